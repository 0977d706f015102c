/*
 * Stands in for play-services-base's internal list of the features a telemetry call needs.
 */
package features;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {
    public static final Feature[] REQUIRED = {new Feature("CLIENT_TELEMETRY", 1L)};
}
