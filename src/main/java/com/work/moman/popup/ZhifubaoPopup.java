/*
 * Shows a popup list of the host activity's saved accounts and copies the tapped entry's card
 * number into the account field. onCreate binds the activity's listZhifubao to a generic adapter
 * built from a layout name and a convertor class name, and the item listener reads the same list
 * by position.
 */
package com.work.moman.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.work.moman.CenterCashZhifubaoActivity;
import com.work.moman.R;
import com.lanterel.simples.adapter.SimplesBaseAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;

/**
 * 绑定支付宝的选择弹出框
 */
public class ZhifubaoPopup implements PopupWindowCreator {

	private CenterCashZhifubaoActivity activity = null;
	private PopupWindow pop = null;
	
	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		
		this.activity = (CenterCashZhifubaoActivity)activity;
		this.pop = pop;
		
		ListView lv = (ListView) view.findViewById(R.id.lv);
		// A failure while building the adapter is only printed, which leaves the list without an
		// adapter; the click listener is still set afterwards.
		try {
			lv.setAdapter(new SimplesBaseAdapter(activity, lv, this.activity.listZhifubao, -1, "pop_zhifubao_list", "com.work.moman.convertor.ZhifubaoConvertor", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv.setOnItemClickListener(item);
	}

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {

	}

	private OnItemClickListener item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EditText ed = (EditText) activity.findViewById(R.id.edAccount);
			ed.setText(activity.listZhifubao.get(position).getCard_num());
			// Moves the cursor to the end of the inserted number.
			ed.setSelection(ed.getText().toString().length());
			pop.dismiss();
		}
	};

}
