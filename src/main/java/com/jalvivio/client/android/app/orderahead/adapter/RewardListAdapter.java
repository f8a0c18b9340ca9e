/*
 * Feeds an expandable list in which each group is a reward Balance and its children are that
 * balance's Expiration entries. Group rows show the balance name and a formatted amount, plus an
 * arrow whose activated state follows expansion. Child rows show an expiring amount with its date.
 * Both row builders reuse the supplied view when there is one, and take their margins from the
 * padding fields that calculateSize derives from the screen width and height.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RewardListAdapter extends BaseExpandableListAdapter {
    LinearLayout reviewUsLayout;
    int contentLayoutWidth, contentLayoutHeight;
    int rewardImageLeftRightPadding, arrowRewardImageLeftRightPadding;
    int contentLayoutTopBottomSpace, paymentImageWidth, paymentImageHeight;
    int width , height,count =0;
    private List<Balance> balanceList;
    private Context context;

    public RewardListAdapter(Context context, List<Balance> data, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.balanceList = data;

    }


    @Override
    public int getGroupCount() {
        return balanceList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A balance with null expirations counts as having no children, which getGroupView uses to
        // hide its arrow.
        return balanceList.get(i).getExpirations() != null ? balanceList.get(i).getExpirations().size() : 0;
    }

    @Override
    public Balance getGroup(int groupPosition) {
        return balanceList.get(groupPosition);
    }

    @Override
    public Expiration getChild(int groupPosition, int childPosition) {
        // Expects a non-null expirations list, which is the case whenever getChildrenCount
        // reported a child for this group.
        return balanceList.get(groupPosition).getExpirations().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group; because hasStableIds returns false, the list
        // does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // A recycled header row is reused when one is given; only a null view is inflated.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.reward_header_list, viewGroup, false);
        }
        Balance balance = getGroup(groupPosition);
        LinearLayout reviewUsLayout = view.findViewById(R.id.reviewUsLayout);
        TextView rewardHeaderItemTextView = view.findViewById(R.id.rewardHeaderItemTextView);
        TextView balanceTextView = view.findViewById(R.id.balanceTextView);

        ImageView arrowImageView = view.findViewById(R.id.ivGroupIndicator);
        View dividerDotedView = view.findViewById(R.id.rewardGroupDividerDotedView);
        LinearLayout.LayoutParams reviewUsLayoutParams = (LinearLayout.LayoutParams) reviewUsLayout.getLayoutParams();
        // Right margins are multiples of the arrow padding: for width 1080 that padding is
        // (int)(1080*0.07) = 75, so the margin is 150 here and 375 on the arrow.
        reviewUsLayoutParams.setMargins(rewardImageLeftRightPadding, contentLayoutTopBottomSpace, arrowRewardImageLeftRightPadding*2, contentLayoutTopBottomSpace);
        reviewUsLayout.setLayoutParams(reviewUsLayoutParams);


        //set layout parameters dynamically
        LinearLayout.LayoutParams arrowImageViewParams = (LinearLayout.LayoutParams) arrowImageView.getLayoutParams();
        arrowImageViewParams.setMargins(rewardImageLeftRightPadding, contentLayoutTopBottomSpace, arrowRewardImageLeftRightPadding*5, contentLayoutTopBottomSpace);
        arrowImageView.setLayoutParams(arrowImageViewParams);

        LinearLayout.LayoutParams balanceTextViewRewardListLayoutParams = (LinearLayout.LayoutParams) balanceTextView.getLayoutParams();
        balanceTextViewRewardListLayoutParams.setMargins(rewardImageLeftRightPadding, contentLayoutTopBottomSpace, arrowRewardImageLeftRightPadding*2, 0);
        balanceTextView.setLayoutParams(balanceTextViewRewardListLayoutParams);

        LinearLayout.LayoutParams rewardHeaderItemTextViewParams = (LinearLayout.LayoutParams) rewardHeaderItemTextView.getLayoutParams();
        rewardHeaderItemTextViewParams.setMargins(rewardImageLeftRightPadding, contentLayoutTopBottomSpace, arrowRewardImageLeftRightPadding*2, 0);
        rewardHeaderItemTextView.setLayoutParams(rewardHeaderItemTextViewParams);
        // The balance goes through its string form to a double; "#0.##" then keeps at most two
        // decimals and at least one integer digit, so 12.5 gives "12.5" and 3.456 gives "3.46".
        Double doubleValue = Double.parseDouble(String.valueOf(balance.getBalance()));
        DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        // This is a string comparison against "0". "0" compares equal and "-5" sorts below it,
        // since the minus sign comes before digits, so zero and negative balances show a single
        // space. "0.5" and "12" compare greater and are shown.
        balanceTextView.setText(decimalFormat.format(doubleValue).compareTo(String.valueOf(BigDecimal.ZERO)) > 0 ? decimalFormat.format(doubleValue).toString() : " ");


        rewardHeaderItemTextView.setText("" + balance.getName());

        // INVISIBLE rather than GONE keeps the arrow's space, so names line up whether or not a
        // group can expand.
        if (getChildrenCount(groupPosition) > 0) {
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, rewardHeaderItemTextView, balanceTextView);
        // For expandable groups the arrow is activated while expanded, and the dotted divider is
        // hidden then, leaving the last child's divider to separate groups.
        if (getChildrenCount(groupPosition) != 0) {
            arrowImageView.setActivated(isExpanded);
            boolean isHide = isExpanded;
            dividerDotedView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.reward_child_list, viewGroup, false);
        }

        int childLength = getChildrenCount(groupPosition);
        Expiration expiration = getChild(groupPosition, childPosition);
        TextView rewardChildItemTextView = view.findViewById(R.id.rewardChildItemTextView);

        View rewardChildDividerDotedView = view.findViewById(R.id.rewardChildDividerDotedView);
        // Text is set only when the expiration has a date. The amount uses "##.##", so 5.0 shows
        // as "5", followed by a hyphen, the expire string resource and the date as MM/dd/yyyy.
        if(expiration.getExpirationDate()!=null){
            String formattedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(expiration.getExpirationDate());
            Double doubleValue = Double.parseDouble(String.valueOf(expiration.getAmount()));
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            rewardChildItemTextView.setText(decimalFormat.format(doubleValue)+"-" + context.getResources().getString(R.string.reward_expire_text)+" "+formattedDate);
        }


        //set margins
        LinearLayout.LayoutParams rewardChildItemTextViewParams = (LinearLayout.LayoutParams) rewardChildItemTextView.getLayoutParams();
        rewardChildItemTextViewParams.setMargins(rewardImageLeftRightPadding, 0,0, contentLayoutTopBottomSpace*2);
        rewardChildItemTextView.setLayoutParams(rewardChildItemTextViewParams);

        // Only the last child of a group shows the dotted divider: with 3 children, position 2
        // shows it and positions 0 and 1 hide it.
        if (childLength - 1 == childPosition)
            rewardChildDividerDotedView.setVisibility(View.VISIBLE);
        else
            rewardChildDividerDotedView.setVisibility(View.GONE);
        view.setPadding(0,0,0,0);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, rewardChildItemTextView);

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child reports itself as selectable.
        return true;
    }

    /**
     * calculate all views position and size
     */
    private void calculateSize() {
        // For a 1080 x 1920 screen: content 306 x 257, payment image 119, reward padding 26, arrow
        // padding 75, top/bottom space 43.
        contentLayoutWidth = (int) (width * 0.2840);
        contentLayoutHeight = (int) (height * 0.1343);
        paymentImageWidth = paymentImageHeight = (int) (width * 0.1111);
        rewardImageLeftRightPadding = (int) (width * 0.0247);
        arrowRewardImageLeftRightPadding = (int) (width * 0.07);
        contentLayoutTopBottomSpace = (int) (height * 0.0224);
    }
}
