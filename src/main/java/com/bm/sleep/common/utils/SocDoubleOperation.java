/*
 * Multiplies and divides doubles through BigDecimal.valueOf, so 0.1 × 3 gives 0.3 and not
 * 0.30000000000000004. Division rounds half-up to scale places, and a zero divisor throws
 * ArithmeticException.
 */
package com.bm.sleep.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles.
 */
public class SocDoubleOperation {

    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
