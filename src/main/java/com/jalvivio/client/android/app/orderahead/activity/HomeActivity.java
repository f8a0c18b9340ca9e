/*
 * Builds the ordering home's tile grid and runs its check-in flow. onCreate and onNewIntent first
 * apply the intent's flags, which can clear the shared grid adapter or stop the countdown. Then
 * showHomeContent reads the tiles from the drawer menu arrays and passes them to the shared
 * HomeContentGridAdapter, along with the store and the current check-in code, minutes and suffix.
 * CheckInProcess calls the loyalty API off the main thread. On a new or earlier check-in,
 * startCheckInTimer stores the code, redraws the grid and counts down until stopCheckInTimer
 * blanks it again. The other public methods give callers the stored preferences, the store and the
 * account.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.GPMAgeVerificationActivity;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The ordering home that the app opens by the action getPackageName() + ".HomeActivity": the side
 * drawer with a grid of tiles (HomeContentGridAdapter), one tile for each entry of the drawer menu
 * arrays that the user may see, which opens its screen.
 */
public class HomeActivity extends DrawerActivity {

    private static final String TAG = "HomeActivity";
    private static final int GRID_COLUMNS = 3;
    /**
     * A drawer entry whose page equals this, ignoring case, is the home screen itself and gets no
     * tile.
     */
    private static final String HOME_PAGE = "home";

    /** Set when a check-in tile was tapped, so a returning screen knows a check-in was asked. */
    public static boolean is_checkin_clicked = false;
    /** The printed card number of the last check-in, saved with each check-in tap. */
    public static String printedCardNumber = "";

    private RecyclerView homeContentRecyclerView;
    private PreferencesManager myPref;
    private AccountInformation accInfo;
    private Store store;
    /**
     * The store group code from the last successful check-in reply; it stays empty until there is
     * one.
     */
    private String storeCode = "";
    /**
     * The milliseconds the current check-in code had left when its countdown started; the same
     * value goes to the code screen as auto_interval.
     */
    private long autoInterval;
    /**
     * What the check-in tile shows: the code, its whole minutes left as text, and the label after
     * them; all three are empty when no check-in is running.
     */
    private String checkInCardCode = "", expirationTime = "", timeSuffix = "";
    /**
     * Set while a countdown runs and nulled when it stops; isCheckInTimerRunning only tests it for
     * null.
     */
    private CountDownTimer checkInTimer;

    /**
     * One tile of the home grid: its label, the page it opens, its icon name, and the url, type and
     * spoken label of a web tile.
     */
    public static class HomeContentInfo {
        /**
         * readHomeContent passes null for strAdavoicenote.
         */
        private final String name, sPage, icon, url, type, strAdavoicenote;

        public HomeContentInfo(String name, String sPage, String icon, String url, String type, String strAdavoicenote) {
            this.name = name;
            this.sPage = sPage;
            this.icon = icon;
            this.url = url;
            this.type = type;
            this.strAdavoicenote = strAdavoicenote;
        }

        public String getName() {
            return name;
        }

