/*
 * Keeps one shared manager that holds a stack of open activities, a soft-reference bitmap cache,
 * and two maps read once from the app's "simples" XML resource: prefix packages by tag name, and
 * activity aliases mapped to class names. getActivityManager builds the instance on first call and
 * keeps that call's Context. Later contexts are ignored until release() clears every field and the
 * instance. Activities are pushed as they open and unwound by finishActivityUntil. The name
 * helpers resolve short names, full class names and aliases against the two loaded maps.
 */
package com.lanterel.simples.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.security.ImageMD5;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity管理器，用以管理所有的Activity
 *
 */
public final class SimplesBaseActivityManager {
	/**
	 * 当前实例
	 */
	private static SimplesBaseActivityManager manager = null;
	/**
	 * 缓存区
	 */
	private Map<String,SoftReference<Bitmap>> bmpBuffer = null;
	/**
	 * 调用上下文
	 */
	private Context context = null;
	/**
	 * 所有Activity都放到stackActivity中
	 */
	private Stack<SimplesBaseActivity> stackActivity = null;
	/**
	 * pack放置前缀包名
	 */
	private Map<String , String> mapPackage = null;
	/**
	 * map放置前缀类名和映射类名
	 */
	private Map<String , String> mapActivity = null;
	
	/**
	 * A parse failure in either init method is printed and swallowed. If initPackage throws,
	 * initActivity never runs, so mapActivity stays null and mapPackage may be only partly filled.
	 */
	private SimplesBaseActivityManager(Context context){
		this.context = context;
		stackActivity = new Stack<SimplesBaseActivity>();
		try {
			initPackage();
			initActivity();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * After this, the next getActivityManager call builds a fresh instance and parses the XML
	 * again; anything still holding this object sees only null fields.
	 */
	public void release(){
		bmpBuffer = null;
		context = null;
		stackActivity = null;
		mapPackage = null;
		mapActivity = null;
		manager = null;
	}
	
	/**
	 * 单例管理器
	 * @param context
	 * @return
	 */
	public static SimplesBaseActivityManager getActivityManager(Context context){
		// Only the first call's context is stored; a context passed while an instance exists is
		// ignored.
		if(null == manager){
			manager = new SimplesBaseActivityManager(context);
		}
		return manager;
	}
	
	/**
	 * 添加缓存图片
	 * @param url 图片url
	 * @param bmp 缓存图片
	 */
	public void addBitmapBuffer(String url,Bitmap bmp){
		if(null == bmpBuffer){
			bmpBuffer = new HashMap<String,SoftReference<Bitmap>>();
		}
		// Wrapping in SoftReference lets the garbage collector reclaim bitmaps under memory
		// pressure, so a later get can return null even for a stored url.
		bmpBuffer.put(url, new SoftReference<Bitmap>(bmp));
	}
	
	/**
	 * 获取缓存图片
	 * @param url 图片url
	 * @return
	 */
	public Bitmap getBitmapBuffer(String url){
		// Returns null both when nothing was stored for the url and when the stored bitmap has
		// been reclaimed.
		if(null != bmpBuffer && null != bmpBuffer.get(url)) return bmpBuffer.get(url).get();
		return null;
	}
	
	/**
	 * 添加Activity
	 * @param activity 添加的Activity
	 */
	public void pushActivity(SimplesBaseActivity activity){
		stackActivity.push(activity);
	}
	
	/**
	 * 取出栈顶Activity
	 * @return
	 */
	public SimplesBaseActivity popActivity(){
		// Stack.pop throws EmptyStackException when no activity is on the stack.
		return stackActivity.pop();
	}
	
	/**
	 * 结束Activity，如果activity为null表示，销毁整个程序！如果activity为Activity所在类，则会删除指定Activity
	 * 后所有栈数据。
	 * @param activity 要删除指定的Activity
	 */
	public void finishActivityUntil(Class<?> activity){
		// Pops and finishes activities from the top until the top is exactly the given class, so a
		// subclass does not stop it. Passing null, or a class not on the stack, finishes every
		// activity.
		while(!stackActivity.empty()){
			SimplesBaseActivity temp = stackActivity.lastElement();
			if(temp.getClass() == activity) break;
			popActivity().finishWithoutRegister();
		}
	}
	
	/**
	 * 删除缓存区
	 * @param url 图片url
	 */
	public void delBitmapBuffer(String url){
		if(null != bmpBuffer){
			bmpBuffer.remove(url);
		}
	}
	
	/**
	 * 删除文件缓冲
	 * @param url 文件名
	 */
	public void delFileBuffer(String url){
		// The file path is <external storage>/cache/ followed by the MD5 hex of the url, so it
		// matches files named the same way; nothing happens if the file is absent.
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				.concat("/cache/" + new ImageMD5().getPassword(url)));
		if(file.exists()) file.delete();
	}
	
	/**
	 * 初始化Package
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void initPackage() throws XmlPullParserException, IOException{
		mapPackage = new HashMap<String, String>();
		XmlResourceParser xml = context.getResources().getXml(
				context.getResources().getIdentifier("simples", "xml", context.getPackageName()));
		// Skips events until the <prefix-package> start tag; if the document ends first, the
		// method returns with an empty map.
		while(!(xml.getEventType()==XmlPullParser.START_TAG 
				&& xml.getName().equals("prefix-package"))){// 查找列表根元素
			if(xml.getEventType()==XmlPullParser.END_DOCUMENT){
				return;
			}
			xml.next();
		}
		while(!(xml.getEventType()==XmlPullParser.END_TAG 
				&& xml.getName().equals("prefix-package"))){// 解析子标签
			if(xml.getEventType()==XmlPullParser.END_DOCUMENT){
				return;
			}
			// Every start tag inside the section, including <prefix-package> itself, is stored
			// under its tag name with its "package" attribute. For example, <activity-package
			// package="com.app.ui"/> yields key "activity-package", which the getXxxClassName
			// helpers read.
			if(xml.getEventType()==XmlPullParser.START_TAG){
				mapPackage.put(xml.getName(), xml.getAttributeValue(null, "package"));
			}
			xml.next();
		}
		xml.close();
	}

	/**
	 * 初始化Activity
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void initActivity() throws XmlPullParserException, IOException{
		mapActivity = new HashMap<String, String>();
		XmlResourceParser xml = context.getResources().getXml(
				context.getResources().getIdentifier("simples", "xml", context.getPackageName()));
		while(!(xml.getEventType()==XmlPullParser.START_TAG 
				&& xml.getName().equals("activity-maps"))){// 查找列表根元素
			if(xml.getEventType()==XmlPullParser.END_DOCUMENT){
				return;
			}
			xml.next();
		}
		while(!(xml.getEventType()==XmlPullParser.END_TAG 
				&& xml.getName().equals("activity-maps"))){// 解析子标签
			if(xml.getEventType()==XmlPullParser.END_DOCUMENT){
				return;
			}
			// Only <activity-mapping> tags count; each adds name → class, and a repeated name
			// keeps the later class.
			if(xml.getEventType()==XmlPullParser.START_TAG&&xml.getName().equals("activity-mapping")){
				mapActivity.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "class"));
			}
			xml.next();
		}
		xml.close();
	}
	
	/**
	 * 获得指定Activity的全包名
	 * @param name Activity名
	 * @return
	 */
	public String getActivityClassName(String name){
		String activity = null;
		activity = mapPackage.get("activity-package");
		if(activity != null){
			// For example, with prefix "com.app.ui", "Main" becomes "com.app.ui.Main", while
			// "com.app.ui.Main" contains the prefix and is returned unchanged. The prefix may
			// match anywhere in the name, not only at its start.
			if(name.indexOf(activity)==-1){
				activity = activity.concat("." + name);
			}else{
				activity = name;
			}
		}else{
			activity = name;
		}
		return activity;
	}

	/**
	 * 获得指定Convertor的全包名
	 * @param name Convertor名
	 * @return
	 */
	public String getConvertorClassName(String name){
		String convertor = null;
		convertor = mapPackage.get("convertor-package");
		if(convertor != null){
			// Same resolution as getActivityClassName, using the "convertor-package" entry.
			if(name.indexOf(convertor)==-1){
				convertor = convertor.concat("." + name);
			}else{
				convertor = name;
			}
		}else{
			convertor = name;
		}
		return convertor;
	}
	
	/**
	 * 获得指定Popup的全包名
	 * @param name Popup名
	 * @return
	 */
	public String getPopupClassName(String name){
		String popup = null;
		popup = mapPackage.get("popup-package");
		if(popup != null){
			// Same resolution, using the "popup-package" entry.
			if(name.indexOf(popup)==-1){
				popup = popup.concat("." + name);
			}else{
				popup = name;
			}
		}else{
			popup = name;
		}
		return popup;
	}

	/**
	 * 获得指定Activity的类名
	 * @param name Activity的Key
	 * @return 完成Activity类名
	 */
	public String getClassFromName(String name){
		// Returns null for an alias with no mapping.
		return mapActivity.get(name);
	}

	/**
	 * 获得指定Activity的别名
	 * @param name Activity的完整类名
	 * @return 完成Activity别名
	 */
	public String getNameFromClass(String name){
		String key = null;
		// Reverse lookup by linear scan; if several aliases map to one class, the first in HashMap
		// iteration order wins, and null is returned when none match.
		for(Map.Entry<String,String> entry : mapActivity.entrySet()){ 
			if(entry.getValue().equals(name)){
				key = entry.getKey();
				break;
			}
		} 
		return key;
	}
	
	/**
	 * 获取Activity别名，去掉项目包名
	 * @param name
	 * @return
	 */
	public String getNameFromPackageClass(String name){
		String activityName = null;
		String pack = mapPackage.get("activity-package");
		if(null == pack){
			activityName = name;
		}else{
			// With an activity prefix configured, everything up to the last dot is dropped, so
			// "com.app.ui.Main" is matched as "Main". Without a prefix, the full name must equal
			// the mapped class value.
			activityName = name.substring(name.lastIndexOf(".") + 1);
		}
		String key = null;
		for(Map.Entry<String,String> entry : mapActivity.entrySet()){ 
			if(entry.getValue().equals(activityName)){
				key = entry.getKey();
				break;
			}
		} 
		return key;
	}
}
