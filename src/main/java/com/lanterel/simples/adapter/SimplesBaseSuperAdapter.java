/*
 * ListView adapter whose rows use one of two layouts, chosen per element by a convertor class
 * loaded by name. For each position, getView asks getLayoutIndex which layout to use, and reuses
 * the recycled view only when its tag holds that same layout id. It then binds the object2Map
 * result through widget parsers and finally calls beforeComplete. maxlength caps how many rows are
 * shown.
 */
package com.lanterel.simples.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.tools.MapGetter;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SimplesBaseSuperAdapter extends BaseAdapter{
	// 异步加载图片时显示的图片
	private Drawable image_loading = null;
    private ListView lv = null;
	//需要显示的列表
	private List<?> list=null;
	//两种布局的资源id
	private int layout_1=0,layout_2=0;
	private SimplesBaseActivity activity=null;
	//外部类的Class
	private Class<?> clazz=null;
	//Class的示例
	private Object user=null;
	private Method method_map=null;
	private Method method_layout=null;
	private MapGetter getter=null;
	private Method otherMethod=null;
	//显示的最大条数
	private int maxlength=-1;
	private View v=null;
	private int index=0;
	//临时变量
	private Object obj=null;
	private Map<String, Object> map=null;
	private BaseParser base=null;
    //临时变量
	private int id=0;
	
	public SimplesBaseSuperAdapter(SimplesBaseActivity activity,ListView lv,List<?> list,int maxlength,String convertor_clazz,String layout_1,String layout_2,String image_loading) {
		getter=new MapGetter();
        this.lv = lv;
		this.activity=activity;
        if (image_loading != null) {
            this.image_loading = activity.getResources().getDrawable(getId(image_loading, "drawable"));
        }
		this.list=list;
		this.layout_1=getId(layout_1, "layout");
		this.layout_2=getId(layout_2, "layout");
		this.maxlength=maxlength;
		
		// The order of lookups matters when one fails: if an earlier step throws, the later
		// methods and the instance stay null. getView then prints the error and falls back to an
		// empty layout_1 row.
		try {
			clazz=Class.forName(convertor_clazz);
			method_map=clazz.getMethod("object2Map", new Class<?>[]{Object.class,SimplesBaseActivity.class,int.class,View.class});
			method_map.setAccessible(true);
			method_layout=clazz.getMethod("getLayoutIndex", new Class<?>[]{Object.class,SimplesBaseActivity.class,int.class});
			method_layout.setAccessible(true);
			user=clazz.newInstance();
			otherMethod=clazz.getMethod("beforeComplete", new Class<?>[]{View.class,Object.class,SimplesBaseActivity.class,int.class});
            otherMethod.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public int getCount() {
		// With maxlength -1 the full size is used; otherwise the smaller of maxlength and the
		// size. For example, maxlength 5 gives 3 for a 3-element list and 5 for a 10-element list.
		return list==null?0:maxlength==-1?list.size():maxlength>list.size()?list.size():maxlength;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure in this method is only printed; v is returned regardless, and a failure
		// before the row's view is chosen gives a fresh, unbound row of layout_1.
		v=null;
		try {
			obj=list.get(position);
			// Index 0 selects layout_1, and any other value selects layout_2.
			index=(Integer) method_layout.invoke(user, new Object[]{obj,activity,position});
			if(index == 0){
				// The tag stores the layout id the view was inflated from, so a recycled view of
				// the other layout is not reused. The id is boxed as an Integer for the equals
				// check.
				if(convertView==null||!convertView.getTag().equals(layout_1)){
					v=((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_1, null);
					v.setTag(layout_1);
				}else{
					v=convertView;
				}
			}
			else{
				if(convertView==null||!convertView.getTag().equals(layout_2)){
					v=((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_2, null);
					v.setTag(layout_2);
				}else{
					v=convertView;
				}
			}
			
			map=null;
			map=(Map<String,Object>) method_map.invoke(user, new Object[]{obj,activity,position,v});
			if(map!=null){
				for(Map.Entry<String, Object> entry:map.entrySet()){
					id=getId(getter.getKey(entry.getKey()), "id");
					base=ParserFactory.createParser(activity, v, id); 
					if(base instanceof ImageParser){
						base.adapterInit(lv,new ImageBuffer(entry.getValue(),image_loading));
					}else{
						base.adapterInit(lv,entry.getValue());
					}
				}
			}
			// This hook's own failure is caught here, so it does not reach the outer handler.
			if(otherMethod!=null){
				try {
					otherMethod.invoke(user, new Object[]{v,list.get(position),activity,position});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(v==null){
			v=((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_1, null);
			v.setTag(layout_1);
		}
		return v;
	}
	
	/**
	 * This getId is public, unlike the other adapters' getId. It returns 0 for a name not found
	 * among this package's resources.
	 */
	public int getId(String name, String type) {
		return activity.getResources().getIdentifier(name, type,
				activity.getPackageName());
	}


}
