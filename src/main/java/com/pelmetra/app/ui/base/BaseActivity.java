package com.pelmetra.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pelmetra.app.AppManager;
import com.pelmetra.app.utils.AnimCommon;

/**
 * Every screen: registered in AppManager; a screen it opens comes in with the transition that
 * AnimCommon.set left.
 */
public abstract class BaseActivity extends Activity {

	public static final String TAG = BaseActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	/** Plays the transition that AnimCommon.set left; a later overridePendingTransition wins. */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

	protected abstract void findViewById();

	protected abstract void initView();

	protected void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}

	protected void DisPlay(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}
}
