/*
 * Shows the signed-in user's balances in an expandable list and lets them pull to refresh, open
 * recharge, messages, surveys and other screens. Network work runs as AsyncTasks placed on the mQ
 * work queue; runQueue starts one task at a time through mTask, and each task clears mTask and
 * calls runQueue again when it finishes, so queued tasks run in order. Account information from
 * the shared AppUtil.sPxAPI client is turned by fillData into the groupData and childData maps
 * that back a SimpleExpandableListAdapter. Message polling can queue a survey lookup that may open
 * a survey screen. A rate-app prompt is driven by version-tracking preferences, and location
 * permission results feed a geofence start.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.json.MessageJSON;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Balance extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Throttle windows in milliseconds: 3 * 60 * 1000 = 180000 for message polling and 10 * 60 *
     * 1000 = 600000 for account information, each compared against the matching static timestamp
     * below.
     */
    private static final long THREE_MINUTES = 3 * 60 * 1000;
    private static final long TEN_MINUTES = 10 * 60 * 1000;
    private static final String TAG = Balance.class.getSimpleName();
    /**
     * Map keys for the adapter: NAME and BALANCE fill the points_name and points_balance views of
     * each group row, and EXPIRATION fills the expiration view of each child row.
     */
    private static final String EXPIRATION = "EXPIRATION";
    private static final String NAME = "NAME";
    private static final String BALANCE = "BALANCE";
    /**
     * Static, so shared by every instance of this screen; when one is non-null and younger than
     * its window, the matching fetch task cancels itself in onPreExecute.
     */
    private static Calendar sCheckMessages = null;
    private static Calendar sCheckAccountInformation = null;
    /**
     * Static reference to the bottom bar's account toggle; runQueue and onResume keep it pressed
     * so this screen's tab stays highlighted.
     */
    private static ToggleButton select;
    /**
     * One map per balance group; the adapter holds this list, so fillData clears and refills it in
     * place rather than replacing it.
     */
    private final List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    /**
     * Parallel to groupData: index i holds the expiration rows of group i, and addBalance adds to
     * both lists together so the indices stay aligned.
     */
    private final List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
    private View popUpView;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogUserInfo;
    /**
     * Pending tasks wait here; mTask is the one currently executing, and null means the queue is
     * idle and runQueue may start the next entry.
     */
    private WorkQueue<AsyncTask<Void, Void, Object>> mQ;
    private AsyncTask<Void, Void, Object> mTask;
    private SimpleExpandableListAdapter mAdapter;
    private ExpandableListView expandList;
    private AccountInformation mAccInfo;
    /**
     * Counts payment-configuration retries; RetrievePaymentConfigurationTask requeues itself while
     * this is below 2.
     */
    private int mRetryCountPaymentConfiguration = 0;
    private SurveyDetails surveyDetails;
    private UserInformation userInfo = null;
    private boolean setRefreshAction = false;
    private boolean check_settings = false;
    private boolean alertDialog_visibility = false;
    private boolean rate_alert_visibility = false;
    /**
     * In-memory copy of the "counter" preference; the rate-app prompt is offered only while this
     * equals 1.
     */
    int counter = 0;
    private PopupWindow mpopup;
    /**
     * Group index of the stored-value balance, or -1 when none is known; the expand listener
     * treats a tap on that group as a recharge request.
     */
    private int storedvalue_position = -1;
    /**
     * Group index of the balance whose wallet code matches the reward-yourself resource, or -1;
     * tapping that group opens RewardYourself instead of expanding.
     */
    private int rewardYourselfPosition = -1;
    /**
     * Running group index inside fillData, advanced once per non-null balance, so it equals the
     * index the next added group will get.
     */
    private int pointBalanceIterationCount = 0;
    /**
     * Set when message polling finds an unseen survey; while true, the account task skips the rate
     * prompt so the survey path can handle it.
     */
    private boolean shouldShowSurvey = false;
    /**
     * Set in onResume and cleared in onPause; the loading dialogs are shown only while this is
     * true.
     */
    private boolean isActivityVisible = true;
    SwipeRefreshLayout swipeLayout;
    boolean isgifavailable;
    Dialog gifDialog;
    boolean newDesignEnabled;
    /**
     * Permission tags that checkPermission requests when any of them is not yet granted.
     */
    String[] permissions = CustomPermissionManager.getPermissionTags();
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches results on
     * this value.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Set when a permission result arrives, so the onResume that follows the system dialog returns
     * early once instead of reloading everything.
     */
    boolean isPermissionDialogShown = false;

    /**
     * Runs the rate-prompt bookkeeping, restores the API client from saved state, builds the UI
     * and queues the payment-configuration task before the list adapter is created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Rate-app alert bookkeeping, reset whenever the app version changes.
        if (getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
        	// Stays 0 if the package lookup fails, and 0 is then stored as the version.
        	int currentVersion = 0;
        	try {
		        currentVersion = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		    	Log.e("NameNotFoundException", "NameNotFoundException" + e);
		    	e.printStackTrace();
		    }
			// First run, when neither version preference exists: both are set to the current
			// version, the alert is enabled and the stored counter becomes 1. Example: versionCode
			// 12 stores currentVersion "12", previousVersion "12", counter 1, while the field
			// counter is set to 0, so in this instance the prompt's counter == 1 test does not
			// pass.
			if (AppUtil.getStringToPrefs(getApplicationContext(), "currentVersion") == null && AppUtil.getStringToPrefs(getApplicationContext(), "previousVersion") == null){
				AppUtil.saveStringToPrefs(getApplicationContext(), "currentVersion", String.valueOf(currentVersion));
				AppUtil.saveStringToPrefs(getApplicationContext(), "previousVersion", String.valueOf(currentVersion));
				AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
				counter = 0;
				AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
			}
			else{
				// Later runs: the current version is always rewritten, then compared with the
				// stored previous version to detect an app update.
				AppUtil.saveStringToPrefs(getApplicationContext(), "currentVersion", String.valueOf(currentVersion));
				if (AppUtil.getStringToPrefs(getApplicationContext(), "currentVersion").equals(AppUtil.getStringToPrefs(getApplicationContext(), "previousVersion"))){
					// Same version: the field takes the stored counter. When it is 0, the alert is
					// re-enabled and the stored counter set to 1, while the field keeps 0 for this
					// instance; when it is already 1, the field becomes 1 and the prompt may show.
					counter = AppUtil.getIntegerToPrefs(getApplicationContext(),"counter");
					if (counter == 0){
						AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
						AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
					}
				}
				else{
					// Version changed, for example 12 to 13: the alert is re-enabled, the stored
					// counter goes back to 1, the field to 0, and 13 becomes the new previous
					// version.
					AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "true");
					counter = 0;
					AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter", 1);
					AppUtil.saveStringToPrefs(getApplicationContext(), "previousVersion", String.valueOf(currentVersion));
				}
			}
        }

        // Initialize the queue
        mQ = new WorkQueue<AsyncTask<Void, Void, Object>>();
        // Restores the API client that onSaveInstanceState wrote under PXCONTEXT_EXTRA into the
        // static AppUtil.sPxAPI, which every task below reads.
        if (icicle != null) {
            if (icicle.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) icicle.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        // Inflates the balance layout into the drawer's frame and wires the bottom bar, popup and
        // messages button.
        initialUISetup();

        // Get the Payment Configuration information
        mQ.add(new RetrievePaymentConfigurationTask());
        // This activity is the refresh listener, so a pull-down calls onRefresh below.
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorScheme(android.R.color.black, android.R.color.white, android.R.color.darker_gray,
                android.R.color.black);
        // mTask is still null here, so this starts the payment-configuration task at once; the
        // tasks queued later by onResume wait behind it.
        runQueue();

        // Set Our ExpandableListAdapter Data And Custom Row Layouts
        mAdapter = new SimpleExpandableListAdapter(this, groupData, R.layout.points_item, new String[]{NAME, BALANCE},
                new int[]{R.id.points_name, R.id.points_balance}, childData, R.layout.expiration_item,
                new String[]{EXPIRATION}, new int[]{R.id.expiration});
        // The adapter must exist before this call attaches it to the list; groupData is still
        // empty and is filled later by fillData.
        expandListUIsetup(groupData);

        // For Gif Image
        isgifavailable = AppUtil.isGifAvaialble(Balance.this);
        // These three values pick the loading indicator: when newDesignEnabled and isgifavailable
        // are both true, the tasks show and dismiss gifDialog instead of a ProgressDialog.
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(Balance.this);
    }

    /**
     * Attaches the adapter and makes two group rows act as buttons: expanding them triggers an
     * action instead of showing expiration rows.
     */
    private void expandListUIsetup(final List<Map<String, String>> groupData) {
        expandList = findViewById(android.R.id.list);
        expandList.setAdapter(mAdapter);

        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A tap on the stored-value group collapses group 0, which is the stored-value
                // index when one is set, and, if recharge is enabled, fetches user information
                // whose result goes to rechargeAccount.
                if (storedvalue_position >= 0) {
                    if ((groupPosition == storedvalue_position)) {
                        expandList.collapseGroup(0);
                        if (rechargeEnabled) {
                            new RetrieveUserInformation().execute();
                        }
                    }
                }
                // A tap on the reward-yourself group collapses that same group and opens
                // RewardYourself only when the config flag allows it through this screen.
                if (rewardYourselfPosition >= 0) {
                    if ((groupPosition == rewardYourselfPosition)) {
                        expandList.collapseGroup(rewardYourselfPosition);
                        if (getResources().getBoolean(R.bool.is_rewardyourself_enabled_through_myaccount)) {
                            startActivity(new Intent(Balance.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        }
                    }
                }
            }
        });

        expandList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Takes the top of the first visible row, or 0 for an empty list; swipe-to-refresh
                // is enabled only when that top is at or below 0 offset, i.e. the list is scrolled
                // fully up, so pulling down mid-list scrolls instead of refreshing.
                int topRowVerticalPosition = (expandList == null || expandList.getChildCount() == 0) ? 0 : expandList
                        .getChildAt(0).getTop();
                swipeLayout.setEnabled((topRowVerticalPosition >= 0));
            }
        });
    }

    /**
     * Waits 5000 ms on the main thread, then stops the spinner and queues a message poll followed
     * by an account reload, unless back was pressed meanwhile.
     */
    @Override
    public void onRefresh() {
        // wait 5 seconds, then stop the refresh indicator and reload the data
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // after 5 seconds set isRefreshing to false for stop Refreshing
                swipeLayout.setRefreshing(false);
                // Clears the stored-value index so a tap during the reload cannot act on a stale
                // position; fillData sets it again.
                storedvalue_position = -1;
                // setRefreshAction is set in onBackPressed, so a refresh still pending when the
                // user leaves does not start network work.
                if (!setRefreshAction) {
                    mQ.add(new PullMessages());
                    mQ.add(new RetrieveAccountInformation());
                    runQueue();
                }
            }
        }, 5000);
    }

    /**
     * Rebuilds both adapter lists from the account. The clear comes first, so a null account
     * leaves the list empty and skips the account panel. Groups are added in a fixed order, stored
     * value, charge, rewards, then points, and the position counter restarts at 0 so
     * rewardYourselfPosition matches the final group index.
     */
    private void fillData(AccountInformation acctInfo) {
        groupData.clear();
        childData.clear();

        if (acctInfo == null) {
            return;
        }
        pointBalanceIterationCount = 0;
        // stored Value Balances
        com.jalvivio.client.android.api.Balance b = acctInfo.getStoredValueBalance();
        addBalance(b);

        b = acctInfo.getChargeBalance();
        addBalance(b);

        List<com.jalvivio.client.android.api.Balance> bb;

        bb = acctInfo.getRewardBalances();
        if (bb != null) {
            for (com.jalvivio.client.android.api.Balance tmp : bb) {
                addBalance(tmp);
            }
        }
        bb = acctInfo.getPointBalances();
        if (bb != null) {
            for (com.jalvivio.client.android.api.Balance tmp : bb) {
                addBalance(tmp);
            }

        }
        // addAccountInformation reads the mAccInfo field rather than acctInfo; the only caller
        // shown passes mAccInfo, so both are the same object here.
        addAccountInformation();
    }

    /**
     * Fills the account panel with the printed card number and tier label; is_switch_enabled, from
     * the parent activity, decides which of the two card-number blocks is shown.
     */
    private void addAccountInformation() {

        LinearLayout acct_layout = findViewById(R.id.account_information);
        LinearLayout act_lo = findViewById(R.id.accountdetails);
        LinearLayout act_detail_switch = findViewById(R.id.accountdetails_switch);
        TextView card_list = findViewById(R.id.card_list);
        TextView card_list_switch = findViewById(R.id.card_list_switch);
        TextView tier = findViewById(R.id.tier);

        acct_layout.setVisibility(View.VISIBLE);
        boolean account_label_enabled = getResources().getBoolean(R.bool.is_myaccount_cardnumber_enabled);
        // The card number comes from the token info of the shared API client, not from the account
        // response.
        String cardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
        card_list.setText(getResources().getString(R.string.printedCardNumber_label) + "\n " + cardNumber);
        card_list_switch.setText(getResources().getString(R.string.printedCardNumber_label) + "\n " + cardNumber);

        // With the switch enabled, the accountdetails block is shown and opens SignIn on tap;
        // otherwise the accountdetails_switch block is shown with its click handler removed and
        // clicking turned off.
        if (is_switch_enabled) {
            if (account_label_enabled) {
                act_lo.setVisibility(View.VISIBLE);
                act_lo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Balance.this, SignIn.class));
                    }
                });
            }
        } else {
            if (account_label_enabled) {
                act_detail_switch.setVisibility(View.VISIBLE);
                act_detail_switch.setOnClickListener(null);
                act_detail_switch.setClickable(false);;
            }
        }
        // The tier row is still filled when initialUISetup has hidden tier_layout because the tier
        // flag is off.
        tier.setText(getResources().getString(R.string.tier_label) + "\n " + mAccInfo.getTierLabel());
    }

    /**
     * Adds one group map and one child list per balance; a null balance adds nothing and does not
     * advance the position counter.
     */
    private void addBalance(com.jalvivio.client.android.api.Balance balance) {
        if (balance == null) {
            return;
        }

        Map<String, String> curGroupMap = new HashMap<>();
        groupData.add(curGroupMap);
        curGroupMap.put(BALANCE, balance.getBalance().toString());

        // Prefers the long name when present and non-empty, otherwise falls back to the short
        // name.
        if (balance.getLongName() != null && !balance.getLongName().isEmpty()) {
            curGroupMap.put(NAME, balance.getLongName());
        } else {
            curGroupMap.put(NAME, balance.getName());
        }

        // Sets the index to 0 rather than the running count; the stored-value balance is added
        // first in fillData, so when present it sits at group 0.
        if (curGroupMap.get(NAME).contentEquals("Stored Value")) {
            storedvalue_position = 0;
        }
        // When a reward-yourself wallet code is configured, the balance whose wallet code, as a
        // string, equals it records the current group index. Example: stored value at 0, charge at
        // 1, and a matching reward balance added next gives rewardYourselfPosition 2.
        if (getResources().getString(R.string.reward_yourself_points_walletcode) != null
                && getResources().getString(R.string.reward_yourself_points_walletcode) != "") {

            if (String.valueOf(balance.getWalletCode())
                    .equals(getResources().getString(R.string.reward_yourself_points_walletcode))) {
                rewardYourselfPosition = pointBalanceIterationCount;
            }
        } else {
            rewardYourselfPosition = -1;
        }
        // Advanced after the match check, so the recorded index is this balance's own position.
        pointBalanceIterationCount++;

        List<com.jalvivio.client.android.api.Expiration> exps = balance.getExpirations();
        List<Map<String, String>> curChildData = new ArrayList<>();
        if (exps != null) {
            for (Expiration e : exps) {
                Map<String, String> curChildMap = new HashMap<>();
                curChildData.add(curChildMap);
                // Builds each child row as amount, verb and date. An amount above 1 gets an empty
                // suffix ("5 expire on ..."), while 1 or less gets "s" ("1 expires on ..."). An
                // empty or null expirations list still adds an empty child list to keep indices
                // aligned.
                String balanceFormat = "%1$s expire%2$s on %3$s";
                BigDecimal amount = e.getAmount();
                String expireDate = e.getExpirationDate().toString();
                String plural = e.getAmount().compareTo(new BigDecimal(1)) > 0 ? "" : "s";
                curChildMap.put(EXPIRATION, String.format(balanceFormat, amount.toString(), plural, expireDate));
            }
        }
        childData.add(curChildData);
    }

    /**
     * Reads the location_geofence preference: missing or "true" sets check_settings to true, any
     * other value sets it to false. That flag is passed to Geofencing before it starts.
     */
    public void startGeofence() {
        if (AppUtil.getStringToPrefs(Balance.this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(Balance.this, "location_geofence").equals("true")) {
                check_settings = true;
            } else {
                check_settings = false;
            }
        } else {
            check_settings = true;
        }
        new Geofencing(Balance.this, check_settings).startGeofence();
    }

    /**
     * Builds the screen inside the drawer's frame and wires the bottom bar buttons, the context
     * popup and the messages button; currentPosition is the parent activity's drawer selection,
     * set to -1 for this screen.
     */
    public void initialUISetup() {
        // Set the current activity
        currentPosition = -1;
        LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, its own top bar hidden, and added at index 0 of
        // the parent's frameLayout.
        View inflatedView = vi.inflate(R.layout.balance, null, false);

        RelativeLayout headerLayout = inflatedView.findViewById(R.id.balance_topbar);
        headerLayout.setVisibility(View.GONE);
        String intentTitle = null;
        if (getIntent() != null) {
            intentTitle = getIntent().getStringExtra("title");
        }
        // Uses the "title" intent extra when non-empty, otherwise the default balance title.
        String titleName = TextUtils.isEmpty(intentTitle) ? getString(R.string.balance_title) : intentTitle;
        titleTextView.setText(titleName);
        frameLayout.addView(inflatedView, 0);

        if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
            LinearLayout bottomboxlayout = findViewById(R.id.bottombar);
            bottomboxlayout.setVisibility(View.VISIBLE);
        }
        // Whenever the intent has extras, webViewState is replaced by the "loadWebview" bundle,
        // which is null when that extra is missing.
        if (getIntent().getExtras() != null) {
            webViewState = null;
            webViewState = getIntent().getBundleExtra("loadWebview");
        }

        // Hides the tier row when the tier flag is off.
        if(!Boolean.valueOf(getResources().getBoolean(R.bool.is_tier_enabled))) {
            findViewById(R.id.tier_layout).setVisibility(View.GONE);
        }

        Button b = findViewById(R.id.homebtn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with REORDER_TO_FRONT brings an existing Home back instead of
                // stacking a new one.
                startActivity(new Intent(Balance.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });

        b = findViewById(R.id.locationbtn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locations_tab preference picks the screen: "2" opens the map, "3" the
                // details view, and anything else, including a missing value, the list.
                String locationView = AppUtil.getStringToPrefs(Balance.this, "locations_tab");
                if ("2".equals(locationView)) {
                    startActivity(new Intent(Balance.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
                else if ("3".equals(locationView)) {
                    startActivity(new Intent(Balance.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

                }
                else {
                    startActivity(new Intent(Balance.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        });

        // This screen's own tab is shown pressed and cannot be clicked.
        select = (ToggleButton) findViewById(R.id.accountbtn);
        select.setPressed(true);
        select.setClickable(false);

        Boolean is_third_party_sso_enabled = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
        Button button = (Button) findViewById(R.id.tgRewardYourself);

        // The third bottom-bar slot is chosen in priority order: the rewards button if enabled,
        // else the third-party SSO button, else one of the embedded-browser or SSO buttons below.
        if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Balance.this, RewardYourself.class)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            });
        } else if (is_third_party_sso_enabled) {
            Button multiSsoButton = (Button) findViewById(R.id.btnThirdPartySso);
            multiSsoButton.setVisibility(View.VISIBLE);
            multiSsoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model index comes from a string resource; OloSSO is opened with that
                    // index only when AppUtil.validateOloUrl accepts the model's URLs and the
                    // model has a non-empty client id.
                    final int apiIndex = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
                    MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance()
                            .findMultiThirdPartySSOModelByPosition(apiIndex);
                    if (AppUtil.validateOloUrl(Balance.this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled),
                            multiThirdPartySSOModel.getLoggedUrl(), multiThirdPartySSOModel.getNonLoggedUrl())) {
                        if (!TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())) {
                            Intent intent = new Intent(Balance.this, OloSSO.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("MultiThiredParySsoApiPositionArg", apiIndex);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            final Button embeddedbrowser = findViewById(R.id.embeddedbrowserbtn);
            Boolean embeddedbrowser_enabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
            final Boolean isOloEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
            final Button oloSSOButton = (Button) findViewById(R.id.olossobtn);
            // isOloEnabled false: the embedded-browser button is shown when its flag is on;
            // otherwise the SSO button is shown and the browser button stays hidden.
            if (!isOloEnabled) {
                if (embeddedbrowser_enabled) {
                    embeddedbrowser.setVisibility(View.VISIBLE);
                    embeddedbrowser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the dash_index preference before navigating; MultiSSO is
                            // opened when configured, and EmbeddedBrowser only if URLValidation
                            // accepts the URL.
                            AppUtil.saveStringToPrefs(getApplicationContext(), "dash_index", null);
                            URLValidation urlValidation = new URLValidation(Balance.this);
                            if (getResources().getBoolean(R.bool.is_multisso_configured)) {
                                startActivity(new Intent(Balance.this, MultiSSO.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            } else if (urlValidation.validateUrl()) {
                                startActivity(new Intent(Balance.this, EmbeddedBrowser.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            }
                        }
                    });
                }
            } else {
                oloSSOButton.setVisibility(View.VISIBLE);
                oloSSOButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens OloSSO only when AppUtil.validateOloUrl accepts the logged-in and
                        // non-logged-in URL resources, clearing dash_index first.
                        if (AppUtil.validateOloUrl(Balance.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                            AppUtil.saveStringToPrefs(getApplicationContext(), "dash_index", null);
                            Intent i = new Intent(Balance.this, OloSSO.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(i);
                        }
                    }
                });
            }
        }

        // The popup is created focusable with full width and wrapped height from the
        // account_context_menu layout.
        LayoutInflater layoutInflater = getLayoutInflater();
        popUpView = layoutInflater.inflate(R.layout.account_context_menu, null);
        mpopup = new PopupWindow(popUpView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mpopup.dismiss();
            }
        });

        // Opens Messages only once account information has loaded with a username, which is passed
        // as the "username" extra; otherwise the tap does nothing.
        b = findViewById(R.id.messages_button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messagesIntent = new Intent(Balance.this, Messages.class);
                Bundle bundle = new Bundle();
                if (mAccInfo != null) {
                    if (mAccInfo.getUsername() != null) {
                        bundle.putString("username", mAccInfo.getUsername());
                        messagesIntent.putExtras(bundle);
                        startActivity(messagesIntent);
                    }
                }
            }
        });

    }

    /**
     * A missing preference counts as "show"; only an explicit "false", written by the dialog's
     * cancel button, suppresses the prompt. The destroyed check keeps a dialog from being attached
     * to a finished activity.
     */
    private void showRateAlertDialog() {
        String shouldShowAlert = AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert");
        if (shouldShowAlert == null || (!shouldShowAlert.equals("false"))) {
            if (!Balance.this.isDestroyed()) {
                rateAlertDialog();
            }
        }
    }

    /**
     * Shows the non-cancelable rating dialog and marks it visible, so the account task will not
     * open a second one.
     */
    private void rateAlertDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.rate, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(Balance.this, android.R.style.Theme_DeviceDefault));
        builder.setView(promptsView);
        final AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(false);
        rate_alert_visibility = true;
        Button btncancel = (Button) promptsView.findViewById(R.id.btnCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores "false", which showRateAlertDialog then honours until the
                // version-change logic in onCreate sets it back to "true".
                AppUtil.saveStringToPrefs(getApplicationContext(), "shouldShowAlert", "false");
                alert.cancel();
            }
        });
        final RatingBar ratingBar = promptsView.findViewById(R.id.ratingBar5);
        final TextView ratingText = promptsView.findViewById(R.id.textView2);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // In the rating bar's layer drawable, layer 2 is tinted with the filled-star colour and
        // layer 0 with the empty-star colour; both colours are parsed from colour resources read
        // as strings.
        stars.getDrawable(2).setColorFilter(Color.parseColor(getResources().getString(R.color.appreview_filled_star)),
                PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor(getResources().getString(R.color.appreview_empty_star)),
                PorterDuff.Mode.SRC_ATOP);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The rating is rounded first: 3.4 rounds to 3 and goes to
                // AppUtil.rateAlertDialog, while 3.5 rounds to 4 and goes to
                // AppRater.showRateDialog; either way the rating dialog closes.
                if (Math.round(rating) <= 3.0f) {
                    AppUtil.rateAlertDialog(Balance.this);
                    alert.dismiss();
                } else {
                    AppRater.showRateDialog(Balance.this);
                    alert.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the payment configuration for the card template code that matches the selected
     * server, retrying through the queue when nothing usable comes back.
     */
    private class RetrievePaymentConfigurationTask extends AsyncTask<Void, Void, Object> {
        private PaymentConfig mConfig;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // The server preference defaults to the server_selection_default resource.
            String serverSelection = PreferenceManager.getDefaultSharedPreferences(Balance.this).getString("server_key",
                    getString(R.string.server_selection_default));

            String[] defaultTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] defaultServersSelection = getResources().getStringArray(R.array.server_url);

            // card_template_code and server_url are parallel arrays: the server's index in the
            // first three entries picks the template code; a server not among them leaves
            // mCardTemplateCode null.
            if (serverSelection.equals(defaultServersSelection[0])) {
                mCardTemplateCode = defaultTemplateCodes[0];
            } else if (serverSelection.equals(defaultServersSelection[1])) {
                mCardTemplateCode = defaultTemplateCodes[1];
            } else if (serverSelection.equals(defaultServersSelection[2])) {
                mCardTemplateCode = defaultTemplateCodes[2];
            }

        }

        /**
         * Clears mTask so a later runQueue call can start the next queued task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... args) {
            try {
                // The config is stored in the task's field; a PxException is returned as the
                // result so onPostExecute can handle it on the main thread.
                mConfig = AppUtil.sPxAPI.getPaymentConfig(Balance.this, mCardTemplateCode);
                return null;
            } catch (PxException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // An exception is logged and the queue moves on without a retry.
            if (result instanceof Exception) {
                Log.e(TAG, result.toString());
                mTask = null;
                runQueue();
                return;
            }

            // A null config or disabled recharge requeues a fresh task while the count is below 2.
            // Trace: first failure at count 0 requeues and sets 1, second requeues and sets 2,
            // third resets to 0 without requeueing, so three attempts in all.
            if (mConfig == null || !rechargeEnabled) {
                // try again
                if (mRetryCountPaymentConfiguration < 2) {
                    mQ.add(new RetrievePaymentConfigurationTask());
                    mRetryCountPaymentConfiguration++;
                } else {
                    mRetryCountPaymentConfiguration = 0;
                }
            }
            // Any retry sits at the tail of the queue, behind tasks already waiting.
            mTask = null;
            runQueue();
        }

    }

    /**
     * Asks the server to send a verification email to the token's username; it is started directly
     * with execute, not through mQ, and does not touch mTask.
     */
    private class SendVerificationEmail extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            AppUtil.showToast(
                    Balance.this,
                    getResources().getString(R.string.recharge_notification_sending_email),
                    false);
        }

        @Override
        protected Object doInBackground(Void... args) {

            try {
                // A successful call returns the address the email went to; any exception is
                // returned as the result instead of being thrown.
                return AppUtil.sPxAPI.sendVerificationEmail(Balance.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A null result shows nothing, and an empty address string also shows no toast.
            if (result == null)
                return;
            if (result instanceof Exception) {
                Exception e = (Exception) result;
                AppUtil.showToast(Balance.this, e.getMessage(), false);
            } else if (result instanceof String) {
                String email = (String) result;
                if (!email.equals("")) {
                    String msg = getString(R.string.recharge_unverified_email_sent_email_prefix).trim() + " " + email;
                    AppUtil.showToast(Balance.this, msg, true);
                }
            }
        }
    }

    /**
     * Chooses the recharge path from the user's fields: present fields with no email open
     * EditAccount with the "ENF" extra; missing info, fields or verified flag log and still open
     * RechargeActivity; a verified email opens RechargeActivity; an unverified one asks whether to
     * send a verification email.
     */
    private void rechargeAccount(UserInformation userInfo) {
        if (userInfo != null && userInfo.getFields() != null && userInfo.getFields().getEmail() == null) {
            Intent editIntent = new Intent(this, EditAccount.class);
            editIntent.putExtra("ENF", "nf");
            startActivity(editIntent);
        } else if (userInfo == null || userInfo.getFields() == null || userInfo.getFields().getEmailVerified() == null) {
            Log.e(TAG + ".rechargeAccount", "userInfo was null");
            startActivity(new Intent(this, RechargeActivity.class));
        } else if (userInfo.getFields().getEmailVerified()) {
            startActivity(new Intent(this, RechargeActivity.class));
        } else {
            // The flag picks the dialog style: CustomDialogModal with confirm_yes_btn and
            // confirm_no_btn ids, or a platform AlertDialog; both send the email on YES and show a
            // cannot-continue toast on NO.
            if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                CustomDialogModal.newInstance(this, getString(R.string.recharge_unverified_email_title),
                        getString(R.string.recharge_unverified_email_message), "YES", "NO",
                        CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                            @Override
                            public void onClick(int BtnID, Dialog mDialog, String customdialoguetext) {
                                if (BtnID == R.id.confirm_yes_btn) {
                                    new SendVerificationEmail().execute();
                                } else if (BtnID == R.id.confirm_no_btn) {
                                    AppUtil.showToast(Balance.this,
                                            getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
                                }
                                mDialog.dismiss();
                            }
                        });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.recharge_unverified_email_title));
                builder.setMessage(getString(R.string.recharge_unverified_email_message));
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "YES" clicked, send verification email
                        new SendVerificationEmail().execute();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "NO" clicked
                        AppUtil.showToast(Balance.this,
                                getResources().getString(R.string.recharge_unverified_email_cannot_continue), false);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Loads account information, shows a loading indicator meanwhile, reports account status,
     * refreshes the list and may offer the rate prompt and location permission.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            // Within ten minutes of the stored timestamp the task is cancelled; there is no return
            // after it, so the loading dialog below is still created, and onCancelled, which
            // AsyncTask runs in place of onPostExecute, dismisses it.
            if (sCheckAccountInformation != null) {
                if ((Calendar.getInstance().getTimeInMillis() - sCheckAccountInformation.getTimeInMillis()) < TEN_MINUTES) {
                    cancel(true);
                }
            }
            // The progress dialog is created in either case but shown only while the activity is
            // alive and visible.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(Balance.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                if (!isDestroyed()) {
                    if (isActivityVisible) {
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
        protected Object doInBackground(Void... args) {
            try {
                // Connectivity and cancellation are checked again on the worker thread; either
                // case returns null, which reaches the success branch of onPostExecute, where
                // fillData(null) empties the list.
                return ((!AppUtil.isConnected(Balance.this) || isCancelled()) ? null : AppUtil.sPxAPI
                        .getAccountInformation(Balance.this));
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
            // Exceptions thrown while dismissing the dialog are swallowed, and the finally block
            // always drops the reference.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    if (mProgressDialog != null && !isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                        if (!alertDialog_visibility && !shouldShowSurvey) {
                            if (!isDestroyed()) {

                            }
                        }
                    }
                } catch (final Exception e) {

                } finally {
                    mProgressDialog = null;
                }
            }

            // The rate prompt is offered after a load only when it is enabled, shouldShowAlert is
            // "true", counter is 1, no rate dialog is open, no survey is pending and the activity
            // is alive.
            if (getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
                if (AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert").equals("true")) {
                    if (counter == 1 && !rate_alert_visibility) {
                        if (!shouldShowSurvey) {
                            if (!isDestroyed()) {
                                showRateAlertDialog();
                            }
                        }
                    }
                }
            }

            // The status comes from a JSON string kept by the API client; optString gives "" when
            // the key is absent, and a parse failure also leaves "". The value is upper-cased
            // before being compared with TERMINATED and SUSPENDED.
            String accountStatus = "";
            String api = AppUtil.sPxAPI.returnAccountStatus();
            try {
                JSONObject json = new JSONObject(api);
                accountStatus = json.optString("accountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every branch clears mTask and calls runQueue, so a failed load still lets the
            // remaining queued tasks run.
            if (result instanceof IOException) {
                AppUtil.showToast(Balance.this, ((IOException) result).getMessage(), true);
                mTask = null;
                runQueue();

            } else if (result instanceof PxException) {
                if (accountStatus != "") {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(Balance.this, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(Balance.this, "Your account has been suspended", false);
                    } else {
                        AppUtil.showToast(Balance.this, ((PxException) result).getMessage(), true);
                    }
                }
                mTask = null;
                runQueue();

            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;
                runQueue();
            } else {
                if (accountStatus != "") {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(Balance.this, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(Balance.this, "Your account has been suspended", false);
                    }
                }
                // Success path: the account is stored, the lists rebuilt and the adapter told to
                // redraw before the queue advances. AppUtil.checkPermission is then called unless
                // the stopPopup preference, written when permissions are denied, is true.
                mAccInfo = (AccountInformation) result;
                fillData(mAccInfo);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mTask = null;
                runQueue();
                if (!AppUtil.getBoolToPrefs(getApplicationContext(), "stopPopup")) {
                    AppUtil.checkPermission(Balance.this);
                }
            }

        }
    }

    /**
     * Loads the signed-in user's details for the recharge flow; it is started by the stored-value
     * tap, not through mQ, and uses its own progress-dialog field so it does not clash with the
     * account task's dialog.
     */
    private class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialogUserInfo = AppUtil.showProgressDialog(Balance.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                if (!isDestroyed()) {
                    if (isActivityVisible) {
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
                // Only cancellation is re-checked here; the username comes from the shared
                // client's token info.
                return ((isCancelled()) ? null : AppUtil.sPxAPI.getUserInformation(Balance.this, AppUtil.sPxAPI
                        .getTokenInfo().getUsername()));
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
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    if (mProgressDialogUserInfo != null) {
                        mProgressDialogUserInfo.dismiss();
                        mProgressDialogUserInfo = null;
                    }
                } catch (final Exception e) {

                } finally {
                    mProgressDialogUserInfo = null;
                }
            }

            // Each error branch shows the message, except an invalid token, and then advances the
            // queue; a successful result goes to rechargeAccount.
            if (result instanceof IOException) {
                AppUtil.showToast(Balance.this, ((IOException) result).getMessage(), false);
                mTask = null;
                runQueue();
            } else if (result instanceof PxException) {
                AppUtil.showToast(Balance.this, ((PxException) result).getMessage(), true);
                mTask = null;
                runQueue();
            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;
                runQueue();
            } else {
                userInfo = (UserInformation) result;
                rechargeAccount(userInfo);
                mTask = null;
                runQueue();
            }

        }
    }

    /**
     * Polls the user's messages, updates the messages button label and, when an unseen survey
     * message is found, queues a survey lookup.
     */
    private class PullMessages extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, mTask is cleared here in addition to the cancel.
            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                mTask = null;
                return;
            }

            // A poll within three minutes of the stored timestamp is cancelled.
            if (sCheckMessages != null) {
                if ((Calendar.getInstance().getTimeInMillis() - sCheckMessages.getTimeInMillis()) < THREE_MINUTES) {
                    cancel(true);
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            List<Message> messages = new ArrayList<Message>();

            try {
                // Builds the shared API client from the application context when none exists yet.
                if (AppUtil.sPxAPI == null) {
                    AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getApplicationContext());
                }

                // With no token or username the empty list is returned, which leaves the messages
                // button hidden with the "none" label.
                if (AppUtil.sPxAPI.getTokenInfo() == null || AppUtil.sPxAPI.getTokenInfo().getUsername() == null) {
                    // No signed-in user, nothing to fetch
                } else {
                    JSONObject result = AppUtil.sPxAPI.getMyMessages(Balance.this, AppUtil.sPxAPI.getTokenInfo()
                            .getUsername());
                    if (result != null) {
                        if (result.has("messages")) {
                            // Each entry of the "messages" array becomes a Message through
                            // MessageJSON.fromJSON; a response without that key yields an empty
                            // list.
                            JSONArray jsonMessages = result.getJSONArray("messages");
                            for (int i = 0; i < jsonMessages.length(); i++) {
                                messages.add(MessageJSON.fromJSON(jsonMessages.getJSONObject(i)));
                            }
                        }

                    }
                }
            } catch (PxException e) {
                return e;
            } catch (JSONException e) {
                return e;
            }
            return messages;
        }

        @SuppressWarnings("null")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result == null) {
                mTask = null;
                runQueue();
                return;
            }

            if (result != null) {
                if (result instanceof Exception) {
                    AppUtil.showToast(Balance.this, ((Exception) result).getMessage(), true);
                    mTask = null;
                    runQueue();
                    return;
                }

                // The button is hidden first and shown only when there is at least one message;
                // exactly 1 uses the singular label and any other count the plural one, for
                // example "3 " followed by the plural label.
                Button b = findViewById(R.id.messages_button);
                b.setVisibility(View.GONE);
                List<Message> messages = (List<Message>) result;
                if (messages.size() > 0) {
                    b.setVisibility(View.VISIBLE);
                    if (messages.size() == 1) {
                        b.setText(messages.size() + " "
                                + getResources().getString(R.string.messages_button_label_singular));
                    } else {
                        b.setText(messages.size() + " " + getResources().getString(R.string.messages_button_label_plural));
                    }
                } else {
                    b.setText(R.string.messages_button_label_none);
                }
            }

            // Walks the messages in order until the first SURVEY_CODE message: if its code equals
            // the stored surveyMessageCode no survey is shown, otherwise a getSurveyDetails task
            // is queued. Because onResume queued the account task earlier, the survey lookup runs
            // after it, and shouldShowSurvey, already true, keeps the account task from showing
            // the rate prompt.
            mTask = null;
            List<Message> survey_messages = new ArrayList<Message>();
            survey_messages = (List<Message>) result;
            if (survey_messages.size() > 0) {
                for (int i = 0; i < survey_messages.size(); i++) {
                    if (survey_messages.get(i).getContextType().equals("SURVEY_CODE")) {
                        if (AppUtil.getStringToPrefs(getApplicationContext(), "surveyMessageCode") != null) {
                            if (!AppUtil.getStringToPrefs(getApplicationContext(), "surveyMessageCode")
                                    .equals(String.valueOf(survey_messages.get(i).getCode()))) {
                                shouldShowSurvey = true;
                                mQ.add(new getSurveyDetails(survey_messages.get(i).getContextCode(), survey_messages
                                        .get(i)));
                                break;
                            } else {
                                shouldShowSurvey = false;
                                break;
                            }
                        } else {
                            shouldShowSurvey = true;
                            mQ.add(new getSurveyDetails(survey_messages.get(i).getContextCode(), survey_messages
                                    .get(i)));
                            break;
                        }
                    } else {
                        // A non-survey message sets the flag false and the loop continues; with no
                        // survey message at all the flag ends up false.
                        shouldShowSurvey = false;

                    }
                }
            }
            runQueue();
        }
    }


    /**
     * Fetches survey details for a context code and opens SurveyHome when the survey is inside its
     * time window; otherwise it may show the rate prompt.
     */
    private class getSurveyDetails extends AsyncTask<Void, Void, Object> {
        String contextCode;
        com.jalvivio.client.android.api.Message surveyMessage;

        public getSurveyDetails(String contextCode, com.jalvivio.client.android.api.Message surveyMessage) {
            this.contextCode = contextCode;
            this.surveyMessage = surveyMessage;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(Balance.this)) {
                AppUtil.showToast(Balance.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // A fresh SurveyDetails is assigned before the fetch; an IOException in doInBackground
            // leaves this object as the result.
            surveyDetails = new SurveyDetails();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... args) {
            // Fetch the survey details for this context code
            try {

                // An IOException is only printed and the method returns the current surveyDetails,
                // while PxException and other exceptions are returned as the result.
                surveyDetails = AppUtil.sPxAPI.getSurveyDetails(getApplicationContext(), contextCode);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
                return e;
            } catch (Exception ex) {
                ex.printStackTrace();
                return ex;
            }
            return surveyDetails;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;

            if (!(result instanceof PxException) && !(result instanceof Exception)) {
                if (surveyDetails != null) {
                    // utc_format has no zone field and format1 adds one; getDate reparses each
                    // timestamp with its format and returns "" for a null or unparseable value,
                    // which makes the parse below throw, so no survey and no rate prompt are
                    // shown.
                    SimpleDateFormat utc_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

                    try {
                        // The expiry is the opt-in time plus auto_survey_time_duration minutes.
                        // Example: opted in at 10:00 with a duration of 30 gives 10:30; at 10:20
                        // with a start of 09:00 the survey opens, at 10:31 it does not. All times
                        // go through format1 strings at whole seconds, so a match in the same
                        // second counts as inside.
                        Date Olddate = format1.parse(getDate(surveyDetails.getOptedInDateTime(), format1));
                        String dateString = format1.format(new Date());
                        int timeDuration = getResources().getInteger(R.integer.auto_survey_time_duration);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(Olddate);
                        cal.add(Calendar.MINUTE, timeDuration);
                        String expiryString = format1.format(cal.getTime());
                        String startString = format1.format(utc_format.parse(getDate(surveyDetails.getStartDateTime(),
                                utc_format)));
                        // Show the survey only while the opt-in window is open and the survey has started
                        if ((format1.parse(expiryString).after(format1.parse(dateString))
                                || format1.parse(expiryString).equals(format1.parse(dateString)))
                                && (format1.parse(startString).before(format1.parse(dateString))
                                || format1.parse(startString).equals(format1.parse(dateString)))) {
                            // showRateDialog is true only when the rate prompt is enabled,
                            // shouldShowAlert is "true" and counter is 1, so SurveyHome gets the
                            // prompt that this screen held back.
                            shouldShowSurvey = true;
                            Intent intent = new Intent(v.getContext().getApplicationContext(),
                                    SurveyHome.class);
                            intent.putExtra("surveyDetails", surveyDetails);
                            intent.putExtra("surveyMessage", surveyMessage);
                            intent.putExtra("fromAccount", true);
                            if (getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
                                if (AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert")
                                        .equals("true")) {
                                    if (counter == 1) {
                                        intent.putExtra("showRateDialog", true);
                                    } else {
                                        intent.putExtra("showRateDialog", false);
                                    }
                                } else {
                                    intent.putExtra("showRateDialog", false);
                                }
                            } else {
                                intent.putExtra("showRateDialog", false);
                            }
                            startActivity(intent);
                        } else {
                            // Outside the window the survey does not open; because
                            // shouldShowSurvey is still true from the poll, the account task
                            // skipped the prompt, so it is offered here under the same conditions.
                            if (shouldShowSurvey) {
                                if (getResources().getBoolean(R.bool.is_default_rate_app_enabled)) {
                                    if (AppUtil.getStringToPrefs(getApplicationContext(), "shouldShowAlert")
                                            .equals("true")) {
                                        if (counter == 1 && !rate_alert_visibility) {
                                            showRateAlertDialog();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs even on errors, so later queued tasks are not held up.
            runQueue();
        }
    }


    /**
     * Starts the next queued task only when none is running. Each task's completion clears mTask
     * and calls this again, so tasks run one at a time in insertion order. AsyncTask instances
     * execute once, so callers always queue new instances.
     */
    public void runQueue() {
        if (mTask == null) {
            select.setPressed(true);
            if (!mQ.isEmpty()) {
                mTask = mQ.poll();
                mTask.execute();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared API client so onCreate can restore it after the activity is recreated.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
    }

    /**
     * Also runs right after onCreate, so the first message poll and account load are queued here,
     * behind the running payment-configuration task.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The resume that follows a permission dialog returns early once, so granting or denying a
        // permission does not reload the screen.
        if (isPermissionDialogShown) {
            isPermissionDialogShown = false;
            return;
        }
        currentPosition = -1;
        isActivityVisible = true;
        select.setPressed(true);
        mQ.add(new PullMessages());
        mQ.add(new RetrieveAccountInformation());
        runQueue();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Forces portrait again whenever the configuration changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Stops any pending pull-to-refresh from queueing work and cancels the running task before
        // leaving.
        setRefreshAction = true;
        if (mTask != null)
            mTask.cancel(true);
        super.onBackPressed();

    }

    @Override
    public void onPause() {
        // Dismisses whichever loading indicator is showing while the activity is hidden; the tasks
        // check isActivityVisible before showing a new progress dialog.
        isActivityVisible = false;
        if (newDesignEnabled && isgifavailable && gifDialog.isShowing()) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (mProgressDialogUserInfo != null && mProgressDialogUserInfo.isShowing()) {
                mProgressDialogUserInfo.dismiss();
                mProgressDialogUserInfo = null;
            }
        }
        super.onPause();
        // Clears both tap positions; fillData sets them again on the next load.
        storedvalue_position = -1;
        rewardYourselfPosition = -1;

    }

    /**
     * Parses the string with the given format and formats it back, returning "" when the input is
     * null or does not parse; it also sets that format's time zone to the device default, which
     * stays on the caller's format object.
     */
    private String getDate(String OurDate, SimpleDateFormat format) {
        String OutputDate = "";
        format.setTimeZone(TimeZone.getDefault());
        if (OurDate != null) {
            try {
                Date date = format.parse(OurDate);
                OutputDate = format.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return OutputDate;
    }

    /**
     * When neither fine nor coarse location is granted, or background location is still needed,
     * every tag in permissions not yet granted is requested under MULTIPLE_PERMISSIONS and false
     * is returned. Otherwise geofencing starts and true is returned.
     */
    private boolean checkPermission(Activity activity) {
        List<String> permissionlist = new ArrayList<>();
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || isNeedToCheckBackGroundPermission()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionlist.add(permission);
                }
            }

        } else {
            startGeofence();
        }

        if (!permissionlist.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    permissionlist.toArray(new String[permissionlist.size()]),
                    MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * True only on Android 10 (API 29, Q) or later when background location has not been granted.
     */
    private boolean isNeedToCheckBackGroundPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code is MULTIPLE_PERMISSIONS for both the main request and the background-location
        // request, so both results land here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                isPermissionDialogShown = true;
                // A grant of the first result asks for background location through
                // checkBackgroundLocationPermissionAPI30 and starts geofencing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkBackgroundLocationPermissionAPI30();
                    startGeofence();

                } else if (grantResults.length > 0 && (this.permissions[0]
                        == Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startGeofence();
                    } else {
                        Log.e("TAG", "ACCESS_BACKGROUND_LOCATION PERMISSION not GRANTED ");
                    }

                } else {
                    // Any other outcome sets stopPopup, so later account loads no longer call
                    // AppUtil.checkPermission.
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", true);
                }
        }

    }

    /**
     * Returns at once when background location is already granted; otherwise explains the need in
     * a dialog, and OK requests it under the same request code, so the answer comes back through
     * onRequestPermissionsResult.
     */
    private void checkBackgroundLocationPermissionAPI30() {
        if (checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return;

        CustomDialogModal.newInstance(this, getResources().getString(R.string.no_background_locations_found_tile),
                getResources().getString(R.string.no_background_locations_found), "OK", "CANCEL", CustomDialogModal.DialogType.ALERTCONFIRMATION,
                new DialogClickListner() {
                    @Override
                    public void onClick(int BtnID, Dialog mDialog, String customdialoguetext) {
                        if (BtnID == R.id.confirm_yes_btn) {
                            mDialog.dismiss();
                            ActivityCompat.requestPermissions(Balance.this,
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    MULTIPLE_PERMISSIONS);

                        } else if (BtnID == R.id.confirm_no_btn) {
                            mDialog.dismiss();
                        }
                        mDialog.dismiss();
                    }
                });

    }

    private boolean checkSinglePermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
