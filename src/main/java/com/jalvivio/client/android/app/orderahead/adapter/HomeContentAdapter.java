/*
 * Shows a fixed list of labels as tappable home-screen rows, each with a default image. The
 * constructor calls calculateSize so the derived sizes exist before any holder is created, and
 * each holder's constructor applies those sizes to its views. The view fields live on the adapter,
 * not on the holder, so each holder construction and each bind repoints them at the current row.
 * Tapping the first row opens a new order and records that the home screen is available; tapping
 * the second opens recent orders.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.NewOrderActivity;
import com.jalvivio.client.android.app.orderahead.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

@SuppressWarnings("deprecation")
public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.MyViewHolder> {
    /**
     * Display dimensions passed in by the caller; calculateSize derives every spacing and image
     * size from them.
     */
    int width = 0, height = 0;
    int contentImageLeftRightSpace;
    int dividerLeftRightSpace;
    int contentImageWidth;
    int contentImageHeight;
    int contentLayoutTopBottomSpace;
    /**
     * Shared across all rows and overwritten on each holder creation and bind, so they are valid
     * only for the row most recently touched.
     */
    LinearLayout contentLayout;
    ImageView contentImageView;
    TextView contentTextView;
    TextView contentDividerTextView;
    private Activity activity;
    private String[] data;
    private LayoutInflater inflater = null;

    public HomeContentAdapter(Activity a, String[] d, int displayWidth, int displayHeight) {
        activity = a;
        data = d;
        height = displayHeight;
        width = displayWidth;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before any holder is created, because MyViewHolder reads the computed sizes in
        // its constructor.
        calculateSize();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String textText = data[position];
        // Points the shared view fields at this holder's views before binding.
        contentLayout = (LinearLayout) holder.itemView.findViewById(R.id.contentLayout);
        contentImageView = (ImageView) holder.itemView.findViewById(R.id.contentImageView);
        contentTextView = (TextView) holder.itemView.findViewById(R.id.contentTextView);
        contentTextView.setText(textText);
        contentImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_image));
        contentLayout.setTag(position);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Integer) v.getTag()).intValue();
                // Uses the captured bind position. The view type equals the position, so a holder
                // is only ever rebound at that same position and the captured value stays correct.
                if (position == 0) {
                    activity.startActivity(new Intent(activity, NewOrderActivity.class));
                    Utils.saveIsHomeScreenAvailable(true);
                } else if (position == 1) {
                    activity.startActivity(new Intent(activity, RecentOrdersActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never reuses a
        // row's holder for a different row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Here calculating height and width for each component
     */
    private void calculateSize() {
        // For example, a 2000-pixel height gives margins of 59, and a 1080-pixel width gives a
        // 106-pixel square image with 39-pixel side margins.
        contentLayoutTopBottomSpace = (int) (height * 0.0299);
        contentImageLeftRightSpace = (int) (width * 0.0370);
        contentImageWidth = (int) (width * 0.0988);
        contentImageHeight = contentImageWidth;
        dividerLeftRightSpace = (int) (width * 0.0250);

    }

    /**
     * Holds no fields of its own; it sizes the row's views once, at inflation time, through the
     * adapter's shared fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
            contentImageView = (ImageView) itemView.findViewById(R.id.contentImageView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            contentDividerTextView = (TextView) itemView.findViewById(R.id.contentDividerTextView);

            //setting layout padding
            LinearLayout.LayoutParams contentLayoutparams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Applied once per inflated row, so binding does not need to repeat the margin and
            // size setup.
            contentLayoutparams.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
            contentLayout.setLayoutParams(contentLayoutparams);

            //setting height and width for particular layout
            LinearLayout.LayoutParams contentImageparams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            contentImageparams.setMargins(contentImageLeftRightSpace, 0, contentImageLeftRightSpace, 0);
            contentImageparams.width = contentImageWidth;
            contentImageparams.height = contentImageHeight;
            contentImageView.setLayoutParams(contentImageparams);

            // setting size to divider view
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) contentDividerTextView.getLayoutParams();
            dividerParams.setMargins(dividerLeftRightSpace, 0, dividerLeftRightSpace, 0);
            contentDividerTextView.setLayoutParams(dividerParams);
        }
    }

}
