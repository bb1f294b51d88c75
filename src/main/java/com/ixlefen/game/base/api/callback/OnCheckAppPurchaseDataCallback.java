/*
 * Receives lists of purchase data and signatures, or onFail when listing fails.
 */
package com.ixlefen.game.base.api.callback;

import java.util.List;

public interface OnCheckAppPurchaseDataCallback {
    void onSuccess(List<String> appPurchaseDatas, List<String> inAppSignatures);

    void onFail();
}
