/*
 * Activity that hosts a left navigation drawer above a content frame. onCreate builds a custom
 * action-bar title row and a profile header, sizes both from fractions of the screen, and calls
 * loadMenu, which fills the drawer from numbered string-array resources filtered by sign-in state.
 * A tap goes through SlideMenuClickListener, which maps the row label back to its resource array
 * with UserDefinedMethod and passes those values to selectItem, which opens a screen by action
 * key. Inner AsyncTasks fetch user, account, message and subscription data through the shared
 * AppUtil.sPxAPI object and feed the recharge flow, the message badge and a menu rebuild on the UI
 * thread. State is shared through static flags such as currentPosition, isSubscription and the
 * message counters, and through preferences; logout reads a few preference values, clears the rest
 * and writes those values back before it returns to a sign-in screen.
 */
package com.jalvivio.client.android.app.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.PaymentConfig;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.EllipsisTextView;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.json.MessageJSON;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in onCreate and loadMenu before any drawer tap can reach them. Many are
 * public, protected or static, so other activities and the inner tasks read and change them
 * directly.
 */
public class DrawerActivity extends FragmentActivity {
    private static final String TAG = DrawerActivity.class.getSimpleName();
    protected static final int ORDER_TYPE_NAME_INDEX = 0;

    /**
     * Key passed to AppUtil.getMultiTypedArray in selectItem to read the configured ordering
     * types; the first entry's name decides whether a single order type counts as takeout.
     */
    public static final String ORDER_TYPE_ACTION = "od_order_type_action";
    /**
     * 10 * 60 * 1000 = 600,000 milliseconds, the window in which RetrieveAccountInformation
     * cancels itself when sCheckAccountInformation is set.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000;
    protected DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private NavDrawerListAdapter adapter;

    //First Menu Items List
    private ArrayList<NavDrawerItem> navDrawerItems;
    public List<Message> list;
    /**
     * Static, so the last created drawer activity owns it; its spoken label is switched between
     * the open and close strings whenever the drawer changes state.
     */
    public static Button btn_drawerIcon;
    protected int actionBarHeight;
    public Button homeButton, btn1;
    public Intent intent;
    public TextView batchIcon;
    /**
     * When false in the classic theme, loadMenu and selectItem treat the user as signed out even
     * if the API reports a session, and loadMenu blanks the card number in the header.
     */
    public static boolean isSignedInMenuEnabled = true;

    public static String IS_SIGNEDIN = "isSignedIn";
    public static String CARD_NUMBER = "cardNumber";
    String MenuItem1;
    String MenuItem;
    public static boolean isEnroll = false;
    String[] getItemValues;
    /**
     * countMinis counts the date header rows that getMessagesTask inserts into the message list;
     * setValue subtracts it from the list size so only real messages are counted in meassageCount.
     */
    public static int meassageCount = 0, countMinis = 0;
    private int counter;
    public String cardNumber;
    private String shouldShowAlert, NotifyLog, previousVersion,
            currentVersion;
    private String cardNumberForPic;
    private boolean fcmDialogShown;
    boolean isBackgroundScreen, isgifavailable;
    public String facebookProfileId;
    /**
     * Work queue that RetrievePaymentConfigurationTask adds a fresh copy of itself to when it
     * retries.
     */
    private WorkQueue<AsyncTask<Void, Void, Object>> mQ;
    public boolean[] drawerItem;
    int drawerItemcount;
    int details, details1;
    protected FrameLayout frameLayout;
    /**
     * Position of the last tapped drawer row. SlideMenuClickListener skips selectItem when the
     * same position is tapped again, so branches that open another screen set it back to -1 to let
     * that row work on the next tap. It is static, so all drawer activities share the value.
     */
    protected static int currentPosition = -1;
    public static boolean isFingerprintSheetshow, isLogout;
    public int screenWidth;
    public int screenHeight;
    /**
     * loadMenu only ever sets this to true, when a menu array has the "switch" action key.
     */
    public static Boolean is_switch_enabled = false;
    TypedArray typedArray = null, typedArray1 = null;
    TextView card_number_txt;
    public static Bundle webViewState;
    public boolean isOloEnabled;
    private boolean isOdEnabled, isZipLineEnabled, isSignInRefreshEnable;
    boolean newDesignEnabled;

    /**
     * Holds the last location-type action key chosen in selectItem ("locations", "locations_guest"
     * or "locationdetail_guest").
     */
    public static String orderingStoreValues = null;
    TextView filetrLabel;
    Button locationbtn;
    Spinner spinner;
    Button server_list;
    RelativeLayout custom_titlebar;
    Button privacy_policy_button;
    ActionBar.LayoutParams params;

    ImageView profileImageView;
    TextView profileSettingsTextView;
    TextView oloCardNumberTextView;
    RelativeLayout profileLayout;
    public EllipsisTextView titleTextView;
    RelativeLayout headerViewLayout;
    View v;
    public InputStream headerStreamSecondary;
    public Typeface headerTypeFace;
    public int height, width;

    protected float lastTranslate = 0.0f;
    /**
     * Set by loadMenu when any drawer row has the label SUBSCRIPTION, ignoring case; onCreate
     * reads it right after loadMenu to decide whether to fetch subscription data.
     */
    public static boolean isSubscription = 	false;
    /**
     * Time of an earlier account information check; RetrieveAccountInformation cancels itself if
     * this is less than TEN_MINUTES old.
     */
    private static Calendar sCheckAccountInformation;

    private ProgressDialog mProgressDialog, mProgressDialogUserInfo;
    private AccountInformation mAccInfo;
    private AsyncTask<Void, Void, Object> mTask;
    Dialog gifDialog;

    /**
     * strExpirationDate and strSubscriptionStatus are filled by getsubscriptionAccountInfo from
     * the last subscription in the returned list and are read by loadMenu and
     * navigateToSubscription.
     */
    private String price, lable, process_name, strExpirationDate;
    private String strSubscriptionStatus;
    /**
     * Copy of the subscription account info that navigateToSubscriptionDetails passes on; it is
     * set to the same object as subscriptionAccountInfoValue.
     */
    private SubscriptionAccountInfo data;
    private String  duration;
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    /**** Font style Variables ****/
    public Typeface primaryTypeface, secondaryTypeface, secondaryTypefaceBold;
    public InputStream isStreamPrimary, isStreamSecondary, isStreamSecondaryBold;

    /* End of Font style variables */
    public String strHomeTitle, streditAccTitle, strRechargeTitle, strSwitchTitle, strRewardYourselfTitle,
            strAccountTitle, strLocationTitle, strAccTitle, strGPMTitle, strCardSetting;

    Boolean rechargeEnabled = false;
    Boolean isSignedIn = false;
    /**
     * Counts payment configuration retries; it reaches at most 2 and is then reset to 0.
     */
    private int mRetryCountPaymentConfiguration = 0;
    private UserInformation userInfo = null;
    /**
     * Starts true; RetrieveAccountInformation checks it together with isDestroyed before showing
     * its progress dialog.
     */
    private boolean isActivityVisible = true;
    public boolean isnewFeatureEnabled = false;
    private boolean doesOderTackOutMenuEnable = false;
    private boolean isPopdeemEnabled = false;
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    public boolean isDesignOneEnabled = false;
    /**
     * Built by thirdPartyUserDefine; each call appends, so calling it twice adds each configured
     * entry twice.
     */
    ArrayList<MultiThirdPartySSOModel> multiThirdPartyList = new ArrayList<>();
    /**
     * True once a non-empty subscription list has loaded; navigateToSubscription compares dates
     * only when it is set.
     */
    private boolean isSubscriptionActivated=false;

