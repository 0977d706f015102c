/*
 * Stands in for play-services-base's OnConnectionFailedListener: told when the client cannot connect.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionResult result);
}
