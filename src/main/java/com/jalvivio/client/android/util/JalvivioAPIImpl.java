package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.AuthenticationMethodJSON;
import com.jalvivio.client.android.json.GuestAuthenticationFieldsJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.TokenInfoJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {

	private static final long serialVersionUID = 7328440137642706637L;

	public static final Parcelable.Creator<JalvivioAPIImpl> CREATOR = new Parcelable.Creator<JalvivioAPIImpl>() {
		@Override
		public JalvivioAPIImpl createFromParcel(Parcel in) {
			return new JalvivioAPIImpl(in);
		}

		@Override
		public JalvivioAPIImpl[] newArray(int size) {
			return new JalvivioAPIImpl[size];
		}
	};

	private final String merchantId;
	private final String url;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private final String scope;

	/**
	 * The context is static, so the most recently constructed instance replaces it for every
	 * instance. The token getters use it to reload a missing token, so an instance restored from a
	 * Parcel depends on some earlier constructor call having set it.
	 */
	private static Context context;

	private Date expirationTime;

	private TokenInfo tokenInfo;
	private TokenInfo regTokenInfo;
	
	private boolean isNotRegistered;
	
	public JalvivioAPIImpl(String merchantId, String url, String apiVersion, String consumerId, String clientSecret,
			String scope, Context ctx) {
		// Connection settings are trimmed, and a blank value becomes null. Scope is stored exactly
		// as given.
		this.merchantId = StringUtil.trimOrNull(merchantId);
		this.url = StringUtil.trimOrNull(url);
		this.version = StringUtil.trimOrNull(apiVersion);
		this.clientId = StringUtil.trimOrNull(consumerId);
		this.clientSecret = StringUtil.trimOrNull(clientSecret);
		// Scope is kept untrimmed, so surrounding whitespace is sent to the token endpoint as
		// given.
		this.scope = scope;
		JalvivioAPIImpl.context = ctx;
	}
	
	protected JalvivioAPIImpl(Parcel in) {
		
		// The Parcel constructor reads fields in a fixed order: the registration flag byte, then
		// merchantId, url, version, clientId, clientSecret and scope. Any writer of this parcel
		// must use the same order, or fields shift into each other. Token state and expirationTime
		// are not read, so a restored instance starts with no token until getTokenIfNull or a
		// sign-in fills it.
		this.isNotRegistered = in.readByte() != 0;
			
		merchantId = in.readString();
		url = in.readString();
		version = in.readString();
		clientId = in.readString();
		clientSecret = in.readString();
		scope = in.readString();
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getScope() {
		return scope;
	}

	public String getUsername() {
		if (tokenInfo != null) {
			return tokenInfo.getUsername();
		} else {
			// When no token is held, the getters try to load one through the static context and
			// return null if none is found. This means a getter call can touch storage.
			getTokenIfNull(context);
			if (tokenInfo != null) {
				return tokenInfo.getUsername();
			} else {
				return null;
			}
		}
	}

	@Override
	public String getCardNumber() {
		if (tokenInfo != null) {
			return tokenInfo.getPrintedCardNumber();
		} else {
			getTokenIfNull(context);
			if (tokenInfo != null) {
				return tokenInfo.getPrintedCardNumber();
			} else {
				return null;
			}
		}
	}

	public String getAccessToken() {
		if (tokenInfo != null) {
			return tokenInfo.getAccessToken();
		} else {
			getTokenIfNull(context);
			if (tokenInfo != null) {
				return tokenInfo.getAccessToken();
			} else {
				return null;
			}
		}
	}

	public String getRefreshToken() {
		if (tokenInfo != null) {
			return tokenInfo.getRefreshToken();
		} else {
			getTokenIfNull(context);
			if (tokenInfo != null) {
				return tokenInfo.getRefreshToken();
			} else {
				return null;
			}
		}
	}


	/**
	 * Unlike the other token getters, this one never tries to reload, so it returns null until a
	 * token has been filled in.
	 */
	public Long getExpiresIn() {
		if (tokenInfo != null) {
			return tokenInfo.getExpiresIn();
		} else {
			return null;
		}
	}
	
	private void updateGuestPBM(Context context, boolean flag) {
		PxDatabase db = new PxDatabase(context);
		db.updateTierLabel(getCardNumber(), flag);
		db.close();
	}
	
	@Override
	public boolean getTierStatus(Context context){
		PxDatabase db = new PxDatabase(context);
		boolean status = db.getTierStatus(getCardNumber());
		db.close();
		return status;
	}
	
	private void refreshToken(Context context, String lastCard) throws IOException, PxException, PxInvalidTokenException,
		PxInsufficientTokenScopeException {
		
		// Refreshing needs a stored identity for the card. Its username, card number and refresh
		// token all go into the request, and a missing identity fails before any network call is
		// made.
		Identity iden = getIdentity(context, lastCard);
		
		if (iden == null) {
			throw new PxException("Identity not found", null);
		}

		// expirationTime is cleared before the request, so a failed refresh leaves no stale expiry
		// behind.
		expirationTime = null;
		JSONObject json = null;
		try {

			JSONObject params = new JSONObject();
			params.putOpt("authentication", "anonymous");
			params.putOpt("grant_type", "refresh_token");
			params.putOpt("client_id", clientId);
			params.putOpt("client_secret", clientSecret);
			params.putOpt("merchantId", merchantId);
			params.putOpt("scope", scope);
			params.putOpt("username", iden.username);
			params.putOpt("printedCardNumber", iden.cardNum);
			params.putOpt("refresh_token", iden.refreshToken);

			json = RestClient.requestGuestToken(context, url, version, params.toString());

			// A top-level "error" field wins over everything else. A response that says "result"
			// failed only throws when it also carries a non-empty errorMessage; otherwise it goes
			// on to fillTokenInfo.
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}

			if (json != null){
				String result = json.optString("result", "");
				if (!TextUtils.isEmpty(result)) {
					if (result != null && !TextUtils.isEmpty(result) && result.contains("failed")) {
						
						String message = json.optString("errorMessage");
						if (!TextUtils.isEmpty(message)){
							throw new PxException(message, json.toString());
						}
					}
				}
			}

			// Both the current and the registration token are dropped before the new response is
			// parsed, so a parse failure leaves no token at all rather than a mix of old and new.
			tokenInfo = null;
			regTokenInfo = null;
			fillTokenInfo(json);
			
			// The identity is saved with no account information here; the sign-in callers save it
			// again after fetching the account.
			updateIdentity(context, (AccountInformation) null);

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	/**
	 * Unlike refreshToken, this sends only the refresh token passed in (the caller's lastCard
	 * argument) with no username or card number, and it skips the "result" check.
	 */
	private void refreshTokenFingerPrint(Context context, String refreshToken) throws IOException, PxException, PxInvalidTokenException,
	PxInsufficientTokenScopeException {

	expirationTime = null;
	JSONObject json = null;
	try {
	
		JSONObject params = new JSONObject();
		params.putOpt("authentication", "anonymous");
		params.putOpt("grant_type", "refresh_token");
		params.putOpt("client_id", clientId);
		params.putOpt("client_secret", clientSecret);
		params.putOpt("merchantId", merchantId);
		params.putOpt("scope", scope);
		params.putOpt("refresh_token", refreshToken);
	
		json = RestClient.requestGuestToken(context, url, version, params.toString());
	
		String error = JSONUtil.optString(json, "error");
		if (error != null) {
			throw new PxException(error, json.toString());
		}
	
		tokenInfo = null;
		regTokenInfo = null;
		fillTokenInfo(json);
		
		updateIdentity(context, (AccountInformation) null);
	
	} catch (JSONException e) {
		throw new PxException(e.getMessage(), json != null ? json.toString() : null);
	}
}

	@Override
	public void updateTokenInfo() {
		// This promotes the registration token to the current one. It does nothing when no
		// registration token is held.
		if (regTokenInfo != null) {
			tokenInfo = regTokenInfo;
		}		
	}
	
	@Override
	public String getLastRegCardnumber() {
		if (regTokenInfo != null) {
			return regTokenInfo.getPrintedCardNumber();
		} else {
			return null;
		}
	}
	
	@Override
	public AccountInformation signInWithExistingCard(Context context, String lastCard) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		
		refreshToken(context, lastCard);
		AccountInformation accountInfo = getAccountInformation(context);
		// The registration flag is taken from the fresh account lookup and must be set before
		// updateIdentity, which runs after it.
		if (accountInfo.isRegistered())
				isNotRegistered = false;
		else
				isNotRegistered = true;
		updateIdentity(context, accountInfo);
		updateDefaultIdentity(context);
		return accountInfo;
	}
	
	@Override
	public AccountInformation signInWithExistingCard(Context context, String lastCard, boolean fingerprint) throws PxException, IOException,
	PxInvalidTokenException, PxInsufficientTokenScopeException {

		refreshTokenFingerPrint(context, lastCard);
		AccountInformation accountInfo = getAccountInformation(context);
		if (accountInfo.isRegistered())
				isNotRegistered = false;
		else
				isNotRegistered = true;
		updateIdentity(context, accountInfo);
		updateDefaultIdentity(context);
		return accountInfo;
	}
	
	@Override
	public TokenInfo signInSSO(Context context, String cardTemplateCode, GuestAuthenticationFields guestInfo,
			String clientId, String clientSecret, String scope) throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException {
		JSONObject json = null;
		
		JSONObject params = new JSONObject();

		try {
			params.putOpt("authentication", "anonymous");
			// The fieldset grant authenticates with guest fields for a card template. This
			// overload uses the caller's client credentials and scope, not the instance's, and
			// does not change the instance token.
			params.putOpt("grant_type", "http://jalvivio.com/oauth/fieldset");
			params.putOpt("client_id", clientId);
			params.putOpt("client_secret", clientSecret);
			params.putOpt("merchantId", merchantId);
			params.putOpt("scope", scope);

			params.putOpt("cardTemplateCode", cardTemplateCode);
			params.putOpt("fields", GuestAuthenticationFieldsJSON.toJSON(guestInfo));

			json = RestClient.requestGuestToken(context, url, version, params.toString());
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				// "insufficient_information_to_authenticate" becomes an exception listing
				// alternative methods, which may be an empty list. "invalid_request" becomes
				// per-field error messages; this branch expects errorsByField to be present.
				if (error.equals("insufficient_information_to_authenticate")) {
					List<AuthenticationMethod> tryMethods = new ArrayList<AuthenticationMethod>();
					JSONArray tryMethodsJSON = json.optJSONArray("tryMethods");
					if (tryMethodsJSON != null) {
						for (int i = 0; i < tryMethodsJSON.length(); ++i) {
							tryMethods.add(AuthenticationMethodJSON.fromJSON(tryMethodsJSON.getJSONObject(i)));
						}
					}
					throw new PxInsufficientAuthInfoException(tryMethods);
				} else if (error.equals("invalid_request")) {
					Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
					JSONObject errorsJSON = json.optJSONObject("errorsByField");
					JSONArray fieldsJSON = errorsJSON.names();
					for (int i = 0; i < fieldsJSON.length(); ++i) {
						String field = fieldsJSON.getString(i);
						List<String> e = new ArrayList<String>();
						errorsByField.put(field, e);
						JSONArray jsonE = errorsJSON.getJSONArray(field);
						for (int j = 0; j < jsonE.length(); ++j) {
							e.add(jsonE.getString(j));
						}
					}
					throw new PxInvalidInputsException(errorsByField);
				} else {
					throw new PxException(error, json.toString());
				}
			}

			TokenInfo info = TokenInfoJSON.fromJSON(json);

			String cardNumber = info.getPrintedCardNumber();
			String refreshToken = info.getRefreshToken();
			
			Log.i(toString(), "Got token, storing in API db");
			PxDatabase db = new PxDatabase(context);
			// Only the refresh token is kept, keyed by printed card number, so a later SSO sign-in
			// for the same card replaces it.
			db.setSingleSsoRefreshToken(cardNumber, refreshToken);
			
			return info;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}

	}
	
	@Override
	public String ssoAccessToken(Context context, String identifier, String clientId, String clientSecret) throws IOException, PxException,
	PxInvalidTokenException, PxInsufficientTokenScopeException {
	
		PxDatabase db = new PxDatabase(context);
		// The identifier must match the card number used when the SSO token was stored.
		String refreshToken = db.getSingleSsoRefreshToken(identifier);
		if (refreshToken == null) {
			Log.e(this.toString(), "failed to find sso token in the db!");
			throw new PxException("SSO Refresh Token not found", null);
		}
		
		expirationTime = null;
		JSONObject json = null;
		try {
	
			JSONObject params = new JSONObject();
			params.putOpt("authentication", "anonymous");
			params.putOpt("grant_type", "refresh_token");
			params.putOpt("client_id", clientId);
			params.putOpt("client_secret", clientSecret);
			params.putOpt("merchantId", merchantId);
			// Scope is fixed to read-only user and account access whatever scope the instance was
			// configured with.
			params.putOpt("scope", "user_read account_read");
			params.putOpt("refresh_token", refreshToken);
		
			json = RestClient.requestGuestToken(context, url, version, params.toString());
		
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		
			TokenInfo info = TokenInfoJSON.fromJSON(json);
			
			// The stored refresh token is replaced with the one just issued, so each call consumes
			// the previous token.
			db.setSingleSsoRefreshToken(identifier, info.getRefreshToken());
			
			return info.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	@Override
	public JSONObject signIn(Context context, String cardTemplateCode, GuestAuthenticationFields guestInfo, boolean isNotUsingUI) throws IOException, PxException,
	PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException {

		JSONObject params = new JSONObject();
		JSONObject json = null;
		
		try {
			params.putOpt("authentication", "anonymous");
			params.putOpt("grant_type", "http://jalvivio.com/oauth/fieldset");
			params.putOpt("client_id", clientId);
			params.putOpt("client_secret", clientSecret);
			params.putOpt("merchantId", merchantId);
			// This variant always asks for the "register" scope and returns the raw response. It
			// replaces tokenInfo but keeps regTokenInfo and saves no identity.
			params.putOpt("scope", "register");

			params.putOpt("cardTemplateCode", cardTemplateCode);
			params.putOpt("fields", GuestAuthenticationFieldsJSON.toJSON(guestInfo));

			json = RestClient.requestGuestToken(context, url, version, params.toString());
			
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				if (error.equals("insufficient_information_to_authenticate")) {
					List<AuthenticationMethod> tryMethods = new ArrayList<AuthenticationMethod>();
					JSONArray tryMethodsJSON = json.optJSONArray("tryMethods");
					if (tryMethodsJSON != null) {
						for (int i = 0; i < tryMethodsJSON.length(); ++i) {
							tryMethods.add(AuthenticationMethodJSON.fromJSON(tryMethodsJSON.getJSONObject(i)));
						}
					}
					throw new PxInsufficientAuthInfoException(tryMethods);
				} else if (error.equals("invalid_request")) {
					Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
					JSONObject errorsJSON = json.optJSONObject("errorsByField");
					JSONArray fieldsJSON = errorsJSON.names();
					for (int i = 0; i < fieldsJSON.length(); ++i) {
						String field = fieldsJSON.getString(i);
						List<String> e = new ArrayList<String>();
						errorsByField.put(field, e);
						JSONArray jsonE = errorsJSON.getJSONArray(field);
						for (int j = 0; j < jsonE.length(); ++j) {
							e.add(jsonE.getString(j));
						}
					}
					throw new PxInvalidInputsException(errorsByField);
				} else {
					throw new PxException(error, json.toString());
				} 
			} else {

				tokenInfo = null;
				fillTokenInfo(json);
				// Expiry is cleared after filling, so it is left unset rather than taken from this
				// response.
				expirationTime = null;
			}
			
			return json;
			
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	@Override
	public AccountInformation signIn(Context context, String cardTemplateCode, GuestAuthenticationFields guestInfo) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,
			PxInvalidInputsException {

		expirationTime = null;
		JSONObject json = null;
				
		JSONObject params = new JSONObject();

		try {
			params.putOpt("authentication", "anonymous");
			params.putOpt("grant_type", "http://jalvivio.com/oauth/fieldset");
			params.putOpt("client_id", clientId);
			params.putOpt("client_secret", clientSecret);
			params.putOpt("merchantId", merchantId);
			params.putOpt("scope", scope);

			params.putOpt("cardTemplateCode", cardTemplateCode);
			params.putOpt("fields", GuestAuthenticationFieldsJSON.toJSON(guestInfo));

			json = RestClient.requestGuestToken(context, url, version, params.toString());

			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				if (error.equals("insufficient_information_to_authenticate")) {
					List<AuthenticationMethod> tryMethods = new ArrayList<AuthenticationMethod>();
					JSONArray tryMethodsJSON = json.optJSONArray("tryMethods");
					if (tryMethodsJSON != null) {
						for (int i = 0; i < tryMethodsJSON.length(); ++i) {
							tryMethods.add(AuthenticationMethodJSON.fromJSON(tryMethodsJSON.getJSONObject(i)));
						}
					}
					throw new PxInsufficientAuthInfoException(tryMethods);
				} else if (error.equals("invalid_request")) {
					Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
					JSONObject errorsJSON = json.optJSONObject("errorsByField");
					JSONArray fieldsJSON = errorsJSON.names();
					for (int i = 0; i < fieldsJSON.length(); ++i) {
						String field = fieldsJSON.getString(i);
						List<String> e = new ArrayList<String>();
						errorsByField.put(field, e);
						JSONArray jsonE = errorsJSON.getJSONArray(field);
						for (int j = 0; j < jsonE.length(); ++j) {
							e.add(jsonE.getString(j));
						}
					}
					throw new PxInvalidInputsException(errorsByField);
				} else {
					throw new PxException(error, json.toString());
				} 
			}
			// A failed "result" throws with a null message here, because error is always null at
			// this point.
			String result = JSONUtil.optString(json, "result");
			if (!TextUtils.isEmpty(result)) {
				if (result.contains("failed")) {
					throw new PxException(error, json.toString());
				}
			}

			// Tokens are cleared only after every error check has passed, so a rejected sign-in
			// keeps the previous session.
			this.tokenInfo = null;
			this.regTokenInfo = null;
			fillTokenInfo(json);
			
			AccountInformation info = getAccountInformation(context);
			if (info.isRegistered())
				isNotRegistered = false;
			else
				isNotRegistered = true;
			
			updateIdentity(context, info);
			// The default identity is updated after the identity itself, so it points to the card
			// just saved.
			updateDefaultIdentity(context);
			
			return info;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	@Override
	public String returnAccountStatus() {
		return RestClient.getAccountStatus();
	}
}
