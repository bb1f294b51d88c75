/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null" before it
 * is logged.
 */
package com.ixlefen.game.tools;

import android.content.Context;
import android.util.Log;

/**
 * The union SDK's log; init names the default tag after the app's package.
 */
public class LogUtil {
    /**
     * Used until init runs; init replaces it for all later one-argument calls.
     */
    private static String tag = "YWUnionSDK";

    public static void init(Context context) {
        tag = "YWUnionSDK-" + context.getPackageName();
    }

    public static void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The two-argument forms log under the caller's tag, not the shared one.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
