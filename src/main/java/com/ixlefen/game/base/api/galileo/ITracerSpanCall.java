package com.ixlefen.game.base.api.galileo;

/**
 * Receives the channel and the handle that closes the span; with no backend loaded the channel is
 * an empty string.
 */
public interface ITracerSpanCall {

    void callBack(String channel, ITracerSpanEnd tracerSpanEnd);
}
