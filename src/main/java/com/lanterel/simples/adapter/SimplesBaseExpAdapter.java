/*
 * Binds a two-level expandable list: a list of group objects, each holding its children in a List
 * field named by child_property and read by reflection. Group and child rows follow the same
 * steps. Each row inflates or reuses its layout, gets a key-to-value map from the converter's
 * parentObject2Map or childObject2Map, and resolves each key through MapGetter to an "id"
 * resource. The value goes to the parser from ParserFactory, and then beforeParentComplete or
 * beforeChildComplete runs on the row. getChildrenCount and getChild share one cached Field and
 * the listChild holder, and a single converter instance serves every row.
 */
package com.lanterel.simples.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.tools.MapGetter;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SimplesBaseExpAdapter extends BaseExpandableListAdapter
{
    private SimplesBaseActivity activity = null;
    private ExpandableListView lv = null;
    
    private List<?> list = null;
    private List<?> listChild = null;
    /**
     * Name of the field on each group object that holds its child list; setAccessible lets it be
     * read even when it is not public.
     */
    private String child_property = null;
    /**
     * Resolved on first use from the class of the first group and reused afterwards, so every
     * group is read through this one Field.
     */
    private Field child = null;
    
    private int layout_parent = 0;
    private int layout_child = 0;
    
    /**
     * Single converter instance shared by every group row and child row.
     */
    private Object objUser = null;
    private Method methodParent = null;
    private Method methodChild = null;
    private Method methodDoChild = null;
    private Method methodDoParent = null;
    
    private Drawable loading = null;
    
    private MapGetter mg = new MapGetter();
    
    /**
     * This field, map, base, id and buffer are overwritten by each view call and hold only the
     * state of the call in progress.
     */
    private View v = null;
    private Map<String, Object> map = null;
    private BaseParser base = null;
    
    private int id = 0;
    
    private ImageBuffer buffer = null;
    
    public SimplesBaseExpAdapter(SimplesBaseActivity activity,
                                 ExpandableListView lv,
                                 List<?> list,
                                 String child_property,
                                 String layout_parent,
                                 String layout_child,
                                 String convertor_class,
                                 String image_loading)
    {
        this.activity = activity;
        this.lv = lv;
        this.list = list;
        this.child_property = child_property;
        this.layout_parent = getId(layout_parent, "layout");
        this.layout_child = getId(layout_child, "layout");
        // A missing class, constructor or method is printed, not rethrown. The method fields from
        // the failing lookup onward stay null.
        try
        {
            Class<?> clazz = Class.forName(convertor_class);
            this.objUser = clazz.newInstance();
            this.methodParent = clazz.getMethod("parentObject2Map",
                                                new Class<?>[] { Object.class,
                                                        SimplesBaseActivity.class,
                                                        int.class, View.class });
            this.methodChild = clazz.getMethod("childObject2Map",
                                               new Class<?>[] { Object.class,
                                                       SimplesBaseActivity.class,
                                                       int.class, int.class,
                                                       View.class });
            this.methodDoParent = clazz.getMethod("beforeParentComplete",
                                                  new Class<?>[] {
                                                          View.class,
                                                          Object.class,
                                                          SimplesBaseActivity.class,
                                                          int.class });
            this.methodDoChild = clazz.getMethod("beforeChildComplete",
                                                 new Class<?>[] { View.class,
                                                         Object.class,
                                                         SimplesBaseActivity.class,
                                                         int.class, int.class });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A null or empty name leaves loading null, so image values are wrapped with no
        // placeholder.
        if (image_loading != null && image_loading.length() > 0)
            this.loading = activity.getResources().getDrawable(getId(image_loading,
                                                                     "drawable"));
    }

    @Override
    public int getGroupCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        int len = 0;
        try
        {
            if (child == null)
            {
                // getDeclaredField sees only fields declared on that exact class, not inherited
                // ones.
                child = list.get(0).getClass().getDeclaredField(child_property);
                child.setAccessible(true);
            }
            // The value is cast to List, so child_property must name a List field; a group whose
            // list is null has 0 children.
            listChild = (List<?>) child.get(list.get(groupPosition));
            len = listChild == null ? 0 : listChild.size();
        }
        catch (Exception e)
        {
            // Any failure is printed and reported as 0 children. An empty group list is one
            // example, since list.get(0) throws.
            e.printStackTrace();
        }
        return len;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        Object obj = null;
        try
        {
            if (child == null)
            {
                child = list.get(0).getClass().getDeclaredField(child_property);
                child.setAccessible(true);
            }
            listChild = (List<?>) child.get(list.get(groupPosition));
            // A failing lookup, such as an index past the end, is printed, and the child is
            // returned as null.
            obj = listChild.get(childPosition);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        // Every group id and child id is 0, so ids are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded,
                             View convertView,
                             ViewGroup parent)
    {
        Object obj = getGroup(groupPosition);
        // A null group gets a freshly inflated, unbound parent layout. convertView is ignored and
        // neither converter call runs.
        if (obj == null)
            return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_parent, null);
        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layout_parent, null);
        }
        else
            v = convertView;
        try
        {
            map = (Map<String, Object>) methodParent.invoke(objUser,
                                                            obj,
                                                            activity,
                                                            groupPosition, v);
            if (map != null)
            {
                // Unlike the flat adapter, all entries share one try, so the first failing entry
                // stops binding for the rest of the row.
                for (Map.Entry<String, Object> entry : map.entrySet())
                {
                    id = getId(mg.getKey(entry.getKey()), "id");
                    base = ParserFactory.createParser(activity, v, id);
                    // Image values are wrapped together with the loading drawable, so the image
                    // parser receives both.
                    if (base instanceof ImageParser)
                    {
                        buffer = new ImageBuffer(entry.getValue(), loading);
                        base.adapterInit(lv, buffer);
                    }
                    else
                        base.adapterInit(lv, entry.getValue());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This runs even when mapping failed, so beforeParentComplete may see a partly bound or
        // unbound row.
        if (methodDoParent != null)
            try
            {
                // Exceptions thrown inside the converter method arrive wrapped in
                // InvocationTargetException and are printed; the row is still returned.
                methodDoParent.invoke(objUser,
                                      v,
                                      obj,
                                      activity,
                                      groupPosition);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        return v;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent)
    {
        // getChild returns null when the child cannot be read, which leads to the unbound child
        // layout below.
        Object obj = getChild(groupPosition, childPosition);
        if (obj == null)
            return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_child, null);
        if (convertView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layout_child, null);
        }
        else
            v = convertView;
        try
        {
            // Child mapping receives both positions, the group first and then the child.
            map = (Map<String, Object>) methodChild.invoke(objUser,
                                                           obj,
                                                           activity,
                                                           groupPosition,
                                                           childPosition, v);
            if (map != null)
            {
                // As with groups, the first failing entry ends binding for the rest of this row.
                for (Map.Entry<String, Object> entry : map.entrySet())
                {
                    id = getId(mg.getKey(entry.getKey()), "id");
                    base = ParserFactory.createParser(activity, v, id);
                    if (base instanceof ImageParser)
                    {
                        buffer = new ImageBuffer(entry.getValue(), loading);
                        base.adapterInit(lv, buffer);
                    }
                    else
                        base.adapterInit(lv, entry.getValue());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // beforeChildComplete runs after mapping whether or not mapping succeeded, with the same
        // group-then-child order of positions.
        if (methodDoChild != null)
            try
            {
                methodDoChild.invoke(objUser,
                                     v,
                                     obj,
                                     activity,
                                     groupPosition,
                                     childPosition);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child row can be selected.
        return true;
    }

    private int getId(String name, String type)
    {
        // Returns 0 when the app package has no resource of that name and type.
        return activity.getResources().getIdentifier(name,
                                                     type,
                                                     activity.getPackageName());
    }
}
