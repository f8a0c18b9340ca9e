/*
 * Backs an expandable menu list in which each group header is a Product and each child is one of
 * that product's GroupItems. Both row builders reuse the passed-in convertView when there is one.
 * Each time, they reapply margins and sizes from the fractions computed once by calculateSize,
 * then fill in the name, price, calories and image. Tapping a child's content saves the Store as
 * JSON in preferences and opens AddItemQuantityActivity with the item's details as extras. Group
 * and child ids are their positions, and child counts and lookups read straight from the product's
 * item list.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class MenuItemExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<Product> productList;
    int width = 0;
    int height = 0;
    int itemImageWidth = 0;
    int itemImageHeight = 0;
    int contentLayoutLeftRightSpace = 0;
    int caloriesLeftRightSpace=0;
    int contentLayoutTopBottomSpace = 0;
    int priceTextTopSpace=0;
    int arrowIconWidth = 0;
    int arrowIconHeight = 0;
    String imageBaseUrl;
    Store store;

    /**
     * Prepended to every price shown in a child row.
     */
    private static final String PREFIX_COST = "$";
    private PreferencesManager myPref;
    /**
     * Passed unchanged to AddItemQuantityActivity as the "isFromMayWesuggest" extra.
     */
    private boolean isFromMayWesuggest;

    public MenuItemExpandableListAdapter(Activity activity, List<Product> productList, int windowWidth, int windowHeight, String imageBaseUrl, Store store,boolean isFromMayWesuggest) {
        this.activity = activity;
        this.productList = productList;
        this.width = windowWidth;
        this.height = windowHeight;
        this.imageBaseUrl = imageBaseUrl;
        this.store = store;
        // Used only in the click handler, to save the Store as JSON before the next screen opens.
        this.myPref = new PreferencesManager(this.activity);
        this.isFromMayWesuggest=isFromMayWesuggest;
        // Fills the size fields before any row is built, since both row builders read them.
        calculateSize();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable although getGroupId and getChildId return positions, so an id
        // names a slot in the list rather than a particular product or item.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Product headerTitle=(Product)getGroup(groupPosition);
        // A recycled header is reused as is; only its margins, font and text are set again below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.sub_category_header_screen, parent, false);

        }
        TextView textSubCategoryName = convertView.findViewById(R.id.subCategoryNameTextView);

        RelativeLayout subCategoryRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);

        // The cast requires the header's contentLayout to sit inside a RelativeLayout. The bottom
        // margin is half the top: with a 1920-pixel height, that is 43 above and 21 below.
        RelativeLayout.LayoutParams subCategoryLayoutParams = (RelativeLayout.LayoutParams) subCategoryRelativeLayout.getLayoutParams();
        subCategoryLayoutParams.setMargins(contentLayoutLeftRightSpace, contentLayoutTopBottomSpace, contentLayoutLeftRightSpace, contentLayoutTopBottomSpace / 2);
        subCategoryRelativeLayout.setLayoutParams(subCategoryLayoutParams);

        Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_BOLD_FONT_TYPE,textSubCategoryName);

        // The group name is shown upper-cased.
        textSubCategoryName.setText(headerTitle.getName().toUpperCase());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild casts entries of the product's item list, so each entry there must be a
        // GroupItems.
        final GroupItems option=(GroupItems)getChild(groupPosition,childPosition);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.menu_item_list, parent, false);

        }
        RelativeLayout mainLayout = convertView.findViewById(R.id.mainLayout);
        LinearLayout contentLayout = convertView.findViewById(R.id.contentLayout);
        LinearLayout itemLayout = convertView.findViewById(R.id.itemLayout);
        TextView itemNameTextView = convertView.findViewById(R.id.itemNameTextView);
        TextView calTextView = convertView.findViewById(R.id.calTextView);
        TextView itemPriceTextView = convertView.findViewById(R.id.itemPriceTextView);
        TextView itemDividerTextView = convertView.findViewById(R.id.itemDividerTextView);
        ImageView itemImageView = convertView.findViewById(R.id.itemImageView);
        LinearLayout itemDetailLayout = convertView.findViewById(R.id.itemDetailLayout);
        ImageView rightArrowIcon = convertView.findViewById(R.id.rightArrowIcon);
        View itemDividerView = convertView.findViewById(R.id.itemDividerView);

        // Margins and sizes are reapplied on every call, because convertView may be a row built
        // earlier for another child.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        layoutParams.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
        itemLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams imageLinearLayoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
        imageLinearLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, 0, 0);
        // Example: a 1080 × 1920 window gives a 320 × 263 image (1920 × 0.1374 = 263.8,
        // truncated).
        imageLinearLayoutParams.width = itemImageWidth;
        imageLinearLayoutParams.height = itemImageHeight;
        itemImageView.setLayoutParams(imageLinearLayoutParams);

        LinearLayout.LayoutParams contentLinearLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
        contentLinearLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
        itemDetailLayout.setLayoutParams(contentLinearLayoutParams);

        LinearLayout.LayoutParams priceLinearLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        // The right margin separates the price from the calories text. A 1080-pixel width gives
        // 21.
        priceLinearLayoutParams.setMargins(0, priceTextTopSpace, caloriesLeftRightSpace, 0);
        itemPriceTextView.setLayoutParams(priceLinearLayoutParams);

        LinearLayout.LayoutParams calLinearLayoutParams = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
        calLinearLayoutParams.setMargins(0, priceTextTopSpace, 0, 0);
        calTextView.setLayoutParams(calLinearLayoutParams);

        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
        dividerLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
        itemDividerTextView.setLayoutParams(dividerLayoutParams);

        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
        arrowLayoutParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
        arrowLayoutParams.height = arrowIconHeight;
        arrowLayoutParams.width = arrowIconWidth;
        rightArrowIcon.setLayoutParams(arrowLayoutParams);

        RelativeLayout.LayoutParams dividerViewLayoutParams = (RelativeLayout.LayoutParams) itemDividerView.getLayoutParams();
        dividerViewLayoutParams.setMargins(contentLayoutLeftRightSpace, 0 , contentLayoutLeftRightSpace, 0);
        itemDividerView.setLayoutParams(dividerViewLayoutParams);
        itemDividerView.setVisibility(View.VISIBLE);

        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView);
        Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,itemPriceTextView,calTextView);

        option.getSubItems();

        boolean IsAvailable = option.isAvailableOnline();
        double minPrice = option.getMinimumPrice();
        double maxPrice = option.getMaximumPrice();

        // When both bounds are positive, a range is shown. When only the minimum is positive, one
        // price is shown, followed by two spaces. Otherwise the price is hidden, including when
        // there is a maximum but no minimum. Each value is formatted by Utils.convertToTwoDecimal.
        if (minPrice > 0 && maxPrice > 0) {
            itemPriceTextView.setVisibility(View.VISIBLE);
            itemPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getMinimumPrice()) + " - " + PREFIX_COST + Utils.convertToTwoDecimal(option.getMaximumPrice()));

        } else if (minPrice > 0) {
            itemPriceTextView.setVisibility(View.VISIBLE);
            itemPriceTextView.setText(PREFIX_COST + Utils.convertToTwoDecimal(option.getMinimumPrice()) + "  ");
        } else {
            itemPriceTextView.setVisibility(View.GONE);
        }

        itemNameTextView.setText(option.getName());

        // TextUtils.isEmpty treats null and "" as empty, so the calories line is hidden only when
        // both bounds are missing.
        if (TextUtils.isEmpty(option.getCalorieMinimum()) && TextUtils.isEmpty(option.getCalorieMaximum())) {
            calTextView.setVisibility(View.GONE);
        }else{
            calTextView.setVisibility(View.VISIBLE);
            String calprice= "";
            // Each bound is skipped when it is null or the literal text "null". Example: "100" and
            // "250" give "Adds 100 - 250Cal", a missing minimum gives "Adds 250Cal", and a missing
            // maximum leaves "Adds 100 - ".
            calprice = ((null != option.getCalorieMinimum()) && (!"null".equalsIgnoreCase(option.getCalorieMinimum()))) ? ((option.getCalorieMinimum() + " - ")) : ("");
            calprice += ((null != option.getCalorieMaximum()) && (!"null".equalsIgnoreCase(option.getCalorieMaximum()))) ? (option.getCalorieMaximum() + "Cal") : ("");
            calTextView.setText("Adds "+calprice);
        }

        String imageUrl=option.getImage();
        // The image loads only when the base and the item path are both present and neither is the
        // text "null". Otherwise the loading_image placeholder is set, which also replaces any
        // image left on a reused row.
        if(!TextUtils.isEmpty(imageBaseUrl) && !TextUtils.isEmpty(imageUrl) && !imageBaseUrl.equalsIgnoreCase("null") && !imageUrl.equalsIgnoreCase("null")){
            String url=imageBaseUrl+imageUrl;
            Utils.loadImage(activity,url,itemImageView);
        }else{
            itemImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
        }

        // The listener is set again on every call, so a reused row opens the item it now shows.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String imageUrl = option.getImage();
                String name = option.getName();
                String description = option.getDescription();
                double minPrice = option.getMinimumPrice();
                double maxPrice = option.getMaximumPrice();
                String caloriesDefault= option.getCalorieDefault();

                Intent intent = new Intent(activity, AddItemQuantityActivity.class);
                // Built by plain concatenation; the base URL is also sent on its own in the next
                // extra.
                intent.putExtra("BackgroundImageUrl", imageBaseUrl + imageUrl);
                intent.putExtra("BackgroundImageBaseUrl", imageBaseUrl);
                intent.putExtra("MenuName",name);
                intent.putExtra("MenuDescription",description);
                // Store here and the item at catering_item go in as extras, so both types must
                // match a Serializable or Parcelable overload of putExtra.
                intent.putExtra("Store",store);
                // Prices travel as strings built from the doubles; for example, 4.5 becomes "4.5".
                intent.putExtra("itemprice",""+minPrice);
                intent.putExtra("maximum_price",""+maxPrice);
                intent.putExtra("front_end_description",option.getFrontEndDescription());
                intent.putExtra("itemcalories",caloriesDefault);
                intent.putExtra("catering_item",option);
                intent.putExtra("isFromMayWesuggest",isFromMayWesuggest);
                Gson gson = new Gson();
                // Saved under the "Store" key before the activity starts, so the store is
                // available from preferences as well as from the extra.
                myPref.setStringValue("Store",gson.toJson(store));
                // Marks this as a new item rather than an edit of an existing one.
                intent.putExtra("isEditItem",false);

                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the product's item list; an empty list gives a group with
        // no children.
        return this.productList.get(groupPosition).getItemList().size();
    }

    @Override
    public Product getGroup(int groupPosition) {
        return this.productList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.productList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id.
        return groupPosition;
    }

    @Override
    public GroupItems getChild(int groupPosition, int childPosition) {
        GroupItems modifier=(GroupItems)this.productList.get(groupPosition).getItemList().get(childPosition);
        return modifier;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Sizes are fractions of the window, truncated to int. Example: a 1080-pixel width gives 39
     * for the side space, 21 for the calories gap and 66 for the arrow (1080 × 0.0617 = 66.6).
     */
    private void calculateSize() {
        itemImageWidth = (int) (width * 0.2963);
        itemImageHeight = (int) (height * 0.1374);
        contentLayoutLeftRightSpace = (int) (width * 0.037);
        caloriesLeftRightSpace=(int) (width * 0.02);
        contentLayoutTopBottomSpace = (int) (height * 0.0224);
        priceTextTopSpace=(int) (height * 0.0075);
        arrowIconWidth = (int) (width * 0.0617);
        // Width and height are equal, so the arrow icon is square.
        arrowIconHeight = arrowIconWidth;
    }
}
