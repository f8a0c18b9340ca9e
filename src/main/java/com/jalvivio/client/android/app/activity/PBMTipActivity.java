/*
 * Lets the user pick or type a tip and see how it will be paid, then checks the tip and stores it.
 * onCreate binds the views, sizes them from the screen dimensions, reads the order data from the
 * launching intent, fills a one-row grid of percent buttons from resource arrays, and applies
 * fonts. The grid's percent reaches the tip field through makeTipValue and setTipPercentage. Every
 * typed value must pass the input filter. On continue, makeValidateTip compares the tip with the
 * subtotal and a configured generous percent. An accepted tip is saved to preferences under
 * TIP_VALUE as the screen closes.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.TipPaymentAdapter;
import com.jalvivio.client.android.app.adapters.TipPercentValueGridAdapter;
import com.jalvivio.client.android.app.common.DividerItemDecoration;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Added to enable tip for pbm orders
 */
public class PBMTipActivity extends DrawerActivity implements View.OnClickListener{

    TextView tipTextView;
    RelativeLayout tipContentLayout;
    TextView tipDollarTextView;
    EditText tipValueEditText;
    RecyclerView tipValueRecyclerView;
    TextView paymentMethodTextView;
    RecyclerView paymentRecyclerView;
    RelativeLayout tipCashContentLayout;
    TextView tipCashPaymentTextView;
    ImageView tipCashPaymentImageView;
    View tipCashDividerView;
    TextView continueTextView;
    /**
     * Copied from screenWidth and screenHeight in onCreate; every size set in setDynamicValues is
     * a fraction of these two values.
     */
    int width;
    int height;
    TipPercentValueGridAdapter tipPercentValueGridAdapter;
    TipPaymentAdapter tipPaymentAdapter;

    /**
     * Rebuilt on each call to functionality and handed to the grid adapter; its size also becomes
     * the grid's span count.
     */
    List<TipValueModel> tipValueModelList;

    GridLayoutManager gridLayoutManager;

    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    /**
     * Preferences key under which the accepted tip text is written, both on the normal path and
     * after the generous alert is confirmed.
     */
    public static final String TIP_VALUE = "tip_final_value";
    String strPrimaryFont, strSecondaryFont;
    /**
     * Reloaded from resources on every validation; a value of 0 or below turns the generous check
     * off.
     */
    int generousTipValue = 0;
    /**
     * Raw subtotal text from the intent, parsed as a number each time a percent or limit is
     * computed.
     */
    String subTotal = "";
    /**
     * Selects the payment row: "creditCard" with saved cards shows the card list, "cash" shows
     * localized text, and any other value is shown as it is.
     */
    String paymentType = "";
    String cardType = "";
    ArrayList<String> savedCardList = new ArrayList<>();

    /**
     * Resource key for the percent arrays; in each array, slot 0 holds the button text and slot 1
     * holds the click position, which falls back to 0.
     */
    private static final String TIP_PERCENT_VALUE_TEXT_KEY = "tip_percent_value_text";
    private static final int TIP_PERCENT_VALUE_INDEX = 0;
    private static final int TIP_PERCENT_CLICK_POSITION_INDEX = 1;
    private static final int TIP_PERCENT_VALUE_DEFAULT_POSITION_INDEX = 0;
    /**
     * Previously chosen tip passed in by the caller; functionality shows it without its first
     * character.
     */
    String tipValue;

    boolean newDesignEnabled;
    Dialog gifDialog;
    boolean isgifavailable;

