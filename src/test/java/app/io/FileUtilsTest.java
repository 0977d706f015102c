/*
 * Checks the text, byte and copy helpers when charset, buffer and option arguments are left null
 * or zero. Text written with a null charset reads back unchanged, with or without an explicit
 * charset. Copying onto an existing file fails under the default and succeeds when overwriting is
 * in force.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kotlin.io.FileAlreadyExistsException;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsWritesAndCopiesWithTheDefaults() throws Exception {
		File save = new File(dir.getRoot(), "save.txt");
		FileUtils.writeText(save, "crystals=7 ÿ", null, 2, null);
		// The bytes on disk equal the UTF-8 encoding, so a null charset writes UTF-8; the 'ÿ'
		// takes two bytes, which shows a single-byte charset was not used.
		assertArrayEquals("crystals=7 ÿ".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(save.toPath()));
		assertEquals("crystals=7 ÿ", FileUtils.readText(save, null, 1, null));
		assertEquals("crystals=7 \u00ff", FileUtils.readText(save, StandardCharsets.UTF_8, 0, null));

		File copy = new File(dir.getRoot(), "copy.txt");
		FileUtils.writeBytes(copy, new byte[] {1});
		try {
			// The same true flag is passed in both copies. With 0 and 6 after it, the copy still
			// throws because the target exists. With 16 and 0 it replaces the file and returns the
			// target.
			FileUtils.copyFile(save, copy, true, 0, 6, null);
			fail("the default is not to overwrite");
		} catch (FileAlreadyExistsException expected) {
		}
		assertEquals(copy, FileUtils.copyFile(save, copy, true, 16, 0, null));
		assertEquals("crystals=7 ÿ", FileUtils.readText(copy, StandardCharsets.UTF_8, 0, null));
	}
}
