/*
 * Wraps a TextWatcher so each of its three callbacks also receives the EditText being watched. One
 * OnTextChangeListener can then tell several fields apart.
 */
package com.lanterel.simples.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SimplesBaseOnTextChangeListener implements TextWatcher {
	public interface OnTextChangeListener {
		void beforeTextChanged(EditText ed,CharSequence s, int start, int count,
				int after);

		void onTextChanged(EditText ed,CharSequence s, int start, int before, int count);

		void afterTextChanged(EditText ed,Editable s);
	}

	/**
	 * This is only the field passed to the callbacks; the wrapper does not attach itself to it.
	 */
	private EditText ed = null;
	private OnTextChangeListener change = null;

	/**
	 * Both arguments are stored as given; a null change makes every callback throw
	 * NullPointerException.
	 */
	public SimplesBaseOnTextChangeListener(EditText ed,OnTextChangeListener change) {
		this.ed = ed;
		this.change = change;
	}

	@Override
	public void afterTextChanged(Editable s) {
		change.afterTextChanged(ed,s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		change.beforeTextChanged(ed,s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		change.onTextChanged(ed,s, start, before, count);
	}
}
