/*
 * Drives the loyalty dashboard. It shows the account's spend progress, reward balances and a
 * button that either opens a barcode screen or performs a store or corporate check-in. The first
 * onResume of each Home cycle runs initialUISetup, which reads resource flags and starts
 * RetrieveAccountInformation and, when GPS is on, a nearby-store lookup. Account data feeds
 * fillData and applyProgressBar and then chains into PullMessages, getSurveyDetails and the
 * notification prompt. Check-in results are kept in SharedPreferences keys such as "checkin",
 * "short_card_number" and "corporate_checkin", and applytimer counts down on the button. The inner
 * tasks share the fragment's fields, and mTask holds whichever chained task is current.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Expiration;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.json.MessageJSON;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that also receives pull-to-refresh events. Its fields are read and written by the
 * inner AsyncTasks, whose pre and post callbacks run on the main thread, so most shared state
 * changes only there.
 */
public class DashboardScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

    // Button for checkin and QRcode
    Button btn_code;
    ImageView imgLogo;
    ImageView imgResult;
    // Checkin calculations
    Calendar cal_checkin, cal1_checkin;
    /**
     * dt_checkin holds a check-in expiry, either now plus ten minutes or a value read back from
     * prefs; dt1_checkin holds the moment of setup or of the last getCheckInTime call, and
     * comparing the two decides whether stored button text is stale.
     */
    Date dt_checkin, dt1_checkin;
    Drawable img_Logo = null;
    Drawable check_in_Image = null;
    TextView gen_msg;
    TextView myrewards_none;
    // Progress related
    double total_points = 0.00, mMaxDistance = 0;
    /**
     * progbar_maxvalue comes from the spend_maxvalue string and caps the bar; the two wallet codes
     * are matched against Balance wallet codes and stay 0 when their strings are empty.
     */
    int progbar_maxvalue, reward_wallet_code, spend_wallet_code;
    /**
     * generic_required_percentage is compared directly with total_points rather than with a ratio;
     * progressValue is the value currently drawn on the bar and progress_last_value is the value
     * the animation moves toward.
     */
    int generic_required_percentage, progressValue, progress_last_value;
    /**
     * Copied from the token info during setup; stays null when no token or card number is
     * available.
     */
    String printedCardNumber;
    Boolean are_offer_images_enabled;
    Boolean is_custom_progressbar_enabled;
    /**
     * Written on the main thread by the one-shot location listener's store lookup;
     * GetNearbyLocations uses its own list of the same name.
     */
    private List<Store> locs;
    /**
     * Non-null only while a one-shot GPS listener is registered; unregisterLocationListeners
     * clears it after removing updates.
     */
    private LocationListener gpsLocationListener;
    private boolean is_barcode_enabled = false;
    // User related
    private AccountInformation mAccInfo;
    /**
     * Stays null until a store lookup returns at least one store; check-in labels and timers read
     * element 0, so it is replaced only by non-empty lists.
     */
    private List<Store> mStores = null;
    ListView listView;
    RewardListAdapter reward_adapter;
    private String mLocationStoreGroupCode;
    private Message surveyMessage;
    SurveyDetails surveyDetails;
    /**
     * The nearest store, taken from element 0 of mStores; CheckInProcess passes it to checkIn
     * while GPS is enabled.
     */
    private Store mStore = null;
    /**
     * Rebuilt by fillData, then filled one item at a time as each ImageViewLoad finishes.
     */
    private ArrayList<RewardsListItem> rewardsList;
    /**
     * The chained task that onStop cancels; each task clears it when it finishes or is cancelled,
     * and CheckInProcess, GetNearbyLocations and ImageViewLoad are never stored here.
     */
    private AsyncTask<Void, Void, Object> mTask;
    private LocationManager locationManager;
    /**
     * Last known position, reset at every setup and then filled from the cache, the best provider
     * or the listener's first fix.
     */
    private Location lastLocation;
    Location mLocation;
    /**
     * Set from the GPS provider state in initialUISetup; it decides whether check-in targets
     * mStore or passes null.
     */
    private boolean isGPSEnabled = false;
    /**
     * Countdown shown on the check-in button; null when none is running, and some code paths only
     * clear is_blocked when it is null.
     */
    private CountDownTimer timer;
    /**
     * Set through setRetrievedUserInfo; the barcode path waits on it when a mobile number is
     * required.
     */
    boolean isRetrieved;
    /**
     * Created with the fragment and bound to that thread's Looper; worker threads post bar updates
     * and lookup results through it.
     */
    private Handler handler = new Handler();

    /**
     * Set when the user taps check-in and cleared when no valid check-in remains.
     */
    private boolean is_checkin_clicked = false;
    String shortCardNumber = null;
    /**
     * Milliseconds until the current check-in expires, derived in CheckInProcess and used as the
     * countdown length in applytimer.
     */
    private long auto_interval;
    Boolean is_dashboard_refresh_enabled;
    SwipeRefreshLayout swipeLayout;
    Boolean is_vertical_progressbar_enabled;

    ProgressBar default_progress_bar;
    LinearLayout default_min_max_label;
    ImageView imgProgress_horizontal, imgProgress_vertical, custom_horizontal_image;
    LinearLayout rewardsView;
    RelativeLayout custom_images;

    /**
     * Drawable id found by name for the custom progress image; 0 when no such drawable exists.
     */
    int imgProgress_Drawable;

    ProgressBar horizontal_progress_bar, vertical_progress_bar;
    RelativeLayout horizontal_pg_rl, vertical_pg_rl;
    LinearLayout horizontal_min_max;

    /**
     * Build.VERSION.SDK_INT must be at least API level 11 for the barcode button to open QRScreen.
     */
    private static final int MIN_SUPPORTED_VERSION = 11;
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Pads the countdown number to width two, so 5 prints as " 5" and 12 as "12".
     */
    private static final String FORMAT = "%2d";
    /**
     * progressDialog belongs to pull-to-refresh and is dismissed by the refresh-mode
     * RetrieveAccountInformation; progressDialogMobNum is shown while the barcode path waits for
     * user info.
     */
    private ProgressDialog progressDialog, progressDialogMobNum;
    boolean isgifavailable;
    Dialog gifDialog;
    /**
     * The two location permissions that the already-granted branch of initialUISetup checks before
     * it requests GPS updates.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    boolean isCalled = false;
    String exDate, exDay;
    /**
     * While true, CheckInProcess does not start a countdown; each timer tick sets it true and
     * onFinish clears it, so only a fresh check-in result lets a countdown start.
     */
    Boolean is_blocked=false, FiveDaysofOffer = false;
    private int storedvalue_position = -1;
    /**
     * Together with isgifavailable, decides whether waits show gifDialog or a ProgressDialog.
     */
    boolean newDesignEnabled;
    /**
     * rootView is inflated once per Home cycle and reused; locationView is the view the latest
     * GetNearbyLocations was given.
     */
    View rootView, locationView;
    /**
     * Reused buffer of reward expiration dates, cleared at the start of each applyProgressBar.
     */
    ArrayList<Date> expiration_validity_sort = new ArrayList<Date>();

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state is
     * rebuilt in the lifecycle methods rather than passed in here.
     */
    public DashboardScreen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Restores the API object saved by onSaveInstanceState before setup or any task reaches
        // it.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

        // The layout is inflated only while its Home's isHomeServiceCalled is false. Later calls return
        // the rootView that was inflated earlier, so rootView must already be set before this flag
        // turns true.
        if (!((Home) getActivity()).isHomeServiceCalled) {
            rootView = inflater.inflate(R.layout.dashboard_layout, container, false);
        }
        return rootView;
    }

    /**
     * When the flag turns true while the wait dialog from the barcode path is still up, the dialog
     * is closed and the click is replayed, so the button handler runs again now that isRetrieved
     * passes.
     */
    public void setRetrievedUserInfo(boolean isRetrieved) {
        this.isRetrieved = isRetrieved;
        if (this.isRetrieved && progressDialogMobNum != null && progressDialogMobNum.isShowing()) {
            progressDialogMobNum.dismiss();
            btn_code.performClick();
        }
    }

    @Override
    public void onResume() {
        // The setup runs once per true-to-false cycle of its Home's isHomeServiceCalled. Setting the
        // flag after initialUISetup means a later onResume will not register listeners or start
        // tasks a second time.
        if (!((Home) getActivity()).isHomeServiceCalled) {
            initialUISetup();
            ((Home) getActivity()).isHomeServiceCalled = true;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds views and resource settings, starts account retrieval and the location lookup, and
     * wires the button. It assumes rootView is already inflated, and some checks read fields such
     * as isGPSEnabled and mStore left over from an earlier run.
     */
    public void initialUISetup() {
        Resources resources = getResources();
        myrewards_none = (TextView) rootView.findViewById(R.id.myrewards_none);
        // Store group code that narrows every nearby-location query made by this fragment.
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(rootView.getContext());
        cal_checkin = Calendar.getInstance();
        cal1_checkin = Calendar.getInstance();
        // Captures now; the stale check further down compares this against the saved check-in
        // expiry.
        dt1_checkin = cal1_checkin.getTime();
        btn_code = (Button) rootView.findViewById(R.id.btn_code);
        if (!getResources().getBoolean(R.bool.is_checkin_or_barcode_button_enable))
            btn_code.setVisibility(View.GONE);
        else
            btn_code.setVisibility(View.VISIBLE);
        // A missing font asset is only logged, and the button keeps its default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "checkin_button_font.ttf");
            btn_code.setTypeface(typeFace);
        } catch (Exception e) {
            Log.e("Checkin Button Font not Found", "Checkin Button Font not Found" + e);
        }

        // isgifavailable and newDesignEnabled together choose gifDialog over a ProgressDialog for
        // every wait in this class.
        isgifavailable = AppUtil.isGifAvaialble(getActivity());
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(getActivity());
        surveyDetails = new SurveyDetails();
        // These resource strings must hold numbers; a non-numeric value throws
        // NumberFormatException and stops the rest of setup.
        progbar_maxvalue = Integer.parseInt(getResources().getString(R.string.spend_maxvalue));
        mMaxDistance = Double.parseDouble(getResources().getString(R.string.check_in_distance));
        is_custom_progressbar_enabled = getResources().getBoolean(R.bool.is_customized_image_progressbar);
        is_vertical_progressbar_enabled = getResources().getBoolean(R.bool.is_vertical_progressbar_enabled);
        default_min_max_label = (LinearLayout) rootView.findViewById(R.id.default_min_max);
        horizontal_pg_rl = (RelativeLayout) rootView.findViewById(R.id.horizontal_progress_bar_rl);
        horizontal_min_max = (LinearLayout) rootView.findViewById(R.id.horizontal_min_max);
        vertical_pg_rl = (RelativeLayout) rootView.findViewById(R.id.vertical_progress_bar_rl);
        rewardsView = (LinearLayout) rootView.findViewById(R.id.rewardsView);
        is_dashboard_refresh_enabled = getResources().getBoolean(R.bool.is_dashboard_pullto_refresh_enabled);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_dashboard);
        if (is_dashboard_refresh_enabled)
        {
            // Pull-to-refresh calls onRefresh on this fragment, which reloads account data in
            // refresh mode.
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setEnabled(true);
            swipeLayout.setColorScheme(android.R.color.black, android.R.color.white, android.R.color.darker_gray, android.R.color.black);
        }
        else
            swipeLayout.setEnabled(false);

        // Empty strings leave the wallet codes at 0, so only balances whose wallet code is 0 would
        // match.
        if (!TextUtils.isEmpty(getResources().getString(R.string.home_page_spend_wallet_code)))
            spend_wallet_code = Integer.parseInt(getResources().getString(R.string.home_page_spend_wallet_code));
        if (!TextUtils.isEmpty(getResources().getString(R.string.home_page_reward_wallet_code)))
            reward_wallet_code = Integer.parseInt(getResources().getString(R.string.home_page_reward_wallet_code));
        // Parsed without an empty check, so this string must always hold an integer.
        generic_required_percentage = Integer.parseInt(getResources().getString(R.string.generic_required_percentage));
        // The API object may already exist from saved state or an earlier run; it is created only
        // when absent.
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getActivity());
        }
        if (AppUtil.sPxAPI.getTokenInfo() != null && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null)
            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
        imgLogo = (ImageView) rootView.findViewById(R.id.img_logo);
        imgProgress_horizontal = (ImageView) rootView.findViewById(R.id.horizontal_image);
        imgProgress_vertical = (ImageView) rootView.findViewById(R.id.vertical_image);

        // Show the logo if it is enabled
        if (getResources().getBoolean(R.bool.is_logo_enabled))
            imgLogo.setVisibility(imgLogo.VISIBLE);

        String feature = getResources().getString(R.string.homescreen_button_feature);
        // The comparison ignores case, and any other feature value turns the button into a
        // check-in button.
        if (feature.equalsIgnoreCase("barcode") || feature.equalsIgnoreCase("qrcode"))
            is_barcode_enabled = true;
        else
            is_barcode_enabled = false;
        // Enabled here so the button starts usable even if a previous check-in left it disabled.
        btn_code.setEnabled(true);

        if (is_barcode_enabled) {
            btn_code.setText(getResources().getString(R.string.qr_or_barcode_buttontext));
        }
        // Reset the check-in state when no printed card number is stored
        if ((AppUtil.getStringToPrefs(rootView.getContext(), "printed_card_number")) == null)
        {
            // Without a stored printed card number no check-in is current, so any running
            // countdown is stopped and dropped.
            is_checkin_clicked = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        // Starts blocked so no countdown begins before a check-in result arrives.
        is_blocked = true;
        /*
        * To Show Reward Message and Dynamic Spend Value Message in Dashboard screen.
        * */
        gen_msg = (TextView) rootView.findViewById(R.id.generic_message);
        try {
            final Typeface meraGeneric = Typeface.createFromAsset(getActivity().getAssets(), "custom_font.ttf");
            gen_msg.setTypeface(meraGeneric);
        } catch (Exception e) {
            Log.e("fontface exception", "Font face exception" + e);
        }
        // Logo Image -- Starts from here
        try {
            // getIdentifier returns 0 for a missing drawable, and getDrawable then throws
            // NotFoundException; the catch keeps the layout's own logo.
            img_Logo = resources.getDrawable(resources.getIdentifier("home_logo", "drawable", rootView.getContext().getPackageName()));
            imgLogo.setImageDrawable(img_Logo);
        } catch (Resources.NotFoundException e) {

        }
        // Checkin Image
        try {
            // Same lookup for the button background; a missing drawable leaves the default
            // background.
            check_in_Image = resources.getDrawable(resources.getIdentifier("checkin_image", "drawable", rootView.getContext().getPackageName()));
            btn_code.setBackgroundDrawable(check_in_Image);
        } catch (Resources.NotFoundException e) {

        }
        default_progress_bar = (ProgressBar) rootView.findViewById(R.id.default_progress_bar);


        horizontal_progress_bar = (ProgressBar) rootView.findViewById(R.id.horizontal_progress);
        vertical_progress_bar = (ProgressBar) rootView.findViewById(R.id.vertical_progress);
        /*
         * Progress Bar
         * */
        custom_images = (RelativeLayout) rootView.findViewById(R.id.custom_images);
        /*
        * If the offer image(Global skin progress bar) is enabled this are_offer_images_enabled will return true.
        * */
        are_offer_images_enabled = getResources().getBoolean(R.bool.are_progressbar_images_enabled);
        custom_horizontal_image = (ImageView) rootView.findViewById(R.id.custom_horizontal_image);
        if (!getResources().getBoolean(R.bool.is_generic_text_enabled))
            gen_msg.setVisibility(View.GONE);

        // The default bar is hidden when disabled; the branches below may also hide it when
        // another style is active.
        if (!getResources().getBoolean(R.bool.is_default_progressbar_enabled)) {
            default_progress_bar.setVisibility(View.GONE);
            default_min_max_label.setVisibility(View.GONE);
        }

        // Offer images take precedence: the custom-image bar is used only when they are off, and
        // the vertical flag chooses which custom bar is shown.
        if (is_custom_progressbar_enabled && !are_offer_images_enabled) {
            default_progress_bar.setVisibility(View.GONE);
            default_min_max_label.setVisibility(View.GONE);
            if (is_vertical_progressbar_enabled) {
                vertical_pg_rl.setVisibility(View.VISIBLE);
                custom_progress_image_vertical();
            } else {
                horizontal_pg_rl.setVisibility(View.VISIBLE);
                horizontal_min_max.setVisibility(View.VISIBLE);
                custom_progress_image_horizontal();
            }
        } else if (are_offer_images_enabled) {
            /*
            * We are using different approach to embed the image on Progess Bar. Where we can keep the image
            * according to the existing Progess Bar and set it according as per the value met.
            * */
            default_progress_bar.setVisibility(View.GONE);
            default_min_max_label.setVisibility(View.GONE);
            custom_images.setVisibility(View.VISIBLE);
            // Shows the cached overlay before the network returns. applyProgressBar saves the
            // total as a double string, so "3.0" is truncated to index 3.
            String val = AppUtil.getStringToPrefs(rootView.getContext(), "last_update_value");

            /*
            * Read the stored five-days-of-offer flag and the stored expiration date and month.
            * */
            Boolean fivedays_of_offer = Boolean.parseBoolean(AppUtil.getStringToPrefs(rootView.getContext(), "five_days_of_offer"));
            String expired_date_check = AppUtil.getStringToPrefs(rootView.getContext(), "exDate");
            String expired_month_check = AppUtil.getStringToPrefs(rootView.getContext(), "exDay");
            // Skipped when nothing was stored yet, as on the first run.
            if (val != null && val != "")
            {
                double dval = Double.parseDouble(val);
                int last_update = (int) dval;
                // This offer_image_customization method is responsible to set loaded image on the image view.
                offer_image_customization(last_update, fivedays_of_offer, expired_month_check, expired_date_check);
            }
        }
        // Starts account retrieval with its own wait dialog, since this is not a swipe refresh.
        mTask = new RetrieveAccountInformation(rootView, false);
        mTask.execute();

        // mStore comes from an earlier lookup; if it no longer has a short card number stored, the
        // check-in flag is cleared.
        if (mStore != null && AppUtil.sPxAPI.getShortCardNumberForLocation(rootView.getContext(), mStore.getCode()) == null) {
            is_checkin_clicked = false;
        }
        // isGPSEnabled still holds the previous run's value here and is false on the first run,
        // because it is assigned just below.
        if (!isGPSEnabled && AppUtil.sPxAPI.getShortCardNumberForLocation(rootView.getContext(), "corp") ==null)
            AppUtil.saveStringToPrefs(rootView.getContext(), "corporate_checkin", null);

        // Cleared so a position from an earlier setup is not reused for this lookup.
        lastLocation = null;
        locationManager = (LocationManager) rootView.getContext().getSystemService(Context.LOCATION_SERVICE);

        // GPS state decides between store-based check-in with a location lookup and a corporate
        // check-in.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {

            // A store check-in keeps no local expiry, so the stored time is zeroed and the stale
            // check below is skipped.
            AppUtil.saveDateToPrefs(rootView.getContext(), "checkintime", 0L);

            // The first flag wraps the lookup in a try that only logs; the second requests updates
            // only when both permissions are granted.
            if (AppUtil.getBoolToPrefs(getContext(), "locationgranted")) {

                try {
                    this.lastLocation = AppUtil.getMyLastLocation(rootView.getContext());

                    // With no cached position, the best provider fix is used and a one-shot
                    // listener is registered with zero interval and distance so the first GPS fix
                    // arrives quickly.
                    if (lastLocation == null) {
                        locationManager = (LocationManager) rootView.getContext().getSystemService(Context.LOCATION_SERVICE);
                        this.lastLocation = AppUtil.getBestLocation(rootView.getContext(), locationManager);
                        gpsLocationListener = createListener(rootView);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, gpsLocationListener);
                    }
                    // If lastLocation is still null, the background lookup throws, the exception
                    // is returned as the result and the task does nothing.
                    GetNearbyLocations mTask = new GetNearbyLocations(lastLocation, rootView);
                    mTask.execute();
                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }

            } else if (AppUtil.getBoolToPrefs(getContext(), "locationalreadygranted")) {

                this.lastLocation = AppUtil.getMyLastLocation(rootView.getContext());

                if (lastLocation == null) {
                    locationManager = (LocationManager) rootView.getContext().getSystemService(Context.LOCATION_SERVICE);
                    this.lastLocation = AppUtil.getBestLocation(rootView.getContext(), locationManager);
                    gpsLocationListener = createListener(rootView);
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, gpsLocationListener);
                    }
                }
                GetNearbyLocations mTask = new GetNearbyLocations(lastLocation, rootView);
                mTask.execute();
            }
        } else if (!is_barcode_enabled) {
            // Without GPS, check-in mode shows the plain corporate check-in label.
            btn_code.setEnabled(true);
            btn_code.setText(getResources().getString(R.string.checkin_button_label));
        }

        btn_code.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view) {
                // Disabled at once so a second tap cannot start another request; early returns
                // re-enable it, and check-in results decide its state later.
                btn_code.setEnabled(false);

                if (is_barcode_enabled) {
                    if (getResources().getBoolean(R.bool.is_mobile_number_enabled)) {
                        // While user info is still loading, a wait dialog is shown and the button
                        // stays disabled; setRetrievedUserInfo(true) replays this click.
                        if (!isRetrieved) {
                            progressDialogMobNum = new ProgressDialog(getActivity());
                            progressDialogMobNum.setMessage(getResources().getString(R.string.loading_title_label));
                            progressDialogMobNum.setCancelable(false);
                            progressDialogMobNum.setCanceledOnTouchOutside(false);
                            progressDialogMobNum.show();
                            return;
                        } else if ((AppUtil.getStringToPrefs(getActivity(), "mobile_number") == null)) {
                            // A mobile number is required before the code screen opens; the user
                            // is told and can tap again.
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.mobile_number_alert_text), false);
                            btn_code.setEnabled(true);
                            return;
                        }
                    }

                    // QRScreen opens only on API level 11 or later; older devices get an alert and
                    // a re-enabled button.
                    if (Build.VERSION.SDK_INT >= MIN_SUPPORTED_VERSION) {
                        startActivity(new Intent(getActivity(), QRScreen.class));
                    } else {
                        Context context = view.getContext();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(getResources().getString(R.string.barcode_alert_label));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        btn_code.setEnabled(true);
                    }
                } else {
                    // A store check-in needs no local expiry; a corporate one records now plus ten
                    // minutes through getCheckInTime.
                    if (isGPSEnabled && (mStore != null)) {

                    } else {
                        getCheckInTime();
                    }

                    // The printed card number is saved before the request because later setups use
                    // its presence to decide whether a check-in is current.
                    is_checkin_clicked = true;
                    AppUtil.saveStringToPrefs(view.getContext(), "printed_card_number", printedCardNumber);
                    // The dialog flag is true, so this user-started check-in shows progress and
                    // error toasts.
                    new CheckInProcess(view, true).execute();
                }

            }
        });

        if (!is_barcode_enabled) {
            // A stored time of 0 means no corporate expiry was recorded.
            if (AppUtil.getDateToPrefs(rootView.getContext(), "checkintime") != 0) {
                dt_checkin = new Date(AppUtil.getDateToPrefs(rootView.getContext(), "checkintime"));

                // Once setup time is past the saved expiry, the stored button text is dropped; an
                // expiry of 10:10 seen at 10:15 clears "checkin".
                if (dt1_checkin.getTime() > dt_checkin.getTime())
                    AppUtil.saveStringToPrefs(rootView.getContext(), "checkin", null);
            }
            // Resumes a corporate check-in without a dialog when the flag is set and no GPS store
            // list is available, which refreshes the code and countdown.
            if (!(isGPSEnabled && mStores != null) && AppUtil.getStringToPrefs(rootView.getContext(), "corporate_checkin") != null) {
                    new CheckInProcess(rootView, false).execute();
            }
        }
    }

    /**
     * The saved value is epoch milliseconds, so a tap at 14:00 stores the millis for 14:10.
     */
    private void getCheckInTime() {
        /*
         * The check-in is valid for 10 minutes from now.
         */
        cal_checkin = Calendar.getInstance();
        cal1_checkin = Calendar.getInstance();
        // Only cal_checkin moves ahead; cal1_checkin stays at now for the later staleness
        // comparison.
        cal_checkin.add(Calendar.MINUTE, 10);

        dt_checkin = cal_checkin.getTime();
        dt1_checkin = cal1_checkin.getTime();
        AppUtil.saveDateToPrefs(rootView.getContext(), "checkintime", dt_checkin.getTime());
    }

    /**
     * Sums the spend wallet, records the latest reward expiration, persists the total under
     * "last_update_value", then either draws an offer image or animates the given bar. progressBar
     * is null in offer-image mode and is used only in the else branch.
     */
    private void applyProgressBar(final ProgressBar progressBar)
    {
        total_points = 0.00;
        // Both lists come from the latest mAccInfo, which must be set before this runs.
        List<Balance> spendbalances = mAccInfo.getPointBalances();
        List<Balance> rewardbalances = mAccInfo.getRewardBalances();
        /*
         * Spend wallet points are configured as per requirement of a project
         * which stored in integer value in strings file.
         * Retrieving spend wallet point code into the respective wallets and
         * iterate it. Same reward balance.
         */
        if (spendbalances != null) {
            // All balances with the spend wallet code are added, so balances of 2.5 and 1.0 give
            // total_points 3.5.
            for (Balance balance : spendbalances) {
                if (spend_wallet_code == balance.getWalletCode().longValue())
                    total_points += balance.getBalance().doubleValue();
            }
        }
        FiveDaysofOffer = false;
        expiration_validity_sort.clear();
        if (rewardbalances != null) {
            for (Balance balance : rewardbalances) {
                // Only the configured reward wallet is considered; the expiration and flag logic
                // runs once per matching balance.
                if (reward_wallet_code == balance.getWalletCode().longValue()) {
                    /*
                    *   If the bool value rise than retrive the expiration date match upon the due date
                    *   and make a backup in shared preferences. Display on the offerImage View.
                    *   Here exday denotaes the month of the offer expiration and exDate denotes the date it self.
                    * */
                    if (are_offer_images_enabled) {

                        List<Expiration> exp = balance.getExpirations();
                        // With expirations present, the latest one is kept so the overlay shows
                        // the furthest due date.
                        if (exp != null && !exp.isEmpty()) {
                            for (Expiration d : exp) {
                                expiration_validity_sort.add(d.getExpirationDate());
                            }
                            // Reverse order puts the latest date at index 0.
                            Collections.sort(expiration_validity_sort, Collections.reverseOrder());
                            // The date text is split on "-" and fields 1 and 2 become month and
                            // day, so a yyyy-MM-dd string yields its month and day digits.
                            String[] split_date = expiration_validity_sort.get(0).toString().split("-");
                            exDate = split_date[2];
                            exDay = split_date[1];
                            AppUtil.saveStringToPrefs(rootView.getContext(), "exDay", exDay);
                            AppUtil.saveStringToPrefs(rootView.getContext(), "exDate", exDate);
                        } else {
                            // Empty strings make offer_image_customization skip the overlay date
                            // text.
                            AppUtil.saveStringToPrefs(rootView.getContext(), "exDay", "");
                            AppUtil.saveStringToPrefs(rootView.getContext(), "exDate", "");
                        }
                        // Set for any matching reward wallet while offer images are on, whether or
                        // not it has expirations.
                        FiveDaysofOffer = true;
                    }
                    // Saved under "fivedays_of_offer"; the key read at setup and by the offer
                    // image is "five_days_of_offer", which is written further down.
                    AppUtil.saveStringToPrefs(rootView.getContext(), "fivedays_of_offer", String.valueOf(FiveDaysofOffer));
                }
            }
        }

        /*
        *   Here last updated value refers to last known progress status, stored in shared preferences.
        *
        *   intValue contain current status value of points.
        *   if lats updated value and int Value is not mem than set new last updated value to new status i.e intValue.
        * */
        if (AppUtil.getStringToPrefs(rootView.getContext(), "last_update_value") != null) {
            // The animation starts from the previously stored value, truncated, so the bar moves
            // from the old total to the new one.
            progressValue = (int) Double.parseDouble(AppUtil.getStringToPrefs(rootView.getContext(), "last_update_value"));
            int intValue = (int) total_points;
            // Only the truncated totals are compared; stored "3.0" with total 5.5 gives 3 and 5,
            // so "5.5" is saved.
            if (progressValue != intValue) {
                AppUtil.saveStringToPrefs(rootView.getContext(), "last_update_value", Double.toString(total_points));
            }
        }
        // First run: nothing was stored, so the current total becomes the baseline.
        if (AppUtil.getStringToPrefs(rootView.getContext(), "last_update_value") == null) {
            AppUtil.saveStringToPrefs(rootView.getContext(), "last_update_value", Double.toString(total_points));
        }
        // Target of the animation, truncated the same way as the stored value.
        progress_last_value = (int) total_points;

        if (are_offer_images_enabled) {

            /*
            * Here before entering into if else block we have collected some values
            * i.e see we have already saved the last known progress status in earlier steps in sharedPreferences file.
            * */
            String val = AppUtil.getStringToPrefs(rootView.getContext(), "last_update_value");
            // A value is guaranteed here because the two blocks above always leave one stored.
            double dval = Double.parseDouble(val);
            int last_update = (int) dval;
            // Copies the flag to the key that setup reads, so the cached overlay matches this
            // result.
            String set_five_dates = String.valueOf(FiveDaysofOffer);
            AppUtil.saveStringToPrefs(rootView.getContext(), "five_days_of_offer", set_five_dates);

            /*
            * Here by data will denote the due date number of the expiration date of the rewards points. same as by month accounts the month number of the due date.
            * Set both data or date as days and pass the parameter to offer_image_customization method.
            * */
            String by_date = AppUtil.getStringToPrefs(rootView.getContext(), "exDate");
            String by_month = AppUtil.getStringToPrefs(rootView.getContext(), "exDay");

            // The flag is read back from prefs just after it was written, so it matches
            // FiveDaysofOffer.
            offer_image_customization(last_update, Boolean.parseBoolean(AppUtil.getStringToPrefs(rootView.getContext(), "five_days_of_offer")), by_month, by_date);

        } else {
            // Starts at the old value; a worker thread then moves it one unit every 30 ms, posting
            // each value to the main thread through handler.
            progressBar.setProgress(progressValue);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only one of the two loops runs; going from 3 to 7 takes four steps, about
                    // 120 ms.
                    while (progressValue < progress_last_value) {
                        progressValue++;

                        // View changes must happen on the main thread, so each step is posted
                        // rather than applied here.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressValue);
                            }
                        });

                        try {
                            // An interrupt is printed and the loop continues, so the animation
                            // still reaches its target.
                            Thread.sleep(30);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Counts down when the new total is lower than the stored one.
                    while (progressValue > progress_last_value) {
                        progressValue--;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressValue);
                            }
                        });

                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }).start();
            // The maximum is applied after the animation has started, from the spend_maxvalue
            // resource.
            progressBar.setMax(progbar_maxvalue);
        }

        // The text depends on total_points computed above, so it must follow the summation.
        if (getResources().getBoolean(R.bool.is_generic_text_enabled))
            displaygenericmessage();
    }

    /**
     * Chooses one of three messages: a reward notice, a countdown to the maximum, or a generic
     * label with or without the maximum.
     */
    private void displaygenericmessage() {

        // Reads mAccInfo again, so it must be called after a successful account fetch.
        List<Balance> rewardbalancesforgeneric = mAccInfo.getRewardBalances();
        boolean rewsaved_list = false;

        if (rewardbalancesforgeneric != null) {
            for (Balance balance : rewardbalancesforgeneric) {
                if (reward_wallet_code == balance.getWalletCode().longValue()) {

                    // intValue truncates, so a balance of 0.5 does not count as a saved reward.
                    if (balance.getBalance().intValue() > 0)
                        rewsaved_list = true;
                }
            }
        }

        // A positive reward balance takes priority over spend progress.
        if (rewsaved_list)
            gen_msg.setText(getResources().getString(R.string.generic_reward_label));

        else {
            boolean isgenericRequired = false;

            // Countdown needs a positive total at or above the threshold: with maximum 10,
            // threshold 5 and total 7 it shows prefix, 3, suffix.
            if ((total_points > 0.00) && (total_points >= generic_required_percentage))
                isgenericRequired = true;

            // The remaining amount is truncated, so total 7.4 against 10 shows 2.
            if (isgenericRequired)
                gen_msg.setText(getResources().getString(R.string.generic_countdown_label_prefix)
                        + (int) (progbar_maxvalue - total_points) + getResources().getString(R.string.generic_countdown_label_suffix));

            else if (getResources().getBoolean(R.bool.is_max_spend_value_required))
                gen_msg.setText(getResources().getString(R.string.generic_label_prefix) + progbar_maxvalue
                        + getResources().getString(R.string.generic_label_suffix));
            else
                gen_msg.setText(getResources().getString(R.string.generic_label_prefix)
                        + getResources().getString(R.string.generic_label_suffix));

        }
    }

    /**
     * A null account result is ignored. Otherwise the stored-value balance goes first, then each
     * reward balance, and each starts its own image load that appends to rewardsList when it
     * finishes.
     */
    private void fillData(AccountInformation result)
    {
        if (result == null)
            return;

        rewardsList = new ArrayList<>();
        rewardsList.clear();
        addBalance(result.getStoredValueBalance());
        List<Balance> rewardbalances = result.getRewardBalances();

        if (rewardbalances != null) {
            for (Balance balance : rewardbalances)
                addBalance(balance);
        }
    }

    /**
     * Null balances are skipped, so a missing stored-value balance adds no item.
     */
    public void addBalance(Balance balance)
    {
        if (balance == null)
            return;
        new ImageViewLoad(balance).execute();
    }

    /**
     * Runs a countdown of auto_interval milliseconds, ticking each second. Every tick rebuilds the
     * button text from the stored short card number and the remaining time. onFinish restores the
     * tap label and unblocks.
     */
    public void applytimer() {
// Call onTick() every 1000 millis (1 second) for duration millis.
        timer = new CountDownTimer(auto_interval, 1000) {

            // Views are touched only while the fragment is attached, since ticks continue after it
            // is detached.
            public void onTick(long millisUntilFinished) {

                if (isAdded()) {
                    /* Set short card number strip starts. Here we are checking user if not set the short cardNumber strip from the resources file tha the number will not appear.*/
                    Boolean is_shortCardNumberStrip = !getActivity().getString(R.string.shortcode_in_header).equalsIgnoreCase("0");

                    /* To update a timer every minute with stored shortcode */
                    String shortcardnumber = (AppUtil.getStringToPrefs(rootView.getContext(), "loc_short_card_number") != null) ? AppUtil.getStringToPrefs(rootView.getContext(), "loc_short_card_number") : AppUtil.getStringToPrefs(rootView.getContext(), "short_card_number");
                    // Truncated minutes, so 125000 ms shows 2.
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    /* Prefix and Suffix sets as per requirement.*/
                    String prefix = (String.valueOf(min).toString().trim().length() > 1) ? getActivity().getString(R.string.checkin_expiration_label_prefix) + " " : getActivity().getString(R.string.checkin_expiration_label_prefix);
                    // The extra space for two-digit numbers keeps the spacing even, because FORMAT
                    // pads one digit with a leading space: prefix+" "+"12" and prefix+" 5".
                    String suffix = getActivity().getString(R.string.checkin_expiration_label_suffix);
                    /* To set a custom text for less than a minute.*/
                    if (min < 1) {
                        // Under one minute the number switches to seconds, so 45000 ms shows 45
                        // with the seconds suffix.
                        min = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                        prefix = (String.valueOf(min).toString().trim().length() > 1) ? getActivity().getString(R.string.checkin_expiration_label_prefix) + " " : getActivity().getString(R.string.checkin_expiration_label_prefix);
                        suffix = getActivity().getString(R.string.checkin_expiration_label_suffix_seconds);
                    }
                    /* A TextView collects the text so the short card number keeps its enlarged size.*/
                    TextView spannableCardNumber = new TextView(rootView.getContext());
                    // A TextView is used to assemble styled text; only its getText result is used
                    // on the button.
                    SpannableString shortCardNumber = new SpannableString(shortcardnumber);
                    // RelativeSizeSpan scales by a factor, and the dimension's pixel value is used
                    // as that factor.
                    shortCardNumber.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.checkincode_fontsize)), 0, shortCardNumber.length(), 0);
                    spannableCardNumber.append(getActivity().getString(R.string.check_in_header));
                    spannableCardNumber.append("\n");
                    spannableCardNumber.append("\n");
                    /* Condition to set customized shortcodenumber*/
                    if (is_shortCardNumberStrip)
                        spannableCardNumber.append("");
                    else
                        spannableCardNumber.append(shortCardNumber);
                    // A shortcode_in_header value other than "0" leaves the card number out, both
                    // here and in CheckInProcess.
                    spannableCardNumber.append("\n");
                    spannableCardNumber.append("\n");
                    spannableCardNumber.append(prefix + String.format(FORMAT, min) + suffix);
                    /*To set the concatenated Checkin text.*/
                    btn_code.setText(spannableCardNumber.getText());
                    // The button stays disabled and blocked for as long as the countdown runs.
                    btn_code.setEnabled(false);
                    is_blocked = true;
                }
                    /* Set short card number strip Ends. */
                }

            // On expiry the label names the nearest store when GPS and a store list exist,
            // otherwise the corporate check-in label.
            @Override
            public void onFinish() {
                // The check-in has expired, so the button can be used again.
                if (isGPSEnabled && (mStores != null))
                    btn_code.setText("Tap to check in to " + mStores.get(0).getName() + "!");
                else
                    btn_code.setText(getResources().getString(R.string.checkin_button_label));

                // Unblocking here lets the next check-in result start a new countdown.
                btn_code.setEnabled(true);
                is_blocked = false;
            }
        }.start();
    }

    /**
     * Creates a one-shot listener. On the first fix it unregisters itself, saves the position and
     * looks up nearby stores on a background thread.
     */
    private LocationListener createListener(final View view) {
        // The listener is anonymous, so unregisterLocationListeners can only remove it through the
        // gpsLocationListener reference.
        LocationListener locationListener = new LocationListener()
        {
            public void onLocationChanged(Location location) {
                // Removing updates first means only the first fix is handled, even if more are
                // already queued.
                unregisterLocationListeners();
                lastLocation = location;
                AppUtil.updateMyLocation(view.getContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
                // A final copy gives the worker thread a fixed position even if lastLocation
                // changes meanwhile.
                final Location fix = lastLocation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<Store> found;
                        try {

                            // The network lookup runs off the main thread; any exception is logged
                            // and the thread ends without changing state.
                            found = AppUtil.sPxAPI.nearbyLocations(view.getContext(), fix.getLatitude(), fix.getLongitude(), mMaxDistance, null, mLocationStoreGroupCode);
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.getMessage());
                            return;
                        }
                        // The result is applied through handler so mStores is only changed on the
                        // main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                locs = found;
                                // Replaces the known stores whenever the lookup returns stores.
                                if (locs != null && locs.size() > 0)
                                    mStores = locs;
                            }
                        });
                    }
                }).start();
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

        };
        return locationListener;
    }

    /**
     * Does nothing when no listener is registered, so it can run both from the first fix and from
     * onDestroy.
     */
    private void unregisterLocationListeners() {
        if (locationManager != null && gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
            gpsLocationListener = null;
        }
    }

    // Configure progress bar Image
    void custom_progress_image_horizontal() {
        // Looks the drawable up by name in the app package; the bar's image is set from whatever
        // id is found.
        try {
            imgProgress_Drawable = getResources().getIdentifier("custom_progressbar_image", "drawable", rootView.getContext().getPackageName());
            imgProgress_horizontal.setImageResource(imgProgress_Drawable);
        } catch (Resources.NotFoundException e) {
            Log.e("DashboardScreen", "ImageNotFound" + e);
        }

    }

    // Configure progress bar Image
    void custom_progress_image_vertical() {
        // Same lookup as the horizontal version, applied to the vertical image.
        try {
            imgProgress_Drawable = getResources().getIdentifier("custom_progressbar_image", "drawable", rootView.getContext().getPackageName());
            imgProgress_vertical.setImageResource(imgProgress_Drawable);
        } catch (Resources.NotFoundException e) {
            Log.e("DashboardScreen", "ImageNotFound" + e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreateView can restore the API object, token included, after re-creation.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh()
    {
        // Shows its own wait indicator first; the refresh-mode RetrieveAccountInformation later
        // dismisses progressDialog or gifDialog.
        if (newDesignEnabled && isgifavailable)
            gifDialog.show();
        else {
            progressDialog = AppUtil.showProgressDialog(rootView.getContext(), R.string.loading_title_label, R.string.loading_title_label, null);
            progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();}
        // The swipe spinner shows briefly; the posted runnable hides it before the fetch starts.
        swipeLayout.setRefreshing(true);
        (new Handler()).postDelayed(new Runnable() {
            // After 50 ms the fetch starts in refresh mode, so it does not open a second dialog.
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                mTask = new RetrieveAccountInformation(rootView, true);
                mTask.execute();
            }
        }, 50);
    }

    /*
    *  Sets the offer overlay image for the given progress index and,
    *  when the offer flag is set, the expiration date text.
    * */
    private void offer_image_customization(int offer_index, Boolean fiveDaysOfOffer, String month, String expiryDay) {

        // Handles offer_index 0 to 5; any other value leaves the current image. The flag chooses
        // between two image sets, and only the flagged set can show the expiry text.
        TextView generic_message_offer_img = (TextView) rootView.findViewById(R.id.generic_message_offer_img);
        /* Here we are customizing the offer text based on the progress
        what ever achieved (value we pertain in lastknown viewstate) ***/
        if (!fiveDaysOfOffer) {
            /* Setting the fivedays offer text View invisible */
            generic_message_offer_img.setVisibility(View.GONE);
            // The index picks a drawable by name, so 3 loads tb_0reward3credit_forapp;
            // getIdentifier returns 0 when the drawable is missing.
            switch (offer_index) {
                case 0:
                    int fresh_image0 = getResources().getIdentifier("tb_0reward0credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image0);
                    break;
                case 1:
                    int fresh_image1 = getResources().getIdentifier("tb_0reward1credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image1);
                    break;
                case 2:
                    int fresh_image2 = getResources().getIdentifier("tb_0reward2credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image2);
                    break;
                case 3:
                    int fresh_image3 = getResources().getIdentifier("tb_0reward3credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image3);
                    break;
                case 4:
                    int fresh_image4 = getResources().getIdentifier("tb_0reward4credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image4);
                    break;
                case 5:
                    int fresh_image5 = getResources().getIdentifier("tb_0reward5credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(fresh_image5);
                    break;
            }
        } else {
            /* Font for the overlay date */
            try {
                // A missing overlay font is only logged, and the text keeps its default typeface.
                Typeface meraGeneric = Typeface.createFromAsset(getActivity().getAssets(), "overlay_date_font.ttf");
                generic_message_offer_img.setTypeface(meraGeneric);
            } catch (Exception e) {
                Log.e("fontface exception", "Font face exception" + e);
            }
            /* Variable for custom font size as per Device */
            int size_normal_month=getResources().getDimensionPixelSize(R.dimen.overlay_text_month_size);
            // Separate sizes for normal and tablet-sized screens, read in pixels.
            int size_normal_day=getResources().getDimensionPixelSize(R.dimen.overlay_text_day_size);
            int size_tablet_month=getResources().getDimensionPixelSize(R.dimen.overlay_text_month_size_tab);
            int size_tablet_day=getResources().getDimensionPixelSize(R.dimen.overlay_text_day_size_tab);

            // Set the customized month and date text based on the resources boolean value.

                if (getResources().getBoolean(R.bool.is_reward_overlay_text_enabled))
                {
                    // Both month and day must be non-empty; the empty strings saved when no
                    // expirations exist skip the overlay text.
                    if(!TextUtils.isEmpty(month) && !TextUtils.isEmpty(expiryDay))
                    {
                 /* This returns month in MMM format */
                        String expire_by_month = getMonth(Integer.parseInt(month));
                        // month holds digits such as "03", which getMonth turns into an upper-case
                        // short name; non-numeric text throws NumberFormatException.
                        generic_message_offer_img.setVisibility(View.VISIBLE);

                        DisplayMetrics metrics = getResources().getDisplayMetrics();

                        SpannableString ssBold = new SpannableString(expire_by_month);
                        SpannableString ssBoldByid = new SpannableString(expiryDay);

                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;

                        // Tablet-sized screens get larger text and a tilted overlay.
                        if ((width >= 800) && (height >= 1280)) {

                            // The tablet branch applies only when width is at least 800 px and
                            // height at least 1280 px; the text is also padded and tilted to sit
                            // on the image.
                            ssBold.setSpan(new AbsoluteSizeSpan(size_tablet_month), 0, expire_by_month.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            ssBoldByid.setSpan(new AbsoluteSizeSpan(size_tablet_day), 0, expiryDay.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            generic_message_offer_img.setPadding(0, 260, 90, 0);
                            generic_message_offer_img.setRotationX(26);
                            generic_message_offer_img.setRotationY(5);
                        } else {

                            ssBold.setSpan(new AbsoluteSizeSpan(size_normal_month), 0, expire_by_month.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            ssBoldByid.setSpan(new AbsoluteSizeSpan(size_normal_day), 0, expiryDay.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        // Month on the first line, then a space and the day on the second.
                        generic_message_offer_img.setText(TextUtils.concat(ssBold, "\n", " ", ssBoldByid));
                    }
                }

            /* Here we are collecting the current status of the stored points, on
            * the basis of 'floor' value retriving automatically overlay imag resource and setting to image view.
            * */
            switch (offer_index) {
                // The flagged set uses a parallel naming scheme, so index 3 loads
                // tb_1reward3credit_forapp.
                case 0:
                    int alter_image0 = getResources().getIdentifier("tb_1reward0credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image0);
                    break;
                case 1:
                    int alter_image1 = getResources().getIdentifier("tb_1reward1credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image1);
                    break;
                case 2:
                    int alter_image2 = getResources().getIdentifier("tb_1reward2credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image2);
                    break;
                case 3:
                    int alter_image3 = getResources().getIdentifier("tb_1reward3credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image3);
                    break;
                case 4:
                    int alter_image4 = getResources().getIdentifier("tb_1reward4credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image4);
                    break;
                case 5:
                    int alter_image5 = getResources().getIdentifier("tb_1reward5credit_forapp", "drawable", rootView.getContext().getPackageName());
                    custom_horizontal_image.setImageResource(alter_image5);
                    break;
            }
        }
    }

    /*
    * This method returns the relative month in String to it's given integer format.
    * */
    public String getMonth(int monthInt) {
        // Month names come from the default locale.
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Takes a 1-based month, so 3 reads index 2 and returns its first three letters in upper
        // case; 0 or 13 throws ArrayIndexOutOfBoundsException.
        String strMonth = months[monthInt - 1].substring(0, 3);
        return strMonth.toUpperCase();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the task held in mTask is cancelled, with interruption; check-in, location and
        // image tasks keep running.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops GPS updates in case the first fix never arrived.
        unregisterLocationListeners();
        super.onDestroy();
    }

    // Re-formats the date string in the default time zone; a missing date gives "", which the
    // caller's own parse then rejects with a ParseException
    @NonNull
    private String getDate(String date, SimpleDateFormat defaultTimeZone) {
        // The caller's formatter is switched to the default time zone here, and it stays switched
        // after this returns.
        defaultTimeZone.setTimeZone(TimeZone.getDefault());
        String finalDate = "";
        if (date == null) {
            return finalDate;
        }
        try {
            finalDate = defaultTimeZone.format(defaultTimeZone.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDate;
    }

    /**
     * Fetches details for one survey code. The survey opens when the opt-in time plus the
     * configured minutes has not passed and the start time has been reached. It then moves on to
     * the notification prompt.
     */
    private class getSurveyDetails extends AsyncTask<Void, Void, Object> {

        String contextCode;

        public getSurveyDetails(String contextCode) {
            this.contextCode = contextCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so a failed fetch leaves empty details rather than an older survey's.
            surveyDetails = new SurveyDetails();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clears the chain slot so onStop will not cancel a finished task.
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            Log.e("Dashboard    ", "Dash3");
            try {
                // Any failure is returned as the result instead of being thrown, so onPostExecute
                // can tell failures apart.
                surveyDetails = AppUtil.sPxAPI.getSurveyDetails(rootView.getContext().getApplicationContext(), contextCode);
            } catch (IOException e) {
                e.printStackTrace();
                return e;
            } catch (PxException ex) {
                ex.printStackTrace();
                return ex;
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }

            return surveyDetails;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            // Exceptions skip the survey but still reach the prompt below.
            if (!(result instanceof PxException) && !(result instanceof Exception)) {
                if (surveyDetails != null) {
                    // The start time comes with milliseconds and no zone; the opt-in time uses the
                    // zone-bearing pattern.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat defaultTimeZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

                    try {
                        // A missing opt-in time gives "", which throws ParseException here and
                        // skips the survey.
                        Date curDeviceTime = defaultTimeZone.parse(getDate(surveyDetails.getOptedInDateTime(), defaultTimeZone));
                        String currentDate = defaultTimeZone.format(new Date());
                        int time_duration = getResources().getInteger(R.integer.auto_survey_time_duration);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(curDeviceTime);
                        // The opt-in window: opting in at 10:00 with a duration of 30 keeps the
                        // survey eligible until 10:30.
                        calendar.add(Calendar.MINUTE, +time_duration);
                        String optedDeviceTime = defaultTimeZone.format(calendar.getTime());
                        // Converting to the zone-bearing pattern drops the milliseconds, so every
                        // comparison below works to the second.
                        String serverStartTime = defaultTimeZone.format(sdf1.parse(getDate(surveyDetails.getStartDateTime(), sdf1)));
                        // Eligible when window end is at or after now and start is at or before
                        // now; at 10:20 with window end 10:30 and a past start the survey opens.
                        if ((defaultTimeZone.parse(optedDeviceTime).after(defaultTimeZone.parse(currentDate)) || defaultTimeZone.parse(optedDeviceTime).equals(defaultTimeZone.parse(currentDate))) && (defaultTimeZone.parse(serverStartTime).before(defaultTimeZone.parse(currentDate)) || defaultTimeZone.parse(serverStartTime).equals(defaultTimeZone.parse(currentDate)))) {
                            Intent intentSurvey = new Intent(rootView.getContext().getApplicationContext(), SurveyHome.class);
                            intentSurvey.putExtra("surveyDetails", surveyDetails);
                            intentSurvey.putExtra("surveyMessage", surveyMessage);
                            intentSurvey.putExtra("fromAccount", false);
                            startActivity(intentSurvey);
                        }
                    } catch (ParseException e) {
                        // A parse failure only prints, and the prompt below still runs.
                        e.printStackTrace();
                    }

                }
            }
            // Runs in every case, so the notification prompt follows whether or not a survey was
            // shown.
            showAlertDialog();
        }
    }

    /**
     * The prompt is shown once per install unless dismissed without an answer, because the flag is
     * set only by the YES and NO buttons.
     */
    private void showAlertDialog() {
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            boolean isAlertDialog = preferences.getBoolean("dialog_Shown", false);
            // Skips a destroyed activity, since a dialog cannot attach to it.
            if (!isAlertDialog && !getActivity().isDestroyed()) {
                alertDialog();
            }
        }
    }

    private void alertDialog() {
        if (getActivity() != null) {
            // Both answers mark the prompt as shown and store the choice as the text "true" or
            // "false" under gcm_checkbox_mode.
            CustomDialogModal.newInstance(getActivity(), getResources().getString(R.string.fcm_dialog_title), getResources().getString(R.string.fcm_dialog_label), "YES", "NO", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                @Override
                public void onClick(int value, Dialog alertDialog, String textinput) {
                    if (value == R.id.confirm_yes_btn) {
                        getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
                        AppUtil.saveStringToPrefs(getActivity(), "gcm_checkbox_mode", "true");
                    } else if (value == R.id.confirm_no_btn) {
                        getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
                        AppUtil.saveStringToPrefs(getActivity(), "gcm_checkbox_mode", "false");
                    }
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Performs a check-in. When process_dialog is true it was started by the user and shows a
     * dialog and error toasts; otherwise it refreshes an existing check-in quietly. The result
     * updates prefs, the button and, through is_blocked, the countdown.
     */
    private class CheckInProcess extends AsyncTask<Void, Void, Object>
    {
        private ProgressDialog mProgressDialog;
        /**
         * False for quiet refreshes from setup and GetNearbyLocations, which keeps dialogs and
         * toasts off.
         */
        private boolean process_dialog = false;
        View view;
        /**
         * Set for any exception result that is not an already-checked-in exception, which switches
         * the button handling below.
         */
        private boolean valid_exception = false;

        private CheckInProcess(View view, boolean process_dialog)
        {
            this.view = view;
            this.process_dialog = process_dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog passes this task to showProgressDialog, which lets the dialog relate to
            // the running task.
            if (process_dialog) {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(view.getContext(), R.string.checkin_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show(); }
            }

            // When offline the task is cancelled, so onCancelled closes the dialog and
            // onPostExecute does not run.
            if (!AppUtil.isConnected(getActivity())) {
                AppUtil.showToast(getActivity(), getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
                if (process_dialog) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // With GPS the nearest store is sent, and it may be null if no lookup succeeded;
                // without GPS null asks for a corporate check-in.
                if (isGPSEnabled)
                    return AppUtil.sPxAPI.checkIn(view.getContext(), mStore);
                else
                    return AppUtil.sPxAPI.checkIn(view.getContext(), null);

            } catch (PxAlreadyCheckedInException e) {
                // Already-checked-in is logged at debug level and returned so the post step can
                // reuse its card number and expiry.
                Log.d("Dashboard", e.getMessage(), e);
                return e;
            } catch (Exception e) {
                Log.e("Dashboard", e.getMessage(), e);
                return e;
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (process_dialog) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();

            // Read once for both result branches; a value other than "0" keeps the card number out
            // of the text.
            Boolean is_shortCardNumberStrip = !getActivity().getString(R.string.shortcode_in_header).equalsIgnoreCase("0");

            // A reply with a short card number unblocks the countdown and sets its length from the
            // reply's expiration time.
            if ((result != null) && (result instanceof CheckinReply)) {
                CheckinReply res = (CheckinReply) result;
                String expTime = " ";
                if (res.getShortCardNumber() != null && res.getShortCardNumber().length() > 0) {
                    is_blocked = false;
                    // The corporate check-in keeps the returned code in the field; store check-ins
                    // read it per location elsewhere.
                    if (!isGPSEnabled)
                        shortCardNumber = res.getShortCardNumber();
                    if ((res.getExpirationTime() != null) && (!res.getExpirationTime().equals(""))) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                            Date date = sdf.parse(res.getExpirationTime());
                            // The expiry is parsed with a numeric zone offset; 25 minutes ahead
                            // gives 1500000 ms and expTime "25".
                            long millis = date.getTime() - (new Date()).getTime();

                            expTime = (millis / 1000 / 60) + "";
                            auto_interval = millis;
                        } catch (Exception ex) {
                            Log.e("Dashboard.beginCheckIn", "Unable to get checkin duration: " + ex.getMessage());
                        }
                    }
                }

                sb.append(getActivity().getString(R.string.check_in_header));
                sb.append("\n").append("\n");
                if (is_shortCardNumberStrip)
                    sb.append("");
                else
                    sb.append(res.getShortCardNumber());
                sb.append("\n").append("\n");

                sb.append(getActivity().getString(R.string.checkin_expiration_label_prefix) + expTime + getActivity().getString(R.string.checkin_expiration_label_suffix));
                // The new codes replace the location-specific ones, so the timer's lookup falls
                // back to short_card_number.
                if (res != null && res.getShortCardNumber() != null) {
                    AppUtil.saveStringToPrefs(view.getContext(), "loc_short_card_number", null);
                    AppUtil.saveStringToPrefs(view.getContext(), "short_card_number", res.getShortCardNumber());
                    AppUtil.saveStringToPrefs(view.getContext(), "printed_card_number", res.getPrintedCardNumber());
                    AppUtil.saveStringToPrefs(view.getContext(), "loc_printed_card_number", null);

                    // Marks a corporate check-in so later setups resume it.
                    if (!isGPSEnabled)
                        AppUtil.saveStringToPrefs(view.getContext(), "corporate_checkin", "true");
                }
            } else if ((result != null) && (result instanceof PxAlreadyCheckedInException)) {
                // An existing check-in with a code is treated like success, but is_blocked is
                // cleared only when no timer exists, so a running countdown is not started twice.
                PxAlreadyCheckedInException ex = (PxAlreadyCheckedInException) result;
                if (ex.getShortCardNumber() != null && ex.getShortCardNumber().length() > 0) {
                    if (timer==null)
                        is_blocked = false;
                    String expTime = (ex.getExpiration() != null) ? ex.getExpiration().toString() : " ";
                    Log.v("Dashboard.beginCheckin()", "e.getExpiration: " + expTime);

                    // The exception's expiry is already a Date, so only the difference to now is
                    // computed.
                    if ((ex.getExpiration() != null) && (ex.getExpiration() instanceof Date)) {
                        long millis = (ex.getExpiration()).getTime() - (new Date()).getTime();
                        expTime = (millis / 1000 / 60) + "";
                        auto_interval = millis;
                    }
                    // A store check-in keeps the printed card number captured at setup.
                    if (isGPSEnabled)
                        AppUtil.saveStringToPrefs(view.getContext(), "printed_card_number", printedCardNumber);
                    if (!isGPSEnabled)
                        AppUtil.saveStringToPrefs(view.getContext(), "corporate_checkin", "true");

                    sb.append(getActivity().getString(R.string.check_in_header));
                    sb.append("\n").append("\n");
                    if (is_shortCardNumberStrip)
                        sb.append("");
                    else
                        sb.append(ex.getShortCardNumber());
                    sb.append("\n").append("\n");

                    sb.append(getActivity().getString(R.string.checkin_expiration_label_prefix) + expTime + getActivity().getString(R.string.checkin_expiration_label_suffix));
                    AppUtil.saveStringToPrefs(view.getContext(), "loc_short_card_number", null);
                    AppUtil.saveStringToPrefs(view.getContext(), "short_card_number", ex.getShortCardNumber());
                } else {
                    // Without a code the check-in failed: the button stays blocked, the toast
                    // appears only for user taps and the corporate flag is cleared.
                    is_blocked = true;
                    if (process_dialog)
                    {
                        // The message text decides which toast appears; a match also clears the
                        // check-in flag.
                        if (ex.getMessage().contains("Already checked in")) {
                        is_checkin_clicked = false;
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.max_limit_exceed_title), true);
                        } else {
                            AppUtil.showToast(getActivity(), ex.getMessage(), true);
                   }
                    }
                    if (!isGPSEnabled)
                        AppUtil.saveStringToPrefs(view.getContext(), "corporate_checkin", null);

                }
            } else if ((result != null) && (result instanceof Exception)) {
                // Any other failure blocks the countdown and marks the exception path for the
                // button handling below.
                Exception ex = (Exception) result;
                is_blocked = true;
                valid_exception = true;
                if (process_dialog) {
                    // A NullPointerException is reported to the user with the already-checked-in
                    // text.
                    if (result instanceof NullPointerException) {
                        if (process_dialog) {
                            is_checkin_clicked = false;
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.already_checked_in_title), true);
                        }
                    } else
                        AppUtil.showToast(getActivity(), ex.getMessage(), true);
                }
                // The corporate flag is cleared so later setups do not retry this check-in.
                if (!isGPSEnabled)
                    AppUtil.saveStringToPrefs(view.getContext(), "corporate_checkin", null);
            }
            // Button handling applies only in check-in mode; barcode mode keeps its own label.
            if (!is_barcode_enabled) {
                // On failure the button resets unless its text contains "minutes", which is taken
                // to mean a countdown is showing; in that case the stored "checkin" text is put
                // back.
                if (valid_exception) {
                    if (mStores != null) {
                        // The check depends on the expiration label text containing the word
                        // "minutes".
                        if (!btn_code.getText().toString().contains("minutes")) {
                            btn_code.setText("Tap to check in to " + (mStores.get(0)).getName() + "!");
                            AppUtil.saveStringToPrefs(view.getContext(), "checkin", null);
                            btn_code.setEnabled(true);
                        } else {
                            // Restores the text saved by an earlier successful check-in and keeps
                            // the button disabled.
                            if (AppUtil.getStringToPrefs(rootView.getContext(), "checkin") != null) {
                                btn_code.setText(AppUtil.getStringToPrefs(rootView.getContext(), "checkin"));
                                btn_code.setEnabled(false);
                            }
                        }
                    } else if (!btn_code.getText().toString().contains("minutes")){
                        btn_code.setText(getResources().getString(R.string.checkin_button_label));
                        AppUtil.saveStringToPrefs(view.getContext(), "checkin", null);
                        btn_code.setEnabled(true);
                    } else
                        btn_code.setEnabled(false);
                } else {
                    // sb stays empty when the result was null or an already-checked-in error
                    // without a code; the button then resets. Otherwise the built text is saved
                    // under "checkin" for later restoring.
                    if ((sb.toString() == null) || (sb.toString().equals("")))
                    {
                        if (mStores != null)
                            btn_code.setText("Tap to check in to " + (mStores.get(0)).getName() + "!");
                        else
                            btn_code.setText(getResources().getString(R.string.checkin_button_label));
                        AppUtil.saveStringToPrefs(view.getContext(), "checkin", null);
                        btn_code.setEnabled(true);
                    } else
                        AppUtil.saveStringToPrefs(view.getContext(), "checkin", sb.toString());
                }
            }

            // Starts the countdown only when a result above cleared is_blocked.
            if (!is_blocked)
                applytimer();
        }
    }

    /**
     * Fetches account information. In refresh mode it shows no dialog of its own and dismisses the
     * one onRefresh opened. On success it fills rewards and the progress bar and chains into
     * PullMessages.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object>
    {
        private ProgressDialog mProgressDialog;
        private View view;
        /**
         * True only when started from onRefresh, which has already shown progressDialog or
         * gifDialog.
         */
        private boolean swipeRefreshingTask;

        private RetrieveAccountInformation(View view, boolean swipeRefreshingTask)
        {
            this.view = view;
            this.swipeRefreshingTask = swipeRefreshingTask;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Offline: a toast and cancellation, which sends the flow to onCancelled.
            if (!AppUtil.isConnected(rootView.getContext().getApplicationContext())) {
                AppUtil.showToast(getActivity(), getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (!swipeRefreshingTask) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        mProgressDialog = AppUtil.showProgressDialog(view.getContext(), R.string.loading_title_label, R.string.loading_title_label, this);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.show();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Each mode closes the dialog it is responsible for, and this task's own dialog is
            // closed in any case below.
            if (swipeRefreshingTask) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                    } finally {
                        progressDialog = null;
                    }
                }
            } else if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            // Covers a non-refresh run that had already opened its own dialog.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                // A cancel before the call starts returns null instead of making the request.
                return (!isCancelled()) ? AppUtil.sPxAPI.getAccountInformation(view.getContext()) : null;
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
            //hidden progress dialog when the task has given the result
            if (swipeRefreshingTask) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }



            // I/O and API failures are shown as toasts and end the chain, so no messages or survey
            // follow.
            if ((result instanceof IOException)) {
                AppUtil.showToast(getActivity(), ((IOException) result).getMessage(), false);
                mTask = null;
                return;
            }
            if (result instanceof PxException) {
                AppUtil.showToast(getActivity(), ((PxException) result).getMessage(), false);
                mTask = null;
                return;
            }
            // An invalid token ends the chain silently.
            if (result instanceof PxInvalidTokenException) {
                mTask = null;
                return;
            }

            // Stored for applyProgressBar and displaygenericmessage, which read it after this.
            mAccInfo = (AccountInformation) result;
            // The rewards list is filled only when the rewards feature is enabled.
            if (getResources().getBoolean(R.bool.is_rewards_enabled)) {
                rewardsView.setVisibility(View.VISIBLE);
                fillData(mAccInfo);
            }
            mTask = null;
            // The same choice of bar as setup: offer images pass null, the custom bar its vertical
            // or horizontal view, otherwise the default bar.
            if (is_custom_progressbar_enabled && !are_offer_images_enabled) {
                if (is_vertical_progressbar_enabled) {
                    applyProgressBar(vertical_progress_bar);
                } else
                    applyProgressBar(horizontal_progress_bar);
            } else if (are_offer_images_enabled)
                applyProgressBar(null);
            else
                applyProgressBar(default_progress_bar);

            // PullMessages is kept in mTask so onStop can still cancel the chain.
            mTask = new PullMessages().execute();
         }
    }

    /**
     * Looks up stores near a position. Its constructor writes the outer mLocation and locationView
     * fields, so a newer instance replaces the values an older one reads. A non-empty result sets
     * mStores and mStore and may restart a quiet check-in.
     */
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object>
    {
        /**
         * Shadows the outer locs; only this task's result is read here.
         */
        List<Store> locs = null;
        public GetNearbyLocations(Location loc, View layoutView)
        {
            mLocation = loc;
            locationView = layoutView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Location... params) {
            try {
                // A null position or any network failure ends up as the returned exception.
                locs = AppUtil.sPxAPI.nearbyLocations(locationView.getContext(), mLocation.getLatitude(), mLocation.getLongitude(), mMaxDistance, null, mLocationStoreGroupCode);

            } catch (Exception e) {
               return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A failure or an empty list leaves the earlier stores and button text as they were.
            if (result instanceof Exception)
                return;
            if ((locs == null) || (locs.size() == 0))
                return;
            else {
                // The label names the nearest store unless a countdown is showing, detected by
                // "minutes" in the text.
                mStores = locs;
                if (isGPSEnabled && !is_barcode_enabled) {
                    if (!btn_code.getText().toString().contains("minutes"))
                        btn_code.setText("Tap to check in to " + (locs.get(0)).getName() + "!");
                }
            }
            // The nearest store becomes the check-in target and is saved under "store".
            mStore = mStores.get(0);

            AppUtil.saveStringToPrefs(locationView.getContext(), "store", mStore.getCode());

            // A short card number stored for this store means a check-in there is still current.
            if (AppUtil.sPxAPI != null)
               shortCardNumber = AppUtil.sPxAPI.getShortCardNumberForLocation(locationView.getContext(), mStore.getCode());

            if (!is_barcode_enabled) {
                if (shortCardNumber != null) {
                    // A current store check-in also needs loc_short_card_number stored; is_blocked
                    // clears only when no timer runs.
                    if ((AppUtil.getStringToPrefs(rootView.getContext(), "loc_short_card_number")) != null) {
                        if (timer==null)
                            is_blocked = false;
                        is_checkin_clicked = true;
                        // When the stored location card matches this account's card, the old timer
                        // is stopped and a quiet check-in refreshes the code and countdown.
                        if (printedCardNumber.equals(AppUtil.getStringToPrefs(rootView.getContext(), "loc_printed_card_number"))) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            new CheckInProcess(locationView, false).execute();
                        }
                    }
                } else {
                    // No code for this store: the saved text is dropped and the button offers a
                    // check-in at the nearest store.
                    AppUtil.saveStringToPrefs(rootView.getContext(), "checkin", null);
                    is_checkin_clicked = false;
                    btn_code.setText("Tap to check in to " + (locs.get(0)).getName() + "!");
                    btn_code.setEnabled(true);
                }
            }
        }
    }

    /**
     * Downloads one balance's image and appends the balance to the rewards list. Each instance
     * shows and closes its own wait indicator, and every completion rebuilds the list adapter.
     */
    private class ImageViewLoad extends AsyncTask<Void, Void, Object> {

        public ImageViewLoad(Balance balance) {
            this.balance = balance;
        }

        Bitmap bmp;
        URL url;
        Balance balance;
        ProgressDialog progressbardialog;
        private Drawable d = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //put progress dialog
            if (newDesignEnabled && isgifavailable) {
                // Several loads can run after one fillData, and each opens a wait indicator that
                // its own onPostExecute closes.
                gifDialog.show();
            } else {
                progressbardialog = AppUtil.showProgressDialog(rootView.getContext(), R.string.loading_title_label, R.string.loading_title_label, this);
                progressbardialog.setCancelable(false);
                progressbardialog.setCanceledOnTouchOutside(false);
                progressbardialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (progressbardialog != null) {
                    progressbardialog.dismiss();
                    progressbardialog = null;
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                // Loaded over a plain URL connection and decoded directly from the stream.
                url = new URL(balance.getImage());
                if (url != null) {
                    bmp = BitmapFactory.decodeStream(url.openConnection()
                            .getInputStream());
                }
                return bmp;
            } catch (MalformedURLException e) {
                // A malformed address falls back to the app icon, but only while the fragment is
                // attached.
                e.printStackTrace();

                if (isAdded() && getActivity() != null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                }
                return bmp;
            } catch (IOException e) {
                // A read failure returns null, so that balance is left out of the list.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    if (progressbardialog != null) {
                        progressbardialog.dismiss();
                        progressbardialog = null;

                    }
                } catch (Exception e) {
                } finally {

                    progressbardialog = null;
                }
            }
            // Balances whose image could not be loaded are not shown.
            if (result != null) {
                rewardsList.add(new RewardsListItem(balance.getName(), String.valueOf(balance.getBalance()), (Bitmap) result, balance.getExpirations()));
            }

            // Looked up on each completion, and the empty view is chosen from the list's current
            // size.
            listView = (ListView) rootView.findViewById(R.id.list);
            // The empty view is shown when nothing has been added yet, and the list is shown
            // again when later items arrive.
            if (rewardsList.isEmpty()) {
                listView.setVisibility(View.GONE);
                myrewards_none.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                myrewards_none.setVisibility(View.GONE);
            }

            // A new adapter is built for each completion, so the list shows every item added so
            // far.
            reward_adapter = new RewardListAdapter(rootView.getContext(), rewardsList);

            listView.setAdapter(reward_adapter);
        }
    }

    /**
     * Fetches the user's messages and looks for the first survey message. A survey not seen before
     * starts getSurveyDetails. With no messages it goes straight to the notification prompt.
     */
    private class PullMessages extends AsyncTask<Void, Void, Object>
    {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline: a toast and cancellation, so the survey and prompt steps do not run.
            if (!AppUtil.isConnected(rootView.getContext().getApplicationContext())) {
                AppUtil.showToast(getActivity(), getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(rootView.getContext(), R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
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

            // An empty list is returned when the response has no "messages" array.
            List<Message> messages = new ArrayList<Message>();
            try {
                // The username comes from the token info, which must be present by now.
                JSONObject res = AppUtil.sPxAPI.getMyMessages(rootView.getContext().getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getUsername());
                if (res != null && res.has("messages")) {
                    JSONArray arrMessages = res.getJSONArray("messages");
                    for (int i = 0; i < arrMessages.length(); i++)
                        messages.add(MessageJSON.fromJSON(arrMessages.getJSONObject(i)));
                }
                return messages;
            } catch (PxException e) {
                return e;
            } catch (JSONException e) {
                return e;
            }
        }

        @SuppressLint({"InlinedApi", "NewApi"})
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            if (result == null) {
                mTask = null;
                return;
            }
            // Failures are shown and end the chain, so neither the survey nor the prompt runs.
            if (result != null && result instanceof Exception) {
                AppUtil.showToast(getActivity(), ((Exception) result).getMessage(), true);
                mTask = null;
                return;
            }
            List<Message> msgs = new ArrayList<Message>();
            msgs = (List<Message>) result;
            // The prompt is reached from here only through the empty case; with messages it
            // follows the survey fetch, and it does not run when no survey fetch starts.
            if (msgs.size() > 0) {
                // A blank Message stands in until a survey message is found.
                surveyMessage = new Message();
                for (int i = 0; i < msgs.size(); i++) {
                    if (msgs.get(i).getContextType().equals("SURVEY_CODE")) {
                        // A survey whose code matches surveyMessageCode is not fetched again.
                        if (AppUtil.getStringToPrefs(rootView.getContext().getApplicationContext(), "surveyMessageCode") != null) {
                            if (!(AppUtil.getStringToPrefs(rootView.getContext().getApplicationContext(), "surveyMessageCode").equals(String.valueOf(msgs.get(i).getCode())))) {
                                surveyMessage = msgs.get(i);
                                mTask = new getSurveyDetails(surveyMessage.getContextCode()).execute();
                            }
                        } else {
                            surveyMessage = msgs.get(i);
                            mTask = new getSurveyDetails(surveyMessage.getContextCode()).execute();
                        }
                        // The loop stops at the first survey message, whether or not its details
                        // are fetched.
                        break;
                    }
                }
            } else {
                // With no messages there is no survey step, so the prompt is shown directly.
                showAlertDialog();
            }
        }
    }
}
