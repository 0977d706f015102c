/*
 * Stands in for play-services-base's Api: a named API, the builder of its client and that client's key.
 */
package api;

import android.content.Context;
import android.os.Looper;

import client.ClientConfig;

import connection.ConnectionFailureListener;
import connection.ConnectionListener;

public final class ServiceApi<O> {
    final String name;
    final ClientBuilder<?, O> builder;
    final ClientKey<?> key;

    public <C extends ApiClient> ServiceApi(String name, ClientBuilder<C, O> builder, ClientKey<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** Names the client type of an API. */
    public static final class ClientKey<C extends ApiClient> {
    }

    /** Builds the client of an API with the listeners it tells once connected or failed. */
    public abstract static class ClientBuilder<C extends ApiClient, O> {
        public abstract C buildClient(Context context, Looper looper, ClientConfig settings, O options, ConnectionListener connectCallback, ConnectionFailureListener failedCallback);
    }

    /** A client that connects to its service and lets go of it. */
    public interface ApiClient {
        void connect();

        void disconnect();
    }
}
