/*
 * Shows order service types as a grid of icons. A tap records the chosen type, converts its
 * Restaurant to a JSONObject and passes both to the hosting activity, then closes a bottom sheet.
 * A static field can hold one shared adapter, created by the first call to GetInstance.
 * calculateSize runs in the constructor, so icon sizes and margins are ready before the ViewHolder
 * constructor reads them.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.LocationInfoActivity;
import com.jalvivio.client.android.app.orderahead.activity.NewOrderActivity;
import com.jalvivio.client.android.app.orderahead.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.helper.GridBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderServiceTypeGridAdapter extends RecyclerView.Adapter<OrderServiceTypeGridAdapter.ViewHolder> {

    int width, height;
    Activity activity;
    int textLeftRightPadding;
    int textBottomSpace;
    int optionImageWidth;
    int optionImageHeight;
    int contentLayoutWidth;
    int contentLayoutHeight;
    List<OrderServiceTypeObj> data;
    private static final String DRAWABLE = "drawable";
    /**
     * The shared adapter keeps the Activity and data from whichever call created it.
     */
    public static OrderServiceTypeGridAdapter bottomSheetGridAdapter;
    private OrderServiceTypeObj selectedOrderServiceTypeObj;

    public OrderServiceTypeGridAdapter(Activity activity, List<OrderServiceTypeObj> data, int width, int height) {
        super();
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.data = data;
        calculateSize();
    }
    /**
     * Only the first call builds an adapter; later calls return it and ignore their arguments,
     * including any new data list.
     */
    public static OrderServiceTypeGridAdapter GetInstance(Activity activity, List<OrderServiceTypeObj> data, int width, int height) {
        if (bottomSheetGridAdapter == null) {
            bottomSheetGridAdapter = new OrderServiceTypeGridAdapter(activity,data,width,height);
        }
        return bottomSheetGridAdapter;
    }
    /**
     * This returns the static shared adapter, which can differ from the instance it is called on,
     * or be null.
     */
    public OrderServiceTypeGridAdapter GetInstance() {
        return bottomSheetGridAdapter;
    }


    @Override
    public OrderServiceTypeGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_service_type_list_items, parent, false);
        OrderServiceTypeGridAdapter.ViewHolder viewHolder = new OrderServiceTypeGridAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OrderServiceTypeObj orderServiceTypeObj = data.get(position);
        if (orderServiceTypeObj != null) {
            String ordServiceType = orderServiceTypeObj.getTypeIcon();
            // The icon name from the service type is turned into a drawable resource id via Utils.
            int resID = Utils.getDrawableResourceID(activity, ordServiceType);
            holder.contentImageView.setImageDrawable(activity.getResources().getDrawable(resID));
        }
        holder.contentImageView.setTag(position);
        holder.contentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, and the item is looked up again
                // from data when tapped.
                OrderServiceTypeObj orderServiceTypeObj = data.get(position);
                if (orderServiceTypeObj != null){
                    selectedOrderServiceTypeObj = orderServiceTypeObj;
                    Restaurant restaurant = orderServiceTypeObj.getRestaurant();
                    // Gson serialises the Restaurant, and org.json parses that text. If parsing
                    // throws, the empty JSONObject created above is passed on.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(restaurant);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The host is found by trying NewOrderActivity, then LocationInfoActivity,
                    // then StoreInfoActivity. A failed cast, or any exception thrown inside an
                    // earlier makeSelectedStoreRequest, moves on to the next one.
                    try{
                        NewOrderActivity newOrderActivity = ((NewOrderActivity)activity);
                        newOrderActivity.makeSelectedStoreRequest(jsonObject,orderServiceTypeObj);
                    }catch (Exception e){

                        if(orderServiceTypeObj!=null){

                            try {
                                LocationInfoActivity locationInfoActivity = ((LocationInfoActivity) activity);
                                locationInfoActivity.makeSelectedStoreRequest(jsonObject, orderServiceTypeObj);
                                e.printStackTrace();
                            }catch (Exception ex){
                                StoreInfoActivity storeInfoActivity = ((StoreInfoActivity)activity);
                                storeInfoActivity.makeSelectedStoreRequest(jsonObject,orderServiceTypeObj);
                                ex.printStackTrace();
                            }
                        }

                    }
                }
                // The static dialog held by GridBottomSheet is dismissed after every tap, even
                // when the tapped item is null.
                GridBottomSheet.bottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This stays null until an icon with a non-null item has been tapped.
     */
    public OrderServiceTypeObj getSelectedOrderServiceTypeObj() {
        return selectedOrderServiceTypeObj;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout optionsLayout;
        private ImageView contentImageView;

        public ViewHolder(final View itemView) {
            super(itemView);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.optionsLayout);
            contentImageView = (ImageView) itemView.findViewById(R.id.contentImageView);
            // The icon is square, sized at 30% of the width, e.g. 1080 gives 324 by 324.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            layoutParams.setMargins(textLeftRightPadding, textBottomSpace, textLeftRightPadding, 0);
            layoutParams.width = optionImageWidth;
            layoutParams.height = optionImageHeight;
            contentImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * For example, width 1080 and height 2000 give a 26 px side padding (26.676) and a 4 px top
     * margin.
     */
    private void calculateSize() {
        contentLayoutWidth = (int) (width * 0.284);
        contentLayoutHeight = (int) (height * 0.1492);
        optionImageWidth = (int) (width * 0.3);
        optionImageHeight = optionImageWidth;
        textBottomSpace = (int) (height * 0.002);
        textLeftRightPadding = (int) (width * 0.0247);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
