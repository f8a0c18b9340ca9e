/*
 * Turns a menu item's option groups into an expandable list with open-dining layouts. Each group
 * is a header with a summary of its choices, and each option is a row bound as a checkbox, a
 * quantity stepper, a level picker or a pizza side picker. Check states live in childCheckStates,
 * keyed by group position. preSelection holds states keyed by group description plus option name,
 * and optionConditionList holds "group:option" keys, which decide whether conditional groups from
 * optionConditionsItemList are shown. A tap runs updateCheckBoxUI and updateChildCheckBoxView,
 * then a posted runnable that removes or updates conditional groups; each step calls
 * notifyDataSetChanged, so the list re-binds. Options with nested modifiers instead open
 * SubCategoryActivity for a result, and callers read choices back through
 * getUpdatedOptionGroupList, which copies the states into each Option's checked string.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.SubCategoryActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;

public class ODCrossSellItemAdapter extends BaseExpandableListAdapter {

    /**
     * Log tag taken from the class's simple name, so it follows a class rename.
     */
    private static final String TAG = ODCrossSellItemAdapter.class.getSimpleName();
    /**
     * Holds the child row's clexpandablechild layout. getChildView reassigns it on every bind, and
     * the accessibility labels and the row-wide click listener use it within that same bind.
     */
    ConstraintLayout constraintLayout;

    /**
     * Substitutes "clicked" for a null action and "label" for a null label, then passes them to
     * AppUtil's analytics call with the fixed value 3. A caller never has to check for nulls
     * first.
     */
    public void setEventTracking(String action, String label) {
        action = action == null ? "clicked" : action;
        label = label == null ? "label" : label;
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, action, label);
    }

    /**
     * Handles one tap on an option row. For an option with nested modifiers, a tap while the row
     * is unchecked saves the host form and opens SubCategoryActivity, leaving the box unchecked
     * until that screen returns. A tap while checked deselects the option and clears its saved
     * sub-choice. An option without modifiers just toggles and tells the listener. The row's tag
     * must already hold a Boolean, which getChildView sets when it binds a checkbox row.
     */
    private void updateCheckBoxUI(final View finalConvertView, final CheckBox checkBox, final int groupPosition, final int childPosition, final boolean isMultiSelectionEnable) {

        // The event label is the checkbox's own text, read before any state changes.
        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), checkBox.getText().toString());

        // getModifiers is null-checked first, so a null modifier list and an empty one both take
        // the plain-toggle path below.
        if (getChild(groupPosition, childPosition).getModifiers() != null && !getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
            // The tag is the checked state recorded at the row's last bind. False means this tap
            // is selecting an option that has modifiers.
            if (!(boolean) finalConvertView.getTag()) {
                // Before leaving the screen, the current quantity, recipient and special
                // instruction are read from the host and written back through its save methods.
                if (activity instanceof AddItemQuantityActivity) {
                    int quantity = ((AddItemQuantityActivity) activity).getQuantityValue();
                    String recipient = ((AddItemQuantityActivity) activity).getRecipientNameEditText();
                    String specialInstruction = ((AddItemQuantityActivity) activity).getSpecialInstructionEditText();
                    ((AddItemQuantityActivity) activity).saveQuantity(quantity + "");
                    ((AddItemQuantityActivity) activity).saveRecipient(recipient);
                    ((AddItemQuantityActivity) activity).saveSpecialInstruction(specialInstruction);
                }
                // remove the existing selected item from single selection list
                if (!isMultiSelectionEnable)
                    clearPreviousSelectedIfMultiSelectionDisabled(groupPosition, childPosition);

                // The sub-screen gets the tapped option's modifiers, its group and child
                // positions, and the full group list, plus the option's name and the ids of the
                // group and option.
                Intent intent = new Intent(activity, SubCategoryActivity.class);
                // Extras carry the value returned by LargeDataHandler.setLargeData for the
                // modifier list, not the list itself. The receiver has to go through the same
                // handler to get it back.
                intent.putExtra("OptionsGroup", LargeDataHandler.get().setLargeData(getChild(groupPosition, childPosition).getModifiers()));
                intent.putExtra("OptionsGroupPosition", groupPosition);
                intent.putExtra("OptionsGroupChildPosition", childPosition);
                // getUpdatedOptionGroupList(group, child) first writes the current check states
                // into every option and forces the tapped option to "true". The list passed along
                // therefore already shows the pending choice.
                intent.putExtra("OptionsGroupFullList", LargeDataHandler.get().setLargeData(getUpdatedOptionGroupList(groupPosition, childPosition)));
                intent.putExtra("MenuName", getChild(groupPosition, childPosition).getName());
                intent.putExtra("isMultiSelectionEnable", isMultiSelectionEnable);
                intent.putExtra("SelectedGroupID", getGroup(groupPosition).getId());
                intent.putExtra("SelectedChildID", getChild(groupPosition, childPosition).getId());
                // Edit mode is on when either static edit flag of AddItemQuantityActivity is set.
                intent.putExtra("is_edit_item", AddItemQuantityActivity.isEditItem || AddItemQuantityActivity.isEditItemOlo);
                intent.putExtra("is_buy_now_enabled", true);

                // The intent is started only when the host is AddItemQuantityActivity, with
                // request code 1. For any other host it is built and dropped.
                if (activity instanceof AddItemQuantityActivity) {
                    intent.putExtra("Store", ((AddItemQuantityActivity) activity).getStore());
                    ((AddItemQuantityActivity) activity).startActivityForResult(intent, 1);
                }
                // The box is cleared because the choice is applied only when the sub-screen
                // returns. The return below skips the toggle paths.
                checkBox.setChecked(false);

                return;
            } else {
                // Deselects the option in the states, then asks the host to clear what was chosen
                // for it. The cast requires the host to be AddItemQuantityActivity.
                updateChildCheckBoxView(groupPosition, childPosition, (Boolean) finalConvertView.getTag(), isMultiSelectionEnable);
                ((AddItemQuantityActivity) activity).clearExistingItem(groupPosition, childPosition);
            }
        } else {
            // Plain options toggle by their recorded state. The listener is notified only after
            // childCheckStates has changed.
            updateChildCheckBoxView(groupPosition, childPosition, (Boolean) finalConvertView.getTag(), isMultiSelectionEnable);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemsChanged();
            }
        }

    }

    /**
     * Replaces the groups with a copy of the given list and drops every saved state except group
     * 0's. For example, states {0:[t,f], 2:[f,t]} become {0:[t,f]}. The kept array is reused as
     * is, so the new group 0 must have the same number of options.
     */
    public void updateDataChanged(List<OptionGroup> optionList) {
        boolean[] cachedViewCheckedStatus = null;
        this.optionList = new ArrayList<OptionGroup>(optionList);

        if (childCheckStates.containsKey(0)) {
            cachedViewCheckedStatus = childCheckStates.get(0);
        }
        childCheckStates.clear();

        if (cachedViewCheckedStatus != null) {
            childCheckStates.put(0, cachedViewCheckedStatus);
        }

        // Re-binding recreates the missing state arrays lazily in getChildView.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every group's check state from preSelection, falling back to each option's checked
     * string, and shows or hides conditional groups to match. It ends by re-binding the list.
     */
    public void notifyDataChanged() {
        // All states are dropped first. The first pass below can then seed conditional groups'
        // arrays through updateConditionItem, before the second pass writes each group's own
        // array.
        childCheckStates.clear();
        // The first pass iterates over a copy of the group list.
        List<OptionGroup> optionListnew = new ArrayList<>(optionList);
        for (int i = 0; i < optionListnew.size(); i++) {
            OptionGroup optionGroup = optionListnew.get(i);
            List<Option> options = optionGroup.getOptions();

            for (int j = 0; j < options.size(); j++) {
                // preSelection keys are the group description joined to the option name with no
                // separator. For example, "Size" and "Large" give "SizeLarge".
                if (preSelection.containsKey(optionGroup.getDescription() + options.get(j).getName())) {
                    if (preSelection.get(optionGroup.getDescription() + options.get(j).getName())) {
                        // Only preselected options that some conditional group depends on are
                        // passed to updateConditionItem in this pass.
                        if (!findOptionConditionsItemList(options.get(j).getName(), optionGroup.getDescription()).isEmpty()) {
                            updateConditionItem(i, options.get(j).getName(), true, optionGroup.getDescription());

                        }
                    }
                }

            }
        }

        // Groups with a null or empty option list get no array here. getChildView creates one when
        // their rows bind.
        for (int position = 0; position < optionList.size(); position++) {

            OptionGroup optionGroup = optionList.get(position);

            List<Option> options = optionGroup.getOptions();

            if (options != null && !options.isEmpty()) {

                boolean[] childStates = new boolean[options.size()];
                Arrays.fill(childStates, false);
                childCheckStates.put(position, childStates);
                List<String> selectedOptionList = new ArrayList<>();
                for (int j = 0; j < options.size(); j++) {

                    // A preSelection entry overrides the option's own checked string.
                    if (preSelection.containsKey(optionGroup.getDescription() + options.get(j).getName())) {
                        childStates[j] = preSelection.get(optionGroup.getDescription() + options.get(j).getName());
                        if (childStates[j]) {
                            selectedOptionList.add(options.get(j).getName());

                            // Each true preselection is applied again here. Its conditional groups
                            // are re-seeded after this group's array has been written.
                            updateConditionItem(position, options.get(j).getName(), true, optionGroup.getDescription());

                        }
                    } else {
                        // Otherwise the checked string decides. Boolean.parseBoolean is true only
                        // for "true" in any case, so null or any other text gives false.
                        childStates[j] = Boolean.parseBoolean(options.get(j).getChecked());
                        if (Boolean.parseBoolean(options.get(j).getChecked())) {
                            updateConditionItem(position, options.get(j).getName(), Boolean.parseBoolean(options.get(j).getChecked()), optionGroup.getDescription());

                        }
                    }

                }

                // Only names chosen through preSelection are joined, with a bare comma: "Cheese"
                // and "Bacon" give "Cheese,Bacon". Options checked only by their checked string
                // are not listed.
                String joined = TextUtils.join(",", selectedOptionList);

                // The header shows this summary when collapsed if the computed summary is empty.
                optionGroup.setSelectedOption(joined);
            }
        }

        notifyDataSetChanged();
    }

    public void updateOptionConditionsItemList(int parentPosition, String selectedChildName, OptionGroup optionGroup) {
        findChildName(optionGroup.getDescription());
    }

    /**
     * Stores the caller's list of conditional group definitions by reference.
     * findOptionConditionsItemList and findChildName search it.
     */
    public void updateOptionConditionsItemList(List<OptionGroup> optionConditionsItemList) {
        this.optionConditionsItemList = optionConditionsItemList;
    }

    /**
     * Indexes straight into the lists, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Option getChild(int groupPosition, int childPosition) {
        return optionList.get(groupPosition).getOptions().get(childPosition);
    }

    @Override
    public OptionGroup getGroup(int groupPosition) {
        return optionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return optionList.size();
    }

    /**
     * Every group must have a non-null options list. Each group counts all of its options, whether
     * shown or hidden.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return optionList.get(groupPosition).getOptions().size();
    }

    /**
     * Group and child ids are simply their positions.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are declared stable even though they are positions. A group removed by
     * removePreviousItem moves the ids of every later group down by one.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Returns the conditional groups in which any condition item names this group (parent) and
     * this option value (condition), in list order and at most once each. For example, an item
     * with optionGroup "Size" and optionValue "Large" matches the call ("Large", "Size"). Every
     * definition must have a non-null conditions list, since it is iterated directly.
     */
    private List<OptionGroup> findOptionConditionsItemList(String condition, String parent) {
        List<OptionGroup> subList = new ArrayList<>();

        for (OptionGroup optionGroup : optionConditionsItemList) {
            boolean isTargetChild = false;

            for (List<OptionConditionsItem> conditionsItems : optionGroup.getOptionConditionsItemList()) {
                for (OptionConditionsItem optionConditionsItem : conditionsItems) {
                    if (optionConditionsItem.getOptionGroup().equals(parent) && optionConditionsItem.getOptionValue().equals(condition)) {
                        isTargetChild = true;
                        // The break only leaves the inner list. The outer loop still runs, but the
                        // flag stays true, so the group is added once.
                        break;
                    }
                }

            }
            if (isTargetChild) {
                subList.add(optionGroup);
            }
        }

        return subList;
    }

    /**
     * Returns the first definition whose description equals parent, or null when none matches.
     */
    private OptionGroup findChildName(String parent) {
        for (OptionGroup optionGroup : optionConditionsItemList) {
            if (optionGroup.getDescription().equals(parent)) {
                return optionGroup;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first shown group whose getOptionGroup equals parentName, or -1
     * when none matches.
     */
    private int findOptionConditionParentIndex(String parentName) {
        for (int index = 0; index < optionList.size(); index++) {
            if (parentName.equals(optionList.get(index).getOptionGroup())) {
                return index;
            }
        }
        return -1;
    }

    private void increaseGroupOptionPosition(int optionGroupPosition) {
        int index = 0;
        boolean isRemaining = false;
        HashMap<Integer, boolean[]> tempHashMap = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entryItem : tempHashMap.entrySet()) {
            if (index == optionGroupPosition || isRemaining) {
                childCheckStates.put(entryItem.getKey() + 1, entryItem.getValue());
                isRemaining = true;
            }
            index++;
        }
    }

    private void decreaseGroupOptionPosition(int optionGroupPosition) {
        int index = 0;
        boolean isRemaining = false;
        HashMap<Integer, boolean[]> tempHashMap = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entryItem : tempHashMap.entrySet()) {
            if (index == optionGroupPosition || isRemaining) {
                childCheckStates.put(entryItem.getKey() - 1, entryItem.getValue());
                isRemaining = true;
            }
            index++;
        }
    }

    /**
     * For single-select groups, removes the conditional groups that depend on any option in the
     * group, together with their check states; the states after a removed group move down one
     * position.
     */
    private void removePreviousItem(int groupPosition, List<Option> optionList, OptionGroup optionGroup) {
        for (Option option : optionList) {
            // Every option in the group is checked, not only the one tapped, so every dependent
            // group of this group is removed.
            List<OptionGroup> optionGroupList = findOptionConditionsItemList(option.getName(), optionGroup.getDescription());

            if (!optionGroupList.isEmpty()) {
                for (int i = 0; i < optionGroupList.size(); i++) {
                    OptionGroup optionGroup1 = optionGroupList.get(i);
                    // indexOf uses OptionGroup.equals, so the definition must compare equal to the
                    // group shown in the list. A dependent that is not shown yields -1 and is
                    // skipped.
                    int position = this.optionList.indexOf(optionGroup1);
                    if (position > -1) {
                        // The removed group's own state goes first. States above it then move down
                        // one key. For example, keys 0,1,2,3 with position 1 removed become 0,1,2,
                        // where the old 2 is now 1 and the old 3 is now 2.
                        childCheckStates.remove(position);
                        HashMap<Integer, boolean[]> shiftedStates = new HashMap<>(childCheckStates);
                        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
                            if (entry.getKey() > position) {
                                // Every key above the position is cleared before the re-insert.
                                // Without this, the highest old key would stay behind as a
                                // duplicate of the entry moved below it.
                                childCheckStates.remove(entry.getKey());
                            }
                        }
                        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
                            if (entry.getKey() > position) {
                                childCheckStates.put(entry.getKey() - 1, entry.getValue());
                            }
                        }

                        // The group leaves optionList after the shift, so each array's key again
                        // equals its group's list index.
                        this.optionList.remove(optionGroup1);
                    }
                }
            }
        }

        notifyDataSetChanged();

    }

    /**
     * Shows or hides the groups that depend on one option when that option's checked state
     * changes. This happens only in open-dining mode. A matching shown group is selected and
     * seeded from its definition's defaults when checked, and reset and dropped when unchecked.
     * Other shown groups stay only if one of their conditions is in optionConditionList or their
     * description is in odOptionSelectedList.
     */
    private void updateConditionItem(int groupPosition, String option, boolean isChecked, String parentGroupName) {
        List<OptionGroup> optionGroupList = findOptionConditionsItemList(option, parentGroupName);

        // No dependents means no change at all, and no re-bind.
        if (optionGroupList.isEmpty()) {
            return;
        }

        if (isOpenDiningEnable) {
            // Every shown group is compared against every dependent definition by description.
            for (int i = 0; i < optionList.size(); i++) {
                OptionGroup optionGroup = optionList.get(i);

                for (int index = 0; index < optionGroupList.size(); index++) {
                    OptionGroup rawOptionGroup = optionGroupList.get(index);

                    if (optionGroup.getDescription().equals(rawOptionGroup.getDescription())) {
                        if (isChecked) {

                            optionList.get(i).setSelected(true);
                            // When checked, the shown group's array is rebuilt from the
                            // definition's isDefault flags. The array is sized from the
                            // definition's options, not the shown group's.
                            boolean[] childStates = new boolean[rawOptionGroup.getOptions().size()];
                            for (int j = 0; j < rawOptionGroup.getOptions().size(); j++) {
                                boolean checked = Boolean.parseBoolean(rawOptionGroup.getOptions().get(j).getChecked());
                                checked = rawOptionGroup.getOptions().get(j).isDefault();
                                childStates[j] = checked;
                            }
                            // The seeded array is stored under the shown group's index i,
                            // replacing any earlier state for that group.
                            childCheckStates.put(i, childStates);
                        } else {

                            optionList.get(i).setSelected(false);
                            for (int k = 0; k < rawOptionGroup.getOptions().size(); k++) {
                                // On uncheck, each shown option is reset to its definition's
                                // default as the text "true" or "false". The shown group needs at
                                // least as many options as the definition, since both are indexed
                                // by k.
                                optionList.get(i).getOptions().get(k).setChecked("" + rawOptionGroup.getOptions().get(k).isDefault());

                                // Condition keys are "description:name", such as "Size:Large".
                                // preSelection's keys have no separator.
                                if (optionConditionList.contains(rawOptionGroup.getDescription() + ":" + rawOptionGroup.getOptions().get(k).getName())) {
                                    optionConditionList.remove(rawOptionGroup.getDescription() + ":" + rawOptionGroup.getOptions().get(k).getName());
                                }
                            }
                            // Dropping the array lets getChildView create a fresh all-false one
                            // the next time the group binds.
                            childCheckStates.remove(i);
                        }

                        // After a match, no further definitions are checked for this shown group.
                        break;
                    } else {

                        // Groups named in AddItemQuantityActivity.odOptionSelectedList are never
                        // hidden by this branch.
                        if (!AddItemQuantityActivity.odOptionSelectedList.contains(optionGroup.getDescription())) {
                            boolean conditionSatisfied = false;
                            if (optionGroup != null && optionGroup.getOptionConditionsItemList() != null) {
                                for (List<OptionConditionsItem> conditionsItems : optionGroup.getOptionConditionsItemList()) {
                                    for (OptionConditionsItem optionConditionsItem : conditionsItems) {
                                        if (optionConditionList.contains(optionConditionsItem.getOptionGroup() + ":" + optionConditionsItem.getOptionValue())) {
                                            conditionSatisfied = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // A group with no conditions never satisfies this test. Unless its
                            // description is in odOptionSelectedList, it is deselected and its
                            // states are dropped.
                            if (!conditionSatisfied) {
                                optionList.get(i).setSelected(false);

                                childCheckStates.remove(i);
                            }
                        }

                    }
                }

            }
        }
        notifyDataSetChanged();

    }

    /**
     * Binds a group header: margins derived from screen size, title font and color, then in
     * open-dining mode the summary line, the arrow, accessibility labels and the header's
     * visibility. The visibility depends on size conditions, the group's selected flag and its
     * condition keys.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        OptionGroup optionGroup = (OptionGroup) getGroup(groupPosition);
        // Logs the group name and its conditions list on every header bind.
        Log.d(TAG, " name: " + optionGroup.getDescription() + " , size: " + optionGroup.getOptionConditionsItemList());
        // A recycled header view is reused, so every visibility set below must be written on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_header_list, parent, false);
        }
        View itemDividerView = (View) convertView.findViewById(R.id.itemDividerView);
        TextView addItemBelowHeaderTextView = (TextView) convertView.findViewById(R.id.addItemBelowHeaderTextView);

        TextView addItemHeaderTextView = (TextView) convertView.findViewById(R.id.addItemHeaderTextView);
        ImageView upDownArrowImage = (ImageView) convertView.findViewById(R.id.odModifierUpArrow);
        RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content block gets the width-derived side margin and the height-derived top and
        // bottom margins.
        relativeParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
        contentLayout.setLayoutParams(relativeParams);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, addItemHeaderTextView);
        addItemHeaderTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
        addItemHeaderTextView.setText(optionGroup.getDescription());
        // Screen-reader focus goes to the whole content block rather than to the two text views.
        AppUtil.setNoAccessbility(addItemHeaderTextView,addItemBelowHeaderTextView);
        AppUtil.setAccessbility(contentLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addItemHeaderTextView.getLayoutParams();
        params.setMargins(contentLayoutLeftRightSpace * 0, contentLayoutTopSpace * 0, contentLayoutLeftRightSpace * 0, contentLayoutTopSpace * 0);
        addItemHeaderTextView.setLayoutParams(params);

        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) addItemBelowHeaderTextView.getLayoutParams();
        // The summary line gets half the usual vertical spacing above and below.
        viewParams.setMargins(0, contentLayoutTopSpace/2, 0, contentLayoutTopSpace/2);
        addItemBelowHeaderTextView.setLayoutParams(viewParams);

        RelativeLayout.LayoutParams upDownImageParams = (RelativeLayout.LayoutParams) upDownArrowImage.getLayoutParams();
        upDownImageParams.setMargins(contentLayoutLeftRightSpace*0, 8,contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0);
        // The arrow is a fixed 60 by 60 pixels and does not scale with the screen.
        upDownImageParams.width = 60;
        upDownImageParams.height = 60;
        upDownArrowImage.setLayoutParams(upDownImageParams);
        // Below this point everything runs only when the open-dining resource flag is on.
        // Otherwise the header shows just its title.
        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            if (optionList.isEmpty())
                return convertView;
            // Builds the collapsed summary into the shared oditemsList. That buffer is emptied at
            // the end of this branch, so each header starts from nothing.
            String joined = getJoinedChiledItem(optionList, groupPosition);
            if (joined.length() == 0) {
                addItemBelowHeaderTextView.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.GONE);
            }

            if (isOpenDiningEnable) {

            } else
                optionList = getUpdatedOptionGroupList();
            // Collapsed: down arrow and summary line. When nothing was joined, the summary falls
            // back to the group's stored selectedOption.
            if (!isExpanded) {
                upDownArrowImage.setImageResource(R.drawable.open_dining_item_modifier_down_arrow);
                addItemBelowHeaderTextView.setVisibility(View.VISIBLE);
                itemDividerView.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(joined))
                    joined = optionGroup.getSelectedOption();

                addItemBelowHeaderTextView.setText(joined);

                // The spoken label names the chosen items when the summary is not empty.
                if (TextUtils.isEmpty(addItemBelowHeaderTextView.getText().toString()))
                    AppUtil.setADALabelWithRoleAndHeading(contentLayout, optionGroup.getDescription() + " double tap to customize ", "", true);
                else if (addItemBelowHeaderTextView.getText().toString() != null && addItemBelowHeaderTextView.getText().toString().length() > 0)
                    AppUtil.setADALabelWithRoleAndHeading(contentLayout, optionGroup.getDescription() + " " + addItemBelowHeaderTextView.getText().toString() + " double tap to customize again  ", "", true);
            } else {

                // Expanded: the summary is hidden and selectedOption is cleared, so the next
                // collapse recomputes it.
                AppUtil.setADALabelWithRoleAndHeading(contentLayout, optionGroup.getDescription() + " Double tap again to close customization ", "", true);
                addItemBelowHeaderTextView.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.GONE);
                optionGroup.setSelectedOption(null);
                upDownArrowImage.setImageResource(R.drawable.open_dining_item_modifier_down_up_arrow);
            }

            // The group titled "Size" records the chosen size name that options and later headers
            // are filtered by. The first non-empty summary is kept. Once a value is set, an empty
            // summary replaces it with selectedOption.
            if (optionGroup.getDescription().equals("Size")) {
                if (TextUtils.isEmpty(selectedItemStringParent))
                    selectedItemStringParent = joined;
                else if (TextUtils.isEmpty(joined))
                    selectedItemStringParent = optionGroup.getSelectedOption();
            }
            boolean isFound = true;
            // Size conditions are checked only when the header is collapsed and a size is known.
            // Otherwise isFound stays true.
            if (isExpanded || TextUtils.isEmpty(selectedItemStringParent)) {

            } else {
                // The header matches when any entry in sizeConditions equals the chosen size,
                // ignoring case. For example, ["Small","Large"] with "large" matches at index 1. A
                // group with no size conditions always matches.
                if (optionGroup.getSizeConditions() != null && optionGroup.getSizeConditions().size() > 0) {
                    for (int i = 0; i < optionGroup.getSizeConditions().size(); i++) {
                        if (selectedItemStringParent.equalsIgnoreCase(optionGroup.getSizeConditions().get(i))) {
                            isFound = true;
                            contentLayout.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            isFound = false;
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    isFound = true;
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
            contentLayout.setVisibility(View.GONE);
            // Only a selected group that passed the size check can be shown. A group with no
            // conditions is shown outright.
            if (optionGroup.isSelected() && isFound) {
                if (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty()) {
                    if (isFound) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A conditional group is shown when at least one of its condition keys is in
                    // optionConditionList. If none is, the group is marked unselected, so later
                    // checks treat it as hidden.
                    boolean foundItem = false;
                    for (List<OptionConditionsItem> conditionsItems : optionGroup.getOptionConditionsItemList()) {
                        for (OptionConditionsItem optionConditionsItem : conditionsItems) {
                            if (optionConditionList.contains(optionConditionsItem.getOptionGroup() + ":" + optionConditionsItem.getOptionValue())) {
                                contentLayout.setVisibility(View.VISIBLE);
                                foundItem = true;
                                break;
                            }
                        }
                        if (foundItem) {
                            break;
                        }
                    }
                    if (!foundItem) {
                        optionList.get(groupPosition).setSelected(false);
                    }

                }


            } else
                contentLayout.setVisibility(View.GONE);
            // Empties the shared summary buffer for the next header bind.
            oditemsList.clear();
            // The listener is told to update the order button after every open-dining header bind.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onOrderButtonEnableOrDisable();
            }
        }

        return convertView;
    }

    /**
     * Joins the chosen option names of one group with ", ". For pizza groups these are options
     * with a side set. For "quantityEnabled" groups they are options the user selected, or default
     * options never touched (isSelected null). For others they are options whose checked text is
     * "true". Sized options are listed only when their size equals selectedItemStringParent
     * ignoring case. For example, Cheese with no size and Bacon sized "Large", with "Small"
     * chosen, give "Cheese".
     */
    private String getJoinedChiledItem(List<OptionGroup> optionGroups, int groupPosition) {
        // An empty list gives "" without touching the buffer.
        if (optionGroups.size() > 0) {
            // The category type must be non-null, since equalsIgnoreCase is called on it.
            if (optionGroups.get(groupPosition).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                for (int j = 0; j < optionGroups.get(groupPosition).getOptions().size(); j++) {
                    if (!optionGroups.get(groupPosition).getOptions().get(j).getPizzaCustomizationSide().equalsIgnoreCase("")) {
                        // Names are appended to the field oditemsList, not to a local list. The
                        // caller must clear it between calls, or names from earlier groups stay in
                        // the result.
                        oditemsList.add(optionGroups.get(groupPosition).getOptions().get(j).getName());
                    }
                }
                return TextUtils.join(", ", oditemsList);
            }
            // The remaining branches read the optionList field rather than the parameter. The only
            // caller passes that same list.
            for (int j = 0; j < optionList.get(groupPosition).getOptions().size(); j++) {
                Option childOption = optionList.get(groupPosition).getOptions().get(j);
                if (optionList.get(groupPosition).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                    if ((childOption.isSelected() == null && childOption.isDefault())
                            || (childOption.isSelected() != null && childOption.isSelected())) {
                        String size = childOption.getSize();
                        if (TextUtils.isEmpty(size) || size.equalsIgnoreCase(selectedItemStringParent)) {
                            oditemsList.add(childOption.getName());
                        }
                    }
                } else if (childOption.getChecked().equalsIgnoreCase("true")) {
                    String size = childOption.getSize();
                    if (TextUtils.isEmpty(size) || size.equalsIgnoreCase(selectedItemStringParent)) {
                        oditemsList.add(childOption.getName());
                    }
                }
            }
            return TextUtils.join(", ", oditemsList);
        }
        return "";
    }


    /**
     * Binds one option row. In open-dining mode it is a pizza side picker or a regular row. A
     * regular row's options show a quantity stepper, or a checkbox with price, calories, stock and
     * level controls. Checkbox rows reconcile their state with childCheckStates and the
     * default-modifier rule, and get tap listeners. At the end their checked state is stored as
     * the view's tag for updateCheckBoxUI.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final OptionGroup optionGroup = (OptionGroup) getGroup(groupPosition);
        final Option option = (Option) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_child_list, parent, false);

        }
        // The final copy lets listeners reach the row's tag when they fire.
        final View finalConvertView = convertView;
        ConstraintLayout contentLayout = (ConstraintLayout) convertView.findViewById(R.id.contentLayout);
        ConstraintLayout mainlayout = (ConstraintLayout) convertView.findViewById(R.id.mainLayout);
        LinearLayout nameLayout = (LinearLayout) convertView.findViewById(R.id.nameLayout);
        // Visibility and height are reset because a recycled row may have been collapsed to height
        // 0 by the size filter near the end of this method.
        mainlayout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams mainLayoutParams = (ConstraintLayout.LayoutParams) mainlayout.getLayoutParams();
        mainLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        mainlayout.setLayoutParams(mainLayoutParams);

        constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.clexpandablechild);
        RelativeLayout pizzaLayout = (RelativeLayout) convertView.findViewById(R.id.pizzaLayout);
        View itemDividerView = (View) convertView.findViewById(R.id.itemDividerView);
        View itemDividerViewPizza = (View) convertView.findViewById(R.id.itemDividerViewPizza);
        LinearLayout quantityLayout = (LinearLayout) convertView.findViewById(R.id.quantityLayout);

        // Outside open-dining mode the row is returned with no content bound.
        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // Pizza groups hide the checkbox block and use the side picker with its own divider.
            if (optionGroup.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                contentLayout.setVisibility(View.GONE);
                pizzaLayout.setVisibility(View.VISIBLE);
                itemDividerView.setVisibility(View.GONE);
                itemDividerViewPizza.setVisibility(View.VISIBLE);

                TextView pizzaNameTextView = (TextView) convertView.findViewById(R.id.pizzaSubCategoryNameTextView);
                TextView pizzaPriceTextView = (TextView) convertView.findViewById(R.id.pizzaSubCategoryPriceTextView);
                TextView pizzaCalTextView = (TextView) convertView.findViewById(R.id.pizzaCalTextView);
                TextView pizzaOutOfStockTextView = (TextView) convertView.findViewById(R.id.pizzaOutOfStockTextView);
                TextView normalTextView = (TextView) convertView.findViewById(R.id.normalTextView);
                TextView doubleTextView = (TextView) convertView.findViewById(R.id.doubleTextView);
                ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageview);
                ImageView fullImageView = (ImageView) convertView.findViewById(R.id.fullImageView);
                ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
                LinearLayout doublingLayout = (LinearLayout) convertView.findViewById(R.id.doublingLayout);

                ConstraintLayout.LayoutParams pizzaLayoutParams = (ConstraintLayout.LayoutParams) pizzaLayout.getLayoutParams();
                // The pizza block gets the same width and height-derived margins as regular rows.
                pizzaLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                pizzaLayout.setLayoutParams(pizzaLayoutParams);

                LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) normalTextView.getLayoutParams();
                textViewParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
                normalTextView.setLayoutParams(textViewParams);
                // The normal and double toggles get double side padding and half vertical padding.
                normalTextView.setPadding(contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2, contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2);
                doubleTextView.setPadding(contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2, contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2);

                LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) fullImageView.getLayoutParams();
                imageViewParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                fullImageView.setLayoutParams(imageViewParams);

                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) doublingLayout.getLayoutParams();
                linearParams.setMargins(0, contentLayoutTopSpace, 0, 0);
                doublingLayout.setLayoutParams(linearParams);

                ConstraintLayout.LayoutParams pizzaDividerLayoutParams = (ConstraintLayout.LayoutParams) itemDividerViewPizza.getLayoutParams();
                pizzaDividerLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                itemDividerViewPizza.setLayoutParams(pizzaDividerLayoutParams);

                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, pizzaNameTextView, pizzaPriceTextView, pizzaOutOfStockTextView, pizzaCalTextView);

                pizzaNameTextView.setText(option.getName());
                // A price of exactly 0.0 hides the label. Otherwise it shows "+$", the two-decimal
                // price and two spaces.
                if (option.getPrice() != 0.0) {
                    pizzaPriceTextView.setVisibility(View.VISIBLE);
                    pizzaPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ");
                } else {
                    pizzaPriceTextView.setVisibility(View.GONE);
                }
                // Calories show when enabled and either bound is non-empty. With both bounds,
                // base, separator and max are joined: with a "-" separator, 200 and 400 give
                // "200-400". With one bound, only that one is used.
                if (isCaloriesEnabled && (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories()))) {
                    pizzaCalTextView.setVisibility(View.VISIBLE);
                    String base = option.getBaseCalories();
                    String max = option.getMaxCalories();
                    String calories = base + option.getCaloriesSeparator() + max;
                    String caloriesText = "";
                    if ((base != null && base.length() > 0) && (max != null && max.length() > 0)) {
                        // A format resource whose argument does not match a string raises
                        // IllegalFormatConversionException. The resource is then read again
                        // without arguments.
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, calories);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (base != null && base.length() > 0) {
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, base);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (max != null && max.length() > 0) {
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, max);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    pizzaCalTextView.setText(caloriesText);
                } else {
                    pizzaCalTextView.setVisibility(View.GONE);
                }
                // Any availability other than always shows the out-of-stock label. The pizza
                // controls stay active.
                if (option.getAvailability().isAlways())
                    pizzaOutOfStockTextView.setVisibility(View.GONE);
                else
                    pizzaOutOfStockTextView.setVisibility(View.VISIBLE);

                // Sets the left and right side names for this group. They are copied into finals
                // because the fields are overwritten by the next row's bind before any click
                // happens.
                findPizzaGroup(optionGroup);
                final String leftSideName = pizzaLeftCustomizationSideName;
                final String rightSideName = pizzaRightCustomizationSideName;

                // The option's stored side picks which of the three icons is highlighted. The
                // doubling choice appears only when a side is set and the group allows doubling.
                if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaLeftCustomizationSideName)) {
                    leftImageView.setBackgroundResource(R.drawable.pizza_left_selected);
                    fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                    if (optionGroup.isPizzaAllowDoubling()) {
                        doublingLayout.setVisibility(View.VISIBLE);
                    }
                } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                    leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageView.setBackgroundResource(R.drawable.pizza_whole_selected);
                    rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                    if (optionGroup.isPizzaAllowDoubling()) {
                        doublingLayout.setVisibility(View.VISIBLE);
                    }
                } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaRightCustomizationSideName)) {
                    leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageView.setBackgroundResource(R.drawable.pizza_right_selected);
                    if (optionGroup.isPizzaAllowDoubling()) {
                        doublingLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                    doublingLayout.setVisibility(View.GONE);
                }

                // Only "double" highlights the double toggle. Any other value highlights normal.
                if (getChild(groupPosition, childPosition).getDoublingOption().equalsIgnoreCase("double")) {
                    doubleTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    normalTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                } else {
                    normalTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    doubleTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                }

                leftImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the side already chosen clears it and resets doubling to
                        // "normal". Tapping another side selects it. The re-bind then redraws the
                        // icons.
                        if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(leftSideName)) {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition, childPosition).setDoublingOption("normal");
                        } else {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide(leftSideName);
                        }
                        notifyDataSetChanged();
                    }
                });

                fullImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "whole" is a fixed value and is not taken from pizzaGroupsNames.
                        if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition, childPosition).setDoublingOption("normal");
                        } else {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("whole");
                        }
                        notifyDataSetChanged();
                    }
                });

                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(rightSideName)) {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition, childPosition).setDoublingOption("normal");
                        } else {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide(rightSideName);
                        }
                        notifyDataSetChanged();
                    }
                });

                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Doubling taps change the option and recolor the two toggles directly,
                        // without re-binding the list.
                        getChild(groupPosition, childPosition).setDoublingOption("normal");
                        normalTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
                        normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                        doubleTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
                        doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });

                doubleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChild(groupPosition, childPosition).setDoublingOption("double");
                        doubleTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
                        doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                        normalTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
                        normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });

            } else {
                // Regular rows show the checkbox block and hide the pizza block.
                contentLayout.setVisibility(View.VISIBLE);
                pizzaLayout.setVisibility(View.GONE);
                itemDividerViewPizza.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.VISIBLE);

                TextView subCategoryNameTextView = (TextView) convertView.findViewById(R.id.subCategoryNameTextView);
                TextView subCategoryPriceTextView = (TextView) convertView.findViewById(R.id.subCategoryPriceTextView);
                TextView calTextView = (TextView) convertView.findViewById(R.id.calTextView);
                TextView outOfStockTextView = (TextView) convertView.findViewById(R.id.outOfStockTextView);
                CheckBox itemCheckbox = (CheckBox) convertView.findViewById(R.id.checkBox);
                // This label comes from the recycled checkbox's old state. The branches below
                // replace it once the real state is applied.
                if (itemCheckbox.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                }

                RelativeLayout optionLevelRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.optionLevelLayout);
                ImageView optionLevelImageViewLeft = (ImageView) convertView.findViewById(R.id.optionLevelLeftArrowImage);
                ImageView optionLevelImageViewRight = (ImageView) convertView.findViewById(R.id.optionLevelRightArrowImage);
                optionLevelTextView = (TextView) convertView.findViewById(R.id.optionLevelTextView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemCheckbox.getLayoutParams();
                // The checkbox is square, with the same side as the stepper buttons.
                params.width = checkBoxWidth;
                params.height = checkBoxHeight;
                itemCheckbox.setLayoutParams(params);
                ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
                constraintParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                contentLayout.setLayoutParams(constraintParams);

                ConstraintLayout.LayoutParams constraintViewParam = (ConstraintLayout.LayoutParams) itemDividerView.getLayoutParams();
                constraintViewParam.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                itemDividerView.setLayoutParams(constraintViewParam);

                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, subCategoryNameTextView, subCategoryPriceTextView, outOfStockTextView, calTextView, optionLevelTextView);
                subCategoryNameTextView.setText(option.getName());
                ImageView minusButtonImageView = (ImageView) convertView.findViewById(R.id.minusButtonImageView);
                TextView quantityValueTextView = (TextView) convertView.findViewById(R.id.quantityValueTextView);
                ImageView plusButtonImageView = (ImageView) convertView.findViewById(R.id.plusButtonImageView);

                LinearLayout.LayoutParams quantityImageViewParams = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
                quantityImageViewParams.setMargins(decrementButtonRightSpace, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
                // Stepper buttons use slideMenuWidth square. The minus button has side margins of
                // decrementButtonRightSpace.
                quantityImageViewParams.width = slideMenuWidth;
                quantityImageViewParams.height = slideMenuHeight;
                minusButtonImageView.setLayoutParams(quantityImageViewParams);

                LinearLayout.LayoutParams quantityValueTextViewParams = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
                quantityValueTextViewParams.setMargins(0, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
                quantityValueTextView.setLayoutParams(quantityValueTextViewParams);

                LinearLayout.LayoutParams plusButtonImageViewParams = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
                plusButtonImageViewParams.setMargins(0, incrementButtonTopSpace, 0, incrementButtonTopSpace);
                plusButtonImageViewParams.width = slideMenuWidth;
                plusButtonImageViewParams.height = slideMenuHeight;
                plusButtonImageView.setLayoutParams(plusButtonImageViewParams);

                ConstraintLayout.LayoutParams optionLevelRelativeLayoutParams = (ConstraintLayout.LayoutParams) optionLevelRelativeLayout.getLayoutParams();
                optionLevelRelativeLayoutParams.height = slideMenuHeight;
                optionLevelRelativeLayoutParams.setMargins(0, contentLayoutTopSpace, 0, contentLayoutTopSpace);
                optionLevelRelativeLayout.setLayoutParams(optionLevelRelativeLayoutParams);

                RelativeLayout.LayoutParams optionLevelImageViewLeftParams = (RelativeLayout.LayoutParams) optionLevelImageViewLeft.getLayoutParams();
                // Level arrows are half the stepper size.
                optionLevelImageViewLeftParams.width = slideMenuWidth / 2;
                optionLevelImageViewLeftParams.height = slideMenuHeight / 2;
                optionLevelImageViewLeftParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                optionLevelImageViewLeft.setLayoutParams(optionLevelImageViewLeftParams);

                RelativeLayout.LayoutParams optionLevelImageViewRightParams = (RelativeLayout.LayoutParams) optionLevelImageViewRight.getLayoutParams();
                optionLevelImageViewRightParams.width = slideMenuWidth / 2;
                optionLevelImageViewRightParams.height = slideMenuHeight / 2;
                optionLevelImageViewRightParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                optionLevelImageViewRight.setLayoutParams(optionLevelImageViewRightParams);

                // The row's level index is the option's stored position when set. Otherwise it is
                // the list's default, stored on the option, or 0 when none is default. For
                // example, levels [Light, Regular(default), Extra] show "Regular" and store 1.
                if (optionGroup.getOptionLevel() != null && optionGroup.getOptionLevel().getLevels() != null) {
                    // levelsList is shared by every row and reloaded on each bind. The arrow
                    // handlers reload it from their own group before stepping.
                    levelsList.clear();
                    levelsList.addAll(optionGroup.getOptionLevel().getLevels());
                    if (levelsList != null && !levelsList.isEmpty()) {
                        int levelindex = -1;
                        if (option.getOptionLevelDefaultPos() > -1) {
                            levelindex = option.getOptionLevelDefaultPos();
                        } else {
                            levelindex = getDefaultIndex(levelsList);
                            option.setOptionLevelDefaultPos(levelindex > -1 ? levelindex : 0);
                        }
                        optionLevelTextView.setText(levelsList.get(levelindex > -1 ? levelindex : 0).getName());
                    }
                }
                // An arrow tap flags this option as the one whose level changed, reloads this
                // group's levels, steps the index and re-binds.
                optionLevelImageViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSelectedChildLevel(groupPosition, childPosition);
                        loadGroupLevels(optionGroup);
                        setSelectedLevelText(optionLevelTextView, "Left", option);
                        notifyDataSetChanged();
                    }
                });
                optionLevelImageViewRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSelectedChildLevel(groupPosition, childPosition);
                        loadGroupLevels(optionGroup);
                        setSelectedLevelText(optionLevelTextView, "Right", option);
                        notifyDataSetChanged();
                    }
                });

                // Same price rule as pizza rows: 0.0 hides the label.
                if (option.getPrice() != 0.0) {
                    subCategoryPriceTextView.setVisibility(View.VISIBLE);
                    subCategoryPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ");
                } else {
                    subCategoryPriceTextView.setVisibility(View.GONE);
                }

                // Same calories rule and format fallback as pizza rows.
                if (isCaloriesEnabled && (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories()))) {
                    calTextView.setVisibility(View.VISIBLE);
                    String base = option.getBaseCalories();
                    String max = option.getMaxCalories();
                    String calories = base + option.getCaloriesSeparator() + max;
                    String caloriesText = "";
                    if ((base != null && base.length() > 0) && (max != null && max.length() > 0)) {
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, calories);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (base != null && base.length() > 0) {
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, base);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (max != null && max.length() > 0) {
                        try {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text, max);
                        } catch (IllegalFormatConversionException ife) {
                            caloriesText = activity.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    calTextView.setText(caloriesText);
                } else {
                    calTextView.setVisibility(View.GONE);
                }
                // Quantity groups use the stepper instead of a checkbox or levels, and the name
                // area no longer takes taps.
                if (optionGroup.isQuantities()) {
                    quantityLayout.setVisibility(View.VISIBLE);
                    optionLevelRelativeLayout.setVisibility(View.GONE);
                    nameLayout.setClickable(false);
                    itemCheckbox.setVisibility(View.GONE);
                    if (getChild(groupPosition, childPosition).getCurrentQuantity() > 0)
                        quantityValueTextView.setText(String.valueOf(getChild(groupPosition, childPosition).getCurrentQuantity()));
                    else
                        quantityValueTextView.setText("0");
                    minusButtonImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The quantity never goes below 0. The option's selected flag follows
                            // whether the new quantity is above 0.
                            int currentQuantity = option.getCurrentQuantity() - 1;
                            if (currentQuantity >= 0) {
                                quantityValueTextView.setText(String.valueOf(currentQuantity));
                                getChild(groupPosition, childPosition).setCurrentQuantity(currentQuantity);
                                if (currentQuantity <= 0) {
                                    getChild(groupPosition, childPosition).setSelected(false);
                                } else {
                                    getChild(groupPosition, childPosition).setSelected(true);
                                }
                            }
                        }
                    });
                    plusButtonImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The increment is applied only while the current quantity is below
                            // the cap. For example, a cap of 2 stops at 2 because 2 < 2 fails.
                            int currentQuantity = option.getCurrentQuantity() + 1;
                            if (!TextUtils.isEmpty(optionGroup.getMaxSelects()) && !optionGroup.getMaxSelects().equalsIgnoreCase("null")) {
                                // The cap is the group's maxSelects when one is set, otherwise the
                                // resource default. A set maxSelects must parse as an integer.
                                if ((currentQuantity > 0) && option.getCurrentQuantity() < (Integer.parseInt(optionGroup.getMaxSelects()))) {
                                    quantityValueTextView.setText(String.valueOf(currentQuantity));
                                    getChild(groupPosition, childPosition).setCurrentQuantity(currentQuantity);
                                }
                            } else {
                                if ((currentQuantity > 0) && option.getCurrentQuantity() < (activity.getResources().getInteger(R.integer.od_option_quantity_max_selection_count))) {
                                    quantityValueTextView.setText(String.valueOf(currentQuantity));
                                    getChild(groupPosition, childPosition).setCurrentQuantity(currentQuantity);
                                }
                            }
                            // The selected flag is set from the attempted quantity, so it becomes
                            // true even when the cap blocked the increase.
                            if (currentQuantity <= 0) {
                                getChild(groupPosition, childPosition).setSelected(false);
                            } else {
                                getChild(groupPosition, childPosition).setSelected(true);
                            }
                        }
                    });
                    // A default option never touched (isSelected null, quantity 0) starts at 1 and
                    // selected on its first bind. After that isSelected is non-null, so lowering
                    // it to 0 sticks.
                    if (getChild(groupPosition, childPosition).isSelected() == null && getChild(groupPosition, childPosition).getCurrentQuantity() == 0 && option.isDefault()) {
                        getChild(groupPosition, childPosition).setCurrentQuantity(option.getCurrentQuantity() + 1);
                        getChild(groupPosition, childPosition).setSelected(true);
                        quantityValueTextView.setText(String.valueOf(option.getCurrentQuantity()));
                    } else
                        quantityValueTextView.setText(String.valueOf(option.getCurrentQuantity()));
                } else {
                    // Checkbox groups: unavailable options show the out-of-stock label and no
                    // checkbox.
                    quantityLayout.setVisibility(View.GONE);
                    itemCheckbox.setVisibility(View.VISIBLE);

                    boolean isItemAvailable = option.getAvailability().isAlways();
                    outOfStockTextView.setVisibility(isItemAvailable ? View.GONE : View.VISIBLE);

                    itemCheckbox.setVisibility(isItemAvailable ? View.VISIBLE : View.GONE);

                    if (isItemAvailable) {
                        boolean[] childStates = null;

                        // When the group already has an array, this row's entry is applied to the
                        // box, the option and preSelection.
                        if (childCheckStates.containsKey(groupPosition)) {
                            childStates = childCheckStates.get(groupPosition);
                            Log.d(TAG, " Child default: " + getChild(groupPosition, childPosition).isDefault()
                                    + " tag null: " + (itemCheckbox.getTag() == null)
                                    + " ,group position: " + groupPosition + " ,child position: " + childPosition);
                            if (itemCheckbox.getTag() != null) {
                                Log.d(TAG, " Tag object: " + itemCheckbox.getTag());
                            }
                            // While the default-modifier resource is on and no row in this group
                            // has been tapped, default options are forced on. After the first tap,
                            // setChildClicked(true) lets the stored states rule.
                            if (activity.getResources().getBoolean(R.bool.is_default_modifier_enable)
                                    && getChild(groupPosition, childPosition).isDefault() && !optionGroup.isChildClicked()) {

                                childStates[childPosition] = true;
                                itemCheckbox.setChecked(true);
                                itemCheckbox.setTag(true);
                                option.setChecked(String.valueOf(true));

                                if (itemCheckbox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                }
                            } else {
                                // Otherwise the stored state drives the checkbox and the option's
                                // checked text. preSelection is updated only for keys it already
                                // has.
                                itemCheckbox.setChecked(childStates[childPosition]);
                                option.setChecked(String.valueOf(childStates[childPosition]));


                                String key = optionGroup.getDescription() + option.getName();

                                if (preSelection.containsKey(key)) {
                                    preSelection.put(key, childStates[childPosition]);
                                }
                                if (itemCheckbox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                }
                            }

                        } else {
                            // The first row bound in a group creates its array, sized to the
                            // option count. Rows bound later reuse it.
                            childStates = new boolean[getChildrenCount(groupPosition)];
                            childCheckStates.put(groupPosition, childStates);
                            if (activity.getResources().getBoolean(R.bool.is_default_modifier_enable)
                                    && getChild(groupPosition, childPosition).isDefault() && !optionGroup.isChildClicked()) {

                                childStates[childPosition] = true;
                                itemCheckbox.setChecked(true);
                                itemCheckbox.setTag(true);
                                option.setChecked(String.valueOf(true));

                                if (itemCheckbox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                }
                            } else {
                                itemCheckbox.setChecked(childStates[childPosition]);
                                option.setChecked(String.valueOf(childStates[childPosition]));
                                if (itemCheckbox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice()
                                            + activity.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + activity.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                }
                            }
                        }

                        // The level control shows only for a checked option in a group that has
                        // levels.
                        optionLevelCheckbox(groupPosition, itemCheckbox, optionLevelRelativeLayout);

                        String maxSelection = getGroup(groupPosition).getMaxSelects();
                        Log.d(TAG, " Group name: " + getGroup(groupPosition).getDescription() + " Is mandatory: " + getGroup(groupPosition).isMandatory() + " The max selection is: " + maxSelection);

                        // Check whether the selection is single or multi select
                        final boolean isMultiSelectionEnable = !getGroup(groupPosition).isMandatory() && (TextUtils.isEmpty(maxSelection) || maxSelection.equalsIgnoreCase("null") || Utils.parseInt(maxSelection) != 1);

                        // With accessibility enabled the whole row also handles the item selection
                        if (((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
                            constraintLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {

                                    // Any tap in the "Size" group clears the chosen size.
                                    // updateChildCheckBoxView and the header bind then set it
                                    // again.
                                    if (optionGroup.getDescription().equals("Size"))
                                        selectedItemStringParent = "";

                                    // Marks the group as touched, which turns off forced defaults
                                    // on the next bind.
                                    optionGroup.setChildClicked(true);
                                    updateCheckBoxUI(finalConvertView, itemCheckbox, groupPosition, childPosition, isMultiSelectionEnable);
                                    // The rest is posted to the checkbox's queue, so it runs after
                                    // this click is handled and reads the checkbox state at that
                                    // time.
                                    itemCheckbox.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isMultiSelectionEnable) {
                                                // In single select, every conditional group of this
                                                // group is removed before updateConditionItem runs
                                                // for the tapped option.
                                                removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);
                                            }
                                            updateConditionItem(groupPosition, option.getName(), itemCheckbox.isChecked(), optionGroup.getDescription());
                                            if (isOpenDiningEnable) {
                                                option.setChecked(String.valueOf(itemCheckbox.isChecked()));
                                                if (TextUtils.isEmpty(option.getSize())) {
                                                    // Only options without a size are written to
                                                    // preSelection. Sized options rely on
                                                    // childCheckStates alone.
                                                    preSelection.put(optionGroup.getDescription() + option.getName(), itemCheckbox.isChecked());
                                                    boolean[] childStates = new boolean[getChildrenCount(groupPosition)];
                                                    childStates[childPosition] = true;
                                                }
                                            }

                                            if (isOpenDiningEnable)
                                                optionLevelCheckbox(groupPosition, itemCheckbox, optionLevelRelativeLayout);
                                        }
                                    });
                                }
                            });
                        }
                        // The checkbox and the name area run the same sequence as the row-wide
                        // listener above.
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {

                                if (optionGroup.getDescription().equals("Size"))
                                    selectedItemStringParent = "";

                                optionGroup.setChildClicked(true);
                                updateCheckBoxUI(finalConvertView, itemCheckbox, groupPosition, childPosition, isMultiSelectionEnable);
                                itemCheckbox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable) {
                                            removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);
                                        }


                                        updateConditionItem(groupPosition, option.getName(), itemCheckbox.isChecked(), optionGroup.getDescription());
                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(itemCheckbox.isChecked()));
                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(optionGroup.getDescription() + option.getName(), itemCheckbox.isChecked());
                                                boolean[] childStates = new boolean[getChildrenCount(groupPosition)];
                                                childStates[childPosition] = true;
                                            }
                                        }

                                        if (isOpenDiningEnable)
                                            optionLevelCheckbox(groupPosition, itemCheckbox, optionLevelRelativeLayout);
                                    }
                                });
                            }
                        };

                        itemCheckbox.setOnClickListener(onClickListener);
                        optionLevelRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on the level area disables the row's main layout.
                                mainlayout.setEnabled(false);
                            }
                        });
                        nameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (optionGroup.getDescription().equals("Size"))
                                    selectedItemStringParent = "";

                                optionGroup.setChildClicked(true);
                                updateCheckBoxUI(finalConvertView, itemCheckbox, groupPosition, childPosition, isMultiSelectionEnable);
                                itemCheckbox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable) {
                                            removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);
                                        }
                                        updateConditionItem(groupPosition, option.getName(), itemCheckbox.isChecked(), optionGroup.getDescription());
                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(itemCheckbox.isChecked()));
                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(optionGroup.getDescription() + option.getName(), itemCheckbox.isChecked());
                                                boolean[] childStates = new boolean[getChildrenCount(groupPosition)];
                                                childStates[childPosition] = true;
                                            }
                                        }

                                        if (isOpenDiningEnable)
                                            optionLevelCheckbox(groupPosition, itemCheckbox, optionLevelRelativeLayout);
                                    }
                                });
                            }
                        });

                        // A sized option is shown only when group 0's checked option has that
                        // name. For example, "Large" checked hides an option sized "Small" and
                        // shrinks it to height 0. With nothing checked in group 0, the row stays
                        // visible. With several checked, the last one decides.
                        if (!TextUtils.isEmpty(option.getSize())) {

                            OptionGroup optionGroup1 = getGroup(0);
                            if (optionGroup1 != null) {
                                for (Option option1 : optionGroup1.getOptions()) {
                                    if (option1.getChecked() != null && option1.getChecked().contains("true")) {
                                        if (option1.getName().equals(option.getSize())) {
                                            mainlayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mainlayout.setVisibility(View.GONE);
                                            mainLayoutParams.height = 0;
                                            mainlayout.setLayoutParams(mainLayoutParams);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!childCheckStates.containsKey(groupPosition)) {
                        boolean[] childStates = new boolean[getChildrenCount(groupPosition)];
                        childCheckStates.put(groupPosition, childStates);
                    }
                    // The tag is what updateCheckBoxUI reads as the row's current state on the
                    // next tap. Only checkbox rows set it.
                    convertView.setTag(itemCheckbox.isChecked());
                }
            }
        }
        return convertView;
    }


    /**
     * When the group has levels, flags the given option "true" and its siblings "false". Flags in
     * other groups are left as they are. Returns the whole list, but the click handlers ignore it.
     */
    private List<OptionGroup> getSelectedChildLevel(int groupPosition, int childPosition) {
        OptionGroup optgroup = getGroup(groupPosition);
        // When an option level is present, its levels list must be non-null.
        if (optgroup.getOptionLevel() != null &&
                optgroup.getOptionLevel().getLevels().size() > 0) {
            for (int j = 0; j < optionList.get(groupPosition).getOptions().size(); j++) {
                if (j == childPosition) {
                    optionList.get(groupPosition)
                            .getOptions().get(j).setIsLevelChanged("true");
                } else {
                    optionList.get(groupPosition)
                            .getOptions().get(j).setIsLevelChanged("false");
                }
            }
        }
        return optionList;
    }

    /**
     * Steps the option's level index right or left within levelsList bounds, clamping at both
     * ends, and updates the label. The step is applied once per click, at the first option
     * flagged as changed.
     */
    private void setSelectedLevelText(TextView optionLevelTextView, String level, Option option) {


        // All groups are scanned in order, and each option scanned needs a non-null flag until a
        // "true" one is found.
        for (int j = 0; j < optionList.size(); j++) {
            for (int k = 0; k < optionList.get(j).getOptions().size(); k++) {
                if (optionList.get(j).getOptions().get(k).getIsLevelChanged()
                        .equals("true")) {
                    if (level.equals("Right")) {

                        int size = -1;
                        if (levelsList != null) {
                            size = levelsList.size();
                        }
                        int temp = option.getOptionLevelDefaultPos() + 1;
                        // Right stops at the last level: with 3 levels and index 2, temp becomes 3
                        // and nothing changes.
                        if (temp < size) {
                            option.setOptionLevelDefaultPos(temp);
                            optionLevelTextView.setText(levelsList.get(temp).getName());
                        }
                    } else {
                        // Left stops at 0: from index 0, temp becomes -1 and nothing changes.
                        int temp = option.getOptionLevelDefaultPos() - 1;
                        if (temp > -1) {
                            option.setOptionLevelDefaultPos(temp);
                            optionLevelTextView.setText(levelsList.get(temp).getName());
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Refills levelsList from the given group's levels, leaving it empty when the group has none.
     */
    private void loadGroupLevels(OptionGroup optionGroup) {
        levelsList.clear();
        if (optionGroup.getOptionLevel() != null && optionGroup.getOptionLevel().getLevels() != null) {
            levelsList.addAll(optionGroup.getOptionLevel().getLevels());
        }
    }

    /**
     * Shows the level area only in open-dining mode, for a checked box in a group whose levels
     * list is non-empty. When an option level is present, its levels list must be non-null.
     */
    private void optionLevelCheckbox(int groupPosition, CheckBox checkBox, RelativeLayout optionLevelLayout) {
        OptionGroup optgroup = getGroup(groupPosition);
        if (isOpenDiningEnable) {
            if (optgroup.getOptionLevel() != null &&
                    optgroup.getOptionLevel().getLevels().size() > 0 && checkBox.isChecked()) {
                optionLevelLayout.setVisibility(View.VISIBLE);
            } else {
                optionLevelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * returns index of the default level
     * else returns -1
     *
     * @param levelsList the levels to search
     */
    private int getDefaultIndex(List<Levels> levelsList) {
        // The first default wins, and its index is also stored in defaultPosition. For example,
        // flags [f,t,t] give 1.
        int index = 0;
        for (Levels levels : levelsList) {
            if (levels.isDefault()) {
                return defaultPosition = index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Resets the side names to "left" and "right", then uses this group's entry in
     * pizzaGroupsNames. A name containing "left" in lowercase becomes the left side, otherwise one
     * containing "right" becomes the right side. For example, ["Left Half","Right Half"] gives
     * those names. A group without an entry keeps the defaults.
     */
    private void findPizzaGroup(final OptionGroup optionGroup) {

        pizzaLeftCustomizationSideName = "left";
        pizzaRightCustomizationSideName = "right";
        String key = optionGroup.getDescription();
        if (!TextUtils.isEmpty(key) && pizzaGroupsNames.containsKey(key)) {
            List<String> subOptionList = pizzaGroupsNames.get(optionGroup.getDescription());
            if (subOptionList != null) {
                for (String subOption : subOptionList) {
                    if (subOption.toLowerCase().contains(pizzaLeftCustomizationSideName)) {
                        pizzaLeftCustomizationSideName = subOption;
                    } else if (subOption.toLowerCase().contains(pizzaRightCustomizationSideName)) {
                        pizzaRightCustomizationSideName = subOption;
                    }
                }
            }
        }
    }


    /**
     * Applies a tap to the group's states. In single select the tapped entry is set and all others
     * are cleared, along with their condition keys. In multi select only the tapped entry changes.
     * OLO mode also keeps the options' checked text and their nested choices in step. The "Size"
     * group records the tapped name. Without an array for the group, the single-select path
     * changes nothing.
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean checked, boolean isMultiSelectionEnable) {
        /**
         * Clearing the old state and also for handling the listitem even after scroll
         * */

        if (!isMultiSelectionEnable) {
            boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
            if (childStates != null) {
                Option previousoption = null;
                for (int j = 0; j < childStates.length; j++) {

                    if (j == childPosition) {

                        if (isOLOEnabled) {
                            // In OLO, an option with nested modifiers stays unchecked here, since
                            // its selection comes back from the sub-screen.
                            if (getChild(groupPosition, childPosition).getModifiers() != null && !getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
                                childStates[j] = false;
                            } else if (getGroup(groupPosition).isMandatory() || (getGroup(groupPosition).getMinSelects() != null && !getGroup(groupPosition).getMinSelects().equalsIgnoreCase("null") && !getGroup(groupPosition).getMinSelects().equals("0"))) {
                                childStates[j] = true;
                            } else {
                                childStates[j] = !childStates[j];
                            }
                        } else {
                            if (getGroup(groupPosition).isMandatory() || (getGroup(groupPosition).getMinSelects() != null && !getGroup(groupPosition).getMinSelects().equalsIgnoreCase("null") && !getGroup(groupPosition).getMinSelects().equals("0"))) {
                                childStates[j] = true;
                            } else {
                                childStates[j] = !childStates[j];
                            }

                            // Outside OLO the tapped option's "group:option" key is added once,
                            // whichever way the state went.
                            if (!optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(j).getName())) {
                                optionConditionList.add(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(j).getName());
                            }
                        }

                    } else {
                        // In OLO the previously checked sibling is remembered so its nested
                        // choices can be cleared below.
                        if (childStates[j] && isOLOEnabled) {
                            previousoption = getChild(groupPosition, j);
                        }
                        childStates[j] = false;

                        if (isOpenDiningEnable) {
                            if (optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(j).getName()))
                                optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(j).getName());
                        }
                    }
                }
                if (previousoption != null && isOLOEnabled) {
                    Utils.clearSelectedItem(previousoption.getModifiers());
                }
                childCheckStates.put(groupPosition, childStates);

            }
        } else {
            boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
            if (childStates != null) {
                if (isOLOEnabled) {

                    // Choice-quantity groups select only while the group's current quantity is
                    // below maxChoiceQuantity, which must parse as an integer. For example, max
                    // "3" with 3 already chosen shows the prefix text, then "3 for " and the group
                    // name.
                    if (getGroup(groupPosition).isSupportsChoiceQuantities()) {
                        if (getChild(groupPosition, childPosition).getChecked().equalsIgnoreCase("false")) {
                            if ((Integer.parseInt(getGroup(groupPosition).getMaxChoiceQuantity())) > getGroup(groupPosition).getCurrentSeekBarOptionGroupQuantity()) {
                                childStates[childPosition] = true;
                                getChild(groupPosition, childPosition).setChecked("true");
                            } else {
                                String message = activity.getResources().getString(R.string.modifiers_maximum_selection_prefix_text) + " " + getGroup(groupPosition).getMaxChoiceQuantity() + " for " + getGroup(groupPosition).getDescription();
                                Utils.showToastMessage(activity, message);
                            }
                        } else {
                            childStates[childPosition] = false;
                            getChild(groupPosition, childPosition).setChecked("false");
                        }
                    } else {
                        childStates[childPosition] = !childStates[childPosition];
                        getChild(groupPosition, childPosition).setChecked(childStates[childPosition] ? "false" : "true");
                    }
                } else {
                    childStates[childPosition] = !childStates[childPosition];
                }
            }
            childCheckStates.put(groupPosition, childStates);
            if (isOpenDiningEnable) {
                // In open-dining mode the tapped option's condition key is added when checked and
                // removed when unchecked.
                if (childStates[childPosition]) {
                    if (!optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName())) {
                        optionConditionList.add(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName());
                    }
                } else {
                    if (isOpenDiningEnable) {
                        if (optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName()))
                            optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName());
                    }
                }
            }
        }

        // Tapping in the "Size" group sets the chosen size to the tapped option's name.
        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            if (optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                selectedItemStringParent = optionList.get(groupPosition).getOptions().get(childPosition).getName();
            }
        }
        notifyDataSetChanged();
    }

    private void clearPreviousSelectedIfMultiSelectionDisabled(int groupPosition, int childPosition) {
        // Clears the first checked option other than the tapped one and stops, then clears that
        // option's nested choices. For example, [t,f,f] with 2 tapped becomes [f,f,f]. Without an
        // array nothing is cleared, but the list still re-binds.
        Option previousoption = null;
        boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
        if (childStates != null) {
            for (int j = 0; j < childStates.length; j++) {
                if (j != childPosition && childStates[j]) {
                    previousoption = getChild(groupPosition, j);
                    childStates[j] = false;
                    break;
                }
            }
            childCheckStates.put(groupPosition, childStates);
        }
        if (previousoption != null)
            Utils.clearSelectedItem(previousoption.getModifiers());
        notifyDataSetChanged();

    }

    /**
     * Applies a selection where `checked` is the option's current state. True unchecks it. False
     * checks it, first clearing the group in single select. Groups without an array are left
     * alone. Any exception, such as a bad position, is logged and swallowed.
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean checked) {
        /**
         * Clearing the old state and also for handling the listitem even after scroll
         * */
        try {
            String maxSelection = getGroup(groupPosition).getMaxSelects();
            boolean isMultiSelectionEnable = !getGroup(groupPosition).isMandatory() && (TextUtils.isEmpty(maxSelection) || maxSelection.equalsIgnoreCase("null") || Utils.parseInt(maxSelection) != 1);

            if (checked) {
                boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
                if (childStates != null) {
                    childStates[childPosition] = false;
                    childCheckStates.put(groupPosition, childStates);
                }
            } else {

                if (!isMultiSelectionEnable) {
                    clearChildCheckBoxView(groupPosition);
                }

                boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
                if (childStates != null) {
                    childStates[childPosition] = true;
                    childCheckStates.put(groupPosition, childStates);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "updateChildCheckBoxView: ", e);
        }
    }

    /**
     * Sets every entry false in place, so the map's array changes without a put. The list is not
     * re-bound.
     */
    public void clearChildCheckBoxView(int groupPosition) {

        boolean[] childStates = (boolean[]) childCheckStates.get(groupPosition);
        if (childStates != null) {
            for (int i = 0; i < childStates.length; i++) {
                childStates[i] = false;
            }
        }
    }

    /**
     * Counts chosen options. OLO choice-quantity groups count options whose checked text contains
     * "true". Other groups count true entries, so [t,f,t] gives 2, and a group with no array gives
     * 0.
     */
    public int getSelectedItemCount(int groupPosition) {
        int count = 0;
        OptionGroup optionGroup = optionList.get(groupPosition);

        if (optionGroup != null) {
            if (isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                for (Option rawOptionGroup : optionGroup.getOptions()) {
                    if (rawOptionGroup != null) {
                        String checked = rawOptionGroup.getChecked();
                        if (checked != null && checked.contains("true")) {
                            count++;
                        }
                    }
                }
            } else {
                boolean[] states = (boolean[]) childCheckStates.get(groupPosition);
                if (states != null) {
                    for (int i = 0; i < states.length; i++) {
                        if (states[i]) {
                            count++;
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Checks positions 0 to size-1 only. Keys outside that range are ignored, and groups without
     * arrays count as unselected.
     */
    public boolean isAnyItemSelected() {
        for (int i = 0; i < optionList.size(); i++) {
            boolean[] states = (boolean[]) childCheckStates.get(i);
            if (states != null) {
                for (int j = 0; j < states.length; j++) {
                    if (states[j]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule as getSelectedItemCount, but stops at the first chosen option.
     */
    public boolean isAnyItemSelected(int groupPosition) {
        OptionGroup optionGroup = optionList.get(groupPosition);

        if (optionGroup != null) {
            if (isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                for (Option rawOptionGroup : optionGroup.getOptions()) {
                    if (rawOptionGroup != null) {
                        String checked = rawOptionGroup.getChecked();
                        if (checked != null && checked.contains("true")) {
                            return true;
                        }
                    }
                }
            } else {
                boolean[] states = (boolean[]) childCheckStates.get(groupPosition);
                if (states != null) {
                    for (int i = 0; i < states.length; i++) {
                        if (states[i]) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies the entries into the adapter's own map. A null argument keeps the previous names.
     */
    public void updatePizzaGroupNames(HashMap<String, List<String>> OptionNamesList) {
        if (OptionNamesList != null) {
            pizzaGroupsNames.clear();
            pizzaGroupsNames.putAll(OptionNamesList);
        }
    }

    /**
     * Writes each group's states into its options' checked text, with the given option forced to
     * "true", and returns the same list. Groups without an array keep their text. Each array must
     * be at least as long as its group's option list.
     */
    private List<OptionGroup> getUpdatedOptionGroupList(int groupPosition, int childPosition) {

        boolean[] childStates;
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            childStates = (boolean[]) childCheckStates.get(i);
            for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                Option option = optionGroup.getOptions().get(j);
                if (childStates != null) {
                    Log.d(TAG, " option name: " + option.getName() + " ,condition: " + (groupPosition == i && j == childPosition));
                    if (groupPosition == i && j == childPosition) {
                        option.setChecked("true");
                    } else {
                        option.setChecked(childStates[j] + "");
                    }
                }
            }
        }

        return optionList;
    }


    /**
     * Writes check states into the options' checked text and returns the same, changed list. OLO
     * choice-quantity groups are skipped, since their checked text is already kept current. Groups
     * without an array become all "false", or, when the default-modifier resource is on, have
     * their defaults set "true" while other options are left as they are.
     */
    public List<OptionGroup> getUpdatedOptionGroupList() {
        boolean[] childStates;
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup rawOptionGroup = optionList.get(i);
            if (rawOptionGroup == null || (rawOptionGroup.isSupportsChoiceQuantities() && isOLOEnabled)) {
                continue;
            }
            childStates = (boolean[]) childCheckStates.get(i);
            if (childStates != null) {
                for (int j = 0; j < rawOptionGroup.getOptions().size(); j++) {
                    boolean checked = childStates[j];
                    optionList.get(i).getOptions().get(j).setChecked("" + checked);
                }
            } else {
                if (!activity.getResources().getBoolean(R.bool.is_default_modifier_enable)) {
                    List<Option> optionList1 = rawOptionGroup.getOptions();
                    if (optionList1 != null) {
                        for (Option option1 : optionList1) {
                            if (option1 != null) {
                                option1.setChecked("" + false);
                            }
                        }
                    }
                } else {
                    List<Option> optionList1 = rawOptionGroup.getOptions();
                    if (optionList1 != null) {
                        for (Option option1 : optionList1) {
                            if (option1 != null) {
                                if (option1.isDefault()) {
                                    option1.setChecked("" + true);
                                }
                            }
                        }
                    }
                }
            }
        }

        return optionList;
    }

    public void setUIHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * Receives onItemsChanged after plain toggles and onOrderButtonEnableOrDisable after
     * open-dining header binds.
     */
    public void setOnItemSelectedListener(ODCrossSellItemAdapter.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Returns the live map, not a copy, so callers' changes alter what rows show.
     */
    public HashMap<Integer, boolean[]> getChildCheckStates() {
        return childCheckStates;
    }

    /**
     * Appends a key with no duplicate check. Callers should use the "group:option" form, such as
     * "Size:Large", to match the lookups.
     */
    public void addEditConditionOptions(String conditionOption) {
        optionConditionList.add(conditionOption);

    }

    /**
     * The constructor stores the caller's list by reference, so removePreviousItem also removes
     * from it until updateDataChanged swaps in a copy.
     */
    private List<OptionGroup> optionList;
    /**
     * "description:name" keys of chosen options. Conditional headers and updateConditionItem check
     * these keys.
     */
    private List<String> optionConditionList = new ArrayList<>();
    /**
     * Group position to per-option checked flags. Keys must track list indexes, which
     * removePreviousItem keeps by shifting.
     */
    private HashMap<Integer, boolean[]> childCheckStates;
    /**
     * Key is description plus name with no separator. It is written by the tap runnables for
     * options without a size, and read by notifyDataChanged and getChildView.
     */
    private HashMap<String, Boolean> preSelection;
    private List<OptionGroup> optionConditionsItemList;
    /**
     * Shared by all rows and reloaded on every bind and arrow tap.
     */
    private List<Levels> levelsList;
    private Activity activity;
    private Handler uiHandler;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Set from the open-dining resource in the constructor.
     */
    private boolean isOpenDiningEnable = false;
    private boolean isCaloriesEnabled;
    private boolean isItemNameEnabled;
    private boolean isSpecialInsEnabled;
    /**
     * Read from the order_takeout_navigation_drawer_enable resource. It switches on the OLO
     * branches for modifiers and choice quantities.
     */
    private boolean isOLOEnabled;
    /**
     * Size passed in by the caller, from which the constructor derives all spacing.
     */
    private int width, height;
    private int slideMenuHeight, slideMenuWidth;
    private int incrementButtonTopSpace;
    private int decrementButtonRightSpace;
    private int contentLayoutTopSpace, contentLayoutLeftRightSpace;
    private int checkBoxWidth, checkBoxHeight;

    /**
     * The adapter calls back into its host through this interface.
     */
    public interface OnItemSelectedListener {
        void onSingleItemChanged(Option selectedItem, boolean isChecked);

        void onItemsChanged();

        void onOrderButtonEnableOrDisable();

        void onInitialDefault();
    }

    private int defaultPosition;
    /**
     * Printed before every non-zero option price.
     */
    private static final String PREFIX_COST = "+$";
    private static final String OLO_PREFIX_COST = "+ $";
    private TextView optionLevelTextView;
    /**
     * Name of the chosen size. It filters sized options and header summaries, and an empty value
     * means no size is known.
     */
    String selectedItemStringParent = "";
    /**
     * Scratch buffer for header summaries. It is emptied after each open-dining header bind.
     */
    List<String> oditemsList = new ArrayList<>();
    int upOrDownIconWidth = (int) (width * 0.0864);
    int upOrDownIconHeight = upOrDownIconWidth;
    /**
     * Group description to sub-option names, from which findPizzaGroup takes the side names.
     */
    private HashMap<String, List<String>> pizzaGroupsNames = null;

    /**
     * Side names for the row being bound. findPizzaGroup resets them on each pizza row.
     */
    private String pizzaLeftCustomizationSideName = "left";
    private String pizzaRightCustomizationSideName = "right";

    /**
     * Derives spacing from the given size, truncating each value. For example, 1080 by 1920 gives
     * a stepper and checkbox side of 93, a top spacing of 23, a minus margin of 54, a side margin
     * of 39 and a content top margin of 28.
     */
    public ODCrossSellItemAdapter(Activity activity, ArrayList<OptionGroup> optionList, boolean isCaloriesEnabled, boolean isItemNameEnabled, boolean isSpecialInsEnabled, int width, int height) {
        this.activity = activity;
        // The caller's list is kept, not copied.
        this.optionList = optionList;
        this.width = width;
        this.height = height;

        this.slideMenuWidth = (int) (width * 0.0864);
        this.slideMenuHeight = slideMenuWidth;
        this.incrementButtonTopSpace = (int) (height * 0.012);
        this.decrementButtonRightSpace = (int) (width * 0.05);
        this.contentLayoutLeftRightSpace = (int) (width * 0.037);
        this.contentLayoutTopSpace = (int) (height * 0.0149);
        this.checkBoxWidth = slideMenuWidth;
        this.checkBoxHeight = checkBoxWidth;
        // Starts empty. Arrays are created as group rows bind, or by notifyDataChanged.
        childCheckStates = new HashMap<Integer, boolean[]>();
        pizzaGroupsNames = new HashMap<>();
        this.isCaloriesEnabled = isCaloriesEnabled;
        this.isItemNameEnabled = isItemNameEnabled;
        this.isSpecialInsEnabled = isSpecialInsEnabled;

        // Both mode flags come from boolean resources and are fixed for the adapter's life.
        this.isOLOEnabled = (activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable));
        this.isOpenDiningEnable = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        this.preSelection = new HashMap<>();
        optionConditionsItemList = new ArrayList<>();
        levelsList = new ArrayList<>();
    }
}
