/*
 * Maps an instrument type to the aggregation temporality the metric exporter reports, with two
 * ready-made choices.
 */
package com.tencent.galileo.exporter.metric;

import com.tencent.opentelemetry.sdk.metrics.InstrumentType;
import com.tencent.opentelemetry.sdk.metrics.data.AggregationTemporality;

public interface AggregationTemporalitySelector {

    AggregationTemporality getAggregationTemporality(InstrumentType instrumentType);

    static AggregationTemporalitySelector alwaysCumulative() {
        return instrumentType -> AggregationTemporality.CUMULATIVE;
    }

    /**
     * Up-down counters, synchronous and observable, stay cumulative; every other type, such as
     * COUNTER or HISTOGRAM, gets DELTA.
     */
    static AggregationTemporalitySelector deltaPreferred() {
        return instrumentType -> {
            switch (instrumentType) {
                case UP_DOWN_COUNTER:
                case OBSERVABLE_UP_DOWN_COUNTER:
                    return AggregationTemporality.CUMULATIVE;
                default:
                    return AggregationTemporality.DELTA;
            }
        };
    }
}
