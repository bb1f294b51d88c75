/*
 * Init callback: a result on success, a reason and result on failure.
 */
package com.seldenix.base.listener;

public interface InitListener {
    void onSuccess(String result);

    void onFailed(String reason, String result);
}
