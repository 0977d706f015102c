/*
 * Stands in for DivKit's DivVisibilityChangeListener (no member is called). STUB is the listener that ignores changes.
 */
package com.yandex.div.core;

public interface DivVisibilityChangeListener {
    DivVisibilityChangeListener STUB = new DivVisibilityChangeListener() {
    };
}
