/*
 * Builds an OrderDetails from one order JSON object by copying scalar fields with the org.json opt
 * getters and turning nested arrays into lists. Discount entries go through the private helper at
 * the end, while products and taxes are handed to BasketProductJSON and TaxJSON one element at a
 * time, in array order. Each list setter receives a new list, which is empty when its array is
 * absent, so these fields are set to a list rather than left null. Delivery address fields are
 * copied only when that key holds a non-null value.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.api.Discount;
import com.jalvivio.client.android.app.orderahead.api.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.Tax;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsJSON {

    /**
     * Missing string keys come back as empty strings and missing boolean keys as false, so absent
     * fields do not throw; jsonObj itself must be non-null.
     */
    public static OrderDetails fromJSON(JSONObject jsonObj) {

        OrderDetails orderDetails = new OrderDetails();
        orderDetails.setArrivalStatus(jsonObj.optString("arrivalstatus"));
        orderDetails.setBillingAccountId(jsonObj.optString("billingaccountid"));
        orderDetails.setBillingAccountIds(jsonObj.optString("billingaccountids"));
        orderDetails.setCustomerHandOffCharge(jsonObj.optString("customerhandoffcharge"));
        
        
        JSONArray customFieldsJSONArr = jsonObj.optJSONArray("customfields");
        ArrayList<String> customFields = new ArrayList<String>();
        if(customFieldsJSONArr != null && customFieldsJSONArr.length() > 0){
        	for(int i=0; i < customFieldsJSONArr.length(); i++){
        		
        	}
        }
        orderDetails.setCustomFields(customFields);
        

        JSONObject deliveryAddressJSON = jsonObj.optJSONObject("deliveryaddress");
        // isNull is true for a missing key or JSON null, so the delivery setters run only when an
        // address value is present, and that value is expected to be an object.
        if (!jsonObj.isNull("deliveryaddress")) {
            orderDetails.setDeliveryBuilding(deliveryAddressJSON.optString("building"));
            orderDetails.setDeliveryCity(deliveryAddressJSON.optString("city"));
            orderDetails.setDeliveryId(deliveryAddressJSON.optString("id"));
            orderDetails.setDeliveryPhonenumber(deliveryAddressJSON.optString("phonenumber"));
            orderDetails
                    .setDeliverySpecialinstructions(deliveryAddressJSON.optString("specialinstructions"));
            orderDetails.setDeliveryStreetaddress(deliveryAddressJSON.optString("streetaddress"));
            orderDetails.setDeliveryZipcode(deliveryAddressJSON.optString("zipcode"));
        }
        orderDetails.setDeliveryMode(jsonObj.optString("deliverymode"));
        // The single discount value is kept as text, apart from the itemized discounts list built
        // next.
        orderDetails.setDiscount(jsonObj.optString("discount"));
        
        
        JSONArray discountJSONArr = jsonObj.optJSONArray("discounts");
        List<Discount> discounts = new ArrayList<Discount>();
        
        // Each slot is converted in order, so a list index matches its JSON index; an absent or
        // empty array leaves the list empty.
        if(discountJSONArr != null && discountJSONArr.length() > 0){
        	for(int i=0; i < discountJSONArr.length(); i++){
        		discounts.add(DiscountFromJSON(discountJSONArr.optJSONObject(i)));
        	}
        }
        orderDetails.setDiscounts(discounts);
        
        orderDetails.setHasOloPass(jsonObj.optBoolean("hasolopass"));
        orderDetails.setId(jsonObj.optString("id"));
        orderDetails.setEditable(jsonObj.optBoolean("iseditable"));
        orderDetails.setMode(jsonObj.optString("mode"));
        orderDetails.setOloId(jsonObj.optString("oloid"));
        orderDetails.setOrderRef(jsonObj.optString("orderref"));
        orderDetails.setPosReferenceResponse(jsonObj.optString("posreferenceresponse"));
        
        
        JSONArray productsJSONArr = jsonObj.optJSONArray("products");
        List<BasketProduct> products = new ArrayList<BasketProduct>();
        
        // There is no length check here, but a zero-length array simply skips the loop and gives
        // an empty list.
        if(productsJSONArr != null){
        	for(int i=0; i<productsJSONArr.length(); i++){
        		products.add(BasketProductJSON.fromJSON(productsJSONArr.optJSONObject(i)));
        	}
        }
        orderDetails.setProducts(products);
        orderDetails.setReadyTime(jsonObj.optString("readytime"));
        orderDetails.setSalesTax(jsonObj.optString("salestax"));
        orderDetails.setStatus(jsonObj.optString("status"));
        orderDetails.setSubTotal(jsonObj.optString("subtotal"));
        
        JSONArray taxesJSONArr = jsonObj.optJSONArray("taxes");
        List<Tax> taxes = new ArrayList<Tax>();
        
        if(taxesJSONArr != null){
        	for(int i=0; i<taxesJSONArr.length(); i++){
        		taxes.add(TaxJSON.fromJSON(taxesJSONArr.optJSONObject(i)));
        	}
        }
        orderDetails.setTaxes(taxes);
        orderDetails.setTimeMode(jsonObj.optString("timemode"));
        orderDetails.setTimePlaced(jsonObj.optString("timeplaced"));
        orderDetails.setTotal(jsonObj.optString("total"));
        orderDetails.setVendorExtRef(jsonObj.optString("vendorextref"));
        orderDetails.setVendorId(jsonObj.optString("vendorid"));
        orderDetails.setVendorName(jsonObj.optString("vendorname"));
        return orderDetails;
    }

    /**
     * Maps one discount object; amount and price use optDouble without a fallback, so a missing or
     * non-numeric value becomes NaN rather than 0.
     */
    private static Discount DiscountFromJSON(JSONObject jsonObj){
    	Discount discount= new Discount();
    	discount.setCode(jsonObj.optString("code"));
    	discount.setDescription(jsonObj.optString("description"));
		discount.setAmount(jsonObj.optDouble("amount"));
		discount.setPrice(jsonObj.optDouble("price"));
		return discount;
	}

}
