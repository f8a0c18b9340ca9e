/*
 * Lists past purchases from a list of transaction histories, showing each one's store name, date
 * and price in a RecyclerView row. A row is filled only when its transaction has a fuel result
 * with at least one sales item. The price comes from the first sales item, and the date is
 * reparsed from a timestamp into a month/day/year string. Row spacing is scaled from the screen
 * size given to the constructor. Tapping a row sends that row's transaction back to the hosting
 * activity for a receipt request, but only when the activity is a ZipLinePurchaseHistoryActivity.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ZipLinePurchaseHistoryActivity;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResultHistory;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.SalesItem;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResultHistory;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZiplinePurchaseHistoryAdapter extends RecyclerView.Adapter<ZiplinePurchaseHistoryAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Must be non-null. Its size is the row count, and its elements may be null, which
     * onBindViewHolder skips.
     */
    private List<TransactionResultHistory> transactionResultHistories;
    private Context mContext;
    /**
     * Checked at tap time; receipt requests go through it only when it is a
     * ZipLinePurchaseHistoryActivity.
     */
    private Activity activity;
    private int width;
    private int height;

    public ZiplinePurchaseHistoryAdapter(Activity activity, Context mContext, int width, int height, List<TransactionResultHistory> transactionResultHistories) {
        this.mContext = mContext;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.transactionResultHistories = transactionResultHistories;
    }


    /**
     * Sizes are computed once per holder from the adapter's width and height, not on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout purchaseHistoryLay;
        private TextView purchaseStoreTextView, dateTextView, priceTextView;

        public MyViewHolder(View view) {
            super(view);


            purchaseStoreTextView = view.findViewById(R.id.purchaseStoreTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            priceTextView = view.findViewById(R.id.priceTextView);
            purchaseHistoryLay = (RelativeLayout) view.findViewById(R.id.purchaseHistoryLay);



            // For a 1080 by 1920 screen these units are 16 and 17 px after truncation.
            int horizontalSpace =(int) (width * 0.0153);
            int verticalSpace = (int) (height * 0.0089);

            // The cast requires the row container's parent to be a FrameLayout, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams purchaseHistoryLayParam =(FrameLayout.LayoutParams) purchaseHistoryLay.getLayoutParams();
            purchaseHistoryLayParam.setMargins(0,0,0,0);
            // Row height is built from the horizontal unit, not the vertical one: 16 * 14 = 224 px
            // on a 1080-wide screen.
            purchaseHistoryLayParam.height = horizontalSpace * 14;
            purchaseHistoryLay.setLayoutParams(purchaseHistoryLayParam);


            RelativeLayout.LayoutParams purchaseStoreTextViewParam =(RelativeLayout.LayoutParams) purchaseStoreTextView.getLayoutParams();
            purchaseStoreTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace * 2 ,0,0);
            purchaseStoreTextView.setLayoutParams(purchaseStoreTextViewParam);


            RelativeLayout.LayoutParams dateTextViewParam =(RelativeLayout.LayoutParams) dateTextView.getLayoutParams();
            dateTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace ,0,verticalSpace * 2);
            dateTextView.setLayoutParams(dateTextViewParam);


            RelativeLayout.LayoutParams priceTextViewParam =(RelativeLayout.LayoutParams) priceTextView.getLayoutParams();
            priceTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace * 2,horizontalSpace * 4,0);
            priceTextView.setLayoutParams(priceTextViewParam);


            AppUtil.convertTextViewFont(mContext, AppUtil.PRIMARY_FONT, purchaseStoreTextView,priceTextView);
            AppUtil.convertTextViewFont(mContext, AppUtil.SECONDARY_FONT, dateTextView);
        }
    }

    @Override
    public ZiplinePurchaseHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zipline_purchase_history_items, parent, false);
        return new ZiplinePurchaseHistoryAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ZiplinePurchaseHistoryAdapter.MyViewHolder holder, final int position) {


        final TransactionResultHistory transactionResultHistory = transactionResultHistories.get(position);

        // A null entry, or a transaction without a fuel result or sales items, leaves the holder
        // untouched, so it keeps the texts and listener of the row it showed before.
        if (transactionResultHistory != null) {

            FuelTransactionResultHistory fuelTransactionResultHistory = transactionResultHistory.getFuelTransactionResult();
            if (fuelTransactionResultHistory != null && fuelTransactionResultHistory.getSalesItems().size() > 0) {

                try {
                    // Only the first sales item's price is shown, at two decimals; a price of 3.5
                    // becomes $3.50. If Double.valueOf throws NumberFormatException, the price
                    // text is left as it was.
                    String price = String.format("%.2f", Double.valueOf(((SalesItem) fuelTransactionResultHistory.getSalesItems().get(0)).getPrice()));
                    holder.priceTextView.setText("$" + price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                fuelTransactionResultHistory.getStoreID();
                String transctionDate = fuelTransactionResultHistory.getTransactionDate();
                holder.purchaseStoreTextView.setText(fuelTransactionResultHistory.getStoreName());
                holder.dateTextView.setText(parseDateToddMMyyyy(transctionDate));
                // The transaction is stored on the view, so the listener reads the item bound at
                // tap time instead of capturing position.
                holder.purchaseHistoryLay.setTag(transactionResultHistory);

                holder.purchaseHistoryLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With any other activity type the tap does nothing.
                        if(activity instanceof ZipLinePurchaseHistoryActivity){

                            ((ZipLinePurchaseHistoryActivity) activity).getReceiptParamsAPI((TransactionResultHistory) view.getTag());
                        }
                    }
                });

            }
        }

    }


    /**
     * Converts a yyyy-MM-dd HH:mm:ss timestamp to month/day/four-digit year, whatever the method
     * name says, and drops the time part. Returns null when the text does not match the input
     * pattern.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "MM/dd/yyyy";
        // New formatters are built on each call and use the default locale and time zone.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    @Override
    public int getItemCount() {
        return transactionResultHistories.size();
    }

    @Override
    public void onClick(View view) {


    }


}
