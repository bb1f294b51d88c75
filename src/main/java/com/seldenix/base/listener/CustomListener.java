/*
 * Callback with one string result; UnityGameActivity forwards it as OnCustomResult.
 */
package com.seldenix.base.listener;

public interface CustomListener {
    void onResult(String result);
}
