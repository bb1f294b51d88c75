package com.ixlefen.game.base.api;

import android.app.Activity;

import com.ixlefen.game.base.api.callback.OnCheckAppPurchaseDataCallback;

/**
 * A channel that can list purchases it has not yet delivered.
 */
public interface IYWCheckHuaweiPay {

    void checkAppPurchaseData(Activity activity, OnCheckAppPurchaseDataCallback callback);
}
