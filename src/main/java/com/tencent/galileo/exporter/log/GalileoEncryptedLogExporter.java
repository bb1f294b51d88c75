/*
 * Turns each batch of log records into one JSON object under "resource_logs" and passes it to an
 * EncryptedOkHttpExporter for sending. When delayed export is enabled and a Context is present, a
 * batch is written to the local database instead of sent while the network is down. A batch is
 * also written there when a send completes unsuccessfully. The builder fixes all three fields, and
 * shutdown is passed straight to the delegate.
 */
package com.tencent.galileo.exporter.log;

import android.content.Context;

import com.tencent.galileo.android.sdk.GalileoAndroidSdk;
import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.adapter.JsonLogRecordAdapter;
import com.tencent.galileo.model.DBData;
import com.tencent.galileo.sqlite.GalileoDBHelper;
import com.tencent.opentelemetry.sdk.common.CompletableResultCode;
import com.tencent.opentelemetry.sdk.logs.data.LogData;
import com.tencent.opentelemetry.sdk.logs.export.LogExporter;

import java.util.Collection;

import org.json.JSONObject;

public class GalileoEncryptedLogExporter implements LogExporter {
    private final EncryptedOkHttpExporter delegate;
    private final boolean enableDelayExport;
    private final Context context;

    public GalileoEncryptedLogExporter(EncryptedOkHttpExporter delegate, boolean enableDelayExport, Context context) {
        this.delegate = delegate;
        this.enableDelayExport = enableDelayExport;
        this.context = context;
    }

    @Override
    public CompletableResultCode export(Collection<LogData> logs) {
        CompletableResultCode completableResultCode = new CompletableResultCode();
        // A null or empty batch reports success without building JSON or calling the delegate.
        if (logs == null || logs.isEmpty()) {
            return completableResultCode.succeed();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resource_logs", JsonLogRecordAdapter.toProtoResourceLogs(logs));
            // Both the flag and a non-null Context are needed to persist anything; otherwise a
            // failed send is only reported, never stored.
            if (enableDelayExport && context != null) {
                DBData dbData = new DBData("logs", jsonObject);
                if (!GalileoAndroidSdk.isNetworkAvailable(context)) {
                    GalileoDBHelper.getInstance(context).insertData(dbData);
                    // Success here means the batch was stored locally, not sent.
                    return completableResultCode.succeed();
                }
                CompletableResultCode resultCode = delegate.export(jsonObject);
                // Runs once the delegate's result completes, possibly on another thread; a failed
                // send stores the same JSON under the "logs" tag.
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
            // Any error from conversion, database insert or the delegate call becomes a failed
            // result instead of propagating.
            return completableResultCode.fail();
        }
    }

    @Override
    public CompletableResultCode flush() {
        // Nothing is buffered in this class, so a flush has nothing to wait for.
        return CompletableResultCode.ofSuccess();
    }

    @Override
    public CompletableResultCode shutdown() {
        return delegate.shutdown();
    }

    public static GalileoEncryptedLogExporterBuilder builder() {
        return new GalileoEncryptedLogExporterBuilder();
    }
}
