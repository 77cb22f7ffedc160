/*
 * Subclasses ScrollView without changing any behavior; its one constructor is the
 * Context-and-AttributeSet form that layout inflation needs.
 */
package com.work.moman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the institution detail screen (id sv).
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
