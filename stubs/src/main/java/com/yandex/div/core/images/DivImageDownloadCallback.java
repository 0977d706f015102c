/*
 * Stands in for DivKit's DivImageDownloadCallback (no member is called).
 */
package com.yandex.div.core.images;

public abstract class DivImageDownloadCallback {
}
