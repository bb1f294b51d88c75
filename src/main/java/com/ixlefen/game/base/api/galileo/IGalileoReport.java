/*
 * Tracing backend contract; YWGalileoTracer creates the implementation by reflection and forwards
 * each of its static calls here, and spans report back through ITracerSpanCall.
 */
package com.ixlefen.game.base.api.galileo;

import org.json.JSONObject;

public interface IGalileoReport {

    void init(String appId, String env);

    void tracerSpan(TracerType type, String spanName, ITracerSpanCall spanCall);

    void addBaseInfo(String key, String value);

    void tracerLog(String message);

    void tracerLog(String message, String traceStr, JSONObject jsonObject);

    void tracerEvent(String message, String traceStr, JSONObject params);
}
