package app.useragent;

import components.ComponentBuilder;
import components.ComponentContainer;
import components.Dependencies;

import android.content.Context;

public class UserAgentComponents {
    /**
     * Contributes a fixed name/value pair to the AgentInfo set.
     */
    public static ComponentBuilder<?> ofValues(String name, String value) {
        return ComponentBuilder.ofSetValue(AgentInfo.create(name, value), AgentInfo.class);
    }

    /**
     * Creates a set component whose agent value is computed from the {@link Context} by the given formatter.
     *
     * @param name         The agent name
     * @param formatSource The value source
     */
    public static ComponentBuilder<?> ofContextValue(String name, AgentFormatter<Context> formatSource) {
        // Context is declared as a required dependency because resolve reads it from the
        // container.
        return ComponentBuilder.setBuilder(AgentInfo.class)
                .add(Dependencies.required(Context.class))
                .factory(container -> resolve(name, formatSource, container))
                .build();
    }

    /**
     * The formatter's output becomes the agent's value.
     */
    private static AgentInfo resolve(String name, AgentFormatter source, ComponentContainer container) {
        return AgentInfo.create(name, source.format(container.get(Context.class)));
    }

    public interface AgentFormatter<T> {
        String format(T object);
    }
}
