/*
 * Picks a BaseParser for a view. The name-based overload hands the choice to ViewTypeGetter. The
 * id-based overload finds the view under root and chooses a parser by testing its runtime type.
 */
package com.lanterel.simples.widgetparser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ViewTypeGetter;
import com.lanterel.simples.widget.AutoLineViewGroup;
import com.lanterel.simples.widget.ExpandableListView;
import com.lanterel.simples.widget.ListView;

public class ParserFactory {
	public static BaseParser createParser(SimplesBaseActivity activity, String viewTypeName) {
		return ViewTypeGetter.getParser(activity, viewTypeName);
	}

	public static BaseParser createParser(SimplesBaseActivity activity, View root, int id) {
		View view = root.findViewById(id);
		// The order of the tests matters. Button extends TextView, so it must be tested first.
		// Gallery is a ViewGroup and must come before the generic ViewGroup case. A ViewGroup not
		// matched earlier gets AutoLineParser or ViewGroupParser. Any other view, including a null
		// result when the id is not found, yields null.
		return view instanceof Button ? new ButtonParser(activity, view) : view instanceof TextView ? new TextViewParser(
				activity, view)
				: view instanceof ImageView ? new ImageParser(activity, view)
						: view instanceof Gallery ? new GalleryParser(activity, view)
								: view instanceof RatingBar ? new RateParser(activity, view)
										: view instanceof ListView ? new ListViewParser(activity,
												view)
												: view instanceof ExpandableListView ? new ExpListViewParser(
														activity, view)
														: view instanceof ViewGroup ? view instanceof AutoLineViewGroup ? new AutoLineParser(
																activity, view)
																: new ViewGroupParser(activity, view)
																: null;
	}
}
