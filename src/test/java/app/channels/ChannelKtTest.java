/*
 * Exercises createChannel across capacities and overflow policies by sending 1..n with no
 * receiver, then draining with tryReceive. The handler passed in records every element the channel
 * discards.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import kotlin.Unit;

public class ChannelKtTest {

	private final List<Object> dropped = new ArrayList<>();

	private Channel<Integer> channel(int capacity, OverflowPolicy policy) {
		return ChannelKt.createChannel(capacity, policy, e -> { dropped.add(e); return Unit.INSTANCE; });
	}

	private static List<Object> sendThenDrain(Channel<Integer> channel, int count) {
		List<Object> got = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			channel.sendValue(i);
		}
		// Draining stops at the first failed outcome, so an empty channel yields an empty list.
		for (ChannelOutcome<?> r; !(r = (ChannelOutcome<?>) channel.tryReceive()).failed; ) {
			got.add(r.value);
		}
		return got;
	}

	@Test
	public void capacitiesAndOverflowPolicies() {
		// Capacity -2 gives a buffered queue of capacity 64.
		assertEquals(64, ((BufferedQueueChannel<?>) channel(-2, OverflowPolicy.SUSPEND)).capacity);
		assertEquals(List.of(), sendThenDrain(channel(0, OverflowPolicy.SUSPEND), 1));
		assertEquals(List.of(1, 2), sendThenDrain(channel(2, OverflowPolicy.SUSPEND), 3));
		assertEquals(List.of(3), sendThenDrain(channel(-1, OverflowPolicy.SUSPEND), 3));
		// Of the first four channels, only the conflated one (capacity -1) hands its overwritten
		// values 1 and 2 to the handler; the rest record nothing.
		assertEquals(List.of(1, 2), dropped);
		dropped.clear();
		assertEquals(List.of(1, 2), sendThenDrain(channel(2, OverflowPolicy.DROP_LATEST), 3));
		assertEquals(List.of(3), dropped);
		// Under DROP_LATEST even capacity 0 keeps one value: sending 1 and 2 leaves 1.
		assertEquals(List.of(1), sendThenDrain(channel(0, OverflowPolicy.DROP_LATEST), 2));
		assertEquals(1000, sendThenDrain(channel(Integer.MAX_VALUE, OverflowPolicy.DROP_OLDEST), 1000).size());
		assertTrue(ChannelKt.createChannelWithDefaults(5, OverflowPolicy.DROP_OLDEST, null, 3, null) instanceof BufferedQueueChannel);
		assertEquals(List.of(), sendThenDrain(ChannelKt.createChannelWithDefaults(5, OverflowPolicy.DROP_OLDEST, null, 3, null), 1));
		try {
			channel(-1, OverflowPolicy.DROP_LATEST);
			fail("a conflated channel takes no other policy");
		} catch (IllegalArgumentException expected) {
		}
	}
}
