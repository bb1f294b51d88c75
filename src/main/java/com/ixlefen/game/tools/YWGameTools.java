/*
 * Keeps game settings in one shared, lazily created object and offers static helpers that build
 * JSON strings. init stores the context, ids, release flag and SDK version, then passes the
 * release flag to both report singletons. It must run before the getters return anything but
 * defaults. getEncrypyJSON and getRsaEncrypt both branch on RSAHelper.isEncrypt and return their
 * input unchanged when it is false.
 */
package com.ixlefen.game.tools;

import android.content.Context;
import android.text.TextUtils;

import com.ixlefen.game.tools.report.YWReportAction;
import com.ixlefen.game.tools.report.YWReportLife;

import org.json.JSONException;
import org.json.JSONObject;

public class YWGameTools {

    public final static String APP_SDK_VERSION = "v1.0.0";
    private int gameId;
    private int channelId;
    /**
     * Not set by init; stays 0 until setSubChannelId is called.
     */
    private int subChannelId;
    private boolean isRelease;
    private String sdkVersion;
    private Context context;
    /**
     * Only read and written through its getter and setter; defaults to 0.
     */
    private int scanCodePayStatus;

    public static YWGameTools instance;

    /**
     * Creates the instance on the first call and returns the stored one after that.
     */
    public static YWGameTools getInstance() {
        if (instance == null)
            instance = new YWGameTools();
        return instance;
    }

    public void init(Context context, int gameId, boolean isRelease, String sdkVersion, int channelId) {
        // 初始化日志
        LogUtil.init(context);
        this.context = context;
        this.gameId = gameId;
        this.isRelease = isRelease;
        this.sdkVersion = sdkVersion;
        this.channelId = channelId;

        // 初始化上报
        YWReportLife.getInstance().init(this.isRelease);
        YWReportAction.getInstance().init(this.isRelease);
    }

    public int getGameId() {
        return gameId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public static String getEncrypyJSON(String json) {
        if (!RSAHelper.isEncrypt) {
            return json;
        } else {
            // Embeds the input verbatim as the value of key es, so abc becomes {"es":"abc"}.
            return "{\"es\":\"" + json + "\"}";
        }
    }

    public static String getRsaEncrypt(String json) {
        if (!RSAHelper.isEncrypt) {
            return json;
        } else {
            return RSAHelper.getRsaEncryptNative(json);
        }
    }

    /**
     * 获取渠道游戏自定义参数
     */
    public static JSONObject getChannelGameInfo(Context context) {
        // A missing or empty channel_params resource yields an empty object. On a parse failure
        // the stack trace is printed and the fresh empty object is returned.
        String channelParam = Utils.getRawString(context, "channel_params");
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(channelParam)) {
            try {
                json = new JSONObject(channelParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static String generateResultMsg(int flag, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", flag);
            // For flag 6003 the caller's msg is ignored and a fixed description is used instead.
            if (flag == 6003) {
                json.put("resultDesc", "网络异常，请稍后重试...");
            } else {
                // With org.json, putting a null msg removes the key, so resultDesc is then absent.
                json.put("resultDesc", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, (0, "ok") gives {"resultCode":0,"resultDesc":"ok"}.
        return json.toString();
    }

    public int getScanCodePayStatus() {
        return scanCodePayStatus;
    }

    public void setScanCodePayStatus(int scanCodePayStatus) {
        this.scanCodePayStatus = scanCodePayStatus;
    }

    public Context getContext() {
        return context;
    }

    public boolean isRelease() {
        return isRelease;
    }
}
