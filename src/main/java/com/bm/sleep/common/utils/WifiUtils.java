package com.bm.sleep.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bm.sleep.common.beans.BluetoothData;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's WiFi: turn on, scan, list the scanned networks (the SSID goes in BluetoothData's
 * name).
 */
public class WifiUtils {
    private static WifiUtils instance;
    private WifiManager wifiManager;
    /**
     * New firmware (> 1.0.4) takes the SSID as UTF-8; old firmware as ASCII, so only networks with
     * ASCII names can be set.
     */
    private boolean isNew;

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils();
        }
        instance.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return instance;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void scan() {
        wifiManager.startScan();
    }

    /**
     * Scan results without empty or repeated names, strongest signal first.
     */
    public List<BluetoothData> getWifiListInfo() {
        List<ScanResult> results = new ArrayList<>(wifiManager.getScanResults());
        results.sort((a, b) -> b.level - a.level);
        List<String> names = new ArrayList<>();
        List<BluetoothData> list = new ArrayList<>();
        for (ScanResult result : results) {
            String ssid = result.SSID;
            if (InwiseUtils.isStringEmpty(ssid) || names.contains(ssid)) {
                continue;
            }
            if (!isNew && !ssid.matches("\\p{ASCII}*")) {
                continue;
            }
            names.add(ssid);
            list.add(new BluetoothData(ssid, result.BSSID, result.level, ""));
        }
        return list;
    }
}
