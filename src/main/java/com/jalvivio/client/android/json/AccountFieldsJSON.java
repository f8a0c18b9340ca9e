/*
 * Converts an account's custom fields between org.json objects and the AccountFields model.
 * fromJSON reads the customer number and favorite store as strings and builds the perk and
 * external-account lists element by element through PerkJSON and ExternalAccountJSON. toJSON walks
 * the same lists back through those converters' toJSON methods. The written shape differs from the
 * one read: it adds a "style" entry and writes the favorite store as an array of code objects
 * rather than a plain string.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFieldsJSON {

	public static AccountFields fromJSON(final JSONObject fieldsJSON) throws JSONException {
		if (fieldsJSON == null) {
			return null;
		}
		
		AccountFields fields = new AccountFields();
		fields.setCustomerNumber(JSONUtil.optString(fieldsJSON, "customerNumber"));
		
		// optJSONArray yields null for a missing or non-array "perks", so the perks list is then
		// left unset rather than set to an empty list.
		JSONArray jsonPerks = fieldsJSON.optJSONArray("perks");
		if (jsonPerks != null) {
			List<Perk> perks = new ArrayList<Perk>();
			fields.setPerks(perks);
			for (int i=0; i < jsonPerks.length(); i++) {
				// getJSONObject throws JSONException if any element is not an object, which aborts
				// the whole conversion.
				perks.add(PerkJSON.fromJSON(jsonPerks.getJSONObject(i)));
			}
		}
		
		JSONArray jsonExternalAccounts = fieldsJSON.optJSONArray("externalAccounts");
		if (jsonExternalAccounts != null) {
			List<ExternalAccount> externalAccounts = new ArrayList<ExternalAccount>();
			fields.setExternalAccounts(externalAccounts);
			for (int i=0; i < jsonExternalAccounts.length(); i++) {
				externalAccounts.add(ExternalAccountJSON.fromJSON(jsonExternalAccounts.getJSONObject(i)));
			}
		}
			
		fields.setFavoriteStore(JSONUtil.optString(fieldsJSON, "favoriteStore"));

		return fields;
	}
	
	public static JSONObject toJSON(final AccountFields fields) throws JSONException {
		JSONObject fieldsJSON = new JSONObject();
		// Written first and unconditionally, so even an AccountFields with every field null
		// produces {"style":"typed"}.
		fieldsJSON.put("style", "typed");
		JSONUtil.putOptTyped(fieldsJSON, "customerNumber", fields.getCustomerNumber());
		if (fields.getPerks() != null) {
			JSONArray perks = new JSONArray();
			for (Perk perk : fields.getPerks()) {
				perks.put(PerkJSON.toJSON(perk));
			}
			// An empty perks list still writes "perks":[], while a null list leaves the key out.
			fieldsJSON.putOpt("perks", perks);
		}
		if (fields.getExternalAccounts() != null) {
			JSONArray externalAccounts = new JSONArray();
			for (ExternalAccount externalAccount : fields.getExternalAccounts()) {
				externalAccounts.put(ExternalAccountJSON.toJSON(externalAccount));
			}
			fieldsJSON.putOpt("externalAccounts", externalAccounts);
		}
		// A null or empty store code is left out entirely. Otherwise "S1" is written as
		// "favoriteStore":[{"code":"S1"}].
		if (fields.getFavoriteStore() != null && !fields.getFavoriteStore().equals("")) {
			JSONArray favoriteStore = new JSONArray();
			JSONObject favoriteStoreJSON = new JSONObject();
			favoriteStoreJSON.put("code", fields.getFavoriteStore());
			favoriteStore.put(favoriteStoreJSON);
			fieldsJSON.putOpt("favoriteStore", favoriteStore);
		}
		return fieldsJSON;
	}

}
