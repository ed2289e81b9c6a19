/*
 * Reads and writes the real settings file under src/main/resources, so it must run from the
 * project root. It checks two known settings, then that updateRessource changes both the value a
 * later read sees and the file, keeping the other entries, and that a null value throws without
 * changing the file. The finally block writes back the file's original bytes.
 */
package sn.sensoft.cipher.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

public class RessourceHelperTest {

    private static final Path SETTINGS = Paths.get("src/main/resources/configuration.properties");

    @Test
    public void readsTheSettingsAndWritesAValueALaterReadSees() throws Exception {
        RessourceHelper helper = RessourceHelper.getInstance();
        assertEquals("TRIPLE_DES_EBC", helper.getRessource(RessourceHelper.Keys.AlgoSecretKey.toString()));
        assertEquals("SHA256withRSA", helper.getRessource(RessourceHelper.Keys.Digest.toString()));

        byte[] original = Files.readAllBytes(SETTINGS);
        try {
            // The test key is new; reading AlgoSecretKey from disk afterwards shows that the
            // update rewrites the file without dropping existing entries.
            helper.updateRessource("sn.sensoft.cipher.test", "written");
            assertEquals("written", helper.getRessource("sn.sensoft.cipher.test"));
            Properties onDisk = new Properties();
            try (FileInputStream in = new FileInputStream(SETTINGS.toFile())) {
                onDisk.load(in);
            }
            assertEquals("written", onDisk.getProperty("sn.sensoft.cipher.test"));
            assertEquals("TRIPLE_DES_EBC", onDisk.getProperty(RessourceHelper.Keys.AlgoSecretKey.toString()));

            // a refused value leaves the file as it was
            byte[] before = Files.readAllBytes(SETTINGS);
            // Comparing the bytes before and after shows the null value is refused before anything
            // is written.
            assertThrows(NullPointerException.class, () -> helper.updateRessource("sn.sensoft.cipher.test", null));
            assertArrayEquals(before, Files.readAllBytes(SETTINGS));
        } finally {
            Files.write(SETTINGS, original);
        }
    }
}
