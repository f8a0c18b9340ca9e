package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    private static boolean isSignedIn;

    private static View contentView;
    public static int width, height;

    private static LinearLayout newCardDetailsLinearLayout;
    LinearLayout layoutOrderProgressBar;
    private static LinearLayout newCardDetailsLinearLayout1;
    private static LinearLayout newCardInfoLinerLayout;
    private static LinearLayout viewableLayout;

    private static LinearLayout cardScanLinerLayout;
    static LinearLayout addNewCardViewLayout;
    public static boolean isPayButtonEnabled;
    private static LinearLayout cvvEditTextLayout;
    private static LinearLayout toggleLayout;
    public static boolean isODEnabled;
    static Context context;
    public static EditText firstnameEditText;
    public static EditText lastnameEditText;
    public static EditText phonenumberEditText;
    public static EditText cardNoEditText;
    public static EditText expiryEditText;
    public static EditText cvvEditText;
    public static EditText addressEditText;
    public static EditText oneEditText;
    public static EditText secondEditText;
    public static EditText thirdEditText;
    public static EditText fourEditText;
    private static Button continueButton;


    public static boolean cvvEnabled, addressEnabled, cityEnabled, zipEnabled, stateEnabled, countryEnabled;
    private ApiService apiService;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    private static boolean isFromPlaceOrder = false;
    String restaurantObject;
    static HashMap<String, String> valueMap;
    static ArrayList<String> visibleString;
    private static boolean isOnActivityResult = false;
    static OpenCalendarbyInterface openCalendarbyInterface;

    /*Forwards calendar and place order requests to the given CalendarInterface*/
     public class OpenCalendarbyInterface {

        CalendarInterface calendarInterface;

        OpenCalendarbyInterface(CalendarInterface msgBox) {
            calendarInterface = msgBox;
        }

        /**
         * Asks the wrapped CalendarInterface to open its calendar.
         */
        public void MyLogicToIntimateOthers() {
            calendarInterface.openCalendar();
        }

        /**
         * Passes the due amounts and accounts unchanged to the wrapped interface.
         */
        public  void naviageToPlaceOrderScreen(JSONArray fareDueNow, Accounts accounts) {
            calendarInterface.navigatePlaceOrder(fareDueNow, accounts);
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
}
