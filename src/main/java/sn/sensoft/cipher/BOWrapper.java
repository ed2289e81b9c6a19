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
 * Classe utilitaire pour la gestion de chiffrement, déchiffrement et les 
 * gestion des clés.
 * 
 *
 */
public class BOWrapper {

	private static KeyStore store = null;

	/**
	 * Methode Utilitaire permettant de créer le KeyStore et les clés par défaut 
	 * si inexistant.
	 * 
	 * @return TRUE à succès.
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

		// Peut être changer en fonction des configurations dans le properties
		// si l'entrée intitulé 'keyPairAlias' n'exist pas alors recrée la clé correspondance
		// et la sauvegarde dans le keystore déjà créé précedemment ou existant déjà
		if (!store.containsAlias(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairAlias.toString()))) {
			Algorithms algo = Algorithms.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoKeyPair.toString()));
			KeyPair keypair = KeyPairGen.generateKeyPair(algo, algo.getDefaultKeySize());
			KeyStoreUtil.getInstance().saveKeyPairInKeystore(store,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePath.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString()), keypair,
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairAlias.toString()),
					RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyPairPWD.toString()).toCharArray());
		}
		// Idem pour la clé secrète.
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
	 * Permet de réalisé le chiffrement en utilisant une clé secrète stocké
	 * dans le Keystore trouvable dans le res.
	 * 
	 * @param data Le tableau d'octets à chiffré.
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

		return engine.cipher(data);
	}

	/**
	 * Permet de réalisé le déchiffrement en utilisant une clé secrète
	 * préalablement stocké dans un Keystore trouvable dans le res.
	 * 
	 * @param data
	 *            Le tableau d'octets à déchiffrer.
	 * @return le tableau d'octets resultat du déchiffrement.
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

		return engine.deCipher(data);
	}

	/**
	 * Utilitaire permettant de récupérer la clé secrète courante(celle présente
	 * dans le fichier properties) stocké dans un Keystore.
	 * 
	 * @return la chaine reperesentant la clé secrète.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static String getSecretKet() throws FileNotFoundException, IOException, GeneralSecurityException {
		initKeyStore();

		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray(),
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()));

		return new String(Base64.encodeBase64(key.getEncoded()));
	}

}
