/*
 * Lists saved payment cards for a tip screen in a RecyclerView, one row per card-number string in
 * data. Each row is labelled with the shared card type and the card's last digits. Margin and
 * image sizes are derived from the screen width and height in the constructor, before any
 * ViewHolder exists, because each ViewHolder reads those fields when it is built. Tapping a row
 * toggles that row's payment image, but only when more than one card is listed.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

/**
 * Adapter class use to create holder for payment method
 */
public class TipPaymentAdapter extends RecyclerView.Adapter<TipPaymentAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<String> data;
    private Typeface secondaryTypeface;

    private static final String WHITE_SPACE = " ";

    /**
     * cardName is recomputed from cardType on every bind; all rows share the same card type.
     */
    private String cardName, cardType;
    private int height, width;

    /**
     * These pixel sizes stay 0 until calculateSize runs in the constructor, and ViewHolders copy
     * them into layout params when created.
     */
    private int contentLayoutTopBottomSpace = 0, contentLayoutLeftRightSpace = 0, paymentImageWidth = 0, paymentImageHeight = 0;

    /**
     * Constructor of {@link TipPaymentAdapter} class
     */
    public TipPaymentAdapter(Activity activity, ArrayList<String> data, String cardType, int width, int height) {
        this.activity = activity;
        this.data = data;
        this.cardType = cardType;
        this.height = height;
        this.width = width;
        calculateSize();
        checkFontStyle();

    }

    /**
     * Calculate view sizes according to screen width and height
     */
    private void calculateSize() {
        // Each size is a fraction of the screen, truncated to whole pixels. For a 1080 x 1920
        // screen the top/bottom margin is 13, the right margin 25 and the image side 66; the image
        // is square because its height copies its width.
        contentLayoutTopBottomSpace = (int) (height * 0.007);
        contentLayoutLeftRightSpace = (int) (width * 0.024);

        paymentImageWidth = (int) (width * 0.0617);
        paymentImageHeight = paymentImageWidth;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tip_payment_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // A non-null cardType is lowercased and then its first letter is uppercased, so "VISA"
        // becomes "Visa".
        if (cardType != null) {
            cardName = cardType.toLowerCase();
            cardName = cardName.substring(0, 1).toUpperCase() + cardName.substring(1);
        }
        // The label joins two resource strings, the card name and the last digits with single
        // spaces between; a data entry of "4111111111111111" contributes "1111".
        holder.nameTextView.setText(activity.getString(R.string.tip_card_text) + WHITE_SPACE + cardName + WHITE_SPACE + activity.getString(R.string.tip_card_x_text) + fondLastFourNumber(data.get(position)));
        AppUtil.ellipsizeTextWatcher(holder.nameTextView, null, null, 37);

        holder.nameTextView.setTypeface(secondaryTypeface);

        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single card, taps do nothing. Otherwise the image alternates between
                // VISIBLE and INVISIBLE, and INVISIBLE keeps its space in the layout.
                if (data.size() > 1) {
                    if (holder.paymentImageView.getVisibility() == View.VISIBLE) {
                        holder.paymentImageView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.paymentImageView.setVisibility(View.VISIBLE);

                    }
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This method extracts last four digits from the PBM credit / debit card number
     */
    private String fondLastFourNumber(String cardNum) {
        // Three-character strings are returned unchanged, longer strings yield their last four
        // characters ("123456" gives "3456"), and shorter strings give null.
        int lastFourNum;
        if (cardNum.length() == 3) {
            return cardNum;
        } else if (cardNum.length() > 3) {
            lastFourNum = cardNum.length();
            cardNum = cardNum.substring(lastFourNum - 4);


            return cardNum;
        }

        return null;

    }

    /**
     * Apply font in text views
     */
    private void checkFontStyle() {

        String secondaryFont = activity.getResources().getString(R.string.secondary_font);

        // A failure in createFromAsset is caught and printed, leaving secondaryTypeface null for
        // every row.
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {

                secondaryTypeface = Typeface.createFromAsset(activity.getAssets(), secondaryFont);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only recycles a
     * holder back into the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private TextView nameTextView;
        private ImageView paymentImageView;


        public ViewHolder(View itemView) {
            super(itemView);

            contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLayout);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);

            paymentImageView = (ImageView) itemView.findViewById(R.id.paymentImageView);


            // The cast requires contentLayout's parent in tip_payment_list to be a LinearLayout;
            // the left margin is always 0.
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.setMargins(0, contentLayoutTopBottomSpace, contentLayoutLeftRightSpace, contentLayoutTopBottomSpace);
            contentLayout.setLayoutParams(contentLayoutParams);

            RelativeLayout.LayoutParams paymentImageViewParams = (RelativeLayout.LayoutParams) paymentImageView.getLayoutParams();
            paymentImageViewParams.width = paymentImageWidth;
            paymentImageViewParams.height = paymentImageHeight;
            paymentImageView.setLayoutParams(paymentImageViewParams);


        }
    }

}
