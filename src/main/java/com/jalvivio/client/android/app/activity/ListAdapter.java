package com.jalvivio.client.android.app.activity;

import android.content.Context;

import com.jalvivio.client.android.app.adapters.ViewRecepitionList;

import java.util.List;

/**
 * The saved e-mail recipients of a referral on the first design's list: ViewRecepitionList.
 */
public class ListAdapter extends ViewRecepitionList {
    public ListAdapter(Context context, List<ListItem> items) {
        // The rows are the given items in their given order.
        super(context, items);
    }
}
