/*
 * Shows a fixed array of payment options in a RecyclerView, with each row taking its description
 * text and image from one array element. Row spacing and sizes are scaled from the screen width
 * and height given to the constructor. The inner view holder reads those values once, when each
 * row is first created. Tapping the customer service number in a row builds a tel: URI from
 * whatever text that view shows and starts it through the activity passed in.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ZipLinePaymentDebitActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class ZiplinePaymentDebitAdapter extends RecyclerView.Adapter<ZiplinePaymentDebitAdapter.MyViewHolder> {

    /**
     * Backing array. It must be non-null, since getItemCount reads its length and onBindViewHolder
     * indexes it by position.
     */
    private ZipLinePaymentDebitActivity.MyListData[] listdata;
    private Context mContext;
    /**
     * Used only to start the dial intent; mContext is used only to apply fonts.
     */
    private Activity activity;
    /**
     * Screen dimensions in pixels, the base for every margin and size in the row layout.
     */
    private int width;
    private int height;

    public ZiplinePaymentDebitAdapter(Activity activity, Context mContext, int width, int height, ZipLinePaymentDebitActivity.MyListData[] listdata) {
        this.mContext = mContext;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.listdata = listdata;
    }


    /**
     * Non-static so it can read width, height and mContext from the adapter. All sizing happens
     * once here, not on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPaymentType;
        private TextView PaymentTypeTextView, paymentTypeSaveTextView, customerDescriptionTextView, debitTextView, customerServiceNumberTextView;
        private RelativeLayout paymentMethodLay;

        public MyViewHolder(View view) {
            super(view);

            imgPaymentType = (ImageView) view.findViewById(R.id.imgPaymentType);

            PaymentTypeTextView = view.findViewById(R.id.PaymentTypeTextView);
            paymentTypeSaveTextView = view.findViewById(R.id.paymentTypeSaveTextView);
            customerDescriptionTextView = view.findViewById(R.id.customerDescriptionTextView);
            debitTextView = view.findViewById(R.id.debitTextView);
            customerServiceNumberTextView = view.findViewById(R.id.customerServiceNumberTextView);
            paymentMethodLay = (RelativeLayout) view.findViewById(R.id.paymentMethodLay);


            // Unit spacings as fractions of the screen. For a 1080 by 1920 screen these are 16
            // (from 16.52) and 17 (from 17.09), because the casts truncate.
            int horizontalSpace =(int) (width * 0.0153);
            int verticalSpace = (int) (height * 0.0089);

            // The cast assumes the row container sits directly in a FrameLayout; any other parent
            // type throws ClassCastException here.
            FrameLayout.LayoutParams paymentMethodLayParam =(FrameLayout.LayoutParams) paymentMethodLay.getLayoutParams();
            paymentMethodLayParam.setMargins(0,0,0,0);
            // Row height is 33 vertical units, e.g. 17 * 33 = 561 px on a 1920-high screen.
            paymentMethodLayParam.height = verticalSpace * 33;
            paymentMethodLay.setLayoutParams(paymentMethodLayParam);


            RelativeLayout.LayoutParams paymentTypeTextViewParam =(RelativeLayout.LayoutParams) PaymentTypeTextView.getLayoutParams();
            paymentTypeTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace * 4 ,0,0);
            PaymentTypeTextView.setLayoutParams(paymentTypeTextViewParam);

            RelativeLayout.LayoutParams paymentTypeSaveTextViewParam =(RelativeLayout.LayoutParams) paymentTypeSaveTextView.getLayoutParams();
            paymentTypeSaveTextViewParam.setMargins(horizontalSpace * 4 , 0,0,0);
            paymentTypeSaveTextView.setLayoutParams(paymentTypeSaveTextViewParam);


            RelativeLayout.LayoutParams customerDescriptionTextViewParam =(RelativeLayout.LayoutParams) customerDescriptionTextView.getLayoutParams();
            customerDescriptionTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace * 8 , horizontalSpace * 2,0);
            customerDescriptionTextView.setLayoutParams(customerDescriptionTextViewParam);


            RelativeLayout.LayoutParams customerServiceNumberTextViewParam =(RelativeLayout.LayoutParams) customerServiceNumberTextView.getLayoutParams();
            customerServiceNumberTextViewParam.setMargins(horizontalSpace * 4 , verticalSpace, 0, 0);
            customerServiceNumberTextView.setLayoutParams(customerServiceNumberTextViewParam);

            RelativeLayout.LayoutParams debitTextViewParam =(RelativeLayout.LayoutParams) debitTextView.getLayoutParams();
            debitTextViewParam.setMargins( 0, 0, horizontalSpace * 7, 0);
            debitTextView.setLayoutParams(debitTextViewParam);


            // The icon is square and both sides come from the width: 1080 * 0.0864 = 93.3,
            // truncated to 93 px.
            int pHeight = (int) (width * 0.0864);

            RelativeLayout.LayoutParams imgPaymentTypeParam = (RelativeLayout.LayoutParams) imgPaymentType.getLayoutParams();
            imgPaymentTypeParam.setMargins(0, verticalSpace * 3, horizontalSpace * 6, 0);
            imgPaymentTypeParam.width = pHeight;
            imgPaymentTypeParam.height = pHeight;
            imgPaymentType.setLayoutParams(imgPaymentTypeParam);

            AppUtil.convertTextViewFont(mContext, AppUtil.PRIMARY_FONT, customerServiceNumberTextView);
            AppUtil.convertTextViewFont(mContext, AppUtil.SECONDARY_FONT, PaymentTypeTextView,paymentTypeSaveTextView,customerDescriptionTextView,debitTextView);
        }
    }

    @Override
    public ZiplinePaymentDebitAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zipline_payment_debit_items, parent, false);
        return new ZiplinePaymentDebitAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZiplinePaymentDebitAdapter.MyViewHolder holder, final int position) {
        // Only the description and image change per row; the other texts keep what the layout
        // gives them.
        holder.PaymentTypeTextView.setText(listdata[position].getDescription());
        holder.imgPaymentType.setImageResource(listdata[position].getImgId());

        // A new listener is set on each bind, replacing the one left from the row this holder
        // showed before.
        holder.customerServiceNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeCallToStore(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }

    /***
     * Make call to service station
     * Need to parse phone and pass to dialer
     */

    private void makeCallToStore(MyViewHolder holder, int position) {
        try {

            // The number is read from the view at tap time, not from listdata, so it is whatever
            // text the view currently holds.
            String strPhone = holder.customerServiceNumberTextView.getText().toString();
            // Null or empty text skips the intent, so the tap does nothing.
            if (!TextUtils.isEmpty(strPhone) && strPhone.length() > 0) {
                // The tel: URI is handed to whichever app handles ACTION_VIEW for it.
                String uri = "tel:" + strPhone;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);
            }


        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
}
