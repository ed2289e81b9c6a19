package sn.sensoft.cipher.tool;

import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAKey;
import java.security.interfaces.RSAKey;

import javax.crypto.interfaces.DHKey;

import sn.sensoft.cipher.config.Algorithms;

public final class KeyPairGen {

    private KeyPairGen() {
    }

    /**
     * Generate keyPair with algoritm <code>alg</code> and key of size
     * <code>iKeySize</code>
     *
     * @param alg
     * @param iKeySize
     * @return
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.InvalidParameterException
     */
    public static KeyPair generateKeyPair(Algorithms alg, int iKeySize) throws NoSuchAlgorithmException, InvalidParameterException {
        // alg.getName() must be an algorithm name that KeyPairGenerator accepts.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(alg.getName());
        // Throws NoSuchAlgorithmException when no installed provider offers SHA1PRNG.
        SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");//create secure random
        // The meaning of iKeySize depends on the algorithm (modulus bits for RSA, bits of P for
        // DSA and DH). A size the generator rejects throws InvalidParameterException.
        keyPairGen.initialize(iKeySize, rand);
        return keyPairGen.generateKeyPair();
    }

    /**
     * Returns a length in bits, based on the object passed in: the modulus
     * length for RSA, the length of P for DSA and DH.
     *
     * @param pubKey
     * @return an int representing the key length
     */
    public static int getKeyLength(PublicKey pubKey) {
        if (pubKey instanceof RSAKey) {
            // For example, a 2048-bit RSA key gives 2048. EC keys match none of the checks and
            // reach the exception.
            return ((RSAKey) pubKey).getModulus().bitLength();
        }

        if (pubKey instanceof DSAKey) {
            return ((DSAKey) pubKey).getParams().getP().bitLength();
        }

        if (pubKey instanceof DHKey) {
            return ((DHKey) pubKey).getParams().getP().bitLength();
        }

        throw new IllegalArgumentException("Unknown public key");
    }

    public static int getKeyLength(PrivateKey keyParams) {
        if (keyParams instanceof RSAKey) {
            return ((RSAKey) keyParams).getModulus().bitLength();
        }

        if (keyParams instanceof DSAKey) {
            return ((DSAKey) keyParams).getParams().getP().bitLength();
        }

        if (keyParams instanceof DHKey) {
            return ((DHKey) keyParams).getParams().getP().bitLength();
        }

        throw new IllegalArgumentException("Unknown public key");
    }
}
