/*
 * Builds the TelemetryService for TelemetryClient's ServiceApi, passing the context, looper,
 * config, options and both connection listeners straight through.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;

import client.ClientConfig;
import client.TelemetryOptions;

import connection.ConnectionFailureListener;
import connection.ConnectionListener;

/**
 * Фабрика клиента телеметрии для взаимодействия со службой в GMS
 */
final class TelemetryClientFactory extends ServiceApi.ClientBuilder {

    @Override
    public final ServiceApi.ApiClient buildClient(Context context, Looper looper, ClientConfig settings, Object object, ConnectionListener connectCallback, ConnectionFailureListener failedCallback) {
        // The options object is cast to TelemetryOptions, so any other type fails with
        // ClassCastException, while null passes the cast.
        return new TelemetryService(context, looper, settings, (TelemetryOptions) object, connectCallback, failedCallback);
    }
}
