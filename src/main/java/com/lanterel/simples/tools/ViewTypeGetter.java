/*
 * Maps a view to the type string used as a Result type and XML tag name, and maps such a name to a
 * new widget parser. getType's output must equal the tag name that Resulter.insertResult stored,
 * or ResultSearcher finds no view-specific match. Unrecognised input gives null from both methods.
 */
package com.lanterel.simples.tools;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.widget.AutoLineViewGroup;
import com.lanterel.simples.widget.ExpandableListView;
import com.lanterel.simples.widget.Gallery;
import com.lanterel.simples.widget.HorizontalBar;
import com.lanterel.simples.widget.InnerScrollView;
import com.lanterel.simples.widget.ListView;
import com.lanterel.simples.widget.WaterFall;
import com.lanterel.simples.widget.Wheel;
import com.lanterel.simples.widgetparser.AutoLineParser;
import com.lanterel.simples.widgetparser.BaseParser;
import com.lanterel.simples.widgetparser.ButtonParser;
import com.lanterel.simples.widgetparser.EditTextParser;
import com.lanterel.simples.widgetparser.ExpListViewParser;
import com.lanterel.simples.widgetparser.GalleryParser;
import com.lanterel.simples.widgetparser.HorizontalBarParser;
import com.lanterel.simples.widgetparser.ImageParser;
import com.lanterel.simples.widgetparser.InnerScrollParser;
import com.lanterel.simples.widgetparser.ListViewParser;
import com.lanterel.simples.widgetparser.PopupParser;
import com.lanterel.simples.widgetparser.TextViewParser;
import com.lanterel.simples.widgetparser.ViewGroupParser;
import com.lanterel.simples.widgetparser.WaterParser;
import com.lanterel.simples.widgetparser.WebParser;
import com.lanterel.simples.widgetparser.WheelParser;

public class ViewTypeGetter
{
	/**
	 * Order matters: Button and EditText extend TextView, so they must be tested before it; WebView,
	 * InnerScrollView and HorizontalBar are ViewGroups kept out of the ViewGroup branch.
	 * Unmatched views give null, which no Result type equals.
	 */
	public static String getType(Object v)
	{
		String s = null;
		if (v instanceof Button)
		{
			s = "button";
		}
		else if (v instanceof EditText)
		{
			s = "edittext";
		}
		else if (v instanceof TextView)
		{
			s = "textview";
		}
		else if (v instanceof ImageView)
		{
			s = "imageview";
		}
		else if (v instanceof ListView)
		{
			// "explistview" is returned only for views that are both ListView and
			// ExpandableListView.
			if (v instanceof ExpandableListView)
			{
				s = "explistview";
			}
			else
			{
				s = "listview";
			}
		}
		else if (v instanceof Gallery)
		{
			s = "gallery";
		}
		else if (v instanceof ViewGroup && !(v instanceof WebView || v instanceof InnerScrollView || v instanceof HorizontalBar))
		{
			// ListView and Gallery were tested earlier, so they never reach "viewgroup"; any other
			// ViewGroup outside the excluded three falls back to "viewgroup".
			if (v instanceof AutoLineViewGroup)
			{
				s = "autoline_viewgroup";
			}
			else if (v instanceof WaterFall)
			{
				s = "waterfall";
			}
			else
			{
				s = "viewgroup";
			}
		}
		else if (v instanceof WebView)
		{
			// Reached only because WebView, InnerScrollView and HorizontalBar were kept out of the
			// ViewGroup branch above.
			s = "web";
		}
		else if (v instanceof Wheel)
		{
			s = "wheel";
		}
		else if (v instanceof InnerScrollView)
		{
			s = "innerscroll";
		}
		else if (v instanceof HorizontalBar)
		{
			s = "horizontalbar";
		}
		return s;
	}
	public static BaseParser getParser(SimplesBaseActivity activity, String type)
	{
		// type must be non-null since equals is called on it; each call builds a new parser bound
		// to the activity. "popup" has a parser but no getType value, and any name without a
		// branch gives null.
		BaseParser baseParser = null;
		if (type.equals("button"))
		{
			baseParser = new ButtonParser(activity);
		}
		else if (type.equals("textview"))
		{
			baseParser = new TextViewParser(activity);
		}
		else if (type.equals("listview"))
		{
			baseParser = new ListViewParser(activity);
		}
		else if (type.equals("imageview"))
		{
			baseParser = new ImageParser(activity);
		}
		else if (type.equals("gallery"))
		{
			baseParser = new GalleryParser(activity);
		}
		else if (type.equals("viewgroup"))
		{
			baseParser = new ViewGroupParser(activity);
		}
		else if (type.equals("web"))
		{
			baseParser = new WebParser(activity);
		}
		else if (type.equals("wheel"))
		{
			baseParser = new WheelParser(activity);
		}
		else if (type.equals("edittext"))
		{
			baseParser = new EditTextParser(activity);
		}
		else if (type.equals("listview"))
		{
			baseParser = new ListViewParser(activity);
		}
		else if (type.equals("explistview"))
		{
			baseParser = new ExpListViewParser(activity);
		}
		else if (type.equals("popup"))
		{
			baseParser = new PopupParser(activity);
		}
		else if (type.equals("innerscroll"))
		{
			baseParser = new InnerScrollParser(activity);
		}
		else if (type.equals("horizontalbar"))
		{
			baseParser = new HorizontalBarParser(activity);
		}
		else if (type.equals("autoline_viewgroup"))
		{
			baseParser = new AutoLineParser(activity);
		}
		else if (type.equals("waterfall"))
		{
			baseParser = new WaterParser(activity);
		}
		return baseParser;
	}
}
