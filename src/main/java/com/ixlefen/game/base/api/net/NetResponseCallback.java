/*
 * Result sink for requests: a data string on success, a code and message otherwise.
 */
package com.ixlefen.game.base.api.net;

public interface NetResponseCallback {
    void onSuccess(String t);

    void onFailed(int code, String error);
}
