/*
 * Shows one subscription's program name, active or inactive status, renewal date and masked
 * payment card, and lets the user cancel it or go to card settings. onCreate restores the shared
 * API object, inflates the layout, reads the stored screen size, sizes views from it, fills them
 * from intent extras, then sets up the action bar, fonts and accessibility labels. This order
 * matters: the sizing needs the screen size, and the labels read text the data step has already
 * set. The boolean extra "from_enroll" decides whether a SubscribedAccountInfo or a
 * SubscriptionAccountInfo is read, and every later step branches on that same flag. Cancelling
 * runs the Unsubscribe task, which calls the API off the main thread and then either navigates
 * home or shows the server's error message.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SubscribedAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.UnsubcriptionAuthMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Drawer-based screen that locks the drawer and shows a home button instead, so navigation leaves
 * only through home, back, the refresh icon or a successful cancel.
 */
public class ManageSubscriptionActivity extends DrawerActivity {

    ImageView  itemDividerName, itemDividerStatus, itemDividerDate;
    Button btncancelSubscription;
    /**
     * Filled only when the screen was not opened from enrollment; holds every subscription of the
     * account.
     */
    private SubscriptionAccountInfo data;
    /**
     * Filled only when opened from enrollment; holds the single subscription just enrolled.
     */
    private SubscribedAccountInfo subscribeddata;
    AppCompatTextView tvprogramNameValue, tvStatusValue, tvRenewaldDateValue, tvCardNumberValue, tvprogramname, tvstatus, tvrenewal, tvPaymentDetailsValue;
    LinearLayout paymentlayout, subscrpitionmainlayout;
    /**
     * Holds the most recently started Unsubscribe task; each confirm press replaces it.
     */
    AsyncTask<?, ?, ?> mTask;
    /**
     * Card type names compared case-insensitively with the payment info's credit card type to
     * choose the card icon.
     */
    private static final String VISA_CARD = "Visa";
    private static final String MASTERCARD = "MASTERCARD";
    private static final String AMEX = "AMEX";
    private static final String JCB = "JCB";
    private static final String DISCOVER = "DISCOVER";
    ImageView cardImageView;
    /**
     * Read from the "from_enroll" extra, defaulting to false; selects which of data or
     * subscribeddata is used everywhere else.
     */
    boolean isFromEnrollScreen;
    /**
     * Set only on the non-enroll path, from data.getSubscriptions(); the cancel button uses it
     * only when it is non-null.
     */
    List<Subscriptions> subscriptions;
    public static String IS_UNSUBSCRIBE = "is_unsubscribe";
    private Typeface primaryTypeface, secondaryTypeface;
    private String strPrimaryFont, strSecondaryFont;
    private String strSubscriptionStatus, strExpirationDate;
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    ImageView refreshImageView;
    LinearLayout llprogramNameSection, llprogramStatusSection, llRenewalDateSection, llPaymentDetailsSection;
    /**
     * Card type and last four digits of the subscription shown on screen, kept for the payment
     * accessibility label.
     */
    String cardType, lastFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the JalvivioAPI instance when the activity is recreated, so later API calls
        // through AppUtil.sPxAPI have an object to use.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        setContentView(R.layout.activity_manage_subscription);
        // Must come before setInitializeViews, which derives every margin and size from
        // screenWidth and screenHeight.
        calculatescreenSize();
        setInitializeViews();
        // Runs after the views are found because it writes into them, and before setADALabels,
        // which reads the text it sets.
        setDataValues();
        setActionbarValue();
        setFontFamily();
        setADALabels();
    }

    /**
     * In this method call setActionbarValue to set the values into the action bar
     */
    private void setActionbarValue() {

        // getActionBar returns null when the window has no framework action bar, so the background
        // is only made transparent when one exists.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        /**
         * Hide the default burger icon and disable the drawer panel
         */

        btn_drawerIcon.setVisibility(View.GONE);
        // With the burger icon hidden, locking the drawer closed also stops it from being opened
        // by a swipe.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(getResources().getString(R.string.subscription_manage_subscription_heading));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the inherited currentPosition to -1 before going home, the same step the
                // successful unsubscribe takes.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(ManageSubscriptionActivity.this);

            }
        });
        subscrpitionmainlayout.setBackgroundResource(R.drawable.background);
    }

    private void calculatescreenSize() {
        // Screen width and height come from preferences under the keys "width" and "height" rather
        // than from the display.
        screenWidth = AppUtil.getIntegerToPrefs(getApplicationContext(), "width");
        screenHeight = AppUtil.getIntegerToPrefs(getApplicationContext(), "height");
    }

    /**
     * set data values to the views  in this method
     */
    private void setDataValues() {
        if (getIntent() != null) {
            // The flag decides which extra is read; the other model field stays null for the life
            // of the screen.
            isFromEnrollScreen = getIntent().getBooleanExtra("from_enroll", false);
            if (isFromEnrollScreen) {
                subscribeddata = (SubscribedAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountEnrollDesign1.SUBSCRIBEDDATA);
            } else {
                data = (SubscriptionAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA);
            }
            // When neither extra is present the views keep their layout text, and the cancel
            // button later starts no task, since it needs subscribeddata or subscriptions.
            if (data != null || subscribeddata != null) {
                if (isFromEnrollScreen) {
                    tvprogramNameValue.setText(subscribeddata.getAccountSubscriptionInfo().getSubscription().getStrLabel());
                    // Only a status equal to "subscribed", ignoring case, shows Active; any other
                    // value shows Inactive.
                    if (subscribeddata.getAccountSubscriptionInfo().getSubscriptionStatus().equalsIgnoreCase("subscribed")) {
                        tvStatusValue.setText("Active");
                    } else tvStatusValue.setText("Inactive");
                    // The expiration date is split on "-" and its parts are taken as year, month
                    // and day, then shown as month/day/year; a value with fewer than three parts
                    // throws ArrayIndexOutOfBoundsException here.
                    String splitExpirationDate[] = subscribeddata.getAccountSubscriptionInfo().getExpirationDate().split("-");
                    String year = splitExpirationDate[0];
                    String month = splitExpirationDate[1];
                    String day = splitExpirationDate[2];
                    tvRenewaldDateValue.setText(month + "/" + day + "/" + year);
                    // Twelve asterisks followed by the stored last four digits, so only the tail
                    // of the card number is shown.
                    tvCardNumberValue.setText("************" + subscribeddata.getAccountSubscriptionInfo().getPaymentInfo().getCcLastFour());
                    lastFour=subscribeddata.getAccountSubscriptionInfo().getPaymentInfo().getCcLastFour();
                    cardType =subscribeddata.getAccountSubscriptionInfo().getPaymentInfo().getCreditCardType();
                    // The card type chooses the icon; an empty type keeps the icon hidden, while a
                    // type matching none of the five names makes it visible without changing its
                    // image.
                    String cardImageUrl = subscribeddata.getAccountSubscriptionInfo().getPaymentInfo().getCreditCardType();
                    if (!TextUtils.isEmpty(cardImageUrl)) {
                        cardImageView.setVisibility(View.VISIBLE);
                        if (cardImageUrl.equalsIgnoreCase(VISA_CARD))
                            cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_visa);
                        else if (cardImageUrl.equalsIgnoreCase(AMEX))
                            cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_amex);
                        else if (cardImageUrl.equalsIgnoreCase(MASTERCARD))
                            cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                        else if (cardImageUrl.equalsIgnoreCase(DISCOVER))
                            cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_discover);
                        else if (cardImageUrl.equalsIgnoreCase(JCB))
                            cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_jcb);

                    }
                } else {
                    subscriptions = data.getSubscriptions();
                    // Each pass overwrites the same views, so after the loop the screen, the card
                    // image and the fields cardType and lastFour hold the last entry of the
                    // subscription list; an empty list leaves the labels as laid out and the card
                    // icon hidden.
                    for (int i = 0; i < subscriptions.size(); i++) {
                        tvprogramNameValue.setText(subscriptions.get(i).getSubscription().getStrLabel());
                        if (subscriptions.get(i).getStrSubscriptionStatus().equalsIgnoreCase("subscribed")) {
                            tvStatusValue.setText("Active");
                        } else tvStatusValue.setText("Inactive");
                        // Same date handling as the enroll branch: the parts are read as year,
                        // month and day and shown as month/day/year.
                        String splitExpirationDate[] = subscriptions.get(i).getStrExpirationDate().split("-");
                        String year = splitExpirationDate[0];
                        String month = splitExpirationDate[1];
                        String day = splitExpirationDate[2];
                        tvRenewaldDateValue.setText(month + "/" + day + "/" + year);

                        tvCardNumberValue.setText("************" + subscriptions.get(i).getPaymentInfo().getCcLastFour());
                        String cardImageUrl = subscriptions.get(i).getPaymentInfo().getCreditCardType();
                        lastFour = subscriptions.get(i).getPaymentInfo().getCcLastFour();
                        cardType = subscriptions.get(i).getPaymentInfo().getCreditCardType();
                        if (!TextUtils.isEmpty(cardImageUrl)) {
                            cardImageView.setVisibility(View.VISIBLE);
                            if (cardImageUrl.equalsIgnoreCase(VISA_CARD))
                                cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_visa);
                            else if (cardImageUrl.equalsIgnoreCase(AMEX))
                                cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_amex);
                            else if (cardImageUrl.equalsIgnoreCase(MASTERCARD))
                                cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                            else if (cardImageUrl.equalsIgnoreCase(DISCOVER))
                                cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_discover);
                            else if (cardImageUrl.equalsIgnoreCase(JCB))
                                cardImageView.setImageResource(io.card.payment.R.drawable.cio_ic_jcb);

                        }
                    }


                }

            }
        }

        btncancelSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text ends with whatever the renewal date view currently shows,
                // followed by a period.
                String message = getResources().getString(R.string.unsubsription_dialog_message) + " " + tvRenewaldDateValue.getText().toString() + ".";
                CustomDialogModal.newInstance(ManageSubscriptionActivity.this, getResources().getString(R.string.unsubsription_dialog_heading_title), message, "CONTINUE", "CANCEL", "subscription", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                    @Override
                    public void onClick(int itemId, Dialog dialog, String activityTitle) {
                        // On confirm, the request fields come from whichever model matches
                        // isFromEnrollScreen; if that model is missing, no task is started and the
                        // dialog only closes.
                        if (itemId == R.id.confirm_yes_btn) {
                            dialog.dismiss();
                            UnsubcriptionAuthMethod unsubcriptionAuthMethod = null;
                            if (isFromEnrollScreen) {
                                if (subscribeddata != null) {
                                    unsubcriptionAuthMethod = createFields(subscribeddata, null);
                                    // Keeps a reference to the running task in mTask.
                                    mTask = new Unsubscribe(unsubcriptionAuthMethod).execute();
                                }
                            } else {
                                if (subscriptions != null) {
                                    unsubcriptionAuthMethod = createFields(null, subscriptions);
                                    mTask = new Unsubscribe(unsubcriptionAuthMethod).execute();
                                }
                            }

                        } else if (itemId == R.id.confirm_no_btn) {
                            dialog.dismiss();
                        }
                        // Dismisses the dialog for every button id, including ids that match
                        // neither branch.
                        dialog.dismiss();
                    }
                });
            }
        });
        // Acts on the first touch event it receives rather than waiting for a click: it opens card
        // settings and finishes this screen right away.
        refreshImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                String strSubscriptionCode = "";
                if (isFromEnrollScreen) {
                    strSubscriptionCode = subscribeddata.getAccountSubscriptionInfo().getSubscription().getStrCode();
                } else {
                    // Walks all subscriptions and keeps the code of the last one, matching the
                    // entry that setDataValues left on screen.
                    for (int i = 0; i < data.getSubscriptions().size(); i++) {
                        if (data.getSubscriptions() != null) {
                            strSubscriptionCode = data.getSubscriptions().get(i).getSubscription().getStrCode();
                        }
                    }
                }

                Intent intent = new Intent(getApplicationContext(), SubscriptionCardSettingsDesign1.class);
                // Passes data as it stands; on the enroll path it is null and only the "strcode"
                // extra carries a value.
                intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
                intent.putExtra("strcode", strSubscriptionCode);
                startActivity(intent);
                ManageSubscriptionActivity.this.finish();
                return false;
            }
        });
    }

    private void setFontFamily() {
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();
        // An empty font name skips loading, so the views keep their default typeface.
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                // Opening the asset first checks that the font file exists; if it is missing, open
                // throws, the exception is printed and that font is left unset.
                isStreamPrimary = assetManager.open(strPrimaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    // The primary font is used for the title and the cancel button, and the
                    // secondary font for all the captions and values.
                    setPrimaryFont();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = assetManager.open(strSecondaryFont);
                if (isStreamSecondary != null) {

                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSecondaryFont() {
        tvprogramNameValue.setTypeface(secondaryTypeface);
        tvStatusValue.setTypeface(secondaryTypeface);
        tvRenewaldDateValue.setTypeface(secondaryTypeface);
        tvPaymentDetailsValue.setTypeface(secondaryTypeface);
        tvCardNumberValue.setTypeface(secondaryTypeface);
        tvprogramname.setTypeface(secondaryTypeface);
        tvstatus.setTypeface(secondaryTypeface);
        tvrenewal.setTypeface(secondaryTypeface);
    }

    private void setPrimaryFont() {
        titleTextView.setTypeface(primaryTypeface);
        btncancelSubscription.setTypeface(primaryTypeface);
    }

    /**
     * Method to Initialize Views
     */


    private void setInitializeViews() {

        // Every size is a fraction of the stored screen size, truncated by the int cast; for a
        // width of 1080, the icon width is 54, padding 37, the row gap 27 and the side margin 74.
        int imageWidthValue = (int) (screenWidth * 0.05);
        int imageHeightVAlue = (int) (screenHeight * 0.05);
        int pixelValuePadding = (int) (screenWidth * 0.035);

        int spaceBetweenRows = (int) (screenWidth * 0.025);

        int supportedRefreshWidth = (int) (screenWidth * 0.025);
        int supportedRefreshHeight = (int) (screenHeight * 0.025);

        // Twice the padding: 74 for a width of 1080, used for the side margins of the main layout
        // and the cancel button.
        int pixelValueMargin = pixelValuePadding * 2;


        tvprogramname = (AppCompatTextView) findViewById(R.id.tvprogramname);
        tvprogramNameValue = (AppCompatTextView) findViewById(R.id.tvprogramNameValue);

        tvstatus = (AppCompatTextView) findViewById(R.id.tvstatus);
        tvStatusValue = (AppCompatTextView) findViewById(R.id.tvStatusValue);

        tvrenewal = (AppCompatTextView) findViewById(R.id.tvrenewal);
        tvRenewaldDateValue = (AppCompatTextView) findViewById(R.id.tvRenewaldDateValue);

        tvPaymentDetailsValue = (AppCompatTextView) findViewById(R.id.tvPaymentDetailsValue);
        tvCardNumberValue = (AppCompatTextView) findViewById(R.id.tvCardNumberValue);

        btncancelSubscription = (Button) findViewById(R.id.btncancelSubscription);

        cardImageView = (ImageView) findViewById(R.id.cardImageView);
        refreshImageView = (ImageView) findViewById(R.id.refreshImageView);

        itemDividerName = (ImageView) findViewById(R.id.itemDividerName);
        itemDividerStatus = (ImageView) findViewById(R.id.itemDividerStatus);
        itemDividerDate = (ImageView) findViewById(R.id.itemDividerDate);

        paymentlayout = (LinearLayout) findViewById(R.id.paymentlayout);
        subscrpitionmainlayout = (LinearLayout) findViewById(R.id.subscrpitionmainlayout);

        llprogramNameSection = (LinearLayout) findViewById(R.id.llprogramNameSection);
        llprogramStatusSection = (LinearLayout) findViewById(R.id.llprogramStatusSection);
        llRenewalDateSection = (LinearLayout) findViewById(R.id.llRenewalDateSection);
        llPaymentDetailsSection = (LinearLayout) findViewById(R.id.llPaymentDetailsSection);
 //main layout params
        ConstraintLayout.LayoutParams mainLayoutParams = (ConstraintLayout.LayoutParams) subscrpitionmainlayout.getLayoutParams();
        // Casting to ConstraintLayout.LayoutParams requires this layout's parent to be a
        // ConstraintLayout, or a ClassCastException is thrown; the top margin is five paddings,
        // 185 for a width of 1080.
        mainLayoutParams.setMargins(pixelValueMargin, pixelValuePadding * 5, pixelValueMargin, 0);
        subscrpitionmainlayout.setLayoutParams(mainLayoutParams);


 //payment layout params
        LinearLayout.LayoutParams paymentLayoutParams = (LinearLayout.LayoutParams) paymentlayout.getLayoutParams();
        // The LinearLayout casts here and below require those views to sit inside LinearLayouts;
        // each value row gets the row gap as its top margin.
        paymentLayoutParams.setMargins(0, spaceBetweenRows, 0, 0);
        paymentlayout.setLayoutParams(paymentLayoutParams);


 //program name  params
        LinearLayout.LayoutParams programNameParams = (LinearLayout.LayoutParams) tvprogramNameValue.getLayoutParams();
        programNameParams.setMargins(0, spaceBetweenRows, 0, 0);
        tvprogramNameValue.setLayoutParams(programNameParams);

 //Status  params
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) tvStatusValue.getLayoutParams();
        statusParams.setMargins(0, spaceBetweenRows, 0, 0);
        tvStatusValue.setLayoutParams(statusParams);

 //Renewal Date layout params
        LinearLayout.LayoutParams renewalDateParams = (LinearLayout.LayoutParams) tvRenewaldDateValue.getLayoutParams();
        renewalDateParams.setMargins(0, spaceBetweenRows, 0, 0);
        tvRenewaldDateValue.setLayoutParams(renewalDateParams);

 //card  params
        LinearLayout.LayoutParams cardNumbervalue = (LinearLayout.LayoutParams) tvCardNumberValue.getLayoutParams();
        // The card number gets the row gap on its left instead of its top, spacing it from the
        // card icon in the same row.
        cardNumbervalue.setMargins(spaceBetweenRows, 0, 0, 0);
        tvCardNumberValue.setLayoutParams(cardNumbervalue);

 //first Divider  params
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) itemDividerName.getLayoutParams();
        // Each divider sits one padding below the row above it.
        dividerLayoutParams.setMargins(0, pixelValuePadding, 0, 0);
        itemDividerName.setLayoutParams(dividerLayoutParams);

        //second Divider  params
        LinearLayout.LayoutParams dividerLayoutParams2 = (LinearLayout.LayoutParams) itemDividerStatus.getLayoutParams();
        dividerLayoutParams2.setMargins(0, pixelValuePadding, 0, 0);
        itemDividerStatus.setLayoutParams(dividerLayoutParams2);

        //third Divider  params
        LinearLayout.LayoutParams dividerLayoutParams3 = (LinearLayout.LayoutParams) itemDividerDate.getLayoutParams();
        dividerLayoutParams3.setMargins(0, pixelValuePadding, 0, 0);
        itemDividerDate.setLayoutParams(dividerLayoutParams3);

        //unsubscribe button params
        ConstraintLayout.LayoutParams unsubscribeButton = (ConstraintLayout.LayoutParams) btncancelSubscription.getLayoutParams();
        // The cancel button gets the side margin on the left, right and bottom, with no top
        // margin.
        unsubscribeButton.setMargins(pixelValueMargin, 0,pixelValueMargin, pixelValueMargin);
        btncancelSubscription.setLayoutParams(unsubscribeButton);

        //card image params
        LinearLayout.LayoutParams cardImageParams = (LinearLayout.LayoutParams) cardImageView.getLayoutParams();
        // The card icon is sized at 5% of the screen width and height, for example 54 wide when
        // the width is 1080.
        cardImageParams.width = imageWidthValue;
        cardImageParams.height = imageHeightVAlue;
        cardImageView.setLayoutParams(cardImageParams);

        //refresh image params
        LinearLayout.LayoutParams refreshImageParams = (LinearLayout.LayoutParams) refreshImageView.getLayoutParams();
        // The refresh icon is half the card icon's fraction, 2.5% of each dimension.
        refreshImageParams.width = supportedRefreshWidth;
        refreshImageParams.height = supportedRefreshHeight;
        refreshImageView.setLayoutParams(refreshImageParams);


    }

    /**
     * Builds the unsubscribe request from the enrolled subscription or from the list. The branch
     * is chosen by isFromEnrollScreen, not by which argument is non-null, so callers must pass the
     * argument that matches the flag.
     */
    private UnsubcriptionAuthMethod createFields(SubscribedAccountInfo data, List<Subscriptions> subscriptions) {
        UnsubcriptionAuthMethod unsubscriptionFields = new UnsubcriptionAuthMethod();
        if (isFromEnrollScreen) {
            unsubscriptionFields.setStrSubscriptionCode(data.getAccountSubscriptionInfo().getSubscription().getStrCode());
            unsubscriptionFields.setStrPaymentMethod(data.getAccountSubscriptionInfo().getPaymentInfo().getPaymentMethodType());
            unsubscriptionFields.setStrTokenType(data.getAccountSubscriptionInfo().getPaymentInfo().getPaymentTokenType());
            unsubscriptionFields.setStrNickName(data.getAccountSubscriptionInfo().getPaymentInfo().getNickname());

        } else {
            // Each pass overwrites the code, so the request carries the last subscription's code;
            // an empty list returns fields that were never set.
            for (int i = 0; i < subscriptions.size(); i++) {
                unsubscriptionFields.setStrSubscriptionCode(subscriptions.get(i).getSubscription().getStrCode());
            }
            // Payment method, token type and nickname also end up taken from the last
            // subscription, the same entry the screen shows.
            for (int i = 0; i < subscriptions.size(); i++) {
                unsubscriptionFields.setStrPaymentMethod(subscriptions.get(i).getPaymentInfo().getPaymentMethodType());
                unsubscriptionFields.setStrTokenType(subscriptions.get(i).getPaymentInfo().getPaymentTokenType());
                unsubscriptionFields.setStrNickName(subscriptions.get(i).getPaymentInfo().getNickname());
            }
        }

        return unsubscriptionFields;
    }

    /**
     * In this method we add ADA lables
     */
    private void setADALabels() {
        // The labels combine caption text with value text read at this moment, so they reflect
        // what setDataValues wrote and are not updated if that text changes later.
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, getResources().getString(R.string.ada_managesubscription_details_heading_label), "", true);
        AppUtil.setADALabelWithRoleAndHeading(btncancelSubscription, getResources().getString(R.string.ada_managesubscription_details_cancel_label), "button", false);
        AppUtil.setADALabelWithRoleAndHeading(llprogramNameSection, tvprogramname.getText().toString() + " " + tvprogramNameValue.getText().toString(), "", false);
        // The status label is the caption, a space, a fixed phrase, then Active or Inactive, with
        // no space added before the value.
        AppUtil.setADALabelWithRoleAndHeading(llprogramStatusSection, tvstatus.getText().toString() + " " + getResources().getString(R.string.ada_managesubscription_status_label) + tvStatusValue.getText().toString(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(llRenewalDateSection, tvrenewal.getText().toString() + " " + getResources().getString(R.string.ada_managesubscription_program_renews_label) + tvRenewaldDateValue.getText().toString(), "", false);
        // cardType and lastFour are the values stored by setDataValues and read as "null" if
        // no subscription was loaded.
        AppUtil.setADALabelWithRoleAndHeading(llPaymentDetailsSection, tvPaymentDetailsValue.getText().toString() + " " + getResources().getString(R.string.ada_managesubscription_payment_made_label)+cardType+getResources().getString(R.string.ada_managesubscription_ending_in_label)+ lastFour, "", false);
        if (data != null) {
            if (data.getSubscriptions().size() > 0) {
                for (int i = 0; i < data.getSubscriptions().size(); i++) {


                }

            }
        }

    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first; then, when data exists, the details screen is
        // reopened with the same SubscriptionAccountInfo and this activity is finished.
        super.onBackPressed();
        if (data != null) {
            intent = new Intent(ManageSubscriptionActivity.this, SubscriptionDetailsActivityDesign1.class);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    /**
     * Inner class, so it can use the activity's resources, inherited dialog flags and navigation
     * helpers directly.
     */
    public class Unsubscribe extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog mProgressDialog;
        /**
         * Request fields built by createFields; passed unchanged to the API call.
         */
        UnsubcriptionAuthMethod mFields;

        public Unsubscribe(UnsubcriptionAuthMethod tempFields) {
            mFields = tempFields;
        }

        protected void onPreExecute() {
            // Returning here skips only the progress UI; it does not cancel the task, so
            // doInBackground still runs.
            if (!AppUtil.isConnected(ManageSubscriptionActivity.this)) {
                AppUtil.showToast(ManageSubscriptionActivity.this, getResources().getString(R.string.not_connected), true);
                return;
            }
            // The inherited flags choose between the animated dialog and a ProgressDialog;
            // onPostExecute checks the same flags to dismiss the one that was shown.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(ManageSubscriptionActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                // The progress dialog cannot be dismissed by the user while the request is
                // running.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            super.onPreExecute();
        }

        protected JSONObject doInBackground(Void... arg0) {
            JSONObject response = null;
            try {
                // Runs off the main thread; any of the three caught exceptions is only logged, and
                // the method then returns null.
                response = AppUtil.sPxAPI.doUnsubscribe(ManageSubscriptionActivity.this, mFields);
            } catch (IOException e) {
                Log.e("IO Exception", "" + e);
            } catch (PxException e) {
                Log.e("PxException", "" + e);
            } catch (PxInvalidTokenException e) {
                Log.e("PxInvalidTokenException", "" + e);
            }
            return response;

        }

        /**
         * Runs on the main thread after the request, so it may touch dialogs and views.
         */
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // Clearing the reference stops the same dialog from being dismissed again.
                mProgressDialog = null;
            }
            // A null response, whether from an exception or a missing API result, closes the
            // progress UI with no further feedback.
            if (response != null) {
                // Success requires "result" to equal "success" exactly, including case; optString
                // returns an empty string for a missing key, so that case counts as a failure.
                if (response.optString("result").equals("success")) {
                    currentPosition = -1;
                    AppUtil.navigateHomeScreen(ManageSubscriptionActivity.this);
                } else {
                    // Shows the server's "errorMessage"; if that key is missing, the toast is
                    // empty.
                    Toast.makeText(ManageSubscriptionActivity.this, response.optString("errorMessage"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
