// Stand-in for the union game server: a small loopback HTTP server (127.0.0.1 only) that does the
// server's work for the SDK's requests (users by sid, orders and their signs, notices from the data
// file it holds, reports) so that the app runs on this machine. It replaces the real server.
package com.ixlefen.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class UnionServer {
    public static final int PORT = 18086;
    public static final int GAME_ID = 10000001;

    private static final String SECRET = "yw-union-stub-secret";
    private static final Set<String> POST_PATHS = Set.of(
            "/user/login", "/user/delete", "/pay/order", "/pay/huawei_fill", "/device/report",
            "/notice/list", "/event/report", "/report/log", "/report/charge");

    private final int port;
    private final int gameId;
    private final String baseUrl;
    private final JSONArray notices;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, User> usersBySid = new HashMap<>();
    private final AtomicInteger orderCounter = new AtomicInteger();
    private final AtomicInteger eventCount = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    private static final class User {
        final String openId;
        final String channelUserId;
        String token;

        User(String openId, String channelUserId) {
            this.openId = openId;
            this.channelUserId = channelUserId;
        }
    }

    public UnionServer(int port, int gameId) {
        this.port = port;
        this.gameId = gameId;
        this.baseUrl = "http://127.0.0.1:" + port + "/";
        try (InputStream in = UnionServer.class.getResourceAsStream("/union-server/notices.json")) {
            if (in == null) {
                throw new IllegalStateException("missing resource /union-server/notices.json");
            }
            notices = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load notices", e);
        }
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public List<JSONObject> received(String path) {
        synchronized (received) {
            List<JSONObject> list = received.get(path);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/page/") && "GET".equalsIgnoreCase(method)) {
                servePage(exchange, path.substring("/page/".length()));
                return;
            }
            if (!POST_PATHS.contains(path)) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            if (!"POST".equalsIgnoreCase(method)) {
                send(exchange, 405, "text/plain", "method not allowed");
                return;
            }
            JSONObject body;
            try {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                body = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                send(exchange, 400, "text/plain", "bad json");
                return;
            }
            synchronized (received) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
            }
            send(exchange, 200, "application/json", dispatch(path, body).toString());
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private JSONObject dispatch(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "/user/login":
                return login(body);
            case "/user/delete":
                return deleteUser(body);
            case "/pay/order":
                return createOrder(body);
            case "/pay/huawei_fill":
                return ok(new JSONObject().put("filled", true));
            case "/device/report":
                return ok(new JSONObject().put("ok", true));
            case "/notice/list":
                return noticeList(body);
            case "/event/report":
                return ok(new JSONObject().put("received", eventCount.incrementAndGet()));
            default: // /report/log, /report/charge
                return ok("ok");
        }
    }

    private JSONObject login(JSONObject body) throws JSONException {
        if (body.optInt("game_id", -1) != gameId) {
            return error(10010002, "game not served");
        }
        String sid = body.optString("sid", "");
        if (sid.isEmpty()) {
            return error(10010001, "sid invalid");
        }
        synchronized (usersBySid) {
            User user = usersBySid.computeIfAbsent(sid, s -> new User(randomHex(),
                    "uc_" + md5(s).substring(0, 16)));
            user.token = randomHex();
            return ok(new JSONObject()
                    .put("openId", user.openId)
                    .put("token", user.token)
                    .put("channelUserId", user.channelUserId));
        }
    }

    private JSONObject deleteUser(JSONObject body) throws JSONException {
        String openId = body.optString("open_id", "");
        String token = body.optString("token", "");
        synchronized (usersBySid) {
            for (Map.Entry<String, User> entry : usersBySid.entrySet()) {
                User user = entry.getValue();
                if (user.openId.equals(openId) && !token.isEmpty() && token.equals(user.token)) {
                    usersBySid.remove(entry.getKey());
                    return ok(new JSONObject().put("openId", openId));
                }
            }
        }
        return error(10010003, "user not found");
    }

    private JSONObject createOrder(JSONObject body) throws JSONException {
        String cpOrderId = body.optString("cpOrderId", "");
        int amount = body.optInt("amount", 0);
        String channelUserId = body.optString("channelUserId", "");
        if (cpOrderId.isEmpty() || amount <= 0 || !isKnownChannelUser(channelUserId)) {
            return error(10020001, "order invalid");
        }
        String orderId = String.format(Locale.US, "YW%d%04d",
                System.currentTimeMillis(), orderCounter.incrementAndGet());
        String notifyUrl = baseUrl + "pay/notify";
        JSONObject signInfo = new JSONObject()
                .put("sign", md5(orderId + "|" + amount + "|" + channelUserId + "|" + SECRET))
                .put("notifyUrl", notifyUrl)
                .put("amount", String.format(Locale.US, "%d.%02d", amount / 100, amount % 100));
        JSONObject orderInfo = new JSONObject()
                .put("order_id", orderId)
                .put("cpOrderId", cpOrderId)
                .put("productId", body.optString("productId", ""))
                .put("amount", amount);
        return ok(new JSONObject()
                .put("order_id", orderId)
                .put("orderInfo", orderInfo.toString())
                .put("sign_info", signInfo)
                .put("notify_url", notifyUrl));
    }

    private boolean isKnownChannelUser(String channelUserId) {
        synchronized (usersBySid) {
            return !channelUserId.isEmpty() && usersBySid.values().stream()
                    .anyMatch(user -> user.channelUserId.equals(channelUserId));
        }
    }

    private JSONObject noticeList(JSONObject body) throws JSONException {
        String zoneId = body.optString("zoneId", "");
        if (zoneId.isEmpty()) {
            return error(10030001, "zone required");
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            String zone = notice.optString("zone", "");
            if (zone.isEmpty() || zone.equals(zoneId)) {
                JSONObject copy = new JSONObject(notice.toString());
                copy.remove("zone");
                result.put(copy);
            }
        }
        return ok(result);
    }

    private void servePage(HttpExchange exchange, String n) throws IOException {
        try {
            int page = Integer.parseInt(n);
            send(exchange, 200, "text/html", "<html><body><h1>SDK page " + page + "</h1></body></html>");
        } catch (NumberFormatException e) {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
