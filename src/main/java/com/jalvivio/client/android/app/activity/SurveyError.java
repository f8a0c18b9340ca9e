/*
 * Shows a full-screen survey error with no title bar. It puts the survey title from the
 * "surveyTitle" extra above a fixed "no longer available" message, and its Close button restyles
 * itself and then finishes the activity.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

public class SurveyError extends Activity{
	
	TextView tvSurveyTitle, tvErrorMsg;	
	Button btnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey_error);
		
		initialUiSetUp();
	}
	
	private void initialUiSetUp(){
		tvSurveyTitle		= (TextView)findViewById(R.id.tvSurveyTitle);
		tvErrorMsg			= (TextView)findViewById(R.id.tvSurveyError);
		btnClose			= (Button)findViewById(R.id.btnClose);
		
		// Without any extras, both text views keep the text defined in the layout.
		if(getIntent().getExtras() != null){
			tvSurveyTitle.setText((String)getIntent().getExtras().get("surveyTitle"));
			tvErrorMsg.setText("This survey is no longer available.");
			
		}

		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The restyle gives pressed-state feedback just before the activity closes.
				btnClose.setBackgroundResource(R.drawable.button_bg_selected);
				btnClose.setTextColor(getResources().getColor(R.color.titlebar_background_color1));
				SurveyError.this.finish();
			}
		});
	}

}
