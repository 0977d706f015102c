/*
 * Checks that ReflectUtil finds public and declared constructors, and that a lookup or
 * construction failure comes back as ReflectionException with the underlying exception kept in its
 * cause chain.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

public class ReflectUtilTest {

	/**
	 * The constructor is private, so it is found only by the declared lookup and runs only after
	 * setAccessible. A null name makes its body throw, which gives the failure case.
	 */
	static class Hidden {
		final String name;

		private Hidden(String name) {
			if (name == null) throw new IllegalStateException("no name");
			this.name = name;
		}
	}

	@Test
	public void createsThroughPublicAndDeclaredConstructors() throws Exception {
		Object list = ReflectUtil.getConstructor(ArrayList.class, int.class).newInstance(4);
		assertTrue(list instanceof ArrayList);

		ConstructorHandle hidden = ReflectUtil.getDeclaredConstructor(Hidden.class, String.class);
		hidden.setAccessible(true);
		assertEquals("stone", ((Hidden) hidden.newInstance("stone")).name);
	}

	@Test
	public void failuresComeBackAsReflectionExceptionWithTheCause() throws Exception {
		try {
			ReflectUtil.getConstructor(Hidden.class, String.class);
			fail("a private constructor is not public");
		} catch (ReflectionException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
		ConstructorHandle hidden = ReflectUtil.getDeclaredConstructor(Hidden.class, String.class);
		hidden.setAccessible(true);
		try {
			// The cast passes null as a single argument instead of as a null argument array. The
			// IllegalStateException from the constructor body sits two causes below the
			// ReflectionException.
			hidden.newInstance((Object) null);
			fail("the constructor body throws");
		} catch (ReflectionException e) {
			assertTrue(e.getCause().getCause() instanceof IllegalStateException);
		}
	}
}
