/*
 * Offers an appointment picker for InstitutionDetailActivity. One wheel lists 100 consecutive days
 * starting today and the other lists three fixed time slots. On OK it shows the chosen day and
 * slot in tvTime, parses the day text back into a year-month-day string for yuyueDate, and stores
 * the slot text in extraDay. Both lists are filled in onCreate before the wheels are bound to
 * them.
 */
package com.work.moman.popup;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.InstitutionDetailActivity;
import com.work.moman.R;
import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 机构的预约时间弹窗
 * 
 */
public class InstitutionTimePopup implements PopupWindowCreator {

	/**
	 * 时间集合
	 */
	private List<String> listDate = new ArrayList<String>();
	private List<String> listDetail = new ArrayList<String>();

	/**
	 * 轮盘控件
	 */
	private Wheel wh1 = null;
	private Wheel wh2 = null;

	/**
	 * 上下文引用
	 */
	private InstitutionDetailActivity activity = null;

	/**
	 * 弹窗引用
	 */
	private PopupWindow pop = null;

	/**
	 * 弹窗初始化
	 */
	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		this.pop = pop;
		this.activity = (InstitutionDetailActivity) activity;

		// 设置详细时间
		listDetail.add("9:00-11:00");
		listDetail.add("13:00-15:00");
		listDetail.add("15:00-17:00");

		// 获取时间列表
		listDate.addAll(getListDate());

		// 获取轮盘控件
		wh1 = (Wheel) view.findViewById(R.id.wh1);
		wh2 = (Wheel) view.findViewById(R.id.wh2);

		// 封装数据
		wh1.setAdapter(new SimplesBaseWheelAdapter(listDate));
		wh1.setTextSizeFromSp(14);
		wh2.setAdapter(new SimplesBaseWheelAdapter(listDetail));
		wh2.setTextSizeFromSp(14);

		// 确定、取消
		view.findViewById(R.id.tvOK).setOnClickListener(ok);
		view.findViewById(R.id.tvCancel).setOnClickListener(cancel);

	}

	/**
	 * 获取从今天起的100个日期
	 * 
	 * @return 日期列表
	 */
	private List<String> getListDate() {
		List<String> list = new ArrayList<String>();

		Calendar date = Calendar.getInstance();

		// Each entry has the form "Y年M月D日 星期X". The OK listener parses exactly this layout, so
		// changing the format here breaks that parsing.
		for (int i = 0; i < 100; i++) {
			// 分别获取插入
			int nowYear = date.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence the +1. date.add(DATE, 1) rolls the month and
			// year over, so entries past a month end stay correct.
			int nowMonth = date.get(Calendar.MONTH) + 1;
			int nowDay = date.get(Calendar.DATE);

			// 加入文本
			String value = nowYear + "年" + nowMonth + "月" + nowDay + "日"
					+ " " + getDayOfWeek(date.get(Calendar.DAY_OF_WEEK));
			list.add(value);

			// 日期加多一天
			date.add(Calendar.DATE, 1);
		}
		return list;
	}

	/**
	 * 返回星期
	 * 
	 * @param day Calendar.DAY_OF_WEEK 的值
	 * @return 星期文本，无效值时为 null
	 */
	public String getDayOfWeek(int day) {
		String week = null;

		// Only DAY_OF_WEEK values SUNDAY to SATURDAY match; anything else returns null.
		// getListDate passes only values read from Calendar.DAY_OF_WEEK.
		switch (day) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		}
		return week;
	}

	/**
	 * 弹窗加载
	 */
	@Override
	public void onStart(SimplesBaseActivity activity, View view, PopupWindow pop) {

	}

	/**
	 * 关闭弹窗监听
	 */
	private View.OnClickListener cancel = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			pop.dismiss();
		}
	};

	/**
	 * 选择时间
	 */
	private View.OnClickListener ok = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TextView tv = (TextView) activity.findViewById(R.id.tvTime);
			tv.setText(listDate.get(wh1.getCurrentItem()) + " "
					+ listDetail.get(wh2.getCurrentItem()));
			String value = listDate.get(wh1.getCurrentItem());

			// 设置
			activity.yuyueDate = value.substring(0, value.indexOf("年")); // 年份
			value = value.substring(value.indexOf("年") + 1);
			activity.yuyueDate += "-";
			activity.yuyueDate += value.substring(0, value.indexOf("月")); // 月份
			value = value.substring(value.indexOf("月") + 1);
			activity.yuyueDate += "-";
			activity.yuyueDate += value.substring(0, value.indexOf("日")); // 日期

			activity.extraDay = listDetail.get(wh2.getCurrentItem());

			pop.dismiss();
		}
	};
}
