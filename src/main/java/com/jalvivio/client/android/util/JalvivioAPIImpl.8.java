package com.jalvivio.client.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.NeedSomethingItems;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.AccountInformationJSON;
import com.jalvivio.client.android.json.AuthenticationMethodJSON;
import com.jalvivio.client.android.json.GuestAuthenticationFieldsJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.NeedSomethingItemsJSON;
import com.jalvivio.client.android.json.TokenInfoJSON;
import com.jalvivio.client.android.json.TransactionHistoryJSON;
import com.jalvivio.client.android.rest.RestClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalvivioAPIImpl implements JalvivioAPI, android.os.Parcelable {

	private final String merchantId;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private final String url;
	private Date expirationTime;
	private TokenInfo tokenInfo;

	@Override
	public JSONObject executeSaleForAccount(Context context, String shortCardNumber, RewardItemConfig reward, long amount, long itemSubtotal, long tipAmount, 
			String discountCode, Contact contactInfo, Address addressInfo) throws IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException,
		JSONException {
		JSONObject info = null;
		
		try {
			info = RestClient.executeSaleForAccount(context, getUrl(), getVersion(),
					getMerchantId(), getAccessToken(), getClientId(), getClientSecret(), getCardNumber(),
					reward, amount, itemSubtotal, tipAmount, discountCode, contactInfo, addressInfo);
		} catch (PxInvalidTokenException e) {
			// One retry: a stale access token is refreshed and the same sale is sent once more; a
			// second PxInvalidTokenException reaches the caller.
			refreshToken(context, getCardNumber());
			info = RestClient.executeSaleForAccount(context, getUrl(), getVersion(),
					getMerchantId(), getAccessToken(), getClientId(), getClientSecret(), getCardNumber(),
					reward, amount, itemSubtotal, tipAmount, discountCode, contactInfo, addressInfo);
		}
		if(info == null) {
			return null;
		}
		// optString gives "" for a missing "result", so a response without it is treated as a
		// failure and thrown.
		String result = info.optString("result");
		if(!result.equals("success")) {
			String errorMessage = info.optString("errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}
		return info;
	}
	
	@Override
	public TransactionHistory getTransactionHistory(Context context, String startDate) throws IOException, PxException, PxInvalidTokenException, 
		PxInsufficientTokenScopeException, JSONException {
		JSONObject info = null;
		
		try {
			info = RestClient.getTransactionHistory(context, getUrl(), getVersion(), 
					getCardNumber(), getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), startDate);
		} catch (PxInvalidTokenException e) {
			// Same single-retry pattern as the sale; after refreshToken, getAccessToken() supplies
			// the new token.
			refreshToken(context, getCardNumber());
			info = RestClient.getTransactionHistory(context, getUrl(), getVersion(), 
					getCardNumber(), getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), startDate);
		}
		if(info == null) {
			return null;
		}
		// getString throws JSONException when "result" or "errorMessage" is absent, unlike the
		// optString checks in the sale method.
		String result = info.getString("result");
		if(!result.equals("success")) {
			String errorMessage = info.getString("errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}
		TransactionHistory details = TransactionHistoryJSON.fromJSON(info);
		return details;
	}


	@Override
	public JSONObject transferBalances(Context context, String srcAccount,
			String destAccount, String updateAmount, String memo) throws JSONException, PxException, IOException, PxInsufficientTokenScopeException {

		JSONObject details = null;
		try {
			 details = RestClient.transferBalances(context, getUrl(), getVersion(),
					getClientId(), getClientSecret(), getAccessToken(), getMerchantId(),
					srcAccount, destAccount, updateAmount, memo);
		} catch (PxInvalidTokenException e) {
			// A failed second attempt is only logged, so details stays null and null is returned
			// instead of an exception.
			try {
				refreshToken(context, getCardNumber());
				details = RestClient.transferBalances(context, getUrl(), getVersion(),
						getClientId(), getClientSecret(), getAccessToken(), getMerchantId(),
						srcAccount, destAccount, updateAmount, memo);
			} catch (PxInvalidTokenException e1) {
				e1.printStackTrace();
			}
		}
		if(details == null) {
			return null;
		}
		String result = details.optString("result");
		if(!result.equals("success")) {
			String errorMessage = details.optString("errorMessage");
			String fullResponse = details.toString();
			throw new PxException(errorMessage, fullResponse);
		}
		return details;
	}

	@Override
	public AccountInformation getAccountInformationFTG(Context context, String shortCardNumber, String cardTemplateCode) throws IOException, PxException, PxInvalidTokenException {

		JSONObject info = null;
		AccountInformation details = null;
		try {
			info = RestClient.getAccountInformationFTG(context, getUrl(), getVersion(), getMerchantId(),
						getCardNumber(), shortCardNumber, getClientId(), getClientSecret(), cardTemplateCode);
			details = AccountInformationJSON.fromJSON(info);
		} catch (PxInvalidTokenException e) {
			Log.e("PxInvalidTokenException", "PxInvalidTokenException"+e);
			try {
			refreshToken(context, getCardNumber());
			info = RestClient.getAccountInformationFTG(context, getUrl(), getVersion(), getMerchantId(),
							getCardNumber(), getAccessToken(), getClientId(), getClientSecret(), cardTemplateCode);
			details = AccountInformationJSON.fromJSON(info);
			}catch (PxInsufficientTokenScopeException ee) {
				throw new PxException(e.getMessage(), null);
			} catch (JSONException eee) {
				throw new PxException(eee.getMessage(), info.toString());
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), info.toString());
		}
		// The result check comes after parsing, so a parse error surfaces as a PxException holding
		// the raw body before any result test.
		String result = JSONUtil.optString(info, "result");
		if(result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = JSONUtil.optString(info, "errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}		
		// Guest Pay By Mobile status is set from the tier label: a label containing "UNREG'D"
		// marks an unregistered guest.
		String tierLabel = details.getTierLabel();
		if (tierLabel.contains("UNREG'D")){
			updateGuestPBM(context, true);
		}else{
			updateGuestPBM(context, false);
		}
		
		return details;
	}
	
	@Override
	public TokenInfo generateAccessToken(Context context, String cardTemplateCode, GuestAuthenticationFields fields, 
		String clientid, String mid, String scope) throws 
		IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException,
		PxInsufficientAuthInfoException, PxInvalidInputsException {

		// Builds an anonymous fieldset grant for the given client id and scope, using this
		// instance's merchantId rather than the passed mid.
		JSONObject request = new JSONObject();
		JSONObject token = null;
		try {
			request.putOpt("authentication", "anonymous");
			request.putOpt("grant_type", "http://jalvivio.com/oauth/fieldset");
			request.putOpt("client_id", clientid);
			request.putOpt("merchantId", merchantId);
			request.putOpt("scope", scope);
			request.putOpt("cardTemplateCode", cardTemplateCode);
			request.putOpt("fields", GuestAuthenticationFieldsJSON.toJSON(fields));
			
			token = RestClient.requestGuestToken(context, url, version, request.toString());
			JSONObject errorObject = token;
			String errorCode = JSONUtil.optString(errorObject,"error");
			// An "error" field marks a failed token request; its value picks which exception is
			// thrown, and each branch ends by throwing.
			if (errorCode != null){
				if (errorCode.equals("insufficient_information_to_authenticate")){
					List<AuthenticationMethod> methods = new ArrayList<AuthenticationMethod>();
					JSONArray tryMethods = token.optJSONArray("tryMethods");
					if (tryMethods != null){
						for (int i = 0; i < tryMethods.length(); i++) {
							AuthenticationMethod authenticationMethod = AuthenticationMethodJSON.fromJSON(tryMethods.getJSONObject(i));
							methods.add(authenticationMethod);
						}
					}
					// Carries every method listed under "tryMethods", in response order, so the
					// caller can ask for more fields; the list is empty when the array is absent.
					throw new PxInsufficientAuthInfoException(methods);
				}else if (errorCode.equals("invalid_request")){
					// Maps each field name in "errorsByField" to its messages in response order; a
					// field's list is created before it is filled.
					Map<String, List<String>> map = new HashMap<String, List<String>>();
					JSONObject errorsByField = (JSONObject) errorObject.optJSONObject("errorsByField");
					JSONArray errorKeysJSONArray = errorsByField.names();
					for (int i = 0; i < errorKeysJSONArray.length(); i++) {
						String errorFieldKey = errorKeysJSONArray.getString(i);
						List<String> errorListForKey = new ArrayList<String>();
						map.put(errorFieldKey, errorListForKey);
						JSONArray errorListForKeyJSONArray  = errorsByField.getJSONArray(errorFieldKey);
						for (int j = 0; j < errorListForKeyJSONArray.length(); j++) {
							String errorValueForKey = errorListForKeyJSONArray.getString(j);
							errorListForKey.add(errorValueForKey);
						}
					}
					throw new PxInvalidInputsException(map);
				}else {
					throw new PxException(errorCode, token.toString());
				}
			}

			TokenInfo info = TokenInfoJSON.fromJSON(token);

			return info;
		} catch (JSONException e) {
			// A JSON failure while building the request leaves token null, so the raw body is sent
			// only once a response exists.
			throw new PxException(e.getMessage(), token != null ? token.toString() : null);
		}
	}
	
	@Override
	public Identity getTokenIfNull(Context context){
		
		// Loads the first stored identity into tokenInfo as a side effect; the return value is
		// always null.
		if(hasSavedCard(context)) {
				PxDatabase px = new PxDatabase(context);
				Identity identity = px.getFirstIdentity();

				TokenInfo info = new TokenInfo();
				info.setAccessToken(identity.accessToken);
				info.setPrintedCardNumber(identity.cardNum);
				info.setRefreshToken(identity.refreshToken);
				info.setUsername(identity.username);
				// Replaces any token already held by this instance with the stored one.
				this.tokenInfo = info;
				px.close();
		}
		
		return null;
	}
	
	@Override
	public List<NeedSomethingItems> getOrderItems(Context context, String guestsCount, String storeCode, String storeLocationCode) throws 
		IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,PxInvalidInputsException {
		
		JSONObject info = null;
		List<NeedSomethingItems> me = null;
		
		try {
			// Scope errors are only logged here; info then stays null and the result check below
			// would dereference it.
			try {
				info = RestClient.getOrderableItemsByCategory(context,url, version, merchantId,
						getCardNumber(), getAccessToken(), clientId, clientSecret,
						guestsCount, storeCode, storeLocationCode);
				Log.e("getOrderItemssssssssss", ""+info);
			} catch (PxInsufficientTokenScopeException e) {
					e.printStackTrace();
			}

			// Items are only parsed on success; any error code is reported below
			if (info.optString("result").equals("success")) {
				JSONArray getItems = info.optJSONArray("orderableCategories");
				Log.e("a", ""+getItems);
				// An empty list, not null, is returned on success when "orderableCategories" is
				// absent.
				me = new ArrayList<NeedSomethingItems>();
				if(getItems != null) {
					for(int i = 0; i < getItems.length(); i++) {
						NeedSomethingItems aCart = NeedSomethingItemsJSON.fromJSON(getItems.optJSONObject(i));
						me.add(aCart);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Codes are matched by substring and checked in order, so a later match overwrites an
		// earlier message; the last match wins.
		String errorCode = JSONUtil.optString(info, "errorCode");
		if(errorCode != null) {
			if(errorCode.contains("server_error")) {
				errorCode = "An error has occurred. Please ask your server for assistance.";
			}
			if(errorCode.contains("invalid_merchant")) {
				errorCode = "An error has occurred. Please ask your server for assistance.";
			}
			if(errorCode.contains("not_available_for_merchant")) {
				errorCode = "An error has occurred. Please ask your server for assistance.";
			}
			if(errorCode.contains("no_orderable_items_for_request")) {
				errorCode = "We're sorry, this item is not able to be ordered yet. Please ask your server for this item.";
			}
			if(errorCode.contains("invalid_store")) {
				errorCode = "The Pay By Mobile feature is only available at participating locations.";
			}
			if(errorCode.contains("not_available_at_location")) {
				errorCode = "We're sorry, your check is not ready to be viewed. Plese make sure you've checked in at the correct location.";
			}
			if(errorCode.contains("not_checked_in")) {
				errorCode = "We're sorry, your check is not ready to be viewed. Plese make sure you've checked in at the correct location";
			}

			if(errorCode.contains("check_not_associated_with_checkin")) {
				errorCode = "We're sorry, we your check in not ready to be viewed. Please ask your server to enter your check-in code to Pay by Mobile.";
			}

			String fullResult = info.toString();
			throw new PxException(errorCode, fullResult);
		}
	
		return me;
	}


	
	@Override
	public JSONObject submitItems(Context context, String cardNumber, String shortCardNumber, String storeCode, JSONArray itemCodes) throws 
		IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,PxInvalidInputsException {
			
		JSONObject obj = new JSONObject() ;
		JSONObject details = null;
		try {
			obj.put("authentication", "oauth");
			obj.put("merchantId", merchantId);
			obj.put("printedCardNumber", getCardNumber());
			obj.put("client_id", getClientId());
			obj.put("client_secret", clientSecret);
			obj.put("shortCardNumber", shortCardNumber);
			obj.put("storeCode", storeCode);
			obj.put("itemCodes", itemCodes);
			// access_token is put last so the retry can overwrite just this key with the refreshed
			// token and resend the same body.
			obj.put("access_token", getAccessToken());
			details =  RestClient.submitCatagoryItems(context,getUrl(), getVersion(), obj.toString());
			Log.e("Submit Response", ""+details);
		}catch (PxInvalidTokenException e) {
			e.printStackTrace();
			try {

				refreshToken(context, getCardNumber());
				// The request object is reused, so only the token changes between the first
				// attempt and the retry.
				obj.put("access_token", getAccessToken());
				details = RestClient.submitCatagoryItems(context, getUrl(),getVersion(),obj.toString());

			} catch (PxInsufficientTokenScopeException e1) {
				e1.printStackTrace();
			} catch (Exception  ex) {
				e.printStackTrace();
			}
			
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Any failure above leaves details null; JSONUtil.optString then decides whether an
		// errorCode exists before details is used.
		String errorCode = JSONUtil.optString(details, "errorCode");
		if(errorCode != null) {
				
			if(errorCode.contains("check_not_associated_with_checkin")) {
				errorCode = "We're sorry, we your check in not ready to be viewed. Please ask your server to enter your check-in code to Pay by Mobile";
			}
			if(errorCode.contains("no_items_ordered")) {
				errorCode = "We're sorry, your check is not ready to be viewed. Plese make sure you've checked in at the correct location.";
			}
			if(errorCode.contains("not_checked_in")) {
				errorCode = "We're sorry, your check is not ready to be viewed. Plese make sure you've checked in at the correct location.";
			}					
			if(errorCode.contains("invalid_merchant")) {
				errorCode = "An error has occurred. Please ask your server for assistance.";
			}
			if(errorCode.contains("not_available_for_merchant")) {
				errorCode = "An error has occurred. Please ask your server for assistance.";
			}
			if(errorCode.contains("not_available_at_location")) {
				errorCode = "We're sorry, we your check in not ready to be viewed. Please ask your server to enter your check-in code to Pay by Mobile";
			}

			if(errorCode.contains("check_closed")) {
				errorCode = "We're sorry, we your check in not ready to be viewed. Please ask your server to enter your check-in code to Pay by Mobile.";
			}
			if (errorCode.contains("order_item_failed")){
					errorCode = "Sorry! Your request couldn't be processed. Please ask your server for assistance.";
			}
				if (errorCode.contains("item_not_orderable")){
					errorCode = "Sorry! Your request couldn't be processed. Please ask your server for assistance";
				}

			String fullResult = details.toString();
			throw new PxException(errorCode, fullResult);
		}
						
		return details;
	}

	@Override
	public String oloSSOAccessTokenAuth(Context context, String clientid, String clentSecret, String redirect_uri, String authCode, String printedCardNumber) throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		
		PxDatabase px = new PxDatabase(context);
		// The stored third-party refresh token is looked up by the card number of the token
		// already held, so tokenInfo must be set first.
		String oloRefreshToken = px.getThirdPartyRefreshToken(getTokenInfo().getPrintedCardNumber());

		// Clears the cached expiry before the request, whether or not it succeeds.
		this.expirationTime = null;
		
		JSONObject request = new JSONObject();
		JSONObject token = null;
		
		try {
			request.putOpt("authentication", "anonymous");
			request.putOpt("grant_type", "authorization_code");
			// The merchant id and authCode are packed into client_id as ";mid=" and ";ctc="
			// segments after the given client id.
			request.putOpt("client_id", clientid + ";mid=" + merchantId + ";ctc=" + authCode);
			request.putOpt("client_secret", clentSecret);
			request.putOpt("merchantId",  merchantId);
			request.putOpt("scope", "user_read user_write account_read account_write");
			// A stored third-party refresh token takes the place of the passed code
			if (oloRefreshToken == null){
				request.putOpt("code", printedCardNumber);
			}else{
				request.putOpt("code", oloRefreshToken);
			}
			request.putOpt("redirect_uri", redirect_uri);

			token = RestClient.oloRequestGuestToken(context, url, version, request.toString());
		
			String result = JSONUtil.optString(token, "result");
			// A missing "result" counts as failure, as does an explicit "failure"; other values go
			// on to the "error" check.
			if(result == null || result.equalsIgnoreCase("failure")) {
				String errorMessage = JSONUtil.optString(token, "errorMessage");
				String fullResult = token.toString();
				throw new PxException(errorMessage, fullResult);
			}
			
			String errorCode = JSONUtil.optString(token, "error");
			if(errorCode != null) {
				String errorMessage = errorCode;
				String fullResult = token.toString();
				throw new PxException(errorMessage, fullResult);
			}

			TokenInfo info = TokenInfoJSON.fromJSON(token);
			// The new refresh token is stored per card so the next call sends it as the code
			// instead of the printed card number.
			px.setThirdPartyRefreshToken(info.getPrintedCardNumber(), info.getRefreshToken());
			return info.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), token != null ? token.toString() : null);
		}
	}		

	@Override
	public Store getStoresByCodeNumber(Context context, String codeNumber) throws PxException, Exception{
		
		JSONObject info = null;
		Store store = null;
		try{
			
			info = RestClient.getStoreFromCodeNumber(context,url, merchantId, version, codeNumber);
			// A fresh empty Store is returned when the response is null or fails without an
			// errorMessage.
			store = new Store();
			
			if(info != null && info.optString("result").equalsIgnoreCase("success")) {
				
				store = LocationJSON.fromJSON(info);
				
			} else if (info != null && !info.optString("errorMessage").isEmpty()){
				
				// A non-empty server errorMessage becomes a plain Exception, outside the
				// PxException wrapping below.
				throw new Exception(info.optString("errorMessage").toString());
			}
			
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (IOException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}
		
		return store;
	}

	@Override
	public Store getStoresByCodeNumber(Context context, String codeNumber, String checkInCode, String expirationTime) throws Exception{

		JSONObject info = null;
		Store store = null;
		try{

			info = RestClient.getStoreFromCodeNumber(context,url, merchantId, version, codeNumber);
			store = new Store();

			if(info != null && info.optString("result").equalsIgnoreCase("success")) {

				store = LocationJSON.fromJSON(info);

			} else if (info != null && !info.optString("errorMessage").isEmpty()){

				throw new Exception(info.optString("errorMessage").toString());
			}

			// The check-in is saved only when a code was passed; store is never null here, since
			// it is either the empty Store or the parsed one.
			if (store != null && checkInCode != null) {
				PxDatabase px = new PxDatabase(context);

				Calendar calendar = Calendar.getInstance();
				Date currentTime = new Date();
				calendar.setTime(currentTime);
				// Fallback expiry is now plus 30 minutes, e.g. 12:00:00 becomes 12:30:00.
				calendar.add(Calendar.MINUTE, 30);

				Date expiration;
				try {
					// Expected form "yyyy-MM-dd HH:mm:ss Z", e.g. "2000-01-01 12:00:00 -0500"; any
					// other text falls back to the 30-minute default.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
					expiration = sdf.parse(expirationTime);
				} catch (ParseException e) {
					expiration = calendar.getTime();
					Log.e("PXAPI", "Unable to parse expiration time. Assuming 30 minutes.");
				}
				// The check-in is stored under the current card number together with the store's
				// code, name and Pay By Mobile flag.
				px.updateCheckinCode(getCardNumber(), store.getCode(), store.getName(), checkInCode, expiration, store.getIsPayByMobileActive());
			}

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (IOException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), info != null ? info.toString() : null);
		}

		return store;
	}

	@Override
	public String getCitySearch(Context context, String query, String API_KEY){

		// Uri.Builder percent-encodes the address and key, so the query can be appended to the
		// fixed geocode endpoint as is.
		Uri uri = new Uri.Builder()
						.appendQueryParameter("address",query)
						.appendQueryParameter("key", API_KEY)
						.build();	
		String queryString = "https://maps.googleapis.com/maps/api/geocode/json?" + uri.getEncodedQuery();
		URL url = null;
		try {
			url = new URL(queryString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Returns "" when the connection or read fails, so callers cannot tell an error from an
		// empty body by type.
		String result = "";
		try {
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedReader bR = new BufferedReader( new InputStreamReader(is));
		 
			String line = "";
			StringBuffer response = new StringBuffer();
			// Lines are joined without separators; the JSON stays valid because line breaks are
			// only whitespace there.
			while( (line = bR.readLine()) != null){
				response.append(line);
			}
			result = response.toString();

			Log.e("SearchCityResult", ""+result);
			
		} catch (Exception e) {
			Log.e("SearchCityResult", ""+e.toString());
			e.printStackTrace();
		}
		
		return result;
		
	}
}
