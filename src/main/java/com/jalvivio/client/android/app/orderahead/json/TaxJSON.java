/*
 * Maps a tax JSON object to a Tax, reading label and tax as strings; absent keys become empty
 * strings.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.Tax;

import org.json.JSONObject;

public class TaxJSON {

	public static Tax fromJSON(JSONObject jsonObject){
		Tax tax = new Tax();
		tax.setLabel(jsonObject.optString(LABLE));
		tax.setTax(jsonObject.optString(TAX));
		return tax;
	}

	private final static String LABLE = "label";
	private final static String TAX = "tax";

}
