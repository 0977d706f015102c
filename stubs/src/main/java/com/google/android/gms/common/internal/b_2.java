/*
 * Stands in for play-services-basement's BaseGmsClient under its minified name: binds to a Google
 * Play services service by its action, makes the service interface from the binder and tells the
 * listeners.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

import connection.ConnectionFailureListener;
import connection.ConnectionListener;

public abstract class b_2 implements ServiceConnection {
    private final Context context;
    private final ConnectionListener connectCallback;
    private final ConnectionFailureListener failedCallback;
    private boolean bound;
    private Object service;

    protected b_2(Context context, ConnectionListener connectCallback, ConnectionFailureListener failedCallback) {
        this.context = context;
        this.connectCallback = connectCallback;
        this.failedCallback = failedCallback;
    }

    protected abstract String getStartServiceAction();

    protected abstract Object createServiceInterface(IBinder binder);

    public void connect() {
        // Binds directly by action to Google Play services' package, without BaseGmsClient's
        // availability check.
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms");
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            failedCallback.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void disconnect() {
        service = null;
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = createServiceInterface(binder);
        connectCallback.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only drops the service; no listener hears of it, where BaseGmsClient reports a suspended
        // connection.
        service = null;
    }

    public Object getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return service;
    }
}
