/*
 * Renders each combo item slot as one header row of an expandable list that has no child rows.
 * getGroupView builds the row text from the slot's quantity and name and adds customization lines
 * taken from the static ComboAddItemQuantityActivity.comboSelectedOptionsList whose group position
 * matches. It sizes the icon from the width given to the constructor and sets accessibility
 * labels. A click either stores the slot's single product as JSON in preferences and opens the
 * modifier screen, or opens the item-selection screen; both paths record the group and slot
 * positions in the activity's static fields.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ComboAddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each group is a slot in itemSlots. Groups never expand because every group reports zero
 * children.
 */
public class ComboAddItemQuantityAdapter extends BaseExpandableListAdapter {

    /**
     * Used for resources and, when it is a ComboAddItemQuantityActivity, as the target of the
     * navigation calls in the click handler.
     */
    Activity activity;

    /**
     * Receives the serialized product under the key "SelectedItem" before the modifier screen
     * opens.
     */
    private PreferencesManager myPref;

    private List<ItemSlot> itemSlots;
    /**
     * Static, so the latest constructor call sets it for every instance and for ViewHolder. An
     * adapter must therefore be built before any holder reads it.
     */
    static int width = 0;
    /**
     * When true, rows show the first combo product's name and size, and their click area is
     * disabled.
     */
    private boolean isSkipSteps;
    /**
     * When true, the modifier screen receives the slot's own description instead of the product's
     * JSON description.
     */
    private boolean isUseDescriptions = false;


    public ComboAddItemQuantityAdapter(Activity context, List<ItemSlot> itemSlotList, int width,
                                       PreferencesManager myPref, boolean isSkipSteps, boolean isUseDescriptions) {
        this.itemSlots = itemSlotList;
        this.activity = context;
        ComboAddItemQuantityAdapter.width = width;
        this.myPref = myPref;
        this.isSkipSteps = isSkipSteps;
        this.isUseDescriptions = isUseDescriptions;
    }

    @Override
    public int getGroupCount() {
        // The slot list must be non-null here, since size() is called on it without a check.
        return this.itemSlots.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Zero children makes getChildView, getChild and getChildId unreachable in practice.
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        // Returns a constant rather than the slot; ids are also constant, which fits hasStableIds
        // returning false.
        return 0;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Each call inflates a fresh row and holder without reusing the recycled view. Layout
        // parameter changes made below therefore never leak from one row into another.
        View v = null;
        ComboAddItemQuantityAdapter.ViewHolder holder = null;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_combo_item_header_list, parent, false);
        holder = new ComboAddItemQuantityAdapter.ViewHolder(v);


        final ItemSlot itemSlot = itemSlots.get(groupPosition);
        if (itemSlots != null) {

            // A quantity of 2 for "Sides" reads "2 x Sides"; zero or less shows the bare name.
            if (itemSlots.get(groupPosition).getQuantity() > 0) {
                holder.name.setText(itemSlots.get(groupPosition).getQuantity() + " x " + itemSlots.get(groupPosition).getName());
            } else {
                holder.name.setText(itemSlots.get(groupPosition).getName());
            }
        }

        holder.Description.setText(itemSlots.get(groupPosition).getDescription());
        holder.comboOptionsTextView.setVisibility(View.GONE);

