package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.CheckWithRewardsJSON;
import com.jalvivio.client.android.json.CheckinReplyJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.PaymentMethodJSON;
import com.jalvivio.client.android.json.ProgramJSON;
import com.jalvivio.client.android.json.SurveyAnswersJSON;
import com.jalvivio.client.android.json.SurveyDetailsJSON;
import com.jalvivio.client.android.json.TokenInfoJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {

	// first party flow authentication values.
	private final String url;
	private final String merchantId;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private TokenInfo tokenInfo;

	private Date expirationTime;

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
			// The tip is sent only when it is positive, so a zero tip leaves the field out. A null
			// tipAmount fails on unboxing here and surfaces as PxException through the generic
			// catch.
			if (tipAmount > 0) {
				payCheckRequestData.put("tip", tipAmount);
			}

			resultJSON = RestClient.payCheck(context, url, version,
					payCheckRequestData.toString());
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
				// Only access_token is overwritten. The JSONObject still holds every other field
				// from the first attempt.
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
		// Both a null reply and any exception become PxException. The caller therefore either gets
		// a non-null JSONObject or a PxException.
		if (resultJSON == null) {
			throw new PxException("Server responded with null.", null);
		}
		JSONUtil.optString(resultJSON, "result");

		return resultJSON;
	}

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
			// checkinTime is the device's local time with its zone offset, formatted as
			// "yyyy-MM-dd HH:mm:ss Z".
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss Z");
			String checkimTime = simpleDateFormat.format(new Date());
			checkinRequestData.putOpt("checkinTime", checkimTime);

			// The printed card number is sent twice: once at the top level and once nested under
			// "account".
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
			// A successful reply is parsed into a CheckinReply. The short card number and its
			// expiry are stored locally only when the server returned a short card number.
			if (JSONUtil.optString(resultJSON, "result").equals("success")) {
				CheckinReply checkinReply = CheckinReplyJSON
						.fromJSON(resultJSON);
				PxDatabase pxDatabase;
				SimpleDateFormat sdf;
				if (checkinReply.getShortCardNumber() != null) {
					pxDatabase = new PxDatabase(context);
					// This fallback expiry is computed before the parse so it is ready if the
					// parse fails. It is "now + 30 minutes", so a check-in at 14:05 expires at
					// 14:35.
					Calendar c = Calendar.getInstance();
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date expiryDate;
					try {
						// The expiration time is parsed with the same pattern used for
						// checkinTime, for example "2020-01-31 14:05:00 -0500". If parsing fails,
						// the expiry falls back to 30 minutes from now.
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
							checkinReply.getShortCardNumber(), expiryDate, store.getIsPayByMobileActive());
					pxDatabase.close();
				}
				return checkinReply;
			} else {
				String errorCode = JSONUtil.optString(resultJSON, "errorCode");
				String erroMessage = JSONUtil.optString(resultJSON,
						"errorMessage");
				// On an already-checked-in error, the locally stored ticket for this card and
				// store is looked up. Its short card number and closing time are passed to the
				// caller only if the ticket has not closed yet. Otherwise both are null.
				if (errorCode
						.equalsIgnoreCase("checkin.already_checked_in")) {
					PxDatabase pxDatabase = new PxDatabase(context);
					CheckinShortCardNumber checkinTicket = null;
					if (store != null)
						checkinTicket = pxDatabase.getOneCheckinCode(
								this.getCardNumber(), store.getCode());
					pxDatabase.close();
					String shortCardNumber = null;
					Date closingTime = null;
					// A ticket whose closing time is exactly now still counts as open, because
					// only a time strictly before now is rejected.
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

	@Override
	public JSONObject requestEmailReceipt(Context context,
			String mobilePaymentCode, String email, String deliveryMethod)
			throws IOException, PxException, PxInvalidTokenException {

		JSONObject data = new JSONObject();
		JSONObject resultJSON = null;

		// The reply is returned as raw JSON. The caller has to inspect "result" itself, because no
		// success check is made here.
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
	 * Returns null when the server's result is not "success". After a JSON parse error, it returns
	 * whatever rewards value had been set, which is null if parsing failed.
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
	 * This branded variant returns the raw reply without checking "result". Token errors are
	 * retried once after a refresh, and otherwise only logged.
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
	 * Returns the raw server reply. Token and other errors are logged rather than thrown, so the
	 * result may be null.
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
	 * Returns null, not an empty list, when the reply has no "locations" array or the array is
	 * empty. Every failure is rethrown as PxException, carrying the raw reply when one was
	 * received.
	 */
	@Override
	public List<Store> getFavStores(Context context, String cardNumber)
			throws PxException {
		List<Store> stores = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = RestClient.getFavStoresRestClient(context, this.url,
					this.merchantId, this.version, cardNumber);

			// optJSONArray returns null instead of throwing when "locations" is missing or is not
			// an array.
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
	 * A successful reply's "authorizationGrant" is stored as the third-party refresh token for the
	 * token's printed card number. The olo SSO flow reads this value back later.
	 */
	@Override
	public JSONObject requestAuthGrant(Context context, String c_id, String link)
			throws PxException, Exception {

		JSONObject jsonObject = null;
		try {
			jsonObject = RestClient.requestAuthGrant(context, url, version,
					merchantId, c_id, clientId, clientSecret,
					getAccessToken(), tokenInfo.getScope(), getUsername());
		} catch (PxInvalidTokenException e2) {
			e2.printStackTrace();
			try {
				refreshToken(context, getCardNumber());
				jsonObject = RestClient.requestAuthGrant(context, url, version,
						merchantId, c_id, clientId, clientSecret,
						getAccessToken(), tokenInfo.getScope(), getUsername());
			} catch (PxInsufficientTokenScopeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e2.printStackTrace();
			}
		} catch (PxInsufficientTokenScopeException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String result = JSONUtil.optString(jsonObject, "result");

		// Anything other than a case-insensitive "success" result, including a missing result, is
		// thrown as PxException with the server's errorMessage.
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
	 * Exchanges the stored authorization grant for an access token using the authorization_code
	 * grant with anonymous authentication. The refresh token in the reply then replaces the stored
	 * grant for the next call.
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
		// Clears the cached expiration time before the exchange.
		expirationTime = null;

		try {

			requestObj = new JSONObject();
			requestObj.putOpt("authentication", "anonymous");
			requestObj.putOpt("grant_type", "authorization_code");
			// The client_id carries the merchant and client type code as suffixes. For example,
			// client "abc", merchant 12 and type "X" give "abc;mid=12;ctc=X".
			requestObj.putOpt("client_id", clientId + ";mid=" + merchantId
					+ ";ctc=" + clientTypeCode);
			requestObj.putOpt("client_secret", clientSecret);
			requestObj.putOpt("merchantId", merchantId);
			requestObj.putOpt("scope", "user_read user_write account_read account_write");
			requestObj.putOpt("code", tempRefreshToken);
			requestObj.putOpt("redirect_uri", redirect_uri);

			jsonObject = RestClient.oloRequestGuestToken(context, url, version,
					requestObj.toString());

			String result = JSONUtil.optString(jsonObject, "result");
			// Only an explicit "failure" or a missing result is rejected here. Any other result
			// value passes through to the "error" check below.
			if (result == null || result.equalsIgnoreCase("failure")) {
				String errorMessage = JSONUtil.optString(jsonObject,
						"errorMessage");
				throw new PxException(errorMessage, jsonObject.toString());
			}
			String error = JSONUtil.optString(jsonObject, "error");
			// An OAuth-style "error" field is treated as a failure even when "result" did not say
			// failure.
			if (error != null) {
				throw new PxException(error, jsonObject.toString());
			}

			TokenInfo oloTokenInfo = TokenInfoJSON.fromJSON(jsonObject);
			// The grant is single-use in this flow, so the new refresh token is saved before the
			// access token is returned.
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
	 * Requests an olo guest token using the current first-party access token instead of a stored
	 * grant. Nothing is persisted here, and only the access token is returned.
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
			// client_secret is included only when it is non-empty.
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
	 * Retries once after refreshing the token. Returns null if the reply is null, and throws
	 * PxException for any result other than "success".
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

		// getJSONObject throws JSONException if "details" is missing. The opt-in time is read from
		// the top level of the reply, not from "details".
		JSONObject detailsJSON = jsonObject.getJSONObject("details");
		surveyDetails = SurveyDetailsJSON.fromJSON(detailsJSON);
		surveyDetails.setOptedInDateTime(JSONUtil.optString(jsonObject, "optedInDatetime"));

		return surveyDetails;
	}

	/**
	 * Retries once after refreshing the token. getString requires a "result" field to be present,
	 * and any value other than "success" is thrown with the server's errorMessage.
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
	 * The request always uses this instance's card number. The printedCardNumber argument is
	 * passed only to ProgramJSON when the program is built.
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
			e.printStackTrace();
		}
		catch (PxInvalidTokenException e) {
			refreshToken(context, getCardNumber());
			try {
				jsonObject = RestClient.getSaleConfigForAccount(context, getUrl(), getVersion(),
						getMerchantId(), getClientId(), getClientSecret(), getAccessToken(), getCardNumber());
			} catch (PxException e1) {
				e1.printStackTrace();
			} catch (PxInvalidTokenException e1) {
				e1.printStackTrace();
			}
		}
		catch (PxInsufficientTokenScopeException e) {
			e.printStackTrace();
		}

		// Reached only after the calls above. Errors from them are logged rather than rethrown, so
		// jsonObject is unset whenever both attempts failed.
		if (!jsonObject.optString("result").equals("success")) {
			throw new PxException(jsonObject.optString("errorMessage"),
					jsonObject.toString());
		}

		program = ProgramJSON.fromJSON(jsonObject.optJSONObject("program")
				, context, printedCardNumber);

		return program;
	}
}
