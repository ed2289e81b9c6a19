/*
 * Signature algorithm names that pair a digest with RSA, DSA or ECDSA, written in the JCA
 * Signature naming form, for example SHA256withRSA.
 */
package sn.sensoft.cipher.signature;

/**
 * Les différents type des algos Hashs
 */
public enum DigestType {
    MD2withRSA,
    MD5withRSA,
    SHA1withRSA,
    SHA224withRSA,
    SHA256withRSA,
    SHA384withRSA,
    SHA512withRSA,
    RIPEMD128withRSA,
    RIPEMD160withRSA,
    RIPEMD256withRSA,
    SHA1withDSA,
    SHA224withDSA,
    SHA256withDSA,
    SHA384withDSA,
    SHA512withDSA,
    SHA1withECDSA,
    SHA224withECDSA,
    SHA256withECDSA,
    SHA384withECDSA,
    SHA512withECDSA;

}
