/*
 * Hashes UTF-8 text with SHA-256 and writes the 32-byte digest as 64 lowercase hex characters.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HashUtils {

	/**
	 * SHA-256摘要
	 *
	 * @param text 原文
	 * @return 64位小写十六进制摘要
	 */
	static String sha256Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps leading zeros and shows negative bytes unsigned, so 0x0a gives "0a"
				// and -1 gives "ff", two characters per byte.
				hex.append(String.format("%02x", x));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
