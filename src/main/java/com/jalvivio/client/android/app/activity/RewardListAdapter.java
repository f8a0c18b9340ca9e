package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.app.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adapter used to present a list of items with a title and a subtile
 * in the application rewards
 */
public class RewardListAdapter extends BaseAdapter {

    /**
     * activity or context in which adapter is to be used
     */
    public Context context;

    /**
     * the arraylist containing Items for the adapter
     */
    public ArrayList<RewardsListItem> rewardsList;

    /**
     * activity adapater is to be used in
     */
    public Activity activity;

    /**
     * Adapter Constructor initialize a Context(Activity) and an ArrayList of Rewards
     *
     * @param context     activity or context in which adapter is to be used
     * @param rewardsList the arraylist containing Items for the adapter
     */
    public RewardListAdapter(Context context, ArrayList<RewardsListItem> rewardsList) {

        this.context = context;
        this.rewardsList = rewardsList;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so changes to that list show after
        // notifyDataSetChanged.
        return rewardsList.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the row view for a reward item
     */
    @Override
    public View getView(int position, View listViewItem, ViewGroup parent) {

        // Recycled rows are reused as they are; every field, the expiry text included, is
        // rewritten below so no values from an earlier item remain.
        if (listViewItem == null) {
            // Inflate row if needed
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            listViewItem = inflater.inflate(R.layout.rewards_list, null);

        }

        TextView walletname = (TextView) listViewItem.findViewById(R.id.rewards_name);
        TextView walletexp = (TextView) listViewItem.findViewById(R.id.rewards_expiredate);
        TextView walletbal = (TextView) listViewItem.findViewById(R.id.rewards_balence);
        ImageView walletImageView = (ImageView) listViewItem.findViewById(R.id.rewards_image);

        walletImageView.setImageBitmap(rewardsList.get(position).getWalletDrawable());
        walletname.setText(rewardsList.get(position).getWalletName());
        walletbal.setText(rewardsList.get(position).getWalletBal());
        walletexp.setText("");

        if (rewardsList.get(position).getWalletExpire() != null) {
            String expireStringB = "";
            for (Expiration wallexpire : rewardsList.get(position).getWalletExpire()) {
                String expiredate_Prof = "";

                // Amounts above 1 give "expire" and amounts of 1 or less give "expires", for
                // example "2 expire on ..." and "1 expires on ...".
                if (wallexpire.getAmount().compareTo(new BigDecimal(1)) > 0) {
                    expiredate_Prof = "";
                } else {
                    expiredate_Prof = "s";
                }

                // A single expiration fills the text alone; with more, each one goes on its own
                // line, separated by newlines.
                if (rewardsList.get(position).getWalletExpire().size() == 1) {
                    expireStringB = wallexpire.getAmount() + " expire" + expiredate_Prof + " on " + wallexpire.getExpirationDate().toString();
                } else {
                    if (expireStringB != "") {
                        expireStringB = expireStringB + "\n" + wallexpire.getAmount() + " expire" + expiredate_Prof + " on " + wallexpire.getExpirationDate().toString();
                    } else {
                        expireStringB = wallexpire.getAmount() + " expire" + expiredate_Prof + " on " + wallexpire.getExpirationDate().toString();
                    }
                }
            }

            if (expireStringB != "")
                walletexp.setText(expireStringB);
        }
        return listViewItem;
    }

}
