/*
 * Signs a user in, either with a typed username and password or through a Facebook login whose
 * token and Graph data become external-account fields for the same sign-in call. Button clicks
 * build GuestAuthenticationFields and start a SignInTask. Its result leads to an error toast, the
 * Facebook-linking dialog, enrollment or home, and may start further tasks for SSO tokens and auth
 * grants that load pages into off-screen WebViews. All tasks share mTask, the static
 * AppUtil.sPxAPI and one progress indicator, gifDialog or mProgressDialog. Facebook callbacks fire
 * only because onActivityResult forwards results to callbackManager.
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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.BottomSheet;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.dialog.BottomSheetComponent;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members used here but not declared here, such as custom_titlebar, frameLayout, titleTextView,
 * isSignedInMenuEnabled and currentPosition, come from DrawerActivity.
 */
public class SocialLogin extends DrawerActivity {
    /**
     * Request code passed to requestPermissions in checkPermission; onRequestPermissionsResult
     * reacts only to this value.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public EditText userName;
    public EditText passWord;
    public TextView txtForgot;
    public TextView orAboveFB;
    public TextView noUserFound;
    public String struserName;
    public String userFirstName;
    public String userLastname;
    public String externalIdentifier;
    /**
     * Facebook access token from the last successful login. While it is non-null, makeFields and
     * makedata add the external-account code, identifier and token, and updateUI writes the
     * profile to preferences.
     */
    public String userAccessToken;
    /**
     * Facebook Graph user id, sent as the external account code and stored under a card-specific
     * key after a sign-in.
     */
    public String userID;
    public String userBirthday;
    public String userLocation;
    public String userAddress;
    public String integrationId;
    public Button btn;
    /**
     * Bundle that loadWeb's delayed runnable fills with the WebView state. The sign-in tasks
     * create a fresh one before they call loadWeb, so it stays null until a sign-in completes.
     */
    Bundle state;
    WebView webView;
    LoginButton mButtonLogin;
    private ProgressDialog mProgressDialog;
    /**
     * Most recently started background task. Completion and cancellation callbacks set it back to
     * null, the forgot-password link cancels it, and onSaveInstanceState saves it only when it is
     * a SignInTask.
     */
    private AsyncTask<?, ?, ?> mTask;
    private static ToggleButton select;
    boolean redirect;
    /**
     * When true, the next onCreate skips the permission check once and clears the flag; being
     * static, it outlives a single activity instance.
     */
    private static boolean isdenayLocation;
    /**
     * Permissions requested together under MULTIPLE_PERMISSIONS; checkPermission tests each one
     * separately.
     */
    String[] permissions = CustomPermissionManager.getPermissionTags();
    public String externalCode;
    public String userNamefield;
    public String userPasswordfield;
    private CallbackManager callbackManager;
    private boolean alertDialog_visibility;
    EditText userNamealert;
    EditText passWordalert;
    LinearLayout mainLayout;
    /**
     * Together with newDesignEnabled, selects the progress indicator: when both are true gifDialog
     * is shown and dismissed, otherwise mProgressDialog is created on demand.
     */
    boolean isgifavailable;
    boolean newDesignEnabled;
    Dialog gifDialog;
    ///////fb share
    private ShareDialog shareDialog;
    /**
     * Bundle key under which onSaveInstanceState stores pendingAction's name and onCreate reads it
     * back.
     */
    private final String PENDING_ACTION_BUNDLE_KEY =
            "com.jalvivio.client.android.app.activity.SocialLogin:PendingAction";
    /**
     * Share action waiting for a Facebook login. handlePendingAction resets it to NONE before
     * acting on it, and the login cancel and error paths reset it after their alert.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private ProfileTracker profileTracker;
    /**
     * Result handler for shareDialog, registered on the shared callbackManager in onCreate.
     * Cancels are ignored; errors and successes with a post id open a plain OK dialog.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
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
            // A successful share without a post id produces no dialog at all.
            if (result.getPostId() != null) {
                String title = getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
                showResult(title, alertMessage);
            }
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(SocialLogin.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };
    BottomSheet sheet;
    Menu bottomSheetMenu;
    boolean isSignedIn;
    /**
     * Set to true by the sign-in button so that a PxException from SignInTask shows the
     * invalid-input toast instead of the Facebook-linking flow. The Facebook path starts
     * SignInTask without setting it, and it goes back to false only after that toast.
     */
    Boolean exceptionUser = false;
    boolean loadingFinished = true;
    boolean exit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the superclass
        // runs its own onCreate.
        isSignedInMenuEnabled = false;
        super.onCreate(savedInstanceState);

