/*
 * Converts byte arrays to lowercase hex text and back. Each byte becomes exactly two characters,
 * so fromHex(toHex(b)) returns the same bytes, and an empty array and an empty string map to each
 * other.
 */
package com.evrebex.sf.codec;

/**
 * Two lowercase hex digits per byte, and back.
 */
public class HexCodec {
	private static final String DIGITS = "0123456789abcdef";

	public static String toHex(byte[] data) {
		// Capacity is exactly two characters per byte; a null array throws NullPointerException
		// here.
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The mask after the shift removes the sign extension of negative bytes. For example,
			// (byte) 0xA5 is -91; -91 >> 4 is -6, and & 0xf gives 10, so the output is "a5".
			sb.append(DIGITS.charAt((data[i] >> 4) & 0xf)).append(DIGITS.charAt(data[i] & 0xf));
		}
		return sb.toString();
	}

	/**
	 * Upper or lower case. An odd length or a non-hex digit throws IllegalArgumentException.
	 */
	public static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Character.digit returns -1 for a character that is not a base-16 digit, which the
			// check below turns into an exception.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex digit at " + (2 * i));
			}
			// For example, "A5" gives hi 10 and lo 5, so 160 | 5 = 165, which is stored as byte
			// -91.
			data[i] = (byte) ((hi << 4) | lo);
		}
		return data;
	}
}
