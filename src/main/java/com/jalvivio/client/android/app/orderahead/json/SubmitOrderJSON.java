/*
 * Builds a SubmitOrder from an order JSON object: top-level fields are copied through setters, the
 * products array is converted item by item with BasketProductJSON, and the nested delivery address
 * object is flattened into the order's delivery fields. Missing keys fall back to org.json
 * defaults instead of throwing: empty strings, 0 for numbers and false for the flag.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.SubmitOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitOrderJSON {

	/**
	 * Static and stateless; the passed object must be non-null, since every read goes through it.
	 */
	public static SubmitOrder fromJSON(JSONObject jsonObject){
		SubmitOrder submitOrder = new SubmitOrder();
	
			submitOrder.setId(jsonObject.optString(ID));		
		
		submitOrder.setStatus(jsonObject.optString(STATUS));
		submitOrder.setSubTotal(jsonObject.optString(SUB_TOTAL));
		submitOrder.setSalesTax(jsonObject.optString(SALES_TAX));
		submitOrder.setTotal(jsonObject.optString(TOTAL));
		submitOrder.setOrderRef(jsonObject.optString(ORDER_REF));
		submitOrder.setTimePlaced(jsonObject.optString(TIME_PLACED));
		submitOrder.setReadyTime(jsonObject.optString(READY_TIME));
		submitOrder.setVendorNmae(jsonObject.optString(VENDOR_NAME));
		submitOrder.setVendorEtxRef(jsonObject.optString(VENDOR_ETX_REF));
		submitOrder.setDeliveryMode(jsonObject.optString(DELIVERY_MODE));
		// The explicit 0 fallback also covers a value that cannot be read as a number; the long
		// reads below rely on optLong's own 0 default.
		submitOrder.setCustomerHandOffCharge(jsonObject.optDouble(CUSTOMER_HAND_OFF_CHARGE, 0));
		submitOrder.setOloId(jsonObject.optLong(OLO_ID));
		submitOrder.setVendorId(jsonObject.optLong(VENDOR_ID));
		submitOrder.setEditable(jsonObject.optBoolean(IS_EDITABLE));
		submitOrder.setDiscount(jsonObject.optString(DISCOUNT));
		// The list is set even when empty, so a missing or null products key gives an empty list
		// rather than null.
		List<BasketProduct> prodList  = new ArrayList<BasketProduct>();
		JSONArray productArray = jsonObject.optJSONArray(PRODUCTS_LIST);
		if(productArray != null){
		for (int i = 0; i < productArray.length(); i++) {
			// Elements are converted in array order; optJSONObject yields null for an element that
			// is not an object, and that null is passed on as it is.
			prodList.add(BasketProductJSON.fromJSON(productArray.optJSONObject(i)));	
		}}
		submitOrder.setProducts(prodList);
		JSONObject deliveryObject = jsonObject.optJSONObject(DELIVERY_ADDRESS);
		// isNull is true both when the key is absent and when it holds JSON null, so in either
		// case the delivery setters are skipped.
		if(!jsonObject.isNull(DELIVERY_ADDRESS)){
		submitOrder.setDeliveryBuilding(deliveryObject.optString(ADDRESS_BUILDING));
		submitOrder.setDeliveryCity(deliveryObject.optString(ADDRESS_CITY));
		// Read from the nested address object, so it does not clash with the order's own "id" key.
		submitOrder.setDeliveryId(deliveryObject.optString(ADDRESS_ID));
		submitOrder.setDeliveryPhonenumber(deliveryObject.optString(ADDRESS_PHONE_NUMBER));
		submitOrder.setDeliverySpecialinstructions(deliveryObject.optString(ADDRESS_SPECIAL_INSTRUCTIONS));
		submitOrder.setDeliveryStreetaddress(deliveryObject.optString(STREET_ADDRESS));
		submitOrder.setDeliveryZipcode(deliveryObject.optString(ADDRESS_ZIP_CODE));}

		return submitOrder;
	}

	/**
	 * org.json keys are case-sensitive, so these must match the response's field names exactly.
	 */
	private final static String PRODUCTS_LIST = "products";
	private final static String SUB_TOTAL = "subtotal";
	private final static String SALES_TAX = "salestax";
	private final static String TOTAL = "total";
	private final static String ORDER_REF = "orderref";
	private final static String TIME_PLACED = "timeplaced";
	private final static String READY_TIME = "readytime";
	private final static String VENDOR_NAME = "vendorname";
	private final static String VENDOR_ETX_REF = "vendorextref";
	private final static String DELIVERY_MODE = "deliverymode";
	private final static String CUSTOMER_HAND_OFF_CHARGE = "customerhandoffcharge";
	private final static String ID = "id";
	private final static String OLO_ID = "oloid";
	private final static String VENDOR_ID = "vendorid";
	private final static String STATUS = "status";
	private final static String IS_EDITABLE = "iseditable";
	private final static String DISCOUNT = "discount";


	//delivery address
	private final static String DELIVERY_ADDRESS = "deliveryaddress";
	/**
	 * Looked up inside the delivery address object, not at the top level.
	 */
	private final static String STREET_ADDRESS = "streetaddress";
	private final static String ADDRESS_ZIP_CODE = "zipcode";
	private final static String ADDRESS_CITY = "city";
	private final static String ADDRESS_ID = "id";
	private final static String ADDRESS_BUILDING = "building";
	private final static String ADDRESS_PHONE_NUMBER = "phonenumber";
	private final static String ADDRESS_SPECIAL_INSTRUCTIONS = "specialinstructions";

}
