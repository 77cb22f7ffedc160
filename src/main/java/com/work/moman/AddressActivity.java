/*
 * Builds a city picker list. It starts with a "热门" header and a fixed set of cities, then adds a
 * one-letter header for each letter a to z, each followed by the cities MySQLite returns for that
 * letter. Tapping a letter view scrolls the list to the matching header. Tapping a city row stores
 * that city in shared preferences and closes the screen.
 */
package com.work.moman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.work.moman.db.MySQLite;
import com.work.moman.constant.Constant;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnItemClickListener.OnItemClickListener {
	private MySQLite sql = null;
	private List<String> listCity = new ArrayList<String>();

	@Override
	protected void getData(Intent intent) {
	}

	@Override
	protected void init() {
		listCity.add("热门");
		listCity.add("北京");
		listCity.add("上海");
		listCity.add("广州");
		listCity.add("深圳");
		listCity.add("南京");
		listCity.add("杭州");
		listCity.add("成都");
		listCity.add("重庆");
		sql = MySQLite.getInstance(this);
		// The letters i, o, u and v get neither a header nor a database query.
		for (int i = 'a'; i <= 'z'; i++) {
			if (i == 'i' || i == 'o' || i == 'u' || i == 'v') {
				continue;
			}
			listCity.add("" + (char) i);
			listCity.addAll(sql.getCityByAplha((char) i));
		}
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
		} else {
			TextView tv = (TextView) v;
			// Finds the first entry equal to the tapped view's text and scrolls it to the top. For
			// example, tapping "b" jumps to the "b" header; text with no match does nothing.
			for (int i = 0; i < listCity.size(); i++) {
				if (listCity.get(i).equals(tv.getText().toString())) {
					ListView lv = (ListView) findViewById(R.id.lv);
					lv.setSelection(i);
					break;
				}
			}
		}
		return null;
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = listCity.get(position);
		if (!"热门".equals(str)){
			// Header rows are ignored. "热门" is checked directly, and single letters "a" to "z"
			// fall inside this range. City names in Chinese characters sort above "z", so they
			// pass the check. commit() writes the preference before finish() closes the activity.
			if (str.compareTo("a") < 0 || str.compareTo("z") > 0) {
				SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(Constant.SP_CITY, str);
				edit.commit();
				finish();
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
