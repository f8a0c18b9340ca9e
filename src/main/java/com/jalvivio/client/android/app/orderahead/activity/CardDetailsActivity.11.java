package com.jalvivio.client.android.app.orderahead.activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    public static boolean isODEnabled = false;
    private String firstname;
    private String lastname;
    private String phonenumber;
    public static int editexpMonth;
    static HashMap<String, String> valueMap;
    private static boolean isSignedIn = false;
    public static int editexpYear;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    public static int width;
    public static EditText firstnameEditText, lastnameEditText, phonenumberEditText, oneEditText, secondEditText, thirdEditText, fourEditText;
    public static EditText monthYearEditText;
    static ArrayList<String> visibleString;
    public static String oneString, thirdString, fourString, secondString;
    public static int height;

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

    /**
     * Hands calendar and place-order requests to a CalendarInterface, which in practice is this
     * activity, so code holding only this wrapper can trigger them.
     */
    public class OpenCalendarbyInterface {

        CalendarInterface calendarInterface;

        OpenCalendarbyInterface(CalendarInterface calendarInterface) {
            this.calendarInterface = calendarInterface;
        }

        public void MyLogicToIntimateOthers() {
            calendarInterface.openCalendar();
        }

        public void naviageToPlaceOrderScreen(JSONArray cardNonceJsonArray, Accounts accounts) {
            calendarInterface.navigatePlaceOrder(cardNonceJsonArray, accounts);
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

    }
}
