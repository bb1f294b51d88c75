package com.ixlefen.game.unionsdk.channel.control;

/**
 * The end of a controlled job: code 0 on success, the server's or the channel's code on error.
 */
public interface ControlResult {
    void onSuccess(int code, String msg);

    void onError(int code, String msg);
}
