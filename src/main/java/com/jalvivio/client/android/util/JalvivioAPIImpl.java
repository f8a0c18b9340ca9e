/*
 * Implements the JalvivioAPI client for one merchant and client configuration. Each network method
 * builds a JSON body from the merchant id, client credentials and the current card and access
 * token, sends it through RestClient, and turns the reply into a model object, a raw JSONObject or
 * one of the Px exceptions. Token state lives in tokenInfo, regTokenInfo and expirationTime.
 * fillTokenInfo sets them, updateIdentity saves them to PxDatabase, and the getters reload them
 * from the first saved identity when nothing is cached. Many calls catch PxInvalidTokenException,
 * run refreshToken with the stored identity's refresh token, and retry once. Parceling carries
 * only the configuration and the registration flag, so a rebuilt instance reloads its tokens from
 * the database.
 */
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
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.rest.RestClient;
import android.location.Location;
import android.net.Uri;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AddPaymentRequest;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GPMUserInformatioResponse;
import com.jalvivio.client.android.api.GPMUserModel;
import com.jalvivio.client.android.api.NeedSomethingItems;
import com.jalvivio.client.android.api.PaymentCardJSON;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.RequestBearerTokenResponse;
import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAuthFields;
import com.jalvivio.client.android.api.SubscriptionRequestFeilds;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.UnsubcriptionAuthMethod;
import com.jalvivio.client.android.api.UpdatePaymentCardResponse;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.DefaultIdentity;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.json.AccountFieldsJSON;
import com.jalvivio.client.android.json.AccountInformationJSON;
import com.jalvivio.client.android.json.Address2JSON;
import com.jalvivio.client.android.json.AutoRechargeStatusJSON;
import com.jalvivio.client.android.json.BearerTokenJSON;
import com.jalvivio.client.android.json.CheckWithRewardsJSON;
import com.jalvivio.client.android.json.CheckinReplyJSON;
import com.jalvivio.client.android.json.CoordinatesJSON;
import com.jalvivio.client.android.json.EnrollmentConfigJSON;
import com.jalvivio.client.android.json.ExternalAccountJSON;
import com.jalvivio.client.android.json.GPMUserInfoJSON;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.NeedSomethingItemsJSON;
import com.jalvivio.client.android.json.OpenCheckJSON;
import com.jalvivio.client.android.json.PaymentConfigJSON;
import com.jalvivio.client.android.json.PaymentMethodJSON;
import com.jalvivio.client.android.json.ProgramJSON;
import com.jalvivio.client.android.json.RegionDefinitionsJSON;
import com.jalvivio.client.android.json.RegionJSON;
import com.jalvivio.client.android.json.ResetPasswordReplyJSON;
import com.jalvivio.client.android.json.SavedCreditCardResponsePaymentMethodJSON;
import com.jalvivio.client.android.json.SubcriptionAccountInfoJSON;
import com.jalvivio.client.android.json.SurveyAnswersJSON;
import com.jalvivio.client.android.json.SurveyDetailsJSON;
import com.jalvivio.client.android.json.TransactionHistoryJSON;
import com.jalvivio.client.android.json.UserFieldsJSON;
import com.jalvivio.client.android.json.UserInformationJSON;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one merchant and client configuration and tracks a single signed-in card at
 * a time. Network methods block until RestClient returns, and most database helpers open a
 * PxDatabase and close it before returning. Instances share the static context field, so the most
 * recently constructed instance decides which context the lazy token loading uses.
 */
