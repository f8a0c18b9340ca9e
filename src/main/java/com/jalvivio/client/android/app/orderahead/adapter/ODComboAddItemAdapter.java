/*
 * Binds a combo item's option groups to an expandable list. Each group is a header row, and each
 * option is a child row shown as a checkbox, a radio-style box, a quantity stepper, a pizza side
 * picker or a level selector. Selection state lives in childCheckStates (keyed by group position),
 * in preSelection and in the 'group:option' keys of optionConditionList; clicks update these, and
 * notifyDataSetChanged then rebinds the rows from them. Choosing an option can bring in
 * conditional groups taken from optionConditionsItemList, which updateConditionItem either inserts
 * into the shared group list (shifting the keyed states) or, in open dining mode, marks as
 * selected. Clicks that change a selection also adjust a running option credit through Utils and
 * publish it as a local 'custom-message' broadcast, and the host reads results back through
 * getUpdatedOptionGroupList, getChildCheckStates and the selection queries.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.ODComboAddItemActivity;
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

/**
 * ExpandeableListView adapter.
 */
public class ODComboAddItemAdapter extends BaseExpandableListAdapter {

    private static final String TAG = ODComboAddItemAdapter.class.getSimpleName();

    /**
     * Prefix placed before the two-decimal price on both pizza and plain option rows; rows whose
     * price is exactly 0.0 hide the price label instead.
     */
    private static final String PREFIX_COST = "+$ ";
    private static final String OLO_PREFIX_COST = "+ $";

    private Context context;

    /**
     * Reassigned to the level label of whichever plain row was bound last. The level arrow
     * listeners look up their own row's label through the row view rather than reading this field.
     */
    private TextView optionLevelTextView;

    /**
     * Per-group checked flags: the key is the group's current position in optionList and the array
     * has one entry per option in that group. Because keys are positions, every insertion or
     * removal of a group must shift the keys, which increaseGroupOptionPosition and
     * decreaseGroupOptionPosition do.
     */
    private HashMap<Integer,boolean[]> childCheckStates;

    /**
     * Screen dimensions in pixels supplied by the caller; the margins and control sizes below are
     * fixed fractions of them, computed once in the constructor.
     */
    private int width, height;
    private int slideMenuWidth, slideMenuHeight;
    private boolean isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled,isOLOEnabled;

    private int checkBoxWidth, checkBoxHeight, contentLayoutLeftRightSpace, contentLayoutTopSpace;
    private int incrementButtonTopSpace,decrementButtonRightSpace, itemDividerTopSpace;
    int upOrDownIconWidth = (int) (width * 0.0864);
    int upOrDownIconHeight = upOrDownIconWidth;
    private Handler uiHandler;
    private int currentProgressOnTouch;

    /**
     * The list passed to the constructor itself, not a copy, so conditional groups inserted or
     * removed here also change the caller's list.
     */
    private List<OptionGroup> optionList;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Scratch list filled by getJoinedChiledItem and emptied at the end of the open dining part of
     * getGroupView. Any other caller of getJoinedChiledItem must empty it first or the joined text
     * carries earlier names.
     */
    List<String> oditemsList = new ArrayList<>();
    private int defaultPosition;
    /**
     * Maps a pizza group description to its side labels; findPizzaGroup picks from it the labels
     * used for the left and right buttons, falling back to the defaults below.
     */
    private HashMap<String, List<String>> pizzaGroupsNames = null;
    /**
     * Default side labels, restored at every findPizzaGroup call; an option's side value is
     * compared against these ignoring case.
     */
    private String pizzaLeftCustomizationSideName = "left", pizzaRightCustomizationSideName = "right";
    /**
     * Read once from the is_open_dining_enabled resource. It switches conditional groups between
     * being toggled in place and being inserted into or removed from optionList.
     */
    private boolean isOpenDiningEnable = false;
    /**
     * Name of the chosen option in the group described 'Size'. Options with a non-empty size, and
     * groups with size conditions, are shown only when they match it, compared ignoring case.
     */
    String selectedItemStringParent = "";
    private boolean fromUserObj = false;
    /**
     * Entries have the form 'groupDescription:optionName' for chosen options, and in open dining
     * mode a conditional group shows only while one of its condition keys is present. Example:
     * choosing 'Large' in group 'Size' adds 'Size:Large'.
     */
    private List<String> optionConditionList = new ArrayList<>();

    /**
     * Sends an analytics event through AppUtil with category argument 3, substituting 'clicked'
     * and 'label' when action or label is null. The context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public void setEventTracking(String action, String label) {

        AppUtil.setGoogleAnalyticsEventTracking((Activity)context, 3,
                (action==null) ? "clicked" : action,
                (label==null) ? "label" : label);
    }

    /**
     * Stores the group list and flags, derives pixel sizes from width and height, reads the OLO
     * and open dining switches from resources and creates empty state containers. The four credit
     * arguments seed the running credit that click handlers later update and broadcast.
     */
    public ODComboAddItemAdapter(Context context, ArrayList<OptionGroup> optionGroupList,
                               boolean isCaloriesEnabled, boolean isItemNameEnabled, boolean isSpecialInsEnabled,
                               int width, int height,double optionCreditNumber,double allOptionCreditNumber,boolean allOptionCreditBoolean,boolean allCreditBoolean) {

        this.context = context;
        this.optionList = optionGroupList;
        this.width = width;
        this.height = height;

        // Control sizes scale with screen width. For width 1080: 0.0864 × 1080 = 93.312, truncated
        // to 93, so steppers and checkboxes are 93 px square.
        slideMenuWidth = (int) (0.0864 * width);
        slideMenuHeight =(int) (0.0864 * width);

        // For height 1920 the stepper top margin is (int) 23.04 = 23, and for width 1080 the
        // stepper side margin is (int) 54.0 = 54.
        incrementButtonTopSpace = (int) (0.012 * height);
        decrementButtonRightSpace = (int) (0.05 * width);

        // For width 1080 and height 1920 the side spacing is (int) 39.96 = 39 and the top spacing
        // is (int) 28.608 = 28. These two values feed most margins in both row types.
        contentLayoutLeftRightSpace = (int) (0.037 * width);
        contentLayoutTopSpace = (int) (0.0149 * height);

        checkBoxWidth = slideMenuWidth;
        // The divider top margin scales with width, not height: width 1080 gives (int) 1.512 = 1
        // px.
        itemDividerTopSpace = (int) (0.0014 * width);
        checkBoxHeight = checkBoxWidth;

        childCheckStates = new HashMap<>();
        pizzaGroupsNames = new HashMap<>();

        this.isCaloriesEnabled = isCaloriesEnabled;
        this.isItemNameEnabled = isItemNameEnabled;
        this.isSpecialInsEnabled = isSpecialInsEnabled;
        // Both switches are read once here. getGroupView and the final step of
        // updateChildCheckBoxView read is_open_dining_enabled again directly instead of using the
        // field.
        this.isOLOEnabled = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        this.isOpenDiningEnable = context.getResources().getBoolean(R.bool.is_open_dining_enabled);
        // These containers must exist before notifyDataChanged or any bind, because lookups
        // iterate them without null checks.
        preSelection = new HashMap<>();
        optionConditionsItemList = new ArrayList<OptionGroup>();
        levelsList = new ArrayList<>();
        optionConditionList = new ArrayList<String>();

        // allOptionCreditNumber is the running value that clicks change, while optionCreditNumber
        // is only forwarded in broadcasts. allOptionCreditBoolean is tested before
        // allCreditBoolean, so when both are true only the first mode's helpers and extras are
        // used.
        this.optionCreditNumber=optionCreditNumber;
        this.allOptionCreditNumber=allOptionCreditNumber;
        this.allOptionCreditBoolean=allOptionCreditBoolean;
        this.allCreditBoolean=allCreditBoolean;
    }

