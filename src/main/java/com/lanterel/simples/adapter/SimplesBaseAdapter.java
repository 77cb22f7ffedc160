/*
 * Binds each row of a list-style view to an item from a list, using a converter class named at
 * construction and called by reflection. getView inflates or reuses the row layout and asks the
 * converter's object2Map for a map from key to value. Each key goes through MapGetter to an "id"
 * resource, and the value goes to the parser ParserFactory builds for that view. After binding,
 * the converter's beforeComplete runs on the same row. Layout, drawable and id names are all
 * looked up by name in the activity's package resources.
 */
package com.lanterel.simples.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.tools.MapGetter;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SimplesBaseAdapter extends BaseAdapter
{
    /**
     * Placeholder wrapped with every image value; it stays null when no loading drawable name is
     * given.
     */
    private Drawable image_loading = null;
    private AdapterView<?> view = null;
    
    private List<?> list = null;
    private int layout = 0;
    private SimplesBaseActivity activity = null;
    private Class<?> convertor = null;
    private Object convertorNewInstance = null;
    private Method convertorMethod = null;
    
    private MapGetter getter = null;
    
    private Method otherMethod = null;
    
    /**
     * Cap on the number of rows shown; -1 means no cap.
     */
    private int maxlength = -1;
    
    /**
     * This field, v and parser carry only the state of the getView call in progress, and the next
     * call overwrites them.
     */
    private Map<String, Object> map = null;
    private View v = null;
    private BaseParser parser = null;
    
    public SimplesBaseAdapter(SimplesBaseActivity activity, AdapterView<?> view, List<?> list, int maxlength, String layout, String convertor, String imageloading)throws Exception
    {
        this.getter = new MapGetter();
        this.view = view;
        this.activity = activity;

        if(imageloading != null)
            this.image_loading = this.activity.getResources().getDrawable(getId(imageloading, "drawable"));
        this.list = list;
        this.layout = getId(layout, "layout");
        this.maxlength = maxlength;
        this.convertor = Class.forName(convertor);
        // getMethod finds only public methods. The converter therefore needs a public
        // object2Map(Object, SimplesBaseActivity, int, View), a public beforeComplete(View,
        // Object, SimplesBaseActivity, int) and a no-argument constructor for newInstance. If any
        // of these is missing, the constructor throws.
        this.convertorMethod = this.convertor.getMethod("object2Map", new Class[]{Object.class, SimplesBaseActivity.class, int.class, android.view.View.class});
        this.convertorMethod.setAccessible(true);
        
        this.convertorNewInstance = this.convertor.newInstance();
        
        this.otherMethod = this.convertor.getMethod("beforeComplete", new Class[]{View.class, Object.class, SimplesBaseActivity.class, int.class});
        this.otherMethod.setAccessible(true);
    }

    @Override
    public int getCount()
    {
        // The row count is the list size, or maxlength when that is smaller. For a list of 10,
        // maxlength -1 gives 10, 5 gives 5 and 20 gives 10; a null list gives 0.
        return list == null ? 0 : maxlength == -1 ? list.size() : maxlength > list.size() ? list.size() : maxlength;
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layout, null);
        }
        else
            v = convertView;
        
        try
        {
            // object2Map also receives the row view, so the converter can work on it directly
            // before the map is applied.
            map = (Map<String, Object>) convertorMethod.invoke(convertorNewInstance,
                                                               list.get(position),
                                                               activity,
                                                               position,
                                                               v);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            // If the converter throws, the row is returned as inflated or recycled, with no
            // binding and no beforeComplete call.
            return v;
        }
        
        if (map != null)
        {
            for (Map.Entry<String, Object> entry : map.entrySet())
            {
                // getIdentifier returns 0 when no id has the resolved name, and that 0 is passed
                // on to ParserFactory.
                int id = getId(getter.getKey(entry.getKey()), "id");
                parser = ParserFactory.createParser(activity, v, id);
                try
                {
                    // Image values are wrapped together with the loading drawable, so the image
                    // parser receives both.
                    if (parser instanceof ImageParser)
                    {
                        ImageBuffer buffer = new ImageBuffer(entry.getValue(), image_loading);
                        parser.adapterInit(view, buffer);
                    }
                    else
                        parser.adapterInit(view, entry.getValue());
                }
                catch (Exception e)
                {
                    // A failing entry is printed and skipped; the remaining entries still bind.
                    e.printStackTrace();
                }
            }
        }
        
        if (otherMethod != null)
        {
            try
            {
                // This runs after every map entry is applied, so beforeComplete sees the bound
                // row.
                otherMethod.invoke(convertorNewInstance,
                                   v,
                                   list.get(position),
                                   activity,
                                   position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return v;
    }

    private int getId(String name, String type)
    {
        // Looks up a name among the resources of the given type, such as layout or drawable, in
        // the activity's own package.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
