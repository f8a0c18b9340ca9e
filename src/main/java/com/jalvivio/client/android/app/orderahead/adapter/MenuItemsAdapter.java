/*
 * Binds a list of Product records into RecyclerView rows that show a name, a price, a calorie
 * range, an image and a sold-out badge, with accessibility labels and an analytics event on tap.
 * The constructor derives pixel sizes from the given width and height through calculateSize. Each
 * holder's constructor then applies those sizes to its row's layout params and sets its fonts.
 * onBindViewHolder finds the row's views again into the shared fields and fills them from the
 * product at that position. Resource booleans choose between open-dining and standard handling for
 * price, calories, images and sold-out state.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.IllegalFormatConversionException;
import java.util.List;

/**
 * Adapter for a sub-menu's products. The row views live in adapter fields, not in the holder, so
 * each new holder overwrites them, and binding points them at the bound holder's views first.
 */
public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.MyViewHolder>{

   private Activity activity;
   private List<Product> data;
   /**
    * Shared view references that each holder constructor and each bind reassign, so at any moment
    * they point at whichever row was touched last.
    */
   TextView itemNameTextView, itemPriceTextView, calTextView, itemSoldOutTextView;
   ImageView itemImageView;
   LinearLayout itemLayout, itemDetailLayout, contentLayout;
   RelativeLayout mainLayout;
   /**
    * Width and height given to the constructor; every size computed in calculateSize is a fraction
    * of these.
    */
   int width = 0, height = 0;
   /**
    * Prefix joined to each product's image suffix; an empty value or the literal text "null" (any
    * case) makes bind skip the joined URL.
    */
   String imageBaseUrl = "";
   /**
    * Pixel sizes filled by calculateSize and read only when a holder is constructed, so changing
    * them later has no effect on holders already built.
    */
   int itemImageWidth = 0, itemImageHeight = 0, contentLayoutLeftRightSpace = 0,
          caloriesLeftRightSpace=0, contentLayoutTopBottomSpace = 0, priceTextTopSpace = 0,
          arrowIconWidth = 0, arrowIconHeight = 0;
   private LayoutInflater inflater = null;
   SimpleImageLoader simpleImageLoader;
   /**
    * Gates the calorie line, but it is only consulted when open dining is off.
    */
   private boolean isCalorieEnabled;

    public MenuItemsAdapter(Activity activity, List<Product> data, boolean isCalorieEnabled, int width, int height,String imageBaseUrl)
    {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        this.imageBaseUrl = imageBaseUrl;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleImageLoader = new SimpleImageLoader(this.activity.getApplicationContext());
        this.isCalorieEnabled = isCalorieEnabled;
        // Runs inside the constructor so the size fields are set before RecyclerView can create a
        // holder, whose constructor reads them.
        calculateSize();
    }

   @NonNull
   @Override
   public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflates without attaching to the parent; sizing and fonts are applied in the MyViewHolder
      // constructor.
      View itemView = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.menu_item_list, parent, false);

      return new MyViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
      // Points the shared view fields at this holder's views before binding.
      mainLayout = (RelativeLayout) holder.itemView.findViewById(R.id.mainLayout);
      contentLayout = (LinearLayout) holder.itemView.findViewById(R.id.contentLayout);
      itemNameTextView = (TextView) holder.itemView.findViewById(R.id.itemNameTextView);
      calTextView = (TextView) holder.itemView.findViewById(R.id.calTextView);
      itemPriceTextView = (TextView) holder.itemView.findViewById(R.id.itemPriceTextView);
      itemImageView = (ImageView) holder.itemView.findViewById(R.id.itemImageView);
      itemSoldOutTextView = (TextView) holder.itemView.findViewById(R.id.itemSoldOutTextView);

      // A null product skips all content below, but the tag and click listener are still set on
      // contentLayout.
      Product productItem = data.get(position);
      if(productItem != null){
         String itemNameText = productItem.getName();
         double itemPrice = productItem.getCost();
         String price = productItem.getPrice();
         String imageUrl = productItem.getImageUrlSuffix();
         List<String> list_images = productItem.getImages();
         String highRangeCal = "";
         String lowRangeCal = "";
         String calSeperator = "";
         String cal = "";
         // Builds the calorie text: a value is skipped when null or when it contains "null"
         // anywhere. Base "200", separator "-" and max "450" give "200 - 450 ", only max "450"
         // gives "450 ", only base gives "200 ".
         if(productItem.getBaseCalories() != null) {
            if(!productItem.getBaseCalories().contains("null")) {
               highRangeCal = productItem.getBaseCalories() + " ";
               cal = cal + highRangeCal;
            }
         }
         if(productItem.getMaxCalories() != null) {
            if(!productItem.getMaxCalories().contains("null")) {
               lowRangeCal = productItem.getMaxCalories() + " ";
               // lowRangeCal is always non-empty here, so the separator is added only when a base
               // value was added first.
               if (!(TextUtils.isEmpty(highRangeCal) || TextUtils.isEmpty(lowRangeCal))) {
                  if(productItem.getCaloriesSeparator() != null) {
                     if (!productItem.getCaloriesSeparator().contains("null")) {
                        calSeperator = productItem.getCaloriesSeparator() + " ";
                        cal = cal + calSeperator;
                     }
                  }
               }
               cal = cal + lowRangeCal;
            }
         }

         itemNameTextView.setText(itemNameText);
         // With combo support on, contentLayout gets a navigate-to label built from the name and
         // two string resources.
         if(activity.getResources().getBoolean(R.bool.is_include_combo_enabled)){
            AppUtil.setADALabelWithRoleAndHeading(contentLayout,activity.getResources().getString(R.string.ada_comboitem_submenu_item_selection_navigateto_text)+" "+itemNameText+" "+activity.getResources().getString(R.string.ada_comboitem_submenu_item_selection_menuitem_text),"", false);
         }
         // A positive cost shows as "($ x)" with x from Utils.convertToTwoDecimal. A non-empty
         // price string below then replaces this text. When neither applies, visibility stays as
         // the layout or an earlier bind left it.
         if(itemPrice > 0){
            itemPriceTextView.setVisibility(View.VISIBLE);
            String costString = "($ "+ Utils.convertToTwoDecimal(itemPrice)+")";
            itemPriceTextView.setText(costString);
         }
         // The price string is parsed as HTML. Under open dining, "$5,$7" becomes "$5<br>$7" and
         // shows on two lines.
         if(price != null && !TextUtils.isEmpty(price)){
            itemPriceTextView.setVisibility(View.VISIBLE);
            if(activity.getResources().getBoolean(R.bool.is_open_dining_enabled)){
               // put each comma-separated price on its own line
               String priceTempString = price.replace(",","<br>");
               itemPriceTextView.setText(Html.fromHtml(priceTempString));
            }else {
               itemPriceTextView.setText(Html.fromHtml(price));
            }
         }
         // Calories are handled only when open dining is off; under open dining calTextView keeps
         // whatever visibility it already has.
         if(!activity.getResources().getBoolean(R.bool.is_open_dining_enabled)){
            if(isCalorieEnabled && !cal.isEmpty()){
               calTextView.setVisibility(View.VISIBLE);
               // Formats cal into the string resource. If the resource's format specifier rejects
               // a String, IllegalFormatConversionException is caught and the unformatted resource
               // text is used instead.
               try{
                  calTextView.setText(activity.getResources().getString(R.string.menu_item_calories_text, cal));
               }catch (IllegalFormatConversionException e){
                  calTextView.setText(activity.getResources().getString(R.string.menu_item_calories_text));
               }
            }else {
               calTextView.setVisibility(View.GONE);
            }
         }
         // Uses the joined URL only when both base and suffix are non-empty and neither is the
         // text "null".
         if(!TextUtils.isEmpty(imageBaseUrl) && !TextUtils.isEmpty(imageUrl) &&
                 !imageBaseUrl.equalsIgnoreCase("null") &&
                 !imageUrl.equalsIgnoreCase("null")){
            String imageUrlPath = imageBaseUrl + imageUrl;
              Utils.loadImage(activity,imageUrlPath,itemImageView);
         } else {
            // Under open dining, each URL in the product's image list is loaded into the same
            // ImageView in list order. An empty list sets nothing, and a null list falls through
            // to the placeholder.
            if(activity.getResources().getBoolean(R.bool.is_open_dining_enabled) && list_images != null){
                 for(String image : list_images){
                    Utils.loadImage(activity,image,itemImageView);
                 }
            }else {
               Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.loading_image);
               itemImageView.setImageDrawable(drawable);
            }
         }
         // The badge is only made visible here, never hidden, and only when the open-dining
         // sold-out flag is on.
         if(activity.getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining)){
            if(productItem.isSoldOut){
               itemSoldOutTextView.setVisibility(View.VISIBLE);
               AppUtil.setADALabel(contentLayout, itemNameText + "are" + productItem.getPrice() + "Item is sold out");
            }
         }

         // Gives mainLayout its navigate-to label on every bind; when a price exists it is
         // labelled again with the name and the HTML-parsed price.
         AppUtil.setADALabelWithRoleAndHeading(mainLayout, activity.getResources().getString(R.string.ada_comboitem_submenu_item_selection_navigateto_text)+" "+itemNameText+" "+activity.getResources().getString(R.string.ada_combo_submenu_menuitem_text),"", false);
         if(productItem.getPrice() != null && !TextUtils.isEmpty(productItem.getPrice())){
            AppUtil.setADALabel(mainLayout, itemNameText + "is" + Html.fromHtml(productItem.getPrice()));
         }
      }

      // The position is stored on the view so the shared listener can read which row was tapped.
      contentLayout.setTag(position);
      contentLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Logs the tap with the product name, or "Sub menu Item" when the name is null.
            int index = (Integer) view.getTag();
            setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.sub_menu_list_item_action), data.get(index).getName() != null ? data.get(index).getName() : "Sub menu Item");
            data.get(index).getId();
         }
      });
   }

    /**
     * This method will we used for event tracking
     * @param action : String
     * @param label : String
     */
    public void setEventTracking(String action, String label){
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, action == null ? "clicked" : action, label == null ? "label" : label);
    }

    @Override
   public int getItemCount() {
      return data.size();
   }

   /**
    * Example with width 1080 and height 1920: image 320 by 263 (1080*.2963=320.004,
    * 1920*.1374=263.808, both truncated), arrow 66 by 66, side space 39, top and bottom space 43.
    */
   private void calculateSize(){
      itemImageWidth = (int)(width * .2963);
      itemImageHeight  = (int)(height * .1374);
      contentLayoutLeftRightSpace = (int)(width * .0370);
      caloriesLeftRightSpace = (int)(width * .02);
      contentLayoutTopBottomSpace = (int)(height * .0224);
      priceTextTopSpace = (int)(height *.0075);
      arrowIconWidth = (int)(width * .0617);
      arrowIconHeight = arrowIconWidth;
   }

   /**
    * Each position is its own view type, so RecyclerView reuses a holder only for the same
    * position.
    */
   @Override
   public int getItemViewType(int position) {
      return position;
   }

   /**
    * The constructor writes the adapter's shared view fields, applies the precomputed sizes and
    * fonts, and keeps only rightArrowIcon in the holder itself. mainLayout is made focusable in
    * both normal and touch mode.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder{
       ImageView rightArrowIcon;
      public MyViewHolder(View view) {
         super(view);
         mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
         mainLayout.setFocusable(true);
         mainLayout.setFocusableInTouchMode(true);
         contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
         itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
         itemNameTextView = (TextView)view.findViewById(R.id.itemNameTextView);
         calTextView = (TextView) view.findViewById(R.id.calTextView);
         itemPriceTextView = (TextView) view.findViewById(R.id.itemPriceTextView);
         itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
         itemDetailLayout = (LinearLayout) view.findViewById(R.id.itemDetailLayout);
         rightArrowIcon = (ImageView) view.findViewById(R.id.rightArrowIcon);
         itemSoldOutTextView = (TextView) view.findViewById(R.id.itemSoldOutTextView);


         // These casts depend on the parent types in menu_item_list; if a view sits under a
         // different layout type, holder creation throws ClassCastException.
         LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)itemLayout.getLayoutParams();
         contentLayoutParams.setMargins(0,contentLayoutTopBottomSpace,0,contentLayoutTopBottomSpace);
         itemLayout.setLayoutParams(contentLayoutParams);

         LinearLayout.LayoutParams itemImageViewLayoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
         itemImageViewLayoutParams.width = itemImageWidth;
         itemImageViewLayoutParams.height = itemImageHeight;
         itemImageView.setLayoutParams(itemImageViewLayoutParams);

         LinearLayout.LayoutParams itemDetailLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
         itemDetailLayoutParams.setMargins(contentLayoutLeftRightSpace,0,contentLayoutLeftRightSpace, 0);
         itemDetailLayout.setLayoutParams(itemDetailLayoutParams);

         LinearLayout.LayoutParams priceTextViewLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
         priceTextViewLayoutParams.setMargins(0,priceTextTopSpace,caloriesLeftRightSpace, 0);
         itemPriceTextView.setLayoutParams(priceTextViewLayoutParams);

         LinearLayout.LayoutParams calTextViewLayoutParams = (LinearLayout.LayoutParams) calTextView.getLayoutParams();
         calTextViewLayoutParams.setMargins(0,priceTextTopSpace,0, 0);
         calTextView.setLayoutParams(calTextViewLayoutParams);

         RelativeLayout.LayoutParams rightArrowIconLayoutParams = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
         rightArrowIconLayoutParams.height = arrowIconHeight;
         rightArrowIconLayoutParams.width = arrowIconWidth;
         rightArrowIcon.setLayoutParams(rightArrowIconLayoutParams);

         // Name and sold-out text use the bold sub-headline font; price and calories use the
         // regular one.
         Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, itemNameTextView, itemSoldOutTextView);
         Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, calTextView);

      }
   }
}
