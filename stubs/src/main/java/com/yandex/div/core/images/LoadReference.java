package com.yandex.div.core.images;

/** Stands in for DivKit's LoadReference, the handle of a started load (no member is called). */
public interface LoadReference {
}
