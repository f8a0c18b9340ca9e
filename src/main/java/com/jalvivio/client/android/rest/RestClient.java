/*
 * Wraps a set of HTTP endpoints as static calls that each return the server's JSON object,
 * blocking until the response has been read. Public methods build either a query map for GET and
 * DELETE or a JSON string for POST. They attach client credentials either as a Basic Authorization
 * header, when a secret is given, or as a client_id value otherwise. They then hand off to get,
 * delete, post, postWithHeaders, getGPM or postGPM, which add identification headers built from
 * string resources and package info plus a header from addMore. execute sends every request, turns
 * 401 challenges and protocol failures into exceptions and parses the body. Its static switch
 * bool_account_info makes it copy response bodies into account_status for getAccountStatus.
 */
package com.jalvivio.client.android.rest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.api.GPMUserModel;
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.json.ExecuteSaleConfigJSON;
import com.jalvivio.client.android.util.Base64;
import com.jalvivio.client.android.util.Spec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Access to the Jalvivio REST API via HTTP.
 */
public class RestClient {

	/**
	 * Holds the platform release string; it is written as a side effect each time getMyVersion
	 * builds a header value.
	 */
	private static String myVersion;
	/**
	 * Switch that makes execute copy each response body into account_status. Several account and
	 * sale lookups set it to true before sending, and no code in this class sets it back to false.
	 * After the first such call, every later request through execute overwrites account_status,
	 * whatever its endpoint.
	 */
	private static boolean bool_account_info=false;
	/**
	 * Raw body of the latest response captured while bool_account_info is true, and null until
	 * then. It is stored before JSON parsing, so it can hold an error body or text that later
	 * fails to parse.
	 */
	private static String account_status = null;

	/**
	 * use to track the account status response
	 */
	public static String getAccountStatus(){
		// Reads the static capture written in execute, so the value reflects whichever captured
		// request finished last, not necessarily the caller's own.
		return account_status;
	}

	// Disable HTTP keep-alive on old platform versions
	static {
		// ECLAIR_MR1 is API level 7, so only devices at that level or below take this branch. The
		// property is process-wide and is set once when the class first loads, before any request
		// here can run.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Get the API version number from the package version name
	 *
	 * @return
	 */
	private static String getAPIVersionNumber(Context context) {
		// Starts empty, so a package lookup failure leaves an empty version segment in the
		// identity header rather than null.
		String versionJalvivio = "";
		try {
			versionJalvivio = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// Keeps everything before the last dot: "3.2.1" becomes "3.2" and "3.2" becomes "3". A
			// name with no dot makes lastIndexOf return -1, and substring then throws, which the
			// catch below does not handle because it covers only NameNotFoundException.
			versionJalvivio = versionJalvivio.substring(0,
					versionJalvivio.lastIndexOf("."));
		} catch (PackageManager.NameNotFoundException e) {
			// Only logs; the method then returns whatever was assigned, normally the empty string.
			Log.v("Jalvivio-API Version", e.getMessage());
		}
		return versionJalvivio;
	}

	/**
	 * Get PX App Version
	 *
	 * @return
	 */
	private static String getPxAppVersion(Context context) {
		// Same package lookup as getAPIVersionNumber, but it returns the full versionName, such as
		// "3.2.1", untrimmed.
		String versionCode = "";
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.v("PX-App-Version", e.getMessage());
		}
		return versionCode;
	}
	/**
	 * Get Android OS Version
	 *
	 * @param context
	 * @return
	 */
	private static String getMyVersion(Context context) {
		// Stores Build.VERSION.RELEASE in myVersion and returns it in one expression. The value
		// does not depend on the context, so every call yields the same string.
		return myVersion = android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Get user account information given merchant Id and printed card number.
	 * Internal api.
	 *
	 * @param baseUrl
	 * @param merchantId
	 * @param printedCardNumber
	 * @param accessToken
	 * @return Server response otherwise returns null.
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getAccountInformation(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// A null card number returns null with no request sent. Callers must treat null as "no
		// lookup made", which is distinct from the PxException raised on server or parse errors.
		if (printedCardNumber == null) {
			return null;
		}

		// With a HashMap, the parameter order in the built query follows hash order, not the order
		// of these put calls.
		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH+"/guest/accountInformation.json";

		Map<String, String> headers = new HashMap<String, String>();
		// With no secret, clientId travels as the client_id query parameter. With a secret,
		// "clientId:secret" is encoded from its UTF-8 bytes by Base64.encode into a "Basic ..."
		// Authorization header, and client_id stays out of the query.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			// getBytes and the String constructor with a charset name declare
			// UnsupportedEncodingException, an IOException that this method passes on. Java
			// requires every platform to support UTF-8, so that path is not expected.
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Turns on capture before the request goes out, so this response body lands in
		// account_status.
		bool_account_info = true;
		// The query carries access_token, but get logs the URL through withoutQuery, which keeps
		// the token out of the debug log.
		return get(context, buildSanitizedRequest(url, params), headers);
	}
	/**
	 * Get region definitions for the given card.
	 *
	 * @param baseUrl
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getRegionDefinitions(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Same null guard as getAccountInformation. This lookup does not set bool_account_info, so
		// its body is captured only if an earlier call already turned capture on.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// Only the endpoint differs from getAccountInformation; the query keys and the credential
		// handling are the same.
		String url = baseUrl + PATH+"/regionevent/regionDefinitions.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same choice as getAccountInformation: Basic header with a secret, client_id query
		// parameter without one.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Errors come back from execute as PxException, PxInvalidTokenException or
		// PxInsufficientTokenScopeException; a network failure surfaces as IOException.
		return get(context, buildSanitizedRequest(url, params), headers);
	}
	/**
	 * Post a region event.
	 *
	 * @param baseUrl
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject postRegionEvent(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// The caller's JSON is sent byte for byte. post masks certain keys only in the copy it
		// logs, never in the transmitted body.
		return post(context, baseUrl + PATH+"/regionevent/regionEvent.json", json);
	}
	/**
	 * Fetches saved card details with the same query keys, null guard and credential handling as
	 * getAccountInformation, against the savedCard endpoint, and turns on account_status capture.
	 */
	public static JSONObject getsavecarddetails(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH+"/payment/savedCard.json";

		Map<String, String> headers = new HashMap<String, String>();
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Sets capture like the account lookup, so later unrelated requests are also copied into
		// account_status.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), headers);
	}
	/**
	 * Get nearby store locations for the given coordinates.
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getNearbyLocations(Context context,
			String baseUrl, String PATH, String merchantId, double latitude,
			double longitude, Double maxDistance, Long maxLocations,
			String storeGroupCode) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Anonymous lookup: no access token and no credentials, and get receives null headers, so
		// it sends only the identity headers and the addMore header.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		// Double.toString renders 40.5 as "40.5" but writes magnitudes below 0.001 in exponent
		// form, so 0.0001 becomes "1.0E-4".
		params.put("latitude", Double.toString(latitude));
		params.put("longitude", Double.toString(longitude));
		// A null argument falls back to fixed strings. For example, maxDistance null and
		// maxLocations 25L give maxDistance "10" and maxLocations "25".
		params.put("maxDistance", (maxDistance == null) ? "10"
				: maxDistance.toString());
		params.put("maxLocations", (maxLocations == null) ? "100"
				: maxLocations.toString());
		// storeGroupCode is added only when non-null, so a null leaves the key out entirely, while
		// an empty string is still sent.
		if (storeGroupCode != null)
			params.put("storeGroupCode", storeGroupCode.toString());
		// The endpoint path is joined to baseUrl and PATH by plain concatenation, so PATH must
		// begin with "/" and baseUrl must not end with one.
		return get(context, buildSanitizedRequest(baseUrl + PATH+"/store/nearbyLocations.json", params), null);
	}

	/**
	 * Get a store by its store code.
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getFavoriteStore(Context context, String baseUrl,
			String PATH, String merchantId, String storeCode)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// No authentication parameter here, unlike the other store lookups. With a null storeCode,
		// the request carries merchantId alone.
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchantId", merchantId);

		if (storeCode != null)
			params.put("storeIdentity.code", storeCode.toString());
		return get(context, buildSanitizedRequest(baseUrl + PATH+"/store/store.json", params), null);
	}

	/**
	 * Get information nearby locations for the given postal code.
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @param postalCode
	 * @param maxDistance
	 * @param maxLocations
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getNearbyLocationsForPostalCode(Context context,
			String baseUrl, String PATH, String merchantId, String postalCode,
			Double maxDistance, Long maxLocations, String storeGroupCode)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Builds the same query as getNearbyLocations, with postalCode in place of the coordinates
		// and the same fallback values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		params.put("postalCode", postalCode);
		// Null maxDistance sends "10" and null maxLocations sends "100", as in the coordinate
		// lookup.
		params.put("maxDistance", (maxDistance == null) ? "10"
				: maxDistance.toString());
		params.put("maxLocations", (maxLocations == null) ? "100"
				: maxLocations.toString());
		// Optional, as in getNearbyLocations: the key is present only when storeGroupCode is
		// non-null.
		if (storeGroupCode != null)
			params.put("storeGroupCode", storeGroupCode.toString());
		// Anonymous, so get receives null headers.
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/store/nearbyLocationsForPostalCode.json", params),
				null);
	}

	/**
	 * Get REST content from server.
	 *
	 * @param context
	 * @param url
	 *            to get content from
	 * @param headers
	 *            reference to headers map.
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	private static JSONObject get(Context context, String url,
			Map<String, String> headers) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// fetch information from res
		String PxUserAgent =context.getResources().getString(R.string.User_Agent);
		// The five resource strings act as header names and as labels inside the identity value.
		// User_Agent names the header that carries the composite string, and PX_App_Version and
		// PX_OS_Version are both labels inside it and names of headers of their own.
		String PaxtronixAPI = context.getResources().getString(R.string.JalvivioAPI_Android);
		String PX_App_Version = context.getResources().getString(R.string.PX_App_Version);
		String PX_OS_Version = context.getResources().getString(R.string.PX_OS_Version);
		String AndroidS = context.getResources().getString(R.string.androidVersion);

		// Only the part before "?" is logged, so query values such as access_token or card data
		// stay out of logcat.
		Log.d("get", withoutQuery(url));
		HttpGet get = new HttpGet(url);

		// Caller headers go on first. The setHeader calls after this replace any caller header
		// with the same name, so a caller cannot change the identity headers.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				get.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// Suppose the API label is "A", the trimmed version "3.2", the app label "V", the app
		// version "3.2.1", the OS label "O", the Android label "D" and the release "10". The
		// header then reads "A 3.2 | V - 3.2.1 | O - D 10".
		get.setHeader(
				PxUserAgent,
				PaxtronixAPI + " "
                        + getAPIVersionNumber(context) + " | " + PX_App_Version
                        + " - " + getPxAppVersion(context) + " | " + PX_OS_Version
                        + " - " + AndroidS + " " + getMyVersion(context));
		// App version and OS version are also sent on their own, each under its label as header
		// name.
		get.setHeader(PX_App_Version, getPxAppVersion(context));
		get.setHeader(PX_OS_Version, AndroidS + " " + getMyVersion(context));

		// GET has no body, so "" is passed and addMore works from the URL alone. The URL, query
		// included, must therefore be final before this call.
		addMore(context, get, url, "");
		// All error mapping and account_status capture happen in execute.
		return execute(context, get);
	}

	/**
	 * Used for the token, credential and card-vault services, where the caller supplies the full
	 * URL and any Authorization header. It shares execute, so error mapping and account_status
	 * capture behave as they do in get.
	 */
	private static JSONObject getGPM(Context context, String url,
			Map<String, String> headers) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// This GET sends only the caller's headers plus the addMore header. Unlike get(), it does
		// not send the Jalvivio user-agent or version headers.
		Log.d("get", withoutQuery(url));
		// The URL comes from buildSanitizedRequest, which has already encoded any query values.
		HttpGet get = new HttpGet(url);

		// Null headers are allowed and simply skipped, as createCreditCard relies on.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				get.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// addMore still runs, with an empty body, so this request can carry that header even
		// though it lacks the identity headers.
		addMore(context, get, url, "");

		return execute(context, get);
	}

