/*
 * Client that sends TelemetryData through the service API named ClientTelemetry.API. A static
 * ServiceApi is assembled once from a client key and a TelemetryClientFactory, and every instance
 * is built on it with the default options. log hands TelemetryFeatures.REQUIRED, false and a
 * TelemetryUploadTask wrapping the data to g_2's builder, then returns the Task that submit
 * yields. The factory builds the TelemetryService on which that task later runs.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.common.internal.TelemetryData;

import api.ServiceApi;
import api.ServiceClient;

import features.TelemetryFeatures;

import com.google.android.gms.tasks.Task;

import client.TelemetryLogger;
import client.TelemetryOptions;

/**
 * Стандартный клиент GMS для сбора и отправки данных телеметрии
 */
public final class TelemetryClient extends ServiceClient<TelemetryOptions> implements TelemetryLogger {

    public static final int defaultFlags;
    private static final ServiceApi.ClientKey<TelemetryService> clientKey;
    private static final ServiceApi.ClientBuilder<TelemetryService, TelemetryOptions> clientFactory; // Фабрика клиента телеметрии
    private static final ServiceApi<TelemetryOptions> telemetryApi; // API телеметрии

    // - Статические инициализаторы - //
    static {
        defaultFlags = 0;
        clientKey = new ServiceApi.ClientKey<>(); // Ключ клиента телеметрии
        clientFactory = new TelemetryClientFactory();
        // Assigned last because it takes the key and the factory. Static fields are set in textual
        // order, so those two are already non-null here.
        telemetryApi = new ServiceApi<>("ClientTelemetry.API", clientFactory, clientKey);
    }

    public TelemetryClient(Context context, TelemetryOptions settings) {
        // Every instance shares the static telemetryApi, and with it the same key and factory.
        super(context, telemetryApi, settings, ServiceClient.Options.DEFAULT);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        // Each call builds a new request around a new TelemetryUploadTask that holds a reference
        // to data.
        g_2.a_2 alterClientRegisterBuilder = g_2.a();
        alterClientRegisterBuilder.d(TelemetryFeatures.REQUIRED);
        alterClientRegisterBuilder.c(false);
        alterClientRegisterBuilder.b(new TelemetryUploadTask(data));
        g_2 clientRegister = alterClientRegisterBuilder.a();
        // Returns submit's Task without waiting for the upload.
        return submit(clientRegister);
    }
}