    /**
     * The order of steps matters: findViews binds the fields that setDynamicValues, functionality
     * and the font setters all use, so it must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = screenWidth;
        height = screenHeight;
        tipValueModelList = new ArrayList<>();
        findViews();
        setDynamicValues();
        setOnClickListeners();
        functionality();
        checkFontStyle();
    }

    /**
     * Inflates the layout into the drawer frame at index 0 and locks the drawer closed. The home
     * button replaces the drawer icon. The title comes from the "title" extra, or a default string
     * when that extra is absent.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_pbm_tip, null, false);
        frameLayout.addView(view, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if(intent.getStringExtra("title") != null) {
            titleTextView.setText(intent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.tip_pbm_title));
        }
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        tipTextView = (TextView)findViewById(R.id.tipTextView);
        tipContentLayout = (RelativeLayout)findViewById(R.id.tipContentLayout);
        tipDollarTextView = (TextView)findViewById(R.id.tipDollarTextView);
        tipValueEditText = (EditText)findViewById(R.id.tipValueEditText);
        tipValueRecyclerView = (RecyclerView)findViewById(R.id.tipValueRecyclerView);
        paymentMethodTextView = (TextView)findViewById(R.id.paymentMethodTextView);
        paymentRecyclerView = (RecyclerView)findViewById(R.id.paymentRecyclerView);
        tipCashContentLayout = (RelativeLayout)findViewById(R.id.tipCashContentLayout);
        tipCashPaymentTextView = (TextView)findViewById(R.id.tipCashPaymentTextView);
        tipCashPaymentImageView = (ImageView)findViewById(R.id.tipCashPaymentImageView);
        tipCashDividerView = (View)findViewById(R.id.tipCashDividerView);
        continueTextView = (TextView)findViewById(R.id.continueTextView);

        // Both headings are marked as headings for accessibility and given empty labels.
        AppUtil.setADALabelWithRoleAndHeading(tipTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(paymentMethodTextView, "", "", true);

    }

    /**
     * Turns fractions of the screen size into pixels by truncating them. For example, on a
     * 1080x1920 screen, topMargin = (int)(1920*.0112) = 21, marginheading = (int)(1080*.049) = 52,
     * and the tip field width = (int)(1080*.2716) = 293.
     */
    private void setDynamicValues() {
        int topMargin = (int)(height * .0112);
        int heading_topMargin = (int)(height * .0112);
        int marginheading = (int)(width * .049);
        int topPadding = (int)(width * .024);
        int paymentMethod_topMargin = (int)(height * .0899);
        int paymentMethod_marginheading = (int)(width * .037);
        int width_tip_value_editText = (int)(width * .2716);
        int height_button = (int)(height * .0821);
        int marginheading_cashPayment = (int)(width * .049);
        int topMargin_cashPayment = (int)(height * .007);
        int width_cash_logo = (int)(width * .0617);
        int height_cash_logo = (int)(width * .0617);
        int topMargin_cash_divider_line = (int)(height * .0112);
        int leftMarginTipRecyclerView = (int)(width * .074);

        RelativeLayout.LayoutParams tipTextViewParams = (RelativeLayout.LayoutParams)tipTextView.getLayoutParams();
        tipTextViewParams.setMargins(marginheading, heading_topMargin, marginheading, 0);
        tipTextView.setLayoutParams(tipTextViewParams);

        RelativeLayout.LayoutParams tipContentLayoutParams = (RelativeLayout.LayoutParams)tipContentLayout.getLayoutParams();
        tipContentLayoutParams.setMargins(marginheading, topMargin, marginheading, 0);
        tipContentLayout.setLayoutParams(tipContentLayoutParams);

        RelativeLayout.LayoutParams tipValueEditTextParams = (RelativeLayout.LayoutParams)tipValueEditText.getLayoutParams();
        tipValueEditTextParams.setMargins(paymentMethod_marginheading, 0, paymentMethod_marginheading, 0);
        tipValueEditTextParams.width = width_tip_value_editText;
        tipValueEditText.setLayoutParams(tipValueEditTextParams);
        // Vertical padding is half the top margin, so 21 becomes 10 with integer division, while
        // the side padding uses topPadding.
        tipValueEditText.setPadding(topPadding, topMargin/2, topPadding, topMargin/2);

        RelativeLayout.LayoutParams tipValueRecyclerViewParams = (RelativeLayout.LayoutParams)tipValueRecyclerView.getLayoutParams();
        tipValueRecyclerViewParams.setMargins(leftMarginTipRecyclerView, 0, paymentMethod_marginheading, 0);
        tipValueRecyclerView.setLayoutParams(tipValueRecyclerViewParams);

        RelativeLayout.LayoutParams paymentMethodTextViewParams = (RelativeLayout.LayoutParams)paymentMethodTextView.getLayoutParams();
        paymentMethodTextViewParams.setMargins(marginheading, paymentMethod_topMargin/2, marginheading, 0);
        paymentMethodTextView.setLayoutParams(paymentMethodTextViewParams);

        RelativeLayout.LayoutParams paymentRecyclerViewParams = (RelativeLayout.LayoutParams)paymentRecyclerView.getLayoutParams();
        paymentRecyclerViewParams.setMargins(marginheading, 0, marginheading,0);
        paymentRecyclerView.setLayoutParams(paymentRecyclerViewParams);

        // Draws the dotted drawable between the rows of the saved-card list.
        paymentRecyclerView.addItemDecoration(
            new DividerItemDecoration(this, R.drawable.divided_dotted_line));

        RelativeLayout.LayoutParams continueTextViewParams = (RelativeLayout.LayoutParams)continueTextView.getLayoutParams();
        continueTextViewParams.height = height_button;
        continueTextView.setLayoutParams(continueTextViewParams);

        RelativeLayout.LayoutParams tipCashContentLayoutParams = (RelativeLayout.LayoutParams)tipCashContentLayout.getLayoutParams();
        tipCashContentLayoutParams.setMargins(marginheading_cashPayment, topMargin_cashPayment, marginheading_cashPayment, topMargin_cashPayment);
        tipCashContentLayout.setLayoutParams(tipCashContentLayoutParams);

        RelativeLayout.LayoutParams tipCashPaymentImageViewParams = (RelativeLayout.LayoutParams)tipCashPaymentImageView.getLayoutParams();
        tipCashPaymentImageViewParams.width = width_cash_logo;
        tipCashPaymentImageViewParams.height = height_cash_logo;
        tipCashPaymentImageView.setLayoutParams(tipCashPaymentImageViewParams);

        RelativeLayout.LayoutParams tipCashDividerViewParams = (RelativeLayout.LayoutParams)tipCashDividerView.getLayoutParams();
        tipCashDividerViewParams.setMargins(0, topMargin_cash_divider_line, 0, 0);
        tipCashDividerView.setLayoutParams(tipCashDividerViewParams);

    }

