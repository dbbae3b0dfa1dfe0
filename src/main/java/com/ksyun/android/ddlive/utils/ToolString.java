package com.ksyun.android.ddlive.utils;

/**
 * Number text for display.
 */
public class ToolString {

    /**
     * A number in text form shortened with 万 / 亿 (see NumberUtil); text that is not a whole
     * number is returned unchanged.
     */
    public static String getString(String number) {
        if (number == null) {
            return "";
        }
        try {
            // trim lets " 12000 " parse. Decimals such as "1.5", and values beyond long, land in
            // the catch and come back unchanged.
            return NumberUtil.changeNumberToWan(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
