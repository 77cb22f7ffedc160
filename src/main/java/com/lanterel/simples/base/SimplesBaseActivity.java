/*
 * Base activity that configures itself from the XML resource named simples, using the activity
 * element whose name attribute matches the name the manager derives from this class. onCreate
 * pushes the activity onto the manager, then runs setLayout, getData, init, setTwiceBack,
 * setUnNetListenerAndData, bindViews and netDone in that order. The shared parser field is left on
 * the activity start tag by initParser, and each step resumes from where the previous one left it.
 * Tags marked netloading are finished on the main thread only after a NetLoader subclass's
 * netLoading has run on the pool. Per-view background requests go through simplesNetDone, Net and
 * netHandler.
 */
package com.lanterel.simples.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanterel.simples.bean.PopupPackage;
import com.lanterel.simples.bean.Result;
import com.lanterel.simples.constant.I_Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.OnGPSLoadListener;
import com.lanterel.simples.manager.SimplesBaseActivityManager;
import com.lanterel.simples.special.SimplesAddressGetter;
import com.lanterel.simples.tools.ResultSearcher;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SimplesBaseActivity extends Activity
{
	/**
	 * Shown when the activity tag has no twicebacktext, or when the named property resolves to
	 * null.
	 */
	private final static String DEFAULT_TWICEBACK_TEXT = "再按一次退出";
	/**
	 * Used both as the sleep in runBack, in milliseconds, and as the duration argument of every
	 * twice-back Toast.
	 */
	private final static int TOAST_DURATION = 3000;
	/**
	 * Replaced on every initParser call; setLayout, setTwiceBack and the two tag walks depend on
	 * its current position.
	 */
	private XmlResourceParser parser = null;
	private String finish_anim_enter = null;
	private String finish_anim_exit = null;
	/**
	 * Shared by runNet, runBack and every Net task, so the initial load, the back-press timer and
	 * per-view requests can run at the same time.
	 */
	public ExecutorService pool = Executors.newCachedThreadPool();
	public List<Result> listResult = new ArrayList<Result>();//记录标签控件的结果
	private boolean bExistsXml = false;
	private boolean bTwiceBack = false;
	/**
	 * True means the next back press only shows the toast. runBack restores it TOAST_DURATION ms
	 * after it is cleared, so a second press inside that window really exits.
	 */
	private boolean bEndTwice = true;
	public ViewFlipper viewflipper = null;//主ViewFlipper
	private Map<String , PopupPackage> mapPop = null;//自定义窗口集合
	private AlertDialog dlg_net_loading = null;//网络加载dialog
	private boolean bRegister = true;//是否注册入栈
	private OnActivityReturn atyReturn = null;//返回监听器
	private boolean bOpen_loading = true;//网络加载状态,默认显示网络加载
	/**
	 * Cleared only in hCreate, so it stays true until runNet's netLoading has finished and the
	 * deferred tags are initialised.
	 */
	private boolean isLoading = true;
	private boolean bEnd = false;//是否结束所有在栈中的activity
	/**
	 * Created on the main thread during construction, so handleMessage runs on the UI thread after
	 * netLoading returns on the pool.
	 */
	private Handler hCreate = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			isLoading = false;
			try
			{
				// Walks the parser that netDone reopened, initialising only the tags marked
				// netloading="true".
				setNetListenerAndData();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			dismissLoading();
			if(SimplesBaseActivity.this instanceof NetViewBinder)
				((NetViewBinder)SimplesBaseActivity.this).netBind();
		}
	};
	/**
	 * Runs on the pool; if interrupted it returns without re-arming, so the twice-back prompt
	 * stays off.
	 */
	private Runnable runBack = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(TOAST_DURATION);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				return;
			}
			bEndTwice = true;
		}
	};
	private LocationClient client = null;//百度地图定位
	/**
	 * Delivers a fix to whichever of OnGPSLoadListener and OnAddressGetListener this activity
	 * implements, possibly both.
	 */
	private BDLocationListener locationListener = new BDLocationListener()
	{
		@Override
		public void onReceivePoi(BDLocation location)
		{
		}

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if(SimplesBaseActivity.this instanceof OnGPSLoadListener)
			{
				OnGPSLoadListener l = (OnGPSLoadListener) SimplesBaseActivity.this;
				l.getLocation(location.getLatitude(), location.getLongitude());
			}
			if(SimplesBaseActivity.this instanceof SimplesAddressGetter.OnAddressGetListener)
			{
				SimplesAddressGetter g = new SimplesAddressGetter(SimplesBaseActivity.this);
				g.setOnAddressGetListener((SimplesAddressGetter.OnAddressGetListener)SimplesBaseActivity.this);
				g.getAddress(location.getLatitude(), location.getLongitude());
			}
			// Stops the client after one location has been handled, so getLocation yields a single
			// fix per call.
			client.stop();
		}
	};
	/**
	 * Background half of the initial load. The message it sends hands control back to hCreate on
	 * the main thread.
	 */
	private Runnable runNet = new Runnable()
	{
		@Override
		public void run()
		{
			((NetLoader)SimplesBaseActivity.this).netLoading();
			hCreate.obtainMessage().sendToTarget();
		}
	};//初始化网络加载集合的runnable
	/**
	 * Overwritten by each simplesNetDone call, so netHandler dismisses the dialog according to the
	 * most recent request.
	 */
	private boolean bLoading = true;
	/**
	 * Main-thread half of a simplesNetDone request. A non-null string from handling is matched
	 * against listResult by ResultSearcher for the same view and runnable.
	 */
	private Handler netHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(bLoading)
				dismissLoading();
			NetStruct net = (NetStruct) msg.obj;
			View view = net.view;
			NetRunnable runnable = net.run;
			String result = runnable.handling(view);
			if(result != null)
			{
				ResultSearcher searcher = new ResultSearcher(SimplesBaseActivity.this, view, runnable);
				searcher.doResult(listResult, result);
			}
		}
	};

	public void setActivityReturn(OnActivityReturn l)
	{
		this.atyReturn = l;
	}

	/**
	 * An existing entry with the same id is replaced.
	 */
	public void addPopWindow(String id, PopupPackage pp)
	{
		if(mapPop == null)
			mapPop = new HashMap<String, PopupPackage>();
		mapPop.put(id, pp);
	}

	/**
	 * Precondition: id was added through addPopWindow, otherwise mapPop lookups throw. If a user
	 * object is set, its onStart method is invoked reflectively with (activity, content view,
	 * popup) before every show.
	 */
	private PopupWindow initPop(String id)
	{
		PopupPackage pp = mapPop.get(id);
		if(pp.getObjUser() != null)
		{
			try
			{
				pp.getMethodStart().invoke(pp.getObjUser(), this, pp.getPop().getContentView(), pp.getPop());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return pp.getPop();
	}

	/**
	 * The visible frame's top is the space taken by the status bar, so this is only meaningful
	 * once the window has been laid out.
	 */
	public int getStatusHeight()
	{
		Rect rect = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	/**
	 * When the popup is already showing nothing happens, so onStart is not called again.
	 */
	public void popPopupWindow(String id, View anchor, int xoff, int yoff)
	{
		PopupWindow pop = mapPop.get(id).getPop();
		if(!pop.isShowing())
			initPop(id).showAsDropDown(anchor, xoff, yoff);
	}

	public void popPopupWindow(String id, View parent, int gravity, int x, int y)
	{
		PopupWindow pop = mapPop.get(id).getPop();
		if(!pop.isShowing())
			initPop(id).showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Anchors to the first child of the android.R.id.content frame, which is the root of the
	 * layout set by setContentView.
	 */
	public void popPopupWindowInActivity(String id, int gravity, int x, int y)
	{
		PopupWindow pop = mapPop.get(id).getPop();
		if(!pop.isShowing())
		{
			pop = initPop(id);
			pop.showAtLocation(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), gravity, x, y);
		}
	}

	/**
	 * Same precondition as initPop: id must have been registered.
	 */
	public void dismissPopWindow(String id)
	{
		PopupWindow pop = mapPop.get(id).getPop();
		if(pop.isShowing())
			pop.dismiss();
	}

	public void showLoading()
	{
		if(dlg_net_loading != null)
			dlg_net_loading.show();
	}

	public void dismissLoading()
	{
		if(dlg_net_loading != null)
		{
			if(dlg_net_loading.isShowing())
				dlg_net_loading.dismiss();
		}
	}

	/**
	 * Needs a no-arg constructor. Each field declared directly on clazz receives the string extra
	 * of the same name, so fields must accept a String, and a missing extra leaves null.
	 */
	public Object fillIntentObject(Intent intent, Class<?> clazz) throws InstantiationException, IllegalAccessException
	{
		Field[] fields = clazz.getDeclaredFields();
		Object obj = clazz.newInstance();
		for(Field f : fields)
		{
			f.setAccessible(true);
			f.set(obj, intent.getStringExtra(f.getName()));
		}
		return obj;
	}

	public SimplesBaseActivityManager getManager()
	{
		return SimplesBaseActivityManager.getActivityManager(this);
	}

	/**
	 * Looks for <package name=packageName> inside the current activity and stops at </activity>
	 * if it is absent. A tag whose refreshData throws is skipped and the walk continues.
	 */
	public void initPackage(String packageName)
	{
		try
		{
			// initParser leaves the parser on this activity's start tag, so the search is limited
			// to that activity's body.
			if(initParser())
			{
				//先查找指定packageName
				while(true)
				{
					if("package".equals(parser.getName()) && packageName.equals(parser.getAttributeValue(null, "name")))
						break;
					else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("activity"))
						break;
					else
						parser.next();
				}
				// The walk starts on the package start tag itself and calls refreshData, not init,
				// on each child that has a parser, ending at </package> or </activity>.
				while (true)
				{
					if("package".equals(parser.getName()) && parser.getEventType() == XmlPullParser.END_TAG)
						break;
					else if (parser.getEventType() == XmlPullParser.END_TAG && "activity".equals(parser.getName()))
						break;
					else if(parser.getEventType() == XmlPullParser.START_TAG)
					{
						BaseParser base = ParserFactory.createParser(this, parser.getName());
						if(base != null)
						{
							try
							{
								base.refreshData(parser);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								parser.next();
								continue;
							}
						}
						parser.next();
					}
					else
						parser.next();
				}
				parser.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			(SimplesBaseActivityManager.getActivityManager(this)).pushActivity(SimplesBaseActivity.this);
			// The later steps rely on this order: setLayout and setTwiceBack read activity-tag
			// attributes before setUnNetListenerAndData moves the parser past that tag and closes
			// it.
			setLayout();
			getData(getIntent());
			init();
			setTwiceBack();
			setUnNetListenerAndData();
			bindViews();
			netDone();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Dismisses any popup still showing so none outlives its activity window.
		if(mapPop != null)
		{
			for (Map.Entry<String, PopupPackage> entry : mapPop.entrySet())
			{
				PopupPackage pack = entry.getValue();
				if(pack.getPop() != null)
				{
					if(pack.getPop().isShowing())
						pack.getPop().dismiss();
				}
			}
		}
		// finishWithoutRegister clears bRegister, and then the manager stack is not popped.
		if(bRegister)
			SimplesBaseActivityManager.getActivityManager(SimplesBaseActivity.this).popActivity();
		super.onDestroy();
		// With end="true", the manager is released and the process is terminated after this
		// activity is destroyed.
		if(bEnd)
		{
			getManager().release();
			System.exit(0);
		}
	}

	@Override
	public void onBackPressed()
	{
		// A first press only shows the toast and returns. A press while bEndTwice is still false
		// falls through to the normal back handling and the finish animation.
		if(bTwiceBack && bEndTwice)
		{
			try
			{
				// The parser has been advanced and closed by onCreate, so it is reopened to read
				// twicebacktext from the activity tag, and closed again.
				initParser();
				String twicebacktext = parser.getAttributeValue(null, "twicebacktext");
				parser.close();
				if(twicebacktext == null)
					Toast.makeText(this, DEFAULT_TWICEBACK_TEXT, TOAST_DURATION).show();
				else
				{
					// The attribute value is used as a property name read from this activity by
					// SimplesTools, and the result's string form is shown.
					Object obj = SimplesTools.getPropertyValue(getClass(), this, twicebacktext);
					if(obj == null)
						Toast.makeText(this, DEFAULT_TWICEBACK_TEXT, TOAST_DURATION).show();
					else
						Toast.makeText(this, String.valueOf(obj), TOAST_DURATION).show();
				}
				bEndTwice = false;
				pool.submit(runBack);
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				super.onBackPressed();
			}
		}
		super.onBackPressed();
		doTransAnim();
	}

	private void doTransAnim()
	{
		// getIdentifier yields 0 for an unknown name, and 0 in overridePendingTransition means no
		// animation for that side.
		int ent = 0; 
		int ext = 0;
		if(finish_anim_enter != null)
			ent = getId(finish_anim_enter, "anim");
		if(finish_anim_exit != null)
			ext = getId(finish_anim_exit, "anim");
		overridePendingTransition(ent, ext);
	}

	public void redoNet()
	{
		try
		{
			netDone();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode and data are forwarded; requestCode is dropped.
		if(atyReturn != null)
			atyReturn.onReturn(resultCode, data);
	}

	public boolean isLoading()
	{
		return isLoading;
	}

	private void bindViews()
	{
		if(this instanceof ViewBinder)
			((ViewBinder)SimplesBaseActivity.this).bind();
	}

	private void setLayout() throws IOException
	{
		// All attributes below are read while the parser sits on the activity start tag; without a
		// matching tag the activity gets no content view from this method.
		bExistsXml = initParser();
		if(bExistsXml)
		{
			setContentView(getId(parser.getAttributeValue(null, "layout"), "layout"));
			finish_anim_enter = parser.getAttributeValue(null, "finish_anim_enter");
			finish_anim_exit = parser.getAttributeValue(null, "finish_anim_exit");
			String vf_name = parser.getAttributeValue(null, "viewflipper_id");
			if(vf_name != null)
				viewflipper = (ViewFlipper) findViewById(getId(vf_name, "id"));
			String location =  parser.getAttributeValue(null, "gps");
			if("true".equals(location))
				getLocation();
			String loading =  parser.getAttributeValue(null, "net_loading_layout");
			if(loading != null)
				initDialog(loading);
			String open =  parser.getAttributeValue(null, "open_loading");
			if("false".equals(open))
				bOpen_loading = false;
			String end =  parser.getAttributeValue(null, "end");
			if("true".equals(end))
				bEnd = true;
		}
	}

	/**
	 * Only builds the dialog; showLoading and dismissLoading do the showing and hiding.
	 */
	private void initDialog(String layout)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(getId(layout, "layout"), null);
		builder.setView(v);
		dlg_net_loading = builder.create();
	}

	/**
	 * Starts Baidu location and asks for one fix; the result arrives in locationListener.
	 */
	private void getLocation()
	{
		client = new LocationClient(this);
		client.registerLocationListener(locationListener);
		client.start();
		client.requestLocation();
	}

	private void netDone() throws Exception
	{
		// Reopens the parser so that setNetListenerAndData, run later by hCreate, can walk the
		// activity body again from its start tag.
		if(initParser())
		{
			// beforeLoading runs on the main thread before the dialog is shown and netLoading is
			// queued. Non-NetLoader activities skip all of this.
			if(this instanceof NetLoader)
			{
				((NetLoader)SimplesBaseActivity.this).beforeLoading();
				if(bOpen_loading)
					showLoading();//网络加载动画
				pool.submit(runNet);
			}
		}
	}

	/**
	 * Must run before setUnNetListenerAndData, while the parser is still on the activity start
	 * tag.
	 */
	private void setTwiceBack() throws Exception
	{
		if(bExistsXml)
		{
			String twiceback = parser.getAttributeValue(null, "twiceback");
			if("true".equals(twiceback))
				bTwiceBack = true;
		}
	}

	/**
	 * First pass over the activity body. Tags not marked netloading are fully initialised now;
	 * netloading tags only get beforeNetInit, and their init is deferred to setNetListenerAndData.
	 */
	private void setUnNetListenerAndData() throws Exception
	{
		if(bExistsXml)
		{
			while(true)
			{
				if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("activity"))
					break;
				else if(parser.getEventType() == XmlPullParser.END_DOCUMENT)
					return;
				else
				{
					if(parser.getEventType() == XmlPullParser.START_TAG)
					{
						// Handled by Resulter and skipped with continue, so a global_result tag
						// never reaches ParserFactory.
						if(parser.getName().equals("global_result"))//添加全局结果监听器
						{
							Resulter result = new Resulter(SimplesBaseActivity.this);
							result.initGlobalResult(parser);
							parser.next();
							continue;
						}
						String netloading = parser.getAttributeValue(null, "netloading");
						// A null parser means the tag name has no handler, and the tag is ignored.
						BaseParser base = ParserFactory.createParser(this, parser.getName());
						if(!("true".equals(netloading)))
						{
							if(base != null)
							{
								base.init(parser);
							}
						}
						else
						{
							if(base != null)
							{
								base.beforeNetInit(parser);
							}
						}
					}
					parser.next();
				}
			}
			parser.close();
		}
	}

	/**
	 * Second pass, run on the main thread after netLoading. Tags without netloading="true" were
	 * already handled and are skipped here.
	 */
	private void setNetListenerAndData() throws Exception
	{
		if(bExistsXml)
		{
			while(true)
			{
				if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("activity"))
					break;
				else if(parser.getEventType() == XmlPullParser.END_DOCUMENT)
					return;
				else
				{
					if(parser.getEventType() == XmlPullParser.START_TAG)
					{
						String netloading = parser.getAttributeValue(null, "netloading");
						BaseParser base = ParserFactory.createParser(this, parser.getName());
						if("true".equals(netloading))
						{
							if(base != null)
							{
								base.init(parser);
							}
						}
					}
					parser.next();
				}
			}
			parser.close();
		}
	}

	/**
	 * Resolves a resource by name in the app's own package; returns 0 when no such resource
	 * exists.
	 */
	private int getId(String name, String type)
	{
		return (getResources().getIdentifier(name, type, getPackageName()));
	}

	/**
	 * Loads res/xml/simples.xml and scans for the activity tag matching this class. It returns
	 * true with the parser on that start tag, and false once the document ends without a match.
	 */
	private boolean initParser() throws IOException
	{
		try
		{
			parser = getResources().getXml(getResources().getIdentifier("simples", "xml", getPackageName()));
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if(parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("activity") && (parser.getAttributeValue(null, "name").equals(getManager().getNameFromPackageClass(getClass().getName()))))
					return true;
				else
					parser.next();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public int simplesNoramlRequestCode()
	{
		return I_Constant.NORMAL_REQUESTCODE;
	}

	@Override
	public void finish()
	{
		super.finish();
		doTransAnim();
	}

	/**
	 * Calls super.finish directly, so no finish animation is applied, and onDestroy leaves the
	 * manager stack alone.
	 */
	public void finishWithoutRegister()
	{
		bRegister = false;
		super.finish();
	}

	public void simplesNetDone(View vOwner , NetRunnable run)
	{
		simplesNetDone(vOwner, run, true);
	}

	/**
	 * loading(view) runs on the pool thread; handling(view) later runs on the main thread through
	 * netHandler.
	 */
	public void simplesNetDone(View vOwner , NetRunnable run , boolean bLoading)
	{
		this.bLoading = bLoading;
		if(bLoading)
			showLoading();
		pool.submit(new Net(new NetStruct(run , vOwner)));
	}

	/**
	 * Background half of a simplesNetDone request; it forwards the same NetStruct to netHandler.
	 */
	private class Net implements Runnable
	{
		private NetStruct net = null;

		public Net(NetStruct net)
		{
			this.net = net;
		}

		@Override
		public void run()
		{
			net.run.loading(net.view);
			Message message = netHandler.obtainMessage();
			message.obj = net;
			message.sendToTarget();
		}
	}

	/**
	 * Pairs a request's runnable with the view it acts on, so both reach netHandler in one
	 * Message.obj.
	 */
	private class NetStruct
	{
		public View view;
		public NetRunnable run;

		public NetStruct(NetRunnable run , View view)
		{
			this.view = view;
			this.run = run;
		}
	}

	/**
	 * Called with the launching intent after the layout is set and before init.
	 */
	protected abstract void getData(Intent intent);
	protected abstract void init();
}
