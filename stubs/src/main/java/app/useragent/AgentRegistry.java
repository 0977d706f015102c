/*
 * Stands in for Firebase platform-info's GlobalLibraryVersionRegistrar: the versions libraries register at run time.
 */
package app.useragent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AgentRegistry {
    private static final AgentRegistry INSTANCE = new AgentRegistry();
    private final Set<AgentInfo> agents = new LinkedHashSet<>();

    public static AgentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerVersion(String name, String version) {
        // AgentInfo lacks equals, so duplicates stay, unlike Firebase's value-equal entries.
        agents.add(AgentInfo.create(name, version));
    }

    public synchronized Set<AgentInfo> getAgents() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(agents));
    }
}
