/*
 * Checks that a key exported by BOWrapper and imported through FOWrapper decrypts
 * BOWrapper-encrypted data back to the original bytes, while a freshly generated Triple DES key
 * imported the same way does not.
 */
package sn.sensoft.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.crypto.BadPaddingException;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.SecretKeyGen;

public class FOWrapperTest {

	@Test
	public void exportedKeyDecryptsBackOfficeDataAndAnotherKeyDoesNot() throws Exception {
		Byte[] data = Converter.convert("Sensoft bokouci".getBytes("UTF-8"));
		Byte[] ciphered = BOWrapper.encrypt(data);

		FOWrapper.Param param = FOWrapper.initKeyStore(BOWrapper.getSecretKet());
		assertArrayEquals(data, FOWrapper.decrypt(param, ciphered));

		String otherKey = Base64.encodeBase64String(SecretKeyGen.generateKey(Algorithms.TRIPLE_DES_EBC, 168).getEncoded());
		// This import uses the same alias and keystore file as the first, so it replaces the
		// exported key there.
		FOWrapper.Param other = FOWrapper.initKeyStore(otherKey);
		// Either a result different from the plain text or a BadPaddingException passes the test.
		try {
			assertFalse(Arrays.equals(data, FOWrapper.decrypt(other, ciphered)));
		} catch (BadPaddingException expected) {
			// a wrong key mostly breaks the padding
		}
	}
}
