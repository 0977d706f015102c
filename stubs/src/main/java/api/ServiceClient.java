/*
 * Stands in for play-services-base's GoogleApi: runs each call on a new client of its API once that
 * client has connected, then disconnects it. The call's task fails if the client cannot connect or
 * the call throws.
 */
package api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import client.ClientConfig;

public abstract class ServiceClient<O> {
    private final Context context;
    private final ServiceApi<O> api;
    private final O options;

    protected ServiceClient(Context context, ServiceApi<O> api, O options, Options settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    protected <R> Task<R> submit(g_2 call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        ServiceApi.ApiClient[] client = new ServiceApi.ApiClient[1];
        client[0] = api.builder.buildClient(context, Looper.getMainLooper(), new ClientConfig(), options, () -> {
            try {
                call.doExecute(client[0], source);
            } catch (RuntimeException e) {
                source.trySetException(e);
            } finally {
                client[0].disconnect();
            }
        }, result -> source.trySetException(new ApiException(new Status(result.getErrorCode(), result.getErrorMessage()))));
        client[0].connect();
        return source.getTask();
    }

    /** Stands in for GoogleApi.Settings; DEFAULT is the only one used. */
    public static final class Options {
        public static final Options DEFAULT = new Options();

        private Options() {
        }
    }
}
