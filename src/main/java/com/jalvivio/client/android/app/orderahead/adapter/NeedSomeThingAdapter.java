/*
 * Shows a list of custom field name and value pairs in a RecyclerView, with one row for each
 * CustomFieldOD. The adapter keeps the caller's list; onCreateViewHolder inflates a row, and the
 * inner holder finds its two text views and sets their font using the adapter's context.
 * onBindViewHolder then copies the entry's name and value into those views. The row count follows
 * the list's current size.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.CustomFieldOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.List;

public class NeedSomeThingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    private List<CustomFieldOD> customFieldsOd;

    /**
     * The list is kept by reference, so changes the caller makes to it reach the screen only after
     * the adapter is notified.
     */
    public NeedSomeThingAdapter(Context mContext, List<CustomFieldOD> customFieldsOd) {
        this.mContext = mContext;
        this.customFieldsOd = customFieldsOd;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.activity_need_some_thing_adapter_layout, parent, false);
        return new CustomQuestionsValueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CustomFieldOD data = customFieldsOd.get(position);
        if (data != null) {
            String tableNumberName = "", tableNumberValue = "";
            // A null or empty name or value is written as an empty string, so a reused holder does
            // not keep the previous row's text for that field when the entry is non-null.
            tableNumberName = TextUtils.isEmpty(data.getName()) ? tableNumberName : data.getName();
            tableNumberValue = TextUtils.isEmpty(data.getValue()) ? tableNumberValue : data.getValue();
            ((CustomQuestionsValueViewHolder) holder).txtTableNumber.setText(tableNumberName);
            ((CustomQuestionsValueViewHolder) holder).txtTableNumberValueLabel.setText(tableNumberValue);
        }
    }

    @Override
    public int getItemCount() {
        return customFieldsOd.size();
    }

    /**
     * This is an inner, non-static class so its constructor can read the adapter's mContext. It
     * applies the regular sub-headline font to both text views once per holder rather than on
     * every bind.
     */
    public class CustomQuestionsValueViewHolder extends RecyclerView.ViewHolder {
        TextView txtTableNumber;
        TextView txtTableNumberValueLabel;

        public CustomQuestionsValueViewHolder(@NonNull View view) {
            super(view);
            txtTableNumber = view.findViewById(R.id.txtTableNumber);
            txtTableNumberValueLabel = view.findViewById(R.id.txtTableNumberValueLabel);
            Utils.convertTextViewFont(mContext, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, txtTableNumber, txtTableNumberValueLabel);
        }
    }
}
