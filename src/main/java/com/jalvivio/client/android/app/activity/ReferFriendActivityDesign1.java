/*
 * Shows a referral screen from which the user can pass on a referral link by text message or
 * Facebook share, or by emailing a list of recipients. onCreate builds the action buttons from
 * resource typed arrays into storeInfoActionInfos. A touch listener then dispatches each tap on
 * the row's configured click position, not its list index. The text-message and Facebook paths run
 * ReferralLinkTask, which stores the server's link in str_url and then calls callReferral. The
 * email path collects addresses into the "emails" string set in SharedPreferences through bottom
 * sheets and the contact picker, and ReferralAccountTask later sends them with the current custom
 * message. A "pressed" preference flag, set before the contact-permission check, tells
 * checkcontactPermission and onRequestPermissionsResult whether to fetch the SMS link or open the
 * email picker.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.ViewRecepitionList;
import com.jalvivio.client.android.app.orderahead.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.dialog.BottomsheetComponentDesign1;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses frameLayout, btn_drawerIcon, mDrawerLayout, homeButton, titleTextView, screenWidth,
 * screenHeight and currentPosition from DrawerActivity, and onCreate touches them straight after
 * super.onCreate, so the parent must have set them up by then. Two sets of sizes exist side by
 * side: width and height measured here by calculateScreenSize, and the inherited screenWidth and
 * screenHeight; different layout code below reads each.
 */
public class ReferFriendActivityDesign1 extends DrawerActivity {

    /**
     * Column positions inside each refer_friend_action typed array: 0 holds the label, 1 the click
     * position, 2 the icon name and 3 a URL. When column 1 has no integer, getInt falls back to
     * REFER_INFO_DEFAULT_POSITION_INDEX, which is 0 and therefore selects the text-message branch
     * of the tap handler.
     */
    private static final int REFER_INFO_NAME_INDEX = 0;
    private static final int REFER_INFO_CLICK_POSITION_INDEX = 1;
    private static final int REFER_INFO_ICON_NAME_INDEX = 2;
    private static final int REFER_INFO_URL_INDEX = 3;
    private static final int REFER_INFO_DEFAULT_POSITION_INDEX = 0;
    /**
     * Bundle key under which onCreate looks for the saved pendingAction name.
     */
    private static final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
    /**
     * Tags handed to ReferralLinkTask and matched by the switch in callReferral; the task carries
     * the tag through unchanged, so these values and the case labels must stay identical or the
     * share step is skipped without notice.
     */
    private static final String REFERRAL_SMS = "sms";
    private static final String REFERRAL_FB = "fb";
    /**
     * Key into the default SharedPreferences whose value ReferralAccountTask compares with entries
     * of R.array.server_url to choose a card template code.
     */
    private static final String SERVER_KEY = "server_key";
    /**
     * Runtime permissions checked by checkcontactPermission; with a single entry, the granted
     * branch inside that loop runs at most once per call.
     */
    static String[] contactpermissions = {Manifest.permission.READ_CONTACTS};
    ProgressDialog progress;
    InputStream isStreamPrimary = null;
    InputStream isStreamSecondary = null;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;

    boolean newDesignEnabled;
    private ProgressDialog pDialog;
    private static final String TAG_URL = "url";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    /**
     * Static handle to the private "mypref" preference file, reassigned in every onCreate. It
     * holds the recipient set under "emails" and the saved custom text under "Custom_msg", and
     * whether "emails" exists decides between the long and short bottom-sheet menus throughout.
     */
    private static SharedPreferences sharedpreferences;
    private static SharedPreferences mSharedPreferences;
    /**
     * Request code for the email picker started from the contact-permission path; onActivityResult
     * reads picked addresses only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;
    String emailAddress = "";
    /**
     * Request code passed to ActivityCompat.requestPermissions and checked again in
     * onRequestPermissionsResult.
     */
    public static final int CONTACT_PERMISSIONS = 10;
    public static final int WEBVIEW_REQUEST_CODE = 100;
    public static final String mypreference = "mypref";
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private boolean canPresentShareDialog;
    /**
     * Facebook publish step still to run. performPublish and postStatusUpdate set it, and
     * handlePendingAction reads it and resets it to NONE before acting.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    int width, height;
    AlertDialog.Builder tDialog;
    EditText et_email, et_custom_message;
    TextView tv_error_name_text, tv_add_now_title, tv_add_alert, customMessageLabelTV, addNowEmailrLabelTV;
    TextView tv_custom_message_title, tv_custom_message_subtitle, tv_view_message_title, tv_referprogram, tvProgram, tvShare;
    Button btn_cancel, btn_add, btn_change, btn_custom_cancel;
    LinearLayout ll_alert_layout, ll_custom_message;
    RelativeLayout ll_view_recipient;
    RecyclerView actionsControlRecyclerView;
    /**
     * Spacing units set in onCreate from the measured width and height; multiples of
     * topBottomSpace give the top margins of the action list, the share label and the logo.
     */
    int leftRightSpace;
    int topBottomSpace;
    /**
     * Message sent along with the email referral. It starts as R.string.custom_refer_message_mail,
     * and the custom-message sheet's Change button replaces it with the trimmed text the user
     * typed.
     */
    String send_referral_cust_msg;
    RelativeLayout rl_referralmsgeditbox, rl_addrecipienteditbox;
    /**
     * Action rows read from resources. The same list object is given to the adapter and filled
     * afterwards, and the touch listener indexes it with the tapped position.
     */
    private List<StoreInfoActionInfo> storeInfoActionInfos;
    String username;
    /**
     * Referral link written by ReferralLinkTask.doInBackground from the "url" field of the
     * response, and read on the main thread by referralSMS and postStatusUpdate once the task has
     * finished.
     */
    String str_url;
    BottomSheetDialog short_menu;
    BottomSheetDialog long_menu;
    BottomSheetDialog bottomSheetDialog;
    ImageView btn_close;
    /**
     * Email found by the last contacts query. Being a field, a value found by an earlier call
     * stays set, so later non-null checks still see it.
     */
    String emailContact;
    RelativeLayout rlLayoutTop;
    /**
     * Snapshot of the stored recipient set, taken by getEmails just before the stored set is
     * removed, and sent by ReferralAccountTask.
     */
    ArrayList<String> listemails;
    boolean isgifavailable;
    Dialog gifDialog;
    /**
     * In-memory recipient list. saveMails merges the stored set into it before adding a new
     * address, and RemoveSharedPreferences clears it together with the stored set.
     */
    public List<String> emails = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the ShareDialog so the dialog's callback can be registered with it;
        // onActivityResult forwards every result to this manager so Facebook share outcomes reach
        // shareCallback.
        callbackManager = CallbackManager.Factory.create();

        // On recreation, restore the pending Facebook action and the API client saved by
        // onSaveInstanceState. If the bundle holds no action name, getString gives null,
        // PendingAction.valueOf throws, and the catch only logs it, leaving pendingAction at NONE;
        // an unknown name ends the same way.
        if (savedInstanceState != null) {
            try {
                String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
                pendingAction = PendingAction.valueOf(name);
            } catch (Exception e) {
                Log.e("ReferFriend-Exception", "" + e);
            }
            // AppUtil.sPxAPI is static and both background tasks call through it, so it is put
            // back from the bundle before any task can run.
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        // Outcomes of dialogs shown through this ShareDialog arrive at shareCallback, as long as
        // onActivityResult keeps passing results to callbackManager.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                shareCallback
        );

