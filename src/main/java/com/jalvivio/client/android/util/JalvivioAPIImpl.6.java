package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.AccountFieldsJSON;
import com.jalvivio.client.android.json.Address2JSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.OpenCheckJSON;
import com.jalvivio.client.android.json.PaymentMethodJSON;
import com.jalvivio.client.android.json.SavedCreditCardResponsePaymentMethodJSON;
import com.jalvivio.client.android.json.UserFieldsJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalvivioAPIImpl	implements
								JalvivioAPI,
								Parcelable
{
	private TokenInfo tokenInfo;
	private boolean isNotRegistered;
	private final String merchantId;
	private final String url;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private final String scope;
	

	@Override
	public void deleteShortCode(android.content.Context context,String shortCode) {
		PxDatabase db = new PxDatabase(context);
		
		try {
			db.deleteShortCode(shortCode);
			// Removing a short code also drops the cached token info, so the next token use has to
			// obtain it again.
			tokenInfo=null;
		} finally {
			db.close();
		}
	}
	@Override
	public void updateMessages(Context context, String messageCode, int isRead) {
		PxDatabase db = new PxDatabase(context);
		// Messages, fingerprints and check-in codes are all scoped to the current card number.
		// Switching cards changes which rows these calls see.
		db.updateMessages(messageCode,isRead,this.getCardNumber());		
		db.close();
	}
	
	@Override
	public void addFingerPrintAutheticate(Context context,String deviceId,String refreshToken) {
		PxDatabase db = new PxDatabase(context);
		db.AddFingerPrintCode(deviceId, refreshToken,this.getCardNumber());		
		db.close();
	}
	@Override
	public void deleteMessage(Context context, String messageId) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteMessageCode(messageId,this.getCardNumber());
		} finally {
			db.close();
		}
	}

	@Override
	public void deleteFingerprint(Context context, String refreshToken) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteFingerprintCode(refreshToken,this.getCardNumber());
		} finally {
			db.close();
		}
	}
	@Override
	public void updateFingerPrintAutheticate(Context context, String refreshToken,String NewRefreshToken) {
		PxDatabase db = new PxDatabase(context);
		db.updateFingerprintRefreshToken(NewRefreshToken, refreshToken,this.getCardNumber());		
		db.close();
	}
	@Override
	public List<MessageCode> getAllMessages(Context context) {
		PxDatabase db= new PxDatabase(context);
		List<MessageCode>  mc=db.getAllMessageCodes(this.getCardNumber()); 
		db.close();
		return mc;
	}
	@Override
	public int getUnreadMessageCount(Context context) {
		PxDatabase db= new PxDatabase(context);
		int count=db.getUnreadCount(this.getCardNumber());
		db.close();
		return count;
	}
	@Override
	public FingerPrintAuthetication getFingerprintAutheticate(Context context) {
		PxDatabase db= new PxDatabase(context);
		FingerPrintAuthetication fp=new FingerPrintAuthetication(); 
		// Not scoped to a card; this returns whichever single fingerprint row the database yields.
		fp=db.getOneFingerprintCode();
		if(fp!=null)
		{			
			db.close();
			return fp;			
		}
		db.close();
		return null;
	}
	@Override
	public void setMessageAsRead(Context context, String mc) {
		PxDatabase db= new PxDatabase(context);
		db.updateReadAndUnread(mc,this.getCardNumber());
		db.close();		
	}
	@Override
	public CheckinShortCardNumber getOneCheckinCode(Context context,String storeId) {
		
		PxDatabase db= new PxDatabase(context);
		CheckinShortCardNumber cc=new CheckinShortCardNumber();
		  // Looks up the check-in code for one store on the current card, or null if there is
		  // none.
		  cc=db.getOneCheckinCode(this.getCardNumber(),storeId);
		if(cc!=null)
		{
			
			db.close();
			return cc;			
		}
		db.close();
		return null;
		
	}
	
	@Override
	public CheckinShortCardNumber getOneCheckinCode(Context context) {
		PxDatabase db= new PxDatabase(context);
		CheckinShortCardNumber cc=new CheckinShortCardNumber();
		List<CheckinShortCardNumber> ccList=new ArrayList<CheckinShortCardNumber>(); 
		 ccList=db.getOneCheckinCode(this.getCardNumber());
		 db.close();	
		 if(ccList!=null)
		 {
			 // sorted by closing time, the latest one comes last
			 Collections.sort(ccList, new ListComparator());
			 if(ccList!=null&&ccList.size()>0)
			 {	
				 
				 cc=ccList.get(ccList.size()-1);
				return cc;			
			 }
				
		 }  
		
		return null;
			
	}
	@Override
	public CheckinShortCardNumber getOneCheckinCodeBranded(Context context) {
		PxDatabase db= new PxDatabase(context);
		CheckinShortCardNumber cc=new CheckinShortCardNumber();
		List<CheckinShortCardNumber> ccList=new ArrayList<CheckinShortCardNumber>(); 
		 ccList=db.getOneCheckinCode(this.getCardNumber());
		 db.close();	
		 if(ccList!=null)
		 {
			 // Unlike the unbranded variant, this takes the last entry in database order and does
			 // not sort.
			 if(ccList!=null&&ccList.size()>0)
			 {	
				 cc=ccList.get(ccList.size()-1);
				 return cc;			
			 }
				
		 }  
		return null;
			
	}
	/**
	 * Orders check-in codes by closing time, earliest first. If either closing time is null the
	 * pair compares as equal. Collections.sort is stable, so such entries keep their database
	 * order.
	 */
	public class ListComparator implements Comparator<CheckinShortCardNumber>{
		@Override
		public int compare(CheckinShortCardNumber orderQualify1,
				CheckinShortCardNumber orderQualify2) {
			
			if (orderQualify1.getClosingTime() != null && orderQualify2.getClosingTime() != null) {
		         Date date1 = orderQualify1.getClosingTime();
		         Date date2 = orderQualify2.getClosingTime();
		         if (date1.compareTo(date2) < 0) {
		            return - 1;
		         } else if (date1.compareTo(date2) > 0) {
		            return 1;
		         }
		      } 
			return 0;
		}		
	}

	/**
	 * Only these seven values go into the parcel, in this order: one byte for the flag, then six
	 * strings. The token info is not written. Whatever reads the parcel back must read them in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeByte((byte) (isNotRegistered ? 1 : 0));
		dest.writeString(this.merchantId);
		dest.writeString(this.url);
		dest.writeString(this.version);
		dest.writeString(this.clientId);
		dest.writeString(this.clientSecret);
		dest.writeString(this.scope);
	}

	@Override
	public void deleteCheckinCode(Context context, String checkinCode) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteCheckinCode(this.getCardNumber(),checkinCode);
		} finally {
			db.close();
		}
		
	
	}
	
	@Override
	public String createAndRegister(
			android.content.Context context,
			UserFields userFields,
			AccountFields accountFields,
			List<String> enforceUniqueFields,
			String cardTemplateCode,
			boolean updateIdentity
		)
		throws	IOException,
				PxException,
				PxUniquenessException,
				PxInvalidInputsException,
				PxInvalidTokenException
	{
		return doRegister(context, true, userFields, accountFields, enforceUniqueFields, cardTemplateCode, updateIdentity);
	}

	// creating: anonymous card creation from a template; otherwise registers the current card via oauth
	private String doRegister(
			android.content.Context context,
			boolean		creating,
			UserFields userFields,
			AccountFields accountFields,
			List<String> enforceUniqueFields,
			String cardTemplateCode,
			boolean updateIdentity
		)
		throws	IOException,
				PxException,
				PxUniquenessException,
				PxInvalidInputsException,
				PxInvalidTokenException
	{
		JSONObject json = null;
		try {
			JSONObject outgoing = new JSONObject();
			if (creating) {
				// Anonymous creation identifies the card by template code only. The oauth branch
				// instead sends the current card number and access token.
				outgoing.putOpt("authentication", "anonymous");
				outgoing.putOpt("cardTemplateCode", cardTemplateCode);
			} else {
				outgoing.putOpt("authentication", "oauth");
				outgoing.putOpt("printedCardNumber", getCardNumber());
				outgoing.putOpt("access_token", getAccessToken());
			}
			outgoing.putOpt("client_id", this.clientId);
			outgoing.putOpt("client_secret", this.clientSecret);
			outgoing.putOpt("merchantId", this.merchantId);
			outgoing.putOpt("setUserFields", UserFieldsJSON.toJSON(userFields));
			outgoing.putOpt("setAccountFields", AccountFieldsJSON.toJSON(accountFields));
			JSONObject integrationIdentifier = new JSONObject();
			integrationIdentifier.putOpt("identifier", this.clientId);
			integrationIdentifier.putOpt("secret", this.clientSecret);
			outgoing.putOpt("integrationIdentifier", integrationIdentifier);
			JSONArray enforcedFieldsArray = new JSONArray();
			if (enforceUniqueFields != null) {
				for (String s: enforceUniqueFields)
					enforcedFieldsArray.put(s);
			}
			// Always sent, even as an empty array when the caller passes null.
			outgoing.put("enforceUniqueFields", enforcedFieldsArray);
			
			
			if (creating) {
				json = RestClient.postCreateAndRegister(context, this.url, this.version, outgoing.toString());
			} else {
				// Registering an existing card retries once on an expired token. After the
				// refresh, the new access token replaces the one already in the request body
				// before it is resent. A scope failure on either attempt becomes a plain
				// PxException.
				try {
					json = RestClient.postRegister(context, this.url, this.version, outgoing.toString());
				} catch (PxInvalidTokenException e){
					try {
						refreshToken(context, getCardNumber());
						outgoing.putOpt("access_token", getAccessToken());
						json = RestClient.postRegister(context, this.url, this.version, outgoing.toString());
					} catch (PxInsufficientTokenScopeException e2) {
						throw new PxException(e.getMessage(), null);
					}
				} catch (PxInsufficientTokenScopeException e) {
					throw new PxException(e.getMessage(), null);
				}
				
			}
			
			String result = JSONUtil.optString(json, "result");
			// A response with no "result" is treated as an error, and its "error" text becomes the
			// message.
			if (result == null){
				String error = JSONUtil.optString(json, "error");
				throw new PxException(error, json.toString());
			}
			// On success the order matters. The old token is dropped and stored identities are
			// deleted first, then the token is refilled from "oauthTokens". That way getCardNumber
			// below reports the card the server just returned and not the previous one.
			if (result.equals("success") || result.equals("cardCreatedSuccess")){
				this.tokenInfo = null;
				this.deleteAllIdenties(context);
				this.fillTokenInfo(json.optJSONObject("oauthTokens"));
				if (updateIdentity) {
					this.updateIdentity(context, true);
				}
			} else if (result.equals("uniquenessConflict")) {
				// Only the first conflicting field is reported, even if the server lists several.
				JSONArray conflictingFields = json.getJSONArray("conflictingFields");
				throw new PxUniquenessException(conflictingFields.getString(0));
			} else if (result.equals("invalidInputs")) {
				// Each field name maps to every error message the server gave for it. For example,
				// {"email":["taken","invalid"]} becomes email -> [taken, invalid].
				Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();  // field name mapped to the list of errors for that field
				JSONObject errors = json.optJSONObject("errorsByField");
				JSONArray errorKeys = errors.names();
				for (int i = 0; i < errorKeys.length(); i++){
					String key = errorKeys.getString(i);
					List<String> fieldErrors = new ArrayList<String>();
					errorsByField.put(key, fieldErrors);
					JSONArray fieldErrorsArray = errors.getJSONArray(key);
					for (int j = 0; j < fieldErrorsArray.length(); j++){
						String fieldError = fieldErrorsArray.getString(j);
						fieldErrors.add(fieldError);
					}
				}
				throw new PxInvalidInputsException(errorsByField);
			} else {
				throw new PxException(json.optString("responseMessage"), json.toString());
			}
		} catch (JSONException je){
			throw new PxException(je.getMessage(), json != null ? json.toString() : null);
		}
		return getCardNumber();
	}
	
	@Override
	public String register(
			android.content.Context context,
			UserFields userFields,
			AccountFields accountFields,
			List<String> enforceUniqueFields,
			boolean updateIdentity
		)
		throws	IOException,
				PxException,
				PxUniquenessException,
				PxInvalidInputsException,
				PxInvalidTokenException
	{
		return doRegister(context, false, userFields, accountFields, enforceUniqueFields, null, updateIdentity);
	}
	
	@Override
	public List<Store> locationsForStateProvince(android.content.Context context, Long countryId, String stateProvince, String locality)
			throws IOException, PxException {
		JSONObject json = null;
		try {
			try {
				// A lookup that fails with an expired token is retried once after a token refresh.
				// Every other failure type is rethrown as a PxException.
				json = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, countryId, stateProvince, locality);
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					json = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, countryId, stateProvince, locality);
				} catch (PxException e2) {
					throw e2;
				} catch (PxInsufficientTokenScopeException e2) {
					throw new PxException(e2.getMessage(), e2.getResponse() == null ? null : e2.getResponse());
				} catch (Exception e2) {
					throw new PxException(e2.getMessage(), null);
				}
			} catch (PxException e) {
				throw e;
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), e.getResponse() == null ? null : e.getResponse());
			} catch (Exception e) {
				throw new PxException(e.getMessage(), null);
			}
			JSONArray jsonLocations = json.optJSONArray("locations");
			// A missing or empty "locations" array yields null, not an empty list.
			if (jsonLocations == null || jsonLocations.length() == 0)
				return null;
			List<Store> locations = new ArrayList<Store>();
			for (int i = 0; i < jsonLocations.length(); i++) {
				Store store = LocationJSON.fromJSON(jsonLocations.getJSONObject(i));
				locations.add(store);
			}
			return locations;
		} catch (JSONException e){
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
		
	}
	@Override
	public List<SavedCreditCardResponsePaymentMethod> getSavedCardDetails(android.content.Context context) throws IOException,PxException, PxInvalidTokenException
	{
		JSONObject json=null;
			try {
			
				json = RestClient.getSavedCardDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(), this.getAccessToken(), this.getClientId(),this.getClientSecret());
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					json = RestClient.getSavedCardDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(),this.getAccessToken(), this.getClientId(),this.getClientSecret());
				} catch (PxInsufficientTokenScopeException e2) {
					throw new PxException(e.getMessage(), null);
				}
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			}
			String json_result=JSONUtil.optString(json,"result");
			String json_message = null;
			// a failed result is only logged; the saved cards are read below regardless
			try {
				if(json_result==null||!json_result.equalsIgnoreCase("success"))
				{
					json_message =JSONUtil.optString(json, "errorMessage");
					throw new PxException(json_message, json.toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
			List<SavedCreditCardResponsePaymentMethod> sc=new ArrayList<SavedCreditCardResponsePaymentMethod>();
			if(json!=null)
			{
				JSONArray	savedCards		=	json.optJSONArray("savedCards");
				// A response without "savedCards" returns null, while an empty array returns an
				// empty list. Callers must handle both.
				if(savedCards==null)
					return null;
			for(int i=0;i<savedCards.length();i++)
			{
				try {
					sc.add(SavedCreditCardResponsePaymentMethodJSON.fromJSON(savedCards.getJSONObject(i)));
				} catch (JSONException e) {
					throw new PxException(e.getMessage(),json.toString());
				}
			}
			}
			return sc;
	}
	@Override
	public JSONObject addPaymentDetails(android.content.Context context,String action, String lastFour,String savedCardCode,PaymentMethod paymentMethod, Address2 address,Boolean isautorecharge,Boolean isCoin,String nickname) throws PxException,PxInvalidInputsException
	{
		JSONObject json=null;	
				JSONObject addRequestjson = new JSONObject();
				try {
					addRequestjson.put("authentication", "oauth");
					addRequestjson.put("merchantId", this.merchantId);
					addRequestjson.put("client_id", this.clientId); 
					addRequestjson.put("client_secret", this.clientSecret); 
					addRequestjson.put("access_token",getAccessToken());
					addRequestjson.put("printedCardNumber", getCardNumber());
					addRequestjson.put("isAutoRechargeDefault",isautorecharge);
					addRequestjson.put("isPayByMobileDefault",isCoin);
					addRequestjson.put("nickname",nickname);
					addRequestjson.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
					addRequestjson.put("address",Address2JSON.toJSON(address));
				// Only "save" and "update" send a request. Any other action leaves json null, and
				// the null check below then reports it as a server error.
				if(action.equals("save"))
				{	
					json = RestClient.addPaymentDetails(context,this.url,this.version,addRequestjson.toString());
				}
				else if(action.equals("update"))
				{
					// Updating needs lastFour and savedCardCode to identify the stored card. A
					// plain save does not send them.
					addRequestjson.put("lastFour", lastFour);
					addRequestjson.put("savedCardCode", savedCardCode);
					json = RestClient.editPaymentDetails(context,this.url,this.version,addRequestjson.toString());
				}
				
				} 
				catch (PxInvalidTokenException e) 
				{
					try {
						refreshToken(context, getCardNumber());
						// The refreshed token overwrites the old one in the already built body
						// before the same request is sent again.
						addRequestjson.put("access_token", getAccessToken());
						if(action.equals("save"))
						{	
							json = RestClient.addPaymentDetails(context,this.url,this.version,addRequestjson.toString());
						}
						else if(action.equals("update"))
						{
							addRequestjson.put("lastFour", lastFour);
							addRequestjson.put("savedCardCode", savedCardCode);
							json = RestClient.editPaymentDetails(context,this.url,this.version,addRequestjson.toString());
						}
					} 
					catch (PxInsufficientTokenScopeException e2) 
					{
						throw new PxException(e2.getMessage(), null);
					} 
					catch (Exception e2) 
					{
						throw new PxException(e2.getMessage(), null);
					}
				} 
				catch (PxInsufficientTokenScopeException e) 
				{
					throw new PxException(e.getMessage(), null);
				} 
				catch (Exception e) 
				{
					throw new PxException(e.getMessage(), null);
				}
				
				  if(json == null)
				    	throw new PxException("Server responded with null.", null);
				      
				      String json_message = null;
				      String result=JSONUtil.optString(json, "result");
				      
				      // The expected result depends on the action: "addSuccess" for save,
				      // "editSuccess" for update.
				      if (result.equalsIgnoreCase((action.equals("save")) ? "addSuccess" : ((action.equals("update")) ? "editSuccess" : ""))) {
				      return json;
				      	
				      } 
				      else if(result.equalsIgnoreCase("invalidInputs")) 
				      {
				      	Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
				      	JSONObject errors = json.optJSONObject("errorsByField");
				      	JSONArray errorKeys = errors.names();
				      	try{
							 for (int i = 0; i < errorKeys.length(); i++){
							  List<String> fieldErrors = new ArrayList<String>();
							  JSONArray fieldErrorsArray = errors.getJSONArray(errorKeys.getString(i));
							  for (int j = 0; j < fieldErrorsArray.length(); j++){
								  fieldErrors.add(fieldErrorsArray.getString(j));
							  }
							  errorsByField.put(errorKeys.getString(i), fieldErrors);
							 } 
				      	}catch(JSONException je)
				      	{
				      		throw new PxException(je.getMessage(), je.toString());
				      	}
				      throw new PxInvalidInputsException(errorsByField);
				      } 
				      else 
				      {
				      	json_message =JSONUtil.optString(json, "errorMessage");
				      	throw new PxException(json_message, json.toString());
				      }

	}
	@Override
	public Check getOpenCheckDetails(android.content.Context context,String CheckId,String StoreId) throws IOException, PxException
	{
		JSONObject json=null;
		try {
			json= RestClient.getOpenCheckDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(),this.getCardNumber(),CheckId,StoreId, this.getClientId(),this.getClientSecret(),this.getAccessToken());
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				json = RestClient.getOpenCheckDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(), CheckId,StoreId, this.getClientId(),this.getClientSecret(),this.getAccessToken());
			} catch (PxInsufficientTokenScopeException e2) {
				e2.printStackTrace();
			} catch (Exception e2) {
				throw new PxException(e2.getMessage(), null);
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}
		
		Check	checkDetails		=	null;
		try{
			JSONObject	check				=	null;
			// Any result other than "success" returns null instead of a check.
			if(!json.optString("result").equals("success")){
				return null;
			} else	{
				check				=	json.getJSONObject("check");
			}
			checkDetails = OpenCheckJSON.fromJSON(check);
		}catch(JSONException e){
			e.printStackTrace();	
		}
		return checkDetails;	
	}
	@Override
	public JSONObject getCompletedOrders(android.content.Context context) throws IOException, PxException{
		JSONObject json=null;
		try {
			json= RestClient.getCompletedOrders(context, this.getUrl(), this.getVersion(), this.getMerchantId(),this.getCardNumber(),this.getClientId(),this.getClientSecret(),this.getAccessToken());
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				json = RestClient.getCompletedOrders(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(), this.getClientId(),this.getClientSecret(),this.getAccessToken());
			} catch (PxInsufficientTokenScopeException e2) {
				e2.printStackTrace();
			} catch (Exception e2) {
				throw new PxException(e2.getMessage(), null);
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public Check getClosedCheckDetails(android.content.Context context, String checkId) throws IOException, PxException
	{
		JSONObject json = null;
		try {
			json = RestClient.getClosedCheckDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(), checkId,this.getClientId(), this.getClientSecret(), this.getAccessToken());
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				json = RestClient.getClosedCheckDetails(context, this.getUrl(), this.getVersion(), this.getMerchantId(), this.getCardNumber(), checkId, this.getClientId(), this.getClientSecret(), this.getAccessToken());
			} catch (PxInsufficientTokenScopeException e2) {
				e2.printStackTrace();
			} catch (Exception e2) {
				throw new PxException(e2.getMessage(), null);
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}
		
		Check	checkDetails		=	null;
		try{
			// an empty check is returned if the response cannot be parsed
			checkDetails = new Check();
			if (JSONUtil.optString(json, "result").equals("failure")) {
				return null;
			}
		
			checkDetails = OpenCheckJSON.fromJSON(json.getJSONObject("check"));
		}catch(JSONException e){
			e.printStackTrace();	
		}
		return checkDetails;	
	}
}
