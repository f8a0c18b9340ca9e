/*
 * Shows the confirmation screen after an e-gift card order and fills it entirely from Intent
 * extras. onCreate locks the inherited drawer, finds the views, and applies fonts and margins.
 * loadEGiftCardList then uses Gson to parse the JSON extras into sale groups, promotion items and
 * billing records; it gives the first two to EGiftPaymentAdapter for the list and the billing
 * records and totals to setCardDetails. The lists are shared between loading and the
 * place-another-order click, which clears them before leaving. Back and home both reset
 * currentPosition to -1 and open the home screen.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.api.EGiftCardSaleGroup;
import com.jalvivio.client.android.api.EGiftPromotionItems;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.EGiftPaymentAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EGiftCardOrderSummaryActivity extends DrawerActivity implements View.OnClickListener {

    TextView orderTotalTextView;
    TextView thankYouMessageTextView;
    TextView emailContentTextView;
    TextView orderSummaryTitleTextView;
    TextView subtotalTextView;
    TextView subtotalValueTextView;
    TextView orderTotalValueTextView;
    TextView placeAnotherOrderButton;
    RecyclerView giftCardRecyclerView;
    LinearLayout parentLayout;
    public EGiftPaymentAdapter eGiftPaymentAdapter;
    boolean isGifAvailable;
    /**
     * Start empty in setInitializeViews and are replaced by the parsed extras in
     * loadEGiftCardList; onClick clears whichever lists they then hold.
     */
    List<EGiftCardSaleGroup> eGiftCardSaleGroupList;
    List<EGiftPromotionItems> eGiftPromotionItems;
    ImageView successIcon;

    TextView tvBillingInformation;
    /**
     * Raw amounts from the extras, shown after a dollar sign.
     */
    String subTotal;
    String totalPrice;
    String count;
    /**
     * Taken from the ordernumber extra, -1 when that extra is absent.
     */
    Integer orderNumber;
    TextView objOrderSummaryTvName;
    TextView objOrderSummaryTvMobile;
    TextView objOrderSummaryTvEmail;
    TextView objOrderSummaryTvCountry;
    TextView objOrderSummaryTvCity;
    TextView objOrderSummaryTvAddress;
    List<PaymentMethodResponse> paymentMethodResponse;

    /**
     * setInitializeViews must run first, because setFont, setDynamicValues and loadEGiftCardList
     * all use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egift_card_order_summary);

        // Hide the drawer and show the home button instead
        btn_drawerIcon.setVisibility(View.GONE);
        // btn_drawerIcon, mDrawerLayout, homeButton and titleTextView come from DrawerActivity;
        // locking the drawer closed also stops it being swiped open here.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets currentPosition before going home, as onBackPressed does.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(EGiftCardOrderSummaryActivity.this);
            }
        });

        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        titleTextView.setText(getResources().getString(R.string.e_gift_card_order_summary_screen_title));
        isGifAvailable = AppUtil.isGifAvaialble(this);

        setInitializeViews();
        setFont();
        setDynamicValues();

        loadEGiftCardList();
    }

    @SuppressLint("WrongViewCast")
    private void setInitializeViews() {
        // Lists start empty so that onClick can clear them even when no extras arrived.
        eGiftCardSaleGroupList = new ArrayList<>();
        eGiftPromotionItems = new ArrayList<>();
        paymentMethodResponse = new ArrayList<>();
        tvBillingInformation = (TextView) findViewById(R.id.tvBillingInformation);
        thankYouMessageTextView = findViewById(R.id.thankYouMessageTextView);
        emailContentTextView = findViewById(R.id.emailContentTextView);
        orderSummaryTitleTextView = findViewById(R.id.orderSummaryTitleTextView);
        subtotalTextView = findViewById(R.id.subtotalTextView);
        subtotalValueTextView = findViewById(R.id.subtotalValueTextView);
        orderTotalTextView = findViewById(R.id.orderTotalTextView);
        orderTotalValueTextView = findViewById(R.id.orderTotalValueTextView);
        placeAnotherOrderButton = findViewById(R.id.placeAnotherOrderButton);
        parentLayout = findViewById(R.id.parentLayout);
        giftCardRecyclerView = findViewById(R.id.giftCardRecyclerView);
        successIcon = findViewById(R.id.successIcon);

        //For Billing Information
        objOrderSummaryTvName = (TextView) findViewById(R.id.objOrderSummaryTvName);
        objOrderSummaryTvAddress = (TextView) findViewById(R.id.objOrderSummaryTvAddress);
        objOrderSummaryTvCity = (TextView) findViewById(R.id.objOrderSummaryTvCity);
        objOrderSummaryTvCountry = (TextView) findViewById(R.id.objOrderSummaryTvCountry);
        objOrderSummaryTvMobile = (TextView) findViewById(R.id.objOrderSummaryTvMobile);
        objOrderSummaryTvEmail = (TextView) findViewById(R.id.objOrderSummaryTvEmail);

        placeAnotherOrderButton.setOnClickListener(this);
    }

    private void setDynamicValues() {
        // The side margin scales with screen width, e.g. 1080 pixels gives (int)(1080 * 0.0153) =
        // 16, doubled to 32 on each side; the cast requires parentLayout to sit inside a
        // FrameLayout.
        int space20 = (int) (width * 0.0153);
        FrameLayout.LayoutParams layoutParams_price = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        layoutParams_price.setMargins(space20 * 2, 0, space20 * 2, 0);
        parentLayout.setLayoutParams(layoutParams_price);

    }

    private void setFont() {
        // Headings, labels and prices get the primary font, and the email note and billing fields
        // get the secondary font.
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, titleTextView, subtotalTextView, subtotalValueTextView, orderTotalTextView, orderTotalValueTextView, thankYouMessageTextView, placeAnotherOrderButton, orderSummaryTitleTextView, tvBillingInformation);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, emailContentTextView, objOrderSummaryTvName, objOrderSummaryTvAddress, objOrderSummaryTvCity, objOrderSummaryTvCountry, objOrderSummaryTvMobile, objOrderSummaryTvEmail);
    }

    private void loadEGiftCardList() {
        // Without extras nothing is loaded and the screen keeps its layout defaults.
        if (getIntent().getExtras() != null) {
            Gson gson = new Gson();
            // Each list extra is a JSON array string, decoded with a TypeToken so that Gson builds
            // typed elements rather than maps.
            Type listType = new TypeToken<List<EGiftCardSaleGroup>>() {
            }.getType();
            eGiftCardSaleGroupList = gson.fromJson(getIntent().getStringExtra("paymentData"), listType);
            Type eGiftPromotionItemsListType = new TypeToken<List<EGiftPromotionItems>>() {
            }.getType();
            eGiftPromotionItems = gson.fromJson(getIntent().getStringExtra("paymentpromationdata"), eGiftPromotionItemsListType);
            Type billinginfoitems = new TypeToken<List<PaymentMethodResponse>>() {
            }.getType();
            paymentMethodResponse = gson.fromJson(getIntent().getStringExtra("billingInfo"), billinginfoitems);
            count = getIntent().getStringExtra("paymentpromationCount");
            // The count extra must be a numeric string; a missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException before the rest of the screen is filled.
            setOrderSummaryAdapter(eGiftCardSaleGroupList, eGiftPromotionItems, Integer.valueOf(count));
            subTotal = getIntent().getStringExtra("subTotal");
            totalPrice = getIntent().getStringExtra("totalprice");
            // With the -1 fallback, a missing extra shows -1 in the thank-you text.
            orderNumber = getIntent().getIntExtra("ordernumber", -1);
            thankYouMessageTextView.setText(getResources().getString(R.string.e_gift_card_order_summary_screen_thank_you_text, String.valueOf(orderNumber) != null ? String.valueOf(orderNumber) : ""));
            // billingInfo must decode to a list, since setCardDetails reads its size.
            setCardDetails(paymentMethodResponse, subTotal, totalPrice);
        }
    }

    /**
     * Each billing record overwrites the same text views, so with several records the last one
     * shows, and an empty list leaves them as laid out; the thank-you text is already set by then,
     * so its label below picks it up.
     */
    private void setCardDetails(List<PaymentMethodResponse> paymentMethodResponse, String subTotal, String totalPrice) {
        if (paymentMethodResponse.size() > 0) {
            for (PaymentMethodResponse m : paymentMethodResponse) {
                objOrderSummaryTvName.setText(String.valueOf(m.getFullName()));
                String addreess2 = m.getAddress2();
                objOrderSummaryTvAddress.setText(addreess2);
                // Joins the parts as "city, state zip".
                objOrderSummaryTvCity.setText(m.getCity() + ", " + m.getState() + " " + m.getZip());
                objOrderSummaryTvCountry.setText(m.getCountry());
                // Formats the phone number using the record's country code.
                objOrderSummaryTvMobile.setText(PhoneNumberUtils.formatNumber(m.getPhoneNumber(), m.getCountryCode()));
                objOrderSummaryTvEmail.setText(m.getEmail());
            }
        }

        // Amounts are shown as given after a dollar sign, e.g. 25.00 becomes $25.00.
        subtotalValueTextView.setText("$" + subTotal);
        orderTotalValueTextView.setText("$" + totalPrice);
        AppUtil.setADALabel(successIcon, getResources().getString(R.string.tickicon));
        // Accessibility label for the billing information header
        AppUtil.setADALabel(tvBillingInformation, getResources().getString(R.string.e_gift_card_order_summary_screen_billing_information_text));
        // Each label is set only when the view shows text, so empty fields get no spoken label;
        // the name label prefixes "Sender's name", and the title uses a fixed resource phrase
        // instead of its visible text.
        if (!thankYouMessageTextView.getText().toString().equals(""))
            AppUtil.setADALabel(thankYouMessageTextView, thankYouMessageTextView.getText().toString());
        if (!emailContentTextView.getText().toString().equals(""))
            AppUtil.setADALabel(emailContentTextView, emailContentTextView.getText().toString());
        if (!objOrderSummaryTvName.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvName, "Sender's name" + objOrderSummaryTvName.getText().toString());
        if (!objOrderSummaryTvAddress.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvAddress, objOrderSummaryTvAddress.getText().toString());
        if (!objOrderSummaryTvCity.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvCity, objOrderSummaryTvCity.getText().toString());
        if (!objOrderSummaryTvCountry.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvCountry, objOrderSummaryTvCountry.getText().toString());
        if (!placeAnotherOrderButton.getText().toString().equals(""))
            AppUtil.setADALabel(placeAnotherOrderButton, placeAnotherOrderButton.getText().toString());
        if (!objOrderSummaryTvMobile.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvMobile, objOrderSummaryTvMobile.getText().toString());
        if (!objOrderSummaryTvEmail.getText().toString().equals(""))
            AppUtil.setADALabel(objOrderSummaryTvEmail, objOrderSummaryTvEmail.getText().toString());
        if (!orderSummaryTitleTextView.getText().toString().equals(""))
            AppUtil.setADALabel(orderSummaryTitleTextView, getResources().getString(R.string.ada_label_for_egift_order_summary_text));


    }

    /**
     * Builds a vertical list whose adapter gets the parsed data, the screen size and the inherited
     * typefaces; the final true is passed straight to the adapter.
     */
    private void setOrderSummaryAdapter(List<EGiftCardSaleGroup> paymentData, List<EGiftPromotionItems> paymentpromationdata, Integer count) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        giftCardRecyclerView.setLayoutManager(mLayoutManager);
        eGiftPaymentAdapter = new EGiftPaymentAdapter(this, width, height, paymentData, paymentpromationdata, count, primaryTypeface, secondaryTypeface, true);
        giftCardRecyclerView.setAdapter(eGiftPaymentAdapter);
        eGiftPaymentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, currentPosition is reset and the home screen is opened,
        // as with the home button.
        super.onBackPressed();
        currentPosition = -1;
        AppUtil.navigateHomeScreen(this);
    }

    @Override
    public void onClick(View v) {
        // Clears the shared lists, then opens EGiftCardCreateActivity only when the launching
        // intent set IsFromDrawerOrDashBoard; this screen finishes either way.
        if (v == placeAnotherOrderButton) {
            eGiftPromotionItems.clear();
            eGiftCardSaleGroupList.clear();
            paymentMethodResponse.clear();
            if (getIntent().getExtras() != null){
                boolean isFromDrawerOrDashBoard = getIntent().getExtras().getBoolean("IsFromDrawerOrDashBoard", false);
                if (isFromDrawerOrDashBoard) {
                    Intent mIntent = new Intent(this, EGiftCardCreateActivity.class);
                    startActivity(mIntent);
                }

            }
            finish();
        }
    }
}