        // Location permissions are checked on each creation unless isdenayLocation asks to skip
        // this one.
        if (!isdenayLocation)
            checkPermission(SocialLogin.this);
        else
            isdenayLocation = false;

        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addCardView = inflater.inflate(R.layout.social_login, null, false);
        // In the navigation-drawer flavour the custom title bar is hidden. The action bar and the
        // title bar are made transparent in both cases.
        if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            custom_titlebar.setVisibility(View.GONE);
        } else {
            custom_titlebar.setVisibility(View.VISIBLE);
        }
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        titleTextView.setText("");
        custom_titlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        // The inflated layout must be added before the findViewById calls below, which look up
        // views inside it.
        frameLayout.addView(addCardView, 0);
        userName = (EditText) findViewById(R.id.username);
        passWord = (EditText) findViewById(R.id.password);
        orAboveFB = (TextView) findViewById(R.id.or);
        noUserFound = (TextView) findViewById(R.id.no_user_found);
        // Counts as not signed in when no API object exists yet.
        isSignedIn = AppUtil.sPxAPI == null ? false : AppUtil.sPxAPI.isSignedIn();
        mainLayout = (LinearLayout) findViewById(R.id.bottombar);
        // setupUI assigns mButtonLogin and the click handlers, so it has to run before the login
        // button is configured further down.
        setupUI();

        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The GIF dialog is created every time, but it is used only when newDesignEnabled and
        // isgifavailable are both true.
        gifDialog = AppUtil.showValidSelectionDialog(this);

        // Two seconds after creation any Facebook session already present is logged out, so each
        // visit starts from a fresh Facebook login.
        new android.os.Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Log out any previous Facebook session
                if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }, 2000);

        mButtonLogin.setReadPermissions(Arrays.asList(new String[]{"public_profile, email,user_birthday,user_location"}));

        // One CallbackManager serves both the login button callback and the share dialog;
        // onActivityResult feeds it the activity results.
        callbackManager = CallbackManager.Factory.create();

        mButtonLogin.setEnabled(true);
        // Each click disables the button and registers a new login callback on the shared
        // callbackManager. The success, cancel and error branches each enable the button again.
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback registration
                mButtonLogin.setEnabled(false);
                fbCallBack();
            }

            private void fbCallBack() {
                mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // userAccessToken is replaced only when the result carries a token;
                        // otherwise the previous value, possibly null, is kept.
                        if (loginResult != null && loginResult.getAccessToken() != null) {
                            if (loginResult.getAccessToken().getToken() != null) {
                                userAccessToken = loginResult.getAccessToken().getToken();
                            }
                        }
                        // The Graph request runs asynchronously: executeAsync returns at once, so
                        // handlePendingAction and updateUI below run before onCompleted has filled
                        // userID, userBirthday and the other fields.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.d("facebook data", "Facebook data: " + object.toString());
                                        // optString returns an empty string for a missing key, so
                                        // a user without an email stores "" under user_Email
                                        // rather than null.
                                        String userEmail = object.optString("email");
                                        AppUtil.saveStringToPrefs(getApplicationContext(), "user_Email", userEmail);
                                        userID = object.optString("id");
                                        AppUtil.saveStringToPrefs(SocialLogin.this, "user_ID", userID);
                                        userBirthday = object.optString("birthday");
                                        userLocation = object.optString("hometown");
                                        userAddress = object.optString("address");
                                        mButtonLogin.setVisibility(View.GONE);
                                        orAboveFB.setVisibility(View.GONE);
                                        // Only now, with the token and the Graph id both known,
                                        // are the sign-in fields built. exceptionUser is left as
                                        // it is, so a failure from this path goes to the linking
                                        // or enrollment flow unless an earlier button press left
                                        // the flag true.
                                        GuestAuthenticationFields fields = makeFields();
                                        mTask = new SignInTask(fields).execute();

                                    }
                                });
                        //Facebook data
                        Bundle parameters = new Bundle();
                        // Graph fields requested for the me request; the callback reads email, id
                        // and birthday from this response.
                        parameters.putString("fields", "id,name,email,gender,birthday,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                        //Facebook data
                        handlePendingAction();
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        // The permission-not-granted alert appears only when a share action was
                        // waiting for this login.
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Errors raise the alert only when an action was pending and the exception
                        // is a FacebookAuthorizationException; other errors just refresh the UI.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                        mButtonLogin.setEnabled(true);
                    }

                    private void showAlert() {
                        new AlertDialog.Builder(SocialLogin.this)
                                .setTitle(R.string.cancelled)
                                .setMessage(R.string.permission_not_granted)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                });
            }
        });


        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // After recreation, a SignInTask that was running is rebuilt from the saved fields and API
        // object and kept in mTask; it is not executed here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("task")) {
                String task = savedInstanceState.getString("task");
                GuestAuthenticationFields fields = (GuestAuthenticationFields) savedInstanceState
                        .getSerializable("fields");
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
                if (task.equals("SignInTask")) {
                    mTask = new SignInTask(AppUtil.sPxAPI, fields);
                }
            }
            // onSaveInstanceState always writes this key, so a bundle saved by this activity
            // yields a valid PendingAction name.
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }

        // Makes sure an API object exists for later tasks when neither a restore nor an earlier
        // screen provided one.
        if (AppUtil.sPxAPI == null) {

            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SocialLogin.this);
        }

        // Follows Facebook profile changes to refresh the cached profile data and run any pending
        // share action; tracking is stopped in onDestroy.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                SocialLogin.this.updateUI();
                if (currentProfile != null) {
                    currentProfile.getLastName();
                    currentProfile.getMiddleName();
                    currentProfile.getName();
                }
                handlePendingAction();
            }
        };
        applyGenericImage();
    }

    /*-----Request Permission Location Menifest------*/
    private void checkPermission(Activity Type) {
        // Missing permissions are collected only when fine and coarse location are both denied, or
        // when background location still needs checking. Because && binds tighter than ||, the
        // background test alone is enough. Example: with fine granted and background denied on API
        // 29, every listed permission is tested, each missing one is queued and each granted one
        // records locationalreadygranted.
        List<String> permissionList = new ArrayList<String>();
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) || isNeedToCheckBackGroundPermission()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(Type, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "locationalreadygranted", true);
                }
            }
        }
        // locationalreadygranted lives in preferences, so once it is set in any run, the
        // notification opt-in dialog is offered here. showAlertDialog still suppresses the dialog
        // after the user has answered once.
        if (AppUtil.getBoolToPrefs(SocialLogin.this, "locationalreadygranted")) {
            showAlertDialog();
        }
        if (!permissionList.isEmpty()) {
            // Only missing permissions are requested; the answer arrives in
            // onRequestPermissionsResult with MULTIPLE_PERMISSIONS.
            ActivityCompat.requestPermissions(Type, permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * True only on API level Q (29) and later, where ACCESS_BACKGROUND_LOCATION is a separate
     * permission, and only while it is not granted; earlier levels never need the extra check.
     */
    boolean isNeedToCheckBackGroundPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(SocialLogin.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // Only the first result is inspected, and only for the log line; both outcomes go
                // on to the notification opt-in dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("permission", "Permission allow");
                    showAlertDialog();
                } else {
                    Log.e("permission", "Permission deny");
                    showAlertDialog();
                }
                break;
        }
    }

    private void showAlertDialog() {
        // The dialog is offered until either of its buttons has stored dialog_Shown, and it is
        // skipped once the activity is destroyed.
        if (!getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("dialog_Shown", false)) {
            if (!isDestroyed()) {
                alertDialog();
            }
        }
    }

    /**
     * Non-cancelable yes/no prompt. Either answer sets dialog_Shown so the question is not asked
     * again, and stores gcm_checkbox_mode as the string "true" or "false", not as a boolean.
     */
    private void alertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SocialLogin.this);

        // Title of dialog
        alertDialog.setTitle(getResources().getString(R.string.fcm_dialog_title));

        // Message shown in dialog
        alertDialog.setMessage(getResources().getString(R.string.fcm_dialog_label));

        // Dialog cannot be cancelled
        alertDialog.setCancelable(false);
        alertDialog_visibility = true;

        // Conditions for YES button or positive button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                        .edit()
                        .putBoolean("dialog_Shown", true)
                        .apply();
                AppUtil.saveStringToPrefs(SocialLogin.this, "gcm_checkbox_mode", "true");
            }
        });

        // Conditions of NO button or negative button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                        .edit()
                        .putBoolean("dialog_Shown", true)
                        .apply();
                AppUtil.saveStringToPrefs(SocialLogin.this, "gcm_checkbox_mode", "false");
            }
        });

        // Create the dialog
        alertDialog.show();
    }

    /*--------End--------*/

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities beneath this one in the task that share its
        // affinity, so Back does not return to earlier screens.
        finishAffinity();
    }

    /**
     * Button artwork is found by drawable name. getIdentifier returns 0 for an absent name and
     * getDrawable(0) throws Resources.NotFoundException, which marks the image as missing. Each
     * button tries its own image first and then hides its text, next tries generic_button_image
     * and keeps its text, and otherwise keeps its default look.
     */
    private void applyGenericImage() {
        Resources resources = getResources();
        Boolean imageAvailable;
        Drawable btnImage = null;
        Drawable addBtnImage = null;

        final Button btn = (Button) findViewById(R.id.create_account);
        final Button btnSignin = (Button) findViewById(R.id.signin_btn);
        try {
            addBtnImage = resources.getDrawable(resources.getIdentifier("add_card_button_image", "drawable", getPackageName()));
            imageAvailable = true;
        } catch (Resources.NotFoundException ex) {
            imageAvailable = false;
        }
        if (imageAvailable) {
            // apply custom image on add button
            btn.setBackgroundDrawable(addBtnImage);
            // hide the text
            btn.setText("");
        } else {
            try {
                addBtnImage = resources.getDrawable(resources.getIdentifier("generic_button_image", "drawable", getPackageName()));
                imageAvailable = true;
            } catch (Resources.NotFoundException ex) {
                imageAvailable = false;
            }
            if (imageAvailable) {
                btn.setBackgroundDrawable(addBtnImage);
            }
        }
        try {
            btnImage = resources.getDrawable(resources.getIdentifier("sign_in_button_image", "drawable", getPackageName()));
            imageAvailable = true;
        } catch (Resources.NotFoundException ex) {
            imageAvailable = false;
        }
        if (imageAvailable) {
            // apply custom image on sign in button
            btnSignin.setBackgroundDrawable(btnImage);
            // hide the text
            btnSignin.setText("");
        } else {
            try {
                addBtnImage = resources.getDrawable(resources.getIdentifier("generic_button_image", "drawable", getPackageName()));
                imageAvailable = true;
            } catch (Resources.NotFoundException ex) {
                imageAvailable = false;
            }
            if (imageAvailable) {
                btnSignin.setBackgroundDrawable(addBtnImage);
            }
        }
    }

    /**
     * Configures the login form, the bottom bar and the social buttons; it also assigns
     * mButtonLogin, which onCreate uses right after.
     */
    private void setupUI() {
        Resources res = getResources();

        if (res.getBoolean(R.bool.is_email_as_username_enabled)) {
            userName.setHint(getResources().getString(R.string.email_address_label));
        }

        // tab_pref "1" marks this screen's tab; onResume stores the same value again.
        AppUtil.saveStringToPrefs(SocialLogin.this, "tab_pref", "1");
        userNamefield = userName.getText().toString();
        userPasswordfield = passWord.getText().toString();
        // Setting the typeface before the PasswordTransformationMethod keeps the masked text in
        // the default font rather than a monospace password font.
        passWord.setTypeface(Typeface.DEFAULT);
        passWord.setTransformationMethod(new PasswordTransformationMethod());
        mButtonLogin = (LoginButton) findViewById(R.id.login_button);
        // With Facebook sign-in enabled, fromfb is reset to false and, if an access token was
        // stored earlier, the cached profile preferences are cleared; user_AccessToken and user_ID
        // themselves are left untouched.
        if (getResources().getBoolean(R.bool.isFacebookSignInEnabled)) {
            mButtonLogin.setVisibility(View.VISIBLE);
            orAboveFB.setVisibility(View.VISIBLE);

            AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
            if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Email", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_externalIdentifier", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_FirstName", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Name", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Lastname", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Birthday", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Location", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Address", null);
            }
        }

        txtForgot = (TextView) findViewById(R.id.forgot_password);

        txtForgot.setOnClickListener(
                new View.OnClickListener() {
                    Intent ResetPassword;

                    public void onClick(View v) {
                        // Any running task is cancelled before leaving, so its result does not
                        // arrive while ResetPassword is in front; the typed username is passed
                        // along.
                        if (mTask != null) {
                            mTask.cancel(true);
                            mTask = null;
                        }
                        final EditText username = (EditText) findViewById(R.id.username);

                        ResetPassword = new Intent(SocialLogin.this, ResetPassword.class);
                        ResetPassword.putExtra("username", username.getText().toString());
                        startActivity(ResetPassword);
                    }
                });
        btn = (Button) findViewById(R.id.homebtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The navigation-drawer flavour opens the home screen through an implicit action
                // built from the package name, asking it to clear its adapter and countdown.
                // Otherwise Home is brought forward if it is already in the stack.
                if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                    Intent intent = new Intent(getPackageName() + ".HomeActivity");
                    intent.putExtra("IsNeedToClearAdapterObject", true);
                    intent.putExtra("clearStoreInfoCountDown", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SocialLogin.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        });
        // The same homebtn view is shown pressed and made non-clickable to mark home as the
        // current tab.
        select = (ToggleButton) findViewById(R.id.homebtn);
        select.setPressed(true);
        select.setClickable(false);

        btn = (Button) findViewById(R.id.locationbtn);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SocialLogin.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        /*bottom ssobtn*/
        if (new Boolean(res.getBoolean(R.bool.is_third_party_sso_enabled))) {
            btn = (Button) findViewById(R.id.btnThirdPartySso);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The bar's SSO entry picks its configuration by a position stored as a string
                    // resource. OloSSO is launched only when that configuration's URLs validate
                    // and its client id is not empty, and it receives the position as an extra.
                    int index = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
                    MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(index);
                    if (AppUtil.validateOloUrl(SocialLogin.this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled), multiThirdPartySSOModel.getLoggedUrl(), multiThirdPartySSOModel.getNonLoggedUrl())
                            && !TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())) {
                        SocialLogin activity = SocialLogin.this;
                        Intent olo_intent = new Intent(SocialLogin.this, OloSSO.class);
                        olo_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        olo_intent.putExtra("MultiThiredParySsoApiPositionArg", index);
                        startActivity(olo_intent);
                    }
                }
            });
        } else if (!getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
        /*bottom embeddedbrowserbtn btn */
            btn = (Button) findViewById(R.id.embeddedbrowserbtn);
            boolean isEmbeddedBrowserBtnEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
            boolean isOloLogginIn = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
            final Button buttonOloSSO = (Button) findViewById(R.id.olossobtn);
            // Either the embedded browser button (if enabled) or the olo SSO button is set up,
            // chosen by is_olo_configuration_enabled.
            if (!isOloLogginIn) {
                if (isEmbeddedBrowserBtnEnabled) {
                    btn.setVisibility(View.VISIBLE);

                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            URLValidation validate = new URLValidation(SocialLogin.this);
                            // A configured multi-SSO screen wins over the single embedded browser,
                            // which opens only when URLValidation accepts the configured URL.
                            if (getResources().getBoolean(R.bool.is_multisso_configured)) {
                                startActivity(new Intent(SocialLogin.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            } else if (validate.validateUrl()) {
                                startActivity(new Intent(SocialLogin.this, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            }
                        }
                    });
                }
            } else {
                buttonOloSSO.setVisibility(View.VISIBLE);
                buttonOloSSO.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppUtil.validateOloUrl(SocialLogin.this, true,
                                getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                getResources().getString(R.string.olo_loggedin_url),
                                getResources().getString(R.string.olo_non_loggedin_url)))
                            startActivity(new Intent(SocialLogin.this, OloSSO.class).
                                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                });
            }
        }

        btn = (Button) findViewById(R.id.accountbtn);
        btn.setVisibility(View.GONE);

        btn = (Button) findViewById(R.id.signin_btn);
        // fromfb, set by the SIGN IN choice of the Facebook-linking dialog, selects makedata over
        // makeFields. Both add username and password when the username is not blank, and the
        // Facebook fields while a token is held. exceptionUser makes a failure show the
        // invalid-input toast.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {
                    GuestAuthenticationFields fields = makedata();
                    exceptionUser = true;
                    mTask = new SignInTask(fields).execute();

                } else {
                    GuestAuthenticationFields fields = makeFields();
                    exceptionUser = true;
                    mTask = new SignInTask(fields).execute();
                }
                hideKeyboard();
            }
        });

        btn = (Button) findViewById(R.id.create_account);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starting enrollment discards the cached Facebook profile preferences if a token
                // was stored.
                if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Email", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_externalIdentifier", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_FirstName", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Name", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Lastname", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Birthday", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Location", null);
                    AppUtil.saveStringToPrefs(SocialLogin.this, "user_Address", null);

                }

                // Equal flags, both on or both off, offer both choices in a bottom sheet;
                // otherwise the disabled feature decides. Example: reverse enroll off and plastic
                // card on fail the first test, and !reverse sends the user to AddCard. Reverse
                // enroll on and plastic card off reach the last branch and open SignUpActivity.
                if (((getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) && (getResources().getBoolean(R.bool.is_plastic_card_enabled))) ||
                        (!(getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) && !(getResources().getBoolean(R.bool.is_plastic_card_enabled)))) {
                    socialBottomMenu();
                } else if (!(getResources().getBoolean(R.bool.is_reverse_enroll_enabled))) {
                    startActivity(new Intent(SocialLogin.this, AddCard.class));
                } else if (!(getResources().getBoolean(R.bool.is_plastic_card_enabled))) {
                    startActivity(new Intent(SocialLogin.this, SignUpActivity.class));
                }
            }

        });
        final View activityRootView = findViewById(R.id.social_login);
        // Detects the soft keyboard from the layout: a gap of more than 100 pixels between the
        // root view height and the visible window frame counts as open and hides the bottom bar.
        // Example: a root of 1920 and a visible frame of 1100 give 820, so the bar is hidden; 1920
        // and 1880 give 40, so it shows again. A disabled bottom bar always stays hidden.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
                    if (heightDiff > 100) {
                        mainLayout.setVisibility(View.GONE);
                    } else
                        mainLayout.setVisibility(View.VISIBLE);
                } else
                    mainLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bottom-sheet menu whose items have fixed roles by position: item 0 closes the menu, item 1
     * opens AddCard and item 2 opens SignUpActivity. The menu resource therefore needs at least
     * three items, or getItem throws. Every title is first recoloured with poptextcolor.
     */
    private void socialUsernotfoundMenu() {
        sheet = new BottomSheet.Builder(this).sheet(R.menu.socialacc_usernot_found).show();
        bottomSheetMenu = sheet.getMenu();
        for (int i = 0; i < bottomSheetMenu.size(); i++) {
            MenuItem mi = bottomSheetMenu.getItem(i);
            SpannableString s = new SpannableString(mi.getTitle());
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.poptextcolor)), 0, s.length(), 0);
            mi.setTitle(s);
        }
        bottomSheetMenu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                bottomSheetMenu.close();
                return true;
            }
        });
        bottomSheetMenu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                startActivity(new Intent(SocialLogin.this, AddCard.class));
                return true;
            }
        });
        bottomSheetMenu.getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(SocialLogin.this, SignUpActivity.class));
                return true;
            }
        });
    }

    /**
     * Offers signing in with a card (AddCard) or joining (SignUpActivity, flagged as not signed
     * in) by list position; any click dismisses the sheet.
     */
    private void socialBottomMenu() {
        ArrayList<String> keyStringList = new ArrayList<>();
        keyStringList.add(getString(R.string.signin_frontpage_button));
        keyStringList.add(getString(R.string.join_button));

        BottomSheetComponent bottomSheetComponent = new BottomSheetComponent(this, keyStringList);
        BottomSheetDialog bottomSheetDialog = bottomSheetComponent.createListBottomSheet();
        bottomSheetComponent.setOnItemClickListener(new BottomSheetComponent.OnItemClickListener() {
            @Override
            public void onItemClick(String model, int position) {
                if (position == 0) {
                    startActivity(new Intent(SocialLogin.this, AddCard.class));
                } else if (position == 1) {
                    Intent jointIntent = new Intent(SocialLogin.this, SignUpActivity.class);
                    jointIntent.putExtra(DrawerActivity.IS_SIGNEDIN, false);
                    startActivity(jointIntent);
                }
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onSetTextValue(TextView textViewChild, int position, SpannableString hashMap) {
                hashMap.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.poptextcolor)), 0, hashMap.length(), 0);
                textViewChild.setText(hashMap);
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab position and tab_pref are set again on every resume, not only at creation.
        currentPosition = 1;
        AppUtil.saveStringToPrefs(SocialLogin.this, "tab_pref", "1");
        // Call the 'activateApp' method to log an app event for use in analytics and advertising reporting.
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a SignInTask survives recreation: its fields and the API object are serialized so
        // onCreate can rebuild it, and other task types are dropped.
        if (mTask != null && mTask instanceof SignInTask) {
            outState.putString("task", "SignInTask");
            outState.putSerializable("fields", ((SignInTask) mTask).mFields);
            outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        }

        super.onSaveInstanceState(outState);
        // Written after the superclass call and on every save, so onCreate can rely on the key
        // being present.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login and share callbacks registered on
        // callbackManager would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mButtonLogin.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Whichever progress indicator is in use is dismissed when the screen pauses, including
        // one a task left showing while it started the next activity.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the profile callbacks so they no longer reach this destroyed activity.
        profileTracker.stopTracking();
    }

    /**
     * Builds the sign-in request. Username and password are set only when the username box holds a
     * non-blank value, and the Facebook code, identifier and token only while userAccessToken is
     * set. Example: a blank username with a token gives external-account fields only, a typed name
     * without a token gives credentials only, and neither gives empty fields.
     */
    private GuestAuthenticationFields makeFields() {

        GuestAuthenticationFields fields = new GuestAuthenticationFields();

        if (userName.getText().toString().trim().length() > 0) {
            fields.setUsername(AppUtil.getEditTextValue(SocialLogin.this, R.id.username));
            fields.setPassword(AppUtil.getEditTextValue(SocialLogin.this, R.id.password));
        }
        //////fb

        if (userAccessToken != null) {
            fields.setExternalAccountCode(userID);
            fields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
            fields.setExternalAccessToken(userAccessToken);
        }
        //////fb end

        return fields;
    }

    /**
     * Builds the same fields as makeFields; the sign-in button uses it when fromfb is set.
     */
    private GuestAuthenticationFields makedata() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        if (userName.getText().toString().trim().length() > 0) {
            fields.setUsername(AppUtil.getEditTextValue(SocialLogin.this, R.id.username));
            fields.setPassword(AppUtil.getEditTextValue(SocialLogin.this, R.id.password));
        }
        if (userAccessToken != null) {
            fields.setExternalAccountCode(userID);
            fields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
            fields.setExternalAccessToken(userAccessToken);
        }
        return fields;
    }

    /**
     * Acts only when Facebook reports both a current token and a current profile. It fills
     * integrationId, which EditExternalAccounts uses later, and the name fields, and writes them
     * to preferences only once userAccessToken is set. Fields the Graph callback has not filled
     * yet are saved with their earlier values.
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
                mButtonLogin.setVisibility(View.GONE);
                orAboveFB.setVisibility(View.GONE);

                AppUtil.saveStringToPrefs(SocialLogin.this, "user_AccessToken", userAccessToken);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_externalIdentifier", externalIdentifier);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_FirstName", userFirstName);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_ID", userID);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Name", struserName);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Lastname", userLastname);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Birthday", userBirthday);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Location", userLocation);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Address", userAddress);
            }

        }
    }

    /**
     * pendingAction is cleared before dispatch, so a repeated call, for instance from the profile
     * tracker, cannot run the same action twice.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the off-screen WebView that the auth-grant tasks later load pages into; it loads
     * nothing itself. JavaScript and DOM storage are switched on for those pages.
     */
    private void loadWeb() {

        // Create new webview
        webView = new WebView(getApplicationContext());
        // Enable javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // redirect limits the work to the first finished page load. 2.5 seconds after it, the
        // indicator is dismissed and the view state is saved into state; if the URL maps to a
        // known third-party key, that key is marked SUCCESS with the saved bundle.
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                if (!redirect) {
                    redirect = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (newDesignEnabled && isgifavailable) {

                                gifDialog.dismiss();

                            } else {

                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }
                            // state must already be a Bundle; the sign-in tasks create it before
                            // they call loadWeb.
                            webView.saveState(state);
                            MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
                            if (multiThirdPartyKey != null)
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartyKey, MultiThirdPartApiStatus.SUCCESS, state);
                            hideKeyboard();
                        }
                    }, 2500);
                }
            }
        });
    }

    /**
     * Shown when a Facebook-based sign-in fails. SIGN IN sets fromfb, so the next press of the
     * sign-in button uses makedata and a success then links the Facebook id through
     * EditExternalAccounts. SIGN UP clears fromfb and opens SignUpActivity with ISFB set.
     */
    private void fbalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SocialLogin.this);
        final android.app.AlertDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(false);
        // Title of dialog
        builder.setTitle(getResources().getString(R.string.facebook_linking_title));
        // Message shown in dialog
        builder.setMessage(getResources().getString(R.string.facebook_linking_description));
        // Dialog cannot be cancelled
        builder.setCancelable(false);
        alertDialog_visibility = true;

        // Conditions for YES button or positive button
        builder.setPositiveButton("SIGN IN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", true);
                alert.cancel();

            }
        });

        // Conditions of NO button or negative button
        builder.setNegativeButton("SIGN UP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                startActivity(new Intent(SocialLogin.this, SignUpActivity.class).putExtra("ISFB", true));
                alert.cancel();
            }
        });
        builder.show();
    }

    /**
     * Keeps every navigation inside the same view: each requested URL is loaded here, and
     * returning true tells the WebView the request was handled, so no outside browser opens.
     */
    public class WebViewController extends WebViewClient{
        /* this class will over right the call backs.
                 */

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
        }
    }

    // Performs an SSO sign in in the background
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        /**
         * Sign-in fields to exchange for an SSO token.
         */
        public GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        public SSOLoginTask(GuestAuthenticationFields fields) {
            mFields = fields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a connection the task cancels itself before showing any indicator;
            // onCancelled then clears mTask.
            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // The card template code follows the selected server. The stored server_key is
            // compared with the first three server_url entries, and the matching index picks from
            // card_template_code. Example: a key equal to serverKeys[1] selects
            // cardTemplateCodes[1], and a key matching none leaves the code null. Both arrays need
            // at least three entries.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SocialLogin.this);
            String key = preferences.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeys = getResources().getStringArray(R.array.server_url);
            if (key.equals(serverKeys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (key.equals(serverKeys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (key.equals(serverKeys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Failures are only logged, and the screen carries on without an SSO token.
                AppUtil.sPxAPI.signInSSO(SocialLogin.this, mCardTemplateCode, mFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception ex) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // isFinishing guards the indicator dismissal while the activity is on its way out.
            if (newDesignEnabled && isgifavailable && !isFinishing()) {

                gifDialog.dismiss();

            } else {

                if (!isFinishing() && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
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
    }

    /**
     * Checks in the background whether a card is saved and, if so, signs in with it through
     * SignInWithExistingCardTask; it creates the API object first when none exists.
     */
    private class CheckSavedCards extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SocialLogin.this);
            }
            return AppUtil.sPxAPI.hasSavedCard(SocialLogin.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // The Boolean result is unboxed here, so hasSavedCard must not return null.
            if (result) {
                new SignInWithExistingCardTask().execute();
            }
        }
    }

    // Class that performs a card sign in.  If there is an integrated ordering site then
    // start a login in in the background
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        public SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            // A freshly built API object replaces the shared one, so each new sign-in starts from
            // a new API state.
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SocialLogin.this);
        }

        public SignInTask(JalvivioAPI api, GuestAuthenticationFields fields) {
            mFields = fields;
            // Used after recreation to continue with the API object restored from the saved
            // bundle.
            AppUtil.sPxAPI = api;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                // Cancelling here makes doInBackground return at once through its isCancelled
                // check. AsyncTask then calls onCancelled instead of onPostExecute, which
                // dismisses any indicator and clears mTask.
                this.cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {

                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // Same server-to-template mapping as in SSOLoginTask, with the same three-entry
            // requirement.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SocialLogin.this);
            String key = preferences.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeys = getResources().getStringArray(R.array.server_url);
            if (key.equals(serverKeys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (key.equals(serverKeys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (key.equals(serverKeys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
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
            try {
                if (isCancelled())
                    return null;
                // Exceptions are returned as the result rather than thrown, so onPostExecute can
                // branch on the exception type.
                return AppUtil.sPxAPI.signIn(SocialLogin.this, mCardTemplateCode, mFields);

            } catch (Exception ex) {
                return ex;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The indicator closes before any branching, so every outcome below runs without it.
            if (newDesignEnabled && isgifavailable) {

                gifDialog.dismiss();

            } else {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // The account status is read as a comma-separated list of key:value pairs with the
            // quotes stripped, and the first pair's value selects which pair holds the state.
            // Example: "a":"SUCCESS","b":"x","c":"ACTIVE" gives status SUCCESS and state ACTIVE
            // from the third pair; with INVALID_STATUS first, the second pair's value is used.
            // Each pair that is read needs a colon, or the index-1 lookup throws.
            String account_status = AppUtil.sPxAPI.returnAccountStatus();
            String account_state = "";

            if (account_status != null && account_status != "") {
                String status_code = account_status.split(",")[0].split(":")[1].toString().replace("\"", "");
                if (status_code.toUpperCase().equals("INVALID_STATUS"))
                    account_state = account_status.split(",")[1].split(":")[1].toString().replace("\"", "");
                else if (status_code.toUpperCase().equals("SUCCESS"))
                    account_state = account_status.split(",")[2].split(":")[1].toString().replace("\"", "");

            }

            // A PxException after a press of the sign-in button shows the invalid-input toast.
            // From the Facebook path it follows the same flag rule as the create-account button,
            // with the linking dialog in place of the bottom sheet. The method then carries on,
            // and the generic Exception check below ends it.
            if (result instanceof PxException) {
                String exceptionError = ((PxException) result).getResponse();

                if (exceptionError.contains("authentication.no_matching_guests")) {

                }
                if (exceptionUser) {

                    AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.invalid_user_input), false);
                    exceptionUser = false;
                } else if (((getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) && (getResources().getBoolean(R.bool.is_plastic_card_enabled))) ||
                        (!(getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) && !(getResources().getBoolean(R.bool.is_plastic_card_enabled)))) {
                    fbalert();
                } else if (!(getResources().getBoolean(R.bool.is_reverse_enroll_enabled))) {
                    startActivity(new Intent(SocialLogin.this, AddCard.class));
                } else if (!(getResources().getBoolean(R.bool.is_plastic_card_enabled))) {
                    startActivity(new Intent(SocialLogin.this, SignUpActivity.class));
                }
            }

            // More data is needed: the section title changes and each authentication method's
            // required fields are made visible, so the user can fill them before trying again.
            if (result instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> methods = ((PxInsufficientAuthInfoException) result).getAuthenticationMethods();
                TextView sectionTitle = (TextView) findViewById(R.id.add_card_section_title);
                sectionTitle.setText(R.string.add_card_section_title_post);
                if (methods != null) {
                    for (AuthenticationMethod method : methods) {
                        AppUtil.displayFields(SocialLogin.this, method.getRequiredFields());
                        Log.i(toString(), "Required Fields: " + method.getRequiredFields());
                    }
                }

                AppUtil.showToast(SocialLogin.this, getString(R.string.more_auth_fields_required), false);
                mTask = null;
                return;
            }

            if (result instanceof PxInvalidInputsException) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.invalid_user_input), false);
                mTask = null;
                return;
            }

            // Any other failure shows a toast only when an account state was parsed: fixed texts
            // for TERMINATED and SUSPENDED, and the mapped error message otherwise. Without a
            // parsed state nothing is shown.
            if (result instanceof Exception) {
                if (account_state != "") {
                    if (account_state.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(SocialLogin.this, "Your account has been terminated", false);
                    } else if (account_state.toUpperCase().equals("SUSPENDED"))
                        AppUtil.showToast(SocialLogin.this, "Your account has been suspended", false);
                    else
                        AppUtil.showToast(SocialLogin.this, AppUtil.mapError(SocialLogin.this, ((Exception) result).getMessage()), false);
                }
                mTask = null;
                return;
            }
            // On success a terminated or suspended state is still announced, but sign-in
            // processing continues.
            if (account_state != "") {
                if (account_state.toUpperCase().equals("TERMINATED")) {
                    AppUtil.showToast(SocialLogin.this, "Your account has been terminated", false);
                } else if (account_state.toUpperCase().equals("SUSPENDED"))
                    AppUtil.showToast(SocialLogin.this, "Your account has been suspended", false);

            }
            AccountInformation information = (AccountInformation) result;
            final Resources resources = getResources();
            // A successful sign-in clears the cached Facebook profile preferences if a token was
            // stored.
            if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Email", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_externalIdentifier", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_FirstName", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Name", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Lastname", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Birthday", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Location", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "user_Address", null);
            }


            // fromfb means the user chose SIGN IN in the linking dialog, so the Facebook id is now
            // added to the account.
            if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {
                new EditExternalAccounts().execute();
            }

            state = new Bundle();
            // Preloads third-party pages. First each deduplicated model is registered as PROGRESS
            // under its logged-in URL, or under the non-logged-in URL when that is empty. Then a
            // RequestAuthGrantProgress is started for every model of the full list.
            if (resources.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled) &&
                    !MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                    String url = !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl();
                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(model.getClientId(), model.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);
                }
                for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                    new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
                }
            }
            if (resources.getBoolean(R.bool.is_sso_configured)) {
                // Replaces mTask; a task started earlier keeps running but is no longer tracked
                // through this field.
                mTask = new SSOLoginTask(mFields).execute();
            }

            state = new Bundle();
            // Log in to olo if configured
            boolean is_olo_configured = resources.getBoolean(R.bool.is_olo_configuration_enabled);
            // Starts the olo grant only when the olo URLs validate; mTask now tracks it.
            if (is_olo_configured && AppUtil.validateOloUrl(SocialLogin.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                    getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                mTask = new RequestAuthGrant().execute();
            }

            // An account that is not registered is sent to enrollment. Home or the
            // user-information task below is started only for a registered account.
            if (!information.isRegistered()) {
                startActivity(new Intent(SocialLogin.this, SignUpActivity.class));
            } else {

                // A registered user starts without a leftover printed card number or corporate
                // check-in.
                AppUtil.saveStringToPrefs(SocialLogin.this, "loc_printed_card_number", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "printed_card_number", null);
                AppUtil.saveStringToPrefs(SocialLogin.this, "corporate_checkin", null);
                if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    // loadWeb creates webView before the RequestAuthGrant below runs, whose result
                    // loads the logged-in page into that view.
                    loadWeb();
                    // With Olo configured, the grant started above loads this view.
                    if (!resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
                        new RequestAuthGrant().execute();
                    }
                }
                if (resources.getBoolean(R.bool.is_olo_configuration_enabled) && AppUtil.validateOloUrl(SocialLogin.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                        getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    loadWeb();
                }
            }
            mTask = null;
            // Registered users go on to RetrieveUserInformationName in the navigation-drawer
            // flavour, and straight to Home otherwise. Unregistered users were already sent to
            // SignUpActivity above.
            if (information.isRegistered() && resources.getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                new RetrieveUserInformationName().execute();
            } else if (information.isRegistered()) {
                startActivity(new Intent(SocialLogin.this, Home.class));
            }

            try {
                // Associates the Facebook id with the signed-in card; card 1234, for example,
                // gives the key fbId_usercard-1234. A NullPointerException here is ignored, and
                // then nothing is stored.
                AppUtil.saveStringToPrefs(SocialLogin.this, "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), userID);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Signs in with the card already stored on the device, then starts the same kinds of follow-up
     * tasks and navigation as SignInTask.
     */
    private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
        private String mCardNum;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SocialLogin.this);
            }
            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // The default card number is read on the main thread before the connectivity check.
            // The indicator is already showing when that check cancels the task, and onCancelled
            // then dismisses it.
            mCardNum = AppUtil.sPxAPI.getDefaultCardNumber(SocialLogin.this);

            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }

            // Same server-to-template mapping as in SSOLoginTask.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SocialLogin.this);
            String key = preferences.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeys = getResources().getStringArray(R.array.server_url);
            if (key.equals(serverKeys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (key.equals(serverKeys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (key.equals(serverKeys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                if (isCancelled())
                    return null;
                return AppUtil.sPxAPI.signInWithExistingCard(SocialLogin.this, mCardNum);

            } catch (Exception ex) {
                return ex;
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
            // Failures show the raw exception message without mapping.
            if (result instanceof Exception) {
                AppUtil.showToast(SocialLogin.this, ((Exception) result).getMessage(), false);
                mTask = null;
                return;
            }
            AccountInformation accountInfo = (AccountInformation) result;
            // An unregistered card ends the flow with no navigation.
            if (!accountInfo.isRegistered()) {
                mTask = null;
                return;
            }

            // Fields built from the stored account; they are used only if an SSO token has to be
            // fetched below.
            GuestAuthenticationFields fields = new GuestAuthenticationFields();
            fields.setUsername(accountInfo.getUsername());
            fields.setPrintedCardNumber(mCardNum);

            final Resources resources = getResources();
            state = new Bundle();
            boolean is_third_part_sso_webview_enabled = resources.getBoolean(R.bool.is_third_party_sso_enabled);
            // Unlike in SignInTask, third-party preloading here depends only on
            // is_third_party_sso_enabled, not on the preload flag.
            if (is_third_part_sso_webview_enabled && !MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                    String url = !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl();
                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(model.getClientId(), model.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);
                }
                for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                    new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
                }
            }
            //Is olo is Enabled
            boolean is_olo_configured = resources.getBoolean(R.bool.is_olo_configuration_enabled);
            if (is_olo_configured && AppUtil.validateOloUrl(SocialLogin.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                    getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                //Startup olo iframe if configured

                Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                if (!isCancelled()) {
                    // onPostExecute runs on the main thread, so loadWeb below finishes before
                    // RequestAuthGrant can deliver its result into webView.
                    mTask = new RequestAuthGrant().execute();
                } else {
                    mTask = null;
                }
                loadWeb();
            }
            //Is SSO is Enabled
            boolean is_sso_webview_enabled = resources.getBoolean(R.bool.is_sso_configured);
            if (is_sso_webview_enabled) {
                PxDatabase dbPtx = new PxDatabase(SocialLogin.this);
                // An SSO token already stored for this card means no new SSO sign-in is needed.
                String refreshToken = dbPtx.getSingleSsoRefreshToken(mCardNum);
                if (refreshToken == null) {
                    Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                    if (!isCancelled()) {
                        mTask = new SSOLoginTask(fields).execute();
                    } else {
                        mTask = null;
                    }
                }
            }
            // Destination after sign-in: R.bool.boudin or the home-screen flag leads home, through
            // the drawer action or Home; otherwise the Balance screen opens.
            if (getResources().getBoolean(R.bool.boudin)) {
                if (resources.getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                    String action = getPackageName() + ".HomeActivity";
                    Intent intent = new Intent(action);
                    intent.putExtra("IsNeedToClearAdapterObject", true);
                    intent.putExtra("clearStoreInfoCountDown", true);
                    startActivity(intent);
                } else {
                    final Intent homeIntent = new Intent(SocialLogin.this, Home.class);
                    startActivity(homeIntent);
                }
            } else if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {

                // Start new activity here to show user Home page

                if (resources.getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                    String action = getPackageName() + ".HomeActivity";
                    Intent intent = new Intent(action);
                    intent.putExtra("IsNeedToClearAdapterObject", true);
                    intent.putExtra("clearStoreInfoCountDown", true);
                    startActivity(intent);
                } else {
                    final Intent homeIntent = new Intent(SocialLogin.this, Home.class);
                    startActivity(homeIntent);
                }

            } else {
                startActivity(new Intent(SocialLogin.this, Balance.class));
            }
            mTask = null;
            // The drawer flavour also loads the user's information, whichever screen was opened
            // above.
            if (resources.getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                new RetrieveUserInformationName().execute();
            }

        }
    }

    /**
     * Exchanges the current session for an olo access token, loads the logged-in page into webView
     * with it, then moves on to home or Balance.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String response;
        private String mCardTemplateCode;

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
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            // Same server-to-template mapping as in SSOLoginTask.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SocialLogin.this);
            String key = preferences.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeys = getResources().getStringArray(R.array.server_url);
            if (key.equals(serverKeys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (key.equals(serverKeys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (key.equals(serverKeys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }


        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // A PxException is returned as the result; any other exception is only logged, and
                // the response, still null, is returned.
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SocialLogin.this, mCardTemplateCode);
            } catch (PxException e) {
                return e;
            } catch (Exception ex) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            // Only a PxException closes the indicator here and shows a toast. On success the
            // indicator stays up, and onPause dismisses it when the next screen covers this one.
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {

                    gifDialog.dismiss();

                } else {

                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                AppUtil.showToast(SocialLogin.this, ((PxException) result).getMessage(), false);
            } else {
                if (response != null) {
                    AppUtil.updateOloAccessToken(SocialLogin.this, response);
                    if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase dbPtx = new PxDatabase(getApplicationContext());
                        String refreshToken = dbPtx.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        // Third-party pages open with the stored refresh token as a query
                        // parameter: token abc gives the configured URL followed by
                        // ?code=abc&expires_in=300.
                        String thirdPartyApiSsoLoggedInUrl = getResources().getString(R.string.third_party_sso_loggedin_url) + "?code=" + refreshToken + "&expires_in=300";
                        // webView must already exist from loadWeb; only the olo branch below
                        // checks it for null.
                        webView.loadUrl(thirdPartyApiSsoLoggedInUrl);
                    } else {
                        final Map<String, String> map = new HashMap<>();
                        // The olo page receives the token in the X-Olo-ExternalToken request
                        // header instead of in the URL.
                        map.put("X-Olo-ExternalToken", response);
                        if (webView != null) {
                            webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), map);
                        }
                    }
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        // fromfb is reset on both destinations, so a later sign-in does not repeat
                        // the Facebook linking.
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                            Intent intent = new Intent(getPackageName() + ".HomeActivity");
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(intent);
                        } else {
                            final Intent homeIntent = new Intent(SocialLogin.this, Home.class);
                            startActivity(homeIntent);
                        }
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        final Intent balanceIntent = new Intent(SocialLogin.this, Balance.class);
                        startActivity(balanceIntent);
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
            }
        }
    }

    /**
     * Requests an authorization grant with an empty client id and secret, then loads the
     * third-party logged-in page or continues with OloSSOLoginTask.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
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
                // Resources.NotFoundException is only printed and leaves response null; a
                // PxException or any other exception is returned for onPostExecute to report.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");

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
            mTask = null;
            // PxException messages are shown as they are; other exceptions go through
            // AppUtil.mapError first.
            if (result instanceof Exception) {
                if (newDesignEnabled && isgifavailable) {

                    gifDialog.dismiss();

                } else {

                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                AppUtil.showToast(SocialLogin.this, result instanceof PxException ? ((PxException) result).getMessage()
                        : AppUtil.mapError(SocialLogin.this, ((Exception) result).getMessage()), false);
            }

            // The response field, not the result, decides the next step, so after an exception it
            // is normally still null and only the indicator is closed.
            if (response != null) {
                boolean is_third_part_sso_webview_enabled = getResources().getBoolean(R.bool.is_third_party_sso_enabled);
                if (is_third_part_sso_webview_enabled) {
                    PxDatabase dbPtx = new PxDatabase(getApplicationContext());
                    String refreshToken = dbPtx.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                    // Every XXX in the configured URL, in any letter case, is replaced by the
                    // card's refresh token; for example page?t=xxx with token r1 becomes
                    // page?t=r1.
                    String thirdPartyApiSsoLoggedInUrl = getResources().getString(R.string.third_party_sso_loggedin_url).replaceAll("(?i)XXX", refreshToken);
                    webView.loadUrl(thirdPartyApiSsoLoggedInUrl);
                } else {
                    // Without third-party SSO the olo token exchange follows, tracked in mTask.
                    mTask = new OloSSOLoginTask().execute();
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

        }
    }

    /**
     * Grant request for one configured third-party client. On success it builds a dedicated
     * WebView for that client's URL and registers it with MultiThirdPartApiDataHandler.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;
        String clientId;
        String clientSecret;
        String url;

        RequestAuthGrantProgress(String clientId, String clientSecret, String url) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SocialLogin.this)) {
                AppUtil.showToast(SocialLogin.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SocialLogin.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // A PxException is returned; other exceptions are printed, so the result is
                // response, which stays null when the call failed.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                Log.d(toString(), "getClientID" + clientId);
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
            if (newDesignEnabled && isgifavailable) {

                gifDialog.dismiss();

            } else {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // A PxException is a non-null result, so with third-party SSO enabled it also reaches
            // the block below, there with a null response.
            if (result instanceof PxException) {
                AppUtil.showToast(SocialLogin.this, ((PxException) result).getMessage(), false);
            }
            if (result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                PxDatabase dbPtx = new PxDatabase(getApplicationContext());
                String refreshToken = dbPtx.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
                // Original url, or null when it could not be filled in with the grant
                String requestUrl = url;
                // With a grant, every XXX in url, in any case, is replaced by authorizationGrant,
                // while requestUrl keeps the template; for example page?g=XXX with grant G1
                // becomes page?g=G1. Without a response, requestUrl becomes null and url stays as
                // it was.
                if (requestUrl != null && response != null) {
                    try {
                        String accessToken = response.getString("authorizationGrant");
                        url = requestUrl.replaceAll("(?i)XXX", accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    requestUrl = null;

                // The key found by the original URL is updated to the filled-in URL.
                if (multiThirdPartyKey != null)
                    MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, url);
                // Each client gets a new WebView, and the webView field now points at the latest
                // one.
                webView = new WebView(getApplicationContext());
                // Enable javascript
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                // Set custom WebViewClient
                webView.setWebViewClient(new WebViewController());
                // Set the url into webview
                webView.loadUrl(url);
                // The view is stored under the client id and the template URL, which is null
                // without a grant.
                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, requestUrl, webView);
            }

        }
    }

    // Adds the stored Facebook user id as an external account
    private class EditExternalAccounts extends AsyncTask<Void, Void, Object> {
        /**
         * A single external account, built in onPreExecute from the stored Facebook id.
         */
        ArrayList<ExternalAccount> externalAccounts = new ArrayList<>();
        ExternalAccount external = new ExternalAccount();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String userId = null;
            try {
                // If the preference lookup returns null, toString throws; the exception is printed
                // and the account code stays null.
                userId = AppUtil.getStringToPrefs(SocialLogin.this, "user_ID").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            external.setAccountCode(userId);
            external.setIntegration(getResources().getString(R.string.external_identifier));
            externalAccounts.add(external);

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // integrationId is the client id that updateUI stored; failures of the add request
                // are only printed.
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
     * Share actions that can wait for a Facebook login before handlePendingAction runs them.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private void postStatusUpdate() {
    }

    private void postPhoto() {
    }

    /**
     * Hides the soft keyboard for the focused view; with no focused view there is nothing to hide.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the keyboard when a touch ends outside the EditText that had focus. Focus is sampled
     * before dispatch, the touch is handled normally, and the raw point is moved into the parent's
     * coordinates as x = rawX + left - screenX. Example: a view with left 20 and right 220 at
     * screen x 100, touched at raw x 50, gives x = -30, outside, so the keyboard hides; raw x 150
     * gives 70, inside.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret;

        View v = getCurrentFocus();

        ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            if (w != null) {
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);

                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getWindow() != null && getWindow().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each delivered configuration change requests portrait orientation again.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
