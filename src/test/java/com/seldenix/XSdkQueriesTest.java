/*
 * Checks the answers XSdk.callFunction returns at once, as strings, plus the back key and
 * CustomEvent reporting. Every test starts from a launched game activity; the tests that need the
 * channel call init first, which waits until initing is false. The cdn test edits the config
 * object returned by AppCfg.getCfg in place and restores it in finally, because later calls read
 * that same object.
 */
package com.seldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixlefen.game.server.UnionServer;
import com.seldenix.adapter.unity.UnityGameActivity;
import com.seldenix.base.AppCfg;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XSdkQueriesTest {
    private UnionServer server;
    private UnityGameActivity game;
    private final XSdk sdk = XSdk.getInstance();

    @Before
    public void start() throws Exception {
        server = Host.server();
        game = Host.launchGame();
    }

    private void init() {
        sdk.initSdk();
        Host.idleUntil(() -> !sdk.initing);
    }

    /**
     * Builds the params object that getCDN reads, {"cdn": url}.
     */
    private static JSONObject cdn(String url) throws Exception {
        return new JSONObject().put("cdn", url);
    }

    /** Channel id is "<channel id>-<plat_id>-<subchannel>". */
    @Test
    public void channelId() {
        init();
        // Built from channel id 1006, plat_id 7 from the config, and sub-channel 0, which
        // AdChannelUtil reads from meta-data and gives as 0 when absent.
        assertEquals("1006-7-0", sdk.callFunction("getChannelId", null));
    }

    /** The CDN gets "_plat<plat_id>" only when cdn_append_plat is set; an unresolved plat_id counts as 1. */
    @Test
    public void cdn() throws Exception {
        // The edits below only take effect because getCDN reads this same object.
        JSONObject cfg = AppCfg.getCfg(game);
        String platId = cfg.getString("plat_id");
        try {
            cfg.put("cdn_append_plat", true);
            // The suffix goes in before the trailing slash: ".../res/" becomes ".../res_plat7/".
            assertEquals("https://cdn.test/res_plat7/", sdk.callFunction("getCDN", cdn("https://cdn.test/res/")));
            cfg.put("plat_id", "${PLAT_ID}");
            assertEquals("https://cdn.test/res_plat1/", sdk.callFunction("getCDN", cdn("https://cdn.test/res/")));
            cfg.put("cdn_append_plat", false);
            assertEquals("https://cdn.test/res/", sdk.callFunction("getCDN", cdn("https://cdn.test/res/")));
        } finally {
            // Restores the values that the other tests in this run expect.
            cfg.put("plat_id", platId);
            cfg.put("cdn_append_plat", true);
        }
    }

    /** The SDK version. */
    @Test
    public void sdkVersion() {
        // Answered without init.
        assertEquals("1.2.22", sdk.callFunction("getSdkVersion", null));
    }

    /** The has* queries answer "true" once the UC channel is up. */
    @Test
    public void hasQueries() {
        init();
        assertEquals("true", sdk.callFunction("hasLogout", null));
        assertEquals("true", sdk.callFunction("hasExit", null));
        assertEquals("true", sdk.callFunction("hasGameCenter", null));
        assertEquals("true", sdk.callFunction("hasDeleteAccount", null));
    }

    /** Back asks the channel to exit and the game hears onExit; other keys are left to the game. */
    @Test
    public void backKeyExits() {
        init();
        AtomicInteger exits = new AtomicInteger();
        sdk.exitListener = exits::incrementAndGet;
        // A key the SDK does not handle returns false, so the game keeps it; back returns true.
        assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onExit arrives after the channel's exit event is posted to the main looper, so the test
        // waits for it; the count of 1 shows it came only once.
        Host.idleUntil(() -> exits.get() > 0);
        assertEquals(1, exits.get());
    }

    /** CustomEvent.report reaches the union server as a type 1 event with its fields. */
    @Test
    public void customEventReport() {
        init();
        CustomEvent.report(game, "queries", "queriesEvent", 3, -1);
        // Matches on the event name, because the shared server also holds reports from other
        // tests.
        Host.idleUntil(() -> server.received("/event/report").stream()
                .anyMatch(b -> "queriesEvent".equals(b.optJSONObject("data").optString("event"))));
        JSONObject body = server.received("/event/report").stream()
                .filter(b -> "queriesEvent".equals(b.optJSONObject("data").optString("event"))).findFirst().get();
        JSONObject data = body.optJSONObject("data");
        assertEquals(1, body.optInt("type"));
        assertEquals("queries", data.optString("event_type"));
        assertEquals(3, data.optInt("initid"));
        assertEquals(-1, data.optInt("initreturn"));
        // language and ver are not arguments to report, so they are filled in by the SDK.
        assertEquals("CN", data.optString("language"));
        assertEquals("V1.0.0.11", data.optString("ver"));
    }
}
