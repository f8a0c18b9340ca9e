/*
 * Maps GuestAuthenticationFields to and from a flat JSON object of profile, address, credential
 * and custom fields, plus two nested arrays. fromJSON reads scalars through JSONUtil, so blank
 * strings become null and dates must be year-month-day text. It hands each perks or
 * externalAccounts element to PerkJSON or ExternalAccountJSON. toJSON mirrors this with putOpt,
 * which drops null scalars, and writes the arrays only for non-null lists. The boolean and the
 * dates travel as strings, which the reading side parses back.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.Perk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestAuthenticationFieldsJSON {

	/**
	 * Returns null for null input. Absent, blank or unparseable scalar fields come back as null on
	 * the result rather than raising an error.
	 */
	public static GuestAuthenticationFields fromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		GuestAuthenticationFields obj = new GuestAuthenticationFields();

		// optIn is null only when the key is absent. A present value that org.json cannot read as
		// a boolean comes back as false.
		obj.setOptIn(JSONUtil.optBoolean(json, "optIn"));
		obj.setSalutation(JSONUtil.optString(json, "salutation"));
		obj.setFirstName(JSONUtil.optString(json, "firstName"));
		obj.setLastName(JSONUtil.optString(json, "lastName"));
		obj.setCompanyName(JSONUtil.optString(json, "companyName"));
		obj.setEmail(JSONUtil.optString(json, "email"));
		obj.setAddress1(JSONUtil.optString(json, "address1"));
		obj.setAddress2(JSONUtil.optString(json, "address2"));
		obj.setCity(JSONUtil.optString(json, "city"));
		obj.setStateProvince(JSONUtil.optString(json, "stateProvince"));
		obj.setPostalCode(JSONUtil.optString(json, "postalCode"));
		obj.setPhone(JSONUtil.optString(json, "phone"));
		obj.setFax(JSONUtil.optString(json, "fax"));
		obj.setMobilePhone(JSONUtil.optString(json, "mobilePhone"));
		// Dates are trimmed and parsed with java.sql.Date.valueOf. Text that is not in yyyy-mm-dd
		// form yields null instead of an exception.
		obj.setDateOfBirth(JSONUtil.optDate(json, "dateOfBirth"));
		obj.setAnniversaryDate(JSONUtil.optDate(json, "anniversaryDate"));
		obj.setCountry(JSONUtil.optString(json, "country"));
		obj.setPasswordHintQuestion(JSONUtil.optString(json, "passwordHintQuestion"));
		obj.setPasswordHintAnswer(JSONUtil.optString(json, "passwordHintAnswer"));
		obj.setCustom1(JSONUtil.optString(json, "custom1"));
		obj.setCustom2(JSONUtil.optString(json, "custom2"));
		obj.setCustom3(JSONUtil.optString(json, "custom3"));
		obj.setCustom4(JSONUtil.optString(json, "custom4"));
		obj.setCustom5(JSONUtil.optString(json, "custom5"));
		obj.setCustom6(JSONUtil.optString(json, "custom6"));
		obj.setUsername(JSONUtil.optString(json, "username"));
		obj.setPassword(JSONUtil.optString(json, "password"));
		obj.setCustomerNumber(JSONUtil.optString(json, "customerNumber"));
		// A missing array leaves perks unset, while an empty array gives an empty list. The list
		// is attached before it is filled, so the same instance receives every element. An element
		// that is not a JSON object reaches PerkJSON as null.
		JSONArray perksArray = json.optJSONArray("perks");
		if (perksArray != null) {
			List<Perk> list = new ArrayList<Perk>();
			obj.setPerks(list);
			for (int i = 0; i < perksArray.length(); i++) {
				list.add(PerkJSON.fromJSON(perksArray.optJSONObject(i)));
			}
		}

		// An element that is not an object becomes a null entry, because
		// ExternalAccountJSON.fromJSON returns null for null input. List positions therefore match
		// the array.
		JSONArray externalAccountsArray = json.optJSONArray("externalAccounts");
		if (externalAccountsArray != null) {
			List<ExternalAccount> list = new ArrayList<ExternalAccount>();
			obj.setExternalAccounts(list);
			for (int i = 0; i < externalAccountsArray.length(); i++) {
				list.add(ExternalAccountJSON.fromJSON(externalAccountsArray.optJSONObject(i)));
			}
		}
		obj.setPrintedCardNumber(JSONUtil.optString(json, "printedCardNumber"));
		obj.setRegistrationCode(JSONUtil.optString(json, "registrationCode"));
		obj.setExternalAccountCode(JSONUtil.optString(json, "externalAccountCode"));
		obj.setExternalIdentifier(JSONUtil.optString(json, "externalIdentifier"));
		obj.setExternalAccessToken(JSONUtil.optString(json, "externalAccessToken"));

		return obj;

	}

	/**
	 * Null getters produce no key at all rather than a JSON null.
	 */
	public static JSONObject toJSON(GuestAuthenticationFields in) throws JSONException {
		JSONObject json = new JSONObject();

		// optIn is written as the string "true" or "false". optBoolean in fromJSON accepts those
		// strings, so the value survives a round trip.
		json.putOpt("optIn", in.getOptIn() == null ? null : in.getOptIn().toString());
		json.putOpt("salutation", in.getSalutation());
		json.putOpt("firstName", in.getFirstName());
		json.putOpt("lastName", in.getLastName());
		json.putOpt("companyName", in.getCompanyName());
		json.putOpt("email", in.getEmail());
		json.putOpt("address1", in.getAddress1());
		json.putOpt("address2", in.getAddress2());
		json.putOpt("city", in.getCity());
		json.putOpt("stateProvince", in.getStateProvince());
		json.putOpt("phone", in.getPhone());
		json.putOpt("fax", in.getFax());
		json.putOpt("mobilePhone", in.getMobilePhone());
		// Dates are sent as their toString text. For a java.sql.Date such as fromJSON produces,
		// this is yyyy-mm-dd, the form optDate reads back.
		json.putOpt("dateOfBirth", in.getDateOfBirth() == null ? null : in.getDateOfBirth().toString());
		json.putOpt("anniversaryDate", in.getAnniversaryDate() == null ? null : in.getAnniversaryDate().toString());
		json.putOpt("country", in.getCountry());
		json.putOpt("passwordHintQuestion", in.getPasswordHintQuestion());
		json.putOpt("passwordHintAnswer", in.getPasswordHintAnswer());
		json.putOpt("custom1", in.getCustom1());
		json.putOpt("custom2", in.getCustom2());
		json.putOpt("custom3", in.getCustom3());
		json.putOpt("custom4", in.getCustom4());
		json.putOpt("custom5", in.getCustom5());
		json.putOpt("custom6", in.getCustom6());
		json.putOpt("username", in.getUsername());
		json.putOpt("password", in.getPassword());
		json.putOpt("customerNumber", in.getCustomerNumber());
		if (in.getPerks() != null) {
			JSONArray jsonArray = new JSONArray();
			for (Perk item : in.getPerks()) {
				jsonArray.put(PerkJSON.toJSON(item));
			}
			json.put("perks", jsonArray);
		}
		// Each account goes through ExternalAccountJSON.toJSON, which throws JSONException when an
		// account has no integration. One such entry therefore fails the whole serialization.
		if (in.getExternalAccounts() != null) {
			JSONArray jsonArray = new JSONArray();
			for (ExternalAccount item : in.getExternalAccounts()) {
				jsonArray.put(ExternalAccountJSON.toJSON(item));
			}
			json.put("externalAccounts", jsonArray);
		}
		json.putOpt("printedCardNumber", in.getPrintedCardNumber());
		json.putOpt("registrationCode", in.getRegistrationCode());
		json.putOpt("externalAccountCode", in.getExternalAccountCode());
		json.putOpt("externalIdentifier", in.getExternalIdentifier());
		json.putOpt("externalAccessToken", in.getExternalAccessToken());

		return json;
	}

}
