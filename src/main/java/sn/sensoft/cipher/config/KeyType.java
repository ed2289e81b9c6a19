/*
 * Selects which key the engine takes: a key-pair half or the secret key.
 */
package sn.sensoft.cipher.config;

public enum KeyType {PUBLIC,PRIVATE,SECRETKEY}
