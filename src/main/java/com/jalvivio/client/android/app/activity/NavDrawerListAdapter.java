package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivio.client.android.app.adapters.ViewRecepitionList;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's rows. DrawerActivity finds the tapped entry by the text of android.R.id.text1
 * (the label) and reads android.R.id.text2 (the subtitle), so each row shows those two. The
 * "message" row also shows the unread count that DrawerActivity keeps.
 */
public class NavDrawerListAdapter extends ViewRecepitionList {
    private final int width;

    public NavDrawerListAdapter(Context context, int width, ArrayList<NavDrawerItem> navDrawerItems,
                                List<String> arrayNames) {
        super(context, navDrawerItems);
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            // Rows are padded by the same share of the screen width as the drawer's header.
            int padding = (int) (width * .037);
            // For example, width 1080 gives 39 px at the sides and 19 px top and bottom. Padding
            // is set only on inflate, and every row shares it.
            convertView.setPadding(padding, padding / 2, padding, padding / 2);
        }
        // Every item is a NavDrawerItem, as the constructor's list type requires.
        NavDrawerItem item = (NavDrawerItem) getItem(position);
        TextView title = convertView.findViewById(android.R.id.text1);
        TextView subTitle = convertView.findViewById(android.R.id.text2);
        title.setText(item.getTitle());
        String sub = item.getSubTitle();
        // The unread count is added to the message row only when it is above zero. It stands
        // alone, or goes in parentheses after the subtitle.
        if ("message".equals(item.getMenuLabel()) && DrawerActivity.meassageCount > 0) {
            sub = sub.isEmpty() ? String.valueOf(DrawerActivity.meassageCount)
                    : sub + " (" + DrawerActivity.meassageCount + ")";
        }
        subTitle.setText(sub);
        // Set on each bind because rows are reused. An empty subtitle collapses the row to one
        // line.
        subTitle.setVisibility(sub.isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
