/*
 * Builds and sends one analytics event per report call. report creates an empty JSON object and
 * fillCommonField stamps the shared fields onto it. The event-specific fields are then added, and
 * the object goes to YWCommonSDK.reportGameEvent with type 1 before being logged. Any exception is
 * printed and the event is dropped.
 */
package com.seldenix;

import android.app.Activity;

import com.seldenix.base.utils.LogUtil;
import com.seldenix.base.utils.ResUtil;
import com.ixlefen.game.unionsdk.YWCommonSDK;

import java.util.Locale;

import org.json.JSONObject;

public class  CustomEvent {

    /**
     * Adds each common field only when its key is absent, so values already in the object win. Any
     * exception stops the remaining fields and is only printed.
     */
    private static void fillCommonField(Activity act, JSONObject data) {
        try {
            Locale lc = Locale.getDefault();
            String language = lc.getLanguage().toLowerCase(); // zh, en,...
            String country = lc.getCountry(); // TW,US, CN...
            if (!data.has("event_time")) {
                // Unix time in whole seconds, stored as a string; the int cast holds values up to
                // 2147483647 seconds.
                data.put("event_time", Integer.toString((int) (System.currentTimeMillis() / 1000)));
            }
            if (!data.has("language")) {
                data.put("language", "CN");
            }
            if (!data.has("ver")) {
                String version = "V" + ResUtil.getVersionName(act);
                data.put("ver", version);
            }
            if (!data.has("res_ver")) {
                data.put("res_ver", "0");
            }
            if (!data.has("game_language")) {
                data.put("game_language", "zh_CN");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 自定义事件上报
    public static void report(Activity act, String event_type, String eventName,
                              int init_id, int init_return) {
        try {
            JSONObject obj = new JSONObject();
            fillCommonField(act, obj);
            obj.put("initid", init_id);
            obj.put("initreturn", init_return);
            obj.put("event", eventName);
            obj.put("event_type", event_type);
            YWCommonSDK.reportGameEvent(act,1, obj);
            LogUtil.v("event_name:" + eventName + ", data:" + obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
