// Stand-in for the Galileo tracing SDK, not a rebuild of it: spans and logs go to OpenTelemetry's
// logging exporters instead of the tracing service.
package com.tencent.galileo.android.sdk;

import com.tencent.galileo.android.sdk.logger.IGalileoLogger;
import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.exporter.logging.LoggingSpanExporter;
import io.opentelemetry.exporter.logging.SystemOutLogExporter;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.logs.SdkLogEmitterProvider;
import io.opentelemetry.sdk.logs.export.SimpleLogProcessor;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor;

/** Builds an OpenTelemetry SDK whose spans and logs are printed by the logging exporters. */
public final class GalileoAndroidSdk {
    private static final String TAG = "GalileoAndroidSdk";

    // GlobalOpenTelemetry can be set only once per process: the first SDK registered is kept and
    // later builds keep exporting spans through it.
    private static OpenTelemetrySdk registered;

    private final SdkLogEmitterProvider logProvider;

    private GalileoAndroidSdk(SdkLogEmitterProvider logProvider) { this.logProvider = logProvider; }

    public static Builder builder() { return new Builder(); }

    public SdkLogEmitterProvider getLogProvider() { return logProvider; }

    public static final class Builder {
        private String target;
        private String namespace;
        // Kept only to match the real builder: there is no network export here, so encryption and
        // the export start delay have no effect.
        private boolean encrypted;
        private int startDelayExportTimeSecond;
        private IGalileoLogger logger;

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder isEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder startDelayExportTimeSecond(int seconds) {
            this.startDelayExportTimeSecond = seconds;
            return this;
        }

        public Builder setLogger(IGalileoLogger logger) {
            this.logger = logger;
            return this;
        }

        public GalileoAndroidSdk build() {
            // Null values are dropped by the attributes builder, leaving the default service.name.
            Resource resource = Resource.getDefault().merge(Resource.create(Attributes.builder()
                    .put(AttributeKey.stringKey("service.name"), target)
                    .put(AttributeKey.stringKey("namespace"), namespace)
                    .build()));
            registerTracing(resource);
            SdkLogEmitterProvider logs = SdkLogEmitterProvider.builder()
                    .setResource(resource)
                    .addLogProcessor(SimpleLogProcessor.create(SystemOutLogExporter.create()))
                    .build();
            if (logger != null) {
                logger.i(TAG, "built stand-in SDK, target=" + target + ", namespace=" + namespace);
            }
            return new GalileoAndroidSdk(logs);
        }

        private void registerTracing(Resource resource) {
            synchronized (GalileoAndroidSdk.class) {
                if (registered != null) {
                    return;
                }
                SdkTracerProvider tracerProvider = SdkTracerProvider.builder()
                        .setResource(resource)
                        .addSpanProcessor(SimpleSpanProcessor.create(LoggingSpanExporter.create()))
                        .build();
                OpenTelemetrySdk sdk =
                        OpenTelemetrySdk.builder().setTracerProvider(tracerProvider).build();
                try {
                    GlobalOpenTelemetry.set(sdk);
                    registered = sdk;
                } catch (IllegalStateException e) {
                    // Something else set the global first (GlobalOpenTelemetry.get() installs a
                    // no-op one); spans keep going to that one.
                    tracerProvider.shutdown();
                    if (logger != null) {
                        logger.w(TAG, "GlobalOpenTelemetry already set elsewhere: " + e.getMessage());
                    }
                }
            }
        }
    }
}
