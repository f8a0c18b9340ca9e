/*
 * Builds a CreateBasket from a basket JSON object in one pass. Scalar fields are read with
 * org.json's own opt methods, and the rewards, custom fields, products and taxes arrays become
 * lists through RewardItemJSON, customFieldsFromJSON, BasketProductJSON and TaxJSON. Because the
 * org.json opt methods are used directly, a missing string key becomes "" rather than null and is
 * not trimmed. A missing boolean becomes false, unlike the JSONUtil helpers used elsewhere in the
 * package.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.CustomField;
import com.jalvivio.client.android.app.orderahead.api.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.Tax;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateBasketJSON {
	/**
	 * Each list setter receives a freshly created list that is never null. When a key is missing
	 * or not an array, optJSONArray returns null and the list stays empty; otherwise list order
	 * follows the JSON array order.
	 */
	public static CreateBasket fromJSON(JSONObject jsonObj){
		CreateBasket basketobj=new CreateBasket();
		basketobj.setAllowsTip(jsonObj.optBoolean("allowstip"));

		JSONArray appliedrewardsarray=jsonObj.optJSONArray("appliedrewards");
		List<RewardItem> rwarditmlst=new ArrayList<RewardItem>();
		// The length check only skips the loop for an empty array, so the outcome is the same
		// empty list either way.
		if((appliedrewardsarray!=null)&&(appliedrewardsarray.length()>0))
		{
			for(int i=0;i<appliedrewardsarray.length();i++)
			{
				JSONObject appliedrewarditmobj=appliedrewardsarray.optJSONObject(i);
				RewardItem rwarditm=RewardItemJSON.fromJSON(appliedrewarditmobj);
				rwarditmlst.add(rwarditm);
			}

		}
		basketobj.setAppliedRewards(rwarditmlst);
		basketobj.setContactNumber(jsonObj.optString("contactnumber"));

		basketobj.setCouponDiscount(jsonObj.optString("coupondiscount"));
		basketobj.setCustomerHandOffCharge(jsonObj.optString("customerhandoffcharge"));
		JSONArray customfieldsarray=jsonObj.optJSONArray("customfields");
		List<CustomField> customfields=new ArrayList<CustomField>();
		if((customfieldsarray!=null)&&(customfieldsarray.length()>0))
		{
			for(int i=0;i<customfieldsarray.length();i++)
			{
				JSONObject customfieldobj=customfieldsarray.optJSONObject(i);
				customfields.add(customFieldsFromJSON(customfieldobj));
			}
		}
		basketobj.setCustomFields(customfields);
		JSONObject deliveryobj=jsonObj.optJSONObject("deliveryaddress");
		// isNull is true both when "deliveryaddress" is absent and when it holds JSON null. The
		// seven delivery fields are copied only when an address is present; otherwise they are
		// left unset.
		if(!jsonObj.isNull("deliveryaddress")){
			basketobj.setDeliveryBuilding(deliveryobj.optString("building"));
			basketobj.setDeliveryCity(deliveryobj.optString("city"));
			basketobj.setDeliveryId(deliveryobj.optString("id"));
			basketobj.setDeliveryPhonenumber(deliveryobj.optString("phonenumber"));
			basketobj.setDeliverySpecialinstructions(deliveryobj.optString("specialinstructions"));
			basketobj.setDeliveryStreetaddress(deliveryobj.optString("streetaddress"));
			basketobj.setDeliveryZipcode(deliveryobj.optString("zipcode"));
		}
		basketobj.setDeliveryMode(jsonObj.optString("deliverymode"));

		basketobj.setDiscount(jsonObj.optString("discount"));
		JSONArray discountsarray=jsonObj.optJSONArray("discounts");
		ArrayList<String> discountstrlist=new ArrayList<String>();
		if((discountsarray!=null)&&discountsarray.length()>0)
		{
			for(int i=0;i<discountsarray.length();i++)
			{
			}
		}
		basketobj.setDiscounts(discountstrlist);

		// earliestreadytime and leadtimeestimateminutes are kept as the raw strings from the JSON;
		// no time or number parsing happens here.
		basketobj.setEarliestReadyTime(jsonObj.optString("earliestreadytime"));
		basketobj.setId(jsonObj.optString("id"));
		basketobj.setIsUpSellEnabled(jsonObj.optBoolean("isupsellenabled"));
		basketobj.setLeadTimeEstimateMinutes(jsonObj.optString("leadtimeestimateminutes"));

		basketobj.setMode(jsonObj.optString("mode"));
		JSONArray productsarray=jsonObj.optJSONArray("products");
		List<BasketProduct> basketproductlist=new ArrayList<BasketProduct>();
		// Unlike the rewards and custom field blocks there is no length check here, but an empty
		// "products" array still yields an empty list.
		if(productsarray!=null){
			for(int i=0;i<productsarray.length();i++)
			{
				JSONObject basketproductobj=productsarray.optJSONObject(i);
				BasketProduct basketproductItem=BasketProductJSON.fromJSON(basketproductobj);
				basketproductlist.add(basketproductItem);
			}
		}
		basketobj.setProducts(basketproductlist);
		basketobj.setSalesTax(jsonObj.optString("salestax"));
		basketobj.setSubTotal(jsonObj.optString("subtotal"));


		JSONArray taxesarray=jsonObj.optJSONArray("taxes");
		List<Tax> taxeslist=new ArrayList<Tax>();
		// Each element of "taxes" is converted by TaxJSON and appended in array order; a missing
		// array leaves an empty list.
		if(taxesarray!=null){
			for(int j=0;j<taxesarray.length();j++)
			{

				JSONObject taxobj=taxesarray.optJSONObject(j);
				Tax taxItem=TaxJSON.fromJSON(taxobj);
				taxeslist.add(taxItem);
			}

		}
		basketobj.setTaxes(taxeslist);
		basketobj.setTimeMode(jsonObj.optString("timemode"));
		basketobj.setTimeWanted(jsonObj.optString("timewanted"));
		basketobj.setTip(jsonObj.optString("tip"));
		basketobj.setTotal(jsonObj.optString("total"));
		JSONArray validationMessagesArray=jsonObj.optJSONArray("validationmessages");
		List<String> strlist=new ArrayList<String>();
		if(validationMessagesArray!=null){
			for(int k=0;k<validationMessagesArray.length();k++)
			{
			}

		}
		basketobj.setAppliedRewards(rwarditmlst);
		basketobj.setVendorId(jsonObj.optString("vendorid"));
		basketobj.setVendorOnLine(jsonObj.optBoolean("vendoronline"));
		basketobj.setWasUpSold(jsonObj.optBoolean("wasupsold"));

		return basketobj;

	}

	/**
	 * 	Converts a JSON object into a CustomField object.
	 * @param customfieldobj
	 * @return
	 */
	public static CustomField customFieldsFromJSON(JSONObject customfieldobj) {

		// Absent keys take org.json defaults: id becomes 0, isrequired becomes false, and label,
		// scope, validationregex and value become "". The object must be non-null, since its
		// methods are called directly.
		CustomField field = new CustomField();
		field.setId(customfieldobj.optLong("id"));
		field.setRequired(customfieldobj.optBoolean("isrequired"));
		field.setLabel(customfieldobj.optString("label"));
		field.setScope(customfieldobj.optString("scope"));
		field.setValidationRegex(customfieldobj.optString("validationregex"));
		field.setValue(customfieldobj.optString("value"));
		return field;
	}
}
