/*
 * Collects a vehicle's make, model and color for an order basket, sends each value whose field the
 * basket defines to the API as a custom field, and then routes to the next checkout screen. The
 * static start helpers pack totals, store and basket into intent extras. onCreate builds the
 * views, then functionality reads those extras, pre-fills the fields from the basket's custom
 * fields and builds the color choices from resources. Pressing Continue validates the fields and
 * starts a chain: updateVehicleInfoValues sends make, onResponse advances to model and then color,
 * and the last step calls navigateNextScreen. The chain's progress lives in the shared fields
 * updatedValue and isMakeUpdated. The color text field holds the chosen color even while it is
 * hidden.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.VehicleColorAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.CustomField;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.VehicleColorObj;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/** Vehicle details screen
 * Updates to vehicle make, model and color information which is saved in properties is the basket.
 * */

public class VehicleInfoActivity extends BaseActivity implements View.OnClickListener, NetworkListener, VehicleColorAdapter.VehicleColorAdapterListener {

    /**
     * Screen size from the base class; every size in setDynamicValues and the color adapter is
     * derived from these two values.
     */
    int width, height;
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView, slideMenuHomeImageView;
    private ImageView vehicleTypeImageView;
    TextView slideMenuTitleTextView;
    private TextView vehicleTypeTextView;
    private RelativeLayout scrollLayout;
    private TextView vehicleColorTextView, vehicleColorDividerTextView, vehicleMakeDividerTextView,
            vehicleModelDividerTextView, continueTextView, vehicleLicenceDividerTextView;
    private EditText vehicleColorEditText, vehicleMakeEditText, vehicleModelEditText, vehicleLicenceEditText;
    private RecyclerView vehicleColorRecyclerView;
    VehicleColorAdapter vehicleColorAdapter;
    /**
     * Color choices given to the adapter: one entry per color resource array plus a trailing
     * "others" entry. The entry shown as selected is the one whose background is set transparent;
     * this class changes the list and then calls notifyDataSetChanged.
     */
    ArrayList<VehicleColorObj> vehicleColorList = new ArrayList<>();
    ArrayList<CustomField> customFieldList = new ArrayList<>();
    ApiService apiService;
    /**
     * Start as the basket's stored values and are overwritten with the trimmed field text on every
     * Continue press; the basket loop has no licence branch, so licenceValue keeps its empty
     * start.
     */
    String makeValue = "", modelValue = "", colorValue = "", licenceValue = "";
    /**
     * Custom-field ids as strings; an empty id means the basket has no such field, and
     * updateVehicleInfoValues then skips that step of the chain.
     */
    String makeId = "", modelId = "", colorId = "";
    /**
     * isMakeUpdated is true only between the make response and the end or failure of the chain;
     * updateVehicleInfoRequest starts a new chain only while it is false.
     */
    boolean isMakeUpdated = false, isModelUpdated = false, isColorUpdated = false;
    private ProgressDialog mProgressDialog;
    /**
     * Copied from each matching custom field's required flag; they decide which empty fields block
     * Continue.
     */
    boolean isMakeMandatory = false, isModelMandatory = false,
            isColorMandatory = false;
    /**
     * Names the step the chain is waiting on: "make", then "model", then "color"; onResponse reads
     * it to choose the next field to send.
     */
    String updatedValue = "";
    private static final String IS_COUPON_APPLIED = "isCouponApplied";
    String basketId = "";
    public static final String BASKET_ARG = "basket";
    public static final String SHOW_COUPON_LAYOUT_ARG = "showCouponLayout";
    public static final String GIFT_BALANCE_ARG = "GiftBalance";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    public static final String STORE_ARG = "Store";
    /**
     * The same key names the intent extra and the preference that getBasketId reads.
     */
    private static final String BASKET_ID = "BasketID";
    public static final String PAYABLE_TOTAL = "payableTotal";// balance payable + discount
    public static final String SUB_TOTAL = "balancePayable";// balance payable
    public static final String COUPON_DISCOUNT = "couponDiscountt"; // coupon discount amount
    public static final String TOTAL = "total";
    public static final String IS_MAY_WE_SUGGEST_ARG = "isMayWeSuggest";
    String payableTotal = "";
    String balancePayable = "";
    String couponDiscount = "";
    boolean isCouponApplied = false;
    private boolean isMayWeSuggestEnabled = false;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private boolean isLicenceMandatory = false;
    private boolean isSignedIn;
    private boolean isFromPlaceOrder = false;
    private TextView makeLabelTV, modelLabelTV, colorLabelTV;
    /**
     * When this is null or accessibility is off, both screen-reader announcements are skipped.
     */
    AccessibilityManager manager;
    /**
     * When both isgifavailable and newDesignEnabled are true, gifDialog is used instead of
     * mProgressDialog for the loading indicator.
     */
    boolean isgifavailable;
    boolean newDesignEnabled;
    Dialog gifDialog;
    CreateBasket basket;
    Store store;

