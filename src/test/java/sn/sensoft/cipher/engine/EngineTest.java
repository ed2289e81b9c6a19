/*
 * Drives Cipher and DeCipher directly with parameter objects built in the test. It covers
 * secret-key round trips over bytes, strings and files, an RSA key pair round trip, the exceptions
 * and error codes raised for missing or inconsistent parameters, and the vetoable-change support
 * of CipherParameters. secretKeyParameters gives the common setup of algorithm, SECRETKEY type and
 * a fresh key, so each call holds a different key.
 */
package sn.sensoft.cipher.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;
import sn.sensoft.cipher.exception.CryptoErrorCode;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.KeyPairGen;
import sn.sensoft.cipher.tool.SecretKeyGen;

public class EngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Defaults to TRIPLE_DES_EBC, the same algorithm the settings name for the secret key in
     * RessourceHelperTest.
     */
    private static ICipherParameters secretKeyParameters() throws Exception {
        return secretKeyParameters(Algorithms.TRIPLE_DES_EBC);
    }

    private static ICipherParameters secretKeyParameters(Algorithms algorithm) throws Exception {
        ICipherParameters params = new CipherParameters();
        params.setAlgorithm(algorithm);
        params.setKeyType(KeyType.SECRETKEY);
        // The size comes from the enum, so each algorithm used here needs a default key size that
        // SecretKeyGen accepts.
        params.setSecretKey(SecretKeyGen.generateKey(algorithm, algorithm.getDefaultKeySize()));
        return params;
    }

    @Test
    public void bytesRoundTrip() throws Exception {
        // ECB, CBC (its vector travels with the ciphered bytes) and AES, declared without a mode
        for (Algorithms algorithm : new Algorithms[] {Algorithms.TRIPLE_DES_EBC, Algorithms.TRIPLE_DES_CBC, Algorithms.AES}) {
            ICipherParameters params = secretKeyParameters(algorithm);
            Byte[] data = Converter.convert(new byte[] {0, -1, 42, 127, -128});
            // One params object serves both directions; a DeCipher built from another call to
            // secretKeyParameters would hold a different key.
            assertArrayEquals(data, new DeCipher(params).deCipher(new Cipher(params).cipher(data)));
        }
    }

    @Test
    public void stringsRoundTrip() throws Exception {
        ICipherParameters params = secretKeyParameters();
        for (String text : new String[] {"Reçu n° 12", "", "Élève à l'école", "Le cœur : 5 €"}) {
            String ciphered = new Cipher(params).cipher(text);
            // The ciphered string must differ from the plain text even for the empty string, so
            // empty input still gives non-empty output.
            assertNotEquals(text, ciphered);
            assertEquals(text, new DeCipher(params).deCipher(ciphered));
        }
    }

    @Test
    public void fileRoundTrip() throws Exception {
        ICipherParameters params = secretKeyParameters();
        // any bytes, not only text
        byte[] content = {'R', 'e', (byte) 0xE7, 'u', 0, -1, (byte) 0xC3, 42, '\n'};
        File in = folder.newFile("recu.bin");
        Files.write(in.toPath(), content);

        File ciphered = new Cipher(params).cipher(in);
        // The output file is the input path with ".Cipher" appended, and deciphering appends
        // ".UnCipher" to that; the test depends on these exact names and on both files sitting
        // next to the input.
        assertEquals(in.getAbsolutePath() + ".Cipher", ciphered.getAbsolutePath());
        assertFalse(Arrays.equals(content, Files.readAllBytes(ciphered.toPath())));
        File back = new DeCipher(params).deCipher(ciphered);
        assertEquals(in.getAbsolutePath() + ".Cipher.UnCipher", back.getAbsolutePath());
        assertArrayEquals(content, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void keyPairRoundTrip() throws Exception {
        // A 1024-bit key keeps generation quick, and the 15-byte message fits in a single RSA
        // block of that size.
        KeyPair pair = KeyPairGen.generateKeyPair(Algorithms.RSA, 1024);
        ICipherParameters encrypt = new MobileCipherParameters();
        encrypt.setAlgorithm(Algorithms.RSA);
        encrypt.setKeyPair(pair);
        // The encrypting side is marked PUBLIC and the decrypting side PRIVATE over the same pair,
        // so KeyType picks which half each engine uses.
        encrypt.setKeyType(KeyType.PUBLIC);
        ICipherParameters decrypt = new MobileCipherParameters();
        decrypt.setAlgorithm(Algorithms.RSA);
        decrypt.setKeyPair(pair);
        decrypt.setKeyType(KeyType.PRIVATE);

        Byte[] data = Converter.convert("Sensoft bokouci".getBytes("UTF-8"));
        assertArrayEquals(data, new DeCipher(decrypt).deCipher(new Cipher(encrypt).cipher(data)));
    }

    @Test
    public void refusals() throws Exception {
        // A null parameter object is refused with MANDATORY_PARAMETERS, whereas parameters that
        // exist but are incomplete give INVALID_PARAMETERS below.
        assertEquals(CryptoErrorCode.MANDATORY_PARAMETERS,
                assertThrows(MandatoryCipherEngineParameters.class, () -> new Cipher(null)).getErrorCode());

        ICipherParameters noKey = new MobileCipherParameters();
        noKey.setAlgorithm(Algorithms.RSA);
        // RSA with no key pair is invalid for DeCipher, and a blank CipherParameters with no
        // algorithm is invalid for Cipher.
        assertEquals(CryptoErrorCode.INVALID_PARAMETERS,
                assertThrows(InvalidCipherEngineParametersException.class, () -> new DeCipher(noKey)).getErrorCode());
        assertEquals(CryptoErrorCode.INVALID_PARAMETERS,
                assertThrows(InvalidCipherEngineParametersException.class, () -> new Cipher(new CipherParameters())).getErrorCode());

        // a secret key without its key type, then a key pair type for a secret key algorithm
        ICipherParameters noKeyType = new MobileCipherParameters();
        noKeyType.setAlgorithm(Algorithms.TRIPLE_DES_EBC);
        noKeyType.setSecretKey(SecretKeyGen.generateKey(Algorithms.TRIPLE_DES_EBC, 168));
        assertThrows(InvalidCipherEngineParametersException.class, () -> new Cipher(noKeyType));
        ICipherParameters wrongKeyType = secretKeyParameters();
        wrongKeyType.setKeyType(KeyType.PUBLIC);
        assertThrows(InvalidCipherEngineParametersException.class, () -> new Cipher(wrongKeyType));

        Cipher engine = new Cipher(secretKeyParameters());
        // An Integer is not a supported input, and cipher must throw UnsupportedOperationException
        // for it.
        assertThrows(UnsupportedOperationException.class, () -> engine.cipher(Integer.valueOf(5)));
    }

    @Test
    public void vetoingListenerStopsTheChange() throws Exception {
        CipherParameters params = new CipherParameters();
        // This listener vetoes every change, so each setter call below must fail.
        params.addVetoableChangeListener(event -> {
            throw new PropertyVetoException("refused", event);
        });
        // setAlgorithm reports the veto as a RuntimeException while setKeyPair throws
        // PropertyVetoException itself; both must leave the value null, so the veto has to be
        // checked before the field is assigned.
        assertThrows(RuntimeException.class, () -> params.setAlgorithm(Algorithms.AES));
        assertThrows(PropertyVetoException.class, () -> params.setKeyPair(KeyPairGen.generateKeyPair(Algorithms.RSA, 1024)));
        assertNull(params.getAlgorithm());
        assertNull(params.getKeyPair());
    }
}
