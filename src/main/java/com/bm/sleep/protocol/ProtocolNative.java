/*
 * Exposes the functions of the native "InProtocol" library as static Java methods. The package
 * methods build outgoing device commands (connect, time sync, vibration level, LED colour, data
 * reporting, WiFi and server settings, OTA start, data and end) and return them as strings. The
 * parse methods turn a received byte array, plain or encrypted, into a string. The library is
 * loaded once, when the class is first used. A load failure is only logged, so the class still
 * initialises and any later native call fails with UnsatisfiedLinkError.
 */
package com.bm.sleep.protocol;

import com.bm.sleep.common.utils.LogUtils;

/**
 * 通信协议相关  调用的JNI方法
 */
public class ProtocolNative {

    private static final String TAG = "ProtocolNative";

    static {
            // System.loadLibrary reports failure with UnsatisfiedLinkError, which is an Error
            // rather than an Exception, so Throwable is caught to log that case too.
            try {
                System.loadLibrary("InProtocol");
                LogUtils.d(TAG, "load InProtocol.so succeed !");
            } catch (Throwable e) {
                LogUtils.e(TAG, "load InProtocol.so fail : " + e.getMessage());
            }


    }
    //================================= 获取信息 ===================================================
    /** 获取当前的协议版本信息 */
    public static native String getVersion();


    //================================= 解析回调 ===================================================
    /** 解析未加密的数据协议报文 */
    public static native String parseReceiveCmd(byte[] encryptedRecvData);

    /** 解析加密的数据协议报文 */
    public static native String parseReceiveEncryptedCmd(byte[] encryptedRecvData);

    //================================= 下发设置指令 ================================================
    /** 生成连接设备的协议报文 */
    public static native String packageConnectBt();

    /** 生成同步时间协议报文 */
    public static native String packageSyncTime(int year, int month, int day, int hour, int minute, int second, String zone);

    /** 生成设置震动档位协议报文 */
    public static native String packageSetLevel(int level, int hour, int minute, int second);

    /** 生成设置灯光颜色的协议报文 */
    public static native String packageSetLedColor(int colorType);

    /** 生成打开/关闭数据上报的指令 */
    public static native String packageOpenReportData(int type, int open);

    /** 生成设置WIFI SSID的指令 */
    public static native String packageSetWifiSSID(String ssid);

    /** 生成设置WIFI 密码指令 */
    public static native String packageSetWifiPassword(String password);

    /** 生成设置WIFI云平台服务器地址的指令 */
    public static native String packageSetServerInfo(String host, int port);

    /** 生成查询WIFI连接状态的指令 */
    public static native String packageGetWifiStatus();

    /** 生成设置新连接WIFI的ssid指令 */
    public static native String packageSetNewWifiSSID(String ssid);


    //=================================== OTA升级 ==================================================
    /** 生成通知升级启动的包信息 */
    public static native String packageOtaStartCmd(int fileSize, int totalCount);

    /** 生成ota升级数据包 */
    public static native String packageOtaDataCmd(int dataLen, int packageID, String dataPackageString);

    /** 生成通知升级数据传送完成包信息 */
    public static native String packageOtaEndCmd();

}
