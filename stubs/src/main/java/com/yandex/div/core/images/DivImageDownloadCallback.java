package com.yandex.div.core.images;

/** Stands in for DivKit's DivImageDownloadCallback (no member is called). */
public abstract class DivImageDownloadCallback {
}
