/*
 * ArrayAdapter that renders each PerksItem label in a perks_item row and keeps a map of selected
 * row positions. getView applies the secondary font from assets only when the font name is set and
 * the sign-in refresh flag is on, falling back to the default font if the asset can't be opened.
 * The selection methods and remove each change state and then call notifyDataSetChanged, so the
 * list redraws after every change.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.util.List;

public class PerksListViewAdapter extends ArrayAdapter<PerksItem> {

	Context context;
	List<PerksItem> perksList;
	/**
	 * Keyed by row position; only true values are stored, because deselecting deletes the key, so
	 * size() equals the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	LayoutInflater inflater;
	String mode;

	public PerksListViewAdapter(Context context, int resourceId,List<PerksItem> perksList, String mode) {
		super(context, resourceId, perksList);
		mSelectedItemsIds = new SparseBooleanArray();
		this.context = context;
		this.perksList = perksList;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// The recycled holder has no fields, so the label view is looked up again on every call.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.perks_item, null);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		AssetManager mgr = getContext().getResources().getAssets();
		String fontName = getContext().getResources().getString(
				R.string.secondary_font);
		TextView perkLabel = (TextView) view.findViewById(R.id.perkLabel);
		Resources resource = getContext().getResources();
		boolean isSignInRefreshEnabled = resource
				.getBoolean(R.bool.is_Signin_refresh_enabled);
		if (!TextUtils.isEmpty(fontName) && isSignInRefreshEnabled) {
			// apply the secondary font only if the asset can be opened
			try {
				// Opening the asset first checks that the font exists; if it is missing, the catch
				// block still sets the label in the default font.
				InputStream inputStream = mgr.open(fontName);
				if (inputStream != null) {
					inputStream.close();
					Typeface tf = Typeface.createFromAsset(getContext()
							.getAssets(), fontName);
					perkLabel.setText(perksList.get(position).getLabel());
					perkLabel.setTypeface(tf);
				}
			} catch (Exception fontException) {
				fontException.printStackTrace();
				perkLabel.setText(perksList.get(position).getLabel());
			}
		} else {
			perkLabel.setText(perksList.get(position).getLabel());
		}

		return view;
	}

	@Override
	public void remove(PerksItem object) {
		// perksList is the same list passed to super, so removing from it also changes what the
		// ArrayAdapter reports.
		perksList.remove(object);
		notifyDataSetChanged();
	}

	public List<PerksItem> getPerksList() {
		return perksList;
	}

	public void toggleSelection(int position) {
		// Flips one position: if row 3 is unselected, get returns false and selectView(3, true)
		// stores it; a second call deletes it.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Swaps in a new map rather than clearing the old one, so a map obtained earlier from
		// getSelectedIds keeps the old selection.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		// Returns the live map, not a copy.
		return mSelectedItemsIds;
	}
}
