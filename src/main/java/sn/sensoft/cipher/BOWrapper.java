package sn.sensoft.cipher;

import java.beans.PropertyVetoException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;

import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.config.KeyType;
import sn.sensoft.cipher.engine.Cipher;
import sn.sensoft.cipher.engine.CipherParameters;
import sn.sensoft.cipher.engine.DeCipher;
import sn.sensoft.cipher.engine.ICipherParameters;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.store.KeyStoreGenerator;
import sn.sensoft.cipher.store.KeyStoreType;
import sn.sensoft.cipher.tool.FileHelper;
import sn.sensoft.cipher.tool.KeyPairGen;
import sn.sensoft.cipher.tool.KeyStoreUtil;
import sn.sensoft.cipher.tool.RessourceHelper;
import sn.sensoft.cipher.tool.SecretKeyGen;

/**
 * Classe utilitaire pour la gestion de chiffrement, dÃ©chiffrement et les 
 * gestion des clÃ©s.
 * 
 *
 */
public class BOWrapper {

	private static KeyStore store = null;

	/**
	 * Methode Utilitaire permettant de crÃ©er le KeyStore et les clÃ©s par dÃ©faut 
	 * si inexistant.
	 * 
	 * @return TRUE Ã  succÃ¨s.
	 * 
	 * @throws FileNotFoundException 
	 * 
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static synchronized boolean initKeyStore() throws FileNotFoundException, IOException, GeneralSecurityException {

		if (!FileHelper.isFileExist(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()))) {
			store = KeyStoreGenerator.getInstance().createKeyStore(
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString()), KeyStoreType.JCEKS);
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString()), KeyStoreType.JCEKS);
		}

		// Peut Ãªtre changer en fonction des configurations dans le properties
		// si l'entrÃ©e intitulÃ© 'keyPairAlias' n'exist pas alors recrÃ©e la clÃ© correspondance
		// et la sauvegarde dans le keystore dÃ©jÃ  crÃ©Ã© prÃ©cedemment ou existant dÃ©jÃ
		if (!store.containsAlias(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairAlias.toString()))) {
			Algorithms algo = Algorithms.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoKeyPair.toString()));
			KeyPair keypair = KeyPairGen.generateKeyPair(algo, algo.getDefaultKeySize());
			KeyStoreUtil.getInstance().saveKeyPairInKeystore(store,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString()), keypair,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairAlias.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairPWD.toString()).toCharArray());
		}
		// Idem pour la clÃ© secrÃ¨te.
		if (!store.containsAlias(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()))) {
			Algorithms algo = Algorithms.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoSecretKey.toString()));
			SecretKey key = SecretKeyGen.generateKey(algo, algo.getDefaultKeySize());
			KeyStoreUtil.getInstance().saveSecretKeyInKeyStore(store,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString()), key,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray());
		}

		return true;
	}

	/**
	 * Permet de rÃ©alisÃ© le chiffrement en utilisant une clÃ© secrÃ¨te stockÃ©
	 * dans le Keystore trouvable dans le res.
	 * 
	 * @param data Le tableau d'octets Ã  chiffrÃ©.
	 * @return le tableau d'octets le resultat du chiffrement.
	 * @throws FileNotFoundException
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static Byte[] encrypt(Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, FileNotFoundException, IOException, GeneralSecurityException {

		initKeyStore();

		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray(),
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()));

		ICipherParameters params = new CipherParameters();

		Algorithms algo = Algorithms
				.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoSecretKey.toString()));

		params.setAlgorithm(algo);
		params.setKeyType(KeyType.SECRETKEY);
		params.setSecretKey((SecretKey) key);

		Cipher engine = new Cipher(params);

		Byte[] result = engine.cipher(data);

		return result;
	}

	/**
	 * Permet de rÃ©alisÃ© le dÃ©chiffrement en utilisant une clÃ© secrÃ¨te
	 * prÃ©alablement stockÃ© dans un Keystore trouvable dans le res.
	 * 
	 * @param data
	 *            Le tableau d'octets Ã  dÃ©chiffrer.
	 * @return le tableau d'octets resultat du dÃ©chiffrement.
	 * @throws FileNotFoundException
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static Byte[] decrypt(Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, FileNotFoundException, IOException, GeneralSecurityException {

		initKeyStore();

		return decrypt(store, data);
	}

	/**
	 * Déchiffre avec la clé secrète des settings lue dans <code>keyStore</code>
	 * (celui du back office, ou celui du front office pour {@link FOWrapper}).
	 */
	static Byte[] decrypt(KeyStore keyStore, Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, GeneralSecurityException {

		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(keyStore,
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray(),
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()));

		ICipherParameters params = new CipherParameters();

		Algorithms algo = Algorithms
				.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoSecretKey.toString()));
		params.setAlgorithm(algo);
		params.setKeyType(KeyType.SECRETKEY);
		params.setSecretKey((SecretKey) key);

		DeCipher engine = new DeCipher(params);

		Byte[] result = engine.deCipher(data);

		return result;
	}

	/**
	 * Utilitaire permettant de rÃ©cupÃ©rer la clÃ© secrÃ¨te courante(celle prÃ©sente
	 * dans le fichier properties) stockÃ© dans un Keystore.
	 * 
	 * @return la chaine reperesentant la clÃ© secrÃ¨te.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static String getSecretKet() throws FileNotFoundException, IOException, GeneralSecurityException {
		initKeyStore();

		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray(),
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()));

		String stringKey = new String(Base64.encodeBase64(key.getEncoded()));

		return stringKey;
	}

}
