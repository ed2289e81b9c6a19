/*
 * Checks KeyStoreGenerator against a file in a temporary folder. A new JCEKS store reads back
 * empty, a secret key saved into it reads back with the same encoded bytes, and loading with the
 * wrong store password throws IOException. It also checks that both KeyStoreType constants are
 * available and that getAvailableTypes lists them in enum order.
 */
package sn.sensoft.cipher.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.tool.SecretKeyGen;

public class KeyStoreGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedKeyIsThereAfterLoadingAndAWrongPasswordFails() throws Exception {
        String path = folder.getRoot() + "/store.jceks";
        KeyStoreGenerator generator = KeyStoreGenerator.getInstance();
        KeyStore created = generator.createKeyStore(path, "secret", KeyStoreType.JCEKS);
        // createKeyStore must already have written the file, since loading it right away finds it
        // with zero entries.
        assertEquals(0, generator.loadKeyStore(path, "secret", KeyStoreType.JCEKS).size());

        SecretKey key = SecretKeyGen.generateKey(Algorithms.AES, 128);
        created.setKeyEntry("aes", key, "keypwd".toCharArray(), null);
        // The entry reaches the disk only through saveKeyStore; without this call the load below
        // finds no "aes" key.
        generator.saveKeyStore(created, path, "secret");

        KeyStore loaded = generator.loadKeyStore(path, "secret", KeyStoreType.JCEKS);
        assertArrayEquals(key.getEncoded(), loaded.getKey("aes", "keypwd".toCharArray()).getEncoded());
        assertThrows(IOException.class, () -> generator.loadKeyStore(path, "wrong", KeyStoreType.JCEKS));
    }

    @Test
    public void jdkTypesAreAvailable() {
        assertTrue(KeyStoreGenerator.isAvailable(KeyStoreType.JCEKS));
        assertTrue(KeyStoreGenerator.isAvailable(KeyStoreType.PKCS12));
        assertEquals(Arrays.asList(KeyStoreType.values()), Arrays.asList(KeyStoreGenerator.getAvailableTypes()));
    }
}
