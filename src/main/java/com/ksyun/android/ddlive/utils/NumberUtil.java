/*
 * Formats counts for display as plain digits below 10000, otherwise as 万 or 亿 with one decimal,
 * truncated toward zero rather than rounded.
 */
package com.ksyun.android.ddlive.utils;

import java.math.BigDecimal;

public class NumberUtil {


    /**
     * 单位万
     */
    private static final String WAN = "万";

    /**
     * 单位亿
     */
    private static final String YI = "亿";

    /**
     * 10000
     */
    private static final int DIVISOR_WAN = 10 * 1000;

    /**
     * 100000000
     */
    private static final int DIVISOR_YI = 10 * 1000 * 10 * 1000;

    /**
     * 保留1位小数
     */
    private static final int SCALE = 1;

    public static String changeNumberToWan(int number) {

        String result;

        // Negative numbers also land here and print unscaled.
        if (number < DIVISOR_WAN) {
            result = String.valueOf(number);
        } else if ((number >= DIVISOR_WAN) && (number < DIVISOR_YI)) {
            // Here 123456 / 10000 = 12.3456, cut to one decimal, gives "12.3万".
            BigDecimal resultDecimal = new BigDecimal(number).divide(new BigDecimal(DIVISOR_WAN), SCALE, BigDecimal.ROUND_DOWN);
            result = resultDecimal + WAN;
        } else {
            // Here 250000000 gives "2.5亿"; this branch has no upper limit.
            BigDecimal resultDecimal = new BigDecimal(number).divide(new BigDecimal(DIVISOR_YI), SCALE, BigDecimal.ROUND_DOWN);
            result = resultDecimal + YI;
        }

        return result;
    }

    /**
     * Uses the same rules for long, so values past the int range still end in 亿: 1000000000000
     * gives "10000.0亿".
     */
    public static String changeNumberToWan(long number){
        String result;

        if (number < DIVISOR_WAN) {
            result = String.valueOf(number);
        } else if ((number >= DIVISOR_WAN) && (number < DIVISOR_YI)) {
            BigDecimal resultDecimal = new BigDecimal(number).divide(new BigDecimal(DIVISOR_WAN), SCALE, BigDecimal.ROUND_DOWN);
            result = resultDecimal + WAN;
        } else {
            BigDecimal resultDecimal = new BigDecimal(number).divide(new BigDecimal(DIVISOR_YI), SCALE, BigDecimal.ROUND_DOWN);
            result = resultDecimal + YI;
        }

        return result;
    }

}
