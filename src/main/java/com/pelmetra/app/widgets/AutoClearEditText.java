/*
 * Turns the right-hand compound drawable into a clear button. The drawable is captured once at
 * creation and shown only while there is text. A tap in the right padding area empties the field,
 * and the text watcher then hides the icon again.
 */
package com.pelmetra.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText whose right-hand icon (drawableRight) shows while it holds text and empties it. */
public class AutoClearEditText extends EditText implements TextWatcher {

	private Drawable mClearDrawable;

	public AutoClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; it is kept here before being hidden, because hiding sets
		// that slot to null.
		mClearDrawable = getCompoundDrawables()[2];
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An x beyond width minus total right padding falls on the icon. When the icon is hidden
		// its slot is null, so taps there do nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// super still handles the event, so focus and cursor behave as normal.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// setText("") also triggers this method, so clearing the field hides the icon.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
