/*
 * Shows a check-in screen with a QR code or barcode built from the card or mobile number, asks the
 * server for a check-in, and counts down how long the returned short code stays valid. onCreate
 * inflates the layout and calls initializeUi, which reads the intent extras, wires the
 * tap-to-check-in link and starts the nearby-store lookup in storeStatus. It then draws the code
 * in generateQRImage and either shows an error with the tap link or starts the timer through
 * applytimer. A tap runs checkinFunctionality, which launches CheckInProcess; its result updates
 * preferences and fields and calls applytimer again. Timers live in the static stringTimerHashMap,
 * so they outlive a single screen instance. Each tick posts a TimerValueInfo to this activity's
 * Handler, which redraws only for currentTimerCountDownTimer.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QrCheckinDesign1 extends DrawerActivity{

    /**
     * Static and shared by every instance. Each tick sets it to true unless the screen was opened
     * for a store-info check-in, and onFinish clears it; initializeUi reads it to decide whether
     * to take the code and error from the intent.
     */
    public static boolean isCheckInTimerRunning = false;
    /**
     * Set in CheckInProcess.doInBackground: true when the check-in goes ahead without a store (GPS
     * provider off or no store found), false when a store is used; onFinish resets it.
     */
    public static boolean isCropCheckInTimerRunning = false;
    Date dt_checkin, dt1_checkin;
    Calendar cal_checkin, cal1_checkin;
    /**
     * Static, so the last short code survives across instances; getCheckincode falls back to it,
     * and applytimer passes it to new timers and uses it as the map key when there is no group
     * code.
     */
    static String short_number;
    String shortCardNumber = null;
    String printedCardNumber;
    boolean is_checkin_clicked = false;
    Integer storeposition;
    /**
     * When this is false at the end of CheckInProcess.onPostExecute, applytimer is called; the
     * handler sets it back to true on every running tick.
     */
    Boolean is_blocked = false;
    Location mLocation;
    private Store mStore = null;
    private static final String TAG = "Jalvivio";
    private boolean isGPSEnabled = false;
    private boolean is_barcode_enabled = false;
    private List<Store> mStores = null;
    private TextView checkincodetext, checkintesttwo, checkintextone,codevalidtext;
    ImageView imgqrcode;
    RelativeLayout rlqrlayout;
    LinearLayout laycheckin;
    String checkincode;
    int leftRightSpace;
    int topBottomSpace;
    /**
     * Search radius for nearbyLocations, parsed from the check_in_distance string resource in
     * initializeUi.
     */
    double mMaxDistance = 0.0;
    private String mLocationStoreGroupCode;
    String errorhome;
    View v1;
    private String errorMessage;
    int imgWidth,imgHeight;
    /**
     * Timer created by the else branch of applytimer. GetNearbyLocations and CheckInProcess test
     * it for null to decide is_blocked, and GetNearbyLocations cancels it before a silent repeat
     * check-in.
     */
    private TimerCountDownTimer timer;
    /**
     * Countdown length in ms: read from the intent, shortened in applytimer by elapsed time, and
     * replaced by the time left to expiry after a check-in reply.
     */
    private long auto_interval;
    Typeface primaryTypeface,secondaryTypeface;
    boolean newDesignEnabled;
    boolean isgifavailable;
    Dialog gifDialog;
    Activity activity;
    boolean toastErrorMessage;
    QRCodeEncoder qrCodeEncoder;
    private Location lastLocation;
    private LocationManager locationManager;
    private LocationListener gpsLocationListener;
    /**
     * Timer whose ticks this instance displays; the handler drops any message that carries a
     * different timer.
     */
    private TimerCountDownTimer currentTimerCountDownTimer;
    private String storeGroupCode;
    /**
     * Filled once in applytimer from the TimerUIInfo entry, so it holds the handler of the
     * instance that created that entry.
     */
    private Handler mHandler;
    /**
     * Filled by initializeActivityDefaults from the display metrics; the spacing in onCreate uses
     * the inherited width and height fields instead.
     */
    protected int height1 = 0, orientation;
    protected int width1 = 0;
    /**
     * Intent extra keys read in onCreate and initializeUi.
     */
    public static final String ERROR_MESSAGE = "ErrorMessage";
    public static final String GROUP_CODE = "GroupCode";
    public static final String IS_STORE_INFO_CHECKIN = "IsStoreInfoCheckin";
    private boolean isStoreInfoCheckin;
    private TextView tvcardnmobinumber;
    /**
     * Message code checked by handleMessage; onTick sends the literal 1, which matches it.
     */
    public static final int UPDATE_TIMER = 1;

    /**
     * Map value that pairs a timer with the activity that started it and captures that activity's
     * handler at construction.
     */
    public class TimerUIInfo{
        private TimerCountDownTimer countDownTimer;
        private Activity activity;
        Handler h;

        private TimerUIInfo(TimerCountDownTimer countDownTimer, Activity activity) {
            this.countDownTimer = countDownTimer;
            this.activity = activity;
            // handler is the enclosing activity's field, so getH returns the handler of the
            // instance that built this entry.
            this.h = handler;
        }

        public TimerCountDownTimer getCountDownTimer() {
            return countDownTimer;
        }

        public Activity getActivity() {
            return activity;
        }

        public Handler getH(){
            return h;
        }
    }

    /**
     * Static map from group code, or from short number when there is no group code, to its timer
     * entry. A recreated screen can reattach to a running countdown through it, and onFinish
     * removes the entry.
     */
    public static HashMap<String,TimerUIInfo> stringTimerHashMap;
    /**
     * Created on the main thread, so messages arrive there and runOnUiThread runs the body at
     * once. Views are looked up fresh on each message, so the update always targets the current
     * content view.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIMER) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView codevalidtext = (TextView)findViewById(R.id.codevalidtext);
                        TextView checkincodetext = (TextView)findViewById(R.id.checkincodetext);
                        TextView checkintesttwo = (TextView)findViewById(R.id.checkintesttwo);
                        TextView checkintextone = (TextView)findViewById(R.id.checkintextone);
                        // Returns early when the check-in layout is not in the current content
                        // view.
                        if(codevalidtext == null){
                            return;
                        }
                        TimerValueInfo data = (TimerValueInfo) msg.obj;
                        // Drops stale messages, such as ticks from a timer that belongs to another
                        // screen instance or that has been replaced here.
                        if(data == null || currentTimerCountDownTimer == null || currentTimerCountDownTimer != data.timerCountDownTimer){
                            return;
                        }
                        // onFinish sends the codeexpired text as minSuffix, so a match means the
                        // countdown ended: the screen switches to the dull background with the tap
                        // link and the code text enabled.
                        if (data.minSuffix
                                .equalsIgnoreCase(getResources().getString(R.string.codeexpired))) {
                            checkintesttwo.setVisibility(View.INVISIBLE);
                            checkintextone.setVisibility(View.INVISIBLE);
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                            checkincodetext.setText(getResources().getString(R.string.codeexpired));
                            setspanString();
                            checkincodetext.setEnabled(true);
                        } else {
                            checkintesttwo.setVisibility(View.VISIBLE);
                            checkintextone.setVisibility(View.VISIBLE);
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_curve);
                            checkincodetext.setText(getResources().getString(R.string.checkincodetext) + " "
                                    + data.shortNumber);
                            codevalidtext.setText(getResources().getString(R.string.codevalidtext) + " "
                                    + data.remainTime + data.minSuffix);
                            checkincodetext.setEnabled(false);
                            // Keeps check-in blocked while a code is live, so CheckInProcess does
                            // not call applytimer again.
                            is_blocked = true;
                        }
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Payload of each timer message; it carries the sending timer so handleMessage can compare it
     * with currentTimerCountDownTimer.
     */
    class TimerValueInfo{
        String shortNumber;
        String minSuffix;
        long remainTime;
        TimerCountDownTimer timerCountDownTimer;

        private TimerValueInfo(String shortNumber, String minSuffix, long remainTime, TimerCountDownTimer timerCountDownTimer) {
            this.shortNumber = shortNumber;
            this.minSuffix = minSuffix;
            this.remainTime = remainTime;
            this.timerCountDownTimer = timerCountDownTimer;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.activity_qr_checkin_screen, null,false);
        // Puts the screen layout at index 0 of the inherited drawer frame.
        frameLayout.addView(views,0);

        // Restores the API client saved by onSaveInstanceState into the shared static
        // AppUtil.sPxAPI.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        // Created once per process, then reused by every later instance.
        if(stringTimerHashMap == null){
            stringTimerHashMap = new HashMap<String,TimerUIInfo>();
        }
        Context context;
        context = this;
        // Group code from the intent; it can be replaced later from the timer map or from a
        // check-in reply.
        storeGroupCode = getIntent().getStringExtra(GROUP_CODE); 
        // Index into the nearby store list used by GetNearbyLocations; null or 0 selects the first
        // store.
        storeposition = AppUtil.getIntegerToPrefs(context, "storeindex");
        Log.e("storecode", ""+storeGroupCode);

        initializeActivityDefaults();
        // Spacing as a fraction of screen size: a width of 1080 gives 16 px (80 px once multiplied
        // by 5), and a height of 1920 gives 17 px.
        leftRightSpace = (int) (this.width * 0.0153);
        topBottomSpace = (int) (this.height * 0.0089);

        rlqrlayout = (RelativeLayout) findViewById(R.id.rllay1110);
        laycheckin = (LinearLayout) findViewById(R.id.laycheckin);
        imgqrcode = (ImageView)findViewById(R.id.imgqrcode);
        // Views are looked up only while the fields are still null.
        if(codevalidtext == null)
            codevalidtext = (TextView)findViewById(R.id.codevalidtext);
        if(checkincodetext ==null)
            checkincodetext = (TextView)findViewById(R.id.checkincodetext);
        if(checkintesttwo == null)
            checkintesttwo = (TextView)findViewById(R.id.checkintesttwo);
        if(checkintextone == null)
            checkintextone = (TextView)findViewById(R.id.checkintextone);
        if(tvcardnmobinumber==null)
            tvcardnmobinumber=(TextView)findViewById(R.id.tvcardnmobinumber);

        // QR code layout side margins
        LinearLayout.LayoutParams qrLayoutParams = (LinearLayout.LayoutParams) rlqrlayout.getLayoutParams();
        qrLayoutParams.setMargins(leftRightSpace * 5, 0, leftRightSpace * 5, 0);
        rlqrlayout.setLayoutParams(qrLayoutParams);

        // layout laycheckin layout
        LinearLayout.LayoutParams paramslaycheckin = (LinearLayout.LayoutParams) laycheckin.getLayoutParams();
        paramslaycheckin.setMargins(leftRightSpace*5, 0, leftRightSpace*5, 0);
        laycheckin.setLayoutParams(paramslaycheckin);

        // layout checkincode and OR layout
        LinearLayout.LayoutParams codevalidtextparams = (LinearLayout.LayoutParams) codevalidtext.getLayoutParams();
        codevalidtextparams.setMargins(0, topBottomSpace, 0, 0);
        codevalidtext.setLayoutParams(codevalidtextparams);



        RelativeLayout.LayoutParams paramsTvcardnmobinumber = (RelativeLayout.LayoutParams) tvcardnmobinumber.getLayoutParams();
        paramsTvcardnmobinumber.setMargins(0, topBottomSpace*2, 0, topBottomSpace*2);
        tvcardnmobinumber.setLayoutParams(paramsTvcardnmobinumber);


        // Increase Layout brightness when qr code screen active
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // A value of 1 asks for full brightness on this window only, which helps scanners read the
        // code.
        wl.screenBrightness = 1;
        getWindow().setAttributes(wl);

        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        checkFontStyle();
        initializeUi();
        generateQRImage();

        // Error mode. A message over 20 characters gets size 12 (25 characters gives 12, 20 gives
        // 18), and the valid line becomes the tap link.
        if(!(TextUtils.isEmpty(errorMessage))) {
            if(errorMessage.length()>20){
                checkincodetext.setTextSize(12);
            }
            else{
                checkincodetext.setTextSize(18);
            }
            checkincodetext.setText(errorMessage);
            checkintextone.setVisibility(View.INVISIBLE);
            checkintesttwo.setVisibility(View.INVISIBLE);
            codevalidtext.setText(getResources().getString(R.string.taptocheckin));
            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
            setspanString();
        }
        else {
            checkincodetext.setTextSize(18);
            // With no code from the intent, the first map key of 1 to 5 characters is taken as
            // both code and group code. HashMap iteration order is unspecified, so with several
            // entries the chosen key is not fixed.
            if (TextUtils.isEmpty(checkincode) && stringTimerHashMap != null) {
                Iterator<Map.Entry<String, TimerUIInfo>> iterator = stringTimerHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, TimerUIInfo> entryFromQRTimer = iterator.next();
                    String tempGroupCode = entryFromQRTimer.getKey();
                    if (!TextUtils.isEmpty(tempGroupCode) && tempGroupCode.length() <= 5) {
                        checkincode = tempGroupCode;
                        storeGroupCode = tempGroupCode;
                        break;
                    }
                }
            }
            // Error text passed from the home screen wins over any code.
            if (!TextUtils.isEmpty(errorhome)) {
                checkincodetext.setText(errorhome);
                checkintextone.setVisibility(View.INVISIBLE);
                checkintesttwo.setVisibility(View.INVISIBLE);
                codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                setspanString();
            } else {
                // A code is present: applytimer reattaches to its timer or starts one. Otherwise
                // the expired state with the tap link is shown.
                if(!TextUtils.isEmpty(checkincode)) {
                    applytimer();
                }else{
                    checkintesttwo.setVisibility(View.INVISIBLE);
                    checkintextone.setVisibility(View.INVISIBLE);
                    laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                    checkincodetext.setText(getResources().getString(R.string.codeexpired));
                    setspanString();
                    checkincodetext.setEnabled(true);
                }
            }
        }
    }

    /**
     * Sets up the action bar, creates the API client if none exists and reads the printed card
     * number. It then loads the intent extras, wires the tap link and starts the store lookup
     * through storeStatus.
     */
    private void initializeUi() {
        setupActionbar();
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getApplicationContext());
        }
        if (AppUtil.sPxAPI.getTokenInfo() != null && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {
            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        }
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(v.getContext());
        cal_checkin = Calendar.getInstance();
        cal1_checkin = Calendar.getInstance();
        // Time the screen opened; checkinFunctionality compares the saved checkintime against it.
        dt1_checkin = cal1_checkin.getTime();
        Intent intent = getIntent();

        errorMessage = intent.getStringExtra(ERROR_MESSAGE);
        // Defaults to 0 ms when the extra is missing.
        auto_interval = intent.getLongExtra("auto_interval", 0);
        toastErrorMessage = intent.getBooleanExtra("toastErrorMessage", false);
        isStoreInfoCheckin = intent.getBooleanExtra(IS_STORE_INFO_CHECKIN, false);
        // The intent code is used only for a store-info check-in or when no timer is running;
        // otherwise checkincode stays null and onCreate takes the code from the timer map.
        if(isStoreInfoCheckin || !isCheckInTimerRunning) {
            checkincode = intent.getStringExtra("checkincode");
            errorhome = intent.getStringExtra("errorhome");
        }
        // short_number mirrors checkincode and becomes null when no code was taken.
        short_number = checkincode;
        if (AppUtil.getStringToPrefs(v.getContext(), "printed_card_number") == null) {
            is_checkin_clicked = false;
        }
        is_blocked = true;
        // Throws NumberFormatException if the check_in_distance resource is not numeric.
        mMaxDistance = Double.parseDouble(getResources().getString(R.string.check_in_distance));
        codevalidtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the valid line shows the tap text, either plain or as the span
                // from setspanString, whose text is the same. The group's timer is pointed at this
                // instance before check-in so that its messages reach this handler.
                if(codevalidtext.getText().toString().equals(getResources().getString(R.string.taptocheckin))){
                    TimerUIInfo ud = stringTimerHashMap.get(storeGroupCode);
                    if(ud != null){
                        ud.countDownTimer.updateActivityObject(QrCheckinDesign1.this);
                        ud.countDownTimer.updateHandlerObject(handler);
                    }
                    checkinFunctionality();
                }

            }
        });
        storeStatus();
    }

    /**
     * Locks the drawer and shows a home button in place of the drawer icon. The title comes from
     * the "title" extra, or else from the default qrcheckin_title string.
     */
    private void setupActionbar() {
        mDrawerLayout.setDrawerLockMode(1); // locked closed, to disable drawer
        Intent i = getIntent();

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        if (i.getStringExtra("title") != null) {
            titleTextView.setText(i.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.qrcheckin_title));
        }
        titleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inherited drawer position before going home, as onBackPressed also
                // does.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(QrCheckinDesign1.this);
            }
        });
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call isGPSEnabled still holds its default of false, so the corporate branch
     * runs before GPS is checked and saves null under corporate_checkin when there is no corp
     * short number. With GPS on, it resets checkintime and takes the last known or best location.
     * It registers a GPS listener if there is no stored fix, then starts GetNearbyLocations.
     */
    private void storeStatus() {
        if (mStore != null) {
            if (AppUtil.sPxAPI.getShortCardNumberForLocation(v.getContext(), mStore.getCode()) == null) {
                is_checkin_clicked = false;
            }
        }
        if (isGPSEnabled == false) {
            if (AppUtil.sPxAPI.getShortCardNumberForLocation(v.getContext(), "corp") == null) {
                String corpShortCardNumber = null;
                AppUtil.saveStringToPrefs(v.getContext(), "corporate_checkin", corpShortCardNumber);
            }
        }

        lastLocation = null;
        locationManager = (LocationManager) v.getContext().getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            // Clears the saved check-in time whenever GPS is available.
            AppUtil.saveDateToPrefs(v.getContext(), "checkintime", 0);
            try {
                lastLocation = AppUtil.getMyLastLocation(v.getContext());
                if (lastLocation == null) {
                    locationManager = (LocationManager) v.getContext().getSystemService(Context.LOCATION_SERVICE);
                    lastLocation = AppUtil.getBestLocation(v.getContext(), locationManager);

                    gpsLocationListener = createListener(v);
                    // Minimum time 0 and distance 0, so the first fix arrives as soon as possible;
                    // the listener removes itself on that fix.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, gpsLocationListener);
                }
                // Started even when lastLocation is null; in that case doInBackground catches the
                // failure and onPostExecute returns without changes.
                new GetNearbyLocations(lastLocation, v).execute();
            } catch (Exception ex) {
                // Any exception while fetching the location is logged and ignored.
                Log.e("exception", "" + ex);
            }
        }
    }

    /**
     * Turns the tap text into a span that underlines characters 1 to 13 in the high-contrast
     * color. The string must be at least 14 characters long, or setSpan throws. The span's own
     * onClick does nothing; the tap is handled by the listener set in initializeUi.
     */
    public void setspanString() {
        SpannableString codecolor = new SpannableString(getResources().getString(R.string.taptocheckin));
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.high_contrast_color));
            }
        };
        codecolor.setSpan(clickableSpan, 1, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codevalidtext.setText(codecolor);
        codevalidtext.setMovementMethod(LinkMovementMethod.getInstance());
        codevalidtext.setHighlightColor(Color.TRANSPARENT);
        codevalidtext.setEnabled(true);
    }

    public void checkinFunctionality() {
        // When GPS is off or no store has been found, getCheckInTime records the time ten minutes
        // ahead.
        if (isGPSEnabled && mStore != null) {

        } else {
            getCheckInTime();
        }
        is_checkin_clicked = true;
        AppUtil.saveStringToPrefs(v.getContext(), "printed_card_number", printedCardNumber);
        // Check-in with a progress dialog; the result is handled in CheckInProcess.onPostExecute.
        new CheckInProcess(v, true).execute();

        if (!is_barcode_enabled) {
            // Clears the stored status when the saved check-in time is earlier than the
            // screen-open time. Right after getCheckInTime the saved time is ten minutes ahead, so
            // nothing is cleared on that path.
            if (AppUtil.getDateToPrefs(v.getContext(), "checkintime") != 0) {
                dt_checkin = new Date(AppUtil.getDateToPrefs(v.getContext(), "checkintime"));
                if (dt1_checkin.getTime() > dt_checkin.getTime()) {
                    AppUtil.saveStringToPrefs(v.getContext(), "checkin", null);
                }
            }
            // Without GPS or a store list, a second check-in without a dialog runs when a
            // corporate check-in is recorded; on the default serial AsyncTask executor it runs
            // after the first one.
            if (isGPSEnabled == false || mStores == null) {
                if (AppUtil.getStringToPrefs(v.getContext(), "corporate_checkin") != null) {
                    new CheckInProcess(v, false).execute();
                }
            }
        }
    }

    /**
     * Stores the current time plus ten minutes: a tap at 12:00 saves the epoch millis for 12:10
     * under checkintime.
     */
    private void getCheckInTime() {
        cal_checkin = Calendar.getInstance();
        cal1_checkin = Calendar.getInstance();
        cal_checkin.add(Calendar.MINUTE, 10);
        dt_checkin = cal_checkin.getTime();
        dt1_checkin = cal1_checkin.getTime();
        AppUtil.saveDateToPrefs(v.getContext(), "checkintime", dt_checkin.getTime());

    }

    /**
     * Prefers the instance code and falls back to the static short_number, which may come from an
     * earlier instance.
     */
    public String getCheckincode() {
        if (!TextUtils.isEmpty(checkincode)) {
            return checkincode;
        } else {
            return short_number;
        }
    }

    public long getAutoInterval() {
        return auto_interval;
    }

    /**
     * Starts the countdown, or reattaches to it. The first call stores a start time, which is
     * cleared when the timer finishes. On later calls auto_interval is cut down by the elapsed
     * time whenever the elapsed time is smaller; for example, 60000 ms configured and 20000 ms
     * elapsed gives a 40000 ms countdown. A
     * startTime pref that is not numeric throws NumberFormatException.
     */
    public void applytimer() {
        if (AppUtil.getStringToPrefs(this, "startTime") == null) {
            AppUtil.saveStringToPrefs(this, "startTime", "" + System.currentTimeMillis());
        } else {
            long milliSeconds = Long.parseLong(AppUtil.getStringToPrefs(this, "startTime"));
            long currentmills = System.currentTimeMillis() - milliSeconds;
            // When the elapsed time is equal to or larger than auto_interval, the value is kept:
            // 70000 ms elapsed against 60000 ms leaves 60000 ms.
            if (currentmills < auto_interval) {
                auto_interval = auto_interval - currentmills;
            }
        }

        // reuse a running timer for this group code, otherwise start a new one
        if (!TextUtils.isEmpty(storeGroupCode) && stringTimerHashMap.containsKey(storeGroupCode) &&
                stringTimerHashMap.get(storeGroupCode) != null) {
            // Reattaches: the running timer keeps its remaining time and short number, and only
            // its handler and activity are swapped to this instance.
            TimerCountDownTimer timer = stringTimerHashMap.get(storeGroupCode).getCountDownTimer();
            currentTimerCountDownTimer = timer;
            timer.updateHandlerObject(handler);
            timer.updateActivityObject(this);
        }
        else {

            // Ticks every 1000 ms for auto_interval ms.
            timer = new TimerCountDownTimer(auto_interval, 1000, short_number, this);
            currentTimerCountDownTimer = timer;
            // The key falls back to the short number when there is no group code. onFinish
            // finds the entry by its timer, so it removes it under either key.
            stringTimerHashMap.put(!TextUtils.isEmpty(storeGroupCode) ? storeGroupCode : short_number, new TimerUIInfo(timer, this));
            // The new timer gets the outer handler through TimerUIInfo, looked up under the same
            // key it was stored with.
            if (mHandler == null) {
                mHandler = stringTimerHashMap.get(!TextUtils.isEmpty(storeGroupCode) ? storeGroupCode : short_number).getH();
            }
            // The handler is set before start so that the first tick already has a target.
            timer.updateHandlerObject(mHandler);
            timer.start();
        }
    }

    /**
     * The listener takes the view v as a parameter for its context and looks up stores once, on
     * the first fix.
     */
    private LocationListener createListener(View v) {

        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Whenever a new location is obtained, we cancel registered listeners - we only want the first valid position
                unregisterLocationListeners();
                lastLocation = location;
                // Saves the new fix through AppUtil so that later screens can read it as the last
                // location.
                AppUtil.updateMyLocation(v.getContext(), lastLocation.getLatitude(), lastLocation.getLongitude());

                final Location fix = lastLocation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<Store> found;
                        try {
                            // This network call runs on a background thread, not on the thread
                            // that delivers location updates.
                            found = AppUtil.sPxAPI.nearbyLocations(v.getContext(), fix.getLatitude(), fix.getLongitude(), mMaxDistance, null, mLocationStoreGroupCode);
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.getMessage());
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locs = found;
                                // mStores is replaced whenever the lookup returns stores.
                                if (locs != null && locs.size() > 0) {
                                    mStores = locs;
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                // nothing to do in this event
            }

            @Override
            public void onProviderEnabled(String s) {
                // nothing to do in this event
            }

            @Override
            public void onProviderDisabled(String s) {
                // nothing to do in this event
            }
        };
    }

    /**
     * Nulling the listener makes a second call do nothing; it is called on the first fix and from
     * onDestroy.
     */
    private void unregisterLocationListeners() {
        if (locationManager != null && gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
            gpsLocationListener = null;
        }
    }
    /**
     * Latest result of the listener's store lookup, written on the UI thread.
     */
    private List<Store> locs;

    /**
     * Countdown for one short code. Its handler and activity can be swapped by applytimer and the
     * tap listener, so a timer started by one screen instance can update another.
     */
    public class TimerCountDownTimer extends CountDownTimer {

        private Handler mHandler;
        private String min_Suffix;
        private String short_number;
        private boolean isCheckInRunning;
        private Activity activity;

        /**
         * The short number is fixed at creation and sent with every tick.
         */
        private TimerCountDownTimer(long millisInFuture, int countDownInterval, String short_number, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.short_number = short_number;
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saves the remaining ms through AppUtil on every tick.
            AppUtil.saveAutoInterValTime(QrCheckinDesign1.this,millisUntilFinished);
            isCheckInTimerRunning = !isStoreInfoCheckin;
            isCheckInRunning = true;
            Boolean isCheckInWithCode = !getApplicationContext().getString(R.string.shortcode_in_header).equalsIgnoreCase("0") ? true : false;
            long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
            if ((String.valueOf(min).trim().length()) == 1)
                min_Suffix = "minute";

            min_Suffix = getApplicationContext().getString(R.string.checkin_expiration_label_suffix);
            if (min == 1) {
                min_Suffix = "minute";
            }
            if (min < 1){
                min = TimeUnit.MILLISECONDS.toSeconds((millisUntilFinished));
                if((String.valueOf(min)).trim().length()>1)
                    min_Suffix = "minutes";
                if (min == 1) {
                    min_Suffix = "second";
                } else {
                    min_Suffix = getApplicationContext().getString(R.string.checkin_expiration_label_suffix_seconds);
                }
            }
                Log.d(TAG, "Qrchecking timer running : " + min);
                // The runnable is posted through the stored activity, and the message is skipped
                // when no handler is attached.
                if(activity != null) {
                final long remainTime = min;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            // Carries this timer so that handleMessage can ignore ticks from
                            // timers it is not showing.
                            msg.obj = new TimerValueInfo(short_number, min_Suffix, remainTime, TimerCountDownTimer.this);
                            msg.arg1 = 0;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
                }
            }

        @Override
        public void onFinish() {
            isCheckInRunning = false;
            isCheckInTimerRunning = false;
            isCropCheckInTimerRunning = false;
            Log.d(TAG,"Qrchecking timer completed : ");
            AppUtil.saveAutoInterValTime(QrCheckinDesign1.this, 0);
            AppUtil.saveStringToPrefs(QrCheckinDesign1.this, "startTime", null);
            // Removes the entry so the next applytimer starts a fresh timer. The entry is found
            // by this timer, whatever key it was stored under.
            Iterator<Map.Entry<String, TimerUIInfo>> entries = stringTimerHashMap.entrySet().iterator();
            while (entries.hasNext()) {
                if (entries.next().getValue().getCountDownTimer() == this) {
                    entries.remove();
                }
            }
            if(mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = UPDATE_TIMER;
                // remainTime 0 and the codeexpired text as suffix: handleMessage tests that suffix
                // to show the expired state.
                msg.obj = new TimerValueInfo(short_number, getResources().getString(R.string.codeexpired), 0, this);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }

        }

        /**
         * Called by applytimer and the tap listener so that ticks reach the screen now in front.
         */
        private void updateHandlerObject(Handler handler) {
            this.mHandler = handler;
        }

        private void updateActivityObject(Activity activity) {
            this.activity = activity;
        }

        public boolean isCheckInRunning() {
            return isCheckInRunning;
        }
    }

    /**
     * Finds stores near a location and picks one. On success it saves the chosen store code under
     * the "store" preference and reads its short card number. It may start a silent check-in again
     * when a location short card number is saved and the printed card numbers match.
     */
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {

        List<Store> mLocations = null;

        /**
         * Writes the outer fields mLocation and v1, which doInBackground reads; the execute
         * arguments are not used.
         */
        public GetNearbyLocations(Location location, View v) {
            mLocation = location;
            v1 = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Location... location) {
            try {
                // Runs on a background thread; any exception, including one from a null location,
                // is returned so onPostExecute can skip the update.
                mLocations = AppUtil.sPxAPI.nearbyLocations(v1.getContext(), mLocation.getLatitude(), mLocation.getLongitude(), mMaxDistance, null, mLocationStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (object instanceof Exception) {
                return;
            } else {
                if (mLocations != null && mLocations.size() != 0) {
                    mStores = mLocations;
                    if (isGPSEnabled && is_barcode_enabled == false) {
                        String text = checkincodetext.getText().toString();
                        if (text.contains("minutes")) {
                        }
                    }
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs this at
                    // once and mStore is set before the check below. An index past the list end
                    // leaves the previous mStore.
                    if ((storeposition != null)&&(storeposition != 0)) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    mStore = mStores.get(storeposition);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A storeposition of null or 0 selects the nearest-listed store.
                        mStore = mStores.get(0);
                    }
                    if (mStore != null) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "store", mStore.getCode());
                        if (AppUtil.sPxAPI != null) {
                            shortCardNumber = AppUtil.sPxAPI.getShortCardNumberForLocation(v1.getContext(), mStore.getCode());
                        }
                    }

                    if (!is_barcode_enabled) {
                        if (shortCardNumber != null) {
                            if (AppUtil.getStringToPrefs(v.getContext(), "loc_short_card_number") != null) {
                                // Unblocks only when this instance has no timer of its own.
                                if (timer == null) {
                                    is_blocked = false;
                                }
                                is_checkin_clicked = true;
                                // A silent repeat check-in runs only when the saved location
                                // printed card number matches the current card; any timer held
                                // here is cancelled first.
                                if (printedCardNumber.equals(AppUtil.getStringToPrefs(v.getContext(), "loc_printed_card_number"))) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    new CheckInProcess(v1, false).execute();
                                }
                            }
                        } else {
                            // No short card number for this store: the stored status is cleared
                            // and the screen is marked as not checked in.
                            AppUtil.saveStringToPrefs(v.getContext(), "checkin", null);
                            is_checkin_clicked = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the check-in API in the background and turns the reply or exception into screen text,
     * preferences and timer state. The flag passed in picks whether a gif dialog or a progress
     * dialog is shown.
     */
    private class CheckInProcess extends AsyncTask<Void, Void, Object> {
        View v1;
        private ProgressDialog mProgressDialog;
        private boolean process_dialog, valid_exception = false;

        private CheckInProcess(View v1, boolean Process_dialog) {
            this.v1 = v1;
            process_dialog = Process_dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (process_dialog) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(v1.getContext(), R.string.checkin_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // When offline, cancel(true) before the background work starts, so onCancelled runs
            // instead of onPostExecute and dismisses the dialog.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(QrCheckinDesign1.this,
                        getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (process_dialog) {
                if ( newDesignEnabled && isgifavailable) {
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
                // GPS is checked again at call time. The store is passed only when the provider is
                // on, and mStore may still be null then.
                boolean gpsProviderEnabled = locationManager != null
                        && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // mStore may be null here, so its details are logged only when it is set.
                Log.e("mstore", ""+ (mStore != null ? mStore.getName() : null));
                Log.e("mstorecode", ""+ (mStore != null ? mStore.getCode() : null));
                if (gpsProviderEnabled && mStore != null) {
                    isCropCheckInTimerRunning = false;
                }
                else{
                    isCropCheckInTimerRunning = true;
                }

                // Returns the CheckinReply, or the caught exception as a value, so that
                // onPostExecute can branch on its type.
                return gpsProviderEnabled ?
                        AppUtil.sPxAPI.checkIn(v1.getContext(), mStore) : AppUtil.sPxAPI.checkIn(v1.getContext(), null);
            } catch (PxAlreadyCheckedInException e) {
                Log.d("Dashboard", e.getMessage(), e);
                return e;
            } catch (Exception e) {
                Log.e("Dashboard", e.getMessage(), e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (process_dialog) {
                if ( newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
            StringBuilder statusMsg = new StringBuilder();
            // When shortcode_in_header is "0" the short number is included in the status text; any
            // other value leaves it out.
            Boolean isCheckInWithCode = !getApplicationContext().getString(R.string.shortcode_in_header).equalsIgnoreCase("0") ? true : false;
            if (object instanceof CheckinReply) {
                CheckinReply reply = (CheckinReply) object;
                String min_suffix = " ";
                // A reply with a short code unblocks the screen, so applytimer also runs at the
                // end of onPostExecute.
                if (reply.getShortCardNumber() != null && reply.getShortCardNumber().length() > 0) {
                    is_blocked = false;

                    if (isGPSEnabled == false) {
                        shortCardNumber = reply.getShortCardNumber();
                        short_number = shortCardNumber;
                        checkincode = shortCardNumber;
                    }

                    // The expiry is parsed as "yyyy-MM-dd HH:mm:ss Z". Ten minutes ahead gives a
                    // diff of 600000, min_suffix "10" and auto_interval 600000. On a parse failure
                    // min_suffix stays " " and auto_interval is unchanged.
                    if (reply.getExpirationTime() != null && !reply.getExpirationTime().equals("")) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                            Date d = dateFormat.parse(reply.getExpirationTime());
                            Date currentDate = new Date();
                            long diff = (d.getTime()) - (currentDate.getTime());
                            min_suffix = "" + (diff / 1000) / 60;
                            auto_interval = diff;
                        } catch (Exception ex) {
                            Log.e("Dashboard.beginCheckIn", "Unable to get checkin duration: " + ex.getMessage());
                        }
                    }
                }
                // Overwrites the code even when the reply has no short number, which leaves it
                // null.
                short_number = reply.getShortCardNumber();
                checkincode = short_number;
                statusMsg.append(isCheckInWithCode ? "" : reply.getShortCardNumber());
                statusMsg.append(getApplicationContext().getString(R.string.checkin_expiration_label_prefix));
                statusMsg.append(min_suffix);
                statusMsg.append(getApplicationContext().getString(R.string.checkin_expiration_label_suffix));

                // The reply's store code becomes the group code, so the timer map is keyed by it.
                // The preferences are updated before applytimer starts or reattaches the
                // countdown.
                if (reply.getShortCardNumber() != null) {
                    short_number = reply.getShortCardNumber();
                    checkincode = short_number;
                    storeGroupCode = reply.getStoreCode();
                    AppUtil.saveStringToPrefs(v1.getContext(), "loc_short_card_number", null);
                    AppUtil.saveStringToPrefs(v1.getContext(), "short_card_number", reply.getShortCardNumber());
                    AppUtil.saveStringToPrefs(v1.getContext(), "printed_card_number", reply.getPrintedCardNumber());
                    AppUtil.saveStringToPrefs(v1.getContext(), "loc_printed_card_number", null);
                    if (isGPSEnabled == false) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "corporate_checkin", "true");
                    }
                    applytimer();
                }

            } else if (object != null && object instanceof PxAlreadyCheckedInException) {
                PxAlreadyCheckedInException ex = (PxAlreadyCheckedInException) object;
                if (ex.getShortCardNumber() != null && ex.getShortCardNumber().length() > 0) {
                    if (timer == null) {
                        is_blocked = false;
                    }
                    // Starts as the expiration's text and is replaced by the whole minutes left,
                    // which also become the countdown length.
                    String min_suffix = ex.getExpiration() != null ? ex.getExpiration().toString() : " ";

                    if (ex.getExpiration() != null && ex.getExpiration() instanceof Date) {
                        Date currentDate = new Date();
                        long diff = (ex.getExpiration().getTime()) - (currentDate.getTime());
                        min_suffix = "" + (diff / 1000) / 60;
                        auto_interval = diff;
                    }

                    if (isGPSEnabled == true) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "printed_card_number", printedCardNumber);
                    }
                    if (isGPSEnabled == false) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "corporate_checkin", "true");
                    }
                    statusMsg.append(isCheckInWithCode ? "" : ex.getShortCardNumber());
                    statusMsg.append(getApplicationContext().getString(R.string.checkin_expiration_label_prefix) + min_suffix
                            + getApplicationContext().getString(R.string.checkin_expiration_label_suffix));
                    AppUtil.saveStringToPrefs(v1.getContext(), "loc_short_card_number", null);
                    AppUtil.saveStringToPrefs(v1.getContext(), "short_card_number", ex.getShortCardNumber());
                    short_number = ex.getShortCardNumber();
                } else {
                    is_blocked = true;
                    if (process_dialog) {
                        // A message containing "Already checked in" shows the
                        // max_limit_exceed_title text, when it is not empty, with the tap link;
                        // any other non-empty message is shown as it is.
                        if (ex.getMessage().contains("Already checked in")) {
                            is_checkin_clicked = false;
                            if (!TextUtils.isEmpty(getResources().getString(R.string.max_limit_exceed_title))) {
                                String error = getResources().getString(R.string.max_limit_exceed_title);
                                checkincodetext.setText(error);
                                checkintextone.setVisibility(View.INVISIBLE);
                                checkintesttwo.setVisibility(View.INVISIBLE);
                                setspanString();
                                laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                            }
                        } else if (!TextUtils.isEmpty(ex.getMessage())) {
                            String error = ex.getMessage();
                            checkincodetext.setText(error);
                            checkintextone.setVisibility(View.INVISIBLE);
                            checkintesttwo.setVisibility(View.INVISIBLE);
                            codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                        }
                    }
                    // Without GPS, the failed check-in removes the corporate marker.
                    if (isGPSEnabled == false) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "corporate_checkin", null);
                    }
                }

            } else if (object != null && object instanceof Exception) {
                Exception e = (Exception) object;
                is_blocked = true;
                valid_exception = true;
                if (process_dialog) {
                    // A NullPointerException from doInBackground is shown as already
                    // checked in.
                    if (object instanceof NullPointerException) {
                        if (process_dialog) {
                            is_checkin_clicked = false;
                            if (!TextUtils.isEmpty(getResources().getString(R.string.already_checked_in_title))) {
                                String error = getResources().getString(R.string.already_checked_in_title);
                                checkincodetext.setText(error);
                                checkintextone.setVisibility(View.INVISIBLE);
                                checkintesttwo.setVisibility(View.INVISIBLE);
                                codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                                laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                            }
                        }
                    } else if (!TextUtils.isEmpty(e.getMessage())) {
                        String error = e.getMessage();
                        checkincodetext.setText(error);
                        checkintextone.setVisibility(View.INVISIBLE);
                        checkintesttwo.setVisibility(View.INVISIBLE);
                        codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                        laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                    }
                }
                if (isGPSEnabled == false) {
                    AppUtil.saveStringToPrefs(v1.getContext(), "corporate_checkin", null);
                }
            }
            // After an error the tap link is restored unless the code text still mentions
            // "minutes". Otherwise the status text is saved under "checkin"; it stays empty after
            // an already-checked-in reply without a short code, which shows the tap link and
            // clears the preference.
            if (!is_barcode_enabled) {
                if (valid_exception == true) {
                    if (mStores != null) {
                        String text = checkincodetext.getText().toString();
                        if (!text.contains("minutes")) {
                            checkintesttwo.setVisibility(View.INVISIBLE);
                            checkintextone.setVisibility(View.INVISIBLE);
                            codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                            AppUtil.saveStringToPrefs(v1.getContext(), "checkin", null);
                            checkincodetext.setEnabled(true);
                        } else {
                            if (AppUtil.getStringToPrefs(v.getContext(), "checkin") != null) {
                                checkincodetext.setText(AppUtil.getStringToPrefs(v.getContext(), "checkin"));
                                checkincodetext.setEnabled(false);
                            }
                        }
                    } else {
                        String text = checkincodetext.getText().toString();
                        if (!text.contains("minutes")) {
                            codevalidtext.setText(getResources().getString(R.string.taptocheckin));
                            AppUtil.saveStringToPrefs(v1.getContext(), "checkin", null);
                            codevalidtext.setEnabled(true);
                        } else {
                            codevalidtext.setEnabled(true);
                        }
                    }
                } else {
                    statusMsg.toString();
                    if (!statusMsg.toString().equals("")) {
                        AppUtil.saveStringToPrefs(v1.getContext(), "checkin", statusMsg.toString());
                    } else {
                        if (mStores != null) {
                            checkintesttwo.setVisibility(View.INVISIBLE);
                            checkintextone.setVisibility(View.INVISIBLE);
                            setspanString();
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                        } else {
                            checkintesttwo.setVisibility(View.INVISIBLE);
                            checkintextone.setVisibility(View.INVISIBLE);
                            setspanString();
                            laycheckin.setBackgroundResource(R.drawable.activity_bottom_dull_curve);
                        }
                        AppUtil.saveStringToPrefs(v1.getContext(), "checkin", null);
                        checkincodetext.setEnabled(true);

                    }
                }
            }
            // After a reply with a short code this runs applytimer a second time. With a non-empty
            // group code that call finds the entry made by the first and reattaches instead of
            // starting another timer.
            if (!is_blocked) {
                applytimer();
            }
        }
    }

    /**
     * Builds the payload as prefix, number and suffix, where the number is the saved mobile number
     * when that feature is on and one is saved, and otherwise the printed card number. It then
     * encodes the payload as a QR code or a CODE_128 barcode sized from resources or from the
     * screen.
     */
    private void generateQRImage() {

        String QrCodePrefix = getResources().getString(R.string.qrcode_prefix);
        String QrCodeSufix = getResources().getString(R.string.qrcode_suffix);
        String QrCodePrefixWithPrintedCardNumber;
        String qrCodePrintCardNumber = "";
        if (AppUtil.sPxAPI != null) {
            // With no token info the printed card number is an empty string.
            qrCodePrintCardNumber = (AppUtil.sPxAPI.getTokenInfo() == null) ? "" : AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
            tvcardnmobinumber.setText(qrCodePrintCardNumber);
        }
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display dispaly = manager.getDefaultDisplay();
        Point point = new Point();
        dispaly.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;

        /**
         * making QR code String by using bool value
         */
        boolean isPhonenumberEnabled = getResources().getBoolean(R.bool.is_mobile_number_enabled);
        /* if mobile number is enabled */
        if(isPhonenumberEnabled){
            if(AppUtil.getStringToPrefs(this, "mobile_number") != null) {
                QrCodePrefixWithPrintedCardNumber = QrCodePrefix + AppUtil.getStringToPrefs(this, "mobile_number") + QrCodeSufix;
                tvcardnmobinumber.setText(QrCodePrefixWithPrintedCardNumber);
            }else {
                QrCodePrefixWithPrintedCardNumber = QrCodePrefix + qrCodePrintCardNumber + QrCodeSufix;
                tvcardnmobinumber.setText(qrCodePrintCardNumber);
                if (!toastErrorMessage) {
                    Toast.makeText(this, "No phone number found", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            QrCodePrefixWithPrintedCardNumber = QrCodePrefix + qrCodePrintCardNumber + QrCodeSufix;
            tvcardnmobinumber.setText(QrCodePrefixWithPrintedCardNumber) ;
        }
        String type = getResources().getString(R.string.homescreen_button_feature);

        // Only these four feature values create an encoder; any other value leaves qrCodeEncoder
        // as it was.
        if (type.equalsIgnoreCase("qrcode") ||
                type.equalsIgnoreCase("qrcheckin")) {

            /** if QRcode image width is configure in resource file */
            if ((getResources().getDimension(R.dimen.qrcheckin_image_width) != 0)) {
                imgWidth = getResources().getDimensionPixelSize(R.dimen.qrcheckin_image_width);
                imgHeight = getResources().getDimensionPixelSize(R.dimen.qrcheckin_image_width);
            } else {
                imgWidth = smallerDimension * 3 / 4;
                imgHeight = imgWidth ;
            }
            qrCodeEncoder = new QRCodeEncoder(QrCodePrefixWithPrintedCardNumber, null,
                    BarcodeFormat.QR_CODE.toString(), imgWidth, imgHeight);

            imgqrcode.setContentDescription("QR Code");


        } else if (type.equalsIgnoreCase("barcode") ||
                type.equalsIgnoreCase("barcheckin")) {

            /** if BarCode image width is configure in resource file */
            if ((getResources().getDimension(R.dimen.qr_or_barcode_image_width) != 0)) {
                imgWidth = getResources().getDimensionPixelSize(R.dimen.qr_or_barcode_image_width);
                imgHeight = imgWidth / 3;
            } else {
                imgHeight = AppUtil.dpToPixel(this, 80);
                imgWidth = smallerDimension - imgHeight;
            }
            qrCodeEncoder = new QRCodeEncoder(QrCodePrefixWithPrintedCardNumber, null,
                    BarcodeFormat.CODE_128.toString(), imgWidth, imgHeight);

            imgqrcode.setContentDescription("Bar Code");
        }
        // An encoding failure is only printed, and the image view keeps its previous content.
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            imgqrcode.setImageBitmap(bitmap);
            imgqrcode.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the primary and secondary fonts from assets when they are named. Opening the asset
     * first makes a missing file throw, which is caught, so those views keep their default
     * typeface.
     */
    private void checkFontStyle() {
        String primaryFontName = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        AssetManager assetMgr = getResources().getAssets();

        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                InputStream is = assetMgr.open(primaryFontName);
                if (is != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFontName);
                    titleTextView.setTypeface(primaryTypeface);
                    checkincodetext.setTypeface(primaryTypeface);
                    tvcardnmobinumber.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                InputStream is = assetMgr.open(secondaryFontName);
                if (is != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                    checkintextone.setTypeface(secondaryTypeface);
                    checkintesttwo.setTypeface(secondaryTypeface);
                    codevalidtext.setTypeface(secondaryTypeface);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills orientation and width1/height1 from the default display's metrics.
     */
    private void initializeActivityDefaults() {
        orientation = Utilz.getOrientation(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displaymetrics);
        width1 = displaymetrics.widthPixels;
        height1 = displaymetrics.heightPixels;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared API client so that onCreate can restore it after recreation;
        // putSerializable requires it to be Serializable.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);

    }

    @Override
    public void onDestroy() {
        // Stops GPS updates. Running timers are not cancelled and stay reachable through the
        // static map.
        unregisterLocationListeners();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the drawer position, as the home button does.
        currentPosition = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the printed card number again on return, which replaces any mobile-number text set
        // by generateQRImage.
        if (AppUtil.sPxAPI != null && AppUtil.sPxAPI.getTokenInfo() != null
                && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {

            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
            tvcardnmobinumber.setText(printedCardNumber);
        }
    }
}
