/*
 * Expandable list adapter that shows option groups as header rows and their options as checkbox
 * rows, with a quantity seek bar on each option of groups that support choice quantities. Check
 * state lives in childCheckStates, one boolean array per group position, while seek bar work is
 * kept on the Option and OptionGroup objects as checked strings, choice quantities and running
 * group totals. Clicks go through updateCheckBoxParentAndChildView, which either toggles state in
 * place or, for options carrying modifiers, opens another SubCategoryActivity for the nested
 * groups. isInitialLoad stays true until the first state update; until then binding seeds checks
 * from defaults and model flags, and afterwards from the arrays. The host activity reads results
 * back through getUpdatedOptionGroupList, the selection counters and getUnselectedStatus.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.SubCategoryActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several paths cast the activity or the context to SubCategoryActivity to reach its buttons,
 * store, option lists and clearExistingItem, so those paths need that host.
 */
public class SubCategoryExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Progress of the seek bar at the start of the current drag, written in onStartTrackingTouch
     * and restored when the drop would push the group total past its maximum. One field serves
     * every bar in the list.
     */
    private int currentProgressOnTouch;

    private boolean isCaloriesEnabled;
    /**
     * True until one of the state-updating methods runs; while true, getChildView seeds check
     * marks from default options and the model's checked strings, and afterwards it takes them
     * from childCheckStates for groups whose array already exists.
     */
    private boolean isInitialLoad = true;
    /**
     * The fromUser flag of the most recent onProgressChanged call on any bar; the OLO path of
     * onStopTrackingTouch updates quantities only when it is true, so a touch that ends with no
     * user-driven change since the last programmatic one leaves the totals alone.
     */
    private boolean fromUserObj = false;
    private static final String TAG = "Jalvivio";
    /**
     * Prefix of the price label; a cost above zero is shown as "(" plus this prefix plus the
     * two-decimal form of the cost plus ")", followed by two spaces.
     */
    private static final String PREFIX_COST = "+ $";
    private Context context;
    private Activity activity;
    private List<OptionGroup> preOptionList;
    private List<OptionGroup> optionList;
    /**
     * Base sizes from which the constructor derives all spacing and the checkbox size as fixed
     * fractions.
     */
    private int width, height;
    private int contentLayoutLeftRightSpace, contentLayoutTopSpace, checkBoxWidth, checkBoxHeight;
    boolean is_buy_now_enabled, iseditItem;
    /**
     * childCheckStates maps a group position to one boolean per option of that group, created the
     * first time any row of that group is bound and sized from getChildrenCount at that moment. It
     * is public, so the host can read or change the arrays directly.
     */
    public HashMap<Integer, boolean[]> childCheckStates, childSeekStates;

    /**
     * Read once from a resource flag; it selects whether seek bar drops keep running group totals
     * and enforce the group maximum, and whether single-selection clicks clear the modifiers of
     * the option being deselected.
     */
    private boolean isOLOEnabled;

    /**
     * The optionList reference is kept as given, so getUpdatedOptionGroupList and the seek bar
     * handlers write their results into the same Option and OptionGroup objects the caller passed
     * in.
     */
    public SubCategoryExpandableListAdapter(Context context, Activity activity, List<OptionGroup> optionList, boolean isCaloriesEnabled, int width, int height, boolean is_buy_now_enabled, boolean iseditItem) {
        this.context = context;
        this.activity = activity;
        this.preOptionList = new ArrayList<>();
        this.optionList = optionList;
        this.width = width;
        this.height = height;
        this.is_buy_now_enabled = is_buy_now_enabled;
        this.iseditItem = iseditItem;
        // Spacing scales with the given size: for width 1080 the side margin is (int)(1080 *
        // 0.0370) = 39 and the checkbox side (int)(1080 * 0.0864) = 93, and for height 1920 the
        // top margin is (int)(1920 * 0.0149) = 28. The cast truncates, so very small sizes yield
        // 0.
        this.contentLayoutLeftRightSpace = (int) (this.width * 0.0370);
        this.contentLayoutTopSpace = (int) (this.height * 0.0149);
        this.checkBoxWidth = (int) (this.width * 0.0864);
        this.checkBoxHeight = this.checkBoxWidth;
        this.childCheckStates = new HashMap<Integer, boolean[]>();
        this.childSeekStates = new HashMap<Integer, boolean[]>();
        this.isInitialLoad = true;
        this.isCaloriesEnabled = isCaloriesEnabled;
        // The resource is read only here, so the OLO mode is fixed for the adapter's lifetime.
        this.isOLOEnabled = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
    }

    /**
     * Returns true as soon as one entry of the group's array is set; the group's array must
     * already exist, since a missing group yields null and the loop would throw.
     */
    private boolean isAnyChildCheckBoxAreEnable(int groupPosition) {
        boolean[] isCheckedArr = childCheckStates.get(groupPosition);
        for (boolean value : isCheckedArr) {
            if (value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a child by indexing the group's options list directly, so an out-of-range position
     * throws instead of returning null.
     */
    @Override
    public Option getChild(int groupPosition, int childPosition) {
        return this.optionList.get(groupPosition).getOptions().get(childPosition);
    }

    /**
     * The id is only the position within the group, so the same ids appear in every group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.d(TAG, " Child view position: " + childPosition);
        final Option option = getChild(groupPosition, childPosition);
        final OptionGroup optionGroup = getGroup(groupPosition);
        // A new row is inflated on every call and convertView is never reused, so listeners and
        // check state of an older row cannot carry over into this one; the cost is one inflation
        // per bind.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_screen, parent, false);
        TextView subCategoryNameTextView = convertView.findViewById(R.id.subCategoryNameTextView);
        TextView subCategoryPriceTextView = convertView.findViewById(R.id.subCategoryPriceTextView);
        TextView subCategoryCaloriesTextView = convertView.findViewById(R.id.calTextView);
        TextView outOfStockTextView = convertView.findViewById(R.id.outOfStockTextView);
        CheckBox checkBox = convertView.findViewById(R.id.checkBox);
        RelativeLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        View div = convertView.findViewById(R.id.subCategoryItemDividerView);
        // Only options whose availability is always on get an interactive row; the rest fall
        // through to the out-of-stock branch at the end, with no checkbox and no listeners.
        boolean isProductAvailable = option.getAvailability().isAlways();

        //checkbox css
        RelativeLayout.LayoutParams checkBoxLayoutParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        // The checkbox is forced square, using the side computed in the constructor.
        checkBoxLayoutParams.width = this.checkBoxWidth;
        checkBoxLayoutParams.height = this.checkBoxHeight;
        checkBox.setLayoutParams(checkBoxLayoutParams);

        // content layout css
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Side and top/bottom margins come from the constructor values; the divider below uses
        // only the side margin.
        contentLayoutParams.setMargins(this.contentLayoutLeftRightSpace, this.contentLayoutTopSpace, this.contentLayoutLeftRightSpace, this.contentLayoutTopSpace);
        contentLayout.setLayoutParams(contentLayoutParams);

        // divider css
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) div.getLayoutParams();
        dividerParams.setMargins(this.contentLayoutLeftRightSpace, 0, this.contentLayoutLeftRightSpace, 0);
        div.setLayoutParams(dividerParams);


        ConstraintLayout choiceLayout = (ConstraintLayout) convertView.findViewById(R.id.choiceLayout);
        AppCompatTextView minValueText = (AppCompatTextView) convertView.findViewById(R.id.minValue);
        AppCompatTextView maxValueText = (AppCompatTextView) convertView.findViewById(R.id.maxValue);
        AppCompatTextView choiceQuantityText = (AppCompatTextView) convertView.findViewById(R.id.choiceQuantityText);
        AppCompatSeekBar seekBar = (AppCompatSeekBar) convertView.findViewById(R.id.seekbar);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, subCategoryNameTextView, outOfStockTextView, subCategoryPriceTextView, subCategoryCaloriesTextView);
        Utils.convertTextViewFont(context, Utils.PRIMARY_FONT_TYPE, minValueText, maxValueText, choiceQuantityText);
        subCategoryNameTextView.setTextColor(context.getResources().getColor(R.color.secondary_color));
        subCategoryCaloriesTextView.setTextColor(context.getResources().getColor(R.color.low_contrast_color));
        subCategoryPriceTextView.setTextColor(context.getResources().getColor(R.color.low_contrast_color));

        // Every child bind also sets the host activity's buttons: edit mode relabels the add
        // button and hides buy now, otherwise buy-now visibility follows is_buy_now_enabled. The
        // cast needs the activity to be a SubCategoryActivity.
        if (iseditItem) {
            ((SubCategoryActivity) activity).addItemButton.setText(activity.getResources().getString(R.string.update_basket_button_text));
            ((SubCategoryActivity) activity).buyNowButton.setVisibility(View.GONE);
        } else if (is_buy_now_enabled) {
            ((SubCategoryActivity) activity).buyNowButton.setVisibility(View.VISIBLE);
        } else {
            ((SubCategoryActivity) activity).buyNowButton.setVisibility(View.GONE);
        }

        // Visibility defaults for the row; the availability branches below override them.
        outOfStockTextView.setVisibility(View.GONE);
        checkBox.setVisibility(isProductAvailable ? View.VISIBLE : View.GONE);
        choiceLayout.setVisibility(isProductAvailable ? View.VISIBLE : View.GONE);
        choiceQuantityText.setVisibility(isProductAvailable ? View.VISIBLE : View.GONE);

        // A cost of zero or less hides the price label entirely.
        if (option.getCost() > 0) {
            subCategoryPriceTextView.setVisibility(View.VISIBLE);
            subCategoryPriceTextView.setText( "(" + PREFIX_COST + Utils.convertToTwoDecimal(option.getCost()) + ")" + "  ");
        } else {
            subCategoryPriceTextView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so the calorie line is hidden when calories
        // are off or both values are null or empty.
        if (!isCaloriesEnabled || (TextUtils.isEmpty(option.getBaseCalories()) && TextUtils.isEmpty(option.getMaxCalories()))) {
            subCategoryCaloriesTextView.setVisibility(View.GONE);
        } else {
            subCategoryCaloriesTextView.setVisibility(View.VISIBLE);
            // Parts that are null or the literal text "null" are left out: base "100", separator
            // "-" and max "200" give "Adds 100 - 200Cal", and a null base with max "200" gives
            // "Adds 200Cal".
            subCategoryCaloriesTextView.setText("Adds " + (option.getBaseCalories() != null && !option.getBaseCalories().equalsIgnoreCase("null") ? option.getBaseCalories() + " " + option.getCaloriesSeparator() + " " : "") + (option.getMaxCalories() != null && !option.getMaxCalories().equalsIgnoreCase("null") ? option.getMaxCalories() + "Cal" : ""));
        }

        if (isProductAvailable) {
            checkBox.setVisibility(View.VISIBLE);
            subCategoryNameTextView.setText(option.getName());

            // Choice-quantity groups: the quantity controls start hidden and appear only on later
            // binds, for rows whose array entry is set.
            if (optionGroup.isSupportsChoiceQuantities()) {
                checkBox.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.GONE);
                choiceQuantityText.setVisibility(View.GONE);
                minValueText.setText("0");
                // Called before the check state is worked out; for a default option in a group not
                // yet touched it already marks the option checked with one increment of quantity.
                seekBarFunctionality(seekBar, optionGroup, option, maxValueText, choiceQuantityText,childPosition);

                // The group's array is reused when an earlier row of the same group created it;
                // otherwise the else branch below creates it.
                if (childCheckStates.containsKey(groupPosition)) {
                    boolean[] isCheckedArr = childCheckStates.get(groupPosition);
                    // On the first load a default option (with the default-modifier flag on) is
                    // marked in both the array and the checkbox, while other options take the
                    // checkbox from the model's checked string without touching the array.
                    if (isInitialLoad) {
                        choiceLayout.setVisibility(View.GONE);
                        if( context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault()) {
                            isCheckedArr[childPosition] = true;
                            checkBox.setChecked(true);
                        } else if (optionGroup.isSupportsChoiceQuantities()) {
                            // getChecked must not be null here; the comparison ignores case, so
                            // "TRUE" also checks the box.
                            if (option.getChecked().equalsIgnoreCase("true")) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                        } else {
                            checkBox.setChecked(isCheckedArr[childPosition]);
                        }
                    } else {
                        // After the first state update the array alone decides the checkbox, and a
                        // checked row shows its quantity controls.
                        checkBox.setChecked(isCheckedArr[childPosition]);
                        if (checkBox.isChecked()) {
                            choiceLayout.setVisibility(View.VISIBLE);
                            choiceQuantityText.setVisibility(View.VISIBLE);
                            // A checked row whose bar still reads 0 starts at one increment: bar,
                            // option quantity, label, the option's running quantity and the group
                            // total all move by it, so increment "2" raises a group total of 3 to
                            // 5. Integer.parseInt throws here on a non-numeric increment.
                            if(optionGroup.getChoicequantityincrement()!=null && seekBar.getProgress() == 0){
                                seekBar.setProgress(Integer.parseInt(optionGroup.getChoicequantityincrement()));
                                option.setChoiceQuantity(Integer.parseInt(optionGroup.getChoicequantityincrement()));
                                choiceQuantityText.setText(optionGroup.getChoicequantityincrement());
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() + Integer.parseInt(optionGroup.getChoicequantityincrement()));
                                option.setCurrentSeekBarOptionQuantity(Integer.parseInt(optionGroup.getChoicequantityincrement()));
                            }
                        } else {
                            // An unchecked row drops its quantity and takes the option's recorded
                            // running quantity out of the group total before zeroing it, so a
                            // group total of 5 with this option at 3 becomes 2.
                            seekBar.setProgress(0);
                            option.setChoiceQuantity(0);
                            option.setChecked("false");
                            int tempQty = option.getCurrentSeekBarOptionQuantity();
                            option.setCurrentSeekBarOptionQuantity(0);
                            optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() - tempQty);
                        }
                    }
                } else {
                    // The first bound row of a group allocates the array for all of its options;
                    // later rows of the group find it through containsKey above.
                    boolean[] isCheckedArr = new boolean[getChildrenCount(groupPosition)];
                    childCheckStates.put(groupPosition, isCheckedArr);
                    if( context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault()) {
                        isCheckedArr[childPosition] = true;
                        checkBox.setChecked(true);
                    } else if (optionGroup.isSupportsChoiceQuantities()) {
                        if (option.getChecked().equalsIgnoreCase("true")) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setChecked(isCheckedArr[childPosition]);
                    }
                }

                String maxSelects = getGroup(groupPosition).getMaxSelects();
                // Mandatory groups are always single-selection. Otherwise a missing maxSelects
                // (null, empty or "null") allows multiple, and a value allows multiple unless it
                // is 1: "1" gives false, "3" gives true, and unparseable text becomes -1 through
                // parseInt and gives true.
                final boolean isMaxSelectionEnable = (getGroup(groupPosition).isMandatory()) ? false : TextUtils.isEmpty(maxSelects) || maxSelects.equalsIgnoreCase("null") ? true : parseInt(maxSelects) != 1;
                // Final copy so the anonymous listeners below can capture the row.
                final View finalConvertView = convertView;
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state; updateCheckBoxParentAndChildView itself works from the row's tag, the
                // state recorded at bind time.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option optionSelected = getChild(groupPosition, childPosition);
                        if (optionSelected != null) {
                            setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), optionSelected.getName());
                        }
                        if (checkBox.isChecked()) {
                            Log.e("isCheckedItem", "" + true);
                            // The last argument is forwarded as the nested screen's buy-now flag:
                            // false for options that have children, otherwise is_buy_now_enabled.
                            updateCheckBoxParentAndChildView(finalConvertView, checkBox, groupPosition, childPosition, isMaxSelectionEnable, true, !optionSelected.isChildren() ? is_buy_now_enabled : false);
                        } else {
                            Log.e("isCheckedItem", "" + false);
                            // Unchecking hides the quantity controls and zeroes the option
                            // quantity before the check state is updated.
                            choiceLayout.setVisibility(View.GONE);
                            choiceQuantityText.setVisibility(View.GONE);
                            optionSelected.setChoiceQuantity(0);
                            updateCheckBoxParentAndChildView(finalConvertView, checkBox, groupPosition, childPosition, isMaxSelectionEnable, false, !optionSelected.isChildren() ? is_buy_now_enabled : false);
                        }

                    }
                });

                // add accessibilty tag for checkbox
                if (checkBox.isChecked()) {
                    // The TalkBack label follows the state the checkbox ended up with after
                    // binding.
                    AppUtil.setADALabelWithRoleAndHeading(finalConvertView, option.getName(), "checkbox selected", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(finalConvertView, option.getName(), "checkbox unselected", false);
                    /*
                    * reset the seekbar and remove this option's quantity from the group total
                    * */
                    seekBar.setProgress(0);
                    // This runs on every bind of an unchecked row; because the recorded running
                    // quantity is zeroed, a second bind subtracts nothing and the group total does
                    // not drift.
                    option.setChoiceQuantity(0);
                    option.setChecked("false");
                    int tempQty = option.getCurrentSeekBarOptionQuantity();
                    option.setCurrentSeekBarOptionQuantity(0);
                    optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() - tempQty);
                }

                // add accessibility tags for chceck box checkChangeListener
                final View lambdaRowView = finalConvertView;
                // Attached after the initial setChecked calls, so binding itself does not fire it;
                // later programmatic and user changes both relabel the row.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            AppUtil.setADALabelWithRoleAndHeading(lambdaRowView, option.getName(), "checkbox selected", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(lambdaRowView, option.getName(), "checkbox unselected", false);
                        }
                    }
                });

                // A tap on the row outside the checkbox does not toggle the box itself: an option
                // with children is routed as a toggle of the current box state, and any other
                // option has its quantity zeroed and is routed with the current state.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option option = getChild(groupPosition, childPosition);
                        if (option.isChildren()) {
                            Option optionSelected = option;
                            if (optionSelected != null) {
                                setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), optionSelected.getName());
                            }
                            if (checkBox.isChecked()) {
                                Log.e("isCheckedItem", "" + checkBox.isChecked());
                                updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, isMaxSelectionEnable, false, true);
                            } else {
                                updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, isMaxSelectionEnable, true, !option.isChildren() ? is_buy_now_enabled : false);
                                Log.e("isCheckedItem", "" + checkBox.isChecked());
                            }
                        } else {
                            boolean isChecked = checkBox.isChecked();
                            option.setChoiceQuantity(0);
                            updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, isMaxSelectionEnable, isChecked, true);
                        }
                    }
                });

            } else {
                // Groups without choice quantities get a checkbox only, with no quantity controls.
                checkBox.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.GONE);
                choiceQuantityText.setVisibility(View.GONE);

                if (childCheckStates.containsKey(groupPosition)) {
                    boolean[] isCheckedArr = childCheckStates.get(groupPosition);
                    // On the first load a default option (when the flag is on) is marked in both
                    // the array and the box; every other option mirrors the array.
                    if (isInitialLoad) {
                        if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault()) {
                            isCheckedArr[childPosition] = true;
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(isCheckedArr[childPosition]);
                        }
                    } else {
                        checkBox.setChecked(isCheckedArr[childPosition]);
                    }
                } else {
                    // The first bound row of the group allocates its array; a default option is
                    // marked at once and everything else starts unchecked.
                    boolean[] isCheckedArr = new boolean[getChildrenCount(groupPosition)];
                    childCheckStates.put(groupPosition, isCheckedArr);
                    if (context.getResources().getBoolean(R.bool.is_default_modifier_enable) && getChild(groupPosition, childPosition).isDefault()) {
                        isCheckedArr[childPosition] = true;
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }

                String maxSelects = getGroup(groupPosition).getMaxSelects();
                // Same single or multiple selection rule as in the quantity branch.
                boolean isMaxSelectionEnable = (getGroup(groupPosition).isMandatory()) ? false : TextUtils.isEmpty(maxSelects) || maxSelects.equalsIgnoreCase("null") ? true : parseInt(maxSelects) != 1;

                Log.d(TAG, " Max selection is: " + maxSelects);
                final boolean finalIsMaxSelectionEnable = isMaxSelectionEnable;
                final View finalConvertView = convertView;
                // Unlike the quantity branch, the buy-now argument passed on here is always true.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option optionSelected = getChild(groupPosition, childPosition);
                        if (optionSelected != null) {
                            setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), optionSelected.getName());
                        }
                        if (checkBox.isChecked()) {
                            Log.e("isCheckedItem", "" + true);
                            updateCheckBoxParentAndChildView(finalConvertView, checkBox, groupPosition, childPosition, finalIsMaxSelectionEnable, true, true);
                        } else {
                            Log.e("isCheckedItem", "" + false);
                            updateCheckBoxParentAndChildView(finalConvertView, checkBox, groupPosition, childPosition, finalIsMaxSelectionEnable, false, true);
                        }
                    }
                });

                // add accessibiltity label with check box checked and uncheck and role for Talkback
                if (checkBox.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(convertView, option.getName(), "checkbox selected", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(convertView, option.getName(), "checkbox unselected", false);
                }

                final View lambdaRowView = convertView;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            AppUtil.setADALabelWithRoleAndHeading(lambdaRowView, option.getName(), "checkbox selected", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(lambdaRowView, option.getName(), "checkbox unselected", false);
                        }
                    }
                });
                // Row taps mirror the quantity branch; options without children hide the quantity
                // controls and pass the current checkbox state on.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Option option = getChild(groupPosition, childPosition);
                        if (option.isChildren()) {
                            Option optionSelected = option;
                            if (optionSelected != null) {
                                setEventTracking(context.getResources().getString(com.jalvivio.client.android.app.R.string.item_select_action), optionSelected.getName());
                            }
                            if (checkBox.isChecked()) {
                                Log.e("isCheckedItem", "" + checkBox.isChecked());
                                updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, finalIsMaxSelectionEnable, false, true);
                            } else {
                                updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, finalIsMaxSelectionEnable, true, true);
                                Log.e("isCheckedItem", "" + checkBox.isChecked());
                            }
                        } else {
                            checkBox.setVisibility(View.VISIBLE);
                            choiceLayout.setVisibility(View.GONE);
                            choiceQuantityText.setVisibility(View.GONE);
                            boolean isChecked = false;
                            if (checkBox.isChecked())
                                isChecked = true;
                            else {
                                choiceLayout.setVisibility(View.GONE);
                                choiceQuantityText.setVisibility(View.GONE);
                            }
                            updateCheckBoxParentAndChildView(lambdaRowView, checkBox, groupPosition, childPosition, finalIsMaxSelectionEnable, isChecked, true);
                        }
                    }
                });
            }
        } else {
            // Out-of-stock rows show the name with the label appended and get no checkbox
            // listeners.
            subCategoryNameTextView.setText(option.getName() + context.getResources().getString(R.string.out_of_stock_label));
            // Out-of-stock rows create the group array only when it is missing, so selections
            // other rows had already made are kept.
            if (!childCheckStates.containsKey(groupPosition)) {
                // The array still covers every option of the group, so counting and indexing by
                // position work even when every row of the group is out of stock.
                boolean[] isCheckedArr = new boolean[getChildrenCount(groupPosition)];
                childCheckStates.put(groupPosition, isCheckedArr);
            }
        }
        // The tag records the checked state this row was bound with;
        // updateCheckBoxParentAndChildView unboxes it as a Boolean, and every path above reaches
        // this line because none returns early.
        convertView.setTag(checkBox.isChecked());
        return convertView;
    }

    // sends an analytics event for the given action and label
    public void setEventTracking(String eventActionValue, String eventLabelValue) {
        // A null action or label falls back to "clicked" or "label" before the event is sent.
        eventActionValue = eventActionValue != null ? eventActionValue : "clicked";
        eventLabelValue = eventLabelValue != null ? eventLabelValue : "label";
        // Requires the adapter's context to be an Activity because of the cast.
        AppUtil.setGoogleAnalyticsEventTracking((Activity) context, 3, eventActionValue, eventLabelValue);
    }

    /**
     * Sets one option's bar from the group's limits: max and increment come from strings, with max
     * falling back to 0 and the increment to 1 when missing or unparseable. With max "5",
     * increment "2" and the default flag on, an untouched default option gets a bar from 0 to 5
     * starting at 2. The listener added here does the quantity bookkeeping when a drag ends.
     */
    private void seekBarFunctionality(final AppCompatSeekBar seekBar, final OptionGroup optionGroup, final Option option, AppCompatTextView maxValueText, final AppCompatTextView choiceQuantityText, int childPosition) {

        String maxChoiceQuantity = optionGroup.getMaxChoiceQuantity();
        String childDefaultQuantity = optionGroup.getMinChoiceQuantity();
        String choicequantityincrement = optionGroup.getChoicequantityincrement();

        int maxChoiceQuantityValue = 0;
        int choiceIncrement = 1;

        if (maxChoiceQuantity != null) {
            try {
                maxChoiceQuantityValue = Integer.parseInt(optionGroup.getMaxChoiceQuantity());
            } catch (Exception exception) {
                Log.e(TAG, "getChildView: ", exception);
            }
        }
        if(childDefaultQuantity!=null)
        {
            try{
                Integer.parseInt(optionGroup.getMinChoiceQuantity());
            }catch (Exception exception)
            {
                Log.e(TAG, "getChildView: ", exception);
            }

        }
        if(choicequantityincrement!=null){
            try{
                choiceIncrement=Integer.parseInt(optionGroup.getChoicequantityincrement());
            }catch (Exception exception){
                Log.e(TAG, "getChildView: ", exception);
                choiceIncrement=1;
            }
        }

        boolean isMandatory = optionGroup.isMandatory();
        String maxSelects = optionGroup.getMaxSelects();
        String minSelects = optionGroup.getMinSelects();
        int maxSelectionLimit=0;
        int minSelectionLimit=0;

        // Unparseable selection limits stay at 0 instead of throwing.
        if (maxSelects != null) {
            try {
                maxSelectionLimit = Integer.parseInt(maxSelects);
            } catch (NumberFormatException exception) {
            }
        }

        if(minSelects!=null){
            try {
                minSelectionLimit = Integer.parseInt(minSelects);
            } catch (NumberFormatException exception) {
            }
        }

        // Auto-decrement applies to mandatory groups with max selections 0 or 1, and to any group
        // with max and min selections both 1: mandatory with max "1" gives true, optional with max
        // "1" and min "1" gives true, optional with max "1" and min "0" gives false, mandatory
        // with max "3" gives false.
        boolean isEnableAutoDecrement = (isMandatory && (maxSelectionLimit == 1 || maxSelectionLimit == 0)) || ((maxSelectionLimit == 1 && minSelectionLimit == 1));
        maxValueText.setText(String.valueOf(maxChoiceQuantityValue));
        // The bar ranges from 0 to the parsed max; with a max of 0 the bar cannot move.
        seekBar.setMax(maxChoiceQuantityValue);
        seekBar.incrementProgressBy(choiceIncrement);
        // Default seeding happens only until a drag in this group has set childClicked; after that
        // the bar shows the option's stored quantity, which setProgress clamps to the bar's range.
        if(!optionGroup.isChildClicked()&&option.isDefault()&&(context.getResources().getBoolean(R.bool.is_default_modifier_enable))){
            seekBar.setProgress(choiceIncrement);
            option.setChoiceQuantity(choiceIncrement);
            option.setChecked("true");
        }else {
            seekBar.setProgress(option.getChoiceQuantity());
        }
        choiceQuantityText.setText(String.valueOf(option.getChoiceQuantity()));

        // added accessibility to the seek bar
        AppUtil.setADALabelWithRoleAndHeading(seekBar, "Seekbar "+ minSelectionLimit+"of"+maxSelectionLimit+" is selected", "seekbar", false);

        // Final copy for capture by the listener below.
        final boolean finalIsEnableAutoDecrement = isEnableAutoDecrement;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d(TAG, "onProgressChanged: " + i);
                // Progress changes are not acted on until the drag ends; only the fromUser flag is
                // kept for onStopTrackingTouch.
                fromUserObj = b;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch: " + seekBar.getProgress());
                // Saved so an over-limit drop can put the bar back where the drag began.
                currentProgressOnTouch = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                int i = seekBar.getProgress();
                // The OLO path keeps running totals and enforces the group maximum; the else path
                // below only stores the quantity.
                if (isOLOEnabled) {
                    // Hidden bars and drops with no user-driven change since the last programmatic
                    // one are ignored.
                    if (seekBar.isShown() && fromUserObj) {
                        // Snapshots of both quantities, restored when the new group total exceeds
                        // the maximum.
                        int tmpQty = option.getCurrentSeekBarOptionQuantity();
                        int tmpGroupQty=optionGroup.getCurrentSeekBarOptionGroupQuantity();
                        // Both inner branches compute the new group total as the old total minus
                        // the option's old quantity plus the new progress: a group of 4 with this
                        // option at 3 dragged to 1 gives 2, and dragged to 4 gives 5.
                        if (option.getCurrentSeekBarOptionQuantity() > 0) {
                            if (i > option.getCurrentSeekBarOptionQuantity()) {
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() - option.getCurrentSeekBarOptionQuantity());
                                option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                            } else {
                                int tmpDiffValue = option.getCurrentSeekBarOptionQuantity();
                                option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() - tmpDiffValue);
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                            }
                        } else {
                            // The option's first quantity is simply added: a group of 2 and a drag
                            // to 3 gives 5.
                            option.setCurrentSeekBarOptionQuantity(seekBar.getProgress());
                            optionGroup.setCurrentSeekBarOptionGroupQuantity(optionGroup.getCurrentSeekBarOptionGroupQuantity() + option.getCurrentSeekBarOptionQuantity());
                        }


                        Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress() + "  current qty" + optionGroup.getCurrentSeekBarOptionGroupQuantity());
                        // The limit check runs only when the group has a max; Integer.parseInt
                        // throws if that max is not numeric.
                        if (optionGroup.getMaxChoiceQuantity() != null) {
                            // A total within the maximum is kept, otherwise the else branch
                            // restores the snapshots and the touch-start progress. With max 5 and
                            // a group of 4 holding this option at 1, a drag to 3 gives 4 - 1 + 3 =
                            // 6, so the group returns to 4, the option to 1 and the bar to 1.
                            if (optionGroup.getCurrentSeekBarOptionGroupQuantity() <= Integer.parseInt(optionGroup.getMaxChoiceQuantity())) {
                                choiceQuantityText.setText(String.valueOf(i));
                                boolean needToShowToast = false;
                                // In auto-decrement groups the drop is cancelled to 0 with a
                                // dialog when any other option already has a quantity, and the
                                // zero branch below takes back the running quantity just added.
                                // With another option at 2 (group 2), dragging this one from 0 to
                                // 1 makes the group 3, then i becomes 0 and the group returns to
                                // 2.
                                if (finalIsEnableAutoDecrement) {
                                    boolean clearOtherItems = false;
                                    List<Option> currentOptionList = optionGroup.getOptions();
                                    if (currentOptionList != null) {
                                        for (Option currentOption : currentOptionList) {
                                            // Compared by reference, so only this exact option
                                            // object is skipped.
                                            if (currentOption != option && currentOption.getChoiceQuantity() > 0) {
                                                clearOtherItems = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (clearOtherItems) {
                                        seekBar.setProgress(0);
                                        i = 0;
                                        needToShowToast = true;
                                    }
                                }

                                // The option keeps the accepted quantity and its checked string
                                // follows it: above 0 gives "true", 0 gives "false".
                                option.setChoiceQuantity(i);
                                if (i > 0) {
                                    option.setChecked("true");
                                } else {
                                    option.setChecked("false");
                                    if (optionGroup.isSupportsChoiceQuantities()) {
                                        option.setChoiceQuantity(0);
                                        // Removes whatever quantity is still recorded for this
                                        // option from the group total when it drops to 0.
                                        int tempQty = optionGroup.getCurrentSeekBarOptionGroupQuantity();
                                        optionGroup.setCurrentSeekBarOptionGroupQuantity(tempQty - option.getCurrentSeekBarOptionQuantity());
                                        option.setCurrentSeekBarOptionQuantity(0);
                                    }
                                }
                                // Once set, seekBarFunctionality stops seeding default quantities
                                // for this group.
                                optionGroup.setChildClicked(true);

                                if (needToShowToast) {
                                    String errorMessage = "Please select between 1 and 1 options for " + optionGroup.getDescription();
                                    Utils.showValidSelectionDialog(context, errorMessage);
                                }
                            } else {
                                optionGroup.setCurrentSeekBarOptionGroupQuantity(tmpGroupQty);
                                option.setCurrentSeekBarOptionQuantity(tmpQty);
                                seekBar.setProgress(currentProgressOnTouch);
                                choiceQuantityText.setText(String.valueOf(currentProgressOnTouch));
                            }
                        }


                        // A drop to 0 unchecks the option and rebinds all rows.
                        if (optionGroup.isSupportsChoiceQuantities()) {
                            if (i == 0) {
                                option.setChecked("false");
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
                else {
                    // Without OLO there is no running total and no maximum check; the
                    // auto-decrement rule, the quantity, the checked string and the label are
                    // applied directly.
                    boolean needToShowToast = false;
                    if (finalIsEnableAutoDecrement) {
                        boolean clearOtherItems = false;
                        List<Option> currentOptionList = optionGroup.getOptions();
                        if (currentOptionList != null) {
                            for (Option currentOption : currentOptionList) {
                                if (currentOption != option && currentOption.getChoiceQuantity() > 0) {
                                    clearOtherItems = true;
                                    break;
                                }
                            }
                        }
                        if (clearOtherItems) {
                            seekBar.setProgress(0);
                            i = 0;
                            needToShowToast = true;
                        }
                    }

                    option.setChoiceQuantity(i);
                    if (i > 0) {
                        option.setChecked("true");
                    } else {
                        option.setChecked("false");
                    }
                    optionGroup.setChildClicked(true);
                    choiceQuantityText.setText(String.valueOf(i));


                    if (needToShowToast) {
                        String errorMessage = "Please select between 1 and 1 options for " + optionGroup.getDescription();
                        Utils.showValidSelectionDialog(context, errorMessage);
                    }
                }
            }
        });
    }

    /**
     * The child count is the size of the group's options list, which also sizes each check array
     * when it is created.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.optionList.get(groupPosition).getOptions().size();
    }

    @Override
    public OptionGroup getGroup(int groupPosition) {
        return this.optionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.optionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike child rows, header rows reuse convertView and only refresh margins, font, color and
     * the group description.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OptionGroup optionGroup = getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_header_screen, parent, false);
        }
        TextView subCategoryHeaderTextView = convertView.findViewById(R.id.subCategoryNameTextView);
        RelativeLayout contentLayout = convertView.findViewById(R.id.contentLayout);

        // content layout css
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.setMargins(this.contentLayoutLeftRightSpace, this.contentLayoutTopSpace, this.contentLayoutLeftRightSpace, this.contentLayoutTopSpace);
        contentLayout.setLayoutParams(contentLayoutParams);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, subCategoryHeaderTextView);
        subCategoryHeaderTextView.setTextColor(context.getResources().getColor(R.color.low_contrast_color));
        subCategoryHeaderTextView.setText(optionGroup.getDescription());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Lenient parse: unparseable text and null both give -1 after the stack trace is printed, so
     * "2" gives 2 and "x" gives -1. Callers rely on that: -1 never equals 1, so a bad maxSelects
     * means multiple selection, and -1 is never above a group total of zero or more, so a bad
     * maximum refuses new checks.
     */
    private int parseInt(String str) {
        int value = -1;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Picks one of three paths from the option's modifiers and the row's bound state in the tag:
     * no modifiers updates the check state in place, modifiers with a row bound unchecked open a
     * nested SubCategoryActivity, and modifiers with a row bound checked update the state in place
     * and ask the host to clear the existing item.
     */
    private void updateCheckBoxParentAndChildView(View finalConvertView, CheckBox checkBox, int groupPosition, int childPosition, boolean finalIsMaxSelectionEnable, boolean setChecked, boolean isChildClicked) {

        if (getChild(groupPosition, childPosition).getModifiers() == null || getChild(groupPosition, childPosition).getModifiers().isEmpty()) {
            // The tag, not the clicked box, is passed as the old state, so updateChildCheckBoxView
            // flips from what the row showed at bind time.
            updateChildCheckBoxView(groupPosition, childPosition, (Boolean) finalConvertView.getTag(), finalIsMaxSelectionEnable);
        } else if (!(boolean) finalConvertView.getTag()) {

            //Launch Activity Here for Sub Modifier Selections
            Log.d(TAG, " The list size is: " + getChild(groupPosition, childPosition).getModifiers().size());

            // In single-selection groups another selected option and its modifiers are cleared
            // before the nested screen opens.
            if (!finalIsMaxSelectionEnable) {
                clearPreviousSelectedIfMultiSelectionDisabled(groupPosition, childPosition);
            }

            Intent intent = new Intent(context, SubCategoryActivity.class);

            // The nested groups and the full list travel through LargeDataHandler; the extras
            // carry whatever setLargeData returns.
            intent.putExtra("OptionsGroup", LargeDataHandler.get().setLargeData(getChild(groupPosition, childPosition).getModifiers()));
            intent.putExtra("OptionsGroupPosition", groupPosition);
            intent.putExtra("OptionsGroupChildPosition", childPosition);
            // Writes the current check states into the model first, then sends the host's
            // pre-option list.
            intent.putExtra("OptionsGroupFullList", LargeDataHandler.get().setLargeData(getUpdatedOptionGroupList(groupPosition, childPosition)));
            intent.putExtra("isMultiSelectionEnable", finalIsMaxSelectionEnable);
            intent.putExtra("SelectedGroupID", getGroup(groupPosition).getId());
            intent.putExtra("SelectedChildID", getChild(groupPosition, childPosition).getId());
            // Edit mode comes from the static SubCategoryActivity.isEditItem, not from this
            // adapter's iseditItem.
            intent.putExtra("is_edit_item", SubCategoryActivity.isEditItem);
            intent.putExtra("is_buy_now_enabled", isChildClicked);


            // The nested screen starts only when the context is a SubCategoryActivity, with
            // request code 1 and the store and option name attached; the box is unchecked either
            // way.
            if (context instanceof SubCategoryActivity) {
                intent.putExtra("Store", ((SubCategoryActivity) context).getStore());
                intent.putExtra("MenuName", getChild(groupPosition, childPosition).getName());
                ((SubCategoryActivity) context).startActivityForResult(intent, 1);
            }

            checkBox.setChecked(false);
        } else {
            updateChildCheckBoxView(groupPosition, childPosition, (Boolean) finalConvertView.getTag(), finalIsMaxSelectionEnable);
            ((SubCategoryActivity) context).clearExistingItem(groupPosition, childPosition);
        }
    }

    /**
     * Clears isInitialLoad first so later binds take their checks from the arrays. In single
     * selection the clicked entry becomes the opposite of its bound state and all others become
     * false, so [true, false, false] with a click on index 2 bound unchecked gives [false, false,
     * true]; with OLO on, the modifiers of a previously checked other option are cleared. Multiple
     * selection toggles one entry, with a maximum check for choice-quantity groups.
     */
    private void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked, boolean isMultiSelectionEnable) {
        isInitialLoad = false;
        if (!isMultiSelectionEnable) {
            boolean[] isCheckedArr = childCheckStates.get(groupPosition);
            Option previousSelectedOption = null;
            if (isCheckedArr != null) {
                for (int i = 0; i < isCheckedArr.length; i++) {
                    if (i == childPosition) {
                        isCheckedArr[i] = !isChecked;
                    } else {
                        if (isCheckedArr[i] && isOLOEnabled) {
                            // If several other entries were checked, only the last one found has
                            // its modifiers cleared.
                            previousSelectedOption = getChild(groupPosition, i);
                        }
                        isCheckedArr[i] = false;
                    }
                }
                if (previousSelectedOption != null && isOLOEnabled) {
                    Utils.clearSelectedItem(previousSelectedOption.getModifiers());
                }
                childCheckStates.put(groupPosition, isCheckedArr);
            }
        } else {
            boolean[] isCheckedArr = childCheckStates.get(groupPosition);
            if (isCheckedArr != null) {
                if (getGroup(groupPosition).isSupportsChoiceQuantities()) {
                    // Choice-quantity groups refuse a new check once the group total has reached
                    // the max and show a toast instead. A max that cannot be parsed refuses the check.
                    if (getChild(groupPosition, childPosition).getChecked().equalsIgnoreCase("false")) {

                        // With max "4", a group total of 3 accepts the check, while a total of 4
                        // shows the toast and leaves the entry as it was.
                        if (parseInt(getGroup(groupPosition).getMaxChoiceQuantity()) > getGroup(groupPosition).getCurrentSeekBarOptionGroupQuantity()) {
                            isCheckedArr[childPosition] = true;
                            getChild(groupPosition, childPosition).setChecked("true");
                        } else {

                            Utils.showToastMessage(context, context.getResources().getString(R.string.modifiers_maximum_selection_prefix_text) + " " + getGroup(groupPosition).getMaxChoiceQuantity() + " for " + getGroup(groupPosition).getDescription());
                        }
                    } else {
                        isCheckedArr[childPosition] = false;
                        getChild(groupPosition, childPosition).setChecked("false");
                    }
                } else {
                    isCheckedArr[childPosition] = !isCheckedArr[childPosition];
                    getChild(groupPosition, childPosition).setChecked("" + !isCheckedArr[childPosition]);
                }
            }
            childCheckStates.put(groupPosition, isCheckedArr);
        }
        // Rebinds every row so the new states and the cleared isInitialLoad take effect.
        notifyDataSetChanged();
    }

    /**
     * Unchecks only the first other checked entry it finds, clears that option's modifiers, ends
     * the initial load and rebinds the list.
     */
    private void clearPreviousSelectedIfMultiSelectionDisabled(int groupPosition, int childPosition) {
        boolean[] isCheckedArr = childCheckStates.get(groupPosition);
        Option previousSelectedOption = null;
        if (isCheckedArr != null) {
            for (int i = 0; i < isCheckedArr.length; i++) {
                if (i != childPosition) {
                    if (isCheckedArr[i]) {
                        previousSelectedOption = getChild(groupPosition, i);
                        isCheckedArr[i] = false;
                        break;
                    }
                }
            }
            childCheckStates.put(groupPosition, isCheckedArr);
        }
        if (previousSelectedOption != null) {
            Utils.clearSelectedItem(previousSelectedOption.getModifiers());
        }
        isInitialLoad = false;
        notifyDataSetChanged();
    }

    /**
     * Public entry for setting a child from outside: true clears the entry, false sets it, and in
     * single-selection groups (same rule as getChildView) the whole group is cleared first. A
     * single-selection group at [true, false] called with (group, 1, false) ends at [false, true].
     */
    public void updateChildCheckBoxView(int groupPosition, int childPosition, boolean isChecked) {
        isInitialLoad = false;
        String maxSelects = getGroup(groupPosition).getMaxSelects();
        boolean isMultiSelectionEnable = (getGroup(groupPosition).isMandatory()) ? false : TextUtils.isEmpty(maxSelects) || maxSelects.equalsIgnoreCase("null") ? true : parseInt(maxSelects) != 1;
        if (isChecked) {
            boolean[] isCheckedArr = childCheckStates.get(groupPosition);
            if (isCheckedArr != null) {
                isCheckedArr[childPosition] = false;
            }
            childCheckStates.put(groupPosition, isCheckedArr);
        } else {
            if (!isMultiSelectionEnable) {
                clearChildCheckBoxView(groupPosition);
            }
            boolean[] isCheckedArr = childCheckStates.get(groupPosition);
            if (isCheckedArr != null) {
                isCheckedArr[childPosition] = true;
            }
            childCheckStates.put(groupPosition, isCheckedArr);
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the whole group array in place without rebinding; callers refresh the list
     * themselves, as the public updateChildCheckBoxView does.
     */
    public void clearChildCheckBoxView(int groupPosition) {
        boolean[] isCheckedArr = childCheckStates.get(groupPosition);
        if (isCheckedArr != null) {
            for (int i = 0; i < isCheckedArr.length; i++) {
                isCheckedArr[i] = false;
            }
        }
    }

    /**
     * Choice-quantity groups count options whose checked string contains "true"; other groups
     * count set array entries, so [true, false, true] gives 2. A group with no array yet counts 0.
     */
    public int getSelectedItemCount(int groupPosition) {
        OptionGroup optionGroup = this.optionList.get(groupPosition);
        int selectedItemCount = 0;
        if (optionGroup != null) {
            if (optionGroup.isSupportsChoiceQuantities()) {
                List<Option> options = optionGroup.getOptions();
                for (Option option : options) {
                    if (option != null) {
                        String checkedValue = option.getChecked();
                        if (checkedValue != null && checkedValue.contains("true")) {
                            selectedItemCount++;
                        }
                    }
                }
            } else {
                boolean[] isCheckedArr = childCheckStates.get(groupPosition);
                if (isCheckedArr != null) {
                    int itemCount = 0;
                    for (boolean value : isCheckedArr) {
                        if (value) {
                            itemCount++;
                        }
                    }
                    selectedItemCount = itemCount;
                }
            }
        }
        return selectedItemCount;
    }

    /**
     * Looks only at the check arrays of all groups and returns at the first set entry; model
     * checked strings are not read.
     */
    public boolean isAnyItemSelected() {
        int size = this.optionList.size();
        for (int i = 0; i < size; i++) {
            boolean[] isCheckedArr = childCheckStates.get(i);
            if (isCheckedArr != null) {
                for (boolean value : isCheckedArr) {
                    if (value) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test for one group, using the model's checked strings for choice-quantity groups and
     * the array otherwise.
     */
    public boolean isAnyItemSelected(int groupPosition) {
        OptionGroup optionGroup = this.optionList.get(groupPosition);
        if (optionGroup != null) {
            if (optionGroup.isSupportsChoiceQuantities()) {
                List<Option> options = optionGroup.getOptions();
                for (Option option : options) {
                    if (option != null) {
                        String checkedValue = option.getChecked();
                        if (checkedValue != null && checkedValue.contains("true")) {
                            return true;
                        }
                    }
                }
            } else {
                boolean[] isCheckedArr = childCheckStates.get(groupPosition);
                if (isCheckedArr != null) {
                    for (boolean value : isCheckedArr) {
                        if (value) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes array states into every group's checked strings, forcing the clicked child to "true"
     * and skipping groups with no array, then returns the host activity's pre-option list rather
     * than this adapter's list.
     */
    private List<OptionGroup> getUpdatedOptionGroupList(int groupPosition, int childPosition) {
        for (int i = 0; i < this.optionList.size(); i++) {
            OptionGroup optionGroup = this.optionList.get(i);
            boolean[] isCheckedArr = childCheckStates.get(i);
            for (int k = 0; k < optionGroup.getOptions().size(); k++) {
                Option option = optionGroup.getOptions().get(k);
                if (isCheckedArr != null) {
                    if ((groupPosition == i) && (k == childPosition)) {
                        Log.d(TAG, " Option name: " + option.getName() + " ,id: " + option.getId());
                        option.setChecked("true");
                    } else {
                        option.setChecked("" + isCheckedArr[k]);
                    }
                }
            }
        }
        return ((SubCategoryActivity) context).getPreOptionGroupList();
    }

    /**
     * Walks the list for an option whose modifiers hold a group with the same id as this adapter's
     * first group and replaces those modifiers with this adapter's list, stopping at the first
     * match; otherwise it recurses into every modifier list and changes them in place. Needs a
     * non-empty optionList.
     */
    private List<OptionGroup> updateFullList(List<OptionGroup> list) {
        for (int n = 0; n < list.size(); n++) {
            List<Option> options = list.get(n).getOptions();
            for (int k = 0; k < options.size(); k++) {
                Option option = options.get(k);
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    for (int l = 0; l < option.getModifiers().size(); l++) {
                        if (option.getModifiers().get(l).getId() == optionList.get(0).getId()) {
                            option.setModifiers(optionList);
                            return list;
                        }
                    }
                }
            }
        }
        for (int n = 0; n < list.size(); n++) {
            List<Option> options = list.get(n).getOptions();
            for (int k = 0; k < options.size(); k++) {
                Option option = options.get(k);
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    updateFullList(option.getModifiers());
                }
            }
        }
        return list;
    }

    /**
     * Publishes check state to the model for groups without choice quantities: an existing array
     * is copied into the checked strings, and a group with no array is reset to "false" unless the
     * default-modifier flag is on. Choice-quantity groups keep the strings set by the seek bars
     * and clicks. Returns the same list object given to the constructor.
     */
    public List<OptionGroup> getUpdatedOptionGroupList() {
        for (int i = 0; i < this.optionList.size(); i++) {
            OptionGroup optionGroup = this.optionList.get(i);
            boolean[] isCheckedArr;
            if(optionGroup!=null && !optionGroup.isSupportsChoiceQuantities()){
                isCheckedArr = childCheckStates.get(i);
                if (isCheckedArr != null) {
                    for (int k = 0; k < optionGroup.getOptions().size(); k++) {
                        Option option = optionGroup.getOptions().get(k);
                        option.setChecked("" + isCheckedArr[k]);
                    }
                } else {
                    if(!context.getResources().getBoolean(R.bool.is_default_modifier_enable)) {
                        // This local list shadows the optionList field inside the loop.
                        List<Option> optionList = optionGroup.getOptions();
                        if (optionList != null) {
                            for (Option option : optionList) {
                                if (option != null) {
                                    option.setChecked("false");
                                }
                            }
                        }
                    }
                }
            }
        }
        return this.optionList;
    }

    // iterate through nested list
    public boolean getUnselectedStatus() {
        // True when some choice-quantity option is checked but has a quantity of 0, such as
        // checked "true" with quantity 0; the match is case-sensitive, unlike the equalsIgnoreCase
        // checks elsewhere, and getChecked must not be null.
        boolean status = false;
        for (int i = 0; i < this.optionList.size(); i++) {
            for (int j = 0; j < this.optionList.get(i).getOptions().size(); j++) {
                if (this.optionList.get(i).isSupportsChoiceQuantities() && this.optionList.get(i).getOptions().get(j).getChecked().equals("true") && this.optionList.get(i).getOptions().get(j).getChoiceQuantity() == 0) {
                    status = true;
                }
            }
        }
        return status;
    }
}
