/*
 * Lazily created singleton that loads configuration properties from a fixed file path, returns
 * them by key and writes updates back to that same file. The Keys enum holds the property names,
 * and its toString returns the dotted key used in the file. The constructor throws
 * RuntimeException if the file is missing or cannot be read, so the first getInstance call fails.
 */
package sn.sensoft.cipher.tool;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class RessourceHelper {

    private Properties props;
    /**
     * This relative path is resolved against the process working directory, so the file is found
     * only when the process runs from the project root.
     */
    private static final String propFile = "src/main/resources/configuration.properties";

    public enum Keys {

        AlgoSecretKey("sn.sensoft.cipher.secretkey.algorithm"),
        AlgoKeyPair("sn.sensoft.cipher.keypair.algorithm"),
        KeyStorePath("sn.sensoft.cipher.keystore.path"),
        KeyStore2Path("sn.sensoft.cipher.keystore2.path"),
        KeyStorePWD("sn.sensoft.cipher.keystore.pwd"),
        SecretKeyAlias("sn.sensoft.cipher.secretkey.alias"),
        SecretKeyPWD("sn.sensoft.cipher.secretkey.pwd"),
        KeyPairAlias("sn.sensoft.cipher.keypair.alias"),
        KeyPairPWD("sn.sensoft.cipher.keypair.pwd"),
        Digest("sn.sensoft.cipher.digest");

        private String _key;

        Keys(String _key) {
            this._key = _key;
        }

        /**
         * Returns the property name rather than the constant name; for example, Keys.Digest gives
         * sn.sensoft.cipher.digest.
         */
        @Override
        public String toString() {
            return _key;
        }
    }

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RessourceHelper instance;

    public static RessourceHelper getInstance() {

        if (instance == null) {
            synchronized (RessourceHelper.class) {
                if (instance == null) {
                    instance = new RessourceHelper();
                }
            }
        }

        return instance;
    }

    private RessourceHelper() {

        FileInputStream in = null;

        try {
            in = new FileInputStream(propFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        props = new Properties();

        try {
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Closing in finally releases the file whether load succeeded or threw.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String getRessource(String key) {
        return props.getProperty(key);
    }

    public void updateRessource(String key, String newValue) throws IOException {

        // The value is set before opening, which truncates the file. The whole in-memory set is then
        // rewritten, without the file's original comments or order.
        props.setProperty(key, newValue);
        FileOutputStream out = new FileOutputStream(propFile);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }
}
