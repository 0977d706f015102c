/*
 * Stands in for DivKit's DivImageLoader: starts an image or raw-bytes load and returns its reference.
 */
package com.yandex.div.core.images;

public interface DivImageLoader {
    LoadReference loadImage(String imageUrl, DivImageDownloadCallback callback);

    LoadReference loadImageBytes(String imageUrl, DivImageDownloadCallback callback);
}
