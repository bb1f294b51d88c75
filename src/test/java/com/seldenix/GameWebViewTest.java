/*
 * Tests the H5 game web view: openGame launches the game, logs in and asks XSdk to open GAME, and
 * the tests then inspect the WebView through Robolectric shadows. The WebView is kept in a static
 * field, found only on the first openGame as the first child of the activity's content view, and
 * reused after that. call reaches the JavaScript interface registered as "WebViewGame" and passes
 * a JSON request of method, params and a fixed log msg. Payment answers come back asynchronously
 * as base64 JSON passed to onSdkMessage, which gameUrlAndBridge decodes.
 */
package com.seldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixlefen.game.unionsdk.R;
import com.seldenix.adapter.unity.UnityGameActivity;
import com.seldenix.base.UserInfo;
import com.seldenix.base.listener.LoginListener;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {
    private static final String GAME = "https://game.example.com/h5/index.html";
    /**
     * The field is static, so the view found by the first test in the class is kept for the next
     * one.
     */
    private static WebView web;
    private UnityGameActivity activity;
    private XSdk sdk;

    /** Launches, logs in and opens the H5 game; the first opening must swap the activity's content. */
    private void openGame() throws Exception {
        Host.server();
        activity = Host.launchGame();
        sdk = XSdk.getInstance();
        // The flag is an array so the listener can set it, and the game is opened only after login
        // has succeeded.
        boolean[] in = {false};
        sdk.loginListener = new LoginListener() {
            public void onSuccess(UserInfo u) { in[0] = true; }
            public void onFailed(String r, String s) { }
        };
        Host.initAndLogin(sdk);
        Host.idleUntil(() -> in[0]);
        sdk.callFunction("openWebview", new JSONObject().put("type", "openGame").put("url", GAME));
        if (web == null) {
            web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    private String call(String method, JSONObject params) throws Exception {
        // The bridge object is taken from the interface registered on the view and cast to
        // GameWebView.WebViewGameBridge.
        GameWebView.WebViewGameBridge bridge = (GameWebView.WebViewGameBridge) shadowOf(web).getJavascriptInterface("WebViewGame");
        return bridge.callSdkApi(new JSONObject().put("method", method).put("params", params).put("msg", "h5 log line").toString());
    }

    /** openGame loads the url with the user's credentials, and the JS bridge reaches XSdk's jobs. */
    @Test
    public void gameUrlAndBridge() throws Exception {
        openGame();
        // The loaded URL must be this prefix with uid, token and channel from the logged-in user,
        // followed by a time made only of digits.
        String prefix = GAME + "?uid=" + sdk.userInfo.getUserId() + "&token=" + sdk.userInfo.getToken()
                + "&channel=" + sdk.getChannelId() + "&time=";
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(prefix) && loaded.substring(prefix.length()).matches("\\d+"));

        // org.json accepts unquoted keys and values and single-quoted strings, which keeps these
        // literals short.
        JSONObject order = new JSONObject("{price:0,orderId:cp1,sdkProductId:p1,productName:gems,serverId:s1,"
                + "roleId:r1,productDesc:d,extension:e,serverName:S1,roleLevel:'3',roleName:hero,coinName:gem}");
        call("pay", order);
        // String.valueOf turns a null result into "null", so the wait does not throw before any
        // JavaScript has run.
        Host.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onSdkMessage('"));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The base64 text lies between the onSdkMessage(' prefix and the two closing characters
        // "')".
        String b64 = js.substring("javascript:onSdkMessage('".length(), js.length() - 2);
        JSONObject msg = new JSONObject(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8));
        assertEquals(5, msg.getInt("msgtype"));
        assertEquals(1, msg.getInt("result"));

        // hasLogout answers synchronously with the string "true".
        assertEquals("true", call("hasLogout", new JSONObject()));

        JSONObject role = new JSONObject("{dataType:2,serverId:s1,serverName:S1,roleId:roleH5,roleName:hero,"
                + "professionId:'1',profession:mage,gender:f,roleLevel:'3',roleCTime:'1700000000',power:'9',vip:'0',"
                + "roleLevelIMTime:'1',roleCoin:'5',coinName:gem,partyId:'0',partyName:'',partyRoleId:'0',"
                + "partyRoleName:'',friends:[]}");
        call("reportData", role);
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").stream()
                .anyMatch(l -> l.msg.startsWith("submitRoleData") && l.msg.contains("roleH5")));

        com.ixlefen.game.server.UnionServer server = Host.server();
        // The marker "h5evt" in the event data is what the wait looks for among the server's
        // /event/report requests.
        call("eventReport", new JSONObject().put("eventType", 1).put("event", "h5").put("data", new JSONObject().put("mark", "h5evt")));
        Host.idleUntil(() -> server.received("/event/report").toString().contains("h5evt"));

        String center = "https://game.example.com/center";
        call("openGameCenter", new JSONObject().put("url", center));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(center, shadowOf((WebView) dialog.findViewById(R.id.cyw_webview)).getLastLoadedUrl());

        // log returns an empty string and writes the request's msg under the XSdk tag.
        assertEquals("", call("log", new JSONObject()));
        assertTrue(ShadowLog.getLogsForTag("XSdk").stream().anyMatch(l -> l.msg.equals("h5 log line")));
    }

    /** Same-origin links load in the game view; other origins go to the browser. */
    @Test
    public void originRule() throws Exception {
        openGame();
        // The host is upper-case, so the origin check has to ignore case in the host to treat this
        // link as same-origin.
        String same = "https://GAME.example.com/h5/next.html";
        // shouldOverrideUrlLoading returns true in both cases, so the view never loads the link on
        // its own.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, same));
        assertEquals(same, shadowOf(web).getLastLoadedUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        String other = "https://other.example.com/page";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        // The last loaded URL is unchanged, so the other origin went to an ACTION_VIEW intent and
        // not to the game view.
        assertEquals(same, shadowOf(web).getLastLoadedUrl());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(other), intent.getData());
    }
}
