package com.ixlefen.game.base.api.galileo;

/**
 * Receives the span's id and the handle that closes the span; with no backend loaded the id is
 * an empty string.
 */
public interface ITracerSpanCall {

    void callBack(String spanId, ITracerSpanEnd tracerSpanEnd);
}
