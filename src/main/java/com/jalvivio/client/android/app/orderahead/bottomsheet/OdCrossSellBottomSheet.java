/*
 * Builds and shows a non-cancelable bottom sheet dialog that lists cross-sell products and passes
 * the user's actions back to the activity that opened it. createCrossSellBottomSheet stores the
 * host activity, the product list and the selected-id list in fields. It then inflates the sheet,
 * sizes its views from screen dimensions read from preferences, attaches a BottomSheetAdapter and
 * shows the dialog. The inner adapter reads those same fields: it marks rows whose id is in the
 * selected list and, on a row tap, asks the host to display that product's popup. The close and
 * continue views both trigger the host's cross-sell navigation and then dismiss the dialog.
 */
package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.ComboAddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

/**
 * Used as a helper object through createCrossSellBottomSheet: the activity passed there, not this
 * instance, supplies the dialog's context and receives every callback.
 */
public class OdCrossSellBottomSheet extends DrawerActivity implements View.OnClickListener {
    private BottomSheetDialog bottomSheetDialog = null;
    private LinearLayout bottomSheetLayout;
    private RelativeLayout bottomSheetTitleLayout;
    private TextView bottomSheetTitleTextView, bottomSheetDescriptionTextView,
            bottomSheetContinueTextView;
    private ImageView bottomSheetCloseIconImageView;
    /**
     * Product ids treated as already selected; a matching row shows the selected icon, and a
     * non-empty list reveals the continue view.
     */
    List<String> crossSellItemIdList;
    /**
     * Products shown as rows, shared with the adapter, which indexes it by row position.
     */
    List<Product> data;
    private RecyclerView crossSellListRecyclerView;
    /**
     * Host activity; the inner adapter also reads this field, so it must be set before the adapter
     * is built.
     */
    private Activity activity;
    PreferencesManager myPref;
    BottomSheetAdapter bottomSheetAdapter;
    BottomSheetBehavior bottomSheetBehavior;


    public BottomSheetDialog createCrossSellBottomSheet(Activity activity, List<Product> data,
                                                        List<String> crossSellItemIdList) {
        // The returned dialog is already showing. Each call overwrites this object's fields, so
        // onClick always acts on the dialog from the latest call.
        return createCrossSellBottomSheetObject(activity, data, crossSellItemIdList);
    }

