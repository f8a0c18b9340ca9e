/*
 * Shows a list of suggested items, each with a name, a price and a minus/plus counter, and records
 * the chosen count for each item id. The constructor seeds the count map with 0 for every item,
 * derives all margins and sizes from the window dimensions, and reads whether prices are
 * bracketed. The holder constructor then applies those sizes, so calculateSize has to run first.
 * Counts live on each counter TextView's tag and are copied into the map and into the item's total
 * quantity on every click. The holder writes into several adapter fields, which onBindViewHolder
 * later re-points to the view being bound.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.Item;
import com.jalvivio.client.android.app.orderahead.helper.SimpleImageLoader;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.HashMap;
import java.util.List;

public class MayWeSuggestAdapter extends RecyclerView.Adapter<MayWeSuggestAdapter.MyViewHolder> {

    private Activity activity;
    private List<Item> data;

    int width = 0;
    int height = 0;
    int itemImageWidth = 0;
    int itemImageHeight = 0;
    int contentLayoutLeftRightSpace = 0;
    int contentLayoutTopBottomSpace = 0;
    int priceTextTopBottomSpace = 0;
    int arrowIconWidth = 0;
    int arrowIconHeight = 0;
    private LayoutInflater inflater = null;
    SimpleImageLoader simpleImageLoader;
    /**
     * Maps item id to chosen count. Every id starts at 0, so ids repeated in data collapse into
     * one entry. The plus and minus listeners update it.
     */
    private HashMap<Long, Long> selectedIemMap;
    /**
     * Floor for the minus button, loaded from an integer resource each time a holder is created.
     */
    int minQuantityValue;
    int maxQuantityValue;
    int quantityValue;
    /**
     * When true, the price is shown in parentheses.
     */
    private boolean isOloEnabled;

    int quantityValueTopBottomSpace = 0;
    int plusButtonTopBottomSpace = 0;
    int plusButtonLeftRightSpace = 0;
    int minusButtonLeftRightSpace = 0;
    int minusBottomTopSpace = 0;
    int quantityValueLeftRightSpace = 0;
    int slideMenuWidth = 0;
    int slideMenuHeight = 0;

    LinearLayout contentLayout;
    LinearLayout itemLayout;
    TextView itemNameTextView;
    TextView itemPriceTextView;
    LinearLayout itemDetailLayout;

    public MayWeSuggestAdapter(Activity activity,List<Item> data,int windowWidth,int windowHeight) {
        this.activity = activity;
        this.data = data;
        this.height = windowHeight;
        this.width = windowWidth;
        inflater = (LayoutInflater) this.activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleImageLoader = new SimpleImageLoader(activity.getApplicationContext());
        selectedIemMap = new HashMap<>();
        // Every item starts at a count of 0, so the caller sees an entry even for items never
        // touched.
        for(int i=0;i<data.size();i++){
            selectedIemMap.put(data.get(i).getId(),0L);
        }
        // Must run before any holder is built, because MyViewHolder reads the computed spaces for
        // its margins.
        calculateSize();
        isOloEnabled=activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
    }

    /**
     * Returns the map itself, not a copy, so later clicks keep changing what the caller holds.
     */
    public  HashMap<Long, Long> getSelectedItem(){
        return selectedIemMap;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.may_we_suggest_items_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The name and price are written into the adapter-level fields, which are pointed at the views
     * of the holder that was passed in first. The click listeners go through that holder directly.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        contentLayout = holder.itemView.findViewById(R.id.contentLayout);
        itemNameTextView = holder.itemView.findViewById(R.id.itemNameTextView);
        itemPriceTextView = holder.itemView.findViewById(R.id.itemPriceTextView);
        final Item obj = data.get(position);
        if (obj != null) {

            final String name = obj.getName();
            final String cost = obj.getCost();
            final long minQuantity = obj.getMinQuantity();
            final long maxQuantity = obj.getMaxQuantity();

            itemNameTextView.setText(name);
            // Example: a cost of "4.99" is shown as "(4.99)" here and as "4.99" otherwise.
            if(isOloEnabled==true) {
                String costWithBracket = "(" + cost + ")";
                itemPriceTextView.setText(costWithBracket);
            }else{
                itemPriceTextView.setText(cost);
            }
            holder.plusButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current count is kept on the counter's tag. A missing tag means the item
                    // has not been changed yet and counts as 0.
                    long quantityValue= 0;
                    if(holder.quantityValueTextView.getTag() != null) {
                        // The tag holds the Long set below, so its string form is plain digits
                        // that Integer.valueOf can parse.
                        quantityValue = Integer.valueOf(holder.quantityValueTextView.getTag().toString());
                    }

                    // The ceiling comes from the item itself. Example: with a maximum of 3, a
                    // count of 2 becomes 3, and at 3 further taps do nothing.
                    if(quantityValue < maxQuantity){
                        quantityValue = quantityValue + 1;
                        holder.quantityValueTextView.setText(""+quantityValue);
                        holder.quantityValueTextView.setTag(quantityValue);
                        // The map and the item both receive the new count, so either can be read
                        // later.
                        selectedIemMap.put(obj.getId(),quantityValue);
                        obj.setTotalQuantity(quantityValue);
                    }
                }
            });

            holder.minusButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long quantityValue= 0;
                    if(holder.quantityValueTextView.getTag() != null) {
                        quantityValue = Integer.valueOf(holder.quantityValueTextView.getTag().toString());
                    }

                    // The floor here is the resource-based minQuantityValue, not the item's own
                    // minimum. At or below it, the tap is ignored.
                    if(quantityValue > minQuantityValue){
                        quantityValue = quantityValue - 1;
                        holder.quantityValueTextView.setText(""+quantityValue);
                        holder.quantityValueTextView.setTag(quantityValue);
                        selectedIemMap.put(obj.getId(), quantityValue);
                        obj.setTotalQuantity(quantityValue);

                    }
                }
            });

        }
        // The tag is set on the adapter-level contentLayout field, pointed at this holder's view
        // above.
        contentLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (data.size());
    }
    private void calculateSize() {
        // Every size is a fraction of the window, truncated to int. Example: a 1080-pixel width
        // gives 1080 × 0.2963 = 320.0, so 320 for the image width.
        itemImageWidth = (int) (width * 0.2963);
        itemImageHeight = (int) (height * 0.1374);
        contentLayoutLeftRightSpace = (int) (width * 0.037);
        contentLayoutTopBottomSpace = (int) (height * 0.0224);
        priceTextTopBottomSpace = (int) (height * 0.0075);
        arrowIconWidth = (int) (width * 0.0617);
        arrowIconHeight = arrowIconWidth;

        //for count spacing

        plusButtonTopBottomSpace = (int) (height * 0.012);
        plusButtonLeftRightSpace = (int) (width * 0.05);

        minusButtonLeftRightSpace = (int) (width * 0.05);
        minusBottomTopSpace = (int) (height * 0.012);
        // Used for both the width and the height of the minus and plus buttons, so they are
        // square. A 1080-pixel width gives 93.
        slideMenuWidth = (int) (width * 0.0864);
        slideMenuHeight = slideMenuWidth;

        quantityValueTopBottomSpace = (int) (height * 0.016);
        quantityValueLeftRightSpace = (int) (width * 0.05);

    }
    /**
     * The position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position, and the count on its tag stays with that item.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps the three counter views itself and stores the other views in the adapter's fields.
     * Margins and sizes come from the values calculateSize set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView minusButtonImageView;
        TextView quantityValueTextView;
        ImageView plusButtonImageView;

        public MyViewHolder(View view) {
            super(view);

            // These are the outer adapter's fields, so each new holder overwrites what the
            // previous one stored.
            contentLayout = view.findViewById(R.id.contentLayout);
            itemLayout = view.findViewById(R.id.itemLayout);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            itemDetailLayout = view.findViewById(R.id.itemDetailLayout);
            minusButtonImageView = view.findViewById(R.id.minusButtonImageView);
            quantityValueTextView = view.findViewById(R.id.quantityValueTextView);
            plusButtonImageView = view.findViewById(R.id.plusButtonImageView);
            // Read again for every holder, although the value is shared by the whole adapter.
            minQuantityValue = activity.getResources().getInteger(R.integer.suggest_minimum_quantity);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            // Half the top/bottom space goes on each side. Example: a 1920-pixel height gives 43,
            // so 21 above and 21 below.
            layoutParams.setMargins(0, contentLayoutTopBottomSpace / 2, 0, contentLayoutTopBottomSpace / 2);
            itemLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams contentLinearLayoutParams = (LinearLayout.LayoutParams) itemDetailLayout.getLayoutParams();
            contentLinearLayoutParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
            itemDetailLayout.setLayoutParams(contentLinearLayoutParams);


            LinearLayout.LayoutParams priceLinearLayoutParams = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            // The negative top margin pulls the price up toward the name. With a 1920-pixel
            // height, that is -14 above and 14 below.
            priceLinearLayoutParams.setMargins(0, priceTextTopBottomSpace * -1, 0, priceTextTopBottomSpace);
            itemPriceTextView.setLayoutParams(priceLinearLayoutParams);



            LinearLayout.LayoutParams layoutParamsForMinusButton = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
            layoutParamsForMinusButton.setMargins(minusButtonLeftRightSpace, minusBottomTopSpace, 0, minusBottomTopSpace);
            layoutParamsForMinusButton.width = slideMenuWidth;
            layoutParamsForMinusButton.height = slideMenuHeight;
            minusButtonImageView.setLayoutParams(layoutParamsForMinusButton);


            LinearLayout.LayoutParams quantityLayoutParams = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
            // The horizontal space is split across both sides: a 1080-pixel width gives 54, so 27
            // on each side.
            quantityLayoutParams.setMargins(quantityValueLeftRightSpace / 2, quantityValueTopBottomSpace, quantityValueLeftRightSpace / 2, quantityValueTopBottomSpace);
            quantityValueTextView.setLayoutParams(quantityLayoutParams);


            LinearLayout.LayoutParams layoutParamsForPlusButton = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
            layoutParamsForPlusButton.setMargins(0, plusButtonTopBottomSpace, plusButtonLeftRightSpace, plusButtonTopBottomSpace);
            layoutParamsForPlusButton.width = slideMenuWidth;
            layoutParamsForPlusButton.height = slideMenuHeight;
            plusButtonImageView.setLayoutParams(layoutParamsForPlusButton);

            // Applies the regular sub-headline font to the name, price and counter text.
            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,itemNameTextView,itemPriceTextView,quantityValueTextView);

        }
    }
}
