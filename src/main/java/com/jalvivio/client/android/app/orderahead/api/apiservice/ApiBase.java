/*
 * Holds the endpoint paths, base URL, API version and credentials for whichever ordering back end
 * ApiProvider reports, in mutable static fields, together with fixed request tag constants, and
 * builds the query parameter maps that requests carry. getApiProvider must run before any path
 * field is read. It checks ApiProvider.isMMProvider first and ApiProvider.isOpenDiningProvider
 * second, then overwrites the shared fields for the matching branch; fields that branch does not
 * assign keep their earlier value. getRestUrl and getRestVersion expose the chosen base URL and
 * version. getRequestParams, getODRequestParams and getODGuestRequestParams read APP_API_KEY and
 * the field-name strings set by that same call.
 */
package com.jalvivio.client.android.app.orderahead.api.apiservice;

import android.text.TextUtils;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.api.R;
import com.jalvivio.client.android.app.orderahead.api.helper.PreferencesManagerOlOAPI;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and shared by the whole process, so a later getApiProvider call changes
 * what all callers read afterwards.
 */
public class ApiBase {

	/**
	 * Replaced with a new preferences wrapper on each getApiProvider call and read only there, to
	 * look up the stored access token.
	 */
	private static PreferencesManagerOlOAPI myPref;

