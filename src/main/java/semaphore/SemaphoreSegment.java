/*
 * One node of a kotlinx Segment list that keeps a fixed-size atomic array of slots for semaphore
 * use.
 */
package semaphore;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {

    private final AtomicReferenceArray slots;


    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // Sized by SemaphoreSupport.segmentSize(), the same value getNumberOfSlots reports, so the
        // two must agree.
        slots = new AtomicReferenceArray(SemaphoreSupport.segmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSupport.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // Mark the slot as cancelled
        slots.set(index, SemaphoreSupport.cancelledSlot());
        // Called after the cancelled marker is stored, so the base Segment learns that one more
        // slot is cleaned.
        onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
