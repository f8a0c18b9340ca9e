/*
 * Lists feedback options as rows, each with a check box and a label, and allows at most one option
 * to be selected at a time. The selection is kept in a map from row index to Boolean, which the
 * constructor fills with false for each option. A tap on the box or on the row calls
 * updateCheckOption, which marks only that index and redraws the list. getView then sets each box
 * from the map, and getSelectedItem returns the chosen label or null.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.HashMap;
import java.util.List;

public class FeedbackOptionAdapter extends ArrayAdapter<String> {
    private List<String> feedbackOptionList;
    private Context context;
    private int checkBoxWidth, checkBoxHeight, optionContainerTopBottomSpace, optionContainerLeftRightSpace;

    private HashMap<Integer, Boolean> booleanHashMap;


    public FeedbackOptionAdapter(Context context, int width, int height, List<String> feedbackOptionList) {
        super(context, 0, feedbackOptionList);
        this.context = context;
        this.feedbackOptionList = feedbackOptionList;

        //Set sizes
        this.checkBoxWidth = (int)(width * 0.0864);
        this.checkBoxHeight = this.checkBoxWidth;
        this.optionContainerTopBottomSpace = (int)(height * 0.0223);
        this.optionContainerLeftRightSpace = (int)(width * 0.0370);

        // One false entry for each option in the list at construction time; getView and
        // getSelectedItem look entries up by this index.
        booleanHashMap = new HashMap<>();
        for (int i = 0; i < feedbackOptionList.size(); i++) {
            booleanHashMap.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return feedbackOptionList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // A new row view and holder are made only when there is no view to recycle; the holder
            // is kept in the view's tag so reused rows skip the lookups and layout setup.
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_option_selection_screen, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.feedbackOptionNameTextView.setText(feedbackOptionList.get(position));
        // Sets the box from the map on every bind, so a recycled view does not keep another row's
        // checked state.
        viewHolder.feedbackOptionCheckBox.setChecked(booleanHashMap.get(position));

        // The CheckBox toggles itself on click, but updateCheckOption then rebinds it from the
        // map, so tapping the already selected box leaves it checked.
        viewHolder.feedbackOptionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCheckOption(position);
            }
        });
        // A tap anywhere on the row container selects the option the same way as a tap on the box.
        viewHolder.feedbackOptionContainerLinearLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCheckOption(position);
            }
        });


        return convertView;
    }

    /**
     * Applies sizes and margins once per inflated view, using the values computed in the adapter
     * constructor.
     */
    protected class ViewHolder {
        private CheckBox feedbackOptionCheckBox;
        private TextView feedbackOptionNameTextView;
        private LinearLayout feedbackOptionContainerLinearLyout;
        public ViewHolder(View itemView) {
            feedbackOptionCheckBox = itemView.findViewById(R.id.feedbackOptionCheckBox);
            feedbackOptionNameTextView = itemView.findViewById(R.id.feedbackOptionNameTextView);
            feedbackOptionContainerLinearLyout = itemView.findViewById(R.id.feedbackOptionContainerLinearLyout);


            //Set size
            LinearLayout.LayoutParams feedbackOptionCheckBoxParams = (LinearLayout.LayoutParams) feedbackOptionCheckBox.getLayoutParams();
            feedbackOptionCheckBoxParams.width = checkBoxWidth;
            feedbackOptionCheckBoxParams.height = checkBoxHeight;
            feedbackOptionCheckBox.setLayoutParams(feedbackOptionCheckBoxParams);


            //Set Margins
            LinearLayout.LayoutParams feedbackOptionContainerLinearLyoutParams = (LinearLayout.LayoutParams) feedbackOptionContainerLinearLyout.getLayoutParams();
            feedbackOptionContainerLinearLyoutParams.setMargins(optionContainerLeftRightSpace, optionContainerTopBottomSpace, optionContainerLeftRightSpace, optionContainerTopBottomSpace);
            feedbackOptionContainerLinearLyout.setLayoutParams(feedbackOptionContainerLinearLyoutParams);

            //Set Margins
            LinearLayout.LayoutParams feedbackOptionNameTextViewParams = (LinearLayout.LayoutParams) feedbackOptionNameTextView.getLayoutParams();
            feedbackOptionNameTextViewParams.setMargins(optionContainerLeftRightSpace, 0, 0, 0);
            feedbackOptionNameTextView.setLayoutParams(feedbackOptionNameTextViewParams);

            //Apply custom Font
            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, feedbackOptionNameTextView);
        }
    }

    /**
     * Clears every entry and then sets one, so after any tap exactly one option is selected.
     * notifyDataSetChanged makes getView run again and redraw the boxes; with options A, B and C
     * and A selected, tapping C leaves only C true.
     */
    public void updateCheckOption(int position) {
        for (int i = 0; i < feedbackOptionList.size(); i++) {
            booleanHashMap.put(i, false);
        }
        booleanHashMap.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Scans in index order and returns the label of the first true entry; null means no option has
     * been tapped yet.
     */
    public String getSelectedItem() {
        for (int i = 0; i < feedbackOptionList.size(); i++) {
            if (booleanHashMap.get(i)) {
                return feedbackOptionList.get(i);
            }
        }
        return null;
    }


}
