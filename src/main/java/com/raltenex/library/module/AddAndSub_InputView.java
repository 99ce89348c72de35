/*
 * A horizontal quantity stepper: an add image, a numeric text field and a subtract image, in that
 * order, sharing one count in num. Clicks step num and write it into the field, typed text is
 * parsed back into num, and both paths notify an optional OnNumChangeListener. Because clicks
 * write with setText, each click also runs the text watcher, which parses the new text and
 * notifies as well.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltenex.library.R;
import com.raltenex.sdk.common.Utils;

public class AddAndSub_InputView extends LinearLayout {
	Context context;
	ImageView addButton, subButton;
	EditText editText;
	/**
	 * Buttons step from this value rather than re-reading the field; the watcher keeps it in step
	 * with typed digits.
	 */
	int num;
	
	public AddAndSub_InputView(Context context) {
		super(context);
		this.context = context;
		this.num = 0;
		control();
	}
	
	public AddAndSub_InputView(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		control();
	}

	/**
	 * Used for XML inflation; the attributes go only to LinearLayout and the count starts at 0.
	 */
	public AddAndSub_InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.num = 0;
		control();
	}
	
	/**
	 * setViewListener dereferences the children, so initialise must run first; the watcher is
	 * added after the first setText, so the start value never notifies.
	 */
	private void control() {
		initialise();
		setViewListener();
	}
	
	private void initialise() {
		LayoutParams LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		addButton = new ImageView(context);
		subButton = new ImageView(context);
		editText = new EditText(context);
		
		addButton.setBackgroundResource(R.drawable.control_add);
		subButton.setBackgroundResource(R.drawable.control_jian);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(String.valueOf(num));
		editText.setTextSize(14);
		editText.setBackgroundColor(Color.RED);
		
		addButton.setLayoutParams(LP);
		subButton.setLayoutParams(LP);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Fixed 80dp field width; the 10 side margins are raw pixels, since setMargins takes
		// pixels.
		layoutParams.width = Utils.dpToPx(context, 80);
		layoutParams.setMargins(10, 0, 10, 0);
		editText.setLayoutParams(layoutParams);
		editText.setPadding(0, 0, 0, 0);
		editText.setGravity(Gravity.CENTER);

		addView(addButton);
		addView(editText);
		addView(subButton);
		
	}
	
	/**
	 * Writing the text runs the watcher, so a programmatic set also reaches the listener.
	 */
	public void setNum(int number) {
		this.num = number;
		editText.setText(String.valueOf(num));
	}
	
	/**
	 * Reads the field, not num; an empty field yields 0.
	 */
	public int getNum() {
		if (!editText.getText().toString().equals("")) {
			return Integer.parseInt(editText.getText().toString());
		} else {
			return 0;
		}
		
	}
	
	public void setTextSize(int textsize) {
		editText.setTextSize(textsize);
	}
	
	public void setButtonBgResource(int add, int sub) {
		addButton.setBackgroundResource(add);
		subButton.setBackgroundResource(sub);
	}
	
	public void setButtonBgColor(int addcolor, int subcolor) {
		addButton.setBackgroundColor(addcolor);
		subButton.setBackgroundColor(subcolor);
	}
	
	/*监听事件*/
	
	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
	OnNumChangeListener onNumChangeListener;
	
	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.onNumChangeListener = listener;
	}
	
	private void setViewListener() {
		addButton.setOnClickListener(new OnButtonClickListener());
		subButton.setOnClickListener(new OnButtonClickListener());
		editText.addTextChangedListener(new OnTextChangeListener());
	}
	
	/*监听事件实现*/
	
	class OnButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String data = editText.getText().toString();
			// An empty field resets to 0 whichever button was pressed; the listener hears of it
			// only through the watcher run by setText.
			if (data == null || data.equals("")) {
				num = 0;
				editText.setText("0");
			} else {
				if (v == addButton) {
					num++;
					editText.setText(String.valueOf(num));
					if (onNumChangeListener != null) {
						onNumChangeListener.onNumChange(AddAndSub_InputView.this, num);
					}
				} else if (v == subButton) {
					// The count never steps below 0: at 0 a subtract press only shows a toast; at
					// 3 it becomes 2.
					if (num < 1) {
						Toast.makeText(context, "数量至少为0", Toast.LENGTH_SHORT).show();
					} else {
						num--;
						editText.setText(String.valueOf(num));
						if (onNumChangeListener != null) {
							onNumChangeListener.onNumChange(AddAndSub_InputView.this, num);
						}
					}
					
				}
			}
			
		}
		
	}
	
	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String data = s.toString();
			// Clearing the field notifies with 0 but leaves it empty rather than writing "0".
			if (data == null || data.equals("")) {
				num = 0;
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(AddAndSub_InputView.this, num);
				}
			} else {
				// TYPE_CLASS_NUMBER allows digits only, so a minus sign is not expected here; a
				// value beyond int range puts the previous value back into the field.
				int tempNum;
				try {
					tempNum = Integer.parseInt(data);
				} catch (NumberFormatException e) {
					// setText re-enters this method with the old, valid value, which notifies; the
					// return stops this outer call from going on.
					editText.setText(String.valueOf(num));
					return;
				}
				if (tempNum < 0) {
					Toast.makeText(context, "数量至少为0", Toast.LENGTH_SHORT).show();
					editText.setText("0");
				} else {
					// Keeps the cursor after the last digit once a value is accepted.
					editText.setSelection(editText.getText().toString().length());
					num = tempNum;
					if (onNumChangeListener != null) {
						onNumChangeListener.onNumChange(AddAndSub_InputView.this, num);
					}
				}
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	
}
