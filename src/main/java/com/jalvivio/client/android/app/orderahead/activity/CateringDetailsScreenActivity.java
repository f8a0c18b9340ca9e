package com.jalvivio.client.android.app.orderahead.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.DateBottomSheet;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.EditAccount;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.WheelDatePicker;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CateringDetailsViewAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.OrderGuideType;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ServiceChannel;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.helper.CateringDetailsItemObjects;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListener so that the ApiService built in onCreate reports its results back
 * through onResponse and onError on this same instance.
 */
public class CateringDetailsScreenActivity extends DrawerActivity implements NetworkListener {

    private static final String TAG = EditAccount.class.getSimpleName();
    /**
     * These keys do two jobs: they are field names in the catering item request JSON built by
     * addProductToMmBasket, and they are preference keys for the save and get accessors at the end
     * of the class.
     */
    public static final String NUMBER_OF_GUEST = "numberOfGuests";
    public static final String SERVICE_CHANNEL_ID = "serviceChannelId";
    public static final String ADDRESSLINE1 = "addressLine1";
    public static final String ADDRESSLINE2 = "addressLine2";
    public static final String CITY = "addressCity";
    public static final String STATE = "addressState";
    public static final String ZIPCODE = "addressZipcode";
    /**
     * Name of the fulfilment timestamp field added to the catering request, and the key that
     * saveDeliveryDate stores under.
     */
    private static final String FUL_FILLMENT_DATE_TIME = "fulfillmentDateTime";
    public static final String FULL_FILLMENT_DATE_AND_TIME = "fulfillmentDateTime";
    public static final String DISTRIBUTION_TYPE = "distributionType";
    /**
     * Intent extra holding a catering item request; when it is present, onCreate also reads the
     * flag that puts the screen into basket-edit mode.
     */
    private static final String CATERING_ITEM_REQUEST = "catering_item_request";
    /**
     * The views and dialogs are static, so every instance that runs setupUI reassigns them, and
     * they point at the views of the instance that ran it most recently.
     */
    public static BottomSheetDialog bottomSheetStateDialog;
    public static BottomSheetDialog bottomsalutationDialogDeliveryTIme;
    AccountInformation accInfo;
    ApiService apiService;
    public boolean isGPSEnabled = false;
    CreateBasket basket;
    public BottomSheetDialog bottomSheetDeliveryTime, bottomsalutationDialog;
    String[] permissions = new String[]
            {
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
            };
    public static LinearLayout DeliveryOrderTo_Lay;
    public static RelativeLayout DeliveryToAddress_lay, DeliveryToCity_lay, DeliveryToOthers_lay, DeliverypostalCode_lay, stateProvince_lay;
    /**
     * Preference key read by getBasketId for the item request; the continue paths reset the same
     * "BasketID" entry to an empty string before the menu opens.
     */
    private static final String BASKET_ID = "BasketID";
    public static Button catering_details_continue_button, catering_details_delivery_continue_button;
    CateringDetailsViewAdapter cateringDetailsAdapter;
    public static TextView pageTitleDeliveryOrderfor;
    public static EditText etdeliveryDate, etdeliverytime, etpickupTime;
    public static EditText etnumberofGuest, etDeliveryToAddress, etDeliveryToOthers, etDeliveryToCity, etstate;
    public static EditText etDeliverypostalCode;
    public static TextView tv_DeliveryToAddress, tv_stateProvince, tv_DeliveryToCity, tv_DeliverypostalCode;
    public static String getOrderGuideName;

    public static TextView text_deliverydate, text_salutation, text_pickupTime;
    public static TextView text_numberofGuest;
    public static RelativeLayout delivery_layout;
    /**
     * Checked-row state of the perks list; the click handler replaces it with the list's own
     * checked positions on every click.
     */
    SparseBooleanArray checked;
    ListView listPerks;
    private int width;
    int height;
    /**
     * Spacing units derived from the screen size in onCreate, about 1.53% of the width and 0.89%
     * of the height: on a 1080x1920 display leftRightSpace is (int)(1080*0.0153)=16 and
     * topBottomSpace is (int)(1920*0.0089)=17.
     */
    int leftRightSpace;
    int topBottomSpace;
    RecyclerView recyclerView;
    /**
     * Only becomes true when the intent carries a catering item request together with the
     * "IsCateringDeatilsAddressApplied" extra; true selects the basket-edit flow in onCreate, in
     * validation and in onBackPressed.
     */
    boolean isBasketOrderTypeChanged;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private ProgressDialog mProgressDialog;
    /**
     * Read from a boolean resource and passed to every list and date bottom sheet this screen
     * creates.
     */
    private boolean isMMEnabled;

