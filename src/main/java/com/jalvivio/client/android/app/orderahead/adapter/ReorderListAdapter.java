/*
 * Shows the products of a basket, each row giving the product name in upper case and, below it,
 * the names of its chosen options joined by commas. The constructor stores the screen size and
 * derives spacing values in calculateSize. The holder only caches the row's text views and applies
 * a font. Binding rebuilds the options line from the product's choices on every call.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class ReorderListAdapter extends RecyclerView.Adapter<ReorderListAdapter.MyViewHolder> {
    /**
     * Shared by all holders: each holder constructor overwrites it with its own row's container.
     */
    LinearLayout contentLayout;
    int contentLayoutTopBottomSpace;
    int contentImageLeftRightSpace, contentImageWidth;
    int dividerLeftRightSpace;
    int width = 0, height = 0;
    public static final String REORDER_ADAPTER_PRODUCT = "ReorderListAdapterproduct";
    public static final String TAG = "Jalvivio";
    private Activity activity;
    private List<BasketProduct> data;
    private String type;

    public ReorderListAdapter(Activity activity, List<BasketProduct> dataList, int width, int height) {
        this.activity = activity;
        this.data = dataList;
        this.height = height;
        this.width = width;
        this.type = type;
        calculateSize();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvCategories;
        LinearLayout ll_WholeLayout;

        public MyViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.contentLayout);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvCategories = view.findViewById(R.id.tvCategories);
            ll_WholeLayout = view.findViewById(R.id.ll_WholeLayout);

            Utils.convertTextViewFont(activity, Utils.PRIMARY_FONT_TYPE, tvProductName, tvCategories);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reorder_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null product skips binding, so the row keeps whatever it showed when inflated or last
        // bound.
        BasketProduct product = data.get(position);
        if (product != null) {
            final List<Choice> choiceList = product.getChoices();
            StringBuilder stringBuilder = new StringBuilder();
            // A separator goes only between entries: choices named Rice and Beans give "Rice,
            // Beans". A null or empty list leaves the builder empty.
            if (choiceList != null && choiceList.size() > 0) {
                for (int i = 0; i < choiceList.size(); i++) {
                    Choice choice = choiceList.get(i);
                    if (i == 0) {
                        stringBuilder.append(choice.getName());
                    } else {
                        stringBuilder.append(", ");
                        stringBuilder.append(choice.getName());
                    }
                }
            }

            holder.tvProductName.setText(product.getName().toUpperCase());

            // An empty builder hides the options line with GONE so it takes no space; otherwise
            // the joined text is logged and shown.
            boolean istrueChoice = stringBuilder.length() > 0;
            if (istrueChoice) {
                Log.d(TAG, " The choice value: " + stringBuilder);
                holder.tvCategories.setVisibility(View.VISIBLE);
                holder.tvCategories.setText(stringBuilder.toString());
            } else {
                holder.tvCategories.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so a holder is only reused at the position it was
     * built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * calculate all views position and size
     */

    private void calculateSize() {

        // For a 1080 x 1920 screen: top/bottom space (int)(1920*0.0149) = 28, side spaces
        // (int)(1080*0.037) = 39, image width (int)(1080*0.0988) = 106.
        contentLayoutTopBottomSpace = (int) (height * 0.0149);
        contentImageLeftRightSpace = (int) (width * 0.037);
        contentImageWidth = (int) (width * 0.0988);
        dividerLeftRightSpace = (int) (width * 0.037);

    }
}
