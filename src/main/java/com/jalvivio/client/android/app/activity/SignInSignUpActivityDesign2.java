/*
 * Shows a start screen with a looping banner pager and sign-in, sign-up and order-now buttons, and
 * runs a Facebook login that ends in a sign-in against the app's API. onCreate inserts the layout
 * into the drawer frame and then calls findViews, setupUI, checkFontStyle and functionality in
 * that order, because each later step uses views or typefaces that an earlier one set. A Facebook
 * login result feeds a Graph "me" request, whose fields become the GuestAuthenticationFields that
 * SignInTask sends. SignInTask's result picks the next screen and may start the SSO, olo token,
 * third-party grant and subscription tasks. Those tasks share the loading dialogs, the webView
 * field and the static AppUtil.sPxAPI, while profile values pass between steps through fields and
 * string preferences.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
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
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import java.io.IOException;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignInSignUpActivityDesign2
 * Start screen with sign in, sign up (e-mail or Facebook) and order now buttons.
 */
public class SignInSignUpActivityDesign2 extends DrawerActivity implements View.OnClickListener {
    /**
     * Registered on the ShareDialog in functionality with the same callbackManager as the login
     * button. A cancel is ignored, and an error or a post that returns an id is reported in a
     * one-button dialog.
     */
    private final FacebookCallback<Sharer.Result> shareCallback =
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    showResult(getString(R.string.error), error.getMessage());
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    // Only a result that carries a post id produces the success dialog; a null id
                    // shows nothing at all.
                    if (result.getPostId() != null) {
                        String title = getString(R.string.success);
                        String id = result.getPostId();
                        // The post id is the format argument of the success string, so the message
                        // names the created post.
                        String message = getString(R.string.successfully_posted_post, id);
                        showResult(title, message);
                    }
                }

                // Builds an alert with a single OK button. The listener dismisses the dialog only
                // when the click comes from okButton and ignores every other view id.
                private void showResult(String title, String message) {
                    CustomDialogModal.newInstance(SignInSignUpActivityDesign2.this, title, message, "OK",
                            CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                @Override
                                public void onClick(int viewId, Dialog mDialog, String date) {
                                    switch (viewId) {
                                        case R.id.okButton:
                                            mDialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            };
    /**
     * Preference helper created in onCreate; onResume uses it to record the last visible screen.
     */
    PreferencesManager myPref;
    private ViewPager pager;
    private ViewGroup mFrameLayout;
    /**
     * Created in setupUI only when at least one banner drawable loaded. Its mCurrentPage picks
     * which ADA description the pager announces while scrolling.
     */
    private LoopingCirclePageIndicator circlePageIndicator;
    private PromotionalAdapter mAdapter;
    /**
     * isgifavailable and isDesignOneEnhancementEnabled, when both true, make every task show and
     * dismiss gifDialog instead of a ProgressDialog. When isdenayLocation is true, functionality
     * skips one permission check and then resets it to false.
     */
    private boolean isgifavailable, isdenayLocation;
    /**
     * Shared by SignInTask, NewAccessTokenFlow, SSOLoginTask and the delayed runnable in loadWeb.
     * Each of them sets it back to null after dismissing, so a later null check does not dismiss
     * it a second time. RequestAuthGrantProgress and getSubscriptionAccountInfoSignUp declare
     * their own field with this name, which hides this one inside them.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in functionality and shared by the login button and the share dialog.
     * onActivityResult forwards every result to it, so it has to exist before the Facebook flow
     * returns.
     */
    private CallbackManager callbackManager;
    private LoginButton mButtonLogin;
    private ShareDialog shareDialog;
    private ProfileTracker profileTracker;
    /**
     * The fields from here to externalIdentifier are Facebook profile values gathered across the
     * login callbacks. updateUI saves them to preferences, makeFields reads the token and id, and
     * SignInTask stores userID against the card number.
     */
    private String userAddress;
    private String userLocation;
    private String userBirthday;
    private String struserName;
    private String userFirstName;
    private String userLastname;
    private String userAccessToken;
    private String userID;
    private String externalIdentifier;
    /**
     * Reassigned by loadWeb and by RequestAuthGrantProgress. NewAccessTokenFlow loads its URL into
     * whichever instance loadWeb created just before.
     */
    private WebView webView;
    private TextView tvSignIn, tvSignUp, tvOrdernow;
    /**
     * Starts null. SignInTask assigns a new Bundle before it starts any web flow, then loadWeb's
     * runnable saves the web view state into it and hands it to the third-party handler.
     */
    private Bundle state;
    /**
     * Parallel to drawableArrayList: index i describes banner i, and an empty string stands in
     * when that banner array has no second entry.
     */
    private ArrayList<String> adaDescriptionsArrayList = new ArrayList<>();
    private ArrayList<Drawable> drawableArrayList = new ArrayList<>();
    /**
     * Makes loadWeb's onPageFinished act only on the first finished page of a web view, so later
     * redirect pages do not schedule the dismissal and state save again. loadWeb resets it for
     * each new view.
     */
    private boolean redirect = false;
    /**
     * Read by the login cancel and error callbacks to decide whether to show the permission alert.
     * Each login callback and the profile tracker reset it to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Resource key passed to AppUtil.getMultiTypedArray to get one typed array per banner.
     */
    private String sliderImagesKey = "theme_one_enhancement_home_screen_hero_images";
    /**
     * elapsedRealtime of the last accepted sign-in tap. A tap less than 1000 ms later is dropped,
     * for example a tap at 5600 ms after one at 5000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Both are read once in onCreate, the first from the theme type and the second from a boolean
     * resource.
     */
    private boolean isDesignOneEnhancementEnabled, isODEnabled;
    /**
     * Set by the order-now click only when exactly one order type is configured. It is false for
     * Delivery and true for any other type.
     */
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    /**
     * Both typefaces are set by checkFontStyle only when their asset opens. Otherwise they stay
     * null, and the bottom sheets apply them only when they are non-null.
     */
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    /**
     * Built in onCreate so the tasks' onPreExecute can show it without creating it first.
     */
    private Dialog gifDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and inserted at index 0 of the inherited
        // frameLayout, so it comes before any children the drawer activity already added.
        View activityView = inflater.inflate(R.layout.activity_signin_signup2, null, false);
        frameLayout.addView(activityView, 0);
        // getActionBar can return null, so the transparent background is set only when an action
        // bar exists.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        btn_drawerIcon.setVisibility(View.VISIBLE);
        // An unlocked drawer can be opened by swiping as well as through the visible drawer icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        myPref = new PreferencesManager(this);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        isgifavailable = AppUtil.isGifAvaialble(this);
        // Either ThemeOneEnhancement variant counts as the enhanced design, including the ZipLine
        // one.
        isDesignOneEnhancementEnabled = AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement) || AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine);
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);

        // findViews binds the buttons and pager that setupUI, checkFontStyle and functionality
        // use, so it has to run first. checkFontStyle sets the typefaces that the bottom sheets
        // read later.
        findViews();
        setupUI();
        checkFontStyle();
        functionality();
        pager.requestFocus();

    }

    /**
     * Only builds the adapter on the given activity and does not attach it; setupUI calls
     * pager.setAdapter afterwards.
     */
    public void createPromotionalPager(SignInSignUpActivityDesign2 activity, ArrayList<Drawable> drawables) {
        activity.mAdapter = new PromotionalAdapter(activity.getSupportFragmentManager(), drawables);

    }

    private void findViews() {
        pager = findViewById(R.id.pager);
        mFrameLayout = findViewById(R.id.pagesContainer);

        tvSignIn = findViewById(R.id.tvSignIn);
        tvOrdernow = findViewById(R.id.tvOrdernow);
        tvSignUp = findViewById(R.id.tvSignUp);

        mButtonLogin = findViewById(R.id.login_button);
        // Spacing units are fractions of the inherited screen width and height. For example, a
        // 1080x1920 screen gives (int)16.52 = 16 and (int)17.09 = 17, so side margins are 64 px
        // and vertical padding 34 px.
        int newWidth = (int) (width * 0.0153);
        int newHeight = (int) (height * 0.0089);

        // When ordering is enabled, order-now becomes visible and takes the 2-unit top margin, and
        // sign-in gets a 1-unit top margin below it. Otherwise sign-in takes the 2-unit top margin
        // as the first button.
        if (isODEnabled && getResources().getBoolean(R.bool.is_theme_one_enhancement_order_now_enabled)) {
            LinearLayout.LayoutParams signInBtnPrams = (LinearLayout.LayoutParams) tvOrdernow.getLayoutParams();
            signInBtnPrams.setMargins(newWidth * 4, newHeight * 2, newWidth * 4, newHeight);
            tvOrdernow.setPadding(0, newHeight * 2, 0, newHeight * 2);
            tvOrdernow.setGravity(Gravity.CENTER);
            tvOrdernow.setLayoutParams(signInBtnPrams);
            tvOrdernow.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams signUpBtnPrams = (LinearLayout.LayoutParams) tvSignIn.getLayoutParams();
            signUpBtnPrams.setMargins(newWidth * 4, newHeight, newWidth * 4, newHeight);
            tvSignIn.setPadding(0, newHeight * 2, 0, newHeight * 2);
            tvSignIn.setGravity(Gravity.CENTER);
            tvSignIn.setLayoutParams(signUpBtnPrams);
        } else {
            LinearLayout.LayoutParams signInBtnPrams = (LinearLayout.LayoutParams) tvSignIn.getLayoutParams();
            signInBtnPrams.setMargins(newWidth * 4, newHeight * 2, newWidth * 4, newHeight);
            tvSignIn.setPadding(0, newHeight * 2, 0, newHeight * 2);
            tvSignIn.setGravity(Gravity.CENTER);
            tvSignIn.setLayoutParams(signInBtnPrams);
        }


        LinearLayout.LayoutParams signUpBtnPrams = (LinearLayout.LayoutParams) tvSignUp.getLayoutParams();
        signUpBtnPrams.setMargins(newWidth * 4, newHeight, newWidth * 4, newHeight);
        tvSignUp.setLayoutParams(signUpBtnPrams);
        tvSignUp.setGravity(Gravity.CENTER);
        tvSignUp.setPadding(0, newHeight * 2, 0, newHeight * 2);

        // All three buttons share this activity's onClick, which switches on the view id.
        tvSignIn.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvOrdernow.setOnClickListener(this);

        // Each ADA label embeds the button's current text in the double-tap string, so the text
        // must already be set when this runs.
        AppUtil.setADALabelWithRoleAndHeading(tvOrdernow, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, tvOrdernow.getText().toString()), "", false);
        AppUtil.setADALabelWithRoleAndHeading(tvSignIn, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, tvSignIn.getText().toString()), "", false);
        AppUtil.setADALabelWithRoleAndHeading(tvSignUp, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, tvSignUp.getText().toString()), "", false);
        AppUtil.setADALabelWithRoleAndHeading(btn_drawerIcon, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, " " + getResources().getString(R.string.ada_voice_note_for_sidedrawer_open)), "", false);

        AppUtil.ellipsizeText(tvOrdernow, 40);
        AppUtil.ellipsizeText(tvSignIn, 40);
        AppUtil.ellipsizeText(tvSignUp, 40);
    }

    private void setupUI() {
        // Each typed array is one banner: index 0 holds the drawable and index 1 an optional ADA
        // description. Empty arrays are skipped, and a NotFoundException skips the rest of that
        // entry without stopping the loop.
        for (TypedArray strings : AppUtil.getMultiTypedArray(this, sliderImagesKey)) {
            try {
                if (strings.length() >= 1) {
                    drawableArrayList.add(strings.getDrawable(0));
                    if (strings.length() > 1) {
                        adaDescriptionsArrayList.add(String.valueOf(strings.getString(1)));
                    } else {
                        adaDescriptionsArrayList.add("");
                    }
                }
            } catch (Resources.NotFoundException e) {

            }
        }

        // With no banners loaded the pager gets no adapter and no indicator, and setupUI does
        // nothing else.
        if (drawableArrayList.size() > 0) {
            createPromotionalPager(SignInSignUpActivityDesign2.this, drawableArrayList);

            // The post runs after this method returns, once the adapter set below is attached.
            // Starting at page 3000 of Integer.MAX_VALUE pages lets the user swipe backwards as
            // well as forwards. With 4 banners, 3000 % 4 = 0, so the first banner shows first.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(3000, false);
                }
            });
            pager.setAdapter(mAdapter);
            circlePageIndicator = new LoopingCirclePageIndicator(this);
            circlePageIndicator.setViewPager(pager);
            circlePageIndicator.setPadding(0, 0, 15, 0);
            circlePageIndicator.setFillColor(ContextCompat.getColor(this, R.color.primary_color));
            circlePageIndicator.setPageColor(ContextCompat.getColor(this, R.color.high_contrast_color));
            // A stroke color of 0 is fully transparent, so the dots have no outline.
            circlePageIndicator.setStrokeColor(0);
            // The indicator is added only for two or more banners. With exactly one banner the
            // touch listener consumes every event, so the single page cannot be swiped.
            if (drawableArrayList.size() != 1) {
                mFrameLayout.addView(circlePageIndicator);
            } else {
                pager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int mPosition, float positionOffset, int positionOffsetPixels) {
                    // The indicator's page is used instead of mPosition. An empty list or an index
                    // beyond the descriptions turns off accessibility on the pager. An empty
                    // description leaves the previous label as it was.
                    int mPagePosition = (circlePageIndicator.mCurrentPage);
                    if (adaDescriptionsArrayList == null || adaDescriptionsArrayList.size() <= 0 || (adaDescriptionsArrayList.size() - 1) < mPagePosition) {
                        AppUtil.setNoAccessbility(pager);
                    } else {
                        if (!TextUtils.isEmpty(adaDescriptionsArrayList.get(mPagePosition))) {
                            AppUtil.setAccessbility(pager);
                            AppUtil.setADALabelWithRoleAndHeading(pager, getResources().getString(R.string.theme_one_enhancement_next_banner_image_ada_text, adaDescriptionsArrayList.get(mPagePosition)), "", false);
                        }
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
    }

    /**
     * Font file names come from string resources and are opened from assets. Only the primary font
     * is applied here, to the three buttons; the secondary font is kept for the bottom sheets.
     */
    private void checkFontStyle() {
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assets = getResources().getAssets();
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                // The open call works as a presence test: a missing asset throws, the catch logs
                // it, and the typeface stays null.
                if (assets.open(primaryFont) != null) {
                    primaryTypeface = Typeface.createFromAsset(this.getAssets(), primaryFont);
                    tvSignIn.setTypeface(primaryTypeface);
                    tvSignUp.setTypeface(primaryTypeface);
                    tvOrdernow.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                if (assets.open(secondaryFont) != null) {
                    secondaryTypeface = Typeface.createFromAsset(this.getAssets(), secondaryFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void functionality() {
        // Resets the shared flag so a later CustomDialogModal on this screen is not treated as
        // already showing.
        CustomDialogModal.isDialogShown = false;
        if (!isdenayLocation) {
            AppUtil.checkPermission(this);
        } else {
            isdenayLocation = false;
        }

        // Any existing Facebook access token is logged out, so each visit to this screen starts a
        // new login.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        // When Facebook is enabled, fromfb is reset. If an access token preference exists, the
        // profile preferences from an earlier login are cleared to null.
        if (getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled)) {
            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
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

        // The manager must exist before the login button and the share dialog register their
        // callbacks on it.
        callbackManager = CallbackManager.Factory.create();
        mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The token is captured only when the result, its AccessToken and the token string
                // are all non-null. Otherwise userAccessToken keeps its earlier value.
                if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null) {
                    userAccessToken = loginResult.getAccessToken().getToken();

                }


                // The Graph request completes asynchronously. Its callback builds the sign-in
                // fields and starts SignInTask, so the sign-in happens after updateUI below has
                // already run.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("response", response + "");
                                // optString returns an empty string for a missing key, so an
                                // account without an e-mail stores "" rather than null.
                                String strEmail = object.optString("email");
                                AppUtil.saveStringToPrefs(getApplicationContext(), "user_Email", strEmail);

                                userID = object.optString("id");
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_ID", userID);
                                userBirthday = object.optString("birthday");
                                userLocation = object.optString("hometown");
                                userAddress = object.optString("address");
                                // makeFields reads userAccessToken and userID, both set before
                                // this point.
                                GuestAuthenticationFields fields = makeFields();
                                new SignInTask(fields).execute();
                            }
                        });



                    Bundle parameters = new Bundle();
                    // The fields parameter limits which profile attributes the Graph response
                    // contains.
                    parameters.putString("fields", "id,name,email,gender,birthday,picture");
                    request.setParameters(parameters);
                    request.executeAsync();


                // updateUI runs right after the request is queued, before onCompleted fills userID
                // and the other Graph fields.
                updateUI();
                pendingAction = PendingAction.NONE;

                mButtonLogin.setEnabled(true);
            }

            @Override
            public void onCancel() {

                // The permission alert appears only when an action was pending; a plain cancel
                // just refreshes the UI and re-enables the button.
                if (pendingAction != PendingAction.NONE) {
                    showAlert();
                    pendingAction = PendingAction.NONE;

                }
                updateUI();
                mButtonLogin.setEnabled(true);
            }

            @Override
            public void onError(FacebookException exception) {
                // Only an authorization failure during a pending action shows the alert. Other
                // errors only refresh the UI.
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    showAlert();
                    pendingAction = PendingAction.NONE;

                }
                updateUI();
                mButtonLogin.setEnabled(true);
            }

            // One-button alert. The listener dismisses it only for okButton clicks.
            private void showAlert() {
                CustomDialogModal.newInstance(SignInSignUpActivityDesign2.this,
                        getResources().getString(R.string.cancelled),
                        getResources().getString(R.string.permission_not_granted),
                        "OK",
                        CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int viewId, Dialog mDialog, String date) {
                                switch (viewId) {
                                    case R.id.okButton:
                                        mDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
        });

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // The Facebook SDK starts tracking when the tracker is constructed, and onDestroy stops
        // it. Each profile change runs updateUI, which saves the profile once a token and profile
        // both exist.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                updateUI();
                if (newProfile != null) {
                    newProfile.getLastName();
                    newProfile.getMiddleName();
                    newProfile.getName();
                }
                pendingAction = PendingAction.NONE;

            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what delivers the login and share results to the
        // callbacks registered in functionality.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mButtonLogin.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The preferences are written before the debounce check, so a dropped double tap still
            // rewrites them; only the launch of LoginActivityDesign2 is debounced.
            case R.id.tvSignIn:
                isLogout = true;
                AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "SignInSignUp", "Email");
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                AppUtil.saveStringToPrefs(this, "user_ID", null);
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(SignInSignUpActivityDesign2.this, LoginActivityDesign2.class));
                break;
            // Without Facebook the e-mail sign-up opens directly. With Facebook a sheet offers
            // both sign-up paths.
            case R.id.tvSignUp:
                if (!(getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled))) {
                    callSignup(tvSignUp);
                } else {
                    showSignUpSelectionBottomSheetDialog();
                }
                break;
            // Does nothing unless ordering is enabled.
            case R.id.tvOrdernow:
                if (isODEnabled) {
                    Intent orderIntent = new Intent();
                    orderingStoreValues = "locationdetail_guest";
                    // A user who is not signed in is tracked as "locationdetail", and a signed-in
                    // user as "locationdetail_guest".
                    String screenName = !isSignedIn ? "locationdetail" : "locationdetail_guest";
                    setEventTrackingHome(getResources().getString(R.string.side_drawer_action), screenName);
                    // With no token info or an empty printed card number, the session is marked as
                    // an OD guest and not as a regular guest.
                    if (AppUtil.sPxAPI.getTokenInfo() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber())) {
                        AppUtil.saveBoolToPrefs(this, "isguest", false);
                        AppUtil.saveBoolToPrefs(this, "isODGuest", true);
                    }
                    // With exactly one configured order type, the first string of the first
                    // od_order_type_action array is read. Delivery only clears the flag. Any other
                    // type stores "takeout" as ODOrderType and the actual type as
                    // configuredOrderType.
                    if (getResources().getInteger(R.integer.od_order_type_size) == 1) {
                        TypedArray orderTypesArray = AppUtil.getMultiTypedArray(this, "od_order_type_action").get(0);
                        String orderType = orderTypesArray.getString(0);
                        if (orderType.equals("Delivery")) {
                            isOnlySingleOrderTypePickupOrCurbside = false;
                        } else {
                            AppUtil.saveStringToPrefs(this, "ODOrderType", "takeout");
                            AppUtil.saveStringToPrefs(this, "configuredOrderType", orderType);
                            isOnlySingleOrderTypePickupOrCurbside = true;
                        }
                    }

                    AppUtil.saveBoolToPrefs(BaseAndroidApp.getAppContext(), "IsMenuScreenEnable", false);
                    // Replaces the empty intent from above with an implicit one whose action is
                    // the package name plus ".NewOrderActivity", so a component declaring that
                    // action must handle it.
                    orderIntent = new Intent(getPackageName() + ".NewOrderActivity");
                    orderIntent.putExtra("from", "locationdetail");
                    startActivity(orderIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentPosition is inherited. Both bottom sheets' close buttons call onResume directly
        // to apply these two settings again.
        currentPosition = 1;
        myPref.setStringValue("LastVisibleScreen", "Location");
    }

    /**
     * Shown by SignInTask when the server reports no matching guest for the Facebook account. The
     * sheet offers Facebook sign-up and a close button; its login entry is hidden.
     */
    public void showBottomSheetDialog() {

        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.signin_signup_bottom_sheet_design1, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        // The content's grandparent is tinted with the background color at alpha 102 of 255, which
        // is 40 percent opacity.
        View parent = (View) ((View) view.getParent()).getParent();
        parent.setBackgroundColor(ColorUtils.setAlphaComponent(getColor(R.color.background_color), 102));
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.frameLayout);
        LinearLayout facebookBottomSheetImageLinearLayout = view.findViewById(R.id.facebookBottomSheetImageLinearLayout);
        TextView LinkingDescriptionTextView = view.findViewById(R.id.facebookLinkingDescriptionTextView);
        TextView SignUpTextView = view.findViewById(R.id.facebookBottomSheetSignUpTextView);
        TextView LoginTextView = view.findViewById(R.id.facebookBottomSheetLoginTextView);
        LoginTextView.setVisibility(View.GONE);
        ImageView CloseImageView = view.findViewById(R.id.facebookBottomSheetCloseImageView);
        CloseImageView.setVisibility(View.VISIBLE);
        CloseImageView.setColorFilter(ContextCompat.getColor(this, R.color.high_contrast_color));
        SignUpTextView.setText(getResources().getString(R.string.theme_one_enhancement_facebook_signup_button_title));
        LinkingDescriptionTextView.setText(getString(R.string.theme_one_enhancement_facebook_signup_description_text));
        LinkingDescriptionTextView.setTextColor(getResources().getColor(R.color.secondary_color));
        int newWidth = (int) (width * 0.0153);
        int newHeight = (int) (height * 0.0089);
        LinearLayout.LayoutParams facebookBottomSheetImageLinearLayoutPrams = (LinearLayout.LayoutParams) facebookBottomSheetImageLinearLayout.getLayoutParams();
        // The image area is 65 height units tall; with a unit of 17 px that is 1105 px.
        facebookBottomSheetImageLinearLayoutPrams.height = newHeight * 65;
        facebookBottomSheetImageLinearLayout.setLayoutParams(facebookBottomSheetImageLinearLayoutPrams);
        FrameLayout.LayoutParams facebookBottomSheetCloseImageViewPrams = (FrameLayout.LayoutParams) CloseImageView.getLayoutParams();
        facebookBottomSheetCloseImageViewPrams.setMargins(0, newHeight * 2, newWidth * 4, 0);
        CloseImageView.setLayoutParams(facebookBottomSheetCloseImageViewPrams);
        LinearLayout.LayoutParams LinkingDescriptionTextViewPrams = (LinearLayout.LayoutParams) LinkingDescriptionTextView.getLayoutParams();
        LinkingDescriptionTextViewPrams.setMargins(newWidth * 4, newHeight * 2, newWidth * 4, 0);
        LinkingDescriptionTextView.setLayoutParams(LinkingDescriptionTextViewPrams);
        LinearLayout.LayoutParams SignUpTextViewPrams = (LinearLayout.LayoutParams) SignUpTextView.getLayoutParams();
        // New MATCH_PARENT/WRAP_CONTENT params replace the inflated ones. They are then fetched
        // again so the margins are set on the new params.
        SignUpTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SignUpTextViewPrams = (LinearLayout.LayoutParams) SignUpTextView.getLayoutParams();
        SignUpTextViewPrams.setMargins(newWidth * 4, newHeight * 3, newWidth * 4, newHeight * 4);
        SignUpTextView.setPadding(0, newHeight * 2, 0, newHeight * 2);
        SignUpTextView.setGravity(Gravity.CENTER);
        SignUpTextView.setLayoutParams(SignUpTextViewPrams);
        SignUpTextView.setBackground(getResources().getDrawable(R.drawable.button_primary_color_bg_design1));
        AppUtil.ellipsizeText(SignUpTextView, 40);

        LinearLayout.LayoutParams LoginTextViewPrams = (LinearLayout.LayoutParams) LoginTextView.getLayoutParams();
        LoginTextViewPrams.setMargins(newWidth * 4, newHeight * 3, newWidth * 4, newHeight * 3);
        LoginTextViewPrams.height = newHeight * 10;
        LoginTextView.setLayoutParams(LoginTextViewPrams);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setPeekHeight(newHeight * 120);
        // Closing dismisses the sheet and calls onResume to reapply the screen settings.
        CloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                onResume();
            }
        });
        // The drawable is looked up by name at runtime. getIdentifier returns 0 when it is absent,
        // getDrawable(0) then throws NotFoundException, and the image area falls back to the
        // low-contrast color.
        try {
            Resources adr = getResources();
            int id = adr.getIdentifier("facebook_bottomsheet_image", "drawable", getPackageName());
            assert frameLayout != null;
            frameLayout.setBackground(adr.getDrawable(id));
            facebookBottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
        } catch (Resources.NotFoundException nf) {
            facebookBottomSheetImageLinearLayout.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
        }

        // Records Facebook as the sign-in/sign-up choice and opens the ZipLine or the Design1
        // Facebook sign-up screen with ISFB set to true.
        SignUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "SignInSignUp", "Facebook");

                if (AppUtil.themeType(SignInSignUpActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                    SignInSignUpActivityDesign2.this.startActivity(new Intent(SignInSignUpActivityDesign2.this, ZipLineSignUpActivity.class).putExtra("ISFB", true));
                } else {
                    SignInSignUpActivityDesign2.this.startActivity(new Intent(SignInSignUpActivityDesign2.this, SignUpWithFacebookActivityDesign1.class).putExtra("ISFB", true));
                }
            }
        });

        // This path also sets fromfb to true before opening the login screen, but the view is
        // hidden above.
        LoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "SignInSignUp", "Facebook");
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", true);
                SignInSignUpActivityDesign2.this.startActivity(new Intent(SignInSignUpActivityDesign2.this, LoginActivityDesign2.class));
            }
        });

        if (primaryTypeface != null) {
            SignUpTextView.setTypeface(primaryTypeface);
            LoginTextView.setTypeface(primaryTypeface);
        }
        if (secondaryTypeface != null) {
            LinkingDescriptionTextView.setTypeface(secondaryTypeface);
        }

        // A non-cancelable sheet closes only through its close button or one of its actions, not
        // by a back press or an outside tap.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
        AppUtil.setADALabelWithRoleAndHeading(CloseImageView, getString(R.string.theme_one_enhancement_close_ada_text), "", false);
        AppUtil.setAccessbility(frameLayout);
        AppUtil.setADALabelWithRoleAndHeading(frameLayout, getString(R.string.theme_one_enhancement_facebook_background_image_ada_text), "", false);
        AppUtil.setADALabelWithRoleAndHeading(LinkingDescriptionTextView, LinkingDescriptionTextView.getText().toString(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(SignUpTextView, getString(R.string.theme_one_enhancement_double_tap_ada_text, SignUpTextView.getText().toString()), "", false);
    }

    /**
     * Saves the profile only when an access token and a current profile both exist and a token
     * string was captured. In every other case nothing is written.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            // The external identifier comes from a string resource; it does not come from
            // Facebook.
            externalIdentifier = getResources().getString(R.string.external_identifier);
            struserName = profile.getName();
            userFirstName = profile.getFirstName();
            userLastname = profile.getLastName();
            if (userAccessToken != null) {
                AppUtil.saveStringToPrefs(this, "user_AccessToken", userAccessToken);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_externalIdentifier", externalIdentifier);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_FirstName", userFirstName);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_ID", userID);

                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Name", struserName);
                AppUtil.saveStringToPrefs(this, "user_Lastname", userLastname);
                AppUtil.saveStringToPrefs(this, "user_Birthday", userBirthday);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Location", userLocation);
                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Address", userAddress);
            }
        }
    }

    /**
     * With no captured token it returns an empty fields object. Otherwise it sets the Facebook id
     * as the external account code, the identifier resource and the token.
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
     * Creates a new web view on the application context with JavaScript and DOM storage enabled
     * but loads no URL; the callers load into webView afterwards. Only the first finished page
     * acts: 2500 ms later it dismisses the theme's loading dialog, saves the view state, marks the
     * matching third-party key SUCCESS and hides the keyboard.
     */
    private void loadWeb() {
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String weburl, Bitmap favicon) {
                super.onPageStarted(view, weburl, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String weburl) {
                super.onPageFinished(view, weburl);

                if (!redirect) {
                    redirect = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
							if (isDesignOneEnhancementEnabled && isgifavailable) {
								// isDestroyed keeps the dismissal from touching a dialog whose
								// activity is gone when the delay ends.
								if (gifDialog != null && !isDestroyed())
									gifDialog.dismiss();
							} else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
                            webView.saveState(state);

                            // The key is found by the finished URL, so a page without a registered
                            // key updates nothing.
                            MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(weburl);
                            if (key != null) {
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(key, MultiThirdPartApiStatus.SUCCESS, state);
                            }
                            hideKeyBoard();
                        }
                    }, 2500);
                }
            }
        });
    }

    /**
     * Uses the focused view's window token. When nothing has focus the keyboard is left as it is.
     */
    private void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting isFromSubscriptionRegistration makes a later sign-in go straight home instead
        // of through the subscription lookup.
        profileTracker.stopTracking();
        AppUtil.saveBoolToPrefs(this, "isFromSubscriptionRegistration", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task, so back leaves the
        // app's stack.
        finishAffinity();
    }


    private void showAlertDialog() {
        SharedPreferences serverMode = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // The dialog is offered once: either answer sets dialog_Shown in the "PREFERENCE" file. It
        // is also skipped if the activity was destroyed.
        if (!serverMode.getBoolean("dialog_Shown", false)) {

            if (!isDestroyed()) {
                alertDialog();
            }
        }
    }


    /**
     * YES stores "true" and NO stores "false" in gcm_checkbox_mode, and both mark the dialog as
     * shown. Any click dismisses it and clears isDialogShown.
     */
    private void alertDialog() {
        CustomDialogModal.newInstance(SignInSignUpActivityDesign2.this, getResources().getString(R.string.fcm_dialog_title), getResources().getString(R.string.fcm_dialog_label),
                "YES",
                "NO",
                CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                    @Override
                    public void onClick(int viewId, Dialog mDialog, String date) {
                        switch (viewId) {
                            case R.id.confirm_yes_btn:
                                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
                                editor.putBoolean("dialog_Shown", true);
                                editor.apply();
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "gcm_checkbox_mode", "true");
                                break;
                            case R.id.confirm_no_btn:
                                SharedPreferences.Editor editor1 = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
                                editor1.putBoolean("dialog_Shown", true);
                                editor1.apply();
                                AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "gcm_checkbox_mode", "false");
                                break;
                            default:
                                break;
                        }
						mDialog.dismiss();
                        CustomDialogModal.isDialogShown = false;
					}
                });
    }

    /**
     * Offers e-mail sign-up and, when Facebook is enabled, a Facebook row that triggers the hidden
     * LoginButton.
     */
    public void showSignUpSelectionBottomSheetDialog() {

        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.signup_bottom_sheet_selection, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        View parent = (View) ((View) view.getParent()).getParent();
        parent.setBackgroundColor(ColorUtils.setAlphaComponent(getColor(R.color.background_color), 102));
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LinearLayout bottomSheetBottomLinearLayout = view.findViewById(R.id.bottomSheetBottomLinearLayout);

        final ImageView CloseImageView = view.findViewById(R.id.closeIcon);
        final TextView emailSignUp = view.findViewById(R.id.signUpwithEmail);
        final RelativeLayout rl = view.findViewById(R.id.fb_rl);
        ImageView fbIcon = view.findViewById(R.id.signUpwithEmailFacebook);
        TextView facebookLabel = view.findViewById(R.id.signUpWithEmailFacebookLabel);
        TextView lable1 = view.findViewById(R.id.lable1);
        View lable_container = view.findViewById(R.id.lable_container);
        AppUtil.setNoAccessbility(lable1);
        view.findViewById(R.id.v1);
        // With Facebook disabled, the Facebook row, its label and the separator container are
        // hidden, leaving only e-mail sign-up.
        if (!(getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled))) {
            rl.setVisibility(View.GONE);
            facebookLabel.setVisibility(View.GONE);
            lable_container.setVisibility(View.GONE);
        }
        if (primaryTypeface != null) {
            emailSignUp.setTypeface(primaryTypeface);
            facebookLabel.setTypeface(primaryTypeface);
            lable1.setTypeface(primaryTypeface);
        }

        int newWidth = (int) (width * 0.0153);
        int newHeight = (int) (height * 0.0089);

        LinearLayout.LayoutParams closeImageViewPrams = (LinearLayout.LayoutParams) CloseImageView.getLayoutParams();
        closeImageViewPrams.setMargins(0, newHeight * 2, newWidth * 4, newHeight * 2);
        CloseImageView.setPadding(3, 3, 3, 3);
        CloseImageView.setLayoutParams(closeImageViewPrams);

        LinearLayout.LayoutParams emailSignUpPrams = (LinearLayout.LayoutParams) emailSignUp.getLayoutParams();
        emailSignUpPrams.setMargins(newWidth * 4, newHeight * 2, newWidth * 4, newHeight * 2);
        // Row heights are an eighth of the screen width and the icon a fifteenth; on a 1080 px
        // wide screen that is 135 px and 72 px.
        emailSignUpPrams.height = width / 8;
        emailSignUp.setLayoutParams(emailSignUpPrams);

        LinearLayout.LayoutParams fbPrams = (LinearLayout.LayoutParams) rl.getLayoutParams();
        fbPrams.height = width / 8;
        fbPrams.setMargins(newWidth * 4, newHeight * 2, newWidth * 4, newHeight * 2);
        rl.setPadding(0, newHeight, 0, newHeight);
        rl.setLayoutParams(fbPrams);

        RelativeLayout.LayoutParams fbIconPrams = (RelativeLayout.LayoutParams) fbIcon.getLayoutParams();
        fbIconPrams.width = width / 15;
        fbIconPrams.height = width / 15;
        fbIcon.setLayoutParams(fbIconPrams);

        LinearLayout.LayoutParams bottomPrams = (LinearLayout.LayoutParams) bottomSheetBottomLinearLayout.getLayoutParams();
        bottomPrams.setMargins(0, 0, 0, newHeight * 15);
        bottomSheetBottomLinearLayout.setLayoutParams(bottomPrams);

        RelativeLayout.LayoutParams facebookLablePrames = (RelativeLayout.LayoutParams) lable1.getLayoutParams();
        lable1.setPadding(15, 0, 15, 0);
        lable1.setLayoutParams(facebookLablePrames);

        LinearLayout.LayoutParams lable_containerPrams = (LinearLayout.LayoutParams) lable_container.getLayoutParams();
        lable_containerPrams.setMargins(newWidth * 4, 0, newWidth * 4, 0);
        lable_container.setLayoutParams(lable_containerPrams);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is 40 height units, which is 680 px with a unit of 17 px.
        bottomSheetBehavior.setPeekHeight(newHeight * 40);
        CloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                onResume();
            }
        });

        emailSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is passed on, so its text becomes the analytics label in
                // callSignup.
                TextView tvSignUp = (TextView) view;
                bottomSheetDialog.dismiss();
                callSignup(tvSignUp);
            }
        });
        // Needs a browser or a Facebook app. performClick on the hidden LoginButton starts the SDK
        // login, whose result reaches the callback registered in functionality.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBrowserOrFaceBookAppInstalled()) {
                    bottomSheetDialog.dismiss();
                    mButtonLogin.performClick();
                } else {
                    showToastNoBrowser();
                }
            }
        });
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
        AppUtil.setADALabelWithRoleAndHeading(CloseImageView, getString(R.string.theme_one_enhancement_close_ada_text), "", false);
        AppUtil.setADALabelWithRoleAndHeading(emailSignUp, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, emailSignUp.getText().toString()), "", false);
        AppUtil.ellipsizeText(emailSignUp, 40);
        AppUtil.ellipsizeText(lable1, 4);
        // The Facebook labels and ADA text are set only when Facebook is enabled, matching the
        // hidden views above.
        if (getResources().getBoolean(R.bool.is_theme_one_enhancement_facebook_enabled)) {
            AppUtil.setAccessbility(lable_container);
            AppUtil.setADALabelWithRoleAndHeading(lable_container, getString(R.string.theme_one_enhancement_other_sign_up_options_ada_text), "", false);
            AppUtil.setADALabelWithRoleAndHeading(rl, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text, facebookLabel.getText().toString()), "", false);
            AppUtil.setNoAccessbility(fbIcon, facebookLabel);
            AppUtil.ellipsizeText(facebookLabel, 40);
        }
    }

    /**
     * First resolves a default handler for an http VIEW intent; any match returns true. Otherwise
     * it checks the two Facebook package names, where NameNotFoundException means the app is
     * absent. The result is true if either app is found and false only when all three checks fail.
     */
    private Boolean isBrowserOrFaceBookAppInstalled() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://"));
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            return true;
        } else {
            final PackageManager packageManager = this.getPackageManager();
            try {
                packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    packageManager.getPackageInfo("com.facebook.lite", PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e1) {
                    return false;
                }
            }
        }
    }

    private void showToastNoBrowser() {
        String defaultBrowserFacebookNotAvailable = getResources().getString(R.string.default_browser_facebook_app_not_availbale);
        AppUtil.showToast(this, defaultBrowserFacebookNotAvailable, true);
    }

    /**
     * Logs an analytics event labeled with the clicked view's text, marks the flow as coming from
     * login and clears user_ID. It then opens ZipLineSignUpActivity for the ZipLine theme and
     * SignUpActivityDesign1 otherwise.
     */
    private void callSignup(TextView tvSignUp1) {
        String eventAction = getResources().getString(R.string.sign_up_evet) != null ? getResources().getString(R.string.sign_up_evet) : "clicked";
        String eventLabel = tvSignUp1.getText().toString();
        AppUtil.setGoogleAnalyticsEventTracking(this, 0, eventAction, eventLabel);
        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
        AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
        AppUtil.saveStringToPrefs(this, "user_ID", null);

        Class classes = SignUpActivityDesign1.class;
        if (AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
            classes = ZipLineSignUpActivity.class;
        }
        startActivity(new Intent(SignInSignUpActivityDesign2.this, classes));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 10 is handled. An empty grant array counts as not granted. Either way
        // the result is stored in permissiongrant and the one-time dialog from showAlertDialog is
        // offered.
        switch (requestCode) {
            case 10:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "permissiongrant", true);
                    showAlertDialog();
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "permissiongrant", false);
                    showAlertDialog();
                }
                return;
        }
    }

    /**
     * Today's date is formatted yyyy-MM-dd and compared with the expiry date. UNSUBSCRIBED with no
     * expiry, or after expiry (2), opens the info screen. UNSUBSCRIBED before expiry (1) or on the
     * expiry day (3) opens details with enrolment hidden. SUBSCRIBED opens details with enrolment
     * available. Any other case, including a comparison result of 0, navigates nowhere.
     */
    public void navigateToSubscriptionSignUp(String status, String expDate, SubscriptionAccountInfo subscriptionDetails, SubscriptionAccountInfo subscriptiondata) {
        Date currentTime = Calendar.getInstance().getTime();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentTime);
        // An empty expiry cannot be parsed, so the comparison gives 0 for it; the first branch
        // handles that case separately.
        int compareDatesSignUp = compareDatesSignUp(currentDate, expDate);

        if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("UNSUBSCRIBED") && expDate.equalsIgnoreCase("")) {
            navigateToSubscriptionInfo(subscriptiondata);
        } else if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("UNSUBSCRIBED") && !expDate.equalsIgnoreCase("") && compareDatesSignUp == 1){
            navigateToSubscriptionDetails(subscriptionDetails);
        } else if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("UNSUBSCRIBED") && !expDate.equalsIgnoreCase("") &&  compareDatesSignUp == 2) {
            navigateToSubscriptionInfo(subscriptiondata);
        } else if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("UNSUBSCRIBED") && !expDate.equalsIgnoreCase("") &&  compareDatesSignUp == 3) {
            navigateToSubscriptionDetails(subscriptionDetails);
        } else if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUBSCRIBED")){
            intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptiondata);
            currentPosition = -1;
            startActivity(intent);
            finish();
        }

    }

    /**
     * Both strings are parsed as yyyy-MM-dd. A current date before the expiry gives 1, an equal
     * date 3, and a later date 2. A parse failure returns 0, and any comparison result other than
     * -1, 0 or 1 leaves 0.
     */
    private int compareDatesSignUp(String inputValue, String expirationValue){
        int dateStatus = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            Date inputTime = null;
            Date expirationTime = null;
            inputTime = simpleDateFormat.parse(inputValue);
            expirationTime = simpleDateFormat.parse(expirationValue);

            int result = inputTime.compareTo(expirationTime);

            switch (result){
                case -1:
                    dateStatus = 1;
                    break;
                case 0:
                    dateStatus = 3;
                    break;
                case 1:
                    dateStatus = 2;
                    break;
            }
        } catch (ParseException e) {
            return 0;
        }
        return dateStatus;
    }

    /**
     * Opens the info screen marked as coming from the drawer and closes the whole affinity stack.
     * navigateToSubscriptionDetails closes only this activity.
     */
    private void navigateToSubscriptionInfo(SubscriptionAccountInfo subscriptiondata){
        intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptiondata);
        currentPosition = -1;
        startActivity(intent);
        finishAffinity();
    }

    private void navigateToSubscriptionDetails(SubscriptionAccountInfo subscriptiondata){
        intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptiondata);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
        currentPosition = -1;
        startActivity(intent);
        finish();
    }

    /**
     * Sends the Facebook-derived fields to the API on a background thread and routes by the result
     * type. The constructor replaces the static AppUtil.sPxAPI, so the tasks this one starts use
     * the same new instance.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
		private final GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		private SignInTask(GuestAuthenticationFields fields) {
			mFields = fields;

			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignInSignUpActivityDesign2.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancelling here makes the task finish through onCancelled, which dismisses the
			// dialog. If doInBackground still runs, it sees the cancel and returns null.
			if (!AppUtil.isConnected(SignInSignUpActivityDesign2.this)) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this,getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.show();
			}

			else {
				if (!isFinishing()) {
					mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign2.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			// The stored server_key URL is matched against the first three server_url entries, and
			// the same index of card_template_code is used. For example, a match on entry 1 picks
			// template 1; with no match the code stays null.
			String  cardTemplate = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign2.this).getString("server_key", getString(R.string
					.server_selection_default));

			String[] cardArrayTemplate = getResources().getStringArray(R.array.card_template_code);
			String[] serverURLArray=getResources().getStringArray(R.array.server_url);

			if (cardTemplate.equals(serverURLArray[0])) {
				mCardTemplateCode = cardArrayTemplate[0];
			} else if (cardTemplate.equals(serverURLArray[1])) {
				mCardTemplateCode = cardArrayTemplate[1];
			} else if (cardTemplate.equals(serverURLArray[2])) {
				mCardTemplateCode = cardArrayTemplate[2];
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.dismiss();
			}else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// Exceptions are returned as the result so onPostExecute can branch on their type
				// on the UI thread.
				return isCancelled()?null:AppUtil.sPxAPI.signIn(SignInSignUpActivityDesign2.this, mCardTemplateCode, mFields);
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);

			if (isDesignOneEnhancementEnabled && isgifavailable) {
				if (gifDialog != null && !isDestroyed())
					gifDialog.dismiss();
			}else if (mProgressDialog != null && !isDestroyed()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// The status string is split on commas and colons, and quotes are removed from each
			// value. The first value is the status. INVALID_STATUS takes the second value and
			// SUCCESS the third; for example "s":"SUCCESS","m":"","a":"SUSPENDED" gives SUSPENDED.
			String accountStatus = AppUtil.sPxAPI.returnAccountStatus();
			String errorMessage="";
			if (accountStatus!=null && !accountStatus.equals("")) {
				String successStatus = accountStatus.split(",")[0].split(":")[1].replace("\"", "");
				if (successStatus.equalsIgnoreCase("INVALID_STATUS")) {
					errorMessage = accountStatus.split(",")[1].split(":")[1].replace("\"", "");
				} else if (successStatus.equalsIgnoreCase("SUCCESS")) {
					errorMessage = accountStatus.split(",")[2].split(":")[1].replace("\"", "");
				}

			}else{
				errorMessage="";
			}
			// A no_matching_guests response opens the Facebook sign-up sheet, and processing then
			// continues to the checks below.
			if (result instanceof PxException) {
				if (((PxException) result).getResponse().contains("authentication.no_matching_guests"))
					showBottomSheetDialog();
			}


			// For each authentication method, its required fields are displayed and logged, then a
			// toast asks for more fields and processing stops.
			if (result instanceof PxInsufficientAuthInfoException) {
				PxInsufficientAuthInfoException exception = (PxInsufficientAuthInfoException) result;
				List<AuthenticationMethod> authMethods = exception.getAuthenticationMethods();
				if (authMethods != null) {
					for (AuthenticationMethod method : authMethods) {
						AppUtil.displayFields(SignInSignUpActivityDesign2.this, method.getRequiredFields());
						Log.i(toString(), "Required Fields: " + method.getRequiredFields());
					}
				}

				AppUtil.showToast(SignInSignUpActivityDesign2.this, getString(R.string.more_auth_fields_required), false);
				return;

			} else if (result instanceof PxInvalidInputsException) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this, getResources().getString(R.string.invalid_user_input), false);
				return;

			} else if (result instanceof Exception) {
				if (!errorMessage.equals("")) {
					switch (errorMessage.toUpperCase()) {
						case "TERMINATED":
							AppUtil.showToast(SignInSignUpActivityDesign2.this, "Your account has been terminated", false);
							break;
						case "SUSPENDED":
							AppUtil.showToast(SignInSignUpActivityDesign2.this, "Your account has been suspended", false);
							break;
						default:
							String errorMappedMessage = AppUtil.mapError(SignInSignUpActivityDesign2.this, ((Exception) result).getMessage());
							AppUtil.showToast(SignInSignUpActivityDesign2.this, errorMappedMessage, false);
					}
				}
				return;

			} else {

				// A successful sign-in is still stopped when the parsed status is TERMINATED or
				// SUSPENDED.
				if (!errorMessage.equals("")) {
					if(errorMessage.equalsIgnoreCase("TERMINATED")){
						AppUtil.showToast(SignInSignUpActivityDesign2.this, "Your account has been terminated", false);
						return;
					}					else if(errorMessage.equalsIgnoreCase("SUSPENDED")){
						AppUtil.showToast(SignInSignUpActivityDesign2.this, "Your account has been suspended", false);
						return;
					}
				}
				AccountInformation accountInfo = (AccountInformation) result;
				Resources resource = getResources();

				/**Clear Facebook user details stored by an earlier sign in.**/
				if((AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null)){
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Email", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_externalIdentifier", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_FirstName", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Name", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Lastname", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Birthday", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Location", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "user_Address", null);
				}
				// A fresh Bundle receives the web view state that loadWeb's runnable saves.
				state = new Bundle();

				/**webview and multithirdparty api calls**/
				if (resource.getBoolean(R.bool.is_third_party_sso_enabled) && resource.getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
					List<MultiThirdPartySSOModel> ssoModels = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
					if (!ssoModels.isEmpty()) {
						for (MultiThirdPartySSOModel ssoModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
							String url = ssoModel.getNonLoggedUrl();
							if (!TextUtils.isEmpty(ssoModel.getLoggedUrl())) {
								url = ssoModel.getLoggedUrl();
							}
							MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(ssoModel.getClientId(), ssoModel.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);
						}

						List<MultiThirdPartySSOModel> models = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels();
						for (MultiThirdPartySSOModel model : models) {
							new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
						}
					}
				}

				// The SSO sign-in runs only when SSO is configured and olo configuration is off.
				if(resource.getBoolean(R.bool.is_sso_configured)){
					if(!resource.getBoolean(R.bool.is_olo_configuration_enabled)){
						new SSOLoginTask(mFields).execute();
					}
				}
				/**OLOwebview**/
				state = new Bundle();
				// The olo token flow starts only when validateOloUrl passes with its second
				// argument false. NewAccessTokenFlow then handles the navigation.
				if(resource.getBoolean(R.bool.is_olo_configuration_enabled)){
					if(AppUtil.validateOloUrl(SignInSignUpActivityDesign2.this,false, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
							getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))){
						new NewAccessTokenFlow().execute();
					}
				}

				// An unregistered account goes to sign-up, using the ZipLine screen for that
				// theme.
				if (!accountInfo.isRegistered())  // guest
				{
					AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
					AppUtil.saveStringToPrefs(getApplicationContext(), "from", "fromLogin");
					Class classes = SignUpActivityDesign1.class;
					if (AppUtil.themeType(SignInSignUpActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
						classes = ZipLineSignUpActivity.class;
					}
					startActivity(new Intent(SignInSignUpActivityDesign2.this, classes));
				} else  // card linked
				{
					// A linked card clears the stored card numbers and corporate check-in before
					// the web flows and navigation.
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "loc_printed_card_number", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "printed_card_number", null);
					AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "corporate_checkin", null);

					if(resource.getBoolean(R.bool.is_third_party_sso_enabled)){
						loadWeb();
					}

					if(!resource.getBoolean(R.bool.is_sso_configured) && resource.getBoolean(R.bool.is_olo_configuration_enabled)){
						if(AppUtil.validateOloUrl(SignInSignUpActivityDesign2.this,true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
								getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))){
							loadWeb();
						}
					}
					// Navigation here happens only with olo configuration off. Home enabled leads
					// to the ZipLine rewards, the subscription lookup or HomeActivity, and home
					// disabled leads to My Account.
					if(!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
						if (resource.getBoolean(R.bool.is_home_screen_enabled)) {
							AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
							if (AppUtil.themeType(SignInSignUpActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
								Intent ziplineIntent = new Intent(SignInSignUpActivityDesign2.this, ZiplineRewardsActivity.class);
								startActivity(ziplineIntent);
								finish();
							} else if (isOloEnabled || isDesignOneEnhancementEnabled) {
								if (AppUtil.getBoolToPrefs(SignInSignUpActivityDesign2.this, "isFromSubscriptionRegistration")) {
									new getSubscriptionAccountInfoSignUp().execute();
								} else {
									String intentValue = getPackageName() + ".HomeActivity";
									Intent homeIntent = new Intent(intentValue);
									homeIntent.putExtra("IsNeedToClearAdapterObject", true);
									homeIntent.putExtra("clearStoreInfoCountDown", true);
									startActivity(homeIntent);
								}
							}
						} else {
							AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
							Intent intent = new Intent(SignInSignUpActivityDesign2.this, MyAccountActivityDesign1.class);
							startActivity(intent);
						}
					}
				}
			}
			try {
				// userID is stored under a key that includes the card number. A
				// NullPointerException from the API lookup is caught and logged.
				AppUtil.saveStringToPrefs(SignInSignUpActivityDesign2.this, "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), userID);
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Presents the banners as an endless loop: pages are counted up to Integer.MAX_VALUE and each
	 * position maps back to a picture by modulo.
	 */
	private class PromotionalAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {
		private final ArrayList<Drawable> mPictures;

		private PromotionalAdapter(FragmentManager fm, ArrayList<Drawable> pictures) {
			super(fm);
			mPictures = pictures;
		}

		@Override
		public Fragment getItem(int position) {
			try{
				// For example, position 3001 with 3 pictures gives 3001 % 3 = 1, the second
				// picture. setupUI builds the adapter only with at least one picture, so the
				// modulo is never by zero.
				position = position % mPictures.size();
				return PromotionalFragment.newInstance(mPictures.get(position));
			} catch (Resources.NotFoundException nf) {
				return PromotionalFragment.newInstance(mPictures.get(0));
			}
		}

		/**
		 * Ignoring the saved state means fragments are rebuilt from mPictures instead of restored.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// Do Nothing
		}

		@Override
		public int getCount() {
			// Large count so the pager appears to loop endlessly
			return Integer.MAX_VALUE;
		}

		@Override
		public int getRealCount() {
			// Reports the picture count capped at 4, so 6 pictures report 4.
			return mPictures.size() <= 4 ? mPictures.size() : 4;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate each fragment whenever the adapter is
			// notified of a change.
			return POSITION_NONE;
		}
	}

	/**
	 * Displays one banner drawable. The drawable must be set through newInstance before the view
	 * is created.
	 */
	public static class PromotionalFragment extends Fragment {
		private Drawable mDrawable;

		public static PromotionalFragment newInstance(Drawable drawable) {
			PromotionalFragment promotionalFragment = new PromotionalFragment();
			promotionalFragment.setDrawable(drawable);
			return promotionalFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.promotional_layout, container, false);
			final ImageView pictureImageView = (ImageView) view.findViewById(R.id.promotional_picture);
			pictureImageView.setImageDrawable(mDrawable);
			return view;
		}

		public void setDrawable(Drawable drawable) {
			mDrawable = drawable;
		}
	}

	/**
	 * Facebook action waiting on login; reset to NONE by the login callbacks.
	 */
	private enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}

	/**
	 * Gets a new olo access token with the card template code. On success it loads the logged-in
	 * web page, then navigates like SignInTask does when olo configuration is off.
	 */
	private class NewAccessTokenFlow extends AsyncTask<Void, Void, Object> {
		private String mCardTemplateCode;
		private String response;

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.dismiss();
			}else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SignInSignUpActivityDesign2.this)) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this,getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.show();
			}

			else {
				if (!isFinishing()) {
					mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign2.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			String cardTemplate = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign2.this).getString("server_key", getString(R.string
							.server_selection_default));

			String[] cardArrayTemplate = getResources().getStringArray(R.array.card_template_code);
			String[] serverURLArray=getResources().getStringArray(R.array.server_url);

			if (cardTemplate.equals(serverURLArray[0])) {
				mCardTemplateCode = cardArrayTemplate[0];
			} else if (cardTemplate.equals(serverURLArray[1])) {
				mCardTemplateCode = cardArrayTemplate[1];
			} else if (cardTemplate.equals(serverURLArray[2])) {
				mCardTemplateCode = cardArrayTemplate[2];
			}

		}

		@Override
		protected Object doInBackground(Void... params) {
			// A PxException is returned for the toast branch. Any other failure is logged and
			// returns response, which stays null.
			try {
				response =  AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignInSignUpActivityDesign2.this,mCardTemplateCode);
				return response;
			} catch (PxException e) {
				return e;
			} catch (Exception exception) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", exception);
			}

			return response;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);

			// A PxException dismisses the loading dialog and shows its message, and navigation is
			// skipped.
			if (result instanceof PxException) {
				if (isDesignOneEnhancementEnabled && isgifavailable) {
					if (gifDialog != null && !isDestroyed())
						gifDialog.dismiss();
				}else if (mProgressDialog != null && !isDestroyed()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				AppUtil.showToast(SignInSignUpActivityDesign2.this, ((PxException) result).getMessage(), false);
			} else {

				// With a token, loadWeb creates the view and one of the branches below loads into
				// it; the loading dialog is dismissed 2500 ms after the first page finishes.
				// Without a token the dialog is dismissed here.
				if(response != null){
					//update accesstoken
					AppUtil.updateOloAccessToken(SignInSignUpActivityDesign2.this,response);
					loadWeb();

					if(getResources().getBoolean(R.bool.is_third_party_sso_enabled)){
						Context context = getApplicationContext();
						PxDatabase pxDatabase = new PxDatabase(context);
						String code = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
						String url = getResources().getString(R.string.third_party_sso_loggedin_url);
						// Builds the logged-in URL with the stored refresh token as code and
						// expires_in=300 as query parameters.
						String weblogin = url + "?code=" + code + "&expires_in=300";
						webView.loadUrl(weblogin);
					}else{
						Map<String, String> userHeader = new HashMap<>();
						// The olo page receives the token in the X-Olo-ExternalToken request
						// header instead of the URL.
						userHeader.put("X-Olo-ExternalToken", response);
						String weburl = getResources().getString(R.string.olo_loggedin_url);
						webView.loadUrl(weburl, userHeader);
					}
				}else {
					if (isDesignOneEnhancementEnabled && isgifavailable) {
						if (gifDialog != null && !isDestroyed())
							gifDialog.dismiss();
					}else {
						if (mProgressDialog != null && !isDestroyed()) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				}

				// Navigation runs after both the token and the no-token paths.
				if(getResources().getBoolean(R.bool.is_home_screen_enabled)){

					if (AppUtil.themeType(SignInSignUpActivityDesign2.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
						Intent ziplineIntent = new Intent(SignInSignUpActivityDesign2.this, ZiplineRewardsActivity.class);
						startActivity(ziplineIntent);
						finish();
					}else if (isOloEnabled || isDesignOneEnhancementEnabled) {
						AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
						if (AppUtil.getBoolToPrefs(SignInSignUpActivityDesign2.this, "isFromSubscriptionRegistration")) {
							new getSubscriptionAccountInfoSignUp().execute();
						} else {
							String intentValue = getPackageName() + ".HomeActivity";
							Intent homeIntent = new Intent(intentValue);
							homeIntent.putExtra("IsNeedToClearAdapterObject", true);
							homeIntent.putExtra("clearStoreInfoCountDown", true);
							startActivity(homeIntent);
						}
					}
				}else {
					AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
					Intent intent = new Intent(SignInSignUpActivityDesign2.this, MyAccountActivityDesign1.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Loads every link inside the same view and returns true, so no other app handles the URL.
	 */
	public class WebViewController extends WebViewClient{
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
	 * Requests an authorization grant for one third-party client, puts the grant into that
	 * client's URL and preloads the page in a new web view. It uses its own progress dialog field,
	 * not the activity's.
	 */
	private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
		String clientId;
		String clientSecret;
		private String url;
		JSONObject response = null;
		private ProgressDialog mProgressDialog;
		RequestAuthGrantProgress(String clientId, String clientSecret, String url){
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SignInSignUpActivityDesign2.this)) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this,getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.show();
			}

			else {
				if (!isFinishing()) {
					mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign2.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// The grant arrives as JSON. Failures other than PxException are logged and leave
				// response null.
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),clientId,clientSecret);
				AppUtil.showToast(SignInSignUpActivityDesign2.this, "getClientID"+clientId, true);
			} catch (Resources.NotFoundException nf) {
				nf.printStackTrace();
			} catch (PxException e) {
				return e;
			} catch (Exception e){
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);

			if (isDesignOneEnhancementEnabled && isgifavailable) {
				if (gifDialog != null && !isDestroyed())
					gifDialog.dismiss();
			}else if (mProgressDialog != null && !isDestroyed()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (result instanceof PxException) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this, ((PxException) result).getMessage(), false);
			}

			// Runs for any non-null result when third-party SSO is enabled, including a returned
			// PxException.
			if(result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)){
				Context context = getApplicationContext();
				PxDatabase pxDatabase = new PxDatabase(context);
				pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
				MultiThirdPartyKey util = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

				// URL before the authorization grant is filled in; null when no grant was received
				String requestUrl = url;
				if(requestUrl != null && response != null) {
					try{
						// Every case-insensitive XXX in the URL becomes the authorizationGrant
						// value; for example, a URL ending in code=xxx with grant g1 becomes
						// code=g1.
						url = requestUrl.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					requestUrl = null;
				}

				if(util != null) {
					MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(util,url);
				}

				// Each grant gets its own web view, registered under the client id with the
				// pre-grant URL, or null, so the handler can track it.
				webView = new WebView(getApplicationContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.setWebViewClient(new WebViewController());
				webView.loadUrl(url);
				MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, requestUrl, webView);
			}
		}
	}

	/**
	 * Loads the subscription info after sign in and navigates to the matching subscription screen.
	 */
	public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {
		/**
		 * Looks up the account's subscriptions after a sign-in that began with subscription
		 * registration, then hands them to navigateToSubscriptionSignUp.
		 */
		Context context;
		private ProgressDialog mProgressDialog;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isDesignOneEnhancementEnabled && isgifavailable) {
				gifDialog.show();
			} else {
				// This task's own dialog field starts null, so a new dialog is created each time;
				// the connection check comes only after it is shown.
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign2.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();

				}
			}
			if (!AppUtil.isConnected(SignInSignUpActivityDesign2.this)) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this, getResources().getString(R.string.not_connected), true);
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
		}

		@Override
		protected Object doInBackground(Void... Params) {

			Object obj = null;
			try {
				if (!isCancelled()) {

					// Returned NumberFormatException and PxException reach onPostExecute as
					// results. Token and IO failures are logged and leave null.
					obj = AppUtil.sPxAPI.getaccountsubcriptionInfo(SignInSignUpActivityDesign2.this);
				}
			} catch (NumberFormatException nfe) {
				return nfe;
			} catch (PxException pe) {
				return pe;
			} catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return obj;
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
				String status = "";
				String expDate = "";
				SubscriptionAccountInfo subscriptiondata = (SubscriptionAccountInfo) result;
				if (subscriptiondata != null && subscriptiondata.getSubscriptions().size() > 0) {
					List<Subscriptions> listSubscriptions = new ArrayList<Subscriptions>();
					// Both loops end on the last subscription, so its status and expiry decide the
					// navigation; with two subscriptions, index 1 is used.
					for (int i = 0; i < subscriptiondata.getSubscriptions().size(); i++) {
						listSubscriptions = subscriptiondata.getSubscriptions();

						for (int j = 0; j < listSubscriptions.size(); j++) {
							status = listSubscriptions.get(j).getStrSubscriptionStatus();
							expDate = listSubscriptions.get(j).getStrExpirationDate();
						}
					}
					navigateToSubscriptionSignUp(status, expDate, subscriptiondata, subscriptiondata);

				} else {
					// An account with no subscriptions goes to HomeActivity with CLEAR_TOP, and
					// this screen finishes.
					String intentValue = getPackageName() + ".HomeActivity";
					Intent i = new Intent(intentValue);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			} else {
				// A failed or non-subscription result only clears the registration flag and does
				// not navigate.
				AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
			}
		}
	}

	/**
	 * Runs the SSO sign-in with the client id and secret from resources and the scope
	 * "account_read user_read". It returns nothing, so onPostExecute only dismisses the loading
	 * dialog.
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
		private final GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		private SSOLoginTask(GuestAuthenticationFields fields) {
			mFields = fields;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SignInSignUpActivityDesign2.this)) {
				AppUtil.showToast(SignInSignUpActivityDesign2.this,getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.show();
			}

			else {
				if (!isFinishing()) {
					mProgressDialog = AppUtil.showProgressDialog(SignInSignUpActivityDesign2.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			String cardTemplate = PreferenceManager.getDefaultSharedPreferences(SignInSignUpActivityDesign2.this).getString("server_key", getString(R.string
					.server_selection_default));

			String[] cardArrayTemplate = getResources().getStringArray(R.array.card_template_code);
			String[] serverURLArray=getResources().getStringArray(R.array.server_url);

			if (cardTemplate.equals(serverURLArray[0])) {
				mCardTemplateCode = cardArrayTemplate[0];
			} else if (cardTemplate.equals(serverURLArray[1])) {
				mCardTemplateCode = cardArrayTemplate[1];
			} else if (cardTemplate.equals(serverURLArray[2])) {
				mCardTemplateCode = cardArrayTemplate[2];
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (isDesignOneEnhancementEnabled && isgifavailable){
				gifDialog.dismiss();
			}else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				 AppUtil.sPxAPI.signInSSO(SignInSignUpActivityDesign2.this,mCardTemplateCode,mFields,getString(R.string.sso_client_id),getString(R.string.sso_client_secret),"account_read user_read");

			} catch (Exception e) {
				// Failures are only logged; the user sees no message and the sign-in flow goes on.
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			if (isDesignOneEnhancementEnabled && isgifavailable) {
				if (gifDialog != null && !isDestroyed())
					gifDialog.dismiss();
			}else if (mProgressDialog != null && !isDestroyed()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
}
