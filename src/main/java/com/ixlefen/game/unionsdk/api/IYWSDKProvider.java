/*
 * The operations the union SDK exposes: account jobs, notice and base-info queries, store and
 * community hooks, and activity callbacks. Most methods are abstract. onKeyDown,
 * onRestoreInstanceState and onWindowFocusChanged have defaults that do nothing, and onKeyDown
 * returns false.
 */
package com.ixlefen.game.unionsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixlefen.game.base.api.callback.OnGameVIPCallback;
import com.ixlefen.game.base.api.callback.OnGetBalanceCallback;
import com.ixlefen.game.base.api.callback.OnProductStatusCallback;
import com.ixlefen.game.base.api.callback.OnRealNameCallback;
import com.ixlefen.game.base.api.callback.OnShareCallback;
import com.ixlefen.game.base.api.share.YWShareData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The union SDK as the game drives it.
 */
public interface IYWSDKProvider {

    /**
     * The jobs return void, so an implementation has to report their outcomes by some other route
     * than a return value.
     */
    void init(Activity activity, JSONObject gameJson);

    void login(Activity activity, JSONObject gameJson);

    void pay(Activity activity, JSONObject gameJson);

    void logout(Activity activity, JSONObject gameJson);

    void exit(Activity activity, JSONObject gameJson);

    void setExtraData(Activity activity, HashMap<String, Object> extra);

    /**
     * Unlike the other jobs, this one takes no activity.
     */
    void getNotice(JSONObject gameJson);

    /**
     * hasLogout and hasDelete answer at once by return value, not through a callback.
     */
    boolean hasLogout(Activity activity);

    boolean hasDelete(Activity activity);

    void deleteAccount(Activity activity);

    boolean isOpenFromGameCenter(Activity context);

    void openGameCenterApp(Activity activity, JSONObject gameJson);

    /**
     * The share payload has no fields and the callback declares no methods, so neither carries
     * data to or from an implementation.
     */
    void share(Activity activity, YWShareData shareData, OnShareCallback callback);

    /**
     * The result type declares no methods, so it gives an implementation nothing to call.
     */
    void checkSubProductStatus(Activity activity, String productID, OnProductStatusCallback listener);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Two onCreate overloads, with and without the saved-state Bundle; an implementation has to
     * provide both.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onCreate(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * Returning false leaves the key event to the activity's normal handling.
     */
    default boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }

    void getBaseInfo(Activity activity, JSONObject params);

    void initShare(Activity activity);

    boolean isInitBugly(Context context);

    void hideMenubar(Activity activity);

    void showMenubar(Activity activity);

    /**
     * getGameVIPState, getRealNameInfo and getYinYongBaoBalance each take a callback type that
     * declares no methods.
     */
    void getGameVIPState(Activity activity, OnGameVIPCallback callback);

    void getRealNameInfo(Activity activity, OnRealNameCallback callback);

    void getYinYongBaoBalance(Activity activity, JSONObject param, OnGetBalanceCallback callback);
}
