package connection;

import com.google.android.gms.common.ConnectionResult;

/** Stands in for play-services-base's OnConnectionFailedListener: told when the client cannot connect. */
public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionResult result);
}
