package sn.sensoft.cipher.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.beans.PropertyVetoException;
import java.io.File;
import java.security.KeyPair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;
import sn.sensoft.cipher.exception.CryptoErrorCode;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.FileHelper;
import sn.sensoft.cipher.tool.KeyPairGen;
import sn.sensoft.cipher.tool.SecretKeyGen;

public class EngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ICipherParameters secretKeyParameters() throws Exception {
        ICipherParameters params = new CipherParameters();
        params.setAlgorithm(Algorithms.TRIPLE_DES_EBC);
        params.setKeyType(KeyType.SECRETKEY);
        params.setSecretKey(SecretKeyGen.generateKey(Algorithms.TRIPLE_DES_EBC, 168));
        return params;
    }

    @Test
    public void bytesRoundTrip() throws Exception {
        ICipherParameters params = secretKeyParameters();
        Byte[] data = Converter.convert(new byte[] {0, -1, 42, 127, -128});
        assertArrayEquals(data, new DeCipher(params).deCipher(new Cipher(params).cipher(data)));
    }

    @Test
    public void stringsRoundTrip() throws Exception {
        ICipherParameters params = secretKeyParameters();
        for (String text : new String[] {"Reçu n° 12", "", "Élève à l'école"}) {
            String ciphered = new Cipher(params).cipher(text);
            assertNotEquals(text, ciphered);
            assertEquals(text, new DeCipher(params).deCipher(ciphered));
        }
    }

    @Test
    public void fileRoundTrip() throws Exception {
        ICipherParameters params = secretKeyParameters();
        String text = "Reçu n° 12\nTotal à payer : 5 000 F\n";
        File in = folder.newFile("recu.txt");
        FileHelper.writeContentToFile(text, in);

        File ciphered = new Cipher(params).cipher(in);
        assertEquals(in.getAbsolutePath() + ".Cipher", ciphered.getAbsolutePath());
        assertNotEquals(text, FileHelper.getContains(ciphered));
        File back = new DeCipher(params).deCipher(ciphered);
        assertEquals(in.getAbsolutePath() + ".Cipher.UnCipher", back.getAbsolutePath());
        assertEquals(text, FileHelper.getContains(back));
    }

    @Test
    public void keyPairRoundTrip() throws Exception {
        KeyPair pair = KeyPairGen.generateKeyPair(Algorithms.RSA, 1024);
        ICipherParameters encrypt = new MobileCipherParameters();
        encrypt.setAlgorithm(Algorithms.RSA);
        encrypt.setKeyPair(pair);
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
        assertEquals(CryptoErrorCode.MANDATORY_PARAMETERS,
                assertThrows(MandatoryCipherEngineParameters.class, () -> new Cipher(null)).getErrorCode());

        ICipherParameters noKey = new MobileCipherParameters();
        noKey.setAlgorithm(Algorithms.RSA);
        assertEquals(CryptoErrorCode.INVALID_PARAMETERS,
                assertThrows(InvalidCipherEngineParametersException.class, () -> new DeCipher(noKey)).getErrorCode());
        assertEquals(CryptoErrorCode.INVALID_PARAMETERS,
                assertThrows(InvalidCipherEngineParametersException.class, () -> new Cipher(new CipherParameters())).getErrorCode());

        Cipher engine = new Cipher(secretKeyParameters());
        assertThrows(UnsupportedOperationException.class, () -> engine.cipher(Integer.valueOf(5)));
    }

    @Test
    public void vetoingListenerStopsTheChange() throws Exception {
        CipherParameters params = new CipherParameters();
        params.addVetoableChangeListener(event -> {
            throw new PropertyVetoException("refused", event);
        });
        assertThrows(RuntimeException.class, () -> params.setAlgorithm(Algorithms.AES));
        assertThrows(PropertyVetoException.class, () -> params.setKeyPair(KeyPairGen.generateKeyPair(Algorithms.RSA, 1024)));
        assertNull(params.getAlgorithm());
        assertNull(params.getKeyPair());
    }
}
