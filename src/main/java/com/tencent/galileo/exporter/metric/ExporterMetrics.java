/*
 * Counts the items an exporter has seen, sent successfully and failed to send. Each counter is
 * built on first use from a Meter whose name includes the type. With a null MeterProvider every
 * add call returns at once.
 */
package com.tencent.galileo.exporter.metric;

import com.tencent.opentelemetry.api.metrics.LongCounter;
import com.tencent.opentelemetry.api.metrics.Meter;
import com.tencent.opentelemetry.api.metrics.MeterProvider;

/**
 * Helper class to record metrics about exporters. Currently only supports metrics relevant to HTTP
 * exporter.
 */
public class ExporterMetrics {
    private final MeterProvider meterProvider;
    private final String type;

    /**
     * Cached counters; volatile makes a counter built on one thread visible to others, though two
     * threads racing on first use may each build one and the last write is kept.
     */
    private volatile LongCounter seen;
    private volatile LongCounter success;
    private volatile LongCounter failed;

    private ExporterMetrics(MeterProvider meterProvider, String type) {
        this.meterProvider = meterProvider;
        this.type = type;
    }

    public void addSeen(long count) {
        // A null provider is allowed and turns metrics off instead of throwing.
        if (meterProvider == null) {
            return;
        }
        seen().add(count);
    }

    public void addSuccess(long count) {
        if (meterProvider == null) {
            return;
        }
        success().add(count);
    }

    public void addFailed(long count) {
        if (meterProvider == null) {
            return;
        }
        failed().add(count);
    }

    private LongCounter seen() {
        LongCounter seen = this.seen;
        if (seen == null) {
            // For type "logs" the counter is named "logs.exporter.seen".
            seen = meter().counterBuilder(type + ".exporter.seen").build();
            this.seen = seen;
        }
        return seen;
    }

    private LongCounter success() {
        LongCounter success = this.success;
        if (success == null) {
            success = meter().counterBuilder(type + ".exporter.success").build();
            this.success = success;
        }
        return success;
    }

    private LongCounter failed() {
        LongCounter failed = this.failed;
        if (failed == null) {
            failed = meter().counterBuilder(type + ".exporter.failed").build();
            this.failed = failed;
        }
        return failed;
    }

    private Meter meter() {
        // For type "metrics" the meter name is "io.opentelemetry.exporters.metrics".
        return meterProvider.get("io.opentelemetry.exporters." + type);
    }

    public static ExporterMetrics createHttp(String type,
                                             MeterProvider meterProvider) {
        // meterProvider may be null; all counting is then skipped.
        return new ExporterMetrics(meterProvider, type);
    }
}