        boolean isComboOptionsAvail = false;
        String customOptionsValue = "";
        // Builds the customization summary for this row from the shared selection list.
        if (!ComboAddItemQuantityActivity.comboSelectedOptionsList.isEmpty()) {

            for (int i = 0; i < ComboAddItemQuantityActivity.comboSelectedOptionsList.size(); i++) {
                ComboSelectedOptions comboSelectedOptions = ComboAddItemQuantityActivity.comboSelectedOptionsList.get(i);
                // Each match reassigns customOptionsValue at the next step, so if several entries
                // share this group position, only the last one's text is kept.
                if (comboSelectedOptions.getGroupPosition() == groupPosition) {
                    List<ComboSelectedOptions.ComboOptionValue> comboOptionValues = comboSelectedOptions.getSelectedOptions();
                    String itemName = comboSelectedOptions.getItemName();
                    // For item "Fries" with size "Large" this starts as "Fries\n+ Size: Large";
                    // with an empty size it is just "Fries".
                    customOptionsValue = itemName + (!TextUtils.isEmpty(comboSelectedOptions.getSize()) ? "\n" + "+ Size: " + comboSelectedOptions.getSize() : "");
                    if (comboOptionValues != null && !comboOptionValues.isEmpty()) {

                        for (ComboSelectedOptions.ComboOptionValue optionVal : comboOptionValues) {


                            String optionValue = "";
                            // The comparison ignores case, and the matching key gains a fixed " -
                            // Whole" suffix: "Extra Toppings - Whole".
                            if (optionVal.getOptionKey().equalsIgnoreCase("Extra Toppings")) {
                                optionValue = optionVal.getOptionKey() + " - " + "Whole";
                            } else {
                                optionValue = optionVal.getOptionKey();
                            }
                            String optionCheckValue = "";
                            // Quantity-enabled categories prefix the count, giving for example "2
                            // x Olives"; other categories use the value alone.
                            if (optionVal.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                optionCheckValue = optionVal.getOptionQuantityKey() + " x " + optionVal.getOptionValue();
                            } else {
                                optionCheckValue = optionVal.getOptionValue();
                            }

                            String doubledOptionValue = optionVal.getPizzaDoublingValue();
                            String selectedLevelValue = optionVal.getLevel();
                            if (!TextUtils.isEmpty(customOptionsValue)) {
                                customOptionsValue = customOptionsValue + "\n";
                            }
                            // For key "Sauce", level "Light", value "Ketchup" and a doubling value
                            // of "double", this appends "+ Sauce: Light Ketchup - double" on a new
                            // line. Any other doubling value appends nothing after the value.
                            customOptionsValue = customOptionsValue + "+ " + optionValue + ": " + selectedLevelValue + " " + optionCheckValue + (doubledOptionValue.equalsIgnoreCase("double") ? " - " + doubledOptionValue : "");
                        }
                    }

                    isComboOptionsAvail = true;
                }
            }
        }

        // Scales the spacing from the stored width. For width 1080, the margin is (int) 39.96 = 39
        // and the button size is (int) 53.352 = 53.
        int marginValue = (int) (width * .037);
        int buttonSize = (int) (width * .0494);
        if (!itemSlots.get(groupPosition).isDividerEnabled()) {
            holder.itemDividerView.setVisibility(View.GONE);
        } else {
            holder.itemDividerView.setVisibility(View.VISIBLE);
        }

