/*
 * Shared helpers for a short toast and for checking a mobile phone number.
 */
package com.pelmetra.app.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class CommonTools {

	/**
	 * Anchored at both ends, e.g. "13812345678" matches; "12812345678" fails on its second digit
	 * and "1381234567" is one digit short.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
