/*
 * Checks what StringDemo.main prints and that AesUtils round-trips text. Stdout is captured into a
 * UTF-8 buffer and restored in finally.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StringDemoTest {

	@Test
	public void mainPrintsCipherTextThenSubstrings() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			StringDemo.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String[] lines = out.toString("UTF-8").split("\\R");
		assertEquals(6, lines.length);
		assertEquals(AesUtils.encrypt("我爱你"), lines[0]);
		// Output is split on any line break; index 1 goes unchecked, and indexes 2 to 5 must be
		// these substrings in order.
		assertArrayEquals(new String[] {"2345", "45", "01", "0123"}, java.util.Arrays.copyOfRange(lines, 2, 6));
	}

	@Test
	public void decryptReversesEncryptAndRefusesNonBase64() {
		String cipherText = AesUtils.encrypt("我爱你");
		assertNotEquals("我爱你", cipherText);
		assertEquals("我爱你", AesUtils.decrypt(cipherText));
		// The space and "!" are not Base64 characters, so decoding throws and decrypt gives null.
		assertNull(AesUtils.decrypt("not base64!"));
	}
}
