/*
 * Carries one TelemetryData. When executed with the connected service and a completion source, it
 * sends the data through the service's proxy and then completes the source with null.
 */
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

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
        // service must be a TelemetryService and task a TaskCompletionSource, or these casts throw
        // ClassCastException.
        com.google.android.gms.common.internal.b_2 client = (TelemetryService) service;
        TaskCompletionSource completionSource = (TaskCompletionSource) task;
        int methodKey = TelemetryClient.defaultFlags;
        // getService must return a TelemetryServiceProxy, otherwise the cast fails before anything
        // is sent.
        TelemetryServiceProxy interfaceClient = (TelemetryServiceProxy) client.getService();
        interfaceClient.sendTelemetryData(data);
        // The source is completed only after sendTelemetryData returns. If that call throws, no
        // result is set here.
        completionSource.setResult(null);
    }
}
