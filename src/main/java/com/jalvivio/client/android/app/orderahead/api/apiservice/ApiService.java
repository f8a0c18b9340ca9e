/*
 * Builds the ordering screens' HTTP requests and queues them through Volley. Each public method
 * joins ApiBase paths into a URL, adds query parameters with withQuery, and passes it to json or
 * string. json sends a JSON body and expects a JSON reply; string sends a form from setParams and
 * takes the reply as text. Both set a 50-second timeout with no retries and queue the request on
 * the shared RequestManager under a reply tag. Results come back only through the listener. The
 * returned boolean says just that a request was queued, and json returns false offline.
 */
package com.jalvivio.client.android.app.orderahead.api.apiservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.api.R;
import com.jalvivio.client.android.app.orderahead.api.helper.Utils;
import com.jalvivio.client.android.app.orderahead.api.listeners.ErrorListener;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.listeners.ResponseListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.util.JalvivioAPIImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ordering screens' calls to the ordering servers, for the provider chosen with
 * ApiProvider.setApiCurrentProvider (Olo-style, Open Dining, Monkey Media catering), and to the
 * card vault, Google geocoding and the loyalty server's grant and address calls. Each reply, or
 * error, goes to the NetworkListener under the request's tag (the ApiBase tag names). The paths
 * come from ApiBase, filled for the active provider before each request.
 */
public class ApiService {

    private static final String TAG = "Jalvivio";
    /**
     * How many milliseconds Volley waits on each request before ErrorListener reports a timeout:
     * 50 seconds.
     */
    private static final int SOCKET_TIMEOUT = 50000;

    private final Context context;
    private final NetworkListener nListener;
    /**
     * Used only by cancelRequest; the requests themselves are queued under the ApiBase tags their
     * methods pass.
     */
    private String tagName;
    private final RequestManager requestManager;
    /**
     * Read when Volley builds the body of a string request, not when the request is queued.
     */
    private HashMap<String, String> params;

    public ApiService(Context context, NetworkListener listener, String tag) {
        this.context = context;
        this.nListener = listener;
        this.tagName = tag;
        // Using the application context keeps the shared queue from holding on to the screen that
        // made this service.
        requestManager = RequestManager.getInstance(context.getApplicationContext());
        // Called for its effect on ApiBase, so the provider's paths are set before the first
        // request.
        ApiBase.getApiProvider();
    }

    /**
     * The form fields of this instance's next string POST, PUT or DELETE; they stay until replaced.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    // ------------------------------------------------------------------ requests

    private String base() {
        // ApiBase is refreshed for the active provider on every call, so a provider switch between
        // requests takes effect. The rest url R and version V give R followed by V with nothing
        // added between them, so any slash must already be in the constants.
        ApiBase.getApiProvider();
        return ApiBase.getRestUrl() + ApiBase.getRestVersion();
    }

    /**
     * The url with the parameters percent-encoded in its query.
     */
    private String withQuery(String url, Map<String, String> query) {
        // For example, .../baskets/7 with {from=a b} becomes .../baskets/7?from=a%20b. A null
        // value is sent as an empty parameter, and an empty map leaves the url as it was.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    private RetryPolicy retryPolicy() {
        // A 50 s timeout, 0 retries and a backoff multiplier of 1, so a timed-out request is
        // reported once and never resent.
        return new DefaultRetryPolicy(SOCKET_TIMEOUT, 0, 1.0f);
    }

