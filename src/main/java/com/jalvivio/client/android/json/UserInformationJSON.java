/*
 * Parses the user information reply into a UserInformation. fromJSON builds the outer object,
 * hands the "fields" object to fieldsFromJSON and passes the "primaryCard" object to
 * CardInformationJSON. fieldsFromJSON copies each key through the JSONUtil helper that matches its
 * type: boolean, string or date. A null reply gives null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user information reply: the guest's fields ("fields") and primary card
 * ("primaryCard").
 */
public class UserInformationJSON {

	public static UserInformation fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		UserInformation userInformation = new UserInformation();
		// optJSONObject gives null when "fields" is absent or not an object, so the user's fields
		// are then null rather than an empty UserFields.
		userInformation.setFields(fieldsFromJSON(json.optJSONObject("fields")));
		// A missing or non-object "primaryCard" reaches CardInformationJSON as null.
		userInformation.setPrimaryCard(CardInformationJSON.fromJSON(json.optJSONObject("primaryCard")));
		return userInformation;
	}

	/**
	 * Reads the keys that UserFieldsJSON writes, plus emailVerified and minus password. Each value
	 * goes through a helper that matches its type: optBoolean for the flags, optDate for the two
	 * dates and optString for the rest.
	 */
	private static UserFields fieldsFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		UserFields fields = new UserFields();
		fields.setOptIn(JSONUtil.optBoolean(json, "optIn"));
		fields.setSalutation(JSONUtil.optString(json, "salutation"));
		fields.setFirstName(JSONUtil.optString(json, "firstName"));
		fields.setLastName(JSONUtil.optString(json, "lastName"));
		fields.setCompanyName(JSONUtil.optString(json, "companyName"));
		fields.setEmail(JSONUtil.optString(json, "email"));
		fields.setEmailVerified(JSONUtil.optBoolean(json, "emailVerified"));
		fields.setAddress1(JSONUtil.optString(json, "address1"));
		fields.setAddress2(JSONUtil.optString(json, "address2"));
		fields.setCity(JSONUtil.optString(json, "city"));
		fields.setStateProvince(JSONUtil.optString(json, "stateProvince"));
		fields.setPostalCode(JSONUtil.optString(json, "postalCode"));
		fields.setPhone(JSONUtil.optString(json, "phone"));
		fields.setFax(JSONUtil.optString(json, "fax"));
		fields.setMobilePhone(JSONUtil.optString(json, "mobilePhone"));
		fields.setDateOfBirth(JSONUtil.optDate(json, "dateOfBirth"));
		fields.setAnniversaryDate(JSONUtil.optDate(json, "anniversaryDate"));
		fields.setCountry(JSONUtil.optString(json, "country"));
		fields.setPasswordHintQuestion(JSONUtil.optString(json, "passwordHintQuestion"));
		fields.setPasswordHintAnswer(JSONUtil.optString(json, "passwordHintAnswer"));
		fields.setCustom1(JSONUtil.optString(json, "custom1"));
		fields.setCustom2(JSONUtil.optString(json, "custom2"));
		fields.setCustom3(JSONUtil.optString(json, "custom3"));
		fields.setCustom4(JSONUtil.optString(json, "custom4"));
		fields.setCustom5(JSONUtil.optString(json, "custom5"));
		fields.setCustom6(JSONUtil.optString(json, "custom6"));
		fields.setUsername(JSONUtil.optString(json, "username"));
		return fields;
	}
}
