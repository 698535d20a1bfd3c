/*
 * Stand-in for the bed sensor's protocol library InProtocol (libInProtocol.so), loaded by
 * com.bm.sleep.protocol.ProtocolNative. It builds the frames the app sends and parses the frames
 * the sensor sends. The test-scope sensor stand-in (com.bm.sleep.standin.sensor.SensorProtocol)
 * uses the same library for the sensor's side, so both ends speak through this one file.
 *
 * Frame, both directions:  F4 F5 | CMD | LEN | DATA (LEN bytes) | SUM,  SUM = (CMD + LEN + DATA) & 0xFF
 * Every function is stateless.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* Command bytes. 0x0A (get id) is fixed by the app (it sends F4F50A01000B itself); the rest are ours.
 *
 *  cmd  name             app -> sensor DATA                      sensor -> app DATA
 *  01   connectBT        -                                       result
 *  02   syncTime         yy MM dd HH mm ss, id (6 bytes BCD)     result, version (ASCII)
 *  03   openReportData   on/off, channel                         result
 *  0A   getDevicesId     00                                      id (16 bytes ASCII; all FF = no id)
 *  10   upHeartbeatRate                                          heartbeat u16, average u16 (tenths)
 *  11   upBreatheRate                                            breathe u16, average u16 (tenths)
 *  12   upMoveing                                                -
 *  13   upHeartbeatData                                          samples of 4 bytes
 *  14   upBreatheData                                            samples of 4 bytes
 *  20   setWifiSSID      ssid (ASCII)                            result (also the reply to 21)
 *  21   setNewWifiSSID   ssid (UTF-8)                            -
 *  22   setWifiPassword  password (ASCII)                        result
 *  23   setServerInfo    IPv4 (4 bytes), port u16                result
 *  24   upWifiStatus                                             result (0 = WiFi joined, server reached)
 *  25   (ack of 24)      result echoed                           -
 *  30   otaStart         master size u32, slave size u32         result
 *  31   otaData          1 master / 2 slave, block u16, 32 bytes result (0 ok, 1 transfer, 2 flash)
 *  32   otaEnd           -                                       result
 * Numbers are big-endian.
 */
#define CMD_CONNECT_BT        0x01
#define CMD_SYNC_TIME         0x02
#define CMD_OPEN_REPORT_DATA  0x03
#define CMD_GET_DEVICES_ID    0x0A
#define CMD_UP_HEARTBEAT_RATE 0x10
#define CMD_UP_BREATHE_RATE   0x11
#define CMD_UP_MOVEING        0x12
#define CMD_UP_HEARTBEAT_DATA 0x13
#define CMD_UP_BREATHE_DATA   0x14
#define CMD_SET_WIFI_SSID     0x20
#define CMD_SET_NEW_WIFI_SSID 0x21
#define CMD_SET_WIFI_PASSWORD 0x22
#define CMD_SET_SERVER_INFO   0x23
#define CMD_UP_WIFI_STATUS    0x24
#define CMD_WIFI_STATUS_ACK   0x25
#define CMD_OTA_START         0x30
#define CMD_OTA_DATA          0x31
#define CMD_OTA_END           0x32

static const struct { int cmd; const char *name; } COMMANDS[] = {
    {CMD_CONNECT_BT, "connectBT"},
    {CMD_SYNC_TIME, "syncTime"},
    {CMD_OPEN_REPORT_DATA, "openReportData"},
    {CMD_GET_DEVICES_ID, "getDevicesId"},
    {CMD_UP_HEARTBEAT_RATE, "upHeartbeatRate"},
    {CMD_UP_BREATHE_RATE, "upBreatheRate"},
    {CMD_UP_MOVEING, "upMoveing"},
    {CMD_UP_HEARTBEAT_DATA, "upHeartbeatData"},
    {CMD_UP_BREATHE_DATA, "upBreatheData"},
    {CMD_SET_WIFI_SSID, "setWifiSSID"},
    {CMD_SET_NEW_WIFI_SSID, "setNewWifiSSID"},
    {CMD_SET_WIFI_PASSWORD, "setWifiPassword"},
    {CMD_SET_SERVER_INFO, "setServerInfo"},
    {CMD_UP_WIFI_STATUS, "upWifiStatus"},
    {CMD_WIFI_STATUS_ACK, "upWifiStatusAck"},
    {CMD_OTA_START, "otaStart"},
    {CMD_OTA_DATA, "otaData"},
    {CMD_OTA_END, "otaEnd"},
};

#define PACKAGE_ERROR "packageCmdError"
#define PARSE_ERROR "parseCmdError"
#define MAX_DATA 255

