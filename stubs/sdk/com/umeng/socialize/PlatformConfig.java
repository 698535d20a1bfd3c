/* Plain stand-in for the Umeng SDK (analytics, push, share), which no reachable registry serves: it records nothing and sends nothing. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }
}
