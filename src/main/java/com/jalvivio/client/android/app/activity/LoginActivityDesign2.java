/*
 * Drives the themed sign-in screen. It lays out the username and password form and the optional
 * social-login and fingerprint buttons, then sends each sign-in route to a background task that
 * calls the shared AppUtil.sPxAPI client. Password sign-in goes through SignInTask, the social SDK
 * callback feeds FacebookSignInTask, and a successful fingerprint match feeds
 * SignInWithExistingCardTask with a stored refresh token. On success each of these may chain
 * SSOLoginTask, NewAccessTokenFlow and RequestAuthGrantProgress, then picks the next screen from
 * resource flags, the theme type and the isFromSubscriptionRegistration preference. Most tasks
 * share one loader, the mTask slot and the webView field, and several flows pass state through
 * preferences such as SignInSignUp, fromfb and user_ID.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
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
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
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

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityDesign2 extends DrawerActivity implements View.OnClickListener, FingerprintAuthenticationDialogFragment.FingerPrintSuccess {
    /**
     * showFingerPrintDialog adds every fingerprint dialog fragment to the fragment manager under
     * this same tag.
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    /**
     * Key name passed to AppUtil.initCipher with cipherNotInvalidated when checkFingerPrintEnable
     * opens the login fingerprint prompt.
     */
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";

    private ImageView loginScreenTheme2Image;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private TextView forgotPasswordTextView;
    private TextView loginTextView;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    private TextView separateOrText;
    private LinearLayout loginScreenParentLayout;
    private TextView userOrEmailLabelTV;

    private ProgressDialog mProgressDialog;
    /**
     * Holds the task most recently started by a sign-in flow. The forgot-password handler cancels
     * it before leaving, and most tasks set it back to null when they finish or are cancelled. A
     * chained task overwrites it, so only the latest started task can be reached through this
     * field.
     */
    private AsyncTask<?, ?, ?> mTask;
    private String struserName;
    private String userFirstName;
    private String userLastname;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    LoginButton mButtonLogin;
    private WebView webView;
    private String integrationId;
    private String externalIdentifier;
    /**
     * Read once from the fromfb preference in findViews. When true, the login button sends the
     * social-account fields from makeDataForFb instead of plain credentials, and a successful
     * SignInTask also links the external account through EditExternalAccounts.
     */
    private boolean fromFb;
    String strPrimaryFont;
    String strSecondaryFont;
    String headerFont;
    /**
     * Replaced with a new bundle after each successful sign-in. The delayed runnable in loadWeb
     * also replaces it and saves the web view state into it.
     */
    private Bundle state;
    /**
     * Set to true just before every password sign-in. When SignInTask then receives a
     * no-matching-guests reply, it shows the invalid-input toast and clears this flag instead of
     * opening an enrolment or sign-up screen.
     */
    private Boolean exceptionUser = false;

    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream streamHeader;

    private String userID;

    /**
     * Set to true by the delayed runnable in loadWeb the first time a page finishes loading.
     * Because it is never reset, the keyboard is hidden only once during the life of the activity.
     */
    private boolean doesPageNavigationCompleted;
    private String userLocation;
    private String userAddress;
    private String userBirthday;
    private String userAccessToken;

    /**
     * Elapsed-realtime stamp of the last accepted fingerprint action. checkFingerPrintEnable
     * ignores a further request that comes less than 1000 ms after it.
     */
    private long mLastClickTime = 0;
    private ImageView imgpwdToggle;

    /**
     * Set when the social SDK reports a successful login and cleared by the bottom-sheet buttons.
     * onResume does not raise the automatic fingerprint prompt while it is true.
     */
    boolean isFromFb;
    private boolean isEmailConfig = false;
    private View leftBorder;
    private View rightBorder;

    private TextView signInwithEmailFacebookText;
    private ImageView signInwithEmailFacebookIcon;
    private TextView signInwithFingerPrintText;
    private ImageView signInwithFingerPrintIcon;

    AccountInformation accInfo;
    /**
     * Guard for the web view client in loadWeb. loadWeb resets it to false for each new web view,
     * and the first finished page sets it, so the delayed cleanup runs once per web view even if
     * more pages load.
     */
    boolean redirect = false;

    /**
     * Status and expiration date of the last subscription read by
     * getSubscriptionAccountInfoSignUp. navigateToSubscriptionSignUp chooses the target screen
     * from these two values.
     */
    private String strSubscriptionStatus;
    private String strExpirationDate;

    /**
     * Subscription info that navigateToSubscriptionDetails passes to the details screen. It is set
     * to the same object as subscriptionAccountInfoValue whenever the account has at least one
     * subscription.
     */
    private SubscriptionAccountInfo data;
    /**
     * This device's ANDROID_ID, read in onResume only in the enhancement themes. onClick compares
     * the stored fingerprint record against it, so in the other themes it stays null and that
     * comparison never matches.
     */
    private String deviceId;
    private LinearLayout lableContainer;
    /**
     * True from a successful fingerprint match until SignInWithExistingCardTask finishes or finds
     * no connection. While it is set, onResume does not raise a second fingerprint prompt.
     */
    boolean isAlreadyShown;
    private boolean isZipLineEnabled;
    Dialog gifDialog;
    /**
     * When both this flag and isDesignOneEnhancementEnabled are true, every task shows and
     * dismisses gifDialog as its loader instead of a ProgressDialog.
     */
    boolean isgifavailable;
    ConstraintLayout pwdConstraint;
    LinearLayout username_lay, passwordLinearLayout;
    /**
     * True for either enhancement theme. It gates the fingerprint button, the device-id check in
     * onResume and the choice of loader.
     */
    private boolean isDesignOneEnhancementEnabled;

    private SubscriptionAccountInfo subscriptionAccountInfoValue;

    private LinearLayout signInwithEmailFacebook, signInwithFingerPrint;
    /**
     * The fingerprint dialog currently owned by this screen. showFingerPrintDialog replaces it on
     * every call.
     */
    FingerprintAuthenticationDialogFragment fragment = null;
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Both services are read in findViews. getSystemService returns null for FingerprintManager on
     * a device without the fingerprint service, and checkFingerPrintFeature and
     * checkFingerPrintEnable treat that null as missing hardware.
     */
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;

    /**
     * Cipher passed to the fingerprint dialog
     **/
    Cipher cipherNotInvalidated;

    /**
     * Screen title chosen in findViews from the SignInSignUp preference. It stays null when the
     * preference matches none of email, facebook or fingerprint.
     */
    String titleText;

    /**
     * Order matters here. findViews creates, measures and shows or hides the views; setupUI and
     * checkFontStyle style them; functionality then attaches listeners and the social SDK
     * callbacks to mButtonLogin, which findViews looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        findViews();
        setupUI();
        checkFontStyle();
        functionality();

    }

    /**
     * This method is used for initializing the views and their layout.
     */
    private void findViews() {
        // Keeps the navigation drawer closed and locked on this screen. It then inflates the login
        // layout into the frame supplied by the drawer parent at index 0, so the layout is drawn
        // beneath any later children of that frame.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.login_activity_design2, null, false);
        frameLayout.addView(contentView, 0);

        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));

        // Records that the login screen was reached. It also reads whether the previous step asked
        // for a social-account sign-in, which decides the fields the login button sends.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLoginScreen", true);
        fromFb = AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb");

        AppUtil.setADALabelWithRoleAndHeading(titleTextView, "", "", true);
        btn_drawerIcon.setVisibility(View.GONE);
        isDesignOneEnhancementEnabled = AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement) || AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine);
        // The later lookups go through the activity rather than contentView. They still find these
        // views because contentView was already added to the frame above.
        usernameEditText = contentView.findViewById(R.id.usernameEditText);
        userOrEmailLabelTV = findViewById(R.id.userOrEmailLabelTV);
        passwordLinearLayout = findViewById(R.id.passwordLinearLayout);
        username_lay = findViewById(R.id.username_lay);
        pwdConstraint = findViewById(R.id.pwdConstraint);
        passwordEditText = findViewById(R.id.passwordEditText);
        forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView);
        loginTextView = findViewById(R.id.loginTextView);
        imgpwdToggle = findViewById(R.id.imgpwdToggle);

        loginScreenTheme2Image = findViewById(R.id.loginScreenTheme2Image);
        leftBorder =  findViewById(R.id.leftBorder);
        rightBorder =  findViewById(R.id.rightBorder);
        loginScreenParentLayout = findViewById(R.id.loginScreenParentLayout);
        lableContainer = findViewById(R.id.lableContainer);
        signInwithEmailFacebook = findViewById(R.id.signInwithEmailFacebook);
        signInwithEmailFacebook.setVisibility(View.GONE);
        signInwithFingerPrint = findViewById(R.id.signInwithFingerPrint);
        signInwithFingerPrint.setVisibility(View.GONE);
        separateOrText = findViewById(R.id.separateOrText);
        signInwithEmailFacebookText = findViewById(R.id.signInwithEmailFacebookText);
        signInwithEmailFacebookIcon = findViewById(R.id.signInwithEmailFacebookIcon);
        signInwithFingerPrintText = findViewById(R.id.signInwithFingerPrintText);
        signInwithFingerPrintIcon = findViewById(R.id.signInwithFingerPrintIcon);
        // The eye icon starts with the same label pair that onPasswordToggle uses, chosen by its
        // activated state, so the spoken label agrees with the icon from the first frame.
        if (imgpwdToggle.isActivated()) {
            AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.theme_one_enhancement_ada_label_for_password_complexity_eye_icon_is_hidden));
        } else {
            AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.theme_one_enhancement_ada_label_for_password_complexity_eye_icon_is_shown));
        }
        // The gif dialog is built once here and reused as the loader by every task when a gif is
        // available.
        isgifavailable = AppUtil.isGifAvaialble(this);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        // Spacing units are fixed fractions of the width and height fields inherited from the
        // drawer parent. For a width of 1080 and a height of 1920, horizontalView = (int) 16.524 =
        // 16, verticalView = (int) 17.088 = 17 and iconWidthandHeight = (int) 83.268 = 83. A
        // margin of horizontalView * 4 is then 64 pixels.
        int horizontalView = (int) (width * 0.0153);
        int verticalView = (int) (height * 0.0089);
        int iconWidthandHeight = (int) (width * 0.0771);

        // Each block below follows one pattern. It reads a view's current layout params, which
        // must be of the cast type for that view's parent in the layout, sets margins, padding or
        // size in multiples of these units, and writes the params back.
        LinearLayout.LayoutParams scrollimgView = (LinearLayout.LayoutParams) loginScreenTheme2Image.getLayoutParams();
        scrollimgView.setMargins(horizontalView * 4, verticalView * 8, horizontalView * 4, verticalView);
        loginScreenTheme2Image.setLayoutParams(scrollimgView);

        LinearLayout.LayoutParams userName = (LinearLayout.LayoutParams)
                usernameEditText.getLayoutParams();
        usernameEditText.setPadding(horizontalView * 2, verticalView * 2, 0, verticalView * 2);
        userName.setMargins(horizontalView * 4, 0, horizontalView * 4, 0);
        usernameEditText.setLayoutParams(userName);

        LinearLayout.LayoutParams passwordParams = (LinearLayout.LayoutParams)
                passwordLinearLayout.getLayoutParams();
        passwordParams.setMargins(horizontalView * 4, verticalView * 2, horizontalView * 4, 0 );
        passwordLinearLayout.setPadding(0, verticalView, 0, 0);
        passwordLinearLayout.setLayoutParams(passwordParams);

        LinearLayout.LayoutParams usernameParams = (LinearLayout.LayoutParams)
                username_lay.getLayoutParams();
        usernameParams.setMargins(0, verticalView * 6, 0, 0);
        username_lay.setPadding(0, verticalView, 0, 0);
        username_lay.setLayoutParams(usernameParams);

        ConstraintLayout.LayoutParams passwordEditParams = (ConstraintLayout.LayoutParams)
                passwordEditText.getLayoutParams();
        passwordEditText.setPadding(horizontalView * 2, verticalView, verticalView * 8, verticalView);
        passwordEditText.setLayoutParams(passwordEditParams);


        ConstraintLayout.LayoutParams eyeParams = (ConstraintLayout.LayoutParams)
                imgpwdToggle.getLayoutParams();
        eyeParams.setMargins(0, verticalView, horizontalView, verticalView);
        // The eye icon is a square eight vertical units wide, 136 pixels in the example above. The
        // login button and both alternative buttons below use the same height.
        eyeParams.height = verticalView * 8;
        eyeParams.width = verticalView * 8;
        imgpwdToggle.setPadding(horizontalView * 2, verticalView * 2, horizontalView * 2, verticalView * 2);

        LinearLayout.LayoutParams forgotImageParams = (LinearLayout.LayoutParams)
                forgotPasswordTextView.getLayoutParams();
        forgotImageParams.setMargins(0, verticalView * 2, horizontalView * 6, verticalView * 4);
        forgotPasswordTextView.setLayoutParams(forgotImageParams);

        RelativeLayout.LayoutParams leftBordeParams = (RelativeLayout.LayoutParams)
                leftBorder.getLayoutParams();
        leftBordeParams.setMargins(0, 0, verticalView * 3, 0);
        leftBorder.setLayoutParams(leftBordeParams);

        RelativeLayout.LayoutParams RightBorderParams = (RelativeLayout.LayoutParams)
                rightBorder.getLayoutParams();
        RightBorderParams.setMargins(verticalView * 3, 0 ,0, 0);
        rightBorder.setLayoutParams(RightBorderParams);

        LinearLayout.LayoutParams loginTextViewParams = (LinearLayout.LayoutParams)
                loginTextView.getLayoutParams();
        loginTextViewParams.setMargins(horizontalView * 4, 0, horizontalView * 4, verticalView * 3);
        loginTextViewParams.height = verticalView * 8;
        loginTextView.setPadding(horizontalView, verticalView, horizontalView, verticalView);
        loginTextView.setLayoutParams(loginTextViewParams);

        LinearLayout.LayoutParams signInwithEmailFacebookIconParams = (LinearLayout.LayoutParams)
                signInwithEmailFacebookIcon.getLayoutParams();
        signInwithEmailFacebookIconParams.setMargins(0,0
                , horizontalView * 2,0);
        signInwithEmailFacebookIconParams.width = iconWidthandHeight;
        signInwithEmailFacebookIconParams.height = iconWidthandHeight;
        signInwithEmailFacebookIcon.setLayoutParams(signInwithEmailFacebookIconParams);

        LinearLayout.LayoutParams signInwithFingerPrintIconParams = (LinearLayout.LayoutParams)
                signInwithFingerPrintIcon.getLayoutParams();
        signInwithFingerPrintIconParams.setMargins((int)(2.5 * horizontalView),0
                , 0,0);
        signInwithFingerPrintIconParams.width = iconWidthandHeight;
        signInwithFingerPrintIconParams.height = iconWidthandHeight;
        signInwithFingerPrintIcon.setLayoutParams(signInwithFingerPrintIconParams);

        LinearLayout.LayoutParams signInwithFingerPrintTextParams = (LinearLayout.LayoutParams)
                signInwithFingerPrintText.getLayoutParams();
        signInwithFingerPrintTextParams.setMargins((int)(2.5 * horizontalView),0
                , horizontalView,0);
        signInwithFingerPrintText.setLayoutParams(signInwithFingerPrintTextParams);

        RelativeLayout.LayoutParams lableContainerParams = (RelativeLayout.LayoutParams)
                lableContainer.getLayoutParams();
        lableContainerParams.setMargins(horizontalView * 4, verticalView , horizontalView * 4,
                verticalView * 3);
        lableContainer.setPadding(horizontalView, 0, horizontalView,0);
        lableContainer.setLayoutParams(lableContainerParams);

        RelativeLayout.LayoutParams separateorParams = (RelativeLayout.LayoutParams)
                separateOrText.getLayoutParams();
        // This padding is given in raw pixels rather than in the screen-derived units used
        // everywhere else in this method.
        separateOrText.setPadding(15,0,15,0);
        separateOrText.setLayoutParams(separateorParams);


        RelativeLayout.LayoutParams signInwithEmailFacebookParams = (RelativeLayout.LayoutParams)
                signInwithEmailFacebook.getLayoutParams();
        signInwithEmailFacebookParams.setMargins(horizontalView * 4, 0
                , horizontalView * 4 , verticalView * 2);
        signInwithEmailFacebookParams.height = verticalView * 8;
        signInwithEmailFacebook.setPadding(horizontalView,verticalView, horizontalView, verticalView);
        signInwithEmailFacebook.setLayoutParams(signInwithEmailFacebookParams);

        // The activity itself handles clicks on both alternative sign-in buttons; onClick tells
        // them apart by view id.
        signInwithEmailFacebook.setOnClickListener(this);

        RelativeLayout.LayoutParams signInwithFingerPrintParams = (RelativeLayout.LayoutParams)
                signInwithFingerPrint.getLayoutParams();
        signInwithFingerPrintParams.setMargins(horizontalView * 4, 0
                , horizontalView * 4 , verticalView * 2);
        signInwithFingerPrintParams.height = verticalView * 8;
        signInwithFingerPrint.setPadding(horizontalView,verticalView, horizontalView, verticalView);
        signInwithFingerPrint.setLayoutParams(signInwithFingerPrintParams);

        signInwithFingerPrint.setOnClickListener(this);
        // Both fields share one watcher, so any edit re-runs the enable check. The direct call
        // afterwards sets the button's first state before the user types.
        usernameEditText.addTextChangedListener(mTextWatcher);
        passwordEditText.addTextChangedListener(mTextWatcher);
        AppUtil.setAccessbility(username_lay, passwordLinearLayout);
        AppUtil.setNoAccessbility(usernameEditText, passwordEditText);
        checkFieldsForEmptyValuesADA();
        // These services and the cipher must exist before the fingerprint checks below, which read
        // fingerprintManager through checkFingerPrintFeature.
        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);
        cipherNotInvalidated = AppUtil.createCipher();
        // This visibility is only a first pass. The SignInSignUp branches below hide both
        // alternative buttons in the facebook and fingerprint modes, and checkConfigButtons then
        // shows the social button again only in email mode.
        if (isDesignOneEnhancementEnabled) {
            if (checkFingerPrintFeature()) {
                signInwithFingerPrint.setVisibility(View.VISIBLE);
            } else {
                signInwithFingerPrint.setVisibility(View.GONE);
            }
        }
        if (getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled)) {
            signInwithEmailFacebook.setVisibility(View.VISIBLE);
        } else {
            signInwithEmailFacebook.setVisibility(View.GONE);
        }
        // The SignInSignUp preference selects the screen mode. Matching ignores case, so the value
        // Facebook saved by the bottom sheet selects the facebook branch. Both non-email modes
        // relabel the login button as continue and hide the separator container and both
        // alternative buttons.
        if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("email")){
            titleText = getResources().getString(R.string.theme_one_enhancement_login_screen_title_text);
        } else if(AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("facebook")) {
            titleText = getResources().getString(R.string.theme_one_enhancement_login_with_facebook_title_text);
            loginTextView.setText(getResources().getString(R.string.theme_one_enhancement_login_button_continue_title));
            lableContainer.setVisibility(View.GONE);
            signInwithEmailFacebook.setVisibility(View.GONE);
            signInwithFingerPrint.setVisibility(View.GONE);
        }else if(AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("fingerprint")) {
            titleText = getResources().getString(R.string.theme_one_enhancement_login_with_finger_print_title_text);
            loginTextView.setText(getResources().getString(R.string.theme_one_enhancement_login_button_continue_title));
            lableContainer.setVisibility(View.GONE);
            signInwithEmailFacebook.setVisibility(View.GONE);
            signInwithFingerPrint.setVisibility(View.GONE);
        }

        mButtonLogin = findViewById(R.id.login_button);

        AppUtil.ellipsizeText(loginTextView,40);
        AppUtil.ellipsizeText(separateOrText,4);
        AppUtil.ellipsizeText(signInwithEmailFacebookText,40);
        AppUtil.ellipsizeText(signInwithFingerPrintText,40);
        AppUtil.ellipsizeText(forgotPasswordTextView,30);

        AppUtil.setAccessbility(loginScreenTheme2Image);
        AppUtil.setAccessbility(loginTextView);
        // The image label embeds titleText, so it can only be built after the mode branches above
        // have chosen the title.
        AppUtil.setADALabel(loginScreenTheme2Image, titleText + " "
                + getResources().getString(R.string.theme_one_enhancement_login_screen_ada_image));
        AppUtil.setADALabel(separateOrText,
                getResources().getString(R.string.theme_one_enhancement_ada_separate_or_text));
        AppUtil.setADALabel(signInwithEmailFacebook,
                getResources().getString(R.string.theme_one_enhancement_ada_other_login_button) + " " +
                        getResources().getString(R.string.theme_one_enhancement_sign_in_with_facebook_button_title));
        AppUtil.setADALabel(signInwithFingerPrint,
                getResources().getString(R.string.theme_one_enhancement_ada_other_login_button) + " " +
                        getResources().getString(R.string.theme_one_enhancement_sign_in_with_finger_print_button_title));
        AppUtil.setADALabel(forgotPasswordTextView,
                getResources().getString(R.string.theme_one_enhancement_ada_forgot_password_text));
        titleTextView.setText(titleText);
        titleTextView.setTextColor(getResources().getColor(R.color.primary_color));

        // Runs last so the separator container reflects the final visibility of both alternative
        // buttons.
        checkConfigButtons();
    }

    /**
     * Re-applies the visibility rules that depend on the other buttons. In email mode the social
     * button is shown when it is configured. The separator container is shown when at least one
     * alternative button is visible. This method never hides the container, and
     * checkFingerPrintEnable calls it again after each change to the fingerprint button.
     */
    private void checkConfigButtons() {
        if (getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled) && AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("email")) {
            signInwithEmailFacebook.setVisibility(View.VISIBLE);
        }
        if (signInwithFingerPrint.getVisibility() == View.VISIBLE || signInwithEmailFacebook.getVisibility() == View.VISIBLE) {
            lableContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to setup the UI.
     */
    private void setupUI() {
        // When email-as-username is off, the login button is forced on here, although findViews
        // has just disabled it for empty fields. It keeps that state until the next edit runs
        // checkFieldsForEmptyValuesADA. When email-as-username is on, the hint and the label
        // switch to the email-address text.
        loginScreenParentLayout.setVisibility(View.VISIBLE);
        isEmailConfig = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        if (isEmailConfig) {
             usernameEditText.setHint(getResources().getString(R.string.theme_one_enhancement_email_address_label));
            userOrEmailLabelTV.setText(getResources().getString(R.string.theme_one_enhancement_email_address_label));
        } else {
            loginTextView.setEnabled(true);
            setADALabelForLoginButtonEnabled();
            loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
        }
        // The default typeface is set before masking is applied. checkFontStyle runs later and may
        // replace this typeface through setSecondaryFont when a secondary font is configured.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }


    /**
     * This TextWatcher is to observe the change in username and password editTexts
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every completed edit in either field re-evaluates the login button and refreshes the
            // field labels.
            checkFieldsForEmptyValuesADA();
        }
    };

    /**
     * method used for validation
     */
    private void checkFieldsForEmptyValuesADA() {

        // Both values are trimmed, so whitespace-only input counts as empty. The button is enabled
        // only when both values are non-empty and the trimmed username has at least 6 characters.
        // For example, abcde with any password stays disabled, and abcdef enables it. Each state
        // sets the enabled flag, its spoken label and its background together, and the field
        // labels are refreshed last.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            loginTextView.setEnabled(false);
            setADALabelForLoginButtonDisabled();
            loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);

        } else if(username.trim().length() < 6) {
                loginTextView.setEnabled(false);
                setADALabelForLoginButtonDisabled();
                loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);

            }else {
                loginTextView.setEnabled(true);
                setADALabelForLoginButtonEnabled();
                loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
            }
        setHintBeforeLabelForFieldsADA();

    }

    private void setADALabelForLoginButtonEnabled() {

        // The spoken label depends on the SignInSignUp mode. When the preference matches none of
        // the three values, the label keeps whatever it held before.
        if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("email")) {
            AppUtil.setADALabel(loginTextView,
                    getResources().getString(R.string.theme_one_enhancement_ada_login_button_enabled) + " " +
                            getResources().getString(R.string.theme_one_enhancement_login_with_email_button_title));
        } else if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("facebook")) {
            AppUtil.setADALabel(loginTextView,
                    getResources().getString(R.string.theme_one_enhancement_ada_other_login_button) +
                            " " + getResources().getString(R.string.theme_one_enhancement_login_button_continue_title));
        } else if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("fingerprint")) {
            AppUtil.setADALabel(loginTextView,
                    getResources().getString(R.string.theme_one_enhancement_ada_other_login_button) +
                            " " + getResources().getString(R.string.theme_one_enhancement_login_button_continue_title));
        }

    }

    private void setADALabelForLoginButtonDisabled() {

        // The disabled labels leave out the enabled prefix, and the two non-email modes append the
        // literal word button to the continue title.
        if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("email")) {
            AppUtil.setADALabel(loginTextView, getResources().getString(R.string.theme_one_enhancement_login_with_email_button_title));
        } else if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("facebook")) {
            AppUtil.setADALabel(loginTextView,
                    getResources().getString(R.string.theme_one_enhancement_login_button_continue_title)+ " button");
        } else if (AppUtil.getStringToPrefs(this, "SignInSignUp").equalsIgnoreCase("fingerprint")) {
            AppUtil.setADALabel(loginTextView,
                    getResources().getString(R.string.theme_one_enhancement_login_button_continue_title)+ " button");
        }

    }

    private void setHintBeforeLabelForFieldsADA() {

        // This condition holds whether the field is empty or not, so each container first gets the
        // placeholder label followed by its hint. When the username has text, its container label
        // is then replaced by a formatted string made from the hint and the entered username. This
        // method never puts the password text into any label.
        if (!TextUtils.isEmpty(usernameEditText.getText().toString().trim()) ||
                usernameEditText.getText().toString().trim().isEmpty()) {
            AppUtil.setADALabel(username_lay, getResources().getString(R.string.theme_one_enhancement_ada_label_for_placeholder_text)
                    + " " + usernameEditText.getHint().toString().trim());
        }
        if (!TextUtils.isEmpty(passwordEditText.getText().toString().trim()) ||
                passwordEditText.getText().toString().trim().isEmpty()) {
            AppUtil.setADALabel(passwordLinearLayout, getResources().getString(R.string.theme_one_enhancement_ada_label_for_placeholder_text)
                    + " " + passwordEditText.getHint().toString().trim());
        }

        if (usernameEditText.getText().toString().trim().length() > 0) {

            AppUtil.setADALabel(username_lay, getResources().getString(
                    R.string.theme_one_enhancement_ada_label_for_entered_edittext,
                    usernameEditText.getHint().toString().trim(),
                    usernameEditText.getText().toString().trim()));
        }


    }

    /**
     * This method is used for fonts.
     */

    private void checkFontStyle() {

        // Each configured font name is opened as an asset first. If the file is missing, open
        // throws, and the catch leaves that typeface unset. An empty name skips loading
        // altogether. The header font path calls setPrimaryFont a second time, so with
        // isOloEnabled set it is this second call that applies the header typeface.
        headerFont = getString(R.string.header_font);
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);

        AssetManager am = getResources().getAssets();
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
        if(!TextUtils.isEmpty(headerFont)){
            try {
                streamHeader = am.open(headerFont);
                if (streamHeader != null) {
                    headerTypeFace= Typeface.createFromAsset(getAssets(), headerFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void setPrimaryFont(){

        // The inherited isOloEnabled flag chooses the header typeface over the primary one for the
        // button, the title, both alternative-button texts and the separator. A typeface that has
        // not been loaded yet is still null when it is passed here.
        if (isOloEnabled){
            loginTextView.setTypeface(headerTypeFace);
            titleTextView.setTypeface(headerTypeFace);
            signInwithEmailFacebookText.setTypeface(headerTypeFace);
            signInwithFingerPrintText.setTypeface(headerTypeFace);
            separateOrText.setTypeface(headerTypeFace);

        } else {
            loginTextView.setTypeface(primaryTypeface);
            titleTextView.setTypeface(primaryTypeface);
            signInwithEmailFacebookText.setTypeface(primaryTypeface);
            signInwithFingerPrintText.setTypeface(primaryTypeface);
            separateOrText.setTypeface(primaryTypeface);
            
        }
    }
    private void setSecondaryFont(){

        // The entry fields and the forgot-password link use the secondary typeface. This replaces
        // the default typeface that setupUI gave the password field.
        usernameEditText.setTypeface(secondaryTypeface);
        passwordEditText.setTypeface(secondaryTypeface);
        forgotPasswordTextView.setTypeface(secondaryTypeface);

    }


    /**
     * This method is used for functionality.
     */

    private void functionality() {

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any fields are built. Both branches set
                // exceptionUser so that a no-match reply becomes an invalid-input toast. The plain
                // branch also clears the saved user_ID, which EditExternalAccounts and the social
                // flow otherwise read.
                if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
                    AppUtil.showToast(LoginActivityDesign2.this,
                            getResources().getString(R.string.not_connected), true);
                } else {
                    if (fromFb) {
                        GuestAuthenticationFields fields = makeDataForFb();
                        exceptionUser = true;
                        mTask = new SignInTask(fields).execute();
                    } else {
                        GuestAuthenticationFields fields = makeFields();
                        exceptionUser = true;
                        AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_ID",
                                null);
                        mTask = new SignInTask(fields).execute();
                    }
                }
            }
        });

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link stays disabled until onResume enables it again, which stops a quick
                // second tap from opening the screen twice. Any running sign-in task is cancelled
                // first, and the typed username travels to the next screen as an extra.
                forgotPasswordTextView.setClickable(false);
                if (mTask != null) {
                    mTask.cancel(true);
                    mTask = null;
                }
                Intent intent = new Intent(LoginActivityDesign2.this, ForgotPasswordActivityDesign1.class);
                intent.putExtra("username", usernameEditText.getText().toString());
                startActivity(intent);
            }
        });

        mButtonLogin.setReadPermissions(Collections.singletonList("public_profile, email,user_birthday,user_location"));
        // callbackManager receives results through onActivityResult and passes them on to this
        // login callback and to shareCallback.
        callbackManager = CallbackManager.Factory.create();
        mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            // The token string is kept for makeDataForFb and updateUI. The profile request runs
            // asynchronously. Its callback saves the email and id and keeps birthday, hometown and
            // address; optString gives an empty string for a missing key. Only then does the
            // callback start FacebookSignInTask. Because executeAsync returns at once, updateUI
            // below runs before the callback has set these fields.
            @Override
            public void onSuccess(LoginResult loginResult) {
                //The onSuccess method will be called when the login attempt succeeds.
                if (loginResult != null && loginResult.getAccessToken() != null) {
                    if (loginResult.getAccessToken().getToken() != null) {
                        userAccessToken = loginResult.getAccessToken().getToken();
                    }
                }

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("response", response + "");
                        String strUserEmail = object.optString("email");
                        AppUtil.saveStringToPrefs(getApplicationContext(), "user_Email",
                                strUserEmail);
                        userID = object.optString("id");
                        AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_ID",
                                userID);
                        userBirthday = object.optString("birthday");
                        userLocation = object.optString("hometown");
                        userAddress = object.optString("address");
                        GuestAuthenticationFields guestAuthenticationFields = makeDataForFb();
                        mTask = new FacebookSignInTask(guestAuthenticationFields).execute();
                    }
                });

                isFromFb = true;
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday,picture");
                request.setParameters(parameters);
                request.executeAsync();
                updateUI();
                pendingAction = PendingAction.NONE;
                mButtonLogin.setEnabled(true);
            }

            @Override
            public void onCancel() {
                // Cancel and error both refresh the stored profile data through updateUI and turn
                // the SDK button back on. The permission alert appears only when an action is
                // pending.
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

            // Shows a one-button dialog; only a click reported with the OK button id dismisses it.
            private void showAlert() {
                CustomDialogModal.newInstance(LoginActivityDesign2.this, getResources().getString(R.string.cancelled),
                        getResources().getString(R.string.permission_not_granted), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int view, Dialog dialog, String value) {

                                if (view == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }


        });

        // The share dialog reports its results to shareCallback through the same callbackManager
        // as the login button.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);


        // Runs updateUI whenever the SDK's current profile changes, so the profile names are saved
        // once a profile becomes available. onDestroy stops this tracker.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                updateUI();
                if (currentProfile != null) {
                    currentProfile.getLastName();
                    currentProfile.getMiddleName();
                    currentProfile.getName();
                }
                pendingAction = PendingAction.NONE;
            }
        };
    }


    @Override
    public void onFingerPrintSuccess(FingerprintManager.CryptoObject cryptoObject, String type) {
        // Only a match from a dialog opened with type forLogin signs in. isAlreadyShown is raised
        // first so onResume cannot prompt again, and the stored record's refresh token goes to
        // SignInWithExistingCardTask as its card argument.
        if(type.equals("forLogin")) {
            isAlreadyShown = true;
            FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
            new SignInWithExistingCardTask(fingerprintAutheticate.getRefershToken()).execute();
        }
    }

    @Override
    public void onCancel(FingerprintManager.CryptoObject cryptoObject, String type) {

    }

    @Override
    public void onClick(View v) {

        // Both buttons set the inherited isLogout flag, which stops onResume from raising the
        // fingerprint prompt on its own afterwards. They also record in the from preference which
        // button started the flow. For the fingerprint button, a stored record whose device id
        // equals deviceId leads to the login prompt, a record from another device does nothing,
        // and no record leads to the enable flow.
        int id = v.getId();
        if (id == R.id.signInwithFingerPrint) {
            isLogout = true;
            AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromFinger");
            FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
            if(fingerprintAutheticate != null) {
                if (fingerprintAutheticate.getDeviceId().equals(deviceId)) {
                    if (!AppUtil.isConnected(this)) {
                        AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
                    } else {
                        checkFingerPrintEnable("pop");
                    }
                }
            } else {
                checkFingerPrintEnable("checkenable");
            }
        } else if (id == R.id.signInwithEmailFacebook) {
            // The visible social button forwards to the hidden SDK login button through
            // performClick. It does so only when the device is online and a browser or one of the
            // checked apps can handle the login.
            isLogout = true;
            AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
            if (AppUtil.isConnected(this)){
                if (isBrowserOrFaceBookAppInstalled()) {
                    mButtonLogin.performClick();
                } else {
                    AppUtil.showToast(this,
                            getResources().getString(R.string.default_browser_facebook_app_not_availbale),
                            true);
                }
            } else {
                AppUtil.showToast(this,
                        getResources().getString(R.string.not_connected), true);
            }
        }
    }

    private Boolean isBrowserOrFaceBookAppInstalled() {

        // A default handler for a bare http view intent counts as a browser and returns true at
        // once. Otherwise the two package names are probed in turn. getPackageInfo throws
        // NameNotFoundException for a package that is not installed, so the result is true when
        // either one is installed.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        final ResolveInfo defaultBrowser = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (defaultBrowser != null) {
            return true;
        } else {
            PackageManager pm = getPackageManager();
            boolean app_installed = false;
            try {
                pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    pm.getPackageInfo("com.facebook.lite", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e1) {
                    app_installed = false;
                }
            }
            return app_installed;
        }
    }

    /**
     * @param e the PxInvalidInputsException
     * @desc Pass the PxInvalidInputsException to iterate through and populate a string for ToastView response
     */
    private void pxInvalidInputsExceptionError(Object e) {
        // The argument must be a PxInvalidInputsException, so callers check instanceof first. Each
        // field with at least one error gets one toast. The field path keeps only its last
        // slash-separated segment, and only the first code counts. For example, a path a/b/email
        // with codes too_short and too_long shows email followed by was too short. A code outside
        // the five listed keeps the text from the previous field, or empty for the first field.
        Map<String, List<String>> errors = ((PxInvalidInputsException) e).getErrorsByField();
        String errorString = "";
        String errorCode;
        for (String errorPath : errors.keySet()) {

            List<String> errorCodes = errors.get(errorPath);

            if (errorCodes.size() >= 1) {
                String[] pathSplitter = errorPath.split("/");

                if (pathSplitter.length != 0) {
                    errorPath = pathSplitter[pathSplitter.length - 1];
                }

                // Only take the first validation error in the list per field
                errorCode = errorCodes.get(0);

                // Map the server error code to a message
                if (errorCode.equalsIgnoreCase("too_low")) {
                    errorString = " was too low.";
                } else if (errorCode.equalsIgnoreCase("too_high")) {
                    errorString = " was too high";
                } else if (errorCode.equalsIgnoreCase("null_field")) {
                    errorString = " cannot be empty";
                } else if (errorCode.equalsIgnoreCase("too_short")) {
                    errorString = " was too short";
                } else if (errorCode.equalsIgnoreCase("too_long")) {
                    errorString = " was too long";
                }
                AppUtil.showToast(this, errorPath + " " + errorString, false);
            }

        }
    }

    /**
     * method used for navigate subscription screen based on status
     */
    public void navigateToSubscriptionSignUp() {

        // Today is formatted in the same yyyy-MM-dd pattern that the comparison parses. For an
        // UNSUBSCRIBED account, an empty expiration date or one already passed (compare 2) leads
        // to the info screen. An expiration still ahead (1) or equal to today (3) leads to the
        // details screen. SUBSCRIBED goes straight to details. Any other status navigates nowhere.
        Date fromTime = Calendar.getInstance().getTime();
        String fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(fromTime);

        int compare = compareDatesSignUp(fromDate, strExpirationDate);
        if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && strExpirationDate.equalsIgnoreCase("")) {
            navigateToSubscriptionInfo();

        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && compare == 1) {
            navigateToSubscriptionDetails();

        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && compare == 2) {
            navigateToSubscriptionInfo();

        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !strExpirationDate.equalsIgnoreCase("") && compare == 3) {
            navigateToSubscriptionDetails();

        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
            // This branch builds its own details intent without the ENROLLBUTTONHIDE extra. It
            // passes subscriptionAccountInfoValue, the same object that
            // navigateToSubscriptionDetails sends as data. The inherited currentPosition is set to
            // -1 before every navigation in these methods.
            intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
            currentPosition = -1;
            startActivity(intent);
            finish();

        }
    }

    /**
     * method used for navigate to subscription info screen
     */
    private void navigateToSubscriptionInfo() {
        // Unlike the details path, this one finishes every activity in the task with
        // finishAffinity and tells the info screen it was opened from drawer.
        intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
        currentPosition = -1;
        startActivity(intent);
        finishAffinity();
    }

    /**
     * method used for navigate to subscription details screen
     */
    private void navigateToSubscriptionDetails() {
        // Sends data and asks the details screen to hide its enrol button. Only this activity is
        // finished.
        intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
        currentPosition = -1;
        startActivity(intent);
        finish();
    }

    /**
     * This method is used to Compare dates signUp.
     *
     * @param fromdate
     * @param todate
     * @return 1 if fromdate is before todate, 3 if equal, 2 if after, 0 on parse failure
     */
    private int compareDatesSignUp(String fromdate, String todate) {
        // Date.compareTo yields -1, 0 or 1, which map to 1, 3 and 2. Both strings are parsed with
        // Locale.ENGLISH and the fixed yyyy-MM-dd pattern, so both must be in that form. An
        // unparsable string returns 0, and no navigation branch acts on 0.
        int check = 0;
        int res = 0;
        String date1 = fromdate;
        String date2 = todate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d1;
        Date d2;
        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);

            res = d1.compareTo(d2);

            if (res == -1) {
                check = 1;
            } else if (res == 0) {
                check = 3;
            } else if (res == 1) {
                check = 2;
            }

        } catch (ParseException e) {
            return 0;
        }
        return check;
    }




    /**
     * @return Returns the AuthenticationFields object that is populated thru the corresponding UI fields
     */
    private GuestAuthenticationFields makeFields() {
        // Credentials are copied only when the username field has non-blank text; otherwise an
        // empty fields object is sent. The values are read again through AppUtil.getEditTextValue
        // by view id rather than from the EditText fields.
        GuestAuthenticationFields mFields = new GuestAuthenticationFields();
        if (usernameEditText.getText().toString().trim().length() > 0) {
            mFields.setUsername(AppUtil.getEditTextValue(LoginActivityDesign2.this, R.id.usernameEditText));
            mFields.setPassword(AppUtil.getEditTextValue(LoginActivityDesign2.this, R.id.passwordEditText));
        }
        return mFields;
    }

    /**
     * Starts the same way as makeFields. Once onSuccess has stored a social token, it also adds
     * the external account code, the configured external identifier and the token. Before that,
     * these external fields stay unset.
     */
    private GuestAuthenticationFields makeDataForFb() {
        GuestAuthenticationFields mFields = new GuestAuthenticationFields();
        if (usernameEditText.getText().toString().trim().length() > 0) {
            mFields.setUsername(AppUtil.getEditTextValue(LoginActivityDesign2.this, R.id.usernameEditText));
            mFields.setPassword(AppUtil.getEditTextValue(LoginActivityDesign2.this, R.id.passwordEditText));
        }
        if (userAccessToken != null) {
            mFields.setExternalAccountCode(userID);
            mFields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
            mFields.setExternalAccessToken(userAccessToken);
        }
        return mFields;
    }

    /**
     * This asynctask will initiate the login process
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        /**
         * Runs the password or social-credential sign-in. The constructor replaces the shared
         * AppUtil.sPxAPI with a new client, so every other task in this class then talks through
         * that instance. doInBackground passes on either AccountInformation or the thrown
         * exception object, and onPostExecute dispatches on the result's type.
         */
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;
        public SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginActivityDesign2.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task cancels itself. doInBackground still runs but sees
            // isCancelled and returns null at once, and onCancelled then runs instead of
            // onPostExecute. A ProgressDialog is created only when none exists, so an existing one
            // is reused.
            if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
                AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                        true);
                cancel(true);
                return;
            }  else {
                if (isDesignOneEnhancementEnabled && isgifavailable) {
                    gifDialog.show();
                } else if (mProgressDialog == null) {

                    mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this,
                            R.string.loading_title_label,
                            R.string.loading_title_label, this);

                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();

                }
            }
            // The saved server_key chooses the card template by position. For example, a value
            // equal to the second entry of server_url selects the second entry of
            // card_template_code. A value matching none of the first three entries leaves
            // mCardTemplateCode null. Each task that signs in repeats the same mapping.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign2.this);
            String server_Selection = pref.getString("server_key", getString(R.string.server_selection_default));
            String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
            String[] server_list = getResources().getStringArray(R.array.server_url);
            if (server_Selection.equals(server_list[0])) {
                mCardTemplateCode = card_template_code[0];
            } else if (server_Selection.equals(server_list[1])) {
                mCardTemplateCode = card_template_code[1];
            } else if (server_Selection.equals(server_list[2])) {
                mCardTemplateCode = card_template_code[2];
            }
        }

        @Override

        protected void onCancelled() {
            // Runs instead of onPostExecute after any cancel, including the self-cancel when
            // offline. It closes whichever loader was chosen and frees mTask.
            super.onCancelled();
            if (isDesignOneEnhancementEnabled && isgifavailable) {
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
            // Exceptions are returned rather than thrown so that onPostExecute can report them on
            // the main thread.
            try {
                if (!isCancelled()) {
                    return AppUtil.sPxAPI.signIn(LoginActivityDesign2.this, mCardTemplateCode, this.mFields);

                } else {
                    return null;
                }

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // The isDestroyed check keeps the gif dialog from being dismissed after the activity
            // is gone.
            if (isDesignOneEnhancementEnabled && isgifavailable) {
                if (gifDialog != null && !isDestroyed()) {
                    gifDialog.dismiss();
                }
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // returnAccountStatus is read as comma-separated key:value pieces. The value of the
            // first piece, with quotes removed, decides which later piece holds the account state:
            // INVALID_STATUS takes the second piece and SUCCESS the third. For
            // a:"SUCCESS",b:"x",c:"SUSPENDED", the first value is SUCCESS, so the state becomes
            // SUSPENDED. Any other first value leaves accountPostStatus empty.
            String getAccStatus = AppUtil.sPxAPI.returnAccountStatus();
            String accountPostStatus = "";
            if (getAccStatus != null && !getAccStatus.equals("")) {
                String[] getAccountStatus = getAccStatus.split(",");
                String[] getStatus = getAccountStatus[0].split(":");
                String replaceOutStatus = getStatus[1].replace("\"", "");

                if (replaceOutStatus.toUpperCase().equals("INVALID_STATUS")) {
                    String[] getAccountPostStatus = getAccStatus.split(",");
                    String[] getPostStatus = getAccountPostStatus[1].split(":");
                    accountPostStatus = getPostStatus[1].replace("\"", "");

                } else if (replaceOutStatus.toUpperCase().equals("SUCCESS")) {
                    String[] getAccountPostStatus = getAccStatus.split(",");
                    String[] getPostStatus = getAccountPostStatus[2].split(":");
                    accountPostStatus = getPostStatus[1].replace("\"", "");
                }
            }
            // A no-matching-guests reply right after a typed sign-in only shows the invalid-input
            // toast. In the other case, it opens AddCard when reverse enrolment is off, and the
            // theme's sign-up screen when reverse enrolment is on and plastic cards are off. A
            // reply containing errorMessage is parsed as JSON; a non-empty message is toasted and
            // the method returns. Other replies fall through to the type checks below.
            if (result instanceof PxException) {
                PxException pxChangePassword = (PxException) result;
                String strErrorRes = pxChangePassword.getResponse();
                if (strErrorRes != null) {
                    if (((PxException) result).getResponse().contains("authentication.no_matching_guests")) {
                        if (exceptionUser) {
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    getResources().getString(R.string.invalid_user_input), false);
                            exceptionUser = false;
                        } else {
                            if (!getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) {
                                startActivity(new Intent(LoginActivityDesign2.this, AddCard.class));
                            } else {
                                if (!getResources().getBoolean(R.bool.is_plastic_card_enabled)) {
                                    if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancement)) {
                                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
                                        AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
                                        startActivity(new Intent(LoginActivityDesign2.this, SignUpActivityDesign1.class));
                                    } else if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                        startActivity(new Intent(LoginActivityDesign2.this, ZipLineSignUpActivity.class));
                                    }
                                }
                            }
                        }
                    } else if (strErrorRes.contains("errorMessage")) {
                        try {
                            JSONObject json = new JSONObject(strErrorRes);
                            String msg = json.optString("errorMessage", "");
                            if (!TextUtils.isEmpty(msg)) {
                                AppUtil.showToast(LoginActivityDesign2.this, msg, false);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The required fields of each offered authentication method go to
            // AppUtil.displayFields before the general toast appears.
            if (result instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> paramList = ((PxInsufficientAuthInfoException) result).getAuthenticationMethods();
                if (paramList != null) {
                    for (AuthenticationMethod aul : paramList) {
                        AppUtil.displayFields(LoginActivityDesign2.this,
                                aul.getRequiredFields());
                        Log.i(toString(), "Required Fields: " + aul.getRequiredFields());
                    }
                }

                AppUtil.showToast(LoginActivityDesign2.this, getString(R.string.more_auth_fields_required), false);
                mTask = null;
            } else if (result instanceof PxInvalidInputsException) {
                pxInvalidInputsExceptionError(result);
                mTask = null;
            } else if (result instanceof Exception) {

                // Any other exception ends here, including a PxException that did not return
                // above, unless it is one of the two specific types. A toast appears only when an
                // account state was parsed. TERMINATED and SUSPENDED get fixed texts, and any
                // other state shows the AppUtil.mapError text for the exception message.
                if (!accountPostStatus.equals("")) {

                    switch (accountPostStatus.toUpperCase()) {

                        case "TERMINATED":
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    "Your account has been terminated", false);
                            break;
                        case "SUSPENDED":
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    "Your account has been suspended", false);
                            break;
                        default:
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    AppUtil.mapError(LoginActivityDesign2.this, ((Exception) result).getMessage()), false);
                            break;
                    }
                }
                mTask = null;
            } else {

                // Even when the reply succeeds, a TERMINATED or SUSPENDED account state stops the
                // flow after a toast.
                if (!accountPostStatus.equals("")) {

                    if (accountPostStatus.toUpperCase().equals("TERMINATED")) {

                        AppUtil.showToast(LoginActivityDesign2.this,
                                "Your account has been terminated", false);

                        return;
                    } else if (accountPostStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(LoginActivityDesign2.this,
                                "Your account has been suspended", false);

                        return;
                    }
                }
                // In the social and email modes the two fingerprint preferences are reset.
                // isFingerPrintEnable is then set again only when a fingerprint record is stored.
                final AccountInformation info = (AccountInformation) result;
                Resources resources = getResources();
                if(AppUtil.getStringToPrefs(LoginActivityDesign2.this, "SignInSignUp").equalsIgnoreCase("facebook") ||
                        AppUtil.getStringToPrefs(LoginActivityDesign2.this, "SignInSignUp").equalsIgnoreCase("email")) {
                    FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
                    AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "isEnableFingerPrint", false);
                    AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "isFingerPrintEnable", false);
                    if (fingerprintAutheticate != null) {
                        AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "isFingerPrintEnable", true);
                    }
                }
                // When getStringToPrefs returns a social token, the profile copies kept in
                // preferences are cleared. user_AccessToken and user_ID themselves are not cleared
                // here.
                if(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Email",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_externalIdentifier",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_FirstName",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Name",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Lastname",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Birthday",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Location",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Address",
                            null);
                }
                // When this screen was opened for a social login, the external account is linked
                // in the background. EditExternalAccounts reads user_ID from preferences for this.
                if (fromFb) {
                    EditExternalAccounts editExternal = new EditExternalAccounts();
                    editExternal.execute();
                }

                state = new Bundle();

                // With third-party SSO and preloading both on, each distinct non-null model is
                // first marked PROGRESS under its logged-in URL, or under its non-logged URL when
                // the logged-in one is empty. A RequestAuthGrantProgress then starts for every
                // model in the unfiltered list, choosing the URL the same way.
                if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    if (getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                        if (MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty() == false) {
                            for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                                String mUrl = "";
                                if (!TextUtils.isEmpty(mlSocial.getLoggedUrl())) {

                                    mUrl = mlSocial.getLoggedUrl();
                                } else {
                                    mUrl = mlSocial.getNonLoggedUrl();
                                }
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(mlSocial.getClientId(), mlSocial.getClientSecret(), mUrl, MultiThirdPartApiStatus.PROGRESS);
                            }

                            for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                                new RequestAuthGrantProgress(mlSocial.getClientId(), mlSocial.getClientSecret(), !TextUtils.isEmpty(mlSocial.getLoggedUrl()) ? mlSocial.getLoggedUrl() : mlSocial.getNonLoggedUrl()).execute();
                            }
                        }
                    }
                }
                // The SSO and OLO tasks are started independently, and each assignment overwrites
                // mTask, so when both are configured only the OLO task stays referenced. The OLO
                // URL check is passed false here and true in the registered branch below.
                if (resources.getBoolean(R.bool.is_sso_configured)) {
                    mTask = new SSOLoginTask(mFields).execute();
                }
                if (resources
                        .getBoolean(R.bool.is_olo_configuration_enabled)) {
                    if (AppUtil.validateOloUrl(LoginActivityDesign2.this, false,
                            getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                            getResources().getString(R.string.olo_loggedin_url),
                            getResources().getString(R.string.olo_non_loggedin_url))) {
                        state = new Bundle();
                        mTask = new NewAccessTokenFlow().execute();
                    }
                }
                // An unregistered account is sent to the sign-up screen for the active theme, and
                // this activity stays open. A null info goes to the registered branch.
                if (info != null && info.isRegistered() == false) {
                    if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancement)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
                        AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
                        startActivity(new Intent(LoginActivityDesign2.this, SignUpActivityDesign1.class));
                    } else if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                        startActivity(new Intent(LoginActivityDesign2.this, ZipLineSignUpActivity.class));
                    }
                } else {
                    // The card-related preferences are cleared first. The web view is then
                    // prepared for third-party SSO or a valid OLO URL. loadWeb only builds the
                    // view; NewAccessTokenFlow is what loads a page into it.
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "loc_printed_card_number",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "printed_card_number",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "corporate_checkin",
                            null);

                    if (resources
                            .getBoolean(R.bool.is_third_party_sso_enabled)) {
                        loadWeb();
                    }

                    if (resources
                            .getBoolean(R.bool.is_olo_configuration_enabled)) {
                        if (AppUtil.validateOloUrl(LoginActivityDesign2.this, true,
                                getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                getResources().getString(R.string.olo_loggedin_url),
                                getResources().getString(R.string.olo_non_loggedin_url))) {
                            loadWeb();
                        }
                    }

                    // This branch navigates only when OLO is off; with OLO on,
                    // NewAccessTokenFlow's onPostExecute chooses the next screen. With the home
                    // screen enabled, the ZipLine theme opens its rewards screen. Otherwise, when
                    // isOloEnabled or an enhancement theme is active, the flow either fetches
                    // subscription info or opens an implicit intent whose action is the package
                    // name plus .HomeActivity. Without a home screen, the account screen opens and
                    // this activity stays.
                    if (!getResources()
                            .getBoolean(R.bool.is_olo_configuration_enabled)) {
                        if (getResources()
                                .getBoolean(R.bool.is_home_screen_enabled)) {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                Intent intent = new Intent(LoginActivityDesign2.this, ZiplineRewardsActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (isOloEnabled || isDesignOneEnhancementEnabled) {
                                if (AppUtil.getBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration")) {
                                    mTask = new getSubscriptionAccountInfoSignUp().execute();
                                } else {
                                    String clsName = getPackageName() + ".HomeActivity";
                                    Intent intent = new Intent(clsName);

                                    intent.putExtra("IsNeedToClearAdapterObject", true);
                                    intent.putExtra("clearStoreInfoCountDown", true);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            startActivity(new Intent(LoginActivityDesign2.this,
                                    MyAccountActivityDesign1.class));
                        }
                    }

                }
                mTask = null;
            }

        }
    }

    /**
     * Creates a fresh web view on the application context with JavaScript and DOM storage turned
     * on. The client acts only on the first finished page: 2500 ms later it dismisses the loader
     * and saves the web view state into a new state bundle. The first such run in the activity's
     * life also hides the keyboard. This method loads no URL itself.
     */
    private void loadWeb() {
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {

                super.onPageFinished(view, url);

                if (!redirect) {
                    redirect = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDesignOneEnhancementEnabled && isgifavailable) {
                                gifDialog.dismiss();
                            } else if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }

                            state = new Bundle();
                            webView.saveState(state);
                            if (doesPageNavigationCompleted) {

                                return;
                            }
                            hideKeyboard();
                            doesPageNavigationCompleted = true;
                        }
                    }, 2500);
                }

            }
        });

    }

    /**
     * Only a focused view's window token can close the soft keyboard, so nothing happens when no
     * view has focus. HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
     */
    private void hideKeyboard() {
        // Hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The current mode is read from the transformation's simple class name.
     * PasswordTransformationMethod switches to plain single-line text and activates the eye icon;
     * any other method switches back to masking. The cursor is then moved to the end of the text.
     */
    public void onPasswordToggle(View view) {

        String inputtedPassword = (passwordEditText.getTransformationMethod().getClass().getSimpleName());
        if (inputtedPassword.equals("PasswordTransformationMethod")) {
            AppUtil.setADALabel(view, getResources().getString(R.string.theme_one_enhancement_ada_label_for_password_complexity_eye_icon_is_hidden));
            imgpwdToggle.setActivated(true);
            passwordEditText.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            AppUtil.setADALabel(view, getResources().getString(R.string.theme_one_enhancement_ada_label_for_password_complexity_eye_icon_is_shown));
            imgpwdToggle.setActivated(false);
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The forgot-password link is enabled again here after its click disabled it. In the
        // enhancement themes, deviceId is refreshed. The login fingerprint prompt then opens by
        // itself only when a stored record belongs to this device and none of isFromFb, isLogout
        // or isAlreadyShown is set.
        forgotPasswordTextView.setClickable(true);
        if (isDesignOneEnhancementEnabled) {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
            if (fingerprintAutheticate != null) {
                if (deviceId != null && fingerprintAutheticate.getDeviceId().equals(deviceId) && !isFromFb && !isLogout && !isAlreadyShown) {
                    checkFingerPrintEnable("pop");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loader is dismissed whenever the activity leaves the foreground. The progress dialog
        // reference is also cleared, so the next task creates a new dialog.
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Shows or hides the fingerprint button based on hardware and permission, then acts by mode:
     * pop comes from onResume or a matching record, and checkenable is used when no record exists.
     * With no enrolled fingerprints, pop dismisses any open bottom sheet and deletes the stored
     * record, while other modes offer security settings. With enrolled fingers and a secure lock
     * screen, a key is generated and, after the debounce, checkenable opens the enable sheet and
     * other modes open the login prompt.
     */
    public void checkFingerPrintEnable(final String from) {
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                signInwithFingerPrint.setVisibility(View.GONE);
                checkConfigButtons();
            } else {
                signInwithFingerPrint.setVisibility(View.VISIBLE);
                checkConfigButtons();
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // Both no-fingerprint actions are skipped while the static isDialogShown flag
                    // is set. This dialog's two buttons clear the flag when they close it.
                    if (!CustomDialogModal.isDialogShown) {
                        if (from.equals("pop")) {
                            if (AppUtil.bottomSheetDialog != null && AppUtil.bottomSheetDialog.isShowing()) {
                                AppUtil.bottomSheetDialog.dismiss();
                            }
                            FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
                            if (fingerprintAutheticate != null) {
                                AppUtil.sPxAPI.deleteFingerprint(this, fingerprintAutheticate.getRefershToken());
                            }
                        } else {
                            CustomDialogModal.newInstance(this, "", getResources().getString(R.string.finger_add_atleast_one_finger), "No", getResources().getString(R.string.finger_print_settings_popup_button_text), CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                @Override
                                public void onClick(int view, Dialog dialog, String value) {
                                    if (view == R.id.confirm_yes_btn) {
                                        dialog.dismiss();
                                        CustomDialogModal.isDialogShown = false;
                                    } else if (view == R.id.confirm_no_btn) {
                                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                                        dialog.dismiss();
                                        CustomDialogModal.isDialogShown = false;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                        signInwithFingerPrint.setEnabled(true);
                        AppUtil.generateKey(LoginActivityDesign2.this);
                        if (from.equals("checkenable")) {
                            // For example, a second request 400 ms after an accepted one returns
                            // here without showing anything. A request 1200 ms later goes through
                            // and becomes the new stamp.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            AppUtil.showBottomSheetDialogFingerPrint(LoginActivityDesign2.this, screenWidth, screenHeight, "beforeEnable");
                        } else {
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            AppUtil.generateKey(LoginActivityDesign2.this);
                            showFingerPrintDialog(cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED, "forLogin");
                        }
                    }
                }
            }
        } else {
            signInwithFingerPrint.setVisibility(View.GONE);
            checkConfigButtons();
        }
    }


    /**
     * When AppUtil.initCipher succeeds, any dialog already on screen is dismissed first and a
     * fresh non-cancelable fragment takes its place. When initCipher fails, a new fragment is
     * shown without setCancelable(false), so it keeps the default cancelable behavior. Every path
     * registers this activity as the listener, so the result returns through onFingerPrintSuccess
     * or onCancel with the given type.
     */
    public void showFingerPrintDialog(Cipher cipher, String key, String type) {
        if (AppUtil.initCipher(cipher, key)) {
            if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                fragment.dismiss();
                fragment = new FingerprintAuthenticationDialogFragment();
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, type, this);
                fragment.setCancelable(false);
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            } else {
                fragment = new FingerprintAuthenticationDialogFragment();
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, type, this);
                fragment.setCancelable(false);
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            }
        } else {
            fragment = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, type, this);
            fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * Reports share outcomes in a one-button dialog. An error shows its message, and a success
     * shows the post id only when one is returned. A cancel is ignored.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            String title = getString(R.string.error);
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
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

            CustomDialogModal.newInstance(LoginActivityDesign2.this, title, alertMessage, "OK",
                    CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                        @Override
                        public void onClick(int view, Dialog dialog, String value) {
                            if (view == R.id.okButton) {
                                dialog.dismiss();
                            }
                        }
                    });

        }
    };

    /**
     * Created in functionality and stopped in onDestroy, so onDestroy relies on functionality
     * having run during onCreate.
     */
    private ProfileTracker profileTracker;

    /**
     * Runs only when the SDK has both a current token and a current profile; it then caches the
     * profile's names, the configured client id and the external identifier. Preferences are
     * written only after onSuccess has stored userAccessToken. Birthday, location and address hold
     * whatever the profile request callback last set; on the first call from onSuccess that
     * callback has not run yet.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            integrationId = getString(R.string.client_id);
            externalIdentifier = getResources().getString(R.string.external_identifier);
            struserName = profile.getName();
            userFirstName = profile.getFirstName();
            userLastname = profile.getLastName();
            if (userAccessToken != null) {
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_AccessToken",
                        userAccessToken);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_externalIdentifier",
                        externalIdentifier);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_FirstName",
                        userFirstName);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_ID",
                        userID);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Name",
                        struserName);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Lastname",
                        userLastname);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Birthday",
                        userBirthday);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Location",
                        userLocation);
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Address",
                        userAddress);
            }
        }
    }

    /**
     * Shown when a social sign-in finds no matching guest; it offers to link the social account by
     * signing in again. The sign-up button is hidden, although it still gets a listener. The
     * dialog cannot be cancelled, so the close icon and the link button are the only ways out.
     */
    private void showBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.signin_signup_bottom_sheet_design1, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        View bottomSheetInternal = (View) ((View) view.getParent()).getParent();
        // An alpha of 102 out of 255 leaves the background color at 40 percent opacity.
        bottomSheetInternal.setBackgroundColor(ColorUtils.setAlphaComponent(getColor(R.color.background_color), 102));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FrameLayout frameLayout = dialog.findViewById(R.id.frameLayout);

        LinearLayout bottomSheetImageLinearLayout = view.findViewById(R.id.facebookBottomSheetImageLinearLayout);
        TextView linkInfoTextView = view.findViewById(R.id.facebookLinkingDescriptionTextView);
        TextView signUpTextView = view.findViewById(R.id.facebookBottomSheetSignUpTextView);
        TextView loginTextView = view.findViewById(R.id.facebookBottomSheetLoginTextView);
        signUpTextView.setVisibility(View.GONE);

        ImageView closeTermsAndConditionAlertMessage = view.findViewById(R.id.facebookBottomSheetCloseImageView);
        closeTermsAndConditionAlertMessage.setVisibility(View.VISIBLE);
        closeTermsAndConditionAlertMessage.setColorFilter(ContextCompat.getColor(this, R.color.high_contrast_color));

        loginTextView.setText(getResources().getString(R.string.theme_one_enhancement_facebook_link_button_title));
        linkInfoTextView.setText(getString(R.string.theme_one_enhancement_facebook_link_description_text));
        linkInfoTextView.setTextColor(getResources().getColor(R.color.secondary_color));

        /* ---------------- Width and height ---------------------*/

        int horizontalPadding = (int) (width * 0.0153);
        // Uses the same screen units as findViews. With a height of 1920, verticalPadding is 17,
        // so the image area below is 17 × 65 = 1105 pixels tall and the peek height is 17 × 120 =
        // 2040 pixels.
        int verticalPadding = (int) (height * 0.0089);

        LinearLayout.LayoutParams bottomSheetImageLinearLayoutParams = (LinearLayout.LayoutParams)
                bottomSheetImageLinearLayout.getLayoutParams();
        bottomSheetImageLinearLayoutParams.height = verticalPadding * 65;
        bottomSheetImageLinearLayout.setLayoutParams(bottomSheetImageLinearLayoutParams);

        FrameLayout.LayoutParams bottomSheetCloseImageParams = (FrameLayout.LayoutParams)
                closeTermsAndConditionAlertMessage.getLayoutParams();
        bottomSheetCloseImageParams.setMargins(0, verticalPadding * 2, horizontalPadding * 4, 0);
        closeTermsAndConditionAlertMessage.setLayoutParams(bottomSheetCloseImageParams);

        LinearLayout.LayoutParams infoHorizontalLinearLayoutParams = (LinearLayout.LayoutParams)
                linkInfoTextView.getLayoutParams();
        infoHorizontalLinearLayoutParams.setMargins(horizontalPadding * 4, verticalPadding * 2,
                horizontalPadding * 4, 0);
        linkInfoTextView.setLayoutParams(infoHorizontalLinearLayoutParams);

        LinearLayout.LayoutParams fbLoginTextViewLinearLayoutParams = (LinearLayout.LayoutParams)
                loginTextView.getLayoutParams();
        // The link button gets fresh match-parent, wrap-content params, and those are read back
        // before the margins are applied. This discards the params read just above.
        loginTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        fbLoginTextViewLinearLayoutParams = (LinearLayout.LayoutParams)
                loginTextView.getLayoutParams();
        fbLoginTextViewLinearLayoutParams.setMargins(horizontalPadding * 4,
                verticalPadding * 3, horizontalPadding * 4,
                verticalPadding * 4);

        loginTextView.setPadding(0, verticalPadding * 2, 0, verticalPadding * 2);
        loginTextView.setGravity(Gravity.CENTER);
        loginTextView.setLayoutParams(fbLoginTextViewLinearLayoutParams);
        loginTextView.setBackground(getResources().getDrawable(R.drawable.button_primary_color_bg_design1));
        AppUtil.ellipsizeText(loginTextView, 40);

        LinearLayout.LayoutParams fbSignUpTextViewLinearLayoutParams = (LinearLayout.LayoutParams)
                signUpTextView.getLayoutParams();
        fbSignUpTextViewLinearLayoutParams.setMargins(horizontalPadding * 4,
                verticalPadding * 3, horizontalPadding * 4,
                verticalPadding * 3);
        fbSignUpTextViewLinearLayoutParams.height = verticalPadding * 10;
        signUpTextView.setLayoutParams(fbSignUpTextViewLinearLayoutParams);

        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(verticalPadding * 120);

        closeTermsAndConditionAlertMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the sheet calls onResume directly, which re-enables the forgot-password
                // link and re-runs the automatic fingerprint check.
                onResume();
            }
        });

        try {
            Resources resources = getResources();
            // The image drawable is looked up by resource name at runtime. When it is missing,
            // getIdentifier returns 0, getDrawable throws NotFoundException, and the fallback
            // color is used. A missing frame throws AssertionError, which this catch does not
            // handle.
            Drawable bottomSheetImage =
                    resources.getDrawable(
                            resources.getIdentifier("facebook_bottomsheet_image", "drawable",
                                    this.getPackageName()));
            if (frameLayout == null) {
                throw new AssertionError();
            }
            frameLayout.setBackground(bottomSheetImage);
            bottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
        } catch (Resources.NotFoundException exception) {
            bottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
        }

        signUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isFromFb = false;
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "SignInSignUp", "Facebook");
                if (isZipLineEnabled) {
                    startActivity(new Intent(LoginActivityDesign2.this, ZipLineSignUpActivity.class).putExtra("ISFB",true));
                } else
                startActivity(new Intent(LoginActivityDesign2.this, SignUpWithFacebookActivityDesign1.class).putExtra("ISFB",true));
            }
        });
        // Saves the mode as Facebook, which findViews matches ignoring case, and sets fromfb so
        // the new screen sends social fields. It then opens a new instance of this screen; the
        // current one is not finished.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isFromFb = false;
                AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "SignInSignUp", "Facebook");
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", true);
                startActivity(new Intent(LoginActivityDesign2.this, LoginActivityDesign2.class));
            }
        });
        signUpTextView.setTypeface(primaryTypeface);
        loginTextView.setTypeface(primaryTypeface);
        linkInfoTextView.setTypeface(secondaryTypeface);
        dialog.setCancelable(false);
        dialog.show();
        AppUtil.setADALabelWithRoleAndHeading(closeTermsAndConditionAlertMessage,
                getString(R.string.theme_one_enhancement_close_ada_text), "", false);
        AppUtil.setAccessbility(frameLayout);
        AppUtil.setADALabelWithRoleAndHeading(frameLayout,
                getString(R.string.theme_one_enhancement_facebook_background_image_ada_text), "", false);
        AppUtil.setADALabelWithRoleAndHeading(linkInfoTextView,
                linkInfoTextView.getText().toString(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(loginTextView,
                getString(R.string.theme_one_enhancement_double_tap_ada_text, loginTextView.getText().toString()), "", false);
    }


    @Override
    protected void onDestroy() {
        // Stops profile tracking and clears isFromSubscriptionRegistration so that a later login
        // does not read a stale value.
        super.onDestroy();
        profileTracker.stopTracking();
        AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration", false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results must be forwarded to callbackManager, which delivers them to the login and share
        // callbacks registered in functionality. The SDK button is disabled after forwarding.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mButtonLogin.setEnabled(false);
    }

    /**
     * True when the device reports fingerprint hardware. Permission and enrolled fingers are
     * checked later in checkFingerPrintEnable.
     */
    public boolean checkFingerPrintFeature() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }


    /**
     * Links one external account to the signed-in guest. onPreExecute builds the account from the
     * saved user_ID and the configured integration. doInBackground sends it with the add action
     * under integrationId, which updateUI sets only after it has seen a profile. Failures are only
     * logged, and the result is always null.
     */
    private class EditExternalAccounts extends AsyncTask<Void, Void, Object> {
        ArrayList<ExternalAccount> externalAccounts = new ArrayList<ExternalAccount>();
        ExternalAccount external = new ExternalAccount();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String accId = null;
            try {
                accId = AppUtil.getStringToPrefs(LoginActivityDesign2.this, "user_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            external.setAccountCode(accId);
            external.setIntegration(getResources().getString(R.string.external_identifier));
            externalAccounts.add(external);
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                AppUtil.sPxAPI.editExternalAccounts(getApplicationContext(), integrationId, "add", externalAccounts);
            } catch (PxException e) {
                e.printStackTrace();
            } catch (PxInsufficientTokenScopeException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Signs in with the social fields built in the profile request callback, in the same steps as
     * SignInTask, with these differences. A progress dialog is created whenever the activity is
     * not finishing. A no-matching-guests reply opens the link bottom sheet. SSO runs only when
     * OLO is off. Unregistered accounts get an alert instead of sign-up. Home navigation does not
     * finish this screen. At the end, the social id is saved against the card number.
     */
    private class FacebookSignInTask extends AsyncTask<Void, Void, Object> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;
        private FacebookSignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginActivityDesign2.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
                AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                        true);
                cancel(true);
                return;
            }  else {
                if (isDesignOneEnhancementEnabled && isgifavailable) {
                    gifDialog.show();
                } else if (!isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this,
                            R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign2.this);
            String server_Selection = pref.getString("server_key", getString(R.string.server_selection_default));
            String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
            String[] server_list = getResources().getStringArray(R.array.server_url);
            if(server_Selection.equals(server_list[0])){
                mCardTemplateCode = card_template_code[0];
            } else if(server_Selection.equals(server_list[1])){
                mCardTemplateCode = card_template_code[1];
            } else if(server_Selection.equals(server_list[2])){
                mCardTemplateCode = card_template_code[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (isDesignOneEnhancementEnabled && isgifavailable) {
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
                if (!isCancelled()) {
                    return AppUtil.sPxAPI.signIn(LoginActivityDesign2.this, mCardTemplateCode, mFields);
                } else {
                    return null;
                }

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            if (isDesignOneEnhancementEnabled && isgifavailable) {
                if (gifDialog != null && !isDestroyed()) {
                    gifDialog.dismiss();
                }
            } else {
                if (mProgressDialog != null && !isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // Same account-state parsing as in SignInTask, except that the comparisons here ignore
            // case.
            String getAccStatus = AppUtil.sPxAPI.returnAccountStatus();
            String accountPostStatus = "";
            if (getAccStatus != null && !getAccStatus.equals("")) {
                String[] getAccountStatus = getAccStatus.split(",");
                String[] getStatus = getAccountStatus[0].split(":");
                String replaceOutStatus = getStatus[1].replace("\"", "");

                if (replaceOutStatus.equalsIgnoreCase("INVALID_STATUS")) {
                    String[] getAccountPostStatus = getAccStatus.split(",");
                    String[] getPostStatus = getAccountPostStatus[1].split(":");
                    accountPostStatus = getPostStatus[1].replace("\"", "");

                } else if (replaceOutStatus.equalsIgnoreCase("SUCCESS")) {
                    String[] getAccountPostStatus = getAccStatus.split(",");
                    String[] getPostStatus = getAccountPostStatus[2].split(":");
                    accountPostStatus = getPostStatus[1].replace("\"", "");
                }
            }
            if (result instanceof PxException) {
                String strErrorRes = ((PxException) result).getResponse();
                // Only a no-matching-guests reply gets special handling here; it offers account
                // linking instead of a toast.
                if(strErrorRes != null && strErrorRes.contains("authentication.no_matching_guests")) {
                    showBottomSheetDialog();
                }
            }
            if (result instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> paramList = ((PxInsufficientAuthInfoException) result).getAuthenticationMethods();
                if (paramList != null) {
                    for (AuthenticationMethod aul : paramList) {
                        AppUtil.displayFields(LoginActivityDesign2.this,
                                aul.getRequiredFields());
                        Log.i(toString(), "Required Fields: " + aul.getRequiredFields());
                    }
                }

                AppUtil.showToast(LoginActivityDesign2.this, getString(R.string.more_auth_fields_required), false);
                mTask = null;
            } else if (result instanceof PxInvalidInputsException) {
                pxInvalidInputsExceptionError(result);
                mTask = null;
            } else if (result instanceof Exception) {

                if (!accountPostStatus.equals("")) {

                    switch (accountPostStatus.toUpperCase()) {

                        case "TERMINATED":
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    "Your account has been terminated", false);
                            break;
                        case "SUSPENDED":
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    "Your account has been suspended", false);
                            break;
                        default:
                            AppUtil.showToast(LoginActivityDesign2.this,
                                    AppUtil.mapError(LoginActivityDesign2.this, ((Exception) result).getMessage()), false);
                            break;
                    }
                }
                mTask = null;
            } else {

                if (!accountPostStatus.equals("")) {

                    if (accountPostStatus.equalsIgnoreCase("TERMINATED")) {

                        AppUtil.showToast(LoginActivityDesign2.this,
                                "Your account has been terminated", false);

                        return;
                    } else if (accountPostStatus.equalsIgnoreCase("SUSPENDED")) {
                        AppUtil.showToast(LoginActivityDesign2.this,
                                "Your account has been suspended", false);

                        return;
                    }
                }
                // Unlike SignInTask, this path leaves the fingerprint preferences untouched and
                // does not start EditExternalAccounts.
                final AccountInformation info = (AccountInformation) result;
                Resources resources = getResources();
                if(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Email",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_externalIdentifier",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_FirstName",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Name",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Lastname",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Birthday",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Location",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "user_Address",
                            null);
                }

                state = new Bundle();

                if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    if (getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                        if (MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty() == false) {
                            for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                                String mUrl = "";
                                if (!TextUtils.isEmpty(mlSocial.getLoggedUrl())) {

                                    mUrl = mlSocial.getLoggedUrl();
                                } else {
                                    mUrl = mlSocial.getNonLoggedUrl();
                                }
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(mlSocial.getClientId(), mlSocial.getClientSecret(), mUrl, MultiThirdPartApiStatus.PROGRESS);
                            }

                            for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                                new RequestAuthGrantProgress(mlSocial.getClientId(), mlSocial.getClientSecret(), !TextUtils.isEmpty(mlSocial.getLoggedUrl()) ? mlSocial.getLoggedUrl() : mlSocial.getNonLoggedUrl()).execute();
                            }
                        }
                    }
                }
                // SSO is skipped here whenever OLO is enabled, so at most one of the two tasks
                // starts on this path.
                if (resources.getBoolean(R.bool.is_sso_configured) && !resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
                    mTask = new SSOLoginTask(mFields).execute();
                }
                state = new Bundle();
                if (resources
                        .getBoolean(R.bool.is_olo_configuration_enabled)) {
                    if (AppUtil.validateOloUrl(LoginActivityDesign2.this, false,
                            getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                            getResources().getString(R.string.olo_loggedin_url),
                            getResources().getString(R.string.olo_non_loggedin_url))) {
                        // Passing false makes NewAccessTokenFlow choose the next screen by the
                        // home-screen rules.
                        mTask = new NewAccessTokenFlow(false).execute();
                    }
                }
                // Unregistered users are shown the email validation alert
                if (info.isRegistered() == false) {
                    CustomDialogModal.newInstance(LoginActivityDesign2.this, " ",
                            getResources().getString(R.string.email_validation_registration_alert_text),
                            getResources().getString(R.string.email_validation_registration_ok_text),
                            CustomDialogModal.DialogType.ALERT,
                            new DialogClickListner() {
                                @Override
                                public void onClick(int view, Dialog dialog, String value) {

                                    if (view == R.id.okButton) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                } else {
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "loc_printed_card_number",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "printed_card_number",
                            null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "corporate_checkin",
                            null);

                    if (resources
                            .getBoolean(R.bool.is_third_party_sso_enabled)) {
                        loadWeb();
                    }
                    // On this path the OLO web view is prepared only when SSO is not configured.
                    if (!resources
                            .getBoolean(R.bool.is_sso_configured)) {
                        if (resources
                                .getBoolean(R.bool.is_olo_configuration_enabled)) {
                            if (AppUtil.validateOloUrl(LoginActivityDesign2.this, true,
                                    getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                    getResources().getString(R.string.olo_loggedin_url),
                                    getResources().getString(R.string.olo_non_loggedin_url))) {
                                loadWeb();
                            }
                        }
                    }

                    if (!getResources()
                            .getBoolean(R.bool.is_olo_configuration_enabled)) {
                        if (getResources()
                                .getBoolean(R.bool.is_home_screen_enabled)) {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                Intent intent = new Intent(LoginActivityDesign2.this, ZiplineRewardsActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (isOloEnabled || isDesignOneEnhancementEnabled) {
                                if (AppUtil.getBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration")) {
                                    mTask = new getSubscriptionAccountInfoSignUp().execute();
                                } else {
                                    String clsName = getPackageName() + ".HomeActivity";
                                    Intent intent = new Intent(clsName);

                                    intent.putExtra("IsNeedToClearAdapterObject", true);
                                    intent.putExtra("clearStoreInfoCountDown", true);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            startActivity(new Intent(LoginActivityDesign2.this,
                                    MyAccountActivityDesign1.class));
                        }
                    }

                }
                mTask = null;
                // The social id is stored under a key made of fbId_usercard- followed by the
                // current card number. A NullPointerException here is logged and ignored, so it
                // does not end the callback.
                try {
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this, "fbId_usercard-"
                            + AppUtil.sPxAPI.getCardNumber(), userID);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }
    }

/**
 * Signs in with the string taken from a matched fingerprint record. Unlike SignInTask, it keeps an
 * existing AppUtil.sPxAPI, and its own mProgressDialog field shadows the activity's.
 */
public class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
    private final String mCardNum;
    private ProgressDialog mProgressDialog;
    private String prevCardNum;
    private String mCardTemplateCode;

    public SignInWithExistingCardTask(String cardNum) {
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginActivityDesign2.this);
        }
        mCardNum = cardNum;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Reads the previously signed-in card number first, then picks the card template from
        // server_key as SignInTask does. With no connection it only shows a toast and clears
        // isAlreadyShown. The task is not cancelled; doInBackground checks the connection again
        // and returns null.
        prevCardNum = AppUtil.sPxAPI.getCardNumber();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign2.this);
        String server_Selection = pref.getString("server_key", getString(R.string.server_selection_default));
        String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
        String[] server_list = getResources().getStringArray(R.array.server_url);
        if (server_Selection.equals(server_list[0])) {
            mCardTemplateCode = card_template_code[0];
        } else if (server_Selection.equals(server_list[1])) {
            mCardTemplateCode = card_template_code[1];
        } else if (server_Selection.equals(server_list[2])) {
            mCardTemplateCode = card_template_code[2];
        }
        if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
            isAlreadyShown = false;
            AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                    true);
        } else {
            if (isDesignOneEnhancementEnabled && isgifavailable) {
                gifDialog.show();

            } else if (!isFinishing()) {

                mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this,
                        R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            if (!isCancelled()) {
                if (AppUtil.isConnected(LoginActivityDesign2.this)) {
                    return AppUtil.sPxAPI.signInWithExistingCard(LoginActivityDesign2.this, mCardNum, true);
                } else {
                    AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected), true);
                }
            }
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // isAlreadyShown is cleared first, so onResume may prompt again after this attempt. An
        // exception result ends the flow with no message.
        isAlreadyShown = false;
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            if (gifDialog != null && !isDestroyed()) {
                gifDialog.dismiss();
            }
        } else {
            try {
                if (mProgressDialog != null && !isDestroyed()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                return;
            }

        }
        if (result instanceof Exception) {

            mTask = null;
        } else {
            if (AppUtil.isConnected(LoginActivityDesign2.this)) {
                // With a connection, the account's username and the original string form the
                // fields later handed to SSOLoginTask, and updateDefaultIdentity is called at
                // once. A bare web view is created here without a client, so a later
                // NewAccessTokenFlow reuses it instead of calling loadWeb.
                accInfo = ((AccountInformation) result);
                GuestAuthenticationFields fields = new GuestAuthenticationFields();
                fields.setUsername(accInfo.getUsername());
                fields.setPrintedCardNumber(mCardNum);
                Log.e("acc getuser", "" + accInfo.getUsername());
                AppUtil.sPxAPI.updateDefaultIdentity(LoginActivityDesign2.this);
                Resources resources = getResources();
                webView = new WebView(getApplicationContext());
                state = new Bundle();
                // Unlike the password flows, third-party grants start here whenever third-party
                // SSO is on and the model list is non-empty, whatever the preload flag says.
                if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    if (MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty() == false) {
                        for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                            String mUrl = "";
                            if (!TextUtils.isEmpty(mlSocial.getLoggedUrl())) {

                                mUrl = mlSocial.getLoggedUrl();
                            } else {
                                mUrl = mlSocial.getNonLoggedUrl();
                            }
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(mlSocial.getClientId(), mlSocial.getClientSecret(), mUrl, MultiThirdPartApiStatus.PROGRESS);
                        }

                        for (MultiThirdPartySSOModel mlSocial : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                            new RequestAuthGrantProgress(mlSocial.getClientId(), mlSocial.getClientSecret(), !TextUtils.isEmpty(mlSocial.getLoggedUrl()) ? mlSocial.getLoggedUrl() : mlSocial.getNonLoggedUrl()).execute();
                        }
                    }
                }
                if (resources
                        .getBoolean(R.bool.is_olo_configuration_enabled)) {
                    Log.e(toString(), "1Failed to find SSO token in DB. Looking for one now.");
                    // OLO runs NewAccessTokenFlow with isFingerPrint true, so that task navigates
                    // without checking the home-screen flag. The SSO task below may then replace
                    // mTask.
                    if (!isCancelled()) {
                        mTask = new NewAccessTokenFlow(true).execute();
                    } else
                        mTask = null;
                }
                if (resources.getBoolean(R.bool.is_sso_configured)) {
                    if (!isCancelled()) {
                        mTask = new SSOLoginTask(fields).execute();
                    } else
                        mTask = null;
                }

                if (accInfo != null && accInfo.isRegistered() == false) {

                    if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancement)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
                        AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
                        startActivity(new Intent(LoginActivityDesign2.this, SignUpActivityDesign1.class));
                    } else if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                        startActivity(new Intent(LoginActivityDesign2.this, ZipLineSignUpActivity.class));
                    }
                } else {
                    AppUtil.saveStringToPrefs(
                            LoginActivityDesign2.this,
                            "loc_printed_card_number", null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this,
                            "printed_card_number", null);
                    AppUtil.saveStringToPrefs(LoginActivityDesign2.this,
                            "corporate_checkin", null);
                    resources.getBoolean(R.bool.is_third_party_sso_enabled);

                    mTask = null;
                    // Registered accounts navigate only when the takeout drawer or design1 flag is
                    // set, and then only when OLO is off. switchaccountenable is saved in either
                    // case, and loginssoFromFinger is saved too when any SSO or OLO option is on.
                    if (resources
                            .getBoolean(R.bool.order_takeout_navigation_drawer_enable)
                            || resources.getBoolean(R.bool.is_design1_enabled)) {
                        AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "switchaccountenable", true);
                        if (resources.getBoolean(R.bool.is_sso_configured) || resources
                                .getBoolean(R.bool.is_olo_configuration_enabled)
                                || resources
                                .getBoolean(R.bool.is_third_party_sso_enabled)
                                || resources
                                .getBoolean(R.bool.is_multisso_configured)) {
                            AppUtil.saveBoolToPrefs(LoginActivityDesign2.this, "loginssoFromFinger", true);
                        }

                        if (!getResources()
                                .getBoolean(R.bool.is_olo_configuration_enabled)) {

                            if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                Intent intent = new Intent(LoginActivityDesign2.this, ZiplineRewardsActivity.class);
                                startActivity(intent);
                                finish();
                            } else
                            if (AppUtil.getBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration")) {
                                mTask = new getSubscriptionAccountInfoSignUp().execute();
                            } else {
                                String clsName = getPackageName() + ".HomeActivity";
                                Intent intent = new Intent(clsName);

                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);

                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                }
            } else {
                AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                        true);
            }
        }
    }
}

