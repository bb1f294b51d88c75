/*
 * Logout completion; YWChannelProvider clears the stored user before telling the game.
 */
package com.ixlefen.game.base.api.callback;

public interface OnChannelLogoutCallback {
    void onComplete(String msg);
}
