/*
 * Checks FileUtils.readFileToString: a whole file comes back unchanged, and an empty file gives an
 * empty string. A directory, a missing file or a blank path each give null.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsAWholeFileAndNullForWhatIsNoFile() throws Exception {
        File file = folder.newFile("notes.txt");
        // The 1500-character middle line makes the text over 1500 bytes long, so the whole content
        // must come through, newlines included, and not just a first chunk.
        String text = "line one\n" + "x".repeat(1500) + "\nend";
        // Written as UTF-8, so the equality check also requires the read to decode as UTF-8.
        Files.write(file.toPath(), text.getBytes("UTF-8"));

        assertEquals(text, FileUtils.readFileToString(file.getPath()));
        assertEquals("", FileUtils.readFileToString(folder.newFile("empty.txt").getPath()));
        assertNull(FileUtils.readFileToString(folder.getRoot().getPath()));
        assertNull(FileUtils.readFileToString(new File(folder.getRoot(), "none.txt").getPath()));
        assertNull(FileUtils.readFileToString(" "));
    }
}
