/*
 * Records login and payment flows as OpenTelemetry spans and attaches logs and events to them.
 * init builds the Galileo SDK, which only tracerLog and tracerEvent use; spans come from the
 * global OpenTelemetry tracer instead. tracerSpan starts a span, chains it under the previous span
 * of the same type, registers it in an insertion-ordered map and hands the caller a handle whose
 * end or fail goes through endSpan. tracerLog and tracerEvent find their target span by id, or
 * fall back to the newest open one, and add the shared base info to their attributes.
 */
package com.game.yw.galileo;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.galileo.android.sdk.GalileoAndroidSdk;
import com.tencent.galileo.android.sdk.logger.IGalileoLogger;
import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.SpanBuilder;
import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.context.Context;
import io.opentelemetry.context.Scope;
import io.opentelemetry.sdk.logs.LogEmitter;
import io.opentelemetry.sdk.logs.data.Severity;
import com.ixlefen.game.base.api.galileo.IGalileoReport;
import com.ixlefen.game.base.api.galileo.ITracerSpanCall;
import com.ixlefen.game.base.api.galileo.ITracerSpanEnd;
import com.ixlefen.game.base.api.galileo.TracerType;
import com.ixlefen.game.base.api.net.HttpBaseApi;
import com.ixlefen.game.base.api.user.GameData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YWTracerReport implements IGalileoReport {
    private static final String TAG = "YWTracerReport";

    private static final String instrumentationName = "yw-galileo";
    /**
     * Insertion order matters: getLastSpanId treats the last key as the newest open span, so this
     * must stay a LinkedHashMap. Spans leave the map only through endSpan.
     */
    private final HashMap<String, Span> spanHashMap = new LinkedHashMap<>();
    /**
     * Key/value pairs added to every log and event. They are replaced by the common HTTP head
     * whenever a span starts with no parent.
     */
    private JSONObject baseInfo;
    /**
     * Most recently started login span, whether ended or not; the next login span becomes its
     * child. payParentSpan plays the same role for every other tracer type.
     */
    private Span loginParentSpan;
    private Span payParentSpan;
    private GalileoAndroidSdk sdk;

    @Override
    public void init(String appId, String env) {
        // tracerLog and tracerEvent need this SDK and drop their input while it is still null;
        // span creation does not depend on it.
        sdk = GalileoAndroidSdk.builder()
                .target(appId)
                .namespace(env)
                .isEncrypted(true)
                .startDelayExportTimeSecond(5)
                .setLogger(new IGalileoLogger() {
                    @Override
                    public void v(String tag, String message) {
                        // Null messages are skipped because android.util.Log throws on a null
                        // message.
                        if (message != null) {
                            Log.v(tag, message);
                        }
                    }

                    @Override
                    public void d(String tag, String message) {
                        if (message != null) {
                            Log.d(tag, message);
                        }
                    }

                    @Override
                    public void i(String tag, String message) {
                        if (message != null) {
                            Log.i(tag, message);
                        }
                    }

                    @Override
                    public void w(String tag, String message) {
                        if (message != null) {
                            Log.w(tag, message);
                        }
                    }

                    @Override
                    public void e(String tag, String message) {
                        if (message != null) {
                            Log.e(tag, message);
                        }
                    }
                })
                .build();
    }

    @Override
    public void addBaseInfo(String key, String value) {
        if (baseInfo == null) {
            baseInfo = new JSONObject();
        }
        try {
            baseInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tracerSpan(TracerType tracerType, String name, final ITracerSpanCall callback) {
        // The tracer comes from GlobalOpenTelemetry, not from sdk, so span creation never checks
        // whether init has run.
        SpanBuilder spanBuilder =
                GlobalOpenTelemetry.get()
                        .getTracer(instrumentationName)
                        .spanBuilder(name)
                        .setSpanKind(SpanKind.CLIENT);
        // Any type other than Login shares the payment chain.
        Span parentSpan = tracerType == TracerType.Login ? loginParentSpan : payParentSpan;

        Span span;
        if (parentSpan != null) {
            span =
                    spanBuilder
                            .setParent(Context.current().with(parentSpan))
                            .startSpan();
        } else {
            span = spanBuilder
                    .startSpan();
            // Only the root span of a chain gets the common head as yw_ tags. This assignment also
            // overwrites anything collected through addBaseInfo.
            baseInfo = HttpBaseApi.getCommonHead();
            spanSetTag(span, baseInfo);
        }
        // The new span becomes the parent of the next span of the same type, so successive calls
        // form a nested chain rather than siblings.
        if (tracerType == TracerType.Login) {
            loginParentSpan = span;
        } else {
            payParentSpan = span;
        }
        final String traceId = span.getSpanContext().getTraceId(); // 将traceId 和spanId 存入全局
        final String spanId = span.getSpanContext().getSpanId();
        GameData.get().setGalileoTracerIdAndSpanId(traceId, spanId);
        spanHashMap.put(spanId, span);
        // Chained spans are children of one root, so every span in a chain carries the same
        // session_id.
        span.setAttribute("session_id", traceId);
        span.setAttribute("sessionspan_id", spanId);
        span.setAttribute("yw_span_name", name);
        span.setAttribute("yw_span_type", tracerType.toString());
        // The span is current only while callBack runs. end or fail may be called later from
        // anywhere, because they capture span and spanId directly.
        try (Scope scope = span.makeCurrent()) {
            callback.callBack(spanId, new ITracerSpanEnd() {
                @Override
                public void end() {
                    Log.d(TAG, "traceId is " + traceId + " and spanId is " + spanId + " " + name + " is end");
                    span.setStatus(StatusCode.OK); // 可选:表明此Span查询状态
                    endSpan(spanId, span);
                }

                @Override
                public void setTag(String key, String value) {
                    span.setAttribute(key, value);
                }

                @Override
                public void fail(String errorMsg) {
                    Log.d(TAG, name + " is fail");
                    span.setStatus(StatusCode.ERROR, errorMsg); // 可选:表明此Span查询状态
                    endSpan(spanId, span);
                }
            });
        } catch (Exception e) {
            span.recordException(e); // 可选:将指定的异常记录为Span上的事件
            // An exception from the callback ends the span as failed. A later end or fail on the
            // handle then returns early in endSpan because the id is gone.
            span.setStatus(StatusCode.ERROR, e.getMessage());
            endSpan(spanId, span);
        }
    }

    private void endSpan(String spanId, Span span) {
        // When the span being ended is not the newest open one, or its id is empty, the newest
        // open span is ended and removed first. Ending an outer span therefore also closes the
        // most recently started span. A span already ended and removed is left alone.
        if (!TextUtils.isEmpty(spanId) && !spanHashMap.containsKey(spanId)) {
            // Example: with spans A then B open, ending A ends and removes B first, then A. When
            // B's own end arrives later, it stops here.
            return;
        }
        if (TextUtils.isEmpty(spanId) || !spanId.equals(getLastSpanId())) {
            String lastSpanId = getLastSpanId();
            Span lastSpan = spanHashMap.get(lastSpanId);
            if (lastSpan != null) {
                lastSpan.end();
                spanHashMap.remove(lastSpanId);
            }
            span.end();
            spanHashMap.remove(spanId);

        } else {
            span.end();
            spanHashMap.remove(spanId);
        }
    }

    private void spanSetTag(Span span, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Base-info keys become span attributes with a yw_ prefix; a value that cannot be
                // read is printed and skipped.
                span.setAttribute("yw_" + key, jsonObject.getString(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void tracerLog(String message) {
        // An empty trace string makes the log attach to the newest open span.
        tracerLog(message, "", null);
    }

    @Override
    public void tracerLog(String message, String traceStr, JSONObject jsonObject) {
        if (sdk == null) {
            Log.d(TAG, "log sdk is null");
            return;
        }
        LogEmitter logEmitter = sdk.getLogProvider().get(instrumentationName);
        Attributes attributes = getAttributes(jsonObject);
        Context context = Context.current();

        // Example: with spans A then B open and traceStr empty, the log is tied to B. An unknown
        // id or an empty map finds no span, and the log keeps the current context as is.
        String spanId = TextUtils.isEmpty(traceStr) ? getLastSpanId() : traceStr;
        final Span span = spanHashMap.get(spanId);
        if (span != null) {
            Log.d(TAG, "log is " + message + " SpanId is " + span.getSpanContext().getSpanId());
            context = Context.current().with(span);
        } else {
            Log.d(TAG, "log is " + message + " SpanId is null");
        }
        logEmitter
                .logBuilder()
                .setBody(message)
                .setSeverity(Severity.INFO) //设置日志级别
                .setSeverityText("INFO")  //日志级别解释
                .setContext(context)
                .setAttributes(attributes)
                .emit();
    }

    @Override
    public void tracerEvent(String message, String traceStr, JSONObject jsonObject) {
        if (sdk == null) {
            Log.d(TAG, "event sdk is null");
            return;
        }
        Attributes attributes = getAttributes(jsonObject);
        String spanId = TextUtils.isEmpty(traceStr) ? getLastSpanId() : traceStr;
        final Span span = spanHashMap.get(spanId);
        if (span != null) {
            Log.d(TAG, "event is " + message + " SpanId is " + span.getSpanContext().getSpanId());
            // Events go only to a span still in the map; when none is found the event is dropped,
            // not emitted elsewhere.
            span.addEvent(message, attributes);
        } else {
            Log.d(TAG, "event is " + message + " SpanId is null");
        }
    }

    private Attributes getAttributes(JSONObject jsonObject) {
        AttributesBuilder attributesBuilder = Attributes.builder();
        // 处理 jsonObject 并添加到 attributesBuilder
        processJSONObject(jsonObject, attributesBuilder, "yw_");
        // baseInfo keys go in unprefixed and after the caller's yw_ keys. If a base key equals a
        // prefixed caller key, the base value wins.
        processJSONObject(baseInfo, attributesBuilder, "");
        return attributesBuilder.build();
    }

    private void processJSONObject(JSONObject jsonObject, AttributesBuilder attributesBuilder, String flag) {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A key whose value cannot be read is printed and skipped, and the remaining keys
                // are still added.
                String value = jsonObject.getString(key);
                attributesBuilder.put(AttributeKey.stringKey(flag + key), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getLastSpanId() {
        String lastSpanId = null;
        if (!spanHashMap.isEmpty()) {
            // Copies every key to reach the last one, so each call costs time linear in the number
            // of open spans. Returns null when none are open.
            String[] keys = spanHashMap.keySet().toArray(new String[0]);
            lastSpanId = keys[spanHashMap.size() - 1];
        }
        return lastSpanId;
    }
}
