/*
 * Static helpers over the shared MainActivity.listSort category list and over comma-joined
 * strings, plus two instance helpers for age and star ratings. The category helpers treat listSort
 * as a tree in which each item's pid names its parent's id. They return direct children, the
 * children of a named item, or two levels with sorted grandchildren. addStarMap keeps its three
 * star drawables on the instance once loaded.
 */
package com.work.moman.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.work.moman.MainActivity;
import com.work.moman.R;
import com.work.moman.bean.SortInfo;
import com.work.moman.bean.SortOtherInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class MyTools
{
    /**
     * Loaded on the first addStarMap call and reused by later calls on the same instance.
     */
    private Drawable draw1 = null;
    private Drawable draw2 = null;
    private Drawable draw3 = null;

    /**
     * Counts whole years from a "yyyy-MM-dd" date up to now. Count starts at -1 because the first
     * pass only checks the date itself. A date exactly N years back today gives N, one day later
     * gives N-1, and a future or unreadable date gives -1.
     */
    public int getAge(String str)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = format.parse(str);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return -1;
        }
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int count = -1;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d);
        while (!cal.after(cal1))
        {
            cal.add(Calendar.YEAR, 1);
            count++;
        }
        return count;
    }

    public void addStarMap(Context context, Map<String, Object> map, int rate)
    {
        if (draw1 == null)
        {
            draw1 = context.getResources().getDrawable(R.drawable.star1);
        }
        if (draw2 == null)
        {
            draw2 = context.getResources().getDrawable(R.drawable.star2);
        }
        if (draw3 == null)
        {
            draw3 = context.getResources().getDrawable(R.drawable.star3);
        }

        // Each case fills all five keys, ivStar1 to ivStar5, and rates outside 0 to 5 leave the
        // map unchanged. Leading stars use star2 for rates 1 to 3 and star3 for rates 4 to 5, with
        // star1 for the rest. Rate 2, for example, gives star2, star2, star1, star1, star1.
        switch (rate)
        {
            case 0:
                map.put("ivStar1", draw1);
                map.put("ivStar2", draw1);
                map.put("ivStar3", draw1);
                map.put("ivStar4", draw1);
                map.put("ivStar5", draw1);
                break;

            case 1:
                map.put("ivStar1", draw2);
                map.put("ivStar2", draw1);
                map.put("ivStar3", draw1);
                map.put("ivStar4", draw1);
                map.put("ivStar5", draw1);
                break;

            case 2:
                map.put("ivStar1", draw2);
                map.put("ivStar2", draw2);
                map.put("ivStar3", draw1);
                map.put("ivStar4", draw1);
                map.put("ivStar5", draw1);
                break;

            case 3:
                map.put("ivStar1", draw2);
                map.put("ivStar2", draw2);
                map.put("ivStar3", draw2);
                map.put("ivStar4", draw1);
                map.put("ivStar5", draw1);
                break;

            case 4:
                map.put("ivStar1", draw3);
                map.put("ivStar2", draw3);
                map.put("ivStar3", draw3);
                map.put("ivStar4", draw3);
                map.put("ivStar5", draw1);
                break;

            case 5:
                map.put("ivStar1", draw3);
                map.put("ivStar2", draw3);
                map.put("ivStar3", draw3);
                map.put("ivStar4", draw3);
                map.put("ivStar5", draw3);
                break;
        }
    }

    public static List<SortInfo> getListInfos(String pid)
    {
        List<SortInfo> list = new ArrayList<SortInfo>();
        // Keeps the items whose pid equals the given id, then sorts them by SortInfo's natural
        // ordering.
        for (SortInfo sort : MainActivity.listSort)
            if (sort.getPid().equals(pid))
                list.add(sort);
        Collections.sort(list);
        return list;
    }

    public static List<SortInfo> getListInfosByName(String name)
    {
        List<SortInfo> list = new ArrayList<SortInfo>();
        String id = null;
        for (SortInfo sort : MainActivity.listSort)
        {
            // Only the first item with a matching name is used. When none matches, id stays null
            // and the result is empty, because equals(null) is false.
            if (sort.getName().equals(name))
            {
                id = sort.getId();
                break;
            }
        }
        for (SortInfo sort : MainActivity.listSort)
            if (sort.getPid().equals(id))
                list.add(sort);
        // The result keeps listSort order and is not sorted, unlike getListInfos.
        return list;
    }

    public static List<SortOtherInfo> getListOtherInfos(String pid)
    {
        List<SortOtherInfo> listOther = new ArrayList<SortOtherInfo>();
        for (SortInfo info : MainActivity.listSort)
        {
            if (info.getPid().equals(pid))
            {
                SortOtherInfo o = new SortOtherInfo();
                o.setInfo(info);
                listOther.add(o);
            }
        }
        // A second pass attaches each child's own children, already sorted by getListInfos; the
        // outer list stays in listSort order.
        for (SortOtherInfo otherInfo : listOther)
        {
            otherInfo.setListSorts(getListInfos(otherInfo.getInfo().getId()));
        }
        return listOther;
    }
    
    public static String changeList(List<String> list)
    {
        StringBuffer sb = new StringBuffer();
        for (String str : list)
        {
            sb.append(str);
            sb.append(",");
        }
        String s = sb.toString();
        // Trimming the final comma turns ["a","b"] into "a,b"; an empty list gives "".
        if(s.endsWith(","))
            s = s.substring(0, s.length() - 1);
        return s;
    }
    
    public static List<String> changeString(String s)
    {
        // StringTokenizer drops empty pieces, so "a,,b" gives [a, b] and "" gives an empty list.
        // This undoes changeList only when no element is empty or contains a comma.
        StringTokenizer token = new StringTokenizer(s, ",");
        List<String> list = new ArrayList<String>();
        while (token.hasMoreElements())
            list.add(token.nextToken());
        return list;
    }
}
