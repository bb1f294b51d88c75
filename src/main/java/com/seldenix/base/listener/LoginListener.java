/*
 * Login callback: the UserInfo on success, a reason and result on failure.
 */
package com.seldenix.base.listener;

import com.seldenix.base.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String reason, String result);
}