    private BottomSheetDialog createCrossSellBottomSheetObject(Activity activity, List<Product> data,
                                                       List<String> crossSellItemIdList) {
        this.activity = activity;
        this.data = data;
        this.crossSellItemIdList = crossSellItemIdList;
        // A new dialog is created on every call; the previous one is not dismissed here.
        bottomSheetDialog = new BottomSheetDialog(this.activity);
        myPref = new PreferencesManager(this.activity);
        // Assigns the screen size fields inherited by this class; every pixel size below is a
        // fraction of these two values.
        screenWidth = myPref.getIntValue("ScreenWidth");
        screenHeight = myPref.getIntValue("ScreenHeight");
        // With a 1080 x 1920 screen: compThreePointFifth = 59, compOnePointTwo = 23, compSixPoint
        // = 64, compSixH = 115 and compThreePointFive = 37, each truncated by the int cast.
        int compThreePointFifth = (int) (screenWidth * 0.055);
        int compOnePointTwo = (int) (screenHeight * 0.012);
        int compSixPoint = (int) (screenWidth * 0.06);
        int compSixH = (int) (screenHeight * 0.06);
        int compThreePointFive = (int) (screenWidth * 0.035);
        LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = View.inflate(this.activity, R.layout.cross_sell_bottom_sheet_layout, null);
        // Back presses and outside taps do not dismiss the sheet, so it closes through onClick on
        // the close or continue view.
        bottomSheetDialog.setCancelable(false);
        bottomSheetLayout = contentView.findViewById(R.id.bottomSheetLayout);
        bottomSheetTitleLayout = contentView.findViewById(R.id.bottomSheetTitleLayout);
        bottomSheetTitleTextView = contentView.findViewById(R.id.bottomSheetTitleTextView);
        bottomSheetCloseIconImageView = contentView.findViewById(R.id.bottomSheetCloseIconImageView);
        bottomSheetDescriptionTextView = contentView.findViewById(R.id.bottomSheetDescriptionTextView);
        crossSellListRecyclerView = contentView.findViewById(R.id.crossSellListRecyclerView);
        bottomSheetContinueTextView = contentView.findViewById(R.id.bottomSheetContinueTextView);
        // Both views route to this class's onClick, which treats them the same way.
        bottomSheetCloseIconImageView.setOnClickListener(this);
        bottomSheetContinueTextView.setOnClickListener(this);
        Utils.convertTextViewFont(this.activity, Utils.PRIMARY_FONT_TYPE, bottomSheetDescriptionTextView, bottomSheetContinueTextView);
        Utils.convertTextViewFont(this.activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, bottomSheetTitleTextView);
        RelativeLayout.LayoutParams titleTextViewLayoutParams = (RelativeLayout.LayoutParams) bottomSheetTitleTextView.getLayoutParams();
        // Half of compThreePointFifth is used for the top and bottom margins; at 1080 wide that is
        // 59 / 2 = 29 px, with 37 px on the left and 23 px on the right.
        titleTextViewLayoutParams.setMargins(compThreePointFive, compThreePointFifth / 2, compOnePointTwo, compThreePointFifth / 2);
        bottomSheetTitleTextView.setLayoutParams(titleTextViewLayoutParams);
        LinearLayout.LayoutParams descriptionTextViewLayoutParams = (LinearLayout.LayoutParams) bottomSheetDescriptionTextView.getLayoutParams();
        descriptionTextViewLayoutParams.setMargins(compThreePointFive, compThreePointFifth / 2, compOnePointTwo, compThreePointFifth / 2);
        bottomSheetDescriptionTextView.setLayoutParams(descriptionTextViewLayoutParams);
        RelativeLayout.LayoutParams closeIconImageViewImageViewLayoutParams = (RelativeLayout.LayoutParams) bottomSheetCloseIconImageView.getLayoutParams();
        closeIconImageViewImageViewLayoutParams.setMargins(compOnePointTwo, 0, compOnePointTwo, 0);
        closeIconImageViewImageViewLayoutParams.width = compSixPoint;
        closeIconImageViewImageViewLayoutParams.height = compSixH;
        bottomSheetCloseIconImageView.setLayoutParams(closeIconImageViewImageViewLayoutParams);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) crossSellListRecyclerView.getLayoutParams();
        imageParams.setMargins(compThreePointFive, 0, compThreePointFive, 0);
        // The list height scales with screen height only; at 1920 high it is 23 * 25 = 575 px.
        imageParams.height = compOnePointTwo * 25;
        crossSellListRecyclerView.setLayoutParams(imageParams);
        crossSellListRecyclerView.addItemDecoration(new DividerItemDecoration(this.activity, R.drawable.order_take_out_list_dotted_line_divider));
        crossSellListRecyclerView.setHasFixedSize(true);
        crossSellListRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        bottomSheetContinueTextView.setPadding(0, compThreePointFifth / 2, 0, compThreePointFifth / 2);
        // The adapter takes height before width, matching its constructor's parameter order.
        bottomSheetAdapter = new BottomSheetAdapter(data, this.activity, crossSellItemIdList, screenHeight, screenWidth);
        crossSellListRecyclerView.setAdapter(bottomSheetAdapter);
        bottomSheetDialog.setContentView(contentView);
        // This must follow setContentView, because the behavior is read from the parent container
        // that the dialog gives the content view.
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The peek height is derived from screen width; at 1080 wide it is 59 * 95 = 5605 px.
        bottomSheetBehavior.setPeekHeight(compThreePointFifth * 95);
        bottomSheetContinueTextView.setVisibility(View.GONE);
        // crossSellItemIdList must be non-null here. Continue is shown once at least one id is
        // selected.
        if (!crossSellItemIdList.isEmpty()) {
            bottomSheetContinueTextView.setVisibility(View.VISIBLE);
        } else {
            bottomSheetContinueTextView.setVisibility(View.GONE);
        }
        AppUtil.setADALabel(bottomSheetTitleTextView, this.activity.getResources().getString(R.string.od_cross_sell_title_text));
        AppUtil.setADALabel(bottomSheetCloseIconImageView, "Double tap to close the suggestions");
        AppUtil.setADALabel(bottomSheetDescriptionTextView, this.activity.getResources().getString(R.string.od_cross_sell_description_text));
        AppUtil.setADALabel(bottomSheetContinueTextView, "Double tap to " + this.activity.getResources().
                getString(R.string.od_cross_sell_bottom_sheet_continue_text));
        AppUtil.crossSellPopUpMaxLimit(bottomSheetTitleTextView, 20);
        AppUtil.crossSellPopUpMaxLimit(bottomSheetDescriptionTextView, 50);
        // The dialog is shown before it is returned, so callers get a visible sheet.
        bottomSheetDialog.show();
        return bottomSheetDialog;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and continue have the same effect: host navigation, then dismissal.
        if (id == R.id.bottomSheetCloseIconImageView || id == R.id.bottomSheetContinueTextView) {
            // Only these three host types get a navigation callback. Any other host just has the
            // dialog dismissed.
            if (this.activity instanceof AddItemQuantityActivity) {
                ((AddItemQuantityActivity) this.activity).odCrossSellNavigation();
            } else if (this.activity instanceof ComboAddItemQuantityActivity) {
                ((ComboAddItemQuantityActivity) this.activity).odCrossSellNavigation();
            }
            else if(this.activity instanceof MenuItemsActivity){
                ((MenuItemsActivity)this.activity).odCrossSellNavigation();
            }
            // Dismisses the dialog stored by the most recent createCrossSellBottomSheet call.
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Adapter for the list of cross-sell products shown in the bottom sheet.
     */
    class BottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Product> data;
        private List<String> crossSellItemIdList;
        /**
         * All row sizes are computed once in the constructor from the screen size and then applied
         * by each new view holder.
         */
        int contentLayoutTopBottomSpace;
        int itemImageWidth, itemImageHeight;
        int contentLayoutLeftRightSpace;
        int priceTextTopSpace;
        int caloriesLeftRightSpace;
        int arrowIconWidth, arrowIconHeight;
        int width = 0, height = 0;

        private LinearLayout contentLayout;
        private LinearLayout itemLayout;
        private LinearLayout imageContainerLinearLayout;
        private ImageView itemImageView;
        private LinearLayout itemDetailLayout;
        private TextView itemNameTextView;

        private TextView itemPriceTextView;
        private ImageView rightArrowIcon;
        private View itemDividerView;
        private RelativeLayout mainLayout;
        public BottomSheetAdapter(List<Product> data,
                                  Activity activity,
                                  List<String> crossSellItemIdList,
                                  int height,
                                  int width) {
            this.data = data;
            this.crossSellItemIdList = crossSellItemIdList;
            this.width = width;
            this.height = height;
            // With a 1080 x 1920 screen: top/bottom space 43, image 320 x 252, left/right space
            // 39, price top space 14, calories space 21 and arrow 66 px.
            contentLayoutTopBottomSpace = (int) (.0224 * height);
            itemImageWidth = (int) (.2963 * width);
            itemImageHeight = (int) (.1314 * height);
            contentLayoutLeftRightSpace = (int) (.037 * width);
            priceTextTopSpace = (int) (.0075 * height);
            caloriesLeftRightSpace = (int) (.02 * width);
            arrowIconWidth = (int) (.0617 * width);
            // The arrow icon is square, sized from the screen width alone.
            arrowIconHeight = arrowIconWidth;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cross_sell_bottom_sheet_list_items, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // One row per entry in data, null entries included.
            return data.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                // The views used below come from the shared fields, pointed here at the holder
                // parameter's views. A null product leaves the freshly inflated row with its
                // layout defaults.
                contentLayout = holder.itemView.findViewById(R.id.contentLayout);
                itemImageView = holder.itemView.findViewById(R.id.itemImageView);
                itemNameTextView = holder.itemView.findViewById(R.id.itemNameTextView);
                itemPriceTextView = holder.itemView.findViewById(R.id.itemPriceTextView);
                rightArrowIcon = holder.itemView.findViewById(R.id.rightArrowIcon);
                mainLayout = holder.itemView.findViewById(R.id.mainLayout);
                // The product is read by adapter position from the same list that the click
                // handler reads later.
                Product product = data.get(position);
                if (product != null) {
                    String itemName = product.getName();
                    String itemPrice = product.getPrice();
                    List<String> items = product.getImages();
                    itemNameTextView.setText(itemName);
                    // Commas become line breaks before HTML parsing. For example, "$4.99,300 Cal"
                    // shows as two lines. An empty or null price leaves the view's visibility and
                    // text as inflated.
                    if (itemPrice != null && !TextUtils.isEmpty(itemPrice)) {
                        itemPriceTextView.setVisibility(View.VISIBLE);
                        itemPrice =itemPrice.replace(",", "<br>");
                        itemPriceTextView.setText(Html.fromHtml(itemPrice));
                    }
                    if (items != null && !items.isEmpty()) {
                        // Every URL in the list is passed to Utils.loadImage with the same image
                        // view.
                        for (String imageUrl : items) {
                            Utils.loadImage(activity, imageUrl, itemImageView);
                        }
                    }
                    // Selection is decided by membership of the product's OdId in the shared id
                    // list, so the icon and label reflect that list when the row is bound.
                    if (crossSellItemIdList.contains(product.getOdId())) {
                        rightArrowIcon.setImageDrawable(activity.getDrawable(R.drawable.combo_side_selected_icon));
                        AppUtil.setADALabel(mainLayout, " Your selected " + itemName + " has been added to your basket");

                    } else {
                        rightArrowIcon.setImageDrawable(activity.getDrawable(R.drawable.right_arrow_thin_icon));
                        // itemPrice at this point is the value after the comma replacement above,
                        // appended directly after the name.
                        AppUtil.setADALabel(mainLayout, "Double tap to select " + itemName+(itemPrice==null || TextUtils.isEmpty(itemPrice)?
                                "":itemPrice));
                    }
                    // The listener captures this bind's position and re-reads data at click time.
                    // Each host type is checked with its own if statement.
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof AddItemQuantityActivity) {
                                ((AddItemQuantityActivity) activity).displayCrossSellPopup(data.get(position));
                            }
                            if (activity instanceof ComboAddItemQuantityActivity) {
                                ((ComboAddItemQuantityActivity) activity).displayCrossSellPopup(data.get(position));
                            }
                            if (activity instanceof MenuItemsActivity) {
                                ((MenuItemsActivity) activity).displayCrossSellPopup(data.get(position));
                            }
                        }
                    });
                }
        }
        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses one row's holder
            // for another position.
            return position;
        }
        /**
         * Looks up and sizes the views of one cross-sell list row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * Because every position has its own view type, this constructor runs once per
             * position, sizing that row's views and setting their fonts.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                // These assignments overwrite the adapter's shared view fields. Binding points
                // them at the bound holder's views again.
                contentLayout = itemView.findViewById(R.id.contentLayout);
                itemLayout = itemView.findViewById(R.id.itemLayout);
                imageContainerLinearLayout = itemView.findViewById(R.id.imageContainerLinearLayout);
                itemImageView = itemView.findViewById(R.id.itemImageView);
                itemDetailLayout = itemView.findViewById(R.id.itemDetailLayout);
                itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
                itemPriceTextView = itemView.findViewById(R.id.itemPriceTextView);
                rightArrowIcon = itemView.findViewById(R.id.rightArrowIcon);
                itemDividerView = itemView.findViewById(R.id.itemDividerView);
                mainLayout = itemView.findViewById(R.id.mainLayout);

                LinearLayout.LayoutParams itemLayoutLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
                // Half the top/bottom space goes on each side; at 1920 high that is 43 / 2 = 21
                // px, so two adjacent rows are separated by about the full value.
                itemLayoutLayoutParams.setMargins(0, contentLayoutTopBottomSpace / 2, 0, contentLayoutTopBottomSpace / 2);
                itemLayout.setLayoutParams(itemLayoutLayoutParams);

                LinearLayout.LayoutParams itemImageViewLayoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
                itemImageViewLayoutParams.width = itemImageWidth;
                itemImageViewLayoutParams.height = itemImageHeight;
                itemImageView.setLayoutParams(itemImageViewLayoutParams);

                LinearLayout.LayoutParams itemDetailLayoutLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
                itemDetailLayoutLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, contentLayoutLeftRightSpace, 0);
                itemDetailLayout.setLayoutParams(itemDetailLayoutLayoutParams);

                LinearLayout.LayoutParams itemPriceTextViewLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
                // The price view gets only a top margin and a right margin, sized from height and
                // width respectively.
                itemPriceTextViewLayoutParams.setMargins(0, priceTextTopSpace, caloriesLeftRightSpace, 0);
                itemPriceTextView.setLayoutParams(itemPriceTextViewLayoutParams);

                RelativeLayout.LayoutParams rightArrowIconLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
                rightArrowIconLayoutParams.height = arrowIconHeight;
                rightArrowIconLayoutParams.width = arrowIconWidth;
                rightArrowIcon.setLayoutParams(rightArrowIconLayoutParams);

                // Fonts use the enclosing sheet's activity field, which is set before the adapter
                // exists.
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView);
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                        itemPriceTextView);
            }
        }
    }
}
