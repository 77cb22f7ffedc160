/*
 * Adapter for a ListView in which each row shows line_num consecutive list elements, all bound
 * into one shared row layout. getView reuses the recycled row view when one is given. For each
 * element it calls the convertor's object2Map with the row position and the element's slot index
 * within the row, then hands each returned entry to a widget parser. The elements actually
 * converted are collected and passed together to beforeComplete for that row. Reflection and
 * binding failures are printed and skipped one entry at a time.
 */
package com.lanterel.simples.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.tools.MapGetter;
import com.lanterel.simples.widget.ListView;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimplesBaseMutiAdapter extends BaseAdapter {
    private SimplesBaseActivity activity = null;
    // 多行显示ListView
    private ListView lv = null;
    // 传入的List集合
    private List<?> list = null;
    // 需要每次重复的layout资源id
    private int layout = 0;
    // 显示几行
    private int line_num = 0;
    // 外部自定义类的实例、反射用的Method(2个)
    private Object objUser = null;
    /**
     * Both methods are found with getMethod, so they must be public and may be inherited; they
     * stay null if the lookup fails.
     */
    private Method method_convertor = null;
    private Method method_other = null;
    // 异步加载图片时显示的图片
    private Drawable image_loading = null;
    // 临时变量
    private View v = null;
    // 临时变量
    private Map<String, Object> map = null;
    // 临时变量
    private int i = 0;
    private BaseParser base = null;
    /**
     * Holds the elements of the current row; it is rebuilt on each getView call and handed to
     * beforeComplete.
     */
    private List<Object> listUsing = null;

    // 临时变量
    private int id = 0;
    private MapGetter getter = null;

    /**
     * convertor_class 中必须有两个方法<br>
     * 方法一：<br>
     * Map<String,Object> object2Map(Object o,SimplesBaseActivity
     * activity,int position,int i,View convertView);<br>
     * 方法二：<br>
     * void beforeComplete(View convertView,List<Object> list,SimplesBaseActivity
     * activity,int position);
     *
     * @param activity
     * @param lv
     * @param list
     * @param convertor_class
     * @param layout
     * @param line_num
     * @param image_loading
     */
    public SimplesBaseMutiAdapter(SimplesBaseActivity activity, ListView lv,
                                  List<?> list, String convertor_class, String layout, int line_num,
                                  String image_loading) {
        getter = new MapGetter();
        this.activity = activity;
        this.list = list;
        this.lv = lv;
        this.layout = getId(layout, "layout");
        this.line_num = line_num;
        try {
            Class<?> clazz = Class.forName(convertor_class);
            objUser = clazz.newInstance();
            method_convertor = clazz.getMethod("object2Map", Object.class,
                    SimplesBaseActivity.class, int.class, int.class, View.class);
            method_other = clazz.getMethod("beforeComplete", View.class,
                    List.class, SimplesBaseActivity.class, int.class);
            method_convertor.setAccessible(true);
            method_other.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image_loading != null) {
            this.image_loading = activity.getResources().getDrawable(
                    getId(image_loading, "drawable"));
        }
    }

    @Override
    public int getCount() {
        int size = 0;
        if (list == null) {
            size = 0;
        } else {
            // Rows are the list size divided by line_num, rounded up. For example, 7 elements with
            // line_num 3 give 7/3 = 2, plus 1 for the remainder, so 3 rows. line_num must be above
            // zero, since it is a divisor here.
            if (list.size() % line_num == 0) {
                size = list.size() / line_num;
            } else {
                size = list.size() / line_num + 1;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 每一行显示 line_num 个元素，逐个通过 object2Map 映射后绑定到控件上，
     * 最后调用 beforeComplete 处理该行用到的全部元素。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            v = activity.getLayoutInflater().inflate(layout, null);
        } else {
            v = convertView;
        }
        listUsing = new ArrayList<Object>();
        // Slot i maps to element line_num * position + i, and the loop stops early once that index
        // reaches the list size. In the 7-element example, row 2 converts only element 6, because
        // 3*2+1 equals 7.
        for (i = 0; i < line_num && line_num * position + i != list.size(); i++) {
            map = null;
            try {
                map = (Map<String, Object>) method_convertor.invoke(objUser,
                        list.get(line_num * position + i), activity, position,
                        i, v);
                // An element is added only after object2Map returns without throwing, so a failed
                // element is left out of what beforeComplete sees.
                listUsing.add(list.get(line_num * position + i));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    id = getId(getter.getKey(entry.getKey()), "id");
                    base = ParserFactory.createParser(activity, v, id);
                    // Image values are wrapped with the loading drawable. Every entry is bound
                    // against lv and has its own failure caught, so one bad entry does not stop
                    // the rest.
                    if (base instanceof ImageParser) {
                        try {
                            base.adapterInit(lv, new ImageBuffer(
                                    entry.getValue(), image_loading));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            base.adapterInit(lv, entry.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        // This is called once per row, after all slots, even when no element converted and
        // listUsing is empty.
        if (method_other != null) {
            try {
                method_other.invoke(objUser, v, listUsing, activity, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    private int getId(String name, String type) {
        return activity.getResources().getIdentifier(name, type,
                activity.getPackageName());
    }

}