        // Duplicate slots hide their name and pin the icon to the top with no margins. The params
        // object is shared with later blocks, so rules added here stay alongside any added in the
        // skip-steps branch.
        if (itemSlots.get(groupPosition).isDuplicateValue()) {
            holder.name.setVisibility(holder.name.GONE);
            RelativeLayout.LayoutParams headerIconParams = (RelativeLayout.LayoutParams) holder.odModifierUpArrowImageView.getLayoutParams();
            headerIconParams.width = buttonSize;
            headerIconParams.height = buttonSize;
            headerIconParams.setMargins(0, 0, 0, 0);
            headerIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            holder.odModifierUpArrowImageView.setLayoutParams(headerIconParams);
        } else {
            holder.name.setVisibility(holder.name.VISIBLE);
        }
        // With saved customizations, the summary replaces the description, and the icon switches
        // to the selected drawable. The accessibility label combines the name, a completion string
        // and the summary.
        if (isComboOptionsAvail) {
            holder.comboOptionsTextView.setText(customOptionsValue);
            AppUtil.setADALabel(holder.contentLayout, itemSlots.get(groupPosition).getName() + activity.getResources().getString(R.string.ada_combotiem_sideitem_customization_complete_text) +customOptionsValue);

            RelativeLayout.LayoutParams optionsLayoutParams = (RelativeLayout.LayoutParams) holder.comboOptionsTextView.getLayoutParams();
            optionsLayoutParams.setMargins(0, 0, 20, 0);
            holder.comboOptionsTextView.setLayoutParams(optionsLayoutParams);

            holder.Description.setVisibility(holder.name.GONE);
            holder.comboOptionsTextView.setVisibility(holder.comboOptionsTextView.VISIBLE);
            holder.odModifierUpArrowImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.combo_side_selected_icon));
        } else {
            holder.Description.setVisibility(holder.name.VISIBLE);
            AppUtil.setADALabel(holder.contentLayout, String.valueOf(itemSlots.get(groupPosition).getQuantity()) + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + itemSlots.get(groupPosition).getName());
        }
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, holder.name);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.Description,holder.comboOptionsTextView);

        // Gives the name a spoken label such as "choose 2 Sides" when a quantity is set.
        if (itemSlots.get(groupPosition).getQuantity() > 0) {
            AppUtil.setADALabel(holder.name, "choose " + itemSlots.get(groupPosition).getQuantity() + " " + itemSlots.get(groupPosition).getName());
        } else {
            AppUtil.setADALabel(holder.name, itemSlots.get(groupPosition).getName());
        }

        // This block runs after the customization block, so in skip-steps mode its visibility
        // settings win. The description and options text are shown again even when a summary was
        // set above.
        if (isSkipSteps) {
            holder.odModifierUpArrowImageView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams headerIconParams = (RelativeLayout.LayoutParams) holder.odModifierUpArrowImageView.getLayoutParams();
            headerIconParams.width = buttonSize;
            headerIconParams.height = buttonSize;
            headerIconParams.setMargins(0, marginValue, 0, marginValue);
            headerIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.odModifierUpArrowImageView.setLayoutParams(headerIconParams);

            RelativeLayout.LayoutParams optionsLayoutParams = (RelativeLayout.LayoutParams) holder.comboOptionsTextView.getLayoutParams();
            optionsLayoutParams.setMargins(0, 0, 20, 0);
            holder.comboOptionsTextView.setLayoutParams(optionsLayoutParams);

            holder.Description.setVisibility(holder.name.VISIBLE);
            holder.comboOptionsTextView.setVisibility(holder.name.VISIBLE);
            // Reads only the first combo item. The size line appears only when its first size
            // entry has a non-empty name, and it is hidden when that name is empty.
            if (itemSlots.get(groupPosition).getComboItem() != null && itemSlots.get(groupPosition).getComboItem().size() > 0) {
                if (itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getName() != null) {
                    holder.Description.setText(itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getName());
                }
                if (itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList() != null && itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList().size() > 0) {
                    if (itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList().get(0).getName() != null && !itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList().get(0).getName().isEmpty()) {
                        holder.comboOptionsTextView.setText("+ " + "Size: " + itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList().get(0).getName());
                    } else {
                        holder.comboOptionsTextView.setVisibility(View.GONE);
                    }
                }
            }

            holder.odModifierUpArrowImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.combo_side_selected_icon));
            // Disabling the layout stops the click listener below from firing in skip-steps mode,
            // although the listener is still attached.
            holder.contentLayout.setEnabled(false);

        } else {
            holder.odModifierUpArrowImageView.setVisibility(View.VISIBLE);
            holder.contentLayout.setEnabled(true);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String productName = "";
                String description = "";
                // The modifier path is taken only when the slot has exactly one combo item whose
                // product has at least one option group or more than one size. For example, one
                // product with sizes Small and Large goes to the modifier screen, while a slot
                // with two products goes to item selection.
                if (itemSlots.get(groupPosition).getComboItem() != null && itemSlots.get(groupPosition).getComboItem().size() == 1 && ((itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getOptiongroup() != null && itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getOptiongroup().size() > 0) || (itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList() != null && itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct().getArrayList().size() > 1))) {

                    /* A single combo item with option groups or several sizes: store it and
                       open the modifier screen with its name and description */

                    Gson gson = new Gson();
                    // The same JSON string is saved to preferences and then reparsed to read the
                    // product's name and description.
                    String jsonProductItem = gson.toJson(itemSlots.get(groupPosition).getComboItem().get(0).getComboProduct());

                    myPref.setStringValue("SelectedItem", jsonProductItem);

                    try {
                        JSONObject jsonObject = new JSONObject(jsonProductItem);
                        // If "name" is missing, the exception skips the description too. The
                        // modifier screen is still opened with whatever values remain, which are
                        // empty strings by default.
                        productName = jsonObject.getString("name");

                        if (isUseDescriptions) {
                            description = itemSlots.get(groupPosition).getDescription();
                        } else {
                            description = jsonObject.getString("description");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Navigation happens only when the host activity is
                    // ComboAddItemQuantityActivity. The static positions are written regardless.
                    if (activity instanceof ComboAddItemQuantityActivity) {
                        ((ComboAddItemQuantityActivity) activity).callModifierActivity(itemSlots.get(groupPosition), groupPosition, productName, description);
                    }
                    ComboAddItemQuantityActivity.isComboItemPosition = groupPosition;
                    ComboAddItemQuantityActivity.isComboSlotPosition = itemSlots.get(groupPosition).getSlotPosition();
                } else {
                    // open the combo item selection screen
                    if (activity instanceof ComboAddItemQuantityActivity) {

                        ((ComboAddItemQuantityActivity) activity).navigateToItemSelectionScreen(itemSlots.get(groupPosition), isUseDescriptions, groupPosition);
                    }

                    // The same positions are recorded as in the modifier path, so both screens are
                    // opened with the tapped group and its slot position stored.
                    ComboAddItemQuantityActivity.isComboItemPosition = groupPosition;
                    ComboAddItemQuantityActivity.isComboSlotPosition = itemSlots.get(groupPosition).getSlotPosition();
                }
            }
        });
        // Returns the holder's root view, which is the freshly inflated row.
        return holder.itemView;
    }


    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // Never requested in practice, since every group reports zero children.
        return null;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }


    /**
     * Reuses RecyclerView.ViewHolder only to keep itemView together with the looked-up child
     * views. Its constructor applies the base padding and icon sizing, which getGroupView may then
     * override.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, Description, comboOptionsTextView;
        private ImageView odModifierUpArrowImageView;
        private View itemDividerView;
        private RelativeLayout contentLayout;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.addItemHeaderTextView);
            Description = v.findViewById(R.id.addItemBelowHeaderTextView);
            comboOptionsTextView = v.findViewById(R.id.comboOptionsTextView);
            contentLayout = v.findViewById(R.id.contentLayout);
            odModifierUpArrowImageView = v.findViewById(R.id.odModifierUpArrow);
            itemDividerView = v.findViewById(R.id.itemDividerView);


            // Uses the same factors as getGroupView. With width 1080, the row gets 39 px side and
            // bottom padding and a 53 px icon.
            int marginVal = (int) (width * 0.037);
            int iconSize = (int) (width * 0.0494);
            contentLayout.setPadding(marginVal, 0, marginVal, marginVal);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) odModifierUpArrowImageView.getLayoutParams();
            iconParams.width = iconSize;
            iconParams.height = iconSize;
            iconParams.setMargins(0, 0, 0, marginVal);
            // Centers the icon by default; getGroupView moves it to the top for duplicate slots.
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            odModifierUpArrowImageView.setLayoutParams(iconParams);
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) itemDividerView.getLayoutParams();
            // Places the divider one margin below the content, 39 px at width 1080. Whether it is
            // visible is decided per slot in getGroupView.
            viewParams.setMargins(0, marginVal, 0, 0);
            itemDividerView.setLayoutParams(viewParams);

        }
    }


}