public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {

	private static final long serialVersionUID = 7328440137642706637L;

	/**
	 * Android calls this creator to rebuild an instance from a Parcel. It delegates to the
	 * protected Parcel constructor, which must read values in the exact order writeToParcel wrote
	 * them.
	 */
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

	/**
	 * These final settings are fixed at construction. merchantId, clientId and clientSecret go
	 * into nearly every request body under merchantId, client_id and client_secret, while url and
	 * version tell RestClient which endpoint to call.
	 */
	private final String merchantId;
	private final String url;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	/**
	 * scope is kept as given, without the trimming the other settings get. It is sent as the OAuth
	 * scope by refreshToken, refreshTokenFingerPrint and the three-argument signIn.
	 */
	private final String scope;

	/**
	 * The context is static, so every instance shares it and each constructor call replaces it.
	 * The token getters pass it to getTokenIfNull. An instance rebuilt from a Parcel therefore
	 * depends on a context stored by some other instance.
	 */
	private static Context context;

	/**
	 * fillTokenInfo sets this to the current time plus expiresIn minutes. Token requests clear it
	 * first so a reply without expiresIn cannot leave an old expiry behind. updateIdentity copies
	 * it into the saved identity row.
	 */
	private Date expirationTime;

	/**
	 * This is the token used for requests. When it is null, the getters below fill it lazily from
	 * the first saved identity through getTokenIfNull.
	 */
	private TokenInfo tokenInfo;
	/**
	 * This holds the first token that fillTokenInfo stores after it was last cleared, because
	 * fillTokenInfo only assigns it while it is null. updateTokenInfo copies it back into
	 * tokenInfo, and getLastRegCardnumber reads its card number.
	 */
	private TokenInfo regTokenInfo;
	
	/**
	 * This flag is the negation of AccountInformation.isRegistered, set by each sign-in path after
	 * it fetches account information. writeToParcel carries it as a single byte.
	 */
	private boolean isNotRegistered;
	
	/**
	 * Stores the five string settings after StringUtil.trimOrNull, keeps scope unchanged, and
	 * replaces the shared static context. The consumerId argument becomes clientId.
	 */
	public JalvivioAPIImpl(String merchantId, String url, String apiVersion, String consumerId, String clientSecret,
			String scope, Context ctx) {
		this.merchantId = StringUtil.trimOrNull(merchantId);
		this.url = StringUtil.trimOrNull(url);
		this.version = StringUtil.trimOrNull(apiVersion);
		this.clientId = StringUtil.trimOrNull(consumerId);
		this.clientSecret = StringUtil.trimOrNull(clientSecret);
		this.scope = scope;
		JalvivioAPIImpl.context = ctx;
	}
	
	/**
	 * Reads the registration byte first and then six strings, matching writeToParcel. Tokens are
	 * not in the parcel, so tokenInfo starts null and is reloaded on first use.
	 */
	protected JalvivioAPIImpl(Parcel in) {
		
		// Any non-zero byte means true; writeToParcel writes 1 for true and 0 for false.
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

	/**
	 * Returns the cached token's username. With no cached token it first calls getTokenIfNull,
	 * which copies the first saved identity into tokenInfo, and returns null only if there is
	 * still no token afterwards. getCardNumber, getAccessToken, getRefreshToken and getTokenInfo
	 * use the same load-then-read pattern.
	 */
	public String getUsername() {
		if (tokenInfo != null) {
			return tokenInfo.getUsername();
		} else {
			getTokenIfNull(context);
			if (tokenInfo != null) {
				return tokenInfo.getUsername();
			} else {
				return null;
			}
		}
	}

	/**
	 * The printed card number is the key for the card-scoped database rows. Most requests also
	 * send it as printedCardNumber, so a null here means those requests go out without a card.
	 */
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

	/**
	 * isSignedIn is built on this getter. Because of the lazy load, a saved identity alone makes
	 * it return a token before any request has been made.
	 */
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

	/**
	 * updateIdentity stores this refresh token, and refreshToken later reads it back from the
	 * identity row, not from this getter.
	 */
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
	 * Unlike the other getters this does not load from the database and returns null when nothing
	 * is cached. A token built by getTokenIfNull has only four fields set, so its expiresIn is
	 * whatever TokenInfo holds by default.
	 */
	public Long getExpiresIn() {
		if (tokenInfo != null) {
			return tokenInfo.getExpiresIn();
		} else {
			return null;
		}
	}
	
	/**
	 * Stores the flag for the current card through updateTierLabel. getAccountInformation and
	 * getAccountInformationFTG pass true when the tier label contains "UNREG'D" and false for any
	 * other non-null label. getTierStatus reads the flag back.
	 */
	private void updateGuestPBM(Context context, boolean flag) {
		PxDatabase db = new PxDatabase(context);
		db.updateTierLabel(getCardNumber(), flag);
		db.close();
	}
	
	/**
	 * Reads the flag that updateGuestPBM stored for the current card. The lookup is keyed by
	 * getCardNumber, so it may trigger a lazy token load first.
	 */
	@Override
	public boolean getTierStatus(Context context){
		PxDatabase db = new PxDatabase(context);
		boolean status = db.getTierStatus(getCardNumber());
		db.close();
		return status;
	}
	
	/**
	 * Exchanges the refresh token saved for lastCard for a new token pair. On success it replaces
	 * both tokenInfo and regTokenInfo and writes the new tokens back to the identity row without
	 * changing its registration state. The retry paths across the class call this with
	 * getCardNumber(), so the card must already be saved or the call fails with "Identity not
	 * found".
	 */
	private void refreshToken(Context context, String lastCard) throws IOException, PxException, PxInvalidTokenException,
		PxInsufficientTokenScopeException {
		
		// The lookup passes a null username, so the identity is matched by card number alone. A
		// card that was never saved, or was deleted with deleteIdentity, ends here with a
		// PxException.
		Identity iden = getIdentity(context, lastCard);
		
		if (iden == null) {
			throw new PxException("Identity not found", null);
		}

		// Clearing the expiry first means a reply without expiresIn leaves expirationTime null,
		// rather than an expiry that belonged to the previous token.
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
			// The identity's username and card number travel with the refresh grant, alongside the
			// stored refresh token, so the server receives the card the token belongs to.
			params.putOpt("username", iden.username);
			params.putOpt("printedCardNumber", iden.cardNum);
			params.putOpt("refresh_token", iden.refreshToken);

			json = RestClient.requestGuestToken(context, url, version, params.toString());

			// An "error" key is the OAuth-style failure signal. Its value becomes the exception
			// message and the raw reply is attached for the caller to inspect.
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}

			// A reply can also report failure through "result". It is treated as an error only
			// when result contains "failed" and a non-empty errorMessage is present; without a
			// message, the reply falls through and is parsed as a token.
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

			// Both fields are cleared so that fillTokenInfo, which only fills regTokenInfo while
			// it is null, records the refreshed token as the registration token too.
			tokenInfo = null;
			regTokenInfo = null;
			fillTokenInfo(json);
			
			// The cast selects the public overload, which turns a null AccountInformation into a
			// null registration flag. The stored isRegistered value therefore stays as it was
			// while the token columns are updated.
			updateIdentity(context, (AccountInformation) null);

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	/**
	 * Works like refreshToken, but the refresh token comes straight from the caller rather than
	 * from a saved identity. The request carries no username or card number, and there is no check
	 * of the "result" field. The new token replaces both cached tokens and is written through
	 * updateIdentity.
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
		// fillTokenInfo runs after both fields were cleared, so the new token becomes both current
		// and registration token. updateIdentity then finds or inserts the row for the card named
		// in the reply.
		fillTokenInfo(json);
		
		updateIdentity(context, (AccountInformation) null);
	
	} catch (JSONException e) {
		throw new PxException(e.getMessage(), json != null ? json.toString() : null);
	}
}

	/**
	 * Restores the token saved when regTokenInfo was last filled as the current token. Nothing
	 * happens when no registration token is held.
	 */
	@Override
	public void updateTokenInfo() {
		if (regTokenInfo != null) {
			tokenInfo = regTokenInfo;
		}		
	}
	
	/**
	 * Returns the card number of the registration token, or null when none is held. Nothing is
	 * loaded from the database here.
	 */
	@Override
	public String getLastRegCardnumber() {
		if (regTokenInfo != null) {
			return regTokenInfo.getPrintedCardNumber();
		} else {
			return null;
		}
	}
	
	/**
	 * Signs in a previously saved card. The token is refreshed first because getAccountInformation
	 * needs a valid access token. The account's registration state is then recorded in both the
	 * flag and the identity row, and the card becomes the default. A missing identity for lastCard
	 * stops the call at refreshToken.
	 */
	@Override
	public AccountInformation signInWithExistingCard(Context context, String lastCard) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		
		refreshToken(context, lastCard);
		AccountInformation accountInfo = getAccountInformation(context);
		// The flag is the inverse of isRegistered: a registered account gives false, and a guest
		// card gives true.
		if (accountInfo.isRegistered())
				isNotRegistered = false;
		else
				isNotRegistered = true;
		updateIdentity(context, accountInfo);
		updateDefaultIdentity(context);
		return accountInfo;
	}
	
	/**
	 * The lastCard argument is handed to refreshTokenFingerPrint as the refresh token itself, not
	 * as a card number. The steps after the refresh match the other overload: fetch account
	 * information, set the flag, save the identity and mark it default.
	 */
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
	
	/**
	 * Requests a token with the fieldset grant, using client credentials and scope supplied by the
	 * caller instead of this instance's settings. The instance's own tokenInfo is not touched. The
	 * returned refresh token is stored as the single sign-on token for the card, which
	 * ssoAccessToken later exchanges for an access token.
	 */
	@Override
	public TokenInfo signInSSO(Context context, String cardTemplateCode, GuestAuthenticationFields guestInfo,
			String clientId, String clientSecret, String scope) throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, PxInsufficientAuthInfoException, PxInvalidInputsException {
		JSONObject json = null;
		
		JSONObject params = new JSONObject();

		try {
			params.putOpt("authentication", "anonymous");
			// The grant type is a URI-style custom grant string. The guest fields are sent under
			// "fields" and the card template under cardTemplateCode.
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
				// With this error the server lists the authentication methods to try next. Each
				// entry is converted with AuthenticationMethodJSON. A reply without tryMethods
				// produces an exception holding an empty list.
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
			// The refresh token is stored keyed by the printed card number from the new token, not
			// by any value of the current sign-in.
			db.setSingleSsoRefreshToken(cardNumber, refreshToken);
			
			return info;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}

	}
	
	/**
	 * Exchanges the stored single sign-on refresh token for identifier and returns only the new
	 * access token. The scope is fixed to "user_read account_read". The rotated refresh token is
	 * written back under the same identifier, so the next call uses it. Apart from clearing
	 * expirationTime, this instance's token state is unchanged.
	 */
	@Override
	public String ssoAccessToken(Context context, String identifier, String clientId, String clientSecret) throws IOException, PxException,
	PxInvalidTokenException, PxInsufficientTokenScopeException {
	
		PxDatabase db = new PxDatabase(context);
		String refreshToken = db.getSingleSsoRefreshToken(identifier);
		if (refreshToken == null) {
			Log.e(this.toString(), "failed to find sso token in the db!");
			// Without a stored token there is nothing to exchange, so the call fails before any
			// request is made.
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
			params.putOpt("scope", "user_read account_read");
			params.putOpt("refresh_token", refreshToken);
		
			json = RestClient.requestGuestToken(context, url, version, params.toString());
		
			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		
			TokenInfo info = TokenInfoJSON.fromJSON(json);
			
			// Saving the new refresh token matters when the server rotates tokens: reusing the old
			// one on the next call could be rejected.
			db.setSingleSsoRefreshToken(identifier, info.getRefreshToken());
			
			return info.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	/**
	 * Performs the fieldset sign-in with the fixed scope "register" and returns the raw reply
	 * instead of account information. Errors map to the same three exceptions as signInSSO. On
	 * success only the current token changes; no identity is saved and no account lookup is made.
	 */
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

				// regTokenInfo is not cleared here, so a registration token already held survives.
				// expirationTime is cleared after fillTokenInfo set it, so a later updateIdentity
				// stores no expiry for this token.
				tokenInfo = null;
				fillTokenInfo(json);
				expirationTime = null;
			}
			
			return json;
			
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	/**
	 * The main sign-in. It runs the fieldset grant with this instance's scope, maps errors to
	 * exceptions, replaces both cached tokens, fetches account information, records registration
	 * state, saves the identity and marks the card default. It returns the AccountInformation from
	 * the account lookup.
	 */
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
			// Besides the error key, a result value containing "failed" anywhere in its text stops
			// the sign-in before any token state changes.
			String result = JSONUtil.optString(json, "result");
			if (!TextUtils.isEmpty(result)) {
				if (result.contains("failed")) {
					throw new PxException(error, json.toString());
				}
			}

			// Both token fields are cleared so the new token becomes current and registration
			// token at once. getAccountInformation then runs with the new access token, and a
			// rejected token there triggers one refreshToken, which needs a saved identity for the
			// card.
			this.tokenInfo = null;
			this.regTokenInfo = null;
			fillTokenInfo(json);
			
			AccountInformation info = getAccountInformation(context);
			if (info.isRegistered())
				isNotRegistered = false;
			else
				isNotRegistered = true;
			
			// The identity is written with the registration flag just learned and then marked
			// default, so signInWithExistingCard can find this card later by its number.
			updateIdentity(context, info);
			updateDefaultIdentity(context);
			
			return info;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), json != null ? json.toString() : null);
		}
	}
	
	/**
	 * No request is built here; the status string comes straight from RestClient.getAccountStatus.
	 */
	@Override
	public String returnAccountStatus() {
		return RestClient.getAccountStatus();
	}

	/**
	 * Checks the current card in at a store, or without a store code when store is null. Invalid
	 * tokens are refreshed and the post is retried once. "already checked in" becomes
	 * PxAlreadyCheckedInException, carrying any cached code that has not expired. A successful
	 * reply's short card number and expiry are cached for later screens.
	 */
	@Override
	public CheckinReply checkIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException, PxInvalidTokenException {
		JSONObject response = null;
		try {
			JSONObject request = new JSONObject();
			request.putOpt("authentication",
					"oauth");
			request.putOpt("access_token", this.getAccessToken());
			request.putOpt("client_id", clientId);
			request.putOpt("client_secret", clientSecret);
			request.putOpt("merchantId", merchantId);
			// The store code is only added when a store is given and its toString is non-empty;
			// otherwise the request carries no storeCode.
			if (store != null && !TextUtils.isEmpty(store.toString()))
				request.putOpt("storeCode", store.getCode());
			request.putOpt("username", this.getUsername());
			request.putOpt("printedCardNumber", this.getCardNumber());
			// The check-in time uses the pattern year-month-day, 24-hour time and a numeric zone
			// offset such as +0000. The same pattern is used to parse the expiration time from the
			// reply below.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
			request.putOpt("checkinTime", sdf.format(new Date()));
			JSONObject mParObject = new JSONObject();
			mParObject.putOpt("printedCardNumber", this.getCardNumber());
			request.putOpt("account", mParObject);
            // On an invalid token the request object is reused: refreshToken replaces the cached
            // token, access_token is overwritten in place and the same body is posted again. A
            // second PxInvalidTokenException leaves the method to the caller.
            try {
                response = RestClient.postCheckin(context, url, this.version, request.toString());
            } catch (PxInvalidTokenException e) {
                try {
                    refreshToken(context, this.getCardNumber());
                    request.putOpt("access_token", this.getAccessToken());
                    response = RestClient.postCheckin(context, url, this.version,
                            request.toString());
                } catch (PxInsufficientTokenScopeException e1) {
                    throw new PxException(e.getMessage(), null);
                }
            } catch (PxInsufficientTokenScopeException e) {
                throw new PxException(e.getMessage(), null);
			}
			// Only the exact string "success" counts as success. Any other result, including a
			// missing one, goes down the error path.
			final String result = JSONUtil.optString(response, "result");
			if (!result.equals("success")) {
				final String errorCode = JSONUtil.optString(response, "errorCode");
				String errorMessage = JSONUtil.optString(response, "errorMessage");
				// The cached code is looked up by card and store code. Without a store the lookup
				// uses the key "corp", the same code passed in place of a store.
				if ("checkin.already_checked_in".equalsIgnoreCase(errorCode)) {
					PxDatabase db = new PxDatabase(context);
					ShortCardNum scd = null;
					if(store!=null)
						scd = db.getShortCardNum(this.getCardNumber(), store.getCode());
					else
						scd = db.getShortCardNum(this.getCardNumber(), "corp");
					db.close();
					String shortCardNumber = null;
					Date expirationTime = null;
					// A cached code whose expiration is already past is dropped, so the exception
					// carries nulls. An expiry exactly equal to now still counts as valid, because
					// before() is false for equal times.
					if (scd!=null && !scd.expirationTime.before(new Date())) {
						shortCardNumber = scd.shortCardNum;
						expirationTime = scd.expirationTime;
					}
					throw new PxAlreadyCheckedInException(errorMessage, shortCardNumber, expirationTime);
				} else {
					throw new PxException(errorMessage, response.toString());
				}
			}

			// A reply with no short card number is returned without caching anything. Otherwise
			// the code is written to both the short card table and the check-in code table.
			final CheckinReply checkinReply = CheckinReplyJSON.fromJSON(response);
			if (checkinReply.getShortCardNumber() != null) {
				PxDatabase db = new PxDatabase(context);
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.MINUTE, 30); // in case we can't read the time
				Date expirationTime = null;
				try {
					// When the server's expiration time cannot be parsed, the expiry defaults to
					// 30 minutes from now. For example, a check-in at 12:00 with an unreadable
					// expiry is cached until 12:30.
					expirationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse(checkinReply.getExpirationTime());
				} catch (ParseException e) {
					expirationTime = cal.getTime();
					Log.e("PXAPI", "Unable to parse expiration time. Assuming 30 minutes.");
				}
				db.setShortCardNum(this.getCardNumber(), checkinReply.getStoreCode(),
						checkinReply.getShortCardNumber(), expirationTime);
				// The check-in code row records whether the store has pay-by-mobile active.
				// Without a store, false is stored.
				if (store != null)
					db.updateCheckinCode(this.getCardNumber(), checkinReply.getStoreCode(),
							checkinReply.getStoreName(),
							checkinReply.getShortCardNumber(), expirationTime, store.getIsPayByMobileActive());
				else
					db.updateCheckinCode(this.getCardNumber(), checkinReply.getStoreCode(),
							checkinReply.getStoreName(),
							checkinReply.getShortCardNumber(), expirationTime,false);
				db.close();
			}
			return checkinReply;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

	/**
	 * Fetches the saved payment card for the current card and returns it. The savedCard object is
	 * parsed before the result field is checked, so a failure reply without that object surfaces
	 * as a JSON parse error instead of the server's errorMessage. One refresh and retry covers an
	 * invalid token.
	 */
	@Override
	public SavedCreditCardResponsePaymentMethod getsavecarddetails(Context context)
			throws IOException, PxException, PxInvalidTokenException {

		JSONObject response=null;
		SavedCreditCardResponsePaymentMethod  savedCreditCardResponsePaymentMethod=null;
		try {
			response = RestClient
					.getsavecarddetails(context, getUrl(), getVersion(), getMerchantId(),
							this.getCardNumber(), this.getAccessToken(),
							this.getClientId(), this.getClientSecret());
			savedCreditCardResponsePaymentMethod = SavedCreditCardResponsePaymentMethodJSON
					.fromJSON(response.getJSONObject("savedCard"));
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				response = RestClient
						.getsavecarddetails(context, getUrl(), getVersion(), getMerchantId(),
								this.getCardNumber(), this.getAccessToken(),
								this.getClientId(), this.getClientSecret());
				savedCreditCardResponsePaymentMethod = SavedCreditCardResponsePaymentMethodJSON
						.fromJSON(response.getJSONObject("savedCard"));
				Log.e("PxInvalidTokenException", "Saved card details reloaded after token refresh");
			} catch (PxInsufficientTokenScopeException e1) {
				throw new PxException(e.getMessage(), null);
			}  catch (JSONException e1) {
				throw new PxException(e1.getMessage(), response.toString());}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response.toString());
		}
		// Any result other than "success" (case-insensitive), including a missing one, is turned
		// into a PxException carrying the server's errorMessage.
		String result = JSONUtil.optString(response, "result");
		if (result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = null;
			errorMessage = JSONUtil.optString(response, "errorMessage");
			throw new PxException(errorMessage, response.toString());
		}
		return savedCreditCardResponsePaymentMethod;
	}

	/**
	 * Charges amount to the given payment method for the current card and returns the raw reply on
	 * success. Unlike recharge, no billing address is sent. Every transport or token failure is
	 * reported as PxException. An "invalidInputs" result becomes PxInvalidInputsException with a
	 * field-to-messages map.
	 */
	@Override
	public JSONObject savedrecharge(Context context, Double amount,
			PaymentMethod paymentMethod) throws PxException, PxInvalidInputsException {
		JSONObject response = null;
		try {

			JSONObject request = new JSONObject();
			request.put("authentication", "oauth");
			request.put("merchantId", merchantId);
			request.put("client_id", clientId);
			request.put("client_secret", clientSecret);
			request.put("access_token", this.getAccessToken());
			request.put("printedCardNumber", this.getCardNumber());
			// put is used rather than putOpt, so a null amount or payment method is stored as
			// JSONObject.NULL semantics allow, instead of being silently dropped.
			request.put("amount", amount);
			request.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
			try {
					response = RestClient.recharge(context, url, version, request.toString());
				
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					request.put("access_token", getAccessToken());
					response = RestClient.recharge(context, url, version, request.toString());
				} catch (PxInsufficientTokenScopeException e1) {
					throw new PxException(e1.getMessage(), null);
				} catch (Exception e2) {
					throw new PxException(e2.getMessage(), null);
				}

			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			} catch (Exception e) {
				throw new PxException(e.getMessage(), null);
			}

			if (response == null) 
				throw new PxException("Server responded with null.", null);
			final String result = JSONUtil.optString(response, "result");
			// The result is compared ignoring case: "SUCCESS" and "success" both return the reply.
			if (!result.equalsIgnoreCase("success")) {
				if (result.equalsIgnoreCase("invalidInputs")) {
					Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
					JSONObject jsonErrors = response.optJSONObject("errorsByField");
					JSONArray jsonErrorKeys = jsonErrors.names();
					for (int i = 0; i < jsonErrorKeys.length(); i++) {
						List<String> valuesByKey = new ArrayList<String>();
						JSONArray values;
						try {
							values = jsonErrors.getJSONArray(jsonErrorKeys.getString(i));
							for (int j = 0; j < values.length(); j++) {
								valuesByKey.add(values.getString(j));
							}
							errorsByField.put(jsonErrorKeys.getString(i), valuesByKey);
						} catch (JSONException e) {
							throw new PxException(e.getMessage(), e.toString());
						}
					}
					throw new PxInvalidInputsException(errorsByField);
				} else {
					throw new PxException(JSONUtil.optString(response, "errorMessage"), response.toString());
				}
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
		return response;
	}

	/**
	 * Fetches and parses account information for the current card, retrying once after a token
	 * refresh. As a side effect it stores the guest flag from the tier label for the current card.
	 * Sign-in, signInWithExistingCard and createAndEdit all call this.
	 */
	@Override
	public AccountInformation getAccountInformation(Context context) throws IOException, PxException, PxInvalidTokenException {
		JSONObject response = null;
		AccountInformation accountInformation = null;
		try {
			try {
				response = RestClient.getAccountInformation(context, getUrl(), getVersion(), getMerchantId(), this.getCardNumber(), this.getAccessToken(), this.getClientId(), this.getClientSecret());
				accountInformation = AccountInformationJSON.fromJSON(response);
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, this.getCardNumber());
					response = RestClient.getAccountInformation(context, getUrl(), getVersion(), getMerchantId(), this.getCardNumber(), this.getAccessToken(), this.getClientId(), this.getClientSecret());
					accountInformation = AccountInformationJSON.fromJSON(response);
				} catch (PxInsufficientTokenScopeException e1) {
                    throw new PxException(e.getMessage(), null);
                }
			} catch (PxInsufficientTokenScopeException e) {
                throw new PxException(e.getMessage(), null);
			}
			// A non-success result only throws when errorMessage is present and is not the literal
			// text "null" (in any case). Otherwise the already parsed object is returned despite
			// the failed result.
			final String result = JSONUtil.optString(response, "result");
			if (result == null || !result.equalsIgnoreCase("success")) {
				try {
					String errorMessage = null;
					errorMessage = JSONUtil.optString(response, "errorMessage");

					if (errorMessage != null && !errorMessage.equalsIgnoreCase("null"))
						throw new PxException(errorMessage, response.toString());
				} catch (PxException e) {
					throw e;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A label containing "UNREG'D" stores true through updateGuestPBM, and any other
			// non-null label stores false. A null label leaves the stored flag unchanged.
			if(accountInformation.getTierLabel()!=null) {

				if(accountInformation.getTierLabel().contains("UNREG'D")) {
					updateGuestPBM(context, true);
				}else {
					updateGuestPBM(context, false);

				}
			}

			return accountInformation;

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

	/**
	 * Fetches region definitions for the current card with one refresh-and-retry on an invalid
	 * token. The parsed object is returned without checking a result field.
	 */
	@Override
	public RegionDefinitions getRegionDefinitions(Context context) throws IOException, PxException, PxInvalidTokenException {
		JSONObject response = null;
		RegionDefinitions regionDefinitions = null;
		try {
			try {
				response = RestClient.getRegionDefinitions(context, getUrl(), getVersion(), getMerchantId(), this.getCardNumber(), this.getAccessToken(), this.getClientId(), this.getClientSecret());
				regionDefinitions = RegionDefinitionsJSON.fromJSON(response);
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, this.getCardNumber());
					response = RestClient.getRegionDefinitions(context, getUrl(), getVersion(), getMerchantId(), this.getCardNumber(), this.getAccessToken(), this.getClientId(), this.getClientSecret());
					regionDefinitions = RegionDefinitionsJSON.fromJSON(response);
				} catch (PxInsufficientTokenScopeException e1) {
                    throw new PxException(e.getMessage(), null);
				}
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			}
			return regionDefinitions;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

	/**
	 * Handles the region event call to the Jalvivio API.
	 */
	@Override
	public String regionEvent(Context context, String accessToken, Coordinates coords, String regionEventType, Region region, String cardNumber) throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		return doRegionEvent(context, accessToken, coords, regionEventType, region, cardNumber);
	}

	/**
	 * Posts a region event using the access token and card number supplied by the caller, not the
	 * cached ones. On PxInvalidTokenException the same request is posted again with the same
	 * caller token, because nothing here refreshes it; token renewal is left to the caller.
	 */
	private String doRegionEvent(Context context, String accessToken, Coordinates coords, String regionEventType, Region region, String cardNumber) throws IOException, PxException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		JSONObject response = null;
		try {
			JSONObject request = new JSONObject();
			request.putOpt("authentication", "oauth");
			request.putOpt("printedCardNumber", cardNumber);
			request.putOpt("access_token", accessToken);
			request.putOpt("client_id", clientId);
			request.putOpt("client_secret", clientSecret);
			request.putOpt("merchantId", merchantId);
			request.putOpt("coordinates", CoordinatesJSON.toJSON(coords));
			request.putOpt("regionEventType", regionEventType);
			request.putOpt("region", RegionJSON.toJSON(region));

			try {
				response = RestClient.postRegionEvent(context, url, version, request.toString());
			} catch (PxInvalidTokenException e) {
				try {
					request.putOpt("access_token", accessToken);
					response = RestClient.postRegionEvent(context, url, version, request.toString());
				} catch (PxInsufficientTokenScopeException e1) {
                    throw new PxException(e.getMessage(), null);
                }
			} catch (PxInsufficientTokenScopeException e) {
                throw new PxException(e.getMessage(), null);
			}

			// A missing result and any value other than "success" both throw the fixed message "No
			// Message Available" with the reply attached. Success returns the reply's message
			// text.
			final String result = JSONUtil.optString(response, "result");
			if (result == null) {
				throw new PxException("No Message Available", response.toString());
			}
			if (result.equals("success")) {
				return JSONUtil.optString(response, "message");
			} else {
				throw new PxException("No Message Available", response.toString());
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

	/**
	 * Looks up stores near a coordinate. The request carries no card or token, yet an
	 * invalid-token reply still triggers refreshToken for the current card and one retry. A
	 * missing or empty locations array returns null rather than an empty list.
	 */
	@Override
	public List<Store> nearbyLocations(Context context, double latitude, double longitude, Double maxAge, Long maxResults, String maxRadius) throws IOException, PxException {
		JSONObject response = null;
		try {
			try {
				response = RestClient.getNearbyLocations(context, url, version, merchantId, latitude, longitude, maxAge, maxResults, maxRadius);
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, this.getCardNumber());
					response = RestClient.getNearbyLocations(context, url, version, merchantId, latitude, longitude, maxAge, maxResults, maxRadius);
				} catch (PxException e1) {
					throw e1;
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

			JSONArray locations = response.optJSONArray("locations");
			if (locations == null || locations.length() == 0)
				return null;
			List<Store> storeList = new ArrayList<Store>();
			for (int i = 0; i < locations.length(); i++) {
				storeList.add(LocationJSON.fromJSON(locations.getJSONObject(i)));
			}
			return storeList;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

	/**
	 * Fetches one store by code. When the caller's position and the store's coordinates are both
	 * known, it sets the store's distance in miles. A null reply returns a new, empty Store rather
	 * than null.
	 */
	@Override
	public Store getFavoriteStore(Context context, double latitude, double longitude, String storeCode) throws IOException, PxException {
		JSONObject response = null;
		try {
			try {
				response = RestClient.getFavoriteStore(context, url, version, merchantId, storeCode);
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					response = RestClient.getFavoriteStore(context, url, version, merchantId, storeCode);
				} catch (PxException e1) {
					throw e1;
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

			Store store = new Store();
			if (response != null) {
				store = LocationJSON.fromJSON(response);
				
				// A latitude or longitude of exactly 0.0 is read as "no position", so points on
				// the equator or the prime meridian get no distance. Store coordinates are boxed
				// and checked for null before use.
				if (latitude != 0.0 && longitude != 0.0) {
					if (store.getLatitude() != null && store.getLongitude() != null){
                        Location pointA =  new Location( "point A" );
                        pointA.setLatitude(latitude);
                        pointA.setLongitude(longitude);
                        Location pointB =  new Location( "point B" );
                        pointB.setLatitude(store.getLatitude());
                        pointB.setLongitude(store.getLongitude());
                        // meters to miles
                        store.setDistance(pointA.distanceTo(pointB) * 0.000621371192);
                    }
				}
			}
			return store;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}
	}

    /**
     * Lists stores for a state or province. An empty list returns null unless the reply reports
     * failure. Distances in miles are filled in when both caller coordinates are non-zero. The
     * result field is checked again after parsing, so a reply marked failure throws even when it
     * also contains locations.
     */
    @Override
    public List<Store> locationsForStateProvinceList(final Context context, final double lat, final double lng, final Long maxResults, final String stateProvince, final String country) throws IOException, PxException {
        // Make the call, handling token refresh and retry as necessary
        JSONObject responseJs = null;
        try {
            try {
                responseJs = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, maxResults, stateProvince, country);
            } catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
                this.refreshToken(context, this.getCardNumber());
                responseJs = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, maxResults, stateProvince, country);
            }
        } catch (final PxException e) {
            throw e;
        } catch (final PxInsufficientTokenScopeException e) {
            throw new PxException(e.getMessage(), e.getResponse() == null ? null : e.getResponse());
        } catch (final Exception e) {
            throw new PxException(e.getMessage(), null);
        }

        // Parse the response; may be success and empty result or failure
        List<Store> locations = null;
        try {
            final JSONArray locationsArr = responseJs.optJSONArray("locations");
            // An empty or missing locations array is fine when the call succeeded. A null result
            // or "failure" instead throws with the server's errorMessage.
            if (locationsArr == null || locationsArr.length() == 0) {
                String result = JSONUtil.optString(responseJs, "result");
                if (result == null || result.equalsIgnoreCase("failure")) {
                    throw new PxException(JSONUtil.optString(responseJs, "errorMessage"), responseJs.toString());
                }
                return null;
            } else {
                locations = new ArrayList<Store>();
                for (int i = 0; i < locationsArr.length(); i++) {
                    locations.add(LocationJSON.fromJSON(locationsArr.getJSONObject(i)));
                }
            }

            // Calculate distance for all stores and return any stores
            if (lat != 0.0 && lng != 0.0) {
                for (Store store : locations) {
                    if (store.getLatitude() != null && store.getLongitude() != null) {
                        Location locationA = new Location("point A");
                        locationA.setLatitude(lat);
                        locationA.setLongitude(lng);

                        Location locationB = new Location("point B");
                        locationB.setLatitude(store.getLatitude());
                        locationB.setLongitude(store.getLongitude());

                        // distanceTo returns meters, and the factor converts them to miles. For
                        // example, 1609.344 m × 0.000621371192 ≈ 1.0 mile, and 5000 m gives about
                        // 3.11 miles.
                        float meters = locationA.distanceTo(locationB);
                        double miles = meters * 0.000621371192;

                        store.setDistance(miles);
                    }
                }
            }
        } catch (final JSONException e) {
            Log.e("JSONException", "" + e.toString());
            throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
		}

        // This second check covers the non-empty case: a list in a reply whose result is missing
        // or "failure" still throws.
        final String result = JSONUtil.optString(responseJs, "result");
        if (result == null || result.equalsIgnoreCase("failure")) {
            throw new PxException(JSONUtil.optString(responseJs, "errorMessage"), responseJs.toString());
        }

        return locations;
    }

    /**
     * Lists stores near a postal code. A reply whose text contains "invalid_postal_code" anywhere
     * becomes PxException with the message "invalid". A missing or empty locations array returns
     * null, and no distances are calculated.
     */
    @Override
    public List<Store> nearbyLocationsForPostalCode(final Context context, final String postalCode, final Double distance, final Long maxResults, final String country) throws IOException, PxException {
        // Make the call, handling token refresh and retry as necessary
        JSONObject responseJs = null;
        try {
            try {
            	responseJs = RestClient.getNearbyLocationsForPostalCode(context, this.url, this.version, this.merchantId, postalCode, distance, maxResults, country);
                // The whole reply string is searched, so the marker may sit in any field. The
                // PxException thrown here passes through the outer catch unchanged.
                if(responseJs.toString().contains("invalid_postal_code")){
                    throw new PxException("invalid", responseJs.toString());
                }
            } catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
				this.refreshToken(context, this.getCardNumber());
				responseJs = RestClient.getNearbyLocationsForPostalCode(context, this.url, this.version, this.merchantId, postalCode, distance, maxResults, country);
            }
        } catch (final PxException e) {
            throw e;
        } catch (final PxInsufficientTokenScopeException e) {
            throw new PxException(e.getMessage(), e.getResponse() == null ? null : e.getResponse());
        } catch (final Exception e) {
            throw new PxException(e.getMessage(), null);
        }

        // Parse the response; may be success and empty result or failure
        List<Store> locations = null;
        try {
            final JSONArray locationsArr = responseJs.optJSONArray("locations");
            if (locationsArr == null || locationsArr.length() == 0) {
            	return null;
            } else {
                locations = new ArrayList<Store>();
                for (int i = 0; i < locationsArr.length(); i++) {
                    locations.add(LocationJSON.fromJSON(locationsArr.getJSONObject(i)));
                }
            }
        } catch (final JSONException e) {
            throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
		}

        return locations;
    }

    /**
     * Registers the current, already signed-in card through the oauth path of the six-argument
     * doRegister, which also retries once on an invalid token.
     */
    @Override
    public String register(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException, PxEmailRegistrationException, EnrollmentFailureException {
        return this.doRegister(context, false, userFields, accountFields, enforceUniqueFields, null);
    }

    /**
     * Edits account fields for the current card through doEditAccount, with authentication by the
     * cached access token.
     */
    @Override
    public String editAccount(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
        return this.doEditAccount(context, false, userFields, accountFields, enforceUniqueFields, null);
    }

    /**
     * Creates a new card from cardTemplateCode and registers it in one anonymous request. There is
     * no token retry on this path because no token is sent.
     */
    @Override
    public String createAndRegister(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields, final String cardTemplateCode) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException, PxEmailRegistrationException, EnrollmentFailureException {
        return this.doRegister(context, true, userFields, accountFields, enforceUniqueFields, cardTemplateCode);
    }

    /**
     * Shared by register and createAndRegister. It builds the user and account fields, the
     * integration identifier and the list of fields that must be unique. On success it adopts the
     * returned oauthTokens and saves the identity as registered. Results map to specific
     * exceptions: email verification required, enrollment failure, uniqueness conflict and invalid
     * inputs. The return value is the card number of the token now current.
     */
    private String doRegister(final Context context, final boolean anonymous, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields, final String cardTemplateCode) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException, PxEmailRegistrationException, EnrollmentFailureException {
        JSONObject responseJs = null, errorsByField = null,catchjson = null;
        try {
            final JSONObject callArgs = new JSONObject();
            if (anonymous) {
                callArgs.putOpt("authentication", "anonymous");
                callArgs.putOpt("cardTemplateCode", cardTemplateCode);
            } else {
                callArgs.putOpt("authentication", "oauth");
                callArgs.putOpt("printedCardNumber", this.getCardNumber());
                callArgs.putOpt("access_token", this.getAccessToken());
            }
            callArgs.putOpt("client_id", this.clientId);
            callArgs.putOpt("client_secret", this.clientSecret);
            callArgs.putOpt("merchantId", this.merchantId);
            callArgs.putOpt("setUserFields", UserFieldsJSON.toJSON(userFields));
            callArgs.putOpt("setAccountFields", AccountFieldsJSON.toJSON(accountFields));
            JSONObject identifiers = new JSONObject();
            // integrationIdentifier repeats the client id and secret as identifier and secret, in
            // addition to the top-level client_id and client_secret.
            identifiers.putOpt("identifier", this.clientId);
            identifiers.putOpt("secret", this.clientSecret);
            callArgs.putOpt("integrationIdentifier", identifiers);

            JSONArray enforceUniqueFieldsJs = new JSONArray();
            // A null list sends an empty array rather than omitting the key, so the request always
            // carries enforceUniqueFields.
            if (enforceUniqueFields != null) {
                for (final String uniqueField : enforceUniqueFields) {
                    enforceUniqueFieldsJs.put(uniqueField);
                }
            }
            callArgs.put("enforceUniqueFields", enforceUniqueFieldsJs);

            if (anonymous) {
                responseJs = RestClient.postCreateAndRegister(context, this.url, this.version, callArgs.toString());
            } else {
                try {
                    responseJs = RestClient.postRegister(context, this.url, this.version, callArgs.toString());
                } catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
                    try {
						this.refreshToken(context, this.getCardNumber());
						callArgs.putOpt("access_token", this.getAccessToken());
						responseJs = RestClient.postRegister(context, this.url, this.version, callArgs.toString());
					} catch (final PxInsufficientTokenScopeException e2) {
						throw new PxException(e.getMessage(), null);
					}
                } catch (final PxInsufficientTokenScopeException e) {
                    throw new PxException(e.getMessage(), null);
                }
            }

            final String result = JSONUtil.optString(responseJs, "result");
            final String error = JSONUtil.optString(responseJs, "errorMessage");

            if (result == null) {
                throw new PxException(JSONUtil.optString(responseJs, "error"), responseJs.toString());
            }

            if (result.equals("success") || result.equals("cardCreatedSuccess")) { // success
                // Clearing regTokenInfo lets fillTokenInfo record the new card's token as the
                // registration token too. updateIdentity then saves it with isRegistered true.
                regTokenInfo = null; 
                this.fillTokenInfo(responseJs.optJSONObject("oauthTokens"));
                this.updateIdentity(context, true);
            } else if (result.equals("cardCreatedEmailVerificationRequired")) {
                throw new PxEmailRegistrationException("cardCreatedEmailVerificationRequired");
            } else if (result.equals("EnrollmentFailure")) {
              	throw new EnrollmentFailureException("EnrollmentFailure",error);
            } else if (result.equals("uniquenessConflict")) { // uniqueness error
                // Only the first conflicting field name is passed on, even when the server lists
                // several.
                JSONArray conflictingArr = responseJs.getJSONArray("conflictingFields");
                throw new PxUniquenessException(conflictingArr.getString(0));
            } else if (result.equals("invalidInputs")) { // invalid inputs
                final Map<String, List<String>> errorByFieldMap = new HashMap<String, List<String>>();
                errorsByField = responseJs.optJSONObject("errorsByField");
                final JSONArray errorFieldNames = errorsByField.names();
                for (int i = 0; i < errorFieldNames.length(); i++) {
                    final String fieldName = errorFieldNames.getString(i);
                    final List<String> errors = new ArrayList<String>();
                    errorByFieldMap.put(fieldName, errors);

                    final JSONArray errorsArr = errorsByField.getJSONArray(fieldName);
                    for (int j = 0; j < errorsArr.length(); j++) {
                        errors.add(errorsArr.getString(j));
                    }
                }
                throw new PxInvalidInputsException(errorByFieldMap);
            } else { // some other failure, just report it for now
            	
                // For other failures the message comes from responseMessage when present and
                // non-empty, otherwise from errorMessage, and can end up empty.
                String form = "";
                form = responseJs.optString("responseMessage","");
                if (TextUtils.isEmpty(form)){
                	form = responseJs.optString("errorMessage","");
                }
                throw new PxException(form, responseJs.toString());
            }

            // After success this is the card number from the adopted oauthTokens, which for
            // createAndRegister is the newly created card.
            return this.getCardNumber();
        } catch (final JSONException e) {
            throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
    	} catch (final PxEmailRegistrationException e) {
            throw new PxEmailRegistrationException("cardCreatedEmailVerificationRequired");
        } catch (final EnrollmentFailureException e) {
            // Re-read the error message from the raw response
            String errorMessage = "";
            try {
                // The error message is read again from the reply, copied through its string form.
                // If that parse fails, the message stays empty.
                catchjson = new JSONObject(responseJs.toString());
                errorMessage = catchjson.optString("errorMessage");
            } catch (final JSONException e1) {
                e1.printStackTrace();
            }
            throw new EnrollmentFailureException("EnrollmentFailure", errorMessage);
        }
    }

    /**
     * Creates a card from a template and sets its fields in one anonymous request. On success it
     * adopts the returned tokens, saves the identity as registered, marks it default and refreshes
     * account information. It returns the new card number. Other failures use responseMessage only
     * as the message.
     */
    @Override
	public String createAndEdit(final Context context,
			final UserFields userFields, final AccountFields accountFields,
			final List<String> enforceUniqueFields, final String cardTemplateCode)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException {
		JSONObject responseJs = null;
		
		try {
			final JSONObject callArgs = new JSONObject();
            callArgs.putOpt("authentication", "anonymous");
            callArgs.putOpt("cardTemplateCode", cardTemplateCode);
            callArgs.putOpt("client_id", this.clientId);
            callArgs.putOpt("client_secret", this.clientSecret);
            callArgs.putOpt("merchantId", this.merchantId);
            callArgs.putOpt("setUserFields", UserFieldsJSON.toJSON(userFields));
            callArgs.putOpt("setAccountFields", AccountFieldsJSON.toJSON(accountFields));
            JSONObject identifiers = new JSONObject();
            identifiers.putOpt("identifier", this.clientId);
            identifiers.putOpt("secret", this.clientSecret);
            callArgs.putOpt("integrationIdentifier", identifiers);
            
            JSONArray enforceUniqueFieldsJs = new JSONArray();
            if (enforceUniqueFields != null) {
                for (final String uniqueField : enforceUniqueFields) {
                    enforceUniqueFieldsJs.put(uniqueField);
                }
            }
            callArgs.put("enforceUniqueFields", enforceUniqueFieldsJs);
			
			try {
				responseJs = RestClient.createAndEdit(context, this.url, this.version, callArgs.toString());
			} catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
                try {
					this.refreshToken(context, this.getCardNumber());
					// The first request was anonymous and had no access_token. The retry adds the
					// refreshed token, which needs a saved identity for the current card.
					callArgs.putOpt("access_token", this.getAccessToken());
					responseJs = RestClient.createAndEdit(context, this.url, this.version, callArgs.toString());
				} catch (final PxInsufficientTokenScopeException e2) {
					throw new PxException(e.getMessage(), null);
				}
            } catch (final PxInsufficientTokenScopeException e) {
                throw new PxException(e.getMessage(), null);
            }

            final String result = JSONUtil.optString(responseJs, "result");

            if (result == null) {
                throw new PxException(JSONUtil.optString(responseJs, "error"), responseJs.toString());
            }

            if (result.equals("success") || result.equals("cardCreatedSuccess")) { // success
                // regTokenInfo is not cleared here, so an earlier registration token stays as it
                // was. fillTokenInfo only replaces tokenInfo in that case.
                this.fillTokenInfo(responseJs.optJSONObject("oauthTokens"));
                this.updateIdentity(context, true);
                this.updateDefaultIdentity(context);
            } else if (result.equals("uniquenessConflict")) { // uniqueness error
                JSONArray conflictingArr = responseJs.getJSONArray("conflictingFields");
                throw new PxUniquenessException(conflictingArr.getString(0));
            } else if (result.equals("invalidInputs")) { // invalid inputs
                final Map<String, List<String>> errorByFieldMap = new HashMap<String, List<String>>();
                final JSONObject errorsByField = responseJs.optJSONObject("errorsByField");
                final JSONArray errorFieldNames = errorsByField.names();
                for (int i = 0; i < errorFieldNames.length(); i++) {
                    final String fieldName = errorFieldNames.getString(i);
                    final List<String> errors = new ArrayList<String>();
                    errorByFieldMap.put(fieldName, errors);

                    final JSONArray errorsArr = errorsByField.getJSONArray(fieldName);
                    for (int j = 0; j < errorsArr.length(); j++) {
                        errors.add(errorsArr.getString(j));
                    }
                }
                throw new PxInvalidInputsException(errorByFieldMap);
            } else { // some other failure, just report it for now
                throw new PxException(responseJs.optString("responseMessage"), responseJs.toString());
            }
            // The returned account information is discarded. The call is made for its side
            // effects: the guest flag for the tier label, and a refreshed token if the new one is
            // rejected.
            this.getAccountInformation(context);
			return this.getCardNumber();
		} catch (final JSONException e) {
			throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
		}

	}

	/**
	 * Looks up a saved identity by card number alone, with a null username, and closes the
	 * database even when the lookup throws.
	 */
	private Identity getIdentity(Context context, String printedCardNumber) {
		PxDatabase database = new PxDatabase(context);
		try {
			return database.getIdentity(null, printedCardNumber);
		} finally {
			database.close();
		}
	}

	/**
	 * Edits the fields of the current account. Its only caller, editAccount, passes createAccount
	 * false, so it posts with oauth and retries once after refreshToken on an invalid token.
	 * Success adopts the oauthTokens in the reply as current and registration token and saves the
	 * identity as registered. Failures map to uniqueness, invalid-input and generic exceptions as
	 * in doRegister.
	 */
	private String doEditAccount(Context context, boolean createAccount, UserFields uf, AccountFields af, List<String> enforceUniqueFields, String cardTemplateCode)
		throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {

		JSONObject jsonReply = null;
		try {
			JSONObject props = new JSONObject();

			if (createAccount) {
				props.putOpt("authentication", "anonymous");
				props.putOpt("cardTemplateCode", cardTemplateCode);
			} else {
				props.putOpt("authentication", "oauth");
				props.putOpt("printedCardNumber", getCardNumber());
				props.putOpt("access_token", getAccessToken());
			}

			props.putOpt("client_id", clientId);
			props.putOpt("client_secret", clientSecret);
			props.putOpt("merchantId", merchantId);

			props.putOpt("setUserFields", UserFieldsJSON.toJSON(uf));
			props.putOpt("setAccountFields", AccountFieldsJSON.toJSON(af));
			JSONObject integrationIdentifier = new JSONObject();
			integrationIdentifier.putOpt("identifier", this.clientId);
			integrationIdentifier.putOpt("secret", this.clientSecret);
			props.putOpt("integrationIdentifier", integrationIdentifier);

			JSONArray fields = new JSONArray();
			if (enforceUniqueFields != null) {
				for (String field : enforceUniqueFields) {
					fields.put(field);
				}
			}
			props.put("enforceUniqueFields", fields);

			try {
				jsonReply = RestClient.postEditAccount(context, url, version, props.toString());
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					props.putOpt("access_token", getAccessToken());
					jsonReply = RestClient.postEditAccount(context, url, version, props.toString());
				} catch (PxInsufficientTokenScopeException ee) {
					throw new PxException(e.getMessage(), null);
				}
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			}
			String result = JSONUtil.optString(jsonReply, "result");
			if (result == null) {

				String error = JSONUtil.optString(jsonReply, "error");
				throw new PxException(error, jsonReply.toString());
			}

			if (result.equals("success") ||
				result.equals("cardCreatedSuccess")) {

				// Clearing regTokenInfo before fillTokenInfo makes the edited account's token the
				// registration token that updateTokenInfo will restore.
				regTokenInfo = null;
				fillTokenInfo(jsonReply.optJSONObject("oauthTokens"));
				updateIdentity(context, true);
			} else if (result.equals("uniquenessConflict")) {
				// get the Array of conflicting fields
				JSONArray conflictingFields = jsonReply.getJSONArray("conflictingFields");
				throw new PxUniquenessException(conflictingFields.getString(0));
			} else if (result.equals("invalidInputs")) {
				Map<String, List<String>> errorsByField = new HashMap<String, List<String>>();
				JSONObject errors;
				errors = jsonReply.optJSONObject("errorsByField");
				JSONArray names = errors.names();
				for (int i = 0; i < names.length(); i++) {
					String field = names.getString(i);
					List<String> individualErrors = new ArrayList<String>();
					errorsByField.put(field, individualErrors);
					JSONArray array = errors.getJSONArray(field);
					for (int j = 0; j < array.length(); j++) {
						String error = array.getString(j);
						individualErrors.add(error);
					}
				}
				throw new PxInvalidInputsException(errorsByField);
			} else {
				throw new PxException(jsonReply.optString("responseMessage"), jsonReply.toString());
			}

			return getCardNumber();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), jsonReply != null ? jsonReply.toString() : null);
		}
	}

	/**
	 * Parses a token reply and, when it yields a token, makes it current. It becomes the
	 * registration token only while none is held. expiresIn is read as minutes: expiresIn 60 sets
	 * expirationTime to one hour from now. Without expiresIn the expiry keeps its previous value,
	 * which is why callers clear it before requesting a token.
	 */
	@Override
	public void fillTokenInfo(JSONObject reply) throws JSONException {
		TokenInfo info = TokenInfoJSON.fromJSON(reply);
		if (info != null) {
			tokenInfo = info;
			if (regTokenInfo == null) {
				regTokenInfo = info;
			}
			Calendar cal = Calendar.getInstance();
			if (getExpiresIn() != null) {
				cal.add(Calendar.MINUTE, getExpiresIn().intValue());
				expirationTime = cal.getTime();
			}
		}
	}

	/**
	 * A null account maps to a null registration flag. An existing row then keeps its isRegistered
	 * value, and a newly inserted row gets false.
	 */
	@Override
	public void updateIdentity(Context context, AccountInformation accountInformation) {
		updateIdentity(context, accountInformation == null ? null : accountInformation.isRegistered());
	}

	/**
	 * Finds the identity by the current username and card. If found, it overwrites the token
	 * columns and, when known, the registration flag. Otherwise it inserts a new row from
	 * tokenInfo. The insert path reads tokenInfo directly, so callers run fillTokenInfo first.
	 */
	private void updateIdentity(Context context, Boolean registered) {
		PxDatabase database = new PxDatabase(context);
		try {
			// The getters may lazily load tokenInfo from the first saved identity when it is null,
			// so this lookup can match that identity.
			Identity i = database.getIdentity(getUsername(), getCardNumber());
			if (i != null) {
				// Leave the registration state unchanged when it is unknown
				if (registered != null) {
					i.isRegistered = registered;
				}

				i.username = getUsername();
				i.cardNum = getCardNumber();
				i.accessToken = getAccessToken();
				i.refreshToken = getRefreshToken();
				i.expirationTime = expirationTime;

				database.updateIdentity(i);
			} else {
				database.insertIdentity(tokenInfo.getUsername(), tokenInfo.getPrintedCardNumber(), registered == null ? false : registered,
					tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), expirationTime);
			}
		} finally {
			database.close();
		}
	}

	/**
	 * Marks the current card as the default identity; the username passed is null, so only the
	 * card number identifies it.
	 */
	@Override
	public void updateDefaultIdentity(Context context) {
		PxDatabase database = new PxDatabase(context);
		database.setDefaultIdentity(null, getCardNumber());
		database.close();
	}

	/**
	 * True whenever an access token can be obtained, including one loaded from a saved identity.
	 * No request is made to check that the token is still valid.
	 */
	@Override
	public boolean isSignedIn() {
		return getAccessToken() != null;
	}

	@Override
	public boolean isNotRegistered() {
		return isNotRegistered;
	}

	/**
	 * Returns the cached short code for the current card at location only while it has not
	 * expired. An expiry exactly equal to now still counts. With no current card, no cached row or
	 * an expired row, the result is null.
	 */
	@Override
	// Return current barcode if available and not expired, otherwise return null
	public String getShortCardNumberForLocation(Context context, String location) {
		PxDatabase database = new PxDatabase(context);
		String barcode = null;
		ShortCardNum card = null;

		if (getCardNumber() != null)
			card = database.getShortCardNum(getCardNumber(), location);

		database.close();

		if (card != null && !card.expirationTime.before(new Date()))
			barcode = card.shortCardNum;

		return barcode;
	}

	/**
	 * Returns the cached row as stored, with no expiry check, or null when there is no current
	 * card or no row.
	 */
	@Override
	public ShortCardNum getShortCardNumberForLocations(Context context, String location) {
		PxDatabase database = new PxDatabase(context);
		ShortCardNum barcodes = null;

		if (getCardNumber() != null)
			barcodes = database.getShortCardNum(getCardNumber(), location);

		database.close();
		return barcodes;
	}

	/**
	 * True when at least one identity is saved. getTokenIfNull uses this before loading the first
	 * identity.
	 */
	@Override
	public boolean hasSavedCard(Context context) {
		PxDatabase database = new PxDatabase(context);
		Identity i = database.getFirstIdentity();
		database.close();
		return i != null;
	}

	@Override
	public List<String> getSavedCards(Context context) {
		PxDatabase database = new PxDatabase(context);
		List<String> cards = database.getCards();
		database.close();
		return cards;
	}

	/**
	 * Returns the default identity's card number, or null when no default has been set with
	 * updateDefaultIdentity.
	 */
	@Override
	public String getDefaultCardNumber(Context context) {
		PxDatabase database = new PxDatabase(context);
		String result = null;

		DefaultIdentity di = database.getDefaultIdentity();
		if (di != null) {
			result = di.cardNum;
		}
		return result;
	}

	@Override
	public int getDefaultCardIndex(Context context) {
		PxDatabase database = new PxDatabase(context);
		int result = database.getDefaultIdentityIndex();
		database.close();
		return result;
	}

	/**
	 * Checks for a saved identity by card number only, ignoring the username.
	 */
	@Override
	public boolean isCardSaved(Context context, String printedCardNumber) {
		PxDatabase database = new PxDatabase(context);
		Identity i = database.getIdentity(null, printedCardNumber);
		database.close();
		return i != null;
	}

	/**
	 * Adds, sets or removes linked external accounts for the current card. Any other operation
	 * string throws before a request is built. constrainByIntegration is only tested for null:
	 * when it is non-null and the operation is "set", the request sends this instance's clientId
	 * under that key. The reply is not examined.
	 */
	@Override
	public void editExternalAccounts(Context context, String constrainByIntegration, String operation, List<ExternalAccount> externalAccounts) throws PxException,
		PxInsufficientTokenScopeException, IOException, PxInvalidTokenException {

		Log.i(this.toString(), "Send editExternalAccounts message");

		if (!operation.equals("add") && !operation.equals("set") && !operation.equals("remove")) {
			throw new PxException("Operation (" + operation + ") not one of {add, set, remove}", "editExternalAccounts call cancelled");
		}

		try {
			JSONObject props = new JSONObject();

			props.putOpt("authentication", "oauth");
			props.putOpt("access_token", getAccessToken());
			props.putOpt("client_id", clientId);
			props.putOpt("client_secret", clientSecret);

			if (constrainByIntegration != null && operation.equals("set")) {
				props.putOpt("constrainByIntegration", clientId);
			}

			props.putOpt("merchantId", merchantId);
			props.putOpt("operation", operation);
			props.putOpt("printedCardNumber", getCardNumber());

			JSONArray accounts = new JSONArray();
			for (ExternalAccount account : externalAccounts) {
				accounts.put(ExternalAccountJSON.toJSON(account));
			}
			props.putOpt("externalAccounts", accounts);

			JSONObject reply = RestClient.postEditExternalAccounts(context, url, version, props.toString());

			reply.toString();

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), "");
		}

	}

	/**
	 * Starts a password reset for one identifier, picked in the order card number, username,
	 * email; only the first non-empty one is sent. A "more_info" result throws with the hint
	 * question as the message, so the caller can ask the question and call again with
	 * passwordHintAnswer. Other results, apart from "failure", are parsed into a
	 * ResetPasswordReply.
	 */
	@Override
	public ResetPasswordReply resetPassword(Context context, String printedCardNumber, String username, String email, String passwordHintAnswer) throws IOException,
		PxException, PxInvalidInputsException {
		JSONObject props = new JSONObject();
		JSONObject resultObj = null;
		try {
			props.putOpt("authentication", "anonymous");
			props.putOpt("merchantId", merchantId);

			// Fill out the card number, username or email
			if (!TextUtils.isEmpty(printedCardNumber)) {
				props.putOpt("printedCardNumber", printedCardNumber);
			} else if (!TextUtils.isEmpty(username)) {
				props.putOpt("username", username);
			} else if (!TextUtils.isEmpty(email)) {
				props.putOpt("email", email);
			}
			// If there is a password reset question and answer, fill it in.
			if (!TextUtils.isEmpty(passwordHintAnswer)) {
				props.putOpt("passwordHintAnswer", passwordHintAnswer);
			}

			try {
				resultObj = RestClient.requestResetPassword(context, url, version, props.toString());
			} catch (PxInvalidTokenException | PxInsufficientTokenScopeException e) {
				resultObj = null;
			}

			// The password reset was successful or failed.
			String result = JSONUtil.optString(resultObj, "result");
			// The failure message joins the error code and message with a colon. For example, code
			// "E1" and message "Unknown card" give "E1: Unknown card".
			if (result.equals("failure")) {
				String errorCode = JSONUtil.optString(resultObj, "errorCode");
				String errorMessage = JSONUtil.optString(resultObj, "errorMessage");
				throw new PxException(errorCode + ": " + errorMessage, resultObj.toString());
			} else if (result.equals("more_info")) {
				String question = JSONUtil.optString(resultObj, "passwordHintQuestion");
				throw new PxException(question, resultObj.toString());
			} else {
				// Obtain values and convert them to a local format.
				Log.i(this.toString(), "Received reply for password reset");

				return ResetPasswordReplyJSON.fromJSON(resultObj);
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), resultObj != null ? resultObj.toString() : null);
		}
	}

	/**
	 * Turns off automatic recharge for the current card, optionally deleting the saved card
	 * through deleteSavedCard. There is no token refresh, and every failure is reported as
	 * PxException. Only a missing result or "failure" throws; any other result returns the raw
	 * reply.
	 */
	@Override
	public JSONObject autoRechargeDisable(Context context, Boolean deleteCardFromFile) throws PxException {
		JSONObject props = new JSONObject();
		JSONObject jsonReply = null;
		try {
			props.put("authentication", "oauth");
			props.put("merchantId", merchantId);
			props.put("client_id", clientId);
			props.put("client_secret", clientSecret);
			props.put("access_token", getAccessToken());
			props.put("printedCardNumber", getCardNumber());
			props.put("deleteSavedCard", deleteCardFromFile);

			jsonReply = RestClient.autoRechargeDisable(context, url, version, props.toString());

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), null);
		}
		String result = JSONUtil.optString(jsonReply, "result");
		if (result == null || result.equalsIgnoreCase("failure")) {

			String errorMessage = JSONUtil.optString(jsonReply, "errorMessage");
			throw new PxException(errorMessage, jsonReply.toString());
		}

		return jsonReply;
	}

	/**
	 * Deletes a saved payment card for the current card. An invalid token leads to one refresh and
	 * retry, and any failure there is reported with the first exception's message. A missing
	 * result or "failure" throws with the server's errorMessage.
	 */
	@Override
	public JSONObject deleteSavedCreditCard(Context context, String cardIdentifier, String payDeviceManualId) throws PxException {
		JSONObject jsonReply;
		try {
			jsonReply = RestClient.deleteSavedCreditCard(context, url, version, merchantId, getCardNumber(), // printedCardNumber
				getAccessToken(), // OAuth
				clientId, clientSecret, cardIdentifier, payDeviceManualId);
		} catch (PxException e) {
			throw new PxException(e.getMessage(), null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonReply = RestClient.deleteSavedCreditCard(context, url, version, merchantId, getCardNumber(), getAccessToken(), clientId, clientSecret, cardIdentifier,
					payDeviceManualId);
			} catch (Exception ee) {
				throw new PxException(e.getMessage(), null);
			}
		}
		String result = JSONUtil.optString(jsonReply, "result");
		if (result == null || result.equalsIgnoreCase("failure")) {

			String errorMessage = JSONUtil.optString(jsonReply, "errorMessage");
			throw new PxException(errorMessage, jsonReply.toString());
		}
		return jsonReply;
	}

	/**
	 * Fetches the payment configuration for key, retrying once after a token refresh. "success"
	 * returns the parsed config object and "failure" throws with errorMessage. Any other result
	 * value returns null.
	 */
	@Override
	public PaymentConfig getPaymentConfig(Context context, String key) throws PxException {
		JSONObject jsonObject;

		try {
			jsonObject = RestClient.getPaymentConfig(context, url, version, merchantId, key, getAccessToken(),
				clientId, clientSecret);
		} catch (PxException e) {
			throw new PxException(e.getMessage(),null);
		} catch (IOException e) {

			throw new PxException(e.getMessage(),null);
		} catch (PxInsufficientTokenScopeException e) {

			throw new PxException(e.getMessage(), null);
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonObject = RestClient.getPaymentConfig(context, url, version, merchantId, key, getAccessToken(),
						clientId, clientSecret);
			} catch (Exception ee) {
				throw new PxException(ee.getMessage(), null);
			}
		}
		try {
			if (jsonObject.getString("result").equals("success")) {
				return PaymentConfigJSON.fromJSON(jsonObject.getJSONObject("config"));
			} else if(jsonObject.getString("result").equals("failure")) {
				throw new PxException(jsonObject.getString("errorMessage"), jsonObject.toString());
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), jsonObject != null ? jsonObject.toString(): null);
		}
		return null;
	}

	/**
	 * Builds one display line from the recharge history of the current card, walking backwards
	 * through the entries. The caller supplies the wording for failed, succeeded and requested
	 * states and the currency prefix. A null history reply returns null.
	 */
	@Override
	public String rechargeHistory(Context context, String failedText, String successText, String dollarText, String linkText) throws PxException {
		JSONObject json = new JSONObject();
		JSONObject jsonObject = null;

		try {
			jsonObject = RestClient.getRechargeHistory(context, url, version, merchantId, getCardNumber(), getAccessToken(), clientId, clientSecret);
			if (jsonObject == null) {
				return null;
			}

		} catch (PxException e) {
			throw new PxException(e.getMessage(), jsonObject != null ? jsonObject.toString() : null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), jsonObject != null ? jsonObject.toString() : null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), jsonObject != null ? jsonObject.toString() : null);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), jsonObject != null ? jsonObject.toString() : null);
		}
		JSONArray jsonRechargeHistory = null;
		try {
			// A reply without a history array is only printed here.
			jsonRechargeHistory = jsonObject.getJSONArray("history");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Walk back from the end; the first entry that parses is returned
		for (int i = jsonRechargeHistory.length(); i >= 0; i--) {
			try {
				json = jsonRechargeHistory.getJSONObject(i);
				String date = json.getString("transactionDatetime").toString();
				String rechargeAmount = json.getString("amount").toString();
				String rechargeStatus = json.getString("transactionState").toString();

				// Parse date
				String[] dateElements = date.split("-");
				String year = dateElements[0];
				String month = dateElements[1]; // Month
				dateElements = dateElements[2].split(" ");
				String day = dateElements[0]; // Day
				String time = dateElements[1]; // Time

				// 3 state. Failed, Succeeded or Requested
				String sentence = null;
				// Each of the three known states picks the caller's wording. Requested entries use
				// linkText, and that wording is shown without an amount.
				if (rechargeStatus.equals("Failed")) {
					sentence = failedText;
				} else if (rechargeStatus.equals("Succeeded")) {
					sentence = successText;
				} else if (rechargeStatus.equals("Requested")) {
					sentence = linkText;
				}
				String stringDate = "";
				if (rechargeStatus.equals("Requested")) {
					stringDate = sentence + " on " + month + "/" + day + "/" + year + " at " + time;
				} else {
					// For example, successText "Recharged", dollarText "$" and amount "10.00" give
					// "Recharged : $10.00 on MM/DD/YYYY at hh:mm:ss".
					stringDate = sentence + " : " + dollarText + rechargeAmount + " on " + month + "/" + day + "/" + year + " at " + time;

				}

				return stringDate;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return null;
	}


	/**
	 * Asks the server for the current card's referral data and returns the reply on success. An
	 * invalid token leads to one refresh and retry. "invalidInputs" becomes
	 * PxInvalidInputsException, and any other non-success result becomes PxException with the
	 * server's errorMessage.
	 */
	@Override
	public JSONObject referral(Context context) throws PxException, PxInvalidInputsException {
		JSONObject jsonObject = new JSONObject();
		JSONObject response = null;
		JSONArray arr = null;
		try {
			jsonObject.put("authentication", "oauth");
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("client_id", clientId);
			jsonObject.put("client_secret", clientSecret);
			jsonObject.put("access_token", getAccessToken());
			jsonObject.put("printedCardNumber", getCardNumber());
			response = RestClient.referral(context, url, version, jsonObject.toString());
			Log.e("referrallink","referral"+response);
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonObject.put("access_token", getAccessToken());
				response = RestClient.referral(context, url, version,
						jsonObject.toString());
			} catch (PxInsufficientTokenScopeException ce) {
				throw new PxException(ce.getMessage(), null);
			} catch (Exception ce) {
				throw new PxException(ce.getMessage(), response != null ? response.toString() : null);
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		} catch (Exception e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}

		// Analyze Response
		if (response == null) {
			throw new PxException("Server responded with null.", null);
		}

		String result = JSONUtil.optString(response, "result");

		// Case: Success
		if (result.equalsIgnoreCase("success")) {
			return response;
		}

		// Case: Invalid Inputs
		if (result.equalsIgnoreCase("invalidInputs")) {
			Map<String, List<String>> invalidInputs = new HashMap<String, List<String>>();
			// Each errorsByField name maps to its array of messages; a JSON error while reading
			// them is turned into PxException.
			JSONObject errors = response.optJSONObject("errorsByField");
			JSONArray nameArray = errors.names();
			try {
				for (int i = 0; i < nameArray.length(); i++) {
					List<String> errorMessage = new ArrayList<String>();
					arr = errors.getJSONArray(nameArray.getString(i));
					for (int j = 0; j < arr.length(); j++) {
						errorMessage.add(arr.getString(j));
					}
					invalidInputs.put(nameArray.getString(i), errorMessage);
				}
				throw new PxInvalidInputsException(invalidInputs);
			} catch (JSONException e) {
				throw new PxException(e.getMessage(), e.toString());
			}
		}

		// Case: Other Error
		throw new PxException(JSONUtil.optString(response, "errorMessage"), response.toString());
	}

	/**
	 * Charges amount to the payment method with a billing address and returns the reply when the
	 * result is "success", in any case. Token handling matches savedrecharge: one refresh and
	 * retry, and everything else wrapped as PxException. Invalid inputs produce a
	 * field-to-messages map.
	 */
	@Override
	public JSONObject recharge(Context context, Double amount, PaymentMethod paymentMethod, com.jalvivio.client.android.api.Address2 addressObject) throws PxException, PxInvalidInputsException {
		JSONObject response, jsonObject = new JSONObject();
		JSONArray arr = null;
        try {
			jsonObject.put("authentication", "oauth");
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("client_id", clientId);
			jsonObject.put("client_secret", clientSecret);
			jsonObject.put("access_token", getAccessToken());
			jsonObject.put("printedCardNumber", getCardNumber());
			jsonObject.put("amount", amount);
			jsonObject.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
			jsonObject.put("address", Address2JSON.toJSON(addressObject));
			response = RestClient.recharge(context, url, version, jsonObject.toString());
        }catch (PxInvalidTokenException e) {
			try {
				// Refresh the token
				refreshToken(context, getCardNumber());
				jsonObject.put("access_token", getAccessToken());
				response = RestClient.recharge(context, url, version,
						jsonObject.toString());
			} catch (PxInsufficientTokenScopeException e1) {
				throw new PxException(e1.getMessage(), null);
			} catch (Exception e1) {
				throw new PxException(e1.getMessage(), null);
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (Exception e) {
			throw new PxException(e.getMessage(), null);
		}
        // Analyze Response
		if (response == null) {
			throw new PxException("Server responded with null.", null);
		}

		String result = JSONUtil.optString(response, "result");

		// Case: Success
		if (result.equalsIgnoreCase("success")) {
			return response;
		}

		// Case: Invalid Inputs
		if (result.equalsIgnoreCase("invalidInputs")) {
			Map<String, List<String>> invalidInputs = new HashMap<String, List<String>>();
			JSONObject errors = response.optJSONObject("errorsByField");
			JSONArray nameArray = errors.names();
			try {
				for (int i = 0; i < nameArray.length(); i++) {
					List<String> errorMessage = new ArrayList<String>();
					arr = errors.getJSONArray(nameArray.getString(i));
					for (int j = 0; j < arr.length(); j++) {
						errorMessage.add(arr.getString(j));
					}
					invalidInputs.put(nameArray.getString(i), errorMessage);
				}
				throw new PxInvalidInputsException(invalidInputs);
			} catch (JSONException e) {
				throw new PxException(e.getMessage(), e.toString());
			}
		}

		// Case: Other Error
		throw new PxException(JSONUtil.optString(response, "errorMessage"), response.toString());
	}

	/**
	 * Turns on automatic recharge: when the balance reaches threshold, autoamount is charged to
	 * the payment method. Only transport and token failures throw. The reply is returned without
	 * checking its result, so the caller must inspect it.
	 */
	@Override
	public JSONObject autoRechargeEnabled(Context context, Double autoamount,
			Double threshold, PaymentMethod paymentMethod,
			com.jalvivio.client.android.api.Address2 addressObject)
			throws PxException {
		JSONObject response,jsonObject = new JSONObject();
		try {
			jsonObject.put("authentication", "oauth");
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("client_id", clientId);
			jsonObject.put("client_secret", clientSecret);
			jsonObject.put("access_token", getAccessToken());
			jsonObject.put("printedCardNumber", getCardNumber());
			jsonObject.put("threshold", threshold);
			jsonObject.put("amount", autoamount);
			jsonObject.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
			jsonObject.put("address", Address2JSON.toJSON(addressObject));
			response = RestClient.autoRechargeEnable(context, url, version,
					jsonObject.toString());

		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInvalidTokenException e) {
			// Refresh the token
			try {
				refreshToken(context, getCardNumber());
				// The retry reuses the request object with the refreshed token. Any failure in the
				// retry is reported with the first exception's message.
				jsonObject.put("access_token", getAccessToken());
				response = RestClient.autoRechargeEnable(context, url, version,
						jsonObject.toString());
			} catch (Exception e1) {
				throw new PxException(e.getMessage(), null);
			}
		}
		return response;

	}

	/**
	 * Fetches remote messages for typeofuser with the cached access token and one refresh and
	 * retry. The reply is returned unchecked, and any other failure becomes PxException.
	 */
	@Override
	public JSONObject getMyMessages(Context context, String typeofuser)
			throws PxException {
		JSONObject response = null;
		try {
			response = RestClient.getMyMessages(context, url, version,
					merchantId, typeofuser, getAccessToken(), clientId,
					clientSecret);
		} catch (PxInvalidTokenException e) {
			// Refresh the token
			try {
				refreshToken(context, getCardNumber());
				response = RestClient.getMyMessages(context, url, version,
						merchantId, typeofuser, getAccessToken(), clientId,
						clientSecret);
			} catch (Exception e1) {
				throw new PxException(e1.getMessage(), null);
			}
		} catch (Exception e) {
			throw new PxException(e.getMessage(), null);
		}
		return response;
	}

	/**
	 * Deletes one remote message. The numeric id is sent as its decimal string, so 42 becomes
	 * "42". The reply is returned without checking its result.
	 */
	@Override
	public JSONObject deleteMessage(Context context, String typeofuser,long messageId)
			throws PxException {
		JSONObject response = null;

		try {
			response = RestClient.deleteMessage(context, url, version,
					merchantId, typeofuser, String.valueOf(messageId),
					getAccessToken(), clientId, clientSecret);
		} catch (PxInvalidTokenException e) {
			// Refresh the token
			try {
				refreshToken(context, getCardNumber());
				response = RestClient.deleteMessage(context, url, version,
						merchantId, typeofuser, String.valueOf(messageId),
						getAccessToken(), clientId, clientSecret);
			} catch (PxInsufficientTokenScopeException e1) {
				throw new PxException(e1.getMessage(), null);
			} catch (IOException e1) {
				throw new PxException(e1.getMessage(), null);
			} catch (PxInvalidTokenException e1) {
				throw new PxException(e1.getMessage(), null);
			}
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		}
		return response;
	}

	/**
	 * Returns the cached token, loading the first saved identity when nothing is cached. It
	 * returns null only when no identity is saved.
	 */
	@Override
	public TokenInfo getTokenInfo() {
		if (tokenInfo != null) {
			return tokenInfo;
		}

		// Not cached yet: try to load it
		getTokenIfNull(context);
		if (tokenInfo != null) {
			return tokenInfo;
		}
		return null;
	}

	/**
	 * Lists the stores of a store group without sending a card or token. A missing or empty
	 * locations array returns null, and every failure is reported as PxException.
	 */
	@Override
	public List<Store> getStoresByStoreGroup(Context ctx, String storegroup)
			throws PxException {
		JSONObject response = null;
		try {
			response = RestClient.getStoreByStore(ctx, url, merchantId,
					version, storegroup);
			JSONArray locationsArr = response.optJSONArray("locations");
			if (locationsArr == null || locationsArr.length() == 0) {
				return null;
			}
			List<Store> stores = new ArrayList<Store>();
			for (int i = 0; i < locationsArr.length(); i++) {
				stores.add(LocationJSON.fromJSON(locationsArr
						.getJSONObject(i)));
			}
			return stores;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		}
	}

	/**
	 * Fetches a store by its external store number. A null reply gives a new, empty Store rather
	 * than null.
	 */
	@Override
	public Store getStoresByStoreExternalNumber(Context ctx,
			String exernalStoreNo) throws PxException {
		JSONObject response = null;
		Store store = new Store();
		try {
			response = RestClient.getStoreByExternalStoreNumber(ctx, url,
					merchantId, version, exernalStoreNo);
			if (response != null) {
				store = LocationJSON.fromJSON(response);
			}
			return store;
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), response != null ? response
					.toString() : null);
		}
	}

	/**
	 * Fetches user information for username with one refresh and retry. The reply is parsed before
	 * its errorMessage is examined, and any non-empty errorMessage throws even though parsing
	 * succeeded.
	 */
	@Override
	public UserInformation getUserInformation(Context ctx, String username)
			throws IOException, PxException, PxInvalidTokenException {
		JSONObject response = null;
		UserInformation userInformation = null;

		try {
			response = RestClient.getUserInformation(ctx, url, merchantId,
					version, username, getAccessToken(), getClientId(),
					getClientSecret());
			userInformation = UserInformationJSON.fromJSON(response);
		} catch (PxInvalidTokenException e) {
			// Refresh Token
			try {
				refreshToken(ctx, getCardNumber());
				response = RestClient.getUserInformation(ctx, url, merchantId,
						version, username, getAccessToken(), getClientId(),
						getClientSecret());
				userInformation = UserInformationJSON.fromJSON(response);
			} catch (PxInsufficientTokenScopeException e1) {
				throw new PxException(e1.getMessage(), null);
			} catch (JSONException e1) {
				throw new PxException(e1.getMessage(), response
						.toString());
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response.toString());
		}
		String errorMsg = JSONUtil.optString(response, "errorMessage");
		if (errorMsg != null && !errorMsg.isEmpty()) {
			throw new PxException(errorMsg, response.toString());
		}

		return userInformation;
	}

	/**
	 * Requests a bearer token using only the context; none of this instance's settings or tokens
	 * are sent. Every failure is swallowed, so a null return is the only failure signal.
	 */
	@Override
	public RequestBearerTokenResponse postBearerToken(Context ctx)
			throws IOException {
		JSONObject response = null;
		RequestBearerTokenResponse brearerToken = null;
		try {
			response = RestClient.getBearerToken(ctx);
			brearerToken = BearerTokenJSON.fromJSON(response);
		} catch (IOException e) {
		} catch (PxException e) {
		} catch (JSONException e) {
		} catch (PxInsufficientTokenScopeException e) {
		} catch (PxInvalidTokenException e) {
		}
		return brearerToken;
	}

	/**
	 * Fetches user information with the given bearer token and account key. All failures are
	 * swallowed and null is returned.
	 */
	@Override
	public GPMUserInformatioResponse getGPMUserInformation(Context ctx,
			String bearerToken, String accountKey) throws IOException {
		JSONObject response = null;
		GPMUserInformatioResponse gpmUser = null;
		try {
			response = RestClient
					.getGPMUserInformation(ctx, bearerToken, accountKey);
			gpmUser = GPMUserInfoJSON.fromJSON(response);
		} catch (IOException e) {
		} catch (PxException e) {
		} catch (JSONException e) {
		} catch (PxInsufficientTokenScopeException e) {
		} catch (PxInvalidTokenException e) {
		}
		return gpmUser;
	}

	/**
	 * Posts an age-verification request with the bearer token. All failures are swallowed, so a
	 * null return means the call or its parsing failed.
	 */
	@Override
	public JSONObject postVerifyAgeGPM(Context ctx, GPMUserModel gpmUserModel,
			String bearerToken) throws IOException {
		JSONObject response = null;
		try {
			response = RestClient.postVerifyAgeGPM(ctx, gpmUserModel,
					bearerToken);
		} catch (IOException e) {
		} catch (PxException e) {
		} catch (PxInsufficientTokenScopeException e) {
		} catch (PxInvalidTokenException e) {
		}

		return response;

	}


	/**
	 * Asks the server to send a verification email to username's address and returns the address
	 * from the reply. The retry after a token refresh rebuilds the request from scratch with the
	 * new token. Any non-empty errorMessage throws.
	 */
	@Override
	public String sendVerificationEmail(Context ctx, String username)
			throws IOException, PxException, PxInvalidTokenException {

		JSONObject response = null;

		JSONObject request = null;

		String email = null;

		try {

			request = new JSONObject();

			request.putOpt("authentication", "oauth");

			request.putOpt("access_token", getAccessToken());

			request.putOpt("client_id", clientId);

			request.putOpt("client_secret", clientSecret);

			request.putOpt("merchantId", merchantId);

			request.putOpt("username", username);

			response = RestClient.sendVerificationEmail(ctx, url, version,
					request.toString());

		} catch (PxInvalidTokenException e) {
			// refresh and try again
			try {
				refreshToken(ctx, getCardNumber());

				request = new JSONObject();

				request.putOpt("authentication", "oauth");

				request.putOpt("access_token", getAccessToken());

				request.putOpt("client_id", clientId);

				request.putOpt("client_secret", clientSecret);

				request.putOpt("merchantId", merchantId);

				request.putOpt("username", username);

				response = RestClient.sendVerificationEmail(ctx, url,
						version, request.toString());
			} catch (PxInsufficientTokenScopeException ee) {
				throw new PxException(ee.getMessage(), null);
			} catch (JSONException ee) {
				throw new PxException(ee.getMessage(), null);
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), null);
		}

		String errorMsg = JSONUtil.optString(response, "errorMessage");
		if (errorMsg != null && !errorMsg.isEmpty()) {
			throw new PxException(errorMsg, response.toString());
		}

		email = JSONUtil.optString(response, "email");

		return email;
	}


	/**
	 * Fetches the enrollment configuration for a program without sending a card or token. Only a
	 * "success" result is parsed. Other results return null, and a reply without a result key
	 * fails the getString call and becomes PxException.
	 */
	@Override
	public EnrollmentConfig getEnrollmentConfig(Context ctx, String enrollmentProgramId)
			throws PxException {
		JSONObject response = null;
		EnrollmentConfig myaccountconfig = null;
		try {
			response = RestClient.getEnrollConfig(ctx, url, version, merchantId, enrollmentProgramId);

		} catch (PxInvalidTokenException e) {
			// refresh and try again
			try {
				refreshToken(ctx, getCardNumber());
				response = RestClient.getEnrollConfig(ctx, url, version, merchantId, enrollmentProgramId);
			} catch (PxException ee) {
				throw ee;
			} catch (PxInsufficientTokenScopeException ee) {
				throw new PxException(ee.getMessage(), ee.getResponse() != null ? ee.getResponse() : null);
			} catch(Exception ee) {
				throw new PxException(ee.getMessage(), null);
			}
		} catch (PxException e) {
			throw e;
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		}

		try {
			if (response.getString("result").equals("success")) {
				try {
					JSONObject config = response.getJSONObject("config");
					myaccountconfig = EnrollmentConfigJSON.fromJSON(config);
				} catch (JSONException e) {
					throw new PxException(e.getMessage(), response == null ? null : response.toString());
				}
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response != null ? response.toString() : null);
		}

		return myaccountconfig;
	}


	/**
	 * Sends referral invitations from the current card to the listed addresses with a message and
	 * the card template for new cards. A null list sends an empty emails array. Result handling
	 * matches referral: success returns the reply, and invalid inputs or other failures throw.
	 */
	@Override
	public JSONObject addreferral(Context context,String emailAddress,List<String> emails,
			String message, String referralTemplate)
			throws PxException, PxInvalidInputsException {
		JSONObject jsonObject = new JSONObject();
		JSONObject response = null;
		JSONArray nameArray = null;
		JSONArray arrayValues = new JSONArray();
		// The list is copied into a JSONArray in order; duplicates are kept as given.
		if(emails!=null){
			for (int i = 0; i < emails.size(); i++) {
				arrayValues.put(emails.get(i));
			}}
		try {
			jsonObject.put("authentication", "oauth");
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("client_id", clientId);
			jsonObject.put("client_secret", clientSecret);
			jsonObject.put("access_token", getAccessToken());
			jsonObject.put("printedCardNumber", getCardNumber());
			jsonObject.put("emails", arrayValues);
			jsonObject.put("message", message);
			jsonObject.put("cardTemplateCode", referralTemplate);
			response = RestClient.addreferral(context, url, version, String.valueOf(jsonObject));
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonObject.put("access_token", getAccessToken());
				response = RestClient.addreferral(context, url, version, jsonObject.toString());
			}catch (PxInsufficientTokenScopeException ce) {
				throw new PxException(ce.getMessage(), null);
			} catch (Exception ce) {
				throw new PxException(ce.getMessage(), null);
			}


		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (Exception e) {
			throw new PxException(e.getMessage(), null);

		}

		// Analyze Response
		if (response == null) {
			throw new PxException("Server responded with null.", null);
		}

		String result = JSONUtil.optString(response, "result");

		// Case: Success
		if (result.equalsIgnoreCase("success")) {
			return response;
		}

		// Case: Invalid Inputs
		if (result.equalsIgnoreCase("invalidInputs")) {
			Map<String, List<String>> invalidInputs = new HashMap<String, List<String>>();
			JSONObject errors = response.optJSONObject("errorsByField");
			nameArray = errors.names();
			try {
				for (int i = 0; i < nameArray.length(); i++) {
					List<String> errorMessage = new ArrayList<String>();
					arrayValues = errors.getJSONArray(nameArray.getString(i));
					for (int j = 0; j < arrayValues.length(); j++) {
						errorMessage.add(arrayValues.getString(j));
					}
					invalidInputs.put(nameArray.getString(i), errorMessage);
				}
				throw new PxInvalidInputsException(invalidInputs);
			} catch (JSONException e) {
				throw new PxException(e.getMessage(), e.toString());
			}
		}

		// Case: Other Error
		throw new PxException(JSONUtil.optString(response, "errorMessage"), response.toString());
	}

	/**
	 * Deletes the saved identity for the current username and card. Nothing happens when none
	 * matches, and the cached token is left in memory.
	 */
	@Override
	public void deleteIdentity(Context ctx) {
		PxDatabase database = new PxDatabase(ctx);
		try {
			Identity identity = database.getIdentity(getUsername(), getCardNumber());
			if (identity != null) {
				database.deleteIdentity(identity);
			}
		} finally {
			database.close();
		}
	}

	/**
	 * Deletes the identity for cardNumber, matched together with the current username. Nothing
	 * happens when none matches.
	 */
	@Override
	public void deleteIdentity(Context ctx, String cardNumber) {
		PxDatabase database = new PxDatabase(ctx);
		try {
			Identity identity = database.getIdentity(getUsername(), cardNumber);
			if (identity != null) {
				database.deleteIdentity(identity);
			}
		} finally {
			database.close();
		}
	}

	/**
	 * Removes every saved identity and drops the cached token. The getters then return null until
	 * a token is stored again, because getTokenIfNull finds no saved card.
	 */
	@Override
	public void deleteAllIdenties(Context ctx) {
		PxDatabase database = new PxDatabase(ctx);
		try {
			database.deleteAllIdentities();
			tokenInfo = null;
		} finally {
			database.close();
		}
	}
	

	/**
	 * Removes one cached short code and drops the cached token. The next getter call reloads it
	 * from the first saved identity.
	 */
	@Override
	public void deleteShortCode(android.content.Context context,String shortCode) {
		PxDatabase db = new PxDatabase(context);
		
		try {
			db.deleteShortCode(shortCode);
			tokenInfo=null;
		} finally {
			db.close();
		}
	}
	/**
	 * Marks a stored message read or unread for the current card, with isRead as stored by
	 * PxDatabase.
	 */
	@Override
	public void updateMessages(Context context, String messageCode, int isRead) {
		PxDatabase db = new PxDatabase(context);
		db.updateMessages(messageCode,isRead,this.getCardNumber());		
		db.close();
	}
	
	/**
	 * Saves a fingerprint record for deviceId with the refresh token used for fingerprint sign-in,
	 * scoped to the current card.
	 */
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

	/**
	 * Removes the fingerprint record for refreshToken under the current card.
	 */
	@Override
	public void deleteFingerprint(Context context, String refreshToken) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteFingerprintCode(refreshToken,this.getCardNumber());
		} finally {
			db.close();
		}
	}
	/**
	 * Replaces the stored fingerprint refresh token with NewRefreshToken for the current card. It
	 * is used after a sign-in rotates the token.
	 */
	@Override
	public void updateFingerPrintAutheticate(Context context, String refreshToken,String NewRefreshToken) {
		PxDatabase db = new PxDatabase(context);
		db.updateFingerprintRefreshToken(NewRefreshToken, refreshToken,this.getCardNumber());		
		db.close();
	}
	/**
	 * Lists the stored message rows for the current card.
	 */
	@Override
	public List<MessageCode> getAllMessages(Context context) {
		PxDatabase db= new PxDatabase(context);
		List<MessageCode>  mc=db.getAllMessageCodes(this.getCardNumber()); 
		db.close();
		return mc;
	}
	/**
	 * Counts unread stored messages for the current card.
	 */
	@Override
	public int getUnreadMessageCount(Context context) {
		PxDatabase db= new PxDatabase(context);
		int count=db.getUnreadCount(this.getCardNumber());
		db.close();
		return count;
	}
	/**
	 * Returns the first stored fingerprint record, or null when there is none. The object built
	 * first is replaced by the database result.
	 */
	@Override
	public FingerPrintAuthetication getFingerprintAutheticate(Context context) {
		PxDatabase db= new PxDatabase(context);
		FingerPrintAuthetication fp=new FingerPrintAuthetication(); 
		fp=db.getOneFingerprintCode();
		if(fp!=null)
		{			
			db.close();
			return fp;			
		}
		db.close();
		return null;
	}
	/**
	 * Marks a stored message read for the current card through updateReadAndUnread.
	 */
	@Override
	public void setMessageAsRead(Context context, String messageCode) {
		PxDatabase db= new PxDatabase(context);
		db.updateReadAndUnread(messageCode,this.getCardNumber());
		db.close();		
	}
	/**
	 * Returns the stored check-in code for the current card at storeId, or null when none is
	 * stored.
	 */
	@Override
	public CheckinShortCardNumber getOneCheckinCode(Context context,String storeId) {
		
		PxDatabase db= new PxDatabase(context);
		CheckinShortCardNumber cc=new CheckinShortCardNumber();
		  cc=db.getOneCheckinCode(this.getCardNumber(),storeId);
		if(cc!=null)
		{
			
			db.close();
			return cc;			
		}
		db.close();
		return null;
		
	}
	
	/**
	 * Picks, from every stored check-in code for the current card, the one with the latest closing
	 * time, or returns null when there are none. Codes without a closing time compare equal to all
	 * others in ListComparator, so they keep their place in the stable sort.
	 */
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
	/**
	 * Returns the last stored check-in code in database order, without sorting by closing time, or
	 * null when there are none.
	 */
	@Override
	public CheckinShortCardNumber getOneCheckinCodeBranded(Context context) {
		PxDatabase db= new PxDatabase(context);
		CheckinShortCardNumber cc=new CheckinShortCardNumber();
		List<CheckinShortCardNumber> ccList=new ArrayList<CheckinShortCardNumber>(); 
		 ccList=db.getOneCheckinCode(this.getCardNumber());
		 db.close();	
		 if(ccList!=null)
		 {
			 if(ccList!=null&&ccList.size()>0)
			 {	
				 cc=ccList.get(ccList.size()-1);
				 return cc;			
			 }
				
		 }  
		return null;
			
	}
	/**
	 * Orders check-in codes by closing time, oldest first. If either closing time is null the pair
	 * compares as equal. For example, 10:00 against 11:00 returns -1.
	 */
	public class ListComparator implements Comparator<CheckinShortCardNumber>{
		@Override
		public int compare(CheckinShortCardNumber code1,
				CheckinShortCardNumber code2) {
			
			if (code1.getClosingTime() != null && code2.getClosingTime() != null) {
		         Date date1 = code1.getClosingTime();
		         Date date2 = code2.getClosingTime();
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
	 * Writes the registration flag as one byte and then the six settings, in the order the Parcel
	 * constructor reads them. Tokens and expiry are not written, so a rebuilt instance reloads
	 * them from the database.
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

	/**
	 * Deletes one stored check-in code for the current card, closing the database even when the
	 * delete fails.
	 */
	@Override
	public void deleteCheckinCode(Context context, String checkinCode) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteCheckinCode(this.getCardNumber(),checkinCode);
		} finally {
			db.close();
		}
		
	
	}
	
	/**
	 * Creates a card from cardTemplateCode and registers it anonymously. updateIdentity controls
	 * whether the new token is saved as an identity.
	 */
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
		// On success this overload clears the cached token, deletes every saved identity, adopts
		// the returned oauthTokens and, only when updateIdentity is true, saves the new card as
		// registered. Unlike the six-argument version it has no email-verification or
		// enrollment-failure branches; those results fall through to the generic PxException built
		// from responseMessage.
		JSONObject json = null;
		try {
			JSONObject outgoing = new JSONObject();
			if (creating) {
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
			outgoing.put("enforceUniqueFields", enforcedFieldsArray);
			
			
			if (creating) {
				json = RestClient.postCreateAndRegister(context, this.url, this.version, outgoing.toString());
			} else {
				try {
					json = RestClient.postRegister(context, this.url, this.version, outgoing.toString());
				} catch (PxInvalidTokenException e){
					try {
						// Only the oauth path can meet an invalid token. It refreshes via the
						// saved identity, swaps access_token in the same request and posts once
						// more.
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
			if (result == null){
				String error = JSONUtil.optString(json, "error");
				throw new PxException(error, json.toString());
			}
			if (result.equals("success") || result.equals("cardCreatedSuccess")){
				this.tokenInfo = null;
				// This wipes all saved cards, not just the current one, so after a successful
				// registration the new card is the only identity, and only if updateIdentity saves
				// it. regTokenInfo is not cleared, so an earlier registration token survives.
				this.deleteAllIdenties(context);
				this.fillTokenInfo(json.optJSONObject("oauthTokens"));
				if (updateIdentity) {
					this.updateIdentity(context, true);
				}
			} else if (result.equals("uniquenessConflict")) {
				JSONArray conflictingFields = json.getJSONArray("conflictingFields");
				throw new PxUniquenessException(conflictingFields.getString(0));
			} else if (result.equals("invalidInputs")) {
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
	
	/**
	 * Registers the current signed-in card through the oauth path. Note that this overload's
	 * success path also deletes all saved identities before saving the new one when updateIdentity
	 * is true.
	 */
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
	
	/**
	 * Lists stores by country id, state or province and locality without sending a card or token.
	 * An invalid token still triggers one refresh and retry for the current card. A missing or
	 * empty locations array returns null.
	 */
	@Override
	public List<Store> locationsForStateProvince(android.content.Context context, Long countryId, String stateProvince, String locality)
			throws IOException, PxException {
		JSONObject json = null;
		try {
			try {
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
	/**
	 * Lists all saved payment cards for the current card, with one refresh and retry on an invalid
	 * token. A reply without savedCards returns null, and a null reply gives an empty list. Parse
	 * errors in any entry throw PxException.
	 */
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
	/**
	 * Saves a new payment method when action is "save", or edits one when it is "update", adding
	 * lastFour and savedCardCode only for edits. Any other action sends nothing, leaving the reply
	 * null, which throws "Server responded with null.". The expected success string depends on the
	 * action.
	 */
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
				catch (PxInvalidTokenException e) 
				{
					try {
						refreshToken(context, getCardNumber());
						// The retry repeats the same action dispatch with the refreshed token, so
						// an "update" retry carries lastFour and savedCardCode again.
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
				      
				      // "save" expects "addSuccess" and "update" expects "editSuccess", both
				      // compared ignoring case. For example, action "update" with result
				      // "editSuccess" returns the reply, while "addSuccess" for an update goes on
				      // to the error branches.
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
	/**
	 * Fetches an open check by check id and store id for the current card. Any result other than
	 * "success" returns null. JSON parse errors are printed and also leave null. Scope errors are
	 * printed, not thrown.
	 */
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
	/**
	 * Fetches completed orders for the current card and returns the raw reply. Scope errors are
	 * only printed, leaving a null reply.
	 */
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
	
	/**
	 * Fetches a closed check by id. The exact result "failure" returns null. Any other result,
	 * success included, tries to parse the check object, and a parse error is printed and ignored.
	 */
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

	/**
	 * Pays part or all of a check at a store with the given payment method, linking the payment to
	 * the check-in short code. The reply is returned as received once it is non-null, so the
	 * caller must read its result. One refresh and retry covers an invalid token.
	 */
	@Override
	public JSONObject payCheck(Context context, String shortCardNumber,
			String checkNumber, String storeCode, PaymentMethod paymentMethod,
			Double payment, Double tipAmount) throws PxException,
			PxInvalidInputsException {
		JSONObject payCheckRequestData = new JSONObject();
		JSONObject resultJSON = null;
		try {
			payCheckRequestData.put("authentication", "oauth");
			payCheckRequestData.put("merchantId", merchantId);
			payCheckRequestData.put("client_id", clientId);
			payCheckRequestData.put("client_secret", clientSecret);
			payCheckRequestData.put("access_token", getAccessToken());
			payCheckRequestData.put("printedCardNumber", this.getCardNumber());
			payCheckRequestData.put("shortCardNumber", shortCardNumber);
			payCheckRequestData.put("checkNumber", checkNumber);
			payCheckRequestData.put("storeCode", storeCode);
			payCheckRequestData.put("paymentMethod",
					PaymentMethodJSON.toJSON(paymentMethod));
			payCheckRequestData.put("amount", payment);
			// tipAmount is unboxed here, and the tip key is sent only when it is greater than
			// zero; a zero tip leaves the key out.
			if (tipAmount > 0) {
				payCheckRequestData.put("tip", tipAmount);
			}

			resultJSON = RestClient.payCheck(context, url, version,
					payCheckRequestData.toString());
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				payCheckRequestData.put("access_token", getAccessToken());
				resultJSON = RestClient.payCheck(context, url, version,
						payCheckRequestData.toString());
			} catch (PxInsufficientTokenScopeException e2) {
				throw new PxException(e2.getMessage(), null);
			} catch (Exception e2) {
				throw new PxException(e2.getMessage(), null);
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (Exception e) {
			throw new PxException(e.getMessage(), null);
		}
		if (resultJSON == null) {
			throw new PxException("Server responded with null.", null);
		}
		JSONUtil.optString(resultJSON, "result");

		return resultJSON;
	}

	/**
	 * Checks in like checkIn but only writes the check-in code table, not the short card table.
	 * "already checked in" looks up a stored code only when a store is given, so without one the
	 * exception carries nulls. An unreadable expiry also falls back to 30 minutes from now.
	 */
	@Override
	public CheckinReply storeCheckIn(Context context, Store store)
			throws IOException, PxException, PxAlreadyCheckedInException,
			PxInvalidTokenException {
		JSONObject checkinRequestData = null;
		JSONObject resultJSON = null;
		try {
			checkinRequestData = new JSONObject();
			checkinRequestData.putOpt("authentication", "oauth");
			checkinRequestData.putOpt("access_token", getAccessToken());
			checkinRequestData.putOpt("client_id", clientId);
			checkinRequestData.putOpt("client_secret", clientSecret);
			checkinRequestData.putOpt("merchantId", merchantId);
			if (store != null) {
				checkinRequestData.putOpt("storeCode", store.getCode());
			}
			checkinRequestData.putOpt("username", getUsername());
			checkinRequestData.putOpt("printedCardNumber", this.getCardNumber());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss Z");
			String checkinTime = simpleDateFormat.format(new Date());
			checkinRequestData.putOpt("checkinTime", checkinTime);

			JSONObject account = new JSONObject();
			account.putOpt("printedCardNumber", this.getCardNumber());
			checkinRequestData.putOpt("account", account);

			try {
				resultJSON = RestClient.postCheckin(context, url, version,
						checkinRequestData.toString());
			} catch (PxInvalidTokenException e) {
				try {
					refreshToken(context, getCardNumber());
					checkinRequestData.putOpt("access_token", getAccessToken());
					resultJSON = RestClient.postCheckin(context, url, version,
							checkinRequestData.toString());
				} catch (PxInsufficientTokenScopeException e2) {
					throw new PxException(e.getMessage(), null);
				}
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			}
			if (JSONUtil.optString(resultJSON, "result").equals("success")) {
				CheckinReply checkinReply = CheckinReplyJSON
						.fromJSON(resultJSON);
				PxDatabase pxDatabase;
				SimpleDateFormat sdf;
				if (checkinReply.getShortCardNumber() != null) {
					pxDatabase = new PxDatabase(context);
					Calendar c = Calendar.getInstance();
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date expiryDate;
					try {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
						expiryDate = sdf.parse(checkinReply
								.getExpirationTime());
					} catch (ParseException e) {
						expiryDate = c.getTime();
						Log.e("PXAPI",
								"Unable to parse expiration time. Assuming 30 minutes.");
					}

					pxDatabase.updateCheckinCode(this.getCardNumber(),
							checkinReply.getStoreCode(),
							checkinReply.getStoreName(),
							checkinReply.getShortCardNumber(), expiryDate, store != null ? store.getIsPayByMobileActive() : Boolean.FALSE);
					pxDatabase.close();
				}
				return checkinReply;
			} else {
				String errorCode = JSONUtil.optString(resultJSON, "errorCode");
				String erroMessage = JSONUtil.optString(resultJSON,
						"errorMessage");
				if ("checkin.already_checked_in"
						.equalsIgnoreCase(errorCode)) {
					PxDatabase pxDatabase = new PxDatabase(context);
					CheckinShortCardNumber checkinTicket = null;
					if (store != null)
						checkinTicket = pxDatabase.getOneCheckinCode(
								this.getCardNumber(), store.getCode());
					pxDatabase.close();
					String shortCardNumber = null;
					Date closingTime = null;
					// A stored code is reported only while its closing time is not in the past.
					// The same closing time is passed to the exception as the code's expiry.
					if (checkinTicket != null
							&& !checkinTicket.getClosingTime().before(
									new Date())) {
						shortCardNumber = checkinTicket.getShortCardNumber();
						closingTime = checkinTicket.getClosingTime();
					}

					throw new PxAlreadyCheckedInException(erroMessage,
							shortCardNumber, closingTime);
				} else {
					throw new PxException(erroMessage, resultJSON.toString());
				}
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(),
					resultJSON != null ? resultJSON.toString() : null);
		}
	}

	/**
	 * Requests a receipt for a mobile payment by the given delivery method and returns the raw
	 * reply. Scope errors are only printed, so a null return can mean either no reply or a scope
	 * failure.
	 */
	@Override
	public JSONObject requestEmailReceipt(Context context,
			String mobilePaymentCode, String email, String deliveryMethod)
			throws IOException, PxException, PxInvalidTokenException {

		JSONObject data = new JSONObject();
		JSONObject resultJSON = null;

		try {
			data.put("authentication", "oauth");
			data.put("merchantId", merchantId);
			data.put("printedCardNumber", getCardNumber());
			data.put("client_id", getClientId());
			data.put("client_secret", clientSecret);
			data.put("mobilePaymentCode", mobilePaymentCode);
			data.put("email", email);
			data.put("deliveryMethod", deliveryMethod);
			data.put("access_token", getAccessToken());

			resultJSON = RestClient.postEmailReceiptRequest(context, getUrl(),
					getVersion(), data.toString());

		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				data.put("access_token", getAccessToken());
				resultJSON = RestClient.postEmailReceiptRequest(context,
						getUrl(), getVersion(), data.toString());
			} catch (PxInsufficientTokenScopeException e2) {
				throw new PxException(e.getMessage(), null);
			} catch (Exception e2) {
				throw new PxException(e2.getMessage(), null);
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new PxException(e.getMessage(), null);
		}
		return resultJSON;
	}

	/**
	 * Fetches an open check with the rewards that can be applied to it. Only a "success" result is
	 * parsed. Any other result returns null, and parse errors are printed, leaving null.
	 */
	@Override
	public CheckWithRewards getOpenCheckWithAvailableRewards(Context context,
			String tableNumber, String checkNumber) throws IOException,
			PxException {
		JSONObject jsonObject = null;
		CheckWithRewards rewards = null;
		try {
			jsonObject = RestClient.getOpenCheckWithAvailableRewards(context,
					this.getUrl(), this.getVersion(), getMerchantId(),
					getCardNumber(), tableNumber, checkNumber, getClientId(),
					getClientSecret(), getAccessToken());

		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonObject = RestClient.getOpenCheckWithAvailableRewards(
						context, this.getUrl(), this.getVersion(),
						getMerchantId(), getCardNumber(), tableNumber,
						checkNumber, getClientId(), getClientSecret(),
						getAccessToken());
			} catch (PxInsufficientTokenScopeException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e.printStackTrace();
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.optString("result").equals("success")) {
				rewards = CheckWithRewardsJSON.fromJSON(jsonObject);
			} else {
				// not handling
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rewards;
	}

	/**
	 * Same request as getOpenCheckWithAvailableRewards, but returns the raw reply without checking
	 * or parsing it.
	 */
	@Override
	public JSONObject getOpenCheckWithAvailableRewardsBranded(Context context,
			String tableNumber, String checkNumber) throws IOException,
			PxException {
		JSONObject jsonObject = null;

		try {
			jsonObject = RestClient.getOpenCheckWithAvailableRewards(context,
					this.getUrl(), this.getVersion(), getMerchantId(),
					getCardNumber(), tableNumber, checkNumber, getClientId(),
					getClientSecret(), getAccessToken());

		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				jsonObject = RestClient.getOpenCheckWithAvailableRewards(
						context, this.getUrl(), this.getVersion(),
						getMerchantId(), getCardNumber(), tableNumber,
						checkNumber, getClientId(), getClientSecret(),
						getAccessToken());
			} catch (PxInsufficientTokenScopeException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e.printStackTrace();
			}
			e.printStackTrace();
		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Applies a reward from wallet code walletCode as a payment of paid toward a check. Every
	 * exception, including a failed retry, is printed rather than thrown, so null is the only
	 * failure signal. The reply's result is not checked.
	 */
	@Override
	public JSONObject applyRewardsToCheck(Context context, String shortCardNumber,
			String storeCode, int walletCode, double paid)
			throws IOException, PxException {

		JSONObject data = new JSONObject();
		JSONObject resultJSON = null;

		try {

			data.put("authentication", "oauth");
			data.put("merchantId", merchantId);
			data.put("printedCardNumber", getCardNumber());
			data.put("client_id", getClientId());
			data.put("client_secret", clientSecret);
			data.put("shortCardNumber", shortCardNumber);
			data.put("storeCode", storeCode);
			data.put("walletCode", walletCode);
			data.put("amount", paid);
			data.put("access_token", getAccessToken());

			resultJSON = RestClient.applyRewardsToCheck(context, getUrl(),
					getVersion(), data.toString());

		} catch (PxInvalidTokenException e) {
			e.printStackTrace();
			try {
				refreshToken(context, getCardNumber());
				data.put("access_token", getAccessToken());
				resultJSON = RestClient.applyRewardsToCheck(context, getUrl(),
						getVersion(), data.toString());
			} catch (PxInsufficientTokenScopeException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e.printStackTrace();
			}

		} catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJSON;
	}

	/**
	 * Lists favourite stores for the given card number, not the current one, without a token. A
	 * missing or empty locations array returns null.
	 */
	@Override
	public List<Store> getFavStores(Context context, String cardNumber)
			throws PxException {
		List<Store> stores = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = RestClient.getFavStoresRestClient(context, this.url,
					this.merchantId, this.version, cardNumber);

			JSONArray jsonArray = jsonObject.optJSONArray("locations");
			if (jsonArray == null || jsonArray.length() == 0)
				return null;
			stores = new ArrayList<Store>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject storeObj = jsonArray.getJSONObject(i);
				Store store = LocationJSON.fromJSON(storeObj);
				stores.add(store);
			}
		} catch (JSONException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		} catch (IOException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		}
		return stores;

	}

	/**
	 * Asks the server for an authorization grant for a third-party integration, sending the
	 * current token's scope and username. On success the grant is stored as the third-party
	 * refresh token for the current card; oloSSOAccessToken later exchanges it. A reply without
	 * authorizationGrant makes getString throw JSONException, which this method passes on.
	 */
	@Override
	public JSONObject requestAuthGrant(Context context, String thirdPartyIntegration, String link)
			throws PxException, Exception {

		JSONObject jsonObject = null;
		try {
			jsonObject = RestClient.requestAuthGrant(context, url, version,
					merchantId, thirdPartyIntegration, clientId, clientSecret,
					getAccessToken(), tokenInfo.getScope(), getUsername());
		} catch (PxInvalidTokenException e2) {
			e2.printStackTrace();
			try {
				refreshToken(context, getCardNumber());
				jsonObject = RestClient.requestAuthGrant(context, url, version,
						merchantId, thirdPartyIntegration, clientId, clientSecret,
						getAccessToken(), tokenInfo.getScope(), getUsername());
			} catch (PxInsufficientTokenScopeException e) {
				throw new PxException(e.getMessage(), null);
			} catch (Exception e) {
				throw e;
			}
		} catch (PxInsufficientTokenScopeException e2) {
			throw new PxException(e2.getMessage(), null);
		} catch (Exception e2) {
			throw e2;
		}
		String result = JSONUtil.optString(jsonObject, "result");

		if (result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = JSONUtil.optString(jsonObject, "errorMessage");
			throw new PxException(errorMessage, jsonObject.toString());
		}
		PxDatabase database = new PxDatabase(context);
		database.setThirdPartyRefreshToken(this.getTokenInfo()
				.getPrintedCardNumber(),
				jsonObject.getString("authorizationGrant"));
		database.close();

		return jsonObject;

	}

	/**
	 * Exchanges the stored third-party token for card access through an authorization_code grant,
	 * and stores the new refresh token under the card named in the reply. The client id is packed
	 * with the merchant and client type: clientId "abc", merchant "42" and type "7" give
	 * "abc;mid=42;ctc=7". Only the access token is returned; this instance's tokens are unchanged
	 * apart from the cleared expiry.
	 */
	@Override
	public String oloSSOAccessToken(Context context, String clientId,
			String clientSecret, String redirect_uri, String clientTypeCode)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		PxDatabase database = new PxDatabase(context);
		String tempRefreshToken = database
				.getThirdPartyRefreshToken(getTokenInfo()
						.getPrintedCardNumber());
		if (tempRefreshToken == null) {
			tempRefreshToken = database
					.getThirdPartyRefreshToken(getTokenInfo()
							.getPrintedCardNumber());
			Log.e(this.toString(), "failed to find sso token in the db!");
		}
		JSONObject jsonObject = null;
		JSONObject requestObj = null;
		expirationTime = null;

		try {

			requestObj = new JSONObject();
			requestObj.putOpt("authentication", "anonymous");
			requestObj.putOpt("grant_type", "authorization_code");
			requestObj.putOpt("client_id", clientId + ";mid=" + merchantId
					+ ";ctc=" + clientTypeCode);
			requestObj.putOpt("client_secret", clientSecret);
			requestObj.putOpt("merchantId", merchantId);
			requestObj.putOpt("scope", "user_read user_write account_read account_write");
			requestObj.putOpt("code", tempRefreshToken);
			requestObj.putOpt("redirect_uri", redirect_uri);

			jsonObject = RestClient.oloRequestGuestToken(context, url, version,
					requestObj.toString());

			// Two failure signals are checked in turn: a missing result or "failure" throws with
			// errorMessage, and then any "error" key throws with its value.
			String result = JSONUtil.optString(jsonObject, "result");
			if (result == null || result.equalsIgnoreCase("failure")) {
				String errorMessage = JSONUtil.optString(jsonObject,
						"errorMessage");
				throw new PxException(errorMessage, jsonObject.toString());
			}
			String error = JSONUtil.optString(jsonObject, "error");
			if (error != null) {
				throw new PxException(error, jsonObject.toString());
			}

			TokenInfo oloTokenInfo = TokenInfoJSON.fromJSON(jsonObject);
			database.setThirdPartyRefreshToken(
					oloTokenInfo.getPrintedCardNumber(),
					oloTokenInfo.getRefreshToken());

			return oloTokenInfo.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		}
	}

	/**
	 * Asks for a third-party access token using the current card and access token under oauth.
	 * client_secret is only sent when non-empty. Only the access token from the reply is returned,
	 * and nothing is stored.
	 */
	@Override
	public String oloSSoAccessTokenNewFlow(Context context, String token)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		JSONObject jsonObject = null;
		JSONObject requestObj = null;

		try {
			requestObj = new JSONObject();
			requestObj.putOpt("authentication", "oauth");
			requestObj.putOpt("merchantId", getMerchantId());
			requestObj.putOpt("printedCardNumber", getTokenInfo().getPrintedCardNumber());
			requestObj.putOpt("access_token", getAccessToken());
			requestObj.putOpt("client_id", clientId);
			if (!TextUtils.isEmpty(clientSecret)) {
				requestObj.putOpt("client_secret", clientSecret);
			}

			jsonObject = RestClient.oloRequestOloGuestToken(context, url, version,
					requestObj.toString());

			String result = JSONUtil.optString(jsonObject, "result");
			if (result == null || result.equalsIgnoreCase("failure")) {
				String errorMessage = JSONUtil.optString(jsonObject,
						"errorMessage");
				throw new PxException(errorMessage, jsonObject.toString());
			}
			String error = JSONUtil.optString(jsonObject, "error");
			if (error != null) {
				throw new PxException(error, jsonObject.toString());
			}

			TokenInfo oloTokenInfo = TokenInfoJSON.fromJSON(jsonObject);

			return oloTokenInfo.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(),
					jsonObject != null ? jsonObject.toString() : null);
		}
	}

	/**
	 * Fetches a survey's details for the current username, retrying once after refreshToken. A
	 * second failure passes to the caller. A null reply returns null, and a non-success result
	 * throws with errorMessage. The opt-in time is read from the top-level reply, not from the
	 * details object.
	 */
	@Override
	public SurveyDetails getSurveyDetails(Context context, String surveyId)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, JSONException {
		JSONObject jsonObject = new JSONObject();
		SurveyDetails surveyDetails = new SurveyDetails();

		try {
			jsonObject = RestClient.getSurveyDetails(context, getUrl(),
					version, getMerchantId(),
					getUsername(),
					getClientId(), getClientSecret(), getAccessToken(), surveyId);
		} catch (PxInvalidTokenException e) {
			refreshToken(context, getCardNumber());
			jsonObject = RestClient.getSurveyDetails(context, getUrl(), version, getMerchantId(), getUsername(),
					getClientId(), getClientSecret(), getAccessToken(), surveyId);
		}

		if (jsonObject == null)
			return null;

		if (!jsonObject.optString("result").equals("success"))
			throw new PxException(jsonObject.optString("errorMessage"),
					jsonObject.toString());

		JSONObject detailsJSON = jsonObject.getJSONObject("details");
		surveyDetails = SurveyDetailsJSON.fromJSON(detailsJSON);
		surveyDetails.setOptedInDateTime(JSONUtil.optString(jsonObject, "optedInDatetime"));

		return surveyDetails;
	}

	/**
	 * Submits survey answers converted by SurveyAnswersJSON, retrying once after a token refresh.
	 * A null reply returns null. A missing result throws JSONException from getString, and any
	 * other non-success result throws PxException.
	 */
	@Override
	public JSONObject submitSurvey(Context context, String surveyId,
			List<SurveyAnswers> answers) throws PxException, Exception {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = RestClient.submitSurvey(context, getUrl(), getVersion(),
					getAccessToken(), getClientId(), getClientSecret(), getMerchantId(), getUsername()
					, surveyId, SurveyAnswersJSON.toJSON(answers));
		}
		catch (PxInvalidTokenException e) {
			refreshToken(context, getCardNumber());
			jsonObject = RestClient.submitSurvey(context, getUrl(), getVersion(),
					getAccessToken(), getClientId(), getClientSecret(), getMerchantId(), getUsername()
					, surveyId, SurveyAnswersJSON.toJSON(answers));
		}

		if (jsonObject == null)
			return null;

		if (!jsonObject.getString("result").equals("success"))
			throw new PxException(jsonObject.optString("errorMessage"),
					jsonObject.toString());

		return jsonObject;
	}

	/**
	 * Fetches the sale configuration for the current card; the request sends getCardNumber(), not
	 * printedCardNumber. printedCardNumber and the context only reach ProgramJSON.fromJSON
	 * together with the program object. An invalid token is refreshed once, and a second failure
	 * is passed on unchanged.
	 */
	@Override
	public Program getSaleConfigForAccount(Context context, String printedCardNumber)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, JSONException {
		JSONObject jsonObject = null;
		Program program = new Program();

		try {
			jsonObject = RestClient.getSaleConfigForAccount(context, getUrl(),
					getVersion(), getMerchantId(), getClientId(), getClientSecret(), getAccessToken(),
					getCardNumber());
		}
		catch (PxException e) {
			throw e;
		}
		catch (PxInvalidTokenException e) {
			refreshToken(context, getCardNumber());
			try {
				jsonObject = RestClient.getSaleConfigForAccount(context, getUrl(), getVersion(),
						getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), getCardNumber());
			} catch (PxException e1) {
				throw e1;
			} catch (PxInvalidTokenException e1) {
				throw e1;
			}
		}
		catch (PxInsufficientTokenScopeException e) {
			throw e;
		}

		// Reached only after the calls above. Errors from them are rethrown to the caller.
		if (!jsonObject.optString("result").equals("success")) {
			throw new PxException(jsonObject.optString("errorMessage"),
					jsonObject.toString());
		}

		program = ProgramJSON.fromJSON(jsonObject.optJSONObject("program")
				, context, printedCardNumber);

		return program;
	}

	/**
	 * Runs a sale for the current card with the reward, amounts, discount code and contact and
	 * address details, all passed straight to RestClient. One refresh and retry covers an invalid
	 * token. A null reply returns null, and anything other than "success" throws with
	 * errorMessage.
	 */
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
			refreshToken(context, getCardNumber());
			info = RestClient.executeSaleForAccount(context, getUrl(), getVersion(),
					getMerchantId(), getAccessToken(), getClientId(), getClientSecret(), getCardNumber(),
					reward, amount, itemSubtotal, tipAmount, discountCode, contactInfo, addressInfo);
		}
		if(info == null) {
			return null;
		}
		String result = info.optString("result");
		if(!result.equals("success")) {
			String errorMessage = info.optString("errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}
		return info;
	}
	
	/**
	 * Fetches transaction history from startDate for the current card. A null reply returns null.
	 * A missing result or errorMessage raises JSONException from getString, which the method
	 * declares. Non-success throws PxException before parsing.
	 */
	@Override
	public TransactionHistory getTransactionHistory(Context context, String startDate) throws IOException, PxException, PxInvalidTokenException, 
		PxInsufficientTokenScopeException, JSONException {
		JSONObject info = null;
		
		try {
			info = RestClient.getTransactionHistory(context, getUrl(), getVersion(), 
					getCardNumber(), getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), startDate);
		} catch (PxInvalidTokenException e) {
			refreshToken(context, getCardNumber());
			info = RestClient.getTransactionHistory(context, getUrl(), getVersion(), 
					getCardNumber(), getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), startDate);
		}
		if(info == null) {
			return null;
		}
		String result = info.getString("result");
		if(!result.equals("success")) {
			String errorMessage = info.getString("errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}
		return TransactionHistoryJSON.fromJSON(info);
	}


	/**
	 * Moves updateAmount from srcAccount to destAccount with a memo and returns the reply on
	 * success. If the retry after a token refresh meets another invalid token, it is printed and
	 * the method returns null.
	 */
	@Override
	public JSONObject transferBalances(Context context, String srcAccount,
			String destAccount, String updateAmount, String memo) throws JSONException, PxException, IOException, PxInsufficientTokenScopeException {

		JSONObject details = null;
		try {
			 details = RestClient.transferBalances(context, getUrl(), getVersion(),
					getClientId(), getClientSecret(), getAccessToken(), getMerchantId(),
					srcAccount, destAccount, updateAmount, memo);
		} catch (PxInvalidTokenException e) {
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

	/**
	 * Fetches account information using a short card number and card template, retrying once after
	 * a token refresh. Any result other than "success", including a missing one, throws. The guest
	 * flag is then stored from the tier label as in getAccountInformation.
	 */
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
		String result = JSONUtil.optString(info, "result");
		if(result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = JSONUtil.optString(info, "errorMessage");
			String fullResult = info.toString();
			throw new PxException(errorMessage, fullResult);
		}		
		String tierLabel = details.getTierLabel();
		if (tierLabel != null && tierLabel.contains("UNREG'D")){
			updateGuestPBM(context, true);
		}else if (tierLabel != null){
			updateGuestPBM(context, false);
		}
		
		return details;
	}
	
	/**
	 * Requests a fieldset token with the caller's client id and scope and no client secret, and
	 * returns it without touching this instance's token state. Errors map to
	 * PxInsufficientAuthInfoException, PxInvalidInputsException or PxException, as in signIn.
	 */
	@Override
	public TokenInfo generateAccessToken(Context context, String cardTemplateCode, GuestAuthenticationFields fields, 
		String clientid, String mid, String scope) throws 
		IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException,
		PxInsufficientAuthInfoException, PxInvalidInputsException {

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
					throw new PxInsufficientAuthInfoException(methods);
				}else if (errorCode.equals("invalid_request")){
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
			throw new PxException(e.getMessage(), token != null ? token.toString() : null);
		}
	}
	
	/**
	 * Whenever any identity is saved, this copies the first one's access token, card number,
	 * refresh token and username into tokenInfo, replacing whatever was cached. The getters only
	 * call it when tokenInfo is null. It returns null in every case; the loaded token is reached
	 * through the getters. Expiry and scope are not restored.
	 */
	@Override
	public Identity getTokenIfNull(Context context){
		
		if(hasSavedCard(context)) {
				PxDatabase px = new PxDatabase(context);
				Identity identity = px.getFirstIdentity();

				TokenInfo info = new TokenInfo();
				info.setAccessToken(identity.accessToken);
				info.setPrintedCardNumber(identity.cardNum);
				info.setRefreshToken(identity.refreshToken);
				info.setUsername(identity.username);
				this.tokenInfo = info;
				px.close();
		}
		
		return null;
	}
	
	/**
	 * Fetches orderable item categories for a store and table location. The list is built only for
	 * a "success" result; a success without a categories array gives an empty list. Any errorCode
	 * in the reply throws with a customer-facing message chosen by substring, and unknown codes
	 * are used as the message unchanged. A non-success reply without an errorCode returns null.
	 */
	@Override
	public List<NeedSomethingItems> getOrderItems(Context context, String guestsCount, String storeCode, String storeLocationCode) throws 
		IOException, PxException,	PxInvalidTokenException, PxInsufficientTokenScopeException, PxInsufficientAuthInfoException,PxInvalidInputsException {
		
		JSONObject info = null;
		List<NeedSomethingItems> categories = null;
		
		try {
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
				JSONArray categoriesArray = info.optJSONArray("orderableCategories");
				Log.e("a", ""+categoriesArray);
				categories = new ArrayList<NeedSomethingItems>();
				if(categoriesArray != null) {
					for(int i = 0; i < categoriesArray.length(); i++) {
						NeedSomethingItems category = NeedSomethingItemsJSON.fromJSON(categoriesArray.optJSONObject(i));
						categories.add(category);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String errorCode = JSONUtil.optString(info, "errorCode");
		// The checks run in order and each one tests the text as already replaced. The first
		// matching code sets the message, and later checks only apply if that message still
		// contains their code.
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
	
		return categories;
	}


	
	/**
	 * Submits the item codes for a checked-in table at storeCode under the current card and short
	 * code, retrying once after a token refresh. All call failures are printed, not thrown. Any
	 * errorCode in the reply is turned into a customer-facing PxException by substring, and
	 * unknown codes are kept as the message.
	 */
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
			obj.put("access_token", getAccessToken());
			details =  RestClient.submitCatagoryItems(context,getUrl(), getVersion(), obj.toString());
			Log.e("Submit Response", ""+details);
		}catch (PxInvalidTokenException e) {
			e.printStackTrace();
			try {

				refreshToken(context, getCardNumber());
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

	/**
	 * Exchanges a code for a third-party access token through an authorization_code grant. The
	 * code is the stored third-party refresh token for the current card when one exists, and
	 * otherwise the printedCardNumber argument. authCode fills the ctc slot of the packed client
	 * id. The new refresh token is stored for the card named in the reply, and the access token is
	 * returned.
	 */
	@Override
	public String oloSSOAccessTokenAuth(Context context, String clientid, String clentSecret, String redirect_uri, String authCode, String printedCardNumber) throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {
		
		PxDatabase px = new PxDatabase(context);
		String oloRefreshToken = px.getThirdPartyRefreshToken(getTokenInfo().getPrintedCardNumber());

		this.expirationTime = null;
		
		JSONObject request = new JSONObject();
		JSONObject token = null;
		
		try {
			request.putOpt("authentication", "anonymous");
			request.putOpt("grant_type", "authorization_code");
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
			// As in oloSSOAccessToken, a missing or "failure" result is checked first, and then
			// the error key.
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
			px.setThirdPartyRefreshToken(info.getPrintedCardNumber(), info.getRefreshToken());
			return info.getAccessToken();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), token != null ? token.toString() : null);
		}
	}		

	/**
	 * Looks up a store by code. A "success" reply is parsed. A non-empty errorMessage throws a
	 * plain Exception with that text. Any other reply, including null, returns a new, empty Store.
	 */
	@Override
	public Store getStoresByCodeNumber(Context context, String codeNumber) throws PxException, Exception{
		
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

	/**
	 * Looks up a store by code like the two-argument overload. When checkInCode is given it also
	 * stores that code as the current card's check-in code at the store. The expiration string is
	 * parsed with the same pattern as check-in replies, and 30 minutes from now is used when
	 * parsing fails.
	 */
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

			if (store != null && checkInCode != null) {
				PxDatabase px = new PxDatabase(context);

				Calendar calendar = Calendar.getInstance();
				Date currentTime = new Date();
				calendar.setTime(currentTime);
				calendar.add(Calendar.MINUTE, 30);

				Date expiration;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
					// For example, an unparsable expirationTime at 09:15 stores an expiry of
					// 09:45. A string in the "yyyy-MM-dd HH:mm:ss Z" pattern is used as given.
					expiration = sdf.parse(expirationTime);
				} catch (ParseException e) {
					expiration = calendar.getTime();
					Log.e("PXAPI", "Unable to parse expiration time. Assuming 30 minutes.");
				}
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
		// geocode endpoint of the settings as is.
		Uri uri = new Uri.Builder()
						.appendQueryParameter("address",query)
						.appendQueryParameter("key", API_KEY)
						.build();	
		// The base URL comes from a string resource and the encoded query is appended after "?".
		// For query "Springfield" and key K, the suffix is "address=Springfield&key=K".
		String queryString = context.getResources().getString(R.string.google_geocode_api_base_url) + "?" + uri.getEncodedQuery();
		URL url = null;
		try {
			url = new URL(queryString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		String result = "";
		try {
			// The response body is read line by line and concatenated without line breaks. Any
			// failure here, including a null URL from a malformed base, is logged and leaves the
			// result as an empty string.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedReader bR = new BufferedReader( new InputStreamReader(is));
		 
			String line = "";
			StringBuffer response = new StringBuffer();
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

	/**
	 * No file descriptors are written by writeToParcel, so the content flags are zero.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Fetches the automatic recharge status of the current card, retrying once after refreshToken.
	 * A second failure passes to the caller. A null reply returns null. getString makes a missing
	 * result or errorMessage throw JSONException, and non-success throws PxException.
	 */
	@Override
	public AutoRechargeStatus getAutoRechargeStatus(Context context)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException {

		AutoRechargeStatus status = new AutoRechargeStatus();
		JSONObject json;

		try {
			json = RestClient.getAutoRechargeStatus(context, getUrl(),
					getVersion(), getCardNumber(), getAccessToken(),getMerchantId(), getClientId(), getClientSecret());
		} catch (PxInvalidTokenException exc) {
			// attempt a single token refresh and retry
			refreshToken(context, getCardNumber());
			json = RestClient.getAutoRechargeStatus(context, getUrl(),
					getVersion(), getCardNumber(), getAccessToken(),getMerchantId(),getClientId(),getClientSecret());
		}

		if (json == null)
			return null;

		String result = json.getString("result");

		if (!result.equals("success")) {
			throw new PxException(json.getString("errorMessage"), json.toString());
		} else {
			status = AutoRechargeStatusJSON.fromJSON(json);
		}

		return status;
	}

	/**
	 * Same as the card-based overload, but paymentCode is sent in the card position. The token
	 * retry still refreshes the current card's token.
	 */
	@Override
	public AutoRechargeStatus getAutoRechargeStatus(Context context,
			String paymentCode) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException,
			JSONException {
		AutoRechargeStatus status = new AutoRechargeStatus();

		JSONObject json;

		try {
			json = RestClient.getAutoRechargeStatus(context, getUrl(),
					getVersion(), paymentCode, getAccessToken(),getMerchantId(), getClientId(), getClientSecret());
		} catch (PxInvalidTokenException exc) {
			// attempt a single token refresh and retry
			refreshToken(context, getCardNumber());
			json = RestClient.getAutoRechargeStatus(context, getUrl(),
					getVersion(), paymentCode, getAccessToken(),getMerchantId(), getClientId(), getClientSecret());
		}

		if (json == null)
			return null;

		String result = json.getString("result");

		if (!result.equals("success")) {
			throw new PxException(json.getString("errorMessage"), json.toString());
		} else {
			status = AutoRechargeStatusJSON.fromJSON(json);
		}

		return status;

	}


	/**
	 * Fetches account information for cardNumber using the caller's authToken instead of the
	 * cached token. The retry after refreshToken sends the same authToken again; the refresh only
	 * updates this instance's stored token. Any result other than "success" throws with
	 * errorMessage.
	 */
	@Override
	public AccountInformation getAccountInformationWithCardAuth(Context context,
			String authToken, String cardNumber) throws IOException,
			PxException, PxInvalidTokenException {
		AccountInformation information = null;
		JSONObject json = null;

		try {
			json = RestClient.getAccountInformationWithCardAuth(context,
					getUrl(), getVersion(),getMerchantId(), cardNumber,authToken);

			information = AccountInformationJSON.fromJSON(json);
		} catch (PxInvalidTokenException exc) {
			try {
				// attempt a single token refresh and retry
				refreshToken(context, getCardNumber());
				json = RestClient.getAccountInformationWithCardAuth(context,
						getUrl(), getVersion(), getMerchantId(),cardNumber, authToken);

				information = AccountInformationJSON.fromJSON(json);
			} catch (PxInsufficientTokenScopeException exc2) {
				throw new PxException(exc.getMessage(), null);
			} catch (JSONException exc2) {
				throw new PxException(exc2.getMessage(), json.toString());
			}
		} catch (PxInsufficientTokenScopeException exc) {
			throw new PxException(exc.getMessage(), null);
		} catch (JSONException exc) {
			throw new PxException(exc.getMessage(), json.toString());
		}

		String result = JSONUtil.optString(json, "result");

		if (result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = JSONUtil.optString(json, "errorMessage");

			throw new PxException(errorMessage, json.toString());
		}

		return information;
	}

	/**
	 * Applies a visit code to printedCardNumber with the cached access token, retrying once after
	 * a refresh. Every failure is printed, not thrown. The reply is returned as its JSON text.
	 */
	@Override
	public String applyVisitCode(Context context, String printedCardNumber,
			String visitCode) {
		JSONObject applyVisitCodeJSON = new JSONObject();
		JSONObject json = null;
		try {
			applyVisitCodeJSON.put("authentication", "oauth");
			applyVisitCodeJSON.put("merchantId", merchantId);
			applyVisitCodeJSON.put("printedCardNumber", printedCardNumber);
			applyVisitCodeJSON.put("code", visitCode);
			applyVisitCodeJSON.putOpt("access_token", getAccessToken());
			applyVisitCodeJSON.putOpt("client_id", clientId);

			json = RestClient.applyVisitCode(context,
					getUrl(), getVersion(),
					applyVisitCodeJSON.toString());
			Log.e("Submit Response", "" + json);
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				applyVisitCodeJSON.putOpt("access_token", getAccessToken());
				json = RestClient.applyVisitCode(context, getUrl(), getVersion(), applyVisitCodeJSON.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A call that failed returns null, which the visit code screen takes as no reply.
		return json != null ? json.toString() : null;
	}

	/**
	 * Fetches the guest sale configuration with the clientId argument, which shadows the field of
	 * the same name. All exceptions are swallowed, so a null return means the call failed.
	 */
	@Override
	public String saleConfigGuest(Context context, String printedCardNumber,
			String clientId) {
		JSONObject saleConfigJSON = null;
		try {

			saleConfigJSON = RestClient.getSaleConfigGuest(context,
					getUrl(), getVersion(),
					merchantId, printedCardNumber,
					clientId);
			Log.e("Submit Response", "" + saleConfigJSON);
		} catch (Exception e) {

		}
		return saleConfigJSON != null ? saleConfigJSON.toString() : null;
	}

	/**
	 * Fills in the merchant id and the template code, parsed as an Integer, before sending. A
	 * non-numeric cardTemplateCode throws NumberFormatException, which the empty catch turns into
	 * a null return.
	 */
	@Override
	public String calculatePrice(Context context, CalculatePrice calculatePrice,
			String cardTemplateCode) {
		JSONObject calculatePriceJSON = null;
		try {

			calculatePrice.setMerchantId(merchantId);
			calculatePrice.setCardTemplateCode(Integer.valueOf(cardTemplateCode));
			calculatePriceJSON = RestClient.calculatePriceGuest(context,
					getUrl(), getVersion(),calculatePrice);
			Log.e("Submit Response", "" + calculatePriceJSON);
		} catch (Exception e) {

		}
		return calculatePriceJSON != null ? calculatePriceJSON.toString() : null;
	}

	/**
	 * Both merchantId and cardTemplateCode are parsed as Integers here, so non-numeric values make
	 * the method return null without a request being sent.
	 */
	@Override
	public String executeSale(Context context, ExecuteSale executeSale, String cardTemplateCode) {
		JSONObject executeSaleJSON = null;
		try {

			executeSale.setMerchantId(Integer.valueOf(merchantId));
			executeSale.setCardTemplateCode(Integer.valueOf(cardTemplateCode));
			executeSaleJSON = RestClient.executeSaleGuest(context,
					getUrl(), getVersion(),executeSale);
			Log.e("Submit Response", "" + executeSaleJSON);
		} catch (Exception e) {

		}
		return executeSaleJSON != null ? executeSaleJSON.toString() : null;
	}

	/**
	 * Creates a card record from creditCard and returns the reply as JSON text, or null after
	 * printing any exception.
	 */
	@Override
	public String createCreditCard(Context context,
			CreateCreditCard creditCard) {
		JSONObject creditCardJSON = null;
		try {
			creditCardJSON = RestClient.createCreditCard(context,
					getUrl(), getVersion(),creditCard);
			Log.e("Submit Response", "" + creditCardJSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return creditCardJSON != null ? creditCardJSON.toString() : null;
	}


	/**
	 * Works like ssoAccessToken but reads the stored token through the fingerprint lookup. The
	 * rotated refresh token is written back with setSingleSsoRefreshToken under printCardNumber.
	 * The local tokenInfo shadows the field, so this instance's token state is unchanged apart
	 * from the cleared expiry.
	 */
	@Override
	public String ssoAccessTokenForLoginFinger(Context context,
			String printCardNumber, String clientId, String clientSecret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		PxDatabase db = new PxDatabase(context);
		String refreshToken = db.getSingleSsoRefreshTokenForFinger(printCardNumber);

		if (refreshToken == null) {
			Log.e(this.toString(), "failed to find sso token in the db!");
			throw new PxException("SSO Refresh Token not found", null);
		}

		expirationTime = null;
		JSONObject request = null, response = null;

		try {
			request = new JSONObject();
			request.putOpt("authentication", "anonymous");
			request.putOpt("grant_type", "refresh_token");
			request.putOpt("client_id", clientId);
			request.putOpt("client_secret", clientSecret);
			request.putOpt("merchantId", merchantId);
			request.putOpt("scope", "user_read account_read");
			request.putOpt("refresh_token", refreshToken);


			response = RestClient.requestGuestToken(context, url, version, request.toString());

			String error = JSONUtil.optString(response, "error");

			if (error != null) {
				throw new PxException(error, response.toString());
			}
			TokenInfo tokenInfo = TokenInfoJSON.fromJSON(response);

			db.setSingleSsoRefreshToken(printCardNumber, tokenInfo.getRefreshToken());

			return tokenInfo.getAccessToken();
		} catch (JSONException exc) {
			throw new PxException(exc.getMessage(), response == null ? null : response.toString());
		}
	}

	/**
	 * Fetches subscription information for the current card, passing settings and tokens to
	 * RestClient directly. JSON, scope and Px failures are printed and give null. IOException and
	 * PxInvalidTokenException still reach the caller.
	 */
	@Override
	public SubscriptionAccountInfo getaccountsubcriptionInfo(Context context)
			throws IOException, PxException, PxInvalidTokenException {
		JSONObject subSubRestJSON = new JSONObject();
		try {
			subSubRestJSON.put("authentication", "oauth");
			subSubRestJSON.put("merchantId", merchantId);
			subSubRestJSON.put("printedCardNumber", getCardNumber());
			subSubRestJSON.put("client_id", getClientId());
			subSubRestJSON.put("client_secret", clientSecret);
			subSubRestJSON.put("access_token", getAccessToken());

			SubscriptionAccountInfo Subscriptioninfo = SubcriptionAccountInfoJSON
					.fromJSON(RestClient.getaccountsubcriptionInfo(context,
							getUrl(), getVersion(), getMerchantId(), getCardNumber() ,getAccessToken(), getClientId(), getClientSecret()));
			return Subscriptioninfo;
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			exc.printStackTrace();
		} catch (PxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Changes the saved payment card used for a subscription. defaultUsages is a one-element array
	 * holding the caller's subscription value. The payment method is sent as the fixed saved-token
	 * type with savedCardCode and last four digits. Every exception is printed and null returned.
	 */
	@Override
	public JSONObject getUpdatePaymentInfo(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject subUnSubRestJSON = new JSONObject();
		JSONObject json = null;
		try {

			List<String> updatePaymentList = new ArrayList<String>();
			updatePaymentList.clear();
			updatePaymentList.add(subscriptionAuthFields.getSubscription());

			JSONArray updatePaymentArray = new JSONArray();
			for (int i = 0; i < updatePaymentList.size(); i++) {
				updatePaymentArray.put(updatePaymentList.get(i));
			}

			subUnSubRestJSON.putOpt("subscriptionCode", subscriptionAuthFields.getSubscriptioncode());
			subUnSubRestJSON.putOpt("printedCardNumber", getCardNumber());
			subUnSubRestJSON.putOpt("authentication", "oauth");
			subUnSubRestJSON.putOpt("merchantId", getMerchantId());
			subUnSubRestJSON.putOpt("access_token", getAccessToken());
			subUnSubRestJSON.putOpt("client_id", getClientId());
			subUnSubRestJSON.putOpt("defaultUsages", updatePaymentArray);

			JSONObject paymentMethod = new JSONObject();
			paymentMethod.putOpt("paymentMethodType",
					"SAVED_SPREEDLY_TOKEN");
			paymentMethod.putOpt("savedCardCode",
					subscriptionAuthFields.getSavedCardCode());
			paymentMethod.putOpt("tokenLastFour",
					subscriptionAuthFields.getTokenLastFour());
			subUnSubRestJSON.putOpt("paymentMethod", paymentMethod);

			json = RestClient.getUpdatePaymentInfo(context, url,
					version, subUnSubRestJSON.toString());
			Log.e("Submit Response", "" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Cancels a subscription by code for the current card and returns the raw reply, or null after
	 * printing any exception.
	 */
	@Override
	public JSONObject doUnsubscribe(Context context,
			UnsubcriptionAuthMethod unsubcribeauth) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject subUnSubRestJSON = new JSONObject();
		JSONObject json = null;
		try {

			subUnSubRestJSON.putOpt("merchantId", getMerchantId());

			subUnSubRestJSON.putOpt("printedCardNumber", getCardNumber());

			subUnSubRestJSON.putOpt("subscriptionCode",
					unsubcribeauth.getStrSubscriptionCode());

			subUnSubRestJSON.putOpt("access_token", getAccessToken());

			subUnSubRestJSON.putOpt("client_id", getClientId());

			json = RestClient.unSubscribe(context, url, version,
					subUnSubRestJSON.toString());
			Log.e("Submit Response", "" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Fetches the card settings for the current card. A result other than "failed" is parsed with
	 * PaymentCardJSON. A "failed" result returns an otherwise empty response carrying only that
	 * result. JSON errors are printed and return the response as built so far.
	 */
	@Override
	public UpdatePaymentCardResponse getCardDetailsList(Context context)
			throws PxException {
		UpdatePaymentCardResponse response = null;
		JSONObject json = null;
		try {
			response = new UpdatePaymentCardResponse();
			json = RestClient.getCardSetting(context, url,
					version, getClientId(), getCardNumber(), "oauth", getAccessToken(), getMerchantId());
			Log.e("Submit Response", "" + json);

			String result = JSONUtil.optString(json, "result");
			if (json != null) {
				if (!result.equalsIgnoreCase("failed")) {
					response = PaymentCardJSON.fromJSON(json);
				} else {
					response.setResult(JSONUtil.optString(json, "result"));
				}
			}
		} catch (IOException e) {
			throw new PxException(e.getMessage(),
					json == null ? null : json.toString());
		} catch (PxInsufficientTokenScopeException e) {

			throw new PxException(e.getMessage(),
					json == null ? null : json.toString());
		} catch (PxInvalidTokenException e) {

			throw new PxException(e.getMessage(),
					json == null ? null : json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Forwards the request object with this instance's client secret and id and returns the reply,
	 * or null after printing any exception.
	 */
	@Override
	public JSONObject getCallSpreedlyAPI(Context context,
			SetCallSpreedlyAPIObj spreedly, String string, String address)
			throws IOException, PxException, PxInvalidTokenException {
		JSONObject jsonObject = null;
		try {
			 jsonObject = RestClient.getSpreedlyAPIInfo(context, spreedly, getClientSecret(), getClientId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Subscribes the current card with a new tokenized credit card that is saved for reuse. The
	 * subscription value becomes the one-element defaultUsages array. Any "error" key in the reply
	 * throws PxException with that value; JSON and scope failures are wrapped the same way.
	 */
	@Override
	public JSONObject postAddCardAccount(Context context,
			AddPaymentRequest addPaymentRequest) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject json = null;
		try {
			JSONObject accountSubRestJSON = new JSONObject();
			List<String> subscriptionArray = new ArrayList<String>();
			subscriptionArray.clear();
			subscriptionArray.add(addPaymentRequest.getSubscription());

			JSONArray subscriptionJsonArray = new JSONArray();
			for (int i = 0; i < subscriptionArray.size(); i++) {
				subscriptionJsonArray.put(subscriptionArray.get(i));
			}
			accountSubRestJSON.putOpt("subscriptionCode",
					addPaymentRequest.getSubsetcode());
			accountSubRestJSON.putOpt("merchantId", merchantId);
								accountSubRestJSON.putOpt("printedCardNumber", getCardNumber());
					accountSubRestJSON.putOpt("authentication", "oauth");
			accountSubRestJSON.putOpt("integrationDetail", "");

			accountSubRestJSON.putOpt("access_token", getAccessToken());
			accountSubRestJSON.putOpt("client_id", getClientId());
			accountSubRestJSON.put("defaultUsages", subscriptionJsonArray);

			JSONObject paymentMethod = new JSONObject();
			paymentMethod.putOpt("saveCard", true);
			paymentMethod.putOpt("paymentMethodType", "SPREEDLY_TOKEN");
			paymentMethod.putOpt("tokenType", "credit_card");
			paymentMethod.putOpt("nickname",
					addPaymentRequest.getNickname());
			paymentMethod.putOpt("token", addPaymentRequest.getSettoken());

			accountSubRestJSON.putOpt("paymentMethod", paymentMethod);

			json = RestClient.postSubscribeAccount(context, url,
					version, accountSubRestJSON.toString());

			Log.e("Unsubscribe Response", "" + json);

			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			throw new PxException(exc.getMessage(), json == null ? null
					: json.toString());
		}
		return json;
	}

	/**
	 * Removes a saved card from a subscription. The authentication mode and payment method type
	 * come from the caller's fields rather than fixed strings. Any "error" key in the reply throws
	 * PxException.
	 */
	@Override
	public JSONObject postDeleteAddCard(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject json = null;
		try {
			JSONObject accountSubRestJSON = new JSONObject();

			accountSubRestJSON.putOpt("merchantId", merchantId);

			accountSubRestJSON.putOpt("printedCardNumber", getCardNumber());

			accountSubRestJSON.putOpt("authentication",
					subscriptionAuthFields.getOauth());

			accountSubRestJSON.putOpt("integrationDetail", "");

			accountSubRestJSON.putOpt("access_token", getAccessToken());
			accountSubRestJSON.putOpt("client_id", getClientId());

			JSONObject paymentMethod = new JSONObject();
			paymentMethod.putOpt("paymentMethodType",
					subscriptionAuthFields.getToken());

			paymentMethod.putOpt("savedCardCode",
					subscriptionAuthFields.getSavedCardCode());
			paymentMethod.putOpt("tokenLastFour",
					subscriptionAuthFields.getTokenLastFour());

			accountSubRestJSON.putOpt("paymentMethod", paymentMethod);

			json = RestClient.postDeleteCard(context, url,
					version, accountSubRestJSON.toString());

			Log.e("Delete Response", "" + json);

			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			throw new PxException(exc.getMessage(), json == null ? null
					: json.toString());
		}
		return json;
	}

	/**
	 * Enrolls a card in a subscription with a new tokenized credit card. The printed card number
	 * comes from the request fields, not from the current token. storeCode is only sent when
	 * non-null and non-empty. Any "error" key in the reply throws PxException.
	 */
	@Override
	public JSONObject postSubscribeAccount(Context context,
			SubscriptionRequestFeilds subscriptionRequestFeilds)
			throws IOException, PxException, PxInvalidTokenException {
		JSONObject json = null;
		try {
			JSONObject subscriptionAccountRestJSON = new JSONObject();
			subscriptionAccountRestJSON.putOpt("subscriptionCode",
					subscriptionRequestFeilds.getSubscriptionCode());

			subscriptionAccountRestJSON.putOpt("merchantId",
					merchantId);

			subscriptionAccountRestJSON.putOpt("printedCardNumber",
					subscriptionRequestFeilds.getPrintedCardNumber());

			subscriptionAccountRestJSON.putOpt("authentication", "oauth");

			if ((subscriptionRequestFeilds.getStoreCode() != null)
					&& !(subscriptionRequestFeilds.getStoreCode().isEmpty())) {
				subscriptionAccountRestJSON.putOpt("storeCode",
						subscriptionRequestFeilds.getStoreCode());
			}
			JSONObject paymentMethod = new JSONObject();
			paymentMethod.putOpt("saveCard", true);
			paymentMethod.putOpt("paymentMethodType", "SPREEDLY_TOKEN");
			paymentMethod.putOpt("tokenType", "credit_card");
			paymentMethod.putOpt("nickname",
					subscriptionRequestFeilds.getNickname());
			paymentMethod.putOpt("token",
					subscriptionRequestFeilds.getToken());
			subscriptionAccountRestJSON
					.putOpt("paymentMethod", paymentMethod);

			subscriptionAccountRestJSON.putOpt("integrationDetail", "");

			subscriptionAccountRestJSON.putOpt("access_token",
					getAccessToken());
			subscriptionAccountRestJSON.putOpt("client_id",
					getClientId());


			json = RestClient.postEnrollSubscribeAccount(context, url, version, subscriptionAccountRestJSON.toString());

			Log.e("subscribe Response", "" + json);

			String error = JSONUtil.optString(json, "error");
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			throw new PxException(exc.getMessage(), json == null ? null
					: json.toString());
		}
		return json;
	}


	/**
	 * Deletes the account for cardNumber with the access token read once before the call. There is
	 * no retry: an invalid token is printed and the method returns null, while IO and scope
	 * failures throw PxException.
	 */
	@Override
	public JSONObject deleteAccount(Context context, String cardNumber)
			throws PxException {
		JSONObject json = null;

		String accessToken = getAccessToken();
		try {
			json = RestClient.deleteAccount(context, url,
					merchantId, cardNumber,  getVersion(), clientId, clientSecret, accessToken);
		} catch (PxInvalidTokenException e) {
			e.printStackTrace();
		} catch (IOException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		}
		return json;
	}


	/**
	 * Removes all stored fingerprint data, not just the current card's, closing the database even
	 * when the delete fails.
	 */
	@Override
	public void deleteFingerPrintData(Context context) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteFingerprintData();
		} finally {
			db.close();
		}
	}
}
