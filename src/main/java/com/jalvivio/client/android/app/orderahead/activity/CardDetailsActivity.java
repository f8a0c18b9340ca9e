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
import android.app.Activity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.bottomsheet.ScreenSize;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import org.json.JSONException;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Toast;
import androidx.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import java.io.Serializable;
import com.google.gson.Gson;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.util.Calendar;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import androidx.fragment.app.DialogFragment;
import java.util.Objects;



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
    private boolean isGrantRefreshAttempted = false;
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


    /**
     * Shows a non-cancelable bottom sheet that asks again for CVV, expiry and zip of the card
     * stored in PlaceOrderActivity.OldCreditCardDetailsAVS, then passes the updated card JSON back
     * through openCalendarbyInterface. Requires context to be an Activity, since the close handler
     * casts it.
     */
    public static void bottomSheetDialogAVSErrorForOLO() {
        // One-element array so the anonymous layout listener and the sheet callback can share and
        // assign the same behavior reference.
        final BottomSheetBehavior[] bottomSheetBehavior = new BottomSheetBehavior[1];
        final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_card_details_additional_inforamtion_olo, null, false);
        final BottomSheetDialog cvvBottomSheetDialog = new BottomSheetDialog(context);
        cvvBottomSheetDialog.setContentView(dialogView);
        cvvBottomSheetDialog.setCancelable(false);
        ViewTreeObserver vto = dialogView.getViewTreeObserver();
        // Sizing is done on global layout because the design_bottom_sheet frame only exists once
        // the dialog's content is attached; this listener is never removed, so it reruns on every
        // layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sheet height is fixed at 60% of the screen, e.g. a 2000 px tall screen gives
                // 1200 px for both height and peek height.
                final int mBottomSheetDialogDefaultHeight = (int) (ScreenSize.getScreenSize(context).getHeight() * 0.60);
                final FrameLayout bottomSheet = cvvBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                final ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = mBottomSheetDialogDefaultHeight;
                bottomSheet.setBackgroundColor(android.R.color.transparent);
                bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior[0].setPeekHeight(mBottomSheetDialogDefaultHeight);
                bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Keep the sheet expanded instead of letting the user drag it
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            // Forcing STATE_EXPANDED on drag means the sheet can only be closed
                            // through the close button or confirm, matching setCancelable(false).
                            bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int thirdHeight = displayMetrics.heightPixels / 3;
        final LinearLayout cvvLayout = dialogView.findViewById(R.id.cvvLayout);
        final EditText cvvEditTextBottomSheet = dialogView.findViewById(R.id.cvvEditTextBottomSheet);
        final EditText addressEditTextBottomSheet = dialogView.findViewById(R.id.addressEditText);
        // This assigns the shared static monthYearEditText, so after this call the static field
        // points at the sheet's field rather than any view on the main screen.
        monthYearEditText = dialogView.findViewById(R.id.monthYearEditText);
        final EditText zipEditText = dialogView.findViewById(R.id.zipEditText);
        final EditText stateEditText = dialogView.findViewById(R.id.stateEditText);
        final EditText countryEditText = dialogView.findViewById(R.id.countryEditText);
        final TextView headerNameView = dialogView.findViewById(R.id.headerName);
        final Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        ImageView closeView = dialogView.findViewById(R.id.closeView);
        final TextView headerNameOneView = dialogView.findViewById(R.id.headerNameOne);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet, headerNameOneView);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameView);

        Utils.convertTextViewFont(context, Utils.HEADLINES_FONT_TYPE, confirmButton);

        cvvLayout.setVisibility(View.VISIBLE);
        cvvEditTextBottomSheet.setVisibility(View.VISIBLE);
        monthYearEditText.setVisibility(View.VISIBLE);
        zipEditText.setVisibility(View.VISIBLE);
        JSONArray oldCardArray = null;
        try {
            // Only the first element of the stored array is used. A JSONException from a malformed
            // string is caught below, leaving the header text unset.
            oldCardArray = new JSONArray(PlaceOrderActivity.OldCreditCardDetailsAVS);
            JSONObject oldCardObject = oldCardArray.optJSONObject(0);

            // Integer.parseInt throws NumberFormatException, which this catch does not handle, if
            // expirymonth or expiryyear is missing or not numeric; optString returns an empty
            // string for a missing key.
            editexpMonth = Integer.parseInt(oldCardObject.optString("expirymonth"));
            editexpYear = Integer.parseInt(oldCardObject.optString("expiryyear"));
            // Month is zero-padded to two digits, e.g. month 3 and year 2027 show as "03/2027".
            monthYearEditText.setText(String.format("%02d", editexpMonth) + "/" + editexpYear);

            String cardSuffix = "";
            // Finds the credit card account whose id equals the stored billingaccountid. If none
            // matches, AVSaccountsDetail keeps its previous value and the suffix stays empty.
            if (accountsList != null && accountsList.size() > 0)
                for (int i = 0; i < accountsList.size(); i++) {
                    if (accountsList.get(i).getAccountType().equals("creditcard")) {
                        // Long.parseLong is evaluated on every credit card entry, so a missing or
                        // non-numeric billingaccountid throws NumberFormatException on the first
                        // credit card in the list.
                        if (accountsList.get(i).getAccountId() == Long.parseLong(oldCardObject.optString("billingaccountid"))) {
                            AVSaccountsDetail = accountsList.get(i);
                            cardSuffix = accountsList.get(i).getCardSuffix();
                            break;
                        }
                    }
                }
            headerNameOneView.setText("Ending with ****" + cardSuffix);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        monthYearEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch is consumed for every event, so the field never gets the keyboard; only
                // ACTION_UP opens the calendar through the interface.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    openCalendarbyInterface.MyLogicToIntimateOthers();
                }
                return true;
            }
        });

        // Margins and sizes scale with the static screen width and height, which must be set
        // before this method runs or every value becomes 0. For example a height of 2000 gives
        // marginSmall 29, paddingSmall 14 and buttonHeight 150.
        int marginSmall = (int) (height * 0.0149);
        int paddingSmall = (int) (height * 0.0074);
        int buttonHeight = (int) (height * 0.075);
        int closeImgWidth = (int) (width * 0.07);
        int closeImgHeight = (int) (height * 0.07);

        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeLayoutParams.width = closeImgWidth;
        closeLayoutParams.height = closeImgHeight;
        closeView.setLayoutParams(closeLayoutParams);

        LinearLayout.LayoutParams countryLayoutParams = (LinearLayout.LayoutParams) countryEditText.getLayoutParams();
        countryLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        countryEditText.setLayoutParams(countryLayoutParams);
        countryEditText.setPadding(0, 0, 0, paddingSmall);

        LinearLayout.LayoutParams stateLayoutParams = (LinearLayout.LayoutParams) stateEditText.getLayoutParams();
        stateLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        stateEditText.setLayoutParams(stateLayoutParams);
        stateEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams zipLayoutParams = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        zipEditText.setLayoutParams(zipLayoutParams);
        zipEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams yearLayoutParams = (LinearLayout.LayoutParams) monthYearEditText.getLayoutParams();
        yearLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        monthYearEditText.setLayoutParams(yearLayoutParams);
        monthYearEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams addressLayoutParams = (LinearLayout.LayoutParams) addressEditTextBottomSheet.getLayoutParams();
        addressLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        addressEditTextBottomSheet.setLayoutParams(addressLayoutParams);
        addressEditTextBottomSheet.setPadding(0, 0, 0, paddingSmall);

        FrameLayout.LayoutParams cvvlayout = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
        cvvlayout.setMargins(0, marginSmall, 0, marginSmall);
        cvvEditTextBottomSheet.setLayoutParams(cvvlayout);
        cvvEditTextBottomSheet.setPadding(0, 0, 0, paddingSmall);


        RelativeLayout.LayoutParams buttonLayoutParms = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        buttonLayoutParms.height = buttonHeight;
        confirmButton.setLayoutParams(buttonLayoutParms);
        // The sheet is shown before the click listeners are attached; both are set before any user
        // input can reach them.
        cvvBottomSheetDialog.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cardDataFilled = true;
                // Checks stop at the first empty field, so only one toast is shown per tap. Order
                // is CVV, expiry, then zip.
                if (cvvEditTextBottomSheet.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Cvv number is Required field");
                } else if (monthYearEditText.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Expiry date is Required field");
                } else if (zipEditText.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Zip code is Required field");
                }

                if (cardDataFilled) {
                    cvvBottomSheetDialog.dismiss();

                    try {
                        // The stored JSON is parsed again rather than reusing the earlier parse,
                        // so the object put into finalJsonArray is a fresh copy carrying the new
                        // zip, cvv and the expiry held in editexpMonth and editexpYear.
                        JSONArray oldCardArray = new JSONArray(PlaceOrderActivity.OldCreditCardDetailsAVS);
                        JSONObject oldCardObject = oldCardArray.optJSONObject(0);
                        oldCardObject.put("zip", zipEditText.getText().toString());
                        oldCardObject.put("cvv", cvvEditTextBottomSheet.getText().toString());
                        // Expiry is written from the static editexpYear and editexpMonth, not from
                        // the text field, so it only reflects a change if the calendar flow
                        // updated those fields.
                        oldCardObject.put("expiryyear", editexpYear);
                        oldCardObject.put("expirymonth", editexpMonth);

                        JSONArray finalJsonArray = new JSONArray();
                        finalJsonArray.put(oldCardObject);
                        openCalendarbyInterface.naviageToPlaceOrderScreen(finalJsonArray, AVSaccountsDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing asks for confirmation first. Only YES clears the AVS retry state; NO
                // leaves the sheet open.
                CustomDialogModal.newInstance((Activity) context, context.getResources().getString(R.string.bottom_sheet_alert_heading), context.getResources().getString(R.string.bottom_sheet_alert_Message), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                    @Override
                    public void onClick(int yesOrNo, Dialog customDialog, String alertType) {
                        if (yesOrNo == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                            // The stored card string is cleared only when this sheet was opened
                            // from the place-order screen, while both AVS flags are always reset.
                            if (PlaceOrderActivity.isFromPlaceOrderScreen)
                                PlaceOrderActivity.OldCreditCardDetailsAVS = "";
                            PlaceOrderActivity.isAVSErrorChecking = false;
                            PlaceOrderActivity.isFromPlaceOrderScreen = false;
                            customDialog.dismiss();
                            cvvBottomSheetDialog.dismiss();
                        } else if (yesOrNo == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                            customDialog.dismiss();
                        }
                    }
                });

            }
        });
    }


    /**
     * Shows the saved-card pager and quick pay label when isOpenCardAdd is true, and hides them
     * when the new-card form is shown instead.
     */
    private static void updateCardListUiVisibility(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {
            showNewCardScreen(isOpenCardAdd);
            viewPager.setVisibility(View.VISIBLE);
            quickPayTextView.setVisibility(View.VISIBLE);
        } else {
            showNewCardScreen(isOpenCardAdd);
            viewPager.setVisibility(View.GONE);
            quickPayTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility switch as updateCardListUiVisibility, but it uses the OLO variant of the
     * new-card form.
     */
    private static void updateCardListUiVisibilityOLO(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {
            showNewCardScreenOLO(isOpenCardAdd);
            viewPager.setVisibility(View.VISIBLE);
            quickPayTextView.setVisibility(View.VISIBLE);
        } else {
            showNewCardScreenOLO(isOpenCardAdd);
            viewPager.setVisibility(View.GONE);
            quickPayTextView.setVisibility(View.GONE);
        }
    }


    /**
     * OLO form: when the form is closed everything is hidden. When it is open, only one extra
     * field is shown, used as a zip entry with a masked input type, and secondEditText is
     * INVISIBLE rather than GONE so the row keeps its layout width.
     */
    private static void showNewCardScreenOLO(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {

            cardScanLinerLayout.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.GONE);
            viewableLayout.setVisibility(View.GONE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            cvvEditTextLayout.setVisibility(View.GONE);
            cvvEditText.setVisibility(View.GONE);
            addressEditText.setVisibility(View.GONE);
            oneEditText.setVisibility(View.GONE);
            secondEditText.setVisibility(View.GONE);
            thirdEditText.setVisibility(View.GONE);
            fourEditText.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);

        } else {

            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            oneEditText.setVisibility(View.VISIBLE);
            oneEditText.setHint(context.getResources().getString(R.string.zip_hint_text));
            secondEditText.setVisibility(View.INVISIBLE);
            filterArrayNumber(oneEditText);
            // TYPE_TEXT_VARIATION_PASSWORD is set without a class flag; the zip field is masked as
            // it is typed.
            oneEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            if (isSignedIn) {
                toggleLayout.setVisibility(View.VISIBLE);
            } else {
                toggleLayout.setVisibility(View.GONE);
            }
            continueButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Wires the IME "next" chain and lays out the new-card form. When open, up to four extra
     * fields are filled in city, zip, state, country order, depending on which are enabled.
     */
    private static void showNewCardScreen(boolean isOpenCardAdd) {
        // Set the cursor focusable and clickable
        expiryEditText.setFocusable(true);
        expiryEditText.setFocusableInTouchMode(true);

        cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    AppUtil.setfocusableandfocustouchableViews(cvvEditText);
                    return true;

                }
                return false;
            }
        });

        cvvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The next field after CVV is address when it is visible, otherwise the first
                    // extra field, so the chain skips a hidden address.
                    if (addressEditText.getVisibility() == View.VISIBLE) {
                        AppUtil.setfocusableandfocustouchableViews(addressEditText);
                    } else {
                        AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    }
                    return true;
                }
                return false;
            }
        });

        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    return true;
                }
                return false;
            }
        });
        oneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(secondEditText);
                    return true;
                }
                return false;
            }
        });
        secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(thirdEditText);
                    return true;
                }
                return false;
            }
        });
        thirdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(fourEditText);
                    return true;
                }
                return false;
            }
        });


        if (isOpenCardAdd) {
            cardScanLinerLayout.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout1.setVisibility(View.GONE);
            viewableLayout.setVisibility(View.GONE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            cvvEditTextLayout.setVisibility(View.GONE);
            cvvEditText.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        } else {

            if (isPayButtonEnabled) {
                cardScanLinerLayout.setVisibility(View.GONE);
            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
            }
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            if (isODEnabled) {
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);
            }

            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);

            // The list and map are rebuilt on every call, so values entered earlier are not
            // carried over through these collections.
            visibleString = new ArrayList<>();
            valueMap = new HashMap<String, String>();
            if (addressEnabled) {
                addressEditText.setVisibility(View.VISIBLE);
            } else {
                addressEditText.setVisibility(View.GONE);
            }
            if (cityEnabled)
                visibleString.add(context.getResources().getString(R.string.city_hint_text));
            if (zipEnabled)
                visibleString.add(context.getResources().getString(R.string.zip_hint_text));
            if (stateEnabled)
                visibleString.add(context.getResources().getString(R.string.state_hint_text));
            if (countryEnabled)
                visibleString.add(context.getResources().getString(R.string.country_hint_text));

            // Fill the extra address fields in order; the last visible one finishes input
            switch (visibleString.size()) {
                case 1:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    secondEditText.setVisibility(View.INVISIBLE);
                    oneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    oneEditTextValues();
                    break;
                case 2:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();
                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    secondEditTextValues();
                    break;
                case 3:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();
                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    fourEditText.setVisibility(View.INVISIBLE);
                    thirdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    thirdEditTextValues();
                    break;
                case 4:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();
                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    thirdEditTextValues();
                    fourEditText.setVisibility(View.VISIBLE);
                    fourEditText.setHint(visibleString.get(3));
                    fourEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    fourEditTextValues();
                    break;
            }

            if (isSignedIn) {
                toggleLayout.setVisibility(View.VISIBLE);
            } else {
                toggleLayout.setVisibility(View.GONE);
            }
            continueButton.setVisibility(View.VISIBLE);
            // The order matters: empty-field checking runs before the watchers are attached, and
            // disableButton runs last, so the continue button starts disabled whatever the check
            // found.
            checkFieldsForEmptyValues(contentView);
            setTextWatcherForViews();
            disableButton();
        }
    }


    /**
     * One shared watcher is attached to all eleven fields. Every field must already be bound to a
     * view before this runs.
     */
    private static void setTextWatcherForViews() {

        firstnameEditText.addTextChangedListener(mTextWatcher);
        lastnameEditText.addTextChangedListener(mTextWatcher);
        phonenumberEditText.addTextChangedListener(mTextWatcher);
        cardNoEditText.addTextChangedListener(mTextWatcher);
        expiryEditText.addTextChangedListener(mTextWatcher);
        cvvEditText.addTextChangedListener(mTextWatcher);
        addressEditText.addTextChangedListener(mTextWatcher);
        oneEditText.addTextChangedListener(mTextWatcher);
        secondEditText.addTextChangedListener(mTextWatcher);
        thirdEditText.addTextChangedListener(mTextWatcher);
        fourEditText.addTextChangedListener(mTextWatcher);
    }


    /**
     * With saved accounts the new-card entry views and the continue button are hidden. Without
     * them the card entry view is shown, and the CVV row is shown only when cvvEnabled is set.
     */
    private void showUpdateCardScreen(boolean isAccountsListExists) {

        if (isAccountsListExists) {
            cardScanLinerLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout1.setVisibility(View.GONE);
            viewableLayout.setVisibility(View.GONE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.VISIBLE);

            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            cvvEditTextLayout.setVisibility(View.GONE);
            cvvEditText.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);

        } else {
            // The scan row is hidden while the pay button is enabled.
            if (isPayButtonEnabled) {
                cardScanLinerLayout.setVisibility(View.GONE);
            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
            }

            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout1.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.VISIBLE);

            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            // cvvEnabled is static, so it keeps the value from the last restaurant read until
            // setRestaurantField runs again.
            if (cvvEnabled) {
                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);
            } else {
                cvvEditTextLayout.setVisibility(View.GONE);
                cvvEditText.setVisibility(View.GONE);
            }

            continueButton.setVisibility(View.VISIBLE);

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppCompatTheme);
        setContentView(R.layout.activity_card_details);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The static context lets the static helpers below reach resources. It holds this activity
        // instance.
        context = CardDetailsActivity.this;
        apiService = new ApiService(this, this, getClass().getSimpleName());
        // Counts as signed out when the shared API object has not been created.
        isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());
        preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        isFromPlaceOrder = preferencesManager.getBooleanValue("isFromPlaceOrdercreen");
        width = getWidth();
        height = getHeight();
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        initializeViews();
        changeFontType();
        setDynamicValues();
        setOnClickListner();
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Payment");
        // Created after the views are set up. Calls through it are forwarded to this activity's
        // CalendarInterface methods.
        openCalendarbyInterface = new OpenCalendarbyInterface(this);
        setHintBeforeLableForFeilds();
    }


    private void setRestaurantField() {
        if (isODEnabled) {
            // The stored billing parameters are cleared before the restaurant settings are read
            // again.
            preferencesManager.setStringValue("enableBillingParameters", null);
            restaurantObject = Utils.getRestaurantObject();
            Log.e("DETAILS", restaurantObject);
            if (restaurantObject != null) {
                try {
                    visibleString = new ArrayList<>();
                    valueMap = new HashMap<>();
                    // These fields are static and outlive any one activity instance. They are
                    // looked up again from this layout so the billing setup below works on the
                    // views now on screen.
                    addressEditText = null;
                    oneEditText = null;
                    secondEditText = null;
                    thirdEditText = null;
                    fourEditText = null;
                    addressEditText = (EditText) findViewById(R.id.addressEditText);
                    oneEditText = (EditText) findViewById(R.id.oneEditText);
                    secondEditText = (EditText) findViewById(R.id.secondEditText);
                    thirdEditText = (EditText) findViewById(R.id.thirdEditText);
                    fourEditText = (EditText) findViewById(R.id.fourEditText);

                    JSONObject jsonObject = new JSONObject(restaurantObject);
                    // optBoolean gives false when the key is absent, so a missing setting hides
                    // that field.
                    addressEnabled = jsonObject.optBoolean("billing_address");
                    if (addressEnabled) {
                        addressEditText.setVisibility(View.VISIBLE);
                    }

                    // The req_cvv value is stored in a static flag. showUpdateCardScreen reads it
                    // later to decide whether the CVV row is shown.
                    cvvEnabled = jsonObject.optBoolean("req_cvv");
                    cityEnabled = jsonObject.optBoolean("billing_city");
                    zipEnabled = jsonObject.optBoolean("billing_zip");
                    stateEnabled = jsonObject.optBoolean("billing_state");
                    countryEnabled = jsonObject.optBoolean("billing_country");
                    // The order of these checks sets the order of the slots. Reordering them moves
                    // fields between slots.
                    if (cityEnabled) {
                        visibleString.add(getResources().getString(R.string.city_hint_text));
                    }
                    if (zipEnabled) {
                        visibleString.add(getResources().getString(R.string.zip_hint_text));
                    }
                    if (stateEnabled) {
                        visibleString.add(getResources().getString(R.string.state_hint_text));
                    }
                    if (countryEnabled) {
                        visibleString.add(getResources().getString(R.string.country_hint_text));
                    }
                    // The number of enabled billing flags decides how many of the four slots are
                    // shown, filled in the fixed order city, zip, state, country. For example,
                    // with only zip and country enabled the size is 2, so slot one becomes zip and
                    // slot two country. With size 0 no slot is made visible.
                    int size = visibleString.size();
                    if (size == 1) {
                        oneEditText.setVisibility(View.VISIBLE);
                        oneEditText.setHint(visibleString.get(0));
                        // INVISIBLE rather than GONE keeps the empty space of the partner slot, so
                        // the single field keeps its width in the row.
                        secondEditText.setVisibility(View.INVISIBLE);
                        // The last visible slot gets the Done action so the keyboard closes there
                        // instead of moving to a hidden field.
                        oneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        oneEditTextValues();

                    } else if (size == 2) {
                        oneEditText.setVisibility(View.VISIBLE);
                        oneEditText.setHint(visibleString.get(0));
                        oneEditTextValues();
                        secondEditText.setVisibility(View.VISIBLE);
                        secondEditText.setHint(visibleString.get(1));
                        secondEditText.setSingleLine(true);
                        secondEditText.setMaxLines(1);
                        secondEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        secondEditTextValues();

                    } else if (size == 3) {
                        oneEditText.setVisibility(View.VISIBLE);
                        oneEditText.setHint(visibleString.get(0));
                        oneEditTextValues();
                        secondEditText.setVisibility(View.VISIBLE);
                        secondEditText.setHint(visibleString.get(1));
                        secondEditTextValues();
                        thirdEditText.setVisibility(View.VISIBLE);
                        thirdEditText.setHint(visibleString.get(2));
                        // As with the second slot, INVISIBLE keeps the fourth slot's space when
                        // only three fields are used.
                        fourEditText.setVisibility(View.INVISIBLE);
                        thirdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        thirdEditTextValues();


                    } else if (size == 4) {
                        oneEditText.setVisibility(View.VISIBLE);
                        oneEditText.setHint(visibleString.get(0));
                        oneEditTextValues();
                        secondEditText.setVisibility(View.VISIBLE);
                        secondEditText.setHint(visibleString.get(1));
                        secondEditTextValues();
                        thirdEditText.setVisibility(View.VISIBLE);
                        thirdEditText.setHint(visibleString.get(2));
                        thirdEditTextValues();
                        fourEditText.setVisibility(View.VISIBLE);
                        fourEditText.setHint(visibleString.get(3));
                        fourEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        fourEditTextValues();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without the Open Dining setting only a zip field is offered, in the first slot. The
            // second slot is hidden but keeps its space.
            valueMap = new HashMap<>();
            oneEditText = null;
            oneEditText = (EditText) findViewById(R.id.oneEditText);
            oneEditText.setVisibility(View.VISIBLE);
            oneEditText.setHint(context.getResources().getString(R.string.zip_hint_text));
            secondEditText.setVisibility(View.INVISIBLE);
            // The postal length limit applies to this zip field as well.
            filterArrayNumber(oneEditText);
            oneEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Picks the length filter by comparing the slot's current hint, ignoring case, with the hint
     * resources. It must run after setHint, because the hint decides the branch. If the hint
     * matches none of the four strings, the filters and input type stay as they were.
     */
    static void oneEditTextValues() {
        if (oneEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.city_hint_text))) {
            filterArrayText(oneEditText);
            oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);


        } else if (oneEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.zip_hint_text))) {
            filterArrayNumber(oneEditText);
            oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (oneEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.state_hint_text))) {
            filterArrayText(oneEditText);
            oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (oneEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.country_hint_text))) {
            filterArrayText(oneEditText);
            oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        }

    }

    static void secondEditTextValues() {

        if (secondEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.city_hint_text))) {
            filterArrayText(secondEditText);
            secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (secondEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.zip_hint_text))) {
            filterArrayNumber(secondEditText);
            secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (secondEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.state_hint_text))) {
            filterArrayText(secondEditText);
            secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (secondEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.country_hint_text))) {
            filterArrayText(secondEditText);
            secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        }
    }

    static void thirdEditTextValues() {
        if (thirdEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.city_hint_text))) {
            filterArrayText(thirdEditText);
            thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (thirdEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.zip_hint_text))) {
            filterArrayNumber(thirdEditText);
            thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (thirdEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.state_hint_text))) {
            filterArrayText(thirdEditText);
            thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (thirdEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.country_hint_text))) {
            filterArrayText(thirdEditText);
            thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        }

    }

    static void fourEditTextValues() {

        if (fourEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.city_hint_text))) {
            filterArrayText(fourEditText);
            fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (fourEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.zip_hint_text))) {
            filterArrayNumber(fourEditText);
            fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (fourEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.state_hint_text))) {
            filterArrayText(fourEditText);
            fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (fourEditText.getHint().toString().equalsIgnoreCase(context.getResources().getString(R.string.country_hint_text))) {
            filterArrayText(fourEditText);
            fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        }
    }

    /*Limits the length of a postal code field*/

    static void filterArrayNumber(EditText editText) {
        // The maximum length comes from an integer resource, so changing the limit needs no code
        // change.
        int length = context.getResources().getInteger(R.integer.postal_number_text);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /*Limits the length of a text field*/
    static void filterArrayText(EditText editText) {
        // Replaces any earlier filters on the field with this single length limit.
        int length = context.getResources().getInteger(R.integer.text_length);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from another screen via an activity result, the view and prefill steps
        // are skipped for that one resume. The flag is then cleared so the next ordinary resume
        // runs them again.
        if (!isOnActivityResult) {
            functionality();
            prefillData();
        } else {
            // Clearing here means the skip happens once per activity result, not on every later
            // resume.
            isOnActivityResult = false;
        }

    }

    /**
     * Pager adapter used when isODEnabled is true; each page is built from one entry of cardArr,
     * so the page count always equals cardArr.length().
     */
    private class ODScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        int pageCount = 1;

        ODScreenSlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * If cardArr has no object at this position, the page is still created, from an empty
         * JSONObject, so the pager never fails on a bad entry.
         */
        @Override
        public Fragment getItem(int position) {
            // pageCount is only incremented here and never read in this class; it does not limit
            // or track the pages the pager shows.
            pageCount++;
            JSONObject object = new JSONObject();
            try {
                object = cardArr.getJSONObject(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ODScreenSlidePageFragment.newInstance(object, position);
        }

        /**
         * Read on every pager refresh, so cardArr must be set before the adapter is attached; a
         * null cardArr throws here.
         */
        @Override
        public int getCount() {
            return cardArr.length();
        }
    }

    /**
     * Pager adapter used when isODEnabled is false; one page per entry in the static accountsList.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        int pageCount = 1;

        public ScreenSlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Position comes from the pager and is below getCount(), so get() stays in range as long
         * as accountsList is not shrunk without calling notifyDataSetChanged() on the adapter.
         */
        @Override
        public Fragment getItem(int position) {
            pageCount++;
            return ScreenSlidePageFragment.newInstance(accountsList.get(position));
        }

        /**
         * accountsList is replaced with an empty list in initializeViews, so this returns 0 until
         * accounts are added, and the pager then shows no cards.
         */
        @Override
        public int getCount() {
            return accountsList.size();
        }
    }

    /**
     * Initialize the views
     */
    private void initializeViews() {
        // The spacings scale with the screen size held in the static width and height, which must
        // be set before this runs. Example: a width of 1080 gives (int) (1080 * 0.037) = 39 px.
        slideMenuLeftRightSpace = (int) (width * 0.037);
        slideMenuTopBottomSpace = (int) (height * 0.0223);
        // A new empty list is made on each call, so accounts from an earlier instance of this
        // screen are dropped, and the static list is never null after this.
        accountsList = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.cardViewpager);
        tabLayout = (TabLayout) findViewById(R.id.cardTabLayout);
        cardNoEditText = (EditText) findViewById(R.id.cardNoEditText);
        cvvEditText = (EditText) findViewById(R.id.cvvEditText);
        oneEditText = (EditText) findViewById(R.id.oneEditText);
        secondEditText = (EditText) findViewById(R.id.secondEditText);
        thirdEditText = (EditText) findViewById(R.id.thirdEditText);
        fourEditText = (EditText) findViewById(R.id.fourEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        expiryEditText = (EditText) findViewById(R.id.expiryEditText);
        newCardInfoLinerLayout = (LinearLayout) findViewById(R.id.newCardInfoLinerLayout);
        cvvEditTextLayout = (LinearLayout) findViewById(R.id.cvvEditTextLayout);
        amountPayableTextView = (TextView) findViewById(R.id.amountPayableTextView);
        quickPayTextView = (TextView) findViewById(R.id.quickPayTextView);
        addNewCardTextView = (TextView) findViewById(R.id.addNewCardTextView);
        addNewCardTextViewUpdateCardEnable = (TextView) findViewById(R.id.addNewCardTextViewUpdateCardEnable);
        plusImage = (ImageView) findViewById(R.id.plusImage);
        cardScanTextView = (TextView) findViewById(R.id.cardScanTextView);
        addToQuickPayTextView = (TextView) findViewById(R.id.addToQuickPayTextView);
        cardCameraImageView = (ImageView) findViewById(R.id.cardCameraImageView);
        amountPayLinerLayout = (LinearLayout) findViewById(R.id.amountPayLinerLayout);
        quickPayLinearLayout = (LinearLayout) findViewById(R.id.quickPayLinearLayout);
        newCardContainerLinerLayout = (LinearLayout) findViewById(R.id.newCardContainerLinerLayout);
        cardDetailsLayout = (LinearLayout) findViewById(R.id.cardDetailsLayout);
        continueButton = (Button) findViewById(R.id.continueButton);
        toggleLayout = (LinearLayout) findViewById(R.id.toggleLayout);
        newCardDetailsLinearLayout = (LinearLayout) findViewById(R.id.newCardDetailsLinearLayout);
        newCardDetailsLinearLayout1 = (LinearLayout) findViewById(R.id.newCardDetailsLinearLayout1);
        viewableLayout = (LinearLayout) findViewById(R.id.viewableLayout);
        cardScanLinerLayout = (LinearLayout) findViewById(R.id.cardScanLinerLayout);
        addNewCardViewLayout = (LinearLayout) findViewById(R.id.addNewCardViewLayout);
        valueAmountPayableTextView = (TextView) findViewById(R.id.valueAmountPayableTextView);
        saveActionSwitchCompat = (SwitchCompat) findViewById(R.id.saveActionSwitchCompat);
        cardDetailsScrollView = (ScrollView) findViewById(R.id.cardDetailsScrollView);
        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);
        firstnameEditText = (EditText) findViewById(R.id.firstNameEditText);
        lastnameEditText = (EditText) findViewById(R.id.lastnameEditText);
        phonenumberEditText = (EditText) findViewById(R.id.phonenumberEditText);

        slideMenuTitleTextView.setText(getString(R.string.card_details_label));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuHomeImageView.requestFocus();
        // The home icon gets the spoken label and the "button" role, because the image has no
        // visible text.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
                getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        // The adapter type is chosen from the static isODEnabled flag, which must already be set
        // for this screen before initializeViews runs; changing the flag later does not swap the
        // adapter.
        if (isODEnabled) {
            adapter = new ODScreenSlidePagerAdapter(getSupportFragmentManager());
        } else {
            adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        }

        // getRestaurantObject() may return null; in that case isRestaurantRequiresPhonenumber
        // keeps its earlier static value and is not reset to false.
        restaurant = getRestaurantObject();
        if (restaurant != null) {
            // getRequiresPhoneNumber() returns a Boolean that may be null; the null check stops an
            // unboxing NullPointerException and treats null as not required.
            isRestaurantRequiresPhonenumber = restaurant.getRequiresPhoneNumber() != null && restaurant.getRequiresPhoneNumber();
        }

        slideMenuTitleTextView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.card_details_label), "", true);
        AppUtil.setADALabelWithRoleAndHeading(addNewCardTextView, getString(R.string.add_new_card_text), "", true);

        iv_eyeicon = (ImageView) findViewById(R.id.iv_eyeicon);
        // String.valueOf turns a missing tag into the text "null" rather than a null reference.
        istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());

        firstnameLayout = (LinearLayout) findViewById(R.id.firstnameLayout);
        lastnameLayout = (LinearLayout) findViewById(R.id.lastnameLayout);
        phonenumberLayout = (LinearLayout) findViewById(R.id.phonenumberLayout);
        cardNoLayout = (LinearLayout) findViewById(R.id.cardNoLayout);
        expiryLayout = (LinearLayout) findViewById(R.id.expiryLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        oneEditTextLayout = (LinearLayout) findViewById(R.id.oneEditTextLayout);
        secondEditTextLayout = (LinearLayout) findViewById(R.id.secondEditTextLayout);
        thirdEditTextLayout = (LinearLayout) findViewById(R.id.thirdEditTextLayout);
        fourEditTextLayout = (LinearLayout) findViewById(R.id.fourEditTextLayout);

        // The container layouts are made accessible and the edit texts inside them are not, so
        // that each field's container is read as one item. Both lists must name the same fields in
        // step.
        AppUtil.setAccessbility(firstnameLayout, lastnameLayout, phonenumberLayout, cardNoLayout, cvvEditTextLayout,
                expiryLayout, addressLayout, oneEditTextLayout, secondEditTextLayout, thirdEditTextLayout,
                fourEditTextLayout);
        AppUtil.setNoAccessbility(firstnameEditText, lastnameEditText, phonenumberEditText, cardNoEditText, cvvEditText,
                expiryEditText, addressEditText, oneEditText, secondEditText, thirdEditText, fourEditText);

        // prefillData runs last, because it may write to any of the views found above.
        prefillData();
    }

    /**
     * Set the dynamic values
     */
    private void setDynamicValues() {

        // All sizes below are fractions of the screen. Example: a height of 1920 gives a slide
        // menu height of (int) (1920 * 0.0899) = 172 px and a continue button height of (int)
        // (1920 * 0.085) = 163 px.
        int slideMenuHeight = (int) (height * 0.0899);
        int slideMenuImageViewWidth = (int) (width * 0.0617);
        int slideMenuHomeImageViewWidth = (int) (width * 0.0864);
        int logoTextViewTopBottom = (int) (height * 0.0149);
        int logoTextViewSmallBottom = (int) (height * 0.0074);
        int cardCameraWidth = (int) (width * 0.0864);
        int quickPayTop = (int) (height * 0.0373);
        int continueButtonHeight = (int) (height * 0.085);

        // These values are static and are shared by the whole class, so they must be computed here
        // before the pager pages are laid out.
        viewPagerLeftRightPadding = (int) (width * 0.0864);
        viewPagerMargin = (int) (width * 0.024);

        // Each cast to LinearLayout.LayoutParams or RelativeLayout.LayoutParams must match the
        // parent of that view in the layout file, or it throws ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) plusImage.getLayoutParams();
        // The width is scaled by the screen width and the height by the screen height, so the plus
        // icon is square only when the screen's aspect ratio makes the two values equal.
        p.width = (int) (width * 0.035);
        p.height = (int) (height * 0.035);
        plusImage.setLayoutParams(p);

        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        RelativeLayout.LayoutParams slideMenuImageViewLayoutParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        // The same left and right spacing is used as on the home icon, so both header icons sit
        // the same distance from the edges.
        slideMenuImageViewLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        slideMenuImageViewLayoutParams.width = slideMenuImageViewWidth;
        slideMenuImageViewLayoutParams.height = slideMenuImageViewWidth;
        slideMenuImageView.setLayoutParams(slideMenuImageViewLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        slideMenuHomeImageViewLayoutParams.width = slideMenuHomeImageViewWidth;
        slideMenuHomeImageViewLayoutParams.height = slideMenuHomeImageViewWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);

        LinearLayout.LayoutParams cardNoEditTextParams = (LinearLayout.LayoutParams) cardNoEditText.getLayoutParams();
        cardNoEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        cardNoEditText.setLayoutParams(cardNoEditTextParams);
        cardNoEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams firstNameEditTextParams = (LinearLayout.LayoutParams) firstnameEditText.getLayoutParams();
        firstNameEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        firstnameEditText.setLayoutParams(firstNameEditTextParams);
        firstnameEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams LastNameEditTextParams = (LinearLayout.LayoutParams) lastnameEditText.getLayoutParams();
        LastNameEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        // cardNoEditTextParams is applied here, not LastNameEditTextParams, so this field and the
        // card number field share one LayoutParams object.
        lastnameEditText.setLayoutParams(cardNoEditTextParams);
        lastnameEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams phonenumberEditTextParams = (LinearLayout.LayoutParams) phonenumberEditText.getLayoutParams();
        phonenumberEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        // This field also takes cardNoEditTextParams, the same object passed to the card number
        // and last name fields.
        phonenumberEditText.setLayoutParams(cardNoEditTextParams);
        phonenumberEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        RelativeLayout.LayoutParams cvvEditTextParams = (RelativeLayout.LayoutParams) cvvEditText.getLayoutParams();
        cvvEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        cvvEditText.setLayoutParams(cvvEditTextParams);
        cvvEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams oneEditTextParams = (LinearLayout.LayoutParams) oneEditText.getLayoutParams();
        // The two fields in each pair get 10 px on their inner sides only: one and three on the
        // right, two and four on the left, keeping an even gap between them.
        oneEditTextParams.setMargins(0, logoTextViewTopBottom, 10, logoTextViewTopBottom);
        oneEditText.setLayoutParams(oneEditTextParams);
        oneEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams secondEditTextParams = (LinearLayout.LayoutParams) secondEditText.getLayoutParams();
        secondEditTextParams.setMargins(10, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        secondEditText.setLayoutParams(secondEditTextParams);
        secondEditText.setPadding(6, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams thirdEditTextParams = (LinearLayout.LayoutParams) thirdEditText.getLayoutParams();
        thirdEditTextParams.setMargins(0, logoTextViewTopBottom, 10, logoTextViewTopBottom);
        thirdEditText.setLayoutParams(thirdEditTextParams);
        thirdEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams fourEditTextParams = (LinearLayout.LayoutParams) fourEditText.getLayoutParams();
        fourEditTextParams.setMargins(10, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        fourEditText.setLayoutParams(fourEditTextParams);
        fourEditText.setPadding(6, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams addressEditTextParams = (LinearLayout.LayoutParams) addressEditText.getLayoutParams();
        addressEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        addressEditText.setLayoutParams(addressEditTextParams);
        addressEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams expiryEditTextParams = (LinearLayout.LayoutParams) expiryEditText.getLayoutParams();
        expiryEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        expiryEditText.setLayoutParams(expiryEditTextParams);
        expiryEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);
        // TYPE_NULL stops the soft keyboard from opening, so the expiry date cannot be typed and
        // is set some other way.
        expiryEditText.setInputType(InputType.TYPE_NULL);

        LinearLayout.LayoutParams newCardInfoParams = (LinearLayout.LayoutParams) newCardInfoLinerLayout.getLayoutParams();
        // Four times the slide menu spacing is kept free on the right. Example: 39 px gives 156
        // px.
        newCardInfoParams.setMargins(0, 0, slideMenuLeftRightSpace * 4, 0);
        newCardInfoLinerLayout.setLayoutParams(newCardInfoParams);

        LinearLayout.LayoutParams cardCameraImageViewParams = (LinearLayout.LayoutParams) cardCameraImageView.getLayoutParams();
        cardCameraImageViewParams.width = cardCameraWidth;
        cardCameraImageViewParams.height = cardCameraWidth;
        cardCameraImageView.setLayoutParams(cardCameraImageViewParams);

        LinearLayout.LayoutParams amountPayLinerLayoutParams = (LinearLayout.LayoutParams) amountPayLinerLayout.getLayoutParams();
        amountPayLinerLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        amountPayLinerLayout.setLayoutParams(amountPayLinerLayoutParams);

        LinearLayout.LayoutParams quickPayLinearLayoutParams = (LinearLayout.LayoutParams) quickPayLinearLayout.getLayoutParams();
        quickPayLinearLayoutParams.setMargins(0, quickPayTop, 0, quickPayTop);
        quickPayLinearLayout.setLayoutParams(quickPayLinearLayoutParams);

        LinearLayout.LayoutParams newCardContainerLinerLayoutParams = (LinearLayout.LayoutParams) newCardContainerLinerLayout.getLayoutParams();
        newCardContainerLinerLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        newCardContainerLinerLayout.setLayoutParams(newCardContainerLinerLayoutParams);

        RelativeLayout.LayoutParams continueButtonLayoutParams = (RelativeLayout.LayoutParams) continueButton.getLayoutParams();
        continueButtonLayoutParams.height = continueButtonHeight;
        continueButton.setLayoutParams(continueButtonLayoutParams);

        LinearLayout.LayoutParams cardScanTextViewParams = (LinearLayout.LayoutParams) cardScanTextView.getLayoutParams();
        // Half the side spacing is used here, and integer division rounds it down. Example: 39 / 2
        // = 19 px.
        cardScanTextViewParams.setMargins(slideMenuLeftRightSpace / 2, 0, 0, 0);
        cardScanTextView.setLayoutParams(cardScanTextViewParams);

        LinearLayout.LayoutParams toggleLayoutParams = (LinearLayout.LayoutParams) toggleLayout.getLayoutParams();
        toggleLayoutParams.setMargins(0, slideMenuTopBottomSpace, 0, slideMenuTopBottomSpace);
        toggleLayout.setLayoutParams(toggleLayoutParams);

        // The gif flag, the design flag and the dialog are static, so their values stay after this
        // screen closes and are replaced each time the method runs.
        isgifavailable = AppUtil.isGifAvaialble(this);

        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        gifDialog = AppUtil.showValidSelectionDialog(this);

    }

    /**
     * Fills the screen from the launching intent, then shows the form for either the OD or the
     * basket-billing flow and starts the matching network request. The order matters: extras and
     * preferences are read before the payable amount is shown, and field visibility is settled
     * before the network branch may hide parts of it again.
     */
    private void functionality() {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            payableTotal = intent.getStringExtra("payableTotal");
            store = (Store) intent.getSerializableExtra("Store");
            billingId = (int) intent.getLongExtra("Billing Scheme Id", 0);
            multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
            // When split-payment details are present, the balance amount is what gets stored and
            // later shown; otherwise only the plain payable total is stored. The two keys are
            // never both written in one call.
            if (multiplePaymentDetails != null) {
                balanceAmount = intent.getStringExtra("balanceAmount");
                preferencesManager.setStringValue("multiplePaymentDetails", multiplePaymentDetails);
                preferencesManager.setStringValue("balanceAmount", balanceAmount);
            } else {
                preferencesManager.setStringValue("payableTotal", payableTotal);
            }

            giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
            creditCardSuffixValue = intent.getStringExtra("creditCardSuffixValue");
            // The OLO flag is checked first, so if both flags are true the basket comes from the
            // intent and the open dining basket is never read. If neither flag is set, basket
            // keeps whatever the static field held before.
            if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                basket = (CreateBasket) intent.getSerializableExtra("basket");
            } else if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                basket = Utils.retriveOpenDiningCreateBasket();
            }

        }

        // Stays 0.00 when the stored balance is empty or the literal text "null", so the label
        // then reads as a zero amount.
        double amountPayable = 0.00;
        if (!TextUtils.isEmpty(Utils.getBalancePayable()) && !Utils.getBalancePayable().equalsIgnoreCase("null")) {
            amountPayable = Double.parseDouble(Utils.getBalancePayable());
        }


        // balanceAmount is only set on the split-payment path, so its presence decides which
        // amount the label shows.
        if (balanceAmount != null) {
            valueAmountPayableTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(balanceAmount)));
        } else {
            valueAmountPayableTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbol(amountPayable));
        }
        Utils.savePayableValue(payableTotal);
        // Not focusable by key navigation but still focusable by touch, so a tap opens the
        // month/year picker instead of a keyboard.
        expiryEditText.setFocusable(false);
        expiryEditText.setFocusableInTouchMode(true);
        expiryEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Log.d("Jalvivio", " The i1: " + monthOfYear + " ,i: " + year);
                        // monthOfYear is stored and shown as the picker delivers it, padded to two
                        // digits: month 3 in year 2027 becomes "03/2027".
                        expMonth = monthOfYear;
                        expYear = year;
                        expiryEditText.setText(String.format("%02d", monthOfYear) + "/" + year);
                    }
                });
                pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        AppUtil.setfocusForEditTextCardDetails(firstnameEditText, lastnameEditText, phonenumberEditText, cardNoEditText, cvvEditText, oneEditText);


        firstnameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each handler below moves focus along the fixed field chain and consumes only
                // the IME_ACTION_NEXT action.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(lastnameEditText);
                    return true;
                }
                return false;
            }
        });

        lastnameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(phonenumberEditText);
                    return true;
                }
                return false;
            }
        });

        phonenumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(cardNoEditText);
                    return true;
                }
                return false;
            }
        });

        cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(cvvEditText);
                    return true;
                }
                return false;
            }
        });

        cvvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The address field is optional in the chain: focus goes to it only while it
                    // is visible, otherwise it jumps straight to the first of the four split
                    // fields.
                    if (addressEditText.getVisibility() == View.VISIBLE) {
                        AppUtil.setfocusableandfocustouchableViews(addressEditText);
                    } else {
                        AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    }
                    return true;
                }
                return false;
            }
        });

        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    return true;
                }
                return false;
            }
        });

        oneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(secondEditText);
                    return true;
                }
                return false;
            }
        });

        secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(thirdEditText);
                    return true;
                }
                return false;
            }
        });

        thirdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(fourEditText);
                    return true;
                }
                return false;
            }
        });

        // OD flow: resets the input fields and the pay and address flags before rebuilding the
        // layout, so earlier values do not carry over.
        if (isODEnabled) {
            clearAddNewCardInputFields();
            isPayButtonEnabled = false;
            isAddressEditVisible = false;
            setRestaurantField();

            // Everything is first made visible, then the check below hides the manual-entry views
            // again if quick pay is already showing.
            addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
            addNewCardTextView.setVisibility(View.VISIBLE);

            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);

            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);

            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);

            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.VISIBLE);

            continueButton.setVisibility(View.VISIBLE);
            AppUtil.setfocusForEditTextCardDetails(cardNoEditText, cvvEditText, oneEditText, secondEditText, thirdEditText, fourEditText);
            // Quick pay and manual card entry are never shown together: a visible quick pay label
            // hides the whole entry form and the continue button.
            if (quickPayTextView.getVisibility() == View.VISIBLE) {
                cardScanLinerLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout1.setVisibility(View.GONE);

                viewableLayout.setVisibility(View.GONE);
                newCardInfoLinerLayout.setVisibility(View.GONE);

                cardNoEditText.setVisibility(View.GONE);
                expiryEditText.setVisibility(View.GONE);

                cvvEditTextLayout.setVisibility(View.GONE);
                cvvEditText.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);

            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);

                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);

                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);
                toggleLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Fields are only cleared when this screen is not reached back from the place-order
            // screen, so entered card data survives that return trip.
            if (!PlaceOrderActivity.isFromPlaceOrderScreen) {
                clearAddNewCardInputFieldsOLO();
            }
            setRestaurantField();
            addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
            addNewCardTextView.setVisibility(View.VISIBLE);
            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);


            // Same rule as the OD branch: visible quick pay hides manual entry. In this flow only
            // oneEditText is toggled, and secondEditText is set INVISIBLE so it keeps its space in
            // the layout.
            if (quickPayTextView.getVisibility() == View.VISIBLE) {
                cardScanLinerLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout.setVisibility(View.GONE);

                viewableLayout.setVisibility(View.GONE);
                newCardInfoLinerLayout.setVisibility(View.GONE);

                cardNoEditText.setVisibility(View.GONE);
                expiryEditText.setVisibility(View.GONE);

                cvvEditTextLayout.setVisibility(View.GONE);
                cvvEditText.setVisibility(View.GONE);
                oneEditText.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);

            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);

                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);

                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);
                oneEditText.setVisibility(View.VISIBLE);
                secondEditText.setVisibility(View.INVISIBLE);
                toggleLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
            }

        }


        // Without a network nothing is requested and only a toast is shown; the form set up above
        // stays as it is.
        if (Utils.isNetworkAvailable(this)) {

            //OD: Obtaining preFilledDetails using getAccountInfo api req
            if (isODEnabled) {
                // With no card number on the account there is nothing to prefill: quick pay and
                // the pager are hidden, the amount row gets the side-menu margins, and only the
                // manual entry form with its text watchers remains.
                if (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    quickPayTextView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) amountPayLinerLayout.getLayoutParams();
                    layoutParams.setMargins(slideMenuLeftRightSpace, slideMenuTopBottomSpace, slideMenuLeftRightSpace, slideMenuTopBottomSpace);
                    amountPayLinerLayout.setLayoutParams(layoutParams);
                    // The add-new-card label is made inert here because the entry form is already
                    // open.
                    addNewCardTextView.setOnClickListener(null);
                    cardScanLinerLayout.setVisibility(View.VISIBLE);
                    addNewCardViewLayout.setVisibility(View.GONE);
                    toggleLayout.setVisibility(View.GONE);
                    setTextWatcherForViews();

                } else {
                    // The animated dialog is used only when both the new design and the gif are
                    // available; otherwise the standard progress dialog is shown. Either one is
                    // shown before the request so the user sees loading until the response
                    // arrives.
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    }else {
                        createProgressDialog();
                    }
                    quickPayTextView.setVisibility(View.VISIBLE);
                    // Tags the pending request so the network callback can tell which response it
                    // is handling.
                    CURRENT_API_CALL = "get_od_account_info_tag";
                    String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                    apiService.makeRequestAuthorizationGrant(accessToken, preferencesManager.getStringValue("emailaddress"));
                }
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }else {
                    createProgressDialog();
                }
                // Basket flow: billing schemes are always requested for the current basket id when
                // a network is present.
                apiService.makeBillingSchemesRequest(getBasketId());
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
        // Runs even when offline, so the AVS error sheet appears after a return from the
        // place-order screen in the OD flow.
        if (PlaceOrderActivity.isFromPlaceOrderScreen && isODEnabled) {
            bottomSheetDialogAVSError();
        }
    }

    /**
     * AVS error view
     */
    public void bottomSheetDialogAVSError() {
        final BottomSheetBehavior<View>[] bottomSheetBehavior = new BottomSheetBehavior[]{null};
        LayoutInflater inflaterCVV = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View rootViewCVV = inflaterCVV.inflate(R.layout.activity_card_details_addtional_information, null, false);

        final BottomSheetDialog cvvBottomSheetDialog = new BottomSheetDialog(CardDetailsActivity.this);
        cvvBottomSheetDialog.setContentView(rootViewCVV);
        cvvBottomSheetDialog.setCancelable(false);

        // Only the size of this list is used. It counts the enabled fields, which picks the sheet
        // height below, so each enabled flag must add exactly one entry here.
        final ArrayList<String> finalCountBottomSheetHeight = new ArrayList<String>();

        if (cvvEnabled) {
            finalCountBottomSheetHeight.add("CVV");
        }
        if (addressEnabled) {
            finalCountBottomSheetHeight.add("Address");
        }
        if (cityEnabled) {
            finalCountBottomSheetHeight.add("City");
        }
        if (zipEnabled) {
            finalCountBottomSheetHeight.add("Zip");
        }
        if (stateEnabled) {
            finalCountBottomSheetHeight.add("State");
        }
        if (countryEnabled) {
            finalCountBottomSheetHeight.add("Country");
        }

        // Sizing runs on global layout because the design_bottom_sheet container and its behavior
        // only exist once the dialog content has been attached and laid out.
        rootViewCVV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = ScreenSize.getScreenSize(CardDetailsActivity.this).getHeight();
                int sheetHeight = 0;
                // Each enabled field adds 6% of the screen height on top of a 30% base. For
                // example, on a 2000 px screen, three fields give 0.42 * 2000 = 840 px. If no
                // field is enabled, sheetHeight stays 0.
                if (finalCountBottomSheetHeight.size() == 1) {
                    sheetHeight = (int) (screenHeight * 0.30);
                } else if (finalCountBottomSheetHeight.size() == 2) {
                    sheetHeight = (int) (screenHeight * 0.36);
                } else if (finalCountBottomSheetHeight.size() == 3) {
                    sheetHeight = (int) (screenHeight * 0.42);
                } else if (finalCountBottomSheetHeight.size() == 4) {
                    sheetHeight = (int) (screenHeight * 0.48);
                } else if (finalCountBottomSheetHeight.size() == 5) {
                    sheetHeight = (int) (screenHeight * 0.54);
                } else if (finalCountBottomSheetHeight.size() == 6) {
                    sheetHeight = (int) (screenHeight * 0.60);
                }

                FrameLayout bottomSheet = (FrameLayout) cvvBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                bottomSheet.getLayoutParams().height = sheetHeight;
                bottomSheet.setBackgroundColor(android.R.color.transparent);

                bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                // Peek height is set equal to the sheet height, so the collapsed state already
                // shows the whole sheet.
                bottomSheetBehavior[0].setPeekHeight(sheetHeight);
                bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Any drag is turned straight back into the expanded state. Combined with
                        // setCancelable(false), the sheet cannot be swiped away; it closes only
                        // through confirm or the close prompt.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // This value is computed but not read anywhere in this method.
        int githeight = displaymetrics.heightPixels / 3;

        LinearLayout cvv_Layout = rootViewCVV.findViewById(R.id.cvvLayout);
        EditText cvvEditTextBottomSheet = rootViewCVV.findViewById(R.id.cvvEditTextBottomSheet);
        EditText addressEditText = rootViewCVV.findViewById(R.id.addressEditText);
        EditText cityEditText = rootViewCVV.findViewById(R.id.cityEditText);
        EditText zipEditText = rootViewCVV.findViewById(R.id.zipEditText);
        EditText stateEditText = rootViewCVV.findViewById(R.id.stateEditText);
        EditText countryEditText = rootViewCVV.findViewById(R.id.countryEditText);
        TextView headerNameTextView = rootViewCVV.findViewById(R.id.headerName);
        TextView headerNameSecondTextView = rootViewCVV.findViewById(R.id.headerNameOne);
        Button confirmButton = rootViewCVV.findViewById(R.id.confirmButton);
        ImageView close = rootViewCVV.findViewById(R.id.closeView);


        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet, headerNameSecondTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameTextView);
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, confirmButton);

        // Only the digits returned by cardsOpenDining are shown after the fixed mask, so this line
        // assumes cardsOpenDining was set before the sheet opens.
        headerNameSecondTextView.setText("Ending with ****" + cardsOpenDining.getDigits());

        if (cvvEnabled) {
            cvv_Layout.setVisibility(View.VISIBLE);
            cvvEditTextBottomSheet.setVisibility(View.VISIBLE);
        }
        if (addressEnabled) {
            addressEditText.setVisibility(View.VISIBLE);
        }
        if (cityEnabled) {
            cityEditText.setVisibility(View.VISIBLE);
        }
        if (zipEnabled) {
            zipEditText.setVisibility(View.VISIBLE);
        }
        if (stateEnabled) {
            stateEditText.setVisibility(View.VISIBLE);
        }
        if (countryEnabled) {
            countryEditText.setVisibility(View.VISIBLE);
        }

        // The zip field is prefilled from the stored card; all the other fields start empty.
        if (zipEnabled) {
            zipEditText.setText(cardsOpenDining.getZip());
        }


        cvvEditTextBottomSheet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared as soon as any text is present. It is not set again here
                // when the field is emptied; validation reports problems through toasts instead.
                if (s.length() > 0) {
                    cvvEditTextBottomSheet.setError(null);
                }
            }
        });

        addressEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    addressEditText.setError(null);
                }
            }
        });
        cityEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    cityEditText.setError(null);
                }
            }
        });
        zipEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    zipEditText.setError(null);
                }
            }
        });
        stateEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    stateEditText.setError(null);
                }
            }
        });
        countryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    countryEditText.setError(null);
                }
            }
        });

        // Sizes are fractions of the static height and width. For example, with height 2000, the
        // spacings are 14 px and 29 px and the button is 150 px tall. If height or width is still
        // 0, every one of these is 0.
        int space_5_pixel = (int) (height * 0.0074);
        int space_10_pixel = (int) (height * 0.0149);
        int height7per = (int) (height * 0.0750);
        int closeWidth = (int) (width * 0.0700);
        int closeHeight = (int) (height * 0.0700);

        // imageView layout
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) close.getLayoutParams();
        imageLayout.width = closeWidth;
        imageLayout.height = closeHeight;
        close.setLayoutParams(imageLayout);

        // EditText spacing
        LinearLayout.LayoutParams coutnryLayout = (LinearLayout.LayoutParams) countryEditText.getLayoutParams();
        coutnryLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        countryEditText.setLayoutParams(coutnryLayout);
        countryEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams stateEditTextLayout = (LinearLayout.LayoutParams) stateEditText.getLayoutParams();
        stateEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        stateEditText.setLayoutParams(stateEditTextLayout);
        stateEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams zipditTextLayout = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        zipEditText.setLayoutParams(zipditTextLayout);
        zipEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams cityLayout = (LinearLayout.LayoutParams) cityEditText.getLayoutParams();
        cityLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        cityEditText.setLayoutParams(cityLayout);
        cityEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams addressEditTextLayout = (LinearLayout.LayoutParams) addressEditText.getLayoutParams();
        addressEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        addressEditText.setLayoutParams(addressEditTextLayout);
        addressEditText.setPadding(0, 0, 0, space_5_pixel);

        FrameLayout.LayoutParams cvvEditTextLayout = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
        cvvEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        cvvEditTextBottomSheet.setLayoutParams(cvvEditTextLayout);
        cvvEditTextBottomSheet.setPadding(0, 0, 0, space_5_pixel);

        //confirmButton
        RelativeLayout.LayoutParams confirmButtonLayoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        confirmButtonLayoutParams.height = height7per;
        confirmButton.setLayoutParams(confirmButtonLayoutParams);

        // The sheet is shown before the click listeners are attached. This is fine because
        // listeners attached on the UI thread take effect before any tap is handled.
        cvvBottomSheetDialog.show();


        final BottomSheetDialog finalCvvBottomSheetDialog = cvvBottomSheetDialog;


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before validation, so it is reset even when validation fails
                // and the sheet stays open.
                if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                    PlaceOrderActivity.isFromPlaceOrderScreen = false;
                }
                // Only the CVV path sends a request here: the CVV is wrapped as
                // payment_method.credit_card.verification_value and the card is re-cached by its
                // token. The billing-only path below opens the place-order screen directly
                // instead.
                if (cvvEnabled && isValidFields(cvvEditTextBottomSheet, addressEditText, cityEditText, zipEditText, stateEditText, countryEditText)) {
                    finalCvvBottomSheetDialog.dismiss();
                    // The GIF dialog is used only when both the new design and the GIF are
                    // available; otherwise the standard progress dialog is shown.
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject paymentMethodObject = new JSONObject();
                        JSONObject creditCardObject = new JSONObject();
                        creditCardObject.put("verification_value", cvvEditTextBottomSheet.getText().toString().trim());
                        paymentMethodObject.put("credit_card", creditCardObject);
                        jsonObject.put("payment_method", paymentMethodObject);

                        // Re-cache the card's CVV with Spreedly.
                        apiService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Billing values are collected only for enabled fields and stored under
                    // enableBillingParameters. A disabled field leaves its key out entirely rather
                    // than storing an empty string.
                    valueMap = new HashMap<String, String>();

                    if (addressEnabled) {
                        valueMap.put("billing_address", addressEditText.getText().toString().trim());
                    }
                    if (cityEnabled) {
                        valueMap.put("billing_city", cityEditText.getText().toString().trim());
                    }

                    if (zipEnabled) {
                        valueMap.put("billing_zip", zipEditText.getText().toString().trim());
                    }

                    if (stateEnabled) {
                        valueMap.put("billing_state", stateEditText.getText().toString().trim());
                    }
                    if (countryEnabled) {
                        valueMap.put("billing_country", countryEditText.getText().toString().trim());
                    }
                    saveHashMap("enableBillingParameters", valueMap);

                } else {

                    if (isValidFields(cvvEditTextBottomSheet, addressEditText, cityEditText, zipEditText, stateEditText, countryEditText)) {
                        finalCvvBottomSheetDialog.dismiss();
                        valueMap = new HashMap<String, String>();

                        if (addressEnabled) {
                            valueMap.put("billing_address", addressEditText.getText().toString().trim());
                        }
                        if (cityEnabled) {
                            valueMap.put("billing_city", cityEditText.getText().toString().trim());
                        }

                        if (zipEnabled) {
                            valueMap.put("billing_zip", zipEditText.getText().toString().trim());
                        }

                        if (stateEnabled) {
                            valueMap.put("billing_state", stateEditText.getText().toString().trim());
                        }
                        if (countryEnabled) {
                            valueMap.put("billing_country", countryEditText.getText().toString().trim());
                        }
                        saveHashMap("enableBillingParameters", valueMap);
                        showPlaceOrderScreenOD(true);
                        if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                            PlaceOrderActivity.isFromPlaceOrderScreen = false;
                        }
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing asks for confirmation first. YES dismisses both the prompt and the sheet
                // without saving anything; NO dismisses only the prompt and leaves the sheet open.
                CustomDialogModal.newInstance(CardDetailsActivity.this, getResources().getString(R.string.bottom_sheet_alert_heading),
                        getResources().getString(R.string.bottom_sheet_alert_Message), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {

                            public void onClick(int buttonId, Dialog dialog, String data) {
                                if (buttonId == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                                        PlaceOrderActivity.isFromPlaceOrderScreen = false;
                                    }
                                    dialog.dismiss();
                                    finalCvvBottomSheetDialog.dismiss();
                                } else if (buttonId == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Used for Text Validation.
     */
    public boolean isValidFields(EditText cvvEditTextBottomSheet, EditText addressEditText, EditText cityEditText, EditText zipEditText, EditText stateEditText, EditText countryEditText) {

        // Checks run in a fixed order and stop at the first failure, so only one toast is shown
        // per tap. Only enabled fields are checked. Values are trimmed, so whitespace-only input
        // counts as empty.
        if (cvvEnabled && TextUtils.isEmpty(cvvEditTextBottomSheet.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Cvv is Required field");
            return false;
        } else if (cvvEnabled && cvvEditTextBottomSheet.getText().length() < 3) {
            Utils.showToastMessage(CardDetailsActivity.this, getResources().getString(R.string.valid_cvv));
            return false;
        } else if (addressEnabled && TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Address is Required field");
            return false;
        } else if (cityEnabled && TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "City is Required field");
            return false;
        } else if (zipEnabled && TextUtils.isEmpty(zipEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Zip is Required field");
            return false;
        } else if (stateEnabled && TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "State is Required field");
            return false;
        } else if (countryEnabled && TextUtils.isEmpty(countryEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Country is Required field");
            return false;
        } else {
            return true;
        }
    }

    /**
     * This is static because it works on static views. An empty array only hides the card list and
     * leaves the pager untouched. The adapter is attached before padding and margins are set, and
     * the tabs are linked last so they pick up the adapter's pages.
     */
    public static void showODCardList(JSONArray cards) {
        if (cards.length() > 0) {
            updateCardListUiVisibility(true);
            viewPager.setAdapter(adapter);
            if (adapter != null) adapter.notifyDataSetChanged();
            // Clip-to-padding off, combined with side padding, lets neighbouring cards show at the
            // edges of the current page.
            viewPager.setClipToPadding(false);
            viewPager.setPadding(viewPagerLeftRightPadding, 0, viewPagerLeftRightPadding, 0);
            viewPager.setPageMargin(viewPagerMargin);
            tabLayout.setupWithViewPager(viewPager, true);
        } else {
            updateCardListUiVisibility(false);
        }
    }

    /**
     * function for binding the fonts to the textviews during run time
     */
    private void changeFontType() {
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardScanTextView, amountPayableTextView,
                addToQuickPayTextView, cardNoEditText, cvvEditText, expiryEditText, oneEditText, secondEditText, thirdEditText, fourEditText, addressEditText);
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, addNewCardTextView, addNewCardTextViewUpdateCardEnable,
                quickPayTextView, valueAmountPayableTextView);
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, continueButton);
    }

    /**
     * Card details entered or scanned for a new card
     */
    public static class CardInfo implements Serializable {
        /**
         * This is passed through Intents as Serializable, so every field type must stay
         * serializable.
         */
        String cardNumber;
        int expiryYear;
        int expiryMonth;
        String cvv;
        String zip;
        boolean isSaveOnFile;

        public CardInfo() {
        }

        public CardInfo(String cardNumber, int expiryYear, int expiryMonth, String cvv, String zip, boolean isSaveOnFile) {
            this.cardNumber = cardNumber;
            this.expiryYear = expiryYear;
            this.expiryMonth = expiryMonth;
            this.cvv = cvv;
            this.zip = zip;
            this.isSaveOnFile = isSaveOnFile;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public int getExpiryYear() {
            return expiryYear;
        }

        public int getExpiryMonth() {
            return expiryMonth;
        }

        public String getCvv() {
            return cvv;
        }

        public String getZip() {
            return zip;
        }

        public boolean isSaveOnFile() {
            return isSaveOnFile;
        }
    }

    /**
     * Setting the click listener and EditText Watcher
     */
    private void setOnClickListner() {
        // Every view must be inflated and every watcher created before this runs, or the listener
        // calls throw NullPointerException.
        cardScanLinerLayout.setOnClickListener(this);
        addNewCardViewLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        addNewCardTextView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        cardNoEditText.addTextChangedListener(cardNoTextWatcher);
        cvvEditText.addTextChangedListener(cvvTextWatcher);
        expiryEditText.addTextChangedListener(expiryDateWatcher);
        oneEditText.addTextChangedListener(oneTextWatcher);
        secondEditText.addTextChangedListener(secondTextWatcher);
        thirdEditText.addTextChangedListener(thirdTextWatcher);
        fourEditText.addTextChangedListener(fourTextWatcher);
        addressEditText.addTextChangedListener(addressTextWatcher);
        iv_eyeicon.setContentDescription("Hide CVV");
        iv_eyeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The istrv_eyeicon string mirrors the icon's tag and decides the toggle
                // direction. It must be set before the first click, or equals() throws on null.
                if (istrv_eyeicon.equals("eyeclosed")) {
                    iv_eyeicon.setImageResource(R.drawable.eye_open);
                    iv_eyeicon.setTag("eyeopened");
                    // Switching the transformation method resets the cursor, so the selection is
                    // moved back to the end after each toggle.
                    cvvEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    cvvEditText.setSelection(cvvEditText.length());
                    // The content description names the action the next tap performs, so it is the
                    // opposite of the new state.
                    iv_eyeicon.setContentDescription("Show CVV");
                } else {
                    iv_eyeicon.setImageResource(R.drawable.eye_close);
                    iv_eyeicon.setTag("eyeclosed");
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cvvEditText.setSelection(cvvEditText.length());
                    iv_eyeicon.setContentDescription("Hide CVV");
                }
            }
        });
    }

    /**
     * Method to populate the new card fields from the given card details
     *
     * @param cardinfo card details to show
     */
    private void updateCardUI(CardInfo cardinfo) {
        if (isODEnabled) {
            // Empty scanned values leave the field as it is. The cursor is still moved to the end
            // so later typing appends.
            if (!TextUtils.isEmpty(cardinfo.getCardNumber()))
                cardNoEditText.setText(cardinfo.getCardNumber());
            cardNoEditText.setSelection(cardNoEditText.getText().length());
            if (!TextUtils.isEmpty(cardinfo.getCvv()))
                cvvEditText.setText(cardinfo.getCvv());
            if (!TextUtils.isEmpty(cardinfo.getZip())) {
                // The ZIP goes into the first of the four fields whose hint matches the ZIP hint.
                // Which field that is depends on the hints set for the store's address form. If no
                // hint matches, the ZIP is dropped.
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    oneEditText.setText(cardinfo.getZip());
                else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    secondEditText.setText(cardinfo.getZip());
                else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    thirdEditText.setText(cardinfo.getZip());
                else if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    fourEditText.setText(cardinfo.getZip());
            }

            // The expiry date is applied only when both parts are positive, because zero marks a
            // value that was not scanned. Example: month 3 and year 2027 give "03/2027" and set
            // expMonth=3, expYear=2027.
            if (cardinfo.getExpiryMonth() > 0 && cardinfo.getExpiryYear() > 0) {
                expYear = cardinfo.getExpiryYear();
                expMonth = cardinfo.getExpiryMonth();
                expiryEditText.setText(String.format("%02d", cardinfo.getExpiryMonth()) + "/" + cardinfo.getExpiryYear());
            }

            showNewCardScreen(false);

        } else {
            if (!TextUtils.isEmpty(cardinfo.getCardNumber()))
                cardNoEditText.setText(cardinfo.getCardNumber());
            cardNoEditText.setSelection(cardNoEditText.getText().length());
            if (!TextUtils.isEmpty(cardinfo.getCvv()))
                cvvEditText.setText(cardinfo.getCvv());
            if (!TextUtils.isEmpty(cardinfo.getZip())) {
                // The OLO form checks only the first field for the ZIP hint.
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    oneEditText.setText(cardinfo.getZip());
            }

            if (cardinfo.getExpiryMonth() > 0 && cardinfo.getExpiryYear() > 0) {
                expYear = cardinfo.getExpiryYear();
                expMonth = cardinfo.getExpiryMonth();
                expiryEditText.setText(String.format("%02d", cardinfo.getExpiryMonth()) + "/" + cardinfo.getExpiryYear());
            }

            showNewCardScreenOLO(false);
        }

    }

    /**
     * Create ProgressDialog
     */
    public void createProgressDialog() {
        mProgressDialog = Utils.showProgressDialog(this,
                R.string.loading_title_label, R.string.loading_text_label);
        // The dialog cannot be dismissed by the user, so it stays up until a response or error
        // handler closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        // The field is cleared after dismissing so that a later call does nothing until a new
        // dialog is created.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Method to get the basket id
     *
     * @return the stored basket id
     */
    public String getBasketId() {
        // The result is null or empty when no basket has been stored. Callers must handle that
        // case.
        return preferencesManager.getStringValue("BasketID");
    }

    @Override
    public <T> void onResponse(T object, String methodName) {
        // Only one loading indicator is in use at a time: the gif dialog when both
        // newDesignEnabled and isgifavailable are set, otherwise the ProgressDialog. Every show
        // and dismiss in this class follows the same check, so the pairs stay matched.
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressDialog();
        }
        switch (methodName) {
            case "get_refresh_token_tag":
                try {
                    JSONObject refreshTokenObj = new JSONObject(object.toString());
                    AppUtil.sPxAPI.fillTokenInfo(refreshTokenObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader is shown again because the chained grant request starts straight
                // away, and its response dismisses the loader once more.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    createProgressDialog();
                }
                // The refresh-token response is stored by fillTokenInfo before getTokenInfo() is
                // read here. If parsing failed above, the previous token info is used.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                break;

            case "billings_schemes_tag":
                try {
                    JSONObject billingObject = new JSONObject(object.toString());
                    billingSchemesResponse(billingObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "update_delivery_address":
                try {
                    System.out.println("the response is " + object.toString());
                    spreedlyJSONObj = new JSONObject(object.toString());
                    // The delivery-address response is kept as spreedlyJSONObj because the
                    // add-card step after the grant reads the card fields from it.
                    callAddCard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    JSONObject authGrantObj = new JSONObject(object.toString());
                    preferencesManager.setStringValue("saveODAccessToken", authGrantObj.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // CURRENT_API_CALL records which request was waiting on the authorization grant,
                // so the grant response resumes that request: loading the account or adding the
                // card.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_od_account_info_tag")) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }
                    apiService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_card_tag")) {
                    try {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        // Every card field is read from transaction.payment_method in the
                        // tokenization response saved in spreedlyJSONObj. If any key is missing,
                        // the exception is caught and logged, and no add-card request is sent.
                        apiService.addCardOpenDining(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("zip"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // the auth grant response is also passed on to the billing schemes handling
                try {
                    JSONObject billingObject = new JSONObject(object.toString());
                    billingSchemesResponse(billingObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "get_od_account_info_tag":
                try {
                    JSONObject accountObj = new JSONObject(String.valueOf(object));
                    // getJSONArray throws when "cards" is absent rather than returning null, so a
                    // missing key goes to the catch and the list is not refreshed. An empty array
                    // clears cardArr and shows an empty list.
                    if (accountObj.getJSONArray("cards") != null && accountObj.getJSONArray("cards").length() > 0) {

                        cardArr = accountObj.getJSONArray("cards");
                        showODCardList(cardArr);

                    } else {
                        cardArr = new JSONArray();
                        showODCardList(cardArr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "add_card_tag":
                try {
                    showPlaceOrderScreenOD(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "re_cache_tag":
                showPlaceOrderScreenOD(true);
                // The flag is reset after the place-order screen starts. Otherwise a later call
                // would again send newCard in place of oldCard.
                if (PlaceOrderActivity.isFromPlaceOrderScreen)
                    PlaceOrderActivity.isFromPlaceOrderScreen = false;
                break;
        }
    }

    @Override
    public void onError(Object object, String methodName) {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressDialog();
        }
        switch (methodName) {
            // A first failed grant request leads to a guest-token request with the stored refresh
            // token. Its response comes back under "get_refresh_token_tag", which requests the
            // grant again. A grant that fails again after a refresh ends the chain with an error
            // message.
            case "get_auth_grant_tag":
                if (isGrantRefreshAttempted) {
                    isGrantRefreshAttempted = false;
                    Utils.showServiceErrorMessage(this, object);
                    break;
                }
                isGrantRefreshAttempted = true;
                if (newDesignEnabled&&isgifavailable) {
                    gifDialog.show();
                } else {
                    createProgressDialog();
                }
                apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                break;

            case "get_refresh_token_tag":
                isGrantRefreshAttempted = false;
                break;

            case "billings_schemes_tag":
                Utils.showServiceErrorMessage(this, object);
                if (isODEnabled) {
                    updateCardListUiVisibility(false);
                } else {
                    updateCardListUiVisibilityOLO(false);
                }
                break;

            case "add_card_tag":
                Utils.showServiceErrorMessage(this, object);
                break;
            case "update_delivery_address":
                Utils.showServiceErrorMessage(this, object);
                break;
            case "get_od_account_info_tag":
                Utils.showServiceErrorMessage(this, object);

                break;

            case "re_cache_tag":
                Log.e("RECACHE API", "1");
                Utils.showServiceErrorMessage(this, object);
                break;
        }
    }

    /**
     * Clearing all the input values
     */
    private static void clearAddNewCardInputFields() {
        cardNoEditText.setText(null);
        cvvEditText.setText(null);
        expiryEditText.setText(null);
        oneEditText.setText(null);
        secondEditText.setText(null);
        thirdEditText.setText(null);
        fourEditText.setText(null);
        addressEditText.setText(null);

        // The cached field strings are reset together with the views so that stale address values
        // are not reused.
        oneString = secondString = thirdString = fourString = null;
    }

    /**
     * Clearing all the input values for OLO
     */
    private static void clearAddNewCardInputFieldsOLO() {
        cardNoEditText.setText(null);
        cvvEditText.setText(null);
        expiryEditText.setText(null);
        oneEditText.setText(null);

        // OLO uses only the card, CVV, expiry and first address field, so only those are cleared.
        oneString = null;
    }

    /**
     * Based on the isNewCard flag and the sign-in state, opens the PhoneNumber screen,
     * the ContactInfo screen or the PlaceOrder screen
     *
     * @param isNewCard whether the card was just added
     */
    private void showPlaceOrderScreenOD(boolean isNewCard) {

        ODCards oldCard = null;
        if (isPayButtonEnabled) {
            // The card is built only when the pay button is enabled, so oldCard stays null
            // otherwise and is passed on only when isPayButtonEnabled is true.
            oldCard = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());
        }

        // Year and month are parsed with Integer.valueOf, so a null or non-numeric value in
        // cardsOpenDining throws NumberFormatException here, before any screen is opened.
        ODCards newCard = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());

        if (isODEnabled) {
            // The OD input fields are cleared before leaving, so returning to this screen shows an
            // empty form.
            clearAddNewCardInputFields();
            // A stored card number means a loyalty account is present. In that case the user goes
            // to the phone number screen, otherwise straight to place order.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                Intent intent1 = new Intent(this, PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                intent1.putExtra("is_quickpay_enable", isQuickPayEnabled);
                intent1.putExtra("First_name", firstnameEditText.getText().toString().trim());
                intent1.putExtra("Last_name", lastnameEditText.getText().toString().trim());
                intent1.putExtra("Phone_number", phonenumberEditText.getText().toString().trim());
                intent1.putExtra("IsCreditCard", true);
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                // With the pay button disabled the entered card is sent. With it enabled, the
                // existing card is sent unless the flow began on the place-order screen.
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("payableTotal", payableTotal);
                intent1.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                startActivity(intent1);
            } else {
                // The gift balance defaults to 0.00 when no balance string is stored. A
                // non-numeric string throws NumberFormatException.
                double gift_credit = 0.00;
                if (!TextUtils.isEmpty(Utils.getGiftBalance())) {
                    gift_credit = Double.parseDouble(Utils.getGiftBalance());
                }
                if (!isPayButtonEnabled) {
                    // Double.valueOf(payableTotal) throws if the total was never set or is not
                    // numeric.
                    PlaceOrderActivity.startFromCreditCardScreenOD(this, store, newCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        PlaceOrderActivity.startFromCreditCardScreenOD(this, store, newCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                    } else {
                        PlaceOrderActivity.startFromCreditCardScreenOD(this, store, oldCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                    }
                }
            }
        } else {
            // OLO routing works as follows. A signed-in user at a store that requires a phone
            // number goes to the phone screen. A guest goes to contact info. Every other signed-in
            // user also goes to the phone screen, with the suffix values added.
            if (isRestaurantRequiresPhonenumber && isSignedIn) {
                Intent intent1 = new Intent(this, PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                intent1.putExtra("IsCreditCard", true);
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("payableTotal", payableTotal);
                startActivity(intent1);
            } else if (!isSignedIn) {
                // The contact info screen receives no payable total or payment details, only the
                // store and card.
                Intent intent = new Intent(this, ContactInfoActivity.class);
                intent.putExtra("Store", store);
                intent.putExtra("IsNewCard", isNewCard);
                intent.putExtra("IsCreditCard", true);
                intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                if (!isPayButtonEnabled) {
                    intent.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent.putExtra("CardInfo", newCard);
                    } else {
                        intent.putExtra("CardInfo", oldCard);
                    }
                }
                startActivity(intent);
            } else
            {
                Intent intent1 = new Intent(getApplicationContext(), PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("IsCreditCard", true);
                if(multiplePaymentDetails!=null && multiplePaymentDetails!="") {
                    intent1.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                intent1.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(intent1);
            }
        }
    }

    // Handles the Spreedly tokenization result and adds the card for the Open Dining flow
    private void callAddCard() {
        try {
            String status;
            if (spreedlyJSONObj != null) {
                status = spreedlyJSONObj.optString("status");
                // The tokenization response carries its status as a string, so the comparison is
                // against "201" rather than a number; any other status, including an empty one,
                // shows the invalid-details toast.
                if (status.equals("201")) {
                    // When the restaurant lists no card types, nothing happens at all: no toast,
                    // no card stored and no navigation.
                    if (restaurant.getCardsType() != null && restaurant.getCardsType().size() > 0) {
                        boolean isValidCard = false;
                        for (int i = 0; i < restaurant.getCardsType().size(); i++) {
                            // Only the first accepted type that matches the tokenized card's type
                            // is used; the loop breaks after handling it, so later duplicates in
                            // the restaurant's list are ignored.
                            if (restaurant.getCardsType().get(i).equalsIgnoreCase(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"))) {
                                isValidCard = true;

                                // The month and year come back as strings and are parsed with
                                // Integer.valueOf; a non-numeric value throws and lands in the
                                // catch below, leaving cardsOpenDining from an earlier run
                                // untouched.
                                ODCardInfo = new ODCards(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"), spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"), Integer.valueOf(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month")), Integer.valueOf(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year")), valueMap.get("billing_zip"), spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"));

                                cardsOpenDining = new CardsOpenDining();
                                cardsOpenDining.setType(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"));
                                cardsOpenDining.setDigits(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"));
                                cardsOpenDining.setMonth(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month"));
                                cardsOpenDining.setYear(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year"));
                                cardsOpenDining.setZip(valueMap.get("billing_zip"));
                                cardsOpenDining.setToken(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"));
                                // The token is kept separately so the later add-card request can
                                // refer to the card just tokenized.
                                newCardToken = spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token");

                                if (saveActionSwitchCompat.isChecked()) {  // Save card to your account is ON
                                    isQuickPayEnabled = true;
                                    // The card is saved to the account only when a loyalty card
                                    // number is present; otherwise the flow goes straight to
                                    // placing the order even though saving was requested.
                                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        if(newDesignEnabled &&isgifavailable){
                                            gifDialog.show();
                                        }else {
                                            createProgressDialog();
                                        }
                                        // CURRENT_API_CALL must be set before the request is made
                                        // so the network callback can tell which call its response
                                        // belongs to.
                                        CURRENT_API_CALL = "add_card_tag";
                                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                    } else {
                                        showPlaceOrderScreenOD(true);
                                    }
                                } else {
                                    isQuickPayEnabled = false;
                                    showPlaceOrderScreenOD(true);
                                }
                                break;
                            }
                        }
                        if (!isValidCard) {
                            Utils.showToastMessage(this, getResources().getString(R.string.card_type_not_match));
                        }
                    }
                } else {
                    Utils.showToastMessage(this, getResources().getString(R.string.invalid_card_details_error_message));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A guest cannot save a card, so for signed-out users the save flag is always false whatever
     * the switch shows.
     */
    private CardInfo getCardInfoObject(){
        if(isSignedIn) {
            return new CardInfo(getCardNo(), expYear, expMonth, getCvvNumber(), valueMap.get("billing_zip"), saveActionSwitchCompat.isChecked());
        }else{
            return new CardInfo(getCardNo(), expYear, expMonth, getCvvNumber(), valueMap.get("billing_zip"), false);
        }
    }

    /**
     * Null arguments are replaced with fixed defaults so the analytics call never receives null.
     */
    public void setEventTracking(String action, String label) {
        action = (action == null) ? "clicked" : action;
        label = (label == null) ? "label" : label;
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardScanLinerLayout) {
            onAutotest(v);
        } else if (id == R.id.addNewCardViewLayout) {
            if (isODEnabled) {
                // Entering the add-card form resets the pay-button mode and the address state, and
                // rebuilds visibleString and valueMap from scratch, so values typed into an
                // earlier form are dropped.
                clearAddNewCardInputFields();
                isPayButtonEnabled = false;
                isAddressEditVisible = false;

                addNewCardViewLayout.setVisibility(View.GONE);
                addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
                addNewCardTextView.setVisibility(View.VISIBLE);

                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);
                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);
                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);


                visibleString = new ArrayList<>();
                valueMap = new HashMap<>();


                if(addressEnabled){
                    addressEditText.setVisibility(View.VISIBLE);
                }else{
                    addressEditText.setVisibility(View.GONE);
                }

                // The order of these checks fixes which hint goes in which box: city, then zip,
                // then state, then country. With zip and state enabled, zip goes in the first box
                // and state in the second.
                if(cityEnabled){
                    visibleString.add(context.getResources().getString(R.string.city_hint_text));
                }

                if(zipEnabled){
                    visibleString.add(context.getResources().getString(R.string.zip_hint_text));
                }

                if(stateEnabled){
                    visibleString.add(context.getResources().getString(R.string.state_hint_text));
                }

                if(countryEnabled){
                    visibleString.add(context.getResources().getString(R.string.country_hint_text));
                }

                // Only the last visible box gets IME_ACTION_DONE so the keyboard moves through the
                // fields in order and finishes on the final one. When none of the four is enabled,
                // all boxes keep their previous visibility.
                if(visibleString.size()==1){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));

                    // INVISIBLE rather than GONE keeps the row's layout width, so a single field
                    // does not stretch across the row.
                    secondEditText.setVisibility(View.INVISIBLE);
                    oneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    oneEditTextValues();

                }else if( visibleString.size()==2){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    secondEditTextValues();

                }else if(visibleString.size()==3){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();

                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    fourEditText.setVisibility(View.INVISIBLE);

                    thirdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    thirdEditTextValues();

                }else if(visibleString.size()==4){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();

                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    thirdEditTextValues();

                    fourEditText.setVisibility(View.VISIBLE);
                    fourEditText.setHint(visibleString.get(3));
                    fourEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    fourEditTextValues();
                }

                if (isSignedIn)
                    toggleLayout.setVisibility(View.VISIBLE);
                else
                    toggleLayout.setVisibility(View.GONE);

                continueButton.setVisibility(View.VISIBLE);

                // Watchers and the empty-field check are attached only for a new card; the
                // update-card screen is set up elsewhere.
                if(!addNewCardTextView.getText().toString().equals(getResources().getString(R.string.update_card_text))){
                    checkFieldsForEmptyValues(contentView);
                    setTextWatcherForViews();
                }

            }
        } else if (id == R.id.addNewCardTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_new_card_action), addNewCardTextView.getText().toString());
            if (isODEnabled) {
                if(addNewCardTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.update_card_text))){
                    // Whether the continue button is already showing is passed on, so the screen
                    // can be opened or closed by the same tap.
                    if(!continueButton.isShown()){
                        showUpdateCardScreen(false);
                    }else{
                        showUpdateCardScreen(true);
                    }
                }else {
                    if (!continueButton.isShown()) {
                        showNewCardScreen(false);
                    } else {
                        showNewCardScreen(true);
                    }
                }
            } else {
                if (!continueButton.isShown()) {
                    showNewCardScreenOLO(false);
                } else {
                    showNewCardScreenOLO(true);
                }
            }
        } else if (id == R.id.continueButton) {
            setEventTracking(addNewCardTextView.getText().toString() + " click", continueButton.getText().toString());
            if (isODEnabled) {
                // For Open Dining, an order with no ETA, or one that is not scheduled for later,
                // is always treated as an invalid time. Only a "later" order is checked against
                // the restaurant's lead time, using the order date plus the ETA converted to
                // 24-hour form.
                if (!TextUtils.isEmpty(basket.getEta())) {
                    String ETA = basket.getOrderDate() + " " + AppUtil.twelvetotwentyfourformat(basket.getEta());
                    if(basket.getOrderingFor().equalsIgnoreCase("later")) {
                        isUserInvalidTime = AppUtil.checkUserSelectInvalidTime(ETA, basket.getAsap_lead_time());
                    }else {
                        isUserInvalidTime = true;
                    }
                }else {
                    isUserInvalidTime = true;
                }

                // In pay-button mode the card is already tokenized, so only the CVV is sent again
                // through the recache call, and only when CVV entry is enabled.
                if (isPayButtonEnabled) {
                    getTypingValuesPayButton();
                    if (isValidAllFieldsPayButtonEnabled()) {
                        Log.e("Details", valueMap.toString());
                        // The billing values are stored as JSON in preferences before any network
                        // call, so they are kept even if the request fails.
                        saveHashMap("enableBillingParameters", valueMap);
                        try {
                            // isODEnabled is always true at this point because of the outer check,
                            // so the else branch never runs.
                            if (isODEnabled) {
                                if(cvvEnabled) {
                                    if(newDesignEnabled &&isgifavailable){
                                        gifDialog.show();
                                    }else {
                                        createProgressDialog();
                                    }
                                    Log.e("UPDATE CARD", "3");
                                    JSONObject paramsJSONObj = new JSONObject();
                                    JSONObject paymentObj = new JSONObject();
                                    JSONObject creditCardObj = new JSONObject();
                                    creditCardObj.put("verification_value", cvvEditText.getText().toString().trim());
                                    paymentObj.put("credit_card", creditCardObj);
                                    paramsJSONObj.put("payment_method", paymentObj);
                                    // The recache call uses the token of the card currently held
                                    // in cardsOpenDining, so that field must already be set.
                                    apiService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), paramsJSONObj);
                                }else {
                                    showPlaceOrderScreen(true);
                                }
                            } else {
                                showPlaceOrderScreen(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // New-card mode: Open Dining tokenizes through Spreedly first, while other
                    // ordering goes straight to the order screen with the raw card details.
                    getTypingValues();
                    if (isValidAllFields()) {
                        Log.e("Detatils", valueMap.toString());
                        saveHashMap("enableBillingParameters", valueMap);
                        try {
                            if (isODEnabled) {
                                callSpreedlyAPI();
                            } else {
                                showPlaceOrderScreen(true, getCardInfoObject());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                getTypingValuesOLO();
                if (isValidAllFieldsOLO()) {
                    Log.e("Detatils", valueMap.toString());
                    saveHashMap("enableBillingParameters", valueMap);
                    try {
                        showPlaceOrderScreen(true, getCardInfoObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }


    /**
     * Shows the lead-time alert; its only button just closes the dialog.
     */
    private void showUserInvalidTimeAlert(){
        CustomDialogModal.newInstance(this, getResources().getString(R.string.open_dining_lead_time_validation_message), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int btnClickId, Dialog dialog, String errorMessage) {
                if (btnClickId == com.jalvivio.client.android.app.R.id.okButton) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Stores any object as a Gson JSON string under the given preference key, replacing any
     * earlier value.
     */
    public void saveHashMap(String key, Object obj) {
        String jsonFlavors = new Gson().toJson(obj);
        preferencesManager.setStringValue(key, jsonFlavors);
    }


    private void callSpreedlyAPI() {

        // No loading dialog is shown and no request is made when offline; only a short toast
        // appears.
        if (Utils.isNetworkAvailable(this)) {
            if(newDesignEnabled && isgifavailable){
                gifDialog.show();
            }else {
                createProgressDialog();
            }
            // Billing fields left out of valueMap are sent as empty strings rather than null.
            String  city ="",zip = "",state="",country="",address="";
            if(valueMap!=null){
              address = valueMap.containsKey("billing_address")?valueMap.get("billing_address"):"";
               city = valueMap.containsKey("billing_city")?valueMap.get("billing_city"):"";
               zip = valueMap.containsKey("billing_zip")?valueMap.get("billing_zip"):"";
               state = valueMap.containsKey("billing_state")?valueMap.get("billing_state"):"";
               country = valueMap.containsKey("billing_country")?valueMap.get("billing_country"):"";

            }


            // The expiry text is expected as month/year; input without a slash throws
            // ArrayIndexOutOfBoundsException when separated[1] is read.
            String[] separated = expiryEditText.getText().toString().split("/");

            Log.e("Phone_number :", phonenumberEditText.getText().toString());
            Log.e("Email:", preferencesManager.getStringValue("emailaddress"));
            apiService.callSpreedlyAPI("credit_card", cardNoEditText.getText().toString(), cvvEditText.getText().toString(), separated[0], separated[1], firstnameEditText.getText().toString(), lastnameEditText.getText().toString(), preferencesManager.getStringValue("emailaddress"), phonenumberEditText.getText().toString(),
                    address,
                    city,
                    zip, state,
                    country );
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the card-scanning screen, asking for expiry, CVV and postal code but not the
     * cardholder's name.
     */
    public void onAutotest(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, true);
        // Auto-accept is turned off so the user confirms the scanned values before they are
        // returned.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false); // default: false
        scanIntent.putExtra("debug_autoAcceptResult", false);

        // Request code 200 is checked in onActivityResult
        startActivityForResult(scanIntent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 200, the scan started in onAutotest, are handled; a
        // cancelled scan with no result extra changes no fields.
        if (requestCode == 200) {
            String resultStr = "";

            // The flag is set even when the scan returned nothing, so other code can tell that the
            // screen is resuming from the scanner.
            isOnActivityResult = true;
            if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                resultStr = resultStr + "Card Number: " + trimSpace(scanResult.getFormattedCardNumber()) + "\n";
                Log.d("Jalvivio", "Card number scanned");

                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" +
                            scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    String postalCode = "Postal Code: " + scanResult.postalCode + "\n";
                    resultStr += postalCode;
                }

                // A scanned card is never marked to be saved; the save choice is taken from the
                // switch later.
                updateCardUI(new CardInfo(trimSpace(scanResult.getFormattedCardNumber()), scanResult.expiryYear, scanResult.expiryMonth, scanResult.cvv, scanResult.postalCode, false));

            }
        }
    }

    /**
     * Removes only plain space characters, so a formatted number such as "4111 1111 1111 1111"
     * becomes "4111111111111111". Tabs and other whitespace are kept. A null argument throws.
     */
    private String trimSpace(String originalString) {
        String finalString = "";
        for (int i = 0; i < originalString.length(); i++) {
            char c = originalString.charAt(i);
            if (c != ' ') {
                finalString += c;
            }
        }
        return finalString;
    }

    /**
     * Builds a one-element billing array for a newly entered card and routes to the next screen.
     * The route depends on the signed-in state and the phone-number requirement.
     */
    private void showPlaceOrderScreen(boolean isNewCard, CardInfo cardInfo) throws JSONException {

        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();

        objPlaceOrder.put("billingmethod", "creditcard");
        objPlaceOrder.put("billingschemeid", billingId);
        objPlaceOrder.put("cardnumber", cardInfo.getCardNumber());
        objPlaceOrder.put("cvv", cardInfo.getCvv());
        objPlaceOrder.put("zip", cardInfo.getZip());
        objPlaceOrder.put("expiryyear", cardInfo.getExpiryYear());
        objPlaceOrder.put("expirymonth", cardInfo.getExpiryMonth());
        objPlaceOrder.put("saveonfile", cardInfo.isSaveOnFile());
        // With a split payment only the remaining balance is charged to this card; otherwise the
        // full payable total is charged. Either string must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        if (multiplePaymentDetails != null) {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balanceAmount)));
        } else {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableTotal)));
        }
        billingArrayObj.put(objPlaceOrder);
        // Signed-in users at a store that needs a phone number go to the phone screen first,
        // unless they came from the place-order screen. Guests always go to the contact-info
        // screen. Everyone else goes straight to place order.
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("NewCreditCardDetails", billingArrayObj.toString());
            if (multiplePaymentDetails != null) {
                intent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(CardDetailsActivity.this, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("NewCreditCardDetails", billingArrayObj.toString());
            if (multiplePaymentDetails != null) {
                intent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {

            PlaceOrderActivity.startFromCreditCardScreen(this, store,
                    cardInfo, isNewCard, giftCardSuffixValue, creditCardSuffixValue, billingArrayObj.toString(), multiplePaymentDetails, null, null);
        }

    }

    /**
     * Builds a billing entry for a saved account and routes it the same way as a new card. The
     * PlaceOrderActivity AVS statics are reset first, so a retry starts with no earlier AVS state.
     */
    private void showPlaceOrderScreenFromAvsOLO(boolean isNewCard, JSONArray old_account, Accounts accounts) throws JSONException {
        PlaceOrderActivity.OldCreditCardDetailsAVS = "";
        PlaceOrderActivity.isAVSErrorChecking = false;
        PlaceOrderActivity.isFromPlaceOrderScreen = false;
        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();
        // The split-payment details, the total and the balance are read from shared helpers, not
        // from this activity's fields. This path therefore works even when the activity's own
        // payment fields were never set.
        String multipleDetails = preferencesManager.getStringValue("multiplePaymentDetails");
        String total = Utils.getPayableValue();
        String balance_total = Utils.getBalancePayable();

        objPlaceOrder.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
        objPlaceOrder.put("billingschemeid", billingId);
        objPlaceOrder.put("billingaccountid", accounts.getAccountId());
        // A balance from a split payment takes priority over the full total when one is present.
        if (balance_total != null && balance_total != "") {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balance_total)));
        } else {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(total)));
        }

        // The expiration is expected as "year-month", with the year first. For example, "2027-08"
        // gives expiryyear "2027" and expirymonth "08". A value with no hyphen makes
        // accountArray[1] throw ArrayIndexOutOfBoundsException. An empty expiration leaves both
        // keys out and keeps the previous creditCardSuffixValue.
        if (!TextUtils.isEmpty(accounts.getExpiration())) {
            String accountArray[] = accounts.getExpiration().split("-");
            // The card suffix is stored in a static, so later screens and later calls in this
            // activity see the last saved account's suffix.
            creditCardSuffixValue = accounts.getCardSuffix();
            objPlaceOrder.put("expiryyear", accountArray[0]);
            objPlaceOrder.put("expirymonth", accountArray[1]);
        }

        if (!PlaceOrderActivity.OldCreditCardDetailsAVS.equals("")) {
            JSONObject avsData = old_account.getJSONObject(0);
            objPlaceOrder.put("expiryyear", avsData.getString("expiryyear"));
            objPlaceOrder.put("expirymonth", avsData.getString("expirymonth"));
            objPlaceOrder.put("zip", avsData.getString("zip"));
            objPlaceOrder.put("cvv", avsData.getString("cvv"));

        }
        billingArrayObj.put(objPlaceOrder);
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            // This branch uses the static context rather than this activity to build the intent.
            // The last branch starts place order through MayWeSuggestActivity's context.
            Intent intent = new Intent(context, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", accounts);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", accounts);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {

            PlaceOrderActivity.startFromCreditCardScreen(MayWeSuggestActivity.getContext(), store, null,
                    isNewCard, giftCardSuffixValue, creditCardSuffixValue, null, multipleDetails, accounts, billingArrayObj.toString());
        }

    }

    /**
     * Builds a billing entry from the static cardsOpenDining card and routes it. The card must
     * have been set before this is called, or every getter here throws NullPointerException.
     */
    private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {

        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();
        JSONObject card_details_object = new JSONObject();

        // The card's type, digits, expiry, zip and token are copied into a JSON object. It travels
        // as a string under "Account" on the phone and contact routes.
        card_details_object.put("type", cardsOpenDining.getType());
        card_details_object.put("digits", cardsOpenDining.getDigits());
        card_details_object.put("year", cardsOpenDining.getYear());
        card_details_object.put("month", cardsOpenDining.getMonth());
        card_details_object.put("zip", cardsOpenDining.getZip());
        card_details_object.put("token", cardsOpenDining.getToken());

        String multipleDetails = preferencesManager.getStringValue("multiplePaymentDetails");
        String total = Utils.getPayableValue();
        String balance_total = Utils.getBalancePayable();

        // Only IllegalStateException is caught here. A JSONException or NumberFormatException
        // still propagates to the caller. If the catch is taken, billingArrayObj stays empty but
        // the screen change still happens.
        try {
            objPlaceOrder.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
            objPlaceOrder.put("billingschemeid", billingId);
            if (balance_total != null && balance_total != "") {
                objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balance_total)));
            } else {
                objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(total)));
            }

            if (!PlaceOrderActivity.OldCreditCardDetailsAVS.equals("")) {

                objPlaceOrder.put("expiryyear", card_details_object.getString("year"));
                objPlaceOrder.put("expirymonth", card_details_object.getString("month"));
            } else {
                objPlaceOrder.put("expiryyear", card_details_object.getString("year"));
                objPlaceOrder.put("expirymonth", card_details_object.getString("month"));
            }

            billingArrayObj.put(objPlaceOrder);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Year and month must be numeric strings, or Integer.valueOf throws NumberFormatException
        // before any screen is started.
        ODCards cardInfo = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", card_details_object.toString());
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(CardDetailsActivity.this, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", card_details_object.toString());
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", false);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            intent.putExtra("payableTotal", total);
            startActivity(intent);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. Name, phone, card, CVV, expiry and, when addressEnabled is set, address are checked
     * first. Then come the dynamic address fields or the expiry date.
     */
    private boolean isValidAllFields() {
        if (TextUtils.isEmpty(getFirstName())) {
            Utils.showToastMessage(this, "First Name is Required field");
            return false;
        } else if (TextUtils.isEmpty(getLastName())) {
            Utils.showToastMessage(this, "Last Name is Required field");

            return false;
        } else if (TextUtils.isEmpty(getPhoneNumber())) {
            Utils.showToastMessage(this, "Phone Number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getCardNo())) {
            Utils.showToastMessage(this, "Card number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getCvvNumber())) {
            Utils.showToastMessage(this, "Cvv number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getExpiryDate())) {
            Utils.showToastMessage(this, "Expiry date is Required field");
            return false;
        } else if (addressEnabled && TextUtils.isEmpty(getAddressValue())) {
            Utils.showToastMessage(this, "Address is Required field");
            return false;
        }
        // When address fields are visible, only those are checked and the expiry check is skipped.
        if (visibleString.size() == 1) {
            // A null string counts as filled in; only an empty, non-null value fails. The toast
            // text is chosen by matching the field's hint, case-insensitively, against the string
            // resources. If no hint matches, the method still returns false but shows no message.
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 2) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 3) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (thirdString != null && thirdString.isEmpty()) {
                if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 4) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (thirdString != null && thirdString.isEmpty()) {
                if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (fourString != null && fourString.isEmpty()) {
                if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }

                return false;
            }
            return true;
        } else {
            // This expiry check runs only when visibleString has no entries or more than four. Any
            // of the sizes one to four returns earlier.
            Calendar c = Calendar.getInstance();
            int currentMonth = c.get(Calendar.MONTH);
            int currentYear = c.get(Calendar.YEAR);
            Log.d("Jalvivio", " Current month: " + currentMonth + " ,Current year: " + currentYear);
            // Calendar.MONTH is zero-based (January is 0), while Calendar.YEAR is the full year.
            // For example, in March 2025 currentMonth is 2 and currentYear is 2025, so a card with
            // expYear 2025 is rejected when expMonth is 0, 1 or 2. Only a card expiring in the
            // current year is checked; other years pass here.
            if (expYear == currentYear && expMonth <= currentMonth) {
                Utils.showToastMessage(this, "Invalid expiry date");
                return false;
            }
            return true;
        }
    }




    /**
     * Enables the continue button only when every visible required field has text, and disables it
     * otherwise. The static EditText, layout and button fields must all be assigned before this
     * runs, or the getId calls throw.
     */
    private static boolean checkFieldsForEmptyValues(View view) {


        int[] resource = {firstnameEditText.getId(), lastnameEditText.getId(), phonenumberEditText.getId(), cardNoEditText.getId(),
                expiryEditText.getId(), cvvEditText.getId(), addressEditText.getId(), oneEditText.getId(), secondEditText.getId(), thirdEditText.getId(),
                fourEditText.getId()};
        // names are paired with resource ids by index in requiredFieldValidation, so each name
        // should sit at the same position as its id in the array above.
        String[] stringnames = {"firstNameEditText","lastnameEditText","phonenumberEditText","cardNoEditText","cvvEditText","address","expiryEditText",
                "oneEditText","secondEditText","thirdEditText","fourEditText"};
        String string =  requiredFieldValidation(resource,stringnames, view);
        if(string.equals("")) {
            enableButton();
            return true;
        }
        else {
            disableButton();
            return false;
        }
    }

    // Counts the filled-in EditTexts among the comma-separated view id names.
    private int identifyFieldsThemeOne(String fieldIdentifier) {
        int i = 0;
        if (!TextUtils.isEmpty(fieldIdentifier) && fieldIdentifier.trim().length() > 0) {
            String[] fields = fieldIdentifier.split(",");
            for (String sID : fields) {
                int nID = getResources().getIdentifier(sID.trim(), "id", getPackageName());
                if (nID != 0) {
                    View view = findViewById(nID);
                    if (view != null && view instanceof EditText) {
                        if (!TextUtils.isEmpty(((EditText) view).getText().toString().trim())) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }


    /**
     * Builds the accessibility label for each field's layout: filled fields announce the hint and
     * value with a hint to change it, and empty fields prompt the user to enter the hint. Every
     * EditText here must have a non-null hint, or getHint().toString() throws.
     */
    private static void setHintBeforeLableForFeilds() {


        if (!firstnameEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(firstnameLayout, "Your entered" + firstnameEditText.getHint().toString().trim() + "is" + firstnameEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(firstnameLayout, "Double tap to enter" + firstnameEditText.getHint().toString().trim() , " ", false);
        }
        if (!lastnameEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(lastnameLayout, "Your entered" + lastnameEditText.getHint().toString().trim() + "is" + lastnameEditText.getText().toString().trim(), "  Double tap to change", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(lastnameLayout, "Double tap to enter" + lastnameEditText.getHint().toString().trim(), " ", false);
        }
        if (!phonenumberEditText.getText().toString().equals("")) {
            // Replacing "" with " " puts a space around every character, so "5551234" becomes "5 5
            // 5 1 2 3 4" after trim, and the screen reader reads the digits one at a time instead
            // of as one large number.
            AppUtil.setADALabelWithRoleAndHeading(phonenumberLayout, "Your entered" + phonenumberEditText.getHint().toString().trim() + "is" + phonenumberEditText.getText().toString().replace("", " ").trim(), "  Double tap to change", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(phonenumberLayout, "Double tap to enter" + phonenumberEditText.getHint().toString().trim(), " ", false);
        }
        if (!cardNoEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(cardNoLayout, "Your entered" + cardNoEditText.getHint().toString().trim() + "is" + cardNoEditText.getText().toString().replace("", " ").trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cardNoLayout, "Double tap to enter" + cardNoEditText.getHint().toString().trim(), " ", false);
        }
        if (!cvvEditText.getText().toString().equals("")) {
            // For the CVV, only the character count is announced (for example "3 Characters"),
            // never the digits themselves.
            AppUtil.setADALabelWithRoleAndHeading(cvvEditTextLayout, "Your entered" + cvvEditText.getHint().toString().trim() + "is" + Integer.toString(cvvEditText.getText().length()) + " Characters", "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cvvEditTextLayout, "Double tap to enter" + cvvEditText.getHint().toString().trim(), " ", false);
        }
        if (!expiryEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(expiryLayout, "Your entered" + expiryEditText.getHint().toString().trim() + "is" + expiryEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(expiryLayout, "Double tap to enter" + expiryEditText.getHint().toString().trim(), " ", false);
        }
        if (!addressEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(addressLayout, "Your entered" + addressEditText.getHint().toString().trim() + "is" + addressEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(addressLayout, "Double tap to enter" + addressEditText.getHint().toString().trim(), " ", false);
        }
        if (!oneEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(oneEditTextLayout, "Your entered" + oneEditText.getHint().toString().trim() + "is" + oneEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(oneEditTextLayout, "Double tap to enter" + oneEditText.getHint().toString().trim(), " ", false);
        }

        if (!secondEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(secondEditTextLayout, "Your entered" + secondEditText.getHint().toString().trim() + "is" + secondEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(secondEditTextLayout, "Double tap to enter" + secondEditText.getHint().toString().trim(), " ", false);
        }

        if (!thirdEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(thirdEditTextLayout, "Your entered" + thirdEditText.getHint().toString().trim() + "is" + thirdEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(thirdEditTextLayout, "Double tap to enter" + thirdEditText.getHint().toString().trim(), " ", false);
        }

        if (!fourEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(fourEditTextLayout, "Your entered" + fourEditText.getHint().toString().trim() + "is" + fourEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(fourEditTextLayout, "Double tap to enter" + fourEditText.getHint().toString().trim(), " ", false);
        }
    }

    /**
     * Disabling also switches to the low-contrast background, so the look of the button always
     * matches its enabled state.
     */
    private static void disableButton() {
        continueButton.setEnabled(false);
        continueButton.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.button_low_contrast_color_bg);
    }

    private static void enableButton() {
        continueButton.setEnabled(true);
        continueButton.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.button_primary_color_bg_design1);
    }



    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one toast
     * at a time: card number, CVV, expiry, zip, then expiry against today's date.
     */
    private boolean isValidAllFieldsOLO() {
        if (TextUtils.isEmpty(getCardNo())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Card number is Required field");
            return false;
        }
        if (TextUtils.isEmpty(getCvvNumber())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Cvv number is Required field");
            return false;
        }
        if (TextUtils.isEmpty(getExpiryDate())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Expiry date is Required field");
            return false;
        }
        // The zip value is read from oneEditText, so this check depends on that field holding the
        // zip code in this flow.
        if (TextUtils.isEmpty(getZipValue())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Zip/Postal Code is Required field");
            return false;
        }
        // The current month and year come from the device's default time zone and locale.
        Calendar mycal = Calendar.getInstance();
        int month = mycal.get(Calendar.MONTH);
        int year = mycal.get(Calendar.YEAR);
        Log.d("Jalvivio", " Current month: " + month + " ,Current year: " + year);

        // Calendar.MONTH is zero-based (January is 0), so expMonth must use the same base for this
        // check to hold. Only a card in the current year is checked here; an expYear earlier than
        // the current year is not rejected by this condition.
        if (expYear == year && expMonth <= month) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Invalid expiry date");

            return false;
        }

        return true;
    }

    /**
     * Returns the names of every visible EditText whose trimmed text is empty, joined by newlines;
     * an empty result means every visible required field is filled. Hidden fields and views that
     * are not EditTexts are never reported, and names must be at least as long as res.
     */
    public static String requiredFieldValidation(int[] res, String[] names, View mainView){
        StringBuilder strRes = new StringBuilder();
        for(int i = 0; i < res.length; i++){
            View view  = mainView.findViewById(res[i]);
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                if (editText.getText().toString().trim().equals("") && editText.isShown()){
                    // The first name is added bare and each later one after a newline, so the
                    // result never starts or ends with a separator.
                    if(strRes.toString().equals("")) {
                        strRes.append(names[i]);
                    }
                    else{
                        strRes.append("\n");
                        strRes.append(names[i]);
                    }
                }
            }
        }
        return strRes.toString();
    }

    /**
     * CVV and address are required only while their EditTexts are visible; hidden fields are never
     * checked.
     */
    private boolean isValidAllFieldsPayButtonEnabled() {

        if(cvvEditText.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(getCvvNumber())) {
                Utils.showToastMessage(CardDetailsActivity.this,
                        "Cvv number is Required field");
                return false;
            }
        }
        if(addressEditText.getVisibility() == View.VISIBLE) {
            // getAddressValuePayButton also writes the address into valueMap, so this check stores
            // the value as it validates it.
            if (TextUtils.isEmpty(getAddressValuePayButton())) {
                Utils.showToastMessage(CardDetailsActivity.this,
                        "Address is Required field");
                return false;
            }
        }



        // The branch taken depends on how many entries
        // ODScreenSlidePageFragment.missingAccurateFields holds; size N means only the first N
        // extra fields (oneString through fourString) are checked, in that order. Any size other
        // than 1 to 4 skips these checks and returns true.
        if(ODScreenSlidePageFragment.missingAccurateFields.size()==1){
            // Only an empty, non-null string counts as missing; a null oneString is treated as
            // filled and the method returns true.
            if(oneString != null && oneString.isEmpty()){

                // The toast text is chosen by matching the field's hint against the city, zip,
                // state and country hint strings, ignoring case. A hint matching none of them
                // still returns false, but with no toast.
                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else{
                return true;
            }


        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==2){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==3){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(thirdString != null && thirdString.isEmpty()){
                if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==4){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(thirdString != null && thirdString.isEmpty()){
                if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(fourString != null && fourString.isEmpty()){
                if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }

        return true;
    }

    /**
     * The getters below all return trimmed text, so a field with only spaces reads as empty.
     */
    private String getCardNo() {
        return cardNoEditText.getText().toString().trim();
    }

    private String getFirstName() {
        return firstnameEditText.getText().toString().trim();
    }

    private String getLastName() {
        return lastnameEditText.getText().toString().trim();
    }

    private String getPhoneNumber() {
        return phonenumberEditText.getText().toString().trim();
    }

    /**
     * Reads oneEditText, the same field used for the first extra field in
     * isValidAllFieldsPayButtonEnabled.
     */
    private String getZipValue() {
        return oneEditText.getText().toString().trim();
    }

    private String getCvvNumber() {
        return cvvEditText.getText().toString().trim();
    }

    private String getExpiryDate() {
        return expiryEditText.getText().toString().trim();

    }

    /**
     * Stores the trimmed address under "billing_address" as well as returning it; valueMap must be
     * created before this is called, or put throws.
     */
    private String getAddressValue() {
        valueMap.put("billing_address", addressEditText.getText().toString().trim());
        return addressEditText.getText().toString().trim();
    }

    /**
     * Does the same as getAddressValue: it writes "billing_address" into valueMap and returns the
     * trimmed address.
     */
    private String getAddressValuePayButton() {
        valueMap.put("billing_address", addressEditText.getText().toString().trim());
        return addressEditText.getText().toString().trim();
    }

    private void getTypingValuesOLO() {

        // Only the zip box is read here, and only when the first field's hint is the zip hint.
        // Empty text is still stored, unlike in oneStringTypingText, which skips empty input.
        if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
            valueMap.put("billing_zip", oneEditText.getText().toString().trim());
            oneString = oneEditText.getText().toString().trim();
        }
    }

    private void getTypingValues() {
        // Which typing helpers run depends only on how many address fields are visible: 1 reads
        // the first box, 2 reads the first two, and so on up to 4. Any other size, including 0 or
        // more than 4, reads nothing and leaves valueMap and the cached strings as they were.
        if (visibleString.size() == 1) {
            oneStringTypingText();
        } else if (visibleString.size() == 2) {
            oneStringTypingText();
            secondStringTypingText();

        } else if (visibleString.size() == 3) {
            oneStringTypingText();
            secondStringTypingText();
            thirdStringTypingText();
        } else if (visibleString.size() == 4) {
            oneStringTypingText();
            secondStringTypingText();
            thirdStringTypingText();
            fourStringTypingText();
        }

    }

    private void getTypingValuesPayButton() {
        // Same fan-out as getTypingValues, but keyed on the fragment's static
        // missingAccurateFields list, so that list must already be filled before the pay button
        // path calls this.
        if (ODScreenSlidePageFragment.missingAccurateFields.size() == 1) {
            oneStringTypingText();
        } else if (ODScreenSlidePageFragment.missingAccurateFields.size() == 2) {
            oneStringTypingText();
            secondStringTypingText();

        } else if (ODScreenSlidePageFragment.missingAccurateFields.size() == 3) {
            oneStringTypingText();
            secondStringTypingText();
            thirdStringTypingText();
        } else if (ODScreenSlidePageFragment.missingAccurateFields.size() == 4) {
            oneStringTypingText();
            secondStringTypingText();
            thirdStringTypingText();
            fourStringTypingText();
        }

    }

    void oneStringTypingText() {

        // The billing key is chosen by comparing the box's hint to the localized hint strings, so
        // the same box can hold city, zip, state or country depending on how it was set up. A hint
        // matching none of the four stores nothing and leaves oneString unchanged.
        if (oneEditText.getText().length() > 0) {
            if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                valueMap.put("billing_city", oneEditText.getText().toString().trim());
                oneString = oneEditText.getText().toString().trim();
            } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                valueMap.put("billing_zip", oneEditText.getText().toString().trim());
                oneString = oneEditText.getText().toString().trim();
            } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                valueMap.put("billing_state", oneEditText.getText().toString().trim());
                oneString = oneEditText.getText().toString().trim();
            } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                valueMap.put("billing_country", oneEditText.getText().toString().trim());
                oneString = oneEditText.getText().toString().trim();
            }
        } else {
            // Empty input clears the cached string but keeps any earlier value already stored in
            // valueMap under a billing key.
            oneString = "";
        }
    }

    void secondStringTypingText() {
        // Mirrors oneStringTypingText for the second box. The key comes from the hint, and empty
        // text only clears secondString.
        if (secondEditText.getText().length() > 0) {
            if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                valueMap.put("billing_city", secondEditText.getText().toString().trim());
                secondString = secondEditText.getText().toString().trim();
            } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                valueMap.put("billing_zip", secondEditText.getText().toString().trim());
                secondString = secondEditText.getText().toString().trim();
            } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                valueMap.put("billing_state", secondEditText.getText().toString().trim());
                secondString = secondEditText.getText().toString().trim();
            } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                valueMap.put("billing_country", secondEditText.getText().toString().trim());
                secondString = secondEditText.getText().toString().trim();
            }
        } else {
            secondString = "";
        }
    }

    void thirdStringTypingText() {
        // Mirrors oneStringTypingText for the third box. The key comes from the hint, and empty
        // text only clears thirdString.
        if (thirdEditText.getText().length() > 0) {
            if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                valueMap.put("billing_city", thirdEditText.getText().toString().trim());
                thirdString = thirdEditText.getText().toString().trim();
            } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                valueMap.put("billing_zip", thirdEditText.getText().toString().trim());
                thirdString = thirdEditText.getText().toString().trim();
            } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                valueMap.put("billing_state", thirdEditText.getText().toString().trim());
                thirdString = thirdEditText.getText().toString().trim();
            } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                valueMap.put("billing_country", thirdEditText.getText().toString().trim());
                thirdString = thirdEditText.getText().toString().trim();
            }
        } else {
            thirdString = "";
        }
    }

    void fourStringTypingText() {

        // Mirrors oneStringTypingText for the fourth box. The key comes from the hint, and empty
        // text only clears fourString.
        if (fourEditText.getText().length() > 0) {
            if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                valueMap.put("billing_city", fourEditText.getText().toString().trim());
                fourString = fourEditText.getText().toString().trim();
            } else if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                valueMap.put("billing_zip", fourEditText.getText().toString().trim());
                fourString = fourEditText.getText().toString().trim();
            } else if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                valueMap.put("billing_state", fourEditText.getText().toString().trim());
                fourString = fourEditText.getText().toString().trim();
            } else if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                valueMap.put("billing_country", fourEditText.getText().toString().trim());
                fourString = fourEditText.getText().toString().trim();
            }
        } else {
            fourString = "";
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The static flag is cleared after the normal back handling, so a later visit does not
        // look like it came from the place-order screen.
        if (PlaceOrderActivity.isFromPlaceOrderScreen) {
            PlaceOrderActivity.isFromPlaceOrderScreen = false;
        }


    }

    @Override
    public void openCalendar() {

        MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog();
        monthYearPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker d, int year, int month, int day) {
                Log.d("Jalvivio", " The i1: " + month + " ,i: " + year);
                editexpMonth = month;
                editexpYear = year;
                // The month is written exactly as the picker delivers it, padded to two digits.
                // For example, month 3 and year 2027 give "03/2027". The same raw month is kept in
                // editexpMonth.
                monthYearEditText.setText(String.format("%02d", month) + "/" + year);
            }
        });
        monthYearPickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    @Override
    public void navigatePlaceOrder(JSONArray cardsNoncesJsonArray, Accounts accounts) {

        // A JSON failure while building the place-order screen is only logged, and navigation
        // simply does not happen.
        try {
            showPlaceOrderScreenFromAvsOLO(false, cardsNoncesJsonArray, accounts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void prefillData() {
        // Prefilling happens only when isODEnabled is set. Each field is filled only when its
        // stored preference is non-empty, so blank preferences never overwrite what the user has
        // typed.
        if (isODEnabled) {
            if (!TextUtils.isEmpty(preferencesManager.getStringValue("firstname"))) {
                firstname = preferencesManager.getStringValue("firstname");
                firstnameEditText.setText(firstname);
            }
            if (!TextUtils.isEmpty(preferencesManager.getStringValue("lastname"))) {
                lastname = preferencesManager.getStringValue("lastname");
                lastnameEditText.setText(lastname);
            }
            // Signed-in users get the phone number saved under "userPhoneNumber". Guests get the
            // one saved under "contactnumber".
            if (isSignedIn) {
                if (!TextUtils.isEmpty(preferencesManager.getStringValue("userPhoneNumber"))) {
                    phonenumber = preferencesManager.getStringValue("userPhoneNumber");
                    phonenumberEditText.setText(phonenumber);
                }
            } else {
                if (!TextUtils.isEmpty(preferencesManager.getStringValue("contactnumber"))) {
                    phonenumber = preferencesManager.getStringValue("contactnumber");
                    phonenumberEditText.setText(phonenumber);
                }
            }

        }
    }

    /**
     * One page per saved card. It shows the card's digits and brand icon and wires up the pay and
     * delete buttons. missingFields and missingAccurateFields are static, so all pages and the
     * activity share them.
     */
    public static class ODScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener {


        private static final String SELECTED_ACCOUNT_ARG = "SelectedAccount";
        private TextView bankNameTextView;
        private TextView endingWithTextView;
        private ImageView cardDeleteImageButton;
        private ImageView cardTypeImageView;
        private TextView payButton;
        private TextView offerTextView;
        private LinearLayout cardDetailsLinearLayout;
        private LinearLayout mainCardDetailsLinearLayout;
        private TextView emptyTextView;
        private String CURRENT_API_CALL = "";
        private boolean isGrantRefreshAttempted = false;
        private ApiService apiODService;


        private int position;

        public static ArrayList<String> missingFields;
        public static ArrayList<String> missingAccurateFields;
        private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
        private JSONObject mainJsonObject;
        public JSONObject cardObj;
        private ProgressDialog mProgressDialog;


        /*
        * Factory method to create a fragment object by passing required parameters.
        * */
        public static ODScreenSlidePageFragment newInstance(JSONObject cardObject, int position) {
            ODScreenSlidePageFragment f = new ODScreenSlidePageFragment();

            Bundle args = new Bundle();
            // The card is passed as a JSON string because a Bundle cannot hold a JSONObject
            // directly. onViewCreated parses it back.
            args.putString(SELECTED_ACCOUNT_ARG, cardObject.toString());
            args.putInt("position", position);

            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return inflater.inflate(R.layout.card_details_screen, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            apiODService = new ApiService(getActivity(), this, getClass().getSimpleName());

            // Read the selected card and its page position from the arguments.
            if (getArguments() != null) {
                try {
                    cardObj = new JSONObject(getArguments().getString(SELECTED_ACCOUNT_ARG));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The position has to be read before initializeViews, because that method stores
                // it as the delete button's tag.
                position = getArguments().getInt("position");

            }

            // initializeViews must run first, since every later step uses the views it looks up.
            initializeViews(view);
            changeFontType();
            setClickListener();
            setDynamicValues();
            functionality();

            if (cardObj != null) {
                updateUI();
            }

        }

        private void initializeViews(View view) {

            preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(getActivity());
            payButton = (TextView) view.findViewById(R.id.payButton);
            bankNameTextView = (TextView) view.findViewById(R.id.bankNameTextView);
            endingWithTextView = (TextView) view.findViewById(R.id.endingWithTextView);
            offerTextView = (TextView) view.findViewById(R.id.offerTextView);
            cardDeleteImageButton = (ImageView) view.findViewById(R.id.cardDeleteImageButton);
            cardTypeImageView = (ImageView) view.findViewById(R.id.cardTypeImageView);
            cardDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.cardDetailsLinearLayout);
            mainCardDetailsLinearLayout = (LinearLayout) view.findViewById(R.id.mainCardDetailsLinearLayout);
            emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
            // The page position rides on the delete button's tag, so the click handler can tell
            // which card was chosen.
            cardDeleteImageButton.setTag(position);

            bankNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

        }

        private void setClickListener() {
            payButton.setOnClickListener(this);
            cardDeleteImageButton.setOnClickListener(this);
        }


        private void setDynamicValues() {

            // Sizes are fractions of the screen dimensions held in the activity's static width and
            // height. Those must be set before this page is built, or every size comes out 0. For
            // example, a width of 1080 gives a delete icon of 79 px and a card-type image of 599
            // px.
            int innerPaddingVertical = (int) (CardDetailsActivity.height * 0.008);
            int innerPaddingHorizontal = (int) (CardDetailsActivity.width * 0.0547);


            int cardRemoveSize = (int) (CardDetailsActivity.width * 0.074);
            int cardTypeWidth = (int) (CardDetailsActivity.width * 0.5555);
            int emptyTextViewHeight = (int) (CardDetailsActivity.height * 0.0246);


            // Vertical padding is a third of the computed value. For example, a height of 1920
            // gives 15, so the padding is 5 px.
            payButton.setPadding(innerPaddingHorizontal, innerPaddingVertical / 3, innerPaddingHorizontal, innerPaddingVertical / 3);


            RelativeLayout.LayoutParams cardRemoveImageParam = (RelativeLayout.LayoutParams) cardDeleteImageButton.getLayoutParams();
            cardRemoveImageParam.width = cardRemoveSize;
            cardRemoveImageParam.height = cardRemoveSize;
            cardDeleteImageButton.setLayoutParams(cardRemoveImageParam);

            LinearLayout.LayoutParams cardDetailParam = (LinearLayout.LayoutParams) cardDetailsLinearLayout.getLayoutParams();
            // This and the main layout params are set back unchanged, so the sizes defined in the
            // layout stay as they are.
            cardDetailsLinearLayout.setLayoutParams(cardDetailParam);

            LinearLayout.LayoutParams cardMainParam = (LinearLayout.LayoutParams) mainCardDetailsLinearLayout.getLayoutParams();
            mainCardDetailsLinearLayout.setLayoutParams(cardMainParam);

            LinearLayout.LayoutParams emptyTextViewParam = (LinearLayout.LayoutParams) emptyTextView.getLayoutParams();
            emptyTextViewParam.height = emptyTextViewHeight;
            emptyTextView.setLayoutParams(emptyTextViewParam);

            LinearLayout.LayoutParams cardTypeParam = (LinearLayout.LayoutParams) cardTypeImageView.getLayoutParams();
            cardTypeParam.width = cardTypeWidth;
            cardTypeImageView.setLayoutParams(cardTypeParam);

        }


        private void changeFontType() {
            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, payButton);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, bankNameTextView, endingWithTextView, offerTextView);

        }


        private void updateUI() {

            try {
                // A missing "digits" or "type" key throws, and the catch below leaves the rest of
                // the page unchanged. If "digits" is present but "type" is missing, the digits are
                // already shown.
                final String lastFourDigits = cardObj.getString("digits");
                String endingWithString = getResources().getString(R.string.card_ending_text) + lastFourDigits;
                bankNameTextView.setText(endingWithString);
                final String cardType = cardObj.getString("type");
                if (!TextUtils.isEmpty(cardType)) {
                    cardTypeImageView.setVisibility(View.VISIBLE);
                    // Brand names are matched ignoring case, and both "MASTERCARD" and "master"
                    // map to the same icon. An unknown non-empty type keeps the image visible but
                    // sets no icon.
                    if (cardType.equalsIgnoreCase("Visa")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_visa);
                    } else if (cardType.equalsIgnoreCase("AMEX")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_amex);
                    } else if (cardType.equalsIgnoreCase("MASTERCARD")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                    } else if (cardType.equalsIgnoreCase("master")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                    } else if (cardType.equalsIgnoreCase("DISCOVER")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_discover);
                    } else if (cardType.equalsIgnoreCase("JCB")) {
                        cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_jcb);
                    } else if (cardType.equalsIgnoreCase("DINERS_CLUB")) {
                        cardTypeImageView.setImageResource(R.drawable.diners_club_icon);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Builds the confirm-delete dialog with sizes taken from width and height. For example, a
         * width of 1080 gives alertButtonLR 16, side margins 32 and button width 159 pixels.
         */
        private void showDeleteDialog() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.card_delete_alert_dialog_screen, null);
            alertDialog.setView(view);
            int alertLeftRightMargin, alertButtonLR = (int) (width * 0.0149), alertTopBottomMargin = (int) (height * 0.0298);
            int buttonpadding = (int) (height * 0.0109), requiredWidth = (int) (width * 0.1481);

            FrameLayout mainFrameLayout = (FrameLayout) view.findViewById(R.id.cardDetailsAlertFrameLayout);
            RelativeLayout alertRelativeLayout = (RelativeLayout) view.findViewById(R.id.alertRelativeLayout);
            TextView messageTextView = (TextView) view.findViewById(R.id.alertCancelMessageTextView),
            alertYesTextView = (TextView) view.findViewById(R.id.alertYesTextView),
            alertNoTextView = (TextView) view.findViewById(R.id.alertNoTextView);

            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, alertYesTextView, alertNoTextView);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, messageTextView);

            FrameLayout.LayoutParams alertRelativeParams = (FrameLayout.LayoutParams) alertRelativeLayout.getLayoutParams();
            alertLeftRightMargin = 2 * alertButtonLR;
            alertRelativeParams.setMargins(alertLeftRightMargin, 0, alertLeftRightMargin, 0);
            alertRelativeLayout.setLayoutParams(alertRelativeParams);

            RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageTextView.getLayoutParams();
            messageParams.setMargins(0, alertTopBottomMargin, alertButtonLR, 0);
            messageTextView.setLayoutParams(messageParams);

            LinearLayout.LayoutParams mainLinearLayoutParams = (LinearLayout.LayoutParams) mainFrameLayout.getLayoutParams();
            // The weight is the screen width less 150, so the frame's share of the row grows with
            // screen width; a width at or below 150 yields a zero or negative weight.
            mainLinearLayoutParams.weight = (width - 150.0F);
            mainFrameLayout.setLayoutParams(mainLinearLayoutParams);

            LinearLayout.LayoutParams alertNoParams = (LinearLayout.LayoutParams) alertNoTextView.getLayoutParams();
            alertNoParams.setMargins(alertLeftRightMargin, alertTopBottomMargin, (3 * alertButtonLR), alertTopBottomMargin);
            alertNoParams.width = requiredWidth;
            alertNoTextView.setLayoutParams(alertNoParams);
            alertNoTextView.setPadding(0, buttonpadding / 2, 0, buttonpadding / 2);

            LinearLayout.LayoutParams alertYesParams = (LinearLayout.LayoutParams) alertYesTextView.getLayoutParams();
            alertYesParams.setMargins(3 * alertButtonLR, alertTopBottomMargin, alertLeftRightMargin, alertTopBottomMargin);
            alertYesParams.width = requiredWidth;
            alertYesTextView.setLayoutParams(alertYesParams);
            alertYesTextView.setPadding(0, buttonpadding / 2, 0, buttonpadding / 2);

            final AlertDialog alert = alertDialog.create();
            alert.getWindow().setGravity(Gravity.CENTER);
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Window features have to be requested before the dialog content is installed, so this
            // call sits before show().
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setCancelable(false);
            alert.show();
            // The background is made transparent after show(), so only the inflated layout's own
            // shape is visible around the dialog.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            alertYesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    if (Utils.isNetworkAvailable(getContext())) {
                        try {
                            // With a card number present, a fresh authorization grant is fetched
                            // first, and the delete request is sent from the grant reply in
                            // onResponse; without one, the delete request goes out at once.
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                if (newDesignEnabled && isgifavailable) {
                                    gifDialog.show();
                                } else {
                                    createProgressDialog();
                                }

                                // Set before the grant request so that onResponse knows to send
                                // the delete request once the grant arrives.
                                CURRENT_API_CALL = "delete_coupon_tag";
                                apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                return;
                            }
                            if (newDesignEnabled && isgifavailable) {
                                gifDialog.show();
                            } else {
                                createProgressDialog();
                            }

                            // Throws JSONException when the card object has no "token"; the catch
                            // below only logs it, and the progress dialog already shown stays
                            // open.
                            apiODService.makeDeleteCardRequest(cardObj.getString("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertNoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
        }

        /**
         * Every reply first closes the progress indicator, and each branch that starts another
         * call reopens it, so exactly one is showing while a request is pending.
         */
        @Override
        public <T> void onResponse(T response, String callerId) {
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }

            // Tags are mapped to small codes here; a tag not listed leaves tagCode at -1, so nothing
            // runs for it beyond closing the progress indicator.
            int tagCode = -1;
            switch (callerId) {
                case "get_refresh_token_tag":
                    tagCode = 0;
                    break;
                case "re_cache_tag":
                    tagCode = 4;
                    break;
                case "get_od_account_info_tag":
                    tagCode = 3;
                    break;
                case "delete_coupon_tag":
                    tagCode = 2;
                    break;
                case "get_auth_grant_tag":
                    tagCode = 1;
                    break;
            }
            switch (tagCode) {
                case 0:
                    try {
                        // Stores the refreshed tokens, then asks for a new authorization grant
                        // with the fresh access token.
                        AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }

                    apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                    break;
                case 1:
                    isGrantRefreshAttempted = false;
                    try {
                        JSONObject grantObject = new JSONObject(response.toString());
                        // The grant is saved before the follow-up call, because the account-info
                        // request below reads it back from preferences.
                        preferencesManager.setStringValue("saveODAccessToken", grantObject.getString("authorizationGrant"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The follow-up depends on the pending call: either the card delete or an
                    // account-info fetch; any other value leaves the chain at the grant.
                    if (CURRENT_API_CALL.equalsIgnoreCase("delete_coupon_tag")) {
                        try {
                            if (newDesignEnabled && isgifavailable) {
                                gifDialog.show();
                            } else {
                                createProgressDialog();
                            }

                            apiODService.makeDeleteCardRequest(cardObj.getString("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_account_info_tag")) {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        apiODService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                    }
                    break;
                // A successful delete triggers a card-list reload, getting a grant first when a
                // card number exists and otherwise using the saved token.
                case 2:
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        CURRENT_API_CALL = "get_od_account_info_tag";
                        apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                    } else {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        apiODService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                    }
                    break;
                case 3:
                    try {
                        JSONObject responseObject = new JSONObject(String.valueOf(response));
                        // An empty card list is not written to preferences, so the saved list
                        // keeps its earlier value, while the shared cardArr is still reset to
                        // empty for display.
                        if (responseObject.getJSONArray("cards") != null && responseObject.getJSONArray("cards").length() > 0) {
                            cardArr = new JSONArray();
                            preferencesManager.setStringValue("od_card_list_data", responseObject.getJSONArray("cards").toString());
                            cardArr = responseObject.getJSONArray("cards");
                            showODCardList(cardArr);
                        } else {
                            cardArr = new JSONArray();
                            showODCardList(cardArr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        showPlaceOrderScreen(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * Mirrors onResponse. A failed grant falls back to requesting a guest token with the
         * refresh token, and a failed delete, account fetch or re-cache shows the service error; a
         * failed token refresh (code 0) shows nothing.
         */
        @Override
        public void onError(Object volleyError, String callerId) {
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }

            int tagCode = -1;
            switch (callerId) {
                case "get_refresh_token_tag":
                    tagCode = 0;
                    break;
                case "re_cache_tag":
                    tagCode = 4;
                    break;
                case "get_od_account_info_tag":
                    tagCode = 3;
                    break;
                case "delete_coupon_tag":
                    tagCode = 2;
                    break;
                case "get_auth_grant_tag":
                    tagCode = 1;
                    break;
            }
            switch (tagCode) {
                case 0:
                    isGrantRefreshAttempted = false;
                    break;
                case 1:
                    // A grant that fails again after a refresh ends the chain with an error
                    // message.
                    if (isGrantRefreshAttempted) {
                        isGrantRefreshAttempted = false;
                        Utils.showServiceErrorMessage(getActivity(), volleyError);
                        break;
                    }
                    isGrantRefreshAttempted = true;
                    Log.e("UPDATE CARD", "10");
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }

                    apiODService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                    break;
                case 2:
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
                case 3:
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
                case 4:
                    Log.e("RECACHE API", "1");
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
            }
        }

        public String getBasketId() {
            return preferencesManager.getStringValue("BasketID");
        }

        /**
         * Builds the payment data for the selected card and opens the next checkout step: the
         * phone-number screen for signed-in users, or the contact-info screen for guests.
         */
        private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {
            ODCards cards;
            JSONObject billingAccountObject = new JSONObject();
            JSONArray oldCardsAry = new JSONArray();
            JSONObject accountObject = new JSONObject();
            accountObject.put("type", cardsOpenDining.getType());
            accountObject.put("digits", cardsOpenDining.getDigits());
            accountObject.put("year", cardsOpenDining.getYear());
            accountObject.put("month", cardsOpenDining.getMonth());
            accountObject.put("zip", cardsOpenDining.getZip());
            accountObject.put("token", cardsOpenDining.getToken());

            String multiplePaymentDetails = preferencesManager.getStringValue("multiplePaymentDetails");
            String payableValue = Utils.getPayableValue();
            String balancePayable = Utils.getBalancePayable();

            try {
                billingAccountObject.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
                billingAccountObject.put("billingschemeid", billingId);
                // The remaining balance, when present, takes priority over the full payable value;
                // both pass through Double.parseDouble, so a non-numeric string throws
                // NumberFormatException, which the IllegalStateException catch does not handle.
                if(balancePayable != null && !balancePayable.isEmpty()){
                    billingAccountObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balancePayable)));
                }
                else {
                    billingAccountObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableValue)));
                }

                billingAccountObject.put("expiryyear", accountObject.getString("year"));
                billingAccountObject.put("expirymonth", accountObject.getString("month"));
                oldCardsAry.put(billingAccountObject);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Integer.valueOf throws NumberFormatException if the stored year or month is not
            // numeric, and it is not caught here.
            cards = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()),
                    Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());

            // When the restaurant requires a phone number and the user is signed in, the card is
            // passed as JSON along with the caller's isNewCard; the signed-in path in the else
            // branch instead passes an ODCards object and always sets IsNewCard to false.
            if (isRestaurantRequiresPhonenumber && isSignedIn) {
                Intent phoneActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                phoneActivityIntent.putExtra("Store", store);
                phoneActivityIntent.putExtra("IsNewCard", isNewCard);
                phoneActivityIntent.putExtra("Account", accountObject.toString());
                phoneActivityIntent.putExtra("IsCreditCard", true);
                phoneActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                // The != comparison checks the reference, not the contents, so an empty string
                // read from preferences may still be passed along as an extra.
                if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                    phoneActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
                phoneActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                phoneActivityIntent.putExtra("payableTotal", payableValue);
                phoneActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(phoneActivityIntent);
            } else {
                if (!isSignedIn) {
                    Intent contactInfoActivityIntent = new Intent(getActivity(), ContactInfoActivity.class);
                    contactInfoActivityIntent.putExtra("Store", store);
                    contactInfoActivityIntent.putExtra("IsNewCard", isNewCard);
                    contactInfoActivityIntent.putExtra("Account", accountObject.toString());
                    contactInfoActivityIntent.putExtra("IsCreditCard", true);
                    contactInfoActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                    if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                        contactInfoActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    }
                    contactInfoActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                    contactInfoActivityIntent.putExtra("payableTotal", payableValue);
                    contactInfoActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                    startActivity(contactInfoActivityIntent);
                } else {
                    Intent phoneActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                    phoneActivityIntent.putExtra("Store", store);
                    phoneActivityIntent.putExtra("IsNewCard", false);
                    phoneActivityIntent.putExtra("CardInfo", cards);
                    phoneActivityIntent.putExtra("IsCreditCard", true);
                    phoneActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                    if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                        phoneActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    }
                    phoneActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                    phoneActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                    phoneActivityIntent.putExtra("payableTotal", payableValue);
                    startActivity(phoneActivityIntent);
                }
            }
        }

        /**
         * The pay button starts the check of the chosen card. Depending on what the card lacks, it
         * shows an update form for the missing fields, a CVV prompt, or the place-order screen.
         * The delete button opens the delete dialog.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.payButton) {
                // Inputs from a previously chosen card are cleared first, so values typed for one
                // card never carry over to another.
                clearAddNewCardInputFields();
                isPayButtonEnabled = true;
                // A fresh map per click, so values from an earlier card do not leak into this one.
                valueMap = new HashMap<String, String>();
                // Only an order for "later" with an ETA has its time checked against the lead
                // time. Without an ETA, or for any other ordering mode, isUserInvalidTime is
                // forced to true.
                if (!TextUtils.isEmpty(basket.getEta())) {
                    int leadTime = basket.getAsap_lead_time();
                    // The string joins the order date, a space and the ETA converted to 24-hour
                    // form, so an ETA of 6:30 PM becomes 18:30 after the date.
                    String orderDateAndETA = basket.getOrderDate() + " " + AppUtil.twelvetotwentyfourformat(basket.getEta());
                    if (basket.getOrderingFor().equalsIgnoreCase("later")) {
                        isUserInvalidTime = (AppUtil.checkUserSelectInvalidTime(orderDateAndETA, leadTime));
                    } else {
                        isUserInvalidTime = true;
                    }

                } else {
                    isUserInvalidTime = true;
                }

                try {

                    JSONObject jsonObject = new JSONObject();
                    mainJsonObject = new JSONObject();
                    // getJSONObject throws JSONException when position is outside cardArr. The
                    // outer catch swallows it, and the steps after the try block still run.
                    JSONObject jsonObjectIn = CardDetailsActivity.cardArr.getJSONObject(position);
                    // The chosen index is kept in a static so code outside this fragment can tell
                    // which card the update form belongs to.
                    avsPosition = position;

                    // A new object replaces the old one before parsing. If a getString below
                    // throws because a key is absent, it is left partly filled.
                    cardsOpenDining = new CardsOpenDining();
                    cardsOpenDining.setType(jsonObjectIn.getString("type"));
                    cardsOpenDining.setDigits(jsonObjectIn.getString("digits"));
                    cardsOpenDining.setMonth(jsonObjectIn.getString("month"));
                    cardsOpenDining.setYear(jsonObjectIn.getString("year"));
                    cardsOpenDining.setToken(jsonObjectIn.getString("token"));
                    cardsOpenDining.setZip(jsonObjectIn.getString("zip"));

                    JSONArray records = new JSONArray();

                    // Rebuilt on every click from the selected card only. It is static, so every
                    // page sees the last clicked card's list.
                    missingFields = new ArrayList<String>();
                    // getJSONArray throws when the card has no "missing" key. The outer catch then
                    // skips all of the layout work below.
                    JSONArray jsonArray = jsonObjectIn.getJSONArray("missing");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            missingFields.add(jsonArray.getString(i));
                        }

                        missingAccurateFields = new ArrayList<String>();
                        // The helpers run cumulatively: a list of n entries calls the first n
                        // helpers in order. missingAccurateFields is emptied just before, so it
                        // holds only what these calls add for this click. With more than five
                        // entries no helper runs and the list stays empty, so the card behaves as
                        // if nothing were missing.
                        if (missingFields.size() == 1) {
                            oneMissingFields(missingFields);
                        } else if (missingFields.size() == 2) {
                            oneMissingFields(missingFields);
                            twoMissingFields(missingFields);
                        } else if (missingFields.size() == 3) {
                            oneMissingFields(missingFields);
                            twoMissingFields(missingFields);
                            threeMissingFields(missingFields);
                        } else if (missingFields.size() == 4) {
                            oneMissingFields(missingFields);
                            twoMissingFields(missingFields);
                            threeMissingFields(missingFields);
                            fourMissingFields(missingFields);
                        } else if (missingFields.size() == 5) {
                            oneMissingFields(missingFields);
                            twoMissingFields(missingFields);
                            threeMissingFields(missingFields);
                            fourMissingFields(missingFields);
                            fiveMissingFields(missingFields);
                        }

                        // Address is handled apart from the other fields because it has its own
                        // addressEditText. After this block it is removed from the list, so the
                        // remaining entries map one-to-one onto the four generic inputs
                        // oneEditText to fourEditText.
                        if (missingAccurateFields.contains(getResources().getString(R.string.address))) {
                            isAddressEditVisible = true;
                            // When address is the only entry, the list is empty once it is
                            // removed. The block at 175 is then skipped, and the branch at 458 is
                            // also skipped because isAddressEditVisible is true. So this update
                            // form is the final screen for that case.
                            if (missingAccurateFields.size() == 1) {
                                addNewCardTextView.setVisibility(View.VISIBLE);
                                addNewCardTextView.setText(getResources().getString(R.string.update_card_text));

                                /** UPDATE CARD */
                                cardScanLinerLayout.setVisibility(View.GONE);
                                addNewCardViewLayout.setVisibility(View.VISIBLE);
                                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                                newCardDetailsLinearLayout1.setVisibility(View.GONE);
                                viewableLayout.setVisibility(View.VISIBLE);
                                newCardInfoLinerLayout.setVisibility(View.GONE);
                                cardNoEditText.setVisibility(View.GONE);
                                expiryEditText.setVisibility(View.GONE);
                                if (CardDetailsActivity.cvvEnabled) {
                                    cvvEditTextLayout.setVisibility(View.VISIBLE);
                                    cvvEditText.setVisibility(View.VISIBLE);
                                } else {
                                    cvvEditTextLayout.setVisibility(View.GONE);
                                    cvvEditText.setVisibility(View.GONE);
                                }
                                addressEditText.setVisibility(View.VISIBLE);
                                oneEditText.setVisibility(View.GONE);
                                secondEditText.setVisibility(View.GONE);
                                thirdEditText.setVisibility(View.GONE);
                                fourEditText.setVisibility(View.GONE);
                                toggleLayout.setVisibility(View.GONE);
                                continueButton.setVisibility(View.VISIBLE);
                            }

                            //Remove address from missing field
                            for (int j = 0; j < missingAccurateFields.size(); j++) {
                                if (getResources().getString(R.string.address).equalsIgnoreCase(missingAccurateFields.get(j))) {
                                    missingAccurateFields.remove(j);
                                    break;
                                }
                            }
                        } else {
                            isAddressEditVisible = false;
                            addressEditText.setVisibility(View.GONE);
                        }

                        // Here the list holds only non-address fields, each one of city, zip,
                        // state or country. The entry at index i goes into the i-th generic input.
                        if (missingAccurateFields != null && missingAccurateFields.size() > 0) {
                            addNewCardTextView.setVisibility(View.VISIBLE);
                            addNewCardTextView.setText(getResources().getString(R.string.update_card_text));
                            /** UPDATE CARD */
                            cardScanLinerLayout.setVisibility(View.GONE);
                            addNewCardViewLayout.setVisibility(View.VISIBLE);
                            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                            newCardDetailsLinearLayout1.setVisibility(View.GONE);
                            viewableLayout.setVisibility(View.VISIBLE);
                            newCardInfoLinerLayout.setVisibility(View.GONE);
                            cardNoEditText.setVisibility(View.GONE);
                            expiryEditText.setVisibility(View.GONE);

                            // This enables the button while the form is built, but the
                            // disableButton call at the end of onClick runs after it. The button
                            // therefore ends up disabled until the watchers set at 527 change it.
                            enableButton();
                            if (CardDetailsActivity.cvvEnabled) {
                                cvvEditTextLayout.setVisibility(View.VISIBLE);
                                cvvEditText.setVisibility(View.VISIBLE);
                            } else {
                                cvvEditTextLayout.setVisibility(View.GONE);
                                cvvEditText.setVisibility(View.GONE);
                            }
                            if (isAddressEditVisible) {
                                addressEditText.setVisibility(View.VISIBLE);
                            } else {
                                addressEditText.setVisibility(View.GONE);
                            }
                            oneEditText.setVisibility(View.GONE);
                            secondEditText.setVisibility(View.GONE);
                            thirdEditText.setVisibility(View.GONE);
                            fourEditText.setVisibility(View.GONE);
                            toggleLayout.setVisibility(View.GONE);
                            continueButton.setVisibility(View.VISIBLE);

                            /*
                              First field
                             */
                            if (missingAccurateFields.size() == 1) {
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    // Zip gets the number filter while the input type is still
                                    // plain text. The filter, not the keyboard, is what limits the
                                    // characters.
                                    filterArrayNumber(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }
                                // INVISIBLE rather than GONE keeps the second slot's space, so the
                                // single visible field keeps the width it has in the two-field
                                // row.
                                secondEditText.setVisibility(View.INVISIBLE);


                            } else if (missingAccurateFields.size() == 2) {
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayNumber(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                  Second Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayNumber(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }


                            } else if (missingAccurateFields.size() == 3) {
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayNumber(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                  Second Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayNumber(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                   Third Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayNumber(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }
                                // With three fields the fourth slot is kept INVISIBLE for the same
                                // reason as at 233: the third field keeps its place in the row.
                                fourEditText.setVisibility(View.INVISIBLE);


                            } else if (missingAccurateFields.size() == 4) {
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayNumber(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(0))) {
                                    filterArrayText(oneEditText);
                                    oneEditText.setVisibility(View.VISIBLE);
                                    oneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    oneEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                  Second Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayNumber(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(1))) {
                                    filterArrayText(secondEditText);
                                    secondEditText.setVisibility(View.VISIBLE);
                                    secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    secondEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                   Third Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayNumber(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(2))) {
                                    filterArrayText(thirdEditText);
                                    thirdEditText.setVisibility(View.VISIBLE);
                                    thirdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    thirdEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }

                                /*
                                   Fourth Field
                                 */
                                if (getResources().getString(R.string.city).equalsIgnoreCase(missingAccurateFields.get(3))) {
                                    filterArrayText(fourEditText);
                                    fourEditText.setVisibility(View.VISIBLE);
                                    fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    fourEditText.setHint(getResources().getString(R.string.city_hint_text));
                                } else if (getResources().getString(R.string.zip).equalsIgnoreCase(missingAccurateFields.get(3))) {
                                    filterArrayNumber(fourEditText);
                                    fourEditText.setVisibility(View.VISIBLE);
                                    fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    fourEditText.setHint(getResources().getString(R.string.zip_hint_text));
                                } else if (getResources().getString(R.string.state).equalsIgnoreCase(missingAccurateFields.get(3))) {
                                    filterArrayText(fourEditText);
                                    fourEditText.setVisibility(View.VISIBLE);
                                    fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    fourEditText.setHint(getResources().getString(R.string.state_hint_text));
                                } else if (getResources().getString(R.string.country).equalsIgnoreCase(missingAccurateFields.get(3))) {
                                    filterArrayText(fourEditText);
                                    fourEditText.setVisibility(View.VISIBLE);
                                    fourEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    fourEditText.setHint(getResources().getString(R.string.country_hint_text));
                                }
                            }
                        } else if (!isAddressEditVisible) {
                            if (CardDetailsActivity.cvvEnabled) {
                                clearAddNewCardInputFields();
                                isAddressEditVisible = false;
                                isPayButtonEnabled = false;
                                addNewCardTextView.setVisibility(View.VISIBLE);
                                addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
                                cardScanLinerLayout.setVisibility(View.GONE);
                                addNewCardViewLayout.setVisibility(View.GONE);
                                newCardDetailsLinearLayout.setVisibility(View.GONE);
                                viewableLayout.setVisibility(View.GONE);
                                newCardInfoLinerLayout.setVisibility(View.GONE);
                                cardNoEditText.setVisibility(View.GONE);
                                expiryEditText.setVisibility(View.GONE);
                                cvvEditTextLayout.setVisibility(View.GONE);
                                cvvEditText.setVisibility(View.GONE);
                                addressEditText.setVisibility(View.GONE);
                                oneEditText.setVisibility(View.GONE);
                                secondEditText.setVisibility(View.GONE);
                                thirdEditText.setVisibility(View.GONE);
                                fourEditText.setVisibility(View.GONE);
                                toggleLayout.setVisibility(View.GONE);
                                continueButton.setVisibility(View.GONE);
                                bottomSheetDialog();
                            } else {
                                try {
                                    showPlaceOrderScreen(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (CardDetailsActivity.cvvEnabled) {
                        clearAddNewCardInputFields();
                        isAddressEditVisible = false;
                        isPayButtonEnabled = false;
                        addNewCardTextView.setVisibility(View.VISIBLE);
                        addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
                        cardScanLinerLayout.setVisibility(View.GONE);
                        addNewCardViewLayout.setVisibility(View.GONE);
                        newCardDetailsLinearLayout.setVisibility(View.GONE);
                        newCardDetailsLinearLayout1.setVisibility(View.GONE);
                        viewableLayout.setVisibility(View.GONE);
                        newCardInfoLinerLayout.setVisibility(View.GONE);
                        cardNoEditText.setVisibility(View.GONE);
                        expiryEditText.setVisibility(View.GONE);
                        cvvEditTextLayout.setVisibility(View.GONE);
                        cvvEditText.setVisibility(View.GONE);
                        addressEditText.setVisibility(View.GONE);
                        oneEditText.setVisibility(View.GONE);
                        secondEditText.setVisibility(View.GONE);
                        thirdEditText.setVisibility(View.GONE);
                        fourEditText.setVisibility(View.GONE);
                        toggleLayout.setVisibility(View.GONE);
                        continueButton.setVisibility(View.GONE);
                        bottomSheetDialog();
                    } else {
                        try {
                            showPlaceOrderScreen(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These always run after a pay click, even when the try block failed partway, so
                // the button state is recomputed from what is visible.
                checkFieldsForEmptyValues(contentView);
                setTextWatcherForViews();
                disableButton();
            } else if (id == R.id.cardDeleteImageButton) {
                // Deletion is only offered through the dialog; nothing is removed on this click
                // itself.
                showDeleteDialog();
            }
        }

        private void functionality(){

        }

        private void showUserInvalidTimeAlert() {
            CustomDialogModal.newInstance(getActivity(), getResources().getString(R.string.open_dining_lead_time_validation_message),
                    "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                @Override
                public void onClick(int id, Dialog dialog, String clickedButton) {
                    // Only the button with id okButton dismisses the alert; other ids leave it
                    // showing.
                    if (id == com.jalvivio.client.android.app.R.id.okButton) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // Keeps the first entry of the list when that address field is enabled
        void oneMissingFields(ArrayList<String> arr){
            if(arr.get(0).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }
        }

        // Keeps the second entry of the list when that address field is enabled
        void twoMissingFields(ArrayList<String> arr){
            if(arr.get(1).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }
        }

        /**
         * Keeps the third entry (index 2) when that address field is enabled; arr must have at
         * least three elements.
         */
        void threeMissingFields(ArrayList<String> arr){
            if(arr.get(2).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }
        }

        /**
         * Keeps the fourth entry (index 3) when that address field is enabled; arr must have at
         * least four elements.
         */
        void fourMissingFields(ArrayList<String> arr){
            if(arr.get(3).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }
        }

        /**
         * Keeps the fifth entry (index 4) when that address field is enabled; arr must have at
         * least five elements.
         */
        void fiveMissingFields(ArrayList<String> arr){
            if(arr.get(4).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }
        }

        void filterArrayNumber(EditText editText)
        {
            int maxLength = getResources().getInteger(R.integer.postal_number_text);
            // setFilters replaces every filter already on the field, so only this length limit
            // stays in force.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        void filterArrayText(EditText editText)
        {
            int maxLength = getResources().getInteger(R.integer.text_length);
            // Same replacement rule as above, using the text length limit.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        /*
         *
         * Bottomsheet dialog used to get CVV number of the card
         */
        void bottomSheetDialog() {
            // Single-element array so the anonymous layout listener below can assign the behavior;
            // a plain local would have to be effectively final.
            final BottomSheetBehavior[] bottomSheetBehavior = new BottomSheetBehavior[1];
            View view = ((LayoutInflater)Objects.requireNonNull(getContext()).getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_card_details_cvv, null, false);
            BottomSheetDialog cardRemove = new BottomSheetDialog(getContext());
            cardRemove.setContentView(view);
            cardRemove.setCancelable(false);
            // The sheet is sized inside a global layout listener because the design_bottom_sheet
            // container only exists once the dialog has been laid out. The listener is never
            // removed, so this block runs again on every layout pass.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The sheet height is 32% of the screen height, e.g. 2000 px gives 640 px. It
                    // is used both as the layout height and as the peek height, so the sheet opens
                    // fully at that size.
                    int height = (int) (ScreenSize.getScreenSize(getContext()).getHeight() * 0.32);
                    FrameLayout bottomSheet = (FrameLayout)cardRemove.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    bottomSheet.getLayoutParams().height = height;
                    bottomSheet.setBackgroundColor(android.R.color.transparent);
                    bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior[0].setPeekHeight(height);
                    bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View view, int newState) {
                            // Any drag is turned straight back into EXPANDED, so the sheet cannot
                            // be swiped down. Together with setCancelable(false), it can only be
                            // closed through closeView or a valid confirm.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onSlide(View view, float v) {

                        }
                    });
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            int heightR = displayMetrics.heightPixels/3;
            ImageView closeView = view.findViewById(R.id.closeView);
            EditText cvvEditTextBottomSheet = view.findViewById(R.id.cvvEditTextBottomSheet);
            TextView headerNameBottomSheet = view.findViewById(R.id.headerName);
            Button confirmButtonBottomSheet = view.findViewById(R.id.confirmButton);
            Utils.convertTextViewFont(getContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet);
            Utils.convertTextViewFont(getContext(), Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameBottomSheet);
            Utils.convertTextViewFont(getContext(), Utils.HEADLINES_FONT_TYPE, confirmButtonBottomSheet);
            cvvEditTextBottomSheet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clears the error only once some text is present; emptying the field leaves
                    // any current error in place.
                    if(s.length() > 0)
                    cvvEditTextBottomSheet.setError(null);
                }
            });
            // These sizes use the class-level static height and width, not the local height in the
            // listener above. With height 2000 and width 1080: margin 29, padding 14, button 150,
            // image 140 high and 75 wide. If the statics are still 0, all of them come out 0.
            final int cvvEditTextBottomSheetTopMargin = (int)(height * 0.0149);
            final int cvvEditTextBottomSheetBottomPadding = (int)(height * 0.0074);
            final int buttonHeight = (int)(height * 0.075);
            final int imageWidth = (int)(width * 0.07);
            final int imageHeight = (int)(height * 0.07);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            closeView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParamsCVV = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
            // The same value is used as both the top and bottom margin.
            layoutParamsCVV.setMargins(0, cvvEditTextBottomSheetTopMargin, 0, cvvEditTextBottomSheetTopMargin);
            cvvEditTextBottomSheet.setLayoutParams(layoutParamsCVV);
            cvvEditTextBottomSheet.setPadding(0, 0, 0, cvvEditTextBottomSheetBottomPadding);
            RelativeLayout.LayoutParams layoutParamsButton = (RelativeLayout.LayoutParams) confirmButtonBottomSheet.getLayoutParams();
            layoutParamsButton.height = buttonHeight;
            confirmButtonBottomSheet.setLayoutParams(layoutParamsButton);
            cardRemove.show();
            confirmButtonBottomSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any input of 3 or more characters is accepted, with no upper bound checked
                    // here. The length test runs on the untrimmed text, while the value sent below
                    // is trimmed.
                    if(cvvEditTextBottomSheet.getText().length()>=3) {
                        cardRemove.dismiss();
                        // The GIF dialog is used only when the new design is on and a GIF is
                        // available; otherwise the standard progress dialog is shown. Whichever
                        // one is shown has to be dismissed by the code handling the API response.
                        if(newDesignEnabled && isgifavailable){
                            gifDialog.show();
                        }else{
                            createProgressDialog();
                        }
                        try {
                            // Builds
                            // {"payment_method":{"credit_card":{"verification_value":"<cvv>"}}}
                            // and sends it with the stored card token. cardsOpenDining must
                            // already be set, or getToken() fails here.
                            JSONObject token = new JSONObject();
                            JSONObject cvv = new JSONObject();
                            JSONObject payment = new JSONObject();
                            cvv.put("verification_value", cvvEditTextBottomSheet.getText().toString().trim());
                            payment.put("credit_card", cvv);
                            token.put("payment_method", payment);
                            apiODService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getActivity(), getString(R.string.valid_cvv), Toast.LENGTH_LONG).show();
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cardRemove.dismiss();
                }
            });
        }

        public void createProgressDialog() {
            mProgressDialog = Utils.showProgressDialog(getActivity(), R.string.loading_title_label, R.string.loading_text_label);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        public void dismissProgressDialog() {
            // Resetting the dialog to null after dismissing makes repeated calls do nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

    }
    /*
     *
     * Month and year picker dialog
     */
    public static class MonthYearPickerDialog extends DialogFragment {

        private static final int MAX_YEAR_COUNT = 20;
        AlertDialog.Builder builder;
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
            builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();
            View dialog = inflater.inflate(R.layout.date_picker_dialog_screen, null);
            final NumberPicker monthPicker = dialog.findViewById(R.id.pickerMonth);
            final NumberPicker yearPicker = dialog.findViewById(R.id.pickerYear);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1 to 12 range.
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
            int year = cal.get(Calendar.YEAR);
            // The year range runs from the current year to 20 years ahead, inclusive (21 values).
            // Past years cannot be chosen.
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(year + MAX_YEAR_COUNT);
            yearPicker.setValue(year);
            builder.setView(dialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The month is passed as 1 to 12, not the zero-based month DatePickerDialog
                    // normally reports. Day is always 0 and the view is null. listener must have
                    // been set through setListener before OK is pressed.
                    listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling closes the dialog without calling the listener.
                    MonthYearPickerDialog.this.getDialog().cancel();
                }
            });
            return builder.create();
        }
    }


    /**
     * One pager page per saved billing account. The account arrives in the fragment arguments, and
     * the page reads shared static state from the enclosing activity (screen size, loader flags,
     * store, sign-in state).
     */
    public static class ScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener {

        private static final String SELECTED_ACCOUNT_ARG = "SelectedAccount";
        private ProgressDialog mProgressDialog;
        private ImageView cardTypeImageView, cardDeleteImageButton;
        private TextView payButton, bankNameTextView, endingWithTextView, offerTextView, emptyTextView;
        private LinearLayout cardDetailsLinearLayout, mainCardDetailsLinearLayout;
        private ApiService apiService;
        private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
        private Accounts accounts;

        /**
         * The account is passed through arguments so the page can rebuild it after the fragment is
         * recreated; it must be Serializable.
         */
        public static ScreenSlidePageFragment newInstance(Accounts account) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putSerializable(SELECTED_ACCOUNT_ARG, account);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.card_details_screen, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            apiService = new ApiService(getActivity(),
                    this,
                    getClass()
                            .getSimpleName());

            // A null account leaves the labels and icon as the layout defines them. Paying or
            // deleting with it would throw NullPointerException.
            accounts = (Accounts) getArguments().getSerializable(SELECTED_ACCOUNT_ARG);

            initializeViews(view);
            changeFontType();
            setClickListener();
            setDynamicValues();
            functionality();
            if (accounts != null) {
                updateUI();
            }
        }

        private void functionality() {

        }

        private void initializeViews(View view) {

            preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(getActivity());

            payButton = view.findViewById(R.id.payButton);
            bankNameTextView = view.findViewById(R.id.bankNameTextView);
            endingWithTextView = view.findViewById(R.id.endingWithTextView);
            offerTextView = view.findViewById(R.id.offerTextView);
            cardDeleteImageButton = view.findViewById(R.id.cardDeleteImageButton);
            cardTypeImageView = view.findViewById(R.id.cardTypeImageView);
            cardDetailsLinearLayout = view.findViewById(R.id.cardDetailsLinearLayout);
            mainCardDetailsLinearLayout = view.findViewById(R.id.mainCardDetailsLinearLayout);
            emptyTextView = view.findViewById(R.id.emptyTextView);

            bankNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

            AppUtil.setADALabelWithRoleAndHeading(cardDeleteImageButton, "Double tap to Delete this card", "", false);

        }

        private void setClickListener() {
            payButton.setOnClickListener(this);
            cardDeleteImageButton.setOnClickListener(this);
        }

        /*
         *  Method to set the dynamic values to the card items
         * */

        private void setDynamicValues() {

            // Sizes scale with the static screen width and height of the activity; these must be
            // set before any page view is created, or every size comes out as 0. For example,
            // width 1080 gives a delete icon of (int)(1080*0.074) = 79 px.
            int verticalPadding = (int) (height * 0.008);
            int horizontalPaddingButton = (int) (width * 0.0547);
            int deleteIconWidthAndHeight = (int) (width * 0.074);
            int cardIconWidth = (int) (width * 0.5555);
            int emptyTextHeight = (int) (height * 0.0246);

            // set dynamic vertical and horizontal padding for the pay button
            payButton.setPadding(horizontalPaddingButton, verticalPadding / 3,
                    horizontalPaddingButton, verticalPadding / 3);
            // The cast requires the delete button's parent to be a RelativeLayout; another parent
            // type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    cardDeleteImageButton.getLayoutParams();

            layoutParams.width = deleteIconWidthAndHeight;
            layoutParams.height = deleteIconWidthAndHeight;
            cardDeleteImageButton.setLayoutParams(layoutParams);


            // These layout params are reapplied without change. The casts require the parents in
            // card_details_screen to be LinearLayouts.
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)
                    cardDetailsLinearLayout.getLayoutParams();
            cardDetailsLinearLayout.setLayoutParams(listParams);

            LinearLayout.LayoutParams mainListParams = (LinearLayout.LayoutParams)
                    mainCardDetailsLinearLayout.getLayoutParams();
            mainCardDetailsLinearLayout.setLayoutParams(mainListParams);


            LinearLayout.LayoutParams emptyTextParams = (LinearLayout.LayoutParams)
                    emptyTextView.getLayoutParams();
            emptyTextParams.height = emptyTextHeight;
            emptyTextView.setLayoutParams(emptyTextParams);

            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams)
                    cardTypeImageView.getLayoutParams();
            mainParams.width = cardIconWidth;
            cardTypeImageView.setLayoutParams(mainParams);
        }

        /*
         *  Method to apply the configured font types to the text views/button
         * */
        private void changeFontType() {
            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, payButton);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, bankNameTextView, endingWithTextView, offerTextView);
        }


        private void updateUI() {
            String cardSuffix = accounts.getCardSuffix();
            if (!TextUtils.isEmpty(cardSuffix)) {
                // Suffixes longer than 4 characters are cut to their first 3, so "12345" shows as
                // "****123"; suffixes of 4 or fewer are kept whole.
                if (cardSuffix.length() > 4)
                    cardSuffix = cardSuffix.substring(0, 3);
            } else {
                // An empty or null suffix still shows the "Ending with ****" prefix, with nothing
                // after it.
                cardSuffix = "";
            }
            bankNameTextView.setText("Ending with ****" + cardSuffix);

            // Card type matching ignores case, and both "MASTERCARD" and "master" map to the same
            // icon. An unlisted type leaves the image view visible with whatever drawable the
            // layout gave it.
            String cardType = accounts.getCardType();
            if (!TextUtils.isEmpty(cardType)) {
                cardTypeImageView.setVisibility(View.VISIBLE);
                if (cardType.equalsIgnoreCase("Visa")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_visa);
                } else if (cardType.equalsIgnoreCase("AMEX")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_amex);
                } else if (cardType.equalsIgnoreCase("MASTERCARD")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                } else if (cardType.equalsIgnoreCase("master")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                } else if (cardType.equalsIgnoreCase("DISCOVER")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_discover);
                } else if (cardType.equalsIgnoreCase("JCB")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_jcb);
                } else if (cardType.equalsIgnoreCase("DINERS_CLUB")) {
                    cardTypeImageView.setImageResource(R.drawable.diners_club_icon);
                }
            }
        }

        private void showDeleteDialog() {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.card_delete_alert_dialog_screen, null);
            alertDialog.setView(dialogView);

            int textMargin = (int) (width * 0.0149);
            int topMarginOfButton = (int) (height * 0.0298);
            int actionButtonPaddingTop = (int) (height * 0.0109);
            int actionButtonWidth = (int) (width * 0.1481);


            final FrameLayout alertFrameLayout = dialogView.findViewById(R.id.cardDetailsAlertFrameLayout);


            RelativeLayout alertRelativeLayout = dialogView.findViewById(R.id.alertRelativeLayout);
            TextView alertCancelMessageTextView = dialogView.findViewById(R.id.alertCancelMessageTextView);
            TextView alertYesTextView = dialogView.findViewById(R.id.alertYesTextView);
            TextView alertNoTextView = dialogView.findViewById(R.id.alertNoTextView);

            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, alertYesTextView,
                    alertNoTextView);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, alertCancelMessageTextView);

            FrameLayout.LayoutParams alertRelativeLayoutParams = (FrameLayout.LayoutParams) alertRelativeLayout.getLayoutParams();
            alertRelativeLayoutParams.setMargins(textMargin * 2, 0, textMargin * 2, 0);
            alertRelativeLayout.setLayoutParams(alertRelativeLayoutParams);

            RelativeLayout.LayoutParams alertCancelMessageTextViewParams = (RelativeLayout.LayoutParams) alertCancelMessageTextView.getLayoutParams();
            alertCancelMessageTextViewParams.setMargins(0, topMarginOfButton, textMargin, 0);
            alertCancelMessageTextView.setLayoutParams(alertCancelMessageTextViewParams);

            LinearLayout.LayoutParams alertFrameLayoutParams = (LinearLayout.LayoutParams) alertFrameLayout.getLayoutParams();
            // The weight is derived from the pixel width, so for width 1080 it is 930. It only
            // matters relative to the weights of its siblings.
            alertFrameLayoutParams.weight = width - 150;

            alertFrameLayout.setLayoutParams(alertFrameLayoutParams);


            LinearLayout.LayoutParams alertNoTextViewParams = (LinearLayout.LayoutParams) alertNoTextView.getLayoutParams();
            alertNoTextViewParams.setMargins(textMargin * 2, topMarginOfButton, textMargin * 3, topMarginOfButton);
            alertNoTextViewParams.width = actionButtonWidth;
            alertNoTextView.setLayoutParams(alertNoTextViewParams);
            alertNoTextView.setPadding(0, actionButtonPaddingTop / 2, 0, actionButtonPaddingTop / 2);

            LinearLayout.LayoutParams alertYesTextViewParams = (LinearLayout.LayoutParams) alertYesTextView.getLayoutParams();
            alertYesTextViewParams.setMargins(textMargin * 3, topMarginOfButton, textMargin * 2, topMarginOfButton);
            alertYesTextViewParams.width = actionButtonWidth;
            alertYesTextView.setLayoutParams(alertYesTextViewParams);
            alertYesTextView.setPadding(0, actionButtonPaddingTop / 2, 0, actionButtonPaddingTop / 2);


            final AlertDialog showAlert = alertDialog.create();
            showAlert.getWindow().setGravity(Gravity.CENTER);
            showAlert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // requestWindowFeature must be called before show(), because window features cannot be
            // requested once content is added.
            showAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so it closes only through the Yes or No buttons.
            showAlert.setCancelable(false);
            showAlert.show();
            // The transparent background is applied after show(), so the rounded layout of the
            // inflated view is what appears.
            showAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            alertYesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert.dismiss();

                    //check for network availability
                    if (Utils.isNetworkAvailable(ScreenSlidePageFragment.this.getContext())) {
                        // use the animated loader when the new design provides one
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        // The account id is sent as a string. The result comes back through
                        // onResponse or onError under "delete_billing_account_tag".
                        apiService.deleteBillingAccountRequest(Utils.getAuthToken(getActivity()),
                                accounts.getAccountId() + "");
                    } else
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
                                .show();
                }
            });

            alertNoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert.dismiss();
                }
            });


        }

        @Override
        public <T> void onResponse(T response, String tag) {
            // use the animated loader when the new design provides one
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }


            // A successful delete is chained into a billing-schemes request for the current
            // basket, so the loader is shown again immediately after being dismissed above.
            switch (tag) {
                case "delete_billing_account_tag":
                    if (Utils.isNetworkAvailable(getContext())) {

                        // use the animated loader when the new design provides one
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        apiService.makeBillingSchemesRequest(getBasketId());
                    } else
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
                                .show();
                    break;
                case "billings_schemes_tag":

                    try {
                        // The response is reparsed from its string form, so it must serialize to a
                        // JSON object. Parse failures are only logged, and no UI feedback follows.
                        billingSchemesResponse(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onError(Object error, String tag) {

            // use the animated loader when the new design provides one
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }


            switch (tag) {
                case "delete_billing_account_tag":
                    Utils.showServiceErrorMessage(getActivity(), error);
                    break;
                case "billings_schemes_tag":
                    Utils.showServiceErrorMessage(getActivity(), error);
                    break;
            }
        }

        public String getBasketId() {
            return preferencesManager.getStringValue("BasketID");
        }

        private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {

            JSONObject oldJsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            String multiplePaymentDetails = preferencesManager.getStringValue("multiplePaymentDetails");
            String payableTotal = Utils.getPayableValue();
            String balancePayable = Utils.getBalancePayable();
            oldJsonObject.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
            oldJsonObject.put("billingschemeid", billingId);
            oldJsonObject.put("billingaccountid", accounts.getAccountId());
            // The remaining balance is used as the amount when present, otherwise the full payable
            // total. Either must parse as a double or Double.parseDouble throws
            // NumberFormatException, which is not a JSONException and is not caught by onClick.
            if (balancePayable != null && balancePayable != "")
                oldJsonObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balancePayable)));
            else
                oldJsonObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableTotal)));
            /*Set old card values*/
            if (!TextUtils.isEmpty(accounts.getExpiration())) {


                // Expiration is split on "-" with the year taken first and the month second, so
                // "2027-05" gives year "2027" and month "05". A value without a "-" makes
                // strings[1] throw ArrayIndexOutOfBoundsException.
                String[] strings = accounts.getExpiration().split("-");
                // The credit card suffix is stored in the shared static field only when an
                // expiration is present. Otherwise whatever value an earlier screen left there is
                // passed on.
                creditCardSuffixValue = accounts.getCardSuffix();

                oldJsonObject.put("expiryyear", strings[0]);
                oldJsonObject.put("expirymonth", strings[1]);
            }
            jsonArray.put(oldJsonObject);
            // signed-in users of stores that require a phone number confirm it first, guests enter contact info
            if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {

                Intent phoneNumberActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                phoneNumberActivityIntent.putExtra("Store", store);
                phoneNumberActivityIntent.putExtra("IsNewCard", isNewCard);
                phoneNumberActivityIntent.putExtra("Account", accounts);
                phoneNumberActivityIntent.putExtra("IsCreditCard", true);
                phoneNumberActivityIntent.putExtra("OldCreditCardDetails",
                        jsonArray.toString());

                if (multiplePaymentDetails != null && multiplePaymentDetails != "")
                    phoneNumberActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                phoneNumberActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                phoneNumberActivityIntent.putExtra("payableTotal", payableTotal);
                phoneNumberActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(phoneNumberActivityIntent);

            } else if (!isSignedIn) {
                Intent contactInfoActivityIntent = new Intent(getActivity(), ContactInfoActivity.class);
                contactInfoActivityIntent.putExtra("Store", store);
                contactInfoActivityIntent.putExtra("IsNewCard", isNewCard);
                contactInfoActivityIntent.putExtra("Account", accounts);
                contactInfoActivityIntent.putExtra("IsCreditCard", true);
                contactInfoActivityIntent.putExtra("OldCreditCardDetails",
                        jsonArray.toString());

                if (multiplePaymentDetails != null && multiplePaymentDetails != "")
                    contactInfoActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                contactInfoActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                contactInfoActivityIntent.putExtra("payableTotal", payableTotal);
                contactInfoActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(contactInfoActivityIntent);
            } else {

                PlaceOrderActivity.startFromCreditCardScreen(getContext(), store, null, isNewCard,
                        giftCardSuffixValue, creditCardSuffixValue, null,
                        multiplePaymentDetails, accounts, jsonArray.toString());
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.payButton) {
                try {
                    showPlaceOrderScreen(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.cardDeleteImageButton) {
                showDeleteDialog();
            }
        }

        /**
         * Each call replaces the field reference, so a second call before a dismiss leaves the
         * earlier dialog unreachable.
         */
        public void createProgressDialog() {
            mProgressDialog = Utils.showProgressDialog(getActivity(),
                    R.string.loading_title_label, R.string.loading_text_label);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        /**
         * Dismisses only a dialog that is currently showing, so calling this twice or before
         * createProgressDialog does nothing.
         */
        public void dismissProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

    }

}
