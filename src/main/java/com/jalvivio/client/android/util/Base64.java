package com.jalvivio.client.android.util;

/**
 * Base64 for the HTTP Basic credentials: the encoding on one line, with no line breaks.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		// Default flags break the output every 76 characters and end it with a newline, which a
		// header line cannot hold.
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
