/*
 * Stand-in for the app's backend server: the HTTP API under /api/v2/ (envelope
 * {codeId, message, dataObject}; codeId 1 = success, -1 = empty/no data), the static files under
 * /images/, and the TCP device status server (DeviceStatusServer). State is kept in memory and
 * seeded from the files in stubs/server/data/. Binds loopback only.
 */
package com.bm.sleep.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The backend stand-in.
 * <ul>
 * <li>{@link #shared()}: starts one instance per JVM on a free loopback port and sets the system
 * properties {@code inwise.server} (its URL) and {@code inwise.netty.host} (127.0.0.1); call it
 * before the app's classes load.</li>
 * <li>{@link #start(int)}, {@link #stop()}, {@link #url()}, {@link #main(String[])} (run alone).</li>
 * <li>Test set-up: {@link #addUser}, {@link #smsCode}, {@link #user}.</li>
 * </ul>
 */
public class StandInServer {

    private static StandInServer shared;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer http;
    private final Random random = new Random();

    // ------------------------------------------------------------------ state
    static class User {
        int userId;
        String phoneNo;
        String password;
        String nickname;
        String avatar;
        int gender;
        String birthday;
        String height;
        String weight;
        String oneTimeCode;
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> signs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 10001;

    // ------------------------------------------------------------------ start / stop

    /** The one instance of this JVM, started on a free port; sets inwise.server and inwise.netty.host. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            StandInServer server = new StandInServer();
            server.start(0);
            System.setProperty("inwise.server", server.url());
            System.setProperty("inwise.netty.host", "127.0.0.1");
            shared = server;
        }
        return shared;
    }

    /** Starts the HTTP API on 127.0.0.1:port (0 = a free port). */
    public synchronized void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Base URL, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Runs the stand-in alone: {@code [port]} (default: a free port). */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server: " + server.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test helpers

    /** Registers a user directly; returns the userId. */
    public synchronized int addUser(String phone, String password) {
        User u = new User();
        u.userId = nextUserId++;
        u.phoneNo = phone;
        u.password = password;
        usersByPhone.put(phone, u);
        usersById.put(u.userId, u);
        return u.userId;
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user's profile as the API returns it (userId, phoneNo, nickname, avatar, gender, ...), or null. */
    public synchronized Map<String, Object> user(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : userInfo(u);
    }

    // ------------------------------------------------------------------ HTTP

    static class Failure extends RuntimeException {
        final int codeId;

        Failure(int codeId, String message) {
            super(message);
            this.codeId = codeId;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path.startsWith("/api/v2/")) {
                Map<String, String> params = params(exchange);
                Object reply;
                synchronized (this) {
                    reply = api(path.substring("/api/v2/".length()), params);
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            } else if (path.startsWith("/images/")) {
                synchronized (this) {
                    body = image(path.substring("/images/".length()));
                }
                type = path.endsWith(".json") ? "application/json;charset=UTF-8"
                        : path.endsWith(".png") ? "image/png"
                        : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".html") ? "text/html;charset=UTF-8"
                        : "application/octet-stream";
            } else {
                body = null;
                type = null;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Query parameters, form fields, and the fields of a form field {@code json}. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        String json = params.remove("json");
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return params;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static Map<String, Object> ok(Object dataObject) {
        return map("codeId", 1, "message", "成功", "dataObject", dataObject);
    }

    private Object api(String call, Map<String, String> p) {
        try {
            return ok(dispatch(call, p));
        } catch (Failure f) {
            return map("codeId", f.codeId, "message", f.getMessage());
        } catch (NumberFormatException | NullPointerException e) {
            return map("codeId", 0, "message", "参数错误");
        }
    }

    private Object dispatch(String call, Map<String, String> p) {
        switch (call) {
            // ---------------- accounts
            case "userService/getRegistCode":
                if (usersByPhone.containsKey(p.get("phoneNo"))) {
                    throw new Failure(0, "该手机号已注册");
                }
                return sendSms(p.get("phoneNo"));
            case "userService/regist": {
                String phone = p.get("phoneNo");
                if (usersByPhone.containsKey(phone)) {
                    throw new Failure(0, "该手机号已注册");
                }
                checkSms(phone, p.get("msgCode"));
                addUser(phone, p.get("password"));
                return null;
            }
            case "userService/login": {
                User u = usersByPhone.get(p.get("phoneNo"));
                if (u == null) {
                    throw new Failure(0, "该手机号未注册");
                }
                if (!u.password.equals(p.get("password"))) {
                    throw new Failure(0, "密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                String key = UUID.randomUUID().toString().replace("-", "");
                usersByToken.put(token, u);
                signs.put(token, key);
                return map("key", key, "token", token);
            }
            case "userService/getForgotPassCode":
                if (!usersByPhone.containsKey(p.get("phoneNo"))) {
                    throw new Failure(0, "该手机号未注册");
                }
                return sendSms(p.get("phoneNo"));
            case "userService/forgotPass": {
                User u = usersByPhone.get(p.get("phoneNo"));
                if (u == null) {
                    throw new Failure(0, "该手机号未注册");
                }
                checkSms(u.phoneNo, p.get("msgCode"));
                u.password = p.get("password");
                return null;
            }
            case "userService/getUserInfo":
                return userInfo(auth(p));
            case "userService/verifyOldPassword": {
                User u = auth(p);
                if (!u.password.equals(p.get("password"))) {
                    throw new Failure(0, "原密码错误");
                }
                u.oneTimeCode = UUID.randomUUID().toString().replace("-", "");
                return u.oneTimeCode;
            }
            case "userService/updatePassword": {
                User u = auth(p);
                if (u.oneTimeCode == null || !u.oneTimeCode.equals(p.get("code"))) {
                    throw new Failure(0, "请先验证原密码");
                }
                u.oneTimeCode = null;
                u.password = p.get("password");
                return null;
            }
            case "userService/updateUser": {
                User u = auth(p);
                if (p.containsKey("nickname")) u.nickname = p.get("nickname");
                if (p.containsKey("gender")) u.gender = Integer.parseInt(p.get("gender"));
                if (p.containsKey("birthday")) u.birthday = p.get("birthday");
                if (p.containsKey("height")) u.height = p.get("height");
                if (p.containsKey("weight")) u.weight = p.get("weight");
                if (p.containsKey("avatar")) u.avatar = p.get("avatar");
                return null;
            }
            case "tool/uploadImage": {
                User u = auth(p);
                byte[] jpeg = java.util.Base64.getMimeDecoder().decode(p.get("image"));
                String name = "avatar_" + System.currentTimeMillis() + ".jpg";
                uploads.put(u.userId + "/" + name, jpeg);
                return name;
            }
            default:
                throw new Failure(404, "没有这个接口: " + call);
        }
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(0, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** The caller identified by {@code token} (and its {@code sign}, when given). */
    private User auth(Map<String, String> p) {
        String token = p.get("token");
        User u = token == null ? null : usersByToken.get(token);
        String sign = p.get("sign");
        if (u == null || (sign != null && !sign.isEmpty() && !sign.equals(signs.get(token)))) {
            throw new Failure(0, "登录已失效，请重新登录");
        }
        return u;
    }

    private static Map<String, Object> userInfo(User u) {
        return map("userId", u.userId, "phoneNo", u.phoneNo, "nickname", u.nickname, "avatar", u.avatar,
                "gender", u.gender, "birthday", u.birthday, "height", u.height, "weight", u.weight);
    }

    // ------------------------------------------------------------------ files

    private byte[] image(String name) {
        byte[] upload = uploads.get(name);
        if (upload != null) {
            return upload;
        }
        return null;
    }
}
