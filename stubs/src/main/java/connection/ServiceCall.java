/*
 * Stands in for play-services-base's RemoteCall: the work done on a connected client, completing the task source.
 */
package connection;

public interface ServiceCall {
    void execute(Object service, Object task);
}
