/*
 * Shows a menu resource's items as a one-column list inside a Material bottom sheet dialog.
 * Builder.show creates the sheet, inflates the resource into the sheet's own MenuBuilder, and only
 * then calls showItems, so the list is built over a menu that already has its items. The adapter
 * and the click handler read menu.getVisibleItems() on every call and keep no copy, so rows
 * redrawn later show the current titles. Closing the menu dismisses the dialog, and so does
 * tapping an item without a submenu.
 */
package com.jalvivio.client.android.app.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet listing the items of a menu resource. Tapping an item runs the item's click
 * listener; closing the menu closes the sheet. Item titles may be changed after the sheet shows.
 */
@SuppressLint("RestrictedApi")
public class BottomSheet extends BottomSheetDialog {

    private final MenuBuilder menu;

    private BottomSheet(Context context) {
        super(context);
        // The anonymous subclass ties the menu's close() to the dialog, so code that closes the
        // Menu returned by getMenu also dismisses the sheet.
        menu = new MenuBuilder(context) {
            @Override
            public void close() {
                super.close();
                dismiss();
            }
        };
    }

    public Menu getMenu() {
        return menu;
    }

    private void showItems() {
        final ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<MenuItem>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return menu.getVisibleItems().size();
            }

            @Override
            public MenuItem getItem(int position) {
                return menu.getVisibleItems().get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row is the lone TextView of simple_list_item_1, so the cast holds; its text
                // is set from getTitle() after the superclass has filled it.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menu.getVisibleItems().get(position);
                // performItemAction runs the item's own handling; a tap on an item with a submenu
                // leaves the sheet open.
                menu.performItemAction(item, 0);
                if (!item.hasSubMenu()) {
                    dismiss();
                }
            }
        });
        setContentView(list);
        show();
    }

    public static class Builder {
        private final Activity activity;
        private int menuId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The menu resource whose items the sheet lists. */
        public Builder sheet(int menuId) {
            this.menuId = menuId;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(activity);
            new MenuInflater(activity).inflate(menuId, sheet.menu);
            sheet.showItems();
            return sheet;
        }
    }
}
