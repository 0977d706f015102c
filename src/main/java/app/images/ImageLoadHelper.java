/*
 * Starts a remote image load through the given loader, either as a decoded image or as raw bytes,
 * and returns the loader's handle. In both methods the previewSource argument is accepted but
 * never used.
 */
package app.images;

import com.yandex.div.core.images.DivImageDownloadCallback;
import com.yandex.div.core.images.DivImageLoader;
import com.yandex.div.core.images.LoadReference;

public final class ImageLoadHelper {
    public static LoadReference startImageLoad(
            DivImageLoader imageLoader,
            String url,
            DivImageDownloadCallback callback,
            int previewSource
    ) {
        // Only the URL and callback reach the loader.
        return imageLoader.loadImage(url, callback);
    }

    public static LoadReference startImageBytesLoad(
            DivImageLoader imageLoader,
            String url,
            DivImageDownloadCallback callback,
            int previewSource
    ) {
        // This calls the byte-level load with the same arguments.
        return imageLoader.loadImageBytes(url, callback);
    }
}
