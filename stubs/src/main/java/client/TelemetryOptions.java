/*
 * Stands in for play-services-base's TelemetryLoggingOptions (no member is called).
 */
package client;

public final class TelemetryOptions {
}
