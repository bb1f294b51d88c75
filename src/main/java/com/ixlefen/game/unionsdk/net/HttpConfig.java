/*
 * Builds the union server's endpoint URLs. init chooses the release or debug key from
 * YWUnionSDK.isRelease, reads the base URL for that key from ConfigManager and makes it end in a
 * slash. Every getter then appends a fixed relative path to that base, so init must run before any
 * URL is taken.
 */
package com.ixlefen.game.unionsdk.net;

import com.ixlefen.game.base.api.net.HttpConstant;
import com.ixlefen.game.tools.ConfigManager;
import com.ixlefen.game.unionsdk.common.YWUnionSDK;

/**
 * The union server's endpoints, under the base URL that game_config.ini gives for a release or a
 * debug build.
 */
public class HttpConfig {
    private static final HttpConfig instance = new HttpConfig();
    private String baseUrl = "";

    public static HttpConfig getInstance() {
        return instance;
    }

    public void init() {
        String key = YWUnionSDK.getInstance().isRelease() ? HttpConstant.HTTP_RELEASE_TYPE : HttpConstant.HTTP_DEBUG_TYPE;
        baseUrl = ConfigManager.getInstance().getConfig(key);
        // The slash is added only when it is missing, so a base of .../api and a base of .../api/
        // both give .../api/user/login from getLoginUrl.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLoginUrl() {
        return baseUrl + "user/login";
    }

    public String getDeleteAccountUrl() {
        return baseUrl + "user/delete";
    }

    public String getPayUrl() {
        return baseUrl + "pay/order";
    }

    public String getHuaweiFillOrderUrl() {
        return baseUrl + "pay/huawei_fill";
    }

    public String getDeviceReportUrl() {
        return baseUrl + "device/report";
    }

    public String getNoticeUrl() {
        return baseUrl + "notice/list";
    }

    public String getEventReportUrl() {
        return baseUrl + "event/report";
    }

    public String getReportLogUrl() {
        return baseUrl + "report/log";
    }

    public String getChargeReportUrl() {
        return baseUrl + "report/charge";
    }

    /**
     * The page number is appended as decimal text, so page 3 gives the base followed by page/3.
     */
    public String getPageUrl(int page) {
        return baseUrl + "page/" + page;
    }
}
