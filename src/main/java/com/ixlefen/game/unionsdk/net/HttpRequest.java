/*
 * Sends JSON requests to the union server. Each public call builds a params object, withHead
 * merges it into a fresh common head, and the body is queued as a task on one background thread,
 * so tasks run one at a time in the order they were submitted. post wraps the caller's callback so
 * that both outcomes are posted to the main looper and failures are logged. report queues a task
 * with no callback at all.
 */
package com.ixlefen.game.unionsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.ixlefen.game.base.api.net.BodyRawNetWork;
import com.ixlefen.game.base.api.net.HttpBaseApi;
import com.ixlefen.game.base.api.net.NetResponseCallback;
import com.ixlefen.game.base.api.net.ReportNetwork;
import com.ixlefen.game.tools.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The union server's requests: JSON bodies with the common head, sent off the main thread; the
 * answers come back on the main thread.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private static final HttpRequest instance = new HttpRequest();
    /**
     * One worker thread is shared by post and report, so their tasks never run in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequest getInstance() {
        return instance;
    }

    /**
     * Checks the channel's login result (for UC, its sid) and answers the union user.
     */
    public void unionLogin(JSONObject channelLogin, NetResponseCallback callback) {
        post(HttpConfig.getInstance().getLoginUrl(), channelLogin, callback);
    }

    public void unionPay(String orderJson, NetResponseCallback callback) {
        try {
            post(HttpConfig.getInstance().getPayUrl(), new JSONObject(orderJson), callback);
        } catch (JSONException e) {
            callback.onFailed(-1, e.toString());
        }
    }

    public void huaweiFillOrder(String appPurchaseDatas, NetResponseCallback callback) {
        post(HttpConfig.getInstance().getHuaweiFillOrderUrl(), fields("appPurchaseList", appPurchaseDatas), callback);
    }

    public void unionDeviceReport(String oaid, NetResponseCallback callback) {
        post(HttpConfig.getInstance().getDeviceReportUrl(), fields("oaid", oaid), callback);
    }

    public void getNoticeList(JSONObject params, NetResponseCallback callback) {
        post(HttpConfig.getInstance().getNoticeUrl(), params, callback);
    }

    public void deleteAccount(String openId, String token, NetResponseCallback callback) {
        JSONObject params = fields("open_id", openId);
        try {
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(HttpConfig.getInstance().getDeleteAccountUrl(), params, callback);
    }

    /**
     * Nobody waits for this result: the body is {type, data} plus the common head, and no answer
     * ever reaches the caller.
     */
    public void reportGameEvent(int type, JSONObject data) {
        JSONObject params = fields("type", type);
        try {
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(HttpConfig.getInstance().getEventReportUrl(), params);
    }

    /**
     * Sends a report that nobody waits for.
     */
    public void report(String url, JSONObject params) {
        executor.execute(new ReportNetwork(url, withHead(params).toString(), null));
    }

    private void post(String url, JSONObject params, NetResponseCallback callback) {
        // Wraps the caller's callback so both outcomes are delivered on the main thread. A null
        // callback is allowed and simply receives nothing.
        NetResponseCallback onMain = new NetResponseCallback() {
            @Override
            public void onSuccess(String t) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
                // The failure is logged before the hop, so it appears in the log even when no
                // callback was given.
                LogUtil.e(TAG, url + " failed: [" + code + "]" + error);
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFailed(code, error);
                    }
                });
            }
        };
        executor.execute(new BodyRawNetWork(url, withHead(params).toString(), false, onMain));
    }

    /**
     * Builds a one-key object. If put throws, the error is printed and an empty object is
     * returned, so the request still goes out without that field.
     */
    private static JSONObject fields(String key, Object value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Copies each param over the common head, so a param whose key matches a head key replaces the
     * head's value. If a read fails partway, the keys copied so far stay in the body.
     */
    private static JSONObject withHead(JSONObject params) {
        JSONObject body = HttpBaseApi.getCommonHead();
        Iterator<String> keys = params.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                body.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
