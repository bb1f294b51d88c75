/*
 * Gathers settings for a metric exporter, checking some arguments and forwarding HTTP options to
 * an EncryptedOkHttpExporterBuilder created for the "metrics" signal. The two selectors, the
 * delayed-export flag and the Context stay in this builder and are passed to the exporter at build
 * time. Setters can run in any order and each returns the same builder.
 */
package com.tencent.galileo.exporter.metric;

import android.content.Context;

import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;
import com.tencent.opentelemetry.api.internal.Utils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GalileoEncryptedMetricExporterBuilder {

    /**
     * Delta for most instruments and cumulative for up-down counters, unless replaced through
     * setAggregationTemporalitySelector.
     */
    private static final AggregationTemporalitySelector DEFAULT_AGGREGATION_TEMPORALITY_SELECTOR =
            AggregationTemporalitySelector.deltaPreferred();
    private AggregationTemporalitySelector aggregationTemporalitySelector =
            DEFAULT_AGGREGATION_TEMPORALITY_SELECTOR;
    private DefaultAggregationSelector defaultAggregationSelector =
            DefaultAggregationSelector.getDefault();
    private final EncryptedOkHttpExporterBuilder delegate;
    private boolean enableDelayExport;
    private Context context;

    /**
     * Package-private, so outside code gets a builder through
     * GalileoEncryptedMetricExporter.builder().
     */
    GalileoEncryptedMetricExporterBuilder() {
        delegate = new EncryptedOkHttpExporterBuilder("metrics");
    }

    public GalileoEncryptedMetricExporterBuilder setTimeout(long timeout, TimeUnit unit) {
        Objects.requireNonNull(unit, "unit");
        // A negative timeout fails the check before the delegate sees it; zero passes.
        Utils.checkArgument(timeout >= 0, "timeout must be non-negative");
        delegate.setTimeout(timeout, unit);
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder setEndpoint(String endpoint) {
        Objects.requireNonNull(endpoint, "endpoint");
        delegate.setEndpoint(endpoint);
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder setCompression(String compressionMethod) {
        Objects.requireNonNull(compressionMethod, "compressionMethod");
        // Exact, case-sensitive match, so only "gzip" and "none" pass.
        Utils.checkArgument(
                compressionMethod.equals("gzip") || compressionMethod.equals("none"),
                "Unsupported compression method. Supported compression methods include: gzip, none.");
        delegate.setCompression(compressionMethod);
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder addHeader(String key, String value) {
        delegate.addHeader(key, value);
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder setAggregationTemporalitySelector(
            AggregationTemporalitySelector aggregationTemporalitySelector) {
        // A null selector is rejected here, so the exporter never holds a null one.
        Objects.requireNonNull(aggregationTemporalitySelector, "aggregationTemporalitySelector");
        this.aggregationTemporalitySelector = aggregationTemporalitySelector;
        return this;
    }

    /**
     * With enable true but a null Context the exporter still sends directly and never stores
     * batches.
     */
    public GalileoEncryptedMetricExporterBuilder enableDelayExport(boolean enable, Context context) {
        this.enableDelayExport = enable;
        this.context = context;
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder isEncrypted(boolean isEncrypted) {
        delegate.isEncrypted(isEncrypted);
        return this;
    }

    public GalileoEncryptedMetricExporterBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        delegate.setOkHttpClient(okHttpClient);
        return this;
    }

    public GalileoEncryptedMetricExporter build() {
        // Each call builds a new delegate exporter, so setters called afterwards affect only later
        // builds.
        return new GalileoEncryptedMetricExporter(delegate.build(), aggregationTemporalitySelector, defaultAggregationSelector, enableDelayExport, context);
    }
}