    private void setOnClickListeners() {
        continueTextView.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    /**
     * Reads the order extras, builds the percent buttons, and picks between the card list and the
     * single payment row. It then wires the keyboard action and the input filter and prefills any
     * earlier tip.
     */
    private void functionality() {
        Intent intent = getIntent();

        if (getIntent() != null){
            subTotal = intent.getStringExtra("subTotal");
            savedCardList = intent.getStringArrayListExtra("savedCardList");
            paymentType = intent.getStringExtra("paymentType");
            cardType = intent.getStringExtra("cardType");
            tipValue = intent.getStringExtra("tipValue");
        }

        /*To bring tip percent values to recycler to show in UI*/
        tipValueModelList.clear();
        // Each entry is a TypedArray describing one percent button.
        List<TypedArray> tipPercentValueList = AppUtil.getMultiTypedArray(this, TIP_PERCENT_VALUE_TEXT_KEY);
        /*Set tip percent value list size*/
        int listSize = getResources().getInteger(R.integer.tip_percent_value_list_size);
        // Caps the configured count at the number of arrays found, so get(x) stays in range. For
        // example, a configured 4 with only 3 arrays loops 3 times.
        if (listSize > tipPercentValueList.size()) {
            listSize = tipPercentValueList.size();
        }
        for(int x = 0; x < listSize; x++) {
            TypedArray tipValueArray = tipPercentValueList.get(x);
            // Entries whose text is exactly "0" are skipped. An entry with null text is kept, so
            // its model gets a null title.
            if(tipValueArray.getString(TIP_PERCENT_VALUE_INDEX) == null || !Objects.requireNonNull(tipValueArray.getString(TIP_PERCENT_VALUE_INDEX)).equals("0")) {
                int clickPosition = tipValueArray.getInt(TIP_PERCENT_CLICK_POSITION_INDEX, TIP_PERCENT_VALUE_DEFAULT_POSITION_INDEX);
                String title = tipValueArray.getString(TIP_PERCENT_VALUE_INDEX);

                tipValueModelList.add(new TipValueModel(title, clickPosition));
            }
        }
        // The span count equals the number of kept buttons, so all of them share a single grid
        // row.
        int spanCount = tipValueModelList.size();
        Log.e("order place", "spanCount"+spanCount);

        gridLayoutManager = new GridLayoutManager(this, spanCount);
        tipValueRecyclerView.setLayoutManager(gridLayoutManager);
        tipPercentValueGridAdapter = new TipPercentValueGridAdapter(this, width, height, tipValueModelList);
        tipValueRecyclerView.setAdapter(tipPercentValueGridAdapter);
        tipValueRecyclerView.setNestedScrollingEnabled(false);
        tipPercentValueGridAdapter.notifyDataSetChanged();

        // The card list appears only when at least one saved card exists and the type matches
        // "creditCard", ignoring case. Otherwise the list adapter is cleared and the single row is
        // shown.
        if (savedCardList != null && savedCardList.size() > 0 && paymentType.equalsIgnoreCase("creditCard")){
            paymentMethodTextView.setVisibility(View.VISIBLE);
            tipCashContentLayout.setVisibility(View.GONE);
            tipPaymentAdapter = new TipPaymentAdapter(this, savedCardList, cardType, width, height);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            paymentRecyclerView.setLayoutManager(linearLayoutManager);
            paymentRecyclerView.setAdapter(tipPaymentAdapter);
        } else {
            tipCashPaymentTextView.setText(paymentType.equalsIgnoreCase("cash") ? getString(R.string.tip_cash_text) : paymentType);
            tipCashContentLayout.setVisibility(View.VISIBLE);
            paymentRecyclerView.setAdapter(null);
        }

        // On the keyboard's Done action, moves the cursor to the end of any non-blank text.
        // Returning false lets the default Done handling still run.
        tipValueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (!tipValueEditText.getText().toString().trim().equals("")){
                        String str = tipValueEditText.getText().toString().trim();
                        tipValueEditText.setSelection(str.length());
                    }
                }
                return false;
            }
        });

        // The filter is attached before the prefill, so setText also passes through it, and a
        // prefilled value that breaks the pattern is blocked.
        tipValueEditText.setFilters(new InputFilter[]{filter});
        if (!TextUtils.isEmpty(tipValue)){
            // Drops the first character of the stored value; a one-character value leaves the
            // field empty.
            tipValueEditText.setText(tipValue.substring(1));
        }
    }

    /* Entered Input Filter to allow only numeric value only with 2 decimal places
     * and 3 digit numbers in EditText */
    InputFilter filter = new InputFilter() {
        final int maxDigitsBeforeDecimalPoint=3;
        final int maxDigitsAfterDecimalPoint=2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            if (!builder.toString().matches("(([0-9]{1})([0-9]{0,2})?)?(\\.[0-9]{0,2})?")) {
                if (source.length()==0)
                    return dest.subSequence(dstart, dend);
                return "";
            }
            return null;
        }

    };

    /**
     * The tip is subtotal / 100 * percent. For example, a subtotal of "40.00" at 15 gives 6.0,
     * which is written as "6.00". Locale.ENGLISH keeps the point as the decimal separator, so the
     * filter accepts the text. A result of zero or less leaves the field as it was.
     */
    private void setTipPercentage(int percent) {
        float amount = ((Float.valueOf(subTotal) / 100) * (float)percent);
        if (amount > 0) {
            tipValueEditText.setText("" + String.format(Locale.ENGLISH, "%.2f", amount));
            tipValueEditText.setSelection(tipValueEditText.getText().length());
        }

    }

    /**
     * Continue runs validation. Home resets currentPosition to -1, opens the home screen and
     * finishes this activity.
     */
    @Override
    public void onClick(View v) {
        if (v == continueTextView) {
            makeValidateTip();
        } else if (v == homeButton) {
            currentPosition= -1;
            AppUtil.navigateHomeScreen(this);
            finish();
        }
    }

    /**
     * Checks the entered tip before leaving. An empty field, or one holding only a point, leaves
     * without saving anything.
     */
    private void makeValidateTip() {
        // The generous percent is read on every press rather than cached.
        generousTipValue = getResources().getInteger(R.integer.tip_generous_level_percent);
        String tipAmount = tipValueEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(tipAmount) && !tipAmount.equals(".")) {
            double generousAmount = 0;
            // The generous limit is computed only when both the percent and the tip are positive.
            // It is rounded to two decimals by formatting and re-parsing. For example, a subtotal
            // of 40 at 20 percent gives 8.00.
            if (generousTipValue > 0 && Double.parseDouble(tipAmount) > 0) {
                float generousBasedamount = ((Float.valueOf(subTotal) / 100) * (float) generousTipValue);
                generousAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", generousBasedamount));
            }

            // The exceeds check wins over the generous check and runs only when its flag resource
            // is true. For example, with a subtotal of 40, a tip of 40 or more raises this alert,
            // and nothing is saved.
            if (getResources().getBoolean(R.bool.show_tip_exceeds_alert) && Double.parseDouble(tipAmount) >= Double.parseDouble(subTotal)) {
                showAlertDialog(getResources().getString(R.string.tip_exceeds_alert_text), false);
            } else if (generousTipValue > 0 && Double.parseDouble(tipAmount) > 0 && Double.parseDouble(tipAmount) >= generousAmount) {
                showAlertDialog(getResources().getString(R.string.tip_generous_alert_message), true);
            } else {
                Log.e("PBMTIP", "Tip Value pbm screen: " + tipValueEditText.getText().toString().trim());
                // The preference write that follows still runs, because this method keeps
                // executing after onBackPressed returns.
                onBackPressed();
                AppUtil.saveStringToPrefs(PBMTipActivity.this, TIP_VALUE, tipValueEditText.getText().toString().trim());
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * On OK with showGenerousAlert true, leaves the screen and saves the tip exactly as the normal
     * path does. With false, focus returns to the field so the user can edit it. The dialog is
     * dismissed in both cases, and no other button id is handled.
     */
    private void showAlertDialog(String message, boolean showGenerousAlert) {

        CustomDialogModal.newInstance(this, "", message,
                "OK", CustomDialogModal.DialogType.ALERT,
                new DialogClickListner() {
                    @Override
                    public void onClick(int clickedId, Dialog dialog, String message1) {
                        if (clickedId == R.id.okButton) {
                            if (showGenerousAlert) {
                                onBackPressed();
                                AppUtil.saveStringToPrefs(PBMTipActivity.this, TIP_VALUE, tipValueEditText.getText().toString().trim());

                            } else {
                                tipValueEditText.requestFocus();
                            }
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Each font is loaded only when its resource name is non-empty. A load failure is caught and
     * printed, so the affected views keep their current typeface.
     */
    private void checkFontStyle(){
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);

        if(!TextUtils.isEmpty(strPrimaryFont)){
            try {
                primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                setPrimaryFont();
            } catch(Exception ex){
                ex.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(strSecondaryFont)){
            try {
                secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                setSecondaryFont();
            } catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The primary font covers the headings and the continue button.
     */
    private void setPrimaryFont(){
        tipTextView.setTypeface(primaryTypeface);
        titleTextView.setTypeface(primaryTypeface);
        continueTextView.setTypeface(primaryTypeface);
    }

    /**
     * The secondary font covers the currency label, the tip field and the payment heading.
     */
    private void setSecondaryFont(){
        tipDollarTextView.setTypeface(secondaryTypeface);
        tipValueEditText.setTypeface(secondaryTypeface);
        paymentMethodTextView.setTypeface(secondaryTypeface);
    }

    /**
     * Public entry point whose argument is used directly as the tip percent.
     */
    public void makeTipValue(int position){
        setTipPercentage(position);
    }

    /**
     * Holds one percent button's label text and its click position from the resource array; as an
     * inner class, each instance is tied to this activity.
     */
    public class TipValueModel {
        String value;
        int position;

        TipValueModel(String value, int position) {
            this.value = value;
            this.position = position;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
