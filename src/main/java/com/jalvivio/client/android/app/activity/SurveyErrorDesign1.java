/*
 * Shows a survey error inside the DrawerActivity frame by reusing the survey home design layout:
 * the description and "not now" views are hidden, and the take-survey button is relabeled as a
 * close button. onCreate runs initialUiSetUp to inflate, look up and size the views, then
 * functionality to set the message and attach click listeners, then checkFontStyle to load asset
 * fonts and apply them through setPrimaryFont and setSecondaryFont. The order matters, because the
 * later steps use the view fields assigned in initialUiSetUp.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;

public class SurveyErrorDesign1 extends DrawerActivity {

	private TextView tvSurveyErrorMessage, tvSurveyDescription;
	private Button btnTakesurvey;
	private Typeface primaryTypeface, secondaryTypeface, headerTypeFace;
	/**
	 * Streams opened only to confirm that each font asset exists before a typeface is created from
	 * it.
	 */
	InputStream isStreamPrimary, isStreamSecondary, headerStreamSecondary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initialUiSetUp();
		functionality();
		checkFontStyle();
		
		
	}
	
	
	private void initialUiSetUp(){
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(
		   Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_survey_home_design1, null, false);
		// Index 0 places this content beneath the frame's other children.
		frameLayout.addView(view, 0);
		
		// Looked up on the activity rather than on the inflated view, which works because addView
		// has already attached that view to the window hierarchy.
		ImageView imgSurvey = (ImageView)findViewById(R.id.imgSurvey);
		tvSurveyErrorMessage = (TextView)view.findViewById(R.id.tvSurveyMessage);
		tvSurveyDescription = (TextView)view.findViewById(R.id.tvSurveyDescription);
		TextView tvSurveyNotNow = (TextView)view.findViewById(R.id.tvSurveyNotNow);
		btnTakesurvey = (Button)view.findViewById(R.id.btnTakesurvey);
		
		// lock the drawer closed
		mDrawerLayout.setDrawerLockMode(1);
		homeButton.setVisibility(View.VISIBLE);
		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
		}
		btn_drawerIcon.setVisibility(View.GONE);
		Intent intent = getIntent();
		if(intent.getStringExtra("title") != null){
			titleTextView.setText(intent.getStringExtra("title"));
		}else{
			titleTextView.setText(getResources().getString(R.string.survey_page_title_design1));
		}
		
		tvSurveyDescription.setVisibility(View.GONE);
		tvSurveyNotNow.setVisibility(View.GONE);
		
		// Uses the inherited width and height, e.g. width 1080 gives widthDp 16 and height 1920
		// gives heightDp 17. That yields 80 px side margins and a 136 px top margin for the
		// message, and a 128 px button height.
		int widthDp = (int) ((width) * 0.0153);
		int heightDp = (int) ((height) * 0.0089);

		int storedWidth = AppUtil.getIntegerToPrefs(SurveyErrorDesign1.this,"width");
		int storedHeight = AppUtil.getIntegerToPrefs(SurveyErrorDesign1.this,"height");

		// Each value is truncated before multiplying by 10, so the result is always a multiple of
		// 10: a stored width of 1080 gives 43*10 = 430, and a stored height of 1920 gives 38*10 =
		// 380.
		int imageWidth = (int) (storedWidth * 0.04) * 10;
		int imageHeight = (int) (storedHeight * 0.02) * 10;
		
		LinearLayout.LayoutParams llparamImage = (LinearLayout.LayoutParams) imgSurvey.getLayoutParams();
		llparamImage.width = imageWidth;
		llparamImage.height = imageHeight;
		imgSurvey.setLayoutParams(llparamImage);
		
		LinearLayout.LayoutParams llparamMessage = (LinearLayout.LayoutParams) tvSurveyErrorMessage.getLayoutParams();
		llparamMessage.setMargins(5*widthDp, heightDp*8, 5*widthDp, heightDp*2);
		tvSurveyErrorMessage.setLayoutParams(llparamMessage);
		
		//set dynamic button size
		LinearLayout.LayoutParams llParamButton = (LinearLayout.LayoutParams)btnTakesurvey.getLayoutParams();
		llParamButton.setMargins(5*widthDp, 0, 5*widthDp, 0);
		llParamButton.height= widthDp*8;
		btnTakesurvey.setLayoutParams(llParamButton);
		
		btnTakesurvey.setText(getResources().getString(R.string.close_survey_text));

	}
	
	private void functionality(){
		
		// Without extras, the message keeps its layout text.
		if(getIntent().getExtras()!=null){
			tvSurveyErrorMessage.setText(getResources().getString(R.string.survey_error_text));
		}
	
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPosition = -1;
				AppUtil.navigateHomeScreen(SurveyErrorDesign1.this);
			}
		});
		
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
		// MyMessageActivityDesign1 in the task, and this screen then finishes itself.
		btnTakesurvey.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnTakesurvey.setBackgroundResource(R.drawable.activity_survey_curve_button);
				btnTakesurvey.setTextColor(getResources().getColor(R.color.high_contrast_color));
				Intent intent = new Intent(SurveyErrorDesign1.this, MyMessageActivityDesign1.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			    SurveyErrorDesign1.this.finish();
			}
		});
		
	}
	
	/**
	 * am.open throws when an asset is missing. The throw is caught, so the matching typeface field
	 * stays null and its setter is never called.
	 */
	private void checkFontStyle() {

		String headertypeface = this.getResources().getString(R.string.header_font);

		String primarytypeface = this.getResources()
				.getString(R.string.primary_font);

		String secondaryStrTypeface = this.getResources().getString(
				R.string.secondary_font);

		AssetManager am = this.getResources().getAssets();

		if (!TextUtils.isEmpty(primarytypeface)) {
			try {
				isStreamPrimary = am.open(primarytypeface);
				if (isStreamPrimary != null) {
					primaryTypeface = Typeface.createFromAsset(getAssets(),
							primarytypeface);
					setPrimaryFont();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		if (!TextUtils.isEmpty(secondaryStrTypeface)) {
			try {
				isStreamSecondary = am.open(secondaryStrTypeface);
				if (isStreamSecondary != null) {
					secondaryTypeface = Typeface.createFromAsset(getAssets(),
							secondaryStrTypeface);
					setSecondaryFont();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		
		// The header font is loaded only when isOloEnabled is set.
		if (isOloEnabled) {
			if (!TextUtils.isEmpty(headertypeface)) {
				try {
					headerStreamSecondary = am.open(headertypeface);

					if (headerStreamSecondary != null) {

						headerTypeFace = Typeface.createFromAsset(getAssets(),
								headertypeface);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called only after primaryTypeface has loaded successfully.
	 */
	private void setPrimaryFont() {
		if (isOloEnabled) {
			titleTextView.setTypeface(headerTypeFace);
		} else {
			titleTextView.setTypeface(primaryTypeface);
		}
		titleTextView.setTypeface(primaryTypeface);
		btnTakesurvey.setTypeface(primaryTypeface);
		
	}

	/**
	 * Called only after secondaryTypeface has loaded. The description view is styled even though
	 * initialUiSetUp hid it.
	 */
	private void setSecondaryFont() {

		tvSurveyErrorMessage.setTypeface(secondaryTypeface);
		tvSurveyDescription.setTypeface(secondaryTypeface);
		
	}
}
