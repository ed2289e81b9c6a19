package sn.sensoft.cipher;

import java.beans.PropertyVetoException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import sn.sensoft.cipher.config.Algorithms;
import sn.sensoft.cipher.exception.InvalidCipherEngineParametersException;
import sn.sensoft.cipher.exception.MandatoryCipherEngineParameters;
import sn.sensoft.cipher.store.KeyStoreGenerator;
import sn.sensoft.cipher.store.KeyStoreType;
import sn.sensoft.cipher.tool.FileHelper;
import sn.sensoft.cipher.tool.KeyStoreUtil;
import sn.sensoft.cipher.tool.RessourceHelper;

/**
 * Classe utilitaire du front office : importe la clé secrète exportée par le
 * back office ({@link BOWrapper#getSecretKet()}) et déchiffre avec elle.
 *
 */
public class FOWrapper {

	/**
	 * Ce dont le déchiffrement a besoin : le KeyStore qui tient la clé importée.
	 */
	public static class Param {

		private final KeyStore store;

		private Param(KeyStore store) {
			this.store = store;
		}
	}

	/**
	 * Importe la clé secrète dans le KeyStore du front office (créé si
	 * inexistant), sous l'alias et le mot de passe de la clé secrète.
	 * 
	 * @param key la clé secrète encodée en Base64.
	 * @return les paramètres à passer à {@link #decrypt(Param, Byte[])}.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static synchronized Param initKeyStore(String key) throws FileNotFoundException, IOException, GeneralSecurityException {

		String keyStorePath = RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStore2Path.toString());
		String keyStorePwd = RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.KeyStorePWD.toString());
		KeyStore store;
		if (!FileHelper.isFileExist(keyStorePath)) {
			store = KeyStoreGenerator.getInstance().createKeyStore(keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
		}

		Algorithms algo = Algorithms.valueOf(RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.AlgoSecretKey.toString()));
		SecretKey secretKey = new SecretKeySpec(Base64.decodeBase64(key), algo.getName());
		KeyStoreUtil.getInstance().saveSecretKeyInKeyStore(store, keyStorePath, keyStorePwd, secretKey,
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyAlias.toString()),
				RessourceHelper.getInstance().getRessource(RessourceHelper.Keys.SecretKeyPWD.toString()).toCharArray());

		return new Param(store);
	}

	/**
	 * Permet de réaliser le déchiffrement avec la clé secrète importée, comme
	 * {@link BOWrapper#decrypt(Byte[])}.
	 * 
	 * @param param le résultat de {@link #initKeyStore(String)}.
	 * @param data le tableau d'octets à déchiffrer.
	 * @return le tableau d'octets résultat du déchiffrement.
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws GeneralSecurityException
	 */
	public static Byte[] decrypt(Param param, Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, GeneralSecurityException {

		return BOWrapper.decrypt(param.store, data);
	}

}
