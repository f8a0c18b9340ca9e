/*
 * Backs an expandable list whose groups are selection groups and whose children are their sub
 * items, each row showing a name, an optional price and a quantity with plus and minus buttons.
 * Taps never change the data here: each one works out the next quantity from the sub item's
 * current value and passes it, with the group and child positions and the item quantity read from
 * shared preferences, to AddItemCountToAdapter on whichever of three host screens owns the list.
 * This adapter never calls notifyDataSetChanged itself.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.CateringModifiersExtrasActivity;
import com.jalvivio.client.android.app.orderahead.activity.ODComboAddItemActivity;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

/**
 * Lists the catering (Monkey Media) extras of an item: one group per selection group, one row per
 * sub item with minus and plus buttons. A change of quantity is handed to the host screen's
 * AddItemCountToAdapter, which checks the group maximum (scaled by the item quantity) and stores
 * the new quantity.
 */
public class CateringModifiersExtrasAdapter extends BaseExpandableListAdapter {

    /**
     * Goes before a sub item's price in its row label, so a priced item reads as its name, " - $ "
     * and the two-decimal price.
     */
    private static final String PRICE_PREFIX_VALUE = "$ ";
    private final Activity activity;
    private final List<SelectionGroup> data;
    private final Store store;
    private int width, height;
    /**
     * Starts at 1 and is replaced only when a stored quantity is present, so without one the
     * limits are multiplied by 1.
     */
    private int itemQuantity = 1;

    public CateringModifiersExtrasAdapter(Activity activity, List<SelectionGroup> data, int width, int height, Store store) {
        this.activity = activity;
        this.data = data;
        this.width = width;
        this.height = height;
        this.store = store;
        // Loads the saved quantity once at construction; updateCount loads it again before every
        // tap.
        getItemQuantity();
    }

    /**
     * Reads the item quantity that the quantity screen saved under "quantity"; group limits are
     * per item, so they are multiplied by it.
     */
    public void getItemQuantity() {
        String quantity = new PreferencesManager(activity.getApplicationContext()).getStringValue("quantity");
        // TextUtils.isEmpty is also true for null, so a missing or empty value keeps the previous
        // itemQuantity (1 at first) instead of being parsed.
        if (!TextUtils.isEmpty(quantity)) {
            itemQuantity = Utils.parseInt(quantity);
        }
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as no groups rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubItems> subItems = data.get(groupPosition).getSubItems();
        // A group without a sub item list has no children, so the list asks for none of its rows.
        return subItems == null ? 0 : subItems.size();
    }

    @Override
    public SelectionGroup getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public SubItems getChild(int groupPosition, int childPosition) {
        // Assumes the group has a sub item list; getChildView, which calls this, only runs for
        // child positions below getChildrenCount, and that count is 0 when the list is null.
        return data.get(groupPosition).getSubItems().get(childPosition);
    }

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
        // Ids are plain positions, so they are not stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled header is offered; a recycled one is filled again below,
        // so its text must be set every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_header_screen, parent, false);
        }
        SelectionGroup group = data.get(groupPosition);
        TextView headerTextView = (TextView) convertView.findViewById(R.id.subCategoryNameTextView);
        headerTextView.setText(group.getName());
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerTextView);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous sub item's text and listeners, so every bind
        // sets the label, the quantity and both listeners again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.catering_modifiers_extras_list_items, parent, false);
        }
        final SubItems subItem = getChild(groupPosition, childPosition);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.modifierItemTextView);
        final TextView quantityTextView = (TextView) convertView.findViewById(R.id.quantityValueTextView);
        View minusButton = convertView.findViewById(R.id.minusButtonImageView);
        View plusButton = convertView.findViewById(R.id.plusButtonImageView);

        String name = subItem.getName();
        // Items priced at 0 or less show just the name.
        if (subItem.getPrice() > 0) {
            name = name + " - " + PRICE_PREFIX_VALUE + Utils.convertToTwoDecimal(subItem.getPrice());
        }
        nameTextView.setText(name);
        final int quantity = currentQuantity(subItem);
        quantityTextView.setText(String.valueOf(quantity));
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView, quantityTextView);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the quantity again at tap time instead of using the value shown at bind
                // time, so the step starts from the sub item's present value: 2 becomes 3.
                updateCount(groupPosition, childPosition, currentQuantity(subItem) + 1, "add");
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = currentQuantity(subItem);
                // Minus at 0 is ignored, so the requested quantity never goes below 0; from 1 it
                // asks for 0.
                if (current > 0) {
                    updateCount(groupPosition, childPosition, current - 1, "minus");
                }
            }
        });
        return convertView;
    }

    /**
     * Quantities are held as text that may carry a decimal: "2" and "2.0" give 2, "2.5" rounds to
     * 3, and null or empty gives 0; other non-numeric text makes parseFloat throw.
     */
    private int currentQuantity(SubItems subItem) {
        String quantity = subItem.getQuantity();
        return TextUtils.isEmpty(quantity) ? 0 : Math.round(Float.parseFloat(quantity));
    }

    /**
     * One step at a time: the host adds it to (or takes it from) the group's running total.
     */
    private void updateCount(int groupPosition, int childPosition, int newQuantity, String addMinusFlag) {
        // Reads the stored item quantity again, so a change saved after the adapter was built is
        // used for this tap.
        getItemQuantity();
        // Only these three host screens receive the change; under any other activity the tap has
        // no effect.
        if (activity instanceof CateringModifiersExtrasActivity) {
            ((CateringModifiersExtrasActivity) activity).AddItemCountToAdapter(groupPosition, childPosition, newQuantity, addMinusFlag, itemQuantity, 1);
        } else if (activity instanceof AddItemQuantityActivity) {
            ((AddItemQuantityActivity) activity).AddItemCountToAdapter(groupPosition, childPosition, newQuantity, addMinusFlag, itemQuantity, 1);
        } else if (activity instanceof ODComboAddItemActivity) {
            ((ODComboAddItemActivity) activity).AddItemCountToAdapter(groupPosition, childPosition, newQuantity, addMinusFlag, itemQuantity, 1);
        }
    }
}
