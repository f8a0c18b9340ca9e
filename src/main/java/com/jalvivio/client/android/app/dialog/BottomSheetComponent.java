/*
 * Shows a list of strings in a material bottom sheet dialog backed by a RecyclerView. The caller
 * passes an activity and a list, registers an OnItemClickListener, then calls
 * createListBottomSheet and shows the returned dialog. The inner adapter reads the outer list and
 * listener each time it binds a row, so the listener must be set before rows are bound. Each row
 * hands its text styling and its clicks back to that listener.
 */
package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;

import java.util.ArrayList;

public class BottomSheetComponent {
    private Activity activity;
    /**
     * The caller's own list, read directly by the adapter for the row count and the row text.
     */
    private ArrayList<String> list;
    private BottomSheetComponent.OnItemClickListener onItemClickListener;

    /**
     * Constructor with parameter
     *
     * @param activity current activity
     * @param list     items to show
     */
    public BottomSheetComponent(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Bottomsheet creation
     */
    public BottomSheetDialog createListBottomSheet() {

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setContentView later makes the dialog its container.
        View view = View.inflate(activity, R.layout.list_bottomsheet, null);

        final RecyclerView recyclerView = view
                .findViewById(R.id.recyclerView);

        // Tells RecyclerView that its own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // An inner-class instance, so it shares this component's list and listener.
        RecycleListAdapter recycleListAdapter = new RecycleListAdapter();
        recyclerView.setAdapter(recycleListAdapter);
        dialog.setContentView(view);
        return dialog;

    }


    /**
     * Class use for adapter initialization
     */
    public class RecycleListAdapter extends
            RecyclerView.Adapter<RecycleListAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public View mView;

            public MyViewHolder(View view) {
                super(view);
                mView = view;
                mTextView = view.findViewById(R.id.item);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder,
                                     final int position) {

            // The row text is wrapped as a SpannableString and passed to the listener, which must
            // put it into the TextView; the adapter never sets the text itself.
            SpannableString s = new SpannableString(list.get(position));
            onItemClickListener.onSetTextValue(holder.mTextView, position, s);
            // A new click listener is attached on every bind and reports the row's string and
            // position to the caller.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(list.get(position), position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so an empty list gives an empty sheet.
            return list.size();
        }
    }


    /**
     * Interface use for return item click listner and set text to textview
     */
    public interface OnItemClickListener {

        /**
         * Called for every bound row; the implementation decides how the text is styled and set.
         */
        public void onSetTextValue(TextView textView, int position, SpannableString text);
        public void onItemClick(final String lItem, int position);
    }

    /**
     * Assign event into user defined event
     *
     * @param onItemClickListener click event
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
