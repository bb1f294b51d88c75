/*
 * Reports one payment step to the union server's charge endpoint, as a message nobody waits for,
 * carrying the step, code and success flag.
 */
package com.ixlefen.game.unionsdk.utils;

import com.ixlefen.game.unionsdk.net.HttpConfig;
import com.ixlefen.game.unionsdk.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each step of a payment to the union server.
 */
public class UnionReportUtils {
    private static final UnionReportUtils instance = new UnionReportUtils();

    public static UnionReportUtils getInstance() {
        return instance;
    }

    /**
     * The report is queued through HttpRequest.report with no callback. If building the JSON
     * throws, the error is printed and nothing is sent.
     */
    public void ChargeStartReport(int step, int code, boolean success) {
        try {
            JSONObject params = new JSONObject();
            params.put("step", step);
            params.put("code", code);
            params.put("success", success);
            HttpRequest.getInstance().report(HttpConfig.getInstance().getChargeReportUrl(), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