    /**
     * Footer row for the drawer list, sized from screen fractions: on a 1080 x 1920 screen the
     * side padding is (int)(1080 * .037) = 39 px and the top and bottom padding (int)(1920 *
     * .0224) = 43 px. width and height must already be set by calculateScreenSize.
     */
    private TextView createFooterTextView() {
        int hBackgroundLeft = (int) (width * .037);
        int vBackgroundLeft = (int) (height * .0224);
        TextView mBottomText = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mBottomText.setPadding(hBackgroundLeft, vBackgroundLeft, hBackgroundLeft, vBackgroundLeft);
        mBottomText.setLayoutParams(params);
        mBottomText.setText(isDesignOneEnabled ? getString(R.string.order_online_text_design1) : getString(R.string.order_takeout_order_online_text));
        mBottomText.setGravity(Gravity.CENTER);
        mBottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mBottomText.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));
        mBottomText.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_one_side_drawer_background_color));
        return mBottomText;
    }

    /**
     * Called from the ellipsis listener. When the title is ellipsized or longer than 25 characters
     * it is boxed between the drawer icon and the home button; otherwise only the LEFT_OF verb is
     * added again without a sibling id.
     */
    private void updateTitleTextUI(boolean isEllipsized){
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        if(isEllipsized || titleTextView.getText().length() > 25 ){
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.drawer_icon);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.homeButton);
        }else{
            lp.addRule(RelativeLayout.LEFT_OF);
        }
        titleTextView.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Need to call the android super method and not
        // BaseSlidingMenu.setContentView
        super.setContentView(R.layout.activity_drawer);
        // A new API object is built first and then replaced by the serialized one saved in
        // onSaveInstanceState when the activity is recreated, so the restored object wins.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        // Message list that getMessagesTask clears, fills and regroups; setValue reads its size
        // for the badge.
        list = new ArrayList<>();

        // Asks the API to fetch a token when none is held yet.
        if (AppUtil.sPxAPI.getTokenInfo() == null) {
            AppUtil.sPxAPI.getTokenIfNull(this);
        }
        // These flags are read before checkFontStyle, which needs isOloEnabled to decide whether
        // to load the header font.
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOdEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        isSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        // The loading dialog is made once here; the inner tasks show and dismiss this same
        // instance when newDesignEnabled and isgifavailable are both true.
        gifDialog = AppUtil.showValidSelectionDialog(this);


        /****** Checking Des *****/
        checkFontStyle();

        frameLayout = (FrameLayout) findViewById(R.id.frame_container);
        // this gives us an ActionBar
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            // Set the icon to null so it can be hidden
            actionBar.setIcon(null);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.drawer_background)));

            // Enable a custom ActionBar that can be a search box or a title
            actionBar.setDisplayShowCustomEnabled(true);
            // disable the title
            actionBar.setDisplayShowTitleEnabled(false);
            // disable the use of a logo image as the home action
            actionBar.setDisplayUseLogoEnabled(false);
            // disable the default action bar home button
            actionBar.setDisplayShowHomeEnabled(false);
            // disable the use of a Up Button displayed as the Home Action
            actionBar.setDisplayHomeAsUpEnabled(false);
            // remove the shadow from actionBar
            actionBar.setElevation(0);
        }
        // The title row is inflated without a parent, so its layout params are set by hand before
        // it becomes the action bar's custom view.
        v = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
        // Must run before any of the width or height fractions below, which are 0 until this sets
        // them.
        calculateScreenSize();
        params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        btn_drawerIcon = (Button) v.findViewById(R.id.drawer_icon);
        titleTextView = (EllipsisTextView) v.findViewById(R.id.mytext);
        batchIcon = (TextView) v.findViewById(R.id.batchIcon);
        homeButton = (Button) v.findViewById(R.id.homeButton);
        locationbtn = (Button) v.findViewById(R.id.locationbtn);
        filetrLabel = (TextView) v.findViewById(R.id.filetrLabel);
        spinner = (Spinner) v.findViewById(R.id.distance_list);
        server_list = (Button) v.findViewById(R.id.server_list);
        custom_titlebar = (RelativeLayout) v.findViewById(R.id.custom_titlebar);
        privacy_policy_button=(Button)v.findViewById(R.id.privacy_policy_button);
        LayoutInflater inflater = getLayoutInflater();

        // Header row for the drawer list. It is added as the list header further down, so it sits
        // at position 0 and SlideMenuClickListener ignores it.
        View view = inflater.inflate(R.layout.drawer_header_view, null);
        headerViewLayout = view.findViewById(R.id.headerViewLayout);
        profileImageView = (ImageView) view.findViewById(R.id.img_first);
        profileSettingsTextView = view.findViewById(R.id.profileSettingsTextView);
        card_number_txt = (TextView) view.findViewById(R.id.card_number_txt);
        oloCardNumberTextView = view.findViewById(R.id.oloCardNumberTextView);
        isnewFeatureEnabled = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        profileLayout = view.findViewById(R.id.profileLayout);

        // The three header texts are hidden from accessibility on their own; ADAProfileSettings
        // gives profileLayout one spoken label built from them.
        AppUtil.setNoAccessbility(card_number_txt, profileSettingsTextView, oloCardNumberTextView);
        AppUtil.setAccessbility(profileLayout);

        // The card number comes from the last registered card while enrolling and from the current
        // card otherwise. Any exception is only logged and cardNumber keeps its old value, null on
        // a fresh activity.
        try {
            if (isEnroll) {
                if (AppUtil.sPxAPI != null) {
                    cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                }
            } else {
                cardNumber = AppUtil.sPxAPI.getCardNumber();
            }
        } catch (Exception e) {
            Log.e("cardnumber", "" + e);
        }
        // Signed in means an API object exists, it reports a session and it is not marked as not
        // registered; the same test is repeated in loadMenu and selectItem because the state can
        // change between screens.
        isSignedIn = (AppUtil.sPxAPI != null
                && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered());
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, "", "", true);

        btn_drawerIcon.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon,
                getResources().getString(R.string.ada_voice_note_for_sidedrawer_open), "button", false);
        // Toggles the left drawer and swaps the icon's spoken label so it always names the action
        // the next tap will take.
        btn_drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawers();
                    btn_drawerIcon.requestFocus();
                    AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon,
                            getResources().getString(R.string.ada_voice_note_for_sidedrawer_open), "button", false);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    btn_drawerIcon.requestFocus();
                    AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon,
                            getResources().getString(R.string.ada_voice_note_for_sidedrawer_close), "button", false);

                }
            }
        });


        // A header tap opens the edit account screen only when signed in and
        // does_profile_setting_action_enabled is set. The title extra is getItemValues[4] when at
        // least five values exist, so it is the title of the last looked-up row, or an empty
        // string before any lookup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSignedIn) {
                    if (getResources().getBoolean(R.bool.does_profile_setting_action_enabled)) {
                        // Reset so that the row tapped before this screen can fire again on
                        // return.
                        currentPosition = -1;
                        Class<?> clazzDestination = isDesignOneEnabled ? EditAccountActivityDesign1.class: EditAccount.class;
                        intent = new Intent(DrawerActivity.this, clazzDestination);

                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("title", getItemValues != null && getItemValues.length > 4 ? getItemValues[4] : "");
                        startActivity(intent);
                    }
                }

            }
        });

        titleTextView.setTypeface(null, Typeface.BOLD);

        v.setLayoutParams(params);
        if (actionBar != null) {
            actionBar.setCustomView(v);
        }


        // The listener reflows the title whenever its ellipsized state flips.
        titleTextView.addEllipsesListener(new EllipsisTextView.EllipsisListener() {

            @Override
            public void ellipsisStateChanged(boolean ellipsized) {
                updateTitleTextUI(ellipsized);
            }

        });

        AppUtil.ellipsizeTextWatcher(null, titleTextView, null, 28);
        doesOderTackOutMenuEnable = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // When the card number is not meant to show in the drawer, the second card number line is
        // always hidden, and the first is hidden as well except in the design-one and
        // order-takeout themes.
        if (!getResources().getBoolean(R.bool.is_pcn_visible_in_sidedrawer)) {
            if (!isDesignOneEnabled && !doesOderTackOutMenuEnable) {
                card_number_txt.setVisibility(View.GONE);
            }
            oloCardNumberTextView.setVisibility(View.GONE);
        }

        // Themed layout for the order-takeout, design-one and zipline builds; the else branch
        // below is the classic layout.
        if (doesOderTackOutMenuEnable || isDesignOneEnabled || isZipLineEnabled) {
            // The drawer icon only shows to signed-in users, matching the drawer lock mode set
            // further down.
            btn_drawerIcon.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
            // The content frame is drawn with a software layer while the drawer slide moves it
            // sideways.
            frameLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Margins and icon sizes come from the screen width: on a 1080 px wide screen the side
            // margin is (int)(1080 * .037) = 39 px and both the drawer icon and the home button
            // become (int)(1080 * .0864) = 93 px squares.
            int margin_left_right = (int) (width * .037);

            RelativeLayout.LayoutParams drawerParams = (RelativeLayout.LayoutParams) btn_drawerIcon.getLayoutParams();
            drawerParams.setMargins(margin_left_right, 0, margin_left_right, 0);
            int buttonLeftRight = (int) (width * .0864);
            drawerParams.width = buttonLeftRight;
            drawerParams.height = buttonLeftRight;
            btn_drawerIcon.setLayoutParams(drawerParams);

            RelativeLayout.LayoutParams btnLeftrightParams = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
            btnLeftrightParams.setMargins(margin_left_right, 0, margin_left_right, 0);
            btnLeftrightParams.width = buttonLeftRight;
            btnLeftrightParams.height = buttonLeftRight;
            homeButton.setLayoutParams(btnLeftrightParams);

            btn_drawerIcon.setBackground(getResources().getDrawable(R.drawable.side_drawer_icon));
            titleTextView.setTextColor(getResources().getColor(R.color.theme_one_slide_title_text_color));
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            v.setLayoutParams(params);
            if (actionBar != null) {
                actionBar.setCustomView(v);
            }

            // On a 1920 px tall screen these give a 57 px top margin, a 474 px square profile
            // image and a 28 px gap around the name, with (int)(1920 * .0224) = 43 px under the
            // profile settings text until it is reset further down.
            int topMargin = (int) (height * .0298);
            int profileTopMargin = (int) (height * .2469);
            int profileLeftRightMargin = (int) (height * .0149);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) profileImageView.getLayoutParams();
            layoutParams.setMargins(margin_left_right, topMargin, margin_left_right, 0);
            layoutParams.width = profileTopMargin;
            layoutParams.height = profileTopMargin;
            profileImageView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams cardNumberTextParams = (RelativeLayout.LayoutParams) card_number_txt.getLayoutParams();
            cardNumberTextParams.setMargins(margin_left_right, profileLeftRightMargin, margin_left_right, profileLeftRightMargin / 2);
            card_number_txt.setLayoutParams(cardNumberTextParams);

            RelativeLayout.LayoutParams profileSettingsParams = (RelativeLayout.LayoutParams) profileSettingsTextView.getLayoutParams();
            profileSettingsParams.setMargins(margin_left_right, 0, margin_left_right, (int) (height * .0224));
            profileSettingsTextView.setLayoutParams(profileSettingsParams);

            headerViewLayout.setBackgroundColor(getResources().getColor(R.color.theme_one_side_drawer_background_color));

            // The stored Facebook user id is ignored unless signed in, so a signed-out header
            // always gets the default avatar.
            facebookProfileId = AppUtil.getStringToPrefs(this, "user_ID");
            if (!isSignedIn) {
                facebookProfileId = null;
            }
            // If a picture was loaded earlier for a different card number than the current one,
            // the default avatar is shown; otherwise the Facebook profile picture is loaded and
            // the current card number is stored as its owner.
            if (!TextUtils.isEmpty(facebookProfileId)) {
                cardNumberForPic = AppUtil.getStringToPrefs(this, "cardNumberForPic");
                if (!TextUtils.isEmpty(cardNumberForPic) && !cardNumberForPic.equals(AppUtil.sPxAPI.getCardNumber())) {
                    profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide_avatar_icon));
                } else {
                    float cornerDimension = 30;
                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(cornerDimension)
                            .oval(true)
                            .build();

                    // Picasso loads the large profile picture asynchronously, crops it to an oval
                    // and falls back to the default avatar if the load fails.
                    Picasso.with(this).load("https://graph.facebook.com/" + facebookProfileId + "/picture?type=large")
                            .transform(transformation).error(R.drawable.slide_avatar_icon).into(profileImageView);
                    AppUtil.saveStringToPrefs(this, "cardNumberForPic", AppUtil.sPxAPI.getCardNumber());

                }
            } else {
                profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide_avatar_icon));
            }

            card_number_txt.setTextColor(getResources().getColor(R.color.high_contrast_color));
            String loginText = getResources().getString(R.string.sidedrawer_profile_and_settings_text);
            profileSettingsTextView.setText(loginText);
            // An empty configured string hides the profile settings line instead of leaving a
            // blank gap.
            if (TextUtils.isEmpty(loginText)) {
                profileSettingsTextView.setVisibility(View.GONE);
            }
            profileSettingsTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
            // Puts the stored first name in the header and refreshes the picture and the
            // accessibility label.
            updateUserNameUI();

            // Same card number lookup as above, repeated so the second card line shows the value
            // current at this point.
            try {
                if (isEnroll) {
                    if (AppUtil.sPxAPI != null) {
                        cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                    }
                } else {
                    cardNumber = AppUtil.sPxAPI.getCardNumber();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cardnumber", "" + e);
            }
            oloCardNumberTextView.setText(cardNumber);

            oloCardNumberTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
            // Drops the bottom margin set earlier, so the profile settings text sits flush with
            // the header bottom.
            profileSettingsParams.setMargins(margin_left_right, 0, margin_left_right, 0);
            profileSettingsTextView.setLayoutParams(profileSettingsParams);
            // Signed-out users see no name line or profile settings line in these themes.
            if (!isSignedIn) {
                card_number_txt.setVisibility(View.GONE);
                profileSettingsTextView.setVisibility(View.GONE);
            }
        } else {
            // Classic theme: the profile settings line is hidden and the title bar and header use
            // drawable backgrounds instead of theme colours.
            profileSettingsTextView.setVisibility(View.GONE);
            v.setLayoutParams(params);
            custom_titlebar.setBackground(ContextCompat.getDrawable(this, R.drawable.titlebar_background));
            headerViewLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.header_background));
            if (actionBar != null) { actionBar.setCustomView(v);}
            try {
                if (isEnroll) {
                    if(AppUtil.sPxAPI != null) {
                        cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                    }
                } else {
                    cardNumber = AppUtil.sPxAPI.getCardNumber();
                }
            } catch (Exception e) {
                Log.e("cardnumber", "" + e);
            }
            card_number_txt.setText(cardNumber);
            // The classic theme has no home button or message badge in the title row.
            homeButton.setVisibility(View.GONE);
            batchIcon.setVisibility(View.GONE);

            // With the sign-in refresh flag the drawer icon gets the same width-based size as in
            // the themed branch.
            if(getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                int margin_left_right = (int) (width * .037);
                int buttonLeftRight = (int) (width * .0864);
                RelativeLayout.LayoutParams drawerParams = (RelativeLayout.LayoutParams) btn_drawerIcon.getLayoutParams();
                drawerParams.setMargins(margin_left_right, 0, margin_left_right, 0);
                drawerParams.width = buttonLeftRight;
                drawerParams.height = buttonLeftRight;
                btn_drawerIcon.setLayoutParams(drawerParams);
            }
        }

        // Recomputed with the same rule as before; the themed branch above used the earlier value.
        if (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn()
                && !AppUtil.sPxAPI.isNotRegistered()) {
            isSignedIn = Boolean.valueOf(true);
        } else {
            isSignedIn = Boolean.valueOf(false);
        }

        // actionBarHeight stays 0 if the theme does not define actionBarSize.
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data, getResources().getDisplayMetrics());
        }

        // A transparent colour drawable keeps the icon slot empty.
        getActionBar().setIcon(new ColorDrawable(0));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // The header is added here, before loadMenu sets the adapter, because older platform
        // versions reject header views added after setAdapter.
        mDrawerList.addHeaderView(view);
        // locking or unlocking the drawer as per user status
        mDrawerLayout.setDrawerLockMode(isSignedIn?DrawerLayout.LOCK_MODE_UNLOCKED:DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // Order-takeout and design-one themes get a full-width drawer with a dotted divider and an
        // optional footer row.
        if (doesOderTackOutMenuEnable || isDesignOneEnabled) {
            int footerBackgroundColor = ContextCompat.getColor(this, R.color.theme_one_side_drawer_background_color);
            mDrawerList.setBackgroundColor(footerBackgroundColor);
            mDrawerList.setDivider(ContextCompat.getDrawable(this, R.drawable.order_take_out_menu_dotted_line_divider));

            TextView mFooterText = createFooterTextView();

            // The footer is only attached for signed-in users when its flag is set; the font calls
            // below still run on the detached footer.
            if (isSignedIn && getResources().getBoolean(R.bool.order_takeout_navigation_footer_enable)) {
                mDrawerList.addFooterView(mFooterText);
                AppUtil.convertTextViewFont(this, AppUtil.BEBAS_FONT_TYPE, mFooterText);
            }
            AppUtil.convertTextViewFont(this, isDesignOneEnabled ? getResources().getString(R.string.primary_font) : AppUtil.BEBAS_FONT_TYPE,
                    mFooterText, card_number_txt, oloCardNumberTextView);
            AppUtil.convertTextViewFont(this, isDesignOneEnabled ? getResources().getString(R.string.secondary_font) : AppUtil.CENTURY_GOTHIC_REGULAR_FONT_TYPE, profileSettingsTextView);
            // MATCH_PARENT makes the drawer list as wide as the screen in these themes.
            DrawerLayout.LayoutParams mParam = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
            mParam.width = DrawerLayout.LayoutParams.MATCH_PARENT;
            mDrawerList.setLayoutParams(mParam);
        } else {
            // Classic theme: a 1 px solid divider and 10 px of bottom padding under the header
            // texts.
            mDrawerList.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.list_divider)));
            mDrawerList.setDividerHeight(1);
            card_number_txt.setPadding(0, 0, 0, 10);
            profileSettingsTextView.setPadding(0, 0, 0, 10);
        }

        // false means no subscription data is loaded yet, so loadMenu leaves the Support Line row
        // in place.
        loadMenu(false);
        // the subscription entry opens the screen that the member's subscriptions call for
        if (isSubscription && isSignedIn) {
            // isSubscription is set inside loadMenu just above, so this call has to come after it.
            getSubscriptionApi();
        }

        // Focus moves to the home button after setup, so accessibility services start there.
        homeButton.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(homeButton,
                getResources().getString(R.string.ada_voice_note_for_home), "button", false);
        // Builds the header's spoken label now that all three header texts are filled.
        ADAProfileSettings();
    }

    /*
        Accessibility for ProfileSettings
     */

    void ADAProfileSettings() {
        // replace with an empty target puts a space between every character, so "1234" becomes " 1
        // 2 3 4 " and then "1 2 3 4" after trim, which lets a screen reader say the digits one by
        // one.
        String s = oloCardNumberTextView.getText().toString();
        s = s.replace("", " ").trim();

            // The first branch joins the name line, the profile settings text and the spaced card
            // number, separated by single spaces, into one heading label on profileLayout.
            if (card_number_txt.getText().toString() != null && profileSettingsTextView.getText().toString() != null && oloCardNumberTextView.getText().toString() != null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout ,
                        card_number_txt.getText().toString() + " " + profileSettingsTextView.getText().toString() + " " + s, "", true);

            } else if (card_number_txt.getText().toString() != null && profileSettingsTextView.getText().toString() != null && oloCardNumberTextView.getText().toString() == null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, card_number_txt.getText().toString() + " " + profileSettingsTextView.getText().toString(), "", true);

            } else if (card_number_txt.getText().toString() != null && profileSettingsTextView.getText().toString() == null && oloCardNumberTextView.getText().toString() != null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, card_number_txt.getText().toString() + " " + s, "", true);

            } else if (card_number_txt.getText().toString() != null && profileSettingsTextView.getText().toString() == null && oloCardNumberTextView.getText().toString() == null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, card_number_txt.getText().toString(), "", true);

            } else if (card_number_txt.getText().toString() == null && profileSettingsTextView.getText().toString() != null && oloCardNumberTextView.getText().toString() != null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, profileSettingsTextView.getText().toString() + " " + s, "", true);

            } else if (card_number_txt.getText().toString() == null && profileSettingsTextView.getText().toString() != null && oloCardNumberTextView.getText().toString() == null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, profileSettingsTextView.getText().toString() , "", true);

            } else if (card_number_txt.getText().toString() == null && profileSettingsTextView.getText().toString() == null && oloCardNumberTextView.getText().toString() != null) {
                AppUtil.setADALabelWithRoleAndHeading(profileLayout, s, "", true);

            }

    }

    /**
     * Used for configure all type of font styles integrated with this project.
     */
    private void checkFontStyle() {

        // Font file names are read from string resources; an empty name skips that font and leaves
        // its Typeface null.
        String mSelectedHeaderFont = getResources().getString(R.string.header_font);
        String mSelectedFont = getResources().getString(R.string.primary_font);
        String mSelectedFontSecondary = getResources().getString(R.string.secondary_font);

        AssetManager am = getResources().getAssets();

        if (!TextUtils.isEmpty(mSelectedFont)) {
            try {
                // AssetManager.open throws when the asset is missing, so a wrong file name is
                // caught below and the Typeface stays null. The opened stream is kept in a public
                // field.
                isStreamPrimary = am.open(mSelectedFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), mSelectedFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (!TextUtils.isEmpty(mSelectedFontSecondary)) {
            try {
                isStreamSecondary = am.open(mSelectedFontSecondary);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), mSelectedFontSecondary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The header font is only loaded in builds with the order-takeout drawer enabled.
        if (isOloEnabled && !TextUtils.isEmpty(mSelectedHeaderFont)) {
            try {
                headerStreamSecondary = am.open(mSelectedHeaderFont);
                if (headerStreamSecondary != null) {
                    headerTypeFace = Typeface.createFromAsset(getAssets(), mSelectedHeaderFont);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }


    /**
     * Moves a copy of the current time back one day with Calendar.add, which rolls over months and
     * years, then compares year, month and day in the default time zone; a date on the last day of
     * the previous month counts when today is the 1st.
     */
    private boolean isYesterday(Date mDate) {
        final Calendar mCalendar = Calendar.getInstance();
        final Calendar mDateCalendar = Calendar.getInstance();
        mDateCalendar.setTime(mDate);
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return mCalendar.get(Calendar.YEAR) == mDateCalendar.get(Calendar.YEAR) && mCalendar.get(Calendar.MONTH) == mDateCalendar.get(Calendar.MONTH) && mCalendar.get(Calendar.DAY_OF_MONTH) == mDateCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the date falls on the current calendar day in the default time zone, whatever the
     * time of day.
     */
    private boolean isToday(Date mDate) {
        final Calendar mNow = Calendar.getInstance();
        final Calendar mCal = Calendar.getInstance();
        mCal.setTime(mDate);
        return mNow.get(Calendar.DAY_OF_MONTH) == mCal.get(Calendar.DAY_OF_MONTH) && mNow.get(Calendar.MONTH) == mCal.get(Calendar.MONTH) && mNow.get(Calendar.YEAR) == mCal.get(Calendar.YEAR);
    }

    /**
     * @param isAfterPaid true when called after the subscription account info was loaded, otherwise false.
     */
    protected void loadMenu(boolean isAfterPaid) {
        // The themed builds always use the API session to decide sign-in; the classic build also
        // honours isSignedInMenuEnabled and refreshes the card number line.
        if (doesOderTackOutMenuEnable || isDesignOneEnabled) {
            if (AppUtil.sPxAPI != null
                    && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered()) {
                isSignedIn = Boolean.valueOf(true);
            } else {
                isSignedIn = Boolean.valueOf(false);
            }
        }else{
            if(!isSignedInMenuEnabled) {
                card_number_txt.setText("");
                isSignedIn = Boolean.valueOf(false);
            }else{
                if (AppUtil.sPxAPI != null
                        && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered()) {
                    isSignedIn = Boolean.valueOf(true);
                } else {
                    isSignedIn = Boolean.valueOf(false);
                }
                // While enrolling the header shows the last registered card number read directly
                // from the API; otherwise it shows the cardNumber field set in onCreate.
                if (isEnroll) {
                    if (AppUtil.sPxAPI != null) {
                        card_number_txt.setText(AppUtil.sPxAPI
                                .getLastRegCardnumber());
                    }
                } else {
                    card_number_txt.setText(cardNumber);
                }
            }
        }

        // The list is rebuilt from scratch on every call. Both guest flags are reset here and only
        // set back to true below when a Guest row is shown to a signed-out user.
        navDrawerItems = new ArrayList<>();
        AppUtil.saveBoolToPrefs(this, "isguest", false);
        AppUtil.saveBoolToPrefs(this, "isODGuest", false);

        // The resource must hold a decimal integer; it gives the highest N of the drawermenuitem_N
        // arrays to read.
        drawerItemcount = Integer.parseInt(getString(R.string.drawermenuitem_count));
        String submenuValue = "";
        String item = "";
        ArrayList<String> itemArrayNames = new ArrayList<>();
        String actionKey = "";

        Resources mResource = this.getResources();
        for (int j = 1; j <= drawerItemcount; j++) {
            try {

                item = "drawermenuitem_" + j;
                // getIdentifier returns 0 for a missing array, and obtainTypedArray then throws
                // Resources.NotFoundException, which the catch below logs, so gaps in the
                // numbering are skipped.
                details = mResource.getIdentifier(item, "array",
                        getPackageName());
                typedArray = mResource.obtainTypedArray(details);

                Log.d(TAG, " Type array length is: " + typedArray.length());
                // The loop body only acts when i is 2 or 8, so each array adds at most one drawer
                // row, and an array with fewer than 9 entries never reaches the visibility check
                // and adds none.
                for (int i = 0; i < typedArray.length(); i++) {
                    // Array layout as read here: index 1 is the row label, 2 the action key, 6 the
                    // screen title, 8 the visibility group and 9 the subtitle.
                    MenuItem = typedArray.getString(1);
                    submenuValue = typedArray.getString(2);
                    String subTitle = "";
                    if (isOloEnabled || isDesignOneEnabled) {
                        subTitle = typedArray.getString(9);
                    }

                    // Keeps the configured screen title for known action keys; "recharge" also
                    // turns on rechargeEnabled and "switch" stores its title in preferences.
                    if (i == 2) {
                        actionKey = typedArray.getString(i);
                        if (actionKey.equals("home")) {
                            strHomeTitle = typedArray.getString(6);
                        } else if (actionKey.equals("editaccount")) {
                            streditAccTitle = typedArray.getString(6);
                        } else if (actionKey.equals("recharge")) {
                            rechargeEnabled = true;
                            strRechargeTitle = typedArray.getString(6);
                        } else if (actionKey.equals("switch")) {
                            is_switch_enabled = true;
                            strSwitchTitle = typedArray.getString(6);
                            AppUtil.saveStringToPrefs(this, "switch_title", strSwitchTitle);
                        } else if (actionKey.equals("redeemrewards")) {
                            strRewardYourselfTitle = typedArray.getString(6);
                        } else if (actionKey.equals("account")) {
                            strAccountTitle = typedArray.getString(6);
                        } else if (actionKey.equals("location")) {
                            strLocationTitle = typedArray.getString(6);
                        } else if (actionKey.equals("message")) {
                            strAccTitle = typedArray.getString(6);
                        } else if (actionKey.equals("gpm")) {
                            strGPMTitle = typedArray.getString(6);

                        }
                    }

                    // Visibility group: Common rows always show, Guest rows only for signed-out
                    // users, SignedIn rows only for signed-in users, and any other value never
                    // shows.
                    if (i == 8) {
                        if (typedArray.getString(i).equals("Common") || typedArray.getString(i).equals("Guest")) {
                            if (typedArray.getString(i).equals("Guest")) {
                                // A visible Guest row marks the session as an open dining guest
                                // when that is enabled, otherwise as an online ordering guest.
                                if (!isSignedIn) {
                                    if (isOdEnabled) {
                                        AppUtil.saveBoolToPrefs(this, "isODGuest", true);
                                    }else if(isOloEnabled){
                                        AppUtil.saveBoolToPrefs(this, "isguest", true);
                                    }
                                    navDrawerItems.add(new NavDrawerItem(MenuItem, subTitle, submenuValue));
                                    itemArrayNames.add(item);
                                }
                            } else {
                                navDrawerItems.add(new NavDrawerItem(MenuItem, subTitle, submenuValue));
                                itemArrayNames.add(item);
                            }
                        } else if (typedArray.getString(i).equals("SignedIn") && isSignedIn) {
                            // The array name is recorded even when a logout row is left out, so
                            // itemArrayNames and navDrawerItems can differ in length.
                            itemArrayNames.add(item);
                            if (!TextUtils.isEmpty(submenuValue) && submenuValue.equalsIgnoreCase("logout")) {
                                //add side menu Item on basis theme
                                if (isDesignOneEnabled||doesOderTackOutMenuEnable) {
                                    navDrawerItems.add(new NavDrawerItem(MenuItem, subTitle, submenuValue));
                                }
                            } else {
                                navDrawerItems.add(new NavDrawerItem(MenuItem, subTitle, submenuValue));
                            }
                        }

                        // Runs after each visible row is considered; any row labelled
                        // SUBSCRIPTION, ignoring case, turns the static flag on.
                        for (int k = 0; k < navDrawerItems.size(); k++) {
                            if (navDrawerItems.get(k).getMenuLabel().equalsIgnoreCase("SUBSCRIPTION")) {
                                isSubscription=true;
                            }
                        }

                        // After subscription data has loaded and the expiration date is empty,
                        // rows whose title contains "Support Line" are removed from the list built
                        // so far.
                        if (isAfterPaid && (isSignedIn && strExpirationDate == null || strExpirationDate.isEmpty())) {
                            for (int k = 0; k < navDrawerItems.size(); k++) {
                                if (navDrawerItems.get(k).getTitle().contains("Support Line")) {
                                    navDrawerItems.remove(k);
                                }
                            }
                        }
                    }
                }

            } catch (Resources.NotFoundException iArrayName) {
                // A missing drawermenuitem_N array only logs and the loop moves on to the next
                // number.
                Log.e(TAG + "Resource notfound exce", iArrayName.getMessage(),
                        iArrayName);
            }
        }
        // The click listener, adapter and drawer toggle are created again on every call, so a
        // rebuild replaces the previous ones.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        // The adapter gets the screen width for its row layout plus the visible rows and the names
        // of the arrays they came from.
        adapter = new NavDrawerListAdapter(getApplicationContext(), width, navDrawerItems, itemArrayNames);
        adapter.notifyDataSetChanged();
        mDrawerList.setAdapter(adapter);


        // The toggle keeps the drawer icon and its spoken label in step with the drawer's open and
        // closed states.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon,
                        getResources().getString(R.string.ada_voice_note_for_sidedrawer_open), "button", false);
            }



            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon,
                        getResources().getString(R.string.ada_voice_note_for_sidedrawer_close), "button", false);

            }

            // Slides the content frame and the action bar by the drawer list width times the
            // offset: with a 900 px list at offset 0.5 both move 450 px right. getActionBarView
            // returns null when no container id is found, and requireNonNull then throws.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                hideKeyboard();
                frameLayout.setTranslationX(mDrawerList.getWidth() * slideOffset);
                Objects.requireNonNull(getActionBarView()).setTranslationX(slideOffset * mDrawerList.getWidth());
            }
        };

        // The toggle is registered as the drawer listener and then synced so its indicator matches
        // the current drawer state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Substitutes "clicked" for a null category and "label" for a null label before sending the
     * event.
     */
    public void setEventTrackingHome(String mCategory, String mLable) {
        Log.d("sd", "ds");
        mLable = mLable == null ? "label" : mLable;
        mCategory = mCategory == null ? "clicked" : mCategory;
        AppUtil.setGoogleAnalyticsEventTracking(DrawerActivity.this, 2, mCategory, mLable);
    }


    /**
     * Method for handling navigation based on the selected item
     *
     * @param itemValues
     * @param position
     */

    private void selectItem(String[] itemValues, int position) {

        // While enrolling, a signed-in user's token info is refreshed before navigating.
        if (isEnroll) {
            if (AppUtil.sPxAPI != null
                    && AppUtil.sPxAPI.isSignedIn()
                    && !AppUtil.sPxAPI.isNotRegistered()) {
                AppUtil.sPxAPI.updateTokenInfo();
            }
        }

        int tempPosotion = currentPosition;

        // The new position is stored before the branch runs; branches that start another screen
        // reset it to -1 so the row can be tapped again.
        currentPosition = position;
        if (itemValues != null) {
            // Values as laid out by UserDefinedMethod: 0 is the action key, 1 a value such as a
            // URL, 2 a target type, 3 the browser type, 4 the screen title and 5 the single
            // sign-on kind.
            String mSelectedLabel = itemValues[0];
            if (mSelectedLabel.equals("home")) {
                String mLabel = mSelectedLabel;
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mLabel);

                // The home row first refreshes the sign-in state, forcing signed out in the
                // classic build when isSignedInMenuEnabled is false.
                if (doesOderTackOutMenuEnable && isSignedIn) {
                    isSignedIn = (AppUtil.sPxAPI != null
                            && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered());

                } else if (!isSignedInMenuEnabled) {
                    isSignedIn = Boolean.valueOf(false);
                } else {
                    isSignedIn = (AppUtil.sPxAPI != null
                            && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered());
                }

                // Signed-out users are sent to the sign-in screen for the current theme type, the
                // same choice logoutCode makes.
                if (!isSignedIn) {
                    Intent intent;
                    if (AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement)||AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine)){
                        intent = new Intent(DrawerActivity.this, SignInSignUpActivityDesign2.class);
                    } else {
                        if ( AppUtil.themeType(this).equals(ThemeType.ThemeOne)||AppUtil.themeType(this).equals(ThemeType.ThemeOneWithZipLine)){
                            intent = new Intent(DrawerActivity.this, SignInSignUpActivityDesign1.class);
                        } else {
                            if (AppUtil.themeType(this).equals(ThemeType.ThemeOneWithSignInRefresh)) {
                                intent = new Intent(DrawerActivity.this, HomeScreen.class);
                            } else {
                                intent = new Intent(DrawerActivity.this, SocialLogin.class);
                            }
                        }
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                } else {
                    // Signed-in users in the order-takeout or design-one themes go to the shared
                    // home screen; otherwise Home opens with the configured title.
                    if (doesOderTackOutMenuEnable && isSignedIn) {
                        currentPosition = -1;
                        AppUtil.navigateHomeScreen(this);
                    }else if(!doesOderTackOutMenuEnable && isSignedIn && isDesignOneEnabled){
                        currentPosition=-1;
                        AppUtil.navigateHomeScreen(this);
                    }else{
                        Intent intent = new Intent(DrawerActivity.this, Home.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("title", itemValues[4]);
                        startActivity(intent);
                    }

                }


            }

            else if (mSelectedLabel.equals("referafriend")) {
                // Design one opens its refer-a-friend screen with BROUGHT_TO_FRONT, the classic
                // screen reorders an existing instance to the front.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                Intent intent;
                if (isDesignOneEnabled) {
                    intent = new Intent(DrawerActivity.this, ReferFriendActivityDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }else{
                    intent = new Intent(DrawerActivity.this, ReferFriend.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                intent.putExtra("title", itemValues[4]);
                startActivity(intent);

            }  else if (mSelectedLabel.equals("gpm")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                // The age verification screen opens with the row's title.
                Intent intent = new Intent(DrawerActivity.this, GPMAgeVerificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("title", itemValues[4]);
                currentPosition = -1;
                startActivity(intent);
            } else if (mSelectedLabel.equals("switch")) {

                // Design one has its own switch card screen; otherwise SignIn opens with the
                // "addcard" preference set to "true".
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                Intent intent;
                if(isDesignOneEnabled){
                    intent = new Intent(DrawerActivity.this, SwitchNewDesign1.class);
                }else{
                    AppUtil.saveStringToPrefs(getApplicationContext(), "addcard", "true");
                    intent = new Intent(DrawerActivity.this, SignIn.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                currentPosition = -1;
                startActivity(intent);

            } else if (mSelectedLabel.equals("editaccount")) {

                // Opens the edit account screen for the current design with the row's title.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                Intent intent;
                if(isDesignOneEnabled){
                    intent = new Intent(DrawerActivity.this, EditAccountActivityDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }else{
                    intent = new Intent(DrawerActivity.this, EditAccount.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }
                intent.putExtra("title", itemValues[4]);
                startActivity(intent);

            } else if (mSelectedLabel.equals("recharge")) {

                // Recharge first fetches user information; RetrieveUserInformation then calls
                // rechargeAccount to choose between the recharge screen and the email prompts.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if (getResources().getBoolean(R.bool.is_recharge_enabled)) {
                    currentPosition = -1;
                    new RetrieveUserInformation().execute();
                }

            } else if (mSelectedLabel.equals("rewardyourself")) {
                // Opens the reward screen for the current design with the row's title.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                Intent intent;
                if(isDesignOneEnabled) {
                    intent = new Intent(DrawerActivity.this, RewardYourselfDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                } else {
                    intent = new Intent(DrawerActivity.this, RewardYourself.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);

                }
                startActivity(intent);

            } else if (mSelectedLabel.equals("notification")) {
                // Design one opens its notification screen; other builds open LocationSettings for
                // this key.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if(isDesignOneEnabled) {
                    currentPosition = -1;
                    Intent intent = new Intent(DrawerActivity.this, MobileNotificationDesign1.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);



                }else{
                    currentPosition = -1;
                    Intent intent = new Intent(DrawerActivity.this, LocationSettings.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);


                }

            } else if (mSelectedLabel.equals("subscription")) {
                // Signed-in users go to the screen picked from their subscription state;
                // signed-out users get sign-in prompts with email as the sign-in mode.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if(isSignedIn){
                    navigateToSubscription();
                } else {
                    AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
                    AppUtil.saveStringToPrefs(getApplicationContext(), "SignInSignUp", "email");
                    navigateToSignIn(itemValues[4]);
                }
                currentPosition = -1;
            } else if (mSelectedLabel.equals("cardsettings")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if(isDesignOneEnabled){
                    Intent intent = new Intent(DrawerActivity.this, CardSettingActivityDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    intent.putExtra("from", "drawer");
                    currentPosition = -1;
                    startActivity(intent);
                }

            } else if (mSelectedLabel.equals("privacy")) {
                // itemValues[1] holds the policy URL; resolveActivity guards against devices with
                // no app that can view it, where a toast is shown instead.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                currentPosition = -1;
                String mPrivacyUrl = itemValues[1];
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPrivacyUrl));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    AppUtil.showToast(this, "Browser not found", false);
                }

            } else if (mSelectedLabel.equals("myaccount")) {
                // Opens the account screen for the current design, Balance in the classic one.
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                currentPosition = -1;
                //handling myAccount Navigation
                Intent intent;
                if(isDesignOneEnabled){
                    intent = new Intent(DrawerActivity.this, MyAccountActivityDesign1.class);
                }else{
                    intent = new Intent(DrawerActivity.this, Balance.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("title", itemValues[4]);
                startActivity(intent);

            } else if (mSelectedLabel.equals("locations") || mSelectedLabel.equals("locationdetail")) {
                // Both branches give mLable the selected key, so the analytics label is
                // "locations" or "locationdetail".
                String mLable = null;
                if (mSelectedLabel.equals("locations")) {
                    mLable = mSelectedLabel;
                } else if (mSelectedLabel.equals("locationdetail")) {
                    mLable = mSelectedLabel;
                }
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mLable == null ? "Label" : mLable);
                currentPosition = -1;
                // Sign-in is rechecked and the stored order type cleared before choosing the
                // ordering flow.
                isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn() && !AppUtil.sPxAPI.isNotRegistered());
                AppUtil.saveStringToPrefs(this, "ODOrderType", "");


                // Signed-in open dining users go straight to the ordering screen, reached through
                // an action name built from the package name, marked as not a guest.
                if (getResources().getBoolean(R.bool.is_open_dining_enabled) && isSignedIn) {
                    AppUtil.saveBoolToPrefs(this, "isODGuest", false);

                    Intent intent = new Intent(getPackageName() + ".NewOrderActivity");
                    intent.putExtra("fromlocations", "ODlocationlist");
                    if (mSelectedLabel.equals("locations")) {
                        intent.putExtra("title", itemValues[4]);
                    }
                    intent.putExtra("from", mSelectedLabel);
                    startActivity(intent);
                } else if (doesOderTackOutMenuEnable || isDesignOneEnabled) {
                    // A token with a printed card number clears both guest flags; without one,
                    // open dining or online ordering guest mode is set, in that order of
                    // preference.
                    if (AppUtil.sPxAPI.getTokenInfo() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber())) {
                        AppUtil.saveBoolToPrefs(this, "isguest", false);
                        AppUtil.saveBoolToPrefs(this, "isODGuest", false);
                    } else if (isOdEnabled) {
                        AppUtil.saveBoolToPrefs(this, "isODGuest", true);
                        AppUtil.saveBoolToPrefs(this, "isguest", false);
                    } else if (isOloEnabled) {
                        AppUtil.saveBoolToPrefs(this, "isguest", true);
                        AppUtil.saveBoolToPrefs(this, "isODGuest", false);
                    }
                    Intent intent = new Intent(getPackageName() + ".NewOrderActivity");
                    if (mSelectedLabel.equals("locations")) {
                        intent.putExtra("title", itemValues[4]);
                    }
                    intent.putExtra("from", mSelectedLabel);
                    // The flag is false only for the location detail row.
                    intent.putExtra("isSideDrawerLocationEnable", !mSelectedLabel.equals("locationdetail"));
                    startActivity(intent);
                } else {
                    // Outside the ordering themes, a location detail screen always returns to the
                    // list; other screens reopen the tab stored in "locations_guest"-free
                    // preference "locations_tab": "2" for the map, "3" for details, anything else
                    // for the list.
                    if (this instanceof LocationsDetails) {
                        startActivity(new Intent(this,
                                LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    } else {
                        String tab = AppUtil.getStringToPrefs(this, "locations_tab");
                        if ("2".equals(tab)) {
                            startActivity(new Intent(this,
                                    LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        } else if ("3".equals(tab)) {
                            startActivity(new Intent(this,
                                    LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        } else {
                            startActivity(new Intent(this,
                                    LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        }


                    }
                }
            } else if (mSelectedLabel.equals("locations_guest") || mSelectedLabel.equals("locationdetail_guest")) {

                // The analytics label depends on sign-in: a signed-in user tapping the guest list
                // row is logged as "locations", a signed-out user tapping the guest detail row as
                // "locationdetail".
                String mLable = null;
                if (mSelectedLabel.equals("locations_guest")) {
                    if (isSignedIn) {
                        mLable = "locations";
                    } else {
                        mLable = mSelectedLabel;

                    }
                } else if (mSelectedLabel.equals("locationdetail_guest")) {
                    if (isSignedIn) {
                        mLable = "locationdetail_guest";
                    } else {
                        mLable = "locationdetail";
                    }
                }
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mLable == null ? "Label" : mLable);
                // Open dining: without a printed card number the session becomes an open dining
                // guest; the empty branch keeps the flags as they are for card holders.
                if (isOdEnabled) {
                    currentPosition = -1;
                    if (AppUtil.sPxAPI.getTokenInfo() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber())) {
                    } else {
                        AppUtil.saveBoolToPrefs(this, "isguest", false);
                        AppUtil.saveBoolToPrefs(this, "isODGuest", true);
                    }

                    // When exactly one order type is configured and its name is not "Delivery",
                    // the order type is fixed to takeout and the configured name is stored; a
                    // single "Delivery" type stores nothing.
                    if (getResources().getInteger(R.integer.od_order_type_size) == 1) {
                        TypedArray odOrderActionArray = AppUtil.getMultiTypedArray(this, ORDER_TYPE_ACTION).get(0);
                        String orderTypeName = odOrderActionArray.getString(0);
                        String value = orderTypeName.equals("Delivery") ? "" : "takeout";
                        if (value.equalsIgnoreCase("")) {
                            isOnlySingleOrderTypePickupOrCurbside = false;
                        } else {
                            AppUtil.saveStringToPrefs(this, "ODOrderType", "takeout");
                            AppUtil.saveStringToPrefs(this, "configuredOrderType", orderTypeName);
                            isOnlySingleOrderTypePickupOrCurbside = true;
                        }
                    }

                    // The guest list row opens the ordering screen in list mode with the title;
                    // the detail row opens it in detail mode.
                    Intent intent = new Intent(getPackageName() + ".NewOrderActivity");
                    if (mSelectedLabel.equals("locations_guest")) {
                        intent.putExtra("from", "locations");
                        intent.putExtra("title", itemValues[4]);
                    } else {
                        intent.putExtra("from", "locationdetail");
                    }
                    startActivity(intent);
                } else if (doesOderTackOutMenuEnable) {
                    currentPosition = -1;
                    if (AppUtil.sPxAPI.getTokenInfo() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber())) {
                    } else {
                        AppUtil.saveBoolToPrefs(this, "isguest", true);
                        AppUtil.saveBoolToPrefs(this, "isODGuest", false);
                    }


                    Intent intent = new Intent(getPackageName() + ".NewOrderActivity");
                    if (mSelectedLabel.equals("locations_guest")) {
                        intent.putExtra("from", "locations");
                        intent.putExtra("title", itemValues[4]);
                    } else {
                        intent.putExtra("from", "locationdetail");
                    }
                    startActivity(intent);
                }

            } else if (mSelectedLabel.equals("orderahead")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                currentPosition = -1;
                // Goes straight to the shared home screen.
                AppUtil.navigateHomeScreen(this);
            } else if (mSelectedLabel.equals("pbmtransactionlist")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                currentPosition = -1;
                Intent intent = new Intent(this, PBMTransactionListActivity.class);
                startActivity(intent);
            } else if (mSelectedLabel.contains("url")) {

                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                String menuValue = itemValues[1];
                String embedded_browser = itemValues[3];
                String itemValues1 = itemValues[2];
                currentPosition = -1;

                if (itemValues[5].contains("thirdpartysso")) {
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                    // The kind is written as "thirdpartysso:N"; "thirdpartysso:2" gives
                    // configuration position 2, used to find the model and passed on to OloSSO.
                    int mSSOAPIPostion = AppUtil.parseInt(itemValues[5].split(":")[1]);
                    if (position >= 0) {
                        MultiThirdPartySSOModel model = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(mSSOAPIPostion);
                        // The single sign-on screen only opens when the model's URLs pass
                        // validation and a client id is configured; otherwise the tap does
                        // nothing.
                        if (AppUtil.validateOloUrl(this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled), model.getLoggedUrl(), model.getNonLoggedUrl())) {
                            if (!TextUtils.isEmpty(model.getClientId())) {// Validation for client ID.
                                Intent multiSSOActivity = new Intent(this, OloSSO.class);
                                multiSSOActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                multiSSOActivity.putExtra("MultiThiredParySsoApiPositionArg", mSSOAPIPostion);
                                multiSSOActivity.putExtra("title", itemValues[4]);
                                startActivity(multiSSOActivity);
                            }
                        }
                    }
                } else if (itemValues[5].contains("olo")) {
                    // Online ordering sign-on uses URLs from string resources and opens OloSSO
                    // only when they pass validation.
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                    //olo SSO
                    if (AppUtil.validateOloUrl(this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                            Intent oloSsoActivity = new Intent(this, OloSSO.class);
                            oloSsoActivity.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            oloSsoActivity.putExtra("title", itemValues[4]);
                            startActivity(oloSsoActivity);
                    }
                } else if (itemValues[5].contains("ssso")) {
                    // This kind loads itemValues[1] in the embedded web browser.
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                    Intent intent = new Intent(this, EmbeddedBrowserWeb.class);
                    intent.putExtra("url", menuValue);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                } else if (itemValues[5].contains("msso")) {
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                    Intent intent = new Intent(this, MultiSSO.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                } else if (itemValues1.contains("external")) {
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                    currentPosition = -1;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuValue));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        AppUtil.showToast(this, "Browser not found", false);
                    }
                } else {
                    Intent intent;
                    // A browser type of "video" selects the video player screen; any other value
                    // loads the URL in the web browser screen.
                    if (embedded_browser.equals("video")) {
                        setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                        intent = new Intent(this, EmbeddedBrowserVideo.class);
                    } else {
                        intent = new Intent(this, EmbeddedBrowserWeb.class);
                    }
                    intent.putExtra("url", menuValue);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                }

            } else if (mSelectedLabel.equals("logout")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                currentPosition = -1;
                // Logout asks for confirmation first; the actual logout runs from the dialog.
                callLogOutDialog();
            } else if (mSelectedLabel.equals("message")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if(isDesignOneEnabled){
                    currentPosition=-1;
                    startActivity(new Intent(this,MyMessageActivityDesign1.class));
                }else{
                    // Classic builds fetch account information first; the task opens Messages with
                    // the username when it finishes.
                    mTask = new RetrieveAccountInformation().execute();
                }
            } else if(mSelectedLabel.equals("security")){
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if (isDesignOneEnabled) {
                    currentPosition = -1;
                    Intent intent = new Intent(this, SecurityPageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                }
            } else if(mSelectedLabel.equals("recentorder") || mSelectedLabel.equals("odorderhistory") || mSelectedLabel.equals("odfavoriteorder")){
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if (isSignedIn){
                    currentPosition = -1;
                    if (isOloEnabled || getResources().getBoolean(R.bool.is_open_dining_enabled)) {

                        Intent intent = new Intent(getPackageName() + ".RecentOrdersActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("recent_order_option_flag", mSelectedLabel);
                        intent.putExtra("title",itemValues[4]);
                        startActivity(intent);
                        // currentPosition was set to -1 just above, so this check passes and the
                        // home-screen flag is stored as false.
                        if (currentPosition == -1 || currentPosition == 1) {
                            AppUtil.saveBoolToPrefs(BaseAndroidApp.getAppContext(), "IsHomeScreenAvailable", false);
                        }
                    }
                }
            }else if (mSelectedLabel.equals("favoriteorder")) {
                setEventTrackingHome(getResources().getString(R.string.side_drawer_action), mSelectedLabel);
                if (isSignedIn) {
                    currentPosition = -1;
                    if (isOloEnabled || getResources().getBoolean(R.bool.is_open_dining_enabled)) {

                        Intent intent = new Intent(getPackageName() + ".FavoriteStoreActivity");
                        startActivity(intent);
                        if (currentPosition == -1 || currentPosition == 1) {
                            AppUtil.saveBoolToPrefs(BaseAndroidApp.getAppContext(), "IsHomeScreenAvailable", false);
                            }
                    }
                }
            }else if (mSelectedLabel.equalsIgnoreCase("jk cafe payment")) {
                // The zipline payment and receipt rows only open their screens in zipline builds;
                // otherwise the tap only resets currentPosition.
                currentPosition = -1;
                if (isZipLineEnabled) {
                    Intent intent = new Intent(getPackageName() + ".ZipLinePaymentDebitActivity");
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                }

            } else if (mSelectedLabel.equalsIgnoreCase("jk cafe receipts")) {
                currentPosition = -1;
                if (isZipLineEnabled) {
                    Intent intent = new Intent(getPackageName() + ".ZipLinePurchaseHistoryActivity");
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                }

            } else if (mSelectedLabel.equalsIgnoreCase("forgotcardcode")) {
                currentPosition = -1;
                Intent intent = new Intent(this, ForgotCardCodeActivity.class);
                intent.putExtra("title", itemValues[4]);
                startActivity(intent);
            } else if (mSelectedLabel.equalsIgnoreCase("supportline")) {

                currentPosition = -1;
                Intent intent = new Intent(this, SubscriptionSupportLineActivity.class);
                intent.putExtra("title", itemValues[4]);
                startActivity(intent);
            }else if (mSelectedLabel.equalsIgnoreCase("egiftcard")) {
                currentPosition = -1;
                // With no saved e-gift card selection the create screen opens; with one, the
                // payment screen resumes it.
                String itemCount = AppUtil.getStringToPrefs(this, "EGiftCardSelectedItems");
                if (itemCount == null) {
                    Intent intent = new Intent(this, EGiftCardCreateActivity.class);
                    intent.putExtra("title", itemValues[4]);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EGiftCardPaymentActivity.class);
                    intent.putExtra("IsFromDrawerOrDashBoard", true);
                    startActivity(intent);
                }
            }

            // The flag is true only when a signed-out user taps the subscription row, and every
            // other tap clears it.
            if (mSelectedLabel.equals("subscription")) {
                if (!isSignedIn) {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", true);
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
                }
            }else{
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
            }

            // Remembers the last location action chosen; "locations_guest" and
            // "locationdetail_guest" are stored too, but "locationdetail" is not.
            switch (mSelectedLabel){
                case "locations":
                    orderingStoreValues = mSelectedLabel;
                break;
                case "locations_guest":
                    orderingStoreValues = mSelectedLabel;
                break;
                case "locationdetail_guest":
                    orderingStoreValues = mSelectedLabel;
                break;
            }
        }

    }




    /**
     * Picks a subscription screen from the loaded status and how today compares with the
     * expiration date.
     */
    public void navigateToSubscription(){
        String todayDate;
        // 4 stands for no loaded subscription; it changes only when isSubscriptionActivated is
        // true, where compareDates returns 0 to 3.
        int diff = 4 ;
       Date mCurrentDate = Calendar.getInstance().getTime();
       todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mCurrentDate);

       if(isSubscriptionActivated){
            diff = compareDates(todayDate,strExpirationDate);
        }

       // An unsubscribed member with an empty expiration date goes to the info screen; with a
       // date, today before the expiration (1) or on it (3) goes to the details screen with the
       // enroll button hidden, and today after it (2) goes to the info screen.
       if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && strExpirationDate.equalsIgnoreCase("")) {
           navigateToSubsciptionInfo();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && diff == 1) {
            navigateToSubscriptionDetails();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && diff == 2) {
            navigateToSubsciptionInfo();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && diff == 3) {
           navigateToSubscriptionDetails();
        }else if(diff == 4 ){
            CustomDialogModal.newInstance(this, " ", getResources().getString(R.string.subscription_list_empty), "OK",
                    CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                        @Override
                        public void onClick(int which, Dialog dialog, String title) {
                            if (which == R.id.okButton) {
                                dialog.dismiss();
                            }
                        }
                    });
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
            intent = new Intent(DrawerActivity.this, SubscriptionDetailsActivityDesign1.class);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
            currentPosition = -1;
            startActivity(intent);
        }

    }

    /**
     * Enhancement themes only show a notice and close the drawer; other themes open the theme's
     * login screen with the given title.
     */
    private void navigateToSignIn(String headerTitle){
        if(AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement)||AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
            CustomDialogModal.newInstance(this, getString(R.string.subscription_alert_dialog_description_text), "OK",
                    CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                        @Override
                        public void onClick(int which, Dialog dialog, String title) {
                            if (which == R.id.okButton) {
                                mDrawerLayout.closeDrawers();
                                dialog.dismiss();
                                // Sets currentPosition to 1, so a later tap on row 1 is ignored
                                // until the position changes.
                                currentPosition = 1;
                            }

                        }
                    });
        }else{

            if(AppUtil.themeType(this).equals(ThemeType.ThemeOneWithZipLine)) {
                AppUtil.saveStringToPrefs(this, "SignInSignUp", "Email");
                intent = new Intent(DrawerActivity.this, LoginZiplineActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("title", headerTitle);
                startActivity(intent);

            }else{

                if(AppUtil.themeType(this).equals(ThemeType.ThemeOneWithSignInRefresh)) {
                    intent = new Intent(DrawerActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", headerTitle);
                    startActivity(intent);
                } else {
                    AppUtil.saveStringToPrefs(this, "SignInSignUp", "Email");
                    intent = new Intent(DrawerActivity.this, LoginActivityDesign1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("title", headerTitle);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Navigate to subscription activity.
     * with details Activity
     */
    private void navigateToSubsciptionInfo(){
        // The info screen gets "drawer" as its origin and the full subscription account info.
        intent = new Intent(DrawerActivity.this, SubscriptionAccountInfoDesign1.class);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
        currentPosition = -1;
        startActivity(intent);
    }

    /**
     * Navigate to subscription details.
     */

    private void navigateToSubscriptionDetails(){
        // ENROLLBUTTONHIDE set to true hides enrolling on the details screen.
        intent = new Intent(DrawerActivity.this, SubscriptionDetailsActivityDesign1.class);
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE,true );
        currentPosition = -1;
        startActivity(intent);
    }



    /**
     * Design one uses the app's confirm dialog; other builds use a platform dialog that cannot be
     * cancelled by tapping outside it. Only the yes button runs logoutMethod.
     */
    public void callLogOutDialog() {
        if (isDesignOneEnabled) {
            CustomDialogModal.newInstance(this, "", getString(R.string.logout_title_text), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                @Override
                public void onClick(int which, Dialog dialog, String title) {
                    if (which == R.id.confirm_yes_btn) {
                        logoutMethod();

                    }
                    dialog.dismiss();
                }

            });
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {

                        case DialogInterface.BUTTON_POSITIVE:
                            logoutMethod();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            // The platform dialog is given the Holo light dialog theme through a themed context.
            ContextThemeWrapper ctw = new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setMessage(getResources().getString(R.string.logout_title_text))
                    .setNegativeButton(getResources().getString(R.string.logout_no_text), dialogClickListener)
                    .setPositiveButton(getResources().getString(R.string.logout_yes_text), dialogClickListener)
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();


            // The button colours can only be changed after show, since getButton returns the
            // buttons once the dialog is built.
            if (doesOderTackOutMenuEnable) {
                int textColor = ContextCompat.getColor(this, R.color.theme_one_logout_button_text_color);
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                negativeButton.setTextColor(textColor);
                positiveButton.setTextColor(textColor);
            }
        }
    }

    /**
     * Same preference capture as logoutMethod, plus the stored fingerprint data is deleted before
     * the shared logout steps run.
     */
    public void deleteAccountMethod() {
        AppUtil.getStringToPrefs(DrawerActivity.this, "restaurantId");
        AppUtil.getStringToPrefs(DrawerActivity.this, "orderId");
        NotifyLog = AppUtil.getStringToPrefs(DrawerActivity.this, "gcm_checkbox_mode");
        SharedPreferences mPrefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        fcmDialogShown = mPrefs.getBoolean("dialog_Shown", false);
        shouldShowAlert = AppUtil.getStringToPrefs(DrawerActivity.this,
                "shouldShowAlert");
        counter = AppUtil.getIntegerToPrefs(DrawerActivity.this, "counter");
        previousVersion = AppUtil.getStringToPrefs(DrawerActivity.this,
                "previousVersion");
        currentVersion = AppUtil.getStringToPrefs(DrawerActivity.this,
                "currentVersion");
        isBackgroundScreen = AppUtil.getBoolToPrefs(this, "BackgroundScreenDisable");
        AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);

        AppUtil.sPxAPI.deleteFingerPrintData(getApplicationContext());

        logoutCode();
    }

    /**
     * Reads the preference values that must outlive the logout into fields, because logoutCode
     * clears preferences before writing these values back. The restaurantId and orderId reads
     * discard their results.
     */
    protected void logoutMethod() {

        AppUtil.getStringToPrefs(DrawerActivity.this, "restaurantId");
        AppUtil.getStringToPrefs(DrawerActivity.this, "orderId");
        NotifyLog = AppUtil.getStringToPrefs(DrawerActivity.this, "gcm_checkbox_mode");
        SharedPreferences mPrefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        fcmDialogShown = mPrefs.getBoolean("dialog_Shown", false);
        shouldShowAlert = AppUtil.getStringToPrefs(DrawerActivity.this,
                "shouldShowAlert");
        counter = AppUtil.getIntegerToPrefs(DrawerActivity.this, "counter");
        previousVersion = AppUtil.getStringToPrefs(DrawerActivity.this,
                "previousVersion");
        currentVersion = AppUtil.getStringToPrefs(DrawerActivity.this,
                "currentVersion");

        isBackgroundScreen = AppUtil.getBoolToPrefs(this, "BackgroundScreenDisable");
        AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);

        logoutCode();
    }

    /**
     * Clears the default shared preferences, resets local state and the identities stored by the
     * API, then writes the captured values back and opens the theme's sign-in screen. The captures
     * in logoutMethod or deleteAccountMethod must happen first, or defaults would be written back.
     */
    private void logoutCode() {
        // Every key in the default shared preferences is removed here, not only the login keys.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(DrawerActivity.this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear();
        editor.apply();

        AppUtil.clearODSpecialInstructions(this);

        // dialog_Shown lives in the separate PREFERENCE file; it is set to false here and then
        // overwritten with the captured value further down.
        SharedPreferences mPrefsEmpty = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor edit = mPrefsEmpty.edit();
        edit.putBoolean("dialog_Shown", false);
        edit.apply();
        isFingerprintSheetshow = false;
        isLogout = true;

        // Removes the short code stored for the current card, then every stored identity.
        AppUtil.sPxAPI.deleteShortCode(this, AppUtil.sPxAPI.getCardNumber());

        AppUtil.sPxAPI.deleteAllIdenties(DrawerActivity.this);

        meassageCount = 0;
        AppUtil.saveStringToPrefs(this, "cardNumberForPic", "");
        AppUtil.saveStringToPrefs(this, "ODOrderType", "");

        // A Facebook session exists only when the SDK holds an access token; it is logged out too.
        if (AccessToken.getCurrentAccessToken() != null) { // faceBook login
            LoginManager.getInstance().logOut();
        }

        AppUtil.saveStringToPrefs(DrawerActivity.this, "gcm_checkbox_mode", NotifyLog);

        SharedPreferences mPrefsempty = getSharedPreferences(
                "PREFERENCE", MODE_PRIVATE);

        SharedPreferences.Editor editMessage = mPrefsempty.edit();
        editMessage.putBoolean("dialog_Shown", fcmDialogShown);
        editMessage.apply();


        AppUtil.saveStringToPrefs(getApplicationContext(),
                "previousVersion", previousVersion);
        AppUtil.saveStringToPrefs(getApplicationContext(),
                "currentVersion", currentVersion);
        AppUtil.saveStringToPrefs(getApplicationContext(),
                "shouldShowAlert", shouldShowAlert);
        AppUtil.saveIntegerToPrefs(getApplicationContext(), "counter",
                counter);

        AppUtil.saveBoolToPrefs(getApplicationContext(), "BackgroundScreenDisable", isBackgroundScreen);
        // Requests a new notification token only if none is stored now.
        updateFireBaseToken();
        Intent intent1;

        if (AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement)||AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
            intent1 = new Intent(this, SignInSignUpActivityDesign2.class);
        } else {
            if (AppUtil.themeType(this).equals(ThemeType.ThemeOne)||AppUtil.themeType(this).equals(ThemeType.ThemeOneWithZipLine)) {
                intent1 = new Intent(this, SignInSignUpActivityDesign1.class);
            } else {
                if (AppUtil.themeType(this).equals(ThemeType.ThemeOneWithSignInRefresh)) {
                    intent1 = new Intent(DrawerActivity.this, HomeScreen.class);
                } else {
                    intent1 = new Intent(DrawerActivity.this, SocialLogin.class);
                }
            }
        }

        // CLEAR_TOP plus finishAffinity closes this task's activities, so the back button cannot
        // return to a signed-in screen.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Method for getting and handling values of menu item clicked
     *
     * @param view
     * @return
     */
    public String[] UserDefinedMethod(TextView view) {
        // Finds the drawermenuitem_N array whose entry 1 equals the tapped row text and copies
        // entries 2 to 7 into a new six-value array. A later array with the same label overwrites
        // an earlier match, so the last match wins; with no match, whatever getItemValues already
        // held is returned.
        String viewS = view.getText().toString();
        boolean flag_return = false;
        Resources mResource = this.getResources();
        for (int i = 1; i <= drawerItemcount; i++) {
            try {
                String item = "drawermenuitem_" + i;
                details1 = mResource.getIdentifier(item, "array",
                        getPackageName());
                typedArray1 = mResource.obtainTypedArray(details1);
                for (int j = 0; j < typedArray1.length(); j++) {
                    MenuItem1 = typedArray1.getString(1);

                    if (viewS.equals(MenuItem1)) {
                        // Only the inner loop stops on a match; the outer loop still reads the
                        // remaining arrays.
                        flag_return = true;
                        getItemValues = new String[6];

                        // Increase the array if u want it to support more
                        // values.
                        getItemValues[0] = typedArray1.getString(2);
                        getItemValues[1] = typedArray1.getString(3);
                        getItemValues[2] = typedArray1.getString(4);
                        getItemValues[3] = typedArray1.getString(5);
                        getItemValues[4] = typedArray1.getString(6);// title
                        getItemValues[5] = typedArray1.getString(7);
                    }
                    if (flag_return) {
                        break;
                    }

                }

            } catch (Resources.NotFoundException iArrayName) {

                Log.e(TAG + "ResourceException", iArrayName.getMessage(),
                        iArrayName);
            }

        }

        // Returns the field, which the header click also reads for its title.
        return getItemValues;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles the home/drawer item first; anything else goes to the default
        // handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the indicator match a drawer that was reopened during
        // recreation.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can refresh its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Looks up the action bar container by id: the app's own "abs__action_bar_container" below
     * Honeycomb, the platform's "action_bar_container" otherwise. A lookup that finds no id
     * returns null.
     */
    private View getActionBarView() {
        int resId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            resId = getResources().getIdentifier("abs__action_bar_container",
                    "id", getPackageName());
        } else {
            resId = Resources.getSystem().getIdentifier("action_bar_container",
                    "id", "android");
        }
        if (resId > 0) {
            return findViewById(resId);
        }
        return null;
    }

    protected void clearHomeAdapterInstance() {
        Log.d(TAG, " clearHomeAdapterInstance ");
    }

    public void callRecharge() {
        // Starts the same user information fetch as the recharge row, which ends in
        // rechargeAccount.
        new RetrieveUserInformation().execute();
    }

    private void rechargeAccount(UserInformation info) {

        // The gif dialog opened in RetrieveUserInformation.onPreExecute is closed here; that
        // task closes its own progress dialog.
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        // A user record with no email opens the edit account screen with the "ENF" extra and shows
        // a prompt to enter an email.
        if (info != null && info.getFields() != null && info.getFields().getEmail() == null) {
            if (isDesignOneEnabled) {
                currentPosition = -1;
                Intent intent = new Intent(DrawerActivity.this, EditAccountActivityDesign1.class);
                intent.putExtra("ENF", "nf");
                startActivity(intent);
            } else {
                currentPosition = -1;
                Intent intent = new Intent(DrawerActivity.this, EditAccount.class);
                intent.putExtra("ENF", "nf");
                startActivity(intent);
            }

            // The styled dialog is used in the refreshed sign-in, design-one and online ordering
            // builds; the rest get a plain platform alert.
            if (isnewFeatureEnabled || isDesignOneEnabled || isOloEnabled) {
                CustomDialogModal.newInstance(this, "No email found", "Please enter your email address here", "OK",
                        CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String title) {
                                if (which == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DrawerActivity.this);
                builder.setTitle("No email found");
                builder.setMessage("Please enter your email address here");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }

        } else {
            // With a known verification state, verified users open the recharge screen and
            // unverified users are asked whether to send a verification email; declining only
            // shows a toast.
            if (info != null
                    && info.getFields() != null
                    && info.getFields().getEmailVerified() != null) {
                if (info.getFields().getEmailVerified()) {
                    currentPosition = -1;
                    if (isDesignOneEnabled) {
                        startActivity(new Intent(DrawerActivity.this, RechargeActivityDesign1.class));
                    } else {
                        startActivity(new Intent(DrawerActivity.this, RechargeActivity.class));
                    }
                } else {
                    currentPosition = -1;

                    if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled) || getResources().getBoolean(R.bool.is_design1_enabled)) {
                        CustomDialogModal.newInstance(this, getString(R.string.recharge_unverified_email_title), getString(R.string.recharge_unverified_email_message),
                                "YES", "NO", CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                                    @Override
                                    public void onClick(int which, Dialog dialog, String title) {
                                        if (which == R.id.confirm_yes_btn) {
                                            new SendVerificationEmail().execute();
                                        } else if (which == R.id.confirm_no_btn) {
                                            AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
                                        }
                                        dialog.dismiss();
                                    }
                                });

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DrawerActivity.this);
                        builder.setTitle(getString(R.string.recharge_unverified_email_title));
                        builder.setMessage(getString(R.string.recharge_unverified_email_message));
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                new SendVerificationEmail().execute();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                }
            } else {
                // When the verification state is unknown, or no user info came back, the recharge
                // screen opens directly.
                currentPosition = -1;
                if (isDesignOneEnabled) {
                    startActivity(new Intent(DrawerActivity.this, RechargeActivityDesign1.class));
                } else {
                    startActivity(new Intent(DrawerActivity.this, RechargeActivity.class));
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The API object is saved whole so onCreate can restore the same session after recreation.
        savedInstanceState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view nothing happens.
     */
    private void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the display size in pixels, stores it in preferences under "width" and "height" and
     * mirrors it into screenWidth and screenHeight.
     */
    private void calculateScreenSize() {

        DisplayMetrics mMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mMetrics);

        width = mMetrics.widthPixels;
        height =  mMetrics.heightPixels;
        AppUtil.saveIntegerToPrefs(this, "width", width);
        AppUtil.saveIntegerToPrefs(this, "height", height);
        screenWidth = width;
        screenHeight = height;
    }

    public void updateUserNameUI() {
        String firstNamePref = AppUtil.getStringToPrefs(this, "userFirstName");
        // A missing or empty stored first name shows as "USER".
        String first_name = TextUtils.isEmpty(firstNamePref) || firstNamePref.isEmpty() ? "USER" : firstNamePref;

            card_number_txt.setText(first_name);
            // The label is rebuilt right after the name changes, so the spoken header matches the
            // visible one.
            ADAProfileSettings();
            try {
                if (isEnroll) {
                    if (AppUtil.sPxAPI != null) {
                        cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                    }
                } else {
                    cardNumber = AppUtil.sPxAPI.getCardNumber();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        // Only design one shows the card number under the name here.
        if (isDesignOneEnabled) {
            oloCardNumberTextView.setText(cardNumber);
        }

            facebookProfileId = AppUtil.getStringToPrefs(this, "user_ID");
            if (!isSignedIn) {
                facebookProfileId = null;
            }
            if (!TextUtils.isEmpty(facebookProfileId)) {
                cardNumberForPic = AppUtil.getStringToPrefs(this, "cardNumberForPic");
                // Same picture rule as in onCreate: a picture tied to another card number falls
                // back to the default avatar, otherwise the Facebook picture loads and the current
                // card number is recorded.
                if (!TextUtils.isEmpty(cardNumberForPic) && !cardNumberForPic.equals(AppUtil.sPxAPI.getCardNumber())) {
                    profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide_avatar_icon));
                } else {
                    float cornerDimension = 30;
                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(cornerDimension)
                            .oval(true)
                            .build();
                    Picasso.with(this).load("https://graph.facebook.com/" + facebookProfileId + "/picture?type=large")
                            .transform(transformation).error(R.drawable.slide_avatar_icon).into(profileImageView);
                    AppUtil.saveStringToPrefs(this, "cardNumberForPic", AppUtil.sPxAPI.getCardNumber());
                }
            } else {
                profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide_avatar_icon));
            }
    }

    /**
     * Fetches the signed-in user's record and hands it to rechargeAccount. Being offline cancels
     * the task before any request is sent.
     */
    public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
        /**
         * This task's own progress dialog, separate from the activity field of the same name.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // The shared loading dialog is used when the new design has the animated loader, made
            // again if it is null; otherwise a progress dialog is shown unless the activity is
            // finishing.
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null) {
                    gifDialog.show();
                } else {
                    gifDialog =AppUtil.showValidSelectionDialog(DrawerActivity.this);
                    gifDialog.show();
                }
            } else {
                if (!isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(DrawerActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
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
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    // The username comes from the current token info.
                    return AppUtil.sPxAPI.getUserInformation(DrawerActivity.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
                }

            } catch (IOException exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return exception;
            } catch (PxException exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return exception;
            } catch (PxInvalidTokenException exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only the task's own progress dialog is closed here; the shared loading dialog is
            // closed in rechargeAccount.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Network and API errors show their message as a toast; an invalid token ends the task
            // without a message. In each case rechargeAccount is not called.
            if (result instanceof IOException) {
                AppUtil.showToast(DrawerActivity.this, ((IOException) result).getMessage(), true);
                return;
            } else if (result instanceof PxException) {
                AppUtil.showToast(DrawerActivity.this, ((PxException) result).getMessage(), true);
                return;
            } else if (result instanceof PxInvalidTokenException) {
                return;
            }
            userInfo = (UserInformation) result;

            rechargeAccount(userInfo);
        }
    }

    /**
     * Same fetch as RetrieveUserInformation, but without a progress dialog. It saves the first and
     * last name and the e-mail (also where the ordering screens read them) to preferences and
     * refreshes the drawer header.
     */
    public class RetrieveUserInformationName extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the API object if none exists yet, so the fetch below has one to use.
            if (AppUtil.sPxAPI == null)
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(DrawerActivity.this);

            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    return AppUtil.sPxAPI.getUserInformation(DrawerActivity.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
                }
            } catch (IOException exception) {
                return exception;
            } catch (PxException exception) {
                return exception;
            } catch (PxInvalidTokenException exception) {
                return exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof IOException) {
                AppUtil.showToast(DrawerActivity.this, ((IOException) result).getMessage(), true);
                return;
            } else if (result instanceof PxException) {
                AppUtil.showToast(DrawerActivity.this, ((PxException) result).getMessage(), true);
                return;
            } else if (result instanceof PxInvalidTokenException) {
                return;
            }
            userInfo = (UserInformation) result;
            String firstname = userInfo.getFields().getFirstName();
            String lastname = userInfo.getFields().getLastName();
            AppUtil.saveStringToPrefs(DrawerActivity.this, "userFirstName", firstname);
            AppUtil.saveStringToPrefs(DrawerActivity.this, "userLastName", lastname);
            AppUtil.saveStringToPrefs(DrawerActivity.this, "firstname", firstname);
            AppUtil.saveStringToPrefs(DrawerActivity.this, "lastname", lastname);
            // The stored email address is the record's email when email doubles as the username,
            // otherwise its username; "odemailaddress" always gets the email.
            AppUtil.saveStringToPrefs(DrawerActivity.this, "emailaddress", getResources().getBoolean(R.bool.is_email_as_username_enabled) ?
                    userInfo.getFields().getEmail() : userInfo.getFields().getUsername());
            AppUtil.saveStringToPrefs(DrawerActivity.this, "odemailaddress", userInfo.getFields().getEmail());
            // Redraws the header name from the values just saved.
            updateUserNameUI();
        }
    }

    public void getMessageApi(Activity mActivity) {
        // Messages are only fetched for signed-in users, in builds without open dining, when the
        // token has a username.
        if (isSignedIn) {
            if (!isOdEnabled) {
                if (AppUtil.sPxAPI.getTokenInfo().getUsername()!= null) {
                    mTask = new getMessagesTask(mActivity).execute();
                }
            }
        }
    }

    /**
     * Method to get subscriptionAccountInfo details.
     */
    public  void getSubscriptionApi(){
        // Keeps the task in mTask.
        mTask = new getsubscriptionAccountInfo().execute();
    }

    /**
     * Loads the subscription account info. When the list is non-empty it rebuilds the drawer with
     * loadMenu(true) so the menu can depend on the expiration date. A null result, from
     * cancellation or a swallowed token or IO error, or a returned exception leaves the state
     * unchanged and shows nothing.
     */
    public class getsubscriptionAccountInfo extends AsyncTask<Void, Void, Object> {
        Context mContext;
        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    // NumberFormatException and PxException come back as the result and are
                    // ignored by onPostExecute; token and IO errors only print and end up as null.
                    return AppUtil.sPxAPI.getaccountsubcriptionInfo(DrawerActivity.this);
                }
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(result instanceof SubscriptionAccountInfo) {
                subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
                if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0) {
                    isSubscriptionActivated = true ;
                    // The outer loop repeats the same inner pass, so the status and expiration
                    // date end up taken from the last subscription in the list; with two
                    // subscriptions, the second one's values are kept.
                    for (int j = 0; j < subscriptionAccountInfoValue.getSubscriptions().size(); j++) {
                        List<Subscriptions> value = subscriptionAccountInfoValue.getSubscriptions();
                        for (int k = 0; k < value.size(); k++) {
                            strSubscriptionStatus = value.get(k).getStrSubscriptionStatus();
                            strExpirationDate = value.get(k).getStrExpirationDate();
                            data = subscriptionAccountInfoValue;
                        }
                    }

                    // Rebuilds the drawer with isAfterPaid true so the Support Line rule can use
                    // the new expiration date.
                    loadMenu(true);

                } else {
                    isSubscriptionActivated = false ;
                    CustomDialogModal.newInstance(DrawerActivity.this, " ", getResources().getString(R.string.subscription_list_empty), "OK",
                            CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                @Override
                                public void onClick(int which, Dialog dialog, String title) {
                                    if (which == R.id.okButton) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Downloads the user's messages, inserts date header rows, syncs read state with the local
     * store and updates the message badge.
     */
    private class getMessagesTask extends AsyncTask<Void, Void, Object> {
        private Activity mActivity;
        private ProgressDialog mProgressDialog;

        private getMessagesTask(Activity activity) {
            mActivity = activity;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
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
            // Each run starts from an empty list and a zero header count.
            if (list.size() > 0) {
                list.clear();
            }
            if (countMinis > 0) {
                countMinis = 0;
            }
            try {
                if (!isCancelled()) {

                    if (AppUtil.sPxAPI.getTokenInfo() != null) {
                        JSONObject response = AppUtil.sPxAPI.getMyMessages(DrawerActivity.this,
                                AppUtil.sPxAPI.getTokenInfo().getUsername());
                        if (response != null) {
                            // Every entry of the "messages" array becomes a Message through
                            // MessageJSON.fromJSON; a JSON error returns the exception and the
                            // badge path below runs with whatever the list holds.
                            JSONArray messages_list = response.getJSONArray("messages");
                            for (int i = 0; i < messages_list.length(); i++) {
                                list.add(MessageJSON.fromJSON(messages_list.getJSONObject(i)));
                            }
                        }
                    }
                }
            } catch (PxException mException) {
                return mException;
            } catch (JSONException j) {
                return j;
            }
            return list;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (countMinis > 0) {
                countMinis = 0;
            }
            // Only a successful list result is grouped; exceptions skip straight to the badge
            // update.
            if (result instanceof List) {
                if (result != null && ((List<?>) result).size() > 0 && list != null && !list.isEmpty()) {
                    // Builds a new list with a header row before each group of messages: "TODAY",
                    // "YESTERDAY" or a "dd-MMMM-yyyy" date. With two messages from today and one
                    // older message, the result is TODAY, m1, m2, the older date, m3, and
                    // countMinis is 2.
                    List<Message> newMsgList = new ArrayList<>();
                    String previousHeader = "";
                    for (int i = 0; i < list.size(); i++) {
                        Message msg = list.get(i);
                        Message msgHeader = new Message();
                        // Header rows carry the code -1 and their text in the message field.
                        msgHeader.setCode(-1L);

                        boolean isExist = false;
                        try {
                            for (int j = 0; j < newMsgList.size(); j++) {
                                Message msg1 = newMsgList.get(j);

                                // Scans the rows built so far: a today or yesterday message whose
                                // group header is already present, or an older message whose
                                // formatted date equals the current date header, marks isExist so
                                // no second header is added.
                                if (msg.getDate() != null) {
                                    if (isToday(msg.getDate()) || isYesterday(msg.getDate())) {
                                        if (previousHeader.equals(msg1.getMessage())) {
                                            isExist = true;
                                            break;
                                        }
                                    } else { // other dates: compare against the formatted date header
                                        if (previousHeader.equals("TODAY") || previousHeader.equals("YESTERDAY")) {
                                            //donothing
                                        } else {
                                            if (previousHeader.equals(msg1.getMessage())) {
                                                SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat newCustomDataFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                                                String date1 = currentformatter.format(msg.getDate());
                                                try {
                                                    Date mDateCompare = currentformatter.parse(date1);
                                                    String dateCompare = newCustomDataFormat.format(mDateCompare);
                                                    if (previousHeader.equals(dateCompare)) {
                                                        isExist = true;
                                                        break;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        if (msg.getDate() != null) {
                            // A today message opens a TODAY group unless one is already present, a
                            // yesterday message opens a YESTERDAY group likewise, and any other
                            // date opens a new date header when none exists for it.
                            if ((!TextUtils.isEmpty(previousHeader) && isExist) || !isToday(msg.getDate())) {

                                if ((!TextUtils.isEmpty(previousHeader) && isExist) || !isYesterday(msg.getDate())) {

                                    if (TextUtils.isEmpty(previousHeader) || !isExist) {
                                        // new date header
                                        SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat newCustomDataFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                                        String date1 = currentformatter.format(msg.getDate());
                                        try {
                                            Date mDateCompare = currentformatter.parse(date1);
                                                previousHeader = newCustomDataFormat.format(mDateCompare);
                                                msgHeader.setMessage(previousHeader);
                                                newMsgList.add(msgHeader);
                                                countMinis++;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (msg.getDate() != null) {
                                        if (isToday(msg.getDate())) {
                                            previousHeader = "TODAY";
                                        } else if (isYesterday(msg.getDate())) {
                                            previousHeader = "YESTERDAY";
                                        } else {
                                            SimpleDateFormat currentformatter = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat newCustomDataFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                                            String date1 = currentformatter.format(msg.getDate());
                                            try {
                                                Date mDateCompare = currentformatter.parse(date1);
                                                previousHeader = newCustomDataFormat.format(mDateCompare);
                                            } catch (ParseException e) {
                                                e.printStackTrace();

                                            }


                                        }
                                    }

                                } else {    //yesterday header
                                    msgHeader.setMessage("YESTERDAY");
                                    newMsgList.add(msgHeader);
                                    countMinis++;
                                    previousHeader = "YESTERDAY";
                                }

                            } else {    //today header
                                msgHeader.setMessage("TODAY");
                                newMsgList.add(msgHeader);
                                countMinis++;
                                previousHeader = "TODAY";
                            }

                            // Messages with a null date are dropped from the grouped list.
                            newMsgList.add(msg);
                        }
                    }

                    // The grouped list replaces the downloaded one, so it still holds the code -1
                    // header rows when setMessagesIntoTable compares it with the local store.
                    list.clear();
                    list.addAll(newMsgList);
                    setMessagesIntoTable();

                }

            }
            mTask = null;
            // An empty list sets the badge and count to 0 and, when the notification icon is
            // shown, a "no unread" accessibility label.
            if (!list.isEmpty()) {
                setValue();
            } else {
                batchIcon.setText("0");
                meassageCount = 0;
                if (getResources().getBoolean(R.bool.theme_one_show_notificationIcon)) {
                    AppUtil.setADALabel(homeButton, "Messages Center, no unread");
                }
            }
        }
    }

    /**
     * Fetches account information, reports a terminated or suspended account from the status the
     * API records, and opens Messages with the username.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // skip the request if the account information was checked recently
            if (sCheckAccountInformation != null
                    && Calendar.getInstance().getTimeInMillis() - sCheckAccountInformation.getTimeInMillis() < TEN_MINUTES) {
                // A check within the last TEN_MINUTES cancels the request; the loading dialog
                // below is still shown and is closed in onCancelled.
                cancel(true);
            }
            // The progress dialog is created in every case but only shown when the activity is not
            // destroyed and isActivityVisible is true, and it cannot be cancelled by the user.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(DrawerActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                if (!isDestroyed() && isActivityVisible) {
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The connection is checked again on the background thread; offline or cancelled
                // gives null.
                if (AppUtil.isConnected(DrawerActivity.this) && !isCancelled()) {
                    return AppUtil.sPxAPI.getAccountInformation(DrawerActivity.this);
                }
            } catch (IOException exception) {
                return exception;
            } catch (PxException exception) {
                return exception;
            } catch (PxInvalidTokenException exception) {
                return exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else if (mProgressDialog != null && !isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                // dialog may no longer be attached
            } finally {
                mProgressDialog = null;
            }
            // The account status is read from the API after the call; JSON that fails to parse
            // counts as no status.
            String accountStatusJson = AppUtil.sPxAPI.returnAccountStatus();
            String accountStatus;
            try {
                accountStatus = new JSONObject(accountStatusJson).optString("accountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
                accountStatus = "";
            }
            if (result instanceof IOException) {
                AppUtil.showToast(DrawerActivity.this, ((IOException) result).getMessage(), true);
                mTask = null;
                return;
            } else if (result instanceof PxException) {
                if (accountStatus != "") {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(DrawerActivity.this, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(DrawerActivity.this, "Your account has been suspended", false);
                    } else {
                        AppUtil.showToast(DrawerActivity.this, ((PxException) result).getMessage(), true);
                    }
                }
                mTask = null;
                return;
            } else if (result instanceof PxInvalidTokenException) {
                mTask = null;
                return;
            }
            // A successful call still warns about a terminated or suspended account before opening
            // Messages.
            if (accountStatus != "") {
                if (accountStatus.toUpperCase().equals("TERMINATED")) {
                    AppUtil.showToast(DrawerActivity.this, "Your account has been terminated", false);
                } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                    AppUtil.showToast(DrawerActivity.this, "Your account has been suspended", false);
                }
            }
            mAccInfo = (AccountInformation) result;
            mTask = null;
            Intent intent = new Intent(DrawerActivity.this, Messages.class);
            Bundle bundle = new Bundle();
            // Messages only opens when the account information has a username, which goes in as
            // the "username" extra.
            if (mAccInfo != null && mAccInfo.getUsername() != null) {
                bundle.putString("username", mAccInfo.getUsername());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Syncs read state between the message list and the local message store, matching on the
     * message code as a string.
     */
    private void setMessagesIntoTable() {

        List<MessageCode> messagesList = AppUtil.sPxAPI.getAllMessages(getApplicationContext());
        // When both lists have the same size, read states are only copied across by code and
        // nothing is added or deleted.
        if (list.size() != messagesList.size()) {
            if (messagesList.size() == 0) {
                // An empty local store means every message is stored as unread with state 0.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMessageRead(false);

                    String msgCode = String.valueOf(list.get(i).getCode());
                    AppUtil.sPxAPI.updateMessages(getApplicationContext(), msgCode, 0);
                }
            } else {
                /*for local db message list */
                for (int i = 0; i < messagesList.size(); i++) {
                    // A locally stored code that no longer appears in the message list is deleted
                    // from the store.
                    boolean isNeedToremove = true;
                    for (int j = 0; j < list.size(); j++) {
                        Message msg = list.get(j);

                        String msgCode = String.valueOf(msg.getCode());
                        if ((msgCode).equals(messagesList.get(i).getMessageCode())) {
                            msg.setMessageRead(messagesList.get(i).getReadState() != 0);
                            isNeedToremove = false;
                            break;
                        }


                    }
                    /*If a local DB message is not in the latest list, remove it from local DB */
                    if (isNeedToremove) {
                        AppUtil.sPxAPI.deleteMessage(getApplicationContext(), messagesList.get(i).getMessageCode());
                    }
                }


                /*for latest message list */

                for (int i = 0; i < list.size(); i++) {
                    // A message whose code is not yet stored is marked unread and stored with
                    // state 0; one already stored takes its read state from the store.
                    boolean isNeedToUpdate = true;
                    String msgCode = String.valueOf(list.get(i).getCode());
                    for (int j = 0; j < messagesList.size(); j++) {
                        if ((msgCode).equals(messagesList.get(j).getMessageCode())) {

                            list.get(i).setMessageRead(messagesList.get(j).getReadState() != 0);
                            isNeedToUpdate = false;
                            break;
                        }

                    }
                    /*If a latest message is not in local DB, store it there as unread */
                    if (isNeedToUpdate) {
                        list.get(i).setMessageRead(false);
                        AppUtil.sPxAPI.updateMessages(getApplicationContext(), msgCode, 0);

                    }
                }


            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                String msgCode = String.valueOf(list.get(i).getCode());
                for (int j = 0; j < messagesList.size(); j++) {
                    if ((msgCode).equals(messagesList.get(j).getMessageCode())) {

                        list.get(i).setMessageRead(messagesList.get(j).getReadState() != 0);
                        break;
                    }

                }


            }

        }
    }

    /**
     * Sets the badge number. The classic path uses list size minus header rows: 5 rows with 2
     * headers gives 3. Any value with more than two characters, such as 120, shows the configured
     * maximum text instead. Open dining builds leave the badge alone and only refresh the adapter.
     */
    public void setValue() {
        if (!isOdEnabled) {
            if (isDesignOneEnabled) {
                // Design one uses list size minus headers when the API reports no unread messages,
                // and the unread count minus headers otherwise.
                if(AppUtil.sPxAPI.getUnreadMessageCount(this)==0) {
                    meassageCount = list.size() - countMinis;
                if (String.valueOf(meassageCount).length() > 2) {
                    batchIcon.setText(getResources().getString(R.string.max_message_count));
                } else {
                    batchIcon.setText("" + meassageCount);
                }
                adapter.notifyDataSetChanged();
                }else {
                    meassageCount = AppUtil.sPxAPI.getUnreadMessageCount(this)- countMinis;
                    if (String.valueOf(meassageCount).length() > 2) {
                        batchIcon.setText(getResources().getString(R.string.max_message_count));
                    } else {
                        batchIcon.setText("" + meassageCount);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                meassageCount = list.size() - countMinis;
                if (String.valueOf(meassageCount).length() > 2) {
                    batchIcon.setText(getResources().getString(R.string.max_message_count));
                } else {
                    batchIcon.setText("" + meassageCount);
                }
                // With the notification icon shown, the home button's spoken label carries the
                // badge number, with a special wording for "0".
                if (getResources().getBoolean(R.bool.theme_one_show_notificationIcon)) {
                    String getMessageCountValue = batchIcon.getText().toString();
                    if (!TextUtils.isEmpty(getMessageCountValue)) {
                        String message = getMessageCountValue.equals("0") ? "Messages Center, no unread messages" : "Messages Center" + getMessageCountValue + " unread messages";
                            AppUtil.setADALabel(homeButton, message);
                    } else {
                        AppUtil.setADALabel(homeButton, "Messages Center");
                    }
                }
                adapter.notifyDataSetChanged();

            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resolves the tapped row's label to its menu values and routes it through selectItem.
     */
    private class SlideMenuClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView mTextViewMenuItem = (TextView) view.findViewById(android.R.id.text1);
                TextView mTextViewSubtitle = (TextView) view.findViewById(android.R.id.text2);
                // position 0 is the drawer header view
                if (position != 0) {
                    // A row with label text is looked up and selected unless it is the current
                    // position, and the drawer closes either way.
                    if (mTextViewMenuItem != null && !mTextViewMenuItem.getText().toString().trim().equals("")) {
                        getItemValues = UserDefinedMethod(mTextViewMenuItem);
                        // Skipping a repeat of currentPosition is why most branches of selectItem
                        // reset it to -1.
                        if (currentPosition != position)
                            selectItem(getItemValues, position);
                        // close drawer
                        mDrawerLayout.closeDrawer(mDrawerList);
                    } else if (mTextViewSubtitle != null && mTextViewSubtitle.getText().toString().trim().equals("")) {
                        // empty row. Close the drawer.
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                }
        }

    }

        /**
         * Reads the display size, falling back to the older width and height getters when getSize
         * does not exist on the running platform.
         */
        private Point getDisplaySize(Display d) {
        Point p = new Point();
        try {
            d.getSize(p);
        } catch (NoSuchMethodError err) {
            p.x = d.getWidth();
            p.y = d.getHeight();
        }
        return p;
    }
    /**
     * FirebaseApp.getInstance throws IllegalStateException when no default app is set up, which is
     * caught and printed; otherwise a missing stored token triggers a fetch whose result is saved
     * when it arrives.
     */
    private void updateFireBaseToken() {
        try {
            FirebaseApp.getInstance();
            if (TextUtils.isEmpty(AppUtil.getFCMNotificationToken())) {
                FirebaseInstanceId.getInstance();
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mRefreshedToken = instanceIdResult.getToken();
                        Log.e("newToken: ", "received");
                        AppUtil.saveFCMNotificationToken(mRefreshedToken);
                    }
                });
            }
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    /**
     * Fetches the payment configuration for the card template that matches the selected server,
     * retrying a limited number of times.
     */
    private class RetrievePaymentConfigurationTask extends
            AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;
        private PaymentConfig mConfig;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DrawerActivity.this);
                String preference = prefs.getString("server_key", getString(R.string.server_selection_default));
                String[] templates = getResources().getStringArray(R.array.card_template_code);
                String[] server_array = getResources().getStringArray(R.array.server_url);

                // The preference is matched against the first three server URLs and the template
                // at the same index is used: a match on server_array[1] picks templates[1]. With
                // no match the template code stays null.
                if (preference.equals(server_array[0]))
                    mCardTemplateCode = templates[0];
                else if (preference.equals(server_array[1]))
                    mCardTemplateCode = templates[1];
                else if (preference.equals(server_array[2]))
                    mCardTemplateCode = templates[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Only PxException is returned; a successful fetch leaves its result in mConfig and
            // returns null.
            try {
                // get payment configuration
                mConfig = AppUtil.sPxAPI.getPaymentConfig(DrawerActivity.this, mCardTemplateCode);
            } catch (PxException e) {
                return e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof Exception) {
                Log.e(TAG, result.toString());
            } else {
                // A missing config, or recharge being disabled, adds another attempt, up to two
                // retries in a row: the count goes 0 to 1 to 2, and the third result resets it to
                // 0 without retrying.
                if (mConfig == null || !rechargeEnabled) {
                    if (mRetryCountPaymentConfiguration < 2) {
                        mQ.add(new RetrievePaymentConfigurationTask());
                        mRetryCountPaymentConfiguration++;
                    } else {
                        mRetryCountPaymentConfiguration = 0;
                    }
                }
            }

        }

    }

    /**
     * Asks the API to send a verification email to the signed-in user and toasts the outcome;
     * offline cancels it before the request.
     */
    private class SendVerificationEmail extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(DrawerActivity.this)) {
                AppUtil.showToast(DrawerActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            AppUtil.showToast(
                    DrawerActivity.this,
                    getResources().getString(
                            R.string.recharge_notification_sending_email), true);
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Any exception, including a missing token, comes back as the result instead of
                // being thrown.
                return AppUtil.sPxAPI.sendVerificationEmail(DrawerActivity.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result shows nothing; an exception shows its message; a non-empty string is
            // treated as the address and shown after the configured prefix.
            if (result == null) {
                ;
            } else if (result instanceof Exception) {
                Exception e = (Exception) result;
                AppUtil.showToast(DrawerActivity.this, e.getMessage(), true);
            } else if (result instanceof String) {
                String email = (String) result;
                if (!email.equals("")) {
                    AppUtil.showToast(DrawerActivity.this, getString(R.string.recharge_unverified_email_sent_email_prefix)
                            .trim() + " " + email, true);
                }
            }
        }
    }

    /**
     * Builds one single sign-on model from each "third_party_sso" array, limited to the smaller of
     * the configured list size and the number of arrays found; if 3 are configured but only 2
     * arrays exist, 2 models are built.
     */
    public void thirdPartyUserDefine() {


        int mListSize = getResources().getInteger(R.integer.third_party_sso_list_size);

        List<TypedArray> multiTypedArray = AppUtil.getMultiTypedArray(this, "third_party_sso");
        if (mListSize > multiTypedArray.size()) {
            mListSize = multiTypedArray.size();
        }
        for (int i = 0; i < mListSize; i++) {
            TypedArray mTypedArray = multiTypedArray.get(i);
            // Entries 0 to 3 of each array are the client id, client secret, logged-in URL and
            // logged-out URL, as the index constants below name them.
            String mClientID = mTypedArray.getString(THIRD_PARTY_CLIENT_ID_INDEX);
            String mClientSecret = mTypedArray.getString(THIRD_PARTY_CLIENT_SECRET_INDEX);
            String mLoggedUrl = mTypedArray.getString(THIRD_PARTY_LOGGED_URL_INDEX);
            String mNonLoggedUrl = mTypedArray.getString(THIRD_PARTY_NON_LOGGED_URL_INDEX);
            multiThirdPartyList.add(new MultiThirdPartySSOModel(mClientID, mClientSecret, mLoggedUrl, mNonLoggedUrl));
        }
    }

    private static final int THIRD_PARTY_CLIENT_ID_INDEX = 0;
    private static final int THIRD_PARTY_CLIENT_SECRET_INDEX = 1;
    private static final int THIRD_PARTY_LOGGED_URL_INDEX = 2;
    private static final int THIRD_PARTY_NON_LOGGED_URL_INDEX = 3;

    /**
     * Parses both "yyyy-MM-dd" dates and maps the Date.compareTo result: an earlier first date
     * gives 1, after gives 2, equal gives 3, and a parse failure gives 0.
     */
    public int compareDates(String sDate1, String strExpirationDate) {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
           // Date.compareTo only returns -1, 0 or 1, so the default case is never taken and 0 only
           // comes from the parse failure path.
           int dateCompareResolve =  dates.parse(sDate1).compareTo(dates.parse(strExpirationDate));
           switch (dateCompareResolve){
               case -1: return 1;
               case 0: return 3;
               case 1: return 2;
               default: return 0;
           }
        } catch (ParseException exception) {
            return 0;
        }
    }
}