        public String getsPage() {
            return sPage;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getStrAdavoicenote() {
            return strAdavoicenote;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPref = new PreferencesManager(this);
        View view = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        // Index 0 puts the home layout first among the drawer frame's children, beneath any other
        // child.
        frameLayout.addView(view, 0);
        titleTextView.setText(strHomeTitle);
        homeContentRecyclerView = (RecyclerView) view.findViewById(R.id.homeContentRecyclerView);
        homeContentRecyclerView.setLayoutManager(new GridLayoutManager(this, GRID_COLUMNS));
        // The store must be read before showHomeContent, which hands it to the adapter; it is null
        // when the intent carries none.
        store = (Store) getIntent().getSerializableExtra("store");
        // handleIntent runs first, so any clear the intent asks for happens before the grid is
        // built.
        handleIntent(getIntent());
        showHomeContent();
        // a signed-in member's details, while their e-mail (which the ordering and Zipline screens send) is not kept
        if (AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered() && TextUtils.isEmpty(myPref.getStringValue("emailaddress"))) {
            new RetrieveUserInformationName().execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
        showHomeContent();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from later calling stopCheckInTimer and showHomeContent on a
        // destroyed activity.
        if (checkInTimer != null) {
            checkInTimer.cancel();
            checkInTimer = null;
        }
        // The grid adapter is shared and holds this activity, so it goes with it.
        clearHomeAdapter();
        super.onDestroy();
    }

    /**
     * A sign-in as another user asks for a new grid; leaving the store info asks to stop its
     * check-in countdown.
     */
    private void handleIntent(Intent intent) {
        // Both flags default to false, so an intent without them changes nothing here.
        if (intent.getBooleanExtra("IsNeedToClearAdapterObject", false)) {
            clearHomeAdapter();
        }
        if (intent.getBooleanExtra("clearStoreInfoCountDown", false)) {
            stopCheckInTimer();
        }
    }

    @Override
    protected void clearHomeAdapterInstance() {
        clearHomeAdapter();
    }

    public static void clearHomeAdapter() {
        // The null check covers the case where there is no shared adapter yet; the method is
        // static so it can run without an instance of this activity.
        HomeContentGridAdapter adapter = HomeContentGridAdapter.GetInstance();
        if (adapter != null) {
            adapter.clear();
        }
    }

    private void showHomeContent() {
        // GetInstance gets the screen size, the tiles just read from resources, the store and the
        // check-in text on every call; notifyDataSetChanged then redraws the grid even when the
        // same adapter object is set again.
        HomeContentGridAdapter adapter = HomeContentGridAdapter.GetInstance(this, getWidth(), getHeight(),
                readHomeContent(), store, checkInCardCode, expirationTime, timeSuffix);
        homeContentRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The tiles are the drawer menu arrays drawermenuitem_1 .. drawermenuitem_{count}: icon (0),
     * label (1), page (2), url (3), type (5) and who sees it (8: Common, SignedIn or Guest); the
     * home entry itself is left out. An array that goes on gives the tile's own page (10; empty for
     * no tile) and who sees the tile (11), where the grid names a page otherwise than the drawer or
     * the drawer can't open it.
     */
    private List<HomeContentInfo> readHomeContent() {
        List<HomeContentInfo> items = new ArrayList<>();
        boolean signedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered();
        // The number of drawer arrays comes from a string resource, and whatever parseInt returns
        // for it bounds the loop; a count below 1 gives no tiles.
        int count = AppUtil.parseInt(getString(R.string.drawermenuitem_count));
        for (int index = 1; index <= count; index++) {
            // Arrays are looked up by name, from drawermenuitem_1 upward. getIdentifier returns 0
            // for a missing name, which is skipped without ending the loop, so gaps in the
            // numbering are allowed.
            int arrayId = getResources().getIdentifier("drawermenuitem_" + index, "array", getPackageName());
            if (arrayId == 0) {
                continue;
            }
            TypedArray item = getResources().obtainTypedArray(arrayId);
            // For example, a 9-entry array takes its page from index 2 and its visibility from 8.
            // A 12-entry array takes them from 10 and 11. An 11-entry array takes its page from 10
            // but its visibility still from 8.
            String page = item.getString(item.length() > 10 ? 10 : 2);
            String visibility = item.getString(item.length() > 11 ? 11 : 8);
            // Any other visibility text, or none, hides the tile. A SignedIn tile shows only when
            // sPxAPI exists, is signed in and isNotRegistered() is false.
            boolean visible = "Common".equals(visibility) || ("SignedIn".equals(visibility) && signedIn)
                    || ("Guest".equals(visibility) && !signedIn);
            // An empty page means no tile, and the home page is dropped because the grid is the
            // home screen.
            if (visible && !TextUtils.isEmpty(page) && !HOME_PAGE.equalsIgnoreCase(page)) {
                items.add(new HomeContentInfo(item.getString(1), page, item.getString(0), item.getString(3),
                        item.getString(5), null));
            }
            // recycle hands the TypedArray back to the resources for reuse, so it must come after
            // the last getString.
            item.recycle();
        }
        return items;
    }

    public String getStoreID() {
        return myPref.getStringValue("storeId");
    }

    public Store getStoreObject() {
        return store;
    }

    public String getBasketCost() {
        return myPref.getStringValue("basketCost");
    }

    public String getBasketID() {
        return myPref.getStringValue("BasketID");
    }

    public void saveBasketID(String basketID) {
        myPref.setStringValue("BasketID", basketID);
    }

    public AccountInformation getAccInfo() {
        return accInfo;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public long getAutoInterval() {
        return autoInterval;
    }

    public boolean isCheckInTimerRunning() {
        return checkInTimer != null;
    }

    /**
     * Only the GPS provider counts, so a device locating by network alone reads as disabled here;
     * CheckInProcess then checks in without the store.
     */
    public boolean isGPSEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * A check-in without a nearby store is a corporate check-in, valid ten minutes from now.
     */
    public void getCheckInTime() {
        // The saved value is epoch milliseconds: a tap at 12:00 stores the instant of 12:10.
        Calendar checkInTime = Calendar.getInstance();
        checkInTime.add(Calendar.MINUTE, 10);
        AppUtil.saveDateToPrefs(this, "checkintime", checkInTime.getTime().getTime());
    }

    /**
     * Asks to turn locations on ("locations") or to grant the location permission ("permission").
     */
    public void showLocationAlert(final String type) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.location_settings_alert_title))
                .setMessage(getString(R.string.location_settings_alert_message))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than "permission" opens the system location settings;
                        // request code 1 comes back with the permission result.
                        if ("permission".equals(type)) {
                            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        } else {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    public void callLogout() {
        callLogOutDialog();
    }

    public void gpmFunctionality() {
        startActivity(new Intent(this, GPMAgeVerificationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
    }

    public void ziplinePayFunctionality() {
        startActivity(new Intent(this, CustomPumpFuelUpActivity.class));
    }

    /**
     * Blanks the tile's code, minutes and suffix and clears the shared adapter. Callers that want
     * the tile redrawn call showHomeContent afterwards, as onFinish does.
     */
    private void stopCheckInTimer() {
        if (checkInTimer != null) {
            checkInTimer.cancel();
            checkInTimer = null;
        }
        checkInCardCode = "";
        expirationTime = "";
        timeSuffix = "";
        clearHomeAdapter();
    }

    /**
     * Shows the check-in code on its tile until it expires.
     */
    private void startCheckInTimer(String code, long millis) {
        checkInCardCode = code;
        autoInterval = millis;
        // Integer division keeps whole minutes: 570000 ms is 570 s, which is 9 minutes and shows
        // as "9"; anything under a minute shows "0".
        expirationTime = String.valueOf(millis / 1000 / 60);
        timeSuffix = getString(R.string.checkin_expiration_label_suffix);
        // Cancelling any earlier countdown keeps only one running, so an old countdown cannot
        // blank a newer code.
        if (checkInTimer != null) {
            checkInTimer.cancel();
        }
        // Ticks come each minute, but onTick does nothing, so the tile's minutes stay as set here;
        // only onFinish changes the grid.
        checkInTimer = new CountDownTimer(millis, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stopCheckInTimer();
                showHomeContent();
            }
        }.start();
        // The grid is rebuilt at once, so the tile shows the new code before the code screen
        // opens.
        clearHomeAdapter();
        showHomeContent();
    }

    /**
     * Checks in at the nearby store, or without one when there is none or GPS is off, and opens the
     * check-in code screen with the code and its remaining time.
     */
    public class CheckInProcess extends AsyncTask<Void, Void, Object> {
        private final boolean processDialog;
        private final Activity activity;
        private android.app.ProgressDialog progressDialog;

        public CheckInProcess(boolean processDialog, Activity activity) {
            this.processDialog = processDialog;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Offline, the task is cancelled here; a cancelled AsyncTask calls onCancelled instead
            // of onPostExecute, so no timer is started and no screen opens.
            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // Without processDialog, progressDialog stays null and onPostExecute skips dismissing
            // it.
            if (processDialog) {
                progressDialog = android.app.ProgressDialog.show(activity, getString(R.string.checkin_title_label),
                        getString(R.string.loading_title_label));
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The store goes to checkIn only while GPS is on; with GPS off, the check-in is
                // made without a store.
                return AppUtil.sPxAPI.checkIn(activity, isGPSEnabled() ? store : null);
            } catch (Exception e) {
                // Errors are returned as the result instead of thrown, so onPostExecute, on the
                // main thread, can tell them apart by type.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String code = null;
            long millis = 0;
            // A new reply gives the short code, the store code and the printed card number; the
            // code and card number are also saved to preferences for later screens.
            if (result instanceof CheckinReply) {
                CheckinReply reply = (CheckinReply) result;
                code = reply.getShortCardNumber();
                storeCode = reply.getStoreCode();
                printedCardNumber = reply.getPrintedCardNumber();
                AppUtil.saveStringToPrefs(activity, "short_card_number", code);
                AppUtil.saveStringToPrefs(activity, "printed_card_number", printedCardNumber);
                millis = remainingMillis(reply.getExpirationTime());
            } else if (result instanceof PxAlreadyCheckedInException
                    && !TextUtils.isEmpty(((PxAlreadyCheckedInException) result).getShortCardNumber())) {
                PxAlreadyCheckedInException ex = (PxAlreadyCheckedInException) result;
                // An earlier check-in that is still open is shown again with its own code; without
                // an expiration, millis stays 0.
                code = ex.getShortCardNumber();
                if (ex.getExpiration() != null) {
                    millis = ex.getExpiration().getTime() - new Date().getTime();
                }
            } else {
                // Anything else clears the tap flag, including an already-checked-in error that
                // has no code. An exception shows its own message, and any other result shows the
                // already-checked-in text.
                is_checkin_clicked = false;
                AppUtil.showToast(activity, result instanceof Exception ? ((Exception) result).getMessage()
                        : getString(R.string.already_checked_in_title), true);
                return;
            }
            startCheckInTimer(code, millis);
            // The code screen gets the same code and remaining time the tile's countdown uses,
            // with the store code as GroupCode.
            Intent checkIntent = new Intent(activity, QrCheckinDesign1.class);
            checkIntent.putExtra("checkincode", code);
            checkIntent.putExtra("auto_interval", millis);
            checkIntent.putExtra("GroupCode", storeCode);
            checkIntent.putExtra("title", HomeContentGridAdapter.titleName);
            activity.startActivity(checkIntent);
        }
    }

    /** The server's expiration time ("yyyy-MM-dd HH:mm:ss Z") less now, 0 when it has none. */
    private static long remainingMillis(String expirationTime) {
        // For example, an expiration five minutes after now gives about 300000, and one already
        // past gives a negative value; an empty or unparsable string gives 0.
        if (TextUtils.isEmpty(expirationTime)) {
            return 0;
        }
        try {
            // Locale.US keeps parsing independent of the device language; Z accepts a numeric zone
            // such as -0500 after the seconds.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).parse(expirationTime);
            return date.getTime() - new Date().getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads the account for the recharge tile and then goes on with the drawer's recharge flow.
     */
    public class RetrieveUserInformationRecharge extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getAccountInformation(HomeActivity.this);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof AccountInformation) {
                // accInfo is set before callRecharge, so getAccInfo returns the new account from
                // then on, including during callRecharge.
                accInfo = (AccountInformation) result;
                callRecharge();
            } else if (result instanceof Exception) {
                AppUtil.showToast(HomeActivity.this, ((Exception) result).getMessage(), true);
            }
        }
    }
}
