package sn.sensoft.cipher.engine;

import java.beans.PropertyVetoException;
import java.security.KeyPair;

import javax.crypto.SecretKey;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;

// this class is a lightweight implementation of ICipherParameters interface
// it does not support events/listeners available in Java SE and Java EE 
// however, it does implement a minimal validation strategy via the isValidated method

public class MobileCipherParameters implements ICipherParameters {

    private Algorithms algorithm;
    private SecretKey secretKey;
    private KeyPair keyPair;
    private KeyType keyType;
    private boolean validated = false;

    @Override
    public Algorithms getAlgorithm() {
        return algorithm;
    }

    @Override
    public void setAlgorithm(Algorithms algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public SecretKey getSecretKey() {
        return secretKey;
    }

    @Override
    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public KeyPair getKeyPair() {
        return keyPair;
    }

    @Override
    public void setKeyPair(KeyPair keyPair) throws PropertyVetoException {
        this.keyPair = keyPair;
    }

    @Override
    public KeyType getKeyType() {
        return keyType;
    }

    @Override
    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    @Override
    public boolean isValidated() {
        // validated again each time: a setter may have changed the parameters since
        validate();
        return validated;
    }

    private void validate() {
        if (algorithm == null) // if there is no Algorithm
        {
            validated = false;
            return;
        }

        switch (algorithm.getType()) // validation for algorithm type
        {
            case SYMETRIC_KEY_ALGORITHM:
                if (secretKey == null // if there is no SecretKey
                        || keyType != KeyType.SECRETKEY // or the key type is not SecretKey
                        ) {
                    validated = false;
                    return;
                }
                break;

            case ASYMETRIC_KEY_ALGORITHM:
                if (keyPair == null // if there is no KeyPair ...
                        || keyType == null || keyType == KeyType.SECRETKEY // ... or no public or private key type
                        ) {
                    validated = false;
                    return;
                }
                break;

            default:
                validated = false;
                return;
        }

        // if Algorithm and (SecretKey or KeyPair) with its key type
        validated = true;
    }
}
