/*
 * Serializes a PaymentMethod by checking its runtime class and handing it to the matching
 * converter for points, credit card, saved credit card or stored value payment.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.PointsPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;
import com.jalvivio.client.android.api.StoredValuePaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodJSON
{
	/**
	 * @param PaymentMethod
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject toJSON(PaymentMethod paymentMethod) throws JSONException
	{ 
		// Stays an empty object when no branch matches, including for a null argument, because
		// instanceof is false for null.
		JSONObject pmJSON = new JSONObject();
		// Branches are tested in order and the first match wins, so an object that is an instance
		// of two of these types goes to the earlier branch.
		if(paymentMethod instanceof PointsPaymentMethod)
			pmJSON = PointsPaymentMethodJSON.toJSON((PointsPaymentMethod) paymentMethod);
		else if(paymentMethod instanceof CreditCardPaymentMethod)
			pmJSON = CreditCardPaymentMethodJSON.toJSON((CreditCardPaymentMethod) paymentMethod);
		else if(paymentMethod instanceof SavedCreditCardPaymentMethod)
			pmJSON = SavedCreditCardPaymentMethodJSON.toJSON((SavedCreditCardPaymentMethod) paymentMethod);
		else if(paymentMethod instanceof StoredValuePaymentMethod)
			pmJSON = StoredValuePaymentMethodJSON.toJSON((StoredValuePaymentMethod) paymentMethod);
		return pmJSON;
	}
}
