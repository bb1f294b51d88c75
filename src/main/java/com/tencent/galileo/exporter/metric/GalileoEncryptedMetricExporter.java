/*
 * Turns each batch of metric data into one JSON object under "resource_metrics" and passes it to
 * an EncryptedOkHttpExporter for sending. When delayed export is enabled and a Context is present,
 * a batch is stored in the local database instead of sent while the network is down, and also
 * stored after a send completes unsuccessfully. Temporality and default-aggregation answers come
 * from the two selectors given at construction. The builder supplies all fields, and shutdown is
 * passed to the delegate.
 */
package com.tencent.galileo.exporter.metric;

import android.content.Context;

import com.tencent.galileo.android.sdk.GalileoAndroidSdk;
import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.adapter.JsonMetricAdapter;
import com.tencent.galileo.model.DBData;
import com.tencent.galileo.sqlite.GalileoDBHelper;
import com.tencent.opentelemetry.sdk.common.CompletableResultCode;
import com.tencent.opentelemetry.sdk.metrics.Aggregation;
import com.tencent.opentelemetry.sdk.metrics.InstrumentType;
import com.tencent.opentelemetry.sdk.metrics.data.AggregationTemporality;
import com.tencent.opentelemetry.sdk.metrics.data.MetricData;
import com.tencent.opentelemetry.sdk.metrics.export.MetricExporter;

import java.util.Collection;

import org.json.JSONObject;

public class GalileoEncryptedMetricExporter implements MetricExporter {

    private final EncryptedOkHttpExporter delegate;
    private final AggregationTemporalitySelector aggregationTemporalitySelector;
    private final DefaultAggregationSelector defaultAggregationSelector;
    private final boolean enableDelayExport;
    private final Context context;

    public GalileoEncryptedMetricExporter(EncryptedOkHttpExporter delegate,
                                          AggregationTemporalitySelector aggregationTemporalitySelector,
                                          DefaultAggregationSelector defaultAggregationSelector,
                                          boolean enableDelayExport,
                                          Context context) {
        this.delegate = delegate;
        this.aggregationTemporalitySelector = aggregationTemporalitySelector;
        this.defaultAggregationSelector = defaultAggregationSelector;
        this.enableDelayExport = enableDelayExport;
        this.context = context;
    }

    public static GalileoEncryptedMetricExporter getDefault() {
        // Uses builder defaults: delta-preferred temporality, library default aggregation and no
        // delayed export.
        return builder().build();
    }

    public static GalileoEncryptedMetricExporterBuilder builder() {
        return new GalileoEncryptedMetricExporterBuilder();
    }

    @Override
    public AggregationTemporality getAggregationTemporality(InstrumentType instrumentType) {
        // The metrics SDK asks this per instrument type; with the delta-preferred default a
        // COUNTER gets DELTA.
        return aggregationTemporalitySelector.getAggregationTemporality(instrumentType);
    }

    public Aggregation getDefaultAggregation(InstrumentType instrumentType) {
        // Answers from the selector fixed at construction.
        return defaultAggregationSelector.getDefaultAggregation(instrumentType);
    }


    @Override
    public CompletableResultCode export(Collection<MetricData> metrics) {
        CompletableResultCode completableResultCode = new CompletableResultCode();
        // An empty batch succeeds without building JSON or calling the delegate.
        if (metrics.isEmpty()) {
            return completableResultCode.succeed();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resource_metrics", JsonMetricAdapter.toJsonResourceMetrics(metrics));
            // Both the flag and a non-null Context are needed; otherwise a failed send is only
            // reported, never stored.
            if (enableDelayExport && context != null) {
                DBData dbData = new DBData("metrics", jsonObject);
                if (!GalileoAndroidSdk.isNetworkAvailable(context)) {
                    GalileoDBHelper.getInstance(context).insertData(dbData);
                    // Success here means the batch was stored locally, not sent.
                    return completableResultCode.succeed();
                }
                CompletableResultCode resultCode = delegate.export(jsonObject);
                // Runs once the delegate's result completes; on failure the same JSON is stored
                // under the "metrics" tag.
                resultCode.whenComplete(() -> {
                    if (!resultCode.isSuccess()) {
                        GalileoDBHelper.getInstance(context).insertData(dbData);
                    }
                });
                return resultCode;
            } else {
                return delegate.export(jsonObject);
            }
        } catch (Throwable e) {
            // Any error from conversion, database insert or the delegate becomes a failed result
            // instead of propagating.
            return completableResultCode.fail();
        }
    }

    @Override
    public CompletableResultCode flush() {
        // Nothing is buffered here, so flush completes at once.
        return CompletableResultCode.ofSuccess();
    }

    @Override
    public CompletableResultCode shutdown() {
        return delegate.shutdown();
    }
}
