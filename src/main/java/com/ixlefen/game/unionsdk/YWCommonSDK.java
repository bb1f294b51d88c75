/*
 * Static facade for the game. Most methods forward unchanged to the YWUnionSDK singleton.
 * getChannelId reads the manifest through ChannelSDKUtils, reportGameEvent and loadWebView go
 * straight to YWChannelProvider, and trackingEvent goes to the ad tracking. Results come back
 * through the handler given to setCallBack, so that handler must be set before any result arrives.
 */
package com.ixlefen.game.unionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixlefen.game.base.api.ad.YWRYAdControl;
import com.ixlefen.game.tools.ChannelSDKUtils;
import com.ixlefen.game.unionsdk.channel.YWChannelProvider;
import com.ixlefen.game.unionsdk.common.YWUnionSDK;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The union SDK as the game calls it: static calls on YWUnionSDK and the channel provider.
 */
public class YWCommonSDK {

    public static void setCallBack(YWUnionHandler handler) {
        // YWChannelProvider reads the handler back from YWUnionSDK each time it reports, so a
        // handler replaced here takes effect for the next result.
        YWUnionSDK.getInstance().setUnionHandler(handler);
    }

    public static void init(Activity activity, JSONObject gameJson) {
        // In YWChannelProvider the channel object only exists after init has loaded it, so the
        // other jobs depend on init having run.
        YWUnionSDK.getInstance().init(activity, gameJson);
    }

    public static void login(Activity activity, JSONObject gameJson) {
        YWUnionSDK.getInstance().login(activity, gameJson);
    }

    public static void logout(Activity activity, JSONObject gameJson) {
        YWUnionSDK.getInstance().logout(activity, gameJson);
    }

    public static boolean hasLogout(Activity activity) {
        // YWChannelProvider answers false whenever the loaded channel does not implement
        // IYWChannelLogout.
        return YWUnionSDK.getInstance().hasLogout(activity);
    }

    public static void exitGame(Activity activity, JSONObject gameJson) {
        YWUnionSDK.getInstance().exit(activity, gameJson);
    }

    public static void pay(Activity activity, JSONObject gameJson) {
        // YWChannelProvider.pay writes the channel user id stored at login into the JSON object it
        // receives.
        YWUnionSDK.getInstance().pay(activity, gameJson);
    }

    public static void setExtraData(Activity activity, HashMap<String, Object> extra) {
        YWUnionSDK.getInstance().setExtraData(activity, extra);
    }

    public static void getNoticeList(JSONObject gameJson) {
        YWUnionSDK.getInstance().getNotice(gameJson);
    }

    public static void deleteAccount(Activity activity) {
        // YWChannelProvider deletes with the openId and token stored at login. Success arrives as
        // onLogoutComplete; failure is only logged.
        YWUnionSDK.getInstance().deleteAccount(activity);
    }

    public static void getBaseInfo(Activity activity, JSONObject params) {
        YWUnionSDK.getInstance().getBaseInfo(activity, params);
    }

    public static int getChannelId(Activity activity) {
        // Read from manifest meta-data, so it does not need init to have run.
        return ChannelSDKUtils.getChannelId(activity);
    }

    public static void reportGameEvent(Activity activity, int type, JSONObject data) {
        // The activity argument is unused; type and data go to YWChannelProvider, which hands them
        // to HttpRequest.reportGameEvent.
        YWChannelProvider.getInstance().reportGameEvent(type, data);
    }

    /**
     * Hands a ReYun event to the ad tracking.
     */
    public static void trackingEvent(String eventId, String eventToken, JSONObject data) {
        YWRYAdControl.get().trackingEvent(eventId, eventToken, data);
    }

    public static void loadWebView(Activity activity, JSONObject params) {
        // params must carry the page URL under WebParams.WEB_URL; when the dialog closes,
        // onWebCallBack receives that URL.
        YWChannelProvider.getInstance().loadWebView(activity, params);
    }

    public static void onCreate(Activity activity) {
        // Lifecycle calls go to YWUnionSDK. In YWChannelProvider only start, restart, resume,
        // pause, stop, destroy, new-intent and activity-result reach the channel, and only when it
        // implements IYWSDKLifecycle.
        YWUnionSDK.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        YWUnionSDK.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        YWUnionSDK.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        YWUnionSDK.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        YWUnionSDK.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        YWUnionSDK.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        YWUnionSDK.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        YWUnionSDK.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YWUnionSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        YWUnionSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        YWUnionSDK.getInstance().onSaveInstanceState(activity, outState);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YWUnionSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
