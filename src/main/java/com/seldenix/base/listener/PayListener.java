/*
 * Payment callback: success adds orderId; both carry cpOrderId, extras and result.
 */
package com.seldenix.base.listener;

public interface PayListener {
    void onSuccess(String orderId, String cpOrderId, String extras, String result);

    void onFailed(String cpOrderId, String reason, String extras, String result);
}
