/*
 * Lays out store info actions as icon-and-label items, sized from the screen width and height
 * passed in. The constructor computes every pixel size once, and each new holder applies the icon
 * size and margins, so those values are fixed before any row is created. Binding sets the label,
 * icon and text color, hides the "CHECK" action when the home screen button flag is qrcode or
 * barcode, and gives inner items margins on both sides while the first and last get only one.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.OrderDetailsActivity;
import com.jalvivio.client.android.app.orderahead.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

/**
 * An {@link RecyclerView.Adapter} responsible for displaying {@link StoreInfoActivity.StoreInfoActionInfo} objects
 * as a list.
 */
public class StoreInfoActionAdapter extends RecyclerView.Adapter<StoreInfoActionAdapter.ViewHolder> {

    public static final String ORDER_ID_ARG = "OrderIdArg";

    LayoutInflater inflater;
    int width = 0, height = 0;
    int dialogTextTopBottomSpace, dialogTextLeftRightSpace, actionListTopBottomSpace, leftRightSpace;
    int actionImageWidth, actionImageHeight;
    int actionIconLeftRightSpace, actionIconTopBottomSpace, actionItemsLeftRightSpace;
    /**
     * The rows to show, read by position during binding and counted by getItemCount.
     */
    private List<StoreInfoActivity.StoreInfoActionInfo> orderDetailsActionInfos;
    private Activity activity;

    public StoreInfoActionAdapter(Activity activity, List<StoreInfoActivity.StoreInfoActionInfo> orderDetailsActionInfos, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.orderDetailsActionInfos = orderDetailsActionInfos;
        inflater = activity.getLayoutInflater();
        // Sizes must be set before onCreateViewHolder runs, because the holder constructor copies
        // them into layout params.
        calculateSize();
    }

    /**
     * Each size is a truncated fraction of the screen. With a width of 1080, the icon is
     * (int)106.704 = 106 px square and the item side spacing is (int)31.32 = 31 px. With a height
     * of 1920, the label's top margin is (int)9.6 = 9 px.
     */
    private void calculateSize() {
        actionListTopBottomSpace = (int) (height * 0.005);
        leftRightSpace = (int) (width * 0.037);
        actionImageWidth = (int) (width * 0.0988);
        actionImageHeight = actionImageWidth;
        dialogTextTopBottomSpace = (int) (height * 0.014);
        dialogTextLeftRightSpace = (int) (width * 0.055);
        actionIconLeftRightSpace = (int) (width * 0.0185);
        actionIconTopBottomSpace = (int) (height * 0.0112);
        actionItemsLeftRightSpace = (int) (width * 0.029);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_info_action_screen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StoreInfoActivity.StoreInfoActionInfo storeInfoActionInfo = orderDetailsActionInfos.get(position);

        String textID = storeInfoActionInfo.getActionName();
        boolean isFindAStore = false;

        // Only action names containing "CHECK" have their visibility set here. Such a row is
        // hidden when the string resource homescreen_button_feature is non-empty and equals qrcode
        // or barcode, ignoring case.
        if (textID.contains("CHECK")) {
            String homeScreenFeatureFlag = activity.getString(R.string.homescreen_button_feature);
            if (!TextUtils.isEmpty(homeScreenFeatureFlag)
                    && (homeScreenFeatureFlag.equalsIgnoreCase("qrcode") || homeScreenFeatureFlag.equalsIgnoreCase("barcode"))) {
                isFindAStore = true;
            }
            holder.storeInfoActionLinearLayout.setVisibility(isFindAStore ? View.GONE : View.VISIBLE);
        }
        // The icon is resolved from its name through Utils, so the name must match a drawable
        // resource.
        int storeInfoActionImage = Utils.getDrawableResourceID(activity, storeInfoActionInfo.getIconName());

        holder.storeInfoNameTextView.setText(textID);
        // Passes the action name, the role string "button" and false to AppUtil's labeling helper.
        AppUtil.setADALabelWithRoleAndHeading(holder.storeInfoNameTextView, textID, "button", false);

        holder.storeInfoIconImageView.setImageDrawable(activity.getResources().getDrawable(storeInfoActionImage));
        // Uses the themed button text color unless that color resource equals the platform
        // transparent color, in which case primary_color is used.
        if (ContextCompat.getColor(this.activity, R.color.theme_one_store_detail_button_textcolor) != ContextCompat.getColor(this.activity, android.R.color.transparent))
            holder.storeInfoNameTextView.setTextColor(activity.getResources().getColor(R.color.theme_one_store_detail_button_textcolor));
        else
            holder.storeInfoNameTextView.setTextColor(activity.getResources().getColor(R.color.primary_color));

        //Set list items margin
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.storeInfoActionLinearLayout.getLayoutParams();
        // Margins depend on position. With three items and 31 px spacing, row 0 gets (0,0,31,0),
        // row 2 gets (31,0,0,0), and row 1 gets 31 on both sides. A single item matches position 0
        // first, so it gets only a right margin.
        if (position == 0) {
            params.setMargins(0, 0, actionItemsLeftRightSpace, 0);
        } else if (position == orderDetailsActionInfos.size() - 1) {
            params.setMargins(actionItemsLeftRightSpace, 0, 0, 0);
        } else {
            params.setMargins(actionItemsLeftRightSpace, 0,
                    actionItemsLeftRightSpace, 0);
        }
        // The cast above needs storeInfoActionLinearLayout to be the inflated root, so that its
        // params belong to the RecyclerView.
        holder.storeInfoActionLinearLayout.setLayoutParams(params);
    }

    private void makeSaveFavoriteRequest() {
        if (activity instanceof OrderDetailsActivity) {
            ((OrderDetailsActivity) activity).makeSaveFavoritePopup();
        }
    }

    private void makeOrderAgainRequest() {
        if (activity instanceof OrderDetailsActivity) {
            ((OrderDetailsActivity) activity).makeOrderAgainRequest();
        }
    }

    @Override
    public int getItemCount() {
        return orderDetailsActionInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout storeInfoActionLinearLayout;
        private ImageView storeInfoIconImageView;
        private TextView storeInfoNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            storeInfoActionLinearLayout = (LinearLayout) itemView.findViewById(R.id.storeInfoActionLinearLayout);
            storeInfoIconImageView = (ImageView) itemView.findViewById(R.id.storeInfoIconImageView);
            storeInfoNameTextView = (TextView) itemView.findViewById(R.id.storeInfoNameTextView);

            //Set margins for buttons
            FrameLayout.LayoutParams btnImageParams = (FrameLayout.LayoutParams) storeInfoIconImageView.getLayoutParams();
            // These casts need the icon to sit in a FrameLayout and the label in a LinearLayout in
            // store_info_action_screen; any other parent would throw ClassCastException.
            btnImageParams.setMargins(actionIconLeftRightSpace, actionIconTopBottomSpace, actionIconLeftRightSpace, actionIconTopBottomSpace);
            btnImageParams.width = actionImageWidth;
            btnImageParams.height = actionImageHeight;
            storeInfoIconImageView.setLayoutParams(btnImageParams);

            LinearLayout.LayoutParams btnTxtParams = (LinearLayout.LayoutParams) storeInfoNameTextView.getLayoutParams();
            btnTxtParams.setMargins(0, actionListTopBottomSpace, 0, 0);
            storeInfoNameTextView.setLayoutParams(btnTxtParams);

            // Applies the sub-headline regular font to each label once, when the holder is created
            // rather than on every bind.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeInfoNameTextView);
        }
    }
}
