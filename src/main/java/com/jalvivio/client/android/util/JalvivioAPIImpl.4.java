package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.database.DefaultIdentity;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.json.AccountFieldsJSON;
import com.jalvivio.client.android.json.ExternalAccountJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.PaymentConfigJSON;
import com.jalvivio.client.android.json.ResetPasswordReplyJSON;
import com.jalvivio.client.android.json.TokenInfoJSON;
import com.jalvivio.client.android.json.UserFieldsJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the definitions in the public JalvivioAPI interface for ease-of-use
 * within the Android environment.
 */
public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {
	private final String url;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private final String merchantId;

	/**
	 * The access token info of the <b>current</b> session.
	 */
	private TokenInfo tokenInfo;

	/**
	 * The first token info received; cleared when an account is created or edited.
	 */
	private TokenInfo regTokenInfo;

	private boolean isNotRegistered;

	private Date expirationTime;

	/**
	 * Looks up by card number alone. The database is closed even when the lookup throws.
	 */
	private Identity getIdentity(Context context, String printedCardNumber) {
		PxDatabase database = new PxDatabase(context);
		try {
			return database.getIdentity(null, printedCardNumber);
		} finally {
			database.close();
		}
	}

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
			// A null list still sends an empty array, so the key is always present.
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
			// A reply with no result is treated as an error and carries the server's "error" text.
			if (result == null) {

				String error = JSONUtil.optString(jsonReply, "error");
				throw new PxException(error, jsonReply.toString());
			}

			if (result.equals("success") ||
				result.equals("cardCreatedSuccess")) {

				// regTokenInfo is cleared first so fillTokenInfo records the token from this reply
				// as the new registration token.
				regTokenInfo = null;
				fillTokenInfo(jsonReply.optJSONObject("oauthTokens"));
				// true marks the stored identity as registered after a successful create or edit.
				updateIdentity(context, true);
			} else if (result.equals("uniquenessConflict")) {
				// get the Array of conflicting fields
				JSONArray conflictingFields = jsonReply.getJSONArray("conflictingFields");
				// Only the first conflicting field is reported.
				throw new PxUniquenessException(conflictingFields.getString(0));
			} else if (result.equals("invalidInputs")) {
				// Each field name maps to all of its error messages, in reply order.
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

			// Returns the card number from the token filled in above. For a newly created card
			// this is the new number.
			return getCardNumber();
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), jsonReply != null ? jsonReply.toString() : null);
		}
	}

	@Override
	public void fillTokenInfo(JSONObject reply) throws JSONException {
		// A null parse result leaves the current token, regTokenInfo and expirationTime unchanged.
		TokenInfo info = TokenInfoJSON.fromJSON(reply);
		if (info != null) {
			tokenInfo = info;
			// regTokenInfo keeps the first token seen until doEditAccount clears it.
			if (regTokenInfo == null) {
				regTokenInfo = info;
			}
			Calendar cal = Calendar.getInstance();
			// expiresIn is taken as minutes from now. For example 60 gives an expiry one hour
			// ahead. When it is null, the previous expirationTime is kept.
			if (getExpiresIn() != null) {
				cal.add(Calendar.MINUTE, getExpiresIn().intValue());
				expirationTime = cal.getTime();
			}
		}
	}

	@Override
	public void updateIdentity(Context context, AccountInformation accountInformation) {
		// A null accountInformation passes null, which leaves an existing identity's registration
		// state unchanged.
		updateIdentity(context, accountInformation == null ? null : accountInformation.isRegistered());
	}

	/**
	 * Writes the current token state to the stored identity, found by username and card number, or
	 * inserts a new row when none matches.
	 */
	private void updateIdentity(Context context, Boolean registered) {
		PxDatabase database = new PxDatabase(context);
		try {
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
				// A new identity with unknown registration is stored as not registered. This
				// branch reads tokenInfo directly, so it needs a current token.
				database.insertIdentity(tokenInfo.getUsername(), tokenInfo.getPrintedCardNumber(), registered == null ? false : registered,
					tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), expirationTime);
			}
		} finally {
			database.close();
		}
	}

	@Override
	public void updateDefaultIdentity(Context context) {
		PxDatabase database = new PxDatabase(context);
		// The default identity is chosen by card number alone.
		database.setDefaultIdentity(null, getCardNumber());
		database.close();
	}

	@Override
	public boolean isSignedIn() {
		// Only checks that an access token is present; expiry is not considered.
		return getAccessToken() != null;
	}

	@Override
	public boolean isNotRegistered() {
		return isNotRegistered;
	}

	@Override
	// Return current barcode if available and not expired, otherwise return null
	public String getShortCardNumberForLocation(Context context, String location) {
		PxDatabase database = new PxDatabase(context);
		String barcode = null;
		ShortCardNum card = null;

		// With no current card number there is no lookup and the result is null.
		if (getCardNumber() != null)
			card = database.getShortCardNum(getCardNumber(), location);

		database.close();

		// A barcode whose expiration equals the current instant still counts as valid.
		if (card != null && !card.expirationTime.before(new Date()))
			barcode = card.shortCardNum;

		return barcode;
	}

	@Override
	public ShortCardNum getShortCardNumberForLocations(Context context, String location) {
		PxDatabase database = new PxDatabase(context);
		ShortCardNum barcodes = null;

		if (getCardNumber() != null)
			barcodes = database.getShortCardNum(getCardNumber(), location);

		database.close();
		return barcodes;
	}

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

	@Override
	public boolean isCardSaved(Context context, String printedCardNumber) {
		PxDatabase database = new PxDatabase(context);
		Identity i = database.getIdentity(null, printedCardNumber);
		database.close();
		return i != null;
	}

	@Override
	public void editExternalAccounts(Context context, String constrainByIntegration, String operation, List<ExternalAccount> externalAccounts) throws PxException,
		PxInsufficientTokenScopeException, IOException, PxInvalidTokenException {

		Log.i(this.toString(), "Send editExternalAccounts message");

		// The operation is checked before any request is built, so a bad value never reaches the
		// server.
		if (!operation.equals("add") && !operation.equals("set") && !operation.equals("remove")) {
			throw new PxException("Operation (" + operation + ") not one of {add, set, remove}", "editExternalAccounts call cancelled");
		}

		try {
			JSONObject props = new JSONObject();

			props.putOpt("authentication", "oauth");
			props.putOpt("access_token", getAccessToken());
			props.putOpt("client_id", clientId);
			props.putOpt("client_secret", clientSecret);

			// Only the presence of constrainByIntegration is checked; the value sent is always
			// clientId, and only for "set".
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
			// A null Boolean removes the key from the request, per JSONObject.put.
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
		// A missing result is treated the same as a failure.
		if (result == null || result.equalsIgnoreCase("failure")) {

			String errorMessage = JSONUtil.optString(jsonReply, "errorMessage");
			throw new PxException(errorMessage, jsonReply.toString());
		}

		return jsonReply;
	}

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
			// One refresh and one resend. Any failure on the retry is reported with the original
			// invalid-token message.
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
				// Unlike deleteSavedCreditCard, the retry's own message is reported here.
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
		// Reached when result is neither "success" nor "failure".
		return null;
	}

	@Override
	public String rechargeHistory(Context context, String failedText, String successText, String dollarText, String linkText) throws PxException {
		JSONObject json = new JSONObject();
		JSONObject jsonObject = null;

		try {
			jsonObject = RestClient.getRechargeHistory(context, url, version, merchantId, getCardNumber(), getAccessToken(), clientId, clientSecret);
			// A null reply means there is no history to show, not an error.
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
				// Any state other than these three leaves sentence null, so the text starts with
				// "null".
				if (rechargeStatus.equals("Failed")) {
					sentence = failedText;
				} else if (rechargeStatus.equals("Succeeded")) {
					sentence = successText;
				} else if (rechargeStatus.equals("Requested")) {
					sentence = linkText;
				}
				String stringDate = "";
				// Requested recharges are shown without an amount. The other states show
				// dollarText followed by the amount.
				if (rechargeStatus.equals("Requested")) {
					stringDate = sentence + " on " + month + "/" + day + "/" + year + " at " + time;
				} else {
					stringDate = sentence + " : " + dollarText + rechargeAmount + " on " + month + "/" + day + "/" + year + " at " + time;

				}

				return stringDate;
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return null;
	}
}
