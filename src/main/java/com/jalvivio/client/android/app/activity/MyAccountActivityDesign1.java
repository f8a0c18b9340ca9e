/*
 * Shows the account screen: balances as an expandable list, the printed card number and optional
 * tier, the date of the latest transaction, and, when enabled, an app-rating bottom sheet. Network
 * calls run as AsyncTask subclasses held in a WorkQueue. runQueue starts one only while mTask is
 * null, and the queued tasks clear mTask when they finish or are cancelled so the next can start.
 * onCreate builds the views and queues a payment-configuration fetch; onResume (unless it follows
 * a permission result) and each pull-to-refresh queue an account-information load and a
 * transaction-history load. Account results become groupData entries through fillData and
 * addBalance, the adapter is told to redraw, and the static sPxAPI client is written to and read
 * back from the saved-instance bundle.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.CustomExpandableListAdapter;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.ListDateComparator;
import com.jalvivio.client.android.app.common.MyAccountModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.jalvivio.client.android.app.constants.IntentExtraKeys.PXCONTEXT_EXTRA;
import static com.jalvivio.client.android.app.util.AppUtil.getScreen;
import static com.jalvivio.client.android.app.util.AppUtil.isConnected;
import static com.jalvivio.client.android.app.util.AppUtil.navigateHomeScreen;
import static com.jalvivio.client.android.app.util.AppUtil.sPxAPI;
import static com.jalvivio.client.android.app.util.AppUtil.setGoogleAnalyticsScreenTracking;
import static com.jalvivio.client.android.app.util.AppUtil.showProgressDialog;
import static com.jalvivio.client.android.app.util.AppUtil.showToast;

public class MyAccountActivityDesign1 extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MyAccountActivityDesign1.class.getSimpleName();

    /**
     * Ten minutes in milliseconds, 1000 × 60 × 10 = 600,000; an account load is cancelled when
     * sCheckAccountInformation lies less than this far in the past.
     */
    private static final long TEN_MINUTES = 1000 * 60 * 10;
    /**
     * Shared static time mark read by RetrieveAccountInformation; while it is null the ten-minute
     * guard is skipped and each load proceeds.
     */
    public static Calendar sCheckAccountInformation = null;
    /**
     * Backing list handed to mAdapter; fillData clears and refills it from onPostExecute on the
     * main thread, and the adapter is notified only afterwards.
     */
    private final ArrayList<MyAccountModel> groupData = new ArrayList<>();
    /**
     * Animated loading dialog built once in setupUI and reused by every task instead of a progress
     * dialog when the animated design is active.
     */
    Dialog gifDialog;
    private ExpandableListView myAccountExpandList;
    private CustomExpandableListAdapter mAdapter;
    AccountInformation mAccInfo;
    private TextView tvHistory, tvHistroyDate, tvHistoryActivity, tvCardNumberText, tvMyAccountPrintedCardNumber, tvMyAccountTierText, tvMyRewards, tvBalance;
    TextView tvPointsName, tvPointsBalance;
    private int height, width;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogUserInfo;
    /**
     * Pending tasks; a fresh instance is queued every time because an AsyncTask can be executed
     * only once.
     */
    private WorkQueue<AsyncTask<Void, Void, Object>> mQ;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    /**
     * The task currently running from the queue; null means runQueue may start the next. Each
     * queued task's onCancelled and onPostExecute reset it, directly or through dismissPDialog.
     */
    private AsyncTask<Void, Void, Object> mTask;
    SwipeRefreshLayout swipeLayout;
    /**
     * Counts follow-up payment-configuration fetches;
     * RetrievePaymentConfigurationTask.onPostExecute cycles it 0, 1, 2 and back to 0.
     */
    private int mRetryCountPaymentConfiguration = 0;
    ImageView img_tick;
    RelativeLayout rlsmileylayout;
    private LinearLayout llTransactionHistory, llCardNumber;
    LinearLayout llsubtitle;
    TextView tvrateustitle, tvleftsubtitle, lefttitle1, tvdescription, tvrate1, tvrate2, tvrate3, tvrate4, tvrate5;
    ImageView img_rating_one, img_rating_two, img_rating_three, img_rating_four, img_rating_five;
    ImageView img_rating_one_overlap, img_rating_two_overlap, img_rating_three_overlap, img_rating_four_overlap, img_rating_five_overlap;
    Button btnSubmit;
    BottomSheetDialog bottomSheetDialog;
    ImageView imgBottomSheetCloseIcon;
    /**
     * storedvalue_position and rewardYourselfPosition hold the groupData index of the stored-value
     * and reward-yourself groups, with -1 meaning absent; pointBalanceIterationCount is the index
     * the next addBalance entry will take.
     */
    private int storedvalue_position = -1, rewardYourselfPosition = -1, pointBalanceIterationCount = 0;
    private boolean setRefreshAction = false, isActivityVisible = true;
    private boolean alertDialog_visibility = false;
    /**
     * Multiplier for the configured month span in calculateDate; at 1 the history starts one
     * configured span back.
     */
    int intervalCount = 1, screenHeight, screenWidth;
    TransactionHistory response;
    boolean isLoading, isgifavailable;
    boolean newDesignEnabled;
    /**
     * Mirrors the saved "counter" preference as read by alertShowFunctionality; the rating sheet
     * is offered only when this field equals 1.
     */
    int counter = 0;
    /**
     * Permission tags from CustomPermissionManager, checked one by one in checkPermission;
     * onRequestPermissionsResult also looks at the first entry.
     */
    String[] permissions = CustomPermissionManager.getPermissionTags();
    /**
     * Set when a permission result arrives so the onResume that follows the system dialog skips
     * reloading once.
     */
    boolean isPermissionDialogShown = false;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream headerStreamSecondary;
    double density;
    /**
     * Text size of the selected rating label, brought to sp units in showratingBottomSheet by
     * dividing a pixel dimension by scaledDensity.
     */
    float flpixelvalue;
    int leftRightSpace, topBottomSpace;
    private final ThreadLocal<UserInformation> userInfo = null;
    /**
     * Tier text from the last account load, reused in the card row's accessibility label.
     */
    String tier;
    /**
     * Set once a rating sheet or dialog has been shown so onPostExecute doesn't open another while
     * this activity lives.
     */
    boolean rate_alert_visibility = false;
    /**
     * Sticky flag: once a balance matched the reward-yourself wallet code, later balances no
     * longer reset rewardYourselfPosition to -1.
     */
    private boolean rewardYourselfPositionValue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setupUI uses the inherited title and drawer views, and findViews inflates
        // the layouts whose views functionality and checkFontStyle then touch, so those two must
        // come after it.
        super.onCreate(savedInstanceState);
        setupUI();
        findViews();
        calculateScreenSize();
        functionality();
        checkFontStyle();

        // Restores the API client saved by onSaveInstanceState, replacing the static sPxAPI with
        // the object read from the bundle after the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(PXCONTEXT_EXTRA)) {
            sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(PXCONTEXT_EXTRA);
        }
    }

    /**
     * Returns true only on API 29 and later when background location has not been granted; earlier
     * releases have no separate background permission, so they return false.
     */
    boolean isNeedToCheckBackGroundPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    /**
     * Inflates the account layout and the points-item layout into the inherited frameLayout,
     * caches their views and sets paddings and margins from fractions of the screen size; it must
     * run before anything that reads these view fields.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View inflatedChildView = inflater.inflate(R.layout.my_account_activity_design1, null, false);
        frameLayout.addView(inflatedChildView, 0);
        LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View inflatedChildView1 = inflater1.inflate(R.layout.my_account_points_item_design1, null, false);
        // Adding at index 0 puts a view first in drawing order, so the points item, added second
        // at index 0, sits beneath the account layout in the frame.
        frameLayout.addView(inflatedChildView1, 0);
        tvHistory = (TextView) inflatedChildView.findViewById(R.id.tv_history);
        tvHistroyDate = (TextView) inflatedChildView.findViewById(R.id.tv_history_date);
        tvHistoryActivity = (TextView) inflatedChildView.findViewById(R.id.tv_history_activity);

        tvCardNumberText = (TextView) inflatedChildView.findViewById(R.id.tv_cardnumbertext);
        tvMyAccountPrintedCardNumber = (TextView) inflatedChildView.findViewById(R.id.tv_myaccount_printedcardnumber);
        tvMyAccountTierText = (TextView) inflatedChildView.findViewById(R.id.tv_myaccount_tier_text);
        tvMyRewards = (TextView) inflatedChildView.findViewById(R.id.tv_myrewards);
        tvBalance = (TextView) inflatedChildView.findViewById(R.id.tv_balance);
        llTransactionHistory = (LinearLayout) inflatedChildView.findViewById(R.id.ll_history);
        llCardNumber = (LinearLayout) inflatedChildView.findViewById(R.id.ll_cardnumber);
        ImageView img_DownArrow = (ImageView) inflatedChildView1.findViewById(R.id.img_downarrow);
        tvPointsName = (TextView) inflatedChildView1.findViewById(R.id.points_name);
        tvPointsBalance = (TextView) inflatedChildView1.findViewById(R.id.points_balance);
        // Screen size for the tick icon comes from stored preferences under "width" and "height",
        // not from calculateScreenSize.
        screenWidth = AppUtil.getIntegerToPrefs(this, "width");
        screenHeight = AppUtil.getIntegerToPrefs(this, "height");
        // Spacing units: leftRightSpace is 1.53% of width and topBottomSpace 0.89% of height, and
        // the margins and paddings below are multiples of them.
        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);
        img_tick = (ImageView) inflatedChildView.findViewById(R.id.img_tick);
        // The tick icon is a square of 5.5% of the stored width; with 1080 px that is (int) 59.4 =
        // 59 px on each side.
        int imgWidth = (int) (screenWidth * 0.055);
        RelativeLayout.LayoutParams tickImgLp = (RelativeLayout.LayoutParams) img_tick.getLayoutParams();
        tickImgLp.width = imgWidth;
        tickImgLp.height = imgWidth;
        img_tick.setLayoutParams(tickImgLp);
        LinearLayout.LayoutParams historyLp = (LinearLayout.LayoutParams) tvHistory.getLayoutParams();
        historyLp.setMargins(leftRightSpace * 5, topBottomSpace * 5, leftRightSpace * 5, 0);
        tvHistory.setLayoutParams(historyLp);
        LinearLayout.LayoutParams histroyDateLp = (LinearLayout.LayoutParams) tvHistroyDate.getLayoutParams();
        histroyDateLp.setMargins(leftRightSpace * 5, topBottomSpace * 5, leftRightSpace * 5, 0);
        tvHistroyDate.setLayoutParams(histroyDateLp);
        LinearLayout.LayoutParams historyActivityLp = (LinearLayout.LayoutParams) tvHistoryActivity.getLayoutParams();
        historyActivityLp.setMargins(leftRightSpace * 5, topBottomSpace * 5, leftRightSpace * 5, 0);
        tvHistoryActivity.setLayoutParams(historyActivityLp);
        RelativeLayout.LayoutParams cardNumberTextLp = (RelativeLayout.LayoutParams) tvCardNumberText.getLayoutParams();
        tvCardNumberText.setPadding(leftRightSpace * 3, topBottomSpace, leftRightSpace * 5, 0);
        tvCardNumberText.setLayoutParams(cardNumberTextLp);
        RelativeLayout.LayoutParams printedCardNumber = (RelativeLayout.LayoutParams) tvMyAccountPrintedCardNumber.getLayoutParams();
        tvMyAccountPrintedCardNumber.setPadding(leftRightSpace * 3, topBottomSpace, leftRightSpace * 5, 0);
        tvMyAccountPrintedCardNumber.setLayoutParams(printedCardNumber);
        RelativeLayout.LayoutParams tier = (RelativeLayout.LayoutParams) tvMyAccountTierText.getLayoutParams();
        tvMyAccountTierText.setPadding(leftRightSpace * 3, topBottomSpace, leftRightSpace * 5, topBottomSpace);
        tvMyAccountTierText.setLayoutParams(tier);
        LinearLayout.LayoutParams myRewards = (LinearLayout.LayoutParams) tvMyRewards.getLayoutParams();
        tvMyRewards.setPadding(leftRightSpace * 3, topBottomSpace, leftRightSpace * 5, topBottomSpace);
        tvMyRewards.setLayoutParams(myRewards);
        LinearLayout.LayoutParams balance = (LinearLayout.LayoutParams) tvBalance.getLayoutParams();
        tvBalance.setPadding(leftRightSpace * 3, topBottomSpace, leftRightSpace * 5, topBottomSpace);
        tvBalance.setLayoutParams(balance);
        LinearLayout.LayoutParams pointsName = (LinearLayout.LayoutParams) tvPointsName.getLayoutParams();
        tvPointsName.setPadding(leftRightSpace * 10, 0, leftRightSpace * 5, 0);
        tvPointsName.setLayoutParams(pointsName);
        LinearLayout.LayoutParams pointsbalance = (LinearLayout.LayoutParams) tvPointsBalance.getLayoutParams();
        tvPointsBalance.setPadding(leftRightSpace * 3, 0, leftRightSpace * 5, 0);
        tvPointsBalance.setLayoutParams(pointsbalance);
        LinearLayout.LayoutParams downarrow = (LinearLayout.LayoutParams) img_DownArrow.getLayoutParams();
        img_DownArrow.setPadding(leftRightSpace * 3, 0, leftRightSpace * 5, 0);
        img_DownArrow.setLayoutParams(downarrow);
        AppUtil.setADALabelWithRoleAndHeading(tvMyRewards,"","", true);
        AppUtil.setADALabelWithRoleAndHeading(tvBalance,"","", true);
        AppUtil.setNoAccessbility( tvMyRewards,tvBalance);
    }

    /**
     * Locks the inherited drawer closed and swaps the drawer icon for a home button, so this
     * screen has no drawer to open.
     */
    private void setupUI() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Intent i = getIntent();
        // A caller can override the screen title through the "title" extra; without it the
        // design-one title resource is used.
        if (i.getStringExtra("title") != null) {
            titleTextView.setText(i.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.my_account_screen_title_design1));
        }
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        // isgifavailable and newDesignEnabled together decide, in every task, whether gifDialog is
        // shown instead of a plain progress dialog.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
    }

    /**
     * Stores the default display's full pixel size in width and height; height also feeds the
     * bottom sheet's peek height.
     */
    private void calculateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * Loads the primary and secondary typefaces named by string resources and applies them. An
     * empty name skips that font, and a name with no matching asset makes open throw, which is
     * caught and printed so the views keep their default typeface.
     */
    private void checkFontStyle() {
        String header_font = getResources().getString(R.string.header_font);
        String primary_font = getResources().getString(R.string.primary_font);
        String secondary_font = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();
        if (!TextUtils.isEmpty(primary_font)) {
            try {
                // Opening the asset acts as a probe: createFromAsset is reached only when open
                // succeeded.
                isStreamPrimary = am.open(primary_font);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondary_font)) {
            try {
                isStreamSecondary = am.open(secondary_font);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondary_font);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The header typeface is loaded only when the inherited isOloEnabled flag is set.
        if (isOloEnabled) {
            if (!TextUtils.isEmpty(header_font)) {
                try {
                    headerStreamSecondary = am.open(header_font);
                    if (headerStreamSecondary != null) {
                        headerTypeFace = Typeface.createFromAsset(getAssets(), header_font);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called only from checkFontStyle after the primary font asset opened, so primaryTypeface is
     * non-null here.
     */
    private void setPrimaryFont() {
        if (isOloEnabled) {
            titleTextView.setTypeface(headerTypeFace);
        } else {
            titleTextView.setTypeface(primaryTypeface);
        }
        titleTextView.setTypeface(primaryTypeface);
        tvHistory.setTypeface(primaryTypeface);
        tvCardNumberText.setTypeface(primaryTypeface);
        tvMyRewards.setTypeface(primaryTypeface);
        tvBalance.setTypeface(primaryTypeface);
    }

    /**
     * Called only after the secondary font asset opened; gives the date, activity, card-number and
     * tier values the secondary face.
     */
    private void setSecondaryFont() {
        tvHistroyDate.setTypeface(secondaryTypeface);
        tvHistoryActivity.setTypeface(secondaryTypeface);
        tvMyAccountPrintedCardNumber.setTypeface(secondaryTypeface);
        tvMyAccountTierText.setTypeface(secondaryTypeface);
    }

    /**
     * Calculating the date For Requesting transaction history API
     */
    private String calculateDate(int count) {
        // Reads a two-item config: the first names the unit by containing "month" or "year"
        // (anything else means days), the second the amount. Only the month branch scales by
        // count; with {"month","3"} and count 1 the start is three months before today, formatted
        // as yyyy-MM-dd for the history request.
        String dateFormat = "yyyy-MM-dd";
        Calendar cal = Calendar.getInstance();
        String[] strArray = getResources().getStringArray(R.array.transaction_history_config);
        if (strArray[0].contains("month")) {
            int monthcount = -1 * (Integer.parseInt(strArray[1]));
            int month = monthcount * count;
        cal.add(Calendar.MONTH, month);
        } else if (strArray[0].contains("year")) {
        cal.add(Calendar.YEAR,-1 * Integer.parseInt(strArray[1]));
        } else {
        cal.add(Calendar.DATE,-1 * Integer.parseInt(strArray[1]));
        }
        SimpleDateFormat dateFormatobj = new SimpleDateFormat(dateFormat);
        return dateFormatobj.format(cal.getTime());
    }

    /**
     * Decides whether a rating prompt may appear by comparing the installed version code with the
     * saved "previousVersion"; a fresh install or an upgrade sets shouldShowAlert to "true" and
     * the saved counter to 1. If the package lookup fails, versionCode stays 0.
     */
    private void alertShowFunctionality() {
        //code related to rate alert
        if(getResources().getBoolean(R.bool.is_default_rate_app_enabled)){
            int versionCode = 0;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NameNotFoundException","NameNotFoundException"+e);
                e.printStackTrace();
            }
            // Both version keys missing means first run. The counter field is set to 0 while the
            // stored counter becomes 1, so onPostExecute, which needs counter == 1, won't offer
            // the sheet on this resume; a later resume with an unchanged version reads 1 back.
            if (AppUtil.getStringToPrefs(getApplicationContext(), "currentVersion") == null && AppUtil.getStringToPrefs(getApplicationContext(), "previousVersion") == null) {
                //new installation
                AppUtil.saveStringToPrefs(getApplicationContext(), "currentVersion", String.valueOf(versionCode));
                AppUtil.saveStringToPrefs(getApplicationContext(), "previousVersion", String.valueOf(versionCode));
                AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
                counter = 0;
                AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
            } else {
                // currentVersion is rewritten first, so the comparison below is between this build
                // and the version recorded at the last install or upgrade.
                AppUtil.saveStringToPrefs(getApplicationContext(), "currentVersion", String.valueOf(versionCode));
                if (!(AppUtil.getStringToPrefs(getApplicationContext(), "currentVersion").equals(AppUtil.getStringToPrefs(getApplicationContext(), "previousVersion")))) {
                    //upgrade
                    AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
                    counter = 0;
                    AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
                    AppUtil.saveStringToPrefs(getApplicationContext(), "previousVersion", String.valueOf(versionCode));
                } else {
                    // Same version: the stored counter is reloaded; a stored 0 re-arms the prompt
                    // and stores 1, leaving this field at 0 until the next resume.
                    counter = AppUtil.getIntegerToPrefs(getApplicationContext(), "counter");
                    if (counter == 0) {
                        AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
                        AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
                    }
                }
            }
        }
    }

    /**
     * Wires the screen: creates the queue with a payment-configuration fetch added first, hooks
     * pull-to-refresh to onRefresh, binds groupData to a new adapter and sets the home and history
     * click handlers. The queued fetch doesn't start here; the first runQueue call in onResume
     * starts work.
     */
    private void functionality() {
        mQ = new WorkQueue<>();
        mQ.add(new RetrievePaymentConfigurationTask());
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.black,
                android.R.color.white,
                android.R.color.darker_gray,
                android.R.color.black);
        //initialize my account data
        mAdapter = new CustomExpandableListAdapter(this, groupData);
        // Resets the inherited currentPosition to -1, as the other navigation paths in this screen
        // do, before going home.
        homeButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                currentPosition = -1;
                navigateHomeScreen(MyAccountActivityDesign1.this);
            }
        });

        // REORDER_TO_FRONT brings an existing history screen forward instead of stacking a second
        // one.
        llTransactionHistory.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyAccountActivityDesign1.this, TransactionHistoryDesign1.class).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });

        expandListUIsetup();
    }

    /*
     * Accessibility for the screen
     */

    void ADAFunctionality(){
        // Makes the two rows the accessible elements and hides their inner texts from
        // accessibility, then labels each row; it runs after every successful account load because
        // the card label uses tier.
        AppUtil.setAccessbility(llTransactionHistory,llCardNumber);
        AppUtil.setNoAccessbility(tvHistory,tvHistroyDate,tvHistoryActivity,tvCardNumberText,tvMyAccountPrintedCardNumber,tvMyAccountTierText);
        AppUtil.setADALabelWithRoleAndHeading(llTransactionHistory,getResources().getString(R.string.my_account_screen_account_history_ada_text),"button", false);
        // Replacing the empty string inserts a space around every character, so "1234" becomes " 1
        // 2 3 4 " and, after trim, "1 2 3 4", which lets the number be read digit by digit.
        String printedCardNumber = sPxAPI.getTokenInfo().getPrintedCardNumber().replace("", " ").trim();
        // With account switching enabled the card row is announced as a switch-account button;
        // otherwise it reads the account-number text, the spaced digits and the tier.
        if(is_switch_enabled) {
            AppUtil.setADALabelWithRoleAndHeading(llCardNumber, getResources().getString(R.string.my_account_screen_switch_account_ada_text), "button", false);
        }else{
            AppUtil.setADALabel(llCardNumber, getResources().getString(R.string.my_account_screen_account_number_ada_text)+" "+printedCardNumber+" "+tier);
        }
    }

    /**
     * Attaches the adapter to the list with id android.R.id.list and turns expanding certain
     * groups into actions, so those groups behave like buttons instead of revealing children.
     */
    private void expandListUIsetup() {
        //Expandable List
        myAccountExpandList = (ExpandableListView) findViewById(android.R.id.list);
        // Setting list Adaptor
        myAccountExpandList.setAdapter(mAdapter);
        // Listview Group expand listener
        myAccountExpandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The stored-value group is always at index 0, so collapsing group 0 undoes the
                // expansion; when recharge is enabled, a user-information fetch then decides where
                // to go in rechargeAccount.
                if (storedvalue_position >= 0) {
                    if (groupPosition == storedvalue_position) {
                        myAccountExpandList.collapseGroup(0);
                        if (getResources().getBoolean(R.bool.is_recharge_enabled)) {
                            new RetrieveUserInformation().execute();
                        }
                    }
                }
                // With the feature flag on, tapping the reward-yourself group collapses it and
                // opens RewardYourselfDesign1; with the flag off the group expands normally.
                if (rewardYourselfPosition >= 0) {
                    if (groupPosition == rewardYourselfPosition) {
                            if (getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                            myAccountExpandList.collapseGroup(rewardYourselfPosition);
                            startActivity(new Intent(MyAccountActivityDesign1.this, RewardYourselfDesign1.class).addFlags(
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        }
                    }
                }
            }
        });

        // Listview scroll listener
        myAccountExpandList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

    }

    /**
     * Rebuilds groupData from an account response in display order: stored value first, then the
     * charge balance, reward balances and point balances, each skipped when null.
     */
    private void fillData(AccountInformation accountInformation) {
        // resetting the groupData list
        groupData.clear();
        // Clearing before the null check means a null response leaves an empty list and doesn't
        // touch the card section.
        if(accountInformation == null) return;
        //create model object for adding values to each group
        pointBalanceIterationCount = 0;
        // code to make Stored value balance no 1 interms of UI
        if (accountInformation.getStoredValueBalance() != null) {
            // Added before anything else so its index is 0, matching the storedvalue_position set
            // inside addBalance.
            addBalance(accountInformation.getStoredValueBalance(), true);
        }

        // code to make + vendor code as no 2 interms of UI
        addBalance(accountInformation.getChargeBalance(), false);
        // show reward balances
        List<Balance> rewardBalancesLst = accountInformation.getRewardBalances();
        if (rewardBalancesLst != null) {
            for (Balance rewardBalance : rewardBalancesLst)
                addBalance(rewardBalance, false);
        }
        // show point balances
        List<Balance> pointBalancesLst = accountInformation.getPointBalances();
        if (pointBalancesLst != null) {
            for (Balance rewardBalances : pointBalancesLst)
                addBalance(rewardBalances, false);
        }
        // Runs after the balances so the card-number section becomes visible once account data has
        // arrived.
        addAccountInformation();
    }

    /**
     * Shows the account section and the printed card number from the token info, then sets up the
     * card row according to the switch and card-number flags.
     */
    private void addAccountInformation() {
        TextView printedcardtext = (TextView) findViewById(R.id.tv_myaccount_printedcardnumber);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.account_information);
        LinearLayout llcardnumber = (LinearLayout) findViewById(R.id.ll_cardnumber);
        linearLayout.setVisibility(View.VISIBLE);

        boolean favouriteStores = getResources().getBoolean(R.bool.is_myaccount_cardnumber_enabled);
        printedcardtext.setText(sPxAPI.getTokenInfo().getPrintedCardNumber());

        // With switching on and the flag read into favouriteStores true, the row is visible and
        // opens SwitchNewDesign1; with switching on and that flag false the row is left as it was.
        // With switching off, the row is shown but not clickable when the flag is true, and
        // otherwise made INVISIBLE, which keeps its space in the layout.
        if(is_switch_enabled) {
            if(favouriteStores) {
                llcardnumber.setVisibility(View.VISIBLE);
                llcardnumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyAccountActivityDesign1.this, SwitchNewDesign1.class));
                    }
                });
            }
        }else{
            if(favouriteStores){
                llcardnumber.setVisibility(View.VISIBLE);
                llcardnumber.setOnClickListener(null);
                llcardnumber.setClickable(false);
            } else{
                llcardnumber.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Turns one Balance into a MyAccountModel group with one child per expiration and appends it;
     * a null balance adds nothing and doesn't advance pointBalanceIterationCount.
     */
    private void addBalance(Balance balance, boolean isStoredValue) {
        if (balance == null) {
            return;
        }
        MyAccountModel model = new MyAccountModel();
        model.setBalance(balance.getBalance().toString());
        model.setWalletCode(balance.getWalletCode().toString());
        // The long name wins when present and non-empty; otherwise the short name is shown.
        if(balance.getLongName() !=null && !TextUtils.isEmpty(balance.getLongName())){
            model.setName(balance.getLongName());
        }else{
            model.setName(balance.getName());
        }
        // Marks the model as stored value and records index 0, relying on fillData adding this
        // balance first.
        if (isStoredValue) {
            model.setStoreValue(true);
            storedvalue_position = 0;
        }
        groupData.add(model);

        // When a reward-yourself wallet code is configured and equals this balance's code, the
        // current index becomes rewardYourselfPosition; otherwise it is set to -1 unless an
        // earlier balance already matched. A match on the third added balance gives position 2.
        if(!getResources().getString(R.string.reward_yourself_points_walletcode).equals("")){
            if(String.valueOf(balance.getWalletCode()).equals(getResources().getString(R.string.reward_yourself_points_walletcode))){
                rewardYourselfPosition = pointBalanceIterationCount;
                rewardYourselfPositionValue = true;
            }else if(!rewardYourselfPositionValue){
                rewardYourselfPosition = -1;
            }
        }else{
            if(!rewardYourselfPositionValue) {
                rewardYourselfPosition = -1;
            }
        }
        // Advances in step with groupData.add, so the index used above equals the new model's
        // position in the list.
        pointBalanceIterationCount++;

        // Each expiration becomes one child line: the amount, an "Expire" phrase and the date
        // reformatted from yyyy-MM-dd to dd-MMM-yyyy.
        List<Expiration> expirations = balance.getExpirations();
        List<MyAccountModel.MyAccountChildModel> childModelList = new ArrayList<>();
        if (expirations != null) {
            for (Expiration expiration : expirations) {
                MyAccountModel.MyAccountChildModel childModel = new MyAccountModel.MyAccountChildModel();
                BigDecimal amount = expiration.getAmount();
                String date = expiration.getExpirationDate().toString();
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");

                Date date1 = null;
                try {
                    date1 = originalFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = targetFormat.format(date1);
                String plurl;
                if (amount.compareTo(new BigDecimal(1)) > 0) {
                    plurl = "";
                } else {
                    plurl = "s";
                }
                String expirationValue = amount.toString() + ": Expire" + plurl + " on " + formattedDate;
                childModel.setExpiration(expirationValue);
                childModelList.add(childModel);
            }
        }
        model.setMyAccountChildModels(childModelList);
    }

    @Override
    public void onRefresh() {
        // Waits five seconds on the main thread's handler before acting, then stops the spinner
        // and queues fresh account and history loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh animation
                swipeLayout.setRefreshing(false);
                // Reset before reloading so an account without a stored-value balance ends with -1
                // instead of the old index.
                storedvalue_position = -1;
                if (!setRefreshAction ) {
                    mQ.add(new RetrieveAccountInformation());
                    String startDate = calculateDate(intervalCount);
                    mQ.add(new GetTransactionHistory(startDate));
                    runQueue();
                }
            }
        }, 5000);

    }

    /**
     * Starts at most one task, and only when nothing is running and the queue has work; finishing
     * tasks clear mTask and call it again to chain the next.
     */
    public void runQueue() {
        if (mTask == null && !mQ.isEmpty()) {
            mTask = mQ.poll();
            mTask.execute();
        }
    }

    /**
     * Builds and shows the custom rating bottom sheet: five star images each with a larger
     * highlighted twin, five labels, a close icon and a submit button that steps through feedback
     * or store-rating stages. Back and outside taps don't dismiss it.
     */
    private void showratingBottomSheet(){
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_rateapp_design1, null, false);
        bottomSheetDialog = new BottomSheetDialog(MyAccountActivityDesign1.this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        int px = (int) (90.0 * height * 360);
        BottomSheetBehavior.from(((View) view.getParent())).setPeekHeight(px);
        bottomSheetDialog.show();
        rate_alert_visibility = true;
        // shouldShowAlert becomes "false" as soon as the sheet appears, so it won't be offered
        // again even if the user leaves without choosing.
        AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        int screenWidth = AppUtil.getIntegerToPrefs(this, "ScreenWidth");
        int screenHeight = AppUtil.getIntegerToPrefs(this, "ScreenHeight");
        int leftRightSpace = (int) (screenWidth * 0.0153);
        int topBottomSpace = (int) (screenHeight * 0.0089);
        // Sizes derive from the stored "ScreenWidth": with 1080 px the close icon is 59 px, each
        // star (int) 43.2 = 43 × 3 = 129 px and each highlighted star (int) 51.84 = 51 × 3 = 153
        // px.
        int imgWidth = (int) (screenWidth * 0.055);
        int imgRatingWidthOverlap = (int) (screenWidth * 0.048);
        int imgRatingstarWidth = (int) (screenWidth * 0.04);
        // Submit starts disabled and is enabled only after a star is tapped.
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        llsubtitle = (LinearLayout) view.findViewById(R.id.llsubtitle);
        rlsmileylayout = (RelativeLayout) view.findViewById(R.id.rlsmileylayout);
        btnSubmit.setEnabled(false);
        btnSubmit.setClickable(false);
        img_rating_one = (ImageView) view.findViewById(R.id.img_rating_one);
        img_rating_two = (ImageView) view.findViewById(R.id.img_rating_two);
        img_rating_three = (ImageView) view.findViewById(R.id.img_rating_three);
        img_rating_four = (ImageView) view.findViewById(R.id.img_rating_four);
        img_rating_five = (ImageView) view.findViewById(R.id.img_rating_five);
        img_rating_one_overlap = (ImageView) view.findViewById(R.id.img_rating_one_overlap);
        img_rating_two_overlap = (ImageView) view.findViewById(R.id.img_rating_two_overlap);
        img_rating_three_overlap = (ImageView) view.findViewById(R.id.img_rating_three_overlap);
        img_rating_four_overlap = (ImageView) view.findViewById(R.id.img_rating_four_overlap);
        img_rating_five_overlap = (ImageView) view.findViewById(R.id.img_rating_five_overlap);

        AppUtil.setADALabelWithRoleAndHeading(img_rating_one,
                getResources().getString(R.string.ada_label_img_rating_one),
                "button", false);
        AppUtil.setADALabelWithRoleAndHeading(img_rating_two,
                getResources().getString(R.string.ada_label_img_rating_two),
                "button", false);
        AppUtil.setADALabelWithRoleAndHeading(img_rating_three,
                getResources().getString(R.string.ada_label_img_rating_three),
                "button", false);
        AppUtil.setADALabelWithRoleAndHeading(img_rating_four,
                getResources().getString(R.string.ada_label_img_rating_four),
                "button", false);
        AppUtil.setADALabelWithRoleAndHeading(img_rating_five,
                getResources().getString(R.string.ada_label_img_rating_five),
                "button", false);

        tvrate1 = (TextView) view.findViewById(R.id.tvrate1);
        tvrate2 = (TextView) view.findViewById(R.id.tvrate2);
        tvrate3 = (TextView) view.findViewById(R.id.tvrate3);
        tvrate4 = (TextView) view.findViewById(R.id.tvrate4);
        tvrate5 = (TextView) view.findViewById(R.id.tvrate5);

        imgBottomSheetCloseIcon = (ImageView) view.findViewById(R.id.bottom_sheet_close_icon);
        AppUtil.setADALabelWithRoleAndHeading(imgBottomSheetCloseIcon,
                "Close",
                "button", false);
        tvrateustitle = (TextView) view.findViewById(R.id.tvrateustitle);
        tvleftsubtitle = (TextView) view.findViewById(R.id.tvleftsubtitle);
        lefttitle1 = (TextView) view.findViewById(R.id.lefttitle1);
        tvdescription = (TextView) view.findViewById(R.id.tvdescription);

        //close functionality
        setfontFamily();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgBottomSheetCloseIcon.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        params.setMargins(0, topBottomSpace * 4, leftRightSpace * 3, 0);
        imgBottomSheetCloseIcon.setLayoutParams(params);

        //rating image width and height
        RelativeLayout.LayoutParams ratingOneparams = (RelativeLayout.LayoutParams) img_rating_one.getLayoutParams();
        // The highlighted images are sized larger than the plain stars, so the tapped star grows
        // when its twin replaces it.
        ratingOneparams.width = imgRatingstarWidth * 3;
        ratingOneparams.height = imgRatingstarWidth * 3;
        img_rating_one.setLayoutParams(ratingOneparams);
        RelativeLayout.LayoutParams ratingTwoparams = (RelativeLayout.LayoutParams) img_rating_two.getLayoutParams();
        ratingTwoparams.width = imgRatingstarWidth * 3;
        ratingTwoparams.height = imgRatingstarWidth * 3;
        img_rating_two.setLayoutParams(ratingTwoparams);
        RelativeLayout.LayoutParams ratingThreeparams = (RelativeLayout.LayoutParams) img_rating_three.getLayoutParams();
        ratingThreeparams.width = imgRatingstarWidth * 3;
        ratingThreeparams.height = imgRatingstarWidth * 3;
        img_rating_three.setLayoutParams(ratingThreeparams);
        RelativeLayout.LayoutParams ratingFourparams = (RelativeLayout.LayoutParams) img_rating_four.getLayoutParams();
        ratingFourparams.width = imgRatingstarWidth * 3;
        ratingFourparams.height = imgRatingstarWidth * 3;
        img_rating_four.setLayoutParams(ratingFourparams);
        RelativeLayout.LayoutParams ratingFiveparams = (RelativeLayout.LayoutParams) img_rating_five.getLayoutParams();
        ratingFiveparams.width = imgRatingstarWidth * 3;
        ratingFiveparams.height = imgRatingstarWidth * 3;
        img_rating_five.setLayoutParams(ratingFiveparams);

        //rating image with overlap
        RelativeLayout.LayoutParams ratingOneOverlapparams = (RelativeLayout.LayoutParams) img_rating_one_overlap.getLayoutParams();
        ratingOneOverlapparams.width = imgRatingWidthOverlap * 3;
        ratingOneOverlapparams.height = imgRatingWidthOverlap * 3;
        img_rating_one_overlap.setLayoutParams(ratingOneOverlapparams);
        RelativeLayout.LayoutParams ratingTwoOverlapparams = (RelativeLayout.LayoutParams) img_rating_two_overlap.getLayoutParams();
        ratingTwoOverlapparams.width = imgRatingWidthOverlap * 3;
        ratingTwoOverlapparams.height = imgRatingWidthOverlap * 3;
        img_rating_two_overlap.setLayoutParams(ratingTwoOverlapparams);
        RelativeLayout.LayoutParams ratingThreeOverlapparams = (RelativeLayout.LayoutParams) img_rating_three_overlap.getLayoutParams();
        ratingThreeOverlapparams.width = imgRatingWidthOverlap * 3;
        ratingThreeOverlapparams.height = imgRatingWidthOverlap * 3;
        img_rating_three_overlap.setLayoutParams(ratingThreeOverlapparams);
        RelativeLayout.LayoutParams ratingFourOverlapparams = (RelativeLayout.LayoutParams) img_rating_four_overlap.getLayoutParams();
        ratingFourOverlapparams.width = imgRatingWidthOverlap * 3;
        ratingFourOverlapparams.height = imgRatingWidthOverlap * 3;
        img_rating_four_overlap.setLayoutParams(ratingFourOverlapparams);
        RelativeLayout.LayoutParams ratingFiveOverlapparams = (RelativeLayout.LayoutParams) img_rating_five_overlap.getLayoutParams();
        ratingFiveOverlapparams.width = imgRatingWidthOverlap * 3;
        ratingFiveOverlapparams.height = imgRatingWidthOverlap * 3;
        img_rating_five_overlap.setLayoutParams(ratingFiveOverlapparams);

        //rate us updation
        RelativeLayout.LayoutParams rateustitleParams = (RelativeLayout.LayoutParams) tvrateustitle.getLayoutParams();
        rateustitleParams.setMargins(0, topBottomSpace * 3, leftRightSpace * 3, 0);
        tvrateustitle.setPadding(leftRightSpace * 5, 0, leftRightSpace * 5, 0);
        tvrateustitle.setLayoutParams(rateustitleParams);
        RelativeLayout.LayoutParams leftsubtitleParams = (RelativeLayout.LayoutParams) tvleftsubtitle.getLayoutParams();
        leftsubtitleParams.setMargins(leftRightSpace * 2, topBottomSpace * 3, 0, 0);
        tvleftsubtitle.setLayoutParams(leftsubtitleParams);
        RelativeLayout.LayoutParams lefttitleParams = (RelativeLayout.LayoutParams) lefttitle1.getLayoutParams();
        lefttitleParams.setMargins(leftRightSpace * 4, topBottomSpace * 3, 0, 0);
        lefttitle1.setLayoutParams(lefttitleParams);
        LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) tvdescription.getLayoutParams();
        descriptionParams.setMargins(leftRightSpace * 4, topBottomSpace * 3, leftRightSpace * 3, 0);
        tvdescription.setLayoutParams(descriptionParams);
        AppUtil.setADALabelWithRoleAndHeading(tvrateustitle,getResources().getString(R.string.primary_title),"",true);
        imgBottomSheetCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
                bottomSheetDialog.dismiss();
            }
        });
        // Two label sizes: pixelValue1 is a raw float resource used for unselected labels, and
        // flpixelvalue is a pixel dimension divided by scaledDensity to get back to sp, since
        // setTextSize(float) takes sp; all labels start unselected.
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.my_float_value1, typedValue1, true);
        float pixelValue1 = typedValue1.getFloat();
        flpixelvalue = getResources().getDimension(R.dimen.my_float_value);
        float scalepixelvalue = getResources().getDisplayMetrics().scaledDensity;
        flpixelvalue = flpixelvalue / scalepixelvalue;

        tvrate1.setTextSize(pixelValue1);
        tvrate2.setTextSize(pixelValue1);
        tvrate3.setTextSize(pixelValue1);
        tvrate4.setTextSize(pixelValue1);
        tvrate5.setTextSize(pixelValue1);

        // Tapping a star shows its highlighted twin, restores the plain image of the other four,
        // enlarges, bolds and colours only its label, and moves focus and the "Selected"
        // accessibility label to the twin; the four handlers below follow the same pattern for
        // their own star.
        img_rating_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_rating_one_overlap.setFocusable(true);
                img_rating_one_overlap.setFocusableInTouchMode(true);
                img_rating_one_overlap.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(img_rating_one_overlap, "Selected"+
                                getResources().getString(R.string.ada_label_img_rating_one),
                        " ", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_two,
                        getResources().getString(R.string.ada_label_img_rating_two),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_three,
                        getResources().getString(R.string.ada_label_img_rating_three),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_four,
                        getResources().getString(R.string.ada_label_img_rating_four),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_five,
                        getResources().getString(R.string.ada_label_img_rating_five),
                        "button", false);
                img_rating_one.setVisibility(View.INVISIBLE);
                img_rating_one_overlap.setVisibility(View.VISIBLE);
                img_rating_two.setVisibility(View.VISIBLE);
                img_rating_two_overlap.setVisibility(View.INVISIBLE);
                img_rating_three.setVisibility(View.VISIBLE);
                img_rating_three_overlap.setVisibility(View.INVISIBLE);
                img_rating_four.setVisibility(View.VISIBLE);
                img_rating_four_overlap.setVisibility(View.INVISIBLE);
                img_rating_five.setVisibility(View.VISIBLE);
                img_rating_five_overlap.setVisibility(View.INVISIBLE);
                tvrate1.setTextSize(flpixelvalue);
                tvrate2.setTextSize(pixelValue1);
                tvrate3.setTextSize(pixelValue1);
                tvrate4.setTextSize(pixelValue1);
                tvrate5.setTextSize(pixelValue1);
                if (secondaryTypeface != null) {
                    tvrate1.setTypeface(secondaryTypeface, Typeface.BOLD);
                    tvrate2.setTypeface(secondaryTypeface);
                    tvrate3.setTypeface(secondaryTypeface);
                    tvrate4.setTypeface(secondaryTypeface);
                    tvrate5.setTypeface(secondaryTypeface);
                }
                tvrate1.setTextColor(getResources().getColor(R.color.primary_color));
                tvrate2.setTextColor(getResources().getColor(R.color.background_color));
                tvrate3.setTextColor(getResources().getColor(R.color.background_color));
                tvrate4.setTextColor((getResources().getColor(R.color.background_color)));
                tvrate5.setTextColor((getResources().getColor(R.color.background_color)));
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                // Stars one to three store lowrating true and highrating false; stars four and
                // five store the reverse, so exactly one flag is true and Submit branches on it.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "lowrating", true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "highrating", false);
            }
        });
        img_rating_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_rating_two_overlap.setFocusable(true);
                img_rating_two_overlap.setFocusableInTouchMode(true);
                img_rating_two_overlap.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(img_rating_one,
                        getResources().getString(R.string.ada_label_img_rating_one), " button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_two_overlap, "Selected"+
                        getResources().getString(R.string.ada_label_img_rating_two), "", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_three,
                        getResources().getString(R.string.ada_label_img_rating_three),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_four,
                        getResources().getString(R.string.ada_label_img_rating_four),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_five,
                        getResources().getString(R.string.ada_label_img_rating_five),
                        "button", false);
                img_rating_one.setVisibility(View.VISIBLE);
                img_rating_one_overlap.setVisibility(View.INVISIBLE);
                img_rating_two.setVisibility(View.INVISIBLE);
                img_rating_two_overlap.setVisibility(View.VISIBLE);
                img_rating_three.setVisibility(View.VISIBLE);
                img_rating_three_overlap.setVisibility(View.INVISIBLE);
                img_rating_four.setVisibility(View.VISIBLE);
                img_rating_four_overlap.setVisibility(View.INVISIBLE);
                img_rating_five.setVisibility(View.VISIBLE);
                img_rating_five_overlap.setVisibility(View.INVISIBLE);
                tvrate1.setTextSize(pixelValue1);
                tvrate2.setTextSize(flpixelvalue);
                tvrate3.setTextSize(pixelValue1);
                tvrate4.setTextSize(pixelValue1);
                tvrate5.setTextSize(pixelValue1);
                if (secondaryTypeface != null) {
                    tvrate1.setTypeface(secondaryTypeface);
                    tvrate2.setTypeface(secondaryTypeface, Typeface.BOLD);
                    tvrate3.setTypeface(secondaryTypeface);
                    tvrate4.setTypeface(secondaryTypeface);
                    tvrate5.setTypeface(secondaryTypeface);
                }
                tvrate1.setTextColor(getResources().getColor(R.color.background_color));
                tvrate2.setTextColor(getResources().getColor(R.color.primary_color));
                tvrate3.setTextColor(getResources().getColor(R.color.background_color));
                tvrate4.setTextColor((getResources().getColor(R.color.background_color)));
                tvrate5.setTextColor((getResources().getColor(R.color.background_color)));
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "lowrating", true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "highrating", false);
            }
        });
        img_rating_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_rating_three_overlap.setFocusable(true);
                img_rating_three_overlap.setFocusableInTouchMode(true);
                img_rating_three_overlap.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(img_rating_one,
                        getResources().getString(R.string.ada_label_img_rating_one),
                        "button ", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_two,
                        getResources().getString(R.string.ada_label_img_rating_two),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_three_overlap, "Selected"+
                        getResources().getString(R.string.ada_label_img_rating_three), "", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_four,
                        getResources().getString(R.string.ada_label_img_rating_four),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_five,
                        getResources().getString(R.string.ada_label_img_rating_five),
                        "button", false);
                img_rating_one.setVisibility(View.VISIBLE);
                img_rating_one_overlap.setVisibility(View.INVISIBLE);
                img_rating_two.setVisibility(View.VISIBLE);
                img_rating_two_overlap.setVisibility(View.INVISIBLE);
                img_rating_three.setVisibility(View.INVISIBLE);
                img_rating_three_overlap.setVisibility(View.VISIBLE);
                img_rating_four.setVisibility(View.VISIBLE);
                img_rating_four_overlap.setVisibility(View.INVISIBLE);
                img_rating_five.setVisibility(View.VISIBLE);
                img_rating_five_overlap.setVisibility(View.INVISIBLE);
                tvrate1.setTextSize(pixelValue1);
                tvrate2.setTextSize(pixelValue1);
                tvrate3.setTextSize(flpixelvalue);
                tvrate4.setTextSize(pixelValue1);
                tvrate5.setTextSize(pixelValue1);
                if (secondaryTypeface != null) {
                    tvrate1.setTypeface(secondaryTypeface);
                    tvrate2.setTypeface(secondaryTypeface);
                    tvrate3.setTypeface(secondaryTypeface, Typeface.BOLD);
                    tvrate4.setTypeface(secondaryTypeface);
                    tvrate5.setTypeface(secondaryTypeface);
                }
                tvrate1.setTextColor(getResources().getColor(R.color.background_color));
                tvrate2.setTextColor(getResources().getColor(R.color.background_color));
                tvrate3.setTextColor(getResources().getColor(R.color.primary_color));
                tvrate4.setTextColor((getResources().getColor(R.color.background_color)));
                tvrate5.setTextColor((getResources().getColor(R.color.background_color)));
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "lowrating", true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "highrating", false);
            }
        });
        // Star four is the first that counts as a high rating.
        img_rating_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_rating_four_overlap.setFocusable(true);
                img_rating_four_overlap.setFocusableInTouchMode(true);
                img_rating_four_overlap.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(img_rating_one,
                        getResources().getString(R.string.ada_label_img_rating_one),
                        "button ", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_two,
                        getResources().getString(R.string.ada_label_img_rating_two),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_three,
                        getResources().getString(R.string.ada_label_img_rating_three),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_four_overlap, "Selected"+
                                getResources().getString(R.string.ada_label_img_rating_four), "",
                        false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_five,
                        getResources().getString(R.string.ada_label_img_rating_five),
                        "button", false);
                img_rating_one.setVisibility(View.VISIBLE);
                img_rating_one_overlap.setVisibility(View.INVISIBLE);
                img_rating_two.setVisibility(View.VISIBLE);
                img_rating_two_overlap.setVisibility(View.INVISIBLE);
                img_rating_three.setVisibility(View.VISIBLE);
                img_rating_three_overlap.setVisibility(View.INVISIBLE);
                img_rating_four.setVisibility(View.INVISIBLE);
                img_rating_four_overlap.setVisibility(View.VISIBLE);
                img_rating_five.setVisibility(View.VISIBLE);
                img_rating_five_overlap.setVisibility(View.INVISIBLE);
                tvrate1.setTextSize(pixelValue1);
                tvrate2.setTextSize(pixelValue1);
                tvrate3.setTextSize(pixelValue1);
                tvrate4.setTextSize(flpixelvalue);
                tvrate5.setTextSize(pixelValue1);
                if (secondaryTypeface != null) {
                    tvrate1.setTypeface(secondaryTypeface);
                    tvrate2.setTypeface(secondaryTypeface);
                    tvrate3.setTypeface(secondaryTypeface);
                    tvrate4.setTypeface(secondaryTypeface, Typeface.BOLD);
                    tvrate5.setTypeface(secondaryTypeface);
                }
                tvrate1.setTextColor(getResources().getColor(R.color.background_color));
                tvrate2.setTextColor(getResources().getColor(R.color.background_color));
                tvrate3.setTextColor(getResources().getColor(R.color.background_color));
                tvrate4.setTextColor((getResources().getColor(R.color.primary_color)));
                tvrate5.setTextColor((getResources().getColor(R.color.background_color)));
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "highrating", true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "lowrating", false);
            }
        });
        img_rating_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_rating_five_overlap.setFocusable(true);
                img_rating_five_overlap.setFocusableInTouchMode(true);
                img_rating_five_overlap.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(img_rating_one,
                        getResources().getString(R.string.ada_label_img_rating_one),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_two,
                        getResources().getString(R.string.ada_label_img_rating_two),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_three,
                        getResources().getString(R.string.ada_label_img_rating_three),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_four,
                        getResources().getString(R.string.ada_label_img_rating_four),
                        "button", false);
                AppUtil.setADALabelWithRoleAndHeading(img_rating_five_overlap, "Selected"+
                        getResources().getString(R.string.ada_label_img_rating_five), " ", false);
                img_rating_one.setVisibility(View.VISIBLE);
                img_rating_one_overlap.setVisibility(View.INVISIBLE);
                img_rating_two.setVisibility(View.VISIBLE);
                img_rating_two_overlap.setVisibility(View.INVISIBLE);
                img_rating_three.setVisibility(View.VISIBLE);
                img_rating_three_overlap.setVisibility(View.INVISIBLE);
                img_rating_four.setVisibility(View.VISIBLE);
                img_rating_four_overlap.setVisibility(View.INVISIBLE);
                img_rating_five.setVisibility(View.INVISIBLE);
                img_rating_five_overlap.setVisibility(View.VISIBLE);
                tvrate1.setTextSize(pixelValue1);
                tvrate2.setTextSize(pixelValue1);
                tvrate3.setTextSize(pixelValue1);
                tvrate4.setTextSize(pixelValue1);
                tvrate5.setTextSize(flpixelvalue);
                if (secondaryTypeface != null) {
                    tvrate1.setTypeface(secondaryTypeface);
                    tvrate2.setTypeface(secondaryTypeface);
                    tvrate3.setTypeface(secondaryTypeface);
                    tvrate4.setTypeface(secondaryTypeface);
                    tvrate5.setTypeface(secondaryTypeface, Typeface.BOLD);
                }
                tvrate1.setTextColor(getResources().getColor(R.color.background_color));
                tvrate2.setTextColor(getResources().getColor(R.color.background_color));
                tvrate3.setTextColor(getResources().getColor(R.color.background_color));
                tvrate4.setTextColor((getResources().getColor(R.color.background_color)));
                tvrate5.setTextColor((getResources().getColor(R.color.primary_color)));
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "highrating", true);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "lowrating", false);
            }
        });
        // The button's current text is the stage marker: from the submit text it moves to the
        // feedback text for low ratings or the rate text for high ones, and tapping again then
        // sends feedback email or opens the store. The stages work only while these three strings
        // differ ignoring case.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnSubmit.getText().toString().equalsIgnoreCase(getResources().getString(R.string.submit_button_text))) {
                    // Both branches swap the title for a subtitle and description and hide the
                    // smiley layout; only the texts differ.
                    if (AppUtil.getBoolToPrefs(getApplicationContext(), "lowrating")) {
                        btnSubmit.setText(getResources().getString(R.string.feedback_text));
                        tvrateustitle.setVisibility(View.INVISIBLE);
                        tvleftsubtitle.setVisibility(View.VISIBLE);
                        tvleftsubtitle.setText(getResources().getString(R.string.appreview_feedback_alert_headeline_text));
                        tvdescription.setText(getResources().getString(R.string.appreview_feedback_alert_message));
                        llsubtitle.setVisibility(View.VISIBLE);
                        rlsmileylayout.setVisibility(View.INVISIBLE);
                    } else {
                        btnSubmit.setText(getResources().getString(R.string.rateacron_text));
                        tvrateustitle.setVisibility(View.INVISIBLE);
                        tvleftsubtitle.setVisibility(View.VISIBLE);
                        tvleftsubtitle.setText(getResources().getString(R.string.high_feedback_title));
                        tvdescription.setText(getResources().getString(R.string.high_feedback_description));
                        llsubtitle.setVisibility(View.VISIBLE);
                        rlsmileylayout.setVisibility(View.INVISIBLE);
                    }
                } else if (btnSubmit.getText().toString().equalsIgnoreCase(getResources().getString(R.string.feedback_text))) {
                    // Builds a plain-text send intent with the configured recipient, subject and
                    // HTML body, then narrows it to one mail app when an installed activity passes
                    // the package-suffix or name test below.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/Plain");
                    AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.appreview_feedback_receiver_emailid)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.appreview_feedback_email_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.appreview_feedback_email_body)));
                    PackageManager pm = getPackageManager();
                    final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                    // The loop keeps the last match; with none, the intent stays untargeted and
                    // the system picks a handler.
                    ResolveInfo best = null;
                    for (final ResolveInfo info : matches)
                        if (info.activityInfo.packageName.endsWith(".gm") ||
                                info.activityInfo.name.toLowerCase().contains("gmail"))
                            best = info;
                    if (best != null)
                        intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                } else if (btnSubmit.getText().toString().equalsIgnoreCase(getResources().getString(R.string.rateacron_text))) {
                    // Only for a high rating: opens the store listing for this package through a
                    // market URI and dismisses the sheet only when some app can handle it;
                    // shouldShowAlert becomes "false" unless startActivity throws.
                    if (AppUtil.getBoolToPrefs(getApplicationContext(), "highrating")) {
                        String packageName = getApplicationContext().getPackageName();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + packageName));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                                bottomSheetDialog.dismiss();
                            }else {
                                //play store not available
                                AppUtil.showToast(MyAccountActivityDesign1.this,"Play store is not enabled.",false);
                            }
                            AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
                        } catch (ActivityNotFoundException e) {
                            AppUtil.showToast(MyAccountActivityDesign1.this,"Play store is not enabled.",false);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the primary and secondary typefaces for the rating sheet's views with the same
     * empty-name and missing-asset handling as checkFontStyle; it overwrites the typeface fields,
     * and the star handlers reuse secondaryTypeface when it is non-null.
     */
    private void setfontFamily() {
        String primary_font = getResources().getString(R.string.primary_font);
        String secondary_font = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();
        if (!TextUtils.isEmpty(primary_font)) {
            try {
                isStreamPrimary = am.open(primary_font);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tvrateustitle.setTypeface(primaryTypeface);
                    tvleftsubtitle.setTypeface(primaryTypeface);
                    lefttitle1.setTypeface(primaryTypeface);
                    btnSubmit.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondary_font)) {
            try {
                isStreamSecondary = am.open(secondary_font);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondary_font);
                    tvdescription.setTypeface(secondaryTypeface);
                    tvrate1.setTypeface(secondaryTypeface);
                    tvrate2.setTypeface(secondaryTypeface);
                    tvrate3.setTypeface(secondaryTypeface);
                    tvrate4.setTypeface(secondaryTypeface);
                    tvrate5.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the dialog-style rating prompt unless shouldShowAlert is "false" or the activity is
     * destroyed; a missing preference counts as allowed.
     */
    private void showRateAlertDialog() {
        //Checking the alert has to be shown to user or not
        String value = AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert");
        if ((value == null || !value.equals("false"))) {
            if (!this.isDestroyed()) {
                rateAlertDialog();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a RatingBar; Cancel stores shouldShowAlert "false", and
     * any rating hands off to a follow-up dialog and closes this one.
     */
    private void rateAlertDialog() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.rate, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        alertDialog.setView(mView);
        final AlertDialog alert = alertDialog.create();
        alert.show();
        alert.setCancelable(false);
        rate_alert_visibility = true;
        Button mBtnCancel = ((Button) mView.findViewById(R.id.btnCancel));
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Stops showing the alert on cancel
                AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
                alert.cancel();
            }
        });
        RatingBar rating = (RatingBar) mView.findViewById(R.id.ratingBar5);
        mView.findViewById(R.id.textView2);
        // In a RatingBar's LayerDrawable, layer 0 is the background (empty stars) and layer 2 the
        // progress (filled stars); the colours come from colour resources read as strings and
        // parsed.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(getResources().getString(R.color.appreview_filled_star)), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor(getResources().getString(R.color.appreview_empty_star)), PorterDuff.Mode.SRC_ATOP);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean b) {
                // The rating is rounded first: 3.4 becomes 3 and goes to AppUtil.rateAlertDialog,
                // while 3.5 becomes 4 and goes to AppRater.showRateDialog.
                int ival = Math.round(ratingValue);
                if (ival <= 3) {
                    AppUtil.rateAlertDialog(MyAccountActivityDesign1.this);
                    alert.dismiss();
                } else {
                    AppRater.showRateDialog(MyAccountActivityDesign1.this);
                    alert.dismiss();
                }
            }
        });
    }

    /**
     * Collects ungranted permission tags and requests them with code 10. With foreground location
     * granted it asks only when the background check is needed and otherwise starts geofencing;
     * without foreground location it asks for every ungranted tag.
     */
    private void checkPermission(Activity activty){
        List<String> listPermissionsNeeded = new ArrayList<>();
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // If the background check is needed but every tag is already granted, the list stays
            // empty and nothing happens, not even startGeofence.
            if(isNeedToCheckBackGroundPermission()){
                for (String mPermission : permissions) {
                    int result = ContextCompat.checkSelfPermission(getApplicationContext(), mPermission);
                    if (result != PackageManager.PERMISSION_GRANTED)
                        listPermissionsNeeded.add(mPermission);
                }
            }else {
                startGeofence();
            }
        }else {
            for (String mPermission : permissions) {
                int result = ContextCompat.checkSelfPermission(getApplicationContext(), mPermission);
                if (result != PackageManager.PERMISSION_GRANTED)
                    listPermissionsNeeded.add(mPermission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activty, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
        }
    }

    /**
     * Reads "location_geofence": an absent value means auto mode on; a present value means on only
     * when it equals "true".
     */
    private void startGeofence(){
        boolean isAutoGeoFence = true;
        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            isAutoGeoFence = AppUtil.getStringToPrefs(this, "location_geofence").equals("true");
        }
        Geofencing geofencing = new Geofencing(this,isAutoGeoFence);
        geofencing.startGeofence();
    }

    /**
     * Handles request code 10, which both checkPermission and the background-location prompt use.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                // Marking the dialog as shown makes the following onResume skip its reload once.
                isPermissionDialogShown = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant of the first requested permission leads to the background-location
                    // prompt, and startGeofence runs right away without waiting for that prompt's
                    // answer.
                    checkBackgroundLocationPermissionAPI30();
                    startGeofence();
                } else if ((grantResults.length > 0) && (this.permissions[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startGeofence();
                    } else {
                        Log.e("TAG", "ACCESS_BACKGROUND_LOCATION PERMISSION not GRANTED ");
                    }
                } else {
                    // Any other refusal stores stopPopup, which stops later account loads from
                    // calling AppUtil.checkPermission.
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the background location permission when it is not granted.
     */

    private void checkBackgroundLocationPermissionAPI30(){
        // Already granted, so there is nothing to ask.
        if (checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return;
        }
        // Shows an OK/Cancel explanation first; OK requests the background permission with code 10
        // so the answer comes back to onRequestPermissionsResult.
        CustomDialogModal.newInstance(MyAccountActivityDesign1.this, getResources().getString(R.string.no_background_locations_found_tile), getResources().getString(R.string.no_background_locations_found), "OK", "CANCEL", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
            @Override
            public void onClick(int which, Dialog dialog, String inputValue) {
                if (which == R.id.confirm_yes_btn) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(MyAccountActivityDesign1.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 10);
                } else if (which == R.id.confirm_no_btn) {
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        });
    }

    private boolean checkSinglePermission(String permission) {
        int result = ContextCompat.checkSelfPermission(MyAccountActivityDesign1.this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads account information and renders it: balances, tier, card row and accessibility labels,
     * followed by a possible rating sheet and permission prompt. doInBackground returns either the
     * result or the caught exception, and onPostExecute branches on its type on the main thread.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isConnected(MyAccountActivityDesign1.this)) {
                showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                // Cancelling here makes onCancelled run instead of onPostExecute; doInBackground
                // still runs, which is why it checks isCancelled and connectivity.
                cancel(true);
                return;
            } else {
                // Ten-minute guard: if the stored mark is 4 minutes old, 240,000 < 600,000 and the
                // task is cancelled; the dialog shown below is then closed by onCancelled.
                if (sCheckAccountInformation != null) {
                    Calendar now = Calendar.getInstance();
                    if ((now.getTimeInMillis() - sCheckAccountInformation.getTimeInMillis()) < TEN_MINUTES) {
                        cancel(true);
                    }
                }

                // A progress dialog is created on each run but shown only when the activity is
                // alive and visible and the animated dialog isn't in use.
                mProgressDialog = showProgressDialog(MyAccountActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                if (!isDestroyed() && isActivityVisible) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Offline or cancelled yields null; the three caught exception types are returned
                // as values so onPostExecute can tell them apart.
                if (!isConnected(MyAccountActivityDesign1.this) || isCancelled()) {
                    return null;
                }
                // Call get Account Information API
                return sPxAPI.getAccountInformation(MyAccountActivityDesign1.this);
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed only when one exists and the activity is alive; the
                // finally block clears the reference in every case.
                if (mProgressDialog != null && !isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;

                    dismissPDialog();

                    if(!alertDialog_visibility){
                        dismissPDialog();
                    }
                }
            } catch (Exception e) {

            } finally {
                mProgressDialog = null;
            }
            // The rating sheet needs the feature flag, shouldShowAlert equal to "true", counter
            // equal to 1 as set by alertShowFunctionality in onResume, no prompt yet in this
            // activity, and a live activity.
            if(getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
                String value = AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert");
                if (value.equals("true")) {
                    if (counter == 1) {
                        if(!rate_alert_visibility) {
                            if(!isDestroyed()){
                                showratealertbottomsheet();
                            }
                        }
                    }
                }
            }
            String accountStatus ="";
            // The account status comes from the client as JSON; a parse failure or a missing key
            // leaves it empty, which suppresses the status toasts.
            String accInfo = sPxAPI.returnAccountStatus();
            JSONObject accInfoJsonObj;
            try {
                accInfoJsonObj = new JSONObject(accInfo);
                accountStatus = accInfoJsonObj.optString("accountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each branch clears mTask and calls runQueue so the next queued task can start.
            if (result instanceof IOException) {
                IOException exception = (IOException) result;
                showToast(MyAccountActivityDesign1.this, exception.getMessage(), true);
                mTask = null;
                runQueue();
            } else if (result instanceof PxException) {
                // A service error is explained by the account status when it is terminated or
                // suspended; other non-empty statuses show the error message, and an empty status
                // shows nothing.
                if(!accountStatus.equals("")) {
                    switch (accountStatus.toUpperCase()) {
                        case "TERMINATED":
                            showToast(MyAccountActivityDesign1.this, "Your account has been terminated", false);
                            break;
                        case "SUSPENDED":
                            showToast(MyAccountActivityDesign1.this, "Your account has been suspended", false);
                            break;
                        default:
                            PxException pxException = (PxException) result;
                            showToast(MyAccountActivityDesign1.this, pxException.getMessage(), true);
                            break;
                    }
                }
                mTask = null;
                runQueue();
            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;
                runQueue();
            } else {
                // On success a terminated or suspended status still shows its toast, but the data
                // is displayed anyway.
                if(!accountStatus.equals("")) {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        showToast(MyAccountActivityDesign1.this, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        showToast(MyAccountActivityDesign1.this, "Your account has been suspended", false);
                    }
                }
                // Add information into the groupData cache list
                AccountInformation accountInformation = (AccountInformation) result;
                // A null result, as when connectivity dropped before the call, clears the list and
                // hides the tier text.
                fillData(accountInformation);
                if (accountInformation != null && Boolean.valueOf(getResources().getBoolean(R.bool.is_tier_enabled))) {
                    tvMyAccountTierText.setVisibility(View.VISIBLE);
                    // Tier text is the tier label resource, a space and the account's tier label,
                    // e.g. "Tier Gold" for a label "Tier" and tier "Gold".
                    tier = getResources().getString(R.string.tier_label) + " " + accountInformation.getTierLabel();
                    tvMyAccountTierText.setText(tier);
                } else {
                    tvMyAccountTierText.setVisibility(View.INVISIBLE);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // accessibility for the group view
                ADAFunctionality();
                mTask = null;
                runQueue();
                // Unless an earlier refusal stored stopPopup, each successful load asks AppUtil to
                // check permissions.
                if (!AppUtil.getBoolToPrefs(getApplicationContext(), "stopPopup")) {
                    AppUtil.checkPermission(MyAccountActivityDesign1.this);
                }
            }
        }
        /**
         * Same gate as showRateAlertDialog, but opens the bottom sheet instead of the dialog.
         */
        private void showratealertbottomsheet(){
            //Checking the alert has to be shown to user or not
            String value = AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert");
            if ((value == null || !value.equals("false"))) {
                if (!isDestroyed()) {
                    showratingBottomSheet();
                }
            }
        }
    }

    /**
     * Retrieve the transaction history asynchronously.
     */
    private class GetTransactionHistory extends AsyncTask<Void, Void, Object> {
        /**
         * Starts as an empty history so doInBackground has something to return when sPxAPI is
         * null.
         */
        TransactionHistory transactionsCall = new TransactionHistory();
        String startDate = null;

        GetTransactionHistory(String date) {
            startDate = date;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isConnected(getApplicationContext())) {
                showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (!isFinishing()) {
                    // Show progress dialog
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        // A progress dialog is created only when none exists and no
                        // pull-to-refresh spinner is showing, so two loading indicators don't
                        // appear at once.
                        if (mProgressDialog == null) {
                            if (!swipeLayout.isRefreshing()) {
                                mProgressDialog = showProgressDialog(MyAccountActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                                mProgressDialog.show();
                                mProgressDialog.setCancelable(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Cancellation stops the refresh spinner, closes whichever dialog is in use and clears
         * isLoading and mTask.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            }
            isLoading = false;
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                // Any exception is returned as the result; with sPxAPI null the empty history from
                // the field is returned.
                if (sPxAPI != null)
                    transactionsCall = sPxAPI.getTransactionHistory(getApplicationContext(), startDate);

            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                return e;
            }
            // Return the transaction history here.
            return transactionsCall;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // dismissPDialog also clears mTask; this task doesn't call runQueue afterwards.
            dismissPDialog();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            }
            // An IOException ends here with no change to the history text; other results continue
            // to the handling below.
            if (result instanceof IOException) {
                dismissPDialog();
                return;
            } else if (result instanceof PxException) {
                dismissPDialog();
            } else if (result instanceof Exception) {
                dismissPDialog();
            }
            if (result instanceof PxInvalidTokenException) {
                dismissPDialog();
            } else {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                mTask = null;
                if (result != null) {
                    try {
                        tvHistroyDate.setText("");
                        response = (TransactionHistory) result;
                        List<Transactions> txList = response.getTransactions();//Data List
                        // Sorted with ListDateComparator, then entries whose inner transaction
                        // list is empty are dropped, so the first remaining entry is the one whose
                        // date is shown.
                        Collections.sort(txList, new ListDateComparator());
                        //remove the transaction which has empty transaction lists
                        List<Transactions> tempTransactionList = new ArrayList<>();
                        for(int i=0;i<txList.size();i++){
                            if(txList.get(i).getTransactionsList().size()>0 && txList.get(i).getTransactionsList() != null){
                                    tempTransactionList.add(txList.get(i));
                            }
                        }
                            response.setTransactionHistoryDetails(tempTransactionList);
                            if (response != null && response.getTransactions().size() > 0) {
                                List<Transactions> transactions = response.getTransactions();//Data List
                                if (transactions != null && !transactions.isEmpty()) {
                                    Transactions transactionItem = transactions.get(0);
                                    if (transactionItem != null) {
                                        String date = transactionItem.getDatetime();
                                        // The pattern ends in the literal text "+0000", and the
                                        // parsed date is redisplayed as MM/dd/yyyy; any parse or
                                        // cast failure is caught below and leaves the date text
                                        // empty.
                                        SimpleDateFormat destdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                                        Date date1 = destdate.parse(date);
                                        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
                                        String newDateString = dateformat.format(date1);
                                        tvHistroyDate.setText(newDateString);
                                        tvHistroyDate.setVisibility(View.VISIBLE);
                                        tvHistoryActivity.setText(getResources().getString(R.string.my_account_last_activity_text_design1));
                                        tvHistoryActivity.setVisibility(View.VISIBLE);
                                        isLoading = false;
                                    }
                                }
                            } else {
                                // With no remaining entries the date line shows the no-activity
                                // text and the activity label is hidden.
                                tvHistroyDate.setText(getResources().getString(R.string.my_account_no_activity_text_design1));
                                tvHistroyDate.setVisibility(View.VISIBLE);
                                tvHistoryActivity.setVisibility(View.INVISIBLE);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoading = false;
            }
        }
    }

    /**
     * Send verification email to the current user.
     */
    private class SendVerificationEmail extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Check for internet connectivity
            if (!AppUtil.isConnected(MyAccountActivityDesign1.this)) {
                AppUtil.showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                // Cancel/stop the asynctask
                this.cancel(true);
            } else {
                // Show notification informing user that the email is being sent.
                AppUtil.showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.recharge_notification_sending_email), false);
            }
        }

        @Override
        protected Object doInBackground(Void... args) {

            try {
                // Sends to the token's username and returns what the client returns, or the caught
                // exception; onPostExecute shows a String result after the sent-email prefix.
                return AppUtil.sPxAPI.sendVerificationEmail(MyAccountActivityDesign1.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result ends silently, an exception shows its message, and an empty string
            // shows nothing.
            if (result == null) {
                return;
            }
            if (result instanceof Exception) {
                Exception e = (Exception) result;
                AppUtil.showToast(MyAccountActivityDesign1.this, e.getMessage(), false);
            } else if (result instanceof String) {
                String email = (String) result;
                if (!email.equals("")) {
                    // Show notification informing user that the email has been sent.
                    AppUtil.showToast(MyAccountActivityDesign1.this, getString(R.string.recharge_unverified_email_sent_email_prefix).trim() + " " + email, true);
                }
            }
        }
    }

    /**
     * RetrieveUserInformation extends the AsyncTask class to get user information.
     */
    private class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {

        /**
         * Started directly from the expand listener, outside the queue, and uses its own
         * mProgressDialogUserInfo so it doesn't replace the queued tasks' mProgressDialog; its
         * callbacks still clear mTask and call runQueue.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!isConnected(MyAccountActivityDesign1.this)) {
                showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {
                mProgressDialogUserInfo = showProgressDialog(MyAccountActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                if (!isDestroyed() && isActivityVisible) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        mProgressDialogUserInfo.setCancelable(false);
                        mProgressDialogUserInfo.show();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialogUserInfo != null) {
                    mProgressDialogUserInfo.dismiss();
                    mProgressDialogUserInfo = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... args) {

            try {
                // Skips the call and returns null when already cancelled.
                return !isCancelled() ? sPxAPI.getUserInformation(MyAccountActivityDesign1.this, sPxAPI.getTokenInfo().getUsername()) : null;
            } catch (IOException e) {
                Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);
                return e;
            } catch (PxException e) {
                Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);
                return e;
            } catch (PxInvalidTokenException e) {
                Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    if (mProgressDialogUserInfo != null) {
                        mProgressDialogUserInfo.dismiss();
                        mProgressDialogUserInfo = null;
                    }
                } catch (Exception e) {

                } finally {
                    mProgressDialogUserInfo = null;
                }
            }
            if (result instanceof IOException) {
                IOException exception = (IOException) result;
                showToast(MyAccountActivityDesign1.this, exception.getMessage(), false);
                mTask = null;
                runQueue();
            } else if (result instanceof PxException) {
                PxException exception = (PxException) result;
                showToast(MyAccountActivityDesign1.this, exception.getMessage(), true);
                mTask = null;
                runQueue();
            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;
                runQueue();
            } else {
                // Store the retrieved UserInformation data at a ThreadLocal
                if (userInfo != null) {
                    userInfo.set((UserInformation) result);
                }
                // The user information decides the next screen in rechargeAccount.
                rechargeAccount((UserInformation) result);
                mTask = null;
                runQueue();
            }

        }
    }

    /**
     * RetrievePaymentConfig (Background thread)
     */
    private class RetrievePaymentConfigurationTask extends AsyncTask<Void, Void, Object> {

        /**
         * Chosen in onPreExecute from the selected server, then passed to getPaymentConfig.
         */
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isConnected(MyAccountActivityDesign1.this)) {
                showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            } else {
                if (!isDestroyed() && isActivityVisible) {
                    // The animated dialog is skipped during pull-to-refresh; the plain dialog is
                    // created only if none exists and no refresh is showing.
                    if (newDesignEnabled && isgifavailable && !swipeLayout.isRefreshing()) {
                        if (!isFinishing()) {
                            gifDialog.show();
                        }
                    } else {
                        if (mProgressDialog == null) {
                            if (!swipeLayout.isRefreshing()) {
                                mProgressDialog = showProgressDialog(MyAccountActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                                mProgressDialog.show();
                                mProgressDialog.setCancelable(false);
                            }
                        }
                    }
                }
            }
            // Reached only when online, since the offline branch returns first.
            isLoading = true;

            // Get the server selection from preferences
            String selectedServer = PreferenceManager.getDefaultSharedPreferences(MyAccountActivityDesign1.this).
                    getString("server_key", getString(R.string.server_selection_default));

            // assign the card tempate code to mCardTemplateCode based on selected server.
            String[] cardTemplateCodeArray = getResources().getStringArray(R.array.card_template_code);
            String[] serverNamesArray = getResources().getStringArray(R.array.server_url);

            // The server preference is matched by position: a value equal to server_url[1] selects
            // card_template_code[1]. Only the first three names are compared, and no match leaves
            // the code null.
            if (selectedServer.equals(serverNamesArray[0])) {
                mCardTemplateCode = cardTemplateCodeArray[0];
            }
            else if (selectedServer.equals(serverNamesArray[1])) {
                mCardTemplateCode = cardTemplateCodeArray[1];
            }
            else if (selectedServer.equals(serverNamesArray[2])) {
                mCardTemplateCode = cardTemplateCodeArray[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... args) {

            // Get the payment configuration using getPaymentConfig API
            try {
                // Called for its effect on the client; success returns null, and a PxException is
                // returned for onPostExecute.
                sPxAPI.getPaymentConfig(MyAccountActivityDesign1.this, mCardTemplateCode);
                return null;
            } catch (PxException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable && !isDestroyed()) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
            // Errors are logged and the queue moves on without another fetch.
            if (result instanceof Exception) {
                Log.e(TAG, result.toString());
                mTask = null;
                runQueue();
            } else {
                // After a success with the counter at 0 another fetch is queued and the counter
                // becomes 1; after the second success a third is queued and it becomes 2; after
                // the third it resets to 0, so a clean start makes three fetches.
                if (mRetryCountPaymentConfiguration < 2) {
                    mQ.add(new RetrievePaymentConfigurationTask());
                    mRetryCountPaymentConfiguration++;
                } else {
                    mRetryCountPaymentConfiguration = 0;
                }
                mTask = null;
                runQueue();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static client so onCreate can restore it after the activity is recreated.
        outState.putSerializable(PXCONTEXT_EXTRA, sPxAPI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking uses entry 2 of screens_array whenever getScreen resolves it to a
        // non-null screen.
        if( getScreen(this, 2, R.array.screens_array) != null) {
            setGoogleAnalyticsScreenTracking(this, getScreen(this, 2, R.array.screens_array));
        }
        // The first resume after a permission result only clears the flag, so returning from the
        // system dialog doesn't queue another reload.
        if (isPermissionDialogShown) {
            isPermissionDialogShown = false;
        } else {
            currentPosition = -1;
            isActivityVisible = true;
            // Each resume queues fresh account and history tasks; on the first resume the
            // payment-configuration fetch queued in onCreate is also pending.
            mQ.add(new RetrieveAccountInformation());
            String startDate = calculateDate(intervalCount);
            mQ.add(new GetTransactionHistory(startDate));
            // Runs before runQueue so counter and shouldShowAlert are settled before any account
            // result checks them.
            alertShowFunctionality();
            runQueue();
        }
    }

    /**
     * Scales the value by display density using dp units: 10 at a density of 2.0 gives 20.0.
     */
    public static float convertSpToPixels(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Closes whichever loading indicator is in use and clears mTask, freeing the queue slot; a
     * second call finds mProgressDialog null and only dismisses the animated dialog again.
     */
    private void dismissPDialog() {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        mTask = null;
    }

    /**
     * No email leads to the edit-account screen plus a prompt. A verified email leads to recharge.
     * An unverified one offers to send a verification email. A null verified flag, or missing user
     * information or fields, goes straight to recharge.
     */
    private void rechargeAccount(UserInformation userInfo) {
        if (userInfo != null && userInfo.getFields() != null && userInfo.getFields().getEmail() == null) {
            // The edit screen, design-one or classic, is picked by the inherited
            // isDesignOneEnabled flag, and either one receives the "ENF" extra with value "nf".
            if(isDesignOneEnabled) {
                currentPosition = -1;
                Intent intent = new Intent(MyAccountActivityDesign1.this, EditAccountActivityDesign1.class);
                intent.putExtra("ENF", "nf");
                startActivity(intent);
            }else{
                currentPosition = -1;
                Intent intent = new Intent(MyAccountActivityDesign1.this, EditAccount.class);
                intent.putExtra("ENF", "nf");
                startActivity(intent);
            }

            // The no-email prompt is a CustomDialogModal when any of the three inherited design
            // flags is set, and otherwise a plain AlertDialog with the same texts.
            if (isnewFeatureEnabled || isDesignOneEnabled || isOloEnabled) {
                CustomDialogModal.newInstance(MyAccountActivityDesign1.this, "No email found", "Please enter your email address here", "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int which, Dialog dialog, String inputValue) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(MyAccountActivityDesign1.this);
                builder.setTitle("No email found");
                builder.setMessage("Please enter your email address here");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        } else if (userInfo != null && userInfo.getFields() != null && userInfo.getFields().getEmailVerified() != null) {

            // A verified email goes to the design-one or classic recharge screen, chosen by
            // isDesignOneEnabled.
            if (userInfo.getFields().getEmailVerified()) {
                if(isDesignOneEnabled){
                    startActivity(new Intent(MyAccountActivityDesign1.this, RechargeActivityDesign1.class));
                }else{
                    startActivity(new Intent(MyAccountActivityDesign1.this, RechargeActivity.class));
                }

            } else {
                // YES starts SendVerificationEmail, NO shows a toast that recharge can't continue,
                // and either choice closes the dialog.
                CustomDialogModal.newInstance(MyAccountActivityDesign1.this, getString(R.string.recharge_unverified_email_title),
                                getString(R.string.recharge_unverified_email_message), "YES", "NO",
                                CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                                    @Override
                                    public void onClick(int which, Dialog dialog, String inputValue) {
                                        if (which == R.id.confirm_yes_btn) {
                                            new SendVerificationEmail().execute();
                                        } else if (which == R.id.confirm_no_btn) {
                                            showToast(MyAccountActivityDesign1.this, getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
                                        }
                                        dialog.dismiss();
                                    }
                                });
            }

        } else {
            //Start Recharge activity
            currentPosition = -1;
            if(isDesignOneEnabled){
                startActivity(new Intent(MyAccountActivityDesign1.this, RechargeActivityDesign1.class));
            }else{
                startActivity(new Intent(MyAccountActivityDesign1.this, RechargeActivity.class));
            }
        }
    }

}
