/*
 * Stands in for play-services-base's ConnectionCallbacks: told once the client has connected.
 */
package connection;

public interface ConnectionListener {
    void onConnected();
}
