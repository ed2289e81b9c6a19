/*
 * Checks the key generation helpers. getKeyLength must report 2048 bits for both halves of RSA and
 * DSA pairs made at their default size, and throw IllegalArgumentException for elliptic-curve
 * keys. SecretKeyGen must return keys whose algorithm name and encoded length match the request.
 */
package sn.sensoft.cipher.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

import sn.sensoft.cipher.config.Algorithms;

public class KeyGenTest {

    @Test
    public void keyPairLengthsFollowTheAlgorithm() throws Exception {
        KeyPair rsa = KeyPairGen.generateKeyPair(Algorithms.RSA, Algorithms.RSA.getDefaultKeySize());
        assertEquals(2048, KeyPairGen.getKeyLength(rsa.getPublic()));
        assertEquals(2048, KeyPairGen.getKeyLength(rsa.getPrivate()));

        KeyPair dsa = KeyPairGen.generateKeyPair(Algorithms.DSA, Algorithms.DSA.getDefaultKeySize());
        assertEquals(2048, KeyPairGen.getKeyLength(dsa.getPublic()));
        assertEquals(2048, KeyPairGen.getKeyLength(dsa.getPrivate()));

        // The EC pair comes straight from the JDK generator, because only RSA and DSA pairs are
        // made through KeyPairGen here.
        KeyPair ec = KeyPairGenerator.getInstance("EC").generateKeyPair();
        assertThrows(IllegalArgumentException.class, () -> KeyPairGen.getKeyLength(ec.getPublic()));
        assertThrows(IllegalArgumentException.class, () -> KeyPairGen.getKeyLength(ec.getPrivate()));
    }

    @Test
    public void secretKeyHasTheAlgorithmAndSize() throws Exception {
        assertEquals("DESede", SecretKeyGen.generateKey(Algorithms.TRIPLE_DES_EBC, 168).getAlgorithm());
        // Each DES key byte carries one parity bit, so 168 bits encode as 24 bytes (7 × 24 = 168)
        // and 56-bit DES as 8 bytes (7 × 8 = 56).
        assertEquals(24, SecretKeyGen.generateKey(Algorithms.TRIPLE_DES_EBC, 168).getEncoded().length);
        assertEquals(8, SecretKeyGen.generateKey(Algorithms.DES, 56).getEncoded().length);
    }
}
