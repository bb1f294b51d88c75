/*
 * Callback carrying only a cancel notification, with no arguments.
 */
package com.ixlefen.game.base.api.callback;

public interface OnTapTapUpdateCallback {
    void onCancel();
}
