/*
 * Lists the values of questions.getItems() as picker rows and smooth-scrolls the given
 * RecyclerView to a row when it is tapped. Both the count and each row's text are read from that
 * list on every call, so changes to it appear at the next bind. Values equal to "N/A" are drawn
 * smaller than the rest.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.app.R;

import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.TextVH> {

    private List<String> dataList;
    Questions questions;
    private Typeface secondaryTypeface;
    private RecyclerView recyclerView;
    private Context context;

    public PickerAdapter(Context context, Questions questions, RecyclerView recyclerView) {
        this.context = context;
        this.questions = questions;
        this.recyclerView = recyclerView;
        checkFontStyle();
    }

    @Override
    public TextVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
        return new TextVH(view);
    }

    @Override
    public void onBindViewHolder(TextVH holder, int position) {
        // Every item is read as ChoiceItems, so any other item type throws ClassCastException.
        holder.pickerTxt.setText(questions.getItems().get(position).getValue());
        // The match ignores case, so "n/a" also gets 20 sp, while every other value gets 25 sp.
        if(questions.getItems().get(position).getValue().equalsIgnoreCase("N/A")){
            holder.pickerTxt.setTextSize(20);
        }else {
            holder.pickerTxt.setTextSize(25);
        }
        holder.pickerTxt.setTypeface(secondaryTypeface);
        holder.pickerTxt.setOnClickListener( new View.OnClickListener(){
             @Override
             public void onClick(View view) {
                if (recyclerView != null) {
                    // Scrolls to the position captured at bind time; with a null recyclerView the
                    // tap does nothing.
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.getItems().size();
    }

    class TextVH extends RecyclerView.ViewHolder {
        TextView pickerTxt;

        TextVH(View itemView) {
            super(itemView);
            pickerTxt = itemView.findViewById(R.id.picker_item);
        }
    }

    private void checkFontStyle() {
        String secondaryFontStyleName = context.getResources().getString(R.string.secondary_font);
        AssetManager assetManager = context.getResources().getAssets();
        if (!TextUtils.isEmpty(secondaryFontStyleName)) {
            try {
                // Opening the asset first checks that it exists; a missing file throws
                // IOException, which is caught and printed, leaving secondaryTypeface null so rows
                // keep the default font.
                if (assetManager.open(secondaryFontStyleName) != null) {
                    secondaryTypeface = Typeface.createFromAsset(context.getAssets(), secondaryFontStyleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
