/*
 * String keys under which the app stores text lists, device clock and music, the friend list, a
 * version, the connected Bluetooth address and name, and login details.
 */
package com.bm.sleep.common.constants;

public class SPKeyConstants {
    public static final String TEXT_LIST = "text_list";
    public static final String HEAD_TEXT_LIST = "head_text_list";
    public static final String DEV_Clock = "DEV_Clock";
    public static final String DEV_MUSIC = "DEV_MUSIC";
    public static final String FRIEND_LIST = "friend_list";
    public static final String SF_VERSION = "sf_version";
    public static final String CONNECT_BT_ADDRESS = "connect_bt_address";
    public static final String CONNECT_BT_NAME = "connect_bt_name";
    public static final String UP_ADDRESS = "up_address";
    public static final String DEV_NUMBER = "devices_number";

    /**
     * The login keys share one namespace with the keys above, so each string must stay unique, or
     * two settings would overwrite each other.
     */
    public static final String LOGIN_TOKEN = "token";
    public static final String LOGIN_SIGN = "sign";
    public static final String USER_INFO = "user_info";
    public static final String PASSWORD = "password";
}
