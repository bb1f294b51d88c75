/*
 * Channel init result: onSuccess becomes handler code 0, onError becomes code -1.
 */
package com.ixlefen.game.base.api.callback;

public interface OnChannelInitedCallback {
    void onSuccess(String msg);

    void onError(String msg);
}
