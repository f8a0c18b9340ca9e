/*
 * Lets the user edit one gift card already chosen: quantity, price (a fixed price, preset prices
 * taken from a price list, or a custom amount typed into a popup), delivery date, message, and
 * sender and recipient details. onCreate finds and sizes the views, then setUi copies the card
 * passed in the intent into them, and priceUpdate decides which price views appear and which one
 * is highlighted. Click handlers and text watchers then write the user's choices back into the
 * shared selectedEGiftCard. Next copies the remaining field values into that card and swaps it
 * into a JSON list kept in preferences. The custom-price and delivery-date dialogs are built on
 * first use and reused, and most steps also refresh accessibility labels through AppUtil.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.ItemConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomImageView;
import com.jalvivio.client.android.app.util.DecimalDigitsInputFilter;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity is itself the click listener for the quantity, price, Next and delivery-date views,
 * which findView registers. onClick tells them apart by view id, so a new clickable view needs
 * both a registration there and a branch in onClick.
 */
public class EGiftCardEditActivity extends DrawerActivity implements View.OnClickListener {

    public static final String TAG = "Jalvivio";
    TextView quantityMinus, quantityPlus, nextBtn, quantity, eGiftTitle, dollarTxt, fieldError, quantityTitle;
    TextView deliverDate, currencyTitle, priceInitial, priceFinal, priceMiddle, priceOther, currencyDescTxt, priceDefault;
    ImageView cancel, apply, deliveryDateIcon;
    EditText customPrice;
    /**
     * Bounds for the custom price, kept as text. In the price-list case priceUpdate sets each one
     * from the card, or to "0" when the card has none. The popup parses them with
     * Double.parseDouble and inserts them into its error and placeholder strings.
     */
    String priceRangeHigh, priceRangeLow;
    /**
     * qty is the working quantity, written to the card only when Next is pressed. The three
     * indices are positions in the card's price list for the three preset views. priceUpdate sets
     * them, and they are compared with the card's stored selected index to decide which view is
     * highlighted.
     */
    int qty, finalPriceIndex, initialPriceIndex, middlePriceIndex;

    /**
     * Last amount parsed by the custom-price watcher as the user types. It is only used inside
     * that watcher's range check.
     */
    double price;

