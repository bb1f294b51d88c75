package com.ixlefen.game.unionsdk;

/**
 * What the union SDK tells the game; code 0 is success.
 */
public interface YWUnionHandler {

    void onInitComplete(int code, String msg);

    void onLoginComplete(int code, String msg);

    void onLogoutComplete(String result);

    void onPayComplete(int code, String msg);

    void onExitComplete(String msg);

    void onBaseInfoComplete(String baseInfo);

    void onNoticeComplete(String msg);

    void onWebCallBack(String callbackInfo);
}
