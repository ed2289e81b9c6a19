package sn.sensoft.cipher.engine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import sn.sensoft.cipher.config.KeyType;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.FileHelper;

public abstract class Cipherus {

    private Action action;
    private ICipherParameters cipherParameters;
    private javax.crypto.Cipher cipher = null;

    // Bouncy Castle serves the transformations the JDK lacks, such as RSA/NONE/NoPadding.
    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    //--------------------------------------------------------------------------
    protected  Cipherus(Action action, ICipherParameters cipherParameters)  throws MandatoryCipherEngineParameters,
                                                                                   InvalidCipherEngineParametersException {
        if (action == null || cipherParameters == null) {
            throw new MandatoryCipherEngineParameters();
        }
        this.action = action;

        if (!cipherParameters.isValidated()) {
            throw new InvalidCipherEngineParametersException(new Object[]{cipherParameters});
        }
        this.cipherParameters = cipherParameters;
    }
    
    //--------------------------------------------------------------------------
    
     private String dofinal(String in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
         
        Byte[] out = dofinal(Converter.convert(in.getBytes(StandardCharsets.ISO_8859_1)));

        return new String(Converter.convert(out), StandardCharsets.ISO_8859_1);
    }

    //--------------------------------------------------------------------------
    
    private File dofinal(File in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException{
        
        String contains = dofinal(FileHelper.getContains(in));
        
        File out = new File(in.getAbsolutePath()+'.'+action);
        
        FileHelper.writeContains(out, contains);
        
        return out;
    }

    //--------------------------------------------------------------------------
     
    private Byte[] dofinal(Byte[] in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        
        byte[] bytes = Converter.convert(in);
        return Converter.convert(getCipher().doFinal(bytes));
    }

    //--------------------------------------------------------------------------

    protected <T> T dofinal(T in) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        
        if (in instanceof Byte[])
            return (T) dofinal((Byte[]) in);
        else if (in instanceof String)
            return (T) dofinal((String) in);
        else if (in instanceof File)
            return (T) dofinal((File) in);
        
        else throw new UnsupportedOperationException("Not supported yet.");   
    }

    //-----------------------------------------------------------------------------
    
    private void generateEngine() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        cipher = javax.crypto.Cipher.getInstance(cipherParameters.getAlgorithm().toString());
        
        int mode = action == Action.Cipher ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;

        Key key = null;

        switch (cipherParameters.getKeyType()) {
                                          
            case PUBLIC:    key = cipherParameters.getKeyPair().getPublic();    break;    
            case PRIVATE:   key = cipherParameters.getKeyPair().getPrivate();   break;
            case SECRETKEY: key = cipherParameters.getSecretKey();              break;
        }

        cipher.init(mode, key);
    }

    //--------------------------------------------------------------------------

    private javax.crypto.Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        if (cipher == null) {
            synchronized (this) {
                if (cipher == null) {
                    generateEngine();
                }
            }
        }
        return cipher;
    }
}
