package com.yandex.div.core;

/** Stands in for DivKit's DivVisibilityChangeListener (no member is called). STUB is the listener that ignores changes. */
public interface DivVisibilityChangeListener {
    DivVisibilityChangeListener STUB = new DivVisibilityChangeListener() {
    };
}