    /**
     * Parameter name for the API key. getApiProvider sets it to access_token in the isMMProvider
     * branch and to key in the other two; the two OD map builders use it as a map key.
     */
    public static String API_KEY_FIELD = "";
    public static String APP_ORDER_TAKEOUT_BASE_URL = "";
    public static String APP_REST_VERSION = "";
    /**
     * The value sent in every parameter map built below. It stays empty until getApiProvider runs,
     * so a map built earlier carries an empty key value.
     */
    public static String APP_API_KEY = "";
    public static String BASKETS_CREATE_URL = "";
    /**
     * Resolved from a string resource when the class is initialized, so
     * BaseAndroidApp.getAppContext() must already give a usable context the first time any ApiBase
     * member is touched; getApiProvider never changes it.
     */
    public static String GOOGLE_PLACE_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.google_geocode_api_base_url);

    public static String CLIENT_ID_KEY = "";
    public static String CLIENT_SECRET_KEY = "";
    public static String CLIENT_ID_VALUE = "";
    public static String CLIENT_SECRET_VALUE = "";
    public static String BIN_VALIDATION_URL = "";
    /**
     * A preference name, not a token: getApiProvider looks up the stored access token under this
     * key.
     */
    public static String MM_ACCESS_TOKEN_VALUE = "mm_access_token_value";

    /**
     * Parameter name under which the OD maps send the user's token. Only the isOpenDiningProvider
     * branch reassigns it, and it keeps the same text.
     */
    public static String ACCESS_TOKEN = "access_token";
    public static String APPLICABLE_REWARDS = "";
    public static String REDEEM_REWARDS = "";
    /**
     * Geocoding query parameter names, fixed here and left alone by getApiProvider.
     */
    public static String ADDRESS_KEY = "address";
    public static String SENSOR_KEY = "sensor";
    public static String KEY = "key";
    public static String GOOGLE_API_KEY = "com.google.android.maps.v2.API_KEY";
    private static final Object LOCK = new Object();

    // Fills the endpoint paths and credentials for the active ordering provider.
    public static void getApiProvider() {
        myPref = new PreferencesManagerOlOAPI(BaseAndroidApp.getAppContext());
        ApiProvider.getInstance();
        // Both checks are read once into locals. If both report true, the isMMProvider branch wins
        // because it is tested first; if neither does, the final else branch runs.
        boolean mmProvider = ApiProvider.isMMProvider();
        ApiProvider.getInstance();
        boolean openDiningProvider = ApiProvider.isOpenDiningProvider();

        // Each branch assigns only its own set of fields, and anything it leaves out keeps what an
        // earlier call or the initializer set. For example, after the default branch has set OAUTH
        // to /oauth, a later call that takes the isMMProvider branch leaves OAUTH as /oauth.
        if (mmProvider) {
            GET_RESTAURANTS_URL = "";
            GET_NEARBY_RESTAURANTS_URL = "";
            // The paths in this branch have no leading slash (stores/, orders/, monkeytoken),
            // unlike most paths in the other two branches, so the separator has to come from the
            // base URL or from whatever joins them.
            RESTAURANT_BY_REF = "stores/";
            RESTAURANTS = "orderguides/";
            MENU_URL = "";
            PRODUCTS = "";
            MODIFIERS_URL = "";
            BASKETS = "orders";
            PRODUCTS_URL = "";
            SUBMIT_URL = "";
            BASKETS_CREATE_URL = "";
            LOYALTY_REWARDS_QUALIFYING_URL = "";
            LOYALTY_REWARDS_BY_REF_URL = "";
            LOYALTY_SCHEMES = "";
            LOYALTY_REWARDS = "";
            CALENDARS_FROM = "";
            CALENDARS_TO_URL = "";
            USERS_GET_OR_CREATE_URL = "";
            TIME_WANTED_URL = "";
            FEEDBACK_URL = "";
            USERS = "";
            FAVE_LOCATIONS = "";
            UPSELL_lIST = "";
            COUPON_URL = "";
            DELIVERY_MODE_URL = "";
            DELIVERY_ADDRESS_URL = "";
            DISPATCH_ADDRESS_URL = "";
            USER_DELIVERY_ADDRESSES_URL = "";
            TRANSFER_URL = "";
            BILLINGS_SCHEMES = "";
            RETRIEVE_BALANCE = "";
            BILLING_ACCOUNTS = "";
            SUBMIT = "";
            MULTIPLE_PAYMENTS = "";
            FAVES = "";
            CREATE_FROM_FAVE = "";
            TIP_URL = "";

            ORDERS = "orders/";
            EDIT_OREDR_lIST = "";
            CANCEL_OREDR_lIST = "";
            FAVORITE_ITEM_NAME = "";
            VALIDATE = "";
            CREATE_FROM_ORDER_URL = "";
            RECENT_ORDER_LIST = "";
            CONTACT_DETAILS = "";
            USER_GET_OR_CREATE = "";
            CUSTOM_FIELDS_URL = "";
            MONKEY_TOKEN = "monkeytoken";
            BATCH = "";
            // Only this branch fills the client id and secret pairs from resources; the other two
            // branches blank all four.
            CLIENT_ID_KEY = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_id_key);
            CLIENT_SECRET_KEY = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_secrect_key);
            CLIENT_ID_VALUE = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_id_value);
            CLIENT_SECRET_VALUE = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_secrect_value);
            // The base URL comes from a provider-specific string resource in each branch, so
            // getRestUrl follows whichever branch ran last.
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_base_api_url);
            // An empty version here makes getRestVersion return an empty string while this
            // provider is active.
            APP_REST_VERSION = "";

            API_KEY_FIELD = "access_token";
            // Falls back to the fixed literal when nothing is stored under MM_ACCESS_TOKEN_VALUE.
            // Once a token is saved, the next getApiProvider call picks it up, since this file
            // reads that preference only here.
            if (myPref.getStringValue(MM_ACCESS_TOKEN_VALUE).equalsIgnoreCase("")) {
                APP_API_KEY = "YOUR_MM_ACCESS_TOKEN";
            } else {
                APP_API_KEY = myPref.getStringValue(MM_ACCESS_TOKEN_VALUE);
            }
        } else if (openDiningProvider) {
            // Here RESTAURANTS and RESTAURANT_BY_REF get the same path, whereas the default branch
            // gives RESTAURANT_BY_REF its own /restaurants/byref/.
            RESTAURANTS = "/restaurants/";
            RESTAURANT_BY_REF = "/restaurants/";
            MENU_URL = "/menu";
            MENU_TIER_URL = "/menu/tier";
            MODIFIERS_URL = "/menuitems/";
            BASKETS_CREATE_URL = "/orders";
            ORDERS = "/orders/";
            ADD_ORDER_ITEM_URL = "/items";
            CLIENT_ID_KEY = "";
            CLIENT_SECRET_KEY = "";
            CLIENT_ID_VALUE = "";
            CLIENT_SECRET_VALUE = "";
            BATCH = "";
            COUPON_URL = "/coupons";
            ACCOUNT_CREATE_URL = "/account/create";
            USER_TOKEN_URL = "/tokens";
            ORDERS_OD = "/orders";
            SUBMIT_OD_URL = "/submit";
            ACCOUNT = "/account";
            ADDRESSES = "/addresses";
            ADDRESS_VALIDATE = "/validate";
            VALIDATE = "/validate";
            DELIVERY_ADDRESS = "/delivery_address";
            ADD_CARD = "/cards";
            RESEND_RECEIPT = "/resend_receipt";
            FEEDBACK_URL = "/feedback";
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.open_dining_base_api_url);
            APP_REST_VERSION = "v1";
            APP_API_KEY = BaseAndroidApp.getAppContext().getString(R.string.open_dining_api_key);
            // Unlike the isMMProvider branch, the key travels under the name key; the fixed key
            // comes from a resource, not from stored preferences.
            API_KEY_FIELD = "key";
            ACCESS_TOKEN = "access_token";
            OAUTH = "/oauth";
            REQUEST_GUEST_TOKEN = "/requestGuestToken.json";
            REQUEST_AUTH_GRANT = "/requestAuthorizationGrant.json";
            // These field names become keys in the maps from getODRequestParams and
            // getODGuestRequestParams. PROVIDER_VALUE is sent under PROVIDER_FIELD only for a card
            // holder.
            PROVIDER_FIELD = "provider";
            PROVIDER_VALUE = "px";
            MERCHANT_ID_FIELD = "merchant_id";
            PRINTED_CARD_NUMBER_FIELD = "printed_card_number";
            APPLICABLE_REWARDS = "/applicable_rewards";
            REDEEM_REWARDS = "/redeem_rewards";
            ADD_GIFT_CARD = "/add_gift_card";
            RESET_GIFT_CARD = "/reset_gift_card";
            ENROLLMENT = "/enrollment";
            GUEST = "/guest";
            GET_OD_USER_INFORMATION_URL = "/userInformationByPrintedCardNumber.json";
            ADD_ADDRESS_FOR_USER_URL = "/addAddressForUser.json";
            UPDATE_ADDRESS_FOR_USER_URL = "/editAddressForUser.json";
            DELETE_ADDRESS_FOR_USER_URL = "/deleteAddressForUser.json";
            MERCHANT = "/merchant/";
            UPDATE_ORDER_ITEM_URL = "/items/";
            COMBO = "/combo";
            FAVORITE_URL = "/favorite";
            CHECK_IN = "/check_in";
            APPS = "/apps/";
            // Unlike its neighbours, this path has no leading slash and ends with one.
            GET_OD_RESTAURANT_CROSS_SELL = "cross_sell/";
            GET_OD_ORDER_CROSS_SELL = "/get_cross_sell";
            POST_ADD_GIFT_CARD_TIP = "/add_gift_card_tip";
        } else {
            // Most default-branch paths start with a slash; CREATE_FROM_ORDER_URL and BATCH_URL do
            // not.
            GET_RESTAURANTS_URL = "/restaurants";// http://api_base_url/restaurants?lat=34.7278&lng=-86.5959&rad=12"
            GET_NEARBY_RESTAURANTS_URL = "/restaurants/near";
            RESTAURANT_BY_REF = "/restaurants/byref/";
            RESTAURANTS = "/restaurants/";
            MENU_URL = "/menu";
            PRODUCTS = "/products/";
            MODIFIERS_URL = "/modifiers";
            BASKETS = "/baskets/";// http://api_base_url/baskets/{id}"
            PRODUCTS_URL = "/products";
            SUBMIT_URL = "/submit";
            BASKETS_CREATE_URL = "/baskets/create";
            LOYALTY_REWARDS_QUALIFYING_URL = "/loyaltyrewards/qualifying";//GET
            LOYALTY_REWARDS_BY_REF_URL = "/loyaltyrewards/byref";
            LOYALTY_SCHEMES = "/loyaltyschemes";
            LOYALTY_REWARDS = "/loyaltyrewards/";
            // CALENDARS_FROM ends in ?from= and CALENDARS_TO_URL starts with &to=. Appending a
            // start value, then CALENDARS_TO_URL and an end value, gives a query such as
            // /calendars?from=A&to=B.
            CALENDARS_FROM = "/calendars?from=";
            CALENDARS_TO_URL = "&to=";
            USERS_GET_OR_CREATE_URL = "/users/getorcreate";
            TIME_WANTED_URL = "/timewanted";
            FEEDBACK_URL = "/feedback";
            USERS = "/users/";
            FAVE_LOCATIONS = "/favelocations";
            UPSELL_lIST = "/upsell";
            COUPON_URL = "/coupon";
            DELIVERY_MODE_URL = "/deliverymode";
            DELIVERY_ADDRESS_URL = "/deliveryaddress";
            DISPATCH_ADDRESS_URL = "/dispatchaddress";
            USER_DELIVERY_ADDRESSES_URL = "/userdeliveryaddresses";
            TRANSFER_URL = "/transfer";
            BILLINGS_SCHEMES = "/billingschemes/";
            RETRIEVE_BALANCE = "/retrievebalance";
            BILLING_ACCOUNTS = "/billingaccounts/";
            SUBMIT = "/submit";
            MULTIPLE_PAYMENTS = "/multiplepayments";
            FAVES = "/faves";
            CREATE_FROM_FAVE = "/createfromfave";
            TIP_URL = "/tip";
            // the loyalty server's grant and token calls, which a card holder's basket makes here too
            OAUTH = "/oauth";
            REQUEST_GUEST_TOKEN = "/requestGuestToken.json";
            REQUEST_AUTH_GRANT = "/requestAuthorizationGrant.json";

            ORDERS = "/orders/";//http://api_base_url/orders/ {id}
            EDIT_OREDR_lIST = "/edit";
            CANCEL_OREDR_lIST = "/cancel";
            FAVORITE_ITEM_NAME = "/faves";
            VALIDATE = "/validate";
            CREATE_FROM_ORDER_URL = "createfromorder";
            RECENT_ORDER_LIST = "/recentorders";
            CONTACT_DETAILS = "/contactdetails";
            USER_GET_OR_CREATE = "/users/getorcreate";
            CUSTOM_FIELDS_URL = "/customfields";
            // Cleared here so that monkeytoken, left by an earlier isMMProvider call, does not
            // carry over; the isOpenDiningProvider branch does not touch this field.
            MONKEY_TOKEN = "";
            BIN_VALIDATION_URL = "/binvalidation";
            CALENDARS = "/calendars";
            // BATCH and BATCH_URL differ: the first is a slash-wrapped path segment, the second
            // the bare word with no slashes.
            BATCH = "/batch/";
            BATCH_URL = "batch";
            ARRIVAL_URL = "/arrival";

            // All three branches that reach here or the isOpenDiningProvider branch blank these
            // four, so they are non-empty only after an isMMProvider run.
            CLIENT_ID_KEY = "";
            CLIENT_SECRET_KEY = "";
            CLIENT_ID_VALUE = "";
            CLIENT_SECRET_VALUE = "";
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.order_takeout_base_api_url);
            APP_REST_VERSION = "v1.1";
            // The key comes from a resource and travels under key, as in the isOpenDiningProvider
            // branch.
            APP_API_KEY = BaseAndroidApp.getAppContext().getString(R.string.app_api_key);
            API_KEY_FIELD = "key";
        }
    }

    /**
     * Returns the base URL chosen by the most recent getApiProvider call, or an empty string
     * before the first one.
     */
    public static String getRestUrl() {
        return APP_ORDER_TAKEOUT_BASE_URL;
    }

    /**
     * Gives v1.1 for the default branch, v1 for isOpenDiningProvider and an empty string for
     * isMMProvider; it is also empty before getApiProvider runs.
     */
    public static String getRestVersion() {
        return APP_REST_VERSION;
    }

    /**
     * Path fragments filled by getApiProvider. The empty initializers are what any caller sees
     * before the first call, and what a field keeps if no branch run so far has assigned it.
     */
    public static String GET_RESTAURANTS_URL = "";
    public static String GET_NEARBY_RESTAURANTS_URL = "";
    public static String RESTAURANT_BY_REF = "";
    public static String RESTAURANTS = "";
    public static String MENU_URL = "";
    public static String PRODUCTS = "";
    public static String MODIFIERS_URL = "";
    public static String BASKETS = "";
    public static String PRODUCTS_URL = "";
    public static String SUBMIT_URL = "";
    public static String LOYALTY_REWARDS = "";
    public static String LOYALTY_REWARDS_QUALIFYING_URL = "";
    public static String LOYALTY_REWARDS_BY_REF_URL = "";
    public static String LOYALTY_SCHEMES = "";
    public static String CALENDARS_FROM = "";
    public static String CALENDARS_TO_URL = "";
    public static String USERS_GET_OR_CREATE_URL = "";
    public static String TIME_WANTED_URL = "";
    public static String FEEDBACK_URL = "";
    public static String USERS = "";
    public static String FAVE_LOCATIONS = "";
    public static String UPSELL_lIST = "";
    public static String COUPON_URL = "";
    public static String DELIVERY_MODE_URL = "";
    public static String DELIVERY_ADDRESS_URL = "";
    public static String DISPATCH_ADDRESS_URL = "";
    public static String USER_DELIVERY_ADDRESSES_URL = "";
    public static String TRANSFER_URL = "";
    public static String BILLINGS_SCHEMES = "";
    public static String RETRIEVE_BALANCE = "";
    public static String BILLING_ACCOUNTS = "";
    public static String SUBMIT = "";
    public static String MULTIPLE_PAYMENTS = "";
    public static String FAVES = "";
    public static String CREATE_FROM_FAVE = "";
    public static String TIP_URL = "";
    public static String ORDERS = "";
    public static String EDIT_OREDR_lIST = "";
    public static String CANCEL_OREDR_lIST = "";
    public static String FAVORITE_ITEM_NAME = "";
    public static String VALIDATE = "";
    public static String CREATE_FROM_ORDER_URL = "";
    public static String RECENT_ORDER_LIST = "";
    public static String CONTACT_DETAILS = "";
    public static String USER_GET_OR_CREATE = "";
    public static String CUSTOM_FIELDS_URL = "";
    public static String MONKEY_TOKEN = "";
    public static String BATCH = "";
    public static String BATCH_URL = "";
    public static String ARRIVAL_URL = "";

    /**
     * Request tags are final constants, so unlike the path fields they stay the same whichever
     * provider is active.
     */
    public static final String GET_RESTAURANTS_TAG = "get_restaurants";
    public static final String GET_RESTAURANTS_BY_REF_TAG = "restaurants_byref";
    public static final String GET_MENU_TAG = "get_menu";
    public static final String GET_MODIFIERS_TAG = "get_modifiers";
    public static final String GET_LOYALTY_SCHEMES_TAG = "get_loyalty_schemes_tag";
    public static final String USER_GET_OR_CREATE_TAG = "user_get_or_create";
    public static final String PICKUP_CALENDARS_TAG = "pickup_calendars_tag";
    public static final String PICKUP_CALENDARS_TAG_CHECKOUT = "pickup_calendars_tag_checkout";

    public static final String GET_UPSELL_LIST_TAG = "get_suggest_list_tag";
    public static final String POST_UPSELL_LIST_TAG = "post_suggest_list_tag";

    public static final String BILLINGS_SCHEMES_TAG = "billings_schemes_tag";

    public static final String BASKET_VALIDATE_TAG = "basket_validate_tag";
    public static final String BASKET_CREATE_FROM_FAVORITE_TAG = "basket_create_from_favorite_tag";
    public static final String BASKET_TRANSFER_TAG = "basket_transfer_tag";
    public static final String POST_CREATE_FROM_ORDER_TAG = "post_create_from_order_tag";
    public static final String POST_CREATE_FROM_ORDER_TAG_FOR_REORDER = "post_create_from_order_tag_for_reorder";
    public static final String GET_RECENT_ORDER_LIST_TAG = "get_recent_order_list_tag";
    public static final String POST_ORDERS_LIST_TAG = "post_orders_list_tag";
    public static final String POST_ORDERS_DISPLAY_TAG = "post_orders_display_tag";
    public static final String POST_CANCEL_ORDER_TAG = "post_cancel_order_tag";

    public static final String GET_PAYMENT_OPTION_LIST_TAG = "get_payment_option_list_tag";
    public static final String ADD_CARD_TAG = "add_card_tag";
    public static final String UPDATE_CARD_TAG = "update_card_tag";
    public static final String DELETE_CARD_TAG = "delete_card_tag";
    public static final String POST_CREATE_FAVORITE_STORE_TAG = "post_create_favorite_store_tag";
    public static final String POST_FAVORITE_ITEM_NAME = "post_favorite_item_name_tag";
    public static final String GET_FAVORITE_STORE_LIST_TAG = "get_favorite_store_list_tag";
    public static final String DELETE_BILLING_ACCOUNT_TAG = "delete_billing_account_tag";
    public static final String DELETE_FAVORITE_STORE_TAG = "delete_favorite_store_tag";
    public static final String DELETE_FAVORITE_SELECTION_TAG = "delete_favorite_selection_tag";
    public static final String GET_FAVE_LOCATION_STORE_TAG = "get_favorite_location_tag";
    public static final String SUBMIT_BASKET_TAG = "submit_basket_tag";
    public static final String SUBMIT_BASKET_MULTIPLE_TAG = "submit_basket_multiple_tag";
    public static final String GET_BASKET_LIST_TAG = "get_basket_list_tag";
    public static final String POST_PRODUCT_TO_BASKET = "product_to_basket";
    public static final String POST_SUBMIT_BASKET = "submit_basket";
    public static final String DELETE_BASKET_TAG = "delete_basket_tag";
    public static final String SUBMIT_ORDERS_MULTIPLE_TAG = "submit_orders_multiple_tag";
    public static final String POST_CREATE_BASKET_TAG = "post_create_basket_tag";

    public static final String ADD_PRODUCT_TO_BASKET_TAG = "add_product_to_basket_tag";
    public static final String EDIT_PRODUCT_TO_BASKET_TAG = "edit_product_to_basket_tag";
    public static final String ADD_PRODUCT_TO_MM_BASKET_TAG = "add_product_to_mm_basket_tag";
    public static final String DELETE_BASKET_ITEM_TAG = "delete_basket_item_tag";
    public static final String POST_EDIT_ORDER_TAG = "post_edit_order_tag";
    public static final String POST_UPDATE_SINGLE_ORDER_TIME = "post_update_single_order_time";
    public static final String POST_UPDATE_SINGLE_ORDER = "post_update_single_order";
    public static final String POST_UPDATE_MULTIPLE_ORDER = "post_update_multiple_order";
    public static final String POST_UPDATE_MULTIPLE_ORDER_TIME = "post_update_multiple_order_time";
    public static final String POST_UPDATE_LATER_ORDER_TIME = "post_update_later_order_time";
    public static final String POST_UPDATE_DELIVERY_ORDER = "post_update_delivery_order";
    public static final String POST_UPDATE_DELIVERY_ORDER_TIME = "post_update_delivery_order_time";

    public static final String GET_CONTACT_DETAILS_TAG = "get_contact_details_tag";
    public static final String POST_USER_TOKEN_TAG = "post_user_token_tag";
    public static final String POST_ACCOUNT_CREATE_TAG = "post_account_create_tag";
    public static final String GET_AUTH_GRANT_TAG = "get_auth_grant_tag";

    public static final String GET_ORDER_DETAILS_TAG = "get_order_details_tag";

    public static final String POST_GET_OR_CREATE = "get_or_create";
    public static final String POST_SUBMIT_FEEDBACK_TAG = "post_submit_feedback_tag";
    public static final String POST_RETRIEVE_GIFT_CARD_BALANCE = "post_retrieve_gift_card_balance";
    public static final String ADD_TIP_TAG = "add_tip_tag";

    public static final String GET_DELIVERY_ADDRESS_TAG = "get_delivery_address_tag";
    public static final String DELETE_COUPON_TAG = "delete_coupon_tag";
    public static final String POST_CREATE_OPEN_DINING_ORDER_TAG = "create_open_dining_order";
    public static final String UPDATE_DELIVERY_ADDRESS = "update_delivery_address";
    /**
     * Built once at class load from the card_vault_base_url resource plus a fixed suffix, so it
     * shares the context requirement of GOOGLE_PLACE_BASE_URL.
     */
    public static final String SPREEDLY_API_URL = BaseAndroidApp.getAppContext().getString(R.string.card_vault_base_url) + "/v1/payment_methods.js";
    /**
     * This value ends in a slash and RECACHE_SPREEDLY_API_URL_1 starts with one. An identifier
     * placed between them gives base/v1/payment_methods/ID/recache.js.
     */
    public static final String RECACHE_SPREEDLY_API_URL = BaseAndroidApp.getAppContext().getString(R.string.card_vault_base_url) + "/v1/payment_methods/";
    public static final String RECACHE_SPREEDLY_API_URL_1 = "/recache.js";
    public static final String RESEND_RECEIPT_TAG = "resend_receipt_tag";
    public static final String RECACHE_SPREEDLY_API_TAG = "re_cache_tag";
    public static final String GET_ALLOWED_ORDER_TIME_TAG = "get_allowed_order_time_tag";
    public static final String DELETE_SELECTED_REWARDS_TAG = "delete_selected_rewards_tag";

    public static final String SPREEDLY_API_CALL = "update_delivery_address";
    public static final String UPDATE_DELIVERY_ADDRESS_ORDER_TYPE = "update_delivery_address_order_type";
    public static final String POST_GIFT_CARD_PIN_VALIDATION_TAG = "post_gift_card_pin_validation_tag";

    public static final String PUT_ADD_DELIVERY_ADDRESS_TAG = "put_add_delivery_address_tag";
    public static final String PUT_ADD_DISPATCH_ADDRESS_TAG = "put_add_dispatch_address_tag";
    public static final String FETCH_ADDRESS_TAG = "fetch_address_tag";
    public static final String GET_NEARBY_RESTAURANTS_TAG = "get_nearby_restaurants";
    public static final String GET_RESTAURANTS_TO_CHECK_ORDER_TYPE = "get_restaurants_to_check_order_type";
    public static final String PUT_ORDER_DELIVERY_TIME_WANTED_TAG = "put_order_delivery_time_wanted_tag";

    public static final String POST_UPDATE_ORDER_TO_CHECK_ORDER_TYPE = "post_update_order_to_check_order_type";
    public static final String POST_UPDATE_ORDER = "post_update_order_tag";
    public static final String POST_OLO_IM_HERE_ARRIVAL_TAG = "post_olo_im_here_arrival_tag";
    public static final String GET_USER_DELIVERY_ADDRESSES_TAG = "get_user_delivery_addresses_tag";
    public static final String GET_REWARDS_LIST_TAG = "get_rewards_list_tag";
    public static final String ALLOW_MULTIPLE_REWARDS = "allow_multiple_rewards";
    public static final String PUT_APPLY_REWARDS_TAG = "put_apply_rewards_tag";
    public static final String PUT_APPLY_COUPON_TAG = "put_apply_coupon_tag";

    public static final String PUT_ADD_DELIVERY_MODE_TAG = "put_add_delivery_mode_tag";
    public static final String PUT_VEHICLE_INFO_TAG = "put_vehicle_info_tag";
    // OD
    public static final String PUT_UPDATE_BASKET_TAG = "put_update_basket_tag";
    public static final String PUT_UPDATE_BASKET_ITEM_OPEN_DINING_TAG = "put_update_basket_item_open_dining_tag";
    public static final String POST_ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG = "add_coupons_to_order_open_dining_tag";
    public static final String DELETE_REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG = "remove_coupons_from_order_open_dining_tag";
    public static final String GET_OD_ACCOUNT_INFO_TAG = "get_od_account_info_tag";
    public static final String GET_OD_RESTAURANT_CROSS_SELL_TAG = "get_od_restaurant_cross_sell_tag";
    public static final String GET_OD_ORDERS_CROSS_SELL_TAG = "get_od_orders_cross_sell_tag";
    public static final String GET_APPLICABLE_REWARDS_OD = "get_applicable_rewards_od";
    public static final String REDEEM_REWARDS_OD = "redeem_rewards_od";
    public static final String DELETE_ORDER_DELIVERY_TIME_ASAP_TAG = "delete_order_delivery_time_asap_tag";
    public static final String DELETE_OD_ORDER_ITEM = "delete_od_order_item_tag";
    //OD addAddress
    public static final String POST_OD_ADD_ADDRESS_TAG = "POST_OD_ADD_ADDRESS_TAG";
    public static final String POST_OD_UPDATE_ADDRESS_TAG = "POST_OD_UPDATE_ADDRESS_TAG";
    public static final String DELETE_OD_ADDRESS_TAG = "DELETE_OD_ADDRESS_TAG";
    public static final String ADD_OD_ADDRESS = "add_od_address_tag";
    public static final String PUT_OD_ADDRESS = "put_od_address_tag";
    public static final String DELETE_OD_ADDRESS = "delete_od_address_tag";
    public static final String VALIDATE_OD_ADDRESS = "validate_od_address_tag";
    public static final String GET_STORE_BUSINESS_HOURS_TAG = "get_store_business_hours_tag";
    public static final String GET_CATERING_ORDER_DETAILS_TAG = "get_catering_order_details_tag";
    public static final String UPDATE_ORDER_STATUS_TAG = "update_order_status_tag";
    public static final String POST_ADD_GIFT_CARD_TIP_TAG = "post_add_gift_card_tip_tag";
    public static final String GET_OD_USER_INFORMATION_TAG = "GET_OD_USER_INFORMATION_TAG";
    public static final String POST_OD_ADD_GIFT_CARD_TAG = "post_od_add_gift_card_tag";
    public static final String POST_OD_FAVORITE_ORDER_TAG = "post_od_favorite_order_tag";
    public static final String POST_OD_CHECK_IN = "post_od_check_in_tag";
    public static final String POST_OD_RESET_GIFT_CARD_TAG = "post_od_reset_gift_card_tag";
    public static final String POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG = "add_item_to_existing_order_open_dining_tag";
    // open dining variables
    public static String MENU_TIER_URL = "";
    /**
     * Set only by the isOpenDiningProvider branch, except OAUTH, REQUEST_GUEST_TOKEN and
     * REQUEST_AUTH_GRANT, which the default branch also fills with the same values.
     */
    public static String ORDERS_OD = "";
    public static String ADD_ORDER_ITEM_URL = "";
    public static String SUBMIT_OD_URL = "";
    public static String ACCOUNT = "";
    public static String ADDRESSES = "";
    public static String ADDRESS_VALIDATE = "";
    public static String ADD_ADDRESS_FOR_USER_URL = "";
    public static String UPDATE_ADDRESS_FOR_USER_URL = "";
    public static String DELETE_ADDRESS_FOR_USER_URL = "";
    public static String DELIVERY_ADDRESS = "";
    public static String RESEND_RECEIPT = "";
    public static String ADD_CARD = "";
    public static String OAUTH = "";
    public static String REQUEST_GUEST_TOKEN = "";
    public static String REQUEST_AUTH_GRANT = "";
    public static String PROVIDER_FIELD = "";
    public static String PROVIDER_VALUE = "";
    public static String MERCHANT_ID_FIELD = "";
    public static String PRINTED_CARD_NUMBER_FIELD = "";
    public static String ADD_GIFT_CARD = "";
    public static String RESET_GIFT_CARD = "";
    public static String ENROLLMENT = "";
    public static String GUEST = "";
    public static String GET_OD_USER_INFORMATION_URL = "";
    public static String MERCHANT = "";
    public static String COMBO = "";
    public static String POST_ADD_GIFT_CARD_TIP = "";
    public static String CHECK_IN = "";
    public static String APPS = "";
    public static String GET_OD_RESTAURANT_CROSS_SELL = "";
    public static String GET_OD_ORDER_CROSS_SELL = "";
    public static String UPDATE_ORDER_ITEM_URL = "";
    public static String FAVORITE_URL = "";

    /**
     * Both are filled only in the isOpenDiningProvider branch and stay empty under the other
     * providers.
     */
    public static String USER_TOKEN_URL = "";
    public static String ACCOUNT_CREATE_URL = "";


    public static String ALLOWED_ORDER_TIME = "allowed_order_time";
    public static String MM_IMAGE_PATH = "https://staging.media-vendor.example/dev146/usercontent/product_sub_img/";

    /**
     * Builds a new HashMap on each call, so a caller may add entries without affecting anyone
     * else. Only the isMMProvider case uses details, and there the key goes under access_token; in
     * both other cases it goes under key. For example, with isMMProvider true and details true the
     * result is {details=true, access_token=APP_API_KEY}; with either other provider details is
     * ignored and the result is {key=APP_API_KEY}.
     */
    public static Map<String, String> getRequestParams(boolean details) {
        ApiProvider.getInstance();
        boolean mmProvider = ApiProvider.isMMProvider();
        ApiProvider.getInstance();
        boolean openDiningProvider = ApiProvider.isOpenDiningProvider();

        // The names here are written out rather than taken from API_KEY_FIELD, though they match
        // what getApiProvider assigns to it in each branch.
        Map<String, String> params = new HashMap<String, String>();
        if (mmProvider) {
            if (details) {
                params.put("details", "true");
            }
            params.put("access_token", APP_API_KEY);
        } else if (openDiningProvider) {
            params.put("key", APP_API_KEY);
        } else {
            params.put("key", APP_API_KEY);
        }
        return params;
    }

    // Card holders send their stored token and card details; everyone else sends only the API key.
    public static Map<String, String> getODRequestParams() {
        // Always puts five entries, keyed by API_KEY_FIELD, ACCESS_TOKEN, PROVIDER_FIELD,
        // MERCHANT_ID_FIELD and PRINTED_CARD_NUMBER_FIELD, so getApiProvider must have set those
        // names first. Any names that are equal strings collapse into one HashMap entry, and the
        // last put wins.
        Map<String, String> map = new HashMap<String, String>();
        // A card holder is anyone whose printed number is non-null and non-empty. Their token
        // comes from the saveODAccessToken preference and the merchant id from the mid string
        // resource.
        if (AppUtil.getPrintedNumber() != null && !TextUtils.isEmpty(AppUtil.getPrintedNumber())) {
            map.put(ApiBase.API_KEY_FIELD, APP_API_KEY);
            map.put(ApiBase.ACCESS_TOKEN, AppUtil.getStringToPrefs(BaseAndroidApp.getAppContext(), "saveODAccessToken"));
            map.put(ApiBase.PROVIDER_FIELD, ApiBase.PROVIDER_VALUE);
            map.put(ApiBase.MERCHANT_ID_FIELD, BaseAndroidApp.getAppContext().getResources().getString(R.string.mid));
            map.put(ApiBase.PRINTED_CARD_NUMBER_FIELD, AppUtil.getPrintedNumber());
        } else {
            map.put(ApiBase.API_KEY_FIELD, APP_API_KEY);
            // For everyone else the same keys are kept with empty values, so the map has the same
            // shape either way.
            map.put(ApiBase.ACCESS_TOKEN, "");
            map.put(ApiBase.PROVIDER_FIELD, "");
            map.put(ApiBase.MERCHANT_ID_FIELD, "");
            map.put(ApiBase.PRINTED_CARD_NUMBER_FIELD, "");

        }

        return map;
    }

    /**
     * Works like getODRequestParams, except that a caller without a printed number sends
     * guestToken as the access token. A card holder's stored token takes precedence, and
     * guestToken is then ignored.
     */
    public static Map<String, String> getODGuestRequestParams(String guestToken) {
        Map<String, String> map = new HashMap<String, String>();
        if (AppUtil.getPrintedNumber() != null && !TextUtils.isEmpty(AppUtil.getPrintedNumber())) {
            map.put(ApiBase.API_KEY_FIELD, APP_API_KEY);
            map.put(ApiBase.ACCESS_TOKEN, AppUtil.getStringToPrefs(BaseAndroidApp.getAppContext(), "saveODAccessToken"));
            map.put(ApiBase.PROVIDER_FIELD, ApiBase.PROVIDER_VALUE);
            map.put(ApiBase.MERCHANT_ID_FIELD, BaseAndroidApp.getAppContext().getResources().getString(R.string.mid));
            map.put(ApiBase.PRINTED_CARD_NUMBER_FIELD, AppUtil.getPrintedNumber());
        } else {
            map.put(ApiBase.API_KEY_FIELD, APP_API_KEY);
            // guestToken is passed through as given; this method does not check it for null or
            // emptiness.
            map.put(ApiBase.ACCESS_TOKEN, guestToken);
            map.put(ApiBase.PROVIDER_FIELD, "");
            map.put(ApiBase.MERCHANT_ID_FIELD, "");
            map.put(ApiBase.PRINTED_CARD_NUMBER_FIELD, "");
        }

        return map;
    }

    /**
     * Package-private, unlike the other paths, and assigned only in the default branch of
     * getApiProvider.
     */
    static String CALENDARS = "";

    /**
     * More fixed tags, final like those above, so they do not depend on which provider
     * getApiProvider picked.
     */
    public static final String GET_GOOGLE_ADDRESS_TAG 				= 	"google_geocode_address";
    public static final String GET_REFRESH_TOKEN_TAG 				= 	"get_refresh_token_tag";
    public static final String GET_NEW_ACCESS_TOKEN_TAG 			= 	"get_new_access_token_tag";
    public static final String DELETE_COMBO_OD_ORDER_ITEM = "delete_combo_od_order_item";

    public static final String GET_RESTAURANTS_BY_ID_TAG = "get_restaurants_by_id_tag";

}
