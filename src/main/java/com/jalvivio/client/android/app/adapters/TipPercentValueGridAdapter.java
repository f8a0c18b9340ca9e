/*
 * Shows tip percentages as clickable cells in a RecyclerView, one per TipValueModel. Each cell
 * shows the model's value followed by a percent-symbol string. A tap passes the value as an
 * integer to PBMTipActivity.makeTipValue when the hosting activity is that class. Cell padding
 * comes from fields that calculateSize fills from the screen size, and ViewHolders read them when
 * built. calculateSize must therefore be called before the list creates its first holders, or the
 * padding is 0.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMTipActivity;

import java.util.List;

public class TipPercentValueGridAdapter extends RecyclerView.Adapter<TipPercentValueGridAdapter.ViewHolder> {

    private Activity activity;
    private int width, height;

    /**
     * These paddings are 0 until calculateSize is called; the constructor does not call it.
     */
    private int tipTextTopBottomSpace, tipSubTitleLeftRightSpace;


    private Typeface secondaryTypeface;

    private List<PBMTipActivity.TipValueModel> tipValueModels;

    /**
     * Constructor of {@link TipPercentValueGridAdapter} class
     */
    public TipPercentValueGridAdapter(Activity activity, int width, int height, List<PBMTipActivity.TipValueModel> tipValueModels) {
        this.tipValueModels = tipValueModels;
        this.activity = activity;
        this.width = width;
        this.height = height;
        checkFontStyle();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_percent_value_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PBMTipActivity.TipValueModel tipValueInfo = tipValueModels.get(position);

        // An empty or null value gives an empty cell; otherwise "15" shows as "15" followed by the
        // tip_percent_symbol_text string.
        String displayTip = !TextUtils.isEmpty(tipValueInfo.getValue()) && tipValueInfo.getValue() != null ? (tipValueInfo.getValue() + activity.getResources().getString(R.string.tip_percent_symbol_text)) : "";


        holder.tipPercentValueTextView.setText(displayTip);
        holder.tipPercentValueTextView.setTypeface(secondaryTypeface);
        holder.tipPercentValueTextView.setTag(position);
        holder.tipPercentValueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap handler does nothing unless the activity is a PBMTipActivity; the stored
                // string is parsed with Integer.parseInt, so it must be a plain decimal integer.
                if (activity instanceof PBMTipActivity) {
                    ((PBMTipActivity) activity).makeTipValue(Integer.parseInt(tipValueInfo.getValue()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return tipValueModels.size();
    }

    /**
     * This method calculates the text paddings according to screen dimensions
     */
    public void calculateSize() {

        // For a 1080 x 1920 screen this gives 25 px left/right and 21 px top/bottom padding,
        // truncated from 25.92 and 21.5.
        tipSubTitleLeftRightSpace = (int) (width * 0.024);

        tipTextTopBottomSpace = (int) (height * 0.0112);


    }

    /**
     * Apply font in text views
     */
    private void checkFontStyle() {

        String secondaryFont = activity.getResources().getString(R.string.secondary_font);


        // A failure in createFromAsset is caught and printed, and secondaryTypeface stays null.
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {

                secondaryTypeface = Typeface.createFromAsset(activity.getAssets(), secondaryFont);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipPercentValueTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            tipPercentValueTextView = (TextView) itemView.findViewById(R.id.tipPercentValueTextView);
            // Padding is fixed when the holder is created, so later calls to calculateSize do not
            // change holders that already exist.
            tipPercentValueTextView.setPadding(tipSubTitleLeftRightSpace, tipTextTopBottomSpace, tipSubTitleLeftRightSpace, tipTextTopBottomSpace);


        }
    }
}
