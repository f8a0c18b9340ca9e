/*
 * Drives an expandable list where each reward is a group row with a single-choice radio button and
 * a line of "apply" text, plus at most one child row that shows its expiration date. Selection is
 * tracked in one of two maps, chosen by the static isODEnabled flag: one is keyed by the reward's
 * long reference, the other by its String key. The constructor fills the chosen map from each
 * item's isApplied state and turns the given width and height into pixel sizes. Row and radio
 * clicks clear every selection, select one item and refresh the list. The hosting
 * RewardSelectedItemActivity then reads the result through getSelectedItem, getDeletedRewardList
 * or getSelectedRewardforOD, each of which casts the activity to that type.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.RewardSelectedItemActivity;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for ListView and it's items in Reward Selected Item Screen.
 */
public class RewardSelectedItemListAdapter extends BaseExpandableListAdapter {
    private final static String TAG = "jalvivio";
    private Activity activity;
    /**
     * The rewards shown, one group per element, in list order; this list is held by reference, so
     * setChecked and setApplied calls change the caller's objects too.
     */
    private ArrayList<RewardItem> data;
    private LayoutInflater inflater = null;
    SimpleImageLoader simpleImageLoader;
    /**
     * Selection state used when isODEnabled is false, keyed by getReference(); getGroupView
     * unboxes its entries, so every shown reference needs an entry.
     */
    private HashMap<Long, Boolean> selectedIemMap;
    /**
     * Selection state used when isODEnabled is true, keyed by getKey().
     */
    private HashMap<String, Boolean> selectedIemMapOD;
    /**
     * Static, so the value read by the most recently built adapter applies to every instance.
     */
    public static boolean isODEnabled;
    /**
     * Width and height the caller passes in; calculateSize derives every margin and size below
     * from them.
     */
    int width = 0;
    int height = 0;

    //Item Screen
    int count = 0;
    int itemImageWidth = 0;
    int itemImageHeight = 0;
    int contentLayoutLeftRightSpace = 0;
    int checkboxButtonTopBottomSpace = 0;
    int contentLayoutTopBottomSpace = 0;
    int contentLayoutTopSpace = 0;
    int priceTextTopBottomSpace = 0;
    int arrowIconWidth = 0;
    int arrowIconHeight = 0;
    //Sub item screen

    int quantityValueTopBottomSpace = 0;
    int plusButtonTopBottomSpace = 0;
    int plusButtonLeftRightSpace = 0;
    int minusButtonLeftRightSpace = 0;
    int minusBottomTopSpace = 0;
    int quantityValueLeftRightSpace = 0;
    int slideMenuWidth = 0;
    int buttonLayoutWidth = 0;
    int slideMenuHeight = 0;
    int rewardImageLeftRightPadding = 0;
    /**
     * These view fields are reassigned on each getGroupView call, so they refer to whichever row
     * was bound last.
     */
    TextView itemNameTextView;
    TextView itemApplicableContentTextView;
    TextView itemQuantityAvailableTextView;
    LinearLayout itemLayout;
    LinearLayout buttonlayout;
    LinearLayout contentLayout;
    LinearLayout itemDetailLayout;
    /**
     * Position of the last bound group whose item was applied; in OD mode the selection update
     * clears this item before applying the new one.
     */
    int oldPositionOD;
    private int checkBoxWidth = 0;
    private int checkBoxHeight = 0;

    public RewardSelectedItemListAdapter(Activity activity, ArrayList<RewardItem> d, int width, int height) {
        // Read before updateSelectedItem() runs, because that call uses the flag to choose which
        // map to fill.
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        this.activity = activity;
        data = d;
        this.height = height;
        this.width = width;

        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleImageLoader = new SimpleImageLoader(this.activity
                .getApplicationContext());
        selectedIemMap = new HashMap<>();
        selectedIemMapOD = new HashMap<>();
        updateSelectedItem();
        calculateSize();
    }

    /**
     * Copies each item's isApplied value into the map for the current mode, so an applied reward
     * starts out selected. A later duplicate reference or key overwrites the earlier entry.
     */
    private void updateSelectedItem() {
        Log.d(TAG, " updateSelectedItem ");
        if (isODEnabled) {
            for (int i = 0; i < data.size(); i++) {
                final RewardItem rewardItem = data.get(i);
                selectedIemMapOD.put(rewardItem.getKey(), rewardItem.isApplied());
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                final RewardItem rewardItem = data.get(i);
                selectedIemMap.put(rewardItem.getReference(), rewardItem.isApplied());
            }
        }


    }


