/*
 * Parses one transaction in a history list, copying its scalar fields through JSONUtil and
 * converting each element of its details array with TransactionHistoryDetailJSON.
 * TransactionHistoryJSON calls it for every element of its transactions array. Errors are logged
 * rather than thrown, so a bad entry still yields a Transactions object in that list.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.TransactionHistoryDetail;
import com.jalvivio.client.android.api.Transactions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionsJSON {
	/**
	 * Despite the throws clause, every exception is caught inside, so the method returns normally.
	 */
	public static Transactions fromJSON(JSONObject json) throws JSONException {
		
		Transactions transactions = new Transactions();
		try{
			transactions
					.setAuthorized(JSONUtil.optBoolean(json, "authorized"));
			transactions.setDatetime(JSONUtil.optString(json, "datetime"));
			transactions.setGuestType(JSONUtil.optBoolean(json, "guestType"));
			transactions.setOperatorId(JSONUtil.optLong(json, "operatorId"));
			transactions.setPosTransactionNumber(JSONUtil.optString(json,
					"posTransactionNumber"));
			transactions.setPromotionName(JSONUtil.optString(json,
					"promotionName"));
			transactions.setPxAuthCode(JSONUtil.optString(json, "pxAuthCode"));
			transactions.setSender(JSONUtil.optString(json, "sender"));
			transactions.setStoreCode(JSONUtil.optString(json, "storeCode"));
			transactions
					.setStoreMerchant(JSONUtil.optString(json, "storeMerchant"));
			transactions.setStoreName(JSONUtil.optString(json, "storeName"));
			transactions.setTerminalId(JSONUtil.optString(json, "terminalId"));
			transactions
					.setTransactionId(JSONUtil.optLong(json, "transactionId"));
			transactions.setTransactionType(JSONUtil.optString(json,
					"transactionType"));
			
			
			// details is required: getJSONArray throws when it is missing. The catch then leaves
			// transactionsList unset, while the scalar fields set above remain.
			JSONArray transactionDetailJSON = json.getJSONArray("details");
			List<TransactionHistoryDetail> transactionHistoryDetailList = new ArrayList<TransactionHistoryDetail>();
			// Each element must be an object; the first one that is not stops the loop and
			// discards the list built so far.
			for (int i = 0; i < transactionDetailJSON.length(); i++) {
				transactionHistoryDetailList.add(TransactionHistoryDetailJSON
						.fromJSON(transactionDetailJSON.getJSONObject(i)));
			}

			transactions.setTransactionsList(transactionHistoryDetailList);
			
		}catch (Exception e) {
			Log.e("TransactionsJSON",
					"Exception in TransactionsJSON" + e);
		}
		return transactions;
	}

}
