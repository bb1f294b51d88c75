/*
 * Robolectric tests of tracing. Each test starts from a launched, logged-in game and checks traced
 * output in two ways: spans exported by LoggingSpanExporter are captured through its
 * java.util.logging Logger, and tracerLog output is captured by redirecting System.out. One test
 * drives a payment through PayControl with a stub channel. The other opens a span by hand and
 * checks that a log and an event land on it.
 */
package com.game.yw.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlefen.game.base.api.IYWChannel;
import com.ixlefen.game.base.api.callback.OnChannelExitCallback;
import com.ixlefen.game.base.api.callback.OnChannelInitedCallback;
import com.ixlefen.game.base.api.callback.OnChannelLoginCallback;
import com.ixlefen.game.base.api.callback.OnChannelPayCallback;
import com.ixlefen.game.base.api.galileo.ITracerSpanEnd;
import com.ixlefen.game.base.api.galileo.TracerType;
import com.ixlefen.game.base.api.galileo.YWGalileoTracer;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.unionsdk.channel.control.ControlResult;
import com.ixlefen.game.unionsdk.channel.control.PayControl;
import com.seldenix.Host;
import com.seldenix.XSdk;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.exporter.logging.LoggingSpanExporter;
import io.opentelemetry.sdk.trace.ReadableSpan;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tracing of payments, logs and events. */
@RunWith(RobolectricTestRunner.class)
public class TracingTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.server();
        activity = Host.launchGame();
        // The user id on the shared XSdk instance is reset before initAndLogin, so a test never
        // starts with an id that another test left behind.
        XSdk.getInstance().userInfo.setUserId("");
        Host.initAndLogin(XSdk.getInstance());
    }

    /**
     * Returns the last matching line, so when a span name was exported more than once the newest
     * export wins. For example, 'x' : a followed by 'x' : b gives the b line. The test fails if
     * nothing matched.
     */
    private static String last(List<String> lines, String name) {
        String found = null;
        for (String line : lines) {
            if (line.startsWith("'" + name + "' : ")) {
                found = line;
            }
        }
        assertNotNull(name + " not exported: " + lines, found);
        return found;
    }

    /** A payment exports a union_pay and a channel_pay span, both with code 0. */
    @Test
    public void paySpansAreExported() throws Exception {
        List<String> spans = new ArrayList<>();
        // Captures each exported span as its formatted log message; the assertions below read
        // names, trace ids, span ids and attributes from that text.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { spans.add(new SimpleFormatter().formatMessage(r)); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        IYWChannel channel = new IYWChannel() {
            @Override public void init(Activity a, OnChannelInitedCallback c) { }
            @Override public void login(Activity a, JSONObject p, OnChannelLoginCallback c) { }
            // The stub channel pays successfully at once and ignores every other call.
            @Override public void pay(Activity a, JSONObject p, OnChannelPayCallback c) { c.onSuccess("paid"); }
            @Override public void exit(Activity a, JSONObject p, OnChannelExitCallback c) { }
            @Override public void setExtraData(Activity a, HashMap<String, Object> m) { }
        };
        List<Integer> codes = new ArrayList<>();
        JSONObject order = new JSONObject().put("cpOrderId", "cp-trace").put("amount", 600)
                .put("channelUserId", GameData.get().getChannelUserId());
        Logger logger = Logger.getLogger(LoggingSpanExporter.class.getName());
        logger.addHandler(handler);
        try {
            PayControl.getInstance().pay(activity, channel, order, new ControlResult() {
                @Override public void onSuccess(int code, String msg) { codes.add(code); }
                @Override public void onError(int code, String msg) { codes.add(code); }
            });
            // Waits through Host until a result code has been recorded.
            Host.idleUntil(() -> !codes.isEmpty());
        } finally {
            // The handler is removed in finally so it never outlives this test on the shared
            // Logger.
            logger.removeHandler(handler);
        }
        // Exactly one callback with code 0 is expected; a second call or an error would fail this.
        assertEquals(List.of(0), codes);
        assertTrue(last(spans, "union_pay").contains("yw_union_pay_code=0"));
        String channelPay = last(spans, "channel_pay");
        assertTrue(channelPay, channelPay.contains("yw_channel_pay_code=0"));
        // The channel_pay span must carry the trace id and span id that GameData holds, placed
        // right after its name.
        assertTrue(channelPay, channelPay.startsWith("'channel_pay' : " + GameData.get().getGalileoTracerId()
                + " " + GameData.get().getGalileoSpanId() + " "));
    }

    /** tracerLog and tracerEvent without a span id land on the newest open span. */
    @Test
    public void logAndEventLandOnNewestOpenSpan() throws Exception {
        ITracerSpanEnd[] end = new ITracerSpanEnd[1];
        Span[] span = new Span[1];
        YWGalileoTracer.tracerSpan(TracerType.Pay, "probe", (tag, spanEnd) -> {
            end[0] = spanEnd;
            // Span.current() is read inside the callback, so the test relies on tracerSpan making
            // its span current there. The span stays open until end[0].end().
            span[0] = Span.current();
        });
        String traceId = span[0].getSpanContext().getTraceId();
        String spanId = span[0].getSpanContext().getSpanId();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // tracerLog's output goes to System.out, which is restored in finally even if the call
        // throws.
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            YWGalileoTracer.tracerLog("probe-log");
        } finally {
            System.setOut(out);
        }
        // An empty span id argument must send this event to the probe span, which is still open.
        YWGalileoTracer.tracerEvent("probe_event", "", new JSONObject().put("k", "v"));
        end[0].end();
        assertTrue(captured.toString("UTF-8"), captured.toString("UTF-8").contains("'probe-log' : " + traceId + " " + spanId));
        ReadableSpan ended = (ReadableSpan) span[0];
        assertTrue(ended.hasEnded());
        assertEquals(1, ended.toSpanData().getEvents().size());
        assertEquals("probe_event", ended.toSpanData().getEvents().get(0).getName());
    }
}
