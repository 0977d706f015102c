/*
 * Stands in for DivKit's LoadReference, the handle of a started load (no member is called).
 */
package com.yandex.div.core.images;

public interface LoadReference {
}
