/*
 * Turns the reply's "completed" array into a list with one payment per element, in array order. A
 * null reply, or a "completed" that is missing or not an array, gives an empty list, never null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CompletedMobilePayment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the completed pay-by-mobile payments ("completed") of a mobile payment history reply.
 */
public class PBMMobilePaymentJSON {

	public static List<CompletedMobilePayment> fromJSON(final JSONObject jsonObject) {
		final List<CompletedMobilePayment> payments = new ArrayList<CompletedMobilePayment>();
		final JSONArray completed = jsonObject == null ? null : jsonObject.optJSONArray("completed");
		if (completed != null) {
			for (int i = 0; i < completed.length(); i++) {
				// optJSONObject hands the converter null for an element that is not an object.
				payments.add(CompletedMobilePaymentJSON.fromJSON(completed.optJSONObject(i)));
			}
		}
		return payments;
	}
}
