/*
 * Takes a gift card number and code and posts them to retrieve the card's balance for the basket
 * and billing scheme passed in the intent. On a positive balance it builds the stored-value
 * billing details for the basket. Those details and the amount to use are saved through Utils and
 * handed to PaymentOptionActivity, which is started before this screen finishes. start() and
 * onCreate share the extra keys below, so an Intent built any other way must use the same keys.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Gift card entry for the Olo payment options: the card number and its code are both required,
 * the balance is retrieved for the basket's billing scheme, and the payment options screen is
 * opened again with the gift card applied.
 */
public class GiftCardActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    public static final String BILLING_SCHEME_ID_ARG = "Billing Scheme Id";
    public static final String STORE_ARG = "Store";
    public static final String BASKET_ARG = "basket";
    /**
     * Only a response reported with this tag is processed; any other response still dismisses the
     * dialog.
     */
    private static final String RETRIEVE_BALANCE_TAG = "post_retrieve_gift_card_balance";

    private EditText giftCardNumberEditText, giftCardPinEditText;
    private TextView giftCardBalanceTextView, slideMenuTitleTextView;
    private ImageView slideMenuImageView;
    private Button applyGiftCardButton;
    private ProgressDialog mProgressDialog;
    private ApiService apiService;
    private String billingSchemeId;
    private Store store;
    private CreateBasket basket;

    /**
     * Card number, code and retrieved balance of the gift card chosen here.
     */
    public static class GiftCardInfo implements Serializable {
        String cardNumber, pin;
        double balance;

        public String getCardNumber() {
            return cardNumber;
        }

        public String getPin() {
            return pin;
        }

        public double getBalance() {
            return balance;
        }
    }

    /**
     * Starts the screen without asking for a result; the outcome travels through
     * PaymentOptionActivity and the values saved in Utils.
     */
    public static void start(Context context, String billingSchemeId, Store store, CreateBasket basket) {
        Intent intent = new Intent(context, GiftCardActivity.class);
        intent.putExtra(BILLING_SCHEME_ID_ARG, billingSchemeId);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(BASKET_ARG, basket);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        giftCardNumberEditText = findViewById(R.id.giftCardNumberEditText);
        giftCardPinEditText = findViewById(R.id.giftCardPinEditText);
        giftCardBalanceTextView = findViewById(R.id.giftCardBalanceTextView);
        applyGiftCardButton = findViewById(R.id.applyGiftCardButton);
        slideMenuTitleTextView.setText(getString(R.string.gift_card_title_text));
        slideMenuImageView.setOnClickListener(this);
        applyGiftCardButton.setOnClickListener(this);

        billingSchemeId = getIntent().getStringExtra(BILLING_SCHEME_ID_ARG);
        store = (Store) getIntent().getSerializableExtra(STORE_ARG);
        basket = (CreateBasket) getIntent().getSerializableExtra(BASKET_ARG);
        apiService = new ApiService(this, this, getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.slideMenuImageView) {
            finish();
        } else if (view.getId() == R.id.applyGiftCardButton && isValidGiftCard()) {
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showInternetConnectionAlertMsg(this);
                return;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("cardnumber", getCardNumber());
                params.put("pin", getPin());
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_text_label));
                // The request uses the basket's id and the billing scheme id from the intent.
                apiService.makeRetrieveGiftCardBalance(basket.getId(), billingSchemeId, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the card number and its code are required; each empty field shows its own error.
     */
    boolean isValidGiftCard() {
        boolean valid = true;
        // Both checks always run, so an empty number and an empty code show their errors together.
        if (TextUtils.isEmpty(getCardNumber())) {
            giftCardNumberEditText.setError(getString(R.string.gift_card_number_required_text));
            valid = false;
        }
        if (TextUtils.isEmpty(getPin())) {
            giftCardPinEditText.setError(getString(R.string.gift_card_pin_required_text));
            valid = false;
        }
        return valid;
    }

    private String getCardNumber() {
        return giftCardNumberEditText.getText().toString().trim();
    }

    private String getPin() {
        return giftCardPinEditText.getText().toString().trim();
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        dismissProgress();
        if (!RETRIEVE_BALANCE_TAG.equals(requestTag)) {
            return;
        }
        try {
            // A missing or non-numeric balance reads as 0 and counts as no balance.
            double balance = new JSONObject(response.toString()).optDouble("balance", 0);
            if (balance <= 0) {
                giftCardBalanceTextView.setText(getString(R.string.gift_card_no_balance_text));
                return;
            }
            // The amount used is the balance, at most the basket total.
            double total = Double.parseDouble(basket.getTotal());
            // A balance of 25 on a total of 18.40 uses 18.4; a balance of 10 uses all 10.
            double amount = Math.min(balance, total);
            JSONArray details = new JSONArray();
            JSONObject giftCard = new JSONObject();
            // A single stored-value entry whose billing fields carry the card number and code as
            // name/value pairs.
            giftCard.put("billingmethod", "storedvalue");
            giftCard.put("billingschemeid", billingSchemeId);
            giftCard.put("amount", amount);
            JSONArray fields = new JSONArray();
            fields.put(new JSONObject().put("name", "number").put("value", getCardNumber()));
            fields.put(new JSONObject().put("name", "pin").put("value", getPin()));
            giftCard.put("billingfields", fields);
            details.put(giftCard);

            // String.valueOf gives Java's text for a double, such as "18.4", not a two-decimal
            // amount.
            Utils.saveGiftBalance(String.valueOf(amount));
            Utils.saveSelectedGiftCardAmount(String.valueOf(amount));
            Utils.saveGiftCardDetails(details.toString());
            // The full balance goes to the payment screen as text, alongside the details and the
            // capped amount saved above.
            PaymentOptionActivity.start(this, String.valueOf(balance), details.toString(), basket.getTotal(), store, basket, getCardNumber());
            finish();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object response, String requestTag) {
        dismissProgress();
        // Every error callback shows the invalid card message.
        giftCardBalanceTextView.setText(getString(R.string.gift_card_invalid_text));
    }

    private void dismissProgress() {
        // mProgressDialog is null until a request is sent, and isShowing avoids a second dismiss.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
