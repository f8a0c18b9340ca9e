/*
 * Shows payment options in a RecyclerView grid and sizes each cell from the screen width and
 * height passed in. The constructor works out pixel sizes once in calculateSize. Each new
 * ViewHolder applies those sizes to its layout params. onBindViewHolder fills in the name and icon
 * and sends taps to the OnItemSelect listener. setOnItemSelect must be called before the user can
 * tap a cell, because the click handler calls the listener without a null check.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.PaymentOptionActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class PaymentOptionGridAdapter extends RecyclerView.Adapter<PaymentOptionGridAdapter.ViewHolder> {

    private List<PaymentOptionActivity.PaymentOptionInfo> paymentOptionInfos;
    private Activity activity;
    /**
     * Screen dimensions in pixels; every size below is a fixed fraction of them.
     */
    int width = 0, height = 0;
    int contentLayoutWidth, contentLayoutHeight;
    int paymentImageWidth, paymentImageHeight;
    int paymentImageLeftRightPadding;
    private OnItemSelect onItemSelect;

    public PaymentOptionGridAdapter(Activity activity, int width, int height, List<PaymentOptionActivity.PaymentOptionInfo> paymentOptionInfos) {
        this.activity = activity;
        this.height = height;
        this.width = width;
        this.paymentOptionInfos = paymentOptionInfos;
        // This must run here, before RecyclerView creates any holder, because the ViewHolder
        // constructor reads the sizes it sets; without it they would all stay zero.
        calculateSize();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_option_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentOptionActivity.PaymentOptionInfo paymentOptionInfo = paymentOptionInfos.get(position);
        String paymentType = paymentOptionInfo.getOptionName();
        long icon = paymentOptionInfo.getImageIcon();

        holder.paymentTextView.setText(paymentType);
        // The long icon value is narrowed to an int and used as a drawable resource id.
        holder.paymentOptionImageView.setImageDrawable(activity.getResources().getDrawable((int) icon));
        holder.contentLayout.setTag(Integer.valueOf(position));
        holder.contentLayout.setTag(paymentOptionInfo);
        // contains is case-sensitive, so only a name holding upper-case CREDIT gets the fixed card
        // wording; every other name is used as its own label.
        AppUtil.setADALabel(holder.paymentTextView, paymentType.contains("CREDIT") ? "Credit or Debit card" : paymentType);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound; a tap before
                // setOnItemSelect has been called throws a NullPointerException.
                onItemSelect.onItem(v, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another position and
        // every row gets its own sized layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return paymentOptionInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout contentLayout, contentImageLayout;
        ImageView paymentOptionImageView;
        TextView paymentTextView;

        public ViewHolder(View v) {
            super(v);
            this.view = v;
            contentLayout = view.findViewById(R.id.contentLayout);
            contentImageLayout = view.findViewById(R.id.contentImageLayout);
            paymentOptionImageView = view.findViewById(R.id.paymentOptionImageView);
            paymentTextView = view.findViewById(R.id.paymentTextView);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // With width 1080 the padding is 26, which gives a 78 px bottom margin under a 306 px
            // wide cell; the image below is 159 px square with 13 px on each side.
            params.setMargins(0, 0, 0, paymentImageLeftRightPadding * 3);
            params.width = contentLayoutWidth;
            params.height = contentLayoutHeight;
            contentLayout.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) paymentOptionImageView.getLayoutParams();
            params1.setMargins(paymentImageLeftRightPadding / 2, 0, paymentImageLeftRightPadding / 2, 0);
            params1.width = paymentImageWidth;
            params1.height = paymentImageHeight;
            paymentOptionImageView.setLayoutParams(params1);

            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, paymentTextView);

        }
    }

    /**
     * The casts truncate, so each size rounds down; for example, height 1920 gives a cell height
     * of 257 (1920 × 0.1343 = 257.856).
     */
    private void calculateSize() {
        contentLayoutWidth = (int) (width * 0.2840);
        contentLayoutHeight = (int) (height * 0.1343);

        paymentImageWidth = (int) (width * 0.1481);
        paymentImageHeight = paymentImageWidth;

        paymentImageLeftRightPadding = (int) (width * 0.0247);
    }

    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    public interface OnItemSelect {
        public void onItem(View v, int selectedIndex);
    }
}
