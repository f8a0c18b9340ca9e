/*
 * Runs the username/password sign-in screen and, after a successful sign-in, starts the follow-up
 * single sign-on, ordering and account-linking requests before moving to the next screen. onCreate
 * measures the screen, binds and styles the views, and wires a text watcher that enables the login
 * button only for a long enough username and a non-empty password. A login click starts
 * SignInTask. Its onPostExecute turns the static AppUtil.sPxAPI result into toasts, preference
 * updates, chained AsyncTasks and navigation. The tasks share the mTask slot, one loading
 * indicator (gifDialog or mProgressDialog) and the webView and state fields, all touched only from
 * main-thread callbacks.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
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
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginZiplineActivity extends AppCompatActivity {

    /**
     * Set to true just before every SignInTask started from a click; SignInTask.onPostExecute
     * reads it to choose between an "invalid input" toast and redirecting a guest who was not
     * found, then clears it in the toast branch.
     */
    private boolean exceptionUser = false;

    /**
     * Holds the AsyncTask most recently started by this screen. Each task clears it in its cancel
     * or completion callback, so null means no task is tracked, not that none is running.
     */
    private AsyncTask<?, ?, ?> mTask;
    /**
     * Shared loading dialog, used only when the animated gif loader is not in use. Tasks create it
     * only while it is null and set it back to null after dismissing it, so overlapping tasks
     * share one dialog instead of stacking several.
     */
    private ProgressDialog mProgressDialog;
    private AppCompatTextView title;
    private AppCompatEditText usernameEditText,password;
    private RelativeLayout rlusername_lay;
    private AppCompatTextView forgotPasswordText;
    private AppCompatTextView signupTextView;
    private AppCompatTextView loginTextView;
    private AppCompatTextView dontHaveAccountTextView;
    private AppCompatImageView passwordVisibility;
    private WebView webView;

    /**
     * Becomes true the first time a delayed callback from loadWeb finishes. Later callbacks then
     * stop after saving state and skip hiding the keyboard.
     */
    private boolean doesPageNavigationCompleted;
    /**
     * Reset to false by each loadWeb call and set by that WebView's first onPageFinished, so only
     * the first finished page of a WebView schedules the delayed dismissal.
     */
    private boolean redirect = false;
    /**
     * Chooses where an unknown guest is sent after a failed sign-in. It comes from a resource in
     * onCreate, or from the server enrollment config when enrollmentFields succeeds.
     */
    private boolean isReverseEnrolled = false;
    private ImageView imgpwdToggle;
    private ConstraintLayout password_layout;
    /**
     * Raw display size in pixels, filled by calculateScreenSize. initializeViews uses it to size
     * the password eye icon, so it must be set first.
     */
    private int width, height;
    RelativeLayout bottomSignUpTextRelativeLayout ;

    private Dialog gifDialog;
    /**
     * Together with newDesignEnabled this picks the loader. When both are true every task shows
     * and dismisses gifDialog; otherwise they use mProgressDialog.
     */
    private boolean isgifavailable;
    /**
     * Replaced with a new empty Bundle at several points in the sign-in flow. The delayed loadWeb
     * callback fills it with the WebView's saved state.
     */
    private Bundle state;
    private boolean newDesignEnabled;
    ImageView ziplineloginimageview;

    private boolean isEmailConfig;
    private boolean isOloEnabled;
    private boolean isDesignOneEnabled;
    /**
     * Enrollment configuration from the server, written only by enrollmentFields.onPostExecute; it
     * is null until that task succeeds and again after a result of any other type.
     */
    EnrollmentConfig enrollConfigFields = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_zipline);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // When enabled, the enrollment config request starts before any view is bound. Its result
        // only writes fields, so the view setup below does not wait for it. Until it finishes,
        // isReverseEnrolled keeps its false default.
        if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            mTask = new enrollmentFields().execute();
        } else {
            isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
        }

        // The order matters: the screen size feeds the icon sizing in initializeViews, and
        // setFontStyle and setViewsListeners need the views it binds.
        calculateScreenSize();
        initializeViews();
        setFontStyle();
        initializeObjectAndVariables();
        setViewsListeners();
    }

    // calculating screen resolution
    private void calculateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The default display's metrics give the full pixel size. They are read once here and not
        // updated on rotation.
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    //Initializing and finding views here
    private void initializeViews() {
        title = findViewById(R.id.title);
        usernameEditText = findViewById(R.id.usernameEditText);
        password = findViewById(R.id.password);
        forgotPasswordText = findViewById(R.id.forgot_password);
        loginTextView = findViewById(R.id.loginTextView);
        dontHaveAccountTextView = findViewById(R.id.dontHaveAccountTextView);
        this.bottomSignUpTextRelativeLayout = findViewById(R.id.bottomSignUpTextRelativeLayout);
        signupTextView = findViewById(R.id.signupTextView);
        passwordVisibility = findViewById(R.id.visibility_icon);
        rlusername_lay = findViewById(R.id.rlusername_lay);
        password_layout = findViewById(R.id.password_layout);
        imgpwdToggle = (ImageView) findViewById(R.id.imgpwdToggle);
        ziplineloginimageview = findViewById(R.id.ziplineloginimageview);
        AppUtil.setADALabelWithRoleAndHeading(ziplineloginimageview, getResources().getString(R.string.adaloginbannerimagetext)+" imagery","",false);

        //Reset the password eye to closed by default.
        passwordVisibility.setImageResource(R.drawable.password_eye_closed);
        // The eye icon margins scale with the screen. On a 1080x1920 display, left_padding = (int)
        // 16.524 = 16 and top_padding = (int) 17.088 = 17, so the icon is 17 * 8 = 136 px square,
        // with padding 32 left and right and 34 top and bottom.
        int left_padding = (int) (width * .0153);
        int top_padding = (int) (height * .0089);
        int icon_size = top_padding * 8;

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgpwdToggle.getLayoutParams();
        lp.setMargins(0, top_padding, left_padding, top_padding);
        lp.width = lp.height = icon_size;
        imgpwdToggle.setPadding(2 * left_padding, 2 * top_padding, 2 * left_padding, 2 * top_padding);

        // The sign-up prompt is hidden only when the stored sign-in mode is "facebook", compared
        // ignoring case. "email", "fingerprint" and any other value, including an empty one, show
        // it.
        if (AppUtil.getStringToPrefs(LoginZiplineActivity.this, "SignInSignUp").equalsIgnoreCase("facebook")) {
            dontHaveAccountTextView.setVisibility(View.GONE);
            signupTextView.setVisibility(View.GONE);
        } else if (AppUtil.getStringToPrefs(LoginZiplineActivity.this, "SignInSignUp").equalsIgnoreCase("email")) {
            dontHaveAccountTextView.setVisibility(View.VISIBLE);
            signupTextView.setVisibility(View.VISIBLE);
        } else if (AppUtil.getStringToPrefs(LoginZiplineActivity.this, "SignInSignUp").equalsIgnoreCase("fingerprint")) {
            dontHaveAccountTextView.setVisibility(View.VISIBLE);
            signupTextView.setVisibility(View.VISIBLE);
        } else {
            dontHaveAccountTextView.setVisibility(View.VISIBLE);
            signupTextView.setVisibility(View.VISIBLE);
        }

        // Each edit of either field runs checkFieldsForEmptyValuesADA, which recomputes the login
        // button state and the spoken labels.
        usernameEditText.addTextChangedListener(mTextWatcher);
        password.addTextChangedListener(mTextWatcher);

        //Accessibility
        rlusername_lay.setFocusableInTouchMode(true);
        rlusername_lay.setFocusable(true);
        AppUtil.setAccessbility(rlusername_lay,password_layout, imgpwdToggle);
        AppUtil.setNoAccessbility(usernameEditText, password, signupTextView);
        checkFieldsForEmptyValuesADA();
        AppUtil.setADALabelWithRoleAndHeading(forgotPasswordText,forgotPasswordText.getText().toString().trim()+" Double Tap here to reset","",false);
        AppUtil.setADALabelWithRoleAndHeading(bottomSignUpTextRelativeLayout,dontHaveAccountTextView.getText().toString().trim()+signupTextView.getText().toString().trim() + " Double tap to signup","",false );

        // The spoken label matches the button state checkFieldsForEmptyValuesADA just set: the
        // "Double tap to" prefix is added only when the button is enabled.
        if (loginTextView.isEnabled()) {
            AppUtil.setADALabelWithRoleAndHeading(loginTextView, "Double tap to"+getResources().getString(R.string.login_label), "button",false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label),"button",false);
        }

        // The activated state of imgpwdToggle mirrors whether the password is shown, because
        // onPasswordToggle sets it to true when it reveals the text. The label is chosen from that
        // state.
        if (imgpwdToggle.isActivated()) {
            AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
        } else {
            AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
        }
    }

    /**
     * Applies the primary font to the title and login button and the secondary font to the fields
     * and links. An empty font resource skips that group, and a font that fails to load is printed
     * and leaves the default typeface.
     */
    private void setFontStyle() {
        String fontType = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(fontType)) {
            try {
                Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), fontType);
                title.setTypeface(fontTypeFace);
                loginTextView.setTypeface(fontTypeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                Typeface secondFontTypeFace = Typeface.createFromAsset(getAssets(), secondaryFont);
                usernameEditText.setTypeface(secondFontTypeFace);
                password.setTypeface(secondFontTypeFace);
                forgotPasswordText.setTypeface(secondFontTypeFace);
                dontHaveAccountTextView.setTypeface(secondFontTypeFace);
                signupTextView.setTypeface(secondFontTypeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // password hide/show toggle method
    public void onPasswordToggle(View view) {

        // The password is treated as hidden when its transformation method's simple class name is
        // PasswordTransformationMethod. In that case it is revealed and the toggle is marked
        // activated; any other transformation hides it again.
        if (password.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            imgpwdToggle.setActivated(true);
            password.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
            imgpwdToggle.setActivated(false);
            password.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Moves the cursor back to the end of the text after the transformation is swapped, so
        // typing continues where it left off.
        password.setSelection(password.getText().length());
    }

    private void initializeObjectAndVariables() {
        // With email-as-username the field hint changes and the button state is left to
        // checkFieldsForEmptyValuesADA. Otherwise the button is enabled here, but
        // setViewsListeners runs next in onCreate and recomputes it from the field contents.
        isEmailConfig = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        if(isEmailConfig) {
            usernameEditText.setHint(getResources().getString(R.string.zipline_login_email_hint));
        } else {
            loginTextView.setEnabled(true);
            loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
        }
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        // The gif dialog is built once here and reused by every task's show and dismiss calls for
        // the life of the activity.
        gifDialog =  AppUtil.showValidSelectionDialog(this);
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
    }


    //Setting text change listener and click listeners to views/UI widgets
    private void setViewsListeners() {
        // Runs after initializeViews, so the button state and labels are recomputed once more here
        // before any click listener is attached.
        usernameEditText.addTextChangedListener(mTextWatcher);
        password.addTextChangedListener(mTextWatcher);
        checkFieldsForEmptyValuesADA();
        forgotPasswordText.setOnClickListener(onClickListener);
        signupTextView.setOnClickListener(onClickListener);
        passwordVisibility.setOnClickListener(onClickListener);
        loginTextView.setOnClickListener(onClickListener);
        bottomSignUpTextRelativeLayout.setOnClickListener(onClickListener);
    }

    //Enable and disable the login button when the mTextWatcher (text changes listener) will triggered in Text Box
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Only afterTextChanged does any work; it revalidates both fields on every edit.
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValuesADA();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * The login button is enabled only when the trimmed username has at least 6 characters and the
     * trimmed password is not empty. For example, "abc12" with any password leaves it disabled,
     * "abc123" with password "x" enables it, and a password of only spaces counts as empty.
     */
    private void checkFieldsForEmptyValuesADA() {
        String usernameText = usernameEditText.getText().toString().trim();
        String passwordText = password.getText().toString().trim();
        if (TextUtils.isEmpty(usernameText) || TextUtils.isEmpty(passwordText)) {
            loginTextView.setEnabled(false);
            loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "", false);
        } else {
            // usernameText is already trimmed, so this length check counts only the characters
            // between the first and last non-space.
            if (usernameText.trim().length() >= 6) {
                loginTextView.setEnabled(true);
                loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                AppUtil.setADALabelWithRoleAndHeading(loginTextView, "Double tap to "+ getResources().getString(R.string.login_label), "", false);
            } else {
                loginTextView.setEnabled(false);
                loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "", false);
            }
        }
        // Runs on every validation pass, so the spoken field descriptions follow the current text.
        setHintBeforeLabelForFieldsADA();
    }

    /**
     * Builds the accessibility labels of the two wrapper layouts from each field's hint and
     * current content.
     */
    private void setHintBeforeLabelForFieldsADA() {
        String usernameText = usernameEditText.getText().toString().trim();
        String passwordText = password.getText().toString().trim();

        if (!TextUtils.isEmpty(usernameText.trim()) || usernameText.trim().isEmpty()) {
            if (usernameText.trim().isEmpty() ) {
                // An empty username field gets an invitation to enter it, made from the hint.
                AppUtil.setADALabelWithRoleAndHeading(rlusername_lay,"Double tap to enter"+ usernameEditText.getHint().toString().trim() + usernameEditText.getText().toString().trim(),"",false);
            } else {
                // A filled username field announces the typed value, with "Double tap to change"
                // passed as the extra role text.
                AppUtil.setADALabelWithRoleAndHeading(rlusername_lay, "Your entered" + usernameEditText.getHint().toString().trim()+ "is " + usernameEditText.getText().toString().trim(), "Double tap to change", false);
            }
        }

        if (TextUtils.isEmpty(passwordText.trim()) || passwordText.trim().isEmpty()) {

        }
        // The password label announces only the length of the raw text, spaces included, and never
        // its characters: 8 typed characters are read as the hint followed by "8 Characters".
        AppUtil.setADALabelWithRoleAndHeading(password_layout, password.getHint().toString().trim()+" "+ Integer.toString(password.getText().length())+" Characters"," Editbox double tap to edittext",false);

    }

    // UI widgets click listeners handling here
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClicked(v);
        }
    };

    /**
     * Dispatches every click registered in setViewsListeners by view id. A null view is ignored.
     */
    private void onViewClicked(View v) {
        if (v != null) {
            int i = v.getId();
            if (i == R.id.forgot_password) {
                // The forgot-password screen receives the trimmed username, or an empty string
                // when the field has no text, as the "username" extra.
                String enteredUsername;
                Editable usernameTextField = usernameEditText.getText();
                if (usernameTextField != null) {
                    enteredUsername = usernameTextField.toString().trim();
                } else {
                    enteredUsername = "";
                }
                Intent forgotPassswordIntent = new Intent(this, ForgotPasswordActivityDesign1.class);
                forgotPassswordIntent.putExtra("username", enteredUsername);
                startActivity(forgotPassswordIntent);

            } else if (i == R.id.signupTextView) {
                String click_event = getResources().getString(R.string.sign_up_evet);
                AppUtil.setGoogleAnalyticsEventTracking( this, 0, getResources().getString( R.string.sign_up_evet), signupTextView.getText().toString());
                // The "fromLogin" preference flag is saved as true before the sign-up screen
                // opens.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);

                Intent ZipLineSignUpActivityIntent = new Intent(this, ZipLineSignUpActivity.class);
                startActivity(ZipLineSignUpActivityIntent);

            } else if (i == R.id.visibility_icon) {
                // This toggle switches the input type between exactly TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD and TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and swaps
                // the eye icon. An input type that equals neither value is left unchanged.
                if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisibility.setImageResource(R.drawable.password_eye);
                } else if (password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisibility.setImageResource(R.drawable.password_eye_closed);
                }
                // Changing the input type can reset the cursor, so it is put back at the end of
                // any existing text.
                Editable etext = password.getText();
                if (etext != null) {
                    password.setSelection(etext.length());
                }
            } else if (i == R.id.loginTextView) {
                // Connectivity is checked before the task is built; SignInTask.onPreExecute checks
                // again and cancels itself when offline.
                if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                    AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
                    return;
                }
                // Both branches send the same credentials, because makedata and makeFields build
                // identical objects. The "fromfb" preference is read again after a successful
                // sign-in to decide whether to link the external account.
                if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {
                    this.exceptionUser = true;
                    this.mTask = new SignInTask(makedata()).execute();
                } else {
                    this.exceptionUser = true;
                    this.mTask = new SignInTask(makeFields()).execute();
                }

            }else if (i == R.id.bottomSignUpTextRelativeLayout) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService( Context.ACCESSIBILITY_SERVICE );

                final boolean isAccessibilityEnabled = accessibilityManager.isEnabled();

                bottomSignUpTextRelativeLayout.setOnClickListener(new View.OnClickListener() {
                      @Override
                       public void onClick( View v ) {
                    if (isAccessibilityEnabled ) {
                        String click_event = getResources().getString( R.string.sign_up_evet);
                        AppUtil.setGoogleAnalyticsEventTracking( LoginZiplineActivity.this, 0, getResources().getString( R.string.sign_up_evet), signupTextView.getText().toString());
                        AppUtil.saveBoolToPrefs( getApplicationContext(), "fromLogin", true );
                        Intent ZipLineSignUpActivityIntent = new Intent( LoginZiplineActivity.this, ZipLineSignUpActivity.class );
                        startActivity(ZipLineSignUpActivityIntent);
                          return;
                      }
                    }
                } );
            }
        }
    }

    /**
     * Fills the username and password only when the username field has non-blank text. Otherwise
     * the fields object goes to the sign-in call without either value.
     */
    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields mFields = new GuestAuthenticationFields();
        Editable usernameTextField = usernameEditText.getText();
        if (usernameTextField != null && usernameTextField.toString().trim().length() > 0) {
            mFields.setUsername(AppUtil.getEditTextValue(this, R.id.usernameEditText));
            mFields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
        }

        return mFields;
    }

    /**
     * Builds its fields by the same rule as makeFields. It is used when the "fromfb" preference is
     * set.
     */
    private GuestAuthenticationFields makedata() {
        GuestAuthenticationFields mFields = new GuestAuthenticationFields();
        Editable usernameTextField = usernameEditText.getText();
        if (usernameTextField != null && usernameTextField.toString().trim().length() > 0) {
            mFields.setUsername(AppUtil.getEditTextValue(this, R.id.usernameEditText));
            mFields.setPassword(AppUtil.getEditTextValue(this, R.id.password));

        }
        return mFields;
    }

    /**
     * Creates a fresh WebView from the application context, replacing any earlier one in the
     * webView field. It only installs the client; callers such as OloSSOLoginTask load the URL
     * later.
     */
    private void loadWeb() {
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Only the first finished page of this WebView schedules the callback. Redirects
                // that finish further pages are ignored until the next loadWeb call resets the
                // flag.
                if (!redirect) {
                    redirect = true;
                    // The loader is dismissed 2500 ms after the first page finishes, not at once.
                    // Each dismissal checks isFinishing, and the ProgressDialog field is cleared
                    // so the next task creates its own.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (newDesignEnabled && isgifavailable ) {
                                     if (!LoginZiplineActivity.this.isFinishing())
                                    gifDialog.dismiss();
                            } else {
                                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }

                            // The page state is saved into a new bundle each time this callback
                            // runs, even on calls where the navigation flag is already set.
                            state = new Bundle();
                            webView.saveState(state);
                            // Hiding the keyboard and setting the flag happen only once per
                            // activity instance, because the flag is never reset.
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
     * Works only while some view has focus; with no focused view or no input manager it does
     * nothing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Signs in with the given credentials in the background. The result or exception comes back as
     * an Object, and onPostExecute turns it into messages, follow-up tasks and navigation.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            // The shared static API object is rebuilt whenever a sign-in task is constructed. The
            // other tasks in this screen call through the same AppUtil.sPxAPI.
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginZiplineActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An offline device cancels the task, so doInBackground sees isCancelled() and returns
            // null, and onCancelled hides the loader and clears mTask instead of onPostExecute
            // running.
            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // With the gif loader enabled it is shown. Otherwise a non-cancelable
                // ProgressDialog is created only if none is open, so a dialog left by another task
                // is reused.
                if(newDesignEnabled && isgifavailable ){
                    if(!LoginZiplineActivity.this.isFinishing())
                        gifDialog.show();
                }
                else if (mProgressDialog == null && !LoginZiplineActivity.this.isFinishing())  {
                    mProgressDialog = AppUtil.showProgressDialog(LoginZiplineActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                }

                // The selected server preference is matched against the first three server_url
                // entries, and the card template code at the same index is used. For example, a
                // stored value equal to servers[1] selects templateCodes[1]. No match leaves
                // mCardTemplateCode null.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginZiplineActivity.this);
                String server = preferences.getString("server_key", getString(R.string.server_selection_default));
                Resources res = getResources();
                String[] templateCodes = res.getStringArray(R.array.card_template_code);
                String[] servers = res.getStringArray(R.array.server_url);
                if(server != null) {
                    if (server.equals(servers[0])) {
                        mCardTemplateCode = templateCodes[0];
                    } else if (server.equals(servers[1])) {
                        mCardTemplateCode = templateCodes[1];
                    } else if (server.equals(servers[2])) {
                        mCardTemplateCode = templateCodes[2];
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()){
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                // Any exception is returned as the result instead of being thrown, so
                // onPostExecute on the main thread can branch on its type.
                return (!isCancelled() ? AppUtil.sPxAPI.signIn(LoginZiplineActivity.this, mCardTemplateCode, mFields) : null);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            // The loader is dismissed first, so every branch below, including the early returns,
            // leaves the screen without a spinner.
            super.onPostExecute(object);
            if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // The API's last account status string is read by position, not as JSON. The first
            // comma-separated segment holds the status. For INVALID_STATUS the message comes from
            // the second segment, and for SUCCESS from the third. Each value is the text after the
            // first colon with double quotes removed, so a segment "status":"SUCCESS" yields
            // SUCCESS.
            String accountStatus = "";
            String result = AppUtil.sPxAPI.returnAccountStatus();
            if (result != null && !result.equals("")) {
                String[] tokens = result.split(",");
                String statusString = tokens[0];
                String statusValue = statusString.split(":")[1];
                statusValue = statusValue.replace("\"", "");
                if (statusValue.toUpperCase().equals("INVALID_STATUS")) {
                    tokens = result.split(",");
                    statusString = tokens[1];
                    String errorMessageValue = statusString.split(":")[1];
                    errorMessageValue = errorMessageValue.replace("\"", "");
                    accountStatus = errorMessageValue;
                } else if (statusValue.toUpperCase().equals("SUCCESS")) {
                    tokens = result.split(",");
                    statusString = tokens[2];
                    String successMessageValue = statusString.split(":")[1];
                    successMessageValue = successMessageValue.replace("\"", "");
                    accountStatus = successMessageValue;

                } else {
                    accountStatus = "";
                }
            }

            // PxException responses are first checked for known texts. A response naming no
            // matching guests goes to the exceptionUser branch, and one with an errorMessage field
            // is parsed as JSON. A non-empty errorMessage is toasted and ends processing here.
            if (object  instanceof PxException) {
                String response = ((PxException) object).getResponse();
                if (response != null) {
                    if (((PxException)object).getResponse().contains("authentication.no_matching_guests")) {
                        // A click-started sign-in always has exceptionUser set, so it shows the
                        // invalid-input toast and clears the flag. With the flag clear, the guest
                        // is sent to AddCard, or, under reverse enrollment, to SignUpActivity
                        // unless plastic cards are enabled.
                        if(exceptionUser) {
                            AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.invalid_user_input), false);
                            exceptionUser = false;
                        } else {
                            if(!isReverseEnrolled) {
                                    startActivity(new Intent(LoginZiplineActivity.this,AddCard.class));
                            } else {
                                if (!getResources().getBoolean(R.bool.is_plastic_card_enabled))
                                    startActivity(new Intent(LoginZiplineActivity.this,SignUpActivity.class));
                            }
                        }
                    } else if (response.contains("errorMessage")) {
                        // A response that is not valid JSON, or whose errorMessage is empty, falls
                        // through to the exception-type checks below.
                        try {
                            JSONObject errorMsg = new JSONObject(response);
                            String errorResponse = errorMsg.optString("errorMessage", "");
                            if (!TextUtils.isEmpty(errorResponse)) {
                                AppUtil.showToast(LoginZiplineActivity.this, errorResponse, false);
                                return;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }

            // Each required authentication method's fields are handed to AppUtil.displayFields and
            // logged, and a generic "more fields required" toast follows.
            if (object instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> methods = ((PxInsufficientAuthInfoException) object).getAuthenticationMethods();
                if (methods != null) {
                    for (AuthenticationMethod method : methods) {
                        AppUtil.displayFields(LoginZiplineActivity.this, method.getRequiredFields());
                        Log.i(toString(), "Required Fields: " + method.getRequiredFields());
                    }
                }
                AppUtil.showToast(LoginZiplineActivity.this, getString(R.string.more_auth_fields_required), false);
                mTask = null;
                return;
            } else if (object instanceof PxInvalidInputsException) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.invalid_user_input), false);
                mTask = null;
                return;
            } else if (object instanceof Exception) {
                if (!accountStatus.equals("")) {
                    switch (accountStatus.toUpperCase()) {
                        case "TERMINATED":
                            AppUtil.showToast(LoginZiplineActivity.this, "Your account has been terminated", false);
                            break;
                        case "SUSPENDED":
                            AppUtil.showToast(LoginZiplineActivity.this, "Your account has been suspended", false);
                            break;
                        default:
                            AppUtil.showToast(LoginZiplineActivity.this, AppUtil.mapError(LoginZiplineActivity.this, ((Exception) object).getMessage()), false);
                            break;
                    }
                } else if (!(object instanceof PxException)) {
                    AppUtil.showToast(LoginZiplineActivity.this, AppUtil.mapError(LoginZiplineActivity.this, ((Exception) object).getMessage()), false);
                }
                mTask = null;
                return;
            }

            // A sign-in that returned normally still reports a terminated or suspended account.
            // Processing then continues into the success path.
            if (!accountStatus.equals("")) {
                if (accountStatus.toUpperCase().equals("TERMINATED")) {
                    AppUtil.showToast(LoginZiplineActivity.this, "Your account has been terminated", false);

                } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                    AppUtil.showToast(LoginZiplineActivity.this, "Your account has been suspended", false);
                }
            }

            // From here the result is expected to be an AccountInformation, since every exception
            // type returned earlier.
            final AccountInformation info = (AccountInformation) object;

            final Resources res = getResources();

            // For the "facebook" and "email" sign-in modes both fingerprint flags are reset to
            // false. "isFingerPrintEnable" is then set back to true only when a stored fingerprint
            // record exists for this device.
            if (AppUtil.getStringToPrefs(LoginZiplineActivity.this, "SignInSignUp").equalsIgnoreCase("facebook")) {
                FingerPrintAuthetication authetication = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
                AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isEnableFingerPrint", false);
                AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isFingerPrintEnable", false);
                if(authetication != null) {
                    AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isFingerPrintEnable", true);
                }

            } else  if (AppUtil.getStringToPrefs(LoginZiplineActivity.this, "SignInSignUp").equalsIgnoreCase("email")) {
                FingerPrintAuthetication authetication = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
                AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isEnableFingerPrint", false);
                AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isFingerPrintEnable", false);
                if(authetication != null) {
                    AppUtil.saveBoolToPrefs(LoginZiplineActivity.this,"isFingerPrintEnable", true);
                }
            }

            // When an access token preference is present, the cached profile fields are cleared to
            // null after the new sign-in.
            if (AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken") != null) {
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Email", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_externalIdentifier", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_FirstName", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Name", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Lastname", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Birthday", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Location", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "user_Address", null);
            }

            // The "fromfb" preference starts EditExternalAccounts in parallel with the steps
            // below.
            if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {
                new EditExternalAccounts().execute();
            }

            // state is reset before any SSO or ordering WebView work starts.
            state = new Bundle();

            // Preloading third-party SSO happens in two passes. First each de-duplicated model
            // with a client is registered as PROGRESS, keyed by client id, secret and URL,
            // preferring the logged-in URL over the non-logged one. Then an authorization grant
            // request is started for every model in the handler's full list.
            if(res.getBoolean(R.bool.is_third_party_sso_enabled)
                    && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                List<MultiThirdPartySSOModel> ssoModelList = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();

                if(! ssoModelList.isEmpty()) {
                    for (MultiThirdPartySSOModel ssoModel : ssoModelList) {
                        String ssoUrl = "";
                        if (!TextUtils.isEmpty(ssoModel.getLoggedUrl()))
                            ssoUrl = ssoModel.getLoggedUrl();
                        else
                            ssoUrl = ssoModel.getNonLoggedUrl();
                        MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(ssoModel.getClientId(), ssoModel.getClientSecret(), ssoUrl, MultiThirdPartApiStatus.PROGRESS);
                    }
                    List<MultiThirdPartySSOModel> listMultiParty = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels();

                    for(MultiThirdPartySSOModel ssoModel : listMultiParty) {
                        new RequestAuthGrantProgress(ssoModel.getClientId(), ssoModel.getClientSecret(), !TextUtils.isEmpty(ssoModel.getLoggedUrl()) ? ssoModel.getLoggedUrl() : ssoModel.getNonLoggedUrl()).execute();
                    }
                }
            }

            // The main SSO refresh token request runs in parallel with the ordering token request
            // below; neither waits for the other.
            if (res.getBoolean(R.bool.is_sso_configured)) {
                mTask = new SSOLoginTask(mFields).execute();
            }
            boolean oloTaskStarted = false;
            // The ordering URLs are validated here with false and again below with true. A passing
            // check starts OloSSOLoginTask, which then takes over navigation.
            if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                if (AppUtil.validateOloUrl(LoginZiplineActivity.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    state = new Bundle();
                    oloTaskStarted = true;
                    new OloSSOLoginTask().execute();
                }
            }

            // An account that is not registered is sent to sign-up, and this screen stays open.
            if (!info.isRegistered()) {
                startActivity(new Intent(LoginZiplineActivity.this, SignUpActivity.class));
            } else {
                // Stored card and check-in values from an earlier session are cleared once the
                // account is registered.
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "loc_printed_card_number", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "printed_card_number", null);
                AppUtil.saveStringToPrefs(LoginZiplineActivity.this, "corporate_checkin", null);

                if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    loadWeb();
                }
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)) {
                    if (AppUtil.validateOloUrl(LoginZiplineActivity.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                        loadWeb();
                    }
                }
                // When the OLO task was started, navigation to the home screen is left to
                // OloSSOLoginTask.onPostExecute instead of happening here.
                if (!oloTaskStarted) {
                    // With the home screen enabled the rewards screen opens and this activity
                    // finishes. Otherwise Balance opens and the login screen stays in the back
                    // stack.
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        final Intent HomeActivityIntent = new Intent(LoginZiplineActivity.this, ZiplineRewardsActivity.class);
                        startActivity(HomeActivityIntent);
                        finish();
                    } else {
                        AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                        final Intent MainActivityIntent = new Intent(LoginZiplineActivity.this, Balance.class);
                        startActivity(MainActivityIntent);
                    }
                }
            }
            mTask = null;
        }
    }

      /**
       * Requests an SSO refresh token with the same credentials and the configured SSO client,
       * then only hides the loader. Failures are logged and not shown to the user.
       */
      private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        public GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        SSOLoginTask(final GuestAuthenticationFields guestAuthenticationFields) {
            this.mFields = guestAuthenticationFields;
        }

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
            // The same connectivity check, shared loader logic and server-to-template-code lookup
            // as SignInTask.onPreExecute.
            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.show();
                } else {
                    if(mProgressDialog == null && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog = AppUtil.showProgressDialog(LoginZiplineActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginZiplineActivity.this);
                final Resources resources = getResources();
                final String value = preferences.getString("server_key", getString(R.string.server_selection_default));
                final String[] templateCodes = resources.getStringArray(R.array.card_template_code);
                final String[] servers = resources.getStringArray(R.array.server_url);
                if (value != null) {
                    if (value.equals(servers[0])) {
                        this.mCardTemplateCode = templateCodes[0];
                    } else if (value.equals(servers[1])) {
                        this.mCardTemplateCode = templateCodes[1];
                    } else if (value.equals(servers[2])) {
                        this.mCardTemplateCode = templateCodes[2];
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String ssoclientId = getString(R.string.sso_client_id);
                String ssosecret =  getString(R.string.sso_client_secret);
                // The token is requested with the scopes "account_read user_read". The call's
                // result is not used here, and any exception is logged and swallowed so
                // onPostExecute still runs.
                AppUtil.sPxAPI.signInSSO(LoginZiplineActivity.this, mCardTemplateCode, mFields, ssoclientId, ssosecret, "account_read user_read");
            } catch (Exception ex) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                // Unlike the other tasks, the ProgressDialog is dismissed only while it is
                // showing.
                if (!LoginZiplineActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }
    }

    /**
     * Exchanges the signed-in session for an ordering access token, loads the ordering or
     * third-party page with it in the shared WebView, and then navigates to the home or balance
     * screen whether or not the token was obtained.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String response;
        private String mCardTemplateCode;


        OloSSOLoginTask() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        /**
         * Resolves the card template code the same way as the other tasks but shows no loader of
         * its own; onPostExecute still dismisses whichever shared loader is open.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginZiplineActivity.this);
                Resources res = getResources();
                final String value = preferences.getString("server_key", getString(R.string.server_selection_default));
                final String[] templateCodes = res.getStringArray(R.array.card_template_code);
                final String[] servers = res.getStringArray(R.array.server_url);
                if (value != null) {
                    if (value.equals(servers[0])) {
                        this.mCardTemplateCode = templateCodes[0];
                    } else if (value.equals(servers[1])) {
                        this.mCardTemplateCode = templateCodes[1];
                    } else if (value.equals(servers[2])) {
                        this.mCardTemplateCode = templateCodes[2];
                    }
                }
            }
        }

        /**
         * A PxException is returned for onPostExecute to show. Any other exception is logged, and
         * the response field, then still null, is returned.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(LoginZiplineActivity.this, mCardTemplateCode);
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            mTask = null;
            if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
            // A PxException shows its message. A non-null token is stored and loaded into a page.
            // Navigation below happens in either case.
            if(object instanceof PxException) {
                AppUtil.showToast(LoginZiplineActivity.this, ((PxException) object).getMessage(), false);
            } else if (response != null) {
                AppUtil.updateOloAccessToken(LoginZiplineActivity.this, response);

                // The WebView created by the registered-account branch of SignInTask is reused. A
                // new one is built only when none exists.
                if (webView == null)
                   loadWeb();

                // With third-party SSO, the stored refresh token for the current card is passed as
                // the code parameter with expires_in=300. Otherwise the ordering URL loads with
                // the token in an X-Olo-ExternalToken header.
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    Context context = getApplicationContext();
                    PxDatabase mDatabase = new PxDatabase(context);
                    String refreshToken = mDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                    webView.loadUrl(getResources().getString(R.string.third_party_sso_loggedin_url) + "?code="+refreshToken+"&expires_in=300");
                } else {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Olo-ExternalToken", response);

                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
                }
            }

            // Home navigation sends an implicit intent for the action packageName +
            // ".HomeActivity" when ordering or design one is enabled, and the Home class
            // otherwise; both finish this screen. The balance path leaves it open.
            if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                if(isOloEnabled || isDesignOneEnabled) {
                    final String action = getPackageName() + ".HomeActivity";
                    final Intent intent = new Intent(action);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(LoginZiplineActivity.this, Home.class));
                    finish();
                }
            } else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
                final Intent MainActivityIntent = new Intent(LoginZiplineActivity.this, Balance.class);
                startActivity(MainActivityIntent);
            }
        }
    }

    /**
     * Requests an authorization grant for one client. When a grant comes back it starts
     * OloSSOLoginTask in mTask; otherwise it hides the loader.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        String clientId;
        String clientSecret;
        JSONObject response = null;

        RequestAuthGrant(final String clientId, final String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                        if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.show();
                } else {
                    if (mProgressDialog== null && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog = AppUtil.showProgressDialog(LoginZiplineActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                    if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        /**
         * A PxException is returned for display. Other exceptions are printed, and the response
         * field, still null, is returned.
         */
        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(LoginZiplineActivity.this, "getClientID" + clientId, true);
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }


        @Override
        protected void onPostExecute(final Object o) {
            super.onPostExecute(o);
            mTask = null;

            if(o instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                        if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(LoginZiplineActivity.this, ((PxException) o).getMessage(), false);
            }

            // The chain depends on the response field, not on o. A PxException leaves response
            // null and takes the else branch, which repeats the loader dismissal.
            if(response != null) {
                mTask = new OloSSOLoginTask().execute();
            } else {
                if (newDesignEnabled && isgifavailable) {
                        if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
        }
    }

    /**
     * Links the signed-in guest to an external account: one entry with the stored user id and the
     * configured integration name is sent with the "add" action.
     */
    private class EditExternalAccounts extends AsyncTask<Void, Void, Object> {

        ArrayList<ExternalAccount> externalAccounts = new ArrayList<>();
        ExternalAccount external = new ExternalAccount();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A failed preference read leaves the id null, and the entry is still sent with a null
            // account code.
            String id = null;
            try {
                id = AppUtil.getStringToPrefs(LoginZiplineActivity.this, "user_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            external.setAccountCode(id);
            external.setIntegration(getResources().getString(R.string.external_identifier));
            externalAccounts.add(external);
        }

        /**
         * The listed API exceptions are only printed, and the task always returns null, so the
         * caller gets no result or error.
         */
        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                AppUtil.sPxAPI.editExternalAccounts(getApplicationContext(), null, "add", externalAccounts);
            } catch (PxException | PxInvalidTokenException | IOException | PxInsufficientTokenScopeException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(final Object o) {
            super.onPostExecute(o);
        }

    }

    /**
     * Requests an authorization grant for one third-party client, puts the grant into that
     * client's URL, and loads the result in a new WebView that is registered with the shared
     * handler under the client id.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {

        String clientId;
        String clientSecret;
        private String url;
        JSONObject response = null;

        RequestAuthGrantProgress(String clientId, String clientSecret, String ssoUrl) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = ssoUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if(newDesignEnabled && isgifavailable) {
                       if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.show();
                } else {
                    if(mProgressDialog == null  && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog = AppUtil.showProgressDialog(LoginZiplineActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }
            }
        }

        /**
         * Cancellation clears only mTask. A loader shown by this task is left for another task to
         * dismiss.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(LoginZiplineActivity.this, "getClientID" + clientId, true);

            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }


        /**
         * A PxException hides the loader and shows its message before the common handling below.
         */
        @Override
        protected void onPostExecute(final Object o) {
            super.onPostExecute(o);
            mTask = null;

            if(o instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                        if (!LoginZiplineActivity.this.isFinishing())
                        gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(LoginZiplineActivity.this, ((PxException) o).getMessage(), false);
            }

            // Runs for any non-null result, and only while third-party SSO is enabled.
            if (o != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    Context context = getApplicationContext();
                    PxDatabase mDatabase = new PxDatabase(context);
                    String refreshToken = mDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

                    // The handler entry is found by the URL as it was registered, before the grant
                    // is substituted.
                    MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(this.url);

                    // the url before the grant is filled in; null when there was no url or no grant
                    String requestUrl = this.url;
                    // Every "XXX" in the URL, in any letter case, is replaced by the grant. A URL
                    // ending in code=xxx with grant g becomes code=g. A missing authorizationGrant
                    // key is printed and leaves the URL unchanged.
                    if (this.url != null && response != null) {
                        try {
                            String authorizationGrant = response.getString("authorizationGrant");
                            this.url = this.url.replaceAll("(?i)XXX", authorizationGrant);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestUrl = null;
                    }
                    if (multiThirdPartyKey != null) {
                        MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, this.url);
                    }

                    // A new WebView replaces the shared webView field for each client, so after
                    // several grants the field holds only the latest. Each view is kept through
                    // the handler registration below.
                    webView = new WebView(context);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebViewClient(new LoginZiplineActivity.WebViewController());
                    webView.loadUrl(url);
                    // The view is registered under the client id with the pre-substitution URL, or
                    // with null when there was no URL or no grant.
                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(this.clientId, requestUrl, webView);
                }
            }
            // The loader is dismissed at the end of every completed grant, whichever branch ran.
            if (newDesignEnabled && isgifavailable) {
                if (!LoginZiplineActivity.this.isFinishing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null && !LoginZiplineActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }
    /**
     * Keeps navigation inside the WebView used for third-party grant pages, instead of handing
     * links to another app.
     */
    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every requested URL is reloaded in the same view, and returning true marks the
            // navigation as handled here.
            view.loadUrl(url); // load the url
            return true;
        }
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Fetches the server's enrollment configuration for the selected server and copies its
     * reverse-enrollment flag into isReverseEnrolled.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(LoginZiplineActivity.this)) {
                AppUtil.showToast(LoginZiplineActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginZiplineActivity.this);
                final Resources res = getResources();
                final String server = preferences.getString("server_key", LoginZiplineActivity.this.getString(R.string.server_selection_default));
                final String[] templateCodes = res.getStringArray(R.array.card_template_code);
                final String[] servers = res.getStringArray(R.array.server_url);
                // Unlike the other tasks, the server preference is compared without a null check.
                // Only the first three server entries are matched, and no match leaves the
                // template code null.
                if (server.equals(servers[0])) {
                    mCardTemplateCode = templateCodes[0];
                } else if (server.equals(servers[1])) {
                    mCardTemplateCode = templateCodes[1];
                } else if (server.equals(servers[2])) {
                    mCardTemplateCode = templateCodes[2];
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {

                // Any exception is returned as the result and shown as a toast in onPostExecute.
                return AppUtil.sPxAPI.getEnrollmentConfig(LoginZiplineActivity.this, mCardTemplateCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // A finishing activity ignores the result, and in that case mTask is not cleared.
            if(LoginZiplineActivity.this.isFinishing())
                return;
            // On failure the exception's toString text is toasted and the previous
            // isReverseEnrolled value stays.
            if (object instanceof Exception) {
                Exception e = (Exception) object;
                AppUtil.showToast(LoginZiplineActivity.this, e.toString(), true);
                mTask = null;
                return;
            }
            if (object instanceof EnrollmentConfig ) {
                enrollConfigFields = (EnrollmentConfig) object;
            } else {
                enrollConfigFields = null;
            }

            // isReverseEnrolled changes only when a config object arrived. A non-config result
            // sets enrollConfigFields to null and keeps the earlier flag.
            if(enrollConfigFields != null) {
                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;
            }
            mTask = null;
        }
    }
}
