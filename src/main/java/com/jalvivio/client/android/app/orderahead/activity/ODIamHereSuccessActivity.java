/*
 * Shows a full-screen confirmation after the customer checks in as here for curbside pickup.
 * onCreate inflates the curbside alert layout and then, in order, looks up the views and sets
 * their accessibility labels, sizes the image and text spacing from the display metrics, applies
 * fonts, fills in or hides parts of the alert layout, and wires the done button. Every later step
 * reads view fields assigned in initializeViews, so that call has to stay first. Tapping done or
 * pressing back closes the screen, and nothing is returned to the caller.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

public class ODIamHereSuccessActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout slideMenuLayout; // Action Bar
    private ImageView slideMenuImageView; // Action Bar
    private ImageView slideMenuHomeImageView; // Action Bar
    private TextView slideMenuTitleTextView; // Action Bar
    private ImageView closeView;

    private ImageView alertImageView;

    private TextView checkinAlertMessageTextView;
    private TextView alertTitleTextview;
    private TextView  doneTextview;


    private ConstraintLayout parentLayout;


    private View includeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomsheet_alert_curbside_i_am_here);

        initializeViews();
        setDynamicValues();
        setFont();
        functionality();
        setOnClickListeners();
    }

    private void initializeViews()
    {
        // The included layout is forced visible here, before its views are looked up and filled
        // in.
        includeLayout = (View)findViewById(R.id.includeLayout);
        includeLayout.setVisibility(View.VISIBLE);

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout); // Action Bar
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView); // Action Bar
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView); // Action Bar
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView); // Action Bar

        doneTextview = (TextView)findViewById(R.id.doneTextview);
        parentLayout = (ConstraintLayout) findViewById(R.id.parentLayout);
        checkinAlertMessageTextView = (TextView)findViewById(R.id.checkinAlertMessageTextView);
        closeView = (ImageView)findViewById(R.id.closeIconImageView);
        alertTitleTextview = (TextView)findViewById(R.id.alertTitleTextview);
        alertImageView = (ImageView)findViewById(R.id.alertImageView);


        // Defaults to empty and is only replaced when the launching intent carries extras; the
        // value is appended to the done button's accessibility label below.
        String from="";
        if(getIntent() != null && getIntent().getExtras() != null)
        {
            from = getIntent().getStringExtra("from");
        }

        AppUtil.setADALabel(alertTitleTextview, getResources().getString(R.string.od_curbside_pickup_success_title_ada_label));
        AppUtil.setADALabel(doneTextview, getResources().getString(R.string.od_curbside_pickup_success_done_button_ada_label)+from);

    }

    private void setDynamicValues()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Spacing scales with screen width, e.g. a 1080 px wide display gives padding (int)37.8 =
        // 37 and textPadding (int)27.0 = 27.
        int padding = (int) (screenWidth * 0.035);
        int textPadding = (int) (screenWidth * 0.025);

        ConstraintLayout.LayoutParams layoutParamsImage = (ConstraintLayout.LayoutParams) alertImageView.getLayoutParams();
        // Both image sides are taken from screen height, so on a 1920 px tall display the image
        // becomes 672 px high and 960 px wide.
        layoutParamsImage.height =  (int) (screenHeight * 0.35);
        layoutParamsImage.width =  (int) (screenHeight * 0.5);
        alertImageView.setLayoutParams(layoutParamsImage);


        ConstraintLayout.LayoutParams layoutParamsText = (ConstraintLayout.LayoutParams) checkinAlertMessageTextView.getLayoutParams();
        layoutParamsText.setMargins(padding,padding,padding,padding);
        checkinAlertMessageTextView.setLayoutParams(layoutParamsText);
        // Bottom padding is twice the other sides, e.g. 54 px against 27 px at 1080 px width.
        checkinAlertMessageTextView.setPadding(textPadding,textPadding,textPadding,textPadding*2);


        ConstraintLayout.LayoutParams layoutParamsClose = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
        // Only the right margin is set, 4% of width, e.g. 43 px at 1080 px; the close icon is
        // hidden later in functionality anyway.
        layoutParamsClose.setMargins(0,0,(int)(screenWidth*0.04),0);
        closeView.setLayoutParams(layoutParamsClose);
    }

    private void setFont()
    {
        // Body text and the done button get the primary font, while the action bar title gets the
        // headline font.
        Utils.convertTextViewFont(getApplicationContext(), Utils.PRIMARY_FONT_TYPE, checkinAlertMessageTextView, doneTextview);
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
    }


    private void functionality()
    {
        // Reuses the generic alert layout: the menu icon, close icon and alert title are hidden so
        // only the message and done button remain, over the take-out background.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuTitleTextView.setText(getString(R.string.od_i_am_here_success_title_text));
        parentLayout.setBackground(getResources().getDrawable(R.drawable.order_take_out_background_image ));
        closeView.setVisibility(View.GONE);
        alertTitleTextview.setVisibility(View.GONE);
        checkinAlertMessageTextView.setText(getResources().getString(R.string.od_i_am_here_success_alert_message));

        // The accessibility label is set to the same string as the visible message, so screen
        // readers read exactly what is shown.
        AppUtil.setADALabel(checkinAlertMessageTextView,getResources().getString(R.string.od_i_am_here_success_alert_message));

        doneTextview.setVisibility(View.VISIBLE);
    }

    private void setOnClickListeners()
    {
        doneTextview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.doneTextview)
        {
            // Done simply closes this screen; no result is set for the caller.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
