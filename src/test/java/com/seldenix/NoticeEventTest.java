/*
 * Checks notice queries, event reports and account deletion made through XSdk.callFunction,
 * against the union server that Host keeps in its static field. Before each test, the game
 * activity is launched, the SDK listeners are swapped for ones that append to events, and init
 * then login run to completion. The call helper turns the asynchronous callbacks into a return
 * value by waiting until events grows past its size from before the call. Tests read
 * server.received(path) before and after acting, since the same server keeps bodies from earlier
 * calls.
 */
package com.seldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixlefen.game.server.UnionServer;
import com.seldenix.base.UserInfo;
import com.seldenix.base.listener.LoginListener;
import com.seldenix.base.listener.QueryNoticesListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoticeEventTest {
    /**
     * XSdk is a singleton, so the listeners set below replace whatever the game activity
     * installed, and they stay in place for later tests.
     */
    private final XSdk sdk = XSdk.getInstance();
    /**
     * Holds callbacks in the order they arrive: login, logout and failure results as strings, and
     * a successful notice query as its List of Notice.
     */
    private final List<Object> events = new ArrayList<>();
    private UnionServer server;

    @Before
    public void start() throws Exception {
        server = Host.server();
        Host.launchGame();
        sdk.loginListener = new LoginListener() {
            public void onSuccess(UserInfo u) { events.add("login " + u.getUserId()); }
            public void onFailed(String reason, String r) { events.add("login failed " + reason); }
        };
        sdk.logoutListener = r -> events.add("logout " + r);
        sdk.queryNoticesListener = new QueryNoticesListener() {
            public void onSuccess(List<Notice> notices, String r) { events.add(notices); }
            public void onFailed(String reason, String r) { events.add("notices failed " + r); }
        };
        // Login is only called once initing is false; call then blocks until the login callback
        // has added its entry.
        sdk.initSdk();
        Host.idleUntil(() -> !sdk.initing);
        call("login", null);
    }

    /**
     * Returns only the first event added after the call. For example, with ["login u1"] already
     * stored, n is 1, the wait ends when the size reaches 2, and events.get(1) is returned. If
     * nothing arrives within Host.idleUntil's 15 seconds, an AssertionError is thrown.
     */
    private Object call(String name, JSONObject params) {
        int n = events.size();
        sdk.callFunction(name, params);
        Host.idleUntil(() -> events.size() > n);
        return events.get(n);
    }

    /** the server's notices for zone 1 reach the game as Notice objects. */
    @Test
    @SuppressWarnings("unchecked")
    public void queryNoticesGivesServerNotices() throws Exception {
        // The expected notices are read from the notices.json resource beside UnionServer, so the
        // fields are compared with that file and not with literals.
        JSONArray want = new JSONArray(new String(UnionServer.class
                .getResourceAsStream("/union-server/notices.json").readAllBytes(), StandardCharsets.UTF_8));
        // The cast fails with ClassCastException if the first event is the "notices failed" string
        // instead of a list.
        List<QueryNoticesListener.Notice> got = (List<QueryNoticesListener.Notice>)
                call("queryNotices", new JSONObject().put("serverId", "1"));
        assertEquals(2, got.size());
        // Notices are compared by index, so they must come back in the file's order; JSON keys
        // such as category_id map to fields such as category.
        for (int i = 0; i < 2; i++) {
            JSONObject w = want.getJSONObject(i);
            QueryNoticesListener.Notice n = got.get(i);
            assertEquals(w.getInt("id"), n.id);
            assertEquals(w.getInt("category_id"), n.category);
            assertEquals(w.getString("title"), n.title);
            assertEquals(w.getString("content"), n.content);
            assertEquals(w.getInt("is_top"), n.is_top);
            assertEquals(w.getLong("start_date"), n.start_date);
            assertEquals(w.getLong("end_date"), n.end_date);
        }
    }

    /** a refused notice query reaches onFailed. */
    @Test
    public void refusedNoticeQueryFails() throws Exception {
        // An empty serverId has to end in onFailed, whose entry is "notices failed " followed by
        // its second argument.
        Object got = call("queryNotices", new JSONObject().put("serverId", ""));
        assertTrue(String.valueOf(got), String.valueOf(got).startsWith("notices failed"));
    }

    /** eventReport sends the event with the user to the server; without its keys only reyunData goes to ReYun. */
    @Test
    public void eventReportSendsEventWithUser() throws Exception {
        // Counted first, so the check below only counts the report caused by this test.
        int before = server.received("/event/report").size();
        sdk.callFunction("eventReport", new JSONObject().put("event", "x").put("reyunData",
                new JSONObject().put("eventid", "ev1").put("token", "tk").put("data", new JSONObject())));
        // Checked without idling the looper, so the ReYun tracking line has to be logged during
        // callFunction itself.
        assertTrue(ShadowLog.getLogsForTag("YWRYAdControl").stream()
                .anyMatch(l -> l.msg.startsWith("trackingEvent ev1 token tk")));
        sdk.callFunction("eventReport", new JSONObject().put("eventType", "t").put("event", "e")
                .put("data", new JSONObject().put("k", "v")));
        Host.idleUntil(() -> server.received("/event/report").size() > before);
        List<JSONObject> got = server.received("/event/report");
        // Exactly one new body means the first call, which has no eventType or data, sent nothing
        // to the server.
        assertEquals(before + 1, got.size());
        JSONObject data = got.get(before).getJSONObject("data");
        assertEquals("v", data.getString("k"));
        // The SDK adds open_id from the logged-in user, and channel_user_id from the channelUserId
        // field of the login's raw data.
        assertEquals(sdk.userInfo.getUserId(), data.getString("open_id"));
        assertEquals(new JSONObject(sdk.userInfo.getRawData()).getString("channelUserId"),
                data.getString("channel_user_id"));
    }

    /** deleteAccount logs the game out; the same UC session then logs in as a new user. */
    @Test
    public void deleteAccountDropsUser() throws Exception {
        String openId = sdk.userInfo.getUserId();
        assertEquals("logout account deleted", call("deleteAccount", null));
        // UCGameSdk.login reuses its sid until its logout clears it, so equal sids in the last two
        // /user/login bodies (setup's login and this one) show that the channel session survived
        // deleteAccount.
        String again = (String) call("login", null);
        List<JSONObject> logins = server.received("/user/login");
        int n = logins.size();
        assertEquals(logins.get(n - 2).getString("sid"), logins.get(n - 1).getString("sid"));
        // The full-string match rejects a failure: "login failed x" contains spaces, which \w+
        // does not match.
        assertTrue(again, again.matches("login \\w+"));
        assertNotEquals("login " + openId, again);
    }
}
