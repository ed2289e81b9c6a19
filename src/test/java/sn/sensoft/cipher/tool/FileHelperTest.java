/*
 * Tests the FileHelper read, write and removal helpers. Text written with writeContentToFile must
 * read back the same through getContains and getStreamContent, and bytes written from an array or
 * a stream must read back unchanged. deleteDir must remove a nested tree with files, and cleanDir
 * must return false on a symbolic link to a directory without touching the target's files.
 */
package sn.sensoft.cipher.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textAndBytesComeBackAsWritten() throws Exception {
        // The newline and accented letters check that line breaks are kept and that writing and
        // reading use the same encoding.
        String text = "Reçu n° 12\nligne 2";
        File textFile = folder.newFile();
        FileHelper.writeContentToFile(text, textFile);
        assertEquals(text, FileHelper.getContains(textFile));
        assertEquals(text, FileHelper.getStreamContent(new FileInputStream(textFile)));

        byte[] bytes = {0, -1, 42, 127, -128};
        File bytesFile = folder.newFile();
        FileHelper.writeBytesToFile(bytes, bytesFile);
        assertArrayEquals(bytes, FileHelper.getContent(new FileInputStream(bytesFile)));

        File streamFile = folder.newFile();
        FileHelper.writeBytesToFile(new ByteArrayInputStream(bytes), streamFile);
        assertArrayEquals(bytes, Files.readAllBytes(streamFile.toPath()));
    }

    @Test
    public void deleteDirRemovesATree() throws Exception {
        File root = folder.newFolder("root");
        File deep = new File(root, "a/b");
        assertTrue(deep.mkdirs());
        FileHelper.writeContentToFile("x", new File(deep, "f.txt"));
        FileHelper.writeContentToFile("y", new File(root, "g.txt"));

        // Files sit at two depths, so deleteDir has to empty subfolders before removing them; it
        // must return true and leave no root folder.
        assertTrue(FileHelper.deleteDir(root));
        assertFalse(root.exists());
    }

    @Test
    public void cleanDirRefusesASymbolicLink() throws Exception {
        File target = folder.newFolder("target");
        File kept = new File(target, "kept.txt");
        FileHelper.writeContentToFile("kept", kept);
        File link = Files.createSymbolicLink(new File(folder.getRoot(), "link").toPath(), target.toPath()).toFile();

        // cleanDir must refuse the link instead of following it, so the file inside the target
        // survives.
        assertFalse(FileHelper.cleanDir(link));
        assertTrue(kept.exists());
    }
}
