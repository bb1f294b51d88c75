package com.ixlefen.game.unionsdk.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlefen.game.unionsdk.net.HttpConfig;

/**
 * The SDK's web view; pages open inside it.
 */
public class CsWebView extends WebView {

    public CsWebView(Context context) {
        this(context, null);
    }

    public CsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Loads the SDK's page of that number from the union server.
     */
    public void loadPage(int page) {
        loadUrl(HttpConfig.getInstance().getPageUrl(page));
    }
}
