/*
 * Builds a user agent string from name/version pairs. create registers a component that depends on
 * the set of AgentInfo values; the set is formatted once when the component is built. Each
 * getUserAgent call then appends the agents currently held by the AgentRegistry.
 */
package app.useragent;

import components.ComponentBuilder;
import components.ComponentContainer;
import components.Dependencies;

import java.util.Iterator;
import java.util.Set;

public class UserAgentComponent implements UserAgentSource {
    private final String baseUserAgent;
    private final AgentRegistry agentRegistry;

    UserAgentComponent(Set<AgentInfo> agents, AgentRegistry agentRegistry) {
        this.baseUserAgent = formatAgents(agents);
        this.agentRegistry = agentRegistry;
    }

    public static ComponentBuilder<UserAgentSource> create() {
        return ComponentBuilder.builder(UserAgentSource.class)
                .add(Dependencies.setOf(AgentInfo.class))
                .factory(container -> createInstance(container))
                .build();
    }

    private static UserAgentSource createInstance(ComponentContainer container) {
        return new UserAgentComponent(
                container.getSet(AgentInfo.class),
                AgentRegistry.getInstance()
        );
    }

    private static String formatAgents(Set<AgentInfo> defaultAgents) {
        StringBuilder sb = new StringBuilder();
        // Entries come out in the set's iteration order.
        Iterator<AgentInfo> ait = defaultAgents.iterator();
        while (ait.hasNext()) {
            AgentInfo info = ait.next();
            sb.append(info.getName());
            sb.append('/');
            sb.append(info.getVersion());
            // A space goes only between entries, so an empty set gives an empty string.
            if (ait.hasNext()) sb.append(' ');
        }

        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // The registry is read on every call, so agents added after construction still appear.
        if (agentRegistry.getAgents().isEmpty()) return baseUserAgent;
        return baseUserAgent + " " + formatAgents(agentRegistry.getAgents());
    }
}
