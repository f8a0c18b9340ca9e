/*
 * Shows menu categories as square grid tiles with an image and a name, and opens the next screen
 * when a tile is tapped. Tile sizes come from the constructor's width and height through
 * calculateSize, and each ViewHolder applies them when it is built. On tap with network available,
 * a category with products opens MenuItemsActivity. A category with no products opens
 * ODCategoryMenuActivity only when its group type is "group", and otherwise shows a toast. The
 * click handler casts the host activity to MenuActivity and reads its static hierarchyList at the
 * tapped index, so it needs a MenuActivity host.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.MenuActivity;
import com.jalvivio.client.android.app.orderahead.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.orderahead.activity.ODCategoryMenuActivity;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.Serializable;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder>  {
   private Activity activity;
   private List<Category> data;
   int width = 0, height = 0;
   int contentLayoutWidth = 0, contentLayoutHeight = 0, menuImageWidth = 0,
           menuImageHeight = 0, menuTextLeftRightSpace = 0, menuTextTopBottomSpace = 0,
           menuTextLeftRightPadding = 0, menuTextTopBottomPadding = 0, contentTextViewHeight = 0;

   private static final float LETTER_SPACING = 1.2f;

   String baseImageUrl;
   private String storeId;
    /**
     * calculateSize runs here so the tile sizes exist before any ViewHolder reads them.
     */
    public MenuListAdapter(Activity activity, List<Category> data, int width, int height, String baseImageUrl, String storeId)
    {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        this.baseImageUrl = baseImageUrl;
        this.storeId = storeId;
        calculateSize();
    }
    @NonNull
    @Override
    public MenuListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.menu_grid_items, parent, false);

      return new ViewHolder(v);
    }

   @Override
   public void onBindViewHolder(@NonNull MenuListAdapter.ViewHolder holder, final int position) {
      Category categoryItem = data.get(position);

           if(categoryItem != null){
               String categoryName = categoryItem.getName();
               String imageUrl = categoryItem.getImageUrl();
               holder.contentTextView.setText(categoryName);
               AppUtil.setADALabel(holder.contentTextView, categoryName);
              // Under open dining the category URL is loaded as given. Otherwise it is joined to
              // baseImageUrl, and an empty value or the text "null" on either side shows the
              // loading placeholder.
              if(activity.getResources().getBoolean(R.bool.is_open_dining_enabled)){
                 if(!TextUtils.isEmpty(imageUrl)){
                    Utils.loadImage(activity,imageUrl,holder.contentImageView);
                 }else {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.loading_image);
                    holder.contentImageView.setImageDrawable(drawable);
                 }
              }else {
                 if(!TextUtils.isEmpty(baseImageUrl) && !TextUtils.isEmpty(imageUrl) &&
                         !baseImageUrl.equalsIgnoreCase("null") &&
                         !imageUrl.equalsIgnoreCase("null")){
                    String imageUrlPath = baseImageUrl + imageUrl;
                    Utils.loadImage(activity,imageUrlPath,holder.contentImageView);
                 }else {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.loading_image);
                    holder.contentImageView.setImageDrawable(drawable);
                 }
              }

           }



      // The tag carries the position, which the click handler reads back as the index.
      holder.contentLayout.setTag(position);
      if(activity.getResources().getBoolean(R.bool.is_open_dining_enabled)){
         if((data.get(position).getOdGroupType() != null) && (data.get(position).getOdGroupType().equals("group"))){
            // Under open dining the tile's label is the category name followed by
            // main_menu_category_ada_text.
            AppUtil.setADALabel(holder.contentLayout,categoryItem.getName()+activity.getResources().getString(R.string.main_menu_category_ada_text));
         }else {
            AppUtil.setADALabel(holder.contentLayout,categoryItem.getName()+activity.getResources().getString(R.string.main_menu_category_ada_text));
         }
      }
      holder.contentLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            int index = (Integer) view.getTag();
            // Logs the tap with the category name, or "Menu Item" when the name is null.
            setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.menu_list_item_action),data.get(index).getName() != null ? data.get(index).getName() : "Menu Item" );
            if(data.get(index) != null){
               data.get(index).getId();
               data.get(index).getName();
               // Without a network connection, no screen opens and only the no-internet toast
               // appears.
               if (Utils.isNetworkAvailable(activity)) {
                  // A null or empty product list sends the tap down the sub-category path instead
                  // of the item list.
                  if ((data.get(position).getProducts() == null) || (data.get(position).getProducts().isEmpty())){
                     if(data.get(position).getOdGroupType() != null && data.get(position).getOdGroupType().equals("group")){
                        Intent intent = new Intent(activity, ODCategoryMenuActivity.class);
                        // Passes the serialized category, the base URL, the store id, the store
                        // from the host MenuActivity, an activityCount of 1 and the hierarchyList
                        // entry at the same index. hierarchyList must therefore line up with this
                        // adapter's data.
                        intent.putExtra("category",(Serializable) data.get(index));
                        intent.putExtra("baseImageUrl", baseImageUrl);
                        intent.putExtra("hierarchy",MenuActivity.hierarchyList.get(index));
                        intent.putExtra("storeId",storeId);
                        intent.putExtra("activityCount",1);
                        intent.putExtra("Store", ((MenuActivity) activity).getStore());
                        activity.startActivity(intent);
                     }else {
                        Toast.makeText(activity,activity.getString(R.string.sub_menu_not_available_error_message),Toast.LENGTH_SHORT).show();
                     }
                  }else {
                     // A category with products opens the item list with the category, base URL
                     // and store; no hierarchy or store id is passed on this path.
                     Intent intent = new Intent(activity, MenuItemsActivity.class);
                     intent.putExtra("category",(Serializable) data.get(index));
                     intent.putExtra("baseImageUrl", baseImageUrl);
                     intent.putExtra("Store", ((MenuActivity) activity).getStore());
                     activity.startActivity(intent);
                  }
               } else {
                  Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
               }
            }
         }
      });
   }

    /**
     * This method will we used for event tracking
     * @param action : String
     * @param label : String
     */
    public void setEventTracking(String action, String label){
        // Replaces a null action with "clicked" and a null label with "label" before forwarding,
        // with the fixed value 3.
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, action == null ? "clicked" : action, label == null ? "label" : label);
    }

    @Override
   public int getItemCount() {
      return data.size();
   }

   /**
    * Example with width 1080: the tile is 426 square (1080*.3951=426.708, truncated), textHeight
    * 213, image 426 wide and 213+71=284 tall. The remaining values are fixed fractions of width or
    * height.
    */
   private void calculateSize(){
      contentLayoutWidth = (int)(width * .3951);
      contentLayoutHeight = contentLayoutWidth;
      int textHeight = contentLayoutWidth/2;
      menuImageWidth = contentLayoutWidth;
      menuImageHeight = textHeight + (textHeight/3);
      menuTextLeftRightSpace = (int)(width * .0123);
      menuTextTopBottomSpace = (int)(height * .0149);
      menuTextLeftRightPadding = (int)(width * .0247);
      menuTextTopBottomPadding = (int)(height * .0149);
      contentTextViewHeight = (int)(height * .0075);
   }

   @Override
   public long getItemId(int position) {
      // Item ids equal positions, so ids change whenever rows shift.
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // Each position is its own view type, so a holder is reused only for the same position.
      return position;
   }

   public class ViewHolder extends RecyclerView.ViewHolder{
      LinearLayout contentLayout, contentImageLayout;
      ImageView contentImageView;
      TextView contentTextView;
      /**
       * The casts expect contentLayout inside a FrameLayout and the image and text inside
       * LinearLayouts in menu_grid_items; other parent types throw ClassCastException.
       */
      public ViewHolder(View view) {
         super(view);
         contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
         contentImageLayout = (LinearLayout) view.findViewById(R.id.contentImageLayout);
         contentImageView = (ImageView) view.findViewById(R.id.contentImageView);
         contentTextView = (TextView)view.findViewById(R.id.contentTextView);

         FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
         contentLayoutParams.width = contentLayoutWidth;
         contentLayoutParams.height = contentLayoutHeight;
         contentLayout.setLayoutParams(contentLayoutParams);

         LinearLayout.LayoutParams menuImageViewLayoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
         menuImageViewLayoutParams.width = menuImageWidth;
         menuImageViewLayoutParams.height = menuImageHeight;
         contentImageView.setLayoutParams(menuImageViewLayoutParams);

         LinearLayout.LayoutParams menuTextLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
         // Only horizontal margins are applied; the vertical spacing and padding values computed
         // in calculateSize are not used here.
         menuTextLayoutParams.setMargins(menuTextLeftRightSpace,0,menuTextLeftRightSpace,0);
         contentTextView.setLayoutParams(menuTextLayoutParams);

         Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,contentTextView);
      }
   }
}
