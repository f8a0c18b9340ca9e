/*
 * Lists the cards used to pay for an order, one row per JSONObject, showing each card's type, last
 * four digits and the amount charged to it. The constructor derives spacing from the screen size,
 * and each holder applies that spacing and the font. onBindViewHolder reads the JSON fields into
 * the views. Creating a holder and binding a row both repoint the adapter-wide view fields, so
 * updateAmount acts on whichever holder touched them last. Call it only after at least one holder
 * has been created, or priceTextView is still null.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlaceOrderCardDetailAdapter extends RecyclerView.Adapter<PlaceOrderCardDetailAdapter.MyViewHolder> {

    private Activity activity;
    private int width, height;
    ArrayList<JSONObject> data = new ArrayList<>();
    private int contentLayoutLeftRightSpace, contentLayoutTopSpace;
    private int detailTextLeftRightSpace;
    // Views of the most recently bound holder
    TextView detailsTitleTextView, priceTextView, creditCardTitleTextView;
    RelativeLayout contentLayout;
    private static final String TAG = "Jalvivio";
    private static final String CREDIT_CARD = "Credit Card";
    private static final String CREDIT_CARD_KEY ="creditcard";

    public PlaceOrderCardDetailAdapter(Activity activity, int width, int height, ArrayList<JSONObject> data) {
        this.activity = activity;
        this.height = height;
        this.width = width;
        this.data = data;

        // With width 1080 and height 1920 these come to 39, 10 and 28 px after truncation.
        contentLayoutLeftRightSpace = (int) (width * 0.0370);
        detailTextLeftRightSpace = (int) (width * 0.0100);
        contentLayoutTopSpace = (int) (height * 0.0149);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is created for each row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemDividerTextView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // These assign the adapter-wide fields, not fields of the holder, so creating a holder
            // also changes which price view updateAmount writes to.
            contentLayout = itemView.findViewById(R.id.contentLayout);
            creditCardTitleTextView = itemView.findViewById(R.id.creditCardTitleTextView);
            detailsTitleTextView = itemView.findViewById(R.id.detailsTitleTextView);
            priceTextView = itemView.findViewById(R.id.priceTextView);

            LinearLayout.LayoutParams params_content_layout = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Rows are spaced by a bottom margin; the parent must supply LinearLayout params, or
            // this cast throws.
            params_content_layout.setMargins(0, 0, 0, contentLayoutTopSpace);
            contentLayout.setLayoutParams(params_content_layout);


            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, priceTextView, detailsTitleTextView, creditCardTitleTextView);
        }
    }

    @NonNull
    @Override
    public PlaceOrderCardDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_order_card_header_list, parent, false);
        return new PlaceOrderCardDetailAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Points the shared view fields at this holder's views before binding.
        creditCardTitleTextView = holder.itemView.findViewById(R.id.creditCardTitleTextView);
        detailsTitleTextView = holder.itemView.findViewById(R.id.detailsTitleTextView);
        priceTextView = holder.itemView.findViewById(R.id.priceTextView);
        if (data != null && !data.isEmpty()) {
            JSONObject cardDetail = data.get(position);
            // optString returns an empty string for a missing key, so value and cardType are never
            // null; cardType here holds the cardNumber field.
            String value = cardDetail.optString("cardType");
            String cardType = cardDetail.optString("cardNumber");
            String amt = cardDetail.optString("amount");

            //For OD Loyalty card
            if (this.activity.getResources().getBoolean(R.bool.is_open_dining_enabled) && this.activity.getResources().getBoolean(R.bool.theme_one_text_od_loyalty_card_enabled)) {
                if (value.equalsIgnoreCase("Gift Card")) {
                    String giftCard = this.activity.getResources().getString(R.string.place_order_gift_loyalty_card);
                    creditCardTitleTextView.setText(giftCard);
                } else {
                    // creditcard in any letter case becomes Credit Card, and any other type is
                    // shown unchanged.
                    String odEnabled = value.equalsIgnoreCase(CREDIT_CARD_KEY) ? CREDIT_CARD : value;
                    creditCardTitleTextView.setText(odEnabled);
                }
            } else {
                value = value.equalsIgnoreCase(CREDIT_CARD_KEY) ? CREDIT_CARD : value;
                creditCardTitleTextView.setText(value);
            }

            if (cardType != null && !cardType.isEmpty()) {
                // The row reads Ending with **** followed by whatever Utils.getLastFourNumber
                // returns; an empty number hides the line instead of showing a bare mask.
                String lastFourNumber = Utils.getLastFourNumber(cardType);
                detailsTitleTextView.setText("Ending with ****" + lastFourNumber);
                detailsTitleTextView.setVisibility(View.VISIBLE);
            } else {
                detailsTitleTextView.setVisibility(View.GONE);

            }
            // A missing amount yields an empty string, and parseDouble then throws
            // NumberFormatException, so every entry needs a numeric amount.
            double payableAamount = Double.parseDouble(amt);
            priceTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(payableAamount));

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Changes only the price view of the most recently bound holder; a non-numeric amount
     * throws.
     */
    public void updateAmount(String amt) {
        double payableAamount = Double.parseDouble(amt);
        priceTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(payableAamount));
    }
}
