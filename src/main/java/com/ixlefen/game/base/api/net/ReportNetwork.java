/*
 * POST whose callback is optional; when none is given, a no-op default absorbs every result.
 */
package com.ixlefen.game.base.api.net;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ReportNetwork extends AbstractPostNetwork {

    private NetResponseCallback callback = new NetResponseCallback() {
        @Override
        public void onSuccess(String t) {

        }

        @Override
        public void onFailed(int code, String error) {

        }
    };

    /**
     * Uses the two-argument base constructor, so isNeedToken stays true; a null callback keeps the
     * no-op default.
     */
    public ReportNetwork(String url, String params, NetResponseCallback callback) {
        super(url, params);
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public HttpURLConnection setRequestProperty(HttpURLConnection connection) {
        return connection;
    }

    @Override
    public void success(String str) {
        try {
            // An empty body, or a code other than 0 and 10030120, produces no callback at all;
            // e.g. {"code":7} is silently dropped.
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                String data = object.optString("data");
                // optInt yields 0 for a missing code, so a body without one is reported as
                // success, with data "" when that field is absent too.
                int code = object.optInt("code");
                String message = object.optString("message");
                if (HttpConstant.HTTP_OK == code) {
                    callback.onSuccess(data);
                } else if (10030120 == code) {
                    callback.onFailed(code, message);
                }
            }
        } catch (Exception e) {
            // Catches invalid JSON and anything thrown by the callback, then reports HTTP_ERROR
            // with the exception message.
            callback.onFailed(HttpConstant.HTTP_ERROR, e.getMessage());
        }
    }

    @Override
    public void error(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }

    @Override
    public void tokenFailed() {
        //Token 过期-----------上报---------------不做处理
    }

    @Override
    public int connTimeOut() {
        return 30000;
    }

    @Override
    public int readTimeOut() {
        return 30000;
    }
}