        // Replaces the main thread's StrictMode policy with one that permits all operations, so
        // StrictMode flags no disk or network work done on this thread.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Adding view to framelayout
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.activity_refer_friend_design1, null, false);
        // The screen's own layout goes in at index 0 of the inherited frameLayout; the drawer
        // button is hidden and the drawer locked closed, leaving the home button as the way out
        // besides Back.
        frameLayout.addView(contentView, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        // Must run before the spacing lines below, which read width and height.
        calculateScreenSize();
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        Intent referFriendIntent = getIntent();
        if (referFriendIntent.getStringExtra("title") != null) {
            titleTextView.setText(referFriendIntent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.refer_friend_title_design1));
        }
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // One dialog, built once here, is shown and dismissed by both background tasks whenever
        // newDesignEnabled and isgifavailable are both true; otherwise each task builds its own
        // ProgressDialog.
        gifDialog = AppUtil.showValidSelectionDialog(ReferFriendActivityDesign1.this);
        // Spacing scales with the display: on a 1080 by 1920 screen, leftRightSpace is (int)(1080
        // * 0.0153) = 16 and topBottomSpace is (int)(1920 * 0.0089) = 17, so the action list below
        // gets a top margin of 5 * 17 = 85 pixels.
        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);
        AppUtil.saveIntegerToPrefs(getApplicationContext(), "width", width);
        AppUtil.saveIntegerToPrefs(getApplicationContext(), "height", height);
        ImageView refer_logo = findViewById(R.id.imageView1);
        actionsControlRecyclerView = findViewById(R.id.actionsControlRecyclerView);
        tvShare = findViewById(R.id.tvShare);
        tvProgram = findViewById(R.id.tv_program);
        tv_referprogram = findViewById(R.id.tv_referprogram);
        rlLayoutTop = findViewById(R.id.rlLayoutTop);
        // setfont sets typefaces on tvProgram, tvShare and tv_referprogram, so it can only run
        // after the findViewById calls above.
        setfont();
        send_referral_cust_msg = getResources().getString(R.string.custom_refer_message_mail);
        // Configured upper bound on the number of action buttons; it is clamped further down to
        // the number of typed arrays actually defined.
        int referFriendListSize = getResources().getInteger(R.integer.refer_friend_list_size);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // The logo drawable is looked up by name at run time. If no drawable named
        // referfriend_top_logo exists, getIdentifier returns 0, getDrawable throws
        // NotFoundException, and the view is still made visible, just without that background.
        if (getResources().getBoolean(R.bool.refer_logo_theme_one_visibility)) {
            try {
                Resources res = getResources();

                Drawable drawableTopLogo = res.getDrawable(res.getIdentifier("referfriend_top_logo", "drawable",
                        getPackageName()));
                refer_logo.setBackground(drawableTopLogo);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            refer_logo.setVisibility(View.VISIBLE);
        } else {
            refer_logo.setVisibility(View.GONE);
        }

        refer_logo.requestFocus();

        AppUtil.setADALabelWithRoleAndHeading(refer_logo, getResources().getString(R.string.ada_toplogo_referfriendscreen), "", false);

        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Home resets the inherited currentPosition to -1, as onBackPressed does, before
                // leaving for the home screen.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(ReferFriendActivityDesign1.this);
            }
        });

        storeInfoActionInfos = new ArrayList<>();
        // Push the action list down by five topBottomSpace units.
        RelativeLayout.LayoutParams tabScreenSettingImageViewParams = (RelativeLayout.LayoutParams) actionsControlRecyclerView.getLayoutParams();
        tabScreenSettingImageViewParams.setMargins(0, topBottomSpace * 5, 0, 0);
        actionsControlRecyclerView.setLayoutParams(tabScreenSettingImageViewParams);

        // The adapter is created while storeInfoActionInfos is still empty; the rows are added
        // further down in this same method, before the screen is first laid out.
        ReferFriendButtonActionAdapter referFriendActionAdapter = new ReferFriendButtonActionAdapter(this, storeInfoActionInfos, screenWidth, screenHeight);
        actionsControlRecyclerView.setAdapter(referFriendActionAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        actionsControlRecyclerView.setLayoutManager(layoutManager);

        RelativeLayout.LayoutParams tvShareParams = (RelativeLayout.LayoutParams) tvShare.getLayoutParams();
        tvShareParams.setMargins(0, 3 * topBottomSpace, 0, 0);
        tvShare.setLayoutParams(tvShareParams);


        RelativeLayout.LayoutParams refer_logo_params = (RelativeLayout.LayoutParams) refer_logo.getLayoutParams();
        refer_logo_params.setMargins(0, topBottomSpace, 0, 0);
        refer_logo.setLayoutParams(refer_logo_params);

        // The logo is scaled only after it has been measured. The listener removes itself on its
        // first call so the scaling happens a single time, and returning true lets that frame
        // draw.
        refer_logo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                refer_logo.getViewTreeObserver().removeOnPreDrawListener(this);
                // Target logo width is 65.5% of screenWidth, for example (int)(1080 * 0.655) = 707
                // pixels. When AppUtil.scaleImage returns a bitmap, the view's layout size is set
                // to that bitmap's exact width and height; a null bitmap leaves the view as it
                // was.
                int toplogoWidth = (int) (screenWidth * 0.655);
                Bitmap toplogoBitmap = AppUtil.scaleImage(refer_logo.getBackground(), toplogoWidth);
                if (toplogoBitmap != null) {
                    int toplogoBitmapwidth = toplogoBitmap.getWidth();
                    int toplogoBitmapheight = toplogoBitmap.getHeight();
                    Log.i("Test", "scaled width = " + toplogoBitmapwidth);
                    Log.i("Test", "scaled height = " + toplogoBitmapheight);
                    refer_logo.setImageBitmap(toplogoBitmap);
                    RelativeLayout.LayoutParams refer_logo_params = (RelativeLayout.LayoutParams) refer_logo.getLayoutParams();
                    refer_logo_params.width = toplogoBitmapwidth;
                    refer_logo_params.height = toplogoBitmapheight;

                    refer_logo.setLayoutParams(refer_logo_params);

                }
                return true;
            }
        });

        // Each typed array in the refer_friend_action family describes one button, in the column
        // order given by the REFER_INFO constants.
        List<TypedArray> referFriendArrayActionData = AppUtil.getMultiTypedArray(this, "refer_friend_action");
        int actionArrayLength;

        actionArrayLength = referFriendArrayActionData.size();

        // Take the smaller of the two counts so get(loopIndex) stays in range: a configured size
        // of 5 with 3 defined arrays gives 3 buttons, while a size of 2 with 3 arrays shows only
        // the first 2.
        if (referFriendListSize > actionArrayLength) {
            referFriendListSize = actionArrayLength;
        }

        for (int loopIndex = 0; loopIndex < referFriendListSize; loopIndex++) {
            TypedArray referFriendTypeActionArray = referFriendArrayActionData.get(loopIndex);
            int clickPosition = referFriendTypeActionArray.getInt(REFER_INFO_CLICK_POSITION_INDEX, REFER_INFO_DEFAULT_POSITION_INDEX);
            String strActionText = referFriendTypeActionArray.getString(REFER_INFO_NAME_INDEX);
            String strIconName = referFriendTypeActionArray.getString(REFER_INFO_ICON_NAME_INDEX);
            String strUrlName = referFriendTypeActionArray.getString(REFER_INFO_URL_INDEX);
            storeInfoActionInfos.add(new StoreInfoActionInfo(clickPosition, strActionText, strIconName, strUrlName));
        }

        actionsControlRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(ReferFriendActivityDesign1.this,
                actionsControlRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The branch comes from the row's configured click position, not from where the
                // row sits in the list, so reordering the resource arrays moves buttons without
                // changing what they do. Values other than 0, 1 and 2 do nothing.
                int clickPosition = storeInfoActionInfos.get(position).getClickPosition();
                switch (clickPosition) {
                    // Text-message path. "pressed" is set to true before the permission check, so
                    // once contacts access is granted, checkcontactPermission or
                    // onRequestPermissionsResult fetches the referral link instead of opening the
                    // picker. Every branch checks connectivity first and only shows a toast when
                    // offline.
                    case 0:
                        // SMS

                        if (!AppUtil.isConnected(getApplicationContext())) {
                            AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "pressed", true);
                            checkcontactPermission(ReferFriendActivityDesign1.this);
                        }
                        break;
                    // Email path: with recipients already stored the full menu opens, otherwise
                    // the two-item menu for adding the first recipient.
                    case 1:

                        if (!AppUtil.isConnected(getApplicationContext())) {
                            AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                        } else {
                            if (sharedpreferences.contains("emails")) {
                                show_long_menu();
                            } else {
                                show_short_menu();
                            }
                        }

                        break;
                    // Facebook path: fetch the referral link, and on success callReferral routes
                    // to referralFB.
                    case 2:

                        if (!AppUtil.isConnected(getApplicationContext())) {
                            AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                        } else {
                            String referralValue = REFERRAL_FB;
                            new ReferralLinkTask(referralValue).execute();
                        }

                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        //Facebook enabled flag check
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

        //Google analytics call
        if (AppUtil.getScreen(this, 5, R.array.screens_array) != null) {
            // The screen name is looked up at index 5 of R.array.screens_array, and tracking is
            // set only when that lookup is non-null.
            AppUtil.setGoogleAnalyticsScreenTracking(this, AppUtil.getScreen(this, 5, R.array.screens_array));
        }

        AppUtil.setADALabelWithRoleAndHeading(tvProgram, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(tvShare, "", "", true);
    }

    /**
     * Applies the configured primary and secondary fonts from assets. For each non-empty font name
     * the asset is opened first, so a missing file throws and is caught before createFromAsset
     * runs, and the opened stream is closed in finally. Primary goes to tvProgram, tvShare and the
     * title, secondary to tv_referprogram, and a failure in one block does not stop the other.
     */
    private void setfont() {
        String primary_font = getResources().getString(R.string.primary_font);
        String secondary_font = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();
        if (!TextUtils.isEmpty(primary_font)) {
            try {
                if ((isStreamPrimary = am.open(primary_font)) != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tvProgram.setTypeface(primaryTypeface);
                    tvShare.setTypeface(primaryTypeface);
                    titleTextView.setTypeface(primaryTypeface);
                }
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

        if (!TextUtils.isEmpty(secondary_font)) {
            try {
                if ((isStreamSecondary = am.open(secondary_font)) != null) {

                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondary_font);
                    tv_referprogram.setTypeface(secondaryTypeface);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isStreamSecondary != null) {
                        isStreamSecondary.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Facebook branch of callReferral; it runs only after ReferralLinkTask has returned a
     * non-exception result.
     */
    private void referralFB() {
        onClickPostStatusUpdate();
    }

    /**
     * Stores the static API client so that onCreate can restore it when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Only POST_STATUS_UPDATE leads to any work in handlePendingAction; NONE and POST_PHOTO are
     * accepted and ignored.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Called from ReferralLinkTask.onPostExecute after a successful fetch; a value matching
     * neither tag does nothing.
     */
    private void callReferral(String referralValue) {

        switch (referralValue) {
            case REFERRAL_SMS:
                referralSMS();
                break;
            case REFERRAL_FB:
                referralFB();
                break;
        }
    }

    /**
     * Fills width and height in pixels from the default display's metrics.
     */
    private void calculateScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }


    /**
     * Result handler for both ShareApi.share and the ShareDialog, which reaches it through
     * callbackManager.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            // Errors show the exception's message as a toast; cancellation is only logged.
            String title = error.getMessage();
            AppUtil.showToast(ReferFriendActivityDesign1.this, title, false);

        }

        @Override
        public void onSuccess(Sharer.Result result) {

            // A success toast appears only when the result carries a post id. The package lookup
            // does not change the outcome: whether the package is found or the lookup throws, the
            // same share_post toast is shown.
            if (result.getPostId() != null) {
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    Log.e("info", "" + info.toString());
                    AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.share_post), false);
                } catch (PackageManager.NameNotFoundException e) {
                    if (result.getPostId() != null) {
                        AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.share_post), false);
                    }
                }

            }
        }
    };

    private void onClickPostStatusUpdate() {
        performPublish(canPresentShareDialog);
    }

    /**
     * With a current access token, or without one when allowNoToken is true, the status update is
     * queued and run at once; with neither, nothing happens. onClickPostStatusUpdate passes
     * canPresentShareDialog, so on a device able to show the share dialog this always proceeds.
     */
    private void performPublish(boolean allowNoToken) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
            handlePendingAction();
        } else if (allowNoToken) {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
            handlePendingAction();
        }
    }

    /**
     * Reads and clears pendingAction before dispatching, so postStatusUpdate can set it again
     * without the old value being run a second time.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;

        pendingAction = PendingAction.NONE;


        switch (previouslyPendingAction) {
            case NONE:
                break;

            case POST_PHOTO:
                break;

            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }

    /**
     * True only when a current token exists and its granted permissions include "publish_actions".
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Runs two independent steps. First, with a current profile and publish permission it shares a
     * fixed link content directly through ShareApi; otherwise it only marks the update as pending
     * again. Second, whenever the share dialog can show link content, it shows the referral link
     * from str_url, or a toast when str_url is null or empty.
     */
    private void postStatusUpdate() {
        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setQuote("Hello Facebook")
                .setQuote("The 'Hello Facebook' sample  showcases simple Facebook integration")
                .setContentUrl(Uri.parse("http://developers.facebook.com/docs/android"))
                .build();
        if (profile != null && hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // Spaces in the link become hyphens for the content URL only, so "a b" is shared as
            // "a-b". The quote is set twice, and the later setQuote call, with the unchanged
            // str_url, is the one left in the content.
            if (str_url != null && !str_url.equals("")) {
                String url = str_url.replaceAll(" ", "-");
                String string_text = getResources().getString(R.string.app_name);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(string_text)
                        .setQuote(str_url)
                        .setContentUrl(Uri.parse(url))
                        .build();
                shareDialog.show(content);
            } else {

                AppUtil.showToast(this, "Could not obtain the referral code. Referral are not configured", false);
            }
        }

    }

    /**
     * Hides the soft keyboard through the focused view's window token.
     */
    private void hideKeyboard() {
        // Only hide when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Fetches the referral link off the main thread and, on success, passes its stored tag to
     * callReferral. The result is an exception returned by doInBackground, the response object, or
     * null, and onPostExecute tells these apart by type.
     */
    private class ReferralLinkTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        JSONObject res = null;
        String referralValue;

        ReferralLinkTask(String referralValue) {
            this.referralValue = referralValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline: the task is cancelled before any dialog is shown, so onPostExecute is not
            // called and there is nothing to dismiss.
            if (!AppUtil.isConnected(ReferFriendActivityDesign1.this)) {
                AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            // The shared GIF dialog is used only when both flags are true; onPostExecute checks
            // the same two flags to dismiss whichever dialog was shown.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(ReferFriendActivityDesign1.this);
                mProgressDialog.setMessage(getResources().getString(R.string.loading_referral_label));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Object res) {
            super.onPostExecute(res);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // A null result only occurs when the API returned null, and in that case no share
            // action is started. Only a result that is not an exception counts as success.
            if (res == null) {
                return;
            } else if (res instanceof PxException) {

                // Both API exception types are reported with their own message. Any other returned
                // exception falls through every branch, so no toast appears and no share starts.
                PxException rex = (PxException) res;

                AppUtil.showToast(ReferFriendActivityDesign1.this, rex.getMessage(), true);
            } else if (res instanceof PxInvalidInputsException) {

                PxInvalidInputsException rex = (PxInvalidInputsException) res;

                AppUtil.showToast(ReferFriendActivityDesign1.this, rex.getMessage(), true);
            } else if (!(res instanceof Exception)) {
                // Only a non-exception result reaches the share step, which reads the str_url set
                // in doInBackground.
                callReferral(referralValue);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Exceptions from the API call become the task result instead of escaping, so
                // onPostExecute can report them on the main thread.
                res = AppUtil.sPxAPI.referral(ReferFriendActivityDesign1.this);
            } catch (Exception e) {
                Log.e("res", "" + e);
                return e;
            }
            try {

                // str_url is written here on the background thread. A JSONException, for a
                // response without a "url" value, is only printed and the response is still
                // returned, so the share step runs with whatever str_url held before. If the
                // response itself is null, getString throws and the general catch returns that
                // exception.
                str_url = res.getString(TAG_URL);

            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }

            return res;
        }
    }

    /**
     * Shorthand for reading a string resource by id.
     */
    private String getstring(int resource) {
        return getResources().getString(resource);
    }

    /**
     * Builds the six-item menu used when recipients are stored. Item order fixes the positions
     * handled below: 0 clear recipients, 1 send, 2 custom message, 3 pick more from contacts, 4
     * type an address, 5 view the list. The sheet is dismissed before each action, and most
     * actions end by reopening one of the menus.
     */
    private void show_long_menu() {

        ArrayList<String> list = new ArrayList<String>();
        list.add(getstring(R.string.clear_email_recipients_label_theme1));
        list.add(getstring(R.string.send_referral_label_theme1));
        list.add(getstring(R.string.customize_messages_label_theme1));
        list.add(getstring(R.string.select_more_contacts_label_theme1));
        list.add(getstring(R.string.add_more_recipient_directly_label_theme1));
        list.add(getstring(R.string.view_recipient_list_label_theme1));
        BottomsheetComponentDesign1 bottomBarComponent = new BottomsheetComponentDesign1(ReferFriendActivityDesign1.this, list);
        long_menu = bottomBarComponent.createListBottomSheet("long");

        bottomBarComponent.setOnItemClickListener(new BottomsheetComponentDesign1.OnItemClickListener() {
            @Override
            public void onItemClick(final String description, final int position) {
                long_menu.dismiss();
                // Clearing removes both the stored set and the in-memory list, then offers the
                // short menu to start again.
                if (position == 0) {

                    if (sharedpreferences.contains("emails")) {
                        RemoveSharedPreferences();
                        show_short_menu();
                    }
                } else if (position == 1) {

                    if (!AppUtil.isConnected(getApplicationContext())) {
                        AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                    } else {
                        // referralEmail copies the stored set into listemails before removing it,
                        // so the send still carries every recipient even though the stored set is
                        // gone by the time the task runs.
                        referralEmail();

                        if (sharedpreferences.contains("emails")) {
                            RemoveSharedPreferences();
                        }
                    }
                } else if (position == 2) {
                    showBottomSheetCustomMessageDialog();
                } else if (position == 3) {

                    // "pressed" false makes the permission path open the email picker rather than
                    // fetch the SMS link.
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "pressed", false);
                    checkcontactPermission(ReferFriendActivityDesign1.this);

                } else if (position == 4) {
                    showBottomSheetAddNowDialog();
                } else if (position == 5) {
                    showBottomSheetViewReceipient();

                }
            }

            @Override
            public void onSetTextValue(final TextView TextViews, final int resourceid, final SpannableString spantext) {
                // Colors the whole item text with background_color before it is set on the row's
                // view.
                spantext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background_color)), 0, spantext.length(), 0);
                TextViews.setText(spantext);
            }
        });

        long_menu.show();
    }

    /**
     * Opens a messaging app with no recipient and a body made of custom_refer_message_chat, a
     * newline and str_url. Any failure to start it, such as no app handling the sms: scheme, shows
     * a toast instead.
     */
    private void referralSMS() {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:"));
            smsIntent.putExtra("sms_body", getResources().getString(R.string.custom_refer_message_chat) + "\n" + str_url);
            startActivity(smsIntent);

        } catch (Exception e) {
            AppUtil.showToast(this, getResources().getString(R.string.messanger_no_default_apps), true);
        }
    }

    /**
     * Order matters: getEmails must read the stored set before RemoveSharedPreferences deletes it.
     * The stored recipients are therefore gone as soon as sending starts, whether or not the
     * request later succeeds.
     */
    private void referralEmail() {
        getEmails();
        if (sharedpreferences.contains("emails")) {
            RemoveSharedPreferences();
        }
        long_menu.dismiss();
        new ReferralAccountTask().execute();
    }

    private void getEmails() {
        // Requires the "emails" key: when it is absent getStringSet returns null and the ArrayList
        // constructor throws. The list is a copy, so later preference changes do not alter it.
        Set<String> setemails = sharedpreferences.getStringSet("emails", null);
        listemails = new ArrayList<String>(setemails);
    }

    /**
     * Sends listemails with send_referral_cust_msg and a card template code chosen from the
     * selected server, then reports success with a dialog or a success screen.
     */
    private class ReferralAccountTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;
        private ProgressDialog mProgressDialog;
        JSONObject response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(ReferFriendActivityDesign1.this)) {
                AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            /**
             * fetching the server key to pick mCardTemplateCode
             */
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReferFriendActivityDesign1.this);
            // The saved server key is compared in order with the first three server_url entries,
            // and the card_template_code entry at the same index is used; a key equal to
            // serverurls[1], for example, selects cardTemplateCodes[1]. If none match,
            // mCardTemplateCode stays null and is sent as null. Both arrays need at least as many
            // entries as the comparisons that are reached.
            String serverkey = preferences.getString(SERVER_KEY, getString(R.string.server_selection_default));
            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] serverurls = getResources().getStringArray(R.array.server_url);

            //Based on the server name fetch appropriate CardTemplate Code value.
            if (serverkey.equals(serverurls[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (serverkey.equals(serverurls[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (serverkey.equals(serverurls[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(ReferFriendActivityDesign1.this);
                mProgressDialog.setMessage(getResources().getString(R.string.validating_referral_label));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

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
                return;
            } else if (result instanceof PxException) {

                PxException rex = (PxException) result;

                AppUtil.showToast(ReferFriendActivityDesign1.this, rex.getMessage(), true);
            } else if (result instanceof PxInvalidInputsException) {

                PxInvalidInputsException rex = (PxInvalidInputsException) result;

                AppUtil.showToast(ReferFriendActivityDesign1.this, rex.getMessage(), true);
            } else {
                // Success feedback depends on is_Signin_refresh_enabled. True shows an in-place
                // alert with an OK button; false opens ReferFriendSuccessScreen with sizing extras
                // and deletes the saved custom message, so the custom-message sheet no longer
                // shows it as a hint.
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                    CustomDialogModal.newInstance(ReferFriendActivityDesign1.this, "Success", getString(R.string.success_referral_email_label),
                            getResources().getString(R.string.ok),
                            CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                @Override
                                public void onClick(int id, Dialog dialog, String referralValue) {
                                    if (id == R.id.okButton) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                } else {
                    Intent successscreen = new Intent(ReferFriendActivityDesign1.this, ReferFriendSuccessScreen.class);
                    successscreen.putExtra("screenwidth", screenWidth);
                    successscreen.putExtra("topbottomspace", topBottomSpace);
                    successscreen.putExtra("screen", "refer friend");
                    startActivity(successscreen);

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.remove("Custom_msg");
                    editor.commit();
                }
            }
        }

        /**
         * Only the two Jalvivio exception types are caught here. The username comes from the
         * current token info, and listemails must already have been filled by getEmails.
         */
        @Override
        protected Object doInBackground(Void... params) {

            try {

                // The username is read from the current token info at send time and kept in the
                // field before the addreferral call.
                username = AppUtil.sPxAPI.getTokenInfo().getUsername();
                response = AppUtil.sPxAPI.addreferral(ReferFriendActivityDesign1.this, username, listemails,
                        send_referral_cust_msg, mCardTemplateCode);

            } catch (PxException e) {

                return e;
            } catch (PxInvalidInputsException e) {

                return e;
            }
            return response;
        }
    }

    /**
     * Handles the email picker's result, then always forwards every result to super and to
     * callbackManager, which delivers Facebook share outcomes to shareCallback. With null data
     * nothing is read here, but both forwards still run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            if (requestCode == WEBVIEW_REQUEST_CODE) {

                Bundle resBundle = data.getExtras();
                String oAuthTempUrl_result = Objects.requireNonNull(resBundle).getString(oAuthVerifier);

            } else if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
                // The picked URI is queried once to confirm it has a row, then again to read
                // addresses. Each row's Email.ADDRESS goes through saveMails unless it is already
                // in the stored set, in which case a toast reports the duplicate; each saveMails
                // call reopens the long menu.
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null,

                        null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        Uri result = data.getData();


                        Cursor rs = getContentResolver().query(result,
                                null, null, null, null);

                        while (rs.moveToNext()) {


                            emailAddress = rs.getString(rs.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                            if (sharedpreferences.getStringSet("emails", null) != null) {

                                if (!sharedpreferences.getStringSet("emails", null).contains(emailAddress)) {

                                    saveMails(emailAddress);
                                } else {
                                    AppUtil.showToast(this, getResources().getString(R.string.uniqueness_email_from_contact), true);
                                }
                            } else {
                                saveMails(emailAddress);
                            }
                        }
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes the stored recipient set and empties emails. Both are needed because saveMails
     * rebuilds the stored set from emails, so clearing only the preference would bring the old
     * addresses back on the next add.
     */
    private void RemoveSharedPreferences() {
        final Editor editor = sharedpreferences.edit();
        editor.remove("emails");
        editor.commit();
        emails.clear();

    }

    /**
     * Two-item menu for when no recipients are stored: 0 takes the contact-picker path with
     * "pressed" false, 1 opens the type-an-address sheet. The menu is dismissed after the chosen
     * action has started.
     */
    private void show_short_menu() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getstring(R.string.select_recipient_from_contacts_label_theme1));
        list.add(getstring(R.string.add_recipient_address_directly_label_theme1));
        BottomsheetComponentDesign1 bottomBarComponent = new BottomsheetComponentDesign1(ReferFriendActivityDesign1.this, list);
        short_menu = bottomBarComponent.createListBottomSheet("short");
        bottomBarComponent.setOnItemClickListener(new BottomsheetComponentDesign1.OnItemClickListener() {
            @Override
            public void onItemClick(final String description, final int position) {
                if (position == 0) {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "pressed", false);
                    checkcontactPermission(ReferFriendActivityDesign1.this);
                } else if (position == 1) {
                    showBottomSheetAddNowDialog();
                }
                short_menu.dismiss();
            }

            @Override
            public void onSetTextValue(final TextView TextViews, final int resourceid, final SpannableString spantext) {
                spantext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background_color)), 0, spantext.length(), 0);
                TextViews.setText(spantext);
            }
        });

        short_menu.show();
    }

    /**
     * Accepts a local part of letters, digits, '_', '-' and '+' followed by optional dot-separated
     * groups, then '@', domain labels, and a final dot with two or more letters. A value with no
     * dot after the '@', or one ending in a one-letter group such as ".c", is rejected.
     */
    private boolean isValidEmail(String emailString) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(emailString).matches();
    }

    /**
     * Requests any missing contacts permission, and for a granted one acts at once on the
     * "pressed" flag: true starts ReferralLinkTask for the text-message path, false checks that
     * some contact email exists and opens the system email picker for a result.
     * onRequestPermissionsResult repeats this branch for when the grant arrives later.
     */
    private void checkcontactPermission(Activity context) {
        List<String> requestcontactPermissions = new ArrayList<>();
        for (String perm : contactpermissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                requestcontactPermissions.add(perm);
            } else {


                if (AppUtil.getBoolToPrefs(getApplicationContext(), "pressed")) {
                    String referralValue = REFERRAL_SMS;
                    new ReferralLinkTask(referralValue).execute();

                } else {
                    // The loop keeps only the last row's address; emailContact is then used only
                    // as a non-null test that some contact email was found.
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID, null, null);
                    while (cursor.moveToNext()) {
                        emailContact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }

                    if (emailContact != null) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);

                            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } else {
                        AppUtil.showToast(this, getResources().getString(R.string.no_contact_email), true);
                    }
                }
            }
        }
        // Only permissions not yet granted are requested; the answer comes back to
        // onRequestPermissionsResult under CONTACT_PERMISSIONS.
        if (!requestcontactPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(context, requestcontactPermissions.toArray(new String[0]), CONTACT_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which covers the single contacts permission; a
        // denial or an empty result does nothing.
        if (requestCode == CONTACT_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (AppUtil.getBoolToPrefs(getApplicationContext(), "pressed")) {
                String referralValue = REFERRAL_SMS;
                new ReferralLinkTask(referralValue).execute();

            } else {


                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID, null, null);
                while (cursor.moveToNext()) {
                    emailContact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                }
                if (emailContact != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.no_contact_email), true);
                }
            }
        }
    }

    /**
     * Shows the stored recipients sorted alphabetically, ignoring case. It needs the "emails" key,
     * since iterating a null set throws. The sheet is not cancelable, so its close button, which
     * reopens the long menu, is the way out.
     */
    public void showBottomSheetViewReceipient() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.refer_friend_view_recepition, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        // Margins scale with the inherited screen size: on 1080 by 1920, leftright_margin is
        // (int)(1080 * 0.0099) = 10, giving a peek height of 1200, and top_bottom_margin is
        // (int)(1920 * 0.0109) = 20. The close icon is 6% of width on each side, 64 by 64 pixels
        // on that screen.
        int leftright_margin = (int) (screenWidth * 0.0099);
        int top_bottom_margin = (int) (screenHeight * 0.0109);
        int img_close_width = (int) (width * 0.06);
        int img_close_height = (int) (width * 0.06);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setPeekHeight(leftright_margin * 120);
        btn_close = bottomSheetView.findViewById(R.id.img_cross);
        AppUtil.setADALabelWithRoleAndHeading(btn_close, "Close", "button", false);
        ll_view_recipient = bottomSheetView.findViewById(R.id.ll_view_recipient);
        tv_view_message_title = bottomSheetView.findViewById(R.id.tv_view_message_title);
        ListView listview = bottomSheetView.findViewById(R.id.listview1);
        String primary_font = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();
        try {
            if (!TextUtils.isEmpty(primary_font)) {

                if ((am.open(primary_font)) != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tv_view_message_title.setTypeface(myTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams ll_view_recipient_params = (LinearLayout.LayoutParams) ll_view_recipient.getLayoutParams();
        ll_view_recipient_params.setMargins(top_bottom_margin * 6, 0, top_bottom_margin * 5, 0);
        ll_view_recipient.setLayoutParams(ll_view_recipient_params);

        RelativeLayout.LayoutParams tv_view_message_title_params = (RelativeLayout.LayoutParams) tv_view_message_title.getLayoutParams();
        tv_view_message_title_params.setMargins(0, leftright_margin * 6, 0, 0);
        tv_view_message_title.setLayoutParams(tv_view_message_title_params);

        RelativeLayout.LayoutParams img_close = (RelativeLayout.LayoutParams) btn_close.getLayoutParams();
        img_close.width = img_close_width;
        img_close.height = img_close_height;
        img_close.setMargins(0, leftright_margin * 6, 0, leftright_margin * 2);
        btn_close.setLayoutParams(img_close);
        AppUtil.setADALabelWithRoleAndHeading(btn_close, "Close", "button", false);

        List<ListItem> rowItems = new ArrayList<ListItem>();
        for (String listString : sharedpreferences.getStringSet("emails", null)) {
            ListItem item = new ListItem(listString);
            rowItems.add(item);

        }

        RelativeLayout.LayoutParams lvParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
        lvParams.setMargins(0, leftright_margin * 4, top_bottom_margin * 2, 0);
        // More than two recipients get the taller list, 25 margin units (500 pixels on the
        // 1920-high screen above) instead of 19 (380).
        if (rowItems.size() > 2) {

            lvParams.height = top_bottom_margin * 25;
            listview.setLayoutParams(lvParams);

        } else {

            lvParams.height = top_bottom_margin * 19;
            listview.setLayoutParams(lvParams);

        }
        Collections.sort(rowItems, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem obj1, ListItem obj2) {
                // ## Ascending order
                return obj1.getTitle().compareToIgnoreCase(obj2.getTitle()); // To compare string values
            }
        });
        ViewRecepitionList tableViewRecepitionList = new ViewRecepitionList(getApplicationContext(), rowItems);
        listview.setAdapter(tableViewRecepitionList);

        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                show_long_menu();
            }
        });
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Lets the user replace the message sent with email referrals. The previously saved text
     * appears only as a hint, not as editable text, and Change accepts input only when trimming
     * leaves something. The sheet is not cancelable, so it closes through Cancel or a successful
     * Change, and both reopen the long menu.
     */
    public void showBottomSheetCustomMessageDialog() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.refer_friend_custom_message, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        int leftright_margin = (int) (screenWidth * 0.0099);
        int top_bottom_margin = (int) (screenHeight * 0.0109);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setPeekHeight(leftright_margin * 100);
        et_custom_message = bottomSheetView.findViewById(R.id.et_custom_message);
        rl_referralmsgeditbox = bottomSheetView.findViewById(R.id.rl_referralmsgeditbox);
        tv_custom_message_title = bottomSheetView.findViewById(R.id.tv_custom_message_title);
        tv_custom_message_subtitle = bottomSheetView.findViewById(R.id.tv_custom_message_subtitle);
        btn_custom_cancel = bottomSheetView.findViewById(R.id.btn_custom_cancel);
        btn_change = bottomSheetView.findViewById(R.id.btn_change);
        btn_custom_cancel = bottomSheetView.findViewById(R.id.btn_custom_cancel);
        ll_custom_message = bottomSheetView.findViewById(R.id.ll_custom_message);
        tv_error_name_text = bottomSheetView.findViewById(R.id.tv_error_name_text);
        customMessageLabelTV = bottomSheetView.findViewById(R.id.customMessageLabelTV);
        // Fonts are applied only after every view field above is assigned, because
        // checkFontStyleBottomSheetCustomMsg sets typefaces on those fields.
        checkFontStyleBottomSheetCustomMsg();


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_custom_message.getLayoutParams();
        params.setMargins(top_bottom_margin, leftright_margin * 9, top_bottom_margin, 0);
        et_custom_message.setLayoutParams(params);
        // The wrapper layout, not the text field, carries the accessibility label: the field is
        // hidden from accessibility, and the first text watcher below rewrites the wrapper's label
        // as the text changes.
        rl_referralmsgeditbox.setFocusable(true);
        rl_referralmsgeditbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        et_custom_message.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        AppUtil.setAccessbility(rl_referralmsgeditbox);
        AppUtil.setADALabelWithRoleAndHeading(rl_referralmsgeditbox, getResources().getString(R.string.add_now_referral_edittext), "editbox double tap to activate", false);

        LinearLayout.LayoutParams tvCustomTitle = (LinearLayout.LayoutParams) tv_custom_message_title.getLayoutParams();
        tvCustomTitle.setMargins(top_bottom_margin, 0, 0, 0);
        tv_custom_message_title.setLayoutParams(tvCustomTitle);

        LinearLayout.LayoutParams tvCustomSubtitle = (LinearLayout.LayoutParams) tv_custom_message_subtitle.getLayoutParams();
        tvCustomSubtitle.setMargins(top_bottom_margin, leftright_margin * 2, 0, 0);
        tv_custom_message_subtitle.setLayoutParams(tvCustomSubtitle);

        LinearLayout.LayoutParams tverrorname = (LinearLayout.LayoutParams) tv_error_name_text.getLayoutParams();
        tverrorname.setMargins(top_bottom_margin, 0, 0, 0);
        tv_error_name_text.setLayoutParams(tverrorname);

        LinearLayout.LayoutParams llcustommessage = (LinearLayout.LayoutParams) ll_custom_message.getLayoutParams();
        llcustommessage.setMargins(top_bottom_margin * 6, leftright_margin * 6, top_bottom_margin * 5, 0);
        ll_custom_message.setLayoutParams(llcustommessage);

        LinearLayout.LayoutParams btncustomcancel = (LinearLayout.LayoutParams) btn_custom_cancel.getLayoutParams();
        btncustomcancel.setMargins(0, leftright_margin * 10, top_bottom_margin * 2, 0);
        btn_custom_cancel.setLayoutParams(btncustomcancel);


        LinearLayout.LayoutParams btnchange = (LinearLayout.LayoutParams) btn_change.getLayoutParams();
        btnchange.setMargins(top_bottom_margin * 2, leftright_margin * 10, 0, 0);
        btn_change.setLayoutParams(btnchange);


        if (sharedpreferences.getString("Custom_msg", null) != null) {
            et_custom_message.setHint("" + sharedpreferences.getString("Custom_msg", null));
        }

        ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
        // Keeps the wrapper's spoken label in step with the field: non-empty text is read after
        // the edit-message label, and empty text restores the prompt label.
        et_custom_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!et_custom_message.getText().toString().equals("")) {

                    if (!s.equals(" ")) {
                        AppUtil.setADALabelWithRoleAndHeading(rl_referralmsgeditbox, getResources().getString(R.string.ada_referfriend_referral_edittext_message) + " " + s, "editbox double tap to activate", false);
                    }
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(rl_referralmsgeditbox, getResources().getString(R.string.add_now_referral_edittext), "editbox double tap to activate", false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // A prompt string longer than 30 characters drops the field's text size to 11.
        if (getResources().getString(R.string.add_now_referral_edittext).length() > 30) {
            et_custom_message.setTextSize(11);
        }

        btn_custom_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                show_long_menu();
            }
        });

        btn_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tv_error_name_text.getVisibility() == View.VISIBLE) {
                    tv_error_name_text.setVisibility(View.GONE);
                }
                // Whitespace-only input trims to empty and shows the required-message error
                // instead of saving. Accepted text replaces the in-memory message used by the next
                // send and is saved under "Custom_msg", which the next opening of this sheet shows
                // as the hint.
                String msg = et_custom_message.getText().toString().trim();
                if (msg.length() > 0) {

                    send_referral_cust_msg = et_custom_message.getText().toString().trim();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Custom_msg", msg);
                    editor.commit();
                    bottomSheetDialog.cancel();
                    show_long_menu();
                } else {
                    tv_error_name_text.setVisibility(View.VISIBLE);
                    tv_error_name_text.setText(getResources().getString(R.string.add_now_message_reqired));
                }

            }
        });

        et_custom_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == et_custom_message.getId()) {
                    et_custom_message.setCursorVisible(true);
                }
            }
        });

        // Any editor action hides the cursor; the keyboard is hidden only when the action carries
        // an Enter key event. Returning false leaves the default action handling in place.
        et_custom_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                et_custom_message.setCursorVisible(false);
                if (event != null) {
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(et_custom_message.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        // On API 25 and lower the floating label is shown only while the field has text; on newer
        // versions this watcher changes nothing.
        et_custom_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    if (et_custom_message.getText().toString().equals("")) {
                        customMessageLabelTV.setVisibility(View.GONE);
                    } else {
                        customMessageLabelTV.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Primary font goes to the title and both buttons, secondary to the subtitle, the field and
     * the error text. Each block has its own try, so a missing primary asset does not stop the
     * secondary one.
     */
    private void checkFontStyleBottomSheetCustomMsg() {


        String secondary_font = getResources().getString(R.string.secondary_font);
        String primary_font = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();
        try {
            if (!TextUtils.isEmpty(primary_font)) {

                if ((am.open(primary_font)) != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tv_custom_message_title.setTypeface(myTypeface);
                    btn_custom_cancel.setTypeface(myTypeface);
                    btn_change.setTypeface(myTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(secondary_font)) {

                if ((am.open(secondary_font)) != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), secondary_font);
                    tv_custom_message_subtitle.setTypeface(myTypeface);
                    et_custom_message.setTypeface(myTypeface);
                    tv_error_name_text.setTypeface(myTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One action button's configuration, read from a refer_friend_action typed array;
     * clickPosition selects the branch of the tap handler set up in onCreate.
     */
    public class StoreInfoActionInfo {
        int clickPosition;
        String actionName;
        String iconName;
        String url;

        int getClickPosition() {
            return clickPosition;
        }

        String getActionName() {
            return actionName;
        }

        String getIconName() {
            return iconName;
        }

        public String getUrl() {
            return url;
        }

        StoreInfoActionInfo(int clickPosition, String actionName, String iconName, String url) {
            this.clickPosition = clickPosition;
            this.actionName = actionName;
            this.iconName = iconName;
            this.url = url;
        }
    }

    /**
     * Shows the type-an-address sheet. findViewById must fill the view fields first, because
     * checkFontStyleBottomSheet and functionality use them, and functionality wires Cancel and
     * Add. The tick icon is square at 4.5% of screenWidth, 48 pixels on a 1080-wide screen.
     */
    public void showBottomSheetAddNowDialog() {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.refer_friend_add_now, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        int leftright_margin = (int) (screenWidth * 0.0099);
        int top_bottom_margin = (int) (screenHeight * 0.0109);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setPeekHeight(leftright_margin * 100);
        rl_addrecipienteditbox = bottomSheetView.findViewById(R.id.rl_addrecipienteditbox);
        et_email = bottomSheetView.findViewById(R.id.et_email);
        btn_cancel = bottomSheetView.findViewById(R.id.btn_cancel);
        btn_add = bottomSheetView.findViewById(R.id.btn_add);
        LinearLayout ll_email = bottomSheetView.findViewById(R.id.ll_add_email_layout);
        tv_add_now_title = bottomSheetView.findViewById(R.id.tv_add_now_title);
        tv_add_alert = bottomSheetView.findViewById(R.id.tv_add_alert);
        ll_alert_layout = bottomSheetView.findViewById(R.id.ll_alert_layout);
        ImageView img_tick = bottomSheetView.findViewById(R.id.img_tick);
        addNowEmailrLabelTV = bottomSheetView.findViewById(R.id.addNowEmailrLabelTV);
        checkFontStyleBottomSheet();
        functionality();
        int imagesize = (int) (screenWidth * 0.045);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_tick.getLayoutParams();
        params.width = imagesize;
        params.height = imagesize;
        img_tick.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) et_email.getLayoutParams();
        params2.setMargins(top_bottom_margin, leftright_margin * 5, top_bottom_margin, 0);
        et_email.setLayoutParams(params2);
        rl_addrecipienteditbox.setFocusable(true);
        rl_addrecipienteditbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        et_email.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        AppUtil.setAccessbility(rl_addrecipienteditbox);
        AppUtil.setADALabelWithRoleAndHeading(rl_addrecipienteditbox, getResources().getString(R.string.add_now_email), "editbox double tap to activate", false);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) tv_add_now_title.getLayoutParams();
        titleParams.setMargins(top_bottom_margin, 0, 0, 0);
        tv_add_now_title.setLayoutParams(titleParams);

        LinearLayout.LayoutParams alerttext = (LinearLayout.LayoutParams) tv_add_alert.getLayoutParams();
        alerttext.setMargins(top_bottom_margin, 0, 0, 0);
        tv_add_alert.setLayoutParams(alerttext);

        LinearLayout.LayoutParams addemail = (LinearLayout.LayoutParams) ll_email.getLayoutParams();
        addemail.setMargins(top_bottom_margin * 6, leftright_margin * 7, top_bottom_margin * 5, 0);
        ll_email.setLayoutParams(addemail);

        LinearLayout.LayoutParams imgtick = (LinearLayout.LayoutParams) img_tick.getLayoutParams();
        imgtick.setMargins(top_bottom_margin, 0, 0, 0);
        img_tick.setLayoutParams(imgtick);

        LinearLayout.LayoutParams btncancel = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
        btncancel.setMargins(0, leftright_margin * 10, top_bottom_margin * 2, 0);
        btn_cancel.setLayoutParams(btncancel);

        LinearLayout.LayoutParams btnadd = (LinearLayout.LayoutParams) btn_add.getLayoutParams();
        btnadd.setMargins(top_bottom_margin * 2, leftright_margin * 10, 0, 0);
        btn_add.setLayoutParams(btnadd);

        // Moves both input focus and accessibility focus to the title when the sheet is built, and
        // marks it as a heading.
        tv_add_now_title.requestFocus();
        tv_add_now_title.setFocusable(true);
        tv_add_now_title.setFocusableInTouchMode(true);
        tv_add_now_title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        tv_add_now_title.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        tv_add_now_title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        AppUtil.setADALabelWithRoleAndHeading(tv_add_now_title, getResources().getString(R.string.add_now_title), "", true);

        String tvnowlength = getResources().getString(R.string.add_now_email);
        ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();

        if (tvnowlength.length() > 30) {
            et_email.setTextSize(11);
        }

        // Besides the floating-label toggle for API 25 and lower, this watcher rewrites the
        // wrapper's spoken label to "Email address" followed by the text, or back to the prompt
        // when the field is empty.
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    if (et_email.getText().toString().equals("")) {
                        addNowEmailrLabelTV.setVisibility(View.GONE);
                    } else {
                        addNowEmailrLabelTV.setVisibility(View.VISIBLE);
                    }
                }
                if (!et_email.getText().toString().equals("")) {

                    if (!s.equals(" ")) {
                        AppUtil.setADALabelWithRoleAndHeading(rl_addrecipienteditbox, "Email address " + s, "editbox double tap to activate", false);
                    }
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(rl_addrecipienteditbox, getResources().getString(R.string.add_now_email), "editbox double tap to activate", false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

    }

    /**
     * Wires the add-now sheet's buttons. Cancel returns to whichever menu fits the stored state.
     * Add checks, in order, for empty input, then address format, then a duplicate in the stored
     * set.
     */
    private void functionality() {
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (sharedpreferences.contains("emails")) {
                    show_long_menu();
                } else {
                    show_short_menu();
                }
            }
        });

        btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Set<String> emailList = sharedpreferences.getStringSet("emails", null);
                Log.e("emailList", "" + emailList);
                // Any earlier duplicate alert is hidden before the new input is checked.
                if (ll_alert_layout.getVisibility() == View.VISIBLE) {
                    ll_alert_layout.setVisibility(View.GONE);
                }
                String email = et_email.getText().toString().trim();
                if (email.length() > 0) {
                    if (isValidEmail(email)) {
                        // A duplicate shows the inline alert and leaves the sheet open for another
                        // entry; a new address is saved, the field cleared and the sheet
                        // dismissed. saveMails opens the long menu before that dismissal happens.
                        if (emailList != null && emailList.contains(email)) {
                            ll_alert_layout.setVisibility(View.VISIBLE);
                        } else {
                            saveMails(email);
                            et_email.setText("");
                            bottomSheetDialog.dismiss();
                        }
                    } else {
                        AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.email_validation_text), false);
                    }
                } else {
                    AppUtil.showToast(ReferFriendActivityDesign1.this, getResources().getString(R.string.add_now_provide), true);
                }
            }
        });
    }

    /**
     * Merges the stored set into emails, adds the new address and writes the whole list back as a
     * HashSet, which collapses repeats: with {a, b} stored and emails already [a, b], the list
     * becomes [a, b, a, b, c] and the stored set {a, b, c}. Callers check for duplicates before
     * calling.
     */
    private void saveMails(String addemailid) {

        if (sharedpreferences.getStringSet("emails", null) != null) {

            Set<String> emailListarray = sharedpreferences.getStringSet("emails", null);
            if (!emailListarray.isEmpty()) {
                emails.addAll(emailListarray);
            }
            Log.e("hsssssssss", "" + emails.size());
        }

        emails.add(addemailid);
        Editor editor = sharedpreferences.edit();
        editor.putStringSet("emails", new HashSet<String>(emails));
        editor.commit();
        // Right after the commit the key is present, so the long menu opens.
        if (sharedpreferences.contains("emails")) {
            show_long_menu();
        } else {
            show_short_menu();
        }
    }

    /**
     * Same two-block font pattern for the add-now sheet: primary on the title and both buttons,
     * secondary on the alert text and the email field.
     */
    private void checkFontStyleBottomSheet() {

        String secondary_font = getResources().getString(R.string.secondary_font);
        String primary_font = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();
        try {
            if (!TextUtils.isEmpty(primary_font)) {

                if ((am.open(primary_font)) != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tv_add_now_title.setTypeface(myTypeface);
                    btn_add.setTypeface(myTypeface);
                    btn_cancel.setTypeface(myTypeface);
                    tv_add_now_title.setTypeface(myTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(secondary_font)) {

                if ((am.open(secondary_font)) != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), secondary_font);
                    tv_add_alert.setTypeface(myTypeface);
                    et_email.setTypeface(myTypeface);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the inherited currentPosition to -1 after the normal back handling, matching the home
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentPosition = -1;
    }

}
