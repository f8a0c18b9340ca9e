/*
 * Shows a one-row payment list screen and, unless the intent carries isFromSwitch set to true,
 * first asks the card-validation service about the stored card. onCreate creates the service, the
 * loader dialog and the preference reader, then sizes the views from screen dimensions, sets fonts
 * and the click listener, and ends in functionality(), which fills the adapter and either shows
 * the list or sends the request. Replies reach onResponse and onError. On success the list is
 * shown. On error the screen either opens ZiplineiFrameActivity for an un-enrolled status or
 * toasts the message. The gifDialog field is shared by the request and both callbacks.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ZiplinePaymentDebitAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.app.orderahead.api.zipline.json.CardValidationJSON;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.CardValidation;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for List of Payment from the list.
 */

public class ZipLinePaymentDebitActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    private RelativeLayout slideMenuLayout;
    private TextView slideMenuTitleTextView, paymentMethodTextView;
    private ImageView slideMenuImageView;
    private ImageView slideMenuHomeImageView;
    private int height, width;
    private RecyclerView recyclerViewPaymentList;

    ZiplinePaymentDebitAdapter ziplinePumpPalDebitAdapter;
    /**
     * Replaced by createProgressDialog before each request, so dismissProgressDialog only reaches
     * the most recently created dialog.
     */
    Dialog gifDialog;
    /**
     * Filled by cardValidationAPI; cardNumber keeps its previous value, null on the first call,
     * when no token info exists.
     */
    private String ZLapiKey, cardNumber, target;
    private String emailID = "";
    public static final String EMAIL_ADDRESS = "EmailAddress";
    ApiServiceZipline serviceZipline;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    CardValidation status, message;
    /**
     * True skips the validation request and shows the list at once.
     */
    private boolean isFromSwitch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zipline_payment_debit_activity);

        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            isFromSwitch = getIntent().getBooleanExtra("isFromSwitch", false);
        }

        serviceZipline = new ApiServiceZipline(this, this, this.getClass().getSimpleName());
        gifDialog = AppUtil.showValidSelectionDialog(ZipLinePaymentDebitActivity.this);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(ZipLinePaymentDebitActivity.this);
        // initializeViews must run first because every later step dereferences the view fields it
        // assigns. functionality runs last because the adapter takes the width and height that
        // setDynamicValues stores.
        initializeViews();
        setDynamicValues();
        setFontType();
        setOnClickListeners();
        functionality();
    }

    /**
     * This method is used to initialize views
     */
    private void initializeViews() {
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        paymentMethodTextView = findViewById(R.id.paymentMethodTextView);
        recyclerViewPaymentList = findViewById(R.id.recyclerViewPaymentList);
        slideMenuTitleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        // TextView applies input filters to setText as well, so a title passed in through the
        // intent is cut to 24 characters.
        slideMenuTitleTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuImageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and the home screen is then opened explicitly.
        AppUtil.navigateHomeScreen(this);
    }

    /**
     * This method is used to set values dynamically
     */
    private void setDynamicValues() {
        width = getWidth();
        height = getHeight();
        //Getting the values for dynamic views
        int leftRightMarginSmall = (int) (0.0494 * width);
        int topBottomMarginSmall = (int) (0.0224 * height);
        int iconSize = (int) (0.0864 * width);
        int slideMenuLayoutHeight = (int) (0.0899 * height);

        //Slide menu layout
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = slideMenuLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        //Slide menu home icon
        LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeLayoutParams.setMargins(leftRightMarginSmall, 0, leftRightMarginSmall, 0);
        homeLayoutParams.width = iconSize;
        homeLayoutParams.height = iconSize;
        slideMenuHomeImageView.setLayoutParams(homeLayoutParams);

        //Payment methods text view
        RelativeLayout.LayoutParams paymentMethodTextViewParams = (RelativeLayout.LayoutParams) paymentMethodTextView.getLayoutParams();
        // Left and top margins are twice the small vertical margin, for example 86 px at a height
        // of 1920.
        paymentMethodTextViewParams.setMargins(topBottomMarginSmall * 2, topBottomMarginSmall * 2, 0, topBottomMarginSmall);
        paymentMethodTextView.setLayoutParams(paymentMethodTextViewParams);

        //Recycler view
        RelativeLayout.LayoutParams recyclerViewMarginParams = (RelativeLayout.LayoutParams) recyclerViewPaymentList.getLayoutParams();
        recyclerViewMarginParams.setMargins(leftRightMarginSmall, topBottomMarginSmall,
                leftRightMarginSmall, topBottomMarginSmall);
        recyclerViewPaymentList.setLayoutParams(recyclerViewMarginParams);
    }

    /**
     * This method is used to set the font type
     */
    private void setFontType() {
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, slideMenuTitleTextView,
                paymentMethodTextView);
    }

    /**
     * This method is used to set the click listeners
     */
    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
    }


    /**
     * Holds the label text and drawable id for one row. Being a non-static inner class, each
     * instance keeps a reference to the activity.
     */
    public class MyListData {
        private String description;
        private int imgId;

        public MyListData(String description, int imgId) {
            this.description = description;
            this.imgId = imgId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }
    }

    /**
     * This method is used to add few functionality.
     */
    private void functionality() {
        Intent intent = getIntent();
        // Falls back to the default title when the extra is missing or empty.
        if (intent.getStringExtra("title") != null && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
            slideMenuTitleTextView.setText("" + intent.getStringExtra("title"));
        } else {
            slideMenuTitleTextView.setText("" + getResources().getString(R.string.pumppal_screen_title));
        }


        // Only one row is supplied to the adapter.
        MyListData[] myListData = new MyListData[]{
                new MyListData("" + getResources().getString(R.string.pumppal_title_text), R.drawable.jk_cafe_pay),

        };

        //set data in adapter.
        ziplinePumpPalDebitAdapter = new ZiplinePaymentDebitAdapter(this, ZipLinePaymentDebitActivity.this, width, height, myListData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewPaymentList.setLayoutManager(linearLayoutManager);
        recyclerViewPaymentList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPaymentList.setAdapter(ziplinePumpPalDebitAdapter);

        if (isFromSwitch) {
            recyclerViewPaymentList.setVisibility(View.VISIBLE);
        } else {
            cardValidationAPI();
        }
    }

    private void cardValidationAPI() {
        // The loader is shown before the request and dismissed in whichever callback answers.
        createProgressDialog();

        target = "user";
        // Reads the preference key "emailaddress" directly rather than the EMAIL_ADDRESS constant.
        emailID = myPref.getStringValue("emailaddress");
        if (AppUtil.sPxAPI.getTokenInfo() != null) {
            cardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        }
        ZLapiKey = "" + getResources().getString(R.string.zipline_api_key);

        JSONObject cardParams = new JSONObject();

        // A JSONException here is only logged, and the request is still sent with whatever keys
        // were added. With org.json, putting a null value removes the key, so a missing card
        // number is simply absent from the parameters.
        try {
            cardParams.put("target", target);
            cardParams.put("email", emailID);
            cardParams.put("cardnumber", cardNumber);
            cardParams.put("ZLapiKey", ZLapiKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceZipline.makeGetCardValidation(cardParams);
    }

    private void createProgressDialog() {
        gifDialog = AppUtil.showValidSelectionDialog(ZipLinePaymentDebitActivity.this);
        // Skips showing the dialog when the activity is already destroyed, since its window can no
        // longer host one.
        if (gifDialog != null && !isDestroyed()) {
            gifDialog.show();
        }
    }

    //on click
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slideMenuHomeImageView:
                AppUtil.navigateHomeScreen(this);
                break;

        }
    }

    //on service request response.
    @Override
    public <T> void onResponse(T response, String tag) {
        // Logged at error level even though this path handles success.
        Log.e("Success response for" + tag + ": ", "received");

        // Only the card-validation tag is handled, and any other tag is ignored. A null tag would
        // throw in the string switch.
        switch (tag) {
            case "CardValidation_tag":
                getCardValidationRespose(response.toString());
                break;
        }

    }

    /**
     * This method is used to get response of card details
     *
     * @param body - response body
     */
    private void getCardValidationRespose(String body) {
        // These locals shadow the fields of the same names. Starting empty means that a parse
        // failure or a null result leads to the non-ACTIVE branch with no toast.
        String status = "", message = "";

        if (!TextUtils.isEmpty(body)) {
            try {
                // action like parsing of json.
                JSONObject object = new JSONObject(body);
                CardValidation kiosk = CardValidationJSON.fromJSON(object);

                if (kiosk != null) {
                    status = kiosk.getStatus();
                    message = kiosk.getMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty body only produces the generic error toast; the loader is still dismissed
            // and the list still shown below.
            AppUtil.showToast(this, "" + getResources().getString(R.string.default_service_error_text), true);
        }

        dismissProgressDialog();
        // Both branches make the list visible. The only difference is that a status other than
        // ACTIVE, matched case-insensitively, toasts the service message when one exists.
        if (status != null && status.equalsIgnoreCase("ACTIVE")) {
            recyclerViewPaymentList.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPaymentList.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                AppUtil.showToast(this, "" + message, true);
            }
        }
    }

    //dismiss loader
    private void dismissProgressDialog() {
        // Null-checked and only dismissed while showing, so repeated calls from several callbacks
        // do nothing extra.
        if (gifDialog != null) {
            if (gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        }
    }

    //on service request error
    @Override
    public void onError(Object response, String tag) {
        dismissProgressDialog();
        try {
            // A null response becomes the text "null", which fails JSON parsing and falls into the
            // catch below.
            String error = String.valueOf(response);

            //error handling
            JSONObject jsonObject = new JSONObject(error);
            // optString returns an empty string for a missing key, so the comparison never sees
            // null.
            String errorMsg2 = jsonObject.optString("Status");
            if (errorMsg2.equalsIgnoreCase("UN-ENROLLED")) {
                //Navigate to iFrame.
                Intent intent = new Intent(ZipLinePaymentDebitActivity.this, ZiplineiFrameActivity.class);
                intent.putExtra("iFrame", "fromPumpPalDebit");
                intent.putExtra("title", slideMenuTitleTextView.getText().toString());
                startActivity(intent);
                finish();
            } else {
                AppUtil.showToast(this, jsonObject.optString("Message"), true);
            }
            recyclerViewPaymentList.setVisibility(View.VISIBLE);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            recyclerViewPaymentList.setVisibility(View.VISIBLE);
            AppUtil.showToast(this, "" + getResources().getString(R.string.default_service_error_text), true);
        }
    }
}
