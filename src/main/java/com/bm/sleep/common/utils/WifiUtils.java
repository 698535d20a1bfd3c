package com.bm.sleep.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bm.sleep.common.beans.BluetoothData;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机 WiFi：打开、扫描、取扫描到的网络（SSID 放在 BluetoothData 的 name 中）
 */
public class WifiUtils {
    private static WifiUtils instance;
    private WifiManager wifiManager;
    /**
     * 新固件（> 1.0.4）按 UTF-8 接收 SSID；旧固件按 ASCII，只能配置 ASCII 名称的网络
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
     * 扫描结果，去掉空名称和重名，信号强的在前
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