    /**
     * Shared by the color, make and model fields but not licence; only afterTextChanged acts, and
     * it also fires on the setText calls in functionality, so the floating labels match the
     * pre-filled text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {



        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValuesAccessibility();
        }
    };

    /**
     * Puts the subtotal in PAYABLE_TOTAL when a coupon is applied and the total otherwise, while
     * SUB_TOTAL and TOTAL both get the total. For example, with a coupon, subtotal 12 and total 10
     * give PAYABLE_TOTAL 12 and SUB_TOTAL 10. It starts the activity itself and returns the intent
     * only for the caller's use.
     */
    public static Intent start(Context context, String basketId, boolean isCouponApplied, CreateBasket pBasket, Store pStore) {
        Intent lIntent = new Intent(context, VehicleInfoActivity.class);
        lIntent.putExtra(BASKET_ID, basketId);
        if (isCouponApplied)
            lIntent.putExtra(PAYABLE_TOTAL, pBasket.getSubTotal());
        else
            lIntent.putExtra(PAYABLE_TOTAL, pBasket.getTotal());
        lIntent.putExtra(SUB_TOTAL, pBasket.getTotal());
        lIntent.putExtra(COUPON_DISCOUNT, pBasket.getCouponDiscount());
        lIntent.putExtra(TOTAL, pBasket.getTotal());
        lIntent.putExtra(SHOW_COUPON_LAYOUT_ARG, isCouponApplied);
        lIntent.putExtra(STORE_ARG, pStore);
        lIntent.putExtra(BASKET_ARG, pBasket);
        context.startActivity(lIntent);
        return lIntent;
    }

    /**
     * This variant takes precomputed totals and sets the suggestion flag. It does not pass a
     * basket id or TOTAL; balancePayable is read from SUB_TOTAL in functionality().
     */
    public static Intent start(Context context, boolean isCouponApplied, boolean isMayWeSuggestEnabled, String payableTotal, String couponDiscount, String balancePayable, Store store, CreateBasket pBasket) {
        Intent lIntent = new Intent(context, VehicleInfoActivity.class);
        lIntent.putExtra(PAYABLE_TOTAL, payableTotal);
        lIntent.putExtra(STORE_ARG, store);
        lIntent.putExtra(COUPON_DISCOUNT, couponDiscount);
        lIntent.putExtra(SUB_TOTAL, balancePayable);
        lIntent.putExtra(SHOW_COUPON_LAYOUT_ARG, isCouponApplied);
        lIntent.putExtra(IS_MAY_WE_SUGGEST_ARG, isMayWeSuggestEnabled);
        lIntent.putExtra(BASKET_ARG, pBasket);
        context.startActivity(lIntent);
        return lIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeViews must run before setDynamicValues, setOnclickListeners
        // and changeFontType, which all use the view fields, and functionality runs last because
        // it fills those views and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        width = getWidth();
        height = getHeight();
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        // Read once here; navigateNextScreen uses it to skip the phone number screen.
        isFromPlaceOrder = myPref.getBooleanValue("isFromPlaceOrdercreen");
        // This activity is passed as the NetworkListener, so API results come back to onResponse
        // and onError.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        manager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        initializeViews();
        setDynamicValues();
        setOnclickListeners();
        changeFontType();
        functionality();
    }

