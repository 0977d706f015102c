package client;

/** Stands in for play-services-basement's ClientSettings of a client (no member is called). */
public final class ClientConfig {
}
