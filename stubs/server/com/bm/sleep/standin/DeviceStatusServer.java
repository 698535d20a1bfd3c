/*
 * Part of the backend stand-in: the TCP device status server (port 7219) that the device page
 * asks whether the bed sensor is online over WiFi. Frames: F4F5 | cmd | len (2 bytes, LE) | data |
 * checksum (sum of cmd..data & 0xFF), followed by a trailer the reader skips (AA55 / AAAA5555).
 * cmd 0x11 data <userId 4 bytes> -> answers F4F5 11 0100 00 12;
 * cmd 0x12 data <up_address 6 bytes> -> answers F4F5 12 0100 01 14 (online) or 00 13 (offline).
 * A device is online once the device stand-in has reached the server with its address
 * (StandInServer.deviceReported).
 */
package com.bm.sleep.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class DeviceStatusServer {

    /**
     * Up addresses (hex, upper case, no colons) of devices that have reached the server. Kept in
     * the system properties so that every class loader of this JVM (each Robolectric sandbox loads
     * its own copy of this class) sees the one port 7219 server's set.
     */
    @SuppressWarnings("unchecked")
    static final Set<String> ONLINE = (Set<String>) System.getProperties()
            .computeIfAbsent("inwise.standin.online", k -> ConcurrentHashMap.newKeySet());

    private ServerSocket serverSocket;

    static String normalize(String upAddress) {
        return upAddress.replace(":", "").toUpperCase();
    }

    /** The loopback address it is bound to. */
    String host = "127.0.0.1";

    /**
     * Binds the port on the first loopback address where it is free, from 127.0.0.1 on, so that
     * several runs on one machine each get their own; false (and a log line) when none is.
     */
    boolean start(int port) {
        for (int i = 1; i <= 16 && serverSocket == null; i++) {
            try {
                ServerSocket socket = new ServerSocket();
                try {
                    socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0." + i), port));
                    serverSocket = socket;
                    host = "127.0.0." + i;
                } catch (IOException e) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // no socket to close
            }
        }
        if (serverSocket == null) {
            System.out.println("[stand-in server] device status port " + port + " not available on loopback");
            return false;
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> serve(socket), "stand-in-status-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-status");
        accept.setDaemon(true);
        accept.start();
        return true;
    }

    void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            int previous = -1;
            for (int b; (b = in.read()) >= 0; previous = b) {
                if (previous != 0xF4 || b != 0xF5) {
                    continue;
                }
                int cmd = readByte(in);
                int len = readByte(in) | readByte(in) << 8;
                byte[] data = new byte[len];
                int sum = cmd + (len & 0xFF) + (len >> 8);
                for (int i = 0; i < len; i++) {
                    data[i] = (byte) readByte(in);
                    sum += data[i] & 0xFF;
                }
                if ((sum & 0xFF) != readByte(in)) {
                    continue;
                }
                if (cmd == 0x11) {
                    out.write(frame(0x11, 0));
                } else if (cmd == 0x12 && len == 6) {
                    StringBuilder address = new StringBuilder();
                    for (byte d : data) {
                        address.append(String.format("%02X", d & 0xFF));
                    }
                    out.write(frame(0x12, ONLINE.contains(address.toString()) ? 1 : 0));
                }
                out.flush();
                b = -1;
            }
        } catch (IOException ignored) {
            // the app closed the socket
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of stream");
        }
        return b;
    }

    /** F4F5 | cmd | 0100 | value | checksum */
    private static byte[] frame(int cmd, int value) {
        return new byte[]{(byte) 0xF4, (byte) 0xF5, (byte) cmd, 1, 0, (byte) value, (byte) (cmd + 1 + value)};
    }
}
