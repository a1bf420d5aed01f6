/*
 * Converts strings to UTF-8 bytes and prints byte arrays as lowercase hex, two digits per byte, so
 * the bytes 0x0f and 0xa0 print as "0fa0".
 */
package com.altetix.sdk.analystic;

import java.nio.charset.StandardCharsets;

public class ByteCodec {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static byte[] stringToBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Writes the bytes as lowercase hex, two digits each. */
	public static String bytesToString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xf drops the sign bits that >> copies into a negative byte: (byte) 0xa0
			// shifts to -6, masks to 10 and prints as "a".
			sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
		}
		return sb.toString();
	}
}
