/*
 * Tests the dependency-injection helpers: memoizing providers, late-bound delegates, fixed
 * instances and provider-built sets, each through its success and its error case.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import supply.Supplier;

public class DiTest {

	@Test
	public void doubleCheckProviderGivesOneInstanceAndRejectsReentry() {
		int[] calls = {0};
		Supplier<Object> once = DoubleCheck.provider(() -> { calls[0]++; return new Object(); });
		assertSame(once.get(), once.get());
		assertEquals(1, calls[0]);
		// Wrapping a provider that is already a DoubleCheck returns it as is.
		assertSame(once, DoubleCheck.provider(once));

		Supplier<?>[] self = new Supplier<?>[1];
		// calls[0] is 1 here, so the first run re-enters get. The inner run sees 2 and returns an
		// object, and the outer run's different object makes get throw.
		self[0] = DoubleCheck.provider(() -> { if (calls[0]++ == 1) self[0].get(); return new Object(); });
		try {
			self[0].get();
			fail("a provider that calls itself gives two instances");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void delegateFactoryHandsOnToTheDelegateSetOnce() {
		DelegateFactory<String> factory = new DelegateFactory<>();
		try {
			factory.get();
			fail("no delegate yet");
		} catch (IllegalStateException expected) {
		}
		DelegateFactory.setDelegate(factory, () -> "stone");
		assertEquals("stone", factory.get());
		try {
			// A second setDelegate on the same factory throws, even with a different supplier.
			DelegateFactory.setDelegate(factory, () -> "wood");
			fail("the delegate is set once");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void instanceAndSetFactories() {
		assertEquals("idol", InstanceFactory.of("idol").get());
		assertNull(InstanceFactory.ofNullable(null).get());
		try {
			InstanceFactory.of(null);
			fail("of rejects null");
		} catch (NullPointerException expected) {
		}

		// Each added provider contributes one element, and build yields a provider of the finished
		// set.
		Set<String> set = SetFactory.<String>builder(2, 0).addProvider(() -> "a").addProvider(() -> "b").build().get();
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
		try {
			set.add("c");
			fail("the set is read-only");
		} catch (UnsupportedOperationException expected) {
		}
	}
}
