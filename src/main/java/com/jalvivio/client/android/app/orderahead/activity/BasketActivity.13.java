package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RewardsJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.Rewards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.lang.reflect.Type;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basket screen. Each API response for the basket, rewards, coupons and delivery time arrives in
 * its own handler below, which refreshes the shared basket field and the UI. Behaviour splits on
 * the static isODEnabled flag: when it is set, coupons come as lists with a store_discount marker,
 * and the basket response is also saved to preferences.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    TextView couponRedeemTextView, applyRewardTextView, rewardEditTextView, rewardDividerTextView, curbsideAlertTextView;
    EditText couponAlertEditText;
    CreateBasket basket;
    private boolean isCouponApplied;
    private Dialog gifDialog;
    private boolean isgifavailable;
    private boolean isSignedIn;
    public static boolean isODEnabled;
    private boolean newDesignEnabled;
    private String removeCouponID;
    RelativeLayout rewardLayout;
    RecyclerView rewardRecyclerView;
    BasketRewardAdapter basketRewardAdapter;
    int width, height;
    Rewards rewards;
    private List<Calendar> calendars;
    private boolean isDateValid = true;
    ApiService apiService;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    /**
     * Records which request comes next after an authorization grant started by this screen, such
     * as "add_tip_tag" or "update_delivery_address", so the grant response can be routed to it.
     */
    private String CURRENT_API_CALL = "";

    /**
     * Set to false once the "restaurant cannot deliver now" dialog has shown, so later basket
     * refreshes do not show it again.
     */
    private boolean isFirstTime = true;
    /**
     * Set to true once the stored guest delivery address has been sent for this basket, so each
     * basket response does not send it again.
     */
    boolean isGuestDeliveryUpdated = false;

    /**
     * Moves accessibility focus to the curbside alert text
     */
    private void enableaccessbilitycurbsidepopup() {
        // The view is made focusable after the focus request, and then gets both a focus event and
        // an explicit accessibility-focus action, so screen readers move to it and read the
        // announced title.
        curbsideAlertTextView.requestFocus();
        curbsideAlertTextView.announceForAccessibility(getResources().getString(R.string.basket_coupon_title_text));
        curbsideAlertTextView.setFocusable(true);
        curbsideAlertTextView.setFocusableInTouchMode(true);
        curbsideAlertTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        curbsideAlertTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }


    /**
     * Parses the response for requesting calendar
     *
     * @param result
     * @return
     */
    private boolean parseCalendarResponse(String result) {

        // On a null or empty result, or a result without a "calendar" array, calendars keeps its
        // previous value.
        if ((result != null && !TextUtils.isEmpty(result))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("calendar");
                if (jsonArray != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Calendar>>() {
                    }.getType();
                    // Gson needs the TypeToken to build a List of Calendar objects; a plain
                    // List.class would give untyped maps.
                    calendars = gson.fromJson(jsonArray.toString(), listType);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Always returns false, whatever was parsed; callers get no success signal from the return
        // value.
        return false;
    }
    private String restaurantId="";

    /**
     * Gets response from WS for requesting basket & updates UI
     *
     * @param result
     * @param isError
     */
    private void getBasketListResponse(String result, boolean isError) {
        // Flow on success: parse the basket, push any stored guest delivery address, persist the
        // basket when isODEnabled is set, work out whether a coupon is applied, refresh the reward
        // section and products, and zero any existing tip. Any exception in this block is only
        // printed, so the steps after it are skipped silently.
        if (!isError) { //Success
            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);


                    // Because both checks must pass, this branch runs only when the card number is
                    // null, not when it is an empty string.
                    if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()) && basket != null) {
                        if (isODEnabled) {
                            // Only the first entry of the stored "DeliveryAddress" list is used.
                            // The flag is set before the call, so a failing update is not retried
                            // by later responses.
                            if (basket.getOrderType().equalsIgnoreCase("delivery") && !isGuestDeliveryUpdated) {
                                List<ODAddress> delAddressList = myPref.getListValueOD("DeliveryAddress");
                                if (delAddressList != null && delAddressList.size() > 0 && basket != null) {
                                    isGuestDeliveryUpdated = true;
                                    apiService.updateDeliveryAddressinBasket(basket.getId(), delAddressList.get(0).getAddress(), delAddressList.get(0).getAddress_line_2(), delAddressList.get(0).getCity(), delAddressList.get(0).getState(),
                                            delAddressList.get(0).getZip(), false);
                                }
                            }
                        }
                    }

                    restaurantId=basket.getResturantId();

                    if (basket != null) {
                        if (isODEnabled) {
                            Utils.saveOpenDiningBasketResponse(this, basket);
                            myPref.setStringValue("creditBasketResponse", result);

                            // The delivery warning applies only to "now" delivery orders, and only
                            // when the restaurant reports both that it cannot deliver now and that
                            // it is not available.
                            if (isFirstTime) {
                                Restaurant restaurant = getRestaurantObject();
                                if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                                    if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                                        if (!restaurant.getCanDeliverNow() && !restaurant.getIsAvailable()) {
                                            showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources()
                                                    .getString(R.string.opendining_restaurant_not_accept_deliveryt_order));
                                            isFirstTime = false;
                                        }
                                    }
                                }
                            }

                        }
                        if (!isODEnabled) {
                            // An empty coupon discount counts as 0.00. Any non-zero value,
                            // including a negative one, marks a coupon as applied; for example
                            // "2.50" gives true.
                            double couponDiscount = TextUtils.isEmpty(basket.getCouponDiscount()) ? 0.00 : Double.valueOf(basket.getCouponDiscount());
                            isCouponApplied = !(couponDiscount == 0);
                        } else {
                            List<Coupon> coupons = basket.getCoupons();

                            // Store discounts are skipped. Only the first non-store coupon decides
                            // isCouponApplied. If every coupon is a store discount, or the list is
                            // empty, the flag keeps its earlier value.
                            if (coupons != null && coupons.size() > 0) {
                                for (int i = 0; i < coupons.size(); i++) {
                                    if (!coupons.get(i).isStoreDiscount()) {
                                        double couponDiscount = TextUtils.isEmpty(String.valueOf(coupons.get(i).getDiscount())) ? 0.00 : coupons.get(i).getDiscount();
                                        isCouponApplied = !(couponDiscount == 0);
                                        break;
                                    }
                                }
                            }


                        }
                    }

                    // Both branches show the reward header for signed-in users and hide it
                    // otherwise. They differ only in the applied-rewards list and its edit
                    // control, which are shown only when rewards exist.
                    if (basket != null && basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty()) {
                        if (isSignedIn) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            applyRewardTextView.setVisibility(View.VISIBLE);
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                            rewardDividerTextView.setVisibility(View.GONE);
                            applyRewardTextView.setVisibility(View.GONE);
                        }
                        rewardRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are built on every response, so the
                        // list always reflects the latest applied rewards.
                        basketRewardAdapter = new BasketRewardAdapter(this, basket.getAppliedRewards(), width, height);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rewardRecyclerView.setLayoutManager(linearLayoutManager);
                        rewardRecyclerView.setAdapter(basketRewardAdapter);
                        // Nested scrolling is turned off so the list scrolls with the page that
                        // contains it instead of by itself.
                        rewardRecyclerView.setNestedScrollingEnabled(false);
                        rewardEditTextView.setVisibility(View.VISIBLE);

                    } else {
                        if (isSignedIn) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            applyRewardTextView.setVisibility(View.VISIBLE);
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                            rewardDividerTextView.setVisibility(View.GONE);
                            applyRewardTextView.setVisibility(View.GONE);
                        }
                        rewardRecyclerView.setVisibility(View.GONE);
                        rewardEditTextView.setVisibility(View.GONE);
                    }

                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                    // Any tip above 0.00 on the loaded basket triggers a request to reset it to
                    // zero. A tip string that is not numeric throws here, and the outer catch
                    // absorbs it.
                    if (Double.parseDouble(basket.getTip()) > 0.00) {
                        removeTipRequest();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure
            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }

        // The loading indicator is dismissed after success or failure alike. The gif dialog is
        // used only when the new design is enabled and a gif is available.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (isODEnabled) {
            // When a card number is present, the delivery address update is not sent directly. An
            // authorization grant is requested first, tagged "update_delivery_address" so its
            // response can continue the update.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()) && basket.getOrderType().equalsIgnoreCase("delivery")) {
                CURRENT_API_CALL = "update_delivery_address";
                createProgressBar();
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else {
                // With no card number, the first stored delivery address is sent for delivery
                // baskets on every basket response while isODEnabled is set.
                List<ODAddress> delAddressList = myPref.getListValueOD("DeliveryAddress");
                if (delAddressList != null && delAddressList.size() > 0) {
                    if (basket != null) {
                        if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                            createProgressBar();
                            apiService.updateDeliveryAddressinBasket(basket.getId(), delAddressList.get(0).getAddress(), delAddressList.get(0).getAddress_line_2(), delAddressList.get(0).getCity(), delAddressList.get(0).getState(),
                                    delAddressList.get(0).getZip(), false);

                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the basket tip to zero
     */
    private void removeTipRequest() {
        // The progress bar starts before either branch, so the tip response handler is responsible
        // for dismissing it.
        createProgressBar();
        // With a card number, the tip reset waits for an authorization grant tagged "add_tip_tag".
        // Without one, it posts an amount of "0.0" directly, using the basket ID stored in
        // preferences.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "add_tip_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount", "0.0");
                apiService.makeAddTipRequest(myPref.getStringValue("BasketID"), jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Gets response from WS for requesting reward list
     *
     * @param result
     * @param isError
     */
    private void getRewardsListResponse(String result, boolean isError) {
        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    JSONArray rewardsArray = jsonObject.optJSONArray("rewards");
                    // Every reward in the array is parsed, but each one overwrites the last, so
                    // rewards ends up holding only the final entry. Because optJSONArray is used,
                    // a missing "rewards" key gives null here, and the catch absorbs the exception
                    // that follows.
                    if (rewardsArray.length() > 0) {
                        for (int i = 0; i < rewardsArray.length(); i++)
                            rewards = RewardsJSON.fromJSON(rewardsArray.optJSONObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting delete reward
     *
     * @param result
     * @param isError
     */
    private void getDeleteRewardsResponse(String result, boolean isError) {
        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    // Only the basket field is replaced here. The UI is not refreshed in this
                    // handler.
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure
            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting apply reward
     *
     * @param result
     * @param isError
     */
    private void getApplyRewardsResponse(String result, boolean isError) {
        if (!isError) { //Success
            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    // Only the basket field is replaced here. The UI is not refreshed in this
                    // handler.
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting ASAP delivery/pickup time & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeliveryTimeAsapResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                    // The cached calendar is cleared after an ASAP time is set, so the next
                    // request for it loads fresh data.
                    if(calendars != null)
                        calendars = null;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Gets response from WS for requesting delivery/pickup time & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeliveryTimeSetResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // isDateValid is cleared only when the server returns a parseable error body.
                    // An empty failure result leaves it unchanged.
                    isDateValid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting apply coupon & updates UI
     *
     * @param result
     * @param isError
     */
    private void getApplyCouponResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    if (isODEnabled) {
                        Utils.saveOpenDiningBasketResponse(this, basket);
                        myPref.setStringValue("creditBasketResponse", result);

                        // Store discounts do not count as a user coupon. The "applied" label is
                        // set only when at least one active coupon is not a store discount.
                        if (jsonObject.optJSONArray("active_coupons") != null && jsonObject.optJSONArray("active_coupons").length() > 0) {
                            boolean isCoupon = false;
                            for (int i = 0; i < jsonObject.optJSONArray("active_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("active_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                setUIValues(basket, result);
                                couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
                                loadAdapter(basket.getProducts());
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }

                        } else if (jsonObject.optJSONArray("inactive_coupons") != null && jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("inactive_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                // The ID may be nested as _id.$id or sit directly as $id. The
                                // nested form is tried first, and the flat form is used when the
                                // nested one is missing or empty.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id") != null) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                    }

                                } else {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                }
                                // optString never returns null, so the dialog is shown whenever a
                                // non-store inactive coupon is found. A missing "error" key adds
                                // an empty message after the prefix.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("error") != null)
                                    showDialogInActiveCoupons(getResources().getString(R.string.theme_one_text_od_remove_coupon_message_prefix) +
                                            jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("error"));
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        }
                        // The coupon input is cleared after every successful response, whichever
                        // branch ran.
                        couponAlertEditText.setText("");
                    } else {
                        setUIValues(basket, result);
                        couponAlertEditText.setText("");
                        couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    couponAlertEditText.setText("");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Show dialog for in active coupon alert
     *
     * @param name
     */
    private void showDialogInActiveCoupons(String name) {
        // The dialog only closes on OK. No other action is taken.
        CustomDialogModal.newInstance(this, name, getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int which, final Dialog dialog, String inputValue) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Gets response from WS for requesting delete coupon & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeleteCouponResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    if (isODEnabled) {
                        Utils.saveOpenDiningBasketResponse(this, basket);
                        myPref.setStringValue("creditBasketResponse", result);

                        // When a non-store active coupon remains after the delete, its "id" is
                        // stored for the next removal and the UI is not refreshed in that case.
                        // Otherwise the UI is refreshed.
                        if (jsonObject.optJSONArray("active_coupons") != null && jsonObject.optJSONArray("active_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("active_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("active_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                removeCouponID = jsonObject.optJSONArray("active_coupons").optJSONObject(pos).optString("id");
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        } else if (jsonObject.optJSONArray("inactive_coupons") != null && jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("inactive_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                // The same ID lookup as in the apply-coupon handler is used:
                                // nested _id.$id first, then a flat $id.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id") != null) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                    }

                                } else {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                }
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        } else {
                            setUIValues(basket, result);
                            loadAdapter(basket.getProducts());
                        }
                    } else {
                        setUIValues(basket, result);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
