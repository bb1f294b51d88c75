/*
 * Holds the string key names for payment parameters, one constant per field of an order, its
 * product, server, role and channel result. Each value is the literal key text, so renaming a
 * constant is harmless, but changing its value changes the key that every caller stores or reads.
 */
package com.ixlefen.game.base.api.consts;

/**
 * All members are compile-time string constants, so classes that use them inline the values at
 * build time and must be rebuilt if a value changes.
 */
public class YWPayParam {

    //渠道订单id
    public final static String PAY_CHANNEL_ORDER_ID = "channelOrderId";

    //实际支付金额
    public final static String PAY_ACTUAL_AMOUNT = "actualAmount";

    //订单支付结果
    public final static String PAY_RESULT = "result";

    //订单OrderInfo
    public final static String PAY_ORDER_INFO = "orderInfo";

    //渠道签名
    public final static String PAY_SDK_SIGN = "paySign";

    //渠道签名扩展信息
    public final static String PAY_SDK_SIGN_INFO = "signInfo";

    //yw渠道订单json
    public final static String PAY_YW_CHANNEL_ORDER_INFO = "ywOrderInfo";

    //渠道用户ID
    public final static String PAY_CHANNEL_USER_ID = "channelUserId";
    //订单号
    public final static String PAY_CP_ORDER_ID = "cpOrderId";
    //支付回调地址
    public final static String PAY_NOTIFY_URL = "notifyUrl";
    //支付金额
    public final static String PAY_AMOUNT = "amount";
    //商品ID
    public final static String PAY_PRODUCT_ID = "productId";
    //商品名称
    public final static String PAY_PRODUCT_NAME = "productName";
    //商品描述
    public final static String PAY_PRODUCT_DESC = "productDesc";
    //游戏币名称
    public final static String PAY_GAME_MONEY_NAME = "gameMoneyName";
    //服务器ID
    public final static String PAY_SERVER_ID = "serverId";
    //服务器名称
    public final static String PAY_SERVER_NAME = "serverName";
    //角色ID
    public final static String PAY_ROLE_ID = "roleId";
    //角色等级
    public final static String PAY_ROLE_LEVEL = "roleLevel";
    //角色名
    public final static String PAY_ROLE_NAME = "roleName";
    //SDK订单号
    public final static String PAY_SDK_ORDER_ID = "sdkOrderId";
    //扩展字段
    public final static String PAY_EXTEND = "extend";
    //时间戳
    public final static String PAY_TIME_STAMP = "timeStamp";
    //支付方式
    public final static String PAY_WAY = "payWay";
}
