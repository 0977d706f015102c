/*
 * Stands in for the private SEGMENT_SIZE and CANCELLED of kotlinx.coroutines.sync.SemaphoreKt.
 */
package semaphore;

import kotlinx.coroutines.internal.Symbol;

final class SemaphoreSupport {
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int segmentSize() {
        return 16;
    }

    static Object cancelledSlot() {
        return CANCELLED;
    }
}