	/**
	 * Remove or delete unwanted data from server
	 *
	 * @param context
	 * @param url
	 * @param headers
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	private static JSONObject delete(Context context, String url,
			Map<String, String> headers) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// fetch information from res
		String PxUserAgent =context.getResources().getString(R.string.User_Agent);
		// Same header layout as get: resource labels, caller headers first, then the identity
		// headers that override them.
		String PaxtronixAPI = context.getResources().getString(R.string.JalvivioAPI_Android);
		String PX_App_Version = context.getResources().getString(R.string.PX_App_Version);
		String PX_OS_Version = context.getResources().getString(R.string.PX_OS_Version);
		String AndroidS = context.getResources().getString(R.string.androidVersion);

		Log.d("delete", withoutQuery(url));
		// HttpDelete carries no body, so every input travels as a query parameter built by the
		// caller.
		HttpDelete delete = new HttpDelete(url);

		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				delete.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// Identical composite value to get; see the worked example there.
		delete.setHeader(
				PxUserAgent,
				PaxtronixAPI + " "
                        + getAPIVersionNumber(context) + " | " + PX_App_Version
                        + " - " + getPxAppVersion(context) + " | " + PX_OS_Version
                        + " - " + AndroidS + " " + getMyVersion(context));
		delete.setHeader(PX_App_Version, getPxAppVersion(context));
		delete.setHeader(PX_OS_Version, AndroidS + " " + getMyVersion(context));

		// As with GET, the URL alone feeds addMore.
		addMore(context, delete, url, "");

		// The DELETE response body is parsed as JSON too, so an empty success body ends as
		// PxException "No response".
		return execute(context, delete);
	}

	/**
	 * Request a guest token.
	 *
	 * @param baseUrl
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject requestGuestToken(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Used before any access token exists; the caller's JSON carries whatever the token
		// request needs.
		return post(context, baseUrl + PATH+"/oauth/requestGuestToken.json", json);
	}

	/**
	 * Post a request to create an account and then register its card.
	 *
	 * @param baseUrl
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 */
	public static JSONObject postCreateAndRegister(Context context,
			String baseUrl, String PATH, String json) throws IOException,
			PxException {
		// Narrows the exceptions so callers handle only PxException and IOException. The original
		// type is lost, and for the scope error its response body is not carried over because the
		// new PxException gets null.
		try {
			return post(context, baseUrl + PATH+"/enrollment/createAndRegister.json", json);
		} catch (PxInvalidTokenException e) {
			throw new PxException(e.getMessage(), null);
		} catch (PxInsufficientTokenScopeException e) {
			throw new PxException(e.getMessage(), null);
		}
	}

	/**
	 * Register REST API
	 *
	 * @param context
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject postRegister(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Unlike postCreateAndRegister, token exceptions reach the caller unchanged.
		return post(context, baseUrl + PATH+"/enrollment/register.json", json);
	}

	/**
	 * Post a createAndEdit enrollment request.
	 *
	 * @param baseUrl
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject createAndEdit(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Thin wrapper; all logging, headers and error mapping come from post.
		return post(context, baseUrl + PATH+"/enrollment/createAndEdit.json", json);
	}

	/**
	 * Post a request to modify the user information.
	 *
	 * @param baseUrl
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject postEditAccount(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// The body often includes a password. post masks it only in the log, using the "password"
		// key pattern in sanitizeJSONBody.
		return post(context, baseUrl + PATH+"/enrollment/editAccount.json", json);
	}

	/**
	 * Post a request to checkin account
	 *
	 * @param context
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject postCheckin(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// PATH is joined with no separator added, the same as for every other endpoint.
		return post(context, baseUrl+PATH+"/checkin/checkinAccount.json", json);
	}

	/**
	 * Post a request to edit external accounts
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject postEditExternalAccounts(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Returns whatever execute parsed; the blank line after it has no effect.
		return post(context, baseUrl+PATH+"/enrollment/editExternalAccounts.json", json);

	}

	/**
	 * Post REST content to sever
	 *
	 * @param url
	 * @param json
	 * @return
	 * @throws PxException
	 * @throws IOException
	 * @throws PxInsufficientTokenScopeException
	 * @throws PxInvalidTokenException
	 */
	private static JSONObject post(Context context, String url, String json)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// fetch information from res
		String PxUserAgent =context.getResources().getString(R.string.User_Agent);
		// Every call re-reads these resources and re-queries package info through
		// getAPIVersionNumber and getPxAppVersion; nothing is cached.
		String PaxtronixAPI = context.getResources().getString(R.string.JalvivioAPI_Android);
		String PX_App_Version = context.getResources().getString(R.string.PX_App_Version);
		String PX_OS_Version = context.getResources().getString(R.string.PX_OS_Version);
		String AndroidS = context.getResources().getString(R.string.androidVersion);

		// The full URL is logged here, unlike in get, so a query string such as the one
		// sendVerificationEmail adds appears in the log.
		Log.d("post", url);
		// json must be non-null: sanitizeJSONBody calls contains on it before any request object
		// is built.
		Log.d("post-body", sanitizeJSONBody(json));

