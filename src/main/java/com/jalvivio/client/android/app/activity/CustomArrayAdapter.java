/*
 * Adapts a list of strings for a spinner-style widget. It gives the closed view the primary font
 * and each drop-down row the secondary font, with both font names taken from string resources. On
 * every call the font asset is opened to check it exists, closed, and then turned into a Typeface.
 * An empty name or a failed open leaves the default font. getView also sets an accessibility label
 * from the item's trimmed text.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter {

    /**
     * Holds the view from the most recent getView call and is overwritten on each call.
     */
    TextView v;
    InputStream isStreamPrimary;
    InputStream inputStreamSecondary;

    public CustomArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CustomArrayAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the layout resource given to the constructor to have a TextView as its
        // root.
        v = (TextView) super.getView(position, convertView, parent);
        final AssetManager fontAsset = getContext().getResources().getAssets();
        final String primaryFont = getContext().getResources().getString(R.string.primary_font);
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                isStreamPrimary = fontAsset.open(primaryFont);
                if (isStreamPrimary != null) {
                    isStreamPrimary.close();
                    // A new Typeface is created for every view built; none is cached across calls.
                    Typeface primaryTypeface = Typeface.createFromAsset(getContext().getAssets(), primaryFont);
                    v.setTypeface(primaryTypeface);
                    AppUtil.setADALabel(v, v.getText().toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        // Rows are built with super.getView, so they use the constructor's layout resource rather
        // than any separate drop-down resource.
        TextView dropDownTextView = (TextView) super.getView(position, convertView, parent);

        final AssetManager fontAssetSecondary = getContext().getResources().getAssets();
        final String secondaryFont = getContext().getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                inputStreamSecondary = fontAssetSecondary.open(secondaryFont);
                if (inputStreamSecondary != null) {
                    inputStreamSecondary.close();
                    Typeface secondaryTypeface = Typeface.createFromAsset(getContext().getAssets(), secondaryFont);
                    dropDownTextView.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dropDownTextView;
    }
}
