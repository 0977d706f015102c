package app.useragent;

/** Stands in for Firebase platform-info's UserAgentPublisher. */
public interface UserAgentSource {
    String getUserAgent();
}
