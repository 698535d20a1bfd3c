package com.bm.sleep.common.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class PatternUtil {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 中国大陆 11 位手机号 */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }
}
