/*
 * Checks the SDK's web entry points through Robolectric's dialog shadows. Each call must show a
 * dialog whose CsWebView loaded the given url, and dismissing that dialog must send customListener
 * a JSON string of type OnWebView. A second test checks that openGameCenter without a url adds no
 * shown dialog.
 */
package com.seldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixlefen.game.unionsdk.R;
import com.ixlefen.game.unionsdk.ui.webview.CsWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** Each web entry point shows its url in a CsWebView dialog; closing it reaches customListener as OnWebView. */
    @Test
    public void entryPointsShowUrlAndReportClose() throws Exception {
        Host.server();
        Host.launchGame();
        XSdk sdk = XSdk.getInstance();
        List<String> custom = new ArrayList<>();
        sdk.customListener = custom::add;
        Host.initAndLogin(sdk);
        String[] names = {"openQuestionnaire", "openGameCenter", "openWebview"};
        for (int i = 0; i < names.length; i++) {
            // Cleared on each pass so that get(0) is the message from this dialog's close.
            custom.clear();
            // Each entry point gets its own url (page/10, page/11, page/12), so a load left over
            // from the previous pass cannot pass the check.
            String url = "http://127.0.0.1:18086/page/" + (10 + i);
            sdk.callFunction(names[i], new JSONObject().put("url", url).put("type", "plain"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(names[i], dialog.isShowing());
            CsWebView web = dialog.findViewById(R.id.cyw_webview);
            assertEquals(names[i], url, shadowOf(web).getLastLoadedUrl());
            dialog.dismiss();
            // The close reaches customListener after the looper runs, not during dismiss.
            Host.idleUntil(() -> !custom.isEmpty());
            assertEquals(names[i], "OnWebView", new JSONObject(custom.get(0)).getString("type"));
        }
    }

    /** openGameCenter without a url opens no dialog. */
    @Test
    public void gameCenterWithoutUrlOpensNothing() throws Exception {
        Host.server();
        Host.launchGame();
        int before = ShadowDialog.getShownDialogs().size();
        XSdk.getInstance().callFunction("openGameCenter", new JSONObject());
        // A condition that is always true idles the main looper once, so any posted dialog is
        // shown before the count.
        Host.idleUntil(() -> true);
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }
}
