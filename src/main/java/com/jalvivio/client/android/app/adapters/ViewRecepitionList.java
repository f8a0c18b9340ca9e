/*
 * Backs a list with one single-line text row per item, showing each item's getTitle(); positions
 * double as item ids.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.activity.ListItem;

import java.util.List;

/**
 * The saved e-mail recipients of a referral, one address a row; the side drawer's rows build on it.
 */
public class ViewRecepitionList extends BaseAdapter {
    protected final Context context;
    private final List<? extends ListItem> items;

    public ViewRecepitionList(Context context, List<? extends ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the list
            // attaches rows itself; recycled rows skip this and only get new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        return convertView;
    }
}
