/*
 * Finds the Activity to start when a view fires a named event, then starts it with intent extras
 * and transition animations. It does this by matching the view against the activity's listResult.
 * doResult calls the public getResultClazz, which derives the view's resource entry name and
 * adapter tag. The private overload then picks one Result and passes it to analyze. analyze copies
 * that Result's animations, forresult settings and resolved params into instance fields, and
 * doResult reads those fields afterwards. Param placeholders are resolved against whichever of
 * click, itemclick or runnable the constructor received, else against the activity itself. A
 * "vf_N" target switches the activity's ViewFlipper in place instead of starting anything.
 */
package com.lanterel.simples.tools;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.Param;
import com.lanterel.simples.bean.Result;
import com.lanterel.simples.constant.I_Constant;
import com.lanterel.simples.flag.I_Flag_Adapter;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取感兴趣的result的工具
 */
public class ResultSearcher
{
	/**
	 * The view whose event is being resolved; its resource id, type and adapter tag select the
	 * Result.
	 */
	private View v = null;
	private SimplesBaseActivity activity = null;
	/**
	 * Each constructor sets at most one of these three; analyze tries them in the order click,
	 * itemclick, runnable, then falls back to the activity.
	 */
	private SimplesBaseOnClickListener.OnClickListener click = null;
	private SimplesBaseOnItemClickListener.OnItemClickListener  itemclick = null;
	private NetRunnable runnable = null;

	/**
	 * Overwritten by analyze from the chosen Result; a null name becomes animation id 0 in
	 * getAnim.
	 */
	private String anim_enter = null, anim_exit = null;
	// intent携带的参数信息
	private Map<String, String> mapIntentParam = null;
	/**
	 * Copied from the chosen Result; a for-result start needs forresult true and a method written
	 * as a ${...} placeholder.
	 */
	private boolean forresult = false;
	private String forresult_method = null;

	public ResultSearcher(SimplesBaseActivity activity, View v)
	{
		this.activity = activity;
		this.v = v;
	}

	public ResultSearcher(SimplesBaseActivity activity, View v, NetRunnable runnable)
	{
		this.activity = activity;
		this.v = v;
		this.runnable = runnable;
	}
	public ResultSearcher(SimplesBaseActivity activity, View parentView, SimplesBaseOnClickListener.OnClickListener click)
	{
		this.activity = activity;
		this.v = parentView;
		this.click = click;
	}

	public ResultSearcher(SimplesBaseActivity activity, View parentView, SimplesBaseOnItemClickListener.OnItemClickListener itemclick)
	{
		this.activity = activity;
		this.v = parentView;
		this.itemclick = itemclick;
	}