/**
 * Obtains SSO tokens for the given fields using the configured client credentials and the scope
 * string account_read user_read. Failures are only logged; onPostExecute runs the same way either
 * way, closing the loader and clearing mTask.
 */
private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
    public GuestAuthenticationFields mFields;
    private String mCardTemplateCode;

    public SSOLoginTask(GuestAuthenticationFields fields) {
        mFields = fields;
    }

    @Override

    protected void onCancelled() {
        super.onCancelled();
        if (isDesignOneEnhancementEnabled && isgifavailable) {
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
    protected void onPreExecute() {
        super.onPreExecute();
        if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
            AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                    true);
            cancel(true);
            return;
        }  else {
            if (isDesignOneEnhancementEnabled && isgifavailable) {
                gifDialog.show();
            } else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this,
                        R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign2.this);
        String server_Selection = pref.getString("server_key", getString(R.string.server_selection_default));
        String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
        String[] server_list = getResources().getStringArray(R.array.server_url);
        if(server_Selection.equals(server_list[0])){
            mCardTemplateCode = card_template_code[0];
        } else if(server_Selection.equals(server_list[1])){
            mCardTemplateCode = card_template_code[1];
        } else if(server_Selection.equals(server_list[2])){
            mCardTemplateCode = card_template_code[2];
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Runs on the background thread; the card template chosen in onPreExecute selects the
            // card type for this call.
            AppUtil.sPxAPI.signInSSO(LoginActivityDesign2.this, mCardTemplateCode, mFields,
                    getString(R.string.sso_client_id),
                    getString(R.string.sso_client_secret),
                    "account_read user_read");
        } catch (Exception e) {
            Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void e) {
        super.onPostExecute(e);
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        mTask = null;
    }
}

