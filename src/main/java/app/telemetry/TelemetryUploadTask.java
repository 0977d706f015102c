package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.AsyncResultSource;

import connection.ServiceCall;

/**
 * Клиентская задача по отправке данных телеметрии через службу GMS
 */
public final class TelemetryUploadTask implements ServiceCall {

    public final TelemetryData telemetryData; // Данные телеметрии

    public TelemetryUploadTask(TelemetryData data) {
        telemetryData = data;
    }

    @Override
    public final void execute(Object service, Object task) {
        TelemetryData data = telemetryData;
        com.google.android.gms.common.internal.b_2 client = (TelemetryService) service;
        AsyncResultSource completionSource = (AsyncResultSource) task;
        int methodKey = TelemetryClient.defaultFlags;
        TelemetryServiceProxy interfaceClient = (TelemetryServiceProxy) client.getService();
        interfaceClient.sendTelemetryData(data);
        completionSource.complete(null);
    }
}
