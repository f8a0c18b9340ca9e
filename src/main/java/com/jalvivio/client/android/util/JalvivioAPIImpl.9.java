package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AddPaymentRequest;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.api.PaymentCardJSON;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAuthFields;
import com.jalvivio.client.android.api.SubscriptionRequestFeilds;
import com.jalvivio.client.android.api.UnsubcriptionAuthMethod;
import com.jalvivio.client.android.api.UpdatePaymentCardResponse;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.CheckinShortCardNumber;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.AccountInformationJSON;
import com.jalvivio.client.android.json.AutoRechargeStatusJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.SubcriptionAccountInfoJSON;
import com.jalvivio.client.android.json.TokenInfoJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Jalvivio API calls over RestClient. The auto-recharge and card-auth lookups
 * retry once after a token refresh. The other calls send the current access token as is.
 */
public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {


	private final String url;
	private final String merchantId;
	private final String version;
	private final String clientId;
	private final String clientSecret;
	private Date expirationTime;

	@Override
	public int describeContents() {
		// Returns 0 because no special objects such as file descriptors are flattened into the
		// parcel.
		return 0;
	}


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
			// getAccessToken() is called again here so the retry sends the refreshed token. A
			// second PxInvalidTokenException from this call is not caught and goes to the caller.
			json = RestClient.getAutoRechargeStatus(context, getUrl(),
					getVersion(), getCardNumber(), getAccessToken(),getMerchantId(),getClientId(),getClientSecret());
		}

		// A null reply gives a null status rather than an exception, so callers must check for
		// null.
		if (json == null)
			return null;

		String result = json.getString("result");

		// The "success" match is case-sensitive here, unlike the equalsIgnoreCase check in
		// getAccountInformationWithCardAuth.
		if (!result.equals("success")) {
			throw new PxException(json.getString("errorMessage"), json.toString());
		} else {
			status = AutoRechargeStatusJSON.fromJSON(json);
		}

		return status;
	}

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


	@Override
	public AccountInformation getAccountInformationWithCardAuth(Context context,
			String authToken, String cardNumber) throws IOException,
			PxException, PxInvalidTokenException {
		AccountInformation information = null;
		JSONObject json = null;

		try {
			json = RestClient.getAccountInformationWithCardAuth(context,
					getUrl(), getVersion(),getMerchantId(), cardNumber,authToken);

			// Parsing happens inside the try so that a JSONException becomes a PxException
			// carrying the raw reply.
			information = AccountInformationJSON.fromJSON(json);
		} catch (PxInvalidTokenException exc) {
			try {
				// attempt a single token refresh and retry
				refreshToken(context, getCardNumber());
				// The authToken argument is sent unchanged on the retry. The refresh only affects
				// the stored token.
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

		// The reply is parsed before its result is checked, but any result other than "success"
		// (in any case) still throws. A missing result also throws.
		String result = JSONUtil.optString(json, "result");

		if (result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = JSONUtil.optString(json, "errorMessage");

			throw new PxException(errorMessage, json.toString());
		}

		return information;
	}

	@Override
	public String applyVisitCode(Context context, String printedCardNumber,
			String visitCode) {
		JSONObject applyVisitCodeJSON = new JSONObject();
		JSONObject json = null;
		try {
			// putOpt leaves out a key whose value is null. With no access token or client id, the
			// request is sent without those fields.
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
		} catch (Exception e) {

		}
		return json.toString();
	}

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
		return saleConfigJSON.toString();
	}

	@Override
	public String calculatePrice(Context context, CalculatePrice calculatePrice,
			String cardTemplateCode) {
		JSONObject calculatePriceJSON = null;
		try {

			calculatePrice.setMerchantId(merchantId);
			// A non-numeric cardTemplateCode throws NumberFormatException, which the generic
			// handler below catches.
			calculatePrice.setCardTemplateCode(Integer.valueOf(cardTemplateCode));
			calculatePriceJSON = RestClient.calculatePriceGuest(context,
					getUrl(), getVersion(),calculatePrice);
			Log.e("Submit Response", "" + calculatePriceJSON);
		} catch (Exception e) {

		}
		return calculatePriceJSON.toString();
	}

	@Override
	public String executeSale(Context context, ExecuteSale executeSale, String cardTemplateCode) {
		JSONObject executeSaleJSON = null;
		try {

			// Here merchantId is parsed into an Integer, while calculatePrice passes it on as a
			// string.
			executeSale.setMerchantId(Integer.valueOf(merchantId));
			executeSale.setCardTemplateCode(Integer.valueOf(cardTemplateCode));
			executeSaleJSON = RestClient.executeSaleGuest(context,
					getUrl(), getVersion(),executeSale);
			Log.e("Submit Response", "" + executeSaleJSON);
		} catch (Exception e) {

		}
		return executeSaleJSON.toString();
	}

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
		return creditCardJSON.toString();
	}


	@Override
	public String ssoAccessTokenForLoginFinger(Context context,
			String printCardNumber, String clientId, String clientSecret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		PxDatabase db = new PxDatabase(context);
		String refreshToken = db.getSingleSsoRefreshTokenForFinger(printCardNumber);

		// With no stored refresh token, this fails before any network call.
		if (refreshToken == null) {
			Log.e(this.toString(), "failed to find sso token in the db!");
			throw new PxException("SSO Refresh Token not found", null);
		}

		// Clearing the expiry first means a failed refresh leaves no stale expiry time behind.
		expirationTime = null;
		JSONObject request = null, response = null;

		try {
			request = new JSONObject();
			request.putOpt("authentication", "anonymous");
			request.putOpt("grant_type", "refresh_token");
			request.putOpt("client_id", clientId);
			request.putOpt("client_secret", clientSecret);
			request.putOpt("merchantId", merchantId);
			// The token requested this way carries only read scopes.
			request.putOpt("scope", "user_read account_read");
			request.putOpt("refresh_token", refreshToken);


			response = RestClient.requestGuestToken(context, url, version, request.toString());

			// The presence of an "error" field is taken as failure, whatever else the reply holds.
			String error = JSONUtil.optString(response, "error");

			if (error != null) {
				throw new PxException(error, response.toString());
			}
			TokenInfo tokenInfo = TokenInfoJSON.fromJSON(response);

			// The new refresh token replaces the stored one before the access token is returned,
			// so the next fingerprint login uses it.
			db.setSingleSsoRefreshToken(printCardNumber, tokenInfo.getRefreshToken());

			return tokenInfo.getAccessToken();
		} catch (JSONException exc) {
			// The raw reply is attached only when one was received.
			throw new PxException(exc.getMessage(), response == null ? null : response.toString());
		}
	}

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

			// The request goes through RestClient's own parameters. The subSubRestJSON object
			// built above is not what gets sent.
			SubscriptionAccountInfo Subscriptioninfo = SubcriptionAccountInfoJSON
					.fromJSON(RestClient.getaccountsubcriptionInfo(context,
							getUrl(), getVersion(), getMerchantId(), getCardNumber() ,getAccessToken(), getClientId(), getClientSecret()));
			return Subscriptioninfo;
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			exc.printStackTrace();
		} catch (PxException e) {
			e.printStackTrace();
		}
		// JSON, scope and Px failures all end here as null. IOException and
		// PxInvalidTokenException still propagate.
		return null;
	}

	@Override
	public JSONObject getUpdatePaymentInfo(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject subUnSubRestJSON = new JSONObject();
		JSONObject json = null;
		try {

			List<String> updatePaymentList = new ArrayList<String>();
			updatePaymentList.clear();
			// defaultUsages always holds exactly one entry, the subscription from
			// subscriptionAuthFields.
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

			// Unlike the other subscription calls, this request carries no "authentication" field.
			json = RestClient.unSubscribe(context, url, version,
					subUnSubRestJSON.toString());
			Log.e("Submit Response", "" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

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

			// This is read before the null check below.
			String result = JSONUtil.optString(json, "result");
			if (json != null) {
				// Only a result equal to "failed" (ignoring case) skips parsing. Any other value
				// is parsed as a card list.
				if (!result.equalsIgnoreCase("failed")) {
					response = PaymentCardJSON.fromJSON(json);
				} else {
					// On failure, the caller gets an otherwise empty response that holds only the
					// result string.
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
			// A parse error is only printed. The caller then gets the empty response created
			// above.
			e.printStackTrace();
		}
		return response;
	}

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
			// putOpt keeps an empty string, so integrationDetail is always sent, as "".
			accountSubRestJSON.putOpt("integrationDetail", "");

			accountSubRestJSON.putOpt("access_token", getAccessToken());
			accountSubRestJSON.putOpt("client_id", getClientId());
			accountSubRestJSON.put("defaultUsages", subscriptionJsonArray);

			JSONObject paymentMethod = new JSONObject();
			// saveCard true asks for the new card to be stored so it can later be referenced by
			// savedCardCode.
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
			// As with the other POSTs, an "error" field turns the reply into a PxException.
			if (error != null) {
				throw new PxException(error, json.toString());
			}
		} catch (JSONException | PxInsufficientTokenScopeException exc) {
			throw new PxException(exc.getMessage(), json == null ? null
					: json.toString());
		}
		return json;
	}

	@Override
	public JSONObject postDeleteAddCard(Context context,
			SubscriptionAuthFields subscriptionAuthFields) throws IOException,
			PxException, PxInvalidTokenException {
		JSONObject json = null;
		try {
			JSONObject accountSubRestJSON = new JSONObject();

			accountSubRestJSON.putOpt("merchantId", merchantId);

			accountSubRestJSON.putOpt("printedCardNumber", getCardNumber());

			// The authentication mode and paymentMethodType come from the caller here instead of
			// being fixed strings.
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

			// The card number comes from the request fields, not from getCardNumber(), so
			// enrollment can target a card other than the stored one.
			subscriptionAccountRestJSON.putOpt("printedCardNumber",
					subscriptionRequestFeilds.getPrintedCardNumber());

			subscriptionAccountRestJSON.putOpt("authentication", "oauth");

			// storeCode is sent only when it is non-null and non-empty. Otherwise the key is left
			// out.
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


	@Override
	public JSONObject deleteAccount(Context context, String cardNumber)
			throws PxException {
		JSONObject json = null;

		// The token is read once. There is no refresh: an invalid token makes this return null.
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


	@Override
	public void deleteFingerPrintData(Context context) {
		PxDatabase db = new PxDatabase(context);
		try {
			db.deleteFingerprintData();
		} finally {
			// Closing in finally releases the database even if the delete throws.
			db.close();
		}
	}


	/**
	 * Orders check-ins by closing time, oldest first.
	 */
	public class ListComparator implements Comparator<CheckinShortCardNumber> {
		@Override
		public int compare(CheckinShortCardNumber checkins1,CheckinShortCardNumber checkins2) {
			// An entry with no closing time compares equal to any other entry, so its place after
			// sorting depends on the sort algorithm.
			if (checkins1.getClosingTime() == null || checkins2.getClosingTime() == null)
				return 0;
			Date recency1 = checkins1.getClosingTime(), recency2 = checkins2.getClosingTime();

			if (recency1.compareTo(recency2) < 0)
				return -1;
			if (recency1.compareTo(recency2) > 0)
				return 1;
			return 0;
		}
	}
}
