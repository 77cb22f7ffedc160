/*
 * Sets a RatingBar's rating for a list row; the XML hooks do nothing.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.RatingBar;

import com.lanterel.simples.base.SimplesBaseActivity;

public class RateParser extends BaseParser{
	public RateParser(SimplesBaseActivity activity){
		super(activity);
	}
	
	public RateParser(SimplesBaseActivity activity,View v){
		super(activity,v);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {
		// A String is parsed, so "3.5" gives a rating of 3.5f. Any other value must be a Float, or
		// the cast throws.
		RatingBar rate = (RatingBar)v;
		if(obj instanceof String)
			rate.setRating(Float.valueOf((String)obj));
		else
			rate.setRating((Float)obj);
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
	}

}
