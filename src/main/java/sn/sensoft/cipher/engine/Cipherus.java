/*
 * Shared engine behind Cipher and DeCipher. The constructor fixes the direction and rejects
 * missing or incomplete parameters. dofinal(T) sends a Byte[], String or File to an overload; the
 * String and File overloads turn their input into bytes and go through the Byte[] overload, which
 * runs javax.crypto.Cipher. For modes other than CBC, one engine is built on first use and reused.
 * For CBC, a new engine is built on each call: encryption puts the random IV in front of the
 * output, and decryption reads it back from there. The Byte[] work is synchronized because every
 * path shares the cipher field.
 */
package sn.sensoft.cipher.engine;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import sn.sensoft.cipher.config.KeyType;
import sn.sensoft.cipher.config.Mode;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.tool.Converter;

public abstract class Cipherus {

    private Action action;
    private ICipherParameters cipherParameters;
    /**
     * Set by generateEngine: once, lazily, for modes other than CBC, or again for each CBC
     * message.
     */
    private javax.crypto.Cipher cipher = null;

    // Bouncy Castle serves the transformations the JDK lacks, such as RSA/NONE/NoPadding.
    static {
        // Security.addProvider puts Bouncy Castle last in preference order, so JDK providers still
        // serve the algorithms they know.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    //--------------------------------------------------------------------------
    protected  Cipherus(Action action, ICipherParameters cipherParameters)  throws MandatoryCipherEngineParameters,
                                                                                   InvalidCipherEngineParametersException {
        // Both are checked before validation, so a null parameters object raises
        // MandatoryCipherEngineParameters instead of a NullPointerException.
        if (action == null || cipherParameters == null) {
            throw new MandatoryCipherEngineParameters();
        }
        this.action = action;

        // Parameters must be complete when the engine is built; changes made to them later are not
        // checked again here.
        if (!cipherParameters.isValidated()) {
            throw new InvalidCipherEngineParametersException(new Object[]{cipherParameters});
        }
        this.cipherParameters = cipherParameters;
    }
    
    //--------------------------------------------------------------------------
    
     private String dofinal(String in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
         
        // The clear text uses the platform charset; the ciphered text holds one char per byte (ISO-8859-1).
        boolean ciphering = action == Action.Cipher;
        Byte[] out = dofinal(Converter.convert(ciphering ? in.getBytes() : in.getBytes(StandardCharsets.ISO_8859_1)));

        // Example: 16 ciphered bytes give a 16-char string whatever their values, and deciphering
        // maps those chars back to the same 16 bytes.
        return ciphering ? new String(Converter.convert(out), StandardCharsets.ISO_8859_1) : new String(Converter.convert(out));
    }

    //--------------------------------------------------------------------------
    
    private File dofinal(File in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException{
        
        // Output goes next to the input: a.txt becomes a.txt.Cipher or a.txt.UnCipher, and
        // Files.write overwrites an existing file of that name.
        File out = new File(in.getAbsolutePath()+'.'+action);

        try {
            // The file's bytes as they are, so that any content comes back whole.
            Byte[] contains = dofinal(Converter.convert(Files.readAllBytes(in.toPath())));

            Files.write(out.toPath(), Converter.convert(contains));
        } catch (IOException ex) {
            // Turning IO failures into unchecked exceptions keeps this overload's throws list the
            // same as the others'.
            throw new UncheckedIOException(ex);
        }

        return out;
    }

    //--------------------------------------------------------------------------
     
    private synchronized Byte[] dofinal(Byte[] in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        
        // The whole message goes through one doFinal call, so it must fit in memory.
        byte[] bytes = Converter.convert(in);
        // Only CBC carries a vector in each message. Other modes reuse the engine, which doFinal
        // resets to its initialized state for the next call.
        if (cipherParameters.getAlgorithm().getMode() != Mode.CBC) {
            return Converter.convert(getCipher().doFinal(bytes));
        }
        // CBC: an engine per message; the ciphered bytes start with its random vector, one block long.
        if (action == Action.Cipher) {
            // Passing null lets the provider draw a random IV during init, which getIV then
            // returns.
            generateEngine(null);
            byte[] iv = cipher.getIV();
            byte[] out = cipher.doFinal(bytes);
            // Example for TRIPLE_DES_CBC: 20 clear bytes pad to 24 ciphered bytes, and with the
            // 8-byte IV in front the result is 32 bytes.
            return Converter.convert(ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array());
        }
        // The ciphered bytes are passed in so their first block becomes the IV.
        generateEngine(bytes);
        int ivLength = cipher.getBlockSize();
        // Only the bytes after the IV are deciphered: 32 DESede input bytes give an 8-byte IV and
        // 24 bytes to decipher.
        return Converter.convert(cipher.doFinal(bytes, ivLength, bytes.length - ivLength));
    }

    //--------------------------------------------------------------------------

    protected <T> T dofinal(T in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        
        // Dispatch is by runtime type, and each overload returns the type it was given, so the
        // cast back to T matches.
        if (in instanceof Byte[])
            return (T) dofinal((Byte[]) in);
        else if (in instanceof String)
            return (T) dofinal((String) in);
        else if (in instanceof File)
            return (T) dofinal((File) in);
        
        else throw new UnsupportedOperationException("Not supported yet.");   
    }

    //-----------------------------------------------------------------------------
    
    /**
     * @param ciphered the ciphered bytes whose first block is the vector to decipher with, or null
     *                 for an engine that needs none or picks its own.
     */
    private void generateEngine(byte[] ciphered) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        // The string from Algorithms.toString sets algorithm, mode and padding together, for
        // example DESede/CBC/PKCS5Padding.
        cipher = javax.crypto.Cipher.getInstance(cipherParameters.getAlgorithm().toString());
        
        int mode = action == Action.Cipher ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;

        Key key = null;

        // keyType chooses the key. Validation at construction required a secret key for SECRETKEY
        // and a key pair for PUBLIC or PRIVATE.
        switch (cipherParameters.getKeyType()) {
                                          
            case PUBLIC:    key = cipherParameters.getKeyPair().getPublic();    break;    
            case PRIVATE:   key = cipherParameters.getKeyPair().getPrivate();   break;
            case SECRETKEY: key = cipherParameters.getSecretKey();              break;
        }

        if (ciphered != null) {
            try {
                // Only the first block of the ciphered bytes is read as the IV. A rejected vector
                // is rethrown as InvalidKeyException so it fits the declared exceptions.
                cipher.init(mode, key, new IvParameterSpec(ciphered, 0, cipher.getBlockSize()));
            } catch (InvalidAlgorithmParameterException ex) {
                throw new InvalidKeyException(ex);
            }
        } else {
            cipher.init(mode, key);
        }
    }

    //--------------------------------------------------------------------------

    private javax.crypto.Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // The engine is built once, on first use outside CBC; the second check inside the lock
        // keeps two threads from both building it.
        if (cipher == null) {
            synchronized (this) {
                if (cipher == null) {
                    generateEngine(null);
                }
            }
        }
        return cipher;
    }
}
