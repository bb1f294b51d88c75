/*
 * Tests payment: XSdk.pay places a union order on the server and then hands it to UCGameSdk pay,
 * and PayControl is also driven directly against a stub server. setUp starts the Host union server
 * and the game, empties the user id, initialises and logs in, then installs a PayListener that
 * records each success's result and each failure's reason. order builds a complete game order with
 * its own cp order id. OrderReceiver catches the OrderInfo that UCGameSdk posts once an order is
 * created.
 */
package com.ixlefen.game.unionsdk.channel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.ixlefen.game.base.api.IYWChannel;
import com.ixlefen.game.base.api.callback.OnChannelPayCallback;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.server.UnionServer;
import com.ixlefen.game.unionsdk.net.HttpConfig;
import com.seldenix.Host;
import com.seldenix.XSdk;
import com.seldenix.base.listener.PayListener;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Pay: union order, then UC pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private UnionServer server;
    private XSdk sdk;
    private final List<String> failed = new ArrayList<>();
    private final List<String> succeeded = new ArrayList<>();

    /**
     * Registered on UCGameSdk only for the duration of payReachesUcPay, and its method subscribed
     * to event 7 collects every OrderInfo.
     */
    public static class OrderReceiver extends SDKEventReceiver {
        final List<OrderInfo> orders = new ArrayList<>();

        @Subscribe(event = 7)
        public void onCreateOrderSucc(OrderInfo info) {
            orders.add(info);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.launchGame();
        sdk = XSdk.getInstance();
        // The user id is emptied before initAndLogin, so each test starts from no user.
        sdk.userInfo.setUserId("");
        Host.initAndLogin(sdk);
        sdk.payListener = new PayListener() {
            @Override
            public void onSuccess(String orderId, String cpOrderId, String extras, String result) {
                succeeded.add(result);
            }

            @Override
            public void onFailed(String cpOrderId, String reason, String extras, String result) {
                failed.add(reason);
            }
        };
    }

    private static JSONObject order(double price) throws Exception {
        // nanoTime gives every call its own cp order id.
        return new JSONObject().put("price", price).put("orderId", "cp-" + System.nanoTime())
                .put("sdkProductId", "p60").put("productName", "60 gems").put("serverId", "s1")
                .put("roleId", "r1").put("productDesc", "gems").put("extension", "ext")
                .put("serverName", "Server 1").put("roleLevel", "10").put("roleName", "Hero")
                .put("coinName", "gem");
    }

    /** A full game order is placed on the union server and reaches UC pay with its sign. */
    @Test
    public void payReachesUcPay() throws Exception {
        OrderReceiver receiver = new OrderReceiver();
        // Unregistering in finally means a failed wait leaves no receiver on the shared SDK for
        // later tests.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        try {
            // Clearing the log makes the search below see only lines from this payment.
            ShadowLog.clear();
            sdk.pay(order(6.0));
            Host.idleUntil(() -> !receiver.orders.isEmpty());
        } finally {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        }
        OrderInfo info = receiver.orders.get(0);
        // The order id UCGameSdk receives is the union order id, which starts with "YW".
        assertTrue(info.getOrderId(), info.getOrderId().startsWith("YW"));
        assertEquals(6.0f, info.getOrderAmount(), 0.001f);
        String params = null;
        // The loop keeps the last "channel paramMap:" line if there are several.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCChannelGameSDK")) {
            if (item.msg.startsWith("channel paramMap:")) {
                params = item.msg;
            }
        }
        assertNotNull(params);
        String user = GameData.get().getChannelUserId();
        assertFalse(user.isEmpty());
        assertTrue(params, params.contains("accountId=" + user));
        assertTrue(params, params.contains("notifyUrl=" + HttpConfig.getInstance().getBaseUrl() + "pay/notify"));
        assertTrue(params, params.contains("cpOrderId=" + info.getOrderId()));
        // The regex takes the sign value after "{" or a space up to the next comma or brace, for
        // example "{sign=abc, x=1}" gives "abc", and it must be non-empty.
        Matcher sign = Pattern.compile("[{ ]sign=([^,}]*)").matcher(params);
        assertTrue(params, sign.find() && !sign.group(1).isEmpty());
        assertTrue(failed.isEmpty());
    }

    /** An incomplete order sends nothing; an order the server refuses fails with its code. */
    @Test
    public void incompleteAndRefusedOrders() throws Exception {
        // Counts are taken relative to orders the shared server has already received.
        int before = server.received("/pay/order").size();
        JSONObject incomplete = order(6.0);
        // Without roleName the payment throws inside XSdk, which logs "dopay exception" and sends
        // nothing, as the count of exactly one new order below shows.
        incomplete.remove("roleName");
        ShadowLog.clear();
        sdk.pay(incomplete);
        assertTrue(ShadowLog.getLogsForTag("XSdk").stream().anyMatch(l -> l.msg.startsWith("dopay exception")));
        // A price of 0 is sent as amount 0, which the server refuses with code 10020001, reported
        // as "code:10020001".
        sdk.pay(order(0));
        Host.idleUntil(() -> !failed.isEmpty());
        assertEquals(before + 1, server.received("/pay/order").size());
        // Index before is the first order received after the count was taken, which is the
        // zero-price one.
        assertEquals(0, server.received("/pay/order").get(before).getInt("amount"));
        assertEquals(List.of("code:10020001"), failed);
        assertTrue(succeeded.isEmpty());
    }

    /** sign_info as JSON gives the channel its paySign; any other sign_info leaves it out, and the order goes on. */
    @Test
    public void signInfoBranches() throws Exception {
        // The stub answers cpOrderId "a" with sign_info as a JSON object holding sign "s1" and any
        // other order with the JSON string "plain", both with order_id "O1".
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String signInfo = request.contains("\"cpOrderId\":\"a\"") ? "{\"sign\":\"s1\"}" : "\"plain\"";
            byte[] body = ("{\"code\":0,\"message\":\"\",\"data\":{\"order_id\":\"O1\",\"sign_info\":" + signInfo + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        http.start();
        // HttpConfig's private baseUrl is pointed at the stub and restored in finally, so the
        // singleton goes back to the union server for other tests.
        Field baseUrl = HttpConfig.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        Object realBase = baseUrl.get(HttpConfig.getInstance());
        baseUrl.set(HttpConfig.getInstance(), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        List<JSONObject> toChannel = new ArrayList<>();
        // The proxy treats every call as pay(activity, params, callback): it records the params
        // and reports "paid" at once.
        IYWChannel channel = (IYWChannel) Proxy.newProxyInstance(IYWChannel.class.getClassLoader(),
                new Class<?>[] {IYWChannel.class}, (p, m, a) -> {
                    toChannel.add((JSONObject) a[1]);
                    ((OnChannelPayCallback) a[2]).onSuccess("paid");
                    return null;
                });
        ControlResult result = new ControlResult() {
            @Override public void onSuccess(int code, String msg) { succeeded.add(msg); }
            @Override public void onError(int code, String msg) { failed.add(msg); }
        };
        try {
            // Both orders have amount 600 and differ only in cpOrderId, which selects the stub's
            // sign_info form.
            for (String json : new String[] {"{\"amount\":600,\"cpOrderId\":\"a\"}", "{\"amount\":600,\"cpOrderId\":\"b\"}"}) {
                int n = toChannel.size();
                // PayControl is called directly, skipping XSdk, with the proxy channel and the
                // recording ControlResult.
                PayControl.getInstance().pay(sdk.activity, channel, new JSONObject(json), result);
                Host.idleUntil(() -> toChannel.size() > n);
            }
        } finally {
            baseUrl.set(HttpConfig.getInstance(), realBase);
            http.stop(0);
        }
        // The JSON sign_info yields paySign "s1" for the channel.
        assertEquals("s1", toChannel.get(0).getString("paySign"));
        // The string sign_info adds no paySign, but it is passed on as signInfo, together with the
        // server's order id as sdkOrderId.
        assertFalse(toChannel.get(1).has("paySign"));
        assertEquals("plain", toChannel.get(1).getString("signInfo"));
        assertEquals("O1", toChannel.get(1).getString("sdkOrderId"));
        assertEquals(List.of("paid", "paid"), succeeded);
    }
}
