/*
 * Binds a list of subscriptions into rows that show the plan label, a dollar price rounded to two
 * decimals, the plan code and an auto-renew period line. The view holder fixes each row's margins
 * from the two spacing values given to the constructor and applies a first font pass. Each bind
 * then sets the text, writes a spoken label on the row container and applies typefaces from assets
 * named in string resources. The row container is the single accessibility target, while the name
 * and price views are hidden from it.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.List;

public class SubscriptionAccountListAdapter extends RecyclerView.Adapter<SubscriptionAccountListAdapter.MyViewHolder> {

    private Activity mActivity;
    private List<Subscriptions> data;
    /**
     * Spacing values used as pixel margins when each holder is built, so changing them later has
     * no effect on holders that already exist.
     */
    int RightLeftSpace, titleTopSpace;

    public SubscriptionAccountListAdapter(Activity mActivity, List<Subscriptions> data, int RightLeftSpace, int titleTopSpace) {
        this.mActivity = mActivity;
        this.data = data;
        this.RightLeftSpace = RightLeftSpace;
        this.titleTopSpace = titleTopSpace;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null entry leaves the row's old text in place, but fonts are still applied below.
        Subscriptions mCurrentSubscription = data.get(position);
        if (mCurrentSubscription != null) {
            holder.tvProgramName.setText(mCurrentSubscription.getSubscription().getStrLabel());
            // The price is kept as a string, so text that is not a number throws
            // NumberFormatException here and stops the bind.
            Double mSubsPrice = Double.valueOf(mCurrentSubscription.getSubscription().getStrPrice());
            holder.tvProgramPrice.setText("$" + AppUtil.convertToTwoDecimal(mSubsPrice));
            holder.tvProgramCode.setText(mCurrentSubscription.getSubscription().getStrCode());
            // Appends the lower-cased period type to the resource prefix. A null period type
            // throws here.
            holder.tvProgramDuration.setText(mActivity.getResources().getString(R.string.sub_auto_renews_every) + " " + mCurrentSubscription.getSubscription().getPeriodicType().toLowerCase());

            // Joins the label and the already formatted price text, for example "Gold $9.99", into
            // the row's spoken label. The row speaks as one item because its children are excluded
            // in the holder.
            AppUtil.setADALabelWithRoleAndHeading(holder.rel_programLay, mCurrentSubscription.getSubscription().getStrLabel() + " " + holder.tvProgramPrice.getText(), "", false);
        }
        setfontFamily(holder);
    }

    /**
     * Overrides the secondary font from the holder: bold secondary for the name, secondary for the
     * code and duration, and primary for the price. An empty resource name skips its block.
     */
    private void setfontFamily(MyViewHolder holder) {

        String mprimaryFont = mActivity
                .getResources().getString(R.string.primary_font);
        String msecondaryFont = mActivity.getResources().getString(R.string.secondary_font);
        String msecondaryBold = mActivity.getResources().getString(R.string.secondary_font_bold);

        AssetManager assetManager = mActivity.getResources().getAssets();
        InputStream open;
        if (!TextUtils.isEmpty(msecondaryFont)) {
            try {
                // Opening and closing the asset only checks that it exists. A missing file throws
                // IOException, which is caught, and the views keep their earlier fonts.
                open = assetManager.open(msecondaryFont);
                if (open != null) {
                    open.close();
                    Typeface mTypeface = Typeface.createFromAsset(mActivity.getAssets(), msecondaryFont);

                    // The bold asset is not checked in advance. If it fails to load, the exception
                    // skips all three setTypeface calls in this block.
                    Typeface mSecondryfont = Typeface.createFromAsset(mActivity.getAssets(), msecondaryBold);
                    holder.tvProgramName.setTypeface(mSecondryfont); // Title
                    holder.tvProgramCode.setTypeface(mTypeface);
                    holder.tvProgramDuration.setTypeface(mTypeface);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(mprimaryFont)) {
            try {
                open = assetManager.open(mprimaryFont);
                if (open != null) {
                    open.close();
                    Typeface mTypeface = Typeface.createFromAsset(mActivity.getAssets(), mprimaryFont);
                    holder.tvProgramPrice.setTypeface(mTypeface); // Cost
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // View holder class whose objects represent each list item
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProgramName, tvProgramPrice, tvProgramCode, tvProgramDuration;
        private RelativeLayout rel_programLay;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvProgramName = itemView.findViewById(R.id.tvProgramName);
            tvProgramPrice = itemView.findViewById(R.id.tvProgramPrice);
            tvProgramCode = itemView.findViewById(R.id.tvProgramCode);
            tvProgramDuration = itemView.findViewById(R.id.tvProgramDuration);
            rel_programLay = itemView.findViewById(R.id.rel_programLay);

            //Font
            AppUtil.convertTextViewFont(mActivity, AppUtil.SECONDARY_FONT, tvProgramPrice, tvProgramCode, tvProgramDuration, tvProgramName);

            /*Right left margin for design*/
            RelativeLayout.LayoutParams mTitleName = (RelativeLayout.LayoutParams) tvProgramName.getLayoutParams();
            // The right margin is four times the side space, for example 10 becomes 40, which
            // keeps the title clear of the price.
            mTitleName.setMargins(RightLeftSpace, titleTopSpace, RightLeftSpace * 4, 0);
            tvProgramName.setLayoutParams(mTitleName);

            RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) tvProgramPrice.getLayoutParams();
            title.setMargins(RightLeftSpace, titleTopSpace, RightLeftSpace, 0);
            tvProgramPrice.setLayoutParams(title);

            RelativeLayout.LayoutParams subscode = (RelativeLayout.LayoutParams) tvProgramCode.getLayoutParams();
            // The code and duration lines get double the top space, for example 8 becomes 16.
            subscode.setMargins(RightLeftSpace, titleTopSpace * 2, RightLeftSpace, 0);
            tvProgramCode.setLayoutParams(subscode);

            RelativeLayout.LayoutParams duration = (RelativeLayout.LayoutParams) tvProgramDuration.getLayoutParams();
            duration.setMargins(RightLeftSpace, titleTopSpace * 2, RightLeftSpace, 0);
            tvProgramDuration.setLayoutParams(duration);

            //Accessibility
            AppUtil.setAccessbility(rel_programLay);
            // Keeps the name and price from being read separately, so the combined label set on
            // the row in onBindViewHolder is what is announced.
            AppUtil.setNoAccessbility(tvProgramName, tvProgramPrice);
        }
    }

}
