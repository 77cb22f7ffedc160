/*
 * Builds a PopupWindow from a layout named in XML and registers it with the activity in a
 * PopupPackage under the element's id. An optional helper class, named by create_class, is created
 * by reflection: its onCreate runs at once, while its onStart method and instance are stored in
 * the package for later use. After that come the size, animation, closing on an outside touch, and
 * a dismiss listener taken from the activity. The other three hooks are empty.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.PopupPackage;
import com.lanterel.simples.manager.SimplesBaseActivityManager;

import java.lang.reflect.Method;

public class PopupParser extends BaseParser {
	private PopupWindow pop = null;
	private static final String FUNCTION = "onStart";

	public PopupParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public PopupParser(SimplesBaseActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		PopupPackage pp = new PopupPackage();
		String value = parser.getAttributeValue(null, "layout");
		View view = activity.getLayoutInflater()
				.inflate(getId(value, "layout"), null);
		pop = new PopupWindow(view);

		value = parser.getAttributeValue(null, "create_class");
		if (value != null) {
			// The manager maps create_class to a class name. That class needs a public no-argument
			// constructor and public onCreate and onStart methods taking (SimplesBaseActivity,
			// View, PopupWindow). getMethod throws if either method is missing, and the exception
			// leaves initDf.
			Class<?> clazz = Class.forName(
					SimplesBaseActivityManager.getActivityManager(activity)
							.getPopupClassName(value));
			if (clazz == null)// 这里应该打印一个日志
				return;
			Method method = null;
			// One instance serves both methods: onCreate is called now, and onStart later through
			// the package.
			Object objUser = clazz.newInstance();

			method = clazz.getMethod("onCreate", SimplesBaseActivity.class,
					View.class, PopupWindow.class);
			if (method != null)
				method.invoke(objUser, activity, view, pop);

			// onStart is not called here; it is stored in the package together with the instance
			// it must be called on.
			method = clazz.getMethod("onStart", SimplesBaseActivity.class,
					View.class, PopupWindow.class);
			if (method != null) {
				pp.setMethodStart(method);
				pp.setObjUser(objUser);
			}
		}

		pop.setContentView(view);
		pp.setPop(pop);
		// Anything other than "match" wraps.
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		value = parser.getAttributeValue(null, "width");
		if ("match".equals(value))
			width = ViewGroup.LayoutParams.MATCH_PARENT;
		value = parser.getAttributeValue(null, "height");
		if ("match".equals(value))
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		pop.setWidth(width);
		pop.setHeight(height);
		value = parser.getAttributeValue(null, "id");
		// The window is registered before the settings below are made. They still apply, because
		// the package holds this same PopupWindow object.
		activity.addPopWindow(value, pp);

		value = parser.getAttributeValue(null, "anim_style");
		if (value != null) {
			pop.setAnimationStyle(getId(value, "style"));
		}

		value = parser.getAttributeValue(null, "out_close");
		if ("true".equals(value)) {
			// An outside touch closes the window only when it has a background drawable and is
			// also focusable and outside-touchable.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
		}

		value = parser.getAttributeValue(null, "ondismiss");
		// The activity itself is used as the dismiss listener, and only if it implements the
		// interface.
		if ("true".equals(value) && activity instanceof PopupWindow.OnDismissListener)
			pop.setOnDismissListener((PopupWindow.OnDismissListener) activity);
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {

	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {

	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {

	}

}
