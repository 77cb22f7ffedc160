/*
 * Parses result and param elements from an XML layout parser into Result beans and appends them to
 * the activity's shared listResult, which ResultSearcher later reads. The three public entry
 * points differ only in the type, resource name and extra they attach: adapter-bound views, plain
 * view tags, and global results. Each call consumes events from the current position up to the
 * closing tag of the element it was started on.
 */
package com.lanterel.simples.tools;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.bean.Param;
import com.lanterel.simples.bean.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Resulter
{
	private List<Result> list = null;
	private SimplesBaseActivity activity = null;

	public Resulter(SimplesBaseActivity activity)
	{
		this.activity = activity;
		// Holds the activity's own list reference, so added Results are visible to ResultSearcher.
		list = activity.listResult;
	}

	public void insertResultAdapter(XmlResourceParser parse, View parent) throws XmlPullParserException, IOException
	{
		String type = ViewTypeGetter.getType(parent);
		String res_name = activity.getResources().getResourceName(parent.getId());
		res_name = res_name.substring(res_name.indexOf("/") + 1);
		// Same "adapter:" format that ResultSearcher builds, so adapter events can be matched; the
		// current tag name serves as the closing tag.
		String extra = "adapter:" + parse.getAttributeValue(null, "id");
		makeResult(parse, type, res_name, extra, parse.getName());
	}

	public void insertResult(XmlResourceParser parse) throws XmlPullParserException, IOException
	{
		// The element name is both type and closing tag, e.g. <button id="btn_ok"> gives type
		// "button" and res_name "btn_ok", which must match ViewTypeGetter.getType.
		String type = parse.getName();
		String res_name = parse.getAttributeValue(null, "id");
		makeResult(parse, type, res_name, null, type);
	}

	// 全局事件
	public void initGlobalResult(XmlResourceParser parse) throws XmlPullParserException, IOException
	{
		// Null type and res_name place these results in ResultSearcher's global fallback; parsing
		// stops at </global_result>.
		makeResult(parse, null, null, null, "global_result");
	}

	private void makeResult(XmlResourceParser parser, String type, String res_name, String extra, String tag_name) throws XmlPullParserException,
			IOException
	{
		Result r = null;
		List<Param> listParam = null;
		// Runs until the end tag named tag_name or the end of the document, starting from the
		// parser's current event.
		while (!(parser.getEventType() == XmlPullParser.END_TAG && tag_name.equals(parser.getName())) && parser.getEventType() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				if ("result".equals(parser.getName()))
				{
					// Each result gets a fresh param list; forresult stays false unless the
					// attribute is exactly "true".
					r = new Result();
					r.setName(parser.getAttributeValue(null, "name"));
					r.setAty_clazz(activity.getClass().getName());
					r.setType(type);
					r.setRes_name(res_name);
					r.setAnim_enter(parser.getAttributeValue(null, "anim_enter"));
					r.setAnim_exit(parser.getAttributeValue(null, "anim_exit"));
					r.setExtra(extra);
					String forresult = parser.getAttributeValue(null, "forresult");
					if ("true".equals(forresult))
					{
						r.setForresult(true);
					}
					String forresult_method = parser.getAttributeValue(null, "forresult_method");
					if (forresult_method != null)
					{
						r.setForresult_method(forresult_method);
					}

					listParam = new ArrayList<Param>();
					r.setListParam(listParam);
				}
				else if ("param".equals(parser.getName()))
				{
					Param p = new Param();
					p.setName(parser.getAttributeValue(null, "name"));
					// Advances to the event after the start tag and uses its text as the param
					// content.
					parser.next();
					p.setContent(parser.getText());
					listParam.add(p);
				}
			}

			if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("result"))
			{
				// Added at its end tag, after all of its params have been collected.
				list.add(r);
			}

			// On exit the parser is left on tag_name's end tag.
			parser.next();
		}
	}
}
