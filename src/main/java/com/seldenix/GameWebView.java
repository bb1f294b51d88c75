/*
 * Hosts a web-based game in one Android WebView and bridges it to XSdk. loadGameUrl records the
 * game's origin. The WebViewClient keeps navigation to that origin inside the view and hands every
 * other URL to an external ACTION_VIEW intent. Page scripts reach native code through the
 * WebViewGame interface, whose callSdkApi dispatches on a method name to XSdk; native code answers
 * through sendMessage, which calls the page's onSdkMessage. init must run before loadGameUrl, and
 * after onDestroy sendMessage does nothing.
 */
package com.seldenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldenix.base.utils.LogUtil;

import org.json.JSONObject;

import java.util.Locale;

public class GameWebView {

    private WebView webView;
    private WebViewGameBridge bridge;
    /**
     * Origin of the last URL given to loadGameUrl. It is null before that call, or when that URL
     * lacks a scheme or host, and then no navigation counts as same-origin.
     */
    private String gameOrigin;

    private XSdk xsdk;

    public GameWebView(XSdk _xsdk) {
        xsdk = _xsdk;
        webView = new WebView(xsdk.getActivity());
    }

    public WebView GetWebView() {
        return webView;
    }

    public void loadGameUrl(String url) {
        gameOrigin = originOf(url);
        webView.loadUrl(url);
    }

    /**
     * Normalises a URL to lowercase scheme and host plus the port from Uri.getPort. That port is
     * -1 when the URL names none, so a URL with an explicit default port does not match the same
     * URL without one.
     */
    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return null;
        }
        return scheme.toLowerCase(Locale.ROOT) + "://" + host.toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }


    public void init() {
        webView.setBackgroundColor(Color.BLACK);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String origin = originOf(url);
                // Same-origin links reload in this view. Returning true on both paths means the
                // WebView never performs a navigation by itself.
                if (origin != null && origin.equals(gameOrigin)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other URLs open in whatever app handles them; if none can, the failure is
                    // only logged and the page stays put.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    xsdk.getActivity().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.w("open url failed:" + e.toString());
                }
                return true;
            }
        });
        // Removes these named JavaScript interfaces if present, so WebViewGame is the native
        // interface this code registers.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        bridge = new WebViewGameBridge();
        bridge.setXSdk(xsdk);
        webView.addJavascriptInterface(bridge, "WebViewGame");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//支持js
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSetting.setSupportZoom(true); //支持缩放
        webSetting.setBuiltInZoomControls(true);//设置出现缩放工具
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webView.requestFocus();
    }


    /**
     * Stops and destroys the view, then nulls it so later sendMessage calls are skipped; a second
     * call does nothing.
     */
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    public void sendMessage(String msg) {
        if (webView != null) {
            // Base64 keeps quotes and line breaks in msg from ending the JavaScript string
            // literal. DEFAULT inserts a newline every 76 characters, so those are stripped to
            // keep the literal on one line.
            String message = Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
            message=message.replaceAll("\n","");
            String sendMsg = "javascript:onSdkMessage('" + message + "')";
            webView.evaluateJavascript(sendMsg, null);
        }
    }

    /**
     * Object exposed to page scripts as WebViewGame. It holds its own XSdk reference, which
     * setXSdk must fill before any call.
     */
    public class  WebViewGameBridge {
        public void setXSdk(XSdk _xsdk)
        {
            xsdk=_xsdk;
        }
        private XSdk xsdk;

        @JavascriptInterface
        public String callSdkApi(String jsObject) {
            try {
                JSONObject json = new JSONObject(jsObject);
                String method = json.optString("method");
                JSONObject params = json.optJSONObject("params");
                if (method.equals("pay")) {
                    LogUtil.d("js call pay:" + jsObject);
                    xsdk.pay(params);
                } else if (method.equals("exit")) {
                    LogUtil.d( "js call exit");
                    xsdk.exit();
                } else if (method.equals("hasLogout")) {
                    LogUtil.d( "js get hasLogout");
                    return xsdk.hasLogout() + "";
                } else if (method.equals("logout")) {
                    LogUtil.d( "js call logout");
                    xsdk.logout();
                } else if (method.equals("reportData")) {
                    LogUtil.d( "js call reportData");
                    xsdk.reportData(params);
                } else if (method.equals("eventReport")) {
                    LogUtil.d( "js call eventReport");
                    xsdk.eventReport(params);
                } else if (method.equals("openGameCenter")) {
                    LogUtil.d( "js call openGameCenter");
                    xsdk.openGameCenter(params);
                } else if (method.equals("log")){
                    LogUtil.d( json.optString("msg"));
                }
            } catch (Exception e) {
                LogUtil.w("js call failed:" + e.toString());
            }
            return "";
        }
    }
}
