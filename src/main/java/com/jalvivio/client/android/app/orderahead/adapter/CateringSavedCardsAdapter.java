/*
 * Shows saved payment cards in a RecyclerView, pairing each name in cardNameList with the icon in
 * cardIcon at the same index. Row sizes are derived from the given width and height when each view
 * holder is created, while names and icons are filled in on bind. Tapping any row makes
 * PlaceOrderActivity's static savedCardAlertMainLayout visible; the tapped position is stored as
 * the row's tag, but the listener does not read it.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.PlaceOrderActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;

public class CateringSavedCardsAdapter extends RecyclerView.Adapter<CateringSavedCardsAdapter.MyViewHolder> {
    private Activity activity;
    private LinearLayout cardDetailsLayout;
    private ImageView cardImageView;
    int[] cardIcon;
    ArrayList<String> cardNameList;
    private TextView cardNameTextView;
    private View cardDividerView;

    //size calculations
    private int height, width;


    /**
     * cardIcon needs at least as many entries as cardNameList, since binding reads both at the
     * same position.
     */
    public CateringSavedCardsAdapter(Activity activity, int width, int height, int[] cardIcon, ArrayList<String> cardNameList) {
        this.activity = activity;
        this.height = height;
        this.width = width;
        this.cardIcon = cardIcon;
        this.cardNameList = cardNameList;
    }

    @Override
    public CateringSavedCardsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_order_catering_saved_card_list, parent, false);

        return new CateringSavedCardsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CateringSavedCardsAdapter.MyViewHolder holder, final int position) {
        cardDetailsLayout = (LinearLayout) holder.itemView.findViewById(R.id.cardDetailsLayout);
        cardImageView = (ImageView) holder.itemView.findViewById(R.id.cardImageView);
        cardNameTextView = (TextView) holder.itemView.findViewById(R.id.cardNameTextView);
        // A null or empty name list skips filling in the text and icon.
        if (this.cardNameList != null && this.cardNameList.size() > 0) {
            // This writes through the adapter-level view fields, which are pointed at this
            // holder's views above.
            cardNameTextView.setText(this.cardNameList.get(position));
            cardImageView.setImageResource(cardIcon[position]);

        }

        // Stores the position as the tag of the tappable layout.
        cardDetailsLayout.setTag(position);
        cardDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show the alert message
                PlaceOrderActivity.savedCardAlertMainLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from cardNameList alone.
        return cardNameList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    //view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
            // These assignments point the adapter-level fields at this holder's views;
            // onBindViewHolder reassigns them for the row being bound.
            cardDetailsLayout = (LinearLayout) view.findViewById(R.id.cardDetailsLayout);
            cardImageView = (ImageView) view.findViewById(R.id.cardImageView);
            cardNameTextView = (TextView) view.findViewById(R.id.cardNameTextView);
            cardDividerView = (View) view.findViewById(R.id.cardDividerView);

            //calculate size
            int topBottom = (int) (((double) height) * 0.0149);
            int imageSize = (int) (((double) width) * 0.0864);
            int cardText = (int) (((double) width) * 0.0617);

            //set the padding or margin
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cardDetailsLayout.getLayoutParams();
            linearParams.setMargins(0, 0, 0, topBottom / 2);
            cardDetailsLayout.setLayoutParams(linearParams);

            //set the image width and height
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) cardImageView.getLayoutParams();
            imageParams.width = imageSize;
            imageParams.height = imageSize;
            cardImageView.setLayoutParams(imageParams);

            //set the margins
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) cardNameTextView.getLayoutParams();
            textParams.setMargins(cardText / 2, 0, cardText, 0);
            cardNameTextView.setLayoutParams(textParams);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNameTextView);
        }
    }
}
