package sn.sensoft.cipher.exception;

/**
 * Error codes returned by the cipher engine exceptions.
 */
public enum CryptoErrorCode {
    INVALID_PARAMETERS,
    MANDATORY_PARAMETERS;
}
