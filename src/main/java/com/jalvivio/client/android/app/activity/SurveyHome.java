/*
 * Presents a survey invitation. It reads SurveyDetails and Message objects from the intent extras
 * and shows the survey title above a scrollable description. Take survey, Not now and the back key
 * each store the message code under "surveyMessageCode" in prefs; Take survey then forwards both
 * objects to TakeSurvey, and every path finishes this screen. When the "fromAccount" extra is
 * true, showAlertDialog may first open a star-rating dialog.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

public class SurveyHome extends Activity {

	private SurveyDetails surveyDetails;
	private Message surveyMessage;
	private TextView txtSurveyTitle, txtSurveydes;
	Button btnTakesurvey, btnNotNow;
	int counter = 0;
	private boolean rateAlertVisibility = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_surveyhome);
		// The extras bundle and a Boolean "fromAccount" entry are preconditions, since the value
		// is cast and unboxed here.
		if ((Boolean) (getIntent().getExtras().get("fromAccount"))) {
			showAlertDialog();
		}
		surveyDetails = new SurveyDetails();
		surveyMessage = new Message();
		btnTakesurvey = (Button) findViewById(R.id.btnTakesurvey);
		txtSurveyTitle = (TextView) findViewById(R.id.txtSurveyTitle);
		txtSurveydes = (TextView) findViewById(R.id.txtSurveydes);
		btnNotNow = (Button) findViewById(R.id.btnNotNow);

		// Both objects must arrive in the extras under these keys, because the title, the
		// description and every exit path read from them.
		surveyDetails = (SurveyDetails) getIntent().getExtras().get(
				"surveyDetails");
		surveyMessage = (Message) getIntent().getExtras().get("surveyMessage");
		txtSurveyTitle.setText(surveyDetails.getTitle());

		txtSurveydes.setText(surveyDetails.getDescription());

		txtSurveydes.setMovementMethod(new ScrollingMovementMethod());
		btnTakesurvey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.saveStringToPrefs(getApplicationContext(),
						"surveyMessageCode",
						String.valueOf(surveyMessage.getCode()));

				// Disabling the button keeps repeat taps from starting TakeSurvey twice before
				// finish takes effect.
				btnTakesurvey.setEnabled(false);
				btnTakesurvey.setTextColor(getResources().getColor(
						R.color.titlebar_background_color1));
				btnTakesurvey
						.setBackgroundResource(R.drawable.button_bg_selected);
				Intent mainintent = new Intent(SurveyHome.this,
						TakeSurvey.class);
				mainintent.putExtra("surveyDetails", surveyDetails);
				mainintent.putExtra("surveyMessage", surveyMessage);
				startActivity(mainintent);
				SurveyHome.this.finish();
			}
		});

		btnNotNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnNotNow.setTextColor(getResources().getColor(
						R.color.titlebar_background_color1));
				btnNotNow.setBackgroundResource(R.drawable.button_bg_selected);
				AppUtil.saveStringToPrefs(getApplicationContext(),
						"surveyMessageCode",
						String.valueOf(surveyMessage.getCode()));
				SurveyHome.this.finish();
			}
		});

	}

	private void showAlertDialog() {

		// The "showRateDialog" extra is also cast and unboxed, so it must be present whenever
		// "fromAccount" is true.
		rateAlertVisibility = (Boolean) (getIntent().getExtras()
				.get("showRateDialog"));
		// The rating dialog needs both the resource flag and the extra to be true.
		if (getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
			if (rateAlertVisibility) {
				showRateAlertDialog();
			}
		}

	}

	private void showRateAlertDialog() {
		rateAlertDialog();
	}

	private void rateAlertDialog() {
		final LayoutInflater rateView = LayoutInflater.from(SurveyHome.this);
		final View dailogView = rateView.inflate(R.layout.rate, null);
		final AlertDialog.Builder rateAlert = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
		rateAlert.setView(dailogView);

		final AlertDialog alertDialog = rateAlert.create();
		alertDialog.show();
		// Made non-cancelable so that only the cancel button or choosing a rating closes it.
		alertDialog.setCancelable(false);
		rateAlertVisibility = true;
		Button cancelButton = (Button) dailogView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancelling records "false" under "shouldShowAlert" in prefs.
				AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert",
						"false");
				alertDialog.cancel();
			}
		});

		RatingBar ratingBar = (RatingBar) dailogView
				.findViewById(R.id.ratingBar5);
		TextView ratingText = (TextView) dailogView
				.findViewById(R.id.textView2);

		// In RatingBar's layered progress drawable, layer 2 draws the filled stars and layer 0 the
		// empty background. The colors are parsed from string values of color resources.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				Color.parseColor(getResources().getString(
						R.color.appreview_filled_star)), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(0).setColorFilter(
				Color.parseColor(getResources().getString(
						R.color.appreview_empty_star)), PorterDuff.Mode.SRC_ATOP);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Rounding decides the route: 3.4 rounds to 3 and opens
						// AppUtil.rateAlertDialog, while 3.5 rounds to 4 and opens AppRater.
						// Either way the rating dialog is dismissed.
						int starsCount = Math.round(rating);
						if (starsCount <= 3.0) {
							AppUtil.rateAlertDialog(SurveyHome.this);
							alertDialog.dismiss();
						} else {
							AppRater.showRateDialog(SurveyHome.this);
							alertDialog.dismiss();
						}

					}
				});

	}

	@Override
	public void onBackPressed() {
		// Stores the message code after the default back handling, matching the two buttons.
		super.onBackPressed();
		AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode",
				String.valueOf(surveyMessage.getCode()));
	}
}
