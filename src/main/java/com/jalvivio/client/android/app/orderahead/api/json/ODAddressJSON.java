/*
 * Maps an account JSON object to ODAccounts along with its saved addresses. Only the OpenDining
 * provider is handled; any other provider gets a new, unfilled ODAccounts. Each element of
 * "addresses" becomes an ODAddress whose string fields are copied with optString, so missing ones
 * become empty strings.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.ODAccounts;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODAddressJSON {
	
	public static ODAccounts fromJSON(JSONObject json) {
		ODAccounts account = new ODAccounts();
		
		if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
			account.setId(json.optString("id"));
			account.setEmail(json.optString("email"));
			account.setName(json.optString("name"));
			account.setFirstName(json.optString("first_name"));
			account.setLastName(json.optString("last_name"));
			
			List<ODAddress> addressList = new ArrayList<ODAddress>();
			
			JSONArray addressArray = json.optJSONArray("addresses");
			
			if (addressArray != null) {
				// Each array element is read as a JSON object.
				for(int i=0; i<addressArray.length(); i++){
					
					ODAddress address = new ODAddress();
					JSONObject addressJsonObject = addressArray.optJSONObject(i);
					address.setId(addressJsonObject.optString("id"));
					address.setAddress(addressJsonObject.optString("address"));
					address.setAddress_line_2(addressJsonObject.optString("address_line_2"));
					address.setSpecial_instructions(addressJsonObject.optString("special_instructions"));
					address.setZip(addressJsonObject.optString("zip"));
					address.setCompany(addressJsonObject.optString("company"));
					address.setLabel(addressJsonObject.optString("label"));
					
					addressList.add(address);
				}
			}
			
			// A list is always passed here, and it is empty when "addresses" is missing.
			account.setAddressList(addressList);
		}
		
		return account;
		
	}

}
