/*
 * Runs one blocking HTTP POST of the params string and reports the outcome through subclass
 * callbacks. realPost sets the content type from getPostType, the fixed headers, extraHeader, the
 * timeouts and the subclass hook, connects, then writes params as UTF-8. A 200 body goes to
 * success, any other status goes to error with the code and reason, and an I/O failure goes to
 * error with HttpConstant.HTTP_ERROR. isNeedToken is true unless the three-argument constructor
 * sets it.
 */
package com.ixlefen.game.base.api.net;

import android.util.Base64;

import com.ixlefen.game.tools.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 进行简单的post的请求
 */
public abstract class AbstractPostNetwork implements Runnable {

    public boolean isNeedToken = true;
    public String requestUrl;
    /**
     * Sent verbatim as the body and logged in plain text. It must be non-null, because writing
     * null throws outside the caught IOException.
     */
    public String params;

    public Map<String, String> extraHeader;

    public void setExtraHeader(Map<String, String> extraHeader) {
        this.extraHeader = extraHeader;
    }

    public AbstractPostNetwork(String url, String params) {
        this.requestUrl = url;
        this.params = params;
    }

    public AbstractPostNetwork(String url, String params, boolean isNeedToken) {
        this.requestUrl = url;
        this.params = params;
        this.isNeedToken = isNeedToken;
    }

    @Override
    public void run() {
        realPost();
    }

    /**
     * @return 连接超时时间 单位：ms
     */
    public int connTimeOut() {
        return 30000;
    }

    /**
     * @return 读取超时时间  单位：ms
     */
    public int readTimeOut() {
        return 10000;
    }

    public abstract HttpURLConnection setRequestProperty(HttpURLConnection connection);

    public abstract void success(String str);

    public abstract void error(int code, String errorMsg);

    public abstract void tokenFailed();

    /**
     * Final, so subclasses customize only through the hooks and the overridable timeouts, content
     * type and headers.
     */
    public final void realPost() {
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            LogUtil.i("request url base64: " + Base64.encodeToString(requestUrl.getBytes(), Base64.NO_WRAP) + "   request params : " + params);
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", getPostType());
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Applied after Content-Type and the fixed headers, so an entry with the same key
            // replaces those values.
            if (extraHeader != null) {
                for (String key : extraHeader.keySet()) {
                    connection.setRequestProperty(key, extraHeader.get(key));
                }
            }

            connection.setConnectTimeout(connTimeOut());
            connection.setReadTimeout(readTimeOut());
            //继承类使用
            setRequestProperty(connection).connect();
            // The body is written after connect and flushed; getResponseCode then completes the
            // request and blocks until the server answers.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(params);
            writer.flush();
            // Only status 200 is success; other statuses, including other 2xx codes, go to error,
            // and the plain URL plus reason phrase is logged afterwards.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();

                arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, length);
                }
                String backStr = arrayOutputStream.toString();
                LogUtil.i(Base64.encodeToString(requestUrl.getBytes(), Base64.NO_WRAP) + " " + "AbstractPostNetwork back str : " + backStr);
                success(backStr);
            } else {

                int code = connection.getResponseCode();
                String message = connection.getResponseMessage();
                error(code, message);
                LogUtil.e(requestUrl + message);
            }
        } catch (IOException e) {
            // Timeouts, refused connections and malformed URLs land here with the fixed local code
            // -9999 and the exception message, which may be null.
            error(HttpConstant.HTTP_ERROR, e.getMessage());
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (arrayOutputStream != null) {
                    arrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Override to send another content type; params is still written as-is.
     */
    public String getPostType() {
        return "application/json";
    }
}
