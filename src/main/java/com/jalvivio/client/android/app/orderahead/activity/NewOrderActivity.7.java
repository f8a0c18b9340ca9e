package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        OdCapacityInterface, ODResturantInterface {
    PreferencesManager myPref;
    TextView slideMenuTitleTextView;
    String selectedMenuName;
    String selectedMenuDescription;
    String selectedItemPrice;
    String baseImageUrl;
    Product product;
    private String vendorID;
    GoogleMap map;
    private boolean isMerchantNotHavingCapacityManagement;
    private Date odSelectedDateInPicker;
    private int restaurantAdvanceOrderDays;
    int height;
    int width;
    String finalDay;
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    CreateBasket basket;
    Menu menu;
    private long maxQuantity;
    private long minQuantity;
    private Store store;
    HierarchyItem hierarchyItem = null;
    Restaurant restaurantOrderType = null;
    boolean isComboItem = false;
    boolean isSkipSteps = false;
    boolean isCategoryGroup = false;
    CompositeDisposable disposables;

    void menuScreen() {
        Intent it = new Intent(this, MenuActivity.class);
        it.putExtra("storeId", vendorID);
        it.putExtra("store", store);
        startActivity(it);
    }

    void menuScreen(String id) {
        Intent it = new Intent(this, MenuActivity.class);
        it.putExtra("storeId", id);
        it.putExtra("store", store);
        startActivity(it);
    }

    /**
     * Parses the capacity reply. A "times" array means the merchant uses capacity management, and
     * its entries are minutes from midnight. A missing array means there is no capacity
     * management, so the restaurant's hours for the picked date are checked instead.
     */
    private void changeMinutesToTime(String result) {
        try {

            JSONObject rootObject = new JSONObject(result);
            JSONArray jsonArray = rootObject.optJSONArray("times");
            List<String> allowedTimesWithoutValidation = new ArrayList<>();
            if (jsonArray != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only values in 0..1439 are kept, so every entry is a minute of a single
                        // day. Each element is cast to int, so a non-integer entry throws
                        // ClassCastException, which this JSONException handler does not catch.
                        if ((int) jsonArray.get(i) >= 0 && (int) (jsonArray.get(i)) < 1440)
                            allowedTimesWithoutValidation.add(jsonArray.get(i).toString());
                    }
                    getTimes(allowedTimesWithoutValidation);
                } else {
                    String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time);
                    AppUtil.showODCapacityLaterErrorDialog(this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                }

            } else {
                // If allowed times is null then it means that merchant doesn't have capacity mangement. Hence we
                // further check if it has open hours.
                isMerchantNotHavingCapacityManagement = true;
                // Without a date from the picker there is nothing to check hours against, so no
                // dialog is shown.
                if (odSelectedDateInPicker != null) {
                    Restaurant vendor = getRestaurantObject();
                    if (vendor != null) {
                        // Delivery orders use the delivery holiday hours when there are any. Every
                        // other case uses the regular holiday hours, and when there are none of
                        // those it uses the plain open and close times.
                        if (basket.getOrderType().equalsIgnoreCase("delivery") && vendor.getDeliveryHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, vendor.getDeliveryHolidayHoursArrayList(), vendor, odSelectedDateInPicker, basket);
                        } else {
                            if (vendor.getHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, vendor.getHolidayHoursArrayList(), vendor, odSelectedDateInPicker, basket);
                            } else {
                                Utils.getOpenCloseTime(this, vendor, odSelectedDateInPicker, basket);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will loop through all the timing calculated from Minutes for valid state and calculate valid
     * future time slots, and provide to user to select suitable time slot.
     *
     * @param allowedTimesWithoutValidation - List of allowed time calculated from minutes
     */
    private void getTimes(final List<String> allowedTimesWithoutValidation) {
        // A new container is made on each call. Each subscription is added to it in onSubscribe,
        // so it can be disposed later.
        disposables = new CompositeDisposable();
        final ArrayList<String> times = new ArrayList<>();
        // The minute-to-text conversion runs on the io scheduler. Results come back on the main
        // thread because onComplete shows dialogs.
        Observable.fromIterable(allowedTimesWithoutValidation)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return convertMinutesToTime(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String value) {
                        times.add(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after onError, so once the list is cleared no
                        // dialog appears.
                        times.clear();
                    }

                    @Override
                    public void onComplete() {
                        if (times.size() > 0) {
                            convertedAllowedTimeswithTimeValidation = new ArrayList<>();
                            // The earliest slot allowed is now plus the ASAP lead time. For
                            // example, at 10:00 with a lead of 15, a 10:15 AM slot is kept and a
                            // 10:10 AM slot is dropped.
                            Calendar cc = Calendar.getInstance();
                            cc.getTime();
                            cc.add(Calendar.MINUTE, basket.getAsap_lead_time());
                            Date currentDate = cc.getTime();
                            if (times != null && times.size() > 0) {
                                for (int i = 0; i < times.size(); i++) {
                                    // The pattern matches finalDay ("MM/dd/yyyy") joined to the
                                    // "h:mm AM/PM" text made by convertMinutesToTime. A slot that
                                    // does not parse is skipped without any message.
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                                    Date futureDate = null;
                                    try {
                                        futureDate = sdf.parse(finalDay + " " + times.get(i));
                                        // A slot exactly equal to the earliest allowed time is
                                        // still offered.
                                        if (currentDate.before(futureDate) || currentDate.equals(futureDate))
                                            convertedAllowedTimeswithTimeValidation.add(times.get(i));
                                    } catch (ParseException e) {
                                    }
                                }
                            }

                            // If every slot is too soon, a different message tells the user to
                            // change the date, rather than the one for no times at all.
                            if (convertedAllowedTimeswithTimeValidation.size() > 0)
                                AppUtil.showODTimeSelectionDialog(NewOrderActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width, slideMenuTitleTextView.getText().toString());
                            else {
                                String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value);
                                AppUtil.showODCapacityLaterErrorDialog(NewOrderActivity.this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                            }
                        } else {
                            String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time);
                            AppUtil.showODCapacityLaterErrorDialog(NewOrderActivity.this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());

                        }
                    }
                });
    }

    /**
     * This method will convert the time in minutes to time
     *
     * @param minutes - Time in minutes
     */
    private String convertMinutesToTime(String minutes) {
        int min = Integer.valueOf(minutes);
        int hour = min / 60;
        // Hour 0 is shown as 12, so 0 gives "12:00 AM" and 45 gives "12:45 AM".
        int displayHour = (hour > 0) ? hour : 12;
        int remainedMin = min - 60 * hour;
        String displayValue;
        // Only hours from 13 up are reduced by 12, so hour 12 stays "12" with PM. For example, 750
        // gives "12:30 PM" and 805 gives "1:25 PM".
        displayValue = (hour > 12) ? displayHour - 12 + ":" : displayHour + ":";
        // Minutes are padded to two digits, so 545 gives "9:05 AM".
        displayValue += remainedMin == 0 ? "00" : remainedMin < 10 ? "0" + remainedMin : "" + remainedMin;
        displayValue = hour < 12 ? displayValue + " AM" : displayValue + " PM";
        System.out.println("THe displayValue is " + displayValue);
        return displayValue;
    }

    /**
     * On success the basket is parsed and the date picker opens using the restaurant's
     * advance-order days. restaurantOrderType must already be set. If it is not, the resulting
     * exception is caught and only printed, so no picker appears.
     */
    private void getBasketListResponse(String result, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(json);
                    restaurantAdvanceOrderDays = (int) restaurantOrderType.getAdvanceOrderDays();
                    AppUtil.showODDateSelectionDialog(this, width, height, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On failure the server's "message" field is shown. An empty body falls back to the
            // generic error text.
            if (result != null && result.length() > 0) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String message = rootObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Combo and skip-steps flags are read only when open dining is enabled. The background task
     * still runs either way, as long as the body is not empty.
     */
    private void getModifiersResponse(String result, boolean iserror) {
        if (!TextUtils.isEmpty(result)) {
            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsonObject);
                    // An item counts as a combo only when it has at least one item slot.
                    isComboItem = modifiers.getItemSlots() != null && modifiers.getItemSlots().size() > 0;
                    isSkipSteps = modifiers.getSkipSteps();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            new ProgressAsyncTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Passes the current product state to the combo screen. product must be non-null here, because
     * its category name is read.
     */
    public void callModifierActivity1(boolean comboEnabled, boolean useStepDescription) {
        Intent ian = new Intent(this, ComboAddItemQuantityActivity.class);
        ian.putExtra("BackgroundImageUrl", baseImageUrl);
        ian.putExtra("MenuName", selectedMenuName);
        ian.putExtra("menu_category_name", product.getCategoryName());
        ian.putExtra("MenuDescription", selectedMenuDescription);
        ian.putExtra("Store", store);
        ian.putExtra("itemprice", selectedItemPrice);
        ian.putExtra("itemminquantity", minQuantity);
        ian.putExtra("itemmaxquantity", maxQuantity);
        ian.putExtra("combo_enable", comboEnabled);
        ian.putExtra("combo_skip_steps", isSkipSteps);
        ian.putExtra("use_step_description", useStepDescription);
        ian.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
        ian.putExtra("fromCategoryGroup", isCategoryGroup);
        if (hierarchyItem != null && hierarchyItem.getGroupName() != null) {
            ian.putExtra("categoryGroupName", hierarchyItem.getGroupName());
        }
        // The store is also saved to preferences as JSON under "Store", in addition to being
        // passed as an extra.
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(store);
        myPref.setStringValue("Store", json1);
        startActivity(ian);
    }

    private void getMenuResponse(String result, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The raw reply is stored in preferences before parsing, so it is kept even
                    // when parsing fails.
                    myPref.setStringValue("menu_response", result);
                    JSONObject json = new JSONObject(result);
                    if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                        Utils.saveMenuResponse(store.getCode(), "ODMenuItems", result);
                    }
                    // This parses the menu into the menu field, which the checks below depend on.
                    setMenuAdapterFromLocal(json);
                    if (menu != null) {
                        // The provider-specific cache ("ODMenuItems" or "Takeout") is written only
                        // when the menu has at least one category.
                        if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                            if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                                Utils.saveMenuResponse(store.getCode(), "ODMenuItems", result);
                            } else {
                                Utils.saveMenuResponse(store.getCode(), "Takeout", result);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    rootObject.optString("message");
                    menu = MenuJSON.fromJSON(rootObject, "mobile-app");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the menu from JSON and, when open dining is enabled, walks its categories.
     */
    private void setMenuAdapterFromLocal(JSONObject json) {
        menu = MenuJSON.fromJSON(json, "mobile-app");
        if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            List<Category> menuCategories = new ArrayList<Category>();
            // Categories are compared by name, ignoring case. Only the first category with a given
            // name goes into menuCategories.
            for (Category menuCategory : menu.getCategories()) {
                boolean isCategoryInitialized = false;
                for (Category tempCategory : menuCategories) {
                    if (menuCategory.getName().equalsIgnoreCase(tempCategory.getName())) {
                        isCategoryInitialized = true;
                        break;
                    }
                }

                if (!isCategoryInitialized)
                    menuCategories.add(menuCategory);
            }

            updateMenuSection(menu.getCategories());
        }
    }
}
