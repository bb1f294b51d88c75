/*
 * Builds the shared request header object of game, channel, device and app identity fields.
 */
package com.ixlefen.game.base.api.net;

import com.ixlefen.game.base.api.oaid.YwCommonOAidUtil;
import com.ixlefen.game.tools.YWGameTools;
import com.ixlefen.game.tools.DeviceUtil;
import com.ixlefen.game.tools.PackageInfoUtil;

import org.json.JSONObject;

public class HttpBaseApi {

    /**
     * Returns a new object on each call, so time_stamp is the current Unix time in seconds, e.g.
     * 12345678 ms gives "12345". Values come from the YWGameTools singleton and its context, which
     * must already be set.
     */
    public static JSONObject getCommonHead() {
        JSONObject jsonObject = new JSONObject();
        // If a null http.agent property is passed to put, the ua key is dropped instead of storing
        // null.
        try {
            //游戏 唯一标识
            jsonObject.put("game_id", YWGameTools.getInstance().getGameId());
            //渠道id
            jsonObject.put("channel", YWGameTools.getInstance().getChannelId());
            //子渠道id
            jsonObject.put("sub_channel", YWGameTools.getInstance().getSubChannelId());
            //设备id
            jsonObject.put("device_id",
                    DeviceUtil.getDeviceId(YWGameTools.getInstance().getContext()));
            //android id
            jsonObject.put("android_id", DeviceUtil.getAndroidId(YWGameTools.getInstance().getContext()));
            //包名
            jsonObject.put("bundle_id", YWGameTools.getInstance().getContext().getPackageName());
            //操作系统 1:android
            jsonObject.put("os_system", 1);
            //操作系统版本 获取安卓版本
            jsonObject.put("os_version", DeviceUtil.getOSVersionName());
            //设备型号
            jsonObject.put("device_model", DeviceUtil.getDeviceModel());
            //sdk版本号
            jsonObject.put("sdk_version", YWGameTools.getInstance().getSdkVersion());
            //游戏版本号
            jsonObject.put("game_version", PackageInfoUtil.getVersion(YWGameTools.getInstance().getContext()));
            // oaid
            jsonObject.put("oa_id", YwCommonOAidUtil.getInstance().getOAid());
            // qimei36
            jsonObject.put("qimei36", "qimei36");
            // 运营商
            jsonObject.put("carrier", "运营商");
            // ua
            jsonObject.put("ua", System.getProperty("http.agent"));
            // time_stamp
            jsonObject.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            // An exception partway, such as one caused by a null context, is printed, and the
            // fields already added are still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
