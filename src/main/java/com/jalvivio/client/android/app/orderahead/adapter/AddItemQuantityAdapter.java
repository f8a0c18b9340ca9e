/*
 * Binds option groups and their options to an expandable list, and keeps each group's selection in
 * childCheckStates, a map from group position to one flag per option. The is_open_dining_enabled
 * resource picks between two row layouts. One has pizza sides, quantity steppers, option levels
 * and condition groups. The other has checkboxes and, for choice-quantity groups, a seek bar that
 * keeps per-option and per-group totals. Checkbox and row clicks go through updateCheckBoxUI,
 * which either opens SubCategoryActivity for options with modifiers or updates the arrays and
 * rebinds. Condition groups are inserted, removed or toggled as their triggering options change,
 * and later arrays are shifted to match.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddItemQuantityAdapter extends BaseExpandableListAdapter {
    private static final String TAG = AddItemQuantityAdapter.class.getSimpleName();

    /**
     * Price prefixes. OLO_PREFIX_COST builds the bracketed cost in the layout used when
     * is_open_dining_enabled is off: "(" + "+ $" + two-decimal cost + ")" and two spaces.
     * PREFIX_COST builds "+$" + two-decimal price + two spaces for the pizza and regular rows when
     * it is on.
     */
    private static final String OLO_PREFIX_COST = "+ $";
    private static final String PREFIX_COST = "+$";
    /**
     * Scratch list that getJoinedChiledItem appends selected option names to. getGroupView clears
     * it after each header bind, and that clear is the only reason every call starts from an empty
     * list.
     */
    List<String> oditemsList = new ArrayList<>();
    /**
     * Reassigned on every getChildView bind to that row's clexpandablechild view. The
     * accessibility labels and the accessibility-only click listener set in the same bind use it,
     * so they apply to the row being bound.
     */
    ConstraintLayout constraintLayout;
    private List<OptionGroup> optionList;
    int upOrDownIconWidth = (int) (this.width * .0864);
    int upOrDownIconHeight = upOrDownIconWidth;
    private Context context;
    private int width, height, slideMenuWidth, slideMenuHeight, incrementButtonTopSpace, decrementButtonRightSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace, checkBoxWidth, checkBoxHeight;
    /**
     * Selection state: the key is a group's index in optionList, and the value holds one flag per
     * option of that group. Arrays are created lazily in getChildView and rebuilt by
     * notifyDataChanged. They are shifted by increaseGroupOptionPosition and
     * decreaseGroupOptionPosition whenever groups are inserted into or removed from optionList, so
     * a key must always match the group now at that index.
     */
    private HashMap<Integer, boolean[]> childCheckStates;
    private boolean isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled;
    private boolean isOLOEnabled;
    private Handler uiHandler;
    /**
     * Maps a group description to its configured pizza side names. updatePizzaGroupNames fills it
     * and findPizzaGroup reads it.
     */
    private HashMap<String, List<String>> pizzaGroupsNames = null;
    /**
     * Seek bar progress when the current drag started. onStopTrackingTouch puts the bar back to
     * this value when the new group total would pass maxChoiceQuantity.
     */
    private int currentProgressOnTouch;
    /**
     * Side names that findPizzaGroup resets to these defaults on every pizza bind and then
     * overrides per group.
     */
    private String pizzaLeftCustomizationSideName = "left", pizzaRightCustomizationSideName = "right";
    private boolean isOpenDiningEnable = false;
    /**
     * Remembered check state, keyed by group description and option name joined with no separator:
     * group "Size" with option "Large" gives "SizeLarge". The click runnables write it for options
     * with no size. notifyDataChanged prefers it over an option's own checked string, and
     * getChildView only updates entries that already exist.
     */
    private HashMap<String, Boolean> preSelection;
    /**
     * Pool of groups that appear only when a triggering option is checked.
     * findOptionConditionsItemList searches it by each group's condition items, and findChildName
     * by description.
     */
    private List<OptionGroup> optionConditionsItemList;
    /**
     * Levels of the group whose child was bound or clicked last. Each option's level position is
     * an index into this list.
     */
    private List<Levels> levelsList;
    /**
     * Set on each non-pizza row bind with is_open_dining_enabled on, to that row's level text
     * view. The level arrow handlers read this field when they are clicked.
     */
    private TextView optionLevelTextView;
    /**
     * Written by getDefaultIndex as a side result. getChildView reads a local of the same name
     * instead.
     */
    private int defaultPosition;
    /**
     * Name of the chosen option in the group described "Size". Options that have a size set are
     * listed in summaries only when their size matches this name, ignoring case. Clicking any Size
     * option clears it, and updateChildCheckBoxView then sets it to the clicked option's name.
     */
    String selectedItemStringParent="";
    /** Whether the last seek bar progress change came from the user. */
    private boolean fromUserObj = false;

    /**
     * Keys of checked options that condition groups may depend on, written as group description,
     * colon, option name, for example "Size:Large". getGroupView and updateConditionItem look
     * condition items up here in the same form.
     */
    private List<String> optionConditionList = new ArrayList<>();

    /**
     * Receives onItemsChanged after seek bar drops, and after checkbox changes on options that
     * have no modifiers.
     */
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * A null event name or label falls back to "clicked" or "label". The context is cast to
     * Activity, so a context that is not an Activity throws ClassCastException here.
     * updateCheckBoxUI calls this method on every checkbox or row click.
     */
    public void setEventTracking(String eventName, String ADALabel) {
        if (eventName == null) {
            eventName = "clicked";
        }
        if (ADALabel == null) {
            ADALabel = "label";

        }
        AppUtil.setGoogleAnalyticsEventTracking((Activity) context, 3, eventName, ADALabel);

    }

    /**
     * Keeps the caller's list itself, not a copy. Condition groups that updateConditionItem
     * inserts or removes therefore change that list, until updateDataChanged swaps in a copy.
     * Width and height are the sizes that every margin and icon dimension below is scaled from.
     */
    public AddItemQuantityAdapter(Context context, ArrayList<OptionGroup> optionList, boolean isCaloriesEnabled, boolean isItemNameEnabled, boolean isSpecialInsEnabled, int width, int height) {
        this.context = context;
        this.optionList = optionList;
        this.width = width;
        this.height = height;

        // The icon side is 8.64% of the width: a width of 1080 gives (int) 93.312 = 93 pixels,
        // also used for the checkbox. The same width gives 54 for decrementButtonRightSpace and
        // (int) 39.96 = 39 for contentLayoutLeftRightSpace. A height of 1920 gives 23 for
        // incrementButtonTopSpace and (int) 28.608 = 28 for contentLayoutTopSpace.
        slideMenuWidth = (int)(width * 0.0864);
        slideMenuHeight = slideMenuWidth;

        incrementButtonTopSpace = (int) (height * 0.0120);
        decrementButtonRightSpace = (int) (width * 0.05);
        contentLayoutLeftRightSpace = (int) (width * 0.037);
        contentLayoutTopSpace = (int) (height * 0.0149);
        checkBoxWidth = slideMenuWidth;
        checkBoxHeight = checkBoxWidth;
        childCheckStates = new HashMap<>();
        pizzaGroupsNames = new HashMap<>();

        this.isCaloriesEnabled = isCaloriesEnabled;
        this.isItemNameEnabled = isItemNameEnabled;
        this.isSpecialInsEnabled = isSpecialInsEnabled;
        // isOLOEnabled comes from the order_takeout_navigation_drawer_enable resource. It selects
        // the seek bar totals, the modifier clearing and the checked-string handling used below.
        this.isOLOEnabled = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);

        // Cached once here. getChildView reads the same resource into a local of the same name,
        // and its click runnables capture that local.
        isOpenDiningEnable = context.getResources().getBoolean(R.bool.is_open_dining_enabled);
        preSelection = new HashMap<String, Boolean>();
        optionConditionsItemList = new ArrayList<OptionGroup>();
        levelsList = new ArrayList<Levels>();
        optionConditionList = new ArrayList<>();
    }

    /**
     * Takes a copy of the new list, so later inserts and removals no longer touch the caller's
     * list. Only group 0's array survives, because the other positions may now hold different
     * groups. For example, arrays at keys 0, 1 and 3 leave only key 0, and the rest are recreated
     * on their next child bind.
     */
    public void updateDataChanged(List<OptionGroup> list) {
        optionList = new ArrayList<>(list);

        // The containsKey check keeps a missing group 0 missing instead of storing a null array
        // under key 0.
        boolean[] firstChild = childCheckStates.containsKey(0) ? childCheckStates.get(0) : null;
        childCheckStates.clear();
        if (firstChild != null) {
            childCheckStates.put(0, firstChild);
        }

        notifyDataSetChanged();
    }

    /**
     * Rebuilds every check array from preSelection and the options' checked strings. The first
     * pass shows condition groups for remembered selections. The second pass builds one array per
     * group, so it also covers any groups the first pass added.
     */
    public void notifyDataChanged() {
        childCheckStates.clear();
        // Walks a copy because updateConditionItem can insert groups into optionList while this
        // loop runs. Here i is the group's index in that copy.
        List<OptionGroup> optionGroupListTemp = new ArrayList<>(optionList);
        for (int i = 0; i < optionGroupListTemp.size(); i++) {
            OptionGroup optionGroup = optionGroupListTemp.get(i);
            // This local shadows the adapter field of the same name for the rest of the loop body.
            List<Option> optionList = optionGroup.getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                // A missing key counts as not selected. Only remembered true entries go on to
                // trigger condition groups here.
                if (preSelection.containsKey(optionGroup.getDescription() + optionList.get(j).getName()) ? preSelection.get(optionGroup.getDescription() + optionList.get(j).getName()) : false) {
                    // Only options that some pool group depends on reach updateConditionItem.
                    List<OptionGroup> optionGroupChildList = findOptionConditionsItemList(optionList.get(j).getName(), optionGroup.getDescription());
                    if (!optionGroupChildList.isEmpty()) {
                        updateConditionItem(i, optionList.get(j).getName(), true, optionGroup.getDescription());
                    }
                }
            }
        }

        // The second pass runs over the live optionList, which may now be longer than the copy.
        // Groups with a null or empty option list get no array.
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            List<Option> optionList = optionGroup.getOptions();
            if (optionList != null && !optionList.isEmpty()) {
                boolean[] boolArry = new boolean[optionList.size()];
                Arrays.fill(boolArry, false);
                childCheckStates.put(i, boolArry);
                List<String> stringList = new ArrayList<>();
                for (int k = 0; k < optionList.size(); k++) {
                    // A remembered entry wins over the option's own checked string. True entries
                    // are also collected for the group's selected-option text, and their
                    // conditions are run again.
                    if (preSelection.containsKey(optionGroup.getDescription() + optionList.get(k).getName())) {
                        boolArry[k] = preSelection.get(optionGroup.getDescription() + optionList.get(k).getName());
                        if (preSelection.get(optionGroup.getDescription() + optionList.get(k).getName())) {
                            stringList.add(optionList.get(k).getName());
                            updateConditionItem(i, optionList.get(k).getName(), true, optionGroup.getDescription());
                        }
                    } else {
                        // Boolean.parseBoolean gives true only for "true" in any case, and false
                        // for null or any other text.
                        boolArry[k] = Boolean.parseBoolean(optionList.get(k).getChecked());
                        if (Boolean.parseBoolean(optionList.get(k).getChecked())) {
                            updateConditionItem(i, optionList.get(k).getName(), Boolean.parseBoolean(optionList.get(k).getChecked()), optionGroup.getDescription());
                        }
                    }
                }
                // Only remembered selections are joined, with commas and no spaces, for example
                // "Cheese,Olives". Options checked only by their own string are left out, and a
                // group with no remembered selections gets an empty string.
                optionGroup.setSelectedOption(TextUtils.join(",", stringList));
            }
        }
        notifyDataSetChanged();
    }


    public void updateOptionConditionsItemList(int groupPosition, String optionName, OptionGroup optionGroupChildList) {
        findChildName(optionGroupChildList.getDescription());

    }


    /**
     * Stores the given list itself as the pool of condition groups that
     * findOptionConditionsItemList and findChildName search.
     */
    public void updateOptionConditionsItemList(List<OptionGroup> optionConditionsItemList) {
        this.optionConditionsItemList = optionConditionsItemList;
    }

    @Override
    public int getGroupCount() {
        return optionList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return optionList.get(i).getOptions().size();
    }


    @Override
    public OptionGroup getGroup(int groupPosition) {
        return optionList.get(groupPosition);
    }

    @Override
    public Option getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position is out of range, as the List.get
        // calls it wraps do.
        return optionList.get(groupPosition).getOptions().get(childPosition);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    // Condition groups that depend on the given option of the given group
    private List<OptionGroup> findOptionConditionsItemList(String optionName, String groupDescription) {
        // A pool group is returned once if any of its condition items names this group description
        // and this option name, both compared exactly. For example, a group with the item
        // ("Salad", "Side") matches optionName "Side" with groupDescription "Salad". The break
        // leaves only the inner list, but the flag already set keeps the group matched.
        List<OptionGroup> matchedGroups = new ArrayList<>();
        for (OptionGroup optionGroup : optionConditionsItemList) {
            boolean isMatched = false;
            for (List<OptionConditionsItem> itemList : optionGroup.getOptionConditionsItemList()) {
                for (OptionConditionsItem item : itemList) {
                    if (item.getOptionGroup().equals(groupDescription) && item.getOptionValue().equals(optionName)) {
                        isMatched = true;
                        break;
                    }
                }
            }
            if (isMatched) {
                matchedGroups.add(optionGroup);
            }
        }
        return matchedGroups;
    }

    /**
     * Returns the first pool group whose description equals the given one, or null when none does.
     */
    private OptionGroup findChildName(String description) {
        for (OptionGroup optionGroup : optionConditionsItemList) {
            if (optionGroup.getDescription().equals(description)) {
                return optionGroup;
            }
        }
        return null;
    }

    private int findOptionConditionParentIndex(String optionGroupName) {
        for (int i = 0; i < optionList.size(); i++) {
            if (optionGroupName.equals(optionList.get(i).getOptionGroup())) {
                return i;
            }
        }
        return -1;
    }

    private void increaseGroupOptionPosition(int position) {
        // Iterates over a copy because the loop writes into the map. Every array at key position
        // or above moves to key + 1, and those keys are cleared first, so a group that had no
        // array still has none. For example, keys {0,2} with position 1 give 0←array0 and
        // 3←array2. Key 1 is then free for the caller's new array.
        HashMap<Integer, boolean[]> shiftedStates = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() >= position) {
                childCheckStates.remove(entry.getKey());
            }
        }
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() >= position) {
                childCheckStates.put(entry.getKey() + 1, entry.getValue());
            }
        }
    }

    /**
     * Callers remove the array at the given key first, so the array from the key above moves into
     * it. For example, keys {0,1,2} with key 1 removed and position 1 end as {0, 1←old 2}.
     */
    private void decreaseGroupOptionPosition(int position) {
        // Mirror of increaseGroupOptionPosition: every array above the given key moves to
        // key − 1, and those keys are cleared first, so no array is left on the highest key.
        HashMap<Integer, boolean[]> shiftedStates = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() > position) {
                childCheckStates.remove(entry.getKey());
            }
        }
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() > position) {
                childCheckStates.put(entry.getKey() - 1, entry.getValue());
            }
        }
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds a group header: the group description as a heading with an accessibility label. With
     * is_open_dining_enabled on, it also shows a summary of the group's selected options while
     * collapsed. It then decides, from the Size selection and the checked condition keys, whether
     * the group's content row is shown.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final OptionGroup group = getGroup(groupPosition);

        Log.d(TAG, " name: " + group.getDescription() + " , size: " + group.getOptionConditionsItemList());

        View v;
        // Reuses a recycled header view when one is given. Every view below is reset on each bind,
        // because a reused view still carries the previous group's state.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            v = mInflater.inflate(R.layout.add_item_header_list, parent, false);
        } else {
            v = convertView;
        }
        View divider = (View) v.findViewById(R.id.itemDividerView);
        TextView belowHeaderView = (TextView) v.findViewById(R.id.addItemBelowHeaderTextView);
        TextView headerView = (TextView) v.findViewById(R.id.addItemHeaderTextView);
        ImageView upOdeArrow = (ImageView) v.findViewById(R.id.odModifierUpArrow);

        RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Content margins come from the scaled constructor sizes: 39 on the sides and 28 on top
        // and bottom in the 1080 by 1920 example.
        contentLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
        contentLayout.setLayoutParams(contentLayoutParams);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerView);
        headerView.setTextColor(context.getResources().getColor(R.color.secondary_color));
        headerView.setText(group.getDescription());
        AppUtil.setADALabelWithRoleAndHeading(headerView, group.getDescription(), "heading", true);

        RelativeLayout.LayoutParams headerViewParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // The heading has zero margin on all sides. The summary line below gets half the top
        // spacing above and below it, 14 pixels in the same example.
        headerViewParams.setMargins(contentLayoutLeftRightSpace * 0, contentLayoutTopSpace * 0, contentLayoutLeftRightSpace * 0, contentLayoutTopSpace * 0);
        headerView.setLayoutParams(headerViewParams);
        RelativeLayout.LayoutParams belowTextViewParams = (RelativeLayout.LayoutParams) belowHeaderView.getLayoutParams();
        belowTextViewParams.setMargins(0, contentLayoutTopSpace / 2, 0, contentLayoutTopSpace / 2);
        belowHeaderView.setLayoutParams(belowTextViewParams);
        RelativeLayout.LayoutParams upOdeArrowParams = (RelativeLayout.LayoutParams) upOdeArrow.getLayoutParams();
        // The arrow is set in raw pixels, 60 by 60 with an 8-pixel top margin, rather than being
        // scaled from the screen width like the other icons.
        upOdeArrowParams.setMargins(contentLayoutLeftRightSpace * 0, 8, contentLayoutLeftRightSpace * 0, (contentLayoutTopSpace * 0));
        upOdeArrowParams.width = 60;
        upOdeArrowParams.height = 60;
        upOdeArrow.setLayoutParams(upOdeArrowParams);

        // When is_open_dining_enabled is off, the header shows only the heading and label set
        // above.
        if (context.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // Nothing more to show when there are no option groups.
            if (optionList.isEmpty()) {
                return v;
            }
            // Joins the names of this group's selected options. It also appends them to
            // oditemsList, which is cleared at the end of this branch.
            String groupSelectedText = getJoinedChiledItem(optionList, groupPosition);

            // With nothing selected, the summary and divider are hidden. A collapsed group shows
            // them again just below, with the fallback text.
            if (groupSelectedText.length() == 0) {
                belowHeaderView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            if (!isOpenDiningEnable) {
                getUpdatedOptionGroupList();
            }
            // Collapsed headers show the summary with a down arrow. When no option is found
            // selected, the text falls back to the group's selectedOption, which notifyDataChanged
            // fills from remembered selections.
            if (!isExpanded) {
                belowHeaderView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                upOdeArrow.setImageResource(R.drawable.open_dining_item_modifier_down_arrow);
                if (TextUtils.isEmpty(groupSelectedText)) {
                    groupSelectedText = group.getSelectedOption();
                }


                belowHeaderView.setText(groupSelectedText);
                // With an empty summary, the heading's accessibility label reads "options for" the
                // group plus its single- or multiple-selection wording. Otherwise it reads the
                // group name, the "customized with" wording and the summary.
                if (TextUtils.isEmpty(belowHeaderView.getText().toString())) {

                    if (group.isMultiSelect()) {
                        AppUtil.setADALabelWithRoleAndHeading(headerView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + group.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_multipleselection_text), "", false);
                    } else {
                        AppUtil.setADALabelWithRoleAndHeading(headerView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + group.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_singleselection_text), "", false);
                    }
                } else if (belowHeaderView.getText().toString() != null && belowHeaderView.getText().toString().length() > 0) {
                    AppUtil.setADALabelWithRoleAndHeading(headerView, group.getDescription() + " ," + context.getResources().getString(R.string.ada_comboitem_sideselection_customizedwith_text) + " " + groupSelectedText, "", false);
                }
            } else {
                // Expanded headers always use the multiple-selection wording and hide the summary.
                // They also clear selectedOption, so a later collapsed bind shows an empty summary
                // unless options are found selected.
                AppUtil.setADALabelWithRoleAndHeading(headerView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + group.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_multipleselection_text), "", true);

                belowHeaderView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                group.setSelectedOption(null);
                upOdeArrow.setImageResource(R.drawable.open_dining_item_modifier_down_up_arrow);
            }
            boolean isSizeValid = true;

            // For the group described "Size", the shared selectedItemStringParent takes this
            // group's summary when it is empty. When the summary is empty instead, it takes the
            // group's selectedOption. Other groups only read it.
            if (group.getDescription().equals("Size")) {
                if (TextUtils.isEmpty(selectedItemStringParent)) {
                    selectedItemStringParent = groupSelectedText;
                } else if (TextUtils.isEmpty(groupSelectedText)) {
                    selectedItemStringParent = group.getSelectedOption();
                }

            }


            // A collapsed group, with a size known, is size-valid when that size matches one of
            // its size conditions (ignoring case) or when it has no conditions. For example,
            // "Large" against ["small", "large"] sets false at index 0, then true at index 1 and
            // stops. Against ["small"] it ends false.
            if (!isExpanded && !TextUtils.isEmpty(selectedItemStringParent)) {
                if (group.getSizeConditions() != null && group.getSizeConditions().size() > 0) {
                    for (int i = 0; i < group.getSizeConditions().size(); i++) {
                        if (selectedItemStringParent.equalsIgnoreCase(group.getSizeConditions().get(i))) {
                            isSizeValid = true;
                            contentLayout.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            isSizeValid = false;
                        }
                    }
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    isSizeValid = true;
                }
            } else {
                contentLayout.setVisibility(View.GONE);
                isSizeValid = true;
            }
            contentLayout.setVisibility(View.GONE);


            // A selected, size-valid group with condition items stays shown only while one of its
            // condition keys, such as "Size:Large", is in optionConditionList. When none is, the
            // group is marked unselected, so it stays hidden on later binds until
            // updateConditionItem selects it again.
            if (group.isSelected() && isSizeValid) {
                boolean isHide = false;
                if (group.getOptionConditionsItemList() != null && !group.getOptionConditionsItemList().isEmpty()) {
                    for (List<OptionConditionsItem> optionItemList : group.getOptionConditionsItemList()) {
                        for (OptionConditionsItem item : optionItemList) {
                            if (optionConditionList.contains(item.getOptionGroup() + ":" + item.getOptionValue())) {
                                contentLayout.setVisibility(View.VISIBLE);
                                isHide = true;
                                break;
                            }
                        }
                    }
                    if (!isHide) {
                        ((OptionGroup) optionList.get(groupPosition)).setSelected(false);

                    }
                } else {
                    if (isSizeValid) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // Empties the scratch list so the next header's summary starts from nothing.
            oditemsList.clear();
        }
        return v;
    }


    /**
     * Builds the header summary by joining names with ", ". Pizza groups list options that have
     * any side set. Quantity groups take options marked selected, or untouched (isSelected null)
     * and default. Other groups take options whose checked string is "true", ignoring case.
     * Outside pizza groups, an option with a size is listed only when it matches
     * selectedItemStringParent. With "Small" chosen, a checked "Ketchup" with no size is listed
     * and a checked "Mayo" sized "Large" is not, giving "Ketchup". An empty group list gives an
     * empty string.
     */
    private String getJoinedChiledItem(List<OptionGroup> optionList, int groupPosition) {
        String oditemsListText = "";

        if (optionList.size() > 0) {

            if (optionList.get(groupPosition).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                    if (!optionList.get(groupPosition).getOptions().get(i).getPizzaCustomizationSide().equalsIgnoreCase("")) {

                        oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());



                    }
                }
                oditemsListText = TextUtils.join(", ", oditemsList);
            } else {


                for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                    if (optionList.get(groupPosition).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        if ((optionList.get(groupPosition).getOptions().get(i).isSelected() == null && optionList.get(groupPosition).getOptions().get(i).isDefault()) || (optionList.get(groupPosition).getOptions().get(i).isSelected() != null && optionList.get(groupPosition).getOptions().get(i).isSelected())) {

                            String optionSize = optionList.get(groupPosition).getOptions().get(i).getSize();
                            if (TextUtils.isEmpty(optionSize) || optionSize.equalsIgnoreCase(selectedItemStringParent))
                                oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                        }

                    } else if (optionList.get(groupPosition).getOptions().get(i).getChecked().equalsIgnoreCase("true")) {

                        String optionSize = optionList.get(groupPosition).getOptions().get(i).getSize();
                        if (TextUtils.isEmpty(optionSize) || optionSize.equalsIgnoreCase(selectedItemStringParent))
                            oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                    }
                }
                oditemsListText = TextUtils.join(", ", oditemsList);
            }

        }
        return oditemsListText;
    }

    /**
     * Binds one option row. With is_open_dining_enabled on, the row is a pizza-side row, a
     * quantity stepper, or a checkbox row with an optional level picker. Otherwise it is a
     * checkbox row, with a seek bar for choice-quantity groups. The check state comes from
     * childCheckStates and is mirrored into the option model. Every click listener captures this
     * bind's group and child positions.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OptionGroup group = getGroup(groupPosition);
        final Option option = getChild(groupPosition, childPosition);
        // Local copy of the resource that shadows the field; the checkbox click runnables below
        // capture this local.
        boolean isOpenDiningEnable = context.getResources().getBoolean(R.bool.is_open_dining_enabled);
        final View v;
        String calorieString = "";
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            v = mInflater.inflate(R.layout.add_item_child_list, parent, false);
        } else {
            v = convertView;
        }
        ConstraintLayout contentLayout = (ConstraintLayout) v.findViewById(R.id.contentLayout);
        ConstraintLayout mainLayout = (ConstraintLayout) v.findViewById(R.id.mainLayout);
        LinearLayout nameLayout = (LinearLayout) v.findViewById(R.id.nameLayout);

        // Restores visibility and wrap-content height, because a recycled row may have been
        // collapsed to height 0 by the size filter further down.
        mainLayout.setVisibility(View.VISIBLE);

        ConstraintLayout.LayoutParams cosrwLinearParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
        cosrwLinearParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        mainLayout.setLayoutParams(cosrwLinearParams);

        constraintLayout = (ConstraintLayout) v.findViewById(R.id.clexpandablechild);
        RelativeLayout pizzaLayout = (RelativeLayout) v.findViewById(R.id.pizzaLayout);
        View divider = (View) v.findViewById(R.id.itemDividerView);
        View dividerPizza = (View) v.findViewById(R.id.itemDividerViewPizza);
        LinearLayout quantityLayout = (LinearLayout) v.findViewById(R.id.quantityLayout);
        /*----------------  Open Dining Pizza Customization ----------------*/
        if (context.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // Pizza groups use the pizza layout, with left, whole and right side images and a
            // normal or double toggle. The regular content row is hidden.
            if (group.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                contentLayout.setVisibility(View.GONE);
                pizzaLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                dividerPizza.setVisibility(View.VISIBLE);
                TextView pizzaCatNameText = (TextView) v.findViewById(R.id.pizzaSubCategoryNameTextView);
                TextView pizzaCatPriceText = (TextView) v.findViewById(R.id.pizzaSubCategoryPriceTextView);
                TextView pizzaCatCalText = (TextView) v.findViewById(R.id.pizzaCalTextView);
                TextView pizzaStockText = (TextView) v.findViewById(R.id.pizzaOutOfStockTextView);
                TextView normalTextView = (TextView) v.findViewById(R.id.normalTextView);
                TextView doubleTextView = (TextView) v.findViewById(R.id.doubleTextView);

                ImageView leftImageview = (ImageView) v.findViewById(R.id.leftImageview);
                ImageView fullImageview = (ImageView) v.findViewById(R.id.fullImageView);
                ImageView rightImageview = (ImageView) v.findViewById(R.id.rightImageView);
                LinearLayout doublingLayout = (LinearLayout) v.findViewById(R.id.doublingLayout);

                ConstraintLayout.LayoutParams contentlayoutParams = (ConstraintLayout.LayoutParams) pizzaLayout.getLayoutParams();
                contentlayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                pizzaLayout.setLayoutParams(contentlayoutParams);

                LinearLayout.LayoutParams normalTextViewParams = (LinearLayout.LayoutParams) normalTextView.getLayoutParams();
                normalTextViewParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
                normalTextView.setLayoutParams(normalTextViewParams);
                // Toggle padding is twice the side spacing horizontally and half the top spacing
                // vertically: 78 and 14 pixels in the 1080 by 1920 example.
                normalTextView.setPadding(contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2, contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2);
                doubleTextView.setPadding(contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2, contentLayoutLeftRightSpace * 2, contentLayoutTopSpace / 2);
                LinearLayout.LayoutParams pizzaSizeParams = (LinearLayout.LayoutParams) fullImageview.getLayoutParams();
                pizzaSizeParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                fullImageview.setLayoutParams(pizzaSizeParams);

                RelativeLayout.LayoutParams doublingParams = (RelativeLayout.LayoutParams) doublingLayout.getLayoutParams();
                doublingParams.setMargins(0, contentLayoutTopSpace, 0, 0);
                doublingLayout.setLayoutParams(doublingParams);

                ConstraintLayout.LayoutParams pizzaDividerParams = (ConstraintLayout.LayoutParams) dividerPizza.getLayoutParams();
                pizzaDividerParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                dividerPizza.setLayoutParams(pizzaDividerParams);

                Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, pizzaCatNameText, pizzaCatPriceText, pizzaStockText, pizzaCatCalText);

                pizzaCatNameText.setText(option.getName());
                // A zero price hides the price text. Otherwise it reads "+$" and the two-decimal
                // price, followed by two spaces.
                if (option.getPrice() != 0) {
                    pizzaCatPriceText.setVisibility(View.VISIBLE);
                    String prePrice = PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ";
                    pizzaCatPriceText.setText(prePrice);
                } else {
                    pizzaCatPriceText.setVisibility(View.GONE);
                }
                // With both calorie values set, base, separator and max are joined and formatted
                // into menu_item_adds_calories_text; for example "100", "-" and "200" give
                // "100-200". With only one value set, that value is used alone. If the resource's
                // format cannot take a string, the IllegalFormatConversionException is caught and
                // the resource text is shown without arguments.
                if (isCaloriesEnabled && (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories()))) {
                    pizzaCatCalText.setVisibility(View.VISIBLE);
                    String baseCalString = option.getBaseCalories();
                    String maxCalString = option.getMaxCalories();
                    String calRange = baseCalString + option.getCaloriesSeparator() + maxCalString;
                    if (baseCalString != null && baseCalString.length() > 0 && maxCalString != null && maxCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, calRange);
                        }catch (IllegalFormatConversionException e){
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (baseCalString != null && baseCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, baseCalString);
                        }catch (IllegalFormatConversionException e){
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (maxCalString != null && maxCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, maxCalString);
                        }catch (IllegalFormatConversionException e){
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    pizzaCatCalText.setText(calorieString);
                } else {
                    pizzaCatCalText.setVisibility(View.GONE);
                }
                // Options that are not always available show the out-of-stock text.
                if (option.getAvailability().isAlways()) {
                    pizzaStockText.setVisibility(View.GONE);
                } else {
                    pizzaStockText.setVisibility(View.VISIBLE);
                }

                // Side names are resolved for this group, then copied into finals. The click
                // handlers therefore compare against this bind's names even after later binds
                // change the fields.
                findPizzaGroup(group);
                final String leftSideName = pizzaLeftCustomizationSideName;
                final String rightSideName = pizzaRightCustomizationSideName;

                // The image for the option's current side is highlighted and the others are reset.
                // An empty or unknown side highlights none and hides the doubling toggle. For a
                // chosen side, the toggle is shown only when the group allows doubling.
                if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaLeftCustomizationSideName)) {
                    leftImageview.setBackgroundResource(R.drawable.pizza_left_selected);
                    fullImageview.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageview.setBackgroundResource(R.drawable.pizza_right_default);
                    if (group.isPizzaAllowDoubling())
                        doublingLayout.setVisibility(View.VISIBLE);
                } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                    leftImageview.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageview.setBackgroundResource(R.drawable.pizza_whole_selected);
                    rightImageview.setBackgroundResource(R.drawable.pizza_right_default);
                    if (group.isPizzaAllowDoubling())
                        doublingLayout.setVisibility(View.VISIBLE);
                } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaRightCustomizationSideName)) {
                    leftImageview.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageview.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageview.setBackgroundResource(R.drawable.pizza_right_selected);
                    if (group.isPizzaAllowDoubling())
                        doublingLayout.setVisibility(View.VISIBLE);
                } else {
                    leftImageview.setBackgroundResource(R.drawable.pizza_left_default);
                    fullImageview.setBackgroundResource(R.drawable.pizza_whole_default);
                    rightImageview.setBackgroundResource(R.drawable.pizza_right_default);
                    doublingLayout.setVisibility(View.GONE);
                }

                // Only "double", ignoring case, highlights the double toggle; any other value
                // highlights normal.
                if (getChild(groupPosition, childPosition).getDoublingOption().equalsIgnoreCase("double")) {
                    doubleTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    normalTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                } else {
                    normalTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    doubleTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                }

                // Tapping the side already chosen clears it to an empty string and resets doubling
                // to "normal". Tapping another side picks that side. The list then rebinds, which
                // redraws the images and the header summary.
                leftImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(leftSideName)) {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition, childPosition).setDoublingOption("normal");
                        } else {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide(leftSideName);
                        }
                        notifyDataSetChanged();
                    }
                });
                fullImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                            getChild(groupPosition, childPosition).setDoublingOption("normal");
                        } else {
                            getChild(groupPosition, childPosition).setPizzaCustomizationSide("whole");
                        }
                        notifyDataSetChanged();
                    }
                });

                rightImageview.setOnClickListener(new View.OnClickListener() {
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

                // Doubling taps change the option and restyle both toggles in place, without a
                // rebind.
                normalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChild(groupPosition, childPosition).setDoublingOption("normal");
                        normalTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                        doubleTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });

                doubleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChild(groupPosition, childPosition).setDoublingOption("double");
                        doubleTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                        normalTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    }
                });
            } else {
                // Regular option row: the pizza layout is hidden, and the checkbox, stepper or
                // level picker below is used instead.
                contentLayout.setVisibility(View.VISIBLE);
                pizzaLayout.setVisibility(View.GONE);
                dividerPizza.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);

                TextView nameText = (TextView) v.findViewById(R.id.subCategoryNameTextView);
                TextView priceText = (TextView) v.findViewById(R.id.subCategoryPriceTextView);
                TextView calText = (TextView) v.findViewById(R.id.calTextView);
                TextView stockText = (TextView) v.findViewById(R.id.outOfStockTextView);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
                // This label uses the checkbox state left over from the previous bind of this
                // view. The checkbox branches below set the label again once this option's state
                // is known.
                if (checkBox.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                } else {
                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                }
                /*----------------  Open Dining option levels ----------------*/
                RelativeLayout optionLevelLayout = (RelativeLayout) v.findViewById(R.id.optionLevelLayout);
                ImageView optionLevelLeftArrowImage = (ImageView) v.findViewById(R.id.optionLevelLeftArrowImage);
                ImageView optionLevelRightArrowImage = (ImageView) v.findViewById(R.id.optionLevelRightArrowImage);
                optionLevelTextView = (TextView) v.findViewById(R.id.optionLevelTextView);

                // Checkbox and stepper icons are square at the scaled icon size, 93 pixels in the
                // 1080-wide example.
                LinearLayout.LayoutParams checkBoxParms = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                checkBoxParms.width = checkBoxWidth;
                checkBoxParms.height = checkBoxHeight;
                checkBox.setLayoutParams(checkBoxParms);

                ConstraintLayout.LayoutParams contentlayoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
                contentlayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                contentLayout.setLayoutParams(contentlayoutParams);

                ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                dividerParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                divider.setLayoutParams(dividerParams);

                Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameText, priceText, stockText, calText, optionLevelTextView);

                nameText.setText(option.getName());
                ImageView decrementButton = (ImageView) v.findViewById(R.id.minusButtonImageView);
                final TextView quantityValueText = (TextView) v.findViewById(R.id.quantityValueTextView);
                ImageView incrementButton = (ImageView) v.findViewById(R.id.plusButtonImageView);

                LinearLayout.LayoutParams decrementButtonParams = (LinearLayout.LayoutParams) decrementButton.getLayoutParams();
                decrementButtonParams.setMargins(decrementButtonRightSpace, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
                decrementButtonParams.width = slideMenuWidth;
                decrementButtonParams.height = slideMenuHeight;
                decrementButton.setLayoutParams(decrementButtonParams);

                LinearLayout.LayoutParams quantityTextParams = (LinearLayout.LayoutParams) quantityValueText.getLayoutParams();
                quantityTextParams.setMargins(0, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
                quantityValueText.setLayoutParams(quantityTextParams);

                LinearLayout.LayoutParams incrementButtonParams = (LinearLayout.LayoutParams) incrementButton.getLayoutParams();
                incrementButtonParams.setMargins(0, incrementButtonTopSpace, 0, incrementButtonTopSpace);
                incrementButtonParams.width = slideMenuWidth;
                incrementButtonParams.height = slideMenuHeight;
                incrementButton.setLayoutParams(incrementButtonParams);
                /*----------------  Open Dining option levels ----------------*/
                ConstraintLayout.LayoutParams optionLevelParams = (ConstraintLayout.LayoutParams) optionLevelLayout.getLayoutParams();
                optionLevelParams.height = slideMenuHeight;
                optionLevelParams.setMargins(0, contentLayoutTopSpace, 0, contentLayoutTopSpace);
                optionLevelLayout.setLayoutParams(optionLevelParams);
                RelativeLayout.LayoutParams optionLevelLeftArrowImageParams = (RelativeLayout.LayoutParams) optionLevelLeftArrowImage.getLayoutParams();
                // Level arrows are half the icon size, 46 pixels in the same example.
                optionLevelLeftArrowImageParams.width = slideMenuWidth / 2;
                optionLevelLeftArrowImageParams.height = slideMenuHeight / 2;
                optionLevelLeftArrowImageParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                optionLevelLeftArrowImage.setLayoutParams(optionLevelLeftArrowImageParams);
                RelativeLayout.LayoutParams optionLevelRightArrowImageParams = (RelativeLayout.LayoutParams) optionLevelRightArrowImage.getLayoutParams();
                optionLevelRightArrowImageParams.width = slideMenuWidth / 2;
                optionLevelRightArrowImageParams.height = slideMenuHeight / 2;
                optionLevelRightArrowImageParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
                optionLevelRightArrowImage.setLayoutParams(optionLevelRightArrowImageParams);

                /*----------------  Open Dining option levels ----------------*/
                if (group.getOptionLevel() != null && group.getOptionLevel().getLevels() != null) {
                    // levelsList is a single shared list that is refilled on every child bind. The
                    // arrow handlers refill it from their own group before stepping.
                    levelsList.clear();
                    levelsList.addAll(group.getOptionLevel().getLevels());
                    if (levelsList != null && !levelsList.isEmpty()) {
                        int defaultPosition;
                        // An option keeps its own level position once set. Otherwise the group's
                        // first default level is used and saved, or 0 when no level is default.
                        // For example, levels [Light, Regular (default), Extra] give position 1
                        // and the text "Regular".
                        if (option.getOptionLevelDefaultPos() > -1) {
                            defaultPosition = option.getOptionLevelDefaultPos();
                        } else {
                            defaultPosition = getDefaultIndex(levelsList);
                            option.setOptionLevelDefaultPos((defaultPosition > -1) ? defaultPosition : 0);
                        }
                        optionLevelTextView.setText(levelsList.get((defaultPosition > -1) ? defaultPosition : 0).getName());
                    }
                }
                // Each arrow marks this child as the one changing level. It then reloads
                // levelsList from this child's group, because the shared list may hold another
                // group's levels. Finally it steps the position and rebinds.
                optionLevelLeftArrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSelectedChildLevel(groupPosition, childPosition);
                        loadGroupLevels(group);
                        setSelectedLevelText(optionLevelTextView,"Left",option);
                        notifyDataSetChanged();
                    }
                });
                optionLevelRightArrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSelectedChildLevel(groupPosition, childPosition);
                        loadGroupLevels(group);
                        setSelectedLevelText(optionLevelTextView,"Right",option);
                        notifyDataSetChanged();
                    }
                });
                // The price is shown as "+$" and the two-decimal price, and hidden at zero, as in
                // the pizza row.
                if (option.getPrice() != 0) {
                    priceText.setVisibility(View.VISIBLE);
                    String prePrice = PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ";
                    priceText.setText(prePrice);
                } else {
                    priceText.setVisibility(View.GONE);
                }
                if (isCaloriesEnabled && (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories()))) {
                    calText.setVisibility(View.VISIBLE);
                    String baseCalString = option.getBaseCalories();
                    String maxCalString = option.getMaxCalories();
                    String calRange = baseCalString + option.getCaloriesSeparator() + maxCalString;
                    if (baseCalString != null && baseCalString.length() > 0 && maxCalString != null && maxCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, calRange);
                        } catch (IllegalFormatConversionException e) {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (baseCalString != null && baseCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, baseCalString);
                        } catch (IllegalFormatConversionException e) {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (maxCalString != null && maxCalString.length() > 0) {
                        try {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, maxCalString);
                        } catch (IllegalFormatConversionException e) {
                            calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }

                    calText.setText(calorieString);
                } else {
                    calText.setVisibility(View.GONE);
                }

                // Quantity groups replace the checkbox and level picker with a minus, count and
                // plus stepper, and the name area is made not clickable.
                if (group.isQuantities()) {
                    quantityLayout.setVisibility(View.VISIBLE);
                    optionLevelLayout.setVisibility(View.GONE);
                    nameLayout.setClickable(false);
                    checkBox.setVisibility(View.GONE);
                    // Any count at or below zero is shown as "0".
                    if (getChild(groupPosition, childPosition).getCurrentQuantity() > 0) {
                        quantityValueText.setText(String.valueOf(getChild(groupPosition, childPosition).getCurrentQuantity()));
                    } else {
                        quantityValueText.setText("0");
                    }
                    // Minus lowers the count by one but never below zero. The option stays
                    // selected only while the count is above zero: 1 goes to 0 and deselects, and
                    // at 0 nothing changes.
                    decrementButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int quantity = option.getCurrentQuantity() - 1;
                            if (quantity >= 0) {
                                quantityValueText.setText(String.valueOf(quantity));
                                getChild(groupPosition, childPosition).setCurrentQuantity(quantity);
                                if (quantity <= 0) {
                                    getChild(groupPosition, childPosition).setSelected(false);
                                } else {
                                    getChild(groupPosition, childPosition).setSelected(true);
                                }
                            }
                        }
                    });
                    // Plus raises the count while the current count is below the group's
                    // maxSelects, or below the od_option_quantity_max_selection_count resource
                    // when maxSelects is null. The cap itself is therefore the highest count
                    // reached: with maxSelects "3", 2 goes to 3 and 3 stays 3. A maxSelects that
                    // is not a number throws NumberFormatException here.
                    incrementButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int quantity = option.getCurrentQuantity() + 1;
                            if (group.getMaxSelects() != null) {
                                if (quantity > 0 && option.getCurrentQuantity() < Integer.parseInt(group.getMaxSelects())) {
                                    quantityValueText.setText(String.valueOf(quantity));
                                    getChild(groupPosition, childPosition).setCurrentQuantity(quantity);
                                }
                            } else {
                                if (quantity > 0 && option.getCurrentQuantity() < context.getResources().getInteger(R.integer.od_option_quantity_max_selection_count)) {
                                    quantityValueText.setText(String.valueOf(quantity));
                                    getChild(groupPosition, childPosition).setCurrentQuantity(quantity);
                                }

                            }
                            // For any count of zero or more, quantity is above zero here. A plus
                            // tap therefore marks the option selected even when the cap left the
                            // count unchanged.
                            if (quantity <= 0) {
                                getChild(groupPosition, childPosition).setSelected(false);

                            } else {
                                getChild(groupPosition, childPosition).setSelected(true);
                            }
                        }
                    });
                    // First bind of an untouched default option: with isSelected still null and a
                    // count of 0, the count becomes 1 and the option is marked selected. Because
                    // isSelected is then no longer null, later binds show the stored count instead
                    // of adding again.
                    if (getChild(groupPosition, childPosition).isSelected() == null && getChild(groupPosition, childPosition).getCurrentQuantity() == 0 && (option.isDefault())) {
                        getChild(groupPosition, childPosition).setCurrentQuantity(option.getCurrentQuantity() + 1);
                        getChild(groupPosition, childPosition).setSelected(true);
                        quantityValueText.setText(String.valueOf(option.getCurrentQuantity()));
                    } else {
                        quantityValueText.setText(String.valueOf(option.getCurrentQuantity()));
                    }

                } else {
                    // Checkbox groups: available options show a checkbox bound to the group's
                    // array, and unavailable ones show the out-of-stock text instead.
                    quantityLayout.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);

                    if (option.getAvailability().isAlways()) {
                        stockText.setVisibility(View.GONE);
                        checkBox.setVisibility(View.VISIBLE);
                        if (childCheckStates.containsKey(groupPosition)) {
                            // With the is_default_modifier_enable resource on, a default option is
                            // forced checked until the user first clicks any option of the group;
                            // after that, the array decides. The result is mirrored into the
                            // option's checked string.
                            boolean[] checkArray = childCheckStates.get(groupPosition);
                            Log.d(TAG, " Child default: " + getChild(groupPosition, childPosition).isDefault() + " tag null: " + (checkBox.getTag() == null) + " ,group position: " + groupPosition + " ,child position: " + childPosition);
                            if (checkBox.getTag() != null)
                                Log.d(TAG, " Tag object: " + checkBox.getTag());
                            if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                                checkArray[childPosition] = true;
                                checkBox.setChecked(true);
                                checkBox.setTag(true);
                                option.setChecked(String.valueOf(true));

                                if (checkBox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                                }
                            } else {
                                checkBox.setChecked(checkArray[childPosition]);
                                option.setChecked(String.valueOf(checkArray[childPosition]));
                                // preSelection entries are only updated here, never added, so only
                                // options already clicked or remembered are tracked.
                                String mapKey = group.getDescription() + option.getName();
                                if (preSelection.containsKey(mapKey)) {
                                    preSelection.put(mapKey, checkArray[childPosition]);
                                }
                                if (checkBox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                                }
                            }

                        } else {
                            // A group bound for the first time gets an all-false array sized to
                            // its options; then the same default rule applies.
                            boolean[] checkArray = new boolean[getChildrenCount(groupPosition)];
                            childCheckStates.put(groupPosition, checkArray);
                            if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                                checkArray[childPosition] = true;
                                checkBox.setChecked(true);
                                checkBox.setTag(true);
                                option.setChecked(String.valueOf(true));

                                if (checkBox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                                }
                            } else {
                                checkBox.setChecked(checkArray[childPosition]);
                                option.setChecked(String.valueOf(checkArray[childPosition]));
                                if (checkBox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                                }
                            }
                        }

                        /*----------------  Open Dining option levels ----------------*/
                        optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);

                        String maxSelectValue = ((OptionGroup) getGroup(groupPosition)).getMaxSelects();
                        Log.d(TAG, " Group name: " + getGroup(groupPosition).getDescription() + " Is mandatory: " + getGroup(groupPosition).isMandatory() + " The max selection is: " + maxSelectValue);
                        // isMultiSelectionEnable is false for mandatory groups and for groups
                        // whose maxSelects gives 1 through Utils.parseInt; the text "null" counts
                        // as missing. A non-mandatory group with "2" or no value allows several
                        // choices, while "1" allows one and clears the others on each click.
                        final boolean isMultiSelectionEnable = ((getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxSelectValue) && !maxSelectValue.equalsIgnoreCase("null") && Utils.parseInt(maxSelectValue) == 1)) ? false : true);

                        // When an accessibility service is enabled, the whole row container also
                        // handles taps, with the same steps as the checkbox listener below.
                        final AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (am.isEnabled()) {
                            constraintLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    // Clicking any option of the Size group clears the remembered
                                    // size; updateChildCheckBoxView then sets it to the clicked
                                    // option's name.
                                    if (group.getDescription().equals("Size")) {
                                        selectedItemStringParent = "";
                                    }
                                    // Marks the group as clicked, so defaults are no longer forced
                                    // checked on rebind.
                                    group.setChildClicked(true);

                                    updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);

                                    // Posted so it runs after the click and the updates above,
                                    // reading the checkbox's state at that point. For
                                    // single-choice groups, every condition group tied to any
                                    // option of this group is removed first. The clicked option's
                                    // own condition groups are then shown or hidden by its new
                                    // state. Options without a size are remembered in
                                    // preSelection.
                                    checkBox.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isMultiSelectionEnable) {
                                                removePreviousItem(groupPosition, group.getOptions(), group);
                                            }
                                            updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), group.getDescription());
                                            if (isOpenDiningEnable) {
                                                option.setChecked(String.valueOf(checkBox.isChecked()));

                                                if (TextUtils.isEmpty(option.getSize()))                                                 {
                                                    preSelection.put(group.getDescription() + option.getName(), checkBox.isChecked());
                                                    boolean[] checkArry = new boolean[getChildrenCount(groupPosition)];
                                                    checkArry[childPosition] = true;
                                                }
                                            }

                                            /*----------------  Open Dining option levels ----------------*/
                                            if (isOpenDiningEnable) {
                                                optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        // Checkbox taps run the same steps as the row container above.
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (group.getDescription().equals("Size")) {
                                    selectedItemStringParent = "";
                                }
                                group.setChildClicked(true);
                                updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);

                                checkBox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable) {
                                            removePreviousItem(groupPosition, group.getOptions(), group);
                                        }

                                        updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), group.getDescription());
                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(checkBox.isChecked()));

                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(group.getDescription() + option.getName(), checkBox.isChecked());
                                                boolean[] checkArry = new boolean[getChildrenCount(groupPosition)];
                                                checkArry[childPosition] = true;
                                            }
                                        }

                                        /*----------------  Open Dining option levels ----------------*/
                                        if (isOpenDiningEnable) {
                                            optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                        }
                                    }
                                });
                            }
                        });
                        // Taps on the level row disable the main layout.
                        optionLevelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainLayout.setEnabled(false);
                            }
                        });
                        // Taps on the option name act like taps on the checkbox.
                        nameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (group.getDescription().equals("Size")) {
                                    selectedItemStringParent = "";
                                }
                                group.setChildClicked(true);
                                updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);

                                checkBox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable) {
                                            removePreviousItem(groupPosition, group.getOptions(), group);
                                        }
                                        updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), group.getDescription());
                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(checkBox.isChecked()));


                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(group.getDescription() + option.getName(), checkBox.isChecked());
                                                boolean[] checkArry = new boolean[getChildrenCount(groupPosition)];
                                                checkArry[childPosition] = true;
                                            }

                                        }

                                        /*----------------  Open Dining option levels ----------------*/
                                        if (isOpenDiningEnable) {
                                            optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                        }

                                    }
                                });
                            }
                        });
                        // An option tied to a size stays visible only when group 0 has a checked
                        // option of that name. Each checked option in group 0 sets the result
                        // again, so the last one decides. Size "Large" with only "Large" checked
                        // stays shown; with "Small" checked it is hidden and its height set to 0.
                        // With nothing checked, the row keeps the visibility set at the top.
                        if (!TextUtils.isEmpty(option.getSize())) {
                            OptionGroup s = (OptionGroup) getGroup(0);
                            if (s != null) {
                                for (Option options : s.getOptions()) {
                                    if (options.getChecked() != null && options.getChecked().contains("true")) {
                                        if (options.getName().equals(option.getSize())) {
                                            mainLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mainLayout.setVisibility(View.GONE);
                                            cosrwLinearParams.height = 0;
                                            mainLayout.setLayoutParams(cosrwLinearParams);

                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        checkBox.setVisibility(View.GONE);
                        // Unavailable options create the group's all-false array only when it is
                        // missing, so the other options' checks stay.
                        if (!childCheckStates.containsKey(groupPosition)) {
                            boolean[] checkArray = new boolean[getChildrenCount(groupPosition)];
                            childCheckStates.put(groupPosition, checkArray);
                        }
                        stockText.setVisibility(View.VISIBLE);
                    }
                    // The row's tag holds whether the option was checked at bind time;
                    // updateCheckBoxUI reads it as the state before the click.
                    v.setTag(checkBox.isChecked());
                }
            }
        } else {
            // Layout used when is_open_dining_enabled is off: checkbox rows, plus a seek bar for
            // groups that support choice quantities.
            contentLayout.setVisibility(View.VISIBLE);
            quantityLayout.setVisibility(View.GONE);
            pizzaLayout.setVisibility(View.GONE);

            TextView nameText = (TextView) v.findViewById(R.id.subCategoryNameTextView);
            TextView priceText = (TextView) v.findViewById(R.id.subCategoryPriceTextView);
            TextView calText = (TextView) v.findViewById(R.id.calTextView);
            TextView stockText = (TextView) v.findViewById(R.id.outOfStockTextView);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            LinearLayout.LayoutParams checkBoxParms = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
            checkBoxParms.width = checkBoxWidth;
            checkBoxParms.height = checkBoxHeight;
            checkBox.setLayoutParams(checkBoxParms);

            ConstraintLayout.LayoutParams contentlayoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            contentlayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
            contentLayout.setLayoutParams(contentlayoutParams);

            ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
            dividerParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
            divider.setLayoutParams(dividerParams);
            AppCompatTextView min_val = v.findViewById(R.id.minValue);
            AppCompatTextView max_val = v.findViewById(R.id.maxValue);
            AppCompatTextView choice_quantity = v.findViewById(R.id.choiceQuantityText);

            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameText, priceText, stockText, calText);
            Utils.convertTextViewFont(context, Utils.PRIMARY_FONT_TYPE, min_val, max_val, choice_quantity);
            nameText.setTextColor(context.getResources().getColor(R.color.secondary_color));

            AppCompatSeekBar seekBar = v.findViewById(R.id.seekbar);
            calText.setTextColor(context.getResources().getColor(R.color.low_contrast_color));
            priceText.setTextColor(context.getResources().getColor(R.color.low_contrast_color));

            ConstraintLayout choiceLayout = v.findViewById(R.id.choiceLayout);

            // A non-zero cost reads "(+ $", the two-decimal cost, a closing bracket and two
            // spaces. It comes from getCost, not getPrice.
            if (option.getCost() != 0) {
                priceText.setVisibility(View.VISIBLE);
                String prePrice = "(" + OLO_PREFIX_COST + Utils.convertToTwoDecimal(option.getCost()) + ")  ";
                priceText.setText(prePrice);
            } else {
                priceText.setVisibility(View.GONE);
            }
            if (isCaloriesEnabled && (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories()))) {
                calText.setVisibility(View.VISIBLE);
                String baseCalString = option.getBaseCalories();
                String maxCalString = option.getMaxCalories();
                String calRange = baseCalString + option.getCaloriesSeparator() + maxCalString;
                if (baseCalString != null && baseCalString.length() > 0 && maxCalString != null && maxCalString.length() > 0) {
                    try {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, calRange);
                    } catch (IllegalFormatConversionException e) {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                    }
                } else if (baseCalString != null && baseCalString.length() > 0) {
                    try {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, baseCalString);
                    } catch (IllegalFormatConversionException e) {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                    }
                } else if (maxCalString != null && maxCalString.length() > 0) {
                    try {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text, maxCalString);
                    } catch (IllegalFormatConversionException e) {
                        calorieString = context.getResources().getString(R.string.menu_item_adds_calories_text);
                    }
                }

                calText.setText(calorieString);
            } else {
                calText.setVisibility(View.GONE);
            }

            // Available options show their name and checkbox. Unavailable ones append
            // out_of_stock_label to the name and hide the checkbox.
            if (option.getAvailability().isAlways()) {
                stockText.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.VISIBLE);
                choice_quantity.setVisibility(View.VISIBLE);

                nameText.setText(option.getName());

                // Choice-quantity groups: the seek bar is set up first, and the row with its count
                // stays hidden until the option is checked.
                if (group.isSupportsChoiceQuantities()) {
                    checkBox.setVisibility(View.VISIBLE);
                    choiceLayout.setVisibility(View.GONE);
                    choice_quantity.setVisibility(View.GONE);
                    min_val.setText("0");
                    // Called before the check state is known, so its default prefill runs first,
                    // and the checked branch below only moves the bar when it is still at 0.
                    seekBarFunctionality(seekBar, group, option, max_val, choice_quantity);

                    if (childCheckStates.containsKey(groupPosition)) {
                        boolean[] checkArray = childCheckStates.get(groupPosition);
                        Log.d(TAG, " Child default: " + getChild(groupPosition, childPosition).isDefault() + " tag null: " + (checkBox.getTag() == null) + " ,group position: " + groupPosition + " ,child position: " + childPosition);
                        if (checkBox.getTag() != null)
                            Log.d(TAG, " Tag object: " + checkBox.getTag());
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                            checkArray[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);

                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        } else {

                            // Inside this branch the check comes from the option's checked string,
                            // compared as "true" ignoring case, rather than from the array.
                            if (group.isSupportsChoiceQuantities()) {
                                if (option.getChecked().equalsIgnoreCase("true")) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }

                            } else {
                                checkBox.setChecked(checkArray[childPosition]);
                            }
                            if (checkBox.isChecked()) {

                                choiceLayout.setVisibility(View.VISIBLE);
                                choice_quantity.setVisibility(View.VISIBLE);

                                // A checked option whose bar is at 0 starts at one increment step.
                                // With an increment of "2", progress, choice quantity and text all
                                // become 2, and the option's share and the group total each grow
                                // by 2. A null increment skips this step.
                                if (group.getChoicequantityincrement() != null && (seekBar.getProgress() == 0)) {
                                    seekBar.setProgress(Integer.parseInt(group.getChoicequantityincrement()));
                                    option.setChoiceQuantity(Integer.parseInt(group.getChoicequantityincrement()));
                                    choice_quantity.setText(group.getChoicequantityincrement());
                                    group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() + Integer.parseInt(group.getChoicequantityincrement()));
                                    option.setCurrentSeekBarOptionQuantity(Integer.parseInt(group.getChoicequantityincrement()));
                                }

                            } else {
                                // Unchecked: the bar and the choice quantity go to 0, and the
                                // option's share leaves the group total. A total of 5 with a share
                                // of 2 becomes 3, and the share becomes 0.
                                seekBar.setProgress(0);
                                option.setChoiceQuantity(0);
                                option.setChecked(String.valueOf("false"));
                                int subtractQuanti = option.getCurrentSeekBarOptionQuantity();
                                option.setCurrentSeekBarOptionQuantity(0);
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() - subtractQuanti);

                            }

                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        }

                    } else {
                        // A group's first bind creates its all-false array. Unlike the branch
                        // above, a checked option does not show the choice row here, but an
                        // unchecked one still gives back its share.
                        boolean[] checkArray = new boolean[getChildrenCount(groupPosition)];
                        childCheckStates.put(groupPosition, checkArray);
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                            checkArray[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);

                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        } else {

                            if (group.isSupportsChoiceQuantities()) {
                                if (option.getChecked().equalsIgnoreCase("true")) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }
                            } else {
                                checkBox.setChecked(checkArray[childPosition]);
                            }
                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {

                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                seekBar.setProgress(0);
                                option.setChoiceQuantity(0);
                                option.setChecked("false");
                                int subtractQuanti = option.getCurrentSeekBarOptionQuantity();
                                option.setCurrentSeekBarOptionQuantity(0);
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() - subtractQuanti);
                            }
                        }
                    }
                    String maxSelectValue = ((OptionGroup) getGroup(groupPosition)).getMaxSelects();

                    // Same single-choice rule as the other layout: mandatory groups, or groups
                    // whose maxSelects gives 1, allow only one option.
                    final boolean isMultiSelectionEnable = ((getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxSelectValue) && !maxSelectValue.equalsIgnoreCase("null") && Utils.parseInt(maxSelectValue) == 1)) ? false : true);

                    // Checkbox taps and whole-row taps both go through updateCheckBoxUI.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            group.setChildClicked(true);
                            updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                        }
                    });

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            group.setChildClicked(true);
                            updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                        }
                    });
                } else {
                    // Plain checkbox groups: there is no seek bar, and the row label reports the
                    // checked state, following later changes through the check listener.
                    checkBox.setVisibility(View.VISIBLE);
                    choice_quantity.setVisibility(View.GONE);
                    choiceLayout.setVisibility(View.GONE);

                    if (childCheckStates.containsKey(groupPosition)) {
                        boolean[] checkArray = childCheckStates.get(groupPosition);
                        Log.d(TAG, " Child default: " + getChild(groupPosition, childPosition).isDefault() + " tag null: " + (checkBox.getTag() == null) + " ,group position: " + groupPosition + " ,child position: " + childPosition);
                        if (checkBox.getTag() != null)
                            Log.d(TAG, " Tag object: " + checkBox.getTag());
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                            checkArray[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);
                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        } else {
                            checkBox.setChecked(checkArray[childPosition]);
                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        }
                    } else {
                        boolean[] checkArray = new boolean[getChildrenCount(groupPosition)];
                        childCheckStates.put(groupPosition, checkArray);
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !group.isChildClicked()) {
                            checkArray[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);
                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        } else {
                            checkBox.setChecked(checkArray[childPosition]);
                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);

                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(constraintLayout, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);

                            }
                        }
                    }
                    String maxSelectValue = ((OptionGroup) getGroup(groupPosition)).getMaxSelects();
                    Log.d(TAG, " Group name: " + getGroup(groupPosition).getDescription() + " Is mandatory: " + getGroup(groupPosition).isMandatory() + " The max selection is: " + maxSelectValue);
                    final boolean isMultiSelectionEnable = ((getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxSelectValue) && !maxSelectValue.equalsIgnoreCase("null") && Utils.parseInt(maxSelectValue) == 1)) ? false : true);

                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            group.setChildClicked(true);
                            updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                        }
                    });
                    AppUtil.setADALabelWithRoleAndHeading(v, option.getName(), "checkbox", false);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            group.setChildClicked(true);
                            updateCheckBoxUI(v, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                        }
                    });

                    // The row label ends in "checkbox selected" or "checkbox unselected",
                    // replacing the plain label set just above.
                    if (checkBox.isChecked()) {
                        AppUtil.setADALabelWithRoleAndHeading(v, option.getName(), "checkbox selected", false);
                    } else {
                        AppUtil.setADALabelWithRoleAndHeading(v, option.getName(), "checkbox unselected", false);
                    }

                    // Keeps the label in step when the check changes later, for example when a
                    // rebind sets it from the array.
                    CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AppUtil.setADALabelWithRoleAndHeading(v, option.getName(), "checkbox selected", false);
                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(v, option.getName(), "checkbox unselected", false);
                            }
                        }
                    };
                    checkBox.setOnCheckedChangeListener(onCheckedChange);
                }
            } else {
                // Unavailable options show the name plus out_of_stock_label, with no checkbox and
                // no quantity row; the separate stock text stays hidden in this layout.
                stockText.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                nameText.setText(option.getName() + context.getResources().getString(R.string.out_of_stock_label));
                choiceLayout.setVisibility(View.GONE);
                choice_quantity.setVisibility(View.GONE);

                // Only a missing array is created here, so the group's existing checks are left as
                // they are.
                if (childCheckStates != null && !childCheckStates.containsKey(groupPosition)) {
                    boolean[] checkArray = new boolean[getChildrenCount(groupPosition)];
                    childCheckStates.put(groupPosition, checkArray);
                }
            }
            // As in the other layout, the row tag keeps the bind-time check state for
            // updateCheckBoxUI.
            v.setTag(checkBox.isChecked());
        }
        return v;
    }

    // Marks the clicked child as the one whose level is being changed
    private List<OptionGroup> getSelectedChildLevel(int groupPosition,int childPosition) {
        // Sets only the clicked child's isLevelChanged to "true" and its siblings' to "false", and
        // only in groups with at least one level. The list returned is the adapter's own.
        OptionGroup group = getGroup(groupPosition);
        if (group.getOptionLevel() != null && group.getOptionLevel().getLevels().size() > 0) {
            for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                if(i == childPosition) {
                    optionList.get(groupPosition).getOptions().get(i).setIsLevelChanged("true");
                } else {
                    optionList.get(groupPosition).getOptions().get(i).setIsLevelChanged("false");
                }
            }
        }
        return optionList;
    }
    //Selected level name show on updating level text
    private void setSelectedLevelText(TextView optionLevel, String direction,Option option) {
        // Finds the first option in any group whose isLevelChanged is "true", then steps the
        // position of the option passed in, not the one found. Right moves up while the next index
        // is below levelsList's size; Left moves down while the result stays at 0 or above. With 3
        // levels, position 2 stays 2 on Right, and position 1 becomes 0 on Left. Without any
        // flagged option, nothing changes.
        for (int i = 0; i < optionList.size(); i++) {
            for (int j = 0; j < optionList.get(i).getOptions().size(); j++) {
                if (optionList.get(i).getOptions().get(j).getIsLevelChanged().equals("true")) {
                    if (direction.equals("Right")) {
                        int defaultLevelsIndex = option.getOptionLevelDefaultPos();
                        int levelData = levelsList != null ? levelsList.size() : -1;
                        if(defaultLevelsIndex+1 < levelData) {
                            defaultLevelsIndex = defaultLevelsIndex+1;
                            option.setOptionLevelDefaultPos(defaultLevelsIndex);
                            optionLevel.setText(levelsList.get(defaultLevelsIndex).getName());
                        }
                    }else if(direction.equals("Left")){
                        int defaultLevelsIndex = option.getOptionLevelDefaultPos();
                        if(defaultLevelsIndex-1 > -1) {
                            defaultLevelsIndex = defaultLevelsIndex - 1;
                            option.setOptionLevelDefaultPos(defaultLevelsIndex);
                            optionLevel.setText(levelsList.get(defaultLevelsIndex).getName());
                        }
                    }
                    return;
                }
            }
        }
   }
    //Option Level Checkbox selected layout show method
    private void optionLevelCheckbox(int groupPosition, CheckBox checkBox, RelativeLayout optionLevelRl) {
        // Acts only with is_open_dining_enabled on: shows the level row when the group has at
        // least one level and the checkbox is checked, and hides it otherwise.
        OptionGroup group = getGroup(groupPosition);
        if(isOpenDiningEnable){
            if (group.getOptionLevel() != null && group.getOptionLevel().getLevels().size() > 0 && checkBox.isChecked()) {
                optionLevelRl.setVisibility(View.VISIBLE);
            } else {
                optionLevelRl.setVisibility(View.GONE);
            }
        }
    }
    //Get default level position on updating level text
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
     * Returns the index of the first level marked default and also stores it in the
     * defaultPosition field, or returns -1 when no level is default.
     */
    private int getDefaultIndex(List<Levels> levelsList) {
        int index = 0;
        for (Levels levels : levelsList) {
            if (levels.isDefault()) {
                defaultPosition = index;
                return defaultPosition;
            }
            index++;
        }
        return -1;
    }

    /**
     * Get updated progress, show on seek bar
     * @param seekBar  for showing selected progress
     * @param option for getting item values
     * @param seekBarProgressText textview to show progress value on seek bar
     */
    private void seekBarFunctionality(AppCompatSeekBar seekBar, OptionGroup group, final Option option, AppCompatTextView max_value, AppCompatTextView seekBarProgressText) {
        // Reads the group's limits: the bar's maximum from maxChoiceQuantity (0 when missing or
        // not a number) and the step from choiceQuantityIncrement (1 when missing or not a
        // number).
        int maxValue = 0;
        int progressValue = 1;
        String maxChoiceQuantity =((OptionGroup) group).getMaxChoiceQuantity();
        String minChoiceQuantity = ((OptionGroup) group).getMinChoiceQuantity();
        String choiceQuantityIncrement = ((OptionGroup) group).getChoicequantityincrement();

        if (maxChoiceQuantity != null) {
            try {
                maxValue = Integer.parseInt(((OptionGroup) group).getMaxChoiceQuantity());
            } catch (Exception e) {
                Log.e(TAG, "getChildView: ", e);
            }
        }
        if (minChoiceQuantity != null) {
            try {
                Integer.parseInt(((OptionGroup) group).getMinChoiceQuantity());
            } catch (Exception e) {
                Log.e(TAG, "getChildView: ", e);
            }
        }
        if (choiceQuantityIncrement != null) {
            try {
                progressValue = Integer.parseInt(((OptionGroup) group).getChoicequantityincrement());
            } catch (Exception e) {
                Log.e(TAG, "getChildView: ", e);
            }
        }
        boolean isMandatory = group.isMandatory();

        String maxSelectString = group.getMaxSelects();
        String minSelectString = group.getMinSelects();

        // A maxSelects or minSelects that is missing or not a number counts as 0.
        int maxSelectValue = 0;
        if (maxSelectString != null) {
            try {
                maxSelectValue = Integer.parseInt(maxSelectString);
            } catch (NumberFormatException e) {
                maxSelectValue = 0;
            }
        }

        int minSelectValue = 0;
        if (minSelectString != null) {
            try {
                minSelectValue = Integer.parseInt(minSelectString);
            } catch (NumberFormatException e) {
                minSelectValue = 0;
            }
        }

        // Single-choice rule for the bar: a mandatory group with maxSelects 1 or 0, or any group
        // with both limits at 1. A mandatory group with no maxSelects gets 0 and so allows one
        // option; a non-mandatory group with maxSelects 2 does not.
        final boolean isToSelectOne = (isMandatory && (maxSelectValue == 1 || maxSelectValue == 0)) || (maxSelectValue == 1 && minSelectValue == 1);

        // The bar's maximum label and its range both use maxValue.
        max_value.setText(String.valueOf(maxValue));
        seekBar.setMax(maxValue);
        if (option.getChoiceQuantity() > 0) {
            progressValue = option.getChoiceQuantity() / progressValue;

        }
        seekBar.incrementProgressBy(progressValue);
        // With is_default_modifier_enable on, an untouched default option starts at progressValue
        // and is marked checked. Otherwise the bar shows the stored choice quantity.
        if (!group.isChildClicked() && option.isDefault() && context.getResources().getBoolean(R.bool.is_default_modifier_enable)) {
            seekBar.setProgress(progressValue);
            option.setChoiceQuantity(progressValue);
            option.setChecked("true");
        } else {
            seekBar.setProgress(option.getChoiceQuantity());
        }
        // The count text starts from the option's stored choice quantity.
        seekBarProgressText.setText(String.valueOf(option.getChoiceQuantity()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
                // Shared by every bar this adapter binds; onStopTrackingTouch acts only when the
                // last change came from the user.
                fromUserObj = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch: " + seekBar.getProgress());
                // Saved so an over-limit drop can put the bar back where it started.
                currentProgressOnTouch = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                int mProgress = seekBar.getProgress();
                // With isOLOEnabled, a drop on a shown bar after a user change swaps the option's
                // old share in the group total for the new progress. Both branches give total
                // minus old share plus progress. A total of 5 with a share of 2 and progress 4
                // gives 7; with no share yet, a total of 5 and progress 3 gives 8.
                if (isOLOEnabled) {
                    if (seekBar.isShown() && fromUserObj) {
                        int prevQuantity = option.getCurrentSeekBarOptionQuantity();
                        int prevQuantityGroup = group.getCurrentSeekBarOptionGroupQuantity();
                        if (option.getCurrentSeekBarOptionQuantity() > 0) {
                            if (mProgress > option.getCurrentSeekBarOptionQuantity()) {
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() - option.getCurrentSeekBarOptionQuantity());
                                option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                            } else {
                                int subtractQuantity = option.getCurrentSeekBarOptionQuantity();
                                option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() - subtractQuantity);
                                group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                            }

                        } else {
                            option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                            group.setCurrentSeekBarOptionGroupQuantity(group.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                        }
                        Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress() + "  current qty" + group.getCurrentSeekBarOptionGroupQuantity());
                        if (group.getMaxChoiceQuantity() != null) {
                            // A new total within maxChoiceQuantity is kept. Above it, both totals
                            // are restored and the bar returns to its start value: a maximum of 6
                            // with a new total of 7 puts back 5, the share of 2 and the start
                            // progress. With no maxChoiceQuantity, nothing more is checked here.
                            if (group.getCurrentSeekBarOptionGroupQuantity() <= Integer.parseInt(group.getMaxChoiceQuantity())) {
                                seekBarProgressText.setText(String.valueOf(mProgress));

                                boolean preSelectedOneCleared = false;

                                // In single-choice groups, if another option already has a choice
                                // quantity, this option is set back to 0 and a dialog asks for
                                // exactly one option.
                                if (isToSelectOne) {
                                    List<Option> allOptions = group.getOptions();
                                    if (allOptions != null) {
                                        for (Option otempTemp : allOptions) {
                                            if (otempTemp != option && otempTemp.getChoiceQuantity() > 0) {
                                                // already selected one
                                                preSelectedOneCleared = true;
                                                mProgress = 0;
                                                seekBar.setProgress(mProgress);
                                                break;
                                            }
                                        }

                                    }
                                }

                                // The option is checked only when progress is above 0.
                                option.setChoiceQuantity(mProgress);
                                if (mProgress > 0)
                                    option.setChecked("true");
                                else {
                                    option.setChecked("false");
                                    if (group.isSupportsChoiceQuantities()) {
                                        option.setChoiceQuantity(0);
                                        int currentQuantity = group.getCurrentSeekBarOptionGroupQuantity();
                                        // At zero, the option's remaining share is taken from the
                                        // group total.
                                        int updatedQuantity = currentQuantity - option.getCurrentSeekBarOptionQuantity();
                                        group.setCurrentSeekBarOptionGroupQuantity(updatedQuantity);
                                        option.setCurrentSeekBarOptionQuantity(0);
                                    }
                                }
                                // Marks the group as clicked, so defaults stop being forced, and
                                // tells the listener that items changed.
                                group.setChildClicked(true);
                                if (onItemSelectedListener != null) {
                                    onItemSelectedListener.onItemsChanged();
                                }
                                if (preSelectedOneCleared) {
                                    String msgStr = "Please select between " + 1 + " and " + 1 + " options for " + group.getDescription();
                                    Utils.showValidSelectionDialog(context, msgStr);

                                }
                            } else {
                                group.setCurrentSeekBarOptionGroupQuantity(prevQuantityGroup);
                                option.setCurrentSeekBarOptionQuantity(prevQuantity);
                                seekBar.setProgress(currentProgressOnTouch);
                                seekBarProgressText.setText(String.valueOf(currentProgressOnTouch));

                            }
                        }
                        // A drop to 0 in a choice-quantity group unchecks the option and rebinds,
                        // which hides its count row.
                        if (group.isSupportsChoiceQuantities()) {
                            if (mProgress == 0) {
                                option.setChecked("false");
                                notifyDataSetChanged();

                            }
                        }
                    }

                } else {

                    // Without isOLOEnabled there are no running totals. Only the single-choice
                    // rule, the choice quantity and the checked string are updated.
                    boolean preSelectedOneCleared = false;
                    int newProgress = mProgress;

                    if (isToSelectOne) {
                        List<Option> allOptions = group.getOptions();
                        if (allOptions != null) {
                            for (Option otempTemp : allOptions) {
                                if (otempTemp != option && otempTemp.getChoiceQuantity() > 0) {
                                    // already selected one
                                    preSelectedOneCleared = true;
                                    newProgress = 0;
                                    seekBar.setProgress(newProgress);
                                    break;
                                }
                            }

                        }
                    }

                    option.setChoiceQuantity(newProgress);
                    if (newProgress > 0)
                        option.setChecked("true");
                    else
                        option.setChecked("false");
                    group.setChildClicked(true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemsChanged();
                    }
                    if (preSelectedOneCleared) {
                        String msgStr = "Please select between " + 1 + " and " + 1 + " options for " + group.getDescription();
                        Utils.showValidSelectionDialog(context, msgStr);

                    }
                }
            }
        });
    }

    private void findPizzaGroup(OptionGroup group) {
        // Resets the names to "left" and "right", then applies the configured names. An entry
        // containing "left" in lower case becomes the left name; otherwise, one containing "right"
        // becomes the right name. Later entries replace earlier ones, so ["Left Half", "Right
        // Half"] gives "Left Half" and "Right Half". Groups with no entry keep the defaults.
        pizzaLeftCustomizationSideName = "left";
        pizzaRightCustomizationSideName = "right";
        String groupName = group.getDescription();
        if (!TextUtils.isEmpty(groupName)) {
            if (pizzaGroupsNames.containsKey(groupName)) {
                List<String> sideList = pizzaGroupsNames.get(group.getDescription());
                if (sideList != null) {
                    for (String pizzaSide : sideList) {
                        if (pizzaSide.toLowerCase().contains(pizzaLeftCustomizationSideName)) {
                            pizzaLeftCustomizationSideName = pizzaSide;
                        } else if (pizzaSide.toLowerCase().contains(pizzaRightCustomizationSideName))
                            pizzaRightCustomizationSideName = pizzaSide;
                    }
                }

            }
        }

    }

    /**
     * Applies a click to the group's array. isSelected is not read here; the new state comes from
     * the array and the group's rules. The Size group's remembered name is updated, and the list
     * rebinds at the end.
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isSelected, boolean isMultiSelectionEnable) {
        // Single choice: the clicked slot is set by the rules below and every other slot is
        // cleared.
        if (!isMultiSelectionEnable) {
            Option clearOption = null;
            boolean[] checkArray = childCheckStates.get(groupPosition);
            if (checkArray != null) {
                for (int i = 0; i < checkArray.length; i++) {
                    if (i == childPosition) {
                        if (isOLOEnabled) {
                            // With isOLOEnabled, an option with modifiers is left unchecked here.
                            // Optional groups (not mandatory, with minSelects missing, "null" or
                            // "0") toggle the slot. Required groups always set it, so a click
                            // cannot leave them empty.
                            if (getChild(groupPosition, childPosition).getModifiers() != null && !getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
                                checkArray[i] = false;
                            } else if(!getGroup(groupPosition).isMandatory() && ( getGroup(groupPosition).getMinSelects() == null ||  getGroup(groupPosition).getMinSelects().equalsIgnoreCase("null") || getGroup(groupPosition).getMinSelects().equals("0"))) {
                                checkArray[i] = !checkArray[i];
                            }else{
                                checkArray[i] = true;
                            }
                        } else {
                            // Without isOLOEnabled the same optional-or-required rule applies, and
                            // the clicked option's condition key is added if it is not already
                            // present.
                            if(!getGroup(groupPosition).isMandatory() && ( getGroup(groupPosition).getMinSelects() == null ||  getGroup(groupPosition).getMinSelects().equalsIgnoreCase("null") || getGroup(groupPosition).getMinSelects().equals("0"))) {
                                checkArray[i] = !checkArray[i];
                            }else{
                                checkArray[i] = true;
                            }

                            if (!optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(i).getName())) {
                                optionConditionList.add(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(i).getName());
                            }
                        }
                    } else {
                        // With isOLOEnabled, the last sibling found checked is remembered, so its
                        // modifier selections are cleared after the loop.
                        if (checkArray[i] && isOLOEnabled) {
                            clearOption = getChild(groupPosition, i);
                        }
                        checkArray[i] = false;

                        // With the cached is_open_dining_enabled flag on, cleared siblings also
                        // lose their condition keys.
                        if (isOpenDiningEnable) {
                            if (optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(i).getName())) {
                                optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(i).getName());
                            }
                        }
                    }
                }

                if (clearOption != null && isOLOEnabled) {
                    Utils.clearSelectedItem(clearOption.getModifiers());
                }
                // The same array is stored back; it was changed in place.
                childCheckStates.put(groupPosition, checkArray);
            }

        } else {
            // Multiple choice: the clicked slot toggles. For choice-quantity groups with
            // isOLOEnabled, the option's checked string decides instead: "false" checks it,
            // subject to the limit below, and anything else unchecks it.
            boolean[] checkArray = childCheckStates.get(groupPosition);
            if (checkArray != null) {
                if (isOLOEnabled) {


                    if (getGroup(groupPosition).isSupportsChoiceQuantities()) {
                        if (getChild(groupPosition, childPosition).getChecked().equalsIgnoreCase("false")) {

                            // A choice-quantity option is checked only while the group total is
                            // below maxChoiceQuantity; one that cannot be parsed counts as 0.
                            // Otherwise a toast names the limit.
                            if (Utils.parseInt(getGroup(groupPosition).getMaxChoiceQuantity()) > getGroup(groupPosition).getCurrentSeekBarOptionGroupQuantity()) {
                                checkArray[childPosition] = true;
                                getChild(groupPosition, childPosition).setChecked("true");
                            } else {
                                Utils.showToastMessage(context, context.getResources().getString(R.string.modifiers_maximum_selection_prefix_text) + " " + getGroup(groupPosition).getMaxChoiceQuantity() + " for " + getGroup(groupPosition).getDescription());
                            }
                        } else {
                            checkArray[childPosition] = false;
                            getChild(groupPosition, childPosition).setChecked("false");
                        }

                    } else {
                        checkArray[childPosition] = !checkArray[childPosition];
                        getChild(groupPosition, childPosition).setChecked("" + !checkArray[childPosition]);
                    }

                } else {
                    checkArray[childPosition] = !checkArray[childPosition];
                }
            }
            childCheckStates.put(groupPosition, checkArray);
            // The clicked option's condition key follows its new state: it is added when checked
            // and removed when not.
            if (isOpenDiningEnable) {
                if (checkArray[childPosition]) {
                    if (!optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName())) {
                        optionConditionList.add(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName());
                    }
                } else if (isOpenDiningEnable) {
                    if (optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName())) {
                        optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":" + optionList.get(groupPosition).getOptions().get(childPosition).getName());
                    }
                }
            }
        }
        // A click in the Size group records the clicked option's name as the chosen size, whatever
        // its new state.
        if (context.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            if (optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                selectedItemStringParent = optionList.get(groupPosition).getOptions().get(childPosition).getName();
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Removes every condition group that depends on any option of this group. Each removed
     * group's check array is dropped and the arrays after it move down one position.
     */
    private void removePreviousItem(int groupPosition, List<Option> optionList, OptionGroup group) {
        // The parameter shadows the field, so the groups are removed from this.optionList. Each
        // removal uses the group's index at that moment, so the arrays after it shift down by one.
        // For example, arrays at 0, 1 and 2 with group 1 removed leave old 0 and old 2 at keys 0
        // and 1.
        for (Option mOption : optionList) {
            List<OptionGroup> mOptionGroupListTemp = findOptionConditionsItemList(mOption.getName(), group.getDescription());
            if (!mOptionGroupListTemp.isEmpty()) {
                for (int j = 0; j < mOptionGroupListTemp.size(); j++) {
                    OptionGroup mOptionGroup = mOptionGroupListTemp.get(j);
                    int removedIndex = this.optionList.indexOf(mOptionGroup);
                    if (removedIndex > -1) {
                        childCheckStates.remove(removedIndex);
                        decreaseGroupOptionPosition(removedIndex);
                        this.optionList.remove(mOptionGroup);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    // Shows or hides the option groups whose conditions depend on the given option
    private void updateConditionItem(int groupPosition, String optionName, boolean isChecked, String groupDescription) {
        // Nothing happens when no pool group depends on this option.
        List<OptionGroup> conditionGroups = findOptionConditionsItemList(optionName, groupDescription);
        if (conditionGroups.isEmpty()) {
            return;
        }
        // With the cached is_open_dining_enabled flag on, groups stay in optionList and are shown
        // or hidden by their selected flag. A group of another description, unless listed in
        // AddItemQuantityActivity.odOptionSelectedList, is unselected and loses its array when
        // none of its condition keys is in optionConditionList; this includes groups without
        // conditions. A matching group, when checked, is selected with an array of defaults. When
        // unchecked, it is unselected, reset to defaults, and stripped of its keys and array.
        if (isOpenDiningEnable) {
            for (int i = 0; i < optionList.size(); i++) {
                OptionGroup optionGroup = optionList.get(i);
                for (int j = 0; j < conditionGroups.size(); j++) {
                    OptionGroup conditionGroup = conditionGroups.get(j);
                    if (!optionGroup.getDescription().equals(conditionGroup.getDescription())) {
                        if (!AddItemQuantityActivity.odOptionSelectedList.contains(optionGroup.getDescription())) {
                            boolean isConditionSelected = false;
                            if (optionGroup != null && optionGroup.getOptionConditionsItemList() != null) {
                                for (List<OptionConditionsItem> itemList : optionGroup.getOptionConditionsItemList()) {
                                    for (OptionConditionsItem item : itemList) {
                                        if (optionConditionList.contains(item.getOptionGroup() + ":" + item.getOptionValue())) {
                                            isConditionSelected = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!isConditionSelected) {
                                optionList.get(i).setSelected(false);
                                childCheckStates.remove(i);
                            }
                        }
                        continue;
                    }
                    if (isChecked) {
                        optionList.get(i).setSelected(true);
                        boolean[] checkArray = new boolean[conditionGroup.getOptions().size()];
                        for (int k = 0; k < conditionGroup.getOptions().size(); k++) {
                            conditionGroup.getOptions().get(k).getChecked();
                            checkArray[k] = conditionGroup.getOptions().get(k).isDefault();
                        }
                        childCheckStates.put(i, checkArray);
                    } else {
                        optionList.get(i).setSelected(false);
                        for (int k = 0; k < conditionGroup.getOptions().size(); k++) {
                            optionList.get(i).getOptions().get(k).setChecked("" + conditionGroup.getOptions().get(k).isDefault());
                            if (optionConditionList.contains(conditionGroup.getDescription() + ":" + conditionGroup.getOptions().get(k).getName())) {
                                optionConditionList.remove(conditionGroup.getDescription() + ":" + conditionGroup.getOptions().get(k).getName());
                            }
                        }
                        childCheckStates.remove(i);
                    }
                    // Once a condition group matches, the remaining condition groups are not
                    // checked for this group.
                    break;
                }
            }
        } else {
            // Otherwise, condition groups are inserted after the clicked group: the first at
            // groupPosition + 1 and every later one at groupPosition + 2. With groupPosition 2 and
            // groups A, B and C, this inserts A at 3, B at 4 and C at 4, leaving g2, A, C, B.
            // Unchecking removes the array at the same computed index, shifts later arrays down
            // and removes the group.
            int insertPosition = groupPosition + 1;
            boolean isFirst = true;
            for (int j = 0; j < conditionGroups.size(); j++) {
                OptionGroup conditionGroup = conditionGroups.get(j);
                int position = isFirst ? insertPosition : insertPosition + 1;
                if (isChecked) {
                    if (optionList.size() >= position) {
                        optionList.add(position, conditionGroup);
                    } else {
                        optionList.add(conditionGroup);
                    }
                    // A condition group with no options gets an empty array. The shift below moves
                    // later arrays up one before the new array is stored at the inserted index.
                    boolean[] checkArray = new boolean[conditionGroup.getOptions() != null && !conditionGroup.getOptions().isEmpty() ? conditionGroup.getOptions().size() : 0];
                    Arrays.fill(checkArray, false);
                    increaseGroupOptionPosition(position);
                    childCheckStates.put(position, checkArray);
                } else {
                    childCheckStates.remove(position);
                    decreaseGroupOptionPosition(position);
                    optionList.remove(conditionGroup);
                }
                isFirst = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only the first other checked slot it finds, then clears that option's modifier
     * selections through Utils.clearSelectedItem and rebinds.
     */
    private void clearPreviousSelectedIfMultiSelectionDisabled(int groupPosition, int childPosition) {
        boolean[] checkArray = childCheckStates.get(groupPosition);
        Option clearOption = null;
        if (checkArray != null) {

            for (int i = 0; i < checkArray.length; i++) {
                if (i != childPosition) {
                    if (checkArray[i]) {
                        clearOption = getChild(groupPosition, i);
                        checkArray[i] = false;
                        break;
                    }

                }
            }
            childCheckStates.put(groupPosition, checkArray);
        }
        if (clearOption != null) {
            Utils.clearSelectedItem(clearOption.getModifiers());
        }

        notifyDataSetChanged();
    }

    /**
     * isSelected is the state before the change. True clears the slot; false checks it, after
     * first clearing the whole array for single-choice groups. Any exception, such as an index
     * outside the array, is logged and the rebind is skipped.
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isSelected) {
        try {
            String maxSelectValue = ((OptionGroup) getGroup(groupPosition)).getMaxSelects();

            final boolean isMultiSelectionEnable = ((getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxSelectValue) && !maxSelectValue.equalsIgnoreCase("null") && Utils.parseInt(maxSelectValue) == 1)) ? false : true);
            if (isSelected) {
                boolean[] checkArray = childCheckStates.get(groupPosition);
                if (checkArray != null) {
                    checkArray[childPosition] = false;
                }
                childCheckStates.put(groupPosition, checkArray);

            } else {
                if (!isMultiSelectionEnable) {
                    clearChildCheckBoxView(groupPosition);
                }
                boolean[] checkArray = childCheckStates.get(groupPosition);

                if (checkArray != null) {
                    checkArray[childPosition] = true;
                }
                childCheckStates.put(groupPosition, checkArray);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "updateChildCheckBoxView: ", e);
        }
    }

    /**
     * Clears every slot in place without rebinding; a missing array is ignored.
     */
    public void clearChildCheckBoxView(int groupPosition) {
        boolean[] checkArray = childCheckStates.get(groupPosition);

        if (checkArray != null) {
            for (int i = 0; i < checkArray.length; i++) {
                checkArray[i] = false;
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Counts selected options. With isOLOEnabled and choice quantities, it counts options whose
     * checked string contains "true". Otherwise it counts the true slots of the group's array,
     * giving 0 when there is no array.
     */
    public int getSelectedItemCount(int groupPosition) {
        OptionGroup optionGroup = optionList.get(groupPosition);
        int count = 0;

        if (optionGroup != null) {
            if (isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                List<Option> optionList = optionGroup.getOptions();

                for (Option option : optionList) {
                    if (option != null) {
                        String selectedString = option.getChecked();
                        if (selectedString != null && selectedString.contains("true")) {
                            count = count + 1;
                        }
                    }
                }
            } else {
                boolean[] checkArray = childCheckStates.get(groupPosition);
                if (checkArray != null) {
                    for (int i = 0; i < checkArray.length; i++) {
                        if (checkArray[i])
                            count = count + 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Looks only at keys 0 to the group count minus one, so any stray keys above are ignored.
     */
    public boolean isAnyItemSelected() {
        for (int j = 0; j < optionList.size(); j++) {
            boolean[] checkArray = childCheckStates.get(j);
            if (checkArray != null) {
                for (int i = 0; i < checkArray.length; i++) {
                    if (checkArray[i]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same sources as getSelectedItemCount but stops at the first selected option.
     */
    public boolean isAnyItemSelected(int groupPosition) {
        OptionGroup optionGroup = optionList.get(groupPosition);

        if (optionGroup != null) {
            if (isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                List<Option> optionList = optionGroup.getOptions();

                for (Option option : optionList) {
                    if (option != null) {
                        String selectedString = option.getChecked();
                        if (selectedString != null && selectedString.contains("true")) {
                            return true;
                        }
                    }
                }
            } else {
                boolean[] checkArray = childCheckStates.get(groupPosition);
                if (checkArray != null) {
                    for (int i = 0; i < checkArray.length; i++) {
                        if (checkArray[i])
                            return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Replaces the stored side names with a copy of the given entries; null leaves them unchanged.
     */
    public void updatePizzaGroupNames(HashMap<String, List<String>> pizzaGroupNames) {

        if (pizzaGroupNames != null) {
            this.pizzaGroupsNames.clear();
            this.pizzaGroupsNames.putAll(pizzaGroupNames);
        }
    }

    /**
     * @param selectedParentGroup
     * @param selectedChildGroup  marks the selected item as checked and sets every
     *                            other option from its stored check state
     * @return updated  optionGroup List
     */
    private List<OptionGroup> getUpdatedOptionGroupList(int selectedParentGroup, int selectedChildGroup) {
        // Copies each group's array into its options' checked strings and forces the clicked
        // option to "true". Groups without an array keep their strings.
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            boolean[] checkArray = childCheckStates.get(i);

            for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                Option option = optionGroup.getOptions().get(j);
                if (checkArray != null) {
                    Log.d(TAG, " option name: " + option.getName() + " ,condition: " + (selectedParentGroup == i && j == selectedChildGroup));
                    if (selectedParentGroup == i && j == selectedChildGroup) {
                        option.setChecked("true");
                    } else {
                        option.setChecked("" + checkArray[j]);
                    }
                }
            }
        }
        return optionList;
    }

    /**
     * Copies the arrays into the options' checked strings and returns the adapter's own list.
     * Choice-quantity groups with isOLOEnabled keep their strings, which the seek bar maintains.
     * Groups without an array become all "false" when is_default_modifier_enable is off. When it
     * is on, their default options are set to "true" and the other options are left as they were.
     */
    public List<OptionGroup> getUpdatedOptionGroupList() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (optionGroup != null) {

                if (!(optionGroup.isSupportsChoiceQuantities() && isOLOEnabled)) {

                    boolean[] checkArray = childCheckStates.get(i);
                    if (checkArray != null) {
                        for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                            optionGroup.getOptions().get(j).setChecked("" + checkArray[j]);
                        }
                    } else {
                        if (!context.getResources().getBoolean(R.bool.is_default_modifier_enable)) {

                            List<Option> optionsList = optionGroup.getOptions();
                            if (optionsList != null) {
                                for (Option option : optionsList) {
                                    if (option != null) {
                                        option.setChecked("false");

                                    }
                                }
                            }
                        } else {
                            List<Option> optionsList = optionGroup.getOptions();
                            if (optionsList != null) {
                                for (Option option : optionsList) {
                                    if (option != null && option.isDefault()) {
                                        option.setChecked("true");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return optionList;
    }

    public void setUIHandler(Handler handler) {
        this.uiHandler = handler;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Only onItemsChanged is called by this adapter.
     */
    public interface OnItemSelectedListener {
        void onItemsChanged();

        void onSingleItemChanged(Option index, boolean isChecked);

        void onInitialDefault();
    }

    /**
     * Returns the live map, so changes the caller makes alter what the rows show.
     */
    public HashMap<Integer, boolean[]> getChildCheckStates() {
        return childCheckStates;
    }

    /**
     * Adds a key in the "group:option" form used by optionConditionList; a key already present is
     * added again.
     */
    public void addEditConditionOptions(String androidOptionConditionsItem) {
        optionConditionList.add(androidOptionConditionsItem);
    }

    /**
     * An option with modifiers that was unchecked at bind time saves the activity's quantity,
     * recipient and instruction, and clears the previous pick in single-choice groups. It then
     * opens SubCategoryActivity with request code 1, and the checkbox stays unchecked. An already
     * checked one goes through updateChildCheckBoxView and then the activity's clearExistingItem.
     * Options without modifiers go through updateChildCheckBoxView and notify the listener.
     */
    private void updateCheckBoxUI(View v, CheckBox checkBox, final int groupPosition, final int childPosition, boolean isMultiSelectionEnable) {

        setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), checkBox.getText().toString());

        if (getChild(groupPosition, childPosition).getModifiers() != null && !getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
            if (!(boolean) v.getTag()) {
                if (context instanceof AddItemQuantityActivity) {
                    final AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) context;
                    int quantityValue = addItemQuantityActivity.getQuantityValue();
                    String  name = addItemQuantityActivity.getRecipientNameEditText();
                    String instruction = addItemQuantityActivity.getSpecialInstructionEditText();
                    addItemQuantityActivity.saveQuantity(quantityValue + "");
                    addItemQuantityActivity.saveRecipient(name);
                    addItemQuantityActivity.saveSpecialInstruction(instruction);
                }
                if (!isMultiSelectionEnable)
                    clearPreviousSelectedIfMultiSelectionDisabled(groupPosition, childPosition);
                Intent intent = new Intent(context, SubCategoryActivity.class);
                // The modifiers, and the full list with the clicked option marked checked, go
                // through LargeDataHandler.setLargeData before being added as extras.
                intent.putExtra("OptionsGroup", LargeDataHandler.get().setLargeData(getChild(groupPosition, childPosition).getModifiers()));
                intent.putExtra("OptionsGroupPosition", groupPosition);
                intent.putExtra("OptionsGroupChildPosition", childPosition);
                intent.putExtra("OptionsGroupFullList", LargeDataHandler.get().setLargeData(getUpdatedOptionGroupList(groupPosition, childPosition)));
                intent.putExtra("MenuName", getChild(groupPosition, childPosition).getName());
                intent.putExtra("isMultiSelectionEnable", isMultiSelectionEnable);
                intent.putExtra("SelectedGroupID", getGroup(groupPosition).getId());
                intent.putExtra("SelectedChildID", getChild(groupPosition, childPosition).getId());
                intent.putExtra("is_edit_item", AddItemQuantityActivity.isEditItem || AddItemQuantityActivity.isEditItemOlo);
                intent.putExtra("is_buy_now_enabled", true);
                if (context instanceof AddItemQuantityActivity) {
                    final AddItemQuantityActivity addItemQuantityActivity = (AddItemQuantityActivity) context;
                    intent.putExtra("Store", addItemQuantityActivity.getStore());
                    // The activity starts only when the context is an AddItemQuantityActivity;
                    // otherwise the intent is built but not sent.
                    addItemQuantityActivity.startActivityForResult(intent, 1);
                }
                checkBox.setChecked(false);
            } else {
                updateChildCheckBoxView(groupPosition, childPosition, (boolean) v.getTag(), isMultiSelectionEnable);
                ((AddItemQuantityActivity) context).clearExistingItem(groupPosition, childPosition);
            }
        } else {
            updateChildCheckBoxView(groupPosition, childPosition, (boolean) v.getTag(), isMultiSelectionEnable);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemsChanged();
            }
        }
    }
}
