/*
 * Gathers settings for a log exporter, checking some arguments before forwarding HTTP options to
 * an EncryptedOkHttpExporterBuilder created for the "logs" signal. The delayed-export flag and
 * Context stay in this builder and are handed to the exporter only at build time. Setters may be
 * called in any order before build, and each returns the same builder for chaining.
 */
package com.tencent.galileo.exporter.log;

import android.content.Context;

import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;
import com.tencent.opentelemetry.api.internal.Utils;
import com.tencent.opentelemetry.api.metrics.MeterProvider;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GalileoEncryptedLogExporterBuilder {
    private final EncryptedOkHttpExporterBuilder delegate;
    private boolean enableDelayExport;
    private Context context;

    public GalileoEncryptedLogExporterBuilder() {
        delegate = new EncryptedOkHttpExporterBuilder("logs");
    }

    public GalileoEncryptedLogExporterBuilder setTimeout(long timeout, TimeUnit unit) {
        Objects.requireNonNull(unit, "unit");
        // A negative timeout fails the check before the delegate sees it; zero passes.
        Utils.checkArgument(timeout >= 0, "timeout must be non-negative");
        delegate.setTimeout(timeout, unit);
        return this;
    }

    public GalileoEncryptedLogExporterBuilder setEndpoint(String endpoint) {
        Objects.requireNonNull(endpoint, "endpoint");
        delegate.setEndpoint(endpoint);
        return this;
    }

    public GalileoEncryptedLogExporterBuilder setCompression(String compressionMethod) {
        Objects.requireNonNull(compressionMethod, "compressionMethod");
        // Comparison is exact and case-sensitive, so "GZIP" or "Gzip" is rejected just like
        // "deflate".
        Utils.checkArgument(
                compressionMethod.equals("gzip") || compressionMethod.equals("none"),
                "Unsupported compression method. Supported compression methods include: gzip, none.");
        delegate.setCompression(compressionMethod);
        return this;
    }

    /**
     * Key and value go to the delegate unchecked here, unlike the endpoint and compression
     * setters.
     */
    public GalileoEncryptedLogExporterBuilder addHeader(String key, String value) {
        delegate.addHeader(key, value);
        return this;
    }

    /**
     * Passing enable true with a null Context leaves the exporter sending directly, with no local
     * storage.
     */
    public GalileoEncryptedLogExporterBuilder enableDelayExport(boolean enable, Context context) {
        this.enableDelayExport = enable;
        this.context = context;
        return this;
    }

    public GalileoEncryptedLogExporterBuilder setMeterProvider(MeterProvider meterProvider) {
        delegate.setMeterProvider(meterProvider);
        return this;
    }

    public GalileoEncryptedLogExporterBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        delegate.setOkHttpClient(okHttpClient);
        return this;
    }

    public GalileoEncryptedLogExporterBuilder isEncrypted(boolean isEncrypted) {
        delegate.isEncrypted(isEncrypted);
        return this;
    }

    public GalileoEncryptedLogExporter build() {
        // Every call builds a new delegate exporter from the shared delegate builder, so later
        // setter calls affect only later builds.
        return new GalileoEncryptedLogExporter(delegate.build(), enableDelayExport, context);
    }
}
