/*
 * Encrypting front end. The constructor fixes the direction to Action.Cipher and relies on
 * Cipherus to reject missing or incomplete parameters. cipher() then hands a Byte[], String or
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

public class Cipher extends Cipherus implements ICipher {
    
    public Cipher(ICipherParameters cipherParameters) throws MandatoryCipherEngineParameters, InvalidCipherEngineParametersException{
        super(Action.Cipher, cipherParameters);
    }
    
    @Override
    public <T> T cipher(T in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // The result has the same type as the input; any other input type raises
        // UnsupportedOperationException.
        return dofinal(in);
    }

}
