/*
 * Builds one TransactionHistoryDetail from JSON, with walletCode as a long and accrued and
 * redeemed as strings.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.TransactionHistoryDetail;

import org.json.JSONObject;

public class TransactionHistoryDetailJSON {

	public static TransactionHistoryDetail fromJSON(JSONObject json) {
		TransactionHistoryDetail transactionHistoryDetail = new TransactionHistoryDetail();
		// Failures are logged and caught, so the method always returns an object, possibly only
		// partly filled.
		try {
			transactionHistoryDetail.setWalletCode(JSONUtil.optLong(json,
					"walletCode"));
			transactionHistoryDetail.setAccrued(JSONUtil.optString(json,
					"accrued"));
			transactionHistoryDetail.setRedeemed(JSONUtil.optString(json,
					"redeemed"));

		} catch (Exception e) {
			Log.e("TransHistoryDetailJSON",
					"Exception in TransactionHistoryDetailJSON" + e);
		}
		return transactionHistoryDetail;
	}

}
