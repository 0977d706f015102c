/*
 * Stands in for play-services-base's TelemetryLoggingClient: sends telemetry data, done when the task completes.
 */
package client;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

public interface TelemetryLogger {
    Task<Void> log(TelemetryData data);
}
