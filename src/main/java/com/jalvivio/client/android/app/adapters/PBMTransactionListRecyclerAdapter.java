/*
 * Shows completed mobile payments as rows with a reordered date and a formatted price, and hands a
 * tapped row's payment to PBMTransactionListActivity.getTransactionCode when that activity is the
 * host. The constructor derives pixel margins and an arrow size from the given width and height,
 * then loads two typefaces from assets. Each holder constructor applies those sizes once to its
 * row views, and onBindViewHolder fills text, typefaces and the tap handler. calculateSize runs in
 * the constructor, before RecyclerView can ask for a holder, so every holder reads final sizes.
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

import com.jalvivio.client.android.api.CompletedMobilePayment;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMTransactionListActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for completed mobile payments; row views are held in holder fields, so each bind writes
 * to the views of the holder being bound.
 */
public class PBMTransactionListRecyclerAdapter extends RecyclerView.Adapter<PBMTransactionListRecyclerAdapter.MyViewHolder> {

    private ArrayList<CompletedMobilePayment> data;
    private Activity activity;
    /**
     * Square size of the row's arrow icon, set in calculateSize from the width alone; both stay 0
     * until then.
     */
    private int arrowIconWidth = 0, arrowIconHeigh = 0;
    private int width, height;
    private Typeface primaryTypeface, secondaryTypeface;
    /**
     * Pixel margins computed in calculateSize and read by each MyViewHolder constructor when a row
     * is created.
     */
    private int itemNameTopBottomSpace, itemNameLeftRightSpace, itemDateLeftRightSpace;

    /**
     * Width and height serve only to derive margins and the arrow size; calculateSize runs here so
     * they are ready before RecyclerView creates the first holder.
     */
    public PBMTransactionListRecyclerAdapter(Activity activity, ArrayList<CompletedMobilePayment> data, int width, int height) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        calculateSize();
        checkFontStyle();
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the position it was
     * created for, and onCreateViewHolder runs once per distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * The id is the position itself, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The constructor stores its views into holder fields, one set for every row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout contentLayout;
        private final TextView itemDateTextView, itemAmountTextView, itemPriceTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
            itemDateTextView = (TextView) itemView.findViewById(R.id.itemDateTextView);
            RelativeLayout itemAmountPriceRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.itemAmountPriceRelativeLayout);
            itemAmountTextView = (TextView) itemView.findViewById(R.id.itemAmountTextView);
            itemPriceTextView = (TextView) itemView.findViewById(R.id.itemPriceTextView);
            ImageView rightArrowIcon = itemView.findViewById(R.id.rightArrowIcon);
            // The date gets left and top margins, and the amount/price block gets left and bottom
            // margins, so the row content is inset on those sides.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) itemDateTextView.getLayoutParams();
            linearLayoutParams.setMargins(itemNameLeftRightSpace, itemNameTopBottomSpace, 0, 0);
            itemDateTextView.setLayoutParams(linearLayoutParams);
            LinearLayout.LayoutParams amountPriceLayoutParams = (LinearLayout.LayoutParams) itemAmountPriceRelativeLayout.getLayoutParams();
            amountPriceLayoutParams.setMargins(itemDateLeftRightSpace, 0, 0, itemNameTopBottomSpace);
            itemAmountPriceRelativeLayout.setLayoutParams(amountPriceLayoutParams);
            // The arrow is made square at arrowIconWidth and kept off the right edge by
            // itemNameLeftRightSpace, with a fixed 10 px bottom margin.
            RelativeLayout.LayoutParams amountArrowLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
            amountArrowLayoutParams.height = arrowIconHeigh;
            amountArrowLayoutParams.width = arrowIconWidth;
            amountArrowLayoutParams.setMargins(0, 0, itemNameLeftRightSpace, 10);
            rightArrowIcon.setLayoutParams(amountArrowLayoutParams);
            AppUtil.ellipsizeTextWatcher(itemDateTextView, null,
                    null, 17);
            AppUtil.ellipsizeTextWatcher(itemAmountTextView, null,
                    null, 16);
            AppUtil.ellipsizeTextWatcher(itemPriceTextView, null,
                    null, 10);
        }
    }


    @Override
    public PBMTransactionListRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pbm_transaction_list_item, parent, false);

        return new PBMTransactionListRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PBMTransactionListRecyclerAdapter.MyViewHolder holder, int position) {
        // A null entry skips all binding, leaving the row as inflated, with no text and no tap
        // handler.
        final CompletedMobilePayment payment = data.get(position);
        if (payment != null) {
            String date = payment.getDate();
            // Expects three hyphen-separated parts, so a value a-b-c is shown as b/c/a; fewer than
            // two hyphens throws ArrayIndexOutOfBoundsException, and a null date throws
            // NullPointerException.
            String[] seperatedDate = date.split("-");
            // year-month-day reordered to month/day/year
            String displayDate = seperatedDate[1]+"/"+seperatedDate[2]+"/"+seperatedDate[0];

            holder.itemDateTextView.setText(displayDate);
            // The amount string is parsed as a double and printed with two decimals in
            // Locale.ENGLISH, so the decimal mark is always a dot; for example "12.5" becomes the
            // currency sign followed by "12.50". A non-numeric amount throws
            // NumberFormatException. itemAmountTextView gets a typeface but no text here.
            holder.itemPriceTextView.setText(activity.getResources().getString(R.string.pbm_currency_sign) + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(payment.getAmount())));
            holder.itemDateTextView.setTypeface(primaryTypeface);
            holder.itemAmountTextView.setTypeface(secondaryTypeface);
            holder.itemPriceTextView.setTypeface(secondaryTypeface);
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment is looked up again at tap time from the captured position, not
                    // taken from the bound one, so a list that shrank since binding makes the
                    // lookup throw, and that is caught and printed. Any host that is not
                    // PBMTransactionListActivity makes the tap do nothing.
                    try {
                        if (activity instanceof PBMTransactionListActivity) {
                            ((PBMTransactionListActivity) activity).getTransactionCode(data.get(position));
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The int casts truncate. For example, width 1080 gives side spaces of 32 (from 32.4) and an
     * arrow of 39 (from 39.96), and height 1920 gives a top/bottom space of 42 (from 42.24).
     */
    private void calculateSize() {
        itemNameTopBottomSpace = (int) (height * 0.0220);
        itemNameLeftRightSpace = (int) (width * 0.0300);
        itemDateLeftRightSpace = (int) (width * 0.0300);

        arrowIconWidth = (int)(width*0.037);
        arrowIconHeigh = arrowIconWidth;
    }

    /**
     * An empty font name, or an asset that fails to load, leaves that typeface null; the failure
     * is printed, and the bind then passes null to setTypeface, which keeps the platform default.
     */
    private void checkFontStyle() {
        String primaryFontStyleName = activity.getResources().getString(R.string.primary_font);
        String secondaryFontStyleName = activity.getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(primaryFontStyleName)) {
            try {
                primaryTypeface = Typeface.createFromAsset(activity.getAssets(), primaryFontStyleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFontStyleName)) {
            try {
                secondaryTypeface = Typeface.createFromAsset(activity.getAssets(), secondaryFontStyleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
