/*
 * Handle for a running span: close it, tag it, or mark it failed.
 */
package com.ixlefen.game.base.api.galileo;

public interface ITracerSpanEnd {

    void end();

    void setTag(String key, String value);

    void fail(String errorMsg);
}
