package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.GroupJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Group;
import com.jalvivio.client.android.app.orderahead.api.model.Item;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    public static boolean isMMEnabled;
    public static boolean isODEnabled;

    private boolean isCouponApplied;
    CreateBasket basket;
    private boolean isSignedIn;

    Store mStore;

    String storeId = "";
    String basketId = "";
    String cateringItemRequest = "";

    ApiService apiService;

    PreferencesManager myPref;
    private String CURRENT_API_CALL = "";
    private boolean isAlcoholContentIteminOD = false;

    private TextView alocoholContentAlertTextView;
    TextView estimatedTotalValueTextView;

    private String  deleteBasketItemID;

    private void makeItemDeleteOpenDining(String itemToDelete) {
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                // The alcohol notice is cleared up front. It is only shown again if a later basket
                // response reports alcohol content.
                isAlcoholContentIteminOD = false;
                alocoholContentAlertTextView.setVisibility(View.GONE);
                // make this call for open dining only
                ApiProvider.getInstance();
                // The provider is switched to OPENDINING before any apiService call, so that this
                // request and the grant that may precede it are routed to the Open Dining backend.
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                // This is kept in a field rather than passed along because, on the authorized
                // path, the actual delete runs later from the grant callback.
                deleteBasketItemID = itemToDelete;
                // When the user has a card number, the delete is deferred: the tag is recorded and
                // an authorization grant is requested first, so the response handler must read
                // CURRENT_API_CALL and deleteBasketItemID to finish the delete. The tag has to be
                // set before the grant request is made.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "delete_od_order_item_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    private void makeComboDeleteItemOpenDiningApi(String itemToDelete) {
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                isAlcoholContentIteminOD = false;
                alocoholContentAlertTextView.setVisibility(View.GONE);
                // make this call for open dining only
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                deleteBasketItemID = itemToDelete;
                // Same deferred pattern as the single-item delete, but with its own tag, so the
                // callback can tell a combo delete apart from a single-item delete.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "delete_combo_od_order_item";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeComboDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    private void makeItemDelete(int position) {
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                // In catering mode the basket is rebuilt from the request JSON stored in
                // preferences. The item at this position is removed and the whole remaining
                // request is re-sent, so the position must match the index in that stored "items"
                // array, not the displayed product list.
                String request = myPref.getStringValue("catering_item_request");

                try {
                    JSONObject itemRequest = new JSONObject(request);
                    JSONArray items = itemRequest.getJSONArray("items");
                    // JSONArray.remove ignores an out-of-range index and returns null, so a stale
                    // position re-sends the unchanged request.
                    items.remove(position);
                    createProgressBar();
                    // The trimmed request is kept so that it can become the stored catering
                    // request once the call succeeds.
                    cateringItemRequest = itemRequest.toString();
                    apiService.makeDeleteItemFromBasketRequest(getBasketId(), itemRequest);

                } catch (JSONException e) {
                    // If the stored request is missing or malformed, nothing is sent and no
                    // progress bar is shown, because the progress bar is only created after
                    // parsing succeeds.
                    e.printStackTrace();
                }
            } else {
                createProgressBar();

                // delete selected item

                BasketProduct product = basket.getProducts().get(position);
                // In the non-catering path the position indexes basket.getProducts() directly and
                // sends that product's id. An index outside the list throws.
                long id = product.getId();
                apiService.makeItemDeleteRequest(basketId, id);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeDeleteAppliedCoupon() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            // delete applied coupon

            if (isODEnabled) {
                // make this call for open dining only
                if (basket.getCoupons().size() > 0) {
                    // Only the first coupon that is not a store discount is removed. Store
                    // discounts are never sent for removal here. If every coupon is a store
                    // discount, no request is made even though a progress bar was already created.
                    for (int n = 0; n < basket.getCoupons().size(); n++) {
                        if (!basket.getCoupons().get(n).isStoreDiscount()) {
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), basket.getCoupons().get(n).getId());
                            break;
                        }
                    }
                }
            } else {
                apiService.makeDeleteAppliedCouponRequest(basketId);
            }

        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkoutFunctionality(ArrayList<Item> mayBeSuggestItemsList) {
        // Checkout needs at least one product. A null basket or null product list takes the same
        // error path as an empty basket.
        if (basket != null && basket.getProducts() != null && !basket.getProducts().isEmpty()) {
            Utils.clearSelectedGiftCardAmount();
            boolean isMayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
            String previousSelectedStore = myPref.getStringValue("mayWeSuggestEnabledStore");
            Log.d("Jalvivio", " basket total: " + basket.getTotal());
            if (Utils.isNetworkAvailable(BasketActivity.this)) {

                // May-we-suggest is shown at most once per store. Opening it records the store id,
                // so later checkouts for the same store go straight on to vehicle info or payment.
                // An empty suggestion list also skips it without recording the store.
                if (!mayBeSuggestItemsList.isEmpty() && isMayWeSuggestEnabled && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(previousSelectedStore)) {
                    myPref.setStringValue("mayWeSuggestEnabledStore", storeId);
                    startActivity(MayWeSuggestActivity.getIntent(BasketActivity.this, basketId, isCouponApplied, mStore, basket, mayBeSuggestItemsList));
                } else if (basket.getDeliveryMode().equalsIgnoreCase("curbside")) {
                    VehicleInfoActivity.start(this, basketId, isCouponApplied, basket, mStore);
                } else {
                    PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils.showToastMessage(BasketActivity.this, "An order must contain at least one product");
        }
    }

    private void fetchGetItemRequest() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();
            apiService.getMayBeSuggestItems(ApiBase.APP_API_KEY, getBasketId());
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }
    private void validateRequest() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            if (isODEnabled) {
                // In Open Dining mode, validation for a card holder is also deferred until after
                // the authorization grant. Catering and other modes validate directly with
                // checkupsell set, so that the response can carry upsell information.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "basket_validate_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                }
            } else {
                // validating basket
                JSONObject postData = new JSONObject();
                try {
                    // A put with a literal key and boolean value cannot throw here. The catch is
                    // only there to satisfy the checked exception.
                    postData.put("checkupsell", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeBasketValidateRequest(getBasketId(), postData);
            }
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }
    /**
     * The total is read back from the displayed text with "$" removed, so any other formatting,
     * such as thousands separators, fails to parse. Any parse failure, including a non-integer
     * coupon discount, counts as not zero. Example: "$0.00" with coupon discount "0" gives true.
     * "$0.00" with coupon discount "5" gives false, because a coupon brought the total to zero.
     */
    private boolean isEstimatedTotalZero() {
        try {
            double estimatedTotal = Double.parseDouble(estimatedTotalValueTextView.getText().toString().replace("$", ""));
            int couponDiscount = Integer.parseInt(basket.getCouponDiscount());
            if (estimatedTotal == 0 && couponDiscount == 0){
                // The result is also stored under "estimated_total_zero" so that later screens can
                // skip payment for zero-total orders.
                myPref.setBooleanValue("estimated_total_zero", true);
                return true;
            } else {
                myPref.setBooleanValue("estimated_total_zero", false);
                return false;
            }

        } catch (Exception e){
            myPref.setBooleanValue("estimated_total_zero", false);
            return false;
        }
    }
    private void validateResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);

            // This is computed before branching so the preference is refreshed on every validate
            // response, including Open Dining ones.
            boolean isEstimatedTotalZero = isEstimatedTotalZero();
            // check is valid
            if (isODEnabled) {
                validateBasketResponseOpenDining(response);
            } else {
                // A null "message" means validation passed. Any message, even one sent with code
                // 200, is shown to the user and checkout stops.
                if (result.isNull("message")) {
                    // Making sure we don't have multiple payment details on preference.
                    myPref.setStringValue("multiplePaymentDetails","");
                    boolean isMayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
                    String previousSelectedStore = myPref.getStringValue("mayWeSuggestEnabledStore");
                    Log.d("Jalvivio", " basket total: " + basket.getTotal());
                    if (Utils.isNetworkAvailable(this)) {
                        Utils.saveBasketCoupon(basket.getCouponDiscount());
                        // Unlike checkoutFunctionality, this branch does not check the suggestion
                        // list. It fetches the suggestions first, and the upsell response then
                        // calls checkoutFunctionality, which makes the final routing choice.
                        if (isMayWeSuggestEnabled && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(previousSelectedStore)) {
                            fetchGetItemRequest();
                        } else if (basket.getDeliveryMode().equalsIgnoreCase("curbside")) {
                            VehicleInfoActivity.start(this, basketId, isCouponApplied, basket, mStore);
                        } else {
                            PreferencesManager myPreferencesManager = new PreferencesManager(BasketActivity.this);
                            boolean isFromPlaceOrderScreen = myPreferencesManager.getBooleanValue("isFromPlaceOrdercreen");
                                // A zero total skips payment. Signed-in users who need a phone
                                // number enter it first unless they came from the place-order
                                // screen. Guests go to contact info. Everyone else goes straight
                                // to placing the order. If the restaurant's requiresPhoneNumber
                                // flag is null, nothing happens.
                                if (isEstimatedTotalZero){
                                    if (getRestaurantObject().getRequiresPhoneNumber()!=null) {
                                        boolean requiresPhoneNumber = getRestaurantObject().getRequiresPhoneNumber();
                                        if (isSignedIn && requiresPhoneNumber && !isFromPlaceOrderScreen) {
                                            startActivityPhoneNumber();
                                        } else if (!isSignedIn){
                                            startActivityContactInfoScreen();
                                        }
                                        else {
                                            startPlaceOrderActivity();
                                        }
                                    }
                                } else {
                                    myPreferencesManager.setBooleanValue("estimated_total_zero", false);
                                    PaymentOptionActivity.start(BasketActivity.this, basketId, isCouponApplied, basket, mStore);
                            }

                        }
                    } else {
                        Utils.showInternetConnectionAlertMsg(BasketActivity.this);
                    }
                } else {

                    if (result.optInt("code") == 200 && !result.isNull("message")) {
                        String msg = result.optString("message");

                        Utils.showToastMessage(BasketActivity.this, msg);
                    } else {
                        Utils.showToastMessage(BasketActivity.this, result.toString());
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToastMessage(BasketActivity.this, response);
        }
    }

    private void startPlaceOrderActivity() {
        getIntent();
        Intent placeOrderIntent = new Intent(BasketActivity.this, PlaceOrderActivity.class);
        placeOrderIntent.putExtra("Store", mStore);
        // A zero-total order is placed as "Cash" with empty gift and credit card values, because
        // no payment method was picked.
        placeOrderIntent.putExtra("ScreenType", "Cash");
        placeOrderIntent.putExtra("giftCardSuffixValue", "");
        placeOrderIntent.putExtra("giftBalance", "");
        placeOrderIntent.putExtra("creditCardSuffixValue", "");
        startActivity(placeOrderIntent);
    }
    private void startActivityPhoneNumber() {
        Intent noAutoReloadActivityToBasketActivityIntent = new Intent(BasketActivity.this, PhoneNumberActivity.class);
        noAutoReloadActivityToBasketActivityIntent.putExtra("BasketID", basketId);
        noAutoReloadActivityToBasketActivityIntent.putExtra("showCouponLayout", isCouponApplied);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsCreditCard", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsOnlyGift", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("Store", mStore);
        noAutoReloadActivityToBasketActivityIntent.putExtra("basket", basket);
        startActivity(noAutoReloadActivityToBasketActivityIntent);
    }
    private void startActivityContactInfoScreen() {
        Intent noAutoReloadActivityToBasketActivityIntent = new Intent(BasketActivity.this, ContactInfoActivity.class);
        noAutoReloadActivityToBasketActivityIntent.putExtra("BasketID", basketId);
        noAutoReloadActivityToBasketActivityIntent.putExtra("showCouponLayout", isCouponApplied);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsCreditCard", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsOnlyGift", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("Store", mStore);
        noAutoReloadActivityToBasketActivityIntent.putExtra("basket", basket);
        startActivity(noAutoReloadActivityToBasketActivityIntent);
    }

    /**
     * On success, all items from every upsell group are flattened into one list before checkout
     * continues. An empty response body skips checkout entirely. On error, the body's "message"
     * field is shown if the body is JSON.
     */
    private void getUpSellListResponse(Object response, boolean isError) {

        if (!isError) {
            ArrayList<Item> mayBeSuggestItemsList = new ArrayList<>();
            // calling may be suggest list call when its going to checkout
            if (!TextUtils.isEmpty(response.toString())) {

                try {


                    JSONObject groupObj = new JSONObject(response.toString());

                    List<Group> listUpSellGroups = GroupJSON.fromJSON(groupObj);
                    if (listUpSellGroups != null && !listUpSellGroups.isEmpty()) {
                        for (Group g : listUpSellGroups) {

                            List<Item> listItems = g.getGroupItems();
                            for (Item i : listItems) {

                                mayBeSuggestItemsList.add(i);
                            }

                        }
                    }

                    checkoutFunctionality(mayBeSuggestItemsList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("Jalvivio", " Posting failed rsponse: " + response.toString());
            // Without a networkResponse, for example on a timeout or when there is no connection,
            // the error is only logged.
            if (response instanceof VolleyError && ((VolleyError) response).networkResponse != null) {
                VolleyError volleyError = (VolleyError) response;
                String errorString = null;
                String.valueOf(volleyError.networkResponse.statusCode);
                if (volleyError.networkResponse.data != null) {
                    try {
                        // The error body is decoded as UTF-8, and this encoding name is always
                        // supported. Empty data leaves errorString null, so no toast is shown.
                        errorString = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("Jalvivio", " Posting failed body: " + errorString);

                if (!TextUtils.isEmpty(errorString)) {
                    try {
                        JSONObject resObj = new JSONObject(errorString);
                        String message = resObj.optString("message");
                        Toast.makeText(BasketActivity.this, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

    private void basketListRequestOD() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            // fetch basket list
            // make this call for open dining only
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

            // Listing orders for a signed-in card holder also goes through an authorization grant
            // first. The "post_orders_list_tag" tag tells the grant callback to fetch the list
            // afterwards.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {

            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }

}
