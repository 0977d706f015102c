/*
 * Stands in for Firebase platform-info's LibraryVersion: a library's name and version.
 */
package app.useragent;

public final class AgentInfo {
    private final String name;
    private final String version;

    private AgentInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static AgentInfo create(String name, String version) {
        return new AgentInfo(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
