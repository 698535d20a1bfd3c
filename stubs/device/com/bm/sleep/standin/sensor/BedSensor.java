package com.bm.sleep.standin.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bm.sleep.standin.StandInServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the bed sensor, a Bluetooth LE peripheral, on Robolectric's Bluetooth shadows. It
 * advertises its INWISE name to the phone's LE scans, accepts GATT connections (service 0x1910:
 * notify 0x2B10 with its CCCD, write 0x2B11, OTA 0x2B12), reads the frames the app writes and
 * answers through the InProtocol library ({@link SensorProtocol}): connectBT, its id, syncTime with
 * its firmware version, the report stream (rates and waveform samples), the WiFi steps ending in
 * upWifiStatus and its ack (after which it reports to the stand-in status server), and the OTA
 * steps. Its radio runs on one thread of its own, as a real link calls back on a binder thread.
 */
public class BedSensor {
    private static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA = UUID.fromString("00002b12-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Payload of one notification with the default ATT MTU. */
    private static final int CHUNK = 20;

    private final String name;
    private final String mac;
    private final String id;
    private final String version;
    private final Map<String, String> accessPoints = new HashMap<>();
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bed-sensor-radio");
        thread.setDaemon(true);
        return thread;
    });

    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private Link link;
    private ScheduledFuture<?> stream;
    private String ssid;
    private String password;
    private String serverHost;
    private int serverPort;
    private int wifiStatus = -1;
    private boolean reported;
    private final Map<Integer, ByteArrayOutputStream> firmware = new HashMap<>();
    private final Map<Integer, Integer> firmwareSize = new HashMap<>();
    private boolean otaEnded;

    /**
     * @param id      the id it reports, "IHMS" and 12 digits; null for a sensor that has none
     * @param version the firmware version it reports at time sync, e.g. "V1.0.5"
     */
    public BedSensor(String id, String version) {
        this.id = id;
        this.version = version;
        String digits = id == null ? "000000000000" : id.substring(id.length() - 12);
        this.name = "INWISE-" + digits.substring(8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(digits, i, i + 2);
        }
        this.mac = sb.toString();
    }

    /** The WiFi network in range of the phone and the sensor; the phone's scan lists it. */
    public BedSensor accessPoint(String ssid, String password) {
        accessPoints.put(ssid, password);
        List<ScanResult> results = new ArrayList<>();
        for (String network : accessPoints.keySet()) {
            ScanResult result = new ScanResult();
            result.SSID = network;
            result.BSSID = "02:00:00:00:00:" + String.format("%02x", results.size() + 1);
            result.level = -40 - 10 * results.size();
            result.frequency = 2437;
            results.add(result);
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(results);
        return this;
    }

    /** Switches the phone's Bluetooth on and puts the sensor in range: it advertises and accepts connections. */
    public BedSensor install() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            Link newLink = new Link(gatt);
            radio.schedule(() -> connect(newLink), 200, TimeUnit.MILLISECONDS);
        });
        radio.scheduleWithFixedDelay(this::advertise, 0, 300, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Takes the sensor out of range: its radio stops. */
    public void uninstall() {
        radio.shutdownNow();
    }

    public String name() {
        return name;
    }

    /** Its Bluetooth address: the id's last 12 digits as "dd:dd:dd:dd:dd:dd", also its up address. */
    public String mac() {
        return mac;
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    public synchronized boolean isStreaming() {
        return stream != null;
    }

    /** The WiFi network it was last told to join, or null. */
    public synchronized String wifiSsid() {
        return ssid;
    }

    /** Whether it joined WiFi and reported to the status server. */
    public synchronized boolean isReported() {
        return reported;
    }

    /** Firmware received over OTA for 1 (master) or 2 (slave), cut to the size announced at start; null before otaEnd. */
    public synchronized byte[] firmware(int flag) {
        if (!otaEnded || !firmware.containsKey(flag)) {
            return null;
        }
        return Arrays.copyOf(firmware.get(flag).toByteArray(), firmwareSize.get(flag));
    }

    // ------------------------------------------------------------------ radio

    private void advertise() {
        if (!adapter.isEnabled() || isConnected()) {
            return;
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        List<BluetoothAdapter.LeScanCallback> callbacks;
        try {
            callbacks = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        } catch (RuntimeException e) {
            return; // the scan set changed while being read; the next round advertises again
        }
        for (BluetoothAdapter.LeScanCallback callback : callbacks) {
            callback.onLeScan(device, -50, record);
        }
    }

    private void connect(Link newLink) {
        synchronized (this) {
            link = newLink;
        }
        newLink.shadow.notifyConnection(mac);
    }

    private synchronized void disconnected(Link oldLink) {
        if (link == oldLink) {
            link = null;
            stopStream();
        }
    }

    /** Bytes the app wrote to 0x2B11; frames may span writes. */
    private void received(Link from, byte[] chunk) {
        from.rx.write(chunk, 0, chunk.length);
        byte[] buffer = from.rx.toByteArray();
        int start = 0;
        while (true) {
            while (start + 1 < buffer.length && !((buffer[start] & 0xFF) == 0xF4 && (buffer[start + 1] & 0xFF) == 0xF5)) {
                start++;
            }
            if (start + 4 > buffer.length) {
                break;
            }
            int length = 5 + (buffer[start + 3] & 0xFF);
            if (start + length > buffer.length) {
                break;
            }
            handle(from, SensorProtocol.parseCommand(Arrays.copyOfRange(buffer, start, start + length)));
            start += length;
        }
        from.rx.reset();
        from.rx.write(buffer, start, buffer.length - start);
    }

    private void handle(Link from, String json) {
        JSONObject command;
        String cmd;
        try {
            command = new JSONObject(json);
            cmd = command.getString("CMD");
        } catch (JSONException e) {
            return; // not a frame of ours: a real device ignores it too
        }
        switch (cmd) {
            case "connectBT":
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            case "getDevicesId":
                send(from, SensorProtocol.packageDevicesId(id));
                break;
            case "syncTime":
                send(from, SensorProtocol.packageSyncTimeReply(0, version));
                break;
            case "openReportData":
                send(from, SensorProtocol.packageResult(cmd, 0));
                if (command.optInt("open") == 1) {
                    startStream(from);
                } else {
                    synchronized (this) {
                        stopStream();
                    }
                }
                break;
            case "setWifiSSID":
            case "setNewWifiSSID":
                synchronized (this) {
                    ssid = hexText(command.optString("DATA"));
                    wifiStatus = -1;
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            case "setWifiPassword":
                synchronized (this) {
                    password = hexText(command.optString("DATA"));
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            case "setServerInfo":
                synchronized (this) {
                    serverHost = command.optString("host");
                    serverPort = command.optInt("port");
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                radio.schedule(() -> joinWifi(from), 1, TimeUnit.SECONDS);
                break;
            case "upWifiStatusAck":
                if (command.optInt("RESULT") == 0 && wifiStatus == 0) {
                    StandInServer.shared().deviceReported(mac);
                    synchronized (this) {
                        reported = true;
                    }
                }
                break;
            case "otaStart":
                synchronized (this) {
                    firmware.clear();
                    firmwareSize.clear();
                    otaEnded = false;
                    firmwareSize.put(1, command.optInt("master"));
                    firmwareSize.put(2, command.optInt("slave"));
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            case "otaData":
                synchronized (this) {
                    int flag = command.optInt("flag");
                    ByteArrayOutputStream file = firmware.computeIfAbsent(flag, f -> new ByteArrayOutputStream());
                    if (command.optInt("index") * 32 == file.size()) {
                        byte[] block = hexBytes(command.optString("DATA"));
                        file.write(block, 0, block.length);
                    }
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            case "otaEnd":
                synchronized (this) {
                    otaEnded = true;
                }
                send(from, SensorProtocol.packageResult(cmd, 0));
                break;
            default:
                break;
        }
    }

    /** Joins the network it was given and reaches the server: 0, or 1 no such network / wrong password, 2 server unreachable. */
    private void joinWifi(Link from) {
        int status;
        synchronized (this) {
            if (ssid == null || !accessPoints.containsKey(ssid) || !accessPoints.get(ssid).equals(password)) {
                status = 1;
            } else {
                status = reachable(serverHost, serverPort) ? 0 : 2;
            }
            wifiStatus = status;
        }
        send(from, SensorProtocol.packageResult("upWifiStatus", status));
    }

    /** The stand-in status server is the only server there is: loopback, its port. */
    private static boolean reachable(String host, int port) {
        try {
            return InetAddress.getByName(host).isLoopbackAddress() && port == StandInServer.NETTY_SERVER_PORT;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private synchronized void startStream(Link to) {
        stopStream();
        final long started = System.currentTimeMillis();
        final int[] tick = {0};
        stream = radio.scheduleWithFixedDelay(() -> {
            double t = (System.currentTimeMillis() - started) / 1000.0;
            int n = tick[0]++;
            boolean moving = n % 50 >= 10 && n % 50 < 15;
            send(to, SensorProtocol.packageWaveData("upHeartbeatData", samples(t, 10, 50, 1.15, 8000, moving)));
            if (n % 2 == 0) {
                send(to, SensorProtocol.packageWaveData("upBreatheData", samples(t, 8, 20, 0.27, 6000, moving)));
            }
            if (n % 5 == 0) {
                int heart = 680 + (int) (20 * Math.sin(t / 7));
                int breathe = 160 + (int) (10 * Math.sin(t / 11));
                send(to, SensorProtocol.packageRate("upHeartbeatRate", heart, 690));
                send(to, SensorProtocol.packageRate("upBreatheRate", breathe, 158));
            }
            if (n % 50 == 10) {
                send(to, SensorProtocol.packageMoveing());
            }
        }, 100, 200, TimeUnit.MILLISECONDS);
    }

    private void stopStream() {
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
    }

    /**
     * count samples of a wave of the given frequency from time t, rate samples a second. Each
     * sample: value low byte, sign bit and the high bits, points to draw per sample, movement flag.
     */
    private static String samples(double t, int count, int rate, double hz, int amplitude, boolean moving) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            double s = t + (double) i / rate;
            int value = (int) (amplitude * (Math.sin(2 * Math.PI * hz * s) + 0.3 * Math.sin(6 * Math.PI * hz * s)));
            int magnitude = Math.abs(value);
            sb.append(String.format("%02x%02x%02x%02x", magnitude & 0xFF,
                    ((magnitude >> 8) & 0x7F) | (value < 0 ? 0x80 : 0), 2, moving ? 0x07 : 0x00));
        }
        return sb.toString();
    }

    /** Notifies one frame on 0x2B10, in notifications of at most 20 bytes. */
    private void send(Link to, String frameHex) {
        synchronized (this) {
            if (link != to || !to.notifying) {
                return;
            }
        }
        byte[] frame = hexBytes(frameHex);
        for (int i = 0; i < frame.length; i += CHUNK) {
            to.notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK)));
            to.app.onCharacteristicChanged(to.gatt, to.notify);
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String hexText(String hex) {
        return new String(hexBytes(hex), StandardCharsets.UTF_8);
    }

    /**
     * One GATT connection from the phone: the sensor's services on it, and the app's callback,
     * wrapped so the sensor sees what the app writes.
     */
    private class Link {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final ByteArrayOutputStream rx = new ByteArrayOutputStream();
        volatile boolean notifying;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.shadow = Shadow.extract(gatt);
            this.app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(OTA, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        disconnected(Link.this);
                    }
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                    if (descriptor.getUuid().equals(CCCD)) {
                        notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    app.onDescriptorWrite(g, descriptor, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                    if (characteristic.getUuid().equals(WRITE)) {
                        byte[] chunk = characteristic.getValue().clone();
                        radio.execute(() -> received(Link.this, chunk));
                    }
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            });
        }
    }
}