		HttpPost post = new HttpPost(url);
		try {
			// The body is encoded as UTF-8. No Content-Type header is set explicitly here, unlike
			// in postGPM.
			post.setEntity(new StringEntity(json, "UTF-8"));
			post.setHeader(
					PxUserAgent,
					PaxtronixAPI + " "
                            + getAPIVersionNumber(context) + " | " + PX_App_Version
                            + " - " + getPxAppVersion(context) + " | " + PX_OS_Version
                            + " - " + AndroidS + " " + getMyVersion(context));
			post.setHeader(PX_App_Version, getPxAppVersion(context));
			post.setHeader(PX_OS_Version, AndroidS + " "
					+ getMyVersion(context));
			// Passing json makes addMore use its four-element form with the body, so neither the
			// body nor the URL may change after this point.
			addMore(context, post, url, json);
		} catch (UnsupportedCharsetException e) {
			// This shouldn't happen
			throw new PxException(e.getMessage(), null);
		}
		// Any PxException built above from the charset catch carries a null body.
		return execute(context, post);
	}

	private static JSONObject postGPM(Context context, String url, String json,
			String Gpmaccess_token) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// Only Content-Type and an optional Bearer header are set: no identity headers, no addMore
		// header, and no logging of the URL or body.
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new StringEntity(json, "UTF-8"));
			// Set on the request, this header takes precedence, because the client adds the
			// entity's own content type only when no Content-Type header is present.
			post.setHeader("Content-Type", "application/json");
			// Gpmaccess_token must be non-null. An empty string means the request goes without
			// Authorization, which is how getBearerToken obtains a token in the first place.
			if (Gpmaccess_token.length() > 0) {
				String AuthHeader = "Bearer " + Gpmaccess_token;
				post.setHeader("Authorization", AuthHeader);
			}

		} catch (UnsupportedCharsetException e) {
			// This shouldn't happen
			throw new PxException(e.getMessage(), null);
		}

		// Shares execute, so a 401 from this service becomes a token exception only if it uses the
		// exact realm execute checks for.
		return execute(context, post);
	}

	/**
	 * Mask passwords and card data in a JSON body before logging.
	 *
	 * @param text
	 * @return
	 */
	private static String sanitizeJSONBody(String text) {
		// Each replacement runs only if its key appears somewhere in the text. For example,
		// {"u":"a","password":"s3"} becomes {"u":"a","password":******}. The masked value is
		// unquoted, so the result is no longer valid JSON and serves the log only.
		if (text.contains("password")) {
			text = text.replaceAll("\"password\":\"[^\"]+\"",
					"\"password\":******");
		}
		// Card number and security code are masked only when the body also mentions paymentMethod
		// and the value is a quoted run of digits. "cardNumber":"1234 5678", with a space, or an
		// unquoted number is left as it is.
		if (text.contains("paymentMethod") && text.contains("cardNumber")) {
			text = text.replaceAll("\"cardNumber\":\"[0-9]{1,}\"",
					"\"cardNumber\":******");
			text = text.replaceAll("\"cardSecurityCode\":\"[0-9]{1,}\"",
					"\"cardSecurityCode\":******");
		}
		// Masks the value whatever its characters, up to the next double quote.
		if (text.contains("access_token")) {
			text = text.replaceAll("\"access_token\":\"[^\"]+\"",
					"\"access_token\":******");
		}
		// The regex needs the exact quoted key, so a body with spaces around the colon, such as
		// "client_secret" : "x", is not masked.
		if (text.contains("client_secret")) {
			text = text.replaceAll("\"client_secret\":\"[^\"]+\"",
					"\"client_secret\":******");
		}
		// Returns the input unchanged when none of the keys occur.
		return text;
	}

	/**
	 * Strip the query string from a URL before logging.
	 *
	 * @param url
	 * @return
	 */
	private static String withoutQuery(String url) {
		// Null in, null out, so a caller's log call receives null rather than a crash here.
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	/**
	 * Execute REST request.
	 *
	 * @param request
	 *            to execute
	 * @return server response
	 * @throws PxException
	 * @throws IOException
	 * @throws PxInsufficientTokenScopeException
	 * @throws PxInvalidTokenException
	 */
	private static JSONObject execute(Context context, HttpUriRequest request)
			throws PxException, IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Each call creates its own client, so no connections or cookies carry over between
		// requests.
		HttpClient client = new DefaultHttpClient();
		String body = null;

		try {
			HttpResponse response = client.execute(request);
			// Logs the status and every response header before the body is read.
			dumpResponse(response);
			int responseCode = response.getStatusLine().getStatusCode();
			// For 400 and above the entity is read directly, because BasicResponseHandler would
			// throw instead of returning the error body.
			if (responseCode >= 400) {
				body = EntityUtils.toString(response.getEntity(), "UTF-8");
				// Fallback for an empty error body. BasicResponseHandler throws
				// HttpResponseException, a ClientProtocolException, for any status of 300 or more,
				// so this path ends in the catch below as a PxException carrying that exception's
				// message.
				if (body == null || body.length() == 0) {
					BasicResponseHandler handler = new BasicResponseHandler();
					body = handler.handleResponse(response);
				}
				// A 401 becomes a token exception only when WWW-Authenticate names the "Jalvivio
				// REST" realm and gives a known error code. Any other 401 falls through, and its
				// body is parsed like a normal response.
				if (responseCode == 401) {
					Map<String, String> params = parseHeader(response
							.getFirstHeader("WWW-Authenticate"));
					// parseHeader keys each comma-separated element by its name. For a header such
					// as Bearer realm="Jalvivio REST", error="invalid_token", the first element's
					// name is the whole "Bearer realm".
					String realm = params.get("Bearer realm");
					// The realm must match exactly. Other realms, or this realm with an error code
					// other than the two below, fall through so the body is parsed like any other.
					if ("Jalvivio REST".equals(realm)) {
						String error = params.get("error");
						String errorDescription = params.get("error_description");
						if ("invalid_token".equals(error)) {
							// Only the header description is kept; unlike the insufficient_scope
							// case below, the response body is not attached.
							throw new PxInvalidTokenException(errorDescription);
						} else if ("insufficient_scope".equals(error)) {
							throw new PxInsufficientTokenScopeException(
									errorDescription, body);
						}
					}

				}
			} else {
				// Below 400, the handler returns the entity as text for 2xx, returns null when
				// there is no entity, and throws HttpResponseException for 3xx.
				BasicResponseHandler handler = new BasicResponseHandler();
				body = handler.handleResponse(response);
			}

			// Logs only the length; a null body counts as 0.
			Log.d("body-length", String.valueOf(body == null ? 0 : body.length()));
			// Capture comes after the error branches. A 401 turned into a token exception never
			// reaches account_status, but other error bodies do.
			if(bool_account_info){
				account_status = body;
			}

		} catch (ClientProtocolException e) {
			// Protocol failures, including HttpResponseException from either handler call, become
			// PxException with no body. Other IOExceptions, such as connection failures, pass
			// through unchanged.
			throw new PxException(e.getMessage(), null);
		}

		// An empty success response, such as a 204 with no entity, ends here instead of producing
		// an empty JSON object.
		if (body == null || body.length() == 0) {
			throw new PxException("No response", null);
		}

		try {

			// The body must be a JSON object; a top-level array or plain text fails and goes to
			// the catch.
			return new JSONObject(body);
		} catch (JSONException e) {
			// The raw body rides along in the exception, so callers can inspect a non-JSON error
			// page.
			throw new PxException(e.getMessage(), body);
		}
	}

	/**
	 * Dump PX request response
	 *
	 * @param response
	 * @throws IOException
	 */
	private static void dumpResponse(HttpResponse response) throws IOException {
		// To check responseCode code from server
		int statusCode = response.getStatusLine().getStatusCode();
		// Logged at debug level together with the headers below, for every request.
		Log.d("responseCode", String.valueOf(statusCode));

		// To fetch header from server.
		Header[] allHeader = response.getAllHeaders();
		// Header values are logged verbatim, including Set-Cookie and WWW-Authenticate.
		for (Header header : allHeader) {
			Log.d("Header", header.getName() + " = " + header.getValue());
		}
	}

	/**
	 * Parse the header elements into a name/value map.
	 *
	 * @param header
	 * @return
	 */
	private static Map<String, String> parseHeader(Header header) {
		// A HashMap: if two elements share a name, the later one's value replaces the earlier.
		Map<String, String> params = new HashMap<String, String>();

		// A missing header yields an empty map, so the realm lookup in execute gets null and the
		// 401 is handled as an ordinary body.
		if (header != null && header.getElements() != null) {
			for (HeaderElement element : header.getElements()) {
				// Element values come back without their quotes: realm="X" is stored as X, which
				// is why execute compares against the bare realm string.
				params.put(element.getName(), element.getValue());
			}
		}

		return params;
	}

	/**
	 * Get image from server
	 *
	 * @param context
	 * @param url
	 *            to get image from
	 *
	 * @return Bit MAP of the given URL content
	 * @throws IOException
	 * @throws MalformedURLException
	 */

	public static Bitmap fetchBitMapImage(Context context, String url)
			throws IOException, MalformedURLException {
		// Plain URLConnection with default settings, separate from the HttpClient path: no
		// identity headers, no addMore header and no status check before reading.
		URL LogoUrl = new URL(url);
		URLConnection conn = LogoUrl.openConnection();
		InputStream inputStream = conn.getInputStream();
		// decodeStream returns null when the data is not a decodable image, so callers must handle
		// a null bitmap as well as IOException.
		return BitmapFactory.decodeStream(inputStream);
	}

	/**
	 * Request a password reset.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 */
	public static JSONObject requestResetPassword(Context context,
			String baseUrl, String PATH, String json) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		// The JSON, usually holding the account identifier, is sent unchanged; nothing here masks
		// it beyond sanitizeJSONBody in the log.
		return post(context, baseUrl + PATH+"/guest/resetPassword.json", json);
	}

	/**
	 * Post a recharge request.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 */
	public static JSONObject recharge(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// When the body carries paymentMethod, sanitizeJSONBody masks digit-only card numbers and
		// security codes in the logged copy.
		return post(context, baseUrl + PATH+"/payment/recharge.json", json);
	}

	/**
	 * Post a request to add referrals by printed card number.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 */
	public static JSONObject addreferral(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// The endpoint path is long enough to wrap, but the concatenation is the same as for the
		// other posts.
		return post(context, baseUrl + PATH+"/guest/addReferralsByPrintedCardNumber.json",
				json);
	}

	/**
	 * Post a request to create a referral code by printed card number.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 */
	public static JSONObject referral(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Same transport as addreferral, with a different endpoint.
		return post(context, baseUrl + PATH+"/guest/createReferralCodeByPrintedCardNumber.json",
				json);
	}

	/**
	 * Post a request to enable auto recharge.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 */
	public static JSONObject autoRechargeEnable(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Enable and disable differ only in endpoint; the JSON decides which account they apply
		// to.
		return post(context, baseUrl + PATH+"/payment/autoRechargeEnable.json", json);
	}

	/**
	 * Post a request to disable auto recharge.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 */
	public static JSONObject autoRechargeDisable(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Any token failure comes back as PxInvalidTokenException or
		// PxInsufficientTokenScopeException from execute.
		return post(context, baseUrl + PATH+"/payment/autoRechargeDisable.json", json);
	}

	/**
	 * Delete card detail given merchant Id and printed card number. Internal
	 * api.
	 *
	 * @param baseUrl
	 * @param merchantId
	 * @param printedCardNumber
	 * @param accessToken
	 * @return Server response otherwise returns null.
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject deleteSavedCreditCard(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret,
			String lastFour, String savedCardCode) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// A null card number returns null with no request, as in the account lookups.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		// lastFour and savedCardCode identify the card to remove; they go in the query because a
		// DELETE carries no body here.
		params.put("lastFour", lastFour);
		params.put("savedCardCode", savedCardCode);
		params.put("access_token", accessToken);
		// The saved-card GET and this DELETE use different paths: savedCard.json for the GET and
		// savedCreditCard.json here.
		String url = baseUrl + PATH+"/payment/savedCreditCard.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the GET lookups, applied to the DELETE query or headers.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Routed through delete, so the identity headers and the addMore header are added just as
		// for GET.
		return delete(context, buildSanitizedRequest(url, params), headers);
	}

	public static JSONObject getPaymentConfig(Context context, String baseUrl,
			String PATH, String merchantId, String cardTemplateCode,
			String printedCardNumber, String clientId, String client_Secret)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// A null cardTemplateCode is refused with PxException before any request, unlike the
		// card-number lookups, which return null.
		if (cardTemplateCode == null) {
			throw new PxException("cardTemplateCode is null", null);
		}

		Map<String, String> params = new HashMap<String, String>();
		// The authentication value is "anonymous", yet client credentials are still attached
		// below.
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		params.put("cardTemplateCode", cardTemplateCode);

		String url = baseUrl + PATH+"/payment/paymentConfig.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same Basic-or-client_id choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// The query has no access_token, only merchantId, cardTemplateCode and possibly client_id.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * to get the history transaction of merchant
	 *
	 * @param context
	 * @param baseUrl
	 * @param PATH
	 * @param merchantId
	 * @param printedCardNumber
	 * @param accessToken
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInsufficientTokenScopeException
	 * @throws PxInvalidTokenException
	 */
	public static JSONObject getRechargeHistory(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Null card number gives null with no request; other null arguments are sent as they are.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// Joined like the other payment endpoints: baseUrl + PATH +
		// "/payment/rechargeHistory.json".
		String url = baseUrl + PATH+"/payment/rechargeHistory.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Does not set bool_account_info.
		return get(context, buildSanitizedRequest(url, params), headers);
	}


	/**
	 * Looks up messages by username rather than card number. A null username returns null with no
	 * request. Credentials are handled as in the card lookups, and capture is not turned on.
	 */
	public static JSONObject getMyMessages(Context context,
			String baseUrl, String PATH, String merchantId,
			String username, String accessToken, String clientId, String client_Secret) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		if (username == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("username", username);
		params.put("access_token", accessToken);
		// The endpoint is joined onto baseUrl and PATH like the other message calls.
		String url = baseUrl + PATH+"/message/myMessages.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Sends a DELETE with messageCode in the query. There is no null guard, so null arguments go
	 * into the query map as they are.
	 */
	public static JSONObject deleteMessage(Context context,
			String baseUrl, String PATH, String merchantId,
			String username, String messageCode, String accessToken, String  clientId, String client_Secret)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("username", username);
		params.put("messageCode", messageCode);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH+"/message/deleteMessage.json";
		// Built after the URL, but only attached when a secret is present; otherwise it stays
		// empty.
		Map<String, String> headers = new HashMap<String, String>();
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// delete handles it like get, apart from the HTTP method.
		return delete(context, buildSanitizedRequest(url, params),headers);
	}

	/**
	 * Get the stores of a store group.
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getStoreByStore(Context context, String baseUrl,
			String merchantId, String PATH, String storeGroupCode)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		// The parameter order here is merchantId before PATH, unlike most methods. Because both
		// are Strings, a swapped call still compiles and builds a wrong URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		// Sent even when null, since nothing here checks it.
		params.put("storeGroupCode", storeGroupCode);

		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/store/storesByStoreGroup.json", params),
				null);
	}

	/**
	 * Get User Information Json
	 * @param context
	 * @param PATH
	 * @param merchantId
	 * @param baseUrl
	 * @param username
	 * @param accessToken
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInsufficientTokenScopeException
	 * @throws PxInvalidTokenException
	 */
	public static JSONObject getUserInformation(Context context, String baseUrl,String merchantId, String PATH,
			String username, String accessToken, String clientId, String client_Secret) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		// merchantId also precedes PATH in this signature, and there is no null check on username.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("username", username);
		params.put("access_token", accessToken);
		// Keyed by username, while getUserInformationByPrintedCardNumber queries a different
		// endpoint by card number.
		String url = baseUrl+ PATH + "/guest/userInformation.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}

		// Capture is not turned on here.
		return get(context, buildSanitizedRequest(url, params), headers);
	}


	/**
	 * Posts a client_credentials grant whose client id and secret come from string resources, to a
	 * base URL from another resource. It passes "" as the token, so postGPM sends no Authorization
	 * header. Nothing here stores the token it returns.
	 */
	public static JSONObject getBearerToken(Context context) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		Map<String, String> params = new HashMap<String, String>();
		String url = context.getResources().getString(R.string.koupon_media_base_url)+"/oauth2/token";
		JSONObject sendData = new JSONObject();
		// put only throws for a null key or an invalid number, neither of which can occur with
		// these string values, so the empty catch is not expected to run.
		try {
			sendData.put("grant_type", "client_credentials");
			sendData.put("client_id", context.getResources().getString(R.string.GPMClientId));
			sendData.put("client_secret", context.getResources().getString(R.string.GPMClientSecret));
		} catch (JSONException e) {

		}
		// The secret sits in this body; postGPM does no logging, so the body never passes through
		// sanitizeJSONBody.
		String jsonData = sendData.toString();

		// Reaches the server through postGPM, with only Content-Type set.
		return postGPM(context, url, jsonData, "");
	}

	/**
	 * Copies each GPMUserModel field into a flat JSON object and posts it with the Bearer token.
	 * access_token must be non-null, because postGPM calls length on it.
	 */
	public static JSONObject postVerifyAgeGPM(Context context, GPMUserModel user, String access_token) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		Map<String, String> params = new HashMap<String, String>();
		String url = context.getResources().getString(R.string.koupon_media_base_url)+"/v1/verification";
		JSONObject sendData = new JSONObject();
		// put with a null value removes the key, so any null user field is simply left out of the
		// body.
		try {
			sendData.put("userId", user.getUserId());
			sendData.put("phone", user.getPhone());
			sendData.put("first", user.getFirst());
			sendData.put("last", user.getLast());
			sendData.put("address", user.getAddress());
			sendData.put("suite", user.getSuite());
			sendData.put("city", user.getCity());
			sendData.put("state", user.getState());
			sendData.put("zip", user.getZip());
			sendData.put("dateOfBirth", user.getDateOfBirth());
		} catch (JSONException e) {

		}
		// Serialised once; postGPM wraps it as a UTF-8 entity.
		String jsonData = sendData.toString();

		// The Bearer header is added only when the token is non-empty.
		return postGPM(context, url, jsonData, access_token);
	}

	public static JSONObject getGPMUserInformation(Context context
			, String credentialId, String access_token) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		// A null token returns null with no request. An empty token still goes out, as the header
		// "Bearer ".
		if (access_token != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			// credentialId is concatenated raw into the path without encoding, so characters such
			// as "/" or "?" change the URL's meaning.
			String url = context.getResources().getString(R.string.koupon_media_base_url)+ "/v1/credentials/" + credentialId;

			Map<String, String> headers = new HashMap<String, String>();
			// This Content-Type header is sent as given, though the GET has no body.
			headers.put("Content-Type", "application/json");
			headers.put("Authorization", "Bearer " + access_token);
			// The empty map means buildSanitizedRequest adds no query, so the URL is returned as
			// built.
			return getGPM(context, buildSanitizedRequest(url, params), headers);
		} else {
			return null;
		}
	}

	/**
	 * Send a verification email
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject sendVerificationEmail(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// The authentication flag goes in the query string here because post takes only a body.
		// addMore then works from the URL including this query, and post logs it in full.
		return post(context,
				baseUrl + PATH + "/enrollment/sendVerificationEmail.json" + "?authentication=oauth",
				json);
	}


	/**
	 * get all the details which require for enrollment
	 *
	 * @param context
	 * @param PATH
	 * @param merchantId
	 * @param baseUrl
	 * @param cardTemplateCode
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getEnrollConfig(Context context, String baseUrl, String PATH, String merchantId,
			String cardTemplateCode) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Rejected before any network call, with PxException.
		if (cardTemplateCode == null || cardTemplateCode == "") {
			throw new PxException("cardTemplateCode is null/empty",
					null);
		}
		// Anonymous lookup, so no credentials or headers follow.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		params.put("cardTemplateCode", cardTemplateCode);
		// null headers: only the identity headers and the addMore header are sent.
		return get(context, buildSanitizedRequest(baseUrl + PATH + "/enrollment/enrollmentConfig.json",
				params), null);
	}

	/**
	 * Builds the request URL from the end point and the query parameters.
	 *
	 * @param path
	 *            the REST URI end point
	 * @param queryParams
	 *            a map of name, value pairs
	 * @return String representing the encoded URL with query parameters
	 */
	private static String buildSanitizedRequest(String path,
			Map<String, String> queryParams) throws PxException {
		String sanitizedUrl = null;

		// encodedPath takes the whole absolute URL, scheme and host included, without re-encoding,
		// so baseUrl, PATH and the endpoint must already be valid URL text. Only query keys and
		// values get encoded.
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.encodedPath(path);

		// Iteration follows the map's order: hash order for HashMap, put order for the
		// LinkedHashMap in getSpreedlyAPIInfo. For example, {code: "a b"} appends "code=a%20b".
		for (Map.Entry<String, String> entry : queryParams.entrySet()) {
			// Only keys are logged, never values, so tokens and card data in the query stay out of
			// the log.
			Log.d("buildSanitizedRequest", "key: " + entry.getKey());
			uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		// A build failure is wrapped as PxException with no body; the successful string is then
		// produced again by the return below.
		try {
			sanitizedUrl = uriBuilder.build().toString();
		} catch (Exception ex) {
			throw new PxException(ex.getMessage(), null);
		}
		return uriBuilder.build().toString();
	}

	/**
	 * Get information for locations for the given state or province
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @param stateProvince
	 * @param country
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getLocationsForStateProvince(Context context,
			String baseUrl, String PATH, String merchantId, Long maxLocations,
			String stateProvince, String country) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// stateProvince.toString() requires a non-null value; null throws NullPointerException
		// before any request. country is optional.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		// maxLocations falls back to "100", as in the nearby lookups; there is no maxDistance
		// here.
		params.put("maxLocations", (maxLocations == null) ? "100"
				: maxLocations.toString());
		params.put("stateProvince", stateProvince.toString());
		if (country != null)
			params.put("country", country.toString());
		// Anonymous, so headers are null.
		return get(
				context,
				buildSanitizedRequest(
						baseUrl + PATH+"/store/locationsForStateProvince.json", params), null);
	}

	/**
	 * Add a saved credit card
	 *
	 * @return
	 */

	public static JSONObject addPaymentDetails(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// The card data sits in the JSON; sanitizeJSONBody masks digit-only card numbers in the
		// log only when the body also mentions paymentMethod.
		return post(context, baseUrl + PATH+"/payment/addSavedCreditCard.json", json);
	}

	/**
	 * Edit a saved credit card
	 *
	 * @return
	 */

	public static JSONObject editPaymentDetails(Context context,
			String baseUrl, String PATH, String json) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		// Same masking rule as addPaymentDetails applies to the logged copy.
		return post(context, baseUrl + PATH+"/payment/editSavedCreditCard.json", json);
	}

	/**
	 * get saved cards details
	 *
	 * @return saved cards details
	 */
	public static JSONObject getSavedCardDetails(Context context, String baseUrl,
			String PATH, String merchantId, String printedCardNumber,
			String accessToken, String clientId, String client_Secret) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// Null card number returns null without a request.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// A different endpoint from getsavecarddetails: savedCards.json here, savedCard.json
		// there. Both set capture.
		String url = baseUrl + PATH+"/payment/savedCards.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Turns capture on, like the account lookups.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Get open check details
	 *
	 * @return
	 */
	public static JSONObject getOpenCheckDetails(Context context, String baseUrl,
			String PATH, String merchantId, String printedCardNumber,
			String shortCardNumber, String storeCode, String clientId,
			String client_Secret, String accessToken) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// There is no null guard; shortCardNumber and storeCode go into the query with the card
		// number and token.
		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("shortCardNumber", shortCardNumber);
		params.put("storeCode", storeCode);
		params.put("access_token", accessToken);
		// Open-check endpoint; the variant with rewards is getOpenCheckWithAvailableRewards.
		String url = baseUrl + PATH+"/mobilepayment/openCheck.json";

		Map<String, String> headers = new HashMap<String, String>();
		// A null secret puts client_id in the query.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}

		// When a secret is given, the Basic header built above carries the client credentials.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Get completed mobile payment orders.
	 *
	 * @return completed Orders
	 */
	public static JSONObject getCompletedOrders(Context context, String baseUrl,
			String PATH, String merchantId, String printedCardNumber,
			String clientId, String client_Secret, String accessToken)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// No null guard; the query holds the card number and token.
		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH+"/mobilepayment/completedMobilePayments.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other mobile payment lookups.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Get closed check details
	 *
	 * @return
	 */
	public static JSONObject getClosedCheckDetails(Context context, String baseUrl,
			String PATH, String merchantId, String printedCardNumber,
			String mobilePaymentCode, String clientId, String client_Secret,
			String accessToken) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// mobilePaymentCode identifies which closed check to fetch.
		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("mobilePaymentCode", mobilePaymentCode);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH+"/mobilepayment/closedCheck.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other mobile payment lookups.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}

		// Routed through get with the identity headers.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Pay a check
	 *
	 * @return
	 */
	public static JSONObject payCheck(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// The payment data sits in the caller's JSON; only the logged copy is masked.
		return post(context, baseUrl + PATH+"/mobilepayment/payCheck.json", json);
	}

	/**
	 * email receipt request
	 *
	 * @return
	 */
	public static JSONObject postEmailReceiptRequest(Context context,
			String baseUrl, String PATH, String json) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Posts the caller's JSON unchanged.
		return post(context, baseUrl + PATH+"/mobilepayment/requestReceiptMessage.json",
				json);
	}

	/**
	 * Get Open Check With AvailableRewards
	 *
	 * @return
	 */
	public static JSONObject getOpenCheckWithAvailableRewards(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String shortCardNumber,
			String storeCode, String clientId, String client_Secret,
			String accessToken) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// Same query keys as getOpenCheckDetails, against the endpoint that also returns rewards.
		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("shortCardNumber", shortCardNumber);
		params.put("storeCode", storeCode);
		params.put("access_token", accessToken);
		String url = baseUrl + PATH
				+ "/mobilepayment/openCheckWithAvailableRewards.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other mobile payment lookups.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Apply rewards to a check
	 *
	 * @return
	 */
	public static JSONObject applyRewardsToCheck(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// The JSON names the check and the reward to apply.
		return post(context, baseUrl + PATH+"/mobilepayment/applyRewardToCheck.json", json);
	}


	// Get Favourite Stores
	public static JSONObject getFavStoresRestClient(Context context, String baseUrl,
			String merchantId, String PATH, String cardTemplateCode)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		// merchantId comes before PATH in this signature, so argument order must match it exactly.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		params.put("cardTemplateCode", cardTemplateCode);
		// Anonymous: no credentials and null headers.
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/store/favoriteStores.json", params),
				null);
	}

	/**
	 * Request an authorization grant for a third-party integration
	 *
	 * @return
	 */
	public static JSONObject requestAuthGrant(Context context,
			String baseUrl, String PATH, String merchantId,
			String thirdPartyIntegration, String clientId,
			String client_Secret, String accessToken,
			String scope, String username) throws PxException,
			IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException, JSONException {

        // putOpt skips null values, so a null scope or username leaves that key out of the body
        // rather than sending null.
        JSONObject json = new JSONObject();
        json.putOpt("authentication", "oauth");
        json.putOpt("merchantId", merchantId);
        json.putOpt("access_token", accessToken);
        json.putOpt("response_type", "code");
        json.putOpt("thirdPartyIntegration", thirdPartyIntegration);
        json.putOpt("scope", scope);
        json.putOpt("username", username);
        Map<String, String> headers = new HashMap<String, String>();
        // Without a secret, client_id goes into the JSON body here rather than into a query
        // parameter.
        if (client_Secret == null) {
            json.putOpt("client_id", clientId);
        } else {
            String token = clientId + ":" + client_Secret;
            String base64 = new String(Base64.encode(token.getBytes("UTF-8")), "UTF-8");
            String authHeader = "Basic " + base64;
            headers.put("Authorization", authHeader);
        }
        // Serialised once and passed to postWithHeaders; addMore sees exactly this string.
        String jsonData = json.toString();
        // postWithHeaders is needed here because post cannot carry the Basic header.
        return postWithHeaders(context, baseUrl + PATH + "/oauth/requestAuthorizationGrant.json", jsonData, headers);
    }

	/**
	 * Post REST content to sever
	 *
	 * @param url
	 * @param json
	 * @return
	 * @throws PxException
	 * @throws IOException
	 * @throws PxInsufficientTokenScopeException
	 * @throws PxInvalidTokenException
	 */
	private static JSONObject postWithHeaders(Context context, String url, String json,
			Map<String, String> headers) throws PxException, IOException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// Same resource labels as post; each call reads them fresh.
		String PxUserAgent = context.getResources().getString(R.string.User_Agent);
		String PaxtronixAPI = context.getResources().getString(R.string.JalvivioAPI_Android);
		String PX_App_Version = context.getResources().getString(R.string.PX_App_Version);
		String PX_OS_Version = context.getResources().getString(R.string.PX_OS_Version);
		String AndroidS = context.getResources().getString(R.string.androidVersion);

		// The URL is logged in full, like post does.
		Log.d("post", url);
		Log.d("post-body", sanitizeJSONBody(json));

		HttpPost post = new HttpPost(url);
		try {
			// Caller headers go first; the identity setHeader calls below replace any caller
			// header with the same name.
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					post.setHeader(entry.getKey(), entry.getValue());
				}
			}
			// UTF-8 body with no explicit Content-Type, as in post.
			post.setEntity(new StringEntity(json, "UTF-8"));
			post.setHeader(
					PxUserAgent,
					PaxtronixAPI + " "
                            + getAPIVersionNumber(context) + " | " + PX_App_Version
                            + " - " + getPxAppVersion(context) + " | " + PX_OS_Version
                            + " - " + AndroidS + " " + getMyVersion(context));
			post.setHeader(PX_App_Version, getPxAppVersion(context));
			post.setHeader(PX_OS_Version, AndroidS + " "
					+ getMyVersion(context));
			// The body is passed, so addMore uses the four-element form.
			addMore(context, post, url, json);
		} catch (UnsupportedCharsetException e) {
			// This shouldn't happen
			throw new PxException(e.getMessage(), null);
		}
		// Responses and errors are handled by execute, as for post.
		return execute(context, post);
	}

	/**
	 * Post a request to Olo Guest Token
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject oloRequestGuestToken(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Posts the caller's JSON to the guest token endpoint under the olo path.
		return post(context, baseUrl + PATH+"/olo/requestGuestToken.json", json);
	}

	/**
	 * Request an Olo guest token.
	 *
	 * @param baseUrl
	 * @param PATH
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject oloRequestOloGuestToken(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// A separate endpoint from oloRequestGuestToken; both send the caller's JSON unchanged.
		return post(context, baseUrl + PATH+"/olo/requestOloGuestToken.json", json);
	}

	/**
	 * get Survey Details
	 *
	 * @param baseUrl
	 *            PX server base url
	 * @param merchantId
	 *            PX merchant id
	 * @return Server response
	 * @throws IOException
	 * @throws PxException
	 * @throws PxInvalidTokenException
	 * @throws PxInsufficientTokenScopeException
	 */
	public static JSONObject getSurveyDetails(Context context, String baseUrl,
			String PATH, String merchantId, String username, String clientId,
			String client_Secret, String accessToken,
			String code)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// code selects the survey; it is sent with the username and token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("username", username);
		params.put("code", code);
		params.put("access_token", accessToken);
		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/survey/surveyDetails.json", params),
				headers);
	}

	/*
	 * submit survey details json
	 *
	 * @return
	 */
	public static JSONObject submitSurvey(Context context, String baseUrl,
			String PATH, String accessToken,
			String clientId, String client_Secret,
			String merchantId, String username, String code,
			JSONArray answers) throws PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException, JSONException {

        // answers is nested as a JSON array; putOpt leaves out null values such as a null answers
        // array.
        JSONObject json = new JSONObject();
        json.putOpt("authentication", "oauth");
        json.putOpt("access_token", accessToken);
        json.putOpt("merchantId", merchantId);
        json.putOpt("username", username);
        json.putOpt("code", code);
        json.putOpt("answers",answers);
        // Built after the body fields but before the credentials, which only add to the body or
        // headers.
        String url =baseUrl + PATH + "/survey/submitResponse.json";
        Map<String, String> headers = new HashMap<String, String>();
        // Without a secret, client_id goes into the JSON body.
        if (client_Secret == null) {
            json.putOpt("client_id", clientId);
        } else {
            String token = clientId + ":" + client_Secret;
            String base64 = new String(Base64.encode(token.getBytes("UTF-8")), "UTF-8");
            String authHeader = "Basic " + base64;
            headers.put("Authorization", authHeader);
        }
        String jsonData = json.toString();
        // Routed through postWithHeaders so the Basic header can travel.
        return postWithHeaders(context, url, jsonData, headers);

	}

	/**
	 * Get sale configuration for an account
	 *
	 * @return
	 */
	public static JSONObject getSaleConfigForAccount(Context context,
			String baseUrl, String PATH, String merchantId,
			String clientId, String client_Secret,
			String accessToken, String printedCardNumber)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// programType is fixed to "REWARDS_FROM_POINTS", matching executeSaleForAccount.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("programType", "REWARDS_FROM_POINTS");
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);

		// Joined with no separator added between baseUrl, PATH and the endpoint.
		String url = baseUrl+PATH+"/sale/saleConfigForAccount.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Not captured, unlike getSaleConfigGuest.
		return get(context, buildSanitizedRequest(url, params), headers);

	}

	/**
	 * Execute Sale Account
	 *
	 * @return
	 */
	public static JSONObject executeSaleForAccount(Context context, String baseUrl,
			String PATH, String merchantId,
			String accessToken, String clientId,
			String client_Secret, String printedCardNumber,
			RewardItemConfig rewardItemConfig, long itemNumber,
			long groupNumber, long quantity,
			String totalPrice, Contact contact,
			Address address) throws JSONException, PxException,
			IOException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

        // Builds a body such as
        // {"paymentMethod":{"paymentMethodType":"POINTS"},"totalPrice":"100","orderItemGroups":[{"groupNumber":1,"orderItems":[{"itemNumber":1,"code":"X","quantity":2}]}],
        // ...} around the account fields.
        JSONObject json = new JSONObject();
        json.putOpt("authentication", "oauth");
        json.putOpt("merchantId", merchantId);
        json.putOpt("access_token", accessToken);
        json.putOpt("programType", "REWARDS_FROM_POINTS");
        json.putOpt("printedCardNumber", printedCardNumber);
        // Address and contact are converted only when non-null; putOpt with null leaves the key
        // out.
        json.putOpt("shippingAddress",address != null ? ExecuteSaleConfigJSON.shippingAddressToJSON(address) : null);
        json.putOpt("shippingContact",contact != null ? ExecuteSaleConfigJSON.shippingContactToJSON(contact) : null);
        JSONObject paymentMethod = new JSONObject();
        paymentMethod.putOpt("paymentMethodType", "POINTS");
		json.putOpt("paymentMethod",paymentMethod);
		// totalPrice is sent as the caller's string, not converted to a number.
		json.putOpt("totalPrice", totalPrice);
        JSONArray arrOrderItemGroups = new JSONArray();
        JSONArray arrOrderItems = new JSONArray();
        JSONObject orderItem = new JSONObject();
        // rewardItemConfig must be non-null, since getCode is called on it. The long values go in
        // as JSON numbers.
        orderItem.putOpt("itemNumber", itemNumber);
        orderItem.putOpt("code", rewardItemConfig.getCode());
        orderItem.putOpt("quantity", quantity);
        arrOrderItems.put(orderItem);
        JSONObject orderItemGroups = new JSONObject();
        orderItemGroups.putOpt("groupNumber", groupNumber);
		orderItemGroups.putOpt("orderItems",arrOrderItems);
        // Exactly one group holding one item is sent per call.
        arrOrderItemGroups.put(orderItemGroups);
        json.putOpt("orderItemGroups", arrOrderItemGroups);
        String url = baseUrl+PATH+"/sale/executeSaleForAccount.json";
        Map<String, String> headers=new HashMap<String,String>();
        // Without a secret, client_id goes into the JSON body.
        if(client_Secret==null){
            json.putOpt("client_id",clientId);
        }else{
            String token=clientId+ ":" +client_Secret;
            String base64=new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
            String authHeader="Basic " + base64;
            headers.put("Authorization", authHeader);
        }
		String jsonData = json.toString();
        // Because the body contains paymentMethod, sanitizeJSONBody would also mask a digit-only
        // cardNumber if one were present.
        return postWithHeaders(context, url, jsonData, headers);
    }

	/**
	 * transaction history
	 * @return
	 */
	public static JSONObject getTransactionHistory(Context context, String baseUrl,
			String PATH, String printedCardNumber,
			String merchantId, String clientId,
			String client_Secret, String accessToken,
			String dateStart) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {

		// dateStart is passed through in whatever format the caller gives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("dateStart", dateStart);
		params.put("access_token", accessToken);

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/guest/transactionHistory.json",
						params), headers);
	}

	/**
	 * Transfer Balance
	 * @param context
	 * @return
	 */
	public static JSONObject transferBalances(Context context, String baseUrl, String PATH, String clientId,
			String client_Secret, String accessToken,
			String merchantId,
			String printedCardNumber, String fromPrintedCardNumber, String integrationIdentifier, String fromRegCode) throws JSONException, PxException, IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {

        // Both client_id and client_secret travel in the body rather than in a Basic header; the
        // logged copy masks client_secret and access_token.
        JSONObject json = new JSONObject();
        json.putOpt("authentication", "oauth");
        json.putOpt("merchantId", merchantId);
        json.putOpt("client_id", clientId);
        json.putOpt("client_secret", client_Secret);
        // put with a null value removes the key, which has the same effect as putOpt for null.
        json.put("integrationIdentifier", integrationIdentifier);
        json.putOpt("access_token", accessToken);
        json.putOpt("printedCardNumber", printedCardNumber);
        json.putOpt("fromPrintedCardNumber",fromPrintedCardNumber);
        json.putOpt("fromRegCode",fromRegCode);
        String jsondata= json.toString();
        // Plain post, so no Authorization header is added.
        return post(context,baseUrl+PATH+"/balancetransfer/transferBalances.json", jsondata);
    }

	/**
	 * Get user account information for the given printed card number.
	 *
	 * @return Server response otherwise returns null.
	 */
	public static JSONObject getAccountInformationFTG(Context context,
			String baseUrl, String PATH, String merchantId, String username,
			String accessToken, String clientId, String client_Secret,
			String printedCardNumber) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// This branch runs only for null, so the logged message always ends in "null".
		if (printedCardNumber == null) {
			Log.e("RestClient", "RestClient" + printedCardNumber);
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// Same endpoint as getAccountInformation; only the parameter order of the method differs.
		String url = baseUrl + PATH+"/guest/accountInformation.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Turns on capture like getAccountInformation.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Get orderable items by category
	 *
	 * @return
	 */
	public static JSONObject getOrderableItemsByCategory(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId,
			String client_Secret, String integrationIdentifier,
			String shortCardNumber, String storeCode) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {

		// integrationIdentifier, shortCardNumber and storeCode join the usual card and token keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("integrationIdentifier", integrationIdentifier);
		params.put("access_token", accessToken);
		params.put("printedCardNumber", printedCardNumber);
		params.put("shortCardNumber", shortCardNumber);
		params.put("storeCode", storeCode);
		String url = baseUrl + PATH+"/mobilepayment/orderableItemsByCategory.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Submit order items
	 *
	 * @return
	 */
	public static JSONObject submitCatagoryItems(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException,
			PxInsufficientAuthInfoException, PxInvalidInputsException {
		// Posts the caller's JSON unchanged; only the three declared exception types from post can
		// actually come out of it.
		return post(context, baseUrl + PATH+"/mobilepayment//orderItems.json", json);
	}

	/**
	 * Submit order items for a category
	 *
	 * @return
	 */
	public static JSONObject submitCategory(Context context, String baseUrl, String PATH, String clientId,
			String client_Secret, String accessToken, String merchantId,
			String printedCardNumber, String fromPrintedCardNumber, String integrationIdentifier,
			String shortCardNumber, String storeCode, List<String> itemIds) throws JSONException, PxException,
			IOException, PxInvalidTokenException, PxInsufficientTokenScopeException {

        // Builds the body in place, with client_secret inside it and masked in the log. The item
        // ids go under the key "getItemmID".
        JSONObject json = new JSONObject();
        json.putOpt("authentication", "oauth");
        json.putOpt("merchantId", merchantId);
        json.putOpt("client_id", clientId);
        json.putOpt("client_secret", client_Secret);
        json.put("integrationIdentifier", integrationIdentifier);
        json.putOpt("access_token", accessToken);
        // Writes the same key again with the same value, so the body still holds it once.
        json.putOpt("integrationIdentifier", integrationIdentifier);
        json.putOpt("shortCardNumber", shortCardNumber);
        json.putOpt("storeCode", storeCode);
        json.putOpt("getItemmID", itemIds);
        String jsondata= json.toString();
        // Plain post, so no Basic header is sent.
        return post(context,baseUrl+PATH+"//mobilepayment/orderItems.json", jsondata);
    }

	/**
	 * Get a store by its external store number
	 *
	 * @return
	 */
	public static JSONObject getStoreByExternalStoreNumber(Context context, String baseUrl,
			String merchantId, String PATH, String externalStoreNumber)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		// externalStoreNumber.toString() requires a non-null value; null throws before any
		// request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		// The dotted key name is passed through as is; appendQueryParameter leaves "." unencoded.
		params.put("storeIdentity.externalStoreNumber", externalStoreNumber.toString());
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/store/store.json", params),
				null);
	}

	/**
	 * Get a store by its store code
	 *
	 * @return
	 */
	public static JSONObject getStoreFromCodeNumber(Context context, String baseUrl,
			String merchantId, String PATH, String storeCode)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		// Same endpoint as getFavoriteStore, but it sends authentication "anonymous" and has no
		// null guard on storeCode.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "anonymous");
		params.put("merchantId", merchantId);
		params.put("storeIdentity.code", storeCode);
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/store/store.json", params),
				null);
	}

	/**
	 * Get auto recharge status
	 *
	 * @return
	 */
	public static JSONObject getAutoRechargeStatus(Context context, String baseUrl,
			String PATH, String printedCardNumber, String accessToken,
			String merchantId, String clientId, String client_Secret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// Queries the auto recharge status with the usual card and token keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if (client_Secret == null) {
			params.put("client_id", clientId);
		} else {
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
					"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Capture is not turned on.
		return get(context,
				buildSanitizedRequest(baseUrl + PATH+"/payment/autoRechargeStatus.json",
						params), headers);
	}

	/**
	 * Get user account information using card authentication.
	 *
	 * @return Server response otherwise returns null.
	 */
	public static JSONObject getAccountInformationWithCardAuth(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String registrationCode)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Null card number returns null without a request.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		// Card authentication: the printed number plus registrationCode, with no access_token and
		// no client credentials.
		params.put("authentication", "card");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("registrationCode", registrationCode);
		String url = baseUrl + PATH+"/guest/accountInformation.json";

		// Stays empty, so get sends only the identity headers and the addMore header.
		HashMap<String, String> headers = new HashMap<String, String>();
		// Turns on capture like the other account lookups.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Add the header computed by Spec from the url and body, when Spec is set up.
	 */
	private static void addMore(Context context, Object request, String url, String body) {
		// Both byte arrays must be set; otherwise nothing is added and the request goes out
		// without this header.
		if (Spec.sAddiction != null && Spec.sDivision != null) {
			try {
				// Both arrays are decoded as UTF-8. If either decodes to empty, the header is also
				// skipped.
				String addiction = new String(Spec.sAddiction, 0, Spec.sAddiction.length, StandardCharsets.UTF_8);
				String division = new String(Spec.sDivision, 0, Spec.sDivision.length, StandardCharsets.UTF_8);
				if (!TextUtils.isEmpty(addiction) && !TextUtils.isEmpty(division)) {
					// GET and DELETE callers pass "", so they always use the three-element array
					// of addiction, division and url; posts with a body use four elements.
					String secondField = Spec.getSecondField(TextUtils.isEmpty(body)
							? new String[]{addiction, division, url}
							: new String[]{addiction, division, url, body});
					// A null result from Spec.getSecondField means no header is set.
					if (secondField != null) {
						// The request arrives as Object; any type other than these three is passed
						// over without a header.
						if (request instanceof HttpGet) {
							((HttpGet) request).setHeader(Spec.FIRST_NAME, secondField);
						} else if (request instanceof HttpPost) {
							((HttpPost) request).setHeader(Spec.FIRST_NAME, secondField);
						} else if (request instanceof HttpDelete) {
							((HttpDelete) request).setHeader(Spec.FIRST_NAME, secondField);
						}
					}
				}
			} catch (Exception e) {
				// Any failure is logged and swallowed, so the request is still sent, only without
				// the header.
				Log.e("Error", "setMore: ", e);
			}
		}
	}

	/**
	 * Post an address request to the given url
	 *
	 * @return
	 */
	public static JSONObject handleAddress(Context context, String url,
			String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// The caller supplies the full URL, so the Jalvivio base URL and path are not added here.
		return post(context, url, json);
	}

	/**
	 * Delete an address of the user
	 *
	 * @return Server response otherwise returns null.
	 */
	public static JSONObject deleteAddress(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String addressId,
			String clientId, String client_Secret) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Null card number returns null without a request.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// addressId picks which address to remove; it travels in the DELETE query.
		params.put("addressId", addressId);
		String url = baseUrl + PATH+"/enrollment/deleteAddressForUser.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Turns on capture for a DELETE, so its response also lands in account_status.
		bool_account_info = true;
		return delete(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Get user information for the given printed card number.
	 *
	 * @return Server response otherwise returns null.
	 */
	public static JSONObject getUserInformationByPrintedCardNumber(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Null card number returns null without a request.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// Card-number counterpart of getUserInformation, which queries by username.
		String url = baseUrl + PATH+"/guest/userInformationByPrintedCardNumber.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Turns on capture like the account lookups.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Apply a visit code
	 *
	 * @return
	 */
	public static JSONObject applyVisitCode(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Posts the caller's JSON unchanged.
		return post(context, baseUrl + PATH+"/guest/applyVisitCode.json", json);
	}

	/**
	 * Get the subscription information of an account.
	 *
	 * @return Server response otherwise returns null.
	 */
	public static JSONObject getaccountsubcriptionInfo(Context context,
			String baseUrl, String PATH, String merchantId,
			String printedCardNumber, String accessToken, String clientId, String client_Secret)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Null card number returns null without a request; capture is not turned on.
		if (printedCardNumber == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("authentication", "oauth");
		params.put("merchantId", merchantId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("access_token", accessToken);
		// Subscription lookup, using the usual card and token keys.
		String url = baseUrl + PATH+"/subscription/accountSubscriptionInfo.json";

		Map<String, String> headers = new HashMap<String, String>();
		// Same credential choice as the other lookups.
		if(client_Secret==null){
			params.put("client_id", clientId);
		}else{
			String token = clientId + ":" + client_Secret;
			String base64 = new String(Base64.encode(token.getBytes("UTF-8")),"UTF-8");
			String authHeader = "Basic " + base64;
			headers.put("Authorization", authHeader);
		}
		// Routed through get with the identity headers.
		return get(context, buildSanitizedRequest(url, params), headers);
	}

	/**
	 * Unsubscribe an account
	 *
	 * @return
	 */
	public static JSONObject unSubscribe(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// Posts the caller's JSON unchanged.
		return post(context, baseUrl + PATH+"/subscription/unsubscribe.json", json);
	}

	/**
	 * Update Payment info
	 *
	 *
	 * @return
	 */
	public static JSONObject getUpdatePaymentInfo(Context context, String baseUrl,
			String PATH, String json) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// Posts despite the get prefix in its name; the caller's JSON is sent unchanged.
		return post(context, baseUrl + PATH+"/payment/editPaymentMethodUsages.json", json);
	}

	/**
	 * get Card settings
	 *
	 * @return
	 */
	public static JSONObject getCardSetting(Context context, String BaseUrl,
			String Path, String clientId, String printedCardNumber,
			String authentication, String access_token, String merchantId)
			throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {

		// client_id always goes in the query, with no Basic header option. The authentication
		// value is fixed to "oauth".
		Map<String, String> params = new HashMap<String, String>();

		params.put("client_id", clientId);
		params.put("printedCardNumber", printedCardNumber);
		params.put("authentication", "oauth");
		params.put("access_token", access_token);
		params.put("merchantId", merchantId);

		// BaseUrl and Path are joined in the same way as baseUrl and PATH elsewhere.
		String url = BaseUrl + Path+"/payment/savedPaymentMethods.json";

		// null headers, so only the identity headers and the addMore header are sent.
		return get(context, buildSanitizedRequest(url, params), null);

	}

	/**
	 * SubscribeAccount
	 *
	 * @return
	 */
	public static JSONObject postSubscribeAccount(Context context,
			String baseUrl, String PATH, String json) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {

		// Posts to addPaymentMethod.json, unlike addPaymentDetails, which posts to
		// addSavedCreditCard.json.
		return post(context, baseUrl + PATH+"/payment/addPaymentMethod.json", json);
	}

	/**
	 * Delete payment card from server.
	 *
	 * @return
	 */
	public static JSONObject postDeleteCard(Context context, String BaseUrl,
			String Path, String jsonData) throws IOException, PxException,
			PxInsufficientTokenScopeException, PxInvalidTokenException {
		// A POST, not a DELETE, so the card to delete is identified in the JSON body.
		return post(context, BaseUrl + Path+"/payment/deletePaymentMethod.json", jsonData);
	}

	/**
	 * Send card data to the Spreedly payment methods end point.
	 * @return
	 */
	public static JSONObject getSpreedlyAPIInfo(Context context, SetCallSpreedlyAPIObj spreedlyObj, String client_Secret,
			String clientId) throws IOException, PxException,
			PxInvalidTokenException, PxInsufficientTokenScopeException {
		// A LinkedHashMap keeps these parameters in put order in the query.
		Map<String, String> params = new LinkedHashMap<String, String>();

		Map<String, String> headers = new HashMap<String, String>();
		// If a getter throws, the catch prints the stack trace, and the parameters added before
		// the failure are still sent.
		try {

			params.put("environment_key", spreedlyObj.getEnvironment_key());
			params.put("kind", spreedlyObj.getKind());
			params.put("first_name", spreedlyObj.getFirst_name());
			params.put("last_name", spreedlyObj.getLast_name());
			params.put("number", spreedlyObj.getNumber());
			params.put("verification_value", spreedlyObj.getVerification_value());
			params.put("month",spreedlyObj.getMonth());
			params.put("year",spreedlyObj.getYear());
			params.put("email",spreedlyObj.getEmail());
			params.put("zip",spreedlyObj.getZip());
			params.put("cvv",spreedlyObj.getCvv());

			// Same credential choice as the other lookups.
			if (client_Secret == null) {
				params.put("client_id", clientId);
			} else {
				String token = clientId + ":" + client_Secret;
				String base64 = new String(Base64.encode(token.getBytes("UTF-8")),
						"UTF-8");
				String authHeader = "Basic " + base64;
				headers.put("Authorization", authHeader);
			}
		}
		catch (Exception e){

			e.printStackTrace();
		}

		// The card number, verification value and cvv travel in the GET query. get logs the URL
		// through withoutQuery, and buildSanitizedRequest logs keys only. get also adds the
		// identity headers and the addMore header, unlike createCreditCard.
		return get(context, buildSanitizedRequest(context.getResources().getString(R.string.card_vault_base_url) + "/v1/payment_methods.js", params), headers);

	}

	/**
	 * Subscribe Account
	 *
	 * @return
	 */
	public static JSONObject postEnrollSubscribeAccount(Context context,
			String BaseUrl, String Path, String jsondata) throws IOException,
			PxException, PxInsufficientTokenScopeException,
			PxInvalidTokenException {
		// Posts the caller's JSON unchanged.
		return post(context, BaseUrl + Path+"/subscription/subscribe.json", jsondata);
	}

	/**
	 * Guest lookup with no authentication parameter and no credentials, yet it turns on capture.
	 */
	public static JSONObject getSaleConfigGuest(Context context, String BaseUrl,
			String Path, String merchantId,
			String programType, String cardTemplateCode)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// programType comes from the caller here, not fixed as in getSaleConfigForAccount.
		Map<String, String> params = new HashMap<String, String>();
		params.put("programType", programType);
		params.put("merchantId", merchantId);
		params.put("cardTemplateCode", cardTemplateCode);

		String url = BaseUrl + Path+"/sale/saleConfig.json";

		// Turns on capture, so later requests also land in account_status.
		bool_account_info = true;
		return get(context, buildSanitizedRequest(url, params), null);
	}

	/**
	 * The request body is whatever calcuatePriceObj.toString returns; the server must receive
	 * JSON, so that method has to produce it.
	 */
	public static JSONObject calculatePriceGuest(Context context, String BaseUrl,
			String Path, CalculatePrice calcuatePriceObj)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// Joined from BaseUrl and Path.
		String url = BaseUrl + Path+"/sale/calculatePrice.json";
		return post(context, url, calcuatePriceObj.toString());
	}

	/**
	 * Execute Sale Guest
	 *
	 * @return
	 */
	public static JSONObject executeSaleGuest(Context context, String BaseUrl,
			String Path, ExecuteSale executeSaleObj) throws IOException,
			PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {

		// Same toString rule as calculatePriceGuest applies to executeSaleObj.
		return post(context, BaseUrl + Path+"/sale/executeSale.json", executeSaleObj.toString());
	}

	/**
	 * Create Credit card
	 *
	 * @return
	 */
	public static JSONObject createCreditCard(Context context, String clientId,
			String client_Secret,
			CreateCreditCard createCreditCardObj)
			throws IOException, PxException, PxInvalidTokenException,
			PxInsufficientTokenScopeException {
		// Each value is read through the nested card object; a null anywhere in that chain throws
		// NullPointerException before any request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("environment_key", createCreditCardObj.getEnvironment_key());
		params.put("first_name", createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getFirstName());
		params.put("last_name", createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getLastName());
		params.put("month",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getMonth());
		params.put("year",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getYear());
		params.put("number",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getNumber());
		params.put("verification_value",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getVerificationValue());
		params.put("phone_number",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getPhoneNumber());
		params.put("state",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getState());
		params.put("address1",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getAddress1());
		params.put("address2",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getAddress2());
		params.put("city",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getCity());
		params.put("country",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getCountry());
		params.put("zip",createCreditCardObj.getSpreedlyPaymentMethod().getCreditCard().getZip());
		// Email comes from the payment method object, not from the card.
		params.put("email",createCreditCardObj.getSpreedlyPaymentMethod().getEmail());
		// This uses getGPM, so the request carries no Jalvivio version headers, and the clientId
		// and secret arguments are not sent.
		return getGPM(context, buildSanitizedRequest(context.getResources().getString(R.string.card_vault_base_url) + "/v1/payment_methods.js", params), null);

	}

    /**
     * Sends a DELETE to the user-by-printed-card endpoint with the usual card and token keys and
     * the same credential choice, with no null guard and no capture. merchantId and
     * printedCardNumber come before PATH in this signature.
     */
    public static JSONObject deleteAccount(Context context, String baseUrl, String merchantId, String printedCardNumber, String PATH, String clientId, String client_Secret, String accessToken) throws IOException, PxException, PxInsufficientTokenScopeException, PxInvalidTokenException {

        Map<String, String> params = new HashMap<String, String>();

        params.put("authentication", "oauth");
        params.put("merchantId", merchantId);
        params.put("printedCardNumber", printedCardNumber);
        params.put("access_token", accessToken);
        // The endpoint is joined onto baseUrl and PATH like the other enrollment calls.
        String url = baseUrl + PATH + "/enrollment/userByPrintedCardNumber.json";

        Map<String, String> headers = new HashMap<String, String>();
        // Same credential choice as the other lookups.
        if (client_Secret == null) {
            params.put("client_id", clientId);

        } else {

            String token = clientId + ":" + client_Secret;
            String base64 = new String(Base64.encode(token.getBytes("UTF-8")), "UTF-8");
            String authHeader = "Basic " + base64;
            headers.put("Authorization", authHeader);
        }

        // delete adds the identity headers and the addMore header as for GET.
        return delete(context, buildSanitizedRequest(url, params), headers);
    }
}
