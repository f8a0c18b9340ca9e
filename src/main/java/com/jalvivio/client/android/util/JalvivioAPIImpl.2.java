package com.jalvivio.client.android.util;

import android.content.Context;
import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.PaymentMethod;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.json.AccountInformationJSON;
import com.jalvivio.client.android.json.CheckinReplyJSON;
import com.jalvivio.client.android.json.CoordinatesJSON;
import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.json.LocationJSON;
import com.jalvivio.client.android.json.PaymentMethodJSON;
import com.jalvivio.client.android.json.RegionDefinitionsJSON;
import com.jalvivio.client.android.json.RegionJSON;
import com.jalvivio.client.android.json.SavedCreditCardResponsePaymentMethodJSON;
import com.jalvivio.client.android.rest.RestClient;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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
 * API to abstract some of the REST calls.
 * <p>
 * Actual REST communication is handled by the {@link RestClient} class.
 */
public class JalvivioAPIImpl implements JalvivioAPI, Parcelable {
	private final String url;
	private final String version;
	private final String merchantId;
	private final String clientId;
	private final String clientSecret;
	private Date expirationTime;

	/**
	 * Posts a check-in for the current card and caches the short card number it returns. Throws
	 * PxAlreadyCheckedInException when the server reports an existing check-in.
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
			// storeCode is sent only when a store is given and its string form is non-empty.
			// Otherwise the server chooses the location.
			if (store != null && !TextUtils.isEmpty(store.toString()))
				request.putOpt("storeCode", store.getCode());
			request.putOpt("username", this.getUsername());
			request.putOpt("printedCardNumber", this.getCardNumber());
			// The pattern includes a numeric zone offset such as "+0000" or "-0500", so the server
			// gets an unambiguous instant.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
			request.putOpt("checkinTime", sdf.format(new Date()));
			JSONObject mParObject = new JSONObject();
			mParObject.putOpt("printedCardNumber", this.getCardNumber());
			request.putOpt("account", mParObject);
            try {
                response = RestClient.postCheckin(context, url, this.version, request.toString());
            } catch (PxInvalidTokenException e) {
                // Retried once after refreshing the token. access_token must be written again
                // because the request was built with the old token.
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
			final String result = JSONUtil.optString(response, "result");
			if (!result.equals("success")) {
				final String errorCode = JSONUtil.optString(response, "errorCode");
				String errorMessage = JSONUtil.optString(response, "errorMessage");
				// Recovers any cached short card number so the caller can still show it. Lookups
				// without a store use the "corp" key.
				if (errorCode.equalsIgnoreCase("checkin.already_checked_in")) {
					PxDatabase db = new PxDatabase(context);
					ShortCardNum scd = null;
					if(store!=null)
						scd = db.getShortCardNum(this.getCardNumber(), store.getCode());
					else
						scd = db.getShortCardNum(this.getCardNumber(), "corp");
					db.close();
					String shortCardNumber = null;
					Date expirationTime = null;
					// A cached entry is passed on only while it has not expired. If it has
					// expired, both values in the exception stay null.
					if (scd!=null && !scd.expirationTime.before(new Date())) {
						shortCardNumber = scd.shortCardNum;
						expirationTime = scd.expirationTime;
					}
					throw new PxAlreadyCheckedInException(errorMessage, shortCardNumber, expirationTime);
				} else {
					throw new PxException(errorMessage, response.toString());
				}
			}

			final CheckinReply checkinReply = CheckinReplyJSON.fromJSON(response);
			if (checkinReply.getShortCardNumber() != null) {
				PxDatabase db = new PxDatabase(context);
				// This is the fallback expiry, 30 minutes from now. It is used only if the
				// server's expiration time cannot be parsed with the check-in date pattern.
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.MINUTE, 30); // in case we can't read the time
				Date expirationTime = null;
				try {
					expirationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse(checkinReply.getExpirationTime());
				} catch (ParseException e) {
					expirationTime = cal.getTime();
					Log.e("PXAPI", "Unable to parse expiration time. Assuming 30 minutes.");
				}
				// The short card number is stored under the store code from the reply, not the
				// requested store, so later lookups must use that code.
				db.setShortCardNum(this.getCardNumber(), checkinReply.getStoreCode(),
						checkinReply.getShortCardNumber(), expirationTime);
				// Without a store, the pay-by-mobile flag is recorded as false.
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
	 * Fetches the saved card for the current card number. The token is refreshed and the call
	 * retried once on an invalid token.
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
			// "savedCard" is read before "result" is checked. A failed response without that key
			// therefore surfaces as a JSON error rather than the server's errorMessage.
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
		String result = JSONUtil.optString(response, "result");
		// A missing or non-"success" result becomes a PxException carrying errorMessage and the
		// raw response.
		if (result == null || !result.equalsIgnoreCase("success")) {
			String errorMessage = null;
			errorMessage = JSONUtil.optString(response, "errorMessage");
			throw new PxException(errorMessage, response.toString());
		}
		return savedCreditCardResponsePaymentMethod;
	}

	/**
	 * Reloads the card with the given amount and payment method. Returns the raw response on
	 * success.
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
			// If amount is null, JSONObject.put removes the "amount" key rather than sending a
			// null value.
			request.put("amount", amount);
			request.put("paymentMethod", PaymentMethodJSON.toJSON(paymentMethod));
			try {
					response = RestClient.recharge(context, url, version, request.toString());
				
			} catch (PxInvalidTokenException e) {
				// The request still carries the access token it was built with. Only the card
				// number is passed to the refresh.
				try {
					refreshToken(context, getCardNumber());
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

			// A null response is reported as its own PxException, so the result checks below
			// always have a response.
			if (response == null) 
				throw new PxException("Server responded with null.", null);
			final String result = JSONUtil.optString(response, "result");
			if (!result.equalsIgnoreCase("success")) {
				// For "invalidInputs", errorsByField maps each field name to its list of messages.
				// For example, {"amount":["too low"]} becomes amount -> ["too low"].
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
	 * Loads account information. The token is refreshed and the call retried once on an invalid
	 * token.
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
			final String result = JSONUtil.optString(response, "result");
			if (result == null || !result.equalsIgnoreCase("success")) {
				try {
					String errorMessage = null;
					errorMessage = JSONUtil.optString(response, "errorMessage");

					// An errorMessage whose text is the literal "null" is treated as no message.
					if (errorMessage != null && !errorMessage.equalsIgnoreCase("null"))
						throw new PxException(errorMessage, response.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The guest pay-by-mobile flag follows the tier label: it is true only when the label
			// contains "UNREG'D". If the label is null, the flag is left unchanged.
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
	 * Loads region definitions. The token is refreshed and the call retried once on an invalid
	 * token.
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
		// The access token and card number are given by the caller, not taken from this instance.
		return doRegionEvent(context, accessToken, coords, regionEventType, region, cardNumber);
	}

	/**
	 * Returns the server's "message" field when the result is "success". Any other result,
	 * including a missing one, throws with the raw response.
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
	 * Lists stores near a point. Returns null, not an empty list, when the response has no
	 * locations or an empty array.
	 */
	@Override
	public List<Store> nearbyLocations(Context context, double latitude, double longitude, Double maxAge, Long maxResults, String maxRadius) throws IOException, PxException {
		JSONObject response = null;
		try {
			try {
				// The call carries no token, but an invalid-token error still triggers one refresh
				// and retry.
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
	 * Fetches one store by code. Its distance from the given point is set when both the point and
	 * the store have coordinates.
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

			// If the response is null, an empty Store is returned instead of null.
			Store store = new Store();
			if (response != null) {
				store = LocationJSON.fromJSON(response);
				
				// A latitude or longitude of exactly 0.0 is treated as "no position", so no
				// distance is set.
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
}
