/*
 * Checks how the user-agent string is built. The container's agents come first as "name/version"
 * pairs joined by single spaces. Versions put into the global AgentRegistry follow them, even when
 * registered after the source was created.
 */
package app.useragent;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import android.content.Context;
import android.content.ContextWrapper;

import components.ComponentContainer;

public class UserAgentComponentTest {

	/**
	 * get returns the single given object for any type. getSet returns the agents in the order
	 * given, which the LinkedHashSet keeps.
	 */
	private static ComponentContainer container(Object single, AgentInfo... agents) {
		return new ComponentContainer() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> T get(Class<T> type) {
				return (T) single;
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T> Set<T> getSet(Class<T> type) {
				return (Set<T>) new LinkedHashSet<>(Arrays.asList(agents));
			}
		};
	}

	@Test
	public void userAgentJoinsTheSetAgentsThenTheRegisteredOnes() {
		AgentInfo a = (AgentInfo) UserAgentComponents.ofValues("a", "1").create(container(null));
		// Here the version comes from the Context that the container's get returns, so the fake
		// package name "v2" appears in the string.
		AgentInfo b = (AgentInfo) UserAgentComponents.ofContextValue("b", Context::getPackageName).create(container(new ContextWrapper(null) {
			@Override
			public String getPackageName() {
				return "v2";
			}
		}));
		UserAgentSource source = UserAgentComponent.create().create(container(null, a, b));
		assertEquals("a/1 b/v2", source.getUserAgent());
		// With no agents and nothing registered yet, the result is the empty string and not null.
		assertEquals("", UserAgentComponent.create().create(container(null)).getUserAgent());

		// The registry is a process-wide singleton. The source built earlier still picks up "c/3",
		// so the string is assembled again on each call.
		AgentRegistry.getInstance().registerVersion("c", "3");
		assertEquals("a/1 b/v2 c/3", source.getUserAgent());
	}
}
