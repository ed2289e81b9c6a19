/*
 * Checked exception whose constructors mirror Exception's and whose error code is always
 * CryptoErrorCode.MANDATORY_PARAMETERS.
 */
package sn.sensoft.cipher.exception;

public class MandatoryCipherEngineParameters extends Exception {

    public MandatoryCipherEngineParameters() {
        super();
    }

    public MandatoryCipherEngineParameters(String msg) {
        super(msg);
    }

    public MandatoryCipherEngineParameters(String msg, Throwable ex) {
        super(msg, ex);
    }

    public MandatoryCipherEngineParameters(Throwable ex) {
        super(ex);
    }

    /**
     * The code is constant and does not say which parameter was involved.
     */
    public CryptoErrorCode getErrorCode() {
        return CryptoErrorCode.MANDATORY_PARAMETERS;
    }
}
