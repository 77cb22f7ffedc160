/*
 * Shows the entries of the "ablum" intent extra in a Gallery. The title shows the current
 * position, and the left and right arrow views hide at either end. Clicks on the side areas move
 * the Gallery one item at a time. The big/list toggle flips its label and returns a key string to
 * the click framework.
 */
package com.work.moman;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.work.moman.tools.MyTools;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.List;

public class AblumActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private List<String> list = null;
	private View vLeft = null, vRight = null;
	private Gallery gallery = null;

	@Override
	protected void getData(Intent intent) {
		// The whole list comes from one string extra. onItemSelected reads list.size(), so list
		// must be set before the gallery reports a selection.
		list = MyTools.changeString(intent.getStringExtra("ablum"));
	}

	@Override
	protected void init() {
		vLeft = findViewById(R.id.ivLeft);
		vRight = findViewById(R.id.ivRight);
		gallery = (Gallery) findViewById(R.id.gallery);
	}

	@Override
	public String onClick(View v) {
		String s = null;
		if (v.getId() == R.id.tvBig) {
			TextView tv = (TextView) v;
			// The label alternates between the two texts. The returned "next" or "before" is the
			// click result; every other view returns null.
			if (tv.getText().toString().equals("列表")) {
				tv.setText("大图");
				s = "next";
			} else {
				tv.setText("列表");
				s = "before";
			}
		} else if (v.getId() == R.id.llLeft) {
			// Moves by one item with a small scroll followed by a simulated DPAD key, both given
			// null events. A negative dx goes left and a positive dx goes right.
			gallery.onScroll(null, null, -30, 0);
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (v.getId() == R.id.llRight) {
			gallery.onScroll(null, null, 30, 0);
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else if (v.getId() == R.id.llBack) {
			finish();
		}
		return s;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.gallery) {
			TextView tv = (TextView) findViewById(R.id.tvTitle);
			// Positions are zero-based, so item 0 of 5 shows "1 / 5".
			tv.setText((position + 1) + " / " + list.size());
			// With a single item both arrows are hidden. Otherwise the first item hides only the
			// left arrow and the last hides only the right one.
			if (list.size() == 1) {
				vLeft.setVisibility(View.INVISIBLE);
				vRight.setVisibility(View.INVISIBLE);
			} else if (position == 0) {
				vLeft.setVisibility(View.INVISIBLE);
				vRight.setVisibility(View.VISIBLE);
			} else if (position == list.size() - 1) {
				vLeft.setVisibility(View.VISIBLE);
				vRight.setVisibility(View.INVISIBLE);
			} else {
				vLeft.setVisibility(View.VISIBLE);
				vRight.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
