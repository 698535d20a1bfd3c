package com.bm.sleep.common.constants;

/**
 * Server host, port and update-check location shared across the app. The device server host
 * comes from the system property inwise.netty.host.
 */
public class InwiseConstants {

    public static final String NETTY_SERVER_IP = System.getProperty("inwise.netty.host", "203.0.113.10");
    public static final int NETTY_SERVER_PORT = 7219;

    public static final String APP_UPDATE_URL = "https://updates.example/images/app_version.json";

}
