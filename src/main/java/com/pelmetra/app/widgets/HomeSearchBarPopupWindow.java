/*
 * Shows a full-width popup of three shopping-mode buttons, passes each tap to the listener given
 * at construction, then closes. The constructor inflates the layout and registers this window for
 * all three buttons, and onClick picks the callback by view id, so a new button needs both a
 * registration and a case.
 */
package com.pelmetra.app.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmetra.app.R;

/** The home title bar's popup: barcode, camera and colour shopping. */
public class HomeSearchBarPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface onSearchBarItemClickListener {
		void onBarCodeButtonClick();

		void onCameraButtonClick();

		void onColorButtonClick();
	}

	private onSearchBarItemClickListener listener;

	public HomeSearchBarPopupWindow(Context context, onSearchBarItemClickListener listener) {
		// The final true makes the window focusable, so it takes input while shown.
		super(View.inflate(context, R.layout.app_search_toolbar_button, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		getContentView().findViewById(R.id.search_barcode_btn).setOnClickListener(this);
		getContentView().findViewById(R.id.search_camera_btn).setOnClickListener(this);
		getContentView().findViewById(R.id.color_shopping_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_barcode_btn:
			listener.onBarCodeButtonClick();
			break;
		case R.id.search_camera_btn:
			listener.onCameraButtonClick();
			break;
		case R.id.color_shopping_btn:
			listener.onColorButtonClick();
			break;
		default:
			break;
		}
		// Runs after every branch, the default included, so any tap on a registered view closes
		// the popup.
		dismiss();
	}
}
