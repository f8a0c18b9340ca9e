/*
 * Shows feedback sections as list rows, each with a title and five rating icons, and keeps the
 * chosen rating in the shared ODFeedbackContent list. The constructor turns screen width and
 * height into pixel sizes in calculateSize, and each view holder applies those sizes as it is
 * built. Binding activates the icon that matches the stored rating. A click writes the new value
 * back into the list and calls notifyDataSetChanged, so the display always follows the data. The
 * caller reads the ratings from the same list it passed in.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.ODFeedbackContent;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class ODFeedbackAdapter extends RecyclerView.Adapter<ODFeedbackAdapter.MyViewHolder> {

    /**
     * Screen size in pixels; calculateSize derives every spacing and icon size from these.
     */
    int width = 0;
    int height = 0;
    private List<ODFeedbackContent> data;
    private LayoutInflater inflater = null;
    /**
     * Pixel sizes filled in by calculateSize and then read in each view holder constructor.
     */
    private int sectionTopBottomSpace = 0;
    private int ratingLayoutTopBottomSpace = 0;
    private int ratingIconLeftRightSpace = 0;
    private int ratingIconWidth = 0;
    private int ratingIconHeight = 0;
    private int reasonTextTopBottomSpace = 0;
    private int additionalCommentsPaddingLeftRightSpace = 0;
    /**
     * Used for the inflater service and for applying custom fonts in the holders.
     */
    private Activity activity;

    /**
     * Ratings are written straight into the passed-in list, so the caller sees every change.
     */
    public ODFeedbackAdapter(Activity activity, List<ODFeedbackContent> data,boolean isRecipt, int width, int height, String visitDate) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before any holder exists; otherwise holders would read the zero defaults and
        // get zero-sized icons.
        calculateSize();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the layout's LinearLayout params be
        // cast in the holder.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.od_feedback_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // data.get runs before the null check, so a null list throws here, and getItemCount would
        // already have thrown.
        ODFeedbackContent feedbackContent = data.get(position);
        if (data != null) {

            String sectionName = data.get(position).getSectionName();
            final long ratingValue = data.get(position).getRatingValue();

            holder.sectionTextView.setText(sectionName);

            // Exactly one icon is activated, for a rating from 1 to 5; every branch, including the
            // fallback, sets all five so a recycled holder keeps no old state, and every branch
            // hides reasonLayout.
            if (ratingValue == 1) {
                holder.oneRatingImageView.setActivated(true);
                holder.twoRatingImageView.setActivated(false);
                holder.threeRatingImageView.setActivated(false);
                holder.fourRatingImageView.setActivated(false);
                holder.fiveRatingImageView.setActivated(false);
                holder.reasonLayout.setVisibility(View.GONE);
            } else if (ratingValue == 2) {
                holder.oneRatingImageView.setActivated(false);
                holder.twoRatingImageView.setActivated(true);
                holder.threeRatingImageView.setActivated(false);
                holder.fourRatingImageView.setActivated(false);
                holder.fiveRatingImageView.setActivated(false);
                holder.reasonLayout.setVisibility(View.GONE);
            } else if (ratingValue == 3) {
                holder.oneRatingImageView.setActivated(false);
                holder.twoRatingImageView.setActivated(false);
                holder.threeRatingImageView.setActivated(true);
                holder.fourRatingImageView.setActivated(false);
                holder.fiveRatingImageView.setActivated(false);
                holder.reasonLayout.setVisibility(View.GONE);
            } else if (ratingValue == 4) {
                holder.oneRatingImageView.setActivated(false);
                holder.twoRatingImageView.setActivated(false);
                holder.threeRatingImageView.setActivated(false);
                holder.fourRatingImageView.setActivated(true);
                holder.fiveRatingImageView.setActivated(false);
                holder.reasonLayout.setVisibility(View.GONE);
            } else if (ratingValue == 5) {
                holder.oneRatingImageView.setActivated(false);
                holder.twoRatingImageView.setActivated(false);
                holder.threeRatingImageView.setActivated(false);
                holder.fourRatingImageView.setActivated(false);
                holder.fiveRatingImageView.setActivated(true);
                holder.reasonLayout.setVisibility(View.GONE);
            } else {
                // Any other value, such as 0 for a section not yet rated, leaves all five icons
                // inactive.
                holder.oneRatingImageView.setActivated(false);
                holder.twoRatingImageView.setActivated(false);
                holder.threeRatingImageView.setActivated(false);
                holder.fourRatingImageView.setActivated(false);
                holder.fiveRatingImageView.setActivated(false);
                holder.reasonLayout.setVisibility(View.GONE);
            }

            // The position is stored in each icon's tag so the click handler reads the row it was
            // last bound to.
            holder.oneRatingImageView.setTag(position);
            holder.twoRatingImageView.setTag(position);
            holder.threeRatingImageView.setTag(position);
            holder.fourRatingImageView.setTag(position);
            holder.fiveRatingImageView.setTag(position);

            holder.oneRatingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag here rather than the bound position, so the handler acts on
                    // the row the holder now shows.
                    int position = (int) v.getTag();
                    // Tapping the icon that is already active does nothing, which avoids a
                    // needless full refresh.
                    if (!holder.oneRatingImageView.isActivated()) {
                        data.get(position).setRatingValue(1L);
                        // A full refresh rebinds every row, so the new active icon is drawn from
                        // the updated list.
                        notifyDataSetChanged();
                    }
                }
            });

            holder.twoRatingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (!holder.twoRatingImageView.isActivated()) {
                        data.get(position).setRatingValue(2L);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.threeRatingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (!holder.threeRatingImageView.isActivated()) {
                        data.get(position).setRatingValue(3L);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.fourRatingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (!holder.fourRatingImageView.isActivated()) {
                        data.get(position).setRatingValue(4L);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.fiveRatingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (!holder.fiveRatingImageView.isActivated()) {
                        data.get(position).setRatingValue(5L);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if data is null.
        return data.size();
    }

    /**
     * Converts fractions of the screen into pixels; for example, width 1080 gives icons of
     * (int)(80.028) = 80 px with 26 px gaps, and height 1920 gives 28 px vertical spacing.
     */
    private void calculateSize() {
        sectionTopBottomSpace = (int) (height * 0.0149);
        ratingLayoutTopBottomSpace = (int) (height * 0.0149);
        ratingIconLeftRightSpace = (int) (width * 0.0247);
        ratingIconWidth = (int) (width * 0.0741);
        // The height copies the width so the icons are square.
        ratingIconHeight = ratingIconWidth;
        reasonTextTopBottomSpace = (int) (height * 0.0149);
        additionalCommentsPaddingLeftRightSpace = (int) (width * 0.0247);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so an id stays tied to its place in the list rather
        // than to the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    /**
     * Non-static inner class, so it reads the sizes that calculateSize left in the enclosing
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionTextView;
        private LinearLayout ratingLayout;
        private ImageView oneRatingImageView;
        private ImageView twoRatingImageView;
        private ImageView threeRatingImageView;
        private ImageView fourRatingImageView;
        private ImageView fiveRatingImageView;
        private LinearLayout reasonLayout;
        private TextView reasonTextView;
        private EditText reasonEditText;

        public MyViewHolder(View convertView) {
            super(convertView);

            sectionTextView = (TextView) convertView.findViewById(R.id.sectionTextView);
            ratingLayout = (LinearLayout) convertView.findViewById(R.id.ratingLayout);
            oneRatingImageView = (ImageView) convertView.findViewById(R.id.oneRatingImageView);
            twoRatingImageView = (ImageView) convertView.findViewById(R.id.twoRatingImageView);
            threeRatingImageView = (ImageView) convertView.findViewById(R.id.threeRatingImageView);
            fourRatingImageView = (ImageView) convertView.findViewById(R.id.fourRatingImageView);
            fiveRatingImageView = (ImageView) convertView.findViewById(R.id.fiveRatingImageView);
            reasonLayout = (LinearLayout) convertView.findViewById(R.id.reasonLayout);
            reasonTextView = (TextView) convertView.findViewById(R.id.reasonTextView);
            reasonEditText = (EditText) convertView.findViewById(R.id.reasonEditText);

            // Applies the regular sub-headline font to the title, the reason label and the reason
            // input.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, sectionTextView, reasonTextView, reasonEditText);

            //SectionTextView
            LinearLayout.LayoutParams sectionTextViewLayoutParams = (LinearLayout.LayoutParams) sectionTextView.getLayoutParams();
            // The same spacing is applied above and below the section title.
            sectionTextViewLayoutParams.setMargins(0, sectionTopBottomSpace, 0, sectionTopBottomSpace);
            sectionTextView.setLayoutParams(sectionTextViewLayoutParams);

            //ratingLayout
            LinearLayout.LayoutParams ratingLayoutParams = (LinearLayout.LayoutParams) ratingLayout.getLayoutParams();
            ratingLayoutParams.setMargins(0, ratingLayoutTopBottomSpace, 0, ratingLayoutTopBottomSpace);
            ratingLayout.setLayoutParams(ratingLayoutParams);

            //oneRatingImageView
            LinearLayout.LayoutParams oneRatingImageViewParams = (LinearLayout.LayoutParams) oneRatingImageView.getLayoutParams();
            // Only a right margin is set, and it spaces the icons evenly in a row.
            oneRatingImageViewParams.setMargins(0, 0, ratingIconLeftRightSpace, 0);
            oneRatingImageViewParams.width = ratingIconWidth;
            oneRatingImageViewParams.height = ratingIconHeight;
            oneRatingImageView.setLayoutParams(oneRatingImageViewParams);

            //twoRatingImageView
            LinearLayout.LayoutParams twoRatingImageViewParams = (LinearLayout.LayoutParams) twoRatingImageView.getLayoutParams();
            twoRatingImageViewParams.setMargins(0, 0, ratingIconLeftRightSpace, 0);
            twoRatingImageViewParams.width = ratingIconWidth;
            twoRatingImageViewParams.height = ratingIconHeight;
            twoRatingImageView.setLayoutParams(oneRatingImageViewParams);

            //threeRatingImageView
            LinearLayout.LayoutParams threeRatingImageViewParams = (LinearLayout.LayoutParams) threeRatingImageView.getLayoutParams();
            threeRatingImageViewParams.setMargins(0, 0, ratingIconLeftRightSpace, 0);
            threeRatingImageViewParams.width = ratingIconWidth;
            threeRatingImageViewParams.height = ratingIconHeight;
            threeRatingImageView.setLayoutParams(threeRatingImageViewParams);

            //fourRatingImageView
            LinearLayout.LayoutParams fourRatingImageViewParams = (LinearLayout.LayoutParams) fourRatingImageView.getLayoutParams();
            fourRatingImageViewParams.setMargins(0, 0, ratingIconLeftRightSpace, 0);
            fourRatingImageViewParams.width = ratingIconWidth;
            fourRatingImageViewParams.height = ratingIconHeight;
            fourRatingImageView.setLayoutParams(fourRatingImageViewParams);

            //fiveRatingImageView
            LinearLayout.LayoutParams fiveRatingImageViewParams = (LinearLayout.LayoutParams) fiveRatingImageView.getLayoutParams();
            fiveRatingImageViewParams.setMargins(0, 0, ratingIconLeftRightSpace, 0);
            fiveRatingImageViewParams.width = ratingIconWidth;
            fiveRatingImageViewParams.height = ratingIconHeight;
            fiveRatingImageView.setLayoutParams(fiveRatingImageViewParams);

            //reasonTextView
            LinearLayout.LayoutParams ratingReasonTextViewParams = (LinearLayout.LayoutParams) reasonTextView.getLayoutParams();
            // The reason label gets only a top margin; the input below it gets both a top and a
            // bottom margin.
            ratingReasonTextViewParams.setMargins(0, reasonTextTopBottomSpace, 0, 0);
            reasonTextView.setLayoutParams(ratingReasonTextViewParams);

            //reasonEditText
            LinearLayout.LayoutParams ratingReasonEditTextParams = (LinearLayout.LayoutParams) reasonEditText.getLayoutParams();
            ratingReasonEditTextParams.setMargins(0, reasonTextTopBottomSpace, 0, reasonTextTopBottomSpace);
            reasonEditText.setLayoutParams(ratingReasonEditTextParams);
            // Horizontal padding only, so typed text sits inside the input's left and right edges.
            reasonEditText.setPadding(additionalCommentsPaddingLeftRightSpace, 0, additionalCommentsPaddingLeftRightSpace, 0);
        }
    }
}
