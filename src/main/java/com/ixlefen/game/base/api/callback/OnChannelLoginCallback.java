/*
 * Channel login result; the onSuccess text must be JSON, since it is sent on for the union server
 * check.
 */
package com.ixlefen.game.base.api.callback;

public interface OnChannelLoginCallback {
    void onSuccess(String result);

    void onFailed(int code, String msg);
}
