package sn.sensoft.cipher.store;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates, loads and saves keystores.
 *
 */
public class KeyStoreGenerator {

    /**
     * Available keystore types map.
     */
    private static final Map<KeyStoreType, Boolean> AVAILABLE_TYPES = new HashMap<KeyStoreType, Boolean>();

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static KeyStoreGenerator instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static KeyStoreGenerator getInstance() {

        if (instance == null) {
            synchronized (KeyStoreGenerator.class) {
                if (instance == null) {
                    instance = new KeyStoreGenerator();
                }
            }
        }

        return instance;
    }

    /**
     * Private default constructor for utility class.
     */
    private KeyStoreGenerator() {
    }

    /**
     * Creates an empty (<code>null</code>) password protected KeyStore and
     * saves it to the given file with the given password.
     *
     * @param name the file name to create
     * @param password password of keystore file to access in later time
     * @param type the type of keystore
     * @return the keystore fully initialized
     * @throws FileNotFoundException
     * @throws KeyStoreException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    public KeyStore createKeyStore(final String name, final String password,
            final KeyStoreType type) throws FileNotFoundException,
            KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException {

        FileOutputStream fOut = null;

        try {

            final char[] _password = password.toCharArray();
            // Opening the stream creates the file, or truncates an existing one, before the
            // keystore type is resolved.
            fOut = new FileOutputStream(name);

            // Unlike loadKeyStore, this neither tries the BC provider first nor records
            // availability in AVAILABLE_TYPES.
            final KeyStore keystore = KeyStore.getInstance(type.name());
            // A null stream makes load initialise an empty keystore; store throws
            // KeyStoreException on a keystore that was never loaded.
            keystore.load(null, _password);
            keystore.store(fOut, _password);

            return keystore;

        } finally {

            if (fOut != null) {
                fOut.close();
            }
        }
    }

    /**
     * Returns the KeyStore instance for the given type.
     *
     * <p>For keystore "PKCS12" the Bouncy Castle provider ("BC") is tried first;
     * if it is not installed, the default provider is used.
     * The availability of the type is recorded in {@link #AVAILABLE_TYPES}.
     *
     * @param keyStoreType the keystore type.
     * @return the {@link KeyStore} instance.
     * @throws KeyStoreException if there is a problem retrieving the keystore.
     */
    private static KeyStore getKeyStoreImpl(final KeyStoreType keyStoreType)
            throws KeyStoreException {
        KeyStore keyStore = null;
        // Only a missing BC provider falls back to the default provider; a KeyStoreException from
        // BC propagates.
        if (keyStoreType == KeyStoreType.PKCS12) {
            try {
                keyStore = KeyStore.getInstance(keyStoreType.name(), "BC");
            } catch (NoSuchProviderException ex) {
                // no problems, we just keep on going to use the Java Provider
            }
        }
        if (keyStore == null) {
            try {
                keyStore = KeyStore.getInstance(keyStoreType.name());
            } catch (KeyStoreException e) {
                // The entry is recorded before rethrowing so isAvailable can read it after
                // catching the exception.
                AVAILABLE_TYPES.put(keyStoreType, Boolean.FALSE);
                throw e;
            }
        }
        // Reached only once an instance was obtained from either provider.
        AVAILABLE_TYPES.put(keyStoreType, Boolean.TRUE);
        return keyStore;
    }

    /**
     * Indicates if the given type of keystore is available or not.
     *
     * @param keyStoreType the type of keystore to check
     * @return <tt>true</tt> if available, <tt>false</tt> if not.
     */
    public static boolean isAvailable(final KeyStoreType keyStoreType) {
        // Each type is probed at most once; later calls return the cached answer.
        final Boolean available;
        if ((available = AVAILABLE_TYPES.get(keyStoreType)) != null) {
            return available.booleanValue();
        }
        try {
            getKeyStoreImpl(keyStoreType);
        } catch (final KeyStoreException ex) {
            // If KeyStoreException is thrown, the entry is already filled in AVAILABLE_TYPES
        }
        // Relies on getKeyStoreImpl having stored an entry on both the success and the failure
        // path.
        return AVAILABLE_TYPES.get(keyStoreType).booleanValue();
    }

    /**
     * Indicates which types of keystore are available and safe to use in the
     * system.
     *
     * @return an array containing all available keystore types.
     */
    public static KeyStoreType[] getAvailableTypes() {
        // The result follows the declaration order of KeyStoreType, and probing creates a KeyStore
        // instance for each type not yet cached.
        final ArrayList<KeyStoreType> available = new ArrayList<KeyStoreType>();
        for (final KeyStoreType type : KeyStoreType.values()) {
            if (isAvailable(type)) {
                available.add(type);
            }
        }

        // Returns an empty array, never null, when no type is available.
        return available.toArray(new KeyStoreType[available.size()]);

    }

    /**
     * Loads a KeyStore from the given file taking the password protecting the
     * keystore given.
     *
     * @param name name of keystore file to load
     * @param password password of keystore file to access
     * @param type type of keystore to load
     * @return the keystore fully initialized
     * @throws FileNotFoundException
     * @throws KeyStoreException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    public KeyStore loadKeyStore(final String name, final String password,
            final KeyStoreType type) throws FileNotFoundException,
            KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException {

        FileInputStream fIn = null;

        try {
            // The password is converted before the file is opened, so a null password fails
            // without touching the file.
            final char[] _password = password.toCharArray();
            fIn = new FileInputStream(name);

            // Goes through getKeyStoreImpl, so PKCS12 prefers BC and the availability cache is
            // updated.
            final KeyStore keystore = getKeyStoreImpl(type);
            keystore.load(fIn, _password);

            return keystore;

        } finally {

            if (fIn != null) {
                try {
                    // A close failure is swallowed so it cannot hide a load exception or discard a
                    // keystore that loaded.
                    fIn.close();
                } catch (final IOException ex) {
                    // Ignored ...
                }
            }
        }
    }

    /**
     * Save a keystore in the filesystem.
     *
     * @param keystore The keystore to save
     * @param name name of keystore file to store
     * @param password password of keystore file to access
     * @return the given keystore
     * @throws FileNotFoundException
     * @throws KeyStoreException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    public KeyStore saveKeyStore(final KeyStore keystore, final String name,
            final String password) throws FileNotFoundException,
            KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException {

        FileOutputStream fOut = null;

        try {

            // Opening truncates an existing file, so a failed store leaves it incomplete rather
            // than unchanged.
            fOut = new FileOutputStream(name);
            final char[] _password = password.toCharArray();
            keystore.store(fOut, _password);
            return keystore;

        } finally {

            if (fOut != null) {
                fOut.close();
            }
        }
    }
}
