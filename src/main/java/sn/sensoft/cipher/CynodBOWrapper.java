package sn.sensoft.cipher;

import java.beans.PropertyVetoException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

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
import sn.sensoft.cipher.tool.Converter;
import sn.sensoft.cipher.tool.FileHelper;
import sn.sensoft.cipher.tool.KeyStoreUtil;
import sn.sensoft.cipher.tool.SecretKeyGen;

public class CynodBOWrapper {
	
	private static Algorithms defaultAlgo = Algorithms.TRIPLE_DES_EBC;
	
	

	/**
	 * Methode Utilitaire permettant de créer le KeyStore et les clés si inexistant.
	 * 
	 * @throws FileNotFoundException 
	 * 
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static synchronized boolean initKeyStore(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd, String secretKeyAAlias, String secretKeyAPwd, String secretKeyBAlias, String secretKeyBPwd) throws FileNotFoundException, IOException, GeneralSecurityException {

		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			store = KeyStoreGenerator.getInstance().createKeyStore(
					keyStorePath,
					keyStorePwd, KeyStoreType.JCEKS);
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}

		
		//Clé Secrète Générale
		if (!store.containsAlias(secretKeyAlias)) {
			SecretKey key = SecretKeyGen.generateKey(defaultAlgo,
					defaultAlgo.getDefaultKeySize());
			KeyStoreUtil.getInstance().saveSecretKeyInKeyStore(store, 
					keyStorePath, keyStorePwd,
					key, secretKeyAlias, secretKeyPwd.toCharArray());
		}
		//Clé SecretA
		if (!store.containsAlias(secretKeyAAlias)) {
			SecretKey keyA = generateMifareKey();
			KeyStoreUtil.getInstance().saveSecretKeyInKeyStore(store, keyStorePath, keyStorePwd,
				keyA, 
				secretKeyAAlias,
				secretKeyAPwd.toCharArray());
		}
		
		//Clé SecretB
		if (!store.containsAlias(secretKeyBAlias)) {
			SecretKey keyB = generateMifareKey();
			KeyStoreUtil.getInstance().saveSecretKeyInKeyStore(store, keyStorePath, keyStorePwd,
				keyB, 
				secretKeyBAlias,
				secretKeyBPwd.toCharArray());
		}
		return true;
	}

	
	
	private static SecretKey generateMifareKey() throws NoSuchAlgorithmException{
		Algorithms algo  = Algorithms.DES;
		return SecretKeyGen.generateKey(algo, algo.getDefaultKeySize());
	}

	
	/**
	 * Permet de realiser le chiffrement en utilisant une clé secrète trouvable dans le Keystore.
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @param data   Le tableau d'octets a chiffrer.
	 * @return le tableau d'octets le resultat du chiffrement.
	 * @throws FileNotFoundException
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	
	public static Byte[] encrypt(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd, Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, FileNotFoundException, IOException, GeneralSecurityException {

		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			throw new RuntimeException("KeyStore ["+keyStorePath+"] not found!");
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}
		
		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				secretKeyPwd.toCharArray(),
				secretKeyAlias);

		ICipherParameters params = new CipherParameters();

		params.setAlgorithm(defaultAlgo);
		params.setKeyType(KeyType.SECRETKEY);
		params.setSecretKey((SecretKey) key);

		Cipher engine = new Cipher(params);

		return engine.cipher(data);
	}

	/**
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @param data   La chaine a chiffrer.
	 * @return le resultat du chiffrement.
	 * @throws FileNotFoundException
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	
	public static String encrypt(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd, String data) throws FileNotFoundException, PropertyVetoException, MandatoryCipherEngineParameters, InvalidCipherEngineParametersException, IOException, GeneralSecurityException{
		
		return new String(Converter.convert(encrypt(keyStorePath, keyStorePwd, secretKeyAlias, secretKeyPwd, Converter.convert(data.getBytes()))), StandardCharsets.ISO_8859_1);
	}
	
	
	
	/**
	 * Permet de réalisé le déchiffrement en utilisant une clé secrète
	 * préalablement stocké dans un Keystore trouvable dans le res.
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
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
	public static Byte[] decrypt(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd, Byte[] data) throws PropertyVetoException, MandatoryCipherEngineParameters,
			InvalidCipherEngineParametersException, FileNotFoundException, IOException, GeneralSecurityException {
		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			throw new RuntimeException("KeyStore ["+keyStorePath+"] not found!");
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}
		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				secretKeyPwd.toCharArray(),
				secretKeyAlias);

		ICipherParameters params = new CipherParameters();

		params.setAlgorithm(defaultAlgo);
		params.setKeyType(KeyType.SECRETKEY);
		params.setSecretKey((SecretKey) key);

		DeCipher engine = new DeCipher(params);

		return engine.deCipher(data);
	}



	/**
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @param data  La chaine à déchiffrer.
	 * @return le resultat du déchiffrement.
	 * @throws FileNotFoundException
	 * @throws PropertyVetoException
	 * @throws MandatoryCipherEngineParameters
	 * @throws InvalidCipherEngineParametersException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */

	public static String decrypt(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd, String data) throws PropertyVetoException, MandatoryCipherEngineParameters, InvalidCipherEngineParametersException, FileNotFoundException, IOException, GeneralSecurityException{
		return new String(Converter.convert(decrypt(keyStorePath, keyStorePwd, secretKeyAlias, secretKeyPwd, Converter.convert(data.getBytes(StandardCharsets.ISO_8859_1)))));
	}
	
	/**
	 * Utilitaire permettant de récupérer la clé secrète désignée par son alias,
	 * stockée dans un Keystore.
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @return la chaine reperesentant la clé secrète.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static String getSecretKey(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd) throws FileNotFoundException, IOException, GeneralSecurityException {

		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			throw new RuntimeException("KeyStore ["+keyStorePath+"] not found!");
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}
		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				secretKeyPwd.toCharArray(),
				secretKeyAlias);

		return new String(Base64.encodeBase64(key.getEncoded()));
	}
	
	/**
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @return les 12 premiers caractères hexadécimaux de la clé.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static String getKeyA(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd) throws FileNotFoundException, IOException, GeneralSecurityException {

		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			throw new RuntimeException("KeyStore ["+keyStorePath+"] not found!");
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}
		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				secretKeyPwd.toCharArray(),
				secretKeyAlias);

		return Converter.bytesToHex(key.getEncoded()).substring(0, 12);
	}
	
	/**
	 * 
	 * @param keyStorePath <b>Ex :</b> c:/mykeystore.jceks
	 * @param keyStorePwd
	 * @param secretKeyAlias
	 * @param secretKeyPwd
	 * @return les 12 premiers caractères hexadécimaux de la clé.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static String getKeyB(String keyStorePath, String keyStorePwd, String secretKeyAlias, String secretKeyPwd) throws FileNotFoundException, IOException, GeneralSecurityException {

		KeyStore store = null;
		if (!FileHelper.isFileExist(keyStorePath)) {
			throw new RuntimeException("KeyStore ["+keyStorePath+"] not found!");
		} else {
			store = KeyStoreGenerator.getInstance().loadKeyStore(
					keyStorePath, keyStorePwd, KeyStoreType.JCEKS);
			}
		Key key = KeyStoreUtil.getInstance().getSecretKeyFromStore(store,
				secretKeyPwd.toCharArray(),
				secretKeyAlias);

		return Converter.bytesToHex(key.getEncoded()).substring(0, 12);
	}

}
