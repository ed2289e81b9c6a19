/*
 * Padding names used as the third part of Algorithms' transformation string.
 */
package sn.sensoft.cipher.config;

public enum Padding {

    NoPadding,
    ISO10126Padding,
    OAEPPadding,
    PKCS1Padding,
    PKCS5Padding,
    SSL3Padding;
}
