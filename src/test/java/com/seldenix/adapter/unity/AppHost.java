package com.seldenix.adapter.unity;

import com.seldenix.Host;
import com.seldenix.XSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the app under Robolectric, with the union server stand-in; the game inits
 * and logs in, and each message that it receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Host.server();
        Host.launchGame();
        Host.initAndLogin(XSdk.getInstance());
    }
}
