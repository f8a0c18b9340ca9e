/*
 * Shows a searchable list of stores and reports the tapped store to a listener given to the
 * constructor. Each row shows name, street and city, state and zip, and distance in miles. Rows
 * come from filterData, which starts as the full list and is replaced by the filter with the
 * stores whose name contains the query. When there is at least one store, one blank row follows
 * the last store, with its height copied from a measured store row's location container. Spacing
 * is computed once from the screen size before any holder is built.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.StoresItem;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ZiplineStoreListAdapter extends RecyclerView.Adapter<ZiplineStoreListAdapter.ViewHolder> implements Filterable {


    /**
     * View-type codes: EMPTY_VIEW marks the trailing blank row, DEFAULT_VIEW every store row.
     */
    private static final int EMPTY_VIEW = 1;
    private static final int DEFAULT_VIEW = 2;

    /**
     * data is the full list the filter searches, and filterData is what the rows show. Both refer
     * to the same list until the first filter result is published.
     */
    List<StoresItem> data;
    List<StoresItem> filterData;
    /**
     * Height for the blank row; it stays 0 until a store row has been measured.
     */
    private int defaultViewHeight = 0;
    private Activity activity;
    private PreferencesManager myPref;
    private int width;
    private int height;
    /**
     * Pixel spacings filled by calculateSize and read by each MyViewHolder constructor.
     */
    private int contentLayoutTopSpace;
    private int nearByIconLeftRightSpace;
    private int dividerTopSpace;
    private int storeNameRightSpace;
    /**
     * Holds the distance of the row being bound. It is rewritten on every bind and read only
     * within that bind.
     */
    private double storeDistance;
    private ZiplineStoreListAdapterListener storeListAdapterListener;

    /**
     * View holder class
     */

    public class EmptyViewHolder extends ViewHolder {
        public View view;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }


    /**
     * Common base of both holder kinds, so onCreateViewHolder can return either one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    public class MyViewHolder extends ViewHolder {
        private TextView storeNameTextView, storeAddressTextView, storeStateTextView, storeMilesTextView, storePickupTypeTextView, storeDividerTextView;
        private LinearLayout contentLayout, storeNameLayout, milesPhoneNumberLayout;
        private RelativeLayout locationContainerRelativeLayout;


        public MyViewHolder(View view) {
            super(view);

            contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            storeNameLayout = view.findViewById(R.id.storeNameLayout);
            storeNameTextView = view.findViewById(R.id.storeNameTextView);
            locationContainerRelativeLayout = view.findViewById(R.id.locationContainerRelativeLayout);
            storeAddressTextView = view.findViewById(R.id.storeAddressTextView);
            storeStateTextView = view.findViewById(R.id.storeStateTextView);
            milesPhoneNumberLayout = view.findViewById(R.id.milesPhoneNumberLayout);
            storeMilesTextView = view.findViewById(R.id.storeMilesTextView);
            storePickupTypeTextView = view.findViewById(R.id.storePickupTypeTextView);
            storeDividerTextView = view.findViewById(R.id.storeDividerTextView);

            // The cast holds only while contentLayout is the item layout's root, because inflating
            // with the RecyclerView as parent gives the root RecyclerView.LayoutParams. Top and
            // bottom margins are equal.
            RecyclerView.LayoutParams contentLayoutParam = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParam.setMargins(0, contentLayoutTopSpace, 0, contentLayoutTopSpace);
            contentLayout.setLayoutParams(contentLayoutParam);


            LinearLayout.LayoutParams storeNameTextViewParam = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            // The name gets twice the right margin of the address.
            storeNameTextViewParam.setMargins(0, 0, storeNameRightSpace * 2, 0);
            storeNameTextView.setLayoutParams(storeNameTextViewParam);

            LinearLayout.LayoutParams storeAddressTextViewParam = (LinearLayout.LayoutParams) storeAddressTextView.getLayoutParams();
            storeAddressTextViewParam.setMargins(0, 0, storeNameRightSpace, 0);
            storeAddressTextView.setLayoutParams(storeAddressTextViewParam);


            LinearLayout.LayoutParams storeMilesTextViewParam = (LinearLayout.LayoutParams) storeMilesTextView.getLayoutParams();
            storeMilesTextViewParam.setMargins(0, 0, nearByIconLeftRightSpace, 0);
            storeMilesTextView.setLayoutParams(storeMilesTextViewParam);


            LinearLayout.LayoutParams storeDividerTextViewParam = (LinearLayout.LayoutParams) storeDividerTextView.getLayoutParams();
            storeDividerTextViewParam.setMargins(nearByIconLeftRightSpace, dividerTopSpace, nearByIconLeftRightSpace, 0);
            storeDividerTextView.setLayoutParams(storeDividerTextViewParam);


            Utils.convertTextViewFont(activity, Utils.PRIMARY_FONT_TYPE, storeNameTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeAddressTextView, storeAddressTextView, storeMilesTextView);
        }
    }

    /**
     * Constructor of zip line list adapter
     */

    public ZiplineStoreListAdapter(Activity activity, List<StoresItem> data, int width, int height, ZiplineStoreListAdapterListener storeListAdapterListener) {
        this.activity = activity;
        this.data = data;
        this.filterData = data;
        this.width = width;
        this.height = height;
        this.storeListAdapterListener = storeListAdapterListener;
        // Must run here, before any holder is created, because the holder constructors read the
        // spacings it sets; otherwise every margin would be 0.
        calculateSize();
    }

    /**
     * On create view holder
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other type gets a bare View in an EmptyViewHolder, so only the trailing row skips
        // inflation.
        if (viewType == DEFAULT_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zilpline_store_list_layout, parent, false);
            return new ZiplineStoreListAdapter.MyViewHolder(view);

        } else {
            return new ZiplineStoreListAdapter.EmptyViewHolder(new View(activity));
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Store rows are filled from filterData. The blank row only gets its height, which is 0 if
        // no store row has been measured yet, and it keeps that height until it is bound again.
        if (viewHolder instanceof ZiplineStoreListAdapter.MyViewHolder) {

            final ZiplineStoreListAdapter.MyViewHolder holder = (ZiplineStoreListAdapter.MyViewHolder) viewHolder;

            // Here position is always below filterData.size(), since only the last position has
            // the blank row type.
            final StoresItem item = filterData.get(position);


            // The measurement is posted so it runs after layout, when the real height is known.
            // Every row bound before the first one runs posts its own, each overwriting
            // defaultViewHeight with its own container's height.
            if (defaultViewHeight == 0) {
                holder.locationContainerRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        defaultViewHeight = holder.locationContainerRelativeLayout.getHeight();
                    }
                });
            }


            if (item != null) {

                storeDistance = item.getDistanceMiles();
                holder.storeNameTextView.setText(item.getStoreName());

                String address = item.getStreet() + ", " + item.getCity();
                holder.storeAddressTextView.setText(address);

                String city = item.getState() + " " + item.getZip();
                holder.storeStateTextView.setText(city);

                // '#.##' keeps at most two decimals and drops trailing zeros, so 2.456 becomes
                // 2.46 and 3.0 becomes 3, followed by the miles text resource.
                DecimalFormat df = new DecimalFormat("#.##");
                String milesNearBy = df.format(storeDistance) + " " + activity.getResources().getString(R.string.zipline_store_miles_value_end_text);
                holder.storeMilesTextView.setText(milesNearBy);


                holder.contentLayout.setTag(position);

                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the position captured at bind to read filterData at tap time.
                        // publishResults calls notifyDataSetChanged, which rebinds the rows
                        // against the new list. The listener passed to the constructor must not be
                        // null.
                        storeListAdapterListener.onStoreItemSelected(filterData.get(position));

                    }
                });
            }


        } else if (viewHolder instanceof ZiplineStoreListAdapter.EmptyViewHolder) {
            ((ZiplineStoreListAdapter.EmptyViewHolder) viewHolder).itemView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultViewHeight));
        }
    }

    /**
     * Get item count
     */

    @Override
    public int getItemCount() {
        // One more than the store count, for the blank row; an empty list shows no rows at all,
        // not even the blank one. For example, 5 stores give 6 items: stores at positions 0 to 4
        // and the blank row at 5.
        return filterData.size() > 0 ? filterData.size() + 1 : 0;
    }

    /**
     * Get item view type
     */

    @Override
    public int getItemViewType(int position) {
        // The position equal to the store count is the blank row; with 5 stores that is position
        // 5.
        return (filterData.size() == position) ? EMPTY_VIEW : DEFAULT_VIEW;
    }

    /**
     * Get item id
     */

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id names a slot, not a store.
        return position;
    }

    /**
     * Calculate the spacing values from the screen size
     */

    private void calculateSize() {
        // For a 1080 by 1920 screen, after truncation: both top spaces are 1920 * 0.0149 = 28, the
        // name right space is 1080 * 0.0247 = 26, and the icon spaces are 1080 * 0.0185 = 19.
        contentLayoutTopSpace = (int) (height * 0.0149);
        storeNameRightSpace = (int) (width * 0.0247);
        dividerTopSpace = (int) (height * 0.0149);
        nearByIconLeftRightSpace = (int) (width * 0.0185);
    }


    /***
     * Get value from search view
     * Search value with store name
     */
    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. performFiltering reads only data, and publishResults is
        // the only place filterData changes after construction.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<StoresItem> resultList;
                if (charString.isEmpty()) {
                    // The result is kept local here; filterData is only assigned in publishResults.
                    resultList = data;
                } else {
                    List<StoresItem> filteredList = new ArrayList<>();
                    for (StoresItem store : data) {
                        // match on store name, case-insensitive
                        if (store.getStoreName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(store);
                        }
                    }
                    resultList = filteredList;
                }
                // The list, whether the full one or the matches, travels to publishResults in
                // values.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row, which also moves the blank row to
                // the new end or removes it when nothing matched.
                filterData = (ArrayList<StoresItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * On store list  adapter item selected
     */

    public interface ZiplineStoreListAdapterListener {
        /**
         * Receives the store from filterData at the tapped row.
         */
        void onStoreItemSelected(StoresItem storesItem);
    }


}
