/*
 * Parses a transaction history response: the walletInfo array goes through WalletInfoJSON and the
 * transactions array through TransactionsJSON, each kept in array order. Both arrays are read with
 * getJSONArray, and any resulting exception is logged and caught, so the caller always receives a
 * TransactionHistory object.
 */
package com.jalvivio.client.android.json;

import android.util.Log;

import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.api.WalletInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryJSON {

	public static TransactionHistory fromJSON(JSONObject json)
			throws JSONException {

		TransactionHistory transactionHistories = new TransactionHistory();
		try {
			// getJSONArray throws if walletInfo is missing. Because the catch sits below, a
			// missing walletInfo also skips the transactions list entirely.
			JSONArray walletInfoJSON = json.getJSONArray("walletInfo");
			List<WalletInfo> walletInfoList = new ArrayList<WalletInfo>();
			for (int i = 0; i < walletInfoJSON.length(); i++) {
				walletInfoList.add(WalletInfoJSON.fromJSON(walletInfoJSON
						.getJSONObject(i)));
			}
			transactionHistories.setWalletInfo(walletInfoList);

			// Wallet info is stored before this read, so a missing transactions array still leaves
			// the parsed wallets in the result.
			JSONArray transactionHistoryDetailJSON = json
					.getJSONArray("transactions");

			// Logs the number of transactions at error level on every call.
			Log.e("transactions", "transactions"
					+ transactionHistoryDetailJSON.length());
			List<Transactions> transactionHistoryDetailList = new ArrayList<Transactions>();
			for (int i = 0; i < transactionHistoryDetailJSON.length(); i++) {
				transactionHistoryDetailList.add(TransactionsJSON
						.fromJSON(transactionHistoryDetailJSON.getJSONObject(i)));
			}

			transactionHistories
					.setTransactionHistoryDetails(transactionHistoryDetailList);

		} catch (Exception e) {
			Log.e("TransactionHistoryJSON",
					"Exception in TransactionHistoryJSON" + e);
		}

		return transactionHistories;
	}
}
