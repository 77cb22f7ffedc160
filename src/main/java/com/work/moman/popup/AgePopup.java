/*
 * Lets the user pick a birthday on three wheels (year, month and day) and writes it to the
 * CenterDetailActivity. getListDay derives the day list from the current year and month wheel
 * positions, so the list is rebuilt whenever either of those wheels stops scrolling. Changing the
 * year also snaps the month wheel back to its first entry. On OK the date is stored as a
 * year-month-day string, and the age computed from it is shown.
 */
package com.work.moman.popup;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.CenterDetailActivity;
import com.work.moman.R;
import com.work.moman.tools.MyTools;
import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.listener.OnWheelScrollListener;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年龄(生日)选择
 */
public class AgePopup implements PopupWindowCreator 
{
	/**
	 * Wheel contents are kept as display strings and are parsed back to numbers only in
	 * getListDay.
	 */
	private List<String> listYear = new ArrayList<String>();
	private List<String> listMonth = new ArrayList<String>();
	private List<String> listDay = new ArrayList<String>();
	private Wheel wh1 = null;
	private Wheel wh2 = null;
	private Wheel wh3 = null;
	private PopupWindow pop = null;
	private CenterDetailActivity activity = null;
	
	@Override
	public void onCreate(SimplesBaseActivity ac, View content,
			PopupWindow window) 
	{
		this.activity = (CenterDetailActivity)ac;
		this.pop = window;
		listYear.addAll(getListYear());
		listMonth.addAll(getListMonth());
		
		content.findViewById(R.id.ll1).setVisibility(View.GONE);
		content.findViewById(R.id.ll2).setVisibility(View.GONE);
		content.findViewById(R.id.ll3).setVisibility(View.GONE);
		
		wh1 = (Wheel)content.findViewById(R.id.wh1);
		wh1.setAdapter(new SimplesBaseWheelAdapter(listYear));
		wh1.setTextSizeFromSp(14);
		wh1.addScrollingListener(scroll1);
		
		wh2 = (Wheel)content.findViewById(R.id.wh2);
		wh2.setAdapter(new SimplesBaseWheelAdapter(listMonth));
		wh2.setTextSizeFromSp(14);
		wh2.addScrollingListener(scroll2);
		
		// Must run after wh1 and wh2 are assigned and given their lists, because getListDay reads
		// their current items.
		listDay.addAll(getListDay());
		wh3 = (Wheel)content.findViewById(R.id.wh3);
		wh3.setAdapter(new SimplesBaseWheelAdapter(listDay));
		wh3.setTextSizeFromSp(14);
		
		TextView tv = (TextView)content.findViewById(R.id.tvCancel);
		tv.setOnClickListener(cancel);
		
		tv = (TextView)content.findViewById(R.id.tvOK);
		tv.setOnClickListener(ok);
	}
	
	private View.OnClickListener ok = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String year = listYear.get(wh1.getCurrentItem());
			String month = listMonth.get(wh2.getCurrentItem());
			String day = listDay.get(wh3.getCurrentItem());
			
			// Month and day are not zero-padded, so month 3 and day 7 end the string with "-3-7".
			activity.info.setBirthday(year+"-"+month+"-"+day);
			TextView tv = (TextView)activity.findViewById(R.id.tvAge);
			tv.setText(""+(new MyTools().getAge(activity.info.getBirthday())));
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

	private OnWheelScrollListener scroll1 = new OnWheelScrollListener()
	{
		@Override
		public void onScrollingStarted(Wheel wheel)
		{}
		
		@Override
		public void onScrollingFinished(Wheel wheel) 
		{
			// The month resets to its first entry before the day count is recomputed, so the new
			// day list is built for month 1.
			wh2.setCurrentItem(0);
			listDay.clear();
			listDay.addAll(getListDay());
			wh3.reshow();
		}
	};
	private OnWheelScrollListener scroll2 = new OnWheelScrollListener()
	{
		@Override
		public void onScrollingStarted(Wheel wheel)
		{	
		}
		@Override
		public void onScrollingFinished(Wheel wheel) 
		{
			listDay.clear();
			listDay.addAll(getListDay());
			wh3.reshow();
		}
	};
	
	/**
	 * 获取日
	 */
	private List<String> getListDay()
	{
		int day = 0;
		// Parses the selected strings back to numbers; for example, index 1 on the month wheel is
		// "2".
		int year = Integer.valueOf(listYear.get(wh1.getCurrentItem()));
		int month = Integer.valueOf(listMonth.get(wh2.getCurrentItem()));
		// day stays 0 for a month outside 1 to 12, which yields an empty list; the month wheel
		// only offers 1 to 12.
		switch(month)
		{
		case 1:case 3:case 5:case 7:case 8:case 10:case 12:
			day = 31;
			break;
		case 2:
			// For February, a year divisible by 400 gets 29 days, one divisible by 100 but not 400
			// gets 28, any other multiple of 4 gets 29, and all remaining years get 28.
			if(year%4==0)
			{
				if(year%400==0)
					day = 29;
				else if(year%100==0)
					day = 28;
				else 
					day = 29;
			}	
			else
				day = 28;
			break;
		case 4:case 6:case 9:case 11:
			day = 30;
			break;
		}
		List<String> list = new ArrayList<String>();
		// Builds the strings "1" up to the day count, for example 30 entries for month 4.
		for(int i=1;i<=day;i++)
			list.add(""+i);
		return list;
	}
	
	/**
	 * 获取月
	 */
	private List<String> getListMonth()
	{
		List<String> list = new ArrayList<String>();
		for(int i=1;i<=12;i++)
			list.add(""+i);
		return list;
	}
	
	/**
	 * 获取年
	 */
	private List<String> getListYear()
	{
		List<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		// Yields 100 years counting down from the current one, so index 0 is the current year and
		// index 99 is 99 years earlier.
		for(int i=0;i<100;i++)
		{
			list.add(""+(cal.get(Calendar.YEAR)));
			cal.add(Calendar.YEAR, -1);
		}
		return list;
	}
}
