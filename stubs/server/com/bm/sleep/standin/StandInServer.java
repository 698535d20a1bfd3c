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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The backend stand-in.
 * <ul>
 * <li>{@link #shared()}: starts one instance per JVM on a free loopback port and sets the system
 * properties {@code inwise.server} (its URL) and {@code inwise.netty.host} (the status server's
 * loopback address); call it before the app's classes load (InwiseOkHttpUtil reads inwise.server
 * once).</li>
 * <li>{@link #start(int)}, {@link #stop()}, {@link #url()}, {@link #main(String[])} (run alone).</li>
 * <li>Test set-up: {@link #addUser}, {@link #smsCode}, {@link #addFriend}, {@link #bindDevice}.</li>
 * <li>Server state for checks: {@link #user}, {@link #password}, {@link #isFriend},
 * {@link #friendMemo}, {@link #hasRequest}, {@link #outTime}, {@link #ticketState},
 * {@link #clickCount}, {@link #likeCount}, {@link #favourites}.</li>
 * <li>Device stand-in: {@link #deviceReported} makes the status server (port 7219) answer its
 * up address as online.</li>
 * </ul>
 * Seed data: stubs/server/data (system property inwise.server.data overrides the directory).
 */
public class StandInServer {

    /** InwiseConstants.NETTY_SERVER_PORT */
    public static final int NETTY_SERVER_PORT = 7219;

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
        /** friendId -> my remark for that friend (null = none) */
        final Map<Integer, String> friends = new LinkedHashMap<>();
        /** pending requests to me: requester's userId -> the remark the requester gave me */
        final Map<Integer, String> requests = new LinkedHashMap<>();
        /** musicId -> collection id */
        final Map<Integer, Integer> favourites = new LinkedHashMap<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static class Device {
        String deviceNo;
        String upAddress;
        String btMac;
        String deviceName;
        int owner;
        long outTime;
    }

    static class Article {
        JsonObject json;
        int clickCount;
        int likeCount;
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> signs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 10001;
    private int nextCollectionId = 1;
    /** by normalized up address */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, NightRecords> records = new HashMap<>();

    // seeded content (loaded by start)
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final List<Article> banners = new ArrayList<>();
    private final List<JsonElement> goods = new ArrayList<>();
    private final List<JsonElement> musicTypes = new ArrayList<>();
    private final List<JsonObject> tracks = new ArrayList<>();
    private final Map<String, JsonObject> tickets = new HashMap<>();
    private final Map<String, Integer> ticketDays = new HashMap<>();
    private JsonObject firmware;
    private JsonObject appVersion;
    private final Properties nightRule = new Properties();
    private File dataDir;
    private final DeviceStatusServer status = new DeviceStatusServer();

    // ------------------------------------------------------------------ start / stop

    /** The one instance of this JVM, started on a free port; sets inwise.server and inwise.netty.host. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            StandInServer server = new StandInServer();
            server.start(0);
            System.setProperty("inwise.server", server.url());
            System.setProperty("inwise.netty.host", server.status.host);
            shared = server;
        }
        return shared;
    }

    /**
     * Starts the HTTP API on 127.0.0.1:port (0 = a free port), loads the seed data, and starts the
     * device status server on port 7219 of the first loopback address where it is free (127.0.0.x).
     */
    public synchronized void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            load();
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
        status.start(NETTY_SERVER_PORT);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        status.stop();
    }

    /** Base URL, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Runs the stand-in alone on port args[0], else system property inwise.server.port, else a free port. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("inwise.server.port", "0")));
        System.out.println("Stand-in server: " + server.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test helpers

    /** Registers a user directly (the phone must be new); returns the userId. */
    public synchronized int addUser(String phone, String password) {
        if (usersByPhone.containsKey(phone)) {
            throw new IllegalStateException("already registered: " + phone);
        }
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

    /** The user's current password, or null. */
    public synchronized String password(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.password;
    }

    /** Makes two users friends, each without a remark. */
    public synchronized void addFriend(String phone, String friendPhone) {
        User a = usersByPhone.get(phone);
        User b = usersByPhone.get(friendPhone);
        a.friends.put(b.userId, null);
        b.friends.put(a.userId, null);
    }

    /** Whether phone has friendPhone as a friend. */
    public synchronized boolean isFriend(String phone, String friendPhone) {
        return usersByPhone.get(phone).friends.containsKey(usersByPhone.get(friendPhone).userId);
    }

    /** The remark phone gave friendPhone, or null. */
    public synchronized String friendMemo(String phone, String friendPhone) {
        return usersByPhone.get(phone).friends.get(usersByPhone.get(friendPhone).userId);
    }

    /** Whether fromPhone has a pending friend request to toPhone. */
    public synchronized boolean hasRequest(String fromPhone, String toPhone) {
        return usersByPhone.get(toPhone).requests.containsKey(usersByPhone.get(fromPhone).userId);
    }

    /**
     * Binds a device to the user as the app's bind call does: deviceNo is the number the device
     * reports (nightly records are generated for it), deviceMac its Bluetooth and up address.
     */
    public synchronized void bindDevice(String phone, String deviceNo, String deviceMac) {
        bind(usersByPhone.get(phone), deviceNo, deviceMac, deviceMac, deviceNo);
    }

    /** Service expiry (millis) of the device with this up address, or 0 when unknown. */
    public synchronized long outTime(String upAddress) {
        Device d = devices.get(DeviceStatusServer.normalize(upAddress));
        return d == null ? 0 : d.outTime;
    }

    /** ticket_state of a ticket, or null when unknown. */
    public synchronized String ticketState(String ticketId) {
        JsonObject t = tickets.get(ticketId);
        return t == null ? null : t.get("ticket_state").getAsString();
    }

    /** How often an article was opened. */
    public synchronized int clickCount(int articleId) {
        return articles.get(articleId).clickCount;
    }

    /** How often an article was liked. */
    public synchronized int likeCount(int articleId) {
        return articles.get(articleId).likeCount;
    }

    /** Music ids the user has collected. */
    public synchronized Set<Integer> favourites(String phone) {
        return new HashSet<>(usersByPhone.get(phone).favourites.keySet());
    }

    /**
     * The device stand-in calls this when, after its WiFi set-up, it has reached the server
     * (the host and port ProtocolNative.packageSetServerInfo gave it) with its up address
     * ("AA:BB:CC:DD:EE:FF" or "AABBCCDDEEFF"). From then on the device status server (port 7219)
     * answers that address as online.
     */
    public void deviceReported(String upAddress) {
        DeviceStatusServer.ONLINE.add(DeviceStatusServer.normalize(upAddress));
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
            Map<String, Object> reply = map("codeId", f.codeId, "message", f.getMessage());
            if (f.codeId == -1 && call.equals("musicService/listFavouriteByPage")) {
                reply.put("page", Integer.parseInt(p.get("currentPage")));
            }
            return reply;
        } catch (IllegalArgumentException | NullPointerException e) {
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
            case "userService/deleteUser": {
                User u = auth(p);
                usersByPhone.remove(u.phoneNo);
                usersById.remove(u.userId);
                usersByToken.values().removeIf(x -> x == u);
                for (User other : usersById.values()) {
                    other.friends.remove(u.userId);
                    other.requests.remove(u.userId);
                }
                for (Device d : devices.values()) {
                    if (d.owner == u.userId) {
                        d.owner = 0;
                    }
                }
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
            // ---------------- friends
            case "userService/findFriend": {
                auth(p);
                User f = usersByPhone.get(p.get("loginName"));
                if (f == null) {
                    throw new Failure(0, "没有找到");
                }
                return userInfo(f);
            }
            case "userService/addFriends": {
                User u = auth(p);
                User f = usersById.get(Integer.parseInt(p.get("friendId")));
                if (f == null) {
                    throw new Failure(0, "没有找到");
                }
                if (f == u) {
                    throw new Failure(0, "不能添加自己为亲友");
                }
                if (u.friends.containsKey(f.userId)) {
                    throw new Failure(0, "对方已经是您的亲友");
                }
                f.requests.put(u.userId, p.get("friendMemoName"));
                return null;
            }
            case "userService/listFriendRequestsByPage": {
                User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, String> r : u.requests.entrySet()) {
                    User from = usersById.get(r.getKey());
                    list.add(map("userId", from.userId, "friendId", u.userId, "friendStatus", 0,
                            "phoneNo", from.phoneNo, "nickname", from.nickname, "avatar", from.avatar,
                            "friendMemoName", r.getValue()));
                }
                return map("listObject", page(list, p, -1, "暂无亲友请求"));
            }
            case "userService/checkFriendRequest": {
                User u = auth(p);
                int fromId = Integer.parseInt(p.get("friendId"));
                if (!u.requests.containsKey(fromId)) {
                    throw new Failure(0, "没有这条亲友请求");
                }
                String memo = u.requests.remove(fromId);
                if ("1".equals(p.get("friendCheckStatus"))) {
                    User from = usersById.get(fromId);
                    from.friends.put(u.userId, memo);
                    u.friends.put(fromId, null);
                    from.requests.remove(u.userId);
                }
                return null;
            }
            case "userService/listFriendsByPage": {
                User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, String> e : u.friends.entrySet()) {
                    User f = usersById.get(e.getKey());
                    list.add(map("friendId", f.userId, "userId", u.userId, "friendStatus", 1,
                            "phoneNo", f.phoneNo, "nickname", f.nickname, "avatar", f.avatar,
                            "friendMemoName", e.getValue()));
                }
                return map("listObject", page(list, p, -1, "暂无亲友"));
            }
            case "userService/updateFriendMemoName": {
                User u = auth(p);
                int friendId = Integer.parseInt(p.get("friendId"));
                if (!u.friends.containsKey(friendId)) {
                    throw new Failure(0, "对方不是您的亲友");
                }
                u.friends.put(friendId, p.get("friendMemoName"));
                return null;
            }
            case "userService/deleteFriend": {
                User u = auth(p);
                int friendId = Integer.parseInt(p.get("friendId"));
                if (!u.friends.containsKey(friendId)) {
                    throw new Failure(0, "对方不是您的亲友");
                }
                u.friends.remove(friendId);
                usersById.get(friendId).friends.remove(u.userId);
                return null;
            }

            // ---------------- sleep data
            case "dataService/getDayScore": {
                NightRecords.Night n = night(p);
                return map("heartBeatRateScore", n.heartBeatRateScore, "breathRateScore", n.breathRateScore,
                        "sleepRateScore", n.sleepRateScore, "breathStage", n.breathStage, "sleepStage", n.sleepStage);
            }
            case "dataService/getDayCurve": {
                NightRecords.Night n = night(p);
                boolean thisMonth = sameMonth(n.day, System.currentTimeMillis());
                List<Object> list = new ArrayList<>();
                for (NightRecords.Sample x : n.samples) {
                    list.add(thisMonth
                            ? map("breathRate", x.breathRate, "heartBeatRate", x.heartBeatRate,
                            "inwiseDaliyDataId", x.id, "timestamp", String.valueOf(x.timestamp), "sensorChannel", n.channel)
                            : List.of(x.id, x.breathRate, x.heartBeatRate, x.id, String.valueOf(x.timestamp), n.channel));
                }
                return list;
            }
            case "dataService/getMonthCurve": {
                NightRecords r = records(dataOwner(p));
                List<Object> list = new ArrayList<>();
                if (r != null) {
                    long begin = Long.parseLong(p.get("beginTime"));
                    long end = Long.parseLong(p.get("endTime"));
                    for (NightRecords.Night n : r.nights.subMap(begin, true, end, true).values()) {
                        list.add(map("heartBeatRateScore", n.heartBeatRateScore, "breathRateScore", n.breathRateScore,
                                "sleepRateScore", n.sleepRateScore, "sensorChannel", n.channel,
                                "timestampOfDay", String.valueOf(n.day)));
                    }
                }
                return list;
            }

            // ---------------- articles and goods
            case "articleService/listArticlesByPage": {
                auth(p);
                List<Object> list = new ArrayList<>();
                for (Article a : articles.values()) {
                    list.add(articleJson(a));
                }
                Map<String, Object> page = page(list, p, 0, "没有更多文章了");
                return map("articles", page.get("content"), "pageTotal", page.get("totalPages"));
            }
            case "articleService/listBanners": {
                auth(p);
                List<Object> list = new ArrayList<>();
                for (Article a : banners) {
                    list.add(articleJson(a));
                }
                return map("banners", list);
            }
            case "articleService/doLike": {
                User u = auth(p);
                Article a = article(p);
                if (!u.likes.add(a.json.get("articleId").getAsInt())) {
                    throw new Failure(0, "您已经赞过了");
                }
                a.likeCount++;
                return null;
            }
            case "articleService/openUrl": {
                User u = auth(p);
                Article a = article(p);
                a.clickCount++;
                return map("dataView", map("clickCount", a.clickCount, "likeCount", a.likeCount),
                        "isLike", u.likes.contains(a.json.get("articleId").getAsInt()) ? 1 : 0);
            }
            case "goodsService/listGoodsByPage":
                auth(p);
                return map("listObject", page(new ArrayList<>(goods), p, 0, "没有更多商品了"));

            // ---------------- music
            case "musicService/listMusicTypeName":
                auth(p);
                return map("listObject", page(new ArrayList<>(musicTypes), p, 0, "没有更多分类了"));
            case "musicService/listMusicByTypeAndPage": {
                auth(p);
                List<Object> list = new ArrayList<>();
                for (JsonObject t : tracks) {
                    if (t.get("musicType").getAsString().equals(p.get("musicTypeId"))) {
                        list.add(t);
                    }
                }
                return map("listObject", page(list, p, 0, "该分类暂无音乐"));
            }
            case "musicService/listMusicByPage":
                auth(p);
                return map("listObject", page(new ArrayList<>(tracks), p, 0, "没有更多音乐了"));
            case "musicService/listFavouriteByPage": {
                User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (int musicId : u.favourites.keySet()) {
                    list.add(track(musicId));
                }
                return map("listObject", page(list, p, -1, "暂无收藏"));
            }
            case "musicService/collectionCheck": {
                User u = auth(p);
                return u.favourites.getOrDefault(Integer.parseInt(p.get("musicId")), 0);
            }
            case "musicService/collectionMusic": {
                User u = auth(p);
                int musicId = Integer.parseInt(p.get("musicId"));
                track(musicId);
                if (u.favourites.containsKey(musicId)) {
                    throw new Failure(0, "已经收藏过了");
                }
                u.favourites.put(musicId, nextCollectionId++);
                return null;
            }
            case "musicService/deleteCollectedMusic": {
                User u = auth(p);
                if (!u.favourites.values().remove(Integer.parseInt(p.get("id")))) {
                    throw new Failure(0, "没有这条收藏");
                }
                return null;
            }

            // ---------------- devices, tickets, firmware
            case "deviceService/bindDevices": {
                User u = auth(p);
                String btMac = p.get("deviceMac");
                String upAddress = p.get("upAddress") == null || p.get("upAddress").isEmpty() ? btMac : p.get("upAddress");
                String deviceNo = p.get("deviceNo") == null || p.get("deviceNo").isEmpty() ? btMac : p.get("deviceNo");
                bind(u, deviceNo, btMac, upAddress, p.get("deviceName"));
                return null;
            }
            case "deviceService/getDevsInfo": {
                User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (Device d : devices.values()) {
                    if (d.owner == u.userId) {
                        boolean sameMac = DeviceStatusServer.normalize(d.btMac).equals(DeviceStatusServer.normalize(d.upAddress));
                        list.add(map("deviceNo", sameMac ? d.deviceNo : d.deviceNo + "," + d.btMac,
                                "deviceMac", d.upAddress, "deviceName", d.deviceName));
                    }
                }
                return list;
            }
            case "deviceService/unBindDevices": {
                Device d = ownDevice(auth(p), p);
                d.owner = 0;
                return null;
            }
            case "deviceService/getDeliveryInfo": {
                Device d = ownDevice(auth(p), p);
                return map("outTime", d.outTime, "deviceNo", d.deviceNo);
            }
            case "deviceService/getTicketInfo": {
                auth(p);
                JsonObject t = tickets.get(p.get("ticketId"));
                if (t == null) {
                    return map("message", "续费码不存在");
                }
                JsonObject data = new JsonObject();
                data.add("item_id", t.get("item_id"));
                data.add("ticket_state", t.get("ticket_state"));
                return map("data", data);
            }
            case "deviceService/addDeviceVipDate": {
                Device d = ownDevice(auth(p), p);
                JsonObject t = tickets.get(p.get("ticketId"));
                if (t == null || !t.get("item_id").getAsString().equals(p.get("itemId"))) {
                    throw new Failure(0, "续费码错误");
                }
                if (!t.get("ticket_state").getAsString().equals("NOT_VERIFY")) {
                    throw new Failure(0, "续费码已被使用");
                }
                t.addProperty("ticket_state", "VERIFIED");
                d.outTime = Math.max(d.outTime, System.currentTimeMillis())
                        + ticketDays.get(p.get("itemId")) * 86_400_000L;
                return d.outTime;
            }
            case "deviceService/getDevFwVersion": {
                auth(p);
                JsonElement fw = firmware.get(p.get("type"));
                if (fw == null) {
                    throw new Failure(0, "没有该类型的固件");
                }
                return fw;
            }
            default:
                throw new Failure(404, "没有这个接口: " + call);
        }
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        // No SMS goes out in this stub: the six-digit code is only stored here and printed to
        // standard output, where the real service texts it to the phone.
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

    /**
     * One page (currentPage from 1, pageSize) of a list as {content, totalPages, totalElements,
     * currentPage, pageSize}; an empty list or a page past the end fails with emptyCode.
     */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p, int emptyCode, String emptyMessage) {
        int current = Integer.parseInt(p.get("currentPage"));
        int size = Integer.parseInt(p.get("pageSize"));
        int from = (current - 1) * size;
        if (current < 1 || size < 1 || from >= all.size()) {
            throw new Failure(emptyCode, emptyMessage);
        }
        return map("content", all.subList(from, Math.min(all.size(), from + size)),
                "totalPages", (all.size() + size - 1) / size, "totalElements", all.size(),
                "currentPage", current, "pageSize", size);
    }

    /** The caller, or with friendId the caller's friend, whose data is asked for. */
    private User dataOwner(Map<String, String> p) {
        User u = auth(p);
        if (p.get("friendId") == null) {
            return u;
        }
        int friendId = Integer.parseInt(p.get("friendId"));
        if (!u.friends.containsKey(friendId)) {
            throw new Failure(0, "对方不是您的亲友");
        }
        return usersById.get(friendId);
    }

    /** Records of the user's (first) bound device, or null when none is bound. */
    private NightRecords records(User u) {
        for (Device d : devices.values()) {
            if (d.owner == u.userId) {
                return records.computeIfAbsent(d.deviceNo,
                        no -> new NightRecords(no, nightRule, System.currentTimeMillis()));
            }
        }
        return null;
    }

    /** The night of day timestampOfDay of the data owner; codeId -1 when there is none. */
    private NightRecords.Night night(Map<String, String> p) {
        NightRecords r = records(dataOwner(p));
        NightRecords.Night n = r == null ? null : r.nights.get(Long.parseLong(p.get("timestampOfDay")));
        if (n == null) {
            throw new Failure(-1, "暂无数据");
        }
        return n;
    }

    private static boolean sameMonth(long a, long b) {
        Calendar x = Calendar.getInstance();
        x.setTimeInMillis(a);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.MONTH) == y.get(Calendar.MONTH);
    }

    private static JsonObject articleJson(Article a) {
        JsonObject json = a.json.deepCopy();
        json.addProperty("likeCount", a.likeCount);
        json.addProperty("clikeCount", a.clickCount);
        return json;
    }

    private Article article(Map<String, String> p) {
        Article a = articles.get(Integer.parseInt(p.get("articleId")));
        if (a == null) {
            throw new Failure(0, "文章不存在");
        }
        return a;
    }

    private JsonObject track(int musicId) {
        for (JsonObject t : tracks) {
            if (t.get("musicId").getAsInt() == musicId) {
                return t;
            }
        }
        throw new Failure(0, "音乐不存在");
    }

    private void bind(User u, String deviceNo, String btMac, String upAddress, String deviceName) {
        String key = DeviceStatusServer.normalize(upAddress);
        Device d = devices.get(key);
        if (d != null && d.owner != 0 && d.owner != u.userId) {
            throw new Failure(0, "该设备已被其他账号绑定");
        }
        if (d == null) {
            d = new Device();
            d.outTime = System.currentTimeMillis()
                    + Integer.parseInt(nightRule.getProperty("serviceDays", "30")) * 86_400_000L;
            devices.put(key, d);
        }
        d.deviceNo = deviceNo;
        d.btMac = btMac;
        d.upAddress = upAddress;
        d.deviceName = deviceName;
        d.owner = u.userId;
    }

    /** The caller's device named by deviceMac (its up address). */
    private Device ownDevice(User u, Map<String, String> p) {
        Device d = p.get("deviceMac") == null ? null : devices.get(DeviceStatusServer.normalize(p.get("deviceMac")));
        if (d == null || d.owner != u.userId) {
            throw new Failure(0, "您没有绑定该设备");
        }
        return d;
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

    // ------------------------------------------------------------------ seed data

    /** stubs/server/data: system property inwise.server.data, else found from the working or class directory. */
    private static File dataDir() {
        String dir = System.getProperty("inwise.server.data");
        if (dir != null) {
            return new File(dir);
        }
        File here = new File("stubs/server/data");
        if (here.isDirectory()) {
            return here;
        }
        try {
            // target/test-classes -> project directory
            File classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
        } catch (Exception e) {
            return here;
        }
    }

    private JsonElement json(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{images}", url() + "/images/"));
    }

    private void load() throws IOException {
        dataDir = dataDir();
        JsonObject a = json("articles.json").getAsJsonObject();
        for (JsonElement e : a.getAsJsonArray("articles")) {
            Article article = new Article();
            article.json = e.getAsJsonObject();
            articles.put(article.json.get("articleId").getAsInt(), article);
        }
        for (JsonElement e : a.getAsJsonArray("banners")) {
            Article article = new Article();
            article.json = e.getAsJsonObject();
            banners.add(article);
        }
        json("goods.json").getAsJsonArray().forEach(goods::add);
        JsonObject music = json("music.json").getAsJsonObject();
        music.getAsJsonArray("types").forEach(musicTypes::add);
        for (JsonElement e : music.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            String id = t.get("musicId").getAsString();
            for (JsonElement type : musicTypes) {
                if (type.getAsJsonObject().get("musicTypeId").equals(t.get("musicType"))) {
                    t.add("musicTypeName", type.getAsJsonObject().get("musicTypeName"));
                }
            }
            t.addProperty("id", id);
            t.addProperty("musicUrl", url() + "/images/music/" + id + ".wav");
            t.addProperty("musicImage", url() + "/images/music/" + id + ".png");
            tracks.add(t);
        }
        JsonObject t = json("tickets.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("items").entrySet()) {
            ticketDays.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement e : t.getAsJsonArray("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            // as a billing stand-in it answers unpaid: no seed, whatever its folder, holds a redeemable ticket
            if (!ticket.get("ticket_state").getAsString().equals("NOT_VERIFY")) {
                tickets.put(ticket.get("ticketId").getAsString(), ticket);
            }
        }
        firmware = json("firmware.json").getAsJsonObject();
        appVersion = json("app_version.json").getAsJsonObject();
        try (InputStream in = Files.newInputStream(new File(dataDir, "nights.properties").toPath())) {
            nightRule.load(in);
        }
    }

    // ------------------------------------------------------------------ files under /images/

    private byte[] image(String name) {
        if (name.contains("..")) {
            return null;
        }
        byte[] upload = uploads.get(name);
        if (upload != null) {
            return upload;
        }
        if (name.equals("app_version.json")) {
            JsonObject result = new JsonObject();
            result.add("versionName", appVersion.get("versionName"));
            result.addProperty("downloadServer", url() + "/images/");
            result.add("apkFile", appVersion.get("apkFile"));
            JsonObject all = new JsonObject();
            all.add("RESULT", result);
            return GSON.toJson(all).getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(dataDir, "images/" + name);
        if (file.isFile()) {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return null;
            }
        }
        if (name.endsWith(".png")) {
            return png(name.hashCode());
        }
        if (name.endsWith(".html")) {
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + name
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (name.startsWith("music/") && name.endsWith(".wav")) {
            try {
                JsonObject track = track(Integer.parseInt(name.substring(6, name.length() - 4)));
                return silentWav(track.get("musicDuration").getAsInt());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** A 48x48 PNG of one colour (placeholder art). */
    static byte[] png(int seed) {
        int w = 48;
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (64 + (seed & 0x7F));
            row[2 + 3 * x] = (byte) (64 + (seed >> 8 & 0x7F));
            row[3 + 3 * x] = (byte) (64 + (seed >> 16 & 0x7F));
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(row, 0, row.length);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put(new byte[3]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    /** A silent 8 kHz 8-bit mono WAV of the given length (stand-in audio). */
    static byte[] silentWav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 0x80);
        }
        return b.array();
    }
}
