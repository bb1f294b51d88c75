/*
 * Channel payment outcome, split into success, failure and cancel.
 */
package com.ixlefen.game.base.api.callback;

public interface OnChannelPayCallback {
    void onSuccess(String result);

    void onFailed(String result);

    void onCanceled(String result);
}