    /**
     * Looks up every view and attaches the text watcher before any text is set, so the later
     * pre-fill updates the labels.
     */
    private void initializeViews() {

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        scrollLayout = (RelativeLayout) findViewById(R.id.scrollLayout);
        vehicleTypeImageView = (ImageView) findViewById(R.id.vehicleTypeImageView);
        vehicleTypeTextView = (TextView) findViewById(R.id.vehicleTypeTextView);
        vehicleColorTextView = (TextView) findViewById(R.id.vehicleColorTextView);
        vehicleColorRecyclerView = (RecyclerView) findViewById(R.id.vehicleColorRecyclerView);
        vehicleColorEditText = (EditText) findViewById(R.id.vehicleColorEditText);
        vehicleColorDividerTextView = (TextView) findViewById(R.id.vehicleColorDividerTextView);
        vehicleMakeEditText = (EditText) findViewById(R.id.vehicleMakeEditText);
        vehicleMakeDividerTextView = (TextView) findViewById(R.id.vehicleMakeDividerTextView);
        vehicleModelEditText = (EditText) findViewById(R.id.vehicleModelEditText);
        vehicleModelDividerTextView = (TextView) findViewById(R.id.vehicleModelDividerTextView);
        continueTextView = (TextView) findViewById(R.id.continueTextView);
        // Announces Continue to screen readers as a button with its visible text.
        AppUtil.setADALabelWithRoleAndHeading(continueTextView, continueTextView.getText().toString(), "button", false);
        colorLabelTV = (TextView) findViewById(R.id.colorLabelTV);
        modelLabelTV = (TextView) findViewById(R.id.modelLabelTV);
        makeLabelTV = (TextView) findViewById(R.id.makeLabelTV);

        vehicleColorEditText.addTextChangedListener(mTextWatcher);
        vehicleMakeEditText.addTextChangedListener(mTextWatcher);
        vehicleModelEditText.addTextChangedListener(mTextWatcher);

        vehicleLicenceEditText = (EditText) findViewById(R.id.vehicleLicenceEditText);
        vehicleLicenceDividerTextView = (TextView) findViewById(R.id.vehicleLicenceDividerTextView);

        slideMenuTitleTextView.setText(getString(R.string.vehicle_info_title_text));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // Gives the home button initial focus, so keyboard and screen-reader navigation start
        // there.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built here but shown only by createProgressBar when the GIF design is active.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.vehicle_info_title_text), "", true);
        AppUtil.setADALabelWithRoleAndHeading(vehicleColorTextView, getString(R.string.vehicle_info_color_text), "", true);
    }