/**
 * Fetches subscription info after login when the isFromSubscriptionRegistration flag is set, then
 * leaves routing to navigateToSubscriptionSignUp.
 */
public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {
    private ProgressDialog mProgressDialog;
    Context context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loader is shown before the connectivity check. When the device is offline,
        // cancel(true) leads to onCancelled, which dismisses the loader again.
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.show();
        } else if (mProgressDialog == null) {
            mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this,
                    R.string.loading_title_label,
                    R.string.loading_title_label, this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();

        }
        if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
            AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                    true);
            cancel(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (isDesignOneEnhancementEnabled && isgifavailable) {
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
        // NumberFormatException and PxException are returned as the result; token and IO errors
        // are logged and produce null. Both kinds of non-subscription result reach the last branch
        // of onPostExecute.
        SubscriptionAccountInfo subscriptionAccountInfo = null;
        try {
            if (!isCancelled()) {
                subscriptionAccountInfo = AppUtil.sPxAPI.getaccountsubcriptionInfo(LoginActivityDesign2.this);
                return subscriptionAccountInfo;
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

        return subscriptionAccountInfo;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        if (result instanceof SubscriptionAccountInfo) {

            // Only a SubscriptionAccountInfo result reaches this branch. A returned exception
            // is handled like a null result below.
            subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;

            // The loops leave the status and date of the last subscription in the list, so with
            // two subscriptions the second one decides the navigation. An empty list goes straight
            // to the home action with CLEAR_TOP and finishes this screen.
            if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0) {
                for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {

                    List<Subscriptions> listSubscription = subscriptionAccountInfoValue.getSubscriptions();
                    for (int j = 0; j < listSubscription.size(); j++) {
                        strSubscriptionStatus = listSubscription.get(j).getStrSubscriptionStatus();
                        strExpirationDate = listSubscription.get(j).getStrExpirationDate();
                        data = subscriptionAccountInfoValue;
                    }
                }
                navigateToSubscriptionSignUp();

            } else {
                String clsName = getPackageName() + ".HomeActivity";
                Intent intent = new Intent(clsName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Any other result clears the registration flag, and no navigation happens.
            AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
        }
    }

}

/**
 * Fetches the OLO access token, loads the logged-in web page with it, and then chooses the next
 * screen. The no-argument constructor leaves isFingerPrint false. The task shows no loader of its
 * own but dismisses the shared one when it is done.
 */
private class NewAccessTokenFlow extends AsyncTask<Void, Void, Object> {
    private String mCardTemplateCode;
    private String response;
    boolean isFingerPrint;

    private NewAccessTokenFlow() {
    }

    private NewAccessTokenFlow(boolean isFingerPrint) {
        this.isFingerPrint = isFingerPrint;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (isDesignOneEnhancementEnabled && isgifavailable) {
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
    protected void onPreExecute() {
        super.onPreExecute();
        if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
            AppUtil.showToast(LoginActivityDesign2.this, getResources().getString(R.string.not_connected),
                    true);
            cancel(true);
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign2.this);
        String server_Selection = pref.getString("server_key", getString(R.string.server_selection_default));
        String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
        String[] server_list = getResources().getStringArray(R.array.server_url);
        if (server_Selection.equals(server_list[0])) {
            mCardTemplateCode = card_template_code[0];
        } else if (server_Selection.equals(server_list[1])) {
            mCardTemplateCode = card_template_code[1];
        } else if (server_Selection.equals(server_list[2])) {
            mCardTemplateCode = card_template_code[2];
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // A PxException is returned so it can be shown as a toast. Any other exception is
            // logged and leaves response null, which skips the web step but still navigates.
            response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(LoginActivityDesign2.this, mCardTemplateCode);
        } catch (PxException e) {
            return e;
        } catch (Exception e) {
            Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        mTask = null;
        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        mTask = null;
        if (result instanceof PxException) {
            AppUtil.showToast(LoginActivityDesign2.this, ((PxException) result).getMessage(), false);
            return;
        }
        if (response != null) {
            // The token is first stored through AppUtil, and loadWeb creates a web view if none
            // exists yet. With third-party SSO on, the page is the third-party logged-in URL, with
            // the stored refresh token as the code value and expires_in set to 300. Otherwise the
            // page is the OLO URL, with the token sent in the X-Olo-ExternalToken header.
            AppUtil.updateOloAccessToken(LoginActivityDesign2.this, response);
            if (webView == null) {
                loadWeb();
            }
            if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                String thirdPartyRefreshToken = new PxDatabase(getApplicationContext())
                        .getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                webView.loadUrl(getResources().getString(R.string.third_party_sso_loggedin_url)
                        + "?code=" + thirdPartyRefreshToken + "&expires_in=300");
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Olo-ExternalToken", response);
                webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
            }
        }
        // With isFingerPrint false, the home-screen flag decides as in the sign-in tasks, and the
        // non-ZipLine home path leaves this screen open. With true, ZipLine opens rewards, a
        // pending subscription registration fetches subscription info, and otherwise the home
        // action opens and this screen finishes.
        if (!isFingerPrint) {
            if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                    Intent intent = new Intent(LoginActivityDesign2.this, ZiplineRewardsActivity.class);
                    startActivity(intent);
                    finish();
                } else if (isOloEnabled || isDesignOneEnhancementEnabled) {
                    if (AppUtil.getBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration")) {
                        mTask = new getSubscriptionAccountInfoSignUp().execute();
                    } else {
                        String clsName = getPackageName() + ".HomeActivity";
                        Intent intent = new Intent(clsName);
                        intent.putExtra("IsNeedToClearAdapterObject", true);
                        intent.putExtra("clearStoreInfoCountDown", true);
                        startActivity(intent);
                    }
                }
            } else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                startActivity(new Intent(LoginActivityDesign2.this, MyAccountActivityDesign1.class));
            }
        } else if (AppUtil.themeType(LoginActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
            Intent intent = new Intent(LoginActivityDesign2.this, ZiplineRewardsActivity.class);
            startActivity(intent);
            finish();
        } else if (AppUtil.getBoolToPrefs(LoginActivityDesign2.this, "isFromSubscriptionRegistration")) {
            mTask = new getSubscriptionAccountInfoSignUp().execute();
        } else {
            String clsName = getPackageName() + ".HomeActivity";
            Intent intent = new Intent(clsName);
            intent.putExtra("IsNeedToClearAdapterObject", true);
            intent.putExtra("clearStoreInfoCountDown", true);
            startActivity(intent);
            finish();
        }
    }
}

/**
 * Keeps every link inside the web view: shouldOverrideUrlLoading loads the URL itself and returns
 * true, so no other app is asked to open it. The page callbacks only call the parent.
 */
public class WebViewController extends WebViewClient {
    @Override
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
 * Requests an authorization grant for one third-party client, then opens that client's URL in a
 * new web view with the grant filled in.
 */
private class RequestAuthGrantProgress extends
        AsyncTask<Void, Void, Object> {
    String clientId, clientSecret;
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
        // When offline, the task cancels itself without touching the loader. Otherwise it shows
        // the shared loader and creates a progress dialog only when none exists, so several grant
        // tasks started together share one dialog.
        if (!AppUtil.isConnected(LoginActivityDesign2.this)) {
            AppUtil.showToast(LoginActivityDesign2.this,
                    getResources().getString(R.string.not_connected),
                    true);
            cancel(true);
        } else {
            if (isDesignOneEnhancementEnabled && isgifavailable) {
                gifDialog.show();
            } else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign2.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // This task does not dismiss the loader when cancelled; onPostExecute dismisses it.
        mTask = null;

    }

    @Override
    protected Object doInBackground(final Void... arg0) {
        try {
            // The JSON reply is kept in the response field for onPostExecute. A PxException is
            // returned; other failures are logged, and the null response is returned.
            response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
            AppUtil.showToast(LoginActivityDesign2.this, "getClientID" + clientId, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (PxException pxe) {
            return pxe;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object e) {
        super.onPostExecute(e);
        mTask = null;

        if (isDesignOneEnhancementEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        // Any PxException message is shown as a toast. The web step below still runs for it,
        // because e is non-null.
        if (e instanceof PxException) {
            AppUtil.showToast(LoginActivityDesign2.this, ((PxException) e).getMessage(),
                    false);
        }

        if (e != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
            new PxDatabase(getApplicationContext()).getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
            MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
            // The original request URL is kept as the key for the loaded web view
            String requestUrl = url;
            if (requestUrl != null && response != null) {
                try {
                    // Every occurrence of XXX in the URL, in any letter case, is replaced with the
                    // authorizationGrant value from the reply. For example, a URL ending in
                    // code=xxx ends in code= followed by the grant. A reply without that key logs
                    // the JSONException and leaves url unchanged. When the response is null,
                    // requestUrl becomes null and url stays as it was.
                    url = requestUrl.replaceAll("(?i)" + "XXX", response.getString("authorizationGrant"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                requestUrl = null;
            }
            // The stored key for the original URL, if found, is updated with the filled URL. A new
            // web view driven by WebViewController then loads that URL and is registered under the
            // client id.
            if (multiThirdPartyKey != null) {
                MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, url);
            }
            webView = new WebView(getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewController());
            webView.loadUrl(url);
            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, requestUrl, webView);
        }
    }

}

}
