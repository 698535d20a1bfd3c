package com.bm.sleep.standin.sensor;

/**
 * The bed sensor's side of the InProtocol library (stubs/native/InProtocol.c): parses the frames
 * the app writes and builds the frames the sensor notifies. Frame hex comes back lower case, or
 * "packageCmdError" / "parseCmdError".
 */
public final class SensorProtocol {

    static {
        System.loadLibrary("InProtocol");
    }

    private SensorProtocol() {
    }

    /** JSON of one whole frame the app sent: "CMD" plus that command's fields. */
    public static native String parseCommand(byte[] frame);

    /** One-byte result reply to the named command. */
    public static native String packageResult(String cmd, int result);

    /** The sensor's id (16 ASCII characters); null for a sensor without one. */
    public static native String packageDevicesId(String id);

    public static native String packageSyncTimeReply(int result, String version);

    /** upHeartbeatRate or upBreatheRate, in tenths. */
    public static native String packageRate(String cmd, int value, int average);

    public static native String packageMoveing();

    /** upHeartbeatData or upBreatheData: hex of whole 4-byte samples. */
    public static native String packageWaveData(String cmd, String samplesHex);
}
