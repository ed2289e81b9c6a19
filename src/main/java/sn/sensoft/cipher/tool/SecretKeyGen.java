/*
 * Generates a symmetric key with the JCA KeyGenerator named by Algorithms.getName(), sized by
 * keySize, with the generator's default source of randomness.
 */
package sn.sensoft.cipher.tool;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import sn.sensoft.cipher.config.Algorithms;

public final class SecretKeyGen {
	
	private SecretKeyGen() {}
	
	public static SecretKey generateKey(Algorithms algorithms, int keySize)throws NoSuchAlgorithmException{
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithms.getName());
		keyGen.init(keySize);//must be 56 for des
		return keyGen.generateKey();
	}
}
