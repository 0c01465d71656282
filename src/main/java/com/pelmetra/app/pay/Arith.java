package com.pelmetra.app.pay;

import java.math.BigDecimal;

/** Exact arithmetic on prices. */
public class Arith {

	/** The exact product of two decimals, e.g. 3.4 x 2 = 6.8. */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
