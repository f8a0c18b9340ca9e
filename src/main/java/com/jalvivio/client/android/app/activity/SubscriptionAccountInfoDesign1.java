/*
 * Shows the subscription programs carried by the launching intent as a horizontal list. It also
 * has an enroll button that forwards the same data to the enroll screen. onCreate sets up the
 * toolbar views inherited from DrawerActivity, reads the intent, builds the views and adapter, and
 * then applies fonts and accessibility labels. Back and home presses both lead to the home screen,
 * and a stored preference flag selects a clear-top relaunch instead.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.SubscriptionAccountListAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAccountInfoDesign1 extends DrawerActivity implements View.OnClickListener {
    private RecyclerView recyclerview_subscription;
    private SubscriptionAccountListAdapter adapter;
    private List<Subscriptions> subscriptions;
    private RelativeLayout rel_recyclerview;
    private TextView tvEnrollProgram;
    private SubscriptionAccountInfo subscriptionData;
    /**
     * Intent extra key shared with the enroll and details screens, which read the
     * SubscriptionAccountInfo back under this same name.
     */
    public static String SUBSCRIPTIONDATA = "subscription_data";
    String strPrimaryFont, strSecondaryFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_screen);
        setToolBarAction();
        // Placeholder list that setValues replaces with the intent's list; it survives only when
        // there is no intent.
        subscriptions = new ArrayList<Subscriptions>();
        // setValues must run before setupUI, because the adapter is built with whatever list
        // subscriptions points to at that moment.
        setValues();
        setupUI();
        calculatescreenSize();
        // Fonts and accessibility labels come after setupUI, since both use tvEnrollProgram, which
        // is only assigned there.
        setfontFamily();
        setADALabel();
    }

    @Override
    public void onBackPressed() {
        // When the stored flag is true, HomeActivity is launched by its action name with CLEAR_TOP
        // so activities above it close, and the extra asks it to clear an adapter object. The flag
        // is then reset so later back presses take the plain home route; super.onBackPressed is
        // not called here.
        if(AppUtil.getBoolToPrefs(SubscriptionAccountInfoDesign1.this, "isFromSubscriptionRegistration")) {
            Intent homeactivity = new Intent(getPackageName() + ".HomeActivity");
            homeactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeactivity.putExtra("IsNeedToClearAdapterObject", true);
            startActivity(homeactivity);
            AppUtil.saveBoolToPrefs(SubscriptionAccountInfoDesign1.this, "isFromSubscriptionRegistration", false);
        }else {
            AppUtil.navigateHomeScreen(SubscriptionAccountInfoDesign1.this);
        }
    }

    private void setADALabel() {

        AppUtil.setADALabelWithRoleAndHeading(titleTextView, getResources().getString(R.string.ada_subscription_account_info_heading_label), "", true);

        AppUtil.setADALabelWithRoleAndHeading(tvEnrollProgram, getResources().getString(R.string.ada_subscription_account_info_enrollbutton_label), "button", false);

    }

    private void calculatescreenSize() {
        screenWidth = AppUtil.getIntegerToPrefs(getApplicationContext(), "width");
        screenHeight = AppUtil.getIntegerToPrefs(getApplicationContext(), "height");
    }

    private void setToolBarAction() {
        titleTextView.setText(getResources().getString(R.string.subscription_info_heading));
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inherited currentPosition to -1 before going home.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(SubscriptionAccountInfoDesign1.this);
            }
        });
    }

    private void setfontFamily() {
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();

        // Only the primary font is applied: an empty resource name skips it, and a missing or
        // unreadable asset is caught and logged, leaving the default typeface.
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                isStreamPrimary = am.open(strPrimaryFont);
                if (isStreamPrimary != null) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    titleTextView.setTypeface(custom_font);
                    tvEnrollProgram.setTypeface(custom_font);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void setValues() {
        if (getIntent() != null) {
            // The extra is cast to SubscriptionAccountInfo, and its subscription list becomes the
            // adapter's data.
            subscriptionData = (SubscriptionAccountInfo) getIntent().getSerializableExtra(SUBSCRIPTIONDATA);
            subscriptions = subscriptionData.getSubscriptions();
        }

    }

    private void setupUI() {
        // Sizes scale with the screen: for a width of 1080 and a height of 1920, padding is
        // (int)37.8 = 37, set_margins is 27 and enroll_height is (int)119.04 = 119 pixels.
        int padding = (int) (screenWidth * 0.035);
        int set_margins = (int) (screenWidth * 0.025);
        int enroll_height = (int) (screenHeight * 0.062);
        rel_recyclerview = (RelativeLayout) findViewById(R.id.rel_recyclerview);
        tvEnrollProgram = (TextView) findViewById(R.id.tvEnrollProgram);
        recyclerview_subscription = (RecyclerView) findViewById(R.id.recyclerview_subscription);
        recyclerview_subscription.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SubscriptionAccountListAdapter(this, subscriptions, padding, set_margins);
        recyclerview_subscription.setAdapter(adapter);
        tvEnrollProgram.setOnClickListener(SubscriptionAccountInfoDesign1.this);

        // The casts require both views to sit directly in a ConstraintLayout. The list container
        // gets padding on three sides, and the enroll button gets double padding at the sides and
        // bottom plus the computed height.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) rel_recyclerview.getLayoutParams();
        param.setMargins(padding, padding, padding, 0);
        rel_recyclerview.setLayoutParams(param);
        ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) tvEnrollProgram.getLayoutParams();
        param1.setMargins(padding * 2, 0, padding * 2, padding * 2);
        param1.height = enroll_height;
        tvEnrollProgram.setLayoutParams(param1);

    }

    @Override
    public void onClick(View view) {
        // Only the enroll text view is registered with this listener, and the unchanged
        // subscriptionData is forwarded under SUBSCRIPTIONDATA.
        if (view.getId() == R.id.tvEnrollProgram) {
            Intent intent = new Intent(SubscriptionAccountInfoDesign1.this, SubscriptionAccountEnrollDesign1.class);
            intent.putExtra(SUBSCRIPTIONDATA, subscriptionData);
            startActivity(intent);
        }
    }

}
