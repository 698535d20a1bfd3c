/*
 * Holds global mutable static settings: a share path name and reference screen size and density.
 */
package com.bm.sleep.widget.zzhorizontalcalenderview.utils;

/**
 * 全局信息的protocol
 */
public class AppConfig {

    public static String SHARED_PATH = "app_share";
    /** 屏幕尺寸*/
    public static int UI_WIDTH = 720;
    public static int UI_HEIGHT = 1280;
    public static int UI_DENSITY = 4;

}
