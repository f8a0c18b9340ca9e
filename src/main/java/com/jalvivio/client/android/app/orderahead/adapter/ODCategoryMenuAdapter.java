/*
 * Shows menu categories and category groups as rows, each with a name, an image or a placeholder,
 * and accessibility labels that depend on the item's type. The constructor turns the caller's
 * width and height into pixel sizes through calculateSize, and each holder constructor applies
 * those sizes as margins and view dimensions when its row is created. Binding re-points the
 * adapter's shared view fields at the bound row and fills them from the HierarchyItem at that
 * position. setEventTracking is a separate helper that sends an analytics event, supplying a
 * default action and label when either is missing.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class ODCategoryMenuAdapter extends RecyclerView.Adapter<ODCategoryMenuAdapter.MyViewHolder> {

    SimpleImageLoader simpleImageLoader;
    /**
     * The view fields below live on the adapter, not the holder, so each new holder overwrites
     * them, and binding points them at the bound holder's views first.
     */
    int width = 0, height = 0;
    String imageBaseUrl = "";
    LinearLayout contentLayout;
    LinearLayout itemLayout;
    LinearLayout itemDetailLayout;
    TextView itemNameTextView;
    TextView calTextView;
    TextView itemPriceTextView;
    ImageView itemImageView;
    /**
     * These sizes start at zero and are filled in by calculateSize. Holder constructors read them,
     * so they must be computed before the first holder is created.
     */
    int itemImageWidth = 0;
    int itemImageHeight = 0;
    int contentLayoutLeftRightSpace = 0;
    int caloriesLeftRightSpace = 0;
    int contentLayoutTopBottomSpace = 0;
    int priceTextTopSpace = 0;
    int arrowIconWidth = 0;
    int arrowIconHeight = 0;
    TextView itemSoldOutTextView;
    private LayoutInflater inflater = null;
    private boolean isCalorieEnabled = false;
    private Activity activity;
    private List<HierarchyItem> data;

    /**
     * width and height are stored before calculateSize runs, because every derived size is a
     * fraction of them. If calculateSize ran first, every size would come out as zero.
     */
    public ODCategoryMenuAdapter(Activity activity, List<HierarchyItem> data, boolean calorieEnabled, int width, int height, String imageBaseUrl) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        this.imageBaseUrl = imageBaseUrl;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleImageLoader = new SimpleImageLoader(this.activity.getApplicationContext());
        isCalorieEnabled = calorieEnabled;
        calculateSize();

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so its XML layout params
        // are kept and RecyclerView attaches the view itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Points the shared view fields at this holder's views before binding.
        contentLayout = holder.itemView.findViewById(R.id.contentLayout);
        itemNameTextView = holder.itemView.findViewById(R.id.itemNameTextView);
        itemImageView = holder.itemView.findViewById(R.id.itemImageView);
        itemSoldOutTextView = holder.itemView.findViewById(R.id.itemSoldOutTextView);
        // A null entry skips the text, image and labels, but the click tag and listener below are
        // still set on the row.
        HierarchyItem hierarchyItem = data.get(position);
        if (hierarchyItem != null) {
            String itemName = hierarchyItem.getGroupName();
            String image = hierarchyItem.getImage();
            itemNameTextView.setText(itemName);
            // A null or empty image shows the loading placeholder; any other value is passed
            // unchanged to Utils.loadImage.
            if (!TextUtils.isEmpty(image)) {
                Utils.loadImage(activity, image, itemImageView);
            } else {
                itemImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
            }

            // For a non-null item, getType must not be null. Only an exact, case-sensitive
            // "category" gets the category wording; any other type gets the group wording. Each
            // label is built as a resource prefix, then the item name, then a resource suffix.
            if (hierarchyItem.getType().equals("category"))
                AppUtil.setADALabel(itemNameTextView, activity.getResources().getString(R.string.navigation_to_ada_text) + itemName + activity.getResources().getString(R.string.od_category_group_title_for_category_ada_text));
            else
                AppUtil.setADALabel(itemNameTextView, activity.getResources().getString(R.string.od_category_group_view_title_ada_text) + itemName + activity.getResources().getString(R.string.od_category_group_title_for_category_group_ada_text));

            // The sold-out label is set for every non-null item; this method does not change
            // whether the sold-out view is visible.
            AppUtil.setADALabel(itemSoldOutTextView, itemName + activity.getResources().getString(R.string.items_list_screen_sold_out_ada_text));

        }
        // The position is stored as the view's tag so the click listener can read the row back
        // from the clicked view.
        contentLayout.setTag(position);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
            }
        });
    }


    /**
     * A null action becomes "clicked" and a null label becomes "label". For example,
     * setEventTracking(null, "Drinks") sends "clicked" and "Drinks".
     */
    public void setEventTracking(String actionName, String labelName) {
        if (actionName == null)
            actionName = "clicked";
        if (labelName == null)
            labelName = "label";
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, actionName, labelName);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView rightArrowIcon;

        /**
         * Besides overwriting the adapter's shared view fields, the constructor sizes the row from
         * the values calculateSize produced. The casts require itemLayout, itemImageView,
         * itemDetailLayout, itemPriceTextView and calTextView to sit in LinearLayouts, and
         * rightArrowIcon to sit in a RelativeLayout.
         */
        public MyViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.contentLayout);
            itemLayout = view.findViewById(R.id.itemLayout);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            calTextView = view.findViewById(R.id.calTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            itemImageView = view.findViewById(R.id.itemImageView);
            itemDetailLayout = view.findViewById(R.id.itemDetailLayout);
            rightArrowIcon = view.findViewById(R.id.rightArrowIcon);
            itemSoldOutTextView = view.findViewById(R.id.itemSoldOutTextView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
            itemLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
            imageViewLayoutParams.width = itemImageWidth;
            imageViewLayoutParams.height = itemImageHeight;
            itemImageView.setLayoutParams(imageViewLayoutParams);

            LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
            itemDetailLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
            itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

            LinearLayout.LayoutParams itemPriceTextViewLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            // The price gets the same small top gap as the calories text, plus a right margin
            // taken from caloriesLeftRightSpace.
            itemPriceTextViewLayoutParams.setMargins(0, priceTextTopSpace, caloriesLeftRightSpace, 0);
            itemPriceTextView.setLayoutParams(itemPriceTextViewLayoutParams);

            LinearLayout.LayoutParams calTextViewLayoutParams = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
            calTextViewLayoutParams.setMargins(0, priceTextTopSpace, 0, 0);
            calTextView.setLayoutParams(calTextViewLayoutParams);

            RelativeLayout.LayoutParams arrowIconLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
            arrowIconLayoutParams.height = arrowIconHeight;
            arrowIconLayoutParams.width = arrowIconWidth;
            rightArrowIcon.setLayoutParams(arrowIconLayoutParams);

            // The name and sold-out texts use the bold sub-headline font, while the price and
            // calories use the regular one.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView, itemSoldOutTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calTextView);
        }

    }

    /**
     * Every size is a truncated fraction of the screen size. With width 1080 and height 1920, the
     * image is 320 by 263, the side spacing is 39, the calories spacing is 21, the row top and
     * bottom margin is 43, the price top gap is 14 and the arrow is 66 pixels.
     */
    private void calculateSize() {
        itemImageWidth = (int) (this.width * 0.2963);
        itemImageHeight = (int) (this.height * 0.1374);
        contentLayoutLeftRightSpace = (int) (this.width * 0.0370);
        caloriesLeftRightSpace = (int) (this.width * 0.0200);
        contentLayoutTopBottomSpace = (int) (this.height * 0.0224);
        priceTextTopSpace = (int) (this.height * 0.0075);
        arrowIconWidth = (int) (this.width * 0.0617);
        // The arrow's height is copied from its width so the icon stays square.
        arrowIconHeight = arrowIconWidth;
    }


}
