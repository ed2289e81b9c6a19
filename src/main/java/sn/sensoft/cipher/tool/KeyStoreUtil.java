package sn.sensoft.cipher.tool;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

import javax.crypto.SecretKey;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import sn.sensoft.cipher.signature.DigestType;
import sn.sensoft.cipher.store.KeyStoreGenerator;

/**
 * Puts keys into a keystore, writes the keystore back to its file, and reads keys from it.
 */
public class KeyStoreUtil {

    /**
     * Validity of the self-signed certificate that goes with a key pair.
     */
    private static final long CERTIFICATE_VALIDITY = 10L * 365 * 24 * 60 * 60 * 1000;

    private static KeyStoreUtil instance = null;

    public static KeyStoreUtil getInstance() {

        if (instance == null) {
            synchronized (KeyStoreUtil.class) {
                if (instance == null) {
                    instance = new KeyStoreUtil();
                }
            }
        }

        return instance;
    }

    private KeyStoreUtil() {
    }

    /**
     * Stores the secret key under the alias, then saves the keystore to its file.
     */
    public void saveSecretKeyInKeyStore(final KeyStore store, final String keyStorePath,
            final String keyStorePwd, final SecretKey secretKey, final String alias,
            final char[] keyPwd) throws IOException, GeneralSecurityException {

        store.setKeyEntry(alias, secretKey, keyPwd, null);
        KeyStoreGenerator.getInstance().saveKeyStore(store, keyStorePath, keyStorePwd);
    }

    /**
     * Stores the private key under the alias with a self-signed certificate of the public key,
     * signed with the digest of the settings, then saves the keystore to its file.
     */
    public void saveKeyPairInKeystore(final KeyStore store, final String keyStorePath,
            final String keyStorePwd, final KeyPair keyPair, final String alias,
            final char[] keyPwd) throws IOException, GeneralSecurityException {

        final DigestType digest = DigestType.valueOf(
                RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.Digest.toString()));
        final X500Name owner = new X500Name("CN=" + alias);
        final Date notBefore = new Date();
        final Date notAfter = new Date(notBefore.getTime() + CERTIFICATE_VALIDITY);
        final Certificate certificate;
        try {
            certificate = new JcaX509CertificateConverter().getCertificate(
                    new JcaX509v3CertificateBuilder(owner, BigInteger.valueOf(notBefore.getTime()),
                            notBefore, notAfter, owner, keyPair.getPublic())
                            .build(new JcaContentSignerBuilder(digest.name()).build(keyPair.getPrivate())));
        } catch (final OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }

        store.setKeyEntry(alias, keyPair.getPrivate(), keyPwd, new Certificate[] {certificate});
        KeyStoreGenerator.getInstance().saveKeyStore(store, keyStorePath, keyStorePwd);
    }

    /**
     * Returns the key stored under the alias, or <code>null</code> when the alias is absent.
     */
    public Key getSecretKeyFromStore(final KeyStore store, final char[] keyPwd, final String alias)
            throws GeneralSecurityException {

        return store.getKey(alias, keyPwd);
    }
}
