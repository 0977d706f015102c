package connection;

/** Stands in for play-services-base's ConnectionCallbacks: told once the client has connected. */
public interface ConnectionListener {
    void onConnected();
}
