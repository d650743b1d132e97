/*
 * Encrypts text with AES under one fixed 16-byte key (ECB mode, PKCS5 padding) and returns it as
 * Base64, and reverses that. Each direction builds a fresh Cipher through cipher(mode), and any
 * failure becomes null rather than an exception.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AesUtils {
	private static final byte[] KEY = "ihp-encrypt-key!".getBytes(StandardCharsets.UTF_8);// 16字节AES密钥

	/**
	 * AES加密
	 *
	 * @param text 明文
	 * @return Base64密文
	 */
	static String encrypt(String text) {
		try {
			// The UTF-8 bytes are encrypted and then Base64-encoded; a null text throws inside the
			// try and so also gives null.
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * AES解密
	 *
	 * @param text Base64密文
	 * @return 明文，不是本密钥的密文时为null
	 */
	static String decrypt(String text) {
		try {
			// Base64 decoding runs first, so input that is not Base64 gives null before any
			// decryption; a wrong length or a padding failure also lands in the catch.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
