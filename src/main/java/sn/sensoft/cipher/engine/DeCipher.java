/*
 * Decrypting front end. The constructor fixes the direction to Action.UnCipher and relies on
 * Cipherus to reject missing or incomplete parameters. deCipher() then hands a Byte[], String or
 * File to the shared dispatcher.
 */
package sn.sensoft.cipher.engine;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;

public class DeCipher extends Cipherus implements IDeCipher  {

    public DeCipher(ICipherParameters cipherParameters) throws MandatoryCipherEngineParameters, InvalidCipherEngineParametersException{
        super(Action.UnCipher, cipherParameters);
    }
    
    @Override
    public <T> T deCipher(T in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Input must be what Cipher produced with the same parameters; for CBC it must start with
        // the IV block.
        return dofinal(in);
    }
}
