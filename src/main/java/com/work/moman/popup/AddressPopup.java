/*
 * Drives a three-wheel province, city and district picker in a popup, fed from MySQLite. onCreate
 * fills the three lists with all provinces, the cities of the first province and the districts of
 * that first city. Scrolling the province wheel reloads both lower lists, while scrolling the city
 * wheel reloads only the districts. The OK handler writes the selected triple into the
 * CenterDetailActivity's info and its address text view.
 */
package com.work.moman.popup;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.CenterDetailActivity;
import com.work.moman.R;
import com.work.moman.db.MySQLite;
import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.listener.OnWheelScrollListener;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 */
public class AddressPopup implements PopupWindowCreator
{
	private CenterDetailActivity activity = null;
	private List<String> listProvince = new ArrayList<String>();
	private List<String> listCity = new ArrayList<String>();
	private List<String> listDistrict = new ArrayList<String>();
	private Wheel wh1 = null;
	private Wheel wh2 = null;
	private Wheel wh3 = null;
	/**
	 * v1 to v3 are hidden at rest. A lower wheel's view is shown while a wheel above it scrolls,
	 * and hidden again after that wheel's list is reloaded.
	 */
	private View v1 = null;
	private View v2 = null;
	private View v3 = null;
	private PopupWindow pop = null;
	private MySQLite sql = null;

	@Override
	public void onCreate(SimplesBaseActivity ac, View content,
			PopupWindow window) 
	{
		this.sql = MySQLite.getInstance(ac);
		this.pop = window;
		this.activity = (CenterDetailActivity)ac;
		wh1 = (Wheel)content.findViewById(R.id.wh1);
		wh2 = (Wheel)content.findViewById(R.id.wh2);
		wh3 = (Wheel)content.findViewById(R.id.wh3);
		
		v1 = content.findViewById(R.id.ll1);
		v2 = content.findViewById(R.id.ll2);
		v3 = content.findViewById(R.id.ll3);
		
		listProvince.addAll(sql.getProvinces());
		// get(0) requires the database to hold at least one province, and that province to have at
		// least one city; otherwise this throws IndexOutOfBoundsException.
		listCity.addAll(sql.getCityByProvince(listProvince.get(0)));
		listDistrict.addAll(sql.getDistrictByCity(listCity.get(0)));
		
		wh1.setAdapter(new SimplesBaseWheelAdapter(listProvince));
		wh1.setTextSizeFromSp(14);
		wh1.addScrollingListener(scoll1);
		v1.setVisibility(View.GONE);
		
		wh2.setAdapter(new SimplesBaseWheelAdapter(listCity));
		wh2.setTextSizeFromSp(14);
		wh2.addScrollingListener(scoll2);
		v2.setVisibility(View.GONE);
		
		wh3.setAdapter(new SimplesBaseWheelAdapter(listDistrict));
		wh3.setTextSizeFromSp(14);
		v3.setVisibility(View.GONE);
		
		content.findViewById(R.id.tvOK).setOnClickListener(ok);
		content.findViewById(R.id.tvCancel).setOnClickListener(cancel);
	}
	private View.OnClickListener ok = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Indexes come from the wheels' current items, so each list must already match what
			// its wheel shows.
			String province = listProvince.get(wh1.getCurrentItem());
			String city = listCity.get(wh2.getCurrentItem());
			String district = listDistrict.get(wh3.getCurrentItem());
			
			// Stored as one space-separated string with the province first; for example, the names
			// A, B and C become "A B C".
			activity.info.setCity(province+" "+city+" "+district);
			TextView tv = (TextView)activity.findViewById(R.id.tvAddress);
			tv.setText(activity.info.getCity());
			pop.dismiss();
		}
	};
	private View.OnClickListener cancel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			pop.dismiss();
		}
	};

	@Override
	public void onStart(SimplesBaseActivity ac, View content, PopupWindow window) 
	{
		
	}
	
	private OnWheelScrollListener scoll1 = new OnWheelScrollListener() 
	{	
		@Override
		public void onScrollingStarted(Wheel wheel)
		{
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onScrollingFinished(Wheel wheel)
		{
			// The lists are cleared and refilled in place rather than reassigned, and then the
			// wheel is told to reshow.
			listCity.clear();
			listCity.addAll(sql.getCityByProvince(listProvince.get(wheel.getCurrentItem())));
			wh2.reshow();
			v2.setVisibility(View.GONE);
			
			listDistrict.clear();
			// Districts follow the first city of the new province, not the city wheel's current
			// position.
			listDistrict.addAll(sql.getDistrictByCity(listCity.get(0)));
			wh3.reshow();
			v3.setVisibility(View.GONE);
		}
	};
	
	private OnWheelScrollListener scoll2 = new OnWheelScrollListener() 
	{	
		@Override
		public void onScrollingStarted(Wheel wheel)
		{
			v3.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onScrollingFinished(Wheel wheel)
		{
			listDistrict.clear();
			// Only the district list depends on the city wheel, so the province and city lists are
			// left untouched.
			listDistrict.addAll(sql.getDistrictByCity(listCity.get(wheel.getCurrentItem())));
			wh3.reshow();
			v3.setVisibility(View.GONE);
		}
	};
}
