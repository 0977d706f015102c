/*
 * Stands in for play-services-base's internal client of the Google Play services telemetry service.
 */
package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import api.ServiceApi;

import client.ClientConfig;
import client.TelemetryOptions;

import connection.ConnectionFailureListener;
import connection.ConnectionListener;

/**
 * Drops the looper, settings and options that play-services-base's client passes on to its base.
 */
final class TelemetryService extends com.google.android.gms.common.internal.b_2 implements ServiceApi.ApiClient {
    TelemetryService(Context context, Looper looper, ClientConfig settings, TelemetryOptions options, ConnectionListener connectCallback, ConnectionFailureListener failedCallback) {
        super(context, connectCallback, failedCallback);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected Object createServiceInterface(IBinder binder) {
        return new TelemetryServiceProxy(binder);
    }
}
