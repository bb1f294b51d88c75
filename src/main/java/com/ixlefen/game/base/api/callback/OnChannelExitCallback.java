/*
 * Single completion hook for exit; YWChannelProvider passes the message to onExitComplete
 * unchanged.
 */
package com.ixlefen.game.base.api.callback;

public interface OnChannelExitCallback {
    void onComplete(String msg);
}
