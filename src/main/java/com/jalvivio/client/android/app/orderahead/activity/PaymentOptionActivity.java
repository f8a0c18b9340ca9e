/*
 * Runs the checkout payment step. It shows the payable total, any coupon, automatic-discount and
 * gift-card deductions, and the balance still owed, then lets the customer pick a payment option
 * from a two-column grid. functionality() rebuilds these totals from the current CreateBasket on
 * resume and after server replies that return a new basket. Gift balance and balance payable are
 * written to Utils storage for later screens. With isODEnabled the options come from the basket's
 * acceptsPayment codes; otherwise they are fetched as billing schemes. Server replies arrive in
 * onResponse or onError keyed by request tag, and CURRENT_API_CALL names the call to replay after
 * an authorization grant.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.PaymentOptionGridAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.BillingSchemesJSON;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ODGiftCardJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BillingAccounts;
import com.jalvivio.client.android.app.orderahead.api.model.BillingSchemes;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.api.model.ODGiftCardInfo;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.orderahead.helper.GridSpacingItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the overlay buttons registered in setOnClickListeners.
 * Implements NetworkListener so ApiService delivers every reply to onResponse or onError together
 * with its request tag.
 */
public class PaymentOptionActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    // The Store argument
    public static final String STORE_ARG = "Store";
    /**
     * Log tag used by the Log.d calls that trace totals and raw responses.
     */
    private static final String TAG = "Jalvivio";
    /**
     * Intent extra for the payable amount. The first start() fills it with the basket subtotal
     * when isBarcodeAvailable is true and with the total otherwise.
     */
    public static final String PAYABLE_TOTAL = "payableTotal";
    public static final String BASKET_ARG = "basket";
    public static final String GIFT_CARD = "giftcard";
    public static final String COUPON = "coupon";
    /**
     * Private key used two ways: as an intent extra in the first start(), and as the preference
     * key that getBasketId() reads. Request code reads the id from preferences, not from the
     * extra.
     */
    private static final String BASKET_ID = "BasketID";
    /**
     * Written by the third start(). setDynamicValues reads it but discards the result; the gift
     * amount is taken from Utils storage instead.
     */
    public static final String GIFT_BALANCE_ARG = "GiftBalance";
    /**
     * Compared as literal text with the formatted payable and balance views in
     * updatePayableTotalUI to decide whether Continue shows. It must match what
     * Utils.convertToTwoDecimalWithDollarSymbol produces for zero.
     */
    public static final String EMPTY_VALUE = "$ 0.00";
    public static final String SHOW_COUPON_LAYOUT_ARG = "showCouponLayout";
    public static final String IS_MAY_WE_SUGGEST_ARG = "isMayWeSuggest";
    /**
     * CREDIT_CARD, PAY_IN_STORE, GIFT_CARD and COUPON are the optionType values of
     * PaymentOptionInfo that the grid selection switch branches on. PAY_IN_STORE is also matched
     * against the billing scheme type by getPaymentOptionResponse and getCashPaymentId.
     */
    public static final String CREDIT_CARD = "creditcard";
    public static final String PAY_IN_STORE = "payinstore";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    public static final String SUB_TOTAL = "balancePayable";
    public static final String TOTAL = "total";
    public static final String COUPON_DISCOUNT = "couponDiscountt";
    /**
     * Static and rewritten from a resource flag each time setInitializeViews runs. Nearly every
     * branch in this class splits on it, so it must be set before setDynamicValues and
     * functionality run.
     */
    public static boolean isODEnabled;
    public static final String CARD_ID = "CardId";
    public static String OD_GIFT_CARD_VALUE = "od_gift_card_value";
    /**
     * Preference key holding the chosen payment kind. The item handler writes "cc", "pip", "gc" or
     * an empty string, and ApplyAutoGiftCard writes "gc".
     */
    public static final String OD_PAYMENT_TYPE = "od_payment_type";
    // Layout Variable
    LinearLayout payableTotalLayout, couponValueLayout, giftValueLayout, balancePayableLayout, selectPaymentLayout;
    TextView payableTotalTextView, valuePayableTotalTextView, couponTextView, giftValueTextView, valueCouponTotalTextView, valueGiftTotalTextView, balancePayableTextView, valueBalancePayableTextView, selectPaymentTypeTextView;
    ImageView slideMenuImageView, slideMenuHomeImageView;
    TextView slideMenuTitleTextView;
    RelativeLayout slideMenuLayout;
    private ProgressDialog mProgressDialog;
    private EditText loyaltyAlertRegCode, couponAlertRegCode;
    /**
     * Stays null while no gift card takes part in payment. Once a gift card is applied it holds a
     * JSON array string with one gift-card entry. showCardDetailsScreen and both place-order
     * routes check it for null to choose between single and split payment extras.
     */
    String multiplePaymentDetails;
    /**
     * Discount text of the first non-store coupon in OD mode, or of basket.getDiscount()
     * otherwise. Deleting a coupon sets it to an empty string. A value that is non-empty and not
     * "0" makes the coupon and balance rows appear.
     */
    private String couponDiscountt;
    /**
     * Refreshed from preferences in functionality and fetchBasketListRequest. Non-OD requests send
     * this field, while OD requests call getBasketId() directly.
     */
    String basketId = "";
    boolean exit = false;
    RecyclerView paymentOptionRecyclerView;
    private GridLayoutManager gridLayoutManager;
    PaymentOptionGridAdapter paymentOptionGridAdapter;
    /**
     * The adapter holds this same list. Every rebuild therefore clears and refills it in place and
     * then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<PaymentOptionInfo> paymentOptionInfoList;
    LinearLayout layoutOrderProgressBar;
    private String balancePayable;
    /**
     * Taken from the PAYABLE_TOTAL extra and forwarded as is to later screens. The local variable
     * of the same name in updatePayableTotalUI shadows it, so the total computed there is never
     * stored here.
     */
    private String payableTotal;
    /**
     * Gift amount in dollars, recomputed by functionality and set by the gift-card responses. A
     * value above zero shows the gift row and, in OD mode, sets isODGiftCardApplied.
     */
    double giftBalance;
    // Parameter variable
    private String total;
    private Restaurant restaurant;
    private Store store;
    ApiService apiService;
    /**
     * Amount still owed after the gift card, set only by giftCalculation while a gift balance
     * exists. It keeps its last value when a later pass has no gift balance. Split-payment amounts
     * in both place-order methods read it.
     */
    double balancePayableTotalValue = 0;
    private TextView giftCardErrorText;
    private TextView loyaltyErrorText;
    /**
     * When both flags are true, the progress methods show the animated gifDialog instead of a
     * ProgressDialog.
     */
    boolean isgifavailable, newDesignEnabled;
    /**
     * myPref and preferencesManager are two PreferencesManager instances built with the same
     * arguments in onCreate, and the code reads and writes through either.
     */
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private TextView regCardErrorText;
    private TextView loyaltyRegCardErrorText;
    /**
     * Gift card number sent to later screens as "giftCardSuffixValue". It is set from the entered
     * code or the first saved card, and cleared when an add fails or the card is reset.
     */
    String getGiftCardSuffixValue = "";
    private boolean isRestaurantSupportCoupons, isRestaurantRequiredPhoneNumber, isSignedIn;
    private List<BillingAccounts> billingAccount = new ArrayList<>();
    private boolean isUserInvalidTime;
    /**
     * Id of the coupon to remove. It is read from "id" in active_coupons or from "_id"."$id"
     * (falling back to "$id") in inactive_coupons.
     */
    private String removeCouponID;
    /**
     * Tag of the call waiting on an authorization grant. The get_auth_grant_tag success branch in
     * onResponse replays the call it names. An empty value replays nothing.
     */
    String CURRENT_API_CALL = "";
    /**
     * Set while a grant failure is being retried through a guest-token request. A grant success or
     * a refresh error resets it. A second grant failure while it is set ends the chain with an
     * error.
     */
    private boolean isGrantRefreshAttempted = false;
    /**
     * In the loyalty-card variant of the gift dialog, these record which field supplied the code.
     * They decide which field's text the grant reply replays and which field reopens when the
     * server asks for a reg code.
     */
    boolean isGiftCardClicked, isLoyaltyCardClicked;
    Dialog gifDialog;
    /**
     * isODGiftCardClicked is true when the overlay was opened from the gift-card tile rather than
     * the coupon tile, and it decides whether Apply or Delete acts on a gift card.
     * isODGiftCardApplied is true while an OD gift balance above zero is in effect; it hides
     * pay-in-store and coupon options and turns Delete into a gift-card reset.
     */
    private boolean isODGiftCardClicked = false, isODGiftCardApplied = false;
    /**
     * Read from the preference key "isFromPlaceOrdercreen". When true, the phone-number screen is
     * skipped in the routes that test it.
     */
    private boolean isFromPlaceOrderScreen = false;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    /**
     * Screen size from BaseActivity's getWidth() and getHeight(). Every size in setDynamicValues
     * and updatePayableUI is a fraction of these.
     */
    int width, height;
    /**
     * Id of the billing scheme whose type is "giftcard", captured in getPaymentOptionResponse and
     * passed to GiftCardActivity by showGiftCardDetails.
     */
    long billingSchemeId;
    public TextView couponAlertApplyTextView;
    public TextView couponAlertCancelTextView;
    public FrameLayout couponAlertLayout;
    public RelativeLayout couponAlertRelativeLayout;
    public EditText couponAlertEditText;
    public RelativeLayout loyaltyLayout;
    public TextView loyaltyAlertTitleTextView;
    public EditText loyaltyAlertEditText;
    public TextView orTextView;
    public RelativeLayout orLayout;
    public TextView couponAlertTitleTextView;
    public ImageView deleteCouponAlertCancelImageView;
    public ImageView deleteCouponAlertDeleteImageView;
    public FrameLayout deleteCouponAlertLayout;
    public TextView deleteCouponAlertDeleteTextView;
    public RelativeLayout deleteCouponAlertRelativeLayout;
    public LinearLayout deleteCouponAlertDeleteLayout;
    public TextView deleteCouponAlertTitleTextView;
    public LinearLayout deleteCouponAlertTitleLayout;
    private Button continueButton;
    public RelativeLayout couponAlertButtonLayout;
    /**
     * Starts from the SHOW_COUPON_LAYOUT_ARG extra and is recomputed as true when the applied
     * coupon has a discount above zero. When true, the split-payment amount becomes basket total
     * minus balancePayableTotalValue.
     */
    boolean couponLayout;
    /**
     * Sum of automatic store discounts as a US-format "0.00" string, set by automaticDiscount
     * together with the "autoDiscount" preference. Every branch that finds that preference true
     * parses this string, so the two must be set together.
     */
    public String autoDiscountValueTotal;
    /**
     * Numeric discount of the applied coupon. The COUPON click treats null as 0. A value above
     * zero opens the remove overlay instead of the entry overlay. deleteCouponResponse resets it
     * to 0.
     */
    Double couponTotal;
    Double totalAmount;
    /**
     * Last billing-schemes response, kept so getCashPaymentId can look up the pay-in-store scheme
     * id when an order is placed later.
     */
    private JSONObject paymentJsonObject;

    /**
     * Opens this screen and returns the intent it already started. Barcode baskets show the
     * subtotal as payable, others show the total. Example: subtotal 18.00 and total 19.62 with
     * isBarcodeAvailable true sets PAYABLE_TOTAL to "18.00". SUB_TOTAL and TOTAL both carry the
     * basket total.
     */
    public static Intent start(Context context, String basketId, boolean isBarcodeAvailable, CreateBasket mBasket, Store store) {
        Intent intent = new Intent(context, PaymentOptionActivity.class);
        intent.putExtra(BASKET_ID, basketId);
        if (isBarcodeAvailable) {
            if (mBasket != null && mBasket.getSubTotal() != null) {
                intent.putExtra(PAYABLE_TOTAL, mBasket.getSubTotal());
            }
        } else if (mBasket != null && mBasket.getTotal() != null) {
            intent.putExtra(PAYABLE_TOTAL, mBasket.getTotal());
        }
        intent.putExtra(SUB_TOTAL, mBasket.getTotal());
        intent.putExtra(COUPON_DISCOUNT, mBasket.getCouponDiscount());
        intent.putExtra(TOTAL, mBasket.getTotal());
        intent.putExtra(SHOW_COUPON_LAYOUT_ARG, isBarcodeAvailable);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(BASKET_ARG, mBasket);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Variant for callers that already hold the amounts as strings. It passes the may-we-suggest
     * flag and does not set TOTAL or the basket id.
     */
    public static Intent start(Context context, boolean
            isBarcodeAvailable, boolean isMayWeSuggestAvailable, String payableTotal, String couponDiscount, String
                                       subTotal, Store store, CreateBasket mBasket) {
        Intent intent = new Intent(context, PaymentOptionActivity.class);
        intent.putExtra(PAYABLE_TOTAL, payableTotal);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(COUPON_DISCOUNT, couponDiscount);
        intent.putExtra(SUB_TOTAL, subTotal);
        intent.putExtra(SHOW_COUPON_LAYOUT_ARG, isBarcodeAvailable);
        intent.putExtra(IS_MAY_WE_SUGGEST_ARG, isMayWeSuggestAvailable);
        intent.putExtra(BASKET_ARG, mBasket);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Entry used to return with a selected gift card. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance in the task. The gift balance, details string and card
     * number travel as extras.
     */
    public static void start(Context context, String giftCardBalance, String giftCardDetails, String payableTotal, Store store, CreateBasket mBasket, String giftCardSuffixValue) {
        Intent intent = new Intent(context, PaymentOptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PAYABLE_TOTAL, payableTotal);
        intent.putExtra("giftCardDetails", giftCardDetails);
        intent.putExtra(GIFT_BALANCE_ARG, giftCardBalance);
        intent.putExtra(BASKET_ARG, mBasket);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        context.startActivity(intent);
    }

    /**
     * Order matters here. Views and the restaurant flags must exist before setDynamicValues sizes
     * them and reads the intent. Click listeners and fonts come after. Totals and options are
     * first built in onResume through functionality().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        paymentOptionInfoList = new ArrayList<>();
        preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(PaymentOptionActivity.this);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(PaymentOptionActivity.this);
        isFromPlaceOrderScreen = myPref.getBooleanValue("isFromPlaceOrdercreen");
        // Clears the automatic-discount flag left by an earlier screen, so branches reading
        // "autoDiscount" see false until automaticDiscount sets it for this basket.
        myPref.setBooleanValue("autoDiscount", false);
        width = getWidth();
        height = getHeight();
        // This activity is both context and NetworkListener, so every reply from this ApiService
        // comes back to onResponse or onError.
        apiService = new ApiService(PaymentOptionActivity.this, PaymentOptionActivity.this, getClass().getSimpleName());
        // Computed once per creation. A sign-in or sign-out while this screen stays open is not
        // picked up by the routing methods.
        isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());

        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        updateFontUI();
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Payment");
    }

    /**
     * Binds every view, reads the restaurant and configuration flags, and sets accessibility
     * labels. setDynamicValues depends on all of this.
     */
    private void setInitializeViews() {
        payableTotalLayout = (LinearLayout) findViewById(R.id.payableTotalLayout);
        couponValueLayout = (LinearLayout) findViewById(R.id.couponValueLayout);
        giftValueLayout = (LinearLayout) findViewById(R.id.giftValueLayout);
        balancePayableLayout = (LinearLayout) findViewById(R.id.balancePayableLayout);
        selectPaymentLayout = (LinearLayout) findViewById(R.id.selectPaymentLayout);
        payableTotalTextView = (TextView) findViewById(R.id.payableTotalTextView);
        valuePayableTotalTextView = (TextView) findViewById(R.id.valuePayableTotalTextView);
        couponTextView = (TextView) findViewById(R.id.couponTextView);
        giftValueTextView = (TextView) findViewById(R.id.giftValueTextView);
        valueCouponTotalTextView = (TextView) findViewById(R.id.valueCouponTotalTextView);
        valueGiftTotalTextView = (TextView) findViewById(R.id.valueGiftTotalTextView);
        balancePayableTextView = (TextView) findViewById(R.id.balancePayableTextView);
        valueBalancePayableTextView = (TextView) findViewById(R.id.valueBalancePayableTextView);
        selectPaymentTypeTextView = (TextView) findViewById(R.id.selectPaymentTypeTextView);
        paymentOptionRecyclerView = (RecyclerView) findViewById(R.id.paymentOptionRecyclerView);
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        couponAlertLayout = (FrameLayout) findViewById(R.id.couponAlertLayout);
        couponAlertRelativeLayout = (RelativeLayout) findViewById(R.id.couponAlertRelativeLayout);
        couponAlertTitleTextView = (TextView) findViewById(R.id.couponAlertTitleTextView);
        loyaltyAlertTitleTextView = (TextView) findViewById(R.id.loyaltyAlertTitleTextView);
        couponAlertEditText = (EditText) findViewById(R.id.couponAlertEditText);
        loyaltyAlertEditText = (EditText) findViewById(R.id.loyaltyAlertEditText);
        couponAlertRegCode = (EditText) findViewById(R.id.couponAlertRegCode);
        loyaltyAlertRegCode = (EditText) findViewById(R.id.loyaltyAlertRegCode);
        giftCardErrorText = (TextView) findViewById(R.id.giftCardErrorText);
        loyaltyErrorText = (TextView) findViewById(R.id.loyaltyErrorText);
        regCardErrorText = (TextView) findViewById(R.id.regCardErrorText);
        loyaltyRegCardErrorText = (TextView) findViewById(R.id.loyaltyRegCardErrorText);
        orLayout = (RelativeLayout) findViewById(R.id.orLayout);
        loyaltyLayout = (RelativeLayout) findViewById(R.id.loyaltyLayout);
        orTextView = (TextView) findViewById(R.id.orTextView);
        couponAlertButtonLayout = (RelativeLayout) findViewById(R.id.couponAlertButtonLayout);
        couponAlertApplyTextView = (TextView) findViewById(R.id.couponAlertApplyTextView);
        // Gives the overlay's text buttons a "button" role and their own text as label, so screen
        // readers announce them as buttons.
        AppUtil.setADALabelWithRoleAndHeading(couponAlertApplyTextView, couponAlertApplyTextView.getText().toString(), "button", false);
        couponAlertCancelTextView = (TextView) findViewById(R.id.couponAlertCancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(couponAlertCancelTextView, couponAlertCancelTextView.getText().toString(), "button", false);

        deleteCouponAlertLayout = (FrameLayout) findViewById(R.id.deleteCouponAlertLayout);
        deleteCouponAlertRelativeLayout = (RelativeLayout) findViewById(R.id.deleteCouponAlertRelativeLayout);
        deleteCouponAlertTitleLayout = (LinearLayout) findViewById(R.id.deleteCouponAlertTitleLayout);
        deleteCouponAlertTitleTextView = (TextView) findViewById(R.id.deleteCouponAlertTitleTextView);
        deleteCouponAlertCancelImageView = (ImageView) findViewById(R.id.deleteCouponAlertCancelImageView);
        deleteCouponAlertDeleteLayout = (LinearLayout) findViewById(R.id.deleteCouponAlertDeleteLayout);
        deleteCouponAlertDeleteTextView = (TextView) findViewById(R.id.deleteCouponAlertDeleteTextView);
        deleteCouponAlertDeleteImageView = (ImageView) findViewById(R.id.deleteCouponAlertDeleteImageView);
        continueButton = (Button) findViewById(R.id.continueButton);
        slideMenuTitleTextView.setText(getString(R.string.payment_option_title_text));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // Restaurant comes from BaseActivity. When it is null, the coupon-support and
        // phone-required flags stay false.
        restaurant = getRestaurantObject();
        if (restaurant != null) {
            isRestaurantSupportCoupons = (restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons());
            isRestaurantRequiredPhoneNumber = (restaurant.getRequiresPhoneNumber() != null && restaurant.getRequiresPhoneNumber());
        }
        isgifavailable = AppUtil.isGifAvaialble(PaymentOptionActivity.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The animated dialog is built once and reused by createProgressBar and
        // dismissProgressBar.
        gifDialog = AppUtil.showValidSelectionDialog(PaymentOptionActivity.this);
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.payment_option_title_text), "", true);
        // Row children are hidden from accessibility and their rows made focusable. Each row is
        // then read as one label, which later code sets with setADALabelWithRoleAndHeading as
        // "name value".
        AppUtil.setNoAccessbility(couponTextView, valueCouponTotalTextView, payableTotalTextView, valuePayableTotalTextView, balancePayableTextView, valueBalancePayableTextView);
        AppUtil.setAccessbility(couponValueLayout, payableTotalLayout, balancePayableLayout);
    }

    /**
     * Sizes the header, grid, summary rows and overlays as fractions of the screen, then reads the
     * intent and wires the grid. Example for 1080x1920: title size (int)(1080*0.037)=39, header
     * height (int)(1920*0.0899)=172, grid side margin 26, top margin 43.
     */
    private void setDynamicValues() {

        int slideMenuHeight = (int) (height * 0.0899);
        int category__title_TextSize = (int) (width * 0.037);
        int recyclerViewTopMargin = (int) (height * 0.0224);
        int recyclerViewLeftRightMargin = (int) (width * 0.0247);
        int homeImageHeightWidth = (int) (width * 0.0864);
        int deleteCouponAlertCancelImageViewHeightWidth = (int) (width * 0.0617);
        int deleteCouponAlertDeleteLayout = (int) (height * 0.0224);
        int couponAlertEditTextTopMargin = (int) (height * 0.0149);
        int couponAlertApplyTextViewWidth = (int) (width * 0.1481);
        int couponAlertTextViewTopMargin = (int) (height * 0.0224);
        int couponAlertApplyTextViewHeight = (int) (height * 0.0109);
        int couponAlertRelativeLayoutLeftRightMargin = (int) (width * 0.0988);
        int btnWidth = (int) (width * 0.1605);
        int continueButtonHeight = (int) (height * 0.0821);
        // Two spacing units derived from the title size. With width 1080 they are 19 and 78
        // pixels, used as row indents and gaps.
        int core_gap = category__title_TextSize / 2;
        int core_double_gap = category__title_TextSize * 2;
        LinearLayout.LayoutParams slideMenuLayoutLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutLayoutParams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutLayoutParams);
        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(category__title_TextSize, 0, category__title_TextSize, 0);
        slideMenuHomeImageViewLayoutParams.width = homeImageHeightWidth;
        slideMenuHomeImageViewLayoutParams.height = homeImageHeightWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);
        // Initial focus goes to the home button so accessibility navigation starts in the header.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        // PaymentOptionRecyclerView Layout Params

        RelativeLayout.LayoutParams paymentOptionRecyclerViewLayoutParams = (RelativeLayout.LayoutParams) paymentOptionRecyclerView.getLayoutParams();
        paymentOptionRecyclerViewLayoutParams.setMargins(recyclerViewLeftRightMargin, recyclerViewTopMargin, recyclerViewLeftRightMargin, recyclerViewTopMargin);
        paymentOptionRecyclerView.setLayoutParams(paymentOptionRecyclerViewLayoutParams);

        RelativeLayout.LayoutParams payableTotalLayoutLayoutParams = (RelativeLayout.LayoutParams) payableTotalLayout.getLayoutParams();
        payableTotalLayoutLayoutParams.setMargins(core_double_gap, core_double_gap, 0, 0);
        payableTotalLayout.setLayoutParams(payableTotalLayoutLayoutParams);

        RelativeLayout.LayoutParams couponValueLayoutLayoutParams = (RelativeLayout.LayoutParams) couponValueLayout.getLayoutParams();
        couponValueLayoutLayoutParams.setMargins(core_double_gap, core_gap, 0, 0);
        couponValueLayout.setLayoutParams(couponValueLayoutLayoutParams);

        RelativeLayout.LayoutParams giftValueLayoutLayoutParams = (RelativeLayout.LayoutParams) giftValueLayout.getLayoutParams();
        giftValueLayoutLayoutParams.setMargins(core_double_gap, core_gap, 0, 0);
        giftValueLayout.setLayoutParams(giftValueLayoutLayoutParams);

        RelativeLayout.LayoutParams balancePayableLayoutLayoutParams = (RelativeLayout.LayoutParams) balancePayableLayout.getLayoutParams();
        balancePayableLayoutLayoutParams.setMargins(core_double_gap, core_gap, 0, category__title_TextSize);
        balancePayableLayout.setLayoutParams(balancePayableLayoutLayoutParams);

        RelativeLayout.LayoutParams selectPaymentLayoutLayoutParams = (RelativeLayout.LayoutParams) selectPaymentLayout.getLayoutParams();
        selectPaymentLayoutLayoutParams.setMargins(core_double_gap, category__title_TextSize, 0, core_double_gap);
        selectPaymentLayout.setLayoutParams(selectPaymentLayoutLayoutParams);

        FrameLayout.LayoutParams couponAlertRelativeLayoutLayoutParams = (FrameLayout.LayoutParams) couponAlertRelativeLayout.getLayoutParams();
        couponAlertRelativeLayoutLayoutParams.setMargins((couponAlertRelativeLayoutLeftRightMargin), 0, (couponAlertRelativeLayoutLeftRightMargin), 0);
        couponAlertRelativeLayout.setLayoutParams(couponAlertRelativeLayoutLayoutParams);
        couponAlertRelativeLayout.setPadding((core_double_gap), 0, (core_double_gap), 0);

        RelativeLayout.LayoutParams orLayoutLayoutParams = (RelativeLayout.LayoutParams) orLayout.getLayoutParams();
        orLayoutLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        orLayout.setLayoutParams(orLayoutLayoutParams);

        RelativeLayout.LayoutParams couponAlertTitleTextViewLayoutParams = (RelativeLayout.LayoutParams) couponAlertTitleTextView.getLayoutParams();
        couponAlertTitleTextViewLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        couponAlertTitleTextView.setLayoutParams(couponAlertTitleTextViewLayoutParams);

        RelativeLayout.LayoutParams loyaltyAlertTitleTextViewLayoutParams = (RelativeLayout.LayoutParams) loyaltyAlertTitleTextView.getLayoutParams();
        loyaltyAlertTitleTextViewLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        loyaltyAlertTitleTextView.setLayoutParams(loyaltyAlertTitleTextViewLayoutParams);

        RelativeLayout.LayoutParams couponAlertEditTextLayoutParams = (RelativeLayout.LayoutParams) couponAlertEditText.getLayoutParams();
        couponAlertEditTextLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        couponAlertEditText.setLayoutParams(couponAlertEditTextLayoutParams);
        // Bottom padding of 10 is in raw pixels, unlike the screen-scaled values around it.
        couponAlertEditText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams loyaltyAlertEditTextLayoutParams = (RelativeLayout.LayoutParams) loyaltyAlertEditText.getLayoutParams();
        loyaltyAlertEditTextLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        loyaltyAlertEditText.setLayoutParams(loyaltyAlertEditTextLayoutParams);
        loyaltyAlertEditText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams couponAlertRegCodeLayoutParams = (RelativeLayout.LayoutParams) couponAlertRegCode.getLayoutParams();
        couponAlertRegCodeLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        couponAlertRegCode.setLayoutParams(couponAlertRegCodeLayoutParams);
        couponAlertRegCode.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams loyaltyAlertRegCodeLayoutParams = (RelativeLayout.LayoutParams) loyaltyAlertRegCode.getLayoutParams();
        loyaltyAlertRegCodeLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), 0, 0);
        loyaltyAlertRegCode.setLayoutParams(loyaltyAlertRegCodeLayoutParams);
        loyaltyAlertRegCode.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams giftCardErrorTextLayoutParams = (RelativeLayout.LayoutParams) giftCardErrorText.getLayoutParams();
        giftCardErrorTextLayoutParams.setMargins(0, (0), 0, 0);
        giftCardErrorText.setLayoutParams(giftCardErrorTextLayoutParams);
        giftCardErrorText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams loyaltyErrorTextLayoutParams = (RelativeLayout.LayoutParams) loyaltyErrorText.getLayoutParams();
        loyaltyErrorTextLayoutParams.setMargins(0, (0), 0, 0);
        loyaltyErrorText.setLayoutParams(loyaltyErrorTextLayoutParams);
        loyaltyErrorText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams regCardErrorTextLayoutParams = (RelativeLayout.LayoutParams) regCardErrorText.getLayoutParams();
        regCardErrorTextLayoutParams.setMargins(0, (0), 0, 0);
        regCardErrorText.setLayoutParams(regCardErrorTextLayoutParams);
        regCardErrorText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams loyaltyRegCardErrorTextLayoutParams = (RelativeLayout.LayoutParams) loyaltyRegCardErrorText.getLayoutParams();
        loyaltyRegCardErrorTextLayoutParams.setMargins(0, (0), 0, 0);
        loyaltyRegCardErrorText.setLayoutParams(loyaltyRegCardErrorTextLayoutParams);
        loyaltyRegCardErrorText.setPadding((0), 0, recyclerViewLeftRightMargin, 10);

        RelativeLayout.LayoutParams couponAlertApplyTextViewLayoutParams = (RelativeLayout.LayoutParams) couponAlertApplyTextView.getLayoutParams();
        // Apply sits btnWidth from the left and Cancel btnWidth from the right. Both get the same
        // width, so the two buttons mirror each other.
        couponAlertApplyTextViewLayoutParams.setMargins(btnWidth, (couponAlertEditTextTopMargin * 2), 0, couponAlertTextViewTopMargin);
        couponAlertApplyTextViewLayoutParams.width = couponAlertApplyTextViewWidth;
        couponAlertApplyTextView.setLayoutParams(couponAlertApplyTextViewLayoutParams);
        couponAlertApplyTextView.setPadding((0), couponAlertApplyTextViewHeight, (0), couponAlertApplyTextViewHeight);

        RelativeLayout.LayoutParams couponAlertCancelTextViewLayoutParams = (RelativeLayout.LayoutParams) couponAlertCancelTextView.getLayoutParams();
        couponAlertCancelTextViewLayoutParams.setMargins(0, (couponAlertEditTextTopMargin * 2), btnWidth, couponAlertTextViewTopMargin);
        couponAlertCancelTextViewLayoutParams.width = couponAlertApplyTextViewWidth;
        couponAlertCancelTextView.setLayoutParams(couponAlertCancelTextViewLayoutParams);
        couponAlertCancelTextView.setPadding((0), couponAlertApplyTextViewHeight, (0), couponAlertApplyTextViewHeight);

        FrameLayout.LayoutParams deleteCouponAlertRelativeLayoutLayoutParams = (FrameLayout.LayoutParams) deleteCouponAlertRelativeLayout.getLayoutParams();
        deleteCouponAlertRelativeLayoutLayoutParams.setMargins((couponAlertRelativeLayoutLeftRightMargin), 0, (couponAlertRelativeLayoutLeftRightMargin), 0);
        deleteCouponAlertRelativeLayout.setLayoutParams(deleteCouponAlertRelativeLayoutLayoutParams);
        deleteCouponAlertRelativeLayout.setPadding((0), 0, (0), deleteCouponAlertDeleteLayout);

        RelativeLayout.LayoutParams deleteCouponAlertTitleLayoutLayoutParams = (RelativeLayout.LayoutParams) deleteCouponAlertTitleLayout.getLayoutParams();
        deleteCouponAlertTitleLayoutLayoutParams.setMargins((recyclerViewLeftRightMargin * 2), (deleteCouponAlertDeleteLayout), recyclerViewLeftRightMargin, (deleteCouponAlertDeleteLayout / 2));
        deleteCouponAlertTitleLayout.setLayoutParams(deleteCouponAlertTitleLayoutLayoutParams);

        LinearLayout.LayoutParams deleteCouponAlertCancelImageViewLayoutParams = (LinearLayout.LayoutParams) deleteCouponAlertCancelImageView.getLayoutParams();
        deleteCouponAlertCancelImageViewLayoutParams.width = deleteCouponAlertCancelImageViewHeightWidth;
        deleteCouponAlertCancelImageViewLayoutParams.height = deleteCouponAlertCancelImageViewHeightWidth;
        deleteCouponAlertCancelImageView.setLayoutParams(deleteCouponAlertCancelImageViewLayoutParams);

        // The local int declared above is also named deleteCouponAlertDeleteLayout and shadows the
        // field, so "this." is needed to reach the view.
        RelativeLayout.LayoutParams deleteCouponAlertDeleteLayoutLayoutParams = (RelativeLayout.LayoutParams) this.deleteCouponAlertDeleteLayout.getLayoutParams();
        deleteCouponAlertDeleteLayoutLayoutParams.setMargins((recyclerViewLeftRightMargin * 2), (deleteCouponAlertDeleteLayout), recyclerViewLeftRightMargin, (deleteCouponAlertDeleteLayout / 2));
        this.deleteCouponAlertDeleteLayout.setLayoutParams(deleteCouponAlertDeleteLayoutLayoutParams);

        LinearLayout.LayoutParams deleteCouponAlertDeleteImageViewLayoutParams = (LinearLayout.LayoutParams) deleteCouponAlertDeleteImageView.getLayoutParams();
        deleteCouponAlertDeleteImageViewLayoutParams.width = deleteCouponAlertCancelImageViewHeightWidth;
        deleteCouponAlertDeleteImageViewLayoutParams.height = deleteCouponAlertCancelImageViewHeightWidth;
        deleteCouponAlertDeleteImageView.setLayoutParams(deleteCouponAlertDeleteImageViewLayoutParams);


        RelativeLayout.LayoutParams continueButtonHeightLayoutParams = (RelativeLayout.LayoutParams) continueButton.getLayoutParams();
        continueButtonHeightLayoutParams.height = continueButtonHeight;
        continueButton.setLayoutParams(continueButtonHeightLayoutParams);

        // Intent data
        Intent data = getIntent();
        if (data != null) {
            payableTotal = data.getStringExtra(PAYABLE_TOTAL);
            // Stores the incoming payable amount in Utils so other screens can read it before any
            // recalculation here.
            Utils.savePayableValue(payableTotal);
            balancePayable = data.getStringExtra(TOTAL);
            couponLayout = data.getBooleanExtra(SHOW_COUPON_LAYOUT_ARG, false);
            store = (Store) data.getSerializableExtra(STORE_ARG);
            data.getStringExtra(GIFT_BALANCE_ARG);
            multiplePaymentDetails = data.getStringExtra("giftCardDetails");

            // The basket comes from the intent in the is_olo_configuration_enabled setup and from
            // local storage in the open-dining setup. If neither flag is set, basket stays null
            // here.
            if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                basket = (CreateBasket) data.getSerializableExtra(BASKET_ARG);
            } else if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                basket = Utils.retriveOpenDiningCreateBasket();
                // Runs before the adapter is created. The option list is still empty at this
                // point, so only the gift totals and multiplePaymentDetails are updated.
                // functionality() later leaves out pay-in-store and coupon because
                // isODGiftCardApplied is set.
                ApplyAutoGiftCard(basket);
            }
        }

        // Two columns with 30-pixel spacing, false for edge spacing. The adapter receives
        // paymentOptionInfoList by reference, which is why later rebuilds mutate that list.
        paymentOptionRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        paymentOptionGridAdapter = new PaymentOptionGridAdapter(this, width, height, paymentOptionInfoList);
        paymentOptionRecyclerView.setAdapter(paymentOptionGridAdapter);
        paymentOptionRecyclerView.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(this, 2);
        paymentOptionRecyclerView.setLayoutManager(gridLayoutManager);

        // Handles a tap on a grid tile. The tile's PaymentOptionInfo is carried in the view tag,
        // and its optionType picks the action.
        paymentOptionGridAdapter.setOnItemSelect(new PaymentOptionGridAdapter.OnItemSelect() {
            @Override
            public void onItem(View view, int selectedPosition) {

                // Records in preferences that a payment tile was chosen. The Continue handler
                // clears this for OD orders without a gift card.
                myPref.setBooleanValue("payment_type_selected", true);
                // Refreshes isUserInvalidTime in OD mode. An empty ETA or an order not for "later"
                // sets it true. A "later" order asks AppUtil.checkUserSelectInvalidTime with the
                // order date, ETA in 24-hour form, and the ASAP lead time.
                if (isODEnabled) {
                    if (!TextUtils.isEmpty(basket.getEta())) {
                        String orderdate = basket.getOrderDate() + " " + AppUtil.twelvetotwentyfourformat(basket.getEta());

                        if (basket.getOrderingFor().equalsIgnoreCase("later")) {
                            isUserInvalidTime = AppUtil.checkUserSelectInvalidTime(orderdate, basket.getAsap_lead_time());
                        } else {
                            isUserInvalidTime = true;
                        }
                    } else {
                        isUserInvalidTime = true;
                    }
                }
                // Tiles without a PaymentOptionInfo tag are ignored.
                if (view.getTag() instanceof PaymentOptionInfo) {
                    PaymentOptionInfo paymentOptionInfo = (PaymentOptionInfo) view.getTag();
                    String optionType = paymentOptionInfo.getOptionType();

                    switch (optionType) {
                        // Credit card saves the basket total as balance payable, marks "cc", and
                        // opens card entry with the tile's id. That id is the billing scheme id
                        // when options were fetched, and 1 in OD mode.
                        case CREDIT_CARD:
                            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.payment_option_action), CREDIT_CARD);
                            Utils.saveBalancePayable(String.valueOf(basket.getTotal()));
                            myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "cc");
                            showCardDetailsScreen(paymentOptionInfo.getId());
                            break;
                        // Pay in store saves the basket total and marks "pip".
                        // showPlaceOrderScreen then builds the cash entry and routes onward. JSON
                        // errors from building it are only logged.
                        case PAY_IN_STORE:
                            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.payment_option_action), GIFT_CARD);
                            try {
                                Utils.saveBalancePayable(String.valueOf(basket.getTotal()));
                                myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "pip");
                                showPlaceOrderScreen();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // In OD mode the gift tile opens the remove overlay when a gift card is
                        // already applied, and the entry overlay otherwise. Outside OD mode it
                        // opens GiftCardActivity instead.
                        case GIFT_CARD:
                            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.payment_option_action), GIFT_CARD);
                            if (isODEnabled) {
                                myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "gc");
                                isODGiftCardClicked = true;
                                if (isODGiftCardApplied) {
                                    deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                                    deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                } else {
                                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                    couponAlertLayout.setVisibility(View.VISIBLE);
                                }

                                // Resets and retitles the overlay fields for gift-card entry after
                                // the overlay is made visible.
                                setCouponAlertText(GIFT_CARD);
                            } else {
                                showGiftCardDetails();
                            }
                            break;
                        // Coupons are refused while rewards are applied. Otherwise a coupon
                        // already worth more than zero opens the remove overlay and none opens the
                        // entry overlay. In OD mode isODGiftCardClicked is cleared first so Apply
                        // and Delete act on coupons.
                        case COUPON:
                            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.may_we_suggest_continue_action), COUPON);
                            if (isODEnabled) {
                                isODGiftCardClicked = false;
                                myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "");
                            }
                            if (basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty()) {
                                Toast.makeText(PaymentOptionActivity.this, "You can apply either Coupon or Reward", Toast.LENGTH_SHORT).show();
                            } else {
                                if (couponTotal == null) {
                                    couponTotal = 0.0;
                                }
                                if (couponTotal > 0) {
                                    deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                                    deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

                                } else {
                                    // Moves accessibility focus to the coupon title and announces
                                    // it, so screen-reader users land in the overlay that just
                                    // opened.
                                    couponAlertTitleTextView.requestFocus();
                                    couponAlertTitleTextView.announceForAccessibility(PaymentOptionActivity.this.getResources().getString(R.string.basket_coupon_title_text));
                                    couponAlertTitleTextView.setFocusable(true);
                                    couponAlertTitleTextView.setFocusableInTouchMode(true);
                                    couponAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                    couponAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                    couponAlertLayout.setVisibility(View.VISIBLE);
                                }
                                setCouponAlertText(COUPON); // Setting UI toggle Coupon or GiftCard
                            }
                            break;
                        default:
                    }


                }
            }
        });

    }

    /**
     * Shows the lead-time validation alert. OK closes it and also dismisses any progress dialog.
     */
    private void showUserInvalidTimeAlert() {
        CustomDialogModal.newInstance(PaymentOptionActivity.this, getResources().getString(R.string.open_dining_lead_time_validation_message), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int buttonId, Dialog d, String text) {
                if (buttonId == com.jalvivio.client.android.app.R.id.okButton) {
                    d.dismiss();
                    dismissProgressBar();
                }

            }
        });
    }

    /**
     * Null category or action fall back to "clicked" and "label" before being passed on with the
     * fixed value 3.
     */
    public void setEventTracking(String category, String action) {
        String eventCategory = category == null ? "clicked" : category;
        String eventAction = action == null ? "label" : action;
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, eventCategory, eventAction);
    }

    /**
     * Wires the header and overlay buttons to onClick. Each text field's watcher hides its own
     * error line as soon as its text changes. Continue is wired separately in
     * updatePayableTotalUI.
     */
    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        couponAlertCancelTextView.setOnClickListener(this);
        couponAlertApplyTextView.setOnClickListener(this);
        deleteCouponAlertCancelImageView.setOnClickListener(this);
        deleteCouponAlertDeleteImageView.setOnClickListener(this);

        couponAlertEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                giftCardErrorText.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        loyaltyAlertEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                loyaltyErrorText.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        couponAlertRegCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                regCardErrorText.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        loyaltyAlertRegCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                loyaltyRegCardErrorText.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Rebuilds the summary and the option grid from the current basket. It picks the gift balance,
     * works out the coupon and automatic discounts, and shows or hides the coupon, gift and
     * balance rows. It then computes the payable total and fills options from the server (non-OD)
     * or from basket.getAcceptsPayment() (OD).
     */
    private void functionality() {
        paymentOptionInfoList.clear();
        getIntent();
        // Gift balance source in order: the saved balance in OD mode, then a selected gift card
        // amount, then 0. When it is 0, multiplePaymentDetails is cleared so later routing treats
        // the order as having no gift card.
        if (isODEnabled && !TextUtils.isEmpty(Utils.getGiftBalance())) {
            giftBalance = Double.parseDouble(Utils.getGiftBalance());
        } else {
            if (Utils.isSelectedGiftCardAmountAvailable()) {
                giftBalance = Double.parseDouble(Utils.getSelectedGiftCardAmount());
            } else {
                giftBalance = 0.0;
                multiplePaymentDetails = null;
                if (isODEnabled) {
                    preferencesManager.setStringValue("multiplePaymentDetails", "");
                }
            }
        }

        // Saved back as a raw double string, such as "12.5", which giftCalculation parses again.
        Utils.saveGiftBalance("" + giftBalance);
        Log.d(TAG, " The gift balance value is: " + giftBalance);
        // total keeps its previous value when the basket total is missing or the literal "null".
        if (basket != null && basket.getTotal() != null && !basket.getTotal().equalsIgnoreCase("null")) {
            total = basket.getTotal();
        }

        if (isODEnabled) {
            List<Coupon> appliedCoupon = new ArrayList<>();

            if (basket != null) {
                appliedCoupon = basket.getCoupons();
            }
            if (appliedCoupon != null && appliedCoupon.size() > 0) {
                boolean isStoreDiscount = false;
                int discountPosition = 0;
                // Finds the first coupon that is not a store discount. Example: [store, user 5.0,
                // store] stops at index 1 with isStoreDiscount false. If every coupon is a store
                // discount, the flag ends true and none is used; automaticDiscount handles those.
                for (int couponPos = 0; couponPos < appliedCoupon.size(); couponPos++) {
                    Coupon coupon = appliedCoupon.get(couponPos);
                    if (coupon.isStoreDiscount()) {
                        isStoreDiscount = true;
                    } else {
                        isStoreDiscount = false;
                        discountPosition = couponPos;
                        break;
                    }
                }
                if (!isStoreDiscount) {

                    // The chosen coupon's discount becomes couponDiscountt unless its string form
                    // is "0".
                    if (!TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && String.valueOf(appliedCoupon.get(discountPosition).getDiscount()) != null && !String.valueOf(appliedCoupon.get(discountPosition).getDiscount()).equalsIgnoreCase("0")) {
                        couponDiscountt = String.valueOf(appliedCoupon.get(discountPosition).getDiscount());
                    }

                    if (!TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && basket != null && String.valueOf(appliedCoupon.get(discountPosition).getDiscount()) != null) {
                        // couponLayout becomes true only when the chosen coupon's discount is
                        // above zero.
                        couponLayout = !TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && !String.valueOf(appliedCoupon.get(discountPosition).getDiscount()).equalsIgnoreCase("null") && appliedCoupon.get(discountPosition).getDiscount() > 0;
                    }
                }
            }
        } else {
            // Outside OD mode, basket.getDiscount() alone supplies both the discount text and the
            // couponLayout flag, which requires a value above zero.
            if (!TextUtils.isEmpty(basket.getDiscount())) {
                if (basket != null && basket.getDiscount() != null) {
                    couponDiscountt = basket.getDiscount();
                }

            }
            if (!TextUtils.isEmpty(basket.getDiscount())) {
                if (basket != null && basket.getDiscount() != null) {
                    couponLayout = !TextUtils.isEmpty(basket.getDiscount()) && !basket.getDiscount().equalsIgnoreCase("null") && Double.parseDouble(basket.getDiscount()) > 0;
                }
            }
        }
        // Runs before couponDiscountt is read below, so the "autoDiscount" flag and
        // autoDiscountValueTotal already match this basket.
        automaticDiscount();
        if (!TextUtils.isEmpty(couponDiscountt) && !couponDiscountt.equalsIgnoreCase("0")) {


            couponValueLayout.setVisibility(View.VISIBLE);
            couponTotal = Double.parseDouble(couponDiscountt);
            // With automatic discounts present, the row shows coupon plus automatic total.
            // Example: coupon 3.00 and automatic 4.25 show "-" followed by the formatted 7.25.
            if (myPref.getBooleanValue("autoDiscount")) {
                Double cTotal = couponTotal;
                Double aTotal = Double.parseDouble(autoDiscountValueTotal);
                Double f = cTotal + aTotal;

                String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                SpannableString spanString = new SpannableString(yourString);
                // Shrinks characters 15 up to 51 of the resource string to 80% size. The string
                // must be at least 51 characters long or setSpan throws.
                spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                couponTextView.setText(spanString);
                valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(f + "")));
            } else {
                couponTextView.setText(getResources().getString(R.string.discount_text));
                valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(couponDiscountt + "")));
            }

            AppUtil.setADALabelWithRoleAndHeading(couponValueLayout, couponTextView.getText().toString() + " Minus " + valueCouponTotalTextView.getText().toString(), "", false);

            balancePayableLayout.setVisibility(View.VISIBLE);
            // Balance payable shows and saves the basket total, which already has the discount
            // taken off.
            valueBalancePayableTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(total + "")));
            Utils.saveBalancePayable(total);
            Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, valueCouponTotalTextView);

            AppUtil.setADALabelWithRoleAndHeading(balancePayableLayout, balancePayableTextView.getText().toString() + " " + valueBalancePayableTextView.getText().toString(), "", false);
        }


        // While the coupon row is visible, the gift row shows only the gift balance. Otherwise,
        // with automatic discounts, it shows gift plus automatic total and giftBalance itself
        // grows by that amount.
        if (couponValueLayout.getVisibility() == View.VISIBLE) {
            giftValueTextView.setText(getResources().getString(R.string.gift_text));
            valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftBalance + "")));
        } else {
            if (myPref.getBooleanValue("autoDiscount")) {
                double aTotal = Double.parseDouble(autoDiscountValueTotal);
                giftBalance = giftBalance + aTotal;

                String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text_gift_card);
                SpannableString spanString = new SpannableString(yourString);
                spanString.setSpan(new RelativeSizeSpan(0.8f), 16, 52, 0);
                giftValueTextView.setText(spanString);
                valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftBalance + "")));
            } else {
                giftValueTextView.setText(getResources().getString(R.string.gift_text));
                valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftBalance + "")));
            }
        }

        // Only OD mode marks a gift card as applied, which later removes pay-in-store and coupon
        // tiles.
        if (isODEnabled && giftBalance > 0) {
            isODGiftCardApplied = true;
        } else {
            isODGiftCardApplied = false;
        }
        // With a gift balance, giftCalculation caps it at the basket total and fills the balance
        // row. Without one, the gift row hides, and outside OD mode so does the balance row when
        // the basket coupon discount is zero.
        if (giftBalance > 0) {
            double totalValue = 0;
            if (basket != null && !TextUtils.isEmpty(basket.getTotal())) {
                totalValue = Double.parseDouble(basket.getTotal());
            }
            giftCalculation(totalValue);
        } else {

            giftValueLayout.setVisibility(View.GONE);
            if (!isODEnabled && Double.parseDouble(basket.getCouponDiscount()) == 0) {
                balancePayableLayout.setVisibility(View.GONE);
            }
        }

        // Also rebinds Continue, which captures the balance payable saved by the steps above.
        updatePayableTotalUI(basket);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, continueButton);

        basketId = getBasketId();
        // Outside OD mode options come from the billing-schemes request. It is skipped while
        // Utils.isNeedToRefreshPaymentOptionScreen() is true, and getBasketListResponse issues it
        // after the fresh basket arrives.
        if (!getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            if (!Utils.isNeedToRefreshPaymentOptionScreen()) {
                fetchGetPaymentOptionRequest();
            }
        } else {
            paymentOptionInfoList.clear();
            // OD tiles are built from the basket's payment codes plus a coupon tile. If there are
            // no codes and no coupon support, a popup says no payment option is available.
            if ((basket.getAcceptsPayment() != null && basket.getAcceptsPayment().size() > 0) || (restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons())) {
                if (basket.getAcceptsPayment() != null && basket.getAcceptsPayment().size() > 0) {
                    for (int i = 0; i < basket.getAcceptsPayment().size(); i++) {
                        // Maps "pip" to pay in store (id 0), "cc" to credit card (id 1) and "gc"
                        // to gift card (id 2). The gift label depends on the loyalty-card resource
                        // flag. Pay in store is left out while an OD gift card is applied.
                        if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("pip")) {
                            if (!isODEnabled || !isODGiftCardApplied) {
                                paymentOptionInfoList.add(new PaymentOptionInfo(0, R.drawable.payment_cash, getString(R.string.cash_type_text), PaymentOptionActivity.PAY_IN_STORE));
                            }
                        } else if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("cc")) {
                            paymentOptionInfoList.add(new PaymentOptionInfo(1, R.drawable.payment_credit_debit_icon, getString(R.string.credit_card_type_text), PaymentOptionActivity.CREDIT_CARD));
                        } else if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("gc")) {
                            if (isODEnabled) {
                                if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                                    paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_loyalty_type_text), PaymentOptionActivity.GIFT_CARD));
                                } else {
                                    paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                                }
                            } else {
                                paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                            }
                        }
                    }
                }
                // The coupon tile uses id 0 and is left out while an OD gift card is applied.
                if (restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons()) {
                    if (!isODEnabled || !isODGiftCardApplied) {
                        paymentOptionInfoList.add(new PaymentOptionInfo(0, R.drawable.payment_coupon_icon, getString(R.string.coupon_type_text), PaymentOptionActivity.COUPON));
                    }

                }
                paymentOptionGridAdapter.notifyDataSetChanged();
            } else {
                noPaymentPopup();
            }

        }
        // Runs last because its margin depends on the coupon and balance row visibility set above.
        updatePayableUI();
    }

    /**
     * Alert shown when the OD basket offers no payment method. OK only closes it.
     */
    private void noPaymentPopup() {
        CustomDialogModal.newInstance(PaymentOptionActivity.this, getResources().getString(R.string.od_no_payment_option_alert_message), getResources().getString(R.string.od_no_payment_option_alert_button), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int idButton, Dialog dialog, String text) {
                if (idButton == com.jalvivio.client.android.app.R.id.okButton) {
                    dialog.dismiss();
                }
            }
        });
    }

    void automaticDiscount() {
        if (isODEnabled) {
            List<ItemDiscount> discountList1 = new ArrayList<>();
            List<ItemDiscount> discountList2 = new ArrayList<>();
            if (basket.getCoupons() != null && basket.getCoupons().size() > 0) {
                for (int i = 0; i < basket.getCoupons().size(); i++) {
                    if (basket.getCoupons().get(i).isStoreDiscount() && basket.getCoupons().get(i).isItemLevel() == false) {
                        ItemDiscount discount = new ItemDiscount();
                        discount.setCouponName(basket.getCoupons().get(i).getName());
                        discount.setDiscount(basket.getCoupons().get(i).getDiscount());
                        discountList2.add(discount);
                    }
                }
            }

            if (basket.getCoupons() != null && basket.getCoupons().size() > 0) {
                for (int i = 0; i < basket.getCoupons().size(); i++) {
                    if (basket.getCoupons().get(i).isStoreDiscount() && basket.getCoupons().get(i).isItemLevel() == true) {
                        if (basket.getCoupons().get(i).getItemizedDiscounts() != null) {
                            if (basket.getCoupons().get(i).getItemizedDiscounts().size() > 0) {
                                for (int y = 0; y < basket.getCoupons().get(i).getItemizedDiscounts().size(); y++) {
                                    ItemDiscount discount = new ItemDiscount();
                                    discount.setCouponName(basket.getCoupons().get(i).getName());
                                    discount.setId(basket.getCoupons().get(i).getItemizedDiscounts().get(y).getId());
                                    discount.setMenuItem(basket.getCoupons().get(i).getItemizedDiscounts().get(y).getMenuItem());
                                    discount.setDiscount(basket.getCoupons().get(i).getItemizedDiscounts().get(y).getDiscount());
                                    discount.setQuantity(basket.getCoupons().get(i).getItemizedDiscounts().get(y).getQuantity());
                                    discountList1.add(discount);
                                }
                            }
                        }
                    }
                }
            }


            // Order-level entries are appended after the item-level ones. Only the total is used,
            // so the order does not change the result.
            discountList1.addAll(discountList2);
            if (discountList1.size() > 0) {
                myPref.setBooleanValue("autoDiscount", true);
                couponValueLayout.setVisibility(View.VISIBLE);
                balancePayableLayout.setVisibility(View.VISIBLE);

                String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                SpannableString spanString = new SpannableString(yourString);
                spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                couponTextView.setText(spanString);
                valueBalancePayableTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(total + "")));

                double autoDiscountTotal = 0;
                for (int coup = 0; coup < discountList1.size(); coup++) {
                    autoDiscountTotal = autoDiscountTotal + discountList1.get(coup).getDiscount();
                }
                // A US locale keeps "." as the decimal mark, so Double.parseDouble can read
                // autoDiscountValueTotal back elsewhere.
                DecimalFormat decim = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                valueCouponTotalTextView.setText("-$ " + decim.format(autoDiscountTotal));

                autoDiscountValueTotal = decim.format(autoDiscountTotal);
            } else {
                myPref.setBooleanValue("autoDiscount", false);
                couponValueLayout.setVisibility(View.GONE);
                balancePayableLayout.setVisibility(View.GONE);
            }
        }
        // Refreshes the row's spoken label in every mode, even when the row is hidden.
        AppUtil.setADALabelWithRoleAndHeading(couponValueLayout, couponTextView.getText().toString() + " Minus " + valueCouponTotalTextView.getText().toString(), "", false);
    }

    /**
     * Returns 0 for null or unparseable text, because NumberFormatException and
     * NullPointerException are both caught. Used for the tip.
     */
    private double parseDouble(String discount) {
        double discountValue = 0;
        try {
            discountValue = Double.parseDouble(discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discountValue;
    }

    /**
     * Computes the payable total as subtotal + hand-off charge + taxes + tip, minus applied
     * rewards in OD mode, and shows it. It then sets Continue's visibility and click handler.
     * Example: 10.00 + 1.50 + 0.90 tax + 2.00 tip − 3.00 rewards = 11.40.
     */
    private void updatePayableTotalUI(final CreateBasket basket) {
        double saleTax = 0;
        double taxTotal = 0;
        double taxes = 0;
        if (basket != null) {
            if (isODEnabled) {

                // OD taxes are the basket sales tax plus every tax amount whose text is not empty
                // or the literal "null".
                if (basket.getSalesTax() != null && !basket.getSalesTax().isEmpty()) {
                    saleTax = Double.parseDouble(basket.getSalesTax());
                    taxTotal = taxTotal + saleTax;
                }
                if (basket.getTaxes() != null && !basket.getTaxes().isEmpty()) {
                    for (Tax tax : basket.getTaxes()) {
                        if (!TextUtils.isEmpty(tax.getAmount()) && !tax.getAmount().equalsIgnoreCase("null")) {
                            taxes = Double.parseDouble(tax.getAmount());
                            taxTotal = taxTotal + taxes;
                        }

                    }
                }
            } else {
                // Outside OD mode only entries whose label contains "Tax" count, and their
                // getTax() value is used.
                if (basket.getTaxes() != null && !basket.getTaxes().isEmpty()) {
                    for (Tax tax : basket.getTaxes()) {
                        if (!TextUtils.isEmpty(tax.getTax()) && !tax.getTax().equalsIgnoreCase("null") && !TextUtils.isEmpty(tax.getLabel()) && tax.getLabel().contains("Tax")) {
                            taxes = Double.parseDouble(tax.getTax());
                            taxTotal = taxTotal + taxes;
                        }

                    }
                }
            }
        }

        double subTotal = (basket != null && !TextUtils.isEmpty(basket.getSubTotal()) && !basket.getSubTotal().equalsIgnoreCase("null")) ? Double.parseDouble(basket.getSubTotal()) : 0;

        double customerHandOffCharge = (basket != null && !TextUtils.isEmpty(basket.getCustomerHandOffCharge()) && !basket.getCustomerHandOffCharge().equalsIgnoreCase("null")) ? Double.parseDouble(basket.getCustomerHandOffCharge()) : 0;

        double payableTotal;
        payableTotal = subTotal + customerHandOffCharge + taxTotal;

        // A tip of "0" or "0.0" adds nothing. Other text goes through parseDouble, so a malformed
        // tip counts as 0.
        if (basket != null && !TextUtils.isEmpty(basket.getTip()) && !basket.getTip().equalsIgnoreCase("0") && !basket.getTip().equalsIgnoreCase("0.0")) {
            payableTotal = payableTotal + parseDouble(basket.getTip());
        }

        if (isODEnabled) {
            List<RewardItem> rewardItems = null;
            if (basket != null) {
                rewardItems = basket.getAppliedRewards();
            }
            double rewardValue = 0;
            if (rewardItems != null && rewardItems.size() > 0) {
                for (int rew = 0; rew < rewardItems.size(); rew++) {
                    rewardValue = rewardValue + rewardItems.get(rew).getAmount();
                }
            }

            if (rewardValue > 0) {
                payableTotal = payableTotal - rewardValue;
            }
        }

        Log.d(TAG, " payableTotal: " + payableTotal);

        // A coupon discount forces the balance row visible, whatever earlier steps decided.
        if (!TextUtils.isEmpty(couponDiscountt) && !couponDiscountt.equalsIgnoreCase("0")) {
            balancePayableLayout.setVisibility(View.VISIBLE);
        }

        valuePayableTotalTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(payableTotal + "")));

        AppUtil.setADALabelWithRoleAndHeading(payableTotalLayout, payableTotalTextView.getText().toString() + " " + valuePayableTotalTextView.getText().toString(), "", false);

        // Balance payable saved by earlier steps. It is captured as final for the click handler,
        // so Continue uses the value present when this method last ran.
        String balanceValue = Utils.getBalancePayable();
        final double balancePayable;
        if (!TextUtils.isEmpty(balanceValue) && !balanceValue.equalsIgnoreCase("null")) {
            balancePayable = Double.valueOf(balanceValue);
        } else {
            balancePayable = 0;
        }

        Log.d(TAG, " valueBalancePayableTextView: " + valuePayableTotalTextView.getText().toString());

        // Continue shows only when the payable text equals EMPTY_VALUE, or the visible balance
        // text does. Example: payable "$ 20.00" with a gift card covering it and balance "$ 0.00"
        // shows the button. A balance of "$ 5.00" hides it, so a payment tile must be chosen.
        if (!valuePayableTotalTextView.getText().toString().equalsIgnoreCase(PaymentOptionActivity.EMPTY_VALUE) && !(valueBalancePayableTextView.getVisibility() == View.VISIBLE && valueBalancePayableTextView.getText().toString().equalsIgnoreCase(PaymentOptionActivity.EMPTY_VALUE))) {
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }

        final double finalBalancePayable = balancePayable;
        // Each call replaces the previous listener, so the handler captures the latest basket and
        // balance.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.payment_option_action), continueButton.getText().toString());
                // Re-runs the same lead-time check as the tile handler before continuing.
                if (isODEnabled) {
                    if (basket.getEta() != null && !basket.getEta().equals("")) {
                        String orderdate = basket.getOrderDate() + " " + AppUtil.twelvetotwentyfourformat(basket.getEta());

                        if (basket.getOrderingFor().equalsIgnoreCase("later")) {
                            isUserInvalidTime = AppUtil.checkUserSelectInvalidTime(orderdate, basket.getAsap_lead_time());
                        } else {
                            isUserInvalidTime = true;
                        }
                    } else {
                        isUserInvalidTime = true;
                    }
                }
                try {
                    // Clears the tile-selected preference for OD orders without an applied gift
                    // card.
                    if (isODEnabled && !isODGiftCardApplied) {
                        myPref.setBooleanValue("payment_type_selected", false);
                    }

                    // A non-zero balance first reloads multiplePaymentDetails from
                    // Utils.getGiftCardDetails(), then both paths continue the same way.
                    if (finalBalancePayable == 0) {
                        showPlaceOrderScreenContinueActionButton();
                    } else {
                        multiplePaymentDetails = Utils.getGiftCardDetails();
                        showPlaceOrderScreenContinueActionButton();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caps the gift card at the order total and shows the remainder as balance payable. Example:
     * total 20.00 and gift 25.00 apply 20.00 and leave 0.00. Gift 5.00 leaves 15.00, saved in
     * balancePayableTotalValue and Utils. It reads giftBalance to decide but takes the amount from
     * Utils.getGiftBalance(), so callers set both first.
     */
    private void giftCalculation(double totalValue) {
        isGiftCardId();
        isGiftCardId().booleanValue();

        try {
            double giftCard = 0;
            double tp = 0;
            if (!TextUtils.isEmpty(Utils.getGiftBalance())) {
                giftCard = Double.parseDouble(Utils.getGiftBalance());
            }
            Log.d(TAG, " The balance value: " + valueBalancePayableTextView.getText().toString().trim());
            if (giftBalance > 0) {
                giftValueLayout.setVisibility(View.VISIBLE);
                balancePayableLayout.setVisibility(View.VISIBLE);
                // A gift card worth more than the order pays only the order total.
                if (giftCard > totalValue) {
                    giftCard = totalValue;
                }

                if (couponValueLayout.getVisibility() == View.VISIBLE) {
                    giftValueTextView.setText(getResources().getString(R.string.gift_text));
                    valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftCard + "")));
                } else {
                    // With automatic discounts and no coupon row, the gift row shows gift plus
                    // automatic total, while the remainder below uses the gift alone.
                    if (myPref.getBooleanValue("autoDiscount")) {
                        double aTotal = Double.parseDouble(autoDiscountValueTotal);
                        double giftCardDisplay = giftCard + aTotal;
                        String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text_gift_card);
                        SpannableString spanString = new SpannableString(yourString);
                        spanString.setSpan(new RelativeSizeSpan(0.8f), 16, 52, 0);
                        giftValueTextView.setText(spanString);
                        valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftCardDisplay + "")));
                    } else {
                        giftValueTextView.setText(getResources().getString(R.string.gift_text));
                        valueGiftTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(giftCard + "")));
                    }
                }

                tp = totalValue - giftCard;
                balancePayableTotalValue = tp;
                // Balance payable is saved as two-decimal text, while the payable value is saved
                // as a raw double string such as "15.0".
                Utils.saveBalancePayable(Utils.convertToTwoDecimal(tp));
                valueBalancePayableTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(tp + "")));
                Utils.savePayableValue("" + tp);
                Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, valueGiftTotalTextView, valuePayableTotalTextView);
            } else {
                // Without a gift balance in OD mode, the balance row stays visible only while
                // automatic discounts exist and the coupon row is hidden. Its text shows the full
                // total.
                giftValueLayout.setVisibility(View.GONE);
                if (isODEnabled) {
                    if (couponValueLayout.getVisibility() == View.GONE) {
                        if (myPref.getBooleanValue("autoDiscount")) {
                            balancePayableLayout.setVisibility(View.VISIBLE);
                        } else {
                            balancePayableLayout.setVisibility(View.GONE);
                        }
                    }
                    valueBalancePayableTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(totalValue + "")));
                }
            }
            payableTotalLayout.setVisibility(View.VISIBLE);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
    }

    /**
     * True when no card id is saved under CARD_ID.
     */
    public Boolean isGiftCardId() {
        return TextUtils.isEmpty(preferencesManager.getStringValue(CARD_ID));
    }

    /**
     * Validates the overlay input and sends the matching request. Gift-card and loyalty codes go
     * to the gift-card add call, and coupons go to the coupon call. In OD mode, with a card number
     * on AppUtil.sPxAPI, the call is deferred behind an authorization grant and recorded in
     * CURRENT_API_CALL.
     */
    public void setCouponCode() {

        // Three shapes of input. Loyalty-card variant with the gift tile uses two fields. Loyalty
        // variant with the coupon tile uses one field. Variant off uses one field.
        if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {

            if (isODGiftCardClicked) {
                String code = couponAlertEditText.getText().toString().trim();
                String loyaltycode = loyaltyAlertEditText.getText().toString().trim();
                // Exactly one of the gift and loyalty fields must be filled: both empty or both
                // filled only shows a toast. Example: gift empty and loyalty "L1" sends "L1" as a
                // loyalty code.
                if (code.equalsIgnoreCase("") && loyaltycode.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.loyalty_gift_card_no_value), Toast.LENGTH_SHORT).show();
                } else if (!(code == null || code.length() <= 0) && !(loyaltycode == null || loyaltycode.length() <= 0)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.loyalty_gift_card_both_value), Toast.LENGTH_SHORT).show();
                } else {
                    if (code == null || code.length() <= 0) {
                        code = null;
                    } else {
                        isGiftCardClicked = true;
                        isLoyaltyCardClicked = false;
                    }

                    if (loyaltycode == null || loyaltycode.length() <= 0) {
                    } else {
                        isGiftCardClicked = false;
                        isLoyaltyCardClicked = true;
                        code = loyaltycode;
                    }

                    if (code == null || code.length() <= 0) {
                    } else {
                        if (Utils.isNetworkAvailable(this)) {
                            if (isODEnabled) {
                                if (isODGiftCardClicked) {
                                    if (isGiftCardClicked) {
                                        String regCode = "";
                                        // The reg-code field is visible only after the server has
                                        // asked for one. An empty field shows an error and returns
                                        // with the overlay still open. A filled field keeps the
                                        // overlay open during the request, and a hidden field
                                        // closes it.
                                        if (couponAlertRegCode != null && couponAlertRegCode.getVisibility() == View.VISIBLE) {
                                            regCode = couponAlertRegCode.getText().toString().trim();
                                            if (TextUtils.isEmpty(regCode)) {

                                                regCardErrorText.setText(this.getString(R.string.reg_code_empty_text));
                                                regCardErrorText.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
                                                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                                couponAlertLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            couponAlertLayout.setVisibility(View.GONE);
                                        }
                                        createProgressBar();
                                        if (isODGiftCardClicked) {
                                            // Remembers the code as the card number to pass on and
                                            // marks the gift add as the call to replay.
                                            getGiftCardSuffixValue = code;
                                            CURRENT_API_CALL = "post_od_add_gift_card_tag";
                                        }
                                        // With a card number present, an authorization grant is
                                        // requested first, and its reply replays CURRENT_API_CALL.
                                        // Without one, the gift add is sent at once.
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                        } else {
                                            if (isODGiftCardClicked) {
                                                apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), regCode);
                                            }
                                        }
                                    } else if (isLoyaltyCardClicked) {
                                        String regCode = "";
                                        if (loyaltyAlertRegCode != null && loyaltyAlertRegCode.getVisibility() == View.VISIBLE) {
                                            regCode = loyaltyAlertRegCode.getText().toString().trim();
                                            if (TextUtils.isEmpty(regCode)) {
                                                loyaltyRegCardErrorText.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
                                                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                                couponAlertLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            couponAlertLayout.setVisibility(View.GONE);
                                        }
                                        createProgressBar();
                                        if (isODGiftCardClicked) {
                                            getGiftCardSuffixValue = code;
                                            CURRENT_API_CALL = "post_od_add_gift_card_tag";
                                        }
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                        } else {
                                            if (isODGiftCardClicked) {
                                                apiService.makeAddGiftCardOpenDining(getBasketId(), loyaltyAlertEditText.getText().toString(), regCode);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                String code = couponAlertEditText.getText().toString().trim();
                if (code == null || code.length() <= 0) {
                    // An empty field shows the gift-card error line in the OD gift flow, and a
                    // toast otherwise.
                    if (isODEnabled && isODGiftCardClicked) {
                        giftCardErrorText.setText(getString(R.string.gift_Card_empty_text));
                        giftCardErrorText.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.coupon_empty_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Utils.isNetworkAvailable(this)) {
                        if (isODEnabled) {
                            if (isODGiftCardClicked) {
                                String regCode = "";
                                if (couponAlertRegCode != null && couponAlertRegCode.getVisibility() == View.VISIBLE) {
                                    regCode = couponAlertRegCode.getText().toString().trim();
                                    if (TextUtils.isEmpty(regCode)) {

                                        regCardErrorText.setText(this.getString(R.string.reg_code_empty_text));
                                        regCardErrorText.setVisibility(View.VISIBLE);
                                        return;
                                    } else {
                                        couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                        couponAlertLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    couponAlertLayout.setVisibility(View.GONE);
                                }
                                createProgressBar();
                                if (isODGiftCardClicked) {
                                    getGiftCardSuffixValue = code;
                                    CURRENT_API_CALL = "post_od_add_gift_card_tag";
                                } else {
                                    CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                                }
                                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                } else {
                                    if (isODGiftCardClicked) {
                                        apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), regCode);
                                    } else {
                                        apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                                    }
                                }
                            } else {
                                couponAlertLayout.setVisibility(View.GONE);
                                createProgressBar();
                                if (isODGiftCardClicked) {
                                    getGiftCardSuffixValue = code;
                                    CURRENT_API_CALL = "post_od_add_gift_card_tag";
                                } else {
                                    CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                                }
                                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                } else {
                                    if (isODGiftCardClicked) {
                                        apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), "");
                                    } else {
                                        apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                                    }
                                }
                            }

                        } else {
                            // Outside OD mode the coupon is applied directly with the basketId
                            // field, and the reply arrives as put_apply_coupon_tag.
                            createProgressBar();
                            apiService.makeApplyCouponRequest(basketId, code);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } else {
            String code = couponAlertEditText.getText().toString().trim();
            if (code == null || code.length() <= 0) {
                if (isODEnabled && isODGiftCardClicked) {
                    giftCardErrorText.setText(getString(R.string.gift_Card_empty_text));
                    giftCardErrorText.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.coupon_empty_text), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (Utils.isNetworkAvailable(this)) {
                    if (isODEnabled) {
                        if (isODGiftCardClicked) {
                            String regCode = "";
                            if (couponAlertRegCode != null && couponAlertRegCode.getVisibility() == View.VISIBLE) {
                                regCode = couponAlertRegCode.getText().toString().trim();
                                if (TextUtils.isEmpty(regCode)) {

                                    regCardErrorText.setText(this.getString(R.string.reg_code_empty_text));
                                    regCardErrorText.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                    couponAlertLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                couponAlertLayout.setVisibility(View.GONE);
                            }
                            createProgressBar();
                            if (isODGiftCardClicked) {
                                getGiftCardSuffixValue = code;
                                CURRENT_API_CALL = "post_od_add_gift_card_tag";
                            } else {
                                CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                            }
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                            } else {
                                if (isODGiftCardClicked) {
                                    apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), regCode);
                                } else {
                                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                                }
                            }
                        } else {
                            couponAlertLayout.setVisibility(View.GONE);
                            createProgressBar();
                            CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                            } else {
                                apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                            }
                        }

                    } else {
                        createProgressBar();
                        apiService.makeApplyCouponRequest(basketId, code);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Removes whatever the delete overlay refers to. In OD mode that is an applied gift card
     * (reset) or the first coupon that is not a store discount. Outside OD mode it is the applied
     * coupon. The progress bar is shown before any request and is dismissed by the response
     * handlers.
     */
    private void makeDeleteAppliedCoupon() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            if (isODEnabled) {
                if (isODGiftCardClicked && isODGiftCardApplied) {
                    // Only the grant path records CURRENT_API_CALL. Without a card number the
                    // reset goes out directly.
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_od_reset_gift_card_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        apiService.makeResetGiftCardOpenDining(getBasketId());
                    }
                } else if (basket.getCoupons() != null && basket.getCoupons().size() > 0) {

                    // Removes only the first non-store coupon. deleteCouponResponse sends further
                    // removals while others stay active.
                    for (int coupon = 0; coupon < basket.getCoupons().size(); coupon++) {
                        if (!basket.getCoupons().get(coupon).isStoreDiscount()) {
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), basket.getCoupons().get(coupon).getId());
                            break;
                        }
                    }
                }
            } else {
                apiService.makeDeleteAppliedCouponRequest(basketId);
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests billing schemes for basketId. The reply is handled by getPaymentOptionResponse.
     * Without a network a connection alert is shown and no spinner starts.
     */
    public void fetchGetPaymentOptionRequest() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            apiService.makeBillingSchemesOptionRequest(basketId);
        } else
            Utils.showInternetConnectionAlertMsg(PaymentOptionActivity.this);
    }

    /**
     * Applies headline, regular and bold fonts to the screen's texts. The letter-spacing resource
     * flag widens the title by 20%.
     */
    private void updateFontUI() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, couponAlertApplyTextView, couponAlertCancelTextView, deleteCouponAlertTitleTextView, couponAlertTitleTextView, orTextView, loyaltyAlertTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, payableTotalTextView, selectPaymentTypeTextView, couponTextView, balancePayableTextView, couponAlertEditText, couponAlertRegCode, loyaltyAlertRegCode, giftCardErrorText, loyaltyErrorText, regCardErrorText, loyaltyRegCardErrorText, deleteCouponAlertDeleteTextView, giftValueTextView, valuePayableTotalTextView, valueCouponTotalTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, valueBalancePayableTextView, valueGiftTotalTextView);
    }

    /**
     * Gives the "select payment" heading a larger top margin when both the coupon and balance rows
     * are visible. Example for width 1080: margin 39, so the top is 117 with both rows and 39
     * otherwise.
     */
    private void updatePayableUI() {
        int margin = (int) (width * 0.037);
        if (couponValueLayout.getVisibility() == View.GONE || balancePayableLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) selectPaymentLayout.getLayoutParams();
            relativeLayoutParams.setMargins(margin * 2, margin, 0, margin);
            selectPaymentLayout.setLayoutParams(relativeLayoutParams);

        } else {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) selectPaymentLayout.getLayoutParams();
            relativeLayoutParams.setMargins(margin * 2, margin * 3, 0, margin);
            selectPaymentLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * Handles the header and overlay buttons. Apply and Delete close their overlay before acting.
     * Cancel only closes it.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (viewId == R.id.couponAlertCancelTextView) {
            couponAlertLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.couponAlertApplyTextView) {
            // The OD gift flow reopens the overlay right away so setCouponCode can leave it up for
            // reg-code errors. setCouponCode hides it itself when no reg code is needed.
            couponAlertLayout.setVisibility(View.GONE);
            if (isODEnabled) {
                if (isODGiftCardClicked) {
                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                    couponAlertLayout.setVisibility(View.VISIBLE);
                }
            }
            setCouponCode();
        } else if (viewId == R.id.deleteCouponAlertCancelImageView) {
            deleteCouponAlertLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.deleteCouponAlertDeleteImageView) {
            deleteCouponAlertLayout.setVisibility(View.GONE);
            makeDeleteAppliedCoupon();
        }
    }

    /**
     * One grid tile. The id is a billing scheme id for fetched options, or 0, 1 or 2 in OD mode.
     * imageIcon holds a drawable resource id. optionType is one of the option constants used by
     * the selection switch.
     */
    public class PaymentOptionInfo {
        long id;
        long imageIcon;
        String optionName;
        String optionType;

        public PaymentOptionInfo(long id, long imageIcon, String optionName, String optionType) {
            this.id = id;
            this.imageIcon = imageIcon;
            this.optionName = optionName;
            this.optionType = optionType;
        }

        public long getId() {
            return id;
        }

        public long getImageIcon() {
            return imageIcon;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getOptionType() {
            return optionType;
        }
    }

    /**
     * Hides the soft keyboard when a touch is released outside the EditText that had focus when
     * the touch began. The event is dispatched first, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View view = getCurrentFocus();

        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrCoords[] = new int[2];
            w.getLocationOnScreen(scrCoords);
            // Converts screen coordinates to the field's parent coordinates. Example: a field with
            // left 40 drawn at screen x 100 maps raw x 90 to 30, which is left of 40, so the touch
            // counts as outside.
            float x = event.getRawX() + w.getLeft() - scrCoords[0];
            float y = event.getRawY() + w.getTop() - scrCoords[1];

            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Routes each successful reply by its request tag. Some tags end a flow by updating the
     * screen, while the grant and refresh tags chain further requests.
     */
    @Override
    public <T> void onResponse(final T response, String apiRequestCode) {
        switch (apiRequestCode) {
            // Billing schemes arrived. The spinner is dismissed before the grid is rebuilt.
            case "get_payment_option_list_tag":
                Log.d(TAG, " Posting success rsponse: " + response.toString());
                dismissProgressBar();
                getPaymentOptionResponse(response.toString(), false);
                Log.d(TAG, " Posting success rsponse: " + response.toString());
                break;
            // Coupon applied outside OD mode. getApplyCouponResponse dismisses the spinner itself.
            case "put_apply_coupon_tag":
                getApplyCouponResponse(response.toString(), false);
                break;
            case "delete_coupon_tag":
                Log.d(TAG, " Posting coupon delete rsponse: " + response.toString());
                deleteCouponResponse(response.toString(), false);
                break;
            // Fresh non-OD basket. Its handler rebuilds the screen and then fetches payment
            // options.
            case "get_basket_list_tag":
                dismissProgressBar();
                getBasketListResponse(response.toString());
                break;
            // Stores the new tokens on AppUtil.sPxAPI and asks for the grant again. A JSON failure
            // is only logged, and the grant is still requested with the tokens already held.
            case "get_refresh_token_tag":
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    AppUtil.sPxAPI.fillTokenInfo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            // Grant succeeded. The retry flag resets, the grant is saved under
            // "saveODAccessToken", and the call named by CURRENT_API_CALL is sent.
            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    myPref.setStringValue("saveODAccessToken", jsonObject.getString("authorizationGrant"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Replays read the overlay fields again, so those fields must still hold the
                // entered code when the grant reply arrives.
                if (CURRENT_API_CALL.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_add_gift_card_tag")) {
                    if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                        if (isGiftCardClicked) {
                            String regCode = "";
                            if (couponAlertRegCode != null && couponAlertRegCode.getVisibility() == View.VISIBLE) {
                                regCode = couponAlertRegCode.getText().toString().trim();
                            }
                            apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), regCode);
                        } else if (isLoyaltyCardClicked) {
                            String regCode = "";
                            if (loyaltyAlertRegCode != null && loyaltyAlertRegCode.getVisibility() == View.VISIBLE) {
                                regCode = loyaltyAlertRegCode.getText().toString().trim();
                            }
                            apiService.makeAddGiftCardOpenDining(getBasketId(), loyaltyAlertEditText.getText().toString(), regCode);
                        }
                    } else {
                        String regCode = "";
                        if (couponAlertRegCode != null && couponAlertRegCode.getVisibility() == View.VISIBLE) {
                            regCode = couponAlertRegCode.getText().toString().trim();
                        }
                        apiService.makeAddGiftCardOpenDining(getBasketId(), couponAlertEditText.getText().toString(), regCode);
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_reset_gift_card_tag")) {
                    apiService.makeResetGiftCardOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeBasketListRequestOD(getBasketId());
                }
                break;
            case "add_coupons_to_order_open_dining_tag":
                getApplyCouponResponse(response.toString(), false);
                break;
            case "remove_coupons_from_order_open_dining_tag":
                deleteCouponResponse(response.toString(), false);
                break;
            case "post_od_add_gift_card_tag":
                getODAddGiftCardResponse(response.toString());
                break;
            // Gift card reset succeeded. It clears the saved gift balance and details, restores
            // balance payable to the basket total, and recomputes with giftBalance 0. It then
            // rebuilds the OD grid with pay-in-store and coupon back in, and fetches the updated
            // basket through post_orders_list_tag.
            case "post_od_reset_gift_card_tag":
                Utils.saveGiftBalance("");
                Utils.saveBalancePayable(String.valueOf(basket.getTotal()));
                getGiftCardSuffixValue = "";
                multiplePaymentDetails = "";
                preferencesManager.setStringValue("multiplePaymentDetails", "");
                isODGiftCardApplied = false;
                if (Utils.getGiftBalance() != null) {
                    double totalValue = 0;
                    if (basket != null && !TextUtils.isEmpty(basket.getTotal())) {
                        totalValue = Double.parseDouble(basket.getTotal());
                    }
                    giftBalance = Double.parseDouble("0");
                    giftCalculation(totalValue);
                }

                updatePayableTotalUI(basket);
                if (isODEnabled) {
                    paymentOptionInfoList.clear();
                    if (basket.getAcceptsPayment() != null && basket.getAcceptsPayment().size() > 0) {
                        for (int i = 0; i < basket.getAcceptsPayment().size(); i++) {
                            if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("pip")) {
                                paymentOptionInfoList.add(new PaymentOptionInfo(0, R.drawable.payment_cash, getString(R.string.cash_type_text), PaymentOptionActivity.PAY_IN_STORE));
                            } else if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("cc")) {
                                paymentOptionInfoList.add(new PaymentOptionInfo(1, R.drawable.payment_credit_debit_icon, getString(R.string.credit_card_type_text), PaymentOptionActivity.CREDIT_CARD));
                            } else if (basket.getAcceptsPayment().get(i).equalsIgnoreCase("gc")) {
                                if (isODEnabled) {
                                    if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                                        paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_loyalty_type_text), PaymentOptionActivity.GIFT_CARD));
                                    } else {
                                        paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                                    }
                                } else {
                                    paymentOptionInfoList.add(new PaymentOptionInfo(2, R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                                }
                            }
                        }
                    }
                    if (restaurant.getSupportsCoupons() != null && restaurant.getSupportsCoupons()) {
                        paymentOptionInfoList.add(new PaymentOptionInfo(0, R.drawable.payment_coupon_icon, getString(R.string.coupon_type_text), PaymentOptionActivity.COUPON));
                    }
                    paymentOptionGridAdapter.notifyDataSetChanged();
                }
                // Sets the call that a grant reply should replay before requesting the grant.
                CURRENT_API_CALL = "post_orders_list_tag";
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
                break;
            // Updated OD basket arrived. The screen is rebuilt and the spinner dismissed.
            case "post_orders_list_tag":
                getUpdateBasketListResponse(response.toString());
                dismissProgressBar();
                break;
        }
    }

    /**
     * Handles failed requests by tag. Most close the spinner and show the service error. Unlisted
     * tags are ignored.
     */
    @Override
    public void onError(Object error, String apiRequestCode) {
        switch (apiRequestCode) {
            // Billing-scheme failure shows the server's "message" text, or a generic error when
            // the body is empty.
            case "get_payment_option_list_tag":
                dismissProgressBar();
                getPaymentOptionResponse(error.toString(), true);
                break;
            case "put_apply_coupon_tag":
                getApplyCouponResponse(error.toString(), true);
                break;
            case "delete_coupon_tag":
                deleteCouponResponse(error.toString(), true);
                break;
            case "get_basket_list_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error);
                break;
            // A failed refresh ends the grant chain without a message.
            case "get_refresh_token_tag":
                isGrantRefreshAttempted = false;
                dismissProgressBar();
                break;
            case "get_auth_grant_tag":
                // If the grant fails, a guest token is requested. Its "get_refresh_token_tag"
                // response stores the tokens and asks for the grant again, which then replays the
                // pending call. A grant that fails again after a refresh ends the chain with an
                // error message.
                if (isGrantRefreshAttempted) {
                    isGrantRefreshAttempted = false;
                    dismissProgressBar();
                    Utils.showServiceErrorMessage(this, error);
                } else {
                    isGrantRefreshAttempted = true;
                    apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                }
                break;
            case "remove_coupons_from_order_open_dining_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error);
                break;
            // A failed gift add forgets the card number entered for it.
            case "post_od_add_gift_card_tag":
                dismissProgressBar();
                getGiftCardSuffixValue = "";
                Utils.showServiceErrorMessage(this, error);
                break;
            case "post_od_reset_gift_card_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error);
                break;
            case "add_coupons_to_order_open_dining_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the OD gift-card add reply. On success it saves the balance, marks the card applied,
     * recomputes totals, and records a one-entry gift payment. It then removes pay-in-store and
     * coupon tiles. When the server asks for a reg code, it reopens the overlay with the reg-code
     * field.
     */
    private void getODAddGiftCardResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                ODGiftCardInfo odGiftCardResponse = ODGiftCardJSON.fromJSON(jsonObject);
                boolean status = odGiftCardResponse.isSuccess();

                if (status) {
                    couponAlertLayout.setVisibility(View.GONE);
                    String balance = "";
                    if (!TextUtils.isEmpty(odGiftCardResponse.getBalance())) {
                        balance = odGiftCardResponse.getBalance();
                    }

                    // An empty balance is saved as is, and Double.parseDouble below then throws.
                    // The catch skips the rest, and the spinner is still dismissed at the end.
                    Utils.saveGiftBalance(balance);
                    if (Utils.getGiftBalance() != null) {
                        double totalValue = 0;
                        if (basket != null && !TextUtils.isEmpty(basket.getTotal())) {
                            totalValue = Double.parseDouble(basket.getTotal());
                        }
                        isODGiftCardApplied = true;
                        giftBalance = Double.parseDouble(balance);
                        giftCalculation(totalValue);
                    }
                    updatePayableTotalUI(basket);

                    // The entry uses billingmethod "Gift Card", billingschemeid 2 and the balance
                    // text. Any non-null value here makes the place-order routes treat the payment
                    // as split.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonOb1 = new JSONObject();
                    jsonOb1.put("billingmethod", "Gift Card");
                    jsonOb1.put("billingschemeid", 2);
                    jsonOb1.put("amount", balance);
                    jsonArray.put(jsonOb1);
                    multiplePaymentDetails = jsonArray.toString();
                    if (isODEnabled) {
                        // Removes the pay-in-store tile, found by its label, only when the
                        // restaurant lists "pip". Removes the coupon tile only when the restaurant
                        // supports coupons.
                        if (paymentOptionInfoList != null && paymentOptionInfoList.size() > 0) {
                            boolean isRestaurantSupportPIB = false;
                            boolean isPayInBillAvailable = false;
                            PaymentOptionInfo payinbillOption = null;
                            if (restaurant != null) {
                                List<String> acceptsPayment = restaurant.getAcceptsPayment();
                                if (acceptsPayment != null) {
                                    for (String acceptsType : acceptsPayment) {
                                        if ("pip".equalsIgnoreCase(acceptsType)) {
                                            isRestaurantSupportPIB = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            for (PaymentOptionInfo paymentOption : paymentOptionInfoList) {
                                String optionNameValue = "";
                                if (paymentOption.getOptionName() != null) {
                                    optionNameValue = paymentOption.getOptionName();
                                }
                                if (optionNameValue.equalsIgnoreCase(getString(R.string.cash_type_text))) {
                                    isPayInBillAvailable = true;
                                    payinbillOption = paymentOption;
                                    break;
                                }
                            }

                            if (isRestaurantSupportPIB && isPayInBillAvailable && paymentOptionGridAdapter != null && payinbillOption != null) {
                                paymentOptionInfoList.remove(payinbillOption);
                                paymentOptionGridAdapter.notifyDataSetChanged();
                            }


                            boolean isRestaurantSupportCoupons = false;
                            boolean isCouponAvailable = false;
                            PaymentOptionInfo couponOption = null;
                            if (restaurant != null && restaurant.getSupportsCoupons() != null) {
                                isRestaurantSupportCoupons = restaurant.getSupportsCoupons();
                            }

                            for (PaymentOptionInfo paymentOption : paymentOptionInfoList) {
                                String optionNameValue = "";
                                if (paymentOption.getOptionName() != null) {
                                    optionNameValue = paymentOption.getOptionName();
                                }
                                if (optionNameValue.equalsIgnoreCase(getString(R.string.coupon_type_text))) {
                                    isCouponAvailable = true;
                                    couponOption = paymentOption;
                                    break;
                                }
                            }

                            if (isRestaurantSupportCoupons && isCouponAvailable && paymentOptionGridAdapter != null && couponOption != null) {
                                paymentOptionInfoList.remove(couponOption);
                                paymentOptionGridAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else {
                    if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                        String errorMsg = odGiftCardResponse.getError();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            // A reg-code request in the loyalty variant reopens the overlay and
                            // enables only the field that was used, along with its reg-code field.
                            // The other field stays visible but disabled.
                            if (errorMsg.contains("Please enter a reg code.")) {
                                if (isGiftCardClicked) {
                                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                    couponAlertLayout.setVisibility(View.VISIBLE);
                                    couponAlertTitleTextView.setText(getString(R.string.od_gift_card_title_text));
                                    couponAlertEditText.setEnabled(true);
                                    couponAlertEditText.setClickable(true);
                                    couponAlertEditText.setHint(getString(R.string.od_gift_card_hint_text));
                                    couponAlertEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    giftCardErrorText.setVisibility(View.GONE);

                                    regCardErrorText.setVisibility(View.GONE);
                                    couponAlertRegCode.setVisibility(View.VISIBLE);
                                    couponAlertRegCode.setEnabled(true);
                                    couponAlertRegCode.setClickable(true);

                                    orLayout.setVisibility(View.VISIBLE);
                                    loyaltyAlertTitleTextView.setVisibility(View.VISIBLE);
                                    loyaltyAlertEditText.setEnabled(false);
                                    loyaltyAlertEditText.setClickable(false);
                                    loyaltyAlertEditText.setVisibility(View.VISIBLE);
                                    loyaltyAlertEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    loyaltyErrorText.setVisibility(View.GONE);
                                    loyaltyAlertRegCode.setVisibility(View.GONE);
                                    loyaltyRegCardErrorText.setVisibility(View.GONE);
                                    deleteCouponAlertTitleTextView.setText(getString(R.string.od_gift_card_applied_text_loyalty));
                                    deleteCouponAlertDeleteTextView.setText(getString(R.string.od_gift_card_remove_text_loyalty));
                                } else if (isLoyaltyCardClicked) {
                                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                    couponAlertLayout.setVisibility(View.VISIBLE);
                                    couponAlertTitleTextView.setText(getString(R.string.od_gift_card_title_text));
                                    couponAlertEditText.setHint(getString(R.string.od_gift_card_hint_text));
                                    couponAlertEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    couponAlertEditText.setEnabled(false);
                                    couponAlertEditText.setClickable(false);
                                    couponAlertRegCode.setVisibility(View.GONE);
                                    giftCardErrorText.setVisibility(View.GONE);
                                    regCardErrorText.setVisibility(View.GONE);

                                    orLayout.setVisibility(View.VISIBLE);
                                    loyaltyAlertTitleTextView.setVisibility(View.VISIBLE);
                                    loyaltyAlertEditText.setVisibility(View.VISIBLE);
                                    loyaltyAlertEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    loyaltyAlertEditText.setEnabled(true);
                                    loyaltyAlertEditText.setClickable(true);
                                    loyaltyErrorText.setVisibility(View.GONE);
                                    loyaltyAlertRegCode.setVisibility(View.VISIBLE);
                                    loyaltyAlertRegCode.setEnabled(true);
                                    loyaltyAlertRegCode.setClickable(true);
                                    loyaltyRegCardErrorText.setVisibility(View.GONE);
                                    deleteCouponAlertTitleTextView.setText(getString(R.string.od_gift_card_applied_text_loyalty));
                                    deleteCouponAlertDeleteTextView.setText(getString(R.string.od_gift_card_remove_text_loyalty));
                                }
                            }
                            Utils.showToastMessage(this, odGiftCardResponse.getError());
                        }
                    } else {
                        // Without the loyalty variant, a reg-code request shows the single
                        // reg-code field and gift-card titles. The server message is shown in
                        // every failure with text.
                        String errorMsg = odGiftCardResponse.getError();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (errorMsg.contains("Please enter a reg code.")) {

                                couponAlertEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                couponAlertRegCode.setVisibility(View.VISIBLE);

                                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                                couponAlertLayout.setVisibility(View.VISIBLE);
                                couponAlertTitleTextView.setText(getString(R.string.od_gift_card_title_text));
                                couponAlertEditText.setHint(getString(R.string.od_gift_card_hint_text));
                                deleteCouponAlertTitleTextView.setText(getString(R.string.od_gift_card_applied_text));
                                deleteCouponAlertDeleteTextView.setText(getString(R.string.od_gift_card_remove_text));
                            }
                            Utils.showToastMessage(this, odGiftCardResponse.getError());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including empty replies and parse failures.
        dismissProgressBar();
    }

    /**
     * Returns the id of the "payinstore" billing scheme from the stored response. It returns 1
     * when no response is stored or no scheme has that type.
     */
    private long getCashPaymentId() {
        if (paymentJsonObject == null) {
            return 1;
        }
        List<BillingSchemes> responsePaymentOptionList = BillingSchemesJSON.fromJSON(paymentJsonObject);

        if (responsePaymentOptionList != null && !responsePaymentOptionList.isEmpty()) {
            billingAccount.clear();
            for (BillingSchemes paymentInfo : responsePaymentOptionList) {
                if (paymentInfo.getType().equalsIgnoreCase(PAY_IN_STORE)) {
                    return paymentInfo.getId();
                }
            }
        }
        return 1;
    }

    /**
     * Rebuilds the grid from billing schemes in server order, adding a coupon tile with id 0 when
     * the restaurant supports coupons. The raw response is kept for getCashPaymentId. Parse errors
     * are only logged.
     */
    private void getPaymentOptionResponse(String response, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    paymentOptionInfoList.clear();
                    paymentJsonObject = new JSONObject(response);
                    List<BillingSchemes> responsePaymentOptionList = BillingSchemesJSON.fromJSON(paymentJsonObject);

                    if (responsePaymentOptionList != null && !responsePaymentOptionList.isEmpty()) {
                        billingAccount.clear();
                        for (BillingSchemes paymentInfo : responsePaymentOptionList) {
                            if (paymentInfo.getType().equalsIgnoreCase("creditcard")) {
                                paymentOptionInfoList.add(new PaymentOptionInfo(paymentInfo.getId(), R.drawable.payment_credit_debit_icon, getString(R.string.credit_card_type_text), PaymentOptionActivity.CREDIT_CARD));

                            } else if (paymentInfo.getType().equalsIgnoreCase(PAY_IN_STORE)) {
                                paymentOptionInfoList.add(new PaymentOptionInfo(paymentInfo.getId(), R.drawable.payment_cash, getString(R.string.cash_type_text), PaymentOptionActivity.PAY_IN_STORE));

                            } else if (paymentInfo.getType().equalsIgnoreCase("giftcard")) {
                                // The gift scheme id is kept so the non-OD gift tile can open
                                // GiftCardActivity with it.
                                billingSchemeId = paymentInfo.getId();
                                if (isODEnabled) {
                                    if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                                        paymentOptionInfoList.add(new PaymentOptionInfo(paymentInfo.getId(), R.drawable.payment_gift_card_icon, getString(R.string.gift_card_loyalty_type_text), PaymentOptionActivity.GIFT_CARD));
                                    } else {
                                        paymentOptionInfoList.add(new PaymentOptionInfo(paymentInfo.getId(), R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                                    }
                                } else {
                                    paymentOptionInfoList.add(new PaymentOptionInfo(paymentInfo.getId(), R.drawable.payment_gift_card_icon, getString(R.string.gift_card_type_text), PaymentOptionActivity.GIFT_CARD));
                                }
                            }
                        }
                        if (isRestaurantSupportCoupons) {
                            paymentOptionInfoList.add(new PaymentOptionInfo(0, R.drawable.payment_coupon_icon, getString(R.string.coupon_type_text), PaymentOptionActivity.COUPON));
                        }
                    }
                    paymentOptionGridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Errors show the server "message", or a generic error for an empty body.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonErrorObject = new JSONObject(response);
                    String eMsg = jsonErrorObject.optString("message");
                    Toast.makeText(getApplicationContext(), eMsg, Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles a coupon-apply reply. The returned basket replaces the current one and is saved. The
     * discount rows are redrawn, balance payable is set to the new total, and the gift cap and
     * payable total are recomputed. On error the automatic-discount view is restored.
     */
    private void getApplyCouponResponse(String response, boolean isError) {
        dismissProgressBar();
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    Utils.saveOpenDiningBasketResponse(this, basket);
                    String discount = basket.getCouponDiscount();
                    String totalValue = "";

                    if (!TextUtils.isEmpty(basket.getTotal())) {
                        totalValue = basket.getTotal();
                    }
                    Log.d(TAG, " Apply coupon total: " + totalValue);

                    if (isODEnabled) {
                        List<Coupon> appliedCoupon = basket.getCoupons();
                        if (appliedCoupon != null && appliedCoupon.size() > 0) {
                            boolean isStoreDiscount = false;
                            int discountPosition = 0;
                            // Same first non-store coupon search as in functionality. Here it also
                            // updates couponTotal, so the next coupon tap opens the remove
                            // overlay.
                            for (int couponPos = 0; couponPos < appliedCoupon.size(); couponPos++) {
                                Coupon coupon = appliedCoupon.get(couponPos);
                                if (coupon.isStoreDiscount()) {
                                    isStoreDiscount = true;
                                } else {
                                    isStoreDiscount = false;
                                    discountPosition = couponPos;
                                    break;
                                }
                            }
                            if (!isStoreDiscount) {

                                if (!TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && String.valueOf(appliedCoupon.get(discountPosition).getDiscount()) != null && !String.valueOf(appliedCoupon.get(discountPosition).getDiscount()).equalsIgnoreCase("0")) {
                                    couponDiscountt = String.valueOf(appliedCoupon.get(discountPosition).getDiscount());
                                    couponTotal = appliedCoupon.get(discountPosition).getDiscount();
                                }

                                if (!TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && basket != null && String.valueOf(appliedCoupon.get(discountPosition).getDiscount()) != null) {
                                    couponLayout = !TextUtils.isEmpty(String.valueOf(appliedCoupon.get(discountPosition).getDiscount())) && !String.valueOf(appliedCoupon.get(discountPosition).getDiscount()).equalsIgnoreCase("null") && appliedCoupon.get(discountPosition).getDiscount() > 0;
                                    couponValueLayout.setVisibility(View.VISIBLE);

                                    // With automatic discounts, coupon and automatic totals are
                                    // shown combined, as in functionality.
                                    if (myPref.getBooleanValue("autoDiscount")) {
                                        Double cTotal = appliedCoupon.get(discountPosition).getDiscount();
                                        Double aTotal = Double.parseDouble(autoDiscountValueTotal);
                                        Double f = cTotal + aTotal;

                                        String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                                        SpannableString spanString = new SpannableString(yourString);
                                        spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                                        couponTextView.setText(spanString);
                                        valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(f + "")));
                                    } else {

                                        couponTextView.setText(getResources().getString(R.string.discount_text));
                                        valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(String.valueOf(appliedCoupon.get(discountPosition).getDiscount()) + "")));
                                    }
                                }

                            }
                        } else {

                            // No coupons came back. The automatic total alone is shown, or the row
                            // hides. A coupon the server marked inactive is reported in a dialog
                            // with the server's error, and its id is kept in removeCouponID.
                            if (myPref.getBooleanValue("autoDiscount")) {
                                double aTotal = Double.parseDouble(autoDiscountValueTotal);
                                String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                                SpannableString spanString = new SpannableString(yourString);
                                spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                                couponTextView.setText(spanString);
                                valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                            } else {
                                couponValueLayout.setVisibility(View.GONE);
                            }


                            if (jsonObject.optJSONArray("inactive_coupons") != null) {
                                if (jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(0).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("$id");
                                    }

                                    CustomDialogModal.newInstance(PaymentOptionActivity.this, "", getResources().getString(R.string.theme_one_text_od_remove_coupon_message_prefix) + jsonObject.optJSONArray("inactive_coupons").optJSONObject(0).optString("error"), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                        @Override
                                        public void onClick(int buttonId, Dialog d, String text) {
                                            if (buttonId == R.id.okButton) {
                                                d.dismiss();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        couponAlertEditText.setText("");

                    } else {
                        // Outside OD mode the basket coupon discount is shown without a leading
                        // minus sign.
                        valueCouponTotalTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(discount + "")));
                    }
                    // Balance payable becomes the new basket total, and giftCalculation below then
                    // takes the gift card off it.
                    Utils.saveBalancePayable(String.valueOf(totalValue));
                    valueBalancePayableTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(totalValue + "")));
                    Utils.savePayableValue("" + totalValue);
                    balancePayableLayout.setVisibility(View.VISIBLE);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, valueCouponTotalTextView, valuePayableTotalTextView);
                    couponAlertEditText.setText(null);

                    if (Utils.getGiftBalance() != null) {
                        double totalValues = 0;
                        if (!TextUtils.isEmpty(totalValue)) {
                            totalValues = Double.parseDouble(totalValue);
                        }
                        giftCalculation(totalValues);
                    }

                    updatePayableTotalUI(basket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A failed apply shows the server message, clears the field, and shows automatic
            // discounts or hides both rows.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonErrorObject = new JSONObject(response);
                    String eMsg = jsonErrorObject.optString("message");
                    Toast.makeText(getApplicationContext(), eMsg, Toast.LENGTH_SHORT).show();
                    couponAlertEditText.setText(null);

                    if (myPref.getBooleanValue("autoDiscount")) {
                        double aTotal = Double.parseDouble(autoDiscountValueTotal);
                        String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                        SpannableString spanString = new SpannableString(yourString);
                        spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                        couponTextView.setText(spanString);
                        valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                        couponValueLayout.setVisibility(View.VISIBLE);
                        balancePayableLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponValueLayout.setVisibility(View.GONE);
                        balancePayableLayout.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
        // The spoken label is refreshed on both success and error paths.
        AppUtil.setADALabelWithRoleAndHeading(couponValueLayout, couponTextView.getText().toString() + " Minus " + valueCouponTotalTextView.getText().toString(), "", false);
    }

    /**
     * Handles a coupon-removal reply. In OD mode, if another non-store coupon is still active, it
     * sends the next removal and returns here again, so removal repeats until none is left.
     * Example: active [store, user X] removes X next. Otherwise the discount is cleared and the
     * automatic discount shown or the rows hidden.
     */
    private void deleteCouponResponse(String response, boolean isError) {
        dismissProgressBar();
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    Utils.saveOpenDiningBasketResponse(this, basket);
                    // Zeroing couponTotal makes the next coupon tap open the entry overlay.
                    couponTotal = 0.0;

                    if (isODEnabled) {
                        if (jsonObject.optJSONArray("active_coupons") != null && jsonObject.optJSONArray("active_coupons").length() > 0) {
                            int couponID = 0;
                            boolean isNonStoreDiscount = false;
                            for (int coup = 0; coup < jsonObject.optJSONArray("active_coupons").length(); coup++) {
                                boolean isStore = jsonObject.optJSONArray("active_coupons").optJSONObject(coup).optBoolean("store_discount");
                                if (isStore) {
                                    isNonStoreDiscount = false;
                                } else {
                                    isNonStoreDiscount = true;
                                    couponID = coup;
                                    break;
                                }
                            }

                            if (isNonStoreDiscount) {
                                removeCouponID = jsonObject.optJSONArray("active_coupons").optJSONObject(couponID).optString("id");
                                createProgressBar();
                                // The spinner is shown again and this method handles the reply, so
                                // the chain ends only when no active non-store coupon remains.
                                apiService.removeCouponToOpenDiningOrder(getBasketId(), removeCouponID);
                            } else {
                                couponDiscountt = "";
                                if (myPref.getBooleanValue("autoDiscount")) {
                                    double aTotal = Double.parseDouble(autoDiscountValueTotal);
                                    String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                                    SpannableString spanString = new SpannableString(yourString);
                                    spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                                    couponTextView.setText(spanString);
                                    valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));

                                    couponValueLayout.setVisibility(View.VISIBLE);
                                    balancePayableLayout.setVisibility(View.VISIBLE);
                                } else {
                                    couponValueLayout.setVisibility(View.GONE);
                                    balancePayableLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {

                            if (jsonObject.optJSONArray("inactive_coupons") != null && jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                                int couponID = 0;
                                boolean isNonStoreDiscount = false;
                                for (int coup = 0; coup < jsonObject.optJSONArray("inactive_coupons").length(); coup++) {
                                    boolean isStore = jsonObject.optJSONArray("inactive_coupons").optJSONObject(coup).optBoolean("store_discount");
                                    if (isStore) {
                                        isNonStoreDiscount = false;
                                    } else {
                                        isNonStoreDiscount = true;
                                        couponID = coup;
                                        break;
                                    }
                                }
                                // An inactive non-store coupon only records its id. The rows are
                                // left as they were.
                                if (isNonStoreDiscount) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(couponID).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(couponID).optString("$id");
                                    }
                                } else {
                                    couponDiscountt = "";
                                    if (myPref.getBooleanValue("autoDiscount")) {
                                        double aTotal = Double.parseDouble(autoDiscountValueTotal);
                                        String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                                        SpannableString spanString = new SpannableString(yourString);
                                        spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                                        couponTextView.setText(spanString);
                                        valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                                        couponValueLayout.setVisibility(View.VISIBLE);
                                        balancePayableLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        couponValueLayout.setVisibility(View.GONE);
                                        balancePayableLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                couponDiscountt = "";
                                if (myPref.getBooleanValue("autoDiscount")) {
                                    double aTotal = Double.parseDouble(autoDiscountValueTotal);
                                    String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                                    SpannableString spanString = new SpannableString(yourString);
                                    spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                                    couponTextView.setText(spanString);
                                    valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                                    couponValueLayout.setVisibility(View.VISIBLE);
                                    balancePayableLayout.setVisibility(View.VISIBLE);
                                } else {
                                    couponValueLayout.setVisibility(View.GONE);
                                    balancePayableLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        if (myPref.getBooleanValue("autoDiscount")) {
                            double aTotal = Double.parseDouble(autoDiscountValueTotal);
                            String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                            SpannableString spanString = new SpannableString(yourString);
                            spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                            couponTextView.setText(spanString);
                            valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                            couponValueLayout.setVisibility(View.VISIBLE);
                            balancePayableLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponValueLayout.setVisibility(View.GONE);
                            balancePayableLayout.setVisibility(View.GONE);
                        }
                    }

                    // Balance payable is reset to the basket total before giftCalculation
                    // subtracts the gift card.
                    Utils.saveBalancePayable(basket.getTotal());
                    if (Utils.getGiftBalance() != null) {
                        double totalValue = 0;
                        if (!TextUtils.isEmpty(basket.getTotal())) {
                            totalValue = Double.parseDouble(basket.getTotal());
                        }
                        giftCalculation(totalValue);
                    }

                    updatePayableTotalUI(basket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A failed removal shows the server message and redraws the discount rows from the
            // automatic-discount state.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonErrorObject = new JSONObject(response);
                    String eMsg = jsonErrorObject.optString("message");
                    Toast.makeText(getApplicationContext(), eMsg, Toast.LENGTH_SHORT).show();

                    if (myPref.getBooleanValue("autoDiscount")) {
                        double aTotal = Double.parseDouble(autoDiscountValueTotal);
                        String yourString = getResources().getString(R.string.theme_one_text_OD_auto_discount_info_text);
                        SpannableString spanString = new SpannableString(yourString);
                        spanString.setSpan(new RelativeSizeSpan(0.8f), 15, 51, 0);
                        couponTextView.setText(spanString);
                        valueCouponTotalTextView.setText("-" + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(aTotal + "")));
                        couponValueLayout.setVisibility(View.VISIBLE);
                        balancePayableLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponValueLayout.setVisibility(View.GONE);
                        balancePayableLayout.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses an updated OD basket, saves it and rebuilds the screen. Failures and empty replies
     * only dismiss the spinner.
     */
    private void getUpdateBasketListResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                basket = CreateBasketJSON.fromJSON(jsonObject);

                Utils.saveOpenDiningBasketResponse(this, basket);

                if (basket != null) {
                    functionality();
                }


            } catch (Exception e) {
                dismissProgressBar();
                e.printStackTrace();
            }
        } else {
            dismissProgressBar();
        }
    }

    /**
     * Parses a fresh non-OD basket, rebuilds the screen, then fetches payment options. That fetch
     * is needed because functionality skips it while the refresh flag is set.
     */
    private void getBasketListResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                basket = CreateBasketJSON.fromJSON(jsonObject);

                Utils.saveOpenDiningBasketResponse(this, basket);

                if (basket != null) {
                    functionality();
                }
                fetchGetPaymentOptionRequest();

            } catch (Exception e) {
                dismissProgressBar();
                e.printStackTrace();
            }
        } else {
            dismissProgressBar();
        }
    }

    /**
     * Current basket. It is replaced by each basket-bearing reply and read by almost every method,
     * so most paths assume it is non-null.
     */
    private CreateBasket basket;

    /**
     * Back is ignored while either overlay is showing. Leaving clears the selected gift amount and
     * details so a later visit starts without them.
     */
    @Override
    public void onBackPressed() {
        if (!couponAlertLayout.isShown() && !deleteCouponAlertLayout.isShown()) {
            Utils.clearSelectedGiftCardAmount();
            Utils.clearGiftCardDetails();
            super.onBackPressed();
        }


    }

    /**
     * Without a refresh request, the screen is rebuilt from the basket it already holds. With one,
     * OD reloads the saved basket, while non-OD starts a basket fetch and recomputes now with the
     * old basket. The saved gift card is then applied before rebuilding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isNeedToRefreshPaymentOptionScreen()) {
            if (basket != null) {
                functionality();
            }
        } else {
            if (!isODEnabled) {
                fetchBasketListRequest();
            } else {
                basket = Utils.retriveOpenDiningCreateBasket();
            }

            ApplyAutoGiftCard(basket);
            functionality();

        }

    }

    /**
     * Shows the animated dialog or a non-cancelable ProgressDialog. The ProgressDialog is created
     * on first use and after each dismissal. Runtime errors from showing it are only logged.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else {
                    mProgressDialog.show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Nulling the dialog makes the next createProgressBar build a fresh one.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens card entry. With a gift card applied, the remaining balance goes as both
     * "balanceAmount" and "payableTotal" along with the split details. Otherwise the original
     * payable total is sent.
     */
    private void showCardDetailsScreen(long id) {
        Intent intent = new Intent(PaymentOptionActivity.this, CardDetailsActivity.class);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(BASKET_ARG, basket);
        if (multiplePaymentDetails != null) {
            intent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
            intent.putExtra("balanceAmount", String.valueOf(balancePayableTotalValue));
            intent.putExtra("payableTotal", "" + balancePayableTotalValue);
        } else {
            intent.putExtra("payableTotal", "" + payableTotal);
        }
        intent.putExtra("Billing Scheme Id", id);
        intent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
        intent.putExtra("giftBalance", giftBalance);
        startActivity(intent);
    }

    /**
     * Opens gift card entry with the gift billing scheme id captured from the last options
     * response.
     */
    private void showGiftCardDetails() {
        GiftCardActivity.start(this, String.valueOf(billingSchemeId), store, basket);
    }

    /**
     * Handles Continue and routes to phone, contact or place-order screens. With a gift card, a
     * zero balance means the card pays all. Otherwise a second entry for the rest is added.
     * Without a gift card, one cash entry for the basket total is sent.
     */
    private void showPlaceOrderScreenContinueActionButton() throws org.json.JSONException {
        // Records in Utils that the order continued from this button.
        Utils.saveContinueClicked(true);
        if (multiplePaymentDetails != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // With a coupon applied, amount is the basket total minus the remainder. Example:
            // total 20.00 and remainder 15.00 give "5.0". Without a coupon, amount is the
            // remainder itself.
            if (couponLayout) {
                jsonObject.put("amount", String.valueOf(basket != null ? (Double.parseDouble(basket.getTotal()) - balancePayableTotalValue) : Utils.getBalancePayable()));
            } else {
                jsonObject.put("amount", String.valueOf(balancePayableTotalValue));
            }
            // Zero remainder means the gift card covers everything. On the signed-in OD route,
            // multiplePaymentDetails2 is sent as an empty array because this branch never adds the
            // amount entry.
            if (balancePayableTotalValue == 0) {
                if (isRestaurantRequiredPhoneNumber && isSignedIn && !isFromPlaceOrderScreen) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("payableTotal", payableTotal);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("IsCreditCard", false);
                    phoneNumberIntent.putExtra("IsOnlyGift", true);
                    phoneNumberIntent.putExtra("GiftCardDetails", multiplePaymentDetails.toString());
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);

                    startActivity(phoneNumberIntent);
                } else if (isSignedIn && isODEnabled) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("ScreenType", "Cash");
                    phoneNumberIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    phoneNumberIntent.putExtra("multiplePaymentDetails2", jsonArray.toString());
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(phoneNumberIntent);
                } else if (!isSignedIn) {
                    Intent ContactInfoActivityIntent = new Intent(PaymentOptionActivity.this, PlaceOrderActivity.class);
                    ContactInfoActivityIntent.putExtra("payableTotal", payableTotal);
                    ContactInfoActivityIntent.putExtra("Store", store);
                    ContactInfoActivityIntent.putExtra("IsCreditCard", false);
                    ContactInfoActivityIntent.putExtra("IsOnlyGift", true);
                    ContactInfoActivityIntent.putExtra("GiftCardDetails", multiplePaymentDetails.toString());
                    ContactInfoActivityIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    ContactInfoActivityIntent.putExtra("basket", basket);
                    startActivity(ContactInfoActivityIntent);
                } else {
                    PlaceOrderActivity.startFromPaymentOptionScreen(this, store, payableTotal, multiplePaymentDetails.toString(), getGiftCardSuffixValue);
                }
            } else {
                // The remainder entry carries only "amount".
                jsonArray.put(jsonObject);

                if (isSignedIn && isRestaurantRequiredPhoneNumber && !isFromPlaceOrderScreen) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("ScreenType", "Cash");
                    phoneNumberIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    phoneNumberIntent.putExtra("multiplePaymentDetails2", jsonArray.toString());
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(phoneNumberIntent);
                } else if (!isSignedIn) {
                    Intent ContactInfoActivityIntent = new Intent(PaymentOptionActivity.this, ContactInfoActivity.class);
                    ContactInfoActivityIntent.putExtra("payableTotal", payableTotal);
                    ContactInfoActivityIntent.putExtra("Store", store);
                    ContactInfoActivityIntent.putExtra("IsCreditCard", false);
                    ContactInfoActivityIntent.putExtra("IsOnlyGift", true);
                    ContactInfoActivityIntent.putExtra("GiftCardDetails", multiplePaymentDetails.toString());
                    ContactInfoActivityIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(ContactInfoActivityIntent);
                } else {
                    PlaceOrderActivity.startFromMultiplePaymentOptionScreen(this, store, multiplePaymentDetails.toString(), jsonArray.toString(), getGiftCardSuffixValue);
                }
            }
        } else {
            // An OD total of exactly "0" is recorded as pay in store.
            if (isODEnabled) {
                if (basket.getTotal() != null) {
                    if (basket.getTotal().equalsIgnoreCase("0") && (basket.getTotal().equals("0"))) {
                        myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "pip");
                    }
                }
            }

            // Single cash entry with the scheme id from getCashPaymentId and the full basket
            // total. Signed-in users go to phone entry. Guests go to place order in OD mode and to
            // contact info otherwise.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonObject.put("billingmethod", "cash");
            jsonObject.put("billingschemeid", getCashPaymentId());
            jsonObject.put("amount", "" + basket.getTotal());
            jsonArray.put(jsonObject);
            if (isSignedIn) {
                Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                phoneNumberIntent.putExtra("Store", store);
                phoneNumberIntent.putExtra("ScreenType", "Cash");
                phoneNumberIntent.putExtra("SinglePaymentDetails", jsonArray.toString());
                phoneNumberIntent.putExtra("isOnlyCash", true);
                phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                startActivity(phoneNumberIntent);
            } else if (isODEnabled) {
                PlaceOrderActivity.startFromSinglePaymentOptionScreen(this, store, jsonArray.toString(), getGiftCardSuffixValue);
            } else {
                Intent ContactInfoActivityIntent = new Intent(PaymentOptionActivity.this, ContactInfoActivity.class);
                ContactInfoActivityIntent.putExtra("Store", store);
                ContactInfoActivityIntent.putExtra("ScreenType", "Cash");
                ContactInfoActivityIntent.putExtra("SinglePaymentDetails", jsonArray.toString());
                ContactInfoActivityIntent.putExtra("isOnlyCash", true);
                ContactInfoActivityIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                startActivity(ContactInfoActivityIntent);
            }
        }
    }

    /**
     * Handles the pay-in-store tile. A cash entry is built for the remainder when a gift card
     * applies, and for the full total otherwise. The next screen depends on mode, sign-in, the
     * phone requirement and whether AppUtil.sPxAPI holds a card number.
     */
    private void showPlaceOrderScreen() throws org.json.JSONException {

        if (multiplePaymentDetails != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonObject.put("billingmethod", "cash");
            jsonObject.put("billingschemeid", getCashPaymentId());
            // The coupon case mirrors the Continue method. The plain case formats the remainder to
            // two decimals with Utils.convertToTwoDecimal.
            if (couponLayout) {
                jsonObject.put("amount", String.valueOf(basket != null ? (Double.parseDouble(basket.getTotal()) - balancePayableTotalValue) : Utils.getBalancePayable()));
            } else {
                jsonObject.put("amount", Utils.convertToTwoDecimal(balancePayableTotalValue));
            }
            jsonArray.put(jsonObject);
            // In OD mode a stored card number leads to phone entry, and otherwise straight to
            // place order with both payment arrays.
            if (isODEnabled) {
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("ScreenType", "Cash");
                    phoneNumberIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    phoneNumberIntent.putExtra("multiplePaymentDetails2", jsonArray.toString());
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(phoneNumberIntent);
                } else {
                    PlaceOrderActivity.startFromMultiplePaymentOptionScreen(this, store, multiplePaymentDetails.toString(), jsonArray.toString(), getGiftCardSuffixValue);
                }
            } else {
                // Outside OD mode phone entry is used only when the restaurant requires a phone,
                // the user is signed in, and they did not come from place order. Guests go to
                // contact info.
                if (isRestaurantRequiredPhoneNumber && isSignedIn && !isFromPlaceOrderScreen) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("ScreenType", "Cash");
                    phoneNumberIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    phoneNumberIntent.putExtra("multiplePaymentDetails2", jsonArray.toString());
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(phoneNumberIntent);
                } else if (!isSignedIn) {
                    Intent ContactInfoActivityIntent = new Intent(PaymentOptionActivity.this, ContactInfoActivity.class);
                    ContactInfoActivityIntent.putExtra("Store", store);
                    ContactInfoActivityIntent.putExtra("ScreenType", "Cash");
                    ContactInfoActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    ContactInfoActivityIntent.putExtra("multiplePaymentDetails2", jsonArray.toString());
                    ContactInfoActivityIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(ContactInfoActivityIntent);
                } else {
                    PlaceOrderActivity.startFromMultiplePaymentOptionScreen(this, store, multiplePaymentDetails.toString(), jsonArray.toString(), getGiftCardSuffixValue);
                }
            }
        } else {
            // No gift card: one cash entry for the full basket total.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonObject.put("billingmethod", "cash");
            jsonObject.put("billingschemeid", getCashPaymentId());
            jsonObject.put("amount", "" + this.basket.getTotal());
            jsonArray.put(jsonObject);

            Log.d(TAG, " showPlaceOrderScreen: " + isRestaurantRequiredPhoneNumber);
            // The phone requirement is checked first. OD then goes by card number, signed-in users
            // go straight to place order, and guests go to contact info.
            if (isRestaurantRequiredPhoneNumber && isSignedIn && !isFromPlaceOrderScreen) {
                Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                phoneNumberIntent.putExtra("Store", store);
                phoneNumberIntent.putExtra("ScreenType", "Cash");
                phoneNumberIntent.putExtra("SinglePaymentDetails", jsonArray.toString());
                phoneNumberIntent.putExtra("isOnlyCash", true);
                phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                startActivity(phoneNumberIntent);
            } else if (isODEnabled) {
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    Intent phoneNumberIntent = new Intent(PaymentOptionActivity.this, PhoneNumberActivity.class);
                    phoneNumberIntent.putExtra("Store", store);
                    phoneNumberIntent.putExtra("ScreenType", "Cash");
                    phoneNumberIntent.putExtra("SinglePaymentDetails", jsonArray.toString());
                    phoneNumberIntent.putExtra("isOnlyCash", true);
                    phoneNumberIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                    startActivity(phoneNumberIntent);
                } else {
                    PlaceOrderActivity.startFromSinglePaymentOptionScreen(this, store, jsonArray.toString(), getGiftCardSuffixValue);
                }
            } else if (isSignedIn) {
                PlaceOrderActivity.startFromSinglePaymentOptionScreen(this, store, jsonArray.toString(), getGiftCardSuffixValue);
            } else {
                Intent ContactInfoActivityIntent = new Intent(PaymentOptionActivity.this, ContactInfoActivity.class);
                ContactInfoActivityIntent.putExtra("Store", store);
                ContactInfoActivityIntent.putExtra("ScreenType", "Cash");
                ContactInfoActivityIntent.putExtra("SinglePaymentDetails", jsonArray.toString());
                ContactInfoActivityIntent.putExtra("isOnlyCash", true);
                ContactInfoActivityIntent.putExtra("giftCardSuffixValue", getGiftCardSuffixValue);
                startActivity(ContactInfoActivityIntent);
            }
        }
    }

    /**
     * Fetches the non-OD basket only when a basket id is saved. get_basket_list_tag delivers the
     * reply.
     */
    private void fetchBasketListRequest() {
        basketId = getBasketId();
        if (basketId != null && basketId.length() > 0) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                apiService.makeBasketListRequest(basketId);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets both overlay sections, clearing fields, hiding reg-code and error lines, and setting
     * Done as the IME action. It then titles them for a coupon or a gift card. The loyalty variant
     * also shows the "or" divider and the loyalty field. Other values keep the earlier titles.
     */
    private void setCouponAlertText(String couponText) {
        couponAlertEditText.setText("");
        couponAlertEditText.setEnabled(true);
        couponAlertEditText.setClickable(true);
        couponAlertRegCode.setText("");
        couponAlertRegCode.setVisibility(View.GONE);
        giftCardErrorText.setVisibility(View.GONE);

        regCardErrorText.setVisibility(View.GONE);
        orLayout.setVisibility(View.GONE);
        loyaltyAlertTitleTextView.setVisibility(View.GONE);
        loyaltyAlertEditText.setText("");
        loyaltyAlertEditText.setEnabled(true);
        loyaltyAlertEditText.setClickable(true);
        loyaltyAlertEditText.setVisibility(View.GONE);
        loyaltyAlertRegCode.setText("");
        loyaltyAlertRegCode.setVisibility(View.GONE);
        loyaltyErrorText.setVisibility(View.GONE);
        loyaltyRegCardErrorText.setVisibility(View.GONE);

        couponAlertEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        loyaltyAlertEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (couponText.equalsIgnoreCase(COUPON)) {
            couponAlertTitleTextView.setText(getString(R.string.basket_coupon_title_text));
            couponAlertEditText.setHint(getString(R.string.basket_coupon_code_hint));
            deleteCouponAlertTitleTextView.setText(getString(R.string.basket_coupon_applied_title_text));
            deleteCouponAlertDeleteTextView.setText(getString(R.string.basket_coupon_applied_text));
        } else if (couponText.equalsIgnoreCase(GIFT_CARD)) {
            if (getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                couponAlertTitleTextView.setText(getString(R.string.od_gift_card_title_text));
                couponAlertEditText.setHint(getString(R.string.od_gift_card_hint_text));
                deleteCouponAlertTitleTextView.setText(getString(R.string.od_gift_card_applied_text_loyalty));
                deleteCouponAlertDeleteTextView.setText(getString(R.string.od_gift_card_remove_text_loyalty));

                orLayout.setVisibility(View.VISIBLE);
                loyaltyAlertTitleTextView.setVisibility(View.VISIBLE);
                loyaltyAlertEditText.setText("");
                loyaltyAlertEditText.setVisibility(View.VISIBLE);
                loyaltyAlertRegCode.setText("");
                loyaltyAlertRegCode.setVisibility(View.GONE);
                loyaltyErrorText.setVisibility(View.GONE);
                loyaltyRegCardErrorText.setVisibility(View.GONE);
            } else {
                couponAlertTitleTextView.setText(getString(R.string.od_gift_card_title_text));
                couponAlertEditText.setHint(getString(R.string.od_gift_card_hint_text));
                deleteCouponAlertTitleTextView.setText(getString(R.string.od_gift_card_applied_text));
                deleteCouponAlertDeleteTextView.setText(getString(R.string.od_gift_card_remove_text));
            }

        }
    }

    /**
     * Basket id saved in preferences under BASKET_ID.
     */
    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    /**
     * Applies a gift card already saved on the basket, taking the balance and number of the first
     * saved card. Totals are recalculated, a one-entry gift payment is recorded, and pay-in-store
     * and coupon tiles are removed as in getODAddGiftCardResponse. A basket without saved cards is
     * left untouched.
     */
    private void ApplyAutoGiftCard(CreateBasket basket) {
        if (basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
            try {
                couponAlertLayout.setVisibility(View.GONE);
                // Marks the payment type as gift card before any totals change.
                myPref.setStringValue(PaymentOptionActivity.OD_PAYMENT_TYPE, "gc");
                String balance = "";

                // balance stays empty when the first card's amount is null. Double.parseDouble
                // below then throws, and the catch skips the remaining steps.
                if (basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                    for (int i = 0; i < basket.getSavedGiftCardsList().size(); i++) {
                        if (basket.getSavedGiftCardsList().get(0).getAmount() != null) {

                            if (!TextUtils.isEmpty(String.valueOf(basket.getSavedGiftCardsList().get(0).getBalance()))) {
                                balance = String.valueOf(basket.getSavedGiftCardsList().get(0).getBalance());
                            }
                        }
                    }
                }
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonOb1 = new JSONObject();
                jsonOb1.put("billingmethod", "Gift Card");
                jsonOb1.put("billingschemeid", 2);
                jsonOb1.put("amount", balance);
                jsonArray.put(jsonOb1);
                multiplePaymentDetails = jsonArray.toString();
                // The first saved card's number is forwarded to later screens.
                if (basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                    getGiftCardSuffixValue = basket.getSavedGiftCardsList().get(0).getGiftCardNumber();
                }
                Utils.saveGiftBalance(balance);
                if (Utils.getGiftBalance() != null) {
                    double totalValue = 0;
                    if (basket != null && !TextUtils.isEmpty(basket.getTotal())) {
                        totalValue = Double.parseDouble(basket.getTotal());
                    }
                    isODGiftCardApplied = true;
                    giftBalance = Double.parseDouble(balance);
                    giftCalculation(totalValue);
                }
                updatePayableTotalUI(basket);
                // Tile removal only affects a list that is already filled. During onCreate the
                // list is still empty, and functionality leaves those tiles out later.
                if (isODEnabled) {
                    if (paymentOptionInfoList != null && paymentOptionInfoList.size() > 0) {
                        boolean isRestaurantSupportPIB = false;
                        boolean isPayInBillAvailable = false;
                        PaymentOptionInfo payinbillOption = null;
                        if (restaurant != null) {
                            List<String> acceptsPayment = restaurant.getAcceptsPayment();
                            if (acceptsPayment != null) {
                                for (String acceptsType : acceptsPayment) {
                                    if ("pip".equalsIgnoreCase(acceptsType)) {
                                        isRestaurantSupportPIB = true;
                                        break;
                                    }
                                }
                            }
                        }

                        for (PaymentOptionInfo paymentOption : paymentOptionInfoList) {
                            String optionNameValue = "";
                            if (paymentOption.getOptionName() != null) {
                                optionNameValue = paymentOption.getOptionName();
                            }
                            if (optionNameValue.equalsIgnoreCase(getString(R.string.cash_type_text))) {
                                isPayInBillAvailable = true;
                                payinbillOption = paymentOption;
                                break;
                            }
                        }

                        if (isRestaurantSupportPIB && isPayInBillAvailable && paymentOptionGridAdapter != null && payinbillOption != null) {
                            paymentOptionInfoList.remove(payinbillOption);
                            paymentOptionGridAdapter.notifyDataSetChanged();
                        }

                        boolean isRestaurantSupportCoupons = false;
                        boolean isCouponAvailable = false;
                        PaymentOptionInfo couponOption = null;
                        if (restaurant != null && restaurant.getSupportsCoupons() != null) {
                            isRestaurantSupportCoupons = restaurant.getSupportsCoupons();
                        }

                        for (PaymentOptionInfo paymentOption : paymentOptionInfoList) {
                            String optionNameValue = "";
                            if (paymentOption.getOptionName() != null) {
                                optionNameValue = paymentOption.getOptionName();
                            }
                            if (optionNameValue.equalsIgnoreCase(getString(R.string.coupon_type_text))) {
                                isCouponAvailable = true;
                                couponOption = paymentOption;
                                break;
                            }
                        }

                        if (isRestaurantSupportCoupons && isCouponAvailable && paymentOptionGridAdapter != null && couponOption != null) {
                            paymentOptionInfoList.remove(couponOption);
                            paymentOptionGridAdapter.notifyDataSetChanged();
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
