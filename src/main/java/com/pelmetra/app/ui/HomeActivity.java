package com.pelmetra.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelmetra.app.BaseApplication;
import com.pelmetra.app.R;
import com.pelmetra.app.widgets.HomeSearchBarPopupWindow;

/**
 * The launcher: the home page with the bottom bar that opens categories, cart and the personal
 * centre. The title bar's text opens the search-bar popup.
 */
public class HomeActivity extends IndexActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioButton home_tab_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(View.inflate(this, R.layout.activity_home, null), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		home_tab_main = (RadioButton) findViewById(R.id.home_tab_main);
		((RadioGroup) findViewById(R.id.home_radio_button_group)).setOnCheckedChangeListener(this);
		findViewById(R.id.topText).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back shows the home tab, so each tab opens its screen again.
		home_tab_main.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topText) {
			new HomeSearchBarPopupWindow(this, this).showAsDropDown(v);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home_tab_category:
			openActivity(CategoryActivity.class);
			break;
		case R.id.home_tab_cart:
			// Any number but 0, 1 and 2 sends the cart's back button home.
			((BaseApplication) getApplication()).setEnterCartNum(4);
			openActivity(CartActivity.class);
			break;
		case R.id.home_tab_personal:
			openActivity(PersonalActivity.class);
			break;
		default:
			break;
		}
	}
}