    /**
     * On gaining focus it forces the soft keyboard visible for text fields and clears the field's
     * error state through setViewBg; losing focus does nothing.
     */
    public class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v instanceof EditText) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                setViewBg(v);
            }
        }
    }

    /**
     * Returns false so the touch is not consumed and the view's own click handling, such as
     * opening the state sheet, still runs after setViewBg.
     */
    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setViewBg(v);
            return false;
        }
    }

    PreferencesManager myPref;
    String optFieldsString;
    DateBottomSheet myBottomSheet;
    /**
     * setViewBg removes a field's resource entry name from this map when it hides that field's
     * error label.
     */
    Map<String, String> errorMap = new HashMap<>();
    MyFocusListener myFocusListener = new MyFocusListener();
    MyTouchListener myTouchListener = new MyTouchListener();
    ArrayList<Integer> errorMessage = new ArrayList<>();
    OrderServiceTypeObj serviceTypeObj = new OrderServiceTypeObj();
    /**
     * Holds one entry per distribution type of the chosen service channel, with its first order
     * guide; it feeds CateringDetailsViewAdapter and decides isPickup.
     */
    public List<OrderGuideType> orderGuideTypeList = new ArrayList<>();
    String strMaxDistance;
    /**
     * storeId starts from the intent and is replaced by the restaurant id of the service type that
     * onCreate processes.
     */
    String strMaxLocations, storeId = "";
    Restaurant restaurant;
    Store store;
    public static ListBottomSheet listSalutationBottomSheet;
    public static List<String> salutationList;
    /**
     * Guest count parsed by the validation methods. It starts at 0 and holds the last value
     * parsed, and both continue paths require it to be at least 2.
     */
    int getetnumberofGuest = 0;
    String cateringItemRequest = "";
    /**
     * Request body built by addProductToMmBasket; on a successful reply it is written to
     * preferences and then replaced by an empty object.
     */
    JSONObject cateringAddItemObject = new JSONObject();
    /**
     * True between onPause and onResume; createProgressDialog will not show its dialog while it is
     * set.
     */
    private boolean isScreenMinimized = false;

    List<OrderServiceType> orderServiceTypeList = new ArrayList<>();
    JSONArray selectedRestaurantArray = new JSONArray();
    boolean isCateringSelected = false;
    String serviceChannelId = "";
    boolean isNavigateFromMenu = false;
    /**
     * Same helper class as myPref but built from the application context; it stores the integer
     * "value", which is 0 for pickup and 1 for delivery.
     */
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    /**
     * Name of the chosen distribution type; if it contains "Pick Up" the pickup layout is used,
     * and anything else, including null, selects delivery.
     */
    String isPickup;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a progress dialog can be shown on a newly created screen.
        isScreenMinimized = false;
        strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
        strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
        // Must run before leftRightSpace and topBottomSpace are derived below, because both come
        // from width and height, which stay 0 until this fills them.
        initializeActivityDefaults();
        // Restores the shared API object from the saved state when it was saved there, and creates
        // a new one only if neither source supplied it.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }
        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);

        myPref = new PreferencesManager(CateringDetailsScreenActivity.this);
        // The activity is passed as context and as listener, and its simple class name is passed
        // as well.
        apiService = new ApiService(this, this, this.getClass().getSimpleName());
        preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(getApplicationContext());
        // The catering screen is Monkey Media's whatever provider the screen that opens it has
        // current (the menu's order type row opens it while the takeout provider is current).
        isMMEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        Intent intentRecieved = getIntent();
        if (getIntent() != null) {
            basket = new CreateBasket();
            // The non-edit branch below matches cached responses against this store's code and
            // hands the store on to MenuActivity, so the normal flow depends on this extra.
            store = (Store) intentRecieved.getSerializableExtra("store");
            isNavigateFromMenu = intentRecieved.getBooleanExtra("navigate_from_menu_screen", false);
            storeId = intentRecieved.getStringExtra("storeId");

            // A catering item request in the intent means the screen was opened to change an
            // existing basket; storeId is read again here for the lookup in the edit branch.
            if (getIntent() != null && getIntent().getStringExtra(CATERING_ITEM_REQUEST) != null) {
                cateringItemRequest = intentRecieved.getStringExtra(CATERING_ITEM_REQUEST);
                isBasketOrderTypeChanged = intentRecieved.getBooleanExtra("IsCateringDeatilsAddressApplied", false);
                storeId = intentRecieved.getStringExtra("storeId");
            }
        }
        // Normal flow: find the cached response whose store id matches the store code,
        // case-insensitively, and stop at the first match; if none matches, the service list stays
        // empty and no order guides are built.
        if (!isBasketOrderTypeChanged) {
            for (int z = 0; z < NewOrderActivity.storeLocalResponseList.size(); z++) {
                StoreResponseDatabase storeResponse = NewOrderActivity.storeLocalResponseList.get(z);
                if (storeResponse != null && storeResponse.getStoreId().equalsIgnoreCase(store.getCode())) {
                    selectedRestaurantArray = NewOrderActivity.storeLocalResponseList.get(z).getStoreResponse();
                    orderServiceTypeList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
                    isCateringSelected = NewOrderActivity.storeLocalResponseList.get(z).isCateringEnabled();
                    break;
                }
            }
            // orderGuideTypeList is cleared at the start of every iteration, so after the loop it
            // holds the entries from the last service type only, and it is empty when that last
            // type has no channel or no distribution types.
            for (int i = 0; i < orderServiceTypeList.size(); i++) {
                orderGuideTypeList.clear();
                if (orderServiceTypeList.get(i).getServiceChannel() != null && orderServiceTypeList.get(i)
                        .getServiceChannel().getDistributionTypes() != null) {
                    // serviceChannelId and storeId also end up with the values from the last
                    // service type that has distribution types; both are saved into the basket
                    // later.
                    serviceChannelId = orderServiceTypeList.get(i).getServiceChannel().getServiceChannelId();
                    int size = orderServiceTypeList.get(i).getServiceChannel().getDistributionTypes().size();
                    storeId = orderServiceTypeList.get(i).getRestaurant().getId();
                    for (int k = 0; k < size; k++) {
                        String distributionTypeName = ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                .getDistributionTypes().get(k)).getDistributionTypeName();
                        String distributionTypeId = ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                .getDistributionTypes().get(k)).getDistributionTypeId();
                        // Takes the first order guide of each distribution type, so each
                        // distribution type needs at least one order guide.
                        String orderGuideTypeId = ((ServiceChannel.OrderGuides) ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                .getDistributionTypes().get(k)).getOrderGuides().get(0)).getOrderGuideId();
                        OrderGuideType orderGuideObj = new OrderGuideType();
                        orderGuideObj.setOrderGuideId(orderGuideTypeId);
                        orderGuideObj.setDistributionTypeId(distributionTypeId);
                        orderGuideObj.setOrderGuideName(distributionTypeName);
                        orderGuideTypeList.add(orderGuideObj);
                        // The preference ends up holding the order guide id of the last
                        // distribution type written; it is passed to MenuActivity as
                        // "order_or_store_id".
                        myPref.setStringValue("order_or_store_id", orderGuideTypeId);
                    }
                }
            }
            // Whatever the list size, isPickup ends up as the name of the first entry; an empty
            // list leaves it null, which selects the delivery layout below.
            for (int position = 0; position < orderGuideTypeList.size(); position++) {
                String distributionTypeId = orderGuideTypeList.get(position).getDistributionTypeId();
                int distId = Integer.parseInt(distributionTypeId);
                isPickup = orderGuideTypeList.get(0).getOrderGuideName();
            }
        } else {
            SaveMmBasket basket = Utils.retriveMmAddress();
            if (basket != null) {
                for (int z = 0; z < NewOrderActivity.storeLocalResponseList.size(); z++) {
                    StoreResponseDatabase storeResponse = NewOrderActivity.storeLocalResponseList.get(z);
                    if (storeResponse != null && storeResponse.getStoreId().equalsIgnoreCase(storeId)) {
                        selectedRestaurantArray = NewOrderActivity.storeLocalResponseList.get(z).getStoreResponse();
                        orderServiceTypeList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
                        isCateringSelected = NewOrderActivity.storeLocalResponseList.get(z).isCateringEnabled();
                        break;
                    }
                }
                for (int i = 0; i < orderServiceTypeList.size(); i++) {
                    orderGuideTypeList.clear();
                    if (orderServiceTypeList.get(i).getServiceChannel() != null && orderServiceTypeList.get(i)
                            .getServiceChannel().getDistributionTypes() != null) {
                        serviceChannelId = orderServiceTypeList.get(i).getServiceChannel().getServiceChannelId();
                        int size = orderServiceTypeList.get(i).getServiceChannel().getDistributionTypes().size();
                        storeId = orderServiceTypeList.get(i).getRestaurant().getId();
                        for (int k = 0; k < size; k++) {
                            String distributionTypeName = ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                    .getDistributionTypes().get(k)).getDistributionTypeName();
                            String distributionTypeId = ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                    .getDistributionTypes().get(k)).getDistributionTypeId();
                            String orderGuideTypeId = ((ServiceChannel.OrderGuides) ((ServiceChannel.DistributionTypes) orderServiceTypeList.get(i).getServiceChannel()
                                    .getDistributionTypes().get(k)).getOrderGuides().get(0)).getOrderGuideId();
                            OrderGuideType orderGuideObj = new OrderGuideType();
                            orderGuideObj.setOrderGuideId(orderGuideTypeId);
                            orderGuideObj.setDistributionTypeId(distributionTypeId);
                            orderGuideObj.setOrderGuideName(distributionTypeName);
                            orderGuideTypeList.add(orderGuideObj);
                            myPref.setStringValue("order_or_store_id", orderGuideTypeId);
                        }
                    }
                }
                // Validation saves pickup as "PickUp" with no space; here it becomes the display
                // name "Pick Up" so the layout check below matches. The "Pick Up" preference
                // becomes "Pick Up" or "Delivery" and "value" becomes 0 or 1.
                if (basket.getDistributionType().equalsIgnoreCase("PickUp")) {
                    isPickup = "Pick Up";
                    AppUtil.saveStringToPrefs(CateringDetailsScreenActivity.this, "Pick Up", "Pick Up");
                    preferencesManager.setIntValue("value", 0);
                } else {
                    isPickup = basket.getDistributionType();
                    AppUtil.saveStringToPrefs(CateringDetailsScreenActivity.this, "Pick Up", "Delivery");
                    preferencesManager.setIntValue("value", 1);
                }
            }

        }

        // setupUI binds the static views, so it must run before any of the visibility and hint
        // changes below.
        setupUI();
        if (!TextUtils.isEmpty(isPickup) && isPickup.contains("Pick Up")) {
            // The "pickuptimevalue" of 0 written here is what the validation methods read to
            // choose the pickup wording for the date error.
            AppUtil.saveStringToPrefs(getApplicationContext(), "changePickupTimeTime", "changePickupTimeTime");
            Log.e("first Item", "showing pickup");
            AppUtil.saveIntegerToPrefs(getApplicationContext(), "pickuptimevalue", 0);
            AppUtil.saveStringToPrefs(getApplicationContext(), "Pick Up", "Pick Up");
            // Stores the first order guide id for pickup when there is one; the delivery branch
            // does not write this preference.
            if (orderGuideTypeList != null && orderGuideTypeList.size() > 0) {
                AppUtil.saveStringToPrefs(getApplicationContext(), "OrderGuideID", orderGuideTypeList.get(0).getOrderGuideId());
            }
            // Pickup layout: the error labels start hidden, only the pickup time field is shown,
            // and every delivery address row is hidden.
            text_deliverydate.setVisibility(View.GONE);
            text_numberofGuest.setVisibility(View.GONE);
            text_salutation.setVisibility(View.GONE);
            etpickupTime.setVisibility(View.VISIBLE);
            etdeliverytime.setVisibility(View.GONE);
            etdeliveryDate.setHint(getResources().getString(R.string.hint_pickup_date));
            etpickupTime.setHint(getResources().getString(R.string.hint_pickup_time));
            pageTitleDeliveryOrderfor.setText(getResources().getString(R.string.text_pickuporderfor_title));
            DeliveryOrderTo_Lay.setVisibility(View.GONE);
            DeliverypostalCode_lay.setVisibility(View.GONE);
            DeliveryToAddress_lay.setVisibility(View.GONE);
            DeliveryToOthers_lay.setVisibility(View.GONE);
            DeliveryToCity_lay.setVisibility(View.GONE);
            stateProvince_lay.setVisibility(View.GONE);
            text_deliverydate.setText(getResources().getString(R.string.error_pickup_date));
        } else {
            // Delivery layout: the delivery time field and every address row are shown, and
            // "pickuptimevalue" is set to 1.
            AppUtil.saveIntegerToPrefs(getApplicationContext(), "pickuptimevalue", 1);
            AppUtil.saveStringToPrefs(getApplicationContext(), "changeDeliveryTimeTime", "changeDeliveryTimeTime");
            text_deliverydate.setVisibility(View.GONE);
            text_numberofGuest.setVisibility(View.GONE);
            text_salutation.setVisibility(View.GONE);
            etpickupTime.setVisibility(View.GONE);
            etdeliverytime.setVisibility(View.VISIBLE);
            etdeliveryDate.setHint(getResources().getString(R.string.hint_delivery_date));
            pageTitleDeliveryOrderfor.setText(getResources().getString(R.string.text_deliveryorderfor_title));
            DeliveryOrderTo_Lay.setVisibility(View.VISIBLE);
            DeliverypostalCode_lay.setVisibility(View.VISIBLE);
            DeliveryToAddress_lay.setVisibility(View.VISIBLE);
            DeliveryToOthers_lay.setVisibility(View.VISIBLE);
            DeliveryToCity_lay.setVisibility(View.VISIBLE);
            stateProvince_lay.setVisibility(View.VISIBLE);
            text_deliverydate.setText(getResources().getString(R.string.error_delivery_date));
        }
        // Edit mode fills the fields from the saved basket and builds the adapter itself;
        // otherwise the adapter is built here with "value" reset to 0, and only when there are
        // order guides to show.
        if (isBasketOrderTypeChanged) {
            setOrderTypeChangeValues();
        } else {
            if (orderGuideTypeList != null && !orderGuideTypeList.isEmpty()) {
                preferencesManager.setIntValue("value", 0);
                cateringDetailsAdapter = new CateringDetailsViewAdapter(getApplicationContext(), orderGuideTypeList, isBasketOrderTypeChanged, width, height);
                recyclerView.setAdapter(cateringDetailsAdapter);
            }
        }
    }

    /**
     * Fills the form from the basket saved by an earlier validation and shows the continue button
     * that matches its type. If no basket is saved, nothing is filled and no adapter is set.
     */
    private void setOrderTypeChangeValues() {
        SaveMmBasket basket = Utils.retriveMmAddress();
        if (basket != null) {
            if (basket.getDistributionType().equalsIgnoreCase("Delivery")) {
                preferencesManager.setIntValue("value", 1);
                catering_details_continue_button.setVisibility(View.GONE);
                catering_details_delivery_continue_button.setVisibility(View.VISIBLE);
                // The pickup time field also gets the delivery time because validationforDeliery
                // checks it as well; if it were left empty, a prefilled delivery form could never
                // pass.
                etpickupTime.setText(basket.getDeliveryTime());
                etdeliveryDate.setText(basket.getDeliveryDate());
                etdeliverytime.setText(basket.getDeliveryTime());
                etnumberofGuest.setText(basket.getNoOfGuest());
                etDeliveryToAddress.setText(basket.getDeliveryAddressLIne1());
                etDeliveryToOthers.setText(basket.getDeliveryAddressLIne2());
                etDeliveryToCity.setText(basket.getCity());
                etstate.setText(basket.getState());
                etDeliverypostalCode.setText(basket.getZipcode());
                tv_stateProvince.setVisibility(View.GONE);
            } else {
                preferencesManager.setIntValue("value", 0);
                catering_details_continue_button.setVisibility(View.VISIBLE);
                catering_details_delivery_continue_button.setVisibility(View.GONE);
                // Mirrors the delivery case: both time fields get the pickup time, so the check on
                // the delivery time field does not raise its error label.
                etdeliverytime.setText(basket.getPickupTime());
                etpickupTime.setText(basket.getPickupTime());
                etdeliveryDate.setText(basket.getPickupDate());
                etnumberofGuest.setText(basket.getNoOfGuest());
            }
            cateringDetailsAdapter = new CateringDetailsViewAdapter(getApplicationContext(), orderGuideTypeList, isBasketOrderTypeChanged, width, height);
            recyclerView.setAdapter(cateringDetailsAdapter);
        }
    }

    /**
     * Inflates the details layout into the drawer's frame, binds every field to the static
     * references, and sizes each one from the spacing units. It also wires the bottom sheets,
     * listeners and watchers that clear errors as the user fills the form.
     */
    protected void setupUI() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_detailspage_layout, null, false);
        titleTextView.setText(getResources().getString(R.string.text_detailpage_title));
        btn_drawerIcon.setVisibility(View.GONE);
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.theme_one_color_navigation_bar_text));
        // The inflated view must be added before the findViewById calls below, since they search
        // the activity's view tree.
        frameLayout.addView(view, 0);
        homeButton.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Order guide cards are laid out in two vertical columns.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        etdeliverytime = findViewById(R.id.deliverytime);
        etdeliverytime.setOnFocusChangeListener(myFocusListener);
        etdeliverytime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // When the delivery time field loses focus, its background goes back to white.
                    etdeliverytime.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
        //setting deliverytime parameters
        RelativeLayout.LayoutParams deliverytime1 = (RelativeLayout.LayoutParams) etdeliverytime.getLayoutParams();
        // Each field follows the same pattern: side margins of five horizontal units, padding of
        // two units, and a height of eight vertical units. With the 1080x1920 example that gives
        // 80 px margins and a height of 8*17=136 px.
        deliverytime1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etdeliverytime.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        deliverytime1.height = topBottomSpace * 8;
        etdeliverytime.setLayoutParams(deliverytime1);
        etpickupTime = findViewById(R.id.pickupTime);
        text_pickupTime = findViewById(R.id.text_pickupTime);
        ((RelativeLayout.LayoutParams) text_pickupTime.getLayoutParams()).setMarginStart(leftRightSpace * 5);
        etpickupTime.setOnFocusChangeListener(myFocusListener);
        //setting pickupTime parameters
        RelativeLayout.LayoutParams pickupTime1 = (RelativeLayout.LayoutParams) etpickupTime.getLayoutParams();
        pickupTime1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etpickupTime.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        pickupTime1.height = topBottomSpace * 8;
        etpickupTime.setLayoutParams(pickupTime1);
        pageTitleDeliveryOrderfor = findViewById(R.id.pageTitleDeliveryOrderfor);
        DeliveryOrderTo_Lay = findViewById(R.id.DeliveryOrderTo_Lay);
        DeliveryToAddress_lay = findViewById(R.id.DeliveryToAddress_lay);
        DeliveryToOthers_lay = findViewById(R.id.DeliveryToOthers_lay);
        DeliveryToCity_lay = findViewById(R.id.DeliveryToCity_lay);
        DeliveryToCity_lay = findViewById(R.id.DeliveryToCity_lay);
        stateProvince_lay = findViewById(R.id.stateProvince_lay);

        DeliverypostalCode_lay = findViewById(R.id.DeliverypostalCode_lay);
        catering_details_continue_button = findViewById(R.id.catering_details_continue_button);
        catering_details_delivery_continue_button = findViewById(R.id.catering_details_delivery_continue_button);

        // Both continue buttons are 8.21% of the screen height, so (int)(1920*0.0821)=157 px on a
        // 1920 px tall display.
        int buttonHeight = (int) (height * 0.0821);
        RelativeLayout.LayoutParams cateringDetailsContinueButton = (RelativeLayout.LayoutParams) catering_details_continue_button.getLayoutParams();
        cateringDetailsContinueButton.height = buttonHeight;
        catering_details_continue_button.setLayoutParams(cateringDetailsContinueButton);

        RelativeLayout.LayoutParams cateringDetailsDeliveryContainerButton = (RelativeLayout.LayoutParams) catering_details_delivery_continue_button.getLayoutParams();
        cateringDetailsDeliveryContainerButton.height = buttonHeight;
        catering_details_delivery_continue_button.setLayoutParams(cateringDetailsDeliveryContainerButton);

        // The pickup button runs the pickup validation; the delivery button below runs the
        // delivery validation, which adds the address checks.
        catering_details_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationforPickupDeliery();

            }
        });

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, titleTextView, catering_details_continue_button,
                catering_details_delivery_continue_button);

        catering_details_delivery_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationforDeliery();
            }
        });

        text_salutation = findViewById(R.id.text_salutation);
        ((RelativeLayout.LayoutParams) text_salutation.getLayoutParams()).setMarginStart(leftRightSpace * 5);
        text_deliverydate = findViewById(R.id.text_deliverydate);
        text_numberofGuest = findViewById(R.id.tv_numberofGuest);
        tv_DeliveryToAddress = findViewById(R.id.tv_DeliveryToAddress);
        tv_DeliveryToCity = findViewById(R.id.tv_DeliveryToCity);
        tv_stateProvince = findViewById(R.id.tv_stateProvince);
        tv_DeliverypostalCode = findViewById(R.id.tv_DeliverypostalCode);

        etdeliveryDate = findViewById(R.id.deliverydate);
        etdeliveryDate.setOnFocusChangeListener(myFocusListener);
        //setting deliverydate parameters
        RelativeLayout.LayoutParams deliverydate1 = (RelativeLayout.LayoutParams) etdeliveryDate.getLayoutParams();
        deliverydate1.setMargins(leftRightSpace * 5, topBottomSpace * 2, leftRightSpace * 5, topBottomSpace * 3);
        etdeliveryDate.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        deliverydate1.height = topBottomSpace * 8;
        etdeliveryDate.setLayoutParams(deliverydate1);
        etnumberofGuest = findViewById(R.id.numberofGuest);
        //setting numberofGuest parameters
        RelativeLayout.LayoutParams numberofGuest1 = (RelativeLayout.LayoutParams) etnumberofGuest.getLayoutParams();
        numberofGuest1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etnumberofGuest.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        numberofGuest1.height = topBottomSpace * 8;
        etnumberofGuest.setLayoutParams(numberofGuest1);
        etDeliveryToAddress = findViewById(R.id.DeliveryToAddress);
        //setting DeliveryToAddress parameters
        RelativeLayout.LayoutParams DeliveryToAddress1 = (RelativeLayout.LayoutParams) etDeliveryToAddress.getLayoutParams();
        DeliveryToAddress1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etDeliveryToAddress.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        DeliveryToAddress1.height = topBottomSpace * 8;
        etDeliveryToAddress.setLayoutParams(DeliveryToAddress1);
        etDeliveryToOthers = findViewById(R.id.DeliveryToOthers);
        // Enter on the second address line moves focus to the city field. Returning true consumes
        // the key-down, and other keys and key-up events fall through to default handling.
        etDeliveryToOthers.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            etDeliveryToOthers.clearFocus();
                            etDeliveryToCity.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        etDeliveryToOthers.setNextFocusDownId(R.id.DeliveryToCity);
        //setting DeliveryToOthers parameters
        RelativeLayout.LayoutParams DeliveryToOthers1 = (RelativeLayout.LayoutParams) etDeliveryToOthers.getLayoutParams();
        DeliveryToOthers1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etDeliveryToOthers.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        DeliveryToOthers1.height = topBottomSpace * 8;
        etDeliveryToOthers.setLayoutParams(DeliveryToOthers1);
        etDeliveryToCity = findViewById(R.id.DeliveryToCity);
        //setting DeliveryToCity parameters
        RelativeLayout.LayoutParams DeliveryToCity1 = (RelativeLayout.LayoutParams) etDeliveryToCity.getLayoutParams();
        DeliveryToCity1.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 3);
        etDeliveryToCity.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        DeliveryToCity1.height = topBottomSpace * 8;
        etDeliveryToCity.setLayoutParams(DeliveryToCity1);
        etDeliverypostalCode = findViewById(R.id.DeliverypostalCode);
        //setting DeliverypostalCode parameters
        RelativeLayout.LayoutParams DeliverypostalCode1 = (RelativeLayout.LayoutParams) etDeliverypostalCode.getLayoutParams();
        DeliverypostalCode1.setMargins(leftRightSpace * 5, topBottomSpace * 2, leftRightSpace * 5, topBottomSpace * 3);
        etDeliverypostalCode.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        DeliverypostalCode1.height = topBottomSpace * 8;
        etDeliverypostalCode.setLayoutParams(DeliverypostalCode1);
        etstate = findViewById(R.id.stateProvince);
        etstate.setOnFocusChangeListener(myFocusListener);
        //setting stateProvince parameters
        RelativeLayout.LayoutParams stateProvince = (RelativeLayout.LayoutParams) etstate.getLayoutParams();
        // The state field differs from the others by having a bottom margin of one unit instead of
        // three.
        stateProvince.setMargins(leftRightSpace * 5, topBottomSpace * 0, leftRightSpace * 5, topBottomSpace * 1);
        stateProvince.height = topBottomSpace * 8;
        etstate.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        etstate.setLayoutParams(stateProvince);

        etstate.setOnFocusChangeListener(myFocusListener);
        etnumberofGuest.setOnFocusChangeListener(myFocusListener);
        etDeliveryToAddress.setOnFocusChangeListener(myFocusListener);
        etDeliveryToOthers.setOnFocusChangeListener(myFocusListener);
        etDeliveryToCity.setOnFocusChangeListener(myFocusListener);
        etDeliverypostalCode.setOnFocusChangeListener(myFocusListener);
        listPerks = findViewById(R.id.perks_lay);
        listPerks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        checked = new SparseBooleanArray();

        // The loop only acts on the clicked row, where j equals i, and colours its label according
        // to whether that position is now checked in the multiple-choice list.
        listPerks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = view.findViewById(R.id.perkLabel);
                int listSize = listPerks.getCount();
                checked = listPerks.getCheckedItemPositions();
                for (int j = 0; j < listSize; j++) {
                    if (j == i) {
                        if (checked.get(j)) {
                            textView.setTextColor(getResources().getColor(R.color.perks_selected_item_text_color));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.perks_default_item_text_color));
                         }
                    }
                }

            }
        });

        // Any edit restores the normal field background; the error label is hidden only once the
        // field holds text, so clearing the field does not bring the label back.
        etnumberofGuest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etnumberofGuest.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                if (s.toString().length() > 0) {
                    text_numberofGuest.setVisibility(View.GONE);
                }
            }
        });
        etDeliveryToCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etDeliveryToCity.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                if (s.toString().length() > 0) {
                    tv_DeliveryToCity.setVisibility(View.GONE);
                }
            }
        });
        etDeliveryToAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etDeliveryToAddress.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                if (s.toString().length() > 0) {
                    tv_DeliveryToAddress.setVisibility(View.GONE);
                }
            }
        });

        etDeliverypostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etDeliverypostalCode.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                if (s.toString().length() > 0) {
                    tv_DeliverypostalCode.setVisibility(View.GONE);
                }
            }
        });


        // Passes the field-order resource, the edit-field container and the two wrapper field
        // names from getWrapperFields to AppUtil.neworder.
        AppUtil.neworder(this, R.string.catering_details_edit_field_order, R.id.llEditfields, getWrapperFields());
        displayFields();
        // A blank entry is put at index 0 of the time slots read from the resource, so the wheel
        // list begins with an empty choice.
        String[] items = getResources().getStringArray(R.array.orderTime_array);
        salutationList = new ArrayList<String>(Arrays.asList(items));
        salutationList.add(0, "");
        listSalutationBottomSheet = new ListBottomSheet();
        Log.e("Pick Up Title ID", "" + AppUtil.getIntegerToPrefs(getApplicationContext(), "pickuptimevalue"));
        listSalutationBottomSheet.isMMEnabled(isMMEnabled);
        // Both time dialogs come from the same ListBottomSheet and differ only by tag. These tags
        // are the same strings that onCreate stores under the preference keys of the same name.
        bottomsalutationDialog = listSalutationBottomSheet.createListBottomSheet(CateringDetailsScreenActivity.this, (ArrayList<String>) salutationList, "changePickupTimeTime");
        bottomSheetDeliveryTime = listSalutationBottomSheet.createListBottomSheet(CateringDetailsScreenActivity.this, (ArrayList<String>) salutationList, "changeDeliveryTimeTime");
        listSalutationBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
            @Override
            public void onListChangeListener(WheelView wheel, int oldValue, int newValue, String current) {
                etdeliverytime.setText(current);
                Toast.makeText(getApplicationContext(), "" + current, Toast.LENGTH_LONG).show();
                text_deliverydate.setVisibility(View.GONE);
                text_salutation.setVisibility(View.GONE);
                etdeliverytime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
            }
        });

        // A picked slot is written to both time fields, so whichever of the two is visible, the
        // hidden one holds the same value for the validation checks that read it.
        listSalutationBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                                                            @Override
                                                            public void onListChangeListener(WheelView wheel, int oldValue, int newValue, String current) {
                                                                etpickupTime.setText(current);
                                                                etdeliverytime.setText(current);
                                                                text_pickupTime.setVisibility(View.GONE);
                                                                text_salutation.setVisibility(View.GONE);
                                                                etpickupTime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                                                            }
                                                        }
        );
        // The state list is built in the same way, with a blank first entry, but it uses its own
        // ListBottomSheet and listener.
        String[] stateItems = getResources().getStringArray(R.array.statefillnameProvince);
        List<String> stateList = new ArrayList<>(Arrays.asList(stateItems));
        stateList.add(0, "");
        ListBottomSheet listBottomSheet = new ListBottomSheet();
        listBottomSheet.isMMEnabled(isMMEnabled);
        bottomSheetStateDialog = listBottomSheet.createListBottomSheet(CateringDetailsScreenActivity.this, (ArrayList<String>) stateList, "state");
        listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
            @Override
            public void onListChangeListener(WheelView wheel, int oldValue, int newValue, String current) {
                etstate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                // The touch listener is only attached after the first pick, so later touches on
                // the state field clear its error state through setViewBg.
                etstate.setOnTouchListener(myTouchListener);
                etstate.setText(current);
                tv_stateProvince.setVisibility(View.GONE);
            }
        });
        etdeliverytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks delivery in "pickuptimevalue" before the sheet opens, which later picks
                // the delivery wording for the date error.
                AppUtil.saveIntegerToPrefs(getApplicationContext(), "pickuptimevalue", 1);
                bottomSheetDeliveryTime.show();

            }
        });
        etpickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomsalutationDialog.show();
            }
        });
        etstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetStateDialog.show();
            }
        });
        etdeliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBottomSheetDate();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the drawer position field inherited from DrawerActivity, then starts the
                // home screen through an implicit action named after the package.
                currentPosition = -1;
                Intent intentMain = new Intent(getPackageName() + ".HomeActivity");
                startActivity(intentMain);

            }
        });
    }

    /**
     * Runs every check rather than stopping at the first, so all missing fields show their errors
     * at once. It saves and moves on only if the date, pickup time and guest count are filled and
     * the count is at least 2.
     */
    private void validationforPickupDeliery() {
        etnumberofGuest.clearFocus();
        etDeliveryToAddress.clearFocus();
        etDeliveryToOthers.clearFocus();
        etDeliveryToCity.clearFocus();
        etDeliverypostalCode.clearFocus();
        if (etdeliveryDate.getText().toString().equals("")) {
            text_deliverydate.setVisibility(View.VISIBLE);
            // The date error text depends on the stored "pickuptimevalue": 0 gives the pickup
            // wording and anything else gives the delivery wording.
            etdeliveryDate.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
            if (AppUtil.getIntegerToPrefs(getApplicationContext(), "pickuptimevalue") == 0) {
                text_deliverydate.setText(getString(R.string.error_pickup_date));
            } else {
                text_deliverydate.setText(getString(R.string.error_delivery_date));
            }
        }
        if (etdeliverytime.getText().toString().equals("")) {
            text_salutation.setVisibility(View.VISIBLE);
            text_salutation.setText(getString(R.string.error_delivery_time));
            etdeliverytime.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etnumberofGuest.getText().toString().equals("")) {
            text_numberofGuest.setVisibility(View.VISIBLE);
            text_numberofGuest.setText(getString(R.string.error_numberof_guest));
            etnumberofGuest.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        // An empty pickup time gets an error label whose wording follows the field's hint, which
        // onCreate sets to the pickup hint in the pickup layout.
        if (etpickupTime.getText().toString().equals("")) {
            etpickupTime.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
            text_salutation.setVisibility(View.GONE);
            String orderTimePickUpHint = getResources().getString(R.string.hint_pickup_time);
            if (etpickupTime.getHint().toString().equals(orderTimePickUpHint)) {
                text_pickupTime.setVisibility(View.VISIBLE);
                text_salutation.setVisibility(View.GONE);
                text_pickupTime.setText(getResources().getString(R.string.error_pickup_time));
            } else {
                text_pickupTime.setVisibility(View.VISIBLE);
                text_pickupTime.setText(getResources().getString(R.string.error_delivery_time));
            }
        }
        if (etdeliverytime.getText().toString().trim().isEmpty()) {
            text_salutation.setVisibility(View.VISIBLE);
        }
        try {
            // Empty or non-numeric text throws and is ignored, which leaves getetnumberofGuest at
            // its earlier value; a parsed 0 or 1 shows the minimum-guests message.
            getetnumberofGuest = Integer.parseInt(etnumberofGuest.getText().toString().trim());
            if (getetnumberofGuest == 0 || getetnumberofGuest == 1) {
                text_numberofGuest.setVisibility(View.VISIBLE);
                text_numberofGuest.setText(getString(R.string.error_min_numberofGuest));
            }
        } catch (Exception e) {
        }
        // Example: with 1 guest the count is below 2, so nothing is saved, and the minimum-guests
        // label set above is the only feedback.
        if (etdeliveryDate.getText().toString().equals("") || etpickupTime.getText().toString().equals("") || etnumberofGuest.getText().toString().equals("") || getetnumberofGuest < 2) {
            //Do Nothing
        } else {
            // This branch applies when "pickuptimevalue" is 1; the else-if below takes every other
            // value, and both save the details as a "PickUp" basket.
            if (!etdeliveryDate.getText().toString().equals("") && !etpickupTime.getText().toString().equals("")
                    && !etnumberofGuest.getText().toString().equals("") && getetnumberofGuest >= 2 &&
                    AppUtil.getIntegerToPrefs(getApplicationContext(), "pickuptimevalue") == 1) {
                SaveMmBasket saveMmBasketPickupDelivery = new SaveMmBasket();
                saveMmBasketPickupDelivery.setNoOfGuest(etnumberofGuest.getText().toString().trim());
                saveMmBasketPickupDelivery.setPickupDate(etdeliveryDate.getText().toString().trim());
                saveMmBasketPickupDelivery.setPickupTime(etpickupTime.getText().toString().trim());
                // "PickUp" is the exact value that onCreate's edit branch and addProductToMmBasket
                // compare against.
                saveMmBasketPickupDelivery.setDistributionType("PickUp");
                saveMmBasketPickupDelivery.setServiceChannelid(serviceChannelId);
                saveMmBasketPickupDelivery.setStoreId(storeId);
                Utils.saveMmBasketAddress(getApplicationContext(), saveMmBasketPickupDelivery);

                // In edit mode the saved details go straight into the item request; otherwise a
                // fresh catering basket is started under the MM provider, with the basket id,
                // product count, cost and item request all reset.
                if (isBasketOrderTypeChanged) {
                    addProductToMmBasket();
                } else {
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                    myPref.setStringValue("selected_order_service_type", "Catering");
                    myPref.setStringValue("BasketID", "");
                    // The product count is written back to 0 only when it is positive.
                    if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                        Utils.saveBasketProductListCount(getApplicationContext(), 0);
                    }
                    myPref.setStringValue("basketCost", "");
                    if (myPref.getStringValue("catering_item_request") != null) {
                        myPref.setStringValue("catering_item_request", "");
                    }
                    // When the screen was opened from the menu, finishing returns to that menu;
                    // otherwise MenuActivity is started with the store and order guide id.
                    if (isNavigateFromMenu) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, MenuActivity.class);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("store", store);
                        intent.putExtra("order_or_store_id", myPref.getStringValue("order_or_store_id"));
                        startActivity(intent);
                    }
                }

            } else if (!etdeliveryDate.getText().toString().equals("") && !etpickupTime.getText().toString().equals("")
                    && !etnumberofGuest.getText().toString().equals("") && getetnumberofGuest >= 2) {
                SaveMmBasket saveMmBasket = new SaveMmBasket();
                saveMmBasket.setNoOfGuest(etnumberofGuest.getText().toString().trim());
                saveMmBasket.setPickupDate(etdeliveryDate.getText().toString().trim());
                saveMmBasket.setPickupTime(etpickupTime.getText().toString().trim());
                saveMmBasket.setDistributionType("PickUp");
                saveMmBasket.setServiceChannelid(serviceChannelId);
                saveMmBasket.setStoreId(storeId);
                Utils.saveMmBasketAddress(getApplicationContext(), saveMmBasket);

                if (isBasketOrderTypeChanged) {
                    addProductToMmBasket();
                } else {
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                    myPref.setStringValue("selected_order_service_type", "Catering");
                    myPref.setStringValue("BasketID", "");
                    if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                        Utils.saveBasketProductListCount(getApplicationContext(), 0);
                    }
                    if (myPref.getStringValue("catering_item_request") != null) {
                        myPref.setStringValue("catering_item_request", "");
                    }
                    myPref.setStringValue("basketCost", "");
                    if (isNavigateFromMenu) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, MenuActivity.class);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("store", store);
                        intent.putExtra("order_or_store_id", myPref.getStringValue("order_or_store_id"));
                        startActivity(intent);
                    }
                }

            }
        }
        // Reset on every click, whether validation passed or failed.
        myPref.setBooleanValue("catering_add_more_clicked", false);
    }

    /**
     * Merges the saved basket details into the stored catering item request and sends it with the
     * current basket id. It runs only in edit mode, after a validation method has saved the basket
     * it reads.
     */
    private void addProductToMmBasket() {
        SaveMmBasket saveMmBasket = Utils.retriveMmAddress();
        System.out.println("the mm basket is " + new Gson().toJson(saveMmBasket));
        String deliveryType = saveMmBasket.getDistributionType();
        String itemData = myPref.getStringValue("catering_item_request");

        try {
            // An empty or malformed stored request makes this parse fail; the error is printed and
            // the fields are then added to whatever object the field already holds.
            cateringAddItemObject = new JSONObject(itemData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cateringAddItemObject.put(NUMBER_OF_GUEST, saveMmBasket.getNoOfGuest());
            String dateTime;
            // Pickup date and time both present select the pickup slot; otherwise the delivery
            // slot is used, which is the case for a basket saved by validationforDeliery.
            if (!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())) {
                // A slot containing a dash is split, and the part after the first dash is used, so
                // "11:00 AM-11:30 AM" yields "11:30 AM"; a slot with no dash is used whole.
                String[] timeStringArr = saveMmBasket.getPickupTime().split("-");
                String time = "";
                if (timeStringArr.length > 1) {
                    time = timeStringArr[1];
                } else {
                    time = timeStringArr[0];
                }
                String timeString = saveMmBasket.getPickupDate() + " " + time;
                // The MM-dd-yyyy date and the 12-hour time are converted to a 24-hour timestamp
                // without a zone, so a slot ending at "11:30 AM" gives a time part of 11:30:00.
                dateTime = Utils.changeDateFormat(timeString, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
            } else {
                String[] timeStringArr = saveMmBasket.getDeliveryTime().split("-");
                String time = "";
                if (timeStringArr.length > 1) {
                    time = timeStringArr[1];
                } else {
                    time = timeStringArr[0];
                }
                String timeString = saveMmBasket.getDeliveryDate() + " " + time;
                dateTime = Utils.changeDateFormat(timeString, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
            }
            cateringAddItemObject.put(FUL_FILLMENT_DATE_TIME, dateTime);
            cateringAddItemObject.put(DISTRIBUTION_TYPE, deliveryType);

            // The address is read from the fields on screen, not from the saved basket, and is
            // added only for delivery.
            if (!TextUtils.isEmpty(deliveryType) && deliveryType.equalsIgnoreCase("Delivery")) {
                cateringAddItemObject.put(ADDRESSLINE1, etDeliveryToAddress.getText().toString().trim());
                cateringAddItemObject.put(ADDRESSLINE2, etDeliveryToOthers.getText().toString().trim());
                cateringAddItemObject.put(CITY, etDeliveryToCity.getText().toString().trim());
                cateringAddItemObject.put(STATE, etstate.getText().toString().trim());
                cateringAddItemObject.put(ZIPCODE, etDeliverypostalCode.getText().toString().trim());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is only sent when a stored item request existed; the progress dialog shown
        // first is dismissed by onResponse or onError.
        if (itemData != null && !itemData.isEmpty()) {
            Log.d(TAG, " Add item request: " + cateringAddItemObject + getBasketId());
            createProgressDialog();
            apiService.makeDeleteItemFromBasketRequest(getBasketId(), cateringAddItemObject);
        }
    }

    /**
     * Has the same checks as the pickup validation plus address, city, state and postal code. It
     * saves a "Delivery" basket only when every required field is filled, the guest count is at
     * least 2, and the postal code has exactly the configured length.
     */
    private void validationforDeliery() {
        etnumberofGuest.clearFocus();
        etDeliveryToAddress.clearFocus();
        etDeliveryToOthers.clearFocus();
        etDeliveryToCity.clearFocus();
        etDeliverypostalCode.clearFocus();
        if (etdeliveryDate.getText().toString().equals("")) {
            text_deliverydate.setVisibility(View.VISIBLE);
            etdeliveryDate.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
            if (AppUtil.getIntegerToPrefs(getApplicationContext(), "pickuptimevalue") == 0) {
                text_deliverydate.setText(getString(R.string.error_pickup_date));
            } else {
                text_deliverydate.setText(getString(R.string.error_delivery_date));
            }
        }
        if (etdeliverytime.getText().toString().equals("")) {
            text_salutation.setVisibility(View.VISIBLE);
            text_salutation.setText(getString(R.string.error_delivery_time));
            etdeliverytime.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etnumberofGuest.getText().toString().equals("")) {
            text_numberofGuest.setVisibility(View.VISIBLE);
            text_numberofGuest.setText(getString(R.string.error_numberof_guest));
            etnumberofGuest.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etpickupTime.getText().toString().equals("")) {
            etpickupTime.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
            text_salutation.setVisibility(View.GONE);
            String orderTimePickUpHint = getResources().getString(R.string.hint_pickup_time);
            if (etpickupTime.getHint().toString().equals(orderTimePickUpHint)) {
                text_pickupTime.setVisibility(View.VISIBLE);
                text_salutation.setVisibility(View.GONE);
                text_pickupTime.setText(getResources().getString(R.string.error_pickup_time));
            } else {
                text_pickupTime.setVisibility(View.VISIBLE);
                text_pickupTime.setText(getResources().getString(R.string.error_delivery_time));
            }
        }
        if (etdeliverytime.getText().toString().trim().isEmpty()) {
            text_salutation.setVisibility(View.VISIBLE);
        }
        try {
            getetnumberofGuest = Integer.parseInt(etnumberofGuest.getText().toString().trim());
            if (getetnumberofGuest == 0 || getetnumberofGuest == 1) {
                text_numberofGuest.setVisibility(View.VISIBLE);
                text_numberofGuest.setText(getString(R.string.error_min_numberofGuest));
            }
        } catch (Exception e) {
        }
        if (etDeliveryToAddress.getText().toString().equals("")) {
            tv_DeliveryToAddress.setVisibility(View.VISIBLE);
            tv_DeliveryToAddress.setText(getString(R.string.error_address));
            etDeliveryToAddress.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etDeliveryToCity.getText().toString().equals("")) {
            tv_DeliveryToCity.setVisibility(View.VISIBLE);
            tv_DeliveryToCity.setText(getString(R.string.error_city));
            etDeliveryToCity.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etstate.getText().toString().equals("")) {
            tv_stateProvince.setVisibility(View.VISIBLE);
            tv_stateProvince.setText(getString(R.string.error_state));
            etstate.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        if (etDeliverypostalCode.getText().toString().equals("")) {
            tv_DeliverypostalCode.setVisibility(View.VISIBLE);
            tv_DeliverypostalCode.setText(getString(R.string.error_postalcode));
            etDeliverypostalCode.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        // For a configured length of 5, an entry of "1234" shows the postal code error; an entry
        // of exactly five characters passes both this check and the guard below.
        if (etDeliverypostalCode.getText().toString().length() < getResources().getInteger(R.integer.catering_delivery_pincode_length)) {
            tv_DeliverypostalCode.setVisibility(View.VISIBLE);
            tv_DeliverypostalCode.setText(getString(R.string.error_postalcode));
            etDeliverypostalCode.setBackground(getResources().getDrawable(R.drawable.catering_details_continue_button_curve));
        }
        // The guard also requires the pickup time field to be filled, which is why the time picker
        // and setOrderTypeChangeValues copy the delivery time into it.
        if (etdeliveryDate.getText().toString().equals("") || etpickupTime.getText().toString().equals("")
                || etnumberofGuest.getText().toString().equals("") || getetnumberofGuest < 2
                || etDeliveryToAddress.getText().toString().equals("") || etDeliveryToCity.getText().toString().equals("")
                || etstate.getText().toString().equals("") || etDeliverypostalCode.getText().toString().equals("")
                || etDeliverypostalCode.getText().toString().length() != getResources().getInteger(R.integer.catering_delivery_pincode_length)) {
            //Do Nothing
        } else {
            SaveMmBasket saveMmBasket = new SaveMmBasket();
            saveMmBasket.setDeliveryDate(etdeliveryDate.getText().toString().trim());
            saveMmBasket.setDeliveryTime(etdeliverytime.getText().toString().trim());
            saveMmBasket.setNoOfGuest(etnumberofGuest.getText().toString().trim());
            saveMmBasket.setDeliveryAddressLIne1(etDeliveryToAddress.getText().toString().trim());
            // The second address line is saved but is not checked, so it may be empty.
            saveMmBasket.setDeliveryAddressLIne2(etDeliveryToOthers.getText().toString().trim());
            saveMmBasket.setCity(etDeliveryToCity.getText().toString().trim());
            saveMmBasket.setState(etstate.getText().toString().trim());
            saveMmBasket.setZipcode(etDeliverypostalCode.getText().toString().trim());
            saveMmBasket.setDistributionType("Delivery");
            saveMmBasket.setServiceChannelid(serviceChannelId);
            saveMmBasket.setStoreId(storeId);
            Utils.saveMmBasketAddress(getApplicationContext(), saveMmBasket);
            if (isBasketOrderTypeChanged) {
                addProductToMmBasket();
            } else {
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                myPref.setStringValue("selected_order_service_type", "Catering");
                myPref.setStringValue("BasketID", "");
                if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                    Utils.saveBasketProductListCount(getApplicationContext(), 0);
                }
                if (myPref.getStringValue("catering_item_request") != null) {
                    myPref.setStringValue("catering_item_request", "");
                }
                myPref.setStringValue("basketCost", "");
                if (isNavigateFromMenu) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MenuActivity.class);
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("store", store);
                    intent.putExtra("order_or_store_id", myPref.getStringValue("order_or_store_id"));
                    startActivity(intent);
                }
            }
        }
        myPref.setBooleanValue("catering_add_more_clicked", false);
    }

    /**
     * Returns the two fixed order type labels, "Pick Up" first and "Delivery" second.
     */
    private List<CateringDetailsItemObjects> getListItemData() {
        List<CateringDetailsItemObjects> listViewItems = new ArrayList<CateringDetailsItemObjects>();
        listViewItems.add(new CateringDetailsItemObjects("Pick Up"));
        listViewItems.add(new CateringDetailsItemObjects("Delivery"));
        return listViewItems;
    }

    /**
     * Splits the optional and immutable field lists, which are stored as comma-separated string
     * resources, and trims each name: "a, b" gives ["a","b"]. A blank resource is passed on as
     * null rather than as an empty list.
     */
    private void displayFields() {
        ArrayList<String> optionalFieldsList;
        AppUtil.displayFields(this, R.string.catering_edit_required_fields, true);
        optFieldsString = getString(R.string.catering_edit_optional_fields);
        int length = optFieldsString.trim().length();
        ArrayList<String> optionalFields = null;
        if (length > 0) {
            String[] optFieldsArr = optFieldsString.split(",");
            if (optFieldsArr.length != 0) {
                optionalFields = new ArrayList<>();
                for (int i = 0; i < optFieldsArr.length; i++) {
                    optionalFields.add(optFieldsArr[i].trim());
                }
            }
            optionalFieldsList = optionalFields;
        } else {
            optionalFieldsList = null;
        }
        AppUtil.displayFields(this, optionalFieldsList);

        String immutableFields = getString(R.string.immutable_fields);
        ArrayList<String> immutableFieldsList = null;
        if (immutableFields.trim().length() > 0) {
            String[] immutableFieldsArr = immutableFields.split(",");
            if (immutableFieldsArr.length != 0) {
                immutableFieldsList = new ArrayList<>();
                for (int i = 0; i < immutableFieldsArr.length; i++) {
                    immutableFieldsList.add(immutableFieldsArr[i].trim());
                }
            }
        }
        AppUtil.displayImmutableFields(this, immutableFieldsList);
    }

    /**
     * Names of the two wrapper fields that setupUI passes to AppUtil.neworder.
     */
    private List<String> getWrapperFields() {
        List<String> wrapperFields = new ArrayList<>();
        wrapperFields.add("dateOfBirth");
        wrapperFields.add("etanniversaryDate");
        return wrapperFields;
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        dismissProgressDialog();
        int what = -1;
        switch (requestTag.hashCode()) {
            case 227861555:
                if (requestTag.equals("delete_basket_item_tag")) {
                    what = 0;
                }
                break;
        }
        switch (what) {
            case 0:
                // Passes false as the status, so the reply is treated as a basket to parse rather
                // than as an error.
                addProductResponse(response.toString(), false);
                break;
        }
    }

    /**
     * A true status only shows a generic error toast. Otherwise a non-empty reply is parsed as a
     * CreateBasket, and only under the MM provider is it saved along with the request that
     * produced it before the screen closes.
     */
    private void addProductResponse(String response, boolean status) {
        if (status) {
            Log.d("OLORESULT", response);
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(response)) {
                try {
                    CreateBasket createBasket = CreateBasketJSON.fromJSON(new JSONObject(response));
                    Log.d("OLORESULT", response);
                    if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        // Save New Basket detail
                        Utils.saveMmCreateBasketResponse(this, createBasket);
                        // The merged request, which now holds the guest count, time and any
                        // address, is stored so that a later change starts from it; the field is
                        // then emptied for the next use.
                        myPref.setStringValue("catering_item_request", cateringAddItemObject.toString());
                        cateringAddItemObject = new JSONObject();
                        finish();
                        // This path is reached only from edit mode, where onBackPressed itself
                        // just calls finish.
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed only prints the stack trace, and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(final Object errorObject, String requestTag) {
        dismissProgressDialog();
        // Only errors from the basket request are shown to the user; errors from other tags are
        // dropped after the dialog is dismissed.
        if (requestTag.equalsIgnoreCase("delete_basket_item_tag")) {
            Utils.showServiceErrorMessage(this, errorObject);
        }
    }

    /**
     * Creates progress dialog and shows on the screen.
     */
    private void createProgressDialog() {
        mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
        // The dialog cannot be cancelled by back or by an outside touch. It is still assigned when
        // it is not shown because the screen is finishing or paused, and dismissProgressDialog
        // skips a dialog that is not showing.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing() && !isScreenMinimized) mProgressDialog.show();
    }

    /**
     * Dismiss progress dialog from screen.
     */
    private void dismissProgressDialog() {
        // Nothing is dismissed while the activity is finishing; after a dismiss, the field is
        // cleared so that a later call does nothing.
        if (!isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Records the default display's pixel size at the time of the call; every spacing and button
     * size in setupUI is derived from these two values.
     */
    private void initializeActivityDefaults() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change sets the requested orientation back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Opens a new date sheet on every click and writes the chosen date into the date field as
     * MM-dd-yyyy, clearing that field's error. The sheet's title is set after it is shown, from
     * the stored "Pick Up" preference.
     */
    public void clickBottomSheetDate() {
        DateBottomSheet myBottomSheet = new DateBottomSheet();
        myBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {

            @Override
            public void OnApplyListener(WheelDatePicker wheelDatePicker, int oldDay, int oldMonth, int oldYear, int day, int month, int year, boolean chosen) {

                if (chosen) {
                    Calendar cl = Calendar.getInstance();
                    // The picker's month is 1-based while Calendar's is 0-based, so month 3
                    // becomes index 2 and is formatted back as "03".
                    cl.set(year, month - 1, day);
                    // Set the Date Format of the calender
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
                    String strDate = dateFormat.format(cl.getTime());
                    etdeliveryDate.setText("" + strDate);
                    etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    text_deliverydate.setVisibility(View.GONE);
                } else {
                    // Closing without a choice still fills the field, using today's date in the
                    // same format.
                    Calendar cl = Calendar.getInstance();
                    cl.set(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH));

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
                    String strDate = dateFormat.format(cl.getTime());

                    etdeliveryDate.setText("" + strDate);
                    text_deliverydate.setVisibility(View.GONE);
                }
                etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
            }
        });
        myBottomSheet.show(CateringDetailsScreenActivity.this);
        String order_type = AppUtil.getStringToPrefs(getApplicationContext(), "Pick Up");
        myBottomSheet.isMMEnabled(isMMEnabled);
        // The preference holds "Pick Up" for pickup and "Delivery" otherwise, which selects the
        // matching title.
        if (!TextUtils.isEmpty(order_type) && order_type.equals("Pick Up")) {
            myBottomSheet.updateTitle("PICK UP DATE");
        } else {
            myBottomSheet.updateTitle("DELIVERY DATE");
        }
    }

    /**
     * Finds a field's error label by adding "tv_" in front of the field's resource entry name, so
     * stateProvince maps to tv_stateProvince. Fields with no such label are left as they are; for
     * the others the label is hidden, the field is restyled and the keyboard is forced visible.
     */
    private void setViewBg(View v) {
        int id = v.getId();
        String idName = getResources().getResourceEntryName(id);
        if (!TextUtils.isEmpty(idName)) {
            int textViewId = getResources().getIdentifier("tv_" + idName, "id", getPackageName());
            // getIdentifier returns 0 when no label with that name exists, and this check skips
            // that case.
            if (textViewId > 0) {
                ((TextView) findViewById(textViewId)).setVisibility(View.GONE);
                errorMap.remove(idName);
                if (v instanceof EditText) {
                    ((EditText) v).setTextColor(getResources().getColor(R.color.label_text_color));
                    ((EditText) v).setTypeface(secondaryTypeface);
                    v.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        isScreenMinimized = false;
        // Hides the keyboard whenever the screen resumes; when nothing has focus, a new view that
        // is not attached to any window is used for the token.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as paused so that createProgressDialog does not show a dialog until
        // onResume clears the flag.
        isScreenMinimized = true;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only closes the screen; otherwise the chosen service type is cleared
        // before the default back handling runs.
        if (isBasketOrderTypeChanged) {
            finish();
        } else {
            myPref.setStringValue("selected_order_service_type", "");
            super.onBackPressed();
        }
    }

    /**
     * These getters return the current text of the matching field, untrimmed.
     */
    public String getDeliveryDate() {
        return etdeliveryDate.getText().toString();
    }
    public String getDeliveryTime() {
        return etdeliverytime.getText().toString();
    }
    public String getPickupTime() {
        return etpickupTime.getText().toString();
    }
    public int getNumberOfGuest() {
        // Throws NumberFormatException when the guest field is empty or not a whole number.
        return Integer.valueOf(etnumberofGuest.getText().toString());
    }
    public String getAddress() {
        return etDeliveryToAddress.getText().toString();
    }
    public String getOtherAddress() {
        return etDeliveryToOthers.getText().toString();
    }
    public String getCity() {
        return etDeliveryToCity.getText().toString();
    }
    public String getState() {
        return etstate.getText().toString();
    }
    public String getZipCode() {
        return etDeliverypostalCode.getText().toString();
    }

    /**
     * Each save method writes to preferences under the same key that names the matching field in
     * the catering request JSON; saveDeliveryDate uses the fulfilment timestamp key.
     */
    public void saveDeliveryDate(String date) {
        myPref.setStringValue(FUL_FILLMENT_DATE_TIME, date);
    }
    public void saveNumberOfGuest(String numberOfGuest) {
        myPref.setStringValue(NUMBER_OF_GUEST, numberOfGuest);
    }
    public void saveAddress(String address) {
        myPref.setStringValue(ADDRESSLINE1, address);
    }
    public void saveOtherAddress(String otherAddress) {
        myPref.setStringValue(ADDRESSLINE2, otherAddress);
    }
    public void saveCity(String city) {
        myPref.setStringValue(CITY, city);
    }
    public void saveState(String state) {
        myPref.setStringValue(STATE, state);
    }
    public void saveZipCode(String zipCode) {
        myPref.setStringValue(ZIPCODE, zipCode);
    }
    /**
     * getDistributionType and getServiceChannelId read preferences only, not the saved basket or
     * the serviceChannelId field of this class.
     */
    public String getDistributionType() {
        return myPref.getStringValue(DISTRIBUTION_TYPE);
    }
    public void saveDistributionType (String distributionType) {
        myPref.setStringValue(DISTRIBUTION_TYPE, distributionType);
    }
    public String getServiceChannelId() {
        return myPref.getStringValue(SERVICE_CHANNEL_ID);
    }
    public void saveServiceChannelId(String serviceChannelId) {
        myPref.setStringValue(SERVICE_CHANNEL_ID, serviceChannelId);
    }
    /**
     * Reads the basket id stored under "BasketID", which the normal continue paths reset to an
     * empty string.
     */
    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }
}
