/*
 * Shows a paged, searchable list of institutions for the city saved in shared preferences,
 * filtered by district and keyword. The fields city, dist, keys and page form the current query.
 * Each filter change resets page to 0 and, in most paths, empties listInfo, then runs the reload
 * runnable through simplesNetDone: its loading step calls netLoading and its handling step
 * refreshes the list adapter. netLoading sends the query, and the json parser appends the returned
 * entries to listInfo. If no city is stored at start, the address screen is opened and noneAddress
 * runs the query when it returns.
 */
package com.work.moman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.InstitutionInfo;
import com.work.moman.db.MySQLite;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnKeyListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 * 医院
 */
public class InstitutionActivity extends BaseActivity implements
		NetLoader, SimplesBaseOnDownRefreshListener.OnDownRefreshListener, SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnItemClickListener.OnItemClickListener, ViewBinder, SimplesBaseOnKeyListener.OnKeyListener {

	/******************************************************
	 * data
	 */
	private List<InstitutionInfo> listInfo = new ArrayList<InstitutionInfo>();
	/**
	 * Zero-based index of the next page to request; netLoading sends it and then increments it, so
	 * after the first load of page 0 it holds 1.
	 */
	private int page = 0;
	/**
	 * Always sent in the query; read from shared preferences in init and in both return callbacks.
	 */
	private String city = null;
	/**
	 * Optional district filter; null leaves the "dist" parameter out of the request.
	 */
	private String dist = null;
	/**
	 * Backing data for the lvSelect adapter, refilled with the current city's districts each time
	 * the district panel opens.
	 */
	private List<String> listSel = new ArrayList<String>();
	private MySQLite sql = null;
	/**
	 * Search keyword set in onKey; null leaves the "keys" parameter out.
	 */
	private String keys = null;
	
	/******************************************************
	 * others
	 */
	/** 地址页面返回接口 */
	private OnActivityReturn noneAddress = new OnActivityReturn() {

		@Override
		public void onReturn(int resultCode, Intent intent) {
			// The address screen's choice is read back from shared preferences, not from the
			// returned intent; if no city was saved, nothing is loaded.
			SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
			city = sp.getString(Constant.SP_CITY, null);

			if (city != null) {
				TextView tv = (TextView) findViewById(R.id.tvCity);
				tv.setText(city);

				// Resets the query so the new city starts at page 0 with no district or keyword.
				page = 0;
				keys = null;
				dist = null;
				simplesNetDone(null, reload);
			}

		}
	};

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	protected void init() {
		MobclickAgent.onEvent(this, Constant.UMENG_INSTITUTION);
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(newConsult, new IntentFilter(Constant.NEW_CONSULT));
		
		sql = MySQLite.getInstance(this);
		
		city = getSharedPreferences( Constant.SP,
				Context.MODE_PRIVATE).getString( Constant.SP_CITY, null);
		// With no saved city there is nothing to query, so the address screen is opened with
		// request code 1 and noneAddress handles its return.
		if( city == null)
		{
			Intent intent = new Intent( this, AddressActivity.class);
			this.setActivityReturn( noneAddress);
			startActivityForResult( intent, 1);
		}

	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put( "city", city);
		if( dist != null)
			map.put( "dist", dist);
		if( keys != null)
			map.put( "keys", keys);
		map.put( "page", page+"");
		// The parser appends to listInfo and nothing here clears it, so successive pages pile up
		// in one list.
		connect.connect("get", "yiyuan/search/", map, json);
		// Incremented after the request is issued, so a later call asks for the following page.
		page++;
	}

	@Override
	public void onDownRefresh() {
		// Calls netLoading directly rather than through reload, fetching the next page with the
		// current filters.
		netLoading();
	}

	@Override
	public String onClick(View v) {
		String result = null;
		if (v.getId() == R.id.llCity) {
			result = "address";
		} else if (v.getId() == R.id.llDistrict) {
			ListView lv = (ListView) findViewById( R.id.lvSelect);
			View view = findViewById( R.id.llSelect);
			// The panel toggles; when opening it, the list is tagged "dist" so onItemClick treats
			// a tap as a district choice.
			if( view.getVisibility() == View.GONE)
			{
				lv.setTag( "dist");
				listSel.clear();
				listSel.addAll( sql.getDistrictByCity( city));
				BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
				adapter.notifyDataSetChanged();
				
				view.setVisibility( View.VISIBLE);
			}
			else
				view.setVisibility( View.GONE);
		} else if (v.getId() == R.id.llHome) {
			this.finish();
		} else if (v.getId() == R.id.llZhuanjia) {
			// The screen closes before the key is returned to the base listener.
			this.finish();
			result = "doctor";
			return result;
		} else if (v.getId() == R.id.llCenter) {
			this.finish();
			result = "center";
			return result;
		} else if( v.getId() == R.id.tvCancel)
		{
			// Cancel clears the text box and hides the panel and keyboard, but keys is left as it
			// was, so an earlier keyword stays in later queries.
			EditText ed = (EditText) findViewById( R.id.edSearch);
			ed.setText( "");
			findViewById( R.id.llFind).setVisibility( View.GONE);
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else if( v.getId() == R.id.llSearch)
		{
			View view = findViewById( R.id.llFind);
			if( view.getVisibility() == View.GONE)
				view.setVisibility( View.VISIBLE);
			else
			{
				view.setVisibility( View.GONE);
				InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return result;
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String result = null;
		if (parent.getId() == R.id.lv) {
			// position indexes listInfo directly, so the lv adapter must list entries in listInfo
			// order.
			uid = String.valueOf(listInfo.get(position).getUserid());
			result = "detail";
		}else if( parent.getId() == R.id.lvSelect)
		{
			// The tag was set when the district panel opened in onClick.
			if( parent.getTag().equals( "dist"))
			{
				// The chosen district replaces the filter and drops the keyword; the list is
				// cleared first so old and new results don't mix.
				dist = listSel.get( position);
				page = 0;
				keys = null;
				listInfo.clear();
				simplesNetDone( parent, reload);
				findViewById(R.id.llSelect).setVisibility( View.GONE);
			}
		}
		return result;
	}

	private String uid = null;
	/** 返回接口 */
	private OnActivityReturn cityReturn = new OnActivityReturn() {

		@Override
		public void onReturn(int resultCode, Intent intent) {
			// Unlike noneAddress, this callback resets and reloads even when no city was saved.
			SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
			city = sp.getString(Constant.SP_CITY, null);

			if (city != null) {
				TextView tv = (TextView) findViewById(R.id.tvCity);
				tv.setText(city);

			}
			
			dist = null;
			keys = null;
			page = 0;
			listInfo.clear();
			simplesNetDone( null, reload);

		}
	};

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility( View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver( newConsult);
		super.onDestroy();
	}
	
	private BroadcastReceiver newConsult = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A nonzero NewService.num shows the ivNew badge; zero hides it.
			if( NewService.num != 0)
			{
				findViewById( R.id.ivNew).setVisibility( View.VISIBLE);
			}else
			{
				findViewById( R.id.ivNew).setVisibility( View.GONE);
			}
			
		}
	};

	/** 解析json */
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				// Expects a reply shaped like {"data":[...]}; on a JSONException the trace is
				// printed and listInfo is left unchanged.
				JSONObject json = new JSONObject(data);
				listInfo.addAll( JSON.parseArray( json.getString( "data"), InstitutionInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** 刷新列表 */
	private NetRunnable reload = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			netLoading();
		}

		@Override
		public String handling(View vOwner) {
			// Runs after loading, so the adapter picks up whatever the parser appended.
			ListView lv = (ListView) findViewById(R.id.lv);
			BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
			adapter.notifyDataSetChanged();

			return null;
		}
	};

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility( View.GONE);
	}

	@Override
	public void bind() {
		// Only shows the badge here; hiding it is left to the receiver.
		if( NewService.num != 0)
		{
			findViewById( R.id.ivNew).setVisibility( View.VISIBLE);
		}
		if (city != null) {
			TextView tv = (TextView) findViewById(R.id.tvCity);
			tv.setText(city);
		}
	}

	@Override
	public String onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down event counts, so one Enter press starts one search, not two.
		if( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			MobclickAgent.onEvent( this, Constant.UMENG_INSTITUTION_SEARCH);
			
			listInfo.clear();
			page = 0;
			EditText ed = (EditText) v;
			// The new keyword replaces the old one, but dist is kept, so a search stays within the
			// chosen district.
			keys = ed.getText().toString();
			simplesNetDone( v, reload);
		}
		
		return null;
	}
}
