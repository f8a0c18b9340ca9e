/*
 * Builds the rows of an expandable "my account" list: each group row shows a balance entry (name,
 * balance, an arrow icon) and each child row shows one expiration entry. The list control asks for
 * group and child counts and views, and all of them are read from the one list of MyAccountModel
 * passed in. A child's expiration text feeds both its own row and the expanded group's
 * accessibility label. Group rows choose their arrow icon, arrow visibility, accessibility label
 * and background from the wallet code, whether the group has children, whether it is expanded, and
 * boolean resource flags.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MyAccountModel;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group data; each entry's child models supply the colon-separated expiration strings shown
     * under it.
     */
    private List<MyAccountModel> expandableListTitle;

    public CustomExpandableListAdapter(Context context, List<MyAccountModel> expandableListTitle) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
    }

    @Override
    public String getChild(int pos, int childPos) {
        // Returns the raw expiration string of one child; getChildView and the expanded branches
        // of getGroupView split it on ":".
        return this.expandableListTitle.get(pos).getMyAccountChildModels().get(childPos).getExpiration();
    }

    @Override
    public long getChildId(int listPos, int expandedListPosition) {
        // IDs are just positions, so they only identify a row while the list order stays the same;
        // hasStableIds reports false to match.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = getChild(listPosition, expandedListPosition);
        // A recycled row keeps whatever was set on it for an earlier position, so every value
        // below is set again on each call.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.my_account_expiration_item_design1, null);
        }
        TextView expirationTxt = convertView.findViewById(R.id.expiration);
        TextView expirationAmtTxt = convertView.findViewById(R.id.tv_amount_expiration);
        // Expiration
        RelativeLayout expirationLayout = convertView.findViewById(R.id.expirationLayout);
        LinearLayout wholeLayout = convertView.findViewById(R.id.wholeLayout);
        // Loads the typeface named by the secondary_font string from assets on every bind; if
        // loading fails, the error is logged and the views keep their current font.
        try {
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), this.context.getResources().getString(R.string.secondary_font));
            expirationTxt.setTypeface(typeface);
            expirationAmtTxt.setTypeface(typeface);
        } catch (Exception e) {
            Log.e("Checkin Button Font not Found", "Checkin Button Font not Found" + e);
        }
        AppUtil.setNoAccessbility(expirationTxt, expirationAmtTxt, expirationLayout, wholeLayout);
        // Text before the first colon goes to the amount view and the piece after it to the
        // expiration view, e.g. "25 : abc" shows "25" and "abc". With more colons, "25:a:b" shows
        // only "a". A string with no colon has no split[1] and throws here.
        String split[] = expandedListText.split(":");
        expirationAmtTxt.setText(split[0].trim());
        expirationTxt.setText(split[1].trim());
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListTitle.get(listPosition).getMyAccountChildModels().size();
    }

    @Override
    public MyAccountModel getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MyAccountModel listTitle = (MyAccountModel) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.my_account_points_item_design1, null);
        }

        TextView pointsNameTxt = (TextView) convertView.findViewById(R.id.points_name);
        TextView pointsBalanceTxt = (TextView) convertView.findViewById(R.id.points_balance);

        LinearLayout pointItemContainerLayout = convertView.findViewById(R.id.pointItemContainerLinearLayout);
        LinearLayout pointsLayout = convertView.findViewById(R.id.pointsLayout);
        ImageView arrowList = (ImageView) convertView.findViewById(R.id.img_downarrow);

        pointsNameTxt.setText(listTitle.getName());
        // This text is replaced further down, either by the same balance or by its truncated form.
        pointsBalanceTxt.setText(listTitle.getBalance());

        try {
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), this.context.getResources().getString(R.string.secondary_font));
            pointsBalanceTxt.setTypeface(typeface);
            pointsNameTxt.setTypeface(typeface);
        } catch (Exception e) {
            Log.e("Checkin Button Font not Found", "Checkin Button Font not Found" + e);
        }
        // Hides the inner views from accessibility so only pointsLayout is focused, and it carries
        // the combined label set below.
        AppUtil.setNoAccessbility(pointsNameTxt, pointsBalanceTxt, arrowList, pointItemContainerLayout);
        AppUtil.setAccessbility(pointsLayout);

        // Decides between the expand/collapse arrows and the right-arrow or no-arrow cases below.
        boolean hasChild = false;
        if (getChildrenCount(listPosition) > 0) {
            hasChild = true;
        }

        // Arrow size comes from the stored "width" and "height" prefs, truncated before doubling,
        // e.g. width 1080 gives (int)32.4 = 32, then 64; height 1920 gives (int)38.4 = 38, then
        // 76.
        int widthDp = AppUtil.getIntegerToPrefs(this.context, "width");
        int heightDp = AppUtil.getIntegerToPrefs(this.context, "height");
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) arrowList.getLayoutParams();
        imgParams.width = (int) (widthDp * .03) * 2;
        imgParams.height = (int) (heightDp * 0.02) * 2;
        arrowList.setLayoutParams(imgParams);

        // When decimals are disabled the balance is parsed and cut toward zero, e.g. "12.75" shows
        // "12". A non-numeric balance makes Double.valueOf throw NumberFormatException. The
        // accessibility labels below always use the unparsed balance string.
        if (this.context.getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
            pointsBalanceTxt.setText(listTitle.getBalance());
        } else {
            Double doubleVal = Double.valueOf(listTitle.getBalance());
            Integer intVal = doubleVal.intValue();
            pointsBalanceTxt.setText(Integer.toString(intVal));
        }

        // Groups whose wallet code matches the reward_yourself resource (ignoring case) take this
        // branch. A null wallet code makes equalsIgnoreCase return false, so that group takes the
        // else branch.
        if (this.context.getResources().getString(R.string.reward_yourself_points_walletcode).equalsIgnoreCase(listTitle.getWalletCode())) {

            if (hasChild) {
                // Expanded: up arrow, and a label that reads the first child's two expiration
                // parts. Collapsed: down arrow and an "open to view" label.
                if (isExpanded) {
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_up_arrow_design1));
                    arrowList.setVisibility(View.VISIBLE);
                    // Index 0 is used because hasChild guarantees at least one child. The first
                    // child's expiration needs a colon, as in getChildView.
                    String split[] = getChild(listPosition, 0).split(":");
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_close_to_view_reward_expiration_date_ada_text) +
                            split[0].trim() + " " + split[1].trim(), "button", false);
                    // The announcement is only built and sent when an accessibility service is
                    // running. It repeats the label text with " button" appended, so expanding the
                    // group is spoken straight away.
                    AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (manager != null && manager.isEnabled()) {
                        AccessibilityEvent event = AccessibilityEvent.obtain();
                        event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        event.setClassName(getClass().getName());
                        event.setPackageName(context.getPackageName());
                        event.getText().add(listTitle.getName() + " "
                                + listTitle.getBalance() + " " +
                                this.context.getResources().getString(R.string.my_account_screen_close_to_view_reward_expiration_date_ada_text) +
                                split[0].trim() + " " + split[1].trim() + " button");
                        manager.sendAccessibilityEvent(event);
                    }
                } else {
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_down_arrow_design1));
                    arrowList.setVisibility(View.VISIBLE);
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_open_to_view_reward_expiration_date_ada_text), "button", false);
                }
            } else {
                // With no children, the right arrow and a reward-points label appear only when the
                // is_rewardyourself_enabled_through_myaccount flag is on. Otherwise the arrow is
                // GONE and the label has an empty role.
                if (this.context.getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                    arrowList.setVisibility(View.VISIBLE);
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_right_arrow_design1));
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_reward_points_ada_text), "button", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " " + listTitle.getBalance(), "", false);
                    arrowList.setVisibility(View.GONE);
                }
            }

        } else {
            // Same expand/collapse handling as the reward-yourself branch, but visibility is set
            // once after both cases instead of inside each.
            if (hasChild) {
                if (isExpanded) {
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_up_arrow_design1));
                    String split[] = getChild(listPosition, 0).split(":");
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_close_to_view_reward_expiration_date_ada_text) +
                            split[0].trim() + " " + split[1].trim(), "button", false);

                    AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (manager != null && manager.isEnabled()) {
                        AccessibilityEvent event = AccessibilityEvent.obtain();
                        event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        event.setClassName(getClass().getName());
                        event.setPackageName(context.getPackageName());
                        event.getText().add(listTitle.getName() + " "
                                + listTitle.getBalance() + " " +
                                this.context.getResources().getString(R.string.my_account_screen_close_to_view_reward_expiration_date_ada_text) +
                                split[0].trim() + " " + split[1].trim() + " button");
                        manager.sendAccessibilityEvent(event);
                    }
                } else {
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_down_arrow_design1));
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_open_to_view_reward_expiration_date_ada_text), "button", false);

                }
                arrowList.setVisibility(View.VISIBLE);
            } else {
                // With no children, a right arrow is offered only when recharge is enabled and the
                // group is a stored-value entry.
                boolean isRecharge = this.context.getResources().getBoolean(R.bool.is_recharge_enabled);
                if (isRecharge && listTitle.isStoreValue()) {
                    arrowList.setVisibility(View.VISIBLE);
                    arrowList.setImageDrawable(this.context.getResources().getDrawable(R.drawable.my_account_right_arrow_design1));
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance() + " " +
                            this.context.getResources().getString(R.string.my_account_screen_reward_points_ada_text), "button", false);
                } else {
                    // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used in the
                    // reward-yourself branch.
                    arrowList.setVisibility(View.INVISIBLE);
                    AppUtil.setADALabelWithRoleAndHeading(pointsLayout, listTitle.getName() + " "
                            + listTitle.getBalance(), "", false);
                }
            }
        }

        // Only an expanded group with children gets the background without a bottom shadow, so it
        // joins visually with the child rows under it. Every other case gets the full shadow.
        if (hasChild) {
            if (isExpanded) {
                pointItemContainerLayout.setBackgroundResource(R.drawable.group_shadow_without_bottom);
            } else {
                pointItemContainerLayout.setBackgroundResource(R.drawable.shadow);
            }
        } else {
            pointItemContainerLayout.setBackgroundResource(R.drawable.shadow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Every child row reports itself as selectable.
        return true;
    }
}
