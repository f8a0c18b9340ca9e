/*
 * Presents the sign-in screen: a looping pager of promotional images above Facebook, email and
 * fingerprint login buttons, all sized from the display's pixel dimensions. onCreate must run
 * calculateScreenSize, findViews, setupUI and functionality in that order, because sizing reads
 * width and height and each later step uses views found earlier. A Facebook login or a stored
 * fingerprint token starts a chain of AsyncTasks: a backend sign-in, then optional SSO,
 * access-token and third-party grant tasks that load WebViews, and finally a move to a home,
 * rewards, balance or sign-up screen. The tasks share mTask, the progress or GIF dialog, webView
 * and the state bundle.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.FingerprintAuthenticationDialogFragment;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignInSignUpActivity :  Activity shows the login/signup options. From this page, user can choose facebook, email, fingerPrint options.
 */
public class SignInSignUpActivityDesign1 extends DrawerActivity implements OnClickListener, FingerprintAuthenticationDialogFragment.FingerPrintSuccess {

    /////////////////////////
    ////Variable Declaration.
    /////////////////////////
    //Log tag
    private static final String TAG = SignInSignUpActivityDesign1.class.getSimpleName();

    // Permission code that is used to request permission.
    public static final int MULTIPLE_PERMISSIONS = 10;
    // Flag to check any of the permission is denied.
    private static boolean isdenayLocation;
    /**
     * Holds the account returned by SignInWithExistingCardTask after a fingerprint sign-in;
     * SignInTask declares a local variable of the same name and does not write this field.
     */
    AccountInformation accInfo;
    private ViewGroup mFrameLayout;
    /**
     * The three bottom-sheet text views are assigned only inside showBottomSheetDialog, so the
     * bottom-sheet font setters work only after that method has found them.
     */
    private TextView tvImageText, signInSignUpTextView, facebookBottomSheetSignUpTextView, facebookLinkingDescriptionTextView, facebookBottomSheetLoginTextView;
    /**
     * Both arrays are obtained in findViews and indexed in onPageScrolled by the indicator's
     * current page; textDescription supplies the caption under the image and ADADescription the
     * accessibility label for the pager.
     */
    TypedArray textDescription, ADADescription;
    private PromotionalAdapter mAdapter;
    private ViewPager pager;
    /**
     * Pixel width and height of the default display, filled by calculateScreenSize at the start of
     * onCreate; findViews and showBottomSheetDialog derive every margin and size from them, so at
     * their initial 0 every computed size would be 0.
     */
    protected int width = 0, height = 0, orientation;
    /**
     * Read by onBackPressed; at their initial values of 0 a back press calls finishAffinity rather
     * than moving the pager.
     */
    int currentPosition = 0, backPosition = 0;
    /**
     * Built in setupUI and bound to the pager; its mCurrentPage is the index the scroll listener
     * uses for the caption and label arrays.
     */
    LoopingCirclePageIndicator circlePageIndicator;

    private RelativeLayout facebookFrameLayout, emailFrameLayout;
    /**
     * Shown or hidden by findViews and checkFingerPrintEnable depending on hardware, permission
     * and theme flags; findViews sizes it whether or not it is visible.
     */
    RelativeLayout fingerprintFrameLayout;
    /**
     * Both managers are fetched only on API 23 and above and stay null below it, which
     * checkFingerPrintFeature and checkFingerPrintEnable treat like missing fingerprint hardware.
     */
    FingerprintManager fingerprintManager;
    KeyguardManager keyguardManager;
    private LinearLayout bottomLinearLayout;
    private Typeface primaryTypeface, secondaryTypeface;
    /**
     * Read from boolean resources; isZipLineEnabled switches the buttons to square backgrounds,
     * sends the email button to the Zipline login screen and turns on the fingerprint check in
     * findViews.
     */
    private boolean isOloTheme1Enabled,isZipLineEnabled;
    LinearLayout bannerImageLayout, wholeLayout;
    /**
     * Created once in onCreate and shared by every task; when newDesignEnabled and isgifavailable
     * are both true, the tasks show and dismiss this dialog instead of creating a ProgressDialog.
     */
    Dialog gifDialog;
    /**
     * isFromFb is set when a Facebook login succeeds and cleared when a bottom-sheet option is
     * chosen; while it is true, onResume does not open the fingerprint prompt.
     */
    boolean isgifavailable,isFromFb;
    /**
     * Read from order_takeout_navigation_drawer_enable in functionality; with isOloTheme1Enabled
     * it sends a successful sign-in to the HomeActivity action instead of Home.
     */
    public boolean isOloEnabled;
    RelativeLayout.LayoutParams params;

    // List of selected permissions.
    String[] permissions = CustomPermissionManager.getPermissionTags();
    /**
     * A non-null value means a Facebook link sheet is pending and onResume shows it again; the
     * sheet's buttons dismiss it and set this back to null.
     */
    private BottomSheetDialog bottomSheetDialog;
    boolean isBannerImageEnabled;
    //////FACEBOOK//////////
    public String struserName, userFirstName, userLastname, userID, userAccessToken, externalIdentifier, userBirthday, userLocation, userAddress;
    /**
     * Created in functionality and shared by the login button and the share dialog;
     * onActivityResult forwards results to it, so functionality must have run before any Facebook
     * activity returns.
     */
    private CallbackManager callbackManager;
    /**
     * The user never taps this button directly; onClick calls performClick on it when the Facebook
     * square is pressed.
     */
    LoginButton mButtonLogin;
    ShareDialog shareDialog;
    /**
     * Compared against NONE in the login callbacks: the cancel and error paths show an alert only
     * while another action is pending, and every callback path resets it to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Elapsed-realtime stamp of the last accepted fingerprint action; checkFingerPrintEnable
     * ignores a call within 1000 ms of it, so calls at 5000 and 5600 ms give a 600 ms gap and the
     * second one returns early.
     */
    private long mLastClickTime = 0;
    /**
     * Created in functionality and stopped in onDestroy; each profile change it reports calls
     * updateUI.
     */
    ProfileTracker profileTracker;
    /**
     * Shared by SignInTask, the token tasks and the auth-grant tasks, each of which creates it in
     * onPreExecute and nulls it after dismissal; SignInWithExistingCardTask declares its own field
     * with this name.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the most recently started task; each task sets it back to null when it finishes or is
     * cancelled, and a task that starts another stores the new one here.
     */
    public AsyncTask<?, ?, ?> mTask;
    /**
     * Replaced whenever loadWeb, RequestAuthGrantProgress or SignInWithExistingCardTask builds a
     * new WebView; the access-token tasks call loadWeb first, so their loadUrl calls target the
     * view just created.
     */
    WebView webView;
    /**
     * One-shot guard for loadWeb's page-finished handler, reset each time loadWeb builds a view so
     * only the first finished page schedules the delayed work.
     */
    boolean redirect = false;
    public String integrationId;
    /**
     * Bundle that loadWeb's delayed handler fills with webView.saveState and hands to
     * MultiThirdPartApiDataHandler; the sign-in tasks create it before starting the flows that
     * reach loadWeb.
     */
    Bundle state;
    Drawable homeBgImage = null, fbBottomSheetImage = null;
    /**
     * Read from is_design1_enabled, the same resource as isOloTheme1Enabled; paired with
     * isgifavailable it chooses the GIF dialog over a progress dialog.
     */
    boolean newDesignEnabled;
    /**
     * Cipher created on API 23 and above by AppUtil.createCipher; checkFingerPrintEnable passes
     * it, with KEY_NAME_NOT_INVALIDATED, to showFingerPrintDialog.
     */
    Cipher cipherNotInvalidated;
    private int times = 0;
    /**
     * In this check, specify whether the key should be invalidated after a new fingerprint is enrolled.
     */
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    public static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Tag under which every fingerprint dialog fragment in this class is shown.
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    /**
     * The fingerprint dialog last shown; showFingerPrintDialog dismisses it if it is still showing
     * before showing a replacement.
     */
    FingerprintAuthenticationDialogFragment fragment = null;


    /**
     * Listener called by the fingerprint dialog. Only the "forLogin" tag, which
     * checkFingerPrintEnable passes for the login prompt, starts a sign-in; isAlreadyShown is
     * raised first so onResume does not open another prompt while SignInWithExistingCardTask runs
     * with the stored refresh token.
     */
    @Override
    public void onFingerPrintSuccess(FingerprintManager.CryptoObject cryptoObject, String Tag) {
        if (Tag.equals("forLogin")) {
            isAlreadyShown = true;
            FingerPrintAuthetication fingerPrintAuthetication=AppUtil.sPxAPI.getFingerprintAutheticate(this);
            new SignInWithExistingCardTask(fingerPrintAuthetication.getRefershToken()).execute();
        }
    }

