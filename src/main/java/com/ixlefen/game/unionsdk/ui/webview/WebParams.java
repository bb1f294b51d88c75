package com.ixlefen.game.unionsdk.ui.webview;

/**
 * Keys of the JSON that YWCommonSDK.loadWebView takes.
 */
public class WebParams {
    public static final String WEB_URL = "web_url";
}
