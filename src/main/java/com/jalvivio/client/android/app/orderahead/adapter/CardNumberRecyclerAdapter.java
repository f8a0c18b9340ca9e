/*
 * RecyclerView adapter that shows a list of card-number strings, one per row, using the
 * spinner_row layout. Each holder looks up its text view and divider once and sets the font.
 * Binding writes the number into the row and hides the divider on the last row only.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

/**
 * Binds a list of card numbers, one per row
 */

public class CardNumberRecyclerAdapter extends RecyclerView.Adapter<CardNumberRecyclerAdapter.ViewHolder> {

    private List<String> cardNumberList;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public CardNumberRecyclerAdapter(Context context, List<String> cardNumberList) {
        this.context = context;
        // Built once from the constructor's context and reused for every row that is inflated.
        this.mInflater = LayoutInflater.from(context);
        this.cardNumberList = cardNumberList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The spinner_row layout must contain android.R.id.text1, rewardChildDividerDotedView and
        // rewardContainerLinearLayout, because the holder looks up all three.
        View view = mInflater.inflate(R.layout.spinner_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String cardNumber  = cardNumberList.get(position);

        holder.cardNumberTextView.setText(cardNumber);

        // With three numbers, only position 2 hides its divider; INVISIBLE keeps the divider's
        // space, so the last row has the same height as the others.
        if (position == cardNumberList.size() - 1) {
            holder.dividerLineView.setVisibility(View.INVISIBLE);
        } else {
            // Needed because a recycled holder may still have the divider hidden from when it last
            // showed the final row.
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return cardNumberList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cardNumberTextView;
        LinearLayout rewardContainerLinearLayout;
        View dividerLineView;

        ViewHolder(View itemView) {
            super(itemView);

            dividerLineView = itemView.findViewById(R.id.rewardChildDividerDotedView);
            rewardContainerLinearLayout = (LinearLayout) itemView.findViewById(R.id.rewardContainerLinearLayout);
            // The number is shown in the framework's standard text1 view rather than an
            // app-defined id.
            cardNumberTextView = (TextView) itemView.findViewById(android.R.id.text1);

            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNumberTextView);
        }
    }


}
