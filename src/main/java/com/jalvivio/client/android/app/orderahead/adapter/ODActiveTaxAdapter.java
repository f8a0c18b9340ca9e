/*
 * Lists tax lines as rows that each show a name and a dollar amount, spacing the rows from the
 * screen width and height the caller passes in. The constructor stores the dimensions, the
 * alignment flag and the host activity, and reads a boolean resource once. The holder constructor
 * uses all of these to set margins and text sizes when each row view is created, so binding only
 * has to set the two texts. Text size depends on which screen hosts the list and changes only when
 * the resource flag is true.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.BasketActivity;
import com.jalvivio.client.android.app.orderahead.activity.OrderDetailsActivity;
import com.jalvivio.client.android.app.orderahead.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.orderahead.activity.PlaceOrderActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class ODActiveTaxAdapter extends RecyclerView.Adapter<ODActiveTaxAdapter.ODActiveTaxMyViewHolder> {

    List<Tax> arraylist;
    private boolean alignment;
    Activity activity;
    int width;
    int height;
    private boolean isOloEnabled;

    /**
     * width and height are treated as pixel sizes, because the values derived from them go
     * straight into setMargins.
     */
    public ODActiveTaxAdapter(Activity mainActivity, List<Tax> arraylist, int width, int height, boolean alignment) {
        this.activity = mainActivity;
        this.arraylist = arraylist;
        this.width = width;
        this.height = height;
        this.alignment = alignment;
        // The flag is read only once here, so a holder created later still uses this value.
        isOloEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);

    }

    @Override
    public ODActiveTaxMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the XML layout attributes on the row's root view
        // are not applied to it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_item_od_activetax, null);
        return new ODActiveTaxMyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ODActiveTaxMyViewHolder holder, int position) {
        Tax odTax = arraylist.get(position);
        holder.taxTextView.setText(odTax.getName());
        // The amount follows a dollar sign and a space in its plain string form, with no number
        // formatting.
        holder.taxValueTextView.setText("$ " + odTax.getAmount());
    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    public class ODActiveTaxMyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout taxLayout;
        TextView taxTextView;
        TextView taxValueTextView, taxDividerTextView;


        ODActiveTaxMyViewHolder(View view) {
            super(view);
            // Spacing is derived by truncating fractions of the screen size. With width 1080 and
            // height 1920, the divider indent is 39, the tax name indent is 173 and the vertical
            // margin is 28 pixels.
            int slideDividerWidth = (int) (width * 0.0370);
            int leftSpaceTax = (int) (width * 0.1605);
            int densityValue = (int) (height * .0149);

            taxLayout = view.findViewById(R.id.taxLayout);
            taxTextView = view.findViewById(R.id.taxTextView);
            taxValueTextView = view.findViewById(R.id.taxValueTextView);
            taxDividerTextView = view.findViewById(R.id.taxDividerTextViewItem);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, taxTextView, taxValueTextView);

            // The cast requires taxLayout to sit directly inside a LinearLayout in the row layout.
            // The same margin is applied above and below every row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) taxLayout.getLayoutParams();
            layoutParams.setMargins(0, densityValue, 0, densityValue);
            taxLayout.setLayoutParams(layoutParams);

            // When alignment is true, the tax name and the divider are indented by the computed
            // amounts; when it is false, their margins from the XML stay as they are.
            if (alignment) {
                RelativeLayout.LayoutParams taxTextViewLayoutParams = (RelativeLayout.LayoutParams) taxTextView.getLayoutParams();
                taxTextViewLayoutParams.setMargins(leftSpaceTax, 0, 0, 0);
                taxTextView.setLayoutParams(taxTextViewLayoutParams);

                LinearLayout.LayoutParams taxDividerTextViewLayoutParams = (LinearLayout.LayoutParams) taxDividerTextView.getLayoutParams();
                taxDividerTextViewLayoutParams.setMargins(slideDividerWidth, 0, 0, 0);
                taxDividerTextView.setLayoutParams(taxDividerTextViewLayoutParams);
            }

            // Text sizes are set in pixel units because getDimension already returns pixels. If
            // the host activity is none of the four checked types, the text keeps the size from
            // the layout.
            if (isOloEnabled) {
                if (activity instanceof OrderDetailsActivity) {
                    taxTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.order_detail_list_text_size));
                    taxValueTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.order_detail_list_text_size));
                } else if (activity instanceof BasketActivity) {
                    taxTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.basket_content_text_size));
                    taxValueTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.basket_content_text_size));
                } else if (activity instanceof PlaceOrderActivity) {
                    taxTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.place_order_title_text_size));
                    taxValueTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.place_order_title_text_size));

                } else if (activity instanceof OrderPlacedActivity) {
                    taxTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.order_placed_list_text_size));
                    taxValueTextView.setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.order_placed_list_text_size));
                }
            }
        }
    }


}
