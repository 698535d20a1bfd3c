/*
 * Holds one scan result as name, address, signal strength and raw scan record, all fixed by the
 * constructor; only the name and address can be read back from it.
 */
package com.bm.sleep.common.beans;

/**
 * A scanned Bluetooth device or WiFi network.
 */
public class BluetoothData {

    private String name;
    private String macaddr;
    private int rssi;
    private String scanRecord;

    public BluetoothData(String name, String macaddr, int rssi, String scanRecord) {
        this.name = name;
        this.macaddr = macaddr;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getMacaddr() {
        return macaddr;
    }
}
