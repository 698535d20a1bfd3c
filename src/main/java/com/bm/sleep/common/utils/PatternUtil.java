/*
 * Checks for an 11-digit string that starts with 1 and then a digit from 3 to 9; a null input
 * gives false instead of throwing.
 */
package com.bm.sleep.common.utils;

import java.util.regex.Pattern;

/**
 * Format checks.
 */
public class PatternUtil {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 11-digit mainland China mobile number. */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }
}
