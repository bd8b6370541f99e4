package com.MellaVia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores string values in a private SharedPreferences file as AES-encrypted Base64 text,
 * optionally encrypting the entry names too; every crypto failure surfaces as the unchecked
 * CryptoException.
 */
public class EncryptedPrefs {

	private final SharedPreferences prefs;
	/**
	 * Values use separate encrypt and decrypt instances because a Cipher holds one mode; keyCipher
	 * runs ECB with no IV, so the same name always yields the same stored name, which getString
	 * depends on to find entries.
	 */
	private final Cipher encryptCipher, decryptCipher, keyCipher;
	private final boolean encryptKeys;

	public EncryptedPrefs(Context ctx, String prefsName, String encryptKey,	boolean encryptKeys) 
	{
		try
		{
			this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			// The ciphers must exist before this call, since createIv reads encryptCipher's block
			// size.
			initCiphers(encryptKey);
			this.prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			this.encryptKeys = encryptKeys;
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
	}

	protected void initCiphers(String secretKey)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException 
	{
		// Both CBC ciphers get the same IV, so values written by one instance decrypt in any later
		// instance built from the same secret.
		IvParameterSpec ivSpec = createIv();
		SecretKeySpec secretKeySpec = createKeySpec(secretKey);

		this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
		this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		this.keyCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
	}

	/**
	 * Initialization vector taken from hardcoded text.
	 */
	protected IvParameterSpec createIv() 
	{
		byte[] iv = new byte[this.encryptCipher.getBlockSize()];
		// Takes the first block-size bytes (16 for AES) of the text's default-charset encoding;
		// the text must supply at least that many bytes or arraycopy throws.
		System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, this.encryptCipher.getBlockSize());
		return new IvParameterSpec(iv);
	}

	protected SecretKeySpec createKeySpec(String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException 
	{
		// SHA-256 always yields 32 bytes, so a passphrase of any length becomes a 256-bit AES key.
		byte[] keyBytes = sha256(secretKey);
		return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
	}

	/** Computes sha256 hash using UTF-8 encoding. */
	protected byte[] sha256(String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException 
	{
			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			
			digester.reset();
			return digester.digest(secretKey.getBytes("UTF-8"));
		 
	}

	/**
	 * Stores the value encrypted with AES (CBC) under the key, which is
	 * encrypted too if enabled; a null value removes the entry. Calls
	 * {@link #transformKey(String)}.
	 */
	
	public void putString(String key, String value) 
	{
		if (value == null) {
			// A null value deletes the entry, so a later getString returns null; commit writes
			// synchronously.
			this.prefs.edit().remove(transformKey(key)).commit();
		} else {
			storeEncrypted(transformKey(key), value);
		}
	}

	/**
	 * Retrieves stored string, encrypting the key (if enabled) using AES (ECB)
	 * using the same key used during initialization and decrypting data using
	 * AES using the key used during initialization. Calls
	 * {@link #transformKey(String)}.
	 */
	public String getString(String key) 
	{
		// The contains check separates a missing entry (null) from a stored one; the "" default is
		// never decrypted.
		return this.prefs.contains(transformKey(key))
				? decryptFromBase64(this.prefs.getString(transformKey(key), "")) : null;
	}

	/**
	 * Encrypts key using AES in ECB mode with the same one used by
	 * {@link #initCiphers}, if enabled.
	 */
	private String transformKey(String key) 
	{
		return this.encryptKeys ? encryptToBase64(key, this.keyCipher) : key;
	}

	/**
	 * Encrypts value using AES (CBC mode) with the same key used during
	 * initialization. Calls {@link #encryptToBase64(String, Cipher)}
	 */
	private void storeEncrypted(String key, String value) 
	{
		String encrypted = encryptToBase64(value, this.encryptCipher);
		this.prefs.edit().putString(key, encrypted).commit();
	}

	/**
	 * Encrypts text using AES.
	 */
	protected String encryptToBase64(String value, Cipher cipher) 
	{
		byte[] encrypted;
		try {
			encrypted = runCipher(cipher, value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) // should never happen
		{
			throw new CryptoException(e);
		}
		// NO_WRAP keeps the text on one line and must match the flag used in decryptFromBase64.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * Decrypts text using AES.
	 */
	protected String decryptFromBase64(String encrypted) 
	{
		byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);
		byte[] valueBytes = runCipher(this.decryptCipher, encryptedBytes);
		String value;
		try {
			value = new String(valueBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) // should never happen
		{
			throw new CryptoException(e);
		}
		return value;
	}

	/**
	 * Runs {@link Cipher#doFinal(byte[])} and casts checked exceptions.
	 */
	private static byte[] runCipher(Cipher cipher, byte[] input) 
	{
		try
		{
			// doFinal returns the cipher to its initialized state, so the shared instances can be
			// reused for the next value with the same key and IV.
			return cipher.doFinal(input);
		}
		catch (Exception e)
		{
			throw new CryptoException(e);
		}
	}

	public static class CryptoException extends RuntimeException 
	{

		public CryptoException(Throwable t)
		{
			super(t);
		}
	}
}
