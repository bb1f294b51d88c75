/*
 * Picks the default aggregation per instrument type, with a way to override single types on top of
 * a base selector.
 */
package com.tencent.galileo.exporter.metric;

import com.tencent.opentelemetry.sdk.metrics.Aggregation;
import com.tencent.opentelemetry.sdk.metrics.InstrumentType;

import java.util.Objects;

public interface DefaultAggregationSelector {
    Aggregation getDefaultAggregation(InstrumentType instrumentType);

    /**
     * The new selector answers for instrumentType itself and defers every other type to this one,
     * so in chained calls the last with is checked first.
     */
    default DefaultAggregationSelector with(InstrumentType instrumentType,
                                            Aggregation aggregation) {
        Objects.requireNonNull(instrumentType, "instrumentType");
        Objects.requireNonNull(aggregation, "aggregation");
        return type -> {
            if (type == instrumentType) {
                return aggregation;
            }
            return getDefaultAggregation(type);
        };
    }

    static DefaultAggregationSelector getDefault() {
        // Same library default aggregation for every instrument type.
        return instrumentType -> Aggregation.defaultAggregation();
    }
}