	public void doResult(List<Result> list, String result)
	{
		if (result != null)
		{
			Intent intent = null;
			// 获取用户自定义的类
			Class<?> clazz = null;
			try
			{
				// Any exception during lookup, such as ClassNotFoundException or
				// NumberFormatException from a bad "vf_" index, is printed and leaves clazz null,
				// so nothing is started.
				clazz = getResultClazz(activity.listResult, activity.getClass(), v, result);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// clazz is also null when no Result matched or when the target switched the
			// ViewFlipper.
			if (clazz != null)
			{
				intent = new Intent(activity, clazz);
				// 把intent参数携带到目标activity
				for (Iterator<Map.Entry<String, String>> i = mapIntentParam.entrySet().iterator(); i.hasNext();)
				{
					Map.Entry<String, String> entry = i.next();
					intent.putExtra(entry.getKey(), entry.getValue());
				}
				// 为了result数据回传，判断是否startActivityForResult
				if (forresult && forresult_method != null && SimplesTools.isProperty(forresult_method))
				{
					// For example "${onBack}" names a field onBack declared on the activity's own
					// class that holds an OnActivityReturn, which is registered before starting;
					// inherited fields are not found by getDeclaredField.
					String method = SimplesTools.getProperty(forresult_method);
					try {
						Field fi = activity.getClass().getDeclaredField(method);
						fi.setAccessible(true);
						activity.setActivityReturn((OnActivityReturn) fi.get(activity));

					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					// A failed callback lookup is only printed; the activity is still started for
					// result.
					activity.startActivityForResult(intent, I_Constant.NORMAL_REQUESTCODE);
				}
				else
				{
					activity.startActivity(intent);
				}
				// Applied after either start call; a missing or unknown animation name gives 0,
				// which means no animation for that side.
				activity.overridePendingTransition(getAnim(anim_enter), getAnim(anim_exit));
			}
		}
	}

	private int getAnim(String anim)
	{
		// Resolves an animation resource by name in the app package; getIdentifier also returns 0
		// when no such resource exists.
		int anim_int = 0;
		if (anim == null)
		{
			anim_int = 0;
		}
		else
		{
			anim_int = activity.getResources().getIdentifier(anim, "anim", activity.getPackageName());
		}
		return anim_int;
	}

	public Class<?> getResultClazz(List<Result> list, Class<?> aty_clazz, View v, String name) throws Exception
	{
		// Keeps only the entry name, e.g. "pkg:id/btn_ok" becomes "btn_ok".
		String res_name = activity.getResources().getResourceName(v.getId());
		res_name = res_name.substring(res_name.indexOf("/") + 1);

		String extra = null;
		if (v instanceof I_Flag_Adapter)
		{
			// Adapter views add "adapter:" plus their adapter id, the same format Resulter stores,
			// so events from different adapters on one view are told apart.
			extra = "adapter:" + ((I_Flag_Adapter) v).getAdapterIdUsing();
		}
		return getResultClazz(list, aty_clazz, v, res_name, extra, name);
	}

	/**
	 * 支持属性占位符
	 */
	private Class<?> getResultClazz(List<Result> list, Class<?> aty_clazz, Object v, String res_name, String extra, String name)
			throws Exception
	{
		// 启动的activity
		String goalActivityName = null;
		Class<?> clazz = null;

		String target = null;
		// Collects Results without type or res_name, i.e. global results, which are tried only
		// when no view-specific Result matches.
		List<Result> listBuffer = new ArrayList<Result>();
		// 优先匹配resname，并且优先于全局result的事件，
		// 但是若同属于一个resname的不同事件，后面优先于前面
		for (Result r : list)
		{
			if (r.getRes_name() == null || r.getType() == null)
			{
				listBuffer.add(r);
				continue;
			}
			// 不能只通过source_resname，这样无法区分adapter中的事件，set进同一个activity
			// 使用aty_clazz，但是去掉，避免分组之后，同一个组内的viewgroup+event+aty_clazz相同
			if (r.getType().equals(ViewTypeGetter.getType(v)) && r.getRes_name().equals(res_name) && r.getName().equals(name)
					&& (extra == null || extra.equals(r.getExtra())))
			{
				// A match needs equal type, resource name and event name, plus an equal extra when
				// the view has one; the first match in list order is used.
				target = analyze(r);
				if ("-1".equals(target))
				// 设置后直接退出
				{
					// "-1" means analyze already switched the ViewFlipper, so null is returned and
					// doResult starts nothing.
					return clazz;
				}
				break;
				// 同一细节的result不能重复，所以这里break掉
			}
		}

		if (target == null)
		{
			// 优先满足res_name的，若无则满足globalresult
			for (Result r : listBuffer)
			{
				if (r.getName().equals(name))
				{
					target = analyze(r);
					if ("-1".equals(target))
					{
						return clazz;
					}
					break;
				}
			}
		}

		goalActivityName = target;

		// result标签中的name属性，对应class_ 文件中activity标签的id属性
		String clazz_name = activity.getManager().getClassFromName(goalActivityName);

		if (clazz_name != null)
		// 若res_name不存在，不至于找不到类
		{
			goalActivityName = activity.getManager().getActivityClassName(clazz_name);
			// Throws ClassNotFoundException for an unknown name, which doResult catches.
			clazz = Class.forName(goalActivityName);
		}
		return clazz;
	}

	private String analyze(Result r) throws Exception
	{
		// Called once per lookup; it replaces the previous Result's animations, forresult flags
		// and param map, so the fields always describe the last Result analyzed.
		String target = null;
		anim_enter = r.getAnim_enter();
		anim_exit = r.getAnim_exit();

		List<Param> listParam = r.getListParam();
		mapIntentParam = new HashMap<String, String>();

		forresult = r.isForresult();
		forresult_method = r.getForresult_method();

		// Params named "target" choose the destination; every other param becomes an intent extra
		// under its own name.
		for (Param p : listParam)
		{
			if (!p.getName().equals("target"))
			{
				String content = p.getContent();
				Object obj = null;
				if (click != null) {
					obj = SimplesTools.getPropertyValue(click.getClass(), click, content);
				} else if (itemclick != null) {
					obj = SimplesTools.getPropertyValue(itemclick.getClass(), itemclick, content);
				} else if (runnable != null) {
					obj = SimplesTools.getPropertyValue(runnable.getClass(), runnable, content);
				} else {
					obj = SimplesTools.getPropertyValue(activity.getClass(), activity, content);
				}
				// String.valueOf turns a null property into "null".
				mapIntentParam.put(p.getName(), String.valueOf(obj));
			}
			else
			{
				String content = p.getContent();
				if (content.startsWith("vf_") && activity.viewflipper != null)
				{
					// "vf_2" shows child 2 after setting the Result's animations; without a
					// viewflipper the text is used as an ordinary target id.
					int index = Integer.valueOf(content.substring(3));
					int anim_int = getAnim(anim_enter);
					if (anim_int != 0)
					{
						activity.viewflipper.setInAnimation(activity, anim_int);
					}
					anim_int = getAnim(anim_exit);
					if (anim_int != 0)
					{
						activity.viewflipper.setOutAnimation(activity, anim_int);
					}
					activity.viewflipper.setDisplayedChild(index);
					// for judge
					target = "-1";
					// Stops reading params, so any params after a "vf_" target are not put into
					// the map.
					break;
				}
				else
				{
					// If several target params exist, the last non-"vf_" one wins.
					target = p.getContent();
				}
			}
		}

		return target;
	}
}
