package com.jalvivio.client.android.util;

/**
 * String helpers for the connection settings.
 */
public class StringUtil {

	/** The value trimmed, or null when it is null or blank. */
	public static String trimOrNull(String value) {
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		// trim strips only characters up to U+0020, so other Unicode spaces stay.
		return trimmed.isEmpty() ? null : trimmed;
	}
}
