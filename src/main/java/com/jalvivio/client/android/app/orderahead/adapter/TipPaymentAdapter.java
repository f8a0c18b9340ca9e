/*
 * Shows each stored card string as a tappable row labelled with a fixed "Credit Card" prefix, a
 * localized ending text and the string's last four characters. The constructor turns the screen
 * width and height into margins and an image size before any row exists, because the ViewHolder
 * constructor reads those fields when RecyclerView inflates a row. A tap on a row flips its
 * payment image between visible and invisible, but only while the list holds more than one entry.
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
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;

public class TipPaymentAdapter extends RecyclerView.Adapter<TipPaymentAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> data;
    private final static String WHITE_SPACE=" ";
    private final static String CREDIT_CARD="Credit Card";
    int width=0;
    int height=0;
    int contentLayoutTopBottomSpace=0;
    int contentLayoutLeftRightSpace=0;
    int paymentImageWidth=0,paymentImageHeight=0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private TextView nameTextView;
        private ImageView paymentImageView;

        public ViewHolder(View v) {
            super(v);
            contentLayout=(RelativeLayout) v.findViewById(R.id.contentLayout);
            nameTextView = (TextView) v.findViewById(R.id.nameTextView);
            paymentImageView=(ImageView) v.findViewById(R.id.paymentImageView);

            // The cast requires contentLayout to sit inside a LinearLayout in tip_payment_list;
            // only the right edge gets a horizontal margin, and the left stays 0.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.setMargins(0, contentLayoutTopBottomSpace, contentLayoutLeftRightSpace, contentLayoutTopBottomSpace);
            contentLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) paymentImageView.getLayoutParams();
            lp1.width=paymentImageWidth;
            lp1.height=paymentImageHeight;
            paymentImageView.setLayoutParams(lp1);

            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,nameTextView);


        }
    }

    public TipPaymentAdapter(Activity activity, ArrayList<String> data,int width,int height) {
        this.activity = activity;
        this.data = data;
        this.height=height;
        this.width=width;
        calculateSize();
    }

    /**
     * Each product is truncated toward zero: for width 1080 and height 1920, top/bottom space is
     * (int)13.44 = 13, left/right space is (int)25.92 = 25, and the image is (int)66.636 = 66
     * pixels on each side.
     */
    private void calculateSize()
    {
       contentLayoutTopBottomSpace = (int)(height*0.007);
       contentLayoutLeftRightSpace = (int)(width*0.024);

       paymentImageWidth = (int)(width*0.0617);
       paymentImageHeight = paymentImageWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tip_payment_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String name=data.get(position);
        // For a stored value "123456789" the text is "Credit Card " plus the tip_card_ending_text
        // string plus "6789", with no space added between the resource text and the digits.
        holder.nameTextView.setText(CREDIT_CARD+WHITE_SPACE+activity.getString(R.string.tip_card_ending_text)+fondLastFourNumber(name));


        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int positionNo=(int)v.getTag();
                // With a single entry a tap changes nothing, so the only card's image stays as it
                // is.
                if(data.size()>1)
                {
                    // INVISIBLE keeps the image's space, so the row text does not shift when the
                    // image is hidden.
                    if(holder.paymentImageView.getVisibility()== View.VISIBLE )
                    {
                        holder.paymentImageView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holder.paymentImageView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView never
        // reuses one position's holder for another position and a toggled image stays with its
        // row.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns a three-character value unchanged and the last four characters of anything longer
     * ("123456789" gives "6789"); two characters or fewer yield null.
     */
    private String fondLastFourNumber(String number){
       if(number.length()==3)
       {
           return number;
       }
       else if(number.length()>3)
       {
           return number.substring(number.length()-4);
       }
       return null;
    }
}
