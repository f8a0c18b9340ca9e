package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;

/**
 * Tracks whether the user toggled the checkbox so callers can tell "unchanged" apart from false.
 */
public class CheckBoxHelper {

	private final Activity activity;
	private final int resID;
	private boolean changed;
	CheckBox cb;

	public CheckBoxHelper(Activity activity, int resID) {
		this.activity = activity;
		this.resID = resID;
		cb = (CheckBox) activity.findViewById(resID);

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any toggle counts, even one back to the starting state, so getValue then returns
				// the current state instead of null.
				changed = true;
			}
		});
		checkFontStyle();
	}
	
	/**
	 * Gets the checkbox value if there has been any change in it.
	 * 
	 * @return The value filled by user as Boolean if there was any change in the checkbox, null otherwise
	 */
	public Boolean getValue() {
		if (!changed)
			return null;
		CheckBox cb = (CheckBox) activity.findViewById(resID);
		return cb.isChecked();
	}

	private void checkFontStyle() {
		String fontpath = activity.getString(R.string.primary_font);
		AssetManager mngr = activity.getAssets();
		if (!TextUtils.isEmpty(fontpath)) {
			try {
				// The stream only checks that the font asset exists; a missing file throws and the
				// default typeface is kept.
				InputStream isStreamPrimary = mngr.open(fontpath);
				if (isStreamPrimary != null) {
					Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontpath);
					cb.setTypeface(typeface);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
