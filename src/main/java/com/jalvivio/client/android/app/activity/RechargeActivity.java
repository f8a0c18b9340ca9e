/*
 * Builds a recharge screen where a signed-in user adds funds, either with a saved card (quick pay)
 * or by entering a new card and billing address, and sees the balance and last transaction.
 * setupUI inflates the layout, wires the amount pickers and form controls, and queues background
 * tasks that load the saved card, the account information (which then starts the history load) and
 * the accepted card types. Every amount control writes the shared mAmount, which the submit
 * handlers validate and pass to RechargeAccountTask or SavedRechargeAccount. mTask holds the
 * running submit task, so repeated taps are ignored until a handler clears it.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.CardTypeEntry;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.CustomDialogModal.DialogType;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class creates the UI for recharge form where user submits the amount and
 * also the user account information which is required for recharge.
 */
public class RechargeActivity extends DrawerActivity implements SimpleGestureFilter.SimpleGestureListener {
    /**
     * Used as the prefix of the log tags in SavedcardDetailsTask.
     */
    private static final String TAG = RechargeActivity.class.getSimpleName();

    /**
     * Static, so it outlives any single activity instance. RetrieveAccountInformation compares it
     * with the current time and cancels itself when it is less than TEN_MINUTES old. While it is
     * null, the account information is fetched on every start.
     */
    private static Calendar sCheckAccountInformation;
    /**
     * Bundle keys written by onSaveInstanceState while a submit task is running. TASK holds the
     * activity's simple class name; the others hold the payment copy, the address and the amount.
     */
    private static final String ACCOUNTFIELDS = "accountfields";
    private static final String AMOUNT = "amount";
    private static final String TASK = "task";
    private static final String USERFIELDS = "userfields";

    /**
     * 10 * 60 * 1000 = 600,000 milliseconds. It is compared with a difference of
     * Calendar.getTimeInMillis values, so the unit must stay milliseconds.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000;

    private AccountInformation mAccInfo;
    private Address2 mAddress;
    private CreditCardPaymentMethod mPayment;
    /**
     * Defaults used until the country and state spinners report a selection. Their listeners then
     * overwrite these with the string array entry at the chosen position.
     */
    private String mCountry = "US";
    private String mState = "AL";
    /**
     * The month is 1-based because the month spinner stores position + 1, so position 0 gives 1.
     * setupUI replaces expiration_year with the current year before any card can be submitted, and
     * the year spinner later replaces it with the parsed entry.
     */
    private int expiration_month = 1;
    private int expiration_year = 2013;
    /**
     * The single amount that every picker writes. Preset buttons store their label, and the two
     * free-entry fields store their trimmed text; both submit paths read it. Empty or null means
     * no amount is chosen, and a successful new-card recharge sets it to null before restarting
     * the screen.
     */
    private String mAmount;

    /**
     * Card types from the payment config. The list stays null until CreditCardTypes succeeds, and
     * gatherInput sets a card type only when it is non-null, so new-card validation fails until
     * then.
     */
    private List<CardTypeEntry> cardTypes = null;
    /**
     * Assigned only when RechargeAccountTask or SavedRechargeAccount starts, and set back to null
     * in their result and cancel handlers. While it is non-null, both submit buttons do nothing
     * and onSaveInstanceState writes the form state.
     */
    private AsyncTask<?, ?, ?> mTask;
    private EditText othersoption;
    RelativeLayout.LayoutParams bottombar_layoutparams;
    String total_balance_str;
    String show_total_balance;
    String thershold;
    private EditText et_billing;
    private TextView tv_no_savecard;
    private TextView tv_lastfourdigits;
    private ImageView delete_card;
    private SimpleGestureFilter detector;
    private RelativeLayout layout_submit_cc;
    /**
     * Saved card returned by SavedcardDetailsTask. gatherSavedCardInput copies its last four
     * digits and saved card code into sPayment, and quick pay cannot validate while this is null.
     */
    private SavedCreditCardResponsePaymentMethod saveinfo = null;
    private SavedCreditCardPaymentMethod sPayment;
    /**
     * Filled by filldetails from the saved card. cardlastdigit and savecardcode are the values
     * DeleteSavedCard sends to remove that card.
     */
    String cardtype;
    String cardlastdigit;
    String savecardcode;
    private Button recharge_submit_button1;
    private Button recharge_submit_button;
    boolean s_card = true;
    PaymentConfig info_PaymentConfig = null;
    CheckBox save_card_checkbox;
    private EditText amount_recharge_edittext1;
    private boolean is_recharge_background_image_required = false;
    private EditText card_cvv;
    private EditText card_number;
    private EditText card_holder_name;
    /**
     * Together these two flags choose, in every task, between the shared gifDialog and a per-task
     * ProgressDialog. The gif dialog is used only when both are true.
     */
    boolean isgifavailable;
    boolean newDesignEnabled;
    /**
     * A single Dialog shared by all tasks, so whichever task dismisses it also hides it for any
     * other task still running.
     */
    Dialog gifDialog;
    LinearLayout layout_lasttransaction;
    TextView last_transaction_text;
    String lastfour;
    String cardvalue;
    boolean saveCard;
    /**
     * Both start true. The downward swipe sets them to false, and onBackPressed then restarts this
     * screen instead of leaving it.
     */
    boolean app_back = true;
    boolean device_back = true;
    int visible = 0;
    Boolean keyboard = true;

    /**
     * Restores the API object into the static AppUtil.sPxAPI only when the bundle carries it, and
     * onSaveInstanceState writes it only while a submit task is running. A fresh start keeps the
     * existing static value, then setupUI builds the screen and queues the loading tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
                    .getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
      
        setupUI();
    }

    /**
     * This function sets up all the UI fields and initailise the fields.
     */
    private void setupUI() {

        // The layout is inflated and added to the inherited frameLayout first, because the
        // findViewById lookups below search the activity's view tree and find nothing before the
        // view is attached. The layout's own title and bottom bar are hidden, and the inherited
        // titleTextView shows the title instead.
        LayoutInflater myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = myInflater.inflate(R.layout.recharge_activity, null, false);
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        titleTextView.setText(strRechargeTitle);

        LinearLayout bottombar = (LinearLayout) view.findViewById(R.id.bottombar);

        bottombar.setVisibility(View.GONE);

        frameLayout.addView(view, 0);

        final TextView tv_totalbalance = (TextView) findViewById(R.id.total_balance1);
        tv_totalbalance.setVisibility(View.VISIBLE);

        // res is final so the spinner listeners below can read the state and country arrays from
        // it. hasAnnotatedButtonImage becomes false only when the optional button drawable lookup
        // at the end of this method throws NotFoundException.
        final Resources res = this.getResources();
        Boolean hasAnnotatedButtonImage = true;
        et_billing = (EditText) findViewById(R.id.billing_address_edittext);
        delete_card = (ImageView) findViewById(R.id.delete_card);
        layout_submit_cc = (RelativeLayout) findViewById(R.id.layout_submit_cc);
        othersoption = (EditText) findViewById(R.id.dollar_amount_other);
        card_holder_name = (EditText) findViewById(R.id.cardholder_name_edittext);
        card_number = (EditText) findViewById(R.id.credit_card_number_edittext);
        card_cvv = (EditText) findViewById(R.id.cvv_edittext);
        RelativeLayout inner_relativelayout = (RelativeLayout) findViewById(R.id.innerrelativelayout);
        LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.bottombar);
        last_transaction_text = (TextView) findViewById(R.id.last_transaction_empty);

        /**check, whether gif exists or not.*/
        isgifavailable = AppUtil.isGifAvaialble(RechargeActivity.this);
        /**app can be set to new design or old design by enabling/disabling is_design1_enabled flag*/
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        // Built once here and reused by every task's onPreExecute and result handlers.
        gifDialog = AppUtil.showValidSelectionDialog(RechargeActivity.this);

        // Each card field becomes focusable in touch mode only when it is touched. onSwipe makes
        // these fields unfocusable, so the new-card form opens without one of them taking focus
        // and raising the keyboard. Returning false lets the EditText still handle the touch as
        // usual.
        card_holder_name.setOnTouchListener(new OnTouchListener() {


            public boolean onTouch(View v, MotionEvent event) {

                card_holder_name.setFocusableInTouchMode(true);
                return false;
            }
        });

