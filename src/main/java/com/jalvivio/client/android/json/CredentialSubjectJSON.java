/*
 * Reads ageOver21, id and expires into a CredentialSubject, returning a non-null object even when
 * reading fails.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.exception.CredentialSubject;

import org.json.JSONObject;

/**
 * @brief This class will parse/construct the JSON to the business objects
 */
public class CredentialSubjectJSON {

	/**
	 * @param jsonObject
	 * @return CredentialSubject
	 */
	public static CredentialSubject fromJSON(JSONObject jsonObject) {
		CredentialSubject credentialSubject = new CredentialSubject();
		try {
			credentialSubject.setAgeOver21(JSONUtil.optBoolean(jsonObject, "ageOver21"));
			credentialSubject.setId(JSONUtil.optString(jsonObject, "id"));
			credentialSubject.setExpires(JSONUtil.optString(jsonObject, "expires"));

		} catch (Exception e) {
			// Any exception is logged and swallowed. Fields set before the failing call keep their
			// values, and later ones stay at their defaults.
			Log.e("TransHistoryDetailJSON", "Exception in TransactionHistoryDetailJSON" + e);
		}
		return credentialSubject;
	}

}
