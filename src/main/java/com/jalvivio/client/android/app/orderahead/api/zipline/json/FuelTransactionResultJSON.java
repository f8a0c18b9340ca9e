/*
 * Maps a fuel transaction's JSON onto a FuelTransactionResult. Scalar fields are copied one at a
 * time through JSONUtil, and each entry of the "SalesItems" array is passed to SalesItemJSON. The
 * result always gets a sales-item list, which is empty when the array is missing.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.json;

import com.jalvivio.client.android.app.orderahead.api.json.JSONUtil;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuelTransactionResultJSON {

	//==================================================================================================================
	// Public class methods

	public static FuelTransactionResult fromJSON(JSONObject json) {
		FuelTransactionResult fuelTransactionResult = new FuelTransactionResult();

		// Amount is the only floating-point field here, while InvoiceID, MerchantID and the
		// approval code stay strings even though other IDs are read as Integers.
		fuelTransactionResult.setAmount(JSONUtil.optDouble(json, "Amount"));
		fuelTransactionResult.setCurrencyType(JSONUtil.optString(json, "CurrencyType"));
		fuelTransactionResult.setInvoiceID(JSONUtil.optString(json, "InvoiceID"));
		fuelTransactionResult.setMerchantID(JSONUtil.optString(json, "MerchantID"));
		fuelTransactionResult.setNpcApprovalCode(JSONUtil.optString(json, "NpcApprovalCode"));
		fuelTransactionResult.setPayPalTransactionID(JSONUtil.optString(json, "PayPalTransactionID"));
		fuelTransactionResult.setPosType(JSONUtil.optInteger(json, "PosType"));
		fuelTransactionResult.setStoreCode(JSONUtil.optString(json, "StoreCode"));
		fuelTransactionResult.setStoreDescription(JSONUtil.optString(json, "StoreDescription"));
		fuelTransactionResult.setStoreID(JSONUtil.optInteger(json, "StoreID"));
		fuelTransactionResult.setStoreName(JSONUtil.optString(json, "StoreName"));
		fuelTransactionResult.setTransactionDate(JSONUtil.optString(json, "TransactionDate"));
		fuelTransactionResult.setTransactionID(JSONUtil.optInteger(json, "TransactionID"));
		fuelTransactionResult.setPumpID(JSONUtil.optInteger(json, "PumpID"));

		// The list is typed List<Object> to match the model's setter, though this parser only adds
		// what SalesItemJSON returns.
		List<Object> salesItems = new ArrayList<Object>();
		JSONArray salesItemJSONs = json.optJSONArray("SalesItems");
		if (salesItemJSONs != null) {
			for (int i = 0; i < salesItemJSONs.length(); i++) {
				// optJSONObject(i) returns null for an entry that is not an object, so that entry
				// reaches SalesItemJSON as null instead of being skipped.
				salesItems.add(SalesItemJSON.fromJSON(salesItemJSONs.optJSONObject(i)));
			}
		}
		fuelTransactionResult.setSalesItems(salesItems);

		fuelTransactionResult.setUnitsOfMeasure(JSONUtil.optString(json, "UnitsOfMeasure"));

		return fuelTransactionResult;
	}

}
