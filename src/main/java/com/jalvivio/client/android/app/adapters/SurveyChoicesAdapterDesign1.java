/*
 * Shows a survey question's choices as a single-choice list of radio-button rows. The selected
 * state is kept in each ChoiceItems object of the caller's list, not in the views. getView draws a
 * row from its item's isItemSelected flag and installs a click handler. A tap clears every flag,
 * sets the tapped item's flag, redraws the list and reports the selection to the fragment's
 * listener. getSelectedItem reads the same flags back, so the caller's list and this adapter share
 * one selection state.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.fragments.SingleChoiceFragment;

import java.io.InputStream;
import java.util.List;

public class SurveyChoicesAdapterDesign1 extends BaseAdapter {

	private RadioButton selected = null;
	private RelativeLayout selectedLayout = null;
	Context context;
	private List<ChoiceItems> choiceItemsList;
	private SingleChoiceFragment.OnSingleSelectionItemListener onSingleSelectionItemListener;
	private SparseBooleanArray checked, singleChecked, multiChecked;
	private ChoiceItems selectedChoiceItem;
	private Typeface primaryTypeface, secondaryTypeface,headerTypeFace;
	InputStream isStreamPrimary, isStreamSecondary,headerStreamSecondary;
	private boolean isOloEnabled;

	/**
	 * checkFontStyle runs here so that secondaryTypeface is already set when the first getView
	 * call applies it to row text.
	 */
	public SurveyChoicesAdapterDesign1(Context context, List<ChoiceItems> choiceItemsList, SingleChoiceFragment.OnSingleSelectionItemListener onSingleSelectionItemListener) {
		this.context = context;
		this.choiceItemsList = choiceItemsList;
		this.onSingleSelectionItemListener = onSingleSelectionItemListener;
		checkFontStyle();
	}

	/**
	 * Stores the array and forces a redraw, but rows still take their checked state from each
	 * item's isItemSelected flag, not from this array.
	 */
	public void setChecked(SparseBooleanArray checks) {
		this.singleChecked = checks;
		notifyDataSetChanged();
	}

	public int getCount() {
		return choiceItemsList.size();
	}

	public Object getItem(int position) {
		return choiceItemsList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final ChoiceItems choiceItems = choiceItemsList.get(position);
		// With no recycled row, a new one is inflated and its child views are cached in a Holder
		// tag; a recycled row reuses its Holder and is only rebound below.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.survey_question_list_item_single_choice_design1, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.singleChoiceRadio);
			holder.tvChoice = (TextView) convertView.findViewById(R.id.tvChoice);
			holder.rl_radio_button = (RelativeLayout) convertView.findViewById(R.id.rl_radio_button);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvChoice.setText(choiceItems.getValue());
		holder.tvChoice.setTypeface(secondaryTypeface);



		// Both branches set the radio and the background, because a recycled row may still show
		// the state of the item it displayed before.
		if (choiceItems.isItemSelected()) {
			holder.radioButton.setChecked(true);
			holder.rl_radio_button.setBackgroundResource(R.drawable.enable_background_finger_print);
		} else {
			holder.radioButton.setChecked(false);
			holder.rl_radio_button.setBackgroundResource(R.drawable.disable_background_finger_print);
		}
		final Holder finalHolder = holder;
		// The listener is replaced on every bind so it captures this call's position; otherwise a
		// recycled row would select the item it showed earlier.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A RadioButton's own click leaves it checked, so a tap normally takes this
				// branch. For example, with item 0 selected, tapping row 2 clears item 0, sets
				// item 2 and redraws both rows.
				if (finalHolder.radioButton.isChecked()) {
					clearAllSelectedItem();
					onSelectItem(position);
					if (onSingleSelectionItemListener != null) {
						onSingleSelectionItemListener.onSingleSelection(true);
					}
				}
				isOloEnabled = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
			}
		});

		return convertView;
	}

	/**
	 * Clears every flag so that at most one item is selected after onSelectItem runs; the redraw
	 * is left to onSelectItem.
	 */
	private void clearAllSelectedItem() {
		for (int i = 0; i < choiceItemsList.size(); i++) {
			ChoiceItems choiceItems = choiceItemsList.get(i);
			if (choiceItems.isItemSelected()) {
				choiceItems.setItemSelected(false);
			}
		}
	}

	private void onSelectItem(int position) {
		choiceItemsList.get(position).setItemSelected(true);
		notifyDataSetChanged();
	}

	private class Holder {
		private RadioButton radioButton;
		private TextView tvChoice;
		private RelativeLayout rl_radio_button;
		Context context;
	}

	/**
	 * Returns the first item whose flag is set, or null when none is set or the list is empty.
	 */
	public ChoiceItems getSelectedItem() {
		for (int i = 0; i < choiceItemsList.size(); i++) {
			ChoiceItems choiceItems = choiceItemsList.get(i);
			if (choiceItems.isItemSelected()) {
				return choiceItems;
			}
		}
		return null;
	}

	/**
	 * Each font name is first opened through the AssetManager; a missing asset throws, which is
	 * caught and printed, and that typeface stays null.
	 */
	private void checkFontStyle() {
		String headerFont = context.getResources().getString(R.string.header_font);
		String primaryFont = context.getResources().getString(R.string.primary_font);
		String secondaryFont = context.getResources().getString(R.string.secondary_font);
		AssetManager am = context.getResources().getAssets();
		if (!TextUtils.isEmpty(primaryFont)) {
			try {
				isStreamPrimary = am.open(primaryFont);
				if (isStreamPrimary != null) {
					primaryTypeface = Typeface.createFromAsset(context.getAssets(), primaryFont);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(secondaryFont)) {
			try {
				isStreamSecondary = am.open(secondaryFont);
				if (isStreamSecondary != null) {
					secondaryTypeface = Typeface.createFromAsset(context.getAssets(), secondaryFont);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This branch runs only if isOloEnabled is already true at this point; the field starts
		// false and is assigned only in the row click handler.
		if(isOloEnabled) {
			if (!TextUtils.isEmpty(headerFont)) {
				try {
					headerStreamSecondary = am.open(headerFont);
					if (headerStreamSecondary != null) {
						headerTypeFace = Typeface.createFromAsset(context.getAssets(), headerFont);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
