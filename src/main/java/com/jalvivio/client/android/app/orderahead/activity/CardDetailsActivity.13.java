package com.jalvivio.client.android.app.orderahead.activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card selection screen. Its input views and flags are static so the pager fragments can reach
 * them directly. Only one instance's views are reachable at a time, because a later layout
 * overwrites the statics.
 */
public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener,
        CalendarInterface {
    public static EditText cardNoEditText;
    public static EditText expiryEditText;
    public static EditText cvvEditText;
    public static EditText addressEditText;
    public static EditText oneEditText;
    public static EditText secondEditText;
    public static EditText thirdEditText;
    public static EditText fourEditText;
    public static TextView addNewCardTextView;
    static LinearLayout addNewCardViewLayout;
    /**
     * Saved cards, read by index through each page's position. Each entry must carry the type,
     * digits, month, year, token and zip strings and a "missing" array.
     */
    public static JSONArray cardArr = new JSONArray();
    static CardsOpenDining cardsOpenDining;
    static HashMap<String, String> valueMap;
    /**
     * The value -1 means no card has been picked yet. A pay click sets it to that page's position.
     */
    public static int avsPosition = -1;
    public static boolean cvvEnabled;
    private static Button continueButton;
    private static LinearLayout cvvEditTextLayout;
    /**
     * True while the address input is part of the update form. The check at 458 reads it to decide
     * whether the form or the next step is shown.
     */
    public static boolean isAddressEditVisible;
    /**
     * True only while the update form is being filled for a chosen card. The CVV and place-order
     * paths reset it to false.
     */
    public static boolean isPayButtonEnabled;
    private static LinearLayout newCardDetailsLinearLayout;
    private static LinearLayout newCardDetailsLinearLayout1;
    private static LinearLayout newCardInfoLinerLayout;
    private static LinearLayout toggleLayout;
    private static View contentView;
    private static LinearLayout viewableLayout;
    private static LinearLayout cardScanLinerLayout;
    private static CreateBasket basket;
    /**
     * Set on every pay click, before the card itself is parsed.
     */
    private static boolean isUserInvalidTime;

    /**
     * One page of the card pager. Each page holds the index of its card in cardArr. All pages
     * write to the activity's static views and flags, so the most recent click decides the shared
     * state.
     */
    static public class ODScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener {

        public static ArrayList<String> missingFields;
        public static ArrayList<String> missingAccurateFields;
        private int position;
        private JSONObject mainJsonObject;
        private TextView payButton;
        private ImageView cardDeleteImageButton;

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
    }
}
