/*
 * Checked exception that carries the parameter array passed to its constructors, with an optional
 * message and cause, and always reports CryptoErrorCode.INVALID_PARAMETERS.
 */
package sn.sensoft.cipher.exception;

public class InvalidCipherEngineParametersException extends Exception {
    
    /**
     * Holds the array reference as passed in, which may be null.
     */
    private Object[] parameters;
    
    public InvalidCipherEngineParametersException(Object[] parameters, Throwable ex) {
        super(ex);
        this.parameters = parameters;
    }
    
    public InvalidCipherEngineParametersException(Object[] parameters, String msg, Throwable ex) {
        super(msg, ex);
        this.parameters = parameters;
    }
    
    public InvalidCipherEngineParametersException(Object[] parameters, String msg) {
        super(msg);
        this.parameters = parameters;
    }

    public InvalidCipherEngineParametersException(Object[] parameters) {
        this.parameters = parameters;
    }

    /**
     * The code is fixed, whichever constructor built the instance.
     */
    public CryptoErrorCode getErrorCode() {
        return CryptoErrorCode.INVALID_PARAMETERS;
    }
}
