/*
 * Shows the checkout summary for the current basket and submits the order through one of three
 * back ends, chosen in onCreate from resource flags: the OPENDINING provider (isODEnabled, which
 * wins if both flags are set), the MM catering provider, or a default provider used when neither
 * flag is set. The static start methods pack payment choices into intent extras. functionality()
 * reads those extras back into the payment JSON fields and the cardDetailsList rows, then
 * setUIValues draws the basket, and onResume reloads it from the server for every provider except
 * MM. Each server call ends in onResponse or onError, which dispatch on the request tag. An OD
 * call made while sPxAPI holds a card number first fetches an authorization grant, and
 * CURRENT_API_CALL names the call to issue once the grant arrives. Leaving the screen with a tip
 * applied first removes the tip; isBackPressed and isHomePressed hold the pending navigation until
 * that removal answers.
 */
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
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.jalvivio.client.android.app.orderahead.R;
import android.provider.Settings;
import com.jalvivio.client.android.app.orderahead.helper.AddNewCardBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import android.app.AlertDialog;
import android.location.LocationManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.Toast;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.model.SavedGiftCards;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import java.sql.Time;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.jalvivio.client.android.app.orderahead.adapter.CateringSavedCardsAdapter;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.json.SubmitOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.model.AddressComponentsItem;
import com.jalvivio.client.android.app.orderahead.api.model.Form;
import com.jalvivio.client.android.app.orderahead.api.model.GeocodeResponse;
import com.jalvivio.client.android.app.orderahead.api.model.ResultsItem;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import android.text.Html;
import com.jalvivio.client.android.app.orderahead.api.InActiveCoupons;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.api.model.ItemizedDiscounts;
import java.text.DecimalFormat;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import androidx.fragment.app.DialogFragment;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


