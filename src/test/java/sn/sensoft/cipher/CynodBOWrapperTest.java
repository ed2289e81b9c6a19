/*
 * Tests CynodBOWrapper, whose static methods take the keystore path, store password, alias and key
 * password on every call. Each test starts from initKeyStore on a fresh file in a temporary
 * folder, which creates a general secret key and two keys named A and B. The tests check the key
 * formats, that a second init keeps the keys, that bytes and strings round-trip, and that each
 * call fails with the same message when the file is absent.
 */
package sn.sensoft.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import sn.sensoft.cipher.tool.Converter;

public class CynodBOWrapperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path;

	@Before
	public void init() throws Exception {
		path = folder.getRoot() + "/cynod.jceks";
		// Runs before every test, so each test sees a newly initialised store; the alias and
		// password pairs here must match the ones the getters use below.
		CynodBOWrapper.initKeyStore(path, "store", "general", "pwd", "keyA", "pwdA", "keyB", "pwdB");
	}

	@Test
	public void initCreatesTheKeysAndASecondInitKeepsThem() throws Exception {
		String general = CynodBOWrapper.getSecretKey(path, "store", "general", "pwd");
		String keyA = CynodBOWrapper.getKeyA(path, "store", "keyA", "pwdA");
		String keyB = CynodBOWrapper.getKeyB(path, "store", "keyB", "pwdB");
		// The general key decodes to 24 bytes, the same length SecretKeyGen gives a 168-bit
		// TRIPLE_DES_EBC key in KeyGenTest.
		assertEquals(24, Base64.decodeBase64(general).length);
		// Keys A and B are twelve hexadecimal digits, six bytes' worth, in either letter case.
		assertTrue(keyA.matches("[0-9A-Fa-f]{12}"));
		assertTrue(keyB.matches("[0-9A-Fa-f]{12}"));
		assertNotEquals(keyA, keyB);

		// Init on an existing file must keep all three keys; the equality checks fail if it
		// regenerates any of them.
		CynodBOWrapper.initKeyStore(path, "store", "general", "pwd", "keyA", "pwdA", "keyB", "pwdB");
		assertEquals(general, CynodBOWrapper.getSecretKey(path, "store", "general", "pwd"));
		assertEquals(keyA, CynodBOWrapper.getKeyA(path, "store", "keyA", "pwdA"));
		assertEquals(keyB, CynodBOWrapper.getKeyB(path, "store", "keyB", "pwdB"));
	}

	@Test
	public void bytesRoundTrip() throws Exception {
		// Values at both ends of the signed byte range (0, -1, 127, -128) check that nothing is
		// lost in the Byte and byte conversions.
		Byte[] data = Converter.convert(new byte[] {0, -1, 42, 127, -128, 7, 9, 11, 13});
		assertArrayEquals(data, CynodBOWrapper.decrypt(path, "store", "general", "pwd",
				CynodBOWrapper.encrypt(path, "store", "general", "pwd", data)));
	}

	@Test
	public void stringsRoundTrip() throws Exception {
		for (String text : new String[] {"Carte 0042", "Élève à l'école", "déjà payé : 1 500 F", "le cœur : 5 €"}) {
			assertEquals(text, CynodBOWrapper.decrypt(path, "store", "general", "pwd",
					CynodBOWrapper.encrypt(path, "store", "general", "pwd", text)));
		}
	}

	@Test
	public void everyCallRefusesAMissingKeyStore() {
		final String missing = folder.getRoot() + "/missing.jceks";
		// The message is compared exactly, so all seven entry points must throw a RuntimeException
		// with the path inside "KeyStore [...] not found!" when the file does not exist.
		ThrowingRunnable[] calls = {
			() -> CynodBOWrapper.encrypt(missing, "store", "general", "pwd", new Byte[] {1}),
			() -> CynodBOWrapper.decrypt(missing, "store", "general", "pwd", new Byte[] {1}),
			() -> CynodBOWrapper.encrypt(missing, "store", "general", "pwd", "x"),
			() -> CynodBOWrapper.decrypt(missing, "store", "general", "pwd", "x"),
			() -> CynodBOWrapper.getSecretKey(missing, "store", "general", "pwd"),
			() -> CynodBOWrapper.getKeyA(missing, "store", "keyA", "pwdA"),
			() -> CynodBOWrapper.getKeyB(missing, "store", "keyB", "pwdB"),
		};
		for (ThrowingRunnable call : calls) {
			assertEquals("KeyStore [" + missing + "] not found!", assertThrows(RuntimeException.class, call).getMessage());
		}
	}
}
