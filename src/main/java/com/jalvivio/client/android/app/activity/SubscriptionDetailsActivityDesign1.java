/*
 * Shows one subscription's program name, Active/Inactive status and renewal date, and links to the
 * manage-subscription screen. The "from_enroll" extra picks the source: a SubscribedAccountInfo
 * from the enroll screen, shown together with a success dialog, or the SubscriptionAccountInfo
 * list from the account info screen. onCreate only builds the toolbar, layout margins and fonts.
 * Each onResume re-reads the intent, fills the values and then builds accessibility labels from
 * the filled text, so that order must be kept. Status comes from comparing today's date with the
 * expiration date through compareDates.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.AccountSubscriptionInfo;
import com.jalvivio.client.android.api.SubscribedAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubscriptionDetailsActivityDesign1 extends DrawerActivity {
    /**
     * Set only on the non-enroll path; it stays null when from_enroll is true.
     */
    List<Subscriptions> subscriptions;
    AppCompatTextView tvprogramname, tvprogramNameValue, tvstatus, tvrenewal, tvstatusvalue, tvrenewaldatevalue;
    ImageView imgitemDividerName, imgitemDividerStatus, imgDividerLine;
    private String strPrimaryFont, strSecondaryFont;
    private Typeface primaryTypeface, secondaryTypeface;
    boolean isFromEnrollScreen;
    LinearLayout llsubscrpitionMainLayout, llprogramNameSection, llprogramStatusSection, llRenewalDateSection;
    Button btnManageSubscription;
    /**
     * Only one of data and subscribeddata is read on each resume, chosen by isFromEnrollScreen;
     * the other keeps any earlier value.
     */
    private SubscriptionAccountInfo data;
    private AccountSubscriptionInfo accountSubscriptionInfo;
    private SubscribedAccountInfo subscribeddata;
    PreferencesManager myPref;
    private String strExpirationDate;
    /**
     * Intent extra key; when its value is true, the manage button is hidden.
     */
    public static String ENROLLBUTTONHIDE = "enrollbuttonhide";
    boolean isEnrollButtonHide;
    boolean isUnsubscibe;
    /**
     * Starts true so the success dialog appears. It turns false only when the dialog's ok button
     * is pressed, so until then every resume on the enroll path shows the dialog again.
     */
    boolean isSuccessDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        setToolBarAction();
        calculateScreenSize();
        // Views are looked up in setInitializeViews before checkFontStyle applies typefaces to
        // them; the data itself is filled later, in onResume.
        setInitializeViews();
        checkFontStyle();
    }

    private void getIntentValues() {
        if (getIntent() != null) {
            // All three flags default to false when their extras are absent.
            isEnrollButtonHide = getIntent().getBooleanExtra(ENROLLBUTTONHIDE, false);
            isFromEnrollScreen = getIntent().getBooleanExtra("from_enroll", false);
            isUnsubscibe = getIntent().getBooleanExtra(ManageSubscriptionActivity.IS_UNSUBSCRIBE, false);
            // Each path reads only the key its sending screen uses: the enroll screen's key for
            // SubscribedAccountInfo, and the account info screen's key for
            // SubscriptionAccountInfo.
            if (isFromEnrollScreen) {
                subscribeddata = (SubscribedAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountEnrollDesign1.SUBSCRIBEDDATA);
            } else {
                data = (SubscriptionAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA);
                subscriptions = data.getSubscriptions();
            }
        }
    }

    private void showsuccessAlertDialog(String label) {
        // The message is the success text, a space, the program label and a full stop; the dialog
        // type, the "subscription" tag and the Done accessibility label are passed through to
        // CustomDialogModal.
        CustomDialogModal
                .newInstanceSubscriptionDialog(
                        SubscriptionDetailsActivityDesign1.this,
                        getResources().getString(R.string.subscription_success_alert_title_text),
                        getResources().getString(R.string.subscription_success_alert_text) + " " + label + ".", "Done", "subscription",
                        CustomDialogModal.DialogType.ALERTTITLE,
                        new DialogClickListner() {

                            @Override
                            public void onClick(int buttonId, final Dialog dialog, String strValue) {

                                // Only the ok button dismisses the dialog and clears
                                // isSuccessDialog; other button ids leave both unchanged.
                                if (buttonId == R.id.okButton) {
                                    dialog.dismiss();
                                    isSuccessDialog = false;
                                }
                            }
                        }, getResources().getString(R.string.ada_label_done));
    }

    private void setToolBarAction() {
        // Makes the platform action bar transparent when one exists; the toolbar views below are
        // fields inherited from DrawerActivity.
        if (getActionBar() != null) {
            Drawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            getActionBar().setBackgroundDrawable(colorDrawable);
        }
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(getResources().getString(R.string.subscription_details_heading));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inherited currentPosition to -1 before going home.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(SubscriptionDetailsActivityDesign1.this);
            }
        });
    }

    private void calculateScreenSize() {
        screenWidth = AppUtil.getIntegerToPrefs(getApplicationContext(), "width");
        screenHeight = AppUtil.getIntegerToPrefs(getApplicationContext(), "height");
    }

    private void checkFontStyle() {
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();

        // Each font loads on its own: an empty resource name skips it, and a failure to open or
        // build the asset is caught and logged, leaving that group of views on its default
        // typeface.
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                isStreamPrimary = am.open(strPrimaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = am.open(strSecondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The secondary face goes to every caption and value text view; the primary face goes only to
     * the title and the manage button.
     */
    private void setSecondaryFont() {
        tvprogramNameValue.setTypeface(secondaryTypeface);
        tvstatusvalue.setTypeface(secondaryTypeface);
        tvrenewaldatevalue.setTypeface(secondaryTypeface);
        tvstatus.setTypeface(secondaryTypeface);
        tvrenewal.setTypeface(secondaryTypeface);
        tvprogramname.setTypeface(secondaryTypeface);
    }

    private void setPrimaryFont() {
        titleTextView.setTypeface(primaryTypeface);
        btnManageSubscription.setTypeface(primaryTypeface);
    }

    private void setInitializeViews() {
        myPref = new PreferencesManager(this);
        // For a screen width of 1080, padding is (int)37.8 = 37 and set_margins is (int)27.0 = 27.
        int padding = (int) (screenWidth * 0.035);
        int set_margins = (int) (screenWidth * 0.025);
        tvprogramname = (AppCompatTextView) findViewById(R.id.tvprogramname);
        tvprogramNameValue = (AppCompatTextView) findViewById(R.id.tvprogramNameValue);
        tvstatus = (AppCompatTextView) findViewById(R.id.tvstatus);
        tvrenewal = (AppCompatTextView) findViewById(R.id.tvrenewal);
        tvstatusvalue = (AppCompatTextView) findViewById(R.id.tvstatusvalue);
        tvrenewaldatevalue = (AppCompatTextView) findViewById(R.id.tvrenewaldatevalue);
        imgitemDividerName = (ImageView) findViewById(R.id.imgitemDividerName);
        imgitemDividerStatus = (ImageView) findViewById(R.id.imgitemDividerStatus);
        imgDividerLine = (ImageView) findViewById(R.id.imgDividerLine);
        llsubscrpitionMainLayout = (LinearLayout) findViewById(R.id.subscrpitionmainlayout);
        btnManageSubscription = (Button) findViewById(R.id.btnManageSubscriptions);
        llprogramNameSection = findViewById(R.id.llprogramNameSection);
        llprogramStatusSection = findViewById(R.id.llprogramStatusSection);
        llRenewalDateSection = findViewById(R.id.llRenewalDateSection);
        // The main block gets double padding at the sides and five times padding on top, which is
        // 74 and 185 in the 1080 example.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) llsubscrpitionMainLayout.getLayoutParams();
        param.setMargins(padding * 2, padding * 5, padding * 2, 0);
        llsubscrpitionMainLayout.setLayoutParams(param);

        LinearLayout.LayoutParams paramLinearleft = (LinearLayout.LayoutParams) tvprogramNameValue.getLayoutParams();
        paramLinearleft.setMargins(0, set_margins, 0, 0);
        tvprogramNameValue.setLayoutParams(paramLinearleft);

        LinearLayout.LayoutParams paramLinearleft1 = (LinearLayout.LayoutParams) tvstatusvalue.getLayoutParams();
        paramLinearleft1.setMargins(0, set_margins, 0, 0);
        tvstatusvalue.setLayoutParams(paramLinearleft1);

        LinearLayout.LayoutParams paramLinearleft2 = (LinearLayout.LayoutParams) tvrenewaldatevalue.getLayoutParams();
        paramLinearleft2.setMargins(0, set_margins, 0, 0);
        tvrenewaldatevalue.setLayoutParams(paramLinearleft2);

        LinearLayout.LayoutParams paramLinear = (LinearLayout.LayoutParams) imgitemDividerName.getLayoutParams();
        // Divider tops are padding minus 10, giving 27 in the 1080 example; the final divider
        // below uses the full padding.
        paramLinear.setMargins(0, padding - 10, 0, 0);
        imgitemDividerName.setLayoutParams(paramLinear);

        LinearLayout.LayoutParams paramLinear12 = (LinearLayout.LayoutParams) imgitemDividerStatus.getLayoutParams();
        paramLinear12.setMargins(0, padding - 10, 0, 0);
        imgitemDividerStatus.setLayoutParams(paramLinear12);

        LinearLayout.LayoutParams paramLinear1 = (LinearLayout.LayoutParams) imgDividerLine.getLayoutParams();
        paramLinear1.setMargins(0, padding, 0, 0);
        imgDividerLine.setLayoutParams(paramLinear1);

        ConstraintLayout.LayoutParams paramLinear3 = (ConstraintLayout.LayoutParams) btnManageSubscription.getLayoutParams();
        paramLinear3.setMargins(padding * 2, 0, padding * 2, padding * 2);
        btnManageSubscription.setLayoutParams(paramLinear3);

        btnManageSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open ManageSubscriptionActivity, bringing an existing instance
                // forward rather than stacking a new one, and reset currentPosition. The enroll
                // branch marks from_enroll and forwards subscribeddata, while the other branch
                // forwards data.
                if (isFromEnrollScreen) {
                    Intent intent = new Intent(SubscriptionDetailsActivityDesign1.this, ManageSubscriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("from_enroll", true);
                    intent.putExtra(SubscriptionAccountEnrollDesign1.SUBSCRIBEDDATA, subscribeddata);
                    currentPosition = -1;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubscriptionDetailsActivityDesign1.this, ManageSubscriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
                    currentPosition = -1;
                    startActivity(intent);
                }
            }
        });
    }

    private void setDataValues() {
        if (getIntent() != null) {
            if (isFromEnrollScreen) {
                // When the account info is null, no text is filled, but the manage button
                // visibility below is still applied.
                accountSubscriptionInfo = subscribeddata.getAccountSubscriptionInfo();
                if (accountSubscriptionInfo != null) {
                    // The dialog opens before the text is filled, and it repeats on later resumes
                    // until its ok button is pressed.
                    if (isSuccessDialog) {
                        showsuccessAlertDialog(accountSubscriptionInfo.getSubscription().getStrLabel());
                    }
                    tvprogramNameValue.setText(accountSubscriptionInfo.getSubscription().getStrLabel());
                    String strCurrentDate;
                    // Today is formatted as yyyy-MM-dd in the default locale so that compareDates
                    // can parse it with the same pattern.
                    Date ca = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    strCurrentDate = df.format(ca);
                    int vCompareFlag;
                    strExpirationDate = accountSubscriptionInfo.getExpirationDate();
                    vCompareFlag = compareDates(strCurrentDate, strExpirationDate);
                    // Flags 1 and 3 mean today is before or on the expiration date, which gives
                    // Active; 2 (already past) and 0 (unparsable) give Inactive.
                    if (vCompareFlag == 1 || vCompareFlag == 3) {
                        tvstatusvalue.setText("Active");
                    } else {
                        tvstatusvalue.setText("Inactive");
                    }

                    String renewal_date = accountSubscriptionInfo.getExpirationDate();
                    // The expiration string must have at least three hyphen-separated parts in
                    // year-month-day order; they are reordered to month/day/year for display.
                    String[] parts = renewal_date.split("-");
                    String year = parts[0];
                    String month = parts[1];
                    String day = parts[2];

                    tvrenewaldatevalue.setText(month + "/" + day + "/" + year);
                }
            } else {
                // Every subscription writes to the same views, so after the loop the last entry's
                // name, status and date remain. An empty list leaves the views as laid out.
                for (int i = 0; i < subscriptions.size(); i++) {
                    tvprogramNameValue.setText(subscriptions.get(i).getSubscription().getStrLabel());
                    String strCurrentDate;
                    Date ca = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    strCurrentDate = df.format(ca);
                    int vCompareFlag;
                    strExpirationDate = subscriptions.get(i).getStrExpirationDate();
                    vCompareFlag = compareDates(strCurrentDate, strExpirationDate);
                    if (vCompareFlag == 1 || vCompareFlag == 3) {
                        tvstatusvalue.setText("Active");
                    } else {
                        tvstatusvalue.setText("Inactive");
                    }

                    String renewal_date = subscriptions.get(i).getStrExpirationDate();
                    String[] parts = renewal_date.split("-");
                    String year = parts[0];
                    String month = parts[1];
                    String day = parts[2];

                    // An UNSUBSCRIBED status replaces the date with the no-renewal text. Both
                    // branches also set the renewal section's accessibility label, which the
                    // enroll path never sets.
                    if (subscriptions.get(i).getStrSubscriptionStatus().equals("UNSUBSCRIBED")) {
                        tvrenewaldatevalue.setText(getResources().getString(R.string.subscription_norenewal_datetext));
                        AppUtil.setADALabelWithRoleAndHeading(llRenewalDateSection, tvrenewal.getText().toString() + " "+getResources().getString(R.string.subscription_norenewal_dateadatext), "", false);
                    } else {
                        tvrenewaldatevalue.setText(month + "/" + day + "/" + year);
                        AppUtil.setADALabelWithRoleAndHeading(llRenewalDateSection, tvrenewal.getText().toString() + " "+getResources().getString(R.string.ada_managesubscription_program_renews_label)+ tvrenewaldatevalue.getText().toString(), "", false);
                    }
                }
            }
            // The manage button is shown only when neither the hide extra nor the unsubscribe
            // extra is true.
            if (!isEnrollButtonHide && !isUnsubscibe) {
                btnManageSubscription.setVisibility(View.VISIBLE);
            } else {
                btnManageSubscription.setVisibility(View.GONE);
            }
        }
    }

    private void setADAValues() {
        // Runs after setDataValues, because the section labels join each caption with the value
        // text just filled in.
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, getResources().getString(R.string.ada_subscription_details_heading_label), "", true);

        AppUtil.setADALabelWithRoleAndHeading(btnManageSubscription, getResources().getString(R.string.ada_subscription_details_managesubscriptionbtn_label), "button", false);

        AppUtil.setADALabelWithRoleAndHeading(llprogramNameSection, tvprogramname.getText().toString() + " " + tvprogramNameValue.getText().toString(), "", false);

        AppUtil.setADALabelWithRoleAndHeading(llprogramStatusSection, tvstatus.getText().toString() + " " + getResources().getString(R.string.ada_managesubscription_status_label) + tvstatusvalue.getText().toString(), "", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is redrawn from the current intent on every resume, so status is recomputed
        // against the date of that resume.
        if (getIntent() != null) {
            getIntentValues();
            setDataValues();
            setADAValues();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. Then, as on the account info screen, a true stored flag
        // relaunches HomeActivity with CLEAR_TOP and clears the flag, and otherwise the standard
        // home navigation is used.
        super.onBackPressed();
        currentPosition = -1;
        if(AppUtil.getBoolToPrefs(SubscriptionDetailsActivityDesign1.this, "isFromSubscriptionRegistration")) {
            Intent homeactivity = new Intent(getPackageName() + ".HomeActivity");
            homeactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeactivity.putExtra("IsNeedToClearAdapterObject", true);
            startActivity(homeactivity);
            AppUtil.saveBoolToPrefs(SubscriptionDetailsActivityDesign1.this, "isFromSubscriptionRegistration", false);
        }else {
            AppUtil.navigateHomeScreen(SubscriptionDetailsActivityDesign1.this);
        }
    }

    // Returns 1 if the first date is earlier, 3 if equal, 2 if later, 0 if either cannot be parsed.
    @Override
    public int compareDates(String strDate1, String strDate2) {
        // The pattern has no explicit locale and the format stays lenient, so out-of-range fields
        // such as month 13 roll over instead of raising ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1, date2;
        int vReturnVal = 0;
        try {
            date1 = format.parse(strDate1);
            date2 = format.parse(strDate2);
            // Date.compareTo yields -1, 0 or 1, which the switch maps to 1, 3 and 2.
            int i = date1.compareTo(date2);

            switch (i) {
                case -1: {
                    vReturnVal = 1;
                }
                break;

                case 1: {
                    vReturnVal = 2;
                }
                break;
                case 0: {
                    vReturnVal = 3;
                }
            }


        } catch (ParseException e) {
        }
        // A ParseException leaves vReturnVal at 0, which setDataValues treats as Inactive.
        return vReturnVal;
    }
}
