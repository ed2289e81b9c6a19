/*
 * Runs a round trip: a sample string is encrypted and decrypted with BOWrapper, which uses the
 * secret key in its configured keystore. The Base64 key from getSecretKet is then handed to
 * FOWrapper, which decrypts the same ciphertext, and each result is printed for comparison.
 */
package sn.sensoft.cipher;

import sn.sensoft.cipher.tool.Converter;

public class App {
	public static void main(String[] args) {
		try {
			String input ="Sensoft bokouci";
			System.out.println("Input message : "+input);
			//Encryption
			Byte[] output = BOWrapper.encrypt(Converter.convert(input.getBytes()));
			System.out.println("Ciphered message "+ new String(Converter.convert(output)));			
			//Decryption
			Byte[] init = BOWrapper.decrypt(output);
			System.out.println("DECiphered message "+ new String(Converter.convert(init)));
			
			//foreign key generation
			String _key = BOWrapper.getSecretKet();
			System.out.println("Key : "+_key);
			// FOWrapper gets only the exported key text here, and then decrypts the output
			// produced by BOWrapper.encrypt.
			FOWrapper.Param param = FOWrapper.initKeyStore(_key);
			// Decryption with the secret key
			Byte[] _init = FOWrapper.decrypt(param,output);
			System.out.println("DECiphered message "+ new String(Converter.convert(_init)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
