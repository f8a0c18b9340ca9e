/*
 * RecyclerView adapter that shows one row per reward item, each row holding only the item's label.
 * The constructor keeps the given list and derives spacing from the height it is passed. Each new
 * view holder uses that spacing for a bottom margin and sets the font. onBindViewHolder then
 * writes the label of the item at that position into the holder's own text view.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class BasketRewardAdapter extends RecyclerView.Adapter<BasketRewardAdapter.ViewHolder> {

    private List<RewardItem> data;
    private Activity activity;

    /**
     * Holds the label view of whichever holder was created last; each holder copies it into its
     * own field before the next holder replaces it.
     */
    TextView nameTextView;
    TextView contentTextView;

    /**
     * Dimensions given to the constructor; only height feeds the spacing values below.
     */
    int width = 0;
    int height = 0;

    int contentListTopBottomSpace = 0;
    int contentListLeftRightSpace = 0;

    public BasketRewardAdapter(Activity activity, List<RewardItem> list , int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height= height;

        this.data = list;

        // Must run before any holder is created, because the ViewHolder constructor reads
        // contentListTopBottomSpace for its margin.
        calculateSize();
    }

    /**
     * Both spacings scale with height and the cast truncates; for example a height of 2000 gives a
     * top-bottom space of 28 and a left-right space of 60.
     */
    private void calculateSize() {
        contentListTopBottomSpace = (int) (height * 0.014);
        contentListLeftRightSpace = (int) (height * 0.030);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.basket_reward_adapter_list,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The adapter reads the list reference it was given, so a position outside that list
        // throws here.
        RewardItem rewardItem = data.get(position);

        // A null entry leaves the row's text untouched, so a recycled row keeps the label it
        // showed before.
        if(rewardItem != null){

            String labelText = rewardItem.getLabel();
            holder.itemNameTextView.setText(labelText);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // the row's own label, so recycled rows are bound to the right view
        TextView itemNameTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            LinearLayout.LayoutParams nameTextViewParam = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
            // The bottom margin is half the top-bottom space, for example 14 when the height is
            // 2000; the cast requires the label's parent in the layout to be a LinearLayout.
            nameTextViewParam.setMargins(0, 0, 0, contentListTopBottomSpace/2);
            nameTextView.setLayoutParams(nameTextViewParam);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView);
            itemNameTextView = nameTextView;
        }
    }
}
