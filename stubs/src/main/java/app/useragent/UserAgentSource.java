/*
 * Stands in for Firebase platform-info's UserAgentPublisher.
 */
package app.useragent;

public interface UserAgentSource {
    String getUserAgent();
}
