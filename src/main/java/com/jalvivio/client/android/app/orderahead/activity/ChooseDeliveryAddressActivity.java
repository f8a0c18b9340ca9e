/*
 * Lets a signed-in user attach a delivery address to the current basket, either by tapping the one
 * saved address shown on screen or by typing a new one, with the backend chosen by the
 * is_open_dining_enabled resource flag. On creation it binds and sizes the views from stored
 * screen dimensions and, when a basket id was passed in, loads saved addresses: the account info
 * through the OPENDINING provider, or the user's delivery address list otherwise. Replies come
 * back through onResponse and onError, which route by tag string and hide the loading indicator
 * shown before each request. On the OPENDINING path an add or a selection is followed by an order
 * type update whose reply stores the address in preferences and leaves the screen. On the other
 * path the address is posted to the basket as delivery or dispatch, and a successful reply leaves
 * the screen.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.DeliveryAddress;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.ODAddressJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.json.DeliveryAddressJSON;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the home icon, the add button and the shown address, and as
 * the NetworkListener whose onResponse and onError receive the apiService results.
 */
public class ChooseDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    /**
     * Preference key read by getBasketId; unlike the basketId intent extra, it supplies the basket
     * id for the OPENDINING order type update.
     */
    private static final String BASKET_ID = "BasketID";
    private static final String CANDELIVER = "candeliver";
    private static final String SUPPORTDISPATCH = "supportsdispatch";

    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    TextView slideMenuTitleTextView;
    ImageView slideMenuCartImageView;
    TextView slideMenuResetTextView;
    ImageView slideMenuFilterImageView;
    ImageView slideMenuHomeImageView;
    LinearLayout mainLayout;
    LinearLayout deliveryAddressLayout;
    TextView streetBuildingTextView;
    TextView countryZipTextView;
    TextView otherInstructionTextView;
    View deliveryAddressDividerView;
    TextView titleTextView;
    EditText streetEditText;
    View streetDividerView;
    EditText buildingNameEditText;
    View buildingNameDividerView;
    LinearLayout cityZipLayout;
    LinearLayout cityLayout;
    EditText cityEditText;
    View cityNameDividerView;
    LinearLayout zipLayout;
    EditText zipEditText;
    View zipNameDividerView;
    EditText otherInstructionEditText;
    View otherInstructionDividerView;
    TextView addTextView;
    TextView streetLabelTV;
    TextView buildingNameLabelTV;
    TextView cityLabelTV;
    TextView zipLabelTV;
    TextView otherInstructionsLabelTV;
    /**
     * Basket id from the launching intent's basketId extra; it becomes null if the extra is
     * absent, and functionality then shows an error instead of loading addresses. The
     * non-OPENDINING add requests send it as the basket to update.
     */
    String basketId = "";
    /**
     * Scratch list that saveAddress clears and refills, so it holds exactly one address when it is
     * written to preferences.
     */
    List<ODAddress> SavedaddressList;
    /**
     * Set once in onCreate; when false, functionality sends no request and shows no message.
     */
    private boolean isSignedIn = false;
    /**
     * Used only when the gif indicator is not in use; dismissProgressBar sets it back to null
     * after hiding it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Screen size in pixels read from preferences in onCreate; setDynamicValues derives every
     * margin and size from these two values.
     */
    int width, height;
    PreferencesManager myPref;
    ApiService apiService;
    /**
     * Addresses for the non-OPENDINING path, sorted highest id first in
     * getDeliveryAddressResponse; element 0 is both the one shown and the one sent when the shown
     * address is tapped.
     */
    ArrayList<DeliveryAddress> deliveryAddress;
    /**
     * Addresses from the OPENDINING account info, starting as an empty list; the last element is
     * both the one displayed and the one onClick reads back when the summary is tapped.
     */
    List<ODAddress> addressList;
    /**
     * Read from a boolean resource in onCreate and never changed afterwards; it picks the backend
     * for loading, adding and selecting addresses.
     */
    private boolean isODEnabled;
     /**
      * Both must be true for createProgressBar and dismissProgressBar to use gifDialog instead of
      * mProgressDialog; both are set only in initializeViews, so the two methods always agree on
      * which indicator is in use.
      */
     boolean newDesignEnabled,isgifavailable;;
    Dialog gifDialog;

    /**
     * Staging values for saveAddress, filled either by callAddAddress from the form or by onClick
     * from the shown address; saveAddress stores whatever was written here last.
     */
    String address, addressLine, zipcode, specialInc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_delivery_address);
        myPref = new PreferencesManager(this);
        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");
        SavedaddressList = new ArrayList<>();
        addressList = new ArrayList<>();
        // Results of requests made through apiService arrive in this activity's onResponse and
        // onError, keyed by tag string; it must exist before functionality issues the first
        // request.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        // Counts as signed out whenever AppUtil.sPxAPI has not been set.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        deliveryAddress = new ArrayList<>();
        // initializeViews must run first: the sizing, listener, font and loading steps all use the
        // views it binds, and it also sets the flags createProgressBar reads once functionality
        // starts a request.
        initializeViews();
        setDynamicValues();
        setOnClickListeners();
        setFont();
        functionality();


    }

    /**
     * Binds every view field, attaches the shared text watcher to the five inputs, sets the header
     * and accessibility labels and reads the indicator flags; every later setup step in onCreate
     * depends on these fields.
     */
    private void initializeViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        deliveryAddressLayout = (LinearLayout) findViewById(R.id.deliveryAddressLayout);
        streetBuildingTextView = (TextView) findViewById(R.id.streetBuildingTextView);
        countryZipTextView = (TextView) findViewById(R.id.countryZipTextView);
        otherInstructionTextView = (TextView) findViewById(R.id.otherInstructionTextView);
        deliveryAddressDividerView = findViewById(R.id.deliveryAddressDividerView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        streetEditText = (EditText) findViewById(R.id.streetEditText);
        streetDividerView = findViewById(R.id.streetDividerView);
        buildingNameEditText = (EditText) findViewById(R.id.buildingNameEditText);
        buildingNameDividerView = findViewById(R.id.buildingNameDividerView);
        cityZipLayout = (LinearLayout) findViewById(R.id.cityZipLayout);
        cityLayout = (LinearLayout) findViewById(R.id.cityLayout);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        cityNameDividerView = findViewById(R.id.cityNameDividerView);
        zipLayout = (LinearLayout) findViewById(R.id.zipLayout);
        zipEditText = (EditText) findViewById(R.id.zipEditText);
        zipNameDividerView = findViewById(R.id.zipNameDividerView);
        otherInstructionEditText = (EditText) findViewById(R.id.otherInstructionEditText);
        otherInstructionDividerView = findViewById(R.id.otherInstructionDividerView);
        addTextView = (TextView) findViewById(R.id.addTextView);
        streetLabelTV = (TextView) findViewById(R.id.streetLabelTV);
        buildingNameLabelTV = (TextView) findViewById(R.id.buildingNameLabelTV);
        cityLabelTV = (TextView) findViewById(R.id.cityLabelTV);
        zipLabelTV = (TextView) findViewById(R.id.zipLabelTV);
        otherInstructionsLabelTV = (TextView) findViewById(R.id.otherInstructionsLabelTV);

        // Gives addTextView its own current text as accessibility label, together with the role
        // string button.
        AppUtil.setADALabelWithRoleAndHeading(addTextView,addTextView.getText().toString(),"button",false);

        // One watcher instance serves all five fields; mTextWatcher is a field initializer, so it
        // already exists at construction, before onCreate runs.
        streetEditText.addTextChangedListener(mTextWatcher);
        buildingNameEditText.addTextChangedListener(mTextWatcher);
        cityEditText.addTextChangedListener(mTextWatcher);
        zipEditText.addTextChangedListener(mTextWatcher);
        otherInstructionEditText.addTextChangedListener(mTextWatcher);

        slideMenuTitleTextView.setText(getString(R.string.choose_address_title_text));
        // The header shows the home icon in place of the slide menu icon.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
       // The later requestFocus on slideMenuTitleTextView can move focus away from this icon
       // again.
       slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.ada_voice_note_for_home),"button",false);

        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled= getResources().getBoolean(R.bool.is_design1_enabled);
        // The gif dialog is built up front even when the plain ProgressDialog will be used;
        // createProgressBar shows it only when both flags are true.
        gifDialog =  AppUtil.showValidSelectionDialog(ChooseDeliveryAddressActivity.this);


        slideMenuTitleTextView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.choose_address_title_text),"",true);
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, getString(R.string.choose_address_add_card_text),"",true);

    }

    /**
     * Sizes the header and sets form margins as fixed fractions of the stored screen size, so the
     * layout scales with the device. For a 1080 by 1920 screen, widthdp37 is (int) (0.0370 * 1080)
     * = 39, widthdp78 is 93, widthdp133 is 159, heightdp27 is 57, heightdp7 is 14, heightdp13 is
     * 28 and the header height is 172. Each cast requires the view's parent to be a LinearLayout,
     * otherwise the cast throws a ClassCastException.
     */
    private void setDynamicValues() {
        int dynamicHeight = height;
        int dynamicWidth = width;

        int widthdp37 = (int) (0.0370 * dynamicWidth);
        int widthdp78 = (int) (0.0864 * dynamicWidth);
        int heightdp27 = (int) (0.0298 * dynamicHeight);
        int heightdp7 = (int) (0.0075 * dynamicHeight);
        int heightdp27paymet = (int) (0.0298 * dynamicHeight);
        int widthdp133 = (int) (0.1481 * dynamicWidth);
        int heightdp13 = (int) (0.0149 * dynamicHeight);

        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = (int) (0.0899 * dynamicHeight);
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // Horizontal margins are twice widthdp37, for example 78 pixels on each side of a 1080
        // pixel wide screen.
        mainLayoutParams.setMargins(widthdp37 * 2, 0, widthdp37 * 2, 0);
        mainLayout.setLayoutParams(mainLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeButtonParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeButtonParams.setMargins(widthdp37, 0, widthdp37, 0);
        // The home icon is a square of widthdp78 on each side, 93 by 93 pixels at 1080 wide.
        slideMenuHomeButtonParams.width = widthdp78;
        slideMenuHomeButtonParams.height = widthdp78;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeButtonParams);

        LinearLayout.LayoutParams deliveryAddressLayoutParams = (LinearLayout.LayoutParams) deliveryAddressLayout.getLayoutParams();
        deliveryAddressLayoutParams.setMargins(0, heightdp27paymet, 0, heightdp7);
        deliveryAddressLayout.setLayoutParams(deliveryAddressLayoutParams);

        LinearLayout.LayoutParams titleTextViewParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
        titleTextViewParams.setMargins(0, heightdp27, 0, heightdp27);
        titleTextView.setLayoutParams(titleTextViewParams);

        LinearLayout.LayoutParams streetEditTextParams = (LinearLayout.LayoutParams) streetEditText.getLayoutParams();
        streetEditTextParams.setMargins(0, heightdp13, 0, heightdp7);
        streetEditText.setLayoutParams(streetEditTextParams);

        LinearLayout.LayoutParams buildingNameEditTextParams = (LinearLayout.LayoutParams) buildingNameEditText.getLayoutParams();
        buildingNameEditTextParams.setMargins(0, heightdp27, 0, heightdp7);
        buildingNameEditText.setLayoutParams(buildingNameEditTextParams);

        LinearLayout.LayoutParams cityEditTextParams = (LinearLayout.LayoutParams) cityEditText.getLayoutParams();
        // City and zip sit side by side: the city keeps widthdp37 on its right and the zip
        // widthdp37 on its left, leaving a gap of twice widthdp37 between them.
        cityEditTextParams.setMargins(0, heightdp27, widthdp37, 0);
        cityEditText.setLayoutParams(cityEditTextParams);

        LinearLayout.LayoutParams cityNameDividerParams = (LinearLayout.LayoutParams) cityNameDividerView.getLayoutParams();
        cityNameDividerParams.setMargins(0, heightdp7, widthdp37, 0);
        cityNameDividerView.setLayoutParams(cityNameDividerParams);

        LinearLayout.LayoutParams zipEditTextParams = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipEditTextParams.setMargins(widthdp37, heightdp27, 0, 0);
        zipEditText.setLayoutParams(zipEditTextParams);

        LinearLayout.LayoutParams zipNameDividerParams = (LinearLayout.LayoutParams) zipNameDividerView.getLayoutParams();
        zipNameDividerParams.setMargins(widthdp37, heightdp7, 0, 0);
        zipNameDividerView.setLayoutParams(zipNameDividerParams);

        LinearLayout.LayoutParams otherInstructionEditTextParams = (LinearLayout.LayoutParams) otherInstructionEditText.getLayoutParams();
        otherInstructionEditTextParams.setMargins(0, heightdp27, 0, heightdp7);
        otherInstructionEditText.setLayoutParams(otherInstructionEditTextParams);

        LinearLayout.LayoutParams addTextViewParams = (LinearLayout.LayoutParams) addTextView.getLayoutParams();
        addTextViewParams.setMargins(0, heightdp27, 0, 0);
        addTextViewParams.width = widthdp133;
        addTextView.setLayoutParams(addTextViewParams);
        // Vertical padding is half of heightdp13 using integer division, for example 28 / 2 = 14
        // pixels above and below.
        addTextView.setPadding(0, heightdp13 / 2, 0, heightdp13 / 2);
    }


    /**
     * Only these three views react to clicks; onClick tells them apart by view id.
     */
    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        deliveryAddressLayout.setOnClickListener(this);
    }

    /**
     * Applies typefaces from Utils to the header, the address summary lines, the input fields, the
     * form title and the add button.
     */
    private void setFont() {
        // When the letter spacing resource flag is set, the header title text is also drawn 1.2
        // times wider.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            ((TextView) findViewById(R.id.slideMenuTitleTextView)).setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, (TextView) findViewById(R.id.slideMenuTitleTextView));
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, (TextView) findViewById(R.id.streetBuildingTextView),
                (TextView) findViewById(R.id.countryZipTextView), (EditText) findViewById(R.id.streetEditText),
                (TextView) findViewById(R.id.otherInstructionTextView), (EditText) findViewById(R.id.buildingNameEditText), (EditText) findViewById(R.id.cityEditText),
                (EditText) findViewById(R.id.zipEditText), (EditText) findViewById(R.id.otherInstructionEditText));

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, (TextView) findViewById(R.id.titleTextView));
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, addTextView);
    }

    /**
     * Requests the account info that carries the saved addresses on the OPENDINING path; the reply
     * arrives under get_od_account_info_tag and is parsed by setAddressValue.
     */
    public void getAddressApi() {
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        apiService.makeGetAccountInfoOpenDining(myPref.getStringValue("emailaddress"), myPref.getStringValue("saveODAccessToken"));
    }

    /**
     * Reads the basket id and, for a signed-in user with a non-empty basket id and network access,
     * shows the loading indicator and requests saved addresses from the backend isODEnabled
     * selects. A missing or empty basket id shows the generic error toast, and no network shows
     * the no-internet toast while leaving the form usable.
     */
    private void functionality() {
        Intent basketIntent = getIntent();
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which the null check below
            // handles.
            basketId = basketIntent.getStringExtra("basketId");
        }
        if (isSignedIn) {
            if (basketId != null && basketId.length() > 0) {
                if (Utils.isNetworkAvailable(this)) {
                    // Shown before the request; the matching reply or error handler hides it.
                    createProgressBar();
                    if (!isODEnabled) {
                        apiService.makeListUserDeliveryAddressRequest(Utils.getAuthToken(this));
                    } else {
                        getAddressApi();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates the form and adds a new address through the OPENDINING provider. Street, city and
     * zip are required and checked in that order; the first empty one receives focus and a toast,
     * and nothing is sent. Building and instructions may be empty. The staging fields are filled
     * here so that the later post_update_order_tag reply can store this address through
     * saveAddress.
     */
    private void callAddAddress() {
        String street = streetEditText.getText().toString().trim();
        String building = buildingNameEditText.getText().toString().trim();
        String city = cityEditText.getText().toString().trim();
        String zip = zipEditText.getText().toString().trim();
        String instruction = otherInstructionEditText.getText().toString().trim();
        if (street.length() == 0) {
            streetEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your street address", Toast.LENGTH_SHORT).show();
        } else if (city.length() == 0) {
            cityEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your city address", Toast.LENGTH_SHORT).show();
        } else if (zip.length() == 0) {
            zipEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your zip code", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isNetworkAvailable(this)) {
                // Shown before the add; the add_od_address_tag reply or error hides it.
                createProgressBar();

                address = streetEditText.getText().toString().trim();
                // The building and city are joined with a comma to form the second address line.
                addressLine = TextUtils.isEmpty(building) ? city : building + ", " + city;
                // Zip and instructions are staged trimmed, matching the values sent in addressObj
                // below.
                zipcode = zipEditText.getText().toString().trim();
                specialInc = otherInstructionEditText.getText().toString().trim();
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                ODAddress addressObj = new ODAddress();
                addressObj.setAddress(streetEditText.getText().toString().trim());
                addressObj.setAddress_line_2(addressLine);
                addressObj.setZip(zipEditText.getText().toString().trim());
                addressObj.setSpecial_instructions(otherInstructionEditText.getText().toString().trim());


                // The reply arrives under add_od_address_tag, which then issues the order type
                // update whose reply saves the address and closes the screen.
                apiService.makeAddAddressOpenDining(addressObj, myPref.getStringValue("saveODAccessToken"));
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates the form the same way as callAddAddress, then sends the new address as JSON on the
     * non-OPENDINING path. Building and instructions are always sent, even when empty, alongside
     * the required fields. Whether it is added as a delivery or a dispatch address depends on the
     * current restaurant.
     */
    private void addDeliveryAddress() {
        String street = streetEditText.getText().toString().trim();
        String building = buildingNameEditText.getText().toString().trim();
        String city = cityEditText.getText().toString().trim();
        String zip = zipEditText.getText().toString().trim();
        String instruction = otherInstructionEditText.getText().toString().trim();
        if (street.length() == 0) {
            streetEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your street address", Toast.LENGTH_SHORT).show();
        } else if (city.length() == 0) {
            cityEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your city address", Toast.LENGTH_SHORT).show();
        } else if (zip.length() == 0) {
            zipEditText.requestFocus();
            Toast.makeText(getApplicationContext(), "Please enter your zip code", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                JSONObject addDeliveryJSONObject = new JSONObject();
                try {
                    addDeliveryJSONObject.put("streetaddress", street);
                    addDeliveryJSONObject.put("building", building);
                    addDeliveryJSONObject.put("city", city);
                    addDeliveryJSONObject.put("zipcode", zip);
                    // No phone number is collected on this form, so an empty string is sent.
                    addDeliveryJSONObject.put("phonenumber", "");
                    addDeliveryJSONObject.put("specialinstructions", instruction);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // getRestaurantObject is inherited from BaseActivity. Delivery takes priority, and
                // dispatch is used only when the restaurant cannot deliver but supports dispatch;
                // when the restaurant is null or supports neither, no request is sent.
                Restaurant restaurant = getRestaurantObject();
                if (restaurant != null) {
                    if (restaurant.getCanDeliver()) {
                        // The reply comes back under put_add_delivery_address_tag and is handled
                        // by getAddDeliveryAddressResponse.
                        apiService.makeAddDeliveryAddressRequest(basketId, addDeliveryJSONObject);
                    } else if (restaurant.getSupportsDispatch()) {
                        // The reply comes back under put_add_dispatch_address_tag and is handled
                        // by getAddDispatchAddressResponse.
                        apiService.makeAddDispatchAddressRequest(basketId, addDeliveryJSONObject);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Attaches an already saved address to the basket on the non-OPENDINING path. Unlike
     * addDeliveryAddress it skips form validation and sends the address id and its stored phone
     * number, but it uses the same delivery or dispatch choice and the same reply handling.
     */
    private void addDeliveryAddressToBasket(DeliveryAddress deliveryAddress) {
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            JSONObject addDeliveryJSONObject = new JSONObject();
            try {
                addDeliveryJSONObject.put("specialinstructions", deliveryAddress.getSpecialinstructions());
                addDeliveryJSONObject.put("id", deliveryAddress.getId());
                addDeliveryJSONObject.put("streetaddress", deliveryAddress.getStreetaddress());
                addDeliveryJSONObject.put("building", deliveryAddress.getBuilding());
                addDeliveryJSONObject.put("city", deliveryAddress.getCity());
                addDeliveryJSONObject.put("zipcode", deliveryAddress.getZipcode());
                addDeliveryJSONObject.put("phonenumber", deliveryAddress.getPhonenumber());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            Restaurant restaurant = getRestaurantObject();
            if (restaurant != null) {
                if (restaurant.getCanDeliver()) {
                    apiService.makeAddDeliveryAddressRequest(basketId, addDeliveryJSONObject);
                } else if (restaurant.getSupportsDispatch()) {
                    apiService.makeAddDispatchAddressRequest(basketId, addDeliveryJSONObject);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an analytics event with a fixed 3 as the numeric argument; a null action falls back to
     * clicked and a null label to label.
     */
    public void setEventTracking(String action, String label) {
        String actionValue = "clicked";
        String labelValue = "label";
        if (action != null) {
            actionValue = action;
        }
        if (label != null) {
            labelValue = label;
        }
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, actionValue, labelValue);
    }

    /**
     * Routes the three clickable views: home returns to the home screen, the add button submits
     * the form to the active backend, and the address summary selects the shown address.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (id == R.id.addTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_address),addTextView.getText().toString());
            if (isODEnabled) {
                callAddAddress();
            } else {
                addDeliveryAddress();
            }
        } else if (id == R.id.deliveryAddressLayout) {
            if (isODEnabled) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.address_select),getResources().getString(com.jalvivio.client.android.app.R.string.choose_address_label));
                // The summary line is built as "address, line 2". The shown address object is used
                // when available; otherwise the text is split at the first comma.
                String[] splitedAddress = streetBuildingTextView.getText().toString().split(",", 2);
                // For example, 12 Main St, Suite 4, Springfield splits into address 12 Main St and
                // addressLine Suite 4, Springfield, because the limit of 2 keeps every later comma
                // in the second part.
                address = splitedAddress[0].trim();
                addressLine = splitedAddress.length > 1 ? splitedAddress[1].trim() : "";
                if (addressList != null && !addressList.isEmpty()) {
                    // Uses the last element, the same one setAddressValue displayed, so the staged
                    // values match what the user tapped.
                    ODAddress shownAddress = addressList.get(addressList.size() - 1);
                    address = shownAddress.getAddress();
                    addressLine = shownAddress.getAddress_line_2();
                }
                // On this path countryZipTextView holds only the zip, as set by
                // setUpAddressListUIOD.
                zipcode = countryZipTextView.getText().toString();
                specialInc = otherInstructionTextView.getText().toString();
                if (isODEnabled) {
                    // Uses the basket id stored in preferences rather than the intent extra; the
                    // reply under post_update_order_tag saves the address again and closes the
                    // screen.
                    apiService.makeOrderTypeUpdateOD(getBasketId(), "delivery", "", "", "");
                }
                // Saved right away as well, so preferences already hold the selection before the
                // order type reply arrives.
                saveAddress();

            } else {
                // Element 0 is the highest id after the sort in getDeliveryAddressResponse, and
                // the one shown in the summary.
                addDeliveryAddressToBasket(deliveryAddress.get(0));
            }
        }
    }

    /**
     * Reads the basket id under the BasketID preference key; only the OPENDINING order type update
     * uses it.
     */
    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    /**
     * Routes each successful reply by its tag, ignoring unknown tags. The three non-OPENDINING
     * handlers hide the loading indicator themselves, while the OPENDINING cases hide it here.
     */
    @Override
    public <T> void onResponse(T response, String tag) {
        Log.e("success response for" + tag, "received");
        switch (tag) {

            case "get_user_delivery_addresses_tag":
                getDeliveryAddressResponse(response.toString(), false);
                break;
            case "put_add_delivery_address_tag":
                getAddDeliveryAddressResponse(response.toString(), false);
                break;
            case "put_add_dispatch_address_tag":
                getAddDispatchAddressResponse(response.toString(), false);
                break;
            case "get_od_account_info_tag":
                dismissProgressBar();
                Log.e("GET_ACCOUNT_INFO_TAG", response.toString());
                // Passes the raw account info text to setAddressValue, which shows the last saved
                // address.
                setAddressValue(response.toString());
                break;
            case "add_od_address_tag":
                Log.e("ADD_OD_ADDRESS", response.toString());
                dismissProgressBar();

                if (isODEnabled) {
                    // A newly added address is followed by switching the basket to delivery; the
                    // address itself is saved to preferences only when that update replies.
                    apiService.makeOrderTypeUpdateOD(getBasketId(), "delivery", "", "", "");
                }
                break;

            case "post_update_order_tag":
                dismissProgressBar();
                if (response != null) {
                    try {
                        // saveAddress uses the staging fields last set by callAddAddress or
                        // onClick, then onBackPressed leaves the screen; an exception in either
                        // step is caught and the screen stays open.
                        saveAddress();
                        onBackPressed();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Replaces the saved delivery address in preferences under the DeliveryAddress key with a
     * single address built from the staging fields and an empty company. Whether or not an older
     * list exists, the stored list afterwards holds only this one entry.
     */
    public void saveAddress() {
        SavedaddressList.clear();
        ODAddress deliveryAddressObj = new ODAddress();
        deliveryAddressObj.setCompany("");
        deliveryAddressObj.setZip(zipcode);
        deliveryAddressObj.setAddress_line_2(addressLine);
        deliveryAddressObj.setAddress(address);
        deliveryAddressObj.setSpecial_instructions(specialInc);
        SavedaddressList.add(deliveryAddressObj);


        // The old list is only checked for content; both branches end by writing the same
        // one-element list.
        List<ODAddress> oldList = myPref.getListValueOD("DeliveryAddress");
        if (oldList != null && oldList.size() > 0) {
            myPref.remove("DeliveryAddress");
            myPref.setListValue("DeliveryAddress", SavedaddressList);
        } else {
            myPref.setListValue("DeliveryAddress", SavedaddressList);
        }
    }

    /**
     * Routes each failed request by tag. The non-OPENDINING handlers show the message field of the
     * error JSON, the two OPENDINING tags show only the generic error, and errors from the order
     * type update fall to the default case and show nothing.
     */
    @Override
    public void onError(Object error, String tag) {
        Log.e("error response for" + tag, error.toString());
        switch (tag) {
            case "get_user_delivery_addresses_tag":
                getDeliveryAddressResponse(error.toString(), true);
                break;
            case "put_add_delivery_address_tag":
                getAddDeliveryAddressResponse(error.toString(), true);
                break;
            case "put_add_dispatch_address_tag":
                getAddDispatchAddressResponse(error.toString(), true);
                break;
            case "get_od_account_info_tag":
            case "add_od_address_tag":
                dismissProgressBar();
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }

    /**
     * Parses the account info reply into addressList and shows its last entry. An empty result, an
     * empty address list or a parse failure leaves the summary unchanged, and a parse exception
     * also leaves addressList at its previous value.
     */
    private void setAddressValue(String result) {

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.d("Result", result);

                addressList = ODAddressJSON.fromJSON(jsonObject).getAddressList();
                if (addressList.size() > 0) {
                    setUpAddressListUIOD(addressList.get(addressList.size() - 1));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the saved address list on the non-OPENDINING path. On success it replaces
     * deliveryAddress with the parsed list, sorts it and shows the first entry; an empty result
     * hides the summary and its divider, and a null parse result keeps the previous contents. On
     * error it toasts the reply's message field, or the generic error when the reply is empty.
     */
    private void getDeliveryAddressResponse(String response, boolean error) {
        dismissProgressBar();
        if (!error) {
            if (response != null) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    Log.e("UserList", response);
                    List<DeliveryAddress> deliveryList = DeliveryAddressJSON.fromJSON(responseJSON);
                    if (deliveryList != null) {
                        deliveryAddress.clear();
                        deliveryAddress.addAll(deliveryList);
                    }
                    if (!deliveryAddress.isEmpty()) {
                        // newest address (highest id) first
                        Collections.sort(deliveryAddress, new Comparator<DeliveryAddress>() {
                            @Override
                            public int compare(DeliveryAddress address1, DeliveryAddress address2) {
                                // Returning -1 when address1 has the larger id puts it earlier, so
                                // ids 3, 7 and 5 end up as 7, 5, 3.
                                if (address1.getId() > address2.getId()) {
                                    return -1;
                                } else if (address1.getId() < address2.getId()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        setUpAddressListUI(deliveryAddress.get(0));
                    } else {
                        deliveryAddressLayout.setVisibility(View.GONE);
                        deliveryAddressDividerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the reply has no message field, and
                    // the toast then shows that empty text.
                    String errorMessage = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a non-OPENDINING address in the summary, street and building on the first line and
     * city and zip on the second. For example, 12 Main St with Suite 4 gives 12 Main St, Suite 4,
     * and Springfield with 12345 gives Springfield, 12345; with no building the first line is 12
     * Main St followed by a comma. Empty instructions hide their line.
     */
    private void setUpAddressListUI(DeliveryAddress deliveryAddress) {
        deliveryAddressLayout.setVisibility(View.VISIBLE);
        deliveryAddressDividerView.setVisibility(View.VISIBLE);
        String streetAddress;
        if (TextUtils.isEmpty(deliveryAddress.getBuilding())) {
            streetAddress = deliveryAddress.getStreetaddress() + ",";
        } else {
            streetAddress = deliveryAddress.getStreetaddress() + ", " + deliveryAddress.getBuilding() + ",";
        }
        streetBuildingTextView.setText(streetAddress);
        String city = deliveryAddress.getCity() + ", " + deliveryAddress.getZipcode();
        countryZipTextView.setText(city);
        if (TextUtils.isEmpty(deliveryAddress.getSpecialinstructions())) {
            otherInstructionTextView.setVisibility(View.GONE);
        } else {
            otherInstructionTextView.setVisibility(View.VISIBLE);
            otherInstructionTextView.setText(deliveryAddress.getSpecialinstructions());
        }
    }

    private void setUpAddressListUIOD(ODAddress deliveryAddress) {
        deliveryAddressLayout.setVisibility(View.VISIBLE);
        deliveryAddressDividerView.setVisibility(View.VISIBLE);
        String streetAddress = deliveryAddress.getAddress() + ", " + deliveryAddress.getAddress_line_2();
        streetBuildingTextView.setText(streetAddress);
        String city = deliveryAddress.getZip();
        countryZipTextView.setText(city);
        if (TextUtils.isEmpty(deliveryAddress.getSpecial_instructions())) {
            otherInstructionTextView.setVisibility(View.GONE);
        } else {
            otherInstructionTextView.setVisibility(View.VISIBLE);
            otherInstructionTextView.setText(deliveryAddress.getSpecial_instructions());
        }

    }

    /**
     * Handles the add-delivery reply: a success closes the screen with onBackPressed, and an error
     * toasts the reply's message field, or the generic error when the reply is empty.
     */
    private void getAddDeliveryAddressResponse(String response, boolean error) {
        dismissProgressBar();
        if (!error) {
            if (response != null) {
                try {
                    // The object is built only to check that the reply is JSON; nothing is read
                    // from it, and a reply that fails to parse is caught and keeps the screen
                    // open.
                    JSONObject responseJSON = new JSONObject(response);
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errorMessage = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same handling as getAddDeliveryAddressResponse, except that a successful dispatch reply
     * first calls Utils.saveIsFirstTimeBasketScreen(false) before leaving the screen.
     */
    private void getAddDispatchAddressResponse(String response, boolean error) {
        dismissProgressBar();
        if (!error) {
            if (response != null) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    Utils.saveIsFirstTimeBasketScreen(false);
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errorMessage = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows one of two loading indicators: gifDialog when the new design and a gif are both
     * available, otherwise a freshly built ProgressDialog. dismissProgressBar checks the same two
     * flags, so each reply hides the indicator type that was shown.
     */
    private void createProgressBar() {

        if (newDesignEnabled  && isgifavailable) {
            if (gifDialog != null)
                gifDialog.show();
        } else {
            try {
                mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label,
                        R.string.loading_text_label);
                // Neither the back key nor an outside touch cancels the dialog, so it stays until
                // a reply or error handler hides it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();

            } catch (RuntimeException e) {
                // A RuntimeException from building or showing the dialog is only logged, and the
                // caller still goes on to send its request.
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides whichever indicator createProgressBar chose, and does nothing when that indicator is
     * not showing.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled  && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing())
                gifDialog.dismiss();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Cleared so that a repeated dismiss finds no dialog and does nothing.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by all five input fields; only afterTextChanged acts, and it rechecks every field
     * after any edit, not just the edited one.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkFieldsForEmptyValuesAccessibility();
        }
    };

    // On API 25 and below, shows each field's label only while the field has text
    private void checkFieldsForEmptyValuesAccessibility() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {

            // Each label shows for any non-empty text, whitespace only included, because the text
            // is not trimmed here.
            if (!streetEditText.getText().toString().equals("")) {
                streetLabelTV.setVisibility(View.VISIBLE);
            } else {
                streetLabelTV.setVisibility(View.GONE);
            }

            if (!buildingNameEditText.getText().toString().equals("")) {
                buildingNameLabelTV.setVisibility(View.VISIBLE);
            } else {
                buildingNameLabelTV.setVisibility(View.GONE);
            }

            if (!cityEditText.getText().toString().equals("")) {
                cityLabelTV.setVisibility(View.VISIBLE);
            } else {
                cityLabelTV.setVisibility(View.GONE);
            }

            if (!zipEditText.getText().toString().equals("")) {
                zipLabelTV.setVisibility(View.VISIBLE);
            } else {
                zipLabelTV.setVisibility(View.GONE);
            }

            if (!otherInstructionEditText.getText().toString().equals("")) {
                otherInstructionsLabelTV.setVisibility(View.VISIBLE);
            } else {
                otherInstructionsLabelTV.setVisibility(View.GONE);
            }
        }
    }
}
