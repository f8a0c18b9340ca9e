/*
 * Runs the launch screen: a looping pager of promotional images with captions and accessibility
 * labels, buttons for sign up, sign in, ordering and Facebook login, and a chain of AsyncTasks
 * that sign the guest in and then open the next screen. onCreate inflates the layout into the
 * inherited frameLayout, measures the display, wires views and fonts, and registers the Facebook
 * login and share callbacks. A Facebook login fetches the profile through a Graph request, builds
 * GuestAuthenticationFields and runs SignInTask. Its result can start SSOLoginTask,
 * OloSSOLoginTask or grant requests that load pages into a WebView. The tasks share the static
 * sPxAPI, the mTask field, the webView field, and one progress or GIF dialog that they show and
 * dismiss.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.EditText;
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
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.jalvivio.client.android.app.util.AppUtil.displayFields;
import static com.jalvivio.client.android.app.util.AppUtil.getStringToPrefs;
import static com.jalvivio.client.android.app.util.AppUtil.sPxAPI;
import static com.jalvivio.client.android.app.util.AppUtil.saveBoolToPrefs;
import static com.jalvivio.client.android.app.util.AppUtil.saveStringToPrefs;
import static com.jalvivio.client.android.app.util.AppUtil.validateOloUrl;
import static com.jalvivio.client.android.app.util.CustomDialogModal.DialogType.ALERTTITLE;

public class HomeScreen extends DrawerActivity {

    /**
     * Used twice in the order-now handler: first to pick the first typed array from
     * od_order_type_action, then to pick the first string in it, which is the order type name
     * compared against "Delivery".
     */
    private static final int ORDER_TYPE_NAME_INDEX = 0;
    /**
     * Built by createPromotionalPager from the promotional image array. onResume asks it to
     * refresh, and because getItemPosition returns POSITION_NONE, every page fragment is rebuilt
     * each time.
     */
    public PromotionalAdapter mAdapter;
    private ViewPager mPager;
    /**
     * Shared by every task. A task creates it only when it is null and sets it back to null after
     * dismissing it, so one is open at a time and the next task can create a fresh one. It is used
     * only when the GIF dialog path (newDesignEnabled with a GIF available) is off.
     */
    private ProgressDialog mProgressDialog;
    LoginButton mButtonLogin;
    /**
     * Receives Facebook results through onActivityResult and routes them to the login callback and
     * to shareCallback, which are both registered on this same instance.
     */
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Key under which the pending action's enum name is read back in onCreate.
     * PendingAction.valueOf needs the stored text to match a constant exactly.
     */
    String PENDING_ACTION_BUNDLE_KEY = "com.jalvivio.client.android.app.activity.SocialLogin:PendingAction";
    /**
     * Consumed and reset to NONE by handlePendingAction. The login cancel and error paths also
     * reset it after showing the permission alert.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    protected int orientation;
    /**
     * Display size in pixels, set by initializeActivityDefaults. Both stay zero until then, so
     * screenDisplay must run afterwards or every spacing derived from them becomes 0.
     */
    protected int width = 0,
            height = 0;
    private TextView tvOrdernow;
    /**
     * backPosition is set to -1 just before HomeActivity opens after sign-in, which makes
     * onBackPressed finish the task affinity. Otherwise a non-zero currentPosition sends the pager
     * back to backPosition.
     */
    int currentPosition = 0, backPosition = 0;
    /**
     * Facebook profile values filled by the Graph callback and by updateUI. They are then copied
     * into preferences and into the sign-in fields.
     */
    public String userAccessToken, userID, userFirstName, userLastname, externalIdentifier, struserName, userBirthday, userLocation, userAddress, integrationId;
    /**
     * Holds the last task started from this screen. Each task clears it when it finishes or is
     * cancelled, and onCreate stores a rebuilt SignInTask here when one is restored.
     */
    public AsyncTask<?, ?, ?> mTask;
    TextView tvSignUpScreen;
    TextView tvLoginWithFacebook, tvImageText;
    TextView tvSignInText;
    /**
     * Target for webView.saveState. The sign-in paths assign a fresh Bundle before the web view
     * work starts.
     */
    Bundle state;
    /**
     * Caption per real image index. onPageScrolled reads it with the indicator's current page, not
     * the pager position.
     */
    TypedArray textDescription;
    /**
     * Dot indicator bound to mPager. Its mCurrentPage field is read directly in onPageScrolled to
     * choose caption and label text.
     */
    LoopingCirclePageIndicator circlePageIndicator;
    /**
     * Shared WebView that each loadWeb call and each RequestAuthGrantProgress replaces. Tasks load
     * their URLs into whichever instance it holds at that moment.
     */
    WebView webView;
    ViewGroup mFrameLayout;
    private boolean isSignInRefreshEnable;
    LinearLayout linearLayout;
    ProfileTracker profileTracker;
    /**
     * Set in onCreate before screenDisplay runs, because the indicator colours are resolved
     * against it.
     */
    Context ctx;
    RelativeLayout relativeLayout;
    private boolean isODEnabled, isDesignOneEnabled;
    LinearLayout Ordernow_layout, LoginWithFacebook_layout, home_signup_layout;
    /**
     * Accessibility text per image. It is preferred over promotional_images_desscription whenever
     * it has entries.
     */
    TypedArray ADADescription;
    public boolean isOloEnabled;
    /**
     * Set once the platform-dialog version of fbAlert is built; nothing in this class resets it.
     */
    boolean alertDialog_visibility = false;

    /**
     * Makes loadWeb's onPageFinished act only for the first finished page, so later page loads and
     * redirects do not queue more delayed dismissals.
     */
    boolean redirect = false;
    RelativeLayout.LayoutParams params;
    /**
     * Survives between order-now clicks. Only the single-order-type case assigns it; otherwise it
     * keeps its previous value, which is false at first.
     */
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    Typeface secondaryTypeface;
    Typeface primaryTypeface;
    Typeface headerTypeFace;

    String strPrimaryFont, strSecondaryFont, headerFont;
    /**
     * Created once in onCreate. Tasks show it instead of the progress dialog when newDesignEnabled
     * and isgifavailable are both true.
     */
    Dialog gifDialog;
    InputStream streamHeader;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    boolean isgifavailable;
    boolean newDesignEnabled;

    Drawable homeBgImage = null;
    /**
     * Static, so it outlives the activity instance. onCreate runs the permission check only while
     * it is false, and resets it to false when it is true.
     */
    private static boolean isdenayLocation ;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Permission names to check, read once for each instance.
     */
    String [] permissions = CustomPermissionManager.getPermissionTags();

    /**
     * Static factory hook that stores a new looping adapter on the given screen, built with its
     * support FragmentManager. The pager is bound to this adapter later in screenDisplay.
     */
    public static void createPromotionalPager(HomeScreen result, TypedArray backupImages) {
        result.mAdapter = new HomeScreen.PromotionalAdapter(result.getSupportFragmentManager(), backupImages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's slot in the drawer and clears orderingStoreValues, which the
        // order-now button sets to "locationdetail_guest" before leaving.
        DrawerActivity.currentPosition = 1;
        orderingStoreValues = null;
        // Because getItemPosition returns POSITION_NONE, this refresh recreates every page
        // fragment rather than keeping the old ones.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An API object saved by an earlier instance replaces the static sPxAPI before anything
        // else in onCreate uses it.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        // Two feature flags, read once per creation. isOloEnabled affects fonts, text colour and
        // the HomeActivity route after sign-in. isODEnabled adds the order-now button and its own
        // spacing.
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // check permission start
        if(!isdenayLocation) {
            // The permission check, and the one-time notification opt-in dialog it can trigger,
            // run only while the static flag is false. When the flag is true it is reset instead,
            // so the next creation checks again.
            checkPermission(HomeScreen.this);
        }else{
            isdenayLocation = false ;
        }
        ctx = this;
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launch layout is inflated without a parent and inserted as the first child of the
        // drawer's frameLayout. This must happen first so the findViewById calls below can locate
        // its views.
        View contentView = inflater.inflate(R.layout.launchscreen_layout, null, false);
        this.frameLayout.addView(contentView, 0);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        // Shows the drawer icon and unlocks the drawer, so the navigation menu can be opened from
        // the launch screen.
        btn_drawerIcon.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        custom_titlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        // Must be looked up before screenDisplay, which reads and changes this button's layout
        // params and hides it.
        mButtonLogin = (LoginButton) findViewById(R.id.login_button);
        // isDesignOneEnabled joins isOloEnabled in choosing HomeActivity after sign-in.
        // isSignInRefreshEnable stores the same flag that the dialog helpers read straight from
        // resources.
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        // Order matters here. Display size and orientation feed the spacing in screenDisplay, and
        // checkFontStyle applies fonts to text views that screenDisplay looks up.
        initializeActivityDefaults();
        screenDisplay();
        checkFontStyle();
        // These two decide, in every task, whether the GIF dialog replaces the progress dialog.
        // newDesignEnabled reads the same resource as isDesignOneEnabled.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built once here and shared by all tasks, so show and dismiss always act on the same
        // dialog.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // Two seconds after creation, any current Facebook session is logged out, so an earlier
        // Facebook login does not carry over onto this screen.
        new Handler().postDelayed(new Runnable() { // Log out
            @Override
            public void run() {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }, 2000);
        mButtonLogin.setReadPermissions(Arrays.asList("public_profile, email,user_birthday,user_location"));
        // Created before any listener registers on it, because both the login callback and the
        // share callback must attach to this instance.
        callbackManager = CallbackManager.Factory.create();
        mButtonLogin.setEnabled(true);
        // Clicks come from the user or from performClick in the visible Facebook text view's
        // handler. When offline, only a toast is shown and the button stays enabled.
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtil.isConnected(HomeScreen.this)) {
                    AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                } else {
                    // Stays disabled until one of the callbacks below re-enables it, which blocks
                    // a second login attempt while one is running.
                    mButtonLogin.setEnabled(false);
                    fbCallBack();
                }
            }

            /**
             * Intiailize the callback of fb login
             */
            private void fbCallBack() {
                // The callback is registered on each click. The SDK calls it when onActivityResult
                // forwards the login result to callbackManager.
                mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is kept only when the result, its access token and the token
                        // string are all present. Otherwise userAccessToken keeps its previous
                        // value, and if that is still null, makeFields leaves the external fields
                        // empty.
                        if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getToken() != null) {
                            userAccessToken = loginResult.getAccessToken().getToken();
                        }
                        // The Graph "me" request runs asynchronously. When it completes, the email
                        // and id are saved to preferences, and SignInTask starts with fields built
                        // from userID and the token.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject response, GraphResponse graphResponse) {
                                Log.e("response", graphResponse + "");
                                // optString returns an empty string for an absent key, so absent
                                // email, id or birthday values are stored as empty text, not null.
                                String userEmail = response.optString("email");
                                saveStringToPrefs(getApplicationContext(), "user_Email", userEmail);
                                userID = response.optString("id");
                                saveStringToPrefs(HomeScreen.this, "user_ID", userID);
                                userBirthday = response.optString("birthday");
                                userLocation = response.optString("hometown");
                                userAddress = response.optString("address");
                                GuestAuthenticationFields fields = makeFields();
                                // Replaces mTask with the running sign-in. Its onPostExecute
                                // chooses between an error toast, the Facebook linking dialog,
                                // sign-up and navigation.
                                mTask = new SignInTask(fields).execute();
                            }

                        });
                        Bundle parameters = new Bundle();
                        // The profile fields asked of the Graph API. Keys the callback reads that
                        // the reply does not contain come back as empty text through optString.
                        parameters.putString("fields", "id,name,email,gender,birthday,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                        // These run right after the request is sent and before its reply arrives,
                        // so updateUI stores whatever profile values are already held at that
                        // moment.
                        handlePendingAction();
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        // The permission alert appears only when a pending action was waiting;
                        // that action is then dropped.
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Only an authorization failure with a pending action shows the alert.
                        // Other errors just refresh the stored profile and re-enable the button.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    // Uses the custom modal when the sign-in refresh flag is on; otherwise a
                    // platform AlertDialog with the same title and message.
                    private void showAlert() {
                        if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                            CustomDialogModal.newInstance(HomeScreen.this, getResources().getString(R.string.cancelled), getResources().getString(R.string.permission_not_granted), "OK", ALERTTITLE, new DialogClickListner() {
                                @Override
                                public void onClick(int id, Dialog dialog, String value) {
                                    if (id == R.id.okButton) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            new AlertDialog.Builder(HomeScreen.this).setTitle(R.string.cancelled)
                                    .setMessage(R.string.permission_not_granted)
                                    .setPositiveButton(R.string.ok, null).show();
                        }
                    }

                });
            }
        });
        // The visible Facebook entry point. It forwards to the hidden LoginButton through
        // performClick when a browser or a Facebook app can take the login, and shows a toast
        // otherwise.
        tvLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == tvLoginWithFacebook || tvLoginWithFacebook.getVisibility() == View.VISIBLE) {
                    if (!AppUtil.isConnected(getApplicationContext())) {
                        AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                    } else {
                        if (isBrowserOrFaceBookAppInstalled()) {
                            mButtonLogin.performClick();
                        } else {
                            showToastNoBrowser();
                        }
                    }
                }
            }
        });
        // Share results also arrive through callbackManager and are reported by shareCallback.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                shareCallback);
        // Restores a sign-in that was running. The tag names the task class, and the saved fields
        // and API rebuild it into mTask.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("task")) {
                String tag = savedInstanceState.getString("task");
                GuestAuthenticationFields fields = (GuestAuthenticationFields) savedInstanceState.getSerializable("fields");
                JalvivioAPI pAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
                sPxAPI = pAPI;
                if (tag.equals("SignInTask")) {
                    mTask = new SignInTask(pAPI, fields);
                }
            }
            // The pending action is restored by enum name. An empty or absent name leaves it at
            // NONE.
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            if (name != null && !TextUtils.isEmpty(name)) {
                pendingAction = PendingAction.valueOf(name);
            }
        }
        // Makes sure the shared API exists even when nothing was restored from saved state.
        if (sPxAPI == null) {
            sPxAPI = AppUtil.makeJalvivioAPI(this);
        }
        // On each Facebook profile change, the new profile is stored through updateUI and then any
        // pending action is run.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                updateUI();
                if (currentProfile != null) {
                    String Lastname = currentProfile.getLastName();
                    String middlename = currentProfile.getMiddleName();
                    String name = currentProfile.getName();
                }
                handlePendingAction();
            }
        };
        // The three layouts take accessibility focus while their text views are hidden from it, so
        // each button is read once. The label is "Double tap to" joined directly to the trimmed
        // button text.
        AppUtil.setAccessbility(Ordernow_layout, LoginWithFacebook_layout, home_signup_layout);
        AppUtil.setNoAccessbility(tvOrdernow, tvLoginWithFacebook, tvSignUpScreen);
        AppUtil.setADALabelWithRoleAndHeading(Ordernow_layout, "Double tap to" + tvOrdernow.getText().toString().trim(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(LoginWithFacebook_layout, "Double tap to" + tvLoginWithFacebook.getText().toString().trim(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(home_signup_layout, "Double tap to" + tvSignUpScreen.getText().toString().trim(), "", false);
    }

    /**
     * Shown when neither a browser nor a Facebook app can handle the login flow.
     */
    private void showToastNoBrowser() {
        AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.default_browser_facebook_app_not_availbale), true);
    }

    private Boolean isBrowserOrFaceBookAppInstalled() {
        Boolean isfacebookinstalled = true;
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The package checks run only when no browser resolves. A NameNotFoundException for the
        // first package falls through to a check of the second.
        if (resolveInfo == null) {
            isfacebookinstalled = false;
            PackageManager packageManager = getPackageManager();
            try {
                packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                isfacebookinstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    packageManager.getPackageInfo("com.facebook.lite", PackageManager.GET_ACTIVITIES);
                    isfacebookinstalled = true;
                } catch (PackageManager.NameNotFoundException e1) {
                    isfacebookinstalled = false;
                }
            }
        }
        return isfacebookinstalled;
    }

    // runtime permissions checking start
    private void checkPermission(Activity context) {
        // Collects the permissions not yet granted. Each granted one sets the
        // "locationalreadygranted" flag, which stays set across launches because it lives in
        // preferences.
        List<String> permissionsInCall = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsInCall.add(permission);
            }else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "locationalreadygranted",true);
            }
        }
        // Once that flag is set, now or on an earlier launch, the notification opt-in dialog is
        // offered. showAlertDialog still shows it only if it has not been answered before.
        if (AppUtil.getBoolToPrefs(this,"locationalreadygranted")) {
            showAlertDialog();
        }
        // Only permissions not yet granted are requested, all in one call under
        // MULTIPLE_PERMISSIONS. When none are outstanding, no system prompt appears.
        if (!permissionsInCall.isEmpty()) {
            ActivityCompat.requestPermissions(context, permissionsInCall.toArray(new String[permissionsInCall.size()]), MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The opt-in dialog is offered whether the first permission was granted or denied; only
        // the log line differs. Results after the first are not read.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if ((grantResults.length>0) && (grantResults[0]==PackageManager.PERMISSION_GRANTED)) {
                Log.e("permission", "Permission allow");
                showAlertDialog();
            } else {
                Log.e("permission", "Permission deny");
                showAlertDialog();
            }
        }
    }

    private void showAlertDialog(){
        // Answers are remembered in the "PREFERENCE" file under "dialog_Shown". The isDestroyed
        // check stops the dialog from opening on an activity that finished before the permission
        // callback arrived.
        SharedPreferences sharedPreferences =  getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isShown = sharedPreferences.getBoolean("dialog_Shown", false);
        if (!isShown && !isDestroyed()) {
            alertDialog();
        }
    }
    /**
     * Yes and no both mark the dialog as shown and store "gcm_checkbox_mode" as the text "true" or
     * "false". Any other button id only dismisses the dialog, so it can appear again next time.
     */
    private void alertDialog(){
        CustomDialogModal.newInstance(this,
                getResources().getString(R.string.fcm_dialog_title),
                getResources().getString(R.string.fcm_dialog_label),
                "YES",
                "NO",
                CustomDialogModal.DialogType.ALERTCONFIRMATION,
                new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String value) {

                        if (id == R.id.confirm_yes_btn) {
                            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
                            saveStringToPrefs(HomeScreen.this,"gcm_checkbox_mode",String.valueOf("true"));
                        }else if (id == R.id.confirm_no_btn) {
                            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
                            saveStringToPrefs(HomeScreen.this,"gcm_checkbox_mode",String.valueOf("false"));
                        }
                        dialog.dismiss();
                    }
                });
    }
    // runtime permissions checking end

    private void checkFontStyle() {
        // Each font name is an asset path, and an empty name skips that font. am.open serves as an
        // existence test: an absent asset throws, and the catch leaves the default typeface in
        // place.
        strPrimaryFont = getResources().getString(R.string.primary_font);
        headerFont = getString(R.string.header_font);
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
        // The header font is handled last and calls setPrimaryFont again. With isOloEnabled, this
        // second call is the one that applies headerTypeFace, because the first call ran before
        // that typeface was loaded.
        if (!TextUtils.isEmpty(headerFont)) {
            try {
                streamHeader = am.open(headerFont);
                if (streamHeader != null) {
                    headerTypeFace = Typeface.createFromAsset(getAssets(), headerFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With isOloEnabled, the header typeface goes to the Facebook and sign-up views and tvOrdernow
     * keeps its font. Otherwise all three take the primary typeface.
     */
    private void setPrimaryFont() {
        if (isOloEnabled) {
            tvLoginWithFacebook.setTypeface(headerTypeFace);
            tvSignUpScreen.setTypeface(headerTypeFace);
        } else {
            tvLoginWithFacebook.setTypeface(primaryTypeface);
            tvSignUpScreen.setTypeface(primaryTypeface);
            tvOrdernow.setTypeface(primaryTypeface);
        }
    }

    /**
     * Applies the secondary typeface to the caption under the pager and to the sign-in link.
     */
    private void setSecondaryFont() {
        tvImageText.setTypeface(secondaryTypeface);
        tvSignInText.setTypeface(secondaryTypeface);
    }

    @SuppressWarnings("incomplete-switch")
    private void handlePendingAction() {
        // The field is cleared before dispatch, so an action runs at most once even when both the
        // profile tracker and the login callback call this. NONE matches no case and does nothing.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }

    private void initializeActivityDefaults() {
        // Utilz.getOrientation supplies orientation, and the window's default display gives width
        // and height in pixels. screenDisplay swaps their roles when orientation is 2.
        orientation = Utilz.getOrientation(this);
        DisplayMetrics dMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dMetrics);
        width = dMetrics.widthPixels;
        height = dMetrics.heightPixels;

    }

    private void screenDisplay() {
        // Three parallel resource arrays: images, captions and accessibility text. All three are
        // indexed by the same real page index.
        final TypedArray backupImages = getResources().obtainTypedArray(R.array.launch_screen_promotional_images);
        textDescription = getResources().obtainTypedArray(R.array.launch_screen_description);
        ADADescription = getResources().obtainTypedArray(R.array.launch_screen_ada_description);
        mPager = (ViewPager) findViewById(R.id.pager);
        HomeScreen.createPromotionalPager(this, backupImages);
        tvLoginWithFacebook = (TextView) findViewById(R.id.tvLoginWithFacebook);
        tvOrdernow = (TextView) findViewById(R.id.tvOrdernow);
        tvSignUpScreen = (TextView) findViewById(R.id.home_signup);
        tvImageText = (TextView) findViewById(R.id.tvImageText);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        Ordernow_layout = (LinearLayout) findViewById(R.id.Ordernow_layout);
        LoginWithFacebook_layout = (LinearLayout) findViewById(R.id.LoginWithFacebook_layout);
        home_signup_layout = (LinearLayout) findViewById(R.id.home_signup_layout);
        tvSignInText = (TextView) findViewById(R.id.tvSignInText);

        // Both names refer to the same pagesContainer view. One is padded further down, and the
        // other receives the page indicator.
        LinearLayout pagesContainer = (LinearLayout) findViewById(R.id.pagesContainer);
        mFrameLayout = (ViewGroup) findViewById(R.id.pagesContainer);
        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
        // Posted so it runs after setAdapter below. Starting at item 3000 of an effectively
        // endless count lets the user swipe both ways, and the adapter maps the position with a
        // modulo. For example, with 4 images 3000 % 4 = 0 shows the first image; with 7 images
        // 3000 % 7 = 4 shows the fifth.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(3000, false);
            }
        });
        mPager.setAdapter(mAdapter);
        // Spacing scales with the screen. On a 1080 x 1920 display the gap is (int)(1080 * 0.0153)
        // = 16 px and the padding is (int)(1920 * 0.0089) = 17 px. When orientation is 2, the two
        // dimensions swap.
        int signInTextGap = (int) ((double) width * .0153);
        int signInButtonPadding = (int) ((double) height * .0089);
        if (orientation == 2) {
            signInTextGap = (int) ((double) height * .0153);
            signInButtonPadding = (int) ((double) width * .0089);
        }
        int pagesPadding = signInButtonPadding;
        circlePageIndicator = new LoopingCirclePageIndicator(this);
        circlePageIndicator.setViewPager(mPager);
        circlePageIndicator.setPadding(0, 0, 15, 0);
        circlePageIndicator.setFillColor(ContextCompat.getColor(ctx, R.color.primary_color));
        circlePageIndicator.setPageColor(ContextCompat.getColor(ctx, R.color.low_contrast_color));
        circlePageIndicator.setStrokeColor(0);
        // The dot indicator is added whenever the image count is not exactly one. With a single
        // image, a touch listener that consumes every event stops the pager from being swiped.
        if (backupImages.length() != 1) {
            mFrameLayout.addView(circlePageIndicator);
        } else {
            mPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View p_v, MotionEvent p_event) {
                    return true;
                }
            });
        }
        // setting launch screen bottom image
        try {
            Resources res = getResources();
            // The image is looked up by name at runtime. If no such drawable exists, getIdentifier
            // yields 0, getDrawable throws NotFoundException, and the plain background colour is
            // used instead.
            homeBgImage = res.getDrawable(res.getIdentifier("sign_in_sign_up_bottom_image", "drawable", getPackageName()));
            relativeLayout.setBackgroundDrawable(homeBgImage);
        } catch (Resources.NotFoundException e) {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Runs on every scroll frame. It uses the indicator's current page, a real image
                // index rather than a pager position near 3000, to pick the caption and the
                // accessibility text.
                int currentPageWidthId = circlePageIndicator.mCurrentPage;
                String strImageText = textDescription.getString(currentPageWidthId);
                if (!TextUtils.isEmpty(strImageText))
                    tvImageText.setText(strImageText);
                else
                    tvImageText.setText("");
                try {
                    // When launch_screen_ada_description has entries, its text becomes the pager's
                    // label, with the swipe hint appended unless there is a single image.
                    // Otherwise promotional_images_desscription supplies the label. Any failure,
                    // such as an index beyond an array, is printed and leaves the label as it was.
                    if (ADADescription.length() > 0 && ADADescription != null) {
                        if (!TextUtils.isEmpty(ADADescription.getString(currentPageWidthId))) {
                            if (backupImages.length() == 1)
                                AppUtil.setADALabel(mPager, ADADescription.getString(currentPageWidthId));
                            else
                                AppUtil.setADALabel(mPager, ADADescription.getString(currentPageWidthId) + "imagery and swipe left or right for next slides");
                        }

                    } else {
                        String description[] = getResources().getStringArray(R.array.promotional_images_desscription);
                        if (backupImages.length() == 0)
                            AppUtil.setADALabel(mPager, description[currentPageWidthId]);
                        else
                            AppUtil.setADALabel(mPager, description[currentPageWidthId] + "imagery and swipe left or right for next slides");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
        // Sign-up starts from a clean slate: every stored Facebook profile entry is cleared and
        // fromLogin is set to false before SignUpActivity opens.
        tvSignUpScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStringToPrefs(HomeScreen.this, "user_Email", null);
                saveStringToPrefs(HomeScreen.this, "user_externalIdentifier", null);
                saveStringToPrefs(HomeScreen.this, "user_FirstName", null);
                saveStringToPrefs(HomeScreen.this, "user_Name", null);
                saveStringToPrefs(HomeScreen.this, "user_Lastname", null);
                saveStringToPrefs(HomeScreen.this, "user_Birthday", null);
                saveStringToPrefs(HomeScreen.this, "user_Location", null);
                saveStringToPrefs(HomeScreen.this, "user_Address", null);
                saveStringToPrefs(HomeScreen.this, "user_ID", null);
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", false);

                Intent intent = new Intent(HomeScreen.this, SignUpActivity.class);
                startActivity(intent);
            }
        });
        tvSignInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // Example with pagesPadding 17: the container gets 15 px on the left, top and right, and
        // 34 px at the bottom.
        pagesContainer.setPadding(pagesPadding - 2, pagesPadding - 2, pagesPadding - 2, pagesPadding * 2);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) mButtonLogin.getLayoutParams();
        // With a gap of 16 and padding of 17, the hidden LoginButton gets 80 px side margins, a 51
        // px top margin and a 34 px bottom margin.
        buttonLayoutParams.setMargins(signInTextGap * 5, signInButtonPadding * 3,
                signInTextGap * 5, pagesPadding * 2);
        mButtonLogin.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);
        mButtonLogin.setLayoutParams(buttonLayoutParams);

        // With the OD flow on, four stacked buttons use side margins of gap * 8, for example 128
        // px. Without it there is no order-now button, and the remaining views get larger bottom
        // margins.
        if (isODEnabled) {
            LinearLayout.LayoutParams Ordernow_layout_param = (LinearLayout.LayoutParams) tvOrdernow.getLayoutParams();
            Ordernow_layout_param.setMargins(signInTextGap * 8, pagesPadding * 2, signInTextGap * 8, signInButtonPadding);
            tvOrdernow.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);
            tvOrdernow.setLayoutParams(Ordernow_layout_param);

            LinearLayout.LayoutParams loginWithFacebookParam = (LinearLayout.LayoutParams) tvLoginWithFacebook.getLayoutParams();
            loginWithFacebookParam.setMargins(signInTextGap * 8, signInButtonPadding, signInTextGap * 8, signInButtonPadding);
            tvLoginWithFacebook.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);
            tvLoginWithFacebook.setLayoutParams(loginWithFacebookParam);

            LinearLayout.LayoutParams signUpParams = (LinearLayout.LayoutParams) tvSignUpScreen.getLayoutParams();
            signUpParams.setMargins(signInTextGap * 8, signInButtonPadding, signInTextGap * 8, signInButtonPadding);
            tvSignUpScreen.setLayoutParams(signUpParams); //sign up param
            tvSignUpScreen.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);

            LinearLayout.LayoutParams signInTvParams = (LinearLayout.LayoutParams) tvSignInText.getLayoutParams();
            signInTvParams.setMargins(signInTextGap * 3, 0, signInTextGap * 3, signInButtonPadding);
            tvSignInText.setLayoutParams(signInTvParams);
            tvSignInText.setGravity(Gravity.CENTER);
            tvSignInText.setPadding(0, 0, 0, signInButtonPadding);
        } else {//This "else" part is ODEnabled==false, which means OD flow is disable.
            LinearLayout.LayoutParams loginWithFacebookParam = (LinearLayout.LayoutParams) tvLoginWithFacebook.getLayoutParams();
            loginWithFacebookParam.setMargins(signInTextGap * 8, signInButtonPadding * 3, signInTextGap * 8, pagesPadding * 2);
            tvLoginWithFacebook.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);
            tvLoginWithFacebook.setLayoutParams(loginWithFacebookParam);

            LinearLayout.LayoutParams signUpParams = (LinearLayout.LayoutParams) tvSignUpScreen.getLayoutParams();
            signUpParams.setMargins(signInTextGap * 8, signInButtonPadding, signInTextGap * 8, pagesPadding * 2);
            tvSignUpScreen.setLayoutParams(signUpParams); //sign up param
            tvSignUpScreen.setPadding(0, pagesPadding * 2, 0, pagesPadding * 2);

            LinearLayout.LayoutParams signInTvParams = (LinearLayout.LayoutParams) tvSignInText.getLayoutParams();
            signInTvParams.setMargins(signInTextGap * 3, 0, signInTextGap * 3, pagesPadding * 2);
            tvSignInText.setLayoutParams(signInTvParams);
            tvSignInText.setGravity(Gravity.CENTER);
            tvSignInText.setPadding(0, pagesPadding * 2, 0, signInButtonPadding);

            tvImageText.setGravity(Gravity.CENTER);
        }
        // A non-empty colour string must be a form Color.parseColor accepts, such as "#RRGGBB", or
        // it throws. An empty string falls back to the high- or low-contrast colour, depending on
        // isOloEnabled.
        String clr = getResources().getString(R.string.already_have_an_account_color);
        if (!TextUtils.isEmpty(clr)) {
            Log.e("color", clr + "");
            int colorVal = Color.parseColor(clr);
            tvSignInText.setTextColor(colorVal);
        } else {
            if (isOloEnabled)
                tvSignInText.setTextColor(getResources().getColor(R.color.high_contrast_color));
            else
                tvSignInText.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        tvImageText.setPadding(0, signInButtonPadding, 0, signInButtonPadding * 8);

        // Both Facebook controls start hidden. The text view comes back only when
        // isFacebookSignInEnabled is set; the LoginButton stays hidden and is clicked from code.
        mButtonLogin.setVisibility(View.GONE);
        tvLoginWithFacebook.setVisibility(View.GONE);

        if (getResources().getBoolean(R.bool.isFacebookSignInEnabled)) {
            tvLoginWithFacebook.setVisibility(View.VISIBLE);
            // Resets the fromfb flag. If a Facebook access token was stored before, the stored
            // profile entries are cleared, but the token entry itself is left in place.
            saveBoolToPrefs(getApplicationContext(), "fromfb", false);
            if (getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                saveStringToPrefs(HomeScreen.this, "user_Email", null);
                saveStringToPrefs(HomeScreen.this, "user_externalIdentifier", null);
                saveStringToPrefs(HomeScreen.this, "user_FirstName", null);
                saveStringToPrefs(HomeScreen.this, "user_Name", null);
                saveStringToPrefs(HomeScreen.this, "user_Lastname", null);
                saveStringToPrefs(HomeScreen.this, "user_Birthday", null);
                saveStringToPrefs(HomeScreen.this, "user_Location", null);
                saveStringToPrefs(HomeScreen.this, "user_Address", null);
            }
        }
        if (isODEnabled) {
            tvOrdernow.setBackgroundResource(R.drawable.login_shape);
            tvLoginWithFacebook.setBackgroundResource(R.drawable.login_shape_signup);
            tvSignUpScreen.setBackgroundResource(R.drawable.login_shape_signup);

            tvOrdernow.setVisibility(View.VISIBLE);
            tvOrdernow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p_v) {

                    // With a single configured order type, "Delivery" goes through the normal
                    // flow. Any other name, for example "Pickup", stores "ODOrderType" as
                    // "takeout" along with the name and jumps straight to NewOrderActivity. With
                    // several types, the next screen depends on is_od_location_screen_nav_enabled.
                    int orderTypeCount = getResources().getInteger(R.integer.od_order_type_size);
                    // onResume clears this value again when the user returns to this screen.
                    orderingStoreValues = "locationdetail_guest";
                    if (orderTypeCount == 1) {
                        TypedArray orderTypeArray = AppUtil.getMultiTypedArray(HomeScreen.this, "od_order_type_action").get(ORDER_TYPE_NAME_INDEX);
                        String OrderTypeName = orderTypeArray.getString(ORDER_TYPE_NAME_INDEX);
                        if (OrderTypeName.equals("Delivery")) {
                            isOnlySingleOrderTypePickupOrCurbside = false;
                        } else {
                            saveStringToPrefs(HomeScreen.this, "ODOrderType", "takeout");
                            saveStringToPrefs(HomeScreen.this, "configuredOrderType", OrderTypeName);
                            isOnlySingleOrderTypePickupOrCurbside = true;
                        }
                    }

                    if (!isOnlySingleOrderTypePickupOrCurbside) {
                        Intent mIntent = new Intent();
                        if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled)) {
                            // Activities are started through an implicit action built from the
                            // package name, so the manifest must declare matching intent filters
                            // or startActivity fails.
                            mIntent = new Intent(getPackageName() + ".NewOrderActivity");
                        } else {
                            mIntent = new Intent(getPackageName() + ".ODOrderTypeActivity");
                        }
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent();
                        mIntent = new Intent(getPackageName() + ".NewOrderActivity");
                        startActivity(mIntent);
                    }
                }
            });
        }
    }

    private void postStatusUpdate() {
    }

    private void postPhoto() {
    }

    /**
     * Handles ShareDialog results: a cancel is silent, an error shows its message, and a success
     * shows the post id only when the SDK returns one.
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
                String message = getString(R.string.successfully_posted_post, id);
                showResult(title, message);
            }
        }

        // Makes the same dialog choice as the login alert: the custom modal under the sign-in
        // refresh flag, a platform AlertDialog otherwise.
        private void showResult(String title, String alertMessage) {
            if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                CustomDialogModal.newInstance(HomeScreen.this, title, alertMessage, "OK", ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String value) {
                        if (id == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                new AlertDialog.Builder(HomeScreen.this).setTitle(title).setMessage(alertMessage).setPositiveButton(R.string.ok, null).show();
            }
        }
    };

    /**
     * Copies the Facebook profile into fields and, when a login token was captured, into
     * preferences. Nothing happens unless there is both a current access token and a current
     * profile.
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
                saveStringToPrefs(HomeScreen.this, "user_AccessToken", userAccessToken);
                saveStringToPrefs(HomeScreen.this, "user_externalIdentifier", externalIdentifier);
                saveStringToPrefs(HomeScreen.this, "user_FirstName", userFirstName);
                saveStringToPrefs(HomeScreen.this, "user_ID", userID);
                saveStringToPrefs(HomeScreen.this, "user_Name", struserName);
                saveStringToPrefs(HomeScreen.this, "user_Lastname", userLastname);
                saveStringToPrefs(HomeScreen.this, "user_Birthday", userBirthday);
                saveStringToPrefs(HomeScreen.this, "user_Location", userLocation);
                saveStringToPrefs(HomeScreen.this, "user_Address", userAddress);
            }
        }
    }

    /**
     * Without a token the fields object stays empty. With one, the Facebook id, the configured
     * external identifier and the token are filled in for the server sign-in.
     */
    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields getUserObjectFromInputs = new GuestAuthenticationFields();

        if (userAccessToken != null) {
            getUserObjectFromInputs.setExternalAccountCode(userID);
            getUserObjectFromInputs.setExternalIdentifier(getResources().getString(R.string.external_identifier));
            getUserObjectFromInputs
                    .setExternalAccessToken(userAccessToken);
        }
        return getUserObjectFromInputs;
    }

    /**
     * Opened when sign-in reports no matching guest. The user either signs in, with fromfb set to
     * true, or signs up with ISFB set, so the Facebook account can be linked.
     */
    private void fbAlert() {
        if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
            CustomDialogModal.newInstance(this,
                    getResources().getString(R.string.facebook_linking_title),
                    getResources().getString(R.string.facebook_linking_description),
                    "SIGN IN",
                    "SIGN UP",
                    CustomDialogModal.DialogType.ALERTCONFIRMATION,
                    new DialogClickListner() {
                        @Override
                        public void onClick(int id, Dialog dialog, String value) {
                            if (id == R.id.confirm_yes_btn) {
                                saveBoolToPrefs(getApplicationContext(), "fromfb", true);
                                startActivity(new Intent(HomeScreen.this, LoginActivity.class));
                            } else if (id == R.id.confirm_no_btn) {
                                saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                                Intent signUp = new Intent(HomeScreen.this, SignUpActivity.class);
                                signUp.putExtra("ISFB", true);
                                // Only the custom-modal path adds the "Add card" extra, and only
                                // when plastic cards are disabled.
                                if (!getResources().getBoolean(R.bool.is_plastic_card_enabled)) {
                                    signUp.putExtra("Add card", true);
                                }
                                startActivity(signUp);
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);
            final AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            builder.setTitle(getResources().getString(R.string.facebook_linking_title));
            builder.setMessage(getResources().getString(R.string.facebook_linking_description));
            builder.setCancelable(false);

            alertDialog_visibility = true;
            builder.setPositiveButton("SIGN IN", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveBoolToPrefs(getApplicationContext(), "fromfb", true);
                            startActivity(new Intent(HomeScreen.this, LoginActivity.class));
                            dialog.cancel();
                        }
                    }
            );
            builder.setNegativeButton("SIGN UP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            Intent signUp = new Intent(HomeScreen.this, SignUpActivity.class);
                            signUp.putExtra("ISFB", true);
                            startActivity(signUp);
                            dialog.cancel();
                        }
                    }
            );

            builder.show();
        }
    }

    /**
     * Creates a fresh WebView with JavaScript and DOM storage enabled and stores it in the shared
     * webView field, replacing any earlier one. Callers that later load a URL into webView depend
     * on this having run first.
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the first page finishes, the progress dialog is closed and the WebView
                // state saved into state 2.5 seconds later. The isDestroyed check keeps this from
                // touching a finished activity.
                if (!redirect) {
                    redirect = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && !isDestroyed()) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                                webView.saveState(state);
                            }
                        }
                    }, 2500);
                }
            }
        });
    }

    /**
     * Keeps every navigation inside the same WebView by loading the URL itself and returning true.
     * RequestAuthGrantProgress attaches it to its per-client views.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login or share result to the callbacks registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mButtonLogin.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the profile tracker so its callbacks no longer reach this activity after it is
        // destroyed.
        profileTracker.stopTracking();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change pins the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatch, so a tap that moves focus is still judged against the
        // EditText that held it.
        final View currentFocusedView = getCurrentFocus();
        final boolean ret = super.dispatchTouchEvent(ev);
        if (currentFocusedView instanceof EditText) {
            View view = getCurrentFocus();

            if (view != null) {
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Maps screen coordinates into the view's parent space. For example, with the view
                // at screen x 100, left 20 and a tap at raw x 50, x = 50 + 20 - 100 = -30, which
                // is below the left edge of 20, so the tap counts as outside.
                final float x = ev.getRawX() + view.getLeft() - location[0];
                final float y = ev.getRawY() + view.getTop() - location[1];
                // The keyboard is hidden only on ACTION_UP outside the field; taps inside keep it
                // open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y > view.getBottom())) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getWindow() != null && getWindow().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // A negative backPosition, set just before HomeActivity opens after sign-in, or a
        // currentPosition of 0 closes the whole task stack through finishAffinity. Otherwise the
        // pager animates to backPosition.
        if (backPosition < 0) {
            finishAffinity();
        } else if (currentPosition == 0) {
            finishAffinity();
        } else {
            mPager.setCurrentItem(backPosition, true);
        }
    }

    /**
     * Actions that can wait for a Facebook login and are run by handlePendingAction; NONE means
     * nothing is waiting.
     */
    private enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    /**
     * Endless pager adapter. It reports Integer.MAX_VALUE pages and maps each position onto the
     * real images with a modulo.
     */
    private static class PromotionalAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {
        private final TypedArray mPictures;

        private PromotionalAdapter(FragmentManager p_fragmentManager, TypedArray p_typedArray) {
            super(p_fragmentManager);
            mPictures = p_typedArray;
        }

        @Override
        public Fragment getItem(int p_position) {
            try {
                // mPictures must hold at least one entry, because the modulo divides by its
                // length. For example, with 3 images, position 3001 gives 3001 % 3 = 1, the second
                // image. If that drawable resource cannot be found, the first image is used
                // instead.
                int position = p_position % (mPictures.length());
                return PromotionalFragment.newInstance(mPictures.getDrawable(position));
            } catch (Resources.NotFoundException e) {
                return PromotionalFragment.newInstance(mPictures.getDrawable(0));
            }
        }

        @Override
        public int getCount() {
            // The huge count makes the pager look endless. getRealCount gives the true number of
            // images.
            return Integer.MAX_VALUE;
        }

        /**
         * Saved state is dropped, so after recreation the pages are rebuilt from mPictures instead
         * of from restored fragments.
         */
        @Override
        public void restoreState(Parcelable p_state, ClassLoader p_loader) {
            // Safely ignored
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every existing fragment as stale on notifyDataSetChanged, so the refresh in
            // onResume rebuilds all pages.
            return POSITION_NONE;
        }

        /**
         * The true image count behind the looping getCount.
         */
        @Override
        public int getRealCount() {
            return mPictures.length();
        }
    }

    /**
     * One promotional page: an ImageView that shows the drawable set by newInstance.
     */
    public static class PromotionalFragment extends Fragment {
        /**
         * Held only in this field, not in the fragment arguments, and set through newInstance
         * before the view is created.
         */
        private Drawable mDrawable;

        /**
         * @param p_drawable The drawable to be placed in the view
         * @return Creates a new instance of the fragment with the provided
         * drawables to be used as {@link ImageView} backgrounds
         */
        public static PromotionalFragment newInstance(Drawable p_drawable) {
            PromotionalFragment temp = new PromotionalFragment();
            temp.setDrawable(p_drawable);
            return temp;
        }

        @Override
        public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
            View v = p_inflater.inflate(R.layout.promotional_layout, p_container, false);
            ImageView picture = (ImageView) v.findViewById(R.id.promotional_picture);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            picture.setImageDrawable(mDrawable);
            return v;
        }

        public void setDrawable(Drawable p_drawable) {
            mDrawable = p_drawable;
        }
    }

    /**
     * Checks in the background whether the API holds a saved card, showing the progress dialog
     * meanwhile. A positive answer chains into SignInWithExistingCardTask.
     */
    private class CheckSavedCards extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates a dialog only if no other task has one open.
            if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label, R.string.loading_title_label,
                        this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... p_params) {
            // Creates the API lazily if an earlier step left it null.
            if (sPxAPI == null) {
                sPxAPI = AppUtil.makeJalvivioAPI(HomeScreen.this);
            }
            return sPxAPI.hasSavedCard(HomeScreen.this);
        }

        @Override
        protected void onPostExecute(Boolean p_savedCard) {
            super.onPostExecute(p_savedCard);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (p_savedCard) { // Found a saved card, use it!
                new SignInWithExistingCardTask().execute();
            }
        }
    }

    /**
     * Signs in with the default stored card. It reads the card number and template code on the
     * main thread, signs in in the background, and for a registered account starts any SSO or
     * preload tasks and opens the next screen.
     */
    private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {

        public String mCardTemplateCode;
        private String mCardNum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (sPxAPI == null) {
                sPxAPI = AppUtil.makeJalvivioAPI(HomeScreen.this);
            }
            // The GIF dialog takes priority. The progress dialog is used only when the GIF is
            // unavailable and no progress dialog is already showing.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }
            else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label, R.string.loading_title_label,
                        this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            // The card number is read before the connectivity check. When offline, the task
            // cancels itself, which makes AsyncTask call onCancelled instead of onPostExecute.
            mCardNum = sPxAPI.getDefaultCardNumber(HomeScreen.this);
            if (!AppUtil.isConnected(HomeScreen.this)) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // Picks the card template code that matches the selected server.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeScreen.this);
                String default_ = getString(R.string.server_selection_default);
                String serverSelection = prefs.getString("server_key", default_);

                String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
                String[] serverUrl = getResources().getStringArray(R.array.server_url);

                // The template code index follows the server index: a server_key equal to
                // server_url[1] picks card_template_code[1]. Matching stops at the first hit, and
                // no match leaves the code null.
                if (serverSelection.equals(serverUrl[0])) {
                    mCardTemplateCode = cardTemplateCodes[0];
                } else if (serverSelection.equals(serverUrl[1])) {
                    mCardTemplateCode = cardTemplateCodes[1];
                } else if (serverSelection.equals(serverUrl[2])) {
                    mCardTemplateCode = cardTemplateCodes[2];
                }
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // Returns either the account or the thrown exception, so onPostExecute can branch
                // on the result's type on the main thread.
                if (!isCancelled()) {
                    return sPxAPI.signInWithExistingCard(HomeScreen.this, mCardNum);
                }
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task cancels itself offline. It closes
            // whichever dialog was shown and clears mTask.
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mTask = null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // An exception becomes a mapped error toast. Otherwise the result is cast to
            // AccountInformation, and an unregistered account only clears mTask.
            if (result instanceof Exception) {
                AppUtil.showToast(HomeScreen.this, AppUtil.mapError(HomeScreen.this, ((Exception) result).getMessage()), false);
                mTask = null;
            } else {
                AccountInformation pxAccount = (AccountInformation) result;
                if (pxAccount.isRegistered()) {
                    GuestAuthenticationFields fields = new GuestAuthenticationFields();
                    fields.setUsername(pxAccount.getUsername());
                    fields.setPrintedCardNumber(mCardNum);

                    Resources res = getResources();
                    // Fresh target for the WebView state that loadWeb saves after its first page.
                    state = new Bundle();
                    // Load the third party api preloading urls or images
                    if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                        // Two passes over the SSO models. The first marks each unique, non-null
                        // client as PROGRESS with its URL; the second sends a grant request for
                        // each listed model.
                        if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                            for(MultiThirdPartySSOModel multiThirdPartySSOModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()){
                                // Each unique client uses its logged-in URL when one is set, and
                                // its non-logged-in URL otherwise.
                                String url = !TextUtils.isEmpty(multiThirdPartySSOModel.getLoggedUrl()) ? multiThirdPartySSOModel.getLoggedUrl() : multiThirdPartySSOModel.getNonLoggedUrl();
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartySSOModel.getClientId(),
                                        multiThirdPartySSOModel.getClientSecret(),
                                        url,
                                        MultiThirdPartApiStatus.PROGRESS);
                            }
                            // Grant requests are sent for every model, including duplicates and
                            // nulls, using the logged-in URL or, when it is empty, the other one.
                            for (MultiThirdPartySSOModel getUrls: MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                                new RequestAuthGrantProgress(getUrls.getClientId(), getUrls.getClientSecret(),!TextUtils.isEmpty(getUrls.getLoggedUrl()) ? getUrls.getLoggedUrl() : getUrls.getNonLoggedUrl()).execute();
                            }
                        }
                    }

                    // With the olo configuration on and a valid URL, OloSSOLoginTask fetches the
                    // token and opens the next screen itself. loadWeb runs right after the task
                    // starts, before the task's onPostExecute loads a URL.
                    if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                            && validateOloUrl(HomeScreen.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {

                        Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                        if (!isCancelled()) {
                            mTask = new OloSSOLoginTask().execute();
                        } else {
                            mTask = null;
                        }
                        loadWeb();
                    }
                    // Determine whether or not further action is needed to complete sign in.
                    if (res.getBoolean(R.bool.is_sso_configured)) {
                        // An SSO refresh token for this card is looked up in the local database.
                        // SSOLoginTask is started to obtain one only when none is stored.
                        PxDatabase m_db = new PxDatabase(HomeScreen.this);
                        String refreshToken = m_db.getThirdPartyRefreshToken(mCardNum);

                        if (refreshToken == null) { // We need an SSO refresh token for the user, so do these extra steps.
                            Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                            if (!isCancelled()) {
                                mTask = new SSOLoginTask(fields).execute();
                            } else {
                                mTask = null;
                            }
                        }

                        // Chooses the next screen. Under the boudin flag, it opens HomeActivity by
                        // action, with the adapter and store countdown reset extras, when
                        // isOloEnabled or the design-one flag is set, and Home otherwise. Without
                        // boudin, that same choice applies only if is_home_screen_enabled is set;
                        // otherwise Balance opens.
                        if (getResources().getBoolean(R.bool.boudin)) {
                            if (isOloEnabled || isDesignOneEnabled) {
                                Intent intent = new Intent(getPackageName() + ".HomeActivity");
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(HomeScreen.this, Home.class));
                            }
                        } else {
                            if (res.getBoolean(R.bool.is_home_screen_enabled)) {
                                if (isOloEnabled || isDesignOneEnabled) {
                                    Intent intent = new Intent(getPackageName() + ".HomeActivity");
                                    intent.putExtra("IsNeedToClearAdapterObject", true);
                                    intent.putExtra("clearStoreInfoCountDown", true);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(HomeScreen.this, Home.class));
                                }
                            } else {
                                startActivity(new Intent(HomeScreen.this, Balance.class));
                            }
                        }
                    }
                    // Navigation happens here when OLO is off and SSO is not configured, since the
                    // SSO branch above already starts the next screen.
                    if (!res.getBoolean(R.bool.is_olo_configuration_enabled) && !res.getBoolean(R.bool.is_sso_configured)) {
                        if (getResources().getBoolean(R.bool.boudin)) {
                            if (isOloEnabled || isDesignOneEnabled) {
                                Intent intent = new Intent(getPackageName() + ".HomeActivity");
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(HomeScreen.this, Home.class));
                            }
                        } else {
                            if (res.getBoolean(R.bool.is_home_screen_enabled)) {
                                if (isOloEnabled || isDesignOneEnabled) {
                                    Intent intent = new Intent(getPackageName() + ".HomeActivity");
                                    intent.putExtra("IsNeedToClearAdapterObject", true);
                                    intent.putExtra("clearStoreInfoCountDown", true);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(HomeScreen.this, Home.class));
                                }
                            } else {
                                startActivity(new Intent(HomeScreen.this, Balance.class));
                            }
                        }
                    }
                    mTask = null;
                } else {
                    mTask = null;
                }
            }
        }
    }

    /**
     * Signs in with guest authentication fields, such as the Facebook identity from makeFields. It
     * turns the result into error toasts, the Facebook linking dialog, sign-up, or the SSO and olo
     * follow-up tasks plus navigation.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {

        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        /**
         * This constructor replaces the shared API with a new instance; the other constructor
         * keeps the one restored from saved state.
         */
        private SignInTask(GuestAuthenticationFields p_fields) {
            mFields = p_fields;
            sPxAPI = AppUtil.makeJalvivioAPI(HomeScreen.this);
        }

        private SignInTask(JalvivioAPI p_pxAPI, GuestAuthenticationFields p_fields) {
            mFields = p_fields;
            sPxAPI = p_pxAPI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, the task cancels before any dialog appears, and onCancelled then
            // clears mTask.
            if (!AppUtil.isConnected(HomeScreen.this)) {

                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }
                else if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                // Picks the card template code that matches the selected server.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeScreen.this);
                String default_ = getString(R.string.server_selection_default);
                String serverSelection = prefs.getString("server_key", default_);

                String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
                String[] serverUrl = getResources().getStringArray(R.array.server_url);

                if (serverSelection.equals(serverUrl[0])) {
                    mCardTemplateCode = cardTemplateCodes[0];
                } else if (serverSelection.equals(serverUrl[1])) {
                    mCardTemplateCode = cardTemplateCodes[1];
                } else if (serverSelection.equals(serverUrl[2])) {
                    mCardTemplateCode = cardTemplateCodes[2];
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... p_params) {
            try {
                if (!isCancelled()) {
                    // mCardTemplateCode stays null if server_key matched none of the first three
                    // server URLs.
                    return sPxAPI.signIn(HomeScreen.this, mCardTemplateCode, mFields);
                }
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // The account status string is parsed by position. Entry 0 gives the status; for
            // INVALID_STATUS the message comes from entry 1, and for SUCCESS from entry 2. For
            // example, "a":"SUCCESS","b":"x","c":"SUSPENDED" yields status SUCCESS and message
            // SUSPENDED. Each entry read must contain a colon. Any other status leaves the message
            // empty.
            String accountstatus = sPxAPI.returnAccountStatus();
            String status = "";
            String message = "";
            if (accountstatus != null && !accountstatus.equals("")) {
                status = accountstatus.split(",")[0].split(":")[1].toString().replace("\"", "");

                if (status.toUpperCase().equals("INVALID_STATUS")) {
                    status = accountstatus.split(",")[0].split(":")[1].toString().replace("\"", "");
                    message = accountstatus.split(",")[1].split(":")[1].toString().replace("\"", "");
                } else if (status.toUpperCase().equals("SUCCESS")) {
                    message = accountstatus.split(",")[2].split(":")[1].toString().replace("\"", "");
                }
            }


            // A reply containing "authentication.no_matching_guests" opens fbAlert. This test is
            // separate from the chain below, which still handles the same result.
            if (result instanceof PxException) {
                PxException pxEx = (PxException) result;
                if (pxEx.getResponse().contains("authentication.no_matching_guests")) {


                    fbAlert();
                }


            }
            // The checks run from specific to general. Insufficient auth info lists the required
            // fields, invalid inputs gets its own toast, and any other exception shows the
            // account-status text or a mapped error, but shows nothing when the status message is
            // empty.
            if (result instanceof PxInsufficientAuthInfoException) {
                PxInsufficientAuthInfoException authInfoException = (PxInsufficientAuthInfoException) result;

                List<AuthenticationMethod> methodsList = authInfoException.getAuthenticationMethods();

                if (methodsList != null) {
                    for (AuthenticationMethod method : methodsList) {
                        displayFields(HomeScreen.this, method.getRequiredFields());
                        Log.i(toString(), "Required Fields: " + method.getRequiredFields());
                    }
                }
                AppUtil.showToast(HomeScreen.this, getString(R.string.more_auth_fields_required), false);
                mTask = null;
            } else if (result instanceof PxInvalidInputsException) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.invalid_user_input), false);
                mTask = null;
            } else if (result instanceof Exception) {
                if (!message.equals("")) {
                    if (message.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(HomeScreen.this, "Your account has been terminated", false);

                    } else if (message.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(HomeScreen.this, "Your account has been suspended", false);

                    } else {
                        AppUtil.showToast(HomeScreen.this, AppUtil.mapError(HomeScreen.this, ((Exception) result).getMessage()), false);

                    }
                }
                mTask = null;
            } else {
                // On success, a TERMINATED or SUSPENDED status message is shown as a toast, but
                // the sign-in still continues.
                if (!message.equals("")) {
                    if (message.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(HomeScreen.this, "Your account has been terminated", false);

                    } else if (message.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(HomeScreen.this, "Your account has been suspended", false);
                    }
                }
                AccountInformation pxAccount = (AccountInformation) result;

                Resources res = getResources();
                // clear the stored facebook profile if an access token was saved before
                if (getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                    saveStringToPrefs(HomeScreen.this, "user_Email", null);
                    saveStringToPrefs(HomeScreen.this, "user_externalIdentifier", null);
                    saveStringToPrefs(HomeScreen.this, "user_FirstName", null);
                    saveStringToPrefs(HomeScreen.this, "user_Name", null);
                    saveStringToPrefs(HomeScreen.this, "user_Lastname", null);
                    saveStringToPrefs(HomeScreen.this, "user_Birthday", null);
                    saveStringToPrefs(HomeScreen.this, "user_Location", null);
                    saveStringToPrefs(HomeScreen.this, "user_Address", null);
                }
                state = new Bundle();
                if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                    if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                        for(MultiThirdPartySSOModel multiThirdPartySSOModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()){
                            String url = !TextUtils.isEmpty(multiThirdPartySSOModel.getLoggedUrl()) ? multiThirdPartySSOModel.getLoggedUrl() : multiThirdPartySSOModel.getNonLoggedUrl();
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartySSOModel.getClientId(),
                                    multiThirdPartySSOModel.getClientSecret(),
                                    url,
                                    MultiThirdPartApiStatus.PROGRESS);
                        }
                        for (MultiThirdPartySSOModel getUrls: MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                            new RequestAuthGrantProgress(getUrls.getClientId(), getUrls.getClientSecret(),!TextUtils.isEmpty(getUrls.getLoggedUrl()) ? getUrls.getLoggedUrl() : getUrls.getNonLoggedUrl()).execute();
                        }
                    }
                }
                // Determine whether or not further action is needed to complete sign in.
                if (res.getBoolean(R.bool.is_sso_configured)) {
                    // With SSO configured, a token request follows. Each task started below
                    // reassigns mTask, so it ends up holding the last one until it is cleared
                    // further down.
                    mTask = new SSOLoginTask(mFields).execute();
                }
                state = new Bundle();
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                        && validateOloUrl(HomeScreen.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {

                    mTask = new OloSSOLoginTask().execute();
                }
                // An account that is not registered goes to sign-up. A registered one clears the
                // stored printed-card and check-in values before the web and navigation steps.
                if (!pxAccount.isRegistered()) {
                    startActivity(new Intent(HomeScreen.this, SignUpActivity.class));
                } else {
                    saveStringToPrefs(HomeScreen.this, "loc_printed_card_number", null);
                    saveStringToPrefs(HomeScreen.this, "printed_card_number", null);
                    saveStringToPrefs(HomeScreen.this, "corporate_checkin", null);

                    // With third-party SSO on, loadWeb must create webView before
                    // RequestAuthGrant's onPostExecute loads the grant URL into it.
                    if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
                        loadWeb();
                        // With Olo configured, OloSSOLoginTask started above loads this view.
                        if (!res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                            new RequestAuthGrant().execute();
                        }
                    }
                    // When both flags apply, this second loadWeb replaces the view created just
                    // above.
                    if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                            && validateOloUrl(HomeScreen.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                        loadWeb();
                    }

                    // Navigation happens here only when the olo configuration is off; otherwise
                    // OloSSOLoginTask opens the next screen. Setting backPosition to -1 makes a
                    // later back press on this screen close the task.
                    if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                        if (res.getBoolean(R.bool.is_home_screen_enabled)) {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            if (isOloEnabled || isDesignOneEnabled) {
                                backPosition = -1;
                                Intent intent = new Intent(getPackageName() + ".HomeActivity");
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(HomeScreen.this, Home.class));
                            }
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                            startActivity(new Intent(HomeScreen.this, Balance.class));
                        }
                    }
                }
                mTask = null;
                // Links the Facebook user id to the signed-in card number in preferences. A
                // NullPointerException thrown here is ignored.
                try {
                    AppUtil.saveStringToPrefs(HomeScreen.this, "fbId_usercard-" + sPxAPI.getCardNumber(), userID);
                } catch (NullPointerException e) {
                }
            }
        }
    }

    /**
     * Fetches an external access token for the selected card template and stores it. It then loads
     * the logged-in page into a fresh WebView using that token and opens the next screen.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;
        private String response;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(HomeScreen.this)) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // Picks the card template code that matches the selected server.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeScreen.this);
                String default_ = getString(R.string.server_selection_default);
                String serverSelection = prefs.getString("server_key", default_);

                String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
                String[] serverUrl = getResources().getStringArray(R.array.server_url);

                if (serverSelection.equals(serverUrl[0])) {
                    mCardTemplateCode = cardTemplateCodes[0];
                } else if (serverSelection.equals(serverUrl[1])) {
                    mCardTemplateCode = cardTemplateCodes[1];
                } else if (serverSelection.equals(serverUrl[2])) {
                    mCardTemplateCode = cardTemplateCodes[2];
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // A PxException is returned so it can be shown as a toast. Any other exception is
                // only logged, and response, possibly null, is returned.
                response = sPxAPI.oloSSoAccessTokenNewFlow(HomeScreen.this, mCardTemplateCode);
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

            // isDestroyed guards the dismissal because the activity may have finished while the
            // request ran.
            if (newDesignEnabled && isgifavailable && !isDestroyed()) {
                gifDialog.dismiss();
            }
           else if (mProgressDialog != null && !isDestroyed()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
            // After any result that is not a PxException, including a null token, the next screen
            // still opens. The web steps run only when a token came back.
            if (result instanceof PxException) {
                AppUtil.showToast(HomeScreen.this, ((PxException) result).getMessage(), false);
            } else {
                if (response != null) {
                    AppUtil.updateOloAccessToken(HomeScreen.this, response);
                    loadWeb();
                    if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase m_db = new PxDatabase(getApplicationContext());
                        String refreshToken = m_db.getThirdPartyRefreshToken(sPxAPI.getCardNumber());
                        String url = getResources().getString(R.string.third_party_sso_loggedin_url);
                        // The third-party URL gets the stored refresh token as code and a fixed
                        // expires_in of 300, for example base?code=TOKEN&expires_in=300.
                        url = url + "?code=" + refreshToken + "&expires_in=" + "300";
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> headers = new HashMap<String, String>();
                        // Otherwise the token is sent as the X-Olo-ExternalToken header to the
                        // logged-in URL.
                        headers.put("X-Olo-ExternalToken", response);
                        webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
                    }
                }
                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                    if (isOloEnabled || isDesignOneEnabled) {
                        Intent intent = new Intent(getPackageName() + ".HomeActivity");
                        intent.putExtra("IsNeedToClearAdapterObject", true);
                        intent.putExtra("clearStoreInfoCountDown", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(HomeScreen.this, Home.class));
                    }
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                    startActivity(new Intent(HomeScreen.this, Balance.class));
                }
            }
        }
    }

    /**
     * Requests an SSO refresh token with the configured client id and secret and the scopes
     * "account_read user_read". Failures are only logged, and the result is always null.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        private GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        private SSOLoginTask(GuestAuthenticationFields mfields) {
            mFields = mfields;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(HomeScreen.this)) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }
                else if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                // Picks the card template code that matches the selected server.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeScreen.this);
                String default_ = getString(R.string.server_selection_default);
                String serverSelection = prefs.getString("server_key", default_);

                String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
                String[] serverUrl = getResources().getStringArray(R.array.server_url);

                if (serverSelection.equals(serverUrl[0])) {
                    mCardTemplateCode = cardTemplateCodes[0];
                } else if (serverSelection.equals(serverUrl[1])) {
                    mCardTemplateCode = cardTemplateCodes[1];
                } else if (serverSelection.equals(serverUrl[2])) {
                    mCardTemplateCode = cardTemplateCodes[2];
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                sPxAPI.signInSSO(HomeScreen.this, mCardTemplateCode, mFields, getString(R.string.sso_client_id),
                        getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }
    }

    /**
     * Requests an authorization grant with empty client credentials. On a reply, it either loads
     * the third-party logged-in URL with the refresh token or starts OloSSOLoginTask.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        JSONObject response = null;

        RequestAuthGrant() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, it cancels. Otherwise it shows the GIF dialog or a progress dialog,
            // which stays open into the chained olo task when that branch is taken.
            if (!AppUtil.isConnected(HomeScreen.this)) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }
                else if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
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
            }
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // NotFoundException is only printed, leaving response null. PxException and other
                // exceptions are returned so they can be shown as a toast.
                response = sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // mTask is cleared first; the olo branch below may set it again.
            mTask = null;

            // An exception dismisses the dialog and shows either the PxException message or a
            // mapped error. Since response is then null, the else branch below also runs.
            if (result instanceof Exception) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
                else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(HomeScreen.this, result instanceof PxException ? ((PxException) result).getMessage()
                        : AppUtil.mapError(HomeScreen.this, ((Exception) result).getMessage()), false);
            }
            if (response != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    PxDatabase m_db = new PxDatabase(getApplicationContext());
                    String refreshToken = m_db.getThirdPartyRefreshToken(sPxAPI.getCardNumber());
                    String url = getResources().getString(R.string.third_party_sso_loggedin_url);
                    // (?i)XXX replaces every XXX placeholder, in any letter case, with the refresh
                    // token. For example, .../cb?code=xxx becomes .../cb?code=TOKEN. webView must
                    // already exist from loadWeb.
                    url = url.replaceAll("(?i)XXX", refreshToken);
                    webView.loadUrl(url);
                } else {
                    // With third-party SSO off, the grant leads to the olo token task, whose
                    // onPostExecute closes the dialog opened here.
                    mTask = new OloSSOLoginTask().execute();
                }
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
                else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    /**
     * Per-client grant request used by the SSO preload. It fills the client's URL with the
     * returned authorizationGrant, updates the handler's stored key, and loads that URL into a new
     * WebView registered under the client id.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
        String clientId;
        String clientSecret;
        JSONObject response = null;
        private String url;

        RequestAuthGrantProgress(String clientId, String clientSecret, String url) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(HomeScreen.this)) {
                AppUtil.showToast(HomeScreen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }
                else if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(HomeScreen.this, R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation only clears mTask. The offline cancel happens before any dialog is
            // shown here.
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                response = sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(HomeScreen.this, "getClientID" + clientId, true);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            mTask = null;

            // A PxException closes the dialog and shows a toast. Because the result is also
            // non-null, the third-party branch below still runs, with response null.
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
                else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(HomeScreen.this, ((PxException) result).getMessage(), false);
            }
            if (result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
                else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                PxDatabase m_db = new PxDatabase(getApplicationContext());
                String refreshToken = m_db.getThirdPartyRefreshToken(sPxAPI.getCardNumber());
                // The key is looked up by the template URL before substitution, then updated with
                // the filled-in URL.
                MultiThirdPartyKey thirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(this.url);
                // keeps the url as it was before the grant was filled in
                String url = this.url;
                if (url != null) {
                    if (response != null) {
                        try {
                            // For example, a template ending in code=XXX becomes code=GRANT, using
                            // the authorizationGrant field. If that field is absent, the
                            // JSONException leaves this.url as the template.
                            this.url = url.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a grant, this.url keeps the template and is still loaded below,
                        // while the handler receives a null URL.
                        url = null;
                    }
                } else {
                    url = null;
                }

                if (thirdPartyKey != null) {
                    MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(thirdPartyKey, this.url);
                }

                // A dedicated WebView per client replaces the shared webView field, and
                // WebViewController keeps its redirects inside it.
                webView = new WebView(getApplicationContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewController());
                webView.loadUrl(this.url);
                // Registered under the client id together with the local url value from above,
                // paired with this client's WebView.
                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, url, webView);
            }
        }
    }
}
