/*
 * Lets the user choose a day and a time range for DoctorDetailActivity on two wheels. One wheel
 * lists 100 days starting today, and the other lists three fixed ranges. OK writes the combined
 * label into tvTime, rewrites the day label as year-month-day into yuyueDate, and stores the range
 * text in extraDay. Both lists are filled in onCreate, and the listeners index them with each
 * wheel's current item.
 */
package com.work.moman.popup;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.DoctorDetailActivity;
import com.work.moman.R;
import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePopup implements PopupWindowCreator {
	
	private List<String> listDate = new ArrayList<String>();
	private List<String> listDetail = new ArrayList<String>();
	private Wheel wh1 = null;
	private Wheel wh2 = null;
	private DoctorDetailActivity activity = null;
	private PopupWindow pop = null;

	@Override
	public void onCreate(SimplesBaseActivity _activity, View view,
			final PopupWindow _pop) {
		pop = _pop;
		activity = (DoctorDetailActivity) _activity;
		
		listDetail.add("9:00-11:00");
		listDetail.add("13:00-15:00");
		listDetail.add("15:00-17:00");
		
		listDate.addAll(getListDate());
		
		wh1 = (Wheel) view.findViewById(R.id.wh1);
		wh2 = (Wheel) view.findViewById(R.id.wh2);
		wh1.setAdapter(new SimplesBaseWheelAdapter(listDate));
		wh1.setTextSizeFromSp(14);
		wh2.setAdapter(new SimplesBaseWheelAdapter(listDetail));
		wh2.setTextSizeFromSp(14);
		
		view.findViewById(R.id.tvOK).setOnClickListener(ok);
		view.findViewById(R.id.tvCancel).setOnClickListener(cancel);
	}
	
	private OnClickListener cancel = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			pop.dismiss();
		}
	};
	
	private OnClickListener ok = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			TextView tv = (TextView) activity.findViewById(R.id.tvTime);
			tv.setText(listDate.get(wh1.getCurrentItem()) + " " + listDetail.get(wh2.getCurrentItem()));
			
			// Turn "<year>年<month>月<day>日 ..." into "year-month-day"
			String date = listDate.get(wh1.getCurrentItem());
			// Each substring takes the text before a marker, and the next drops everything up to
			// and including it. The markers are always present because getListDate builds every
			// entry. Numbers keep their unpadded int form, so month 3, day 5 comes out as ...-3-5.
			activity.yuyueDate = date.substring(0, date.indexOf("年"));
			date = date.substring(date.indexOf("年")+1);
			activity.yuyueDate += "-" + date.substring(0, date.indexOf("月"));
			date = date.substring(date.indexOf("月")+1);
			activity.yuyueDate += "-" + date.substring(0, date.indexOf("日"));
			// The range text is stored as shown, not parsed.
			activity.extraDay = listDetail.get(wh2.getCurrentItem());
			
			pop.dismiss();
		}
	};

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		
	}
	
	/**
	 * The fields are read before cal.add, so the first entry is today. Calendar.MONTH counts from
	 * 0, hence the +1, and add rolls over month and year ends.
	 */
	private List<String> getListDate() {
		List<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		for (int i=0; i<100; i++) {
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String dayOfWeek = getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
			cal.add(Calendar.DAY_OF_MONTH, 1);
			list.add(year + "年" + month + "月" + day + "日" + " " + dayOfWeek);
		}
		return list;
	}
	
	/**
	 * Maps Calendar's SUNDAY to SATURDAY constants to labels; any other value returns null.
	 */
	public String getDayOfWeek(int dayofWeek) {
		String day = null;
		switch (dayofWeek) {
		case Calendar.SUNDAY:
			day = "星期日";
			break;
		case Calendar.MONDAY:
			day = "星期一";
			break;
		case Calendar.TUESDAY:
			day = "星期二";
			break;
		case Calendar.WEDNESDAY:
			day = "星期三";
			break;
		case Calendar.THURSDAY:
			day = "星期四";
			break;
		case Calendar.FRIDAY:
			day = "星期五";
			break;
		case Calendar.SATURDAY:
			day = "星期六";
			break;
		default:
			break;
		}
		return day;
	}
}
