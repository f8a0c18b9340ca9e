/*
 * Binds a list of reward items to an expandable list, with one group row per reward and, when the
 * reward has an expiration date, one child row showing it. Selection works in one of two modes
 * chosen by a boolean resource. One mode keeps a map from reference to checked state. The other
 * keeps a map from key to checked state, plus a static set of chosen keys; in that mode, with
 * multiple rewards, row 0 acts as a radio that clears every other row. Click handlers built in
 * getGroupView update item flags and maps, then redraw through the base notify. The activity reads
 * the result through getSelectedItem, getDeletedRewardList and getSelectedRewardforOD.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.MultipleRewardSelectedItemActivity;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MultipleRewardSelectedItemListAdapter extends BaseExpandableListAdapter {
    private final static String TAG = "jalvivio";
    /**
     * Static, so every adapter instance shares it; each constructor overwrites it, and the click
     * handlers read it to choose between single and multiple selection.
     */
    public static boolean isMultipleRewards = false;
    /**
     * Static and set from a boolean resource in the constructor; true selects the key-based map
     * and, with multiple rewards, the radio-plus-checkbox row layout.
     */
    public static boolean isODEnabled = false;
    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<RewardItem> data;
    SimpleImageLoader simpleImageLoader;
    LinearLayout contentLayout;
    LinearLayout buttonlayout;
    /**
     * Pixel width and height passed in; calculateSize derives every margin and control size used
     * here from them.
     */
    int width = 0;
    int height = 0;
    /**
     * Starts at 0 and is used, plus one, as the numeric prefix of the expiry text in getChildView.
     */
    int count = 0;
    int itemImageWidth = 0;
    int itemImageHeight = 0;
    LinearLayout itemLayout;
    int contentLayoutLeftRightSpace = 0;
    int checkboxButtonTopBottomSpace = 0;
    int contentLayoutTopBottomSpace = 0;
    int contentLayoutTopSpace = 0;
    int priceTextTopBottomSpace = 0;
    int arrowIconWidth = 0;
    int arrowIconHeight = 0;
    TextView itemNameTextView;
    TextView itemQuantityAvailableTextView;
    TextView itemApplicableContentTextView;
    int quantityValueTopBottomSpace = 0;
    int plusButtonTopBottomSpace = 0;
    int plusButtonLeftRightSpace = 0;
    int minusButtonLeftRightSpace = 0;
    int minusBottomTopSpace = 0;
    int quantityValueLeftRightSpace = 0;
    int slideMenuWidth = 0;
    int buttonLayoutWidth = 0;
    int slideMenuHeight = 0;
    LinearLayout itemDetailLayout;
    /**
     * Checked state per reward reference, used when isODEnabled is false; seeded from isApplied
     * and read by getSelectedItem and getDeletedRewardList.
     */
    private HashMap<Long, Boolean> selectedIemMap;
    /**
     * Checked state per reward key when isODEnabled is true; getGroupView rewrites the entry for
     * each row from isApplied whenever that row is bound.
     */
    private HashMap<String, Boolean> selectedIemMapOD;
    int rewardImageLeftRightPadding = 0;
    private int checkBoxWidth = 0;
    private int checkBoxHeight = 0;
    /**
     * Static map used as a set of selected reward keys, each key mapped to itself; every
     * constructor replaces it with an empty map.
     */
    public static HashMap<String, String> selectedItemKey;
    /**
     * Position of the last bound group whose item is applied; single selection in key mode
     * unapplies this row before applying the clicked one.
     */
    int oldPositionOD;

    /**
     * The maps must exist before updateSelectedItem seeds them, and calculateSize must run before
     * the first getGroupView, which reads the derived sizes.
     */
    public MultipleRewardSelectedItemListAdapter(Activity activity, ArrayList<RewardItem> arrayList, boolean mRewards, int width, int height) {
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        isMultipleRewards = mRewards;
        this.activity = activity;
        data = arrayList;
        this.width = width;
        this.height = height;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleImageLoader = new SimpleImageLoader(activity.getApplicationContext());
        selectedIemMap = new HashMap<Long, Boolean>();
        selectedIemMapOD = new HashMap<String, Boolean>();
        selectedItemKey = new HashMap<String, String>();
        updateSelectedItem();
        calculateSize();
    }

    /**
     * Seeds the checked maps from each item's applied flag. In key mode it also copies the item's
     * current key into its selected-item key, which the checkbox handlers use as the
     * selectedItemKey entry after they overwrite the key with "true" or "false".
     */
    private void updateSelectedItem() {
        Log.d(TAG, " updateSelectedItem ");
        if (isODEnabled) {
            for (int i = 0; i < data.size(); i++) {
                RewardItem rewardItem = data.get(i);
                selectedIemMapOD.put(rewardItem.getKey(), rewardItem.isApplied());
                rewardItem.setSeletedItemkey(rewardItem.getKey());
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                RewardItem rewardItem = data.get(i);
                selectedIemMap.put(rewardItem.getReference(), rewardItem.isApplied());
            }
        }
    }

    /**
     * Unchecks every item and writes false into the active map, so a single-select click starts
     * from no selection; applied flags are left as they are.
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

    /**
     * Applies a radio or row selection. In key mode with multiple rewards, the clicked item is
     * checked, then SeletedFirstItemTrue resets every item so that only item 0 stays applied. In
     * key mode with single selection, the applied flag moves from oldPositionOD to groupPosition.
     * The base notify is called instead of this class's override, which would reseed the maps from
     * isApplied and drop the choice just stored.
     */
    private void updateSelectedItem(long refId, boolean isChecked, int groupPosition) {
        if (isODEnabled && isMultipleRewards) {
            data.get(groupPosition).setChecked(isChecked);
            selectedIemMapOD.put(data.get(groupPosition).getKey(), isChecked);
            SeletedFirstItemTrue(data);
        }
        if (isODEnabled && (!isMultipleRewards)) {
            // oldPositionOD starts at 0 and otherwise comes from the last bind of an applied row,
            // so it indexes an existing item.
            data.get(oldPositionOD).setChecked(false);
            data.get(oldPositionOD).setApplied(false);
            data.get(groupPosition).setApplied(true);
            selectedIemMapOD.put(data.get(groupPosition).getKey(), isChecked);
        } else {
            selectedIemMap.put(refId, isChecked);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Toggles a checkbox row: the item's checked and applied flags follow isChecked, item 0 is
     * unchecked and unapplied, and any "None" key is dropped from selectedItemKey. If no key is
     * left, SeletedFirstItemTrue applies item 0 again, so unticking the last checkbox falls back
     * to row 0.
     */
    private void updateSelectedItemCheckbox(long refId, boolean isChecked, int groupPosition) {
        data.get(groupPosition).setChecked(isChecked);
        if (isODEnabled) {
            if (isChecked) {
                data.get(groupPosition).setChecked(true);
                data.get(groupPosition).setApplied(true);
                selectedIemMapOD.put(data.get(groupPosition).getKey(), isChecked);
            } else {
                data.get(groupPosition).setChecked(false);
                data.get(groupPosition).setApplied(false);
                selectedIemMapOD.put(data.get(groupPosition).getKey(), isChecked);
            }
            data.get(0).setChecked(false);
            data.get(0).setApplied(false);
            selectedIemMapOD.put(data.get(0).getKey(), false);
            selectedItemKey.remove("None");
            if (selectedItemKey.isEmpty()) {
                SeletedFirstItemTrue(data);
            }
        } else {
            selectedIemMap.put(refId, isChecked);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }


    /**
     * A group has one child, its expiry row, only when the expiration date is non-empty and not
     * the literal text "null"; otherwise it shows no child row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        String selectedTransactionID = data.get(groupPosition).getExpirationDate();
        if (!TextUtils.isEmpty(selectedTransactionID) && !selectedTransactionID.equalsIgnoreCase("null")) {
            return 1;
        }
        return 0;
    }

    @Override
    public RewardItem getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    /**
     * A group has at most one child, so the child is always the group's expiration date string,
     * whatever childPosition is.
     */
    @Override
    public String getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getExpirationDate();
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the list does not rely on ids
     * staying the same across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * Binds one reward row. It sizes the controls from the calculateSize values and fills the
     * quantity and apply texts. It then wires new click listeners that capture this position, and
     * sets the radio or checkbox state and which of the two is shown. The view fields assigned
     * here hold only the most recently bound row.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_selected_item_list, parent, false);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        ImageView listViewIndicator = (ImageView) itemView.findViewById(R.id.ivGroupIndicator);
        itemNameTextView = (TextView) itemView.findViewById(R.id.itemNameTextView);
        itemApplicableContentTextView = (TextView) itemView.findViewById(R.id.itemApplicableContentTextView);
        itemQuantityAvailableTextView = (TextView) itemView.findViewById(R.id.itemQuantityAvailableTextView);
        itemDetailLayout = (LinearLayout) itemView.findViewById(R.id.itemDetailLayout);
        buttonlayout = (LinearLayout) itemView.findViewById(R.id.buttonlayout);
        final RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        final View dividerView = itemView.findViewById(R.id.rewardGroupDividerDotedView);

        LinearLayout.LayoutParams linearLayoutLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        // Negative side margins pull the row outward; top and bottom each get half of
        // contentLayoutTopBottomSpace, so height 1920 gives 43, and 21 pixels on each side.
        linearLayoutLayoutParams.setMargins(-20, (contentLayoutTopBottomSpace / 1) / 2, -20, (contentLayoutTopBottomSpace / 1) / 2);
        itemLayout.setLayoutParams(linearLayoutLayoutParams);

        LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
        // Negative top and bottom margins of contentLayoutTopSpace tighten the detail block; with
        // width 1080 that is 9 pixels.
        itemDetailLayoutParams.setMargins(0, -1 * contentLayoutTopSpace, contentLayoutLeftRightSpace, -1 * contentLayoutTopSpace);
        itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

        LinearLayout.LayoutParams itemQuantityAvailableTextViewLayoutParams = (LinearLayout.LayoutParams) itemQuantityAvailableTextView.getLayoutParams();
        itemQuantityAvailableTextViewLayoutParams.setMargins(contentLayoutTopBottomSpace, priceTextTopBottomSpace, 0, priceTextTopBottomSpace);
        itemQuantityAvailableTextView.setLayoutParams(itemQuantityAvailableTextViewLayoutParams);

        LinearLayout.LayoutParams minusButtonLayoutParams = (LinearLayout.LayoutParams) buttonlayout.getLayoutParams();
        minusButtonLayoutParams.setMargins(contentLayoutLeftRightSpace * 2, 0, contentLayoutLeftRightSpace, checkboxButtonTopBottomSpace);
        buttonlayout.setLayoutParams(minusButtonLayoutParams);

        LinearLayout.LayoutParams radioButtonLayoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        // Radio and checkbox share one square size, checkBoxWidth; width 1080 gives 82 pixels.
        radioButtonLayoutParams.width = checkBoxWidth;
        radioButtonLayoutParams.height = checkBoxHeight;
        radioButton.setLayoutParams(radioButtonLayoutParams);

        LinearLayout.LayoutParams checkBoxLayoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
        checkBoxLayoutParams.width = checkBoxWidth;
        checkBoxLayoutParams.height = checkBoxHeight;
        checkBoxLayoutParams.setMargins(0, priceTextTopBottomSpace * 2, 0, priceTextTopBottomSpace * 2);
        checkBox.setLayoutParams(checkBoxLayoutParams);

        // Groups with an expiry child show the indicator as activated while expanded. The dotted
        // divider shows only while collapsed, because the expanded child row draws its own
        // divider.
        if (getChildrenCount(groupPosition) != 0) {
            listViewIndicator.setActivated(isExpanded);
            if (!isExpanded) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                layoutParams.setMargins(0, 3, 0, 0);
                dividerView.setLayoutParams(layoutParams);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        final RewardItem rewardItem = getGroup(groupPosition);
        // Both texts are cleared first because some branches below set neither, and the row may be
        // a recycled view.
        itemQuantityAvailableTextView.setText("");
        itemApplicableContentTextView.setText("");
        // Going through a string turns whatever numeric type the quantity has into a Double.
        Double quantityAvailable = Double.parseDouble(String.valueOf(rewardItem.getQuantityAvailable()));
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        // Utils.getSubTotalValue must hold number text, since parseDouble throws a
        // NumberFormatException on anything else.
        Double subTotal = Double.parseDouble(Utils.getSubTotalValue());

        if (isODEnabled) {
            // In key mode the quantity text stays empty, and the apply text shows only when a
            // redeemed quantity exists.
            if (rewardItem.getQuantityRedeemed() != null) {
                String applyLabel = activity.getResources().getString(R.string.od_apply_label);
                itemApplicableContentTextView.setText("(" + applyLabel + " " + rewardItem.getQuantityRedeemed() + " " + rewardItem.getLabel() + ")");
            }
        } else {
            if (quantityAvailable > 0) {
                // The "##.##" pattern drops trailing zeros and a leading zero. 5.0 formats as "5",
                // which sorts after "0" and is shown as is. 0.25 formats as ".25", which sorts
                // before "0", so " 0.25" is shown instead.
                itemQuantityAvailableTextView.setText(decimalFormat.format(quantityAvailable).compareTo(String.valueOf(BigDecimal.ZERO)) > 0 ? decimalFormat.format(quantityAvailable) : " " + quantityAvailable);
                String rewardLabel = rewardItem.getLabel();
                if (rewardLabel != null) {
                    // Labels containing "dollars" or "bucks", in any case, show the amount that
                    // can be applied, the smaller of quantity and subtotal: quantity 10.0 with
                    // subtotal 12.5 shows 10.0, and quantity 10.0 with subtotal 8.0 shows 8.0.
                    if (rewardLabel.toLowerCase().contains("dollars") || rewardLabel.toLowerCase().contains("bucks")) {
                        if (subTotal > quantityAvailable) {
                            String applyReward = "(" + activity.getResources().getString(R.string.apply_reward_value, String.valueOf(quantityAvailable)) + ")";
                            itemApplicableContentTextView.setText(applyReward);
                        } else {
                            String applyReward = "(" + activity.getResources().getString(R.string.apply_reward_value, String.valueOf(subTotal)) + ")";
                            itemApplicableContentTextView.setText(applyReward);
                        }
                    } else {
                        String applyLabel = activity.getResources().getString(R.string.olo_apply_label);
                        itemApplicableContentTextView.setText("(" + applyLabel + rewardItem.getLabel() + ")");
                    }
                }
            }
        }

        itemNameTextView.setText(rewardItem.getLabel());
        // Set during binding, so it names the last applied row drawn, not necessarily a row on
        // screen now.
        if (data.get(groupPosition).isApplied()) {
            oldPositionOD = groupPosition;
        }
        contentLayout.setTag(groupPosition);
        if (isODEnabled) {
            // In key mode the map entry is rebuilt from isApplied on every bind, so the applied
            // flag, not an earlier map value, drives what this row shows.
            selectedIemMapOD.put(rewardItem.getKey(), rewardItem.isApplied());
        }
        // Every bind, in both modes, resets the item's checked flag to its applied flag; in
        // reference mode a click's choice survives only in selectedIemMap.
        rewardItem.setChecked(rewardItem.isApplied());
        // Listeners are created on each bind so they capture this row's item and position,
        // replacing those left on a recycled view.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isODEnabled && isMultipleRewards) {
                    SeletedMultibleCheckbox(rewardItem, radioButton, checkBox, groupPosition);
                } else if (isODEnabled && (!isMultipleRewards)) {
                    selectedItemKey.clear();
                    selectedItemKey.put(rewardItem.getKey(), rewardItem.getKey());
                    clearCheckBoxSelection();
                    getGroup(groupPosition).setChecked(radioButton.isChecked());
                    updateSelectedItem(rewardItem.getReference(), radioButton.isChecked(), groupPosition);
                } else {
                    clearCheckBoxSelection();
                    getGroup(groupPosition).setChecked(radioButton.isChecked());
                    updateSelectedItem(rewardItem.getReference(), radioButton.isChecked(), groupPosition);
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs. Its selectedItemKey entry
                // uses the saved selected-item key, because the item's key is overwritten here
                // with "true" or "false".
                if (checkBox.isChecked()) {
                    selectedItemKey.put(rewardItem.getSeletedItemkey(), rewardItem.getSeletedItemkey());
                    rewardItem.setKey("true");
                    getGroup(groupPosition).setChecked(checkBox.isChecked());
                    updateSelectedItemCheckbox(rewardItem.getReference(), checkBox.isChecked(), groupPosition);

                } else {
                    selectedItemKey.remove(rewardItem.getSeletedItemkey());
                    rewardItem.setKey("false");
                    updateSelectedItemCheckbox(rewardItem.getReference(), checkBox.isChecked(), groupPosition);
                    getGroup(groupPosition).setChecked(false);
                }
            }
        });
        // A tap anywhere on the row: in multi-reward key mode it toggles like the visible control.
        // Otherwise it selects this row alone and passes true whatever the radio's state.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isODEnabled && isMultipleRewards) {
                    SeletedMultibleCheckbox(rewardItem, radioButton, checkBox, groupPosition);
                } else {
                    if (isODEnabled) {
                        selectedItemKey.clear();
                        selectedItemKey.put(rewardItem.getKey(), rewardItem.getKey());
                    }
                    clearCheckBoxSelection();
                    getGroup(groupPosition).setChecked(radioButton.isChecked());
                    updateSelectedItem(rewardItem.getReference(), true, groupPosition);
                }
            }
        });
        // Controls take their state from the maps; in multi-reward key mode each checked row also
        // re-adds its key to selectedItemKey, so a redraw restores the key set.
        if (isODEnabled && isMultipleRewards) {
            radioButton.setChecked(selectedIemMapOD.get(rewardItem.getKey()));
            checkBox.setChecked(selectedIemMapOD.get(rewardItem.getKey()));
            if (selectedIemMapOD.get(rewardItem.getKey())) {
                selectedItemKey.put(rewardItem.getSeletedItemkey(), rewardItem.getSeletedItemkey());
            }
        } else if (isODEnabled && (!isMultipleRewards)) {
            radioButton.setChecked(selectedIemMapOD.get(rewardItem.getKey()));
        } else {
            radioButton.setChecked(selectedIemMap.get(rewardItem.getReference()));
        }
        // In multi-reward key mode, row 0 is a radio and every later row a checkbox; in the other
        // modes all rows use the radio.
        if (isODEnabled && isMultipleRewards) {
            if (groupPosition == 0) {
                radioButton.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                radioButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            radioButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameTextView, itemQuantityAvailableTextView, itemApplicableContentTextView);
        // The accessibility label joins the label, the apply text and a selected or unselected
        // phrase, so it must follow the state set above.
        if (checkBox.isChecked() || radioButton.isChecked()) {
            AppUtil.setADALabelWithRoleAndHeading(itemDetailLayout, rewardItem.getLabel() + itemApplicableContentTextView.getText().toString() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(itemDetailLayout, rewardItem.getLabel() + itemApplicableContentTextView.getText().toString() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
        }
        return itemView;
    }

    /**
     * Handles radio and row taps in multi-reward key mode. Row 0 clears every row, applies item 0
     * through updateSelectedItem and empties selectedItemKey. Other rows flip the checkbox by
     * hand, because a row tap does not toggle it, then follow the same steps as the checkbox
     * listener.
     */
    private void SeletedMultibleCheckbox(RewardItem baseRewardItem, RadioButton radioButton, CheckBox checkBox, int groupPosition) {
        if (groupPosition == 0) {
            clearCheckBoxSelection();
            getGroup(groupPosition).setChecked(radioButton.isChecked());
            updateSelectedItem(baseRewardItem.getReference(), radioButton.isChecked(), groupPosition);
            selectedItemKey.clear();
        } else {
            if (!checkBox.isChecked()) {
                selectedItemKey.put(baseRewardItem.getSeletedItemkey(), baseRewardItem.getSeletedItemkey());
                baseRewardItem.setKey("true");
                checkBox.setChecked(true);
                getGroup(groupPosition).setChecked(checkBox.isChecked());
                updateSelectedItemCheckbox(baseRewardItem.getReference(), checkBox.isChecked(), groupPosition);
            } else {
                selectedItemKey.remove(baseRewardItem.getSeletedItemkey());
                baseRewardItem.setKey("false");
                checkBox.setChecked(false);
                updateSelectedItemCheckbox(baseRewardItem.getReference(), checkBox.isChecked(), groupPosition);
                getGroup(groupPosition).setChecked(false);
            }
        }
    }

    /**
     * Resets every item to unchecked and unapplied, then leaves only item 0 applied; for three
     * items the applied flags end as true, false, false. A null list is ignored.
     */
    private void SeletedFirstItemTrue(ArrayList<RewardItem> rewardItems) {
        if (rewardItems != null) {
            for (int i = 0; i < rewardItems.size(); i++) {
                if (i == 0) {
                    rewardItems.get(i).setChecked(false);
                    rewardItems.get(i).setApplied(false);
                    rewardItems.get(i).setApplied(true);
                } else {
                    rewardItems.get(i).setChecked(false);
                    rewardItems.get(i).setApplied(false);
                    rewardItems.get(i).setApplied(false);
                }
            }
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_child_selected_list, parent, false);
        int childrenCount = getChildrenCount(groupPosition);
        String selectedTransactionID = getChild(groupPosition, childPosition);
        TextView itemTextView = (TextView) itemView.findViewById(R.id.rewardChildItemTextView);
        View dividerView = itemView.findViewById(R.id.rewardChildDividerDotedView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemTextView.getLayoutParams();
        layoutParams.setMargins(rewardImageLeftRightPadding, 0, 0, 0);
        itemTextView.setLayoutParams(layoutParams);
        dividerView.setVisibility(((childrenCount - 1) == childPosition) ? View.VISIBLE : View.GONE);
        itemView.setPadding(0, 0, 0, 0);
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyyMMdd", java.util.Locale.ENGLISH);
        DateFor.setLenient(false);
        SimpleDateFormat DateForMonthYear = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.ENGLISH);
        Date convertedDate = null;
        try {
            // The first pattern is strict, so only eight-digit year-month-day text parses here,
            // and dashed text throws and goes to the fallback. The output is month/day/year with a
            // prefix of count + 1 and a dash, which reads "1-" while count is 0.
            convertedDate = DateFor.parse(selectedTransactionID);
            if (convertedDate != null) {
                String date = DateForMonthYear.format(convertedDate);
                itemTextView.setText((count + 1) + "-" + "Expires on " + date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Fall back to the dashed date format
            DateFor = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
            try {
                convertedDate = DateFor.parse(selectedTransactionID);
                if (convertedDate != null) {
                    String date = DateForMonthYear.format(convertedDate);
                    itemTextView.setText((count + 1) + "-" + "Expires on " + date);
                }
            } catch (ParseException els) {
                els.printStackTrace();
            }
        }
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemTextView);
        return itemView;
    }


    /**
     * Returns the references of newly chosen rewards. For each item from the activity's list, the
     * first data item with the same reference counts when three things hold: it is checked or
     * marked in selectedIemMap, the activity's item is not applied yet, and the reference is not
     * -1. For example, reference 42 ticked but not applied yields "42", and it is skipped if
     * already applied.
     */
    public List<String> getSelectedItem() {
        List<String> selectedRewardIds = new ArrayList<String>();
        ArrayList<RewardItem> baseRewardItems = ((MultipleRewardSelectedItemActivity) activity).getRewardItems();
        for (RewardItem baseRewardItem : baseRewardItems) {
            for (RewardItem childRewardItem : data) {
                if (childRewardItem.getReference() == baseRewardItem.getReference()) {
                    Log.d(TAG, " childRewardItem: " + childRewardItem.isChecked() + " ,!baseRewardItem.isApplied(): " + !baseRewardItem.isApplied());
                    if ((childRewardItem.isChecked() || selectedIemMap.get(childRewardItem.getReference())) && !baseRewardItem.isApplied() && childRewardItem.getReference() != -1) {
                        selectedRewardIds.add("" + childRewardItem.getReference());
                    }
                    break;
                }
            }
        }
        return selectedRewardIds;
    }

    /**
     * In reference mode, returns the key of the first checked item, or null if none is checked. In
     * key mode, adds rewardKey to selectedItemKey and returns that map's live key view, so later
     * selection changes show through it. A null rewardKey returns null without touching the map.
     */
    public Collection<String> getSelectedRewardforOD(String rewardKey) {
        if (!isODEnabled) {
            for (RewardItem item : data) {
                if (item.isChecked()) {
                    return Collections.singleton(item.getKey());
                }
            }
            return null;
        } else {
            if (rewardKey != null) {
                selectedItemKey.put(rewardKey, rewardKey);
                return selectedItemKey.keySet();
            } else {
                return null;
            }
        }
    }

    /**
     * Lists rewards to remove. In reference mode these are data items whose counterpart in the
     * activity's list is applied but which are now unchecked, in either the item flag or
     * selectedIemMap, excluding reference -1. In key mode the loop adds nothing, so the list is
     * empty.
     */
    public List<RewardItem> getDeletedRewardList() {
        List<RewardItem> deletedRewardItems = new ArrayList<RewardItem>();
        ArrayList<RewardItem> baseRewardItems = ((MultipleRewardSelectedItemActivity) activity).getRewardItems();
        for (RewardItem baseRewardItem : baseRewardItems) {
            if (!isODEnabled) {
                for (RewardItem childRewardItem : data) {
                    if (childRewardItem.getReference() == baseRewardItem.getReference()) {
                        if ((!childRewardItem.isChecked() || !selectedIemMap.get(childRewardItem.getReference())) && baseRewardItem.isApplied() && childRewardItem.getReference() != -1) {
                            deletedRewardItems.add(childRewardItem);
                        }
                        break;
                    }
                }
            }
        }
        return deletedRewardItems;
    }

    /**
     * Updates the activity's empty state, redraws, then reseeds the maps from isApplied,
     * discarding choices not yet applied; the adapter's own handlers call the base version to
     * avoid that reset.
     */
    @Override
    public void notifyDataSetChanged() {
        ((MultipleRewardSelectedItemActivity) activity).updateEmptyUI();
        super.notifyDataSetChanged();
        updateSelectedItem();
    }


    /**
     * Derives pixel sizes as fixed fractions of width and height, cut down by the int cast: width
     * 1080 gives checkBoxWidth 82 and rewardImageLeftRightPadding 26, and height 1920 gives
     * priceTextTopBottomSpace 3.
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
        arrowIconHeight = arrowIconWidth;
        plusButtonTopBottomSpace = (int) (height * 0.0120);
        plusButtonLeftRightSpace = (int) (width * 0.0500);
        minusButtonLeftRightSpace = (int) (width * 0.0500);
        minusBottomTopSpace = (int) (height * 0.0120);
        slideMenuWidth = (int) (width * 0.0864);
        slideMenuHeight = slideMenuWidth;
        buttonLayoutWidth = (int) (width * 0.10000);
        quantityValueTopBottomSpace = (int) (height * 0.0160);
        quantityValueLeftRightSpace = (int) (width * 0.0500);
        rewardImageLeftRightPadding = (int) (width * 0.0247);
        checkBoxWidth = (int) (width * 0.0764);
        checkBoxHeight = checkBoxWidth;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
