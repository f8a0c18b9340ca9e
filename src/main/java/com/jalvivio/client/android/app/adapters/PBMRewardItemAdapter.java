/*
 * Shows reward wallets as radio-button rows in a RecyclerView that act as a single-choice picker.
 * Each row is bound from an AvailableRewards item, and the name may be prefixed with the floored
 * balance. A click reads the wallet code stored in the button's tag, rewrites every item's
 * selected flag through resetCheckPosition and redraws the list. Selection lives in the items
 * rather than the views, so recycled rows still show the right check.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMRewardsActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

@SuppressWarnings("ALL")
public class PBMRewardItemAdapter extends RecyclerView.Adapter<PBMRewardItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<AvailableRewards> rewardItems;
    private Typeface primaryTypeface,secondaryTypeface;
    /**
     * Read by the inner view holder's constructor to scale padding and margin from the given
     * dimensions.
     */
    private int width,height;

    public PBMRewardItemAdapter(Context mContext, List<AvailableRewards> rewardItems,Typeface primaryTypeface, Typeface secondaryTypeface,
    int width,int height) {
        this.rewardItems = rewardItems;
        this.mContext = mContext;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface=secondaryTypeface;
        this.width=width;
        this.height=height;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pbm_reward_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AvailableRewards item = rewardItems.get(position);
        if(null!=item){
            String name = item.getName();
            String shortName = item.getShortName();

            // A non-empty short name replaces the full name.
            if (!TextUtils.isEmpty(shortName)) {
                name = shortName;
            }
            int pointWallet = (int) (item.getWalletCode());
            // The row for the point-balance wallet code is collapsed to GONE; every other row is
            // shown.
            if (pointWallet != mContext.getResources().getInteger(R.integer.pbm_pointbalance_wallet_code)) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                // Wallet code 0 never gets a prefix; otherwise a balance of 12.7 floors to 12 and
                // gives "12 name", while 0.4 floors to 0 and adds nothing.
                if (pointWallet != 0) {
                    Double value = Math.floor(Double.valueOf(item.getBalance()));
                    if (value > 0) {
                        name = value.intValue() + " " + name;
                    }
                }
                holder.rewardItemTextView.setText(name);
                // The click listener reads this tag back to learn which wallet was chosen.
                holder.radioButton.setTag(item.getWalletCode());
                // Both branches are needed because a recycled view keeps the checked state of the
                // row it last showed.
                if (item.isSelected()) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
            }else
                holder.contentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return rewardItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView rewardItemTextView;
        private RadioButton radioButton;
        private RelativeLayout contentLayout;

        public MyViewHolder(View view) {
            super(view);

            contentLayout=view.findViewById(R.id.contentLayout);
            rewardItemTextView =  view.findViewById(R.id.rewardItemTextView);
            radioButton =  view.findViewById(R.id.radioButton);

            // For example, width 1080 gives 16 px, and height 1920 gives 17 px (truncated before
            // doubling), so 34 px.
            int dpHorizontal= (int) (0.0153*width);
            int dpVertical=(int)(0.0089*height)*2;
            rewardItemTextView.setPadding(dpHorizontal,dpVertical, dpHorizontal, dpVertical);
            // The cast requires the radio button's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams radioLayoutParams= (RelativeLayout.LayoutParams)radioButton.getLayoutParams();
            radioLayoutParams.setMargins(0,0, dpHorizontal,0);
            radioButton.setLayoutParams(radioLayoutParams);

            AppUtil.ellipsizeTextWatcher(rewardItemTextView,null,null,72);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long selectedWalletCode=(long) view.getTag();
                    RadioButton radioBtn=(RadioButton)view;
                    // The button's current checked state decides whether one wallet is selected or
                    // all are cleared.
                    resetCheckPosition(selectedWalletCode,radioBtn.isChecked());
                    if(mContext instanceof PBMRewardsActivity){
                        ((PBMRewardsActivity)mContext).clearField();
                    }
                }
            });

            if(null!=secondaryTypeface){
                rewardItemTextView.setTypeface(secondaryTypeface);
            }
        }

    }
    /**
     * A negative code changes nothing and skips the redraw. When isSelected is true, every item
     * whose code equals pointWallet is selected and the rest are cleared; when false, all are
     * cleared. notifyDataSetChanged then rebinds every row from the flags.
     */
    public void resetCheckPosition( long pointWallet, boolean isSelected){
        if(pointWallet>=0) {
            for (AvailableRewards item : rewardItems) {
                if (isSelected) {
                    item.setSelected(item.getWalletCode()==pointWallet);
                } else {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
