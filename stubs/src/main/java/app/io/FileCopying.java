/*
 * Stands in for kotlin-stdlib's package-private FilesKt__UtilsKt part: the copyTo default-argument
 * bridge (mask bit 2: no overwrite, bit 4: 8192-byte buffer) handing on to kotlin.io.FilesKt.
 */
package app.io;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

class FileCopying {
    static File copyFile(File source, File dest, boolean overwrite, int bufferSize, int mask, Object marker) throws IOException {
        return FilesKt.copyTo(source, dest, (mask & 2) == 0 && overwrite, (mask & 4) != 0 ? 8192 : bufferSize);
    }
}
