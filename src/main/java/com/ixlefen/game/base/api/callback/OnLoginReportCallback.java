/*
 * Callback contract for reporting a login result, success or failure, against an activity.
 */
package com.ixlefen.game.base.api.callback;

import android.app.Activity;

public interface OnLoginReportCallback {

    void reportLoginSuccess(Activity activity, int code, String errorMsg);

    void reportLoginFailed(Activity activity, int code, String errorMsg);
}
