/*
 * Parses an account's subscription listing: the result string plus each element of the
 * subscriptions array, converted in array order through SubscriptionsJSON.fromJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcriptionAccountInfoJSON {
	public static SubscriptionAccountInfo fromJSON(JSONObject json) throws JSONException
	{
		if (json==null)
		{
			return null;
		}
		
		SubscriptionAccountInfo accountInfo = new SubscriptionAccountInfo();
		
		accountInfo.setStrResult(json.optString("result"));
		
		JSONArray subscriptionArray=json.optJSONArray("subscriptions");
		// When the array is missing, setSubscriptions is never called. The field then keeps
		// whatever the new object starts with, not an empty list.
		if(subscriptionArray!=null)
		{
		
		  ArrayList<Subscriptions> subscriptionlist=new ArrayList<Subscriptions>();
		
			for(int i=0;i<subscriptionArray.length();i++)
			{
				// getJSONObject throws JSONException for an element that is not an object, which
				// aborts the whole parse.
				subscriptionlist.add(SubscriptionsJSON.fromJSON(subscriptionArray.getJSONObject(i)));
			}

			accountInfo.setSubscriptions(subscriptionlist);
		}
		
		
		
		return accountInfo;
	}
}
