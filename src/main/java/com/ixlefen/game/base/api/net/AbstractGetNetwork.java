/*
 * Runs one blocking HTTP GET and hands the outcome to subclass callbacks. realGet applies the
 * timeouts, the fixed headers, then extraHeader, then the subclass hook, and connects. A 200 body
 * is read whole and passed to success. Any other status goes to error with the code and reason
 * phrase, and an I/O failure goes to error with HttpConstant.HTTP_ERROR. The work happens on
 * whichever thread calls run.
 */
package com.ixlefen.game.base.api.net;

import android.util.Base64;

import com.ixlefen.game.tools.DeviceUtil;
import com.ixlefen.game.tools.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 进行简单的get的请求
 */
public abstract class AbstractGetNetwork implements Runnable {

    /**
     * Read only when realGet runs; a malformed value there becomes an error callback with
     * HTTP_ERROR.
     */
    public String requestUrl;
    public Map<String, String> extraHeader;

    public AbstractGetNetwork(String url) {
        this.requestUrl = url;
    }

    /**
     * Must be set before run; its entries are applied after the fixed headers, so a key such as
     * Charset here replaces the default value.
     */
    public void setExtraHeader(Map<String, String> extraHeader) {
        this.extraHeader = extraHeader;
    }

    @Override
    public void run() {
        realGet();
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

    /**
     * 是否需要在头部添加token值
     */
    boolean isNeededToken() {
        return false;
    }

    /**
     * Called just before connect. Implementations add their own headers and must return a non-null
     * connection, which is the one actually connected.
     */
    public abstract HttpURLConnection setRequestProperty(HttpURLConnection connection);

    public abstract void success(String str);

    public abstract void error(int code, String errorMsg);

    public void realGet() {
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;

        try {
            LogUtil.i("request url : " + requestUrl);
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connTimeOut());
            connection.setReadTimeout(readTimeOut());
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("system", DeviceUtil.getOSVersionName());
            if (extraHeader != null) {
                for (String key : extraHeader.keySet()) {
                    connection.setRequestProperty(key, extraHeader.get(key));
                }
            }
            //继承类使用
            setRequestProperty(connection).connect();
            // Only status 200 counts as success; any other 2xx code, such as 204, takes the error
            // path.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();

                arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, length);
                }
                // Decoded with the platform default charset, which on Android is UTF-8.
                String backStr = arrayOutputStream.toString();
                LogUtil.i(Base64.encodeToString(requestUrl.getBytes(), Base64.NO_WRAP) + " " + "AbstractGetNetwork 200 back str : " + backStr);
                success(backStr);
            } else {

                int code = connection.getResponseCode();
                String message = connection.getResponseMessage();
                LogUtil.i(Base64.encodeToString(requestUrl.getBytes(), Base64.NO_WRAP) + " " + "AbstractGetNetwork back str : " + (code + message));
                error(code, message);
            }
        } catch (IOException e) {
            // Covers connect and read timeouts and malformed URLs; runtime exceptions, including
            // one thrown from success or error, are not caught here.
            error(HttpConstant.HTTP_ERROR, e.getMessage());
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


}