    TextView deliveryDateTitle, customPriceTitle;
    private EditText etMessage, etSendersName, etRecipientName, etRecipientEmail;
    private CustomImageView ivSelectedCardImg;
    private TextView tvSelectedDesc, datePickerAlertApplyTextView, messageTotalCount;
    private DatePicker datePicker;
    private int pickersTextFontColor;
    /**
     * selectedCalendar is the delivery date that Next saves. It stays null until a stored date
     * parses in setUi or the date dialog is opened. pickerCalendar serves as "today": the picker's
     * lower bound and the fallback start date.
     */
    Calendar selectedCalendar, pickerCalendar;
    /**
     * Both dialogs are created lazily on first use and then reused, so their views and listeners
     * are set up only once.
     */
    Dialog priceDialog = null, deliveryDialog = null;
    ConstraintLayout deliverDateCl, mainLayout, multiPriceConstrain, customFieldConstrain;
    /**
     * Starts as an empty ItemConfig. onCreate replaces it with the parcel from the launching
     * intent, and every later edit mutates that same object.
     */
    ItemConfig selectedEGiftCard = new ItemConfig();
    boolean newDesignEnabled;
    CardView eGiftCardView;
    RelativeLayout rl_etMessageOptional;
    Dialog gifDialog;
    boolean isGifAvailable;
    /**
     * Creates pickerCalendar early so it exists before any dialog code reads it.
     * setFontForDatePicker resets it to the current time when the date dialog is first built.
     */
    public EGiftCardEditActivity() {
        pickerCalendar = Calendar.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egift_card_edit);
        // The drawer icon is hidden and the drawer is locked closed, so this screen cannot open
        // the navigation drawer. The home button is shown in its place.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets DrawerActivity.currentPosition to -1 before leaving for the home screen.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(EGiftCardEditActivity.this);
            }
        });
        // Set background
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        titleTextView.setText(getResources().getString(R.string.e_gift_card_edit_screen_title));
        isGifAvailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // findView must run before setUi, because setUi writes into the views that findView looks
        // up and attaches watchers to.
        findView();
        // setUi runs only when the intent carries extras. Without them the views keep their layout
        // defaults and selectedEGiftCard stays empty.
        if (getIntent().getExtras() != null) {
            selectedEGiftCard = getIntent().getParcelableExtra("EGiftCard");
            setUi();
        }
        // Runs last, so its labels replace some labels set during setUi. For example, the Next
        // button gets the "enabled" label here whatever state checkFieldsForEmptyValues left it
        // in; the next edit to a watched field sets it again.
        setAdaLabels();
    }

    /**
     * Sizes are fractions of width and height, truncated to int. For a width of 1080: margin is
     * 16, layoutWidth is 71, and screenWidth is (1080 / 10) * 8 = 864. The division happens first,
     * so a width of 1085 also gives 864.
     */
    private void findView() {
        int margin = (int) (width * 0.0153);
        int margin1 = (int) (height * 0.0089);
        int layoutWidth = (int) (width * 0.0664);
        int screenWidth = (width / 10) * 8;
        eGiftCardView = findViewById(R.id.e_gift_card_view);
        ivSelectedCardImg = findViewById(R.id.ivSelectedCardImg);
        eGiftTitle = findViewById(R.id.e_gift_title);
        quantity = findViewById(R.id.quantity);
        quantityTitle = findViewById(R.id.quantity_title);
        currencyTitle = findViewById(R.id.currency_title);
        quantityMinus = findViewById(R.id.quantity_minus);
        quantityPlus = findViewById(R.id.quantity_plus);

        priceDefault = findViewById(R.id.price_default);
        multiPriceConstrain = findViewById(R.id.multi_price_constrain);
        priceInitial = findViewById(R.id.price_initial);
        priceMiddle = findViewById(R.id.price_middle);
        priceFinal = findViewById(R.id.price_final);
        priceOther = findViewById(R.id.price_other);
        currencyDescTxt = findViewById(R.id.currency_desc_txt);
        deliveryDateTitle = findViewById(R.id.delivery_date_title);
        deliverDate = findViewById(R.id.deliver_Date);
        deliverDateCl = findViewById(R.id.deliver_Date_cl);
        tvSelectedDesc = findViewById(R.id.tvSelectedDesc);

        etMessage = findViewById(R.id.etMessage);
        rl_etMessageOptional = findViewById(R.id.rl_etMessageOptional);
        messageTotalCount = findViewById(R.id.messageTotalCount);
        TextView tvRecipientInfoTitle = findViewById(R.id.tvRecipientInfoTitle);
        TextView tvSenderInfoTitle = findViewById(R.id.tvSenderInfoTitle);
        etSendersName = findViewById(R.id.etSendersName);
        etRecipientName = findViewById(R.id.etRecipientName);
        etRecipientEmail = findViewById(R.id.etRecipientEmail);
        deliveryDateIcon = findViewById(R.id.deliver_Date_icon);
        nextBtn = findViewById(R.id.nextBtn);

        // The minus and plus buttons become squares of layoutWidth on each side, which is 71 px
        // when the width is 1080.
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) quantityMinus.getLayoutParams();
        params1.width = layoutWidth;
        params1.height = layoutWidth;
        quantityMinus.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) quantityPlus.getLayoutParams();
        params2.width = layoutWidth;
        params2.height = layoutWidth;
        quantityPlus.setLayoutParams(params2);

        // Each price circle is a square of screenWidth / 4, which is 216 px when screenWidth is
        // 864. The single default price and the first preset have no margins.
        ConstraintLayout.LayoutParams priceDefaultParams = (ConstraintLayout.LayoutParams) priceDefault.getLayoutParams();
        priceDefaultParams.setMargins(0, 0, 0, 0);
        priceDefaultParams.width = screenWidth / 4;
        priceDefaultParams.height = screenWidth / 4;
        priceDefault.setLayoutParams(priceDefaultParams);

        ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) priceInitial.getLayoutParams();
        params3.setMargins(0, 0, 0, 0);
        params3.width = screenWidth / 4;
        params3.height = screenWidth / 4;
        priceInitial.setLayoutParams(params3);

        ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) priceMiddle.getLayoutParams();
        // The middle, final and Other circles get a left margin of 2 * margin (32 px when the
        // width is 1080), which spaces them in a row after the first preset.
        params4.setMargins(margin * 2, 0, 0, 0);
        params4.width = screenWidth / 4;
        params4.height = screenWidth / 4;
        priceMiddle.setLayoutParams(params4);

        ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) priceFinal.getLayoutParams();
        params5.setMargins(margin * 2, 0, 0, 0);
        params5.width = screenWidth / 4;
        params5.height = screenWidth / 4;
        priceFinal.setLayoutParams(params5);

        ConstraintLayout.LayoutParams params6 = (ConstraintLayout.LayoutParams) priceOther.getLayoutParams();
        params6.setMargins(margin * 2, 0, 0, 0);
        params6.width = screenWidth / 4;
        params6.height = screenWidth / 4;
        priceOther.setLayoutParams(params6);

        // The card preview is 70% of the width, with side margins of 3 * margin and a top margin
        // of 2 * margin1. Only the params object is changed here.
        ConstraintLayout.LayoutParams params7 = (ConstraintLayout.LayoutParams) eGiftCardView.getLayoutParams();
        params7.setMargins(margin * 3, margin1 * 2, margin * 3, 0);
        params7.width = (width / 10) * 7;

        quantityMinus.setOnClickListener(this);
        quantityPlus.setOnClickListener(this);
        priceDefault.setOnClickListener(this);
        priceInitial.setOnClickListener(this);
        priceMiddle.setOnClickListener(this);
        priceFinal.setOnClickListener(this);
        priceOther.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        deliverDateCl.setOnClickListener(this);

        // The three contact fields share one watcher that gates the Next button. The message field
        // has its own watcher, so the optional message never affects whether Next is enabled.
        etSendersName.addTextChangedListener(mTextWatcher);
        etRecipientName.addTextChangedListener(mTextWatcher);
        etRecipientEmail.addTextChangedListener(mTextWatcher);
        etMessage.addTextChangedListener(mMessageTextWatcher);

        // Titles, quantity controls and the Next button use the primary font; prices, inputs and
        // descriptions use the secondary font.
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, this.titleTextView, tvRecipientInfoTitle, tvSenderInfoTitle, quantity,
                quantityMinus, quantityPlus, eGiftTitle, quantityTitle, currencyTitle, deliveryDateTitle, nextBtn);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, priceDefault, priceInitial, priceMiddle, priceFinal, priceOther, currencyDescTxt
                , deliverDate, tvSelectedDesc, messageTotalCount, etMessage, etSendersName, etRecipientName, etRecipientEmail);
    }

    /**
     * Shared by the sender name, recipient name and recipient email fields. A change in any one of
     * them re-evaluates all three.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, including the setText calls in setUi, so the Next button
            // state is correct as soon as the saved values are loaded.
            checkFieldsForEmptyValues();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty field's accessibility label becomes its hint text followed by the
            // current value. A field that becomes empty is skipped, so its label is not changed.
            if (etSendersName.getText().toString().length() > 0) {
                AppUtil.setADALabel(etSendersName, getResources().getString(R.string.ada_label_e_gift_sender_name_hint) + etSendersName.getText());
            }

            if (etRecipientName.getText().toString().length() > 0) {
                AppUtil.setADALabel(etRecipientName, getResources().getString(R.string.ada_label_e_gift_recipient_name_hint) + etRecipientName.getText());
            }

            if (etRecipientEmail.getText().toString().length() > 0) {
                AppUtil.setADALabel(etRecipientEmail, getResources().getString(R.string.ada_label_e_gift_recipient_email_hint) + etRecipientEmail.getText());
            }
        }
    };

    /**
     * Next is enabled only when all three fields hold text after trimming and the email matches
     * Android's EMAIL_ADDRESS pattern. A field of spaces counts as empty, and an email without an
     * @ leaves the button disabled with its low-contrast background and "disabled" label.
     */
    private void checkFieldsForEmptyValues() {
        String s1 = etSendersName.getText().toString().trim();
        String s2 = etRecipientName.getText().toString().trim();
        String s3 = etRecipientEmail.getText().toString().trim();

        if (s1.equals("") || s2.equals("") || s3.equals("")) {
            nextBtn.setEnabled(false);
            nextBtn.setBackgroundResource(R.color.low_contrast_color);
            AppUtil.setADALabel(nextBtn, getResources().getString(R.string.ada_label_for_egift_edit_screen_update_button_disabled));
        } else {
            if (isEmailConfig(s3)) {
                nextBtn.setEnabled(true);
                nextBtn.setBackgroundResource(R.color.primary_color);
                AppUtil.setADALabel(nextBtn, getResources().getString(R.string.ada_label_for_egift_edit_screen_update_button_enabled));
            } else {
                nextBtn.setEnabled(false);
                nextBtn.setBackgroundResource(R.color.low_contrast_color);
                AppUtil.setADALabel(nextBtn, getResources().getString(R.string.ada_label_for_egift_edit_screen_update_button_disabled));
            }
        }
    }

    /**
     * Matches the whole string against Patterns.EMAIL_ADDRESS. Callers pass an already trimmed
     * value.
     */
    boolean isEmailConfig(CharSequence str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Keeps the character counter under the message box up to date. It only shows the count and
     * does not itself limit the length.
     */
    private final TextWatcher mMessageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count uses the raw length, so spaces and line breaks count. With 12 characters
            // typed, the counter reads "12/" followed by the limit from the integer resource.
            int msgLen = s.length();
            int maxLen = getResources().getInteger(R.integer.e_gift_card_personalize_screen_message_txt_length);
            String trackTxt = msgLen + "/" + maxLen;
            messageTotalCount.setText(trackTxt);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The message label combines the field's hint with the "optional" phrase, not the
            // typed text, and is refreshed only while the field is non-empty.
            if (etMessage.getText().toString().length() > 0) {
                AppUtil.setADALabel(etMessage, etMessage.getHint().toString() + " " + getResources().getString(R.string.ada_label_for_egift_personalize_card_optional_message_text));
            }
        }
    };

    /**
     * Loads the card into the views. It reads element 0 of getStyles() several times, so the card
     * must have at least one style for the image, title, description and labels.
     */
    private void setUi() {
        qty = selectedEGiftCard.getQuantity();
        quantity.setText(String.valueOf(qty));
        AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());
        AppUtil.loadImage(this, selectedEGiftCard.getStyles().get(0).getImageUrl(), ivSelectedCardImg, R.drawable.e_gift_placeholder_img);

        String cardTitle = getResources().getString(R.string.e_gift_card_personalize_screen_selected_card_txt) + " " + selectedEGiftCard.getStyles().get(0).getLabel();
        eGiftTitle.setText(cardTitle);
        tvSelectedDesc.setText(selectedEGiftCard.getStyles().get(0).getDescription());

        AppUtil.setADALabel(eGiftTitle, getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_card_text) + " " + selectedEGiftCard.getStyles().get(0).getLabel());
        AppUtil.setNoAccessbility(eGiftCardView, deliverDateCl);
        AppUtil.setAccessbility(ivSelectedCardImg);
        AppUtil.setADALabel(ivSelectedCardImg, selectedEGiftCard.getStyles().get(0).getLabel() + " " + getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_image));
        AppUtil.setADALabel(tvSelectedDesc, tvSelectedDesc.getText().toString());

        // These setText calls fire the watchers attached in findView. Loading the saved values
        // therefore also refreshes the message counter and the Next button state.
        etMessage.setText(selectedEGiftCard.getSenderMsg());
        etSendersName.setText(selectedEGiftCard.getSenderName());
        etRecipientName.setText(selectedEGiftCard.getRecipientName());
        etRecipientEmail.setText(selectedEGiftCard.getRecipientEmail());

        // The stored date is expected in the "yyyy-MM-dd" pattern. If parsing fails, the stack
        // trace is printed, date stays null, and the delivery-date text and selectedCalendar are
        // left unchanged.
        if (selectedEGiftCard.getDeliveryDate() != null) {
            String d = selectedEGiftCard.getDeliveryDate();
            Date date = null;
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = output.parse(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(date);
                // Shown in the long "MMMM dd, yyyy" form using the default locale. setDefaultDate
                // parses this same text later, so both places must use the same pattern.
                String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
                deliverDate.setText(selectedDate);
                AppUtil.setADALabel(deliverDate, getResources().getString(R.string.ada_label_for_egift_create_card_selected_delivery_date)+" "+selectedDate);
            }
        }
        // Called last because it reads the selected index and custom price that the card already
        // carries, and may overwrite them.
        priceUpdate();
    }

    /**
     * Chooses between two price layouts. A card with a fixed price shows only priceDefault.
     * Otherwise up to three presets from the price list are shown, plus an optional Other circle.
     */
    private void priceUpdate() {
        if (selectedEGiftCard.getPrice() != null) {
            multiPriceConstrain.setVisibility(View.GONE);
            priceDefault.setVisibility(View.VISIBLE);
            String defPrice = "$" + selectedEGiftCard.getPrice();
            priceDefault.setText(defPrice);
            // A fixed price has no presets or custom amount, so any leftover custom price is
            // cleared and the selected index is set to -1.
            selectedEGiftCard.setCustomEnteredPrice(null);
            selectedEGiftCard.setSelectedPriceIndex(-1);
            currencyDescTxt.setVisibility(View.INVISIBLE);
            setAdaForPrices(true, null);
        } else {
            multiPriceConstrain.setVisibility(View.VISIBLE);
            priceDefault.setVisibility(View.GONE);

            // With a null or empty price list, none of the preset views are changed here, and the
            // indices keep their previous values (0 on first use).
            if (selectedEGiftCard.getPriceList() != null && selectedEGiftCard.getPriceList().size() > 0) {
                // Both branches pick the first element, a middle element and the last element. The
                // only difference is the middle formula. Size 4 gives middle (4 / 2) - 1 = 1 and
                // final 3; size 5 gives middle (6 / 2) - 1 = 2 and final 4.
                if (selectedEGiftCard.getPriceList().size() % 2 == 0) {
                    initialPriceIndex = 0;
                    middlePriceIndex = (selectedEGiftCard.getPriceList().size() / 2) - 1;
                    finalPriceIndex = selectedEGiftCard.getPriceList().size() - 1;
                    // A middle index of 0 hides the middle circle, and a last index of 0 hides the
                    // final circle. Size 2 therefore shows the first and last prices; size 1 sets
                    // all three indices to 0 and shows only the first.
                    setPriceList(selectedEGiftCard.getPriceList().get(0), middlePriceIndex != 0 ? selectedEGiftCard.getPriceList().get(middlePriceIndex) : null, selectedEGiftCard.getPriceList().size() - 1 != 0 ? selectedEGiftCard.getPriceList().get(selectedEGiftCard.getPriceList().size() - 1) : null);
                    // The Other circle for a custom amount appears only when the card allows
                    // customer-entered prices.
                    if (selectedEGiftCard.getCustomerPriceEnabled()) {
                        priceOther.setVisibility(View.VISIBLE);
                    } else {
                        priceOther.setVisibility(View.GONE);
                    }
                } else {
                    initialPriceIndex = 0;
                    middlePriceIndex = ((selectedEGiftCard.getPriceList().size() + 1) / 2) - 1;
                    finalPriceIndex = selectedEGiftCard.getPriceList().size() - 1;
                    // Odd sizes take the exact middle. Size 3 gives middle (4 / 2) - 1 = 1 and
                    // final 2, and size 1 gives middle 0, which leaves only the first price
                    // visible.
                    setPriceList(selectedEGiftCard.getPriceList().get(0), middlePriceIndex != 0 ? selectedEGiftCard.getPriceList().get(middlePriceIndex) : null, selectedEGiftCard.getPriceList().size() - 1 != 0 ? selectedEGiftCard.getPriceList().get(selectedEGiftCard.getPriceList().size() - 1) : null);

                    if (selectedEGiftCard.getCustomerPriceEnabled()) {
                        priceOther.setVisibility(View.VISIBLE);
                    } else {
                        priceOther.setVisibility(View.GONE);
                    }
                }
            }

            // Missing bounds fall back to "0". The same fallback is used in the "from/to" text
            // below and later in the popup's messages.
            priceRangeLow = selectedEGiftCard.getPriceRangeLow() != null ? selectedEGiftCard.getPriceRangeLow() : "0";
            priceRangeHigh = selectedEGiftCard.getPriceRangeHigh() != null ? selectedEGiftCard.getPriceRangeHigh() : "0";
            currencyDescTxt.setVisibility(View.VISIBLE);
            currencyDescTxt.setText(getResources().getString(R.string.e_gift_card_edit_screen_currency_from_to, selectedEGiftCard.getPriceRangeLow() != null ? selectedEGiftCard.getPriceRangeLow() : "0", selectedEGiftCard.getPriceRangeHigh() != null ? selectedEGiftCard.getPriceRangeHigh() : "0"));
            AppUtil.setADALabel(currencyDescTxt, currencyDescTxt.getText().toString());
        }
    }

    /**
     * Fills the three preset circles with "$" plus the price text. A circle whose argument is null
     * is hidden. A circle is also highlighted when the card has no custom amount and its stored
     * selected index matches that circle's index.
     */
    private void setPriceList(String initial, String middle, String finalPrice) {
        if (initial != null) {
            priceInitial.setVisibility(View.VISIBLE);
            String initPrice = "$" + initial;
            priceInitial.setText(initPrice);
            // getSelectedPriceIndex() can be null, so it is checked before comparing. A stored
            // index of -1 matches no preset, so no preset is highlighted.
            if (selectedEGiftCard.getCustomEnteredPrice() == null && selectedEGiftCard.getSelectedPriceIndex() != null && selectedEGiftCard.getSelectedPriceIndex() == initialPriceIndex) {
                priceValueConfigure(initialPriceIndex);
            }
        } else {
            priceInitial.setVisibility(View.GONE);
        }

        if (middle != null) {
            priceMiddle.setVisibility(View.VISIBLE);
            String midPrice = "$" + middle;
            priceMiddle.setText(midPrice);
            if (selectedEGiftCard.getCustomEnteredPrice() == null && selectedEGiftCard.getSelectedPriceIndex() != null && selectedEGiftCard.getSelectedPriceIndex() == middlePriceIndex) {
                priceValueConfigure(middlePriceIndex);
            }
        } else {
            priceMiddle.setVisibility(View.GONE);
        }

        if (finalPrice != null) {
            priceFinal.setVisibility(View.VISIBLE);
            String finPrice = "$" + finalPrice;
            priceFinal.setText(finPrice);
            if (selectedEGiftCard.getCustomEnteredPrice() == null && selectedEGiftCard.getSelectedPriceIndex() != null && selectedEGiftCard.getSelectedPriceIndex() == finalPriceIndex) {
                priceValueConfigure(finalPriceIndex);
            }
        } else {
            priceFinal.setVisibility(View.GONE);
        }

        // Re-formats the stored custom price to two decimals and writes the rounded value back.
        // For example, 12.5 is shown as "$12.50" and stored as 12.5, and 12.345 becomes "$12.35"
        // (rounding half up). Index -1 marks "no preset".
        if (selectedEGiftCard.getCustomEnteredPrice() != null) {
            // Formats with a "." decimal separator so Double.valueOf on the next lines can read
            // it back.
            String price = String.format(Locale.US, "%.2f", selectedEGiftCard.getCustomEnteredPrice());
            String cusPrice = "$" + price;
            // Highlights Other before writing its text, and the text must be set before it is read
            // back. When a custom amount exists, Other takes the selection, whatever preset index
            // was stored.
            priceValueConfigure(null);
            priceOther.setText(cusPrice);
            String enteredPrice = priceOther.getText().toString().replace("$", "");
            selectedEGiftCard.setCustomEnteredPrice(Double.valueOf(enteredPrice));
            selectedEGiftCard.setSelectedPriceIndex(-1);
        }

        // Passing the stored index gives that preset its "selected" label. Passing null gives
        // Other the "selected" label for the custom amount.
        if (selectedEGiftCard.getCustomEnteredPrice() == null) {
            setAdaForPrices(false, selectedEGiftCard.getSelectedPriceIndex());
        }else{
            setAdaForPrices(false, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A tap on a preset selects that preset and clears any custom amount. Taps on other views
        // fall through to the checks below.
        if (id == R.id.price_initial) {
            priceValueConfigure(initialPriceIndex);
        } else if (id == R.id.price_middle) {
            priceValueConfigure(middlePriceIndex);
        } else if (id == R.id.price_final) {
            priceValueConfigure(finalPriceIndex);
        } else if (id == R.id.price_other) {
            priceValueConfigure(null);
            callCustomPricePopup();
        }

        // The quantity never drops below 1 through this button. For example, with qty = 1 a tap
        // does nothing.
        if (id == R.id.quantity_minus) {
            if (qty > 1) {
                qty = qty - 1;
                quantity.setText(String.valueOf(qty));
                AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());
            }
        }

        // Increments only when the quantity is already at least 1, so a card loaded with 0 or less
        // cannot be raised here. There is no upper limit in this code.
        if (id == R.id.quantity_plus) {
            if (qty > 0) {
                qty = qty + 1;
                quantity.setText(String.valueOf(qty));
                AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());
            }
        }

        // Next writes the working values into the card: quantity, delivery date, names, email and
        // message. The price choice was already stored on the card when it was tapped or applied.
        if (id == R.id.nextBtn) {
            // The delivery date is replaced only when selectedCalendar is set, either from the
            // loaded delivery date or from the date dialog.
            selectedEGiftCard.setQuantity(qty);
            if (selectedCalendar != null) {
                String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(selectedCalendar.getTime());
                selectedEGiftCard.setDeliveryDate(selectedDate);
            }
            selectedEGiftCard.setRecipientName(etRecipientName.getText().toString());
            selectedEGiftCard.setRecipientEmail(etRecipientEmail.getText().toString());
            selectedEGiftCard.setSenderName(etSendersName.getText().toString());
            selectedEGiftCard.setSenderMsg(etMessage.getText().toString());

            // The stored list is the JSON array under "EGiftCardSelectedItems". If nothing is
            // stored under that key, nothing is saved and the activity stays open.
            List<ItemConfig> eGiftPriceList = new ArrayList<>();
            if(AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems")!=null){
                Gson gson = new Gson();
                eGiftPriceList.addAll(Arrays.asList(gson.fromJson(AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems"),ItemConfig[].class)));
                for(int i = 0;i<eGiftPriceList.size();i++){
                    // Only the first entry whose group number matches is replaced by the edited
                    // card. If no entry matches, the list is written back unchanged.
                    if (eGiftPriceList.get(i).getGroupNumber() == selectedEGiftCard.getGroupNumber()){
                        eGiftPriceList.set(i,selectedEGiftCard);
                        break;
                    }
                }
                // The whole list is saved again and the activity closes, so the screen that opened
                // it sees the edited card when it reads this preference.
                AppUtil.saveStringToPrefs(this, "EGiftCardSelectedItems", gson.toJson(eGiftPriceList));
                this.finish();
            }
        }

        // A tap on the delivery-date row opens the date dialog, which is built on the first tap.
        if (id == R.id.deliver_Date_cl){
            callDeliveryPicker();
        }
    }

    /**
     * Highlights one price circle and shows the others as unselected. For a preset index it also
     * stores that index on the card and clears the custom amount. Null highlights Other without
     * changing the card. Comparisons run in order: initial, then middle, then final.
     */
    void priceValueConfigure(Integer selectedPriceIndex) {
        if (selectedPriceIndex != null) {
            // When indices coincide, the first match wins. With a two-price list, initial and
            // middle are both 0, so index 0 always highlights the first circle.
            if (selectedPriceIndex == initialPriceIndex) {
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));

                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                // Choosing a preset resets Other to its default label. This drops the shown custom
                // amount along with the stored one.
                priceOther.setText(getResources().getString(R.string.e_gift_card_edit_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(initialPriceIndex);
                setAdaForPrices(false, initialPriceIndex);
            } else if (selectedPriceIndex == middlePriceIndex) {
                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceOther.setText(getResources().getString(R.string.e_gift_card_edit_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(middlePriceIndex);
                setAdaForPrices(false, middlePriceIndex);
            } else if (selectedPriceIndex == finalPriceIndex) {
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));

                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                priceOther.setText(getResources().getString(R.string.e_gift_card_edit_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(finalPriceIndex);
                setAdaForPrices(false, finalPriceIndex);
            }
        } else {
            priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
            priceOther.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));
            priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceMiddle.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
            priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceFinal.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
            priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceInitial.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
            setAdaForPrices(false, null);
        }
    }

    /**
     * Builds the custom-price popup on first use, then reuses it. The popup's views are kept in
     * fields, so the listeners created here keep working each time it is shown again.
     */
    private void callCustomPricePopup() {
        if (priceDialog == null) {
            priceDialog = new Dialog(EGiftCardEditActivity.this);
            priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps are ignored, so the popup closes only through apply or cancel.
            // Both paths leave the price selection consistent.
            priceDialog.setCancelable(false);

            View view = getLayoutInflater().inflate(R.layout.e_gift_custom_price_popup, null);
            priceDialog.setContentView(view);

            mainLayout = view.findViewById(R.id.main_ll);
            customPriceTitle = view.findViewById(R.id.custom_price_title);
            dollarTxt = view.findViewById(R.id.dollar_txt);
            fieldError = view.findViewById(R.id.field_error);
            customPrice = view.findViewById(R.id.customPrice);
            customFieldConstrain = view.findViewById(R.id.custom_field_constrain);
            apply = view.findViewById(R.id.apply);
            cancel = view.findViewById(R.id.cancel);

            AppUtil.setNoAccessbility(customPrice, dollarTxt);
            AppUtil.setAccessbility(customFieldConstrain);

            // Input is capped at 10 characters and passed through DecimalDigitsInputFilter(2).
            customPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new DecimalDigitsInputFilter(2)});

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
            // The popup body is a square of 80% of the width, for example 864 px when the width is
            // 1080. The entry area is half the width, and the text itself is limited to 3.5
            // tenths, (1080 / 10) * 3.5 = 378 px.
            params.width = (width / 10) * 8;
            params.height = (width / 10) * 8;
            mainLayout.setLayoutParams(params);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) customFieldConstrain.getLayoutParams();
            params2.width = (width / 10) * 5;
            customFieldConstrain.setLayoutParams(params2);

            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) customPrice.getLayoutParams();
            customPrice.setLayoutParams(params3);
            customPrice.setMaxWidth((int) ((width / 10) * 3.5));

            AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, customPriceTitle);
            AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, dollarTxt, fieldError, customPrice);

            AppUtil.setADALabel(apply, getResources().getString(R.string.ada_label_for_egift_create_card_circle_pop_up_tick_icon));
            AppUtil.setADALabel(cancel, getResources().getString(R.string.ada_label_for_egift_create_card_circle_pop_up_close_icon));
            AppUtil.setADALabel(customPriceTitle, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_text));

            // On first build the field is still empty, so the entry area is announced with the
            // placeholder text and the price range. The text watcher keeps this label up to date
            // afterwards.
            if(customPrice.getText().toString().length() == 0){
                AppUtil.setADALabel(customFieldConstrain, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_placeholder_text,priceRangeLow,priceRangeHigh));
            }

            // Prefills the field from Other's text. When Other shows its default label the field
            // is cleared; otherwise the "$" is stripped, so "$12.50" becomes 12.50.
            if (priceOther.getText().toString().equalsIgnoreCase("other")) {
                customPrice.setText("");
            } else {
                String cus = priceOther.getText().toString().replace("$", "");
                customPrice.setText(cus);
            }

            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty field or a lone "." shows the range message instead of applying.
                    // Out-of-range amounts never get here, because the text watcher disables apply
                    // for them.
                    if (customPrice.getText().toString().equals(".") || customPrice.getText().toString().isEmpty()) {
                        fieldError.setVisibility(View.VISIBLE);
                        fieldError.setText(getResources().getString(R.string.e_gift_card_price_popup_currency_from_to, priceRangeLow != null ? priceRangeLow : "0", priceRangeHigh != null ? priceRangeHigh : "0"));
                        AppUtil.setADALabel(fieldError, fieldError.getText().toString());
                    } else {
                        // Formats with Locale.US to two decimals, for example "12.5" becomes
                        // "$12.50". The value then stored is parsed back from that text, so it
                        // matches what is shown.
                        String cusPrice = "$" + String.format(Locale.US, "%.2f", Double.valueOf(customPrice.getText().toString()));
                        priceOther.setText(cusPrice);
                        String enteredPrice = priceOther.getText().toString().replace("$", "");
                        selectedEGiftCard.setCustomEnteredPrice(Double.valueOf(enteredPrice));
                        // -1 records that no preset is selected, so setPriceList keeps Other
                        // highlighted when the screen is rebuilt.
                        selectedEGiftCard.setSelectedPriceIndex(-1);
                        fieldError.setVisibility(View.GONE);
                        fieldError.setText("");
                        setAdaForPrices(false, null);
                        priceDialog.dismiss();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceDialog.dismiss();
                    // If Other still shows its default label, no custom amount was applied. The
                    // highlight then returns to the stored preset index or, without one, to the
                    // first preset, undoing the highlight that the Other tap set.
                    if (priceOther.getText().toString().equalsIgnoreCase(getResources().getString(R.string.e_gift_card_edit_screen_other_text))) {
                        if (selectedEGiftCard.getSelectedPriceIndex() != null) {
                            priceValueConfigure(selectedEGiftCard.getSelectedPriceIndex());
                        } else {
                            priceValueConfigure(initialPriceIndex);
                        }
                    }
                }
            });

            // Checks the range on every change and enables or disables apply to match. A null
            // bound is treated as no limit on that side.
            customPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A lone "." is not a number yet; the apply button reports it
                    if (s.length() > 0 && !s.toString().equals(".")) {
                        price = Double.parseDouble(s.toString());
                        // Example with bounds "10" and "500": typing 5 disables apply and shows
                        // the range error; 25.5 enables apply and hides the error.
                        if ((priceRangeLow == null || price >= Double.parseDouble(priceRangeLow)) && (priceRangeHigh == null || price <= Double.parseDouble(priceRangeHigh))) {
                            apply.setEnabled(true);
                            fieldError.setVisibility(View.GONE);
                        } else {
                            apply.setEnabled(false);
                            fieldError.setVisibility(View.VISIBLE);
                            fieldError.setText(getResources().getString(R.string.e_gift_card_price_popup_currency_from_to, priceRangeLow != null ? priceRangeLow : "0", priceRangeHigh != null ? priceRangeHigh : "0"));
                            AppUtil.setADALabel(fieldError, fieldError.getText().toString());
                        }
                    } else {
                        // An empty field keeps apply enabled, so apply's own check shows the range
                        // message when it is tapped.
                        apply.setEnabled(true);
                        fieldError.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(customPrice.getText().toString().length() == 0) {
                        AppUtil.setADALabel(customFieldConstrain, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_placeholder_text,priceRangeLow,priceRangeHigh));
                    }else {
                        AppUtil.setADALabel(customFieldConstrain, customPrice.getText().toString());
                    }
                }
            });

            // The dialog window is 80% of the width, and its background is transparent so the
            // layout's own shape shows.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(priceDialog.getWindow().getAttributes());
            lp.width = (width / 10) * 8;
            priceDialog.getWindow().setAttributes(lp);
            Objects.requireNonNull(priceDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            // When the popup is reused, a stale error is hidden. The field is cleared only if
            // Other shows its default label; otherwise it keeps the last text typed.
            fieldError.setVisibility(View.GONE);
            if (priceOther.getText().toString().equalsIgnoreCase("other")) {
                if (customPrice != null) {
                    customPrice.setText("");
                }
            }
        }
        priceDialog.show();
    }

    /**
     * Builds the delivery-date dialog once, then reuses it. Each time it opens, setDefaultDate
     * moves the picker back to the shown delivery date, or to today.
     */
    private void callDeliveryPicker() {
        if (deliveryDialog == null) {
            deliveryDialog = new Dialog(this);
            deliveryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the price popup, this dialog can be dismissed with back or an outside tap.
            // That leaves the shown date unchanged.
            deliveryDialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.e_gift_dob_picker_popup, null);

            deliveryDialog.setContentView(view);

            // Same fractions as in findView. When the width is 1080, the Apply and Cancel buttons
            // are margin * 10 = 160 px wide with margin * 6 = 96 px side margins.
            int margin = (int) (width * 0.0153);
            int margin1 = (int) (height * 0.0089);

            datePicker = view.findViewById(R.id.datePicker);
            RelativeLayout rlDatePicker = view.findViewById(R.id.rlDatePicker);
            datePickerAlertApplyTextView = view.findViewById(R.id.datePickerAlertApplyTextView);
            TextView datePickerAlertCancelTextView = view.findViewById(R.id.datePickerAlertCancelTextView);
            final TextView datePickerAlertTitleTextView = view.findViewById(R.id.datePickerAlertTitleTextView);
            AppUtil.convertTextViewFont(EGiftCardEditActivity.this, AppUtil.PRIMARY_FONT, datePickerAlertApplyTextView, datePickerAlertCancelTextView, datePickerAlertTitleTextView);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlDatePicker.getLayoutParams();
            layoutParams.setMargins(margin*3, margin1, margin*3, margin1);
            rlDatePicker.setLayoutParams(layoutParams);
            rlDatePicker.setPadding(margin, 0, margin, 0);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) datePickerAlertTitleTextView.getLayoutParams();
            layoutParams1.setMargins(margin*2, margin1*2, 0, 0);
            datePickerAlertTitleTextView.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) datePickerAlertApplyTextView.getLayoutParams();
            layoutParams2.setMargins(margin*6, 0, 0, margin1*2);
            layoutParams2.width=margin*10;
            datePickerAlertApplyTextView.setLayoutParams(layoutParams2);
            datePickerAlertApplyTextView.setPadding(0, margin1, 0, margin1);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) datePickerAlertCancelTextView.getLayoutParams();
            layoutParams3.setMargins(0, 0, margin*6, margin1*2);
            layoutParams3.width=margin*10;
            datePickerAlertCancelTextView.setLayoutParams(layoutParams3);
            datePickerAlertCancelTextView.setPadding(0, margin1, 0, margin1);

            AppUtil.setADALabel(datePickerAlertTitleTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_pop_up_title));
            // Must be set before setFontForDatePicker, whose reflection helpers paint the wheels
            // with this color.
            pickersTextFontColor = getResources().getColor(R.color.high_contrast_color);

            // Opening the dialog already sets selectedCalendar to the picker's date, and
            // setDefaultDate sets it again below. Next saves that date even if the dialog is then
            // cancelled.
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year);
            String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + selectedDate);
            AppUtil.setADALabel(datePickerAlertCancelTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_cancel_button));

            datePickerAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliveryDialog.dismiss();
                }
            });

            // Apply is the only path that changes the displayed delivery date. Moving the wheels
            // only updates the Apply label.
            datePickerAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the picker again on apply and rebuilds selectedCalendar from day,
                    // month and year. Calendar.getInstance() keeps the current time of day, which
                    // the saved "yyyy-MM-dd" text drops.
                    deliveryDialog.dismiss();
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                    selectedCalendar.set(Calendar.MONTH, month);
                    selectedCalendar.set(Calendar.YEAR, year);
                    String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
                    AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + selectedDate);
                    deliverDate.setText(selectedDate);
                    AppUtil.setADALabel(deliverDate, getResources().getString(R.string.ada_label_for_egift_create_card_selected_delivery_date)+" "+selectedDate);
                }
            });

            // Bounds and wheel colors are applied before setDefaultDate sets the picker's start
            // date.
            setFontForDatePicker(deliveryDialog, datePicker);
            setDefaultDate();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(deliveryDialog.getWindow().getAttributes());
            lp.width = (width / 10) * 8;
            deliveryDialog.getWindow().setAttributes(lp);
            Objects.requireNonNull(deliveryDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            setDefaultDate();
        }
        deliveryDialog.show();
    }

    /**
     * Points the picker at the shown delivery date if it is later than pickerCalendar, otherwise
     * at today. It then stores the picker's date in selectedCalendar and updates the Apply label
     * to match.
     */
    private void setDefaultDate() {
        String dateTxt = deliverDate.getText().toString();
        // An empty delivery-date text, meaning no date was ever loaded or applied, goes straight
        // to today.
        if (!dateTxt.equals("")) {
            // The displayed text is parsed with the default locale's month name. If parsing fails, date
            // keeps the current time, so the picker starts at today.
            DateFormat currentdateFormat = new SimpleDateFormat("MMMM dd, yyyy");
            Date date = new Date();
            try {
                date = currentdateFormat.parse(dateTxt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The parsed date is at midnight, so a shown date of today is not after
                // pickerCalendar's time. That case takes the else branch, which also gives today.
                if (pickerCalendar.getTime().before(date)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    // init also attaches dateChangedListener, so turning the wheels updates the
                    // Apply button's spoken label.
                    datePicker.init(year, month, day, dateChangedListener);

                } else {
                    int year = pickerCalendar.get(Calendar.YEAR);
                    int month = pickerCalendar.get(Calendar.MONTH);
                    int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);

                    datePicker.init(year, month, day, dateChangedListener);
                }

                // Reads the date back from the picker instead of reusing year, month and day, so
                // selectedCalendar holds whatever the picker actually shows.
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                selectedCalendar.set(Calendar.MONTH, month);
                selectedCalendar.set(Calendar.YEAR, year);
                String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
                AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + selectedDate);
            }
        } else {
            int year = pickerCalendar.get(Calendar.YEAR);
            int month = pickerCalendar.get(Calendar.MONTH);
            int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);

            datePicker.init(year, month, day, dateChangedListener);

            int dayOfMon = datePicker.getDayOfMonth();
            int monthOfYear = datePicker.getMonth();
            int yearValue = datePicker.getYear();
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMon);
            selectedCalendar.set(Calendar.MONTH, monthOfYear);
            selectedCalendar.set(Calendar.YEAR, yearValue);
            String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + selectedDate);
        }
    }

    /**
     * Keeps the Apply label in step with the wheels. Reads from the view
     * rather than the callback arguments.
     */
    DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int day = view.getDayOfMonth();
            int month = view.getMonth();
            int year1 = view.getYear();
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year1);
            String selectedDate = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + selectedDate);
        }
    };

    /**
     * Restricts the picker to the range from now to one year ahead, then restyles its wheels.
     * pickerCalendar is reset to the current time here, and setDefaultDate later uses it as
     * "today".
     */
    private void setFontForDatePicker(Dialog dialog, DatePicker mDOBDatePicker) {
        pickerCalendar.setTime(new Date());
        try {
            // Above Lollipop the minimum is the exact current time. On older versions, or if
            // setMinDate throws, the minimum is one second earlier.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                mDOBDatePicker.setMinDate(pickerCalendar.getTimeInMillis());
            } else {
                mDOBDatePicker.setMinDate(pickerCalendar.getTimeInMillis() - 1000);
            }

        } catch (Exception e) {
            mDOBDatePicker.setMinDate(pickerCalendar.getTimeInMillis() - 1000);
        }

        Calendar c = Calendar.getInstance();
        // The maximum is one year after the moment the dialog is built.
        c.add(Calendar.YEAR, 1);
        mDOBDatePicker.setMaxDate(c.getTimeInMillis());
        initLollipop(dialog, mDOBDatePicker);
    }

    /**
     * Reaches the DatePicker's private mDelegate and its three spinner fields by reflection to
     * recolor the wheels. Any failure is logged, and no exception leaves this method.
     */
    private void initLollipop(Dialog dialog, DatePicker mDOBDatePicker) {
        Object mDelegate;
        try {
            Field delegate = mDOBDatePicker.getClass().getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            mDelegate = delegate.get(mDOBDatePicker);
            Field mDaySpinnerField = mDelegate.getClass().getDeclaredField("mDaySpinner");
            setPickerFont(dialog, mDelegate, mDaySpinnerField);
            Field mMonthSpinnerField = mDelegate.getClass().getDeclaredField("mMonthSpinner");
            setPickerFont(dialog, mDelegate, mMonthSpinnerField);
            Field mYearSpinner = mDelegate.getClass().getDeclaredField("mYearSpinner");
            setPickerFont(dialog, mDelegate, mYearSpinner);

        } catch (Exception e) {
            Log.e(TAG, "initLollipop: ", e);

            // The fallback runs only when a field name is not found. It then looks the wheels up
            // through the system ids "day", "month" and "year".
            if (e instanceof NoSuchFieldException) {
                NumberPicker dayPicker = mDOBDatePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                NumberPicker monthPicker = mDOBDatePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                NumberPicker yearPicker = mDOBDatePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));

                // From Android Q on, NumberPicker has a public setTextColor. Older versions go
                // through setNumberPickerFont, which uses reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dayPicker.setTextColor(pickersTextFontColor);
                    monthPicker.setTextColor(pickersTextFontColor);
                    yearPicker.setTextColor(pickersTextFontColor);
                } else {
                    setNumberPickerFont(dayPicker);
                    setNumberPickerFont(monthPicker);
                    setNumberPickerFont(yearPicker);
                }
            }
        }
    }

    /**
     * Recolors one spinner. The NumberPicker class is taken from the dialog's system "month" view,
     * and its mInputText and mSelectorWheelPaint fields are read from the given spinner. Any error
     * is thrown to initLollipop.
     */
    private void setPickerFont(Dialog dialog, Object datePicker, Field field) throws Exception {
        field.setAccessible(true);
        Object spinnerPicker = field.get(datePicker);
        View spinnerV = ((View) spinnerPicker);
        spinnerV.setVisibility(View.VISIBLE);
        // Makes the spinner visible and sets a -2 px horizontal padding on it.
        spinnerV.setPadding(-2, 0, -2, 0);
        ViewGroup picker = (ViewGroup) dialog.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        Field mInputTextField = picker.getClass().getDeclaredField("mInputText");
        mInputTextField.setAccessible(true);
        Object mInputText = mInputTextField.get(spinnerPicker);
        Field mSelectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
        mSelectorWheelPaintField.setAccessible(true);
        final Paint wheelPaint = (Paint) mSelectorWheelPaintField.get(spinnerPicker);
        wheelPaint.setColor(pickersTextFontColor);
        TextView mInputTextView = (TextView) mInputText;
        mInputTextView.setTextColor(pickersTextFontColor);
    }

    /**
     * Paints both the wheel's selector paint and its EditText children, so the scrolling values
     * and the centered value share one color. A null picker is only logged.
     */
    private void setNumberPickerFont(NumberPicker picker) {
        if (picker != null) {
            Log.d(TAG, "initLollipopTimePicker: Time Picker not null");
            try {
                Field mSelectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                mSelectorWheelPaintField.setAccessible(true);
                ((Paint) mSelectorWheelPaintField.get(picker)).setColor(pickersTextFontColor);
            } catch (Exception e) {
                Log.e(TAG, "setNumberPickerFont: ", e);
            }

            // The child loop runs even if the reflection above failed, so the centered value is
            // still recolored.
            final int count = picker.getChildCount();
            for (int i = 0; i < count; i++) {

                final View child = picker.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTextColor(pickersTextFontColor);
                }
            }
            // Forces a redraw, because changing the Paint object alone does not redraw the wheel.
            picker.invalidate();
        } else {
            Log.d(TAG, "initLollipopTimePicker: Time Picker is null");
        }
    }

    /**
     * Sets the fixed accessibility labels. The message box is hidden from accessibility, and its
     * wrapper carries the placeholder plus the "optional" phrase instead.
     */
    private void setAdaLabels() {
        AppUtil.setNoAccessbility(etMessage);
        AppUtil.setAccessbility(deliveryDateIcon, rl_etMessageOptional);

        AppUtil.setADALabel(titleTextView, titleTextView.getText().toString());
        AppUtil.setADALabel(homeButton, getResources().getString(R.string.ada_label_for_egift_create_card_home_button));
        AppUtil.setADALabel(quantityTitle, getResources().getString(R.string.ada_label_for_egift_create_card_select_quantity));
        AppUtil.setADALabel(quantityPlus, getResources().getString(R.string.ada_label_for_egift_create_card_increment_quantity));
        AppUtil.setADALabel(quantityMinus, getResources().getString(R.string.ada_label_for_egift_create_card_decrement_quantity));
        AppUtil.setADALabel(currencyTitle, getResources().getString(R.string.ada_label_for_egift_create_card_currency_text, currencyTitle.getText().toString()));
        AppUtil.setADALabel(deliveryDateTitle, getResources().getString(R.string.ada_label_for_egift_create_card_delivery_date_text, deliveryDateTitle.getText().toString()));
        AppUtil.setADALabel(deliveryDateIcon, getResources().getString(R.string.ada_label_for_egift_create_card_delivery_date_icon));
        AppUtil.setADALabel(nextBtn, getResources().getString(R.string.ada_label_for_egift_edit_screen_update_button_enabled));
        AppUtil.setADALabel(rl_etMessageOptional, getResources().getString(R.string.e_gift_card_personalize_message_placeholder) + " " + getResources().getString(R.string.ada_label_for_egift_personalize_card_optional_message_text));
    }

    /**
     * isSingle is true only in the fixed-price layout. Otherwise each visible preset and Other is
     * labeled, and selectedPriceIndex decides which one is announced as selected; null means the
     * custom amount.
     */
    void setAdaForPrices(boolean isSingle, Integer selectedPriceIndex) {
        if (isSingle) {
            setAdaPriceDefaultSelected();
        } else {
            setAdaPriceInitialSelected(selectedPriceIndex);
            setAdaPriceMiddleSelected(selectedPriceIndex);
            setAdaPriceFinalSelected(selectedPriceIndex);
            setAdaPriceOtherSelected(selectedPriceIndex);
        }
    }

    /**
     * Labels the fixed price as selected, in a whole-dollar or dollars-and-cents form.
     */
    void setAdaPriceDefaultSelected() {
        if (priceDefault.getVisibility() == View.VISIBLE) {
            String price = priceDefault.getText().toString();
            if (price.contains("$")) {
                price = price.replace("$", "");
            }
            // After the "$" is removed the text is split at the point: "25" and "25.00" give the
            // whole-dollar label "25", while "25.50" gives the label with "25" and "50".
            String pointerS[] = price.split("\\.");
            if (pointerS.length == 1 || (pointerS[1] != null && Integer.parseInt(pointerS[1]) < 1)) {
                String priceVal = pointerS[0];
                AppUtil.setADALabel(priceDefault, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, priceVal));
            } else if (pointerS.length == 2) {
                String priceVal = pointerS[0];
                String decimalVal = pointerS[1];
                AppUtil.setADALabel(priceDefault, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, priceVal, decimalVal));
            }
        }
    }

    /**
     * Same parsing as for the fixed price. The "selected" wording is used only when the given
     * index equals initialPriceIndex; otherwise the "select" wording is used.
     */
    void setAdaPriceInitialSelected(Integer selectedPriceIndex) {
        if (priceInitial.getVisibility() == View.VISIBLE) {
            String price = priceInitial.getText().toString();
            if (price.contains("$")) {
                price = price.replace("$", "");
            }
            String pointerS[] = price.split("\\.");
            if (pointerS.length == 1 || (pointerS[1] != null && Integer.parseInt(pointerS[1]) < 1)) {
                String priceVal = pointerS[0];
                if (selectedPriceIndex != null && selectedPriceIndex == initialPriceIndex) {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, priceVal));
                } else {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, priceVal));
                }
            } else if (pointerS.length == 2) {
                String priceVal = pointerS[0];
                String decimalVal = pointerS[1];
                if (selectedPriceIndex != null && selectedPriceIndex == initialPriceIndex) {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, priceVal, decimalVal));
                } else {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, priceVal, decimalVal));
                }
            }
        }
    }

    /**
     * Labels the middle circle in the same way, comparing the index with middlePriceIndex.
     */
    void setAdaPriceMiddleSelected(Integer selectedPriceIndex) {
        if (priceMiddle.getVisibility() == View.VISIBLE) {
            String price = priceMiddle.getText().toString();
            if (price.contains("$")) {
                price = price.replace("$", "");
            }
            String pointerS[] = price.split("\\.");
            if (pointerS.length == 1 || (pointerS[1] != null && Integer.parseInt(pointerS[1]) < 1)) {
                String priceVal = pointerS[0];
                if (selectedPriceIndex != null && selectedPriceIndex == middlePriceIndex) {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, priceVal));
                } else {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, priceVal));
                }
            } else if (pointerS.length == 2) {
                String priceVal = pointerS[0];
                String decimalVal = pointerS[1];
                if (selectedPriceIndex != null && selectedPriceIndex == middlePriceIndex) {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, priceVal, decimalVal));
                } else {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, priceVal, decimalVal));
                }
            }
        }
    }

    /**
     * Labels the final circle in the same way, comparing the index with finalPriceIndex.
     */
    void setAdaPriceFinalSelected(Integer selectedPriceIndex) {
        if (priceFinal.getVisibility() == View.VISIBLE) {
            String price = priceFinal.getText().toString();
            if (price.contains("$")) {
                price = price.replace("$", "");
            }
            String pointerS[] = price.split("\\.");
            if (pointerS.length == 1 || (pointerS[1] != null && Integer.parseInt(pointerS[1]) < 1)) {
                String priceVal = pointerS[0];
                if (selectedPriceIndex != null && selectedPriceIndex == finalPriceIndex) {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, priceVal));
                } else {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, priceVal));
                }
            } else if (pointerS.length == 2) {
                String priceVal = pointerS[0];
                String decimalVal = pointerS[1];
                if (selectedPriceIndex != null && selectedPriceIndex == finalPriceIndex) {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, priceVal, decimalVal));
                } else {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, priceVal, decimalVal));
                }
            }
        }
    }

    /**
     * When Other shows its default text, it is labeled "Select" plus that text. When it shows an
     * amount, that amount is labeled as selected only if selectedPriceIndex is null, which is what
     * callers pass when a custom amount is in use.
     */
    void setAdaPriceOtherSelected(Integer selectedPriceIndex) {
        if (priceOther.getVisibility() == View.VISIBLE) {
            String price = priceOther.getText().toString();
            // Compares with the home-screen Other string, while other methods compare Other's text
            // with the edit-screen string or with the literal "other".
            if (price.equals(getResources().getString(R.string.e_gift_card_home_screen_other_text))) {
                AppUtil.setADALabel(priceOther, "Select "+priceOther.getText().toString());
            } else {
                if (price.contains("$")) {
                    price = price.replace("$", "");
                }
                String pointerS[] = price.split("\\.");
                if (pointerS.length == 1 || (pointerS[1] != null && Integer.parseInt(pointerS[1]) < 1)) {
                    String priceVal = pointerS[0];
                    if (selectedPriceIndex == null) {
                        AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, priceVal));
                    } else {
                        AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, priceVal));
                    }

                } else if (pointerS.length == 2) {
                    String priceVal = pointerS[0];
                    String decimalVal = pointerS[1];
                    if (selectedPriceIndex == null) {
                        AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, priceVal, decimalVal));
                    } else {
                        AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, priceVal, decimalVal));
                    }
                }
            }
        }
    }

}
