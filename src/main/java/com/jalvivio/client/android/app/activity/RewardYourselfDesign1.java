package com.jalvivio.client.android.app.activity;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.adapters.RewardListAdapter;

/**
 * The rewards screen of the design-one drawer, home and account screens: RewardYourself, whose
 * redeem confirmation the design-one reward list (adapters.RewardListAdapter) asks for.
 */
public class RewardYourselfDesign1 extends RewardYourself {

    public void redeemConfirmationBottomSheetDialog(RewardItemConfig rewardItem, int position,
                                                    RewardListAdapter.MyViewHolder holder) {
        // Asks for the same confirmation as RewardYourself's redeemConfirmationDialog, passing the
        // item and its list position.
        redeemConfirmationDialog(rewardItem, position);
    }
}
