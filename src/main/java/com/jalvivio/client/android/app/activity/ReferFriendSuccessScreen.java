/*
 * Shows a success screen for several flows, picked by the "screen" extra: recharge, survey,
 * surveyDashboard and forgotcardcode. onCreate picks the texts for that flow, sizes the check
 * image from the "screenwidth" extra, and loads the primary font. The screen can close in two
 * ways: a tap on the main layout, or a timer that dismissLayout starts at the end of onCreate.
 * Each one picks where to go based on fromScreen. Both routes call finish(), and the timer's
 * isFinishing check keeps the screen from moving on twice.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class ReferFriendSuccessScreen extends Activity {

    /**
     * Read from the "screen" extra and compared with equals in onCreate, the tap handler and the
     * timer, so the caller must supply it.
     */
    public String fromScreen;
    TextView tvsuccess , tvthanks;
    InputStream isStreamPrimary;
    Typeface primaryTypeface;
    LinearLayout linearLayout;
    int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referfriend_success_screen);
        calculateScreenSize();
        // The portrait lock is requested only on versions before API 26. Newer versions keep the
        // orientation set elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        linearLayout=(LinearLayout)findViewById(R.id.llmainlayout);
        tvsuccess=(TextView)findViewById(R.id.tvsuccess);
        tvthanks=(TextView)findViewById(R.id.tvthanks);
        ImageView imgCorrect = (ImageView) findViewById(R.id.imgcorrect);

        LinearLayout llReferFriendBg = (LinearLayout) findViewById(R.id.llmainlayout);
        // Drawable.setAlpha takes 0 (fully transparent) to 255 (opaque), so the integer resource
        // should stay in that range.
        int opacity = getResources().getInteger(R.integer.opacity_referfriend_success_bg);
        llReferFriendBg.getBackground().setAlpha(opacity);

        Intent in1 = getIntent();
        fromScreen=in1.getStringExtra("screen");
        // Both extras default to 0, which makes the image zero-sized and removes the extra
        // spacing.
        int screenWidth=in1.getIntExtra("screenwidth",0);
        int spaceTopBottom=in1.getIntExtra("topbottomspace", 0);


        // For example, a screenwidth of 1080 gives a square image of 167 px.
        int sizeOfImage = (int) (screenWidth*0.155);

        setfont();

        // Any other value, such as a flow with no branch here, keeps the texts set in the layout.
        if(fromScreen.equals("recharge")){
            tvsuccess.setText(getResources().getString(R.string.recharge_success));
            tvthanks.setText(getResources().getString(R.string.recharged_text));
        } else if (fromScreen.equals("survey") || fromScreen.equals("surveyDashboard")) {
            tvsuccess.setText(getResources().getString(R.string.survey_page_title_design1));
            tvthanks.setText(getResources().getString(R.string.successfully_completed));
        } else if (fromScreen.equals("forgotcardcode")) {

            tvsuccess.setText(getResources().getString(R.string.forgot_card_code_success_message_title));
            // An empty description string hides the thank-you line instead of showing blank text.
            if(getResources().getString(R.string.forgot_card_code_success_message_description).length() > 0){
                tvthanks.setText(getResources().getString(R.string.forgot_card_code_success_message_description));
            }else {
                tvthanks.setVisibility(View.GONE);
            }
            // Only the forgot-card-code flow sets this spoken label on the whole layout.
            AppUtil.setADALabel(linearLayout, getResources().getString(R.string.ada_label_forgot_card_code_thank_you_text));
        }
        LinearLayout.LayoutParams imageParams= (LinearLayout.LayoutParams)imgCorrect.getLayoutParams();
        imageParams.width=sizeOfImage;
        imageParams.height=sizeOfImage;
        // Both the image and the success title get a bottom margin of twice spaceTopBottom, so 10
        // gives 20 px.
        imageParams.setMargins(0, 0, 0, 2 * spaceTopBottom);
        imgCorrect.setLayoutParams(imageParams);

        LinearLayout.LayoutParams successParams= (LinearLayout.LayoutParams)tvsuccess.getLayoutParams();
        successParams.setMargins(0,0,0,2 * spaceTopBottom);
        tvsuccess.setLayoutParams(successParams);

        // The tap matches the timer's routing, except for surveyDashboard: the tap goes through
        // AppUtil.navigateHomeScreen, while the timer starts the HomeActivity action.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromScreen.equals("survey")) {
                    Intent intent1 = new Intent(ReferFriendSuccessScreen.this, MyMessageActivityDesign1.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                } else if (fromScreen.equals("surveyDashboard")) {
                    AppUtil.navigateHomeScreen(ReferFriendSuccessScreen.this);
                    finish();
                } else if (fromScreen.equals("forgotcardcode")) {
                    // An implicit intent whose action is the package name plus ".HomeActivity". It
                    // needs an activity that declares that action, and CLEAR_TOP drops the screens
                    // above it.
                    Intent intent1 = new Intent(getPackageName() + ".HomeActivity");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                }else {
                    finish();
                }
            }
        });
        // The timer still fires after an early tap, but does nothing once the screen is finishing.
        dismissLayout();

    }

    private void setfont() {
        // An empty font path skips custom fonts, so both labels keep their layout typeface.
        String fontPath = getResources().getString(R.string.primary_font);
        AssetManager assetManager = getResources().getAssets();
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                isStreamPrimary = assetManager.open(fontPath);
                primaryTypeface = Typeface.createFromAsset(getAssets(), fontPath);
                tvthanks.setTypeface(primaryTypeface);
                tvsuccess.setTypeface(primaryTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isStreamPrimary != null) {
                        isStreamPrimary.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fills width and height with the default display's size in pixels.
     */
    private void calculateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }
    // Leaves the screen on its own after three seconds
    private void dismissLayout() {
        // A Handler made with no Looper uses the calling thread's looper, which is the main thread
        // here since onCreate calls this method, so run() can start activities directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tap or Back that already left the screen has taken the user on.
                if (isFinishing()) {
                    return;
                }
                if (fromScreen.equals("survey")) {
                    Intent intent = new Intent(ReferFriendSuccessScreen.this, MyMessageActivityDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (fromScreen.equals("surveyDashboard")) {
                    Intent intent = new Intent(getPackageName() + ".HomeActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (fromScreen.equals("forgotcardcode")) {
                    Intent intent = new Intent(getPackageName() + ".HomeActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // Recharge, and any unrecognised flow, simply finish, which returns to the
                    // screen underneath.
                    finish();
                }
            }
        }, 3000);
    }

}
