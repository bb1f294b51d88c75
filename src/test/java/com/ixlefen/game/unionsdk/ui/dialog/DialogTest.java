/*
 * Tests IndulgeDialog under Robolectric, finding each shown dialog with
 * ShadowDialog.getLatestDialog. showIndulge builds the dialog with the text "play less" and a
 * listener that increments clicks[0]; the one-element array lets the lambda change the count. The
 * first test logs in and follows the dialog's link to a WebViewDialog, and the second checks which
 * buttons run the listener.
 */
package com.ixlefen.game.unionsdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ixlefen.game.unionsdk.R;
import com.ixlefen.game.unionsdk.net.HttpConfig;
import com.ixlefen.game.unionsdk.ui.webview.CsWebView;
import com.seldenix.Host;
import com.seldenix.XSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * A new test instance is created for each test, so the count starts at 0 in each.
     */
    private final int[] clicks = {0};

    private Dialog showIndulge(Activity activity) {
        new IndulgeDialog(activity).createDialog().setContent("play less").setListener(() -> clicks[0]++).show();
        return ShadowDialog.getLatestDialog();
    }

    /** The indulge dialog shows its text, and its link opens the SDK page 0 in a WebViewDialog. */
    @Test
    public void showsTextAndOpensSdkPage() throws Exception {
        // The first test starts the server and logs in before the link opens a page, while the
        // second only launches the game.
        Host.server();
        Activity activity = Host.launchGame();
        Host.initAndLogin(XSdk.getInstance());
        Dialog indulge = showIndulge(activity);
        assertTrue(indulge.isShowing());
        assertEquals("play less", ((TextView) indulge.findViewById(R.id.tv_alert_text)).getText().toString());

        // Clicking the link shows a second dialog, so the latest dialog is no longer the indulge
        // dialog.
        indulge.findViewById(R.id.tv_line_text).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertNotSame(indulge, page);
        assertTrue(page.isShowing());
        CsWebView web = page.findViewById(R.id.cyw_webview);
        assertEquals(HttpConfig.getInstance().getBaseUrl() + "page/0", shadowOf(web).getLastLoadedUrl());
        // The base URL points at the local debug server on port 18086.
        assertTrue(HttpConfig.getInstance().getBaseUrl().startsWith("http://127.0.0.1:18086"));
    }

    /** bt_sure dismisses and runs the listener; iv_close only dismisses. */
    @Test
    public void sureRunsListenerCloseOnlyDismisses() {
        Activity activity = Host.launchGame();
        Dialog sure = showIndulge(activity);
        sure.findViewById(R.id.bt_sure).performClick();
        assertFalse(sure.isShowing());
        assertEquals(1, clicks[0]);

        // A fresh dialog is shown because the first one was dismissed by bt_sure.
        Dialog close = showIndulge(activity);
        close.findViewById(R.id.iv_close).performClick();
        assertFalse(close.isShowing());
        // The count is still 1, so closing did not run the listener.
        assertEquals(1, clicks[0]);
    }
}
