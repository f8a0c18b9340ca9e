/*
 * Lets the user enter a tip, either typed or filled in as a percentage of the subtotal passed in
 * the intent, and passes it on once it parses as a positive number. When isODEnabled is set, the
 * amount and the payment-type flags go straight back to the caller in the result Intent. Otherwise
 * the tip is posted for the stored basket id, and only a server response finishes the screen with
 * RESULT_OK. A progress dialog spans the request and is dismissed in both callbacks.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.TipPaymentAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Tip entry opened from checkout (request code 321): a percentage of the subtotal or an amount.
 * Olo and catering baskets get the tip from the server; Open Dining takes it back in the result.
 */
public class AddTipActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    /**
     * Paired by index with the three percentage buttons set up in onCreate.
     */
    private static final int[] TIP_PERCENTS = {10, 15, 20};

    private EditText tipAmountEditText;
    private ProgressDialog mProgressDialog;
    private ApiService apiService;
    private PreferencesManager myPref;
    private String subTotal, paymentType;
    private CreateBasket basket;
    private ODCards cardInfo;
    /**
     * tipManual starts true and becomes false when a percentage button fills in the amount;
     * nothing sets it back, so later edits to the field still report false.
     */
    private boolean isODEnabled, isMMEnabled, tipManual = true;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tip);
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        isMMEnabled = ApiProvider.isMMProvider();
        Intent intent = getIntent();
        subTotal = intent.getStringExtra("subTotal");
        paymentType = intent.getStringExtra("paymentType");
        basket = (CreateBasket) intent.getSerializableExtra("basket_details");
        cardInfo = (ODCards) intent.getSerializableExtra("CardInfoFromPayment");
        // May be absent, in which case an empty list is used.
        ArrayList<String> savedCardList = (ArrayList<String>) intent.getSerializableExtra("savedCardList");

        ((TextView) findViewById(R.id.slideMenuTitleTextView)).setText(getString(R.string.place_order_add_tip_text));
        ImageView slideMenuImageView = findViewById(R.id.slideMenuImageView);
        tipAmountEditText = findViewById(R.id.tipAmountEditText);
        Button[] percentButtons = {findViewById(R.id.tipTenPercentButton), findViewById(R.id.tipFifteenPercentButton),
                findViewById(R.id.tipTwentyPercentButton)};
        for (int i = 0; i < percentButtons.length; i++) {
            percentButtons[i].setText(TIP_PERCENTS[i] + "%");
            // The Integer tag is how onClick tells the percentage buttons apart from the other
            // clickable views.
            percentButtons[i].setTag(TIP_PERCENTS[i]);
            percentButtons[i].setOnClickListener(this);
        }
        RecyclerView tipPaymentRecyclerView = findViewById(R.id.tipPaymentRecyclerView);
        tipPaymentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tipPaymentRecyclerView.setAdapter(new TipPaymentAdapter(this, savedCardList != null ? savedCardList : new ArrayList<String>(), getWidth(), getHeight()));
        slideMenuImageView.setOnClickListener(this);
        findViewById(R.id.addTipButton).setOnClickListener(this);
        apiService = new ApiService(this, this, getClass().getSimpleName());
        myPref = new PreferencesManager(this);
    }

    /**
     * The tip for a percentage of the subtotal, rounded to cents: 15% of 20.00 is 3.00.
     */
    static String tipForPercent(String subTotal, int percent) {
        double value = TextUtils.isEmpty(subTotal) ? 0 : Double.parseDouble(subTotal);
        // Locale.US keeps a decimal point on every device, so the text parses again when the tip
        // is added: 20% of 12.50 gives "2.50". An empty or null subtotal gives "0.00".
        return String.format(java.util.Locale.US, "%.2f", value * percent / 100);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.slideMenuImageView) {
            finish();
        } else if (view.getTag() instanceof Integer) {
            tipManual = false;
            tipAmountEditText.setText(tipForPercent(subTotal, (Integer) view.getTag()));
        } else if (view.getId() == R.id.addTipButton) {
            String amount = tipAmountEditText.getText().toString().trim();
            double tip;
            try {
                // Text that is not a number counts as 0, so it fails the same positive-amount
                // check as 0 or a negative tip.
                tip = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                tip = 0;
            }
            if (tip <= 0) {
                tipAmountEditText.setError(getString(R.string.tip_amount_required_text));
                return;
            }
            // The trimmed text is sent as typed, so "3" stays "3" rather than becoming "3.00".
            addTip(amount);
        }
    }

    private void addTip(String amount) {
        if (isODEnabled) {
            Intent result = new Intent();
            result.putExtra("OdTipValue", amount);
            result.putExtra("tipManual", tipManual);
            // A null paymentType makes every flag false, since equalsIgnoreCase and equals return
            // false for null.
            result.putExtra("IsCreditCard", "creditCard".equalsIgnoreCase(paymentType) || "CreditCard".equals(paymentType));
            result.putExtra("IsOnlyGift", "Gift Card".equalsIgnoreCase(paymentType));
            result.putExtra("isOnlyCash", "Cash".equalsIgnoreCase(paymentType));
            result.putExtra("CardInfo", cardInfo);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        // Checked before the dialog is shown, so an offline tap shows only the alert.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        try {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_text_label));
            String basketId = myPref.getStringValue("BasketID");
            if (isMMEnabled) {
                // The stored catering request is reused as the body, with any existing gratuity
                // replaced by the new amount.
                JSONObject body = new JSONObject(myPref.getStringValue("catering_item_request"));
                body.put("gratuity", amount);
                apiService.makeDeleteItemFromBasketRequest(basketId, body);
            } else {
                JSONObject body = new JSONObject();
                body.put("amount", amount);
                apiService.makeAddTipRequest(basketId, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        dismissProgress();
        // Finishes for every request tag, with no extras in the result, unlike the isODEnabled
        // path.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(Object response, String requestTag) {
        dismissProgress();
        // The screen stays open so the tip can be sent again.
        Utils.showToastMessage(this, getString(R.string.tip_add_failed_text));
    }

    private void dismissProgress() {
        // mProgressDialog is null until the first request is sent, and isShowing avoids dismissing
        // a dialog twice.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