    /**
     * Sizes views as fractions of the screen and truncates them to int. On a 1080x1920 screen the
     * header is 172 px high (1920 × 0.0899 = 172.6), and the home icon is 93 px square with 39 px
     * side margins.
     */
    private void setDynamicValues() {
        int margin1 = (int) (height * 0.0899);
        int value1 = (int) (width * 0.037);
        int value2 = (int) (width * 0.0864);
        int margin2 = (int) (height * 0.085);
        int margin3 = (int) (height * 0.0746);
        int value3 = (int) (width * 0.3704);
        int value4 = (int) (height * 0.1493);
        int margin4 = (int) (width * 0.037);
        int margin5 = (int) (height * 0.0373);
        int margin6 = (int) (height * 0.0224);
        int margin7 = (int) (height * 0.0149);
        int margin8 = (int) (height * 0.0075);

        // Each cast assumes the view's parent type in activity_vehicle_info; if the layout gives a
        // view a different parent, the cast throws ClassCastException at startup.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = margin1;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);
        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(value1,0,value1,0);
        slideMenuHomeImageViewParams.width = value2;
        slideMenuHomeImageViewParams.height = value2;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);
        FrameLayout.LayoutParams scrollLayoutParams = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollLayoutParams.setMargins(margin4, 0, margin4, 0);
        scrollLayout.setLayoutParams(scrollLayoutParams);
        // The vehicle image is about 37% of the width and 15% of the height; a 1080x1920 screen
        // gives 400 x 286 px with a 143 px top margin.
        RelativeLayout.LayoutParams vehicleTypeImageViewParams = (RelativeLayout.LayoutParams) vehicleTypeImageView.getLayoutParams();
        vehicleTypeImageViewParams.setMargins(0, margin3, 0, 0);
        vehicleTypeImageViewParams.width = value3;
        vehicleTypeImageViewParams.height = value4;
        vehicleTypeImageView.setLayoutParams(vehicleTypeImageViewParams);
        RelativeLayout.LayoutParams vehicleColorTextViewParams = (RelativeLayout.LayoutParams) vehicleColorTextView.getLayoutParams();
        vehicleColorTextViewParams.setMargins(0, margin5, 0, 0);
        vehicleColorTextView.setLayoutParams(vehicleColorTextViewParams);
        RelativeLayout.LayoutParams vehicleColorRecyclerViewParams = (RelativeLayout.LayoutParams) vehicleColorRecyclerView.getLayoutParams();
        vehicleColorRecyclerViewParams.setMargins(0, margin6, 0, 0);
        vehicleColorRecyclerView.setLayoutParams(vehicleColorRecyclerViewParams);
        RelativeLayout.LayoutParams vehicleColorEditTextParams = (RelativeLayout.LayoutParams) vehicleColorEditText.getLayoutParams();
        vehicleColorEditTextParams.setMargins(0, margin7, 0, 0);
        vehicleColorEditText.setLayoutParams(vehicleColorEditTextParams);
        RelativeLayout.LayoutParams vehicleColorDividerTextViewParams = (RelativeLayout.LayoutParams) vehicleColorDividerTextView.getLayoutParams();
        vehicleColorDividerTextViewParams.setMargins(0, margin8, 0, 0);
        vehicleColorDividerTextView.setLayoutParams(vehicleColorDividerTextViewParams);
        // Make, model and licence share a top margin of margin7 and a bottom margin of margin8,
        // which are 28 and 14 px on a 1920 px tall screen.
        RelativeLayout.LayoutParams vehicleMakeEditTextParams = (RelativeLayout.LayoutParams) vehicleMakeEditText.getLayoutParams();
        vehicleMakeEditTextParams.setMargins(0, margin7, 0, margin8);
        vehicleMakeEditText.setLayoutParams(vehicleMakeEditTextParams);
        RelativeLayout.LayoutParams vehicleModelEditTextParams = (RelativeLayout.LayoutParams) vehicleModelEditText.getLayoutParams();
        vehicleModelEditTextParams.setMargins(0, margin7, 0, margin8);
        vehicleModelEditText.setLayoutParams(vehicleModelEditTextParams);
        RelativeLayout.LayoutParams continueTextViewParams = (RelativeLayout.LayoutParams) continueTextView.getLayoutParams();
        continueTextViewParams.height = margin2;
        continueTextView.setLayoutParams(continueTextViewParams);
        RelativeLayout.LayoutParams vehicleLicenceEditTextParams = (RelativeLayout.LayoutParams) vehicleLicenceEditText.getLayoutParams();
        vehicleLicenceEditTextParams.setMargins(0, margin7, 0, margin8);
        vehicleLicenceEditText.setLayoutParams(vehicleLicenceEditTextParams);



    }

    private void setOnclickListeners() {
        continueTextView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
    }

    private void changeFontType() {
        if(getResources().getBoolean(R.bool.is_letter_spacing_applied)){
            // A 1.2 scale widens the title glyphs by 20% when the letter-spacing resource flag is
            // set.
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, continueTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, vehicleColorTextView, vehicleColorEditText, vehicleMakeEditText, vehicleModelEditText, vehicleLicenceEditText);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, vehicleTypeTextView);
    }

    /**
     * Reads the launch extras, maps the basket's custom fields to make, model and color, builds
     * the color list, pre-fills the fields and makes the screen-reader announcement.
     */
    private void functionality() {
        // A missing API object counts as signed out, which later sends the user to the contact
        // info screen for a zero-total order.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
        // The licence field stays hidden, so its text is whatever licenceValue holds, and
        // updateVehicleInfoRequest never checks it.
        vehicleLicenceEditText.setVisibility(View.GONE);
        vehicleLicenceDividerTextView.setVisibility(View.GONE);
        vehicleModelEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Intent lIntent = getIntent();
        if (lIntent != null) {
            // isMayWeSuggestEnabled selects the route to payment in navigateNextScreen.
            isMayWeSuggestEnabled = lIntent.getBooleanExtra(IS_MAY_WE_SUGGEST_ARG, false);
            payableTotal = lIntent.getStringExtra(PAYABLE_TOTAL);
            // The payable total is passed to Utils as well as kept in payableTotal for the payment
            // screen.
            Utils.savePayableValue(payableTotal);
            couponDiscount = lIntent.getStringExtra(COUPON_DISCOUNT);

            // balancePayable is read from SUB_TOTAL.
            balancePayable = lIntent.getStringExtra(SUB_TOTAL);
            isCouponApplied = lIntent.getBooleanExtra(SHOW_COUPON_LAYOUT_ARG, false);
            store = (Store) lIntent.getSerializableExtra(STORE_ARG);
            lIntent.getStringExtra(GIFT_BALANCE_ARG);
            // If the basket extra is missing, the custom-field loop is skipped and every id stays
            // empty, so Continue goes straight to navigateNextScreen without any API call.
            basket = (CreateBasket)lIntent.getSerializableExtra(BASKET_ARG);
        }

        if (basket != null && basket.getCustomFields() != null && basket.getCustomFields().size() > 0) {
                customFieldList = (ArrayList) basket.getCustomFields();
                if (customFieldList != null && !customFieldList.isEmpty()) {
                    for (int i = 0; i < customFieldList.size(); i++) {
                        CustomField customField = customFieldList.get(i);
                        long id = customField.getId();
                        // Labels are matched as lowercase substrings, testing make before model
                        // before color. A label such as "Make and Model" therefore counts as make,
                        // a label spelled "Colour" matches nothing, and a later field with the
                        // same keyword overwrites an earlier one.
                        String label = customField.getLabel().toLowerCase();
                        if (label.contains("make")) {
                            makeId = String.valueOf(id);
                            isMakeMandatory = customField.getRequired();
                            makeValue = customField.getValue();
                        } else if (label.contains("model")) {
                            modelId = String.valueOf(id);
                            isModelMandatory = customField.getRequired();
                            modelValue = customField.getValue();
                        } else if (label.contains("color")) {
                            colorId = String.valueOf(id);
                            isColorMandatory = customField.getRequired();
                            colorValue = customField.getValue();
                        }
                    }
                }
        }
        // Counts the preset colors whose name matches the basket's stored color.
        int vehicleColorSelectedType = 0;
        vehicleColorAdapter = new VehicleColorAdapter(this, vehicleColorList, width, height, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vehicleColorRecyclerView.setLayoutManager(linearLayoutManager);
        vehicleColorRecyclerView.setAdapter(vehicleColorAdapter);
        // The number of resource arrays named vehicle_color_0 up to vehicle_color_(count-1) to
        // read.
        Integer columns = getResources().getInteger(R.integer.vehicle_color_count);
        VehicleColorObj vehicleColorObj;
        vehicleColorList.clear();
        if (columns != null && columns > 0) {
            Resources resources = getResources();
            for (int i = 0; i < columns; i++) {
                try {
                    // Each array holds the color name at index 0 and its color code at index 1.
                    // getIdentifier returns 0 for a missing name, obtainTypedArray then throws,
                    // and the catch below skips only that entry.
                    int existingId = resources.getIdentifier("vehicle_color_" + i,
                            "array", getPackageName());
                    TypedArray vehicleColors = resources.obtainTypedArray(existingId);
                    String vehicleColor = vehicleColors.getString(0);
                    String vehicleImage = vehicleColors.getString(1);
                    vehicleColorObj = new VehicleColorObj();
                    vehicleColorObj.setColorName(vehicleColor);
                    vehicleColorObj.setColorCode(vehicleImage);
                    // The match ignores case, so a stored "red" marks the preset "Red" as
                    // selected; with no match, no preset is marked.
                    if (vehicleColor.equalsIgnoreCase(colorValue)) {
                        vehicleColorObj.setIsBackgroundTransparent(true);
                        vehicleColorSelectedType++;
                    } else {
                        vehicleColorObj.setIsBackgroundTransparent(false);
                    }
                    vehicleColorList.add(vehicleColorObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "others" always goes last; onSelectedColor treats the last position as the free-text
            // choice.
            vehicleColorObj = new VehicleColorObj();
            vehicleColorObj.setColorName("others");
            vehicleColorObj.setColorCode("");
            vehicleColorObj.setIsBackgroundTransparent(false);
            vehicleColorList.add(vehicleColorObj);

        }
        // The free-text field is hidden whenever the list has entries, which is every case where
        // the count resource is above zero. It is shown only when the list is empty. A stored
        // color that matches no preset is still written into the hidden field below, so Continue
        // sends it again.
        if (vehicleColorSelectedType > 0) {
            vehicleColorEditText.setVisibility(View.GONE);
            vehicleColorAdapter.notifyDataSetChanged();
        } else if (vehicleColorList.size() > 0 && vehicleColorSelectedType == 0) {
            vehicleColorEditText.setVisibility(View.GONE);
            vehicleColorAdapter.notifyDataSetChanged();
        } else {
            vehicleColorEditText.setVisibility(View.VISIBLE);
        }
        // These setText calls trigger the text watcher, which updates the floating labels on older
        // Android versions.
        vehicleMakeEditText.setText(makeValue);
        vehicleModelEditText.setText(modelValue);
        vehicleColorEditText.setText(colorValue);
        vehicleLicenceEditText.setText(licenceValue);

        if (manager != null && manager.isEnabled()) {

            // Call for VUI of what is on the screen
            AccessibilityEvent screenReaderEvent = AccessibilityEvent.obtain();
            screenReaderEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            screenReaderEvent.setClassName(this.getClass().getName());
            screenReaderEvent.setPackageName(this.getPackageName());
            // The title, the word "Screen" and the color prompt are joined into one string,
            // followed by each color name, "others" included, as separate parts.
            screenReaderEvent.getText().add(getString(R.string.vehicle_info_title_text) + " Screen" + getString(R.string.vehicle_info_color_text));
            for (int j = 0; j < vehicleColorList.size(); j++)
                screenReaderEvent.getText().add(vehicleColorList.get(j).getColorName());
            manager.sendAccessibilityEvent(screenReaderEvent);
        }
    }

    /**
     * Null arguments are replaced with "clicked" and "label" before the event is passed to the
     * analytics helper.
     */
    public void setEventTracking(String pAction, String pLabel) {
        if (pAction == null)
            pAction = "clicked";
        if (pLabel == null)
            pLabel = "label";
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, pAction, pLabel);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.continueTextView) {
            // The event label is the button's visible text.
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.vehicle_info_continue_action), continueTextView.getText().toString());
            updateVehicleInfoRequest();
        } else if (viewId == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }

    /**
     * Reads all four fields, checks connectivity, then validates color, make and model in that
     * order, showing a toast only for the first missing value. When all pass, it starts the save
     * chain.
     */
    private void updateVehicleInfoRequest() {
        // Color is read from the text field even when it is hidden, because choosing a preset
        // writes that color's name into the field.
        colorValue = vehicleColorEditText.getText().toString().trim();
        makeValue = vehicleMakeEditText.getText().toString().trim();
        modelValue = vehicleModelEditText.getText().toString().trim();
        licenceValue = vehicleLicenceEditText.getText().toString().trim();


        // Connectivity is checked before validation, so when offline only the connection alert
        // appears.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        if (isColorMandatory
                && colorValue.isEmpty()) {
            // If the free-text field is visible, the user is told to enter a color; if it is
            // hidden, the user is told to pick one from the list.
            if (vehicleColorEditText.getVisibility() == View.VISIBLE) {
                Utils.showToastMessage(this, getResources().getString(R.string.vehicle_info_color_empty_text));
            } else {
                Utils.showToastMessage(this, getResources().getString(R.string.vehicle_info_choose_color_text));
            }
            vehicleColorEditText.requestFocus();
        } else if (isMakeMandatory && makeValue.isEmpty()) {
            vehicleMakeEditText.requestFocus();
            Utils.showToastMessage(this, getResources().getString(R.string.vehicle_info_make_empty_text));
        } else if (isModelMandatory && modelValue.isEmpty()) {
            vehicleModelEditText.requestFocus();
            Utils.showToastMessage(this, getResources().getString(R.string.vehicle_info_model_empty_text));
        } else if (!isMakeUpdated) {
            updatedValue = "make";

            // Make and model go to Utils before any request is sent, whatever the outcome of the
            // chain.
            Utils.saveVehicleMake(makeValue);
            Utils.saveVehicleModel(modelValue);

            // The chain starts at make when the basket has any of the three fields; a field the
            // basket lacks is skipped in updateVehicleInfoValues.
            if ((makeId != null && !makeId.isEmpty()) || isMakeMandatory || !modelId.isEmpty() || !colorId.isEmpty()) {
                updateVehicleInfoValues(makeId, makeValue);
            } else {
                navigateNextScreen();
            }
        } else {
            navigateNextScreen();
        }
    }

    /**
     * Sends one custom field as JSON such as {"id":"42","value":"Blue"}. Example with makeId "11",
     * modelId "" and colorId "13": make is sent, its response moves to model, the empty model id
     * calls onResponse at once and moves to color, and the color response ends the chain.
     */
    private void updateVehicleInfoValues(String id, String value) {
        if (id.isEmpty()) {
            // The basket has no such field: the chain goes on as if it were saved.
            onResponse(null, "put_vehicle_info_tag");
            return;
        }
        // The basket id comes from preferences under BASKET_ID, not from the intent extra; this
        // local hides the field of the same name.
        String basketId = getBasketId();
        // Each request shows the loading indicator. The same ProgressDialog is shown again for
        // each step and is dismissed only when the chain ends or fails.
        createProgressBar();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("value", value);
            // onResponse and onError act only on the tag put_vehicle_info_tag, so the chain
            // advances only if the API service reports this request under that tag.
            apiService.makeUpdateVehicleInfoRequest(basketId, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String apiTag) {
        switch(apiTag) {
            case "put_vehicle_info_tag":
                if (updatedValue.equalsIgnoreCase("make")) {
                    // isMakeUpdated is cleared again when the chain ends, so a later press of
                    // Continue saves the fields again.
                    isMakeUpdated = true;
                    updatedValue = "model";
                    updateVehicleInfoValues(modelId, modelValue);
                } else if (updatedValue.equalsIgnoreCase("model")) {
                    isModelUpdated = true;
                    updatedValue = "color";
                    updateVehicleInfoValues(colorId, colorValue);
                } else if (updatedValue.equalsIgnoreCase("color")) {
                    // The chain is complete: clearing the flag lets a later Continue press save
                    // all three fields again before navigating.
                    isMakeUpdated = false;
                    dismissProgressBar();
                    navigateNextScreen();
                }
                break;
        }
    }

    @Override
    public void onError(Object error, String apiTag) {
        // On failure the progress dialog is dismissed and the make flag is cleared, so pressing
        // Continue again restarts the chain from make.
        switch(apiTag) {
            // updatedValue keeps the step that failed; updateVehicleInfoRequest resets it to
            // "make" on the next press.
            case "put_vehicle_info_tag":
                isMakeUpdated = false;
                dismissProgressBar();
                break;
        }
    }

    /**
     * Chooses the next screen. For a zero estimated total: a signed-in user who needs a phone
     * number and did not come from place order goes to the phone number screen, a guest goes to
     * contact info, and anyone else goes straight to place order. Any other total goes to payment
     * options. This activity stays on the back stack in every case.
     */
    private void navigateNextScreen() {
        // Preference flag for an order whose estimated total is zero, so no payment step is
        // needed.
        boolean emptyOrderStatus = myPref.getBooleanValue("estimated_total_zero");
        Restaurant restaurant = getRestaurantObject();
        // With no restaurant object, a phone number counts as not required.
        boolean isPhoneNumberMandatory = restaurant != null ? restaurant.getRequiresPhoneNumber() : false;

        if (emptyOrderStatus) {
            if(isSignedIn && isPhoneNumberMandatory && !isFromPlaceOrder) {
                Intent mIntent = new Intent(this, PhoneNumberActivity.class);
                mIntent.putExtra(BASKET_ID, basketId);
                mIntent.putExtra(SHOW_COUPON_LAYOUT_ARG, isCouponApplied);
                mIntent.putExtra(STORE_ARG, store);
                mIntent.putExtra(BASKET_ARG, basket);
                mIntent.putExtra("IsCreditCard", false);
                mIntent.putExtra("IsOnlyGift", false);
                startActivity(mIntent);
            } else if (!isSignedIn) {
                // Contact info screen for guest user.
                Intent mIntent = new Intent(this, ContactInfoActivity.class);
                mIntent.putExtra(SHOW_COUPON_LAYOUT_ARG, isCouponApplied);
                mIntent.putExtra(STORE_ARG, store);
                mIntent.putExtra(BASKET_ARG, basket);
                mIntent.putExtra("IsCreditCard", false);
                mIntent.putExtra("IsOnlyGift", false);
                startActivity(mIntent);
            } else {
                // Reached by a signed-in user who either needs no phone number or came from the
                // place order screen.
                startPlaceOrderActivity();
            }
        } else {
            // The flag read from the intent picks the start variant: the one taking precomputed
            // totals, or the one taking the basket and deriving totals from it.
            if (isMayWeSuggestEnabled) {
                PaymentOptionActivity.start(this, isCouponApplied, true, payableTotal, couponDiscount, balancePayable, store, basket);
            } else {

                PaymentOptionActivity.start(this, basketId, isCouponApplied,basket,store);
            }
        }
    }

    /**
     * Opens place order as a cash order with empty gift card suffix, gift balance and credit card
     * suffix extras.
     */
    private void startPlaceOrderActivity() {

        Intent intent = getIntent();

        Intent mIntent = new Intent(this, PlaceOrderActivity.class);
        mIntent.putExtra(STORE_ARG, store);
        mIntent.putExtra("ScreenType", "Cash");
        mIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, "");
        mIntent.putExtra("giftBalance", "");
        mIntent.putExtra("creditCardSuffixValue", "");
        startActivity(mIntent);
    }

    /**
     * Reads the basket id stored in preferences; updateVehicleInfoValues sends it with each
     * request.
     */
    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    //Method to create and show ProgressDialog
    private void createProgressBar() {
        // With the GIF design, only gifDialog is shown; otherwise a ProgressDialog is built once
        // and shown again on later calls.
        if(newDesignEnabled && isgifavailable) {
            if(gifDialog!=null) {
                gifDialog.show();
            }
        } else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label,R.string.loading_text_label);
                    // Not cancelable, so the user cannot dismiss the indicator while the chain is
                    // still running.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else {
                    mProgressDialog.show();
                }
            } catch (RuntimeException re){
                re.printStackTrace();
            }
        }
    }

    /**
     * Hides whichever indicator createProgressBar uses and clears its reference, so the next
     * createProgressBar builds a new ProgressDialog.
     */
    private void dismissProgressBar() {
        if(newDesignEnabled && isgifavailable)
        {
            if(gifDialog!=null && gifDialog.isShowing()) {
                gifDialog.dismiss();
                gifDialog = null;
            }
        }
        else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (RuntimeException re){
                re.printStackTrace();
            }
        }

    }

    /**
     * Only on Android 7.1 (API 25) and older: each floating label is shown when its field has text
     * and hidden when it is empty; on newer versions the labels are left as the layout sets them.
     */
    private void checkFieldsForEmptyValuesAccessibility() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion <= Build.VERSION_CODES.N_MR1) {
            if (!vehicleColorEditText.getText().toString().equals("")) {
                colorLabelTV.setVisibility(View.VISIBLE);
            } else {
                colorLabelTV.setVisibility(View.GONE);
            }
            if (!vehicleMakeEditText.getText().toString().equals("")) {
                makeLabelTV.setVisibility(View.VISIBLE);
            } else {
                makeLabelTV.setVisibility(View.GONE);
            }
            if (!vehicleModelEditText.getText().toString().equals("")) {
                modelLabelTV.setVisibility(View.VISIBLE);
            } else {
                modelLabelTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelectedColor(int position, View view) {
        try {
            // A copy is taken first because the loop reads the old entries while it refills the
            // same list.
            ArrayList<VehicleColorObj> tempVehicleColorList = new ArrayList<>(vehicleColorList);
            vehicleColorList.clear();
            if (tempVehicleColorList != null && tempVehicleColorList.size() > 0) {
                VehicleColorObj vehicleColorObj;
                for (int i = 0; i < tempVehicleColorList.size(); i++) {
                    try {
                        VehicleColorObj mVehicleColorObj = tempVehicleColorList.get(i);
                        vehicleColorObj = new VehicleColorObj();
                        vehicleColorObj.setColorName(mVehicleColorObj.getColorName());
                        vehicleColorObj.setColorCode(mVehicleColorObj.getColorCode());
                        if (i == position) {
                            vehicleColorObj.setIsBackgroundTransparent(true);
                        } else {
                            vehicleColorObj.setIsBackgroundTransparent(false);
                        }
                        vehicleColorList.add(vehicleColorObj);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The last position is "others": when the free-text field is hidden, it is shown,
                // cleared and focused so the user can type a color. When it is already visible,
                // only the selection mark changes.
                if (position == tempVehicleColorList.size() - 1) {
                    if (vehicleColorEditText.getVisibility() == View.GONE) {
                        vehicleColorObj = new VehicleColorObj();
                        vehicleColorObj.setColorName("others");
                        vehicleColorObj.setColorCode("");
                        vehicleColorObj.setIsBackgroundTransparent(true);
                        vehicleColorList.add(vehicleColorObj);
                        vehicleColorEditText.setVisibility(View.VISIBLE);
                        vehicleColorEditText.getText().clear();
                        vehicleColorEditText.requestFocus();
                    }
                } else {
                    vehicleColorObj = new VehicleColorObj();
                    vehicleColorObj.setColorName("others");
                    vehicleColorObj.setColorCode("");
                    vehicleColorObj.setIsBackgroundTransparent(false);
                    String selectedColorName = tempVehicleColorList.get(position).getColorName();
                    // For a preset, the free-text field is hidden and given the color name,
                    // because updateVehicleInfoRequest reads the color from this field.
                    vehicleColorEditText.setVisibility(View.GONE);
                    vehicleColorEditText.setText(selectedColorName);

                    if (manager != null && manager.isEnabled()) {
                        // Announce the selected color to screen readers.
                        AccessibilityEvent screenReaderEvent = AccessibilityEvent.obtain();
                        screenReaderEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        screenReaderEvent.setClassName(this.getClass().getName());
                        screenReaderEvent.setPackageName(this.getPackageName());
                        screenReaderEvent.getText().add("Vehicle color option selected, " + selectedColorName);
                        manager.sendAccessibilityEvent(screenReaderEvent);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Runs after every path, including a caught exception, so the adapter shows whatever the
        // list now holds.
        vehicleColorAdapter.notifyDataSetChanged();
    }
}
