package com.jalvivio.client.android.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.GPMUserInformatioResponse;
import com.jalvivio.client.android.api.GPMUserModel;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.RequestBearerTokenResponse;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.Identity;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.json.Address2JSON;
import com.jalvivio.client.android.json.BearerTokenJSON;
import com.jalvivio.client.android.json.EnrollmentConfigJSON;
import com.jalvivio.client.android.json.GPMUserInfoJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.PaymentMethodJSON;
import com.jalvivio.client.android.json.UserInformationJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client-side implementation of JalvivioAPI that builds OAuth-style JSON requests from the
 * merchant and client credentials held here and the cached token, then sends them through
 * RestClient. Most calls retry exactly once after refreshing the token when the first attempt
 * reports an invalid token.
 */
public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {

	private final String					url;
	private final String					version;

	private final String					merchantId;
	private final String					clientId;
	private final String					clientSecret;


	/**
	 * Static, so every instance shares one Context. getTokenInfo depends on it being set before it
	 * runs.
	 */
	private static Context context;

	/**
	 * Cleared by deleteAllIdenties and loaded on demand by getTokenInfo. Each request reads the
	 * access token through getAccessToken when it builds the body.
	 */
	private TokenInfo						tokenInfo;


	@Override
	public JSONObject referral(Context context) throws PxException, PxInvalidInputsException {
		JSONObject jsonObject = new JSONObject();
		JSONObject response = null;
		JSONArray arr = null;
		try {
			// These six fields form the common body for the referral, recharge and auto-recharge
			// calls. Only the access token changes after a refresh.
			jsonObject.put("authentication", "oauth");
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("client_id", clientId);
			jsonObject.put("client_secret", clientSecret);
			// The JSON body is built before the retry, so the retry below sends this same access
			// token rather than the refreshed one.
			jsonObject.put("access_token", getAccessToken());
			jsonObject.put("printedCardNumber", getCardNumber());
			response = RestClient.referral(context, url, version, jsonObject.toString());
			Log.e("referrallink","referral"+response);
		} catch (PxInvalidTokenException e) {
			try {
				// Only one retry is made. A second invalid-token failure is caught by the general
				// Exception handler below and becomes a PxException.
				refreshToken(context, getCardNumber());
				response = RestClient.referral(context, url, version,
						jsonObject.toString());
			} catch (PxInsufficientTokenScopeException ce) {
				// Scope errors on the retry carry no response text, unlike the other failures.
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

		// Matched case-insensitively, so "SUCCESS" and "success" both count as success.
		String result = JSONUtil.optString(response, "result");

		// Case: Success
		if (result.equalsIgnoreCase("success")) {
			return response;
		}

		// Case: Invalid Inputs
		if (result.equalsIgnoreCase("invalidInputs")) {
			Map<String, List<String>> invalidInputs = new HashMap<String, List<String>>();
			// Assumes an invalidInputs result always carries errorsByField. If it is missing,
			// errors is null and the next line throws NullPointerException instead of a Px
			// exception.
			JSONObject errors = response.optJSONObject("errorsByField");
			// names() returns null for an empty object, so an empty errorsByField also fails
			// before the loop runs.
			JSONArray nameArray = errors.names();
			try {
				for (int i = 0; i < nameArray.length(); i++) {
					List<String> errorMessage = new ArrayList<String>();
					// Each field maps to an array of messages, for example {"amount":["too
					// low","required"]} becomes amount -> [too low, required].
					arr = errors.getJSONArray(nameArray.getString(i));
					for (int j = 0; j < arr.length(); j++) {
						errorMessage.add(arr.getString(j));
					}
					invalidInputs.put(nameArray.getString(i), errorMessage);
				}
				// This is thrown inside the try, but only JSONException is caught there, so the
				// invalid-inputs exception reaches the caller unchanged.
				throw new PxInvalidInputsException(invalidInputs);
			} catch (JSONException e) {
				throw new PxException(e.getMessage(), e.toString());
			}
		}

		// Case: Other Error
		throw new PxException(JSONUtil.optString(response, "errorMessage"), response.toString());
	}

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
			// A null amount makes JSONObject.put remove the key rather than write null, so the
			// request then has no amount at all.
			jsonObject.put("amount", amount);
			jsonObject.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
			jsonObject.put("address", Address2JSON.toJSON(addressObject));
			response = RestClient.recharge(context, url, version, jsonObject.toString());
        }catch (PxInvalidTokenException e) {
			try {
				// Refresh the token
				refreshToken(context, getCardNumber());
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

	@Override
	public JSONObject autoRechargeEnabled(Context context, Double autoamount,
			Double threshold, PaymentMethod paymentMethod,
			com.jalvivio.client.android.api.Address2 addressObject)
			throws PxException {
		// Unlike recharge, this method returns the raw response without checking its result field,
		// and it has no invalid-inputs branch.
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
				// This is the only retry that swaps in the refreshed access token before sending
				// again.
				jsonObject.put("access_token", getAccessToken());
				response = RestClient.autoRechargeEnable(context, url, version,
						jsonObject.toString());
			} catch (Exception e1) {
				// The original invalid-token message is rethrown here, not the message from the
				// retry's own failure.
				throw new PxException(e.getMessage(), null);
			}
		}
		return response;

	}

	@Override
	public JSONObject getMyMessages(Context context, String typeofuser)
			throws PxException {
		JSONObject response = null;
		try {
			// Request parameters are passed as arguments instead of a JSON body, so each
			// getAccessToken call already picks up the refreshed token on retry.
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
		// May return null only if RestClient returns null, since no result check is done here.
		return response;
	}

	@Override
	public JSONObject deleteMessage(Context context, String typeofuser,long messageId)
			throws PxException {
		JSONObject response = null;

		try {
			// The message id is sent as its decimal string, for example 42 becomes "42".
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

	@Override
	public TokenInfo getTokenInfo() {
		// Cached path: returns without touching the database or the network.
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

	@Override
	public List<Store> getStoresByStoreGroup(Context ctx, String storegroup)
			throws PxException {
		JSONObject response = null;
		try {
			// Public lookup: this call sends no access token and does no refresh retry.
			response = RestClient.getStoreByStore(ctx, url, merchantId,
					version, storegroup);
			JSONArray storeResponseObj = response.optJSONArray("locations");
			// A missing or empty locations array gives null, not an empty list, so callers must
			// check for null.
			if (storeResponseObj == null || storeResponseObj.length() == 0) {
				return null;
			}
			List<Store> stores = new ArrayList<Store>();
			for (int i = 0; i < storeResponseObj.length(); i++) {
				stores.add(LocationJSON.fromJSON(storeResponseObj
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

	@Override
	public Store getStoresByStoreExternalNumber(Context ctx,
			String exernalStoreNo) throws PxException {
		JSONObject response = null;
		// If RestClient returns null, the caller gets an empty Store rather than null.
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
				// response.toString() here and below assumes the response is non-null when JSON
				// parsing fails. A null response would throw NullPointerException instead.
				throw new PxException(e1.getMessage(), response
						.toString());
			}
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		} catch (JSONException e) {
			throw new PxException(e.getMessage(), response.toString());
		}
		// A non-empty errorMessage overrides the parsed user information, even when parsing
		// succeeded.
		String errorMsg = JSONUtil.optString(response, "errorMessage");
		if (errorMsg != null && !errorMsg.isEmpty()) {
			throw new PxException(errorMsg, response.toString());
		}

		return userInformation;
	}

	@Override
	public RequestBearerTokenResponse postBearerToken(Context ctx)
			throws IOException {
		JSONObject response = null;
		RequestBearerTokenResponse brearerToken = null;
		try {
			// All failures are swallowed and null is returned, so a null result is the only signal
			// that the call failed.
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

	@Override
	public GPMUserInformatioResponse getGPMUserInformation(Context ctx,
			String bearerToken, String accountKey) throws IOException {
		JSONObject response = null;
		GPMUserInformatioResponse gpmUser = null;
		try {
			response = RestClient
					.getGPMUserInformation(ctx, bearerToken, accountKey);
			// All failures are swallowed, so a null result covers both network and parse errors.
			gpmUser = GPMUserInfoJSON.fromJSON(response);
		} catch (IOException e) {
		} catch (PxException e) {
		} catch (JSONException e) {
		} catch (PxInsufficientTokenScopeException e) {
		} catch (PxInvalidTokenException e) {
		}
		return gpmUser;
	}

	@Override
	public JSONObject postVerifyAgeGPM(Context ctx, GPMUserModel gpmUserModel,
			String bearerToken) throws IOException {
		JSONObject response = null;
		try {
			// Returns null on any failure. There is no retry because the bearer token is supplied
			// by the caller.
			response = RestClient.postVerifyAgeGPM(ctx, gpmUserModel,
					bearerToken);
		} catch (IOException e) {
		} catch (PxException e) {
		} catch (PxInsufficientTokenScopeException e) {
		} catch (PxInvalidTokenException e) {
		}

		return response;

	}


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

				// The request is rebuilt after the refresh so that it carries the new access
				// token.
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

		// Returns null when the response has no email field, or whatever JSONUtil.optString yields
		// for a missing key.
		email = JSONUtil.optString(response, "email");

		return email;
	}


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
				// PxException is rethrown as is so its response text is kept. It is listed before
				// the general Exception catch, which would otherwise wrap it.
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
			// A missing result key throws JSONException. Any result other than exactly "success"
			// returns null with no exception, and this comparison is case-sensitive, unlike the
			// other methods.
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


	@Override
	public JSONObject addreferral(Context context,String emailAddress,List<String> stringarray,
			String message, String referralTemplate)
			throws PxException, PxInvalidInputsException {
		JSONObject jsonObject = new JSONObject();
		JSONObject response = null;
		JSONArray nameArray = null;
		// A null list sends an empty emails array rather than leaving the key out.
		JSONArray arrayValues = new JSONArray();
		if(stringarray!=null){
			for (int i = 0; i < stringarray.size(); i++) {
				arrayValues.put(stringarray.get(i));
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
			// String.valueOf gives the same text as toString here because jsonObject is never
			// null.
			response = RestClient.addreferral(context, url, version, String.valueOf(jsonObject));
		} catch (PxInvalidTokenException e) {
			try {
				refreshToken(context, getCardNumber());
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
					// arrayValues is reused to hold each field's error messages. The request array
					// is no longer needed at this point.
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

	@Override
	public void deleteIdentity(Context ctx) {
		PxDatabase database = new PxDatabase(ctx);
		try {
			// Matches the stored identity by both the current username and card number. If nothing
			// matches, nothing is deleted.
			Identity identity = database.getIdentity(getUsername(), getCardNumber());
			if (identity != null) {
				database.deleteIdentity(identity);
			}
		} finally {
			// The database is always closed, even when the lookup or delete throws.
			database.close();
		}
	}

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

	@Override
	public void deleteAllIdenties(Context ctx) {
		PxDatabase database = new PxDatabase(ctx);
		try {
			database.deleteAllIdentities();
			// Clearing the cache makes the next getTokenInfo reload from storage, which now holds
			// no identities.
			tokenInfo = null;
		} finally {
			database.close();
		}
	}

}
