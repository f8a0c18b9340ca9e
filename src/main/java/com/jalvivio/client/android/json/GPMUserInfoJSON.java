/*
 * Builds a GPMUserInformatioResponse from the nested credentialSubject object. Any failure,
 * including a null input or a missing key, is logged and swallowed, so the response is never null
 * but may lack a credential subject.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.GPMUserInformatioResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GPMUserInfoJSON {

	public static GPMUserInformatioResponse fromJSON(JSONObject json) throws JSONException {
		GPMUserInformatioResponse pos = new GPMUserInformatioResponse();
		try {
			pos.setCredentialSubject(CredentialSubjectJSON.fromJSON(json.getJSONObject("credentialSubject")));
		} catch (Exception e) {
			Log.e("TransactionsJSON", "Exception in TransactionsJSON" + e);
		}
		return pos;
	}
}
