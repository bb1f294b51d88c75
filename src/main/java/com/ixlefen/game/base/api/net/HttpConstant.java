/*
 * Shared response codes, packaging config keys and fixed game ids for the network layer.
 */
package com.ixlefen.game.base.api.net;

public class HttpConstant {

    //获取打包配置中debug或release
    public static final String HTTP_DEBUG_TYPE = "HTTP_SERVER_DEBUG";
    public static final String HTTP_RELEASE_TYPE = "HTTP_SERVER_RELEASE";

    /**
     * Business success code read from the code field of a response body, separate from the HTTP
     * 200 status that the request classes check first.
     */
    public static int HTTP_OK = 0;

    //应用配置
    public static final String GAME_ID_DOUPO = "10000001";
    public static final String GAME_ID_DAFENG = "10000002";
    public static final String GAME_ID_KD_DOU_LUO = "10000003";

    public static final String GAME_ID_SJQIYUE = "10000007";

    public static final String GAME_ID_KAPDP = "10000008";

    public static final String GAME_ID_TSXK = "10000009";

    /**
     * Local code reported when a request fails without a server code or its body cannot be used.
     */
    public static int HTTP_ERROR = -9999;


    //打包使用常量
    public static final String CONFIG_INI_GROUP_GAME = "packConfig";
    public static final String CONFIG_INI_GROUP_YW_GAME_ID = "YW_GAME_ID";
}
