/*
 * Stands in for kotlin-stdlib's package-private FilesKt__FileReadWriteKt part: the default-argument
 * bridges (a set mask bit picks the default, UTF-8) handing on to kotlin.io.FilesKt.
 */
package app.io;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

class FileReadWrite {
    static String readText(File file, Charset cs, int mask, Object marker) {
        return FilesKt.readText(file, (mask & 1) != 0 ? Charsets.UTF_8 : cs);
    }

    static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }

    static void writeText(File file, String text, Charset cs, int mask, Object marker) {
        FilesKt.writeText(file, text, (mask & 2) != 0 ? Charsets.UTF_8 : cs);
    }
}
