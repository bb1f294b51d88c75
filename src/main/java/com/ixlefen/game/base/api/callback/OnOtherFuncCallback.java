/*
 * Single-method callback that signals completion and carries an error message string.
 */
package com.ixlefen.game.base.api.callback;

public interface OnOtherFuncCallback {

    void onComplete(String errorMsg);
}
