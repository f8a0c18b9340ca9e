/*
 * Converts a restaurant JSON object into a Restaurant, copying address, contact and ordering
 * settings, mostly through JSONUtil helpers. Custom fields and labels are mapped by the two static
 * helpers at the end, while time modes, attributes and supported countries become string lists.
 * Custom fields always receive a list, which is empty when the array is missing. Labels, metadata,
 * time modes, attributes and countries are set only when their key is present and not JSON null,
 * so otherwise their setters are not called.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.model.CustomField;
import com.jalvivio.client.android.app.orderahead.api.model.Label;
import com.jalvivio.client.android.app.orderahead.api.model.MetaData;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantJSON {

	/**
	 * These strings must equal the response keys exactly, because JSONObject key lookups are
	 * case-sensitive.
	 */
	private static final String SPECIAL_INSTRUCTIONS_MAX_LENGTH = "specialinstructionsmaxlength";
	private static final String MINIMUM_DELIVERY_ORDER = "minimumdeliveryorder";
	private static final String DELIVERY_FEE = "deliveryfee";
	private static final String DELIVERY_AREA = "deliveryarea";
	private static final String SUPPORTS_DISPATCH = "supportsdispatch";
	private static final String SUPPORTS_CURBSIDE = "supportscurbside";

	/**
	 * The direct optDouble, optJSONArray and isNull calls on JSONRestaurant require it to be
	 * non-null.
	 */
	public static Restaurant fromJSON(JSONObject JSONRestaurant) {
	
		Restaurant r = new Restaurant();
		
		// Most scalar fields go through JSONUtil; only the minimum delivery order and the delivery
		// fee call optDouble on the JSONObject directly.
		r.setId(JSONUtil.optString(JSONRestaurant, "id"));
		r.setName(JSONUtil.optString(JSONRestaurant, "name"));
		r.setStoreName(JSONUtil.optString(JSONRestaurant, "storename"));
		r.setTelephone(JSONUtil.optString(JSONRestaurant, "telephone"));
		r.setStreetAddress(JSONUtil.optString(JSONRestaurant, "streetaddress"));
		r.setCrossStreet(JSONUtil.optString(JSONRestaurant, "crossstreet"));
		r.setCity(JSONUtil.optString(JSONRestaurant, "city"));
		r.setState(JSONUtil.optString(JSONRestaurant, "state"));
		r.setZip(JSONUtil.optString(JSONRestaurant, "zip"));
		r.setCountry(JSONUtil.optString(JSONRestaurant, "country"));
		r.setLatitude(JSONUtil.optString(JSONRestaurant, "latitude"));
		r.setLongitude(JSONUtil.optString(JSONRestaurant, "longitude"));
		r.setUtcoffset(JSONUtil.optLong(JSONRestaurant, "utcoffset"));
		r.setUrl(JSONUtil.optString(JSONRestaurant, "url"));
		r.setMobileUrl(JSONUtil.optString(JSONRestaurant, "mobileurl"));
		r.setDistance(JSONUtil.optString(JSONRestaurant, "distance"));
		r.setExtRef(JSONUtil.optString(JSONRestaurant, "extref"));
		r.setAdvanceOnly(JSONUtil.optBoolean(JSONRestaurant, "advanceonly"));
		r.setAdvanceOrderDays(JSONUtil.optLong(JSONRestaurant, "advanceorderdays"));
		r.setSupportsCoupons(JSONUtil.optBoolean(JSONRestaurant, "supportscoupons"));
		r.setSupportsLoyalty(JSONUtil.optBoolean(JSONRestaurant, "supportsloyalty"));
		r.setSupportedCardTypes(JSONUtil.optString(JSONRestaurant, "supportedcardtypes"));
		r.setHasOloPass(JSONUtil.optBoolean(JSONRestaurant, "hasolopass"));
		r.setSupportsManualFire(JSONUtil.optBoolean(JSONRestaurant, "supportsmanualfire"));
		r.setCanDeliver(JSONUtil.optBoolean(JSONRestaurant, "candeliver"));
		r.setCanPickup(JSONUtil.optBoolean(JSONRestaurant, "canpickup"));
		r.setSupportsCurbside(JSONUtil.optBoolean(JSONRestaurant, SUPPORTS_CURBSIDE));
		r.setSupportsDispatch(JSONUtil.optBoolean(JSONRestaurant, SUPPORTS_DISPATCH));
		r.setDeliveryArea(JSONUtil.optString(JSONRestaurant, DELIVERY_AREA));
		// The -1 fallback makes a missing or non-numeric minimum read as -1, which keeps it apart
		// from a real 0.
		r.setMinimumDeliveryOrder(JSONRestaurant.optDouble(MINIMUM_DELIVERY_ORDER, -1));
		r.setMaximumPayInStoreOrder(JSONUtil.optLong(JSONRestaurant, "maximumpayinstoreorder"));
		// The delivery fee uses the same -1 fallback, so -1 means the key was absent or not a
		// number rather than a fee of 0.
		r.setDeliveryFee(JSONRestaurant.optDouble(DELIVERY_FEE, -1));
		r.setSupportsTip(JSONUtil.optBoolean(JSONRestaurant, "supportstip"));
		r.setSupportsSpecialInstructions(JSONUtil.optBoolean(JSONRestaurant, "supportsspecialinstructions"));
		r.setSpecialInstructionsMaxLength(JSONUtil.optLong(JSONRestaurant, SPECIAL_INSTRUCTIONS_MAX_LENGTH));
		r.setSupportsGuestOrdering(JSONUtil.optBoolean(JSONRestaurant, "supportsguestordering"));
		r.setRequiresPhoneNumber(JSONUtil.optBoolean(JSONRestaurant, "requiresphonenumber"));
		r.setSupportsOnlineOrdering(JSONUtil.optBoolean(JSONRestaurant, "supportsonlineordering"));
		r.setSupportsNationalMenu(JSONUtil.optBoolean(JSONRestaurant, "supportsnationalmenu"));
		r.setSupportsFeedback(JSONUtil.optBoolean(JSONRestaurant, "supportsfeedback"));
		r.setSupportsSplitPayments(JSONUtil.optBoolean(JSONRestaurant, "supportssplitpayments"));
		r.setSlug(JSONUtil.optString(JSONRestaurant, "slug"));
		r.setIsAvailable(JSONUtil.optBoolean(JSONRestaurant, "isavailable"));
		r.setSupportsGroupOrders(JSONUtil.optBoolean(JSONRestaurant, "supportsgrouporders"));
		r.setSupportsProductRecipientNames(JSONUtil.optBoolean(JSONRestaurant, "supportsproductrecipientnames"));
		r.setSupportsBasketTransfers(JSONUtil.optBoolean(JSONRestaurant, "supportsbaskettransfers"));
		r.setAllowHandOffChoiceAtManualFire(JSONUtil.optBoolean(JSONRestaurant, "allowhandoffchoiceatmanualfire"));
		r.setProductRecipientNameLabel(JSONUtil.optString(JSONRestaurant, "productrecipientnamelabel"));
		r.setCustomerFacingMessage(JSONUtil.optString(JSONRestaurant, "customerfacingmessage"));
		r.setAvailabilityMessage(JSONUtil.optBoolean(JSONRestaurant, "availabilitymessage"));
		r.setSupportsDriveThru(JSONUtil.optBoolean(JSONRestaurant, "supportsdrivethru"));
		r.setShowCalories(JSONUtil.optBoolean(JSONRestaurant, "showcalories"));
		
		JSONObject tempJsonObj;
		List<CustomField> customfields= new ArrayList<CustomField>();
		// Each custom field object is mapped by customFieldsFromJSON in array order; a missing or
		// non-array key leaves the list empty.
		JSONArray tempJsonArr = JSONRestaurant.optJSONArray("customfields");
		if (tempJsonArr != null) {
			for (int iLoop = 0; iLoop < tempJsonArr.length(); iLoop++) {
				tempJsonObj = tempJsonArr.optJSONObject(iLoop);
				customfields.add(customFieldsFromJSON(tempJsonObj));
			}
		}
		r.setCustomFields(customfields);
		
		// isNull is true for an absent key or JSON null, so labels stay unset in both cases; when
		// the key is present, its value is expected to be an array.
		if(!JSONRestaurant.isNull("labels")) {
			JSONArray labels = JSONRestaurant.optJSONArray("labels");
			List<Label> label = new ArrayList<Label>();
			for(int iLoop = 0; iLoop < labels.length(); iLoop++) {
				Label lab = labelFromJSON(labels.optJSONObject(iLoop));
				label.add(lab);
			}
			r.setLabels(label);
		}
		
		if(!JSONRestaurant.isNull("metadata")) {
			JSONArray metadata = JSONRestaurant.optJSONArray("metadata");
			ArrayList<MetaData> meta = new ArrayList<MetaData>();
			if(metadata != null){
			
			}
			r.setMetadata(meta);
		}
		
		// Time modes, attributes and countries are read with optString per slot, so a numeric
		// element is stored as its string form.
		if(!JSONRestaurant.isNull("supportedtimemodes")) {
			JSONArray supportededTimeModes = JSONRestaurant.optJSONArray("supportedtimemodes");
			List<String> timeModes = new ArrayList<String>();
			for(int iLoop = 0; iLoop < supportededTimeModes.length(); iLoop++) {
				timeModes.add(supportededTimeModes.optString(iLoop));
			}
			r.setSupportedTimeModes(timeModes);
		}
		
		if(!JSONRestaurant.isNull("attributes")) {
			JSONArray attirbutes = JSONRestaurant.optJSONArray("attributes");
			List<String> att = new ArrayList<String>();
			for(int iLoop = 0; iLoop < attirbutes.length(); iLoop++) {
				att.add(attirbutes.optString(iLoop));
			}
			r.setAttributes(att);
		}
		
		if(!JSONRestaurant.isNull("supportedcountries")) {
			JSONArray supportedCountries = JSONRestaurant.optJSONArray("supportedcountries");
			List<String> supCounties = new ArrayList<String>();
			for(int iLoop = 0; iLoop < supportedCountries.length(); iLoop++) {
				supCounties.add(supportedCountries.optString(iLoop));
			}
			r.setSupportedCountries(supCounties);
		}

		// This key uses underscores, unlike the other keys, and it must stay in that form to match
		// the response.
		r.setAllowGiftCardTip(JSONUtil.optBoolean(JSONRestaurant,"gift_card_allows_tips"));
		
		return r;
	}
	
	
	
	/**
	 * Maps one custom field object from its id, label, required flag, validation regex and
	 * qualification criteria.
	 */
	public static CustomField customFieldsFromJSON(JSONObject jsonObj){
		CustomField customfield= new CustomField(); 
		
		customfield.setId(JSONUtil.optLong(jsonObj,"id"));
		customfield.setLabel(JSONUtil.optString(jsonObj,"label"));
		customfield.setRequired(JSONUtil.optBoolean(jsonObj,"required"));
		customfield.setValidationRegex(JSONUtil.optString(jsonObj,"validationregex"));
		customfield.setQualificationCriteria(JSONUtil.optString(jsonObj,"qualificationcriteria"));
		return customfield;
	}
	
	/**
	 * Called once per labels element; it reads the same five keys as customFieldsFromJSON but
	 * fills a Label instead.
	 */
	public static Label labelFromJSON(JSONObject jsonObj) {
		Label lab = new Label();
		
		lab.setId(JSONUtil.optLong(jsonObj, "id"));
		lab.setLabel(JSONUtil.optString(jsonObj, "label"));
		lab.setRequired(JSONUtil.optBoolean(jsonObj, "required"));
		lab.setValidationregex(JSONUtil.optString(jsonObj, "validationregex"));
		lab.setQualificationcriteria(JSONUtil.optString(jsonObj, "qualificationcriteria"));
		return lab;
	}
	
}
