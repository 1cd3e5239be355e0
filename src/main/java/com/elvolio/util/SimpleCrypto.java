/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding. Both directions derive the same 128-bit
 * key from the seed, so decrypt must get the seed that encrypt used. encrypt turns UTF-8 text into
 * Base64 without line breaks, and decrypt reverses each step.
 */
package com.elvolio.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥由种子的 SHA-256 摘要取前 16 字节，密文为 Base64 文本。
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(seed));
		byte[] result = cipher.doFinal(cleartext.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(seed));
		// The Base64 flag must match the one used in encrypt, and decryption fails with an
		// exception when the padding does not check out.
		byte[] result = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(result, "UTF-8");
	}

	private static SecretKeySpec key(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		// Hashes the seed's UTF-8 bytes with SHA-256, and Arrays.copyOf keeps 16 of the 32 digest
		// bytes, which selects AES-128.
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
