/*
 * Links two segments and cancels the first's 16 slots one after another. Slots 0 and 14 then hold
 * the same object, and slot 15 stays null until its own cancellation removes the segment and
 * clears second's prev link.
 */
package semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SemaphoreSegmentTest {

	@Test
	public void cancelledSlotsAreMarkedAndAFullyCancelledSegmentLeavesTheList() {
		SemaphoreSegment first = new SemaphoreSegment(0, null, 0);
		SemaphoreSegment second = new SemaphoreSegment(1, first, 0);
		first.trySetNext(second);
		assertEquals(16, first.getSlots().length());
		for (int i = 0; i < 15; i++) {
			first.onCancellation(i, null, null);
		}
		assertSame(first.getSlots().get(0), first.getSlots().get(14));
		assertNull(first.getSlots().get(15));
		assertFalse(first.isRemoved());
		first.onCancellation(15, null, null);
		assertTrue(first.isRemoved());
		assertNull(second.getPrev());
	}
}
