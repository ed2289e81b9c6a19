/*
 * Checks the back-office wrapper end to end against the settings read through RessourceHelper.
 * Text must survive encrypt then decrypt, the exported key must not change between calls, and the
 * keystore at the configured path must hold the secret key entry and a key pair whose certificate
 * is signed with SHA256withRSA.
 */
package sn.sensoft.cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;

import sn.sensoft.cipher.store.KeyStoreGenerator;
import sn.sensoft.cipher.store.KeyStoreType;
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.RessourceHelper;
import sn.sensoft.cipher.tool.RessourceHelper.Keys;

public class BOWrapperTest {

	private static String setting(Keys key) {
		return RessourceHelper.getInstance().getRessource(key.toString());
	}

	@Test
	public void roundTripsWithTheKeyKeptInTheConfiguredKeyStore() throws Exception {
		String key = BOWrapper.getSecretKet();
		// The empty string checks that zero-length input round-trips, and the accented text checks
		// that UTF-8 bytes survive the Byte[] conversions.
		for (String text : new String[] {"Sensoft bokouci", "", "Reçu n° 12 : 5 000 F"}) {
			Byte[] ciphered = BOWrapper.encrypt(Converter.convert(text.getBytes("UTF-8")));
			assertEquals(text, new String(Converter.convert(BOWrapper.decrypt(ciphered)), "UTF-8"));
		}
		// A second getSecretKet after encrypting must give the same Base64 text, so the key is not
		// regenerated between calls.
		assertEquals(key, BOWrapper.getSecretKet());

		KeyStore store = KeyStoreGenerator.getInstance().loadKeyStore(setting(Keys.KeyStorePath),
				setting(Keys.KeyStorePWD), KeyStoreType.JCEKS);
		assertTrue(store.isKeyEntry(setting(Keys.SecretKeyAlias)));
		assertNotNull(store.getKey(setting(Keys.KeyPairAlias), setting(Keys.KeyPairPWD).toCharArray()));
		assertEquals("SHA256withRSA",
				((X509Certificate) store.getCertificate(setting(Keys.KeyPairAlias))).getSigAlgName());
	}
}