    /**
     * Handles a tap on a plain option. Options without modifiers go straight to
     * updateChildCheckBoxView. Options with modifiers open SubCategoryActivity when the row was
     * unchecked at bind time; when it was checked, they are toggled through
     * updateChildCheckBoxView and the host activity drops the saved item. The view's tag must hold
     * the Boolean set at the end of getChildView, since it is unboxed here.
     */
    private void updateCheckBoxUI(View view, CheckBox checkBox, int groupPosition,int childPosition, boolean isMultiSelectionEnable) {
        setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action),
                checkBox.getText().toString());
        // A non-null, non-empty modifier list sends the tap down the sub category route.
        if(getChild(groupPosition,childPosition).getModifiers() != null && !getChild(groupPosition,childPosition).getModifiers().isEmpty()) {
            if(!((boolean) view.getTag())) {
                // Saves the host's quantity, recipient and instruction inputs through its own save
                // methods before another activity is started over it.
                if(context instanceof ODComboAddItemActivity) {
                    ODComboAddItemActivity odComboAddItemActivity = (ODComboAddItemActivity) context;
                    int quantityData = odComboAddItemActivity.getQuantityValue();
                    String recipientNameData = odComboAddItemActivity.getRecipientNameEditText();
                    String specialInstructionData = odComboAddItemActivity.getSpecialInstructionEditText();
                    odComboAddItemActivity.saveQuantity(quantityData+"");
                    odComboAddItemActivity.saveRecipient(recipientNameData);
                    odComboAddItemActivity.saveSpecialInstruction(specialInstructionData);
                }
                // In a single-select group, the earlier choice and its modifiers are cleared
                // before the new option is opened.
                if(!isMultiSelectionEnable)
                    clearPreviousSelectedIfMultiSelectionDisabled(groupPosition, childPosition);

                Intent nextActivity = new Intent(context, SubCategoryActivity.class);
                // The modifier list and the full group list go through LargeDataHandler, and the
                // extras carry what it returns in place of the lists themselves.
                nextActivity.putExtra("OptionsGroup", LargeDataHandler.get().setLargeData(getChild(groupPosition,childPosition).getModifiers()));
                nextActivity.putExtra("OptionsGroupPosition", groupPosition);
                nextActivity.putExtra("OptionsGroupChildPosition", childPosition);
                // The positional getUpdatedOptionGroupList writes every group's checked strings
                // from the state map and marks this option 'true' before the list is handed over.
                nextActivity.putExtra("OptionsGroupFullList", LargeDataHandler.get().setLargeData(getUpdatedOptionGroupList(groupPosition,childPosition)));
                nextActivity.putExtra("MenuName", getChild(groupPosition,childPosition).getName());
                nextActivity.putExtra("isMultiSelectionEnable",isMultiSelectionEnable);
                nextActivity.putExtra("SelectedGroupID", getGroup(groupPosition).getId());
                nextActivity.putExtra("SelectedChildID", getChild(groupPosition,childPosition).getId());
                // Edit mode is true when either static edit flag on AddItemQuantityActivity is
                // set.
                nextActivity.putExtra("is_edit_item",(AddItemQuantityActivity.isEditItem || AddItemQuantityActivity.isEditItemOlo));
                nextActivity.putExtra("is_buy_now_enabled", true);
                if(context instanceof ODComboAddItemActivity) {
                    ODComboAddItemActivity odComboAddItemActivity = (ODComboAddItemActivity) context;
                    nextActivity.putExtra("Store", odComboAddItemActivity.getStore());
                    // Only an ODComboAddItemActivity context starts the screen, using request code
                    // 1, so the result returns to that activity. With any other context the intent
                    // is built and not sent.
                    odComboAddItemActivity.startActivityForResult(nextActivity, 1);
                }
                // The box is unticked here because this tap does not make the selection; this
                // branch leaves the row's state entry unchanged.
                checkBox.setChecked(false);
            } else {
                // The row was checked at bind time, so the toggle path applies, and the cast
                // requires the context to be ODComboAddItemActivity.
                updateChildCheckBoxView(groupPosition, childPosition,((boolean) view.getTag()),isMultiSelectionEnable);
                ((ODComboAddItemActivity)context).clearExistingItem(groupPosition,childPosition);
            }
        }else {
            // No modifiers: the state change and the credit update both happen in
            // updateChildCheckBoxView.
            updateChildCheckBoxView(groupPosition,childPosition,((boolean) view.getTag()),isMultiSelectionEnable);
        }
    }

    /**
     * To notify data changed for expandable list view
     */
    public void notifyDataChanged(){
        // Rebuilds every group's check state from preSelection and from the options' own checked
        // strings, and brings in conditional groups for choices already made. Because the map is
        // cleared first, groups with null or empty options end with no state entry.
        childCheckStates.clear();
        // The first pass walks a copy because updateConditionItem may insert groups into
        // optionList while the loop runs.
        List<OptionGroup> optionGroupList = new ArrayList<>(optionList);
        for(int i =0;i<optionGroupList.size();i++){
            OptionGroup optionGroup = optionGroupList.get(i);
            final List<Option> options = optionGroup.getOptions();
            for(int j=0;options != null && j< options.size();j++) {
                // preSelection keys are the group description and option name joined with no
                // separator; for example, group 'Sauce' and option 'Ranch' give 'SauceRanch'.
                if (preSelection.containsKey(optionGroup.getDescription() + options.get(j).getName())) {
                    // In this pass, only preselected true options that have conditional groups
                    // reach updateConditionItem.
                    if (preSelection.get(optionGroup.getDescription() + options.get(j).getName()) && !findOptionConditionsItemList(options.get(j).getName(),optionGroup.getDescription()).isEmpty()) {
                        updateConditionItem(i, options.get(j).getName(), true, optionGroup.getDescription());
                    }
                }
            }
        }

        // The second pass reads optionList live, so groups inserted by the first pass get a state
        // array too.
        for(int i =0;i<optionList.size();i++){
            OptionGroup optionGroup = optionList.get(i);
            final List<Option> options = optionGroup.getOptions();

            if(options!=null && !options.isEmpty()) {
                boolean[] checkBoxState = new boolean[options.size()];
                Arrays.fill(checkBoxState, false);
                // The array is stored before it is filled, so updateConditionItem calls made while
                // filling already see this group's entry.
                childCheckStates.put(i, checkBoxState);
                List<String> selectedOptionName = new ArrayList<String>();
                for (int j = 0; j < options.size(); j++) {
                    if (preSelection.containsKey(optionGroup.getDescription() + options.get(j).getName())) {
                        // For any key it holds, preSelection wins over the option's checked
                        // string, including false values.
                        checkBoxState[j] = preSelection.get(optionGroup.getDescription() + options.get(j).getName());
                        if(preSelection.get(optionGroup.getDescription() + options.get(j).getName())) {
                            selectedOptionName.add(options.get(j).getName());
                            updateConditionItem(i, options.get(j).getName(), true, optionGroup.getDescription());
                        }
                    } else  {
                        // Options missing from preSelection take their state from getChecked;
                        // Boolean.parseBoolean makes anything other than 'true' (ignoring case),
                        // null included, false.
                        checkBoxState[j] = Boolean.parseBoolean(options.get(j).getChecked());
                        if(Boolean.parseBoolean(options.get(j).getChecked())) {
                            updateConditionItem(i, options.get(j).getName(), Boolean.parseBoolean(options.get(j).getChecked()), optionGroup.getDescription());
                        }
                    }
                }
                // Only names chosen through preSelection go into the summary. For example, 'Ranch'
                // true and 'BBQ' false give 'Ranch', and a group with no preselected true option
                // gets an empty string.
                optionGroup.setSelectedOption(TextUtils.join(",", selectedOptionName));
            }
        }
        this.notifyDataSetChanged();
    }

    public void updateOptionConditionsItemList(int selectedGroupPosition,String parentOptionItem,OptionGroup optionGroup) {
        findChildName(optionGroup.getDescription());
    }

    /**
     * Replaces the pool of conditional groups that findOptionConditionsItemList searches; the list
     * is stored as given.
     */
    public void updateOptionConditionsItemList(List<OptionGroup>  optionGroupList) {
        optionConditionsItemList = optionGroupList;
    }

    @Override
    public int getGroupCount() {
        return optionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the options of the group currently at this position; positions change when
        // conditional groups are inserted or removed.
        return optionList.get(groupPosition).getOptions().size();
    }

    @Override
    public OptionGroup getGroup(int groupPosition) {
        return optionList.get(groupPosition);
    }

    @Override
    public Option getChild(int groupPosition, int childPosition) {
        return optionList.get(groupPosition).getOptions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns true, so after an insertion an id follows the
        // position rather than a particular group or option.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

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
     * Pool of groups that appear only when some option is chosen; each carries condition items
     * that name a group description and an option value.
     */
    private List<OptionGroup> optionConditionsItemList;

    /**
     * Returns every pool group with at least one condition item whose group equals preOptValue and
     * whose value equals optValue, both compared exactly. Example: pool group 'Dressing' with
     * condition ('Side', 'Salad') is returned for optValue 'Salad' and preOptValue 'Side'. The
     * result is an empty list when nothing matches.
     */
    private List<OptionGroup> findOptionConditionsItemList(String optValue, String preOptValue){
        List<OptionGroup> childNameList = new ArrayList<OptionGroup>();
        for(OptionGroup childItem : optionConditionsItemList) {
            boolean check = false;
                Iterator<List<OptionConditionsItem>> iterator = childItem.getOptionConditionsItemList().iterator();
                while (iterator.hasNext()) {
                    // The break leaves only the inner list. check stays true, so the remaining
                    // lists are scanned without changing the result.
                    for (OptionConditionsItem item : iterator.next()) {
                        if(item.getOptionGroup().equals(preOptValue) && item.getOptionValue().equals(optValue)) {
                            check = true;
                            break;
                        }
                    }
                }
            if(check)
                childNameList.add(childItem);
        }
        return childNameList;
    }

    /**
     * Returns the first pool group whose description equals optValue exactly, or null when none
     * does.
     */
    private OptionGroup findChildName(String optValue){
        for(OptionGroup childItem : optionConditionsItemList) {
            if(childItem.getDescription().equals(optValue)) {
                return childItem;
            }

        }
        return null;
    }

    /**
     * Returns the index of the first group in optionList whose option group field equals optValue,
     * or -1 when none does.
     */
    private int findOptionConditionParentIndex(String optValue) {
        for(int i=0;i<optionList.size();i++) {
            if(optValue.equals(optionList.get(i).getOptionGroup())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves every check state at key pos or above up one key. It iterates a copy so the map can
     * be written during the loop, and clears the moved keys first, so a group that had no state
     * still has none. Key pos is then free for the caller's new state.
     */
    private void increaseGroupOptionPosition(int pos) {
        // Example: states at keys 0, 1 and 2 with pos 1 end at keys 0, 2 and 3, leaving key 1
        // empty. Removing every moved key before writing any keeps a shifted value from
        // overwriting one that has not moved yet.
        HashMap<Integer, boolean[]> shiftedStates = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() >= pos) {
                childCheckStates.remove(entry.getKey());
            }
        }
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() >= pos) {
                childCheckStates.put(entry.getKey() + 1, entry.getValue());
            }
        }
    }

    /**
     * Moves every check state above key pos down one key, iterating a copy and clearing the moved
     * keys first, so no state is left on the highest old key.
     */
    private void decreaseGroupOptionPosition(int pos) {
        // Example: after the caller removes key 1 from keys 0 to 3, pos 1 moves keys 2 and 3 to 1
        // and 2. Key pos itself is not touched, so the caller must remove it first.
        HashMap<Integer, boolean[]> shiftedStates = new HashMap<>(childCheckStates);
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() > pos) {
                childCheckStates.remove(entry.getKey());
            }
        }
        for (Map.Entry<Integer, boolean[]> entry : shiftedStates.entrySet()) {
            if (entry.getKey() > pos) {
                childCheckStates.put(entry.getKey() - 1, entry.getValue());
            }
        }
    }
    /**
     * For each option in a single-select group, removes the conditional groups that option adds.
     * Each removed group's state is dropped and the states after it move down one position.
     */
    private void removePreviousItem(int groupPosition, List<Option> options, OptionGroup parentOptionGroup) {
        // Every option of the group is checked, selected or not, so all conditional groups that
        // any of its options brought in are removed.
        for (Option i : options) {
            List<OptionGroup> optionGroup = findOptionConditionsItemList(i.getName(),parentOptionGroup.getDescription());
            if(!optionGroup.isEmpty()) {
                for(int k=0;k< optionGroup.size();k++) {
                    OptionGroup j = optionGroup.get(k);
                    // The position is found by equals on the live list, so only groups present now
                    // are removed. The state is removed first and the keys are then shifted, so
                    // later groups' states line up with their new positions.
                    int removePosition = optionList.indexOf(j);
                    if (removePosition > -1) {
                        childCheckStates.remove(removePosition);
                        decreaseGroupOptionPosition(removePosition);
                        optionList.remove(j);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Remembered choices keyed by group description plus option name. getChildView overwrites only
     * keys already present, and the open dining click runnables add keys for options without a
     * size.
     */
    private HashMap<String,Boolean> preSelection;

    /**
     * Shows or hides the conditional groups tied to option optValue of group preOptValue; position
     * is that group's index and flag says whether the option is now selected. Nothing happens when
     * the option has no conditional groups. In open dining mode, groups already in optionList are
     * marked selected or not; otherwise they are inserted after the parent or removed. Every path
     * that gets past the empty check ends with notifyDataSetChanged.
     */
    private void updateConditionItem(int position, String optValue, boolean flag, String preOptValue) {
        int groupPosition = position;
        List<OptionGroup> optionGroupList = findOptionConditionsItemList(optValue, preOptValue);
        if(optionGroupList.isEmpty()) return;
        // Open dining keeps conditional groups in optionList and only changes their selected flag
        // and state entry; getGroupView hides groups that are not selected.
        if(isOpenDiningEnable) {
            for(int i=0;i<optionList.size();i++) {
                OptionGroup opt = optionList.get(i);
                for (int j = 0; j < optionGroupList.size(); j++) {
                    OptionGroup optionGroup = optionGroupList.get(j);
                    // Groups are matched by description, not by object identity.
                    if (opt.getDescription().equals(optionGroup.getDescription())) {
                        if (flag) {
                            optionList.get(i).setSelected(true);
                            // On select, the group's state starts from each option's isDefault,
                            // taken from the pool copy of the group.
                            boolean[] checkBoxState = new boolean[optionGroup.getOptions().size()];
                            for(int m=0;m<optionGroup.getOptions().size();m++) {
                                optionGroup.getOptions().get(m).getChecked();
                                checkBoxState[m] = optionGroup.getOptions().get(m).isDefault();
                            }
                            childCheckStates.put(i, checkBoxState);
                        } else {
                            // On deselect, the live group's options get their checked strings
                            // reset to their isDefault values, and their keys leave
                            // optionConditionList so that groups depending on them hide too.
                            optionList.get(i).setSelected(false);
                            for (int k = 0; k < optionGroup.getOptions().size(); k++) {
                                optionList.get(i).getOptions().get(k).setChecked(String.valueOf(optionGroup.getOptions().get(k).isDefault()));
                                if(optionConditionList.contains(optionGroup.getDescription()+":"+optionGroup.getOptions().get(k).getName())) {
                                    optionConditionList.remove(optionGroup.getDescription()+":"+optionGroup.getOptions().get(k).getName());
                                }
                            }
                            // The state entry is dropped without shifting because the group stays
                            // at position i.
                            childCheckStates.remove(i);
                        }
                        // Stops at the first matching conditional group for this row of
                        // optionList.
                        break;
                    } else {
                        // A row that is not this conditional group, and is not in the activity's
                        // static odOptionSelectedList, stays selected only while one of its
                        // condition keys is in optionConditionList; otherwise it is unselected and
                        // its state dropped.
                        if(ODComboAddItemActivity.odOptionSelectedList!=null && !ODComboAddItemActivity.odOptionSelectedList.contains(opt.getDescription())) {
                            boolean check = false;
                            Iterator<List<OptionConditionsItem>> iterator = opt.getOptionConditionsItemList().iterator();
                            while (iterator.hasNext()) {
                                for (OptionConditionsItem item : iterator.next()) {
                                    if (optionConditionList.contains(item.getOptionGroup()+":"+item.getOptionValue())) {
                                        check = true;
                                        break;
                                    }
                                }
                            }
                            if(!check) {
                                optionList.get(i).setSelected(false);
                                childCheckStates.remove(i);
                            }
                        }
                    }
                }
            }

        } else {
            // Without open dining, groups are inserted right after the parent: the first at
            // position + 1 and each later one at position + 2. Example: a parent at 3 puts the
            // first group at 4 and the rest at 5.
            groupPosition = groupPosition + 1;
            for (int i = 0; i < optionGroupList.size(); i++) {
                boolean isFirstItem = (i == 0);
                OptionGroup optionGroup = optionGroupList.get(i);
                int insertPosition;
                if (isFirstItem) {
                    insertPosition = groupPosition;
                } else {
                    insertPosition = groupPosition + 1;
                }
                if (flag) {
                    // add with an index is valid only up to the list size, so the group is
                    // appended when the list is shorter than insertPosition.
                    if (optionList.size() >= insertPosition) {
                        optionList.add(insertPosition, optionGroup);
                    } else {
                        optionList.add(optionGroup);
                    }
                    // A group with null or no options gets an empty array.
                    int count = 0;
                    if (optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty()) {
                        count = optionGroup.getOptions().size();
                    }
                    boolean[] checkBoxState = new boolean[count];
                    Arrays.fill(checkBoxState, false);
                    // Keys are shifted before the new state is stored; storing it first would move
                    // the new array up along with the others.
                    increaseGroupOptionPosition(insertPosition);
                    childCheckStates.put(insertPosition, checkBoxState);
                } else {
                    // Removal assumes the group sits where it would have been inserted: that key's
                    // state is dropped, later keys move down, and the group is then removed by
                    // equals.
                    childCheckStates.remove(insertPosition);
                    decreaseGroupOptionPosition(insertPosition);
                    optionList.remove(optionGroup);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Binds a group header; its title, margins and accessibility heading are set for every header.
     * The rest runs only when the open dining resource is true. It builds the collapsed summary of
     * chosen options, tracks the chosen size from the 'Size' group, and decides whether the
     * group's content shows at all from size conditions, the selected flag and
     * optionConditionList.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final OptionGroup optionGroup = getGroup(groupPosition);
        Log.d(TAG," name: "+optionGroup.getDescription() + " , size: "+optionGroup.getOptionConditionsItemList());
        View view = convertView;
        // Reuses convertView when the list passes one. It may come from another group, so any
        // visibility not set below keeps the value from that earlier bind.
        if (view == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            view = infalInflater.inflate(R.layout.add_item_header_list, parent, false);
        }
        View itemDividerView = view.findViewById(R.id.itemDividerView);
        TextView addItemBelowHeaderTextView = (TextView) view.findViewById(R.id.addItemBelowHeaderTextView);
        TextView addItemHeaderTextView = (TextView) view.findViewById(R.id.addItemHeaderTextView);
        ImageView odModifierUpArrow = (ImageView) view.findViewById(R.id.odModifierUpArrow);
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // contentLayout gets scaled side and top margins; the header text and arrow below get zero
        // or fixed margins, since anything multiplied by zero is zero.
        contentLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
        contentLayout.setLayoutParams(contentLayoutParams);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, addItemHeaderTextView);
        addItemHeaderTextView.setTextColor(context.getResources().getColor(R.color.primary_color));
        addItemHeaderTextView.setText(optionGroup.getDescription());

        AppUtil.setADALabelWithRoleAndHeading(addItemHeaderTextView, optionGroup.getDescription(), context.getResources().getString(R.string.ada_combo_heading_text), true);

        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) addItemHeaderTextView.getLayoutParams();
        headerLayoutParams.setMargins(contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0, contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0);
        addItemHeaderTextView.setLayoutParams(headerLayoutParams);

        RelativeLayout.LayoutParams belowHeaderLayoutParams = (RelativeLayout.LayoutParams) addItemBelowHeaderTextView.getLayoutParams();
        belowHeaderLayoutParams.setMargins(0, contentLayoutTopSpace/2, 0, contentLayoutTopSpace/2);
        addItemBelowHeaderTextView.setLayoutParams(belowHeaderLayoutParams);

        RelativeLayout.LayoutParams odModifierUpArrowLayoutParams = (RelativeLayout.LayoutParams) odModifierUpArrow.getLayoutParams();
        odModifierUpArrowLayoutParams.setMargins(contentLayoutLeftRightSpace*0, 8, contentLayoutLeftRightSpace*0, contentLayoutTopSpace*0);
        // The arrow is a fixed 60 by 60 px, unlike the width-scaled controls.
        odModifierUpArrowLayoutParams.width=60;
        odModifierUpArrowLayoutParams.height=60;
        odModifierUpArrow.setLayoutParams(odModifierUpArrowLayoutParams);

        if (context.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // An empty list returns before getJoinedChiledItem appends anything, so oditemsList
            // stays empty.
            if (optionList.isEmpty())
                return view;
            // Joined names of this group's chosen options, for example 'Ranch, BBQ'. The call
            // appends to oditemsList, which is emptied at the end of this block.
            String childItem = getJoinedChiledItem(optionList, groupPosition);
            // With no chosen options the summary and divider hide, though the collapsed branch
            // below makes them visible again.
            if (childItem.length() == 0) {
                addItemBelowHeaderTextView.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.GONE);
            }

            if (!isOpenDiningEnable) {
                getUpdatedOptionGroupList();
            }
            // Collapsed: shows the summary, falling back to the group's stored selectedOption text
            // when nothing is joined. The header's screen-reader label either asks for a single or
            // multiple choice or lists the customisation.
            if (!isExpanded) {
                addItemBelowHeaderTextView.setVisibility(View.VISIBLE);
                itemDividerView.setVisibility(View.VISIBLE);
                odModifierUpArrow.setImageResource(R.drawable.open_dining_item_modifier_down_arrow);

                if(TextUtils.isEmpty(childItem)) {
                    childItem = optionGroup.getSelectedOption();
                }
                addItemBelowHeaderTextView.setText(childItem);

                if (TextUtils.isEmpty(addItemBelowHeaderTextView.getText().toString())) {
                    if (optionGroup.isMultiSelect()) {
                        AppUtil.setADALabelWithRoleAndHeading(addItemHeaderTextView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + optionGroup.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_multipleselection_text), "", false);
                    } else {
                        AppUtil.setADALabelWithRoleAndHeading(addItemHeaderTextView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + optionGroup.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_singleselection_text), "", false);
                    }
                } else {
                    if (addItemBelowHeaderTextView.getText().toString() != null && addItemBelowHeaderTextView.getText().toString().length() > 0) {
                        AppUtil.setADALabelWithRoleAndHeading(addItemHeaderTextView, optionGroup.getDescription() + " ," + context.getResources().getString(R.string.ada_comboitem_sideselection_customizedwith_text) + " " + childItem, "", false);
                    }
                }
            } else {
                // Expanded: the summary hides and selectedOption is cleared, so a later collapse
                // with nothing joined has no fallback text.
                AppUtil.setADALabelWithRoleAndHeading(addItemHeaderTextView, context.getResources().getString(R.string.ada_comboitem_sideselection_optionsfor_text) + " " + optionGroup.getDescription() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_multipleselection_text), "", true);
                addItemBelowHeaderTextView.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.GONE);
                optionGroup.setSelectedOption(null);
                odModifierUpArrow.setImageResource(R.drawable.open_dining_item_modifier_down_up_arrow);
            }
            // The group described 'Size' sets selectedItemStringParent: from the joined names when
            // it is still empty, and later, only when nothing is joined, from selectedOption.
            // Example: choosing 'Large' sets it to 'Large'.
            if (optionGroup.getDescription().equals("Size")) {
                if(TextUtils.isEmpty(selectedItemStringParent)) {
                    selectedItemStringParent = childItem;
                } else {
                    if(TextUtils.isEmpty(childItem)) {
                        selectedItemStringParent = optionGroup.getSelectedOption();
                    }
                }
            }
            // False only when the group has size conditions and none matches the selected size
            boolean isParentVisible = true;
            // Size conditions are checked only for collapsed groups and only once a size is
            // chosen. Example: conditions ['Medium', 'Large'] with size 'large' match ignoring
            // case, so the group stays visible.
            if (!isExpanded) {
                if(!TextUtils.isEmpty(selectedItemStringParent)) {
                    if (optionGroup.getSizeConditions() != null && optionGroup.getSizeConditions().size() > 0) {
                        isParentVisible = false;
                        for (int i = 0; i < optionGroup.getSizeConditions().size(); i++) {
                            if (selectedItemStringParent.equalsIgnoreCase(optionGroup.getSizeConditions().get(i))) {
                                contentLayout.setVisibility(View.VISIBLE);
                                isParentVisible = true;
                                break;
                            } else {
                                contentLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Visibility is decided afresh from here; of the size check above, only
            // isParentVisible carries over.
            contentLayout.setVisibility(View.GONE);
            // Content shows only for a selected group that passed the size check. A group with
            // condition items also needs one of its 'group:value' keys in optionConditionList.
            if (optionGroup.isSelected() && isParentVisible) {
                if(optionGroup.getOptionConditionsItemList() != null && !optionGroup.getOptionConditionsItemList().isEmpty()) {
                    boolean check = false;
                    Iterator<List<OptionConditionsItem>> iterator = optionGroup.getOptionConditionsItemList().iterator();
                    while (iterator.hasNext()) {
                        for (OptionConditionsItem item : iterator.next()) {
                            if (optionConditionList.contains(item.getOptionGroup()+":"+item.getOptionValue())) {
                                contentLayout.setVisibility(View.VISIBLE);
                                check = true;
                                break;
                            }
                        }
                    }
                    // A selected group whose conditions no longer match is unselected here, so
                    // later binds hide it without repeating the search.
                    if(!check) {
                        optionList.get(groupPosition).setSelected(false);
                    }
                } else  {
                    if (isParentVisible) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // Empties the scratch list so that the next header starts with no names.
            oditemsList.clear();
        }
        return view;
    }

    /**
     * Builds the comma-and-space separated summary of a group's chosen options by appending to
     * oditemsList. Pizza groups list options with a non-empty side, and quantity groups list named
     * options with a quantity above zero. Other groups list options whose checked string is 'true'
     * and whose size is empty or equals the chosen size. Returns an empty string for an empty
     * group list.
     */
    private String getJoinedChiledItem(List<OptionGroup> optionList, int groupPosition) {
        if (optionList.size() <= 0)
            return "";

        if (optionList.get(groupPosition).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
            for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                if (!optionList.get(groupPosition).getOptions().get(i).getPizzaCustomizationSide().equalsIgnoreCase("")) {
                    oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                }
            }
            return TextUtils.join(", ",oditemsList);
        }

        if (optionList.get(groupPosition).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
            for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                if(optionList.get(groupPosition).getOptions().get(i).getName() != null && !optionList.get(groupPosition).getOptions().get(i).getName().equalsIgnoreCase("") && optionList.get(groupPosition).getOptions().get(i).getCurrentQuantity() > 0) {
                    oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                }
            }
            return TextUtils.join(", ",oditemsList);
        }

        // Example: 'Small Fries' sized 'Small' and checked, 'Ketchup' unsized and checked, with
        // chosen size 'Large': only 'Ketchup' is listed.
        for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
            if (optionList.get(groupPosition).getOptions().get(i).getChecked().equalsIgnoreCase("true")) {
                String optionSize = optionList.get(groupPosition).getOptions().get(i).getSize();
                if (!TextUtils.isEmpty(optionSize)) {
                    if (optionSize.equalsIgnoreCase(selectedItemStringParent)) {
                        oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                    }
                } else {
                    oditemsList.add(optionList.get(groupPosition).getOptions().get(i).getName());
                }
            }
        }
        return TextUtils.join(", ",oditemsList);
    }

    /**
     * Binds one option row, either as a pizza side picker or as a plain row with a checkbox,
     * quantity stepper or level selector. It attaches click handlers that change the option model,
     * the state map and the running credit. Rows sized for a different size are hidden and
     * returned before any binding or listener setup.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OptionGroup optionGroup = getGroup(groupPosition);
        final Option option = getChild(groupPosition, childPosition);
        final View view;

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
            view = infalInflater.inflate(R.layout.add_item_child_list, parent, false);
        } else {
            view = convertView;
        }

        ConstraintLayout contentLayout = (ConstraintLayout) view.findViewById(R.id.contentLayout);
        ConstraintLayout expandablechild = (ConstraintLayout) view.findViewById(R.id.clexpandablechild);
        ConstraintLayout mainLayout = (ConstraintLayout) view.findViewById(R.id.mainLayout);
        RelativeLayout pizzaLayout = (RelativeLayout) view.findViewById(R.id.pizzaLayout);
        LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
        View itemDividerView = view.findViewById(R.id.itemDividerView);
        View itemDividerViewPizza = view.findViewById(R.id.itemDividerViewPizza);
        LinearLayout quantityLayout = (LinearLayout) view.findViewById(R.id.quantityLayout);
        // Unsized options pass this check; sized ones pass only when their size equals
        // selectedItemStringParent ignoring case, and otherwise the row is hidden and returned
        // unbound.
        if (TextUtils.isEmpty(option.getSize())) {
            contentLayout.setVisibility(View.VISIBLE);
            itemDividerView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(option.getSize()) && option.getSize().equalsIgnoreCase(selectedItemStringParent)) {
                contentLayout.setVisibility(View.VISIBLE);
                itemDividerView.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
                itemDividerView.setVisibility(View.GONE);
                return view;
            }
        }
        // Pizza groups use their own layout, chosen by the category type 'pizzaCustomisation'
        // compared ignoring case.
        if (optionGroup.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
            contentLayout.setVisibility(View.GONE);
            pizzaLayout.setVisibility(View.VISIBLE);
            itemDividerView.setVisibility(View.GONE);
            itemDividerViewPizza.setVisibility(View.VISIBLE);
            TextView pizzaSubCategoryNameTextView = (TextView) view.findViewById(R.id.pizzaSubCategoryNameTextView);
            TextView pizzaSubCategoryPriceTextView = (TextView) view.findViewById(R.id.pizzaSubCategoryPriceTextView);
            TextView pizzaCalTextView = (TextView) view.findViewById(R.id.pizzaCalTextView);
            TextView pizzaOutOfStockTextView = (TextView) view.findViewById(R.id.pizzaOutOfStockTextView);
            TextView normalTextView = (TextView) view.findViewById(R.id.normalTextView);
            TextView doubleTextView = (TextView) view.findViewById(R.id.doubleTextView);
            ImageView leftImageView = (ImageView) view.findViewById(R.id.leftImageview);
            ImageView fullImageView = (ImageView) view.findViewById(R.id.fullImageView);
            ImageView rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
            final LinearLayout doublingLayout = (LinearLayout) view.findViewById(R.id.doublingLayout);

            ConstraintLayout.LayoutParams pizzaLayoutParams = (ConstraintLayout.LayoutParams) pizzaLayout.getLayoutParams();
            pizzaLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
            pizzaLayout.setLayoutParams(pizzaLayoutParams);

            LinearLayout.LayoutParams normalTextViewParams = (LinearLayout.LayoutParams) normalTextView.getLayoutParams();
            normalTextViewParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
            normalTextView.setLayoutParams(normalTextViewParams);
            normalTextView.setPadding(contentLayoutLeftRightSpace*2, contentLayoutTopSpace/2,contentLayoutLeftRightSpace*2, contentLayoutTopSpace/2);
            doubleTextView.setPadding(contentLayoutLeftRightSpace*2, contentLayoutTopSpace/2,contentLayoutLeftRightSpace*2, contentLayoutTopSpace/2);

            LinearLayout.LayoutParams fullImageViewParams = (LinearLayout.LayoutParams) fullImageView.getLayoutParams();
            fullImageViewParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
            fullImageView.setLayoutParams(fullImageViewParams);

            RelativeLayout.LayoutParams dobuilingParams = (RelativeLayout.LayoutParams) doublingLayout.getLayoutParams();
            dobuilingParams.setMargins(0, contentLayoutTopSpace, 0, 0);
            doublingLayout.setLayoutParams(dobuilingParams);

            ConstraintLayout.LayoutParams itemDividerViewPizzaParams = (ConstraintLayout.LayoutParams) itemDividerViewPizza.getLayoutParams();
            itemDividerViewPizzaParams.setMargins(contentLayoutLeftRightSpace, itemDividerTopSpace, contentLayoutLeftRightSpace, 0);
            itemDividerViewPizza.setLayoutParams(itemDividerViewPizzaParams);


            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                    pizzaSubCategoryNameTextView,
                    pizzaSubCategoryPriceTextView,
                    pizzaOutOfStockTextView,
                    pizzaCalTextView);

            pizzaSubCategoryNameTextView.setText(option.getName());

            // A price of exactly 0.0 hides the label.
            if (option.getPrice() != 0.0) {
                pizzaSubCategoryPriceTextView.setVisibility(View.VISIBLE);
                pizzaSubCategoryPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ");
            } else {
                pizzaSubCategoryPriceTextView.setVisibility(View.GONE);
            }

            // Calories show only when the feature flag is on and at least one of base or max
            // calories is non-empty.
            if (isCaloriesEnabled) {
                if (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories())) {
                    pizzaCalTextView.setVisibility(View.VISIBLE);
                    String baseCalories = option.getBaseCalories();
                    String maxCalories = option.getMaxCalories();
                    // With both values present, base, separator and max are joined; for example
                    // '200', '-' and '400' give '200-400', which is passed as the format argument
                    // of menu_item_adds_calories_text.
                    String caloriesStr = baseCalories + option.getCaloriesSeparator() + maxCalories;
                    String calText = "";
                    if (baseCalories != null && baseCalories.length() > 0 && maxCalories != null && maxCalories.length() > 0) {
                        // If the resource's format rejects a string argument,
                        // IllegalFormatConversionException is caught and the resource is read
                        // without arguments.
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, caloriesStr);
                        } catch (IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (baseCalories != null && baseCalories.length() > 0) {
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, baseCalories);
                        } catch (IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    } else if (maxCalories != null && maxCalories.length() > 0) {
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, maxCalories);
                        } catch (IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    pizzaCalTextView.setText(calText);
                } else {
                    pizzaCalTextView.setVisibility(View.GONE);
                }
            } else {
                pizzaCalTextView.setVisibility(View.GONE);
            }

            // An option that is not always available keeps its row but shows the out-of-stock
            // label.
            boolean isOptionAlways = option.getAvailability().isAlways();
            pizzaOutOfStockTextView.setVisibility((isOptionAlways) ? View.GONE : View.VISIBLE);

            // Find the pizza left and right side names
            findPizzaGroup(optionGroup);
            // The side names are captured now, so the click handlers compare against the names
            // found at bind time even after findPizzaGroup runs for another group.
            final String leftSideName = pizzaLeftCustomizationSideName;
            final String rightSideName = pizzaRightCustomizationSideName;

            // The side value is compared, ignoring case, with the left name, 'whole' and the right
            // name. A match highlights that image, marks the option credit-checked, and shows
            // doubling when the group allows it.
            if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaLeftCustomizationSideName)) {
                leftImageView.setBackgroundResource(R.drawable.pizza_left_selected);
                fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                // Global adding credit
                getChild(groupPosition, childPosition).setCreditChecked(true);
                if (optionGroup.isPizzaAllowDoubling()) {
                    doublingLayout.setVisibility(View.VISIBLE);
                }
            } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                fullImageView.setBackgroundResource(R.drawable.pizza_whole_selected);
                rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                // Global adding credit
                getChild(groupPosition, childPosition).setCreditChecked(true);
                if (optionGroup.isPizzaAllowDoubling()) {
                    doublingLayout.setVisibility(View.VISIBLE);
                }
            } else if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(pizzaRightCustomizationSideName)) {
                leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                rightImageView.setBackgroundResource(R.drawable.pizza_right_selected);
                // Global adding credit
                getChild(groupPosition, childPosition).setCreditChecked(true);
                if (optionGroup.isPizzaAllowDoubling()) {
                    doublingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                leftImageView.setBackgroundResource(R.drawable.pizza_left_default);
                fullImageView.setBackgroundResource(R.drawable.pizza_whole_default);
                rightImageView.setBackgroundResource(R.drawable.pizza_right_default);
                // Global adding credit
                getChild(groupPosition, childPosition).setCreditChecked(false);
                // No side means no charge: credit-checked is cleared and the doubling marker
                // reset, so a later side tap takes the price again.
                getChild(groupPosition, childPosition).setCheckedDoubleString("doubleUnChecked");
                doublingLayout.setVisibility(View.GONE);
            }

            // 'double' highlights and disables the double button and sets the doubleChecked marker
            // that the side handlers read when giving back credit; any other value selects normal.
            if (getChild(groupPosition, childPosition).getDoublingOption().equalsIgnoreCase("double")) {
                doubleTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                normalTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                normalTextView.setEnabled(true);
                doubleTextView.setEnabled(false);
                getChild(groupPosition, childPosition).setCheckedDoubleString("doubleChecked");
            } else {
                normalTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                doubleTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                normalTextView.setEnabled(false);
                doubleTextView.setEnabled(true);
                getChild(groupPosition, childPosition).setCheckedDoubleString("doubleUnChecked");
            }

            // Tapping the selected side clears the side and doubling, unchecks the option, and
            // gives back its price (twice the price when doubled) through the active mode's adding
            // helper. Tapping a different side sets it and takes one price through the reducing
            // helper, but only when the option was not already credit-checked, so moving between
            // sides costs nothing extra.
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(leftSideName)) {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                        getChild(groupPosition, childPosition).setDoublingOption("normal");
                        getChild(groupPosition, childPosition).setChecked("false");
                    if(allOptionCreditBoolean) {

                        if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                equalsIgnoreCase("doubleChecked")) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            // Example: a doubled topping at 1.25 gives back 1.25 + 1.25 = 2.50.
                            double totalCredit = getAllPrice + getAllPrice;
                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, totalCredit);
                            // Publishes the new running credit in-process with the mode name; the
                            // all-credit mode also sends optionCreditValue.
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }else {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }else if(allCreditBoolean) {

                        if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                equalsIgnoreCase("doubleChecked")) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            double totalCredit = getAllPrice + getAllPrice;
                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, totalCredit);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }else {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                    } else {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide(leftSideName);
                        if(allOptionCreditBoolean) {

                            // credit-checked is refreshed only when the row rebinds, which the
                            // notifyDataSetChanged call at the end of this handler triggers.
                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }else if(allCreditBoolean){
                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Same rules as the left side handler, using the fixed value 'whole'.
            fullImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase("whole")) {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                        getChild(groupPosition, childPosition).setDoublingOption("normal");
                        getChild(groupPosition, childPosition).setChecked("false");
                        if(allOptionCreditBoolean) {

                            if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                    equalsIgnoreCase("doubleChecked")) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                double totalCredit = getAllPrice + getAllPrice;
                                allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, totalCredit);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }else {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }else if(allCreditBoolean){

                            if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                    equalsIgnoreCase("doubleChecked")) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                double totalCredit = getAllPrice + getAllPrice;
                                allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, totalCredit);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }else {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    } else {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide("whole");
                        if(allOptionCreditBoolean) {

                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }else if(allCreditBoolean){
                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Same rules as the left side handler, using the right side name captured at bind
            // time.
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChild(groupPosition, childPosition).getPizzaCustomizationSide().equalsIgnoreCase(rightSideName)) {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide("");
                        getChild(groupPosition, childPosition).setDoublingOption("normal");
                        getChild(groupPosition, childPosition).setChecked("false");
                        if(allOptionCreditBoolean) {

                            if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                    equalsIgnoreCase("doubleChecked")) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                double totalCredit = getAllPrice + getAllPrice;
                                allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, totalCredit);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }else {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }else if(allCreditBoolean){

                            if (getChild(groupPosition, childPosition).getCheckedDoubleString() != null && getChild(groupPosition, childPosition).getCheckedDoubleString().
                                    equalsIgnoreCase("doubleChecked")) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                double totalCredit = getAllPrice + getAllPrice;
                                allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, totalCredit);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }else {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    } else {
                        getChild(groupPosition, childPosition).setPizzaCustomizationSide(rightSideName);
                        if(allOptionCreditBoolean) {

                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }else if(allCreditBoolean){
                            if (!getChild(groupPosition, childPosition).isCreditChecked()) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // Choosing normal gives one price back and choosing double takes one more, but only
            // for an option that has a side chosen. Each button is disabled once it is the active
            // one.
            normalTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChild(groupPosition, childPosition).setDoublingOption("normal");
                    normalTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    doubleTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    getChild(groupPosition, childPosition).setCheckedDoubleString("doubleUnChecked");
                    if(allOptionCreditBoolean) {
                        if (getChild(groupPosition, childPosition).isCreditChecked()) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }else if(allCreditBoolean){
                        if (getChild(groupPosition, childPosition).isCreditChecked()) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                    normalTextView.setEnabled(false);
                    doubleTextView.setEnabled(true);
                }
            });

            // Example: with price 1.25 and a side chosen, tapping double takes 1.25 more, and
            // tapping normal afterwards gives that 1.25 back.
            doubleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChild(groupPosition, childPosition).setDoublingOption("double");
                    doubleTextView.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                    doubleTextView.setBackgroundResource(R.drawable.od_order_type_enabled);
                    normalTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    normalTextView.setBackgroundResource(R.drawable.od_order_type_disable);
                    getChild(groupPosition, childPosition).setCheckedDoubleString("doubleChecked");
                    if(allOptionCreditBoolean) {
                        if (getChild(groupPosition, childPosition).isCreditChecked()) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }else if (allCreditBoolean){
                        if (getChild(groupPosition, childPosition).isCreditChecked()) {
                            double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                            allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                    normalTextView.setEnabled(true);
                    doubleTextView.setEnabled(false);
                }
            });

        } else {

            // Plain rows show the normal layout and hide the pizza one, since a reused view may
            // carry either.
            contentLayout.setVisibility(View.VISIBLE);
            itemDividerView.setVisibility(View.VISIBLE);
            pizzaLayout.setVisibility(View.GONE);
            itemDividerViewPizza.setVisibility(View.GONE);
            TextView subCategoryNameTextView = (TextView) view.findViewById(R.id.subCategoryNameTextView);
            TextView subCategoryPriceTextView = (TextView) view.findViewById(R.id.subCategoryPriceTextView);
            TextView calTextView = (TextView) view.findViewById(R.id.calTextView);
            TextView outOfStockTextView = (TextView) view.findViewById(R.id.outOfStockTextView);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            RelativeLayout optionLevelLayout = (RelativeLayout)view.findViewById(R.id.optionLevelLayout);
            ImageView optionLevelLeftArrowImage = (ImageView)view.findViewById(R.id.optionLevelLeftArrowImage);
            ImageView optionLevelRightArrowImage = (ImageView)view.findViewById(R.id.optionLevelRightArrowImage);
            optionLevelTextView = (TextView)view.findViewById(R.id.optionLevelTextView);

            // The box is sized to the width-scaled square, for example 93 by 93 px on a 1080 px
            // wide screen; single-select groups shrink it by 15 px further down.
            LinearLayout.LayoutParams checkBoxLayoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
            checkBoxLayoutParams.width = checkBoxWidth;
            checkBoxLayoutParams.height = checkBoxHeight;
            checkBox.setLayoutParams(checkBoxLayoutParams);

            ConstraintLayout.LayoutParams contentLayoutParams1 = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams1.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
            contentLayout.setLayoutParams(contentLayoutParams1);

            ConstraintLayout.LayoutParams itemDividerViewParams1 = (ConstraintLayout.LayoutParams) itemDividerView.getLayoutParams();
            itemDividerViewParams1.setMargins(contentLayoutLeftRightSpace, itemDividerTopSpace, contentLayoutLeftRightSpace, 0);
            itemDividerView.setLayoutParams(itemDividerViewParams1);

            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                    subCategoryNameTextView,
                    subCategoryPriceTextView,
                    outOfStockTextView,
                    calTextView,optionLevelTextView);

            subCategoryNameTextView.setText(option.getName());

            // The row's screen-reader label is the name followed by the raw price value.
            AppUtil.setADALabelWithRoleAndHeading(subCategoryNameTextView, option.getName() + " " + option.getPrice(), "", false);


            ImageView minusButtonImageView = (ImageView)view.findViewById(R.id.minusButtonImageView);
            final TextView quantityValueTextView = (TextView)view.findViewById(R.id.quantityValueTextView);
            ImageView plusButtonImageView = (ImageView)view.findViewById(R.id.plusButtonImageView);

            LinearLayout.LayoutParams minusButtonImageViewLayoutParams = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
            minusButtonImageViewLayoutParams.setMargins(decrementButtonRightSpace, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
            minusButtonImageViewLayoutParams.width = slideMenuWidth;
            minusButtonImageViewLayoutParams.height = slideMenuHeight;
            minusButtonImageView.setLayoutParams(minusButtonImageViewLayoutParams);

            LinearLayout.LayoutParams quantityValueTextViewLayoutParams = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
            quantityValueTextViewLayoutParams.setMargins(0, incrementButtonTopSpace, decrementButtonRightSpace, incrementButtonTopSpace);
            quantityValueTextView.setLayoutParams(quantityValueTextViewLayoutParams);

            LinearLayout.LayoutParams plusButtonImageViewLayoutParams = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
            plusButtonImageViewLayoutParams.setMargins(0, incrementButtonTopSpace, 0, incrementButtonTopSpace);
            plusButtonImageViewLayoutParams.width = slideMenuWidth;
            plusButtonImageViewLayoutParams.height = slideMenuHeight;
            plusButtonImageView.setLayoutParams(plusButtonImageViewLayoutParams);

            // The level arrows are half the stepper size, for example 93 / 2 = 46 px.
            ConstraintLayout.LayoutParams optionLevelLayoutParams = (ConstraintLayout.LayoutParams) optionLevelLayout.getLayoutParams();
            optionLevelLayoutParams.height = slideMenuHeight;
            optionLevelLayoutParams.setMargins(0, contentLayoutTopSpace, 0, contentLayoutTopSpace);
            optionLevelLayout.setLayoutParams(optionLevelLayoutParams);

            RelativeLayout.LayoutParams optionLevelLeftArrowImageLayoutParams = (RelativeLayout.LayoutParams) optionLevelLeftArrowImage.getLayoutParams();
            optionLevelLeftArrowImageLayoutParams.width = slideMenuWidth/2;
            optionLevelLeftArrowImageLayoutParams.height = slideMenuHeight/2;
            optionLevelLeftArrowImageLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
            optionLevelLeftArrowImage.setLayoutParams(optionLevelLeftArrowImageLayoutParams);

            RelativeLayout.LayoutParams optionLevelRightArrowImageLayoutParams = (RelativeLayout.LayoutParams) optionLevelRightArrowImage.getLayoutParams();
            optionLevelRightArrowImageLayoutParams.width = slideMenuWidth/2;
            optionLevelRightArrowImageLayoutParams.height = slideMenuHeight/2;
            optionLevelRightArrowImageLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopSpace, contentLayoutLeftRightSpace, contentLayoutTopSpace);
            optionLevelRightArrowImage.setLayoutParams(optionLevelRightArrowImageLayoutParams);

            // levelsList is shared and is refilled from the group being bound. The level arrows
            // refill it from their own group before stepping.
            if(optionGroup.getOptionLevel() != null && optionGroup.getOptionLevel().getLevels() != null) {
                levelsList.clear();
                levelsList.addAll(optionGroup.getOptionLevel().getLevels());
                if(levelsList != null && !levelsList.isEmpty()) {
                    int defaultPosition;
                    // An option keeps its level position once set. On the first bind it takes the
                    // first default level, stored as 0 when no level is default. Example: levels
                    // Light, Regular (default), Extra give position 1 and the label 'Regular'.
                    if (option.getOptionLevelDefaultPos() > -1) {
                        defaultPosition = option.getOptionLevelDefaultPos();
                    } else {
                        defaultPosition = getDefaultIndex(levelsList);
                        option.setOptionLevelDefaultPos(defaultPosition>-1?defaultPosition:0);
                    }
                    optionLevelTextView.setText(levelsList.get(defaultPosition > -1 ? defaultPosition : 0).getName());
                }
            }

            optionLevelLeftArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click flags this option as the one whose level changes, reloads
                    // levelsList from this row's group, then steps the level one place left within
                    // bounds.
                    getSelectedChildLevel(groupPosition, childPosition);
                    loadGroupLevels(optionGroup);
                    // The label is looked up in this row's view instead of the shared field, which
                    // holds the last bound row's label.
                    setSelectedLevelText((TextView) view.findViewById(R.id.optionLevelTextView) ,"Left", option);
                    notifyDataSetChanged();
                }
            });

            optionLevelRightArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSelectedChildLevel(groupPosition, childPosition);
                    loadGroupLevels(optionGroup);
                    setSelectedLevelText((TextView) view.findViewById(R.id.optionLevelTextView) ,"Right", option);
                    notifyDataSetChanged();
                }
            });

            if (option.getPrice() != 0.0) {
                subCategoryPriceTextView.setVisibility(View.VISIBLE);
                subCategoryPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getPrice()) + "  ");
            } else {
                subCategoryPriceTextView.setVisibility(View.GONE);
            }

            // Same calorie rules as on pizza rows.
            if (isCaloriesEnabled) {
                if (!TextUtils.isEmpty(option.getBaseCalories()) || !TextUtils.isEmpty(option.getMaxCalories())) {
                    calTextView.setVisibility(View.VISIBLE);
                    String baseCalories = option.getBaseCalories();
                    String maxCalories = option.getMaxCalories();
                    String caloriesStr = baseCalories + option.getCaloriesSeparator() + maxCalories;
                    String calText = "";
                    if (baseCalories != null && baseCalories.length() > 0 && maxCalories != null && maxCalories.length() > 0) {
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, caloriesStr);
                        }catch(IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }else if (baseCalories != null && baseCalories.length() > 0) {
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, baseCalories);
                        }catch(IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    else if (maxCalories != null && maxCalories.length() > 0) {
                        try {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text, maxCalories);
                        }catch(IllegalFormatConversionException ex) {
                            calText = context.getResources().getString(R.string.menu_item_adds_calories_text);
                        }
                    }
                    calTextView.setText(calText);
                } else {
                    calTextView.setVisibility(View.GONE);
                }
            } else {
                calTextView.setVisibility(View.GONE);
            }

            // Quantity groups replace the checkbox and level selector with a minus, count and plus
            // stepper, and the name is not clickable.
            if (optionGroup.isQuantities()) {
                quantityLayout.setVisibility(View.VISIBLE);
                optionLevelLayout.setVisibility(View.GONE);
                nameLayout.setClickable(false);
                checkBox.setVisibility(View.GONE);

                if(getChild(groupPosition, childPosition).getCurrentQuantity() > 0) {
                    quantityValueTextView.setText(String.valueOf(getChild(groupPosition, childPosition).getCurrentQuantity()));
                } else {
                    quantityValueTextView.setText("0");
                }

                minusButtonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int value = option.getCurrentQuantity();
                        value--;
                        // A step below zero is ignored. Each accepted step down gives back one
                        // price through the active mode's adding helper. Example: from 2, one tap
                        // leaves 1 and gives back one price; at 0 nothing happens.
                        if(value >= 0) {
                            quantityValueTextView.setText(String.valueOf(value));
                            getChild(groupPosition, childPosition).setCurrentQuantity(value);
                            if(option.getCurrentQuantity() >= 0 && allOptionCreditBoolean) {
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }else if(option.getCurrentQuantity() >= 0 && allCreditBoolean){
                                double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                                Intent intent = new Intent("custom-message");
                                intent.putExtra("value", allOptionCreditNumber);
                                intent.putExtra("optionCreditValue",optionCreditNumber);
                                intent.putExtra("booleanValue", "allCreditBoolean");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    }
                });
                // Raising the quantity stops at the group's maxSelects, or at the resource default
                // when maxSelects is null or "null". Each step uses one price of credit. Any other
                // maxSelects must parse as an int.
                plusButtonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: maxSelects '3' lets the count go 0, 1, 2, 3 and blocks the
                        // fourth tap, taking one price for each accepted tap.
                        int value = option.getCurrentQuantity();
                        value++;
                        if (optionGroup.getMaxSelects() != null && !optionGroup.getMaxSelects().equalsIgnoreCase("null")){
                            if(value > 0 && option.getCurrentQuantity() < Integer.parseInt(optionGroup.getMaxSelects())) {
                                quantityValueTextView.setText(String.valueOf(value));
                                getChild(groupPosition, childPosition).setCurrentQuantity(value);
                                if(allOptionCreditBoolean) {
                                    double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                    allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                    Intent intent = new Intent("custom-message");
                                    intent.putExtra("value", allOptionCreditNumber);
                                    intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }else if(allCreditBoolean) {
                                    double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                    allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                    Intent intent = new Intent("custom-message");
                                    intent.putExtra("value", allOptionCreditNumber);
                                    intent.putExtra("optionCreditValue",optionCreditNumber);
                                    intent.putExtra("booleanValue", "allCreditBoolean");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        }else {
                            // od_option_quantity_max_selection_count is the cap when maxSelects is
                            // null or 'null'.
                            if(value > 0 && option.getCurrentQuantity() < context.getResources().getInteger(R.integer.od_option_quantity_max_selection_count)) {
                                quantityValueTextView.setText(String.valueOf(value));
                                getChild(groupPosition, childPosition).setCurrentQuantity(value);
                                if(allOptionCreditBoolean) {
                                    double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                    allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                    Intent intent = new Intent("custom-message");
                                    intent.putExtra("value", allOptionCreditNumber);
                                    intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }else if(allCreditBoolean){
                                    double getAllPrice = getChild(groupPosition, childPosition).getPrice();
                                    allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                    Intent intent = new Intent("custom-message");
                                    intent.putExtra("value", allOptionCreditNumber);
                                    intent.putExtra("optionCreditValue",optionCreditNumber);
                                    intent.putExtra("booleanValue", "allCreditBoolean");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        }
                    }
                });
            } else {
                // Checkbox rows: an unavailable option shows the out-of-stock label and no
                // checkbox, and a disabled option hides the whole content and its divider.
                quantityLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                boolean isOptionAlways = option.getAvailability().isAlways();
                outOfStockTextView.setVisibility((isOptionAlways)?View.GONE:View.VISIBLE);
                checkBox.setVisibility((isOptionAlways)?View.VISIBLE:View.GONE);
                contentLayout.setVisibility(option.isDisabled() ? View.GONE : View.VISIBLE);
                itemDividerView.setVisibility(option.isDisabled() ? View.GONE : View.VISIBLE);
                // Single-select groups draw the box as a radio button, shrunk from the scaled
                // size, for example 93 - 15 = 78 px.
                if (!optionGroup.isMultiSelect()) {
                    LinearLayout.LayoutParams radioButtonLayoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                    radioButtonLayoutParams.width = checkBoxWidth - 15;
                    radioButtonLayoutParams.height = checkBoxHeight - 15;
                    checkBox.setLayoutParams(radioButtonLayoutParams);
                    checkBox.setBackground(context.getDrawable(R.drawable.combo_item_radio_selector));
                } else {
                    checkBox.setBackground(context.getDrawable(R.drawable.item_checkbox_selector));
                }
                // Only available options read or create state and get click handlers; an
                // unavailable one only gives its group an all-false state when the group has none.
                if(isOptionAlways){
                    if (childCheckStates.containsKey(groupPosition)) {
                        boolean[] checkBoxState = childCheckStates.get(groupPosition);
                        Log.d(TAG, " Child default: " + getChild(groupPosition, childPosition).isDefault() +" tag null: "+ (checkBox.getTag()==null) +" ,group position: "+ groupPosition + " ,child position: " + childPosition);
                        if(checkBox.getTag()!=null)
                            Log.d(TAG, " Tag object: "+ checkBox.getTag());
                        // With the default-modifier resource on, a default option is forced
                        // checked until the user first clicks in this group; after that,
                        // childClicked stops the forcing and the stored state applies.
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !optionGroup.isChildClicked()) {
                            checkBoxState[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);
                            option.setChecked(String.valueOf(true));
                        } else {
                            // The option's checked string mirrors the state map on each such bind,
                            // and getJoinedChiledItem later reads it for the header summary.
                            checkBox.setChecked(checkBoxState[childPosition]);
                            option.setChecked(String.valueOf(checkBoxState[childPosition]));
                            // preSelection is updated only for keys it already holds, so binds add
                            // no new keys here.
                            if (preSelection.containsKey(optionGroup.getDescription() + option.getName())) {
                                preSelection.put(optionGroup.getDescription() + option.getName(), checkBoxState[childPosition]);
                            }

                            if (checkBox.isChecked()) {
                                AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                            } else {
                                AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                            }
                        }
                    } else {
                        // The first bind of a group creates its all-false array sized to the
                        // option count, and later rows of the same group find it.
                        boolean[] checkBoxState = new boolean[getChildrenCount(groupPosition)];
                        childCheckStates.put(groupPosition, checkBoxState);
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault() && !optionGroup.isChildClicked()) {
                            checkBoxState[childPosition] = true;
                            checkBox.setChecked(true);
                            checkBox.setTag(true);
                            option.setChecked(String.valueOf(true));
                        } else {
                            checkBox.setChecked(checkBoxState[childPosition]);
                            option.setChecked(String.valueOf(checkBoxState[childPosition]));
                        }
                    }

                    // In open dining, the level selector shows only for a checked option of a
                    // group that has levels.
                    optionLevelCheckbox(groupPosition,checkBox, optionLevelLayout);

                    String maxChoice = getGroup(groupPosition).getMaxSelects();
                    Log.d(TAG," Group name: "+getGroup(groupPosition).getDescription()+" Is mandatory: "+getGroup(groupPosition).isMandatory()+" The max selection is: "+maxChoice);
                    // A group is single-select when it is mandatory or its maxSelects parses to 1;
                    // an empty or 'null' maxSelects on its own leaves it multi-select. Example: a
                    // non-mandatory group with '3' is multi-select, and one with '1' is
                    // single-select.
                    boolean isMultiSelectionEnable = (getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxChoice) && !maxChoice.equalsIgnoreCase("null") && Utils.parseInt(maxChoice) == 1)) ? false : true;

                    if(checkBox.isChecked()) {
                        AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                    } else {
                        AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                    }

                    // With an accessibility service on, the whole row gets the same click handling
                    // as the checkbox.
                    boolean isAccessibilityEnable = ((AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
                    if(isAccessibilityEnable) {
                        expandablechild.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap in the 'Size' group clears the chosen size; in open
                                // dining, updateChildCheckBoxView then sets it to the tapped
                                // option's name.
                                if(optionGroup.getDescription().equals("Size")) {
                                    selectedItemStringParent = "";
                                }
                                // Marks the group as touched, so default options stop being forced
                                // checked on later binds.
                                optionGroup.setChildClicked(true);

                                if (checkBox.isChecked()) {
                                    AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_selected_text), " ", false);
                                } else {
                                    AppUtil.setADALabelWithRoleAndHeading(expandablechild, option.getName() + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_withupcharge_text) + " " + option.getPrice() + context.getResources().getString(R.string.ada_comboitem_sideselection_dollar_text) + " " + context.getResources().getString(R.string.ada_comboitem_sideselection_checkbox_unselected_text), " ", false);
                                }

                                // updateCheckBoxUI reads the row tag, which holds the checked
                                // state from the last bind, not the box's current state.
                                updateCheckBoxUI(view, checkBox, groupPosition, childPosition, isMultiSelectionEnable);

                                    // Posted so that it runs after this click handler returns and
                                    // reads the checkbox's state at that time. Single-select
                                    // groups first remove every conditional group their options
                                    // brought in; the tapped option's groups are then added back
                                    // if the box is checked, which requires this order.
                                    checkBox.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isMultiSelectionEnable) {
                                                removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);
                                            }
                                            updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), optionGroup.getDescription());
                                            // Open dining stores the checked state on the option
                                            // and, for options without a size, in preSelection,
                                            // which notifyDataChanged reads back.
                                            if (isOpenDiningEnable) {
                                                option.setChecked(String.valueOf(checkBox.isChecked()));
                                                if (TextUtils.isEmpty(option.getSize())) {
                                                    preSelection.put(optionGroup.getDescription() + option.getName(), checkBox.isChecked());
                                                    boolean[] checkBoxState = new boolean[getChildrenCount(groupPosition)];
                                                    checkBoxState[childPosition] = true;
                                                }
                                            }
                                            if (isOpenDiningEnable) {
                                                optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                            }
                                        }
                                    });
                            }
                        });
                    }

                    // A CompoundButton toggles its checked state before this listener runs, so the
                    // posted runnable sees the toggled value.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(optionGroup.getDescription().equals("Size")) {
                                selectedItemStringParent = "";
                            }
                            optionGroup.setChildClicked(true);

                            updateCheckBoxUI(view, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                                // Same posted follow-up as for the accessibility row click.
                                checkBox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable)
                                            removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);
                                        updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), optionGroup.getDescription());
                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(checkBox.isChecked()));
                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(optionGroup.getDescription() + option.getName(), checkBox.isChecked());
                                                boolean[] checkBoxState = new boolean[getChildrenCount(groupPosition)];
                                                checkBoxState[childPosition] = true;
                                            }
                                        }
                                        if (isOpenDiningEnable) {
                                            optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                        }
                                    }
                                });
                        }
                    });
                    // A tap on the level selector disables the main layout and does not change the
                    // selection.
                    optionLevelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainLayout.setEnabled(false);
                        }
                    });

                    // Tapping the name does not toggle the box itself; the state change comes from
                    // updateCheckBoxUI and the rebind that follows it.
                    nameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(optionGroup.getDescription().equals("Size")) {
                                selectedItemStringParent = "";
                            }
                            optionGroup.setChildClicked(true);
                            updateCheckBoxUI(view, checkBox, groupPosition, childPosition, isMultiSelectionEnable);
                                checkBox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isMultiSelectionEnable)
                                            removePreviousItem(groupPosition, optionGroup.getOptions(), optionGroup);

                                        updateConditionItem(groupPosition, option.getName(), checkBox.isChecked(), optionGroup.getDescription());

                                        if (isOpenDiningEnable) {
                                            option.setChecked(String.valueOf(checkBox.isChecked()));
                                            if (TextUtils.isEmpty(option.getSize())) {
                                                preSelection.put(optionGroup.getDescription() + option.getName(), checkBox.isChecked());
                                                boolean[] checkBoxState = new boolean[getChildrenCount(groupPosition)];
                                                checkBoxState[childPosition] = true;
                                            }
                                        }
                                        if (isOpenDiningEnable) {
                                            optionLevelCheckbox(groupPosition, checkBox, optionLevelLayout);
                                        }
                                    }
                                });
                        }
                    });
                }else if(!childCheckStates.containsKey(groupPosition)){
                    // Unavailable options give their group an all-false state when it has none yet.
                    boolean[] checkBoxState = new boolean[getChildrenCount(groupPosition)];
                    childCheckStates.put(groupPosition,checkBoxState);
                }
                // Stores the checked state seen at bind time; updateCheckBoxUI unboxes this tag to
                // choose between selecting and unselecting.
                view.setTag(checkBox.isChecked());
            }
        }

        return view;
    }

    /**
     * Levels of the group bound or clicked most recently. It is shared by all rows, so it must be
     * reloaded from the right group before a step.
     */
    private List<Levels> levelsList;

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
     * For a group with at least one level, flags the clicked option with isLevelChanged 'true' and
     * every other option of the group with 'false'. Returns the live optionList.
     */
    private List<OptionGroup> getSelectedChildLevel(int groupPosition, int childPosition) {
        OptionGroup optionGroup = getGroup(groupPosition);
        if(optionGroup.getOptionLevel() != null && optionGroup.getOptionLevel().getLevels().size() > 0) {
            for (int i = 0; i < optionList.get(groupPosition).getOptions().size(); i++) {
                if(i==childPosition) {
                    optionList.get(groupPosition).getOptions().get(i).setIsLevelChanged("true");
                } else {
                    optionList.get(groupPosition).getOptions().get(i).setIsLevelChanged("false");
                }
            }
        }
        return optionList;
    }

    /**
     * Moves option's level position one step in the given direction and updates the label, staying
     * within 0 to size - 1. The search for a flagged option only decides whether a step happens;
     * the step always applies to the option passed in. Example: at position 2 of 3 levels, 'Right'
     * leaves it at 2.
     */
    private void setSelectedLevelText(TextView optionLevelTextView ,String action, Option option) {
        for (int i = 0; i < optionList.size(); i++) {
            for(int j=0;j<optionList.get(i).getOptions().size();j++) {
                if(optionList.get(i).getOptions().get(j).getIsLevelChanged().equals("true")) {
                    if(action.equals("Right")) {
                        int levelsSize = -1;
                        int pos = -1;
                        if(levelsList != null) {
                            levelsSize = levelsList.size();
                            pos = option.getOptionLevelDefaultPos() + 1;
                        }
                        if (pos < levelsSize) {
                            option.setOptionLevelDefaultPos(pos);
                            optionLevelTextView.setText(levelsList.get(pos).getName());
                        }
                    } else {
                        // Left from position 0 gives -1, which is rejected.
                        int pos = option.getOptionLevelDefaultPos() - 1;
                        if (pos > -1) {
                            option.setOptionLevelDefaultPos(pos);
                            optionLevelTextView.setText(levelsList.get(pos).getName());
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Acts only in open dining; otherwise the layout keeps its current visibility.
     */
    private void optionLevelCheckbox(int groupPosition, CheckBox checkBox, RelativeLayout optionLevelLayout) {
        OptionGroup optionGroup = getGroup(groupPosition);
        if(isOpenDiningEnable) {
            if (optionGroup.getOptionLevel() != null && optionGroup.getOptionLevel().getLevels().size() > 0 && checkBox.isChecked()) {
                optionLevelLayout.setVisibility(View.VISIBLE);
            } else {
                optionLevelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the index of the first default level, or -1 when no level is default, and also
     * stores a found index in the defaultPosition field.
     */
    private int getDefaultIndex(List<Levels> levels) {
        int pos = 0;
        for(Levels option : levels) {
            if(option.isDefault()) {
                defaultPosition=pos;
                return defaultPosition;
            }
            pos++;
        }
        return -1;
    }

    /**
     * Resets the side names to 'left' and 'right', then, from this group's entry in
     * pizzaGroupsNames, takes a name whose lower case contains the current left name and one that
     * contains 'right'. Example: ['Left Half', 'Right Half'] gives 'Left Half' and 'Right Half'.
     */
    private void findPizzaGroup(OptionGroup optionGroup) {
        pizzaLeftCustomizationSideName = "left";
        pizzaRightCustomizationSideName = "right";
        String optKey = optionGroup.getDescription();
        if(!TextUtils.isEmpty(optKey) && pizzaGroupsNames.containsKey(optKey)) {
            List<String> pizzaSidesName = pizzaGroupsNames.get(optionGroup.getDescription());
            if(pizzaSidesName != null) {
                for (String name : pizzaSidesName) {
                    if (name.toLowerCase().contains(pizzaLeftCustomizationSideName)) {
                        pizzaLeftCustomizationSideName = name;
                    } else if (name.toLowerCase().contains(pizzaRightCustomizationSideName)) {
                        pizzaRightCustomizationSideName = name;
                    }
                }
            }
        }
    }

    /**
     * Credit state seeded by the constructor; click handlers replace allOptionCreditNumber with
     * the Utils helpers' results and broadcast it.
     */
    double optionCreditNumber;
    double allOptionCreditNumber;
    boolean allOptionCreditBoolean;
    boolean allCreditBoolean;

    /**
     * To update check box check status based on fromView or manual update check box status
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean statusFromView,boolean isMultiSelectionEnable){

        // Applies a tap to the state map and to the running credit. Single-select groups check the
        // tapped option and clear every other one; multi-select groups flip only the tapped
        // option. In open dining the 'Size' group also records the tapped name as the chosen size,
        // and the list rebinds at the end.
        if(!isMultiSelectionEnable) {

            boolean[] checkBoxState = childCheckStates.get(groupPosition);
            final Option option = getChild(groupPosition, childPosition);
            // The price strings of the option selected before this tap are read before the loop,
            // because the loop resets every other option's strings to '0.00'. The first non-null
            // value other than '0.00' in each pass is used.
            double totalGratuityPrice = 0.0;
            for(int i=0;i<optionList.get(groupPosition).getOptions().size();i++) {
                if(optionList.get(groupPosition).getOptions().get(i).getCheckedPriceString()!=null && !optionList.get(groupPosition).getOptions().get(i).getCheckedPriceString().equalsIgnoreCase("0.00")) {
                    totalGratuityPrice = Double.parseDouble(optionList.get(groupPosition).getOptions().get(i).getCheckedPriceString());
                    break;
                }
            }

            double globalPrice = 0.0;
            for(int k=0;k<optionList.get(groupPosition).getOptions().size();k++) {
                if(optionList.get(groupPosition).getOptions().get(k).getCheckedPriceMandatoryString()!=null && !optionList.get(groupPosition).getOptions().get(k).getCheckedPriceMandatoryString().equalsIgnoreCase("0.00")) {
                    globalPrice = Double.parseDouble(optionList.get(groupPosition).getOptions().get(k).getCheckedPriceMandatoryString());
                    break;
                }
            }
            // A group with no state entry is left unchanged in the single-select path.
            if(checkBoxState!=null){
                Option isLastOlOSelectedOption = null;
                for(int i=0;i<checkBoxState.length;i++){
                    if(i == childPosition){
                        // With OLO on, an option with modifiers stays unchecked here because it is
                        // chosen on the sub category screen; other options are checked with no
                        // change to credit.
                        if(isOLOEnabled){
                            // Options with modifiers are selected from the sub category screen
                            if(getChild(groupPosition,childPosition).getModifiers() != null && !getChild(groupPosition,childPosition).getModifiers().isEmpty()){
                                checkBoxState[i] = false;
                            }else{
                                checkBoxState[i] = true;
                            }
                        }else {
                            boolean isOptionMandatory = getGroup(groupPosition).isMandatory();
                            String minimumSelectionCount = getGroup(groupPosition).getMinSelects();

                            // A group counts as mandatory when isMandatory is set or minSelects
                            // parses above zero. Tapping the checked option of a mandatory group
                            // keeps it checked, while other groups toggle it off.
                            boolean isMandatorySelectionEnable = (isOptionMandatory || (!TextUtils.isEmpty(minimumSelectionCount) && Utils.parseInt(minimumSelectionCount) > 0)) ? true : false;

                            if(!isMandatorySelectionEnable && getChild(groupPosition,childPosition).getChecked().equalsIgnoreCase("true")) {
                                checkBoxState[i] =false;
                                getChild(groupPosition,childPosition).setCheckedSelectedString("unchecked");
                            }else {
                                checkBoxState[i] =true;
                                getChild(groupPosition,childPosition).setCheckedSelectedString("checked");
                            }

                            // For non-mandatory groups other than 'Size': checking gives back the
                            // previous option's stored mandatory price, takes this option's price
                            // and stores it; unchecking gives back this price and stores '0.00'.
                            // Example: previous 2.00 and new 1.50 give back 2.00 and take 1.50.
                            if(!isMandatorySelectionEnable) {
                                if(!optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                                    if (getChild(groupPosition, childPosition).getCheckedSelectedString().equalsIgnoreCase("checked")) {
                                        if(allOptionCreditBoolean) {
                                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, globalPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        } else if(allCreditBoolean){
                                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, globalPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("optionCreditValue",optionCreditNumber);
                                            intent.putExtra("booleanValue", "allCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }

                                        if(allOptionCreditBoolean) {
                                            double getAllPrice = option.getPrice();
                                            allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }else if(allCreditBoolean){
                                            double getAllPrice = option.getPrice();
                                            allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("optionCreditValue",optionCreditNumber);
                                            intent.putExtra("booleanValue", "allCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                        getChild(groupPosition, childPosition).setCheckedPriceMandatoryString(String.valueOf(option.getPrice()));
                                    } else {
                                        if(allOptionCreditBoolean) {
                                            double getAllPrice = option.getPrice();
                                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }else if(allCreditBoolean) {
                                            double getAllPrice = option.getPrice();
                                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                                            Intent intent = new Intent("custom-message");
                                            intent.putExtra("value", allOptionCreditNumber);
                                            intent.putExtra("optionCreditValue",optionCreditNumber);
                                            intent.putExtra("booleanValue", "allCreditBoolean");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                        getChild(groupPosition, i).setCheckedPriceMandatoryString("0.00");
                                    }
                                }

                            } else {
                                // Mandatory groups other than 'Size' give back the previous
                                // option's stored price and take this one's; for example, a stored
                                // 2.0 is given back and 1.5 is taken. The price is stored for
                                // 'Size' too.
                                if(!optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                                    if(allOptionCreditBoolean) {
                                        allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, totalGratuityPrice);
                                        Intent intent = new Intent("custom-message");
                                        intent.putExtra("value", allOptionCreditNumber);
                                        intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }else if(allCreditBoolean) {
                                        allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, totalGratuityPrice);
                                        Intent intent = new Intent("custom-message");
                                        intent.putExtra("value", allOptionCreditNumber);
                                        intent.putExtra("optionCreditValue",optionCreditNumber);
                                        intent.putExtra("booleanValue", "allCreditBoolean");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }

                                    if(allOptionCreditBoolean) {
                                        double getAllPrice = option.getPrice();
                                        allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                                        Intent intent = new Intent("custom-message");
                                        intent.putExtra("value", allOptionCreditNumber);
                                        intent.putExtra("booleanValue", "allOptionCreditBoolean");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }else if(allCreditBoolean){
                                        double getAllPrice = option.getPrice();
                                        allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                                        Intent intent = new Intent("custom-message");
                                        intent.putExtra("value", allOptionCreditNumber);
                                        intent.putExtra("optionCreditValue",optionCreditNumber);
                                        intent.putExtra("booleanValue", "allCreditBoolean");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                }
                                // String.valueOf produces the string read for the next give-back;
                                // for example, 1.5 becomes '1.5'.
                                getChild(groupPosition,childPosition).setCheckedPriceString(String.valueOf(option.getPrice()));
                            }

                            // Records the tapped option's 'group:option' key once, for the
                            // condition checks that open dining performs.
                            if(!optionConditionList.contains(optionList.get(groupPosition).getDescription()+":"+optionList.get(groupPosition).getOptions().get(i).getName())) {
                                optionConditionList.add(optionList.get(groupPosition).getDescription() + ":"+optionList.get(groupPosition).getOptions().get(i).getName());
                            }
                        }

                    }else{
                        // Other options: in OLO, the last one found checked is remembered so that
                        // its modifiers can be cleared after the loop; each is unchecked and its
                        // price strings reset.
                        if(checkBoxState[i]){
                            if(isOLOEnabled){
                                isLastOlOSelectedOption = getChild(groupPosition,i);
                            }
                        }
                        checkBoxState[i] = false;
                        getChild(groupPosition, i).setCheckedPriceString("0.00");
                        getChild(groupPosition, i).setCheckedPriceMandatoryString("0.00");

                        // Open dining also drops their condition keys so that dependent groups
                        // hide.
                        if(isOpenDiningEnable) {
                            if(optionConditionList.contains(optionList.get(groupPosition).getDescription() + ":" +optionList.get(groupPosition).getOptions().get(i).getName()))
                                optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":" +optionList.get(groupPosition).getOptions().get(i).getName());
                        }
                    }
                }
                // Clear the modifiers of the previously selected option
                if(isLastOlOSelectedOption != null && isOLOEnabled){
                    Utils.clearSelectedItem(isLastOlOSelectedOption.getModifiers());
                }
                // The array was changed in place, so this put stores the same object again.
                childCheckStates.put(groupPosition,checkBoxState);
            }
        }else {
            final Option option = getChild(groupPosition, childPosition);
            boolean[] checkBoxState = childCheckStates.get(groupPosition);
            if(checkBoxState != null){
                // Multi-select flips only the tapped flag; the credit step below follows the
                // option's checkedSelectedString marker, which is flipped alongside.
                checkBoxState[childPosition] = !checkBoxState[childPosition];
            }
            childCheckStates.put(groupPosition,checkBoxState);


            // Open dining adds or removes the tapped option's condition key to match the new flag.
            if(isOpenDiningEnable) {
                if(checkBoxState[childPosition]) {
                    if(!optionConditionList.contains(optionList.get(groupPosition).getDescription()+":"+optionList.get(groupPosition).getOptions().get(childPosition).getName())) {
                        optionConditionList.add(optionList.get(groupPosition).getDescription() + ":"+optionList.get(groupPosition).getOptions().get(childPosition).getName());
                    }
                } else {
                    if(isOpenDiningEnable) {
                        if(optionConditionList.contains(optionList.get(groupPosition).getDescription()+":"+optionList.get(groupPosition).getOptions().get(childPosition).getName())) {
                            optionConditionList.remove(optionList.get(groupPosition).getDescription() + ":"+optionList.get(groupPosition).getOptions().get(childPosition).getName());
                        }
                    }
                }
            }

            // The 'Size' group changes no credit. A 'checked' marker gives the price back and
            // becomes 'unchecked'; any other value, null included, takes the price and becomes
            // 'checked'.
            if(!optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                if (getChild(groupPosition, childPosition).getCheckedSelectedString() != null && getChild(groupPosition, childPosition).getCheckedSelectedString().equalsIgnoreCase("checked")) {
                        if(allOptionCreditBoolean) {
                            double getAllPrice = option.getPrice();
                            allOptionCreditNumber = Utils.isAddingCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }else if(allCreditBoolean){
                            double getAllPrice = option.getPrice();
                            allOptionCreditNumber = Utils.isAddingAllCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    getChild(groupPosition, childPosition).setCheckedSelectedString("unchecked");
                } else {
                        if(allOptionCreditBoolean) {
                            double getAllPrice = option.getPrice();
                            allOptionCreditNumber = Utils.isReducingCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("booleanValue", "allOptionCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }else if(allCreditBoolean) {
                            double getAllPrice = option.getPrice();
                            allOptionCreditNumber = Utils.isReducingAllCredit(allOptionCreditNumber, getAllPrice);
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("value", allOptionCreditNumber);
                            intent.putExtra("optionCreditValue",optionCreditNumber);
                            intent.putExtra("booleanValue", "allCreditBoolean");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    getChild(groupPosition, childPosition).setCheckedSelectedString("checked");
                }
            }
        }
        // Reads the resource again rather than the field; the chosen size becomes the tapped
        // option's name whether the tap checked or unchecked it.
        if(context.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            if(optionList.get(groupPosition).getDescription().equalsIgnoreCase("Size")) {
                selectedItemStringParent = optionList.get(groupPosition).getOptions().get(childPosition).getName();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * To clear previous selected child item
     */
    private void clearPreviousSelectedIfMultiSelectionDisabled(int groupPosition, int childPosition){

        // Clears the first checked option other than the tapped one in this group, stopping there,
        // then clears that option's modifiers through Utils and rebinds.
        Option isLastOlOSelectedOption = null;

        boolean[] checkBoxState = childCheckStates.get(groupPosition);
        if(checkBoxState != null){
            for(int i=0;i<checkBoxState.length;i++){
                if(i != childPosition && checkBoxState[i]){
                    isLastOlOSelectedOption = getChild(groupPosition,i);
                    checkBoxState[i] = false;
                    break;
                }
            }
            childCheckStates.put(groupPosition,checkBoxState);
        }

        // Clear the modifiers of the previously selected option
        if(isLastOlOSelectedOption != null){
            Utils.clearSelectedItem(isLastOlOSelectedOption.getModifiers());
        }
        notifyDataSetChanged();
    }

    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean statusFromView) {
        // Host-facing variant that works out single or multi select itself. statusFromView true
        // unchecks the option; false checks it, clearing the group first when it is single-select.
        // Any exception is logged and swallowed, so on failure the list is not refreshed.
        try {
            String maxChoice = getGroup(groupPosition).getMaxSelects();
            // Same rule as in getChildView: a mandatory group, or a maxSelects of 1, means
            // single-select.
            boolean isMultiSelectionEnable = (getGroup(groupPosition).isMandatory() || (!TextUtils.isEmpty(maxChoice) && !maxChoice.equalsIgnoreCase("null") && Utils.parseInt(maxChoice) == 1)) ? false : true;
            if(statusFromView){
                boolean[] checkBoxState = childCheckStates.get(groupPosition);
                if(checkBoxState != null)
                    checkBoxState[childPosition] = false;
                childCheckStates.put(groupPosition,checkBoxState);
            }else{
                if(!isMultiSelectionEnable)
                    clearChildCheckBoxView(groupPosition);
                boolean[] checkBoxState = childCheckStates.get(groupPosition);
                if(checkBoxState != null)
                    checkBoxState[childPosition] = true;
                childCheckStates.put(groupPosition,checkBoxState);
            }
            notifyDataSetChanged();
        } catch(Exception ex){
            Log.e(TAG,"updateChildCheckBoxView: ",ex);
        }
    }

    /**
     * To clear all check in child check box based on group position
     */
    public void clearChildCheckBoxView(int groupPosition){
        // Clears the flags in place without rebinding, so the caller must rebind for the change to
        // show; updateChildCheckBoxView does so.
        boolean[] checkBoxState = childCheckStates.get(groupPosition);
        if(checkBoxState != null)
            for(int i=0;i<checkBoxState.length;i++){
                checkBoxState[i] = false;
            }
    }

    /**
     * To get selected item count
     */
    public int getSelectedItemCount(int groupPosition) {
        // OLO choice-quantity groups count options whose checked string contains 'true'; other
        // groups count true flags in the state map, giving 0 when the group has no entry.
        int count = 0;
        OptionGroup optionGroup = optionList.get(groupPosition);
        if(optionGroup != null) {
            if(isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                for(Option option : optionGroup.getOptions()) {
                    if(option != null) {
                        String isChecked = option.getChecked();
                        if(isChecked != null && isChecked.contains("true")) {
                            count++;
                        }
                    }
                }
            } else {
                boolean[] checkBoxState = childCheckStates.get(groupPosition);
                if (checkBoxState != null)
                    for (int i = 0; i < checkBoxState.length; i++)
                        if (checkBoxState[i]) count++;
            }
        }
        return count;
    }

    /**
     * To check weather the option has selected any item
     */
    public boolean isAnyItemSelected(){
        // Scans keys 0 to optionList.size() - 1, so a state stored under a larger key is not seen.
        for(int j=0;j<optionList.size();j++) {
            boolean[] checkBoxState = childCheckStates.get(j);
            if (checkBoxState != null)
                for (int i = 0; i < checkBoxState.length; i++)
                    if (checkBoxState[i]) return true;
        }
        return false;
    }

    /**
     * To check weather the option has selected any item
     * @return true if any item of the group is selected
     */
    public boolean isAnyItemSelected(int groupPosition){
        // Uses the same two counting rules as getSelectedItemCount, returning at the first
        // selection found.
        OptionGroup optionGroup = optionList.get(groupPosition);
        if(optionGroup != null) {
            if(isOLOEnabled && optionGroup.isSupportsChoiceQuantities()) {
                for(Option option : optionGroup.getOptions()) {
                    if(option != null) {
                        String isChecked = option.getChecked();
                        if(isChecked != null && isChecked.contains("true")) {
                            return true;
                        }
                    }
                }
            } else {
                boolean[] checkBoxState = childCheckStates.get(groupPosition);
                if (checkBoxState != null)
                    for (int i = 0; i < checkBoxState.length; i++)
                        if (checkBoxState[i]) return true;
            }
        }
        return false;
    }
    /**
     *To update pizza group names
     */
    public void updatePizzaGroupNames(HashMap<String,List<String>> pzzGroupNames) {
        // A null map is ignored and the existing names are kept; otherwise the contents are
        // replaced.
        if(pzzGroupNames != null) {
            pizzaGroupsNames.clear();
            pizzaGroupsNames.putAll(pzzGroupNames);
        }
    }

    /**
     * Interface to update clicked item changes
     */
    public interface OnItemSelectedListener {
        void onItemsChanged();
        void onSingleItemChanged(Option option, boolean isClearExistSelectedItem);
        void onInitialDefault();
    }

    /**
     * To get update option group list
     */
    private List<OptionGroup> getUpdatedOptionGroupList(int groupPosition, int childPosition) {
        // Copies state flags to every option's checked string, forcing the given option to 'true';
        // groups with no state keep their strings. Returns the live list.
        for(int i =0;i<optionList.size();i++){
            OptionGroup optionGroup = optionList.get(i);
            boolean[] checkBoxState = childCheckStates.get(i);
            for(int j=0;j< optionGroup.getOptions().size();j++){
                Option option = optionGroup.getOptions().get(j);
                if(checkBoxState != null){
                    Log.d(TAG," option name: "+option.getName()+ " ,condition: " +(groupPosition == i && j == childPosition));
                    if(groupPosition == i && j == childPosition) {
                        option.setChecked("true");
                    }else {
                            option.setChecked("" + checkBoxState[j]);
                    }
                }
            }
        }
        return optionList;
    }

    /**
     * To get update option group list
     */
    public List<OptionGroup> getUpdatedOptionGroupList(){
        // Writes state flags into the options' checked strings for the host. Groups without state
        // get 'false' on every option when default modifiers are off; when they are on, default
        // options are set to 'true' and the others are left as they are. Returns the live list.
        for(int i =0;i<optionList.size();i++){
            OptionGroup optionGroup = optionList.get(i);
            // Choice quantity groups in OLO keep their own checked state
            if(optionGroup != null && (!optionGroup.isSupportsChoiceQuantities() || !isOLOEnabled)) {
                boolean[] checkBoxState = childCheckStates.get(i);
                if(checkBoxState != null) {
                    for (int j = 0; j < optionGroup.getOptions().size(); j++){
                        Option option = optionGroup.getOptions().get(j);
                        option.setChecked(""+checkBoxState[j]);
                    }
                }else{
                    if(!context.getResources().getBoolean(R.bool.is_default_modifier_enable)) {
                        // This local optionList is the group's options and hides the adapter's
                        // field within this block.
                        List<Option> optionList = optionGroup.getOptions();
                        if (optionList != null) {
                            for (Option option : optionList) {
                                if (option != null) {
                                    option.setChecked("false");
                                }
                            }
                        }
                    }else{
                        List<Option> optionList = optionGroup.getOptions();
                        if (optionList != null) {
                            for (Option option : optionList) {
                                if (option != null) {
                                    if(option.isDefault())
                                        option.setChecked("true");
                                }
                            }
                        }
                    }
                }
            }
        }
        return optionList;
    }

    /**
     * Set UI handler
     */
    public void setUIHandler(Handler uiHandler){
        this.uiHandler = uiHandler;
    }

    /**
     * On item selected listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * To get child check states
     */
    public HashMap<Integer,boolean[]> getChildCheckStates(){
        // Returns the adapter's own map, not a copy, so edits by the caller change what later
        // binds show.
        return childCheckStates;
    }

    public void addEditConditionOptions(String condition) {
        // Adds a condition key as given, with no duplicate check; it must use the 'group:option'
        // form to match the lookups.
        optionConditionList.add(condition);
    }
}
