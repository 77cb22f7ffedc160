/*
 * Puts an image into an ImageView from one of two sources. initDf and refreshData read the XML
 * element's "data" attribute, resolve it as a property of the activity through
 * SimplesTools.getPropertyValue, and apply the result. adapterInit does the same for a list row,
 * taking the value from an ImageBuffer. In every path the value is handled by type: an Integer is
 * a drawable resource id, a Drawable or Bitmap is set directly, and a String is a URL handed to
 * SimplesUrlImageReader.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.ImageBuffer;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnListClickListener;
import com.lanterel.simples.special.SimplesUrlImageReader;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.CloseImageView;

public class ImageParser extends BaseParser {
	/**
	 * Reassigned at the start of each method, so no view carries over from one call to the next.
	 */
	private ImageView iv = null;
	private String urlPath = null;
	private ImageBuffer ib = null;

	public ImageParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public ImageParser(SimplesBaseActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		iv = (ImageView) activity.findViewById(getId(parser.getAttributeValue(null, "id"), "id"));
		String value = parser.getAttributeValue(null, "data");
		if (value != null) {
			// A null property clears the image instead of leaving the previous one showing. A
			// value that is none of the four handled types leaves the image unchanged.
			Object obj = SimplesTools.getPropertyValue(activity.getClass(), activity, value);
			if (obj != null) {
				if (obj instanceof Integer)
					iv.setImageResource((Integer) obj);
				else if (obj instanceof Drawable)
					iv.setImageDrawable((Drawable) obj);
				else if (obj instanceof Bitmap)
					iv.setImageBitmap((Bitmap) obj);
				else if (obj instanceof String) {
					// Only the URL case stores a value in a field. The reader gets null as its
					// first argument, where adapterInit passes the buffer's loading value.
					urlPath = (String) obj;
					SimplesUrlImageReader reader = new SimplesUrlImageReader(activity, iv);
					reader.loadUrl(null, urlPath);
				}
			} else
				iv.setImageDrawable(null);
		}
		// Only the exact string "true" installs the listener. A missing or other value leaves any
		// existing click handler alone.
		value = parser.getAttributeValue(null, "onclick");
		if ("true".equals(value))
			iv.setOnClickListener(new SimplesBaseOnClickListener(activity));
		value = parser.getAttributeValue(null, "closeview");
		// The close settings apply only when the found view really is a CloseImageView; on a plain
		// ImageView the attribute is ignored. The default image is taken after the data step
		// above, so it captures whatever "data" just set.
		if (value != null && iv instanceof CloseImageView) {
			((CloseImageView) iv).setCloseView(activity.findViewById(getId(value, "id")));
			((CloseImageView) iv).setDefaultImage(iv.getDrawable());
			// "onclose" is read only inside the closeview branch. The activity itself becomes the
			// listener, and only if it implements OnCloseListener.
			value = parser.getAttributeValue(null, "onclose");
			if ("true".equals(value) && activity instanceof CloseImageView.OnCloseListener)
				((CloseImageView) iv).setOnCloseListener((CloseImageView.OnCloseListener) activity);
		}
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {
		// Uses the inherited v, not the parameter. The parameter is the row view, which is passed
		// on to the reader and to the click listener.
		iv = (ImageView) v;
		// obj must be an ImageBuffer or this cast throws. Its payload may be image data or a click
		// listener.
		ib = (ImageBuffer) obj;
		Object item = ib.getObj();
		if (item != null) {
			if (item instanceof Integer)
				iv.setImageResource((Integer) item);
			else if (item instanceof Drawable)
				iv.setImageDrawable((Drawable) item);
			else if (item instanceof Bitmap)
				iv.setImageBitmap((Bitmap) item);
			else if (item instanceof String) {
				urlPath = (String) item;
				// The tag is set before the load starts, so the view carries the URL this row
				// requested.
				iv.setTag(urlPath);
				SimplesUrlImageReader reader = new SimplesUrlImageReader(activity, iv, view);
				reader.loadUrl(ib.getLoading(), urlPath);
			} else if (item instanceof SimplesBaseOnClickListener.OnClickListener)
				iv.setOnClickListener(new SimplesBaseOnListClickListener(activity, view,
						(SimplesBaseOnClickListener.OnClickListener) item));
		} else
			iv.setImageDrawable(null);
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		// Repeats only the data step of initDf, so the click and close settings made there stay in
		// place.
		iv = (ImageView) activity.findViewById(getId(parser.getAttributeValue(null, "id"), "id"));
		String value = parser.getAttributeValue(null, "data");
		if (value != null) {
			Object obj = SimplesTools.getPropertyValue(activity.getClass(), activity, value);
			if (obj != null) {
				if (obj instanceof Integer)
					iv.setImageResource((Integer) obj);
				else if (obj instanceof Drawable)
					iv.setImageDrawable((Drawable) obj);
				else if (obj instanceof Bitmap)
					iv.setImageBitmap((Bitmap) obj);
				else if (obj instanceof String) {
					urlPath = (String) obj;
					SimplesUrlImageReader reader = new SimplesUrlImageReader(activity, iv);
					reader.loadUrl(null, urlPath);
				}
			} else
				iv.setImageDrawable(null);
		}
	}

}
