/*
 * Binds each element of a list to a freshly inflated copy of one layout, with a class named at
 * construction supplying the bindings by reflection. That class's object2Map turns an element into
 * a map from keys to values. Each key is resolved to a view id, and a parser from ParserFactory
 * fills that widget; values for image widgets are first wrapped with the loading drawable. Its
 * beforeComplete then receives the finished view for any last changes. Reflection or binding
 * failures are only printed, so a row may come back partly filled.
 */
package com.lanterel.simples.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.inter.I_Adapter;
import com.lanterel.simples.tools.MapGetter;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SimplesBaseIAdapter implements I_Adapter {
    private SimplesBaseActivity activity = null;
    // 传入的List集合
    private List<?> list = null;
    // 需要每次重复的layout资源id
    private int layout = 0;
    // 外部自定义类的实例、反射用的Method(2个)
    private Object objUser = null;
    //object2Map
    private Method mtd_map = null;
    //beforeComplete
    private Method mtd_cplt = null;
    // 异步加载图片时显示的图片
    private Drawable image_loading = null;
    // Inflater
    private LayoutInflater inflater = null;
    // 临时变量
    private Object obj = null;
    // 临时变量
    private Map<String, Object> map = null;
    private BaseParser base = null;
    private View view = null;
    private MapGetter getter = null;
    // 临时变量
    private int id = 0;

    public SimplesBaseIAdapter(SimplesBaseActivity activity, List<?> list, String layout,
                               String convertor_clazz, String image_loading) {
        getter = new MapGetter();
        this.list = list;
        this.activity = activity;
        // Resource names are turned into ids by getId, and Android's getIdentifier yields 0 for an
        // unknown name.
        this.layout = getId(layout, "layout");
        inflater = activity.getLayoutInflater();
        if (image_loading != null) {
            this.image_loading = activity.getResources().getDrawable(getId(image_loading, "drawable"));
        }
        // getDeclaredMethod finds only methods declared on the class itself, not inherited ones.
        // On any failure here objUser and the methods stay null, and each later getView only
        // prints the resulting exception.
        try {
            Class<?> clazz = Class.forName(convertor_clazz);
            objUser = clazz.newInstance();
            mtd_map = clazz.getDeclaredMethod("object2Map", Object.class, SimplesBaseActivity.class, int.class, View.class);
            mtd_cplt = clazz.getDeclaredMethod("beforeComplete", View.class, Object.class, SimplesBaseActivity.class, int.class);
            mtd_map.setAccessible(true);
            mtd_cplt.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View parent) {
        obj = null;
        obj = list.get(position);
        // A new view is inflated on every call with no reuse, so views returned earlier are never
        // touched by later calls.
        view = inflater.inflate(layout, null);
        try {
            map = null;
            map = (Map<String, Object>) mtd_map.invoke(objUser, obj, activity, position, view);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Each map key is passed through the getter before being looked up as an id
                    // resource in this package.
                    id = getId(getter.getKey(entry.getKey()), "id");
                    base = ParserFactory.createParser(activity, view, id);
                    if (base instanceof ImageParser) {
                        base.adapterInit(parent, new ImageBuffer(
                                entry.getValue(), image_loading));
                    } else {
                        base.adapterInit(parent, entry.getValue());
                    }
                }
            }
            if (mtd_cplt != null) {
                mtd_cplt.invoke(objUser, view, obj, activity, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private int getId(String name, String type) {
        return activity.getResources().getIdentifier(name, type,
                activity.getPackageName());
    }

}
