package sn.sensoft.cipher.store;

/**
 * Keystore types; each constant name is the JCA keystore type passed to
 * {@link java.security.KeyStore#getInstance(String)}.
 */
public enum KeyStoreType {
    JCEKS,
    PKCS12;
}
