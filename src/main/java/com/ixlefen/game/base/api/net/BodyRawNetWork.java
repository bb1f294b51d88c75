/*
 * POST request that turns the server's JSON envelope into NetResponseCallback calls, with 30
 * second connect and read timeouts.
 */
package com.ixlefen.game.base.api.net;

import android.text.TextUtils;

import com.ixlefen.game.tools.LogUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyRawNetWork extends AbstractPostNetwork {

    private final NetResponseCallback callback;

    /**
     * callback must be non-null, since every outcome is passed to it.
     */
    public BodyRawNetWork(String url, String params, boolean isNeedToken, NetResponseCallback callback) {
        super(url, params, isNeedToken);
        this.callback = callback;
    }

    @Override
    public HttpURLConnection setRequestProperty(HttpURLConnection connection) {
        return connection;
    }

    @Override
    public void success(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject object = new JSONObject(str);
                // An empty or missing data field counts as a failure when code is 0, so success
                // responses must carry non-empty data; a non-zero code needs none.
                int ret = object.optInt("code");
                // A missing code reads as 0 through optInt. For example, {"code":0,"data":"abc"}
                // gives onSuccess("abc"), {"code":5,"message":"x"} gives onFailed(5,"x"), and
                // {"code":0} gives onFailed(HTTP_ERROR, "net unknow error").
                if (!TextUtils.isEmpty(object.optString("data")) || HttpConstant.HTTP_OK != ret) {
                    if (HttpConstant.HTTP_OK == ret) {
                        // A data value that is a JSON object or array arrives in its string form,
                        // so the receiver must parse it again.
                        callback.onSuccess(object.optString("data"));
                    } else {
                        callback.onFailed(ret, object.optString("message"));
                    }
                } else {
                    callback.onFailed(HttpConstant.HTTP_ERROR, "net unknow error");
                }
            } else {
                callback.onFailed(HttpConstant.HTTP_ERROR, "net unknow error");
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage() + "result  :  "
                    + str);
            callback.onFailed(HttpConstant.HTTP_ERROR, e.getMessage());
        } catch (Exception e) {
            LogUtil.e(e.getMessage() + "result  :  "
                    + str);
        }
    }

    @Override
    public void error(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }

    @Override
    public void tokenFailed() {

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
