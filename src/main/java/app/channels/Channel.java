package app.channels;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Coroutine-based queue.
 */
public interface Channel<E> extends SendChannel<E>, ReceiveChannel<E> {
    /**
     * Channel factory functions.
     */
    Factory FACTORY = Factory.INSTANCE;

    /**
     * Channel factory object.
     */
    final class Factory {

        static final Factory INSTANCE = new Factory();
        /**
         * Read once when the class loads, with default 64 and bounds 1 and 2147483646.
         */
        private static final int DEFAULT_BUFFER = SystemPropsKt.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);

        private Factory() {
        }

        /**
         * Returns the default buffer capacity, read from the
         * kotlinx.coroutines.channels.defaultBuffer system property.
         */
        public final int getDefaultBuffer() {
            return DEFAULT_BUFFER;
        }
    }
}
