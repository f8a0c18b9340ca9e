/*
 * Lists the modifier choices of a catering item as one expandable group: a fixed header row plus
 * one checkbox row per GroupItems entry, with at most one row checked. The selection lives in
 * static fields of AddItemQuantityActivity (isModifierItemSelected, modifiersSelectionPosition,
 * modifiersSelectionOldPosition), so this adapter and that activity read and write the same state.
 * Binding the selected row also pushes its name, price, description and image into the activity's
 * views. Tapping a row either selects it at once or, when the entry has selection groups, opens
 * CateringModifiersExtrasActivity for a result; updateSpecifyItem lets a caller mark a row and
 * refresh.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.descriptionTextView;
import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.isModifierItemSelected;
import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.itemPriceTextView;
import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.modifiersSelectionOldPosition;
import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.modifiersSelectionPosition;
import static com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity.slideMenuTitleTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.CateringModifiersExtrasActivity;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class CateringModifiersSelectionListAdapter extends BaseExpandableListAdapter {
    /**
     * Placed before every price shown, both inside the row label and in the activity's price view.
     */
    private static final String PRICE_PREFIX_VALUE = "$ ";
    private Activity activity;
    private List<GroupItems> data;
    private LayoutInflater inflater = null;
    TextView modifierItemTextView;
    CheckBox modifierItemCheckBox;
    RelativeLayout contentLayout;

    /**
     * Reference width and height from the caller, read only by calculateSize to derive margins and
     * the checkbox size.
     */
    int width, height;
    private int totalItemCount = 0;

    //size calculation
    int contentLayoutLeftRightSpace = 0, caloriesLeftRightSpace = 0, contentLayoutTopBottomSpace = 0, priceTextTopSpace = 0, checkBoxWidth = 0, checkBoxHeight = 0;
    String imageBaseUrl;
    private boolean isEditItem;

    Store store;

    /**
     * Layout sizes are computed once here from width and height, so different dimensions need a
     * new adapter.
     */
    public CateringModifiersSelectionListAdapter(Activity activity, List<GroupItems> data, int width, int height, Store store, String imageBaseUrl, boolean isEditItem) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        this.inflater =
                (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        totalItemCount = data.size() - 1;
        this.store = store;
        this.imageBaseUrl = imageBaseUrl;
        this.isEditItem = isEditItem;
        calculateSize();
    }

    // method of BaseExpandableListAdapter
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, as returned by getChildId and getGroupId.
        return true;
    }

    // method of BaseExpandableListAdapter
    @Override
    public GroupItems getChild(int groupPosition, int childPosition) {
        // There is one group, so groupPosition is ignored and childPosition indexes data directly.
        return data.get(childPosition);
    }

    // method of BaseExpandableListAdapter
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // method of BaseExpandableListAdapter
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.data.size();
    }

    // method of BaseExpandableListAdapter
    @Override
    public Object getGroup(int groupPosition) {
        // The single header has no backing object; getGroupView builds it from a string resource
        // alone.
        return null;
    }

    @Override
    public int getGroupCount() {
        // Always one group, the header, with every data entry as its child.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // method of BaseExpandableListAdapter
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // method of BaseExpandableListAdapter
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View theView, ViewGroup groupParent) {

        if (theView == null) {
            // when convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ExpandableListView is null.
            //inflate the sub_category_header_screen for catering modifiers line.
            theView = LayoutInflater.from(groupParent.getContext())
                    .inflate(R.layout.sub_category_header_screen, groupParent, false);
        }

        //get the header textview for catering modifiers.
        TextView headerTextView = (TextView) theView.findViewById(R.id.subCategoryNameTextView);

        //get the relative layout to set the margin
        RelativeLayout contentLayout = (RelativeLayout) theView.findViewById(R.id.contentLayout);
        //define the layout to set the padding
        RelativeLayout.LayoutParams relativeparams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The bottom margin is half the top one: a height of 1920 gives
        // contentLayoutTopBottomSpace 43, so the header gets 43 above and 21 below.
        relativeparams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopBottomSpace, contentLayoutLeftRightSpace, contentLayoutTopBottomSpace / 2);
        contentLayout.setLayoutParams(relativeparams);

        headerTextView.setText(activity.getResources().getString(R.string.combo_select_menu_items_text));
        headerTextView.setTextColor(activity.getResources().getColor(R.color.theme_one_color_text_primary));

        return theView;
    }

    // method of BaseExpandableListAdapter
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View theView = convertView;
        // This option drives the row label and, when it is the selected row, the activity's detail
        // views.
        final GroupItems option = getChild(groupPosition, childPosition);

        if (theView == null) {
            // when convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ExpandableListView is null.
            theView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.catering_modifiers_list_items, parent, false);
        }

        RelativeLayout contentLayout = (RelativeLayout) theView.findViewById(R.id.contentLayout);
        TextView modifierItemTextView = (TextView) theView.findViewById(R.id.modifierItemTextView);
        modifierItemCheckBox = (CheckBox) theView.findViewById(R.id.modifierItemCheckBox);
        View modifierItemDividerView = (View) theView.findViewById(R.id.modifierItemDividerView);

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, modifierItemTextView);

        //set the margins for contentLayout, modifierItemCheckBox and modifierItemDividerView
        //these values are calculated by calculateSize() method
        RelativeLayout.LayoutParams relativeparams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        relativeparams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopBottomSpace, contentLayoutLeftRightSpace, contentLayoutTopBottomSpace);
        contentLayout.setLayoutParams(relativeparams);

        RelativeLayout.LayoutParams relativeparams1 = (RelativeLayout.LayoutParams) modifierItemCheckBox.getLayoutParams();
        relativeparams1.width = checkBoxWidth;
        relativeparams1.height = checkBoxHeight;
        modifierItemCheckBox.setLayoutParams(relativeparams1);
        modifierItemCheckBox.setBackground(activity.getResources().getDrawable(R.drawable.item_radio_button_selector));

        RelativeLayout.LayoutParams relativeparams2 = (RelativeLayout.LayoutParams) modifierItemDividerView.getLayoutParams();
        relativeparams2.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
        modifierItemDividerView.setLayoutParams(relativeparams2);

        String name = option.getName();
        double price = option.getMinimumPrice();
        option.getMaximumPrice();
        option.getDescription();
        String frontEndDesc = option.getFrontEndDescription();
        String imageUrl = option.getImage();

        //for extras item
        if (!(name.isEmpty()) && price > 0) {
            String priceText = " - " + PRICE_PREFIX_VALUE + Utils.convertToTwoDecimal(price);
            String extraItemName = name + priceText;
            // The span covers only the appended price suffix, up to the end of the label;
            // clickableSpan's onClick does nothing, so the span just restyles that suffix.
            int startIndex = extraItemName.indexOf(priceText);
            int endIndex = startIndex + priceText.length();
            SpannableString spanStr = new SpannableString(extraItemName);
            spanStr.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            modifierItemTextView.setText(spanStr);
        } else if (!(name.isEmpty())) {
            modifierItemTextView.setText(name);
        }

        //check for selected modifier items.
        if (isModifierItemSelected && (modifiersSelectionPosition == childPosition)) {
            modifierItemCheckBox.setChecked(true);

            //set the textview, descriptiontextview and price text view values.
            slideMenuTitleTextView.setText(name);
            itemPriceTextView.setText(PRICE_PREFIX_VALUE + Utils.convertToTwoDecimal(price));
            // Records in the activity's shared state the index last shown as selected.
            modifiersSelectionOldPosition = childPosition;

            //check for front end description for selected modifier item.
            if (frontEndDesc != null && frontEndDesc.length() > 0) {
                // Parsed twice: the first pass turns escaped entities such as &lt;b&gt; into
                // literal tags, and the second renders those tags as styled text.
                descriptionTextView.setText(Html.fromHtml(Html.fromHtml(frontEndDesc).toString()));
            } else {
                // Without a description of its own, the selected row falls back to the activity's
                // static frontEndDescription.
                descriptionTextView.setText(Html.fromHtml(AddItemQuantityActivity.frontEndDescription));
            }

            //change the backgroun image
            if (imageUrl != null && imageUrl.length() > 0) {
                // Image paths are joined to imageBaseUrl; the cast requires the hosting activity
                // to be an AddItemQuantityActivity.
                String finalImageUrl = imageBaseUrl + imageUrl;
                ((AddItemQuantityActivity) activity).changeBackgroundImage(finalImageUrl);
            }
        } else {
            modifierItemCheckBox.setChecked(false);
        }

        modifierItemCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupItems tempOptions = option;

                // An option with selection groups has its extras chosen on another screen, so the
                // selection flag is cleared before opening it; an option without groups is
                // selected immediately.
                if ((tempOptions.getSelectionGroups()).size() > 0) {
                    isModifierItemSelected = false;
                    // Only an AddItemQuantityActivity host is asked to save its quantity before
                    // the extras screen opens.
                    if (activity instanceof AddItemQuantityActivity) {
                        ((AddItemQuantityActivity) activity).saveQuantityFromSelectionListAdapter();
                    }

                    //start acitivty for result to select the modifiers extras items.
                    Intent modifiersExtraScreenIntent = new Intent(activity, CateringModifiersExtrasActivity.class);
                    // The extras screen receives the option, the store, the edit flag and this
                    // row's index under these keys.
                    modifiersExtraScreenIntent.putExtra("selection_group_items", option);
                    modifiersExtraScreenIntent.putExtra("store_arg", store);
                    modifiersExtraScreenIntent.putExtra("isEditItem", isEditItem);
                    modifiersExtraScreenIntent.putExtra("ChildPositionArg", childPosition);
                    activity.startActivityForResult(modifiersExtraScreenIntent, CateringModifiersExtrasActivity.REQUEST_CODE);

                    // With the flag cleared, this refresh unchecks every row.
                    notifyDataSetChanged();
                } else {
                    // Moving the shared index here and refreshing unchecks the previously selected
                    // row and checks this one.
                    modifiersSelectionPosition = childPosition;
                    isModifierItemSelected = true;
                    notifyDataSetChanged();
                }
            }
        });
        return theView;
    }

    /**
     * The argument is used as a child index into data, not a group index; it becomes the selected
     * row and all rows are rebound.
     */
    public void updateSpecifyItem(int groupPosition) {
        isModifierItemSelected = true;
        modifiersSelectionPosition = groupPosition;
        notifyDataSetChanged();
    }

    /**
     * Same as above, but the list is swapped first, so the index refers to groupItems.
     */
    public void updateSpecifyItem(int groupPosition, List<GroupItems> groupItems) {
        isModifierItemSelected = true;
        modifiersSelectionPosition = groupPosition;
        data = groupItems;
        notifyDataSetChanged();
    }

    //to get the selected modifier item id.
    public String getSelectedItemId() {
        // Returns the id of the entry at the shared selected index, or null when nothing is
        // selected; the index must lie within the current data.
        if (isModifierItemSelected) {
            return data.get(modifiersSelectionPosition).getId();
        } else {
            return null;
        }
    }

    //define the calculation based on resolution
    private void calculateSize() {
        //for margin left and right, top and bottom,
        contentLayoutLeftRightSpace = (int) (((double) width) * 0.037);
        // Values scale linearly and truncate toward zero: with width 1080 and height 1920, side
        // margins are 39, caloriesLeftRightSpace 21, vertical spacing 43, priceTextTopSpace 14 and
        // the checkbox 93.
        caloriesLeftRightSpace = (int) (((double) width) * 0.02);
        contentLayoutTopBottomSpace = (int) (((double) height) * 0.0224);
        priceTextTopSpace = (int) (((double) height) * 0.0075);
        //for checkbox width and height
        checkBoxWidth = (int) (((double) width) * 0.0864);
        // Keeps the checkbox square.
        checkBoxHeight = checkBoxWidth;
    }

    //replace the group items without refreshing the list
    public void replaceItems(List<GroupItems> groupItems) {
        // No notifyDataSetChanged here, so visible rows keep their old content until the list next
        // rebinds them.
        data = groupItems;
    }

    //define the clickable span for catering modifiers text view
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View tv) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colors only the price suffix and drops the default link underline.
            ds.setColor(activity.getResources().getColor(R.color.color_text_fourth));
            ds.setUnderlineText(false);
        }
    };
}
