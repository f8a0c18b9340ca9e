/*
 * Runs the order-type and delivery-address step of an order-ahead flow. It builds pickup, delivery
 * and curbside choices from the stored restaurant record, lets the user pick or enter a delivery
 * address, and sets the basket's order type and ASAP or later time before opening the menu or
 * returning to the basket. Every server call goes through ApiService and comes back to onResponse
 * or onError, keyed by a tag string. For users with a card number, each call is first preceded by
 * an authorization-grant request, and CURRENT_API_CALL names the follow-up that the grant response
 * must start; guests call the endpoints directly. Shared fields such as address, city, state,
 * zipcode and specialInc carry one address from the form, through the validation response, to the
 * add, update or basket call, while preferences hold the chosen order type, the delivery address
 * and the grant token.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ODDeliveryAddressItemAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODPickupDeliveryOrderTypeAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAccounts;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.ODOrderTypeModel;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.ODAddressCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ODOrderTypeActivity extends DrawerActivity implements NetworkListener, ODAddressCall, OdCapacityInterface {

    /**
     * Preference key under which a true flag is stored after an address is added, in both the
     * add_od_address_tag and POST_OD_ADD_ADDRESS_TAG branches of onResponse.
     */
    public static final String isAddressAdded = "";
    private static final int ORDER_TYPE_DEFAULT_POSITION_INDEX = 0;
    private static final int ORDER_TYPE_NAME_INDEX = 0;
    private static final int ORDER_TYPE_POSITION_INDEX = 1;


    LinearLayout deliveryOrderfor_Lay;
    TextView pageTitleDeliveryOrderfor;
    TextView tvOrderTypeText;
    RecyclerView recyclerViewOrderType;
    RecyclerView recyclerViewDeliveryAddress;
    private RelativeLayout rlAddNewAddress;
    private RelativeLayout rlSavedAddress;
    EditText etAddress;
    EditText etAddressLine;
    EditText etCity;
    TextView stateTextView;
    RelativeLayout stateRelativeLayout;
    ImageView stateArrowImageView;
    EditText etZipCode;
    EditText etSpecialIns;
    Button btnContinue;
    TextView pageAddDeliveryOrderfor;
    ScrollView scrollView;

    /**
     * Static, so every instance of this screen shares one value; onCreate resets it to false. The
     * guest Continue path sets it, and the validate response reads it to choose between a basket
     * address update and the add-address path, then clears it.
     */
    public static boolean shouldChangeDeleveryAddress = false;

    boolean isgifavailable;

    /**
     * addressList backs the saved-address RecyclerView and is rebuilt by setAddressValue and
     * setFetchingAddressValue. SavedaddressList only ever holds the single address that
     * saveAddress writes to the "DeliveryAddress" preference.
     */
    List<ODAddress> addressList, SavedaddressList;
    List<ODOrderTypeModel> orderTypearrayList;
    ODPickupDeliveryOrderTypeAdapter orderTypeadapter;
    ODDeliveryAddressItemAdapter odDeliveryAddressItemAdapter;

    private StaggeredGridLayoutManager gaggeredGridLayoutManager;

    ProgressDialog mProgressDialog ;

    /**
     * Filled only by getBasketListResponse once the later flow has fetched the basket. getDate,
     * getODCapacityTime, getTimes and several grant follow-ups read its order type and ASAP lead
     * time, so they depend on that fetch having run first.
     */
    CreateBasket basket;
    private String basket_id, basketId;

    /**
     * Working copy of the address being validated, added or sent to the basket. The Continue
     * button, editCall and changeAddress fill it, and the validate response may overwrite address,
     * city, state and zipcode with the values the server returns. Only specialInc starts as an
     * empty string; the other four start null.
     */
    String address, addressLine, city, zipcode, specialInc = "";

    ImageView slideMenuImageView;


    TextView tvAddressError, tvAddressLineError, tvCityError, tvStateError, tvZipcodeError,
            tvSpecialError,tvNoAddress;

    /**
     * finalDay holds the picked date as MM/dd/yyyy, finalTime holds the picked slot text, and
     * orderingFor becomes "later" once a slot is chosen. Together they form the later-time basket
     * update.
     */
    String orderingFor,finalDay,finalTime;
    /**
     * Date picked in the date dialog, kept so that changeMinutesToTime can fall back to holiday or
     * opening hours when the store returns no capacity times.
     */
    private Date odSelectedDateInPicker;
    /**
     * Row index of the last picked state in the popup list. stateValue holds the matching state
     * code, not the name shown in stateTextView.
     */
    int mSelectedItemSate;
    String stateValue;
    /**
     * Copied from the argument of updateDeliveryaddressinBasket or
     * updateDeliveryAddressInOrderType, so that the grant response can still pass it on to the
     * basket call later.
     */
    boolean isExistingAddress = false;


    ApiService apiService;


    String state;
    String addressID = "";
    /**
     * Stays true until a state row is picked; while it is true the popup highlights no row, even
     * the one at mSelectedItemSate.
     */
    boolean stateSelFirstTime;
    View contentView;

    private RelativeLayout orderTypePickupCurbLayout;
    ImageView odPickupCurbImageView;
    TextView odOrderTypePickupCurbTextView;
    Dialog gifDialog;
    /**
     * Set true when the allowed-times request fails or its response has no "times" array, and
     * false when the array is present.
     */
    private boolean isMerchantNotHavingCapacityManagement;

    private boolean haveToHideOrderType;
    private boolean isFromSingleOrderType;
    private boolean isMultipleOrderType;
    private boolean isFromReOrderDetails;
    private boolean isFromBasketScreen;
    /**
     * Curbside counts as enabled only when pickup is also allowed and the restaurant has an
     * enabled curbside setting.
     */
    boolean isPickUpEnabled, isDeliveryEnabled, isCurbsideEnabled, isPickupCurbsideEnable;
    private String restuarent_id;

    /**
     * Names the call to make after the next authorization grant succeeds; the get_auth_grant_tag
     * branch of onResponse dispatches on it. It must be set before makeRequestAuthorizationGrant,
     * because the grant response reads it and not anything in the request. The
     * validate_od_address_tag branch also reads it: only VALIDATE_ADDRESS picks the short path for
     * an address chosen from the saved list.
     */
    private String CURRENT_API_CALL = "";
    /**
     * Set after the first failed grant, when onError asks for a guest token instead; cleared by a
     * successful grant or a failed refresh. A second grant failure while it is set ends the chain
     * with an error message instead of retrying again.
     */
    private boolean isGrantRefreshAttempted = false;
    /**
     * Values for CURRENT_API_CALL. VALIDATE_NEW_ADDRESS marks typed or edited addresses,
     * VALIDATE_ADDRESS marks a saved address picked in a normal flow, and
     * VALIDATE_ADDRESS_FOR_RESTARANT marks a saved address picked when the order type is hidden.
     */
    private String VALIDATE_ADDRESS = "validate_address";
    private String VALIDATE_NEW_ADDRESS = "validate_new_address";
    private String VALIDATE_ADDRESS_FOR_RESTARANT = "validate_address_for_restarant";
    private PopupWindow popupWindow;
    private String title = null;
    private String from = null;
    private String vendorID;
    private boolean isPickupAndCurbsideOnlyAvailable;
    boolean newDesignEnabled;

    TextView odAddressLabelTV,odAddressLineLabelTV,odCityLabelTV,zipcodeLabelTV,
            specialInsLabelTV;

    InputStream inputStreamSecondary;

    boolean isAsapOnly = false, isLaterOnly = false, isAsapLaterEnable = false;
    /**
     * Slots from the allowed-times response that survive the ASAP lead-time check in getTimes;
     * this list is what the time selection dialog shows.
     */
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();

    Restaurant restaurantOrderType;
    /**
     * Number of days ahead the restaurant accepts orders. It is set when the basket list arrives
     * and is passed to the date and error dialogs.
     */
    private int restaurantAdvanceOrderDays;

    /**
     * Grid column count for the order-type cards, set in setUI to three when all three types are
     * allowed and to two otherwise.
     */
    int orderTypeSize = -1;
    /**
     * Read from a boolean resource; getDate only asks the server for time slots when it is true.
     */
    private boolean isOpenDiningProvider = false;
    CompositeDisposable disposables;

    Store mStore;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private LinearLayout ll_order_type, titleParentLay;

    /**
     * Re-evaluates the floating field labels after every edit; the before-change and on-change
     * callbacks do nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValuesAccessibility();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * Sets up the screen in a fixed order: flags from the intent, then the views, then their
     * sizes, then their listeners. setUI is left to onResume so the order-type list is rebuilt on
     * every return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppCompatTheme);


        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        shouldChangeDeleveryAddress = false;

        restuarent_id = getIntent().getStringExtra("restuarent_id");
        // The content is inflated without a parent and inserted as child 0 of the drawer's
        // frameLayout, so it sits beneath anything the drawer base class adds to that frame.
        contentView = inflater.inflate(R.layout.activity_od_pick_or_delivery, null, false);
        frameLayout.addView(contentView, 0);
        // Extras pick the flow: "haveToHideOrderType" and "onlyDeliveryOrderType" hide the type
        // selector, "isFromReOrderDetails" and "isFromBasketScreen" decide where a finished basket
        // update goes, and "mutipleOrderTypeValues" marks the multiple-type flow.
        haveToHideOrderType=getIntent().getBooleanExtra("haveToHideOrderType",false);
        isFromSingleOrderType=getIntent().getBooleanExtra("onlyDeliveryOrderType",false);
        isFromReOrderDetails=getIntent().getBooleanExtra("isFromReOrderDetails",false);
        isFromBasketScreen=getIntent().getBooleanExtra("isFromBasketScreen",false);
        isMultipleOrderType=getIntent().getBooleanExtra("mutipleOrderTypeValues",false);
        isgifavailable = AppUtil.isGifAvaialble(ODOrderTypeActivity.this);
        newDesignEnabled=getResources().getBoolean(R.bool.is_design1_enabled);
        // Built once here and reused by createProgressBar and dismissProgressBar whenever the gif
        // loader is used.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        orderTypearrayList = new ArrayList<>();
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        isOpenDiningProvider = getResources().getBoolean(R.bool.is_open_dining_enabled);
        addressList = new ArrayList<>();
        SavedaddressList = new ArrayList<>();


        // This activity is the listener, so every result of the service comes back to onResponse
        // or onError.
        apiService = new ApiService(this, this, this.getClass().getSimpleName());
        // fetchIntent must run before initially, and initially must find the views before
        // setDynamicValue resizes them and functionality attaches listeners to them; changing this
        // order would dereference views that are still null.
        fetchIntent();
        initially();
        setDynamicValue();
        functionality();


    }

    /**
     * Reads the basket ids and vendor id from the intent and resolves the store. menuScreen and
     * the basket screen later pass on the basket ids, the vendor id and the store.
     */
    private void fetchIntent() {

        if (getIntent() != null) {
            basketId = getIntent().getStringExtra("basketId");
            basket_id = getIntent().getStringExtra("basket_id");
            vendorID = getIntent().getStringExtra("vendor_id");
            mStore = getStoreObject();
            // A store already saved in preferences takes priority over the "store" extra. The
            // extra is only read, and then persisted, when nothing is saved yet, so later returns
            // to this screen reuse the first store even without the extra.
            if (mStore == null) {
                mStore = (Store) intent.getSerializableExtra("store");

                if (mStore != null) {
                    saveStoreObject(mStore);
                }
            }
        }
    }

    /**
     * Serializes the store with Java object serialization, Base64-encodes the bytes with default
     * flags, and stores the text under "SelectedStoreObject". getStoreObject reverses these steps,
     * so both must keep the same encoding. On IOException the stack trace is printed and the
     * previous stored value stays.
     */
    public void saveStoreObject(final Store order) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bytes);
            objectOutputStream.writeObject(order);

            byte[] byte_arr = bytes.toByteArray();
            objectOutputStream.close();
            bytes.close();

            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            Base64OutputStream b64Out = new Base64OutputStream(bytesOut, Base64.DEFAULT);
            // for Base 64 byte stream

            b64Out.write(byte_arr);
            // Closing the Base64 stream before reading bytesOut writes out the last partial group
            // and its padding; reading first would drop the tail of the encoded store.
            b64Out.close();
            bytesOut.close();

            String encodedStr = new String(bytesOut.toByteArray());
            myPref.setStringValue("SelectedStoreObject",encodedStr);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the store written by saveStoreObject. It returns null when the preference is empty
     * or when decoding or deserialization fails; those exceptions are only printed.
     */
    public Store getStoreObject() {

        if(TextUtils.isEmpty(myPref.getStringValue("SelectedStoreObject"))) {
            return null;
        }
        Store order = null;
        byte[] encodedStr = myPref.getStringValue("SelectedStoreObject").getBytes();
        if(encodedStr.length == 0) {
            return null;
        }

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(encodedStr);
        Base64InputStream 	b64In = new Base64InputStream(bytesIn, Base64.DEFAULT);

        try {
            ObjectInputStream objIn = new ObjectInputStream(b64In);
            order = (Store) objIn.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Reloads saved addresses for signed-in users and rebuilds the order-type cards each time the
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResumeonResume", "onResume");
        // A non-empty card number marks a signed-in user here and throughout this class; only such
        // users have saved account addresses to fetch.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

            getAddressApi();

        }


        // setUI appends to orderTypearrayList, so without this clear every resume would add the
        // pickup, delivery and curbside entries again.
        orderTypearrayList.clear();
        setUI();

    }

    /**
     * Attaches the listeners that clear field errors and close the state popup. It runs after
     * initially, because the fields must already be found.
     */
    private void functionality() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inherited drawer position to -1 and clears the home adapter before
                // the home screen opens.
                currentPosition = -1;
                HomeActivity.clearHomeAdapter();
                Utils.showHomeScreen(ODOrderTypeActivity.this);

            }
        });
        // Touching a field that shows its error hides the message and restores the normal
        // background; the same pattern repeats for the other four fields. Returning false leaves
        // the touch to the EditText, so focus and the keyboard still work.
        etAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tvAddressError.getVisibility() == View.VISIBLE) {
                    tvAddressError.setVisibility(View.GONE);
                    etAddress.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
                return false;
            }
        });
        etAddressLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tvAddressLineError.getVisibility() == View.VISIBLE) {
                    tvAddressLineError.setVisibility(View.GONE);
                    etAddressLine.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
                return false;
            }
        });
        etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tvCityError.getVisibility() == View.VISIBLE) {
                    tvCityError.setVisibility(View.GONE);
                    etCity.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
                return false;
            }
        });
        etZipCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tvZipcodeError.getVisibility() == View.VISIBLE) {
                    tvZipcodeError.setVisibility(View.GONE);
                    etZipCode.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
                return false;
            }
        });
        etSpecialIns.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tvSpecialError.getVisibility() == View.VISIBLE) {
                    tvSpecialError.setVisibility(View.GONE);
                    etSpecialIns.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
                return false;
            }
        });


        // Focus changes clear the same error state, both when a field gains focus and when it
        // loses it, so moving between fields without touching them also resets the error.
        etAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvAddressError.getVisibility() == View.VISIBLE) {
                    tvAddressError.setVisibility(View.GONE);
                    etAddress.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
            }
        });
        etAddressLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvAddressLineError.getVisibility() == View.VISIBLE) {
                    tvAddressLineError.setVisibility(View.GONE);
                    etAddressLine.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
            }
        });
        etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvCityError.getVisibility() == View.VISIBLE) {
                    tvCityError.setVisibility(View.GONE);
                    etCity.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
            }
        });
        etZipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvZipcodeError.getVisibility() == View.VISIBLE) {
                    tvZipcodeError.setVisibility(View.GONE);
                    etZipCode.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
            }
        });
        etSpecialIns.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvSpecialError.getVisibility() == View.VISIBLE) {
                    tvSpecialError.setVisibility(View.GONE);
                    etSpecialIns.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

                }
            }
        });


        // Tapping any address field closes an open state popup, so the list never stays over the
        // field being edited.
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });
        etAddressLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();

            }
        });
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();

            }
        });
        etZipCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });
        etSpecialIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();

            }
        });
    }

    /**
     * Sets the title, builds the order-type cards from the stored restaurant record and chooses
     * the grid layout. It runs from onResume, after initially has found the views it uses.
     */
    private void setUI() {

        // Title choice: the hidden-type flow asks the user to choose an address, the single-type
        // and reorder flows show the delivery label from preferences, and every other flow shows
        // the general order-type title.
        if (haveToHideOrderType) {
            titleTextView.setText(getResources().getString(R.string.od_pickup_delivery_choose_address));
            AppUtil.setADALabelWithRoleAndHeading(titleTextView,getResources().getString(R.string.od_pickup_delivery_choose_address),"",true);
        } else if(isFromSingleOrderType || isFromReOrderDetails){
            titleTextView.setText(myPref.getStringValue("delivery_label_name"));
            AppUtil.setADALabelWithRoleAndHeading(titleTextView,myPref.getStringValue("delivery_label_name"),"",true);
        }else {
            titleTextView.setText(getResources().getString(R.string.od_pickup_delivery_title));
            AppUtil.setADALabelWithRoleAndHeading(titleTextView,getResources().getString(R.string.od_pickup_delivery_title),"",true);
        }
        // Shortens the title to the length set in an integer resource, so long labels fit the
        // header.
        AppUtil.ellipsizeTextOrdertypeTitle(titleTextView,getResources().getInteger(R.integer.ordertype_title_ellipze_text_length));
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);

        recyclerViewOrderType.setHasFixedSize(true);

        Utils.getMultiTypedArray(this,
                "od_order_type_action");

        // Margins scale with the screen. With width 1080 and height 1920, margin is (int)(1080 ×
        // 0.0153) = 16 and largeMargin is (int)(1920 × 0.0089) = 17.
        int margin = (int) (width * 0.0153);
        int largeMargin = (int) (height * 0.0089);
        // The order-type flags below come from the restaurant JSON saved by another screen; setUI
        // uses the returned object directly.
        restaurantOrderType = getRestaurantObject();
        isDeliveryEnabled = restaurantOrderType.getCanDeliver();
        isPickUpEnabled = restaurantOrderType.getCanPickup();
        isCurbsideEnabled = restaurantOrderType.getCanPickup() && restaurantOrderType.getCurbsideOD() != null && restaurantOrderType.getCurbsideOD().isEn();

        // Three columns only when delivery, pickup and curbside are all allowed; every other mix,
        // a single type included, uses two columns.
        if (isDeliveryEnabled && isCurbsideEnabled && isPickUpEnabled) {

            orderTypeSize = AppUtil.SpanCount.THREE;


        } else {
            orderTypeSize = AppUtil.SpanCount.TWO;
        }

        // Three cards use narrow side margins. Two columns use margin × 8 on each side, so with
        // width 1080 the cards sit inside 128-pixel side margins.
        if (orderTypeSize == AppUtil.SpanCount.THREE) {
            gaggeredGridLayoutManager = new StaggeredGridLayoutManager(AppUtil.SpanCount.THREE, StaggeredGridLayoutManager.VERTICAL);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_order_type.getLayoutParams();
            lp.setMargins(margin, largeMargin, margin, largeMargin);
            ll_order_type.setLayoutParams(lp);
        } else if (orderTypeSize == AppUtil.SpanCount.TWO) {
            gaggeredGridLayoutManager = new StaggeredGridLayoutManager(AppUtil.SpanCount.TWO, StaggeredGridLayoutManager.VERTICAL);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_order_type.getLayoutParams();
            lp.setMargins(margin * 8, largeMargin, margin * 8, largeMargin);
            ll_order_type.setLayoutParams(lp);
        } else {
            gaggeredGridLayoutManager = new StaggeredGridLayoutManager(AppUtil.SpanCount.ONE, StaggeredGridLayoutManager.VERTICAL);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_order_type.getLayoutParams();
            lp.setMargins(margin * 8, largeMargin, margin * 8, largeMargin);
            ll_order_type.setLayoutParams(lp);
        }

        recyclerViewOrderType.setLayoutManager(gaggeredGridLayoutManager); // set LayoutManager to RecyclerView


        // Walks the first orderTypeCountForOpenDining entries of the configured type names, so
        // that array fixes the display order; the count must not exceed the array length, or the
        // indexing throws. Each name matching Pickup, Delivery or Curbside in any case adds a card
        // only when the restaurant allows that type, with the label from preferences and the array
        // index. The boolean is true only for delivery. Example: names Delivery, Pickup, Curbside
        // with curbside off give delivery at index 0 and pickup at index 1.
        int opendiningOrderSize = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
        String[] opendDiningOrderTypesListArray = getResources().getStringArray(R.array.orderTypesListForOpenDining);
        for (int index = 0; index < opendiningOrderSize; index++) {
            if (opendDiningOrderTypesListArray[index].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                orderTypearrayList.add(new ODOrderTypeModel(myPref.getStringValue("takeout_label_name"), index, false));
            }
            if (opendDiningOrderTypesListArray[index].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                orderTypearrayList.add(new ODOrderTypeModel(myPref.getStringValue("delivery_label_name"), index, true));
            }
            if (opendDiningOrderTypesListArray[index].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                orderTypearrayList.add(new ODOrderTypeModel(myPref.getStringValue("curbside_lable_name"), index, false));
            }
        }

        if (isPickupAndCurbsideOnlyAvailable) {
            deliveryOrderfor_Lay.setVisibility(View.GONE);
            recyclerViewDeliveryAddress.setVisibility(View.GONE);
            rlAddNewAddress.setVisibility(View.GONE);
            orderTypePickupCurbLayout.setVisibility(View.VISIBLE);
            btnContinue.setText("CONTINUE");
            AppUtil.setADALabel(odOrderTypePickupCurbTextView, getResources().getString(R.string.od_order_type_pickup_curbside_text));

        }

        // The adapter is given the cards built above, the screen size and this activity; the
        // pickup-and-curbside flag is passed through unchanged.
        orderTypeadapter = new ODPickupDeliveryOrderTypeAdapter(this, getApplicationContext(), orderTypearrayList, false, width, height, isPickupAndCurbsideOnlyAvailable);
        recyclerViewOrderType.setAdapter(orderTypeadapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewDeliveryAddress.setLayoutManager(layoutManager);


        // Input fields and error texts use the regular sub-headline font; the button, title and
        // section headings use the primary font.
        Utils.convertTextViewFont(getApplicationContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, etAddress, etAddressLine, etCity, stateTextView,
                etSpecialIns, etZipCode, tvAddressError, tvAddressLineError, tvCityError, tvStateError, tvZipcodeError);
        Utils.convertTextViewFont(getApplicationContext(), Utils.PRIMARY_FONT_TYPE, btnContinue, titleTextView, tvOrderTypeText, pageTitleDeliveryOrderfor, odOrderTypePickupCurbTextView, pageAddDeliveryOrderfor);

        // Clears the chosen state code each time setUI runs.
        stateValue = "";

    }

    /**
     * Parses the restaurant JSON kept by Utils. It returns null when none is stored or when the
     * JSON cannot be parsed.
     */
    public Restaurant getRestaurantObject(){
        if(!Utils.isRestaurantObjectAvailable()){
            return null;
        }
        String restaurantObject=Utils.getRestaurantObject();
        try {
            JSONObject jsonObject=new JSONObject(restaurantObject);
            JSONArray restaurantJsonArray=jsonObject.optJSONArray("restaurants");
            // When the stored JSON holds a non-empty "restaurants" array, its first element is
            // parsed; otherwise the whole object is treated as the restaurant. The current
            // provider's name is passed to the parser.
            return RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), restaurantJsonArray!=null&&restaurantJsonArray.length()>0?restaurantJsonArray.optJSONObject(0):jsonObject);
        }catch (JSONException ex){
            ex.printStackTrace();

        }
        return null;
    }

    private boolean checkIsNotDeliveryType(List<TypedArray> orderTypeActions, int orderTypeSize) {
        if (orderTypeSize == AppUtil.SpanCount.TWO) {
            ArrayList<String> toCheckType = new ArrayList<>();
            for (int index = 0; index < orderTypeSize; index++) {
                toCheckType.add(orderTypeActions.get(index).getString(ORDER_TYPE_NAME_INDEX));
            }
            return !toCheckType.contains("Delivery");
        }
        return false;
    }


    /**
     * Finds every view, sets starting visibility from the flow flags and the sign-in state, wires
     * the Continue button, and loads the state list for the state popup.
     */
    private void initially() {

        recyclerViewOrderType = (RecyclerView) contentView.findViewById(R.id.recyclerViewOrderType);
        tvOrderTypeText = (TextView) contentView.findViewById(R.id.tvOrderTypeText);
        pageTitleDeliveryOrderfor = (TextView) contentView.findViewById(R.id.pageTitleDeliveryOrderfor);
        deliveryOrderfor_Lay = (LinearLayout) contentView.findViewById(R.id.deliveryOrderfor_Lay);
        recyclerViewDeliveryAddress = (RecyclerView) contentView.findViewById(R.id.recyclerViewDeliveryAddress);

        rlAddNewAddress = (RelativeLayout) contentView.findViewById(R.id.rlAddNewAddress);
        rlSavedAddress = (RelativeLayout) contentView.findViewById(R.id.rlSavedAddress);
        etAddress = (EditText) contentView.findViewById(R.id.address);
        etAddressLine = (EditText) contentView.findViewById(R.id.addressLine);
        etCity = (EditText) contentView.findViewById(R.id.city);
        stateTextView = (TextView) contentView.findViewById(R.id.stateTextView);
        stateRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.stateRelativeLayout);
        stateArrowImageView = (ImageView) contentView.findViewById(R.id.stateArrowImageView);
        etZipCode = (EditText) contentView.findViewById(R.id.zipcode);
        etSpecialIns = (EditText) contentView.findViewById(R.id.specialIns);
        btnContinue = (Button) contentView.findViewById(R.id.btnContinue);
        pageAddDeliveryOrderfor = (TextView) contentView.findViewById(R.id.pageAddDeliveryOrderfor);

        slideMenuImageView = (ImageView) contentView.findViewById(R.id.slideMenuImageView);

        tvAddressError = (TextView) contentView.findViewById(R.id.tvAddressError);
        tvAddressLineError = (TextView) contentView.findViewById(R.id.tvAddressLineError);
        tvCityError = (TextView) contentView.findViewById(R.id.tvCityError);
        tvStateError = (TextView) contentView.findViewById(R.id.tvStateError);
        tvZipcodeError = (TextView) contentView.findViewById(R.id.tvZipcodeError);
        tvSpecialError = (TextView) contentView.findViewById(R.id.tvSpecialError);
        tvNoAddress = (TextView) contentView.findViewById(R.id.tvNoAddress);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
        ll_order_type = (LinearLayout) contentView.findViewById(R.id.ll_order_type);
        titleParentLay = (LinearLayout) contentView.findViewById(R.id.titleParentLay);
        orderTypePickupCurbLayout = (RelativeLayout) contentView.findViewById(R.id.orderTypePickupCurbLayout);
        odPickupCurbImageView = (ImageView) contentView.findViewById(R.id.odPickupCurbImageView);
        odOrderTypePickupCurbTextView = (TextView) contentView.findViewById(R.id.odOrderTypePickupCurbTextView);

        // City and state inputs are hidden on this form, so the Continue path sends whatever they
        // hold and relies on the validate response to supply the city and state it returns.
        etCity.setVisibility(View.GONE);
        stateRelativeLayout.setVisibility(View.GONE);

        // In the hidden, single-type and reorder flows the type selector and its heading are
        // hidden. In every other flow the stored order type starts as "delivery" and curbside is
        // switched off until the user picks another card.
        if (haveToHideOrderType || isFromSingleOrderType || isFromReOrderDetails) {
            ll_order_type.setVisibility(View.GONE);
            titleParentLay.setVisibility(View.GONE);
        } else {
            ll_order_type.setVisibility(View.VISIBLE);
            titleParentLay.setVisibility(View.VISIBLE);
            myPref.setStringValue("ODOrderType","delivery");
            VehicleManagerOD.getInstance(this).setIsCurbside(false);

        }

        // The side drawer is locked closed on this screen, and its menu icon is hidden.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        slideMenuImageView.setVisibility(View.GONE);

        // Signed-in users first see their saved addresses; guests see the empty address form with
        // the Continue label right away.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            rlSavedAddress.setVisibility(View.VISIBLE);
        } else {
            rlSavedAddress.setVisibility(View.GONE);
            rlAddNewAddress.setVisibility(View.VISIBLE);
            btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_continue));

        }

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.jalvivio.client.android.app.R.color.transparent_color)));
        }

        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            from = getIntent().getStringExtra("from");

        }

        // One button serves two modes, told apart by its current label.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the add-new-address label, a click reveals an empty form and switches the
                // label to continue. With the continue label, a click submits the form. The labels
                // are compared, ignoring case, against the same string resources used when they
                // are set.
                if (btnContinue.getText().toString().equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_add_new_address))) {
                    // fullScroll moves to the bottom at once, and scrollToView then brings the new
                    // form's top into view with a smooth scroll.
                    scrollView.fullScroll(View.FOCUS_DOWN);

                    etAddress.requestFocus();
                    rlAddNewAddress.setVisibility(View.VISIBLE);
                    clearValue();

                    btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_continue));
                    if (tvNoAddress.getVisibility() == View.VISIBLE)
                        tvNoAddress.setVisibility(View.GONE);
                    scrollToView(scrollView, rlAddNewAddress);



                } else if (btnContinue.getText().toString().equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_continue))) {
                    // The form is read only after every required field is filled;
                    // checkFieldRequired has already marked any empty field with its error text.
                    // Saving clears the edit flag, so the add response takes the new-address path.
                    if (checkFieldRequired()) {
                        myPref.setBooleanValue("editAddress", false);
                        address = etAddress.getText().toString();
                        addressLine = etAddressLine.getText().toString();
                        city = etCity.getText().toString();
                        state = stateValue;
                        zipcode = etZipCode.getText().toString();
                        specialInc = etSpecialIns.getText().toString();


                        if (Utils.isNetworkAvailable(ODOrderTypeActivity.this)) {
                            createProgressBar();
                            // Signed-in users first get a grant, and the grant response runs
                            // validateAddress because CURRENT_API_CALL is VALIDATE_NEW_ADDRESS.
                            // Guests validate at once.
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                CURRENT_API_CALL = VALIDATE_NEW_ADDRESS;
                                ApiProvider.getInstance();
                                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                            } else {
                                // TextUtils.isEmpty(null) is true, so this holds only for a null
                                // card number; an empty card string reaches validateAddress
                                // without setting the flag.
                                if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                    shouldChangeDeleveryAddress = true;
                                }
                                validateAddress();
                            }

                        } else {
                            Utils.showToastMessage(ODOrderTypeActivity.this, ODOrderTypeActivity.this.getString(R.string.not_connected));

                        }
                    }

                }
            }
        });

        // Each entry of the states array is the id of a two-item string array: item 0 is the state
        // code and item 1 the name. The codes and names lists keep the same order, so an index
        // picked in one matches the other.
        stateSelFirstTime = true;
        TypedArray ta = getResources().obtainTypedArray(R.array.states);
        ArrayList<String> stateList = new ArrayList<>();

        ArrayList<String> stateId = new ArrayList<>();

        int n = ta.length();

        for (int i = 0; i < n; ++i) {
            int id = ta.getResourceId(i, 0);

            stateId.add(getResources().getStringArray(id)[0]);
            stateList.add(getResources().getStringArray(id)[1]);
        }
        ta.recycle();

        stateRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();

                // The popup shows the names and hands back the matching code. The error message is
                // cleared and the background restored when it opens, not when a state is picked.
                showListPopupScreen(stateRelativeLayout, stateTextView, "State", stateList, stateId);
                if (tvStateError.getVisibility() == View.VISIBLE) {
                    tvStateError.setVisibility(View.GONE);

                }

                stateRelativeLayout.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);


            }
        });


    }

    /**
     * Closes the state popup if it is open; every field click calls this first.
     */
    private void isShowingPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }

    /**
     * On API 25 and lower, shows each floating label only while its field has text, and gives the
     * state text an accessibility label that names the picked state.
     */
    private void checkFieldsForEmptyValuesAccessibility() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (!etAddress.getText().toString().equals("")) {
                odAddressLabelTV.setVisibility(View.VISIBLE);
            } else {
                odAddressLabelTV.setVisibility(View.GONE);
            }

            if (!etAddressLine.getText().toString().equals("")) {
                odAddressLineLabelTV.setVisibility(View.VISIBLE);
            } else {
                odAddressLineLabelTV.setVisibility(View.GONE);
            }

            if (!etCity.getText().toString().equals("")) {
                odCityLabelTV.setVisibility(View.VISIBLE);
            } else {
                odCityLabelTV.setVisibility(View.GONE);
            }

            if (!etZipCode.getText().toString().equals("")) {
                zipcodeLabelTV.setVisibility(View.VISIBLE);
            } else {
                zipcodeLabelTV.setVisibility(View.GONE);
            }

            if (!etSpecialIns.getText().toString().equals("")) {
                specialInsLabelTV.setVisibility(View.VISIBLE);
            } else {
                specialInsLabelTV.setVisibility(View.GONE);
            }

            if (!stateTextView.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(stateTextView,"Selected "+getResources()
                        .getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_stateprovince_name)+
                        " "+stateTextView.getText().toString(),"",false);
            }
        }
    }

    /**
     * Builds the address from the shared fields and sends it for validation with the stored grant
     * token. In the hidden, single, multiple and reorder flows the request is tied to
     * restuarent_id, but only when that id is known; otherwise it is a general check. The
     * validate_od_address_tag branches of onResponse and onError handle the result, and for
     * signed-in users this must follow a grant so the stored token is current.
     */
    private void validateAddress() {
        createProgressBar();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        ODAddress mODAddress = new ODAddress();
        mODAddress.setAddress(address);
        mODAddress.setAddress_line_2(addressLine);
        mODAddress.setCity(city);
        mODAddress.setState(state);
        mODAddress.setZip(zipcode);
        mODAddress.setSpecial_instructions(specialInc);
        if ((haveToHideOrderType || isFromSingleOrderType || isMultipleOrderType || isFromReOrderDetails) && restuarent_id != null) {
            apiService.makeValidateAddressOpenDining(mODAddress, myPref.getStringValue("saveODAccessToken"), true, restuarent_id);
        } else {
            apiService.makeValidateAddressOpenDining(mODAddress, myPref.getStringValue("saveODAccessToken"), false, "");
        }
    }

    /**
     * Same request as validateAddress, but always tied to the given restaurant. It is reached from
     * the grant response when a saved address was picked with the order type hidden.
     */
    private void validateAddressForRestuarent(String restuarentID) {
        createProgressBar();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        ODAddress mODAddress = new ODAddress();
        mODAddress.setAddress(address);
        mODAddress.setAddress_line_2(addressLine);
        mODAddress.setCity(city);
        mODAddress.setState(state);
        mODAddress.setZip(zipcode);
        mODAddress.setSpecial_instructions(specialInc);
        apiService.makeValidateAddressOpenDining(mODAddress, myPref.getStringValue("saveODAccessToken"), true, restuarentID);

    }

    /**
     * Scrolls the scroll view so that the top of the given view lines up with the top of the
     * visible area, however deeply the view is nested.
     */
    private void scrollToView(final ScrollView scrollViewParent, final RelativeLayout view) {
        // Get deepChild Offset
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        // Scroll to child.
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Adds the child's left and top offsets at each level up to the scroll view. Example: a form
     * at top 400 inside a layout at top 200 that is a direct child of the scroll view gives y =
     * 600. The walk casts each parent to ViewGroup, so mainParent must be an ancestor of child.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    private void focusOnView(final ScrollView scrollView, final EditText editText) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = editText.getLeft();
                int right = editText.getRight();
                int screenWidth = scrollView.getWidth();
                scrollView.smoothScrollTo((left + right - screenWidth) / 2, 0);
            }
        });
    }

    /**
     * Empties every visible form field, including the state text, before a new address is typed or
     * after one is added.
     */
    private void clearValue() {
        etAddress.setText("");
        etAddressLine.setText("");
        etCity.setText("");
        stateTextView.setText("");
        etZipCode.setText("");
        etSpecialIns.setText("");
        etAddress.setFocusable(true);
    }

    private void focusOnView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, etAddress.getBottom());
            }
        });
    }

    /**
     * Adds the current address to the signed-in user's account with the label "Primary Address".
     * It uses the card and token info directly, with no grant first. Special instructions are not
     * sent; the POST_OD_ADD_ADDRESS_TAG response stores them locally under the new address id.
     */
    private void callAddAddress() {

        createProgressBar();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        this.CURRENT_API_CALL = "POST_OD_ADD_ADDRESS_TAG";
        apiService.makeAddAddressOpenDiningInJalvivio(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber(), address, addressLine, city, state, zipcode, "Primary Address");
    }


    /**
     * Sizes the address form from screen-based units. With largeMargin 17, the saved-address list
     * gets 68-pixel side margins and a 51-pixel top margin. The instructions box is (int)(width ×
     * 0.255) tall, 275 at width 1080, and the pickup image is (int)(1080 × 0.2315) = 250 square.
     */
    private void setDynamicValue() {


        int margin = (int) (width * 0.0153);
        int largeMargin = (int) (height * 0.0089);
        int extraLargeMargin = (int) (width * 0.255);
        int largerMargin = (int) (width * 0.2315);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerViewDeliveryAddress.getLayoutParams();
        lp.setMargins(largeMargin * 4, largeMargin * 3, largeMargin * 4, 0);
        recyclerViewDeliveryAddress.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) rlAddNewAddress.getLayoutParams();
        lp3.setMargins(largeMargin * 2, largeMargin * 4, largeMargin * 2, largeMargin * 5);
        rlAddNewAddress.setLayoutParams(lp3);


        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) deliveryOrderfor_Lay.getLayoutParams();
        lp2.setMargins(0, largeMargin * 2, 0, 0);
        deliveryOrderfor_Lay.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) etAddress.getLayoutParams();
        lp4.setMargins(0, largeMargin * 4, 0, 0);
        etAddress.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) etAddressLine.getLayoutParams();
        lp5.setMargins(0, largeMargin * 2, 0, 0);
        etAddressLine.setLayoutParams(lp5);

        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) etCity.getLayoutParams();
        lp6.setMargins(0, largeMargin * 2, 0, 0);
        etCity.setLayoutParams(lp6);

        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) stateRelativeLayout.getLayoutParams();
        lp7.setMargins(0, largeMargin * 2, 0, 0);
        stateRelativeLayout.setLayoutParams(lp7);

        RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) stateArrowImageView.getLayoutParams();
        lp8.setMargins(0, 0, margin * 2, 0);
        lp8.width = margin * 2;
        lp8.height = margin * 2;
        stateArrowImageView.setLayoutParams(lp8);

        RelativeLayout.LayoutParams lp9 = (RelativeLayout.LayoutParams) etZipCode.getLayoutParams();
        lp9.setMargins(0, largeMargin * 2, 0, 0);
        etZipCode.setLayoutParams(lp9);

        RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) etSpecialIns.getLayoutParams();
        lp10.height = extraLargeMargin;
        lp10.setMargins(0, largeMargin * 2, 0, 0);
        etSpecialIns.setLayoutParams(lp10);

        etAddress.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);
        etAddressLine.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);
        etCity.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);
        stateTextView.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);
        etZipCode.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);
        etSpecialIns.setPadding(largeMargin * 3, largeMargin, 0, largeMargin);

        RelativeLayout.LayoutParams lpImageView = (RelativeLayout.LayoutParams) odPickupCurbImageView.getLayoutParams();
        lpImageView.width = largerMargin;
        lpImageView.height = largerMargin;
        odPickupCurbImageView.setLayoutParams(lpImageView);



    }

    /**
     * Reads three parallel arrays: required field ids, their error view ids and their error texts,
     * all matched by index. A setup exception is logged and the form is treated as incomplete.
     */
    private boolean checkFieldRequired() {
        String[] address_field_required = getResources().getStringArray(com.jalvivio.client.android.app.orderahead.R.array.od_address_field_required);
        String[] address_error_field_required = getResources().getStringArray(com.jalvivio.client.android.app.orderahead.R.array.od_address_error_field_required);
        String[] address_error_field_text_required = getResources().getStringArray(com.jalvivio.client.android.app.orderahead.R.array.od_address_error_field_text_required);
        boolean isFieldCompleted = false;
        try {
            isFieldCompleted = inputFieldRequiredValidation(this, address_field_required, address_error_field_required, address_error_field_text_required);
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e("Exception", "Mis configured" + exp);
        }

        return isFieldCompleted;
    }

    /**
     * Looks up each field by its id name, so the arrays must name ids that exist in this
     * activity's layout. Every field with empty or blank text gets the error background and its
     * error message, and checking goes on so all empty fields are marked at once. Example: for ids
     * address and zipcode with only zipcode blank, it returns false and shows errorText[1]. Any
     * exception, such as a name that finds no view, stops the loop and returns the result so far.
     */
    public static boolean inputFieldRequiredValidation(Activity from, String[] fields_id_except_checkbox,
                                                       String[] errorId, String[] errorText) throws Exception {
        boolean isRequiredFiledCompleted = true;
        try {
            for (int i = 0; i < fields_id_except_checkbox.length; i++) {
                TextView textViewObj = ((TextView) from.findViewById(from.getResources().
                        getIdentifier(fields_id_except_checkbox[i],
                                "id", from.getPackageName()))
                );
                String value = textViewObj.getText().toString().trim();
                if (value.length() == 0) {
                    isRequiredFiledCompleted = false;
                    textViewObj.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                    TextView errtextViewObj = ((TextView) from.findViewById(from.getResources().
                            getIdentifier(errorId[i],
                                    "id", from.getPackageName()))
                    );
                    errtextViewObj.setVisibility(View.VISIBLE);
                    errtextViewObj.setText(errorText[i]);
                    isRequiredFiledCompleted = false;
                }
            }
        } catch (Exception ex) {
            Log.e("execption", "inputFieldRequiredValidation: ", ex);
        }
        return isRequiredFiledCompleted;
    }

    /**
     * Handles every successful response, keyed by the tag in currentApi. Several branches start
     * the next request themselves, so one user action can pass through a grant, a validation, an
     * add or update and a basket update before the screen moves on.
     */
    @Override
    public <T> void onResponse(T result, String currentApi) {

        switch (currentApi) {
            // Account info carries the cards and saved addresses; setAddressValue caches the cards
            // and rebuilds the address list.
            case "get_od_account_info_tag":
                Log.e("GET_ACCOUNT_INFO_TAG", result.toString());
                dismissProgressBar();
                setAddressValue(result.toString());
                break;


            // After a delete, an address being edited is added again; otherwise the saved list is
            // reloaded. This lower-case tag does not close the loader here, while the upper-case
            // one below does.
            case "delete_od_address_tag":
                Log.e("DELETE_OD_ADDRESS", result.toString());

                if (myPref.getBooleanValue("editAddress")) {
                    callAddAddress();
                } else {
                    getAddressApi();
                }

                break;

            case "DELETE_OD_ADDRESS_TAG":
                Log.e("DELETE_OD_ADDRESS", result.toString());

                if (myPref.getBooleanValue("editAddress")) {
                    callAddAddress();
                } else {
                    getAddressApi();
                }
                dismissProgressBar();
                break;

            // After a new address is added, it is saved as the delivery address, the form resets
            // to the add-new-address mode, and the flow either updates the basket when the order
            // type is hidden or opens the menu. An address being edited only reloads the list.
            case "add_od_address_tag":
                Log.e("ADD_OD_ADDRESS", result.toString());
                dismissProgressBar();


                if (!myPref.getBooleanValue("editAddress")) {
                    saveAddress();
                    myPref.setStringValue("ODOrderType","delivery");
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);


                    rlAddNewAddress.setVisibility(View.GONE);
                    btnContinue.setText(getResources().getString(R.string.od_pick_up_add_new_address));
                    clearValue();
                    boolean isAlreadyAddedAddress = true;
                    myPref.setBooleanValue(isAddressAdded, isAlreadyAddedAddress);
                    if(haveToHideOrderType){
                        updateDeliveryaddressinBasket(false);
                    }
                    else{
                        menuScreen();
                    }


                } else {
                    myPref.setBooleanValue("editAddress", false);
                    getAddressApi();
                }
                break;
            // The update-address result is only logged; no list or screen changes follow.
            case "put_od_address_tag":
                dismissProgressBar();
                Log.e("PUT_OD_ADDRESS", result.toString());
                break;

            case "validate_od_address_tag":
                // VALIDATE_ADDRESS is the short path for a saved address picked in a normal flow:
                // a located, deliverable address is saved and written to the basket's order type.
                // Every other CURRENT_API_CALL value takes the longer branch below.
                if (CURRENT_API_CALL.equalsIgnoreCase(VALIDATE_ADDRESS)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        myPref.setStringValue("ODOrderType","delivery");
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                        // "located" is compared as text, so both a JSON boolean true and the
                        // string "true" pass. A missing "can_deliver" makes getBoolean throw,
                        // which the catch turns into a closed loader with no message.
                        if (jsonObject.optString("located").equalsIgnoreCase("true")) {
                            if (!jsonObject.getBoolean("can_deliver")) {
                                dismissProgressBar();

                                Utils.showToastMessage(this, "Can't deliver on this location");
                            } else {

                                dismissProgressBar();
                                myPref.setBooleanValue("editAddress", false);
                                saveAddress();
                                updateDeliveryAddressInOrderType(false);

                            }
                        } else {
                            dismissProgressBar();
                            Utils.showToastMessage(this, "Invalid Address");
                        }
                    } catch (Exception exp) {
                        dismissProgressBar();
                        exp.printStackTrace();
                    }
                } else {
                    try {


                        JSONObject jsonObject = new JSONObject(result.toString());
                        myPref.setStringValue("ODOrderType","delivery");
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                        if (jsonObject.optString("located").equalsIgnoreCase("true")) {
                            // The loader is shown again here because the branches below start more
                            // requests.
                            createProgressBar();

                            // The street address is rebuilt from the house number and street only
                            // when both are present; city, state and zip always take the returned
                            // values, even when they are empty. Example: house_number 12 and
                            // street Main St give "12 Main St".
                            if (!jsonObject.optString("house_number").isEmpty() && !jsonObject.optString("street").isEmpty()) {
                                address = jsonObject.optString("house_number") + " " + jsonObject.optString("street");
                            }
                            city = jsonObject.optString("city");
                            state = jsonObject.optString("state");
                            zipcode = jsonObject.optString("zip");
                            // An address being edited with a known restaurant is updated in place
                            // on the account, as a "Secondary Address". In every other case the
                            // edit flag is cleared and the flow continues as for a new address.
                            if (restuarent_id != null && myPref.getBooleanValue("editAddress")) {

                                apiService.makeUpdateAddressOpenDiningInJalvivio(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber(), address, addressLine, city, state, zipcode, addressID, "Secondary Address");
                            } else {
                                myPref.setBooleanValue("editAddress", false);

                                // With the order type hidden, the address must be deliverable. A
                                // guest address flagged by the Continue path goes straight into
                                // the basket; otherwise a signed-in user adds it to the account
                                // first, and a guest saves it and opens the menu.
                                if (haveToHideOrderType) {


                                    if (!jsonObject.getBoolean("can_deliver")) {
                                        dismissProgressBar();
                                        Utils.showToastMessage(this, "Can't deliver on this location");

                                    } else {
                                        if (shouldChangeDeleveryAddress) {
                                            updateDeliveryaddressinBasket(true);
                                            shouldChangeDeleveryAddress = false;
                                        } else {

                                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                                callAddAddress();
                                            } else {
                                                saveAddress();
                                                menuScreen();
                                            }

                                        }
                                    }

                                } else {
                                    // The single, multiple and reorder flows also need a
                                    // deliverable address, but write it into the basket's order
                                    // type instead of its delivery address. Other flows skip the
                                    // delivery check here and add or save the address.
                                    if(isMultipleOrderType || isFromSingleOrderType || isFromReOrderDetails){
                                        if (jsonObject.getBoolean("can_deliver")) {
                                            if (shouldChangeDeleveryAddress) {

                                                updateDeliveryAddressInOrderType(false);
                                                shouldChangeDeleveryAddress = false;
                                            } else {
                                                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                                    callAddAddress();
                                                } else {
                                                    saveAddress();
                                                    menuScreen();
                                                }

                                            }
                                        } else{
                                            dismissProgressBar();
                                            Utils.showToastMessage(this, "Can't deliver on this location");
                                        }
                                    }else{
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            callAddAddress();
                                        } else {
                                            saveAddress();
                                            dismissProgressBar();
                                            menuScreen();
                                        }

                                    }


                                }
                            }
                        } else {
                            dismissProgressBar();
                            Utils.showToastMessage(this, "Invalid Address");
                        }
                    } catch (Exception exp) {
                        dismissProgressBar();
                        exp.printStackTrace();
                    }


                }
                break;
            // The user-information response carries the same cards and addresses as account info
            // and is handled the same way.
            case "GET_OD_USER_INFORMATION_TAG":
                Log.e("GET_INFORMATION_TAG", result.toString());
                dismissProgressBar();
                setAddressValue(result.toString());
                break;

            // Refreshing the list after an add also moves the flow on; setFetchingAddressValue
            // goes on to the basket update or the time choice.
            case "fetch_address_tag":
                dismissProgressBar();
                setFetchingAddressValue(result.toString());
                break;

            // The response may report failure inside a successful reply, with "result" set to
            // "failure". In that case its errorMessage is shown, or "failure" if it has none, and
            // nothing else happens.
            case "POST_OD_ADD_ADDRESS_TAG":
                Log.e("OD_ADD_ADDRESS_RESPONSE", result.toString());
                dismissProgressBar();
                if (result != null) {
                    String responseString = result.toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null && "failure".equalsIgnoreCase(jsonObject.optString("result", ""))){
                        Utils.showToastMessage(this, jsonObject.optString("errorMessage", "failure"));
                        return;
                    }
                }
                // For a new address: saved as the delivery address, form reset, special
                // instructions stored under the returned address id, then the list is fetched
                // again, which in turn moves the flow on. For an address being edited, only the
                // list is reloaded.
                if (!myPref.getBooleanValue("editAddress")) {
                    saveAddress();
                    myPref.setStringValue("ODOrderType","delivery");
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);

                    rlAddNewAddress.setVisibility(View.GONE);
                    btnContinue.setText(getResources().getString(R.string.od_pick_up_add_new_address));
                    clearValue();
                    boolean isAlreadyAddedAddress = true;
                    myPref.setBooleanValue(isAddressAdded, isAlreadyAddedAddress);

                    if(result!=null){
                        String responseString = result.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(jsonObject != null){
                            JSONObject addressJSONObject = null;
                            try {
                                addressJSONObject = jsonObject.getJSONObject("address");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(addressJSONObject != null) {
                                // A missing "addressId" gives "0", so instructions would then be
                                // stored under that id.
                                addressID = String.valueOf(addressJSONObject.optInt("addressId", 0));
                                Utils.saveODSpecialInstructions(this, addressID, specialInc);
                                myPref.setStringValue("lastODInstruction", specialInc);
                            }
                        }
                    }
                    fetchAddress();


                } else {
                    myPref.setBooleanValue("editAddress", false);
                    getAddressApi();
                }
                break;
            // Same failure check as the add response. On success the delivery address is saved
            // from the submitted fields before the returned address is read, so the saved copy
            // keeps the submitted values, not the server's.
            case "POST_OD_UPDATE_ADDRESS_TAG":
                dismissProgressBar();
                if (result != null) {
                    String responseString = result.toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null && "failure".equalsIgnoreCase(jsonObject.optString("result", ""))){
                        Utils.showToastMessage(this, jsonObject.optString("errorMessage", "failure"));
                        return;
                    }
                }
                saveAddress();
                if(result != null){
                    String responseString = result.toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(jsonObject != null){
                        JSONObject addressJSONObject = null;
                        try {
                            addressJSONObject = jsonObject.getJSONObject("address");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(addressJSONObject != null){


                            ODAddress address = new ODAddress();


                            String id = String.valueOf(addressJSONObject.optInt("addressId", 0));
                            String address1 = addressJSONObject.optString("address1", "");
                            String address2 = addressJSONObject.optString("address2", "");
                            String city = addressJSONObject.optString("city", "");
                            String state = addressJSONObject.optString("stateProvince", "");
                            String label = addressJSONObject.optString("label", "");
                            String zip = addressJSONObject.optString("postalCode", "");

                            address.setAddress(address1);
                            address.setAddress_line_2(address2);
                            address.setCity(city);
                            address.setState(state);
                            address.setLabel(label);
                            address.setZip(zip);
                            address.setId(id);
                            // The returned address replaces the matching in-memory entry by id,
                            // ignoring case. Special instructions are replaced, and stored
                            // locally, only when the user entered some, so an empty box keeps the
                            // old ones. Only the first match is updated.
                            if (addressList != null) {
                                for (ODAddress addressObj : addressList) {
                                    if (id.equalsIgnoreCase(addressObj.getId())) {
                                        addressObj.setAddress(address1);
                                        addressObj.setAddress_line_2(address2);
                                        addressObj.setCity(city);
                                        addressObj.setState(state);
                                        addressObj.setLabel(label);
                                        addressObj.setZip(zip);
                                        addressObj.setId(id);
                                        if(!TextUtils.isEmpty(specialInc)){
                                            addressObj.setSpecial_instructions(specialInc);
                                            Utils.saveODSpecialInstructions(this, id, specialInc);
                                        }
                                        if(odDeliveryAddressItemAdapter != null)
                                            odDeliveryAddressItemAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // After the tokens are refreshed the grant is requested again. CURRENT_API_CALL is
            // left as it was, so a successful grant continues with the same follow-up.
            case "get_refresh_token_tag":
                try {

                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(result.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                break;

            case "get_auth_grant_tag":
                // A successful grant ends any refresh retry, so a later failure may again retry
                // once.
                isGrantRefreshAttempted = false;
                try {

                    JSONObject jsonObject = new JSONObject(result.toString());

                    // The grant is stored before the dispatch below, because follow-ups such as
                    // validateAddress and the add and delete calls read "saveODAccessToken" from
                    // preferences.
                    myPref.setStringValue("saveODAccessToken", jsonObject.getString("authorizationGrant"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dispatch on the pending follow-up. Each branch repeats the call that the guest
                // path would have made directly, using the fields saved before the grant was
                // requested.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_od_account_info_tag")) {

                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                    // Account addresses are fetched unless only pickup and curbside are offered,
                    // in which case the loader is simply closed.
                    if(!isPickupAndCurbsideOnlyAvailable){
                        apiService.makeGetAccountInfoForJalvivio(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber());
                    }else{
                        dismissProgressBar();
                    }

                }else if (CURRENT_API_CALL.equalsIgnoreCase("fetch_address_tag")) {

                    apiService.fetchAddressInJalvivio(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber());

                }  else if (CURRENT_API_CALL.equalsIgnoreCase("delete_od_address_tag")) {


                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeDeleteAddressOpenDining(addressID,myPref.getStringValue("saveODAccessToken"));

                }
                else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {


                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    // The reorder flow updates the basket given by the "basketId" extra; every
                    // other flow uses the basket id stored in preferences.
                    if(isFromReOrderDetails){
                        apiService.updateDeliveryAddressinBasket(basketId, address, addressLine, city, state, zipcode,isExistingAddress);

                    }else {
                        apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"), address, addressLine, city, state, zipcode,isExistingAddress);

                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address_order_type")) {


                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.updateDeliveryAddressInOrderType(myPref.getStringValue("BasketID"), address, addressLine, city, state, zipcode,isExistingAddress);

                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_od_address_tag")) {



                    ODAddress mODAddress = new ODAddress();
                    mODAddress.setAddress(address);
                    mODAddress.setAddress_line_2(addressLine);
                    mODAddress.setCity(city);
                    mODAddress.setState(state);
                    mODAddress.setZip(zipcode);
                    mODAddress.setSpecial_instructions(specialInc);
                    apiService.makeAddAddressOpenDining(mODAddress, myPref.getStringValue("saveODAccessToken"));

                } else if (CURRENT_API_CALL.equalsIgnoreCase(VALIDATE_NEW_ADDRESS)) {
                    validateAddress();

                } else if (CURRENT_API_CALL.equalsIgnoreCase(VALIDATE_ADDRESS_FOR_RESTARANT)) {
                    validateAddressForRestuarent(restuarent_id);

                }else if (CURRENT_API_CALL.equalsIgnoreCase(VALIDATE_ADDRESS)) {
                    validateAddress();

                }else if(CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order")){
                    if(VehicleManagerOD.getInstance(this).isCurbside()){
                        apiService.makeOrderTypeMultiple(basket_id, "Curbside", "" , "" , "");
                    }else{
                        apiService.makeOrderTypeMultiple(basket_id, "takeout" , "" , "" , "");
                    }
                }else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")){
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = sdf.parse(finalDay); // finalDay variable value is String
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                    String datestring = null;
                    if (date != null) {
                        datestring = sdf1.format(date);
                    }

                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(),basket_id,basket.getOrderType() , datestring );
                }else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")){
                    apiService.makeBasketListRequestOD(basket_id);
                } else if(CURRENT_API_CALL.equalsIgnoreCase("post_update_later_order_time")){
                    if(VehicleManagerOD.getInstance(this).isCurbside()){
                        apiService.makeOrderTypeLaterTimeUpdate(basket_id, "Curbside", orderingFor, finalDay,finalTime );
                    } else {
                        apiService.makeOrderTypeLaterTimeUpdate(basket_id, basket.getOrderType(), orderingFor, finalDay,finalTime );
                    }
                }else if(CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order_time")){

                    if(VehicleManagerOD.getInstance(this).isCurbside()){
                        apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "Curbside", "now", "" , "" );
                    }else{
                        apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "takeout", "now", "" , "" );
                    }
                }else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_delivery_order")){
                    apiService.makeOrderTypeDelivery(basket_id,"delivery", "" ,"" ,"" );
                }else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_delivery_order_time")){
                    apiService.makeOrderTypeDeliveryTimeUpdate(basket_id,"delivery","now" ,"" ,"" );
                }
                break;

            // After pickup or curbside is set, decides how the time may be chosen. Not advanced:
            // asap only when the restaurant is available, else none. Advance only: later when the
            // later resource is on, else asap only when available. Advanced, not advance only:
            // with later on, both when available, else later only; with later off, asap only when
            // available. Example: advanced, not advance only, later on, unavailable gives later
            // only.
            case "post_update_multiple_order":

                dismissProgressBar();
                isAsapOnly = false;
                isLaterOnly = false;
                isAsapLaterEnable = false;

                boolean isAdvancedOrderTypeEnabled=restaurantOrderType.getAdvancedOrderingEnabled(), isAdvanceOnly=restaurantOrderType.getAdvanceOnly();

                if (isAdvancedOrderTypeEnabled){
                    if (isAdvanceOnly){
                        boolean odLaterOptionEnabled=getResources().getBoolean(R.bool.is_od_later_option_enabled);

                        if (odLaterOptionEnabled){
                            isLaterOnly = true;

                        }else{
                            boolean isOdAvailable = false;
                            if(restaurantOrderType.getIsAvailable()){
                                isOdAvailable = true;
                            }

                            if (isOdAvailable)
                                isAsapOnly = true;
                        }


                    }else {
                        boolean odLaterOptionEnabled = getResources().getBoolean(R.bool.is_od_later_option_enabled);
                        if (odLaterOptionEnabled) {
                            boolean isOdAvailable = false;
                            if(restaurantOrderType.getIsAvailable()){
                                isOdAvailable = true;
                            }

                            if (isOdAvailable)
                                isAsapLaterEnable = true;
                            else
                                isLaterOnly = true;

                        } else {

                            boolean isOdAvailable = false;

                            if(restaurantOrderType.getIsAvailable()){
                                isOdAvailable = true;
                            }

                            if (isOdAvailable ){
                                if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(R.bool.is_od_later_option_enabled)){
                                    isAsapLaterEnable = true;
                                }else
                                    isAsapOnly = true;
                            }

                        }
                    }
                }else{
                    boolean isOdAvailable = false;
                    if(restaurantOrderType.getIsAvailable()){
                        isOdAvailable = true;
                    }

                    if (isOdAvailable)
                        isAsapOnly = true;

                }


                // ASAP sets the time to "now" at once, through a grant for signed-in users. Later
                // starts the basket fetch that leads to the date dialog, both shows the choice
                // dialog, and none shows a notice.
                if(isAsapOnly){
                    createProgressBar();

                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_multiple_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    }else{
                        if(VehicleManagerOD.getInstance(this).isCurbside()){
                            apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "Curbside", "now", "" , "" );
                        }else{
                            apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "takeout", "now", "" , "" );
                        }
                    }

                }else if(isLaterOnly){
                    laterFunctionality();
                }else if (isAsapLaterEnable){
                    asapLaterAlertPopUp();
                }else{
                    noOrderAlertPopUp();
                }

                break;

            // Each final time update ends this screen by opening the menu.
            case "post_update_later_order_time":
                dismissProgressBar();
                menuScreen();
                break;

            case "post_update_multiple_order_time":
                dismissProgressBar();

                menuScreen();
                break;


            // The basket list is the first step of the later flow; its response opens the date
            // dialog.
            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(result.toString(),false);
                break;

            // Allowed slots for the picked date, given in minutes after midnight.
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(result.toString());
                break;

            // After the delivery type is set, the address area is shown again: signed-in users get
            // their saved list and the add-new-address button, and guests get the form and the
            // continue button.
            case "post_update_delivery_order":
                dismissProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    rlSavedAddress.setVisibility(View.VISIBLE);
                    btnContinue.setVisibility(View.VISIBLE);
                    btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_add_new_address));
                } else {
                    rlSavedAddress.setVisibility(View.GONE);
                    rlAddNewAddress.setVisibility(View.VISIBLE);
                    btnContinue.setVisibility(View.VISIBLE);
                    btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_continue));
                }
                break;

            case "post_update_delivery_order_time":
                dismissProgressBar();
                menuScreen();
                break;

            // Where a finished basket address update leads: reorder from the basket screen returns
            // to it, reorder from elsewhere opens the basket screen, the single and multiple flows
            // go on to the time choice, and any other flow closes. Before leaving, each path saves
            // the address and stores its special instructions as "lastODInstruction".
            case "update_delivery_address":

                if (isFromReOrderDetails) {
                    if(isFromBasketScreen){

                        saveAddress();

                        String lastODInstruction=Utils.getODSpecialInstructions(this, addressID) ;
                        if(lastODInstruction!=null && myPref!=null){
                            myPref.setStringValue("lastODInstruction",lastODInstruction);
                        }

                        dismissProgressBar();

                        finish();

                    }else {
                        Utils.saveDoesShowStoreInfoScreen(false);
                        Intent i = new Intent(this, BasketActivity.class);
                        i.putExtra("store", mStore);
                        i.putExtra("storeId", vendorID);
                        i.putExtra("DoesShowHomeScreenArg", true);
                        i.putExtra("isClickedBasket", true);
                        startActivity(i);

                        saveAddress();

                        String lastODInstruction=Utils.getODSpecialInstructions(this, addressID) ;
                        if(lastODInstruction!=null && myPref!=null){
                            myPref.setStringValue("lastODInstruction",lastODInstruction);
                        }

                        dismissProgressBar();

                        finish();

                    }
                } else {
                    if (isFromSingleOrderType || isMultipleOrderType) {

                        saveAddress();

                        String lastODInstruction = Utils.getODSpecialInstructions(this, addressID);
                        if (lastODInstruction != null && myPref != null) {
                            myPref.setStringValue("lastODInstruction", lastODInstruction);
                        }
                        dismissProgressBar();


                        timePopUp();

                    } else {

                        saveAddress();

                        String lastODInstruction=Utils.getODSpecialInstructions(this, addressID) ;
                        if(lastODInstruction!=null && myPref!=null){
                            myPref.setStringValue("lastODInstruction",lastODInstruction);
                        }

                        dismissProgressBar();

                        finish();

                    }
                }
                break;

            // Same routing as update_delivery_address, except that any flow that is not a reorder
            // goes on to the time choice instead of closing.
            case "update_delivery_address_order_type" :

                if (isFromReOrderDetails) {
                    if(isFromBasketScreen){

                        saveAddress();

                        String lastODInstruction=Utils.getODSpecialInstructions(this, addressID) ;
                        if(lastODInstruction!=null && myPref!=null){
                            myPref.setStringValue("lastODInstruction",lastODInstruction);
                        }

                        dismissProgressBar();

                        finish();

                    }else {
                        Utils.saveDoesShowStoreInfoScreen(false);
                        Intent i = new Intent(this, BasketActivity.class);
                        i.putExtra("store", mStore);
                        i.putExtra("storeId", vendorID);
                        i.putExtra("DoesShowHomeScreenArg", true);
                        i.putExtra("isClickedBasket", true);
                        startActivity(i);

                        saveAddress();

                        String lastODInstruction=Utils.getODSpecialInstructions(this, addressID) ;
                        if(lastODInstruction!=null && myPref!=null){
                            myPref.setStringValue("lastODInstruction",lastODInstruction);
                        }

                        dismissProgressBar();

                        finish();

                    }
                } else {

                    saveAddress();

                    String lastODInstruction = Utils.getODSpecialInstructions(this, addressID);
                    if (lastODInstruction != null && myPref != null) {
                        myPref.setStringValue("lastODInstruction", lastODInstruction);
                    }

                    dismissProgressBar();


                    timePopUp();

                }
                break;
        }


    }

    /**
     * Shown when neither ASAP nor later ordering is possible; the only button closes the dialog.
     */
    private void noOrderAlertPopUp() {

        CustomDialogModal.newInstance(this,getResources()
                .getString(com.jalvivio.client.android.app.orderahead.R.string.od_both_asapLater_notAvailable_alert_message),
                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_no_payment_option_alert_button), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int v, Dialog dialog, String tag) {
                        if (v == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Parses the basket and opens the date dialog with the advance-order days and the basket's
     * ASAP lead time. Parse errors are only printed, so no dialog appears in that case.
     */
    private void getBasketListResponse(String response,boolean isError) {
        if(!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    basket = CreateBasketJSON.fromJSON(new JSONObject(response));
                    restaurantAdvanceOrderDays= (int) restaurantOrderType.getAdvanceOrderDays();
                    AppUtil.showODDateSelectionDialog(this,width,height, titleTextView.getText().toString(),
                            restaurantAdvanceOrderDays,basket.getAsap_lead_time());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        else{
            if(response!=null && response.length()>0){
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String errorMessage = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(),errorMessage,Toast.LENGTH_SHORT).show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }else{
                Toast.makeText(getApplicationContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the stored "DeliveryAddress" list with one entry built from the shared fields; the
     * removal runs only when a non-empty list is already stored. Later screens read the delivery
     * address, with its special instructions, from this preference.
     */
    public void saveAddress() {
        SavedaddressList.clear();
        ODAddress mODAddress = new ODAddress();
        mODAddress.setCompany("");
        mODAddress.setZip(zipcode);
        mODAddress.setAddress_line_2(addressLine);
        mODAddress.setCity(city);
        mODAddress.setState(state);
        mODAddress.setAddress(address);
        mODAddress.setSpecial_instructions(specialInc);             // in case of special inst.
        SavedaddressList.add(mODAddress);
        List<ODAddress> obj = myPref.getListValueOD("DeliveryAddress");
        if (obj != null && obj.size() > 0) {
            myPref.remove("DeliveryAddress");
            myPref.setListValue("DeliveryAddress", SavedaddressList);
        } else {
            myPref.setListValue("DeliveryAddress", SavedaddressList);


        }
    }

    /**
     * The delivery form of the timing choice. It follows the same decision table as the pickup
     * response, but tests getCanDeliverNow wherever that one tests getIsAvailable. Example: not
     * advanced and not deliverable now gives none, and the no-order notice.
     */
    void timePopUp(){
        isAsapOnly = false;
        isLaterOnly = false;
        isAsapLaterEnable = false;

        boolean isAdvancedOrderTypeEnabled=restaurantOrderType.getAdvancedOrderingEnabled(), isAdvanceOnly=restaurantOrderType.getAdvanceOnly();

        if (isAdvancedOrderTypeEnabled){
            if (isAdvanceOnly){
                boolean odLaterOptionEnabled=getResources().getBoolean(R.bool.is_od_later_option_enabled);

                if (odLaterOptionEnabled){
                    isLaterOnly = true;

                }else{
                    boolean isOdAvailable = false;
                    if(restaurantOrderType.getCanDeliverNow()){
                        isOdAvailable = true;
                    }

                    if (isOdAvailable)
                        isAsapOnly = true;
                }


            }else {
                boolean odLaterOptionEnabled = getResources().getBoolean(R.bool.is_od_later_option_enabled);
                if (odLaterOptionEnabled) {
                    boolean isOdAvailable = false;
                    if(restaurantOrderType.getCanDeliverNow()){
                        isOdAvailable = true;
                    }

                    if (isOdAvailable)
                        isAsapLaterEnable = true;
                    else
                        isLaterOnly = true;

                } else {

                    boolean isOdAvailable = false;

                    if(restaurantOrderType.getCanDeliverNow()){
                        isOdAvailable = true;
                    }

                    if (isOdAvailable ){
                        // This inner test still reads getIsAvailable, but it is only reached with
                        // the later resource off, so it always ends in ASAP only.
                        if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(R.bool.is_od_later_option_enabled)){
                            isAsapLaterEnable = true;
                        }else
                            isAsapOnly = true;
                    }

                }
            }
        }else{
            boolean isOdAvailable = false;
            if(restaurantOrderType.getCanDeliverNow()){
                isOdAvailable = true;
            }

            if (isOdAvailable)
                isAsapOnly = true;

        }


        // ASAP sets the delivery time to "now", through a grant for signed-in users; the response
        // then opens the menu. Later, both and none act as in the pickup case, but with the
        // delivery choice dialog.
        if(isAsapOnly){
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_update_delivery_order_time";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else{
                apiService.makeOrderTypeDeliveryTimeUpdate(basket_id,"delivery","now" ,"" ,"" );
            }

        }else if(isLaterOnly){
            laterFunctionality();
        }else if (isAsapLaterEnable){
            asapLaterAlertPopUpDelivery();
        }else{
            noOrderAlertPopUp();
        }

    }

    /**
     * Most failures close the loader and show the service error. Exceptions: a failed grant
     * retries through a guest token, and a validation failure in preset-type flows shows a
     * "not supported" dialog.
     */
    @Override
    public void onError(Object error, String currentApi) {
        if (currentApi.equalsIgnoreCase("get_od_account_info_tag")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        } else if(currentApi.equalsIgnoreCase("get_refresh_token_tag")){
            // A failed token refresh closes the loader without a message and allows a new retry on
            // the next grant.
            isGrantRefreshAttempted = false;
            dismissProgressBar();

        } else if(currentApi.equalsIgnoreCase("get_auth_grant_tag")){
            // A first failed grant falls back to requesting a guest token with the stored refresh
            // token. The original follow-up named by CURRENT_API_CALL is not replayed from here. A
            // grant that fails again after a refresh ends the chain with an error message.
            if (isGrantRefreshAttempted) {
                isGrantRefreshAttempted = false;
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error);
            } else {
                isGrantRefreshAttempted = true;
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            }

        } else if(currentApi.equalsIgnoreCase("fetch_address_tag")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        } else if (currentApi.equalsIgnoreCase("delete_od_address_tag")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        } else if (currentApi.equalsIgnoreCase("add_od_address_tag")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        } else if (currentApi.equalsIgnoreCase("put_od_address_tag")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        } else if (currentApi.equalsIgnoreCase("validate_od_address_tag")) {
            dismissProgressBar();
            // A validation failure in the hidden, single, multiple or reorder flows means this
            // restaurant cannot deliver there, so a dialog replaces the generic error.
            if (haveToHideOrderType || isFromSingleOrderType || isMultipleOrderType || isFromReOrderDetails) {
                showDialog(getResources().getString(R.string.restaurant_not_support_delivery));
            } else {
                Utils.showServiceErrorMessage(this, error);
            }

        } else if (currentApi.equalsIgnoreCase("update_delivery_address")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }

        else if (currentApi.equalsIgnoreCase("update_delivery_address_order_type")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }

        else if (currentApi.equalsIgnoreCase("POST_OD_ADD_ADDRESS_TAG")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        }
        else if (currentApi.equalsIgnoreCase("POST_OD_UPDATE_ADDRESS_TAG")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        }else if (currentApi.equalsIgnoreCase("DELETE_OD_ADDRESS_TAG")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        }else if (currentApi.equalsIgnoreCase("GET_OD_USER_INFORMATION_TAG")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);

        }else if(currentApi.equalsIgnoreCase("post_orders_list_tag")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }else if(currentApi.equalsIgnoreCase("get_allowed_order_time_tag")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
            // A failed times request is treated as a merchant without capacity management.
            isMerchantNotHavingCapacityManagement = true;
        }else if(currentApi.equalsIgnoreCase("post_update_multiple_order")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        } else if(currentApi.equalsIgnoreCase("post_update_later_order_time")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }else if(currentApi.equalsIgnoreCase("post_update_multiple_order_time")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }
        else if(currentApi.equalsIgnoreCase("post_update_delivery_order")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }
        else if(currentApi.equalsIgnoreCase("post_update_delivery_order_time")){
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, error);
        }
    }

    /**
     * Alert with a fixed "SORRY" title and a try-another button that only closes it.
     */
    private void showDialog(String message) {

        CustomDialogModal.newInstance(this, "SORRY", message,
                ODOrderTypeActivity.this.getString(R.string.try_another), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int v, Dialog dialog, String tag) {
                        if (v == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Reloads the saved addresses after an add. The grant goes first, and its dispatch then calls
     * fetchAddressInJalvivio; the fetch_address_tag response moves the flow on.
     */
    public void fetchAddress(){
        createProgressBar();
        CURRENT_API_CALL = "fetch_address_tag";
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
    }

    /**
     * Loads account info after a grant; used on resume and after deletes or edits.
     */
    public void getAddressApi() {
        createProgressBar();

        CURRENT_API_CALL = "get_od_account_info_tag";
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
    }


    /**
     * Shows the gif loader when the new design is on, a gif exists and the activity is still
     * alive. Otherwise it shows a ProgressDialog that cannot be cancelled, built once and reused
     * until dismissProgressBar drops it. A destroyed activity falls through to the ProgressDialog
     * branch, where any RuntimeException from showing it is printed and ignored.
     */
    private void createProgressBar() {
        if(newDesignEnabled  && isgifavailable && !isDestroyed()) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        }else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(
                            this,
                            R.string.loading_title_label,
                            R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else {
                    mProgressDialog.show();
                }
            }catch(RuntimeException ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Closes whichever loader matches the current design settings, and only if it is showing. The
     * ProgressDialog reference is cleared, so the next createProgressBar builds a new one.
     */
    private void dismissProgressBar() {

        if(newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        }else{
            try {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }catch(RuntimeException ex){
                ex.printStackTrace();
            }
        }

    }


    /**
     * Caches the "cards" array, rebuilds addressList from "addresses", attaches the locally stored
     * special instructions to each address, and shows either the list or the no-address text.
     * Empty input leaves the screen unchanged; a malformed response is only printed.
     */
    private void setAddressValue(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                try {
                    // getJSONArray throws when "cards" is missing; the inner catch keeps that from
                    // stopping the address parsing below.
                    if (jsonObject.getJSONArray("cards") != null && jsonObject.getJSONArray("cards").length() > 0) {

                        myPref.setStringValue("od_card_list_data", jsonObject.getJSONArray("cards").toString());

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                new ODAccounts();
                if (addressList != null)
                    addressList.clear();
                else
                    addressList = new ArrayList<>();
                JSONArray addressArray = jsonObject.optJSONArray("addresses");
                if(addressArray != null && addressArray.length() > 0){
                    // set address to address modelclass
                    for (int i = 0; i < addressArray.length(); i++) {

                        JSONObject eachAddressObject = addressArray.getJSONObject(i);
                        if(eachAddressObject != null){
                            ODAddress addressModel = new ODAddress();

                            String address1 = eachAddressObject.optString("address1", "");
                            String address2 = eachAddressObject.optString("address2", "");
                            String city = eachAddressObject.optString("city", "");
                            String state = eachAddressObject.optString("stateProvince", "");
                            String label = eachAddressObject.optString("label", "");
                            String zip = eachAddressObject.optString("postalCode", "");
                            int addressId = eachAddressObject.optInt("addressId" , 0);

                            addressModel.setAddress(address1);
                            addressModel.setAddress_line_2(address2);
                            addressModel.setCity(city);
                            addressModel.setState(state);
                            addressModel.setLabel(label);
                            addressModel.setZip(zip);
                            addressModel.setId(String.valueOf(addressId));

                            if(i == 0){
                                // the first address is the primary one; skipped when incomplete
                                addressModel.setPrimary(true);

                                if(TextUtils.isEmpty(address1) || TextUtils.isEmpty(zip))
                                    continue;

                            }else
                                addressModel.setPrimary(false);

                            addressList.add(addressModel);


                        }
                    }


                }

                if (addressList!= null && addressList.size() > 0) {
                    tvNoAddress.setVisibility(View.GONE);
                    recyclerViewDeliveryAddress.setVisibility(View.VISIBLE);
                    deliveryOrderfor_Lay.setVisibility(View.VISIBLE);

                    // Special instructions are not part of the server address; they are looked up
                    // in local storage by address id.
                    if(addressList.size() > 0){
                        for(ODAddress addressModel : addressList){
                            if(addressModel != null){
                                addressModel.setSpecial_instructions(Utils.getODSpecialInstructions(this,addressModel.getId()));
                            }
                        }
                    }

                    // A new adapter is built on every load, and this activity serves as its
                    // callback for delete, edit and change actions. Nested scrolling is off so the
                    // list scrolls with the outer scroll view.
                    odDeliveryAddressItemAdapter = new ODDeliveryAddressItemAdapter(this, this, addressList, width, height, haveToHideOrderType);
                    recyclerViewDeliveryAddress.setAdapter(odDeliveryAddressItemAdapter);
                    recyclerViewDeliveryAddress.setNestedScrollingEnabled(false);
                    odDeliveryAddressItemAdapter.notifyDataSetChanged();
                } else {
                    // The no-address text appears only while the add form is hidden, so it never
                    // shows next to an open form.
                    if(rlAddNewAddress.getVisibility()==View.GONE){
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                    recyclerViewDeliveryAddress.setVisibility(View.GONE);
                    deliveryOrderfor_Lay.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Same parsing and display as setAddressValue, used after a new address is added. It then
     * continues the flow: basket address update when the order type is hidden, order-type address
     * update in the single, multiple and reorder flows, and the delivery time choice otherwise.
     */
    private void setFetchingAddressValue(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                try {
                    if (jsonObject.getJSONArray("cards") != null && jsonObject.getJSONArray("cards").length() > 0) {

                        myPref.setStringValue("od_card_list_data", jsonObject.getJSONArray("cards").toString());

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                new ODAccounts();
                if (addressList != null)
                    addressList.clear();
                else
                    addressList = new ArrayList<>();
                JSONArray addressArray = jsonObject.optJSONArray("addresses");
                if(addressArray != null && addressArray.length() > 0){
                    // set address to address modelclass
                    for (int i = 0; i < addressArray.length(); i++) {

                        JSONObject eachAddressObject = addressArray.getJSONObject(i);
                        if(eachAddressObject != null){
                            ODAddress addressModel = new ODAddress();

                            String address1 = eachAddressObject.optString("address1", "");
                            String address2 = eachAddressObject.optString("address2", "");
                            String city = eachAddressObject.optString("city", "");
                            String state = eachAddressObject.optString("stateProvince", "");
                            String label = eachAddressObject.optString("label", "");
                            String zip = eachAddressObject.optString("postalCode", "");
                            int addressId = eachAddressObject.optInt("addressId" , 0);

                            addressModel.setAddress(address1);
                            addressModel.setAddress_line_2(address2);
                            addressModel.setCity(city);
                            addressModel.setState(state);
                            addressModel.setLabel(label);
                            addressModel.setZip(zip);
                            addressModel.setId(String.valueOf(addressId));

                            if(i == 0){
                                // the first address is the primary one; skipped when incomplete
                                addressModel.setPrimary(true);

                                if(TextUtils.isEmpty(address1) || TextUtils.isEmpty(zip))
                                    continue;

                            }else
                                addressModel.setPrimary(false);

                            addressList.add(addressModel);

                        }
                    }


                }

                if (addressList!= null && addressList.size() > 0) {
                    tvNoAddress.setVisibility(View.GONE);
                    recyclerViewDeliveryAddress.setVisibility(View.VISIBLE);
                    deliveryOrderfor_Lay.setVisibility(View.VISIBLE);

                    if(addressList.size() > 0){
                        for(ODAddress addressModel : addressList){
                            if(addressModel != null){
                                addressModel.setSpecial_instructions(Utils.getODSpecialInstructions(this,addressModel.getId()));
                            }
                        }
                    }




                    odDeliveryAddressItemAdapter = new ODDeliveryAddressItemAdapter(this, this, addressList, width, height, haveToHideOrderType);
                    recyclerViewDeliveryAddress.setAdapter(odDeliveryAddressItemAdapter);
                    recyclerViewDeliveryAddress.setNestedScrollingEnabled(false);
                    odDeliveryAddressItemAdapter.notifyDataSetChanged();
                } else {
                    if(rlAddNewAddress.getVisibility()==View.GONE){
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                    recyclerViewDeliveryAddress.setVisibility(View.GONE);
                    deliveryOrderfor_Lay.setVisibility(View.GONE);
                }

                if(haveToHideOrderType){
                    updateDeliveryaddressinBasket(false);

                }
                else{
                    if(isFromSingleOrderType || isMultipleOrderType || isFromReOrderDetails)
                        updateDeliveryAddressInOrderType(false);
                    else
                        timePopUp();

                }



            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Called from the address list to delete an address. The edit flag is cleared first, so the
     * delete response reloads the list instead of re-adding the address.
     */
    @Override
    public void deleteCall(String addressId) {
        createProgressBar();
        myPref.setBooleanValue("editAddress", false);

        apiService.makeDeleteAddressOpenDiningInJalvivio(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber(), addressId);


    }

    /**
     * Called from the address list to edit an address. It copies the edited values into the shared
     * fields, keeps the id for the later update, and sets the edit flag. The grant then validates
     * the address, and the validate response sends it as an update when restuarent_id is known.
     */
    @Override
    public void editCall(String addressID, ODAddress mODAddress) {
        createProgressBar();
        myPref.setBooleanValue("editAddress", true);
        address = mODAddress.getAddress();
        addressLine = mODAddress.getAddress_line_2();
        city = mODAddress.getCity();
        state = mODAddress.getState();
        zipcode = mODAddress.getZip();
        specialInc = mODAddress.getSpecial_instructions();
        this.addressID = addressID;

        CURRENT_API_CALL = VALIDATE_NEW_ADDRESS;
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

    }

    /**
     * Called when an order-type card is picked; the picked label is compared with the labels
     * stored in preferences. Pickup and curbside both store "takeout" as the order type, and only
     * the curbside flag set in curbsideOrderType tells them apart. Any label matching neither is
     * treated as delivery.
     */
    @Override
    public void changeOrderType(String orderType ,boolean isCurbSide) {

        if (orderType.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))) {
            rlSavedAddress.setVisibility(View.GONE);
            rlAddNewAddress.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
            myPref.setStringValue("ODOrderType", "takeout");
            pickUpOrderType();


        } else if(orderType.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))){
            rlSavedAddress.setVisibility(View.GONE);
            rlAddNewAddress.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
            myPref.setStringValue("ODOrderType", "takeout");
            curbsideOrderType();
        }
        else {
            deliveryOrderType();
            myPref.setStringValue("ODOrderType", "delivery");


        }
    }


    private void nextActivity(String orderType) {

        Intent intent = new Intent(this, NewOrderActivity.class);

            intent.putExtra("from", from)
                    .putExtra("title", title);


        myPref.setStringValue("ODOrderType", "takeout");
        SavedaddressList.clear();
        myPref.remove("DeliveryAddress");
        VehicleManagerOD.getInstance(this).setIsCurbside(orderType.equalsIgnoreCase("Curbside"));
        startActivity(intent);

    }

    /**
     * Called when a saved address is picked. It becomes the delivery address and the order type
     * becomes delivery. The address is then validated after a grant, tied to restuarent_id when
     * the order type is hidden, and through the short VALIDATE_ADDRESS path otherwise.
     */
    @Override
    public void changeAddress(ODAddress mODAddress) {

        addressID = mODAddress.getId();
        address = mODAddress.getAddress();
        addressLine = mODAddress.getAddress_line_2();
        city = mODAddress.getCity();
        state = mODAddress.getState();
        zipcode = mODAddress.getZip();
        specialInc = mODAddress.getSpecial_instructions();
        saveAddress();

        myPref.setStringValue("ODOrderType", "delivery");
        VehicleManagerOD.getInstance(this).setIsCurbside(false);

        ODAddress obj = myPref.getListValueOD("DeliveryAddress").get(0);
        String address = obj.getAddress();


        if(haveToHideOrderType){
            createProgressBar();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            CURRENT_API_CALL = VALIDATE_ADDRESS_FOR_RESTARANT;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

        }else{
            // In the normal flow the picked address's instructions are stored as the last ones
            // used before validation starts.
            myPref.setStringValue("lastODInstruction",specialInc);
            CURRENT_API_CALL = VALIDATE_ADDRESS;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

        }

    }

    /**
     * Writes the shared address into the basket's delivery address. Signed-in users go through a
     * grant, which reads isExistingAddress from the field set here; guests send at once, using the
     * basket id stored in preferences.
     */
    private void updateDeliveryaddressinBasket(boolean isExistingAddress) {
        createProgressBar();
        this.isExistingAddress=isExistingAddress;
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

            CURRENT_API_CALL = "update_delivery_address";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

        } else {
            apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"), address, addressLine, city, state, zipcode,this.isExistingAddress);
        }
    }

    /**
     * Same as updateDeliveryaddressinBasket, but uses the order-type address update, whose
     * response goes on to the time choice in non-reorder flows.
     */
    private void updateDeliveryAddressInOrderType(boolean isExistingAddress) {
        createProgressBar();
        this.isExistingAddress=isExistingAddress;
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

            CURRENT_API_CALL = "update_delivery_address_order_type";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

        } else {
            apiService.updateDeliveryAddressInOrderType(myPref.getStringValue("BasketID"), address, addressLine, city, state, zipcode,this.isExistingAddress);
        }
    }

    /**
     * Shows a dropdown list under the anchor. A pick writes the name into the given TextView, and
     * for "State" also sets stateValue and mSelectedItemSate. The last popup is kept in
     * popupWindow so field clicks can close it.
     */
    private void showListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final List<String> list, final List<String> idsList) {

        View layout = LayoutInflater.from(this).inflate(R.layout.spinner_popup_screen, null);


        int margin = (int) (width * 0.0153);
        int largeMargin = (int) (height * 0.0089);

        if (selectionItem.equalsIgnoreCase("State")) {
            // The popup is margin × 49 wide; for states it is largeMargin × 40 tall so the long
            // list scrolls. With width 1080 and height 1920 that gives 784 by 680 pixels.
            popupWindow = new PopupWindow(layout, margin * 49, largeMargin * 40);
        } else {
            popupWindow = new PopupWindow(layout, margin * 49, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ListView listView = layout.findViewById(R.id.listItemListView);

        ArrayAdapter cArrayAdapter = new ArrayAdapter<String>(this, R.layout.state_od_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView builds each row fresh, so colours set on a
                // reused row never carry over to another position.
                View view = super.getView(position, null, parent);
                TextView textView = (TextView) view;
                if (selectionItem.equalsIgnoreCase("State")) {

                /*
                 * When Item Clicked, that item's color get changed
                 * and last item also remains selected
                 * Else it changes to unselected state
                 * */
                    if (position == mSelectedItemSate) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));

                    }



                    // Before the first pick every row is drawn unselected, even row 0, which
                    // mSelectedItemSate starts at.
                    if (stateSelFirstTime) {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));

                    }
                }


                // The font asset is opened only to check that it exists and is closed at once; the
                // typeface is then loaded by name. A missing asset throws, so the row keeps the
                // default font.
                AssetManager assetManager = getContext().getResources().getAssets();
                String secondaryfontLocalization = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(secondaryfontLocalization)) {
                    try {
                        inputStreamSecondary = assetManager.open(secondaryfontLocalization);

                        if (null != inputStreamSecondary) {
                            inputStreamSecondary.close();
                            Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), secondaryfontLocalization);
                            textView.setTypeface(custom_font);
                        }


                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return view;
            }
        };
        listView.setAdapter(cArrayAdapter);
        if (selectionItem.equalsIgnoreCase("State")) {
            listView.setSelection(mSelectedItemSate);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long input) {

                popupWindow.dismiss();

                // indexOf returns the first row with that name, so with duplicate names the code
                // of the first one is used.
                String name = list.get(position);
                int index = list.indexOf(name);

                String selctedId = idsList.get(index);
                Log.e("spinn", "Selected state code: " + selctedId + "Selected state: " + name);
                updateNameTextView.setText(name);
                updateNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

                if (selectionItem.equalsIgnoreCase("State")) {
                    stateValue = selctedId;

                    mSelectedItemSate = position;
                    stateSelFirstTime = false;
                }

            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);

    }

    /**
     * Called by the date dialog with a yyyy-MM-dd date. It keeps the date, stores finalDay as
     * MM/dd/yyyy, and asks for that day's allowed times when the provider flag is on; signed-in
     * users go through a grant, which rebuilds the yyyy-MM-dd date from finalDay.
     */
    @Override
    public void getDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        odSelectedDateInPicker=date;
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
        finalDay = format1.format(date);
        if (Utils.isNetworkAvailable(this)) {

            if(isOpenDiningProvider) {

                createProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                }else{
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(),basket_id,basket.getOrderType() , selectedDate );
                }
            }

        }else{
            Utils.showInternetConnectionAlertMsg(this);
        }


    }

    /**
     * Called with the slot picked in the time dialog. The basket is updated for "later" with
     * finalDay and this time; signed-in users go through a grant, which sends "Curbside" for
     * curbside orders.
     */
    @Override
    public void getODCapacityTime(String selectedTime) {
        finalTime = selectedTime;
        orderingFor = "later";
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_update_later_order_time";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else{
                apiService.makeOrderTypeLaterTimeUpdate(basket_id, basket.getOrderType(), orderingFor, finalDay,finalTime );
            }
        }else{
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Opens the menu for the vendor and store, and closes this screen so Back does not return to
     * it.
     */
    void menuScreen(){
        Intent intent=new Intent(this, MenuActivity.class);
        intent.putExtra("storeId", vendorID);
        intent.putExtra("store", mStore);
        startActivity(intent);
        finish();
    }



    /**
     * Turns the allowed-times response into display slots. A "times" array with entries goes to
     * getTimes; an empty array means no slots that day; a missing array means no capacity
     * management, so the picked date is checked against the restaurant's hours instead.
     */
    private void changeMinutesToTime(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONArray timesArray=jsonObject.optJSONArray("times");

                    List<String> allowedTimes=new ArrayList<>();

                    if (timesArray!=null){
                        isMerchantNotHavingCapacityManagement=false;

                        if (timesArray.length()>0){
                            for (int index = 0; index < timesArray.length(); index++) {
                                // Entries are cast straight to int, so the array must hold
                                // integers. Values outside 0 to 1439 minutes are dropped, so only
                                // times within one day remain.
                                int timeInMinute = (int)timesArray.get(index);
                                if(timeInMinute >= 0 && timeInMinute < 1440){
                                    allowedTimes.add(timesArray.get(index).toString());
                                }
                            }

                            getTimes(allowedTimes);


                        }else{
                            AppUtil.showODCapacityLaterErrorDialog(this, getResources()
                                    .getString(com.jalvivio.client.android.app.orderahead.R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, titleTextView.getText().toString(),
                                    restaurantAdvanceOrderDays,basket.getAsap_lead_time());

                        }

                    }else{
                        isMerchantNotHavingCapacityManagement=true;
                        if(odSelectedDateInPicker!=null){
                            Restaurant restaurantObject = getRestaurantObject();

                            if(restaurantObject!=null){
                                // A delivery basket with delivery holiday hours uses those hours;
                                // otherwise the general holiday hours are used when there are any,
                                // and plain opening and closing times when there are none.
                                if (basket.getOrderType().equalsIgnoreCase("delivery") && restaurantObject.getDeliveryHolidayHoursArrayList().size()>0 ){

                                    Utils.getHolidayHours(this,restaurantObject.getDeliveryHolidayHoursArrayList(),restaurantObject,odSelectedDateInPicker,basket);

                                }else if(restaurantObject.getHolidayHoursArrayList().size()>0){
                                    Utils.getHolidayHours(this,restaurantObject.getHolidayHoursArrayList(),restaurantObject,odSelectedDateInPicker,basket);

                                }else{
                                    Utils.getOpenCloseTime(this,restaurantObject,odSelectedDateInPicker,basket);

                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
    }

    /**
     * Converts the minute values to display times off the main thread, then, back on the main
     * thread, keeps the slots far enough ahead and shows them. A new CompositeDisposable is
     * created on each call and holds the subscription.
     */
    private void getTimes(List<String> allowedTimes) {

        disposables = new CompositeDisposable();

        final List<String> convertedAllowedTimes = new ArrayList<>();

        Observable.fromIterable(allowedTimes)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String input) throws Exception {
                        return convertMinutesToTime(input);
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
                        convertedAllowedTimes.add(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so after a failed
                        // conversion the list is cleared and no dialog follows.
                        convertedAllowedTimes.clear();
                    }

                    @Override
                    public void onComplete() {
                        if (convertedAllowedTimes.size() > 0) {

                            convertedAllowedTimeswithTimeValidation=new ArrayList<>();

                            // The earliest allowed slot is now plus the basket's ASAP lead time.
                            // Example: now 10:00 with a 30-minute lead gives 10:30; on the same
                            // day 10:15 AM is dropped, while 10:30 AM and 11:00 AM are kept. Every
                            // slot on a later day passes.
                            Calendar c = Calendar.getInstance();
                            Date currentDateTime = c.getTime();
                            c.add(Calendar.MINUTE, basket.getAsap_lead_time());
                            Date finalDate = c.getTime();

                            if ((convertedAllowedTimes != null && convertedAllowedTimes.size() > 0)) {
                                for (int i = 0; i < convertedAllowedTimes.size(); i++) {
                                    Date convertedDate = null;
                                    try {
                                        // Joins finalDay, which is "MM/dd/yyyy", with the
                                        // converted "h:mm a" string. The pattern uses an English
                                        // Locale, so the AM/PM text parses on any device. Any
                                        // entry that fails to parse is silently skipped.
                                        convertedDate = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH).parse(finalDay + " " + convertedAllowedTimes.get(i));
                                        if (finalDate.before(convertedDate) || finalDate.equals(convertedDate)) {
                                            convertedAllowedTimeswithTimeValidation.add(convertedAllowedTimes.get(i));
                                        }
                                    } catch (ParseException e) {

                                    }

                                }
                            }

                            // The kept slots open the time dialog; if none are left the date
                            // dialog opens again with an error message.
                            if(convertedAllowedTimeswithTimeValidation.size()>0){
                                AppUtil.showODTimeSelectionDialog(ODOrderTypeActivity.this,"",
                                        convertedAllowedTimeswithTimeValidation,height,width,titleTextView.getText().toString());
                            } else{
                                AppUtil.showODCapacityLaterErrorDialog(ODOrderTypeActivity.this, getResources()
                                        .getString(com.jalvivio.client.android.app.orderahead.R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value), height, width, titleTextView.getText().toString(),
                                        restaurantAdvanceOrderDays,basket.getAsap_lead_time());
                            }

                        }else{
                            AppUtil.showODCapacityLaterErrorDialog(ODOrderTypeActivity.this, getResources()
                                    .getString(com.jalvivio.client.android.app.orderahead.R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, titleTextView.getText().toString(),
                                    restaurantAdvanceOrderDays,basket.getAsap_lead_time());

                        }
                    }
                });


    }

    /**
     * Turns minutes after midnight into 12-hour text without a leading zero on the hour. 0 gives
     * "12:00 AM", 545 gives "9:05 AM", 750 gives "12:30 PM" and 810 gives "1:30 PM".
     */
    private String convertMinutesToTime(String timeInMinute) {

        String displayValue = "";

        // The input must be a decimal integer string; anything else throws, and in getTimes that
        // lands in onError.
        int timeValue = Integer.valueOf(timeInMinute);

        int hours = timeValue/60;
        int minutes = timeValue - (hours * 60);

        // For making hour appear in AM/PM(12 hour format)
        int displayHours;
        if (hours > 0) {
            displayHours = hours;
        }else
            displayHours = 12;

        // Hour 12 keeps its number and hours above 12 lose 12, while hour 0 became 12 above, so
        // every hour appears as 1 to 12.
        if (hours <= 12)
            displayValue = displayHours + ":";
        else
            displayValue = ((displayHours-12)) + ":";

        if (minutes == 0)
            displayValue = displayValue + "00";
        else if (minutes < 10)
            displayValue = displayValue + "0" + minutes;
        else
            displayValue = displayValue + "" + minutes;

        if (hours < 12)
            displayValue = displayValue + " AM";
        else
            displayValue = displayValue + " PM";

        System.out.println("THe displayValue is " + displayValue);

        return displayValue;

    }

    /**
     * Starts the later flow by fetching the basket, whose response opens the date dialog.
     * Signed-in users go through a grant and a loader; guests get neither.
     */
    void laterFunctionality(){
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            createProgressBar();
            CURRENT_API_CALL = "post_orders_list_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeBasketListRequestOD(basket_id);
        }
    }

    /**
     * Dialog that offers ASAP and later for pickup or curbside. Sizes come from the screen width
     * and height, and which options are visible follows the same restaurant rules as the timing
     * decision. It cannot be cancelled by Back, only by a choice or the close icon.
     */
    public void asapLaterAlertPopUp(){

        int widthBasedMargin = (int) (width * 0.037);
        int lastView_widthBasedMargin = (int) (width * 0.03);
        int width_6percent = (int) (width * 0.0617);
        int width_2percent = (int) (width * 0.02);
        int width_4percent = (int) (width * 0.04);
        int heightBasedMargin = (int) (height * 0.0075);
        int sizeSeventeen = (int) (height * 0.0149);
        int weightMargin = (int) (height * 0.0224);
        int bottomMargin = (int) (height * 0.0149);
        int widthMargin = (int) (width * 0.0988);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.order_type_later_layout,null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) view.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) view.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.closeImageView);
        RelativeLayout asapLayout = (RelativeLayout) view.findViewById(R.id.asapLayout);
        RelativeLayout laterLayout = (RelativeLayout) view.findViewById(R.id.laterLayout);
        TextView asapTextView = (TextView) view.findViewById(R.id.asapTextView);
        TextView laterTextView = (TextView) view.findViewById(R.id.laterTextView);
        ImageView asapImageView = (ImageView) view.findViewById(R.id.asapImageView);
        ImageView laterImageView = (ImageView) view.findViewById(R.id.laterImageView);
        TextView asapDividerTextView = (TextView) view.findViewById(R.id.asapDividerTextView);
        TextView laterDividerTextView = (TextView) view.findViewById(R.id.laterDividerTextView);

        /*Dynamic Settings Start*/

        RelativeLayout.LayoutParams orderTypeAlertRelativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParams.setMargins(widthMargin,weightMargin,widthMargin,bottomMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParams);

        orderTypeAlertRelativeLayout.setPadding(widthBasedMargin * 2,0,widthBasedMargin,weightMargin);

        RelativeLayout.LayoutParams asapLayoutParams = (RelativeLayout.LayoutParams) asapLayout.getLayoutParams();
        asapLayout.setLayoutParams(asapLayoutParams);

        asapLayout.setPadding(0,0,lastView_widthBasedMargin,0);

        RelativeLayout.LayoutParams laterLayoutParams = (RelativeLayout.LayoutParams) laterLayout.getLayoutParams();
        laterLayout.setLayoutParams(laterLayoutParams);

        laterLayout.setPadding(0,0,lastView_widthBasedMargin,0);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParams.setMargins(0,weightMargin,0,sizeSeventeen);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParams);

        RelativeLayout.LayoutParams closeImageViewParams = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        closeImageViewParams.width = width_6percent;
        closeImageViewParams.height = width_6percent;
        closeImageView.setLayoutParams(closeImageViewParams);


        RelativeLayout.LayoutParams asapImageViewViewParams = (RelativeLayout.LayoutParams) asapImageView.getLayoutParams();
        asapImageViewViewParams.width = width_2percent;
        asapImageViewViewParams.height = width_4percent;
        asapImageView.setLayoutParams(asapImageViewViewParams);

        RelativeLayout.LayoutParams laterImageViewParams = (RelativeLayout.LayoutParams) laterImageView.getLayoutParams();
        laterImageViewParams.width = width_2percent;
        laterImageViewParams.height = width_4percent;
        laterImageView.setLayoutParams(laterImageViewParams);


        RelativeLayout.LayoutParams asapDividerTextViewParams = (RelativeLayout.LayoutParams) asapDividerTextView.getLayoutParams();
        asapDividerTextViewParams.setMargins(0,heightBasedMargin,lastView_widthBasedMargin,heightBasedMargin);
        asapDividerTextView.setLayoutParams(asapDividerTextViewParams);

        RelativeLayout.LayoutParams laterDividerTextViewParams = (RelativeLayout.LayoutParams) laterDividerTextView.getLayoutParams();
        laterDividerTextViewParams.setMargins(0,heightBasedMargin,lastView_widthBasedMargin,heightBasedMargin);
        laterDividerTextView.setLayoutParams(laterDividerTextViewParams);

        /*Dynamic Settings End*/


        Utils.convertTextViewFont(this,Utils.HEADLINES_FONT_TYPE,orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,asapTextView,laterTextView);


        // Advance only with the later resource on shows only later; advance only with it off shows
        // only ASAP. Advanced and not advance only shows both when the resource is on. Without
        // advanced ordering, and in the remaining case, only ASAP shows.
        boolean isAdvancedOrderTypeEnabled=restaurantOrderType.getAdvancedOrderingEnabled(), isAdvanceOnly=restaurantOrderType.getAdvanceOnly();

        if (isAdvancedOrderTypeEnabled){
            if (isAdvanceOnly){
                boolean odLaterOptionEnabled=getResources().getBoolean(R.bool.is_od_later_option_enabled);

                if (odLaterOptionEnabled){
                    asapLayout.setVisibility(View.GONE);
                    asapDividerTextView.setVisibility(View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);

                }else{
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }


            }else {
                boolean odLaterOptionEnabled = getResources().getBoolean(R.bool.is_od_later_option_enabled);
                if (odLaterOptionEnabled) {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);

                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            }
        }else{
            asapLayout.setVisibility(View.VISIBLE);
            asapDividerTextView.setVisibility(View.VISIBLE);
            laterLayout.setVisibility(View.GONE);
            laterDividerTextView.setVisibility(View.GONE);

        }

        // Accessibility labels tell screen-reader users to double tap and name the screen the
        // close icon returns to.
        AppUtil.setADALabel(orderTypeAlertTitleTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_when_order_type_popup_title_text));
        AppUtil.setADALabel(closeImageView,"Double tap close and go back to "+titleTextView.getText().toString());
        AppUtil.setADALabel(asapLayout,"Double tap to select "+getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_when_order_type_popup_asap_text));
        AppUtil.setADALabel(laterLayout,"Double tap to select "+getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_when_order_type_popup_later_text));

        // ASAP sets the pickup or curbside time to "now"; signed-in users go through a grant, and
        // curbside is sent as "Curbside".
        asapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_multiple_order_time";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                }else{
                    if(VehicleManagerOD.getInstance(ODOrderTypeActivity.this).isCurbside()){
                        apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "Curbside", "now", "" , "" );
                    }else{
                        apiService.makeOrderTypeMultipleTimeUpdate(basket_id, "takeout", "now", "" , "" );
                    }
                }

            }
        });

        // Later closes the dialog and starts the basket fetch that leads to the date dialog.
        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                laterFunctionality();

            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Delivery form of the ASAP or later dialog, with the same visibility rules. It differs in its
     * padding and divider margins, has no accessibility labels, and sends "delivery" as the order
     * type for ASAP.
     */
    public void asapLaterAlertPopUpDelivery(){

        int widthBasedMargin = (int) (width * 0.037);
        int width_6percent = (int) (width * 0.0617);
        int width_2percent = (int) (width * 0.02);
        int width_4percent = (int) (width * 0.04);
        int heightBasedMargin = (int) (height * 0.0075);
        int sizeSeventeen = (int) (height * 0.0149);
        int weightMargin = (int) (height * 0.0224);
        int bottomMargin = (int) (height * 0.0149);
        int widthMargin = (int) (width * 0.0988);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.order_type_later_layout,null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) view.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) view.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.closeImageView);
        RelativeLayout asapLayout = (RelativeLayout) view.findViewById(R.id.asapLayout);
        RelativeLayout laterLayout = (RelativeLayout) view.findViewById(R.id.laterLayout);
        TextView asapTextView = (TextView) view.findViewById(R.id.asapTextView);
        TextView laterTextView = (TextView) view.findViewById(R.id.laterTextView);
        ImageView asapImageView = (ImageView) view.findViewById(R.id.asapImageView);
        ImageView laterImageView = (ImageView) view.findViewById(R.id.laterImageView);
        TextView asapDividerTextView = (TextView) view.findViewById(R.id.asapDividerTextView);
        TextView laterDividerTextView = (TextView) view.findViewById(R.id.laterDividerTextView);

        /*Dynamic Settings Start*/

        RelativeLayout.LayoutParams orderTypeAlertRelativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParams.setMargins(widthMargin,weightMargin,widthMargin,bottomMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParams);

        orderTypeAlertRelativeLayout.setPadding(widthBasedMargin * 2,0,widthBasedMargin * 2,weightMargin);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParams.setMargins(0,weightMargin,0,sizeSeventeen);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParams);

        RelativeLayout.LayoutParams closeImageViewParams = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        closeImageViewParams.width = width_6percent;
        closeImageViewParams.height = width_6percent;
        closeImageView.setLayoutParams(closeImageViewParams);


        RelativeLayout.LayoutParams asapImageViewViewParams = (RelativeLayout.LayoutParams) asapImageView.getLayoutParams();
        asapImageViewViewParams.width = width_2percent;
        asapImageViewViewParams.height = width_4percent;
        asapImageView.setLayoutParams(asapImageViewViewParams);

        RelativeLayout.LayoutParams laterImageViewParams = (RelativeLayout.LayoutParams) laterImageView.getLayoutParams();
        laterImageViewParams.width = width_2percent;
        laterImageViewParams.height = width_4percent;
        laterImageView.setLayoutParams(laterImageViewParams);

        RelativeLayout.LayoutParams asapDividerTextViewParams = (RelativeLayout.LayoutParams) asapDividerTextView.getLayoutParams();
        asapDividerTextViewParams.setMargins(0,heightBasedMargin,0,heightBasedMargin);
        asapDividerTextView.setLayoutParams(asapDividerTextViewParams);

        RelativeLayout.LayoutParams laterDividerTextViewParams = (RelativeLayout.LayoutParams) laterDividerTextView.getLayoutParams();
        laterDividerTextViewParams.setMargins(0,heightBasedMargin,0,heightBasedMargin);
        laterDividerTextView.setLayoutParams(laterDividerTextViewParams);


        /*Dynamic Settings End*/

        Utils.convertTextViewFont(this,Utils.HEADLINES_FONT_TYPE,orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,asapTextView,laterTextView);


        boolean isAdvancedOrderTypeEnabled=restaurantOrderType.getAdvancedOrderingEnabled(), isAdvanceOnly=restaurantOrderType.getAdvanceOnly();

        if (isAdvancedOrderTypeEnabled){
            if (isAdvanceOnly){
                boolean odLaterOptionEnabled=getResources().getBoolean(R.bool.is_od_later_option_enabled);

                if (odLaterOptionEnabled){
                    asapLayout.setVisibility(View.GONE);
                    asapDividerTextView.setVisibility(View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);

                }else{
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }


            }else {
                boolean odLaterOptionEnabled = getResources().getBoolean(R.bool.is_od_later_option_enabled);
                if (odLaterOptionEnabled) {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);

                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            }
        }else{
            asapLayout.setVisibility(View.VISIBLE);
            asapDividerTextView.setVisibility(View.VISIBLE);
            laterLayout.setVisibility(View.GONE);
            laterDividerTextView.setVisibility(View.GONE);

        }

        // ASAP sets the delivery time to "now"; signed-in users go through a grant.
        asapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_delivery_order_time";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeDeliveryTimeUpdate(basket_id, "delivery", "now", "", "");
                }

            }
        });

        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                laterFunctionality();

            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Sets the basket to pickup ("takeout"). The curbside flag is cleared before the request
     * because the grant dispatch and the timing dialogs read it to choose the order-type string.
     * The response runs the timing decision.
     */
    public void pickUpOrderType(){
        VehicleManagerOD.getInstance(this).setIsCurbside(false);

        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(basket_id, "takeout" , "" , "" , "");
        }
    }

    /**
     * Same as pickUpOrderType but sets the curbside flag first, so every later call sends
     * "Curbside".
     */
    public void curbsideOrderType(){

        VehicleManagerOD.getInstance(this).setIsCurbside(true);
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(basket_id, "Curbside" , "" , "" , "");
        }
    }

    /**
     * Picking delivery only changes the screen; the basket is updated later, once an address has
     * been chosen or entered and validated.
     */
    public void deliveryOrderType(){

        VehicleManagerOD.getInstance(this).setIsCurbside(false);

        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            rlSavedAddress.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
            btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_add_new_address));
        } else {
            rlSavedAddress.setVisibility(View.GONE);
            rlAddNewAddress.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
            btnContinue.setText(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_pick_up_continue));
        }
    }

}
