/*
 * Adapts the XSdkBase interface to YWCommonSDK through one shared instance. initSdk registers a
 * YWUnionHandler whose callbacks turn SDK results into calls on the base class listeners, then
 * starts SDK initialisation. The other methods translate the game's JSON requests into YWCommonSDK
 * calls and forward activity lifecycle events. A successful init also requests base info, whose
 * sub-channel and raw text later feed getChannelId and login results. When a web game is open in
 * gameWebView, logout, pay and exit results go to that page or end the process instead of reaching
 * the listeners.
 */
package com.seldenix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seldenix.base.AppCfg;
import com.seldenix.base.XSdkBase;
import com.seldenix.base.listener.QueryNoticesListener;
import com.seldenix.base.utils.LogUtil;
import com.ixlefen.game.unionsdk.YWCommonSDK;
import com.ixlefen.game.unionsdk.YWUnionHandler;
import com.ixlefen.game.unionsdk.ui.webview.WebParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSdk extends XSdkBase {

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static XSdk ins = new XSdk();

    public static XSdk getInstance() {
        return ins;
    }

    private XSdk() {

    }

    /**
     * Filled from each successful login and attached to eventReport and reportData payloads; it is
     * empty before the first login.
     */
    private String channelUserId = "";
    /**
     * Sub-channel from base info, defaulting to "0"; it forms the third part of getChannelId.
     */
    private String subchannel = "0";
    /**
     * Raw base info text. It stays empty until onBaseInfoComplete runs, and it is copied into
     * every login result as sdkbaseinfo.
     */
    private String baseinfo = "";

    /**
     * Set just before YWCommonSDK.init and cleared only in onInitComplete. A second initSdk call
     * while init is pending therefore returns early instead of registering the handler again.
     */
    boolean initing = false;

    /**
     * Null while the game runs natively. Once openGameWebView creates it, several callbacks switch
     * to web-game behaviour.
     */
    private GameWebView gameWebView;
    /**
     * Base URL of the last opened web game, reused to reload the page with fresh credentials after
     * each login.
     */
    private String webGameUrl = "";

    @Override
    public String getSdkVersion() {
        return "1.2.22";
    }

    @Override
    public void initSdk() {
        LogUtil.d("initSdk");
        if (initing) {
            LogUtil.d("正在初始化中。。。");
            return;
        }
        YWCommonSDK.setCallBack(new YWUnionHandler() {
            // 登录回调
            @Override
            public void onLoginComplete(int code, String msg) {
                LogUtil.d("onLoginComplete code:" + code);
                String result = "";
                try {
                    // Builds the result text passed to onFailed. If this fails, result stays empty
                    // and the login is still handled.
                    JSONObject object = AppCfg.getCfg(activity);
                    String plat_id = object.optString("plat_id");
                    JSONObject re = new JSONObject();
                    re.put("code", code);
                    re.put("result", toSafeString(msg));
                    re.put("message", toSafeString(msg));
                    re.put("plat_id", plat_id);
                    result = re.toString();
                } catch (Exception ee) {

                }
                // On success msg must be JSON. A parse error or any exception from the listener
                // turns into onFailed with the same result text.
                if (code == 0) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        json.put("sdkbaseinfo", baseinfo);
                        String openId = json.optString("openId");
                        String token = json.optString("token");
                        channelUserId = json.optString("channelUserId");
                        userInfo.setUserId(openId);
                        userInfo.setToken(token);
                        userInfo.setRawData(json.toString());
                        loginListener.onSuccess(userInfo);
                        // Reloads the web game so its URL carries the new user id and token.
                        if (gameWebView != null) {
                            openGameWebView(webGameUrl);
                        }
                    } catch (Exception ee) {
                        loginListener.onFailed("exception:" + ee.toString(), result);
                    }
                } else {
                    loginListener.onFailed("code:" + code, result);
                }
            }

            @Override
            public void onLogoutComplete(String result) {
                LogUtil.d("onLogoutComplete result:" + toSafeString(result));
                // A native game is told about the logout. A web game instead starts a new login at
                // once, and that login's success reloads the page.
                if (gameWebView == null) {
                    logoutListener.onSuccess(toSafeString(result));
                } else {
                    login(new JSONObject());
                }
            }

            @Override
            public void onPayComplete(int code, String msg) {
                String result = "";
                try {
                    JSONObject re = new JSONObject();
                    re.put("code", code);
                    re.put("result", toSafeString(msg));
                    re.put("message", toSafeString(msg));
                    result = re.toString();
                } catch (Exception ee) {

                }

                LogUtil.d("onPayComplete code:" + code + ", result:" + toSafeString(msg));
                // Native games get listener callbacks with empty order ids. A web game instead
                // receives a message of type 5, with result 0 for success or 1 for failure and the
                // SDK result JSON as rawData.
                if (gameWebView == null) {
                    if (code == 0) {
                        payListener.onSuccess("",
                                "", "", result);
                    } else {
                        payListener.onFailed("",
                                "code:" + code, "", result);
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject();
                        if (code == 0) {
                            obj.put("msgtype", 5);
                            obj.put("result", 0);
                            obj.put("order_id", "");
                            obj.put("cp_order_id", "");
                            obj.put("extras", "");
                            obj.put("rawData", toSafeString(result));
                        } else {
                            obj.put("msgtype", 5);
                            obj.put("result", 1);
                            obj.put("cp_order_id", "");
                            obj.put("rawData", toSafeString(result));
                        }
                        gameWebView.sendMessage(obj.toString());
                    } catch (Exception ee) {
                        LogUtil.w("send pay msg to game web view failed:" + ee.toString());
                        ee.printStackTrace();
                    }
                }
            }

            @Override
            public void onInitComplete(int code, String msg) {
                // Reports the init outcome as an event first, mapping code 0 to 0 and any other
                // code to -1.
                CustomEvent.report(activity, "initialization", "sdkInitialization",
                        1, code == 0 ? 0 : -1);
                String result = "";
                try {
                    JSONObject re = new JSONObject();
                    re.put("code", code);
                    re.put("result", toSafeString(msg));
                    re.put("message", toSafeString(msg));
                    result = re.toString();
                } catch (Exception ee) {

                }
                LogUtil.d("onInitComplete code:" + code + ", result:" + toSafeString(msg));
                if (code == 0) {
                    LogUtil.d(" YWCommonSDK.getBaseInfo");
                    // Base info arrives later through onBaseInfoComplete. Until then getChannelId
                    // keeps the current sub-channel and logins carry the current baseinfo text.
                    YWCommonSDK.getBaseInfo(activity, new JSONObject());
                    initListener.onSuccess(result);
                } else {
                    initListener.onFailed("code:" + code, result);
                }
                // Cleared after the listener runs on both paths, so a later initSdk call is no
                // longer skipped.
                initing = false;
            }

            @Override
            public void onExitComplete(String msg) {
                LogUtil.d("onExitComplete result:" + toSafeString(msg));
                // For a web game the activity is finished and the process terminated with status 0
                // instead of notifying the listener.
                if (gameWebView == null) {
                    exitListener.onExit();
                } else {
                    activity.finish();
                    System.exit(0);
                }
            }

            // 获得baseinfo信息
            @Override
            public void onBaseInfoComplete(String baseInfo) {
                baseinfo = toSafeString(baseInfo);
                LogUtil.d("onBaseInfoComplete:" + baseinfo);
                try {
                    JSONObject json = new JSONObject(baseinfo);
                    // Bad JSON keeps the previous sub-channel, while baseinfo keeps the raw text
                    // either way.
                    subchannel = json.optString("subChannelId", "0");
                } catch (Exception ee) {

                }
            }

            @Override
            public void onNoticeComplete(String msg) {
                try {
                    LogUtil.v("get notice:" + msg);
                    List<QueryNoticesListener.Notice> notices = new ArrayList<QueryNoticesListener.Notice>();
                    // msg must be a JSON array of notice objects. A non-object element makes jb
                    // null, and the resulting exception reports the whole list as failed.
                    JSONArray array = new JSONArray(msg);
                    for (int i = 0; i < array.length(); i++) {
                        QueryNoticesListener.Notice notice = new QueryNoticesListener.Notice();
                        JSONObject jb = array.optJSONObject(i);
                        notice.id = jb.optInt("id");
                        notice.category = jb.optInt("category_id");
                        notice.title = jb.optString("title");
                        notice.content = jb.optString("content");
                        notice.is_top = jb.optInt("is_top");
                        notice.start_date = jb.optLong("start_date");
                        notice.end_date = jb.optLong("end_date");
                        notices.add(notice);
                    }
                    queryNoticesListener.onSuccess(notices, msg);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    LogUtil.e("onNoticeComplete failed:" + ee.toString());
                    queryNoticesListener.onFailed(ee.toString(), msg);
                }
            }

            @Override
            public void onWebCallBack(String callbackInfo) {
                LogUtil.v("onWebCallBack: " + toSafeString(callbackInfo));
                try {
                    JSONObject event = new JSONObject();
                    event.put("type","OnWebView");
                    event.put("event","onClose");
                    event.put("from","openQuestionnaire");
                    customListener.onResult(event.toString());
                }catch (Exception ee){

                }
            }
        });
        JSONObject addition = new JSONObject();
        initing = true;
        YWCommonSDK.init(activity, addition);
    }

    // 登录
    @Override
    protected void login(JSONObject data) {
        // The data argument is ignored; the SDK login always gets an empty object.
        YWCommonSDK.login(activity, new JSONObject());
    }

    @Override
    public void logout() {
        LogUtil.d("dologout");
        YWCommonSDK.logout(activity, new JSONObject());
    }

    @Override
    protected boolean hasGameCenter() {
        return true;
    }

    @Override
    protected boolean hasDeleteAccount() {
        return true;
    }

    @Override
    public boolean hasLogout() {
        // 判断是否支持登出功能。true  false
        boolean hasLogout = YWCommonSDK.hasLogout(activity);
        LogUtil.d("hasLogout:" + hasLogout);
        return hasLogout;
    }

    @Override
    public boolean hasExit() {
        return true;
    }

    @Override
    public void exit() {

        LogUtil.d("doexit");
        YWCommonSDK.exitGame(activity, new JSONObject());
    }

    @Override
    protected void queryNotices(JSONObject data) {
        try {
            // serverId is sent as zoneId, and a missing key gives an empty string. The notice list
            // arrives in onNoticeComplete.
            String serverId = data.optString("serverId");
            JSONObject json = new JSONObject();
            json.put("zoneId", serverId);
            YWCommonSDK.getNoticeList(json);
            LogUtil.d("queryNotices");
        } catch (JSONException e) {
            LogUtil.e("queryNotices Exception:");
            e.printStackTrace();
        }
    }

    @Override
    protected void eventReport(JSONObject data) {
        // Two independent parts. A full eventType/event/data request is forwarded with the user's
        // ids added, and reyunData, if present, is passed to trackingEvent; one request may
        // trigger both or neither.
        if (data.has("eventType") && data.has("event") && data.has("data")) {
            try {
                // The inner data object is changed in place, so the caller's JSON also gains
                // channel_user_id and open_id.
                JSONObject jsonData = data.getJSONObject("data");
                jsonData.put("channel_user_id", channelUserId);
                jsonData.put("open_id", userInfo.getUserId());
                // Event type defaults to 2 when the request has no numeric type.
                int type = data.optInt("type", 2);
                YWCommonSDK.reportGameEvent(activity, type, jsonData);
            } catch (JSONException e) {
                LogUtil.e("eventReport Exception:");
                e.printStackTrace();
            }
        }
        if (data.has("reyunData")) {
            JSONObject reyun = data.optJSONObject("reyunData");
            String eventId = reyun.optString("eventid");
            String eventToken = reyun.optString("token");
            JSONObject reyuneventData = reyun.optJSONObject("data");
            YWCommonSDK.trackingEvent(eventId, eventToken, reyuneventData);
        }
    }


    @Override
    protected void deleteAccount() {
        YWCommonSDK.deleteAccount(activity);
    }

    @Override
    protected void openQuestionnaire(JSONObject data) {
        // Unlike openGameCenter, this passes an empty or missing url to the SDK web view as well.
        String url = data.optString("url");
        try {
            JSONObject web = new JSONObject();
            web.put(WebParams.WEB_URL, url);
            YWCommonSDK.loadWebView(activity, web);
        }catch (Exception ee){

        }
    }

    @Override
    protected void openGameCenter(JSONObject data) {
        String url = data.optString("url", "");
        // An empty or missing url does nothing.
        if (!url.isEmpty()) {
            try {
                JSONObject web = new JSONObject();
                web.put(WebParams.WEB_URL, url);
                YWCommonSDK.loadWebView(activity, web);
            } catch (Exception ee) {

            }
        }
    }

    @Override
    protected void openWebview(JSONObject data) {
        try {
            String type = data.optString("type");
            String url=data.optString("url");
            // Only type openGame opens the in-app game view; any other type shows the url in the
            // SDK's web view.
            if (type.equals("openGame")) {
                openGameWebView(url);
            } else {
                JSONObject web = new JSONObject();
                web.put(WebParams.WEB_URL, url);
                YWCommonSDK.loadWebView(activity, web);
            }
        } catch (Exception e) {

        }
    }

    // 游戏webview的链接
    private void openGameWebView(String url) {
        // Creates the view once, sets it as the whole activity content and runs init before the
        // first load; later calls only reload it.
        webGameUrl = url;
        if (gameWebView == null) {
            gameWebView = new GameWebView(this);
            activity.setContentView(gameWebView.GetWebView());
            gameWebView.init();
        }
        // Appends user id, token, channel id and a millisecond timestamp as query parameters; the
        // timestamp gives each load a different URL.
        gameWebView.loadGameUrl(url + "?uid=" + userInfo.getUserId()
                + "&token=" + userInfo.getToken()
                + "&channel=" + getChannelId()
                + "&time=" + System.currentTimeMillis());
        gameWebView.GetWebView().requestFocus();
    }


    @Override
    public void pay(final JSONObject data) {
        try {
            JSONObject orderInfo = new JSONObject();
            // Price is in currency units and amount in hundredths. Adding 0.00001 before
            // truncating stops binary rounding from losing a cent: price 0.29 alone gives
            // 28.999999999999996, but with the offset gives 29.001, so amount is 29.
            orderInfo.put("amount", (int) ((data.getDouble("price") + 0.00001) * 100));
            // Every field below is required. A missing one throws JSONException, which is logged
            // and abandons the whole payment without calling the pay listener.
            orderInfo.put("cpOrderId", data.getString("orderId"));
            orderInfo.put("productId", data.getString("sdkProductId"));
            orderInfo.put("productName", data.getString("productName"));
            orderInfo.put("serverId", data.getString("serverId"));
            orderInfo.put("roleId", data.getString("roleId"));
            orderInfo.put("productDesc", data.getString("productDesc"));
            orderInfo.put("extend", data.getString("extension"));
            orderInfo.put("serverName", data.getString("serverName"));
            orderInfo.put("roleLevel", data.getString("roleLevel"));
            orderInfo.put("roleName", data.getString("roleName"));
            orderInfo.put("gameMoneyName", data.getString("coinName"));
            YWCommonSDK.pay(activity, orderInfo);
            LogUtil.d("dopay orderInfo:" + orderInfo.toString());
        } catch (JSONException e) {
            LogUtil.e("dopay exception:");
            e.printStackTrace();
        }

    }

    @Override
    public void reportData(JSONObject data) {
        try {
            int dataType = data.getInt("dataType");
            // Only these data types are reported: 1 maps to SDK type 0, 2 to 1, 3 to 2 and 19 to
            // 3; others are ignored silently.
            if (dataType == 1 || dataType == 2 || dataType == 3 || dataType == 19) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                int reportType = 0;
                if (dataType == 2)
                    reportType = 1;
                else if (dataType == 1)
                    reportType = 0;
                else if (dataType == 3)
                    reportType = 2;
                else if (dataType == 19)
                    reportType = 3;
                hashMap.put("type", reportType);
                hashMap.put("zoneId", data.getString("serverId"));
                hashMap.put("zoneName", data.getString("serverName"));
                hashMap.put("roleId", data.getString("roleId"));
                hashMap.put("roleName", data.getString("roleName"));
                hashMap.put("professionId", data.getString("professionId"));
                hashMap.put("profession", data.getString("profession"));
                hashMap.put("gender", data.getString("gender"));
                hashMap.put("roleLevel", data.getString("roleLevel"));
                hashMap.put("roleCTime", data.getString("roleCTime"));
                hashMap.put("power", data.getString("power"));
                hashMap.put("vip", data.getString("vip"));
                hashMap.put("roleLevelMTime", data.getString("roleLevelIMTime"));
                // roleCoin fills both balance and balanceNum. coinId is the only optional field,
                // defaulting to "1"; any other missing key drops the whole report.
                hashMap.put("balance", data.getString("roleCoin"));// String
                hashMap.put("balanceId", data.optString("coinId", "1")); // String
                hashMap.put("balanceName", data.getString("coinName"));// String
                hashMap.put("balanceNum", data.getString("roleCoin"));// String
                hashMap.put("partyId", data.getString("partyId"));
                hashMap.put("partyName", data.getString("partyName"));
                hashMap.put("partyRoleId", data.getString("partyRoleId"));
                hashMap.put("partyRoleName", data.getString("partyRoleName"));
                hashMap.put("friendList", data.getJSONArray("friends").toString());
                hashMap.put("channelUserid", channelUserId);
                YWCommonSDK.setExtraData(activity, hashMap);
                LogUtil.d("reportData complete");
            }
        } catch (JSONException e) {
            LogUtil.e("reportdata Exception:");
            e.printStackTrace();

        }
    }

    @Override
    public String getChannelId() {
        JSONObject cfg = AppCfg.getCfg(activity);
        String plat_id = cfg.optString("plat_id");
        // Joins SDK channel, configured plat_id and sub-channel with dashes; for example 12, "3"
        // and "0" give "12-3-0".
        return Integer.toString(YWCommonSDK.getChannelId(activity)) + "-" + plat_id + "-" + subchannel;
    }

    @Override
    public String getCDN(String cdn) {
        JSONObject cfg = AppCfg.getCfg(activity);
        String plat_id = cfg.optString("plat_id");
        LogUtil.d("plat_id: " + plat_id);
        // A plat_id still starting with "${" is replaced by 1.
        if (plat_id.startsWith("${")) {
            plat_id = "1";
        }
        boolean cdn_append_plat = cfg.optBoolean("cdn_append_plat", false);
        LogUtil.d("cdn_append_plat: " + cdn_append_plat);
        if (cdn_append_plat) {
            // Drops the last character, expected to be a slash, and adds the platform suffix; a
            // cdn ending in res/ with plat_id 1 becomes one ending in res_plat1/.
            cdn = cdn.substring(0, cdn.length() - 1);
            cdn = cdn + "_plat" + plat_id + "/";
        }
        return cdn;
    }

    /**
     * This hook and the lifecycle hooks below run the base handler first, where they call one,
     * then forward the event to YWCommonSDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YWCommonSDK.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YWCommonSDK.onCreate(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The game view is destroyed and dropped before the SDK's own onDestroy, so later
        // callbacks see a null gameWebView and use native-game behaviour.
        if (gameWebView != null) {
            gameWebView.onDestroy();
            gameWebView = null;
        }
        YWCommonSDK.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        YWCommonSDK.onNewIntent(activity, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        YWCommonSDK.onPause(activity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YWCommonSDK.onRestart(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        YWCommonSDK.onResume(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YWCommonSDK.onSaveInstanceState(activity, outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        YWCommonSDK.onStart(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        YWCommonSDK.onStop(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YWCommonSDK.onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always starts the SDK exit flow and consumes the key; the exit result arrives in
        // onExitComplete.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("onKeyDown: KEYCODE_BACK");
            exit();
            return true;
        }
        return false;
    }

    @Override
    public int onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YWCommonSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Always returns 0, whatever the permission result.
        return 0;
    }
}
