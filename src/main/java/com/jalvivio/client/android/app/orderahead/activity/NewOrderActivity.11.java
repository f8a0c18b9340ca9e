package com.jalvivio.client.android.app.orderahead.activity;

import android.location.LocationListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that resolves the chosen store against the ordering provider (OLO, MM or Open Dining) and
 * then routes to the store info, menu or basket screen. It also receives the network and capacity
 * callbacks.
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {
    public static int MM_RESTAURANT_OBJECT = 1;
    /**
     * Left at its default of 0, so in selectedRestaurantArray the OLO entry sits at index 0 and
     * the MM entry at index 1 (MM_RESTAURANT_OBJECT).
     */
    public static int OLO_RESTAURANT_OBJECT;

    GoogleMap map;
    JSONArray selectedRestaurantArray = new JSONArray();
    Restaurant restaurant;
    private JSONObject ODRestaurantObj;
    private String CURRENT_API_CALL = "";
    private String curbside_lable_name;
    private boolean isBasketTransferForMM;
    ApiService apiService;
    private boolean isMMCateringEnabled = true;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    /**
     * Static, so the cached store responses outlive this activity instance and are shared by every
     * NewOrderActivity.
     */
    public static StoreResponseDatabase storeLocalResponse = new StoreResponseDatabase();
    public static List<StoreResponseDatabase> storeLocalResponseList = new ArrayList<StoreResponseDatabase>();
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isSideDrawerLocationEnable;
    private Store store;
    private boolean isOloEnabled = false;
    private boolean isOpenDiningProvider = false;
    private String vendorID;
    private boolean isFromBasket = false;

    /**
     * Handles a restaurant lookup response. When isOthermmOloResposne is false, the JSON in
     * response is parsed. When it is true, response is ignored and only the provider and flag
     * state picks the next step. With no network, nothing is parsed and only a toast is shown.
     */
    private void getByRefResponse(String response, boolean isOthermmOloResposne) {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            if (!isOthermmOloResposne) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result;

                    try {
                        result = new JSONObject(response);
                        Log.d("Result", response);
                        JSONArray restaurants = result.optJSONArray("restaurants");
                        // OLO only (without MM) or Open Dining
                        if (isOloEnabled && !isMMProviderEnabled || isOpenDiningProvider) {
                            // Java gives && higher precedence than ||, so the branch above runs
                            // for OLO-without-MM, or for Open Dining regardless of the other
                            // flags.
                            String vendorID = null;
                            if (!isOpenDiningProvider) {
                                if (restaurants.length() > 0) {
                                    // Looks for the entry whose "extref" equals the store code,
                                    // ignoring case. If none matches, this.vendorID keeps its old
                                    // value, but the local vendorID holds the id of the last entry
                                    // scanned.
                                    for (int i = 0; i < restaurants.length(); i++) {
                                        JSONObject item = restaurants.optJSONObject(i);
                                        vendorID = item.optString("id");
                                        String externalStoreNumber = item.optString("extref");
                                        if (store != null && store.getCode().equalsIgnoreCase(externalStoreNumber)) {
                                            this.vendorID = vendorID;
                                            break;
                                        }
                                    }
                                }

                                saveRestaurantObjandID(result, vendorID);
                            } else {
                                // For Open Dining the response is a single restaurant object, not
                                // a "restaurants" array, so its own "id" is the vendor id.
                                vendorID = result.optString("id");
                                this.vendorID = vendorID;
                                ODRestaurantObj = result;
                                Restaurant restaurant = null;
                                try {
                                    ApiProvider.getInstance();
                                    restaurant = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), ODRestaurantObj);
                                    setRestaurantObject(result);
                                    // The "" default plus trim() means a missing or blank label
                                    // comes out as an empty string, never null. Such labels fall
                                    // back to the theme strings below.
                                    String deliveryLabelNames = result.optString("delivery_label", "").trim();
                                    String takeOutLabelName = result.optString("takeout_label", "").trim();
                                    result.optBoolean("accepting_orders");
                                    if (restaurant.getCurbsideOD() != null)
                                        curbside_lable_name = restaurant.getCurbsideOD().getLabel_text();
                                    if (takeOutLabelName == null || takeOutLabelName.isEmpty())
                                        myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    else
                                        myPref.setStringValue("takeout_label_name", takeOutLabelName);
                                    if (deliveryLabelNames == null || deliveryLabelNames.isEmpty()) {
                                        myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    } else
                                        myPref.setStringValue("delivery_label_name", deliveryLabelNames);

                                    if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                                        myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    } else
                                        myPref.setStringValue("curbside_lable_name", curbside_lable_name);

                                    // This second pass also replaces the local label variables,
                                    // not just the stored preference. The labels become map keys
                                    // below, so they must never be empty.
                                    if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                                        curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                                        myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    }
                                    if (deliveryLabelNames == null || deliveryLabelNames.isEmpty()) {
                                        deliveryLabelNames = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                                        myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    }
                                    if (takeOutLabelName == null || takeOutLabelName.isEmpty()) {
                                        takeOutLabelName = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                                        myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    }

                                    boolean takeout = result.optBoolean("takeout", false);
                                    boolean delivery = result.optBoolean("delivery", false);
                                    boolean carside = (restaurant != null && restaurant.getCurbsideOD() != null) ? restaurant.getCurbsideOD().isEn() : false;
                                    // A LinkedHashMap keeps insertion order, so order types are
                                    // stored as takeout, delivery, curbside. Curbside is only
                                    // offered when takeout is also on. If two labels are the same
                                    // text, they collapse into one entry.
                                    LinkedHashMap<String, Boolean> openDining = new LinkedHashMap<String, Boolean>();
                                    if (takeout)
                                        openDining.put(takeOutLabelName, takeout);
                                    if (delivery)
                                        openDining.put(deliveryLabelNames, delivery);
                                    if (carside && takeout)
                                        openDining.put(curbside_lable_name, carside);

                                    LinkedHashMap<String, Boolean> allOds = new LinkedHashMap<String, Boolean>();

                                    String[] orderTypesList = getResources().getStringArray(R.array.orderTypesListForOpenDining);
                                    int orderTypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
                                    myPref.getListValueOrderType("order_types");

                                    // orderTypeCount only sets the starting capacity; the list
                                    // still grows to the size of openDining.
                                    List<String> list = new ArrayList<String>(orderTypeCount);
                                    Iterator myVeryOwnIterator = openDining.entrySet().iterator();
                                    while (myVeryOwnIterator.hasNext()) {
                                        Map.Entry me2 = (Map.Entry) myVeryOwnIterator.next();
                                        Log.e("entry", "" + me2.getKey());
                                        list.add(String.valueOf(me2.getKey()));
                                    }
                                    //convert list to array
                                    String[] outputStrArr = list.toArray(new String[list.size()]);
                                    // For each configured order type, the first label that
                                    // contains it, or equals it ignoring case, is put into allOds.
                                    // The final write below replaces whatever is stored here.
                                    for (int i = 0; i < orderTypeCount; i++) {
                                        for (int j = 0; j < outputStrArr.length; j++) {
                                            if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && takeout))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), takeout);
                                                break;
                                            } else if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && delivery))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), delivery);
                                                break;
                                            } else if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && carside))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), carside);
                                                break;
                                            } else {
                                                myPref.setListValueOrderType("order_types", allOds);
                                            }
                                        }
                                    }
                                    Log.e("Order_Type_Count11", "" + myPref.getListValueOrderType("order_types"));
                                    // The stored order types and their count come from openDining,
                                    // the types the restaurant actually enables. For example, with
                                    // takeout and curbside on and delivery off, the count is 2.
                                    myPref.setListValueOrderType("order_types", openDining);
                                    myPref.setIntValue("order_type_count_number", openDining.size());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // nothing more to do when the restaurant could not be parsed
                                if (restaurant == null)
                                    return;
                                // A basket exists for a stored store, so the flow depends on
                                // whether the user is reopening that same store.
                                if (!TextUtils.isEmpty(getBasketId()) && isStoreIdAvailable()) {
                                    String preStoreId = getLastStoreID();

                                    if (preStoreId.equalsIgnoreCase(vendorID)) {

                                        // Same store as the basket: the basket is only kept when
                                        // the store accepts orders and offers takeout or delivery.
                                        // Otherwise the progress bar is dismissed and the flow
                                        // stops with a toast.
                                        if (!ODRestaurantObj.optBoolean("accepting_orders")) {
                                            dismissProgressBar();
                                            Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_not_accepting_orders));
                                            return;
                                        } else if (ODRestaurantObj.optBoolean("takeout") || ODRestaurantObj.optBoolean("delivery")) {
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else {
                                            dismissProgressBar();
                                            Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_is_closed));
                                            return;
                                        }

                                    } else {
                                        // getBoolean throws if the key is missing. That exception
                                        // skips the save and lands in the outer catch. If neither
                                        // takeout nor delivery is set, "takeout" is the default
                                        // order type.
                                        if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("takeout")) {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("delivery")) {
                                            myPref.setStringValue("ODOrderType", "delivery");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        }
                                    }

                                } else {
                                    if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("takeout")) {
                                        myPref.setStringValue("ODOrderType", "takeout");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    } else if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("delivery")) {
                                        myPref.setStringValue("ODOrderType", "delivery");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    } else {
                                        myPref.setStringValue("ODOrderType", "takeout");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    }
                                }
                            }
                            return;
                        } else if (isMMProviderEnabled) {
                            if (!isSideDrawerLocationEnable) {
                                if (isOlOProviderEnabled && !isMMProviderEnabled) {
                                    makeSelectedStoreRequest(result, new OrderServiceTypeObj());
                                    dismissProgressBar();
                                    return;
                                }
                                JSONObject resultJSObj = new JSONObject();
                                // A single restaurant object, not wrapped in "restaurants", is
                                // wrapped into a one-element array so the MM entry has the same
                                // shape as a list response.
                                if (restaurants == null && result.length() > 0) {
                                    JSONArray restaurantArray = new JSONArray();
                                    restaurantArray.put(result);
                                    resultJSObj.put("restaurants", restaurantArray);
                                }

                                ApiProvider.getInstance();
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    result.put("apiProviderType", "" + ApiProvider.Provider.OlO);
                                    // JSONArray.put(index, value) pads lower indexes with null, so
                                    // the slot is fixed whichever provider answers first.
                                    selectedRestaurantArray.put(OLO_RESTAURANT_OBJECT, result);
                                    isMMCateringEnabled = false;
                                } else {
                                    // The MM entry is only recorded when the response reports
                                    // "status" true.
                                    if (result.optBoolean("status")) {
                                        if (isBasketTransferForMM) {
                                            vendorID = result.optString("id");
                                        }
                                        resultJSObj.put("apiProviderType", "" + ApiProvider.Provider.MM);
                                        selectedRestaurantArray.put(MM_RESTAURANT_OBJECT, resultJSObj);
                                    }
                                }

                                if (isMMProviderEnabled) {
                                    ApiProvider.getInstance();
                                    // MM lookup runs as a second pass: after the OLO answer, the
                                    // provider switches to MM and the same store is requested
                                    // again. That response re-enters this method. The return stops
                                    // the store being saved before both answers are in.
                                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                        ApiProvider.getInstance();
                                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                                        return;
                                    }
                                }
                                saveStoreObject(store);

                                if (isMMProviderEnabled) {
                                    // Caches this store's combined OLO/MM result, keyed by store
                                    // code. A repeat of the same store adds another entry, because
                                    // nothing here checks for duplicates.
                                    storeLocalResponse = new StoreResponseDatabase(store.getCode(), isMMCateringEnabled, selectedRestaurantArray);
                                    storeLocalResponseList.add(storeLocalResponse);
                                }


                                checkStoreServiceType();

                            } else {
                                String vendorID = null;
                                ApiProvider.getInstance();
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    // Only the first restaurant in the OLO list is used as the
                                    // vendor id.
                                    vendorID = restaurants.getJSONObject(0).optString("id");
                                }
                                showStoreInfoScreen(vendorID, false, null, "");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && isMMProviderEnabled) {
                if (isBasketIdAvailable()) {
                    clearBasketId();
                }
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());

            } else if (isFromBasket) {
                checkStoreServiceType();
            } else {
                showStoreInfoScreen("", true, null, "");
            }

        } else {
            Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves the vendor id and restaurant object, then opens the next screen. An empty vendorID
     * only shows a toast and saves nothing.
     */
    private void saveRestaurantObjandID(JSONObject responseObj, String vendorID) {
        if (!TextUtils.isEmpty(vendorID)) {
            if (TextUtils.isEmpty(getBasketId()) || !isStoreIdAvailable()) {
                saveStoreID(vendorID);
                setRestaurantObject(responseObj);
                showNextScreen(vendorID);
            } else {
                // The previous id is read before saveStoreID replaces it, so the store-change
                // check below compares old with new.
                String preStoreId = getLastStoreID();

                saveStoreID(vendorID);
                setRestaurantObject(responseObj);


                // The store changed. Open Dining baskets are cleared, and the stored basket cost
                // is reset for every provider.
                if (!preStoreId.equalsIgnoreCase(vendorID)) {
                    if (isOpenDiningProvider) {
                        clearBasketDetails();
                    }

                    showNextScreen(vendorID);
                    myPref.setStringValue("basketCost", "");
                } else {
                    // Same store with an existing basket. Unless the basket screen is due, a deep
                    // link or the menu decides where to go. When it is due, the basket is
                    // transferred to this vendor.
                    if (!isShowBasketScreen()) {

                        if (Splash_Screen.isDeepLinkingEnabled) {
                            if (Splash_Screen.subMenuString != null) {
                                if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        CURRENT_API_CALL = "get_recent_order_list_tag";
                                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));

                                    } else if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        apiService.getRecentOrderListForOpenDining();
                                    } else {
                                        apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                                    }

                                }

                            } else {
                                menuScreen(Splash_Screen.storeId);
                            }
                        } else {
                            showMenuScreen(this.vendorID);
                        }

                    } else {
                        makeTransferBasketRequest(vendorID);
                    }
                }
            }
        } else {
            Utils.showToastMessage(NewOrderActivity.this, "Store Id not found");
        }
    }

    /**
     * Clears the basket id, the item count, the balance, the coupon and the subtotal. Guest name
     * fields are only blanked when not signed in. Email is only kept for Open Dining when a card
     * number is present.
     */
    public void clearBasketDetails() {
        this.clearBasketId();
        Utils.clearBasketProductListCount(getApplicationContext());
        Utils.clearBalancePayable();
        Utils.clearBasketCoupon();
        Utils.clearGetSubTotal();
        if (!AppUtil.sPxAPI.isSignedIn()) {
            myPref.setStringValue("firstname", "");
            myPref.setStringValue("lastname", "");

        }
        if (isOpenDiningProvider) {
            if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                myPref.setStringValue("emailaddress", "");
            }
        } else {
            myPref.setStringValue("emailaddress", "");

        }
        myPref.setStringValue("contactnumber", "");


    }
}
