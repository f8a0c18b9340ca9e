package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.BillingSchemesJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.BillingSchemes;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.WrapContentHeightViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener,
        View.OnClickListener, CalendarInterface {
    private static final String TAG = "Jalvivio";
    private static final String BASKET_ID = "BasketID";
    public static final String BILLING_SCHEME_ID_ARG = "Billing Scheme Id";
    public static final String STORE_ARG = "Store";
    public static final String REQUIRED_FIELD = "Required field";
    public static final String INVALID_EXPIRY_DATE = "Invalid expiry date";
    public static final String DOLLAR_SYMBOL = "$";
    public static final String WHITE_SPACE = " ";
    public static final String CREDIT_CARD_SUFFIX_VALUE = "creditCardSuffixValue";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    public static final String PAYABLE_TOTAL = "payableTotal";
    private static final String PHONE_NUMBER = "userPhoneNumber";
    private final int NUM_PAGES = 5;
    private static final int DEFAULT_PADDING = 160;
    private static final int DEFAULT_PAGE_MARGIN = 80;
    /**
     * Most of the view and state fields below are static. They are shared by every instance of
     * this activity and keep their values after it is destroyed until they are overwritten.
     */
    static Context context;
    /**
     * Static and created once, so its contents carry over between openings of this screen unless
     * code replaces or empties it.
     */
    public static JSONArray cardArr = new JSONArray();
    public static int height, width;
    public static TextView addToQuickPayTextView;
    public static TextView addNewCardTextView;
    static TextView addNewCardTextViewUpdateCardEnable;
    static LinearLayout addNewCardViewLayout;
    private static WrapContentHeightViewPager viewPager;
    private static TabLayout tabLayout;
    public static PagerAdapter adapter;
    private static boolean isRestaurantRequiresPhonenumber = false;
    private static LinearLayout toggleLayout;
    private static LinearLayout quickPayLinearLayout;
    private static TextView quickPayTextView;
    private static Button continueButton;
    static CardsOpenDining cardsOpenDining;
    private static boolean isUserInvalidTime = false;
    String restaurantObject = null;
    private static List<Accounts> accountsList;
    private static Restaurant restaurant;
    private static Store store;
    private static int billingId;
    private static boolean isSignedIn = false;
    private ApiService apiService;
    private ProgressDialog mProgressDialog;
    /**
     * Starts empty and records which request is in progress, so a shared response handler can tell
     * which call a reply belongs to.
     */
    private String CURRENT_API_CALL = "";
    private SwitchCompat saveActionSwitchCompat;
    private String newCardToken;
    private ScrollView cardDetailsScrollView;
    private static CreateBasket basket;
    private static final int REQUEST_AUTOTEST = 200;
    private boolean isQuickPayEnabled = false;
    ImageView iv_eyeicon;
    public static boolean isPayButtonEnabled;
    String istrv_eyeicon;
    private JSONObject spreedlyJSONObj;
    private static boolean isOnActivityResult = false;
    private ImageView cardCameraImageView;
    public static EditText cardNoEditText;
    public static EditText cvvEditText;
    static ImageView plusImage;
    public static EditText monthYearEditText;
    public static EditText firstnameEditText;
    public static EditText lastnameEditText;
    public static EditText zipEditText;
    public static EditText addressEditText;
    public static EditText oneEditText;
    public static EditText secondEditText;
    public static EditText thirdEditText;
    public static EditText fourEditText;
    public static EditText expiryEditText;
    public static String oneString, secondString, thirdString, fourString;
    private static View contentView;
    public static EditText phonenumberEditText;
    private String firstname;
    private String lastname;
    private String phonenumber;
    private int expMonth;
    private int expYear;
    private String multiplePaymentDetails;
    private ODCards ODCardInfo;
    private String balanceAmount;
    private static LinearLayout amountPayLinerLayout;
    public static TextView amountPayableTextView;
    private TextView valueAmountPayableTextView;
    private String payableTotal;
    private static LinearLayout cardScanLinerLayout;
    public static TextView cardScanTextView;
    private TextView slideMenuTitleTextView;
    private RelativeLayout slideMenuLayout;
    private ImageView slideMenuHomeImageView, slideMenuImageView;
    private int slideMenuLeftRightSpace;
    private int slideMenuTopBottomSpace;
    private static final String VISA_CARD = "Visa";
    private static final String MASTERCARD = "MASTERCARD";
    private static final String AMEX = "AMEX";
    private static final String DISCOVER = "DISCOVER";
    private static final String JCB = "JCB";
    private static final String DINERS_CLUB = "DINERS_CLUB";
    private static final String MASTER = "master";
    private static final String CREDIT_CARD = "creditcard";
    private static LinearLayout viewableLayout;
    public static int editexpMonth, editexpYear;
    public static boolean zipEnabled, addressEnabled, cityEnabled, stateEnabled, countryEnabled, isAddressEditVisible;
    private static int viewPagerLeftRightPadding, viewPagerMargin;
    private static LinearLayout cardNoLayout;
    private static LinearLayout cvvEditTextLayout;
    public static boolean cvvEnabled;
    /**
     * Starts at -1 until a position is assigned.
     */
    public static int avsPosition = -1;
    private static LinearLayout oneEditTextLayout;
    private static LinearLayout secondEditTextLayout;
    private static LinearLayout thirdEditTextLayout;
    private static LinearLayout fourEditTextLayout;
    private static LinearLayout firstnameLayout;
    private static LinearLayout lastnameLayout;
    private static LinearLayout phonenumberLayout;
    private static LinearLayout addressLayout;
    private static LinearLayout expiryLayout;
    private static LinearLayout newCardInfoLinerLayout;
    private static LinearLayout newCardContainerLinerLayout;
    static Dialog gifDialog;
    private static LinearLayout newCardDetailsLinearLayout1;
    private static LinearLayout newCardDetailsLinearLayout;
    private static LinearLayout cardDetailsLayout;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    public static boolean isExpiryDateChanged = false;
    static String creditCardSuffixValue = "";
    static String giftCardSuffixValue = "";
    static ArrayList<String> visibleString;
    static HashMap<String, String> valueMap;
    static OpenCalendarbyInterface openCalendarbyInterface;
    public static boolean isODEnabled;
    /**
     * A non-null default instance, so readers get an empty Accounts object rather than null before
     * any AVS detail is stored.
     */
    static Accounts AVSaccountsDetail = new Accounts();
    private static boolean isFromPlaceOrder = false;
    static boolean newDesignEnabled;
    static boolean isgifavailable;
    /**
     * Not static, unlike most of the layouts above, so it belongs to a single instance of this
     * activity.
     */
    LinearLayout layoutOrderProgressBar;

    // Re-validates the form and refreshes field hints whenever a watched field changes
    private static TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            checkFieldsForEmptyValues(contentView);
            setHintBeforeLableForFeilds();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher cardNoTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The error is cleared only when text is present. Deleting back to empty leaves any
            // error already shown.
            if (editable.length() > 0) {
                cardNoEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher cvvTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears the CVV error once the field has any text. An empty field keeps its error.
            if (editable.length() > 0) {
                cvvEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher oneTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears this field's error on any non-empty input.
            if (editable.length() > 0) {
                oneEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher secondTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears this field's error on any non-empty input.
            if (editable.length() > 0) {
                secondEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher thirdTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears this field's error on any non-empty input.
            if (editable.length() > 0) {
                thirdEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher fourTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears this field's error on any non-empty input.
            if (editable.length() > 0) {
                fourEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears the address error on any non-empty input. Emptying the field does not restore
            // the error.
            if (editable.length() > 0) {
                addressEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    private TextWatcher expiryDateWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Clears the expiry error on any non-empty input. It does not check whether the date
            // is valid.
            if (editable.length() > 0) {
                expiryEditText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    /**
     * Forwards calendar and place-order requests to the CalendarInterface passed in. The activity
     * itself implements that interface, so it can act as the target.
     */
    public class OpenCalendarbyInterface {
        CalendarInterface calendarInterface;

        OpenCalendarbyInterface(CalendarInterface mainActivity) {
            this.calendarInterface = mainActivity;
        }

        public void MyLogicToIntimateOthers() {
            calendarInterface.openCalendar();
        }


        /**
         * The array and AVS account are passed through unchanged to navigatePlaceOrder.
         */
        public void naviageToPlaceOrderScreen(JSONArray jaValueArr, Accounts detailsAVS) {

            calendarInterface.navigatePlaceOrder(jaValueArr, detailsAVS);

        }

    }

    /**
     * Rebuilds the saved-card carousel from a billing-schemes response. The two branches differ
     * only in which visibility and new-card helpers they call, plus the extra place-order handling
     * in the else branch. Both branches rely on the static accountsList, viewPager and tabLayout
     * being set up already.
     */
    private static void billingSchemesResponse(JSONObject response) {
        if (isODEnabled) {
            //Clearing Card list ArrayList to refresh with new data
            for (BillingSchemes tempBillingSchemes : BillingSchemesJSON.fromJSON(response)) {
                // Only the first scheme whose type matches "creditcard" (case-insensitively) is
                // used. The list is cleared just inside this match, so a response with no such
                // scheme leaves the previous accounts in place.
                if (tempBillingSchemes.getType().equalsIgnoreCase(CREDIT_CARD)) {
                    accountsList.clear();
                    // A matching scheme with a null accounts list still empties the card list, so
                    // the empty-state UI is shown.
                    if (tempBillingSchemes.getAccountsList() != null)
                        accountsList.addAll(tempBillingSchemes.getAccountsList());
                    break;
                }
            }
            // An empty list hides the carousel and skips the adapter and pager setup entirely.
            if (accountsList.isEmpty()) {
                updateCardListUiVisibility(false);
            } else {
                updateCardListUiVisibility(true);
                // Setting the adapter again makes the pager rebuild its pages from the refreshed
                // accountsList.
                viewPager.setAdapter(adapter);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // With clipToPadding off, the side padding lets neighbouring cards show at the
                // edges while the centre card is selected.
                viewPager.setClipToPadding(false);
                viewPager.setPadding(viewPagerLeftRightPadding, 0, viewPagerLeftRightPadding, 0);
                viewPager.setPageMargin(viewPagerMargin);
                // Passing true makes the tab dots refresh whenever the adapter's data set changes,
                // so they keep matching the card count.
                tabLayout.setupWithViewPager(viewPager, true);
            }
            // isOnActivityResult is a one-shot flag: it opens the new-card screen once after
            // returning from another activity, then is reset so later refreshes do not reopen it.
            if (isOnActivityResult) {
                showNewCardScreen(false);
                isOnActivityResult = false;
            }
        } else {
            //Clearing Card list ArrayList to refresh with new data
            for (BillingSchemes tempBillingSchemes : BillingSchemesJSON.fromJSON(response)) {
                if (tempBillingSchemes.getType().equalsIgnoreCase(CREDIT_CARD)) {
                    accountsList.clear();
                    if (tempBillingSchemes.getAccountsList() != null)
                        accountsList.addAll(tempBillingSchemes.getAccountsList());
                    break;
                }
            }
            // Same card-list handling as above, but through the updateCardListUiVisibilityOLO
            // helper.
            if (accountsList.isEmpty()) {
                updateCardListUiVisibilityOLO(false);
            } else {
                updateCardListUiVisibilityOLO(true);
                viewPager.setAdapter(adapter);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                viewPager.setClipToPadding(false);
                viewPager.setPadding(viewPagerLeftRightPadding, 0, viewPagerLeftRightPadding, 0);
                viewPager.setPageMargin(viewPagerMargin);
                tabLayout.setupWithViewPager(viewPager, true);
            }
            // One-shot flag, reset after use as in the branch above.
            if (isOnActivityResult) {
                showNewCardScreenOLO(false);
                isOnActivityResult = false;
            }

            // This flag is owned by PlaceOrderActivity and is cleared here before acting on it, so
            // the AVS or new-card step runs only once per return from that screen.
            if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                PlaceOrderActivity.isFromPlaceOrderScreen = false;

                // A non-empty stored AVS detail string shows the AVS error sheet. Otherwise the
                // new-card screen opens with no AVS prompt.
                if (!PlaceOrderActivity.OldCreditCardDetailsAVS.equals("")) {
                    bottomSheetDialogAVSErrorForOLO();
                } else {
                    showNewCardScreenOLO(false);
                }

            }
        }
    }

}
