package com.seldenix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixlefen.game.server.UnionServer;
import com.seldenix.adapter.unity.UnityGameActivity;
import com.seldenix.adapter.unity.UnityLaunchActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a device would: the union server stand-in on this machine, the launcher, its
 * splash, then the game activity.
 */
public class Host {
    private static UnionServer server;

    public static synchronized UnionServer server() throws IOException {
        if (server == null) {
            UnionServer started = new UnionServer(UnionServer.PORT, UnionServer.GAME_ID);
            started.start();
            server = started;
        }
        return server;
    }

    /**
     * Starts the launcher, lets the splash end and starts the game activity it asks for.
     */
    public static UnityGameActivity launchGame() {
        ActivityController<UnityLaunchActivity> launch = Robolectric.buildActivity(UnityLaunchActivity.class).setup();
        System.out.println("host: splash shown by " + launch.get().getClass().getSimpleName());
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(launch.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash never handed on to the game");
        }
        System.out.println("host: splash ended, the launcher started " + next.getComponent().getShortClassName());
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class, next).setup().get();
        System.out.println("host: game activity created: " + game.getClass().getSimpleName());
        return game;
    }

    /**
     * Runs the main looper until the condition holds, while the requests answer from their thread.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * The game's part after start: init, then login.
     */
    public static void initAndLogin(XSdk sdk) {
        sdk.initSdk();
        idleUntil(() -> !sdk.initing);
        sdk.callFunction("login", null);
        idleUntil(() -> !sdk.userInfo.getUserId().isEmpty());
    }
}