static const char *command_name(int cmd) {
    for (size_t i = 0; i < sizeof(COMMANDS) / sizeof(COMMANDS[0]); i++) {
        if (COMMANDS[i].cmd == cmd) {
            return COMMANDS[i].name;
        }
    }
    return NULL;
}

static int command_byte(const char *name) {
    for (size_t i = 0; i < sizeof(COMMANDS) / sizeof(COMMANDS[0]); i++) {
        if (strcmp(COMMANDS[i].name, name) == 0) {
            return COMMANDS[i].cmd;
        }
    }
    return -1;
}

static void to_hex(const unsigned char *in, int len, char *out, int upper) {
    const char *digits = upper ? "0123456789ABCDEF" : "0123456789abcdef";
    for (int i = 0; i < len; i++) {
        out[i * 2] = digits[in[i] >> 4];
        out[i * 2 + 1] = digits[in[i] & 0x0F];
    }
    out[len * 2] = '\0';
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Decodes hex into out; returns the byte count, or -1 for bad hex or more than max bytes. */
static int from_hex(const char *hex, unsigned char *out, int max) {
    size_t n = strlen(hex);
    if (n % 2 != 0 || (int) (n / 2) > max) {
        return -1;
    }
    for (size_t i = 0; i < n / 2; i++) {
        int hi = hex_value(hex[i * 2]);
        int lo = hex_value(hex[i * 2 + 1]);
        if (hi < 0 || lo < 0) {
            return -1;
        }
        out[i] = (unsigned char) (hi << 4 | lo);
    }
    return (int) (n / 2);
}

/* Hex of the whole frame (lower case), or "packageCmdError". */
static jstring frame(JNIEnv *env, int cmd, const unsigned char *data, int len) {
    if (cmd < 0 || len < 0 || len > MAX_DATA) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    unsigned char buf[MAX_DATA + 5];
    char hex[(MAX_DATA + 5) * 2 + 1];
    int sum = cmd + len;
    buf[0] = 0xF4;
    buf[1] = 0xF5;
    buf[2] = (unsigned char) cmd;
    buf[3] = (unsigned char) len;
    for (int i = 0; i < len; i++) {
        buf[4 + i] = data[i];
        sum += data[i];
    }
    buf[4 + len] = (unsigned char) (sum & 0xFF);
    to_hex(buf, len + 5, hex, 0);
    return (*env)->NewStringUTF(env, hex);
}

/* Frame whose DATA is the bytes of a hex string argument. */
static jstring frame_of_hex(JNIEnv *env, int cmd, jstring jhex) {
    if (jhex == NULL) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    unsigned char data[MAX_DATA];
    const char *hex = (*env)->GetStringUTFChars(env, jhex, NULL);
    int len = from_hex(hex, data, MAX_DATA);
    (*env)->ReleaseStringUTFChars(env, jhex, hex);
    if (len < 0) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    return frame(env, cmd, data, len);
}

/* Checks one whole frame; returns DATA's length, or -1. */
static int check_frame(const unsigned char *f, int n) {
    if (n < 5 || f[0] != 0xF4 || f[1] != 0xF5 || f[3] != n - 5) {
        return -1;
    }
    int sum = 0;
    for (int i = 2; i < n - 1; i++) {
        sum += f[i];
    }
    return (sum & 0xFF) == f[n - 1] ? f[3] : -1;
}

/* Copies one whole frame from the Java byte array and checks it; returns DATA's length, or -1. */
static int read_frame(JNIEnv *env, jbyteArray array, unsigned char *f) {
    if (array == NULL) {
        return -1;
    }
    int n = (*env)->GetArrayLength(env, array);
    if (n > MAX_DATA + 5) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) f);
    return check_frame(f, n);
}

/* The command byte of a command named as in COMMANDS, or -1. */
static int command_of(JNIEnv *env, jstring jname) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    int cmd = command_byte(name);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return cmd;
}

static int u16(const unsigned char *p) {
    return p[0] << 8 | p[1];
}

static long u32(const unsigned char *p) {
    return (long) p[0] << 24 | (long) p[1] << 16 | p[2] << 8 | p[3];
}

