/*
 * Encrypts and decrypts strings with AES under one app-wide key, and gives SHA-1 hex hashing and
 * plain Base64 helpers. The key is kept Base64-encoded in a static field and in shared preferences
 * under PREF_ENCODED_KEY. It is loaded or created on first use, so text encrypted in one launch
 * can be decrypted in a later one while that preference survives.
 */
package com.ixnerex.commons.utils;

import android.util.Base64;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.UnexpectedException;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String UTF_8 = "UTF-8";
	private static final String SHA_ALGORITHM = "SHA-1";

	public static final String PREF_ENCODED_KEY = "pref_encoded_key";

	/**
	 * Cached Base64 key text. It is filled by init or by the first encrypt or decrypt call.
	 */
	private static String base64Key;

	public static void init() {
		base64Key = getBase64Key();
	}

	/**
	 * Checks the cache, then the stored preference. Only when both are null does it generate a key
	 * and persist it, so it is written to preferences once.
	 */
	private static String getBase64Key() {
		if (base64Key == null) {
			base64Key = SharedPreferencesUtils.loadPreference(PREF_ENCODED_KEY);
			if (base64Key == null) {
				base64Key = generateBase64Key();
				SharedPreferencesUtils.savePreference(PREF_ENCODED_KEY, base64Key);
			}
		}

		return base64Key;
	}

	public static String encrypt(String cleartext) {
		String encoded = null;

		if (cleartext != null) {
			// getBytes and, in decrypt, new String both use the platform default charset, so the
			// two sides must run with the same default.
			byte[] result = doFinal(Base64.decode(getBase64Key(), Base64.DEFAULT), Cipher.ENCRYPT_MODE, cleartext.getBytes());

			// Base64.DEFAULT output ends with a line break and wraps long output, so the returned
			// text can contain newlines.
			encoded = Base64.encodeToString(result, Base64.DEFAULT);
		}

		return encoded;
	}

	public static String decrypt(String base64Encrypted) {
		String decrypted = null;

		if (base64Encrypted != null) {
			byte[] enc = Base64.decode(base64Encrypted, Base64.DEFAULT);
			byte[] result = doFinal(Base64.decode(getBase64Key(), Base64.DEFAULT), Cipher.DECRYPT_MODE, enc);
			decrypted = new String(result);
		}

		return decrypted;
	}

	/**
	 * A new Cipher is built on every call. Every checked crypto exception is wrapped in
	 * UnexpectedException, so callers see only unchecked failures.
	 */
	private static byte[] doFinal(byte[] raw, int opMode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
			cipher.init(opMode, skeySpec);

			return cipher.doFinal(input);

		} catch (NoSuchAlgorithmException e) {
			throw new UnexpectedException(e);
		} catch (NoSuchPaddingException e) {
			throw new UnexpectedException(e);
		} catch (InvalidKeyException e) {
			throw new UnexpectedException(e);
		} catch (IllegalBlockSizeException e) {
			throw new UnexpectedException(e);
		} catch (BadPaddingException e) {
			throw new UnexpectedException(e);
		}
	}

	public static String generateBase64Key() {
		byte[] bytesKey;

		try {
			SecureRandom secureRandom = new SecureRandom();

			KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
			// A 128-bit size gives a 16-byte AES key.
			keyGenerator.init(128, secureRandom);
			SecretKey key = keyGenerator.generateKey();

			bytesKey = key.getEncoded();

		} catch (NoSuchAlgorithmException e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Error generating encryption key.", e);
			// The random UUID string is 36 characters. Keeping the first 16 gives 16 bytes, which
			// is a valid AES-128 key length for doFinal.
			String uuid = UUID.randomUUID().toString();
			int length = uuid.length();
			uuid = length > 16 ? uuid.substring(0, 16) : uuid;
			bytesKey = uuid.getBytes();
		}

		return Base64.encodeToString(bytesKey, Base64.DEFAULT);
	}

	public static String generateShaHash(String text) {
		try {
			MessageDigest sha1digest = MessageDigest.getInstance(SHA_ALGORITHM);
			byte[] textBytes = text.getBytes(UTF_8);
			// SHA-1 yields 20 bytes, so the result is 40 lowercase hex characters.
			return toHex(sha1digest.digest(textBytes));
		} catch (Exception e) {
			throw new UnexpectedException(e);
		}
	}

	public static String toHex(byte[] bytes) {
		StringBuilder hexBuilder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The byte is sign-extended to int, and masking with 0xF after the shift keeps only
			// the high nibble. For example, byte 0xA7 appends 'a' and then '7'.
			hexBuilder.append(Character.forDigit((bytes[i] >>> 4) & 0xF, 16));
			hexBuilder.append(Character.forDigit((bytes[i] & 0xF), 16));
		}
		return hexBuilder.toString();
	}

	public static String decodeFromBase64(String text) {
		return new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
	}

	public static String encodeToBase64(String text) {
		return new String(Base64.encode(text.getBytes(), Base64.DEFAULT));
	}

}