/**
 * The overridden callbacks further down (onResponse, onError, RemainderUpdate, ShowAlcoholAlert,
 * getDate, getODCapacityTime, callCheckOutFunction) are how ApiService and the helper dialogs
 * report back to this screen. Their names and signatures are fixed by these supertypes, so
 * renaming one breaks the override.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    /**
     * Intent extra keys written by the static start methods. functionality() reads most of them
     * back as string literals with the same text, such as "firstname", "CardInfo", "IsCreditCard"
     * and "giftCardSuffixValue". Changing a value here without changing the matching literal
     * silently drops that extra, and the reading side gets its default instead.
     */
    public static final String SCREEN_TYPE = "ScreenType";
    public static final String STORE_ARG = "Store";
    /**
     * These hold the same text as the preference keys that getBasketId, getMobileNumber,
     * getEmailID and clearPreference read and write as literals, so both places must change
     * together.
     */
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
     * Static copy of the saved-card billing JSON, taken in functionality's default-provider credit
     * card branch. Because it is static it outlives this activity instance and stays visible to
     * other screens after this one finishes.
     */
    public static String OldCreditCardDetailsAVS = "";
    /**
     * Set when a submit error message contains "AVS Error", or when the default provider's AVS
     * alert is confirmed. On a back press, makeRemoveTipRequest and getAddTipResponse check it and
     * reopen CardDetailsActivity instead of simply going back, clearing it as they do so.
     */
    public static boolean isAVSErrorChecking = false;
    /**
     * Raised just before this screen hands control back to an earlier payment or contact screen
     * after an AVS error. It is static so that the other screen can read it after this one has
     * finished.
     */
    public static boolean isFromPlaceOrderScreen = false;
    /**
     * Copied from the is_open_dining_enabled resource in onCreate. Being static, every instance
     * shares the last value written, and the helper code that reads it sees the same flag.
     */
    public static boolean isODEnabled;
    /**
     * Static reference to a view of the current instance, replaced each time setInitializeViews
     * runs on a new instance.
     */
    public static FrameLayout savedCardAlertMainLayout;
    /**
     * GiftCardDetails, NewCreditCardDetails, OldCreditCardDetails and SinglePaymentDetails hold
     * JSON arrays of billing entries taken from intent extras. basketSubmitMultipleRequest builds
     * its request from the first non-null one in a fixed order, and clearPaymentMethod sets them
     * all to null.
     */
    private String GiftCardDetails;
    /**
     * True when the caller came from a gift-card-only payment choice. It decides which payment
     * JSON functionality reads and whether updatePaymentForGiftCardApplied builds a gift card
     * entry from the tip split.
     */
    private boolean IsOnlyGift = false;
    private String NewCreditCardDetails;
    /**
     * OD card chosen on the payment screen, or returned by AddTipActivity. callSubmitAPI sends its
     * token only while od_payment_type is "cc", and its digits fill the Credit Card payment rows.
     */
    private ODCards ODCardInfo;
    /**
     * Set once from the intent and not touched by the tip result, so AddTipActivity always
     * receives the card first chosen on the payment screen, even after a later tip result has
     * replaced ODCardInfo.
     */
    private ODCards ODCardInfoFromPaymentScreen;
    private String OldCreditCardDetails;
    private String SinglePaymentDetails;
    /**
     * Saved card account for the default provider. When present, the card suffix list uses its
     * suffix instead of the last digits of cardInfo, and basketSubmitRequest bills it as a card on
     * file.
     */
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
    /**
     * Current basket model. It is replaced by each basket-list, add-tip or MM stored-basket load,
     * and setUIValues also edits its tip and total locally between loads.
     */
    private CreateBasket basket;
    private BasketAdapter basketAdapter;
    /**
     * Products shown by BasketAdapter. It is cleared and refilled instead of replaced, and
     * automaticItemDiscount passes this same field to every new adapter it builds.
     */
    private List<BasketProduct> basketProductList;
    LinearLayout billingAddressLayout;
    TextView billingAddressTextView;
    TextView cancelTextView;
    /**
     * New card entered on CardDetailsActivity for the default provider, read from CARD_INFO_ARG.
     * Its number gives the last four digits shown when no saved account is present.
     */
    private CardDetailsActivity.CardInfo cardInfo;
    private View cashTotalDividerView;
    LinearLayout cashTotalLinearLayout;
    TextView cashTotalTextView;
    RelativeLayout cashTotalValueContainerRelativeLayout;
    TextView cashTotalValueTextView;
    private LinearLayout cateringDetailsLayout;
    /**
     * Credit card and gift card selections returned by AddTipActivity. Both are reset before each
     * result is read, and whichever is non-null decides the od_payment_type preference.
     */
    private TipPaymentItems ccDetailsFromTip;
    /**
     * Maps the "Credit Card" header to a one-element list holding the card's last four digits or
     * the account suffix. headerList supplies the key.
     */
    private LinkedHashMap<String, List<String>> childList;
    TextView countryZipTextView;
    /**
     * Default-provider gift card case: the payable total minus the gift balance, for example 30.00
     * - 12.50 = 17.50 left for another card.
     */
    private double creditCardBalance;
    /**
     * deliveryAddress, deliveryAddressLine and deliveryZipCode are filled by setUIValues for OD
     * delivery orders and sent by callSubmitAPI, so a submit before the first render sends them as
     * null.
     */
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
    /**
     * Holds the subscription of the latest allowed-times conversion. It is replaced on each
     * getTimes call, cleared in onStop and disposed in onDestroy.
     */
    CompositeDisposable disposables;
    View estimateTotalDividerView;
    RelativeLayout estimateTotalLayout;
    TextView estimateTotalTextView;
    TextView estimateTotalValueTextView;
    /**
     * finalDay (MM/dd/yyyy) and finalTime (hh:mm a) are written by setLaterTimeFormat while the
     * basket is drawn. The OD hour checks and getTimes read them, and getTimes parses every
     * allowed time against finalDay.
     */
    String finalDay;
    String finalTime;
    private String firstName;
    private TipPaymentItems gcDetailsFromTip;
    /**
     * Animated loading dialog that createProgressBar shows instead of mProgressDialog when the new
     * design is enabled and a gif is available.
     */
    Dialog gifDialog;
    private String giftCardNumber;
    private GiftCardActivity.GiftCardInfo giftCradInfo;
    private double giftbalance;
    private View googlePayDividerView;
    private ImageView googlePayImageView;
    private LinearLayout googlePayLayout;
    private TextView googlePayTextView;
    private List<String> headerList;
    /**
     * Screen size in pixels taken in onCreate. Every size in setDynamicValues is a fraction of
     * height or width, and several adapters and dialogs receive both values.
     */
    int height;
    private boolean isCreditCard = false;
    /**
     * Three states: null until the first capacity answer, true when the allowed-times response has
     * no "times" array or the request fails, false when the array is present or the order is for
     * now. While it is null, checkAvailabilityOfASAPTime keeps the restaurant's own capacity flag.
     */
    private Boolean isMerchantNotHavingCapacityManagement;
    private boolean isNewCard = false;
    private boolean isNewGiftCard = false;
    private boolean isOnlyCash = false;
    /**
     * Boxed, but functionality always assigns it from getBooleanExtra with a false default, so
     * callSubmitAPI can unbox it once functionality has run.
     */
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
    /**
     * True when more than one payment row is shown, for example a gift card plus a credit card. It
     * is forwarded to AddTipActivity.
     */
    private boolean multiPaymentsSelected;
    /**
     * multiplePaymentDetails is the main JSON array of billing entries; multiplePaymentDetails2 is
     * the second array of the two-screen Cash flow. basketSubmitMultipleRequest merges them into
     * one billingaccounts array.
     */
    private String multiplePaymentDetails;
    private String multiplePaymentDetails2;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    NestedScrollView nestedScrollView;
    boolean newDesignEnabled;
    private View noOfGuestDividerView;
    private RelativeLayout noOfGuestLayout;
    private TextView noOfGuestTextView;
    private TextView noOfGuestValueTextView;
    /**
     * Date chosen in the OD date picker. When the allowed-times response has no "times", it
     * selects the day whose holiday or regular hours are checked.
     */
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
    /**
     * Set to "later" once a capacity time is received, and sent with the order-type update.
     */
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
    /**
     * selectedTime is the time received from the capacity dialog; selecteddate is the chosen day
     * in MM/dd/yyyy, the form the order-type update and the grant handler expect.
     */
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
    /**
     * True once the user removes a tip. While it is true, basket reloads skip setDefaultTip, so a
     * suggested tip is not added back. An OD back press resets it.
     */
    boolean tipManual;
    TextView tipTitleTextView;
    TextView tipValueTextView;
    /**
     * Payable total from the intent. It becomes the amount of every Credit Card row that
     * setUIValues and updatePaymentForGiftCardApplied build.
     */
    private double totalBalance;
    int width;
    boolean isMMEnabled = false;
    /**
     * Contact values filled by callSubmitAPI just before each OD submit, from the intent under
     * quick pay and from preferences otherwise.
     */
    String first_name = "", last_name = "", phone = "", email = "", payment_type = "pip";
    private boolean isBasketSubmitServiceCalled = false;
    private String giftCardSuffixValue = "";
    private String creditCardSuffixValue = "";
    /**
     * Current tip as a string. Both "0" and "0.0" mean no tip to addTipFunctionality and
     * makeRemoveTipRequest, while any other value makes them remove the tip instead of adding one.
     */
    String tipValue = "";
    /**
     * Basket subtotal string, passed to AddTipActivity for percentage tips.
     */
    String subTotal = "";
    /**
     * Payment label forwarded to AddTipActivity. It is set from the payment JSON type, from the
     * screen type, or by checkAndSetPaymentTypeBeforeAddTipPage.
     */
    String paymentType = "";
    /**
     * Tip amount that was removed locally but is still part of basket.getTotal(). setUIValues
     * subtracts it from the total once and then resets it to "0.0", so a second render subtracts
     * nothing.
     */
    String tipRemoveValue = "0.0";
    /**
     * Once an alcohol item has been seen it stays true for the life of the screen, so the notice
     * is not hidden again by a later render.
     */
    private boolean isAlcoholContentIteminOD = false;
    /**
     * Card suffixes passed to AddTipActivity; functionality fills it with the one-element suffix
     * list.
     */
    ArrayList<String> savedCardList = new ArrayList<>();
    /**
     * isBackPressed and isHomePressed record a navigation that waits for tip removal. The handler
     * that ends the removal request, whether success or error, completes the navigation and clears
     * the flag.
     */
    boolean isBackPressed = false;
    boolean isHomePressed = false;
    /**
     * Rows of {cardType, cardNumber, amount} drawn by PlaceOrderCardDetailAdapter. Some code edits
     * these rows in place and calls notifyDataSetChanged, while updateCashInPaymentTypeList and
     * clearPaymentMethod build a new adapter instead.
     */
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();
    /**
     * deliveryMode is the display form of the order type, capitalized in setUIValues.
     * deliveryModeAPI is the OD label from preferences that the order type row shows.
     */
    private String deliveryMode = null;
    private String deliveryModeAPI = null;
    /**
     * Curb code typed in showInputDialog_customize, also saved to preferences under "CurbCode".
     */
    String localCurbStoreCode = "";
    private boolean isSignedIn = false;
    /**
     * Name of the request to issue once an authorization grant arrives. It is never cleared, so
     * every caller must set it before requesting a grant, or the grant handler repeats the
     * previous call.
     */
    private String CURRENT_API_CALL = "";
    /**
     * Allows one guest-token retry after a failed grant. It is reset when any grant succeeds or
     * the token refresh fails.
     */
    private boolean isGrantRefreshAttempted = false;
    /**
     * Order token from the OD submit response, used to fetch the placed order's details.
     */
    String tokenValue = "";
    /**
     * Country short name from the geocode lookup, written as "country" on new credit card billing
     * entries. It stays empty when no lookup was made and becomes null when the lookup found no
     * country.
     */
    private String ccCountryCode = "";
    /**
     * Zip of the last billing entry parsed. A non-empty value makes a default-provider place-order
     * tap run a geocode lookup before submitting.
     */
    String zipCode = null;
    String avsErrormessage = "";
    private String restaurantId = "";
    /**
     * Distinguishes an allowed-times request made from the place-order tap, which validates the
     * basket's time and submits, from one made from the date picker, which offers the times for
     * picking.
     */
    boolean isCheckOutClicked = false;
    /**
     * Allowed times no earlier than now plus the ASAP lead time, rebuilt in getTimes on each
     * allowed-times answer.
     */
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    /**
     * Set after the gift card tip is zeroed on the server. The next basket-list response then
     * clears the local tip, completes any pending back or home press, and resets this flag.
     */
    private boolean isRemoveTipClicked = false;

    /**
     * Opens this screen after a credit card choice in the default flow. A new card carries its
     * CardInfo and billing JSON; a saved card carries the Account and its billing JSON under
     * "OldCreditCardDetails". IS_CREDIT_CARD is always true here, which sends functionality into
     * its credit card branch. The multiple payment JSON is added only when it is non-null.
     */
    public static void startFromCreditCardScreen(Context context, Store store, CardDetailsActivity.CardInfo
            cardInfo, boolean isNewCard, String giftCardSuffixValue, String creditCardSuffixValue, String newCreditCardDetails, String multiplePaymentDetails, Accounts account, String oldCreditCardDetailsFromTip) {
        Intent creditIntent = new Intent(context, PlaceOrderActivity.class);
        creditIntent.putExtra(STORE_ARG, store);
        creditIntent.putExtra(IS_NEW_CARD_ARG, isNewCard);
        creditIntent.putExtra(IS_CREDIT_CARD, true);
        creditIntent.putExtra(GIFT_CARD_SUFFIX_VALUE, giftCardSuffixValue);
        creditIntent.putExtra(CREDIT_CARD_SUFFIX_VALUE, creditCardSuffixValue);
        if (isNewCard) {
            creditIntent.putExtra(CARD_INFO_ARG, cardInfo);
            creditIntent.putExtra(NEW_CREDIT_CARD_DETAILS_ARG, newCreditCardDetails);
            if (multiplePaymentDetails != null) {
                creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
            }
        } else {
            creditIntent.putExtra(ACCOUNT_ARG, account);
            creditIntent.putExtra("OldCreditCardDetails", oldCreditCardDetailsFromTip);
            if (multiplePaymentDetails != null) {
                creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
            }
        }
        context.startActivity(creditIntent);
    }

    /**
     * OD variant. It carries the ODCards card, the payable total, the gift balance, the quick pay
     * flag and the contact values that callSubmitAPI uses when quick pay is on. The multiple
     * payment JSON is added only when it is neither null nor empty.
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
        creditIntent.putExtra("is_quickpay_enable", isQuickPayEnabled);
        creditIntent.putExtra(FIRST_NAME, firstname);
        creditIntent.putExtra(LAST_NAME, lastName);
        creditIntent.putExtra("Phone_number", phoneNumber);
        if (!TextUtils.isEmpty(multiplePaymentDetails)) {
            creditIntent.putExtra(MULTIPLE_PAYMENT_DETAILS, multiplePaymentDetails);
        }

        context.startActivity(creditIntent);
    }

    /**
     * Opens this screen for a gift card payment. IsOnlyGift is true and IS_CREDIT_CARD false, so
     * functionality takes its gift card branch and reads the balance, the card number and the
     * GiftCardDetails JSON.
     */
    public static void startFromGiftCardScreen(Context context, Store store, GiftCardActivity.GiftCardInfo giftCardInfo, String giftCardNumber, String
            giftCardSuffixValue, String creditCardSuffixValue, String giftCardDetails, double PayableTotalValue, double balance, boolean isNewGiftCard, String
                                                       giftCardPassword) {
        Intent giftIntent = new Intent(context, PlaceOrderActivity.class);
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
     * Gift-only entry from the payment option screen, carrying the payable total, the
     * GiftCardDetails JSON and the gift card suffix; no card number or balance is sent.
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
     * Single payment entry. It sets SCREEN_TYPE to Cash and isOnlyCash to true. The suffix
     * argument is stored under GIFT_CARD_SUFFIX_VALUE, so functionality reads it into
     * giftCardSuffixValue.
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
     * Two payment JSON arrays from separate screens. basketSubmitMultipleRequest appends the
     * second array's entries to the first, and each entry keeps its own amount.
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
        // Preferences must exist before anything below, since getBasketId, the provider flows and
        // the rendering all read from them.
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        // Cleared here and in onDestroy; basketSubmitMultipleRequest sets it only when it sends
        // the user on to PaymentOptionActivity.
        myPref.setBooleanValue("isFromPlaceOrdercreen", false);
        width = getWidth();
        height = getHeight();

        // ApiService reports every result back to onResponse or onError of this activity, tagged
        // with the request name that the switch statements below match.
        apiService = new ApiService(this, this, this.getClass().getSimpleName());

        // Signed in only when the shared sPxAPI session exists and reports it; this switches
        // billing requests between "user" and "guest" and picks where email and phone are read
        // from.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

        ApiProvider.getInstance();
        isMMEnabled = ApiProvider.isMMProvider();

        isSoldoutEnabledForOpendining = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_sold_out_enabled_for_open_dining);

        isODEnabled = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled);

        // Open Dining takes precedence over the MM provider
        if (isODEnabled) {

            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

        } else if (isMMEnabled) {

            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);

        }

        // The restaurant is read once here; setUIValues, the curbside instructions and the tip and
        // discount checks use it, while the capacity checks call getRestaurantObject again to see
        // later updates.
        restaurant = getRestaurantObject();

        // Order matters: views are looked up before they are sized and wired, and functionality
        // draws the basket, which needs every view and the card adapter that setInitializeViews
        // creates.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();

        changeFontType();

        updatedMenuVisibility();

        functionality();

        Log.e("** Order ID :", getBasketId().toString());


    }

    /**
     * Looks up every view, creates the empty collections and the card detail adapter, and marks
     * three titles as accessibility headings.
     */
    private void setInitializeViews() {

        // The lists must exist before functionality adds headers, suffixes and rows to them.
        optionList = new ArrayList<>();
        headerList = new ArrayList<>();
        childList = new LinkedHashMap<>();
        basketProductList = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        orderSummaryTextView = (TextView) findViewById(R.id.orderSummaryTextView);

        orderTypeLayout = (LinearLayout) findViewById(R.id.orderTypeLayout);
        orderTypeTitleTextView = (TextView) findViewById(R.id.orderTypeTitleTextView);
        orderTypeValueTextView = (TextView) findViewById(R.id.orderTypeValueTextView);

        billingAddressLayout = (LinearLayout) findViewById(R.id.billingAddressLayout);

        billingAddressTextView = (TextView) findViewById(R.id.billingAddressTextView);
        streetBuildingTextView = (TextView) findViewById(R.id.streetBuildingTextView);
        countryZipTextView = (TextView) findViewById(R.id.countryZipTextView);

        otherInstructionTextView = (TextView) findViewById(R.id.otherInstructionTextView);

        placeOrderDividerView = (View) findViewById(R.id.placeOrderDividerView);

        orderTimeLayout = (RelativeLayout) findViewById(R.id.orderTimeLayout);
        orderTimeTitleTextView = (TextView) findViewById(R.id.orderTimeTitleTextView);
        orderTimeValueTextView = (TextView) findViewById(R.id.orderTimeValueTextView);
        orderTimeDividerView = (View) findViewById(R.id.orderTimeDividerView);

        subTotalLayout = (RelativeLayout) findViewById(R.id.subTotalLayout);
        subTotalTitleTextView = (TextView) findViewById(R.id.subTotalTitleTextView);
        subTotalValueTextView = (TextView) findViewById(R.id.subTotalValueTextView);
        subTotalDividerView = (View) findViewById(R.id.subTotalDividerView);

        discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
        automaticDiscountLayout = (RelativeLayout) findViewById(R.id.automaticDiscountLayout);
        addViewLayout = (LinearLayout) findViewById(R.id.addViewLayout);
        discountTitleTextView = (TextView) findViewById(R.id.discountTitleTextView);
        discountValueTextView = (TextView) findViewById(R.id.discountValueTextView);
        discountDividerView = (View) findViewById(R.id.discountDividerView);
        automaticDiscountDividerTextView = findViewById(R.id.automaticDiscountDividerTextView);

        deliveryEstimateLayout = (RelativeLayout) findViewById(R.id.deliveryEstimateLayout);
        deliveryEstimateTitleTextView = (TextView) findViewById(R.id.deliveryEstimateTitleTextView);
        deliveryEstimateValueTextView = (TextView) findViewById(R.id.deliveryEstimateValueTextView);
        deliveryEstimateDividerView = (View) findViewById(R.id.deliveryEstimateDividerView);

        taxLayout = (RelativeLayout) findViewById(R.id.taxLayout);
        taxTitleTextView = (TextView) findViewById(R.id.taxTitleTextView);
        taxValueTextView = (TextView) findViewById(R.id.taxValueTextView);
        taxDividerView = (View) findViewById(R.id.taxDividerView);

        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout);
        tipTitleTextView = (TextView) findViewById(R.id.tipTitleTextView);
        tipValueTextView = (TextView) findViewById(R.id.tipValueTextView);
        addTipTextView=(TextView)findViewById(R.id.addTipTextView);

        // Gives the tip button a "button" role and its current text as its accessibility label;
        // setUIValues repeats this whenever the text changes between add and remove.
        AppUtil.setADALabelWithRoleAndHeading(addTipTextView,addTipTextView.getText().toString(),"button",false);
        tipDividerView = (View) findViewById(R.id.tipDividerView);

        estimateTotalLayout = (RelativeLayout) findViewById(R.id.estimateTotalLayout);
        estimateTotalTextView = (TextView) findViewById(R.id.estimateTotalTextView);
        estimateTotalValueTextView = (TextView) findViewById(R.id.estimateTotalValueTextView);
        estimateTotalDividerView = (View) findViewById(R.id.estimateTotalDividerView);

        placeOrderListView = (RecyclerView) findViewById(R.id.placeOrderListView);
        orderContentsTextView = (TextView) findViewById(R.id.orderContentsTextView);
        placeOrderRecyclerView = (RecyclerView) findViewById(R.id.placeOrderRecyclerView);

        placeOrderTextView = (TextView) findViewById(R.id.placeOrderTextView);
        AppUtil.setADALabelWithRoleAndHeading(placeOrderTextView,placeOrderTextView.getText().toString(),"button",false);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        orderDetailsContainerLinerLayout = (LinearLayout) findViewById(R.id.orderDetailsContainerLinerLayout);

        cashTotalLinearLayout = (LinearLayout) findViewById(R.id.cashTotalLinearLayout);
        cashTotalTextView = (TextView) findViewById(R.id.cashTotalTextView);
        cashTotalValueTextView = (TextView) findViewById(R.id.cashTotalValueTextView);
        cashTotalValueContainerRelativeLayout = (RelativeLayout) findViewById(R.id.cashTotalValueContainerRelativeLayout);

        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);
        AppUtil.setADALabelWithRoleAndHeading(alocoholContentAlertTextView,alocoholContentAlertTextView.getText().toString(),"button",false);
        locationAlertMainLayout = (FrameLayout) findViewById(R.id.locationAlertMainLayout);
        locationAlertLayout = (RelativeLayout) findViewById(R.id.locationAlertLayout);
        locationAlertTextView = (TextView) findViewById(R.id.locationAlertTextView);
        locationAlertMessageTextView = (TextView) findViewById(R.id.locationAlertMessageTextView);
        settingTextView = (TextView) findViewById(R.id.settingTextView);
        AppUtil.setADALabelWithRoleAndHeading(settingTextView,settingTextView.getText().toString(),"button",false);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(cancelTextView,cancelTextView.getText().toString(),"button",false);
        noOfGuestLayout = (RelativeLayout) findViewById(R.id.noOfGuestLayout);
        noOfGuestTextView=(TextView)findViewById(R.id.noOfGuestTextView);
        noOfGuestValueTextView = (TextView) findViewById(R.id.noOfGuestValueTextView);
        noOfGuestDividerView = (View) findViewById(R.id.noOfGuestDividerView);
        cateringDetailsLayout=(LinearLayout)findViewById(R.id.cateringDetailsLayout);
        orderNoteTextView=(TextView)findViewById(R.id.orderNoteTextView);
        orderNoteEditText=(EditText)findViewById(R.id.orderNoteEditText);
        selectPaymentTypeTextView=(TextView)findViewById(R.id.selectPaymentTypeTextView);
        googlePayLayout=(LinearLayout)findViewById(R.id.googlePayLayout);
        googlePayImageView=(ImageView)findViewById(R.id.googlePayImageView);
        googlePayTextView=(TextView)findViewById(R.id.googlePayTextView);
        googlePayDividerView=(View)findViewById(R.id.googlePayDividerView);
        paymentOptionRecyclerView=(RecyclerView)findViewById(R.id.paymentOptionRecyclerView);
        addNewCardLayout=(LinearLayout)findViewById(R.id.addNewCardLayout);
        addNewCardImageView=(ImageView)findViewById(R.id.addNewCardImageView);
        addNewCardTextView=(TextView)findViewById(R.id.addNewCardTextView);
        savedCardAlertMainLayout=(FrameLayout) findViewById(R.id.savedCardAlertMainLayout);
        savedCardAlertLayout=(RelativeLayout)findViewById(R.id.savedCardAlertLayout);
        savedCardAlertMessageTextView=(TextView)findViewById(R.id.savedCardAlertMessageTextView);
        savedCardYesTextView=(TextView)findViewById(R.id.savedCardYesTextView);
        AppUtil.setADALabelWithRoleAndHeading(savedCardYesTextView,savedCardYesTextView.getText().toString(),"button",false);
        savedCardNoTextView=(TextView)findViewById(R.id.savedCardNoTextView);
        AppUtil.setADALabelWithRoleAndHeading(savedCardNoTextView,savedCardNoTextView.getText().toString(),"button",false);
        recyclerViewActiveTax =  findViewById(R.id.recyclerViewActiveTax);

        oloInstructionTextview= findViewById(R.id.olo_instruction_textview);

        slideMenuTitleTextView.setText(getString(R.string.place_order_title_text));
        // Creates placeOrderCardDetailAdapter over the still empty cardDetailsList. functionality
        // and setUIValues call notifyDataSetChanged on it later, so it must exist before they run.
        setAdapterForCardDetails(cardDetailsList);
        // isgifavailable and newDesignEnabled together decide whether createProgressBar shows the
        // gif dialog or a ProgressDialog.
        isgifavailable = AppUtil.isGifAvaialble(PlaceOrderActivity.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        // Created once here and only shown or dismissed afterwards.
        gifDialog = AppUtil.showValidSelectionDialog(PlaceOrderActivity.this);
        layoutOrderProgressBar =  findViewById(R.id.layoutOrderProgressBar);

        // Announce the section titles as headings to accessibility services
        ViewCompat.setAccessibilityDelegate(slideMenuTitleTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
        ViewCompat.setAccessibilityDelegate(orderSummaryTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
        ViewCompat.setAccessibilityDelegate(orderContentsTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
    }

    /**
     * Builds a fresh adapter over the given list and records whether several payment rows are
     * shown. A null list leaves the current adapter and flag untouched.
     */
    private void setAdapterForCardDetails(ArrayList<JSONObject> cardDetailsList) {
        if(cardDetailsList!=null){
            placeOrderCardDetailAdapter = new PlaceOrderCardDetailAdapter(this, width, height, cardDetailsList);
            placeOrderListView.setLayoutManager(new LinearLayoutManager(this));
            placeOrderListView.setAdapter(placeOrderCardDetailAdapter);

            // Two or more rows, for example a gift card plus a credit card, count as a multiple
            // payment.
            if(cardDetailsList.size()>1){
                multiPaymentsSelected=true;
            }else{
                multiPaymentsSelected=false;
            }
        }

    }

    /**
     * Sizes views as fractions of the screen instead of fixed dimensions. For example, with a
     * width of 1080 the side margin is (int)(1080 × .0617) = 66 px, and with a height of 1920 the
     * menu bar is (int)(1920 × .0899) = 172 px. The int casts truncate, so small screens lose
     * fractions of a pixel.
     */
    private void setDynamicValues() {

        int slideMenuIconsLayoutHeight = (int) (height * .0899);
        int slideMenuIconsLayoutSideMargin = (int) (width * .0617);
        int slideMenuIconsHeightWidth = (int) (width * .0864);
        int generalLayoutVerticalMargins = (int) (height *  .0149);
        int generalLayoutHorizontalMargins = (int) (width * .0617);
        int addTipTextViewHeight = (int) (height * .0400);
        int addTipTextViewPadding = (int) (width * .0185);
        int orderNoteEditTextVerticalPadding = (int) (height * .0700);
        int locationAlertLayoutSideMargin = (int) (width * .0741);
        int locationAlertLayoutVerticalMargin = (int) (height *  .0149);
        int locationAlertTextViewSpace = (int) (height * .0120);
        int locationAlertTextViewSideMargin = (int) (width * .0494);
        int settingTextViewWidth = (int) (width * .2050);
        int settingTextViewHeight = (int) (height * .0800);
        int locationAlertLayoutHeight = (int) (height * .2760);
        int settingTextViewPadding = (int) (height * .0109);
        int orderNoteEditTextHeight = (int) (height * .2239);
        int paymentMethodsIconsHeightWidth = (int) (width * .0494);
        int savedCardAlertTextViewSideMargin = (int) (width * .0988);
        int savedCardAlertYesTextViewWidth = (int) (width * .1481);
        int savedCardAlertTextViewPadding = (int) (height * .0109);
        int savedCardAlertTextViewVerticalMargins = (int) (height * .0224);
        int savedCardAlertMessageTextViewVerticalMargin = (int) (height * .0149);

        // Each cast must match the parent layout type in the XML. If a view is moved under a
        // different parent type, the cast throws ClassCastException when the screen opens.
        LinearLayout.LayoutParams slideMenuLLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLLayoutParams.height = slideMenuIconsLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(slideMenuIconsLayoutSideMargin,0,slideMenuIconsLayoutSideMargin, 0 );
        slideMenuHomeImageViewLayoutParams.width = slideMenuIconsHeightWidth;
        slideMenuHomeImageViewLayoutParams.height = slideMenuIconsHeightWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);

        // Focus starts on the home icon, so accessibility services begin reading there.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        RelativeLayout.LayoutParams nestedScrollViewLayoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
        nestedScrollViewLayoutParams.setMargins(generalLayoutHorizontalMargins,0,generalLayoutHorizontalMargins,0);
        nestedScrollView.setLayoutParams(nestedScrollViewLayoutParams);

        LinearLayout.LayoutParams orderTypeLayoutParams = (LinearLayout.LayoutParams) orderTypeLayout.getLayoutParams();
        orderTypeLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderTypeLayout.setLayoutParams(orderTypeLayoutParams);

        LinearLayout.LayoutParams billingAddressLayoutParams = (LinearLayout.LayoutParams) billingAddressLayout.getLayoutParams();
        billingAddressLayoutParams.setMargins(0, 0,0, generalLayoutVerticalMargins );
        billingAddressLayout.setLayoutParams(billingAddressLayoutParams);

        LinearLayout.LayoutParams orderTimeLayoutLayoutParams = (LinearLayout.LayoutParams) orderTimeLayout.getLayoutParams();
        orderTimeLayoutLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderTimeLayout.setLayoutParams(orderTimeLayoutLayoutParams);

        LinearLayout.LayoutParams subTotalLayoutParams = (LinearLayout.LayoutParams) subTotalLayout.getLayoutParams();
        subTotalLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        subTotalLayout.setLayoutParams(subTotalLayoutParams);

        LinearLayout.LayoutParams automaticDiscountLayoutParams = (LinearLayout.LayoutParams) automaticDiscountLayout.getLayoutParams();
        automaticDiscountLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        automaticDiscountLayout.setLayoutParams(automaticDiscountLayoutParams);

        LinearLayout.LayoutParams discountLayoutParams = (LinearLayout.LayoutParams) discountLayout.getLayoutParams();
        discountLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        discountLayout.setLayoutParams(discountLayoutParams);

        LinearLayout.LayoutParams deliveryEstimateLayoutParams = (LinearLayout.LayoutParams) deliveryEstimateLayout.getLayoutParams();
        deliveryEstimateLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        deliveryEstimateLayout.setLayoutParams(deliveryEstimateLayoutParams);

        LinearLayout.LayoutParams taxLayoutParams = (LinearLayout.LayoutParams) taxLayout.getLayoutParams();
        taxLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        taxLayout.setLayoutParams(taxLayoutParams);

        LinearLayout.LayoutParams tipLayoutParams = (LinearLayout.LayoutParams) tipLayout.getLayoutParams();
        tipLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        tipLayout.setLayoutParams(tipLayoutParams);

        LinearLayout.LayoutParams estimateTotalLayoutParams = (LinearLayout.LayoutParams) estimateTotalLayout.getLayoutParams();
        estimateTotalLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        estimateTotalLayout.setLayoutParams(estimateTotalLayoutParams);

        LinearLayout.LayoutParams orderContentsTextViewlayoutParams = (LinearLayout.LayoutParams) orderContentsTextView.getLayoutParams();
        orderContentsTextViewlayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderContentsTextView.setLayoutParams(orderContentsTextViewlayoutParams);

        RelativeLayout.LayoutParams tipValueTextViewtextViewLayoutParams = (RelativeLayout.LayoutParams) tipValueTextView.getLayoutParams();
        // The tip value keeps twice the add-tip button's padding on each side, for example 2 × 19
        // = 38 px with a width of 1080.
        tipValueTextViewtextViewLayoutParams.setMargins(addTipTextViewPadding*2,0,addTipTextViewPadding*2, 0);
        tipValueTextView.setLayoutParams(tipValueTextViewtextViewLayoutParams);

        RelativeLayout.LayoutParams addTipTextViewLayoutParams = (RelativeLayout.LayoutParams) addTipTextView.getLayoutParams();
        addTipTextViewLayoutParams.height = addTipTextViewHeight;
        addTipTextView.setLayoutParams(addTipTextViewLayoutParams);
        addTipTextView.setPadding(addTipTextViewPadding, 0, addTipTextViewPadding, 0);

        RelativeLayout.LayoutParams placeOrderTextViewLayoutParams = (RelativeLayout.LayoutParams) placeOrderTextView.getLayoutParams();
        placeOrderTextViewLayoutParams.height = (int) (height * .0850);
        placeOrderTextView.setLayoutParams(placeOrderTextViewLayoutParams);

        LinearLayout.LayoutParams cashTotalValueContainerRelativeLayoutLayoutParams = (LinearLayout.LayoutParams) cashTotalValueContainerRelativeLayout.getLayoutParams();
        cashTotalValueContainerRelativeLayoutLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        cashTotalValueContainerRelativeLayout.setLayoutParams(cashTotalValueContainerRelativeLayoutLayoutParams);

        LinearLayout.LayoutParams placeOrderListViewLayoutParams = (LinearLayout.LayoutParams) placeOrderListView.getLayoutParams();
        placeOrderListViewLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, 0);
        placeOrderListView.setLayoutParams(placeOrderListViewLayoutParams);



        RelativeLayout.LayoutParams locationAlertMainLayoutLayoutParams = (RelativeLayout.LayoutParams) locationAlertMainLayout.getLayoutParams();
        locationAlertMainLayoutLayoutParams.setMargins(locationAlertLayoutSideMargin,locationAlertLayoutVerticalMargin,locationAlertLayoutSideMargin, locationAlertLayoutVerticalMargin);
        locationAlertMainLayout.setLayoutParams(locationAlertMainLayoutLayoutParams);

        FrameLayout.LayoutParams locationAlertLayoutLayoutParams = (FrameLayout.LayoutParams) locationAlertLayout.getLayoutParams();
        locationAlertLayoutLayoutParams.height = locationAlertLayoutHeight;
        locationAlertLayoutLayoutParams.setMargins(locationAlertTextViewSideMargin,locationAlertLayoutVerticalMargin * 2,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin * 2);
        locationAlertLayout.setLayoutParams(locationAlertLayoutLayoutParams);

        RelativeLayout.LayoutParams locationAlertTextViewLayoutParams = (RelativeLayout.LayoutParams) locationAlertTextView.getLayoutParams();
        locationAlertTextViewLayoutParams.setMargins(0,locationAlertTextViewSpace * 2,locationAlertTextViewSideMargin, locationAlertTextViewSpace);
        locationAlertTextView.setLayoutParams(locationAlertTextViewLayoutParams);

        RelativeLayout.LayoutParams locationAlertMessageTextViewLayoutParams = (RelativeLayout.LayoutParams) locationAlertMessageTextView.getLayoutParams();
        locationAlertMessageTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin,0,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin);
        locationAlertMessageTextView.setLayoutParams(locationAlertMessageTextViewLayoutParams);

        RelativeLayout.LayoutParams settingTextViewLayoutParams = (RelativeLayout.LayoutParams) settingTextView.getLayoutParams();
        settingTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin, locationAlertTextViewSideMargin * 3, locationAlertLayoutVerticalMargin * 2);
        settingTextViewLayoutParams.width = settingTextViewWidth;
        settingTextViewLayoutParams.height = settingTextViewHeight;
        settingTextView.setLayoutParams(settingTextViewLayoutParams);
        settingTextView.setPadding(0, settingTextViewPadding/2, 0, settingTextViewPadding/2);

        RelativeLayout.LayoutParams cancelTextViewLayoutParams = (RelativeLayout.LayoutParams) cancelTextView.getLayoutParams();
        cancelTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin * 3,locationAlertLayoutVerticalMargin,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin * 2);
        cancelTextViewLayoutParams.width = settingTextViewWidth;
        cancelTextViewLayoutParams.height = settingTextViewHeight;
        cancelTextView.setLayoutParams(cancelTextViewLayoutParams);
        cancelTextView.setPadding(0, settingTextViewPadding/2, 0, settingTextViewPadding/2);

        // Under MM the store name gets a bottom margin above the catering details.
        if(isMMEnabled){
            LinearLayout.LayoutParams storeNameTextViewLayoutParam = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            storeNameTextViewLayoutParam.setMargins(0,0,0,generalLayoutVerticalMargins);
            storeNameTextView.setLayoutParams(storeNameTextViewLayoutParam);
        }

        LinearLayout.LayoutParams noOfGuestLayoutParam = (LinearLayout.LayoutParams) noOfGuestLayout.getLayoutParams();
        noOfGuestLayoutParam.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        noOfGuestLayout.setLayoutParams(noOfGuestLayoutParam);

        LinearLayout.LayoutParams orderNoteTextViewLayoutParam = (LinearLayout.LayoutParams) orderNoteTextView.getLayoutParams();
        orderNoteTextViewLayoutParam.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        orderNoteTextView.setLayoutParams(orderNoteTextViewLayoutParam);

        LinearLayout.LayoutParams orderNoteEditTextLayoutParams = (LinearLayout.LayoutParams) orderNoteEditText.getLayoutParams();
        orderNoteEditTextLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderNoteEditTextLayoutParams.height = orderNoteEditTextHeight;
        orderNoteEditText.setLayoutParams(orderNoteEditTextLayoutParams);
        // The horizontal padding is half the general margin, for example 66 / 2 = 33 px with a
        // width of 1080, and the bottom padding is half the larger note padding.
        orderNoteEditText.setPadding(generalLayoutHorizontalMargins/2, generalLayoutVerticalMargins,generalLayoutHorizontalMargins/2, orderNoteEditTextVerticalPadding/2);

        LinearLayout.LayoutParams selectPaymentTypeTextViewLayoutParams = (LinearLayout.LayoutParams) selectPaymentTypeTextView.getLayoutParams();
        selectPaymentTypeTextViewLayoutParams.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        selectPaymentTypeTextView.setLayoutParams(selectPaymentTypeTextViewLayoutParams);


        LinearLayout.LayoutParams googlePayLayoutLayoutParams = (LinearLayout.LayoutParams) googlePayLayout.getLayoutParams();
        googlePayLayoutLayoutParams.setMargins(0,0,0, generalLayoutVerticalMargins/2);
        googlePayLayout.setLayoutParams(googlePayLayoutLayoutParams);

        LinearLayout.LayoutParams googlePayImageViewLayoutParams = (LinearLayout.LayoutParams) googlePayImageView.getLayoutParams();
        googlePayImageViewLayoutParams.width = slideMenuIconsHeightWidth;
        googlePayImageViewLayoutParams.height = slideMenuIconsHeightWidth;
        googlePayImageView.setLayoutParams(googlePayImageViewLayoutParams);

        LinearLayout.LayoutParams googlePayTextViewTextViewLayoutParams = (LinearLayout.LayoutParams) googlePayTextView.getLayoutParams();
        googlePayTextViewTextViewLayoutParams.setMargins(generalLayoutHorizontalMargins/2,0,generalLayoutHorizontalMargins, 0);
        googlePayTextView.setLayoutParams(googlePayTextViewTextViewLayoutParams);

        LinearLayout.LayoutParams addNewCardLayoutLayoutParams = (LinearLayout.LayoutParams) addNewCardLayout.getLayoutParams();
        addNewCardLayoutLayoutParams.setMargins(0,generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        addNewCardLayout.setLayoutParams(addNewCardLayoutLayoutParams);

        LinearLayout.LayoutParams addNewCardImageViewLayoutParams = (LinearLayout.LayoutParams) addNewCardImageView.getLayoutParams();
        addNewCardImageViewLayoutParams.height = paymentMethodsIconsHeightWidth;
        addNewCardImageViewLayoutParams.width = paymentMethodsIconsHeightWidth;
        addNewCardImageView.setLayoutParams(addNewCardImageViewLayoutParams);

        LinearLayout.LayoutParams addNewCardTextViewTextViewLayoutParams = (LinearLayout.LayoutParams) addNewCardTextView.getLayoutParams();
        addNewCardTextViewTextViewLayoutParams.setMargins(generalLayoutHorizontalMargins/2,0, generalLayoutHorizontalMargins, 0);
        addNewCardTextView.setLayoutParams(addNewCardTextViewTextViewLayoutParams);

        FrameLayout.LayoutParams savedCardAlertLayoutLayoutParams = (FrameLayout.LayoutParams) savedCardAlertLayout.getLayoutParams();
        savedCardAlertLayoutLayoutParams.setMargins(savedCardAlertTextViewSideMargin,0,savedCardAlertTextViewSideMargin, 0);
        savedCardAlertLayout.setLayoutParams(savedCardAlertLayoutLayoutParams);
        savedCardAlertLayout.setPadding(generalLayoutHorizontalMargins * 2,0,generalLayoutHorizontalMargins * 2, 0);

        RelativeLayout.LayoutParams savedCardAlertMessageTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardAlertMessageTextView.getLayoutParams();
        savedCardAlertMessageTextViewLayoutParams.setMargins(0, savedCardAlertMessageTextViewVerticalMargin * 2,0,0);
        savedCardAlertMessageTextView.setLayoutParams(savedCardAlertMessageTextViewLayoutParams);
        savedCardAlertMessageTextView.setText("Are you sure you want pay ending in 4111?");


        RelativeLayout.LayoutParams savedCardAlertYesTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardYesTextView.getLayoutParams();
        savedCardAlertYesTextViewLayoutParams.setMargins(savedCardAlertTextViewSideMargin, savedCardAlertMessageTextViewVerticalMargin * 2,0, savedCardAlertTextViewVerticalMargins);
        savedCardAlertYesTextViewLayoutParams.width = savedCardAlertYesTextViewWidth;
        savedCardYesTextView.setLayoutParams(savedCardAlertYesTextViewLayoutParams);
        savedCardYesTextView.setPadding(0, savedCardAlertTextViewPadding, 0, savedCardAlertTextViewPadding);

        RelativeLayout.LayoutParams savedCardAlertNoTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardNoTextView.getLayoutParams();
        savedCardAlertNoTextViewLayoutParams.setMargins(0, savedCardAlertMessageTextViewVerticalMargin * 2,savedCardAlertTextViewSideMargin, savedCardAlertTextViewVerticalMargins);
        savedCardAlertNoTextViewLayoutParams.width = savedCardAlertYesTextViewWidth;
        savedCardNoTextView.setLayoutParams(savedCardAlertNoTextViewLayoutParams);
        savedCardNoTextView.setPadding(0, savedCardAlertTextViewPadding, 0, savedCardAlertTextViewPadding);

        // The discount title and value are hidden from accessibility so the whole discount row is
        // read once, using the label that setUIValues builds from both texts.
        AppUtil.setNoAccessbility(discountTitleTextView, discountValueTextView);
          AppUtil.setAccessbility(discountLayout);
    }




    /**
     * Every listener is this activity, so onClick dispatches on the view id.
     */
    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        addTipTextView.setOnClickListener(this);
        placeOrderTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        addNewCardLayout.setOnClickListener(this);
        savedCardYesTextView.setOnClickListener(this);
        savedCardNoTextView.setOnClickListener(this);
        alocoholContentAlertTextView.setOnClickListener(this);

    }



    /**
     * Null arguments fall back to "clicked" and "label", so an analytics event is always sent; the
     * category index passed is 3.
     */
    public void setEventTracking(String clickedEvent, String event){
        if (clickedEvent == null){
            clickedEvent = "clicked";
        }
        if(event == null){
            event = "label";
        }
        AppUtil.setGoogleAnalyticsEventTracking(PlaceOrderActivity.this, 3, clickedEvent, event);
    }

    /**
     * Returns the value of the first restaurant label whose key matches the curbside instructions
     * key, ignoring case. It returns an empty string when there are no labels or none match.
     */
    private String checkCurbsideInstructionsAvailableForOlo(){
        if(restaurant != null && restaurant.getLabels() != null && restaurant.getLabels().size() > 0){
            for(int i = 0; i < restaurant.getLabels().size(); i ++){
                if(restaurant.getLabels().get(i).getKey().equalsIgnoreCase(getResources().getString(R.string.thanks_curbside_instructions_key))){
                    return restaurant.getLabels().get(i).getValue();
                }
            }

        }
        return "";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuImageView) {
            // The back arrow is hidden by updatedMenuVisibility, but a tap on it still runs the
            // same tip removal path as the system back key.
            onBackPressed();
        } else if (id == R.id.slideMenuHomeImageView) {
            // Home first removes any tip; the navigation finishes in whichever handler ends that
            // request.
            isHomePressed = true;
            makeRemoveTipRequest();
        } else if (id == R.id.addTipTextView) {
            // When the button already reads "remove tip", the tip is marked as user managed, so
            // later basket reloads do not add the suggested tip back.
            if(addTipTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.place_order_remove_tip_text))){
                tipManual = true;
            }
            addTipFunctionality();
        } else if (id == R.id.placeOrderTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.place_order_action), placeOrderTextView.getText().toString());
            if (Utils.isNetworkAvailable(PlaceOrderActivity.this)) {
                // Default provider with a billing zip: the zip is geocoded first so the country
                // can be attached to new card entries. The geocode success and error handlers both
                // call basketSubmitMultipleRequest, so a failed lookup never blocks the order.
                if(!isMMEnabled && !isODEnabled && !TextUtils.isEmpty(zipCode)){
                    String key1 = getResources().getString(R.string.search_key_1);
                    String key2 = getResources().getString(R.string.search_key_2);
                    createProgressBar();
                    apiService.makeGooglePlaceGeocodeRequest(zipCode, key1 + key2);
                }else {
                    // OD orders pass through time and capacity checks before submission.
                    if (isODEnabled){
                        validationBeforePlaceOrderOD();
                    }else{
                        basketSubmitMultipleRequest();
                    }

                }
            } else {
                Utils.showInternetConnectionAlertMsg(PlaceOrderActivity.this);
            }
        } else if (id == R.id.settingTextView) {
            // The location alert is closed before the system location settings open, so it is gone
            // when the user returns.
            locationAlertMainLayout.setVisibility(View.GONE);
            Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(mIntent);
        } else if (id == R.id.cancelTextView) {
            locationAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.googlePayLayout) {
            // The Google Pay row and the saved-card confirmation both show the
            // development-in-progress message; only the latter also closes its alert.
            Utils.showDevelopmentInProgressMsg(PlaceOrderActivity.this);
        } else if(id == R.id.addNewCardLayout){
            // A new bottom sheet is built on each tap and kept in addNewCardBottomSheet.
            AddNewCardBottomSheet addNewCardBottomSheet1 = new AddNewCardBottomSheet();
            addNewCardBottomSheet = addNewCardBottomSheet1.addNewCardBottomSheet(PlaceOrderActivity.this, width, height, PlaceOrderActivity.this);
            addNewCardBottomSheet.show();
        }else if (id == R.id.savedCardYesTextView) {
            Utils.showDevelopmentInProgressMsg(PlaceOrderActivity.this);
            savedCardAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.savedCardNoTextView) {
            savedCardAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.alocoholContentAlertTextView) {
            // Hides the inline notice and shows the full alcohol dialog instead.
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(PlaceOrderActivity.this );
        }

    }

    /**
     * Checks OD order timing before submitting. For "now" the capacity flag is reset and the
     * restaurant is reloaded, which ends in checkAvailabilityOfASAPTime. For "later" the
     * restaurant is reloaded when it has no capacity management; otherwise the allowed times for
     * the order date are fetched with isCheckOutClicked set, which leads through getTimes to
     * checkAvailabilityOfTime and the submit. Any other value submits at once.
     */
    private void validationBeforePlaceOrderOD() {
        if (basket.getOrderingFor().equalsIgnoreCase("now")) {
            isMerchantNotHavingCapacityManagement = false;
            createProgressBar();
            // Pattern used for every OD call in this class: with a card number in sPxAPI,
            // CURRENT_API_CALL names the call and an authorization grant is requested first, and
            // the grant handler in onResponse then issues the named call. Without a card number
            // the call goes out directly.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "get_restaurants_by_id_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.getRestaurantsByIdOpenDining(restaurant.getId());
            }
        } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
            if (getRestaurantObject().isNotHaveCapacity()) {
                //add capacity management api call
                isCheckOutClicked = false;
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_restaurants_by_id_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getRestaurantsByIdOpenDining(restaurant.getId());
                }
            } else {
                //place order directly call
                isCheckOutClicked = true;
                // The basket's order date is MM/dd/yyyy; getDateForCheckout converts it to
                // yyyy-MM-dd for the allowed-times request.
                getDateForCheckout(basket.getOrderDate());
            }
        } else {
            // Any ordering value other than now or later skips the time checks and submits.
            isMerchantNotHavingCapacityManagement = false;
            basketSubmitMultipleRequest();
        }
    }

    /**
     * Checks the chosen later time against the restaurant's weekly pickup or delivery hours and
     * submits only when it falls inside that weekday's window. Everything here runs only under OD,
     * and an out-of-hours time shows an alert instead of submitting.
     */
    private void selectionTimeFunction() {
        if (isODEnabled) {
            Restaurant openDiningJSON = getRestaurantObject();
            SimpleDateFormat timeIn24Hours;
            // finalDay is MM/dd/yyyy as setLaterTimeFormat writes it, and the Date(String)
            // constructor parses that form.
            Date currentDate = new Date(finalDay);
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // cTime keeps the current time when finalTime is empty or cannot be parsed.
            Calendar cTime = Calendar.getInstance();

            if (finalTime != null && !finalTime.trim().isEmpty()) {
                // finalTime is in hh:mm a, for example 06:30 PM, as setLaterTimeFormat writes it.
                timeIn24Hours = new SimpleDateFormat("hh:mm a");

                try {
                    Date date;
                    date = timeIn24Hours.parse(finalTime);
                    cTime.setTime(date);   // assigns calendar to given date
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // Calendar numbers the days from 1 for Sunday to 7 for Saturday; the checks below
            // compare against those numbers.
            int day = cal.get(Calendar.DAY_OF_WEEK);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            int hour = cTime.get(Calendar.HOUR_OF_DAY);
            int min = cTime.get(Calendar.MINUTE);


            Time selectedTime = new Time(hour, min, 0);//seconds by default set to zero
            Format formatter;
            formatter = new SimpleDateFormat("a", Locale.ENGLISH);
            String ctime = formatter.format(selectedTime);

            // Minutes since midnight, comparable with the open and close values: 06:30 PM gives 18
            // × 60 + 30 = 1110.
            int minToCompare = ((hour) * 60) + min;


            // Counts window violations. Since only today's weekday can match within one hours
            // table, it ends at 0 or 1.
            int isUnopenDay = 0;

            //pickup hours
            if (basket.getOrderType().equalsIgnoreCase("takeout")) {
                if (openDiningJSON.getPickupHours() != null) {
                    // Open times arrive as strings and are parsed, close times arrive as ints; all
                    // are minutes since midnight. A time before opening or after closing on
                    // today's weekday counts as closed.
                    int mMin = Integer.parseInt(openDiningJSON.getPickupHours().getMOpen());
                    int mMax = openDiningJSON.getPickupHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getPickupHours().getTOpen());
                    int tMax = openDiningJSON.getPickupHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getPickupHours().getWOpen());
                    int wMax = openDiningJSON.getPickupHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getPickupHours().getThOpen());
                    int thMax = openDiningJSON.getPickupHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getPickupHours().getFOpen());
                    int fMax = openDiningJSON.getPickupHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getPickupHours().getSOpen());
                    int satMax = openDiningJSON.getPickupHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getPickupHours().getSuOpen());
                    int sunMax = openDiningJSON.getPickupHours().getSuClose();


                    // Each check counts only when day matches, so just one of the seven can add.
                    // Example: on a Sunday (1) with a 600 to 1320 window, a time of 1110 is inside
                    // and nothing is counted.
                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }


                    // Out of hours: an alert is shown, and the check at the end of the method then
                    // skips the submit.
                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                }
            }

            //dilevery hours
            if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                // Delivery orders use the delivery hours, or the pickup hours when the restaurant
                // has none.
                if (openDiningJSON.getDeliveryHours() != null) {
                    int mMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getMOpen());
                    int mMax = openDiningJSON.getDeliveryHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getTOpen());
                    int tMax = openDiningJSON.getDeliveryHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getWOpen());
                    int wMax = openDiningJSON.getDeliveryHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getThOpen());
                    int thMax = openDiningJSON.getDeliveryHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getFOpen());
                    int fMax = openDiningJSON.getDeliveryHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getSOpen());
                    int satMax = openDiningJSON.getDeliveryHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getSuOpen());
                    int sunMax = openDiningJSON.getDeliveryHours().getSuClose();


                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }
                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                } else {

                    // Fallback: with no delivery hours, a delivery time is checked against the
                    // pickup hours.
                    int mMin = Integer.parseInt(openDiningJSON.getPickupHours().getMOpen());
                    int mMax = openDiningJSON.getPickupHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getPickupHours().getTOpen());
                    int tMax = openDiningJSON.getPickupHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getPickupHours().getWOpen());
                    int wMax = openDiningJSON.getPickupHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getPickupHours().getThOpen());
                    int thMax = openDiningJSON.getPickupHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getPickupHours().getFOpen());
                    int fMax = openDiningJSON.getPickupHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getPickupHours().getSOpen());
                    int satMax = openDiningJSON.getPickupHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getPickupHours().getSuOpen());
                    int sunMax = openDiningJSON.getPickupHours().getSuClose();


                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }
                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                }

            }
            // Submits only when no window was violated. A takeout order without pickup hours, or
            // any order type other than takeout and delivery, passes unchecked.
            if (isUnopenDay < 1) {
                basketSubmitMultipleRequest();
            }


        }
    }

    /**
     * Handles the restaurant reload made before an OD submit. The capacity flag stored with the
     * restaurant is rewritten: while isMerchantNotHavingCapacityManagement is null the existing
     * value is kept; it is true only for a later order whose allowed-times lookup found no
     * capacity data; otherwise it is false. The open and close validation in Utils then runs with
     * the basket and the chosen day and time.
     */
    private void checkAvailabilityOfASAPTime(String response) {
        JSONObject body = null;
        try {
            body = new JSONObject(response);


            ApiProvider.getInstance();
            // Parsed before the flag is written into body, so this object reflects the server
            // response as received.
            Restaurant openDiningJSON = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), body);


            if (isMerchantNotHavingCapacityManagement == null) {

                body.put("isNotHaveCapacity", getRestaurantObject().isNotHaveCapacity());

            } else {
                if (basket.getOrderingFor().equalsIgnoreCase("later") && isMerchantNotHavingCapacityManagement == true) {
                    body.put("isNotHaveCapacity", isMerchantNotHavingCapacityManagement);
                } else {
                    body.put("isNotHaveCapacity", false);
                }
            }

            // Stores the updated restaurant JSON, which later getRestaurantObject calls return.
            setRestaurantObject(body);

            // A now order never uses capacity management, so the flag is pinned to false for the
            // next check.
            if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                isMerchantNotHavingCapacityManagement = false;
            }

            Utils.setUpForOpenCloseValidationOpenDining(this, openDiningJSON, basket, finalDay, finalTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for a curb code, saves it and submits. For a curbside order the submit waits until GPS
     * is on and location permission is granted; otherwise the dialog stays open so the user can
     * tap OK again.
     */
    private void showInputDialog_customize() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(PlaceOrderActivity.this);
        View promptView = layoutInflaterAndroid.inflate(com.jalvivio.client.android.app.R.layout.mail_cutomize_message, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        final EditText edit_custommsg = (EditText) promptView.findViewById(com.jalvivio.client.android.app.R.id.edit_custommsg);

        TextView textView = (TextView) promptView.findViewById(com.jalvivio.client.android.app.R.id.textView);
        TextView textView1 = (TextView) promptView.findViewById(com.jalvivio.client.android.app.R.id.textView1);

        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);


        // create an alert dialog
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        final Button btn_ok = (Button) promptView.findViewById(com.jalvivio.client.android.app.R.id.btn_yes);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localCurbStoreCode = edit_custommsg.getText().toString();
                // Saved before any check, so the code is kept even when the submit is held back.
                myPref.setStringValue("CurbCode", localCurbStoreCode);

                if (deliveryMode.equalsIgnoreCase("curbside")) {


                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


                    // GPS off: the in-screen location alert is shown, whose settings button opens
                    // the system location settings, and the dialog stays open.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationAlertMainLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Without permission the method stops here. onRequestPermissionsResult only
                    // reports a denial, so after granting, the user taps OK again.
                    if (!Utils.isLocationPermissionsEnabled(PlaceOrderActivity.this)) {
                        return;
                    }
                }
                // The dialog closes only after the submit request has started.
                basketSubmitMultipleRequest();
                alert.cancel();
            }

        });

        final Button btn_cancel = (Button) promptView.findViewById(com.jalvivio.client.android.app.R.id.btn_no);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }

        });

    }

    /**
     * Toggles the tip. With no tip it opens AddTipActivity (request 321), whose result
     * onActivityResult reads. With a tip it removes it the way each provider needs: MM resends the
     * saved catering request with zero gratuity, OD zeroes a gift card or user tip on the server
     * or else clears it locally, and the default provider posts an add-tip request of 0.0.
     */
    private void addTipFunctionality() {
        // Both "0" and "0.0" mean no tip yet, so the tip screen opens.
        if (tipValue.equalsIgnoreCase("0.0") || tipValue.equalsIgnoreCase("0")) {
            checkAndSetPaymentTypeBeforeAddTipPage();
            Log.d("CSUserSession", " Add tip payment type: " + Utils.getSelectedGiftCardAmount());

            //start the activity for add tip
            Intent intentTip = new Intent(this, AddTipActivity.class);
            intentTip.putExtra("subTotal", subTotal);
            intentTip.putExtra("savedCardList", savedCardList);
            intentTip.putExtra("paymentType", paymentType);
            intentTip.putExtra("basket_details", basket);
            intentTip.putExtra("multiPaymentsSelected", multiPaymentsSelected);

            // The token is empty when no card came from the payment screen.
            String selectedCCToken = ODCardInfoFromPaymentScreen != null ? ODCardInfoFromPaymentScreen.getToken() : "";
            intentTip.putExtra("selectedCCTokenFromPaymentScreen", selectedCCToken);
            intentTip.putExtra("CardInfoFromPayment", ODCardInfoFromPaymentScreen);


            // 321 is the request code that onActivityResult checks for tip results.
            startActivityForResult(intentTip, 321);
            return;
        }
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                createProgressBar();
                // tip api calling here
                String cateringItemJsonRequest = myPref.getStringValue("catering_item_request");
                // The gratuity travels inside the stored catering request, and the reply arrives
                // as delete_basket_item_tag. Without a stored request no removal is sent.
                if (cateringItemJsonRequest == null || cateringItemJsonRequest.isEmpty()) {
                    return;
                }
                JSONObject body = null;
                try {
                    body = new JSONObject(cateringItemJsonRequest.toString());
                    body.put("gratuity", "0.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiService.makeDeleteItemFromBasketRequest(getBasketId(), body);

            } else if (isODEnabled) {

                // OD: a positive basket tip is removed, while a zero basket tip with a non-zero
                // tipValue opens the tip screen.
                if (Double.parseDouble(basket.getTip()) > 0) {
                    // If tip present in basket - need first to remove gift card tip
                    String tipsApplied = basket.getTipsApplied();
                    // tipsApplied splits the tip by payment. A positive gc or user part must be
                    // zeroed on the server, and the basket reload after that clears the local tip.
                    JSONObject json = new Gson().fromJson(tipsApplied, JSONObject.class);
                    if (json != null && (json.optInt("gc") > 0 || json.optDouble("gc") > 0 || json.optInt("user") > 0 || json.optDouble("user") > 0)) {
                        removeAddedGiftCardTip();
                    } else {
                        // Local removal: the old amount is kept in tipRemoveValue so setUIValues
                        // can take it out of the total, for example a total of 28.75 with a 3.75
                        // tip shows 25.00.
                        tipRemoveValue = basket.getTip();
                        basket.setTip("0");
                        tipValue = "0";
                        myPref.setBooleanValue("tip_applied", false);
                        setUIValues(basket);
                    }
                } else {
                    checkAndSetPaymentTypeBeforeAddTipPage();
                    Log.d("CSUserSession", " Add tip payment type: " + Utils.getSelectedGiftCardAmount());
                    //start the activity for add tip
                    Intent intentTip = new Intent(this, AddTipActivity.class);
                    intentTip.putExtra("subTotal", subTotal);
                    intentTip.putExtra("savedCardList", savedCardList);
                    intentTip.putExtra("paymentType", paymentType);
                    intentTip.putExtra("basket_details", basket);
                    intentTip.putExtra("multiPaymentsSelected", multiPaymentsSelected);

                    String selectedCCToken = ODCardInfoFromPaymentScreen != null ? ODCardInfoFromPaymentScreen.getToken() : "";
                    intentTip.putExtra("selectedCCTokenFromPaymentScreen", selectedCCToken);
                    intentTip.putExtra("CardInfoFromPayment", ODCardInfoFromPaymentScreen);


                    startActivityForResult(intentTip, 321);
                }


            } else {
                createProgressBar();
                // tip api calling here
                String tempBasketId = myPref.getStringValue("BasketID");
                // Default provider: a zero amount replaces the tip, and the reply arrives as
                // add_tip_tag.
                JSONObject body = new JSONObject();
                try {
                    body.put("amount", "0.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeAddTipRequest(tempBasketId, body);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Picks the payment label for AddTipActivity under OD. With saved gift cards it is "Gift
     * Card", switching to "CreditCard" when the first card's balance is below the total and the
     * stored payment type is cc; for example a 10.00 balance against a 25.40 total with cc gives
     * CreditCard. With no saved gift cards and no payment chosen yet, applied rewards clear any
     * label other than "Gift Card".
     */
    private void checkAndSetPaymentTypeBeforeAddTipPage() {
        if (isODEnabled) {

            if (basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                paymentType = "Gift Card";
                if (basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                    SavedGiftCards currentCard = basket.getSavedGiftCardsList().get(0);
                    if (currentCard != null && currentCard.getBalance() != null) {
                        Double subtotal = 0.0;
                        // A total of "0.0" leaves subtotal at 0, so no balance can be below it.
                        if (!basket.getTotal().equalsIgnoreCase("0.0")) {
                            subtotal = Double.valueOf(basket.getTotal());
                        }
                        if (currentCard.getBalance() < subtotal && myPref.getStringValue("od_payment_type").equalsIgnoreCase("cc")) {
                            paymentType = "CreditCard";
                        }
                    }
                }
            } else if (basket != null && !myPref.getBooleanValue("payment_type_selected")) {
                if (basket.getAppliedRewards() != null && basket.getAppliedRewards().size() > 0 && !paymentType.equalsIgnoreCase("Gift Card")) {
                    paymentType = "";
                }
            }

        }
    }

    /**
     * Reads the AddTipActivity result (request 321). MM reloads the stored basket. OD copies the
     * tip, the payment flags, the payment JSON and the card back into fields; the screen is
     * redrawn by the basket reload in onResume, which Android calls after this method.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321 && resultCode == RESULT_OK) {
            if (isMMEnabled) {
                basket = Utils.retriveMnCreateBasket();
                if (basket != null && basket.getProducts() != null && basket.getProducts().size() > 0)
                    setUIValues(basket);
            } else if (isODEnabled && data.getExtras() != null) {
                // Reset first so a previous selection cannot carry into od_payment_type.
                ccDetailsFromTip = null;
                gcDetailsFromTip = null;
                tipValue = data.getStringExtra("OdTipValue");
                tipManual = data.getBooleanExtra("tipManual", false);
                isCreditCard = data.getBooleanExtra("IsCreditCard", false);
                isOnlyCash = data.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = data.getBooleanExtra("IsOnlyGift", false);
                multiplePaymentDetails = data.getStringExtra("multiplePaymentDetails");
                giftCardSuffixValue = data.getStringExtra("giftCardSuffixValue");
                ODCardInfo = (ODCards) data.getSerializableExtra("CardInfo");
                if (data.getSerializableExtra("selectedItem") != null)
                    gcDetailsFromTip = (TipPaymentItems) data.getSerializableExtra("selectedItem");
                if (data.getSerializableExtra("selectedCreditCardItem") != null)
                    ccDetailsFromTip = (TipPaymentItems) data.getSerializableExtra("selectedCreditCardItem");

                // A credit card selection wins over a gift card; with neither, the payment type
                // falls back to "pip".
                if (ccDetailsFromTip != null) {
                    myPref.setStringValue("od_payment_type", "cc");
                } else if (gcDetailsFromTip != null) {
                    myPref.setStringValue("od_payment_type", "gc");
                } else {
                    myPref.setStringValue("od_payment_type", "pip");
                }

                // Only the local tip changes here; the server total arrives with the reload in
                // onResume.
                if (basket != null)
                    basket.setTip(tipValue);
            }
        }
    }

    /**
     * The back arrow is hidden so only the home icon shows, and the progress indicator is set to
     * the Checkout step.
     */
    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Checkout");
    }

    /**
     * Reads the intent into payment state. Contact values and quick pay are read for every
     * provider. MM draws its stored basket and a saved card list. OD and the default provider turn
     * whichever payment JSON arrived into cardDetailsList rows and record the card or gift card
     * details that later submits use.
     */
    private void functionality() {
        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        phoneNumber = intent.getStringExtra("Phone_number");
        // Read again in the OD branch with the same key and default, so the value does not change.
        isQuickPayEnabled = intent.getBooleanExtra("is_quickpay_enable", false);
        if (isMMEnabled) {
            if (intent != null) {
                store = (Store) intent.getSerializableExtra("Store");
            }
            // MM keeps its basket in local storage, not in the intent.
            basket = Utils.retriveMnCreateBasket();
            setUIValues(basket);

            int[] img = {R.drawable.catering_master_card_icon};
            ArrayList<String> list = new ArrayList<>();
            String cardTitle = "Master Card Ending with 4111";
            list.add(cardTitle);
            CateringSavedCardsAdapter adapter = new CateringSavedCardsAdapter(PlaceOrderActivity.this, width, height, img, list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            paymentOptionRecyclerView.setLayoutManager(layoutManager);
            paymentOptionRecyclerView.setAdapter(adapter);
            paymentOptionRecyclerView.setNestedScrollingEnabled(false);
            paymentOptionRecyclerView.setVisibility(View.VISIBLE);

        } else if (isODEnabled) {
            if (intent != null) {
                store = (Store) intent.getSerializableExtra("Store");
                giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
                isOnlyCash = intent.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = intent.getBooleanExtra("IsOnlyGift", false);
                isQuickPayEnabled = intent.getBooleanExtra("is_quickpay_enable", false);
                // updatePaymentTypeList clears the existing rows whenever the JSON it gets is a
                // non-empty array, so each later call in this method replaces the rows of an
                // earlier one.
                if (isOnlyCash) {
                    SinglePaymentDetails = intent.getStringExtra("SinglePaymentDetails");
                    updatePaymentTypeList(SinglePaymentDetails);
                }
                // A guest paying only by gift card has the gift card JSON read into
                // multiplePaymentDetails, where later tip handling rewrites it.
                if (!isSignedIn && IsOnlyGift) {
                    multiplePaymentDetails = intent.getStringExtra("GiftCardDetails");
                    updatePaymentTypeList(multiplePaymentDetails);
                }


                screenType = intent.getStringExtra("ScreenType");
                if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                    paymentType = screenType;
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    multiplePaymentDetails2 = intent.getStringExtra("multiplePaymentDetails2");
                    // Under OD the second array goes through updatePaymentODTypeList, which
                    // appends without clearing, so rows from both arrays stay.
                    updatePaymentTypeList(multiplePaymentDetails);
                    if (isODEnabled) {
                        updatePaymentODTypeList(multiplePaymentDetails2);
                    } else
                        updatePaymentTypeList(multiplePaymentDetails2);
                }


                isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                // OD credit card: the payable total and the card come from the intent, and the
                // same card is also kept in ODCardInfoFromPaymentScreen for the tip screen.
                if (isCreditCard) {
                    int index = 0;
                    paymentType = "creditCard";
                    totalBalance = intent.getDoubleExtra("payableTotal", 0.0);
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewCard = intent.getBooleanExtra("IsNewCard", false);
                    account = (Accounts) intent.getSerializableExtra("Account");
                    ODCardInfo = (ODCards) intent.getSerializableExtra("CardInfo");

                    ODCardInfoFromPaymentScreen = (ODCards) intent.getSerializableExtra("CardInfo");

                    headerList.add("Credit Card");
                    List<String> cardno = new ArrayList<>();

                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    // Parsed before the credit card row is added, since a non-empty array clears
                    // the list.
                    updatePaymentTypeList(multiplePaymentDetails);

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The row uses the same keys that updatePaymentTypeList writes; its amount
                        // is the payable total and its number is the card's digits.
                        jsonObject.put("cardType", "Credit Card");
                        if (ODCardInfo != null)
                            jsonObject.put("cardNumber", ODCardInfo.getDigits());
                        jsonObject.put("amount", totalBalance);

                        cardDetailsList.add(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // cardno holds a single suffix: the account's, or the last four digits of the
                    // OD card.
                    if (account != null)
                        cardno.add(account.getCardSuffix());
                    else if (ODCardInfo != null) {
                        cardno.add(foundLastFourNumber(ODCardInfo.getDigits()));
                    }

                    childList.put(headerList.get(index), cardno);
                    savedCardList = (ArrayList<String>) cardno;

                }
            }
        } else {
            if (intent != null) {
                // Default provider: the same intent keys, but both card suffixes are read, and the
                // new or saved card flag decides which billing JSON is parsed.
                giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
                creditCardSuffixValue = intent.getStringExtra("creditCardSuffixValue");

                screenType = intent.getStringExtra("ScreenType");
                isOnlyCash = intent.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = intent.getBooleanExtra("IsOnlyGift", false);
                // Both arrays go through updatePaymentTypeList, so when the second is non-empty
                // its rows replace the first's.
                if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    multiplePaymentDetails2 = intent.getStringExtra("multiplePaymentDetails2");
                    updatePaymentTypeList(multiplePaymentDetails);
                    updatePaymentTypeList(multiplePaymentDetails2);
                }


                if (isOnlyCash) {
                    SinglePaymentDetails = intent.getStringExtra("SinglePaymentDetails");
                    updatePaymentTypeList(SinglePaymentDetails);
                }
                if (IsOnlyGift) {
                    GiftCardDetails = intent.getStringExtra("GiftCardDetails");
                    updatePaymentTypeList(GiftCardDetails);

                }

                isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                if (isCreditCard) {
                    int index = 0;
                    paymentType = "creditCard";
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewCard = intent.getBooleanExtra("IsNewCard", false);
                    account = (Accounts) intent.getSerializableExtra("Account");
                    cardInfo = (CardDetailsActivity.CardInfo) intent.getSerializableExtra("CardInfo");
                    headerList.add("Credit Card");
                    List<String> cardno = new ArrayList<>();
                    // New card: NewCreditCardDetails is parsed after the multiple payment JSON
                    // and, when non-empty, its rows replace the earlier ones.
                    if (isNewCard) {
                        NewCreditCardDetails = intent.getStringExtra("NewCreditCardDetails");
                        multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(NewCreditCardDetails);

                    } else {
                        OldCreditCardDetails = intent.getStringExtra("OldCreditCardDetails");
                        // Kept in the static copy as well as in the field.
                        OldCreditCardDetailsAVS = OldCreditCardDetails;
                        multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(OldCreditCardDetails);
                    }
                    if (account != null)
                        cardno.add(account.getCardSuffix());
                    else {
                        cardno.add(foundLastFourNumber(cardInfo.getCardNumber()));
                    }

                    childList.put(headerList.get(index), cardno);
                    savedCardList = (ArrayList<String>) cardno;
                } else {
                    // Gift-only payments get a label built from the gift card suffix; any other
                    // non-card payment is labelled cash.
                    if (IsOnlyGift)
                        paymentType = "Gift Card Ending with ****" + Utils.getLastFourNumber(giftCardSuffixValue);
                    else
                        paymentType = "cash";
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewGiftCard = intent.getBooleanExtra("IsNewGiftCard", false);
                    giftCradInfo = (GiftCardActivity.GiftCardInfo) intent.getSerializableExtra("GiftCardInfo");
                    isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                    totalBalance = intent.getDoubleExtra("payableTotal", 0.0);
                    giftbalance = intent.getDoubleExtra("giftBalance", 0.0);
                    giftCardNumber = intent.getStringExtra("GiftCardNumber");
                    // Amount left for another payment after the gift balance.
                    creditCardBalance = totalBalance - giftbalance;
                    account = (Accounts) intent.getSerializableExtra("Account");


                }

            }
            // The rows were changed in place, so the adapter created in setInitializeViews is told
            // to redraw.
            placeOrderCardDetailAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Turns a JSON array of billing entries into cardDetailsList rows and sets paymentType and
     * zipCode. The list is cleared only when the array is non-empty; a string that is not a JSON
     * array is logged and leaves the list as it was. Rows are added only while
     * payment_type_selected or tip_applied is true in preferences, so otherwise the list ends up
     * empty.
     */
    private void updatePaymentTypeList(String multiplePaymentDetails) {
        if (multiplePaymentDetails != null && !multiplePaymentDetails.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(multiplePaymentDetails);
                if (jsonArray.length() > 0) {
                    if (cardDetailsList != null)
                        cardDetailsList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String cardType = jsonObject.optString("billingmethod");
                        String cardNo = jsonObject.optString("cardnumber");
                        // optString gives "" when the key is absent, and the last entry's zip
                        // wins.
                        zipCode = jsonObject.optString("zip");

                        // Cash, creditcard, or any entry with an expiry year counts as a card;
                        // everything else is a gift card. A card whose billingmethod matches the
                        // configured credit card method becomes "Credit Card" with
                        // creditCardSuffixValue; other cards keep their raw method and number.
                        if (cardType.equalsIgnoreCase("cash") || cardType.equalsIgnoreCase("creditcard") || !jsonObject.optString("expiryyear")
                                .equalsIgnoreCase("")) {
                            if (cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                                cardType = "Credit Card";
                                paymentType = "creditCard";
                                if (creditCardSuffixValue != null && !creditCardSuffixValue.isEmpty())
                                    cardNo = creditCardSuffixValue;
                                else
                                    cardNo = "";
                            }
                        } else {
                            // Example: {"billingmethod":"storedvalue","amount":"5.00"} has no
                            // expiry year, so it becomes {cardType:"Gift Card", cardNumber:
                            // giftCardSuffixValue, amount:"5.00"}.
                            cardType = "Gift Card";
                            paymentType = "Gift Card";
                            if (giftCardSuffixValue != null && !giftCardSuffixValue.isEmpty())
                                cardNo = giftCardSuffixValue;
                            else
                                cardNo = "";
                        }

                        // "cash" in any letter case becomes "Cash" for both the row and
                        // paymentType.
                        if (cardType.equalsIgnoreCase("cash")) {
                            cardType = "Cash";
                            paymentType = "Cash";

                        }

                        JSONObject jsonObjectAdded = new JSONObject();
                        jsonObjectAdded.put("cardType", cardType);
                        jsonObjectAdded.put("cardNumber", cardNo);
                        jsonObjectAdded.put("amount", jsonObject.optString("amount"));

                        if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied"))
                            cardDetailsList.add(jsonObjectAdded);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * OD counterpart of updatePaymentTypeList. It appends without clearing the list and leaves
     * paymentType alone. Gift cards are detected by billingmethod alone: any method other than
     * cash, creditcard or the configured credit card method becomes "Gift Card", whatever the
     * expiry fields hold.
     */
    private void updatePaymentODTypeList(String multiplePaymentDetails) {
        if (multiplePaymentDetails != null && !multiplePaymentDetails.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(multiplePaymentDetails);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String cardType = jsonObject.optString("billingmethod");
                        String cardNo = jsonObject.optString("cardnumber");
                        zipCode = jsonObject.optString("zip");

                        if (cardType.equalsIgnoreCase("cash") || cardType.equalsIgnoreCase("creditcard") ||
                                cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                            if (cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                                cardType = "Credit Card";
                                if (creditCardSuffixValue != null && !creditCardSuffixValue.isEmpty())
                                    cardNo = creditCardSuffixValue;
                                else
                                    cardNo = "";
                            }
                        } else {
                            cardType = "Gift Card";
                            if (giftCardSuffixValue != null && !giftCardSuffixValue.isEmpty())
                                cardNo = giftCardSuffixValue;
                            else
                                cardNo = "";
                        }

                        if (cardType.equalsIgnoreCase("cash")) {
                            cardType = "Cash";

                        }

                        JSONObject jsonObjectAdded = new JSONObject();
                        jsonObjectAdded.put("cardType", cardType);
                        jsonObjectAdded.put("cardNumber", cardNo);
                        jsonObjectAdded.put("amount", jsonObject.optString("amount"));
                        if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied"))
                            cardDetailsList.add(jsonObjectAdded);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns the last four characters, for example "1234567890123456" gives "3456"; a string of
     * three or fewer characters comes back unchanged.
     */
    private String foundLastFourNumber(String creditCardNo) {
        if (creditCardNo.length() > 3) {
            int length = creditCardNo.length();
            return creditCardNo.substring(creditCardNo.length() - 4, length);
        } else
            return creditCardNo;
    }

    /**
     * Sizes the list to fit all groups plus the children of expanded groups,
     * treating the given group as if its expanded state were toggled.
     */
    private void setListViewHeight(ExpandableListView listView, final int group) {
        final ExpandableListAdapter listAdapter = listView
                .getExpandableListAdapter();

        int totalHeight = 0;
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.EXACTLY);

        // Each group header counts. A group's children count when it is expanded and is not the
        // toggled group, or when it is collapsed and is the toggled group.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            final View groupItem = listAdapter.getGroupView(i, false, null,
                    listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if ((listView.isGroupExpanded(i) && i != group)
                    || (!listView.isGroupExpanded(i) && i == group)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    final View listItem = listAdapter.getChildView(i, j, false,
                            null, listView);
                    listItem.measure(desiredWidth,
                            View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups. Example: two 100 px headers, toggled group
        // 0 currently expanded with three 50 px children, group 1 collapsed, 2 px dividers: 100 +
        // 100 + 2 × 1 = 202 px, because group 0 is measured as collapsed.
        final int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        // Any measured height under 10 px is replaced by 200 px.
        params.height = height < 10 ? 200 : height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Shows the loading indicator: the gif dialog in the new design, otherwise a non-cancelable
     * ProgressDialog that is created on first use and reused while it exists.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null)
                gifDialog.show();
        } else {
            // A RuntimeException from showing the dialog is logged rather than thrown, so a failed
            // show does not stop the request that follows.
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(this,
                            R.string.loading_title_label,
                            R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else
                    mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides whichever indicator createProgressBar uses. The ProgressDialog is dropped after
     * dismissal, so the next createProgressBar builds a new one.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing())
                gifDialog.dismiss();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears the delivery fee exceed text, the fee and the flag kept in preferences once an order
     * is placed.
     */
    public void clearDeliveryEXPPref() {
        if (myPref != null) {
            myPref.setStringValue("delivery_exp_display", "");
            myPref.setDoubleValue("delivery_fee", 0.0);
            myPref.setLongValue("delivery_exp", 0L);
        }
    }


	/**
	 * Dispatches each successful request by its tag. Handlers that end a flow dismiss the loader,
	 * while chained calls (an auth grant, the OD submit) keep it up until the last call of the
	 * chain answers.
	 */
	@Override
	public <T> void onResponse(T response, String tagName) {
		Date date = null;
		Log.d("CSUserSession", " Place order response received, tagName: " + tagName);
		switch (tagName) {
		case "get_basket_list_tag":
			dismissProgressBar();
			// Basket reload for the default provider, started by onResume.
			getBasketListResponse(response.toString(), false);
			break;
		case "submit_basket_tag":
			dismissProgressBar();
			// Cached cost, payment and billing values are cleared before moving on, so the next
			// basket starts clean.
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("multiplePaymentDetails", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				SubmitOrder mSubmitOrder = SubmitOrderJSON.fromJSON(new JSONObject(response.toString()));

				Intent mOrderPlacedIntent = new Intent(this, OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", mSubmitOrder);
				mOrderPlacedIntent.putExtra("basketproduct", (Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				// getBasketId is read before clearPreference empties BasketID, so the placed-order
				// screen still receives this basket's id.
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				// Basket and cross-sell preferences are cleared only after the placed-order screen
				// has been started.
				clearPreference();
				clearDeliveryEXPPref();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "submit_basket_multiple_tag":
			dismissProgressBar();
			// Any amount held for a selected gift card is dropped once the order is placed.
			Utils.clearSelectedGiftCardAmount();
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				submitOrder = SubmitOrderJSON.fromJSON(new JSONObject(response.toString()));
				Intent mOrderPlacedIntent = new Intent(this,OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", submitOrder);
				mOrderPlacedIntent.putExtra("basketproduct",(Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				clearPreference();
				clearDeliveryEXPPref();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "add_tip_tag":
			dismissProgressBar();
			getAddTipResponse(response.toString());
			break;
		case "delete_basket_item_tag":
			dismissProgressBar();
			addProductResponse(response.toString(), false);
			break;
		case "post_orders_list_tag":
			// OD basket reload, requested by onResume and after order type or gift tip changes.
			getBasketListResponse(response.toString(), false);
			dismissProgressBar();
			break;
		case "submit_orders_multiple_tag":
			try {
				// OD submit succeeded: the saved vehicle details are cleared, and a failure there
				// is only logged.
				VehicleManagerOD.getInstance(this).clearData();

			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject obj = null;
			try {
				obj = new JSONObject(response.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The returned token identifies the order when its details are fetched; the loader
			// stays up until post_orders_display_tag answers.
			tokenValue = obj.optString("token");
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			CURRENT_API_CALL = "post_orders_display_tag";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
						.getTokenInfo().getAccessToken(), myPref
						.getStringValue("emailaddress"));

			} else {
				apiService.makeGetOrderDetilsListOD(getBasketId(),tokenValue);
			}
			break;
		case "post_orders_display_tag":
			// OD placed-order details: the same clean-up and navigation as the other submit
			// handlers, and the cached OD basket response is cleared as well.
			dismissProgressBar();
			myPref.setStringValue("basketCost", "");
			myPref.setStringValue("multiplePaymentDetails", "");
			myPref.setStringValue("enableBillingParameters", null);
			try {
				SubmitOrder mSubmitOrder = SubmitOrderJSON
						.fromJSON(new JSONObject(response.toString()));
				Intent mOrderPlacedIntent = new Intent(this,
						OrderPlacedActivity.class);
				mOrderPlacedIntent.putExtra("SubmitOrderArg", mSubmitOrder);
				mOrderPlacedIntent.putExtra("basketproduct",
						(Serializable) basketProductList);
				mOrderPlacedIntent.putExtra("basket", basket);
				mOrderPlacedIntent.putExtra("store", store);
				mOrderPlacedIntent.putExtra("BasketID", getBasketId());
				startActivity(mOrderPlacedIntent);
				clearPreference();
				clearDeliveryEXPPref();
				Utils.saveOpenDiningBasketResponse(this, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "get_refresh_token_tag":
			try {
				// Updates sPxAPI's token info from the response and then retries the grant with
				// the new access token; CURRENT_API_CALL still names the call to issue afterwards.
				AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response
						.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
					.getTokenInfo().getAccessToken(), myPref
					.getStringValue("emailaddress"));
			break;
		case "get_auth_grant_tag":
			// A successful grant resets the retry guard, so a later failure may retry once again.
			isGrantRefreshAttempted = false;
			// getting authorization grant value for open dining calls
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(response.toString());
				// The grant is stored as saveODAccessToken, which callSubmitAPI sends with the
				// order.
				myPref.setStringValue("saveODAccessToken",
						jObject.getString("authorizationGrant"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Issues the call that was waiting for the grant. An unrecognized CURRENT_API_CALL
			// does nothing further, and the loader stays up.
			if (CURRENT_API_CALL.equalsIgnoreCase("submit_orders_multiple_tag")) {
				callSubmitAPI();
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_display_tag")) {
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				apiService.makeGetOrderDetilsListOD(getBasketId(), tokenValue);
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				apiService.makeBasketListRequestOD(getBasketId());
			} else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
				apiService.getRestaurantsByIdOpenDining(restaurant.getId());
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_add_gift_card_tip_tag")) {
				apiService.makeAddGiftCardTipOpenDining(getBasketId(), "0.0");
			} else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {
				// selecteddate is MM/dd/yyyy, but the allowed-times request needs yyyy-MM-dd.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
				try {
					date = sdf.parse(selecteddate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				String modifiedDateFormat = sdf1.format(date);
				System.out.println("THE Modified time format is "+modifiedDateFormat);
				apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(),getBasketId(),basket.getOrderType(),modifiedDateFormat);
			} else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
				apiService.makeOrderTypeUpdateOD(getBasketId(),basket.getOrderType(),orderingFor,selecteddate,selectedTime);
			}
			break;

		case "google_geocode_address":
			// Country lookup for the billing zip. A response without results or without a country
			// leaves ccCountryCode null, and the submit still goes ahead.
			Gson gson = new Gson();
			GeocodeResponse result1 = gson.fromJson(response.toString(),GeocodeResponse.class);
			List<AddressComponentsItem> addressItemList = findAddressComponent(result1);
			ccCountryCode = findCountryFromAddress(addressItemList);
			Log.e("country", "Response Country code: " + ccCountryCode);
			basketSubmitMultipleRequest();
			break;
		case "get_allowed_order_time_tag":
			dismissProgressBar();
			// Converts the allowed minute values into clock times and either validates the
			// checkout time or offers the times for picking.
			changeMinutesToTime(response.toString());
			break;
		case "post_update_order_tag":
			dismissProgressBar();
			// The order time was updated, so the basket is reloaded to show the new time.
			ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				createProgressBar();
				CURRENT_API_CALL = "post_orders_list_tag";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
						.getTokenInfo().getAccessToken(), myPref
						.getStringValue("emailaddress"));

			} else {
				apiService.makeBasketListRequestOD(getBasketId());
			}
			break;
		case "get_restaurants_by_id_tag":
			dismissProgressBar();
			// Restaurant reload made before an OD submit; checkAvailabilityOfASAPTime stores its
			// capacity flag and runs the open and close validation.
			checkAvailabilityOfASAPTime(response.toString());
			break;
		case "post_add_gift_card_tip_tag":
			dismissProgressBar();
			// The gift card tip was zeroed on the server, so the basket is reloaded, which
			// completes the tip removal.
			makeGiftCardTipResponse();
			break;
		}
	}

	/**
	 * Reloads the basket once the gift card tip has been updated
	 */
	private void makeGiftCardTipResponse() {
		ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
		// Tells getBasketListResponse to clear the local tip and finish any pending back or home
		// navigation when the reload arrives.
		isRemoveTipClicked=true;
		if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			createProgressBar();
			CURRENT_API_CALL = "post_orders_list_tag";
			apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI
					.getTokenInfo().getAccessToken(), myPref
					.getStringValue("emailaddress"));

		} else {
			apiService.makeBasketListRequestOD(getBasketId());
		}
	}

	/**
	 * Method to find the first address components list in the geocode response
	 */
	private List<AddressComponentsItem> findAddressComponent(GeocodeResponse result){
		List<AddressComponentsItem> addressItemList = null;
		List<ResultsItem> resultsItemList = result.getResults();
		if(resultsItemList != null && !resultsItemList.isEmpty()){
			int i = 0;
			// Takes the first result whose address components are not null; for example results
			// whose lists are [null, [...]] give the second list. Null or empty results give null.
			do{
				addressItemList = resultsItemList.get(i++).getAddressComponents();
			}while(addressItemList == null && resultsItemList.size() > i);
		}
		return addressItemList;
	}

	/**
	 *  Method to find country code from Address
	 */
	private String findCountryFromAddress(List<AddressComponentsItem> addressItemList){
		AddressComponentsItem addressItem = null;
		if(addressItemList != null){
			for(AddressComponentsItem ac : addressItemList){
				// The first component whose types contain "country" wins, and its short name, such
				// as "US", is returned; null is returned when no component has that type.
				for(String s : ac.getTypes()){
					if(s.equals("country")){
						addressItem = ac;
						break;
					}
				}
				if(addressItem != null){
					break;
				}
			}
		}
		return addressItem != null ? addressItem.getShortName() : null;
	}

	/**
	 * Making submit order/basket api call
	 */
	private void callSubmitAPI() {

			// Quick pay uses the names and phone passed in the intent; otherwise they come from
			// preferences.
			if (isQuickPayEnabled) {
				first_name = firstName;
				last_name = lastName;
			} else {
				first_name = myPref.getStringValue("firstname");
				last_name = myPref.getStringValue("lastname");
			}
		email = myPref.getStringValue("odemailaddress");
		String isGuestUser=null;

		if (myPref.getBooleanValue("")!=null && myPref.getBooleanValue("")){
			isGuestUser = "false";
		} else {
			isGuestUser = "true";
		}

		String odSavedCard="";
		// The saved card token is sent only when the payment type is cc and a card is known;
		// otherwise an empty token goes out.
		if(myPref.getStringValue("od_payment_type").equalsIgnoreCase("cc")&&ODCardInfo!=null){
			odSavedCard=ODCardInfo.getToken();
		}else{
			odSavedCard="";
		}
		if (isQuickPayEnabled) {
			phone = phoneNumber;
		} else {
			phone = myPref.getStringValue("MobileNumber");
		}
		// An empty phone falls back to the stored contact number.
		if (phone.length() == 0) {
			phone = myPref
					.getStringValue("contactnumber");
		}
		// Extra form fields and the billing address parts come from preferences; a missing billing
		// map leaves every part empty.
		List<Form> dataFromSharedPreferences = getDataFromSharedPreferences();
		HashMap<String, String> billingHashMap = getHashMap("enableBillingParameters");
		String billingAddress="", billingCity="", billingZip="", billingState="", billingCountry="";
		if(billingHashMap != null){
			billingAddress = billingHashMap.containsKey("billing_address")? billingHashMap.get("billing_address") : "";
			billingCity = billingHashMap.containsKey("billing_city")? billingHashMap.get("billing_city") : "";
			billingZip = billingHashMap.containsKey("billing_zip")? billingHashMap.get("billing_zip") : "";
			billingState = billingHashMap.containsKey("billing_state")? billingHashMap.get("billing_state") : "";
			billingCountry = billingHashMap.containsKey("billing_country")? billingHashMap.get("billing_country") : "";
		}

		// Nothing is sent when the basket or its order type is missing or empty, and the loader
		// then stays up.
		if (basket != null && basket.getOrderType() != null
				&& !basket.getOrderType().equalsIgnoreCase("")
				&& !basket.getOrderType().equals("")) {
			if (basket.getOrderType().equalsIgnoreCase("delivery")) {
				String lastODInstruction = myPref.getStringValue("lastODInstruction");
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				apiService.postBasketSubmitMultipleRequestOD(
						getBasketId(),
						getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_client_id),
						basket.getOrderType(),
						first_name,
						last_name,
						phone,
						email,
						myPref.getStringValue("od_payment_type"),
						basket.getOrderDate(),
						basket.getEta(),
						deliveryAddress,
						deliveryAddressLine,
						deliveryZipCode,
						tipValue,
						myPref.getStringValue("saveODAccessToken"),
						isGuestUser, odSavedCard,dataFromSharedPreferences,TextUtils.isEmpty(lastODInstruction)? "" : lastODInstruction,
						billingAddress, billingCity, billingZip, billingState, billingCountry,"","","",false);
			} else {
				String vMake = "", vColor="", vModel ="";
				boolean isCurbSideEnabled = false;
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				// Vehicle make, color and model are sent only when the restaurant has curbside
				// enabled and the saved vehicle data is marked curbside; otherwise they are empty
				// and the curbside flag is false.
				if(getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null && getRestaurantObject().getCurbsideOD().isEn()
						&& VehicleManagerOD.getInstance(this).isCurbside() && isODEnabled){
					vMake = VehicleManagerOD.getInstance(this).getVmake();
					vColor = VehicleManagerOD.getInstance(this).getVcolor();
					vModel = VehicleManagerOD.getInstance(this).getVmodel();
					isCurbSideEnabled = true;
				}
				apiService.postBasketSubmitMultipleRequestOD(
						getBasketId(),
						getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_client_id),
						basket.getOrderType(),
						first_name,
						last_name,
						phone,
						email,
						myPref.getStringValue("od_payment_type"),
						basket.getOrderDate(),
						basket.getEta(),"","","",
						tipValue,
						myPref.getStringValue("saveODAccessToken"),
						isGuestUser,
						odSavedCard,dataFromSharedPreferences,"",
						billingAddress, billingCity, billingZip, billingState, billingCountry,vMake,vColor,vModel,isCurbSideEnabled);
			}
		}
	}

	/**
	 * Method to show time message Alert
	 */
	private void showUserInvalidTimeAlert(){
		// Shown only for restaurants without capacity management; its OK closes the alert and the
		// loader.
		if(getRestaurantObject().isNotHaveCapacity()){
			CustomDialogModal.newInstance(this,
					getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.open_dining_lead_time_validation_message),
					"OK", CustomDialogModal.DialogType.ALERT,
					new DialogClickListner() {
						@Override
						public void onClick(int buttonId, Dialog dlg, String mString) {
							if (buttonId == com.jalvivio.client.android.app.R.id.okButton) {
								dlg.dismiss();
								PlaceOrderActivity.this.dismissProgressBar();
							}
						}
					});


		}
	}

	/*
	 * method to read a string map stored as JSON in the preferences
	 */
	public HashMap<String, String> getHashMap(String key) {
		// Returns null when the preference is absent, since Gson maps a null string to null, so
		// callers must check for null.
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		String objString = myPref.getStringValue(key);
		return gson.fromJson(objString, type);
	}

	/**
	 * Reads the saved form fields. An empty or malformed value cannot be read as an array, and the
	 * catch returns an empty list instead.
	 */
	private List<Form> getDataFromSharedPreferences() {
		List<Form> fieldFormArray;
		try {
			Gson gson = new Gson();
			List<Form> textList = new ArrayList<>();

			String mFormValue = getApplicationContext().getSharedPreferences("FieldPreference", Context.MODE_PRIVATE)
					.getString("fieldform", "");

			JsonParser parser = new JsonParser();
			JsonArray mJsonArray = parser.parse(mFormValue).getAsJsonArray();
			gson = new Gson();
			fieldFormArray = dataFromJSON(mJsonArray);
		} catch (Exception e) {
			fieldFormArray = new ArrayList<>();
		}
		return fieldFormArray;
	}

	/**
	 * method to convert a JsonArray to a List<Form>
	 *
	 * @param mJsonArray
	 * @return
	 */
	
	public List<Form> dataFromJSON(JsonArray mJsonArray) {
		// A missing form_name or form_value becomes an empty string, and an element that cannot be
		// read as a JSON object is logged and skipped.
		List<Form> fieldFormArray = new ArrayList<>();
		if (mJsonArray != null && mJsonArray.size() > 0) {
			for (int i = 0; i < mJsonArray.size(); i++) {
				try {
					JSONObject mJSONObject = new JSONObject(String.valueOf(mJsonArray.get(i)));
					Form mForm = new Form(mJSONObject.optString("form_name"), mJSONObject.optString("form_value"));
					mForm.setForm_name(mJSONObject.optString("form_name"));
					mForm.setForm_value(mJSONObject.optString("form_value"));
					fieldFormArray.add(mForm);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return fieldFormArray;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 256 is the location permission request code
		if(requestCode==256){
			// binarySearch needs a sorted array; after sorting, any PERMISSION_DENIED (-1) result
			// is found. When every permission is granted nothing happens, and the user taps the
			// curb code OK again.
			Arrays.sort(grantResults);
			if (Arrays.binarySearch(grantResults, PackageManager.PERMISSION_DENIED) >= 0) {
				Utils.showToastMessage(this,"Location permission is needed to curbside");
				return;
			}
		}
	}


    /**
     * method to parse the different error code for the listener error.
     *
     * @param response     as an object
     * @param errorAction tag of the failed request
     */
    @Override
    public void onError(Object response, String errorAction) {
        // check if back pressed  flag
        if (isBackPressed) {
            // A pending back or home press wins over everything else: any failed request, whatever
            // its tag, still completes the navigation.
            dismissProgressBar();
            isBackPressed = false;
            super.onBackPressed();
        } else if (isHomePressed) {
            dismissProgressBar();
            isHomePressed = false;
            Utils.showHomeScreen(this);
        } else {
            // Failed OD order-detail or basket loads show the service error.
            if (errorAction.equalsIgnoreCase("post_orders_display_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else if (errorAction.equalsIgnoreCase("post_orders_list_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else if (errorAction.equalsIgnoreCase("get_refresh_token_tag")) {
                // A failed token refresh only resets the retry guard and hides the loader.
                isGrantRefreshAttempted = false;
                dismissProgressBar();
            } else if (errorAction.equalsIgnoreCase("get_auth_grant_tag")) {
                // A first failed auth grant is retried by asking for a guest token with the stored
                // email, card number and refresh token; the progress bar stays up for that call.
                // A grant that fails again after a refresh ends the chain with an error message.
                if (isGrantRefreshAttempted) {
                    isGrantRefreshAttempted = false;
                    dismissProgressBar();
                    Utils.showServiceErrorMessage(this, response);
                } else {
                    isGrantRefreshAttempted = true;
                    apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                            AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                }
            } else if (errorAction.equalsIgnoreCase("submit_orders_multiple_tag")) {
                // OD submit failure. A 400 error's display messages are scanned for "AVS Error",
                // and the loop stops at the first match, so the message kept is that AVS message.
                dismissProgressBar();
                String itemSoldOutErrorMessageMenumobi = "";
                try {
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.has("error")) {
                        final JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        if (jsonObjectError.has("code")) {
                            if (jsonObjectError.getString("code").equalsIgnoreCase("400")) {
                                JSONArray jsonArrayCode = jsonObjectError.getJSONArray("display_message");
                                if (jsonArrayCode.length() > 0) {
                                    for (int i = 0; i < jsonArrayCode.length(); i++) {
                                        itemSoldOutErrorMessageMenumobi = jsonArrayCode.getString(i);
                                        if (itemSoldOutErrorMessageMenumobi.contains("AVS Error")) {
                                            isAVSErrorChecking = true;
                                            break;
                                        }

                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // AVS error: the message plus the checkout description is shown, and its OK
                // finishes this screen and the earlier contact screen.
                if (isAVSErrorChecking) {

                    isAVSErrorChecking = false;
                    String errorDesciption = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_description_for_checkout);
                    String errorTitle = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_title);
                    itemSoldOutErrorMessageMenumobi = itemSoldOutErrorMessageMenumobi + "\n" + errorDesciption;
                    showDialogAVSError(errorTitle,
                            itemSoldOutErrorMessageMenumobi);

                } else if(isODEnabled && isSoldoutEnabledForOpendining) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.has("error")) {
                            final JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                            if (jsonObjectError.has("code") && jsonObjectError.getString("code").equalsIgnoreCase("400")) {
                                JSONArray jsonArrayCode = jsonObjectError.getJSONArray("display_message");
                                if (jsonArrayCode.length() > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < jsonArrayCode.length(); i++) {
                                        builder.append(jsonArrayCode.getString(i) + "\n");
                                    }
                                    itemSoldOutErrorMessage = builder.toString();
                                    String errorDesciption = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_description_for_checkout);
                                    String errorTitle = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_title);
                                    showDialog(errorTitle,
                                            itemSoldOutErrorMessage + "\n" + errorDesciption);
                                }
                            } else {
                                Utils.showServiceErrorMessage(this, response);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showServiceErrorMessage(this, response);
                }
            } else if (errorAction.equalsIgnoreCase("google_geocode_address")) {
                // The country lookup is optional, so the order is submitted without it.
                basketSubmitMultipleRequest();
            } else if (errorAction.equalsIgnoreCase("submit_basket_multiple_tag")) {
                dismissProgressBar();

                // The default provider reports AVS failures as num 204 or 205.
                if (checkIfAVSErrorinOLO(response)) {
                    showAVSErrorAlertOLO();
                } else {
                    Utils.showServiceErrorMessage(this, response);
                }

            } else if (errorAction.equalsIgnoreCase("get_allowed_order_time_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                // A failed allowed-times lookup is treated as a restaurant without capacity
                // management.
                isMerchantNotHavingCapacityManagement = true;
            } else if (errorAction.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            }
        }
    }

    /**
     * AVS alert for the default provider. OK sets isAVSErrorChecking and goes back, so
     * makeRemoveTipRequest or getAddTipResponse reopens CardDetailsActivity with the added card
     * details.
     */
    private void showAVSErrorAlertOLO() {
        CustomDialogModal.newInstance(this,
                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_avs_error_title_text),
                avsDescriptionErrormessage,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                            isAVSErrorChecking = true;
                            onBackPressed();
                        }

                    }
                });
    }

    // checks whether the OLO submit error is an AVS error and keeps its message
    private boolean checkIfAVSErrorinOLO(Object response) {
        // Returns true for num 204 or 205 and keeps the message for the alert. optInt gives 0 for
        // a missing num, and a response that is not JSON returns false.
        try {
            final JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("num") && (jsonObject.optInt("num") == 204 || jsonObject.optInt("num") == 205
                    )) {
                if (jsonObject.has("message")) {
                    avsDescriptionErrormessage = jsonObject.optString("message");
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * OK finishes this screen and the earlier screen held in a static field: the phone number
     * screen when signed in, the contact info screen otherwise.
     */
    private void showDialogAVSError(String errorTitle, String errorDesciption) {
        CustomDialogModal.newInstance(this, errorTitle, errorDesciption,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                            if (isSignedIn) {
                                isFromPlaceOrderScreen = true;
                                finish();
                                PhoneNumberActivity.phoneNumberActivity.finish();

                            } else {
                                isFromPlaceOrderScreen = true;
                                finish();
                                ContactInfoActivity.contactInfoScreen.finish();
                            }
                        }

                    }
                });
    }

    /**
     * Method to update the shopping bag list with respect to request tag
     *
     * @param response   response body
     * @param errorOccured error or failure
     */
    private void getBasketListResponse(String response, boolean errorOccured) {
        if (!errorOccured) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.d("Result", response);
                    // Replaces the basket. Any parse or rendering exception below is caught as a
                    // whole and only logged.
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    // The field list is cleared and refilled; the local variable of the same name
                    // shadows it, hence the qualified field access below.
                    basketProductList.clear();
                    final List<BasketProduct> basketProductList = basket.getProducts();
                    if (basketProductList != null && !basketProductList.isEmpty()) {
                        storeNameTextView.setText(store.getName());
                        if (isODEnabled) {
                            // OD groups combo items into parent and child rows.
                            setBasketProductList(basketProductList);
                        } else {
                            PlaceOrderActivity.this.basketProductList.addAll(basketProductList);
                        }
                    }

                    // Notify adapter for change
                    if (basketAdapter != null) {
                        basketAdapter.notifyDataSetChanged();
                    }


                    // set the default tip
                    if (!tipManual) {
                        // The suggested tip is applied only until the user removes a tip.
                        if (basket != null) {
                            setDefaultTip(basket);
                        }
                    }

                    // After a gift card tip was zeroed on the server, the tip is cleared locally
                    // too and a pending back or home press is completed.
                    if (isRemoveTipClicked) {
                        if (basket != null) {

                            tipRemoveValue = basket.getTip() != null ? basket.getTip() : "";
                            basket.setTip("0");
                            tipValue = "0";
                            myPref.setBooleanValue("tip_applied", false);
                            isRemoveTipClicked = false;
                            if (isBackPressed || isHomePressed) {
                                if (isHomePressed) {
                                    isHomePressed = false;
                                    Utils.showHomeScreen(this);
                                } else {
                                    super.onBackPressed();
                                }
                            }
                        }
                        updatePaymentForGiftCardApplied(basket);

                    }
                    // set update screens as per basket response
                    if (!isBackPressed && !isHomePressed) {
                        // Skipped when leaving, because the screen is about to go away.
                        setUIValues(basket);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String message = "";
            // send error message to show error dialog
            if (response != null && response.length() > 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // generic error
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles add-tip replies for the default provider. A pending back press returns to
     * CardDetailsActivity after an AVS error, or otherwise goes back; a pending home press goes
     * home; otherwise the new basket is drawn, and a total parsed as 0 clears the payment choice.
     */
    private void getAddTipResponse(String response) {
        dismissProgressBar();
        if (isBackPressed) {
            isBackPressed = false;
            if (isAVSErrorChecking) {
                isAVSErrorChecking = false;
                isFromPlaceOrderScreen = true;
                Intent in = new Intent(getApplicationContext(), CardDetailsActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.putExtra("addedCreditCardDetails", NewCreditCardDetails);
                in.putExtra("isFromAvsIssue", true);
                startActivity(in);
                finish();
            } else {
                super.onBackPressed();
            }
        } else if (isHomePressed) {
            isHomePressed = false;
            Utils.showHomeScreen(this);
        } else if (!TextUtils.isEmpty(response)) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                Log.d("Result", response);
                basket = CreateBasketJSON.fromJSON(jsonObject);
                // set update screens as per basket response
                setUIValues(basket);
                if (basket != null)
                {
                    if (Integer.parseInt(basket.getTotal()) == 0)
                    {
                        clearPaymentMethod();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every payment JSON, so the next submit falls through to the postpaid or payment-option
     * branch, and shows an empty payment list.
     */
    private void clearPaymentMethod() {
        SinglePaymentDetails = GiftCardDetails = NewCreditCardDetails = OldCreditCardDetails = multiplePaymentDetails = null;
        setAdapterForCardDetails(new ArrayList<JSONObject>());
    }


    private void showDialog(String errorTitle, String errorDesciption) {
        CustomDialogModal.newInstance(this, errorTitle, errorDesciption,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Handles the MM gratuity reset (delete_basket_item_tag). The returned basket is saved so
     * later Utils.retriveMnCreateBasket calls return it; this local basket shadows the field,
     * which is not updated here.
     */
    private void addProductResponse(String response, boolean errorOccured) {
        dismissProgressBar();
        if (!errorOccured) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CreateBasket basket = CreateBasketJSON.fromJSON(jsonObject);
                // save the basket response
                Utils.saveMmCreateBasketResponse(PlaceOrderActivity.this, basket);

                // a pending back or home press is completed now
                if (isBackPressed) {
                    isBackPressed = false;
                    super.onBackPressed();
                } else if (isHomePressed) {
                    isHomePressed = false;
                    Utils.showHomeScreen(this);
                } else {
                    ApiProvider.getInstance();
                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM)// only for the MM provider
                    {
                        setUIValues(basket);
                    }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }


    // parse double value
    private double parseDouble(String doubleString) {
        // Returns 0.0 for null or non-numeric text instead of throwing.
        try {
            return Double.parseDouble(doubleString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }


    // update value for payment type card adapter as per applied gift card
    private void updateCashInPaymentTypeList(CreateBasket basket) {
        if (cardDetailsList != null && !cardDetailsList.isEmpty()) {
            // Rows are rebuilt from a copy, because cardDetailsList is cleared and refilled inside
            // the loop.
            List<JSONObject> cardObjectList = new ArrayList<JSONObject>(cardDetailsList);
            // clear earlier list
            cardDetailsList.clear();
            int size = cardObjectList.size();
            // Gift card amounts seen so far. A cash or credit card row takes the total minus this
            // sum, so only gift rows before it in the list count.
            double giftCardAmtApplied = 0;
            for (JSONObject object : cardObjectList) {
                try {
                    String cardType = object.optString("cardType");

                    double finalTotal = parseDouble(basket.getTotal());
                    final String customerAmount = object.optString("amount");

                    // a single card, cash or credit card takes what the other cards leave of the total
                    if (size == 1 || (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("Cash")) || cardType
                            .equalsIgnoreCase("Credit Card")) {
                        // Example: total 40.00 with rows [Gift Card 15.00, Cash]: the gift row
                        // keeps 15.00 and adds 15 to giftCardAmtApplied, then Cash gets 40 - 15 =
                        // 25.00. A single row of any type takes the whole total.
                        double cardAmt = finalTotal;

                        // With a tip split recorded on the basket, a credit card row pays only the
                        // tip: the whole basket tip when gift card tips are not allowed, otherwise
                        // the user portion. The split is read from a nameValuePairs object holding
                        // gc and user amounts.
                        if (this.basket.getTipsPaymentAppliedDetail() != null && cardType.equalsIgnoreCase("Credit Card")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(this.basket.getTipsPaymentAppliedDetail());
                                JSONObject   json = new JSONObject(jsonObject.optJSONObject("nameValuePairs").toString());
                                if (!restaurant.getAllowGiftCardTip()) {
                                    object.put("amount", Double.parseDouble(this.basket.getTip()));
                                } else {
                                    object.put("amount", Double.parseDouble(json.optString("user")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (cardType.equalsIgnoreCase("Credit Card")) {
                                object.put("amount", cardAmt - giftCardAmtApplied);
                            } else {
                                object.put("amount", cardAmt - giftCardAmtApplied);
                            }
                        }
                    } else {
                        // Other rows, such as gift cards, start from their own amount; under OD a
                        // non-gift row is reset to the total minus the stored gift balance.
                        double cardAmountApplied = !TextUtils.isEmpty(customerAmount) ? parseDouble(customerAmount) : 0;
                        if (isODEnabled && !cardType.equalsIgnoreCase("Gift Card")) {
                            cardAmountApplied = finalTotal - (!TextUtils.isEmpty(Utils.getGiftBalance()) ? Double.parseDouble
                                    (Utils.getGiftBalance()) : 0);
                            object.put("amount", cardAmountApplied);
                        }


                        // A recorded tip split sets the row to the gc portion. Without one, a gift
                        // card is capped at the total, for example 50.00 against a 40.00 total
                        // becomes 40.00.
                        if (this.basket.getTipsPaymentAppliedDetail() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(this.basket.getTipsPaymentAppliedDetail());
                                JSONObject
                aTotalAmount = new JSONObject(jsonObject.optJSONObject("nameValuePairs").toString());
                                object.put("amount", Double.parseDouble(aTotalAmount.optString("gc").toString
                        ()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (cardType.equalsIgnoreCase("Gift Card") && cardAmountApplied > finalTotal) {
                            object.put("amount", finalTotal);
                            cardAmountApplied = finalTotal;
                        }
                        giftCardAmtApplied += cardAmountApplied;
                    }
                    // when request of add card/payment is triggered
                    if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied")) {

                        cardDetailsList.add(object);
                    } else {
                        if (this.basket != null) {

                            if (this.basket.getSavedGiftCardsList() != null && this.basket.getSavedGiftCardsList().size() > 0) {
                                cardDetailsList.add(object);
                            } else {
                                if (this.basket.getAppliedRewards() != null) {
                                    cardDetailsList.add(object);
                                }
                            }
                        }
                    }


                } catch
                        (JSONException e) {
                    e.printStackTrace();
                }
            }
            //update adapter for payment card
            setAdapterForCardDetails(cardDetailsList);
        }
    }


    /**
     * Fills the order summary screen from the basket: order type, delivery address,
     * totals, discounts, tips, catering fields and taxes.
     */
    private void setUIValues(final CreateBasket basket) {

        if(isODEnabled){
            // OD: takeout shows curbside or pickup depending on the saved vehicle data, and
            // anything else shows delivery; deliveryModeAPI takes the matching label from
            // preferences.
            deliveryMode= basket.getOrderType();
            if(deliveryMode.equalsIgnoreCase("takeout")){
                deliveryMode =  VehicleManagerOD.getInstance(this).isCurbside() ? getResources().getString(R.string.od_order_type_text_curbside) : getResources().getString(R.string.od_order_type_text_pickup);
                deliveryModeAPI =  VehicleManagerOD.getInstance(this).isCurbside() ? myPref.getStringValue("curbside_lable_name") : myPref.getStringValue("takeout_label_name");
            }else{
                deliveryMode = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                deliveryModeAPI = myPref.getStringValue("delivery_label_name");
            }
        }else{
            if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                deliveryMode = basket.getDeliveryMode();
                // Default provider: curbside orders show the restaurant's curbside instructions
                // when this is configured and an instruction is present.
                if(getResources().getBoolean(R.bool.is_curbside_instructions_enabled_for_olo)
                        && deliveryMode != null && deliveryMode.equals("curbside")){
                    if(checkCurbsideInstructionsAvailableForOlo().length()>0){
                        oloInstructionTextview.setVisibility(View.VISIBLE);
                        oloInstructionTextview.setText(checkCurbsideInstructionsAvailableForOlo());
                    }else {
                        oloInstructionTextview.setVisibility(View.GONE);
                    }
                }
            } else {
                deliveryMode = basket.getDeliveryMode();
            }
        }
        // Capitalizes the first letter, for example "curbside" becomes "Curbside"; empty or
        // one-letter modes become "".
        if (!TextUtils.isEmpty(deliveryMode) && deliveryMode.length() > 1) {
            deliveryMode = deliveryMode.substring(0, 1).toUpperCase() + deliveryMode.substring(1);
        } else {
            deliveryMode = "";
        }
        // The default-provider comparisons ignore case, so the capitalization does not matter;
        // pickup and takeout share one label, delivery and dispatch another.
        if (!isODEnabled) {
            //for the delivery mode value text mapping with config
            if (deliveryMode.equalsIgnoreCase("pickup") || deliveryMode.equalsIgnoreCase("takeout")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_pickup));
            } else if (deliveryMode.equalsIgnoreCase("curbside")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_curbside));
            } else if (deliveryMode.equalsIgnoreCase("delivery") || deliveryMode.equalsIgnoreCase("dispatch")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
            }
        } else {
            if(isODEnabled) {
                // Normalizes to one of the three preference labels; anything not matching the
                // curbside or delivery label shows the takeout label.
                if(deliveryModeAPI.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))){
                    deliveryModeAPI = myPref.getStringValue("curbside_lable_name");
                }else if(deliveryModeAPI.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))){
                    deliveryModeAPI = myPref.getStringValue("delivery_label_name");
                }else{
                    deliveryModeAPI = myPref.getStringValue("takeout_label_name");
                }
            }
            orderTypeValueTextView.setText(deliveryModeAPI);
        }
        //ADA label for the order type
        if(deliveryMode.equals("PickUp")){
            // Exact-case check: only a mode of "PickUp" gets the pickup accessibility label, and
            // every other mode gets the curbside label, except that dispatch is relabelled further
            // below.
            AppUtil.setADALabel(orderTypeValueTextView, getResources()
                    .getString(R.string.od_order_type_text_pickup_ada_label));
        }else{
            AppUtil.setADALabel(orderTypeValueTextView, getResources()
                    .getString(R.string.od_order_type_text_curbside_ada_label));

        }
        if (isODEnabled) {
            if (basket.getOrderType().equalsIgnoreCase("Delivery")) {
                billingAddressLayout.setVisibility(View.VISIBLE);
                // Kept in fields because callSubmitAPI sends them with delivery orders.
                deliveryAddress = basket.getDeliveryAddress();
                deliveryAddressLine = basket.getAddressLine2();
                deliveryZipCode = basket.getDeliveryZipcode();

                    streetBuildingTextView.setText(deliveryAddress);
                    countryZipTextView.setText(deliveryAddressLine + ", " + deliveryZipCode);

                String lastODInstruction=myPref.getStringValue("lastODInstruction");

                   // The basket's own instructions win; the last saved OD instruction is shown
                   // only when the basket has none.
                   if(!TextUtils.isEmpty(basket.getDeliverySpecialinstructions()) || !TextUtils.isEmpty(lastODInstruction)) {
                       otherInstructionTextView.setVisibility(View.VISIBLE);
                       if(!TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                           otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                       }else if(!TextUtils.isEmpty(lastODInstruction)){
                           otherInstructionTextView.setText(lastODInstruction);
                       }
                   }else{
                       otherInstructionTextView.setVisibility(View.GONE);
                   }

            } else {
                billingAddressLayout.setVisibility(View.GONE);
            }
        } else {
            if (deliveryMode.equalsIgnoreCase("delivery")) {
                billingAddressLayout.setVisibility(View.VISIBLE);
                String deliveryAddress1, deliveryAdd;
                // The street line ends with a comma and includes the building only when present,
                // "street," or "street, building,", and the second line is "city, zip".
                if (TextUtils.isEmpty(basket.getDeliveryBuilding())) {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ",";
                } else {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ", " + basket.getDeliveryBuilding() + ",";
                }

                streetBuildingTextView.setText(deliveryAdd);
                deliveryAddress1 = basket.getDeliveryCity() + ", " + basket.getDeliveryZipcode();
                countryZipTextView.setText(deliveryAddress1);

                if (TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                    otherInstructionTextView.setVisibility(View.GONE);
                } else {
                    otherInstructionTextView.setVisibility(View.VISIBLE);
                    otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                }
            } else if (deliveryMode.equalsIgnoreCase("dispatch")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
                AppUtil.setADALabel(orderTypeValueTextView, getResources()
                        .getString(R.string.od_order_type_text_delivery_ada_label));
                billingAddressLayout.setVisibility(View.VISIBLE);
                String deliveryAddress1, deliveryAdd;
                if (TextUtils.isEmpty(basket.getDeliveryBuilding())) {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ",";
                } else {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ", " + basket.getDeliveryBuilding() + ",";
                }
                streetBuildingTextView.setText(deliveryAdd);
                deliveryAddress1 = basket.getDeliveryCity() + ", " + basket.getDeliveryZipcode();
                countryZipTextView.setText(deliveryAddress1);

                if (TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                    otherInstructionTextView.setVisibility(View.GONE);
                } else {
                    otherInstructionTextView.setVisibility(View.VISIBLE);
                    otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                }
            }
        }


        //Max text length for the order type
        if(isODEnabled){
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
        }
        // subTotal is also passed to AddTipActivity for percentage tips.
        subTotal = basket.getSubTotal();
        subTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(subTotal)));

        estimateTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getTotal())));
        // The hand-off charge row shows only for a non-empty, non-zero value; a positive charge
        // shows the amount and a negative one shows "Free".
        if (!TextUtils.isEmpty(basket.getCustomerHandOffCharge()) && Double.parseDouble(basket.getCustomerHandOffCharge()) != Double.parseDouble("0") && Double.parseDouble(basket.getCustomerHandOffCharge()) != Double.parseDouble("0.00")) {
            deliveryEstimateLayout.setVisibility(View.VISIBLE);
            deliveryEstimateDividerView.setVisibility(View.VISIBLE);
            if(Double.parseDouble(basket.getCustomerHandOffCharge())>0.0){
                deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getCustomerHandOffCharge())));
            }else{
                deliveryEstimateValueTextView.setText("Free");
            }
        } else {
            deliveryEstimateLayout.setVisibility(View.GONE);
            deliveryEstimateDividerView.setVisibility(View.GONE);
        }

        //delivery fee exceed value
        if (isODEnabled) {
            // OD delivery orders may show the delivery fee exceed note; the view is looked up here
            // because only this branch uses it.
            delivery_exp_display_order_placed = findViewById(R.id.delivery_exp_display_order_placed);
            String deliveryExpDisplay = basket.getDeliveryExpDisplay();
            if (basket.getOrderType().equalsIgnoreCase("delivery") &&
                    deliveryExpDisplay != null && deliveryExpDisplay.length() > 0) {
                delivery_exp_display_order_placed.setVisibility(View.VISIBLE);
                delivery_exp_display_order_placed.setText(getResources().getString(R.string.BasketDeliveryFeeExceedText) + " " + deliveryExpDisplay);
            }
        }

        if (isODEnabled) {
            // Saves the total minus the gift balance, for example 32.00 - 10.00 = 22.0, stored as
            // "22.0"; an empty gift balance counts as 0.
            Utils.saveBalancePayable(String.valueOf(Double.parseDouble(basket.getTotal()) - (!TextUtils.isEmpty(Utils.getGiftBalance()) ? Double.parseDouble(Utils.getGiftBalance()) : 0)));
        }
        // Marks the payment option screen to refresh, since the totals may have changed.
        Utils.saveIsNeedToRefreshPaymentOptionScreen(true);

        if (!isODEnabled) {
            // The default provider shows the basket discount with a leading minus, and hides the
            // row for an empty or zero discount.
            if (!TextUtils.isEmpty(basket.getDiscount()) && Double.parseDouble(basket.getDiscount()) != Double.parseDouble("0")) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.VISIBLE);
                discountValueTextView.setText("- " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getDiscount())));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerView.setVisibility(View.GONE);
            }
            AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTitleTextView.getText().toString() + " Minus " + discountValueTextView.getText().toString(), "", false);
        } else {
            // OD: the discount is the first non-store coupon's amount, or the sum of applied
            // rewards when there are any; for example rewards of 2.00 and 3.50 show 5.50 even if a
            // coupon gave 4.00.
            double couponDiscount = 0.0, rewardDiscount = 0.0;
            List<Coupon> couponList = basket.getCoupons();
            if (couponList != null && couponList.size() > 0) {
                for (int i = 0; i < couponList.size(); i++) {
                    if(!couponList.get(i).isStoreDiscount()) {
                        // The first non-store coupon ends the loop either way, and a zero discount
                        // leaves couponDiscount at 0.
                        if (!TextUtils.isEmpty(String.valueOf(couponList.get(i).getDiscount())) && String.valueOf(couponList.get(i).getDiscount()) != null && !String.valueOf(couponList.get(i).getDiscount()).equalsIgnoreCase("0")) {
                            couponDiscount = couponList.get(i).getDiscount();
                            break;
                        }
                        // only the first non-store coupon is considered
                        break;
                    }
                }
            }
            List<RewardItem> rewardList = basket.getAppliedRewards();
            if (rewardList != null && rewardList.size() > 0) {
                for (int i = 0; i < rewardList.size(); i++) {
                    rewardDiscount = rewardDiscount + rewardList.get(i).getAmount();
                }
                // applied rewards replace the coupon discount shown
                couponDiscount = rewardDiscount;
            }

            // Rewards and coupons discount
            if (couponDiscount > 0 || rewardDiscount > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.VISIBLE);
                discountValueTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.parseDouble(String.valueOf(couponDiscount))));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerView.setVisibility(View.GONE);
            }

            AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTitleTextView.getText().toString() + " " + discountValueTextView.getText().toString(), "", false);
        }

        if (!isODEnabled) {
            // The default provider takes the tip straight from the basket and recomputes the
            // payment amounts in both cases.
            tipValue = basket.getTip();
            if (Double.parseDouble(basket.getTip()) != Double.parseDouble("0")) {
                tipValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(tipValue)));
                addTipTextView.setText(getString(R.string.place_order_remove_tip_text));
                updateCashInPaymentTypeList(basket);
            } else {
                tipValueTextView.setText("");
                updateCashInPaymentTypeList(basket);
                addTipTextView.setText(getString(R.string.place_order_add_tip_text));
            }

            //TextView field name and roles and ADA enabled
            AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);
        }
        // MM catering: shows the guest count, catering details, optional note, pay and tip rows,
        // and hides the place-order button; products and tax come from the basket.
        if (isMMEnabled) {
            deliveryMode = deliveryMode.equals("PickUp") ? "Pickup" : deliveryMode;
            orderTypeValueTextView.setText(deliveryMode);
            String wantedTimeStr = isODEnabled ? String.valueOf(basket.getTime()) : basket.getTimeWanted();
            String timeFormat = Utils.getCateringTimeDetails(this, wantedTimeStr);
            orderTimeValueTextView.setText(timeFormat);
            String numberOfGuests = basket.getNumberOfGuests();
            if (numberOfGuests != null && !numberOfGuests.isEmpty()) {
                noOfGuestValueTextView.setText(numberOfGuests);
            }
            noOfGuestLayout.setVisibility(View.VISIBLE);
            noOfGuestDividerView.setVisibility(View.VISIBLE);
            cateringDetailsLayout.setVisibility(View.VISIBLE);
            placeOrderTextView.setVisibility(View.GONE);
            if (getResources().getBoolean(R.bool.is_catering_order_note_enabled)) {
                orderNoteTextView.setVisibility(View.VISIBLE);
                orderNoteEditText.setVisibility(View.VISIBLE);
            } else {
                orderNoteTextView.setVisibility(View.GONE);
                orderNoteEditText.setVisibility(View.GONE);
            }
            if (getResources().getBoolean(R.bool.is_catering_google_pay_enabled)) {
                googlePayLayout.setVisibility(View.VISIBLE);
                googlePayDividerView.setVisibility(View.VISIBLE);
            } else {
                googlePayLayout.setVisibility(View.GONE);
                googlePayDividerView.setVisibility(View.GONE);
            }
            isTipEnabled = getResources().getBoolean(R.bool.is_catering_tip_enabled);
            if (isTipEnabled) {
                tipLayout.setVisibility(View.VISIBLE);
                tipDividerView.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.GONE);
                tipDividerView.setVisibility(View.GONE);
            }

            //For Update Product details
            List<BasketProduct> currentProducts = basket.getProducts();
            if (currentProducts != null && !currentProducts.isEmpty()) {
                storeNameTextView.setText(store.getName());
                basketProductList.clear();
                if (isODEnabled) {
                    setBasketProductList(currentProducts);
                } else {
                    basketProductList.addAll(currentProducts);
                }
            }
            // The tax row appears only for a non-zero sales tax.
            if (basket.getSalesTax() != null && Double.parseDouble(basket.getSalesTax()) != Double.parseDouble("0")) {
                taxLayout.setVisibility(View.VISIBLE);
                taxDividerView.setVisibility(View.VISIBLE);
                taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));
            } else {
                taxLayout.setVisibility(View.GONE);
                taxDividerView.setVisibility(View.GONE);
            }
            if (basketAdapter != null) {
                basketAdapter.notifyDataSetChanged();
            }
        } else {
            noOfGuestLayout.setVisibility(View.GONE);
            noOfGuestDividerView.setVisibility(View.GONE);
            cateringDetailsLayout.setVisibility(View.GONE);
            googlePayLayout.setVisibility(View.GONE);
            googlePayDividerView.setVisibility(View.GONE);
            placeOrderTextView.setVisibility(View.VISIBLE);
            taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));

            String timeModeStr = basket.getTimeMode();
            // Default provider: ASAP shows the lead time estimate, for example "ASAP (20 mins
            // estimated)"; later or advance shows the wanted time through setLaterTimeFormat,
            // which expects yyyyMMdd HH:mm.
            if (timeModeStr != null && timeModeStr.equalsIgnoreCase("asap")) {
                String avgTime = basket.getLeadTimeEstimateMinutes();
                if (avgTime != null && avgTime.length() > 0) {
                    orderTimeValueTextView.setText("ASAP" + " (" + avgTime + " mins estimated)");
                } else {
                    orderTimeValueTextView.setText("ASAP");
                }
            } else if (timeModeStr != null && (timeModeStr.equalsIgnoreCase("Later") || timeModeStr.equalsIgnoreCase("advance"))) {
                String timeString = basket.getTimeWanted();
                if (timeString != null && timeString.length() > 0) {
                    setLaterTimeFormat(timeString);
                } else {
                    orderTimeValueTextView.setText("");
                }
            } else if (isODEnabled) {
                // OD uses ordering-for instead: now shows the ASAP lead time, and later first
                // converts the order date plus ETA from "MM/dd/yyyy hh:mm a" into yyyyMMdd HH:mm.
                if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                    isMerchantNotHavingCapacityManagement = false;
                    String avgTime = String.valueOf(basket.getAsap_lead_time());
                    if (avgTime != null && avgTime.length() > 0) {
                        orderTimeValueTextView.setText("ASAP" + " (" + avgTime + " mins estimated)");
                    }
                } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
                    String orderString = basket.getOrderDate() + ' ' + basket.getEta();


                    orderString = setLaterTimeFormatOD(orderString);
                    // setLaterTimeFormatOD returns null when parsing fails, and then no time is
                    // shown.
                    if (orderString != null && !orderString.equalsIgnoreCase("null") && orderString.length() > 0) {
                        // This also sets finalDay and finalTime, which getTimes and the OD hour
                        // checks rely on.
                        setLaterTimeFormat(orderString);
                    }
                }
                // OD tax lines come from the basket's tax list, each drawn by ODActiveTaxAdapter.
                if (basket.getTaxes().size() > 0) {
                    recyclerViewActiveTax.setVisibility(View.VISIBLE);
                    ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(this, basket.getTaxes(), width, height, false);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                    recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                    recyclerViewActiveTax.setNestedScrollingEnabled(false);
                } else {
                    recyclerViewActiveTax.setVisibility(View.GONE);
                }

                //tip row visibility depends on which payment types accept a tip (gc or non gc)
                if (restaurant != null && restaurant.getSupportsTip() && restaurant.getTipTypes().size() > 0) {
                    for (int ii = 0; ii < restaurant.getTipTypes().size(); ii++) {
                        if (restaurant.getTipTypes().get(ii).equals(basket.getOrderType())) {
                            if (isODEnabled) {
                                // && binds tighter than ||, so this reads as "saved gift cards, or
                                // applied rewards while no payment type is selected".
                                if ((basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) ||
                                        (basket.getAppliedRewards() != null && basket.getAppliedRewards().size() > 0) &&
                                                !myPref.getBooleanValue("payment_type_selected")) {
                                    // The tip row hides when tips accept no payment type (null or
                                    // an empty list), or only gc while the restaurant disallows
                                    // gift card tips.
                                    if (basket.getTipAcceptsPayment() == null ||
                                            (restaurant != null && !restaurant.getAllowGiftCardTip() &&
                                                    basket.getTipAcceptsPayment() != null &&
                                                    basket.getTipAcceptsPayment().size() == 1 &&
                                                    basket.getTipAcceptsPayment().contains("gc")) ||
                                            basket.getTipAcceptsPayment() != null && basket.getTipAcceptsPayment().size() == 0) {
                                        tipLayout.setVisibility(View.GONE);
                                        tipDividerView.setVisibility(View.GONE);
                                    } else {
                                        tipLayout.setVisibility(View.VISIBLE);
                                        tipDividerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tipLayout.setVisibility(View.VISIBLE);
                                    tipDividerView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only the first tip type that matches the order type is checked.
                            break;
                        }
                    }
                }

                // OD with a tip: the local total grows by the tip, for example 25.00 + 3.75 =
                // 28.75, and the payment rows are rebuilt from whichever payment JSON is present.
                if (tipValue.length() > 0 && Double.parseDouble(tipValue) != Double.parseDouble("0")) {
                    basket.setTip(tipValue);
                    tipValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(tipValue)));
                    addTipTextView.setText(getString(R.string.place_order_remove_tip_text));
                    AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);
                    basket.setTotal(String.valueOf(Double.parseDouble(basket.getTotal()) + Double.parseDouble(basket.getTip())));
                    if (isOnlyCash) {
                        updatePaymentTypeList(SinglePaymentDetails);
                    }
                    if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                        paymentType = screenType;
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(multiplePaymentDetails2);
                    }
                    // For gift cards with a recorded tip split, each pass rewrites an entry as a
                    // Gift Card billing entry (scheme id 2, amount set to the gc portion) and
                    // stores it at index 0; the array is then written back to
                    // multiplePaymentDetails.
                    if (IsOnlyGift || basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                        try {
                            if (basket.getTipsPaymentAppliedDetail() != null && !TextUtils.isEmpty(basket.getTipsPaymentAppliedDetail())) {
                                JSONArray mainJSONObject = new JSONArray(multiplePaymentDetails);

                                for (int i = 0; i < (mainJSONObject.length()); i++) {
                                    JSONObject jsonObject = new JSONObject(mainJSONObject.get(i).toString());
                                    JSONObject jsonObjectForTip = new JSONObject(basket.getTipsPaymentAppliedDetail());
                                    JSONObject jsonObject1 = new JSONObject(jsonObjectForTip.optJSONObject("nameValuePairs")
                                            .toString());
                                    jsonObject.put("billingmethod", "Gift Card");
                                    jsonObject.put("billingschemeid", "2");
                                    jsonObject.put("amount", Double.parseDouble(jsonObject1.optString("gc").toString()));

                                    mainJSONObject.put(0, jsonObject);
                                    multiplePaymentDetails = "";
                                }
                                multiplePaymentDetails = mainJSONObject.toString();
                            }
                            updatePaymentTypeList(multiplePaymentDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Credit card payments: existing Credit Card rows get totalBalance, for each
                    // other row a new Credit Card row with totalBalance is appended, and an empty
                    // list gets one.
                    if (isCreditCard) {
                        try {
                            if (cardDetailsList.size() > 0) {
                                for (int j = 0; j < cardDetailsList.size(); j++) {
                                    if (cardDetailsList.get(j).optString("cardType").equalsIgnoreCase("Credit Card")) {
                                        cardDetailsList.get(j).put("amount", totalBalance);
                                    } else {
                                        JSONObject ccObj = new JSONObject();
                                        ccObj.put("cardType", "Credit Card");
                                        if (ODCardInfo != null)
                                            ccObj.put("cardNumber", ODCardInfo.getDigits());
                                        ccObj.put("amount", totalBalance);
                                        cardDetailsList.add(ccObj);
                                    }
                                }
                            } else {
                                JSONObject ccObj = new JSONObject();
                                ccObj.put("cardType", "Credit Card");

                                if (ODCardInfo != null)
                                    ccObj.put("cardNumber", ODCardInfo.getDigits());
                                ccObj.put("amount", totalBalance);
                                cardDetailsList.add(ccObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(basket);
                } else {
                    // No tip: the amount removed locally is taken out of the total once, for
                    // example 28.75 - 3.75 = 25.0, then reset to "0.0" so the next render does not
                    // subtract it again.
                    tipValueTextView.setText("");
                    basket.setTotal(String.valueOf(Double.parseDouble(basket.getTotal())
                            - Double.parseDouble(tipRemoveValue)));
                    tipRemoveValue = "0.0";
                    updateCashInPaymentTypeList(basket);
                    addTipTextView.setText(getString(R.string.place_order_add_tip_text));
                    AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);

                    /* Payment type update based on the current payment method */
                    if (isCreditCard || ccDetailsFromTip != null) {
                        // After a tip removal a credit card wins, then saved gift cards, else the
                        // payment type becomes "pip".
                        myPref.setStringValue("od_payment_type", "cc");
                        updatePaymentForGiftCardApplied(basket);
                    } else {
                        if (basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                            updatePaymentForGiftCardApplied(basket);
                            myPref.setStringValue("od_payment_type", "gc");
                        } else {
                            myPref.setStringValue("od_payment_type", "pip");
                        }
                    }
                }
                // The total is shown after the tip adjustments above.
                estimateTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getTotal())));

                // Shows the alcohol notice when any basket product carries alcohol content.
                if (basket != null && basket.getProducts() != null && basket.getProducts().size() > 0) {
                    for (int i = 0; i < basket.getProducts().size(); i++) {
                        if (basket.getProducts().get(i).isAlcoholContent()) {
                            isAlcoholContentIteminOD = true;
                            break;
                        }
                    }
                    if (isAlcoholContentIteminOD) {
                        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
                    }

                }
            }
            if(restaurant!=null){
                // A null supports-tip value counts as no tip support.
                isTipEnabled = (restaurant.getSupportsTip() == null || !restaurant.getSupportsTip()) ? false : true;
            }

            // The default provider shows the tip row only when the restaurant supports tips and
            // the basket allows them.
            if (!isODEnabled) {
                if (isTipEnabled) {
                    if (basket.isAllowsTip()) {
                        tipLayout.setVisibility(View.VISIBLE);
                        tipDividerView.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                        tipDividerView.setVisibility(View.GONE);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                    tipDividerView.setVisibility(View.GONE);
                }
            }

            try {
                double selectedGiftCardAmount = 0.0;
                if (Utils.isSelectedGiftCardAmountAvailable()) {
                    selectedGiftCardAmount = Double.parseDouble(Utils.getSelectedGiftCardAmount());
                }
                double remainingAmount = Double.parseDouble(basket.getTotal()) - selectedGiftCardAmount;
            } catch (Exception e) {
                e.printStackTrace();
            }
            taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));
            // Rows were edited in place above, so the adapter is told to redraw.
            placeOrderCardDetailAdapter.notifyDataSetChanged();
        }

        //Set Tax
        if (basket != null && getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            // Fee lines chosen by configuration; because this runs after the OD tax list, it
            // replaces that list when both apply.
            List<Tax> taxListsToDisplay = Utils.getFeesBasedOnConfiguration(basket.getTotalFees(), this);
            if (taxListsToDisplay != null && taxListsToDisplay.size() > 0) {
                recyclerViewActiveTax.setVisibility(View.VISIBLE);
                ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(this, taxListsToDisplay, width, height, false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                recyclerViewActiveTax.setNestedScrollingEnabled(false);
            } else {
                recyclerViewActiveTax.setVisibility(View.GONE);
            }

        }
        // Both rebuild their views on every render, and automaticItemDiscount also creates a new
        // basket adapter each time.
        automaticDiscount(basket);
        automaticItemDiscount(basket);

    }

    /**
     * This Method is used to set the default tip percentage
     *
     * @param createBasket Create Basket pojo
     */
    void setDefaultTip(CreateBasket createBasket) {
        // Only the default provider applies a suggested tip. When tips are supported and allowed
        // and the basket suggests a percentage, that share of the subtotal is posted; the reply
        // arrives as add_tip_tag and redraws the screen.
        if (!isODEnabled) {
            if (null != restaurant) {
                isTipEnabled = null != restaurant.getSupportsTip() && restaurant.getSupportsTip();
            }
            if (isTipEnabled) {
                if (createBasket.isAllowsTip()) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipDividerView.setVisibility(View.VISIBLE);
                    if (createBasket.getSuggestedTipPercentage() > 0) {
                        String basketid = myPref.getStringValue("BasketID");
                        String tipPercentage = setTipPercentage(createBasket.getSuggestedTipPercentage());
                        JSONObject addTipRequest = new JSONObject();
                        try {
                            addTipRequest.put("amount", tipPercentage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiService.makeAddTipRequest(basketid, addTipRequest);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                    tipDividerView.setVisibility(View.GONE);
                }
            } else {
                tipLayout.setVisibility(View.GONE);
                tipDividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This Method is used to set the tip percentage
     *
     * @param percentage
     * @return String
     */
    private String setTipPercentage(int percentage) {
        // Percentage of the subtotal to two decimals: a subtotal of "42.50" at 18 gives 0.425 × 18
        // = 7.65, sent as "7.65".
        return String
                .format("%.2f", Float.valueOf(Float.valueOf(basket.getSubTotal()) / 100) * percentage);
    }

    /**
     * Auto-Discount
     *
     * @param createBasket
     */
    void automaticDiscount(CreateBasket createBasket) {
        // OD only. Active store-level coupons come from the basket, inactive ones from the cached
        // creditBasketResponse JSON. Both lists are drawn as inflated rows in addViewLayout, and
        // the section is hidden when both are empty.
        if (isODEnabled) {
            List<Coupon> autoDiscountList = new ArrayList<>();
            List<InActiveCoupons> inActiveCouponsList = new ArrayList<>();
            if (null != createBasket && null != createBasket.getCoupons() && createBasket.getCoupons()
                    .size() > 0) {
                for (int i = 0; i < createBasket.getCoupons().size(); i++) {
                    // Store discounts that apply to the whole order; item-level ones are handled
                    // by automaticItemDiscount.
                    if (createBasket.getCoupons().get(i).isStoreDiscount() &&
                            !createBasket.getCoupons().get(i).isItemLevel()) {
                        autoDiscountList.add(createBasket.getCoupons().get(i));
                    }
                }
            }
            try {
                if (myPref.getStringValue("creditBasketResponse") != null && !myPref
                        .getStringValue("creditBasketResponse").isEmpty()) {
                    JSONObject basketObj = new JSONObject(
                            myPref.getStringValue("creditBasketResponse"));
                    if (basketObj.optJSONArray("coupons") != null
                            && basketObj.optJSONArray("coupons").length() > 0) {
                        for (int i = 0; i < basketObj.optJSONArray("coupons").length(); i++) {
                            // An inactive coupon is listed only when a store-discount entry in
                            // coupons has the same id as its _id.$id, and the inactive entry is
                            // itself a store discount.
                            if (basketObj.optJSONArray("coupons")
                                    .optJSONObject(i).optBoolean("store_discount")) {
                                if (basketObj.optJSONArray("inactive_coupons") != null
                                        && basketObj.optJSONArray("inactive_coupons").length() > 0) {
                                    for (int j = 0; j < basketObj.optJSONArray("inactive_coupons").length(); j++) {
                                        if (basketObj.optJSONArray("inactive_coupons")
                                                .optJSONObject(j).optBoolean("store_discount")) {
                                            if (basketObj.optJSONArray("coupons").optJSONObject(i)
                                                    .optString("id").equalsIgnoreCase(
                                                            basketObj.optJSONArray("inactive_coupons")
                                                                    .optJSONObject(j).optJSONObject("_id")
                                                                    .optString("$id"))) {
                                                InActiveCoupons inActiveCoupons = new InActiveCoupons();
                                                inActiveCoupons.setId(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optJSONObject("_id")
                                                        .optString("$id"));
                                                inActiveCoupons.setName(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optString("name"));
                                                inActiveCoupons.setError(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optString("error"));

                                                inActiveCouponsList.add(inActiveCoupons);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (autoDiscountList.size() > 0 && inActiveCouponsList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Cleared first so each render replaces the rows instead of adding more.
                addViewLayout.removeAllViews();
                for (int i = 0; i < autoDiscountList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);
                    // Two decimals, for example 3.5 becomes "3.50", shown as "-$ 3.50".
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    automaticDiscountTextView.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            autoDiscountList.get(i).getName());

                    automaticDiscountValueTextView
                            .setText("-$ " + formatter.format(Double.parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + autoDiscountList
                            .get(i).getName() + " Minus  $ " + formatter.format(Double
                            .parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    addViewLayout.addView(convertView);
                }
                for (int i = 0; i < inActiveCouponsList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);

                    int colorValue1 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color);
                    int colorValue2 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.secondary_color);

                    // Inactive rows show the name and the error in two theme colors on two lines,
                    // with a dash in place of an amount.
                    String couponText = "<font color=" + colorValue1 + ">" + inActiveCouponsList.get(i).getError() + "</font>";
                    String errorText = "<font color=" + colorValue2 + ">" + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            inActiveCouponsList.get(i).getName() + "</font>";
                    automaticDiscountTextView.setText(Html.fromHtml(errorText + "<br>" + couponText));
                    automaticDiscountValueTextView
                            .setText("     -     ");
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + inActiveCouponsList
                            .get(i).getName());
                    addViewLayout.addView(convertView);
                }
            } else if (autoDiscountList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int i = 0; i < autoDiscountList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    automaticDiscountTextView.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            autoDiscountList.get(i).getName());

                    automaticDiscountValueTextView
                            .setText("-$ " + formatter.format(Double.parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + autoDiscountList
                            .get(i).getName() + " $ " + formatter.format(Double
                            .parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    addViewLayout.addView(convertView);
                }
            } else if (inActiveCouponsList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int i = 0; i < inActiveCouponsList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);

                    int colorValue1 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color);
                    int colorValue2 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.secondary_color);

                    String couponText = "<font color=" + colorValue1 + ">" + inActiveCouponsList.get(i).getError() + "</font>";
                    String errorText = "<font color=" + colorValue2 + ">" + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            inActiveCouponsList.get(i).getName() + "</font>";
                    automaticDiscountTextView.setText(Html.fromHtml(errorText + "<br>" + couponText));
                    automaticDiscountValueTextView
                            .setText("     -     ");
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + inActiveCouponsList
                            .get(i).getName());
                    addViewLayout.addView(convertView);
                }
            } else {
                automaticDiscountLayout.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Auto-Discount with item level discounts
     *
     * @param createBasket
     */
    void automaticItemDiscount(CreateBasket createBasket) {
        // Flattens each item-level store coupon's itemized discounts into ItemDiscount entries
        // tagged with the coupon name; a non-empty list selects the adapter constructor that takes
        // them.
        List<ItemDiscount> itemDiscountList = new ArrayList<>();
        if (isODEnabled && null != createBasket && null != createBasket.getCoupons() && createBasket
                .getCoupons().size() > 0) {
            for (int i = 0; i < createBasket.getCoupons().size(); i++) {
                if (createBasket.getCoupons().get(i).isStoreDiscount() && createBasket.getCoupons().get(i).isItemLevel()) {
                    if( null != createBasket.getCoupons().get(i).getItemizedDiscounts() && createBasket.getCoupons().get(i).getItemizedDiscounts().size()>0){
                        for (int j = 0; j < createBasket.getCoupons().get(i).getItemizedDiscounts().size(); j++) {
                            ItemDiscount itemDiscount = new ItemDiscount();
                            itemDiscount.setCouponName(createBasket.getCoupons().get(i).getName());
                            itemDiscount.setId(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getId());
                            itemDiscount.setMenuItem(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getMenuItem());
                            itemDiscount.setDiscount(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getDiscount());
                            itemDiscount.setQuantity(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getQuantity());
                            itemDiscountList.add(itemDiscount);
                        }
                    }
                }
            }
        }
        if (itemDiscountList.size() > 0) {
            basketAdapter = new BasketAdapter(this, basketProductList, createBasket, false, width, height,
                    PlaceOrderActivity.class.getSimpleName(), itemDiscountList, true);
        } else {
            basketAdapter = new BasketAdapter(this, basketProductList, createBasket, false, width, height,
                    PlaceOrderActivity.class.getSimpleName(), true);
        }
        // A new adapter and layout manager are set on every render.
        placeOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeOrderRecyclerView.setAdapter(basketAdapter);
        placeOrderRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * This Method is used to scheduled order (Later Time), change Time Format
     *
     * @param laterTimeString
     */
    public void setLaterTimeFormat(String laterTimeString) {

        // Input is yyyyMMdd HH:mm, and the output is "MMM dd @ hh:mm a", so 18:30 shows as "... @
        // 06:30 PM". finalTime and finalDay are saved for the OD checks; an unparseable string
        // leaves the text and both fields unchanged.
        String oldFormat = "yyyyMMdd HH:mm";

        SimpleDateFormat sdfSource = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
        SimpleDateFormat sdfDesDate = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        SimpleDateFormat sdfDesTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        try {
            Date date = sdfSource.parse(laterTimeString);
            String changedAsDateFormat = sdfDesDate.format(date);
            String changedAsTimeFormat = sdfDesTime.format(date);
            finalTime = changedAsTimeFormat;
            finalDay = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
            orderTimeValueTextView.setText(changedAsDateFormat + " @ " + changedAsTimeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used to set schedule order (date-time) in Order Ahead.
     *
     * @param laterTimeString - MM/dd/yyyy hh:mm a
     */
    public String setLaterTimeFormatOD(String laterTimeString) {
        // Converts "MM/dd/yyyy hh:mm a" into yyyyMMdd HH:mm, so a time of 06:30 PM becomes 18:30;
        // returns null when parsing fails.
        String oldFormat = "MM/dd/yyyy hh:mm a";
        String changeFormat = "yyyyMMdd HH:mm";

        SimpleDateFormat sdfSource = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
        SimpleDateFormat sdfDesTime = new SimpleDateFormat(changeFormat, Locale.ENGLISH);
        String ciltsCloverDateFormat = null;
        try {
            Date date = sdfSource.parse(laterTimeString);
            String changedAsTimeFormat = sdfDesTime.format(date);
            ciltsCloverDateFormat = changedAsTimeFormat;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ciltsCloverDateFormat;
    }

    /**
     * This Method used to change the font type.
     */
    private void changeFontType() {
        // storeNameTextView appears in both the regular and the bold lists; the bold call runs
        // later, so bold is what shows.
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTitleTextView,
                orderTypeValueTextView, billingAddressTextView, orderTimeTitleTextView,
                orderTimeValueTextView, subTotalTitleTextView, subTotalValueTextView,
                discountTitleTextView, discountValueTextView, deliveryEstimateTitleTextView,
                deliveryEstimateValueTextView, taxTitleTextView, taxValueTextView, tipTitleTextView,
                addTipTextView, storeNameTextView, cashTotalTextView, cashTotalValueTextView,
                streetBuildingTextView, countryZipTextView, otherInstructionTextView,
                locationAlertMessageTextView, orderNoteEditText, googlePayTextView,
                savedCardAlertMessageTextView, alocoholContentAlertTextView, oloInstructionTextview);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView,
                placeOrderTextView, cancelTextView, settingTextView, locationAlertTextView,
                savedCardYesTextView, savedCardNoTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, tipValueTextView,
                estimateTotalValueTextView, estimateTotalTextView, storeNameTextView,
                orderContentsTextView, orderSummaryTextView, orderNoteTextView, selectPaymentTypeTextView, addNewCardTextView);

    }

    /**
     * This Method is used make a Post Basket Submit Request
     */
    private void basketSubmitRequest() {
        // Builds a single-method billing request: a saved account first, then a new card, then a
        // gift card, else cash.
        isBasketSubmitServiceCalled = true;
        JSONObject basketSubmitJSONObject = new JSONObject();
        try {
            basketSubmitJSONObject.put("authtoken", Utils.getAuthToken(this));
            basketSubmitJSONObject.put("usertype", "user");

            basketSubmitJSONObject.put("emailaddress", getEmailID());
            basketSubmitJSONObject.put("contactnumber", getMobileNumber());
            if (null != account) {
                basketSubmitJSONObject.put("billingmethod", "creditcardonfile");
                basketSubmitJSONObject.put("billingaccountid", account.getAccountId());
                if (!TextUtils.isEmpty(account.getExpiration())) {
                    // The expiration is split on "-" with the year first and the month second.
                    String[] monthYear = account.getExpiration().split("-");
                    basketSubmitJSONObject.put("expiryyear", monthYear[0]);
                    basketSubmitJSONObject.put("expirymonth", monthYear[1]);
                }
            } else if (null != cardInfo) {
                basketSubmitJSONObject.put("billingmethod", "creditcard");
                basketSubmitJSONObject.put("cardnumber", cardInfo.getCardNumber());
                basketSubmitJSONObject.put("cvv", cardInfo.getCvv());
                basketSubmitJSONObject.put("zip", cardInfo.getZip());
                basketSubmitJSONObject.put("expiryyear", cardInfo.getExpiryYear());
                basketSubmitJSONObject.put("expirymonth", cardInfo.getExpiryMonth());
                basketSubmitJSONObject.put("saveonfile", String.valueOf(cardInfo.isSaveOnFile()));
            } else if (null != giftCardNumber) {
                basketSubmitJSONObject.put("billingaccountid", 0);
                basketSubmitJSONObject.put("billingmethod", "storedvalue");
                basketSubmitJSONObject.put("cardnumber", giftCardNumber);

            } else {
                basketSubmitJSONObject.put("billingmethod", "cash");
            }

            createProgressBar();
            apiService.postBasketSubmitRequest(getBasketId(), basketSubmitJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the billing request for the basket and submits it.
     */
    private void basketSubmitMultipleRequest() {
        // The loader is shown first; the response or error handler of the request below dismisses
        // it.
        createProgressBar();
        // OD submits through callSubmitAPI, after an authorization grant when sPxAPI holds a card
        // number.
        if (isODEnabled) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "submit_orders_multiple_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                callSubmitAPI();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // A total of exactly 0.0 lets the order go through with no billing accounts.
                boolean postPaidActivation = false;
                if (myPref != null && basket != null) {
                    double totalAmount = Double.parseDouble(basket.getTotal());
                    if (totalAmount == 0.0) {
                        postPaidActivation = true;
                    }
                }
                // Branches on the payment JSON in a fixed order: both multiple arrays, single
                // payment, gift card, new card, saved card; with none of them the user is sent to
                // choose a payment unless the total is 0.
                if (multiplePaymentDetails != null && multiplePaymentDetails2 != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    // Signed-in users send the user type with their stored email and phone and
                    // empty names; guests send the names, email and contact number from
                    // preferences.
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));

                    JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                    JSONArray arrayOfDiffCards = new JSONArray(multiplePaymentDetails2);
                    try {
                        for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                            // Entries of the second array are appended to the first, and each
                            // keeps its own amount.
                            arrayone.put(arrayOfDiffCards.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("billingaccounts", arrayone);
                } else if (SinglePaymentDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));

                    JSONArray arrayone = new JSONArray(SinglePaymentDetails);
                    JSONObject jobj = arrayone.optJSONObject(0);
                    // A single entry pays the whole basket total, with the tip recorded as
                    // tipportion.
                    jobj.put("amount", basket.getTotal());
                    jobj.put("tipportion", tipValue);
                    jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                } else if (GiftCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    jsonObject.put("saveonfile", String.valueOf(true));

                    JSONArray jSONArray_Details = null;
                    JSONObject giftCardObject = new JSONArray(GiftCardDetails).optJSONObject(0);
                    JSONObject billingObject = new JSONObject();
                    billingObject.put("billingschemeid", giftCardObject.optString("billingschemeid"));
                    billingObject.put("billingmethod", giftCardObject.optString("billingmethod"));
                    billingObject.put("amount", basket.getTotal());
                    billingObject.put("tipportion", tipValue);

                    jSONArray_Details = new JSONArray().put(billingObject);
                    // With billing fields present the gift card is sent as new, with account id
                    // "0" at the top level; otherwise its saved account id goes on the entry.
                    if ((!giftCardObject.isNull("billingfields"))) {
                        billingObject.put("billingfields", giftCardObject.optJSONArray("billingfields"));
                        jsonObject.put("billingaccountid", "0");
                    } else
                        billingObject.put("billingaccountid", giftCardObject.optString("billingaccountid"));
                    jsonObject.put("billingaccounts", jSONArray_Details);

                } else if (NewCreditCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    if (multiplePaymentDetails != null) {
                        JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                        JSONArray arrayOfDiffCards = new JSONArray(NewCreditCardDetails);
                        try {
                            for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                                JSONObject jobj = arrayOfDiffCards.getJSONObject(i);
                                // New card entries get the country from the geocode lookup, which
                                // is empty when no lookup ran and null when it failed.
                                jobj.put("country", ccCountryCode);
                                arrayone.put(jobj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("billingaccounts", arrayone);
                    } else {
                        JSONArray arrayone = new JSONArray(NewCreditCardDetails);
                        JSONObject jobj = arrayone.optJSONObject(0);
                        jobj.put("amount", basket.getTotal());
                        jobj.put("tipportion", tipValue);
                        jobj.put("country", ccCountryCode);
                        jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                    }
                } else if (OldCreditCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    if (!TextUtils.isEmpty(multiplePaymentDetails)) {
                        Log.d("CSUserSession", " Multiple payment details present");
                        JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                        JSONArray arrayOfDiffCards = new JSONArray(OldCreditCardDetails);
                        try {
                            for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                                arrayone.put(arrayOfDiffCards.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("billingaccounts", arrayone);
                    } else {
                        JSONArray arrayone = new JSONArray(OldCreditCardDetails);
                        JSONObject jobj = arrayone.optJSONObject(0);
                        jobj.put("amount", basket.getTotal());
                        jobj.put("tipportion", tipValue);
                        jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                    }
                } else {
                    JSONArray arrayone = new JSONArray();
                    // A non-zero total with no payment chosen opens PaymentOptionActivity and
                    // marks that it was opened from here.
                    if (!postPaidActivation) {
                        PaymentOptionActivity.start(PlaceOrderActivity.this, basket.getId(), false, basket, store);
                        if (myPref != null)
                            myPref.setBooleanValue("isFromPlaceOrdercreen", true);
                        return;
                    } else {
                        jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                        jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                        jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                        jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                        jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                        jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                        jsonObject.put("billingaccounts", arrayone);
                    }

                }
                // The request holds the auth token and card data, so its body is not logged.
                Log.e("jsonObject", " the request is being submitted");
                apiService.postBasketSubmitMultipleRequest(getBasketId(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whole-number difference between the basket total and the given amount, floored at 0: "30"
     * and "12" give 18, "10" and "15" give 0. If either is not an integer string the total alone
     * is tried, and 0 is returned when that fails too.
     */
    private int getTotalAmount(String string) {
        int totalInt = 0;
        try {
            totalInt = Integer.valueOf(basket.getTotal()) - Integer.valueOf(string);
            if (totalInt < 0) {
                totalInt = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                totalInt = Integer.valueOf(basket.getTotal());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return totalInt;
    }

    @Override
    public void onBackPressed() {
        // While the location alert is visible, back does nothing except the OD reset below;
        // otherwise the tip is removed before leaving.
        if (!locationAlertMainLayout.isShown()) {
            isBackPressed = true;
            makeRemoveTipRequest();
        }
        // Leaving resets the manual tip state under OD.
        if (isODEnabled)
            tipManual = false;
    }

    /**
     * Make Remove tip from basket request.
     */
    private void makeRemoveTipRequest() {
        // With a tip, removal is requested first and the navigation finishes when it answers;
        // without one, the pending navigation happens at once. Offline, only a toast is shown.
        if (!tipValue.equalsIgnoreCase("0.0") && !tipValue.equalsIgnoreCase("0")) {
            if (Utils.isNetworkAvailable(this)) {
                if (isMMEnabled) {
                    createProgressBar();
                    String cartData = myPref.getStringValue("catering_item_request");
                    if (cartData != null && !cartData.isEmpty()) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(cartData.toString());
                            jsonObject.put("gratuity", "0.0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiService.makeDeleteItemFromBasketRequest(getBasketId(), jsonObject);
                    }
                } else if (isODEnabled) {
                    // OD: a tip split with positive gc or user parts is zeroed on the server;
                    // otherwise the tip is dropped locally and the navigation happens immediately.
                    if (basket != null) {
                        if (Double.parseDouble(basket.getTip()) > 0) {
                            String tipsApplied = basket.getTipsApplied();
                            JSONObject jObj = new Gson().fromJson(tipsApplied, JSONObject.class);
                            if (jObj != null && (jObj.optInt("gc") > 0 || jObj.optDouble("gc") > 0 || jObj.optInt("user") > 0 || jObj.optDouble("user") > 0))
                                removeAddedGiftCardTip();
                            else {
                                tipRemoveValue = basket.getTip();
                                basket.setTip("0");
                                tipValue = "0";
                                myPref.setBooleanValue("tip_applied", false);
                                if (isHomePressed) {
                                    isHomePressed = false;
                                    Utils.showHomeScreen(PlaceOrderActivity.this);
                                } else
                                    super.onBackPressed();
                            }
                        } else {
                            basket.setTip("0");
                            myPref.setBooleanValue("tip_applied", false);
                            if (isHomePressed) {
                                isHomePressed = false;
                                Utils.showHomeScreen(PlaceOrderActivity.this);
                            } else
                                super.onBackPressed();
                        }
                    } else {
                        if (isHomePressed) {
                            isHomePressed = false;
                            Utils.showHomeScreen(PlaceOrderActivity.this);
                        } else
                            super.onBackPressed();
                    }
                } else {
                    // Default provider: the add_tip_tag reply completes the navigation in
                    // getAddTipResponse.
                    createProgressBar();
                    String basketId = myPref.getStringValue("BasketID");
                    JSONObject addTipJsonObj = new JSONObject();
                    try {
                        addTipJsonObj.put("amount", "0.0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiService.makeAddTipRequest(basketId, addTipJsonObj);
                }
            } else
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        } else {
            // No tip to remove: after an AVS error, back returns to CardDetailsActivity with the
            // stack above it cleared, so that screen is reused instead of stacked again.
            if (isBackPressed) {
                isBackPressed = false;
                if (isAVSErrorChecking) {
                    isAVSErrorChecking = false;
                    isFromPlaceOrderScreen = true;
                    Intent intent = new Intent(getApplicationContext(), CardDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("addedCreditCardDetails", NewCreditCardDetails);
                    intent.putExtra("isFromAvsIssue", "true");
                    startActivity(intent);
                    finish();
                } else
                    super.onBackPressed();
            } else if (isHomePressed) {
                isHomePressed = false;
                Utils.showHomeScreen(PlaceOrderActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads the basket each time the screen shows, including after AddTipActivity returns,
        // so the server's totals replace local edits. MM skips this and keeps its stored basket.
        if (isODEnabled) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                // Set before the grant request, so the grant handler knows to load the basket.
                CURRENT_API_CALL = "post_orders_list_tag";
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
            } else
                Utils.showInternetConnectionAlertMsg(this);
        } else if (!isMMEnabled) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                String basketId = getBasketId();
                apiService.makeBasketListRequest(basketId);
            } else
                Utils.showInternetConnectionAlertMsg(this);
        }
        super.onResume();
    }

    public String getBasketId() {
        // Returns whatever the BasketID preference holds; clearPreference empties it after an
        // order is placed.
        return myPref.getStringValue("BasketID");
    }

    private String getEmailID() {
        // Signed-in users take the email saved under EmailId, guests the one saved as
        // emailaddress; getMobileNumber below splits the same way.
        if (isSignedIn)
            return AppUtil.getStringToPrefs(PlaceOrderActivity.this, "EmailId");
        return myPref.getStringValue("emailaddress");
    }

    private String getMobileNumber() {
        if (isSignedIn)
            return myPref.getStringValue("MobileNumber");
        return myPref.getStringValue("contactnumber");
    }

    private void clearPreference() {
        // Resets the basket, store, order type and cross-sell state so the next order starts
        // fresh.
        myPref.setStringValue("BasketID", "");
        myPref.setStringValue("basketCost", "");
        myPref.setStringValue("StoreId", "");
        myPref.setStringValue("ODOrderType", "");
        myPref.setBooleanValue("is_od_restaurant_cross_sell_called", false);
        myPref.setStringValue("is_od_cross_sell_restaurant_id", "");

        myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
        myPref.setIntValue("od_cross_sell_current_display_count", 0);
        myPref.setStringValue("od_cross_sell_added_categories", "");
    }

    /* Shows the month/year picker for the card expiry date */
    @Override
    public void RemainderUpdate() {
        // The picker's month is 1-based, so month 3 shows as "03/" followed by the year; the
        // values go straight into AddNewCardBottomSheet's static fields.
        MonthYearPickerDialog pd = new MonthYearPickerDialog();
        pd.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AddNewCardBottomSheet.expMonth = monthOfYear;
                AddNewCardBottomSheet.expYear = year;
                AddNewCardBottomSheet.expiryEditText.setText(String.format("%02d", monthOfYear) + "/" + year);
            }
        });
        pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDate(String SelectedDate) {
        // The date arrives as yyyy-MM-dd. It is kept as a Date for the hours fallback and as
        // MM/dd/yyyy in selecteddate; the direct request sends the original string, and the grant
        // path converts selecteddate back in onResponse.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date selectDateInDate = null;

        try {
            selectDateInDate = input.parse(SelectedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        odSelectedDateInPicker = selectDateInDate;

        SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        selecteddate = output.format(selectDateInDate);
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(), getBasketId(), basket.getOrderType(), SelectedDate);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    /**
     * Requests the allowed order times for the given date.
     *
     * @param selectedDate date in MM/dd/yyyy format
     */
    public void getDateForCheckout(String selectedDate) {

        // Reverse conversion: MM/dd/yyyy in, yyyy-MM-dd for the request. The caller sets
        // isCheckOutClicked first, so the returned times are validated rather than offered.
        if (restaurant != null) restaurantId = restaurant.getId();

        SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date selectDateInDate = null;

        try {
            selectDateInDate = input.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String modifiedTimeFormat = output.format(selectDateInDate);
        selecteddate = selectedDate;
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    System.out.println("THE Modified time format is " + modifiedTimeFormat);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(), getBasketId(), basket.getOrderType(), modifiedTimeFormat);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    @Override
    public void getODCapacityTime(String selectedTime) {
        // A received time makes the order a later one; the order type update then reloads the
        // basket through post_update_order_tag.
        this.selectedTime = selectedTime;
        orderingFor = "later";
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, selecteddate, this.selectedTime);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    @Override
    public void callCheckOutFunction() {
        basketSubmitMultipleRequest();
    }


    private List<BasketProduct> setBasketProductList(List<BasketProduct> basketProductList) {

        // Rebuilds the field list: combo items are grouped, and other products keep their order.
        this.basketProductList.clear();

        List<String> list = new ArrayList<String>();
        if (isODEnabled) {
            for (int i = 0; i < basketProductList.size(); i++) {
                BasketProduct product = basketProductList.get(i);

                // The first product of a combo becomes the parent row, carrying the combo name and
                // the summed cost of all its items; later items become children, and the group's
                // last item is flagged. Example: A(combo c1, 5.00), B(c1, 3.00), D gives A as
                // parent with 8.00, B as child and last child, then D.
                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id())) {
                    String comboNam = "";
                    List<ComboDetail> comboDetailList = basket.getComboDetail();
                    if (comboDetailList != null && comboDetailList.size() > 0) {
                        for (int j = 0; j < comboDetailList.size(); j++) {
                            if (comboDetailList.get(j).getId().equals(product.getCombo_id())) {
                                comboNam = comboDetailList.get(j).getName();
                                break;
                            }
                        }
                    }

                    // Later members are skipped here because their combo id is already listed;
                    // they were added with their group.
                    if (!list.contains(product.getCombo_id())) {
                        String comboId = product.getCombo_id();
                        double priceTotal = 0;

                        for (int k = 0; k < basketProductList.size(); k++) {
                            BasketProduct prod = basketProductList.get(k);
                            if (prod.getCombo_id() != null && !TextUtils.isEmpty(prod.getCombo_id())) {
                                if (comboId.equals(prod.getCombo_id())) {
                                    priceTotal = priceTotal + Double.parseDouble(prod.getTotalCost());
                                }
                            }
                        }

                        for (int j = 0; j < basketProductList.size(); j++) {
                            BasketProduct prod = basketProductList.get(j);
                            if (prod.getCombo_id() != null && !TextUtils.isEmpty(prod.getCombo_id())) {
                                if (comboId.equals(prod.getCombo_id())) {
                                    if (list.contains(prod.getCombo_id())) {
                                        prod.setComboChild(true);
                                        prod.setComboParent(false);

                                    } else {
                                        prod.setComboChild(false);
                                        prod.setComboParent(true);
                                        prod.setTotalCost(Utils.convertToTwoDecimal(priceTotal));
                                        prod.setComboName(comboNam);

                                    }

                                    this.basketProductList.add(prod);
                                    list.add(prod.getCombo_id());

                                }
                            }

                        }
                        // mark the last product of the combo group

                        if (this.basketProductList != null && this.basketProductList.size() > 0) {
                            // The last row added belongs to the group just built, and it is
                            // flagged in place.
                            BasketProduct prod = this.basketProductList.get(this.basketProductList.size() - 1);
                            prod.setComboLastChild(true);
                            this.basketProductList.remove(this.basketProductList.size() - 1);
                            this.basketProductList.add(prod);
                        }
                    }
                } else {
                    this.basketProductList.add(product);
                }

            }
        } else {
            this.basketProductList = basketProductList;
        }
        return this.basketProductList;
    }


    private void changeMinutesToTime(String response) {

        // Reads the allowed times, given as minutes since midnight under "times". Values outside
        // 0–1439 are dropped; a non-empty array goes to getTimes, an empty one shows the no-time
        // dialog. With no "times" array the restaurant counts as having no capacity management: a
        // checkout is validated again, and a picked date is checked against holiday or regular
        // open hours.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("times");

            List<String> allowedTimeslist = new ArrayList<>();


            if (array != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        int tempValue = (int) array.get(i);
                        if (tempValue >= 0 && tempValue < 1440) {
                            allowedTimeslist.add("" + array.get(i));
                        }

                    }

                    System.out.println("THe size is " + allowedTimeslist.size());

                    getTimes(allowedTimeslist);
                } else {
                    AppUtil.showODCapacityLaterErrorDialog(this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());


                }
            } else {
                isMerchantNotHavingCapacityManagement = true;
                if (isCheckOutClicked) {
                    validationBeforePlaceOrderOD();
                }

                if (odSelectedDateInPicker != null) {
                    Restaurant restaurant = getRestaurantObject();
                    if (restaurant != null) {


                        Log.e("-=-=","-=-="+basket.getOrderType()+" - "+myPref.getStringValue("ODOrderType"));

                        // Delivery orders use the delivery holiday hours when there are any;
                        // otherwise the holiday hours, and without those the regular open and
                        // close times.
                        if (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getDeliveryHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, restaurant.getDeliveryHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                        } else {
                            if (restaurant.getHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                            } else {
                                Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                            }
                        }
                    }
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void getTimes(List<String> allowedTimeslist) {
        // Converts minutes to clock strings on an io thread and collects them on the main thread.
        disposables = new CompositeDisposable();
        final ArrayList timesList = new ArrayList();
        Observable.fromIterable(allowedTimeslist).
                subscribeOn(Schedulers.io()).
                map(new Function<String, String>() {

                    @Override
                    public String apply(String s) throws Exception {
                        return convertMinutesToTime(s);
                    }
                }).
                observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(String s) {
                timesList.add(s);

            }

            // In RxJava onError and onComplete exclude each other, so after an error no dialog is
            // shown.
            @Override
            public void onError(Throwable e) {
                timesList.clear();
            }

            @Override
            public void onComplete() {

                if (timesList.size() > 0) {


                    convertedAllowedTimeswithTimeValidation = new ArrayList<>();

                    Calendar calendar = Calendar.getInstance();
                    Date currentTime = calendar.getTime();
                    // The earliest allowed time is now plus the ASAP lead time; for example at
                    // 17:50 with a 20 minute lead, 06:00 PM is dropped and 06:15 PM kept.
                    calendar.add(Calendar.MINUTE, basket.getAsap_lead_time());

                    Date currentTimeplus15mins  = calendar.getTime();

                    if (timesList!= null && timesList.size()>0){
                        for (int index =0;index<timesList.size();index++){
                            try {
                            // Each time is dated with finalDay, and a time that fails to parse is
                            // skipped.
                            Date tempDate = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH).parse(finalDay + " " + timesList
                                    .get(index));
                                if (currentTimeplus15mins.before(tempDate) || currentTimeplus15mins.equals(tempDate)) {
                                    convertedAllowedTimeswithTimeValidation.add((String)timesList.get(index));
                                }
                            } catch (ParseException e) {

                            }
                        }
                    }
                    // From checkout the basket's time is validated; otherwise the remaining times
                    // are passed to the time selection dialog, or a dialog explains that none
                    // remain.
                    if (isCheckOutClicked) {
                        isCheckOutClicked = false;
                        checkAvailabilityOfTime(convertedAllowedTimeswithTimeValidation );
                    } else if(convertedAllowedTimeswithTimeValidation.size()>0){
                        AppUtil.showODTimeSelectionDialog(PlaceOrderActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width,getResources().getString(R.string.od_capacity_ada_placeorder_title_text));
    }else {
                        AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());

                    }
                } else {
                    AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());
                }

            }
        });

    }

    private void checkAvailabilityOfTime(List<String> selectedTimeList) {
        // Submits when any allowed time is at or before the basket's ETA on its order date; for
        // example allowed [06:15 PM, 06:30 PM] with an ETA of 06:20 PM passes on 06:15 PM.
        // Otherwise the no-time dialog is shown.
        boolean isAvailabletime = false;

        for ( String selectedTime : selectedTimeList) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);

                Date a = new Date();
                Date tempDateForSelectedTime = dateFormat.parse(basket.getOrderDate() + " " + selectedTime);
                Date b = new Date();
                Date tempDateHoursEta = dateFormat.parse(basket.getOrderDate() + " " + basket.getEta());


                if (tempDateForSelectedTime.before(tempDateHoursEta) || tempDateForSelectedTime.equals(tempDateHoursEta)) {
                    isAvailabletime = true;
                    System.out.println("The time value is " + selectedTime);
                    break;

                }
            } catch (ParseException e) {

                e.printStackTrace();
            }


        }

        if (isAvailabletime) {
            basketSubmitMultipleRequest();
        } else {
            AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());


        }
    }


    private String convertMinutesToTime(String minutes) {
        // Integer.valueOf throws for non-numeric input; changeMinutesToTime passes only values it
        // read as ints.
        int totalMinutes = Integer.valueOf(minutes);

        int hours = totalMinutes / 60;

        // midnight hour is shown as 12
        int displayHours;
        if (hours > 0) {
            displayHours = hours;
        } else {
            displayHours = 12;
        }
        // Examples: 0 gives "12:00 AM", 75 gives "1:15 AM", 750 gives "12:30 PM", 1110 gives "6:30
        // PM"; minutes under 10 get a leading zero, hours do not.
        int mins = totalMinutes - hours * 60;

        String displayValue = hours > 12 ? ((displayHours - 12) + ":" + (mins == 0 ? "00" : (mins < 10 ? "0" + mins : (mins + "")))) : (displayHours + ":" + (mins == 0 ? "00" : (mins < 10 ? "0" + mins : (mins + ""))));
        // Hours 0–11 are AM and 12–23 are PM.
        displayValue = hours < 12 ? displayValue + " AM" : displayValue + " PM";
        System.out.println("THe displayValue is " + displayValue);

        return displayValue;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // clear() cancels pending conversions and keeps the container usable; onDestroy disposes
        // it for good.
        if (disposables != null) {
            disposables.clear();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPref.setBooleanValue("isFromPlaceOrdercreen", false);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private void removeAddedGiftCardTip() {

        // Sets the gift card tip to 0.0 on the server; the reply (post_add_gift_card_tip_tag)
        // reloads the basket, which clears the local tip.
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_add_gift_card_tip_tag";

                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeAddGiftCardTipOpenDining(getBasketId(), "0.0");
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }


    private void updatePaymentForGiftCardApplied(CreateBasket createBasket) {

        // Acts only when the basket has applied rewards. With rows shown it rewrites gift entries
        // from the recorded tip split, rebuilds the rows, adds Credit Card rows and recomputes
        // amounts; with no rows it builds a gift-only entry when applicable and a Credit Card row.
        if (createBasket != null && createBasket.getAppliedRewards() != null && createBasket.getAppliedRewards().size() > 0) {

            if (cardDetailsList.size() > 0) {
                try {
                    //gift card
                    if (createBasket.getTipsPaymentAppliedDetail() != null && !TextUtils.isEmpty(createBasket.getTipsPaymentAppliedDetail())) {
                        JSONArray oldArr = new JSONArray(multiplePaymentDetails);
                        for (int i = 0; i < oldArr.length(); i++) {
                            JSONObject jsonObject = new JSONObject(oldArr.get(i).toString());

                            JSONObject tempJsonObject = new JSONObject(createBasket.getTipsPaymentAppliedDetail());
                            JSONObject nameValuePairs = new JSONObject(tempJsonObject.optJSONObject("nameValuePairs").toString());

                            jsonObject.put("billingmethod", "Gift Card");
                            jsonObject.put("billingschemeid", "2");
                            jsonObject.put("amount", Double.parseDouble(nameValuePairs.optString("gc").toString()));
                            oldArr.put(0, jsonObject);
                            multiplePaymentDetails = "";
                        }

                        multiplePaymentDetails = oldArr.toString();
                    }

                    updatePaymentTypeList(multiplePaymentDetails);

                    //credit card
                    if (isCreditCard) {

                        try {
                            for (int i = 0; i < cardDetailsList.size(); i++) {
                                if (cardDetailsList.get(i).optString("cardType").equalsIgnoreCase("Credit Card")) {
                                    cardDetailsList.get(i).put("amount", totalBalance);
                                } else {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("cardType", "Credit Card");
                                    if (ODCardInfo != null) {
                                        jsonObject1.put("cardNumber", ODCardInfo.getDigits());
                                    }
                                    jsonObject1.put("amount", totalBalance);
                                    cardDetailsList.add(jsonObject1);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(createBasket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    if (IsOnlyGift) {
                        if (createBasket.getTipsPaymentAppliedDetail() != null) {
                            JSONObject tempJsonObject = new JSONObject(createBasket.getTipsPaymentAppliedDetail());
                            JSONObject nameValuePairs = new JSONObject(tempJsonObject.optJSONObject("nameValuePairs").toString());

                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("billingmethod", "Gift Card");
                            jsonObject.put("billingschemeid", 2);
                            jsonObject.put("amount", Double.parseDouble(nameValuePairs.optString("gc").toString()));

                            jsonArray.put(jsonObject);

                            multiplePaymentDetails = jsonArray.toString();
                            // Marks a payment as chosen so updatePaymentTypeList keeps the new
                            // row.
                            myPref.setBooleanValue("payment_type_selected", true);
                            // The suffix is taken from the first saved gift card.
                            giftCardSuffixValue = createBasket.getSavedGiftCardsList().get(0).getGiftCardNumber();
                            updatePaymentTypeList(multiplePaymentDetails);
                        }
                    }

                    if (isCreditCard) {

                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("cardType", "Credit Card");
                            if (ODCardInfo != null) {
                                jsonObject1.put("cardNumber", ODCardInfo.getDigits());
                            }
                            jsonObject1.put("amount", totalBalance);
                            cardDetailsList.add(jsonObject1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(createBasket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

        /**
         * Month and year picker for card expiry. setListener must be called before the dialog is
         * shown, since OK calls the listener directly; a copy recreated by the fragment manager
         * after a configuration change has no listener.
         */
        public static class MonthYearPickerDialog extends DialogFragment {
        /**
         * Upper bound of the year picker; the lower bound is the current year.
         */
        private static final int MAX_YEAR = 2099;
        private DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();

            View dialog = inflater.inflate(R.layout.date_picker_dialog_screen, null);
            final NumberPicker monthPicker = dialog.findViewById(R.id.pickerMonth);
            final NumberPicker yearPicker = dialog.findViewById(R.id.pickerYear);

            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Starts at the current month: Calendar months are 0-based, while the picker is
            // 1-based.
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(MAX_YEAR);
            yearPicker.setValue(year);
            builder.setView(dialog)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Passes the year, the 1-based month, and 0 for the unused day.
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MonthYearPickerDialog.this.getDialog().cancel();
                        }
                    });
            return builder.create();

        }
    }

}
