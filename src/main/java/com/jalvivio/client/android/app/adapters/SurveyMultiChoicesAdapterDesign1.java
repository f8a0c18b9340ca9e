/*
 * Shows a survey question's choices as a multi-choice list of checkbox rows. Items are read from
 * questions.getItems() on each call, so the list always reflects the Questions object passed in.
 * Selection lives in each ChoiceItems flag: getView paints a row from it, and a checkbox tap
 * updates the flag, redraws and tells the listener whether any item is now selected.
 * getSelectedItem collects every flagged item in list order, and fonts are loaded once in the
 * constructor.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.fragments.MultiChoiceFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SurveyMultiChoicesAdapterDesign1 extends BaseAdapter {
	private CheckBox selected = null;
	private RelativeLayout selectedLayout = null;
	Context context;
	private Questions questions;
	private MultiChoiceFragment.OnMultiSelectItemListener onMultiSelectItemListener;
	private Typeface primaryTypeface, secondaryTypeface,headerTypeFace;
	InputStream isStreamPrimary, isStreamSecondary,headerStreamSecondary;
	private boolean isOloEnabled;

	public SurveyMultiChoicesAdapterDesign1(Context context, Questions questions, MultiChoiceFragment.OnMultiSelectItemListener onMultiSelectItemListener) {
		this.context = context;
		this.questions = questions;
		this.onMultiSelectItemListener = onMultiSelectItemListener;
		checkFontStyle();
	}

	public int getCount() {
		return questions.getItems().size();
	}

	public Object getItem(int position) {
		return questions.getItems().get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final ChoiceItems choiceItems = questions.getItems().get(position);
		// A new row is inflated and its child views are cached in a Holder tag; a recycled row
		// reuses that Holder and only has its contents rebound.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.survey_question_list_item_multi_choice_design1, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.multiChoiceCheck);
			holder.tvChoice = (TextView) convertView.findViewById(R.id.tvChoice);
			holder.rl_radio_button = (RelativeLayout) convertView.findViewById(R.id.rl_radio_button);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvChoice.setText(choiceItems.getValue());
		holder.tvChoice.setTypeface(secondaryTypeface);
		// Both branches reset the checkbox and the background, since a recycled row may still show
		// another item's state.
		if (choiceItems.isItemSelected()) {
			holder.checkBox.setChecked(true);
			holder.rl_radio_button.setBackgroundResource(R.drawable.enable_background_finger_print);
		} else {
			holder.checkBox.setChecked(false);
			holder.rl_radio_button.setBackgroundResource(R.drawable.disable_background_finger_print);
		}

		final Holder finalHolder = holder;
		// The listener is reinstalled on each bind so it captures the ChoiceItems for this
		// position rather than one the recycled row showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalHolder.checkBox.isChecked()) {
					choiceItems.setItemSelected(false);
					notifyDataSetChanged();
				} else {
					choiceItems.setItemSelected(true);
					notifyDataSetChanged();
				}

				List<String> hasSelected = new ArrayList<>();
				// Whatever the branches above stored, the flag ends up equal to the checkbox's
				// checked state after the tap, and that value is what the scan below reads.
				choiceItems.setItemSelected(finalHolder.checkBox.isChecked());
				if (onMultiSelectItemListener != null) {
					// Each item adds "true" or "false" to hasSelected. For example, flags [false,
					// true, false] give ["false","true","false"], so the listener below is told
					// true.
					for (int i = 0; i < questions.getItems().size(); i++) {
						if (questions.getItems().get(i).isItemSelected()) {
							hasSelected.add("" + questions.getItems().get(i).isItemSelected());
						} else {
							hasSelected.add("" + questions.getItems().get(i).isItemSelected());
						}
					}
				}
				if (hasSelected.contains("true")) {
					onMultiSelectItemListener.onSelectItem(true);
				} else {
					onMultiSelectItemListener.onSelectItem(false);
				}
			}
		});

		return convertView;
	}

	private class Holder {
		private CheckBox checkBox;
		private TextView tvChoice;
		private RelativeLayout rl_radio_button;
	}

	/**
	 * Builds a new list that is empty when nothing is selected and otherwise holds the selected
	 * items in the order of questions.getItems().
	 */
	public List<ChoiceItems> getSelectedItem() {
		List<ChoiceItems> choiceItems = new ArrayList<>();
		for (ChoiceItems choiceItem : questions.getItems()) {
			if (choiceItem.isItemSelected()) {
				choiceItems.add(choiceItem);
			}
		}
		return choiceItems;
	}

	/**
	 * Each font name is opened through the AssetManager first; a missing asset throws, which is
	 * caught and printed, so that typeface stays null.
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

		// This branch runs only if isOloEnabled is already true here; the field starts false and
		// nothing in this class assigns it.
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
