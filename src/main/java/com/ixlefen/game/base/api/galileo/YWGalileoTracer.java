/*
 * Static facade over a tracing backend that is looked up by class name in init. Once that class
 * loads, every call forwards to the one shared instance. If it doesn't load, or init was never
 * called, the logging and base-info calls do nothing, while tracerSpan still runs its callback, so
 * callers need no null checks.
 */
package com.ixlefen.game.base.api.galileo;

import com.ixlefen.game.tools.LogUtil;

import org.json.JSONObject;

/**
 * 统计入口，具体实现通过反射加载
 */
public class YWGalileoTracer {

    public final static String ENV_DEBUG = "Development";
    public final static String ENV_RELEASE = "Production";
    /**
     * Shared by every static method; it stays null until init succeeds and is never cleared
     * afterwards.
     */
    private static IGalileoReport galileoReport = null;

    public static void init(String appId, String env) {
        try {
            // The implementation is created only once; later init calls reuse it and only re-run
            // its init with the new appId and env.
            if (galileoReport == null) {
                Class tracerClass = Class.forName("com.game.yw.galileo.YWTracerReport");
                galileoReport = (IGalileoReport) tracerClass.newInstance();
            }

            if (galileoReport != null) {
                galileoReport.init(appId, env);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 做了null 处理，防止初始化没有走的调用
     *
     * @param tracerType 统计类型
     * @param spanName   名称
     * @param spanCall   回调
     */
    public static void tracerSpan(TracerType tracerType, String spanName, ITracerSpanCall spanCall) {
        if (galileoReport != null) {
            galileoReport.tracerSpan(tracerType, spanName, spanCall);
        } else {
            // Without a backend the callback still runs, synchronously and with an empty span id,
            // and its end handle only logs, so code inside the span executes either way.
            spanCall.callBack("", new ITracerSpanEnd() {
                @Override
                public void end() {
                    LogUtil.e("YWGalileoTracer", "galileoReport is null " + "tracerSpan end");
                }

                @Override
                public void setTag(String key, String value) {
                    LogUtil.e("YWGalileoTracer", "galileoReport is null " + "setTag key:" + key +
                            " value" + ":" + value);
                }

                @Override
                public void fail(String errorMsg) {
                    LogUtil.e("YWGalileoTracer", "galileoReport is null " + "fail " +
                            "errorMsg:" + errorMsg);
                }
            });
        }
    }

    /**
     * 添加基础信息
     *
     * @param key   add key
     * @param value add value
     */
    public static void addBaseInfo(String key, String value) {
        if (galileoReport != null) {
            galileoReport.addBaseInfo(key, value);
        }
    }

    public static void tracerLog(String message) {
        if (galileoReport != null) {
            galileoReport.tracerLog(message);
        }
    }

    public static void tracerLog(String message, String traceStr, JSONObject jsonObject) {
        if (galileoReport != null) {
            galileoReport.tracerLog(message, traceStr, jsonObject);
        }
    }

    public static void tracerEvent(String message, String traceStr, JSONObject params) {
        if (galileoReport != null) {
            galileoReport.tracerEvent(message, traceStr, params);
        }
    }
}
