/*
 * Divides and multiplies doubles through BigDecimal.valueOf, which starts from each double's
 * shortest decimal string, so mul(0.1, 3) gives 0.3 rather than 0.30000000000000004.
 */
package com.prilero.legend.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的四则运算
 */
public class ComputeUtil {

    public static double div(double v1, double v2, int scale) {
        // scale is the number of decimal places, rounded half up, so div(2, 3, 2) gives 0.67. A v2
        // of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
