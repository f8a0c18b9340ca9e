/*
 * Turns the "deliveryaddresses" array of a response object into a list of DeliveryAddress,
 * delegating each element to DeliveryAddressesJSON and keeping array order.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.DeliveryAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryAddressJSON 
{
	/**
	 * This method use for getting the list of DeliveryAddress objects from JSONObject
	 * @param deliveryaddressobj
	 * @return 
	 */
	public static List<DeliveryAddress> fromJSON(JSONObject deliveryaddressobj) 
	{
      DeliveryAddress deliveryAddress=null;
      List<DeliveryAddress> deliverylist=new ArrayList<DeliveryAddress>();
      // The array must be present, because its length is read without a null check. An element
      // that is not an object comes back from optJSONObject as null, and DeliveryAddressesJSON
      // then sets every field to null.
      JSONArray deliveryaddressarray=deliveryaddressobj.optJSONArray("deliveryaddresses");
      for (int i = 0; i < deliveryaddressarray.length(); i++) 
      {
    	  JSONObject deliveryaddressobj1=deliveryaddressarray.optJSONObject(i);
    	  deliveryAddress=DeliveryAddressesJSON.fromJSON(deliveryaddressobj1);
    	  deliverylist.add(deliveryAddress);
    	  
	  }
      return deliverylist;
      
		
	}

}
