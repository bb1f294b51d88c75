/*
 * Builds a JSON report from an action, type, message, code and optional data, stamps it with the
 * release flag, and posts it to the report-log URL through HttpRequest.
 */
package com.ixlefen.game.tools.report;

import com.ixlefen.game.unionsdk.net.HttpConfig;
import com.ixlefen.game.unionsdk.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the steps of the SDK's jobs (pay above all) to the union server's log.
 */
public class YWReportAction {
    private static final YWReportAction instance = new YWReportAction();
    /**
     * False until init is called, so earlier reports are marked as not release.
     */
    private boolean isRelease;

    public static YWReportAction getInstance() {
        return instance;
    }

    public void init(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public void reportLog(String action, String type, String msg, int code, JSONObject data) {
        try {
            JSONObject params = new JSONObject();
            params.put("action", action);
            params.put("type", type);
            params.put("msg", msg);
            params.put("code", code);
            // The data object is sent as a string, and as "" when it is null.
            params.put("data", data == null ? "" : data.toString());
            params.put("release", isRelease);
            HttpRequest.getInstance().report(HttpConfig.getInstance().getReportLogUrl(), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportPayLog(String action, String msg, int code) {
        // Pay reports use type "pay" and carry no data payload.
        reportLog(action, "pay", msg, code, null);
    }
}
