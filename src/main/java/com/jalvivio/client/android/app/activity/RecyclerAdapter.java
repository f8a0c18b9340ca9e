/*
 * Binds a list of string maps, one per location row, to location_item views, filling in a name and
 * a distance. Keys in the from array pair by index with view ids in the to array, but only the
 * first two pairs are used: index 0 for the name and index 1 for the distance. Whether the
 * distance shows depends on the "showdistance" and "showdistancestate" preferences, read on each
 * bind, plus fine-location permission and the GPS flag set through the constructor or
 * setisGpsEnabled. Row taps go to one static ClickListener.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;
import java.util.Map;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private Context mContext;
    private String[] mFrom;
    private int[] mTo;
    private LayoutInflater mInflater;

    public int activity;
    private int mResource;
    private int mDropDownResource;
    boolean showdistancetext;
    private List<Store> mStore;
    boolean isgpsenabled;
    List<Map<String, String>> mgroupData;
    boolean isShowDistance, isShowDistancestate;


    private SimpleAdapter.ViewBinder mViewBinder;

    /**
     * groupData drives both the item count and the row content; from needs at least as many
     * entries as to, since from[i] is read for every index of to.
     */
    public RecyclerAdapter(Context context, List<Map<String, String>> groupData, int resource, String[] from, int[] to, List<Store> storelist,
                           boolean isgpsenabled )
    {
        mContext = context;
        mgroupData = groupData;
        mFrom = from;
        mTo = to;
        mDropDownResource = resource;
        mResource = resource;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStore = storelist;
        this.isgpsenabled = isgpsenabled;



    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Map<String, String> mresultset = mgroupData.get(position);

        // A null map returns early, so the reused row keeps whatever it showed before.
        if (mresultset == null) {
            return;
        }

        final String[] from = mFrom;
        final int[] to = mTo;
        final int count = to.length;

        // Preferences are read on every bind, so a change appears the next time a row is bound.
        isShowDistance=AppUtil.getBoolToPrefs(mContext, "showdistance");
        isShowDistancestate=AppUtil.getBoolToPrefs(mContext, "showdistancestate");
        for (int i = 0; i < count; i++) {
            // An id from to that is not found in the row is skipped.
            final  View v=((View)holder.itemView).findViewById(to[i]);
            if (v != null) {
                final Object data = mresultset.get(from[i]);

                if (i == 0)
                {
                    holder.mTextView_name.setText(data.toString());
                }

                if (i == 1)
                {
                    // A null or empty distance is always hidden, before any preference is checked.
                    if (data == null || data.toString().length() <= 0) {
                        holder.mTextView_distance.setVisibility(View.GONE);
                    }
                    else
                    {
                        if(isShowDistance)
                        {
                            holder.mTextView_distance.setVisibility(View.VISIBLE);
                            holder.mTextView_distance.setText(data.toString());

                        } else if( isShowDistancestate)
                        {
                            // When only showdistancestate is on, the distance shows only with
                            // fine-location permission granted and GPS enabled; otherwise the view
                            // is left as it was.
                            if (ContextCompat.checkSelfPermission(mContext,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED && isgpsenabled) {
                                holder.mTextView_distance.setVisibility(View.VISIBLE);
                                holder.mTextView_distance.setText(data.toString());
                            }
                        } else {


                            // With both flags off, only a "0.00" distance is cleared and hidden; a
                            // value such as "1.25" leaves the view's text and visibility
                            // unchanged.
                            if (!isShowDistance && !isShowDistancestate && data.toString().equals("0.00"))
                            {
                                holder.mTextView_distance.setText("");
                                holder.mTextView_distance.setVisibility(View.GONE);
                            }

                        }

                    }
                }


            }
        }


    }


    public void setisGpsEnabled(boolean isgpsenabled) {
        this.isgpsenabled = isgpsenabled;
        // Rebinds every row, so the permission and GPS check in onBindViewHolder uses the new
        // flag.
        notifyDataSetChanged();
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return mgroupData.size();


    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot, not the data.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for that same
        // position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTextView_name, mTextView_distance;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mTextView_name = (TextView) itemView.findViewById(R.id.location_name);
            mTextView_distance = (TextView) itemView.findViewById(R.id.location_distance);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Passes the holder's position and the clicked row view to the static listener.
            clickListener.onItemClick(getPosition(),view);

        }
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        RecyclerAdapter.clickListener = clickListener;
    }

    public static interface ClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Static, so one listener is shared by every RecyclerAdapter instance, and the last one set
     * receives all row clicks.
     */
    private static ClickListener clickListener;
}
