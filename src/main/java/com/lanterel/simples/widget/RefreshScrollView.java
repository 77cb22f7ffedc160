/*
 * Starts a load-more when a touch ends near the bottom of the content. Each ACTION_UP, unless a
 * load is running, posts a delayed check; if the visible bottom has reached the child's height
 * minus getRefreshHeight(), beforeRefresh runs, onDownRefresh runs on activity.pool, and a second
 * message brings afterRefresh and refreshData back to the handler's thread. The activity passed in
 * must implement OnDownRefreshListener, and bLoading stops new checks from being posted while a
 * load is in flight.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;

public class RefreshScrollView extends ScrollView 
{
	private SimplesBaseActivity activity = null;
	private boolean bLoading = false;
	
	private int do_height = 0;
	private View view = null;
	
	
	private I_Refresh i_refresh = null;
	
	
	public RefreshScrollView(Context context) 
	{
		super(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void setOnDownRefreshListener(I_Refresh refresh,SimplesBaseActivity activity)
	{
		this.i_refresh = refresh;
		this.activity = activity;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		if(ev.getAction() == MotionEvent.ACTION_UP && bLoading == false && i_refresh != null)
		{
			handler.sendEmptyMessageDelayed(1, 50);
		}
		return super.onTouchEvent(ev);
	}
	
	private Runnable refresh = new Runnable() 
	{
		
		@Override
		public void run() 
		{
			try
			{
				((SimplesBaseOnDownRefreshListener.OnDownRefreshListener)activity).onDownRefresh();
			}
			finally
			{
				// Message 2 returns to the handler, so afterRefresh and refreshData run there, also
				// after a failed load.
				handler.obtainMessage(2).sendToTarget();
			}
		}
	};
	
	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that creates this
	 * view.
	 */
	private Handler handler = new Handler(){
		
		private int height = 0;
		
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1)
			{
				height = i_refresh.getRefreshHeight();
				// A refresh height of -1 skips the check.
				if(height == -1)
					return;
				view = RefreshScrollView.this.getChildAt(0);
				// Example: a 2000 px child and refresh height 300 give 1700; a view 800 tall
				// scrolled to 950 has its bottom at 1750, so loading starts.
				do_height = view.getMeasuredHeight() - height;
				//if can load more
				if(do_height <= RefreshScrollView.this.getScrollY()+RefreshScrollView.this.getHeight())
				{
					//mutex
					bLoading = true;
					//hook
					((SimplesBaseOnDownRefreshListener.OnDownRefreshListener)activity).beforeRefresh();
					//collect data
					activity.pool.submit(refresh);
				}
			}
			else
			{
				//hook
				((SimplesBaseOnDownRefreshListener.OnDownRefreshListener)activity).afterRefresh();
				//refresh data
				i_refresh.refreshData();
				//mutex
				bLoading = false;
			}
		}
	};
	
	/**
	 * <p>Title: I_Refresh</p>
	 * <p>Description: refresh interface</p>
	 */
	public interface I_Refresh
	{
		/**
		 * refresh data
		 */
		void refreshData();
		/**
		 * the y position will call
		 */
		int getRefreshHeight();
	}
}
