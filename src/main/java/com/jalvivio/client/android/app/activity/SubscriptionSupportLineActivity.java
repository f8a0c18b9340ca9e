/*
 * Shows a support-line screen whose call button opens the dialer with the number written on that
 * button. onCreate restores the shared API object in AppUtil.sPxAPI from saved state or builds a
 * new one, inflates the layout, then runs setUI, setDynamicValue, setFontStyle and setADALabel in
 * that order. setDynamicValue must come before the last two because it is where the view fields
 * they use are looked up and click listeners are attached. Taps on the call button and the home
 * button both arrive in onClick.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

public class SubscriptionSupportLineActivity extends DrawerActivity implements View.OnClickListener {

	private ImageView imgphone;
	/**
	 * Null until setDynamicValue assigns them from the inflated layout.
	 */
	private TextView tvCallBtn, tvPrimarySubTextValue, tvSecondarySubTextValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity takes the serialized API instance from its saved state, so it
		// reuses that object instead of building a fresh one.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		// Builds the API only when neither saved state nor an earlier screen has already set the
		// shared field.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}
		setContentView(R.layout.activity_support_line);
		setUI();
		setDynamicValue();
		setFontStyle();

		setADALabel();
	}

	/**
	 * Gives the call button an accessibility label read from resources, with the role "button".
	 */
	private void setADALabel(){		
		AppUtil.setADALabelWithRoleAndHeading(tvCallBtn,
				getResources().getString(R.string.ada_subscription_supportline_callbutton_label), "button",false);
	}
	
	/**
	 * Makes the action bar transparent and replaces the drawer icon with the home button, since
	 * this screen is not reached through the drawer.
	 */
	private void setUI() {
		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.transparent_color)));
		}
		btn_drawerIcon.setVisibility(View.GONE);
		// lock the drawer closed
		mDrawerLayout.setDrawerLockMode(1);
		homeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty font resource skips that font entirely. A missing or unreadable asset throws inside
	 * createFromAsset and is caught, so the affected views keep their default typeface.
	 */
	private void setFontStyle() {
		// Get Font style from String.xml
		String strprimaryTypeface = this.getResources().getString(
				R.string.primary_font);
		String strsecondaryTypeface = this.getResources().getString(
				R.string.secondary_font);

		if (!TextUtils.isEmpty(strprimaryTypeface)) {
			try {

				// Set Font style for PrimaryTypeface
				Typeface pTypeFace = Typeface.createFromAsset(getAssets(),
						strprimaryTypeface);
				tvCallBtn.setTypeface(pTypeFace);
				titleTextView.setTypeface(pTypeFace);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(strsecondaryTypeface)) {
			try {
				// Set Font style for SecondaryTypeface

				Typeface sTypeFace = Typeface.createFromAsset(getAssets(),
						strsecondaryTypeface);
				tvPrimarySubTextValue.setTypeface(sTypeFace);
				tvSecondarySubTextValue.setTypeface(sTypeFace);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setDynamicValue() {
		// Set dynamic value for image and Text view

		int imagewidth = (int) ((screenWidth) * 0.35);
		int imageHeight = (int) ((screenWidth) * 0.35);
		int tvCallBtnHeight = (int) ((screenWidth) * 0.1);
		int widthDp = (int) ((screenWidth) * 0.0099);
		int heightDp = (int) ((screenHeight) * 0.0109);

		tvPrimarySubTextValue = (TextView) findViewById(R.id.tvPrimarySubTextValue);
		tvSecondarySubTextValue = (TextView) findViewById(R.id.tvSecondarySubTextValue);
		tvCallBtn = (TextView) findViewById(R.id.tvCallBtn);
		imgphone = (ImageView) findViewById(R.id.imgphone);

		tvCallBtn.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// These casts rely on the parents in the XML layout: LinearLayout for the two texts and
		// the image, RelativeLayout for the button. Any other parent type would throw
		// ClassCastException.
		LinearLayout.LayoutParams llPrimaryParam = (LinearLayout.LayoutParams) tvPrimarySubTextValue
				.getLayoutParams();
		// With heightDp 20 and widthDp 10, this gives 40 px side margins and a 20 px top margin.
		llPrimaryParam.setMargins(2 * heightDp, widthDp * 2, 2 * heightDp, 0);
		tvPrimarySubTextValue.setLayoutParams(llPrimaryParam);

		LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) tvSecondarySubTextValue
				.getLayoutParams();
		llParam.setMargins(4 * heightDp, 4 * widthDp, 4 * heightDp, 0);
		tvSecondarySubTextValue.setLayoutParams(llParam);

		RelativeLayout.LayoutParams llButtonParam = (RelativeLayout.LayoutParams) tvCallBtn
				.getLayoutParams();
		llButtonParam.setMargins(3 * heightDp, 0, 3 * heightDp, 3 * widthDp);
		llButtonParam.height = tvCallBtnHeight;
		tvCallBtn.setLayoutParams(llButtonParam);

		LinearLayout.LayoutParams llImageParam = (LinearLayout.LayoutParams) imgphone.getLayoutParams();
		llImageParam.setMargins(0, 5 * widthDp, 0, 0);
		llImageParam.width = imagewidth;
		llImageParam.height = imageHeight;
		imgphone.setLayoutParams(llImageParam);

		Intent intent = getIntent();
		// The screen title comes from the "title" extra supplied by the caller.
		titleTextView.setText(intent.getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCallBtn: {
			// The URI is built from the trimmed button text, so a button reading " 5551234 "
			// yields "tel:5551234".
			String phoneNumber = "tel:"
					+ tvCallBtn.getText().toString().trim();
			if (tvCallBtn.getText().toString().trim().length() > 0
					&& tvCallBtn.getText().toString() != null) {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in, and the
				// user still has to place the call.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(phoneNumber));
				startActivity(intent);
			} else {
				// Reached when the button text is blank after trimming.
				Toast.makeText(getApplicationContext(), "Number not found",
						Toast.LENGTH_SHORT).show();
			}

		}
			break;
		case R.id.homeButton:
			// Clears the inherited drawer position before returning to the home screen.
			currentPosition = -1;
			AppUtil.navigateHomeScreen(this);
			break;

		}
	}
}
