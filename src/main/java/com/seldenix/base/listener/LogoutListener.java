/*
 * Logout callback with one result string; it has no failure method.
 */
package com.seldenix.base.listener;

public interface LogoutListener {
    void onSuccess(String result);
}