        card_number.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                card_number.setFocusableInTouchMode(true);
                return false;
            }
        });

        card_cvv.setOnTouchListener(new OnTouchListener() {


            public boolean onTouch(View v, MotionEvent event) {

                card_cvv.setFocusableInTouchMode(true);
                return false;
            }
        });

        recharge_submit_button1 = (Button) findViewById(R.id.quick_pay);
        tv_lastfourdigits = (TextView) findViewById(R.id.save_cc);
        recharge_submit_button = (Button) findViewById(R.id.recharge_submit_button);

        save_card_checkbox = (CheckBox) findViewById(R.id.save_card_checkbox);
        is_recharge_background_image_required = getResources().getBoolean(R.bool.is_recharge_background_image_required);

        // The screen starts in the saved-card view. The new-card submit area, the quick pay button
        // and the preset amounts are hidden until the user taps the saved card or swipes down.
        layout_submit_cc.setVisibility(View.GONE);
        recharge_submit_button1.setVisibility(View.GONE);

        LinearLayout dollarlayout = (LinearLayout) findViewById(R.id.dollar_layout);
        dollarlayout.setVisibility(View.GONE);

        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        if (is_recharge_background_image_required)
            main_layout.setBackgroundResource(R.drawable.background);
        else
            main_layout.setBackgroundColor(getResources().getColor(R.color.recharge_background));

        // Tapping the masked card number toggles three views together. Once SavedcardDetailsTask
        // has made the delete icon visible, the first tap shows the preset amounts and quick pay
        // and hides the icon, and the next tap reverses all three. The icon uses INVISIBLE so it
        // keeps its space; the others use GONE. mAmount is cleared on each tap so an earlier
        // choice is not paid.
        tv_lastfourdigits.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(othersoption.getWindowToken(), 0);
                mAmount = "";
                LinearLayout dollarlayout = (LinearLayout) findViewById(R.id.dollar_layout);
                othersoption.setTypeface(Typeface.DEFAULT);
                othersoption.setCursorVisible(false);
                if (dollarlayout.getVisibility() == View.VISIBLE) {
                    dollarlayout.setVisibility(View.GONE);
                } else {
                    dollarlayout.setVisibility(View.VISIBLE);

                }

                if (delete_card.getVisibility() == View.VISIBLE) {
                    delete_card.setVisibility(View.INVISIBLE);
                } else {
                    delete_card.setVisibility(View.VISIBLE);
                }

                if (recharge_submit_button1.getVisibility() == View.VISIBLE) {

                    recharge_submit_button1.setVisibility(View.GONE);
                } else {
                    recharge_submit_button1.setVisibility(View.VISIBLE);

                }
            }
        });

        amount_recharge_edittext1 = (EditText) findViewById(R.id.dollar_amount_other_cc);

        // Both confirmation paths start DeleteSavedCard only on the yes button. The resource flag
        // only picks the custom dialog or the platform AlertDialog.
        delete_card.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                    /*we are showing custom dialog by  enabling/disabling is_Signin_refresh_enabled flag found in main bool file*/
                                    CustomDialogModal
                                            .newInstance(
                                                    RechargeActivity.this,
                                                    getString(R.string.delete_confirm_title),
                                                    getString(R.string.delete_confirm_label),
                                                    "YES",
                                                    "NO",
                                                    DialogType.ALERTCONFIRMATION,
                                                    new DialogClickListner() {

                                                        @Override
                                                        public void onClick(int buttonId, Dialog dialog, String text) {
                                                            switch (buttonId) {

                                                                case R.id.confirm_yes_btn:
                                                                    new DeleteSavedCard()
                                                                            .execute();

                                                                    break;
                                                                case R.id.confirm_no_btn:

                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            dialog.dismiss();

                                                        }
                                                    });
                                } else {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                            RechargeActivity.this);
                                    dialogBuilder
                                            .setTitle(R.string.delete_confirm_title);
                                    dialogBuilder
                                            .setMessage(R.string.delete_confirm_label);
                                    dialogBuilder.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialogBox,
                                                        int id) {
                                                    new DeleteSavedCard().execute();

                                                }
                                            });
                                    dialogBuilder.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialogBox,
                                                        int id) {
                                                    dialogBox.cancel();
                                                }

                                            });
                                    dialogBuilder.show();
                                }

            }
        });

        // SWIPE GESTURE

        detector = new SimpleGestureFilter(this, this);
        // These loaders go through AsyncTask.execute, which runs tasks one at a time on its shared
        // serial executor. The saved card therefore loads before the account information, and
        // CreditCardTypes, queued later in this method, runs after both.
        new SavedcardDetailsTask().execute();
        new RetrieveAccountInformation().execute();
        // Two sets of four preset buttons. The _cc set sits beside amount_recharge_edittext1 on
        // the new-card form, and the other set sits beside othersoption in the saved-card picker.
        // Each set behaves like a radio group: the chosen button is shown bold and underlined.
        final Button btn_dollar_amount_1_cc = (Button) findViewById(R.id.dollar_amount_1_cc);
        final Button btn_dollar_amount_2_cc = (Button) findViewById(R.id.dollar_amount_2_cc);
        final Button btn_dollar_amount_3_cc = (Button) findViewById(R.id.dollar_amount_3_cc);
        final Button btn_dollar_amount_4_cc = (Button) findViewById(R.id.dollar_amount_4_cc);

        final Button btn_dollar_amount_1 = (Button) findViewById(R.id.dollar_amount_1);
        final Button btn_dollar_amount_2 = (Button) findViewById(R.id.dollar_amount_2);
        final Button btn_dollar_amount_3 = (Button) findViewById(R.id.dollar_amount_3);
        final Button btn_dollar_amount_4 = (Button) findViewById(R.id.dollar_amount_4);

        // Tapping the free-entry amount clears mAmount and returns every preset in this set to
        // plain text, so no preset choice stays marked while a custom amount is typed.
        othersoption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                othersoption.setCursorVisible(true);
                mAmount = "";
                othersoption.requestFocusFromTouch();
                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                btn_dollar_amount_1.setText(spanText);
                btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);

                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                btn_dollar_amount_2.setText(spanText1);
                btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                btn_dollar_amount_3.setText(spanText2);
                btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                btn_dollar_amount_4.setText(spanText3);
                btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);

            }
        });

        // Keeps mAmount equal to the trimmed text while the user types. onTextChanged also runs
        // when code calls setText(""), which sets mAmount to "", so the preset handlers must clear
        // this field before they assign their own amount. afterTextChanged copies only non-empty
        // text.
        othersoption.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                othersoption.setTypeface(Typeface.DEFAULT_BOLD);
                mAmount = othersoption.getText().toString().trim();
            }


            public void afterTextChanged(Editable s) {
                if (othersoption.getText().toString().trim().length() > 0) {
                    mAmount = othersoption.getText().toString().trim();
                }

            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

        });

        // On gaining focus the presets are reset. On losing focus, the typed text becomes mAmount
        // and is redrawn bold and underlined, like a chosen preset. For example, typing " 25 " and
        // moving away stores "25". The setText call fires the watcher again with the same trimmed
        // value.
        othersoption.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    othersoption.requestFocusFromTouch();
                    SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                    btn_dollar_amount_1.setText(spanText);
                    btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                    btn_dollar_amount_2.setText(spanText1);
                    btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                    btn_dollar_amount_3.setText(spanText2);
                    btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                    btn_dollar_amount_4.setText(spanText3);
                    btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);
                }

                else {

                    mAmount = othersoption.getText().toString().trim();

                    SpannableString content = new SpannableString(mAmount);

                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    othersoption.setText(content);

                    othersoption.setTypeface(Typeface.DEFAULT_BOLD);
                    SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                    btn_dollar_amount_1.setText(spanText);
                    btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                    btn_dollar_amount_2.setText(spanText1);
                    btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                    btn_dollar_amount_3.setText(spanText2);
                    btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                    btn_dollar_amount_4.setText(spanText3);
                    btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);

                }
            }

        });

        // Same pattern as othersoption, for the new-card form. Every change resets the _cc presets
        // to plain text and stores the trimmed text in mAmount, including the empty string when a
        // preset handler clears the field.
        amount_recharge_edittext1.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                amount_recharge_edittext1.setTypeface(Typeface.DEFAULT_BOLD);
                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                btn_dollar_amount_1_cc.setText(spanText);
                btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);

                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                btn_dollar_amount_2_cc.setText(spanText1);
                btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                btn_dollar_amount_3_cc.setText(spanText2);
                btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                btn_dollar_amount_4_cc.setText(spanText3);
                btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);

                mAmount = amount_recharge_edittext1.getText().toString().trim();
            }


            public void afterTextChanged(Editable s) {
                if (amount_recharge_edittext1.getText().toString().trim().length() > 0) {
                    mAmount = amount_recharge_edittext1.getText().toString().trim();
                }
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

        });

        // Gaining focus makes the field editable with a visible cursor and resets the presets.
        // Losing focus stores the text only when it is non-empty, so leaving a blank field keeps
        // whatever preset was chosen.
        amount_recharge_edittext1.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {


                    InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInputFromInputMethod(
                            amount_recharge_edittext1.getWindowToken(), 0);

                    amount_recharge_edittext1.setFocusableInTouchMode(true);
                    amount_recharge_edittext1.setFocusable(true);
                    amount_recharge_edittext1.setCursorVisible(true);

                    SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                    btn_dollar_amount_1_cc.setText(spanText);
                    btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                    btn_dollar_amount_2_cc.setText(spanText1);
                    btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                    btn_dollar_amount_3_cc.setText(spanText2);
                    btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);

                    SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                    btn_dollar_amount_4_cc.setText(spanText3);
                    btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);
                } else {
                    if (!amount_recharge_edittext1.getText().toString().trim().equals("")) {
                        mAmount = amount_recharge_edittext1.getText().toString().trim();
                        amount_recharge_edittext1.setTypeface(Typeface.DEFAULT_BOLD);
                        SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                        btn_dollar_amount_1_cc.setText(spanText);
                        btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);

                        SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                        btn_dollar_amount_2_cc.setText(spanText1);
                        btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);

                        SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                        btn_dollar_amount_3_cc.setText(spanText2);
                        btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);

                        SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                        btn_dollar_amount_4_cc.setText(spanText3);
                        btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);
                    }
                }

            }

        });

        // The order matters here. request_focus moves focus to the billing field first, then
        // setText("") fires the watcher, which sets mAmount to "" and bolds the field. Only after
        // that is mAmount set to this button's label and the field's typeface reset; swapping
        // these steps would leave mAmount empty. Turning focusability off and on again drops any
        // focus the amount field still holds.
        btn_dollar_amount_1_cc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                request_focus();
                amount_recharge_edittext1.setText("");
                amount_recharge_edittext1.setFocusableInTouchMode(false);
                amount_recharge_edittext1.setFocusable(false);
                amount_recharge_edittext1.setFocusableInTouchMode(true);
                amount_recharge_edittext1.setFocusable(true);
                amount_recharge_edittext1.setCursorVisible(false);


                // The button's current label is stored as text. It becomes a number only in the
                // recharge task through Double.valueOf, and a label that does not parse is
                // reported there as a NumberFormatException toast.
                mAmount = btn_dollar_amount_1_cc.getText().toString();

                btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT_BOLD);
                btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);
                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_1_cc.setText(spanText);
                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2_cc.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3_cc.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4_cc.setText(spanText3);

                amount_recharge_edittext1.setTypeface(Typeface.DEFAULT);

            }
        });

        // Same sequence as the first _cc button, selecting the second preset and un-marking the
        // other three.
        btn_dollar_amount_2_cc.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                request_focus();
                amount_recharge_edittext1.setText("");
                amount_recharge_edittext1.setFocusableInTouchMode(false);
                amount_recharge_edittext1.setFocusable(false);
                amount_recharge_edittext1.setFocusableInTouchMode(true);
                amount_recharge_edittext1.setFocusable(true);
                amount_recharge_edittext1.setCursorVisible(false);

                btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);

                btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT_BOLD);

                mAmount = btn_dollar_amount_2_cc.getText().toString();


                btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);

                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_2_cc.setText(spanText);

                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1_cc.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3_cc.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4_cc.setText(spanText3);
                amount_recharge_edittext1.setTypeface(Typeface.DEFAULT);

            }
        });

        // Same sequence as the first _cc button, selecting the third preset.
        btn_dollar_amount_3_cc.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                request_focus();
                amount_recharge_edittext1.setText("");
                amount_recharge_edittext1.setFocusableInTouchMode(false);
                amount_recharge_edittext1.setFocusable(false);
                amount_recharge_edittext1.setFocusableInTouchMode(true);
                amount_recharge_edittext1.setFocusable(true);
                amount_recharge_edittext1.setCursorVisible(false);

                btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT);

                mAmount = btn_dollar_amount_3_cc.getText().toString();

                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_3_cc.setText(spanText);


                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1_cc.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2_cc.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4_cc.setText(spanText3);

                amount_recharge_edittext1.setTypeface(Typeface.DEFAULT);

            }
        });

        // Same sequence as the first _cc button, selecting the fourth preset.
        btn_dollar_amount_4_cc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                request_focus();
                amount_recharge_edittext1.setText("");
                amount_recharge_edittext1.setFocusableInTouchMode(false);
                amount_recharge_edittext1.setFocusable(false);
                amount_recharge_edittext1.setFocusableInTouchMode(true);
                amount_recharge_edittext1.setFocusable(true);
                amount_recharge_edittext1.setCursorVisible(false);

                btn_dollar_amount_4_cc.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_1_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_2_cc.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_3_cc.setTypeface(Typeface.DEFAULT);

                mAmount = btn_dollar_amount_4_cc.getText().toString();

                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_4_cc.setText(spanText);

                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1_cc.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2_cc.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3_cc.setText(spanText3);

                amount_recharge_edittext1.setTypeface(Typeface.DEFAULT);
            }
        });

        // Clearing othersoption first fires its watcher, which sets mAmount to "" and bolds the
        // field. mAmount is then set to this button's label, and the field is returned to plain
        // text at the end. The keyboard is hidden because a preset needs no typing.
        btn_dollar_amount_1.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                othersoption.setText("");
                othersoption.setCursorVisible(false);
                mAmount = btn_dollar_amount_1.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(othersoption.getWindowToken(), 0);
                btn_dollar_amount_1.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);
                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_1));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_1.setText(spanText);
                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4.setText(spanText3);

                spanText.removeSpan(othersoption);

                othersoption.setTypeface(Typeface.DEFAULT);

            }
        });

        // Same sequence as the first saved-card preset, selecting the second amount.
        btn_dollar_amount_2.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                othersoption.setText("");
                othersoption.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(othersoption.getWindowToken(), 0);
                btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);

                btn_dollar_amount_2.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);

                mAmount = btn_dollar_amount_2.getText().toString();

                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_2));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_2.setText(spanText);

                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4.setText(spanText3);
                spanText.removeSpan(othersoption);

                othersoption.setTypeface(Typeface.DEFAULT);

            }
        });

        // Same sequence as the first saved-card preset, selecting the third amount.
        btn_dollar_amount_3.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                othersoption.setText("");
                othersoption.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(othersoption.getWindowToken(), 0);

                btn_dollar_amount_3.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_4.setTypeface(Typeface.DEFAULT);

                mAmount = btn_dollar_amount_3.getText().toString();


                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_3));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_3.setText(spanText);


                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_4));

                btn_dollar_amount_4.setText(spanText3);
                spanText.removeSpan(othersoption);

                othersoption.setTypeface(Typeface.DEFAULT);

            }
        });

        // Here mAmount is read after the underlined label is set. The span changes only styling,
        // so toString gives the same plain text as in the other handlers.
        btn_dollar_amount_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                othersoption.setText("");
                othersoption.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(othersoption.getWindowToken(), 0);

                btn_dollar_amount_4.setTypeface(Typeface.DEFAULT_BOLD);

                btn_dollar_amount_1.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_2.setTypeface(Typeface.DEFAULT);
                btn_dollar_amount_3.setTypeface(Typeface.DEFAULT);


                SpannableString spanText = new SpannableString(getResources().getString(R.string.dollar_amount_4));
                spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
                btn_dollar_amount_4.setText(spanText);
                mAmount = btn_dollar_amount_4.getText().toString();
                SpannableString spanText1 = new SpannableString(getResources().getString(R.string.dollar_amount_1));

                btn_dollar_amount_1.setText(spanText1);

                SpannableString spanText2 = new SpannableString(getResources().getString(R.string.dollar_amount_3));

                btn_dollar_amount_3.setText(spanText2);

                SpannableString spanText3 = new SpannableString(getResources().getString(R.string.dollar_amount_2));

                btn_dollar_amount_2.setText(spanText3);
                spanText.removeSpan(othersoption);

                othersoption.setTypeface(Typeface.DEFAULT);
            }
        });
        // This local button shadows the field of the same name; both come from the same view id.
        // Submit gathers and validates the new-card form and starts one RechargeAccountTask.
        // Further taps do nothing until the task clears mTask.
        Button recharge_submit_button = (Button) findViewById(R.id.recharge_submit_button);
        recharge_submit_button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (gatherInput()) {

                    if (mTask == null) {
                        mTask = new RechargeAccountTask().execute();
                    }
                } else {
                    AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.recharge_missing_field_error), true);
                }

            }
        });

        Button quick_pay = (Button) findViewById(R.id.quick_pay);
        // Quick pay uses the saved card. The two conditions below are exact opposites, so a tap
        // either shows the OK-only dialog for a missing amount or tries the saved-card payment,
        // never both.
        quick_pay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                if (mAmount == "" || mAmount == null) {
                    if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                            /*we are showing custom dialog by  enabling/disabling is_Signin_refresh_enabled flag found in main bool file*/
                                            CustomDialogModal.newInstance(RechargeActivity.this, "Error:Invalid zipcode or unrecognized postal code",
                                                    "OK", DialogType.ALERT,
                                                    new DialogClickListner() {

                                                        @Override
                                                        public void onClick(int buttonId, Dialog dialog, String text) {
                                                            switch (buttonId) {


                                                                case R.id.okButton:
                                                                    dialog.dismiss();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    });
                                        } else {
                                            AlertDialog.Builder alert = new AlertDialog.Builder(RechargeActivity.this);
                                            alert.setTitle(getResources().getString(R.string.select_amount_dialog_label));
                                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            alert.create().show();
                                        }

                }
                if (mAmount != null && mAmount != "") {
                    // gatherSavedCardInput reads saveinfo, which stays null until
                    // SavedcardDetailsTask succeeds. Pressing quick pay before then fails
                    // validation.
                    if (gatherSavedCardInput()) {
                        if (mTask == null) {
                            mTask = new SavedRechargeAccount().execute();
                        }
                    } else {
                        AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.recharge_missing_field_error), true);

                    }


                }
            }
        });

        // The spinner reports a zero-based position, which the listener turns into a month by
        // adding one.
        Spinner months = (Spinner) findViewById(R.id.expiration_month_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.months_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        months.setAdapter(adapter);
        months.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                expiration_month = pos + 1;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner years = (Spinner) findViewById(R.id.expiration_year_spinner);


        List<String> list = new ArrayList<String>();

        // If the current year is Y, the spinner offers Y through Y+9, ten entries, and position 0
        // is Y. That matches the default written to expiration_year just above, before any
        // selection callback arrives.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        expiration_year = year;

        for (int i = year; i <= year + 9; i++) {
            list.add(Integer.toString(i));
        }


        ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                list);

        years = (Spinner) findViewById(R.id.expiration_year_spinner);
        adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        years.setAdapter(adapter_year);

        years.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String item = parent.getItemAtPosition(pos).toString();

                expiration_year = Integer.parseInt(item);

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The card type spinner gets its adapter only in this task's onPostExecute, after the list
        // has loaded.
        new CreditCardTypes().execute();

        final Spinner states = (Spinner) findViewById(R.id.state_spinner);
        adapter = ArrayAdapter.createFromResource(
                this, R.array.stateProvinceWithFullName_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        states.setAdapter(adapter);
        states.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // mState and mCountry receive the entry at the chosen position of the same array
                // the adapter shows, so the address carries the text exactly as listed there.
                mState = res.getStringArray(R.array.stateProvinceWithFullName_array)[pos];
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Spinner countries = (Spinner) findViewById(R.id.country_spinner);
        adapter = ArrayAdapter.createFromResource(
                this, R.array.country_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countries.setAdapter(adapter);
        countries.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                mCountry = res.getStringArray(R.array.country_array)[pos];
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // set the background image if it's exists
        Drawable d = null;
        // getIdentifier returns 0 when no drawable with that name exists in this package, and
        // getDrawable(0) throws NotFoundException, which turns the custom background off. When the
        // drawable exists, both submit buttons use it.
        try {
            d = res.getDrawable(res.getIdentifier("generic_button_image", "drawable",
                    getPackageName()));
        } catch (NotFoundException e) {
            hasAnnotatedButtonImage = false;
        }

        if (hasAnnotatedButtonImage) {
            recharge_submit_button.setBackgroundDrawable(d);
            recharge_submit_button1.setBackgroundDrawable(d);

        }

    }

    /**
     * Returns early when the balance is missing. Otherwise the currency sign resource followed by
     * the balance's string form goes to the header, and is kept in total_balance_str for the
     * new-card view that onSwipe shows. For example, a balance printing as 12.50 gives the sign
     * followed by "12.50".
     */
    private void addBalance(final Balance sv) {
        if (sv == null)
            return;
        TextView tv_totalbalance = (TextView) findViewById(R.id.total_balance1);
        total_balance_str = this.getResources().getString(R.string.dollar_sign) + sv.getBalance().toString();
        String requiredbalance = this.getResources().getString(R.string.dollar_sign) + sv.getBalance().toString();
        tv_totalbalance.setText(requiredbalance);

    }

    /**
     * Requires cardTypes to be non-null, because getAllCardTypes iterates it; only CreditCardTypes
     * calls this, after a successful load. The adapter shows each SpinnerObject through toString,
     * which is its label.
     */
    private void setupCardTypes() {
        Spinner cardType = (Spinner) findViewById(R.id.card_type_spinner);
        List<SpinnerObject> items = getAllCardTypes();
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardType.setAdapter(adapter);
        cardType.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the input from the UI and prepares the class level variables for
     * further processing
     *
     * @return <code>true</code> if all the required fields are present and
     * <code>false<code> otherwise.
     */
    private boolean gatherInput() {
        // Builds a fresh mPayment and mAddress from the form on every tap, so no values carry over
        // from an earlier attempt. Both are stored even when validation fails, and
        // onSaveInstanceState may read them later.
        mPayment = new CreditCardPaymentMethod();
        String cardholderName = ((EditText) findViewById(R.id.cardholder_name_edittext))
                .getText().toString();
        String cardNumber = ((EditText) findViewById(R.id.credit_card_number_edittext))
                .getText().toString();
        String cvv = ((EditText) findViewById(R.id.cvv_edittext)).getText()
                .toString();
        saveCard = save_card_checkbox.isChecked();

        mPayment.setCardHolderName(cardholderName);
        mPayment.setCardNumber(cardNumber);
        mPayment.setCardSecurityCode(cvv);
        // The local Spinner named cardTypes shadows the list field, so this.cardTypes refers to
        // the loaded list. If the list never loaded, the card type stays null and
        // validateRechargeFields returns false.
        Spinner cardTypes = (Spinner) findViewById(R.id.card_type_spinner);
        if (this.cardTypes != null)
            mPayment.setCardType(((SpinnerObject) cardTypes.getSelectedItem())
                    .getCode());
        mPayment.setExpirationMonth((long) expiration_month);
        mPayment.setExpirationYear((long) expiration_year);
        mPayment.setSavedCard(saveCard);

        mAddress = new Address2();
        String street = ((EditText) findViewById(R.id.billing_address_edittext))
                .getText().toString();
        String city = ((EditText) findViewById(R.id.city_edittext)).getText()
                .toString();
        String postalCode = ((EditText) findViewById(R.id.zip_edittext)).getText()
                .toString();
        mAddress.setStreet(street);
        mAddress.setCity(city);
        mAddress.setCountry(mCountry);
        mAddress.setPostalCode(postalCode);
        mAddress.setState(mState);

        return validateRechargeFields(mPayment, mAddress, mAmount);
    }

    /**
     * Validates the input from UI
     *
     * @param payment - {@link CreditCardPaymentMethod} input from user
     * @param address - address input from user
     * @param amount  - recharge amount from user
     * @return <code>true</code> if all the required fields are present and
     * <code>false<code> otherwise.
     */
    private boolean validateRechargeFields(CreditCardPaymentMethod payment,
                                           Address2 address, String amount) {

        // Every text value must be non-null and non-empty. Only the amount was trimmed earlier, so
        // a card field holding only spaces counts as filled. State and country are not checked
        // because they hold a default until a spinner sets them. Example: a completely filled form
        // whose card types never loaded fails on getCardType.
        return payment.getCardHolderName() != null
                && !payment.getCardHolderName().equals("")
                && payment.getCardNumber() != null
                && !payment.getCardNumber().equals("")
                && payment.getCardSecurityCode() != null
                && payment.getCardType() != null
                && !payment.getCardSecurityCode().equals("")
                && address.getStreet() != null && !address.getStreet().equals("")
                && address.getCity() != null && !address.getCity().equals("")
                && address.getPostalCode() != null
                && !address.getPostalCode().equals("")
                && amount != null && !amount.equals("");
    }

    /**
     * Prepares the saved card payment from the saved card details for
     * further processing
     *
     * @return <code>true</code> if all the required fields are present and
     * <code>false<code> otherwise.
     */
    private boolean gatherSavedCardInput() {
        // A new sPayment is created even when saveinfo is null. In that case the method returns
        // false, and quick pay turns that into the missing-field toast.
        sPayment = new SavedCreditCardPaymentMethod();
        if (saveinfo == null) {
            return false;
        }
        sPayment.setLastFour(saveinfo.getLastFour());
        sPayment.setSavedCardCode(saveinfo.getSavedCardCode());
        return savedvalidateRechargeFields(sPayment, mAmount);
    }

    /**
     * Validates the saved card input
     *
     * @param payment - {@link SavedCreditCardPaymentMethod} with saved card details
     * @param amount  - recharge amount from user
     * @return <code>true</code> if all the required fields are present and
     * <code>false<code> otherwise.
     */
    private boolean savedvalidateRechargeFields(SavedCreditCardPaymentMethod payment,
                                                String amount) {

        // Passes only when the last four digits are present, the saved-card value is non-empty and
        // an amount is set.
        return payment.getLastFour() != null && !payment.getSavedCard().equals("")
                && amount != null && !amount.equals("");
    }

    /**
     * Spinner item holding a card type code and its label.
     */
    public class SpinnerObject {
        /**
         * ArrayAdapter shows items through toString, so the label is what the user sees, while
         * getCode supplies the value placed in the payment.
         */
        private String CardTypeCode;
        private String CardTypeValue;

        public SpinnerObject(String cardTypeCode, String cardTypeValue) {
            this.CardTypeCode = cardTypeCode;
            this.CardTypeValue = cardTypeValue;
        }

        public String getCode() {
            return this.CardTypeCode;
        }

        public String getValue() {
            return this.CardTypeValue;
        }

        @Override
        public String toString() {
            return CardTypeValue;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // save the state of the task.
        if (mTask != null) {
            // State is saved only while a recharge task is running, to restore the entered
            // payment (without card number and security code), address and amount together
            // with the API context.
            savedInstanceState.putString(TASK, RechargeActivity.class
                    .getSimpleName());
            savedInstanceState.putSerializable(USERFIELDS, paymentWithoutCardSecrets());
            savedInstanceState.putSerializable(ACCOUNTFIELDS, mAddress);
            savedInstanceState.putString(AMOUNT, mAmount);
            savedInstanceState
                    .putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns null when no form has been gathered yet. Besides the card number and security code,
     * the copy also has no card type. Its expiration and save flag come from the current fields
     * rather than from mPayment; they match mPayment unless the spinners or checkbox changed after
     * the last submit.
     */
    private CreditCardPaymentMethod paymentWithoutCardSecrets() {
        if (mPayment == null) {
            return null;
        }
        CreditCardPaymentMethod copy = new CreditCardPaymentMethod();
        copy.setCardHolderName(mPayment.getCardHolderName());
        copy.setExpirationMonth((long) expiration_month);
        copy.setExpirationYear((long) expiration_year);
        copy.setSavedCard(saveCard);
        return copy;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // keep the portrait orientation.
        super.onConfigurationChanged(newConfig);

        // After the default handling, any configuration change delivered to the activity sets the
        // requested orientation back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Stores the recharge flag in the default shared preferences.
     * The key and the stored value are fixed; the other parameters are not used.
     *
     * @param context      context for this activity
     * @param paycheckname not used
     * @param payckeck     not used
     */
    public static void saveIntegerToPrefs(final Context context,
                                          final String paycheckname, final int payckeck) {
        // commit() writes synchronously on the calling thread, unlike apply(), so the value is
        // stored before this method returns.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("recharge", 2);
        editor.commit();

    }

    /**
     * The form is wiped every time the activity leaves the foreground, including when a restarted
     * RechargeActivity covers it, so card and address text does not remain in the fields.
     */
    public void onPause() {
        super.onPause();
        ClearAllFields();

    }


    /**
     * Walks the children of the MainParent view. Direct EditTexts are emptied and direct Spinners
     * set to position 0, and LinearLayout children are searched one level deeper for the same.
     * Views nested deeper, or inside other layout types, keep their values. Emptied fields fire
     * their TextWatchers and reset spinners may fire their item listeners, so bound fields such as
     * mAmount can change as well.
     */
    private void ClearAllFields() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.MainParent);
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);

            if (v instanceof LinearLayout) {
                LinearLayout ll_inner_layout = (LinearLayout) v;
                int inner_cout = ll_inner_layout.getChildCount();
                for (int k = 0; k < inner_cout; k++) {
                    View inner_view = ll_inner_layout.getChildAt(k);
                    if (inner_view instanceof EditText) {
                        EditText innter_et = (EditText) inner_view;
                        innter_et.setText("");
                    }
                    if (inner_view instanceof Spinner) {
                        Spinner inner_spin = (Spinner) inner_view;
                        inner_spin.setSelection(0);
                    }
                }
            }

            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                editText.setText("");
            } else if (v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                spinner.setSelection(0);
            }
        }
    }

    /**
     * CardTypeCode A string that contains cardType as a key Value is string
     * value of cardType name
     */
    public List<SpinnerObject> getAllCardTypes() {
        // Converts each CardTypeEntry into a SpinnerObject, keeping the server's order. It fails
        // if cardTypes is null, so callers must wait for CreditCardTypes to succeed.
        List<SpinnerObject> cardtypesArray = new ArrayList<SpinnerObject>();
        for (int i = 0; i < cardTypes.size(); i++) {
            cardtypesArray.add(new SpinnerObject(cardTypes.get(i).getCode(), cardTypes.get(i).getLabel()));
        }
        return cardtypesArray;
    }

    /**
     * SwipeGesture on recharge activity
     *
     * @param direction defines the direction swipe on screen
     **/
    public void onSwipe(int direction) {
        switch (direction) {

            // Only a downward swipe is handled. It switches from the saved-card view to the new-card
            // form and marks back presses to reopen this screen.
            case SimpleGestureFilter.SWIPE_DOWN:

                // The card fields are made unfocusable first so that showing the form does not
                // pull focus; their touch listeners turn focus back on. The balance text computed
                // by addBalance is copied into the form's own balance view, and it is still null
                // if the account information has not loaded yet.
                card_holder_name.setFocusable(false);
                card_number.setFocusable(false);
                card_cvv.setFocusable(false);
                recharge_submit_button.setVisibility(View.VISIBLE);

                RelativeLayout toptext = (RelativeLayout) findViewById(R.id.top_text_total);
                toptext.setVisibility(View.VISIBLE);

                RelativeLayout layout_savecard = (RelativeLayout) findViewById(R.id.savecard_layout);
                layout_savecard.setVisibility(View.GONE);

                RelativeLayout iner_layout = (RelativeLayout) findViewById(R.id.innerrelativelayout);
                iner_layout.setVisibility(View.GONE);


                RelativeLayout layout_address = (RelativeLayout) findViewById(R.id.address);
                layout_address.setVisibility(View.VISIBLE);

                RelativeLayout layout_card = (RelativeLayout) findViewById(R.id.card);
                layout_card.setVisibility(View.VISIBLE);

                LinearLayout recharge_amount = (LinearLayout) findViewById(R.id.recharge_amount);
                recharge_amount.setVisibility(View.VISIBLE);

                recharge_submit_button.setVisibility(View.VISIBLE);

                final TextView total_balance_cc = (TextView) findViewById(R.id.total_bal_cc);
                total_balance_cc.setText(total_balance_str);

                final TextView tv_total_balance = (TextView) findViewById(R.id.total_balance1);
                tv_total_balance.setVisibility(View.GONE);
                final TextView tv_recharge_notification = (TextView) findViewById(R.id.recharge_notification);
                tv_recharge_notification.setVisibility(View.GONE);

                app_back = false;
                device_back = false;
                layout_submit_cc.setVisibility(View.VISIBLE);

                save_card_checkbox.setVisibility(View.VISIBLE);


                break;
        }

    }

    /**
     * this method  are used for dispatching motion event on swipe gesture in the screen
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch goes to the gesture detector first and then to normal dispatch, whose result
        // is returned. Swipes are therefore seen even over child views that consume the touch, and
        // taps still reach those views.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * handling onBackPressed event
     */
    public void onBackPressed() {

        // device_back stays true until onSwipe opens the new-card form; in that state the drawer
        // position and the account sub-screen are reset. After a swipe, back starts a fresh
        // RechargeActivity instead, which opens in the saved-card view because its flags start
        // true.
        super.onBackPressed();
        if (device_back) {
            AppUtil.accountSubScreen = 0;
            currentPosition = -1;
            RechargeActivity.super.onBackPressed();
        } else if (!device_back) {

            startActivity(new Intent(RechargeActivity.this, RechargeActivity.class));

        } else {

            currentPosition = -1;
            RechargeActivity.super.onBackPressed();
        }

    }

    /**
     * Moves focus to the billing street field and asks for the keyboard implicitly. The _cc preset
     * handlers call this first so that focus leaves the amount field before it is cleared.
     */
    public void request_focus() {

        et_billing.requestFocus();
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(et_billing, InputMethodManager.SHOW_IMPLICIT);

    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * Double taps are ignored; only onSwipe changes the screen.
     */
    public void onDoubleTap() {

    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    private class CreditCardTypes extends AsyncTask<Void, Void, Object> {
        /**
         * Chosen in onPreExecute by finding the saved server key among the first three entries of
         * the server URL array and taking the code at the same index. If the key matches none of
         * them, the code stays null and that null is passed to getPaymentConfig. When no key is
         * stored, the preference falls back to the default server string.
         */
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, the task cancels itself, so onPostExecute never runs and the card type
            // spinner is never filled. New-card submits then fail validation.
            if (!AppUtil.isConnected(RechargeActivity.this)) {

                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {
                String key = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString(
                        "server_key", getString(R.string.server_selection_default));
                String[] serverCodeArray = RechargeActivity.this.getResources().getStringArray(R.array.card_template_code);
                String[] serverKeyArray = RechargeActivity.this.getResources().getStringArray(R.array.server_url);
                if (key.equals(serverKeyArray[0])) {
                    mCardTemplateCode = serverCodeArray[0];
                } else if (key.equals(serverKeyArray[1])) {
                    mCardTemplateCode = serverCodeArray[1];
                } else if (key.equals(serverKeyArray[2])) {
                    mCardTemplateCode = serverCodeArray[2];
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Returns either the loaded list or the caught PxException, and onPostExecute tells
            // them apart by type. The list is also stored in the cardTypes field, which
            // gatherInput reads.
            Spinner spinnerView = (Spinner) findViewById(R.id.card_type_spinner);
            try {
                spinnerView.setClickable(true);
                cardTypes = AppUtil.sPxAPI.getPaymentConfig(RechargeActivity.this,
                        mCardTemplateCode).getCardTypes();
            } catch (PxException e) {
                return e;
            }

            return cardTypes;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof PxException) {
                AppUtil.showToast(RechargeActivity.this, ((PxException) result).getMessage(), true);
            } else {
                setupCardTypes();
            }

        }

    }

    private class RetrieveAccountInformation extends
            AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        /**
         * Text read from the API after the account request in doInBackground. onPostExecute splits
         * it to find the status code and account state.
         */
        private String payload;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                // This will cancel doInBackground()
                this.cancel(true);
            } else {
                // Skips the fetch when the last check is less than 600,000 ms old; for example, a
                // check four minutes ago gives 240,000 < 600,000 and cancels the task.
                // cancel(true) does not stop this method, so the loading dialog below is still
                // shown, and onCancelled, which runs instead of onPostExecute, dismisses it.
                if (sCheckAccountInformation != null) {
                    if (Calendar.getInstance().getTimeInMillis()
                            - sCheckAccountInformation.getTimeInMillis() < TEN_MINUTES) {
                        this.cancel(true);
                    }
                }

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {

                    mProgressDialog = AppUtil.showProgressDialog(
                            RechargeActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Returns the account information, null if the task was cancelled, or the caught
                // exception object. PxInvalidTokenException is caught after PxException, which the
                // compiler allows only because it is not a subclass of it, so the handlers below
                // treat it as a separate case.
                return !isCancelled() ? AppUtil.sPxAPI
                        .getAccountInformation(RechargeActivity.this) : null;
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {

                return e;
            } finally {
                // The status is the body of the last reply; it is read here, before the next
                // queued task's request replaces it.
                payload = AppUtil.sPxAPI.returnAccountStatus();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // Example: for a reply shaped like {"a":"SUCCESS","b":"x","c":"ACTIVE","d":"y"}, the
            // first comma piece {"a":"SUCCESS" yields SUCCESS after the colon once quotes are
            // removed. With SUCCESS the state comes from the third piece, here ACTIVE; with
            // INVALID_STATUS it comes from the second piece. Any other code leaves the state
            // empty. A comma or colon inside a value shifts which piece is read.
            String code = payload.split(",")[0].split(":")[1].toString().replace("\"", "");
            String state = "";
            if (code.toUpperCase().equals("INVALID_STATUS")) {
                state = payload.split(",")[1].split(":")[1].toString().replace("\"", "");
            } else if (code.toUpperCase().equals("SUCCESS")) {
                state = payload.split(",")[2].split(":")[1].toString().replace("\"", "");
            }
            // A network failure shows its message. A PxException shows the terminated or suspended
            // text when the state says so, otherwise the server message, and nothing when no state
            // was parsed. A token error ends silently. Any other result is account information: a
            // terminated or suspended state is announced, but the balance is still shown and the
            // history loaded.
            if (result instanceof IOException) {
                AppUtil.showToast(RechargeActivity.this,
                        ((IOException) result).getMessage(), true);
                mTask = null;
            } else if (result instanceof PxException) {
                if (state != "") {
                    if (state.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(RechargeActivity.this, "Your account has been terminated", false);
                    } else if (state.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(RechargeActivity.this, "Your account has been suspended", false);
                    } else {
                        AppUtil.showToast(RechargeActivity.this, ((PxException) result).getMessage(), true);
                    }
                }
                mTask = null;
            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;

            } else if (state != "") {
                if (state.toUpperCase().equals("TERMINATED")) {
                    AppUtil.showToast(RechargeActivity.this, "Your account has been terminated", false);
                } else if (state.toUpperCase().equals("SUSPENDED")) {
                    AppUtil.showToast(RechargeActivity.this, "Your account has been suspended", false);
                }
                mAccInfo = (AccountInformation) result;
                fillData(mAccInfo);
                // The history is started only after the account information has loaded, so it
                // queues behind it. On the error branches it is never started, and the last
                // transaction view keeps the layout's text.
                new GetRechargeHistoryInfo().execute();
            } else {
                mAccInfo = (AccountInformation) result;
                fillData(mAccInfo);
                new GetRechargeHistoryInfo().execute();
            }
        }

        /**
         * Ignores a null result, such as the null that doInBackground returns when cancelled;
         * otherwise it shows the stored-value balance in the header.
         */
        private void fillData(AccountInformation accInfo) {
            if (accInfo == null)
                return;

            RechargeActivity.this.addBalance(accInfo.getStoredValueBalance());

        }
    }


    private class RechargeAccountTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // check if this device really has connectivity.
            super.onPreExecute();
            // mTask was already assigned when execute returned, so cancelling here leads to
            // onCancelled, which clears mTask and lets the submit button work again.
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {

                    mProgressDialog = AppUtil.showProgressDialog(
                            RechargeActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The amount is converted here, on the background thread. Text that is not a
                // number, for example "abc", throws NumberFormatException, which is returned and
                // shown as a toast later. mPayment and mAddress are the objects gatherInput built
                // for this tap.
                return !isCancelled() ? AppUtil.sPxAPI.recharge(RechargeActivity.this,
                        Double.valueOf(mAmount), mPayment, mAddress) : null;
            } catch (PxInvalidInputsException e) {
                return e;
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (!isCancelled()) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                // Only the first field with at least one reason is shown, then the loop breaks.
                // The key's last path segment becomes words: its first letter is uppercased and a
                // space is put before each later capital. Example: key "billing/postalCode" with
                // reason "too_short" gives "Postal Code is too short". An unknown reason code
                // replaces the whole text with the generic invalid-inputs message.
                if (result instanceof PxInvalidInputsException) {
                    Map<String, List<String>> fieldError = ((PxInvalidInputsException) result)
                            .getErrorsByField();
                    Iterator<String> keyIterator = fieldError.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        List<String> reason = fieldError.get(key);
                        if (reason.size() < 1) {
                            continue;
                        }
                        // We have a valid field error, but there might be more
                        // than one error. We'll just
                        // display the first error only.
                        String[] values = key.split("/");
                        // split drops trailing empty strings, so "card/" yields "card". A key made
                        // only of slashes gives an empty array and is kept whole; an empty segment
                        // leaves just the suffix, such as " cannot be empty".
                        if (values.length != 0) {
                            key = values[values.length - 1];
                        }
                        String errorCode = reason.get(0);
                        String errorMsg = "";
                        if (key.length() > 0) {
                            char[] charArray = key.toCharArray();
                            errorMsg = errorMsg + charArray[0];
                            errorMsg = errorMsg.toUpperCase();
                            for (int i = 1; i <= charArray.length - 1; i++) {
                                if (Character.isUpperCase(charArray[i])) {
                                    errorMsg = errorMsg + " ";
                                }
                                errorMsg = errorMsg + charArray[i];
                            }
                        }

                        if (errorCode.equalsIgnoreCase("too_low")) {
                            errorMsg = errorMsg + " is too low.";
                        } else if (errorCode.equalsIgnoreCase("too_high")) {
                            errorMsg = errorMsg + " is too high";
                        } else if (errorCode.equalsIgnoreCase("null_field")) {
                            errorMsg = errorMsg + " cannot be empty";
                        } else if (errorCode.equalsIgnoreCase("too_short")) {
                            errorMsg = errorMsg + " is too short";
                        } else if (errorCode.equalsIgnoreCase("too_long")) {
                            errorMsg = errorMsg + " is too long";
                        } else if (errorCode.equalsIgnoreCase("invalid_date")) {
                            errorMsg = errorMsg + " is an invalid date";
                        } else {
                            errorMsg = getString(R.string.invalid_recharge_inputs);
                        }
                        AppUtil.showToast(RechargeActivity.this, errorMsg, true);
                        break;
                    }
                    mTask = null;
                } else if (result instanceof PxException) {
                    AppUtil.showToast(RechargeActivity.this, ((PxException) result).getMessage(), true);
                    mTask = null;
                } else if (result instanceof NumberFormatException) {
                    AppUtil.showToast(RechargeActivity.this, ((NumberFormatException) result).getMessage(), true);
                    mTask = null;
                } else {
                    // A non-null result means the server accepted the recharge. OK clears mAmount
                    // and starts a new RechargeActivity, which reloads the balance, saved card and
                    // history; the custom dialog also dismisses itself on OK. A null result, from
                    // a cancelled run, shows nothing.
                    mTask = null;

                    if (result != null) {
                        if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                            /*we are showing custom dialog by  enabling/disabling is_Signin_refresh_enabled flag found in main bool file*/
                                            CustomDialogModal.newInstance(RechargeActivity.this,getResources().getString(R.string.recharge_successful_title) ,
                                                    getString(R.string.recharge_successful_label), "OK", DialogType.ALERTTITLE,
                                                    new DialogClickListner() {

                                                        @Override
                                                        public void onClick(int buttonId, Dialog dialog, String text) {
                                                            switch (buttonId) {


                                                                case R.id.okButton:
                                                                    mAmount=null;
                                                                    Intent intent = new Intent(RechargeActivity.this, RechargeActivity.class);
                                                                    startActivity(intent);
                                                                    dialog.dismiss();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    });
                                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(RechargeActivity.this).create();
                            alertDialog.setTitle(R.string.recharge_successful_title);
                            alertDialog.setMessage(getString(R.string.recharge_successful_label));
                            alertDialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            mAmount = null;
                                            Intent intent = new Intent(RechargeActivity.this, RechargeActivity.class);

                                            startActivity(intent);
                                        }
                                    });

                            alertDialog.show();
                        }
                    }
                }
            }
        }

    }


    private class SavedcardDetailsTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Returns the saved card, null when cancelled, or the caught exception, which is
                // also logged under the class tag.
                return !isCancelled() ? AppUtil.sPxAPI.getsavecarddetails(RechargeActivity.this) : null;
            } catch (IOException e) {
                Log.e(TAG + ".SavedCardDetails.doInBackground", e.getMessage(), e);
                return e;
            } catch (PxException e) {
                Log.e(TAG + ".SavedCardDetails.doInBackground", e.getMessage(), e);
                return e;
            } catch (PxInvalidTokenException e) {
                Log.e(TAG + ".SavedCardDetails.doInBackground", e.getMessage(), e);
                return e;
            }

        }


        /**
         * Unlike the other tasks, this one calls super.onPreExecute last. When offline, the task
         * cancels itself, no saved card is loaded, and quick pay validation fails because saveinfo
         * stays null.
         */
        protected void onPreExecute() {
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this,
                        getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(
                            RechargeActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            super.onPreExecute();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // The saved-card block and delete icon are shown before the result is examined; only a
            // PxException result hides them again and shows the empty message. An IOException
            // result matches none of the branches, so the block stays visible without card details
            // and saveinfo stays null.
            RelativeLayout savecard_layout = (RelativeLayout) findViewById(R.id.savecard_layout);
            savecard_layout.setVisibility(View.VISIBLE);
            tv_no_savecard = (TextView) findViewById(R.id.save_card_empty);
            tv_no_savecard.setVisibility(View.GONE);
            delete_card = (ImageView) findViewById(R.id.delete_card);
            delete_card.setVisibility(View.VISIBLE);
            if (result instanceof PxInvalidInputsException) {
                Log.e("InvalidInputException", ((PxInvalidInputsException) result).getMessage());
            } else if (result instanceof PxException) {

                RelativeLayout savecard_layout1 = (RelativeLayout) findViewById(R.id.savecard_layout);
                savecard_layout1.setVisibility(View.GONE);
                tv_no_savecard = (TextView) findViewById(R.id.save_card_empty);
                tv_no_savecard.setVisibility(View.VISIBLE);

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                mTask = null;
            } else if (result instanceof NumberFormatException) {
                Log.e("NumberFormatException", ((NumberFormatException) result).getMessage());
                mTask = null;
            } else if (!(result instanceof Exception)) {
                // Any non-exception result, including null from a cancelled run, is cast and
                // stored; filldetails ignores null.
                saveinfo = (SavedCreditCardResponsePaymentMethod) result;
                filldetails();
            }


        }

        /**
         * Picks the card logo by exact, case-sensitive type name; a type not listed leaves the
         * image as the layout set it. The number is masked as four asterisks plus the last four
         * digits, so "4242" shows as "****4242". The fields filled here are what DeleteSavedCard
         * sends.
         */
        private void filldetails() {
            if (saveinfo != null) {
                cardtype = saveinfo.getCardType().toString();
                cardlastdigit = saveinfo.getLastFour();
                savecardcode = saveinfo.getSavedCardCode();

                ImageView image = (ImageView) findViewById(R.id.card_image);
                if (cardtype.equals("VISA"))
                    image.setBackgroundResource(R.drawable.visa);
                if (cardtype.equals("MASTERCARD"))
                    image.setBackgroundResource(R.drawable.mastercard);
                if (cardtype.equals("AMEX"))
                    image.setBackgroundResource(R.drawable.americanexpress);
                if (cardtype.equals("DISCOVER"))
                    image.setBackgroundResource(R.drawable.discover);
                if (cardtype.equals("DINERS_CLUB"))
                    image.setBackgroundResource(R.drawable.dinersclub);
                if (cardtype.equals("JCB"))
                    image.setBackgroundResource(R.drawable.jcb);
                tv_lastfourdigits = (TextView) findViewById(R.id.save_cc);
                tv_lastfourdigits.setText("****" + cardlastdigit);
            }
        }
    }


    private class GetRechargeHistoryInfo extends
            AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        /**
         * Text built by the API from the four label resources passed in. It stays null when the
         * call fails, and onPostExecute then shows the empty-history text; failures are only
         * printed to the stack trace, never shown.
         */
        String rechargecheck = null;

        @Override
        protected Object doInBackground(Void... params) {
            try {

                rechargecheck = AppUtil.sPxAPI.rechargeHistory(RechargeActivity.this, getResources().getString(R.string.last_transaction_failure_label), getResources().getString(R.string.last_transaction_success_label), getResources().getString(R.string.dollar_sign), getResources().getString(R.string.last_transaction_requested_label));
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            }
            return rechargecheck;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(
                            RechargeActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            TextView tv_lastempty = (TextView) findViewById(R.id.last_transaction_empty);
            // Reads the field rather than result, which holds the same value because
            // doInBackground returns it.
            if (rechargecheck != null)
                tv_lastempty.setText(rechargecheck);
            else
                tv_lastempty.setText(getResources().getString(R.string.last_transaction_empty));

        }

    }

    private class SavedRechargeAccount extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(
                            RechargeActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // sPayment is the object gatherSavedCardInput built from saveinfo for this tap.
                // The amount is parsed here just as in RechargeAccountTask, so non-numeric text
                // becomes a NumberFormatException toast.
                return !isCancelled() ? AppUtil.sPxAPI.savedrecharge(RechargeActivity.this, Double.valueOf(mAmount),
                        sPayment) : null;
            } catch (PxInvalidInputsException e) {
                return e;
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (!isCancelled()) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                // Same field-error formatting as RechargeAccountTask: the first field that has a
                // reason, its last path segment spaced at capitals, then a suffix for the known
                // reason codes.
                if (result instanceof PxInvalidInputsException) {
                    Map<String, List<String>> fieldError = ((PxInvalidInputsException) result)
                            .getErrorsByField();
                    Iterator<String> keyIterator = fieldError.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        List<String> reason = fieldError.get(key);
                        if (reason.size() < 1) {
                            continue;
                        }
                        // We have a valid field error, but there might be more
                        // than one error. We'll just
                        // display the first error only.
                        String[] values = key.split("/");
                        if (values.length != 0) {
                            key = values[values.length - 1];
                        }
                        String errorCode = reason.get(0);
                        String errorMsg = "";
                        if (key.length() > 0) {
                            char[] charArray = key.toCharArray();
                            errorMsg = errorMsg + charArray[0];
                            errorMsg = errorMsg.toUpperCase();
                            for (int i = 1; i <= charArray.length - 1; i++) {
                                if (Character.isUpperCase(charArray[i])) {
                                    errorMsg = errorMsg + " ";
                                }
                                errorMsg = errorMsg + charArray[i];
                            }
                        }

                        if (errorCode.equalsIgnoreCase("too_low")) {
                            errorMsg = errorMsg + " is too low.";
                        } else if (errorCode.equalsIgnoreCase("too_high")) {
                            errorMsg = errorMsg + " is too high";
                        } else if (errorCode.equalsIgnoreCase("null_field")) {
                            errorMsg = errorMsg + " cannot be empty";
                        } else if (errorCode.equalsIgnoreCase("too_short")) {
                            errorMsg = errorMsg + " is too short";
                        } else if (errorCode.equalsIgnoreCase("too_long")) {
                            errorMsg = errorMsg + " is too long";
                        } else if (errorCode.equalsIgnoreCase("invalid_date")) {
                            errorMsg = errorMsg + " is an invalid date";
                        } else {
                            errorMsg = getString(R.string.invalid_recharge_inputs);
                        }
                        AppUtil.showToast(RechargeActivity.this, errorMsg, true);
                        break;
                    }
                    mTask = null;
                } else if (result instanceof PxException) {
                    AppUtil.showToast(RechargeActivity.this, ((PxException) result).getMessage(), true);
                    mTask = null;
                } else if (result instanceof NumberFormatException) {
                    AppUtil.showToast(RechargeActivity.this, ((NumberFormatException) result).getMessage(), true);
                    mTask = null;
                } else {
                    mTask = null;

                    // Success always uses the platform AlertDialog, whatever the custom dialog
                    // flag says. OK starts a new RechargeActivity, which reloads the balance and
                    // history.
                    if (result != null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(RechargeActivity.this).create();
                        alertDialog.setTitle(R.string.recharge_successful_title);
                        alertDialog.setMessage(getString(R.string.recharge_successful_label));
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(RechargeActivity.this, RechargeActivity.class);

                                        startActivity(intent);
                                    }
                                });

                        alertDialog.show();
                    }
                }
            }
        }

    }

    private class DeleteSavedCard extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        JSONObject result_JSON = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivity.this)) {
                AppUtil.showToast(RechargeActivity.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                // The progress dialog is created before the design check, so mProgressDialog is
                // assigned on both paths, and the dismiss code below handles whichever dialog was
                // shown.
                mProgressDialog = AppUtil.showProgressDialog(
                        RechargeActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Deletes using the last four digits and saved card code stored by filldetails.
                // When deletion fails with a message equal to "failure", ignoring case, auto
                // recharge is disabled with the flag true and that call's JSON becomes the result.
                // Any other failure leaves result_JSON null.
                result_JSON = AppUtil.sPxAPI.deleteSavedCreditCard(RechargeActivity.this, cardlastdigit, savecardcode);
            } catch (PxException e) {
                e.printStackTrace();
                if (e.getMessage().equalsIgnoreCase("failure")) {
                    try {
                        result_JSON = AppUtil.sPxAPI.autoRechargeDisable(RechargeActivity.this, true);
                    } catch (PxException e1) {
                        e1.printStackTrace();

                    }

                }
            }
            return result_JSON;
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);


            if (result instanceof PxInvalidInputsException) {
                Log.e("PxInvalidInputsException", ((PxInvalidInputsException) result).toString());
            } else if (result instanceof PxException) {
                Log.e("PxException", ((PxException) result).getMessage());

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                mTask = null;
                return;
            } else if (result instanceof NumberFormatException) {
                Log.e("NumberFormatException", ((NumberFormatException) result).getMessage());
                mTask = null;
                return;
            }


            // Closes the dialog shown in onPreExecute before any confirmation appears.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }


            // A non-null JSON result confirms the deletion, and OK starts a new RechargeActivity,
            // which loads the saved card again. A null result only closes the loading dialog,
            // without any message.
            if (result != null) {
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                    /*we are showing custom dialog by  enabling/disabling is_Signin_refresh_enabled flag found in main bool file*/
                                    CustomDialogModal.newInstance(RechargeActivity.this, getResources().getString(R.string.delete_confirmation_label),
                                            "OK", DialogType.ALERT,
                                            new DialogClickListner() {

                                                @Override
                                                public void onClick(int buttonId, Dialog dialog, String text) {
                                                    switch (buttonId) {


                                                        case R.id.okButton:
                                                            Intent intent = new Intent(RechargeActivity.this, RechargeActivity.class);
                                                            startActivity(intent);
                                                            dialog.dismiss();
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(RechargeActivity.this);
                                    alert.setTitle(getResources().getString(R.string.delete_confirmation_label));
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(RechargeActivity.this, RechargeActivity.class);
                                            startActivity(intent);
                                            dialog.cancel();
                                        }
                                    });

                                    alert.create().show();
                                }
            }
        }
    }


}
