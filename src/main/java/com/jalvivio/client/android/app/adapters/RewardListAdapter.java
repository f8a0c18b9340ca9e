/*
 * Shows reward items in a grid, each with a label, description, optional expiry line, thumbnail
 * and a redeem button styled by whether the item's price fits the point balance. The constructor
 * takes ready-made typefaces, screen width and height, the balance and a wallet name. Each holder
 * constructor sizes margins, heights and the image from the screen size, and onBindViewHolder
 * fills content and builds the button's HTML text. A tap on an affordable item records an
 * analytics event and asks the RewardYourselfDesign1 host for a confirmation sheet, and filterList
 * swaps the whole list.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.MyViewHolder> {

    private List<RewardItemConfig> rewardItems;
    private Context mContext;
    private Typeface primaryTypeface, secondaryTypeface;
    private String imageUrl;
    /**
     * Points is the balance that each price's integer part is compared against, both when binding
     * and when the button is tapped.
     */
    private int width, height, points;
    /**
     * The wallet name is appended after the price in the button text; its singular form is made by
     * dropping the last character.
     */
    private String strWalletName;

    public RewardListAdapter(Context mContext, List<RewardItemConfig> rewardItems,
                             Typeface primaryTypeface, Typeface secondaryTypeface, int width, int height, int points, String strWalletName) {
        this.rewardItems = rewardItems;
        this.mContext = mContext;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
        this.width = width;
        this.height = height;
        this.points = points;
        this.strWalletName = strWalletName;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLabel, tvDescription, tvExpirationDate;
        public TextView tvRedeem;
        public ImageView imageView;
        private LinearLayout llDescription;

        /**
         * For example, width 1080 and height 1920 give gridThreeSpace 16 and height11 17, so the
         * redeem button is 119 px high, the description block is 289 px high with 48 px side
         * margins, and the image is 162 x 288 px with 80 px side margins. The cast to
         * GridLayoutManager.LayoutParams holds only when the RecyclerView uses a
         * GridLayoutManager, because the inflated root gets its params from the layout manager.
         */
        public MyViewHolder(View view) {
            super(view);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLinksPoints);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvRedeem = (TextView) itemView.findViewById(R.id.tvRedeemPoints);
            imageView = (ImageView) itemView.findViewById(R.id.imgReward);
            tvExpirationDate = (TextView) itemView.findViewById(R.id.tvExpirationDate);

            RelativeLayout relativeGridLayout = (RelativeLayout) itemView.findViewById(R.id.relativeGrid);
            llDescription = (LinearLayout) itemView.findViewById(R.id.ll_descriptiontext);
            int gridThreeSpace = (int) (width * 0.0153);
            int height11 = (int) (height * 0.0089);
            GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) relativeGridLayout.getLayoutParams();
            gridLayoutParams.setMargins(gridThreeSpace, height11, gridThreeSpace, height11);
            relativeGridLayout.setLayoutParams(gridLayoutParams);

            RelativeLayout.LayoutParams rewardPointsParams = (RelativeLayout.LayoutParams) tvRedeem.getLayoutParams();
            rewardPointsParams.height = height11 * 7;
            tvRedeem.setLayoutParams(rewardPointsParams);

            RelativeLayout.LayoutParams llLabelDescriptionParams = (RelativeLayout.LayoutParams) llDescription.getLayoutParams();
            llLabelDescriptionParams.setMargins((gridThreeSpace * 3), 0, (gridThreeSpace * 3), 0);
            llLabelDescriptionParams.height = height11 * 17;
            llDescription.setLayoutParams(llLabelDescriptionParams);

            int imgWidth = (int) (width * 0.15);
            int imgHeight = (int) (height * 0.15);
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imgLayoutParams.setMargins(gridThreeSpace * 5, 0, gridThreeSpace * 5, 0);
            imgLayoutParams.width = imgWidth;
            imgLayoutParams.height = imgHeight;
            imageView.setLayoutParams(imgLayoutParams);
        }
    }

    @Override
    public RewardListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_reward_items_design1, parent, false);

        return new RewardListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RewardListAdapter.MyViewHolder holder, final int position) {
        final RewardItemConfig rewardItem = rewardItems.get(position);
        holder.tvLabel.setText(rewardItems.get(position).getLabel());
        holder.tvLabel.setTypeface(primaryTypeface);
        holder.tvDescription.setTypeface(secondaryTypeface);
        holder.tvExpirationDate.setTypeface(secondaryTypeface);
        holder.tvRedeem.setTypeface(primaryTypeface);
        // The raw price string is kept as the button's tag.
        holder.tvRedeem.setTag(rewardItem.getPrice());

        // When there is no expiry, INVISIBLE rather than GONE keeps the line's space, so the row
        // height does not change.
        if (rewardItem.getExpirationDays() != null) {
            holder.tvExpirationDate.setText("Expires after " + rewardItem.getExpirationDays() + " days");
            holder.tvExpirationDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvExpirationDate.setVisibility(View.INVISIBLE);
        }

        holder.tvDescription.setText(rewardItem.getDescription());
        // A null thumbnail shows a placeholder drawable; otherwise the string is passed to
        // AppUtil.loadImage. imageUrl is only scratch storage that each bind overwrites.
        if (rewardItem.getImgThumbnailBitMap() == null) {
            holder.imageView.setImageResource(R.drawable.rewards_no_products_design1);
        } else {
            imageUrl = rewardItem.getImgThumbnailBitMap();
            AppUtil.loadImage(mContext, imageUrl, holder.imageView);
        }
        // This plain price is replaced by the HTML text set at the end of this method.
        holder.tvRedeem.setText(rewardItem.getPrice());
        String strCartNeeded = "";

        // A null or non-numeric price gives a null value, so the item is shown as not redeemable.
        Double value = parsePrice(rewardItem.getPrice());
        String strColor = String.valueOf(ContextCompat.getColor(mContext, R.color.primary_color));
        // Only the integer part is compared, so price "99.9" with 99 points counts as affordable.
        // A null or unparseable price always takes the else branch.
        if (value != null && value.intValue() <= points) {
            holder.tvRedeem.setTextColor(ContextCompat.getColor(mContext, R.color.high_contrast_color));
            holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_active_button_design1);
            if (strWalletName != null) {
                // An empty wallet name throws StringIndexOutOfBoundsException here, before any
                // other check, because the cut is taken unconditionally.
                String walletName = strWalletName.substring(0, strWalletName.length() - 1);
                if (rewardItem != null && rewardItem.getPrice() != null) {
                    // The singular form is used only when the integer price is 1 or less and the
                    // name ends in s or S. For example, with wallet "Stars", price "1" gives
                    // "Redeem <b>1</b> Star" and price "20" gives "Redeem <b>20</b> Stars".
                    if (value.intValue() <= 1) {
                        if (strWalletName.endsWith("s") || strWalletName.endsWith("S")) {
                            strCartNeeded = "Redeem <b>" + rewardItem.getPrice() + "</b> " + walletName;
                        } else {
                            strCartNeeded = "Redeem <b>" + rewardItem.getPrice() + "</b> " + strWalletName;
                        }
                    } else {
                        strCartNeeded = "Redeem <b>" + rewardItem.getPrice() + "</b> " + strWalletName;
                    }
                } else {
                    strCartNeeded = "Redeem <b></b> " + strWalletName;
                }
            }

            if (strColor.equals("@0")) {
                holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_passive_button_design1);
                holder.tvRedeem.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
            } else {
                holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_active_button_design1);
                holder.tvRedeem.setTextColor(ContextCompat.getColor(mContext, R.color.high_contrast_color));
            }
        } else {
            // Not affordable: with wallet "Stars", price "50" and 10 points give "<b>50</b> Stars
            // Required". A non-numeric price also takes this branch, with the plural wording, and
            // a null price gives "<b> </b> Stars Required".
            holder.tvRedeem.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
            holder.tvRedeem.setBackgroundResource(R.drawable.rectangle_shape_passive_button_design1);
            if (strWalletName != null) {
                String walletName = strWalletName.substring(0, strWalletName.length() - 1);
                if (rewardItem != null && rewardItem.getPrice() != null) {
                    if (value != null && value.intValue() <= 1) {
                        if (strWalletName.endsWith("s") || strWalletName.endsWith("S")) {
                            strCartNeeded = "<b>" + rewardItem.getPrice() + "</b> " + walletName + " Required";
                        } else {
                            strCartNeeded = "<b>" + rewardItem.getPrice() + "</b> " + strWalletName + " Required";
                        }
                    } else {
                        strCartNeeded = "<b>" + rewardItem.getPrice() + "</b> " + strWalletName + " Required";
                    }
                } else {
                    strCartNeeded = "<b> </b> " + strWalletName + " Required";
                }
            }
        }
        // With a null wallet name strCartNeeded stays empty, so the button ends with no text.
        // Otherwise fromHtml renders the price in bold.
        holder.tvRedeem.setText(Html.fromHtml(strCartNeeded));

        holder.tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off on every tap, before the price check, so further taps
                // on this view do nothing until something makes it clickable again.
                holder.tvRedeem.setClickable(false);
                // The price is checked again at tap time using the item captured at bind, so only
                // an affordable item reaches the confirmation sheet.
                if (rewardItem.getPrice() != null) {
                    Double value = parsePrice(rewardItem.getPrice());
                    if (value != null && value.intValue() <= points) {
                        // The label is read from the current list at the bound position. The cast
                        // that follows requires mContext to be a RewardYourselfDesign1, and any
                        // other context throws ClassCastException.
                        setEventTracking(mContext.getResources().getString(R.string.reward_item_action), rewardItems.get(position).getLabel());
                        ((RewardYourselfDesign1) mContext).redeemConfirmationBottomSheetDialog(rewardItem, position, holder);
                    }
                }
            }
        });
    }

    /**
     * Stores the given list reference and redraws every row; a null list is tolerated because
     * getItemCount then returns 0.
     */
    public void filterList(List<RewardItemConfig> filteredName) {
        this.rewardItems = filteredName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rewardItems != null) {
            return rewardItems.size();
        }
        return 0;
    }

    /**
     * Returns null for a null or unparseable price, so callers treat both as not affordable; for
     * example "12.5" gives 12.5 and "abc" gives null.
     */
    private static Double parsePrice(String price) {
        if (price == null) {
            return null;
        }
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null action and label are replaced with "clicked" and "label" before the call, and mContext
     * must be an Activity for the cast to succeed.
     */
    public void setEventTracking(String action, String label) {
        AppUtil.setGoogleAnalyticsEventTracking((Activity) mContext, 5,
                action == null ? "clicked" : action,
                label == null ? "label" : label);
    }
}
