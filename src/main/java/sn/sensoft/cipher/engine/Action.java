/*
 * Direction of a Cipherus engine, also appended to output file names.
 */
package sn.sensoft.cipher.engine;

public enum Action{Cipher,UnCipher}