    /**
     * Deselects every reward, both in the mode's map and in the item's checked flag, so that the
     * next selection leaves exactly one choice.
     */
    private void clearCheckBoxSelection() {

        if (isODEnabled) {
            for (RewardItem rewardItem : data) {
                selectedIemMapOD.put(rewardItem.getKey(), false);
                rewardItem.setChecked(false);

            }
        } else {
            for (RewardItem rewardItem : data) {
                selectedIemMap.put(rewardItem.getReference(), false);
                rewardItem.setChecked(false);

            }
        }
    }

    private void updateSelectedItem(long refId, boolean isChecked, int groupPosition) {

        data.get(groupPosition).setChecked(isChecked);
        if (isODEnabled) {
            data.get(oldPositionOD).setChecked(false);
            data.get(oldPositionOD).setApplied(false);
            data.get(groupPosition).setApplied(true);
            selectedIemMapOD.put(data.get(groupPosition).getKey(), isChecked);
        } else {
            selectedIemMap.put(refId, isChecked);
        }
        // Calls the base method on purpose: the override would refill the maps from isApplied and,
        // in non-OD mode, overwrite the choice just stored.
        super.notifyDataSetChanged();

    }


    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String expireayDate = data.get(groupPosition).getExpirationDate();
        // A group gets one child only when its expiration date is non-empty and is not the literal
        // text "null" (in any case). Otherwise it gets none and cannot expand.
        return !TextUtils.isEmpty(expireayDate) && !expireayDate.equalsIgnoreCase("null") ?
                1 : 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, so they are not stable when the list changes.
        return false;
    }

    @Override
    public RewardItem getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // The expiration date string is the only child data, so childPosition is ignored.
        return data.get(groupPosition).getExpirationDate();
    }

    @Override
    public long getChildId(int groupPosition, final int childPosition) {
        return childPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {

        // Recycles the passed view when there is one, and inflates the row layout only when there
        // is none.
        View vi = view;
        if (view == null) {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_selected_item_list, parent, false);
        }
        contentLayout = vi.findViewById(R.id.contentLayout);
        itemLayout = vi.findViewById(R.id.itemLayout);
        ImageView itemImage = vi.findViewById(R.id.ivGroupIndicator);
        itemNameTextView = vi.findViewById(R.id.itemNameTextView);
        itemApplicableContentTextView = vi.findViewById(R.id.itemApplicableContentTextView);
        itemQuantityAvailableTextView = vi.findViewById(R.id.itemQuantityAvailableTextView);
        itemDetailLayout = vi.findViewById(R.id.itemDetailLayout);
        buttonlayout = vi.findViewById(R.id.buttonlayout);

        final RadioButton radioButton = vi.findViewById(R.id.radioButton);
        final View rewardGroupDividerDotedView = vi.findViewById(R.id.rewardGroupDividerDotedView);
        LinearLayout.LayoutParams itemlayoutParamsimage = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        // Negative side margins let the row extend past its parent. The double division halves the
        // space with integer math, for example 43 becomes 21.
        itemlayoutParamsimage.setMargins(-20, contentLayoutTopBottomSpace / 1 / 2, -20, contentLayoutTopBottomSpace / 1 / 2);
        itemLayout.setLayoutParams(itemlayoutParamsimage);

        LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
        itemDetailLayoutParams.setMargins(0, contentLayoutTopSpace * -1, contentLayoutLeftRightSpace, contentLayoutTopSpace * -1);
        itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

        LinearLayout.LayoutParams itemQuantityParams = (LinearLayout.LayoutParams) itemQuantityAvailableTextView.getLayoutParams();
        itemQuantityParams.setMargins(contentLayoutTopBottomSpace, priceTextTopBottomSpace, 0, priceTextTopBottomSpace);
        itemQuantityAvailableTextView.setLayoutParams(itemQuantityParams);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonlayout.getLayoutParams();
        buttonLayoutParams.setMargins(contentLayoutLeftRightSpace * 2, 0, contentLayoutLeftRightSpace, checkboxButtonTopBottomSpace);
        buttonlayout.setLayoutParams(buttonLayoutParams);
        LinearLayout.LayoutParams radioButtonParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        radioButtonParams.width = checkBoxWidth;
        radioButtonParams.height = checkBoxHeight;
        radioButton.setLayoutParams(radioButtonParams);
        // The expand indicator and the dotted divider are only updated for groups that have an
        // expiration child. The divider shows below a collapsed group and is hidden when the group
        // is expanded, because the child row draws its own divider.
        if (getChildrenCount(groupPosition) != 0) {
            itemImage.setActivated(isExpanded);
            if (!isExpanded) {
                LinearLayout.LayoutParams rewardGroupDividerDotedViewParams = (LinearLayout.LayoutParams) rewardGroupDividerDotedView.getLayoutParams();
                rewardGroupDividerDotedViewParams.setMargins(0, 3, 0, 0);
                rewardGroupDividerDotedView.setLayoutParams(rewardGroupDividerDotedViewParams);
                rewardGroupDividerDotedView.setVisibility(View.VISIBLE);
            } else {
                rewardGroupDividerDotedView.setVisibility(View.GONE);
            }
        }
        final RewardItem rewardItems = getGroup(groupPosition);
        // Both texts are cleared first, so a recycled row does not keep the previous reward's text
        // when the branches below set nothing.
        itemQuantityAvailableTextView.setText("");
        itemApplicableContentTextView.setText("");
        if (isODEnabled) {

            Double quantityAvailable = Double.parseDouble(String.valueOf(rewardItems.getQuantityAvailable()));

            DecimalFormat decimalFormat = new DecimalFormat("##.##");

            // Utils.getSubTotalValue() must return numeric text, or parseDouble throws
            // NumberFormatException while the row is bound.
            Double subTotal = Double.parseDouble(Utils.getSubTotalValue());
            // In OD mode the apply text is shown only when a redeemed quantity exists, for example
            // "(<apply label> 2 <label>)".
            if (rewardItems.getQuantityRedeemed() != null) {
                String applyLabel = activity.getResources().getString(R.string.od_apply_label);
                String openDiningApplicableText = "(" + applyLabel + " "
                        + rewardItems.getQuantityRedeemed() + " "
                        + rewardItems.getLabel() + ")";
                itemApplicableContentTextView.setText(openDiningApplicableText);
            }
        } else {
            Double quantityAvailable = Double.parseDouble(String.valueOf(rewardItems.getQuantityAvailable()));
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            Double subTotal = Double.parseDouble(Utils.getSubTotalValue());
            // Non-OD rows with zero or negative quantity show neither a quantity nor apply text.
            String quantityAvailableString = "0";
            if (quantityAvailable > 0) {
                // The comparison is between strings, not numbers. For example, 3.456 formats to
                // "3.46", which sorts after "0", so "3.46" is shown. Formatted text that sorts at
                // or below "0" makes the row show the raw double after a space.
                quantityAvailableString = decimalFormat.format(quantityAvailable).compareTo(String.valueOf(BigDecimal.ZERO)) > 0 ? decimalFormat.format(quantityAvailable) : " " + quantityAvailable;
                String itemQuantityAvailableTextViewString = quantityAvailableString;
                itemQuantityAvailableTextView.setText(itemQuantityAvailableTextViewString);
                String label = rewardItems.getLabel();
                if (null != label) {
                    // Rewards labeled in dollars or bucks show the smaller of the available amount
                    // and the order subtotal. For example, available 5 with subtotal 12.3 shows
                    // 5.0, and available 5 with subtotal 3.0 shows 3.0.
                    if (label.toLowerCase().contains("dollars") || label.toLowerCase().contains("bucks")) {
                        if (subTotal > quantityAvailable) {
                            String AvailableText = "(" + activity.getResources().getString(R.string.apply_reward_value, String.valueOf(quantityAvailable)) + ")";
                            itemApplicableContentTextView.setText(AvailableText);
                        } else {
                            String AvailableText = "(" + activity.getResources().getString(R.string.apply_reward_value, String.valueOf(subTotal)) + ")";
                            itemApplicableContentTextView.setText(AvailableText);
                        }
                    } else {
                        // Other rewards show the apply label followed directly by the reward
                        // label, with no space between them.
                        String applyLabel = activity.getResources().getString(R.string.olo_apply_label);
                        String applicableText = "(" + applyLabel + (rewardItems.getLabel()) + ")";

                        itemApplicableContentTextView.setText(applicableText);
                    }
                }
            }
        }
        String itemName = rewardItems.getLabel();
        itemNameTextView.setText(itemName);

        // Remembers the applied item's position for the next OD selection change; with several
        // applied items, the last one bound wins.
        if(data.get(groupPosition).isApplied()){
            oldPositionOD=groupPosition;
        }

        contentLayout.setTag(groupPosition);

        if (isODEnabled) {
            // In OD mode the map entry is refreshed from isApplied on every bind, so the radio
            // reflects the applied state rather than an earlier click.
            selectedIemMapOD.put(rewardItems.getKey(), rewardItems.isApplied());
        }

        // The checked flag is reset to the applied state each time the row is bound.
        rewardItems.setChecked(rewardItems.isApplied());
        if (isODEnabled) {
            // Unboxing the map value requires an entry for this item, which updateSelectedItem()
            // creates from the data list.
            radioButton.setChecked(selectedIemMapOD.get(rewardItems.getKey()));
        } else {
            radioButton.setChecked(selectedIemMap.get(rewardItems.getReference()));
        }
        // When a RadioButton is clicked, Android checks it but never unchecks it, so isChecked()
        // here is true after the click.
        radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearCheckBoxSelection();
                getGroup(groupPosition).setChecked(radioButton.isChecked());
                updateSelectedItem(rewardItems.getReference(), radioButton.isChecked(), groupPosition);

            }
        });
        // A tap anywhere on the row selects this reward, just as the radio button does.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckBoxSelection();
                getGroup(groupPosition).setChecked(true);
                updateSelectedItem(rewardItems.getReference(), true, groupPosition);

            }
        });
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameTextView, itemQuantityAvailableTextView, itemApplicableContentTextView);
        return vi;
    }


    /**
     * Reward expiration date view ui called.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // The child view is also recycled when one is passed in.
        View vi = view;
        if (view == null) {
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_child_selected_list, parent, false);
        }
        int childCount = getChildrenCount(groupPosition);
        String childItem = getChild(groupPosition, childPosition);
        final TextView rewardChildItemTextView = vi.findViewById(R.id.rewardChildItemTextView);
        final View rewardChildDividerDotedView = vi.findViewById(R.id.rewardChildDividerDotedView);

        LinearLayout.LayoutParams rewardChildItemTextViewParams = (LinearLayout.LayoutParams)
                rewardChildItemTextView.getLayoutParams();
        rewardChildItemTextViewParams.setMargins(rewardImageLeftRightPadding, 0, 0, 0);
        rewardChildItemTextView.setLayoutParams(rewardChildItemTextViewParams);
        // With at most one child, that child is always the last one, so its divider is shown.
        if (childCount - 1 == childPosition) {
            rewardChildDividerDotedView.setVisibility(View.VISIBLE);
        } else {
            rewardChildDividerDotedView.setVisibility(View.GONE);
        }

        vi.setPadding(0, 0, 0, 0);


        // The compact eight-digit form is tried first. Non-lenient parsing rejects impossible
        // values such as month 13 instead of rolling them over.
        SimpleDateFormat simpleDateFormatterHyphens = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        simpleDateFormatterHyphens.setLenient(false);
        SimpleDateFormat simpleDateFormatterSlashes = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date dateStr;
        String formattedDate = null;

        try {
            dateStr = simpleDateFormatterHyphens.parse(childItem);
            if (dateStr != null) {
                formattedDate = simpleDateFormatterSlashes.format(dateStr);
                // The text has the form "<count + 1>-Expires on MM/dd/yyyy".
                rewardChildItemTextView.setText((count + 1) + "-" + "Expires on" + " " + formattedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();

            //If something went bad and ParseException was returned.
            //Try parsing again using another format.

            simpleDateFormatterHyphens = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            try {
                Date betterDate = simpleDateFormatterHyphens.parse(childItem);
                if (betterDate != null) {
                    formattedDate = simpleDateFormatterSlashes.format(betterDate);
                    rewardChildItemTextView.setText((count + 1) + "-" + "Expires on" + " " + formattedDate);
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

        }

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, rewardChildItemTextView);

        return vi;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the references of rewards that are selected now but not yet applied, so the activity
     * can apply them. Matching goes through the activity's own reward list by reference, and only
     * the first data item with the same reference counts. Reference -1 is never included.
     */
    public List<String> getSelectedItem() {
        List<String> selectedRewardList = new ArrayList<>();
        List<RewardItem> rewardItems = ((RewardSelectedItemActivity) activity).getRewardItems();

        for (RewardItem rewardItem : rewardItems) {
            for (RewardItem childRewardItem : data) {
                if (childRewardItem.getReference() == rewardItem.getReference()) {
                    Log.d(TAG, " childRewardItem: " + childRewardItem.isChecked() + " ,!baseRewardItem.isApplied(): " + !rewardItem.isApplied());
                    // An item counts as selected when its checked flag or its map entry says so.
                    if ((childRewardItem.isChecked() || selectedIemMap.get(childRewardItem.getReference())) && !rewardItem.isApplied() && childRewardItem.getReference() != -1) {
                        selectedRewardList.add("" + childRewardItem.getReference());

                    }
                    break;
                }
            }
        }

        return selectedRewardList;

    }

    /**
     * Returns the key of the first checked reward, or a single space when none is checked.
     */
    public String getSelectedRewardforOD() {
        String key = " ";
        for (RewardItem childRewardItem : data) {
            if (childRewardItem.isChecked()) {
                key = childRewardItem.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * In non-OD mode, returns the rewards that are already applied but no longer selected, so the
     * activity can remove them. In OD mode the list is always empty.
     */
    public List<RewardItem> getDeletedRewardList() {
        List<RewardItem> selectedRewardList = new ArrayList<>();
        List<RewardItem> rewardItems = ((RewardSelectedItemActivity) activity).getRewardItems();

        for (RewardItem rewardItem : rewardItems) {
            if (!isODEnabled) {
                for (RewardItem childRewardItem : data) {
                    if (childRewardItem.getReference() == rewardItem.getReference()) {
                        // An item is removed when either its checked flag or its map entry is
                        // false, the reverse of the test in getSelectedItem.
                        if ((!childRewardItem.isChecked() || !selectedIemMap.get(childRewardItem.getReference())) && rewardItem.isApplied() && childRewardItem.getReference() != -1) {
                            selectedRewardList.add(childRewardItem);
                        }
                        break;
                    }
                }
            }
        }


        return selectedRewardList;

    }

    /**
     * Notifies dataset to activity.
     */
    @Override
    public void notifyDataSetChanged() {
        ((RewardSelectedItemActivity) activity).updateEmptyUI();
        super.notifyDataSetChanged();
        updateSelectedItem();
    }


    /**
     * Derives pixel sizes as fractions of the given width or height, with truncation. For example,
     * with a width of 1080, checkBoxWidth is (int) 82.51 = 82 and contentLayoutLeftRightSpace is
     * (int) 39.96 = 39.
     */
    private void calculateSize() {
        itemImageWidth = (int) (width * 0.2963);
        itemImageHeight = (int) (height * 0.1374);
        contentLayoutLeftRightSpace = (int) (width * 0.0370);
        checkboxButtonTopBottomSpace = (int) (width * 0.0370);
        contentLayoutTopBottomSpace = (int) (height * 0.0224);
        contentLayoutTopSpace = (int) (width * 0.0090);
        priceTextTopBottomSpace = (int) (height * 0.0020);
        arrowIconWidth = (int) (width * 0.0617);
        // Square icons reuse the width as their height.
        arrowIconHeight = arrowIconWidth;
        plusButtonTopBottomSpace = (int) (height * 0.0120);
        plusButtonLeftRightSpace = (int) (width * 0.050);
        minusButtonLeftRightSpace = (int) (width * 0.050);
        minusBottomTopSpace = (int) (height * 0.0120);
        slideMenuWidth = (int) (width * 0.0864);
        slideMenuHeight = slideMenuWidth;
        buttonLayoutWidth = (int) (width * 0.1);
        quantityValueTopBottomSpace = (int) (height * 0.0160);
        quantityValueLeftRightSpace = (int) (width * 0.0500);
        rewardImageLeftRightPadding = (int) (width * 0.0247);
        checkBoxWidth = (int) (width * 0.0764);
        checkBoxHeight = checkBoxWidth;
    }

}