    /**
     * Stores a new looping adapter over the given pictures on the activity; setupUI calls it
     * before pager.setAdapter, which reads mAdapter.
     */
    public static void createPromotionalPager(SignInSignUpActivityDesign1 activity, TypedArray pictures) {
        activity.mAdapter = new PromotionalAdapter(activity.getSupportFragmentManager(), pictures);
    }
    private static final String SECRET_MESSAGE = "Very secret message";
    /////////////////////////
    ////Methods
    /////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of setup matters: screen size first because findViews scales by it; the layout
        // is added to the inherited frameLayout at index 0, so it is drawn beneath that
        // container's other children.
        super.onCreate(savedInstanceState);
        calculateScreenSize();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_signin_signup, null, false);
        frameLayout.addView(view, 0);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        btn_drawerIcon.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


        // FingerprintManager and the class-based getSystemService exist only from API 23, so below
        // that the managers and the cipher stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            keyguardManager = getSystemService(KeyguardManager.class);
            fingerprintManager = getSystemService(FingerprintManager.class);
            cipherNotInvalidated = AppUtil.createCipher();
        }
        // Fullscreen window plus hidden navigation in sticky immersive mode; onResume reapplies a
        // fuller set of flags when no bottom sheet is pending.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);


        // Turns on request logging in the Facebook SDK for the Graph call made after login.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        isBannerImageEnabled = getResources().getBoolean(R.bool.is_sign_in_refresh_banner_image_enabled);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Created before any task can start, since each task's onPreExecute may show it.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // findViews reads isBannerImageEnabled and isZipLineEnabled set just above; setupUI needs
        // the pager and bottomLinearLayout found there; functionality needs the three buttons and
        // mButtonLogin.
        findViews();
        setupUI();
        checkFontStyle();
        functionality();
        Log.e("isgifavailable",""+isgifavailable);
        pager.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(titleTextView,getResources().getString(R.string.app_name)+" imagery","",false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupUI() {
        // This array drives both the adapter and the decision below on whether the indicator is
        // shown and swiping is allowed.
        final TypedArray imageDrawables = getResources().obtainTypedArray(R.array.olo_signIn_signUp_swipeImages);
        createPromotionalPager(SignInSignUpActivityDesign1.this, imageDrawables);
        // Posted, so it runs after setAdapter below has executed. Starting at virtual page 3000 of
        // the effectively endless adapter leaves room to swipe backwards; with 3 images, 3000 % 3
        // = 0, so the first image shows.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(3000, false);
            }
        });
        pager.setAdapter(mAdapter);


        // functionality sets this back to null later in onCreate, so onResume does not show this
        // empty sheet.
        bottomSheetDialog = new BottomSheetDialog(SignInSignUpActivityDesign1.this);

        circlePageIndicator = new LoopingCirclePageIndicator(SignInSignUpActivityDesign1.this);
        circlePageIndicator.setViewPager(pager);
        circlePageIndicator.setPadding(0, 0, 15, 0);
        circlePageIndicator.setFillColor(ContextCompat.getColor(this, R.color.primary_color));
        circlePageIndicator.setPageColor(ContextCompat.getColor(this, R.color.high_contrast_color));
        // A stroke color of 0 is fully transparent, so only the fill and page colors are visible.
        circlePageIndicator.setStrokeColor(0);

        // The indicator is added for any image count other than exactly one; with one image the
        // touch listener consumes every event, so the pager cannot be swiped.
        if (imageDrawables.length() != 1) {
            mFrameLayout.addView(circlePageIndicator);
        } else {
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disable swiping when there is only one image
                    return true;
                }
            });
        }

        // The bottom image is looked up by name so a build may omit it; a missing name gives
        // identifier 0, getDrawable throws NotFoundException and a solid background color is used
        // instead.
        try {
            Resources res = getResources();
            homeBgImage = res.getDrawable(res.getIdentifier("signin_signup_bottom_image", "drawable", getPackageName()));
            bottomLinearLayout.setBackground(homeBgImage);
        } catch (NotFoundException e) {
            bottomLinearLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
        }
        // Only onPageScrolled does work; it runs on every scroll frame, so the caption and label
        // follow the indicator while the user swipes.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Uses the indicator's page rather than the position argument, because pager
                // positions are virtual and can be in the thousands while the arrays hold one
                // entry per image.
                int pos = circlePageIndicator.mCurrentPage;
                String tv = textDescription.getString(pos);
                // The caption is cleared when the entry is empty or contains the literal "0x11".
                if (!TextUtils.isEmpty(tv) && !tv.contains("0x11"))
                    tvImageText.setText(tv);
                else
                    tvImageText.setText("");
                try {
                    // With label entries present, the label is the entry alone for a single image
                    // or the entry plus a swipe hint otherwise; without entries it falls back to
                    // promotional_images_desscription, adding the hint unless there are no images.
                    if (ADADescription.length() > 0 && ADADescription != null) {
                        if (!TextUtils.isEmpty(ADADescription.getString(pos))) {
                            if (imageDrawables.length() == 1)
                                AppUtil.setADALabel(pager, ADADescription.getString(pos));
                            else
                                AppUtil.setADALabel(pager, ADADescription.getString(pos) + "imagery and swipe left or right for next slides");
                        }
                    } else

                    {
                        String[] result = getResources().getStringArray(R.array.promotional_images_desscription);
                        if (imageDrawables.length() == 0) {
                            AppUtil.setADALabel(pager, result[pos]);
                        } else {
                            AppUtil.setADALabel(pager, result[pos] + "imagery and swipe left or right for next slides");
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the label, such as an index outside an array, is
                    // printed and ignored so scrolling continues.
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Finds the views and sizes them in units derived from the screen, so it must run after
     * calculateScreenSize.
     */
    private void findViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        tvImageText = (TextView) findViewById(R.id.tvImageText);
        mFrameLayout = (ViewGroup) findViewById(R.id.pagesContainer);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
        signInSignUpTextView = (TextView) findViewById(R.id.signinSignUpTextView);

        facebookFrameLayout = (RelativeLayout) findViewById(R.id.facebookFrameLayout);
        ImageView facebookImageView = (ImageView) findViewById(R.id.facebookImageView);
        emailFrameLayout = (RelativeLayout) findViewById(R.id.emailFrameLayout);
        fingerprintFrameLayout = (RelativeLayout) findViewById(R.id.fingerprintFrameLayout);
        ImageView emailImageView = (ImageView) findViewById(R.id.emailImageView);
        ImageView fingerprintImageView = (ImageView) findViewById(R.id.fingerprintImageView);
        mButtonLogin = (LoginButton) findViewById(R.id.login_button);
        bannerImageLayout = (LinearLayout) findViewById(R.id.bannerImageLayout);
        wholeLayout= (LinearLayout) findViewById(R.id.wholeLayout);

        // Layout units are 1.53% of the screen width and 0.89% of its height, truncated to whole
        // pixels. On a 1080x1920 screen 16.52 becomes 16 and 17.09 becomes 17, so each button
        // square below is 12 x 16 = 192 px and each icon 9 x 16 = 144 px.
        int metrixWidth = (int) (width * .0153);
        int metrixHeight = (int) (height * .0089);


        LinearLayout.LayoutParams signInSignUpTextViewParams = (LinearLayout.LayoutParams) signInSignUpTextView.getLayoutParams();
        signInSignUpTextViewParams.setMargins(0, 6 * metrixHeight, 0, 0);
        signInSignUpTextView.setLayoutParams(signInSignUpTextViewParams);

        // When enabled, the banner is 11 height units tall, 187 px with a unit of 17, and gets an
        // accessibility label; otherwise it takes no space.
        if (isBannerImageEnabled) {
            bannerImageLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams bannerImageLayoutParams = (LinearLayout.LayoutParams) bannerImageLayout.getLayoutParams();
            bannerImageLayoutParams.height = (11 * metrixHeight);
            bannerImageLayout.setLayoutParams(bannerImageLayoutParams);
            AppUtil.setAccessbility(bannerImageLayout);
            AppUtil.setADALabelWithRoleAndHeading(bannerImageLayout,getResources().getString(R.string.ada_banner_image_text),"imagery",false);
        } else {
            bannerImageLayout.setVisibility(View.GONE);
        }

        AppUtil.setADALabelWithRoleAndHeading(signInSignUpTextView,"Please select Login/ Sign up options below","",true);
        // Because && binds tighter than ||, this reads as Zipline or (the inherited design-one
        // flag and not the inherited new-feature flag); outside that case, or below API 23, the
        // fingerprint button keeps its layout visibility.
        if ((isZipLineEnabled||isDesignOneEnabled&&!isnewFeatureEnabled)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkFingerPrintFeature()) {
                    fingerprintFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    fingerprintFrameLayout.setVisibility(View.GONE);
                }
            }
        }

        // Buttons use the width unit for both dimensions so they stay square. With Facebook
        // enabled it gets a 4-unit left margin and email none; with it disabled, the email button
        // also drops its right margin.
        if (getResources().getBoolean(R.bool.isFacebookSignInEnabled)) {
            facebookFrameLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams facebookFrameLayoutParams = (LinearLayout.LayoutParams) facebookFrameLayout.getLayoutParams();
            facebookFrameLayoutParams.setMargins(4 * metrixWidth, 3 * metrixHeight, 6 * metrixWidth, 3 * metrixHeight);
            facebookFrameLayoutParams.width = metrixWidth * 12;
            facebookFrameLayoutParams.height = metrixWidth * 12;
            facebookFrameLayout.setLayoutParams(facebookFrameLayoutParams);

            RelativeLayout.LayoutParams facebookImageViewParams = (RelativeLayout.LayoutParams) facebookImageView.getLayoutParams();
            facebookImageViewParams.width = metrixWidth * 9;
            facebookImageViewParams.height = metrixWidth * 9;
            facebookImageView.setLayoutParams(facebookImageViewParams);

            LinearLayout.LayoutParams emailFrameLayoutParams = (LinearLayout.LayoutParams) emailFrameLayout.getLayoutParams();
            emailFrameLayoutParams.setMargins(0, 3 * metrixHeight, 6 * metrixWidth, 3 * metrixHeight);
            emailFrameLayoutParams.width = metrixWidth * 12;
            emailFrameLayoutParams.height = metrixWidth * 12;
            emailFrameLayout.setLayoutParams(emailFrameLayoutParams);

            RelativeLayout.LayoutParams emailImageViewParams = (RelativeLayout.LayoutParams) emailImageView.getLayoutParams();
            emailImageViewParams.width = metrixWidth * 9;
            emailImageViewParams.height = metrixWidth * 9;
            emailImageView.setLayoutParams(emailImageViewParams);

        } else {
            facebookFrameLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams emailFrameLayoutParams = (LinearLayout.LayoutParams) emailFrameLayout.getLayoutParams();
            emailFrameLayoutParams.setMargins(0, 3 * metrixHeight, 0, 3 * metrixHeight);
            emailFrameLayoutParams.width = metrixWidth * 12;
            emailFrameLayoutParams.height = metrixWidth * 12;
            emailFrameLayout.setLayoutParams(emailFrameLayoutParams);

            RelativeLayout.LayoutParams emailImageViewParams = (RelativeLayout.LayoutParams) emailImageView.getLayoutParams();
            emailImageViewParams.width = metrixWidth * 9;
            emailImageViewParams.height = metrixWidth * 9;
            emailImageView.setLayoutParams(emailImageViewParams);
        }

        // The fingerprint square and icon use the same 12- and 9-unit sizes as the other buttons,
        // whether or not the button is visible.
        LinearLayout.LayoutParams fingerprintFrameLayoutParams = (LinearLayout.LayoutParams) fingerprintFrameLayout.getLayoutParams();
        fingerprintFrameLayoutParams.setMargins(0, 3 * metrixHeight, 6 * metrixWidth, 3 * metrixHeight);
        fingerprintFrameLayoutParams.width = metrixWidth * 12;
        fingerprintFrameLayoutParams.height = metrixWidth * 12;
        fingerprintFrameLayout.setLayoutParams(fingerprintFrameLayoutParams);

        RelativeLayout.LayoutParams fingerprintImageViewParams = (RelativeLayout.LayoutParams) fingerprintImageView.getLayoutParams();
        fingerprintImageViewParams.width = metrixWidth * 9;
        fingerprintImageViewParams.height = metrixWidth * 9;
        fingerprintImageView.setLayoutParams(fingerprintImageViewParams);

        // These arrays must be loaded before the first scroll, since onPageScrolled indexes them
        // directly.
        textDescription = getResources().obtainTypedArray(R.array.launch_screen_description);
        ADADescription = getResources().obtainTypedArray(R.array.launch_screen_ada_description);
        tvImageText.setGravity(Gravity.CENTER);
        // Caption padding is 1 height unit above and 8 below.
        tvImageText.setPadding(0, metrixHeight, 0, 8 * metrixHeight);

        // All three buttons share this activity's onClick, which branches on the view id.
        facebookFrameLayout.setOnClickListener(this);
        emailFrameLayout.setOnClickListener(this);
        fingerprintFrameLayout.setOnClickListener(this);
        AppUtil.setADALabelWithRoleAndHeading(emailFrameLayout,"Double tap to Login with Email Address","button",false);
        AppUtil.setADALabelWithRoleAndHeading(facebookFrameLayout,"Double tap to Login with Facebook","button",false);
        AppUtil.setADALabelWithRoleAndHeading(fingerprintFrameLayout,"Double tap to Login with Fingerprint","button",false);

    }

    /**
     * functionality : This method does the some functionality operation
     */
    private void functionality() {

        // Wires login behaviour after the views exist: button backgrounds by theme, a permission
        // check, clearing any earlier Facebook session and cached profile, then the Facebook
        // login, share and profile callbacks.
        if(isZipLineEnabled){
            facebookFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.square_shape));
            emailFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.square_shape));
            fingerprintFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.square_shape));
        }else {
            facebookFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_dashed_bg));
            emailFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_dashed_bg));
            fingerprintFrameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_dashed_bg));
        }
        // Resets the shared dialog flag so checkFingerPrintEnable may open its dialog on this
        // screen.
        CustomDialogModal.isDialogShown = false;
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOloTheme1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // When the static flag is set, one permission check is skipped and the flag clears itself;
        // otherwise AppUtil.checkPermission runs on each creation.
        if (!isdenayLocation)
        {
            AppUtil.checkPermission(this);
        } else {
            isdenayLocation = false;
        }

        // Logging out any current Facebook session means each visit starts a fresh login instead
        // of reusing an earlier token.
        if (AccessToken.getCurrentAccessToken() != null) {  // logout the already logged in user.

            LoginManager.getInstance().logOut();
        }
        bottomSheetDialog = null;
        if (getResources().getBoolean(R.bool.isFacebookSignInEnabled)) {
            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
            // When a Facebook access token was stored earlier, the cached profile fields are
            // nulled so old values are not reused with the next login.
            if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                AppUtil.saveStringToPrefs(this, "user_Email", null);
                AppUtil.saveStringToPrefs(this, "user_externalIdentifier", null);
                AppUtil.saveStringToPrefs(this, "user_FirstName", null);
                AppUtil.saveStringToPrefs(this, "user_Name", null);
                AppUtil.saveStringToPrefs(this, "user_Lastname", null);
                AppUtil.saveStringToPrefs(this, "user_Birthday", null);
                AppUtil.saveStringToPrefs(this, "user_Location", null);
                AppUtil.saveStringToPrefs(this, "user_Address", null);

            }
        }

        mButtonLogin.setReadPermissions(Collections.singletonList("public_profile, email,user_birthday,user_location"));

        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        // On success the access token is kept and a Graph "me" request is sent; its completion
        // builds fields and starts SignInTask. The request runs asynchronously, so the lines after
        // executeAsync run before the sign-in starts.
        mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Captured before the Graph request so makeFields, called from that request's
                // callback, sees a non-null token.
                if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null) {
                    userAccessToken = loginResult.getAccessToken().getToken();
                }

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject joGraph, GraphResponse response) {
                                Log.e("response", response + "");
                                // optString returns an empty string for a missing key, so absent
                                // email, birthday, hometown or address become "" rather than null;
                                // only id, name, email, gender, birthday and picture are requested
                                // below.
                                String email = joGraph.optString("email");
                                AppUtil.saveStringToPrefs(getApplicationContext(), "user_Email", email);
                                userID = joGraph.optString("id");
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_ID", userID);
                                userBirthday = joGraph.optString("birthday");
                                userLocation = joGraph.optString("hometown");
                                userAddress = joGraph.optString("address");
                                GuestAuthenticationFields fieldsHaving = makeFields();
                                // mTask refers to this SignInTask until it finishes or is
                                // cancelled.
                                mTask = new SignInTask(fieldsHaving).execute();
                            }
                        });
                // Set before the Graph call completes, so the onResume that follows the login
                // result does not open the fingerprint prompt.
                isFromFb = true;
                Bundle parameters = new Bundle();
                parameters.putString("fields",
                        "id,name,email,gender,birthday,picture");
                request.setParameters(parameters);
                request.executeAsync();
                // updateUI saves profile data only once both an access token and a Profile exist;
                // if the Profile is not loaded yet, the profile tracker calls updateUI again when
                // it arrives.
                updateUI();
                pendingAction = PendingAction.NONE;
                // Re-enables the button that onActivityResult disabled.
                mButtonLogin.setEnabled(true);
            }

            @Override
            public void onCancel() {
                // Cancel and error both re-enable the login button; the error path shows the alert
                // only for an authorization failure while an action is pending.
                if (pendingAction != PendingAction.NONE) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }
                updateUI();
                mButtonLogin.setEnabled(true);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("response exception", exception + "");
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }
                updateUI();
                mButtonLogin.setEnabled(true);
            }

            // Alert for a cancelled login or refused permission; its only button dismisses it.
            private void showAlert() {
                CustomDialogModal.newInstance(SignInSignUpActivityDesign1.this, getResources().getString(R.string.cancelled), getResources().getString(R.string.permission_not_granted),"OK", CustomDialogModal.DialogType.ALERTTITLE,

                        new DialogClickListner() {
                            @Override
                            public void onClick(int reason, Dialog dialog, String action) {
                                switch (reason) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
            }
        });

        // The share dialog reports through the same callbackManager, so its result also arrives
        // via onActivityResult.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // The tracker begins tracking when constructed and is stopped in onDestroy; each profile
        // change re-runs updateUI so profile fields are saved once Facebook supplies them.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                updateUI();
                if (currentProfile != null) {
                    String middleName = currentProfile.getMiddleName();
                    String fullName = currentProfile.getName();
                    String lastName = currentProfile.getLastName();
                }

                pendingAction = PendingAction.NONE;

            }
        };
    }

    /**
     * Results from the Facebook login activity reach the registered callbacks only through this
     * forwarding; the login button is then disabled until a callback enables it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mButtonLogin.setEnabled(false);
    }

    /**
     * True when some activity can open an http link, otherwise when either of the two Facebook app
     * packages is installed; getPackageInfo throws NameNotFoundException for a missing package,
     * which drives the fallback chain.
     */
    private Boolean isBrowserOrFaceBookAppInstalled() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            return true;

        } else {
            PackageManager pm = getPackageManager();
            try {

                pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                try {

                    pm.getPackageInfo("com.facebook.lite", PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException ed) {

                    return false;
                }

            }

        }

    }

    /*  checkFontStyle : This method check the font style
     */
    private void checkFontStyle() {
        // Opening the asset first confirms the font file exists; a missing file throws, the
        // exception is printed, and the default typeface stays.
        String primaryFont = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();
        // Text style as Primary style

        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                InputStream is = am.open(primaryFont);

                if (is != null) {
                    this.primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFont);
                    setPrimaryFont();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*  setPrimaryFont : This method set the primary style as a text style
     */
    private void setPrimaryFont() {
        signInSignUpTextView.setTypeface(primaryTypeface);
    }

    /**
     * Facebook and email set isLogout and a "from" preference before leaving; isLogout is
     * inherited and keeps onResume from opening the fingerprint prompt afterwards.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.facebookFrameLayout) {
            isLogout = true;
            AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
            if (AppUtil.isConnected(this)) {
                // Facebook login needs a network connection and either a browser or a Facebook
                // app; the hidden LoginButton is clicked to start it.
                if (isBrowserOrFaceBookAppInstalled()) {
                    mButtonLogin.performClick();
                } else
                    AppUtil.showToast(this, getResources().getString(R.string.default_browser_facebook_app_not_availbale), true);

            } else {
                AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
            }
        } else if (id == R.id.emailFrameLayout) {
            isLogout = true;
            AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
            Log.e("email", "email click event");
            AppUtil.saveStringToPrefs(this, "SignInSignUp", "Email");
            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);

            // Email sign-in opens the Zipline login screen when that flag is set, otherwise
            // LoginActivityDesign1.
            if(isZipLineEnabled)
                startActivity(new Intent(SignInSignUpActivityDesign1.this, LoginZiplineActivity.class));
            else
            startActivity(new Intent(SignInSignUpActivityDesign1.this, LoginActivityDesign1.class));
        } else if (id == R.id.fingerprintFrameLayout) {
            // With a stored fingerprint record for this device (deviceId is read in onResume) and
            // a connection, "pop" opens the fingerprint prompt; with no record stored,
            // "checkenable" offers to set one up. A stored record for another device does nothing
            // here.
            isLogout = true;
            AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromFinger");
            FingerPrintAuthetication fingerPrintAuthetication=AppUtil.sPxAPI.getFingerprintAutheticate(this);
            if(fingerPrintAuthetication!=null){
                if(fingerPrintAuthetication.getDeviceId().equals(deviceId)) {
                    if (AppUtil.isConnected(this)) {
                        checkFingerPrintEnable("pop");
                    }else{
                        AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
                        return;
                    }
                }
            }else{
                checkFingerPrintEnable("checkenable");
            }
        }
    }

    /**
     * Shown when SignInTask reports no matching guest for the Facebook account, offering sign-up
     * or login to link it. A new dialog is built on each call and cannot be cancelled, so it
     * closes only through its three buttons.
     */
    public void showBottomSheetDialog() {
        final View view = getLayoutInflater().inflate(R.layout.signin_signup_bottom_sheet_design1, null);
        bottomSheetDialog = new BottomSheetDialog(SignInSignUpActivityDesign1.this);
        bottomSheetDialog.setContentView(view);
        FrameLayout frameLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.frameLayout);
        LinearLayout facebookBottomSheetImageLinearLayout = (LinearLayout) view.findViewById(R.id.facebookBottomSheetImageLinearLayout);
        facebookLinkingDescriptionTextView = (TextView) view.findViewById(R.id.facebookLinkingDescriptionTextView);
        facebookBottomSheetSignUpTextView = (TextView) view.findViewById(R.id.facebookBottomSheetSignUpTextView);
        facebookBottomSheetLoginTextView = (TextView) view.findViewById(R.id.facebookBottomSheetLoginTextView);
        ImageView facebookBottomSheetCloseImageView = (ImageView) view.findViewById(R.id.facebookBottomSheetCloseImageView);


        // Same layout units as findViews. With a height unit of 17 the image area is 65 x 17 =
        // 1105 px and the peek height 120 x 17 = 2040 px.
        int metrixWidth = (int) (width * .0153);
        int metrixHeight = (int) (height * .0089);

        LinearLayout.LayoutParams facebookBottomSheetImageLinearLayoutParams = (LinearLayout.LayoutParams) facebookBottomSheetImageLinearLayout.getLayoutParams();
        facebookBottomSheetImageLinearLayoutParams.height = metrixHeight * 65;
        facebookBottomSheetImageLinearLayout.setLayoutParams(facebookBottomSheetImageLinearLayoutParams);

        FrameLayout.LayoutParams facebookBottomSheetCloseImageViewParams = (FrameLayout.LayoutParams) facebookBottomSheetCloseImageView.getLayoutParams();
        facebookBottomSheetCloseImageViewParams.setMargins(0, 2 * metrixHeight, 2 * metrixWidth, 0);
        facebookBottomSheetCloseImageView.setLayoutParams(facebookBottomSheetCloseImageViewParams);

        LinearLayout.LayoutParams facebookLinkingDescriptionTextViewParams = (LinearLayout.LayoutParams) facebookLinkingDescriptionTextView.getLayoutParams();
        facebookLinkingDescriptionTextViewParams.setMargins(5 * metrixWidth, 2 * metrixHeight, 5 * metrixWidth, 0);
        facebookLinkingDescriptionTextView.setLayoutParams(facebookLinkingDescriptionTextViewParams);

        LinearLayout.LayoutParams facebookBottomSheetSignUpTextViewParams = (LinearLayout.LayoutParams) facebookBottomSheetSignUpTextView.getLayoutParams();
        facebookBottomSheetSignUpTextViewParams.setMargins(5 * metrixWidth, 3 * metrixHeight, 3 * metrixWidth, 3 * metrixHeight);
        facebookBottomSheetSignUpTextViewParams.height = metrixHeight * 10;
        facebookBottomSheetSignUpTextView.setLayoutParams(facebookBottomSheetSignUpTextViewParams);

        LinearLayout.LayoutParams facebookBottomSheetLoginTextViewParams = (LinearLayout.LayoutParams) facebookBottomSheetLoginTextView.getLayoutParams();
        facebookBottomSheetLoginTextViewParams.setMargins(3 * metrixWidth, 3 * metrixHeight, 5 * metrixWidth, 3 * metrixHeight);
        facebookBottomSheetLoginTextViewParams.height = metrixHeight * 10;
        facebookBottomSheetLoginTextView.setLayoutParams(facebookBottomSheetLoginTextViewParams);

        // BottomSheetDialog wraps the content view in its own sheet container, so the behaviour is
        // taken from the view's parent after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(metrixHeight * 120);
        Log.e("bottom", "Sheet height: " + behavior.getPeekHeight()
                + " Image height: " + facebookBottomSheetImageLinearLayout.getLayoutParams().height
                + " Image width: " + facebookBottomSheetImageLinearLayout.getLayoutParams().width);
        AppUtil.setADALabelWithRoleAndHeading(facebookBottomSheetCloseImageView,"Close","button",false);

        facebookBottomSheetCloseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the pending sheet and calls onResume directly, which reapplies
                // the immersive flags and may open the fingerprint prompt.
                bottomSheetDialog.dismiss();
                bottomSheetDialog = null;
                onResume();
            }
        });

        try {
            Resources res = getResources();
            // The optional sheet image is looked up by name; if present it becomes the frame
            // background with a high-contrast text area, otherwise a low-contrast color is used.
            fbBottomSheetImage = res.getDrawable(res.getIdentifier("facebook_bottomsheet_image", "drawable", getPackageName()));
            assert frameLayout != null;
            frameLayout.setBackground(fbBottomSheetImage);
            facebookBottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
        } catch (NotFoundException e) {
            facebookBottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
        }


        // Sign-up goes to the Zipline or design-one Facebook sign-up screen with ISFB set to true;
        // isFromFb is cleared so the fingerprint prompt may appear on return.
        facebookBottomSheetSignUpTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                bottomSheetDialog.dismiss();
                bottomSheetDialog = null;
                isFromFb = false;
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "SignInSignUp", "Facebook");
                if(AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine)){
                    Intent intent = new Intent(SignInSignUpActivityDesign1.this, ZipLineSignUpActivity.class);
                    intent.putExtra("ISFB", true);
                    startActivity(intent);
                }else{
                Intent intent = new Intent(SignInSignUpActivityDesign1.this, SignUpWithFacebookActivityDesign1.class);
                intent.putExtra("ISFB", true);
                startActivity(intent);}
            }
        });

        // Login differs from sign-up by also saving "fromfb" as true before opening the login
        // screen chosen by theme.
        facebookBottomSheetLoginTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetDialog.dismiss();
                bottomSheetDialog = null;
                isFromFb = false;
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "SignInSignUp", "Facebook");
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", true);

                if(AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine))
                    startActivity(new Intent(SignInSignUpActivityDesign1.this, LoginZiplineActivity.class));
                else
                    startActivity(new Intent(SignInSignUpActivityDesign1.this, LoginActivityDesign1.class));
            }
        });

        // Fonts are applied here because the bottom-sheet text views were found only just above.
        checkBottomSheetFontStyle();
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Primary and secondary fonts load independently, so a missing primary file does not stop the
     * secondary one from being applied.
     */
    private void checkBottomSheetFontStyle() {
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();
        // Text style as Primary style

        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                InputStream is = am.open(primaryFont);

                if (is != null) {
                    this.primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFont);
                    setBottomSheetPrimaryFont();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Text style as Secondary style
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                InputStream is = am.open(secondaryFont);

                if (is != null) {
                    this.secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFont);
                    setBottomSheetSecondaryFont();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setBottomSheetPrimaryFont() {
        facebookBottomSheetSignUpTextView.setTypeface(primaryTypeface);
        facebookBottomSheetLoginTextView.setTypeface(primaryTypeface);
    }


    private void setBottomSheetSecondaryFont() {
        facebookLinkingDescriptionTextView.setTypeface(secondaryTypeface);
    }

    /**
     * Acts only when Facebook has both a current token and a Profile; names come from the Profile,
     * the client id and identifier from resources, and everything is saved only if onSuccess
     * already captured userAccessToken.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;

        final Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            integrationId = getString(R.string.client_id);
            externalIdentifier = getResources().getString(R.string.external_identifier);
            struserName = profile.getName();
            userFirstName = profile.getFirstName();
            userLastname = profile.getLastName();


            if (userAccessToken != null) {
                AppUtil.saveStringToPrefs(this, "user_AccessToken", userAccessToken);
                AppUtil.saveStringToPrefs(this, "user_externalIdentifier", externalIdentifier);
                AppUtil.saveStringToPrefs(this, "user_FirstName", userFirstName);
                AppUtil.saveStringToPrefs(this, "user_ID", userID);
                AppUtil.saveStringToPrefs(this, "user_Name", struserName);
                AppUtil.saveStringToPrefs(this, "user_Lastname", userLastname);
                AppUtil.saveStringToPrefs(this, "user_Birthday", userBirthday);
                AppUtil.saveStringToPrefs(this, "user_Location", userLocation);
                AppUtil.saveStringToPrefs(this, "user_Address", userAddress);
            }
        }
    }

    /**
     * Facebook actions that may be pending; only NONE is assigned in this class.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Builds backend fields for a Facebook login: the account code is the Graph user id, the
     * identifier comes from resources, plus the access token. Without a token an empty field set
     * is returned.
     */
    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        if (userAccessToken != null) {
            fields.setExternalAccountCode(userID);
            fields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
            fields.setExternalAccessToken(userAccessToken);
        }
        return fields;

    }

    /**
     * Signs in to the backend with Facebook fields. onPreExecute may cancel when offline,
     * doInBackground returns either AccountInformation or the thrown exception, and onPostExecute
     * chooses between the link sheet, error messages, SSO and token tasks, and navigation.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;
        private final GuestAuthenticationFields mFields;

        private SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            // Rebuilds the shared API object at construction, so this sign-in and the tasks it
            // starts use the new instance.
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignInSignUpActivityDesign1.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                // cancel(true) makes the framework call onCancelled instead of onPostExecute;
                // doInBackground then returns null because isCancelled is true.
                cancel(true);
                return;
            }
            // GIF dialog when the design-one flag and a GIF are both available, otherwise a
            // non-cancelable progress dialog if the activity is not finishing.
            if(newDesignEnabled&&isgifavailable){
                gifDialog.show();
            }else{
                if(!isFinishing()){
                    mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label,this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();}
            }
            // Card template by server: the URL saved under "server_key" (the resource default if
            // none) is compared with the first three server_url entries, and the matching index
            // picks card_template_code. If it equals serverUrl[1], cardTemplate[1] is used; with
            // no match the code stays null.
            SharedPreferences getSetServerMode = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign1.this);
            String theNewSetServer = getSetServerMode.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplate = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrl = getResources().getStringArray(R.array.server_url);

            if (theNewSetServer.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplate[0];
            } else if (theNewSetServer.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplate[1];
            } else if (theNewSetServer.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplate[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(newDesignEnabled&&isgifavailable){
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        /**
         * Exceptions are returned rather than thrown so onPostExecute, on the UI thread, can
         * branch on their type.
         */
        @Override
        protected Object doInBackground(Void... params) {

            try {
                // only do this if the guest hasn't been cancelled.
                if (!isCancelled())
                    return (AppUtil.sPxAPI.signIn(SignInSignUpActivityDesign1.this, mCardTemplateCode, mFields));
                else
                    return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The isDestroyed checks skip dismissal once the activity is gone.
            if(newDesignEnabled&&isgifavailable){
                if (gifDialog != null&&!isDestroyed()) {
                    gifDialog.dismiss();
                }
            }else {
                if (mProgressDialog != null&&!isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }


            String pidStatus = "";

            // The account status string is split on commas, then on colons with quotes removed.
            // For "a":"SUCCESS","b":"x","c":"ACTIVE" the first pair gives SUCCESS, so the third
            // pair yields pidStatus ACTIVE; INVALID_STATUS reads the second pair instead. A null
            // or empty string leaves pidStatus as "".
            String statusAuths = AppUtil.sPxAPI.returnAccountStatus();
            if (statusAuths != null && !statusAuths.equals("")) {
                String firstStatusPair = statusAuths.split(",")[0];
                String accountStatus = firstStatusPair.split(":")[1].replace("\"", "");
                if (accountStatus.toUpperCase().equals("INVALID_STATUS")) {
                    pidStatus = statusAuths.split(",")[1];
                    pidStatus = pidStatus.split(":")[1].replace("\"", "");
                } else if (accountStatus.toUpperCase().equals("SUCCESS")) {
                    pidStatus = statusAuths.split(",")[2];
                    pidStatus = pidStatus.split(":")[1].replace("\"", "");
                }
            }

            // A response naming authentication.no_matching_guests opens the Facebook link sheet.
            // There is no return, so the type checks below still run for the same result.
            if (result instanceof PxException) {
                String msg = ((PxException)result).getResponse();
                if(msg.contains("authentication.no_matching_guests")){
                        showBottomSheetDialog();
                }
            }
            // Lists each method's required fields and shows a toast, then stops.
            if(result instanceof PxInsufficientAuthInfoException )
            {
                List<AuthenticationMethod> authMethods = ((PxInsufficientAuthInfoException)result)
                        .getAuthenticationMethods();
                if(authMethods != null) {
                    for(AuthenticationMethod method : authMethods) {
                        AppUtil.displayFields(SignInSignUpActivityDesign1.this, method.getRequiredFields());
                        Log.i(toString(), "Required Fields: "+method.getRequiredFields());
                    }
                }
                AppUtil.showToast(SignInSignUpActivityDesign1.this,
                        getString(R.string.more_auth_fields_required), false);
                mTask = null;
                return;
            }else if (result instanceof PxInvalidInputsException) {
                // Invalid input gets its own message, then stops.
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.invalid_user_input), false);
                mTask = null;
                return;
            } else if (result instanceof Exception) {
                // Other failures show a toast only when pidStatus was found: fixed texts for
                // terminated or suspended, otherwise the mapped exception message; with pidStatus
                // empty nothing is shown.
                if (!pidStatus.equals("")) {
                        switch (pidStatus.toUpperCase()) {
                            case "TERMINATED":
                                AppUtil.showToast(SignInSignUpActivityDesign1.this, "Your account has been terminated", false);
                                break;
                            case "SUSPENDED":
                                AppUtil.showToast(SignInSignUpActivityDesign1.this, "Your account has been suspended", false);
                                break;
                            default:
                                AppUtil.showToast(SignInSignUpActivityDesign1.this, AppUtil.mapError(SignInSignUpActivityDesign1.this,(((Exception) result).getMessage())), false);
                                break;
                        }
                }
                mTask = null;
                return;
            }
            // A successful sign-in still warns about a terminated or suspended status but carries
            // on.
            if (!pidStatus.equals("")) {
                if (pidStatus.toUpperCase().equals("TERMINATED")) {
                    AppUtil.showToast(SignInSignUpActivityDesign1.this, "Your account has been terminated", false);
                } else if (pidStatus.toUpperCase().equals("SUSPENDED")) {
                    AppUtil.showToast(SignInSignUpActivityDesign1.this, "Your account has been suspended", false);
                }
            }

            AccountInformation accInfo = (AccountInformation) result;

            final Resources res = getResources();

            // After a successful sign-in the cached Facebook profile preferences are cleared.
            if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Email", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_externalIdentifier", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_FirstName", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Name", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Lastname", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Birthday", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Location", null);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "user_Address", null);


            }
            state = new Bundle();

            // With third-party SSO and preloading on, every de-duplicated model is first marked
            // PROGRESS under its client id, secret and URL (the logged-in URL is preferred over
            // the non-logged one), then one RequestAuthGrantProgress starts for each entry of
            // getMultiThirdPartySSOModels.
            if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled) && !MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                for (MultiThirdPartySSOModel m : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                    String url;
                    if (!TextUtils.isEmpty(m.getLoggedUrl())) {
                        url = m.getLoggedUrl();
                    } else {
                        url = m.getNonLoggedUrl();
                    }
                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(m.getClientId(), m.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);

                }

                for (final MultiThirdPartySSOModel m : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                    final String clientId = m.getClientId();
                    final String clientSecret = m.getClientSecret();
                    final String url = !TextUtils.isEmpty(m.getLoggedUrl()) ? m.getLoggedUrl() : m.getNonLoggedUrl();


                    new RequestAuthGrantProgress(clientId, clientSecret, url).execute();
                }


            }
            // SSO sign-in runs only when is_sso_configured is set and is_olo_configuration_enabled
            // is not; each task started here replaces mTask.
            if (res.getBoolean(R.bool.is_sso_configured) && !res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                mTask = new SSOLoginTask(mFields).execute();
            }
            state = new Bundle();
            // With is_olo_configuration_enabled set and its URLs validated,
            // NewAccessTokenFlow(false) fetches the token and navigates itself; the navigation
            // below is guarded by the same flag, so only one of the two navigates.
            if (res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                boolean status = AppUtil.validateOloUrl(SignInSignUpActivityDesign1.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url));
                if (status) {
                    mTask = new NewAccessTokenFlow(false).execute();
                }
            }
            // An unregistered account only gets an alert; the user stays on this screen.
            if (!accInfo.isRegistered()) {
                CustomDialogModal.newInstance(SignInSignUpActivityDesign1.this, " ", getResources().getString(R.string.email_validation_registration_alert_text), getResources().getString(R.string.email_validation_registration_ok_text), CustomDialogModal.DialogType.ALERT,

                        new DialogClickListner() {
                            @Override
                            public void onClick(int reason, Dialog dialog, String action) {
                                switch (reason) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
            } else {
                // wipe out any locally stored card number
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "loc_printed_card_number", null);
                // Registered accounts drop any locally stored card numbers and the corporate
                // check-in preference before navigating.
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "printed_card_number", null);
                // to clear corporate to normal checkin flow.
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "corporate_checkin", null);

                if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    loadWeb();
                }
                // Without SSO, is_olo_configuration_enabled loads the web view only after its URLs
                // validate with the second argument true.
                if (!res.getBoolean(R.bool.is_sso_configured) && res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                    boolean status = AppUtil.validateOloUrl(SignInSignUpActivityDesign1.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url));
                    if (status) {
                        loadWeb();
                    }
                }

                // Destination: the Zipline theme goes to ZiplineRewardsActivity and finishes this
                // screen; drawer ordering or design one goes to the HomeActivity action; otherwise
                // Home. With the home screen disabled, Balance opens.
                if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        if(AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine)) {
                            startActivity(new Intent(SignInSignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                            finish();
                        }
                        else if (isOloEnabled||isOloTheme1Enabled) {
                            // The implicit intent uses an action built from the package name, so
                            // an activity must be declared with that action; two boolean extras
                            // are set to true on it.
                            String mPackageName = getPackageName();
                            String rewardsActivity = mPackageName + ".HomeActivity";
                            Intent intent = new Intent(rewardsActivity);
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown",true);
                            startActivity(intent);
                        } else
                            startActivity(new Intent(SignInSignUpActivityDesign1.this, Home.class));
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        startActivity(new Intent(SignInSignUpActivityDesign1.this, Balance.class));
                    }
                }
            }
            mTask = null;
            // Maps the current card number to the Facebook user id under "fbId_usercard-" plus the
            // card number; a NullPointerException here is printed and ignored.
            try{
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this,"fbId_"+"usercard-"+AppUtil.sPxAPI.getCardNumber(),userID);
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches an access token, stores it, loads a logged-in page into a fresh WebView and
     * navigates; isFingerPrint selects the fingerprint destination, which always leaves this
     * screen.
     */
    private class NewAccessTokenFlow extends AsyncTask<Void,Void,Object> {
        private String mCardTemplateCode;
        private String response;
        boolean isFingerPrint;
        private NewAccessTokenFlow(boolean isFingerPrint){
            this.isFingerPrint=isFingerPrint;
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
            mTask= null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (!isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // Same server-to-template mapping as SignInTask, repeated because each task picks its
            // own template.
            SharedPreferences getSetServerMode = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign1.this);
            String theNewSetServer = getSetServerMode.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplate = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrl = getResources().getStringArray(R.array.server_url);

            if (theNewSetServer.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplate[0];
            } else if (theNewSetServer.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplate[1];
            } else if (theNewSetServer.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplate[2];
            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignInSignUpActivityDesign1.this, mCardTemplateCode);
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                // A PxException is returned for onPostExecute to report; any other exception is
                // logged and response stays null, which counts as no token.
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // mTask is released before branching, since no branch below depends on it.
            mTask = null;
            if(o instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    if (gifDialog != null && !isDestroyed()) {
                        gifDialog.dismiss();
                    }
                } else if (mProgressDialog != null&&!isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(SignInSignUpActivityDesign1.this, ((PxException) o).getMessage(), false);
            }else{
                // With a token: save it, let loadWeb build the view and its one-shot finish
                // handler, then load either the third-party SSO logged-in URL with the stored
                // refresh token for the current card as the code, or the logged-in URL with the
                // token in an X-Olo-ExternalToken header. The loading dialog is dismissed later by
                // that handler.
                if (response != null) {
                    AppUtil.updateOloAccessToken(SignInSignUpActivityDesign1.this,response);
                    loadWeb();
                    if(getResources().getBoolean(R.bool.is_third_party_sso_enabled)){
                        final Context ctx = getApplicationContext();
                        PxDatabase db= new PxDatabase(ctx);
                        String ssoTokenRefresh = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        String loggedinSSoUrl = getResources().getString(R.string.third_party_sso_loggedin_url);
                        // For base URL B and refresh token T the request becomes
                        // B?code=T&expires_in=300.
                        loggedinSSoUrl = loggedinSSoUrl + "?code=" + ssoTokenRefresh +"&expires_in=300";
                        webView.loadUrl(loggedinSSoUrl);
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        // Add any additional headers
                        headers.put("X-Olo-ExternalToken", response);
                        webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
                    }

                } else {
                    // No token: the dialog is dismissed now, since no page will finish to do it.
                    if (newDesignEnabled && isgifavailable) {
                        if (gifDialog != null && !isDestroyed()) {
                            gifDialog.dismiss();
                        }
                    } else if (mProgressDialog != null&&!isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                // Navigation runs whenever no PxException came back, including when the token was
                // null.
                if (!isFingerPrint) {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        if(AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine)){
                            startActivity(new Intent(SignInSignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                            finish();
                        }
                        else if (isOloEnabled||isOloTheme1Enabled) {
                            String mPackageName = getPackageName();
                            String rewardsActivity = mPackageName + ".HomeActivity";
                            Intent intent = new Intent(rewardsActivity);
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown",true);
                            startActivity(intent);
                        } else
                            startActivity(new Intent(SignInSignUpActivityDesign1.this, Home.class));
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        startActivity(new Intent(SignInSignUpActivityDesign1.this, Balance.class));
                    }
                }else{
                    // A fingerprint sign-in always leaves this screen: Zipline rewards for that
                    // theme, otherwise the HomeActivity action.
                    if(AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine)){
                        startActivity(new Intent(SignInSignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                        finish();
                    }
                    else{
                        String mPackageName = getPackageName();
                        String rewardsActivity = mPackageName + ".HomeActivity";
                        Intent intent = new Intent(rewardsActivity);
                        intent.putExtra("IsNeedToClearAdapterObject", true);
                        intent.putExtra("clearStoreInfoCountDown",true);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }
    }

    /**
     * Same token flow as NewAccessTokenFlow but without the Zipline branches; RequestAuthGrant
     * starts it when a grant arrives and third-party SSO is off.
     */
    private class OloSSOLoginTask extends AsyncTask<Void,Void,Object> {
        private String mCardTemplateCode;
        private String response;
        boolean isFingerPrint;
        private OloSSOLoginTask(boolean isFinerPrint){
            this.isFingerPrint=isFinerPrint;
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
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (!isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            SharedPreferences getSetServerMode = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign1.this);
            String theNewSetServer = getSetServerMode.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplate = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrl = getResources().getStringArray(R.array.server_url);

            if (theNewSetServer.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplate[0];
            } else if (theNewSetServer.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplate[1];
            } else if (theNewSetServer.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplate[2];
            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignInSignUpActivityDesign1.this, mCardTemplateCode);
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mTask = null;
            if (o instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    if (gifDialog != null && !isDestroyed()) {
                        gifDialog.dismiss();
                    }
                } else if (mProgressDialog != null&&!isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(SignInSignUpActivityDesign1.this, ((PxException) o).getMessage(), false);
            } else {
                if (response != null) {
                    AppUtil.updateOloAccessToken(SignInSignUpActivityDesign1.this, response);
                    loadWeb();
                    if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase db= new PxDatabase(getApplicationContext());
                        String ssoTokenRefresh = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        String loggedinSSoUrl = getResources().getString(R.string.third_party_sso_loggedin_url);
                        loggedinSSoUrl = loggedinSSoUrl + "?code=" + ssoTokenRefresh +"&expires_in=300";
                        webView.loadUrl(loggedinSSoUrl);
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        // Add any additional headers
                        headers.put("X-Olo-ExternalToken", response);
                        webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
                    }

                } else {
                    if (newDesignEnabled && isgifavailable) {
                        if (gifDialog != null && !isDestroyed()) {
                            gifDialog.dismiss();
                        }
                    } else if (mProgressDialog != null&&!isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                if (!isFingerPrint) {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        if (isOloEnabled || isOloTheme1Enabled) {
                            String mPackageName = getPackageName();
                            String rewardsActivity = mPackageName + ".HomeActivity";
                            Intent intent = new Intent(rewardsActivity);
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown",true);
                            startActivity(intent);
                        } else
                            startActivity(new Intent(SignInSignUpActivityDesign1.this, Home.class));
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        startActivity(new Intent(SignInSignUpActivityDesign1.this, Balance.class));
                    }
                } else {
                    String mPackageName = getPackageName();
                    String rewardsActivity = mPackageName + ".HomeActivity";
                    Intent intent = new Intent(rewardsActivity);
                    intent.putExtra("IsNeedToClearAdapterObject", true);
                    intent.putExtra("clearStoreInfoCountDown",true);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Requests an authorization grant for one client. With third-party SSO on, a grant leads to
     * loading the logged-in SSO URL built from the stored refresh token; otherwise it chains into
     * OloSSOLoginTask, passing isFingerPrint on.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        String clientId;
        String clientSecret;
        JSONObject response = null;
        boolean isFingerPrint;
        RequestAuthGrant(String clientId, String clientSecret,boolean IsFingerPrint) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.isFingerPrint=IsFingerPrint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if(newDesignEnabled&&isgifavailable){
                gifDialog.show();
            }else{
                if(!isFinishing()){
                    mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label,this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();}
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(newDesignEnabled&&isgifavailable){
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {

            // NotFoundException and other non-Px exceptions are printed and leave response null; a
            // PxException is returned as the result.
            try {
                response = AppUtil.sPxAPI
                        .requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(SignInSignUpActivityDesign1.this,"getClientID"+clientId, true);


            } catch (NotFoundException e1) {
                e1.printStackTrace();
            } catch (PxException px) {
                return px;
            } catch (Exception e) {

                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            // After a PxException the response was never assigned, so the final else below also
            // runs and dismisses again.
            if (result instanceof PxException) {
                if(newDesignEnabled&&isgifavailable){
                     if (gifDialog != null && !isDestroyed()) {
                         gifDialog.dismiss();
                    }
                }else if (mProgressDialog != null&&!isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(SignInSignUpActivityDesign1.this, ((PxException) result).getMessage(), false);
            }


            if (response != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    final Context ctx = getApplicationContext();
                    PxDatabase db= new PxDatabase(ctx);
                    String ssoTokenRefresh = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                    String loggedinSSoUrl = getResources().getString(R.string.third_party_sso_loggedin_url);
                    // Every "XXX" in the URL template, in any case, is replaced with the stored
                    // refresh token.
                    loggedinSSoUrl = loggedinSSoUrl.replaceAll("(?i)XXX", ssoTokenRefresh);
                    webView.loadUrl(loggedinSSoUrl);
                } else {
                    mTask =new OloSSOLoginTask(isFingerPrint).execute();
                }
            } else {
                if(newDesignEnabled&&isgifavailable){
                    if (gifDialog != null && !isDestroyed()) {
                        gifDialog.dismiss();
                    }
                }else if (mProgressDialog != null&&!isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

        }
    }

    /**
     * One task per third-party SSO model. After the grant, the model's URL template gets the grant
     * filled in, the stored key is updated, and a dedicated WebView loading that URL is registered
     * with MultiThirdPartApiDataHandler under the client id and template URL.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
        String clientId;
        String clientSecret;
        private String url;
        JSONObject response = null;

        RequestAuthGrantProgress(String clientId, String clientSecret, String url) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if(newDesignEnabled&&isgifavailable){
                gifDialog.show();
            }else{
                if(!isFinishing()){       mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label,this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();}
            }

        }

        /**
         * Unlike the other tasks, cancellation only releases mTask.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(SignInSignUpActivityDesign1.this,"getClientID"+clientId, true);


            } catch (NotFoundException e1) {
                e1.printStackTrace();
            } catch (PxException px) {
                return px;
            } catch (Exception e) {

                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The dialog is dismissed on every outcome before the result is inspected.
            mTask = null;
            if(newDesignEnabled&&isgifavailable){
                if (gifDialog != null && !isDestroyed()) {
                    gifDialog.dismiss();
                }
            }else if (mProgressDialog != null&&!isDestroyed()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (result instanceof PxException) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, ((PxException) result).getMessage(), false);

            }


            // A returned PxException is also non-null, so this block runs for it too; response is
            // then null, which leaves the URL unfilled and the registered original URL null.
            if (result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                PxDatabase db = new PxDatabase(getApplicationContext());
                String thirdPartyRefreshToken = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

                // The key is found by the template URL, before the grant replaces "XXX", matching
                // how the preload loop registered it.
                MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

                // The url registered with the web view is the one before the grant is filled in
                String originalUrl = url;
                if (url != null && response != null) {
                    try {
                        // Every "XXX", in any case, is replaced with the authorizationGrant value
                        // of the JSON reply; a missing key is printed and leaves the template
                        // unchanged.
                        url = url.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    originalUrl = null;
                }
                if (multiThirdPartyKey != null) {
                    MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, url);

                }
                // Each task builds its own WebView with JavaScript and DOM storage and a
                // WebViewController that keeps redirects inside the view; the shared field ends up
                // holding whichever task ran last, while the handler keeps each view under its
                // client id.
                webView = new WebView(getApplicationContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewController());
                webView.loadUrl(url);
                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, originalUrl, webView);


            }

        }
    }

    /**
     * Runs the backend SSO sign-in with client id and secret from resources and the scope
     * "account_read user_read". Failures are only logged and the result is always null, so
     * onPostExecute just dismisses the dialog.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        private GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        private SSOLoginTask(GuestAuthenticationFields fields) {
            mFields = fields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if(newDesignEnabled&&isgifavailable){
                gifDialog.show();
            }else{
                if(!SignInSignUpActivityDesign1.this.isFinishing()){        mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label,this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();}
            }


            SharedPreferences getSetServerMode = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign1.this);
            String theNewSetServer = getSetServerMode.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplate = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrl = getResources().getStringArray(R.array.server_url);

            if (theNewSetServer.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplate[0];
            } else if (theNewSetServer.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplate[1];
            } else if (theNewSetServer.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplate[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(newDesignEnabled&&isgifavailable){
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtil.sPxAPI.signInSSO(SignInSignUpActivityDesign1.this, mCardTemplateCode, mFields,
                        getString(R.string.sso_client_id), getString(R.string.sso_client_secret),
                        "account_read user_read");
            } catch (Exception e) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void vod) {
            super.onPostExecute(vod);
            if(newDesignEnabled&&isgifavailable){
                if (gifDialog != null && !isDestroyed()) {
                    gifDialog.dismiss();
                }
            }else if (mProgressDialog != null&&!isDestroyed()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }
    }

    /**
     * Each resume sets two inherited static drawer values, re-shows a pending link sheet or
     * reapplies the immersive flags, and may open the fingerprint prompt on its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DrawerActivity.currentPosition = 1;
        DrawerActivity.orderingStoreValues = null;
        if(bottomSheetDialog != null)
            bottomSheetDialog.show();
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Auto-prompt: on design one without the new feature and on API 23+, ANDROID_ID is read
        // into deviceId (also used by onClick) and the prompt opens when the stored record belongs
        // to this device and none of isFromFb, isLogout or isAlreadyShown is set.
        if(isDesignOneEnabled&&!isnewFeatureEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                FingerPrintAuthetication fingerPrintAuthetication=AppUtil.sPxAPI.getFingerprintAutheticate(this);
                if(fingerPrintAuthetication!=null) {
                    if (deviceId != null && fingerPrintAuthetication.getDeviceId().equals(deviceId)) {
                        if (!isFromFb && !isLogout && !isAlreadyShown)
                            checkFingerPrintEnable("pop");
                    }
                }
            }
        }
    }

    /**
     * Builds the WebView used by the token tasks without loading anything; callers load a URL
     * right after. The first finished page triggers, 2.5 seconds later, dialog dismissal, saving
     * the view's state into state, marking the matching third-party key SUCCESS with that bundle,
     * and hiding the keyboard.
     */
    private void loadWeb() {
        final Context ctx = getApplicationContext();

        webView = new WebView(ctx);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Later page finishes, such as those after redirects, are ignored until loadWeb
                // builds a new view.
                if (!redirect) {
                    redirect = true;

                        // The Handler binds to the looper of the thread running onPageFinished, so
                        // the delayed Runnable runs there after 2500 ms.
                        final Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            public void run() {
                                if(newDesignEnabled&&isgifavailable){
                                    if (gifDialog != null && !isDestroyed()) {
                                        gifDialog.dismiss();
                                    }
                                }else if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                webView.saveState(state);

                                // The key is looked up by the finished page's URL; a page that
                                // matches no key is not marked.
                                MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
                                if (multiThirdPartyKey != null) {
                                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartyKey, MultiThirdPartApiStatus.SUCCESS, state);

                                }
                                hideKeyBoard();
                            }
                        }, 2500);
                }
            }
        });
    }
    /**
     * Hides the soft keyboard only if some view in the window has focus.
     */
    private void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Pixel dimensions of the default display; width and height feed every layout unit in
     * findViews and showBottomSheetDialog.
     */
    private void calculateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * Page fragment showing one promotional drawable with an accessibility label; newInstance
     * hands the drawable over through setDrawable.
     */
    public static class PromotionalFragment extends Fragment {
        private Drawable mDrawable;

        public static PromotionalFragment newInstance(Drawable drawable) {
            PromotionalFragment f = new PromotionalFragment();
            f.setDrawable(drawable);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.promotional_layout, container, false);

            ImageView image = (ImageView) v.findViewById(R.id.promotional_picture);
            image.setImageDrawable(mDrawable);
            AppUtil.setADALabelWithRoleAndHeading(image,"imagery and swipe left or right for next slides","",true);
            return v;
        }

        public void setDrawable(Drawable drawable) {
            mDrawable = drawable;
        }
    }

    /**
     * Looping pager adapter: getCount reports Integer.MAX_VALUE pages, getItem maps each virtual
     * index onto the real images by modulo, and getRealCount reports the actual image count.
     */
    private static class PromotionalAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {

        private final TypedArray mPictures;


        private PromotionalAdapter(FragmentManager fm, TypedArray pictures) {
            super(fm);
            mPictures = pictures;
        }

        @Override
        public Fragment getItem(int index) {

            try {
                // With 3 images, index 3001 gives 3001 % 3 = 1, the second image; a resource
                // lookup failure falls back to the first image.
                int position = index % mPictures.length();
                return PromotionalFragment.newInstance(mPictures.getDrawable(position));
            } catch (NotFoundException e) {

                return PromotionalFragment.newInstance(mPictures.getDrawable(0));
            }
        }

        @Override
        public int getRealCount() {
            return mPictures.length();
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * POSITION_NONE makes the pager recreate every page on a data change rather than keep
         * existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }

        /**
         * Left empty, so saved fragment state is not restored into the pager.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the tracker started in functionality so it no longer calls updateUI.
     */
    protected void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
    }
    /**
     * A negative backPosition, or currentPosition 0, closes every activity in this task; otherwise
     * the pager animates to backPosition.
     */
    @Override
    public void onBackPressed() {
        if(backPosition<0){
            finishAffinity();
        }else {
            if (currentPosition == 0)
                finishAffinity();
            else
                pager.setCurrentItem(backPosition,true);
        }
    }

    /**
     * Collects every permission from the tag list that is not yet granted; any already granted one
     * saves "locationalreadygranted". The notification prompt is shown once that preference is
     * true, and missing permissions are requested under MULTIPLE_PERMISSIONS.
     */
    private void checkPermission(Activity context) {
        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            } else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "locationalreadygranted", true);
            }
        }

        /*making flag true for handling alert show  after all the permissions given .
         */
        if (AppUtil.getBoolToPrefs(this, "locationalreadygranted")) {
            showAlertDialog();
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(context, permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
        }

    }

    /**
     * Only the first grant result decides the saved "permissiongrant" value; the notification
     * prompt is shown either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "permissiongrant", true);
                        showAlertDialog();

                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "permissiongrant", false);
                    showAlertDialog();
                }
                return;
            }

        }
    }
    /**
     * The prompt appears at most once: either answer stores dialog_Shown in the "PREFERENCE" file,
     * and nothing is shown after the activity is destroyed.
     */
    private void showAlertDialog() {
        SharedPreferences pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        if (!pref.getBoolean("dialog_Shown", false)) {
            if (!isDestroyed())
                alertDialog();
        }
    }

    /**
     * Yes and No both record the prompt as shown and save gcm_checkbox_mode as the string "true"
     * or "false"; the dialog is dismissed and the shared flag reset for any button.
     */
    private void alertDialog() {
        CustomDialogModal.newInstance(SignInSignUpActivityDesign1.this,getResources().getString(R.string.fcm_dialog_title), getResources().getString(R.string.fcm_dialog_label),"YES","NO", CustomDialogModal.DialogType.ALERTCONFIRMATION,

                new DialogClickListner() {
                    @Override
                    public void onClick(int reason, Dialog dialog, String action) {
                        switch (reason) {
                            case R.id.confirm_yes_btn:
                                SharedPreferences pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("dialog_Shown", true);
                                editor.apply();
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "gcm_checkbox_mode", "true");

                                break;

                            case R.id.confirm_no_btn:
                                pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
                                editor = pref.edit();
                                editor.putBoolean("dialog_Shown", true);
                                editor.apply();
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "gcm_checkbox_mode", "false");
                                break;
                        }
                        dialog.dismiss();
                        CustomDialogModal.isDialogShown = false;
                    }
                });
    }


    /**
     * checkFingerPrintFeature : This method checks whether fingerprint hardware is available
     */
    public boolean checkFingerPrintFeature() {
        // False when the manager is null, as below API 23, or when no fingerprint hardware is
        // detected.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * checkFingerPrintEnable : This method check the fingerprint enable or not
     */
    public void checkFingerPrintEnable(String from) {

        // Checks run in order: manager present, hardware, USE_FINGERPRINT permission, enrolled
        // fingerprints, secure lock screen; failing any of the first three hides the button. With
        // "checkenable" a setup bottom sheet opens; any other value opens the login prompt tagged
        // "forLogin". Both are limited to one per second.
        if (fingerprintManager != null) {
            if (fingerprintManager.isHardwareDetected()) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                        != PackageManager.PERMISSION_GRANTED) {
                    // User hasn't granted permission to use Fingerprint.
                    fingerprintFrameLayout.setVisibility(View.GONE);
                } else {
                    // Show finger print login button.
                    fingerprintFrameLayout.setVisibility(View.VISIBLE);
                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        // Without a secure lock screen nothing further happens and the button
                        // stays visible.
                        if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                            fingerprintFrameLayout.setEnabled(true);
                            // A key is generated before either the setup sheet or the login prompt
                            // needs it.
                            AppUtil.generateKey(this);

                            if (from.equals("checkenable")) {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                AppUtil.showBottomSheetDialogFingerPrint(this, screenWidth, screenHeight,"beforeEnable");
                            } else {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                AppUtil.generateKey(this);
                                showFingerPrintDialog(cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED, "forLogin");
                            }
                        }
                    } else {
                        // No fingerprint is enrolled.
                        if (!CustomDialogModal.isDialogShown) {

                            // No fingerprints enrolled: on "pop" any open fingerprint sheet is
                            // closed and the stored record's refresh token is passed to
                            // deleteFingerprint; otherwise a dialog offers the security settings.
                            // Nothing happens while another custom dialog is showing.
                            if (from.equals("pop")) {
                                if (AppUtil.bottomSheetDialog != null && AppUtil.bottomSheetDialog.isShowing()) {
                                    AppUtil.bottomSheetDialog.dismiss();
                                }

                                FingerPrintAuthetication fingerPrintAuthetication=AppUtil.sPxAPI.getFingerprintAutheticate(this);

                                if(fingerPrintAuthetication!=null){
                                    AppUtil.sPxAPI.deleteFingerprint(this,fingerPrintAuthetication.getRefershToken());
                                }
                            } else {
                                // One button only dismisses, the other opens the system security
                                // settings; both reset the shared dialog flag.
                                CustomDialogModal.newInstance(this, "", getResources().getString(R.string.finger_add_atleast_one_finger), "No", getResources().getString(R.string.finger_print_settings_popup_button_text), CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                    @Override
                                    public void onClick(int reason, Dialog dialog, String action) {
                                        switch (reason) {
                                            case R.id.confirm_yes_btn:
                                                dialog.dismiss();
                                                CustomDialogModal.isDialogShown = false;
                                                break;
                                            case R.id.confirm_no_btn:
                                                startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                                                dialog.dismiss();
                                                CustomDialogModal.isDialogShown = false;
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } else {

                // This happens when the fingerprint hardware is not available.
                fingerprintFrameLayout.setVisibility(View.GONE);
            }
        } else {
            fingerprintFrameLayout.setVisibility(View.GONE);
        }
    }

    // Method to initiate fingerprint authentication dialog.
    public void showFingerPrintDialog(Cipher cipher, String keyName, String nameOfStep) {
        // Set up the cipher appropriately depending on whether the key should be
        // invalidated when a new finger print is added.
        if (AppUtil.initCipher(cipher, keyName)) {

            // Cipher initialized: a still-showing earlier dialog is dismissed and replaced,
            // otherwise a new one is shown. Either way the fragment wraps the cipher in a
            // CryptoObject, starts at the FINGERPRINT stage with the step name and this activity
            // as listener, so onFingerPrintSuccess receives the same tag, and cannot be cancelled.
            if(fragment!=null){
                if(fragment.getDialog()!=null){
                    if(fragment.getDialog().isShowing()){
                        fragment.dismiss();
                        fragment = new FingerprintAuthenticationDialogFragment();
                        fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
                        fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT,nameOfStep,this);
                        fragment.setCancelable(false);
                        fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
                        return;
                    }
                }
            }
            fragment = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT,nameOfStep,this);
            fragment.setCancelable(false);
            fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);


        } else {
            // The cipher could not be initialized; the dialog is shown anyway.

            fragment = new FingerprintAuthenticationDialogFragment();
            // When initCipher fails the same dialog is still shown, but its cancelable setting is
            // left at the default.
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT,nameOfStep,this);
            fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);


        }
    }

    /**
     * Cancelling the fingerprint dialog needs no action here.
     */
    @Override
    public void onCancel(FingerprintManager.CryptoObject cryptoObject, String tag) {
    }

    /**
     * Keeps every navigation inside the same WebView by loading the new URL itself and returning
     * true.
     */
    public class WebViewController extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * Reports share results: errors show the error message, successes with a post id show it in a
     * formatted message, and cancellation is silent.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            showResult(getString(R.string.error), error.getMessage());

        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (result.getPostId() != null) {
                String title = getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
                showResult(title, alertMessage);
            }
        }

        private void showResult(String title, String alertMessage) {

            CustomDialogModal.newInstance(SignInSignUpActivityDesign1.this, title, alertMessage,"OK", CustomDialogModal.DialogType.ALERTTITLE,


                    new DialogClickListner() {
                        @Override
                        public void onClick(int reason, Dialog dialog, String action) {
                            switch (reason) {
                                case R.id.okButton:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
        }
    };
    /**
     * ANDROID_ID of this device, read in onResume and compared with the device id in the stored
     * fingerprint record; it stays null until onResume reads it.
     */
    String deviceId;
    /**
     * True from a fingerprint match until SignInWithExistingCardTask ends or finds no connection,
     * blocking repeat prompts from onResume.
     */
    boolean isAlreadyShown;
    /**
     * Signs in with the refresh token from the stored fingerprint record, held in mCardNum. On
     * success it starts the SSO and token flows as SignInTask does, then opens sign-up for
     * unregistered accounts or the home screen. Its own progress dialog field is separate from the
     * activity's.
     */
    public class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
        private final String mCardNum;
        private ProgressDialog mProgressDialog;
        private String mCardTemplateCode;
        private String prevCardNum;


        public SignInWithExistingCardTask(String refreshToken) {
            // Creates the API object only when none exists, unlike SignInTask, which always
            // replaces it.
            if (AppUtil.sPxAPI == null)
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignInSignUpActivityDesign1.this);
            mCardNum = refreshToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prevCardNum = AppUtil.sPxAPI.getCardNumber();
            SharedPreferences getSetServerMode = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign1.this);
            String theNewSetServer = getSetServerMode.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplate = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrl = getResources().getStringArray(R.array.server_url);

            if (theNewSetServer.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplate[0];
            } else if (theNewSetServer.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplate[1];
            } else if (theNewSetServer.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplate[2];
            }
            // Offline: the flag is reset and a toast shown, but the task is not cancelled;
            // doInBackground checks again and returns null.
            if (!AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                isAlreadyShown = false;
                AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);

                return;
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (!SignInSignUpActivityDesign1.this.isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected Object doInBackground(String... c) {
            try {
                if (!isCancelled()) {
                    // Returns the AccountInformation, null when offline or cancelled, or the
                    // caught exception.
                    if (AppUtil.isConnected(SignInSignUpActivityDesign1.this))
                        return AppUtil.sPxAPI.signInWithExistingCard(SignInSignUpActivityDesign1.this, mCardNum, true);
                    else
                        AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object value) {
            super.onPostExecute(value);
            isAlreadyShown = false;
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && !isDestroyed()) {
                    gifDialog.dismiss();
                }
            } else {
                // If dismissing throws, the rest of the result handling is skipped.
                try {
                    if (mProgressDialog != null && !isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                    return;
                }
            }

            // A failed sign-in only releases mTask, without a message.
            if (value instanceof Exception) {
                mTask = null;
                // Sign In with existing card failed.
            } else {
                if (AppUtil.isConnected(SignInSignUpActivityDesign1.this)) {
                    // The returned account and the token feed a new field set for SSOLoginTask:
                    // the account's username plus the token as the printed card number.
                    accInfo = (AccountInformation) value;

                    GuestAuthenticationFields fieldsCard = new GuestAuthenticationFields();
                    fieldsCard.setUsername(accInfo.getUsername());
                    fieldsCard.setPrintedCardNumber(mCardNum);
                    Log.e("acc getuser", accInfo.getUsername() + "");
                    Log.e("acc mCardNum", mCardNum + "");
                    AppUtil.sPxAPI.updateDefaultIdentity(SignInSignUpActivityDesign1.this);
                    Resources res = getResources();

                    final Context ctx = getApplicationContext();

                    // A fresh WebView and state bundle are prepared before any flow below can
                    // reach loadWeb.
                    webView = new WebView(ctx);
                    state = new Bundle();

                    // Same third-party preload as SignInTask, but without checking the preload
                    // flag.
                    if (res.getBoolean(R.bool.is_third_party_sso_enabled) && !MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                        for (MultiThirdPartySSOModel m : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                            String url;
                            if (!TextUtils.isEmpty(m.getLoggedUrl())) {
                                url = m.getLoggedUrl();
                            } else {
                                url = m.getNonLoggedUrl();
                            }
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(m.getClientId(), m.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);

                        }

                        for (final MultiThirdPartySSOModel m : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                            final String clientId = m.getClientId();
                            final String clientSecret = m.getClientSecret();
                            final String url = !TextUtils.isEmpty(m.getLoggedUrl()) ? m.getLoggedUrl() : m.getNonLoggedUrl();


                            new RequestAuthGrantProgress(clientId, clientSecret, url).execute();
                        }


                    }
                    // With is_olo_configuration_enabled, NewAccessTokenFlow(true) starts unless
                    // this task was cancelled; it navigates and finishes this screen itself.
                    if (res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                        Log.e(this.toString(), "1Failed to find SSO token in DB. Looking for one now.");
                        if (!isCancelled()) {
                            mTask = new NewAccessTokenFlow(true).execute();
                        } else {
                            mTask = null;
                        }
                    }


                    // The SSO sign-in may replace the mTask set just above.
                    if (res.getBoolean(R.bool.is_sso_configured)) {
                        if (!isCancelled()) {
                            mTask = new SSOLoginTask(fieldsCard).execute();
                        } else {
                            mTask = null;
                        }
                    }

                    // Unregistered accounts go to SignUpActivity with from_signin; registered ones
                    // first clear stored card numbers and the corporate check-in preference.
                    if (accInfo != null && !accInfo.isRegistered()) {
                        Intent enroll = new Intent(SignInSignUpActivityDesign1.this, SignUpActivity.class);
                        enroll.putExtra("from_signin", true);
                        startActivity(enroll);
                    } else {
                        // else flow main activity
                        AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "loc_printed_card_number", null);
                        AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "printed_card_number", null);
                        AppUtil.saveStringToPrefs(SignInSignUpActivityDesign1.this, "corporate_checkin", null);
                        mTask = null;

                        // Only with drawer ordering or design one: switchaccountenable is saved,
                        // loginssoFromFinger is saved when any SSO or olo mode is configured, and
                        // navigation happens only with is_olo_configuration_enabled off, because
                        // the braceless if covers the whole if/else below.
                        if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable) || getResources().getBoolean(R.bool.is_design1_enabled)) {
                            AppUtil.saveBoolToPrefs(SignInSignUpActivityDesign1.this, "switchaccountenable", true);

                            if (getResources().getBoolean(R.bool.is_sso_configured) || getResources().getBoolean(R.bool.is_olo_configuration_enabled) || getResources().getBoolean(R.bool.is_third_party_sso_enabled) || getResources().getBoolean(R.bool.is_multisso_configured)) {
                                AppUtil.saveBoolToPrefs(SignInSignUpActivityDesign1.this, "loginssoFromFinger", true);

                            }

                            if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled))

                                if (AppUtil.themeType(SignInSignUpActivityDesign1.this).equals(ThemeType.ThemeOneWithZipLine)) {
                                    startActivity(new Intent(SignInSignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                                    finish();
                                } else {
                                    String mPackageName = getPackageName();
                                    String rewardsActivity = mPackageName + ".HomeActivity";
                                    Intent intent = new Intent(rewardsActivity);
                                    intent.putExtra("IsNeedToClearAdapterObject", true);
                                    intent.putExtra("clearStoreInfoCountDown", true);
                                    startActivity(intent);
                                    finish();
                                }
                        }
                    }
                } else {
                    AppUtil.showToast(SignInSignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                }
            }
        }
    }
}
