package client;

/** Stands in for play-services-base's TelemetryLoggingOptions (no member is called). */
public final class TelemetryOptions {
}
