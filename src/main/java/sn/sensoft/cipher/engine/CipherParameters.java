/*
 * Holds the algorithm and key settings as bound and constrained bean properties. Each setter first
 * asks the vetoable listeners, then stores the value, then tells the change listeners. The PROP_
 * constants name the property in each event. isValidated rechecks the current values on every
 * call, so an engine sees the state at the moment it is built. A symmetric algorithm needs a
 * secret key with key type SECRETKEY, and an asymmetric one needs a key pair with PUBLIC or
 * PRIVATE.
 */
package sn.sensoft.cipher.engine;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.security.KeyPair;

import javax.crypto.SecretKey;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;

public class CipherParameters implements ICipherParameters {

    private VetoableChangeSupport vetoableChangeSupport;
    private PropertyChangeSupport propertyChangeSupport;
    private Algorithms algorithm;
    /**
     * Property names carried in the events, letting one listener tell the four properties apart.
     */
    public static final String PROP_ALGORITHM = "algorithm";
    private SecretKey secretKey;
    public static final String PROP_SECRET_KEY = "secretKey";
    private KeyPair keyPair;
    public static final String PROP_KEYPAIR = "keyPair";
    private KeyType keyType;
    public static final String PROP_KEYTYPE = "keyType";
    /**
     * Result of the last validate() run; isValidated refreshes it before returning it.
     */
    private boolean validated = false;

    //--------------------------------------------------------------------------

    public CipherParameters() {
        // Both supports name this object as the source of their events.
        propertyChangeSupport = new PropertyChangeSupport(this);
        vetoableChangeSupport = new VetoableChangeSupport(this);
    }

    //--------------------------------------------------------------------------

    @Override
    public Algorithms getAlgorithm() {
        return algorithm;
    }

    @Override
    public void setAlgorithm(Algorithms algorithm) {
        Algorithms oldAlgorithm = this.algorithm;
        try {
            // A veto stops the change before the field is written. It is rethrown unchecked
            // because the interface setter declares no checked exception.
            vetoableChangeSupport.fireVetoableChange(PROP_ALGORITHM, oldAlgorithm, algorithm);
        } catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        this.algorithm = algorithm;
        // Sent after the write; PropertyChangeSupport sends nothing when old and new are equal and
        // non-null.
        propertyChangeSupport.firePropertyChange(PROP_ALGORITHM, oldAlgorithm, algorithm);
    }

    //-----------------------------------------------------------------------------

    @Override
    public SecretKey getSecretKey() {
        return secretKey;
    }

    @Override
    public void setSecretKey(SecretKey secretKey) {
        SecretKey oldSecretKey = this.secretKey;
        try {
            vetoableChangeSupport.fireVetoableChange(PROP_SECRET_KEY, oldSecretKey, secretKey);
        } catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        this.secretKey = secretKey;
        propertyChangeSupport.firePropertyChange(PROP_SECRET_KEY, oldSecretKey, secretKey);
    }

    //-----------------------------------------------------------------------------
    
    @Override   
    public KeyPair getKeyPair() {
        return keyPair;
    }

    @Override
    public void setKeyPair(KeyPair keyPair) throws PropertyVetoException {
        KeyPair oldKeyPair = this.keyPair;
        // Unlike the other setters, here a veto surfaces as the checked PropertyVetoException,
        // leaving the key pair unchanged.
        vetoableChangeSupport.fireVetoableChange(PROP_KEYPAIR, oldKeyPair, keyPair);
        this.keyPair = keyPair;
        propertyChangeSupport.firePropertyChange(PROP_KEYPAIR, oldKeyPair, keyPair);
    }

    //-----------------------------------------------------------------------------

    @Override
    public KeyType getKeyType() {
        return keyType;
    }

    @Override
    public void setKeyType(KeyType keyType) {
        KeyType oldKeyType = this.keyType;
        try {
            vetoableChangeSupport.fireVetoableChange(PROP_KEYTYPE, oldKeyType, keyType);
        } catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        this.keyType = keyType;
        propertyChangeSupport.firePropertyChange(PROP_KEYTYPE, oldKeyType, keyType);
    }

    //-----------------------------------------------------------------------------

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Change listeners hear each accepted change after the field is set.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    //-----------------------------------------------------------------------------

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    //-----------------------------------------------------------------------------
    
    public void addVetoableChangeListener(VetoableChangeListener listener) {
        // Vetoable listeners run before any field changes and can block it by throwing
        // PropertyVetoException.
        vetoableChangeSupport.addVetoableChangeListener(listener);
    }

    //-----------------------------------------------------------------------------
    
    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoableChangeSupport.removeVetoableChangeListener(listener);
    }

    //-----------------------------------------------------------------------------

    @Override
    public boolean isValidated() {
        // validated again each time: a setter may have changed the parameters since
        validate();
        return validated;
    }

    //-----------------------------------------------------------------------------

    private void validate() {
        // Without an algorithm there is no type to judge the keys by, so they are not looked at.
        if (algorithm == null) // if there is no Algorithm
        {
            validated = false;
            return;
        }

        switch (algorithm.getType()) // validation for algorithm type
        {
            case SYMETRIC_KEY_ALGORITHM:
                // Example: AES with a secret key but keyType PUBLIC fails here, because Cipherus
                // picks the key by keyType, not by which key is present.
                if (secretKey == null // if there is no SecretKey
                        || keyType != KeyType.SECRETKEY // or the key type is not SecretKey
                        ) {
                    validated = false;
                    return;
                }
                break;

            case ASYMETRIC_KEY_ALGORITHM:
                // Only the pair itself is checked. Cipherus.generateEngine uses keyType to choose
                // which half is used.
                if (keyPair == null // if there is no KeyPair ...
                        || keyType == null || keyType == KeyType.SECRETKEY // ... or no public or private key type
                        ) {
                    validated = false;
                    return;
                }
                break;

            // Only a Type constant added beyond the two shown would land here, and it fails
            // validation.
            default:
                validated = false;
                return;
        }

        // if Algorithm and (SecretKey or KeyPair) with its key type
        validated = true;
    }
}
