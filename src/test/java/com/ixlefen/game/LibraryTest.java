/*
 * Exercises several library helpers under Robolectric against a loopback HttpServer that is
 * started before each test and stopped after it. Each network test passes the shared
 * NetResponseCallback, which records every outcome as a string in calls, so one assertion compares
 * the whole ordered list. The first path segment picks the reply: a number becomes the envelope's
 * code and the second segment its data, "get" echoes the request method, and "down" answers status
 * 500. The other tests cover the application hook, channel name lookup, result messages and the
 * union SDK facade, whose handler proxy also writes into calls.
 */
package com.ixlefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ixlefen.game.base.api.callback.OnProductStatusCallback;
import com.ixlefen.game.base.api.life.ApplicationUtil;
import com.ixlefen.game.base.api.net.AbstractGetNetwork;
import com.ixlefen.game.base.api.net.BodyRawNetWork;
import com.ixlefen.game.base.api.net.HttpConstant;
import com.ixlefen.game.base.api.net.NetResponseCallback;
import com.ixlefen.game.base.api.net.ReportNetwork;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.tools.DeviceUtil;
import com.ixlefen.game.tools.YWGameTools;
import com.ixlefen.game.unionsdk.YWUnionHandler;
import com.ixlefen.game.unionsdk.channel.ChannelMap;
import com.ixlefen.game.unionsdk.common.YWUnionSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The library calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Success is recorded as "ok:" plus the body, and failure as code and error joined by a colon,
     * for example onFailed(500, "Internal Server Error") records "500:Internal Server Error".
     */
    private final NetResponseCallback cb = new NetResponseCallback() {
        @Override public void onSuccess(String t) { calls.add("ok:" + t); }
        @Override public void onFailed(int code, String error) { calls.add(code + ":" + error); }
    };
    private HttpServer http;
    private String base;

    /** Path /CODE/DATA answers the envelope {code, message "mCODE", data}; /get the method; /down 500. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // The limit -1 keeps trailing empty strings, so "/0/" splits into "", "0", "" and
            // seg[2] exists as empty data instead of throwing.
            String[] seg = ex.getRequestURI().getPath().split("/", -1);
            // For "/0/payload" this builds {"code":0,"message":"m0","data":"payload"}, and the
            // code is inserted without quotes.
            String body = seg[1].equals("get") ? ex.getRequestMethod()
                    : "{\"code\":" + seg[1] + ",\"message\":\"m" + seg[1] + "\",\"data\":\"" + seg[2] + "\"}";
            // The length is a char count, which equals the byte count only because every body the
            // tests produce is ASCII.
            ex.sendResponseHeaders(seg[1].equals("down") ? 500 : 200, body.length());
            try (OutputStream out = ex.getResponseBody()) { out.write(body.getBytes()); }
        });
        http.start();
        // base ends with a slash, so tests append paths such as "0/payload" without a leading
        // slash.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * A delay of 0 releases the port at once, without waiting for open exchanges.
     */
    @After
    public void stop() { http.stop(0); }

    /** The provider hook runs only for the official channel; onAppCreate keeps app and start time. */
    @Test
    public void applicationUtil() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtil util = ApplicationUtil.getInstance();
        // Clearing the log makes the empty check below see only output from this attachBaseContext
        // call.
        ShadowLog.clear();
        util.attachBaseContext(app);
        assertTrue(ShadowLog.getLogsForTag("YWHookUtil").isEmpty());
        // Setting YW_CHANNEL_NAME to "official" in the app's metadata makes the second
        // attachBaseContext take the hook path, which shows as the "lazyInitContentProvider" log
        // line.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("YW_CHANNEL_NAME", "official");
        util.attachBaseContext(app);
        assertEquals("lazyInitContentProvider", ShadowLog.getLogsForTag("YWHookUtil").get(0).msg);
        // The time is taken before onAppCreate, so a start time stamped during that call is always
        // at least this value.
        long before = System.currentTimeMillis();
        util.onAppCreate(app);
        assertSame(app, util.getApplication());
        assertTrue(util.getGameStartTime() >= before);
    }

    /** Known names give their id, unknown and null names -1. */
    @Test
    public void channelMap() {
        assertEquals(1006, ChannelMap.getInstance().get("uc"));
        assertEquals(-1, ChannelMap.getInstance().get("nope"));
        assertEquals(-1, ChannelMap.getInstance().get((String) null));
    }

    /** Result messages, channel game info without a raw resource, unencrypted JSON. */
    @Test
    public void gameTools() throws Exception {
        // Code 6003 yields a fixed message whatever text is passed, while code 1 below passes
        // "boom" through unchanged.
        assertEquals("网络异常，请稍后重试...", new JSONObject(YWGameTools.generateResultMsg(6003, "x")).getString("resultDesc"));
        assertEquals("{\"resultCode\":1,\"resultDesc\":\"boom\"}", YWGameTools.generateResultMsg(1, "boom"));
        // The test app has no raw resource for channel info, so the result is empty.
        assertEquals(0, YWGameTools.getChannelGameInfo(RuntimeEnvironment.getApplication()).length());
        assertEquals("{\"a\":1}", YWGameTools.getEncrypyJSON("{\"a\":1}"));
    }

    /** Data on code 0, HTTP_ERROR without data, the HTTP status, else the server's code and message. */
    @Test
    public void bodyRawNetWork() {
        // run() is called on the test thread, so the four outcomes land in calls in loop order
        // before the assertion reads them.
        for (String path : new String[] {"0/payload", "0/", "down/", "10020001/refused"}) {
            new BodyRawNetWork(base + path, "{}", false, cb).run();
        }
        // "0/" carries code 0 with empty data and is reported as HTTP_ERROR, "down/" reports the
        // HTTP status and its reason phrase, and 10020001 passes the server's message "m10020001".
        assertEquals(List.of("ok:payload", HttpConstant.HTTP_ERROR + ":net unknow error",
                "500:Internal Server Error", "10020001:m10020001"), calls);
    }

    /** Reports: 10030120 is a failure, other codes are not answered. */
    @Test
    public void reportNetwork() {
        // Only the 10030120 report produces a callback, and the report with code 5 adds nothing to
        // calls.
        new ReportNetwork(base + "10030120/", "{}", cb).run();
        new ReportNetwork(base + "5/", "{}", cb).run();
        assertEquals(List.of("10030120:m10030120"), calls);
    }

    /** A GET answered 200 gives its body. */
    @Test
    public void getNetwork() {
        // setRequestProperty returns the connection unchanged, so the request carries no extra
        // headers and the server answers with the body "GET".
        new AbstractGetNetwork(base + "get/") {
            @Override public HttpURLConnection setRequestProperty(HttpURLConnection c) { return c; }
            @Override public void success(String s) { calls.add("ok:" + s); }
            @Override public void error(int code, String msg) { calls.add(code + ":" + msg); }
        }.run();
        assertEquals(List.of("ok:GET"), calls);
    }

    /** Base info reaches the handler; update cancels, other functions answer, subscriptions do nothing. */
    @Test
    public void unionSdk() throws Exception {
        // setup() drives the activity through its lifecycle to the resumed state before the SDK
        // uses it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YWUnionSDK sdk = YWUnionSDK.getInstance();
        // The dynamic proxy records each handler call as the method name plus its last argument,
        // so the JSON passed to onBaseInfoComplete can be parsed back out.
        sdk.setUnionHandler((YWUnionHandler) Proxy.newProxyInstance(YWUnionHandler.class.getClassLoader(),
                new Class<?>[] {YWUnionHandler.class}, (p, m, a) -> calls.add(m.getName() + ":" + a[a.length - 1])));
        sdk.getBaseInfo(activity, new JSONObject());
        // Removing the entry leaves calls holding only what the later SDK calls add.
        JSONObject info = new JSONObject(calls.remove(0).substring("onBaseInfoComplete:".length()));
        assertEquals(DeviceUtil.getDeviceId(activity), info.getString("deviceId"));
        assertEquals(GameData.get().getChannelId(), info.getInt("channelId"));
        assertEquals(GameData.get().getSubChannelId(), info.getInt("subChannelId"));
        sdk.taptapUpdateGame(activity, () -> calls.add("cancel"));
        sdk.otherFunction("vipInfo", new JSONObject(), msg -> calls.add(msg));
        // The anonymous callback has an empty body, which compiles only because
        // OnProductStatusCallback declares no abstract methods.
        sdk.checkSubProductStatus(activity, "sub1", new OnProductStatusCallback() { });
        // Exactly two entries means the update call ran its cancel action, otherFunction answered,
        // and the status check added nothing.
        assertEquals(2, calls.size());
        assertTrue(calls.toString(), calls.get(0).equals("cancel") && calls.get(1).contains("vipInfo"));
    }
}
