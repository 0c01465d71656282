package com.pelmetra.app.utils;

/** The transition that the next screen change plays; BaseActivity applies it. */
public class AnimCommon {

	public static int in = 0;
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
