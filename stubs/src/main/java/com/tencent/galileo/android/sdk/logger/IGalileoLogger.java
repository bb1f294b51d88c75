// Stand-in for the Galileo tracing SDK, not a rebuild of it: spans and logs go to OpenTelemetry's
// logging exporters instead of the tracing service.
package com.tencent.galileo.android.sdk.logger;

/** Receives the SDK's own diagnostic lines, Android-Log style. */
public interface IGalileoLogger {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
