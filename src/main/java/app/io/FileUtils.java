/*
 * Static facade: readText, writeText and writeBytes forward to FileReadWrite, and copyFile
 * forwards to the inherited FileCopying version; arguments pass unchanged and any IOException
 * propagates to the caller.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils extends FileCopying {
    public static String readText(File file, Charset cs, int mode, Object param) throws IOException {
        return FileReadWrite.readText(file, cs, mode, param);
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        FileReadWrite.writeBytes(file, bytes);
    }

    public static void writeText(File file, String text, Charset cs, int mode, Object param) throws IOException {
        FileReadWrite.writeText(file, text, cs, mode, param);
    }

    public static File copyFile(File source, File dest, boolean overwrite, int mode, int param, Object extra) throws IOException {
        return FileCopying.copyFile(source, dest, overwrite, mode, param, extra);
    }
}
