/*
 * Base of the SDK facade that a game drives. It holds the activity, the current UserInfo and one
 * listener per kind of result, which the game sets before use. Jobs are reached directly or by
 * name through callFunction, and actions report their results through the listeners, not through
 * return values. The lifecycle hooks are empty by default, so a subclass overrides only the ones
 * it needs.
 */
package com.seldenix.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seldenix.base.listener.CustomListener;
import com.seldenix.base.listener.ExitListener;
import com.seldenix.base.listener.InitListener;
import com.seldenix.base.listener.LoginListener;
import com.seldenix.base.listener.LogoutListener;
import com.seldenix.base.listener.PayListener;
import com.seldenix.base.listener.QueryNoticesListener;
import com.seldenix.base.utils.LogUtil;

import org.json.JSONObject;

/**
 * What the game holds of the SDK. The game sets the activity and the listeners, forwards its
 * activity's lifecycle, and calls each job, by name through callFunction or directly.
 */
public abstract class XSdkBase {

    public Activity activity;
    public UserInfo userInfo = new UserInfo();

    public InitListener initListener;
    public LoginListener loginListener;
    public LogoutListener logoutListener;
    public PayListener payListener;
    public ExitListener exitListener;
    public QueryNoticesListener queryNoticesListener;
    public CustomListener customListener;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Maps null to an empty string, so a value that may be null can be passed on or concatenated
     * without a check.
     */
    protected static String toSafeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Runs the job of that name with its params; the queries answer with their value, the other
     * jobs with "".
     */
    public String callFunction(String funcName, JSONObject params) {
        // A null params becomes an empty object, so every job and the optString lookup below get a
        // non-null argument.
        if (params == null) {
            params = new JSONObject();
        }
        LogUtil.d("callFunction " + funcName + " " + params);
        switch (funcName) {
            case "initSdk": initSdk(); break;
            case "login": login(params); break;
            case "logout": logout(); break;
            case "pay": pay(params); break;
            case "exit": exit(); break;
            case "reportData": reportData(params); break;
            case "queryNotices": queryNotices(params); break;
            case "eventReport": eventReport(params); break;
            case "deleteAccount": deleteAccount(); break;
            case "openQuestionnaire": openQuestionnaire(params); break;
            case "openGameCenter": openGameCenter(params); break;
            case "openWebview": openWebview(params); break;
            // Queries answer as text: a boolean becomes true or false, and getChannelId and
            // getSdkVersion return their string as it is.
            case "hasLogout": return String.valueOf(hasLogout());
            case "hasExit": return String.valueOf(hasExit());
            case "hasGameCenter": return String.valueOf(hasGameCenter());
            case "hasDeleteAccount": return String.valueOf(hasDeleteAccount());
            case "getChannelId": return getChannelId();
            case "getSdkVersion": return getSdkVersion();
            // optString gives an empty string when cdn is absent, so getCDN then receives empty
            // input rather than null.
            case "getCDN": return getCDN(params.optString("cdn"));
            // An unknown name is only logged as a warning. It then falls through to return an
            // empty string, the same answer every action job gives.
            default: LogUtil.w("callFunction: unknown function " + funcName);
        }
        return "";
    }

    public abstract String getSdkVersion();

    public abstract void initSdk();

    /**
     * login and the other protected jobs can be called from outside this package only by
     * subclasses, so other callers go through callFunction.
     */
    protected abstract void login(JSONObject data);

    public abstract void logout();

    protected abstract boolean hasGameCenter();

    protected abstract boolean hasDeleteAccount();

    public abstract boolean hasLogout();

    public abstract boolean hasExit();

    public abstract void exit();

    protected abstract void queryNotices(JSONObject data);

    protected abstract void eventReport(JSONObject data);

    protected abstract void deleteAccount();

    protected abstract void openQuestionnaire(JSONObject data);

    protected abstract void openGameCenter(JSONObject data);

    protected abstract void openWebview(JSONObject data);

    public abstract void pay(JSONObject data);

    public abstract void reportData(JSONObject data);

    public abstract String getChannelId();

    public abstract String getCDN(String cdn);

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * False means the key is not consumed, which leaves the activity's own handling to run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public int onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return 0;
    }
}
