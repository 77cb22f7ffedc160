/*
 * Runs a category browser screen. netLoading fills listMain with top-level categories and listHot
 * with the "热门" entries. A tap on a row of lvMain stores that row's name and position in type and
 * index, shows the progress bar and starts the net runnable. Its loading step reads that
 * category's entries, and its handling step switches lvList to the "hot" or "other" adapter, hides
 * the bar and clears bLoading. Pressing Enter in a text field closes the screen.
 */
package com.work.moman;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.work.moman.bean.SortInfo;
import com.work.moman.bean.SortOtherInfo;
import com.work.moman.tools.MyTools;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnKeyListener;
import com.lanterel.simples.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener,NetLoader,SimplesBaseOnItemClickListener.OnItemClickListener,SimplesBaseOnKeyListener.OnKeyListener{

	private List<SortInfo>listMain=new ArrayList<>();
	private List<SortInfo>listHot=new ArrayList<>();
	private List<SortOtherInfo>listOther=new ArrayList<>();
	/**
	 * The picked category's entries, read on the pool. handling puts them into listOther on the UI
	 * thread, since the list may be showing listOther meanwhile.
	 */
	private List<SortOtherInfo>listRead=null;
	public String type=null;
	private int index=0;
	/**
	 * True from a tap on lvMain until handling ends. Taps that arrive meanwhile are dropped, so
	 * type and index stay as the running load expects.
	 */
	private boolean bLoading=false;
	
	@Override
	protected void getData(Intent intent) {
		
	}
	
	@Override
	protected void init() {
		type="热门";
	}
	
	@Override
	public String onClick(View v) {
		if(v.getId()==R.id.llBack)
		{
			finish();
		}
		return null;
	}
	
	@Override
	public void beforeLoading() {
		
	}
	
	@Override
	public void netLoading() {
		readMain();
		listHot.addAll(MyTools.getListInfosByName("热门"));
	}

	private NetRunnable net=new NetRunnable() {
		
		@Override
		public void loading(View v) {
			readSecond(index);
		}
		
		@Override
		public String handling(View v) {
			ListView lv=(ListView)findViewById(R.id.lvList);
			// type was copied from the tapped row's name, so this branch matches the test in
			// readSecond. For "热门", listRead was not refreshed and is left unused.
			if(type.equals("热门"))
			{
				lv.setAdapter("hot");
			}else
			{
				listOther.clear();
				listOther.addAll(listRead);
				lv.setAdapter("other");
			}
			BaseAdapter ba=(BaseAdapter)lv.getAdapter();
			ba.notifyDataSetChanged();
			findViewById(R.id.pb).setVisibility(View.GONE);
			// Cleared only after the views are updated, which reopens lvMain to taps.
			bLoading=false;
			return null;
		}
	};
	
	private void readMain()
	{
		listMain.addAll(MyTools.getListInfos("0"));
	}
	
	private void readSecond(int index)
	{
		// index must be a valid position in listMain. For the "热门" entry nothing is read, because
		// that entry shows listHot.
		if(!listMain.get(index).getName().equals("热门"))
		{
			listRead=MyTools.getListOtherInfos(listMain.get(index).getId());
		}
	}
	
	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId()==R.id.lvMain)
		{
			if(!bLoading)
			{
				bLoading=true;
				type=listMain.get(position).getName();
				// Both are set before simplesNetDone, since loading reads index to choose the
				// category and handling reads type.
				index=position;
				simplesNetDone(parent, net);
				ListView lv=(ListView)findViewById(R.id.lvMain);
				BaseAdapter ba=(BaseAdapter)lv.getAdapter();
				ba.notifyDataSetChanged();
				findViewById(R.id.pb).setVisibility(View.VISIBLE);
			}
		}
		return null;
	}
	
	private String kw=null;
	@Override
	public String onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event of Enter acts, so one key press closes the screen once. Every other
		// key, and Enter's up event, returns null.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_ENTER)
		{
			TextView tv=(TextView)v;
			kw=tv.getText().toString();
			finish();
			return "topic";
		}
		return null;
	}

}
