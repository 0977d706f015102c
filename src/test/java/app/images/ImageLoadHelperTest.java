/*
 * Checks that the image helper starts a load through the loader it is given and returns the
 * loader's reference as it is, for a whole image and for raw bytes.
 */
package app.images;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.yandex.div.core.images.DivImageDownloadCallback;
import com.yandex.div.core.images.DivImageLoader;
import com.yandex.div.core.images.LoadReference;

public class ImageLoadHelperTest {

	@Test
	public void startsAnImageOrBytesLoadAndReturnsItsReference() {
		LoadReference image = new LoadReference() {};
		LoadReference bytes = new LoadReference() {};
		DivImageDownloadCallback callback = new DivImageDownloadCallback() {};
		DivImageLoader loader = new DivImageLoader() {
			@Override
			public LoadReference loadImage(String url, DivImageDownloadCallback cb) {
				// Answers only for url "u" with the exact callback object and returns null
				// otherwise, so a changed argument makes the assertSame below fail.
				return url.equals("u") && cb == callback ? image : null;
			}

			@Override
			public LoadReference loadImageBytes(String url, DivImageDownloadCallback cb) {
				return url.equals("u") && cb == callback ? bytes : null;
			}
		};
		assertSame(image, ImageLoadHelper.startImageLoad(loader, "u", callback, 0));
		assertSame(bytes, ImageLoadHelper.startImageBytesLoad(loader, "u", callback, 0));
	}
}
