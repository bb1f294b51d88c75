/*
 * Walks the start path by hand instead of through Host.launchGame: the launcher's splash image,
 * the timed hand-off to the game activity, XSdk attaching that activity, and init reaching Unity.
 * Unity messages are observed on System.out, which is swapped for a buffer while init runs and
 * restored afterwards.
 */
package com.seldenix.adapter.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldenix.Host;
import com.seldenix.XSdk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Splash, then the game activity, which attaches XSdk and hears init through its listeners. */
    @Test
    public void splashThenGameAttachesXSdkAndHearsInit() throws Exception {
        Host.server();
        UnityLaunchActivity launch = Robolectric.buildActivity(UnityLaunchActivity.class).setup().get();
        // The splash is the first child of the content view, and its drawable must come from
        // yw_splash.
        ImageView splash = (ImageView) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(com.cyrefen.app.R.mipmap.yw_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // Nothing has started before the looper runs.
        assertNull(shadowOf(launch).getNextStartedActivity());

        // 1.5 s of looper time lets the splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(UnityGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class, next).setup().get();
        XSdk sdk = XSdk.getInstance();
        assertSame(game, sdk.getActivity());
        assertNotNull(sdk.initListener);

        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so each printed message is in buf as soon as it is written.
        System.setOut(new PrintStream(buf, true));
        try {
            sdk.initSdk();
            Host.idleUntil(() -> buf.toString().contains("UnitySendMessage XSdk.OnInitSuccess: "));
        } finally {
            // Restored even if the wait times out, so later output is not lost.
            System.setOut(out);
        }
        assertTrue(buf.toString(), buf.toString().contains("\"code\":0"));
    }
}
