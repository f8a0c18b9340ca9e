package com.jalvivio.client.android.util;

/**
 * The request signature settings that RestClient.addMore reads. The key material is not part of
 * this source, so the header's name and both arrays stay unset and no signature header is sent.
 */
public class Spec {

	/** The name of the signature header. */
	public static String FIRST_NAME;

	public static byte[] sAddiction;
	public static byte[] sDivision;

	/** The signature of the given fields; there is none without the key material. */
	public static String getSecondField(String[] fields) {
		// Always null, so any caller has to cope with a missing signature.
		return null;
	}
}
