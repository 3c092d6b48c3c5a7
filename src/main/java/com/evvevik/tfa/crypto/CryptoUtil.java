/*
 * Static helpers over the JDK cipher API: encrypt and decrypt both get their Cipher from cipher,
 * which hashes the shared key again on every call.
 */
package com.evvevik.tfa.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the token app's launch parameters and of its reply, with the key both apps
 * share: AES-128 in CBC mode with PKCS#5 padding, the AES key being the first 16 bytes of the
 * SHA-256 of the shared key. A random 16-byte IV leads the encrypted bytes.
 */
public final class CryptoUtil {

	public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		// A fresh random IV on each call, so equal inputs give different outputs.
		new SecureRandom().nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
		// For example, 20 bytes of data pad to 32 bytes, giving 16 + 32 = 48 bytes in all.
		byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
		System.arraycopy(sealed, 0, result, iv.length, sealed.length);
		return result;
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		// Splits the input the way encrypt laid it out: the first 16 bytes are the IV and the rest
		// is the cipher text.
		return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
	}

	private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
		// The shared key can be of any length, since it is hashed before use.
		byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
