/*
 * Drives the union channel end to end through XSdk.callFunction against the local union server
 * from Host, and observes the UCGameSdk side through its log output. Before each test, launch
 * starts the server and the game and installs listeners that turn every callback into a string in
 * events. call notes the event count, invokes a function, idles via Host until a new event arrives
 * and returns that first new event. metaData swaps the metadata Bundle of package com.cyrefen.app
 * for an editable copy, so tests can change channel settings before init.
 */
package com.ixlefen.game.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;

import com.ixlefen.game.base.api.net.HttpConstant;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.server.UnionServer;
import com.seldenix.Host;
import com.seldenix.XSdk;
import com.seldenix.base.UserInfo;
import com.seldenix.base.listener.InitListener;
import com.seldenix.base.listener.LoginListener;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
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
public class UnionChannelTest {
    /**
     * XSdk is a singleton shared by all tests, which is why launch reinstalls every listener.
     */
    private final XSdk sdk = XSdk.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        Host.server();
        Host.launchGame();
        sdk.initListener = new InitListener() {
            public void onSuccess(String r) { events.add("init ok"); }
            public void onFailed(String why, String r) { events.add("init failed"); }
        };
        sdk.loginListener = new LoginListener() {
            public void onSuccess(UserInfo u) { events.add("login " + u.getUserId() + " " + u.getToken()); }
            public void onFailed(String why, String r) { events.add("login failed " + why); }
        };
        // The logout listener receives a message string directly, for example "logout success.".
        sdk.logoutListener = events::add;
        sdk.exitListener = () -> events.add("exit");
    }

    private String call(String fn, JSONObject p) {
        // The count is taken before the call, so an event fired synchronously inside callFunction
        // still counts as new.
        int n = events.size();
        sdk.callFunction(fn, p);
        Host.idleUntil(() -> events.size() > n);
        return events.get(n);
    }

    private Bundle metaData() {
        ApplicationInfo ai = shadowOf(sdk.activity.getPackageManager())
                .getInternalMutablePackageInfo("com.cyrefen.app").applicationInfo;
        // The copy replaces the package's metadata and is returned, so puts and removes on it are
        // what the package manager reports afterwards.
        return ai.metaData = new Bundle(ai.metaData);
    }

    /** init succeeds; the baseinfo's sub-channel ends the channel id. */
    @Test
    public void initTakesSubChannel() {
        // With sub-channel 5 in the metadata, the channel id returned after init ends in "-5".
        metaData().putInt("YW_SUB_CHANNEL_ID", 5);
        assertEquals("init ok", call("initSdk", null));
        assertTrue(sdk.callFunction("getChannelId", null).endsWith("-5"));
    }

    /** login gives the server's user for UC's sid; again: same user, new token. */
    @Test
    public void loginGivesServerUser() throws Exception {
        call("initSdk", null);
        // A login event reads "login <userId> <token>", so index 1 is the user id and index 2 the
        // token.
        String[] first = call("login", null).split(" ");
        String[] second = call("login", null).split(" ");
        // The last two login requests to the server carry the same sid, which also ends a
        // UCGameSdk log line.
        List<JSONObject> got = Host.server().received("/user/login");
        String sid = got.get(got.size() - 1).getString("sid");
        assertEquals(sid, got.get(got.size() - 2).getString("sid"));
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").stream().anyMatch(l -> l.msg.endsWith(" " + sid)));
        assertEquals(first[1], second[1]);
        assertNotEquals(first[2], second[2]);
        assertEquals(second[1], GameData.get().getOpenId());
    }

    /** logout and UC account switch (event 23) reach logoutListener, drop the user. */
    @Test
    public void logoutAndAccountSwitch() throws Exception {
        call("initSdk", null);
        call("login", null);
        assertEquals("logout success.", call("logout", null));
        call("login", null);
        int n = events.size();
        // The private post method of UCGameSdk is invoked by reflection to raise event 23, the
        // account switch, without any UI.
        Method post = UCGameSdk.class.getDeclaredMethod("post", int.class, Object.class, boolean.class);
        post.setAccessible(true);
        post.invoke(UCGameSdk.defaultSdk(), 23, "switch", true);
        Host.idleUntil(() -> events.size() > n);
        assertEquals("logout success.", events.get(n));
        // After the switch, GameData's open id is empty again.
        assertEquals("", GameData.get().getOpenId());
    }

    /** exit reaches exitListener. */
    @Test
    public void exitReachesListener() {
        call("initSdk", null);
        assertEquals("exit", call("exit", null));
    }

    /** dataTypes 1, 2, 3, 19 reach UC submitRoleData; 4 does not. */
    @Test
    public void reportDataSubmitsRoleTypes() throws Exception {
        call("initSdk", null);
        // Type 4 is included as the one that must not be submitted, and every other field is
        // filled the same way, so only dataType varies.
        for (int type : new int[] {1, 2, 3, 19, 4}) {
            JSONObject d = new JSONObject().put("dataType", type).put("roleId", "r" + type)
                    .put("friends", new JSONArray()).put("roleLevel", "10").put("roleCTime", "1700");
            // Each of these keys gets the placeholder "x".
            for (String k : ("serverId serverName roleName professionId profession gender power vip "
                    + "roleLevelIMTime roleCoin coinName partyId partyName partyRoleId partyRoleName").split(" ")) {
                d.put(k, "x");
            }
            sdk.callFunction("reportData", d);
        }
        // INFO lines starting with "submitRoleData " are reduced to their roleId by the regex, so
        // the list also shows the submission order.
        List<String> ids = ShadowLog.getLogsForTag("UCGameSdk").stream()
                .filter(l -> l.type == Log.INFO && l.msg.startsWith("submitRoleData "))
                .map(l -> l.msg.replaceAll(".*roleId=(r\\d+).*", "$1")).toList();
        assertEquals(List.of("r1", "r2", "r3", "r19"), ids);
    }

    /** a server not serving this game refuses the login, with its code; a page that is no JSON fails it. */
    @Test
    public void refusedLoginFails() throws Exception {
        call("initSdk", null);
        // The Host server is stopped so that a UnionServer serving GAME_ID + 1 can take the same
        // port and refuse the login with code 10010002.
        Host.server().stop();
        UnionServer other = new UnionServer(UnionServer.PORT, UnionServer.GAME_ID + 1);
        other.start();
        // The server is created unbound and bound only after the refusing server stops, which
        // frees the port.
        HttpServer page = HttpServer.create();
        page.createContext("/", x -> {
            x.sendResponseHeaders(200, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        try {
            assertEquals("login failed code:10010002", call("login", null));
            other.stop();
            // The page answers "busy", which is not JSON, so the login fails with HTTP_ERROR.
            page.bind(new InetSocketAddress("127.0.0.1", UnionServer.PORT), 0);
            page.start();
            assertEquals("login failed code:" + HttpConstant.HTTP_ERROR, call("login", null));
        } finally {
            other.stop();
            page.stop(0);
            Host.server().start();
        }
    }

    /** UC init fails without YW_UC_GAME_ID; exit still reaches exitListener. */
    @Test
    public void ucInitFailsWithoutGameId() throws Exception {
        metaData().remove("YW_UC_GAME_ID");
        // Clearing UCGameSdk's private inited flag makes this initSdk run UC init again with the
        // edited metadata.
        Field inited = UCGameSdk.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(UCGameSdk.defaultSdk(), false);
        // Even after init fails, exit is expected to reach exitListener.
        assertEquals("init failed", call("initSdk", null));
        assertEquals("exit", call("exit", null));
    }
}
