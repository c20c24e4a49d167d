package com.elsavia.msc.business.utils;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) for strings sent to and read from the
 * speech service and the LAN device link.
 */
public class Base64 {

	public static java.util.Base64.Encoder getEncoder() {
		return java.util.Base64.getEncoder();
	}

	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decodeStr(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
