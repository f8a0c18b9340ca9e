package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.SubmitOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddressComponentsItem;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.api.model.GeocodeResponse;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.ResultsItem;
import com.jalvivio.client.android.app.orderahead.api.model.SubmitOrder;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-ahead checkout screen. Each network reply arrives in onResponse keyed by its tag.
 * CURRENT_API_CALL records which request is waiting for a fresh authorization grant, so the grant
 * reply can resume it.
 */
public class PlaceOrderActivity extends BaseActivity implements
		View.OnClickListener, NetworkListener,
		RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

	private SubmitOrder submitOrder;
	private List<BasketProduct> basketProductList;
	private CreateBasket basket;
	private Store store;
	private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	private Boolean isQuickPayEnabled;
	private String phoneNumber;
	private String firstName;
	private String lastName;
	ApiService apiService;
	private String selecteddate;
	private String selectedTime;
	private String orderingFor;
	String first_name = "", last_name = "", phone = "", email = "",
			tipValue = "";
	private Restaurant restaurant;
	private String CURRENT_API_CALL = "";
	String tokenValue = "";
	private ODCards ODCardInfo;
	private String ccCountryCode = "";
	String deliveryAddress;
	String deliveryAddressLine;
	String deliveryZipCode;
	public static boolean isODEnabled;
	private boolean isRemoveTipClicked=false;


	@Override
	public <T> void onResponse(T response, String tagName) {
		Date date = null;
		Log.d("CSUserSession", " Place order response: " + response.toString()
				+ " ,tagName: " + tagName);
		switch (tagName) {
		case "get_basket_list_tag":
			dismissProgressBar();
			getBasketListResponse(response.toString(), false);
			break;
		case "submit_basket_tag":
			dismissProgressBar();
			// The preferences are cleared before parsing. They are reset even if the reply cannot
			// be parsed and no confirmation screen opens.
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("multiplePaymentDetails", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				SubmitOrder mSubmitOrder = SubmitOrderJSON.fromJSON(new JSONObject(response.toString()));

				Intent mOrderPlacedIntent = new Intent(this, OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", mSubmitOrder);
				// The cast assumes the list instance is Serializable, such as an ArrayList.
				// Otherwise putExtra would pick another overload or fail when the Intent is
				// marshalled.
				mOrderPlacedIntent.putExtra("basketproduct", (Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				// Preferences are cleared after startActivity. The extras above have already read
				// the basket ID and products.
				clearPreference();
				clearDeliveryEXPPref();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "submit_basket_multiple_tag":
			dismissProgressBar();
			Utils.clearSelectedGiftCardAmount();
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				submitOrder = SubmitOrderJSON.fromJSON(new JSONObject(response.toString()));
				Intent mOrderPlacedIntent = new Intent(this,OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", submitOrder);
				mOrderPlacedIntent.putExtra("basketproduct",(Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				clearPreference();
				clearDeliveryEXPPref();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "add_tip_tag":
			dismissProgressBar();
			getAddTipResponse(response.toString());
			break;
		case "delete_basket_item_tag":
			dismissProgressBar();
			addProductResponse(response.toString(), false);
			break;
		case "post_orders_list_tag":
			getBasketListResponse(response.toString(), false);
			dismissProgressBar();
			break;
		case "submit_orders_multiple_tag":
			try {
				VehicleManagerOD.getInstance(this).clearData();

			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject obj = null;
			try {
				obj = new JSONObject(response.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing failed above, obj is still null here and this call throws. tokenValue is
			// kept on the field because the order-details request may only run later, after a
			// grant reply.
			tokenValue = obj.optString("token");
			// A non-empty card number means a signed-in loyalty account. That path gets a fresh
			// authorization grant before fetching order details. Otherwise the details are fetched
			// straight away with the token.
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			// Set before the grant request, so the grant reply continues with the order-details
			// fetch.
			CURRENT_API_CALL = "post_orders_display_tag";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
						.getTokenInfo().getAccessToken(), myPref
						.getStringValue("emailaddress"));

			} else {
				apiService.makeGetOrderDetilsListOD(getBasketId(),tokenValue);
			}
			break;
		// This is the final step of the multiple-payment flow. It clears the cost, split-payment
		// and billing preferences, opens the confirmation screen, and drops the saved Open Dining
		// basket response.
		case "post_orders_display_tag":
			dismissProgressBar();
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("multiplePaymentDetails", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				SubmitOrder mSubmitOrder = SubmitOrderJSON
						.fromJSON(new JSONObject(response.toString()));
				Intent mOrderPlacedIntent = new Intent(this,
						OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", mSubmitOrder);
				mOrderPlacedIntent.putExtra("basketproduct",
						(Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				clearPreference();
				clearDeliveryEXPPref();
				Utils.saveOpenDiningBasketResponse(this, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// After a token refresh, a new grant is always requested. Its reply then resumes whatever
		// CURRENT_API_CALL names.
		case "get_refresh_token_tag":
			try {
				AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response
						.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
					.getTokenInfo().getAccessToken(), myPref
					.getStringValue("emailaddress"));
			break;
		case "get_auth_grant_tag":
			// getting authorization grant value for open dining calls
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(response.toString());
				myPref.setStringValue("saveODAccessToken",
						jObject.getString("authorizationGrant"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The stored tag decides what runs once the grant is saved. Any new call that first
			// needs a grant must set CURRENT_API_CALL before requesting it, or the grant reply
			// will do nothing.
			if (CURRENT_API_CALL.equalsIgnoreCase("submit_orders_multiple_tag")) {
				callSubmitAPI();
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_display_tag")) {
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				apiService.makeGetOrderDetilsListOD(getBasketId(), tokenValue);
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				apiService.makeBasketListRequestOD(getBasketId());
			} else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
				apiService.getRestaurantsByIdOpenDining(restaurant.getId());
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_add_gift_card_tip_tag")) {
				apiService.makeAddGiftCardTipOpenDining(getBasketId(), "0.0");
			} else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {
				// selecteddate is held as MM/dd/yyyy, for example 03/07/2024. The allowed-times
				// call wants yyyy-MM-dd, here 2024-03-07. If parsing fails, date stays null and
				// format throws.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
				try {
					date = sdf.parse(selecteddate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				String modifiedDateFormat = sdf1.format(date);
				System.out.println("THE Modified time format is "+modifiedDateFormat);
				apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(),getBasketId(),basket.getOrderType(),modifiedDateFormat);
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
				// Here selecteddate is passed in its MM/dd/yyyy form, unlike the allowed-times
				// call above.
				apiService.makeOrderTypeUpdateOD(getBasketId(),basket.getOrderType(),orderingFor,selecteddate,selectedTime);
			}
			break;

		// The country code comes from the geocoded delivery address. The multiple submit request
		// is sent only after this reply arrives.
		case "google_geocode_address":
			Gson gson = new Gson();
			GeocodeResponse result1 = gson.fromJson(response.toString(),GeocodeResponse.class);
			List<AddressComponentsItem> addressItemList = findAddressComponent(result1);
			ccCountryCode = findCountryFromAddress(addressItemList);
			Log.e("country", "Response Country code: " + ccCountryCode);
			basketSubmitMultipleRequest();
			break;
		case "get_allowed_order_time_tag":
			dismissProgressBar();
			changeMinutesToTime(response.toString());
			break;
		case "post_update_order_tag":
			dismissProgressBar();
			ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
			// After the order type changes, the basket is reloaded. Signed-in users get a grant
			// first, and the grant reply routes to the basket-list fetch.
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				createProgressBar();
				CURRENT_API_CALL = "post_orders_list_tag";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
						.getTokenInfo().getAccessToken(), myPref
						.getStringValue("emailaddress"));

			} else {
				apiService.makeBasketListRequestOD(getBasketId());
			}
			break;
		case "get_restaurants_by_id_tag":
			dismissProgressBar();
			checkAvailabilityOfASAPTime(response.toString());
			break;
		case "post_add_gift_card_tip_tag":
			dismissProgressBar();
			makeGiftCardTipResponse();
			break;
		}
	}

	/**
	 * Reloads the basket once the gift card tip has been updated
	 */
	private void makeGiftCardTipResponse() {
		ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
		// This flag is set before the basket reload, so later handling can tell the reload came
		// from removing the tip.
		isRemoveTipClicked=true;
		if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			createProgressBar();
			CURRENT_API_CALL = "post_orders_list_tag";
			apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
					.getTokenInfo().getAccessToken(), myPref
					.getStringValue("emailaddress"));

		} else {
			apiService.makeBasketListRequestOD(getBasketId());
		}
	}

	/**
	 * Method to find the first address components list in the geocode response
	 */
	private List<AddressComponentsItem> findAddressComponent(GeocodeResponse result){
		// Walks the results in order and returns the first non-null components list. It returns
		// null when the results are null, empty, or all lack components.
		List<AddressComponentsItem> addressItemList = null;
		List<ResultsItem> resultsItemList = result.getResults();
		if(resultsItemList != null && !resultsItemList.isEmpty()){
			int i = 0;
			// The do-while reads index 0 before the size check. That is only sound because the
			// list was checked as non-empty above.
			do{
				addressItemList = resultsItemList.get(i++).getAddressComponents();
			}while(addressItemList == null && resultsItemList.size() > i);
		}
		return addressItemList;
	}

	/**
	 *  Method to find country code from Address
	 */
	private String findCountryFromAddress(List<AddressComponentsItem> addressItemList){
		// Returns the short name of the first component typed "country", or null when none is
		// found. A component whose type list is null would throw in the inner loop.
		AddressComponentsItem addressItem = null;
		if(addressItemList != null){
			for(AddressComponentsItem ac : addressItemList){
				List<String> str =	ac.getTypes();
				for(String s : str){
					if(s.equals("country")){
						addressItem = ac;
						break;
					}
				}
				if(addressItem != null){
					break;
				}
			}
		}
		return addressItem != null ? addressItem.getShortName() : null;
	}

	/**
	 * Making submit order/basket api call
	 */
	private void callSubmitAPI() {

			// isQuickPayEnabled is a Boolean, so unboxing throws if it was never set. Quick-pay
			// names come from the fields, and other orders use the saved profile names.
			if (isQuickPayEnabled) {
				first_name = firstName;
				last_name = lastName;
			} else {
				first_name = myPref.getStringValue("firstname");
				last_name = myPref.getStringValue("lastname");
			}
		email = myPref.getStringValue("odemailaddress");
		String isGuestUser=null;

		// A preference that is true marks a registered user, so isGuestUser becomes "false". A
		// missing or false value sends "true".
		if (myPref.getBooleanValue("")!=null && myPref.getBooleanValue("")){
			isGuestUser = "false";
		} else {
			isGuestUser = "true";
		}

		String odSavedCard="";
		// The saved card token is sent only for credit-card payment with card info loaded. In
		// every other case an empty string is sent.
		if(myPref.getStringValue("od_payment_type").equalsIgnoreCase("cc")&&ODCardInfo!=null){
			odSavedCard=ODCardInfo.getToken();
		}else{
			odSavedCard="";
		}
		if (isQuickPayEnabled) {
			phone = phoneNumber;
		} else {
			phone = myPref.getStringValue("MobileNumber");
		}
		// If the mobile number is empty, the contact number is used instead. A null from either
		// source would throw on length().
		if (phone.length() == 0) {
			phone = myPref
					.getStringValue("contactnumber");
		}
		List<Form> dataFromSharedPreferences = getDataFromSharedPreferences();
		HashMap<String, String> billingHashMap = getHashMap("enableBillingParameters");
		String billingAddress="", billingCity="", billingZip="", billingState="", billingCountry="";
		// Each missing billing key becomes an empty string, so the request never carries null
		// billing fields.
		if(billingHashMap != null){
			billingAddress = billingHashMap.containsKey("billing_address")? billingHashMap.get("billing_address") : "";
			billingCity = billingHashMap.containsKey("billing_city")? billingHashMap.get("billing_city") : "";
			billingZip = billingHashMap.containsKey("billing_zip")? billingHashMap.get("billing_zip") : "";
			billingState = billingHashMap.containsKey("billing_state")? billingHashMap.get("billing_state") : "";
			billingCountry = billingHashMap.containsKey("billing_country")? billingHashMap.get("billing_country") : "";
		}

		// The submit request is sent only when the order type is non-empty. Otherwise this method
		// does nothing and no reply arrives.
		if (basket != null && basket.getOrderType() != null
				&& !basket.getOrderType().equalsIgnoreCase("")
				&& !basket.getOrderType().equals("")) {
			if (basket.getOrderType().equalsIgnoreCase("delivery")) {
				String lastODInstruction = myPref.getStringValue("lastODInstruction");
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				// Delivery orders send the delivery address fields and the last instruction, with
				// empty strings for the vehicle fields.
				apiService.postBasketSubmitMultipleRequestOD(
						getBasketId(),
						getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_client_id),
						basket.getOrderType(),
						first_name,
						last_name,
						phone,
						email,
						myPref.getStringValue("od_payment_type"),
						basket.getOrderDate(),
						basket.getEta(),
						deliveryAddress,
						deliveryAddressLine,
						deliveryZipCode,
						tipValue,
						myPref.getStringValue("saveODAccessToken"),
						isGuestUser, odSavedCard,dataFromSharedPreferences,TextUtils.isEmpty(lastODInstruction)? "" : lastODInstruction,
						billingAddress, billingCity, billingZip, billingState, billingCountry,"","","",false);
			} else {
				String vMake = "", vColor="", vModel ="";
				boolean isCurbSideEnabled = false;
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				// Vehicle details are sent only when the restaurant has curbside enabled, the
				// vehicle manager is in curbside mode, and isODEnabled is set. All three must
				// hold.
				if(getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null && getRestaurantObject().getCurbsideOD().isEn()
						&& VehicleManagerOD.getInstance(this).isCurbside() && isODEnabled){
					vMake = VehicleManagerOD.getInstance(this).getVmake();
					vColor = VehicleManagerOD.getInstance(this).getVcolor();
					vModel = VehicleManagerOD.getInstance(this).getVmodel();
					isCurbSideEnabled = true;
				}
				apiService.postBasketSubmitMultipleRequestOD(
						getBasketId(),
						getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_client_id),
						basket.getOrderType(),
						first_name,
						last_name,
						phone,
						email,
						myPref.getStringValue("od_payment_type"),
						basket.getOrderDate(),
						basket.getEta(),"","","",
						tipValue,
						myPref.getStringValue("saveODAccessToken"),
						isGuestUser,
						odSavedCard,dataFromSharedPreferences,"",
						billingAddress, billingCity, billingZip, billingState, billingCountry,vMake,vColor,vModel,isCurbSideEnabled);
			}
		}
	}

	/**
	 * Method to show time message Alert
	 */
	private void showUserInvalidTimeAlert(){
		// The alert is shown only when the restaurant reports no capacity. Pressing OK also
		// dismisses the progress bar.
		if(getRestaurantObject().isNotHaveCapacity()){
			CustomDialogModal.newInstance(this,
					getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.open_dining_lead_time_validation_message),
					"OK", CustomDialogModal.DialogType.ALERT,
					new DialogClickListner() {
						@Override
						public void onClick(int mIntvalue, Dialog dlg, String mString) {
							if (mIntvalue == com.jalvivio.client.android.app.R.id.okButton) {
								dlg.dismiss();
								PlaceOrderActivity.this.dismissProgressBar();
							}
						}
					});


		}
	}

	/*
	 * method to read a string map stored as JSON in the preferences
	 */
	public HashMap<String, String> getHashMap(String key) {
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		String objString = myPref.getStringValue(key);
		// Returns null when nothing is stored under the key. Callers must null-check, as
		// callSubmitAPI does.
		HashMap<String, String> objMap = gson.fromJson(objString, type);
		return objMap;
	}

	/**
	 * Reads the saved custom form fields as a JSON array. Missing or malformed data yields an
	 * empty list instead of an exception.
	 */
	private List<Form> getDataFromSharedPreferences() {
		List<Form> fieldFormArray;
		try {
			Gson gson = new Gson();
			List<Form> textList = new ArrayList<>();

			String mFormValue = getApplicationContext().getSharedPreferences("FieldPreference", Context.MODE_PRIVATE)
					.getString("fieldform", "");

			JsonParser parser = new JsonParser();
			JsonArray mJsonArray = parser.parse(mFormValue).getAsJsonArray();
			gson = new Gson();
			fieldFormArray = dataFromJSON(mJsonArray);
		} catch (Exception e) {
			fieldFormArray = new ArrayList<>();
		}
		return fieldFormArray;
	}

	/**
	 * method to convert a JsonArray to a List<Form>
	 *
	 * @param mJsonArray
	 * @return
	 */
	
	public List<Form> dataFromJSON(JsonArray mJsonArray) {
		List<Form> fieldFormArray = new ArrayList<>();
		if (mJsonArray != null && mJsonArray.size() > 0) {
			for (int i = 0; i < mJsonArray.size(); i++) {
				try {
					// Each element is re-parsed through org.json. A failing element is skipped and
					// the rest are kept, and missing keys become empty strings.
					JSONObject mJSONObject = new JSONObject(String.valueOf(mJsonArray.get(i)));
					Form mForm = new Form(mJSONObject.optString("form_name"), mJSONObject.optString("form_value"));
					mForm.setForm_name(mJSONObject.optString("form_name"));
					mForm.setForm_value(mJSONObject.optString("form_value"));
					fieldFormArray.add(mForm);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return fieldFormArray;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 256 is the location permission request code
		if(requestCode==256){
			// Sorting lets binarySearch find PERMISSION_DENIED anywhere in the results. Any denial
			// shows the toast and stops.
			Arrays.sort(grantResults);
			if (Arrays.binarySearch(grantResults, PackageManager.PERMISSION_DENIED) >= 0) {
				Utils.showToastMessage(this,"Location permission is needed to curbside");
				return;
			}
		}
	}
}
