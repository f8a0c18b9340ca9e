/*
 * Builds the request body for a user's fields. The body is a "style":"typed" marker followed by
 * one JSONUtil.putOptTyped call per field, using the same key names that UserInformationJSON reads
 * back. Dates are sent in their toString form. A null UserFields gives a null body rather than an
 * empty object.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.UserFields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the user fields of a registration or account edit, in the "typed" style of
 * AccountFieldsJSON: each value that is set goes in a one-element array.
 */
public class UserFieldsJSON {

	public static JSONObject toJSON(final UserFields fields) throws JSONException {
		// Callers must handle a null result; null input throws nothing here.
		if (fields == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("style", "typed");
		JSONUtil.putOptTyped(json, "optIn", fields.getOptIn());
		JSONUtil.putOptTyped(json, "salutation", fields.getSalutation());
		JSONUtil.putOptTyped(json, "firstName", fields.getFirstName());
		JSONUtil.putOptTyped(json, "lastName", fields.getLastName());
		JSONUtil.putOptTyped(json, "companyName", fields.getCompanyName());
		JSONUtil.putOptTyped(json, "email", fields.getEmail());
		JSONUtil.putOptTyped(json, "address1", fields.getAddress1());
		JSONUtil.putOptTyped(json, "address2", fields.getAddress2());
		JSONUtil.putOptTyped(json, "city", fields.getCity());
		JSONUtil.putOptTyped(json, "stateProvince", fields.getStateProvince());
		JSONUtil.putOptTyped(json, "postalCode", fields.getPostalCode());
		JSONUtil.putOptTyped(json, "phone", fields.getPhone());
		JSONUtil.putOptTyped(json, "fax", fields.getFax());
		JSONUtil.putOptTyped(json, "mobilePhone", fields.getMobilePhone());
		// The null check must come first, because calling toString on an unset date would throw
		// NullPointerException. A missing date then reaches putOptTyped as null, like any other
		// unset field.
		JSONUtil.putOptTyped(json, "dateOfBirth", fields.getDateOfBirth() == null ? null : fields.getDateOfBirth().toString());
		JSONUtil.putOptTyped(json, "anniversaryDate", fields.getAnniversaryDate() == null ? null : fields.getAnniversaryDate().toString());
		JSONUtil.putOptTyped(json, "country", fields.getCountry());
		JSONUtil.putOptTyped(json, "passwordHintQuestion", fields.getPasswordHintQuestion());
		JSONUtil.putOptTyped(json, "passwordHintAnswer", fields.getPasswordHintAnswer());
		JSONUtil.putOptTyped(json, "custom1", fields.getCustom1());
		JSONUtil.putOptTyped(json, "custom2", fields.getCustom2());
		JSONUtil.putOptTyped(json, "custom3", fields.getCustom3());
		JSONUtil.putOptTyped(json, "custom4", fields.getCustom4());
		JSONUtil.putOptTyped(json, "custom5", fields.getCustom5());
		JSONUtil.putOptTyped(json, "custom6", fields.getCustom6());
		// Username and password are written here, but UserInformationJSON reads back only
		// username. It also reads emailVerified, which is never written.
		JSONUtil.putOptTyped(json, "username", fields.getUsername());
		JSONUtil.putOptTyped(json, "password", fields.getPassword());
		return json;
	}
}
