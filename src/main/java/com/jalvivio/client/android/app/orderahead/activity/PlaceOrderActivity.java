package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.PaymentOptionGridAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.PlaceOrderCardDetailAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SubmitOrder;
import com.jalvivio.client.android.app.orderahead.api.model.TipPaymentItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Checkout screen that shows the basket, totals and payment choice and submits the order. The
 * static start methods are its entry points; each fills a different subset of extras, so onCreate
 * and later steps must tolerate any extra being absent.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    public static final String SCREEN_TYPE = "ScreenType";
    public static final String STORE_ARG = "Store";
    private static final String STORE_ID = "StoreId";
    private static final String BASKET_ID = "BasketID";
    private static final String MOBILE_NUMBER = "MobileNumber";
    private static final String EMAIL_ID = "EmailId";
    public static final String BASKET_ARG = "basket";
    public static final String BASKET_PRODUCT = "basketproduct";
    public static final String SUBMIT_ORDER_ARG = "SubmitOrderArg";
    private static final String TAG = "CSUserSession";
    public static final String CARD_INFO_ARG = "CardInfo";
    public static final String CARD_INFO_FROM_PAYMENT_ARG = "CardInfoFromPayment";
    public static final String ACCOUNT_ARG = "Account";
    public static final String IS_NEW_CARD_ARG = "IsNewCard";
    public static final String GIFT_BALANCE_ARG = "giftBalance";
    private static final String NEW_CREDIT_CARD_DETAILS_ARG = "NewCreditCardDetails";
    public static final String IS_CREDIT_CARD = "IsCreditCard";
    public static final String IS_NEW_GIFT_CARD = "IsNewGiftCard";
    public static final String GIFT_CARD_INFO_ARG = "GiftCardInfo";
    public static final String GIFT_CARD_NUMBER = "GiftCardNumber";
    public static final String GIFT_CARD_PIN_NUMBER = "GiftCardPinNumber";
    public static final String CASH = "Cash";
    public static final String LAST_NAME = "lastname";
    public static final String FIRST_NAME = "firstname";
    public static final String CONTACT_NUMBER = "contactnumber";
    public static final String EMAIL_ADDRESS = "emailaddress";
    public static final String PAYABLE_TOTAL = "payableTotal";
    public static final String REQUIRED_FIELD = "Required field";
    public static final String COUNTRY = "country";
    public static final String ZIP = "zip";
    public static final String BILLING_METHOD = "billingmethod";
    public static final String CARD_NUMBER = "cardnumber";
    public static final String BILLING_ACCOUNT_ID = "billingaccountid";
    public static final String EXPIRY_MONTH = "expirymonth";
    public static final String EXPIRY_YEAR = "expiryyear";
    public static final String SAVE_ON_FILE = "saveonfile";
    public static final String USER_TYPE = "usertype";
    public static final String AUTH_TOKEN = "authtoken";
    public static final String AMOUNT = "amount";
    public static final String CVV = "cvv";
    public static final String USER_OD_EMAIL_ADDRESS = "odemailaddress";
    public static final String OD_CARD_TOKEN = "odCardToken";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    public static final String CREDIT_CARD_SUFFIX_VALUE = "creditCardSuffixValue";
    public static final String MULTIPLE_PAYMENT_DETAILS = "multiplePaymentDetails";
    /**
     * Static state is shared by every instance and outlives this activity, so values set here stay
     * visible to later screens until something resets them.
     */
    public static String OldCreditCardDetailsAVS = "";
    public static boolean isAVSErrorChecking = false;
    public static boolean isFromPlaceOrderScreen = false;
    public static boolean isODEnabled;
    /**
     * A static view reference keeps this layout reachable after the activity is destroyed.
     */
    public static FrameLayout savedCardAlertMainLayout;
    private String GiftCardDetails;
    private boolean IsOnlyGift = false;
    private String NewCreditCardDetails;
    private ODCards ODCardInfo;
    private ODCards ODCardInfoFromPaymentScreen;
    private String OldCreditCardDetails;
    private String SinglePaymentDetails;
    private Accounts account;
    BottomSheetDialog addNewCardBottomSheet;
    private ImageView addNewCardImageView;
    private LinearLayout addNewCardLayout;
    private TextView addNewCardTextView;
    TextView addTipTextView;
    LinearLayout addViewLayout;
    private TextView alocoholContentAlertTextView;
    ApiService apiService;
    View automaticDiscountDividerTextView;
    RelativeLayout automaticDiscountLayout;
    String avsDescriptionErrormessage;
    private CreateBasket basket;
    private BasketAdapter basketAdapter;
    private List<BasketProduct> basketProductList;
    LinearLayout billingAddressLayout;
    TextView billingAddressTextView;
    TextView cancelTextView;
    private CardDetailsActivity.CardInfo cardInfo;
    private View cashTotalDividerView;
    LinearLayout cashTotalLinearLayout;
    TextView cashTotalTextView;
    RelativeLayout cashTotalValueContainerRelativeLayout;
    TextView cashTotalValueTextView;
    private LinearLayout cateringDetailsLayout;
    private TipPaymentItems ccDetailsFromTip;
    private LinkedHashMap<String, List<String>> childList;
    TextView countryZipTextView;
    private double creditCardBalance;
    String deliveryAddress;
    String deliveryAddressLine;
    View deliveryEstimateDividerView;
    RelativeLayout deliveryEstimateLayout;
    TextView deliveryEstimateTitleTextView;
    TextView deliveryEstimateValueTextView;
    String deliveryZipCode;
    TextView delivery_exp_display_order_placed;
    View discountDividerView;
    RelativeLayout discountLayout;
    TextView discountTitleTextView;
    TextView discountValueTextView;
    CompositeDisposable disposables;
    View estimateTotalDividerView;
    RelativeLayout estimateTotalLayout;
    TextView estimateTotalTextView;
    TextView estimateTotalValueTextView;
    String finalDay;
    String finalTime;
    private String firstName;
    private TipPaymentItems gcDetailsFromTip;
    Dialog gifDialog;
    private String giftCardNumber;
    private GiftCardActivity.GiftCardInfo giftCradInfo;
    private double giftbalance;
    private View googlePayDividerView;
    private ImageView googlePayImageView;
    private LinearLayout googlePayLayout;
    private TextView googlePayTextView;
    private List<String> headerList;
    int height;
    private boolean isCreditCard = false;
    private Boolean isMerchantNotHavingCapacityManagement;
    private boolean isNewCard = false;
    private boolean isNewGiftCard = false;
    private boolean isOnlyCash = false;
    private Boolean isQuickPayEnabled;
    boolean isSoldoutEnabledForOpendining;
    boolean isTipEnabled;
    boolean isgifavailable;
    String itemSoldOutErrorMessage;
    private String lastName;
    LinearLayout layoutOrderProgressBar;
    RelativeLayout locationAlertLayout;
    FrameLayout locationAlertMainLayout;
    TextView locationAlertMessageTextView;
    TextView locationAlertTextView;
    private ProgressDialog mProgressDialog;
    private boolean multiPaymentsSelected;
    private String multiplePaymentDetails;
    private String multiplePaymentDetails2;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    NestedScrollView nestedScrollView;
    boolean newDesignEnabled;
    private View noOfGuestDividerView;
    private RelativeLayout noOfGuestLayout;
    private TextView noOfGuestTextView;
    private TextView noOfGuestValueTextView;
    private Date odSelectedDateInPicker;
    TextView oloInstructionTextview;
    private List<OptionGroup> optionList;
    TextView orderContentsTextView;
    LinearLayout orderDetailsContainerLinerLayout;
    private EditText orderNoteEditText;
    private TextView orderNoteTextView;
    TextView orderSummaryTextView;
    View orderTimeDividerView;
    RelativeLayout orderTimeLayout;
    TextView orderTimeTitleTextView;
    TextView orderTimeValueTextView;
    LinearLayout orderTypeLayout;
    TextView orderTypeTitleTextView;
    TextView orderTypeValueTextView;
    private String orderingFor;
    TextView otherInstructionTextView;
    private PaymentOptionGridAdapter paymentOptionGridAdapter;
    private RecyclerView paymentOptionRecyclerView;
    private String phoneNumber;
    PlaceOrderCardDetailAdapter placeOrderCardDetailAdapter;
    View placeOrderDividerView;
    RecyclerView placeOrderListView;
    RecyclerView placeOrderRecyclerView;
    TextView placeOrderTextView;
    private RecyclerView recyclerViewActiveTax;
    private Restaurant restaurant;
    private RelativeLayout savedCardAlertLayout;
    private TextView savedCardAlertMessageTextView;
    private TextView savedCardNoTextView;
    private TextView savedCardYesTextView;
    private String screenType;
    private TextView selectPaymentTypeTextView;
    private String selectedTime;
    private String selecteddate;
    TextView settingTextView;
    ImageView slideMenuHomeImageView;
    ImageView slideMenuImageView;
    RelativeLayout slideMenuLayout;
    TextView slideMenuTitleTextView;
    private Store store;
    TextView storeNameTextView;
    TextView streetBuildingTextView;
    View subTotalDividerView;
    RelativeLayout subTotalLayout;
    TextView subTotalTitleTextView;
    TextView subTotalValueTextView;
    private SubmitOrder submitOrder;
    View taxDividerView;
    RelativeLayout taxLayout;
    TextView taxTitleTextView;
    TextView taxValueTextView;
    View tipDividerView;
    RelativeLayout tipLayout;
    boolean tipManual;
    TextView tipTitleTextView;
    TextView tipValueTextView;
    private double totalBalance;
    int width;
    boolean isMMEnabled = false;
    /**
     * Customer contact fields start empty rather than null, so string checks on them do not need
     * null guards; payment_type starts as "pip" until a payment choice replaces it.
     */
    String first_name = "", last_name = "", phone = "", email = "", payment_type = "pip";
    private boolean isBasketSubmitServiceCalled = false;
    private String giftCardSuffixValue = "";
    private String creditCardSuffixValue = "";
    String tipValue = "";
    String subTotal = "";
    String paymentType = "";
    /**
     * The removed-tip amount is kept as a string, so callers must parse it before doing
     * arithmetic.
     */
    String tipRemoveValue = "0.0";
    private boolean isAlcoholContentIteminOD = false;
    ArrayList<String> savedCardList = new ArrayList<>();
    boolean isBackPressed = false;
    boolean isHomePressed = false;
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();
    private String deliveryMode = null;
    private String deliveryModeAPI = null;
    String localCurbStoreCode = "";
    private boolean isSignedIn = false;
    private String CURRENT_API_CALL = "";
    String tokenValue = "";
    private String ccCountryCode = "";
    String zipCode = null;
    String avsErrormessage = "";
    private String restaurantId = "";
    boolean isCheckOutClicked = false;
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    private boolean isRemoveTipClicked = false;

    /**
     * Entry point after a credit card is chosen. A new card sends CARD_INFO_ARG and the new card
     * details; a saved card sends ACCOUNT_ARG and the old card details instead. The receiver must
     * branch on IS_NEW_CARD_ARG to know which pair is present.
     */
    public static void startFromCreditCardScreen(Context context, Store store, CardDetailsActivity.CardInfo
            cardInfo, boolean isNewCard, String giftCardSuffixValue, String creditCardSuffixValue, String newCreditCardDetails, String multiplePaymentDetails, Accounts account, String oldCreditCardDetailsFromTip) {
        Intent creditIntent = new Intent(context, PlaceOrderActivity.class);
        creditIntent.putExtra(STORE_ARG, store);
        creditIntent.putExtra(IS_NEW_CARD_ARG, isNewCard);
        // Always true here, so the receiver treats this launch as a credit card payment even when
        // a gift card suffix is also passed.
        creditIntent.putExtra(IS_CREDIT_CARD, true);
        creditIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        creditIntent.putExtra(CREDIT_CARD_SUFFIX_VALUE, creditCardSuffixValue);
        if (isNewCard) {
            creditIntent.putExtra(CARD_INFO_ARG, cardInfo);
            creditIntent.putExtra(NEW_CREDIT_CARD_DETAILS_ARG, newCreditCardDetails);
            // A null multi-payment string is left out entirely; an empty string would still be
            // sent.
            if (multiplePaymentDetails != null) {
                creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
            }
        } else {
            creditIntent.putExtra(ACCOUNT_ARG, account);
            // This key is a literal rather than a constant, so renaming it means changing the
            // reader by hand as well.
            creditIntent.putExtra("OldCreditCardDetails", oldCreditCardDetailsFromTip);
            if (multiplePaymentDetails != null) {
                creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
            }
        }
        context.startActivity(creditIntent);
    }

    /**
     * Open Dining variant of the credit card entry. The card travels under CARD_INFO_ARG as an
     * ODCards object rather than a CardInfo, so the reader must know which flow it is in before
     * casting.
     */
    public static void startFromCreditCardScreenOD(Context context, Store store, ODCards ODcardInfo, boolean isNewCard, String giftCardSuffixValue, double PayableTotalValue, String multiplePaymentDetails, double balance, boolean isQuickPayEnabled, String firstname, String lastName, String phoneNumber) {
        Intent creditIntent = new Intent(context, PlaceOrderActivity.class);
        creditIntent.putExtra(STORE_ARG, store);
        creditIntent.putExtra(IS_NEW_CARD_ARG, isNewCard);
        creditIntent.putExtra(IS_CREDIT_CARD, true);
        creditIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        creditIntent.putExtra(CARD_INFO_ARG, ODcardInfo);
        creditIntent.putExtra(PAYABLE_TOTAL, PayableTotalValue);
        creditIntent.putExtra(GIFT_BALANCE_ARG, balance);
        // These keys are literals that differ in style from the constants above, so the reader has
        // to use the same spelling.
        creditIntent.putExtra("is_quickpay_enable", isQuickPayEnabled);
        creditIntent.putExtra(FIRST_NAME, firstname);
        creditIntent.putExtra(LAST_NAME, lastName);
        creditIntent.putExtra("Phone_number", phoneNumber);
        // Unlike the non-OD credit entry, both null and empty multi-payment strings are left out
        // here.
        if (!TextUtils.isEmpty(multiplePaymentDetails)) {
            creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
        }

        context.startActivity(creditIntent);
    }

    /**
     * Entry point after a gift card is chosen. It marks the launch as gift-only and not credit,
     * and passes the remaining balance so the screen can compare it with the payable total.
     */
    public static void startFromGiftCardScreen(Context context, Store store, GiftCardActivity.GiftCardInfo giftCardInfo, String giftCardNumber, String
            giftCardSuffixValue, String creditCardSuffixValue, String giftCardDetails, double PayableTotalValue, double balance, boolean isNewGiftCard, String
                                                       giftCardPassword) {
        Intent giftIntent = new Intent(context, PlaceOrderActivity.class);
        // The payable total is stored here as a double.
        giftIntent.putExtra(PAYABLE_TOTAL, PayableTotalValue);
        giftIntent.putExtra(STORE_ARG, store);
        giftIntent.putExtra(IS_NEW_GIFT_CARD, isNewGiftCard);
        giftIntent.putExtra(GIFT_CARD_INFO_ARG, giftCardInfo);
        giftIntent.putExtra(IS_CREDIT_CARD, false);
        giftIntent.putExtra(GIFT_BALANCE_ARG, balance);
        giftIntent.putExtra(GIFT_CARD_NUMBER, giftCardNumber);
        giftIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        giftIntent.putExtra(CREDIT_CARD_SUFFIX_VALUE, creditCardSuffixValue);
        giftIntent.putExtra("IsOnlyGift", true);
        giftIntent.putExtra("GiftCardDetails", giftCardDetails);
        giftIntent.putExtra(GIFT_CARD_PIN_NUMBER, giftCardPassword);

        context.startActivity(giftIntent);
    }

    /**
     * Gift-only entry from the payment options screen. Here PAYABLE_TOTAL is stored as a String,
     * while other entry points store a double under the same key, so whoever reads it has to
     * handle both types.
     */
    public static void startFromPaymentOptionScreen(Context context, Store store, String PayableTotalValue, String giftCardDetails, String
            giftCardSuffixValue) {
        Intent payintent = new Intent(context, PlaceOrderActivity.class);
        payintent.putExtra(PAYABLE_TOTAL, PayableTotalValue);
        payintent.putExtra(STORE_ARG, store);
        payintent.putExtra(IS_CREDIT_CARD, false);
        payintent.putExtra("IsOnlyGift", true);
        payintent.putExtra("GiftCardDetails", giftCardDetails);
        payintent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        context.startActivity(payintent);
    }

    /**
     * Single payment entry. SCREEN_TYPE is set to CASH and "isOnlyCash" is true, which sets this
     * flow apart from the card entry points.
     */
    public static void startFromSinglePaymentOptionScreen(Context context, Store store, String singlePaymentDetails, String
            creditCardSuffixValue) {
        Intent singleIntent = new Intent(context, PlaceOrderActivity.class);
        singleIntent.putExtra(STORE_ARG, store);
        singleIntent.putExtra(SCREEN_TYPE, CASH);
        singleIntent.putExtra("SinglePaymentDetails", singlePaymentDetails);
        singleIntent.putExtra("isOnlyCash", true);
        singleIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, creditCardSuffixValue);
        context.startActivity(singleIntent);
    }

    /**
     * Split payment entry. The literal "multiplePaymentDetails" equals MULTIPLE_PAYMENT_DETAILS,
     * so both spellings read the same extra.
     */
    public static void startFromMultiplePaymentOptionScreen(Context context, Store store, String multiplePaymentDetails, String
            multiplePaymentDetails2, String creditCardSuffixValue) {
        Intent singleIntent = new Intent(context, PlaceOrderActivity.class);
        singleIntent.putExtra(STORE_ARG, store);
        singleIntent.putExtra(SCREEN_TYPE, CASH);
        singleIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
        singleIntent.putExtra("multiplePaymentDetails2", multiplePaymentDetails2);
        singleIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, creditCardSuffixValue);
        context.startActivity(singleIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.jalvivio.client.android.app.orderahead.R.layout.activity_place_order);
        setTheme(com.jalvivio.client.android.app.orderahead.R.style.AppCompatTheme);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        // Cleared on every creation, so the flag only reflects what happens after this screen
        // opens.
        myPref.setBooleanValue("isFromPlaceOrdercreen", false);
        width = getWidth();
        height = getHeight();

        // This activity is passed as both context and network listener, so API responses come back
        // through its NetworkListener callbacks; the simple class name identifies the caller.
        apiService = new ApiService(this, this, this.getClass().getSimpleName());

        // The null check comes first, so isSignedIn() is never called when no API instance exists;
        // in that case the user counts as signed out.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

        ApiProvider.getInstance();
        // Read before the provider is forced below, so it reflects whatever provider was in place
        // when the screen opened.
        isMMEnabled = ApiProvider.isMMProvider();

        // Both switches come from boolean resources, so they are fixed per build and not per
        // store.
        isSoldoutEnabledForOpendining = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_sold_out_enabled_for_open_dining);

        isODEnabled = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled);

        // Open Dining takes precedence over the MM provider
        if (isODEnabled) {

            // getInstance() runs before the static setter, so the provider singleton exists before
            // it is changed.
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

        } else if (isMMEnabled) {

            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);

        }

        // Loaded before the view setup so later steps can use the restaurant data.
        restaurant = getRestaurantObject();

        // Views are bound first; the value and listener steps that follow use those fields.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();

        changeFontType();

        // Runs after the font and value setup, so visibility changes apply to views that are
        // already filled.
        updatedMenuVisibility();

        functionality();

        // Logged at error level so the basket id shows up in filtered logcat output; it calls
        // toString() on the id directly.
        Log.e("** Order ID :", getBasketId().toString());


    }

}
