/*
 * Bridges the SDK to a Unity game. onCreate gives the XSdk instance this activity and one listener
 * of each kind, then calls its onCreate. Each listener turns a result into a string message for
 * the Unity object named XSdk. Every lifecycle callback is forwarded after the activity's own
 * handling, except onDestroy and onKeyDown.
 */
package com.seldenix.adapter.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seldenix.XSdk;
import com.seldenix.base.UserInfo;
import com.seldenix.base.listener.CustomListener;
import com.seldenix.base.listener.ExitListener;
import com.seldenix.base.listener.InitListener;
import com.seldenix.base.listener.LoginListener;
import com.seldenix.base.listener.LogoutListener;
import com.seldenix.base.listener.PayListener;
import com.seldenix.base.listener.QueryNoticesListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

/**
 * The game's activity: it attaches XSdk, hands every result to the game object XSdk through
 * UnityPlayer.UnitySendMessage, and forwards its lifecycle.
 */
public class UnityGameActivity extends UnityPlayerActivity {
    /**
     * This must match the name of the game object in the Unity scene, because UnitySendMessage
     * addresses its receiver by that name.
     */
    public static final String GAME_OBJECT = "XSdk";

    private static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XSdk sdk = XSdk.getInstance();
        // The activity and all the listeners are set before sdk.onCreate, so any result raised
        // while it runs already has somewhere to go.
        sdk.activity = this;
        sdk.initListener = new InitListener() {
            @Override
            public void onSuccess(String result) {
                send("OnInitSuccess", result);
            }

            @Override
            public void onFailed(String reason, String result) {
                // Failures join reason and result with one space, so reason timeout with result {}
                // arrives as timeout {}.
                send("OnInitFailed", reason + " " + result);
            }
        };
        sdk.loginListener = new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The game gets only the raw login data, not the separate user id or token.
                send("OnLoginSuccess", userInfo.getRawData());
            }

            @Override
            public void onFailed(String reason, String result) {
                send("OnLoginFailed", reason + " " + result);
            }
        };
        sdk.logoutListener = new LogoutListener() {
            @Override
            public void onSuccess(String result) {
                send("OnLogout", result);
            }
        };
        sdk.payListener = new PayListener() {
            @Override
            public void onSuccess(String orderId, String cpOrderId, String extras, String result) {
                // Only result is sent; orderId, cpOrderId and extras never reach the game.
                send("OnPaySuccess", result);
            }

            @Override
            public void onFailed(String cpOrderId, String reason, String extras, String result) {
                send("OnPayFailed", reason + " " + result);
            }
        };
        sdk.exitListener = new ExitListener() {
            @Override
            public void onExit() {
                // The game is told first, and then the activity finishes.
                send("OnExit", "");
                finish();
            }
        };
        sdk.queryNoticesListener = new QueryNoticesListener() {
            @Override
            public void onSuccess(List<Notice> notices, String result) {
                // The parsed notice list is dropped; the game receives only the raw result string.
                send("OnQueryNotices", result);
            }

            @Override
            public void onFailed(String reason, String result) {
                send("OnQueryNoticesFailed", reason + " " + result);
            }
        };
        sdk.customListener = new CustomListener() {
            @Override
            public void onResult(String result) {
                send("OnCustomResult", result);
            }
        };
        sdk.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        XSdk.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XSdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // The order is reversed here: XSdk tears down while the activity is still alive, before
        // super.onDestroy.
        XSdk.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The int that XSdk returns here is ignored.
        XSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // XSdk sees each key first. Because of the short-circuit or, the activity's own onKeyDown
        // runs only when XSdk returns false.
        return XSdk.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
