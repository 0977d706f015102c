/*
 * Stands in for DivKit's Disposable, a subscription closed when no longer needed.
 */
package com.yandex.div.core;

import java.io.Closeable;

public interface Disposable extends Closeable {
    Companion Companion = new Companion();

    @Override
    void close();

    /** Its companion object (no member is called). */
    final class Companion {
        private Companion() {
        }
    }
}
