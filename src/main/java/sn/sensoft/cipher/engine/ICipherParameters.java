/*
 * Algorithm and key settings read by an engine; Cipherus rejects any instance whose isValidated
 * returns false.
 */
package sn.sensoft.cipher.engine;

import java.beans.PropertyVetoException;
import java.security.KeyPair;

import javax.crypto.SecretKey;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;

public interface ICipherParameters {

    public Algorithms getAlgorithm();

    public void setAlgorithm(Algorithms algorithm);

    public SecretKey getSecretKey();

    public void setSecretKey(SecretKey secretKey);
    
    public KeyPair getKeyPair();
    
    /**
     * The only setter that lets a veto surface as a checked exception.
     */
    public void setKeyPair(KeyPair keyPair) throws PropertyVetoException;

    public KeyType getKeyType();

    public void setKeyType(KeyType keyType);
    
    public boolean isValidated();
}
