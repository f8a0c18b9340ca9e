package com.jalvivio.client.android.util;

import android.content.Context;
import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.json.AccountFieldsJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.UserFieldsJSON;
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
 * Implements the API calls against the REST client for one merchant, url and version. The client
 * id and secret are sent in registration requests, both as top-level fields and inside
 * "integrationIdentifier".
 */
public class JalvivioAPIImpl implements JalvivioAPI, android.os.Parcelable {
    private TokenInfo regTokenInfo;
    private final String merchantId;
    private final String url;
    private final String version;
    private final String clientId;
    private final String clientSecret;

    @Override
    public List<Store> locationsForStateProvinceList(final Context context, final double lat, final double lng, final Long maxResults, final String stateProvince, final String country) throws IOException, PxException {
        // Make the call, handling token refresh and retry as necessary
        JSONObject responseJs = null;
        try {
            try {
                responseJs = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, maxResults, stateProvince, country);
            } catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
                // Only one retry is made. If the refreshed token is also rejected, that second
                // PxInvalidTokenException falls through to the general catch.
                this.refreshToken(context, this.getCardNumber());
                responseJs = RestClient.getLocationsForStateProvince(context, this.url, this.version, this.merchantId, maxResults, stateProvince, country);
            }
        } catch (final PxException e) {
            // PxException is rethrown as is, so it is not wrapped a second time by the general
            // Exception catch below.
            throw e;
        } catch (final PxInsufficientTokenScopeException e) {
            // A scope failure is turned into a PxException that keeps the server response, if
            // there is one.
            throw new PxException(e.getMessage(), e.getResponse() == null ? null : e.getResponse());
        } catch (final Exception e) {
            // Any other failure, including one from the retried call after a token refresh,
            // becomes a PxException that carries no response body.
            throw new PxException(e.getMessage(), null);
        }

        // Parse the response; may be success and empty result or failure
        List<Store> locations = null;
        try {
            final JSONArray locationsArr = responseJs.optJSONArray("locations");
            if (locationsArr == null || locationsArr.length() == 0) {
                String result = JSONUtil.optString(responseJs, "result");
                // A missing "result" counts as a failure, the same as an explicit "failure".
                if (result == null || result.equalsIgnoreCase("failure")) {
                    throw new PxException(JSONUtil.optString(responseJs, "errorMessage"), responseJs.toString());
                }
                // A success with no locations returns null, not an empty list. Callers must check
                // for null.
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
                    // Stores without coordinates are kept in the list, but their distance is never
                    // set.
                    if (store.getLatitude() != null && store.getLongitude() != null) {
                        Location locationA = new Location("point A");
                        locationA.setLatitude(lat);
                        locationA.setLongitude(lng);

                        Location locationB = new Location("point B");
                        locationB.setLatitude(store.getLatitude());
                        locationB.setLongitude(store.getLongitude());

                        float meters = locationA.distanceTo(locationB);
                        // Meters are converted to miles. For example, 1609.34 m * 0.000621371192 ≈
                        // 1.0 mile.
                        double miles = (double) meters * 0.000621371192;

                        store.setDistance(miles);
                    }
                }
            }
        } catch (final JSONException e) {
            Log.e("JSONException", "" + e.toString());
            throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
		}

        // The result is checked again after parsing, so a response that has locations but a
        // missing or "failure" result still throws rather than returning the stores.
        final String result = JSONUtil.optString(responseJs, "result");
        if (result == null || result.equalsIgnoreCase("failure")) {
            throw new PxException(JSONUtil.optString(responseJs, "errorMessage"), responseJs.toString());
        }

        return locations;
    }

    @Override
    public List<Store> nearbyLocationsForPostalCode(final Context context, final String postalCode, final Double distance, final Long maxResults, final String country) throws IOException, PxException {
        // Make the call, handling token refresh and retry as necessary
        JSONObject responseJs = null;
        try {
            try {
            	responseJs = RestClient.getNearbyLocationsForPostalCode(context, this.url, this.version, this.merchantId, postalCode, distance, maxResults, country);
                // A body that mentions "invalid_postal_code" is turned into a PxException here, so
                // the outer PxException catch rethrows it unchanged instead of parsing it as a
                // location list.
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
            	// Unlike the state or province lookup, an empty list returns null here without
            	// looking at "result".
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

    @Override
    public String register(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException, PxEmailRegistrationException, EnrollmentFailureException {
        // A false flag selects the OAuth path, which sends the current card number and access
        // token.
        return this.doRegister(context, false, userFields, accountFields, enforceUniqueFields, null);
    }

    @Override
    public String editAccount(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException {
        return this.doEditAccount(context, false, userFields, accountFields, enforceUniqueFields, null);
    }

    @Override
    public String createAndRegister(final Context context, final UserFields userFields, final AccountFields accountFields, final List<String> enforceUniqueFields, final String cardTemplateCode) throws IOException, PxException, PxUniquenessException, PxInvalidInputsException, PxInvalidTokenException, PxEmailRegistrationException, EnrollmentFailureException {
        // A true flag selects the anonymous path, which creates a card from cardTemplateCode.
        return this.doRegister(context, true, userFields, accountFields, enforceUniqueFields, cardTemplateCode);
    }

    /**
     * Builds the request for either path, sends it, and maps each "result" value either to
     * success, which stores tokens and returns the card number, or to a specific exception.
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
            identifiers.putOpt("identifier", this.clientId);
            identifiers.putOpt("secret", this.clientSecret);
            callArgs.putOpt("integrationIdentifier", identifiers);

            JSONArray enforceUniqueFieldsJs = new JSONArray();
            if (enforceUniqueFields != null) {
                for (final String uniqueField : enforceUniqueFields) {
                    enforceUniqueFieldsJs.put(uniqueField);
                }
            }
            // The key is always sent. A null list is sent as an empty array.
            callArgs.put("enforceUniqueFields", enforceUniqueFieldsJs);

            if (anonymous) {
                // The anonymous path sends no access token, so it has no refresh and retry.
                responseJs = RestClient.postCreateAndRegister(context, this.url, this.version, callArgs.toString());
            } else {
                try {
                    responseJs = RestClient.postRegister(context, this.url, this.version, callArgs.toString());
                } catch (final PxInvalidTokenException e) { // invalid token, refresh and try again
                    try {
						this.refreshToken(context, this.getCardNumber());
						// callArgs still holds the rejected token. putOpt replaces it with the
						// refreshed one before the request is sent again.
						callArgs.putOpt("access_token", this.getAccessToken());
						responseJs = RestClient.postRegister(context, this.url, this.version, callArgs.toString());
					} catch (final PxInsufficientTokenScopeException e2) {
						// The message comes from the original invalid-token exception, not from
						// the scope exception.
						throw new PxException(e.getMessage(), null);
					}
                } catch (final PxInsufficientTokenScopeException e) {
                    throw new PxException(e.getMessage(), null);
                }
            }

            final String result = JSONUtil.optString(responseJs, "result");
            final String error = JSONUtil.optString(responseJs, "errorMessage");

            // Without a "result" the response is reported through its "error" field instead of
            // "errorMessage".
            if (result == null) {
                throw new PxException(JSONUtil.optString(responseJs, "error"), responseJs.toString());
            }

            if (result.equals("success") || result.equals("cardCreatedSuccess")) { // success
                // The registration token is cleared before the new OAuth tokens are stored and the
                // identity is updated.
                regTokenInfo = null; 
                this.fillTokenInfo(responseJs.optJSONObject("oauthTokens"));
                this.updateIdentity(context, true);
            } else if (result.equals("cardCreatedEmailVerificationRequired")) {
                throw new PxEmailRegistrationException("cardCreatedEmailVerificationRequired");
            } else if (result.equals("EnrollmentFailure")) {
              	throw new EnrollmentFailureException("EnrollmentFailure",error);
            } else if (result.equals("uniquenessConflict")) { // uniqueness error
                JSONArray conflictingArr = responseJs.getJSONArray("conflictingFields");
                // Only the first conflicting field name is reported, even when several are listed.
                throw new PxUniquenessException(conflictingArr.getString(0));
            } else if (result.equals("invalidInputs")) { // invalid inputs
                final Map<String, List<String>> errorByFieldMap = new HashMap<String, List<String>>();
                errorsByField = responseJs.optJSONObject("errorsByField");
                // Each field named in "errorsByField" maps to all of its messages. A missing
                // "errorsByField" ends with an exception here instead of PxInvalidInputsException.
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
            	
                String form = "";
                // "responseMessage" is preferred. "errorMessage" is used when it is absent or
                // empty, and the message is empty when neither is present.
                form = responseJs.optString("responseMessage","");
                if (TextUtils.isEmpty(form)){
                	form = responseJs.optString("errorMessage","");
                }
                throw new PxException(form, responseJs.toString());
            }

            // Reached only on success, after the new tokens are stored. Every other result throws
            // above.
            return this.getCardNumber();
        } catch (final JSONException e) {
            throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
    	} catch (final PxEmailRegistrationException e) {
            throw new PxEmailRegistrationException("cardCreatedEmailVerificationRequired");
        } catch (final EnrollmentFailureException e) {
            // Re-read the error message from the raw response
            String errorMessage = "";
            try {
                catchjson = new JSONObject(responseJs.toString());
                errorMessage = catchjson.optString("errorMessage");
            } catch (final JSONException e1) {
                e1.printStackTrace();
            }
            throw new EnrollmentFailureException("EnrollmentFailure", errorMessage);
        }
    }

    @Override
	public String createAndEdit(final Context context,
			final UserFields userFields, final AccountFields accountFields,
			final List<String> enforceUniqueFields, final String cardTemplateCode)
			throws IOException, PxException, PxUniquenessException,
			PxInvalidInputsException, PxInvalidTokenException {
		JSONObject responseJs = null;
		
		try {
			final JSONObject callArgs = new JSONObject();
            // This is always anonymous. An access token is added only on the retry after a token
            // refresh.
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
					// On the first attempt the request has no "access_token", so this adds the
					// refreshed token rather than replacing one.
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
                this.fillTokenInfo(responseJs.optJSONObject("oauthTokens"));
                this.updateIdentity(context, true);
                // Unlike doRegister, this also updates the default identity and leaves
                // regTokenInfo as it is.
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
                // Only "responseMessage" is used here, with no fallback to "errorMessage".
                throw new PxException(responseJs.optString("responseMessage"), responseJs.toString());
            }
            // Account information is loaded only after a successful result. Every other branch has
            // already thrown.
            this.getAccountInformation(context);
			return this.getCardNumber();
		} catch (final JSONException e) {
			throw new PxException(e.getMessage(), responseJs != null ? responseJs.toString() : null);
		}

	}


}