    private boolean json(int method, String url, JSONObject body, String tag) {
        // Offline, nothing is sent: the listener hears a VolleyError with the no-internet text.
        if (!Utils.isNetworkAvailable(BaseAndroidApp.getAppContext())) {
            String message = BaseAndroidApp.getAppContext().getString(R.string.no_internet_text);
            if (nListener != null) {
                nListener.onError(new VolleyError(message), tag);
            }
            // The toast shows in addition to the listener call, and also when there is no
            // listener.
            Toast.makeText(BaseAndroidApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        Log.d(TAG, " The request url: " + url);
        // A null body sends no JSON. The reply must be a JSON object, or ErrorListener reports a
        // parse error.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new ResponseListener<JSONObject>(nListener, tag), new ErrorListener(nListener, tag));
        request.setRetryPolicy(retryPolicy());
        // The request is queued under the reply tag, which is also the tag the listener receives.
        requestManager.addRequestToQueue(request, tag, true);
        return true;
    }

    /**
     * A request whose reply is taken as text; a POST, PUT or DELETE sends the params set with
     * setParams as its form.
     */
    private boolean string(int method, String url, String tag) {
        Log.d(TAG, " The request url: " + url);
        // Spaces become %20 for urls joined directly, such as the access-token one; urls built by
        // withQuery already have their query spaces encoded.
        StringRequest request = new StringRequest(method, url.replaceAll(" ", "%20"),
                new ResponseListener<String>(nListener, tag), new ErrorListener(nListener, tag)) {
            @Override
            protected Map<String, String> getParams() {
                // params is read at send time, so a later setParams on this instance before Volley
                // sends changes this request's form too; an empty map stands in when nothing was
                // set.
                return params != null ? params : new HashMap<String, String>();
            }
        };
        request.setRetryPolicy(retryPolicy());
        requestManager.addRequestToQueue(request, tag, true);
        return true;
    }

    private boolean get(String url, Map<String, String> query, String tag) {
        // A GET carries everything in its query, and getParams plays no part.
        return string(Request.Method.GET, withQuery(url, query), tag);
    }

    private Map<String, String> key() {
        // ApiBase's standard query for the active provider; callers add their own entries to the
        // returned map.
        return ApiBase.getRequestParams(false);
    }

    private Map<String, String> key(String apiKey) {
        Map<String, String> query = ApiBase.getRequestParams(false);
        // The key entry is overridden only when the map already has one and apiKey is non-empty;
        // otherwise the provider's default stays. For example, an empty apiKey keeps the default
        // key.
        if (!TextUtils.isEmpty(apiKey) && query.containsKey("key")) {
            query.put("key", apiKey);
        }
        return query;
    }

    private static JSONObject put(JSONObject object, String name, Object value) {
        try {
            // JSONObject.put removes a name given null, so null is stored as JSONObject.NULL and
            // the field is still sent: put(body, "zip", null) yields {"zip":null}.
            object.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A value JSON can't hold, such as NaN, is left out, and the body is sent without it.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Cancels this instance's pending requests.
     */
    public void cancelRequest() {
        // Only requests queued under the constructor's tag are cancelled.
        requestManager.cancelPendingRequest(tagName);
    }

    // ------------------------------------------------------------------ restaurants and menus

    public boolean getRestaurantsList(String apiKey) {
        return get(base() + ApiBase.GET_RESTAURANTS_URL, key(apiKey), ApiBase.GET_RESTAURANTS_TAG);
    }

    public boolean getRestaurantsWithStoreNumber(String apiKey, String storeNumber) {
        // The store number is appended to the path as given, unencoded; only the query goes
        // through Uri encoding.
        return get(base() + ApiBase.RESTAURANT_BY_REF + storeNumber, key(apiKey), ApiBase.GET_RESTAURANTS_BY_REF_TAG);
    }

    public boolean getRestaurantsById(String restaurantId) {
        return get(base() + ApiBase.RESTAURANTS + restaurantId, key(), ApiBase.GET_RESTAURANTS_BY_ID_TAG);
    }

    /**
     * The menu of a restaurant (Olo, Open Dining) or an order guide (catering, with its details).
     */
    public boolean getMenuForRestaurant(String apiKey, String restaurantId) {
        String url = base() + ApiBase.RESTAURANTS + restaurantId + ApiBase.MENU_URL; // the provider's key first
        // Unlike key(apiKey), this replaces the key even when apiKey is empty or null, and
        // withQuery then sends null as an empty key; the base map comes from
        // getRequestParams(true) instead of false.
        Map<String, String> query = ApiBase.getRequestParams(true);
        if (query.containsKey("key")) {
            query.put("key", apiKey);
        }
        return get(url, query, ApiBase.GET_MENU_TAG);
    }

    public boolean getModifiersForProduct(String apiKey, String productId) {
        return get(base() + ApiBase.PRODUCTS + productId + ApiBase.MODIFIERS_URL, key(apiKey), ApiBase.GET_MODIFIERS_TAG);
    }

    public boolean makeCalendars(String restaurantId, String fromDate, String toDate, String tag) {
        // from and to go in the query beside the key; the tag is the caller's, so a screen can
        // keep several calendar requests apart.
        Map<String, String> query = key();
        query.put("from", fromDate);
        query.put("to", toDate);
        return get(base() + ApiBase.RESTAURANTS + restaurantId + ApiBase.CALENDARS, query, tag);
    }

    // ------------------------------------------------------------------ baskets

    public boolean makeCreateBasketRequest(String apiKey, String vendorId, String authToken) {
        JSONObject body = new JSONObject();
        // A null vendorId or authToken is still sent, as JSON null.
        put(body, "vendorid", vendorId);
        put(body, "authtoken", authToken);
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS_CREATE_URL, key(apiKey)), body,
                ApiBase.POST_CREATE_BASKET_TAG);
    }

    public boolean makeBasketListRequest(String basketId) {
        return get(base() + ApiBase.BASKETS + basketId, key(), ApiBase.GET_BASKET_LIST_TAG);
    }

    /**
     * Adds a product to an Olo basket; for catering, with no basket id, creates the order whole.
     */
    public boolean makeAddProductToBasket(String basketId, JSONObject product) {
        // For example, basketId "7" posts to BASKETS + "7" + PRODUCTS_URL, while an empty or null
        // basketId posts to BASKETS alone.
        String url = TextUtils.isEmpty(basketId) ? base() + ApiBase.BASKETS
                : base() + ApiBase.BASKETS + basketId + ApiBase.PRODUCTS_URL;
        return json(Request.Method.POST, withQuery(url, key()), product, ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
    }

    public boolean makeAddProductToBasketByBatch(String basketId, JSONObject products) {
        // The batch path is PRODUCTS_URL, a slash, then BATCH_URL; adding uses it with POST and
        // editing with PUT.
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.PRODUCTS_URL + "/"
                + ApiBase.BATCH_URL, key()), products, ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
    }

    public boolean makeEditProductToBasket(String basketId, JSONObject products) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.PRODUCTS_URL + "/"
                + ApiBase.BATCH_URL, key()), products, ApiBase.EDIT_PRODUCT_TO_BASKET_TAG);
    }

    public boolean makeItemDeleteRequest(String basketId, long productId) {
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.PRODUCTS
                + productId, key()), ApiBase.DELETE_BASKET_ITEM_TAG);
    }

    /**
     * Replaces a catering order with the given one (the screens send the order less the deleted
     * or changed items).
     */
    public boolean makeDeleteItemFromBasketRequest(String basketId, JSONObject order) {
        // Sent under the delete-item tag even though it is a PUT to the order, so the delete
        // listener handles its reply.
        return json(Request.Method.PUT, withQuery(base() + ApiBase.ORDERS + basketId, key()), order,
                ApiBase.DELETE_BASKET_ITEM_TAG);
    }

    public boolean makeBasketTransferRequest(String basketId, JSONObject body) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.TRANSFER_URL, key()),
                body, ApiBase.BASKET_TRANSFER_TAG);
    }

    public boolean makeBasketValidateRequest(String basketId, JSONObject body) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.VALIDATE, key()),
                body, ApiBase.BASKET_VALIDATE_TAG);
    }

    public boolean makeDeliveryTimeSetRequest(String basketId, JSONObject body) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.TIME_WANTED_URL, key()),
                body, ApiBase.PUT_ORDER_DELIVERY_TIME_WANTED_TAG);
    }

    public boolean makeDeliveryTimeAsapRequest(String basketId) {
        // Deleting the wanted time is sent under the ASAP tag; as a string DELETE, it carries no
        // JSON body.
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.TIME_WANTED_URL,
                key()), ApiBase.DELETE_ORDER_DELIVERY_TIME_ASAP_TAG);
    }

    /**
     * Sets the basket's delivery mode from the form set with setParams ("deliverymode").
     */
    public boolean makeAddDeliveryModeRequest(String basketId) {
        // setParams must come first: the form is whatever this instance holds when Volley sends
        // the PUT.
        return string(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.DELIVERY_MODE_URL,
                key()), ApiBase.PUT_ADD_DELIVERY_MODE_TAG);
    }

    public boolean makeAddDeliveryAddressRequest(String basketId, JSONObject address) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.DELIVERY_ADDRESS_URL,
                key()), address, ApiBase.PUT_ADD_DELIVERY_ADDRESS_TAG);
    }

    public boolean makeAddDispatchAddressRequest(String basketId, JSONObject address) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.DISPATCH_ADDRESS_URL,
                key()), address, ApiBase.PUT_ADD_DISPATCH_ADDRESS_TAG);
    }

    public boolean makeAddTipRequest(String basketId, JSONObject tip) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.TIP_URL, key()), tip,
                ApiBase.ADD_TIP_TAG);
    }

    public boolean makeUpdateVehicleInfoRequest(String basketId, JSONObject fields) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.CUSTOM_FIELDS_URL,
                key()), fields, ApiBase.PUT_VEHICLE_INFO_TAG);
    }

    public boolean makeApplyCouponRequest(String basketId, String couponCode) {
        HashMap<String, String> coupon = new HashMap<String, String>();
        // The coupon form replaces this instance's params and stays for its later string requests.
        coupon.put("couponcode", couponCode);
        setParams(coupon);
        return string(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.COUPON_URL, key()),
                ApiBase.PUT_APPLY_COUPON_TAG);
    }

    public boolean makeDeleteAppliedCouponRequest(String basketId) {
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.COUPON_URL, key()),
                ApiBase.DELETE_COUPON_TAG);
    }

    public boolean getMayBeSuggestItems(String apiKey, String basketId) {
        return get(base() + ApiBase.BASKETS + basketId + ApiBase.UPSELL_lIST, key(apiKey), ApiBase.GET_UPSELL_LIST_TAG);
    }

    public boolean postMayWeSuggestItemRequest(String apiKey, JSONObject items, String basketId) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.UPSELL_lIST,
                key(apiKey)), items, ApiBase.POST_UPSELL_LIST_TAG);
    }

    // ------------------------------------------------------------------ loyalty rewards

    public boolean makeLoyaltyRewardListRequest(String authToken, Boolean checkBalance, Boolean checkRewards, String basketId) {
        // The Booleans become text: true gives "true", and a null Boolean gives "null", because
        // String.valueOf(Object) is the overload chosen.
        Map<String, String> query = key();
        query.put("authtoken", authToken);
        query.put("checkbalance", String.valueOf(checkBalance));
        query.put("checkrewards", String.valueOf(checkRewards));
        return get(base() + ApiBase.BASKETS + basketId + ApiBase.LOYALTY_SCHEMES, query, ApiBase.GET_LOYALTY_SCHEMES_TAG);
    }

    public boolean makeApplyRewardsRequest(String apiKey, String basketId, JSONObject rewards) {
        return json(Request.Method.PUT, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.LOYALTY_REWARDS_BY_REF_URL,
                key(apiKey)), rewards, ApiBase.PUT_APPLY_REWARDS_TAG);
    }

    public boolean makeDeleteSelectedRewardsRequest(String apiKey, String basketId, String rewardId) {
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.LOYALTY_REWARDS
                + rewardId, key(apiKey)), ApiBase.DELETE_SELECTED_REWARDS_TAG);
    }

    // ------------------------------------------------------------------ payment and submit

    public boolean makeBillingSchemesRequest(String basketId) {
        // This has the same url as makeBillingSchemesOptionRequest, and only the tag differs, so
        // each reply reaches the step that asked for it.
        return get(base() + ApiBase.BASKETS + basketId + ApiBase.BILLINGS_SCHEMES, key(), ApiBase.BILLINGS_SCHEMES_TAG);
    }

    public boolean makeBillingSchemesOptionRequest(String basketId) {
        return get(base() + ApiBase.BASKETS + basketId + ApiBase.BILLINGS_SCHEMES, key(), ApiBase.GET_PAYMENT_OPTION_LIST_TAG);
    }

    public boolean makeRetrieveGiftCardBalance(String basketId, String billingSchemeId, JSONObject card) {
        // billingSchemeId sits between BILLINGS_SCHEMES and RETRIEVE_BALANCE, and the card details
        // form the JSON body.
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.BILLINGS_SCHEMES
                + billingSchemeId + ApiBase.RETRIEVE_BALANCE, key()), card, ApiBase.POST_RETRIEVE_GIFT_CARD_BALANCE);
    }

    public boolean deleteBillingAccountRequest(String userId, String billingAccountId) {
        // The path goes under USERS, not BASKETS: the saved billing account belongs to the user.
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.USERS + userId + ApiBase.BILLING_ACCOUNTS
                + billingAccountId, key()), ApiBase.DELETE_BILLING_ACCOUNT_TAG);
    }

    public boolean postBasketSubmitRequest(String basketId, JSONObject body) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.SUBMIT, key()), body,
                ApiBase.SUBMIT_BASKET_TAG);
    }

    public boolean postBasketSubmitMultipleRequest(String basketId, JSONObject body) {
        // The multiple-payment submit appends MULTIPLE_PAYMENTS after SUBMIT; the key query is the
        // same as for a single submit.
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + basketId + ApiBase.SUBMIT
                + ApiBase.MULTIPLE_PAYMENTS, key()), body, ApiBase.SUBMIT_BASKET_MULTIPLE_TAG);
    }

    // ------------------------------------------------------------------ orders and users

    /**
     * An order's details; for Open Dining with the card holder's parameters.
     */
    public boolean makeOrderDetailsRequest(String orderId) {
        // Open Dining gets its own parameters; every other provider gets the standard key.
        Map<String, String> query = ApiProvider.isOpenDiningProvider() ? ApiBase.getODRequestParams() : key();
        return get(base() + ApiBase.ORDERS + orderId, query, ApiBase.GET_ORDER_DETAILS_TAG);
    }

    public boolean makeOrderAgainRequest(String authToken, JSONObject body) {
        Map<String, String> query = key();
        // authtoken is added to the key query, not to the JSON body.
        query.put("authtoken", authToken);
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + ApiBase.CREATE_FROM_ORDER_URL, query),
                body, ApiBase.POST_CREATE_FROM_ORDER_TAG);
    }

    public boolean makeImHereArrivalforOlORequest(String orderId, JSONObject body) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.ORDERS + orderId + ApiBase.ARRIVAL_URL, key()), body,
                ApiBase.POST_OLO_IM_HERE_ARRIVAL_TAG);
    }

    public boolean makeSubmitFeedbackRequest(String apiKey, JSONObject feedback) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.FEEDBACK_URL, key(apiKey)), feedback,
                ApiBase.POST_SUBMIT_FEEDBACK_TAG);
    }

    public boolean makeListRecentOrderRequest(String userId) {
        return get(base() + ApiBase.USERS + userId + ApiBase.RECENT_ORDER_LIST, key(), ApiBase.GET_RECENT_ORDER_LIST_TAG);
    }

    public boolean makeListFavoriteStoreRequest(String userId) {
        return get(base() + ApiBase.USERS + userId + ApiBase.FAVES, key(), ApiBase.GET_FAVORITE_STORE_LIST_TAG);
    }

    public boolean postFavoriteItemRequest(String apiKey, JSONObject favorite, String userId) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.USERS + userId + ApiBase.FAVES, key(apiKey)), favorite,
                ApiBase.POST_FAVORITE_ITEM_NAME);
    }

    public boolean makeDeleteFavoriteStoreRequest(String userId, String favoriteId) {
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.USERS + userId + ApiBase.FAVES + "/" + favoriteId,
                key()), ApiBase.DELETE_FAVORITE_STORE_TAG);
    }

    public boolean postBasketCreateFromFavorite(String authToken, JSONObject body) {
        Map<String, String> query = key();
        query.put("authtoken", authToken);
        // substring(1) drops the first character of CREATE_FROM_FAVE before it is joined after
        // BASKETS.
        return json(Request.Method.POST, withQuery(base() + ApiBase.BASKETS + ApiBase.CREATE_FROM_FAVE.substring(1), query),
                body, ApiBase.BASKET_CREATE_FROM_FAVORITE_TAG);
    }

    public boolean getFavoriteLocationStore(String userId) {
        return get(base() + ApiBase.USERS + userId + ApiBase.FAVE_LOCATIONS, key(), ApiBase.GET_FAVE_LOCATION_STORE_TAG);
    }

    public boolean makeListUserDeliveryAddressRequest(String userId) {
        return get(base() + ApiBase.USERS + userId + ApiBase.USER_DELIVERY_ADDRESSES_URL, key(),
                ApiBase.GET_USER_DELIVERY_ADDRESSES_TAG);
    }

    public boolean getContactDetailsForUsers(String userId) {
        return get(base() + ApiBase.USERS + userId + ApiBase.CONTACT_DETAILS, key(), ApiBase.GET_CONTACT_DETAILS_TAG);
    }

    // ------------------------------------------------------------------ catering access token

    /**
     * Asks the catering server for a new access token with the client id and secret.
     */
    public boolean makeNewAccessTokenRequest() {
        // base() is called only to refresh ApiBase for the provider; the token url is the rest url
        // plus MONKEY_TOKEN, without the version.
        base();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put(ApiBase.CLIENT_ID_KEY, ApiBase.CLIENT_ID_VALUE);
        form.put(ApiBase.CLIENT_SECRET_KEY, ApiBase.CLIENT_SECRET_VALUE);
        // The client id and secret become this instance's form, replacing any params set before.
        setParams(form);
        return string(Request.Method.POST, ApiBase.getRestUrl() + ApiBase.MONKEY_TOKEN, ApiBase.GET_NEW_ACCESS_TOKEN_TAG);
    }

    // ------------------------------------------------------------------ Open Dining

    private String odRestaurant(String restaurantId) {
        // Open Dining urls use the same base as the others, and the id is appended as given.
        return base() + ApiBase.RESTAURANTS + restaurantId;
    }

    private String odOrder(String orderId) {
        return base() + ApiBase.ORDERS + orderId;
    }

    public boolean getRestaurantsWithStoreNumberOpenDining(String storeNumber) {
        // The store-number and id lookups below hit the same restaurant url; only the reply tag
        // tells them apart.
        return get(odRestaurant(storeNumber), ApiBase.getODRequestParams(), ApiBase.GET_RESTAURANTS_BY_REF_TAG);
    }

    public boolean getRestaurantsByIdOpenDining(String restaurantId) {
        return get(odRestaurant(restaurantId), ApiBase.getODRequestParams(), ApiBase.GET_RESTAURANTS_BY_ID_TAG);
    }

    public boolean getRestaurantsByIdOpenDiningForOrderTpe(String restaurantId) {
        return get(odRestaurant(restaurantId), ApiBase.getODRequestParams(), ApiBase.GET_RESTAURANTS_TO_CHECK_ORDER_TYPE);
    }

    public boolean getMenuTierForRestaurantOD(String apiKey, String restaurantId) {
        return get(odRestaurant(restaurantId) + ApiBase.MENU_TIER_URL, ApiBase.getODRequestParams(), ApiBase.GET_MENU_TAG);
    }

    public boolean getModifiersForProductOenDining(String apiKey, String menuItemId) {
        // This path puts MODIFIERS_URL before the item id, the reverse of getModifiersForProduct.
        return get(base() + ApiBase.MODIFIERS_URL + menuItemId, ApiBase.getODRequestParams(), ApiBase.GET_MODIFIERS_TAG);
    }

    public boolean getRestaurantCrossSellOpenDining(String restaurantId) {
        // The cross-sell segment sits between RESTAURANTS and the restaurant id.
        return get(base() + ApiBase.RESTAURANTS + ApiBase.GET_OD_RESTAURANT_CROSS_SELL + restaurantId,
                ApiBase.getODRequestParams(), ApiBase.GET_OD_RESTAURANT_CROSS_SELL_TAG);
    }

    public boolean getMultipleRewardsEnable(String appId) {
        return get(base() + ApiBase.APPS + appId, ApiBase.getODRequestParams(), ApiBase.ALLOW_MULTIPLE_REWARDS);
    }

    /**
     * The times a restaurant takes orders of the type on the date.
     */
    public boolean getAllowedOrderTimeListForOpenDining(String restaurantId, String orderId, String orderType, String date) {
        Map<String, String> query = ApiBase.getODRequestParams();
        // order_id, type and date join the Open Dining parameters; the slash before
        // ALLOWED_ORDER_TIME is added here.
        query.put("order_id", orderId);
        query.put("type", orderType);
        query.put("date", date);
        return get(odRestaurant(restaurantId) + "/" + ApiBase.ALLOWED_ORDER_TIME, query, ApiBase.GET_ALLOWED_ORDER_TIME_TAG);
    }

    /**
     * Opens an empty order (the basket) at a restaurant; a delivery order carries its address.
     */
    public boolean createEmptyOrderInOpenDining(String restaurantId, String orderType, String address, String addressLine2,
                                                String zip) {
        JSONObject body = new JSONObject();
        // Every field is sent, and any address field left null goes as JSON null.
        put(body, "type", orderType);
        put(body, "address", address);
        put(body, "address_line_2", addressLine2);
        put(body, "zip", zip);
        return json(Request.Method.POST, withQuery(odRestaurant(restaurantId) + ApiBase.BASKETS_CREATE_URL,
                ApiBase.getODRequestParams()), body, ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG);
    }

    public boolean makeBasketListRequestOD(String orderId) {
        return get(odOrder(orderId), ApiBase.getODRequestParams(), ApiBase.POST_ORDERS_LIST_TAG);
    }

    public boolean makeGetOrderDetilsListOD(String orderId, String accessToken) {
        // This uses the guest parameters built from the access token instead of the plain Open
        // Dining ones, and a display tag distinct from makeBasketListRequestOD's.
        Map<String, String> query = ApiBase.getODGuestRequestParams(accessToken);
        return get(odOrder(orderId), query, ApiBase.POST_ORDERS_DISPLAY_TAG);
    }

    /**
     * The item as the Open Dining order takes it: menu item id, quantity, size, notes, the chosen
     * options by category, and for a combo its id, slot and items.
     */
    private JSONObject odItem(AddOdOrderItems item) {
        JSONObject body = new JSONObject();
        // Fields are sent as the item returns them, with nulls as JSON null.
        put(body, "id", item.getId());
        put(body, "quantity", item.getQuantity());
        put(body, "size", item.getSize());
        put(body, "notes", item.getNotes());
        JSONArray options = new JSONArray();
        // With a null option list, options is still sent as an empty array; the same holds for
        // each option's values.
        if (item.getOptions() != null) {
            for (OdOrderOptions option : item.getOptions()) {
                JSONObject jsonOption = new JSONObject();
                put(jsonOption, "category", option.getCategory());
                put(jsonOption, "key", option.getKey());
                JSONArray values = new JSONArray();
                if (option.getValue() != null) {
                    for (OdOrderValues value : option.getValue()) {
                        JSONObject jsonValue = new JSONObject();
                        put(jsonValue, "name", value.getName());
                        put(jsonValue, "quantity", value.getQuantity());
                        put(jsonValue, "level", value.getLevel());
                        put(jsonValue, "side", value.getPizzaSide());
                        put(jsonValue, "doubling", value.getDoublingOption());
                        values.put(jsonValue);
                    }
                }
                put(jsonOption, "values", values);
                options.put(jsonOption);
            }
        }
        put(body, "options", options);
        // The combo fields are added when the item is being added as a combo or already names a
        // combo; combo_items is an empty array when the item has none.
        if (item.isComboAdd() || !TextUtils.isEmpty(item.getComboId())) {
            put(body, "combo_id", item.getComboId());
            put(body, "slot_index", item.getSlotIndex());
            put(body, "combo_items", item.getComboItems() != null ? new JSONArray(item.getComboItems()) : new JSONArray());
        }
        return body;
    }

    public boolean addItemToExistingOpenDiningOrder(AddOdOrderItems item, String orderId) {
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.ADD_ORDER_ITEM_URL,
                ApiBase.getODRequestParams()), odItem(item), ApiBase.POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG);
    }

    public boolean makeUpdateBasketRequestOpenDiningOrder(AddOdOrderItems item, String orderId, String orderItemId) {
        // Update and delete share the UPDATE_ORDER_ITEM_URL + orderItemId path; the update PUTs
        // the whole item again, as built by odItem.
        return json(Request.Method.PUT, withQuery(odOrder(orderId) + ApiBase.UPDATE_ORDER_ITEM_URL + orderItemId,
                ApiBase.getODRequestParams()), odItem(item), ApiBase.PUT_UPDATE_BASKET_ITEM_OPEN_DINING_TAG);
    }

    public boolean makeDeleteItemOpenDining(String orderId, String orderItemId) {
        return string(Request.Method.DELETE, withQuery(odOrder(orderId) + ApiBase.UPDATE_ORDER_ITEM_URL + orderItemId,
                ApiBase.getODRequestParams()), ApiBase.DELETE_OD_ORDER_ITEM);
    }

    public boolean makeComboDeleteItemOpenDining(String orderId, String comboId) {
        return string(Request.Method.DELETE, withQuery(odOrder(orderId) + ApiBase.COMBO + "/" + comboId,
                ApiBase.getODRequestParams()), ApiBase.DELETE_COMBO_OD_ORDER_ITEM);
    }

    /**
     * Changes the order's type and when it is wanted ("now", or a day and time).
     */
    private boolean updateOrderOD(String orderId, String orderType, String orderingFor, String day, String time, String tag) {
        JSONObject body = new JSONObject();
        // Empty or null arguments are left out of the body instead of being sent as null. For
        // example, ("pickup", "now", "", null) sends {"type":"pickup","when":"now"}.
        if (!TextUtils.isEmpty(orderType)) {
            put(body, "type", orderType);
        }
        if (!TextUtils.isEmpty(orderingFor)) {
            put(body, "when", orderingFor);
        }
        if (!TextUtils.isEmpty(day)) {
            put(body, "date", day);
        }
        if (!TextUtils.isEmpty(time)) {
            put(body, "time", time);
        }
        return json(Request.Method.PUT, withQuery(odOrder(orderId), ApiBase.getODRequestParams()), body, tag);
    }

    public boolean makeOrderTypeSingle(String orderId, String orderType, String orderingFor, String day, String time) {
        // The wrappers below send the same PUT and differ only in tag, so the listener knows which
        // step replied.
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_SINGLE_ORDER);
    }

    public boolean makeOrderTypeSingleTimeUpdate(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_SINGLE_ORDER_TIME);
    }

    public boolean makeOrderTypeMultiple(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_MULTIPLE_ORDER);
    }

    public boolean makeOrderTypeMultipleTimeUpdate(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_MULTIPLE_ORDER_TIME);
    }

    public boolean makeOrderTypeLaterTimeUpdate(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_LATER_ORDER_TIME);
    }

    public boolean makeOrderTypeDelivery(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_DELIVERY_ORDER);
    }

    public boolean makeOrderTypeDeliveryTimeUpdate(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_DELIVERY_ORDER_TIME);
    }

    public boolean makeOrderTypeUpdateOD(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_ORDER);
    }

    public boolean makeChangeOrderTypeUpdateOD(String orderId, String orderType, String orderingFor, String day, String time) {
        return updateOrderOD(orderId, orderType, orderingFor, day, time, ApiBase.POST_UPDATE_ORDER_TO_CHECK_ORDER_TYPE);
    }

    private boolean deliveryAddressOD(String orderId, String address, String addressLine2, String city, String state,
                                      String zip, boolean isExistingAddress, String tag) {
        JSONObject body = new JSONObject();
        put(body, "address", address);
        put(body, "address_line_2", addressLine2);
        put(body, "city", city);
        put(body, "state", state);
        put(body, "zip", zip);
        // existing goes as a JSON boolean; the other fields may go as JSON null.
        put(body, "existing", isExistingAddress);
        return json(Request.Method.PUT, withQuery(odOrder(orderId) + ApiBase.DELIVERY_ADDRESS, ApiBase.getODRequestParams()),
                body, tag);
    }

    public boolean updateDeliveryAddressinBasket(String orderId, String address, String addressLine2, String city,
                                                 String state, String zip, boolean isExistingAddress) {
        return deliveryAddressOD(orderId, address, addressLine2, city, state, zip, isExistingAddress,
                ApiBase.UPDATE_DELIVERY_ADDRESS);
    }

    public boolean updateDeliveryAddressInOrderType(String orderId, String address, String addressLine2, String city,
                                                    String state, String zip, boolean isExistingAddress) {
        return deliveryAddressOD(orderId, address, addressLine2, city, state, zip, isExistingAddress,
                ApiBase.UPDATE_DELIVERY_ADDRESS_ORDER_TYPE);
    }

    public boolean addCouponToOpenDiningOrder(String orderId, String couponCode) {
        // The coupon goes as {"code": couponCode}; removal deletes COUPON_URL, a slash, then
        // couponId.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.COUPON_URL, ApiBase.getODRequestParams()),
                put(new JSONObject(), "code", couponCode), ApiBase.POST_ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG);
    }

    public boolean removeCouponToOpenDiningOrder(String orderId, String couponId) {
        return string(Request.Method.DELETE, withQuery(odOrder(orderId) + ApiBase.COUPON_URL + "/" + couponId,
                ApiBase.getODRequestParams()), ApiBase.DELETE_REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG);
    }

    public boolean makeValidateBasketOpenDining(String orderId) {
        // Validation posts an empty JSON object and shares its tag with the Olo-style validate.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.VALIDATE, ApiBase.getODRequestParams()),
                new JSONObject(), ApiBase.BASKET_VALIDATE_TAG);
    }

    public boolean getOrdersCrossSellOpenDining(String orderId) {
        return get(odOrder(orderId) + ApiBase.GET_OD_ORDER_CROSS_SELL, ApiBase.getODRequestParams(),
                ApiBase.GET_OD_ORDERS_CROSS_SELL_TAG);
    }

    public boolean getApplicableRewardsinOpenDining(String orderId) {
        return get(odOrder(orderId) + ApiBase.APPLICABLE_REWARDS, ApiBase.getODRequestParams(),
                ApiBase.GET_APPLICABLE_REWARDS_OD);
    }

    public boolean redeemRewardsinOpenDining(String orderId, Collection<String> rewardRefs) {
        // rewardRefs is sent as a JSON array under rewards.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.REDEEM_REWARDS, ApiBase.getODRequestParams()),
                put(new JSONObject(), "rewards", new JSONArray(rewardRefs)), ApiBase.REDEEM_REWARDS_OD);
    }

    public boolean makeAddGiftCardOpenDining(String orderId, String cardNumber, String regCode) {
        JSONObject body = new JSONObject();
        put(body, "number", cardNumber);
        put(body, "reg_code", regCode);
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.ADD_GIFT_CARD, ApiBase.getODRequestParams()),
                body, ApiBase.POST_OD_ADD_GIFT_CARD_TAG);
    }

    public boolean makeResetGiftCardOpenDining(String orderId) {
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.RESET_GIFT_CARD, ApiBase.getODRequestParams()),
                new JSONObject(), ApiBase.POST_OD_RESET_GIFT_CARD_TAG);
    }

    public boolean makeAddGiftCardTipOpenDining(String orderId, String tip) {
        // The tip is sent as a JSON string, just as given.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.POST_ADD_GIFT_CARD_TIP,
                ApiBase.getODRequestParams()), put(new JSONObject(), "tip", tip), ApiBase.POST_ADD_GIFT_CARD_TIP_TAG);
    }

    /**
     * Submits the order with the customer, payment (saved card token or payment type), tip, custom
     * fields, billing, delivery and curbside vehicle details.
     */
    public boolean postBasketSubmitMultipleRequestOD(String orderId, String clientId, String orderType, String firstName,
                                                     String lastName, String phone, String email, String paymentType,
                                                     String orderDate, String eta, String deliveryAddress,
                                                     String deliveryAddressLine2, String deliveryZip, String tip,
                                                     String accessToken, String isGuestUser, String savedCardToken,
                                                     List<Form> customFields, String instructions, String billingAddress,
                                                     String billingCity, String billingZip, String billingState,
                                                     String billingCountry, String vehicleMake, String vehicleColor,
                                                     String vehicleModel, boolean isCurbside) {
        JSONObject body = new JSONObject();
        put(body, "client_id", clientId);
        put(body, "type", orderType);
        // customer nests name, phone, email and guest, and guest is sent as the string passed, not
        // as a boolean.
        JSONObject customer = new JSONObject();
        put(customer, "first_name", firstName);
        put(customer, "last_name", lastName);
        put(customer, "phone", phone);
        put(customer, "email", email);
        put(customer, "guest", isGuestUser);
        put(body, "customer", customer);
        put(body, "payment_type", paymentType);
        put(body, "card_token", savedCardToken);
        put(body, "date", orderDate);
        put(body, "eta", eta);
        put(body, "tip", tip);
        put(body, "notes", instructions);
        // delivery is added only with a non-empty address; billing is always sent, with nulls for
        // missing parts.
        if (!TextUtils.isEmpty(deliveryAddress)) {
            JSONObject delivery = new JSONObject();
            put(delivery, "address", deliveryAddress);
            put(delivery, "address_line_2", deliveryAddressLine2);
            put(delivery, "zip", deliveryZip);
            put(body, "delivery", delivery);
        }
        JSONObject billing = new JSONObject();
        put(billing, "address", billingAddress);
        put(billing, "city", billingCity);
        put(billing, "zip", billingZip);
        put(billing, "state", billingState);
        put(billing, "country", billingCountry);
        put(body, "billing", billing);
        JSONArray fields = new JSONArray();
        // With null custom fields, custom_fields is still sent as an empty array.
        if (customFields != null) {
            for (Form field : customFields) {
                JSONObject jsonField = new JSONObject();
                put(jsonField, "name", field.getForm_name());
                put(jsonField, "value", field.getForm_value());
                fields.put(jsonField);
            }
        }
        put(body, "custom_fields", fields);
        // curbside is sent only when isCurbside is true.
        if (isCurbside) {
            JSONObject vehicle = new JSONObject();
            put(vehicle, "make", vehicleMake);
            put(vehicle, "color", vehicleColor);
            put(vehicle, "model", vehicleModel);
            put(body, "curbside", vehicle);
        }
        // The query uses the guest parameters built from accessToken, as makeGetOrderDetilsListOD
        // does.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.SUBMIT_OD_URL,
                ApiBase.getODGuestRequestParams(accessToken)), body, ApiBase.SUBMIT_ORDERS_MULTIPLE_TAG);
    }

    public boolean getRecentOrderListForOpenDining() {
        // Recent orders come from the account path, not from an order or restaurant url.
        return get(base() + ApiBase.ACCOUNT + ApiBase.ORDERS_OD, ApiBase.getODRequestParams(),
                ApiBase.GET_RECENT_ORDER_LIST_TAG);
    }

    /**
     * A new order at the restaurant with the items of an earlier order.
     */
    private boolean reorderOD(String restaurantId, String orderType, String orderId, String tag) {
        JSONObject body = new JSONObject();
        // This is the same create url as createEmptyOrderInOpenDining, with from_order naming the
        // earlier order to copy.
        put(body, "type", orderType);
        put(body, "from_order", orderId);
        return json(Request.Method.POST, withQuery(odRestaurant(restaurantId) + ApiBase.BASKETS_CREATE_URL,
                ApiBase.getODRequestParams()), body, tag);
    }

    public boolean orderThisAgainInOpenDining(String restaurantId, String orderType, String orderId) {
        return reorderOD(restaurantId, orderType, orderId, ApiBase.POST_CREATE_FROM_ORDER_TAG);
    }

    public boolean orderThisAgainInOpenDiningForOrderType(String restaurantId, String orderType, String orderId) {
        return reorderOD(restaurantId, orderType, orderId, ApiBase.POST_CREATE_FROM_ORDER_TAG_FOR_REORDER);
    }

    public boolean makeODFavoriteOrderRequest(String orderId, boolean favorite) {
        // favorite goes as a JSON boolean in a PUT.
        return json(Request.Method.PUT, withQuery(odOrder(orderId) + ApiBase.FAVORITE_URL, ApiBase.getODRequestParams()),
                put(new JSONObject(), "favorite", favorite), ApiBase.POST_OD_FAVORITE_ORDER_TAG);
    }

    public boolean makeODCheckinRequest(String orderId, String note) {
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.CHECK_IN, ApiBase.getODRequestParams()),
                put(new JSONObject(), "note", note), ApiBase.POST_OD_CHECK_IN);
    }

    public boolean resendReceiptinOpenDining(String email, String orderId) {
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.RESEND_RECEIPT, ApiBase.getODRequestParams()),
                put(new JSONObject(), "email", email), ApiBase.RESEND_RECEIPT_TAG);
    }

    public boolean makeSubmitFeedbackOpenDining(String orderId, HashMap<String, String> feedback) {
        // Each map entry becomes a JSON field holding the map's value.
        return json(Request.Method.POST, withQuery(odOrder(orderId) + ApiBase.FEEDBACK_URL, ApiBase.getODRequestParams()),
                new JSONObject(feedback), ApiBase.POST_SUBMIT_FEEDBACK_TAG);
    }

    // Open Dining account: addresses and cards

    private Map<String, String> account(String accessToken) {
        // Account calls authenticate with the guest parameters built from the access token.
        return ApiBase.getODGuestRequestParams(accessToken);
    }

    public boolean makeGetAccountInfoOpenDining(String email, String accessToken) {
        Map<String, String> query = account(accessToken);
        // email is added to the account query, beside the guest parameters.
        query.put("email", email);
        return get(base() + ApiBase.ACCOUNT, query, ApiBase.GET_OD_ACCOUNT_INFO_TAG);
    }

    private JSONObject odAddress(ODAddress address) {
        JSONObject body = new JSONObject();
        // id and primary are sent along with the address text, with primary as a JSON boolean.
        put(body, "id", address.getId());
        put(body, "label", address.getLabel());
        put(body, "company", address.getCompany());
        put(body, "address", address.getAddress());
        put(body, "address_line_2", address.getAddress_line_2());
        put(body, "city", address.getCity());
        put(body, "state", address.getState());
        put(body, "zip", address.getZip());
        put(body, "special_instructions", address.getSpecial_instructions());
        put(body, "primary", address.isPrimary());
        return body;
    }

    public boolean makeAddAddressOpenDining(ODAddress address, String accessToken) {
        return json(Request.Method.POST, withQuery(base() + ApiBase.ACCOUNT + ApiBase.ADDRESSES, account(accessToken)),
                odAddress(address), ApiBase.ADD_OD_ADDRESS);
    }

    public boolean makeDeleteAddressOpenDining(String addressId, String accessToken) {
        // The address id follows ADDRESSES and a slash.
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.ACCOUNT + ApiBase.ADDRESSES + "/" + addressId,
                account(accessToken)), ApiBase.DELETE_OD_ADDRESS);
    }

    /**
     * Checks an address; for a restaurant, whether it delivers there.
     */
    public boolean makeValidateAddressOpenDining(ODAddress address, String accessToken, boolean forRestaurant,
                                                 String restaurantId) {
        Map<String, String> query = account(accessToken);
        if (forRestaurant) {
            // restaurant_id is sent only for a restaurant check, so the same call can also check
            // an address on its own.
            query.put("restaurant_id", restaurantId);
        }
        // This path starts at ADDRESSES, not at ACCOUNT.
        return json(Request.Method.POST, withQuery(base() + ApiBase.ADDRESSES + ApiBase.ADDRESS_VALIDATE, query),
                odAddress(address), ApiBase.VALIDATE_OD_ADDRESS);
    }

    public boolean addCardOpenDining(String cardType, String lastFourDigits, String month, String year, String token,
                                     String zip) {
        JSONObject body = new JSONObject();
        put(body, "type", cardType);
        put(body, "digits", lastFourDigits);
        put(body, "month", month);
        put(body, "year", year);
        put(body, "token", token);
        put(body, "zip", zip);
        // Cards go to the account with the plain Open Dining parameters, not the guest ones.
        return json(Request.Method.POST, withQuery(base() + ApiBase.ACCOUNT + ApiBase.ADD_CARD, ApiBase.getODRequestParams()),
                body, ApiBase.ADD_CARD_TAG);
    }

    /** The reply comes under the delete tag the card screen reads (the one coupons share). */
    public boolean makeDeleteCardRequest(String token) {
        return string(Request.Method.DELETE, withQuery(base() + ApiBase.ACCOUNT + ApiBase.ADD_CARD + "/" + token,
                ApiBase.getODRequestParams()), ApiBase.DELETE_COUPON_TAG);
    }

    // ------------------------------------------------------------------ card vault

    /**
     * Keeps a card in the card vault; the reply's transaction.payment_method holds its token.
     */
    public boolean callSpreedlyAPI(String kind, String number, String cvv, String month, String year, String firstName,
                                   String lastName, String email, String phone, String address, String city, String zip,
                                   String state, String country) {
        Map<String, String> query = new HashMap<String, String>();
        // The environment key comes from resources; withQuery encodes every field and sends a null
        // one as empty.
        query.put("environment_key", context.getString(R.string.pxs_spreedly_api_environment_key));
        query.put("kind", kind);
        query.put("number", number);
        query.put("verification_value", cvv);
        query.put("month", month);
        query.put("year", year);
        query.put("first_name", firstName);
        query.put("last_name", lastName);
        query.put("email", email);
        query.put("phone_number", phone);
        query.put("address1", address);
        query.put("city", city);
        query.put("zip", zip);
        query.put("state", state);
        query.put("country", country);
        return get(ApiBase.SPREEDLY_API_URL, query, ApiBase.SPREEDLY_API_CALL);
    }

    /**
     * Re-enters the verification value of a vaulted card.
     */
    public boolean callReCacheSpreedlyAPI(String paymentMethodToken, JSONObject body) {
        Map<String, String> query = new HashMap<String, String>();
        query.put("environment_key", context.getString(R.string.pxs_spreedly_api_environment_key));
        // The token sits between the two re-cache url parts; only the environment key is in the
        // query, and the JSON body carries the rest.
        return json(Request.Method.POST, withQuery(ApiBase.RECACHE_SPREEDLY_API_URL + paymentMethodToken
                + ApiBase.RECACHE_SPREEDLY_API_URL_1, query), body, ApiBase.RECACHE_SPREEDLY_API_TAG);
    }

    // ------------------------------------------------------------------ Google geocoding

    public boolean makeGooglePlaceGeocodeRequest(String address, String apiKey) {
        Map<String, String> query = new HashMap<String, String>();
        query.put(ApiBase.ADDRESS_KEY, address);
        // sensor is always "false", and the address is encoded by withQuery.
        query.put(ApiBase.SENSOR_KEY, "false");
        query.put(ApiBase.KEY, apiKey);
        return get(ApiBase.GOOGLE_PLACE_BASE_URL, query, ApiBase.GET_GOOGLE_ADDRESS_TAG);
    }

    // ------------------------------------------------------------------ loyalty server

    /**
     * The loyalty server's address and API version, as the app's loyalty API was built with.
     */
    private String loyalty() {
        ApiBase.getApiProvider();
        // AppUtil.sPxAPI must be a JalvivioAPIImpl; any other implementation makes this cast throw
        // ClassCastException.
        JalvivioAPIImpl api = (JalvivioAPIImpl) AppUtil.sPxAPI;
        // A url U and version V give U followed by V, to which callers add the OAUTH or GUEST
        // paths.
        return api.getUrl() + api.getVersion();
    }

    /**
     * Asks the loyalty server for an ordering grant for the signed-in member; the reply's
     * authorizationGrant is the Open Dining access token.
     */
    public boolean makeRequestAuthorizationGrant(String accessToken, String username) {
        ApiBase.getApiProvider();
        JalvivioAPIImpl api = (JalvivioAPIImpl) AppUtil.sPxAPI;
        JSONObject body = new JSONObject();
        // The merchant, client and scope come from the loyalty API object, and the access token
        // and username from the caller.
        put(body, "authentication", "oauth");
        put(body, "merchantId", api.getMerchantId());
        put(body, "client_id", api.getClientId());
        put(body, "access_token", accessToken);
        put(body, "response_type", "code");
        put(body, "thirdPartyIntegration", ApiBase.PROVIDER_VALUE);
        put(body, "scope", api.getScope());
        put(body, "username", username);
        // Loyalty calls take no query: everything goes in the JSON body, and the url does not pass
        // through withQuery.
        return json(Request.Method.POST, loyalty() + ApiBase.OAUTH + ApiBase.REQUEST_AUTH_GRANT, body,
                ApiBase.GET_AUTH_GRANT_TAG);
    }

    /**
     * Refreshes the member's loyalty tokens with the refresh token.
     */
    public boolean makeRequestGuestToken(String username, String cardNumber, String refreshToken) {
        // The same cast rule as in loyalty() applies; loyalty() also refreshes ApiBase before the
        // url is built.
        JalvivioAPIImpl api = (JalvivioAPIImpl) AppUtil.sPxAPI;
        JSONObject body = new JSONObject();
        // A refresh-token grant that carries the client secret; printedCardNumber names the
        // member's card.
        put(body, "grant_type", "refresh_token");
        put(body, "refresh_token", refreshToken);
        put(body, "merchantId", api.getMerchantId());
        put(body, "client_id", api.getClientId());
        put(body, "client_secret", api.getClientSecret());
        put(body, "username", username);
        put(body, "printedCardNumber", cardNumber);
        return json(Request.Method.POST, loyalty() + ApiBase.OAUTH + ApiBase.REQUEST_GUEST_TOKEN, body,
                ApiBase.GET_REFRESH_TOKEN_TAG);
    }

    private Map<String, String> member(String accessToken, String printedCardNumber) {
        // The same member fields serve as a GET query here and, through new JSONObject(map), as
        // the start of the POST bodies below.
        Map<String, String> query = new HashMap<String, String>();
        query.put("authentication", "oauth");
        query.put("merchantId", ((JalvivioAPIImpl) AppUtil.sPxAPI).getMerchantId());
        query.put("client_id", ((JalvivioAPIImpl) AppUtil.sPxAPI).getClientId());
        query.put("access_token", accessToken);
        query.put("printedCardNumber", printedCardNumber);
        return query;
    }

    public boolean makeGetAccountInfoForJalvivio(String accessToken, String printedCardNumber) {
        return get(loyalty() + ApiBase.GUEST + ApiBase.GET_OD_USER_INFORMATION_URL, member(accessToken, printedCardNumber),
                ApiBase.GET_OD_USER_INFORMATION_TAG);
    }

    /**
     * The member's saved addresses, from the member information.
     */
    public boolean fetchAddressInJalvivio(String accessToken, String printedCardNumber) {
        // This has the same url and query as makeGetAccountInfoForJalvivio; only the tag differs,
        // so the address reply reaches its own listener branch.
        return get(loyalty() + ApiBase.GUEST + ApiBase.GET_OD_USER_INFORMATION_URL, member(accessToken, printedCardNumber),
                ApiBase.FETCH_ADDRESS_TAG);
    }

    private JSONObject memberAddress(String accessToken, String printedCardNumber, String address, String addressLine2,
                                     String city, String state, String zip, String label) {
        // The body starts from the member fields and adds the address under the loyalty server's
        // names: address1, address2, stateProvince and postalCode.
        JSONObject body = new JSONObject(member(accessToken, printedCardNumber));
        put(body, "address1", address);
        put(body, "address2", addressLine2);
        put(body, "city", city);
        put(body, "stateProvince", state);
        put(body, "postalCode", zip);
        put(body, "label", label);
        return body;
    }

    public boolean makeAddAddressOpenDiningInJalvivio(String accessToken, String printedCardNumber, String address,
                                                      String addressLine2, String city, String state, String zip,
                                                      String label) {
        return json(Request.Method.POST, loyalty() + ApiBase.GUEST + ApiBase.ADD_ADDRESS_FOR_USER_URL,
                memberAddress(accessToken, printedCardNumber, address, addressLine2, city, state, zip, label),
                ApiBase.POST_OD_ADD_ADDRESS_TAG);
    }

    public boolean makeUpdateAddressOpenDiningInJalvivio(String accessToken, String printedCardNumber, String address,
                                                         String addressLine2, String city, String state, String zip,
                                                         String addressId, String label) {
        JSONObject body = memberAddress(accessToken, printedCardNumber, address, addressLine2, city, state, zip, label);
        // Update is the add body plus addressId, sent by POST to its own url.
        put(body, "addressId", addressId);
        return json(Request.Method.POST, loyalty() + ApiBase.GUEST + ApiBase.UPDATE_ADDRESS_FOR_USER_URL, body,
                ApiBase.POST_OD_UPDATE_ADDRESS_TAG);
    }

    public boolean makeDeleteAddressOpenDiningInJalvivio(String accessToken, String printedCardNumber, String addressId) {
        // Delete needs only the member fields and addressId, and it too is a POST.
        JSONObject body = new JSONObject(member(accessToken, printedCardNumber));
        put(body, "addressId", addressId);
        return json(Request.Method.POST, loyalty() + ApiBase.GUEST + ApiBase.DELETE_ADDRESS_FOR_USER_URL, body,
                ApiBase.DELETE_OD_ADDRESS_TAG);
    }
}