/* ================================ app side: ProtocolNative ================================ */

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_parseReceiveCmd(JNIEnv *env, jclass cls, jbyteArray array) {
    unsigned char f[MAX_DATA + 5];
    char hex[(MAX_DATA + 5) * 2 + 1];
    char json[(MAX_DATA + 5) * 2 + 128];
    int len = read_frame(env, array, f);
    if (len < 0) {
        return (*env)->NewStringUTF(env, PARSE_ERROR);
    }
    int cmd = f[2];
    const unsigned char *d = f + 4;
    const char *name = command_name(cmd);
    switch (cmd) {
        case CMD_CONNECT_BT:
        case CMD_OPEN_REPORT_DATA:
        case CMD_SET_WIFI_SSID:
        case CMD_SET_WIFI_PASSWORD:
        case CMD_SET_SERVER_INFO:
        case CMD_OTA_START:
        case CMD_OTA_DATA:
        case CMD_OTA_END:
            if (len != 1) break;
            snprintf(json, sizeof json, "{\"CMD\":\"%s\",\"RESULT\":%d}", name, d[0]);
            return (*env)->NewStringUTF(env, json);
        case CMD_SYNC_TIME: {
            char version[MAX_DATA + 1];
            if (len < 1) break;
            for (int i = 1; i < len; i++) {
                if (d[i] < 0x20 || d[i] > 0x7E || d[i] == '"' || d[i] == '\\') {
                    return (*env)->NewStringUTF(env, PARSE_ERROR);
                }
                version[i - 1] = (char) d[i];
            }
            version[len - 1] = '\0';
            snprintf(json, sizeof json, "{\"CMD\":\"syncTime\",\"RESULT\":%d,\"version\":\"%s\"}", d[0], version);
            return (*env)->NewStringUTF(env, json);
        }
        case CMD_GET_DEVICES_ID:
            if (len != 16) break;
            to_hex(d, len, hex, 1);
            snprintf(json, sizeof json, "{\"CMD\":\"getDevicesId\",\"RESULT\":\"%s\"}", hex);
            return (*env)->NewStringUTF(env, json);
        case CMD_UP_HEARTBEAT_RATE:
            if (len != 4) break;
            snprintf(json, sizeof json, "{\"CMD\":\"upHeartbeatRate\",\"heartbeat\":%d,\"av_heartbeat\":%d}", u16(d), u16(d + 2));
            return (*env)->NewStringUTF(env, json);
        case CMD_UP_BREATHE_RATE:
            if (len != 4) break;
            snprintf(json, sizeof json, "{\"CMD\":\"upBreatheRate\",\"breathe\":%d,\"av_breathe\":%d}", u16(d), u16(d + 2));
            return (*env)->NewStringUTF(env, json);
        case CMD_UP_MOVEING:
            if (len != 0) break;
            return (*env)->NewStringUTF(env, "{\"CMD\":\"upMoveing\"}");
        case CMD_UP_HEARTBEAT_DATA:
        case CMD_UP_BREATHE_DATA:
            if (len % 4 != 0) break;
            to_hex(d, len, hex, 0);
            snprintf(json, sizeof json, "{\"CMD\":\"%s\",\"RESULT\":\"%s\"}", name, hex);
            return (*env)->NewStringUTF(env, json);
        case CMD_UP_WIFI_STATUS: {
            unsigned char ack[5 + 1];
            if (len != 1) break;
            ack[0] = 0xF4;
            ack[1] = 0xF5;
            ack[2] = CMD_WIFI_STATUS_ACK;
            ack[3] = 1;
            ack[4] = d[0];
            ack[5] = (unsigned char) ((CMD_WIFI_STATUS_ACK + 1 + d[0]) & 0xFF);
            to_hex(ack, 6, hex, 0);
            snprintf(json, sizeof json, "{\"CMD\":\"upWifiStatus\",\"RESULT\":%d,\"ack\":\"%s\"}", d[0], hex);
            return (*env)->NewStringUTF(env, json);
        }
        default:
            break;
    }
    return (*env)->NewStringUTF(env, PARSE_ERROR);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageConnectBt(JNIEnv *env, jclass cls) {
    return frame(env, CMD_CONNECT_BT, NULL, 0);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageSyncTime(JNIEnv *env, jclass cls,
        jint year, jint month, jint day, jint hour, jint minute, jint second, jstring id) {
    unsigned char data[12];
    data[0] = (unsigned char) year;
    data[1] = (unsigned char) month;
    data[2] = (unsigned char) day;
    data[3] = (unsigned char) hour;
    data[4] = (unsigned char) minute;
    data[5] = (unsigned char) second;
    if (id == NULL) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    const char *digits = (*env)->GetStringUTFChars(env, id, NULL);
    int len = strlen(digits) == 12 ? from_hex(digits, data + 6, 6) : -1;
    (*env)->ReleaseStringUTFChars(env, id, digits);
    if (len != 6) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    return frame(env, CMD_SYNC_TIME, data, 12);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageOpenReportData(JNIEnv *env, jclass cls, jint onOff, jint channel) {
    unsigned char data[2] = {(unsigned char) onOff, (unsigned char) channel};
    return frame(env, CMD_OPEN_REPORT_DATA, data, 2);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageSetWifiSSID(JNIEnv *env, jclass cls, jstring ssidHex) {
    return frame_of_hex(env, CMD_SET_WIFI_SSID, ssidHex);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageSetNewWifiSSID(JNIEnv *env, jclass cls, jstring ssidHex) {
    return frame_of_hex(env, CMD_SET_NEW_WIFI_SSID, ssidHex);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageSetWifiPassword(JNIEnv *env, jclass cls, jstring passwordHex) {
    return frame_of_hex(env, CMD_SET_WIFI_PASSWORD, passwordHex);
}

/* host: the 8 hex digits of an IPv4 address (InwiseUtils.formeIpAddress). */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageSetServerInfo(JNIEnv *env, jclass cls, jstring host, jint port) {
    unsigned char data[6];
    if (host == NULL) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    const char *hex = (*env)->GetStringUTFChars(env, host, NULL);
    int len = from_hex(hex, data, 4);
    (*env)->ReleaseStringUTFChars(env, host, hex);
    if (len != 4 || port < 0 || port > 0xFFFF) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    data[4] = (unsigned char) (port >> 8);
    data[5] = (unsigned char) port;
    return frame(env, CMD_SET_SERVER_INFO, data, 6);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageOtaStartCmd(JNIEnv *env, jclass cls, jint master, jint slave) {
    unsigned char data[8];
    for (int i = 0; i < 4; i++) {
        data[i] = (unsigned char) ((unsigned int) master >> (24 - 8 * i));
        data[4 + i] = (unsigned char) ((unsigned int) slave >> (24 - 8 * i));
    }
    return frame(env, CMD_OTA_START, data, 8);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageOtaDataCmd(JNIEnv *env, jclass cls, jint flag, jint block, jstring blockHex) {
    unsigned char data[3 + 32];
    data[0] = (unsigned char) flag;
    data[1] = (unsigned char) (block >> 8);
    data[2] = (unsigned char) block;
    if (blockHex == NULL || block < 0 || block > 0xFFFF) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    const char *hex = (*env)->GetStringUTFChars(env, blockHex, NULL);
    int len = from_hex(hex, data + 3, 32);
    (*env)->ReleaseStringUTFChars(env, blockHex, hex);
    if (len != 32) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    return frame(env, CMD_OTA_DATA, data, 35);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_protocol_ProtocolNative_packageOtaEndCmd(JNIEnv *env, jclass cls) {
    return frame(env, CMD_OTA_END, NULL, 0);
}

/* ======================= sensor side: com.bm.sleep.standin.sensor.SensorProtocol ======================= */

/* Parses a frame the app sent into JSON, or "parseCmdError". */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_parseCommand(JNIEnv *env, jclass cls, jbyteArray array) {
    unsigned char f[MAX_DATA + 5];
    char hex[(MAX_DATA + 5) * 2 + 1];
    char json[(MAX_DATA + 5) * 2 + 128];
    int len = read_frame(env, array, f);
    if (len < 0) {
        return (*env)->NewStringUTF(env, PARSE_ERROR);
    }
    int cmd = f[2];
    const unsigned char *d = f + 4;
    const char *name = command_name(cmd);
    switch (cmd) {
        case CMD_CONNECT_BT:
        case CMD_OTA_END:
            if (len != 0) break;
            snprintf(json, sizeof json, "{\"CMD\":\"%s\"}", name);
            return (*env)->NewStringUTF(env, json);
        case CMD_GET_DEVICES_ID:
            if (len != 1) break;
            return (*env)->NewStringUTF(env, "{\"CMD\":\"getDevicesId\"}");
        case CMD_SYNC_TIME:
            if (len != 12) break;
            to_hex(d + 6, 6, hex, 0);
            snprintf(json, sizeof json,
                    "{\"CMD\":\"syncTime\",\"time\":\"20%02d-%02d-%02d %02d:%02d:%02d\",\"id\":\"%s\"}",
                    d[0], d[1], d[2], d[3], d[4], d[5], hex);
            return (*env)->NewStringUTF(env, json);
        case CMD_OPEN_REPORT_DATA:
            if (len != 2) break;
            snprintf(json, sizeof json, "{\"CMD\":\"openReportData\",\"open\":%d,\"channel\":%d}", d[0], d[1]);
            return (*env)->NewStringUTF(env, json);
        case CMD_SET_WIFI_SSID:
        case CMD_SET_NEW_WIFI_SSID:
        case CMD_SET_WIFI_PASSWORD:
            to_hex(d, len, hex, 0);
            snprintf(json, sizeof json, "{\"CMD\":\"%s\",\"DATA\":\"%s\"}", name, hex);
            return (*env)->NewStringUTF(env, json);
        case CMD_SET_SERVER_INFO:
            if (len != 6) break;
            snprintf(json, sizeof json, "{\"CMD\":\"setServerInfo\",\"host\":\"%d.%d.%d.%d\",\"port\":%d}",
                    d[0], d[1], d[2], d[3], u16(d + 4));
            return (*env)->NewStringUTF(env, json);
        case CMD_WIFI_STATUS_ACK:
            if (len != 1) break;
            snprintf(json, sizeof json, "{\"CMD\":\"upWifiStatusAck\",\"RESULT\":%d}", d[0]);
            return (*env)->NewStringUTF(env, json);
        case CMD_OTA_START:
            if (len != 8) break;
            snprintf(json, sizeof json, "{\"CMD\":\"otaStart\",\"master\":%ld,\"slave\":%ld}", u32(d), u32(d + 4));
            return (*env)->NewStringUTF(env, json);
        case CMD_OTA_DATA:
            if (len != 35) break;
            to_hex(d + 3, 32, hex, 0);
            snprintf(json, sizeof json, "{\"CMD\":\"otaData\",\"flag\":%d,\"index\":%d,\"DATA\":\"%s\"}", d[0], u16(d + 1), hex);
            return (*env)->NewStringUTF(env, json);
        default:
            break;
    }
    return (*env)->NewStringUTF(env, PARSE_ERROR);
}

/* One-byte result reply of a command named as in COMMANDS (setNewWifiSSID is answered as setWifiSSID). */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageResult(JNIEnv *env, jclass cls, jstring jname, jint result) {
    int cmd = command_of(env, jname);
    if (cmd == CMD_SET_NEW_WIFI_SSID) {
        cmd = CMD_SET_WIFI_SSID;
    }
    unsigned char data[1] = {(unsigned char) result};
    return frame(env, cmd, data, 1);
}

/* The id as 16 ASCII bytes; null gives a blank sensor (16 x FF). */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageDevicesId(JNIEnv *env, jclass cls, jstring jid) {
    unsigned char data[16];
    memset(data, 0xFF, sizeof data);
    if (jid != NULL) {
        const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
        size_t n = strlen(id);
        if (n == 16) {
            memcpy(data, id, 16);
        }
        (*env)->ReleaseStringUTFChars(env, jid, id);
        if (n != 16) {
            return (*env)->NewStringUTF(env, PACKAGE_ERROR);
        }
    }
    return frame(env, CMD_GET_DEVICES_ID, data, 16);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageSyncTimeReply(JNIEnv *env, jclass cls, jint result, jstring jversion) {
    unsigned char data[MAX_DATA];
    const char *version = (*env)->GetStringUTFChars(env, jversion, NULL);
    size_t n = strlen(version);
    if (n < MAX_DATA) {
        memcpy(data + 1, version, n);
    }
    (*env)->ReleaseStringUTFChars(env, jversion, version);
    if (n >= MAX_DATA) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    data[0] = (unsigned char) result;
    return frame(env, CMD_SYNC_TIME, data, (int) n + 1);
}

/* upHeartbeatRate or upBreatheRate, in tenths. */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageRate(JNIEnv *env, jclass cls, jstring jname, jint value, jint average) {
    int cmd = command_of(env, jname);
    if (cmd != CMD_UP_HEARTBEAT_RATE && cmd != CMD_UP_BREATHE_RATE) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    unsigned char data[4] = {(unsigned char) (value >> 8), (unsigned char) value,
                             (unsigned char) (average >> 8), (unsigned char) average};
    return frame(env, cmd, data, 4);
}

JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageMoveing(JNIEnv *env, jclass cls) {
    return frame(env, CMD_UP_MOVEING, NULL, 0);
}

/* upHeartbeatData or upBreatheData: hex of whole 4-byte samples. */
JNIEXPORT jstring JNICALL Java_com_bm_sleep_standin_sensor_SensorProtocol_packageWaveData(JNIEnv *env, jclass cls, jstring jname, jstring samplesHex) {
    int cmd = command_of(env, jname);
    if (cmd != CMD_UP_HEARTBEAT_DATA && cmd != CMD_UP_BREATHE_DATA) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    jsize n = samplesHex == NULL ? 0 : (*env)->GetStringUTFLength(env, samplesHex);
    if (n == 0 || n % 8 != 0) {
        return (*env)->NewStringUTF(env, PACKAGE_ERROR);
    }
    return frame_of_hex(env, cmd, samplesHex);
}
