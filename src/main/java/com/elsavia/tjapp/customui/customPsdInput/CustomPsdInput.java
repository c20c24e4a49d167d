/*
 * Six single-character boxes for entering a code, where focus walks forward as each box is filled
 * and back as Delete is pressed. One shared TextWatcher moves focus forward, and onKeyDown handles
 * Delete. Both identify the current box by which one is focusable or focused, so only one box is
 * meant to accept input at a time. The skipNextDelete flag makes Delete on an empty last box take
 * two presses before it steps back to the fifth box.
 */
package com.elsavia.tjapp.customui.customPsdInput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elsavia.tjapp.R;

public class CustomPsdInput extends RelativeLayout {
	private EditText inputBox1, inputBox2, inputBox3, inputBox4, inputBox5, inputBox6;
	private Context context;

	public CustomPsdInput(Context context) {
		super(context);
		init(context);
	}

	public CustomPsdInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomPsdInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Starts true, so the first Delete on an empty sixth box only clears it; onKeyDown then sets
	 * it false so the next Delete steps back.
	 */
	boolean skipNextDelete = true;

	private void init(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_psd_input, this, true);
		inputBox1 = (EditText) contentView.findViewById(R.id.edit_id1);
		inputBox2 = (EditText) contentView.findViewById(R.id.edit_id2);
		inputBox3 = (EditText) contentView.findViewById(R.id.edit_id3);
		inputBox4 = (EditText) contentView.findViewById(R.id.edit_id4);
		inputBox5 = (EditText) contentView.findViewById(R.id.edit_id5);
		inputBox6 = (EditText) contentView.findViewById(R.id.edit_id6);
		//初次进入时禁止其它输入框输入,当回退时前一个输入框可以输入
		int length1 = inputBox1.getText().toString().replace(" ", "").length();
		int length2 = inputBox2.getText().toString().replace(" ", "").length();
		int length3 = inputBox3.getText().toString().replace(" ", "").length();
		int length4 = inputBox4.getText().toString().replace(" ", "").length();
		int length5 = inputBox5.getText().toString().replace(" ", "").length();
		int length6 = inputBox6.getText().toString().replace(" ", "").length();
		// Only when every box is blank does the first box become the sole focusable one; spaces
		// are ignored when measuring.
		if (length1 == 0 && length2 == 0 && length3 == 0 && length4 == 0 && length5 == 0 && length6 == 0) {
			inputBox1.setFocusable(true);
			inputBox2.setFocusable(false);
			inputBox3.setFocusable(false);
			inputBox4.setFocusable(false);
			inputBox5.setFocusable(false);
			inputBox6.setFocusable(false);
		}
		inputBox1.addTextChangedListener(watcher);
		inputBox2.addTextChangedListener(watcher);
		inputBox3.addTextChangedListener(watcher);
		inputBox4.addTextChangedListener(watcher);
		inputBox5.addTextChangedListener(watcher);
		inputBox6.addTextChangedListener(watcher);
	}


	/**
	 * Shared by all six boxes, so the callbacks are not told which box changed and must infer it
	 * from focus state.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int count, int after) {
			// Scans in order for the first focusable box and unlocks the one after it; since
			// afterTextChanged makes each filled box unfocusable, that first focusable box is the
			// one being typed in.
			if (s.length() == 1) {
				if (inputBox1.isFocusable()) {
					inputBox2.setFocusable(true);
					inputBox2.setFocusableInTouchMode(true);
				} else if (inputBox2.isFocusable()) {
					inputBox3.setFocusable(true);
					inputBox3.setFocusableInTouchMode(true);
				} else if (inputBox3.isFocusable()) {
					inputBox4.setFocusable(true);
					inputBox4.setFocusableInTouchMode(true);
				} else if (inputBox4.isFocusable()) {
					inputBox5.setFocusable(true);
					inputBox5.setFocusableInTouchMode(true);
				} else if (inputBox5.isFocusable()) {
					inputBox6.setFocusable(true);
					inputBox6.setFocusableInTouchMode(true);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after onTextChanged has unlocked the next box, so requestFocus on it can
			// succeed; the filled box is then locked. Example: typing into box 3 locks box 3 and
			// moves focus to box 4.
			if (s.toString().length() == 1) {
				if (inputBox1.isFocused()) {
					inputBox1.setFocusable(false);
					inputBox2.requestFocus();
				} else if (inputBox2.isFocused()) {
					inputBox2.setFocusable(false);
					inputBox3.requestFocus();
				} else if (inputBox3.isFocused()) {
					inputBox3.setFocusable(false);
					inputBox4.requestFocus();
				} else if (inputBox4.isFocused()) {
					inputBox4.setFocusable(false);
					inputBox5.requestFocus();
				} else if (inputBox5.isFocused()) {
					inputBox5.setFocusable(false);
					inputBox6.requestFocus();
				} else if (inputBox6.isFocused()) {
					// Filling the last box hides the keyboard and rearms skipNextDelete.
					skipNextDelete = true;
					InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(inputBox6.getWindowToken(), 0);
					s.length();
				}
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false below, so the Delete event is still passed on after this handling.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (inputBox6.isFocused()) {
				// A filled sixth box is cleared in place and the flag is dropped, so the following
				// Delete steps back to box five.
				if (!inputBox6.getText().toString().equals("")) {
					inputBox6.getText().clear();
					inputBox6.requestFocus();
					skipNextDelete = false;
				} else if (!skipNextDelete) {
					inputBox6.clearFocus();
					inputBox6.setFocusable(false);
					inputBox5.setFocusableInTouchMode(true);
					inputBox5.getText().clear();
					inputBox5.requestFocus();
					inputBox5.setSelection(inputBox5.length());
					skipNextDelete = true;
				} else {
					inputBox6.getText().clear();
					inputBox6.requestFocus();
					skipNextDelete = false;
				}
			} else if (inputBox5.isFocused()) {
				// For boxes two to five, Delete locks the current box, clears the previous one and
				// focuses it; the first box has no branch, so Delete there does nothing here.
				inputBox5.clearFocus();
				inputBox5.setFocusable(false);
				inputBox4.setFocusableInTouchMode(true);
				inputBox4.getText().clear();
				inputBox4.requestFocus();
			} else if (inputBox4.isFocused()) {
				inputBox4.clearFocus();
				inputBox4.setFocusable(false);
				inputBox3.setFocusableInTouchMode(true);
				inputBox3.getText().clear();
				inputBox3.requestFocus();
			} else if (inputBox3.isFocused()) {
				inputBox3.clearFocus();
				inputBox3.setFocusable(false);
				inputBox2.setFocusableInTouchMode(true);
				inputBox2.getText().clear();
				inputBox2.requestFocus();
			} else if (inputBox2.isFocused()) {
				inputBox2.clearFocus();
				inputBox2.setFocusable(false);
				inputBox1.setFocusableInTouchMode(true);
				inputBox1.getText().clear();
				inputBox1.requestFocus();
			}
		}
		return false;
	}


}
