/*
 * Stands in for play-services-basement's ClientSettings of a client (no member is called).
 */
package client;

public final class ClientConfig {
}
